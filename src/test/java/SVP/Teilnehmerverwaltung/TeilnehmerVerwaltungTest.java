/*
 * Drives the participant management window through its controller's handler methods, its view's
 * setters, and private dialog fields reached by reflection. TestUmgebung helpers click buttons and
 * answer option panes, and every test checks the outcome with HQL. The season is fixed to 2024
 * once per class. After each test all windows are closed and all participant data is deleted, so
 * each test starts with no participants. oeffnen builds the controller on the event thread.
 * Handlers that open a modal dialog are launched with starte so the test thread stays free to
 * answer it, while tue blocks until the action ends.
 */
package SVP.Teilnehmerverwaltung;

import static SVP.TestUmgebung.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.hibernate.Session;
import org.jdesktop.swingx.JXDatePicker;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import SVP.TestUmgebung;
import SVP.Datenquelle.BehinderungsKlasse;
import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.Familie;
import SVP.Datenquelle.Filter;
import SVP.Datenquelle.Gruppe;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Teilnehmer;
import SVP.Datenquelle.TeilnehmerManager;
import SVP.Helper.Formatter;
import SVP.Tools.SportabzeichenLogikTest;

/** Aufträge der Teilnehmerverwaltung, so ausgelöst wie von ihren Knöpfen, Tabellen und Dialogen. */
@Timeout(120)
public class TeilnehmerVerwaltungTest {

	/**
	 * Assigned by oeffnen on the event thread and null until it runs; the tests call the handlers
	 * on this instance directly.
	 */
	private TeilnehmerVerwaltungController c;
	private TeilnehmerVerwaltungView v;

	@BeforeAll
	public static void starten() throws Exception {
		TestUmgebung.starten("TeilnehmerVerwaltungTest");
		EinstellungenManager.set("saison", "2024");
	}

	/** Schließt die Fenster und löscht alle Teilnehmer, damit jeder Test unter der Grenze der Testlizenz beginnt. */
	@AfterEach
	public void aufraeumen() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
		Session s = HibernateUtil.getSessionFactory().openSession();
		s.beginTransaction();
		// The order avoids deleting rows that others still point at. The exams' link to a swimming
		// proof is cleared before the proofs go, intermediate results go before their disciplines,
		// and disciplines and link rows go before exams, groups, families and finally the
		// participants.
		for (String hql : new String[] { "UPDATE Pruefung SET nachweisSchwimmfertigkeit=null", "DELETE FROM NachweisSchwimmfertigkeit",
				"DELETE FROM ADZwischenErgebnis", "DELETE FROM AbsolvierteDisziplin", "DELETE FROM TeilnehmerVerbandsabzeichen",
				"DELETE FROM Pruefung", "DELETE FROM TeilnehmerFamilie", "DELETE FROM TeilnehmerGruppe", "DELETE FROM Familie",
				"DELETE FROM Gruppe", "DELETE FROM Teilnehmer" })
			s.createQuery(hql).executeUpdate();
		s.getTransaction().commit();
		s.close();
	}

	/** Öffnet die Teilnehmerverwaltung wie der Knopf im Hauptmenü; gewählt ist der erste Teilnehmer. */
	private void oeffnen() throws Exception {
		SwingUtilities.invokeAndWait(() -> c = new TeilnehmerVerwaltungController());
		// The view is looked up in a second event-thread task, after the task that ran the
		// constructor has finished.
		SwingUtilities.invokeAndWait(() -> v = finde(TeilnehmerVerwaltungView.class, x -> true));
	}

	private static Teilnehmer teilnehmer(String vorname, String gebDat, char geschl) throws Exception {
		Date geb = Formatter.parseShortDate(gebDat);
		// The surname is always "Muster". getTeilnehmer takes first name and surname in the
		// reverse order of the first two arguments of teilnehmerAnlegen.
		TeilnehmerManager.teilnehmerAnlegen("Muster", vorname, 0, "", "", geb, geschl, "", true, BehinderungsKlasse.NONE, 0, "", "");
		return TeilnehmerManager.getTeilnehmer(vorname, "Muster", geb);
	}

	private static long anzahl(String hql) throws Exception {
		return (Long) abfrage(hql);
	}

	private static Object feld(Object o, String name) throws Exception {
		// getDeclaredField does not search superclasses, so the named field must be declared in
		// the object's own class, or NoSuchFieldException is thrown.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Tippt wie der Anwender in ein Feld; sein Wert wird übernommen, wenn das nächste Feld den Fokus erhält. */
	private static void eingeben(Component feld, String text) throws Exception {
		tue(feld::requestFocusInWindow);
		// requestFocusInWindow only asks for focus, so focus is polled up to 50 times every 100
		// ms, about 5 s, before the assertion.
		for (int i = 0; i < 50 && !feld.isFocusOwner(); i++)
			Thread.sleep(100);
		assertTrue(feld.isFocusOwner());
		// With null only the focus moves, which the tests use on the OK button so that the field
		// before it is left. Non-null text assumes a JTextField because of the cast.
		if (text != null)
			tue(() -> ((JTextField) feld).setText(text));
	}

	/** Zeile der Disziplin in der Tabelle ihrer Gruppe auf dem Reiter "1. Disziplinen". */
	private static JTable disziplinenTabelle(String disziplin) throws Exception {
		// Each discipline group has its own table, so the search returns the table whose model
		// holds a row starting with the given name.
		return warte(JTable.class, t -> t.getModel() instanceof TableModelDisziplinen && zeile(t.getModel(), disziplin) >= 0);
	}

	private static int zeile(TableModel m, String disziplin) {
		// Column 0 is matched by prefix and the first match wins, so "Schwimmen" finds any row
		// starting with it; -1 means no row matched.
		for (int r = 0; r < m.getRowCount(); r++)
			if (String.valueOf(m.getValueAt(r, 0)).startsWith(disziplin))
				return r;
		return -1;
	}

	private static void ergebnis(String disziplin, String wert) throws Exception {
		TableModel m = disziplinenTabelle(disziplin).getModel();
		// Column 4 is the actual-value column; the string goes through the model's setValueAt as
		// an edited cell would, and tue waits until it is handled.
		tue(() -> m.setValueAt(wert, zeile(m, disziplin), 4));
	}

	/** Führt die Aktion im Ereignis-Thread aus und wartet höchstens 30 s auf ihr Ende. */
	private static void tue(Runnable aktion) throws Exception {
		starte(aktion).get(30, TimeUnit.SECONDS);
	}

	@Test
	public void neuerTeilnehmerBisZurGrenzeDerTestlizenz() throws Exception {
		// The loop from 'A' to 'I' creates nine participants, so the one entered in the dialog is
		// the tenth, which is still accepted; the eleventh is refused.
		for (char k = 'A'; k < 'J'; k++)
			teilnehmer("Vorhanden" + k, "01.01.1990", 'w');
		oeffnen();
		starte(c::btnTeilnehmerNeuClick);
		DialogTeilnehmerNeu d = warte(DialogTeilnehmerNeu.class, x -> true);
		tue(() -> {
			// Reflection throws checked exceptions that a Runnable cannot declare, so they are
			// wrapped in RuntimeException.
			try {
				((JTextField) feld(d, "txtVorname")).setText("Erika");
				((JTextField) feld(d, "txtNachname")).setText("Neu");
				((JXDatePicker) feld(d, "txtGebDat")).setDate(Formatter.parseShortDate("12.08.1964"));
				((JComboBox<?>) feld(d, "comboBoxGeschl")).setSelectedIndex(2);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		klicke("OK");
		// The count is read only after the dialog is disposed, waiting at most about 5 s, so the
		// save has finished first.
		for (int i = 0; i < 50 && d.isDisplayable(); i++)
			Thread.sleep(100);
		assertEquals(10, TeilnehmerManager.getTeilnehmerCount());
		assertEquals('w', TeilnehmerManager.getTeilnehmer("Erika", "Neu", Formatter.parseShortDate("12.08.1964")).getTGeschl());
		// Der elfte wird abgewiesen
		starte(c::btnTeilnehmerNeuClick);
		// At ten participants the handler shows a message containing "maximale Anzahl" instead of
		// the dialog, and the count stays at 10.
		assertTrue(antworte(JOptionPane.OK_OPTION).contains("maximale Anzahl"));
		assertEquals(10, TeilnehmerManager.getTeilnehmerCount());
	}

	@Test
	public void stammdatenAendernUndGeburtsjahrLoeschtAbhaengigeDaten() throws Exception {
		Teilnehmer t = SportabzeichenLogikTest.teilnehmer("Stamm", 1990, 2024, true, 2, 2, 2, 2);
		oeffnen();
		// Setting the view value and then calling the update handler stands in for the user
		// editing the field; tue waits, so the database can be read right after.
		tue(() -> {
			v.setAktNachname("Geaendert");
			c.txtNachnameUpdate();
		});
		assertEquals("Geaendert", abfrage("SELECT TName FROM Teilnehmer WHERE TNr=" + t.getTNr()));
		// Geschlecht ändern und ablehnen: nichts ändert sich
		starte(() -> {
			// Changing the gender asks for confirmation, so the handler is started without waiting
			// and the NO answer is given from the test thread; the stored gender stays 'm'.
			v.setAktGeschl('w');
			c.comboBoxGeschlechtUpdate();
		});
		antworte(JOptionPane.NO_OPTION);
		assertEquals("m", String.valueOf(abfrage("SELECT TGeschl FROM Teilnehmer WHERE TNr=" + t.getTNr())));
		// Geburtsjahr ändern und bestätigen: Disziplinen und Nachweise sind gelöscht
		starte(() -> {
			v.setAktGeboren(Formatter.parseShortDate("01.06.1991"));
			c.txtGebDatUpdate();
		});
		// The YES answer confirms the question about the birth date; the sleep gives the handler
		// time to save the date and delete the dependent disciplines and proofs.
		assertTrue(antworte(JOptionPane.YES_OPTION).contains("Geburtsdatum"));
		Thread.sleep(500);
		assertEquals(Formatter.parseShortDate("01.06.1991"), abfrage("SELECT TGebDat FROM Teilnehmer WHERE TNr=" + t.getTNr()));
		assertEquals(0, anzahl("SELECT count(*) FROM AbsolvierteDisziplin WHERE teilnehmer.TNr=" + t.getTNr()));
		assertEquals(0, anzahl("SELECT count(*) FROM NachweisSchwimmfertigkeit WHERE teilnehmer.TNr=" + t.getTNr()));
	}

	@Test
	public void teilnehmerLoeschen() throws Exception {
		Teilnehmer t = SportabzeichenLogikTest.teilnehmer("Weg", 1990, 2024, true, 1, 1, 1, 1);
		oeffnen();
		// The delete handler asks for confirmation. The whole AbsolvierteDisziplin table is
		// counted afterwards because this participant is the only one in the test.
		starte(c::btnTeilnehmerLoeschenClick);
		antworte(JOptionPane.YES_OPTION);
		Thread.sleep(500);
		assertEquals(0, anzahl("SELECT count(*) FROM Teilnehmer WHERE TNr=" + t.getTNr()));
		assertEquals(0, anzahl("SELECT count(*) FROM AbsolvierteDisziplin"));
	}

	@Test
	public void teilnehmerSuchenMitBegriffVorDemEndeDesLadens() throws Exception {
		teilnehmer("Anna", "01.01.1990", 'w');
		teilnehmer("Bernd", "01.01.1991", 'm');
		oeffnen();
		// eine andere Transaktion sperrt die Teilnehmer: der Suchdialog lädt noch, während getippt wird
		Session sperre = HibernateUtil.getSessionFactory().openSession();
		// The lock is taken in a separate session and released in finally, even if finding the
		// dialog fails, so the search dialog can finish loading after the text is typed.
		sperre.beginTransaction();
		DialogTeilnehmerSuchen d;
		try {
			sperre.createSQLQuery("LOCK TABLE Teilnehmer IN EXCLUSIVE MODE").executeUpdate();
			// The search button is found among the view's buttons by the name of its icon, which
			// must end in "search.png".
			AbstractButton suchen = finde(v, AbstractButton.class, b -> String.valueOf(b.getIcon()).endsWith("search.png"));
			starte(suchen::doClick);
			// The dialog is waited for until it is showing, not just created, before its query
			// field is filled.
			d = warte(DialogTeilnehmerSuchen.class, Component::isShowing);
			JTextField begriff = (JTextField) feld(d, "txtQuery");
			tue(() -> begriff.setText("bern"));
		} finally {
			sperre.getTransaction().commit();
			sperre.close();
		}
		JTable treffer = (JTable) feld(d, "tblResults");
		// The result table is polled for about 5 s until it holds exactly one row; "bern" must
		// find Bernd but not Anna, and column 1 holds the first name.
		for (int i = 0; i < 50 && treffer.getRowCount() != 1; i++)
			Thread.sleep(100);
		assertEquals(1, treffer.getRowCount());
		assertEquals("Bernd", treffer.getValueAt(0, 1));
	}

	@Test
	public void disziplinenEinesJahresErstellenUndLoeschen() throws Exception {
		Teilnehmer t = teilnehmer("Jahr", "05.05.1985", 'm');
		oeffnen();
		klicke("Disziplinen erstellen");
		// Waiting for the "3000 m Lauf" row makes sure the created disciplines are shown and
		// stored before they are counted.
		disziplinenTabelle("3000 m Lauf");
		long vorher = anzahl("SELECT count(*) FROM AbsolvierteDisziplin WHERE jahr=2024 AND teilnehmer.TNr=" + t.getTNr());
		assertTrue(vorher > 4);
		// Frage ohne Antwort geschlossen: nichts wird gelöscht
		klicke("Disziplinen löschen");
		// The question is closed without a YES or NO, and the count afterwards must equal the one
		// before.
		antworte(JOptionPane.CLOSED_OPTION);
		Thread.sleep(500);
		assertEquals(vorher, anzahl("SELECT count(*) FROM AbsolvierteDisziplin WHERE jahr=2024 AND teilnehmer.TNr=" + t.getTNr()));
		klicke("Disziplinen löschen");
		antworte(JOptionPane.YES_OPTION);
		Thread.sleep(500);
		assertEquals(0, anzahl("SELECT count(*) FROM AbsolvierteDisziplin WHERE teilnehmer.TNr=" + t.getTNr()));
	}

	@Test
	public void ergebnisseEintragenGebenPunkteUndSchwimmnachweis() throws Exception {
		Teilnehmer t = teilnehmer("Ergebnis", "05.05.1990", 'm');
		oeffnen();
		klicke("Disziplinen erstellen");
		ergebnis("3000 m Lauf", "15:00");
		ergebnis("Schwimmen", "20:00");
		// The entry "15:00" is stored as 15.0 with 2 points, and the swimming entry creates
		// exactly one swimming proof for this participant.
		assertEquals(2, abfrage("SELECT ADPunkte FROM AbsolvierteDisziplin WHERE disziplin.DNr=5 AND teilnehmer.TNr=" + t.getTNr()));
		assertEquals(15.0, abfrage("SELECT ADErgebnis FROM AbsolvierteDisziplin WHERE disziplin.DNr=5 AND teilnehmer.TNr=" + t.getTNr()));
		assertEquals(1, anzahl("SELECT count(*) FROM NachweisSchwimmfertigkeit WHERE absolvierteDisziplin.disziplin.DNr=7 AND teilnehmer.TNr=" + t.getTNr()));
		// Schwimmen leeren und erneut eintragen: wieder genau ein Nachweis
		TableModel schwimmen = disziplinenTabelle("Schwimmen").getModel();
		// Emptying the cell triggers a question containing "löschen". It is started without
		// waiting because the question blocks; YES removes the proof.
		starte(() -> schwimmen.setValueAt("", zeile(schwimmen, "Schwimmen"), 4));
		assertTrue(antworte(JOptionPane.YES_OPTION).contains("löschen"));
		Thread.sleep(500);
		assertEquals(0, anzahl("SELECT count(*) FROM NachweisSchwimmfertigkeit WHERE absolvierteDisziplin.disziplin.DNr=7 AND teilnehmer.TNr=" + t.getTNr()));
		ergebnis("Schwimmen", "20:00");
		assertEquals(1, anzahl("SELECT count(*) FROM NachweisSchwimmfertigkeit WHERE absolvierteDisziplin.disziplin.DNr=7 AND teilnehmer.TNr=" + t.getTNr()));
		// Ein schlechterer Wert wird nur nach Rückfrage übernommen
		TableModel m = disziplinenTabelle("3000 m Lauf").getModel();
		// After 15:00 the entry 17:00 triggers the question with "besserer Wert"; the NO answer
		// keeps the stored 15.0.
		starte(() -> m.setValueAt("17:00", zeile(m, "3000 m Lauf"), 4));
		assertTrue(antworte(JOptionPane.NO_OPTION).contains("besserer Wert"));
		assertEquals(15.0, abfrage("SELECT ADErgebnis FROM AbsolvierteDisziplin WHERE disziplin.DNr=5 AND teilnehmer.TNr=" + t.getTNr()));
	}

	@Test
	public void pruefungEintragenBearbeitenAltEintragenUndLoeschen() throws Exception {
		Teilnehmer t = SportabzeichenLogikTest.teilnehmer("Pruefling", 1990, 2024, true, 3, 3, 3, 3);
		oeffnen();
		// With four discipline values of 3 each, the created 2024 exam is expected to hold 12
		// points and the award "Gold".
		klicke("Prüfung eintragen");
		antworte(JOptionPane.NO_OPTION);
		Thread.sleep(500);
		assertEquals(12, abfrage("SELECT Punkte FROM Pruefung WHERE PruefJahr=2024 AND teilnehmer.TNr=" + t.getTNr()));
		assertEquals("Gold", abfrage("SELECT abzArt.AbzArtName FROM Pruefung WHERE PruefJahr=2024 AND teilnehmer.TNr=" + t.getTNr()));
		// Bearbeiten: Urkunde gedruckt
		JTable pruefungen = warte(JTable.class, x -> x.getModel() instanceof TableModelPruefungen && x.getRowCount() == 1);
		tue(() -> pruefungen.setRowSelectionInterval(0, 0));
		starte(c::btnPruefungBearbeitenClick);
		DialogPruefung d = warte(DialogPruefung.class, x -> true);
		tue(() -> {
			try {
				((AbstractButton) feld(d, "checkBoxUrkundeGedruckt")).doClick();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// Fokus durch die Anzahl: die bearbeitete Prüfung selbst gilt nicht als vorhanden
		eingeben((Component) feld(d, "txtPruefAnzahl"), null);
		// Moving focus to OK makes the count field lose focus before the click. The stored count
		// must still be 1 afterwards.
		eingeben((Component) feld(d, "btnOK"), null);
		klicke("OK");
		Thread.sleep(500);
		assertEquals(true, abfrage("SELECT urkundeGedruckt FROM Pruefung WHERE PruefJahr=2024 AND teilnehmer.TNr=" + t.getTNr()));
		assertEquals(1, abfrage("SELECT PruefAnzahl FROM Pruefung WHERE PruefJahr=2024 AND teilnehmer.TNr=" + t.getTNr()));
		// Eine frühere Prüfung nachtragen
		starte(c::btnAltePruefungEintragenClick);
		// The dialog is found by isShowing, since the earlier edit dialog may still exist but is
		// no longer shown.
		DialogPruefung alt = warte(DialogPruefung.class, x -> x.isShowing());
		// Each value is typed and then left by moving focus to the next field, which makes it
		// taken over: year 2020, 8 points, count 2, stored as "Silber".
		eingeben((Component) feld(alt, "txtPruefJahr"), "2020");
		eingeben((Component) feld(alt, "txtPunkte"), "8");
		eingeben((Component) feld(alt, "txtPruefAnzahl"), "2");
		eingeben((Component) feld(alt, "btnOK"), null);
		klicke("OK");
		Thread.sleep(500);
		assertEquals("Silber", abfrage("SELECT abzArt.AbzArtName FROM Pruefung WHERE PruefJahr=2020 AND teilnehmer.TNr=" + t.getTNr()));
		assertEquals(BehinderungsKlasse.NONE, abfrage("SELECT PBehinderungsKlasse FROM Pruefung WHERE PruefJahr=2020 AND teilnehmer.TNr=" + t.getTNr()));
		// Löschen der Prüfung 2024
		tue(() -> pruefungen.setRowSelectionInterval(zeile(pruefungen.getModel(), "2024"), zeile(pruefungen.getModel(), "2024")));
		starte(c::btnPruefungLoeschenClick);
		antworte(JOptionPane.YES_OPTION);
		Thread.sleep(500);
		assertEquals(0, anzahl("SELECT count(*) FROM Pruefung WHERE PruefJahr=2024"));
		// Deleting the exam also leaves no discipline linked to any exam.
		assertEquals(0, anzahl("SELECT count(*) FROM AbsolvierteDisziplin WHERE pruefung IS NOT NULL"));
	}

	@Test
	public void altePruefungUebernimmtBehinderungsklasseDesTeilnehmers() throws Exception {
		Date geb = Formatter.parseShortDate("01.06.1960");
		TeilnehmerManager.teilnehmerAnlegen("Muster", "Alt", 0, "", "", geb, 'm', "", true, BehinderungsKlasse.H_I, 60, "", "");
		Teilnehmer t = TeilnehmerManager.getTeilnehmer("Alt", "Muster", geb);
		oeffnen();
		starte(c::btnAltePruefungEintragenClick);
		DialogPruefung alt = warte(DialogPruefung.class, x -> x.isShowing());
		// The dialog for an older exam preselects the participant's own class, H_I, which is then
		// stored with the 2016 exam.
		assertEquals(BehinderungsKlasse.H_I, ((JComboBox<?>) feld(alt, "comboBoxBehinderungsKlasse")).getSelectedItem());
		eingeben((Component) feld(alt, "txtPruefJahr"), "2016");
		eingeben((Component) feld(alt, "txtPunkte"), "10");
		eingeben((Component) feld(alt, "txtPruefAnzahl"), "1");
		eingeben((Component) feld(alt, "btnOK"), null);
		klicke("OK");
		Thread.sleep(500);
		assertEquals(BehinderungsKlasse.H_I, abfrage("SELECT PBehinderungsKlasse FROM Pruefung WHERE PruefJahr=2016 AND teilnehmer.TNr=" + t.getTNr()));
	}

	@Test
	public void miniSportabzeichenNurWennEingeschaltet() throws Exception {
		Teilnehmer t = teilnehmer("Mini", "01.01.2019", 'w');
		// With the setting false, the shortcut handler only shows a message containing
		// "deaktiviert". With true, the YES answer creates one exam, whose type and award numbers
		// are checked.
		EinstellungenManager.set("MiniSpA", "false");
		oeffnen();
		starte(c::keyMiniSpAInvoked);
		assertTrue(antworte(JOptionPane.OK_OPTION).contains("deaktiviert"));
		EinstellungenManager.set("MiniSpA", "true");
		starte(c::keyMiniSpAInvoked);
		antworte(JOptionPane.YES_OPTION);
		Thread.sleep(500);
		assertEquals(4, abfrage("SELECT pruefArt.PruefArtNr FROM Pruefung WHERE teilnehmer.TNr=" + t.getTNr()));
		assertEquals(25, abfrage("SELECT abzArt.AbzArtNr FROM Pruefung WHERE teilnehmer.TNr=" + t.getTNr()));
	}

	@Test
	public void gruppeUndFamilieZuordnenUndEntfernen() throws Exception {
		Teilnehmer t = teilnehmer("Zuordnung", "01.01.2000", 'm');
		Gruppe g = new Gruppe();
		g.setGName("Lauftreff");
		Familie f = new Familie();
		f.setFName("Familie Muster");
		Session s = HibernateUtil.getSessionFactory().openSession();
		s.beginTransaction();
		s.save(g);
		s.save(f);
		s.getTransaction().commit();
		s.close();
		// The group and the family are saved directly in their own transaction, so they are the
		// only ones shown by the dialogs.
		oeffnen();
		starte(c::btnGruppenNeuClick);
		warte(DialogGruppen.class, x -> x.isShowing());
		// OK is pressed without changing anything in either dialog, and the participant is then
		// expected to belong to "Lauftreff" and "Familie Muster".
		klicke("OK");
		starte(c::btnFamilienNeuClick);
		warte(DialogFamilien.class, x -> x.isShowing());
		klicke("OK");
		Thread.sleep(500);
		assertEquals(1, anzahl("SELECT count(*) FROM Teilnehmer t JOIN t.gruppen g WHERE g.GName='Lauftreff' AND t.TNr=" + t.getTNr()));
		assertEquals(1, anzahl("SELECT count(*) FROM Teilnehmer t JOIN t.familien f WHERE f.FName='Familie Muster' AND t.TNr=" + t.getTNr()));
		// The group table is found by its model type while it holds the one assigned group, which
		// is selected before the delete handler runs.
		JTable gruppen = warte(JTable.class, x -> x.getModel() instanceof TableModelGruppen && x.getRowCount() == 1);
		tue(() -> gruppen.setRowSelectionInterval(0, 0));
		starte(c::btnGruppenLoeschenClick);
		antworte(JOptionPane.YES_OPTION);
		Thread.sleep(500);
		// After YES the participant has no group left at all, so the query does not filter by
		// group name.
		assertEquals(0, anzahl("SELECT count(*) FROM Teilnehmer t JOIN t.gruppen g WHERE t.TNr=" + t.getTNr()));
	}

	@Test
	public void schwimmnachweisErfassen() throws Exception {
		Teilnehmer t = teilnehmer("Schwimmer", "01.01.1980", 'm');
		oeffnen();
		starte(c::btnNachweisNeuClick);
		DialogNachweisSchwimmfertigkeit d = warte(DialogNachweisSchwimmfertigkeit.class, x -> x.isShowing());
		// The 15-minute option and a date are set on the event thread; the stored proof type must
		// read "15 min Dauerschwimmen".
		tue(() -> {
			try {
				((AbstractButton) feld(d, "rdbtnMinDauerschwimmen")).doClick();
				((JXDatePicker) feld(d, "datePicker")).setDate(Formatter.parseShortDate("10.07.2024"));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		klicke("OK");
		Thread.sleep(500);
		assertEquals("15 min Dauerschwimmen", abfrage("SELECT Typ FROM NachweisSchwimmfertigkeit WHERE teilnehmer.TNr=" + t.getTNr()));
	}

	@Test
	public void selektionBestellungUndNotizen() throws Exception {
		Teilnehmer t = teilnehmer("Notiz", "01.01.1970", 'w');
		oeffnen();
		// so lang, wie die Felder es zulassen
		String selektion = "K".repeat(100), strasse = "S".repeat(150);
		// All four updates run in one event-thread task and tue waits for it, so reloading by
		// number afterwards reads the stored values.
		tue(() -> {
			v.setAktSelektion(selektion);
			c.txtSelektionUpdate();
			v.setAktStrasse(strasse);
			c.txtStrasseUpdate();
			v.setAktMemo("Knie schonen");
			c.txtMemoUpdate();
			v.setAktUrkundeBestellen(false);
			c.comboBoxBestelltUrkundeUpdate();
		});
		Teilnehmer neu = TeilnehmerManager.getTeilnehmer(t.getTNr());
		assertEquals(selektion, neu.getTSelektion());
		assertEquals(strasse, neu.getTStrasse());
		assertEquals("Knie schonen", neu.getTMemo());
		assertEquals(false, neu.isBestelltUrkunde());
	}
	@Test
	public void filterAnlegenAnwendenUndLoeschen() throws Exception {
		teilnehmer("Anna", "01.01.1990", 'w');
		teilnehmer("Bernd", "01.01.1990", 'm');
		oeffnen();
		// The new filter is named "Frauen" and limited to women, so afterwards the participant
		// list must hold only Anna.
		starte(() -> c.btnFilterNeuClick());
		DialogFilter d = warte(DialogFilter.class, x -> x.isShowing());
		tue(() -> {
			try {
				((JTextField) feld(d, "txtName")).setText("Frauen");
				((AbstractButton) feld(d, "rdbtnWeiblich")).doClick();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		klicke("OK");
		// The participant list is told apart from other combo boxes by its items being Teilnehmer
		// objects.
		JComboBox<?> liste = warte(JComboBox.class, x -> x.getItemCount() == 1 && x.getItemAt(0) instanceof Teilnehmer);
		assertEquals("Anna", ((Teilnehmer) liste.getItemAt(0)).getTVorname());
		assertEquals(1, anzahl("SELECT count(*) FROM Filter WHERE fName='Frauen'"));
		// "Del." wählt wieder den Standardfilter (leerer Name): alle Teilnehmer
		klicke("Del.");
		warte(JComboBox.class, x -> x.getItemCount() == 2 && x.getItemAt(0) instanceof Teilnehmer);
		// The filter entity is read directly from the database and passed to the delete handler,
		// which asks for confirmation before removing it.
		Filter f = (Filter) abfrage("FROM Filter WHERE fName='Frauen'");
		starte(() -> c.btnFilterLoeschenClick(f));
		antworte(JOptionPane.YES_OPTION);
		warte(JComboBox.class, x -> x.getItemCount() == 2 && x.getItemAt(0) instanceof Teilnehmer);
		assertEquals(0, anzahl("SELECT count(*) FROM Filter WHERE fName='Frauen'"));
	}

	/** Wählt im Dialog des Knopfs "Ändern" (Gruppe 1) das Abzeichen, dessen Name so beginnt, und bestätigt mit OK. */
	private void verbandsabzeichenAendern(String abzeichenName) throws Exception {
		starte(c::btnVerbandsabzeichenAendern1Click);
		DialogVerbandsabzeichen d = warte(DialogVerbandsabzeichen.class, x -> x.isShowing());
		// The date and the selection are set in one event-thread task before OK is clicked.
		tue(() -> {
			try {
				((JXDatePicker) feld(d, "datePicker")).setDate(Formatter.parseShortDate("01.07.2024"));
				JComboBox<?> abzeichen = (JComboBox<?>) feld(d, "comboBox");
				// Every item starting with the given name is selected in turn, so the last match
				// wins; with no match the selection stays as it was.
				for (int i = 0; i < abzeichen.getItemCount(); i++)
					if (String.valueOf(abzeichen.getItemAt(i)).startsWith(abzeichenName))
						abzeichen.setSelectedIndex(i);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		klicke("OK");
		// The dialog must be disposed, waiting at most about 5 s, and an extra 500 ms lets the
		// save finish before the callers check the database.
		for (int i = 0; i < 50 && d.isDisplayable(); i++)
			Thread.sleep(100);
		Thread.sleep(500);
	}

	@Test
	public void verbandsabzeichenEintragenAendernUndLoeschen() throws Exception {
		Teilnehmer t = teilnehmer("Retter", "01.01.1985", 'm');
		oeffnen();
		verbandsabzeichenAendern("Deutscher Rettungsschwimmpass");
		// The award is stored for season 2024 under discipline group 1, the group whose "Ändern"
		// button the helper uses.
		assertEquals(1, anzahl("SELECT count(*) FROM TeilnehmerVerbandsabzeichen WHERE jahr=2024 AND disziplinengruppe.DGNr=1 AND teilnehmer.TNr=" + t.getTNr()));
		// Das Abzeichen erfordert die Schwimmfertigkeit und gilt daher als Nachweis
		assertEquals("Deutscher Rettungsschwimmpass", abfrage("SELECT Typ FROM NachweisSchwimmfertigkeit WHERE teilnehmer.TNr=" + t.getTNr()));
		// Erneut "Ändern" und unverändert OK: das vorhandene Abzeichen ist vorgewählt und bleibt samt Nachweis
		starte(c::btnVerbandsabzeichenAendern1Click);
		DialogVerbandsabzeichen d = warte(DialogVerbandsabzeichen.class, x -> x.isShowing());
		// The award saved before must be preselected when the dialog opens again.
		assertTrue(String.valueOf(((JComboBox<?>) feld(d, "comboBox")).getSelectedItem()).startsWith("Deutscher Rettungsschwimmpass"));
		klicke("OK");
		for (int i = 0; i < 50 && d.isDisplayable(); i++)
			Thread.sleep(100);
		// Pressing OK without a change keeps the award name and its swimming proof as they were.
		assertEquals("Deutscher Rettungsschwimmpass", abfrage("SELECT AName FROM TeilnehmerVerbandsabzeichen WHERE teilnehmer.TNr=" + t.getTNr()));
		assertEquals("Deutscher Rettungsschwimmpass", abfrage("SELECT Typ FROM NachweisSchwimmfertigkeit WHERE teilnehmer.TNr=" + t.getTNr()));
		// "Ändern" auf ein Abzeichen ohne Schwimmfertigkeit ersetzt es samt Nachweis
		verbandsabzeichenAendern("Deutsches Triathlonabzeichen");
		// Switching to an award without swimming ability replaces the record and removes the
		// proof, as the count of 0 shows.
		assertEquals("Deutsches Triathlonabzeichen", abfrage("SELECT AName FROM TeilnehmerVerbandsabzeichen WHERE teilnehmer.TNr=" + t.getTNr()));
		assertEquals(0, anzahl("SELECT count(*) FROM NachweisSchwimmfertigkeit WHERE teilnehmer.TNr=" + t.getTNr()));
		// After YES both the award and the proof are gone.
		starte(c::btnVerbandsabzeichen1LoeschenClick);
		antworte(JOptionPane.YES_OPTION);
		Thread.sleep(500);
		assertEquals(0, anzahl("SELECT count(*) FROM TeilnehmerVerbandsabzeichen WHERE teilnehmer.TNr=" + t.getTNr()));
		assertEquals(0, anzahl("SELECT count(*) FROM NachweisSchwimmfertigkeit WHERE teilnehmer.TNr=" + t.getTNr()));
	}
	/** Eine neue Behinderungsklasse löscht die Disziplinen der Saison; "Disziplinen erstellen" legt die der neuen Klasse an. */
	@Test
	public void behinderungsklasseAendernErneuertDieDisziplinenDerSaison() throws Exception {
		// The change of class asks a question containing "Behinderungsklasse"; YES deletes this
		// participant's 2024 disciplines.
		Teilnehmer t = SportabzeichenLogikTest.teilnehmer("Klassenwechsel", 1972, 2024, true, 1, 1, 1, 1);
		oeffnen();
		starte(() -> {
			v.setAktBehinderungsKlasse(BehinderungsKlasse.H_I);
			c.comboBoxBehinderungsKlasseUpdate();
		});
		assertTrue(antworte(JOptionPane.YES_OPTION).contains("Behinderungsklasse"));
		Thread.sleep(500);
		assertEquals(0, anzahl("SELECT count(*) FROM AbsolvierteDisziplin WHERE jahr=2024 AND teilnehmer.TNr=" + t.getTNr()));
		// After recreating, the shot put discipline (DNr 13) is expected to hold the target value
		// 1.6 for the new class.
		klicke("Disziplinen erstellen");
		disziplinenTabelle("Kugelstoßen");
		assertEquals(1.6, abfrage("SELECT sollwert1 FROM AbsolvierteDisziplin WHERE disziplin.DNr=13 AND teilnehmer.TNr=" + t.getTNr()));
	}

	/** Nach einer neuen Behinderungsklasse, einem anderen Teilnehmer und zurück bleibt die neue Klasse, auch bei der nächsten Änderung. */
	@Test
	public void behinderungsklasseBleibtNachTeilnehmerwechsel() throws Exception {
		Teilnehmer t = teilnehmer("Anton", "01.01.1980", 'm');
		teilnehmer("Berta", "01.01.1981", 'w');
		oeffnen();
		starte(() -> {
			v.setAktBehinderungsKlasse(BehinderungsKlasse.H_I);
			c.comboBoxBehinderungsKlasseUpdate();
		});
		antworte(JOptionPane.YES_OPTION);
		Thread.sleep(500);
		// Selecting the second participant and then the first again reloads the first into the
		// view, which must still show H_I.
		JComboBox<?> auswahl = (JComboBox<?>) feld(v, "comboBoxTeilnehmer");
		tue(() -> auswahl.setSelectedIndex(1));
		tue(() -> auswahl.setSelectedIndex(0));
		assertEquals(BehinderungsKlasse.H_I, v.getAktBehinderungsKlasse());
		JTextField telefon = (JTextField) feld(v, "txtTelefon");
		// A later, unrelated update of the phone number saves the participant again, and the
		// stored class must still be H_I.
		tue(() -> {
			telefon.setText("0123");
			c.txtTelefonUpdate();
		});
		assertEquals(BehinderungsKlasse.H_I, abfrage("SELECT TBehinderungsKlasse FROM Teilnehmer WHERE TNr=" + t.getTNr()));
	}

	@Test
	public void kontextmenueBeiBehinderungsklasseSetztSollwerteZurueck() throws Exception {
		Date geb = Formatter.parseShortDate("01.06.1972");
		// The participant starts with class H_I, because the target value in column 1 can only be
		// edited with a class set.
		TeilnehmerManager.teilnehmerAnlegen("Muster", "Klasse", 0, "", "", geb, 'm', "", true, BehinderungsKlasse.H_I, 0, "", "");
		Teilnehmer t = TeilnehmerManager.getTeilnehmer("Klasse", "Muster", geb);
		oeffnen();
		klicke("Disziplinen erstellen");
		JTable tabelle = disziplinenTabelle("Kugelstoßen");
		int r = zeile(tabelle.getModel(), "Kugelstoßen");
		// Angepasster Sollwert (nur bei Behinderungsklasse editierbar)
		tue(() -> tabelle.getModel().setValueAt("1,5", r, 1));
		// The entry "1,5" uses a decimal comma and is stored as 1.5.
		String sollwert = "SELECT sollwert1 FROM AbsolvierteDisziplin WHERE disziplin.DNr=13 AND teilnehmer.TNr=" + t.getTNr();
		assertEquals(1.5, abfrage(sollwert));
		// Rechtsklick auf die Zeile öffnet das Kontextmenü
		java.awt.Rectangle zelle = tabelle.getCellRect(r, 0, true);
		// A synthetic right-button release 5 px inside the row's first cell is sent straight to
		// the table, so no real mouse is needed to open the context menu.
		tue(() -> tabelle.dispatchEvent(new MouseEvent(tabelle, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, zelle.x + 5,
				zelle.y + 5, 1, false, MouseEvent.BUTTON3)));
		JMenuItem zuruecksetzen = warte(JMenuItem.class, m -> "Sollwerte zurücksetzen".equals(m.getText()));
		// Resetting asks for confirmation; after YES the stored target value is back at 1.6.
		starte(zuruecksetzen::doClick);
		antworte(JOptionPane.YES_OPTION);
		Thread.sleep(500);
		assertEquals(1.6, abfrage(sollwert));
	}
	@Test
	public void zonenweitsprungMitMehrerenVersuchenImDialog() throws Exception {
		Teilnehmer t = teilnehmer("Zone", "01.03.2016", 'm');
		oeffnen();
		klicke("Disziplinen erstellen");
		JTable tabelle = disziplinenTabelle("Zonenweitsprung");
		int r = zeile(tabelle.getModel(), "Zonenweitsprung");
		// Doppelklick in "Ist-Wert" öffnet den Dialog der Versuche
		starte(() -> tabelle.editCellAt(r, 4));
		// editCellAt on column 4 opens the dialog for several attempts, and the test waits until
		// it is showing.
		SVP.Helper.DialogMultiErg d = warte(SVP.Helper.DialogMultiErg.class, x -> x.isShowing());
		eingeben((Component) feld(d, "txtP1"), "4");
		eingeben((Component) feld(d, "txtP2"), "5");
		eingeben((Component) feld(d, "txtP3"), "3");
		// Enter is sent through Robot as a real key press to the focused last field, which closes
		// the dialog.
		java.awt.Robot robot = new java.awt.Robot();
		robot.keyPress(java.awt.event.KeyEvent.VK_ENTER);
		robot.keyRelease(java.awt.event.KeyEvent.VK_ENTER);
		for (int i = 0; i < 50 && d.isDisplayable(); i++)
			Thread.sleep(100);
		// The table may still be editing after the dialog closes; stopping the edit hands the
		// value to the model.
		tue(() -> {
			if (tabelle.isEditing())
				tabelle.getCellEditor().stopCellEditing();
		});
		Thread.sleep(500);
		String ad = "FROM AbsolvierteDisziplin WHERE disziplin.DNr=22 AND teilnehmer.TNr=" + t.getTNr();
		// The stored result 12.0 equals 4 + 5 + 3, the sum of the three attempts. The intermediate
		// result with order 1 holds 5.0, the second value typed.
		assertEquals(12.0, abfrage("SELECT ADErgebnis " + ad));
		assertEquals(5.0, abfrage("SELECT z.ZwErgebnis FROM ADZwischenErgebnis z WHERE z.Reihenfolge=1 AND z.absolvierteDisziplin.disziplin.DNr=22 AND z.absolvierteDisziplin.teilnehmer.TNr=" + t.getTNr()));
	}
}
