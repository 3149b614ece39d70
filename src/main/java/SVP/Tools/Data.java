/*
 * Holds the program's settings in static fields shared by the whole process, reads them from and
 * writes them to a text file of key/value lines with an optional trailing XML block, and backs up
 * and restores the local database as a zip archive. readSettings has to run first: it fixes PATH,
 * the program directory that all file paths here start from, loads settings.txt and records
 * whether that load succeeded, which writeSettings checks before it overwrites anything. A backup
 * writes the settings into the database directory as Data and zips that directory. A restore
 * unpacks such an archive, replaces the database, reloads Data and reopens the database through
 * HibernateUtil, and both run on worker threads while a ProgressDialog is shown. The remaining
 * static helpers check number and date text, compare version strings and pick a minimum.
 */
package SVP.Tools;

import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.HibernateUtil;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.ProgressDialog;
import SVP.Helper.SimpleStringTokenizer;
import SVP.UpdateManager;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.reflection.PureJavaReflectionProvider;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.awt.Color;
import java.awt.Window;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URISyntaxException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Scanner;
import java.util.StringTokenizer;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JFrame;

/**
 * Every member is static, so all callers share one copy of each setting; a change made through a
 * setter reaches a file only when writeSettings or writeToFile runs.
 */
public class Data {
	/**
	 * Values for DQ_TYP. For 0 a backup zips DQ_VERZEICHNIS/SVP and a restore reopens embedded
	 * Derby there; for 1 a restore connects to PostgreSQL at DQ_SERVER:DQ_PORT/DQ_DATENBANK, and a
	 * backup writes no archive.
	 */
	public static final int LOKALE_SPEICHERUNG = 0;
	public static final int NETZWERKSPEICHERUNG = 1;

	/**
	 * Console entry point that lists and then erases the stored settings. Answering N exits before
	 * anything is read; answering J loads settings.txt, prints the values and calls
	 * deleteSettings. A settings file that fails to load still leads to deletion, because
	 * readSettings only logs the failure.
	 */
	public static void main(String[] args) throws BackingStoreException {
		Scanner input = new Scanner(System.in);
		String answer;
		// The prompt repeats until the next token, trimmed and upper-cased, is a single J or N, so
		// "j" is accepted while "ja" asks again.
		do {
			System.out.print("Einstellungen löschen? (J/N): ");
			answer = input.next().trim().toUpperCase();
		} while (!answer.matches("[JN]"));
		// Closing this Scanner also closes System.in; nothing after this point reads from the
		// console.
		input.close();

		if (answer.equalsIgnoreCase("N"))
			System.exit(0);

		// Must precede deleteSettings: it sets PATH, from which deleteSettings builds the path of
		// settings.txt, and it fills the fields printed below.
		readSettings();

		System.out.println("Einstellungen");
		System.out.println("INSTALLIERT\t".concat(String.valueOf(getINSTALLIERT())));
		System.out.println("KD_ANSPRECHPARTNER\t".concat(String.valueOf(getKD_ANSPRECHPARTNER())));
		System.out.println("KD_EMAIL\t".concat(String.valueOf(getKD_EMAIL())));
		System.out.println("KD_TELEFON\t".concat(String.valueOf(getKD_TELEFON())));
		System.out.println("DQ_TYP\t".concat(String.valueOf(getDQ_TYP())));
		// readFromFile gives DQ_VERZEICHNIS no default, so it may still be null here and getPath
		// would throw; the same holds for DS_VERZEICHNIS below.
		if (getDQ_VERZEICHNIS() != null)
			System.out.println("DQ_VERZEICHNIS\t".concat(String.valueOf(getDQ_VERZEICHNIS().getPath())));
		System.out.println("DQ_ANZEIGENAME\t".concat(String.valueOf(getDQ_ANZEIGENAME())));
		System.out.println("DQ_SERVER\t".concat(String.valueOf(getDQ_SERVER())));
		System.out.println("DQ_PORT\t".concat(String.valueOf(getDQ_PORT())));
		System.out.println("DQ_USER\t".concat(String.valueOf(getDQ_USER())));
		System.out.println("DQ_PASSWORT\t".concat(String.valueOf(getDQ_PASSWORT())));
		System.out.println("DQ_DATENBANK\t".concat(String.valueOf(getDQ_DATENBANK())));
		System.out.println("NA_USER\t".concat(String.valueOf(getNA_USER())));
		System.out.println("NA_PASSWORT\t".concat(String.valueOf(getNA_PASSWORT())));
		if (getDS_VERZEICHNIS() != null)
			System.out.println("DS_VERZEICHNIS\t".concat(String.valueOf(getDS_VERZEICHNIS().getPath())));
		System.out.println("DS_ERINNERN\t".concat(String.valueOf(getDS_ERINNERN())));
		System.out.println("DS_ANZ_PARALLELE_SICHERUNGEN\t".concat(String.valueOf(getDS_ANZ_PARALLELE_SICHERUNGEN())));
		System.out.println("OLD_EXCEL_FORMAT\t".concat(String.valueOf(isOLD_EXCEL_FORMAT())));
		System.out.println("ZEILE1\t".concat(String.valueOf(getZEILE1())));
		System.out.println("ZEILE2\t".concat(String.valueOf(getZEILE2())));
		System.out.println("ZEILE3\t".concat(String.valueOf(getZEILE3())));
		System.out.println("UPDATE_INTERVALL\t".concat(String.valueOf(getUPDATE_INTERVALL())));
		System.out.println("LAST_UPDATE\t".concat(String.valueOf(getLAST_UPDATE())));
		System.out.println("LAST_CHECK_PUNKTE\t".concat(String.valueOf(getLAST_CHECK_PUNKTE())));
		System.out.println("UPDATE_SERVER".concat(String.valueOf(getUPDATE_SERVER())));
		System.out.println("RECENT_UPDATE".concat(String.valueOf(getRECENT_UPDATE())));
		System.out.println("BERICHT_13_X".concat(String.valueOf(getBERICHT_13_X())));
		System.out.println("BERICHT_13_Y".concat(String.valueOf(getBERICHT_13_Y())));
		System.out.println("BERICHT_13_XZOOM".concat(String.valueOf(getBERICHT_13_XZOOM())));
		System.out.println("BERICHT_13_YZOOM".concat(String.valueOf(getBERICHT_13_YZOOM())));
		System.out.println("BERICHT_14_X".concat(String.valueOf(getBERICHT_14_X())));
		System.out.println("BERICHT_14_Y".concat(String.valueOf(getBERICHT_14_Y())));
		System.out.println("BERICHT_14_XZOOM".concat(String.valueOf(getBERICHT_14_XZOOM())));
		System.out.println("BERICHT_14_YZOOM".concat(String.valueOf(getBERICHT_14_YZOOM())));
		System.out.println("BERICHT_23_X".concat(String.valueOf(getBERICHT_23_X())));
		System.out.println("BERICHT_23_Y".concat(String.valueOf(getBERICHT_23_Y())));
		System.out.println("BERICHT_23_XZOOM".concat(String.valueOf(getBERICHT_23_XZOOM())));
		System.out.println("BERICHT_23_YZOOM".concat(String.valueOf(getBERICHT_23_YZOOM())));
		System.out.println("REPORT_VIEWER".concat(String.valueOf(getREPORT_VIEWER())));
		System.out.println("SHOW_MMB".concat(String.valueOf(isSHOW_MMB())));
		System.out.println("FP_TV_POS_X".concat(String.valueOf(getFP_TV_POS_X())));
		System.out.println("FP_TV_POS_Y".concat(String.valueOf(getFP_TV_POS_Y())));
		System.out.println("FP_TV_WIDTH".concat(String.valueOf(getFP_TV_WIDTH())));
		System.out.println("FP_TV_HEIGHT".concat(String.valueOf(getFP_TV_HEIGHT())));
		System.out.println("FP_TV_STATE".concat(String.valueOf(getFP_TV_STATE())));
		System.out.println("FP_DT_POS_X".concat(String.valueOf(getFP_DT_POS_X())));
		System.out.println("FP_DT_POS_Y".concat(String.valueOf(getFP_DT_POS_Y())));
		System.out.println("FP_DT_WIDTH".concat(String.valueOf(getFP_DT_WIDTH())));
		System.out.println("FP_DT_HEIGHT".concat(String.valueOf(getFP_DT_HEIGHT())));
		System.out.println("FP_DT_STATE".concat(String.valueOf(getFP_DT_STATE())));
		System.out.println("FP_B_POS_X".concat(String.valueOf(getFP_B_POS_X())));
		System.out.println("FP_B_POS_Y".concat(String.valueOf(getFP_B_POS_Y())));
		System.out.println("FP_B_WIDTH".concat(String.valueOf(getFP_B_WIDTH())));
		System.out.println("FP_B_HEIGHT".concat(String.valueOf(getFP_B_HEIGHT())));
		System.out.println("FP_B_STATE".concat(String.valueOf(getFP_B_STATE())));
		System.out.println("FP_GB_POS_X".concat(String.valueOf(getFP_GB_POS_X())));
		System.out.println("FP_GB_POS_Y".concat(String.valueOf(getFP_GB_POS_Y())));
		System.out.println("FP_GB_WIDTH".concat(String.valueOf(getFP_GB_WIDTH())));
		System.out.println("FP_GB_HEIGHT".concat(String.valueOf(getFP_GB_HEIGHT())));
		System.out.println("FP_GB_STATE".concat(String.valueOf(getFP_GB_STATE())));
		System.out.println("FP_UE_POS_X".concat(String.valueOf(getFP_UE_POS_X())));
		System.out.println("FP_UE_POS_Y".concat(String.valueOf(getFP_UE_POS_Y())));
		System.out.println("FP_UE_WIDTH".concat(String.valueOf(getFP_UE_WIDTH())));
		System.out.println("FP_UE_HEIGHT".concat(String.valueOf(getFP_UE_HEIGHT())));
		System.out.println("FP_UE_STATE".concat(String.valueOf(getFP_UE_STATE())));
		System.out.println("FP_E_POS_X".concat(String.valueOf(getFP_E_POS_X())));
		System.out.println("FP_E_POS_Y".concat(String.valueOf(getFP_E_POS_Y())));
		System.out.println("FP_E_WIDTH".concat(String.valueOf(getFP_E_WIDTH())));
		System.out.println("FP_E_HEIGHT".concat(String.valueOf(getFP_E_HEIGHT())));
		System.out.println("FP_E_STATE".concat(String.valueOf(getFP_E_STATE())));
		System.out.println("FP_PG_POS_X".concat(String.valueOf(getFP_PG_POS_X())));
		System.out.println("FP_PG_POS_Y".concat(String.valueOf(getFP_PG_POS_Y())));
		System.out.println("FP_PG_WIDTH".concat(String.valueOf(getFP_PG_WIDTH())));
		System.out.println("FP_PG_HEIGHT".concat(String.valueOf(getFP_PG_HEIGHT())));
		System.out.println("FP_PG_STATE".concat(String.valueOf(getFP_PG_STATE())));
		System.out.println("FP_MF_POS_X".concat(String.valueOf(getFP_MF_POS_X())));
		System.out.println("FP_MF_POS_Y".concat(String.valueOf(getFP_MF_POS_Y())));
		System.out.println("FP_MF_WIDTH".concat(String.valueOf(getFP_MF_WIDTH())));
		System.out.println("FP_MF_HEIGHT".concat(String.valueOf(getFP_MF_HEIGHT())));
		System.out.println("FP_MF_STATE".concat(String.valueOf(getFP_MF_STATE())));
		System.out.println("FP_BD_POS_X".concat(String.valueOf(getFP_BD_POS_X())));
		System.out.println("FP_BD_POS_Y".concat(String.valueOf(getFP_BD_POS_Y())));
		System.out.println("FP_BD_WIDTH".concat(String.valueOf(getFP_BD_WIDTH())));
		System.out.println("FP_BD_HEIGHT".concat(String.valueOf(getFP_BD_HEIGHT())));
		System.out.println("MAIL_SERVER\t".concat(String.valueOf(getMAIL_SERVER())));
		System.out.println("MAIL_PORT\t".concat(String.valueOf(getMAIL_PORT())));
		System.out.println("MAIL_ENCRYPTION\t".concat(String.valueOf(getMAIL_ENCRYPTION())));
		System.out.println("MAIL\t".concat(String.valueOf(getMAIL())));
		System.out.println("MAIL_USER\t".concat(String.valueOf(getMAIL_USER())));
		System.out.println("MAIL_PASSWORD\t".concat(String.valueOf(getMAIL_PASSWORD())));

		// Runs after printing, so the values shown are the last view of the settings before
		// settings.txt and the preferences node are removed.
		deleteSettings();
	}

	/**
	 * Returns false when either date or both are null. Otherwise each date goes into its own
	 * calendar in the default time zone and only year, month and day of month are compared, so the
	 * time of day is ignored: 09:00 and 23:59 on one day give true, 23:59 and 00:00 of the
	 * following day give false.
	 */
	public static boolean sameDay(Date d1, Date d2) {
		if (((d1 == null && d2 != null) || (d1 != null && d2 == null)) || (d1 == null && d2 == null))
			return false;

		Calendar c1 = GregorianCalendar.getInstance();
		c1.setTime(d1);

		Calendar c2 = GregorianCalendar.getInstance();
		c2.setTime(d2);

		if (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
				&& c1.get(Calendar.DATE) == c2.get(Calendar.DATE))
			return true;
		else
			return false;
	}

	public static boolean isNumeric(String s) {
		if (s == null)
			return false;
		// Accepts "0" or an optional minus followed by a number without leading zeros. "-12" and
		// "0" match; "007", "-0", "+5" and "1,5" do not. Null is rejected before matching, since
		// calling matches on it would throw.
		return s.matches("(0)|(-?[1-9][0-9]*)");
	}

	// für Datenbankbackup
	public static void sicherungDurchfuehren(final Window parent, final File destFile, final String msg)
			throws IOException {

		// Archives the local database directory DQ_VERZEICHNIS/SVP into destFile on a worker
		// thread while the dialog shows progress from 0 to 100, then reopens the database if it
		// was open on entry. A failure inside the worker is handed back and rethrown as an
		// IOException, so a caller such as sicherungWiederherstellen sees it in its own catch.
		ProgressDialog pd = new ProgressDialog(parent, msg, false, 0, 100);
		// Ohne Zieldatei (Erinnerung beim Beenden) geht die Sicherung in das Sicherungsverzeichnis
		// der Einstellungen, mit der dort eingestellten Anzahl paralleler Sicherungen.
		if (destFile == null) {
			// On this path nothing is rethrown by this method; whatever SicherungsRunnable does
			// with errors stays inside it.
			new Thread(new SicherungsRunnable(null, pd, parent)).start();
			pd.setVisible(true);
			return;
		}
		// A one-element array because the anonymous Runnable may only capture effectively final
		// locals; the worker stores its exception in slot 0 and this thread reads it after
		// setVisible returns.
		final Exception[] fehler = new Exception[1];
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				// Recorded before HibernateUtil.close so that only a database that was set up on
				// entry is reopened afterwards.
				boolean dbSetup = HibernateUtil.isSetup();
				try {
					// For network storage the try block does nothing, so the worker only runs the
					// reopen check and closes the dialog.
					if (getDQ_TYP() == LOKALE_SPEICHERUNG) {
						/*
						 * Datenbank schließen, damit alles sauber abgeschlossen wird und Dateisperren
						 * freigegeben werden
						 */
						HibernateUtil.close();

						// Einstellungen werden mit dem Datenbankverzeichnis gesichert
						writeToFile(new File(getDQ_VERZEICHNIS() + File.separator + "SVP" + File.separator + "Data"));

						ArrayList<File> files = new ArrayList<File>();

						// The listing happens after writeToFile, so the fresh Data file is
						// archived together with the database files.
						DateiFunktionen.getFilesRecursivly(new File(getDQ_VERZEICHNIS() + File.separator + "SVP"),
								files);

						String[] names = new String[files.size()];
						File[] fi = new File[files.size()];

						// names and fi stay index-aligned: names[i] is the entry name under which
						// fi[i] goes into the archive.
						for (int i = 0; i < files.size(); i++) {
							// Entry names are made relative to the SVP directory by removing the
							// prefix DQ_VERZEICHNIS/SVP/. Example: with DQ_VERZEICHNIS /daten the
							// file /daten/SVP/Data becomes the entry Data, the name
							// sicherungWiederherstellen looks for at the top of an unpacked
							// archive.
							names[i] = files.get(i).getPath()
									.replace(getDQ_VERZEICHNIS() + File.separator + "SVP" + File.separator, "");
							fi[i] = files.get(i);
						}

						// Five of the dialog's hundred steps are marked done before zipTo, which
						// receives the same dialog together with the files and their names.
						pd.addProgress(5);
						DateiFunktionen.zipTo(fi, destFile, names, pd);
					}
				} catch (Exception e) {
					// Der Fehler wird protokolliert und nach dem Schließen des Dialogs an den
					// Aufrufer weitergegeben.
					fehler[0] = e;
					Fehlerverarbeitung.logWarning("Daten konnten nicht gesichert werden", "SVP.Tools.Data",
							"sicherungDurchfuehren()", e);
				}
				// Das laufende Programm arbeitet nach der Sicherung, auch nach einem Fehler, mit seiner Datenbank weiter
				if (dbSetup && !HibernateUtil.isSetup())
					HibernateUtil.setup("org.apache.derby.jdbc.EmbeddedDriver", "jdbc:derby:" + getDQ_VERZEICHNIS().getPath() + File.separator + "SVP", "", "");

				// Runs whether the try succeeded or not, after the reopen attempt, so the dialog
				// stays up until the database has been set up again.
				pd.close();
			}

		});

		// The thread is started before setVisible so the work runs while the dialog is on screen.
		th.start();
		pd.setVisible(true);
		// Checked once setVisible returns; a worker exception stored by then becomes the cause of
		// the IOException thrown here.
		if (fehler[0] != null)
			throw new IOException("Daten konnten nicht gesichert werden", fehler[0]);
	}

	// für Datenbankbackup
	public static void sicherungWiederherstellen(final Window parent, final File archive, final boolean update) {
		// Replaces the current data with the contents of archive on a worker thread. The archive
		// must hold a Data settings file at its top and either a DB.sql entry, which Derby
		// restores from, or a database directory marked by service.properties, which replaces
		// DQ_VERZEICHNIS/SVP. If a step throws, the method calls itself once on PATH/backup.zip,
		// the copy of the current data it took before starting.
		ProgressDialog pd = new ProgressDialog(parent, "Daten werden wiederhergestellt...", false, 0, 100);
		// Copied into a final local and cleared at once, so this run knows whether it is the
		// fallback run and the flag is free for the catch block below to set again.
		final boolean rueckfall = ruecksicherung;
		ruecksicherung = false;
		Thread th = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// backup.zip lives in the program directory; the first run writes it and the
					// fallback run reads it back as its archive.
					File dest = new File(getPATH() + File.separator + "backup.zip");

					// The current data is saved first so the catch block below has something to
					// restore if this restore fails; the fallback run skips this so backup.zip keeps
					// that state.
					if (!rueckfall)
						sicherungDurchfuehren(parent, dest, "Temporäre Datensicherung wird erstellt...");

					// Each run of the non-fallback path reaches this point only after the
					// temporary backup above has finished or thrown.
					pd.addProgress(10);

					File tmpDir = new File(getPATH() + File.separator + "tmp");

					// Leftovers of an earlier run are removed first, so files of another archive
					// cannot mix in and be mistaken for this one's database or Data file.
					if (tmpDir.exists())
						DateiFunktionen.deleteRecursively(tmpDir);

					tmpDir.mkdir();

					pd.addProgress(10);

					DateiFunktionen.unzipFile(archive, tmpDir);

					pd.addProgress(10);

					ArrayList<File> files = new ArrayList<File>();
					DateiFunktionen.getFilesRecursivly(tmpDir, files);

					// Three facts decide how the archive is treated: whether it holds a database
					// directory, the Data settings file and a DB.sql entry.
					boolean containsDB = false;
					boolean containsDataFile = false;
					boolean containsSQLFile = false;
					// Only a service.properties directly inside tmp counts, because the path has
					// to end in tmp, separator, service.properties; one at
					// tmp/x/service.properties does not set containsDB. The loop stops at the
					// first match.
					for (File f : files) {
						if (f.getPath().endsWith("tmp" + File.separator + "service.properties")) {
							containsDB = true;
						}

						if (containsDB)
							break;
					}

					// Data at the top of tmp is what an archive made by sicherungDurchfuehren
					// contains, since that method writes the settings to SVP/Data and names
					// entries relative to SVP.
					if (new File(tmpDir, "Data").exists())
						containsDataFile = true;

					if (new File(tmpDir, "DB.sql").exists())
						containsSQLFile = true;

					// Without Data neither branch can go on; the method reports the problem and
					// returns with the database and settings unchanged, leaving tmp and backup.zip
					// in place.
					if (!containsDataFile) {
						Fehlerverarbeitung.showErrorMessage(parent,
								"Die Sicherungsdatei hat nicht das richtige Format. Die Wiederherstellung wird abgebrochen.",
								"Ungültige Sicherungsdatei");
						pd.close();
						return;
					}

					// DB.sql branch: the existing database is emptied through a direct JDBC
					// connection and then rebuilt from tmp/DB.sql.
					if (containsSQLFile) {
						// Connects to the embedded database at DQ_VERZEICHNIS/SVP with empty user
						// and password, the same URL HibernateUtil.setup receives for local
						// storage below.
						Connection con = DriverManager.getConnection(
								"jdbc:derby:".concat(getDQ_VERZEICHNIS().getPath()).concat(File.separator).concat("SVP"),
								"", "");

						// Starts as null so the finally block can tell whether createStatement was
						// reached before closing it.
						Statement st = null;
						try {
						st = con.createStatement();

						// Lists every constraint of the APP schema together with its table name,
						// joining the Derby system tables on schema and table ids.
						ResultSet rs = st.executeQuery(
								"SELECT \r\n" + "    C.CONSTRAINTNAME,\r\n" + "    T.TABLENAME \r\n"
										+ "FROM \r\n" + "    SYS.SYSCONSTRAINTS C, \r\n    SYS.SYSSCHEMAS S,\r\n"
										+ "    SYS.SYSTABLES T \r\n" + "WHERE \r\n" + "    C.SCHEMAID = S.SCHEMAID \r\n"
										+ "AND \r\n" + "    C.TABLEID = T.TABLEID\r\n"
										+ "AND \r\n    S.SCHEMANAME = 'APP'");

						// Constraints go before tables so no foreign key can block a DROP TABLE in
						// the next step. A row with table T1 and constraint C1 runs ALTER TABLE T1
						// DROP CONSTRAINT C1.
						while (rs.next())
							st.executeUpdate("ALTER TABLE ".concat(rs.getString(2)).concat(" DROP CONSTRAINT")
									.concat(" ").concat(rs.getString(1)));

						rs.close();

						// The query builds the statements itself: a table T1 in schema APP yields
						// the text DROP TABLE APP.T1, which the loop below runs as it is.
						rs = st.executeQuery("SELECT 'DROP TABLE ' || schemaname ||'.' || tablename\r\n"
								+ "FROM SYS.SYSTABLES\r\n"
								+ "INNER JOIN SYS.SYSSCHEMAS ON SYS.SYSTABLES.SCHEMAID = SYS.SYSSCHEMAS.SCHEMAID\r\n"
								+ "WHERE schemaname='APP'");

						while (rs.next()) {
							st.executeUpdate(rs.getString(1));
						}

						rs.close();
						} finally {
							// The finally closes statement and connection even when a drop fails,
							// releasing the database before the exception reaches the outer catch
							// and the fallback run opens it again.
							if (st != null)
								st.close();
							con.close();
						}

						// The URL carries Derby's restoreFrom attribute pointing at tmp/DB.sql;
						// the connection is closed right after opening because only the restore
						// done while opening it is wanted.
						con = DriverManager.getConnection(
								"jdbc:derby:".concat(getDQ_VERZEICHNIS().getPath()).concat(File.separator).concat("SVP")
										.concat(";restoreFrom=" + tmpDir.getPath()).concat(File.separator)
										.concat("DB.sql"),
								"", "");

						con.close();

						// Data is read from tmp here, since this branch copies no files into the
						// database directory.
						File dataFile = new File(
								tmpDir, "Data");

						// readDirs false keeps the current DQ_VERZEICHNIS, the directory the
						// database was just restored into, instead of the one stored in the
						// archive. DS_VERZEICHNIS is taken from the archive either way.
						readFromFile(dataFile, false);
						// Set after reading so the restored state counts as installed whatever the
						// archive's Data file says.
						setINSTALLIERT(true);

						// If the file cannot be deleted now it is scheduled for deletion when the
						// JVM exits.
						if (!dataFile.delete())
							dataFile.deleteOnExit();

						// Persists the restored values to settings.txt; writeSettings skips this
						// when the settings had not loaded properly at startup.
						writeSettings();
					} else {
						// This branch needs a service.properties at the top of tmp; without it the
						// archive is rejected before the current database is closed or deleted.
						if (!containsDB) {
							Fehlerverarbeitung.showErrorMessage(parent,
									"Die Sicherungsdatei enthält keine Daten. Die Wiederherstellung wird abgebrochen.",
									"Ungültige Sicherungsdatei");
							pd.close();
							return;
						}

						// The database is closed before its directory is deleted so no open
						// connection holds its files.
						HibernateUtil.close();

						// The whole SVP directory, the old Data file included, is removed so no
						// file of the old database remains next to the copied ones.
						DateiFunktionen.deleteRecursively(new File(getDQ_VERZEICHNIS() + File.separator + "SVP"));

						File newDB = new File(getDQ_VERZEICHNIS().getPath() + File.separator + "SVP");

						// Copies the unpacked archive into the emptied location, so Data ends up
						// at SVP/Data, where the next lines read it.
						DateiFunktionen.copyDir(tmpDir, newDB);

						pd.addProgress(10);

						File dataFile = new File(
								getDQ_VERZEICHNIS().getPath() + File.separator + "SVP" + File.separator + "Data");

						// readDirs false for the same reason as in the DB.sql branch:
						// DQ_VERZEICHNIS keeps its current value.
						readFromFile(dataFile, false);
						setINSTALLIERT(true);

						writeSettings();

						// In this branch backup.zip is removed as soon as the copied database and
						// settings are in place.
						if (!dest.delete())
							dest.deleteOnExit();

						pd.addProgress(10);
					}

					// Brings the bar to 100 on this branch: 10+10+10 before the branch, 10+10
					// inside it, 40 here and 10 below. The DB.sql branch adds nothing inside, so
					// it ends at 80.
					pd.addProgress(40);

					// With update true the restored data passes through UpdateManager's
					// localDbUpdate before the database is reopened for the running program.
					if (update)
						UpdateManager.getInstance().localDbUpdate(parent);

					// Cleanup failures are only logged in this inner catch, so a restore that has
					// already succeeded does not reach the outer catch and start the fallback run.
					try {
						// Removes the unpacked files; backup.zip follows, which on the directory
						// branch was already deleted above and on the fallback run is the archive
						// just restored.
						DateiFunktionen.deleteRecursively(tmpDir);

						if (!dest.delete())
							dest.deleteOnExit();
					} catch (Exception ex) {
						Fehlerverarbeitung.logWarning("Verzeichnis konnte nicht aufgeräumt werden.",
								"SVP.Tools.Data", "sicherungWiederherstellen()", ex);
					}

					/*
					 * Datenbank wird nur nach einer erfolgreich durchgeführten Wiederherstellung
					 * re-initialisiert
					 */
					pd.addProgress(10);

					// Reopens the database that matches DQ_TYP as read from the archive's Data
					// file; a value other than the two constants leaves HibernateUtil not set up.
					switch (Data.getDQ_TYP()) {
					case Data.LOKALE_SPEICHERUNG:
						HibernateUtil.setup("org.apache.derby.jdbc.EmbeddedDriver",
								"jdbc:derby:".concat(Data.getDQ_VERZEICHNIS().getPath()).concat(File.separator)
										.concat("SVP"),
								"", "");
						break;
					case Data.NETZWERKSPEICHERUNG:
						// For network storage the server, port, database and credentials come from
						// the settings just read from the archive.
						HibernateUtil.setup("org.postgresql.Driver", "jdbc:postgresql://".concat(Data.getDQ_SERVER())
								.concat(":").concat(String.valueOf(Data.getDQ_PORT())).concat("/")
								.concat(Data.getDQ_DATENBANK()), Data.getDQ_USER(), Data.getDQ_PASSWORT());
					}

					// Einstellungen aus der Datenbank neu laden
					EinstellungenManager.read();

					pd.close();
					Fehlerverarbeitung.showInformationMessage(parent, "Die Daten wurden erfolgreich wiederhergestellt.",
							"Daten wiederhergestellt");
				} catch (Exception e) {
					Fehlerverarbeitung.logError("Fehler beim Wiederherstellen der Daten", "SVP.Tools.Data",
							"sicherungWiederherstellen()", e);
					Fehlerverarbeitung.showErrorMessage(parent,
							"Beim Wiederherstellen der Daten ist ein Fehler aufgetreten! Es wird versucht die Datenbank wiederherzustellen.",
							"Fehler bei der Wiederherstellung");

					pd.close();
					// On a failure the backup written at the start is restored once by calling this
					// method again with the same update flag; that call writes no new backup.
					if (!rueckfall) {
						// Set just before the call, which copies it into its own rueckfall and
						// clears it. Traced: the first run has rueckfall false and fails, sets the
						// flag; the second run starts with rueckfall true and the flag false; if
						// it fails too, its rueckfall true prevents a third call.
						ruecksicherung = true;
						// The fallback run starts from this worker thread and opens its own dialog
						// and thread; its archive is the backup.zip written at the start of this
						// run.
						sicherungWiederherstellen(parent, new File(getPATH() + File.separator + "backup.zip"), update);
					}
				}
			}

		});

		th.start();
		// Shown after start so the dialog is up while the worker runs; the method declares no
		// exception, so callers learn the outcome only through the messages shown to the user.
		pd.setVisible(true);
	}

	// RSA-Schlüssel für Lizenz, Fehlerberichte und gespeicherte Passwörter
	public static final BigInteger LIZENZ_N = new BigInteger(
			"15345314832223557717349365725234503581638688813843533229761432194358618687157172590301066135949432326647149437622302765841462149432058359409275609734906586639519252272334134439053065806248180607754989500410806636675526116512184944658986247779361110030189891527444079698883345714430726570457189276070697059588738007504844187624274934608411680387612616815568011700771064943755075443151147835015696232303848762690767821970496379289008478061226266689247152443550842330486809353366143300003340269162038424530680030966328482010209960942642766403839844283995362996246912348942315590120082092746689170544338279538874986696075503288530329000242902949768077122827283407209414745219570178769365466235138231598096332986671959490012741354122841043513280319310920724529708613027406430726952959727483294361847407818143569218734799297708369980479360484841571442233757943906079729266979847494824602100183267403232743860839120559832237840357300929640615173429936430626176025510863598878884192814870341484410305426391104628310434552169941788480958845875933513909771034528926855922002918854766232046376275306520050971098127431111737560607572794482611856716363488706608046531867495493814666477944986553449877188251303632564166203176927660189714465943077394333208285081773545671580865195021048394463080528829044948177717875267934465994209501573017113194613479960671532413685916345001611157398578590157671780594263342170833647511426790051417781765689825525281755663775557278804829516556036089926216833417485995953475289581926434954195660209374335521618861847342061948936061814369998043800433666484724638459813978096092126678544724251656712293655874082878422678721279297364895900603477580483031605934838871005178402712242376036168909667859478501253379793527320548358259030209441226044913175633387647823848929174985681198016281699519309425616532845073971624067020670972553174378820948868275385712429487343080833656327214324624766910897313976508072278337601929902114719309012318154259059037269724742236040308746048287393259056070575712646331418662793516943625148071588220417570939985940873341428050044284868844753279825378886088018597065152991871781267746163163239244029262461130711847723112975497998813031871694067790347994881791019263340243104755501423185791068173656385602412222677773540316310557647202971370631883772139658740072000828979750749477925231249857034188376506450475715936018085075868514429693710002299849695174763137104861505396718347209963784747736103205057914823773198345727");
	public static final BigInteger LIZENZ_E = new BigInteger("65537");

	public static final BigInteger FEHLERBERICHT_N = new BigInteger(
			"78326421736244070615859600773570888748563489504586218410017197015589629658200299822320892018712837875426837343537764141195304445544772092961467930652144315156891735073509664813147003100771587569041226764647628738208596687739818769713794296837132453311381112866652658172949044052351170202981882870113729965303");
	public static final BigInteger FEHLERBERICHT_E = new BigInteger("65537");

	/**
	 * readFromFile decrypts with DATA_N and DATA_D what writeToFile encrypted with DATA_N and
	 * DATA_E, so these three fields form the set that saved passwords depend on.
	 */
	public static final BigInteger DATA_N = new BigInteger(
			"126007715817735349497204777973996820873227631656660976567960520423394825201048033531852632865519526540833177048650317539636150255653963664262865372211367778941741310728522985764911618526900277857509332320987599704075496461028069405111192818356910660395735770406658026157069055047258750935973553335207819790181");
	public static final BigInteger DATA_E = new BigInteger("65537");
	public static final BigInteger DATA_D = new BigInteger(
			"48861468820301637804178784849065126704782547313589657712766539596254523289656738577368066268084406182495285538510315083613431900253813549596597306925972943407967875795588290601906191816907693736787252004930853552983825755597262608603057307199909146646816556436552480580654849717072813254023285015524102729921");

	public static final int LINE_LENGTH = 65;
	/**
	 * Computed once when the class is initialised, so a process that keeps running into a new year
	 * still holds the year it started in.
	 */
	public static final int AKT_JAHR = getAktJahr();

	public static final Color COL_NICHT_GESCHAFFT = new Color(255, 132, 132);
	public static final Color COL_GESCHAFFT = new Color(190, 255, 190);
	public static final Color COL_BRONZE = new Color(216, 154, 92);
	public static final Color COL_SILBER = new Color(210, 210, 210);
	public static final Color COL_GOLD = new Color(255, 226, 64);
	public static final Color COL_BACKGROUND = new Color(238, 238, 238);
	public static final Color COL_DARKEN = new Color(200, 200, 200);
	public static final Color COL_DARK_GREEN = new Color(0, 200, 0);
	public static final Color COL_DARK_ORANGE = new Color(240, 120, 0);
	public static final Color COL_DARK_RED = new Color(215, 0, 0);
	/**
	 * STABLE_UPDATE_SERVER is the UPDATE_SERVER default that readFromFile sets before parsing.
	 */
	public static final String STABLE_UPDATE_SERVER = "https://updates.example/Updates/";
	public static final String TEST_UPDATE_SERVER = "https://updates.example/TestUpdates/";
	public static final String DEV_UPDATE_SERVER = "https://updates.example/DevUpdates/";

	/**
	 * readFromFile uses ALWAYS as the default UPDATE_INTERVALL.
	 */
	public static final int NEVER = 0;
	public static final int DAILY = 1;
	public static final int WEEKLY = 2;
	public static final int ALWAYS = 3;

	public static final int SVP_STANDARD = 2;
	public static final int EXTERN = 3;

	public static final int MAX_SAISON = 2024;

	/**
	 * Holds a placeholder until readVersion runs, which readSettings calls.
	 */
	private static String APP_VERSION = "00.00.00";

	public static void readVersion() {
		// Used when the version file is missing or empty, so a failed read still leaves a usable
		// version.
		String version = "00.01.01"; // Minimale Version

		Scanner sc = null;

		try {
			// The version file sits in the program directory, so PATH has to be set before this
			// runs.
			sc = new Scanner(new File(getPATH() + File.separator + "version"));

			// Only the first line is taken, without trimming.
			if (sc.hasNextLine())
				version = sc.nextLine();
			else {
				Fehlerverarbeitung.logError("Programmversion konnte nicht gelesen werden. Datei hat keinen Inhalt.",
						"SVP.Tools.Data", "readVersion()", null);
			}
		} catch (FileNotFoundException e) {
			Fehlerverarbeitung.logError("Programmversion konnte nicht gelesen werden.", "SVP.Tools.Data",
					"readVersion()", e);
		} finally {
			if (sc != null)
				sc.close();
		}

		// Assigned after the finally block so that each outcome above ends with a value here.
		APP_VERSION = version;
	}

	public static String getAppVersion() {
		return APP_VERSION;
	}

	public static boolean isPositiveNumeric(String s) {
		if (s == null)
			return false;
		// Same as isNumeric without the minus sign: "0", "7" and "120" match, "-1" and "05" do
		// not. Null gives false.
		return s.matches("(0)|([1-9][0-9]*)");
	}

	public static boolean isPositiveNullNumeric(String s) {
		if (s == null)
			return false;
		// Any run of digits, leading zeros included, so "007" matches; because of the star the
		// empty string matches as well. Null gives false.
		return s.matches("[0-9]*");
	}

	// Einstellungsfelder

	// Programmpfad
	private static String PATH;

	/**
	 * False by default whenever a settings file is read; a restore sets it to true.
	 */
	private static boolean INSTALLIERT;
	private static String KD_ANSPRECHPARTNER;
	private static String KD_EMAIL;
	private static String KD_TELEFON;
	/**
	 * Holds LOKALE_SPEICHERUNG or NETZWERKSPEICHERUNG in the code shown, parsed as an int from the
	 * file.
	 */
	private static int DQ_TYP;
	/**
	 * Directory that contains the SVP database directory. readFromFile does not reset it and sets
	 * it only when readDirs is true, so a restore keeps the current value.
	 */
	private static File DQ_VERZEICHNIS;
	private static String DQ_ANZEIGENAME;
	private static String DQ_SERVER;
	/**
	 * Defaults to 5432, the usual PostgreSQL port, and goes into the network JDBC URL.
	 */
	private static int DQ_PORT;
	private static String DQ_USER;
	/**
	 * Plain text in memory but written encrypted to the settings file, as are NA_PASSWORT and
	 * MAIL_PASSWORD.
	 */
	private static String DQ_PASSWORT;
	private static String DQ_DATENBANK;
	private static String NA_USER;
	private static String NA_PASSWORT;
	/**
	 * Not reset by readFromFile and read from the file whether or not readDirs is set; an empty
	 * value in the file becomes null.
	 */
	private static File DS_VERZEICHNIS;
	private static boolean DS_ERINNERN;
	/**
	 * Defaults to 5 when a settings file is read.
	 */
	private static int DS_ANZ_PARALLELE_SICHERUNGEN;
	private static boolean OLD_EXCEL_FORMAT;
	private static String ZEILE1;
	private static String ZEILE2;
	private static String ZEILE3;
	private static int UPDATE_INTERVALL;
	private static long LAST_UPDATE;
	private static long LAST_CHECK_PUNKTE;
	private static String UPDATE_SERVER;
	private static boolean RECENT_UPDATE;
	private static int BERICHT_13_X;
	private static int BERICHT_13_Y;
	/**
	 * Zoom factors are floats in memory but percent integers in the file: 150 in the file reads as
	 * 1.5.
	 */
	private static float BERICHT_13_XZOOM;
	private static float BERICHT_13_YZOOM;
	private static int BERICHT_14_X;
	private static int BERICHT_14_Y;
	private static float BERICHT_14_XZOOM;
	private static float BERICHT_14_YZOOM;
	private static int BERICHT_23_X;
	private static int BERICHT_23_Y;
	private static float BERICHT_23_XZOOM;
	private static float BERICHT_23_YZOOM;
	private static int REPORT_VIEWER;
	private static boolean SHOW_MMB;

	// Fensterpositionen
	private static int FP_TV_POS_X;
	private static int FP_TV_POS_Y;
	private static int FP_TV_WIDTH;
	private static int FP_TV_HEIGHT;
	/**
	 * The STATE fields default to JFrame.MAXIMIZED_BOTH when a settings file is read.
	 */
	private static int FP_TV_STATE;

	private static int FP_DT_POS_X;
	private static int FP_DT_POS_Y;
	private static int FP_DT_WIDTH;
	private static int FP_DT_HEIGHT;
	private static int FP_DT_STATE;

	private static int FP_B_POS_X;
	private static int FP_B_POS_Y;
	private static int FP_B_WIDTH;
	private static int FP_B_HEIGHT;
	private static int FP_B_STATE;

	private static int FP_GB_POS_X;
	private static int FP_GB_POS_Y;
	private static int FP_GB_WIDTH;
	private static int FP_GB_HEIGHT;
	private static int FP_GB_STATE;

	private static int FP_UE_POS_X;
	private static int FP_UE_POS_Y;
	private static int FP_UE_WIDTH;
	private static int FP_UE_HEIGHT;
	private static int FP_UE_STATE;

	private static int FP_E_POS_X;
	private static int FP_E_POS_Y;
	private static int FP_E_WIDTH;
	private static int FP_E_HEIGHT;
	private static int FP_E_STATE;

	private static int FP_PG_POS_X;
	private static int FP_PG_POS_Y;
	private static int FP_PG_WIDTH;
	private static int FP_PG_HEIGHT;
	private static int FP_PG_STATE;

	private static int FP_MF_POS_X;
	private static int FP_MF_POS_Y;
	private static int FP_MF_WIDTH;
	private static int FP_MF_HEIGHT;
	private static int FP_MF_STATE;

	/**
	 * The BD group has no STATE field, so it is read and written with four values only.
	 */
	private static int FP_BD_POS_X;
	private static int FP_BD_POS_Y;
	private static int FP_BD_WIDTH;
	private static int FP_BD_HEIGHT;

	/**
	 * The IE group is read and written like the others but not printed by main.
	 */
	private static int FP_IE_POS_X;
	private static int FP_IE_POS_Y;
	private static int FP_IE_WIDTH;
	private static int FP_IE_HEIGHT;
	private static int FP_IE_STATE;

	// E-Mail
	private static String MAIL_SERVER;
	/**
	 * Defaults to 465 with MAIL_ENCRYPTION 0; isMailSetup treats a port of 0 as not configured.
	 */
	private static int MAIL_PORT;
	private static int MAIL_ENCRYPTION;
	private static String MAIL;
	private static String MAIL_USER;
	private static String MAIL_PASSWORD;

	/**
	 * Replaced by a fresh XMLSettings whenever readFromFile opens a file, and by the deserialised
	 * object when that file has an XML block; writeToFile writes it as that block when it is not
	 * null.
	 */
	private static XMLSettings xmlSettings;

	/**
	 * Result of the last readSettings call; writeSettings does nothing while it is false, so a
	 * settings file that failed to load is not overwritten with defaults.
	 */
	private static boolean readProperly;

	// true while the temporary backup of a failed restore is being restored
	private static boolean ruecksicherung;

	/**
	 * PATH is the program directory, set by readSettings. Before that it is null, and paths built
	 * from it begin with the text "null".
	 */
	public static String getPATH() {
		return PATH;
	}

	public static boolean getINSTALLIERT() {
		return INSTALLIERT;
	}

	public static void setINSTALLIERT(boolean iNSTALLIERT) {
		INSTALLIERT = iNSTALLIERT;
	}

	public static String getKD_ANSPRECHPARTNER() {
		return KD_ANSPRECHPARTNER;
	}

	public static void setKD_ANSPRECHPARTNER(String kD_ANSPRECHPARTNER) {
		KD_ANSPRECHPARTNER = kD_ANSPRECHPARTNER;
	}

	public static String getKD_EMAIL() {
		return KD_EMAIL;
	}

	public static void setKD_EMAIL(String kD_EMAIL) {
		KD_EMAIL = kD_EMAIL;
	}

	public static String getKD_TELEFON() {
		return KD_TELEFON;
	}

	public static void setKD_TELEFON(String kD_TELEFON) {
		KD_TELEFON = kD_TELEFON;
	}

	public static void setDQ_TYP(int dQ_TYP) {
		DQ_TYP = dQ_TYP;
	}

	public static int getDQ_TYP() {
		return DQ_TYP;
	}

	public static File getDQ_VERZEICHNIS() {
		return DQ_VERZEICHNIS;
	}

	public static void setDQ_VERZEICHNIS(File dQ_VERZEICHNIS) {
		DQ_VERZEICHNIS = dQ_VERZEICHNIS;
	}

	public static String getDQ_ANZEIGENAME() {
		return DQ_ANZEIGENAME;
	}

	public static void setDQ_ANZEIGENAME(String dQ_ANZEIGENAME) {
		DQ_ANZEIGENAME = dQ_ANZEIGENAME;
	}

	public static String getDQ_SERVER() {
		return DQ_SERVER;
	}

	public static void setDQ_SERVER(String dQ_SERVER) {
		DQ_SERVER = dQ_SERVER;
	}

	public static int getDQ_PORT() {
		return DQ_PORT;
	}

	public static void setDQ_PORT(int dQ_PORT) {
		DQ_PORT = dQ_PORT;
	}

	public static String getDQ_USER() {
		return DQ_USER;
	}

	public static void setDQ_USER(String dQ_USER) {
		DQ_USER = dQ_USER;
	}

	public static String getDQ_PASSWORT() {
		return DQ_PASSWORT;
	}

	public static void setDQ_PASSWORT(String dQ_PASSWORT) {
		DQ_PASSWORT = dQ_PASSWORT;
	}

	public static String getDQ_DATENBANK() {
		return DQ_DATENBANK;
	}

	public static void setDQ_DATENBANK(String dQ_DATENBANK) {
		DQ_DATENBANK = dQ_DATENBANK;
	}

	public static String getNA_USER() {
		return NA_USER;
	}

	public static void setNA_USER(String nA_USER) {
		NA_USER = nA_USER;
	}

	public static String getNA_PASSWORT() {
		return NA_PASSWORT;
	}

	public static void setNA_PASSWORT(String nA_PASSWORT) {
		NA_PASSWORT = nA_PASSWORT;
	}

	public static File getDS_VERZEICHNIS() {
		return DS_VERZEICHNIS;
	}

	public static void setDS_VERZEICHNIS(File dS_VERZEICHNIS) {
		DS_VERZEICHNIS = dS_VERZEICHNIS;
	}

	public static boolean getDS_ERINNERN() {
		return DS_ERINNERN;
	}

	public static void setDS_ERINNERN(boolean dS_ERINNERN) {
		DS_ERINNERN = dS_ERINNERN;
	}

	public static int getDS_ANZ_PARALLELE_SICHERUNGEN() {
		return DS_ANZ_PARALLELE_SICHERUNGEN;
	}

	public static void setDS_ANZ_PARALLELE_SICHERUNGEN(int dS_ANZ_PARALLELE_SICHERUNGEN) {
		DS_ANZ_PARALLELE_SICHERUNGEN = dS_ANZ_PARALLELE_SICHERUNGEN;
	}

	public static boolean isOLD_EXCEL_FORMAT() {
		return OLD_EXCEL_FORMAT;
	}

	public static void setOLD_EXCEL_FORMAT(boolean oLD_EXCEL_FORMAT) {
		OLD_EXCEL_FORMAT = oLD_EXCEL_FORMAT;
	}

	public static String getZEILE1() {
		return ZEILE1;
	}

	public static void setZEILE1(String zEILE1) {
		ZEILE1 = zEILE1;
	}

	public static String getZEILE2() {
		return ZEILE2;
	}

	public static void setZEILE2(String zEILE2) {
		ZEILE2 = zEILE2;
	}

	public static String getZEILE3() {
		return ZEILE3;
	}

	public static void setZEILE3(String zEILE3) {
		ZEILE3 = zEILE3;
	}

	public static int getUPDATE_INTERVALL() {
		return UPDATE_INTERVALL;
	}

	public static void setUPDATE_INTERVALL(int udi) {
		UPDATE_INTERVALL = udi;
	}

	public static long getLAST_UPDATE() {
		return LAST_UPDATE;
	}

	public static void setLAST_UPDATE(long nlu) {
		LAST_UPDATE = nlu;
	}

	public static long getLAST_CHECK_PUNKTE() {
		return LAST_CHECK_PUNKTE;
	}

	public static void setLAST_CHECK_PUNKTE(long nlu) {
		LAST_CHECK_PUNKTE = nlu;
	}

	public static String getUPDATE_SERVER() {
		return UPDATE_SERVER;
	}

	public static void setUPDATE_SERVER(String uPDATE_SERVER) {
		UPDATE_SERVER = uPDATE_SERVER;
	}

	public static boolean getRECENT_UPDATE() {
		return RECENT_UPDATE;
	}

	public static void setRECENT_UPDATE(boolean rECENT_UPDATE) {
		RECENT_UPDATE = rECENT_UPDATE;
	}

	public static int getBERICHT_13_X() {
		return BERICHT_13_X;
	}

	public static void setBERICHT_13_X(int bERICHT_13_X) {
		BERICHT_13_X = bERICHT_13_X;
	}

	public static int getBERICHT_13_Y() {
		return BERICHT_13_Y;
	}

	public static void setBERICHT_13_Y(int bERICHT_13_Y) {
		BERICHT_13_Y = bERICHT_13_Y;
	}

	public static float getBERICHT_13_XZOOM() {
		return BERICHT_13_XZOOM;
	}

	public static void setBERICHT_13_XZOOM(float bERICHT_13_XZOOM) {
		BERICHT_13_XZOOM = bERICHT_13_XZOOM;
	}

	public static float getBERICHT_13_YZOOM() {
		return BERICHT_13_YZOOM;
	}

	public static void setBERICHT_13_YZOOM(float bERICHT_13_YZOOM) {
		BERICHT_13_YZOOM = bERICHT_13_YZOOM;
	}

	public static int getBERICHT_14_X() {
		return BERICHT_14_X;
	}

	public static void setBERICHT_14_X(int bERICHT_14_X) {
		BERICHT_14_X = bERICHT_14_X;
	}

	public static int getBERICHT_14_Y() {
		return BERICHT_14_Y;
	}

	public static void setBERICHT_14_Y(int bERICHT_14_Y) {
		BERICHT_14_Y = bERICHT_14_Y;
	}

	public static float getBERICHT_14_XZOOM() {
		return BERICHT_14_XZOOM;
	}

	public static void setBERICHT_14_XZOOM(float bERICHT_14_XZOOM) {
		BERICHT_14_XZOOM = bERICHT_14_XZOOM;
	}

	public static float getBERICHT_14_YZOOM() {
		return BERICHT_14_YZOOM;
	}

	public static void setBERICHT_14_YZOOM(float bERICHT_14_YZOOM) {
		BERICHT_14_YZOOM = bERICHT_14_YZOOM;
	}

	public static int getBERICHT_23_X() {
		return BERICHT_23_X;
	}

	public static void setBERICHT_23_X(int bERICHT_23_X) {
		BERICHT_23_X = bERICHT_23_X;
	}

	public static int getBERICHT_23_Y() {
		return BERICHT_23_Y;
	}

	public static void setBERICHT_23_Y(int bERICHT_23_Y) {
		BERICHT_23_Y = bERICHT_23_Y;
	}

	public static float getBERICHT_23_XZOOM() {
		return BERICHT_23_XZOOM;
	}

	public static void setBERICHT_23_XZOOM(float bERICHT_23_XZOOM) {
		BERICHT_23_XZOOM = bERICHT_23_XZOOM;
	}

	public static float getBERICHT_23_YZOOM() {
		return BERICHT_23_YZOOM;
	}

	public static void setBERICHT_23_YZOOM(float bERICHT_23_YZOOM) {
		BERICHT_23_YZOOM = bERICHT_23_YZOOM;
	}

	public static int getREPORT_VIEWER() {
		return REPORT_VIEWER;
	}

	public static void setREPORT_VIEWER(int rEPORT_VIEWER) {
		REPORT_VIEWER = rEPORT_VIEWER;
	}

	public static boolean isSHOW_MMB() {
		return SHOW_MMB;
	}

	public static void setSHOW_MMB(boolean sHOW_MMB) {
		SHOW_MMB = sHOW_MMB;
	}

	// Fensterpositionen
	public static int getFP_TV_POS_X() {
		return FP_TV_POS_X;
	}

	public static void setFP_TV_POS_X(int fP_TV_POS_X) {
		FP_TV_POS_X = fP_TV_POS_X;
	}

	public static int getFP_TV_POS_Y() {
		return FP_TV_POS_Y;
	}

	public static void setFP_TV_POS_Y(int fP_TV_POS_Y) {
		FP_TV_POS_Y = fP_TV_POS_Y;
	}

	public static int getFP_TV_WIDTH() {
		return FP_TV_WIDTH;
	}

	public static void setFP_TV_WIDTH(int fP_TV_WIDTH) {
		FP_TV_WIDTH = fP_TV_WIDTH;
	}

	public static int getFP_TV_HEIGHT() {
		return FP_TV_HEIGHT;
	}

	public static void setFP_TV_HEIGHT(int fP_TV_HEIGHT) {
		FP_TV_HEIGHT = fP_TV_HEIGHT;
	}

	public static int getFP_TV_STATE() {
		return FP_TV_STATE;
	}

	public static void setFP_TV_STATE(int fP_TV_STATE) {
		FP_TV_STATE = fP_TV_STATE;
	}

	public static int getFP_DT_POS_X() {
		return FP_DT_POS_X;
	}

	public static void setFP_DT_POS_X(int fP_DT_POS_X) {
		FP_DT_POS_X = fP_DT_POS_X;
	}

	public static int getFP_DT_POS_Y() {
		return FP_DT_POS_Y;
	}

	public static void setFP_DT_POS_Y(int fP_DT_POS_Y) {
		FP_DT_POS_Y = fP_DT_POS_Y;
	}

	public static int getFP_DT_WIDTH() {
		return FP_DT_WIDTH;
	}

	public static void setFP_DT_WIDTH(int fP_DT_WIDTH) {
		FP_DT_WIDTH = fP_DT_WIDTH;
	}

	public static int getFP_DT_HEIGHT() {
		return FP_DT_HEIGHT;
	}

	public static void setFP_DT_HEIGHT(int fP_DT_HEIGHT) {
		FP_DT_HEIGHT = fP_DT_HEIGHT;
	}

	public static int getFP_DT_STATE() {
		return FP_DT_STATE;
	}

	public static void setFP_DT_STATE(int fP_DT_STATE) {
		FP_DT_STATE = fP_DT_STATE;
	}

	public static int getFP_B_POS_X() {
		return FP_B_POS_X;
	}

	public static void setFP_B_POS_X(int fP_B_POS_X) {
		FP_B_POS_X = fP_B_POS_X;
	}

	public static int getFP_B_POS_Y() {
		return FP_B_POS_Y;
	}

	public static void setFP_B_POS_Y(int fP_B_POS_Y) {
		FP_B_POS_Y = fP_B_POS_Y;
	}

	public static int getFP_B_WIDTH() {
		return FP_B_WIDTH;
	}

	public static void setFP_B_WIDTH(int fP_B_WIDTH) {
		FP_B_WIDTH = fP_B_WIDTH;
	}

	public static int getFP_B_HEIGHT() {
		return FP_B_HEIGHT;
	}

	public static void setFP_B_HEIGHT(int fP_B_HEIGHT) {
		FP_B_HEIGHT = fP_B_HEIGHT;
	}

	public static int getFP_B_STATE() {
		return FP_B_STATE;
	}

	public static void setFP_B_STATE(int fP_B_STATE) {
		FP_B_STATE = fP_B_STATE;
	}

	public static int getFP_GB_POS_X() {
		return FP_GB_POS_X;
	}

	public static void setFP_GB_POS_X(int fP_GB_POS_X) {
		FP_GB_POS_X = fP_GB_POS_X;
	}

	public static int getFP_GB_POS_Y() {
		return FP_GB_POS_Y;
	}

	public static void setFP_GB_POS_Y(int fP_GB_POS_Y) {
		FP_GB_POS_Y = fP_GB_POS_Y;
	}

	public static int getFP_GB_WIDTH() {
		return FP_GB_WIDTH;
	}

	public static void setFP_GB_WIDTH(int fP_GB_WIDTH) {
		FP_GB_WIDTH = fP_GB_WIDTH;
	}

	public static int getFP_GB_HEIGHT() {
		return FP_GB_HEIGHT;
	}

	public static void setFP_GB_HEIGHT(int fP_GB_HEIGHT) {
		FP_GB_HEIGHT = fP_GB_HEIGHT;
	}

	public static int getFP_GB_STATE() {
		return FP_GB_STATE;
	}

	public static void setFP_GB_STATE(int fP_GB_STATE) {
		FP_GB_STATE = fP_GB_STATE;
	}

	public static int getFP_UE_POS_X() {
		return FP_UE_POS_X;
	}

	public static void setFP_UE_POS_X(int fP_UE_POS_X) {
		FP_UE_POS_X = fP_UE_POS_X;
	}

	public static int getFP_UE_POS_Y() {
		return FP_UE_POS_Y;
	}

	public static void setFP_UE_POS_Y(int fP_UE_POS_Y) {
		FP_UE_POS_Y = fP_UE_POS_Y;
	}

	public static int getFP_UE_WIDTH() {
		return FP_UE_WIDTH;
	}

	public static void setFP_UE_WIDTH(int fP_UE_WIDTH) {
		FP_UE_WIDTH = fP_UE_WIDTH;
	}

	public static int getFP_UE_HEIGHT() {
		return FP_UE_HEIGHT;
	}

	public static void setFP_UE_HEIGHT(int fP_UE_HEIGHT) {
		FP_UE_HEIGHT = fP_UE_HEIGHT;
	}

	public static int getFP_UE_STATE() {
		return FP_UE_STATE;
	}

	public static void setFP_UE_STATE(int fP_UE_STATE) {
		FP_UE_STATE = fP_UE_STATE;
	}

	public static int getFP_E_POS_X() {
		return FP_E_POS_X;
	}

	public static void setFP_E_POS_X(int fP_E_POS_X) {
		FP_E_POS_X = fP_E_POS_X;
	}

	public static int getFP_E_POS_Y() {
		return FP_E_POS_Y;
	}

	public static void setFP_E_POS_Y(int fP_E_POS_Y) {
		FP_E_POS_Y = fP_E_POS_Y;
	}

	public static int getFP_E_WIDTH() {
		return FP_E_WIDTH;
	}

	public static void setFP_E_WIDTH(int fP_E_WIDTH) {
		FP_E_WIDTH = fP_E_WIDTH;
	}

	public static int getFP_E_HEIGHT() {
		return FP_E_HEIGHT;
	}

	public static void setFP_E_HEIGHT(int fP_E_HEIGHT) {
		FP_E_HEIGHT = fP_E_HEIGHT;
	}

	public static int getFP_E_STATE() {
		return FP_E_STATE;
	}

	public static void setFP_E_STATE(int fP_E_STATE) {
		FP_E_STATE = fP_E_STATE;
	}

	public static int getFP_PG_POS_X() {
		return FP_PG_POS_X;
	}

	public static void setFP_PG_POS_X(int fP_PG_POS_X) {
		FP_PG_POS_X = fP_PG_POS_X;
	}

	public static int getFP_PG_POS_Y() {
		return FP_PG_POS_Y;
	}

	public static void setFP_PG_POS_Y(int fP_PG_POS_Y) {
		FP_PG_POS_Y = fP_PG_POS_Y;
	}

	public static int getFP_PG_WIDTH() {
		return FP_PG_WIDTH;
	}

	public static void setFP_PG_WIDTH(int fP_PG_WIDTH) {
		FP_PG_WIDTH = fP_PG_WIDTH;
	}

	public static int getFP_PG_HEIGHT() {
		return FP_PG_HEIGHT;
	}

	public static void setFP_PG_HEIGHT(int fP_PG_HEIGHT) {
		FP_PG_HEIGHT = fP_PG_HEIGHT;
	}

	public static int getFP_PG_STATE() {
		return FP_PG_STATE;
	}

	public static void setFP_PG_STATE(int fP_PG_STATE) {
		FP_PG_STATE = fP_PG_STATE;
	}

	public static int getFP_MF_POS_X() {
		return FP_MF_POS_X;
	}

	public static void setFP_MF_POS_X(int fP_MF_POS_X) {
		FP_MF_POS_X = fP_MF_POS_X;
	}

	public static int getFP_MF_POS_Y() {
		return FP_MF_POS_Y;
	}

	public static void setFP_MF_POS_Y(int fP_MF_POS_Y) {
		FP_MF_POS_Y = fP_MF_POS_Y;
	}

	public static int getFP_MF_WIDTH() {
		return FP_MF_WIDTH;
	}

	public static void setFP_MF_WIDTH(int fP_MF_WIDTH) {
		FP_MF_WIDTH = fP_MF_WIDTH;
	}

	public static int getFP_MF_HEIGHT() {
		return FP_MF_HEIGHT;
	}

	public static void setFP_MF_HEIGHT(int fP_MF_HEIGHT) {
		FP_MF_HEIGHT = fP_MF_HEIGHT;
	}

	public static int getFP_MF_STATE() {
		return FP_MF_STATE;
	}

	public static void setFP_MF_STATE(int fP_MF_STATE) {
		FP_MF_STATE = fP_MF_STATE;
	}

	public static int getFP_BD_POS_X() {
		return FP_BD_POS_X;
	}

	public static void setFP_BD_POS_X(int fP_BD_POS_X) {
		FP_BD_POS_X = fP_BD_POS_X;
	}

	public static int getFP_BD_POS_Y() {
		return FP_BD_POS_Y;
	}

	public static void setFP_BD_POS_Y(int fP_BD_POS_Y) {
		FP_BD_POS_Y = fP_BD_POS_Y;
	}

	public static int getFP_BD_WIDTH() {
		return FP_BD_WIDTH;
	}

	public static void setFP_BD_WIDTH(int fP_BD_WIDTH) {
		FP_BD_WIDTH = fP_BD_WIDTH;
	}

	public static int getFP_BD_HEIGHT() {
		return FP_BD_HEIGHT;
	}

	public static void setFP_BD_HEIGHT(int fP_BD_HEIGHT) {
		FP_BD_HEIGHT = fP_BD_HEIGHT;
	}

	public static int getFP_IE_POS_X() {
		return FP_IE_POS_X;
	}

	public static void setFP_IE_POS_X(int fP_IE_POS_X) {
		FP_IE_POS_X = fP_IE_POS_X;
	}

	public static int getFP_IE_POS_Y() {
		return FP_IE_POS_Y;
	}

	public static void setFP_IE_POS_Y(int fP_IE_POS_Y) {
		FP_IE_POS_Y = fP_IE_POS_Y;
	}

	public static int getFP_IE_WIDTH() {
		return FP_IE_WIDTH;
	}

	public static void setFP_IE_WIDTH(int fP_IE_WIDTH) {
		FP_IE_WIDTH = fP_IE_WIDTH;
	}

	public static int getFP_IE_HEIGHT() {
		return FP_IE_HEIGHT;
	}

	public static void setFP_IE_HEIGHT(int fP_IE_HEIGHT) {
		FP_IE_HEIGHT = fP_IE_HEIGHT;
	}

	public static int getFP_IE_STATE() {
		return FP_IE_STATE;
	}

	public static void setFP_IE_STATE(int fP_IE_STATE) {
		FP_IE_STATE = fP_IE_STATE;
	}

	// E-Mail
	public static String getMAIL_SERVER() {
		return MAIL_SERVER;
	}

	public static void setMAIL_SERVER(String mAIL_SERVER) {
		MAIL_SERVER = mAIL_SERVER;
	}

	public static int getMAIL_PORT() {
		return MAIL_PORT;
	}

	public static void setMAIL_PORT(int mailPort) {
		MAIL_PORT = mailPort;
	}

	public static int getMAIL_ENCRYPTION() {
		return MAIL_ENCRYPTION;
	}

	public static void setMAIL_ENCRYPTION(int mailEncryption) {
		MAIL_ENCRYPTION = mailEncryption;
	}

	public static String getMAIL() {
		return MAIL;
	}

	public static void setMAIL(String mAIL) {
		MAIL = mAIL;
	}

	public static String getMAIL_USER() {
		return MAIL_USER;
	}

	public static void setMAIL_USER(String mailUser) {
		MAIL_USER = mailUser;
	}

	public static String getMAIL_PASSWORD() {
		return MAIL_PASSWORD;
	}

	public static void setMAIL_PASSWORD(String mailPassword) {
		MAIL_PASSWORD = mailPassword;
	}

	public static XMLSettings getXmlSettings() {
		return xmlSettings;
	}

	public static void setXmlSettings(XMLSettings xmlSettings) {
		Data.xmlSettings = xmlSettings;
	}

	/**
	 * Fixes PATH, reads the version and loads settings.txt from the program directory, recording
	 * the outcome in readProperly. Errors are logged, not thrown, so callers continue with
	 * whatever values the fields hold.
	 */
	public static void readSettings() {
		try {
			PATH = DateiFunktionen.getAktProgrammPfad();

			// When the lookup yields null a fixed path is used instead.
			if (PATH == null)
				PATH = "C:\\Users\\benutzer\\eclipse-workspace\\SVP";
		} catch (URISyntaxException e1) {
			// On this exception PATH keeps its previous value, null on a first call, and the steps
			// below still run.
			Fehlerverarbeitung.logError("Der Programmpfad konnte nicht ermittelt werden", "SVP.Tools.Data",
					"readSettings", e1);
		}

		// Placed after PATH is known because the version file is looked up there.
		readVersion();

		File localSettingsFile = new File(getPATH() + File.separator + "settings.txt");

		try {
			// readDirs true: at startup the database directory comes from the local settings file.
			readFromFile(localSettingsFile, true);
			// Set only when readFromFile returned without an exception.
			readProperly = true;
		} catch (Exception e) {
			Fehlerverarbeitung.logError("Einstellungen konnten nicht gelesen werden.", "SVP.Tools.Data",
					"readSettings()", e);
			readProperly = false;
		}
	}

	/**
	 * Loads settings from f. Every field except the two directories is first reset to a default,
	 * then each key/value line overrides its field, and an XML block at the end becomes
	 * xmlSettings. Any failure is logged with the last key and value and rethrown as a plain
	 * Exception; fields set before the failure keep their new values. A null f changes nothing.
	 */
	public static void readFromFile(File f, boolean readDirs) throws Exception {
		if (f != null) {
			Scanner sc = null;

			// Declared outside the try so the catch can report the last pair read.
			String key = null;
			String val = null;

			try {
				// Opened before the defaults are set, so a missing file throws before any field
				// changes.
				sc = new Scanner(f);

				// Defaults come first, so a key missing from the file gets its default rather than
				// a value left from an earlier read; DQ_VERZEICHNIS and DS_VERZEICHNIS are not in
				// this list.
				setINSTALLIERT(false);
				setKD_ANSPRECHPARTNER("");
				setKD_EMAIL("");
				setKD_TELEFON("");
				setDQ_TYP(Data.LOKALE_SPEICHERUNG);
				setDQ_ANZEIGENAME("Unbekannter Nutzer");
				setDQ_SERVER("");
				setDQ_PORT(5432);
				setDQ_USER("");
				setDQ_PASSWORT("");
				setDQ_DATENBANK("");
				setNA_USER("");
				setNA_PASSWORT("");
				setDS_ERINNERN(true);
				setDS_ANZ_PARALLELE_SICHERUNGEN(5);
				setOLD_EXCEL_FORMAT(true);
				setZEILE1("");
				setZEILE2("");
				setZEILE3("");
				setUPDATE_INTERVALL(Data.ALWAYS);
				setLAST_UPDATE(0L);
				setLAST_CHECK_PUNKTE(0L);
				setUPDATE_SERVER(Data.STABLE_UPDATE_SERVER);
				setRECENT_UPDATE(false);
				setBERICHT_13_X(0);
				setBERICHT_13_Y(0);
				// Zoom defaults are 1, which writeToFile stores as 100.
				setBERICHT_13_XZOOM(1);
				setBERICHT_13_YZOOM(1);
				setBERICHT_14_X(0);
				setBERICHT_14_Y(0);
				setBERICHT_14_XZOOM(1);
				setBERICHT_14_YZOOM(1);
				setBERICHT_23_X(0);
				setBERICHT_23_Y(0);
				setBERICHT_23_XZOOM(1);
				setBERICHT_23_YZOOM(1);
				setREPORT_VIEWER(2);
				setSHOW_MMB(false);

				setFP_TV_POS_X(0);
				setFP_TV_POS_Y(0);
				setFP_TV_WIDTH(800);
				setFP_TV_HEIGHT(600);
				setFP_TV_STATE(JFrame.MAXIMIZED_BOTH);

				setFP_DT_POS_X(0);
				setFP_DT_POS_Y(0);
				setFP_DT_WIDTH(800);
				setFP_DT_HEIGHT(600);
				setFP_DT_STATE(JFrame.MAXIMIZED_BOTH);

				setFP_B_POS_X(0);
				setFP_B_POS_Y(0);
				setFP_B_WIDTH(800);
				setFP_B_HEIGHT(600);
				setFP_B_STATE(JFrame.MAXIMIZED_BOTH);

				setFP_GB_POS_X(0);
				setFP_GB_POS_Y(0);
				setFP_GB_WIDTH(800);
				setFP_GB_HEIGHT(600);
				setFP_GB_STATE(JFrame.MAXIMIZED_BOTH);

				setFP_UE_POS_X(0);
				setFP_UE_POS_Y(0);
				setFP_UE_WIDTH(800);
				setFP_UE_HEIGHT(600);
				setFP_UE_STATE(JFrame.MAXIMIZED_BOTH);

				setFP_E_POS_X(0);
				setFP_E_POS_Y(0);
				setFP_E_WIDTH(800);
				setFP_E_HEIGHT(600);
				setFP_E_STATE(JFrame.MAXIMIZED_BOTH);

				setFP_PG_POS_X(0);
				setFP_PG_POS_Y(0);
				setFP_PG_WIDTH(800);
				setFP_PG_HEIGHT(600);
				setFP_PG_STATE(JFrame.MAXIMIZED_BOTH);

				setFP_MF_POS_X(0);
				setFP_MF_POS_Y(0);
				setFP_MF_WIDTH(800);
				setFP_MF_HEIGHT(600);
				setFP_MF_STATE(JFrame.MAXIMIZED_BOTH);

				setFP_BD_POS_X(0);
				setFP_BD_POS_Y(0);
				setFP_BD_WIDTH(800);
				setFP_BD_HEIGHT(600);

				setFP_IE_POS_X(0);
				setFP_IE_POS_Y(0);
				setFP_IE_WIDTH(800);
				setFP_IE_HEIGHT(600);
				setFP_IE_STATE(JFrame.MAXIMIZED_BOTH);

				setMAIL_SERVER("");
				setMAIL_PORT(465); // 25 (None), 465 (SSL), 587 (TLS)
				setMAIL_ENCRYPTION(0);
				setMAIL("");
				setMAIL_USER("");
				setMAIL_PASSWORD("");

				// A fresh object so that a file without an XML block does not keep the block of an
				// earlier file.
				setXmlSettings(new XMLSettings());

				// Switches once, at the first line starting with the XMLSettings root tag; from
				// then on every line, whatever it looks like, is collected as XML with a CRLF line
				// end.
				boolean xmlMode = false;
				StringBuilder xmlString = new StringBuilder();

				while (sc.hasNextLine()) {
					String line = sc.nextLine();

					if (xmlMode) {
						xmlString.append(line);
						xmlString.append("\r\n");
					} else if (line.startsWith("<SVP.Tools.XMLSettings>")) {
						xmlMode = true;
						xmlString.append(line);
						xmlString.append("\r\n");
					} else {
						// Lines are split at the tab, three colons, tab separator that writeToFile
						// puts between key and value.
						SimpleStringTokenizer st = new SimpleStringTokenizer(line, "\t:::\t");

						// Lines with fewer than two tokens, such as blank lines, are skipped; keys
						// not listed below are ignored, so unknown keys do not stop the load.
						if (st.countTokens() >= 2) {
							key = st.nextToken();
							val = st.nextToken();

							if (key.equals("INSTALLIERT")) {
								setINSTALLIERT(Boolean.parseBoolean(val));
							} else if (key.equals("KD_ANSPRECHPARTNER")) {
								setKD_ANSPRECHPARTNER(val);
							} else if (key.equals("KD_EMAIL")) {
								setKD_EMAIL(val);
							} else if (key.equals("KD_TELEFON")) {
								setKD_TELEFON(val);
							} else if (key.equals("DQ_TYP")) {
								// parseInt throws on non-numeric text; the catch below turns that
								// into the method's failure, with this key and value in the log.
								setDQ_TYP(Integer.parseInt(val));
							} else if (key.equals("DQ_VERZEICHNIS")) {
								if (readDirs) {
									// An empty value becomes null, the same state writeToFile
									// expresses by leaving the line out.
									setDQ_VERZEICHNIS(val.equals("") ? null : new File(val));
								}
							} else if (key.equals("DQ_ANZEIGENAME")) {
								setDQ_ANZEIGENAME(val);
							} else if (key.equals("DQ_SERVER")) {
								setDQ_SERVER(val);
							} else if (key.equals("DQ_PORT")) {
								setDQ_PORT(Integer.parseInt(val));
							} else if (key.equals("DQ_USER")) {
								setDQ_USER(val);
							} else if (key.equals("DQ_PASSWORT")) {
								// Decrypted with DATA_N and DATA_D, matching the encryption with
								// DATA_N and DATA_E in writeToFile.
								setDQ_PASSWORT(StringFunktionen.entschluesseln(val, DATA_N, DATA_D));
							} else if (key.equals("DQ_DATENBANK")) {
								setDQ_DATENBANK(val);
							} else if (key.equals("NA_USER")) {
								setNA_USER(val);
							} else if (key.equals("NA_PASSWORT")) {
								setNA_PASSWORT(StringFunktionen.entschluesseln(val, DATA_N, DATA_D));
							} else if (key.equals("DS_VERZEICHNIS")) {
								// Unlike DQ_VERZEICHNIS this is applied regardless of readDirs.
								setDS_VERZEICHNIS(val.equals("") ? null : new File(val));
							} else if (key.equals("DS_ERINNERN")) {
								setDS_ERINNERN(Boolean.parseBoolean(val));
							} else if (key.equals("DS_ANZ_PARALLELE_SICHERUNGEN")) {
								setDS_ANZ_PARALLELE_SICHERUNGEN(Integer.parseInt(val));
							} else if (key.equals("OLD_EXCEL_FORMAT")) {
								setOLD_EXCEL_FORMAT(Boolean.parseBoolean(val));
							} else if (key.equals("ZEILE1")) {
								setZEILE1(val);
							} else if (key.equals("ZEILE2")) {
								setZEILE2(val);
							} else if (key.equals("ZEILE3")) {
								setZEILE3(val);
							} else if (key.equals("UPDATE_INTERVALL")) {
								setUPDATE_INTERVALL(Integer.parseInt(val));
							} else if (key.equals("LAST_UPDATE")) {
								setLAST_UPDATE(Long.parseLong(val));
							} else if (key.equals("LAST_CHECK_PUNKTE")) {
								setLAST_CHECK_PUNKTE(Long.parseLong(val));
							} else if (key.equals("UPDATE_SERVER")) {
								setUPDATE_SERVER(val);
							} else if (key.equals("RECENT_UPDATE")) {
								setRECENT_UPDATE(Boolean.parseBoolean(val));
							} else if (key.equals("BERICHT_13_X")) {
								setBERICHT_13_X(Integer.parseInt(val));
							} else if (key.equals("BERICHT_13_Y")) {
								setBERICHT_13_Y(Integer.parseInt(val));
							} else if (key.equals("BERICHT_13_XZOOM")) {
								// The file holds a percentage: "150" gives 150 / 100.0 = 1.5. A
								// value with a decimal point, such as "1.5", makes parseInt throw.
								setBERICHT_13_XZOOM((float) (Integer.parseInt(val) / 100.0));
							} else if (key.equals("BERICHT_13_YZOOM")) {
								setBERICHT_13_YZOOM((float) (Integer.parseInt(val) / 100.0));
							} else if (key.equals("BERICHT_14_X")) {
								setBERICHT_14_X(Integer.parseInt(val));
							} else if (key.equals("BERICHT_14_Y")) {
								setBERICHT_14_Y(Integer.parseInt(val));
							} else if (key.equals("BERICHT_14_XZOOM")) {
								setBERICHT_14_XZOOM((float) (Integer.parseInt(val) / 100.0));
							} else if (key.equals("BERICHT_14_YZOOM")) {
								setBERICHT_14_YZOOM((float) (Integer.parseInt(val) / 100.0));
							} else if (key.equals("BERICHT_23_X")) {
								setBERICHT_23_X(Integer.parseInt(val));
							} else if (key.equals("BERICHT_23_Y")) {
								setBERICHT_23_Y(Integer.parseInt(val));
							} else if (key.equals("BERICHT_23_XZOOM")) {
								setBERICHT_23_XZOOM((float) (Integer.parseInt(val) / 100.0));
							} else if (key.equals("BERICHT_23_YZOOM")) {
								setBERICHT_23_YZOOM((float) (Integer.parseInt(val) / 100.0));
							} else if (key.equals("REPORT_VIEWER")) {
								setREPORT_VIEWER(Integer.parseInt(val));
							} else if (key.equals("SHOW_MMB")) {
								setSHOW_MMB(Boolean.parseBoolean(val));
							}

							// Fensterpositionen
							else if (key.equals("FP_TV_POS_X")) {
								setFP_TV_POS_X(Integer.parseInt(val));
							} else if (key.equals("FP_TV_POS_Y")) {
								setFP_TV_POS_Y(Integer.parseInt(val));
							} else if (key.equals("FP_TV_WIDTH")) {
								setFP_TV_WIDTH(Integer.parseInt(val));
							} else if (key.equals("FP_TV_HEIGHT")) {
								setFP_TV_HEIGHT(Integer.parseInt(val));
							} else if (key.equals("FP_TV_STATE")) {
								setFP_TV_STATE(Integer.parseInt(val));
							}

							else if (key.equals("FP_DT_POS_X")) {
								setFP_DT_POS_X(Integer.parseInt(val));
							} else if (key.equals("FP_DT_POS_Y")) {
								setFP_DT_POS_Y(Integer.parseInt(val));
							} else if (key.equals("FP_DT_WIDTH")) {
								setFP_DT_WIDTH(Integer.parseInt(val));
							} else if (key.equals("FP_DT_HEIGHT")) {
								setFP_DT_HEIGHT(Integer.parseInt(val));
							} else if (key.equals("FP_DT_STATE")) {
								setFP_DT_STATE(Integer.parseInt(val));
							}

							else if (key.equals("FP_B_POS_X")) {
								setFP_B_POS_X(Integer.parseInt(val));
							} else if (key.equals("FP_B_POS_Y")) {
								setFP_B_POS_Y(Integer.parseInt(val));
							} else if (key.equals("FP_B_WIDTH")) {
								setFP_B_WIDTH(Integer.parseInt(val));
							} else if (key.equals("FP_B_HEIGHT")) {
								setFP_B_HEIGHT(Integer.parseInt(val));
							} else if (key.equals("FP_B_STATE")) {
								setFP_B_STATE(Integer.parseInt(val));
							}

							else if (key.equals("FP_GB_POS_X")) {
								setFP_GB_POS_X(Integer.parseInt(val));
							} else if (key.equals("FP_GB_POS_Y")) {
								setFP_GB_POS_Y(Integer.parseInt(val));
							} else if (key.equals("FP_GB_WIDTH")) {
								setFP_GB_WIDTH(Integer.parseInt(val));
							} else if (key.equals("FP_GB_HEIGHT")) {
								setFP_GB_HEIGHT(Integer.parseInt(val));
							} else if (key.equals("FP_GB_STATE")) {
								setFP_GB_STATE(Integer.parseInt(val));
							}

							else if (key.equals("FP_UE_POS_X")) {
								setFP_UE_POS_X(Integer.parseInt(val));
							} else if (key.equals("FP_UE_POS_Y")) {
								setFP_UE_POS_Y(Integer.parseInt(val));
							} else if (key.equals("FP_UE_WIDTH")) {
								setFP_UE_WIDTH(Integer.parseInt(val));
							} else if (key.equals("FP_UE_HEIGHT")) {
								setFP_UE_HEIGHT(Integer.parseInt(val));
							} else if (key.equals("FP_UE_STATE")) {
								setFP_UE_STATE(Integer.parseInt(val));
							}

							else if (key.equals("FP_E_POS_X")) {
								setFP_E_POS_X(Integer.parseInt(val));
							} else if (key.equals("FP_E_POS_Y")) {
								setFP_E_POS_Y(Integer.parseInt(val));
							} else if (key.equals("FP_E_WIDTH")) {
								setFP_E_WIDTH(Integer.parseInt(val));
							} else if (key.equals("FP_E_HEIGHT")) {
								setFP_E_HEIGHT(Integer.parseInt(val));
							} else if (key.equals("FP_E_STATE")) {
								setFP_E_STATE(Integer.parseInt(val));
							}

							else if (key.equals("FP_PG_POS_X")) {
								setFP_PG_POS_X(Integer.parseInt(val));
							} else if (key.equals("FP_PG_POS_Y")) {
								setFP_PG_POS_Y(Integer.parseInt(val));
							} else if (key.equals("FP_PG_WIDTH")) {
								setFP_PG_WIDTH(Integer.parseInt(val));
							} else if (key.equals("FP_PG_HEIGHT")) {
								setFP_PG_HEIGHT(Integer.parseInt(val));
							} else if (key.equals("FP_PG_STATE")) {
								setFP_PG_STATE(Integer.parseInt(val));
							}

							else if (key.equals("FP_MF_POS_X")) {
								setFP_MF_POS_X(Integer.parseInt(val));
							} else if (key.equals("FP_MF_POS_Y")) {
								setFP_MF_POS_Y(Integer.parseInt(val));
							} else if (key.equals("FP_MF_WIDTH")) {
								setFP_MF_WIDTH(Integer.parseInt(val));
							} else if (key.equals("FP_MF_HEIGHT")) {
								setFP_MF_HEIGHT(Integer.parseInt(val));
							} else if (key.equals("FP_MF_STATE")) {
								setFP_MF_STATE(Integer.parseInt(val));
							}

							else if (key.equals("FP_BD_POS_X")) {
								setFP_BD_POS_X(Integer.parseInt(val));
							} else if (key.equals("FP_BD_POS_Y")) {
								setFP_BD_POS_Y(Integer.parseInt(val));
							} else if (key.equals("FP_BD_WIDTH")) {
								setFP_BD_WIDTH(Integer.parseInt(val));
							} else if (key.equals("FP_BD_HEIGHT")) {
								setFP_BD_HEIGHT(Integer.parseInt(val));
							}

							else if (key.equals("FP_IE_POS_X")) {
								setFP_IE_POS_X(Integer.parseInt(val));
							} else if (key.equals("FP_IE_POS_Y")) {
								setFP_IE_POS_Y(Integer.parseInt(val));
							} else if (key.equals("FP_IE_WIDTH")) {
								setFP_IE_WIDTH(Integer.parseInt(val));
							} else if (key.equals("FP_IE_HEIGHT")) {
								setFP_IE_HEIGHT(Integer.parseInt(val));
							} else if (key.equals("FP_IE_STATE")) {
								setFP_IE_STATE(Integer.parseInt(val));
							}

							else if (key.equals("MAIL_SERVER")) {
								setMAIL_SERVER(val);
							} else if (key.equals("MAIL_PORT")) {
								setMAIL_PORT(Integer.parseInt(val));
							} else if (key.equals("MAIL_ENCRYPTION")) {
								setMAIL_ENCRYPTION(Integer.parseInt(val));
							} else if (key.equals("MAIL")) {
								setMAIL(val);
							} else if (key.equals("MAIL_USER")) {
								setMAIL_USER(val);
							} else if (key.equals("MAIL_PASSWORD")) {
								setMAIL_PASSWORD(StringFunktionen.entschluesseln(val, DATA_N, DATA_D));
							}
						}
					}
				}

				// The block is deserialised only after all lines are read, since it spans many
				// lines.
				if (xmlMode) {
					// Decoding uses ISO-8859-1, the same encoding writeToFile gives its DomDriver.
					XStream xStream = new XStream(new PureJavaReflectionProvider(), new DomDriver("ISO-8859-1"));
					// XStream's default security setup restricts which types may be created; the
					// wildcard then permits the classes of the SVP package and its subpackages,
					// which covers SVP.Tools.XMLSettings.
					XStream.setupDefaultSecurity(xStream);
					xStream.allowTypesByWildcard(new String[] { "SVP.**" });
					// The cast throws if the block's root is another type, which ends in the catch
					// like any parse error.
					setXmlSettings((XMLSettings) xStream.fromXML(xmlString.toString()));
				}
			} catch (Exception e) {
				// key and val hold the last pair parsed, which may come from an earlier line when
				// the failure lies in opening the file or in the XML block.
				Fehlerverarbeitung.logError("Fehler beim Lesen der Einstellungen '" + key + "' mit Wert '" + val
						+ "' aus einer Datei.", "SVP.Tools.Data", "readFromFile()", e);

				// The thrown exception carries only this message; the original cause is in the log
				// entry above.
				throw new Exception("Fehler beim Lesen der Einstellungen aus einer Datei");
			} finally {
				if (sc != null)
					sc.close();
			}
		}
	}

	/**
	 * Saves all fields to settings.txt in the program directory; write errors are logged and
	 * swallowed.
	 */
	public static void writeSettings() {
		// Skipped after a failed load, so defaults or partly read values never replace a settings
		// file that could not be parsed.
		if (!readProperly)
			return;

		File localSettingsFile = new File(getPATH() + File.separator + "settings.txt");

		try {
			writeToFile(localSettingsFile);
		} catch (IOException e) {
			Fehlerverarbeitung.logError("Einstellungen konnten nicht gespeichert werden", "SVP.Tools.Data",
					"writeSettings()", e);
		}
	}

	/**
	 * Writes every field as a KEY, tab, three colons, tab, value line, followed by xmlSettings as
	 * XML, in the format readFromFile reads. sicherungDurchfuehren also uses it to put the Data
	 * file into the database directory.
	 */
	public static void writeToFile(File file) throws IOException {
		/*
		 * Zunächst wird in eine Datei mit der zusätzlichen Endung .tmp geschrieben,
		 * damit die Einstellungsdatei bei einem Absturz nicht unvollständig ist. Erst
		 * danach ersetzt sie die ursprüngliche Datei.
		 */
		File saveFile = new File(file.getPath() + ".tmp");

		// A leftover temporary file from an interrupted write is removed first.
		if (saveFile.exists()) {
			saveFile.delete();
		}
		saveFile.createNewFile();

		BufferedWriter bw = new BufferedWriter(new FileWriter(saveFile));

		// The order of the key lines does not matter to readFromFile, which matches keys by name.
		bw.write("INSTALLIERT\t:::\t".concat(String.valueOf(getINSTALLIERT())));
		bw.newLine();
		bw.write("KD_ANSPRECHPARTNER\t:::\t".concat(String.valueOf(getKD_ANSPRECHPARTNER())));
		bw.newLine();
		bw.write("KD_EMAIL\t:::\t".concat(String.valueOf(getKD_EMAIL())));
		bw.newLine();
		bw.write("KD_TELEFON\t:::\t".concat(String.valueOf(getKD_TELEFON())));
		bw.newLine();
		bw.write("DQ_TYP\t:::\t".concat(String.valueOf(getDQ_TYP())));
		bw.newLine();
		// Left out when null; on reading, the field then keeps whatever value it held before.
		if (getDQ_VERZEICHNIS() != null) {
			bw.write("DQ_VERZEICHNIS\t:::\t".concat(String.valueOf(getDQ_VERZEICHNIS().getPath())));
			bw.newLine();
		}
		bw.write("DQ_ANZEIGENAME\t:::\t".concat(String.valueOf(getDQ_ANZEIGENAME())));
		bw.newLine();
		bw.write("DQ_SERVER\t:::\t".concat(String.valueOf(getDQ_SERVER())));
		bw.newLine();
		bw.write("DQ_PORT\t:::\t".concat(String.valueOf(getDQ_PORT())));
		bw.newLine();
		bw.write("DQ_USER\t:::\t".concat(String.valueOf(getDQ_USER())));
		bw.newLine();
		// The encrypted form is written; readFromFile decrypts it with DATA_D.
		bw.write(
				"DQ_PASSWORT\t:::\t".concat(String.valueOf(StringFunktionen.verschluesseln(getDQ_PASSWORT(), DATA_N, DATA_E))));
		bw.newLine();
		bw.write("DQ_DATENBANK\t:::\t".concat(String.valueOf(getDQ_DATENBANK())));
		bw.newLine();
		bw.write("NA_USER\t:::\t".concat(String.valueOf(getNA_USER())));
		bw.newLine();
		bw.write("NA_PASSWORT\t:::\t".concat(String.valueOf(StringFunktionen.verschluesseln(getNA_PASSWORT(), DATA_N, DATA_E))));
		bw.newLine();
		if (getDS_VERZEICHNIS() != null) {
			bw.write("DS_VERZEICHNIS\t:::\t".concat(String.valueOf(getDS_VERZEICHNIS().getPath())));
			bw.newLine();
		}
		bw.write("DS_ERINNERN\t:::\t".concat(String.valueOf(getDS_ERINNERN())));
		bw.newLine();
		bw.write("DS_ANZ_PARALLELE_SICHERUNGEN\t:::\t".concat(String.valueOf(getDS_ANZ_PARALLELE_SICHERUNGEN())));
		bw.newLine();
		bw.write("OLD_EXCEL_FORMAT\t:::\t".concat(String.valueOf(isOLD_EXCEL_FORMAT())));
		bw.newLine();
		bw.write("ZEILE1\t:::\t".concat(String.valueOf(getZEILE1())));
		bw.newLine();
		bw.write("ZEILE2\t:::\t".concat(String.valueOf(getZEILE2())));
		bw.newLine();
		bw.write("ZEILE3\t:::\t".concat(String.valueOf(getZEILE3())));
		bw.newLine();
		bw.write("UPDATE_INTERVALL\t:::\t".concat(String.valueOf(getUPDATE_INTERVALL())));
		bw.newLine();
		bw.write("LAST_UPDATE\t:::\t".concat(String.valueOf(getLAST_UPDATE())));
		bw.newLine();
		bw.write("LAST_CHECK_PUNKTE\t:::\t".concat(String.valueOf(getLAST_CHECK_PUNKTE())));
		bw.newLine();
		bw.write("UPDATE_SERVER\t:::\t".concat(String.valueOf(getUPDATE_SERVER())));
		bw.newLine();
		bw.write("RECENT_UPDATE\t:::\t".concat(String.valueOf(getRECENT_UPDATE())));
		bw.newLine();
		bw.write("BERICHT_13_X\t:::\t".concat(String.valueOf(getBERICHT_13_X())));
		bw.newLine();
		bw.write("BERICHT_13_Y\t:::\t".concat(String.valueOf(getBERICHT_13_Y())));
		bw.newLine();
		// Stored as a percent integer; the cast truncates, so 1.5 becomes 150 and 0.333 becomes
		// 33.
		bw.write("BERICHT_13_XZOOM\t:::\t".concat(String.valueOf((int) (getBERICHT_13_XZOOM() * 100))));
		bw.newLine();
		bw.write("BERICHT_13_YZOOM\t:::\t".concat(String.valueOf((int) (getBERICHT_13_YZOOM() * 100))));
		bw.newLine();
		bw.write("BERICHT_14_X\t:::\t".concat(String.valueOf(getBERICHT_14_X())));
		bw.newLine();
		bw.write("BERICHT_14_Y\t:::\t".concat(String.valueOf(getBERICHT_14_Y())));
		bw.newLine();
		bw.write("BERICHT_14_XZOOM\t:::\t".concat(String.valueOf((int) (getBERICHT_14_XZOOM() * 100))));
		bw.newLine();
		bw.write("BERICHT_14_YZOOM\t:::\t".concat(String.valueOf((int) (getBERICHT_14_YZOOM() * 100))));
		bw.newLine();
		bw.write("BERICHT_23_X\t:::\t".concat(String.valueOf(getBERICHT_23_X())));
		bw.newLine();
		bw.write("BERICHT_23_Y\t:::\t".concat(String.valueOf(getBERICHT_23_Y())));
		bw.newLine();
		bw.write("BERICHT_23_XZOOM\t:::\t".concat(String.valueOf((int) (getBERICHT_23_XZOOM() * 100))));
		bw.newLine();
		bw.write("BERICHT_23_YZOOM\t:::\t".concat(String.valueOf((int) (getBERICHT_23_YZOOM() * 100))));
		bw.newLine();
		bw.write("REPORT_VIEWER\t:::\t".concat(String.valueOf(getREPORT_VIEWER())));
		bw.newLine();
		bw.write("SHOW_MMB\t:::\t".concat(String.valueOf(isSHOW_MMB())));
		bw.newLine();

		// Fensterpositionen
		bw.write("FP_TV_POS_X\t:::\t".concat(String.valueOf(getFP_TV_POS_X())));
		bw.newLine();
		bw.write("FP_TV_POS_Y\t:::\t".concat(String.valueOf(getFP_TV_POS_Y())));
		bw.newLine();
		bw.write("FP_TV_WIDTH\t:::\t".concat(String.valueOf(getFP_TV_WIDTH())));
		bw.newLine();
		bw.write("FP_TV_HEIGHT\t:::\t".concat(String.valueOf(getFP_TV_HEIGHT())));
		bw.newLine();
		bw.write("FP_TV_STATE\t:::\t".concat(String.valueOf(getFP_TV_STATE())));
		bw.newLine();

		bw.write("FP_DT_POS_X\t:::\t".concat(String.valueOf(getFP_DT_POS_X())));
		bw.newLine();
		bw.write("FP_DT_POS_Y\t:::\t".concat(String.valueOf(getFP_DT_POS_Y())));
		bw.newLine();
		bw.write("FP_DT_WIDTH\t:::\t".concat(String.valueOf(getFP_DT_WIDTH())));
		bw.newLine();
		bw.write("FP_DT_HEIGHT\t:::\t".concat(String.valueOf(getFP_DT_HEIGHT())));
		bw.newLine();
		bw.write("FP_DT_STATE\t:::\t".concat(String.valueOf(getFP_DT_STATE())));
		bw.newLine();

		bw.write("FP_B_POS_X\t:::\t".concat(String.valueOf(getFP_B_POS_X())));
		bw.newLine();
		bw.write("FP_B_POS_Y\t:::\t".concat(String.valueOf(getFP_B_POS_Y())));
		bw.newLine();
		bw.write("FP_B_WIDTH\t:::\t".concat(String.valueOf(getFP_B_WIDTH())));
		bw.newLine();
		bw.write("FP_B_HEIGHT\t:::\t".concat(String.valueOf(getFP_B_HEIGHT())));
		bw.newLine();
		bw.write("FP_B_STATE\t:::\t".concat(String.valueOf(getFP_B_STATE())));
		bw.newLine();

		bw.write("FP_GB_POS_X\t:::\t".concat(String.valueOf(getFP_GB_POS_X())));
		bw.newLine();
		bw.write("FP_GB_POS_Y\t:::\t".concat(String.valueOf(getFP_GB_POS_Y())));
		bw.newLine();
		bw.write("FP_GB_WIDTH\t:::\t".concat(String.valueOf(getFP_GB_WIDTH())));
		bw.newLine();
		bw.write("FP_GB_HEIGHT\t:::\t".concat(String.valueOf(getFP_GB_HEIGHT())));
		bw.newLine();
		bw.write("FP_GB_STATE\t:::\t".concat(String.valueOf(getFP_GB_STATE())));
		bw.newLine();

		bw.write("FP_UE_POS_X\t:::\t".concat(String.valueOf(getFP_UE_POS_X())));
		bw.newLine();
		bw.write("FP_UE_POS_Y\t:::\t".concat(String.valueOf(getFP_UE_POS_Y())));
		bw.newLine();
		bw.write("FP_UE_WIDTH\t:::\t".concat(String.valueOf(getFP_UE_WIDTH())));
		bw.newLine();
		bw.write("FP_UE_HEIGHT\t:::\t".concat(String.valueOf(getFP_UE_HEIGHT())));
		bw.newLine();
		bw.write("FP_UE_STATE\t:::\t".concat(String.valueOf(getFP_UE_STATE())));
		bw.newLine();

		bw.write("FP_E_POS_X\t:::\t".concat(String.valueOf(getFP_E_POS_X())));
		bw.newLine();
		bw.write("FP_E_POS_Y\t:::\t".concat(String.valueOf(getFP_E_POS_Y())));
		bw.newLine();
		bw.write("FP_E_WIDTH\t:::\t".concat(String.valueOf(getFP_E_WIDTH())));
		bw.newLine();
		bw.write("FP_E_HEIGHT\t:::\t".concat(String.valueOf(getFP_E_HEIGHT())));
		bw.newLine();
		bw.write("FP_E_STATE\t:::\t".concat(String.valueOf(getFP_E_STATE())));
		bw.newLine();

		bw.write("FP_PG_POS_X\t:::\t".concat(String.valueOf(getFP_PG_POS_X())));
		bw.newLine();
		bw.write("FP_PG_POS_Y\t:::\t".concat(String.valueOf(getFP_PG_POS_Y())));
		bw.newLine();
		bw.write("FP_PG_WIDTH\t:::\t".concat(String.valueOf(getFP_PG_WIDTH())));
		bw.newLine();
		bw.write("FP_PG_HEIGHT\t:::\t".concat(String.valueOf(getFP_PG_HEIGHT())));
		bw.newLine();
		bw.write("FP_PG_STATE\t:::\t".concat(String.valueOf(getFP_PG_STATE())));
		bw.newLine();

		bw.write("FP_MF_POS_X\t:::\t".concat(String.valueOf(getFP_MF_POS_X())));
		bw.newLine();
		bw.write("FP_MF_POS_Y\t:::\t".concat(String.valueOf(getFP_MF_POS_Y())));
		bw.newLine();
		bw.write("FP_MF_WIDTH\t:::\t".concat(String.valueOf(getFP_MF_WIDTH())));
		bw.newLine();
		bw.write("FP_MF_HEIGHT\t:::\t".concat(String.valueOf(getFP_MF_HEIGHT())));
		bw.newLine();
		bw.write("FP_MF_STATE\t:::\t".concat(String.valueOf(getFP_MF_STATE())));
		bw.newLine();

		bw.write("FP_BD_POS_X\t:::\t".concat(String.valueOf(getFP_BD_POS_X())));
		bw.newLine();
		bw.write("FP_BD_POS_Y\t:::\t".concat(String.valueOf(getFP_BD_POS_Y())));
		bw.newLine();
		bw.write("FP_BD_WIDTH\t:::\t".concat(String.valueOf(getFP_BD_WIDTH())));
		bw.newLine();
		bw.write("FP_BD_HEIGHT\t:::\t".concat(String.valueOf(getFP_BD_HEIGHT())));
		bw.newLine();

		bw.write("FP_IE_POS_X\t:::\t".concat(String.valueOf(getFP_IE_POS_X())));
		bw.newLine();
		bw.write("FP_IE_POS_Y\t:::\t".concat(String.valueOf(getFP_IE_POS_Y())));
		bw.newLine();
		bw.write("FP_IE_WIDTH\t:::\t".concat(String.valueOf(getFP_IE_WIDTH())));
		bw.newLine();
		bw.write("FP_IE_HEIGHT\t:::\t".concat(String.valueOf(getFP_IE_HEIGHT())));
		bw.newLine();
		bw.write("FP_IE_STATE\t:::\t".concat(String.valueOf(getFP_IE_STATE())));
		bw.newLine();

		bw.write("MAIL_SERVER\t:::\t".concat(String.valueOf(getMAIL_SERVER())));
		bw.newLine();
		bw.write("MAIL_PORT\t:::\t".concat(String.valueOf(getMAIL_PORT())));
		bw.newLine();
		bw.write("MAIL_ENCRYPTION\t:::\t".concat(String.valueOf(getMAIL_ENCRYPTION())));
		bw.newLine();
		bw.write("MAIL\t:::\t".concat(String.valueOf(getMAIL())));
		bw.newLine();
		bw.write("MAIL_USER\t:::\t".concat(String.valueOf(getMAIL_USER())));
		bw.newLine();
		bw.write("MAIL_PASSWORD\t:::\t".concat(String.valueOf(StringFunktionen.verschluesseln(getMAIL_PASSWORD(), DATA_N, DATA_E))));
		bw.newLine();

		// Written last because readFromFile treats every line from the XML root tag onward as part
		// of the XML.
		if (xmlSettings != null) {
			// Uses the same ISO-8859-1 encoding setting as the reader.
			XStream xStream = new XStream(new DomDriver("ISO-8859-1"));
			bw.write(xStream.toXML(xmlSettings));
			bw.newLine();
		}

		bw.flush();
		bw.close();

		// Datei wird nur ersetzt, wenn etwas geschrieben wurde
		if (saveFile.length() > 1) {
			// The old file is deleted first so the temporary file can take its name.
			file.delete();
			saveFile.renameTo(file);
		}
	}

	/**
	 * Removes settings.txt, or marks it for deletion at JVM exit when it cannot be deleted now,
	 * then removes the current user's preferences node for this class's package. A failure to
	 * remove the node is logged, not thrown.
	 */
	public static void deleteSettings() {
		File localSettingsFile = new File(getPATH() + File.separator + "settings.txt");

		if (!localSettingsFile.delete())
			localSettingsFile.deleteOnExit();

		// Preferences.userNodeForPackage selects the user node of the package SVP.Tools.
		Preferences userPrefs = Preferences.userNodeForPackage(Data.class);

		try {
			userPrefs.removeNode();
		} catch (BackingStoreException e) {
			Fehlerverarbeitung.logError("Die Einstellungen konnten nicht gelöscht werden.", "SVP.Tools.Data",
					"deleteSettings", e);
		}
	}

	/**
	 * Reads the current year in the default time zone.
	 */
	private static int getAktJahr() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		return c.get(Calendar.YEAR);
	}

	/**
	 * 
	 * Vergleicht zwei Versionsnummern
	 * 
	 * @param vers1 Erste Versionsnummer im Format x.y.z...
	 * @param vers2 Zweite Versionsnummer im Format x.y.z...
	 * @return -1 wenn erste Versionsnummer größer/neuer ist als die zweite, +1
	 *         andernfalls, 0 wenn gleich
	 */
	public static int compareVersions(String vers1, String vers2) {
		// Both strings are split at dots; null input throws.
		StringTokenizer st1 = new StringTokenizer(vers1, ".");
		StringTokenizer st2 = new StringTokenizer(vers2, ".");

		// The shorter string is padded with ".00" parts until both have the same count, so missing
		// parts compare as zero. Example: "1.2" against "1.2.1" gives tokenDiff -1, vers1 becomes
		// "1.2.00", and the third pair, 0 against 1, returns 1.
		int tokenDiff = st1.countTokens() - st2.countTokens();

		if (tokenDiff < 0) {
			for (int i = 0; i < -tokenDiff; i++)
				vers1 = vers1.concat(".00");
			st1 = new StringTokenizer(vers1, ".");
		} else if (tokenDiff > 0) {
			for (int i = 0; i < tokenDiff; i++)
				vers2 = vers2.concat(".00");
			st2 = new StringTokenizer(vers2, ".");
		}

		// Parts are compared as integers from left to right and the first difference decides, so
		// "1.10" is newer than "1.9" and leading zeros as in "00.01.01" do not count. A part that
		// is not a whole number makes parseInt throw.
		while (st1.hasMoreTokens()) {
			int val1 = Integer.parseInt(st1.nextToken());
			int val2 = Integer.parseInt(st2.nextToken());

			if (val1 > val2)
				return -1;
			else if (val2 > val1)
				return 1;
		}
		// Reached only when every part is equal, so "1.2" and "1.2.0" compare as equal.
		return 0;
	}

	/**
	 * 
	 * Vergleicht zwei Zahlen
	 * 
	 * @param i erster Wert
	 * @param j zweiter Wert
	 * @return -1, wenn die erste Zahl kleiner ist als die zweite, +1 wenn sie
	 *         größer ist, 0 wenn gleich
	 */
	public static int compareInt(int i, int j) {
		// Returns exactly -1, 0 or 1 and uses comparisons rather than subtraction, so
		// Integer.MIN_VALUE against 1 gives -1 instead of an overflowed difference.
		if (i == j)
			return 0;

		if (i < j)
			return -1;

		return 1;
	}

	/**
	 * 
	 * Prüft, ob ein Datum im gültigen Bereich liegt
	 * 
	 * @param aValue
	 * @return true, wenn Datum gültig ist (im Jahr 9999 oder kleiner) oder kein
	 *         Datum vorliegt
	 */
	public static boolean validDate(Date aValue) {
		if (aValue == null)
			return true;

		Calendar c = GregorianCalendar.getInstance();
		c.setTime(aValue);

		// The year is taken in the default time zone; any year up to and including 9999 passes.
		if (c.get(Calendar.YEAR) <= 9999)
			return true;

		return false;
	}

	/**
	 * 
	 * Prüft, ob ein Text eine Zahl der Form (0)|(-?[1-9][0-9]*),[0-9]+ ist.
	 * 
	 * @param text der Text
	 * @return true, wenn der Text eine solche Zahl ist
	 */
	public static boolean isFloat(String text) {
		if (text == null)
			return false;
		// The decimal separator is a comma and at least one digit must follow it: "0,5" and
		// "-12,25" match, while "1", "1,", "-0,5", "01,5" and "1.5" do not.
		return text.matches("((0)|(-?[1-9][0-9]*)),[0-9]+");
	}

	/**
	 * 
	 * Gibt das kleinste Element aus dem übergebenen Array zurück
	 * 
	 * @param array das Array mit den miteinander verglichenen Elementen
	 * @return das kleinste Element oder null, wenn array null ist, keinen Eintrag
	 *         besitzt, oder nur nullwertige Einträge besitzt
	 */
	public static <E extends Comparable<E>> E getMin(E array[]) {
		if (array == null || array.length < 1)
			return null;

		// Starts from the first element even when it is null; the loop then replaces a null min
		// with the next element, so leading nulls are skipped.
		E min = array[0];

		for (int i = 1; i < array.length; i++) {
			// A non-null element replaces min only when strictly smaller, so among equal elements
			// the first one is kept. Trace for [null, 3, null, 1]: min goes from null to 3, stays
			// 3 at the second null, then becomes 1 because 3 compared to 1 is greater than 0.
			if (min == null || (array[i] != null && min.compareTo(array[i]) > 0))
				min = array[i];
		}

		return min;
	}

	/**
	 * Requires server, sender address and user to be non-empty and a port other than 0; the
	 * password is not checked. The string fields must have been set, as readFromFile does, because
	 * isEmpty on a null field would throw.
	 */
	public static boolean isMailSetup() {
		if (MAIL_SERVER.isEmpty() || MAIL_PORT == 0 || MAIL.isEmpty() || MAIL_USER.isEmpty())
			return false;

		return true;
	}
}
