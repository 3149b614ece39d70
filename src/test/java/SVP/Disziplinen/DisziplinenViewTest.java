/*
 * Creates two participants for season 2024, opens the discipline table and works through it: it
 * filters to unfinished disciplines, enters a long-jump result through the table model, and reads
 * the stored points, passed flag and date back with queries. It then resets the filter and checks
 * that the target-value field follows the discipline combo box. zeile finds rows on the event
 * thread because the model is refilled there, and the polling loops allow up to 5 s for each
 * refill.
 */
package SVP.Disziplinen;

import static SVP.TestUmgebung.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import SVP.TestUmgebung;
import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.Teilnehmer;
import SVP.Helper.Formatter;
import SVP.Tools.SportabzeichenLogikTest;

/** Disziplinen (tabellarisch): filtern und Ergebnisse vieler Teilnehmer in einer Tabelle eintragen. */
@Timeout(120)
public class DisziplinenViewTest {

	/** Zeile des Teilnehmers und der Disziplin, gelesen im Ereignis-Thread (dort wird die Tabelle neu gefüllt). */
	private static int zeile(TableModel m, String name, String disziplin) throws Exception {
		// A one-element array lets the lambda hand back its result; if several rows match, the
		// last one wins, and -1 means none matched.
		int[] zeile = { -1 };
		SwingUtilities.invokeAndWait(() -> {
			for (int r = 0; r < m.getRowCount(); r++)
				if (m.getValueAt(r, 0).equals(name) && String.valueOf(m.getValueAt(r, 1)).startsWith(disziplin))
					zeile[0] = r;
		});
		return zeile[0];
	}

	@Test
	public void ergebnisseFuerVieleTeilnehmerGefiltertEintragen() throws Exception {
		TestUmgebung.starten("DisziplinenViewTest");
		EinstellungenManager.set("saison", "2024");
		Teilnehmer springer = SportabzeichenLogikTest.teilnehmer("Springer", 1990, 2024, false);
		SportabzeichenLogikTest.teilnehmer("Laeufer", 1991, 2024, false, 1);
		SwingUtilities.invokeAndWait(DisziplinenView::new);
		JTable tabelle = warte(JTable.class, t -> t.getModel() instanceof TableModelTeilnehmerDisziplinen);
		TableModel m = tabelle.getModel();
		assertTrue(zeile(m, "Test, Laeufer", "3000 m Lauf") >= 0);
		// Nur unerledigte Disziplinen: die bestandenen 3000 m des Läufers fallen heraus
		klicke("unerledigt");
		// At most 50 polls of 100 ms wait for the filter to drop the row.
		for (int i = 0; i < 50 && zeile(m, "Test, Laeufer", "3000 m Lauf") >= 0; i++)
			Thread.sleep(100);
		assertEquals(-1, zeile(m, "Test, Laeufer", "3000 m Lauf"));
		int r = zeile(m, "Test, Springer", "Weitsprung");
		// "4,6" uses a decimal comma; the call runs through starte and has 30 s to finish before
		// the queries read the stored values.
		starte(() -> m.setValueAt("4,6", r, 5)).get(30, TimeUnit.SECONDS);
		// All three queries read the same discipline row for Springer that the cell edit above
		// created.
		assertEquals(2, abfrage("SELECT ADPunkte FROM AbsolvierteDisziplin WHERE disziplin.DNr=23 AND teilnehmer.TNr=" + springer.getTNr()));
		assertEquals(true, abfrage("SELECT ADGeschafft FROM AbsolvierteDisziplin WHERE disziplin.DNr=23 AND teilnehmer.TNr=" + springer.getTNr()));
		// ohne zuvor eingegebenes Datum: der 31.12. der Saison, die vor dem Kalenderjahr liegt
		assertEquals(Formatter.parseShortDate("31.12.2024"), abfrage("SELECT ADDatum FROM AbsolvierteDisziplin WHERE disziplin.DNr=23 AND teilnehmer.TNr=" + springer.getTNr()));
		klicke("Filter zurücksetzen");
		for (int i = 0; i < 50 && zeile(m, "Test, Laeufer", "3000 m Lauf") < 0; i++)
			Thread.sleep(100);
		assertTrue(zeile(m, "Test, Laeufer", "3000 m Lauf") >= 0);
		// Zurück auf "Nicht nach Disziplin filtern": kein Vorgabewert ohne Disziplin
		JComboBox<?> disziplin = warte(JComboBox.class, x -> x.getItemCount() > 1 && "Nicht nach Disziplin filtern".equals(x.getItemAt(0)));
		// getDeclaredField with setAccessible reaches the field whatever its visibility; renaming
		// txtIstWert makes this throw NoSuchFieldException.
		java.lang.reflect.Field f = DisziplinenView.class.getDeclaredField("txtIstWert");
		f.setAccessible(true);
		JTextField istWert = (JTextField) f.get(finde(DisziplinenView.class, x -> true));
		// Index 1 is the first real discipline and index 0 the "no filter" entry, so the field
		// must switch from enabled to disabled.
		starte(() -> disziplin.setSelectedIndex(1)).get(30, TimeUnit.SECONDS);
		assertTrue(istWert.isEnabled());
		starte(() -> disziplin.setSelectedIndex(0)).get(30, TimeUnit.SECONDS);
		assertFalse(istWert.isEnabled());
	}
}
