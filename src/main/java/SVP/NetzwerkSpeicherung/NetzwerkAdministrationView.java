/*
 * Provides the administration window for a networked SVP database. From it the user can create the
 * table structure, import a Data.mdb, add database users, update the database schema and the
 * program, and store the local SVP.jar as a blob in NetzwerkEinstellungen. All button handlers
 * share one Connection and Statement handed in by the caller, and the two private getters read the
 * displayed versions through that same Statement. Structure creation runs on a separate thread
 * behind a ProgressDialog, and the import path waits for it through an AtomicBoolean before going
 * on. stop() closes the shared Statement and Connection when the window closes or before the
 * updater ends the process.
 */
package SVP.NetzwerkSpeicherung;

import SVP.DataImport.DataImportController;
import SVP.Datenquelle.HibernateUtil;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.ProgressDialog;
import SVP.Installation.DatenbankManager;
import SVP.JavaHelp.HelpUtil;
import SVP.Tools.Data;
import SVP.Tools.Lizenz;
import SVP.UpdateManager;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;

/**
 * The frame opens no connection of its own. conString, user and passwort are kept only to pass
 * them on to the updater and to Hibernate, while connection and statement come from the caller and
 * are closed by stop().
 */
public class NetzwerkAdministrationView extends JFrame{

	private static final long serialVersionUID = 1L;
	private JPanel contentPane;
	private JButton btnTabellenstrukturErstellen;
	private JTextField txtLocalAppVersion;
	private JTextField txtDBVersion;
	private String conString;
	private String user;
	private String passwort;
	/**
	 * Shared by every handler and by both version getters. Nothing in this class reopens them
	 * after stop() has closed them.
	 */
	private Connection connection;
	private Statement statement;
	private JTextField txtServerAppVersion;


	/**
	 * db is used only by the new-user dialog. con and st must already be open, because the text
	 * fields built below get their first values from queries on st.
	 */
	public NetzwerkAdministrationView(final String conString, final String user, final String passwort, final String db, Connection con, Statement st){
		HelpUtil.registerHelpKey(getRootPane(), "SVP.NetzwerkAdministration");
		Image icon = new ImageIcon(Data.getPATH()+File.separator+"bmp"+File.separator+"icon.png").getImage();
		setIconImage(icon);
		
		this.conString=conString;
		this.user=user;
		this.passwort=passwort;
		// windowClosing listeners run before the EXIT_ON_CLOSE default ends the application, so
		// the shared Statement and Connection are closed first.
		addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                stop();
            }
        });
		// These must be assigned before txtDBVersion and txtServerAppVersion are created further
		// down, because their initial texts come from queries on statement.
		this.connection=con;
		this.statement=st;
		setTitle("Netzwerk-Administration");
		setDefaultCloseOperation (JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 368, 426);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		
		btnTabellenstrukturErstellen = new JButton("Tabellenstruktur erstellen");
		btnTabellenstrukturErstellen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The dialog runs from 0 to 100. The worker moves it to 10 before the schema
				// setup, to 40 before the jar upload and to 100 once the row is written.
				final ProgressDialog pd = new ProgressDialog(NetzwerkAdministrationView.this,"Tabellenstruktur wird erstellt...",false,0,100);
				new Thread(new Runnable(){
					@Override
					public void run() {
						// Any failure in the schema setup, in opening the jar or in the insert
						// lands in the catch below. pd.close() sits after the try, so the dialog
						// is closed on both paths.
						try {							
							pd.setProgress(10);
							DatenbankManager.datenbankEinrichten(statement,1);
							pd.setProgress(40);
							// The SVP.jar in the program folder is stored as one new row together
							// with the local app version. The try-with-resources closes the stream
							// and the statement even when the insert fails.
							File inFile = new File(Data.getPATH()+File.separator+"SVP.jar");
							try (FileInputStream fIn = new FileInputStream(inFile);
								PreparedStatement psmnt = connection.prepareStatement("INSERT  INTO NetzwerkEinstellungen(version, jarFile) VALUES  (?,?)")) {
							// Latest AppVersion in den String schreiben
							psmnt.setString(1, Data.getAppVersion());
							// setBinaryStream Funktion benötigt dann noch die Länge
							psmnt.setBinaryStream(2,fIn,inFile.length());
							// Ausführen
							psmnt.executeUpdate();
							psmnt.close();
							}
							pd.setProgress(100);
							Fehlerverarbeitung.showInformationMessage(NetzwerkAdministrationView.this,"Die Tabellenstruktur wurde erfolgreich erstellt.","Tabellenstruktur erstellt");
							//Text in den Textfeldern updaten
							txtServerAppVersion.setText(getServerAppVersion());
							txtDBVersion.setText(getDBVersion());
						} catch (Exception ex) {
							Fehlerverarbeitung.logError("Fehler beim Erstellen der Tabellenstruktur", "SVP.NetzwerkSpeicherung.NetzwerkAdministrationView.btnTabellenStrukturErstellen", "actionPerformed()",ex);
							Fehlerverarbeitung.showErrorMessage(NetzwerkAdministrationView.this, "Fehler beim Erstellen der Tabellenstruktur. Weitere Informationen finden Sie in der Datei \"log.txt\":\n"+Data.getPATH()+File.separator+"log.txt", "Fehler beim Erstellen der Tabellenstruktur");						
						}
						pd.close();
					}
				}).start();
				// The worker thread is started before the dialog is shown, so the worker is the
				// one that closes it when it finishes.
				pd.setVisible(true);
			}
		});
		
		JButton btnUpdateSuchen = new JButton("Update suchen");
		btnUpdateSuchen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// The warning is shown on every click, before the update server is asked at all.
				Fehlerverarbeitung.showWarningMessage(NetzwerkAdministrationView.this, "Achtung! Sie wollen das SVP aktualisieren. Bitte denken Sie daran, dass die Aktualisierung fehlschlagen kann. Sie sollten daher vor jedem Update die Datenbank sichern!", "Aktualisierung");
				//Update prüfen
				String latestVersion="";
				String localVersion=Data.getAppVersion();
				try{
			        //Zuerst wird auf der UpdateServer unter "version" nach Informationen über die aktuelle Version geschaut
					Scanner sc = new Scanner(new URL(Data.getUPDATE_SERVER()+"version").openStream());
					if(sc.hasNextLine())
					        latestVersion=sc.nextLine();
					sc.close();
				}catch (Exception e){
					Fehlerverarbeitung.logWarning("Update-Server konnte nicht erreicht werden.","SVP.SVP","start()",e);
				}
				//Version überprüfen
				if(Data.compareVersions(localVersion, latestVersion) == 1){
					int ret = Fehlerverarbeitung.showYesNoDialog(NetzwerkAdministrationView.this, "Eine neue Version des SVP ist verfügbar. Wollen Sie das SVP jetzt aktualisieren?", "Update verfügbar");
					if(ret == JOptionPane.YES_OPTION){
						try{
							// On Windows the bundled jre8 java is started through cmd with one
							// command string, each argument quoted. Elsewhere the system java gets
							// the arguments as an array. Both run the Updater class from SVP.jar
							// with the update server, the type postgre, and the connection string,
							// user and password of this window.
							if(System.getProperty("os.name").startsWith("Windows"))
								Runtime.getRuntime().exec("cmd /C jre8\\bin\\java -classpath \""+Data.getPATH()+File.separator+"SVP.jar\" Updater \""+Data.getUPDATE_SERVER()+"\" "+"postgre \""+conString+"\" "+"\""+user+"\" "+"\""+passwort+"\"");
							else
								Runtime.getRuntime().exec(new String[] {"java", "-classpath", Data.getPATH()+File.separator+"SVP.jar", "Updater", Data.getUPDATE_SERVER(), "postgre", conString, user, passwort});
							// Once the Updater process is launched, the shared connection is
							// closed and this JVM exits. If exec throws, the window stays open and
							// shows the error.
							stop();
							System.exit(0);
						}catch (Exception e){
							Fehlerverarbeitung.showErrorDialog(NetzwerkAdministrationView.this, "SVP.SVP", "start()", "Update-Prozess konnte nicht gestartet werden.",e);
						}
					}
				}else
					Fehlerverarbeitung.showInformationMessage(NetzwerkAdministrationView.this, "Es wurde keine aktuellere Version gefunden.", "Kein Update verfügbar.");
			}
		});
		
		JSeparator separator = new JSeparator();
		
		JLabel lblProgrammversion = new JLabel("Programmversion:");
		
		JLabel lblDatenbankversion = new JLabel("Datenbankversion:");
		
		txtLocalAppVersion = new JTextField(Data.getAppVersion());
		txtLocalAppVersion.setHorizontalAlignment(SwingConstants.TRAILING);
		txtLocalAppVersion.setEditable(false);
		txtLocalAppVersion.setColumns(10);
		
		// Starts as 00.00.00 when tblEinstellungen is missing or has no version row, for example
		// before the structure has been created.
		txtDBVersion = new JTextField(getDBVersion());
		txtDBVersion.setHorizontalAlignment(SwingConstants.TRAILING);
		txtDBVersion.setEditable(false);
		txtDBVersion.setColumns(10);
		
		JButton btnDatenbankAktualisieren = new JButton("Datenbank aktualisieren");
		btnDatenbankAktualisieren.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// remoteDbUpdate works on the shared statement. A null result leaves the shown
				// database version unchanged, and any other result is shown as the new version.
				String newVersion = UpdateManager.remoteDbUpdate(statement,NetzwerkAdministrationView.this);
				if(newVersion != null)
					txtDBVersion.setText(newVersion);
			}
		});
		
		JLabel lblLokal = new JLabel("Lokal:");
		
		JLabel lblServer = new JLabel("Server:");
		
		// Shows the version stored with the jar in NetzwerkEinstellungen. The upload button
		// compares this text, not a fresh query, against the local field.
		txtServerAppVersion = new JTextField(getServerAppVersion());
		txtServerAppVersion.setHorizontalAlignment(SwingConstants.TRAILING);
		txtServerAppVersion.setEditable(false);
		txtServerAppVersion.setColumns(10);
		
		JSeparator separator_1 = new JSeparator();
		
		JButton btnNewButton = new JButton("Lokale Version auf den Server hochladen");
		btnNewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				//Prüfen, ob die lokale Version neuer ist, als die Version auf dem Server
				switch(Data.compareVersions(txtLocalAppVersion.getText(), txtServerAppVersion.getText())){
				case 0:
					//Die Versionen sind identisch
					Fehlerverarbeitung.showInformationMessage(NetzwerkAdministrationView.this, "Die lokale Version und die Version auf dem Server stimmen überein. Der Vorgang wird abgebrochen.", "Hochladen nicht möglich");
					break;
				case 1:
					//Die lokale Version ist älter
					Fehlerverarbeitung.showErrorMessage(NetzwerkAdministrationView.this, "Die lokale Version kann nicht auf den Server hochgeladen werden, weil die Version auf dem Server aktueller ist.", "Hochladen nicht möglich");
					break;
				// default covers every result other than 0 and 1, and it is the only branch that
				// writes to the database.
				default:
					//Die lokale Version ist neuer, die Daten dürfen also hochgeladen werden
					try {
						File inFile = new File(Data.getPATH()+File.separator+"SVP.jar");
						try (FileInputStream fIn = new FileInputStream(inFile);
							PreparedStatement psmnt = connection.prepareStatement("INSERT  INTO NetzwerkEinstellungen(version, jarFile) VALUES  (?,?)")) {
						// Latest AppVersion in den String schreiben
						psmnt.setString(1, Data.getAppVersion());
						// setBinaryStream Funktion benötigt dann noch die Länge
						psmnt.setBinaryStream(2,fIn,inFile.length());
						// Ausführen						
						psmnt.executeUpdate();
						psmnt.close();
						}
						//Die alten Versionen löschen
						statement.executeUpdate("DELETE FROM NetzwerkEinstellungen WHERE version<>'"+Data.getAppVersion()+"'");
						JOptionPane.showMessageDialog(NetzwerkAdministrationView.this, "Die neue SVP-Version wurde erfolgreich in die Datenbank geladen.", "Update durchgeführt", JOptionPane.INFORMATION_MESSAGE);
						txtServerAppVersion.setText(getServerAppVersion());
					} catch (Exception ex) {
						Fehlerverarbeitung.logError("Neue Version konnte nicht hochgeladen werden", "SVP.NetzwerkSpeicherung.NetzwerkAdministrationView.btnNewButton", "actionPerformed()",ex);
						Fehlerverarbeitung.showErrorMessage(NetzwerkAdministrationView.this, "Beim hochladen der Datei ist ein Fehler aufgetreten. Weitere Informationen finden Sie in der Log-Datei:\n"+Data.getPATH()+File.separator+"log.txt", "Fehler beim Hochladen");
					}
					break;
				}
			}
		});
		
		JButton btnNeuenBenutzerAnlegen = new JButton("Neuen Benutzer anlegen");
		btnNeuenBenutzerAnlegen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The dialog receives the shared statement and the database name db given to the
				// constructor.
				DialogNeuerBenutzer dnb = new DialogNeuerBenutzer(statement,db);
				dnb.setVisible(true);
			}
		});
		
		JButton btnNewButton_1 = new JButton("Data.mdb importieren");
		btnNewButton_1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				Fehlerverarbeitung.showInformationMessage(NetzwerkAdministrationView.this, "Beachten Sie, dass bei Durchführung des Datenimports die Berechtigungen der angelegten Datenbankbenutzer gelöscht werden. Bitte legen Sie die Benutzer nach Abschluss des Vorgangs neu an.", "Hinweis");
				
				
				// The notice about lost user permissions is shown first, and only this second
				// dialog decides whether the data is deleted.
				int ret = Fehlerverarbeitung.showYesNoDialog(NetzwerkAdministrationView.this, "Achtung! Sie wollen Daten aus einer Data.mdb importieren. Beachten Sie, dass dazu alle bereits vorhandenen Daten gelöscht werden. Sie sollten eine Sicherung anlegen, bevor Sie mit dem Import fortfahren. Bei einem Fehler kann die alte Datenbank nicht automatisch wiederhergestellt werden. Wollen Sie den Import jetzt durchführen?", "Import starten?");
				// Only an explicit Yes goes on to delete the tables. Any other dialog result
				// cancels here.
				if(ret != JOptionPane.YES_OPTION)
					return;
				
				//Datenbank leeren
				try {
					//Tabellen nach und nach löschen
					statement.executeUpdate("DROP TABLE IF EXISTS ADZwischenErgebnis CASCADE");
					// Together with the drop just above, the tables are dropped one at a time with
					// CASCADE so dependent objects go with them. IF EXISTS lets a partly built
					// database be cleared as well. If any drop fails, the handler returns in the
					// catch and nothing is recreated.
					statement.executeUpdate("DROP TABLE IF EXISTS Punkte CASCADE");
					statement.executeUpdate("DROP TABLE IF EXISTS tblEinstellungen CASCADE");
					statement.executeUpdate("DROP TABLE IF EXISTS tblFilter CASCADE");
					statement.executeUpdate("DROP TABLE IF EXISTS FilterGruppe CASCADE");
					statement.executeUpdate("DROP TABLE IF EXISTS MailVorlage CASCADE");
					statement.executeUpdate("DROP TABLE IF EXISTS TeilnehmerFamilie CASCADE");
					statement.executeUpdate("DROP TABLE IF EXISTS TeilnehmerGruppe CASCADE");
					statement.executeUpdate("DROP TABLE IF EXISTS Verbandsabzeichen CASCADE");
					statement.executeUpdate("DROP TABLE IF EXISTS Familie CASCADE");
					statement.executeUpdate("DROP TABLE IF EXISTS Gruppe CASCADE");
					statement.executeUpdate("DROP TABLE IF EXISTS Pruefer CASCADE");
					statement.executeUpdate("DROP TABLE IF EXISTS TeilnehmerVerbandsabzeichen CASCADE");
					statement.executeUpdate("DROP TABLE IF EXISTS Disziplinengruppe CASCADE");
					statement.executeUpdate("DROP TABLE IF EXISTS Pruefung CASCADE");
					statement.executeUpdate("DROP TABLE IF EXISTS NachweisSchwimmfertigkeit CASCADE");
					statement.executeUpdate("DROP TABLE IF EXISTS AbsolvierteDisziplin CASCADE");
					statement.executeUpdate("DROP TABLE IF EXISTS Disziplin CASCADE");
					statement.executeUpdate("DROP TABLE IF EXISTS Teilnehmer CASCADE");
					statement.executeUpdate("DROP TABLE IF EXISTS AbzArt CASCADE");
					statement.executeUpdate("DROP TABLE IF EXISTS PruefArt CASCADE");	
					statement.executeUpdate("DROP TABLE IF EXISTS NetzwerkClients CASCADE");	
					// NetzwerkEinstellungen is dropped too, so the stored jar and its version are
					// gone until the worker below inserts them again.
					statement.executeUpdate("DROP TABLE IF EXISTS NetzwerkEinstellungen CASCADE");	
				} catch (Exception ex) {
					Fehlerverarbeitung.logError("Fehler beim Löschen der Tabellen", "SVP.NetzwerkSpeicherung.NetzwerkAdministrationView.btnDataImport", "actionPerformed()", ex);
					Fehlerverarbeitung.showErrorMessage(NetzwerkAdministrationView.this, "Beim Leeren der Datenbank ist ein Fehler aufgetreten.", "Fehler beim Leeren der Datenbank");	
					return;
				}
				//Datenbank neu anlegen
				final AtomicBoolean tabellenErstellt = new AtomicBoolean(false);
				// The worker below repeats the structure setup of the first button. The
				// AtomicBoolean carries its success back to this handler, which reads it right
				// after setVisible.
				final ProgressDialog pd = new ProgressDialog(NetzwerkAdministrationView.this,"Tabellenstruktur wird erstellt...",false,0,100);
				new Thread(new Runnable(){
					@Override
					public void run() {
						try {							
							pd.setProgress(10);
							DatenbankManager.datenbankEinrichten(statement,1);
							pd.setProgress(40);
							File inFile = new File(Data.getPATH()+File.separator+"SVP.jar");
							try (FileInputStream fIn = new FileInputStream(inFile);
								PreparedStatement psmnt = connection.prepareStatement("INSERT  INTO NetzwerkEinstellungen(version, jarFile) VALUES  (?,?)")) {
							// Latest AppVersion in den String schreiben
							psmnt.setString(1, Data.getAppVersion());
							// setBinaryStream Funktion benötigt dann noch die Länge
							psmnt.setBinaryStream(2,fIn,inFile.length());
							// Ausführen
							psmnt.executeUpdate();
							psmnt.close();
							pd.setProgress(100);
							
							}
							// Set only after the schema setup and the jar insert have both
							// succeeded. A failure before this point leaves it false, and the
							// import is skipped.
							tabellenErstellt.set(true);
							// Ohne Lizenzdatei gilt wie beim Programmstart die Testversion
							File lizenz = new File(Data.getPATH()+File.separator+"Lizenz.svp");
							// If Lizenz.read throws, the flag is already true. The error is shown,
							// but the handler still goes on to the import.
							Lizenz.read(lizenz.exists() ? lizenz : null);
						} catch (Exception ex) {
							Fehlerverarbeitung.logError("Fehler beim Erstellen der Tabellenstruktur", "SVP.NetzwerkSpeicherung.NetzwerkAdministrationView.btnDataImport", "actionPerformed()", ex);
							Fehlerverarbeitung.showErrorMessage(NetzwerkAdministrationView.this, "Fehler beim Erstellen der Tabellenstruktur. Weitere Informationen finden Sie in der Datei \"log.txt\":\n"+Data.getPATH()+File.separator+"log.txt", "Fehler beim Erstellen der Tabellenstruktur");						
						}
						pd.close();
					}
				}).start();
				// The flag check below sees the worker's result only if setVisible blocks until
				// pd.close() runs in the worker. Otherwise the flag would still be false here and
				// the handler would end.
				pd.setVisible(true);
				if(!tabellenErstellt.get())
					return;
				// Hibernate is configured with the PostgreSQL driver and this window's connection
				// data only after the tables exist, right before the import that follows.
				HibernateUtil.setup("org.postgresql.Driver", conString, user, passwort);
				//Daten importieren
				JFileChooser c = new JFileChooser();
				c.setFileFilter(new FileFilter(){
                    public boolean accept(File file){
                        // Directories stay visible so the user can browse. Files must end in .mdb
                        // exactly, and the check is case-sensitive, so a file named DATA.MDB is
                        // not listed.
                        if(file.isDirectory() || file.getPath().endsWith(".mdb"))
                                return true;
                        else
                                return false;
                    }
                    public String getDescription(){
                        return "Data-Dateien";
                    }
                });
				//Zu importierende Datei auswählen
				int retval = c.showOpenDialog(NetzwerkAdministrationView.this);
				// Cancelling the chooser skips the import, but both version fields are still
				// refreshed below, so the server field shows the jar version inserted by the
				// worker.
				if(retval==JFileChooser.APPROVE_OPTION){
					new DataImportController(null, c.getSelectedFile(), true);
				}
				//Texte aktualisieren
				txtServerAppVersion.setText(getServerAppVersion());
				txtDBVersion.setText(getDBVersion());
			}
		});
		// Horizontally, each button and separator starts at 318 pixels wide and grows with the
		// window, while the three version fields stay at 86. Vertically, the controls are stacked
		// in a single column from structure creation down to upload.
		GroupLayout gl_contentPane = new GroupLayout(contentPane);
		gl_contentPane.setHorizontalGroup(
			gl_contentPane.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_contentPane.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_contentPane.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_contentPane.createSequentialGroup()
							.addComponent(btnTabellenstrukturErstellen, GroupLayout.DEFAULT_SIZE, 318, Short.MAX_VALUE)
							.addGap(12))
						.addGroup(Alignment.TRAILING, gl_contentPane.createSequentialGroup()
							.addComponent(btnNewButton_1, GroupLayout.DEFAULT_SIZE, 318, Short.MAX_VALUE)
							.addContainerGap())
						.addGroup(gl_contentPane.createSequentialGroup()
							.addGroup(gl_contentPane.createParallelGroup(Alignment.TRAILING)
								.addComponent(btnNeuenBenutzerAnlegen, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 318, Short.MAX_VALUE)
								.addComponent(btnDatenbankAktualisieren, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 318, Short.MAX_VALUE)
								.addGroup(Alignment.LEADING, gl_contentPane.createSequentialGroup()
									.addGap(12)
									.addComponent(lblLokal)
									.addPreferredGap(ComponentPlacement.UNRELATED)
									.addComponent(txtLocalAppVersion, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
									.addGap(23)
									.addComponent(lblServer)
									.addPreferredGap(ComponentPlacement.UNRELATED)
									.addComponent(txtServerAppVersion, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE))
								.addComponent(separator, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 318, Short.MAX_VALUE)
								.addGroup(Alignment.LEADING, gl_contentPane.createSequentialGroup()
									.addComponent(lblDatenbankversion)
									.addGap(126)
									.addComponent(txtDBVersion, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE))
								.addComponent(separator_1, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 318, Short.MAX_VALUE)
								.addComponent(btnUpdateSuchen, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 318, Short.MAX_VALUE)
								.addComponent(btnNewButton, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 318, Short.MAX_VALUE))
							.addContainerGap())
						.addGroup(gl_contentPane.createSequentialGroup()
							.addComponent(lblProgrammversion)
							.addContainerGap(224, Short.MAX_VALUE))))
		);
		gl_contentPane.setVerticalGroup(
			gl_contentPane.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_contentPane.createSequentialGroup()
					.addContainerGap()
					.addComponent(btnTabellenstrukturErstellen)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(btnNewButton_1)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(btnNeuenBenutzerAnlegen)
					.addGap(12)
					.addComponent(separator, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
					.addGap(12)
					.addComponent(lblProgrammversion)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_contentPane.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblLokal)
						.addComponent(txtLocalAppVersion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(txtServerAppVersion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblServer))
					.addGap(18)
					.addGroup(gl_contentPane.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblDatenbankversion)
						.addComponent(txtDBVersion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(separator_1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(btnDatenbankAktualisieren)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(btnUpdateSuchen)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(btnNewButton)
					.addGap(30))
		);
		contentPane.setLayout(gl_contentPane);
	}
	
	/**
	 * Fragt die Datenbankversion aus der Tabelle tblEinstellungen ab
	 * @return Die Datenbankversion
	 */
	private String getDBVersion(){
		// Returns 00.00.00 when tblEinstellungen has no version row or the query fails. When
		// several rows match, only the first one returned is used.
		String version = "00.00.00";		
		ResultSet rs = null;
		try {
			rs = statement.executeQuery("SELECT einst_value FROM tblEinstellungen WHERE einst_key='version'");
			if(rs.next())
				version = rs.getString("einst_value");
		} catch (Exception ex) {
			Fehlerverarbeitung.logError("Datenbankversion konnte nicht abgerufen werden", "SVP.NetzwerkSpeicherung.NetzwerkAdministrationView", "NetzwerkAdministrationView()",ex);	
		} finally {
			// The result set is closed in finally, so it is released on both the success path and
			// the error path. A failure to close is only logged, and the version found is still
			// returned.
			try {
				if (rs!=null) 
					rs.close();
			} catch (Exception ex) {
				Fehlerverarbeitung.logWarning("Datenbankverbindung konnte nicht ordnungsgemäß geschlossen werden", "SVP.NetzwerkSpeicherung.NetzwerkAdministrationView", "NetzwerkAdministrationView()",ex);			
			}
		}

		return version;
	}
	
	/**
	 * Fragt die Programmversion aus der Tabelle NetzwerkEinstellungen ab
	 * @return Die aktuellste Anwendungsversion
	 */
	private String getServerAppVersion(){
		// Follows the same pattern as getDBVersion and returns 00.00.00 when NetzwerkEinstellungen
		// is empty or missing. Without ORDER BY, the first row the database returns is used; after
		// an upload, only rows of one version remain.
		String version = "00.00.00";
		ResultSet rs = null;
		try {
			rs = statement.executeQuery("SELECT version FROM NetzwerkEinstellungen");
			if(rs.next())
				version = rs.getString("version");
		} catch (Exception ex) {
			Fehlerverarbeitung.logError("Programmversion konnte nicht abgerufen werden", "SVP.NetzwerkSpeicherung.NetzwerkAdministrationView", "getServerAppVersion()",ex);	
		} finally {
			try {
				if (rs!=null) 
					rs.close();
			} catch (Exception ex) {
				Fehlerverarbeitung.logWarning("Datenbankverbindung konnte nicht ordnungsgemäß geschlossen werden", "SVP.NetzwerkSpeicherung.NetzwerkAdministrationView", "getServerAppVersion()",ex);			
			}
		}

		return version;
	}
	
	
	/**
	 * Beendet alle Verbindungen 
	 */
	public void stop(){
		// The statement is closed before its connection. If either close throws, both fields are
		// set to null; on success they keep their closed objects.
		try{
			if (statement!=null) statement.close();
			if (connection!=null) connection.close();
		}catch(Exception ex){
			Fehlerverarbeitung.logWarning("Verbindung konnte nicht ordnungsgemäß geschlossen werden", "SVP.NetzwerkSpeicherung.NetzwerkAdinistrationView", "stop()",ex);
			statement = null;
			connection = null;
		}
	}
}
