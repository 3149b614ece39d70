/*
 * Drives the utilities window and the error dialog against the local HTTPS server that Gegenstelle
 * runs, clicking through dialogs by title. It then checks the request lines collected in anfragen,
 * the database and the files the server stored. One server and one test environment are set up
 * before all three tests and stopped after them. The season, the Punkte table and the log file are
 * therefore shared state between tests.
 */
package SVP.Update;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import SVP.TestUmgebung;
import SVP.Datenquelle.EinstellungenManager;
import SVP.Dienstprogramme.DienstprogrammeView;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.ProgressDialog;
import SVP.SollwerteAktualisieren.SollwerteAktualisierenView;
import SVP.SollwerteAktualisieren.SollwerteTools;
import SVP.SollwerteAktualisieren.TableModelSollwerte;
import SVP.Tools.Data;
import SVP.Tools.Lizenz;
import net.sf.jasperreports.view.JRViewer;

/** Dienstprogramme und Fehlerdialog gegen die Gegenstelle: Sollwerte, Lizenz-Download, Fehlerbericht. */
public class DienstprogrammeGegenstelleTest {

	/**
	 * Shared by all tests, so anfragen accumulates the requests of every test in this class;
	 * assertions use contains rather than exact counts.
	 */
	static Gegenstelle g;

	@BeforeAll
	static void gegenstelle() throws Exception {
		g = new Gegenstelle();
		// Must run before TestUmgebung.starten so that name lookups and TLS checks already point
		// at the local server.
		g.fuerDieseJvm();
		TestUmgebung.starten("dienstprogramme-gegenstelle");
		// wie nach dem Lesen einer settings.txt und dem Start (SVP_2.start setzt den Update-Kanal)
		Data.setKD_EMAIL("");
		Data.setKD_TELEFON("");
		// The stable channel makes the program request files under the Updates folder, where
		// legeGeaenderteSollwerte publishes them.
		Data.setUPDATE_SERVER(Data.STABLE_UPDATE_SERVER);
	}

	@AfterAll
	static void ende() throws Exception {
		g.beenden();
	}

	/**
	 * Opened with invokeLater so the test thread stays free to wait for and click the modal
	 * dialogs the view raises.
	 */
	static void dienstprogramme() {
		SwingUtilities.invokeLater(() -> new DienstprogrammeView(null).setVisible(true));
	}

	@Test
	public void sollwerteAktualisierenLaedtDiePunkteUndKorrigiertDieDisziplin() throws Exception {
		Object[] zeile;
		int tnr;
		try (Connection con = DriverManager.getConnection("jdbc:derby:" + TestUmgebung.daten + "/SVP"); Statement st = con.createStatement()) {
			// Season 2024 is written and the settings are reloaded, so the program asks for the
			// 2024 sollwerte files.
			st.executeUpdate("UPDATE tblEinstellungen SET einst_value='2024' WHERE einst_key='saison'");
			EinstellungenManager.read();
			st.executeUpdate("INSERT INTO Teilnehmer(TName, TVorname, TGebDat, TGeschl) VALUES ('Muster', 'Max', '1994-05-01', 'm')");
			// Takes the first TNr returned as the number of the participant just inserted.
			ResultSet t = st.executeQuery("SELECT TNr FROM Teilnehmer");
			t.next();
			tnr = t.getInt(1);
			// die Disziplin trägt die Sollwerte der Datenbank, die Gegenstelle hat Sollwert1 + 1
			zeile = g.legeGeaenderteSollwerte(con, 2024);
			// zeile fills parameters 2 to 6 in the order DNr, Zusatz, Sollwert1, Sollwert2,
			// Sollwert3, so it must match this column list.
			PreparedStatement ad = con.prepareStatement("INSERT INTO AbsolvierteDisziplin(TNr, DNr, Jahr, ADZusatz, Sollwert1, Sollwert2, Sollwert3) VALUES (?, ?, 2024, ?, ?, ?, ?)");
			ad.setInt(1, tnr);
			for (int i = 0; i < zeile.length; i++)
				ad.setObject(i + 2, zeile[i]);
			ad.executeUpdate();
		}
		// Before the update the local hash differs, because the published data has Sollwert1
		// raised by 1.
		assertNotEquals(Files.readString(new File(g.dateien, "Updates/sollwerte_2024_hash").toPath()).trim(), SollwerteTools.hashPunkteTable());

		// fehlt die SQL-Datei auf der Gegenstelle, behält die Punkte-Tabelle ihre Zeilen
		File sql = new File(g.dateien, "Updates/sollwerte_2024_sql"), beiseite = new File(g.dateien, "sollwerte_2024_sql");
		// The hash file stays in place, so the program sees new values but gets 404 for the SQL
		// file.
		assertTrue(sql.renameTo(beiseite));
		Object punkte = TestUmgebung.abfrage("SELECT COUNT(*) FROM Punkte");
		dienstprogramme();
		TestUmgebung.klicke("Sollwerte aktualisieren");
		Gegenstelle.klicke(Gegenstelle.dialog("Neue Sollwerte verfügbar"), "Ja");
		Gegenstelle.klicke(Gegenstelle.dialog("Sollwerte nicht geprüft"), "OK");
		assertEquals(punkte, TestUmgebung.abfrage("SELECT COUNT(*) FROM Punkte"));
		assertTrue(g.anfragen.contains("GET /Updates/sollwerte_2024_sql 404"), g.anfragen.toString());
		// Waits until the progress dialog is gone before disposing, so no background step is still
		// running when the file is moved back.
		SollwerteAktualisierenView ansicht = TestUmgebung.warte(SollwerteAktualisierenView.class, x -> TestUmgebung.finde(ProgressDialog.class, d -> true) == null);
		SwingUtilities.invokeAndWait(ansicht::dispose);
		assertTrue(beiseite.renameTo(sql));

		dienstprogramme();
		TestUmgebung.klicke("Sollwerte aktualisieren");
		Gegenstelle.klicke(Gegenstelle.dialog("Neue Sollwerte verfügbar"), "Ja");
		// nach der Analyse steht die geänderte Disziplin in der Tabelle
		TestUmgebung.warte(JTable.class, t -> t.getRowCount() > 0 && t.getModel() instanceof TableModelSollwerte);
		// Starts applying the SQL; the completion dialog then offers the report, which must open a
		// JRViewer.
		TestUmgebung.klicke("Starten");
		Gegenstelle.klicke(Gegenstelle.dialog("Vorgang abgeschlossen"), "Protokoll anzeigen");
		TestUmgebung.warte(JRViewer.class, v -> true);

		// After the update the local Punkte table hashes to the published value.
		assertEquals(Files.readString(new File(g.dateien, "Updates/sollwerte_2024_hash").toPath()).trim(), SollwerteTools.hashPunkteTable());
		try (Connection con = DriverManager.getConnection("jdbc:derby:" + TestUmgebung.daten + "/SVP"); Statement st = con.createStatement()) {
			ResultSet rs = st.executeQuery("SELECT Sollwert1 FROM AbsolvierteDisziplin WHERE TNr=" + tnr + " AND DNr=" + zeile[0]);
			assertTrue(rs.next());
			// The stored target was corrected to the server value: a database Sollwert1 of 12.0
			// becomes 13.0.
			assertEquals((Double) zeile[2] + 1, rs.getDouble(1), 1e-9);
		}
		assertTrue(g.anfragen.contains("GET /Updates/sollwerte_2024_sql 200"), g.anfragen.toString());
	}

	@Test
	public void lizenzHerunterladenWirdVerweigertUndDieTestlizenzBleibt() throws Exception {
		dienstprogramme();
		TestUmgebung.klicke("Lizenz herunterladen");
		// Declines the backup prompt shown before the download dialog.
		Gegenstelle.klicke(Gegenstelle.dialog("Datensicherung"), "Nein");
		JDialog d = Gegenstelle.dialog("Lizenzdatei herunterladen");
		// Picks the first text field that is not a password field, which receives the customer
		// number.
		JTextField knr = TestUmgebung.finde(d, JTextField.class, f -> !(f instanceof JPasswordField));
		SwingUtilities.invokeAndWait(() -> knr.setText("1334512"));
		Gegenstelle.klicke(d, "OK");
		Gegenstelle.klicke(Gegenstelle.dialog("Fehler beim Herunterladen der Lizenz"), "OK");

		assertTrue(g.anfragen.contains("GET /Lizenzen/1334512/Lizenz.svp 401"), g.anfragen.toString());
		assertEquals(1978, Lizenz.getLizenzTyp());
		// No license file may have been written into the program folder.
		assertFalse(new File(Data.getPATH(), "Lizenz.svp").exists());
		SwingUtilities.invokeAndWait(() -> TestUmgebung.finde(DienstprogrammeView.class, v -> true).dispose());
	}

	@Test
	public void fehlerberichtSendenKommtAnUndLeertDasLog() throws Exception {
		// A contact name is set so the report can be checked for not containing it in clear text.
		Data.setKD_ANSPRECHPARTNER("Erika Beispiel");
		// This log entry must be carried into the report, after which the log file must be
		// deleted.
		Fehlerverarbeitung.logError("Eintrag im Protokoll", "SVP.Protokoll", "eintrag()", null);
		// invokeLater because the error dialog is modal and would block the test thread.
		SwingUtilities.invokeLater(() -> Fehlerverarbeitung.showErrorDialog(null, "SVP.Testklasse", "testMethode()", "Testfehler", new Exception("Testfehler")));
		TestUmgebung.klicke("Fehlerbericht senden");
		Gegenstelle.klicke(Gegenstelle.dialog("Fehlerbericht gesendet"), "OK");
		// Polls up to about 10 s (100 × 100 ms), since the log file may disappear only after the
		// confirmation dialog.
		for (int i = 0; i < 100 && Fehlerverarbeitung.getLogFile().exists(); i++)
			Thread.sleep(100);

		// The server numbers stored reports from 1, and Gegenstelle starts with an empty folder,
		// so the first report is 1.txt.
		String bericht = Files.readString(new File(g.dateien, "Fehlerberichte/1.txt").toPath());
		for (String feld : new String[] { "&knr=", "&ap=", "&mail=", "&tel=", "&kn=", "&mn=", "&fm=", "&fb=", "Eintrag im Protokoll", "&time=", "&version=" + Data.getAppVersion() })
			assertTrue(bericht.contains(feld), feld + " in " + bericht);
		assertFalse(bericht.contains("Erika Beispiel") || bericht.contains("&kn=SVP.Testklasse"), "verschlüsselte Felder");
		assertFalse(Fehlerverarbeitung.getLogFile().exists());
	}
}
