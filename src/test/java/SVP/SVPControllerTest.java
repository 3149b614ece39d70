/*
 * Exercises the main-menu actions that work on all participants of a season: creating the season's
 * disciplines, creating the season's exams with a report of missing proofs, and starting the 2024
 * season from 2018. Each test creates its data, writes the "saison" setting and builds the main
 * window through hauptmenue. It then clicks buttons by caption, answers the dialogs that follow,
 * and checks the database with HQL. The environment starts once under this class's name, and every
 * window is disposed after each test so the next test's searches only find its own components.
 */
package SVP;

import static SVP.TestUmgebung.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.hibernate.Session;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import SVP.Datenquelle.BehinderungsKlasse;
import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Teilnehmer;
import SVP.Datenquelle.TeilnehmerManager;
import SVP.Helper.Formatter;
import SVP.Tools.SportabzeichenLogikTest;
import net.sf.jasperreports.view.JRViewer;

/** Aufträge des Hauptmenüs für alle Teilnehmer: Disziplinen und Prüfungen der Saison, Saison 2024 beginnen. */
public class SVPControllerTest {

	@BeforeAll
	public static void starten() throws Exception {
		TestUmgebung.starten("SVPControllerTest");
	}

	@AfterEach
	public void fensterSchliessen() throws Exception {
		// invokeAndWait runs the disposal on the event thread and blocks until it is done, so no
		// dialog from the finished test is still on screen when the next test starts searching.
		SwingUtilities.invokeAndWait(() -> {
			for (java.awt.Window w : java.awt.Window.getWindows())
				w.dispose();
		});
	}

	/**
	 * The raw result is cast to Long, so only count(*) queries may be passed; any other result
	 * type fails with a ClassCastException.
	 */
	private static long anzahl(String hql) throws Exception {
		return (Long) abfrage(hql);
	}

	private static void hauptmenue(String saison) throws Exception {
		// The setting is written before the controller is built, because the captions clicked
		// afterwards carry that season, for example "Disziplinen erstellen (2024)" after "2024".
		EinstellungenManager.set("saison", saison);
		SwingUtilities.invokeAndWait(SVPController::new);
	}

	@Test
	public void disziplinenDerSaisonFuerAlleTeilnehmerErstellen() throws Exception {
		Date geb = Formatter.parseShortDate("03.03.2016");
		TeilnehmerManager.teilnehmerAnlegen("Menue", "Kind", 0, "", "", geb, 'w', "", true, BehinderungsKlasse.NONE, 0, "", "");
		Teilnehmer t = TeilnehmerManager.getTeilnehmer("Kind", "Menue", geb);
		hauptmenue("2024");
		klicke("Disziplinen erstellen (2024)");
		String meldung = antworte(JOptionPane.OK_OPTION);
		// Counting only this participant's 2024 rows keeps the check independent of any other
		// participants in the database.
		long disziplinen = anzahl("SELECT count(*) FROM AbsolvierteDisziplin WHERE jahr=2024 AND teilnehmer.TNr=" + t.getTNr());
		assertTrue(disziplinen > 0);
		// The message must report exactly the number of rows counted, so the number shown and the
		// number stored are checked against each other.
		assertTrue(meldung.contains("Es wurden " + disziplinen + " Disziplinen"), meldung);
		// Zonenweitsprung (DNr 22) erhält vier Zwischenergebnisse
		assertEquals(4, anzahl("SELECT count(*) FROM ADZwischenErgebnis z WHERE z.absolvierteDisziplin.disziplin.DNr=22 AND z.absolvierteDisziplin.teilnehmer.TNr=" + t.getTNr()));
		// Ein zweiter Lauf legt nichts doppelt an
		klicke("Disziplinen erstellen (2024)");
		// A second run over the same participant must report 0 and leave the count unchanged, so
		// existing disciplines are skipped rather than added again.
		assertTrue(antworte(JOptionPane.OK_OPTION).contains("Es wurden 0 Disziplinen"));
		assertEquals(disziplinen, anzahl("SELECT count(*) FROM AbsolvierteDisziplin WHERE jahr=2024 AND teilnehmer.TNr=" + t.getTNr()));
	}

	@Test
	public void pruefungenDerSaisonErstellenUndBerichtDerFehlendenNachweise() throws Exception {
		// The two participants are built with the same arguments except the boolean, and only the
		// one with true is expected to end up with an exam.
		Teilnehmer schwimmer = SportabzeichenLogikTest.teilnehmer("Schwimmer", 1985, 2024, true, 2, 2, 2, 2);
		Teilnehmer ohne = SportabzeichenLogikTest.teilnehmer("OhneNachweis", 1985, 2024, false, 2, 2, 2, 2);
		hauptmenue("2024");
		klicke("Prüfungen erstellen (2024)");
		// Keine frühere Prüfung des Schwimmers nachtragen
		assertTrue(antworte(JOptionPane.NO_OPTION).contains("Schwimmer"));
		// Both this message and the earlier question are JOptionPanes, so the final one is picked
		// out by the word "angelegt" in its text.
		JOptionPane ende = warte(JOptionPane.class, p -> String.valueOf(p.getMessage()).contains("angelegt"));
		assertTrue(String.valueOf(ende.getMessage()).contains("Es wurden 1 Prüfungen angelegt"), String.valueOf(ende.getMessage()));
		assertTrue(String.valueOf(ende.getMessage()).contains("Bei 1 Teilnehmer"));
		antworte("Bericht anzeigen");
		warte(JRViewer.class, v -> true);
		// One 2024 exam is expected for the swimmer and none at all for the other participant.
		// Four of the swimmer's disciplines are expected to be linked to an exam.
		assertEquals(1, anzahl("SELECT count(*) FROM Pruefung WHERE PruefJahr=2024 AND abzArt.AbzArtNr=3 AND teilnehmer.TNr=" + schwimmer.getTNr()));
		assertEquals(0, anzahl("SELECT count(*) FROM Pruefung WHERE teilnehmer.TNr=" + ohne.getTNr()));
		assertEquals(4, anzahl("SELECT count(*) FROM AbsolvierteDisziplin WHERE pruefung IS NOT NULL AND teilnehmer.TNr=" + schwimmer.getTNr()));
	}

	@Test
	public void saison2024Beginnen() throws Exception {
		// Die Saison-Skripte bis 2024 laufen nacheinander; das von 2024 setzt die Einheit von DNr 60 auf 'min'
		Session s = HibernateUtil.getSessionFactory().openSession();
		s.beginTransaction();
		// The unit is reset in its own committed transaction before the season starts, so the
		// final check for 'min' can only pass if starting the season really ran the scripts.
		s.createSQLQuery("UPDATE Disziplin SET DEinheit='sek' WHERE DNr=60").executeUpdate();
		s.getTransaction().commit();
		s.close();
		// Season 2018 is set so that the menu offers "Saison 2024 beginnen". The YES answer
		// confirms the start, and the OK answer closes the success message whose text is checked.
		hauptmenue("2018");
		klicke("Saison 2024 beginnen");
		antworte(JOptionPane.YES_OPTION);
		assertEquals("Die Saison 2024 wurde begonnen!", antworte(JOptionPane.OK_OPTION));
		// After the start the menu shows the 2024 button and hides the start button, so the test
		// waits for the first and then checks that the second is no longer visible.
		warte(AbstractButton.class, b -> "Disziplinen erstellen (2024)".equals(b.getText()));
		assertFalse(finde(AbstractButton.class, b -> "Saison 2024 beginnen".equals(b.getText())).isVisible());
		assertEquals("2024", EinstellungenManager.get("saison"));
		assertEquals("min", abfrage("SELECT DEinheit FROM Disziplin WHERE DNr=60"));
	}
}
