/*
 * Selects participants that match the given filter criteria and also loads each participant's most
 * recent exam, then acts as a row cursor for a report. sammleDaten must run first: it builds an
 * HQL query clause by clause, stores the result ordered by name, first name and birth date, and
 * resets the cursor. After that, next() moves through the rows, and getFieldValue returns values
 * derived from the current participant and that participant's latest exam.
 */
package SVP.Berichte;

import SVP.Datenquelle.FilterManager;
import SVP.Datenquelle.Gruppe;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Pruefung;
import SVP.Datenquelle.Teilnehmer;
import SVP.Helper.FilterKriterien;
import SVP.Helper.MultiSelectionFilter;
import SVP.Helper.ProgressDialog;
import SVP.Tools.Data;
import SVP.Tools.Lizenz;

import java.awt.Window;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.hibernate.Query;
import org.hibernate.Session;

public class TeilnehmerlisteSammler implements DatenSammler {
	private Teilnehmer[] data;
	/**
	 * Keyed by the Teilnehmer object returned by the exam query, so lookups depend on how
	 * Teilnehmer implements equals and hashCode.
	 */
	private HashMap<Teilnehmer, Pruefung> letztePruefungen;
	/**
	 * Is -2 until data is gathered and -1 after gathering, so that the first next() moves to index
	 * 0.
	 */
	private int aktIndex = -2;
	private HashMap<String, Object> params;
	
	public int sammleDaten(HashMap<FilterKriterien, Object> filter, ProgressDialog monitor) {
		params = new HashMap<String, Object>();
		// 'a' means no gender filter, and -1 below means no age bound. Filter entries with a wrong
		// type are ignored and keep these defaults.
		char geschlecht = 'a';
		Boolean pruefung = null;
		int pruefungJahr = 0;
		Boolean aktiv = null;
		MultiSelectionFilter<Gruppe>.Selection gruppenSelection = null;
		int alter_von = -1;
		int alter_bis = -1;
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
					selektion = (String) tmp;
				}
			}
			if (filter.containsKey(FilterKriterien.Alter)) {
				Object tmp = filter.get(FilterKriterien.Alter);
				if (tmp instanceof int[] && ((int[])tmp).length >= 2) {
					alter_von = ((int[])tmp)[0];
					alter_bis = ((int[])tmp)[1];
				}
			}
			if (filter.containsKey(FilterKriterien.Geschlecht)) {
				Object tmp = filter.get(FilterKriterien.Geschlecht);
				if (tmp instanceof Character) {
					geschlecht = (Character) tmp;
				}
			}
			if (filter.containsKey(FilterKriterien.Pruefung)) {
				Object tmp = filter.get(FilterKriterien.Pruefung);
				if (tmp instanceof Boolean) {
					pruefung = (Boolean) tmp;
				}
				// The exam year is only read when a Pruefung key is present and stays 0 if it is
				// missing or not an Integer.
				tmp = filter.get(FilterKriterien.PruefungJahr);
				if (tmp instanceof Integer) {
					pruefungJahr = (Integer) tmp;
				}
			}
			if (filter.containsKey(FilterKriterien.Aktiv)) {
				Object tmp = filter.get(FilterKriterien.Aktiv);
				if (tmp instanceof Boolean) {
					aktiv = (Boolean) tmp;
				}
			}
		}
		
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
		session.beginTransaction();
		// Every clause is appended with a trailing " AND ", which is trimmed off after the last
		// clause.
		String hql = "FROM Teilnehmer WHERE "; //$NON-NLS-1$
		
		if (gruppenSelection != null && !gruppenSelection.getSelectedValues().isEmpty()) {
			String tnrs = FilterManager.getCombinedGroupIdsAsString(session, gruppenSelection);
			if (tnrs != null) {
				hql = hql+"TNr IN ("+tnrs+") AND "; //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				// When the group ids resolve to null, this clause always evaluates to false, so
				// the query returns no participants.
				hql = hql+"1=0 AND "; //$NON-NLS-1$
			}
		}
		
		if (selektion != null)
			hql = hql+"TSelektion=:selektion AND "; //$NON-NLS-1$
		
		// Age is measured in whole calendar years, e.g. alter_von 10 keeps participants born on or
		// before 31 December of the year AKT_JAHR-10.
		if (alter_von != -1)
			hql = hql+"TGebDat<='"+(Data.AKT_JAHR-alter_von)+"-12-31' AND "; //$NON-NLS-1$ //$NON-NLS-2$
		if (alter_bis != -1)
			hql = hql+"TGebDat>='"+(Data.AKT_JAHR-alter_bis)+"-01-01' AND "; //$NON-NLS-1$ //$NON-NLS-2$

		if (geschlecht != 'a') {
			hql = hql+"TGeschl='"+geschlecht+"' AND "; //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		if (pruefung != null) {
			if(pruefung){
				// Exams with PruefArtNr 4 are never counted toward this criterion, and the same
				// exclusion applies to the latest-exam query below.
				hql = hql+"TNr IN (SELECT teilnehmer.TNr FROM Pruefung WHERE PruefJahr="+pruefungJahr+" AND pruefArt.PruefArtNr<>4) AND ";  //$NON-NLS-1$//$NON-NLS-2$
			} else {
				hql = hql+"TNr NOT IN (SELECT teilnehmer.TNr FROM Pruefung WHERE PruefJahr="+pruefungJahr+" AND pruefArt.PruefArtNr<>4) AND "; //$NON-NLS-1$//$NON-NLS-2$
			}
		}
		
		if (aktiv != null) {
			hql = hql+"TAktiv=:aktiv AND "; //$NON-NLS-1$
		}
		
		// With no criteria, the query is "FROM Teilnehmer WHERE "; the first check does not match,
		// and the second removes the bare WHERE.
		if (hql.endsWith(" AND ")) //$NON-NLS-1$
			hql = hql.substring(0, hql.length()-5);
		if (hql.endsWith(" WHERE ")) //$NON-NLS-1$
			hql = hql.substring(0, hql.length()-7);
		
		hql = hql + " ORDER BY TName ASC, TVorname ASC, TGebDat ASC"; //$NON-NLS-1$
		
		Query query = session.createQuery(hql);
		// The named parameters are bound under the same conditions that added their placeholders,
		// so the query text and the parameters stay in step.
		if (selektion != null) {
			query.setParameter("selektion", selektion); //$NON-NLS-1$
		}
		if (aktiv != null) {
			query.setParameter("aktiv", aktiv); //$NON-NLS-1$
		}

		List<Teilnehmer> tList = query.list();
		
		data = new Teilnehmer[tList.size()];
		tList.toArray(data);
		// Selects, for each participant, the exams in that participant's latest exam year. If
		// several exams share that year, the map keeps whichever one comes last in the list.
		List<Pruefung> pruefungen = session.createQuery("FROM Pruefung p WHERE PruefJahr=(SELECT MAX(PruefJahr) FROM Pruefung WHERE teilnehmer.TNr=p.teilnehmer.TNr AND pruefArt.PruefArtNr<>4)").list(); //$NON-NLS-1$
		monitor.setMaximum(pruefungen.size());
		letztePruefungen = new HashMap<Teilnehmer, Pruefung>();
		for (Pruefung p : pruefungen) {
			letztePruefungen.put(p.getTeilnehmer(), p);
			monitor.addProgress(1);
		}
		session.getTransaction().commit();
		} finally {
			// Reached with an active transaction only when an exception occurred before the
			// commit, in which case the transaction is rolled back before the session closes.
			if (session.getTransaction().isActive()) session.getTransaction().rollback();
			session.close();
		}
		
		params.put("Lizenznehmer", Lizenz.getLizenznehmer()); //$NON-NLS-1$
		params.put("path", Data.getPATH()); //$NON-NLS-1$
		params.put("jahr", Data.AKT_JAHR); //$NON-NLS-1$
		aktIndex = -1;
		return data.length;
	}

	public Map<String, Object> getParameter() {
		return params;
	}

	/**
	 * Expects next() to have returned true, because data[aktIndex] is used directly. Unknown field
	 * names, and urkundennr for a participant without an exam, return null.
	 */
	public Object getFieldValue(JRField field) throws JRException {
		if (data != null && data.length != 0) {
			Teilnehmer t = data[aktIndex];
			if (field.getName().equals("name")) { //$NON-NLS-1$
				return t.getTName()+", "+t.getTVorname(); //$NON-NLS-1$
			} else if (field.getName().equals("name1")) { //$NON-NLS-1$
				// Takes the first letter of the surname, uppercased; this requires a non-empty
				// surname.
				return t.getTName().substring(0, 1).toUpperCase();
			} else if (field.getName().equals("pruefAnzahl")) { //$NON-NLS-1$
				Pruefung p = letztePruefungen.get(t);
				if (p != null) {
					int anzahl = p.getPruefAnzahl();
					// Pads the count to two characters, e.g. 7 becomes " 7", and the blank
					// fallback keeps the same width.
					return anzahl < 10 ? " "+anzahl : Integer.toString(anzahl);  //$NON-NLS-1$
				}
				return "  "; //$NON-NLS-1$
			} else if (field.getName().equals("pruefJahr")) { //$NON-NLS-1$
				Pruefung p = letztePruefungen.get(t);
				if (p != null) {
					return p.getPruefJahr();
				}
				// Four spaces keep the width of a year when the participant has no exam.
				return "    "; //$NON-NLS-1$
			} else if (field.getName().equals("anschrift")) { //$NON-NLS-1$
				String erg = ""; //$NON-NLS-1$
				// A postcode of 0 is treated as missing and replaced by six spaces.
				if (t.getTPlz() != 0) {
					erg+=t.getTPlz()+" "; //$NON-NLS-1$ 
				} else {
					erg+="      "; //$NON-NLS-1$ 
				}
				if (t.getTOrt() != null) {
					erg+=t.getTOrt()+" - "; //$NON-NLS-1$
				} else {
					erg+=" - ";  //$NON-NLS-1$
				}
				if (t.getTStrasse() != null) {
					erg+=t.getTStrasse();
				}
				return erg;
			} else if (field.getName().equals("telefon")) { //$NON-NLS-1$
				return t.getTTel();
			} else if (field.getName().equals("geboren")) { //$NON-NLS-1$
				return t.getTGebDat();				
			} else if (field.getName().equals("alter")) { //$NON-NLS-1$
				return t.getRechenalter();				
			} else if (field.getName().equals("aktiv")) { //$NON-NLS-1$
				return t.isTAktiv();				
			} else if (field.getName().equals("urkundennr")) { //$NON-NLS-1$
				Pruefung p = letztePruefungen.get(t);
				if (p != null) {
					return p.getPUrkundennummer();
				}
			} else if (field.getName().equals("mail")) { //$NON-NLS-1$
				return t.getTEmail();
			}
		}
			
		return null;
	}

	public boolean next() throws JRException {
		if (data==null || data.length==0) {
			return false;
		} else {
			// Increments before comparing, so every call advances the cursor and calls past the
			// end keep returning false.
			if (++aktIndex<data.length) {
				return true;
			}
			return false;
		}
	}

	public Object getData() {
		return null;
	}

	public Object[] getAddData() {
		return null;
	}

	public void exitTask(Window parent) {}

}
