/*
 * Builds one report row per active participant, holding up to 15 results with one column per
 * selected discipline, for the season year taken from the settings. sammleDaten reads the filters
 * and runs one query per discipline, restricted by group, age and gender. It places each result in
 * a per-participant array at that discipline's column, then sorts the participants by name into
 * data. The swimming-proof discipline takes a separate path: proofs are loaded through
 * SportabzeichenLogik and turned into unsaved AbsolvierteDisziplin entries. getFieldValue decodes
 * the column index from the last two characters of a field name, and next() moves the shared
 * cursor.
 */
package SVP.Berichte;

import SVP.Datenquelle.AbsolvierteDisziplin;
import SVP.Datenquelle.Disziplin;
import SVP.Datenquelle.DisziplinZusatzWrapper;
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
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Sammelt Daten für die Gesamtübersicht individuell
 */
public class GesamtuebersichtIndividuellSammler implements DatenSammler {

	private Map<String, Object> params=null;
	/**
	 * One row per participant with 15 columns; an empty column means no result for that
	 * discipline.
	 */
	private Object[][] data;
	/** die Saison der Zeilen, für das Alter */
	private int jahr;
	/**
	 * -2 until data is collected and -1 afterwards, so the first next() selects row 0.
	 */
	int aktIndex=-2;

	/** Wertet die übergebenen Filter aus und sammelt die Daten der gewählten Disziplinen
	 * @param filter: HashMap<FilterKriterien, Object> mit Disziplinen, Gruppierung, Alter und Geschlecht
	 * @param monitor: ProgressDialog zur Fortschrittsanzeige
	 * @return Anzahl der gesammelten Datensätze
	 */
	public int sammleDaten(HashMap<FilterKriterien, Object> filter, ProgressDialog monitor) {
		params=new HashMap<String, Object>();

		//Filter setzen und andere Parameter:
		Disziplin[] disziplinen=null;
		MultiSelectionFilter<Gruppe>.Selection gruppenSelection=null;
		// -1 marks an unset age bound; the 'a' below marks no gender restriction.
		int alter_von=-1;
		int alter_bis=-1;
		char geschlecht='a';
		// No year filter is read here; the season (setting "saison") is always used.
		jahr=Integer.parseInt(EinstellungenManager.get("saison", "2017"));

		if (filter!=null) {
			if (filter.containsKey(FilterKriterien.Disziplinen)) {
				Object tmp=filter.get(FilterKriterien.Disziplinen);
				if (tmp instanceof Object[]) {
					Object[] tmpArray=(Object[])tmp;
					// Disciplines beyond the first 15 are dropped, matching the 15 result slots
					// per participant.
					int max=tmpArray.length<=15?tmpArray.length:15;	//Nur max 15 Disziplinen
					disziplinen=new Disziplin[max];
					for (int i=0;i<max;i++) {
						disziplinen[i]=(Disziplin)tmpArray[i];
						params.put("disziplin"+i, disziplinen[i].toString());
						// A discipline without a discipline group gets nwsfN true and an empty
						// group label.
						if (disziplinen[i].getDisziplinengruppe()!=null) {	//Normale Disziplinen:
							params.put("gruppe"+i, "Gr "+disziplinen[i].getDisziplinengruppe().getDGNr());
							params.put("nwsf"+i, false);
						} else {									//Dummy-Disziplin für NWSF:
							params.put("gruppe"+i, "");
							params.put("nwsf"+i, true);
						}
					}
				}
			}
			if (filter.containsKey(FilterKriterien.Gruppierung)) {
				Object tmp=filter.get(FilterKriterien.Gruppierung);
				if (tmp instanceof MultiSelectionFilter.Selection) gruppenSelection=(MultiSelectionFilter.Selection)tmp;
			}
			if (filter.containsKey(FilterKriterien.Alter)) {
				Object tmp=filter.get(FilterKriterien.Alter);
				// Only an int array of exactly two values sets the age range; anything else leaves
				// both bounds unset.
				if (tmp instanceof int[]&&((int[])tmp).length==2) {
					alter_von=((int[])tmp)[0];
					alter_bis=((int[])tmp)[1];
				}
			}
			if (filter.containsKey(FilterKriterien.Geschlecht)) {
				Object tmp=filter.get(FilterKriterien.Geschlecht);
				if (tmp instanceof Character) geschlecht=(Character)tmp;
			}
		}

		//Daten sammeln:
		Session s=HibernateUtil.getSessionFactory().openSession();
		try {
		s.beginTransaction();

		// Each optional condition ends in AND, so the fixed clause appended last completes the
		// WHERE part. hql filters results and nwsfQuery filters swimming proofs, both with the
		// same participant conditions.
		String hql="FROM AbsolvierteDisziplin WHERE ";				//Gefiltert durch Gruppierung, Alter und Geschlecht von Teilnehmer
		String nwsfQuery=SportabzeichenLogik.getNWSFQuery()+" WHERE ";
		if (gruppenSelection!=null&&!gruppenSelection.getSelectedValues().isEmpty()) {
			String tnrs=FilterManager.getCombinedGroupIdsAsString(s, gruppenSelection);
			if (tnrs!=null) {
				hql+="teilnehmer.TNr IN ("+tnrs+") AND ";
				nwsfQuery+="nwsf.teilnehmer.TNr IN ("+tnrs+") AND ";
			} else {
				// A group selection that yields no participant numbers makes both queries return
				// nothing.
				hql+="1=0 AND ";
				nwsfQuery+="1=0 AND ";
			}
		}
		if (alter_von!=-1) {
			// Lower age bound: the participant must be born no later than the year jahr minus
			// alter_von. With alter_von 10 and alter_bis 12, birth years from jahr-12 to jahr-10
			// pass, which is an age (jahr minus birth year) of 10 to 12.
			hql+="teilnehmer.TGebDat<='"+(jahr-alter_von)+"-12-31' AND ";
			nwsfQuery+="nwsf.teilnehmer.TGebDat<='"+(jahr-alter_von)+"-12-31' AND ";
		}
		if (alter_bis!=-1) {
			hql+="teilnehmer.TGebDat>='"+(jahr-alter_bis)+"-01-01' AND ";
			nwsfQuery+="nwsf.teilnehmer.TGebDat>='"+(jahr-alter_bis)+"-01-01' AND ";
		}
		if (geschlecht=='w'||geschlecht=='m') {
			hql+="teilnehmer.TGeschl='"+geschlecht+"' AND ";
			nwsfQuery+="nwsf.teilnehmer.TGeschl='"+geschlecht+"' AND ";
		}
		// dnr is set per discipline in the loop; t and a restrict both queries to active
		// participants.
		hql+="jahr="+jahr+" AND disziplin.DNr=:dnr AND teilnehmer.TAktiv=:t";
		nwsfQuery+="nwsf.teilnehmer.TAktiv=:a";

		Query q=null;
		AbsolvierteDisziplin ad;
		HashMap<Teilnehmer, AbsolvierteDisziplin[]> tmpData=new HashMap<Teilnehmer, AbsolvierteDisziplin[]>();
		int dCount=0;
		// The maximum grows as each discipline's result count becomes known, and once more by the
		// participant count before sorting.
		monitor.setMaximum(0);
		// dCount is the discipline's column, the same index used in the disziplinN, gruppeN and
		// nwsfN parameters.
		for (Disziplin d : disziplinen) {
			List<AbsolvierteDisziplin> erg;

			//NWSF Spezialbehandlung:
			if (d.getDName().equals("Nachweis der Schwimmfertigkeit")) {
				erg=new LinkedList<AbsolvierteDisziplin>();
				HashMap<Teilnehmer, Integer> nachweisGueltigBis=new HashMap<Teilnehmer, Integer>();	//Gültig-bis-Jahr des neuesten gültigen Nachweises je Teilnehmer
				HashMap<Teilnehmer, Integer> nachweisJahr=new HashMap<Teilnehmer, Integer>();			//Jahr dieses Nachweises
				// Each row holds the participant, the proof year and the valid-until year, in that
				// order.
				List<Object[]> nachweise=s.createQuery(nwsfQuery).setParameter("a", true).list();
				Integer tmpJahr;
				for (Object[] array : nachweise) {
					//Teilnehmern, die einen gültigen NWSF haben, diesen zuweisen:
					tmpJahr=nachweisGueltigBis.get((Teilnehmer)array[0]);
					// Every participant with any proof gets an entry that starts at 0, so
					// participants with only expired proofs still get a column entry with result
					// 0.
					if (tmpJahr==null) {
						nachweisGueltigBis.put((Teilnehmer)array[0], 0);
						nachweisJahr.put((Teilnehmer)array[0], 0);
						tmpJahr=0;
					}
					// A proof counts only if it is valid through jahr; among those, the one with
					// the latest valid-until year wins.
					if ((Integer)array[2]>=jahr&&(Integer)array[2]>tmpJahr) {
						nachweisGueltigBis.put((Teilnehmer)array[0],(Integer)array[2]);
						nachweisJahr.put((Teilnehmer)array[0],(Integer)array[1]);
					}
				}
				for (Teilnehmer t : nachweisGueltigBis.keySet()) {
					//Erzeuge einen dummy AbsolvierteDisziplin-Eintrag:
					AbsolvierteDisziplin tmpAD=new AbsolvierteDisziplin();
					tmpAD.setTeilnehmer(t);
					tmpAD.setDisziplin(d);
					// Packs both years into one number as year*10000 plus valid-until, so a proof
					// from year Y valid until Y+4 becomes Y*10000+Y+4.
					tmpAD.setADErgebnis(nachweisJahr.get(t)*10000.0+nachweisGueltigBis.get(t));
					erg.add(tmpAD);

				}
				params.put("printZusatz"+dCount, false);
			}

			else {	//Keine NWSF:
				// Only a wrapper whose extra value is "alle" takes all extra values and sets
				// printZusatz, so the report prints each result's extra value. Any other extra
				// value restricts ADZusatz to that value.
				if (d instanceof DisziplinZusatzWrapper) {
					DisziplinZusatzWrapper dzw=(DisziplinZusatzWrapper)d;
					if (!dzw.getZusatz().equals("alle")) {
						q=s.createQuery(hql+" AND ADZusatz=:zusatz");
						q.setParameter("zusatz", dzw.getZusatz());
					}
					else {
						q=s.createQuery(hql);
						params.put("printZusatz"+dCount, true);
					}

				}
				else  {
					q=s.createQuery(hql);
					params.put("printZusatz"+dCount, false);
				}
				q.setParameter("dnr", d.getDNr());
				q.setParameter("t", true);
				erg=q.list();
			}
			monitor.setMaximum(monitor.getMaximum()+erg.size());
			for (Iterator<AbsolvierteDisziplin> it=erg.iterator();it.hasNext();) {
				ad=it.next();
				// Results are keyed by participant; a later result for the same participant and
				// discipline overwrites the earlier one in that column.
				AbsolvierteDisziplin[] ads=tmpData.get(ad.getTeilnehmer());	//Enthält alle bisher zu einem Teilnehmer gefundenen AbsolvierteDisziplins
				if (ads==null) {
					ads=new AbsolvierteDisziplin[15];
					tmpData.put(ad.getTeilnehmer(), ads);
				}
				ads[dCount]=ad;
				monitor.addProgress(1);
			}
			dCount++;
		}

		//Daten umsortieren und in das data-Array speichern
		data=new Object[tmpData.size()][15];
		int index=0;
		AbsolvierteDisziplin[] ads;
		// Participants are ordered by TeilnehmerNameComparator.
		TreeSet<Teilnehmer> sortedTeilnehmer=new TreeSet<Teilnehmer>(new TeilnehmerNameComparator());
		sortedTeilnehmer.addAll(tmpData.keySet());
		monitor.setMaximum(monitor.getMaximum()+sortedTeilnehmer.size());
		for (Teilnehmer t : sortedTeilnehmer) {
			ads=tmpData.get(t);
			// Copies all 15 slots, including empty ones, so each column keeps its discipline
			// index.
			for (int i=0;i<15;i++) data[index][i]=ads[i];
			index++;
			monitor.addProgress(1);
		}

		//Parameter einfügen:
		params.put("Lizenznehmer", Lizenz.getLizenznehmer());
		switch (geschlecht) {
		case 'm' : params.put("Geschlecht", "männlich"); break;
		case 'w' : params.put("Geschlecht", "weiblich"); break;
		default  : params.put("Geschlecht", "alle"); break;
		}
		// Unset bounds appear as "--" in the report.
		params.put("altervon", (alter_von!=-1)?alter_von:"--");
		params.put("alterbis", (alter_bis!=-1)?alter_bis:"--");
		// Without a group selection the Gruppierung parameter stays unset.
		if (gruppenSelection!=null) params.put("Gruppierung", gruppenSelection.asDisplayString());
		s.getTransaction().commit();
		} finally {
			// This also runs after an exception, rolling back an open transaction before the
			// session closes.
			if (s.getTransaction().isActive()) s.getTransaction().rollback();
			s.close();
		}
		// Reached only on success.
		aktIndex=-1;
		return data.length;
	}



	/**
	 * @see SVP.Berichte.DatenSammler#exitTask(java.awt.Window)
	 */
	public void exitTask(Window parent) {}

	/**
	 * @see SVP.Berichte.DatenSammler#getFieldValue(net.sf.jasperreports.engine.JRField)
	 */
	public Object getFieldValue(JRField field) throws JRException {
		if (data==null||data.length==0) return null;
		Teilnehmer t=null;
		AbsolvierteDisziplin ad;
		// Every row comes from at least one result, so the participant is taken from the first
		// filled column.
		for (int i=0;i<15;i++) {	//Basistdaten vom ersten, vorhandenen Eintrag holen:
			ad=(AbsolvierteDisziplin)data[aktIndex][i];
			if (ad!=null) {
				t=ad.getTeilnehmer();
				break;
			}
		}
		if (t==null) return null;
		if (field.getName().equals("name")) return t.getTName()+", "+t.getTVorname();
		else if (field.getName().equals("alter")) return t.getRechenalterImJahr(jahr);
		else {											//die Ergebnis-Daten der Disziplinen:
			// Field names end in the two-digit column, so gold03 reads column 3. bronze, silber
			// and gold show that discipline's first, second and third target value, formatted with
			// its unit.
			if (field.getName().startsWith("bronze")) {
				int i=Integer.parseInt(field.getName().substring(field.getName().length()-2));
				ad=(AbsolvierteDisziplin)data[aktIndex][i];
				if (ad!=null) return SportabzeichenLogik.formatValueForReport(ad.getSollwert1(),ad.getDisziplin().getDEinheit());
			} else if (field.getName().startsWith("silber")) {
				int i=Integer.parseInt(field.getName().substring(field.getName().length()-2));
				ad=(AbsolvierteDisziplin)data[aktIndex][i];
				if (ad!=null) return SportabzeichenLogik.formatValueForReport(ad.getSollwert2(),ad.getDisziplin().getDEinheit());
			} else if (field.getName().startsWith("gold")) {
				int i=Integer.parseInt(field.getName().substring(field.getName().length()-2));
				ad=(AbsolvierteDisziplin)data[aktIndex][i];
				if (ad!=null) return SportabzeichenLogik.formatValueForReport(ad.getSollwert3(),ad.getDisziplin().getDEinheit());
			} else if (field.getName().startsWith("ergebnis")) {
				int i=Integer.parseInt(field.getName().substring(field.getName().length()-2));
				ad=(AbsolvierteDisziplin)data[aktIndex][i];
				if (ad!=null) return SportabzeichenLogik.formatValueForReport(ad.getADErgebnis(),ad.getDisziplin().getDEinheit());
			} else if (field.getName().startsWith("nwsf")) {
				// Swimming-proof fields format the packed result the same way as ergebnis fields.
				int i=Integer.parseInt(field.getName().substring(field.getName().length()-2));
				ad=(AbsolvierteDisziplin)data[aktIndex][i];
				if (ad!=null) return SportabzeichenLogik.formatValueForReport(ad.getADErgebnis(),ad.getDisziplin().getDEinheit());
			} else if (field.getName().startsWith("zusatz")) {
				int i=Integer.parseInt(field.getName().substring(field.getName().length()-2));
				ad=(AbsolvierteDisziplin)data[aktIndex][i];
				if (ad!=null) return ad.getADZusatz();
			}
		}

		// Unknown fields and empty columns give null.
		return null;
	}

	/**
	 * @see SVP.Berichte.DatenSammler#next()
	 */
	public boolean next() throws JRException {
		// Returns false without moving when nothing was collected.
		if (data==null||data.length==0) return false;
		aktIndex++;
		if (aktIndex<data.length) return true;
		else return false;
	}

	/**
	 * @see SVP.Berichte.DatenSammler#getParameter()
	 */
	public Map<String, Object> getParameter() {
		return params;
	}

	/**
	 * This collector exposes neither raw data nor additional data; both getters return null.
	 */
	public Object getData() {
		return null;
	}

	public Object[] getAddData() {
		return null;
	}


}
