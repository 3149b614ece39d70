/*
 * Collects, for one year, every exam of members of families that qualify for the family sports
 * badge and hands the rows to a JasperReports report. sammleDaten must run first: it fills the row
 * array, the report parameters and the family count, and resets the cursor so that next() and
 * getFieldValue() can walk the rows one at a time. The rows stay sorted by family, so each family
 * forms one contiguous block. anzahlSeitenPruefen relies on that when it compares the printed page
 * count with the number of families.
 */
package SVP.Berichte;

import SVP.Datenquelle.AbzArt;
import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Pruefer;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.FilterKriterien;
import SVP.Helper.ProgressDialog;
import SVP.Tools.Data;
import SVP.Tools.Lizenz;

import java.awt.Window;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Sammelt die Teilnehmerdaten für das Familien-Sportabzeichen.
 *
 */
public class FamiliensportabzeichenSammler  implements DatenSammler {

	private Map<String, Object> params=null;
	private Object[][] data;
	/**
	 * Cursor into data. It is -2 until rows are collected and -1 afterwards, so the first next()
	 * moves it to row 0.
	 */
	int aktIndex=-2;
	private int jahr=Data.AKT_JAHR;
	/**
	 * Number of distinct families among the rows; it is counted in sammleDaten and is expected to
	 * equal the page count.
	 */
	private int numFamilien=0;

	/**
	 * Erstellt eine Liste der Familiensportabzeichen-Daten, gefiltert über das übergebene Jahr.
	 * @param filter: HashMap<FilterKriterien,Object> (<b>nur
	 * das</b> Filter-Kriterium {@see FilterKriterien.Jahr} wird berücksichtigt)
	 * @param monitor: Der Fortschrittsbalken (wird hier nicht verwendet)
	 */
	public int sammleDaten(HashMap<FilterKriterien, Object> filter, ProgressDialog monitor) {
		//Grundwerte festlegen:
		params=new HashMap<String, Object>();
		// Minimum number of counted exams per family, 3 when the setting is absent.
		String tmpSet=EinstellungenManager.get("FamSpAZahl");
		long minAnz;
		if (tmpSet!=null) minAnz=Long.parseLong(tmpSet);
		else minAnz=3;
		// Both switches default to true, so by default a family needs at least one exam by an
		// adult and one by a youth.
		Boolean erwachsen=Boolean.parseBoolean(EinstellungenManager.get("FamSpAErwachsen", Boolean.toString(true)));
		Boolean jugendlich=Boolean.parseBoolean(EinstellungenManager.get("FamSpAJugendlich", Boolean.toString(true)));

		//Filter auswerten
		if (filter!=null&&filter.containsKey(FilterKriterien.Jahr)) {
			Object tmp=filter.get(FilterKriterien.Jahr);
			// A value of any other type keeps the previous year, which is initially Data.AKT_JAHR.
			if (tmp instanceof Integer) jahr=(Integer)tmp;
		}

		//Daten sammeln:
		Session s=HibernateUtil.getSessionFactory().openSession();
		try {
		s.beginTransaction();



		// Selects one row per exam of a family member in the year, skipping exam types 4 and 5,
		// and keeps only families whose members together have at least minanz such exams. Columns
		// 2 to 4 take street, postcode and town from the family's parent participant. A
		// participant who belongs to several families yields one row per family.
		String hql="SELECT fam.FNr, fam.FName, (SELECT TStrasse FROM Teilnehmer WHERE TNr=fam.FParent.TNr), (SELECT TPlz FROM Teilnehmer WHERE TNr=fam.FParent.TNr), (SELECT TOrt FROM Teilnehmer WHERE TNr=fam.FParent.TNr), p.teilnehmer.TName, p.teilnehmer.TVorname, p.teilnehmer.TGebDat, p.teilnehmer.TGeschl, p.abzArt, p.PruefAnzahl "
			+ "FROM Pruefung p INNER JOIN p.teilnehmer.familien fam "
			+ "WHERE p.PruefJahr=:jahr AND p.pruefArt <> 4 AND p.pruefArt <> 5 AND "
			+ "(SELECT COUNT(*) FROM Pruefung p2 WHERE p2.PruefJahr=:jahr AND p2.pruefArt <> 4 AND p2.pruefArt <> 5 AND p2.teilnehmer.TNr IN (SELECT TNr FROM TeilnehmerFamilie WHERE FNr=fam.FNr) ) >= :minanz";
		//Anzahl erwachsen:
		if (erwachsen) {
			// Age is jahr minus birth year, so a member whose birth year is 18 below jahr counts
			// as adult here and one 17 below counts as youth in the next condition.
			hql+=" AND (SELECT COUNT(*) FROM Pruefung p2 WHERE p2.PruefJahr=:jahr AND p2.pruefArt <> 4 AND p2.pruefArt <> 5 AND " +
					"p2.teilnehmer.TNr IN (SELECT TNr FROM TeilnehmerFamilie WHERE FNr=fam.FNr) AND "+jahr+"-YEAR(p2.teilnehmer.TGebDat) >= 18 ) >= 1";
		}
		//Anzahl jugendlich:
		if (jugendlich) {
			hql+=" AND (SELECT COUNT(*) FROM Pruefung p2 WHERE p2.PruefJahr=:jahr AND p2.pruefArt <> 4 AND p2.pruefArt <> 5 AND " +
					"p2.teilnehmer.TNr IN (SELECT TNr FROM TeilnehmerFamilie WHERE FNr=fam.FNr) AND "+jahr+"-YEAR(p2.teilnehmer.TGebDat) < 18 ) >= 1";
		}

		// Sorting by name and then by number keeps each family's rows together even when two
		// families share a name; the counting loop below needs this.
		hql+=" ORDER BY fam.FName ASC, fam.FNr ASC";
		Query q=s.createQuery(hql);
		q.setParameter("jahr", jahr);
		q.setParameter("minanz", minAnz);
		List<Object[]> erg=q.list();
		data=new Object[erg.size()][11];
		numFamilien=0;
		Integer letzteFamNr=null;
		for (int i=0;i<erg.size();i++) {
			// Each row array from the query replaces the preallocated row.
			data[i]=erg.get(i);
			// A new family starts whenever the family number differs from the previous row's.
			if (!Objects.equals(data[i][0], letzteFamNr)) {
				numFamilien++;
				letzteFamNr=(Integer)data[i][0];
			}
		}

		params.put("Lizenznehmer", Lizenz.getLizenznehmer());
		params.put("VereinsNr", EinstellungenManager.get("PruefStellenNr"));
		// Signer data is added only when the setting exists and a Pruefer with that abbreviation
		// is found; otherwise the report gets no Pruefer parameters.
		String tmp=EinstellungenManager.get("EndPrueferKuerzelFamiliensportabzeichen");
		if (tmp!=null) {
			Pruefer stdPruefer=(Pruefer)s.createQuery("FROM Pruefer WHERE PKuerzel=:kuerzel").setParameter("kuerzel", tmp).uniqueResult();
			if (stdPruefer!=null) {
				params.put("Pruefer", stdPruefer.getPName());
				params.put("PrueferNr", stdPruefer.getPNummer());
				params.put("Unterschrift", stdPruefer.getPUnterschriftArray());
			}
		}
		params.put("jahr", jahr);
		s.getTransaction().commit();
		} finally {
			// This also runs after an exception, so an uncommitted transaction is rolled back
			// before the session closes.
			if (s.getTransaction().isActive()) s.getTransaction().rollback();
			s.close();
		}

		// Reached only on success; it readies the cursor for next().
		aktIndex=-1;
		return data.length;
	}


	/**
	 * @see SVP.Berichte.DatenSammler#getParameter()
	 */
	public Map<String, Object> getParameter() {
		return params;
	}

	/**
	 * @see SVP.Berichte.DatenSammler#getFieldValue(net.sf.jasperreports.engine.JRField)
	 */
	public Object getFieldValue(JRField field) throws JRException {
		if (data==null||data.length==0) return null;
		else if (field.getName().equals("FamNr")) return data[aktIndex][0];
		else if (field.getName().equals("FamName")) return data[aktIndex][1];
		else if (field.getName().equals("FamAdresse")) return data[aktIndex][2];
		else if (field.getName().equals("FamOrt")) {
			String tmp="";
			// Postcode and town are joined with a space; when both are null the field is an empty
			// string.
			if (((Integer)data[aktIndex][3])!=null) tmp+=data[aktIndex][3]+" ";
			if (data[aktIndex][4]!=null) tmp+=data[aktIndex][4];
			return tmp;
		}
		else if (field.getName().equals("name")) return data[aktIndex][5]+", "+data[aktIndex][6];
		else if (field.getName().equals("gebdat")) return data[aktIndex][7];
		else if (field.getName().equals("geschlecht")) return data[aktIndex][8];
		else if (field.getName().equals("abzeichen")) return ((AbzArt)data[aktIndex][9]).toString(((Integer)data[aktIndex][10]));
		else if (field.getName().equals("pruefung")) return data[aktIndex][10];
		else return null;

	}

	/**
	 * @see SVP.Berichte.DatenSammler#next()
	 */
	public boolean next() throws JRException {
		// Returns false without moving when nothing was collected; otherwise it returns true while
		// the advanced cursor is still inside data.
		if (data==null||data.length==0) return false;
		aktIndex++;
		if (aktIndex<data.length) return true;
		else return false;
	}


	/**
	 * Liefert die gesammelten Daten, angeordnet in einem Object[][] nach Familienname.
	 * @return Object[][] alle Daten (NACH dem {@see sammleDaten()} Aufruf)
	 */
	public Object getData() {
		return data;
		}

	/** Liefert das Jahr in einem Object[] Array:<br>
	 * 0: Jahr (Integer)
	 * @return Object[]
	 */
	public Object[] getAddData() {
		// The year is either the filter year or the field's default.
		return new Object[] {jahr};
	}


	/* (non-Javadoc)
	 * @see SVP.Berichte.DatenSammler#exitTask(java.awt.Window)
	 */
	public void exitTask(Window parent) {

	}


	/**
	 * @see SVP.Berichte.DatenSammler#anzahlSeitenPruefen(java.awt.Window, int)
	 */
	public void anzahlSeitenPruefen(Window parent, int anzahlSeiten) {
		// The report is expected to print one page per family. Any other page count shows a
		// warning but changes nothing.
		if (anzahlSeiten!=numFamilien) {
			Fehlerverarbeitung.showWarningMessage(parent, "Es konnten nicht alle Datensätze vollständig auf jeweils eine einzelne Seite gedruckt werden. Bitte prüfen Sie den Bericht, um Druckfehler (z.B. beim zweiseitigen Druck) zu vermeiden.", "Mehr als eine Seite je Datensatz");
		}

	}
}
