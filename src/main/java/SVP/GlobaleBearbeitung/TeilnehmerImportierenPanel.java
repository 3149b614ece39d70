/*
 * Imports a participant list from a semicolon-separated text file or from the first sheet of an
 * Excel workbook into the Hibernate store. The header row is turned into two lookup arrays:
 * indices maps each attribute slot to its column, and revIndices maps each column back to its
 * slot. Each data cell then goes through setTeilnehmerAttribut. Groups are shared across rows in a
 * name-keyed map, and the neueGruppen field marks which of them were newly created. All parsing
 * and saving runs in one session transaction, which is committed on success and rolled back on the
 * error paths; after a commit the user may open a Jasper report built from the collected
 * berichtsDaten rows.
 */
package SVP.GlobaleBearbeitung;

import SVP.Datenquelle.Gruppe;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Teilnehmer;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.DialogTeilnehmerDuplikat;
import SVP.Helper.Formatter;
import SVP.Helper.ProgressDialog;
import SVP.Helper.SimpleStringTokenizer;
import SVP.Tools.Data;
import SVP.Tools.StringFunktionen;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRMapArrayDataSource;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.view.JRViewer;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

/**
 * Global-editing action that runs the participant import when triggered and supplies its caption
 * to the surrounding view.
 */
public class TeilnehmerImportierenPanel extends AktionsPanel {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Parent component for the file chooser, the error messages and the duplicate dialog.
	 */
	private GlobaleBearbeitungView view;
	
	/**
	 * Names of groups created during the current run. It is cleared at the start of each run,
	 * filled in setTeilnehmerAttribut and read when report rows are labelled "Erstellt" or
	 * "Vorhanden".
	 */
	private HashSet<String> neueGruppen = new HashSet<String>();
	
	public TeilnehmerImportierenPanel(GlobaleBearbeitungView view) {
		this.view = view;
	}
	
	/**
	 * pd receives progress units; its maximum is set only once the header has been read, because
	 * the total depends on the column count.
	 */
	@Override
	public void aktionAusfuehren(Object[] data, ProgressDialog pd) {
		//Dateiauswahl
		JFileChooser fileChooser = new JFileChooser();
		
		// Directories are accepted so the user can still navigate folders while a filter is
		// active.
		fileChooser.addChoosableFileFilter(new FileFilter() {
				
			@Override
			public boolean accept(File f) {
				if (f.isDirectory() || (f.isFile() && f.getName().toLowerCase().endsWith(".txt"))) {
					return true;
				}
				return false;
			}

			@Override
			public String getDescription() {
				return "Text-Dateien";
			}
			
		});
		
		// One filter covers both workbook formats; the branch below later picks the reader by the
		// same extensions.
		fileChooser.addChoosableFileFilter(new FileFilter() {
			
			@Override
			public boolean accept(File f) {
				if (f.isDirectory() || (f.isFile() && (f.getName().toLowerCase().endsWith(".xls") || f.getName().toLowerCase().endsWith(".xlsx")))) {
					return true;
				}
				return false;
			}
			
			@Override
			public String getDescription() {
				return "Excel-Dateien";
			}
		});
		
		int ret = fileChooser.showOpenDialog(this.view);
		// Only an explicit cancel returns here, before any session has been opened.
		if (ret == JFileChooser.CANCEL_OPTION) return;
		
		//Wo befinden sich welche Spaltendaten in der Tabelle?
		int[] indices = new int[11];
		// revIndices stays null until a header has been read and is then sized by the header's
		// column count. Example: the header "Vorname;Nachname;Geboren" gives indices[1]=0,
		// indices[0]=1, indices[5]=2 and revIndices={1,0,5}.
		int[] revIndices = null;
		LinkedList<Teilnehmer> teilnehmer = new LinkedList<Teilnehmer>();
		// Group name to Gruppe, shared across all rows, so each name is looked up or created only
		// once per import.
		HashMap<String, Gruppe> gruppen = new HashMap<String, Gruppe>();
		neueGruppen.clear();
		
		// -1 marks an attribute whose column is absent; the mandatory-column check below relies on
		// this marker.
		Arrays.fill(indices, -1);
		
		//Datei importieren und Daten einlesen
		File importFile = fileChooser.getSelectedFile();
		
		// Set by any parse or read failure. It makes the final block roll back instead of commit,
		// and it suppresses persisting.
		boolean error = false;
		
		// The transaction is opened before parsing because setTeilnehmerAttribut already queries
		// and saves groups in this session. Every early return therefore rolls it back and closes
		// it itself.
		Session s = HibernateUtil.getSessionFactory().openSession();
		s.beginTransaction();
		
		try {			
			//Text-Datei
			if (importFile.getName().toLowerCase().endsWith(".txt")) {
				LinkedList<String> lines = new LinkedList<String>();
				
				BufferedReader br = null;
				try {
					// The file is decoded as Windows-1252, so a header such as "Straße" is read
					// correctly from files in that encoding.
					br = new BufferedReader(new InputStreamReader(new FileInputStream(importFile), "Windows-1252"));
					String availalbe;
					
					while ((availalbe = br.readLine()) != null) lines.add(availalbe);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					// Read failures set the flag only; the lines gathered so far are still parsed,
					// but nothing is committed.
					error = true;
				} catch (IOException e) {
					e.printStackTrace();
					error = true;
				} finally {
					if (br != null) {
						try {
							br.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				
				// A file with fewer than two lines (header only or empty) parses
				// nothing. The import then commits zero participants.
				if (lines.size() >= 2) {
					//Daten sollen importiert werden				
					Iterator<String> iterator = lines.iterator();
					
					//Header aus der ersten Zeile lesen
					SimpleStringTokenizer st = new SimpleStringTokenizer(iterator.next(), ";");
					
					// Header columns beyond the recognised names keep -1 and are ignored during
					// row parsing.
					revIndices = new int[st.countTokens()];
					
					Arrays.fill(revIndices, -1);
					
					// One unit per token per line plus one per line. Example: 10 lines with 4
					// header columns give 10*(4+1)=50.
					pd.setMaximum(lines.size() * (st.countTokens() + 1));
					
					int i = 0;
					while (st.hasNextToken()) {
						String tmpStr = st.nextToken();
						// Matching is case-insensitive. If a name appears twice, indices keeps the
						// later column, but both columns map to the slot, so the later cell
						// overwrites the earlier one in each row.
						if (tmpStr.equalsIgnoreCase("Nachname")) { indices[0] = i; revIndices[i] = 0; }
						else if (tmpStr.equalsIgnoreCase("Vorname")) { indices[1] = i; revIndices[i] = 1; }
						else if (tmpStr.equalsIgnoreCase("Straße")) { indices[2] = i; revIndices[i] = 2; }
						else if (tmpStr.equalsIgnoreCase("Plz")) { indices[3] = i; revIndices[i] = 3; }
						else if (tmpStr.equalsIgnoreCase("Ort")) { indices[4] = i; revIndices[i] = 4; }
						else if (tmpStr.equalsIgnoreCase("Geboren")) { indices[5] = i; revIndices[i] = 5; }
						else if (tmpStr.equalsIgnoreCase("Geschlecht")) { indices[6] = i; revIndices[i] = 6; }
						else if (tmpStr.equalsIgnoreCase("Telefon")) { indices[7] = i; revIndices[i] = 7; }
						else if (tmpStr.equalsIgnoreCase("Gruppe")) { indices[8] = i; revIndices[i] = 8; }
						else if (tmpStr.equalsIgnoreCase("Ident-Nr")) { indices[9] = i; revIndices[i] = 9; }
						else if (tmpStr.equalsIgnoreCase("Name")) { indices[10] = i; revIndices[i] = 10; }
						// One progress unit per header token.
						pd.addProgress(1);
						i++;
					}
					
					//Es müssen mindestens die Spalten Nachname, Vorname, Geboren (Geburtsdatum) und Geschlecht angegeben sein
					if (((indices[0] == -1) && (indices[10] == -1)) || ((indices[1] == -1) && (indices[10] == -1)) || (indices[5] == -1) || (indices[6] == -1)) {
						Fehlerverarbeitung.showErrorMessage(this.view, "Die angegebene Datei enthält nicht die notwendigen Informationen.\nEs müssen mindestens die Spalten Nachname, Vorname, Geboren und Geschlecht angegeben sein.", "Zu wenig Informationen"); 
						error = true;
					}
					
					//Zeilen interpretieren
					if (!error) {
						int zeile = 2;
						while (iterator.hasNext()) {
							st = new SimpleStringTokenizer(iterator.next(), ";");
							
							Teilnehmer t = new Teilnehmer();
					
							int spalte = 0;
							// Tokens are read in order, so the position spalte matches the header
							// column index.
							while (st.hasNextToken()) {
								try {
									String token = st.nextToken();
									// Tokens beyond the header columns are ignored.
									if (spalte < revIndices.length) setTeilnehmerAttribut(t, revIndices, spalte, token, gruppen, s);
									pd.addProgress(1);
									spalte++;
								} catch (NumberFormatException e) {
									// The message names the file line. A fresh exception is then
									// thrown so the outer handler only sets error without showing
									// a second message. In this loop only the Plz conversion
									// raises this exception.
									Fehlerverarbeitung.showErrorMessage(this.view,
										"Beim Lesen der Postleitzahl in Zeile " + zeile + " ist ein Fehler aufgetreten. Bitte geben Sie die Postleitzahl als positive, ganze Zahl an.\nDer Vorgang wird abgebrochen!",
										"Fehler beim Lesen der Plz");
									throw new NumberFormatException();
								} catch (IndexOutOfBoundsException e) {
									// Arises from an empty Geschlecht value, where charAt(0) has
									// no character; unlike the Excel branch, the text branch
									// aborts the whole import.
									Fehlerverarbeitung.showErrorMessage(this.view,
											"Beim Lesen des Geschlechts in Zeile " + zeile + " ist ein Fehler aufgetreten. Bitte geben Sie das Geschlecht als \"m\" für männlich und \"w\" für weiblich an.\nDer Vorgang wird abgebrochen!",
											"Fehler beim Lesen des Geschlechts");
									throw new IndexOutOfBoundsException();
								} catch (ParseException e) {
									// Raised by Formatter.parseShortDate for the Geboren column;
									// the import is aborted as a whole.
									Fehlerverarbeitung.showErrorMessage(this.view,
											"Beim Lesen des Geburtsdatums in Zeile " + zeile + " ist ein Fehler aufgetreten. Bitte geben Sie das Datum im Format \"TT.MM.JJJJ\" an.\nDer Vorgang wird abgebrochen!",
											"Fehler beim Lesen des Geburtsdatums");
									throw new ParseException("", 0);
								}
							}
							
							// Nachname, Vorname and Geboren must be set, and Geschlecht must be
							// 'm' or 'w' after lowercasing. One incomplete line aborts the entire
							// text import, whereas the Excel branch just skips such rows.
							if ((t.getTName() == null) || (t.getTVorname() == null) || (t.getTGebDat() == null) || ((t.getTGeschl() != 'm') && (t.getTGeschl() != 'w'))) {
								Fehlerverarbeitung.showErrorMessage(this.view,
										"In Zeile "	+ zeile + " wurden zu wenig Attribute angegeben. Bitte geben Sie für jeden Teilnehmer mindestens den Nachnamen, Vorname, das Geburtsdatum und Geschlecht an.\nDer Vorgang wird abgebrochen!",
										"Zu wenig Attribute");
								// This return bypasses the final commit/rollback block, so the
								// session must be cleaned up here.
								s.getTransaction().rollback();
								s.close();
								return;								
							}
							
							teilnehmer.add(t);
							zeile++;
						}
					}
				}
			} else { //Excel-Datei
				// Any name not ending in .txt lands here, so the extension alone decides which
				// workbook class reads the file.
				Workbook wb = null;
				if (importFile.getName().toLowerCase().endsWith(".xls")) { //"alte" Excel-Datei
					try {
						FileInputStream in = new FileInputStream(importFile);
						try {
							// HSSF reads the binary .xls format; the stream is closed in finally
							// once the workbook is built or the construction has failed.
							wb = new HSSFWorkbook(in);
						} finally {
							in.close();
						}
					} catch (Exception ex) {
						Fehlerverarbeitung.showErrorMessage(this.view,
								"Die Datei konnte nicht geöffnet werden. Der Vorgang wird abgebrochen!",
								"Datei konnte nicht geöffnet werden");
						s.getTransaction().rollback();
						s.close();
						return;
					}
				} else if (importFile.getName().toLowerCase().endsWith(".xlsx")) { //"neue" Excel-Datei
					try {
						FileInputStream in = new FileInputStream(importFile);
						try {
							wb = new XSSFWorkbook(in);
						} finally {
							in.close();
						}
					} catch (Exception ex) {
						Fehlerverarbeitung.showErrorMessage(this.view,
								"Die Datei konnte nicht geöffnet werden. Der Vorgang wird abgebrochen!",
								"Datei konnte nicht geöffnet werden");
						s.getTransaction().rollback();
						s.close();
						return;
					}
				} else { //kein Excel-Dokument
					// Reached for extensions other than .txt, .xls and .xlsx, for example when the
					// "all files" filter was used.
					Fehlerverarbeitung.showErrorMessage(this.view, "Der angegebene Dateityp kann nicht verarbeitet werden!", "Falsches Format");
					s.getTransaction().rollback();
					s.close();
					return;
				}
				
				// Only the first sheet is read; further sheets are ignored.
				Sheet sheet = wb.getSheetAt(0);
				
				//Header zuerst überprüfen
				Row header = sheet.getRow(0);
				// The cell iterator skips missing cells, so slots are assigned by each cell's real
				// column index rather than by its position in the iteration.
				Iterator<Cell> iterator = header.cellIterator();
				Cell c;
				
				// getLastCellNum is one past the last cell index, or -1 for a row without cells,
				// hence the clamp to 0. Example: cells in columns 0..5 give a length of 6.
				revIndices = new int[Math.max(header.getLastCellNum(), 0)];
				Arrays.fill(revIndices, -1);
				
				// Uses physical rows and cells, so empty rows and gaps in the sheet add no units.
				pd.setMaximum(sheet.getPhysicalNumberOfRows() * (header.getPhysicalNumberOfCells() + 1));
				
				while (iterator.hasNext()) {
					c = iterator.next();
					// POI throws IllegalStateException for a numeric header cell; the outer
					// RuntimeException handler turns that into an abort.
					String tmpStr = c.getStringCellValue().trim();
					if (tmpStr.equalsIgnoreCase("Nachname")) { indices[0] = c.getColumnIndex(); revIndices[c.getColumnIndex()] = 0; }
					else if (tmpStr.equalsIgnoreCase("Vorname")) { indices[1] = c.getColumnIndex(); revIndices[c.getColumnIndex()] = 1; }
					else if (tmpStr.equalsIgnoreCase("Straße")) { indices[2] = c.getColumnIndex(); revIndices[c.getColumnIndex()] = 2; }
					else if (tmpStr.equalsIgnoreCase("Plz")) { indices[3] = c.getColumnIndex(); revIndices[c.getColumnIndex()] = 3; }
					else if (tmpStr.equalsIgnoreCase("Ort")) { indices[4] = c.getColumnIndex(); revIndices[c.getColumnIndex()] = 4; }
					else if (tmpStr.equalsIgnoreCase("Geboren")) { indices[5] = c.getColumnIndex(); revIndices[c.getColumnIndex()] = 5; }
					else if (tmpStr.equalsIgnoreCase("Geschlecht")) { indices[6] = c.getColumnIndex(); revIndices[c.getColumnIndex()] = 6; }
					else if (tmpStr.equalsIgnoreCase("Telefon")) { indices[7] = c.getColumnIndex(); revIndices[c.getColumnIndex()] = 7; }
					else if (tmpStr.equalsIgnoreCase("Gruppe")) { indices[8] = c.getColumnIndex(); revIndices[c.getColumnIndex()] = 8; }
					else if (tmpStr.equalsIgnoreCase("Ident-Nr")) { indices[9] = c.getColumnIndex(); revIndices[c.getColumnIndex()] = 9; }
					else if (tmpStr.equalsIgnoreCase("Name")) { indices[10] = c.getColumnIndex(); revIndices[c.getColumnIndex()] = 10; }
					pd.addProgress(1);
				}
				
				//Es müssen mindestens die Spalten Nachname, Vorname, Geboren (Geburtsdatum) und Geschlecht angegeben sein
				if (((indices[0] == -1) && (indices[10] == -1)) || ((indices[1] == -1) && (indices[10] == -1)) || (indices[5] == -1) || (indices[6] == -1)) {
					Fehlerverarbeitung.showErrorMessage(this.view, "Die angegebene Datei enthält nicht die notwendigen Informationen.\nEs müssen mindestens die Spalten Nachname, Vorname, Geboren und Geschlecht angegeben sein.", "Zu wenig Informationen"); 
					error = true;
				}
				
				//Daten auf einzelne Zellen verarbeiten
				if (!error) {
					Iterator<Row> rows = sheet.iterator();
					// Skips the header row.
					rows.next();
					
					while (rows.hasNext()) {
						Row r = rows.next();
						Iterator<Cell> cells = r.iterator();					
			
						Teilnehmer t = new Teilnehmer();
						
						// Only the Excel branch marks imported participants active; text rows
						// leave TAktiv at its default.
						t.setTAktiv(true);
						
						while (cells.hasNext()) {
							c = cells.next();
							try {
								if (c.getCellType() == Cell.CELL_TYPE_NUMERIC) {
									// Numeric cells with a date format are turned
									// back into text, so they pass through the same date parsing
									// as text files.
									if (DateUtil.isCellDateFormatted(c) || c.getCellStyle().getDataFormatString().equals("m/d/yy") || c.getCellStyle().getDataFormatString().equals("dd\\.mm\\.yyyy")) {
										// The formatted text is parsed back by
										// Formatter.parseShortDate when the column is Geboren. The
										// check also accepts cells whose style uses one of two
										// explicit date format strings.
										setTeilnehmerAttribut(t, revIndices, c.getColumnIndex(), Formatter.formatShortDate(c.getDateCellValue()), gruppen, s);
									} else {
										// Other numeric cells are truncated to long, e.g. 12345.0
										// becomes "12345". Cells that are neither numeric nor
										// string are ignored.
										setTeilnehmerAttribut(t, revIndices, c.getColumnIndex(), Long.toString((long)c.getNumericCellValue()), gruppen, s);
									}
								} else if (c.getCellType() == Cell.CELL_TYPE_STRING) {
									setTeilnehmerAttribut(t, revIndices, c.getColumnIndex(), c.getStringCellValue(), gruppen, s);
								}
			
								// One unit per processed cell.
								pd.addProgress(1);
							} catch (NumberFormatException e) {
								// POI row numbers are zero-based, so +1 gives the row number shown
								// in the spreadsheet.
								Fehlerverarbeitung.showErrorMessage(this.view,
										"Beim Lesen der Postleitzahl in Zeile " + (r.getRowNum()+1) + " ist ein Fehler aufgetreten. Bitte geben Sie die Postleitzahl als positive, ganze Zahl an.\nDer Vorgang wird abgebrochen!",
										"Fehler beim Lesen der Plz");
								throw new NumberFormatException();
							} catch (IndexOutOfBoundsException e) {
								//Keine Meldung, z.B. bei leerer Geschlechtsangabe; solche Zeilen werden unten übersprungen
							} catch (ParseException e) {
								Fehlerverarbeitung.showErrorMessage(this.view,
										"Beim Lesen des Geburtsdatums in Zeile " + (r.getRowNum()+1) + " ist ein Fehler aufgetreten. Bitte geben Sie das Datum im Format \"TT.MM.JJJJ\" an.\nDer Vorgang wird abgebrochen!",
										"Fehler beim Lesen des Geburtsdatums");
								throw new ParseException("", 0);
							}
						}
						// Rows missing a mandatory value or with a Geschlecht other than m/w are
						// dropped without a message.
						if ((t.getTName() != null) && (t.getTVorname() != null) && (t.getTGebDat() != null) && ((t.getTGeschl() == 'm') || (t.getTGeschl() == 'w'))) {
							teilnehmer.add(t);
						}
					}
				}
			}
		} catch (NumberFormatException e) {
			// The three specific exceptions have already been reported to the user, so only the
			// flag is set here. Other runtime failures print a stack trace instead.
			error = true;
		} catch (IndexOutOfBoundsException e) {
			error = true;
		} catch (ParseException e) {
			error = true;
		} catch (RuntimeException e) {
			e.printStackTrace();
			error = true;
		}
		
		//Daten in die Hibernate-Datenhaltung einpflegen
		String[][] berichtsDaten = new String[gruppen.size() + teilnehmer.size()][4];
		int berichtsIndex = 0;
		int anzTeilnehmer = 0;
		boolean hasData = false;
		
		if (!error) {
			// Groups are stored before participants. saveOrUpdate fits both groups loaded from the
			// database and groups saved during parsing.
			for (Gruppe g : gruppen.values()) {
				s.saveOrUpdate(g);
				berichtsDaten[berichtsIndex][0] = "Gruppe";
				berichtsDaten[berichtsIndex][1] = g.getGName();
				berichtsDaten[berichtsIndex][2] = neueGruppen.contains(g.getGName()) ? "Erstellt" : "Vorhanden";
				berichtsDaten[berichtsIndex][3] = "";
				berichtsIndex++;
				hasData = true;
			}
			
			// overwrite is never assigned, so tmpOverwrite starts as null for each conflicting
			// participant and the dialog is shown every time.
			Boolean overwrite = null;
			Boolean tmpOverwrite = null;
			
			for (Teilnehmer t : teilnehmer) {
				pd.addProgress(1);
				// Duplicates are identified by Nachname, Vorname and Geburtsdatum only;
				// uniqueResult expects at most one such stored participant.
				Teilnehmer tmpT = (Teilnehmer)s.createCriteria(Teilnehmer.class).add(Restrictions.eq("TName", t.getTName())).add(Restrictions.eq("TVorname", t.getTVorname())).add(Restrictions.eq("TGebDat", t.getTGebDat())).uniqueResult();
				//Teilnehmer nicht vorhanden
				if (tmpT == null) {
					// A new participant carries its group links from parsing, so the groups
					// already added above reference it.
					s.save(t);
					anzTeilnehmer++;
					berichtsDaten[berichtsIndex][0] = "Teilnehmer";
					berichtsDaten[berichtsIndex][1] = t.toString();
					berichtsDaten[berichtsIndex][2] = "Importiert";
					berichtsDaten[berichtsIndex][3] = "Teilnehmer neu angelegt";
					berichtsIndex++;
					hasData = true;
				//Teilnehmer mit gleichem Namen und Geburtsdatum bereits vorhanden
				} else {
					//Teilnehmer der Gruppe zuordnen, wenn diese noch nicht zugeordnet
					if (!t.getGruppen().isEmpty()) {
						Gruppe grp = null;
						//Bei mehreren Gruppen wird die zuletzt gelieferte verwendet
						for (Gruppe g : t.getGruppen()) grp = g;
						
						// The link is set on both sides so the in-session objects stay consistent
						// before the update.
						if (!tmpT.getGruppen().contains(grp)) {
							tmpT.getGruppen().add(grp);
							grp.getTeilnehmer().add(tmpT);
							s.update(tmpT);
						}
					}
					
					//Teilnehmer mit abweichenden Attributen bereits vorhanden
					if(equalProperties(t, tmpT) == false){
						tmpOverwrite = overwrite;
						if (tmpOverwrite == null) {
							// The choice is read once setVisible returns.
							DialogTeilnehmerDuplikat dtd = new DialogTeilnehmerDuplikat(this.view, t, tmpT, null);
							dtd.setVisible(true);
							
							if (dtd.getSelectedOption() == DialogTeilnehmerDuplikat.Options.USE_IMPORTING) {								
								tmpOverwrite = true;
							} else if (dtd.getSelectedOption() == DialogTeilnehmerDuplikat.Options.USE_EXISTING) {
								tmpOverwrite = false;
							//Der Benutzer hat das Dialog-Fenster geschlossen anstatt eine Option zu wählen
							} else {
								// Closing the dialog aborts the whole import: break leaves the
								// loop, and the error flag rolls back every save already made in
								// this transaction.
								error = true;
								break;
							}	
						}
						
						// Eight fields are copied; Ident-Nr, the active flag and the existing
						// group links of the stored record are left as they are.
						if (tmpOverwrite) {
							tmpT.setTName(t.getTName());
							tmpT.setTVorname(t.getTVorname());
							tmpT.setTStrasse(t.getTStrasse());
							tmpT.setTPlz(t.getTPlz());
							tmpT.setTOrt(t.getTOrt());
							tmpT.setTGebDat(t.getTGebDat());
							tmpT.setTGeschl(t.getTGeschl());
							tmpT.setTTel(t.getTTel());
							s.update(tmpT);
							
							berichtsDaten[berichtsIndex][0] = "Teilnehmer";
							berichtsDaten[berichtsIndex][1] = tmpT.toString();
							berichtsDaten[berichtsIndex][2] = "Aktualisiert";
							berichtsDaten[berichtsIndex][3] = "Vorhandener Teilnehmer wurde aktualisiert";
							berichtsIndex++;
							hasData = true;
						} else {
							berichtsDaten[berichtsIndex][0] = "Teilnehmer";
							berichtsDaten[berichtsIndex][1] = t.toString();
							berichtsDaten[berichtsIndex][2] = "Nicht importiert";
							berichtsDaten[berichtsIndex][3] = "Vorhandenen Teilnehmer behalten";
							berichtsIndex++;
							hasData = true;
						}
					} else {
						berichtsDaten[berichtsIndex][0] = "Teilnehmer";
						berichtsDaten[berichtsIndex][1] = t.toString();
						berichtsDaten[berichtsIndex][2] = "Nicht importiert";
						berichtsDaten[berichtsIndex][3] = "Teilnehmer mit identischen Daten bereits vorhanden";
						berichtsIndex++;
						hasData = true;
					}
				}
			}
			
		}
		
		// Rollback discards the parsed groups and participants together, so a failed import leaves
		// the database unchanged.
		if (error) {
			s.getTransaction().rollback();
			s.close();
			Fehlerverarbeitung.showInformationMessage(this.view, "Der Vorgang wurde abgebrochen. Es wurden keine Teilnehmer importiert.", "Vorgang abgebrochen");
		} else {
			s.getTransaction().commit();
			s.close();
			
			// "OK" returns YES_OPTION. The report is shown for any other result, including a
			// dialog closed without a choice.
			ret = JOptionPane.showOptionDialog(this.view, StringFunktionen.umbrechen("Es wurden " + anzTeilnehmer + " Teilnehmer importiert.", 65), "Vorgang abgeschlossen", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, new Object[] {"OK", "Import-Bericht anzeigen"}, null);
			
			if (ret != JOptionPane.YES_OPTION) {
				// hasData stays false only when no group and no participant produced a report row.
				if (!hasData) Fehlerverarbeitung.showErrorMessage(this.view, "Der Bericht enthält keine Daten.", "Keine Daten");
				else {
					// One progress unit per report row, matching the loop in the worker thread.
					final ProgressDialog pd2 = new ProgressDialog(this.view, "Bericht wird erstellt...", false, 0, berichtsDaten.length);
					final String[][] bericht = berichtsDaten;
					// Report building and filling run off the calling thread while pd2 is
					// displayed; the thread closes pd2 when it is done.
					Thread thread = new Thread(new Runnable() {
						public void run() {
							//Daten für den Bericht sammeln
							HashMap<String, Object>[] data = new HashMap[bericht.length];
							
							for (int i=0; i<bericht.length; i++) {
								HashMap<String, Object> tmp = new HashMap<String, Object>();
								
								tmp.put("Typ", bericht[i][0]);							
								tmp.put("Name", bericht[i][1]);
								tmp.put("Aktion", bericht[i][2]);
								tmp.put("Bemerkung", bericht[i][3]);
								
								data[i] = tmp;
								
								pd2.addProgress(1);
							}
							
							JFrame viewer = new JFrame();
							try {
								// The compiled report is loaded from the berichte folder under the
								// application's data path.
								File reportFile = new File(Data.getPATH() + File.separator + "berichte" + File.separator + "ImportBericht.jasper");
								JasperReport report = (JasperReport)JRLoader.loadObject(reportFile);
								JasperPrint print = JasperFillManager.fillReport(report, null, new JRMapArrayDataSource(data));
								
								viewer.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
								viewer.getContentPane().setLayout(new BorderLayout());
								viewer.getContentPane().add(new JRViewer(print));
								viewer.pack();
								
								viewer.setExtendedState(JFrame.MAXIMIZED_BOTH);
								viewer.setVisible(true);
							} catch (Exception ex) {
								// Any failure while loading, filling or displaying the report is
								// logged and then shown to the user.
								Fehlerverarbeitung.logError(
			    					"Fehler beim Erstellen des Berichts",
			    					"SVP.GlobaleBearbeitung.TeilnehmerImportierenPanel",
			    					"aktionAsuführen()",
			    					ex
			    				);
								
								Fehlerverarbeitung.showErrorMessage(
									view,
									"Der Bericht konnte nicht erstellt werden. Bitte installieren Sie das SVP neu, um den Fehler zu beheben.",
									"Schwerwiegender Fehler"
								);
							}
							
							// Runs after both success and failure, so the progress dialog is
							// always closed.
							pd2.close();
						}
					});
					// The thread is started before the dialog is shown, so the work proceeds while
					// the dialog is displayed.
					thread.start();
					pd2.setVisible(true);
				}
			}
		}		
	}

	@Override
	public String getCaption() {
		return "Teilnehmerliste importieren";
	}
	
	//Setzt den Wert der Spalte i im passenden Attribut des Teilnehmers; Formatfehler werden als Exceptions weitergereicht
	private void setTeilnehmerAttribut(Teilnehmer t, int[] indices, int i, String value, HashMap<String, Gruppe> gruppen, Session s) throws NumberFormatException, ParseException, IndexOutOfBoundsException {
		// The indices parameter receives revIndices (column to slot), and i is the column index.
		// -1 and any unlisted slot fall through to default and are ignored.
		int index = indices[i];
		switch (index) {
		case 0: t.setTName(value); break;
		case 1: t.setTVorname(value); break;
		case 2: t.setTStrasse(value); break;
		// Integer.parseInt throws NumberFormatException for empty or non-numeric text; the callers
		// report it as a Plz error.
		case 3: t.setTPlz(Integer.parseInt(value)); break;
		case 4: t.setTOrt(value); break;
		case 5: t.setTGebDat(Formatter.parseShortDate(value)); break;
		// An empty value makes charAt(0) throw StringIndexOutOfBoundsException, an
		// IndexOutOfBoundsException the callers handle. Only the first character is kept, so
		// "Weiblich" becomes 'w'.
		case 6: t.setTGeschl(value.toLowerCase().charAt(0)); break;
		case 7: t.setTTel(value); break;
		case 8: {
			//Gruppe heraussuchen - bzw. falls nicht vorhanden, neu anlegen
			//eigens erstellte Liste verwenden und erst in die Session speichern, wenn nicht mehr in der Liste
			Gruppe g = null;
			if (!gruppen.containsKey(value)) {
				@SuppressWarnings("unchecked")
				List<Gruppe> list = s.createQuery("FROM Gruppe WHERE GName=:name").setParameter("name", value).list();
				if (list.size() > 0) {
					g = list.get(0);
				} else {
					g = new Gruppe();
					g.setGName(value);
					// A new group is saved at once so later lookups in this session see it, and
					// its name is recorded for the report.
					s.save(g);
					neueGruppen.add(value);
				}
				gruppen.put(value, g);
			} else g = gruppen.get(value);
			// Both sides of the link are set, so each group knows its participants before anything
			// is flushed.
			g.getTeilnehmer().add(t);
			t.getGruppen().add(g);
			break;
		}
		case 9: t.setTMitgliedsNr(value); break;
		// Splits at the first comma: "Berg, Jan" gives Nachname "Berg" and Vorname "Jan". A value
		// without a comma sets nothing, and the case falls through to the empty default.
		case 10: 
			if (value.contains(",")) {
				t.setTName(value.substring(0, value.indexOf(',')).trim());
				t.setTVorname(value.substring(value.indexOf(',')+1, value.length()).trim());
			}
		default:
		}
	}
	

	/**
	 * Vergleicht Name, Vorname, Straße, Plz, Ort, Geburtsdatum, Geschlecht und Telefon
	 * beider Teilnehmer-Objekte. Gruppenzuordnung und weitere Eigenschaften werden nicht verglichen.
	 */
	public boolean equalProperties(Teilnehmer t1, Teilnehmer t2){
		// Object fields count as equal when both are null or equal by equals; Plz and Geschlecht
		// are compared with ==.
		if((t1.getTName() == t2.getTName() || (t1.getTName() != null && t1.getTName().equals(t2.getTName()) )) &&
		   (t1.getTVorname() == t2.getTVorname() || (t1.getTVorname() != null && t1.getTVorname().equals(t2.getTVorname()) )) &&
		   (t1.getTStrasse() == t2.getTStrasse() || (t1.getTStrasse() != null && t1.getTStrasse().equals(t2.getTStrasse()) )) &&
		   (t1.getTPlz() == t2.getTPlz()) &&
		   (t1.getTOrt() == t2.getTOrt() || (t1.getTOrt() != null && t1.getTOrt().equals(t2.getTOrt()) )) &&
		   (t1.getTGebDat() == t2.getTGebDat() || (t1.getTGebDat() != null && t1.getTGebDat().equals(t2.getTGebDat()) ))   &&
		   (t1.getTGeschl() == t2.getTGeschl()) &&
		   (t1.getTTel() == t2.getTTel() || (t1.getTTel() != null && t1.getTTel().equals(t2.getTTel()) ))){
			return true;
			
		} else
			return false;
	}
}
