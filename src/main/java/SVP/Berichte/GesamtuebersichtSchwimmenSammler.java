/*
 * Collects, for a report, the active participants' results in four fixed discipline and suffix
 * combinations of the configured season, and serves them row by row to JasperReports. sammleDaten
 * reads the group, age and sex filters and builds one HQL query with named parameters. It runs
 * that query four times and merges the hits per participant into a four-slot array, where the slot
 * is the combination index; the rows are then sorted by name. The report engine must call
 * sammleDaten first, then next before each row's getFieldValue calls, while getParameter supplies
 * the header values.
 */
package SVP.Berichte;

import SVP.Datenquelle.AbsolvierteDisziplin;
import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.FilterManager;
import SVP.Datenquelle.Gruppe;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Teilnehmer;
import SVP.Helper.FilterKriterien;
import SVP.Helper.MultiSelectionFilter;
import SVP.Helper.ProgressDialog;
import SVP.Helper.TeilnehmerNameComparator;
import SVP.Tools.Lizenz;
import SVP.Tools.SportabzeichenLogik;

import java.awt.Window;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Dieser Sammler liefert die Daten für die Schwimm-Gesamtübersicht.
 */
public class GesamtuebersichtSchwimmenSammler implements DatenSammler{
	/**
	 * Header values for the report, rebuilt on each sammleDaten call.
	 */
	private Map<String,Object> params = null;
	/**
	 * One row per participant with four columns in query order: discipline 7 with 200 m, 400 m and
	 * 800 m, then discipline 18 without suffix. A column is null when the participant has no such
	 * result.
	 */
	private Object[][] data;
	/** die Saison der Zeilen, für das Alter */
	private int saison;
	/**
	 * Cursor into data: -2 before any collection, and -1 after sammleDaten so that the first
	 * next() lands on row 0.
	 */
	int aktIndex=-2;
	
	public int sammleDaten(HashMap<FilterKriterien, Object> filter,ProgressDialog monitor){
		params = new HashMap<String,Object>();
		//Zunächst alle Filter auslesen
		MultiSelectionFilter<Gruppe>.Selection gruppenSelection = null;
		int alter_von = -1;
		int alter_bis = -1;
		// 'a' means no sex restriction; only 'w' and 'm' narrow the query later.
		char geschlecht = 'a';
		if (filter!=null){
			if (filter.containsKey(FilterKriterien.Gruppierung)){
				Object tmp = filter.get(FilterKriterien.Gruppierung);
				if (tmp instanceof MultiSelectionFilter<?>.Selection) gruppenSelection = (MultiSelectionFilter<Gruppe>.Selection)tmp;
			};
			if (filter.containsKey(FilterKriterien.Alter)){
				Object tmp = filter.get(FilterKriterien.Alter);
				// An age range is accepted only as a two-element int array; otherwise -1 leaves
				// that bound open.
				if (tmp instanceof int[] && ((int[])tmp).length == 2){
					alter_von = ((int[])tmp)[0];
					alter_bis = ((int[])tmp)[1];
				}
			};
			if (filter.containsKey(FilterKriterien.Geschlecht)){
				Object tmp = filter.get(FilterKriterien.Geschlecht);
				if (tmp instanceof Character){
					geschlecht = (Character)tmp;
				}
			}
		}
		//Query Stringzusammenbauen
		Session s = HibernateUtil.getSessionFactory().openSession();
		try {
		s.beginTransaction();
		// Das Jahr ist die Saison (Einstellung "saison"), wie im Hauptmenü.
		saison = Integer.parseInt(EinstellungenManager.get("saison", "2017"));
		// Each optional clause appends its own trailing AND, so the fixed clause at the end always
		// completes the WHERE.
		String hql = "FROM AbsolvierteDisziplin WHERE ";
		if (gruppenSelection!=null && !gruppenSelection.getSelectedValues().isEmpty()){
			String tnrs = FilterManager.getCombinedGroupIdsAsString(s, gruppenSelection);
			if (tnrs!=null){
				hql+="teilnehmer.TNr IN ("+tnrs+") AND ";
			} else {
				// When the selection yields no ids, an always-false condition makes every query
				// return nothing instead of dropping the group filter.
				hql+="1=0 AND ";
			}
		}
		// Age counts as reached in the season. With alter_von = 10 the bound is
		// (saison-10)-12-31, so anyone born in that year or earlier passes.
		if (alter_von != -1) hql+="teilnehmer.TGebDat<='"+(saison-alter_von)+"-12-31' AND ";
		// Upper age bound: with saison 2017 and alter_bis 12 the bound is 2005-01-01, so only
		// those born in 2005 or later pass.
		if (alter_bis != -1) hql+="teilnehmer.TGebDat>='"+(saison-alter_bis)+"-01-01' AND ";
		if (geschlecht=='w' || geschlecht=='m') hql+="teilnehmer.TGeschl='"+geschlecht+"' AND ";
		hql+="jahr="+saison+" AND disziplin.DNr=:dnr AND ADZusatz=:zusatz AND teilnehmer.TAktiv=:t";
		Query q = s.createQuery(hql);
		int disziplinNr=0;
		String zusatz="";
		//Jede Disziplin abarbeiten
		HashMap<Teilnehmer,AbsolvierteDisziplin[]> tmpData = new HashMap<Teilnehmer,AbsolvierteDisziplin[]>();
		// The progress maximum grows with each query's hit count and later with the participant
		// count.
		monitor.setMaximum(0);
		// The loop index is also the column each result lands in, which ties the order of these
		// cases to the digit in the bronzeN, silberN, goldN and ergebnisN field names.
		for (int i=0;i<4;i++){
			switch (i){
				case 0:
					disziplinNr=7;
					zusatz="200 m";
					break;
				case 1:
					disziplinNr=7;
					zusatz="400 m";
					break;
				case 2:
					disziplinNr=7;
					zusatz="800 m";
					break;
				case 3:
					disziplinNr=18;
					zusatz="";
					break;
			}
			q.setParameter("dnr", disziplinNr);
			q.setParameter("zusatz", zusatz);
			q.setParameter("t", true);
			List<AbsolvierteDisziplin> erg = q.list();
			monitor.setMaximum(monitor.getMaximum()+erg.size());
			for (AbsolvierteDisziplin ad:erg){
				// Results of the same participant from different queries share one array, with one
				// slot per query.
				AbsolvierteDisziplin[] ads = tmpData.get(ad.getTeilnehmer());
				if (ads==null){
					ads = new AbsolvierteDisziplin[4];
					tmpData.put(ad.getTeilnehmer(), ads);
				}
				ads[i] = ad;
				monitor.addProgress(1);
			}
		}
		// Rows are filled in the name order of the comparator, not in query order.
		data = new Object[tmpData.size()][4];
		int index = 0;
		TreeSet<Teilnehmer> sortedTeilnehmer = new TreeSet<Teilnehmer>(new TeilnehmerNameComparator());
		sortedTeilnehmer.addAll(tmpData.keySet());
		monitor.setMaximum(monitor.getMaximum()+sortedTeilnehmer.size());
		for (Teilnehmer t:sortedTeilnehmer){
			AbsolvierteDisziplin[] ads = tmpData.get(t);
			data[index][0]=ads[0];
			data[index][1]=ads[1];
			data[index][2]=ads[2];
			data[index][3]=ads[3];
			index++;
			monitor.addProgress(1);
		}
		//Kopfparameter setzen
		params.put("Lizenznehmer",Lizenz.getLizenznehmer());
		switch (geschlecht){
			case 'm':
				params.put("Geschlecht", "männlich");
				break;
			case 'w':
				params.put("Geschlecht", "weiblich");
				break;
			default:
				params.put("Geschlecht", "alle");
		}
		// Unset bounds show as "--" in the header.
		params.put("altervon", alter_von!=-1?alter_von:"--");
		params.put("alterbis", alter_bis!=-1?alter_bis:"--");
		if (gruppenSelection!=null) params.put("Gruppierung",gruppenSelection.asDisplayString());
		s.getTransaction().commit();
		} finally {
			// The transaction is still active here only when something failed before the commit,
			// so the work is rolled back before the session closes.
			if (s.getTransaction().isActive()) s.getTransaction().rollback();
			s.close();
		}
		aktIndex=-1;
		return data.length;
	}

	public Map<String,Object> getParameter(){
		return params;
	}

	public Object getFieldValue(JRField field) throws JRException {
		if (data==null || data.length==0) return null;
		//Teilnehmer suchen
		Teilnehmer t = null;
		// Every row comes from at least one result, so the participant is taken from the first
		// filled column.
		for (int i=0;i<4;i++){
			AbsolvierteDisziplin ad = (AbsolvierteDisziplin)data[aktIndex][i];
			if (ad!=null){
				t = ad.getTeilnehmer();
				break;
			}
		}
		if (t==null) return null;
		if (field.getName().equals("name")){
			return t.getTName()+", "+t.getTVorname();
		}
		if (field.getName().equals("alter")){
			// Age is asked for the season the data was collected for, the same year the query's
			// age bounds use.
			return t.getRechenalterImJahr(saison);
		}
		if (field.getName().equals("geschlecht")){
			return t.getTGeschl();
		}
		if (field.getName().startsWith("bronze")){
			// The last character of the field name selects the column: "bronze1" gives index 0 and
			// "gold4" gives 3. Only the suffixes 1 to 4 map to a column.
			int i = Integer.parseInt(Character.toString(field.getName().charAt(field.getName().length()-1)))-1;
			AbsolvierteDisziplin ad = (AbsolvierteDisziplin)data[aktIndex][i];
			// Sollwert1, 2 and 3 feed bronze, silber and gold respectively, each formatted with
			// the discipline's unit.
			if (ad!=null) return SportabzeichenLogik.formatValueForReport(ad.getSollwert1(), ad.getDisziplin().getDEinheit());
		} else if (field.getName().startsWith("silber")){
			int i = Integer.parseInt(Character.toString(field.getName().charAt(field.getName().length()-1)))-1;
			AbsolvierteDisziplin ad = (AbsolvierteDisziplin)data[aktIndex][i];
			if (ad!=null) return SportabzeichenLogik.formatValueForReport(ad.getSollwert2(), ad.getDisziplin().getDEinheit());
		} else if (field.getName().startsWith("gold")){
			int i = Integer.parseInt(Character.toString(field.getName().charAt(field.getName().length()-1)))-1;
			AbsolvierteDisziplin ad = (AbsolvierteDisziplin)data[aktIndex][i];
			if (ad!=null) return SportabzeichenLogik.formatValueForReport(ad.getSollwert3(), ad.getDisziplin().getDEinheit());
		} else if (field.getName().startsWith("ergebnis")){
			int i = Integer.parseInt(Character.toString(field.getName().charAt(field.getName().length()-1)))-1;
			AbsolvierteDisziplin ad = (AbsolvierteDisziplin)data[aktIndex][i];
			if (ad!=null) return SportabzeichenLogik.formatValueForReport(ad.getADErgebnis(), ad.getDisziplin().getDEinheit());
		}
		// Unknown field names and empty columns yield null.
		return null;
	}

	public boolean next() throws JRException {
		// Also returns false when sammleDaten found no rows, so the report gets no rows.
		if (data==null || data.length==0) return false;
		aktIndex++;
		if (aktIndex<data.length){
			return true;
		} else {
			return false;
		}
	}

	public Object getData() {
		return data;
	}

	@Override
	public Object[] getAddData() {
		return null;
	}

	@Override
	public void exitTask(Window parent) {
		
	}

}
