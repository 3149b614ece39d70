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
		Files.createSymbolicLink(neu.resolve("SVP_lib"), programm.toPath().resolve("SVP_lib"));
		Path settings = neu.resolve("settings.txt");
		Files.writeString(settings, "");
		assertTrue(konsole(neu, "x\nN\n").endsWith("Einstellungen löschen? (J/N): Einstellungen löschen? (J/N): "));
		assertTrue(Files.exists(settings));
		String ausgabe = konsole(neu, "j\n");
		assertTrue(ausgabe.contains("Einstellungen\n") && ausgabe.contains("INSTALLIERT\t"), ausgabe);
		assertFalse(Files.exists(settings));
	}

	private static String konsole(Path dir, String eingabe) throws Exception {
		Process p = new ProcessBuilder("java", "-Duser.language=de", "-classpath", "SVP.jar", "SVP.Tools.Data").directory(dir.toFile()).start();
		p.getOutputStream().write(eingabe.getBytes());
		p.getOutputStream().close();
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		return new String(p.getInputStream().readAllBytes());
	}
}
