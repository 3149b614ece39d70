package SVP.Update;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dialog;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.MessageDigestSpi;
import java.security.Provider;
import java.security.Security;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import SVP.TestUmgebung;
import SVP.SollwerteAktualisieren.SollwerteTools;
import SVP.Tools.DateiFunktionen;

/**
 * Startet die Gegenstelle aus stubs/update-server für die Tests: Schlüssel (keytool), Hosts-Datei und
 * der Ordner ihrer Dateien unter target/gegenstelle. Das Programm erreicht sie nur über JVM-Einstellungen.
 */
class Gegenstelle {

	/**
	 * Used as keystore password, key password and trust store password alike, so all three stay
	 * equal.
	 */
	static final String PASSWORT = "gegenstelle";

	/**
	 * ordner lies beside the program folder and is wiped on each construction, so files and
	 * reports never carry over between instances.
	 */
	final File programm, ordner, dateien, schluessel, hosts;
	/**
	 * Synchronized because the reader thread appends while test threads call contains and
	 * toString.
	 */
	final List<String> anfragen = Collections.synchronizedList(new ArrayList<>());
	private final Process server;

	Gegenstelle() throws Exception {
		programm = new File(DateiFunktionen.getAktProgrammPfad());
		ordner = new File(programm.getParentFile(), "gegenstelle");
		if (ordner.exists())
			DateiFunktionen.deleteRecursively(ordner);
		dateien = new File(ordner, "dateien");
		// The three channel folders exist from the start, so each channel answers 404 for a file
		// until a test places it.
		for (String kanal : new String[] { "Updates", "TestUpdates", "DevUpdates" })
			new File(dateien, kanal).mkdirs();
		schluessel = new File(ordner, "gegenstelle.p12");
		hosts = new File(ordner, "hosts");
		// All names resolve to loopback, where the server listens on its default port 443.
		Files.writeString(hosts.toPath(), "127.0.0.1 updates.example vendor.example berichte.example localhost\n");
		String bin = System.getProperty("java.home") + File.separator + "bin" + File.separator;
		// keytool must exit with 0; the key is valid for 2 days, and its SAN lists every mapped
		// name so host name checks pass for each.
		assertEquals(0, new ProcessBuilder(bin + "keytool", "-genkeypair", "-alias", "gegenstelle", "-keyalg", "RSA", "-validity", "2",
				"-dname", "CN=updates.example", "-ext", "SAN=dns:updates.example,dns:vendor.example,dns:berichte.example",
				"-keystore", schluessel.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORT, "-keypass", PASSWORT)
				.redirectErrorStream(true).start().waitFor());
		// Runs the single-file source directly, passing the file folder, keystore and password as
		// its three arguments.
		ProcessBuilder pb = new ProcessBuilder(bin + "java", new File(programm, "../../stubs/update-server/UpdateServer.java").getPath(),
				dateien.getPath(), schluessel.getPath(), PASSWORT).redirectErrorStream(true);
		// JVM options that tests set in this environment are not passed on to the server JVM.
		pb.environment().remove("JAVA_TOOL_OPTIONS");
		server = pb.start();
		BufferedReader r = new BufferedReader(new InputStreamReader(server.getInputStream()));
		// Blocks until the first line, which the server prints only after it has started, so no
		// request can arrive before it listens.
		String zeile = r.readLine();
		assertTrue(zeile != null && zeile.startsWith("Gegenstelle bereit"), "Gegenstelle startet: " + zeile);
		// Each later line is one request; the loop ends when the process closes its output, and
		// the daemon flag lets the JVM exit regardless.
		Thread t = new Thread(() -> {
			try {
				for (String z; (z = r.readLine()) != null;)
					anfragen.add(z);
			} catch (Exception e) {
			}
		});
		t.setDaemon(true);
		t.start();
	}

	/** Die JVM-Einstellungen, mit denen das Programm (und der von ihm gestartete Updater) die Gegenstelle erreicht. */
	String jvmOptionen() {
		// Joined with spaces for use as JAVA_TOOL_OPTIONS, which UpdaterProzessTest sets for every
		// child JVM.
		return "-Djdk.net.hosts.file=" + hosts + " -Djavax.net.ssl.trustStore=" + schluessel + " -Djavax.net.ssl.trustStorePassword=" + PASSWORT;
	}

	/** Dieselben Einstellungen für die Test-JVM (vor der ersten Namensauflösung). */
	void fuerDieseJvm() {
		System.setProperty("jdk.net.hosts.file", hosts.getPath());
		System.setProperty("javax.net.ssl.trustStore", schluessel.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", PASSWORT);
	}

	/** Eine settings.txt des eingerichteten Programms mit der Datenbank der Testumgebung. */
	static String einstellungen(int intervall) {
		// Each line is key, tab, :::, tab, value; the database and backup folders are the test
		// data folder, and intervall goes to UPDATE_INTERVALL unchanged.
		return "INSTALLIERT\t:::\ttrue\nDQ_TYP\t:::\t0\nDQ_VERZEICHNIS\t:::\t" + TestUmgebung.daten + "\nDS_VERZEICHNIS\t:::\t" + TestUmgebung.daten
				+ "\nUPDATE_INTERVALL\t:::\t" + intervall + "\n";
	}

	/** Wartet auf den sichtbaren Dialog mit dem Titel; fehlt er, nennt der Fehler die offenen Fenster. */
	static JDialog dialog(String titel) throws Exception {
		try {
			// On timeout the assertion is rethrown with the title and texts of every showing
			// window, to make the failure readable.
			return TestUmgebung.warte(JDialog.class, d -> titel.equals(d.getTitle()));
		} catch (AssertionError e) {
			StringBuilder offen = new StringBuilder();
			for (Window w : Window.getWindows())
				if (w.isShowing())
					offen.append(w instanceof Dialog ? ((Dialog) w).getTitle() : w.getClass().getSimpleName()).append(": ").append(TestUmgebung.texte(w)).append('\n');
			throw new AssertionError(titel + " fehlt, offen: " + offen);
		}
	}

	static void klicke(JDialog d, String knopf) {
		// Matches the button by exact text; invokeLater runs the click on the event thread without
		// blocking the test, since the click may open a modal dialog.
		AbstractButton b = TestUmgebung.finde(d, AbstractButton.class, x -> knopf.equals(x.getText()));
		SwingUtilities.invokeLater(b::doClick);
	}

	/**
	 * Für Fenster anderer Prozesse: wartet bis zu 60 s auf das Fenster mit dem Titel, klickt hinein und
	 * drückt die Tasten, bis es sich schließt.
	 */
	static void taste(String titel, String... tasten) throws Exception {
		String id = "";
		// Polls 120 times every 500 ms, about 60 s.
		for (int i = 0; i < 120 && id.isEmpty(); i++) {
			Thread.sleep(500);
			id = fenster(titel);
		}
		assertFalse(id.isEmpty(), "Fenster " + titel);
		List<String> befehl = new ArrayList<>(List.of("xdotool", "key"));
		befehl.addAll(List.of(tasten));
		// Up to three attempts: click at 20,20 inside the window to focus it, send the keys, then
		// wait up to 5 s for that window id to vanish.
		for (int versuch = 0; versuch < 3 && id.equals(fenster(titel)); versuch++) {
			new ProcessBuilder("xdotool", "mousemove", "--window", id, "20", "20", "click", "1").start().waitFor();
			Thread.sleep(300);
			new ProcessBuilder(befehl).start().waitFor();
			for (int i = 0; i < 50 && id.equals(fenster(titel)); i++)
				Thread.sleep(100);
		}
		assertNotEquals(id, fenster(titel), "Fenster " + titel + " bleibt offen");
	}

	private static String fenster(String titel) throws Exception {
		// The title is anchored with ^ and $ so only the whole name matches; the result is the
		// first window id or an empty string.
		Process x = new ProcessBuilder("xdotool", "search", "--onlyvisible", "--name", "^" + titel + "$").start();
		String id = new String(x.getInputStream().readAllBytes()).trim();
		x.waitFor();
		return id.isEmpty() ? id : id.split("\\s+")[0];
	}

	void lege(String pfad, byte[] inhalt) throws Exception {
		File f = new File(dateien, pfad);
		// Missing parent folders are created, so tests can place files below any path.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), inhalt);
	}

	void beenden() throws Exception {
		// Asks the process to end and waits up to 10 s for it.
		server.destroy();
		server.waitFor(10, TimeUnit.SECONDS);
	}

	/**
	 * Legt die Sollwerte der Saison auf die Gegenstelle, so wie SollwerteTools.hashPunkteTable() die
	 * Punkte-Tabelle der geöffneten Datenbank als SQL-Text darstellt und hasht.
	 */
	void legeSollwerte(String kanal, int saison) throws Exception {
		// A provider at top priority whose MD5 is Mitschnitt makes hashPunkteTable record the
		// exact bytes it hashes while producing a normal MD5.
		Provider p = new Provider("Mitschnitt", "1", "MD5, das den gehashten Text mitschreibt") {
			private static final long serialVersionUID = 1L;
			{
				put("MessageDigest.MD5", Mitschnitt.class.getName());
			}
		};
		Security.insertProviderAt(p, 1);
		// text is static, so it is cleared before recording.
		Mitschnitt.text.reset();
		String hash;
		try {
			hash = SollwerteTools.hashPunkteTable();
		} finally {
			// Removed in finally so later MD5 users in this JVM get the regular implementation
			// even if hashing fails.
			Security.removeProvider("Mitschnitt");
		}
		// The hash file ends with CRLF; readers trim it before comparing.
		lege(kanal + "/sollwerte_" + saison + "_hash", (hash + "\r\n").getBytes(StandardCharsets.UTF_8));
		// Decoding as ISO-8859-1 maps each byte to one character, so re-encoding as UTF-8 turns
		// byte 0xE4 into C3 A4.
		lege(kanal + "/sollwerte_" + saison + "_sql", new String(Mitschnitt.text.toByteArray(), StandardCharsets.ISO_8859_1).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Legt Sollwerte auf die Gegenstelle, in denen Sollwert1 der ersten Punkte-Zeile für Männer von 30
	 * Jahren um 1 höher ist als in der Datenbank; die Datenbank behält ihre Werte. Liefert die Zeile
	 * (DNr, Zusatz, Sollwert1, Sollwert2, Sollwert3).
	 */
	Object[] legeGeaenderteSollwerte(Connection con, int saison) throws Exception {
		// Picks the row with the lowest DNr among men, class NONE, Alter_Von 30; the test fails if
		// there is none.
		ResultSet rs = con.createStatement().executeQuery("SELECT DNr, Zusatz, Sollwert1, Sollwert2, Sollwert3 FROM Punkte WHERE Geschl='m' AND BehinderungsKlasse='NONE' AND Alter_Von=30 ORDER BY DNr");
		assertTrue(rs.next());
		// The other two targets are read as objects so null values survive into the caller's
		// insert.
		Object[] zeile = { rs.getInt(1), rs.getString(2), rs.getDouble(3), rs.getObject(4), rs.getObject(5) };
		rs.close();
		// The update hits every row with that DNr and these criteria; the value is raised,
		// published and restored in this order because legeSollwerte hashes the database as it is
		// at that moment, e.g. 10.0 is published as 11.0 while the database keeps 10.0.
		PreparedStatement p = con.prepareStatement("UPDATE Punkte SET Sollwert1=? WHERE DNr=? AND Geschl='m' AND BehinderungsKlasse='NONE' AND Alter_Von=30");
		p.setDouble(1, (Double) zeile[2] + 1);
		p.setInt(2, (Integer) zeile[0]);
		p.executeUpdate();
		legeSollwerte("Updates", saison);
		p.setDouble(1, (Double) zeile[2]);
		p.executeUpdate();
		return zeile;
	}

	/**
	 * Public with a public no-argument constructor because the security framework creates it by
	 * class name; each call is passed to the SUN MD5, and input bytes are also appended to text.
	 */
	public static class Mitschnitt extends MessageDigestSpi {
		static final ByteArrayOutputStream text = new ByteArrayOutputStream();
		private final MessageDigest md5;

		public Mitschnitt() throws Exception {
			md5 = MessageDigest.getInstance("MD5", "SUN");
		}

		protected void engineUpdate(byte b) {
			text.write(b);
			md5.update(b);
		}

		protected void engineUpdate(byte[] b, int off, int len) {
			text.write(b, off, len);
			md5.update(b, off, len);
		}

		protected byte[] engineDigest() {
			return md5.digest();
		}

		protected void engineReset() {
			md5.reset();
		}
	}
}
