/*
 * Runs copies of the built program as separate JVMs against one shared local server and steers
 * their windows with xdotool through Gegenstelle.taste. Each test gets a fresh copy folder with
 * its own settings.txt. Child JVMs receive the host file and trust store through JAVA_TOOL_OPTIONS
 * and append their output to ausgabe.txt in the copy. Results are read from server request lines,
 * marker files and the inode of SVP.jar, which tells a new file apart from the original.
 */
package SVP.Update;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import SVP.TestUmgebung;
import SVP.Datenquelle.HibernateUtil;
import SVP.Tools.DateiFunktionen;

/**
 * Programm und Updater als eigene Prozesse gegen die Gegenstelle, jeweils in einer Kopie des
 * Programmverzeichnisses unter ~/svp-test (der Pfad darf kein "/tmp" enthalten, das Repository
 * kann aber unter /tmp liegen).
 */
public class UpdaterProzessTest {

	static Gegenstelle g;
	/**
	 * Bytes of the built SVP.jar, served as the update so the replaced file can be compared byte
	 * for byte.
	 */
	static byte[] jar;

	@BeforeAll
	static void gegenstelle() throws Exception {
		g = new Gegenstelle();
		TestUmgebung.starten("updater-prozess");
		// Releases this JVM's hold on the database so the child program processes can open it.
		HibernateUtil.close();
		jar = Files.readAllBytes(new File(g.programm, "SVP.jar").toPath());
	}

	@AfterAll
	static void ende() throws Exception {
		g.beenden();
	}

	/** Kopie des Programmverzeichnisses, eingerichtet mit der Test-Datenbank und dem Update-Intervall. */
	static File kopie(String name, int intervall) throws Exception {
		File k = new File(System.getProperty("user.home") + File.separator + "svp-test", name);
		// Wiped first so markers such as recent_update or SVP.jar.bak from earlier runs cannot
		// affect the checks.
		if (k.exists())
			DateiFunktionen.deleteRecursively(k);
		k.mkdirs();
		for (String f : new String[] { "SVP.jar", "SVP_lib", "bmp", "berichte", "version", "Derby.sql" })
			try (var s = Files.walk(new File(g.programm, f).toPath())) {
				for (Path q : (Iterable<Path>) s::iterator)
					Files.copy(q, k.toPath().resolve(g.programm.toPath().relativize(q)));
			}
		Files.writeString(k.toPath().resolve("settings.txt"), Gegenstelle.einstellungen(intervall));
		return k;
	}

	static Process starte(File verzeichnis, String... befehl) throws Exception {
		ProcessBuilder pb = new ProcessBuilder(befehl).directory(verzeichnis).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.appendTo(new File(verzeichnis, "ausgabe.txt")));
		// German locale so the window titles match the German texts that taste waits for.
		pb.environment().put("JAVA_TOOL_OPTIONS", g.jvmOptionen() + " -Duser.language=de -Duser.country=DE");
		return pb.start();
	}

	static void warteAufDatei(File f) throws Exception {
		// Polls up to 30 s (300 × 100 ms).
		for (int i = 0; i < 300 && !f.exists(); i++)
			Thread.sleep(100);
		assertTrue(f.exists(), f.getPath());
	}

	@Test
	public void updateBeimStartErsetztSVPJarUndDerNaechsteStartFragtNichtMehr() throws Exception {
		File k = kopie("update-beim-start", 3);
		// Inode of the original jar: afterwards SVP.jar must be a new file and SVP.jar.bak must be
		// the original one.
		Object alt = Files.getAttribute(k.toPath().resolve("SVP.jar"), "unix:ino");
		// A version higher than the copy's makes the start offer the update.
		g.lege("Updates/version", "99.00.00\n".getBytes());
		g.lege("Updates/SVP.jar", jar);

		Process p = starte(k, "java", "-jar", "SVP.jar");
		Gegenstelle.taste("Update verfügbar", "Return");
		// Answers the backup prompt with its second button via Tab and space.
		Gegenstelle.taste("Datensicherung", "Tab", "space");
		assertTrue(p.waitFor(30, TimeUnit.SECONDS), "das Programm endet für den Updater");
		// der Updater wartet auf das Ende des Programms, lädt SVP.jar und meldet sich
		Gegenstelle.taste("Update durchgeführt", "Return");
		warteAufDatei(new File(k, "recent_update"));
		assertTrue(g.anfragen.contains("GET /Updates/SVP.jar 200"), g.anfragen.toString());
		assertArrayEquals(jar, Files.readAllBytes(k.toPath().resolve("SVP.jar")));
		assertNotEquals(alt, Files.getAttribute(k.toPath().resolve("SVP.jar"), "unix:ino"));
		assertEquals(alt, Files.getAttribute(k.toPath().resolve("SVP.jar.bak"), "unix:ino"));

		// der nächste Start fragt nicht nach dem Update und kommt bis zur Lizenzmeldung
		Process p2 = starte(k, "java", "-jar", "SVP.jar");
		try {
			Gegenstelle.taste("Unregistrierte Testversion", "Return");
			assertFalse(new File(k, "recent_update").exists());
			// Exactly one version request overall: the second start finds recent_update, skips the
			// check and removes the marker.
			assertEquals(1, g.anfragen.stream().filter("GET /Updates/version 200"::equals).count(), g.anfragen.toString());
		} finally {
			p2.destroyForcibly().waitFor(10, TimeUnit.SECONDS);
		}
	}

	@Test
	public void appUpdateHoltDasPaketLegtSeineDateienAbUndHebtDieVersion() throws Exception {
		File k = kopie("paket-update", 0);
		String version = Files.readString(new File(g.programm, "version").toPath()).trim();
		// The copy claims 4.24.01 and lacks a file the package brings, so applying 4.24.02 must
		// restore it and set the version to the build's.
		Files.writeString(k.toPath().resolve("version"), "4.24.01\n");
		Files.delete(k.toPath().resolve("bmp/Testdruck.png"));
		// das Paket 4.24.02 aus Dateien dieses Programms
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(zip)) {
			for (String f : new String[] { "version", "bmp/Testdruck.png", "berichte/Testdruck.jasper" }) {
				z.putNextEntry(new ZipEntry(f));
				z.write(Files.readAllBytes(new File(g.programm, f).toPath()));
			}
		}
		g.lege("Updates/4.24.02.zip", zip.toByteArray());

		Process p = starte(k, "java", "-jar", "SVP.jar");
		try {
			Gegenstelle.taste("Unregistrierte Testversion", "Return");
			assertTrue(g.anfragen.contains("GET /Updates/4.24.02.zip 200"), g.anfragen.toString());
			assertEquals(version, Files.readString(k.toPath().resolve("version")).trim());
			assertTrue(new File(k, "bmp/Testdruck.png").exists());
			// No leftover .del file may remain for the replaced report file.
			assertFalse(new File(k, "berichte/Testdruck.jasper.del").exists());
			assertArrayEquals(Files.readAllBytes(new File(g.programm, "berichte/Testdruck.jasper").toPath()), Files.readAllBytes(k.toPath().resolve("berichte/Testdruck.jasper")));
		} finally {
			p.destroyForcibly().waitFor(10, TimeUnit.SECONDS);
		}
	}

	@Test
	public void updaterVonHandLaedtSVPJarUndRollbackStelltDieAlteVersionWiederHer() throws Exception {
		File k = kopie("updater-von-hand", 0);
		Object alt = Files.getAttribute(k.toPath().resolve("SVP.jar"), "unix:ino");

		// ohne SVP.jar auf dem Server: Fehlermeldung, keine Erfolgsmarke, SVP.jar bleibt
		Process f = starte(k, "java", "-classpath", "SVP.jar", "Updater", "https://updates.example/DevUpdates/");
		try {
			Gegenstelle.taste("Fehler beim Update", "Return");
			assertTrue(f.waitFor(30, TimeUnit.SECONDS));
		} finally {
			f.destroyForcibly().waitFor(10, TimeUnit.SECONDS);
		}
		assertTrue(g.anfragen.contains("GET /DevUpdates/SVP.jar 404"), g.anfragen.toString());
		assertFalse(new File(k, "recent_update").exists());
		assertEquals(alt, Files.getAttribute(k.toPath().resolve("SVP.jar"), "unix:ino"));

		g.lege("TestUpdates/SVP.jar", jar);
		Process u = starte(k, "java", "-classpath", "SVP.jar", "Updater", "https://updates.example/TestUpdates/");
		Gegenstelle.taste("Update durchgeführt", "Return");
		assertTrue(u.waitFor(30, TimeUnit.SECONDS));
		assertTrue(g.anfragen.contains("GET /TestUpdates/SVP.jar 200"), g.anfragen.toString());
		assertTrue(new File(k, "recent_update").exists());
		assertNotEquals(alt, Files.getAttribute(k.toPath().resolve("SVP.jar"), "unix:ino"));

		// rollback puts SVP.jar.bak back, so the original inode returns and the backup is gone.
		Process r = starte(k, "java", "-classpath", "SVP.jar", "Updater", "rollback");
		Gegenstelle.taste("Alte Version wiederhergestellt", "Return");
		assertTrue(r.waitFor(30, TimeUnit.SECONDS));
		assertEquals(alt, Files.getAttribute(k.toPath().resolve("SVP.jar"), "unix:ino"));
		assertFalse(new File(k, "SVP.jar.bak").exists());
	}
}
