/*
 * Shows the data-source settings page in a frame and drives three paths: creating a new local
 * database where a network source was set, moving a Derby database to another folder, and
 * switching to another database, including a folder that has none. Test databases are built
 * directly over JDBC with DatenbankManager's Derby schema. Results are checked through Data's
 * stored source and TeilnehmerManager's count. Each test starts its own environment.
 */
package SVP.Einstellungen;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import SVP.TestUmgebung;
import SVP.Datenquelle.TeilnehmerManager;
import SVP.Installation.DatenbankManager;
import SVP.Tools.Data;

/** Einstellungen → Datenquelle: lokale Datenbank anlegen, verschieben und eine andere wählen. */
public class PanelDatenquelleTest {

	@AfterEach
	public void fensterSchliessen() {
		for (Window w : Window.getWindows())
			w.dispose();
	}

	private static PanelDatenquelle zeige(boolean lizenzAbfragen) throws Exception {
		// The array carries the page out of the event-thread lambda, and readInformation runs
		// before the page is added to the frame.
		PanelDatenquelle[] p = new PanelDatenquelle[1];
		SwingUtilities.invokeAndWait(() -> {
			JFrame f = new JFrame("Einstellungen");
			p[0] = new PanelDatenquelle();
			p[0].readInformation(lizenzAbfragen);
			f.add(p[0]);
			f.setSize(520, 590);
			f.setVisible(true);
		});
		return p[0];
	}

	/** Legt in verzeichnis/SVP eine Datenbank aus Derby.sql mit einem Teilnehmer an. */
	private static void datenbankMitTeilnehmer(File verzeichnis) throws Exception {
		// With create=true Derby builds the database in the SVP subfolder if it is missing, so
		// ".../quelle" gives a database at ".../quelle/SVP". try-with-resources closes statement
		// and connection.
		try (Connection con = DriverManager.getConnection("jdbc:derby:" + verzeichnis.getPath() + File.separator + "SVP;create=true", "", "");
				Statement st = con.createStatement()) {
			DatenbankManager.datenbankEinrichten(st, DatenbankManager.DERBY);
			// The participant carries only surname, first name and sex, which is enough for the
			// count checks.
			PreparedStatement ps = con.prepareStatement("INSERT INTO Teilnehmer (TName, TVorname, TGeschl) VALUES (?, ?, ?)");
			ps.setString(1, "Beispiel");
			ps.setString(2, "Anna");
			ps.setString(3, "w");
			ps.executeUpdate();
		}
	}

	@Test
	public void neueLokaleDatenbankAnlegen() throws Exception {
		TestUmgebung.starten("dq-anlegen");
		File neu = new File(TestUmgebung.daten, "neu");
		neu.mkdirs();
		// Wie nach einer nicht erreichbaren Netzwerk-Datenbank beim Start (SVP_2 Schritt 7)
		Data.setDQ_TYP(1);
		Data.setDQ_VERZEICHNIS(null);
		PanelDatenquelle p = zeige(false);
		TestUmgebung.klicke("Lokale Datenspeicherung");
		TestUmgebung.klicke("Ändern");
		TestUmgebung.waehle(neu);
		// Waits until a text field shows the chosen folder before confirming.
		TestUmgebung.warte(JTextField.class, x -> neu.getPath().equals(x.getText()));
		TestUmgebung.klicke("OK");
		// A read-only field inside this page with the path shows that the page took over the new
		// folder after OK.
		TestUmgebung.warte(JTextField.class, x -> x.getParent() != null && !x.isEditable() && neu.getPath().equals(x.getText()) && p.isAncestorOf(x));
		SwingUtilities.invokeAndWait(p::saveInformation);
		// After saving, the source is local (type 0) in the new folder, and the new database has
		// no participants.
		assertEquals(0, Data.getDQ_TYP());
		assertEquals(neu, Data.getDQ_VERZEICHNIS());
		assertEquals(0, TeilnehmerManager.getTeilnehmerCount());
	}

	@Test
	public void datenbankVerschieben() throws Exception {
		TestUmgebung.starten("dq-verschieben");
		File alt = TestUmgebung.daten;
		File ziel = new File(alt, "ziel");
		ziel.mkdirs();
		datenbankMitTeilnehmer(new File(alt, "quelle"));
		Data.setDQ_VERZEICHNIS(new File(alt, "quelle"));
		zeige(true);
		TestUmgebung.klicke("Datenbank verschieben");
		TestUmgebung.waehle(ziel);
		TestUmgebung.antworte("OK");
		assertEquals(ziel, Data.getDQ_VERZEICHNIS());
		// The old SVP folder is gone, and the count of 1 shows that the moved data are in use.
		assertFalse(new File(alt, "quelle" + File.separator + "SVP").exists());
		assertEquals(1, TeilnehmerManager.getTeilnehmerCount());
	}

	@Test
	public void andereDatenbankWaehlen() throws Exception {
		TestUmgebung.starten("dq-andere");
		File zweite = new File(TestUmgebung.daten, "zweite");
		datenbankMitTeilnehmer(zweite);
		zeige(true);
		// ein SVP-Ordner ohne Datenbank: Fehlermeldung, die alte Datenbank antwortet weiter
		File leer = new File(TestUmgebung.daten, "leer" + File.separator + "SVP");
		leer.mkdirs();
		int vorher = TeilnehmerManager.getTeilnehmerCount();
		TestUmgebung.klicke("Andere Datenbank wählen");
		TestUmgebung.waehle(leer);
		TestUmgebung.antworte("OK");
		// Lets pending event-thread work from the error message finish before counting.
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals(vorher, TeilnehmerManager.getTeilnehmerCount());

		TestUmgebung.klicke("Andere Datenbank wählen");
		// The SVP subfolder itself is chosen, but the stored directory is its parent, as the
		// assertion below shows.
		TestUmgebung.waehle(new File(zweite, "SVP"));
		TestUmgebung.antworte("OK");
		assertEquals(zweite, Data.getDQ_VERZEICHNIS());
		assertEquals(1, TeilnehmerManager.getTeilnehmerCount());
	}
}
