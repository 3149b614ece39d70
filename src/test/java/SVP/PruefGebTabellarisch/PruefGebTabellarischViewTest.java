/*
 * Checks the tabular fee view for one year. Two participants are stored, the "Erwachsen" filter
 * leaves one, and a target fee is entered for that row. "IST=SOLL für Auswahl" then copies the fee
 * to the paid fee with a date, and the report viewer must open.
 */
package SVP.PruefGebTabellarisch;

import static SVP.TestUmgebung.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import SVP.TestUmgebung;
import SVP.Datenquelle.Pruefung;
import SVP.Tools.SportabzeichenLogikTest;
import net.sf.jasperreports.view.JRViewer;

/** Prüfungsgebühr (tabellarisch): Soll eintragen, IST=SOLL für die Auswahl, Filter und Bericht. */
@Timeout(120)
public class PruefGebTabellarischViewTest {

	@Test
	public void gebuehrenEintragenIstGleichSollUndBericht() throws Exception {
		TestUmgebung.starten("PruefGebTabellarischViewTest");
		Pruefung erwachsen = SportabzeichenLogikTest.pruefungSpeichern(SportabzeichenLogikTest.teilnehmer("Zahler", 1980, 2024, true, 1, 1, 1, 1), 2024);
		SportabzeichenLogikTest.pruefungSpeichern(SportabzeichenLogikTest.teilnehmer("Jugend", 2007, 2024, true, 1, 1, 1, 1), 2024);
		SwingUtilities.invokeAndWait(PruefGebTabellarischView::new);
		// The year box is recognised by having more than 20 entries with an Integer as the first
		// one.
		JComboBox<?> jahr = warte(JComboBox.class, c -> c.getItemCount() > 20 && c.getItemAt(0) instanceof Integer);
		SwingUtilities.invokeAndWait(() -> jahr.setSelectedItem(2024));
		JTable tabelle = warte(JTable.class, t -> t.getModel() instanceof TableModelPruefGebuehr && t.getRowCount() == 2);
		klicke("Erwachsen");
		// Polls for up to about five seconds until the filter leaves one row.
		for (int i = 0; i < 50 && tabelle.getRowCount() != 1; i++)
			Thread.sleep(100);
		TableModel m = tabelle.getModel();
		assertEquals(1, m.getRowCount());
		assertEquals("Test, Zahler", String.valueOf(m.getValueAt(0, 0)));
		// Edits the model and selects the row through starte, waiting at most 30 seconds for both
		// to finish.
		starte(() -> {
			// Entered with a decimal comma and expected to be stored as 12.5.
			m.setValueAt("12,50", 0, 5);
			tabelle.setRowSelectionInterval(0, 0);
		}).get(30, TimeUnit.SECONDS);
		klicke("IST=SOLL für Auswahl");
		antworte(JOptionPane.YES_OPTION);
		// Gives the update time to reach the database before the direct query.
		Thread.sleep(500);
		// Reads the row straight from the table: target fee, paid fee and date.
		Object[] gebuehr = (Object[]) abfrage("SELECT GebuehrSoll, GebuehrIst, GebuehrDatum FROM Pruefung WHERE PNr=" + erwachsen.getPNr());
		assertEquals(12.5, gebuehr[0]);
		assertEquals(12.5, gebuehr[1]);
		assertNotNull(gebuehr[2]);
		klicke("<html><div align=center>Bericht<p>erstellen</div></html>");
		warte(JRViewer.class, v -> true);
	}
}
