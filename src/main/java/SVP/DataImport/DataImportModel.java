package SVP.DataImport;

import SVP.Datenquelle.BehinderungsKlasse;
import SVP.Datenquelle.Filter;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Pruefer;
import SVP.Datenquelle.Teilnehmer;
import SVP.Datenquelle.TeilnehmerManager;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.Formatter;

import com.healthmarketscience.jackcess.Column;
import com.healthmarketscience.jackcess.CursorBuilder;
import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.Table;
import com.healthmarketscience.jackcess.UnsupportedCodecException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Model einer {@link DataImportView} im Falle des Imports aus einer .mdb-Datei
 * Führt das Parsen der .mdb anhand eines {@link CursorBuilder} aus
 * 
 * Die Daten werden als {@link HashMap} bereitgestellt
 *
 */
public class DataImportModel {
	/**
	 * Zum Import ausgewählte Teilnehmer
	 */
	private HashMap<Teilnehmer, Boolean> data;
	private HashMap<Pruefer, Boolean> prueferData;
	private ArrayList<Teilnehmer> duplikate;
	private File mdbFile;
	private HashMap<Filter, Boolean> filterData;

	static {
		// Alte Data.mdb (Access 97) ohne eigenen Zeichensatz als ISO-8859-1 lesen; Dateien ab Access 2000 tragen Unicode
		System.setProperty("com.healthmarketscience.jackcess.charset.VERSION_3", "ISO-8859-1");
	}

	/**
	 * Konstruktor des Models
	 */
	public DataImportModel() {
	}

	/**
	 * Ermittelt die zum Import ausgewählten Teilnehmer
	 * 
	 * @return zum Import ausgewählte Teilnehmer
	 */
	public HashMap<Teilnehmer, Boolean> getTeilnehmerData() {
		return data;
	}

	/**
	 * Ermittelt die zum Import ausgewählten Prüfer
	 * 
	 * @return zum Import ausgewählte Prüfer
	 */
	public HashMap<Pruefer, Boolean> getPrueferData() {
		return prueferData;
	}

	/**
	 * Ermittelt die zum Import ausgewählten Filter
	 * 
	 * @return zum Import ausgewählte Filter
	 */
	public HashMap<Filter, Boolean> getFilterData() {
		return filterData;
	}

	/**
	 * Liest die Teilnehmer- und Prüferdaten sowie Filter aus der ausgewählten Datendatei (.mdb) aus und bereitet sie zum Import vor
	 * Wird in einem eigenen Thread ausgeführt
	 * 
	 * @param file Verweis auf die Datendatei
	 * @param view Referenz auf die View für das UserInterfacing
	 */
	public void setMdbFile(File file, final DataImportView view) {
		Runnable task = new Runnable() {
			public void run() {
				// Without braces this condition guards only the next call. Everything below runs
				// even when view is null.
				if (view != null)
					view.setBtnImportEnabled(false);
					// Initialisierung der zum Import vorbereiteten Daten
					data = new HashMap<>();
					duplikate = new ArrayList<>();
					prueferData = new HashMap<>();
					filterData = new HashMap<>();
					// zu verwendende Datendatei
					mdbFile = file;
					// Referenz auf die Database und die Tabellen in der Datendatei
					Database db = null;
					Table tTeilnehmer;
					Table tPruefer;
					Table tFilter;
					// Standarddatum (01.01.1900) für nicht lesbare Geburtsdaten
					Calendar c = GregorianCalendar.getInstance();
					// Month is zero-based, so 0 is January. Only the date fields are set, so
					// stdDate keeps the current time of day.
					c.set(1900, 0, 1);
					Date stdDate = c.getTime();
					CursorBuilder cb;
					// Collects participants with at least one unreadable field so they can be
					// listed to the user after the run.
					HashSet<Teilnehmer> dataParseErrorList = new HashSet<Teilnehmer>();
					try {
						try {
							// Database öffnen, Zeichensatz nach Dateiformat (siehe oben), alle anderen Parameter auf null
							db = Database.open(mdbFile, true, true, null, null, null);
						} catch (UnsupportedCodecException ex) {
							Fehlerverarbeitung.showErrorMessage(view, "Die angegebene Data.mdb konnte nicht geöffnet werden. "
									+ "Bitte stellen Sie sicher, dass die Datei über die Datensicherungsfunktion im alten SVP erstellt wurde. "
									+ "Sie finden die Datensicherung im alten SVP unter \"Dienstprogramme\", \"Datensicherung\".", "Falsches Format");
							// The finally block still runs here, but db is null. The import button
							// stays disabled and no parse warning is shown.
							return;
						} catch (IOException ex) {
							Fehlerverarbeitung.showErrorMessage(view, "Die angegebene Data.mdb konnte nicht geöffnet werden. "
									+ "Bitte stellen Sie sicher, dass die Datei über die Datensicherungsfunktion im alten SVP erstellt wurde. "
									+ "Sie finden die Datensicherung im alten SVP unter \"Dienstprogramme\", \"Datensicherung\".", "Falsches Format");
							return;
						}
						// Tabellen ermitteln
						tTeilnehmer = db.getTable("tblMitglieder");
						tPruefer = db.getTable("tblPrüfer");
						tFilter = db.getTable("tblMitgliederFilter");
						if (view != null) {
							view.getProgressBarLesen().setMinimum(0);
							view.getProgressBarLesen().setValue(0);
							// Each row of all three tables advances the bar by one, so the bar
							// reaches its maximum after the last filter row.
							view.getProgressBarLesen().setMaximum((tPruefer.getRowCount() + tTeilnehmer.getRowCount() + tFilter.getRowCount()));
						}
						// Nacheinander Teilnehmer-, Prüfer- und Filterdaten einlesen
						cb = new CursorBuilder(tTeilnehmer);
						cb.beforeFirst();
						Iterator<Map<String, Object>> iterator = cb.toCursor().iterator();
						while (iterator.hasNext()) {
							// einzulesender Datensatz
							Map<String, Object> row = iterator.next();
							Teilnehmer tmp = new Teilnehmer();
							Object o = null; // für Identifikation des zuletzt ausgelesenen Objekts, falls eines
							// Lesen der Daten in den tmp-Teilnehmer mit graceful errorhandling
							try {
								// TNr lesen
								o = row.get("MNr");
								// The cast needs an Integer value. Any other type throws
								// ClassCastException, which is logged and the row is marked.
								if (o != null)
									tmp.setTNr((int) o);
							} catch (Exception ex) {
								Fehlerverarbeitung.logError("Daten konnten nicht importiert werden. " + o, "SVP.DataImport.DataImportModel", "setMdbFile", ex);
								dataParseErrorList.add(tmp);
							}
							try {
								// Nachname lesen
								o = row.get("MName");
								if (o == null)
									throw new Exception("Kein Nachname angegeben");
								tmp.setTName((String) o);
							} catch (Exception ex) {
								Fehlerverarbeitung.logError("Daten konnten nicht importiert werden. " + o, "SVP.DataImport.DataImportModel", "setMdbFile", ex);
								tmp.setTName("FehlerBeiImport");
								dataParseErrorList.add(tmp);
							}
							try {
								// Vornamen lesen
								o = row.get("MVorname");
								if (o == null)
									throw new Exception("Kein Vorname angegeben");
								tmp.setTVorname((String) o);
							} catch (Exception ex) {
								Fehlerverarbeitung.logError("Daten konnten nicht importiert werden. " + o, "SVP.DataImport.DataImportModel", "setMdbFile", ex);
								tmp.setTVorname("FehlerBeiImport");
								dataParseErrorList.add(tmp);
							}
							try {
								// PLZ lesen
								o = row.get("MPlz");
								// The postal code is stored as text and parsed to int, so leading
								// zeros are lost ("01067" becomes 1067). Non-numeric text throws
								// NumberFormatException and the row is marked.
								if (o != null)
									tmp.setTPlz(Integer.parseInt((String) o));
							} catch (Exception ex) {
								Fehlerverarbeitung.logError("Daten konnten nicht importiert werden. " + o, "SVP.DataImport.DataImportModel", "setMdbFile", ex);
								dataParseErrorList.add(tmp);
							}
							try {
								// Straße lesen
								o = row.get("MStraße");
								if (o != null)
									tmp.setTStrasse((String) o);
							} catch (Exception ex) {
								Fehlerverarbeitung.logError("Daten konnten nicht importiert werden. " + o, "SVP.DataImport.DataImportModel", "setMdbFile", ex);
								dataParseErrorList.add(tmp);
							}
							try {
								// Ort lesen
								o = row.get("MOrt");
								if (o != null)
									tmp.setTOrt((String) o);
							} catch (Exception ex) {
								Fehlerverarbeitung.logError("Daten konnten nicht importiert werden. " + o, "SVP.DataImport.DataImportModel", "setMdbFile", ex);
								dataParseErrorList.add(tmp);
							}
							try {
								// Telefon lesen
								o = row.get("MTel");
								if (o != null)
									tmp.setTTel((String) o);
							} catch (Exception ex) {
								Fehlerverarbeitung.logError("Daten konnten nicht importiert werden. " + o, "SVP.DataImport.DataImportModel", "setMdbFile", ex);
								dataParseErrorList.add(tmp);
							}
							try {
								// Geschlecht lesen
								o = row.get("Msex");
								if (o != null) {
									String geschl = (String) o;
									// Only the first character is kept, lowercased: "M" becomes
									// 'm'. An empty string leaves the gender unset.
									if (geschl.length() > 0)
										tmp.setTGeschl(geschl.toLowerCase().charAt(0));
								}
							} catch (Exception ex) {
								Fehlerverarbeitung.logError("Daten konnten nicht importiert werden. " + o, "SVP.DataImport.DataImportModel", "setMdbFile", ex);
								dataParseErrorList.add(tmp);
							}
							try {
								// GebDat lesen
								o = row.get("MGeb");
								if (o == null)
									throw new Exception("Kein Geburtsdatum angegeben");
								tmp.setTGebDat((Date) o);
							} catch (Exception ex) {
								Fehlerverarbeitung.logError("Daten konnten nicht importiert werden. " + o, "SVP.DataImport.DataImportModel", "setMdbFile", ex);
								tmp.setTGebDat(stdDate);
								dataParseErrorList.add(tmp);
							}
							try {
								// Aktiv lesen
								o = row.get("MAktiv");
								if (o != null)
									tmp.setTAktiv(Column.toBooleanValue(o));
							} catch (Exception ex) {
								Fehlerverarbeitung.logError("Daten konnten nicht importiert werden. " + o, "SVP.DataImport.DataImportModel", "setMdbFile", ex);
								dataParseErrorList.add(tmp);
							}
							try {
								// Behindert lesen
								o = row.get("MBehindert");
								// A null or false value gives NONE. Only a true value gives class
								// A.
								if (o != null && Column.toBooleanValue(o))
									tmp.setTBehinderungsKlasse(BehinderungsKlasse.A);
								else
									tmp.setTBehinderungsKlasse(BehinderungsKlasse.NONE);
							} catch (Exception ex) {
								Fehlerverarbeitung.logError("Daten konnten nicht importiert werden. " + o, "SVP.DataImport.DataImportModel", "setMdbFile", ex);
								dataParseErrorList.add(tmp);
							}
							try {
								// Memo lesen
								o = row.get("MMemo");
								if (o != null)
									tmp.setTMemo((String) o);
							} catch (Exception ex) {
								Fehlerverarbeitung.logError("Daten konnten nicht importiert werden. " + o, "SVP.DataImport.DataImportModel", "setMdbFile", ex);
								dataParseErrorList.add(tmp);
							}
							try {
								// Email lesen
								o = row.get("MEmail");
								if (o != null)
									tmp.setTEmail((String) o);
							} catch (Exception ex) {
								Fehlerverarbeitung.logError("Daten konnten nicht importiert werden. " + o, "SVP.DataImport.DataImportModel", "setMdbFile", ex);
								dataParseErrorList.add(tmp);
							}
							// füge gelesenen Teilnehmer der Liste hinzu
							data.put(tmp, true);
							// Duplicates are checked only when the Hibernate setup is complete.
							// Otherwise the list stays empty.
							if (HibernateUtil.isSetup() && TeilnehmerManager.teilnehmerExists(tmp)) {
								duplikate.add(tmp);
							}
							if (view != null) {
								view.getProgressBarLesen().setValue((view.getProgressBarLesen().getValue() + 1));
							}
						}
						// Prüferdaten einlesen
						cb = new CursorBuilder(tPruefer);
						cb.beforeFirst();
						iterator = cb.toCursor().iterator();
						// There is no per-field error handling here. A non-String value throws
						// ClassCastException, which the outer handler reports. The database is
						// still closed and the remaining rows are skipped.
						while (iterator.hasNext()) {
							Map<String, Object> row = iterator.next();
							Pruefer tmpPruefer = new Pruefer();
							tmpPruefer.setPName((String) row.get("PName"));
							tmpPruefer.setPKuerzel((String) row.get("PKürzel"));
							tmpPruefer.setPNummer((String) row.get("PNummer"));
							prueferData.put(tmpPruefer, true);
							if (view != null) {
								view.getProgressBarLesen().setValue((view.getProgressBarLesen().getValue() + 1));
							}
						}

						// Filterdaten einlesen
						cb = new CursorBuilder(tFilter);
						cb.beforeFirst();
						iterator = cb.toCursor().iterator();
						// Zähler für Ersatznamen von Filtern ohne Namen
						int fNameErsatz = 1;
						while (iterator.hasNext()) {
							Map<String, Object> row = iterator.next();
							Filter tmpFilter = new Filter();
							Object o = row.get("Filtername");
							if (o != null) {
								String tmpS = (String) o;
								tmpFilter.setfName(tmpS);
							} else {
								tmpFilter.setfName("Filter" + fNameErsatz++);
							}
							o = row.get("Aktiv");
							if (o != null) {
								// The value must be a Byte. Values other than 2 or 3 leave the
								// active flag at the Filter default.
								byte i = (byte) o;
								// 2 = aktiv, 3 = inaktiv
								if (i == 2)
									tmpFilter.setAktiv(true);
								else if (i == 3)
									tmpFilter.setAktiv(false);
							}
							o = row.get("AlterVon");
							if (o != null) {
								String tmp = (String) o;
								// A missing value and an empty string both map to -1. Non-numeric
								// text throws NumberFormatException, which is not caught here.
								if (tmp.isEmpty())
									tmpFilter.setAlter_Von(-1);
								else
									tmpFilter.setAlter_Von(Integer.parseInt(tmp));
							} else {
								tmpFilter.setAlter_Von(-1);
							}
							o = row.get("AlterBis");
							if (o != null) {
								String tmp = (String) o;
								if (tmp.isEmpty())
									tmpFilter.setAlter_Bis(-1);
								else
									tmpFilter.setAlter_Bis(Integer.parseInt(tmp));
							} else {
								tmpFilter.setAlter_Bis(-1);
							}
							o = row.get("sex");
							if (o != null) {
								byte i = (byte) o;
								// Values outside 1 to 3 leave the gender unset. Only a missing
								// value defaults to 'a'.
								if (i == 1)
									// both
									tmpFilter.setGeschlecht('a');
								else if (i == 2)
									// male
									tmpFilter.setGeschlecht('m');
								else if (i == 3)
									// female
									tmpFilter.setGeschlecht('w');
							} else {
								tmpFilter.setGeschlecht('a');
							}
							o = row.get("Gruppe");
							if (o != null) {
								// The cast needs an Integer value.
								tmpFilter.setOldGroupIndex((int) o);
							}
							o = row.get("Select");
							if (o != null) {
								tmpFilter.setSelektion((String) o);
							}
							filterData.put(tmpFilter, true);
							if (view != null) {
								view.getProgressBarLesen().setValue((view.getProgressBarLesen().getValue() + 1));
							}
						}
						if (view != null) {
							// The button is re-enabled only when all three tables were read
							// without an exception.
							view.setBtnImportEnabled(true);
							view.requestTableDataChanged();
							view.repaint();
						}
					} catch (IOException | RuntimeException e) {
						Fehlerverarbeitung.showErrorDialog(null, "SVP.DataImport.DataImportModel", "setMdbFile()", "Beim lesen der Data.mdb ist ein Fehler aufgetreten.", e);
					} finally {
						try {
							if (db != null) {
								db.close();
							}
						} catch (IOException e) {
							Fehlerverarbeitung.logWarning("Datenbankverbindung konnte nicht ordnungsgemäß geschlossen werden.", "SVP.Installation.InstallationController", "btnWeiterClick",
									e);
						}
					}
					// This runs after a read error too, listing the participants read before the
					// failure.
					if (dataParseErrorList.size() > 0) {
						String msg = "Beim Import der Daten konnten nicht alle Teilnehmerdaten importiert werden! Bitte notieren Sie folgende Teilnehmer und prüfen Sie nach Abschluss dieses Vorgangs, ob die Daten korrekt erfasst wurden:";
						for (Teilnehmer t : dataParseErrorList) {
							// Placeholder names and the 01.01.1900 birth date show up here for
							// rows where those fields failed.
							msg += "\n" + t.getTName() + ", " + t.getTVorname() + " geboren am " + Formatter.formatShortDate(t.getTGebDat());
						}
						Fehlerverarbeitung.showWarningMessage(view, msg, "Daten konnten nicht vollständig erfasst werden");
					}
					if (view != null) {
						view.repaintTable();
					}
			}
		};
		// setMdbFile returns at once. The maps fill in the background, so callers may see partial
		// data until the view is told to refresh.
		Thread worker = new Thread(task);
		worker.start();

	}

	/**
	 * Ermittelt die zur Datendatei korrespondierende mdb-{@link File}
	 * 
	 * @return Referenz auf die Datendatei
	 */
	public File getMdbFile() {
		return mdbFile;
	}

	/**
	 * Liste mit zum Import ausgewählten und bereits in der Datenbank existierenden Teilnehmern
	 * 
	 * @return Duplikate aus den zu importierenden Daten und der Datenbank
	 */
	public ArrayList<Teilnehmer> getDuplikate() {
		return duplikate;
	}
}
