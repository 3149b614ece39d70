/*
 * Writes a damaged licence file, reads it through the utilities window, and checks that the
 * test-version licence values stay in place and no licence file appears in the data path.
 */
package SVP.Dienstprogramme;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import SVP.TestUmgebung;
import SVP.GlobaleBearbeitung.GlobaleBearbeitungTest;
import SVP.Tools.Data;
import SVP.Tools.Lizenz;

/** Dienstprogramme → "Lizenzdatei einlesen" mit einer beschädigten Datei. */
public class LizenzdateiEinlesenTest {

	@Test
	public void beschaedigteLizenzdateiLaesstDieTestversion() throws Exception {
		TestUmgebung.starten("lizenz");
		File lizenz = new File(Data.getPATH(), "Lizenz.svp");
		// Precondition: before the read, no licence file is in the data path.
		assertFalse(lizenz.exists());
		File kaputt = new File(TestUmgebung.daten, "Lizenz.svp");
		// This content is not a valid licence, so reading it must lead to the "Datei wurde
		// verändert" message.
		Files.writeString(kaputt.toPath(), "123456789-987654321");
		SwingUtilities.invokeLater(() -> new DienstprogrammeView(null));
		TestUmgebung.klicke("Lizenzdatei einlesen");
		// keine Datensicherung, dann die Datei wählen
		GlobaleBearbeitungTest.laufe(() -> {}, "Nein", kaputt);
		JDialog d = TestUmgebung.antworte("OK");
		assertEquals("Datei wurde verändert", d.getTitle());
		// Licence type and licensee must still hold the values they had before the read.
		assertEquals(1978, Lizenz.getLizenzTyp());
		assertEquals("Unregistrierte Testversion", Lizenz.getLizenznehmer());
		assertFalse(lizenz.exists());
		// Closes the utilities windows on the event thread, so later tests do not find their
		// buttons.
		for (java.awt.Window w : java.awt.Window.getWindows())
			if (w instanceof DienstprogrammeView)
				SwingUtilities.invokeLater(w::dispose);
	}
}
