/*
 * Collects the rows of a per-participant result list report. sammleDaten turns the filter map into
 * one HQL query over absolved disciplines of one year, sorts the hits into the data array and
 * builds the participant list. It then loads, per participant, the latest test before that year,
 * the TVA entries grouped into nested data sources, and the best current proof record. The report
 * engine walks data through next() and getFieldValue(), which look up these side maps by the
 * current row's participant. sammleDaten must run first, since it sets the cursor to -1 and fills
 * every map the field lookup reads.
 */
package SVP.Berichte;

import SVP.Datenquelle.AbsolvierteDisziplin;
import SVP.Datenquelle.FilterManager;
import SVP.Datenquelle.Gruppe;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Pruefung;
import SVP.Datenquelle.Teilnehmer;
import SVP.Datenquelle.TeilnehmerVerbandsabzeichen;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.AbsolvierteDisziplinTeilnehmerComparator;
import SVP.Helper.FilterKriterien;
import SVP.Helper.MultiSelectionFilter;
import SVP.Helper.ProgressDialog;
import SVP.Helper.TeilnehmerNameComparator;
import SVP.Helper.TeilnehmerVerbandsabzeichenTeilnehmerComparator;
import SVP.Tools.Data;
import SVP.Tools.Lizenz;
import SVP.Tools.SportabzeichenLogik;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.hibernate.Query;
import org.hibernate.Session;

public class ErgebnisListenTeilnehmerSammler implements MailSupportDatenSammler {
		
		/**
		 * Report parameters; null until sammleDaten runs, then holds licensee, year and path.
		 */
		private Map<String, Object> params = null;
		
		/**
		 * Rows in comparator order; aktIndex points into this array while the report is filled.
		 */
		private AbsolvierteDisziplin[] data;
		private HashMap<Teilnehmer, String> letztePruefungen;
		/**
		 * Cursor into data: -2 before any collection, -1 after sammleDaten so the first next()
		 * lands on index 0.
		 */
		int aktIndex = -2;
		/**
		 * Per participant, the chosen proof record encoded as startYear*10000+validUntilYear, or
		 * 0.0 when none is still valid in the report year.
		 */
		private HashMap<Teilnehmer, Double> nachweise;
		/**
		 * Nested TVA data source per participant, present only for participants with TVA entries
		 * in the report year.
		 */
		private HashMap<Teilnehmer, ErgebnislisteTeilnehmerTVASammler> abzeichen;
		/**
		 * Distinct participants of the rows, sorted by name; its size is the page count
		 * anzahlSeitenPruefen expects.
		 */
		private List<Teilnehmer> teilnehmer;
	
		@Override
		public int sammleDaten(HashMap<FilterKriterien, Object> filter, ProgressDialog monitor) {
			
			params = new HashMap<String, Object>();
			
			// Defaults mean no restriction (null, -1 or 'a'); each is overwritten only when its
			// filter entry exists and has the expected type, otherwise the entry is ignored.
			MultiSelectionFilter<Gruppe>.Selection gruppenSelection = null;
			int alter_von = -1;
			int alter_bis = -1;
			char geschlecht = 'a';
			Boolean pruefungGeschafft = null;
			int pruefJahr = -1;
			Boolean aktiv = null;
			// The report year defaults to Data.AKT_JAHR and also anchors the age bounds below.
			int jahr = Data.AKT_JAHR;
			Boolean disziplinDurchgefuehrt = null;
			Boolean disziplinErledigt = null;
			Boolean gruppeErledigt = null;
			int tnr = -1;
			String selektion = null;
			
			//Filter behandeln
			if (filter != null) {
				if (filter.containsKey(FilterKriterien.Gruppierung)) {
					Object tmp = filter.get(FilterKriterien.Gruppierung);
					if (tmp instanceof MultiSelectionFilter.Selection) {
						gruppenSelection = (MultiSelectionFilter.Selection)tmp;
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
				if (filter.containsKey(FilterKriterien.Alter)) {
					Object tmp = filter.get(FilterKriterien.Alter);
					// The age range is taken only as exactly two ints: lower age, then upper age.
					if (tmp instanceof int[] && ((int[])tmp).length == 2) {
						alter_von = ((int[])tmp)[0];
						alter_bis = ((int[])tmp)[1];
					}
				}
				if (filter.containsKey(FilterKriterien.Geschlecht)) {
					Object tmp = filter.get(FilterKriterien.Geschlecht);
					if (tmp instanceof Character) {
						geschlecht = (Character)tmp;
					}
				}
				if (filter.containsKey(FilterKriterien.DisziplinenDurchgefuehrt)) {
					Object tmp = filter.get(FilterKriterien.DisziplinenDurchgefuehrt);
					if (tmp instanceof Boolean) {
						disziplinDurchgefuehrt = (Boolean)tmp;
					}
				}
				if (filter.containsKey(FilterKriterien.DisziplinenErledigt)) {
					Object tmp = filter.get(FilterKriterien.DisziplinenErledigt);
					if (tmp instanceof Boolean) {
						disziplinErledigt = (Boolean)tmp;
					}
				}
				if (filter.containsKey(FilterKriterien.GruppeErledigt)) {
					Object tmp = filter.get(FilterKriterien.GruppeErledigt);
					if (tmp instanceof Boolean) {
						gruppeErledigt = (Boolean)tmp;
					}
				}
				// The passed/failed test criterion applies only when both the flag and its year
				// are present.
				if (filter.containsKey(FilterKriterien.Pruefung) && filter.containsKey(FilterKriterien.PruefungJahr)) {
					Object tmp = filter.get(FilterKriterien.Pruefung);
					if (tmp instanceof Boolean) {
						pruefungGeschafft = (Boolean)tmp;
					}
					tmp = filter.get(FilterKriterien.PruefungJahr);
					if (tmp instanceof Integer) {
						pruefJahr = (Integer)tmp;
					}
				}
				if (filter.containsKey(FilterKriterien.Aktiv)) {
					Object tmp = filter.get(FilterKriterien.Aktiv);
					if (tmp instanceof Boolean) {
						aktiv = (Boolean)tmp;
					}
				}
				if (filter.containsKey(FilterKriterien.Teilnehmer)) {
					Object tmp = filter.get(FilterKriterien.Teilnehmer);
					if (tmp instanceof Teilnehmer) {
						tnr = ((Teilnehmer)tmp).getTNr();
					}
				}
			}
			
			//Query bauen
			Session s = HibernateUtil.getSessionFactory().openSession();
			try {
			s.beginTransaction();
			// Each optional criterion appends a condition ending in AND, so the mandatory year
			// clause at the end always closes the WHERE chain.
			String hql = "FROM AbsolvierteDisziplin ad1 WHERE ";
			if (gruppenSelection != null && !gruppenSelection.getSelectedValues().isEmpty()) {
				// FilterManager resolves the group selection into participant numbers; null means
				// the chosen groups have no members.
				String tnrs = FilterManager.getCombinedGroupIdsAsString(s, gruppenSelection);
				if (tnrs != null) {
					hql += "ad1.teilnehmer.TNr IN (" + tnrs + ") AND ";
				} else { //Nur Gruppen ohne Teilnehmer! --> 1=0 --> keine Ergebnisse
					// An always-false condition, so the query returns no rows instead of silently
					// dropping the group filter.
					hql += "1=0 AND ";
				}
			}
			if (selektion != null) {
				hql += "ad1.teilnehmer.TSelektion=:selektion AND ";
			}
			if (alter_von != -1) {
				// Birth-date bounds derive from the report year: with alter_von 10 and alter_bis
				// 12, birth dates must lie from the first day of year jahr-12 to the last day of
				// year jahr-10, i.e. participants turning 10 to 12 in that year.
				hql += "ad1.teilnehmer.TGebDat<='" + (jahr - alter_von) + "-12-31' AND ";
			}
			if (alter_bis != -1) {
				hql += "ad1.teilnehmer.TGebDat>='" + (jahr - alter_bis) + "-01-01' AND ";
			}
			// Only 'w' or 'm' restrict the sex; the default 'a' or any other character adds no
			// condition.
			if (geschlecht == 'w' || geschlecht == 'm') {
				hql += "ad1.teilnehmer.TGeschl='" + geschlecht + "' AND ";
			}
			// Passed means a Pruefung row in pruefJahr whose type is not number 4; failed means no
			// such row exists.
			if (pruefungGeschafft != null && pruefJahr != -1) {
				if (pruefungGeschafft) {
					hql += "ad1.teilnehmer.TNr IN (SELECT teilnehmer.TNr FROM Pruefung WHERE PruefJahr="+pruefJahr+
							" AND pruefArt.PruefArtNr<>4) AND ";
				} else {
					hql += "ad1.teilnehmer.TNr NOT IN (SELECT teilnehmer.TNr FROM Pruefung WHERE PruefJahr="+pruefJahr+
							" AND pruefArt.PruefArtNr<>4) AND ";
				}
			}
			if (aktiv != null) {
				hql += "ad1.teilnehmer.TAktiv=:aktiv AND ";
			}
			if (disziplinDurchgefuehrt != null) {
				if (disziplinDurchgefuehrt) {
					hql += "ad1.ADErgebnis IS NOT NULL AND ";
				} else {
					hql += "ad1.ADErgebnis IS NULL AND ";
				}
			}
			if (disziplinErledigt != null) {
				if (disziplinErledigt) {
					hql += "ad1.ADGeschafft=:disziplinErledigt AND ";
				} else {
					// "Not done" also includes rows whose ADGeschafft is still null.
					hql += "(ad1.ADGeschafft IS NULL OR ad1.ADGeschafft=:disziplinErledigt) AND ";
				}
			}
			if (tnr != -1) {
				hql += "ad1.teilnehmer.TNr="+tnr+" AND ";
			}
			// Filters rows by whether the participant has at least one passed discipline in the
			// same discipline group and year, counted by a correlated subquery.
			if (gruppeErledigt != null) {
				if (gruppeErledigt) {
					hql += "(SELECT COUNT(*) FROM AbsolvierteDisziplin ad2 WHERE ad2.teilnehmer.TNr=ad1.teilnehmer.TNr " +
							"AND ad2.jahr=ad1.jahr AND ad2.ADGeschafft=:t AND " +
							"ad2.disziplin.disziplinengruppe.DGNr=ad1.disziplin.disziplinengruppe.DGNr)>0 AND ";
						//Für die eine Gruppe gibt es mindestens einen geschafften Eintrag
				} else {
					hql += "(SELECT COUNT(*) FROM AbsolvierteDisziplin ad2 WHERE ad2.teilnehmer.TNr=ad1.teilnehmer.TNr " +
							"AND ad2.jahr=ad1.jahr AND ad2.ADGeschafft=:t AND " +
							"ad2.disziplin.disziplinengruppe.DGNr=ad1.disziplin.disziplinengruppe.DGNr)=0 AND ";
						//Für die eine Gruppe gibt es keinen geschafften Eintrag
				}
			}
			hql += "ad1.jahr="+jahr;
			
			// Each named parameter is bound exactly when its placeholder was appended above, since
			// the two must match for the query to run.
			Query q = s.createQuery(hql);
			if (selektion != null) {
				q.setParameter("selektion", selektion);
			}
			if (disziplinErledigt != null) {
				q.setParameter("disziplinErledigt", disziplinErledigt);
			}
			if (aktiv != null) {
				q.setParameter("aktiv", aktiv);
			}
			if (gruppeErledigt != null) {
				q.setParameter("t", true);
			}
			
			List<AbsolvierteDisziplin> erg = q.list();
			// Progress is sized for two passes over the hits and resized after the test query.
			monitor.setMaximum(2*erg.size());
			
			// The TreeSet orders rows for the report; rows the comparator deems equal are kept
			// once, so data may be shorter than erg.
			TreeSet<AbsolvierteDisziplin> sorter = new TreeSet<AbsolvierteDisziplin>(new AbsolvierteDisziplinTeilnehmerComparator());
			sorter.addAll(erg);
			this.data = new AbsolvierteDisziplin[sorter.size()];
			int count = 0;
			
			this.teilnehmer = new LinkedList<Teilnehmer>();
			StringBuilder tnrList = new StringBuilder();
			String prefix = "";
			
			for (AbsolvierteDisziplin ad : sorter) {
				this.data[count++] = ad;
				// The first occurrence of each participant adds it to the list and to the
				// comma-separated number list used by the follow-up queries.
				if (!teilnehmer.contains(ad.getTeilnehmer())) {
					this.teilnehmer.add(ad.getTeilnehmer());
					tnrList.append(prefix).append(ad.getTeilnehmer().getTNr());
					prefix = ", ";
				}
				monitor.addProgress(1);
			}
			
			Collections.sort(teilnehmer, new TeilnehmerNameComparator());
			
			// For every participant, fetches the tests of their latest year before the report
			// year, again ignoring type 4; this query is not limited to the listed participants.
			List<Pruefung> l = s.createQuery("FROM Pruefung p WHERE PruefJahr=" +
				"(SELECT MAX(PruefJahr) FROM Pruefung WHERE teilnehmer.TNr=p.teilnehmer.TNr AND pruefArt.PruefArtNr<>4 AND PruefJahr<"+jahr+")").list();
			monitor.setMaximum(this.data.length + l.size());
			this.letztePruefungen = new HashMap<Teilnehmer, String>();
			// If a participant has several tests in that year, the last one read overwrites the
			// earlier text.
			for (Pruefung p : l) {
				this.letztePruefungen.put(p.getTeilnehmer(), p.getPruefJahr() + " - " + p.getAbzArt().toString(p.getPruefAnzahl()) + " - Anzahl: " + p.getPruefAnzahl());
				monitor.addProgress(1);
			}
			
			this.abzeichen = new HashMap<Teilnehmer, ErgebnislisteTeilnehmerTVASammler>();
			// TVA entries are loaded when there are participants, and skipped only when both the
			// discipline-done and group-done filters are explicitly false.
			if (tnrList.length() > 0 &&
					(disziplinErledigt == null || disziplinErledigt || 
						gruppeErledigt == null || gruppeErledigt)) {
				
				hql = "FROM TeilnehmerVerbandsabzeichen WHERE " +
						"jahr="+jahr+" AND teilnehmer.TNr IN ("+tnrList.toString()+") ORDER BY teilnehmer.TNr";
				
				q = s.createQuery(hql);
				List<TeilnehmerVerbandsabzeichen> tvas = q.list();
				//Manuelle Zuordnung der TVA's zu den Teilnehmern
				TreeSet<TeilnehmerVerbandsabzeichen> tvasOrdered = new TreeSet<TeilnehmerVerbandsabzeichen>(new TeilnehmerVerbandsabzeichenTeilnehmerComparator());
				tvasOrdered.addAll(tvas);
				
				ArrayList<TeilnehmerVerbandsabzeichen> tmpTVAList = null;
				int aktTNr = -1;
				// Groups consecutive entries by participant number; each change of number stores
				// the finished run as a nested data source, so entries of one participant merge
				// only if the comparator places them next to each other.
				for (TeilnehmerVerbandsabzeichen tva : tvasOrdered) {
					if (aktTNr != tva.getTeilnehmer().getTNr()) {
						if (tmpTVAList != null) {
							if (tmpTVAList.size() > 0) {
								TeilnehmerVerbandsabzeichen[] tmpTVAArray = new TeilnehmerVerbandsabzeichen[tmpTVAList.size()];
								this.abzeichen.put(tmpTVAList.get(0).getTeilnehmer(), 
										new ErgebnislisteTeilnehmerTVASammler(tmpTVAList.toArray(tmpTVAArray)));
							}
						}
						tmpTVAList = new ArrayList<TeilnehmerVerbandsabzeichen>();
						aktTNr = tva.getTeilnehmer().getTNr();
					}
					tmpTVAList.add(tva);
				}
				// Stores the last run, which the loop itself never closes.
				if (tmpTVAList != null && tmpTVAList.size() > 0) {
					TeilnehmerVerbandsabzeichen[] tmpTVAArray = new TeilnehmerVerbandsabzeichen[tmpTVAList.size()];
					this.abzeichen.put(tmpTVAList.get(0).getTeilnehmer(), 
							new ErgebnislisteTeilnehmerTVASammler(tmpTVAList.toArray(tmpTVAArray)));
				}
			}
			
			this.nachweise = new HashMap<Teilnehmer, Double>();
			if (tnrList.length() > 0) {
				HashMap<Teilnehmer, Integer> nachweisGueltigBis = new HashMap<Teilnehmer, Integer>();
				HashMap<Teilnehmer, Integer> nachweisJahr = new HashMap<Teilnehmer, Integer>();
				// Proof records arrive newest year first as rows of participant, year and
				// valid-until year.
				hql = SportabzeichenLogik.getNWSFQuery() + " WHERE nwsf.teilnehmer.TNr IN ("+tnrList.toString()+") ORDER BY YEAR(nwsf.PruefDatum) DESC";
				List<Object[]> nachweisListe = s.createQuery(hql).list();
				for (Object[] array : nachweisListe) {
					Teilnehmer tmpTeilnehmer = (Teilnehmer)array[0];
					Integer tmpJahr = nachweisGueltigBis.get(tmpTeilnehmer);
					// The first record of a participant seeds zero values, so every participant
					// with any record gets an entry even if none qualifies.
					if (tmpJahr == null) {
						nachweisGueltigBis.put(tmpTeilnehmer, 0);
						nachweisJahr.put(tmpTeilnehmer, 0);
						nachweise.put(tmpTeilnehmer, 0.0);
						tmpJahr = 0;
					}
					int nwsfJahr = (Integer)array[1];
					int nwsfJahrBis = (Integer)array[2];
					// A record wins if it is still valid in the report year and valid longer than
					// the best so far; e.g. with report year 5, a record from year 3 valid to 6
					// replaces one valid to 5 and is stored as 3*10000+6 = 30006.
					if (nwsfJahrBis >= jahr && nwsfJahrBis > tmpJahr) {
						nachweisGueltigBis.put(tmpTeilnehmer, nwsfJahrBis);
						nachweisJahr.put(tmpTeilnehmer, nwsfJahr);
						nachweise.put(tmpTeilnehmer, (double)nwsfJahr*10000.0+nwsfJahrBis);
					}
				}
			}
			
			params.put("Lizenznehmer", Lizenz.getLizenznehmer());
			params.put("Jahr", jahr);
			params.put("path", Data.getPATH());
			
			// Committing before the finally block means the rollback there runs only when an
			// exception skipped the commit.
			s.getTransaction().commit();
			} finally {
				if (s.getTransaction().isActive()) s.getTransaction().rollback();
				s.close();
			}
			// Resets the cursor so the report starts before the first row.
			aktIndex = -1;
			return data.length;
		}

		@Override
		public Map<String, Object> getParameter() {
			return params;
		}

		@Override
		public Object getFieldValue(JRField field) throws JRException {
			// Without rows every field is null; otherwise data[aktIndex] requires that next() has
			// returned true.
			if (data == null || data.length == 0) return null;
			AbsolvierteDisziplin ad = data[aktIndex];
			// Field names must match the report's field definitions; unknown names yield null.
			if (field.getName().equals("teilnehmer")) {
				return ad.getTeilnehmer();
			} else if (field.getName().equals("letztePruefung")) {
				return letztePruefungen.get(ad.getTeilnehmer());
			} else if (field.getName().equals("gruppe")) {
				return ad.getDisziplin().getDisziplinengruppe().getDGNr();
			} else if (field.getName().equals("disziplin")) {
				return ad.toString();
			} else if (field.getName().equals("bronze")) {
				return SportabzeichenLogik.formatValueForReport(ad.getSollwert1(),ad.getDisziplin().getDEinheit());
			} else if (field.getName().equals("silber")) {
				return SportabzeichenLogik.formatValueForReport(ad.getSollwert2(),ad.getDisziplin().getDEinheit());
			} else if (field.getName().equals("gold")) {
				return SportabzeichenLogik.formatValueForReport(ad.getSollwert3(),ad.getDisziplin().getDEinheit());
			} else if (field.getName().equals("ergebnis")) {
				return SportabzeichenLogik.formatValue(ad.getADErgebnis(),ad.getDisziplin().getDEinheit());
			} else if (field.getName().equals("geschafft")) {
				return ad.isADGeschafft();
			} else if (field.getName().equals("abzeichen")) {
				// Returns the participant's nested TVA data source, or null when none was built.
				return abzeichen.get(ad.getTeilnehmer());
			} else if (field.getName().equals("nwsf")) {
				// A participant without any proof record has no entry in nachweise, so null
				// reaches the formatter.
				return SportabzeichenLogik.formatValueForReport(nachweise.get(data[aktIndex].getTeilnehmer()),"NWSFJahr");
			}
			return null;
		}

		@Override
		public boolean next() throws JRException {
			// Advances the cursor; returns false once past the last row or when nothing was
			// collected.
			if (data == null || data.length == 0) return false;
			aktIndex++;
			if (aktIndex < data.length) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public Object getData() {
			return this.data;
		}

		@Override
		public Object[] getAddData() {
			return null;
		}

		@Override
		public void exitTask(Window parent) {
		}

		@Override
		public List<Teilnehmer> getTeilnehmer() {
			return this.teilnehmer;
		}

		@Override
		public void anzahlSeitenPruefen(Window parent, int anzahlSeiten) {
			// The report is expected to print exactly one page per participant, so any other page
			// count triggers the warning.
			if (anzahlSeiten != this.teilnehmer.size()) {
				Fehlerverarbeitung.showWarningMessage(parent,
						"Es konnten nicht alle Datensätze vollständig auf jeweils eine einzelne Seite gedruckt werden. Bitte prüfen Sie den Bericht, um Druckfehler (z.B. beim zweiseitigen Druck) zu vermeiden.",
						"Mehr als eine Seite je Datensatz");
			}
		}

	}
