/*
 * Gathers the completed-discipline records of one year that match the filter criteria and serves
 * them row by row to a JasperReports report, together with report parameters and per-participant
 * extra data. sammleDaten builds and runs the HQL queries inside one Hibernate session. It fills
 * the sorted row array, the name-sorted participant list, a map of each participant's latest
 * earlier exam and the map read by the "nwsf" field. next and getFieldValue then walk that array
 * through aktIndex, so sammleDaten must run first. anzahlSeitenPruefen afterwards compares the
 * printed page count with the participant count.
 */
package SVP.Berichte;

import SVP.Datenquelle.AbsolvierteDisziplin;
import SVP.Datenquelle.Disziplin;
import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.FilterManager;
import SVP.Datenquelle.Gruppe;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Pruefer;
import SVP.Datenquelle.Pruefung;
import SVP.Datenquelle.Teilnehmer;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.AbsolvierteDisziplinTeilnehmerComparator;
import SVP.Helper.FilterKriterien;
import SVP.Helper.MultiSelectionFilter;
import SVP.Helper.ProgressDialog;
import SVP.Helper.TeilnehmerNameComparator;
import SVP.Tools.Data;
import SVP.Tools.Lizenz;
import SVP.Tools.SportabzeichenLogik;

import java.awt.Window;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.hibernate.Query;
import org.hibernate.Session;

public class TrainigslisteTeilnehmerSammler implements MailSupportDatenSammler
{	
	private Map<String, Object> params = null;
	private Object[] data;
	private HashMap<Teilnehmer, String> letztePruefungen;
	private HashMap<Teilnehmer, Double> nachweise;
	/**
	 * Starts at -2 before any collection; sammleDaten sets it to -1 so the first next() lands on
	 * index 0.
	 */
	int aktIndex = -2;
	private List<Teilnehmer> teilnehmer;
	
	@Override
	public int sammleDaten(HashMap<FilterKriterien, Object> filter, ProgressDialog monitor)
	{
		params = new HashMap<String, Object>();
		
		// Standardwerte
		Disziplin[] disziplinen = null;
		MultiSelectionFilter<Gruppe>.Selection gruppenSelection = null;
		int alter_von = -1;
		int alter_bis = -1;
		char geschlecht = 'a';
		Boolean pruefungGeschafft = null;
		int pruefJahr = -1;
		Boolean aktiv = null;
		int tnr = -1;
		// Defaults to the current year; it decides which records are read and is the reference
		// year for the age bounds and for the validity check on the "nwsf" values.
		int jahr = Data.AKT_JAHR;
		
		// Filterbedingungen bestimmen
		if (filter != null)
		{
			if (filter.containsKey(FilterKriterien.Disziplinen))
			{
				Object tmp = filter.get(FilterKriterien.Disziplinen);
				if (tmp instanceof Object[])
				{
					Object[] tmpArray = (Object[])tmp;
					disziplinen = new Disziplin[tmpArray.length];
					for (int i = 0; i < tmpArray.length; i++)
						disziplinen[i] = (Disziplin)tmpArray[i];
				}
			}			
			
			if (filter.containsKey(FilterKriterien.Gruppierung))
			{
				Object tmp = filter.get(FilterKriterien.Gruppierung);
				if (tmp instanceof MultiSelectionFilter<?>.Selection)
					gruppenSelection = (MultiSelectionFilter<Gruppe>.Selection)tmp;
			}
			
			if (filter.containsKey(FilterKriterien.Alter))
			{
				Object tmp = filter.get(FilterKriterien.Alter);
				// Only a two-element array is accepted, as lower and upper age; any other shape
				// leaves both bounds at -1, meaning no age filter.
				if (tmp instanceof int[] && ((int[])tmp).length == 2)
				{
					alter_von = ((int[])tmp)[0];
					alter_bis = ((int[])tmp)[1];
				}
			}
			if (filter.containsKey(FilterKriterien.Geschlecht))
			{
				Object tmp = filter.get(FilterKriterien.Geschlecht);
				if (tmp instanceof Character)
					geschlecht = (Character)tmp;
			}
			// Both keys must be present; otherwise pruefungGeschafft stays null, pruefJahr stays
			// -1 and no exam filter is added.
			if (filter.containsKey(FilterKriterien.Pruefung) && filter.containsKey(FilterKriterien.PruefungJahr))
			{
				Object tmp = filter.get(FilterKriterien.Pruefung);
				if (tmp instanceof Boolean)
					pruefungGeschafft = (Boolean)tmp;
				tmp = filter.get(FilterKriterien.PruefungJahr);
				if (tmp instanceof Integer)
					pruefJahr = (Integer)tmp;
			}
			
			if (filter.containsKey(FilterKriterien.Aktiv))
			{
				Object tmp = filter.get(FilterKriterien.Aktiv);
				if (tmp instanceof Boolean)
					aktiv = (Boolean)tmp;
			}
			
			if (filter.containsKey(FilterKriterien.Teilnehmer))
			{
				Object tmp = filter.get(FilterKriterien.Teilnehmer);
				if (tmp instanceof Teilnehmer)
					tnr = ((Teilnehmer)tmp).getTNr();
			}
			
			if (filter.containsKey(FilterKriterien.Jahr))
			{
				Object tmp = filter.get(FilterKriterien.Jahr);
				if (tmp instanceof Integer)
					jahr = (Integer)tmp;
			}
		}
		
		Session s = HibernateUtil.getSessionFactory().openSession();
		try
		{
		s.beginTransaction();
		
		// Every optional clause ends in "AND " and the fixed year clause closes the string, so the
		// WHERE part is always complete whichever filters are set.
		String hql = "FROM AbsolvierteDisziplin ad WHERE ";
		
		if (disziplinen != null && disziplinen.length > 0)
		{
			StringBuilder dnrs = new StringBuilder();
			for (Disziplin d : disziplinen)
			{
				if (dnrs.length() > 0)
					dnrs.append(", ");
				dnrs.append(d.getDNr());
			}
			hql += "ad.disziplin.DNr IN ("+ dnrs.toString() +") AND ";
		}		
		
		if (gruppenSelection != null && !gruppenSelection.getSelectedValues().isEmpty())
		{
			String tnrs = FilterManager.getCombinedGroupIdsAsString(s, gruppenSelection);
			if (tnrs != null)
				hql += "ad.teilnehmer.TNr IN ("+ tnrs +") AND ";
			else
				hql += "1=0 AND ";
		}
		
		// Age is counted per calendar year: with jahr 2024 and alter_von 10 the bound is born on
		// or before 2014-12-31; with alter_bis 12 the bound is born on or after 2012-01-01.
		if (alter_von != -1)
			hql += "ad.teilnehmer.TGebDat<='"+ (jahr-alter_von) + "-12-31' AND ";
		if (alter_bis != -1)
			hql += "ad.teilnehmer.TGebDat>='"+ (jahr-alter_bis) + "-01-01' AND ";
		// Any value other than 'w' or 'm', such as the default 'a', adds no gender filter.
		if (geschlecht == 'w' || geschlecht == 'm')
			hql += "ad.teilnehmer.TGeschl='"+ geschlecht +"' AND ";
		
		if (pruefungGeschafft != null && pruefJahr != -1)
		{
			// Participants are split by whether they have a Pruefung in pruefJahr whose type
			// number is not 4.
			if (pruefungGeschafft)
				hql += "ad.teilnehmer.TNr IN (SELECT teilnehmer.TNr FROM Pruefung WHERE PruefJahr="+ pruefJahr +" AND pruefArt.PruefArtNr<>4) AND ";
			else
				hql += "ad.teilnehmer.TNr NOT IN (SELECT teilnehmer.TNr FROM Pruefung WHERE PruefJahr="+ pruefJahr +" AND pruefArt.PruefArtNr<>4) AND ";
		}
		
		// The active flag is the only value bound as a named parameter; it is set on the query
		// after createQuery.
		if (aktiv != null)
			hql += "ad.teilnehmer.TAktiv=:aktiv AND ";
		
		if (tnr != -1)
			hql += "ad.teilnehmer.TNr="+ tnr +" AND ";
		
		hql += "ad.jahr="+ jahr;
		
		Query q = s.createQuery(hql);
		if (aktiv != null)
			q.setParameter("aktiv", aktiv);
		
		// The TreeSet orders rows by the given comparator, and a row that compares equal to one
		// already added is dropped.
		TreeSet<AbsolvierteDisziplin> sorted = new TreeSet<AbsolvierteDisziplin>(new AbsolvierteDisziplinTeilnehmerComparator());
		Iterator<AbsolvierteDisziplin> i = q.list().iterator();
		AbsolvierteDisziplin ad;
		teilnehmer = new LinkedList<Teilnehmer>();
		StringBuilder tnrList = new StringBuilder();
		String prefix = "";
		while(i.hasNext())
		{
			ad = i.next();
			sorted.add(ad);
			// List.contains compares with equals in linear time; this keeps each participant once
			// in teilnehmer and each TNr once in tnrList.
			if (!teilnehmer.contains(ad.getTeilnehmer()))
			{
				teilnehmer.add(ad.getTeilnehmer());
				tnrList.append(prefix).append(ad.getTeilnehmer().getTNr());
				prefix = ", ";
			}
		}
		data = sorted.toArray();
		// Only the participant list is re-sorted by name; data keeps the comparator order of the
		// TreeSet.
		Collections.sort(teilnehmer, new TeilnehmerNameComparator());
		
		// lese letzte Pruefung
		List<Pruefung> l = s.createQuery("FROM Pruefung p WHERE PruefJahr=(SELECT MAX(PruefJahr) FROM Pruefung WHERE teilnehmer.TNr=p.teilnehmer.TNr AND pruefArt.PruefArtNr<>4 AND PruefJahr<"+ jahr +")").list();
		// monitor is used without a null check, so callers must pass a dialog.
		monitor.setMaximum(l.size());
		letztePruefungen = new HashMap<>();
		for(Pruefung p : l)
		{
			letztePruefungen.put(p.getTeilnehmer(), p.getPruefJahr() +" - "+p.getAbzArt().toString(p.getPruefAnzahl())+" - Anzahl: "+p.getPruefAnzahl());
			monitor.addProgress(1);
		}
		
		// lese Nachweise
		nachweise = new HashMap<>();
		// Skipped when no participant was found, which would otherwise produce an empty IN ()
		// list.
		if (tnrList.length() > 0)
		{
			HashMap<Teilnehmer, Integer> nachweisGueltigBis = new HashMap<>();
			HashMap<Teilnehmer, Integer> nachweisJahr = new HashMap<>();
			hql = SportabzeichenLogik.getNWSFQuery() +" WHERE nwsf.teilnehmer.TNr IN ("+ tnrList.toString() +") ORDER BY YEAR(nwsf.PruefDatum) DESC";
			List<Object[]> nachweisListe = s.createQuery(hql).list();
			Teilnehmer tmpTeilnehmer;
			Integer tmpJahr;
			for (Object[] array : nachweisListe)
			{
				tmpTeilnehmer = (Teilnehmer)array[0];
				tmpJahr = nachweisGueltigBis.get(tmpTeilnehmer);
				// The first row seen for a participant initialises the entries to 0, so
				// participants with rows but no valid entry end with 0.0. Participants without
				// rows have no entry at all, and the "nwsf" field receives null for them.
				if (tmpJahr == null)
				{
					nachweisGueltigBis.put(tmpTeilnehmer, 0);
					nachweisJahr.put(tmpTeilnehmer, 0);
					nachweise.put(tmpTeilnehmer, 0.0d);
					tmpJahr = 0;
				}			
				int nwsfJahr = (Integer)array[1];
				int nwsfJahrBis = (Integer)array[2];
				// Keeps the entry whose end year is at least jahr and larger than any kept so far.
				// It stores start year times 10000 plus end year, e.g. 2022 and 2026 give
				// 20222026.0.
				if (nwsfJahrBis >= jahr && nwsfJahrBis > tmpJahr)
				{
					nachweisGueltigBis.put(tmpTeilnehmer, nwsfJahrBis);
					nachweisJahr.put(tmpTeilnehmer, nwsfJahr);
					nachweise.put(tmpTeilnehmer, nwsfJahr * 10000.0d + nwsfJahrBis);
				}
			}
		}
		
		params.put("Lizenznehmer", Lizenz.getLizenznehmer());
		params.put("path", Data.getPATH());
		params.put("jahr", jahr);
		params.put("vordruck", false);
		// Datenschutzhinweis
		EinstellungenManager.read();
		params.put("datenschutzhinweis", Data.getXmlSettings().getTrainingslisteDatenschutzhinweis());
		params.put("datenschutzhinweis_auf_rueckseite", Data.getXmlSettings().getTrainingslisteDatenschutzhinweisAufRueckseite());
		params.put("datenschutzhinweis_schriftgroesse", Data.getXmlSettings().getTrainingslisteDatenschutzhinweisSchriftgroesse());
		params.put("nur_name_drucken", Data.getXmlSettings().getTrainingslisteNurNameDrucken());
		
		s.getTransaction().commit();
		}
		finally
		{
			// Reached after commit too; the rollback only happens when the transaction is still
			// active, e.g. after an exception.
			if (s.getTransaction().isActive()) s.getTransaction().rollback();
			s.close();
		}
		
		// Resets the cursor so a fresh next()/getFieldValue pass starts at row 0; the return value
		// is the number of rows.
		aktIndex = -1;
		return data.length;
	}

	@Override
	public Map<String, Object> getParameter()
	{
		return params;
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException
	{
		if (data == null || data.length == 0)
			return null;
		
		// Reads the row chosen by the last next() call; calling this before next() returned true
		// would use an invalid index.
		AbsolvierteDisziplin ad = (AbsolvierteDisziplin)data[aktIndex];
		
		if (field.getName().equals("teilnehmer"))
		{
			return ad.getTeilnehmer();
		}
		else if (field.getName().equals("letztePruefung"))
		{
			String erg = letztePruefungen.get(ad.getTeilnehmer());
			// Participants without an earlier exam found by the query get this fixed text instead
			// of null.
			if (erg == null)
				erg = "Keine Vorprüfung vorhanden";
			return erg;
		}
		else if (field.getName().equals("gruppe"))
		{
			return ad.getDisziplin().getDisziplinengruppe().getDGNr();
		}
		else if (field.getName().equals("disziplin"))
		{
			return ad.toString();
		}
		else if (field.getName().equals("bronze"))
		{
			return SportabzeichenLogik.formatValue(ad.getSollwert1(), ad.getDisziplin().getDEinheit());
		}
		else if (field.getName().equals("silber"))
		{
			return SportabzeichenLogik.formatValue(ad.getSollwert2(), ad.getDisziplin().getDEinheit());
		}
		else if (field.getName().equals("gold"))
		{
			return SportabzeichenLogik.formatValue(ad.getSollwert3(), ad.getDisziplin().getDEinheit());
		}
		else if (field.getName().equals("ergebnis"))
		{
			return SportabzeichenLogik.formatValue(ad.getADErgebnis(), ad.getDisziplin().getDEinheit());
		}
		else if (field.getName().equals("datum"))
		{
			return ad.getADDatum();
		}
		else if (field.getName().equals("geschafft"))
		{
			return ad.isADGeschafft();
		}
		else if (field.getName().equals("punkte"))
		{
			return ad.getADPunkte();
		}
		else if (field.getName().equals("nwsf"))
		{
			// The encoded start and end years are handed to the formatter, possibly as null for
			// participants without entries.
			return SportabzeichenLogik.formatValueForReport(nachweise.get(ad.getTeilnehmer()), "NWSFJahr");
		}
		else if (field.getName().equals("pruefer"))
		{
			// Without an examiner the method falls through and returns null, as it does for
			// unknown field names.
			Pruefer p = ad.getPruefer();
			if (p != null)
				return ad.getPruefer().getPName();
		}
		
		return null;
	}

	@Override
	public boolean next() throws JRException
	{
		// Returns false at once for an empty result, so getFieldValue is never asked for a row.
		if (data == null || data.length == 0)
			return false;
		
		aktIndex++;
		
		// Once past the last row the method keeps returning false, because aktIndex only grows.
		if (aktIndex < data.length)
			return true;
		return false;
	}

	@Override
	public Object getData()
	{
		// Hands out the internal row array itself.
		return data;
	}
	
	@Override
	public Object[] getAddData()
	{
		return null;
	}

	@Override
	public void exitTask(Window parent)
	{

	}
	
	@Override
	public List<Teilnehmer> getTeilnehmer()
	{
		return teilnehmer;
	}
	
	
	@Override
	public void anzahlSeitenPruefen(Window parent, int anzahlSeiten)
	{
		// Expects one page per participant. Any difference between the page count and
		// teilnehmer.size(), which needs sammleDaten to have run, triggers a warning.
		if (anzahlSeiten != teilnehmer.size())
			Fehlerverarbeitung.showWarningMessage(parent,
					"Es konnten nicht alle Datensätze vollständig auf jeweils eine einzelne Seite gedruckt werden. Bitte prüfen Sie den Bericht, um Druckfehler (z.B. beim zweiseitigen Druck) zu vermeiden.",
					"Mehr als eine Seite je Datensatz");
	}
}
