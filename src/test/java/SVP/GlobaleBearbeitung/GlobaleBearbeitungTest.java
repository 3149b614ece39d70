/*
 * Runs the bulk-edit actions in a fixed order (@Order) the way the action button does. panel
 * selects an action in the list and waits for its panel, and ausfuehren calls aktionAusfuehren on
 * its own thread while laufe answers the modal dialogs and file choosers in turn. HQL queries then
 * check the database. Every test shares the one view and the data from @BeforeAll, and later tests
 * build on earlier ones: the exams entered in test 3 are changed in 4, exported in 5 and deleted
 * in 8. laufe and datei are also used by other test classes.
 */
package SVP.GlobaleBearbeitung;

import static SVP.TestUmgebung.hql;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.hibernate.Session;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import SVP.TestUmgebung;
import SVP.Datenquelle.AbsolvierteDisziplin;
import SVP.Datenquelle.BehinderungsKlasse;
import SVP.Datenquelle.Disziplin;
import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.Gruppe;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Teilnehmer;
import SVP.Datenquelle.TeilnehmerManager;
import SVP.Helper.ProgressDialog;
import SVP.Tools.Data;

/** Die Aktionen der Globalen Bearbeitung, wie die Aktionsschaltfläche sie ausführt. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class GlobaleBearbeitungTest {

	static GlobaleBearbeitungView view;

	@BeforeAll
	static void starten() throws Exception {
		TestUmgebung.starten("globale");
		// The season is set to the current year, so queries on Data.AKT_JAHR match the records
		// written below.
		EinstellungenManager.set("saison", Integer.toString(Data.AKT_JAHR));
		SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
		TeilnehmerManager.teilnehmerAnlegen("Alt", "Anna", 12345, "Weg 1", "Ort", df.parse("01.02.1980"), 'w', "", true, BehinderungsKlasse.NONE, 0, "", "");
		TeilnehmerManager.teilnehmerAnlegen("Bach", "Bernd", 12345, "Weg 2", "Ort", df.parse("03.04.1990"), 'm', "", true, BehinderungsKlasse.NONE, 0, "", "");
		Session s = HibernateUtil.getSessionFactory().openSession();
		s.beginTransaction();
		Gruppe g = new Gruppe();
		g.setGName("Klasse 5a");
		s.save(g);
		s.getTransaction().commit();
		s.close();
		SwingUtilities.invokeAndWait(() -> view = new GlobaleBearbeitungView());
		// Polls for at most 30 s until the view has a filter before any test uses it.
		for (int i = 0; i < 300 && view.getFilter() == null; i++)
			Thread.sleep(100);
	}

	@AfterAll
	static void schliessen() {
		view.dispose();
	}

	/** Führt die Aktion aus wie die Aktionsschaltfläche (eigener Thread) und beantwortet die Dialoge der Reihe nach. */
	static void ausfuehren(AktionsPanel p, Object[] daten, Object... antworten) throws Exception {
		// The modal progress dialog with range 0 to 100 is only handed to the action as its
		// progress target.
		ProgressDialog pd = new ProgressDialog(view, "", true, 0, 100);
		laufe(() -> p.aktionAusfuehren(daten, pd), antworten);
	}

	/** Lässt den Auftrag in einem eigenen Thread laufen; Texte sind Knöpfe der folgenden modalen Dialoge, Dateien werden im Dateidialog gewählt. */
	public static void laufe(Runnable auftrag, Object... antworten) throws Exception {
		// The job runs on its own thread so the test thread stays free to answer the modal dialogs
		// it opens.
		Thread t = new Thread(auftrag);
		t.start();
		for (Object a : antworten) {
			// A File goes to the file chooser and anything else is cast to String as a button
			// label, so any other type throws ClassCastException.
			if (a instanceof File)
				datei((File) a);
			else {
				JDialog d;
				try {
					d = TestUmgebung.warte(JDialog.class, x -> x.isModal() && knopf(x, (String) a) != null);
				} catch (AssertionError e) {
					// Rethrows warte's failure with the titles and texts of every open dialog, so
					// the message shows which dialog appeared instead.
					throw new AssertionError("Kein Dialog mit '" + a + "'; offen:" + offen());
				}
				// JOptionPane setzt seinen Wert beim Anzeigen zurück: erst danach klicken
				Thread.sleep(200);
				// Lets queued event-thread work run before the click.
				SwingUtilities.invokeAndWait(() -> {});
				// invokeLater keeps the test thread from waiting on a click that opens another
				// modal dialog, since that dialog would hold up an invokeAndWait until it closes.
				SwingUtilities.invokeLater(knopf(d, (String) a)::doClick);
				// Waits at most 100 × 50 ms for the dialog to close before the next answer.
				for (int i = 0; i < 100 && d.isShowing(); i++)
					Thread.sleep(50);
			}
		}
		// Waits at most 30 s for the job; the failure message is built only if the thread is still
		// running.
		t.join(30000);
		assertFalse(t.isAlive(), () -> "Auftrag beendet; offen:" + offen());
	}

	static String offen() {
		StringBuilder sb = new StringBuilder();
		for (java.awt.Window w : java.awt.Window.getWindows())
			if (w.isShowing() && w instanceof JDialog)
				sb.append("\n").append(((JDialog) w).getTitle()).append(": ").append(TestUmgebung.texte(w));
		return sb.toString();
	}

	/** Wählt die Datei im nächsten Dateidialog. */
	public static void datei(File f) throws Exception {
		// Takes whichever chooser appears first, selects and approves on the event thread, then
		// waits at most 5 s for it to close.
		JFileChooser fc = TestUmgebung.warte(JFileChooser.class, x -> true);
		SwingUtilities.invokeAndWait(() -> {
			fc.setSelectedFile(f);
			fc.approveSelection();
		});
		for (int i = 0; i < 100 && fc.isShowing(); i++)
			Thread.sleep(50);
	}

	static AbstractButton knopf(java.awt.Container p, String text) {
		return TestUmgebung.finde(p, AbstractButton.class, b -> b.getText().equals(text));
	}

	/** Die beiden Teilnehmer Alt und Bach, wie die Tabelle sie liefert. */
	static Object[] teilnehmer() {
		// matches needs the whole surname, so participants added later, such as Cramer, are left
		// out. Sorting by surname makes index 0 Alt and index 1 Bach.
		return TeilnehmerManager.listTeilnehmer().stream().filter(t -> t.getTName().matches("Alt|Bach")).sorted((a, b) -> a.getTName().compareTo(b.getTName())).toArray();
	}

	/** Wählt die Aktion in der Liste wie ein Mausklick und liefert ihr Panel, sobald es im Fenster steht. */
	static AktionsPanel panel(Aktionen a, Class<?> klasse) throws Exception {
		// The action list is recognised by holding one entry per Aktionen value. The panel must
		// have exactly the given class, and subclasses do not match.
		JList<?> liste = TestUmgebung.finde(view, JList.class, l -> l.getModel().getSize() == Aktionen.values().length);
		SwingUtilities.invokeAndWait(() -> {
			liste.setValueIsAdjusting(true);
			liste.setSelectedValue(a, false);
			liste.setValueIsAdjusting(false);
		});
		return TestUmgebung.warte(AktionsPanel.class, p -> p.isShowing() && p.getClass() == klasse);
	}


	@Test
	@Order(1)
	public void gruppeZuordnenUndLoeschen() throws Exception {
		AktionsPanel p = panel(Aktionen.GruppeZuordnenLoeschen, TeilnehmerGruppePanel.class);
		knopf(p, "löschen").doClick();
		// After this click the caption names assigning, and the run below adds both participants
		// to the group.
		assertEquals("Teilnehmer der Gruppe 'Klasse 5a' zuordnen", p.getCaption());
		ausfuehren(p, teilnehmer(), "OK");
		assertEquals(2, hql("FROM TeilnehmerGruppe WHERE GNr=(SELECT GNr FROM Gruppe WHERE GName='Klasse 5a')").size());
		// This click switches the run to the other mode: acting on Alt alone leaves only Bach's
		// assignment, so the count drops from 2 to 1.
		knopf(p, "zuordnen").doClick();
		ausfuehren(p, new Object[] { teilnehmer()[0] }, "OK");
		assertEquals(1, hql("FROM TeilnehmerGruppe WHERE GNr=(SELECT GNr FROM Gruppe WHERE GName='Klasse 5a')").size());
	}

	@Test
	@Order(2)
	public void statusAktivUndSelektionLeeren() throws Exception {
		Session s = HibernateUtil.getSessionFactory().openSession();
		s.beginTransaction();
		// Marks every participant so the clear action below has something to remove.
		s.createQuery("UPDATE Teilnehmer SET TSelektion='x'").executeUpdate();
		s.getTransaction().commit();
		s.close();
		AktionsPanel p = panel(Aktionen.StatusAktivitaetAendern, StatusAktivitaetPanel.class);
		assertEquals("Teilnehmer auf 'aktiv' setzen", p.getCaption());
		assertTrue(knopf(p, "aktiv").isSelected());
		// With "aktiv" preselected and then clicked, the run leaves neither Alt nor Bach active;
		// after "inaktiv" is clicked, both end up active again.
		knopf(p, "aktiv").doClick();
		ausfuehren(p, teilnehmer(), "OK");
		assertEquals(0, hql("FROM Teilnehmer WHERE TAktiv=? AND TName IN ('Alt', 'Bach')", true).size());
		knopf(p, "inaktiv").doClick();
		ausfuehren(p, teilnehmer(), "OK");
		assertEquals(2, hql("FROM Teilnehmer WHERE TAktiv=? AND TName IN ('Alt', 'Bach')", true).size());

		ausfuehren(panel(Aktionen.SelektionLeeren, SelektionLeerenPanel.class), teilnehmer(), "OK");
		assertEquals(0, hql("FROM Teilnehmer WHERE TSelektion='x'").size());
	}

	@Test
	@Order(3)
	public void nachweisUndPruefungenEintragen() throws Exception {
		// Bestandene Disziplinen in allen vier Gruppen als Grundlage der Prüfung
		Session s = HibernateUtil.getSessionFactory().openSession();
		s.beginTransaction();
		// Gives Alt and Bach one passed discipline with 3 points in each discipline group 1 to 4
		// for the current year, taking the first discipline each group query returns.
		for (Object t : teilnehmer())
			for (int g = 1; g <= 4; g++) {
				AbsolvierteDisziplin ad = new AbsolvierteDisziplin();
				ad.setTeilnehmer((Teilnehmer) t);
				ad.setDisziplin((Disziplin) s.createQuery("FROM Disziplin WHERE disziplinengruppe.DGNr=" + g).setMaxResults(1).uniqueResult());
				ad.setJahr(Data.AKT_JAHR);
				ad.setADPunkte(3);
				ad.setADGeschafft(true);
				s.save(ad);
			}
		s.getTransaction().commit();
		s.close();
		AktionsPanel p = panel(Aktionen.NachweisSchwimmfertigkeitAnlegen, NachweisSchwimmfertigkeitAnlegenPanel.class);
		// 50 m ohne Zeitlimit zählt nur unter 12 Jahren
		ausfuehren(p, teilnehmer(), "Ja", "OK", "OK");
		// Both participants are at least 12, so the default type creates no record.
		assertTrue(hql("FROM NachweisSchwimmfertigkeit").isEmpty());
		TestUmgebung.finde(p, JComboBox.class, x -> true).setSelectedItem("15 min Dauerschwimmen");
		ausfuehren(p, teilnehmer(), "Ja", "OK", "OK");
		assertEquals(2, hql("FROM NachweisSchwimmfertigkeit WHERE Typ='15 min Dauerschwimmen'").size());

		ausfuehren(panel(Aktionen.PruefungenEintragen, PruefungenEintragenPanel.class), teilnehmer(), "Nein", "Nein", "OK");
		assertEquals(2, hql("FROM Pruefung WHERE PruefJahr=" + Data.AKT_JAHR).size());
	}

	@Test
	@Order(4)
	public void pruefungsstatusAendern() throws Exception {
		ausfuehren(panel(Aktionen.BuchungAendern, BuchungAendernPanel.class), teilnehmer(), "OK");
		assertEquals(2, hql("FROM Pruefung WHERE PGebucht=?", true).size());

		AktionsPanel p = panel(Aktionen.UrkundenstatusAendern, UrkundenstatusAendernPanel.class);
		knopf(p, "nicht gedruckt").doClick();
		ausfuehren(p, teilnehmer(), "OK");
		assertEquals(2, hql("FROM Pruefung WHERE urkundeGedruckt=?", true).size());

		p = panel(Aktionen.BestelloptionenAendern, BestelloptionenAendernPanel.class);
		// setSelected sets the check boxes without firing an action; the action reads them while
		// it runs.
		knopf(p, "Abzeichen bestellen").setSelected(true);
		knopf(p, "Urkunde bestellen").setSelected(false);
		ausfuehren(p, teilnehmer(), "OK");
		assertEquals(2, hql("FROM Pruefung WHERE bestelltAbzeichen=? AND bestelltUrkunde=?", true, false).size());

		ausfuehren(panel(Aktionen.ExportImportStatusAendern, ExportImportStatusAendernPanel.class), teilnehmer(), "OK");
		assertEquals(2, hql("FROM Pruefung WHERE Exportiert=? AND Importiert=?", true, true).size());
	}

	@Test
	@Order(5)
	public void teilnehmerUndPruefungenExportieren() throws Exception {
		AktionsPanel p = panel(Aktionen.TeilnehmerExportieren, TeilnehmerExportierenPanel.class);
		File txt = new File(TestUmgebung.daten, "liste");
		// The chooser gets "liste" without an extension, and the action writes liste.txt.
		ausfuehren(p, teilnehmer(), txt, "OK");
		List<String> zeilen = Files.readAllLines(new File(TestUmgebung.daten, "liste.txt").toPath(), Charset.defaultCharset());
		assertEquals("Nachname\tVorname\tStraße\tPLZ\tOrt\tGeboren\tGeschlecht\tTelefon\tEmail\tSelektion", zeilen.get(0));
		assertTrue(zeilen.get(2).startsWith("Bach\tBernd\tWeg 2\t12345\tOrt\t"), zeilen.get(2));
		for (String[] format : new String[][] { { "Exceldatei", "xls" }, { "Exceldatei (ab Version 2007)", "xlsx" } }) {
			knopf(p, format[0]).setSelected(true);
			ausfuehren(p, teilnehmer(), new File(TestUmgebung.daten, "liste"), "OK");
			try (Workbook wb = WorkbookFactory.create(new File(TestUmgebung.daten, "liste." + format[1]))) {
				// Row 2 is Bach's in both Excel formats, and the postcode is stored as a text
				// cell.
				Row r = wb.getSheetAt(0).getRow(2);
				assertEquals("Bach", r.getCell(0).getStringCellValue());
				assertEquals("12345", r.getCell(3).getStringCellValue());
			}
		}

		p = panel(Aktionen.TeilnehmerPruefungenExportieren, TeilnehmerPruefungenExportierenPanel.class);
		ausfuehren(p, teilnehmer(), new File(TestUmgebung.daten, "pruefungen"), "OK");
		zeilen = Files.readAllLines(new File(TestUmgebung.daten, "pruefungen.txt").toPath(), Charset.defaultCharset());
		// Header plus one line for each of the two participants.
		assertEquals(3, zeilen.size());
		assertTrue(zeilen.get(2).startsWith("Bach\tBernd\t") && zeilen.get(2).endsWith("\t" + Data.AKT_JAHR), zeilen.get(2));
		knopf(p, "Naumann-Programm").setSelected(true);
		ausfuehren(p, teilnehmer(), new File(TestUmgebung.daten, "naumann"), "OK");
		// Only the Naumann file is read as Cp1252, and it is checked just for more than two lines
		// and a line containing Bach.
		zeilen = Files.readAllLines(new File(TestUmgebung.daten, "naumann.csv").toPath(), Charset.forName("Cp1252"));
		assertTrue(zeilen.size() > 2 && zeilen.stream().anyMatch(z -> z.contains("Bach")), String.join("\n", zeilen));
	}

	@Test
	@Order(6)
	public void teilnehmerImportierenMitDuplikatUndBericht() throws Exception {
		File txt = new File(TestUmgebung.daten, "import.txt");
		// Cramer is new and brings the new group "Schwimmer"; Anna Alt already exists and differs
		// only in the postcode 99999.
		Files.write(txt.toPath(), ("Name;Geboren;Geschlecht;Gruppe;Plz\nCramer, Carla;05.06.2010;w;Schwimmer;50667\n"
				+ "Alt, Anna;01.02.1980;w;Schwimmer;99999\n").getBytes("Windows-1252"));
		AktionsPanel p = panel(Aktionen.TeilnehmerImportieren, TeilnehmerImportierenPanel.class);
		// Anna Alt gibt es schon mit anderer Plz: Duplikatdialog, neue Daten übernehmen
		Thread t = new Thread(() -> {
			try {
				TestUmgebung.warte(AbstractButton.class, b -> "Neue Daten übernehmen".equals(b.getText()));
				TestUmgebung.klicke("Neue Daten übernehmen");
				Thread.sleep(300);
				TestUmgebung.klicke("OK");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		t.start();
		// The import works on a file alone, so no participants are passed.
		ausfuehren(p, null, txt, "Import-Bericht anzeigen");
		t.join(10000);
		assertEquals(1, hql("FROM Teilnehmer WHERE TName='Cramer' AND TPlz=50667").size());
		assertEquals(1, hql("FROM Teilnehmer WHERE TName='Alt' AND TPlz=99999").size());
		assertEquals(1, hql("FROM Gruppe WHERE GName='Schwimmer'").size());
		TestUmgebung.warte(net.sf.jasperreports.view.JRViewer.class, x -> true);
		// die eigene Excel-Ausgabe (Geburtsdatum als Datumszelle) dient nach dem Löschen wieder als Import
		AktionsPanel export = panel(Aktionen.TeilnehmerExportieren, TeilnehmerExportierenPanel.class);
		knopf(export, "Exceldatei (ab Version 2007)").setSelected(true);
		ausfuehren(export, hql("FROM Teilnehmer WHERE TName='Cramer'").toArray(), new File(TestUmgebung.daten, "cramer"), "OK");
		// Löschen: ein ohne Antwort geschlossenes Fenster löscht niemanden
		AktionsPanel loeschen = panel(Aktionen.TeilnehmerLoeschen, TeilnehmerLoeschenPanel.class);
		Object[] cramer = hql("FROM Teilnehmer WHERE TName='Cramer'").toArray();
		// Runs without laufe, so the question can be closed without pressing any button.
		Thread t2 = new Thread(() -> loeschen.aktionAusfuehren(cramer, new ProgressDialog(view, "", true, 0, 100)));
		t2.start();
		// The closed question must have asked about deleting, and the count of 1 below shows that
		// Cramer was kept.
		assertTrue(TestUmgebung.antworte(JOptionPane.CLOSED_OPTION).contains("löschen?"));
		t2.join(30000);
		assertEquals(1, hql("FROM Teilnehmer WHERE TName='Cramer'").size());
		ausfuehren(loeschen, cramer, "Ja", "OK");
		assertTrue(hql("FROM Teilnehmer WHERE TName='Cramer'").isEmpty());
		// Importing the file exported above must bring Cramer back with the same birth date,
		// stored as a date cell.
		ausfuehren(p, null, new File(TestUmgebung.daten, "cramer.xlsx"), "OK");
		assertEquals(1, hql("FROM Teilnehmer WHERE TName='Cramer' AND TGebDat=?", new SimpleDateFormat("dd.MM.yyyy").parse("05.06.2010")).size());

		// Excel: die Spalten werden am Kopf erkannt, fehlt "Geschlecht", bricht der Import ab
		File xlsx = new File(TestUmgebung.daten, "import.xlsx");
		try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(xlsx)) {
			Row r = wb.createSheet().createRow(0);
			r.createCell(0).setCellValue("Vorname");
			r.createCell(1).setCellValue("Nachname");
			r.createCell(2).setCellValue("Geboren");
			r = wb.getSheetAt(0).createRow(1);
			r.createCell(0).setCellValue("Dora");
			r.createCell(1).setCellValue("Dach");
			r.createCell(2).setCellValue("07.08.2011");
			wb.write(out);
		}
		// Without a "Geschlecht" column, two OK dialogs end the import and Dora Dach is not
		// created.
		ausfuehren(p, null, xlsx, "OK", "OK");
		assertTrue(hql("FROM Teilnehmer WHERE TName='Dach'").isEmpty());
	}

	@Test
	@Order(7)
	public void gesamtExportUndImportFuerDieTestversionGesperrt() throws Exception {
		for (Aktionen a : new Aktionen[] { Aktionen.TeilnehmerPruefungenUebungenExportieren, Aktionen.TeilnehmerPruefungenUebungenImportieren }) {
			// Each whole export or import action is taken straight from getPanel; in the test
			// version a single OK ends it before any file chooser opens.
			ausfuehren(a.getPanel(view), teilnehmer(), "OK");
			assertNull(TestUmgebung.finde(JFileChooser.class, x -> true));
		}
	}

	@Test
	@Order(8)
	public void pruefungenUndDisziplinenLoeschen() throws Exception {
		// Deletes only Bach's exam (index 1), so Alt's exam for the current year remains.
		ausfuehren(panel(Aktionen.PruefungenLoeschen, PruefungenLoeschenPanel.class), new Object[] { teilnehmer()[1] }, "Ja", "OK");
		assertEquals(1, hql("FROM Pruefung WHERE PruefJahr=" + Data.AKT_JAHR).size());

		// With no participants passed, every discipline result of the current year is deleted.
		ausfuehren(panel(Aktionen.DisziplinenLoeschen, DisziplinenLoeschenPanel.class), null, "Ja", "OK");
		assertTrue(hql("FROM AbsolvierteDisziplin WHERE Jahr=" + Data.AKT_JAHR).isEmpty());
	}

	@Test
	@Order(9)
	public void filterZuruecksetzenZeigtWiederAlleTeilnehmer() throws Exception {
		// Shows an action panel first, and the participant table is then looked up in the view.
		panel(Aktionen.TeilnehmerExportieren, TeilnehmerExportierenPanel.class);
		JTable tabelle = TestUmgebung.finde(view, JTable.class, t -> t.getModel() instanceof TableModelTeilnehmer);
		int alle = hql("FROM Teilnehmer").size();
		TestUmgebung.klicke("männlich");
		SwingUtilities.invokeAndWait(() -> {});
		// Bach is the only male participant left, so the male filter shows exactly one row.
		assertEquals(1, tabelle.getRowCount());
		TestUmgebung.klicke("<html><div align=center>Filter<p>zurücksetzen</div></html>");
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals(alle, tabelle.getRowCount());
	}
}
