/*
 * Builds a per-participant report of points in four discipline groups for one year, plus whether a
 * swimming proof counts, for a JasperReports data source. sammleDaten reads the filter map and
 * adds the same filter clauses to two HQL queries, one for participant rows and one for swimming
 * proofs. It then turns each participant row into an eight-slot array, keeps the rows that match
 * the requested status, and fills the report parameters. After that, the report engine calls next
 * to step through data and getFieldValue to read columns of the current row, so sammleDaten must
 * run first.
 */
package SVP.Berichte;

import SVP.Datenquelle.FilterManager;
import SVP.Datenquelle.Gruppe;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Teilnehmer;
import SVP.Helper.FilterKriterien;
import SVP.Helper.MultiSelectionFilter;
import SVP.Helper.ProgressDialog;
import SVP.Tools.Data;
import SVP.Tools.Lizenz;
import SVP.Tools.SportabzeichenLogik;

import java.awt.Window;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.hibernate.Query;
import org.hibernate.Session;

public class ErledigteGruppenSammler implements DatenSammler
{
	/**
	 * Each element is an Object[8] for one kept participant, in query order: 0 is "Name, Vorname",
	 * 1 to 4 are the group points, 5 is the swim-proof flag, 6 is the total and 7 is the
	 * Teilnehmer entity.
	 */
	private Object[] data;
	private Map<String, Object> params = null;
	/**
	 * Maps a participant to the encoded swim-proof value (first year times 10000 plus second
	 * year), used only for the NWSF field.
	 */
	private HashMap<Teilnehmer, Double> nachweise;

	public int sammleDaten(HashMap<FilterKriterien, Object> filter, ProgressDialog monitor)
	{
		params = new HashMap<String, Object>();
		
		MultiSelectionFilter<Gruppe>.Selection gruppenSelection = null;
		int alter_von = -1, alter_bis = -1, jahr = Data.AKT_JAHR;
		char geschlecht = 'a';
		Boolean aktiv = null;

		Boolean pruefungEingetragen = null;
		int pruefJahr = -1;
		
		String selektion = null; 
		// 0 keeps every row; 1, 2 or 3 keep only rows whose computed pruefungsStatus equals it.
		int pruefungsBedingungenErfuellt = 0;
		
		// A criterion is used only when its key is present and its value has the expected type;
		// otherwise the default stays, so -1 means no age bound and 'a' means either gender.
		if(filter != null)
		{
			if(filter.containsKey(FilterKriterien.Gruppierung))
			{
				Object tmp = filter.get(FilterKriterien.Gruppierung);
				if(tmp instanceof MultiSelectionFilter.Selection)
					gruppenSelection = (MultiSelectionFilter<Gruppe>.Selection) tmp;
			}
			
			if(filter.containsKey(FilterKriterien.Selektion))
			{
				Object tmp = filter.get(FilterKriterien.Selektion);
				if(tmp instanceof String)
					selektion = (String) tmp;
			}
			
			if(filter.containsKey(FilterKriterien.Alter))
			{
				Object tmp = filter.get(FilterKriterien.Alter);
				if(tmp instanceof int[] && ((int[]) tmp).length == 2)
				{
					alter_von = ((int[]) tmp)[0];
					alter_bis = ((int[]) tmp)[1];
				}
			}
			
			if(filter.containsKey(FilterKriterien.Geschlecht))
			{
				Object tmp = filter.get(FilterKriterien.Geschlecht);
				if(tmp instanceof Character)
					geschlecht = (Character) tmp;
			}
			
			if(filter.containsKey(FilterKriterien.Jahr))
			{
				Object tmp = filter.get(FilterKriterien.Jahr);
				if(tmp instanceof Integer)
					jahr = (Integer) tmp;
			}
			
			if(filter.containsKey(FilterKriterien.Aktiv))
			{
				Object tmp = filter.get(FilterKriterien.Aktiv);
				if(tmp instanceof Boolean)
					aktiv = (Boolean) tmp;
			}
			
			if(filter.containsKey(FilterKriterien.PruefungsBedingungenErfuellt))
			{
				Object tmp = filter.get(FilterKriterien.PruefungsBedingungenErfuellt);
				if(tmp instanceof Integer)
					pruefungsBedingungenErfuellt = (Integer) tmp;
			}
			
			// Both the Pruefung and the PruefungJahr keys must be present, and the exam clause is
			// added later only when both values have the right type.
			if(filter.containsKey(FilterKriterien.Pruefung) && filter.containsKey(FilterKriterien.PruefungJahr))
			{
				Object tmp = filter.get(FilterKriterien.Pruefung);
				if(tmp instanceof Boolean)
					pruefungEingetragen = (Boolean) tmp;
				tmp = filter.get(FilterKriterien.PruefungJahr);
				if(tmp instanceof Integer)
					pruefJahr = (Integer) tmp;
			}
		}
		
		//Daten Sammeln
		Session s = HibernateUtil.getSessionFactory().openSession();
		try
		{
		s.beginTransaction();
		
		// The swim subquery counts a proof for anyone under 18 in jahr at any date; otherwise the
		// proof's age in years must not exceed (age minus 18) while that is below 5, else 4.
		// Example: jahr 2024, born 2004: 20-18=2, so proofs from 2022 on count; born 2000: 6, so
		// proofs from 2020 on count.
		String hql = "SELECT t, t.TName, t.TVorname, " +
			"(SELECT MAX(ADPunkte) FROM AbsolvierteDisziplin WHERE ADGeschafft=:geschafft AND disziplin.disziplinengruppe.DGNr=1 AND jahr=:jahr AND TNr=t.TNr) as G1D," +
			" (SELECT COUNT(*) FROM TeilnehmerVerbandsabzeichen WHERE TNr=t.TNr AND DGNr=1 AND jahr=:jahr) as G1V," +
			" (SELECT MAX(ADPunkte) FROM AbsolvierteDisziplin WHERE ADGeschafft=:geschafft AND disziplin.disziplinengruppe.DGNr=2 AND jahr=:jahr AND TNr=t.TNr) as G2D," +
			" (SELECT COUNT(*) FROM TeilnehmerVerbandsabzeichen WHERE TNr=t.TNr AND DGNr=2 AND jahr=:jahr) as G2V," +
			" (SELECT MAX(ADPunkte) FROM AbsolvierteDisziplin WHERE ADGeschafft=:geschafft AND disziplin.disziplinengruppe.DGNr=3 AND jahr=:jahr AND TNr=t.TNr) as G3D," +
			" (SELECT COUNT(*) FROM TeilnehmerVerbandsabzeichen WHERE TNr=t.TNr AND DGNr=3 AND jahr=:jahr) as G3V," +
			" (SELECT MAX(ADPunkte) FROM AbsolvierteDisziplin WHERE ADGeschafft=:geschafft AND disziplin.disziplinengruppe.DGNr=4 AND jahr=:jahr AND TNr=t.TNr) as G4D," +
			" (SELECT COUNT(*) FROM TeilnehmerVerbandsabzeichen WHERE TNr=t.TNr AND DGNr=4 AND jahr=:jahr) as G4V," +
			" (SELECT COUNT(*) FROM NachweisSchwimmfertigkeit WHERE teilnehmer.TNr=t.TNr" +
			" AND ("+jahr+"-YEAR(teilnehmer.TGebDat)<18" +
			" OR ("+jahr+"-YEAR(PruefDatum)<="+jahr+"-YEAR(teilnehmer.TGebDat)-18" +
			" AND "+jahr+"-YEAR(teilnehmer.TGebDat)-18<5)" +
			" OR ("+jahr+"-YEAR(PruefDatum)<=4" +
			" AND "+jahr+"-YEAR(teilnehmer.TGebDat)-18>=5)))" +
			" FROM Teilnehmer t WHERE ";
		
		// Each filter clause below is added to both queries, so the swim proofs cover the same set
		// of participants as the main rows.
		String nwsfQuery = SportabzeichenLogik.getNWSFQuery()+" WHERE ";
		
		if(gruppenSelection != null && !gruppenSelection.getSelectedValues().isEmpty())
		{
			// If the selected groups give no id list, "1=0" makes both queries return nothing
			// instead of dropping the group restriction.
			String tnrs = FilterManager.getCombinedGroupIdsAsString(s, gruppenSelection);
			if(tnrs != null)
			{
				hql += "TNr IN ("+tnrs+") AND ";
				nwsfQuery += "nwsf.teilnehmer.TNr IN ("+tnrs+") AND ";
			}
			else
			{
				hql += "1=0 AND ";
				nwsfQuery += "1=0 AND ";
			}
		}
		
		if(selektion != null)
		{
			hql += "TSelektion=:selektion AND ";
			nwsfQuery += "nwsf.teilnehmer.TSelektion=:selektion AND ";
		}
		
		if(alter_von != -1)
		{
			// Age bounds become birth-date limits for jahr. Example: jahr 2024, alter_von 10 gives
			// TGebDat<='2014-12-31', and alter_bis 12 gives TGebDat>='2012-01-01'.
			hql += "TGebDat<='"+(jahr-alter_von)+"-12-31' AND ";
			nwsfQuery += "nwsf.teilnehmer.TGebDat<='"+(jahr-alter_von)+"-12-31' AND ";
		}
		if(alter_bis != -1)
		{
			hql += "TGebDat>='"+(jahr-alter_bis)+"-01-01' AND ";
			nwsfQuery += "nwsf.teilnehmer.TGebDat>='"+(jahr-alter_bis)+"-01-01' AND ";
		}
		if(geschlecht == 'w' || geschlecht == 'm')
		{
			hql += "TGeschl='"+geschlecht+"' AND ";
			nwsfQuery += "nwsf.teilnehmer.TGeschl='"+geschlecht+"' AND ";
		}
		if(aktiv != null)
		{
			hql += "TAktiv=:aktiv AND ";
			nwsfQuery += "nwsf.teilnehmer.TAktiv=:aktiv AND ";
		}
		if(pruefungEingetragen != null && pruefJahr != -1)
		{
			if(pruefungEingetragen)
			{
				hql += "t.TNr IN (SELECT teilnehmer.TNr FROM Pruefung WHERE PruefJahr="+pruefJahr+" AND pruefArt.PruefArtNr<>4) AND ";
				nwsfQuery += "nwsf.teilnehmer.TNr IN (SELECT teilnehmer.TNr FROM Pruefung WHERE PruefJahr="+pruefJahr+" AND pruefArt.PruefArtNr<>4) AND ";
			}
			else
			{
				hql += "t.TNr NOT IN (SELECT teilnehmer.TNr FROM Pruefung WHERE PruefJahr="+pruefJahr+" AND pruefArt.PruefArtNr<>4) AND ";
				nwsfQuery += "nwsf.teilnehmer.TNr NOT IN (SELECT teilnehmer.TNr FROM Pruefung WHERE PruefJahr="+pruefJahr+" AND pruefArt.PruefArtNr<>4) AND ";
			}
		}
				
		// Each clause ends in " AND ", so the last one is cut off; with no clauses at all, the
		// bare " WHERE " is removed instead.
		if(hql.endsWith(" AND "))
			hql = hql.substring(0, hql.length()-5);
		if(hql.endsWith(" WHERE "))
			hql = hql.substring(0, hql.length()-7);

		if(nwsfQuery.endsWith(" AND "))
			nwsfQuery = nwsfQuery.substring(0, nwsfQuery.length()-5);
		if(nwsfQuery.endsWith(" WHERE "))
			nwsfQuery = nwsfQuery.substring(0, nwsfQuery.length()-7);

		hql += " ORDER BY TName ASC, TVorname ASC, TGebDat DESC";
		nwsfQuery += " ORDER BY YEAR(nwsf.PruefDatum) DESC";
		
		// Named parameters are set only when their clause was added, because setting a name that
		// is missing from the HQL would fail.
		Query q = s.createQuery(hql);
		q.setParameter("jahr", jahr);
		q.setParameter("geschafft", Boolean.valueOf(true));
		if(selektion != null)
			q.setParameter("selektion", selektion);
		if(aktiv != null)
			q.setParameter("aktiv", aktiv);
				
		// Each result row holds 0 the entity, 1 and 2 the names, then for groups 1 to 4 a pair
		// (max points as Integer or null, badge count as Long) at 3/4, 5/6, 7/8 and 9/10, and 11
		// the swim-proof count.
		List<Object[]> erg = (List<Object[]>) q.list();

		// monitor must not be null; it advances by one per fetched row, including rows the status
		// filter drops.
		monitor.setMaximum(erg.size());
		
		int gCount=0;
		
		List<Object[]> tmpData = new LinkedList<Object[]>();
		
		for(Object[] tmp : erg)
		{
			Object[] entry = new Object[8];
			String name = tmp[1] + ", " + tmp[2];
			
			entry[0] = name;
			// 3: keine Gruppe mit Punkten, 2: mindestens eine Gruppe mit Punkten, 1: alle Gruppen und Schwimmnachweis
			int pruefungsStatus = 3;
			
			// A badge count above zero sets the group to 3 points, no matter what the disciplines
			// scored; otherwise the maximum points are used, or 0 when there are none.
			if((Long) tmp[4] > 0)
				entry[1] =  3;
			else
				entry[1] = tmp[3] == null ? 0 : (Integer) tmp[3]; 			
			if((Integer) entry[1] > 0)
				pruefungsStatus = 2;
			
			if((Long) tmp[6] > 0)
				entry[2] =  3;
			else
				entry[2] = tmp[5] == null ? 0 : (Integer) tmp[5]; 
			if((Integer) entry[2] > 0)
				pruefungsStatus = 2;
			
			if((Long) tmp[8] > 0)
				entry[3] =  3;
			else
				entry[3] = tmp[7] == null ? 0 : (Integer) tmp[7]; 
			if((Integer) entry[3] > 0)
				pruefungsStatus = 2;
			
			if((Long) tmp[10] > 0)
				entry[4] =  3;
			else
				entry[4] = tmp[9] == null ? 0 : (Integer) tmp[9]; 			
			if((Integer) entry[4] > 0)
				pruefungsStatus = 2;
			
			entry[5] = ((Long) tmp[11]) > 0;
			
			// The total is set only when all four groups are above zero and a proof exists.
			// Example: 2+3+1+3 with a proof gives 9 and status 1; a missing proof gives 0 and
			// status 2.
			if((Long) tmp[11] > 0 && (Integer) entry[1] > 0 && (Integer) entry[2] > 0 && (Integer) entry[3] > 0 && (Integer) entry[4] > 0)
			{
				entry[6] = 
					(Integer) entry[1] + (Integer) entry[2] + 
					(Integer) entry[3] + (Integer) entry[4];
				pruefungsStatus = 1;
			}
			else
				entry[6] = 0;
			entry[7] = tmp[0];
			
			if(pruefungsBedingungenErfuellt == 0 || pruefungsBedingungenErfuellt==pruefungsStatus)
			{
				// gCount counts only kept rows with a nonzero total, and it is reported as
				// "pruefungen".
				if((Integer) entry[6] > 0)
				{
					//Teilnehmer erfolgreich gefunden
					++gCount;
				}
				
				tmpData.add(entry);
			}
			
			monitor.addProgress(1);
		}
		
		data = new Object[tmpData.size()];
		int count = 0;
		
		for(Object[] d : tmpData)
			data[count++] = d;
		
		//Daten Sammeln
		//aus der Nachweis-Schwimmfertigkeit
		nachweise = new HashMap<Teilnehmer, Double>();
		HashMap<Teilnehmer, Integer> nachweisGueltigBis = new HashMap<Teilnehmer, Integer>();
		HashMap<Teilnehmer, Integer> nachweisJahr = new HashMap<Teilnehmer, Integer>();
		
		// The proof query binds only selektion and aktiv, because the year is placed in its text
		// directly or inside getNWSFQuery.
		q = s.createQuery(nwsfQuery);
		if(selektion != null)
			q.setParameter("selektion", selektion);
		if(aktiv != null)
			q.setParameter("aktiv", aktiv);
		
		List<Object[]> nachweisListe = (List<Object[]>) q.list();
		for(Object[] array : nachweisListe)
		{
			Teilnehmer tmpTeilnehmer = (Teilnehmer) array[0];
			Integer tmpJahr = nachweisGueltigBis.get(tmpTeilnehmer);
			
			if(tmpJahr == null)
			{
				nachweisGueltigBis.put(tmpTeilnehmer, 0);
				nachweisJahr.put(tmpTeilnehmer, 0);
				nachweise.put(tmpTeilnehmer, 0.0);
				tmpJahr = 0;
			}
			
			// Index 2 must be at least jahr and larger than the best value seen so far for that
			// participant. Example: 2019/2024, then 2021/2026 keeps 20212026.0. Participants whose
			// proofs all fail this check stay in the map with 0.0.
			if((Integer) array[2] >= jahr && (Integer) array[2] > tmpJahr)
			{
				nachweisGueltigBis.put(tmpTeilnehmer, (Integer) array[2]);
				nachweisJahr.put(tmpTeilnehmer, (Integer) array[1]);
				nachweise.put(tmpTeilnehmer, ((Integer) array[1])*10000.0 + (Integer) array[2]);
			}
		}		
		
		params.put("Lizenznehmer", Lizenz.getLizenznehmer());
		switch (geschlecht)
		{
			case 'm':
				params.put("Geschlecht", "männlich");
				break;

			case 'w':
				params.put("Geschlecht", "weiblich");
				break;
				
			default:
				params.put("Geschlecht", "alle");
				break;
		}
		// Age bounds that are not set appear as "--" in the report header.
		params.put("altervon", alter_von!=-1?alter_von:"--");
		params.put("alterbis", alter_bis!=-1?alter_bis:"--");
		if(gruppenSelection!=null)
			params.put("Gruppierung", gruppenSelection.asDisplayString());
		params.put("pruefungen", gCount);
		params.put("teilnehmer", data.length);
		params.put("path", Data.getPATH());
		params.put("jahr", jahr);
		
		s.getTransaction().commit();
		}
		finally
		{
			// The rollback runs only when the commit was never reached, for example after a query
			// exception; the session is closed in every case.
			if(s.getTransaction().isActive()) s.getTransaction().rollback();
			s.close();
		}
		
		// Setting -1 makes the first call to next move to row 0.
		aktIndex=-1;
		return data.length;
	}
	
	int aktIndex=-2;

	public void exitTask(Window parent) {}

	public Object getData() {
		return null;
	}

	public Object[] getAddData() {
		return null;
	}

	public Map<String, Object> getParameter() {
		return params;
	}

	public Object getFieldValue(JRField field) throws JRException
	{
		if(data==null || data.length==0)
			return null;
		
		Object[] row = (Object[]) data[aktIndex];
		if(field.getName().equals("name"))
		{
			return row[0];
		}
		else if(field.getName().startsWith("gruppePunkte"))
		{
			// The last character of the field name picks the column, so "gruppePunkte3" reads
			// row[3]; only names ending in 1 to 4 reach the group points.
			int i = Integer.parseInt(field.getName().substring(field.getName().length()-1));
			return row[i];
		}
		else if(field.getName().equals("NWSF"))
		{
			// Participants without a map entry pass null to formatValue.
			return SportabzeichenLogik.formatValue(nachweise.get((Teilnehmer) row[7]), "NWSFJahr");
		}
		else if(field.getName().equals("ergebnis"))
		{
			return row[6];
		}
		
		return null;
	}

	public boolean next() throws JRException
	{
		if(data==null || data.length==0)
			return false;
		
		// Each call moves to the next row and returns false once every row has been visited.
		if(++aktIndex < data.length)
			return true;

		return false;
	}

}
