/*
 * Starts the desktop application through one fixed sequence in start(). It swaps in pending ".new"
 * library files, then shows a splash frame with two progress bars. It loads local settings and
 * logging, looks for program updates, and applies local update steps with a commit or a rollback.
 * It then forces network settings or a first installation when needed, connects Hibernate to an
 * embedded Derby or a PostgreSQL data source, reads the license and checks target values before it
 * opens the main controller. The splash frame and both bars are static fields shared by all steps.
 * stop() is the common exit used from many branches: it saves settings, releases connections and
 * ends the JVM, so code after a stop() call does not run.
 */
package SVP;

import SVP.DataImport.DataImportBlocker;
import SVP.DataImport.DataImportController;
import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.GruppenManager;
import SVP.Datenquelle.HibernateUtil;
import SVP.Einstellungen.PanelDatenquelle;
import SVP.Fehlerverarbeitung.ExceptionHandler;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Installation.DatenbankManager;
import SVP.Installation.InstallationBlocker;
import SVP.Installation.InstallationController;
import SVP.JavaHelp.HelpUtil;
import SVP.NetzwerkSpeicherung.NetzwerkModel;
import SVP.SollwerteAktualisieren.SollwerteTools;
import SVP.Tools.Data;
import SVP.Tools.DateiFunktionen;
import SVP.Tools.Lizenz;
import SVP.Tools.StringFunktionen;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import net.sf.jasperreports.engine.util.JRProperties;

import org.hibernate.exception.GenericJDBCException;

/**
 *
 * 	Hauptklasse
 *
 */
public class SVP_2 {

	/*
	 * Komponenten
	 * -----------
	 */
	private static JFrame splash;
	/**
	 * majProgress carries the phase label and the overall value (20, 40, 60, 80, 100), while
	 * minProgress is set back to 0 at the start of most phases and shows progress inside the
	 * current one; both exist only after start() has built the splash.
	 */
	private static JProgressBar minProgress, majProgress;

	/*
	 * ------------------------------------------------
	 * Hauptmethode
	 * ------------------------------------------------
	 */
	public static void main(String[] args) {
		// Command-line arguments are not used; all configuration comes from the settings file,
		// user preferences and the database.
		start();
	}

	/*
	 * ------------------------------------------------
	 * Start-Methode
	 * ------------------------------------------------
	 */
	public static void start() {

		// Set to true only after the PostgreSQL version check gets through without asking for the
		// network settings; step 7 reads it to decide whether the data source dialog is forced.
		boolean networkReached = false;
		// Set when the help classes cannot be loaded, in which case the online update search in
		// step 5 is skipped for this start.
		boolean helpPatchError = false;

		// Installed first so that uncaught exceptions from any thread, including those started
		// later in this method, reach the shared handler.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());

		// Lösche .new Dateien und ersetze bestehende Dateien
		File jarDir = new File("SVP_lib");
		// Collects every file below SVP_lib recursively so that pending replacements can be
		// applied before any of those libraries are used.
		ArrayList<File> files = new ArrayList<File>();
		DateiFunktionen.getFilesRecursivly(jarDir, files);

		for (File f : files) {
			if (f.getPath().endsWith(".new")) {
				// Strips the four characters of ".new", e.g. "SVP_lib/report.jar.new" becomes
				// "SVP_lib/report.jar"; the old file is deleted first, then the new one is renamed
				// onto its name. The boolean results of delete and renameTo are not checked.
				File origFile = new File(f.getPath().substring(0, f.getPath().length() - 4));
				origFile.delete();
				f.renameTo(origFile);
			}
		}

		/*
		 * Setup Programm-Variablen
		 * ------------------------
		 */
		Data.readVersion();

		// Hilfesystem initialisieren
		try {
			// At this point splash is still null, because the frame is only built further down, so
			// an error dialog from this block has no parent window.
			HelpUtil.setup();
		} catch (Exception e3) {
			Fehlerverarbeitung.showErrorMessage(splash, "Das Hilfesystem konnte nicht gestartet werden.", "Hilfesystem konnte nicht gestartet werden");
			Fehlerverarbeitung.logError("Hilfesystem konnte nicht gestartet werden", "SVP.SVP", "start()", e3);
		} catch (NoClassDefFoundError e) {
			Fehlerverarbeitung.logError("Hilfe konnte nicht initialisiert werden", "SVP.SVP", "start()", e);
			// Only this kind of failure sets the flag; an ordinary Exception shows a message but
			// still allows the update search later on.
			helpPatchError = true;
		}

		/*
		 * Starte Splashscreen
		 * -------------------
		 */
		splash = new JFrame();
		// An undecorated frame serves as the splash screen, with no title bar or border.
		splash.setUndecorated(true);
		splash.setSize(400, 250);

		// Inhaltspanel definieren
		final JPanel content = new JPanel();

		// Setze Icon
		Image logo = null;
		try {
			// The path is relative to the working directory; if the image cannot be read, the
			// IOException is ignored and the splash shows no logo and no icon.
			logo = ImageIO.read(new File("bmp" + File.separator + "Logo_380_126.bmp"));
			splash.setIconImage(logo);
		} catch (IOException e) {
		}

		// Fortschrittsbalken
		minProgress = new JProgressBar();
		minProgress.setStringPainted(true);
		majProgress = new JProgressBar();
		majProgress.setStringPainted(true);

		// Image Label
		JLabel img = new JLabel();
		if (logo != null) {
			img.setIcon(new ImageIcon(logo));
		}

		// GUI Aufbau
		GroupLayout groupLayout = new GroupLayout(content);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
			.addGroup(Alignment.TRAILING, groupLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
					.addComponent(img, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 430, Short.MAX_VALUE)
					.addComponent(minProgress, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 430, Short.MAX_VALUE)
					.addComponent(majProgress, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 430, Short.MAX_VALUE))
				.addContainerGap())
		);
		// Stacks the logo above the two bars, with the phase bar first; both bars keep a fixed
		// height of 33, and only the image grows when the frame is resized.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
			.addGroup(Alignment.TRAILING, groupLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(img, GroupLayout.DEFAULT_SIZE, 176, Short.MAX_VALUE)
				.addGap(18)
				.addComponent(majProgress, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
				.addGap(18)
				.addComponent(minProgress, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
				.addContainerGap())
		);
		content.setLayout(groupLayout);

		// Splash zu Fenster hinzufügen
		splash.add(content);

		// Starte Splashscreen
		splash.setLocationRelativeTo(null);
		// The splash becomes visible before the drivers and settings load, so the bars can show
		// progress through the rest of start().
		splash.setVisible(true);

		/*
		 * 1. Datenbanktreiber initalisieren
		 * ---------------------------------
		 */
		majProgress.setString("Einstellungen laden");
		majProgress.setValue(20);
		minProgress.setValue(0);

		try {
			// Loading the driver classes registers them with DriverManager for the getConnection
			// calls further down; because both calls share one try, a missing Derby driver also
			// stops the PostgreSQL driver from being loaded.
			Class.forName("org.apache.derby.jdbc.EmbeddedDriver");
			Class.forName("org.postgresql.Driver");
		} catch (ClassNotFoundException e2) {
			Fehlerverarbeitung.logError("Beim Laden der Datenbanktreiber ist ein Fehler aufgetreten", "SVP.SVP", "start()", e2);
		}

		minProgress.setValue(30);

		// Lade Programmeinstellungen
		Data.readSettings();
		// settings.txt lives in the program directory returned by Data.getPATH().
		File localSettingsFile = new File(Data.getPATH() + File.separator + "settings.txt");

		// Lege Config-File an, falls es noch nicht existiert
		if (!localSettingsFile.exists()) {
			try {
				// A failure to create the file is shown to the user, but the rest of the block
				// still runs.
				localSettingsFile.createNewFile();
			} catch (IOException e1) {
				Fehlerverarbeitung.showErrorDialog(splash, "SVP.SVP", "start", "Einstellungen-Datei konnte nicht angelegt werden.", e1);
			}
			// Die leere Datei lesen, damit writeSettings die übernommenen Werte unten schreibt
			Data.readSettings();

			// When no settings file exists yet, the values are taken over from the Java
			// Preferences node for the Data class's package, and each key falls back to the
			// default given in its get call.
			Preferences userPrefs = Preferences.userNodeForPackage(Data.class);

			try {
				// sync pulls the current state from the backing store before the reads; if it
				// fails, the reads below still run on whatever the node holds.
				userPrefs.sync();
			} catch (BackingStoreException e) {
				Fehlerverarbeitung.showErrorDialog(null, "SVP.Tools.Data", "readSettings", "Die Benutzereinstellungen konnten nicht geladen werden.",	e);
			}

			Data.setINSTALLIERT(userPrefs.getBoolean("INSTALLIERT", false));
			Data.setKD_ANSPRECHPARTNER(userPrefs.get("KD_ANSPRECHPARTNER", ""));
			Data.setKD_EMAIL(userPrefs.get("KD_EMAIL", ""));
			Data.setKD_TELEFON(userPrefs.get("KD_TELEFON", ""));
			Data.setDQ_TYP(userPrefs.getInt("DQ_TYP", 0));
			String tmp = userPrefs.get("DQ_VERZEICHNIS", "");
			// An empty stored directory becomes null instead of a File, so later code that calls
			// getDQ_VERZEICHNIS().getPath() depends on this value being set.
			Data.setDQ_VERZEICHNIS((!tmp.equals(""))?new File(tmp):null);
			Data.setDQ_ANZEIGENAME(userPrefs.get("DQ_ANZEIGENAME", "Unbekannter Nutzer"));
			Data.setDQ_SERVER(userPrefs.get("DQ_SERVER", ""));
			Data.setDQ_PORT(userPrefs.getInt("DQ_PORT", 5432));
			Data.setDQ_USER(userPrefs.get("DQ_USER", ""));
			// Stored passwords are kept encrypted and are decrypted here with the key parts
			// Data.DATA_N and Data.DATA_D before they are set; NA_PASSWORT below uses the same
			// route.
			Data.setDQ_PASSWORT(StringFunktionen.entschluesseln(userPrefs.get("DQ_PASSWORT", ""), Data.DATA_N, Data.DATA_D));
			Data.setDQ_DATENBANK(userPrefs.get("DQ_DATENBANK", ""));
			Data.setNA_USER(userPrefs.get("NA_USER", ""));
			Data.setNA_PASSWORT(StringFunktionen.entschluesseln(userPrefs.get("NA_PASSWORT", ""), Data.DATA_N, Data.DATA_D));
			// Unlike DQ_VERZEICHNIS, an empty value here still gives a File built from the empty
			// string and not null.
			Data.setDS_VERZEICHNIS(new File(userPrefs.get("DS_VERZEICHNIS", "")));
			Data.setDS_ERINNERN(userPrefs.getBoolean("DS_ERINNERN", true));
			Data.setDS_ANZ_PARALLELE_SICHERUNGEN(userPrefs.getInt("DS_ANZ_PARALLELE_SICHERUNGEN", 5));
			Data.setOLD_EXCEL_FORMAT(userPrefs.getBoolean("OLD_EXCEL_FORMAT", true));
			Data.setZEILE1(userPrefs.get("ZEILE1","" ));
			Data.setZEILE2(userPrefs.get("ZEILE2","" ));
			Data.setZEILE3(userPrefs.get("ZEILE3","" ));
			Data.setUPDATE_INTERVALL(userPrefs.getInt("UPDATE_INTERVALL", 3));
			Data.setLAST_UPDATE(userPrefs.getLong("LAST_UPDATE", 0));
			// With no stored value the stable update server is used; any other value is checked
			// against the known servers in step 5.
			Data.setUPDATE_SERVER(userPrefs.get("UPDATE_SERVER", Data.STABLE_UPDATE_SERVER));
			Data.setRECENT_UPDATE(userPrefs.getBoolean("RECENT_UPDATE", false));
			Data.setBERICHT_13_X(userPrefs.getInt("BERICHT_13_X", 0));
			Data.setBERICHT_13_Y(userPrefs.getInt("BERICHT_13_Y", 0));
			Data.setBERICHT_14_X(userPrefs.getInt("BERICHT_14_X", 0));
			Data.setBERICHT_14_Y(userPrefs.getInt("BERICHT_14_Y", 0));
			Data.setBERICHT_23_X(userPrefs.getInt("BERICHT_23_X", 0));
			Data.setBERICHT_23_Y(userPrefs.getInt("BERICHT_23_Y", 0));

			Data.setREPORT_VIEWER(userPrefs.getInt("REPORT_VIEWER", 2));

			Data.setFP_TV_POS_X(userPrefs.getInt("FP_TV_POS_X", 0));
			Data.setFP_TV_POS_Y(userPrefs.getInt("FP_TV_POS_Y", 0));
			Data.setFP_TV_WIDTH(userPrefs.getInt("FP_TV_WIDTH", 800));
			Data.setFP_TV_HEIGHT(userPrefs.getInt("FP_TV_HEIGHT", 600));
			Data.setFP_TV_STATE(userPrefs.getInt("FP_TV_STATE", 6));

			Data.setFP_DT_POS_X(userPrefs.getInt("FP_DT_POS_X", 0));
			Data.setFP_DT_POS_Y(userPrefs.getInt("FP_DT_POS_Y", 0));
			Data.setFP_DT_WIDTH(userPrefs.getInt("FP_DT_WIDTH", 800));
			Data.setFP_DT_HEIGHT(userPrefs.getInt("FP_DT_HEIGHT", 600));
			Data.setFP_DT_STATE(userPrefs.getInt("FP_DT_STATE", 6));

			Data.setFP_B_POS_X(userPrefs.getInt("FP_B_POS_X", 0));
			Data.setFP_B_POS_Y(userPrefs.getInt("FP_B_POS_Y", 0));
			Data.setFP_B_WIDTH(userPrefs.getInt("FP_B_WIDTH", 800));
			Data.setFP_B_HEIGHT(userPrefs.getInt("FP_B_HEIGHT", 600));
			Data.setFP_B_STATE(userPrefs.getInt("FP_B_STATE", 6));

			Data.setFP_GB_POS_X(userPrefs.getInt("FP_GB_POS_X", 0));
			Data.setFP_GB_POS_Y(userPrefs.getInt("FP_GB_POS_Y", 0));
			Data.setFP_GB_WIDTH(userPrefs.getInt("FP_GB_WIDTH", 800));
			Data.setFP_GB_HEIGHT(userPrefs.getInt("FP_GB_HEIGHT", 600));
			Data.setFP_GB_STATE(userPrefs.getInt("FP_GB_STATE", 6));

			Data.setFP_UE_POS_X(userPrefs.getInt("FP_UE_POS_X", 0));
			Data.setFP_UE_POS_Y(userPrefs.getInt("FP_UE_POS_Y", 0));
			Data.setFP_UE_WIDTH(userPrefs.getInt("FP_UE_WIDTH", 800));
			Data.setFP_UE_HEIGHT(userPrefs.getInt("FP_UE_HEIGHT", 600));
			Data.setFP_UE_STATE(userPrefs.getInt("FP_UE_STATE", 6));

			Data.setFP_E_POS_X(userPrefs.getInt("FP_E_POS_X", 0));
			Data.setFP_E_POS_Y(userPrefs.getInt("FP_E_POS_Y", 0));
			Data.setFP_E_WIDTH(userPrefs.getInt("FP_E_WIDTH", 800));
			Data.setFP_E_HEIGHT(userPrefs.getInt("FP_E_HEIGHT", 600));
			Data.setFP_E_STATE(userPrefs.getInt("FP_E_STATE", 6));

			Data.setFP_PG_POS_X(userPrefs.getInt("FP_PG_POS_X", 0));
			Data.setFP_PG_POS_Y(userPrefs.getInt("FP_PG_POS_Y", 0));
			Data.setFP_PG_WIDTH(userPrefs.getInt("FP_PG_WIDTH", 800));
			Data.setFP_PG_HEIGHT(userPrefs.getInt("FP_PG_HEIGHT", 600));
			Data.setFP_PG_STATE(userPrefs.getInt("FP_PG_STATE", 6));

			Data.setFP_BD_POS_X(userPrefs.getInt("FP_BD_POS_X", 0));
			Data.setFP_BD_POS_Y(userPrefs.getInt("FP_BD_POS_Y", 0));
			Data.setFP_BD_WIDTH(userPrefs.getInt("FP_BD_WIDTH", 800));
			Data.setFP_BD_HEIGHT(userPrefs.getInt("FP_BD_HEIGHT", 600));

			// Writing and then reading again turns the taken-over values into the new
			// settings.txt, so later starts take the file branch and skip this block.
			Data.writeSettings();
			Data.readSettings();

		}

		minProgress.setValue(70);

		/*
		 * 2. Initialisiere Einstellungen für Benutzerfreundlichkeit
		 * ---------------------------------------------------------
		 */
		// Setze Buffer für die Berichtsausgabe auf 6MB
		JRProperties.setProperty("net.sf.jasperreports.viewer.render.buffer.max.size", "6291456");

		minProgress.setValue(80);

		/*
		 * 3. Fehlerverarbeitung initialisieren
		 * ------------------------------------
		 */
		try {
			// Logging is set up only after the settings are read, because the log file path
			// depends on Data.getPATH().
			Fehlerverarbeitung.setup(Level.ALL, new File(Data.getPATH() + File.separator + "log.txt"));
		} catch (Exception ex) {
			Fehlerverarbeitung.showErrorMessage(splash, "Die Fehlerverarbeitung konnte nicht initialisiert werden. Bitte"
					+ " starten Sie das SVP mit Administrator-Rechten, um den Fehler zu beheben.", "Fehlerverarbeitung ist fehlerhaft");
			// Ends with status 1 without running stop(), since logging is needed for the remaining
			// steps.
			System.exit(1);
		}

		minProgress.setValue(100);

		/*
		 * 5. Aktualisiere SVP
		 * -------------------
		 */
		majProgress.setString("Anwendung aktualisieren");
		majProgress.setValue(40);
		minProgress.setValue(0);

		// Prüfe Update-Server
		if (Data.getUPDATE_SERVER().isEmpty() || (!Data.getUPDATE_SERVER().equals(Data.STABLE_UPDATE_SERVER) && !Data.getUPDATE_SERVER().equals(Data.TEST_UPDATE_SERVER) && !Data.getUPDATE_SERVER().equals(Data.DEV_UPDATE_SERVER))) {
			Data.setUPDATE_SERVER(Data.STABLE_UPDATE_SERVER);
		}

		// Setze Update-Server, falls Aktualisiert wurde
		File recentUpdateFile = new File(Data.getPATH() + File.separator + "recent_update");
		// The recent_update marker shows that an update has just run, so no new update search
		// happens on this start; if the file cannot be deleted now, it is deleted when the JVM
		// exits.
		if (recentUpdateFile.exists()) {
			if (!recentUpdateFile.delete()) {
				recentUpdateFile.deleteOnExit();
			}
			// After an update only the stable or the test server is kept; the dev server, for
			// example, is switched back to stable.
			if (!Data.getUPDATE_SERVER().equals(Data.STABLE_UPDATE_SERVER) && !Data.getUPDATE_SERVER().equals(Data.TEST_UPDATE_SERVER)) {
				Data.setUPDATE_SERVER(Data.STABLE_UPDATE_SERVER);
			}
		} else if (!helpPatchError ){
			// Suche nach Updates
			if (Data.getDQ_TYP() == 1) {
				// Datenbankversion prüfen
				Connection con = null;
				try {
					// Used as the database version if NetzwerkEinstellungen returns no row.
					String dbVersion = "00.00.00";
					String localVersion = Data.getAppVersion();

					con = DriverManager.getConnection("jdbc:postgresql://" + Data.getDQ_SERVER() + ":" + Data.getDQ_PORT() + "/" + Data.getDQ_DATENBANK(), Data.getDQ_USER(), Data.getDQ_PASSWORT());
					Statement st = con.createStatement();
					ResultSet rs = st.executeQuery("SELECT version FROM NetzwerkEinstellungen");

					if (rs.next()) {
						dbVersion = rs.getString("version");
					}

					rs.close();
					st.close();

					// A result of 1 from compareVersions starts the updater with the PostgreSQL
					// URL and credentials, and stop() then ends this process.
					if (Data.compareVersions(localVersion, dbVersion) == 1) {
						// Starte Updater
						try {
							con.close();
							if (System.getProperty("os.name").startsWith("Windows")) {
								// On Windows the updater runs with the bundled jre8 through cmd;
								// other systems use the java found on the PATH, with the arguments
								// passed as an array.
								Runtime.getRuntime().exec("cmd /C jre8" + File.separator + "bin" + File.separator + "java -classpath \"" + Data.getPATH() + File.separator + "SVP.jar\" Updater postgre " + "\"" + "jdbc:postgresql://" + Data.getDQ_SERVER() + ":" + Data.getDQ_PORT() + "/" + Data.getDQ_DATENBANK() + "\" " + "\"" + Data.getDQ_USER() + "\" " + "\"" + Data.getDQ_PASSWORT() + "\"");
							} else {
								Runtime.getRuntime().exec(new String[] { "java", "-classpath", Data.getPATH() + File.separator + "SVP.jar", "Updater", "postgre", "jdbc:postgresql://" + Data.getDQ_SERVER() + ":" + Data.getDQ_PORT() + "/" + Data.getDQ_DATENBANK(), Data.getDQ_USER(), Data.getDQ_PASSWORT() });
							}
							// Beende Programm
							stop();
						} catch (Exception e) {
							Fehlerverarbeitung.showErrorDialog(splash, "SVP.SVP", "start()", "Update-Prozess konnte nicht gestartet werden.", e);
						}
					}

					// Reached only when no updater was started or starting it failed, since stop()
					// ends the JVM.
					networkReached = true;

					// Prüfe Programm- und Datenbankversion
					if (Data.compareVersions(localVersion, dbVersion) == -1) {
						// Zeige Fehlermeldung; ohne Änderung der Netzwerk-Einstellungen wird beendet
						int ret = Fehlerverarbeitung.showYesNoDialog(splash, "Die Programmversion ist aktueller, als die Version der Datenbank. Bitte wenden Sie sich an Ihren Systemadministrator, um das Problem zu beheben. Sie haben außerdem die Möglichkeit die Netzwerk-Einstellungen zu ändern. Wollen Sie die Netzwerk-Einstellungen jetzt ändern?", "Ungültige Version");
						if (ret == JOptionPane.NO_OPTION) {
							stop();
						}
						networkReached = false;
					}
				} catch (Exception ex) {
					// Any failure, from the connection to the query, lands here; networkReached
					// stays false, and the same yes/no choice decides between ending and opening
					// the settings dialog.
					Fehlerverarbeitung.logError("Datenbank konnte nicht erreicht werden", "SVP.SVP", "start()", ex);
					// Zeige Fehlermeldung; ohne Änderung der Netzwerk-Einstellungen wird beendet
					int ret = Fehlerverarbeitung.showYesNoDialog(splash, "Es konnte keine Verbindung zur Datenbank hergestellt werden. Bitte wenden Sie sich an Ihren Systemadministrator, um das Problem zu beheben. Sie haben außerdem die Möglichkeit die Netzwerk-Einstellungen zu ändern. Wollen Sie die Netzwerk-Einstellungen jetzt ändern?", "Datenbank konnte nicht erreicht werden");
					if (ret == JOptionPane.NO_OPTION) {
						stop();
					}
				} finally {
					try {
						// Closes the connection on every path, including the one where the updater
						// branch already closed it.
						if (con != null)
							con.close();
					} catch (Exception ex) {
						Fehlerverarbeitung.logWarning("Datenbankverbindung konnte nicht ordnungsgemäß geschlossen werden.", "SVP.SVP", "start()", ex);
					}
				}
			} else {
				// Suche nach SVP-Programmversion
				if (Data.getUPDATE_INTERVALL() != 0 || Data.getUPDATE_SERVER().equals(Data.DEV_UPDATE_SERVER)) {
					// Prüfe, ob Update benötigt wird
					long diff = System.currentTimeMillis() - Data.getLAST_UPDATE();
					// Interval 3 checks on every start, 1 once 86,400,000 ms (one day) have passed
					// since LAST_UPDATE, and 2 after 604,800,000 ms (seven days); the dev server
					// always checks.
					if (Data.getUPDATE_INTERVALL() == 3 || Data.getUPDATE_SERVER().equals(Data.DEV_UPDATE_SERVER) ||
							(Data.getUPDATE_INTERVALL() == 1 && diff >= (24 * 60 * 60 * 1000)) || // Älter als 1 Tag
							(Data.getUPDATE_INTERVALL() == 2 && diff >= (7 * 24 * 60 * 60 * 1000))) { // Älter als 7 Tage
						// The time is stored before the server is asked, so a failed request also
						// counts as a check for the interval.
						Data.setLAST_UPDATE(System.currentTimeMillis());

						String latestVersion = "";
						String localVersion = Data.getAppVersion();

						// Lese Version von Server
						try {
							// Reads only the first line of the "version" resource under the update
							// server URL; if the server cannot be reached, a warning is logged and
							// latestVersion stays empty.
							Scanner sc = new Scanner(new URL(Data.getUPDATE_SERVER() + "version").openStream());
							if (sc.hasNextLine()) {
								latestVersion = sc.nextLine();
							}
							sc.close();
						} catch (Exception e) {
							Fehlerverarbeitung.logWarning("Update-Server konnte nicht erreicht werden.", "SVP.SVP", "start()", e);
						}

						minProgress.setValue(10);

						minProgress.setValue(20);

						// Vergleiche Programmversion mit Version auf dem Server
						if (Data.compareVersions(localVersion, latestVersion) == 1 || Data.getUPDATE_SERVER().equals(Data.DEV_UPDATE_SERVER)) {
							int ret = Fehlerverarbeitung.showYesNoDialog(splash, "Die Version " + latestVersion + " des SVP ist nun verfügbar. Wollen Sie das SVP jetzt aktualisieren?", "Update verfügbar");
							if (ret == JOptionPane.YES_OPTION) {
								/*
								 * Warnung über Datensicherung
								 * ---------------------------
								 */
								ret = Fehlerverarbeitung.showYesNoDialog(splash, "Bitte erstellen Sie vor der Aktualisierung des SVP eine Datensicherung, um ungewollten Datenverlust zu verhindern. Möchten Sie die Sicherung jetzt durchführen?\n\nHinweis: Es wird empfohlen die Sicherungsdatei nicht im Programmpfad abzulegen," +
										" damit diese bei der Aktualisierung nicht beschädigt werden kann. Ein besserer Ort ist z.B. der Desktop.", "Datensicherung");
								// The backup is optional: whether the user declines, cancels the
								// file chooser or the backup fails, the updater below still
								// starts.
								if (ret == JOptionPane.YES_OPTION) {
									String desktop_path;
									if (System.getProperty("os.name").startsWith("Windows")) {
										// On Windows the chooser opens in the Desktop folder below
										// the user's home directory, elsewhere in the home
										// directory itself.
										desktop_path = System.getProperty("user.home") + "/Desktop";
									} else {
										desktop_path = System.getProperty("user.home");
									}
									JFileChooser c = new JFileChooser(desktop_path);
									c.setFileSelectionMode(JFileChooser.FILES_ONLY);
									ret = c.showSaveDialog(splash);
									if (ret == JFileChooser.APPROVE_OPTION) {
										try {
											Data.sicherungDurchfuehren(splash, c.getSelectedFile(), "Datensicherung wird erstellt...");
											Fehlerverarbeitung.showInformationMessage(splash, "Alle Daten wurden erfolgreich gesichert.", "Daten gesichert");
										} catch (IOException e) {
											Fehlerverarbeitung.logError("Fehler beim Sichern der Daten", "SVP.Dienstprogramme.DienstprogrammView.btnDatensicherung", "actionPerformed()", e);
											Fehlerverarbeitung.showErrorMessage(splash, "Beim Sichern der Daten ist ein Fehler aufgetreten.", "Fehler beim Sichern der Daten");
										}
									}
								}
								// Starte Updater
								try {
									if (System.getProperty("os.name").startsWith("Windows")) {
										// The server URL is passed to the updater as its single
										// argument, and stop() then ends this process.
										Runtime.getRuntime().exec("cmd /C jre8" + File.separator + "bin" + File.separator + "java -classpath \"" +Data.getPATH() + File.separator + "SVP.jar\" Updater \"" + Data.getUPDATE_SERVER() + "\"");
									} else {
										Runtime.getRuntime().exec(new String[] { "java", "-classpath", Data.getPATH() + File.separator + "SVP.jar", "Updater", Data.getUPDATE_SERVER() });
									}
									stop();
								} catch (Exception e) {
									Fehlerverarbeitung.showErrorDialog(splash, "SVP.SVP", "start()", "Update-Prozess konnte nicht gestartet werden.", e);
								}
							}
						}
					}
				}
			}
		}

		/*
		 * 6. Führe lokale Updates aus
		 * ---------------------------
		 */
		minProgress.setValue(50);
		// Stays false unless all local update steps finish, and it chooses rollback or commit
		// below.
		boolean commit = false;
		try {
			// The local database update runs only for non-network data sources, while appUpdate
			// runs for every type.
			if (Data.getDQ_TYP() != 1) {
				UpdateManager.getInstance().localDbUpdate(splash);
			}
			UpdateManager.getInstance().appUpdate(splash);
			commit = true;
		} catch (Exception e) {
			// For SQL failures the SQL state is added to the log message.
			if (e instanceof SQLException) {
				Fehlerverarbeitung.logError("Fehler beim Aktualisiseren: " + ((SQLException) e).getSQLState(), "SVP.SVP", "start()", e);
			} else {
				Fehlerverarbeitung.logError("Fehler beim Aktualisiseren", "SVP.SVP", "start()", e);
			} 
			Fehlerverarbeitung.showErrorMessage(splash, "Beim Aktualisieren des SVP ist ein Fehler aufgetreten."
					+ " Es wird versucht die Änderungen rückgängig zu machen.", "Fehler beim Aktualisieren");
			commit = false;
		}

		if (!commit) {
			try {
				// A failed rollback is only reported, with advice to reinstall; start() then goes
				// on.
				UpdateManager.getInstance().rollback();
			} catch (Exception ex) {
				Fehlerverarbeitung.logError("Änderungen konnten nicht rückgängig gemacht werden", "SVP.SVP", "start()", ex);
				Fehlerverarbeitung.showErrorMessage(splash, "Die Änderungen konnten nicht rückgängig gemacht"
						+ " werden. Bitte installieren Sie das SVP neu, um den Fehler zu beheben.", "Fehler beim Aktualisieren");
			}
		} else {
			try {
				// A failure here is logged as both an error and a warning, and start() goes on.
				UpdateManager.getInstance().commit();
			} catch (Exception ex) {
				Fehlerverarbeitung.logError("Update-Sicherung konnte nicht gelöscht werden", "SVP.SVP", "start()", ex);
				Fehlerverarbeitung.logWarning("Fehler beim Löschen der Update-Sicherung.", "SVP.SVP", "start()", ex);
			}
		}
		minProgress.setValue(100);

		/*
		 * 7. Prüfe Netzwerkverbindungen
		 * -----------------------------
		 */
		if (Data.getRECENT_UPDATE() == false && Data.getDQ_TYP() == 1 && !networkReached) {
			JDialog settings = new JDialog();
			// Modal, so setVisible below blocks until the dialog is closed; DO_NOTHING_ON_CLOSE
			// means the window's close control does not dismiss it.
			settings.setModal(true);
			// With a null layout every component needs explicit bounds, as set on the panel and
			// the button.
			settings.setLayout(null);
			settings.setSize(520, 590);
			settings.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			final PanelDatenquelle pnl = new PanelDatenquelle();
			pnl.setBounds(0, 0, 500, 500);
			// readInformation(false) fills the panel from the current settings before it is shown.
			pnl.readInformation(false);
			settings.add(pnl);
			JButton btnBeenden = new JButton("Beenden");
			btnBeenden.setBounds(290, 510, 200, 30);
			settings.add(btnBeenden);
			btnBeenden.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					// Saves and ends only when the panel reports it can be closed; otherwise the
					// click does nothing and the dialog stays open.
					if (pnl.isClosable()) {
						pnl.saveInformation();
						stop();
					}
				}
			});
			settings.setVisible(true);
			// If the dialog goes away without the button, the program still ends here, so the new
			// network settings take effect only on the next start.
			stop();
		}

		/*
		 * 8. Führe Installation durch, sofern noch nicht geschehen
		 * --------------------------------------------------------
		 */
		majProgress.setString("Installation ausführen");
		majProgress.setValue(60);
		minProgress.setValue(0);

		InstallationBlocker installBlocker = null;
		// Runs only until INSTALLIERT is true; the flag is written to the settings file as soon as
		// the installation finishes without an exit request.
		if (Data.getINSTALLIERT() == false) {
			installBlocker = new InstallationBlocker();
			new InstallationController(installBlocker).showView();
			try {
				synchronized (installBlocker) {
					// Waits on the blocker's monitor until the installation side calls notify on
					// it; the controller's view must run on another thread, or this wait never
					// returns.
					installBlocker.wait();
				}
			} catch (InterruptedException e) {
				Fehlerverarbeitung.showErrorMessage(splash, "Es ist ein Fehler bei der Installation aufgetreten. "
						+ "Es wird versucht das SVP trotzdem zu starten.", "Fehler bei der Installation aufgetreten");
			}
			// getExit is checked even after an interruption, so an interrupted wait still either
			// exits or marks the installation as done.
			if (installBlocker.getExit()) {
				System.exit(0);
			} else {
				Data.setINSTALLIERT(true);
				Data.writeSettings();
			}
		}

		minProgress.setValue(100);


		/*
		 * 9. Prüfe Datenquelle und Initialisiere Daten
		 * --------------------------------------------
		 */
		majProgress.setString("Datenquelle prüfen");
		majProgress.setValue(80);

		// Data source type 0 is the embedded Derby database in DQ_VERZEICHNIS, and 1 is the
		// PostgreSQL server; any other value sets up no connection here.
		switch (Data.getDQ_TYP()) {
		case 0:
			// Setze IDENTITY-Spalten auf korrekten Wert zurück
			Connection con = null;
			Statement st = null;
			try {
				con = DriverManager.getConnection("jdbc:derby:" + Data.getDQ_VERZEICHNIS().getPath() + File.separator + "SVP" , "", "");
				// A scrollable result set is needed for rs.first() below.
				st = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);

				// The two arrays are parallel, and index i pairs a column with its table; some
				// column names such as PNr and FNr occur twice because they belong to different
				// tables.
				String[] identityColumns = {"TNr", "FNr", "GNr", "PNr", "DNr", "PruefArtNr", "AbzArtNr", "PNr", "ADZENr", "NWSFNr", "FNr", "id"};
				String[] identityColumnTables = {"Teilnehmer", "Familie", "Gruppe", "Pruefer", "Disziplin", "PruefArt", "AbzArt", "Pruefung", "ADZwischenErgebnis", "NachweisSchwimmfertigkeit", "tblFilter", "MailVorlage"};

				for (int i = 0; i < identityColumns.length; i++) {
					// MAX+1 gives the next free key, e.g. a highest TNr of 41 restarts the column
					// at 42; on an empty table MAX is NULL, getInt returns 0 and Math.max makes it
					// 1.
					ResultSet rs = st.executeQuery("select MAX(" + identityColumns[i] + ")+1 from " + identityColumnTables[i]);

					if (rs.first()) {
						st.executeUpdate("ALTER TABLE " + identityColumnTables[i] + " ALTER COLUMN " + identityColumns[i] + " RESTART WITH " + Math.max(1, rs.getInt(1)));
					}
					rs.close();
				}
			} catch (SQLException e) {
				// The first failing statement ends the loop, so the remaining tables keep their
				// current restart values and only a warning is logged.
				Fehlerverarbeitung.logWarning("IDENTITY-Spalten konnten nicht zurückgesetzt werden.", "SVP.SVP", "start()", e);
			} finally {
				if (st != null) {
					try {
						st.close();
					} catch (SQLException e) {
						st = null;
						Fehlerverarbeitung.logWarning("IDENTITY-Spalten konnten nicht zurückgesetzt werden.", "SVP.SVP", "start()", e);
					}
				}
				if (con != null) {
					try {
						con.close();
					} catch (SQLException e) {
						con = null;
						Fehlerverarbeitung.logWarning("IDENTITY-Spalten konnten nicht zurückgesetzt werden.", "SVP.SVP", "start()", e);
					}
				}
			}

			// Richte Datenbankverbindungen ein
			HibernateUtil.setup("org.apache.derby.jdbc.EmbeddedDriver", "jdbc:derby:" + Data.getDQ_VERZEICHNIS().getPath() + File.separator + "SVP", "", "");

			try {
				// Listing the groups serves as a first real query to find out whether Hibernate
				// can open the database.
				GruppenManager.listGruppen();
			} catch (GenericJDBCException ex) {
				// Datenbank konnte nicht geöffnet werden
				String[] options = {"Neue Datenbank anlegen", "Beenden"};
				int n = JOptionPane.showOptionDialog(splash, StringFunktionen.umbrechen("Die zurzeit im SVP konfigurierte Datenbank konnte nicht geöffnet werden. Bitte stellen Sie sicher, dass\n" +
						"\t- kein anderes Programm auf die Datenbank zugreift\n\t- die Datenbank an ihrem ursprünglichen Speicherplatz existiert\n\n" +
						"Bitte wählen Sie, wie weiter vorgegangen werden soll.", 65), "Datenbankfehler", JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE, null, options, null);
				// Option 0 sets up a new Derby database and points Hibernate at it; choosing
				// "Beenden" or closing the dialog (result -1) ends the program.
				if (n == 0) {
					DatenbankManager.showDerbyDatenbankEinrichtenDialog(splash, "Datenbank einrichten", true);
					// Hibernate auf die neue Datenbank umstellen, wie PanelDatenquelle nach demselben Dialog
					HibernateUtil.setup("org.apache.derby.jdbc.EmbeddedDriver", "jdbc:derby:" + Data.getDQ_VERZEICHNIS().getPath() + File.separator + "SVP", "", "");
				} else {
					stop();
				}
			}
			break;
		case 1:
			// A failure here is reported but start() goes on, so later steps may run without a
			// working connection.
			try {
				// Richte Datenbankverbindungen ein
				HibernateUtil.setup("org.postgresql.Driver", "jdbc:postgresql://" + Data.getDQ_SERVER() + ":" + Data.getDQ_PORT() + "/" + Data.getDQ_DATENBANK(), Data.getDQ_USER(), Data.getDQ_PASSWORT());

				// Initialisiere Model
				NetzwerkModel.setup();
			} catch (Exception ex) {
				Fehlerverarbeitung.logError("Fehler beim Initialsiseren der Datenbank", "SVP.SVP", "start()", ex);
				Fehlerverarbeitung.showErrorMessage(splash, "Bei der Initialisierung der Datenbank ist ein Fehler"
						+ " aufgetreten. Bitte wenden Sie sich an Ihren Systemadministrator, um das Problem zu beheben.", "Fehler"
								+ " beim Initialisieren der Datenbank");
			}
			break;
		default:
			break;
		}

		try {
			// Runs for every data source type after the switch, and reads the settings kept in the
			// database that later steps query through EinstellungenManager.get.
			EinstellungenManager.read();
		} catch (Exception ex) {
			Fehlerverarbeitung.logError("Einstellungen konnten nicht aus der Datenbank abgerufen werden", "SVP.SVP", "start()", ex);
			Fehlerverarbeitung.showErrorMessage(splash, "Die Einstellungen konnten aus der Datenbank nicht abgerufen werden.", "Einstellungen konnten nicht abgerufen werden");
		}

		minProgress.setValue(0);

		minProgress.setValue(100);

		/*
		 * 10. Lade Lizenz
		 * ---------------
		 */
		majProgress.setString("Lizenz prüfen");
		majProgress.setValue(100);

		File lizenz = new File(Data.getPATH() + File.separator + "Lizenz.svp");
		try {
			if (!lizenz.exists()) {
				// Without a license file, read(null) is called, and the same call is the fallback
				// after any read error below.
				Lizenz.read(null);
			} else {
				Lizenz.read(lizenz);
			}
		} catch (Exception ex) {
			Fehlerverarbeitung.logError("Lizenz konnte nicht ordnungsgemäß eingelesen werden.", "SVP.SVP", "start", ex);
			Fehlerverarbeitung.showErrorMessage(splash, "Die Lizenz-Datei konnte nicht ordnungsgemäß eingelesen werden."
					+ " Das SVP wird nun als Testversion gestartet.", "Lizenz konnte nicht gelesen werden");
			try {
				Lizenz.read(null);
			} catch (Exception e) {
				Fehlerverarbeitung.showErrorDialog(splash, "SVP.SVP", "start", "Beim Lesen der Lizenz ist ein schwerwiegender Fehler aufgetreten.", e);
			}
		}

		// Each of the two handled license types shows an information dialog about the restrictions
		// it brings; any other type starts without a message.
		switch (Lizenz.getLizenzTyp()) {
		case 1001:
			Fehlerverarbeitung.showInformationMessage(splash, "Ihre Lizenz ist abgelaufen oder Sie haben mehr "
					+ "Teilnehmer angelegt, als ihre Lizenz erlaubt. Es sind daher die folgenden Funktionen eingeschränkt:\n\n"
					+ "\t- Es können keine weiteren Teilnehmer angelegt werden\n"
					+ "\t- Es können keine Disziplinen angelegt werden\n"
					+ "\t- Das Berichtswesen ist deaktiviert\n"
					+ "\t- Die globale Bearbeitung ist deaktivert\n\n", "Lizenz ungültig");
			break;
		case 1978:
			Fehlerverarbeitung.showInformationMessage(splash, "Sie verwenden eine nicht registrierte Testversion des SVP. Die Datenbank ist auf maximal 10 Teilnehmer beschränkt.\n" +
					"Eine Lizenz für den vollen Funktionsumfang können Sie unter https://www.vendor.example bestellen.", "Unregistrierte Testversion");
			break;
		default:
			break;
		}

		minProgress.setValue(0);

		minProgress.setValue(100);

		/*
		 * 11. Prüfe auf aktualisierte Punktwerte
		 * --------------------------------------
		 */
		int saison = Integer.parseInt(EinstellungenManager.get("saison", "2017"));

		// Prüfe Saison und Update-Einstellungen
		if (saison >= 2019 &&
				(Data.getUPDATE_INTERVALL() != 0 || 
				Data.getUPDATE_SERVER().equals(Data.DEV_UPDATE_SERVER))) {
			// Prüfe, ob Update benötigt wird
			long diff = System.currentTimeMillis() - Data.getLAST_CHECK_PUNKTE();
			// Same interval rules as the program update check, but timed by LAST_CHECK_PUNKTE,
			// which is stored before the hashes are computed.
			if (Data.getUPDATE_INTERVALL() == 3 || Data.getUPDATE_SERVER().equals(Data.DEV_UPDATE_SERVER) ||
					(Data.getUPDATE_INTERVALL() == 1 && diff >= (24 * 60 * 60 * 1000)) || // Älter als 1 Tag
					(Data.getUPDATE_INTERVALL() == 2 && diff >= (7 * 24 * 60 * 60 * 1000))) { // Älter als 7 Tage
				Data.setLAST_CHECK_PUNKTE(System.currentTimeMillis());

				String localPunkteHash = SollwerteTools.hashPunkteTable();
				String onlinePunkteHash = SollwerteTools.getOnlineHash();

				// Different hashes only set a flag on UpdateManager and do not change data here;
				// if either hash is null, the user gets a warning.
				if (localPunkteHash != null && onlinePunkteHash != null) {
					if (!localPunkteHash.equals(onlinePunkteHash)) {
						UpdateManager.setSollwerteAktualisieren(true);
					}
				} else {
					Fehlerverarbeitung.showWarningMessage(splash, "Die zurzeit im SVP hinterlegten Sollwerte konnten nicht geprüft werden. Bitte stellen Sie sicher, dass Sie eine aktive" + 
							" Internetverbindung haben und wenden Sie sich andernfalls an den Support.", "Sollwerte nicht geprüft");
				}
			}
		}

		/*
		 * 12. Setze globale Einstellungen
		 * -------------------------------
		 */
		try {
			// Class.forName runs the static initialization of the settings class at this point in
			// the start sequence.
			Class.forName("SVP.Einstellungen.Settings");
		} catch (ClassNotFoundException e2) {
			Fehlerverarbeitung.logError("Fehler beim laden der Einstellungen.", "SVP.SVP", "start()", e2);
		}

		// The splash is disposed before the data import dialog and the main window appear.
		splash.dispose();

		// Only after a first installation in which the installer supplied a data file; the import
		// controller works against the same kind of blocker as the installation.
		if (installBlocker != null && installBlocker.getDataFile() != null) {
			DataImportBlocker blocker = new DataImportBlocker();
			new DataImportController(blocker, installBlocker.getDataFile(), false);
			try {
				synchronized (blocker) {
					// Waits until the import side calls notify on the blocker; an interruption
					// only shows a message and start() goes on.
					blocker.wait();
				}
			} catch (InterruptedException e) {
				Fehlerverarbeitung.showErrorMessage(splash, "Es ist ein Fehler beim Import aufgetreten. "
						+ "Es wird versucht, das SVP trotzdem zu starten.", "Fehler bei der Installation aufgetreten");
			}
		}

		/*
		 * 13. Starte Hauptfenster
		 * -----------------------
		 */
		Data.setRECENT_UPDATE(false);
		@SuppressWarnings("unused")
		SVPController controller = new SVPController();
	}

	/*
	 * ------------------------------------------------
	 * Stopp-Methode
	 * ------------------------------------------------
	 */
	public static void stop() {

		// Beende Netzwerkverbindung
		if (NetzwerkModel.getInstance() != null) {
			// Stops the network model only if an instance exists, so stop() also works when it is
			// called before NetzwerkModel.setup.
			NetzwerkModel.getInstance().stop();
		}

		// Lösche Tmp-Verzeichnis
		File tmpDir = new File(Data.getPATH() + File.separator + "tmp");
		if (tmpDir.exists()) {
			try {
				// Removes the tmp directory below the program path; a failure is only logged.
				DateiFunktionen.deleteRecursively(tmpDir);
			} catch (IOException e) {
				Fehlerverarbeitung.logWarning("Tmp-Dir konnte nicht gelöscht werden", "SVP.SVP", "stop()", e);
			}
		}

		// Schreibe Programm-Einstellungen
		try {
			// Local settings are written on every exit path that goes through stop(), including
			// the exits taken during the update and network checks.
			Data.writeSettings();
		} catch (Exception ex) {
			Fehlerverarbeitung.logWarning("Fehler beim Speichern der lokalen Einstellungen", "SVP.SVP", "stop()", ex);
		}

		// Schreibe Datenbank-Einstellungen
		try {
			// Database settings are written before the Hibernate connections are closed; if
			// writing throws, close is skipped and only a warning is logged, which also covers
			// calls made before any data source was set up.
			EinstellungenManager.write();

			// Schließe Datenbankverbindungen
			HibernateUtil.close();
		} catch (Exception ex) {
			Fehlerverarbeitung.logWarning("Fehler beim Speichern der Datenbank-Einstellungen", "SVP.SVP", "stop()", ex);
		}

		// Beende das SVP
		System.exit(0);
	}
}
