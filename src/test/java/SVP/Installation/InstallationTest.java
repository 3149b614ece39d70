/*
 * Drives the installation wizard through its Swing windows as a user would, starting from an
 * emptied settings file and an empty data directory, then checks the database, settings and main
 * window that result. ersterStart resets the settings and launches the program on a background
 * thread; assistent then walks the wizard cards with klicke and setze, which find components
 * through TestUmgebung and act on the event dispatch thread, and hauptmenue waits for the main
 * frame. A static log handler copies every message of the "SVP" logger into protokoll, which
 * ersterStart clears so a test sees only its own run. After each test all windows are disposed.
 */
package SVP.Installation;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import SVP.SVP_2;
import SVP.TestUmgebung;
import SVP.DataImport.DataImportTest;
import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.TeilnehmerManager;
import SVP.Tools.Data;
import SVP.Tools.DateiFunktionen;
import SVP.Tools.Lizenz;

/** Erster Start: der Installationsassistent richtet die lokale Datenbank ein, danach öffnet sich das Hauptmenü. */
public class InstallationTest {

	/** Meldungen des Programm-Protokolls während des Tests. */
	public static final List<String> protokoll = new ArrayList<>();

	static {
		// Registered once when the class loads; publish keeps only the raw message text, so tests
		// can search protokoll for substrings.
		Logger.getLogger("SVP").addHandler(new Handler() {
			public void publish(LogRecord r) {
				protokoll.add(r.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
	}

	@AfterEach
	public void fensterSchliessen() {
		// Disposing every window, including dialogs left open by a failed step, keeps the next
		// test's component searches from matching leftovers.
		for (Window w : Window.getWindows())
			w.dispose();
	}

	/** Einstellungen eines ersten Starts ohne Update-Suche; gibt ein leeres Datenverzeichnis zurück. */
	public static File ersterStart(String name) throws Exception {
		Data.readSettings();
		// Einstellungen schreibt das Programm nur, nachdem es eine Einstellungsdatei lesen konnte
		File einstellungen = new File(Data.getPATH(), "settings.txt");
		// Deleting and recreating the file leaves it empty, so the second read finds no stored
		// values but still counts as a successful read.
		einstellungen.delete();
		einstellungen.createNewFile();
		Data.readSettings();
		// Per the method comment, an interval of 0 keeps the started program from searching for
		// updates; writeSettings persists it before SVP_2.start reads the settings.
		Data.setUPDATE_INTERVALL(0);
		Data.writeSettings();
		// Each test uses its own directory under testdaten, removed first if present, so the
		// wizard never finds a database left by an earlier run.
		File verzeichnis = new File(Data.getPATH() + File.separator + "testdaten" + File.separator + name);
		if (verzeichnis.exists())
			DateiFunktionen.deleteRecursively(verzeichnis);
		verzeichnis.mkdirs();
		protokoll.clear();
		// The program runs off the test thread so the test can drive its windows meanwhile; as a
		// daemon it does not keep the JVM alive after the tests.
		Thread t = new Thread(SVP_2::start);
		t.setDaemon(true);
		t.start();
		return verzeichnis;
	}

	/** Klickt den sichtbaren Knopf (im Assistenten gibt es auf jeder Karte ein "Weiter"). */
	static void klicke(String text) throws Exception {
		// Matching on isShowing matters because every card has its own "Weiter"; waiting for
		// isEnabled avoids clicking before the card is ready.
		AbstractButton b = TestUmgebung.warte(AbstractButton.class, x -> text.equals(x.getText()) && x.isShowing() && x.isEnabled());
		// doClick is queued rather than run with invokeAndWait, so a modal dialog it opens does
		// not block the test thread; the empty invokeAndWait returns once the queue has reached
		// the click.
		SwingUtilities.invokeLater(b::doClick);
		SwingUtilities.invokeAndWait(() -> {});
	}

	/** Setzt das i-te sichtbare, bearbeitbare Textfeld von oben. */
	static void setze(int i, String text) throws Exception {
		List<JTextField> felder = new ArrayList<>();
		for (Window w : Window.getWindows())
			if (w.isShowing())
				sammle(w, felder);
		// Sorting by screen y makes index 0 the topmost field; on the contact card 0 is the name
		// and 1 the mail address.
		felder.sort((a, b) -> a.getLocationOnScreen().y - b.getLocationOnScreen().y);
		SwingUtilities.invokeAndWait(() -> felder.get(i).setText(text));
	}

	/**
	 * Depth-first walk that collects only showing, editable text fields, so hidden cards and
	 * read-only fields do not shift the indices.
	 */
	private static void sammle(Component c, List<JTextField> felder) {
		if (c instanceof JTextField && c.isShowing() && ((JTextField) c).isEditable())
			felder.add((JTextField) c);
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents())
				sammle(k, felder);
	}

	/** Name der Karte, die der Assistent zeigt. */
	static String karte(InstallationView view) {
		// A card layout shows one card at a time, so the first visible panel is the current card;
		// "" means none is visible.
		for (Component c : view.getContentPane().getComponents())
			if (c instanceof JPanel && c.isVisible())
				return c.getName();
		return "";
	}

	/**
	 * Alle Karten wie ein Benutzer: Testversion, Kontaktdaten, lokale Datenbank in dq, Import oder neue Werte, Standardwerte, Sicherung;
	 * mit zuruecknehmen werden Import und Standardwerte nach der Eingabe wieder abgewählt.
	 */
	static void assistent(File dq, File dataMdb, boolean zuruecknehmen) throws Exception {
		klicke("Weiter");
		// The trial option must already be selected; the test moves on without choosing a licence.
		assertTrue(TestUmgebung.finde(AbstractButton.class, b -> "Als Testversion nutzen".equals(b.getText())).isSelected());
		klicke("Weiter");
		setze(0, "Max Muster");
		setze(1, "max@example.org");
		klicke("Weiter");
		klicke("Weiter");
		// "Ändern" opens the directory selection, which TestUmgebung.waehle answers with dq.
		klicke("Ändern");
		TestUmgebung.waehle(dq);
		klicke("Weiter");
		if (dataMdb != null) {
			klicke("Daten importieren");
			klicke("Ändern");
			TestUmgebung.waehle(dataMdb);
			if (zuruecknehmen)
				klicke("Neue Werte eingeben");
		}
		klicke("Weiter");
		klicke("Standardwerte aktivieren");
		setze(0, "12345");
		setze(1, "Musterstadt");
		// Clicking the checkbox a second time deselects it after values were typed, so those
		// values must not be stored.
		if (zuruecknehmen)
			klicke("Standardwerte aktivieren");
		klicke("Weiter");
		// The backup card also gets dq, which is why the first test expects a Datensicherung
		// folder inside it.
		klicke("Ändern");
		TestUmgebung.waehle(dq);
		klicke("Weiter");
		// "Ja" answers the question raised by the last "Weiter"; "OK" later closes the message
		// shown after "Fertigstellen".
		TestUmgebung.antworte("Ja");
		klicke("Fertigstellen");
		TestUmgebung.antworte("OK");
	}

	static JFrame hauptmenue() throws Exception {
		// The main window is recognised by its title prefix; the suffix carries the licence state
		// checked in the first test.
		return TestUmgebung.warte(JFrame.class, f -> f.getTitle().startsWith("SVP - Version"));
	}

	@Test
	public void installationAlsTestversionMitNeuerLokalerDatenbankBisZumHauptmenue() throws Exception {
		File dq = ersterStart("installation-neu");
		assistent(dq, null, false);
		assertTrue(hauptmenue().getTitle().endsWith("Unregistrierte Testversion"));
		assertEquals(10, Lizenz.getMaxTeilnehmerzahl());
		assertEquals(dq, Data.getDQ_VERZEICHNIS());
		assertTrue(new File(dq, "Datensicherung").isDirectory());
		assertEquals("Max Muster", Data.getKD_ANSPRECHPARTNER());
		assertEquals("4.24.02", EinstellungenManager.get("version"));
		assertEquals("12345", EinstellungenManager.get("StdWertPLZ"));
		assertEquals("Musterstadt", EinstellungenManager.get("StdWertOrt"));
		// The whole log is passed as failure message so a match shows where "IDENTITY" appeared.
		assertFalse(protokoll.stream().anyMatch(m -> m.contains("IDENTITY")), protokoll.toString());
	}

	@Test
	public void installationMitDatenImportAusDataMdb() throws Exception {
		File dq = ersterStart("installation-import");
		assistent(dq, DataImportTest.schreibeDataMdb(new File(dq.getParentFile(), "installation-import.mdb"), 2), false);
		// The import needs one more confirmation after the wizard before the main window opens.
		klicke("Importieren");
		hauptmenue();
		DataImportTest.pruefeImport();
	}

	/** Zuletzt "Neue Werte eingeben" und Standardwerte ausgeschaltet: nichts wird importiert, keine Standardwerte gespeichert. */
	@Test
	public void abgewaehlterImportUndAbgeschalteteStandardwerteGeltenNicht() throws Exception {
		File dq = ersterStart("installation-abgewaehlt");
		assistent(dq, DataImportTest.schreibeDataMdb(new File(dq.getParentFile(), "installation-abgewaehlt.mdb"), 2), true);
		hauptmenue();
		assertEquals(0, TeilnehmerManager.getTeilnehmerCount());
		assertEquals("", EinstellungenManager.get("StdWertPLZ"));
		assertEquals("", EinstellungenManager.get("StdWertOrt"));
	}

	@Test
	public void vorhandeneDatenbankUeberspringtDieKartenUndBleibtUnveraendert() throws Exception {
		TestUmgebung.starten("installation-vorhanden");
		// Releases the program's Hibernate access to the existing database so the wizard can open
		// it again.
		HibernateUtil.close();
		File neu = new File(TestUmgebung.daten, "neu");
		neu.mkdirs();
		InstallationBlocker blocker = new InstallationBlocker();
		SwingUtilities.invokeAndWait(() -> new InstallationController(blocker).showView());
		InstallationView view = TestUmgebung.warte(InstallationView.class, v -> true);
		// Jumps straight to the local storage card, skipping the licence and contact cards.
		SwingUtilities.invokeAndWait(() -> view.getCardLayout().show(view.getContentPane(), InstallationView.PNL_LOKALE_DATENSPEICHERUNG));
		// Ein neues Verzeichnis führt zur Import-Karte, "Zurück" wieder zur Verzeichniswahl
		klicke("Ändern");
		TestUmgebung.waehle(neu);
		klicke("Weiter");
		assertEquals(InstallationView.PNL_IMPORT, karte(view));
		klicke("Zurück");
		assertEquals(InstallationView.PNL_LOKALE_DATENSPEICHERUNG, karte(view));
		// Eine vorhandene Datenbank springt zur Datensicherung, ohne das Skript erneut auszuführen
		klicke("Ändern");
		TestUmgebung.waehle(TestUmgebung.daten);
		klicke("Weiter");
		assertEquals(InstallationView.PNL_DATENSICHERUNG, karte(view));
		klicke("Zurück");
		assertEquals(InstallationView.PNL_LOKALE_DATENSPEICHERUNG, karte(view));
		klicke("Weiter");
		klicke("Ändern");
		TestUmgebung.waehle(TestUmgebung.daten);
		klicke("Weiter");
		TestUmgebung.antworte("Ja");
		klicke("Fertigstellen");
		// Polls for up to 300 × 100 ms = 30 seconds until the wizard window is gone.
		for (int i = 0; i < 300 && view.isDisplayable(); i++)
			Thread.sleep(100);
		assertFalse(view.isDisplayable());
		assertEquals(TestUmgebung.daten, Data.getDQ_VERZEICHNIS());
		// Choosing "neu" earlier and going back must not have created a database there.
		assertFalse(new File(neu, "SVP").exists());
		// No StdWert rows means the default-values card was never applied to the existing
		// database.
		try (Connection con = DriverManager.getConnection("jdbc:derby:" + TestUmgebung.daten.getPath() + File.separator + "SVP", "", "");
				ResultSet rs = con.createStatement().executeQuery("SELECT COUNT(*) FROM tblEinstellungen WHERE einst_key LIKE 'StdWert%'")) {
			rs.next();
			assertEquals(0, rs.getInt(1));
		}
	}
}
