/*
 * Copies the built program's jar, libraries and resource folders into a fresh sibling directory
 * "start-test" and launches it there as a separate Java process, as on a first start. It then
 * polls with xdotool for a visible window named "SVP - Installation" and checks that the log has
 * no "SCHWERWIEGEND" entry. The process is killed in every case.
 */
package SVP;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import SVP.Tools.DateiFunktionen;

/** Startet das Programm wie der Startbefehl des README in einem neuen Programmverzeichnis. */
public class StartTest {

	@Test
	public void ersterStartZeigtDenInstallationsassistenten() throws Exception {
		File programm = new File(DateiFunktionen.getAktProgrammPfad());
		Path neu = programm.getParentFile().toPath().resolve("start-test");
		// Files.copy refuses to overwrite an existing target, so a directory left by an earlier
		// run is deleted first.
		if (Files.exists(neu))
			DateiFunktionen.deleteRecursively(neu.toFile());
		Files.createDirectories(neu);
		for (String f : new String[] { "SVP.jar", "SVP_lib", "bmp", "berichte", "version", "Derby.sql", "PostgreSQL.sql" })
			kopiere(new File(programm, f).toPath(), neu.resolve(f));
		Process p = new ProcessBuilder("java", "-jar", "SVP.jar").directory(neu.toFile()).redirectErrorStream(true)
				.redirectOutput(neu.resolve("ausgabe.txt").toFile()).start();
		try {
			boolean gefunden = false;
			// Up to 60 tries one second apart give the window about a minute to appear.
			for (int i = 0; i < 60 && !gefunden; i++) {
				Process x = new ProcessBuilder("xdotool", "search", "--onlyvisible", "--name", "SVP - Installation").start();
				// A zero exit status and non-blank output are both required; blank output counts
				// as not found.
				gefunden = x.waitFor() == 0 && !new String(x.getInputStream().readAllBytes()).isBlank();
				Thread.sleep(1000);
			}
			assertTrue(gefunden, "Das Fenster des Installationsassistenten erscheint");
			String log = Files.readString(neu.resolve("log.txt.0"));
			assertFalse(log.contains("SCHWERWIEGEND"), log);
		} finally {
			// destroyForcibly runs even when an assertion fails, and the wait is capped at 10 s so
			// a hanging process cannot block the test.
			p.destroyForcibly().waitFor(10, TimeUnit.SECONDS);
		}
	}

	private static void kopiere(Path von, Path nach) throws Exception {
		// Files.walk yields the start path first and each directory before its contents, so every
		// target directory exists before its files are copied. For a plain file such as SVP.jar,
		// von.relativize(von) is the empty path, and the file is copied onto nach itself.
		try (var s = Files.walk(von)) {
			for (Path q : (Iterable<Path>) s::iterator)
				Files.copy(q, nach.resolve(von.relativize(q).toString()));
		}
	}
}
