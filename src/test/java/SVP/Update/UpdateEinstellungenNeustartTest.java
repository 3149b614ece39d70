/*
 * Changes the update interval and channel in the settings window, writes the settings and closes
 * the database as on exit, then starts the program again in a thread. The new start must request
 * the test channel's version file, keep interval 1 and the test server, and show both radio
 * buttons selected when the update panel is reread.
 */
package SVP.Update;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JRadioButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

import SVP.SVPView;
import SVP.SVP_2;
import SVP.TestUmgebung;
import SVP.Datenquelle.HibernateUtil;
import SVP.Einstellungen.EinstellungenView;
import SVP.Einstellungen.Settings;
import SVP.Tools.Data;

/** Einstellungen → Update: Intervall und Kanal gelten nach einem Neustart (SVP_2.start) weiter. */
public class UpdateEinstellungenNeustartTest {

	@Test
	public void intervallUndKanalUeberstehenEinenNeustart() throws Exception {
		Gegenstelle g = new Gegenstelle();
		try {
			g.fuerDieseJvm();
			TestUmgebung.starten("update-neustart");
			File einstellungen = new File(Data.getPATH(), "settings.txt");
			// Interval 3 is written first so the switch to daily is a visible change.
			Files.writeString(einstellungen.toPath(), Gegenstelle.einstellungen(3));
			Data.readSettings();
			// Only the test channel has a version file, so a 200 for it shows that the chosen
			// channel was used.
			g.lege("TestUpdates/version", Data.getAppVersion().getBytes());

			SwingUtilities.invokeLater(() -> new EinstellungenView().setVisible(true));
			JTree baum = TestUmgebung.warte(JTree.class, t -> true);
			// Selects the Update node by its path from the root so its panel is shown.
			SwingUtilities.invokeAndWait(() -> baum.setSelectionPath(new TreePath(((DefaultTreeModel) baum.getModel()).getPathToRoot(Settings.Update))));
			TestUmgebung.klicke("Täglich");
			TestUmgebung.klicke("Test-Updates");
			TestUmgebung.klicke("Schließen");
			SVPView hauptmenue = TestUmgebung.warte(SVPView.class, v -> true);
			// was SVP_2.stop() beim Beenden tut
			Data.writeSettings();
			HibernateUtil.close();
			SwingUtilities.invokeAndWait(hauptmenue::dispose);

			new Thread(SVP_2::start).start();
			Gegenstelle.klicke(Gegenstelle.dialog("Unregistrierte Testversion"), "OK");
			// Waits for a main window other than the disposed one.
			TestUmgebung.warte(SVPView.class, v -> v != hauptmenue);
			assertTrue(g.anfragen.contains("GET /TestUpdates/version 200"), g.anfragen.toString());
			assertEquals(1, Data.getUPDATE_INTERVALL());
			assertEquals(Data.TEST_UPDATE_SERVER, Data.getUPDATE_SERVER());
			SwingUtilities.invokeAndWait(() -> Settings.Update.getPanel().readInformation());
			for (String knopf : new String[] { "Täglich", "Test-Updates" })
				assertTrue(TestUmgebung.finde(Settings.Update.getPanel(), JRadioButton.class, b -> knopf.equals(b.getText())).isSelected(), knopf);
		} finally {
			g.beenden();
		}
	}
}
