/*
 * Gathers the completed-discipline entries of the current season for a single-discipline report.
 * sammleDaten reads the filter map, builds an HQL query from the criteria that are present, sorts
 * the result into an array and fills the report parameters. The object then serves as a report
 * data source: next() advances a cursor over that array and getFieldValue() reads the current
 * entry, while getData() hands the same array to an exporter. sammleDaten must run before the
 * cursor methods, since it fills data and resets the cursor.
 */
package SVP.Berichte;

import SVP.Datenquelle.AbsolvierteDisziplin;
import SVP.Datenquelle.Disziplin;
import SVP.Datenquelle.DisziplinZusatzWrapper;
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

public class EinzelneDisziplinenSammler implements DatenSammler {

	/**
	 * Rebuilt on every sammleDaten call and null before the first one.
	 */
	private Map<String, Object> params = null;
	/**
	 * Sorted result shared by the report cursor and getData().
	 */
	private AbsolvierteDisziplin[] data;
	/**
	 * sammleDaten sets this to -1, so the first next() moves it to index 0.
	 */
	int aktIndex = -2;
	
	@Override
	public int sammleDaten(HashMap<FilterKriterien, Object> filter, ProgressDialog monitor) {
		params = new HashMap<String, Object>();
		Disziplin disziplin = null;
		String zusatz = null;
		MultiSelectionFilter<Gruppe>.Selection gruppenSelection = null;
		int alter_von = -1;
		int alter_bis = -1;
		char geschlecht = 'a'; // a - alle, m - maennlich, w - weiblich
		Boolean disziplinErledigt = null;
		Boolean gruppeErledigt = null;
		boolean printZusatz = false;
		
		if (filter != null) {
			if (filter.containsKey(FilterKriterien.Disziplinen)) {
				Object value = filter.get(FilterKriterien.Disziplinen);
				if (value instanceof Object[]) {
					// A DisziplinZusatzWrapper sets the addition, and its value "alle" lifts that
					// restriction and turns on printing of the addition column. The first
					// Disziplin found ends the loop, so any wrapper placed after it is never read.
					for (Object element : (Object[]) value) {
						if (element instanceof DisziplinZusatzWrapper) {
							zusatz = ((DisziplinZusatzWrapper) element).getZusatz();
							if (zusatz.equals("alle")) {
								zusatz = null;
								printZusatz = true;
							}
						}
						if (element instanceof Disziplin) {
							disziplin = (Disziplin) element;
							break;
						}
					} 
				}
			}
			
			if (filter.containsKey(FilterKriterien.Gruppierung)) {
				Object value = filter.get(FilterKriterien.Gruppierung);
				if (value instanceof MultiSelectionFilter.Selection) gruppenSelection = (MultiSelectionFilter.Selection) value;
			}
			
			if (filter.containsKey(FilterKriterien.Alter)) {
				Object value = filter.get(FilterKriterien.Alter);
				if (value instanceof int[]) {
					// Only a two-element array counts; anything else leaves both bounds at -1,
					// which means no age limit.
					if (((int[]) value).length == 2) {
						alter_von = ((int[]) value)[0];
						alter_bis = ((int[]) value)[1];
					}
				}
			}

			if (filter.containsKey(FilterKriterien.Geschlecht)) {
				Object value = filter.get(FilterKriterien.Geschlecht);
				if (value instanceof Character) {
					// Only 'm' or 'w' narrow the query later; any other character acts like
					// "alle".
					geschlecht = (char)value;
				}
			}
			
			if (filter.containsKey(FilterKriterien.DisziplinenErledigt)) {
				Object value = filter.get(FilterKriterien.DisziplinenErledigt);
				if (value instanceof Boolean) {
					disziplinErledigt = (Boolean) value;
				}
			}
			
			if (filter.containsKey(FilterKriterien.GruppeErledigt)) {
				Object value = filter.get(FilterKriterien.GruppeErledigt);
				if (value instanceof Boolean) {
					gruppeErledigt = (Boolean) value;
				}
			}
		}

		// Neue Session starten
		Session s = HibernateUtil.getSessionFactory().openSession();
		try {
		// Transaktion starten
		s.beginTransaction();
		// Das Jahr ist die Saison (Einstellung "saison"), wie im Hauptmenü.
		int saison = Integer.parseInt(EinstellungenManager.get("saison", "2017"));
		// Every optional condition ends with " AND ", and the fixed year and active conditions
		// close the string, so the WHERE clause stays valid even when no filter is set.
		String hql = "FROM AbsolvierteDisziplin ad1 WHERE ";
		if (disziplin != null) hql += "ad1.disziplin.DNr="+disziplin.getDNr()+" AND ";
		if (zusatz != null) hql += "ad1.ADZusatz=:zusatz AND ";
		if (gruppenSelection != null && !gruppenSelection.getSelectedValues().isEmpty()) {
			// A null id list adds "1=0", which matches nothing, so an unresolvable group selection
			// yields an empty report rather than all participants.
			String tnrs = FilterManager.getCombinedGroupIdsAsString(s, gruppenSelection);
			if (tnrs != null) {
				hql += "ad1.teilnehmer.TNr IN (" + tnrs + ") AND ";
			} else hql += "1=0 AND ";
		}
		// Age goes by birth year: alter_von 10 keeps anyone born by 31 Dec of saison-10,
		// alter_bis 12 anyone born from 1 Jan of saison-12.
		if (alter_von != -1) hql += "ad1.teilnehmer.TGebDat<='" + (saison-alter_von) + "-12-31' AND ";
		if (alter_bis != -1) hql += "ad1.teilnehmer.TGebDat>='" + (saison-alter_bis) + "-01-01' AND ";
		if (geschlecht == 'w' || geschlecht == 'm') hql += "ad1.teilnehmer.TGeschl='" + geschlecht + "' AND ";
		if (disziplinErledigt != null) {
			// Asking for unfinished entries also matches a null ADGeschafft, so entries that were
			// never evaluated count as not done.
			if (disziplinErledigt) hql += "ad1.ADGeschafft=:disziplinErledigt AND ";
			else hql += "(ad1.ADGeschafft IS NULL OR ad1.ADGeschafft=:disziplinErledigt) AND ";
		}
		if (gruppeErledigt != null) {
			// The subquery counts completed entries of the same participant, year and discipline
			// group. With ">0" it keeps entries whose group already has a success; with "=0" it
			// keeps entries whose group has none.
			if (gruppeErledigt) hql += "(SELECT COUNT(*) FROM AbsolvierteDisziplin ad2 WHERE ad2.teilnehmer.TNr=ad1.teilnehmer.TNr AND ad2.jahr=ad1.jahr AND ad2.ADGeschafft=:t AND ad2.disziplin.disziplinengruppe.DGNr=ad1.disziplin.disziplinengruppe.DGNr)>0 AND ";
			else hql += "(SELECT COUNT(*) FROM AbsolvierteDisziplin ad2 WHERE ad2.teilnehmer.TNr=ad1.teilnehmer.TNr AND ad2.jahr=ad1.jahr AND ad2.ADGeschafft=:t AND ad2.disziplin.disziplinengruppe.DGNr=ad1.disziplin.disziplinengruppe.DGNr)=0 AND ";
		}
		hql += "ad1.jahr="+saison+" AND ad1.teilnehmer.TAktiv=:t";
		Query q = s.createQuery(hql);
		if (zusatz != null) q.setParameter("zusatz", zusatz);
		if (disziplinErledigt != null) q.setParameter("disziplinErledigt", disziplinErledigt );
		// t binds true both for the active check and for ADGeschafft inside the group subquery.
		q.setParameter("t", true);
		List<AbsolvierteDisziplin> erg = q.list();

		// Only one unit per copied entry is added in this method.
		monitor.setMaximum(50+2*erg.size());	// Fortschrittsbalkenlaenge festlegen
		// The TreeSet orders entries by the comparator and keeps just one of any entries that
		// compare equal, so data can be shorter than erg.
		TreeSet<AbsolvierteDisziplin> sorter = new TreeSet<AbsolvierteDisziplin>(new AbsolvierteDisziplinZusatzComparator());
		for(AbsolvierteDisziplin ad : erg) {	// doppeltes Durchlaufen
			sorter.add(ad);
		} 
		data = new AbsolvierteDisziplin[sorter.size()];
		int count = 0;
		for(AbsolvierteDisziplin ad : sorter) {	// doppeltes Durchlaufen
			data[count++] = ad;
			monitor.addProgress(1);
		}
		
		// report spezifische Objekte speichern
		params.put("path", Data.getPATH());
		params.put("Lizenznehmer", Lizenz.getLizenznehmer());
		if (disziplinErledigt != null) params.put("DisziplinenErledigt", disziplinErledigt ? "erledigt" : "unerledigt");
		if (gruppeErledigt != null) params.put("GruppeErledigt", gruppeErledigt ? "erledigt" : "unerledigt");
		switch (geschlecht) {
			case 'm' : params.put("Geschlecht", "männlich"); break;
			case 'w' : params.put("Geschlecht", "weiblich"); break;
			default : params.put("Geschlecht", "alle");
		}
		// Unset bounds are shown as "--", so these values are either an Integer or a String.
		params.put("altervon", alter_von!=-1 ? alter_von : "--");
		params.put("alterbis", alter_bis!=-1 ? alter_bis : "--");
		
		// The addition appears in parentheses only when a specific one was chosen, for example
		// "Name (Zusatz)"; with "alle" only the name is shown.
		if(zusatz!=null) params.put("Disziplin", disziplin.getDName() + " (" + zusatz + ")");
		else params.put("Disziplin", disziplin.getDName());
		params.put("Disziplinengruppe", disziplin.getDisziplinengruppe().getDGName());
		params.put("PrintZusatz", printZusatz);
		if(gruppenSelection != null) params.put("Gruppierung", gruppenSelection.asDisplayString());
		params.put("Einheit", disziplin.getDEinheit());
		params.put("path", Data.getPATH());

		s.getTransaction().commit();
		} finally {
			// Runs when commit was not reached because of an exception, so the open transaction is
			// undone before the session closes; after a successful commit it is no longer active.
			if (s.getTransaction().isActive()) s.getTransaction().rollback();
			s.close();
		}

		// The cursor is reset only after a successful collection.
		aktIndex = -1;
		return data.length;
	}

	@Override
	public Map<String, Object> getParameter() {
		return params;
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
	public Object getFieldValue(JRField field) throws JRException {
		// Without collected rows, every field resolves to null.
		if (data == null || data.length == 0) return null;
		
		if (field.getName().equals("name")) return data[aktIndex].getTeilnehmer().getTName() + ", " + data[aktIndex].getTeilnehmer().getTVorname();
		// Age is computed for the entry's own year, whereas the spreadsheet export calls
		// getRechenalter() without a year.
		if (field.getName().equals("alter")) return data[aktIndex].getTeilnehmer().getRechenalterImJahr(data[aktIndex].getJahr());
		// bronze, silber and gold map to Sollwert1, 2 and 3, formatted with the discipline's unit.
		if (field.getName().equals("bronze")) return SportabzeichenLogik.formatValueForReport(data[aktIndex].getSollwert1(), data[aktIndex].getDisziplin().getDEinheit());
		if (field.getName().equals("silber")) return SportabzeichenLogik.formatValueForReport(data[aktIndex].getSollwert2(), data[aktIndex].getDisziplin().getDEinheit());
		if (field.getName().equals("gold")) return SportabzeichenLogik.formatValueForReport(data[aktIndex].getSollwert3(), data[aktIndex].getDisziplin().getDEinheit());
		// Returned as a Boolean, which may be null.
		if (field.getName().equals("geschafft")) return data[aktIndex].isADGeschafft();
		if (field.getName().equals("zusatz")) return data[aktIndex].getADZusatz();
		return null;
	}

	@Override
	public boolean next() throws JRException {
		if (data == null || data.length == 0) return false;
		// The pre-increment takes -1 to 0 on the first call. Past the last element it returns
		// false and leaves aktIndex at data.length, e.g. 3 for three rows.
		if ((++aktIndex) < data.length) return true;
		return false;
	}
	
	@Override
	public void exitTask(Window parent) {}

}
