/*
 * Builds a modal dialog whose buttons run maintenance tasks: writing and restoring a data backup,
 * installing a license from a chosen file or from a download, rebuilding the database and
 * importing a Data.mdb file, and opening the target-value update view. Each listener runs its
 * whole task on the Swing event thread through static helpers in Data, Lizenz, DateiFunktionen,
 * HibernateUtil and Fehlerverarbeitung, which report results in message boxes. Both license
 * buttons first offer a backup, then replace Lizenz.svp in the Data.getPATH() directory only after
 * Lizenz.read returned without an exception. The import closes Hibernate, deletes and recreates
 * the database, sets Hibernate up again and then hands the chosen file to DataImportController.
 * The constructor lays out the buttons, enables backup, restore and import only when
 * Data.getDQ_TYP() is 0, and shows the dialog itself.
 */
package SVP.Dienstprogramme;

import SVP.DataImport.DataImportController;
import SVP.Datenquelle.HibernateUtil;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Installation.DatenbankManager;
import SVP.JavaHelp.HelpUtil;
import SVP.SollwerteAktualisieren.SollwerteAktualisierenView;
import SVP.Tools.Data;
import SVP.Tools.DateiFunktionen;
import SVP.Tools.Lizenz;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.zip.DataFormatException;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.filechooser.FileFilter;

/**
 * 
 * Klasse zum Anzeigen der Dienstprogramme des SVP.
 *
 */
public class DienstprogrammeView extends JDialog {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Builds and shows the dialog. Because it is modal and setVisible(true) is its last call, the
	 * constructor does not return until the dialog is disposed. The parent is used for centering
	 * and as owner of the yes/no prompts in the restore and import actions.
	 */
	public DienstprogrammeView(final JFrame parent) {
		HelpUtil.registerHelpKey(getRootPane(), "SVP.Dienstprogramme");
		setModal(true);
		setResizable(false);
		// The window's close button has no effect, so the dialog closes through the buttons that
		// call dispose().
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setTitle("SVP - Dienstprogramme");
		// Fixed size of 291 by 402 pixels. The position set here is replaced by
		// setLocationRelativeTo(parent) before the dialog is shown.
		setBounds(100, 100, 291, 402);
		
		JButton btnZurckZumHauptmen = new JButton("Zur\u00fcck zum Hauptmen\u00fc");
		btnZurckZumHauptmen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Disposing the modal dialog ends the blocking setVisible(true) in the
				// constructor.
				dispose();
			}
		});
		
		JButton btnDatensicherung = new JButton("Datensicherung durchf\u00FChren");
		btnDatensicherung.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//Dateiauswahldialog starten
				JFileChooser c = new JFileChooser();
				// Only files can be picked, and the chosen file is passed as it is to
				// Data.sicherungDurchfuehren, with no extension added here.
				c.setFileSelectionMode(JFileChooser.FILES_ONLY);
				int ret = c.showSaveDialog(DienstprogrammeView.this);
				
				//Datei zum Speichern der Datensicherung auswaehlen
				if(ret == JFileChooser.APPROVE_OPTION) {
					// Datensicherung durchfuehren
					try {
						// The success message is shown only when sicherungDurchfuehren returns
						// without an IOException. A cancelled chooser does nothing at all.
						Data.sicherungDurchfuehren(DienstprogrammeView.this, c.getSelectedFile(), "Datensicherung wird erstellt...");
						Fehlerverarbeitung.showInformationMessage(DienstprogrammeView.this,"Alle Daten wurden erfolgreich gesichert.","Daten gesichert");
					} catch (IOException e1) {
						Fehlerverarbeitung.logError("Fehler beim Sichern der Daten", "SVP.Dienstprogramme.DienstprogrammView.btnDatensicherung", "actionPerformed()", e1);
						Fehlerverarbeitung.showErrorMessage(DienstprogrammeView.this,"Beim Sichern der Daten ist ein Fehler aufgetreten.", "Fehler beim Sichern der Daten");
					}	
				}
			}
		});
		
		JButton btnDatensicherungWiederherstellen = new JButton("Datensicherung wiederherstellen");
		btnDatensicherungWiederherstellen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				//Sicherheitsfrage stellen
				int ret = Fehlerverarbeitung.showYesNoDialog(parent,"Achtung! Sie wollen eine Datensicherung wiederherstellen. Beachten Sie, dass dadurch alle zurzeit eingegebenen Daten gel\u00F6scht werden! Wollen Sie den Vorgang wirklich fortsetzen?", "Sicherung wiederherstellen");		
				// Only an explicit "Yes" proceeds to the file chooser; any other answer aborts.
				if(ret != JOptionPane.YES_OPTION) {
					return;
				}
				
				//Dateiauswahldialog starten
				JFileChooser c = new JFileChooser();
				// Directories stay visible so the user can navigate, and every other file is
				// hidden unless its path ends in ".zip". The test is case-sensitive, so
				// "backup.ZIP" is hidden.
				c.setFileFilter(new FileFilter() {
					public boolean accept(File file) {
						if (!file.isDirectory() && !file.getPath().endsWith(".zip"))
							return false;
						return true;
					}

					public String getDescription() {
						return "Zip-Archive";
					}
				});
				
				//Datensicherungsdatei auswaehlen lassen
				ret = c.showOpenDialog(DienstprogrammeView.this);
				
				//Datei uebergeben
				if(ret == JFileChooser.APPROVE_OPTION) {
					// The true flag is passed through to sicherungWiederherstellen, where its
					// meaning is defined. This call declares no checked exception, so no error
					// handling follows it here.
					Data.sicherungWiederherstellen(DienstprogrammeView.this, c.getSelectedFile(), true);
				}
			}
		});
		
		JButton btnLizenzdateiEinlesen = new JButton("Lizenzdatei einlesen");
		btnLizenzdateiEinlesen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//Sicherung gegen ungewollten Datenverlust erstellen
				int ret = Fehlerverarbeitung.showYesNoDialog(DienstprogrammeView.this, "Bitte erstellen Sie vor der Aktualisierung der Lizenz eine Datensicherung, um ungewollten Datenverlust zu verhindern. M\u00f6chten Sie die Sicherung jetzt durchf\u00fchren?\n"
						+ "\nHinweis: Es wird empfohlen die Sicherungsdatei nicht im Programmpfad abzulegen, damit diese bei der Aktualisierung nicht besch\u00e4digt werden kann. Ein besserer Ort ist z.B. der Desktop.", "Datensicherung");
				if(ret == JOptionPane.YES_OPTION) {
					//Sicherung machen
					String desktop_path;
					// On Windows the chooser starts in the Desktop folder below the user home; on
					// other systems it starts in the home directory itself.
					if(System.getProperty("os.name").startsWith("Windows")) {
						desktop_path = System.getProperty("user.home") + "/Desktop";
					} else {
						desktop_path = System.getProperty("user.home");
					}
					
					JFileChooser c = new JFileChooser(desktop_path);
					c.setFileSelectionMode(JFileChooser.FILES_ONLY);
					ret = c.showSaveDialog(DienstprogrammeView.this);
					
					//Datei zum Speichern der Datensicherung auswaehlen
					if(ret == JFileChooser.APPROVE_OPTION) {
						// Datensicherung durchfuehren
						try {
							Data.sicherungDurchfuehren(DienstprogrammeView.this, c.getSelectedFile(), "Datensicherung wird erstellt...");
							Fehlerverarbeitung.showInformationMessage(DienstprogrammeView.this,"Alle Daten wurden erfolgreich gesichert.","Daten gesichert");
						} catch (IOException e1) {
							Fehlerverarbeitung.logError("Fehler beim Sichern der Daten", "SVP.Dienstprogramme.DienstprogrammView.btnDatensicherung", "actionPerformed()", e1);
							Fehlerverarbeitung.showErrorMessage(DienstprogrammeView.this,"Beim Sichern der Daten ist ein Fehler aufgetreten.", "Fehler beim Sichern der Daten");
						}	
					}					
				}
				//Dateiauswahldialog starten
				JFileChooser c = new JFileChooser();
				
				c.setFileFilter(new FileFilter() {
					public boolean accept(File file) {
						// Same filter rule as the restore chooser, but for ".svp" files.
						if (!file.isDirectory() && !file.getPath().endsWith(".svp"))
							return false;
						return true;
					}

					@Override
					public String getDescription() {
						return "SVP-Lizenzdateien";
					}
				});
				
				ret = c.showOpenDialog(DienstprogrammeView.this);
				if(ret==JFileChooser.APPROVE_OPTION) {
					try {
						// Lizenz.read must succeed before anything is touched. If it throws
						// FileNotFoundException or DataFormatException, the delete and copy are
						// skipped and the installed Lizenz.svp stays in place.
						Lizenz.read(c.getSelectedFile());
						File alteLizenz = new File(Data.getPATH()+File.separator+"Lizenz.svp");
						// The boolean result of delete() is ignored. copyFile then writes the
						// chosen file to Lizenz.svp, and an IOException from it lands in the last
						// catch.
						alteLizenz.delete();
						DateiFunktionen.copyFile(c.getSelectedFile(), alteLizenz);
						
						//Lizenznotiz ausgeben
						switch(Lizenz.getLizenzTyp()) {
						case 1001:
							Fehlerverarbeitung.showInformationMessage(DienstprogrammeView.this,
									"Ihre Lizenz ist abgelaufen oder Sie haben mehr Teilnehmer angelegt, als ihre Lizenz erlaubt. Es sind daher die folgenden Funktionen eingeschr\u00e4nkt:\n\n"
									+ "\t- Es k\u00f6nnen keine weiteren Teilnehmer angelegt werden\n"
									+ "\t- Es k\u00f6nnen keine Disziplinen angelegt werden\n"
									+ "\t- Das Berichtswesen ist deaktiviert\n"
									+ "\t- Die globale Bearbeitung ist deaktivert\n\n", "Lizenz ung\u00fcltig");
							break;
						case 1978:
							Fehlerverarbeitung.showInformationMessage(DienstprogrammeView.this,
									"Sie verwenden eine nicht registrierte Testversion des SVP. Die Datenbank ist auf maximal 10 Teilnehmer beschr\u00e4nkt.\n"
									+ "Eine Lizenz f\u00fcr den vollen Funktionsumfang k\u00f6nnen Sie unter https://www.vendor.example bestellen.", "Unregistrierte Testversion");
							break;
						default:
							Fehlerverarbeitung.showInformationMessage(DienstprogrammeView.this,"Die neue Lizenz wurde erfolgreich eingelesen. Sie k\u00f6nnen die Lizenzdetails in den Einstellungen unter \"Lizenzdaten\" einsehen.",
									"Lizenz eingelesen");
						}
					} catch (FileNotFoundException e1) {
						Fehlerverarbeitung.showErrorMessage(DienstprogrammeView.this,"Die Lizenzdatei konnte nicht ge\u00f6ffnet werden. Bitte versuchen Sie es mit einer anderen Lizenzdatei.","Datei konnte nicht ge\u00f6ffnet werden");
					} catch (DataFormatException e1) {
						Fehlerverarbeitung.showErrorMessage(DienstprogrammeView.this,"Die angegebene Lizenzdatei ist ung\u00fcltig. Bitte versuchen Sie es mit einer anderen, unver\u00e4nderten Lizenzdatei.","Datei wurde ver\u00e4ndert");
					} catch (IOException e1) {
						Fehlerverarbeitung.showErrorMessage(DienstprogrammeView.this,"Die alte Lizenzdatei konnte nicht \u00fcberschrieben werden. Bitte versuchen sie es erneut.","Fehler beim L\u00f6schen der alten Lizenz");
					}
				}
			}
		});
		
		JSeparator separator = new JSeparator();

		
		JSeparator separator_1 = new JSeparator();

		
		JButton btnDatenAusDataImportieren = new JButton("Daten aus einer \"Data.mdb\" importieren");
		btnDatenAusDataImportieren.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				
				//Sicherheitsfrage stellen
				int ret = Fehlerverarbeitung.showYesNoDialog(parent,"Achtung! Sie wollen Daten aus einer alten \"Data.mdb\" importieren. Beachten Sie, dass dabei alle aktuell eingegebenen Daten gel\u00F6scht werden! Wollen Sie den Vorgang wirklich fortsetzen?", "Sicherung wiederherstellen");		
				// As with the restore, only an explicit "Yes" continues the import. Everything below
				// deletes the current data.
				if(ret != JOptionPane.YES_OPTION) {
					return;
				}
				
				//Hibernate muss für alte DB ausgeschaltet werden
				HibernateUtil.close();
				
				//Alte Datenbank löschen
				try {
					// The old embedded database directory is removed before a new one is created.
					// If it cannot be deleted, the import stops and Hibernate is set up again.
					DateiFunktionen.deleteRecursively(new File(Data.getDQ_VERZEICHNIS() + File.separator + "SVP"));
				} catch (IOException e1) {
					Fehlerverarbeitung.logError("Alte DB konnte nicht gel\u00f6scht werden.", "SVP.Dienstprogramme.DienstprogrammeView.btnDatenAusDataImportieren", "actionPerformed()", e1);
					Fehlerverarbeitung.showErrorMessage(DienstprogrammeView.this, "Die alte Datenbank konnte nicht gel\u00f6scht werden. Der Vorgang wird abgebrochen.", "Alte Datenbank konnte nicht gel\u00f6scht werden");
					// Before returning, Hibernate is set up again against the same embedded Derby
					// path, with empty user and password.
					HibernateUtil.setup("org.apache.derby.jdbc.EmbeddedDriver", "jdbc:derby:" + Data.getDQ_VERZEICHNIS().getPath() + File.separator + "SVP", "", "");
					return;
				}
				
				// The connection and statement are declared outside the try so the finally block
				// can close whichever of them was opened.
				Connection con=null;
				Statement st=null;
				boolean anlegenFehlgeschlagen = false;
				try {
					// With create=true, Derby creates a new database in the directory just
					// deleted. datenbankEinrichten then builds the schema through this statement,
					// with 0 as its second argument.
					con = DriverManager.getConnection("jdbc:derby:"
							+ Data.getDQ_VERZEICHNIS().getPath()
							+ File.separator
							+ "SVP;create=true", "", "");
					st=con.createStatement();
					DatenbankManager.datenbankEinrichten(st, 0);
				} catch (Exception e1) {
					Fehlerverarbeitung.logError("Fehler beim Anlegen der Datenbank", "SVP.Dienstprogramme.DienstprogrammeView.btnDatenAusDataImportieren", "actionPerformed()", e1);
					Fehlerverarbeitung.showErrorMessage(DienstprogrammeView.this,"Beim Anlegen der neuen Datenbank ist ein Fehler aufgetreten.", "Fehler beim Anlegen der neuen Datenbank");
					anlegenFehlgeschlagen = true;
				} finally {
					// The statement is closed before its connection. A failure while closing is
					// only logged as a warning and does not stop the import.
					try {
						if (st != null)
							st.close();
						if (con != null)
							con.close();
					} catch (Exception e1) {
						Fehlerverarbeitung.logWarning("Die Verbindung zur Datenbank konnte nicht ordnungsgem\u00e4\u00df getrennt werden.", "SVP.Dienstprogramme.DienstprogrammeView.btnDatenAusDataImportieren", "actionPerformed()", e1);
					}
				}

				// Hibernate reconnects according to the configured data source type. Case 0 is the
				// embedded Derby database and case 1 is PostgreSQL. No case matches other values.
				// The button is enabled only for type 0, so from this dialog the first branch is
				// the one reached.
				switch (Data.getDQ_TYP()) {
				case 0:
					HibernateUtil.setup("org.apache.derby.jdbc.EmbeddedDriver",
							"jdbc:derby:" + Data.getDQ_VERZEICHNIS().getPath()
									+ File.separator + "SVP", "", "");
					break;
				case 1:
					HibernateUtil.setup("org.postgresql.Driver",
							"jdbc:postgresql://" + Data.getDQ_SERVER() + ":"
									+ Data.getDQ_PORT() + "/"
									+ Data.getDQ_DATENBANK(), Data.getDQ_USER(),
							Data.getDQ_PASSWORT());
					break;
				}
				// This return comes after the setup, so a failed creation still leaves Hibernate
				// reconnected.
				if (anlegenFehlgeschlagen) {
					return;
				}
				
				//Dateiauswahldialog starten
				JFileChooser c = new JFileChooser();
				c.setFileFilter(new FileFilter() {
					public boolean accept(File file) {
						if (!file.isDirectory() && !file.getPath().endsWith(".mdb"))
							return false;
						return true;
					}

					public String getDescription() {
						return "Data-Dateien";
					}
				});
				
				//Data.mdb auswaehlen lassen
				ret = c.showOpenDialog(DienstprogrammeView.this);
				// The dialog closes as soon as the chooser does, even on cancel. The database
				// recreated above stays as it is.
				dispose();
				
				//Datei uebergeben
				if(ret == JFileChooser.APPROVE_OPTION) {
					// The controller receives null, the chosen file and false, and the instance is
					// not kept here.
					new DataImportController(null, c.getSelectedFile(), false);
				}
			}
		});
		
		JSeparator separator_2 = new JSeparator();
		
		JButton btnSollwerteAktualisieren = new JButton("Sollwerte aktualisieren");
		btnSollwerteAktualisieren.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// This dialog is disposed before the new view opens. The view is made visible
				// first and init() is called afterwards.
				dispose();
				SollwerteAktualisierenView view = new SollwerteAktualisierenView();
				view.setVisible(true);
				view.init();
			}
		});
		btnSollwerteAktualisieren.setEnabled(true);
		
		JButton btnLizenzHerunterladen = new JButton("Lizenz herunterladen");
		btnLizenzHerunterladen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			
				//Sicherung gegen ungewollten Datenverlust erstellen
				int ret = Fehlerverarbeitung.showYesNoDialog(DienstprogrammeView.this, "Bitte erstellen Sie vor der Aktualisierung der Lizenz eine Datensicherung, um ungewollten Datenverlust zu verhindern. M\u00f6chten Sie die Sicherung jetzt durchf\u00fchren?\n"
						+ "\nHinweis: Es wird empfohlen die Sicherungsdatei nicht im Programmpfad abzulegen, damit diese bei der Aktualisierung nicht besch\u00e4digt werden kann. Ein besserer Ort ist z.B. der Desktop.", "Datensicherung");
				if(ret == JOptionPane.YES_OPTION) {
					//Sicherung machen
					String desktop_path;
					if(System.getProperty("os.name").startsWith("Windows")) {
						desktop_path = System.getProperty("user.home") + "/Desktop";
					} else {
						desktop_path = System.getProperty("user.home");
					}
					
					JFileChooser c = new JFileChooser(desktop_path);
					c.setFileSelectionMode(JFileChooser.FILES_ONLY);
					ret = c.showSaveDialog(DienstprogrammeView.this);
					
					//Datei zum Speichern der Datensicherung auswaehlen
					if(ret == JFileChooser.APPROVE_OPTION) {
						// Datensicherung durchfuehren
						try {
							Data.sicherungDurchfuehren(DienstprogrammeView.this, c.getSelectedFile(), "Datensicherung wird erstellt...");
							Fehlerverarbeitung.showInformationMessage(DienstprogrammeView.this,"Alle Daten wurden erfolgreich gesichert.","Daten gesichert");
						} catch (IOException e1) {
							Fehlerverarbeitung.logError("Fehler beim Sichern der Daten", "SVP.Dienstprogramme.DienstprogrammView.btnDatensicherung", "actionPerformed()", e1);
							Fehlerverarbeitung.showErrorMessage(DienstprogrammeView.this,"Beim Sichern der Daten ist ein Fehler aufgetreten.", "Fehler beim Sichern der Daten");
						}	
					}					
				}
				
				//Kundennummer vorbelegen und Zugangsdaten abfragen
				String knrObfuscated = "";
				// A stored customer number is turned into the prefill value: take its last three
				// digits, multiply them by 100, add their digit sum, then add 1300000. For example
				// 12345 gives 345, digit sum 3+4+5=12, 34500+12=34512, and finally "1334512". With
				// no stored number the field starts empty.
				if(Lizenz.getKundenNr()!=null && !Lizenz.getKundenNr().isEmpty()) {
					int knr = Integer.parseInt(Lizenz.getKundenNr());
					knr %= 1000;
					int sum_of_digits=0;
					int value = knr;
					// For a remainder of 0 the loop does not run and the sum stays 0, so the
					// result is 1300000.
					while(value > 0) {
						sum_of_digits += value % 10;
						value /= 10;
					}
					knr *= 100;
					knr += sum_of_digits;
					knr += 1300000;
					knrObfuscated = Integer.toString(knr);
				}
				JPanel panel = new JPanel();
				// Two rows of label and field sit in one option dialog, so both values come back
				// from a single prompt.
				panel.setLayout(new GridLayout(2, 2));
				JLabel labelKundennnummer = new JLabel("Kundennummer:");
				JTextField kundennummer = new JTextField(knrObfuscated);
				JLabel labelPasswort = new JLabel("Passwort:");
				JPasswordField passwort = new JPasswordField();
				panel.add(labelKundennnummer);
				panel.add(kundennummer);
				panel.add(labelPasswort);
				panel.add(passwort);				
				
				String[] options = new String[] { "OK", "Abbrechen" };
				// With a custom options array, the result is the index of the pressed button: 0
				// for OK, 1 for Abbrechen, or CLOSED_OPTION (-1) when the window is closed.
				// OK_OPTION is also 0, so the test below matches the OK button.
				int option = JOptionPane.showOptionDialog(DienstprogrammeView.this, panel, "Lizenzdatei herunterladen",
				                         JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
				                         null, options, options[0]);

				if(option == JOptionPane.OK_OPTION) {
					// Passwörter einsetzen
					final char[] password = passwort.getPassword();
					
					// Authentication des URLConnection-Connection setzen
					Authenticator.setDefault(new Authenticator() {
						@Override
						protected PasswordAuthentication getPasswordAuthentication() {
							final String username = "lizenz-abruf";
							return new PasswordAuthentication(username, password);
						}
					});

					int knr;
					try {
						// The download path comes from the field text, not from the stored number.
						// Surrounding blanks are trimmed, and text that does not parse as an int
						// ends the action with an error message.
						knr = Integer.parseInt(kundennummer.getText().trim());
					} catch(NumberFormatException e2) {
						Fehlerverarbeitung.logError("Ung\u00fcltige Kundennummer: " + kundennummer.getText(), "SVP.Dienstprogramme.DienstprogrammeView", "btnLizenzHerunterladen", e2);
						Fehlerverarbeitung.showErrorMessage(DienstprogrammeView.this,"Die eingegebene Kundennummer ist ung\u00fcltig. Bitte geben Sie die Ihnen zugesandte Kundennummer ein.", "Ung\u00fcltige Kundennummer");
						return;
					}
					// The download goes to Lizenz.svp.new next to the installed license, so
					// Lizenz.svp is untouched until the new file has passed Lizenz.read.
					File lizenzNeu = new File(Data.getPATH() + File.separator + "Lizenz.svp.new");
					
					try {
						//Leere lokale Lizenz.svp.new anlegen
						lizenzNeu.createNewFile();
						
						//Lizenz herunterladen
						URL url = new URL("https://vendor.example/Lizenzen/" + knr + "/Lizenz.svp");
						URLConnection conn = url.openConnection();
						InputStream is = new BufferedInputStream(conn.getInputStream());
						OutputStream os = new BufferedOutputStream(new FileOutputStream(lizenzNeu));
						
						// The file is copied in 2048-byte chunks until read returns -1. Only the
						// bytes read in each pass are written, so a final chunk of 500 bytes
						// writes just those 500.
						byte[] chunk = new byte[2048];
						int chunkSize;
						while ((chunkSize = is.read(chunk)) != -1) {
						    os.write(chunk, 0, chunkSize);
						}
						os.flush();
						os.close();
						is.close();
					} catch (IOException e1) {
						Fehlerverarbeitung.logError("Die Lizenzdatei konnte nicht heruntergeladen werden.", "SVP.Dienstprogramme.DienstprogrammeView", "btnLizenzHerunterladen", e1);
						Fehlerverarbeitung.showErrorMessage(DienstprogrammeView.this,"Die Lizenzdatei konnte nicht heruntergeladen werden. Bitte stellen Sie sicher, dass Sie die Ihnen zugesandte Kundennummer und das Passwort korrekt eingeben.", "Fehler beim Herunterladen der Lizenz");
						return;
					}
					
					//Lizenz installieren
					File lizenz = new File(Data.getPATH() + File.separator + "Lizenz.svp");
					try {
						// Same install order as for a chosen file: the downloaded file is
						// validated first, then Lizenz.svp is deleted and replaced by a copy.
						Lizenz.read(lizenzNeu);
						lizenz.delete();
						DateiFunktionen.copyFile(lizenzNeu, lizenz);
					} catch (FileNotFoundException e1) {
						Fehlerverarbeitung.showErrorMessage(DienstprogrammeView.this,"Die Lizenzdatei konnte nicht ge\u00f6ffnet werden. Bitte versuchen Sie es mit einer anderen Lizenzdatei.","Datei konnte nicht ge\u00f6ffnet werden");
						return;
					} catch (DataFormatException e1) {
						Fehlerverarbeitung.showErrorMessage(DienstprogrammeView.this,"Die angegebene Lizenzdatei ist ung\u00fcltig. Bitte versuchen Sie es mit einer anderen, unver\u00e4nderten Lizenzdatei.","Datei wurde ver\u00e4ndert");
						return;
					} catch (IOException e1) {
						Fehlerverarbeitung.showErrorMessage(DienstprogrammeView.this,"Die alte Lizenzdatei konnte nicht \u00fcberschrieben werden. Bitte versuchen sie es erneut.","Fehler beim L\u00f6schen der alten Lizenz");
						return;
					}
					
					//Lizenznotiz ausgeben
					switch(Lizenz.getLizenzTyp()) {
					case 1001:
						Fehlerverarbeitung.showInformationMessage(DienstprogrammeView.this,
								"Ihre Lizenz ist abgelaufen oder Sie haben mehr Teilnehmer angelegt, als ihre Lizenz erlaubt. Es sind daher die folgenden Funktionen eingeschr\u00e4nkt:\n\n"
								+ "\t- Es k\u00f6nnen keine weiteren Teilnehmer angelegt werden\n"
								+ "\t- Es k\u00f6nnen keine Disziplinen angelegt werden\n"
								+ "\t- Das Berichtswesen ist deaktiviert\n"
								+ "\t- Die globale Bearbeitung ist deaktivert\n\n", "Lizenz ung\u00fcltig");
						break;
					case 1978:
						Fehlerverarbeitung.showInformationMessage(DienstprogrammeView.this,
								"Sie verwenden eine nicht registrierte Testversion des SVP. Die Datenbank ist auf maximal 10 Teilnehmer beschr\u00e4nkt.\n"
								+ "Eine Lizenz f\u00fcr den vollen Funktionsumfang k\u00f6nnen Sie unter https://www.vendor.example bestellen.", "Unregistrierte Testversion");
						break;
					default:
						Fehlerverarbeitung.showInformationMessage(DienstprogrammeView.this,"Die neue Lizenz wurde erfolgreich eingelesen. Sie k\u00f6nnen die Lizenzdetails in den Einstellungen unter \"Lizenzdaten\" einsehen.",
								"Lizenz eingelesen");
					}
					// This line is reached only after a successful install, and the early returns
					// above leave the .new file where it is.
					lizenzNeu.delete();
				}
			}
		});
		
		// All components share one leading column with a preferred width of 265 (261 for the
		// download button) that can grow. Vertically they are stacked in the order backup,
		// restore, download, read license, import, update, with a stretchable gap of at least 77
		// above the back button.
		GroupLayout groupLayout = new GroupLayout(getContentPane());
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(separator, GroupLayout.DEFAULT_SIZE, 265, Short.MAX_VALUE)
						.addComponent(btnDatensicherung, GroupLayout.DEFAULT_SIZE, 265, Short.MAX_VALUE)
						.addComponent(btnZurckZumHauptmen, GroupLayout.DEFAULT_SIZE, 265, Short.MAX_VALUE)
						.addComponent(btnDatensicherungWiederherstellen, GroupLayout.DEFAULT_SIZE, 265, Short.MAX_VALUE)
						.addComponent(btnLizenzHerunterladen, GroupLayout.DEFAULT_SIZE, 261, Short.MAX_VALUE)
						.addComponent(btnLizenzdateiEinlesen, GroupLayout.DEFAULT_SIZE, 265, Short.MAX_VALUE)
						.addComponent(separator_1, GroupLayout.DEFAULT_SIZE, 265, Short.MAX_VALUE)
						.addComponent(btnDatenAusDataImportieren, GroupLayout.DEFAULT_SIZE, 265, Short.MAX_VALUE)
						.addComponent(separator_2, GroupLayout.DEFAULT_SIZE, 265, Short.MAX_VALUE)
						.addComponent(btnSollwerteAktualisieren, GroupLayout.DEFAULT_SIZE, 265, Short.MAX_VALUE))
					.addContainerGap())
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(btnDatensicherung)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(btnDatensicherungWiederherstellen)
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(separator, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(btnLizenzHerunterladen)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(btnLizenzdateiEinlesen)
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(separator_1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(btnDatenAusDataImportieren)
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(separator_2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(btnSollwerteAktualisieren)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 77, Short.MAX_VALUE)
					.addComponent(btnZurckZumHauptmen)
					.addContainerGap())
		);
		getContentPane().setLayout(groupLayout);
		
		// Sicherung, Wiederherstellung und Import nur bei eingebetteter Datenbank moeglich
		setLocationRelativeTo(parent);
		// A value of 0 is the same data source type that selects the embedded Derby setup in the
		// import's switch.
		boolean b = Data.getDQ_TYP() == 0;
		btnDatensicherung.setEnabled(b);
		btnDatensicherungWiederherstellen.setEnabled(b);
		btnDatenAusDataImportieren.setEnabled(b);
		// This call must come last. The dialog is modal, so setVisible(true) blocks until
		// dispose(), and all layout and enabling has to be done before it.
		setVisible(true);
	}

}
