/*
 * Loads every non-null result from the last ten years through Hibernate, optionally limited to the
 * members of selected groups and/or to one participant. It folds them into a table with one row
 * per participant, discipline and supplement, and one column per year. sammleDaten must run first:
 * it builds the table and the year parameters and sets aktIndex to -1. After that, next advances
 * aktIndex row by row and getFieldValue reads the current row. getData hands out the table itself.
 */
package SVP.Berichte;

import SVP.Datenquelle.AbsolvierteDisziplin;
import SVP.Datenquelle.Disziplin;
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
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.hibernate.Session;

/**
 * Sammelt die historischen Ergebnisse für eine Liste von Teilnehmern. <br>
 * Unterstützte Filterkriterien sind in Kombination: <br>
 * <li>Gruppierung</li><li>Teilnehmer</li>
 * 
 */
public class HistorischeErgebnisseSammler implements DatenSammler {
	private Map<String, Object> params = null;
	private AbsolvierteDisziplin[][] data;
	/**
	 * Stays -2 until sammleDaten sets it to -1; next pre-increments it, so its first successful
	 * call lands on row 0.
	 */
	int aktIndex = -2;

	@Override
	public int sammleDaten(final HashMap<FilterKriterien, Object> filter,
			ProgressDialog monitor) {

		params = new HashMap<String, Object>();
		MultiSelectionFilter<Gruppe>.Selection gruppenSelection = null;
		Teilnehmer teilnehmer = null;

		if (filter != null) {
			if (filter.containsKey(FilterKriterien.Gruppierung)) {
				Object tmp = filter.get(FilterKriterien.Gruppierung);
				if (tmp instanceof MultiSelectionFilter.Selection)
					gruppenSelection = (MultiSelectionFilter<Gruppe>.Selection) tmp;
			}
			if (filter.containsKey(FilterKriterien.Teilnehmer)) {
				Object tmp = filter.get(FilterKriterien.Teilnehmer);
				if (tmp instanceof Teilnehmer)
					teilnehmer = (Teilnehmer) tmp;
			}
		}

		Session s = HibernateUtil.getSessionFactory().openSession();
		try {
		s.beginTransaction();

		// The lower bound keeps the years that fit the ten columns: with AKT_JAHR 2020 only Jahr
		// 2011 and later pass. The base string already ends in " AND ".
		String hql = "FROM AbsolvierteDisziplin WHERE Jahr>"
				+ (Data.AKT_JAHR - 10) + " AND ADErgebnis IS NOT NULL AND ";

		// An empty group selection adds no restriction. When the id lookup returns null, the query
		// gets "1=0" so that it returns nothing rather than every participant.
		if (gruppenSelection != null && !gruppenSelection.getSelectedValues().isEmpty()) {
			String tnrs = FilterManager.getCombinedGroupIdsAsString(s, gruppenSelection);

			if (tnrs != null)
				hql += "teilnehmer.TNr IN (" + tnrs + ") AND ";
			else
				hql += "1=0 AND ";
		}
		if (teilnehmer != null)
			hql += "teilnehmer.TNr=" + teilnehmer.getTNr() + " AND ";

		// The base string and each added condition end with " AND ", so the last five characters
		// are always stripped before ORDER BY is appended.
		if (hql.endsWith(" AND "))
			hql = hql.substring(0,hql.length() - 5);

		// The sort places all years of one participant, discipline and supplement next to each
		// other. The loop below relies on this, since it only compares each record with the
		// previous one.
		hql += " ORDER BY teilnehmer.TName ASC, teilnehmer.TVorname ASC, teilnehmer.TGebDat DESC, disziplin.DNr ASC, ADZusatz ASC, Jahr";

		List<AbsolvierteDisziplin> l = (List<AbsolvierteDisziplin>) s.createQuery(hql).list();

		monitor.setMaximum(l.size());

		// Da lastZusatz initial null ist und es Disziplinen ohne
		// Zusatzinformation am Anfang der Liste geben kann, sorgt "anfang"
		// dafür, dass die erste Disziplin immer eine neue Zeile beginnt.
		boolean anfang = true;
		int index = -1;
		String lastZusatz = null;
		int lastDNr = -1;
		Teilnehmer lastTeilnehmer = null;

		// In the worst case each record starts its own row, so l.size() rows are enough; the 10
		// columns are the ten years.
		AbsolvierteDisziplin[][] tmpData = new AbsolvierteDisziplin[l.size()][10];

		for (AbsolvierteDisziplin ad : l) {
			// A new row begins on the first record, when the supplement changes (null versus
			// non-null counts as a change), when the discipline number changes, or when the
			// participant changes.
			if ((anfang)
					|| (((ad.getADZusatz() == null && lastZusatz != null) || (ad
							.getADZusatz() != null && !ad
							.getADZusatz().equals(lastZusatz)))
							|| ad.getDisziplin().getDNr() != lastDNr || !ad
							.getTeilnehmer().equals(lastTeilnehmer))) {
				lastZusatz = ad.getADZusatz();
				lastDNr = ad.getDisziplin().getDNr();
				lastTeilnehmer = ad.getTeilnehmer();

				// The row counter only advances for a record that has a result. Until then anfang
				// stays true, so the next record still opens a row.
				if (ad.getADErgebnis() != null) {
					index++;
					anfang = false;
				}
			}

			// Column = 9 - (AKT_JAHR - Jahr), so the current year is column 9; with AKT_JAHR 2020
			// and Jahr 2017 the result goes to column 6.
			if (ad.getADErgebnis() != null)
				tmpData[index][9 - (Data.AKT_JAHR - ad.getJahr())] = ad;

			monitor.addProgress(1);
		}
		
		// Keeps only the index + 1 rows in use, so data.length is the row count returned to the
		// caller. With no records, index stays -1 and the table is empty.
		data = new AbsolvierteDisziplin[index + 1][10];
		for(int i=0; i <= index;i++)
			data[i] = tmpData[i];

		params.put("Lizenznehmer", Lizenz.getLizenznehmer());

		// jahr0 to jahr9 label the columns: jahr9 is AKT_JAHR and jahr0 is AKT_JAHR - 9.
		for (int i = 0; i < 10; i++)
			params.put("jahr" + i, (Data.AKT_JAHR - (9 - i)));

		s.getTransaction().commit();
		} finally {
			// If anything threw before the commit, the transaction is still active and is rolled
			// back here; the session is closed in every case.
			if (s.getTransaction().isActive()) s.getTransaction().rollback();
			s.close();
		}

		aktIndex = -1;
		return data.length;
	}

	@Override
	public Map<String, Object> getParameter() {
		return params;
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		if (data == null || data.length == 0)
			return null;

		// A row has null cells for years without a result, so the first non-null cell supplies the
		// participant, discipline and display name for the whole row.
		AbsolvierteDisziplin[] ads = data[aktIndex];

		Teilnehmer t = null;
		Disziplin d = null;
		String dName = null;

		for (AbsolvierteDisziplin ad : ads) {
			if (ad != null) {
				t = ad.getTeilnehmer();
				d = ad.getDisziplin();
				dName = ad.toString();
				break;
			}
		}

		if (d == null)
			return null;

		if (field.getName().equals("teilnehmer"))
			return t;
		else if (field.getName().equals("gruppe"))
			return d.getDisziplinengruppe().getDGNr();
		else if (field.getName().equals("disziplin"))
			return dName;
		else if (field.getName().startsWith("ergebnis")) {
			// Only the last character of the field name is read as the column, so ergebnis0 to
			// ergebnis9 map to columns 0 to 9.
			final int i = Integer.parseInt(field.getName().substring(
					field.getName().length() - 1));
			if (ads[i] != null) {
				return SportabzeichenLogik.formatValueForReport(ads[i].getADErgebnis(), ads[i]
						.getDisziplin().getDEinheit());
			} 
			return null;
		} else if (field.getName().startsWith("einheit"))
			return "in " + d.getDEinheit();
		else
			return null;
	}

	@Override
	public boolean next() throws JRException {
		if (data == null || data.length == 0)
			return false;

		if (++aktIndex < data.length)
			return true;
		else
			return false;
	}

	@Override
	public Object getData() {
		return data;
	}

	@Override
	public Object[] getAddData() {
		return null;
	}

	@Override
	public void exitTask(Window parent) {
		// nothing to do here
	}
}
