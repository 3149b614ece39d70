/*
 * Collects the rows for a result-list report on completed disciplines. sammleDaten reads the
 * filter criteria, builds and runs an HQL query, orders the hits by participant into the data
 * array, then loads each participant's badges and the best still-valid proof, and stores the
 * report parameters. The report engine then walks the rows with next() and reads columns with
 * getFieldValue(); both share the cursor aktIndex. sammleDaten must run before next() and
 * getFieldValue(), because it fills data and sets the cursor to -1 so that the first next() lands
 * on row 0.
 */
package SVP.Berichte;

import SVP.Datenquelle.AbsolvierteDisziplin;
import SVP.Datenquelle.FilterManager;
import SVP.Datenquelle.Gruppe;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Teilnehmer;
import SVP.Datenquelle.TeilnehmerVerbandsabzeichen;
import SVP.Helper.AbsolvierteDisziplinTeilnehmerComparator;
import SVP.Helper.FilterKriterien;
import SVP.Helper.MultiSelectionFilter;
import SVP.Helper.ProgressDialog;
import SVP.Helper.TeilnehmerVerbandsabzeichenTeilnehmerComparator;
import SVP.Tools.Data;
import SVP.Tools.Lizenz;
import SVP.Tools.SportabzeichenLogik;

import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.hibernate.Query;
import org.hibernate.Session;

public class ErgebnisListenSammler implements DatenSammler {

	/**
	 * Report parameters, created anew by each sammleDaten call and returned unchanged by
	 * getParameter.
	 */
	private Map<String, Object> params = null;
	private AbsolvierteDisziplin[] data;
	/**
	 * Row cursor into data; sammleDaten sets it to -1 and next() advances it before each read.
	 */
	int aktIndex = -2;
	/**
	 * Per participant, the chosen proof encoded as startYear*10000+validUntilYear, e.g. 2020 valid
	 * until 2025 becomes 20202025.0.
	 */
	private HashMap<Teilnehmer, Double> nachweise;
	/**
	 * Per participant, a collector wrapping all of that participant's badge entries for the
	 * selected year.
	 */
	private HashMap<Teilnehmer, ErgebnislisteTeilnehmerTVASammler> abzeichen;
	
	@Override
	public int sammleDaten(HashMap<FilterKriterien, Object> filter, ProgressDialog monitor) {
		params = new HashMap<String, Object>();
		MultiSelectionFilter<Gruppe>.Selection gruppenSelection = null;
		// -1 means no age bound; 'a' means no sex restriction, since only 'w' or 'm' add a
		// condition.
		int alter_von = -1; 
		int alter_bis = -1;
		char geschlecht = 'a';
		int jahr = Data.AKT_JAHR;
		Boolean aktiv = null;
		Boolean disziplinDurchgefuehrt = null;
		Boolean disziplinErledigt = null;
		Boolean gruppeErledigt = null;
		String selektion = null;
		
		if (filter != null) {
			if (filter.containsKey(FilterKriterien.Gruppierung)) {
				Object tmp = filter.get(FilterKriterien.Gruppierung);
				if (tmp instanceof MultiSelectionFilter.Selection) {
					gruppenSelection = (MultiSelectionFilter<Gruppe>.Selection) tmp;
				}
			}
			if (filter.containsKey(FilterKriterien.Selektion)) {
				Object tmp = filter.get(FilterKriterien.Selektion);
				if (tmp instanceof String) {
					selektion = (String)tmp;
				}
			}
			if (filter.containsKey(FilterKriterien.Jahr)) {
				Object tmp = filter.get(FilterKriterien.Jahr);
				if (tmp instanceof Integer) {
					jahr = (Integer)tmp;
				}
			}
			if (filter.containsKey(FilterKriterien.DisziplinenDurchgefuehrt)) {
				Object tmp = filter.get(FilterKriterien.DisziplinenDurchgefuehrt);
				if (tmp instanceof Boolean) {
					disziplinDurchgefuehrt = (Boolean) tmp;
				}
			}
			if (filter.containsKey(FilterKriterien.DisziplinenErledigt)) {
				Object tmp = filter.get(FilterKriterien.DisziplinenErledigt);
				if (tmp instanceof Boolean) {
					disziplinErledigt = (Boolean) tmp;
				}
			}
			if (filter.containsKey(FilterKriterien.GruppeErledigt)) {
				Object tmp = filter.get(FilterKriterien.GruppeErledigt);
				if (tmp instanceof Boolean) {
					gruppeErledigt = (Boolean) tmp;
				}
			}
			if (filter.containsKey(FilterKriterien.Alter)) {
				Object tmp = filter.get(FilterKriterien.Alter);
				// The age filter is used only as an int array of exactly two values, minimum then
				// maximum age.
				if (tmp instanceof int[] && ((int[])tmp).length == 2) {
					alter_von = ((int[])tmp)[0];
					alter_bis = ((int[])tmp)[1];
				}
			}
			if (filter.containsKey(FilterKriterien.Geschlecht)) {
				Object tmp = filter.get(FilterKriterien.Geschlecht);
				if (tmp instanceof Character) {
					geschlecht = (char)((Character)tmp);
				}
			}
			if (filter.containsKey(FilterKriterien.Aktiv)) {
				Object tmp = filter.get(FilterKriterien.Aktiv);
				if (tmp instanceof Boolean) {
					aktiv = (Boolean)tmp;
				}
			}
		}
		
		// The finally block rolls back any transaction still active, e.g. after an exception, and
		// always closes the session.
		Session s = HibernateUtil.getSessionFactory().openSession();
		try {
		s.beginTransaction();

		String hql = "FROM AbsolvierteDisziplin ad1 WHERE ";
		// If the selected groups yield no participant ids, "1=0" forces an empty result instead of
		// ignoring the group filter.
		if (gruppenSelection != null && !gruppenSelection.getSelectedValues().isEmpty()) {
			String tnrs = FilterManager.getCombinedGroupIdsAsString(s, gruppenSelection);
			if (tnrs != null) {
				hql += "ad1.teilnehmer.TNr IN ("+tnrs+") AND ";
			}
			else
				hql += "1=0 AND ";
		}
		
		if (selektion != null)
			hql += "ad1.teilnehmer.TSelektion=:selektion AND ";
		// Age is measured against the year: with jahr 2020, a minimum of 10 allows birth dates up
		// to 2010-12-31, and a maximum of 12 allows dates from 2008-01-01.
		if (alter_von != -1) {
			hql += "ad1.teilnehmer.TGebDat<='"+(jahr-alter_von)+"-12-31' AND ";
		}
		if (alter_bis != -1)
			hql += "ad1.teilnehmer.TGebDat>='"+(jahr-alter_bis)+"-01-01' AND ";
		if (geschlecht == 'w' || geschlecht == 'm') {
			hql += "ad1.teilnehmer.TGeschl='"+geschlecht+"' AND ";
		}
		// A year of -1 leaves the year unrestricted.
		if (jahr != -1)
			hql += "ad1.jahr="+jahr+" AND ";
		if (disziplinDurchgefuehrt != null) {
			if (disziplinDurchgefuehrt)
				hql += "ad1.ADErgebnis IS NOT NULL AND ";
			else
				hql += "ad1.ADErgebnis IS NULL AND ";
		}
		// When filtering for not done, rows with no flag (NULL) count as not done as well.
		if (disziplinErledigt != null) {
			if (disziplinErledigt)
				hql += "ad1.ADGeschafft=:disziplinErledigt AND ";
			else
				hql += "(ad1.ADGeschafft IS NULL OR ad1.ADGeschafft=:disziplinErledigt) AND ";
		}
		if (aktiv != null)
			hql += "ad1.teilnehmer.TAktiv=:aktiv AND ";
		if (gruppeErledigt != null) {
			if (gruppeErledigt) {
				// wenn mindestens eine Disziplin in der Gruppe eines Jahres als erledigt gekennzeichnet ist...
				hql += "(SELECT COUNT(*) FROM AbsolvierteDisziplin ad2 WHERE ad2.teilnehmer.TNr=ad1.teilnehmer.TNr AND ad2.jahr=ad1.jahr AND ad2.ADGeschafft=:t" +
						" AND ad2.disziplin.disziplinengruppe.DGNr=ad1.disziplin.disziplinengruppe.DGNr)>0 AND ";
			} else {
				// wenn keine Disziplin in der Gruppe eines Jahres als erledigt gekennzeichnet ist...
				hql += "(SELECT COUNT(*) FROM AbsolvierteDisziplin ad2 WHERE ad2.teilnehmer.TNr=ad1.teilnehmer.TNr AND ad2.jahr=ad1.jahr AND ad2.ADGeschafft=:t" +
						" AND ad2.disziplin.disziplinengruppe.DGNr=ad1.disziplin.disziplinengruppe.DGNr)=0 AND ";
			}
		}
		
		// Every clause ends in " AND ", so the last one is cut off; with no clauses the bare "
		// WHERE " is removed, leaving a query over all rows.
		if (hql.endsWith(" AND "))
			hql = hql.substring(0, hql.length()-5);
		if (hql.endsWith(" WHERE "))
			hql = hql.substring(0, hql.length()-7);
		
		Query q = s.createQuery(hql);
		// Each parameter is bound only when its placeholder was appended above, so these checks
		// must mirror the conditions that build the query.
		if (selektion != null)
			q.setParameter("selektion", selektion);
		if (disziplinErledigt != null)
			q.setParameter("disziplinErledigt", disziplinErledigt);
		if (aktiv != null)
			q.setParameter("aktiv", aktiv);
		// Both subquery variants compare against :t, so it is bound to true whenever the group
		// filter is set.
		if (gruppeErledigt != null)
			q.setParameter("t", true);
		List<AbsolvierteDisziplin> erg = q.list();
		
		monitor.setMaximum(2 * erg.size());
		
		// Elements the comparator reports as equal are kept only once, which is why data is sized
		// from the set rather than from the query result.
		TreeSet<AbsolvierteDisziplin> sorter = new TreeSet<AbsolvierteDisziplin>(new AbsolvierteDisziplinTeilnehmerComparator());
		sorter.addAll(erg);
		data = new AbsolvierteDisziplin[sorter.size()];
		
		int count = 0;
		ArrayList<Teilnehmer> teilnehmer = new ArrayList<Teilnehmer>();
		StringBuilder tnrList = new StringBuilder();
		String prefix = "";
		// Fills data in comparator order and gathers each distinct participant once, in first-seen
		// order, into a comma-separated TNr list for the follow-up queries.
		for (AbsolvierteDisziplin ad : sorter) {
			data[count++] = ad;
			
			if (!teilnehmer.contains(ad.getTeilnehmer())) {
				teilnehmer.add(ad.getTeilnehmer());
				tnrList.append(prefix).append(ad.getTeilnehmer().getTNr());
				prefix = ", ";
			}
			
			monitor.addProgress(1);
		}

		abzeichen = new HashMap<Teilnehmer, ErgebnislisteTeilnehmerTVASammler>();
		// Badges are queried only when at least one participant was found and the flag condition
		// holds; otherwise the map stays empty.
		if (tnrList.length() > 0 && (disziplinErledigt == null || disziplinErledigt || gruppeErledigt == null || gruppeErledigt)) {
			// Die Abzeichen pro Teilnehmer auslesen
			hql = "FROM TeilnehmerVerbandsabzeichen WHERE jahr="+jahr+" AND teilnehmer.TNr IN ("+tnrList.toString()+") ORDER BY teilnehmer.TNr";
			q = s.createQuery(hql);
			List<TeilnehmerVerbandsabzeichen> tvas = q.list();
			// The ordered set keeps one participant's entries next to each other; the loop flushes
			// the gathered list into the map whenever TNr changes.
			TreeSet<TeilnehmerVerbandsabzeichen> tvasOrdered = new TreeSet<TeilnehmerVerbandsabzeichen>(new TeilnehmerVerbandsabzeichenTeilnehmerComparator());
			tvasOrdered.addAll(tvas);
			
			ArrayList<TeilnehmerVerbandsabzeichen> tmpTVAList = null;
			int aktTNr = -1;
			TeilnehmerVerbandsabzeichen[] tmpTVAArray;
			for (TeilnehmerVerbandsabzeichen tva : tvasOrdered) {
				if (aktTNr != tva.getTeilnehmer().getTNr()) {
					if (tmpTVAList != null && tmpTVAList.size() > 0) {
						tmpTVAArray = new TeilnehmerVerbandsabzeichen[tmpTVAList.size()];
						abzeichen.put(tmpTVAList.get(0).getTeilnehmer(), 
							new ErgebnislisteTeilnehmerTVASammler(tmpTVAList.toArray(tmpTVAArray)));
					}
					tmpTVAList = new ArrayList<TeilnehmerVerbandsabzeichen>();
					aktTNr = tva.getTeilnehmer().getTNr();
				}
				tmpTVAList.add(tva);
			}
			// Flushes the final participant's group, which the loop itself never reaches.
			if (tmpTVAList != null && tmpTVAList.size() > 0) {
				tmpTVAArray = new TeilnehmerVerbandsabzeichen[tmpTVAList.size()];
				abzeichen.put(tmpTVAList.get(0).getTeilnehmer(), 
					new ErgebnislisteTeilnehmerTVASammler(tmpTVAList.toArray(tmpTVAArray)));
			}
		}
		
		// Per participant, keeps the proof with the latest valid-until year that is not before
		// jahr. With jahr 2021 and rows (2020,2025) then (2018,2022), the first gives 20202025.0
		// and the second is skipped because 2022 is not above 2025. Participants with only expired
		// proofs stay at 0.0.
		nachweise = new HashMap<Teilnehmer, Double>();
		if (tnrList.length() > 0) {
			HashMap<Teilnehmer, Integer> nachweisGueltigBis = new HashMap<Teilnehmer, Integer>();
			HashMap<Teilnehmer, Integer> nachweisJahr = new HashMap<Teilnehmer, Integer>();
			hql = SportabzeichenLogik.getNWSFQuery()+" WHERE nwsf.teilnehmer.TNr IN ("+tnrList.toString()+") ORDER BY YEAR(nwsf.PruefDatum) DESC"; 
			List<Object[]> nachweisListe = s.createQuery(hql)
					.list();
			for (Object[] array : nachweisListe) {
				// Each row holds the participant, the proof year and the valid-until year, in that
				// order.
				Teilnehmer tmpTeilnehmer = (Teilnehmer)array[0];
				Integer tmpJahr = nachweisGueltigBis.get(tmpTeilnehmer);
				if (tmpJahr == null) {
					nachweisGueltigBis.put(tmpTeilnehmer, 0);
					nachweisJahr.put(tmpTeilnehmer, 0);
					nachweise.put(tmpTeilnehmer, 0.0d);
					tmpJahr = 0;
				}
				int nwsfJahr = (Integer)array[1];
				int nwsfJahrBis = (Integer)array[2];
				if (nwsfJahrBis >= jahr && nwsfJahrBis > tmpJahr) {
					nachweisGueltigBis.put(tmpTeilnehmer, nwsfJahrBis);
					nachweisJahr.put(tmpTeilnehmer, nwsfJahr);
					nachweise.put(tmpTeilnehmer, nwsfJahr*10000.0d+nwsfJahrBis);
				}
			}
		}

		// Licensee, path and the effective year are passed to the report as parameters.
		params.put("Lizenznehmer", Lizenz.getLizenznehmer());
		params.put("path", Data.getPATH());
		params.put("jahr", jahr);
		
		s.getTransaction().commit();
		} finally {
			if (s.getTransaction().isActive()) s.getTransaction().rollback();
			s.close();
		}
		
		// Placing the cursor before the first row lets the engine's first next() move it to index
		// 0.
		aktIndex = -1;
		return data.length;
	}

	@Override
	public Map<String, Object> getParameter() {
		return params;
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		// Maps a report field name to a value from the row under the cursor; unknown names and an
		// empty result give null.
		if (data == null || data.length == 0)
			return null;
		
		if (field.getName().equals("teilnehmer")) {
			return data[aktIndex].getTeilnehmer();
		} else if (field.getName().equals("gruppe")) {
			// Returns the discipline group number, not the group object.
			return data[aktIndex].getDisziplin().getDisziplinengruppe().getDGNr();
		} else if (field.getName().equals("disziplin")) {
			return data[aktIndex].toString();
		} else if (field.getName().equals("bronze")) {
			// Bronze, silver and gold show target values 1, 2 and 3, each formatted in the
			// discipline's unit.
			return SportabzeichenLogik.formatValue(data[aktIndex].getSollwert1(), data[aktIndex].getDisziplin().getDEinheit());
		} else if (field.getName().equals("silber")) {
			return SportabzeichenLogik.formatValue(data[aktIndex].getSollwert2(), data[aktIndex].getDisziplin().getDEinheit());
		} else if (field.getName().equals("gold")) {
			return SportabzeichenLogik.formatValue(data[aktIndex].getSollwert3(), data[aktIndex].getDisziplin().getDEinheit());
		} else if (field.getName().equals("ergebnis")) {
			return SportabzeichenLogik.formatValue(data[aktIndex].getADErgebnis(), data[aktIndex].getDisziplin().getDEinheit());
		} else if (field.getName().equals("geschafft")) {
			return data[aktIndex].isADGeschafft();
		} else if (field.getName().equals("abzeichen")) {
			// Null when the participant has no badge entries or badges were not loaded.
			return abzeichen.get(data[aktIndex].getTeilnehmer());
		} else if (field.getName().equals("nwsf")) {
			// The lookup may yield null for a participant with no proof rows; the encoded value is
			// formatted for the report.
			return SportabzeichenLogik.formatValueForReport(nachweise.get(data[aktIndex].getTeilnehmer()), "NWSFJahr");
		}
		return null;
	}

	@Override
	public boolean next() throws JRException {
		// Advances first and then checks the bound, so it returns false once the cursor passes the
		// last row.
		if (data == null || data.length == 0)
			return false;
		
		aktIndex++;
		if (aktIndex < data.length)
			return true;
		else
			return false;
	}

	@Override
	public Object getData() {
		// Returns the row array itself, as filled by the last sammleDaten call.
		return data;
	}

	@Override
	public Object[] getAddData() {
		// No additional data is supplied for this report.
		return null;
	}

	@Override
	public void exitTask(Window parent) {
		// nothing to do
	}

}
