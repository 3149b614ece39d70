/*
 * Checks that the trial version shows the network storage option disabled, both in the
 * installation wizard and in the settings view. The test walks the wizard through three pages,
 * filling every empty visible text field on the contact page. It then opens the settings view at
 * the data source node, and all windows are disposed in finally.
 */
package SVP.NetzwerkSpeicherung;

import static SVP.TestUmgebung.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

import SVP.Einstellungen.EinstellungenView;
import SVP.Einstellungen.Settings;
import SVP.Installation.InstallationBlocker;
import SVP.Installation.InstallationController;

/** Die Netzwerkspeicherung gehört zur Mehrfachlizenz: die Testversion bietet sie nirgends an. */
public class NetzwerkspeicherungTestversionTest {

	@Test
	public void netzwerkspeicherungIstInDerTestversionGesperrt() throws Exception {
		starten("netzwerk-gesperrt");
		try {
			// The wizard is created and shown on the event thread.
			SwingUtilities.invokeAndWait(() -> new InstallationController(new InstallationBlocker()).showView());
			weiter();
			weiter();
			// Kontaktdaten (Pflichtfelder)
			for (JTextField t; (t = finde(JTextField.class, x -> x.isShowing() && x.getText().isEmpty())) != null;) {
				// Each pass fills the first visible empty field, so the loop ends once none is
				// left.
				JTextField feld = t;
				SwingUtilities.invokeAndWait(() -> feld.setText("test@example.test"));
			}
			weiter();
			assertFalse(warte(JRadioButton.class, b -> b.isShowing() && b.getText().startsWith("Netzwerkspeicherung")).isEnabled());
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
					w.dispose();
			});

			SwingUtilities.invokeAndWait(EinstellungenView::new);
			JTree baum = warte(JTree.class, t -> true);
			// Selecting the data source node brings up the page with the storage options.
			SwingUtilities.invokeAndWait(() -> baum.setSelectionPath(new TreePath(new Object[] { Settings.Root, Settings.Datenquelle })));
			assertFalse(warte(JRadioButton.class, b -> b.isShowing() && "Netzwerkspeicherung".equals(b.getText())).isEnabled());
		} finally {
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
					w.dispose();
			});
		}
	}

	/** Klickt „Weiter“ auf der sichtbaren Seite des Assistenten und wartet, bis die nächste erscheint. */
	private static void weiter() throws Exception {
		AbstractButton b = warte(AbstractButton.class, x -> x.isShowing() && "Weiter".equals(x.getText()));
		SwingUtilities.invokeAndWait(b::doClick);
		// The page has changed once a visible Weiter button other than the clicked one appears.
		warte(AbstractButton.class, x -> x.isShowing() && "Weiter".equals(x.getText()) && x != b);
	}
}
