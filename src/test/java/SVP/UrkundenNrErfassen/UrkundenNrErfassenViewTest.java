/*
 * Saves one participant with a 2024 exam, opens the main controller and the certificate number
 * view, enters a number through the table model and checks it in the Pruefung row. The filters for
 * empty and entered numbers must then hide and show that row, all within 120 s.
 */
package SVP.UrkundenNrErfassen;

import static SVP.TestUmgebung.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.TimeUnit;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import SVP.SVPController;
import SVP.TestUmgebung;
import SVP.Datenquelle.Pruefung;
import SVP.Tools.SportabzeichenLogikTest;

/** Urkunden-Nr. erfassen: Nummern je Prüfung eintragen, Filter leer/eingetragen. */
@Timeout(120)
public class UrkundenNrErfassenViewTest {

	@Test
	public void urkundennummernEintragenUndFiltern() throws Exception {
		TestUmgebung.starten("UrkundenNrErfassenViewTest");
		Pruefung p = SportabzeichenLogikTest.pruefungSpeichern(SportabzeichenLogikTest.teilnehmer("Urkunde", 1990, 2024, true, 1, 1, 1, 1), 2024);
		SwingUtilities.invokeAndWait(SVPController::new);
		klicke("Urkunden-Nr. erfassen");
		JTable tabelle = warte(JTable.class, t -> t.getModel() instanceof TableModelTeilnehmerPruefungen && t.getRowCount() == 1);
		TableModel m = tabelle.getModel();
		boolean[] renderer = new boolean[1];
		// Reads the renderer on the event thread and returns it through a one-element array.
		SwingUtilities.invokeAndWait(() -> renderer[0] = tabelle.getColumnModel().getColumn(2).getCellRenderer() instanceof UrkundenNummerRenderer);
		assertTrue(renderer[0]);
		// setValueAt runs through starte off the event thread and must finish within 30 s before
		// the database row is checked.
		starte(() -> m.setValueAt("SA-2024-17", 0, 2)).get(30, TimeUnit.SECONDS);
		assertEquals("SA-2024-17", abfrage("SELECT PUrkundennummer FROM Pruefung WHERE PNr=" + p.getPNr()));
		klicke("leer");
		// The filters reload the table asynchronously, so both checks poll up to 5 s.
		for (int i = 0; i < 50 && m.getRowCount() > 0; i++)
			Thread.sleep(100);
		assertEquals(0, m.getRowCount());
		klicke("eingetragen");
		for (int i = 0; i < 50 && m.getRowCount() == 0; i++)
			Thread.sleep(100);
		assertEquals("SA-2024-17", m.getValueAt(0, 2));
	}
}
