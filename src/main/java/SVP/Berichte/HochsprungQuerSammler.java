/*
 * Collects the current season's records for discipline number 21 of active participants and serves
 * them one per report row. Results can be filtered by groups, age range, sex, whether the
 * discipline was passed, and whether any discipline of the same discipline group was passed that
 * year. sammleDaten builds an HQL string from the filters, binds its named parameters, sorts the
 * hits with AbsolvierteDisziplinZusatzComparator into data, and records the chosen filters as
 * report parameters. next then moves aktIndex forward, and getFieldValue maps field names to the
 * current record's name, age, the three target values, result and passed flag.
 */
package SVP.Berichte;

import SVP.Datenquelle.AbsolvierteDisziplin;
import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.FilterManager;
import SVP.Datenquelle.Gruppe;
import SVP.Datenquelle.HibernateUtil;
import SVP.Helper.AbsolvierteDisziplinZusatzComparator;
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

/**
 * Sammelt die Hochsprungleistungen des aktuellen Jahres. <br>
 * Unterst&uuml;tzte Filterkriterien sind in Kombination: <br>
 * <li>Gruppierung</li><li>Alter</li><li>Geschlecht</li><li>Disziplinen
 * erledigt</li><li>Gruppe erledigt</li>
 * 
 */
public class HochsprungQuerSammler implements DatenSammler {
	private Map<String, Object> params = null;
	private AbsolvierteDisziplin[] data;
	int aktIndex = -2;

	@Override
	public int sammleDaten(final HashMap<FilterKriterien, Object> filter,
			ProgressDialog monitor) {

		params = new HashMap<String, Object>();
		MultiSelectionFilter<Gruppe>.Selection gruppenSelection = null;
		// -1 means no age bound. For geschlecht, 'a' (or any value other than 'w' and 'm') adds no
		// condition and is reported as "alle".
		int alter_von = -1;
		int alter_bis = -1;
		char geschlecht = 'a';
		Boolean disziplinErledigt = null;
		Boolean gruppeErledigt = null;

		if (filter != null) {
			if (filter.containsKey(FilterKriterien.Gruppierung)) {
				Object tmp = filter.get(FilterKriterien.Gruppierung);
				if (tmp instanceof MultiSelectionFilter.Selection)
					gruppenSelection = (MultiSelectionFilter<Gruppe>.Selection) tmp;
			}

			if (filter.containsKey(FilterKriterien.Alter)) {
				Object tmp = filter.get(FilterKriterien.Alter);
				// The age filter is used only as an int[] of exactly two entries, minimum then
				// maximum age; any other shape is ignored.
				if (tmp instanceof int[]) {
					if (((int[]) tmp).length == 2) {
						alter_von = ((int[]) tmp)[0];
						alter_bis = ((int[]) tmp)[1];
					}
				}
			}

			if (filter.containsKey(FilterKriterien.Geschlecht)) {
				Object tmp = filter.get(FilterKriterien.Geschlecht);
				if (tmp instanceof Character)
					geschlecht = (Character) tmp;
			}
			if (filter.containsKey(FilterKriterien.DisziplinenErledigt)) {
				Object tmp = filter.get(FilterKriterien.DisziplinenErledigt);
				if (tmp instanceof Boolean)
					disziplinErledigt = (Boolean) tmp;
			}
			if (filter.containsKey(FilterKriterien.GruppeErledigt)) {
				Object tmp = filter.get(FilterKriterien.GruppeErledigt);
				if (tmp instanceof Boolean)
					gruppeErledigt = (Boolean) tmp;
			}
		}

		Session s = HibernateUtil.getSessionFactory().openSession();
		try {
		// The season is read from the "saison" setting inside this try. A non-numeric value makes
		// parseInt throw, and the finally block then rolls back and closes the session.
		s.beginTransaction();

		// Das Jahr ist die Saison (Einstellung "saison"), wie im Hauptmenü.
		int saison = Integer.parseInt(EinstellungenManager.get("saison", "2017"));
		String hql = "FROM AbsolvierteDisziplin ad1 WHERE ";

		if (gruppenSelection != null && !gruppenSelection.getSelectedValues().isEmpty()) {
			String tnrs = FilterManager.getCombinedGroupIdsAsString(s, gruppenSelection);

			if (tnrs != null)
				hql += "ad1.teilnehmer.TNr IN (" + tnrs + ") AND ";
			else
				hql += "1=0 AND ";
		}
		// A minimum age A means the participant was born by 31 December of season minus A; with
		// season S and A = 10 that is the end of year S - 10.
		if (alter_von != -1) {
			hql += "ad1.teilnehmer.TGebDat<='" + (saison - alter_von)
					+ "-12-31' AND ";
		}
		// A maximum age B means the participant was born on or after 1 January of season minus B.
		if (alter_bis != -1) {
			hql += "ad1.teilnehmer.TGebDat>='" + (saison - alter_bis)
					+ "-01-01' AND ";
		}
		if (geschlecht == 'w' || geschlecht == 'm') {
			hql += "ad1.teilnehmer.TGeschl='" + geschlecht + "' AND ";
		}
		// "Not passed" also matches records whose ADGeschafft is null, not only those stored as
		// false.
		if (disziplinErledigt != null) {
			if (disziplinErledigt)
				hql += "ad1.ADGeschafft=:disziplinErledigt AND ";
			else
				hql += "(ad1.ADGeschafft IS NULL OR ad1.ADGeschafft=:disziplinErledigt) AND ";
		}
		// The subquery counts records of the same participant, year and discipline group that are
		// marked passed. ">0" keeps rows whose group is done, "=0" keeps those whose group is not.
		// It reuses the :t parameter, which is bound to true.
		if (gruppeErledigt != null) {
			if (gruppeErledigt)
				hql += "(SELECT COUNT(*) FROM AbsolvierteDisziplin ad2 WHERE "
						+ "ad2.teilnehmer.TNr=ad1.teilnehmer.TNr AND "
						+ "ad2.jahr=ad1.jahr AND ad2.ADGeschafft=:t "
						+ "AND ad2.disziplin.disziplinengruppe.DGNr=ad1.disziplin.disziplinengruppe.DGNr)>0 AND ";
			else
				hql += "(SELECT COUNT(*) FROM AbsolvierteDisziplin ad2 WHERE "
						+ "ad2.teilnehmer.TNr=ad1.teilnehmer.TNr AND "
						+ "ad2.jahr=ad1.jahr AND ad2.ADGeschafft=:t "
						+ "AND ad2.disziplin.disziplinengruppe.DGNr=ad1.disziplin.disziplinengruppe.DGNr)=0 AND ";
		}
		// This last condition carries no trailing AND, so unlike the other collector no stripping
		// is needed. :t also requires TAktiv to be true.
		hql += "ad1.jahr=" + saison
				+ " AND ad1.disziplin.DNr=21 AND ad1.teilnehmer.TAktiv=:t";

		Query q = s.createQuery(hql);

		// The parameter is bound only when the string contains :disziplinErledigt, which is
		// exactly when disziplinErledigt is non-null.
		if (disziplinErledigt != null)
			q.setParameter("disziplinErledigt", disziplinErledigt);

		q.setParameter("t", true);

		List<AbsolvierteDisziplin> erg = q.list();

		monitor.setMaximum(2 * erg.size());

		// A TreeSet keeps only one of several records that the comparator judges equal, so data
		// can be shorter than erg.
		TreeSet<AbsolvierteDisziplin> sorter = new TreeSet<AbsolvierteDisziplin>(
				new AbsolvierteDisziplinZusatzComparator());
		sorter.addAll(erg);

		data = new AbsolvierteDisziplin[sorter.size()];
		int count = 0;
		for (AbsolvierteDisziplin ad : sorter) {
			data[count++] = ad;
			monitor.addProgress(1);
		}

		params.put("Lizenznehmer", Lizenz.getLizenznehmer());
		if (disziplinErledigt != null)
			params.put("DisziplinenErledigt", disziplinErledigt ? "erledigt"
					: "unerledigt");
		if (gruppeErledigt != null)
			params.put("GruppeErledigt", gruppeErledigt ? "erledigt"
					: "unerledigt");
		switch (geschlecht) {
		case 'm':
			params.put("Geschlecht", "männlich");
			break;
		case 'w':
			params.put("Geschlecht", "weiblich");
			break;
		default:
			params.put("Geschlecht", "alle");
		}
		// Unset age bounds are shown as "--" in the report header.
		params.put("altervon", alter_von != -1 ? alter_von : "--");
		params.put("alterbis", alter_bis != -1 ? alter_bis : "--");
		if (gruppenSelection != null)
			params.put("Gruppierung", gruppenSelection.asDisplayString());

		params.put("Einheit", "m");
		params.put("path", Data.getPATH());

		s.getTransaction().commit();
		} finally {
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

		// The name is formatted as "surname, first name"; the age is computed for the record's own
		// year.
		if (field.getName().equals("name"))
			return data[aktIndex].getTeilnehmer().getTName() + ", "
					+ data[aktIndex].getTeilnehmer().getTVorname();
		else if (field.getName().equals("alter"))
			return data[aktIndex].getTeilnehmer().getRechenalterImJahr(data[aktIndex].getJahr());
		else if (field.getName().equals("bronze"))
			return SportabzeichenLogik.formatValueForReport(data[aktIndex].getSollwert1(),
					data[aktIndex].getDisziplin().getDEinheit());
		else if (field.getName().equals("silber"))
			return SportabzeichenLogik.formatValueForReport(data[aktIndex].getSollwert2(),
					data[aktIndex].getDisziplin().getDEinheit());
		else if (field.getName().equals("gold"))
			return SportabzeichenLogik.formatValueForReport(data[aktIndex].getSollwert3(),
					data[aktIndex].getDisziplin().getDEinheit());
		else if (field.getName().equals("ergebnis")) {
			// A missing result yields an empty string rather than null, so the report cell prints
			// blank.
			if (data[aktIndex].getADErgebnis() == null)
				return "";
			return SportabzeichenLogik.formatValueForReport(data[aktIndex].getADErgebnis(),
					data[aktIndex].getDisziplin().getDEinheit());
		} else if (field.getName().equals("geschafft"))
			return data[aktIndex].isADGeschafft();
		else
			return null;
	}

	@Override
	public boolean next() throws JRException {
		if (data == null || data.length == 0)
			return false;

		// Pre-increment: the first call moves from -1 to row 0, and the call after the last row
		// returns false.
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
		// Nothing to do here
	}
}
