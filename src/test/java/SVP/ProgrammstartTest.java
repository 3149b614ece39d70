/*
 * Tests program start after installation: opening an existing Derby database, creating a new
 * database when the configured one fails, taking settings over from Java preferences, and opening
 * help with F1. starte rewrites settings.txt and runs SVP_2.start on a daemon thread. hauptmenue
 * confirms the trial-version notice and waits for the main window. InstallationTest.protokoll is
 * cleared before a start and searched afterwards for logged messages.
 */
package SVP;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.GregorianCalendar;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Teilnehmer;
import SVP.Datenquelle.TeilnehmerManager;
import SVP.Installation.InstallationTest;
import SVP.Tools.Data;

/** Start nach der Installation: vorhandene Datenbank, fehlende Datenbank, Hilfe im Hauptmenü. */
public class ProgrammstartTest {

	@AfterEach
	public void fensterSchliessen() {
		// Runs off the event thread after each test.
		for (Window w : Window.getWindows())
			w.dispose();
	}

	/** Startet das Programm wie SVP_2.main mit der lokalen Datenbank im Verzeichnis, ohne Update-Suche. */
	private static void starte(File verzeichnis) throws Exception {
		// Closes the current Hibernate setup before the start opens a database again.
		HibernateUtil.close();
		// Einstellungen schreibt das Programm nur, nachdem es eine Einstellungsdatei lesen konnte
		File einstellungen = new File(Data.getPATH(), "settings.txt");
		// Deleted and recreated empty, so readSettings finds a file and the later writeSettings
		// persists the values set in between.
		einstellungen.delete();
		einstellungen.createNewFile();
		Data.readSettings();
		Data.setINSTALLIERT(true);
		// Data source type 0 with the given directory, plus update interval 0.
		Data.setDQ_TYP(0);
		Data.setDQ_VERZEICHNIS(verzeichnis);
		Data.setUPDATE_INTERVALL(0);
		Data.writeSettings();
		// Cleared so the assertions see only messages from this start.
		InstallationTest.protokoll.clear();
		Thread t = new Thread(SVP_2::start);
		// A daemon thread, so a start that blocks in a dialog does not keep the JVM running.
		t.setDaemon(true);
		t.start();
	}

	/** Bestätigt die Meldung der Testversion und wartet auf das Hauptmenü. */
	private static JFrame hauptmenue() throws Exception {
		// The trial notice appears first and must be confirmed before the main window shows.
		TestUmgebung.warte(JDialog.class, d -> "Unregistrierte Testversion".equals(d.getTitle()));
		TestUmgebung.antworte("OK");
		return TestUmgebung.warte(JFrame.class, f -> f.getTitle().startsWith("SVP - Version"));
	}

	private static Teilnehmer teilnehmer(String vorname) {
		Teilnehmer t = new Teilnehmer();
		t.setTName("Beispiel");
		t.setTVorname(vorname);
		// GregorianCalendar months are 0-based, so this is 1 February 2010.
		t.setTGebDat(new GregorianCalendar(2010, 1, 1).getTime());
		t.setTGeschl('w');
		return t;
	}

	@Test
	public void naechsterStartOeffnetVorhandeneDatenbank() throws Exception {
		TestUmgebung.starten("start-vorhanden");
		// Anna is created through the manager and receives number 1.
		TeilnehmerManager.teilnehmerAnlegen(teilnehmer("Anna"));
		HibernateUtil.close();
		// Eine Zeile mit fester Nummer, wie sie ein Import oder eine Wiederherstellung schreibt
		try (Connection con = DriverManager.getConnection("jdbc:derby:" + TestUmgebung.daten.getPath() + File.separator + "SVP", "", "");
				PreparedStatement ps = con.prepareStatement("INSERT INTO Teilnehmer (TNr, TName, TVorname, TGebDat, TGeschl) VALUES (?, ?, ?, ?, ?)")) {
			// Number 7 is written directly over JDBC, bypassing the identity column.
			ps.setInt(1, 7);
			ps.setString(2, "Beispiel");
			ps.setString(3, "Bert");
			ps.setDate(4, Date.valueOf("2011-03-04"));
			ps.setString(5, "m");
			ps.executeUpdate();
		}
		starte(TestUmgebung.daten);
		hauptmenue();
		// The start must not log any message about IDENTITY.
		assertFalse(InstallationTest.protokoll.stream().anyMatch(m -> m.contains("IDENTITY")), InstallationTest.protokoll.toString());
		// The two rows are Anna and Bert.
		assertEquals(2, TeilnehmerManager.getTeilnehmerCount());
		assertNotNull(TeilnehmerManager.getTeilnehmer(1));
		// Die IDENTITY-Spalte läuft nach dem Zurücksetzen hinter der höchsten Nummer weiter
		Teilnehmer neu = teilnehmer("Carl");
		TeilnehmerManager.teilnehmerAnlegen(neu);
		// After the start, the identity continues after the highest number 7, so Carl receives 8.
		assertEquals(8, neu.getTNr());
	}

	@Test
	public void neueDatenbankAnlegenWennDieDatenbankNichtGeoeffnetWerdenKann() throws Exception {
		TestUmgebung.starten("start-fehlt");
		File neu = new File(TestUmgebung.daten, "neu");
		neu.mkdirs();
		// Points the settings at a directory that does not exist.
		starte(new File(TestUmgebung.daten, "fehlt"));
		// Zuerst scheitert die Aktualisierung der Datenbank, dann ihr Öffnen
		TestUmgebung.antworte("OK");
		// After the OK for the failed update comes the choice of a new database, then the Ändern
		// button and the directory chooser.
		TestUmgebung.antworte("Neue Datenbank anlegen");
		TestUmgebung.klicke("Ändern");
		TestUmgebung.waehle(neu);
		TestUmgebung.warte(JTextField.class, x -> neu.getPath().equals(x.getText()));
		TestUmgebung.klicke("OK");
		assertTrue(hauptmenue().getTitle().endsWith("Unregistrierte Testversion"));
		// The settings now point at the new directory, which holds a fresh SVP database with
		// schema version 4.24.02 and no participants.
		assertEquals(neu, Data.getDQ_VERZEICHNIS());
		assertTrue(new File(neu, "SVP").isDirectory());
		assertEquals("4.24.02", EinstellungenManager.get("version"));
		assertEquals(0, TeilnehmerManager.getTeilnehmerCount());
		assertFalse(InstallationTest.protokoll.stream().anyMatch(m -> m.contains("Einstellungen konnten nicht")), InstallationTest.protokoll.toString());
	}

	/** Ohne settings.txt übernimmt der Start die Einstellungen einer früheren Version (Java-Preferences) in die Datei. */
	@Test
	public void startUebernimmtDieEinstellungenEinerFrueherenVersion() throws Exception {
		TestUmgebung.starten("start-preferences");
		HibernateUtil.close();
		Preferences p = Preferences.userNodeForPackage(Data.class);
		try {
			p.putBoolean("INSTALLIERT", true);
			// The preferences hold the values a start without settings.txt should copy into the
			// new file.
			p.put("KD_ANSPRECHPARTNER", "Erna Frueher");
			p.put("DQ_VERZEICHNIS", TestUmgebung.daten.getPath());
			p.putInt("UPDATE_INTERVALL", 0);
			p.flush();
			File einstellungen = new File(Data.getPATH(), "settings.txt");
			// Without settings.txt, the start reads the preferences and writes them into a new
			// file.
			einstellungen.delete();
			Thread t = new Thread(SVP_2::start);
			t.setDaemon(true);
			t.start();
			hauptmenue();
			String text = Files.readString(einstellungen.toPath());
			assertTrue(text.contains("Erna Frueher") && text.contains(TestUmgebung.daten.getPath()), text);
		} finally {
			// Removes the preferences node so it does not affect later runs.
			p.removeNode();
			p.flush();
		}
	}

	@Test
	public void f1ImHauptmenueOeffnetDieHilfe() throws Exception {
		TestUmgebung.starten("start-hilfe");
		SwingUtilities.invokeAndWait(SVPController::new);
		JFrame menue = TestUmgebung.warte(JFrame.class, f -> f.getTitle().startsWith("SVP - Version"));
		JRootPane root = menue.getRootPane();
		// A raw F1 key press is dispatched to the root pane, on the event thread.
		SwingUtilities.invokeAndWait(() -> root.dispatchEvent(new KeyEvent(root, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED)));
		TestUmgebung.warte(Window.class, w -> w instanceof java.awt.Frame && "SVP Hilfe".equals(((java.awt.Frame) w).getTitle()));
	}
}
