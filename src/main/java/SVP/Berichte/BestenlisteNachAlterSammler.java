/*
 * Builds a best-results list by age: sammleDaten reads the optional filter entries, queries every
 * result that equals the best of its cohort in the chosen year, and stores those results as an
 * array together with the report parameters. The report engine then walks the array with next()
 * and reads columns through getFieldValue(), so sammleDaten must run first. getAddData() hands the
 * year to the exporter.
 */
package SVP.Berichte;

import SVP.Datenquelle.AbsolvierteDisziplin;
import SVP.Datenquelle.BehinderungsKlasse;
import SVP.Datenquelle.FilterManager;
import SVP.Datenquelle.Gruppe;
import SVP.Datenquelle.HibernateUtil;
import SVP.Helper.BestenlisteComparator;
import SVP.Helper.FilterKriterien;
import SVP.Helper.MultiSelectionFilter;
import SVP.Helper.ProgressDialog;
import SVP.Tools.Data;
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

public class BestenlisteNachAlterSammler implements DatenSammler
{
	/**
	 * Null until sammleDaten runs; afterwards it holds the results in BestenlisteComparator order.
	 */
	private Object[] data;
	private HashMap<String, Object> params;
	/**
	 * Set to -1 by sammleDaten; next() increments it before each row, so the first row is index 0.
	 */
	private int aktIndex;
	private int jahr;

	@Override
	public int sammleDaten(HashMap<FilterKriterien, Object> filter, ProgressDialog monitor)
	{
		params = new HashMap<String, Object>();

		Boolean pruefung = null;
		// This local shadows the field and is copied into it at the end of sammleDaten.
		int jahr = Data.AKT_JAHR;
		BehinderungsKlasse bk = null;
		MultiSelectionFilter<Gruppe>.Selection gruppenSelection = null;
		// Five steps, each reported with addProgress(1).
		monitor.setMaximum(5);
		String filterParam = "";

		if (filter != null)
		{
			// Only the first filter text goes in without a comma, e.g. " mit Prüfung,
			// Behinderungsklasse: X".
			String prefix = "";
			if (filter.containsKey(FilterKriterien.Pruefung))
			{
				Object tmp = filter.get(FilterKriterien.Pruefung);
				// A value of another type is ignored and leaves the filter at null, meaning not
				// filtered.
				if (tmp instanceof Boolean)
					pruefung = (Boolean)tmp;

				if (pruefung != null)
				{
					filterParam += prefix + " " + (pruefung ? "mit" : "ohne") + " Prüfung";
					prefix = ",";
				}
			}
			if (filter.containsKey(FilterKriterien.Jahr))
			{
				Object tmp = filter.get(FilterKriterien.Jahr);
				if (tmp instanceof Integer)
					jahr = (Integer)tmp;
			}
			if (filter.containsKey(FilterKriterien.BehinderungsKlasse))
			{
				Object tmp = filter.get(FilterKriterien.BehinderungsKlasse);
				if (tmp instanceof BehinderungsKlasse)
					bk = (BehinderungsKlasse)tmp;

				if (bk != null)
				{
					filterParam += prefix + " Behinderungsklasse: " + bk.toString();
					prefix = ",";
				}
			}
			if (filter.containsKey(FilterKriterien.Gruppierung))
			{
				Object tmp = filter.get(FilterKriterien.Gruppierung);
				// The check uses the raw type because the generic parameter can't be tested at
				// runtime, so the cast is unchecked.
				if (tmp instanceof MultiSelectionFilter.Selection)
					gruppenSelection = (MultiSelectionFilter<Gruppe>.Selection)tmp;

				if (gruppenSelection != null)
				{
					filterParam += prefix + " Gruppe: " + gruppenSelection.asDisplayString();
					prefix = ",";
				}
			}
		}
		monitor.addProgress(1);

		Session session = HibernateUtil.getSessionFactory().openSession();
		// Results that the comparator reports as equal are kept only once.
		TreeSet<AbsolvierteDisziplin> erg = new TreeSet<AbsolvierteDisziplin>(new BestenlisteComparator());
		try
		{
		session.beginTransaction();

		// Hibernate-Abfrage erstellen
		String hql = "FROM AbsolvierteDisziplin ad WHERE ";

		// WHERE Teilnehmer mit Prüfung anpassen
		if (pruefung != null)
		{
			// A participant counts as tested if they have a Pruefung in the year whose PruefArtNr
			// is not 4.
			if (pruefung)
				hql += "teilnehmer.TNr IN (SELECT teilnehmer.TNr FROM Pruefung WHERE teilnehmer.TNr=ad.teilnehmer.TNr AND PruefJahr=" + jahr + " AND pruefArt.PruefArtNr<>4) AND ";
			else
				hql += "teilnehmer.TNr NOT IN (SELECT teilnehmer.TNr FROM Pruefung WHERE teilnehmer.TNr=ad.teilnehmer.TNr AND PruefJahr=" + jahr + " AND pruefArt.PruefArtNr<>4) AND ";
		}

		// WHERE Behinderungsklasse anpassen
		if (bk != null)
			hql += "teilnehmer.TBehinderungsKlasse='" + bk.name() + "' AND ";

		// Each optional clause ends in " AND " so that the fixed year clause below closes the
		// chain.
		if (gruppenSelection != null && !gruppenSelection.getSelectedValues().isEmpty())
		{
			String tnrs = FilterManager.getCombinedGroupIdsAsString(session, gruppenSelection);
			// With no ids, "1=0" makes the query return no rows instead of producing an empty IN
			// list.
			if (tnrs != null)
				hql += "ad.teilnehmer.TNr IN (" + tnrs + ") AND ";
			else
				hql += "1=0 AND ";
		}

		// For inverted disciplines the lowest result wins, otherwise the highest. The cohort is
		// the same discipline, ADZusatz, birth year and sex, and ties all appear. The subqueries
		// ignore the exam, class and group filters, so a filtered participant is listed only when
		// they match the best of the whole cohort.
		hql += "Jahr=" + jahr + " AND "
				+ "ADErgebnis IS NOT NULL AND "
				+ "((ad.disziplin.DInvertiert=:true AND "
				+	"ad.ADErgebnis=(SELECT MIN(ADErgebnis) "
				+ 		"FROM AbsolvierteDisziplin "							+ 		"WHERE Jahr=" + jahr
				+ 			" AND disziplin.DNr=ad.disziplin.DNr"
				+ 			" AND ADZusatz=ad.ADZusatz"
				+ 			" AND YEAR(teilnehmer.TGebDat)=YEAR(ad.teilnehmer.TGebDat)"
				+ 			" AND teilnehmer.TGeschl=ad.teilnehmer.TGeschl)) OR "
				+ "(ad.disziplin.DInvertiert<>:true AND "
				+ 	"ad.ADErgebnis=(SELECT MAX(ADErgebnis) "
				+ 		"FROM AbsolvierteDisziplin "
				+ 		"WHERE Jahr=" + jahr
				+ 			" AND disziplin.DNr=ad.disziplin.DNr"
				+ 			" AND ADZusatz=ad.ADZusatz"
				+ 			" AND YEAR(teilnehmer.TGebDat)=YEAR(ad.teilnehmer.TGebDat)"
				+ 			" AND teilnehmer.TGeschl=ad.teilnehmer.TGeschl)))";
		monitor.addProgress(1);

		// Abfrage ausführen
		Query query = session.createQuery(hql);
		// Binds the :true placeholder that both branches use.
		query.setParameter("true", true);
		List<AbsolvierteDisziplin> liste = query.list();
		erg.addAll(liste);
		session.getTransaction().commit();
		}
		finally
		{
			// Only reached with an active transaction if an exception skipped the commit.
			if (session.getTransaction().isActive())
				session.getTransaction().rollback();
			session.close();
		}
		monitor.addProgress(1);

		// Ergebnis in Object-Array umwandeln
		data = new Object[erg.size()];
		erg.toArray(data);
		monitor.addProgress(1);

		// Parameter zuweisen
		params.put("Lizenznehmer", Lizenz.getLizenznehmer());
		params.put("jahr", jahr);
		// Null rather than empty when no filter text was added, otherwise e.g. "Filter: mit
		// Prüfung".
		if (filterParam.isEmpty())
			filterParam = null;
		else
			filterParam = "Filter:" + filterParam;
		params.put("filter", filterParam);
		this.jahr = jahr;
		monitor.addProgress(1);

		// Index zurücksetzen und Anzahl der Datensätze zurückgeben
		aktIndex = -1;
		return erg.size();
	}

	@Override
	public Map<String, Object> getParameter()
	{
		return params;
	}

	@Override
	public Object getFieldValue(JRField feld) throws JRException
	{
		// Valid only after next() has returned true.
		AbsolvierteDisziplin ad = (AbsolvierteDisziplin)data[aktIndex];
		if (feld.getName().equals("disziplin"))
		{
			// DName "X" with Zusatz "Y" gives "X (Y)".
			if (ad.getADZusatz() == null || ad.getADZusatz().isEmpty())
				return ad.getDisziplin().getDName();
			else
				return ad.getDisziplin().getDName() + " (" + ad.getADZusatz() + ")";
		}
		else if (feld.getName().equals("name"))
			return ad.getTeilnehmer().toString();
		else if (feld.getName().equals("geschlecht"))
			return Character.toString(ad.getTeilnehmer().getTGeschl());
		else if (feld.getName().equals("alter"))
			return ad.getTeilnehmer().getRechenalterImJahr(jahr);
		else if (feld.getName().equals("ergebnis"))
			return SportabzeichenLogik.formatValue(ad.getADErgebnis(), ad.getDisziplin().getDEinheit());
		else
			return null;
	}

	@Override
	public boolean next() throws JRException
	{
		// An empty result returns false without moving the index.
		if (data == null || data.length == 0)
			return false;
		else
		{
			aktIndex++;
			return aktIndex < data.length;
		}
	}

	@Override
	public Object getData()
	{
		return data;
	}

	@Override
	public Object[] getAddData()
	{
		// The exporter casts element 0 to Integer.
		return new Object[] { jahr };
	}

	@Override
	public void exitTask(Window parent)
	{
	}

}
