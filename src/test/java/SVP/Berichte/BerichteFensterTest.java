/*
 * Drives the report window of a running application against one shared data set built in fenster,
 * and checks what reports and their follow-up dialogs do. Most tests start report work on a
 * separate thread, where the call blocks on modal dialogs, then answer those dialogs with
 * BerichtTestDaten.antworte and read the finished report back from the viewer with
 * BerichtTestDaten.angezeigt. Because all tests share the database, the settings and the window,
 * tests that change bookings, certificate flags, presets or correction widths set them back or to
 * zero before they end.
 */
package SVP.Berichte;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.hibernate.Session;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import SVP.TestUmgebung;
import SVP.Datenquelle.BehinderungsKlasse;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Pruefer;
import SVP.Datenquelle.Pruefung;
import SVP.Datenquelle.Teilnehmer;
import SVP.Datenquelle.TeilnehmerManager;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.FilterKriterien;
import SVP.Helper.ImagePanel;
import SVP.Helper.ProgressDialog;
import SVP.PruefGebTabellarisch.PruefGebTabellarischView;
import SVP.Teilnehmerverwaltung.DialogTeilnehmerBerichte;
import SVP.Tools.Data;
import SVP.Tools.SportabzeichenLogik;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRMapArrayDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * Die Aufträge der Berichtsfenster: Vorbelegung, Nachfragen nach dem Druck, Korrektur,
 * Drucker einrichten, Teilnehmer-Berichte und die Berichte anderer Fenster (Anzeige im Viewer).
 */
public class BerichteFensterTest {

	/**
	 * The full HTML text of the report button, passed to klicke in place of a plain label; both
	 * the participant dialog and the tabular fee window use it.
	 */
	private static final String BERICHT_ERSTELLEN = "<html><div align=center>Bericht<p>erstellen</div></html>";

	@BeforeAll
	public static void fenster() throws Exception {
		// Builds the participants, exams and examiner once for every test in this class.
		BerichtTestDaten.anlegen("BerichteFensterTest");
		Data.setREPORT_VIEWER(2);
		// The report window is created on the event thread and stays open for all tests; waehle
		// and klicke find their components in it.
		SwingUtilities.invokeAndWait(BerichteController::new);
	}

	/** Wählt im Berichtsfenster Berichtsart und Bericht wie mit der Maus. */
	private static void waehle(Berichte b) throws Exception {
		// Waits until the category list is shown and filled, recognising it by the type of its
		// first entry.
		JList<?> kat = TestUmgebung.warte(JList.class, l -> l.getModel().getSize() > 0 && l.getModel().getElementAt(0) instanceof BerichtsKategorien);
		// The first category whose reports contain b; get throws if b belongs to none.
		BerichtsKategorien k = Arrays.stream(BerichtsKategorien.values()).filter(x -> Arrays.asList(x.getBerichte()).contains(b)).findFirst().get();
		SwingUtilities.invokeAndWait(() -> {
			// Selecting while adjusting and then clearing the flag gives listeners a last event
			// with valueIsAdjusting false, as a mouse release does, so a listener that skips
			// adjusting events still reacts.
			kat.setValueIsAdjusting(true);
			kat.setSelectedValue(k, false);
			kat.setValueIsAdjusting(false);
		});
		// The report list is looked up without waiting, after the category change has run on the
		// event thread.
		JList<?> ber = TestUmgebung.finde(JList.class, l -> l.getModel().getSize() > 0 && l.getModel().getElementAt(0) instanceof Berichte);
		SwingUtilities.invokeAndWait(() -> ber.setSelectedValue(b, false));
	}

	@Test
	public void vorbelegungUeberstehtNeustart() throws Exception {
		waehle(Berichte.Teilnehmerliste);
		TestUmgebung.klicke("nur weiblich");
		TestUmgebung.klicke("Als Vorbelegung speichern");
		BerichtTestDaten.antworte("OK");
		// Writing, dropping the in-memory settings and reading again proves the preset was stored
		// in the file and not only kept in memory.
		Data.writeSettings();
		Data.setXmlSettings(null);
		Data.readSettings();
		// The gender filter is stored as the character 'w'.
		assertEquals('w', Data.getXmlSettings().getBerichteVorbelegungen().get(Berichte.Teilnehmerliste).get(FilterKriterien.Geschlecht));
		// Switching to another report and back makes the window load the saved preset again, so
		// the radio button must show it.
		waehle(Berichte.TeilnehmerlisteQuer);
		waehle(Berichte.Teilnehmerliste);
		assertTrue(TestUmgebung.finde(JRadioButton.class, r -> "nur weiblich".equals(r.getText())).isSelected());
		TestUmgebung.klicke("Vorbelegung zurücksetzen");
		BerichtTestDaten.antworte("OK");
		Data.writeSettings();
		Data.readSettings();
		// After the reset, writing and reading back leaves no preset entry for this report.
		assertNull(Data.getXmlSettings().getBerichteVorbelegungen().get(Berichte.Teilnehmerliste));
	}

	/** "erfüllt" bei den Prüfungsbedingungen bleibt in der Vorbelegung; nicht mehr vorhandene Gruppen fallen aus ihr heraus. */
	@Test
	public void vorbelegungPruefungsbedingungenUndGeloeschteGruppen() throws Exception {
		waehle(Berichte.ErledigteGruppen);
		TestUmgebung.klicke("erfüllt");
		TestUmgebung.klicke("Als Vorbelegung speichern");
		BerichtTestDaten.antworte("OK");
		waehle(Berichte.Teilnehmerliste);
		waehle(Berichte.ErledigteGruppen);
		assertTrue(TestUmgebung.finde(JRadioButton.class, r -> "erfüllt".equals(r.getText())).isSelected());
		// ODER mit den Gruppen 4 und 9, die es nicht mehr gibt: übrig bleibt der Filtertyp
		Data.getXmlSettings().getBerichteVorbelegungen().get(Berichte.ErledigteGruppen).put(FilterKriterien.Gruppierung, "1/4/9");
		// The value was written straight into the in-memory preset; reselecting the report makes
		// the window read it and store it back without the missing groups.
		waehle(Berichte.Teilnehmerliste);
		waehle(Berichte.ErledigteGruppen);
		assertEquals("1", Data.getXmlSettings().getBerichteVorbelegungen().get(Berichte.ErledigteGruppen).get(FilterKriterien.Gruppierung));
		TestUmgebung.klicke("Vorbelegung zurücksetzen");
		BerichtTestDaten.antworte("OK");
	}

	@Test
	public void nachDemDruckPruefungenVerbuchenUndUrkundenMarkieren() throws Exception {
		// Each pass starts with all exams unbooked, lets the report book them, and unbooks them
		// again at the end.
		for (Berichte b : new Berichte[] { Berichte.GruppenPruefberichtOriginal, Berichte.PruefkarteNachbildungA4 }) {
			HashMap<FilterKriterien, Object> f = BerichtTestDaten.filter(b);
			f.put(FilterKriterien.Status, false);
			// erstellePDF blocks on its dialogs, so it runs on its own thread while this one
			// answers them.
			new Thread(() -> b.erstellePDF(f, null, true)).start();
			assertTrue(BerichtTestDaten.texte(BerichtTestDaten.angezeigt()).contains("Beispiel"));
			// Yes accepts the question asked after the report is shown, and OK closes the message
			// that follows; only then are the bookings checked.
			BerichtTestDaten.antworte("Ja");
			BerichtTestDaten.antworte("OK");
			assertTrue(pruefungen().stream().allMatch(Pruefung::getPGebucht));
			// Unbooks every exam so the next report in the loop, and later tests, start from the
			// same state.
			aendern("UPDATE Pruefung SET PGebucht=:f");
		}
		HashMap<FilterKriterien, Object> f = BerichtTestDaten.filter(Berichte.UrkundenA5);
		f.put(FilterKriterien.UrkundenStatus, false);
		new Thread(() -> Berichte.UrkundenA5.erstellePDF(f, null, true)).start();
		// This report shows a dialog before the viewer opens, which must be answered first.
		BerichtTestDaten.antworte("OK");
		assertTrue(BerichtTestDaten.texte(BerichtTestDaten.angezeigt()).contains("U-Paul"));
		BerichtTestDaten.antworte("Ja");
		BerichtTestDaten.antworte("OK");
		assertTrue(pruefungen().stream().allMatch(Pruefung::isUrkundeGedruckt));
		// Resets the printed flag on every exam for the other tests.
		aendern("UPDATE Pruefung SET urkundeGedruckt=:f");
	}

	@SuppressWarnings("unchecked")
	private static List<Pruefung> pruefungen() {
		// Reads all exams in a fresh session, so the flags written by the report code are seen as
		// stored in the database.
		Session s = HibernateUtil.getSessionFactory().openSession();
		List<Pruefung> l = s.createQuery("FROM Pruefung").list();
		s.close();
		return l;
	}

	private static void aendern(String hql) {
		Session s = HibernateUtil.getSessionFactory().openSession();
		s.beginTransaction();
		// Bulk HQL update with :f bound to false; the query text must use the parameter name f.
		s.createQuery(hql).setParameter("f", false).executeUpdate();
		s.getTransaction().commit();
		s.close();
	}

	@Test
	public void pdfSpeichernSchreibtDieSeiten() throws Exception {
		File pdf = new File(TestUmgebung.daten, "teilnehmerliste.pdf");
		Berichte.Teilnehmerliste.saveAsFile(null, BerichtTestDaten.filter(Berichte.Teilnehmerliste), new ProgressDialog(null, "", false, 0, 100), pdf);
		// ISO-8859-1 maps every byte to one character, so the binary file decodes without error
		// and the first four bytes are compared unchanged against the %PDF header.
		assertTrue(new String(java.nio.file.Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
	}

	/** Korrekturbreite 7 mm verschiebt die Felder der Urkunde um 20 Einheiten; 13 und 14 werden ebenso übersetzt. */
	@Test
	public void korrekturVerschiebtDieFelder() throws Exception {
		Berichte[] berichte = { Berichte.UrkundenA5, Berichte.GruppenPruefberichtOriginal, Berichte.PruefkarteOriginalA4 };
		for (Berichte b : berichte) {
			waehle(b);
			korrektur("7");
		}
		assertArrayEquals(new int[] { 7, 7, 7 }, new int[] { Data.getBERICHT_13_X(), Data.getBERICHT_14_X(), Data.getBERICHT_23_X() });
		// x position of the name on page one with the 7 mm correction; filling UrkundenA5 needs
		// its dialog answered with OK.
		int verschoben = xVon(BerichtTestDaten.fuellen(Berichte.UrkundenA5, BerichtTestDaten.filter(Berichte.UrkundenA5), "OK"), "Paul Beispiel");
		// This report is filled with no dialog answers and only checked for content.
		assertTrue(BerichtTestDaten.texte(BerichtTestDaten.fuellen(Berichte.PruefkarteOriginalA4, BerichtTestDaten.filter(Berichte.PruefkarteOriginalA4))).contains("Beispiel"));
		for (Berichte b : berichte) {
			waehle(b);
			// Sets the width back to 0, which leaves the stored settings at zero for later tests.
			korrektur("0");
		}
		int ohne = xVon(BerichtTestDaten.fuellen(Berichte.UrkundenA5, BerichtTestDaten.filter(Berichte.UrkundenA5), "OK"), "Paul Beispiel");
		// Example: a name at x 100 without correction must be at x 120 with it.
		assertEquals(ohne + 20, verschoben);
	}

	/** Trägt die Korrekturbreite ein (oberes der beiden mm-Felder) und klickt "Übernehmen". */
	private static void korrektur(String breite) throws Exception {
		List<JTextField> felder = new ArrayList<>();
		// ArrayList.add returns true, so the predicate is always false and never matches; it only
		// collects each enabled ten-column field the search tests.
		TestUmgebung.finde(JTextField.class, t -> t.isEnabled() && t.getColumns() == 10 && !felder.add(t));
		// Sorted by screen height, so index 0 is the upper field.
		felder.sort(Comparator.comparingInt(t -> t.getLocationOnScreen().y));
		SwingUtilities.invokeAndWait(() -> felder.get(0).setText(breite));
		TestUmgebung.klicke("Übernehmen");
		// antworte returns the dialog's texts, which must report success.
		assertTrue(BerichtTestDaten.antworte("OK").contains("erfolgreich übernommen"));
		Thread.sleep(500);
	}

	private static int xVon(JasperPrint p, String text) {
		// Looks only at the first page and at text elements whose full text equals the given text.
		for (JRPrintElement e : p.getPages().get(0).getElements())
			if (e instanceof JRPrintText && text.equals(((JRPrintText) e).getFullText()))
				return e.getX();
		// Fails the test, naming the text that was not found.
		throw new AssertionError(text);
	}

	@Test
	public void druckerEinrichtenZeigtBildUndTestdruck() throws Exception {
		TestUmgebung.klicke("Drucker einrichten");
		JDialog d = TestUmgebung.warte(JDialog.class, x -> "Drucker einrichten".equals(x.getTitle()));
		ImagePanel bild = TestUmgebung.finde(d, ImagePanel.class, x -> true);
		// The image is a private field, read by reflection to see that the setup dialog loaded
		// one.
		Field img = ImagePanel.class.getDeclaredField("img");
		img.setAccessible(true);
		assertNotNull(img.get(bild));
		TestUmgebung.klicke("Testseite drucken");
		JasperPrint p = BerichtTestDaten.angezeigt();
		// The test print must be exactly one page.
		assertEquals(1, p.getPages().size());
		assertTrue(BerichtTestDaten.texte(p).contains("Testdruck"));
		SwingUtilities.invokeAndWait(d::dispose);
	}

	/** Teilnehmerverwaltung → Berichte: jeder Bericht des Dialogs nur für Max Mustermann. */
	@Test
	public void teilnehmerBerichteFuerEinenTeilnehmer() throws Exception {
		Teilnehmer max = TeilnehmerManager.listTeilnehmer().stream().filter(t -> t.getTVorname().equals("Max")).findFirst().get();
		// Created on a separate thread so this one can go on to find and drive the dialog.
		new Thread(() -> new DialogTeilnehmerBerichte(null, max)).start();
		JDialog d = TestUmgebung.warte(JDialog.class, x -> "Teilnehmer-Berichte".equals(x.getTitle()));
		for (String bericht : new String[] { "Trainingsliste", "Trainigsliste (DIN A4, quer)", "Ergebnisliste (DIN A5)", "Urkunden", "Urkunden (Rückseite)",
				"Prüfkarte (Original-Nachbildung)", "Prüfkarte 'Original-Papier' (DIN A4)", "Historische Ergebnisse", "Prüfkarte (Vordruck)",
				"Prüfkarte (Vordruck, Nachbildung)" }) {
			// The two blank-form cards get the previous year picked in the dialog's year box
			// before they are created.
			if (bericht.startsWith("Prüfkarte (Vordruck"))
				SwingUtilities.invokeAndWait(() -> TestUmgebung.finde(d, JComboBox.class, x -> true).setSelectedItem(BerichtTestDaten.JAHR - 1));
			TestUmgebung.klicke(bericht);
			TestUmgebung.klicke(BERICHT_ERSTELLEN);
			// Only the certificate report asks a question before it is shown.
			if (bericht.equals("Urkunden"))
				BerichtTestDaten.antworte("OK");
			String t = BerichtTestDaten.texte(BerichtTestDaten.angezeigt());
			// Erika shares the surname Mustermann, so only the absence of Beispiel shows that
			// other participants were left out; the message carries the report name and its text.
			assertTrue(t.contains("Max") && t.contains("Mustermann") && !t.contains("Beispiel"), bericht + ": " + t);
		}
		SwingUtilities.invokeAndWait(d::dispose);
	}

	/** Fehlerdialog, Prüfungsgebühr (tabellarisch) und Prüfungen erstellen zeigen ihre Berichte an. */
	@Test
	public void berichteAndererFenster() throws Exception {
		// The error dialog opens on its own thread; its print button leads to a report in the
		// viewer.
		new Thread(() -> Fehlerverarbeitung.showErrorDialog(null, "SVP.Test", "test", "Testfehler im Bericht", new Exception("Ursache"))).start();
		TestUmgebung.klicke("Fehlerbericht drucken");
		assertTrue(BerichtTestDaten.texte(BerichtTestDaten.angezeigt()).contains("Testfehler im Bericht"));
		// The error dialog is found by the start of its title and closed on the event thread.
		SwingUtilities.invokeAndWait(() -> TestUmgebung.finde(JDialog.class, x -> x.getTitle().startsWith("Ein unbekannter Fehler")).dispose());

		SwingUtilities.invokeAndWait(PruefGebTabellarischView::new);
		TestUmgebung.klicke(BERICHT_ERSTELLEN);
		String t = BerichtTestDaten.texte(BerichtTestDaten.angezeigt());
		// Names appear as surname, comma, first name.
		assertTrue(t.contains("Mustermann, Max") && t.contains("Beispiel, Paul"), t);
		SwingUtilities.invokeAndWait(() -> TestUmgebung.finde(PruefGebTabellarischView.class, x -> true).dispose());

		// ohne Schwimmnachweis (Gruppe 3: Laufen) entsteht keine Prüfung, die Zusammenfassung nennt ihn
		TeilnehmerManager.teilnehmerAnlegen("Ohne", "Nachweis", 12345, "", "", new SimpleDateFormat("dd.MM.yyyy").parse("01.01.1980"), 'm', "", true,
				BehinderungsKlasse.NONE, 0, "", "");
		Session s = HibernateUtil.getSessionFactory().openSession();
		s.beginTransaction();
		Teilnehmer ohne = TeilnehmerManager.getTeilnehmer(s, "Nachweis", "Ohne", new SimpleDateFormat("dd.MM.yyyy").parse("01.01.1980"));
		// Only group three differs from the standard DNR choices (17 instead of 18), so this
		// participant's group-three result is not the 25 m swim the others have.
		BerichtTestDaten.ergebnisseEintragen(s, ohne, (Pruefer) s.createQuery("FROM Pruefer").list().get(0), new int[] { 5, 13, 17, 21 }, BerichtTestDaten.JAHR);
		s.getTransaction().commit();
		s.close();
		// erstellePruefungen runs for this one participant on its own thread and ends with a
		// summary dialog.
		new Thread(() -> SportabzeichenLogik.erstellePruefungen(null, new ProgressDialog(null, "", false, 0, 100), List.of(ohne), BerichtTestDaten.JAHR)).start();
		BerichtTestDaten.antworte("Bericht anzeigen");
		assertTrue(BerichtTestDaten.texte(BerichtTestDaten.angezeigt()).contains("Ohne, Nachweis"));
	}

	/** Import-Bericht und Sollwerte-Protokoll mit den Feldern, die ihre Fenster übergeben. */
	@Test
	public void importBerichtUndSollwerteProtokoll() throws Exception {
		// Each case holds the compiled report name followed by the four field names its window
		// passes.
		String[][] faelle = { { "ImportBericht", "Typ", "Name", "Aktion", "Bemerkung" }, { "SollwerteAktualisierenProtokoll", "teilnehmer", "gebdat", "objekt", "aktion" } };
		for (String[] fall : faelle) {
			HashMap<String, Object> zeile = new HashMap<>();
			// Field i gets the value W1 to W4, so each value shows which field it filled.
			for (int i = 1; i < 5; i++)
				zeile.put(fall[i], "W" + i);
			JasperReport report = (JasperReport) JRLoader.loadObject(new File(Data.getPATH() + "/berichte/" + fall[0] + ".jasper"));
			// Two rows, the filled map and an empty one; no parameters are passed.
			String t = BerichtTestDaten.texte(JasperFillManager.fillReport(report, null, new JRMapArrayDataSource(new Object[] { zeile, new HashMap<>() })));
			// Each of the four values must appear in the filled text.
			for (int i = 1; i < 5; i++)
				assertTrue(t.contains("W" + i), t);
		}
	}
}
