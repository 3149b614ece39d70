/*
 * Copies the checked participants, families, groups, exams, examiners and filters from an Access
 * file into the Hibernate database. The constructor wires the model and view together, and
 * importieren starts a worker thread. That thread reads the file's family, group and exam tables
 * into maps keyed by their old numbers, links them to the selected Teilnehmer objects, and saves
 * everything in one transaction. Selected duplicates are merged into the matching stored
 * participant instead of being inserted. On success close disposes the view and wakes any thread
 * waiting on the blocker; on failure the transaction is rolled back and the window stays open.
 */
package SVP.DataImport;

import SVP.Datenquelle.AbzArt;
import SVP.Datenquelle.AbzArtManager;
import SVP.Datenquelle.BehinderungsKlasse;
import SVP.Datenquelle.Familie;
import SVP.Datenquelle.Filter;
import SVP.Datenquelle.Gruppe;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.PruefArtManager;
import SVP.Datenquelle.Pruefer;
import SVP.Datenquelle.Pruefung;
import SVP.Datenquelle.Teilnehmer;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Tools.Data;
import SVP.Tools.Lizenz;
import SVP.Tools.StringFunktionen;

import com.healthmarketscience.jackcess.Column;
import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.RowFilter;
import com.healthmarketscience.jackcess.Table;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JOptionPane;

import org.hibernate.Session;

public class DataImportController {
	
	private DataImportView view;
	private DataImportModel model;
	/**
	 * Lock object notified by close; may be null, and then nothing is notified.
	 */
	private DataImportBlocker blocker;
	/**
	 * When true, close also shuts Hibernate down, provided HibernateUtil reports it is set up.
	 */
	private boolean shutdownHibernate;
	
	/**
	 * The view is built before the model receives the file, because setMdbFile takes the view as
	 * an argument.
	 */
	public DataImportController(DataImportBlocker blocker, File mdbFile, boolean shutdownHibernate) {
		this.blocker = blocker;
		model = new DataImportModel();
		view = new DataImportView(model, this, mdbFile.getPath());
		model.setMdbFile(mdbFile, view);
		this.shutdownHibernate = shutdownHibernate;
	}
	
	/**
	 * The import runs on a new thread, so the caller returns at once; the import button stays
	 * disabled until the run fails or the window closes.
	 */
	public void importieren() {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				view.setBtnImportEnabled(false);
				Session session = null;
				Database db = null;
				
				// Maps each GruppenNr from the file to the Gruppe built for it, so that selected
				// filters can later find their group by its old index.
				HashMap<Integer, Gruppe> gruppenMitAltemIndex = new HashMap<Integer, Gruppe>();
				// Families and groups moved onto already stored participants, collected here and
				// saved after the loop over new participants.
				ArrayList<Object> verknuepfteDuplikate = new ArrayList<Object>();
				
				try {
					// Without participant data, the whole table import is skipped and only
					// examiners and filters are handled.
					if(model.getTeilnehmerData() != null) {
						
						// Checked participants are split by TNr: those the model lists as
						// duplicates go to importDuplikate, the rest to importList; a later entry
						// with the same TNr replaces an earlier one.
						HashMap<Integer, Teilnehmer> importList = new HashMap<Integer, Teilnehmer>();
						HashMap<Integer, Teilnehmer> importDuplikate = new HashMap<Integer, Teilnehmer>();
						
						Iterator<Teilnehmer> iterator = model.getTeilnehmerData().keySet().iterator();
						while(iterator.hasNext()) {
							Teilnehmer tmp = iterator.next();
							if((boolean)model.getTeilnehmerData().get(tmp) == true) {
								if(model.getDuplikate().contains(tmp)) {
									importDuplikate.put(tmp.getTNr(), tmp);
								} else {
									importList.put(tmp.getTNr(), tmp);
								}
							}
						}
						// Opened read-only; the charset follows the file format (see DataImportModel).
						db = Database.open(model.getMdbFile(), true, true, null, null, null);
						
						view.getProgressBarImport().setMinimum(0);
						
						int is = importList.size();
						int ds = importDuplikate.size();
						int fs = db.getTable("tblFamilien").getRowCount();
						int fzs = db.getTable("tblMitgliederFamilien").getRowCount();
						int gs = db.getTable("tblGruppen").getRowCount();
						int gzs = db.getTable("tblMitgliederGruppen").getRowCount();
						int ps = db.getTable("tblPrüfungen").getRowCount();
						
						// Each loop pass adds one tick: family rows, their member rows, group
						// rows, their member rows and exam rows while reading; then families,
						// groups and exam owners while linking, and then the save loops. Example:
						// 3 families with 5 member rows, 2 groups with 4, 10 exams, 1 duplicate
						// and 7 others give 3+5+2+4+10+3+2+10+1+1+7 = 48.
						view.getProgressBarImport().setMaximum(fs + fzs + gs + gzs + ps + fs + gs + ps + ds + ds + is);
						view.getProgressBarImport().setValue(0);
						
						// Choosing No returns from inside the try, so the finally block still
						// closes the file, but close is never reached and the window stays open.
						if( is + ds > Lizenz.getMaxTeilnehmerzahl()) {
							int ret = Fehlerverarbeitung.showYesNoDialog(view, 
									"Sie wollen mehr Teilnehmer importieren, als ihre Lizenz zulässt. "
									+ "Beachten Sie, dass dadurch die Funktionen des SVP wesentlich "
									+ "eingeschränkt sind. Wollen Sie den Vorgang dennoch fortsetzen?", 
									"Lizenzverstoß");
							if(ret == JOptionPane.NO_OPTION) {
								return;
							}
						}
							
						// Family numbers map to their names, to the MNr values of their members,
						// and to the member flagged FamilienAdresse; if several members are
						// flagged, the last one read wins.
						HashMap<Integer, String> familienNamen = new HashMap<Integer, String>();
						
						HashMap<Integer, ArrayList<Integer>> familienZuordnung = new HashMap<Integer, ArrayList<Integer>>();
						HashMap<Integer, Integer> hauptmitglieder = new HashMap<Integer, Integer>();
						Map<String, Object> row;
						Iterator<Map<String, Object>> rows;
						Map<String, Object> subRow;
						Iterator<Map<String, Object>> subRows;
						
						Table tbl = null;
						tbl = db.getTable("tblFamilien");
						Table tbl2 = null;
						tbl2 = db.getTable("tblMitgliederFamilien");
					
						
						RowFilter filter;
						rows = tbl.iterator();
						int famnr;
						while(rows.hasNext()) {
							view.getProgressBarImport().setValue(view.getProgressBarImport().getValue()+1);
							row = rows.next();
							famnr = (int) row.get("FamNr");
							
							familienNamen.put(famnr, (String) row.get("FamilienName"));
							
							// Each family gets its own filtered scan of the member table,
							// selecting the rows whose FamNr equals the current number.
							filter = RowFilter.matchPattern(tbl2.getColumn("FamNr"), famnr);

							subRows = RowFilter.apply(filter, tbl2).iterator();
							while(subRows.hasNext()) {
								view.getProgressBarImport().setValue(view.getProgressBarImport().getValue()+1);
								subRow = subRows.next();
								
								if( familienZuordnung.get(famnr) == null ) {
									familienZuordnung.put(famnr, new ArrayList<Integer>());
								}
								
								familienZuordnung.get(famnr).add((int)subRow.get("MNr"));
								
								if((boolean)subRow.get("FamilienAdresse") == true) {
									hauptmitglieder.put(famnr, (int)subRow.get("MNr"));
								}
							}	
						}
						
						HashMap<Integer, String> gruppenNamen = new HashMap<Integer, String>();
						HashMap<Integer, ArrayList<Integer>> gruppenZuordnung = new HashMap<Integer, ArrayList<Integer>>();
						
						
						tbl = db.getTable("tblGruppen");
						tbl2 = db.getTable("tblMitgliederGruppen");
						
						
						int grnr;
						rows = tbl.iterator();
						while(rows.hasNext()) {
							view.getProgressBarImport().setValue(view.getProgressBarImport().getValue()+1);
							row = rows.next();
							grnr = (int) row.get("GruppenNr");
							gruppenNamen.put(grnr, (String) row.get("TeilnehmerGruppen"));
							
							filter = RowFilter.matchPattern(tbl2.getColumn("GruppenNr"), grnr);

							subRows = RowFilter.apply(filter, tbl2).iterator();
							while(subRows.hasNext()) {
								view.getProgressBarImport().setValue(view.getProgressBarImport().getValue()+1);
								subRow = subRows.next();
								
								if( gruppenZuordnung.get(grnr) == null ) {
									gruppenZuordnung.put(grnr, new ArrayList<Integer>());
								}
								
								gruppenZuordnung.get(grnr).add((int)subRow.get("MNr"));
							}
							
						}
						
						// Exams grouped by the MNr of their owner; exams whose owner is not
						// selected for import are never attached to anyone.
						HashMap<Integer, ArrayList<Pruefung>> pruefungen = new HashMap<Integer, ArrayList<Pruefung>>();
						
						tbl = db.getTable("tblPrüfungen");
						
						int mnr;
						rows = tbl.iterator();
						while(rows.hasNext()) {
							view.getProgressBarImport().setValue(view.getProgressBarImport().getValue()+1);
							row = rows.next();
							
							Pruefung tmpP = new Pruefung();
							
							// PrüfJahr is stored as text; a non-numeric value throws and rolls
							// back the whole import, unlike PrüfAnzahl below, which falls back to
							// 0.
							tmpP.setPruefJahr(Integer.parseInt((String) row.get("PrüfJahr")));
							tmpP.setPruefArt(PruefArtManager.getPruefArt((int)row.get("PrüfNr")));
							
							String tmp = (String) row.get("PrüfAnzahl");
							if(!Data.isNumeric(tmp)) {
								tmp = "0";
							}
							tmpP.setPruefAnzahl(Integer.parseInt(tmp));
							
							// An unknown AbzPrimär code falls back to the type with id 25.
							AbzArt tmpAbzArt = AbzArtManager.getAbzArt((int)row.get("AbzPrimär"));
							if(tmpAbzArt == null) {
								tmpAbzArt = AbzArtManager.getAbzArt(25);
							}
							tmpP.setAbzArt(tmpAbzArt);
							
							tmp = (String) row.get("UrkundenNr");
							if(tmp != null) {
								tmpP.setPUrkundennummer(tmp);
							}
							
							// Only one disability class is derived: a set PBehindert flag gives A,
							// anything else gives NONE.
							if(Column.toBooleanValue(row.get("PBehindert"))) {
								tmpP.setPBehinderungsKlasse(BehinderungsKlasse.A);
							} else {
								tmpP.setPBehinderungsKlasse(BehinderungsKlasse.NONE);
							}
							
							tmpP.setPGebucht(Column.toBooleanValue(row.get("Gebucht")));
							
							mnr = (int) row.get("MNr");
							if(pruefungen.get(mnr) == null) {
								pruefungen.put(mnr, new ArrayList<Pruefung>());
							}
							
							pruefungen.get(mnr).add(tmpP);
						}
						
						
						
						Familie f;
						Teilnehmer tmpT;
						Teilnehmer hauptM;
						// Each family is linked to the selected participants among its members,
						// found by TNr in importList first and importDuplikate second; unselected
						// members are left out, and the member recorded in hauptmitglieder becomes
						// the parent if found.
						for(Integer famNr : familienNamen.keySet()) {
							view.getProgressBarImport().setValue(view.getProgressBarImport().getValue()+1);
							f = new Familie();
							f.setFName(familienNamen.get(famNr));
							if(familienZuordnung.get(famNr) != null) {
								hauptM = null;
								for(Integer i : familienZuordnung.get(famNr)) {
									tmpT = null;
									for(Teilnehmer t : importList.values()) {
										if(t.getTNr() == (int)i) {
											tmpT = t;
											if(hauptmitglieder.get(famNr) != null) {
												if(tmpT.getTNr() == (int)hauptmitglieder.get(famNr)) {
													hauptM = tmpT;
												}
											}
											break;
										}
									}
									
									if(tmpT == null) {
										for(Teilnehmer t : importDuplikate.values()) {
											if(t.getTNr() == (int)i) {
												tmpT = t;
												if(hauptmitglieder.get(famNr) != null) {
													if(tmpT.getTNr() == (int)hauptmitglieder.get(famNr)) {
														hauptM = tmpT;
													}
												}
												break;
											}
										}
									}
									
									if(tmpT != null) {
										tmpT.getFamilien().add(f);
										f.getTeilnehmer().add(tmpT);
									}
								}
								
								if(hauptM != null) {
									f.setFParent(hauptM);
								}
							}
						}
						
						
						Gruppe g;
						// Groups are linked in the same way, without a parent; every group is
						// entered in gruppenMitAltemIndex, even when none of its members is
						// imported.
						for(Integer grNr : gruppenNamen.keySet()) {
							view.getProgressBarImport().setValue(view.getProgressBarImport().getValue()+1);
							g = new Gruppe();
							g.setGName(gruppenNamen.get(grNr));
							
							gruppenMitAltemIndex.put(grNr, g);
							
							if(gruppenZuordnung.get(grNr) != null) {
								for(Integer i : gruppenZuordnung.get(grNr)) {
									tmpT = null;
									for(Teilnehmer t : importList.values()) {
										if(t.getTNr() == (int)i) {
											tmpT = t;
											break;
										}
									}
									
									if(tmpT == null) {
										for(Teilnehmer t : importDuplikate.values()) {
											if(t.getTNr() == (int)i) {
												tmpT = t;
												break;
											}
										}
									}
									
									if(tmpT != null) {
										tmpT.getGruppen().add(g);
										g.getTeilnehmer().add(tmpT);
									}
								}
							}
						}
						
						Teilnehmer t;
						// Exams attach here only to participants in importList; duplicates receive
						// theirs when they are merged below.
						for(Integer mNr : pruefungen.keySet()) {
							view.getProgressBarImport().setValue(view.getProgressBarImport().getValue()+1);
							t = null;
							
							for(Teilnehmer tmp : importList.values()) {
								if(tmp.getTNr() == (int)mNr) {
									t = tmp;
									break;
								}
							}
							
							if(t != null) { 
								if(pruefungen.get(mNr) != null) {
									t.getPruefungen().addAll(pruefungen.get(mNr));
									for(Pruefung p : pruefungen.get(mNr)) {
										p.setTeilnehmer(t);
									}
								}
							}
							
						}
						
						// All saves from here up to the commit share one transaction, so any
						// exception undoes all of them.
						session = HibernateUtil.getSessionFactory().openSession();
						session.beginTransaction();
						
						
						// Bei Duplikaten die Prüfungen, Familien und Gruppen an den vorhandenen Teilnehmer hängen
						for(Object tmp : importDuplikate.values().toArray()) {
							t = (Teilnehmer) tmp; 
							// Removing the entry means the imported copy is never saved as a new
							// participant; only its links move to the stored one.
							importDuplikate.remove(t.getTNr());
							// The stored match is found by first name, last name and the birth
							// date text from StringFunktionen; uniqueResult throws if more than
							// one row matches.
							tmpT = (Teilnehmer) session.createQuery("from Teilnehmer WHERE TVorname=:vorname"
									+ " AND TName=:name AND TGebDat='"
									+ StringFunktionen.getDateString(t.getTGebDat()) + "'"
									)
									.setParameter("vorname", t.getTVorname())
									.setParameter("name", t.getTName())
									.uniqueResult();
							
							// In each family and group, the imported copy is swapped for the
							// stored participant, including the family parent; these objects are
							// saved later from verknuepfteDuplikate.
							for(Familie f1 : t.getFamilien()) {
								f1.getTeilnehmer().remove(t);
								f1.getTeilnehmer().add(tmpT);
								tmpT.getFamilien().add(f1);
								if(f1.getFParent() == t) {
									f1.setFParent(tmpT);
								}
								verknuepfteDuplikate.add(f1);
							}
							for(Gruppe g1 : t.getGruppen()) {
								g1.getTeilnehmer().remove(t);
								g1.getTeilnehmer().add(tmpT);
								tmpT.getGruppen().add(g1);
								verknuepfteDuplikate.add(g1);
							}
							
							// Exams go to the stored participant and are saved right away.
							if(pruefungen.get(t.getTNr()) != null) {
								for(Pruefung p : pruefungen.get(t.getTNr())) {
									tmpT.getPruefungen().add(p);
									p.setTeilnehmer(tmpT);
									session.save(p);
								}
							}
							
							view.getProgressBarImport().setValue(view.getProgressBarImport().getValue()+1);
						}
						
						
						for(Teilnehmer t1 : importDuplikate.values()) {
							if(pruefungen.get(t1.getTNr()) != null) {
								t1.getPruefungen().addAll(pruefungen.get(t1.getTNr()));
							}
							
							session.save(t1);
							
							for(Familie f1 : t1.getFamilien()) {
								session.save(f1);
							}
							for(Gruppe g1 : t1.getGruppen()) {
								session.save(g1);
							}
							for(Pruefung p1 : t1.getPruefungen()) {
								session.save(p1);
							}
							
							view.getProgressBarImport().setValue(view.getProgressBarImport().getValue()+1);
						}
						
					
						// Each new participant is saved with its families (each family's parent
						// first), its groups and its exams; an object shared by several
						// participants is passed to save once per owner.
						for(Teilnehmer t1 : importList.values()) {
							session.save(t1);
							for(Familie f1 : t1.getFamilien()) {
								if(f1.getFParent() != null) {
									session.save(f1.getFParent());
								}
								session.save(f1);
							}
							for(Gruppe g1 : t1.getGruppen()) {
								session.save(g1);
							}
							for(Pruefung p1 : t1.getPruefungen()) {
								session.save(p1);
							}
							
							view.getProgressBarImport().setValue(view.getProgressBarImport().getValue()+1);
						}
					}	
					
					for(Object tmp : verknuepfteDuplikate) {
						session.save(tmp);
					}
					
					if(model.getPrueferData() != null) {
						Pruefer p;
						ArrayList<String> kuerzel = new ArrayList<String>();
						// Suffix counter: it stays 1 for a Kürzel not seen before and is reset to
						// 1 after each renaming.
						int i = 1;
						for(Object tmp : model.getPrueferData().keySet()) {
							p = (Pruefer) tmp;
							
							// Doppelte Kürzel durch eine angehängte Nummer eindeutig machen
							if( kuerzel.contains( p.getPKuerzel() )) {
								// Example: the Kürzel AB, AB, AB become AB, AB2, AB3; the third
								// tries AB2, finds it taken and moves on to AB3.
								do {
									i++;
								} while ( kuerzel.contains( p.getPKuerzel() + i ));
							}
							
							if(i > 1) {
								kuerzel.add( p.getPKuerzel() + i );
								p.setPKuerzel( p.getPKuerzel() + i );
								i = 1;
							} else {
								kuerzel.add( p.getPKuerzel() );
							}
								
							// The Leer replacement runs after the uniqueness step, so a second
							// empty Kürzel becomes 2 instead of Leer.
							if(p.getPName() == null || p.getPName().isEmpty()) {
								p.setPName("Leer");
							}
							
							if(p.getPKuerzel() == null || p.getPKuerzel().isEmpty()) {
								p.setPKuerzel("Leer");
							}
							
							// Every examiner gets the renaming above, but only the checked ones
							// are saved.
							if((boolean)model.getPrueferData().get(p) == true) {
								session.saveOrUpdate(p);
							}
							view.getProgressBarImport().setValue(view.getProgressBarImport().getValue()+1);
						} 
						
					}
					
					if(model.getFilterData() != null) {
						Filter f;
						Gruppe g;

						for(Object tmp : model.getFilterData().keySet()) {
							f = (Filter) tmp;
							
							if((boolean)model.getFilterData().get(f) == true) {
								// A filter whose old group index is not -1 is linked to the group
								// built from that GruppenNr, and that group is saved first; if no
								// such group was read, the filter is saved without it.
								if(f.getOldGroupIndex() != -1) {			
									g = gruppenMitAltemIndex.get(f.getOldGroupIndex());
									
									if(g != null) {
										session.saveOrUpdate(g);
										f.getGruppen().add(gruppenMitAltemIndex.get(f.getOldGroupIndex()));
									} 
								}

								session.saveOrUpdate(f);
							}
							view.getProgressBarImport().setValue(view.getProgressBarImport().getValue()+1);
						} 
						
					}
					session.getTransaction().commit();
				} catch(Exception ex) {
					Fehlerverarbeitung.logError("Fehler beim Import von Daten.", 
							"SVP.DataImport.DataImportController", 
							"importieren()", 
							ex);
					Fehlerverarbeitung.showErrorMessage(view, 
							"Beim Importieren der Daten ist ein Fehler aufgetreten. Der Vorgang wird zurückgesetzt.", 
							"Fehler beim Import");
					// session is still null when the failure happens before it is opened, for
					// example while reading the file.
					if(session != null) {
						session.getTransaction().rollback();
					}
					// Resetting the progress and re-enabling the button lets the user try again;
					// close is skipped, so the window stays open.
					view.getProgressBarImport().setValue(0);
					view.setBtnImportEnabled(true);
					return;
				} finally {
					// Runs on every exit, including the license No and the error return.
					try {
						if(session != null) {
							session.close();
						}
						if(db != null) {
							db.close();
						}
					} catch(Exception ex) {
						Fehlerverarbeitung.logError("Datenbankverbindungen konnten nicht ordnungsgemäß geschlossen werden.", 
								"SVP.DataImport.DataImportController", 
								"importieren()", 
								ex);
					}
				}
				// Reached only after a successful commit.
				close();
			}
		};
		
		new Thread(r).start();
	}
	
	/**
	 * Disposes the window, wakes one thread waiting on the blocker, and shuts Hibernate down if
	 * asked to; it is public and can also be called outside the import thread.
	 */
	public void close() {
		view.dispose();
		if(blocker != null) {
			// notify may only be called while holding the blocker's monitor.
			synchronized(blocker) {
				blocker.notify();
			}
		}
		if(shutdownHibernate) {
			if(HibernateUtil.isSetup()) {
				HibernateUtil.close();
			}
		}
	}
	
	
}
