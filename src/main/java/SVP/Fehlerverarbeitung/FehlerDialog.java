/*
 * Shows a modal-capable Swing dialog for an unexpected error and lets the user send, print or
 * inspect a report of it. The constructor builds the layout. It fills the contact labels from Data
 * and the class, method and message fields from its arguments. It stores the same values in the
 * params map. Three button listeners then act on that state at click time: send posts the fields
 * plus the newest log entries to a web endpoint, print fills a JasperReports template from params,
 * and a third opens the log file. The fields read by the listeners are assigned later in the
 * constructor, so the dialog must be fully constructed before any button is clicked.
 */
package SVP.Fehlerverarbeitung;

import SVP.SVP_2;
import SVP.Tools.Data;
import SVP.Tools.Internet;
import SVP.Tools.Lizenz;
import SVP.Tools.StringFunktionen;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Scanner;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.view.JRViewer;

/**
 * Error-report dialog. All state is built once in the constructor and then read by the button
 * listeners, which are the only code that runs after construction.
 */
public class FehlerDialog extends JDialog
{
	/**
	 * The contact, class, method and message components are fields rather than locals because the
	 * send and print listeners read their current text when clicked, not when the listeners are
	 * created.
	 */
	private JLabel lblAnsprechpartner;
	private JLabel lblEMail;
	private JLabel lblTelefon;
	private JLabel lblKlassenname;
	private JLabel lblMethodenname;
	private JTextArea txtFehlermeldung;
	private JTextArea txtBeschreibung;
	//Diese Map wird gefüllt und dient als Parameter-Liste für den Fehlerbericht.
	private HashMap<String, Object> params;
	@SuppressWarnings("deprecation")
	public FehlerDialog(Frame parent,String title, boolean modal, String klassenname,
			String methodenname, String fehlermeldung, Throwable ausnahmeobjekt)
	{
		
		super(parent, title, modal);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		// The timestamp is taken once, when the dialog is built. It is shown as the error time,
		// stored as "zp" and sent as "time", so a report sent minutes later still carries the
		// construction time.
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
		String zeit =  df.format(new Date(System.currentTimeMillis()));
		
		setBounds(100, 100, 636, 746);
		
		// The two explanatory texts are read-only text areas with the background colour from Data
		// and word wrapping, so they read like multi-line labels that shrink to the dialog width.
		JTextArea txtrEinUnbekannterFehler = new JTextArea();
		txtrEinUnbekannterFehler.setEditable(false);
		txtrEinUnbekannterFehler.setText("Ein unbekannter Fehler ist aufgetreten. Bitte helfen Sie uns das SVP zu verbessern, indem Sie diesen Fehlerbericht an uns senden.");
		txtrEinUnbekannterFehler.setBackground(Data.COL_BACKGROUND);
		txtrEinUnbekannterFehler.setWrapStyleWord(true);
		txtrEinUnbekannterFehler.setLineWrap(true);
		
		JTextArea txtrDerFehlerberichtEnthlt = new JTextArea();
		txtrDerFehlerberichtEnthlt.setEditable(false);
		txtrDerFehlerberichtEnthlt.setText("Der Fehlerbericht enthält einige Daten, die der Fehlerbeseitigung dienen. Außerdem wird noch die sogenannte "
				+ "Log-Datei an den Bericht angehängt. Sie enthält Informationen zu internen Fehlern und Ereignissen, die bei der Arbeit mit dem SVP aufgetreten sind. Betätigen Sie die "
				+ "Schaltfläche \"Log-Datei einsehen\", wenn Sie sehen wollen, welche Informationen an uns gesendet werden.");
		txtrDerFehlerberichtEnthlt.setBackground(Data.COL_BACKGROUND);
		txtrDerFehlerberichtEnthlt.setLineWrap(true);
		txtrDerFehlerberichtEnthlt.setWrapStyleWord(true);
		
		JPanel pnlKontaktdaten = new JPanel();
		pnlKontaktdaten.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), "Kontaktdaten", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		
		JPanel pnlFehlerdetails = new JPanel();
		pnlFehlerdetails.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), "Fehlerdetails", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		
		// Sending builds a form-style body of "&key=value" pairs from the current field texts and
		// the newest log entries, posts it, and on success deletes the log file and closes the
		// dialog.
		JButton btnFehlerberichtSenden = new JButton("Fehlerbericht senden");
		btnFehlerberichtSenden.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					StringBuilder data;
					
					data = new StringBuilder();
					
					// Each user-visible value is passed through StringFunktionen.verschluesseln
					// with the constants Data.FEHLERBERICHT_N and Data.FEHLERBERICHT_E before it
					// is put into the body. The customer number, log, time and version are
					// appended as they are.
					String ap = StringFunktionen.verschluesseln(lblAnsprechpartner.getText(), Data.FEHLERBERICHT_N, Data.FEHLERBERICHT_E);
					String mail = StringFunktionen.verschluesseln(lblEMail.getText(), Data.FEHLERBERICHT_N, Data.FEHLERBERICHT_E);
					String tel = StringFunktionen.verschluesseln(lblTelefon.getText(), Data.FEHLERBERICHT_N, Data.FEHLERBERICHT_E);
					String kn = StringFunktionen.verschluesseln(lblKlassenname.getText(), Data.FEHLERBERICHT_N, Data.FEHLERBERICHT_E);
					String mn = StringFunktionen.verschluesseln(lblMethodenname.getText(), Data.FEHLERBERICHT_N, Data.FEHLERBERICHT_E);
					String fm = StringFunktionen.verschluesseln(txtFehlermeldung.getText(), Data.FEHLERBERICHT_N, Data.FEHLERBERICHT_E);
					String fb = StringFunktionen.verschluesseln(txtBeschreibung.getText(), Data.FEHLERBERICHT_N, Data.FEHLERBERICHT_E);

					// logPlain collects the lines of the current log entry. Each line is kept with
					// its newline, so an entry is appended exactly as it appears in the file.
					StringBuilder logPlain = new StringBuilder();
					
					try
					{
						
						//Zuletzt sollen nur die 5 aktuellsten Fehlerberichte gesendet werden
						
						LinkedList<String> entries = new LinkedList<String>();
						// A log entry ends with the line that starts with the separator, and that
						// line belongs to the entry. Text after the last separator is never closed
						// off, so it is dropped when logPlain is reset after the loop.
						Scanner sc = new Scanner(Fehlerverarbeitung.getLogFile());
						while(sc.hasNextLine())
						{
							String line = sc.nextLine();
							logPlain.append(line);
							logPlain.append("\n");
							//Trennzeichen für Log-Einträge	
							if(line.startsWith("-+-+-+ Trennzeichen +-+-+-"))
							{
								// Completed entries go to the front and the last one is dropped
								// once there are more than five. For entries A to G in file order
								// the list ends as G, F, E, D, C, newest first.
								entries.addFirst(logPlain.toString());
								if(entries.size() > 5)
									entries.removeLast();
								logPlain = new StringBuilder();
							}
						}
						sc.close();
						
						// The reset discards any unterminated tail and then rebuilds logPlain from
						// the kept entries, newest first.
						logPlain = new StringBuilder();
						for(String entry : entries)
							logPlain.append(entry);
						
					} catch(Exception ex)
					{
						// A log-reading failure is only logged, and the report is still sent. If
						// the file could not be opened, logPlain is still empty and the log part
						// is empty.
						Fehlerverarbeitung.logError("Log-Datei konnte nicht an den Fehlerbericht angehängt werden.",
								"SVP.Fehlerverarbeitung.FehlerDialog.btnFehlerberichtSenden.ActionListener", "actionPerformed", ex);
					}
					
					// Every pair starts with "&", including the first, so the body begins with
					// "&knr=". The values are concatenated without further escaping.
					data.append("&knr=" + Lizenz.getKundenNr());
					data.append("&ap=" + ap);
					data.append("&mail=" + mail);
					data.append("&tel=" + tel);
					data.append("&kn=" + kn);
					data.append("&mn=" + mn);
					data.append("&fm=" + fm);
					data.append("&fb=" + fb);
					data.append("&log=" + logPlain.toString());
					data.append("&time=" + zeit);
					data.append("&version=" + Data.getAppVersion());
					
					// The server's answer decides success: only a response that starts with "true"
					// counts. Any other text is wrapped in an Exception and logged, so the
					// server's message ends up in the log.
					String erg = Internet.postDatenSenden("https://berichte.example/Fehlerberichte/submit.php", data.toString());
					
					if(erg.startsWith("true"))
					{
						
						// After a successful send the log file is removed so the same entries are
						// not sent again. If an immediate delete fails, deletion is scheduled for
						// JVM exit, which may never happen if the process is killed.
						Fehlerverarbeitung.showInformationMessage(FehlerDialog.this, "Der Fehlerbericht wurde erfolgreich gesendet. Vielen Dank für Ihre Hilfe.", "Fehlerbericht gesendet");
						
						//Log-Datei löschen
						//deleteOnExit findet erst beim Beenden statt, also nicht direkt und u.U. garnicht
						if(!Fehlerverarbeitung.getLogFile().delete())
							Fehlerverarbeitung.getLogFile().deleteOnExit();
						
						dispose();
						
					} else
					{
						// A failed send leaves the dialog open and the log file in place, so the
						// user can retry or mail the file from the path shown in the message.
						Fehlerverarbeitung.logError("Fehler beim Senden des Fehlerberichts",
								"SVP.Fehlerverarbeitung.FehlerDialog.btnFehlerberichtSenden", "actionPerformed", new Exception(erg));
						
						Fehlerverarbeitung.showErrorMessage(FehlerDialog.this, "Beim Senden des Fehlerberichts ist ein Fehler aufgetreten.\nDer Fehler wurde protokolliert "
								+ "und kann manuell an uns gesendet werden. Dazu schicken Sie bitte per Mail die Datei\n" + Data.getPATH() + File.separator + "log.txt\n"
								+ "an die folgende Mail-Adresse: info@berichte.example", "Ein unbekannter Fehler ist aufgetreten");
					}
					
				} catch(IOException e2)
				{
					// An IOException from any call in the outer try aborts the send. The dialog
					// stays open and the user is asked to check the connection and retry.
					e2.printStackTrace();
					Fehlerverarbeitung.logError("Fehlerbericht konnte nicht gesendet werden",
								"SVP.Fehlerverarbeitung.Fehlerdialog.btnFehlerberichtSenden", "actionPerformed()", e2);
					
					Fehlerverarbeitung.showErrorMessage(FehlerDialog.this, "Der Fehlerbericht konnte nicht gesendet werden. Bitte überprüfen Sie ihre Internetverbindung und versuchen Sie es erneut.",
							"Fehlerbericht konnte nicht gesendet werden.");
				}
			}
		});
		
		// This button calls SVP_2.stop() and does nothing else; the dialog itself is not disposed
		// here.
		JButton btnBeenden = new JButton("Programm beenden");
		btnBeenden.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				SVP_2.stop();
			}
		});
		
		JButton btnFehlerberichtDrucken = new JButton("Fehlerbericht drucken");
		btnFehlerberichtDrucken.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				// params is completed at click time: "fb" takes the current description text and
				// "log" the newest entries. Both put calls overwrite the values from an earlier
				// click, so printing twice reflects the latest edits.
				params.put("fb", txtBeschreibung.getText());
				// Here an entry is collected by concatenating its lines without line breaks until
				// the text ends with the separator. The entries stay in file order, oldest first,
				// unlike the send path.
				ArrayList<String> log = new ArrayList<String>();
				String tmp = "";
				try
				{
					Scanner sc = new Scanner(Fehlerverarbeitung.getLogFile());
					while(sc.hasNextLine())
					{
						tmp += sc.nextLine();
						//Ende des Logeintrags erreicht
						if(tmp.endsWith("-+-+-+ Trennzeichen +-+-+-"))
						{
							log.add(tmp);
							tmp = "";
						}
					}
					sc.close();
					
				} catch(Exception ex)
				{
					Fehlerverarbeitung.logError("Log-Datei konnte nicht an den Fehlerbericht angehängt werden.",
							"SVP.Fehlerverarbeitung.FehlerDialog.btnFehlerberichtSenden.ActionListener", "actionPerformed", ex);
				}
				
				// The start index selects the last five entries. With 8 entries start is 3 and
				// indices 3 to 7 are used; with 3 entries start is -2, clamped to 0, so all three
				// are used; with none the loop body never runs and "log" is empty.
				int start = log.size() - 5;
				
				if(start < 0)
					start = 0;
				
				// Each chosen entry is followed by a blank line, so entries stay separated in the
				// report even though their own line breaks were removed.
				String last5Logs = "";
				//Es werden immer nur die 5 zuletzt geloggten Ereignisse übernommen
				for(int i = start; i < log.size(); i++)
					last5Logs += log.get(i) + "\n\n";
				
				params.put("log", last5Logs);
				
				
				// The compiled report template is expected under the "berichte" folder of
				// Data.getPATH(). A missing or unreadable file surfaces as a JRException and only
				// shows an error message.
				File jasperFile = new File(Data.getPATH() + File.separator + "berichte" + File.separator + "fehlerbericht.jasper");
				JasperPrint print;
				try
				{
					// The template reads its fields from params by key: ap, mail, tel, zp, kn, mn,
					// fm, fb and log. Renaming a key here or in the constructor breaks the
					// matching report field.
					JasperReport report = (JasperReport) JRLoader.loadObject(jasperFile);
					print = JasperFillManager.fillReport(report, params);
					// The filled report is shown in its own maximized frame with a JRViewer, from
					// which the user can print. Closing that frame only disposes the viewer, not
					// this dialog.
					JFrame viewer = new JFrame();
					viewer.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
					viewer.getContentPane().setLayout(new BorderLayout());
					viewer.getContentPane().add(new JRViewer(print));
					viewer.pack();
					viewer.setExtendedState(JFrame.MAXIMIZED_BOTH);
					viewer.setVisible(true);
							
				} catch(JRException e2)
				{
					Fehlerverarbeitung.showErrorMessage(FehlerDialog.this, "Der Bericht konnte nicht erstellt werden.", "Fehler beim Erstellen des Berichts");
				}
			}
		});
		
		// The content pane stacks, top to bottom: the two explanatory texts, the contact panel,
		// the details panel and a row with the three buttons. Only the details panel grows
		// vertically, from a preferred height of 375.
		GroupLayout groupLayout = new GroupLayout(getContentPane());
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.TRAILING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
						.addComponent(pnlFehlerdetails, Alignment.LEADING, 0, 0, Short.MAX_VALUE)
						.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
							.addComponent(pnlKontaktdaten, Alignment.LEADING, 0, 0, Short.MAX_VALUE)
							.addComponent(txtrEinUnbekannterFehler, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
							.addComponent(txtrDerFehlerberichtEnthlt, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 596, Short.MAX_VALUE))
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(btnBeenden)
							.addGap(18)
							.addComponent(btnFehlerberichtDrucken)
							.addGap(18)
							.addComponent(btnFehlerberichtSenden)))
					.addGap(12))
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(txtrEinUnbekannterFehler, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(txtrDerFehlerberichtEnthlt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(pnlKontaktdaten, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(pnlFehlerdetails, GroupLayout.PREFERRED_SIZE, 375, Short.MAX_VALUE)
					.addGap(18)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(btnFehlerberichtSenden)
						.addComponent(btnFehlerberichtDrucken)
						.addComponent(btnBeenden))
					.addContainerGap())
		);
		
		JLabel lblKN = new JLabel("Klassenname");
		JLabel lblMN = new JLabel("Methodenname");
		JLabel lblFehlermeldung = new JLabel("Fehlermeldung:");
		
		JButton btnLogdateiEinsehen = new JButton("Log-Datei einsehen");
		btnLogdateiEinsehen.setAlignmentY(Component.TOP_ALIGNMENT);
		btnLogdateiEinsehen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					// Without Desktop support for opening files, the log is opened by running
					// notepad with its absolute path. Otherwise the system's default application
					// for the file is used.
					if(!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
						Runtime.getRuntime().exec(new String[] { "notepad", Fehlerverarbeitung.getLogFile().getAbsolutePath() });
					else
						Desktop.getDesktop().open(Fehlerverarbeitung.getLogFile());
					
				} catch(Exception ex)
				{
					// Any failure to open the log is only written to the log; the user sees no
					// message.
					Fehlerverarbeitung.logError(ex.getMessage(), "SVP.Fehlerverarbeitung.FehlerDialog.btnLogdateiEinsehen.ActionListener", "actionPerformed", ex);
				}
			}
		});
		
		// Class and method names are shown as given, and their label text later becomes "kn" and
		// "mn" for the printed report.
		lblKlassenname = new JLabel(klassenname);
		lblMethodenname = new JLabel(methodenname);
		
		JScrollPane scrollPane = new JScrollPane();
		
		JLabel lblEi = new JLabel("Eigene Fehlerbeschreibung:");
		
		JScrollPane scrollPane_1 = new JScrollPane();
		
		JLabel lblZeitpunktDesFehlers = new JLabel("Zeitpunkt des Fehlers");
		
		JLabel lblZeitpunkt = new JLabel(zeit);
		
		// Inside the details panel, the time, class and method rows pair a caption column with a
		// value column 130 pixels to the right. Below them come the message area at a fixed
		// 89-pixel height, the description area at 83 pixels, and the log button.
		GroupLayout gl_pnlFehlerdetails = new GroupLayout(pnlFehlerdetails);
		gl_pnlFehlerdetails.setHorizontalGroup(
			gl_pnlFehlerdetails.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlFehlerdetails.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_pnlFehlerdetails.createParallelGroup(Alignment.TRAILING)
						.addGroup(gl_pnlFehlerdetails.createSequentialGroup()
							.addComponent(lblEi)
							.addContainerGap(415, Short.MAX_VALUE))
						.addGroup(gl_pnlFehlerdetails.createSequentialGroup()
							.addGroup(gl_pnlFehlerdetails.createParallelGroup(Alignment.LEADING)
								.addComponent(scrollPane_1)
								.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 568, Short.MAX_VALUE)
								.addComponent(btnLogdateiEinsehen)
								.addGroup(gl_pnlFehlerdetails.createSequentialGroup()
									.addGroup(gl_pnlFehlerdetails.createParallelGroup(Alignment.TRAILING, false)
										.addComponent(lblFehlermeldung, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(lblMN, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(lblZeitpunktDesFehlers, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(lblKN, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
									.addGap(130)
									.addGroup(gl_pnlFehlerdetails.createParallelGroup(Alignment.LEADING)
										.addComponent(lblKlassenname, GroupLayout.DEFAULT_SIZE, 316, Short.MAX_VALUE)
										.addComponent(lblMethodenname, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(lblZeitpunkt, GroupLayout.DEFAULT_SIZE, 316, Short.MAX_VALUE))))
							.addGap(4)))));
		gl_pnlFehlerdetails.setVerticalGroup(
			gl_pnlFehlerdetails.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_pnlFehlerdetails.createSequentialGroup()
					.addContainerGap(19, Short.MAX_VALUE)
					.addGroup(gl_pnlFehlerdetails.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblZeitpunkt)
						.addComponent(lblZeitpunktDesFehlers))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_pnlFehlerdetails.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblKN)
						.addComponent(lblKlassenname))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_pnlFehlerdetails.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblMN)
						.addComponent(lblMethodenname))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(lblFehlermeldung)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)
					.addGap(18)
					.addComponent(lblEi)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(scrollPane_1, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
					.addGap(18)
					.addComponent(btnLogdateiEinsehen)
					.addContainerGap())
		);
		
		// The description field starts with a hint text. If the user leaves it unchanged, that
		// hint is what gets sent as "fb" and printed.
		txtBeschreibung = new JTextArea();
		txtBeschreibung.setWrapStyleWord(true);
		txtBeschreibung.setLineWrap(true);
		txtBeschreibung.setBackground(Color.WHITE);
		txtBeschreibung.setText("Eine kurze eigene Fehlerbeschreibung ist häufig sehr hilfreich. In diesem Feld können Sie kurz beschreiben, was Sie getan haben bevor es zu dem "
				+ "Fehler kam.");
		
		scrollPane_1.setViewportView(txtBeschreibung);
		
		// When an exception is given, the message text combines four parts separated by blank
		// lines: the caller's message, the exception's toString, its stack trace as one
		// Arrays.toString line, and its localized message. Without an exception only the caller's
		// message is used.
		if(ausnahmeobjekt != null)
			txtFehlermeldung = new JTextArea(fehlermeldung + "\n\n" + ausnahmeobjekt.toString() + "\n\n" + Arrays.toString(ausnahmeobjekt.getStackTrace()) + "\n\n"
					+ ausnahmeobjekt.getLocalizedMessage());
		else
			txtFehlermeldung = new JTextArea(fehlermeldung);
		scrollPane.setViewportView(txtFehlermeldung);
		txtFehlermeldung.setAlignmentX(Component.LEFT_ALIGNMENT);
		txtFehlermeldung.setEditable(false);
		txtFehlermeldung.setWrapStyleWord(true);
		txtFehlermeldung.setLineWrap(true);
		txtFehlermeldung.setBackground(Data.COL_BACKGROUND);
		pnlFehlerdetails.setLayout(gl_pnlFehlerdetails);
		
		JLabel lblAP = new JLabel("Ansprechpartner");
		
		JLabel lblEMA = new JLabel("E-Mail-Adresse");
		
		JLabel lblTel = new JLabel("Telefonnummer");
		
		// The contact values come from Data when the dialog is built. They are fixed, read-only
		// labels that are sent and printed as shown.
		lblAnsprechpartner = new JLabel(Data.getKD_ANSPRECHPARTNER());
		
		lblEMail = new JLabel(Data.getKD_EMAIL());
		
		lblTelefon = new JLabel(Data.getKD_TELEFON());
		// In the contact panel, captions sit on the left and the value labels on the right at a
		// fixed width of 343. A gap of at least 120 separates the two columns.
		GroupLayout gl_pnlKontaktdaten = new GroupLayout(pnlKontaktdaten);
		gl_pnlKontaktdaten.setHorizontalGroup(
			gl_pnlKontaktdaten.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlKontaktdaten.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_pnlKontaktdaten.createParallelGroup(Alignment.LEADING)
						.addComponent(lblAP)
						.addComponent(lblEMA)
						.addComponent(lblTel))
					.addPreferredGap(ComponentPlacement.RELATED, 120, Short.MAX_VALUE)
					.addGroup(gl_pnlKontaktdaten.createParallelGroup(Alignment.TRAILING)
						.addComponent(lblAnsprechpartner, GroupLayout.PREFERRED_SIZE, 343, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblEMail, GroupLayout.PREFERRED_SIZE, 343, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblTelefon, GroupLayout.PREFERRED_SIZE, 343, GroupLayout.PREFERRED_SIZE))
					.addContainerGap())
		);
		gl_pnlKontaktdaten.setVerticalGroup(
			gl_pnlKontaktdaten.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_pnlKontaktdaten.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_pnlKontaktdaten.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblAP)
						.addComponent(lblAnsprechpartner, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_pnlKontaktdaten.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblEMA)
						.addComponent(lblEMail, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_pnlKontaktdaten.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblTel)
						.addComponent(lblTelefon, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(25, Short.MAX_VALUE))
		);
		pnlKontaktdaten.setLayout(gl_pnlKontaktdaten);
		getContentPane().setLayout(groupLayout);
		
		//Diese Map wird gefüllt und dient als Parameter-Liste für den Fehlerbericht.
		params = new HashMap<String, Object>();
		
		// These entries are filled last, after every component exists, so they capture the final
		// label texts and the complete error message. The print listener relies on them and adds
		// only fb and log.
		params.put("ap", lblAnsprechpartner.getText());
		params.put("mail", lblEMail.getText());
		params.put("tel", lblTelefon.getText());
		params.put("zp", lblZeitpunkt.getText());
		params.put("kn", lblKlassenname.getText());
		params.put("mn", lblMethodenname.getText());
		params.put("fm", txtFehlermeldung.getText());
	}
}
