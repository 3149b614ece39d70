/*
 * Drives the network-administration login window and its admin view through Swing, and runs the
 * command-line updater as a separate process, against a PostgreSQL database whose connection data
 * comes from environment variables. Before each test, the objects the admin role owns and the role
 * verein1 are dropped, and a settings.txt pointing at that server is written into the program
 * directory. After each test every open window is closed. Tests build the schema directly with
 * struktur, click through the dialogs with the shared waiting helpers, and check results with
 * plain JDBC queries through wert and jar. The updater tests run on a copy of the program
 * directory so the tested SVP.jar stays untouched.
 */
package SVP.NetzwerkSpeicherung;

import static SVP.TestUmgebung.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.Window;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.healthmarketscience.jackcess.ColumnBuilder;
import com.healthmarketscience.jackcess.DataType;
import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.Table;
import com.healthmarketscience.jackcess.TableBuilder;
import com.sun.net.httpserver.HttpServer;

import SVP.DataImport.DataImportView;
import SVP.Installation.DatenbankManager;
import SVP.Tools.DateiFunktionen;
import SVP.Tools.Data;

/**
 * Netzwerk-Administration (FrameAnmelden mit eigenem main) und die Datenbank-Modi des Updaters gegen
 * den Wegwerf-PostgreSQL aus .ci/postgres (SVP_PG_PORT, SVP_PG_DB, SVP_PG_USER, SVP_PG_PASSWORT).
 */
public class NetzwerkAdministrationTest {

	private static final String PORT = System.getenv("SVP_PG_PORT"), DB = System.getenv("SVP_PG_DB"),
			ADMIN = System.getenv("SVP_PG_USER"), PASSWORT = System.getenv("SVP_PG_PASSWORT");
	/**
	 * Built even when the variables are unset, in which case it contains the text null; it is only
	 * used after the assumption in vorbereiten has passed.
	 */
	private static final String URL = "jdbc:postgresql://127.0.0.1:" + PORT + "/" + DB;
	/**
	 * Program directory as reported by DateiFunktionen; settings.txt, SVP.jar, SVP_lib and the
	 * test data are read from or written here.
	 */
	private File programm;

	@BeforeEach
	void vorbereiten() throws Exception {
		// Skips the test instead of failing it when no database is configured.
		assumeTrue(PORT != null, "Kein PostgreSQL: eval \"$(.ci/postgres start)\"");
		// First drops every object the admin role owns, so each test starts from an empty
		// database, then the role a user-creation test may have left behind.
		sql("DROP OWNED BY CURRENT_USER", "DROP ROLE IF EXISTS verein1");
		programm = new File(DateiFunktionen.getAktProgrammPfad());
		// One key per line, written as key, tab, three colons, tab, value; the update interval 0
		// is written together with the server address, port and database name.
		Files.writeString(new File(programm, "settings.txt").toPath(), "INSTALLIERT\t:::\ttrue\nDQ_SERVER\t:::\t127.0.0.1\nDQ_PORT\t:::\t" + PORT
				+ "\nDQ_DATENBANK\t:::\t" + DB + "\nUPDATE_INTERVALL\t:::\t0\n");
	}

	@AfterEach
	void aufraeumen() throws Exception {
		// Windows are closed on the event thread and the call blocks until that is done, so the
		// next step sees none of them; the admin view is stopped before it is disposed. Tests also
		// call this directly to close everything in the middle of a run.
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof NetzwerkAdministrationView)
					((NetzwerkAdministrationView) w).stop();
				w.dispose();
			}
		});
	}

	@Test
	public void anmeldenMerktSichDieAnmeldedaten() throws Exception {
		FrameAnmelden.main(null);
		eingeben(ADMIN, PASSWORT);
		// The first check box found in the login window is the one that stores the credentials.
		JCheckBox speichern = warteKurz(JCheckBox.class);
		SwingUtilities.invokeAndWait(() -> speichern.setSelected(true));
		klicke("Verbinden");
		// The admin view is recognised by its "Tabellenstruktur erstellen" button.
		warte(AbstractButton.class, b -> "Tabellenstruktur erstellen".equals(b.getText()));
		// With the box ticked, the login must write the user into settings.txt as an NA_USER
		// entry.
		assertTrue(Files.readString(new File(programm, "settings.txt").toPath()).contains("NA_USER\t:::\t" + ADMIN + "\n"));
		aufraeumen();

		FrameAnmelden.main(null);
		// On the second start the fields must come back filled from the stored settings.
		JPasswordField passwort = warte(JPasswordField.class, p -> true);
		assertEquals(PASSWORT, new String(passwort.getPassword()));
		// The user name field is told apart from other text fields by its y position 33.
		assertEquals(ADMIN, warte(JTextField.class, t -> t.getY() == 33).getText());
		assertTrue(warteKurz(JCheckBox.class).isSelected());
	}

	@Test
	public void anmeldenMitFalschemPasswortBleibtImAnmeldefenster() throws Exception {
		FrameAnmelden.main(null);
		eingeben(ADMIN, "falsch");
		klicke("Verbinden");
		// A wrong password produces this modal message; after it is confirmed, the login window
		// must still be open and no admin view may exist.
		bestaetige("Verbindung zum Server konnte nicht hergestellt werden.");
		assertNotNull(finde(JPasswordField.class, p -> true));
		assertNull(finde(AbstractButton.class, b -> "Tabellenstruktur erstellen".equals(b.getText())));
	}

	@Test
	public void tabellenstrukturErstellenLegtTabellenUndProgrammversionAn() throws Exception {
		anmelden();
		klicke("Tabellenstruktur erstellen");
		bestaetige("Die Tabellenstruktur wurde erfolgreich erstellt.");
		// 23 public tables is the count the schema setup is expected to produce.
		assertEquals("23", wert("SELECT COUNT(*) FROM pg_tables WHERE schemaname='public'"));
		// The schema version is checked as the fixed string 4.24.02, while NetzwerkEinstellungen
		// receives the running program version.
		assertEquals("4.24.02", wert("SELECT einst_value FROM tblEinstellungen WHERE einst_key='version'"));
		// Joins the highest version and the row count into one string, so "version 1" proves there
		// is exactly one row and it holds the program version.
		assertEquals(Data.getAppVersion() + " 1", wert("SELECT MAX(version) || ' ' || COUNT(*) FROM NetzwerkEinstellungen"));
		// The stored jar must match the local SVP.jar byte for byte.
		assertArrayEquals(Files.readAllBytes(new File(programm, "SVP.jar").toPath()), jar());
	}

	@Test
	public void datenbankAktualisierenMeldetAktuelleDatenbank() throws Exception {
		// The database already carries schema version 4.24.02, so the update only reports
		// completion and the version stays the same.
		struktur("4.24.02", new byte[] { 1 });
		anmelden();
		klicke("Datenbank aktualisieren");
		bestaetige("Die Aktualisierung wurde abgeschlossen.");
		assertEquals("4.24.02", wert("SELECT einst_value FROM tblEinstellungen WHERE einst_key='version'"));
	}

	@Test
	public void hochladenErsetztDieAeltereVersionAufDemServer() throws Exception {
		// The server row holds the older version 4.23.00 and a one-byte jar; the upload must
		// replace this row rather than add a second one.
		struktur("4.23.00", new byte[] { 1 });
		anmelden();
		klicke("Lokale Version auf den Server hochladen");
		bestaetige("Die neue SVP-Version wurde erfolgreich in die Datenbank geladen.");
		assertEquals(Data.getAppVersion() + " 1", wert("SELECT MAX(version) || ' ' || COUNT(*) FROM NetzwerkEinstellungen"));
		assertArrayEquals(Files.readAllBytes(new File(programm, "SVP.jar").toPath()), jar());
	}

	@Test
	public void hochladenVerweigertGleicheOderNeuereServerversion() throws Exception {
		// Settings are loaded before Data.getAppVersion is read for the first case.
		Data.readSettings();
		// Two cases, each a server version plus a fragment of the expected refusal message: the
		// same version as the program, and the newer 9.99.99.
		for (String[] fall : new String[][] { { Data.getAppVersion(), "stimmen überein" }, { "9.99.99", "Version auf dem Server aktueller ist" } }) {
			struktur(fall[0], new byte[] { 1 });
			anmelden();
			klicke("Lokale Version auf den Server hochladen");
			bestaetige(fall[1]);
			// The refusal must leave the single row with the server version untouched.
			assertEquals(fall[0] + " 1", wert("SELECT MAX(version) || ' ' || COUNT(*) FROM NetzwerkEinstellungen"));
			// Closing the windows and dropping the schema resets the state, so the next case can
			// build it again.
			aufraeumen();
			sql("DROP OWNED BY CURRENT_USER");
		}
	}

	@Test
	public void neuerBenutzerKannSichAnmeldenUndDatenBearbeiten() throws Exception {
		struktur("4.24.02", new byte[] { 1 });
		anmelden();
		klicke("Neuen Benutzer anlegen");
		// Both password fields get the same value, which the dialog accepts.
		benutzerEingeben("verein1", "geheim", "geheim");
		bestaetige("Der Benutzer wurde erstellt.");
		// Connects as the new role to check its rights directly: it may insert and update in
		// Gruppe and read NetzwerkEinstellungen, but deleting from NetzwerkEinstellungen must
		// raise an SQLException.
		try (Connection con = DriverManager.getConnection(URL, "verein1", "geheim"); Statement st = con.createStatement()) {
			st.executeUpdate("INSERT INTO Gruppe(GName) VALUES ('Lauftreff')");
			assertEquals(1, st.executeUpdate("UPDATE Gruppe SET GName='Walking' WHERE GName='Lauftreff'"));
			ResultSet rs = st.executeQuery("SELECT version FROM NetzwerkEinstellungen");
			assertTrue(rs.next());
			assertThrows(SQLException.class, () -> st.executeUpdate("DELETE FROM NetzwerkEinstellungen"));
		}
		// Read back through the admin connection, so the change made by the new role is visible to
		// other users.
		assertEquals("Walking", wert("SELECT GName FROM Gruppe"));
	}

	@Test
	public void neuerBenutzerMitUngleichenPasswoerternWirdNichtAngelegt() throws Exception {
		struktur("4.24.02", new byte[] { 1 });
		anmelden();
		klicke("Neuen Benutzer anlegen");
		benutzerEingeben("verein1", "geheim", "anders");
		bestaetige("Die eingegebenen Passwörter stimmen nicht überein.");
		// Differing passwords must be rejected before any role is created, which is checked
		// through pg_roles.
		assertEquals("0", wert("SELECT COUNT(*) FROM pg_roles WHERE rolname='verein1'"));
	}

	@Test
	public void dataMdbImportierenLegtDieTabellenNeuAnUndOeffnetDenImport() throws Exception {
		struktur("4.24.02", new byte[] { 1 });
		// An existing row that the import must remove when it recreates the tables.
		sql("INSERT INTO Gruppe(GName) VALUES ('Alt')");
		File mdb = new File(programm, "testdaten/netzwerk/Data.mdb");
		mdb.getParentFile().mkdirs();
		// Removes a file left by an earlier run, so schreibeMdb always writes the Access file
		// anew.
		mdb.delete();
		schreibeMdb(mdb);
		anmelden();
		klicke("Data.mdb importieren");
		// The import first warns about deleted user permissions and then asks whether to import
		// now; both modal dialogs are answered in this order.
		bestaetige("Berechtigungen der angelegten Datenbankbenutzer gelöscht");
		bestaetige("Wollen Sie den Import jetzt durchführen?", "Ja");
		JFileChooser fc = warte(JFileChooser.class, c -> true);
		// Selecting and approving are queued on the event thread with invokeLater, so the test
		// thread does not wait while the file chooser closes.
		SwingUtilities.invokeLater(() -> {
			fc.setSelectedFile(mdb);
			fc.approveSelection();
		});
		// The import view shows the chosen file path in a text field, which proves it opened with
		// this Access file.
		warte(JTextField.class, t -> mdb.getPath().equals(t.getText()) && SwingUtilities.getWindowAncestor(t) instanceof DataImportView);
		// "23 0" means all tables are back and Gruppe no longer holds the old row.
		assertEquals("23 0", wert("SELECT COUNT(*) || ' ' || (SELECT COUNT(*) FROM Gruppe) FROM pg_tables WHERE schemaname='public'"));
		// Recreating the tables also writes a NetzwerkEinstellungen row with the program version.
		assertEquals(Data.getAppVersion(), wert("SELECT version FROM NetzwerkEinstellungen"));
	}

	@Test
	public void updaterHoltDasProgrammAusDerDatenbank() throws Exception {
		byte[] neu = "neue Version".getBytes();
		// The database announces 4.25.00 with these bytes as its jar, so the updater in postgre
		// mode should replace the program.
		struktur("4.25.00", neu);
		Path kopie = programmKopie();
		updater(kopie, "postgre", URL, ADMIN, PASSWORT);
		// The new jar comes from the database, and the old one is kept as SVP.jar.bak.
		assertArrayEquals(neu, Files.readAllBytes(kopie.resolve("SVP.jar")));
		assertArrayEquals(Files.readAllBytes(new File(programm, "SVP.jar").toPath()), Files.readAllBytes(kopie.resolve("SVP.jar.bak")));
		// der nächste Start findet beim Vergleich mit der Datenbank kein Update mehr
		assertEquals("4.25.00", Files.readString(kopie.resolve("version")).trim());
	}

	@Test
	public void updaterLaedtDieNeueVersionVomServerInDieDatenbank() throws Exception {
		byte[] neu = "neue Version".getBytes();
		struktur("4.23.00", new byte[] { 1 });
		// Port 0 lets the system pick a free port; the handler answers requests ending in /version
		// with 4.25.00 and all other requests with the new jar bytes.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/Updates/", x -> {
			byte[] antwort = x.getRequestURI().getPath().endsWith("/version") ? "4.25.00".getBytes() : neu;
			x.sendResponseHeaders(200, antwort.length);
			x.getResponseBody().write(antwort);
			x.close();
		});
		server.start();
		try {
			Path kopie = programmKopie();
			// With an update URL first, the updater downloads the version and the jar over HTTP,
			// then writes them into the database named by the remaining arguments.
			updater(kopie, "http://127.0.0.1:" + server.getAddress().getPort() + "/Updates/", "postgre", URL, ADMIN, PASSWORT);
			assertArrayEquals(neu, Files.readAllBytes(kopie.resolve("SVP.jar")));
		} finally {
			server.stop(0);
		}
		// eine Zeile: die angekündigte Version mit der geladenen SVP.jar
		assertEquals("4.25.00 1", wert("SELECT MAX(version) || ' ' || COUNT(*) FROM NetzwerkEinstellungen"));
		// The database must now hold exactly the downloaded bytes.
		assertArrayEquals(neu, jar());
	}

	/** Öffnet die Netzwerk-Administration über das Anmeldefenster mit dem Administrator. */
	private void anmelden() throws Exception {
		FrameAnmelden.main(null);
		eingeben(ADMIN, PASSWORT);
		klicke("Verbinden");
		warte(AbstractButton.class, b -> "Tabellenstruktur erstellen".equals(b.getText()));
	}

	private static void eingeben(String benutzer, String passwort) throws Exception {
		// Waits for both login fields, then sets both values together in one event-thread task.
		JPasswordField p = warte(JPasswordField.class, x -> true);
		JTextField b = warte(JTextField.class, t -> t.getY() == 33);
		SwingUtilities.invokeAndWait(() -> {
			b.setText(benutzer);
			p.setText(passwort);
		});
	}

	private static void benutzerEingeben(String name, String passwort1, String passwort2) throws Exception {
		JDialog d = warte(JDialog.class, x -> "Neuen Benutzer anlegen".equals(x.getTitle()));
		SwingUtilities.invokeAndWait(() -> {
			// The name field is the first text field that is not a password field. Each password
			// field is found as the first one still empty, so the second search reaches the other
			// field; with an empty first password, the second search would hit the first field
			// again.
			finde(d, JTextField.class, t -> !(t instanceof JPasswordField)).setText(name);
			finde(d, JPasswordField.class, t -> t.getPassword().length == 0).setText(passwort1);
			finde(d, JPasswordField.class, t -> t.getPassword().length == 0).setText(passwort2);
		});
		AbstractButton ok = finde(d, AbstractButton.class, x -> "OK".equals(x.getText()));
		// Clicked with invokeLater because OK may open a modal message, which would otherwise
		// block the test thread.
		SwingUtilities.invokeLater(ok::doClick);
	}

	private static <T extends java.awt.Component> T warteKurz(Class<T> klasse) throws InterruptedException {
		// Any component of the class matches, so the first one found is returned.
		return warte(klasse, x -> true);
	}

	/** Wartet auf die Meldung mit dem Text und schließt sie mit OK. */
	private static void bestaetige(String text) throws Exception {
		bestaetige(text, "OK");
	}

	private static void bestaetige(String text, String knopf) throws Exception {
		// Only modal dialogs count, and line breaks in their texts are turned into spaces, so a
		// wrapped message still matches the fragment.
		JDialog d = warte(JDialog.class, x -> x.isModal() && texte(x).replace('\n', ' ').contains(text));
		// The button is found by its exact label and clicked later on the event thread, which
		// keeps this method from blocking on the next modal dialog.
		AbstractButton b = finde(d, AbstractButton.class, x -> knopf.equals(x.getText()));
		SwingUtilities.invokeLater(b::doClick);
	}

	/** Tabellen aus PostgreSQL.sql und eine Zeile in NetzwerkEinstellungen. */
	private static void struktur(String version, byte[] jar) throws Exception {
		// Loads the settings, builds the schema with the admin account through DatenbankManager,
		// then inserts exactly one NetzwerkEinstellungen row with the given version and jar bytes.
		try (Connection con = DriverManager.getConnection(URL, ADMIN, PASSWORT); Statement st = con.createStatement()) {
			Data.readSettings();
			DatenbankManager.datenbankEinrichten(st, DatenbankManager.POSTGRESQL);
			PreparedStatement ps = con.prepareStatement("INSERT INTO NetzwerkEinstellungen(version, jarFile) VALUES (?, ?)");
			ps.setString(1, version);
			ps.setBytes(2, jar);
			ps.executeUpdate();
		}
	}

	/**
	 * Statements run in order on one connection; the first failure stops the rest and is thrown to
	 * the test.
	 */
	private static void sql(String... befehle) throws Exception {
		try (Connection con = DriverManager.getConnection(URL, ADMIN, PASSWORT); Statement st = con.createStatement()) {
			for (String s : befehle)
				st.execute(s);
		}
	}

	private static String wert(String abfrage) throws Exception {
		try (Connection con = DriverManager.getConnection(URL, ADMIN, PASSWORT); Statement st = con.createStatement();
				ResultSet rs = st.executeQuery(abfrage)) {
			// Returns the first column of the first row as text, or null when the query returns no
			// rows.
			return rs.next() ? rs.getString(1) : null;
		}
	}

	private static byte[] jar() throws Exception {
		try (Connection con = DriverManager.getConnection(URL, ADMIN, PASSWORT); Statement st = con.createStatement();
				ResultSet rs = st.executeQuery("SELECT jarFile FROM NetzwerkEinstellungen")) {
			// Only the first row is read.
			rs.next();
			return rs.getBytes(1);
		}
	}

	/** Kopie des Programmverzeichnisses, damit der Updater nicht das SVP.jar der Tests überschreibt. */
	private Path programmKopie() throws Exception {
		// The copy lives next to the program directory as updater-test and is deleted first,
		// because Files.copy fails when the target file already exists.
		Path kopie = programm.getParentFile().toPath().resolve("updater-test");
		if (Files.exists(kopie))
			DateiFunktionen.deleteRecursively(kopie.toFile());
		Files.createDirectories(kopie.resolve("SVP_lib"));
		// SVP.jar, version, settings.txt and each top-level file in SVP_lib are copied, so the
		// updater can run from the copy.
		for (String f : new String[] { "SVP.jar", "version", "settings.txt" })
			Files.copy(programm.toPath().resolve(f), kopie.resolve(f));
		for (File f : new File(programm, "SVP_lib").listFiles())
			Files.copy(f.toPath(), kopie.resolve("SVP_lib").resolve(f.getName()));
		return kopie;
	}

	/**
	 * Startet den Updater wie von Hand im Verzeichnis und klickt OK in seiner Abschlussmeldung. Er läuft in
	 * einem eigenen PID-Namensraum, weil er wartet, solange irgendein Prozess mit "SVP.jar" läuft.
	 */
	private static void updater(Path verzeichnis, String... argumente) throws Exception {
		// The nine fixed command parts come first, then the arguments; with four arguments the
		// array has 13 entries.
		String[] befehl = new String[argumente.length + 9];
		// unshare gives the updater its own PID namespace with a fresh /proc, so it sees no other
		// process running SVP.jar, and the child is killed when unshare ends.
		System.arraycopy(new String[] { "unshare", "--pid", "--fork", "--kill-child", "--mount-proc", "java", "-classpath", "SVP.jar", "Updater" }, 0, befehl, 0, 9);
		System.arraycopy(argumente, 0, befehl, 9, argumente.length);
		// All output of the updater goes to ausgabe.txt inside the copy.
		Process p = new ProcessBuilder(befehl).directory(verzeichnis.toFile()).redirectErrorStream(true)
				.redirectOutput(verzeichnis.resolve("ausgabe.txt").toFile()).start();
		try {
			// Polls up to 600 times with 200 ms pauses, so at least two minutes, for as long as
			// the updater runs.
			for (int i = 0; i < 600 && p.isAlive(); i++) {
				// xdotool searches for the window titled "Update durchgeführt" and prints its
				// geometry as KEY=value lines, which Properties can read.
				Process x = new ProcessBuilder("xdotool", "search", "--name", "Update durchgeführt", "getwindowgeometry", "--shell", "%1").start();
				java.util.Properties g = new java.util.Properties();
				g.load(x.getInputStream());
				// Clicks at the horizontal centre, 26 pixels above the lower edge; X=100,
				// WIDTH=300, Y=50 and HEIGHT=150 give the point 250, 174.
				if (x.waitFor() == 0 && g.containsKey("WIDTH"))
					new ProcessBuilder("xdotool", "mousemove", "" + (Integer.parseInt(g.getProperty("X")) + Integer.parseInt(g.getProperty("WIDTH")) / 2),
							"" + (Integer.parseInt(g.getProperty("Y")) + Integer.parseInt(g.getProperty("HEIGHT")) - 26), "click", "1").start().waitFor();
				Thread.sleep(200);
			}
			// The updater must exit on its own once the message is confirmed.
			assertFalse(p.isAlive(), "Der Updater endet nach der Meldung");
		} finally {
			// Always killed at the end, with a wait of at most ten seconds, so a hung updater
			// cannot outlive the test.
			p.destroyForcibly().waitFor(10, TimeUnit.SECONDS);
		}
	}

	/** Data.mdb mit den Tabellen und Spalten, die DataImportModel und DataImportController lesen. */
	private static void schreibeMdb(File datei) throws Exception {
		// Creates the file in the Access 2000 format.
		Database db = Database.create(Database.FileFormat.V2000, datei);
		Table t = tabelle(db, "tblMitglieder", "MNr", DataType.LONG, "MName", DataType.TEXT, "MVorname", DataType.TEXT,
				"Msex", DataType.TEXT, "MGeb", DataType.SHORT_DATE_TIME, "MAktiv", DataType.BOOLEAN);
		// The deprecated Date constructor counts years from 1900 and months from 0, so this date
		// is 1 May 1990.
		t.addRow(1, "Läufer", "Anna", "W", new Date(90, 4, 1), true);
		// By the same rule, this date is 2 January 1985.
		t.addRow(2, "Läufer", "Ben", "M", new Date(85, 0, 2), true);
		tabelle(db, "tblPrüfer", "PName", DataType.TEXT, "PKürzel", DataType.TEXT, "PNummer", DataType.TEXT).addRow("Muster", "MU", "7");
		// Tables without rows are created only so they exist with their columns.
		tabelle(db, "tblMitgliederFilter", "Filtername", DataType.TEXT);
		tabelle(db, "tblFamilien", "FamNr", DataType.LONG, "FamilienName", DataType.TEXT);
		tabelle(db, "tblMitgliederFamilien", "FamNr", DataType.LONG, "MNr", DataType.LONG, "FamilienAdresse", DataType.BOOLEAN);
		// Group 5 receives both members through tblMitgliederGruppen below.
		tabelle(db, "tblGruppen", "GruppenNr", DataType.LONG, "TeilnehmerGruppen", DataType.TEXT).addRow(5, "Lauftreff");
		t = tabelle(db, "tblMitgliederGruppen", "GruppenNr", DataType.LONG, "MNr", DataType.LONG);
		t.addRow(5, 1);
		t.addRow(5, 2);
		tabelle(db, "tblPrüfungen", "MNr", DataType.LONG, "PrüfJahr", DataType.TEXT, "PrüfNr", DataType.LONG, "AbzPrimär", DataType.LONG);
		db.close();
	}

	/**
	 * spalten alternates column name and DataType; an odd length fails at spalten[i + 1], and
	 * wrong element types fail the casts.
	 */
	private static Table tabelle(Database db, String name, Object... spalten) throws Exception {
		TableBuilder tb = new TableBuilder(name);
		for (int i = 0; i < spalten.length; i += 2)
			tb.addColumn(new ColumnBuilder((String) spalten[i], (DataType) spalten[i + 1]).toColumn());
		return tb.toTable(db);
	}
}
