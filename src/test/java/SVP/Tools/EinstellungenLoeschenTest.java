/*
 * Runs the console in SVP.Tools.Data's main in a child JVM, from a directory holding only a copy
 * of SVP.jar and an empty settings.txt, feeding the answers through standard input. The first run
 * sends an invalid answer and then N and must leave the file; the second sends a lowercase j and
 * must print the settings and delete it.
 */
package SVP.Tools;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** Die Konsole zum Löschen der Einstellungen (java -classpath SVP.jar SVP.Tools.Data) mit den Antworten N und J. */
public class EinstellungenLoeschenTest {

	@Test
	public void antwortenNundJ() throws Exception {
		File programm = new File(DateiFunktionen.getAktProgrammPfad());
		Path neu = programm.getParentFile().toPath().resolve("konsole-test");
		if (Files.exists(neu))
			DateiFunktionen.deleteRecursively(neu.toFile());
		Files.createDirectories(neu);
		Files.copy(programm.toPath().resolve("SVP.jar"), neu.resolve("SVP.jar"));
		Path settings = neu.resolve("settings.txt");
		Files.writeString(settings, "");
		// eine ungültige Antwort wiederholt die Frage, N beendet ohne Ausgabe der Einstellungen
		String ausgabe = konsole(neu, "x\nN\n");
		// With limit -1 split keeps a trailing empty piece, so pieces minus one is the number of
		// prompts: two for x and N.
		assertEquals(2, ausgabe.split("\\(J/N\\): ", -1).length - 1, ausgabe);
		assertFalse(ausgabe.contains("INSTALLIERT"));
		assertTrue(Files.exists(settings));
		ausgabe = konsole(neu, "j\n");
		assertTrue(ausgabe.contains("Einstellungen\n") && ausgabe.contains("INSTALLIERT\t"), ausgabe);
		assertFalse(Files.exists(settings));
	}

	private static String konsole(Path dir, String eingabe) throws Exception {
		// Libraries come from the original program directory, not the copy.
		String lib = new File(DateiFunktionen.getAktProgrammPfad(), "SVP_lib").getPath() + File.separator + "*";
		Process p = new ProcessBuilder("java", "-Duser.language=de", "-classpath", "SVP.jar" + File.pathSeparator + lib, "SVP.Tools.Data").directory(dir.toFile()).start();
		p.getOutputStream().write(eingabe.getBytes());
		// Closing the input gives the console end of input after the prepared answers.
		p.getOutputStream().close();
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		return new String(p.getInputStream().readAllBytes());
	}
}
