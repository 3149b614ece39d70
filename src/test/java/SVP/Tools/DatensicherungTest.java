/*
 * Tests backup and restore of the local Derby database. Most tests prepare a fresh database in
 * this JVM through Kind.starten, add participants and call Data.sicherungDurchfuehren or
 * Data.sicherungWiederherstellen, answering the modal dialogs from the test thread. Jobs that end
 * the program or roll back an update run through imKind instead: it copies the program files,
 * starts Kind.main in a new JVM with that copy as working directory, and afterwards the test
 * inspects the data directory the child left behind. Kind is used on both sides, so in-process
 * tests and child jobs share the same setup, participant creation and database URL.
 */
package SVP.Tools;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import SVP.SVPController;
import SVP.TestUmgebung;
import SVP.UpdateManager;
import SVP.Datenquelle.BehinderungsKlasse;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.TeilnehmerManager;

/**
 * Datensicherung: Sichern und Wiederherstellen (Dienstprogramme), Sicherung beim Beenden und die
 * temporäre Sicherung vor den Datenbank-Updates samt Rückspielen.
 */
public class DatensicherungTest {

	@Test
	public void sicherungEnthaeltDatenbankUndEinstellungenUndDasProgrammArbeitetWeiter() throws Exception {
		// Kind.starten rather than TestUmgebung.starten, so the passwords are empty strings, which
		// the backup of the settings needs.
		Kind.starten("sichern");
		Kind.teilnehmer("Erster");
		File zip = new File(TestUmgebung.daten, "sicherung.zip");
		// The backup runs synchronously in the test thread, so the archive is complete when the
		// next line reads it.
		Data.sicherungDurchfuehren(null, zip, "Datensicherung wird erstellt...");
		// The entry list is read a second time only to serve as the failure message.
		assertTrue(eintraege(zip).containsAll(Arrays.asList("Data", "service.properties")), eintraege(zip).toString());
		// One participant still counts after the backup, so the database is usable again.
		assertEquals(1, TeilnehmerManager.getTeilnehmerCount());
	}

	@Test
	public void fehlgeschlageneSicherungLaesstDieDatenbankOffen() throws Exception {
		Kind.starten("sichern-fehler");
		Kind.teilnehmer("Erster");
		// The directory "fehlt" is never created, so writing the archive has to fail.
		File zip = new File(TestUmgebung.daten, "fehlt" + File.separator + "sicherung.zip");
		// der Aufrufer erfährt vom Fehler und meldet ihn statt "erfolgreich gesichert"
		assertThrows(java.io.IOException.class, () -> Data.sicherungDurchfuehren(null, zip, "Datensicherung wird erstellt..."));
		// No partial archive may be left, and the database must still answer queries.
		assertFalse(zip.exists());
		assertEquals(1, TeilnehmerManager.getTeilnehmerCount());
	}

	@Test
	public void wiederherstellenBringtDenStandDerSicherungZurueck() throws Exception {
		Kind.starten("wiederherstellen");
		Kind.teilnehmer("Erster");
		File zip = new File(TestUmgebung.daten, "sicherung.zip");
		Data.sicherungDurchfuehren(null, zip, "Datensicherung wird erstellt...");
		// Added after the backup, so a correct restore drops it: one participant left, named
		// Erster.
		Kind.teilnehmer("Zweiter");
		// Returns only after the success message has appeared and been confirmed with OK.
		wiederherstellen(zip, "erfolgreich wiederhergestellt");
		assertEquals("Erster", TeilnehmerManager.listTeilnehmer().get(0).getTName());
		assertEquals(1, TeilnehmerManager.getTeilnehmerCount());
	}

	@Test
	public void wiederherstellenEinerAnderenZipDateiMeldetUndAendertNichts() throws Exception {
		Kind.starten("keine-sicherung");
		Kind.teilnehmer("Erster");
		File zip = new File(TestUmgebung.daten, "anderes.zip");
		// The archive holds neither Data nor service.properties, the two entries every real backup
		// in these tests contains, so it must be rejected before anything is changed.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("brief.txt"));
			out.write("Hallo".getBytes());
		}
		wiederherstellen(zip, "nicht das richtige Format");
		assertEquals(1, TeilnehmerManager.getTeilnehmerCount());
	}

	@Test
	public void wiederherstellenMitDefekterDatenbankSpieltDenAltenStandZurueck() throws Exception {
		Kind.starten("defekte-sicherung");
		Kind.teilnehmer("Erster");
		File zip = new File(TestUmgebung.daten, "defekt.zip");
		// Unlike the previous archive it has a Data entry, so the restore gets past the format
		// check and fails only while loading the database content.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("Data"));
			out.putNextEntry(new ZipEntry("DB.sql"));
			out.write("keine Datenbank".getBytes());
		}
		// Counted before, so the final comparison proves the schema is back, not only the rows.
		int bedingungen = bedingungen();
		// das Einspielen scheitert, nachdem es die Datenbank angefasst hat; danach kommt die
		// temporäre Sicherung von vorher zurück, nicht der beschädigte Stand
		wiederherstellen(zip, "ein Fehler aufgetreten");
		// After the error message is confirmed, a second modal dialog reports the successful
		// restore of the temporary backup; it is awaited and confirmed too.
		TestUmgebung.warte(JDialog.class, d -> d.isModal() && TestUmgebung.texte(d).contains("erfolgreich wiederhergestellt"));
		TestUmgebung.antworte("OK");
		assertEquals(1, TeilnehmerManager.getTeilnehmerCount());
		assertEquals(bedingungen, bedingungen());
	}

	/** Anzahl der Bedingungen (Schlüssel, Prüfungen) in der Datenbank der Testumgebung. */
	private static int bedingungen() throws Exception {
		// A separate JDBC connection to the same embedded database, bypassing Hibernate;
		// SYS.SYSCONSTRAINTS is Derby's system catalog of constraints.
		try (Connection con = DriverManager.getConnection(Kind.url(TestUmgebung.daten)); Statement st = con.createStatement();
				ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM SYS.SYSCONSTRAINTS")) {
			assertTrue(rs.next());
			return rs.getInt(1);
		}
	}

	@Test
	public void beendenMitJaSchreibtDatierteSicherungUndBehaeltDieEingestellteAnzahl() throws Exception {
		// The child seeds two old backups, allows two parallel backups, answers Ja to the question
		// on closing and OK to the message after it.
		File daten = imKind("beenden-ja");
		File dir = new File(daten, "Datensicherung");
		// Number prefix 1, today's date as yyyy_MM_dd, then the fixed suffix.
		String neu = "1_" + new SimpleDateFormat("yyyy_MM_dd").format(new Date()) + "_Datensicherung.zip";
		List<String> dateien = Arrays.asList(dir.list());
		// File.list gives no defined order; natural sort puts the prefix 1_ before 2_.
		dateien.sort(null);
		// The child created 1_2020_01_02 and 2_2020_01_01; with a limit of two, the new backup
		// becomes number 1, the former number 1 is renumbered 2 and the former number 2 is gone.
		assertEquals(Arrays.asList(neu, "2_2020_01_02_Datensicherung.zip"), dateien);
		assertTrue(eintraege(new File(dir, neu)).containsAll(Arrays.asList("Data", "service.properties")));
	}

	@Test
	public void beendenMitNeinEndetOhneSicherung() throws Exception {
		File daten = imKind("beenden-nein");
		// With Nein only the two files the child seeded remain.
		assertEquals(2, new File(daten, "Datensicherung").list().length);
	}

	@Test
	public void temporaereSicherungVorDenDatenbankUpdates() throws Exception {
		Kind.starten("update");
		Kind.teilnehmer("Erster");
		// Beim Start ist die Datenbank vor den Updates noch nicht geöffnet
		HibernateUtil.close();
		// Writes update_backup.zip into the program directory before applying the updates.
		UpdateManager.getInstance().localDbUpdate(null);
		File backup = new File(Data.getPATH(), "update_backup.zip");
		assertTrue(eintraege(backup).containsAll(Arrays.asList("Data", "service.properties")));
		// Commit removes the temporary backup.
		UpdateManager.getInstance().commit();
		assertFalse(backup.exists());
		// Hibernate is reopened on the same database so the participant count can be checked.
		HibernateUtil.setup("org.apache.derby.jdbc.EmbeddedDriver", Kind.url(TestUmgebung.daten), "", "");
		assertEquals(1, TeilnehmerManager.getTeilnehmerCount());
	}

	@Test
	public void fehlgeschlagenesUpdateSpieltDieTemporaereSicherungZurueck() throws Exception {
		// imKind demands exit code 0, so this passes only if rollback ends the child JVM itself
		// before its System.exit(3) is reached.
		File daten = imKind("rollback");
		// Read directly over JDBC once the child has ended.
		try (Connection con = DriverManager.getConnection(Kind.url(daten)); Statement st = con.createStatement();
				ResultSet rs = st.executeQuery("SELECT einst_value FROM tblEinstellungen WHERE einst_key='version'")) {
			assertTrue(rs.next());
			// Der Schritt 4.24.01 hatte die Version schon gesetzt, bevor 4.24.02 scheiterte
			assertEquals("4.24.00", rs.getString(1));
		}
		// The participant created before the update must survive the rollback.
		HibernateUtil.setup("org.apache.derby.jdbc.EmbeddedDriver", Kind.url(daten), "", "");
		assertEquals(1, TeilnehmerManager.getTeilnehmerCount());
	}

	/**
	 * ZipFile throws for a missing file, so this also checks that the archive exists.
	 */
	private static List<String> eintraege(File zip) throws Exception {
		List<String> namen = new ArrayList<>();
		try (ZipFile z = new ZipFile(zip)) {
			z.stream().forEach(e -> namen.add(e.getName()));
		}
		return namen;
	}

	/** Stellt wie der Knopf der Dienstprogramme wieder her und wartet auf die Abschlussmeldung mit dem Text. */
	private static void wiederherstellen(File zip, String meldung) throws Exception {
		// The restore opens modal dialogs that block its thread, so it runs apart while the test
		// thread answers them.
		Thread t = new Thread(() -> Data.sicherungWiederherstellen(null, zip, true));
		t.start();
		TestUmgebung.warte(JDialog.class, d -> d.isModal() && TestUmgebung.texte(d).contains(meldung));
		TestUmgebung.antworte("OK");
		// Bounded wait, so a hanging restore cannot block the test run indefinitely.
		t.join(30000);
	}

	/**
	 * Führt einen Auftrag, der das Programm beendet, in einer neuen JVM aus einer Kopie des
	 * Programmverzeichnisses aus (das Rückspielen startet den Updater, der SVP.jar ersetzt) und gibt
	 * das Datenverzeichnis zurück.
	 */
	private static File imKind(String auftrag) throws Exception {
		// The directory of SVP.jar, holding Derby.sql, version and SVP_lib.
		File programm = new File(DateiFunktionen.getAktProgrammPfad());
		// One copy per job next to the program directory, wiped first so nothing from an earlier
		// run remains.
		File kopie = new File(programm.getParentFile(), "kopie-" + auftrag);
		if (kopie.exists())
			DateiFunktionen.deleteRecursively(kopie);
		kopie.mkdirs();
		// Only these three files are copied; the libraries come from the original SVP_lib through
		// the classpath.
		for (String f : new String[] { "SVP.jar", "Derby.sql", "version" })
			Files.copy(new File(programm, f).toPath(), new File(kopie, f).toPath());
		// Location of the compiled test classes, so Kind and TestUmgebung are found in the child.
		String tests = new File(DatensicherungTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		// Uses the running JVM's executable when known, else java from the path; the German locale
		// makes the dialog buttons read Ja, Nein and OK, which the child clicks by text. Output
		// and errors go to ausgabe.txt in the copy.
		Process p = new ProcessBuilder(ProcessHandle.current().info().command().orElse("java"), "-Duser.language=de", "-Duser.country=DE",
				"-cp", kopie + File.separator + "SVP.jar" + File.pathSeparator + programm + File.separator + "SVP_lib" + File.separator + "*" + File.pathSeparator + tests, Kind.class.getName(), auftrag)
				.directory(kopie).redirectErrorStream(true).redirectOutput(new File(kopie, "ausgabe.txt")).start();
		try {
			// At most 90 s; on a non-zero exit the child's output becomes the failure message.
			assertTrue(p.waitFor(90, TimeUnit.SECONDS), "Das Programm endet");
			assertEquals(0, p.exitValue(), Files.readString(new File(kopie, "ausgabe.txt").toPath()));
		} finally {
			// Ends the child if the wait timed out; after a normal exit it has no effect.
			p.destroyForcibly();
			// Der Updater wartet auf das Ende aller SVP-Prozesse des Rechners
			String updater = kopie + File.separator + "SVP.jar Updater";
			// Matches processes whose command line contains the copy's SVP.jar path followed by
			// Updater.
			ProcessHandle.allProcesses().filter(h -> h.info().commandLine().orElse("").contains(updater))
					.forEach(ProcessHandle::destroyForcibly);
		}
		// In the child the program directory is the copy, so its test data lie below it under the
		// job name.
		return new File(kopie, "testdaten" + File.separator + auftrag);
	}

	/** Auftrag in der neuen JVM: endet über SVP_2.stop() mit 0. */
	public static class Kind {
		/**
		 * a[0] is the job name and also the name of the child's test data directory.
		 */
		public static void main(String[] a) {
			try {
				starten(a[0]);
				teilnehmer("Erster");
				if (a[0].equals("rollback")) {
					// Datenbank von 4.24.00; der Update-Schritt 4.24.02 verletzt eine Prüfbedingung
					HibernateUtil.close();
					try (Connection con = DriverManager.getConnection(url(TestUmgebung.daten)); Statement st = con.createStatement()) {
						// Setting the version back makes localDbUpdate run the steps after 4.24.00
						// again.
						st.executeUpdate("UPDATE tblEinstellungen SET einst_value='4.24.00' WHERE einst_key='version'");
						st.executeUpdate("UPDATE Disziplin SET DEinheit='sek' WHERE DNr=60");
						st.executeUpdate("ALTER TABLE Disziplin ADD CONSTRAINT kein_min CHECK (DNr <> 60 OR DEinheit <> 'min')");
					}
					// wie SVP_2.start()
					try {
						UpdateManager.getInstance().localDbUpdate(null);
					} catch (Exception e) {
						// Any exception from the update triggers the rollback.
						UpdateManager.getInstance().rollback();
					}
					// Reached only if rollback returns instead of ending the JVM, giving an exit
					// code imKind rejects.
					System.exit(3);
				}
				File dir = new File(TestUmgebung.daten, "Datensicherung");
				dir.mkdirs();
				// Empty placeholder files; only their names matter for the renumbering.
				new File(dir, "1_2020_01_02_Datensicherung.zip").createNewFile();
				new File(dir, "2_2020_01_01_Datensicherung.zip").createNewFile();
				Data.setDS_ERINNERN(true);
				// Reminder on and a limit of two, so closing asks about a backup and rotates the
				// existing ones.
				Data.setDS_ANZ_PARALLELE_SICHERUNGEN(2);
				SVPController c = new SVPController();
				boolean ja = a[0].equals("beenden-ja");
				// invokeAndWait below blocks on the close handler while it shows modal dialogs, so
				// another thread must answer them.
				new Thread(() -> {
					try {
						TestUmgebung.antworte(ja ? "Ja" : "Nein");
						// Only Ja leads to a backup and a second message to confirm.
						if (ja)
							TestUmgebung.antworte("OK");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}).start();
				// If the close handler ends the JVM, the System.exit(2) after it is never reached.
				SwingUtilities.invokeAndWait(c::btnProgrammBeendenClick);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			System.exit(2);
		}

		/** Testumgebung; ohne gelesene settings.txt sind die Passwörter null, die das Sichern der Einstellungen verschlüsselt. */
		static void starten(String name) throws Exception {
			TestUmgebung.starten(name);
			Data.setDQ_PASSWORT("");
			Data.setNA_PASSWORT("");
			Data.setMAIL_PASSWORD("");
		}

		static void teilnehmer(String name) throws Exception {
			// Each call adds one more participant; the tests count them.
			TeilnehmerManager.teilnehmerAnlegen(name, "Anna", 0, "", "", new Date(0), 'w', "", true, BehinderungsKlasse.NONE, 0, "", "");
		}

		static String url(File daten) {
			// Without ;create=true Derby connects only to a database that already exists.
			return "jdbc:derby:" + daten.getPath() + File.separator + "SVP";
		}
	}
}
