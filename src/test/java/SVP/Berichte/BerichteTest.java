/*
 * Fills each report of the report window through its data collector, using the filter built by
 * filter, and checks the texts, page counts, images and Excel sheets that result. daten runs once
 * before all tests. It creates the shared data and adds results for Paul in an earlier season,
 * which berichteOhneJahresauswahlZeigenDieSaison depends on. Tests that change database rows or
 * the season setting put them back in finally blocks, so the other tests still see the data daten
 * created. Wherever a report or export opens a dialog, it runs on its own thread while the test
 * thread answers the dialog.
 */
package SVP.Berichte;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.hibernate.Session;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.EnumSource;

import SVP.TestUmgebung;
import SVP.Datenquelle.AbsolvierteDisziplin;
import SVP.Datenquelle.BehinderungsKlasse;
import SVP.Datenquelle.DisziplinZusatzWrapper;
import SVP.Datenquelle.DisziplinenManager;
import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.Familie;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Pruefer;
import SVP.Datenquelle.Teilnehmer;
import SVP.Helper.FilterKriterien;
import SVP.Helper.ProgressDialog;
import SVP.Helper.VordruckSelectionPanel;
import SVP.Tools.Data;
import SVP.Tools.SportabzeichenLogik;
import net.sf.jasperreports.engine.JRPrintImage;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

/**
 * Die Berichte des Berichtsfensters, gefüllt über ihre Sammler mit dem Filter, den das Fenster
 * ohne Änderung erstellt (Disziplin: Hochsprung), und ihre Excel-Exporte.
 */
public class BerichteTest {

	/** eine frühere Saison, in der nur Paul (darin 49 Jahre alt) Ergebnisse hat */
	private static final int SAISON = BerichtTestDaten.JAHR - 2;

	@BeforeAll
	public static void daten() throws Exception {
		// Builds the shared data under the name BerichteTest, then enters Paul's results for
		// SAISON in one committed transaction. Both uniqueResult calls need their query to match
		// at most one row.
		BerichtTestDaten.anlegen("BerichteTest");
		Session s = HibernateUtil.getSessionFactory().openSession();
		s.beginTransaction();
		Teilnehmer paul = (Teilnehmer) s.createQuery("FROM Teilnehmer WHERE TVorname='Paul'").uniqueResult();
		BerichtTestDaten.ergebnisseEintragen(s, paul, (Pruefer) s.createQuery("FROM Pruefer").uniqueResult(), new int[] { 5, 13, 18, 21 }, SAISON);
		s.getTransaction().commit();
		s.close();
	}

	/**
	 * Starts from the window's default filter and narrows it. Any report whose filter has a
	 * discipline entry gets discipline 21 alone. Protokoll also gets one protocol row and the
	 * title that protokollUndTestdruck searches for.
	 */
	private static HashMap<FilterKriterien, Object> filter(Berichte b) {
		HashMap<FilterKriterien, Object> f = BerichtTestDaten.filter(b);
		if (f.containsKey(FilterKriterien.Disziplinen))
			f.put(FilterKriterien.Disziplinen, new Object[] { DisziplinenManager.get(21) });
		if (b == Berichte.Protokoll) {
			// These strings are what protokollUndTestdruck and the Protokoll Excel export look
			// for.
			f.put(FilterKriterien.ProtokollDaten, new String[][] { { "Mustermann, Max", "importiert", "neu angelegt" } });
			f.put(FilterKriterien.ProtokollTitel, "Importprotokoll");
		}
		return f;
	}

	/**
	 * Ein Wert je Bericht und die Seitenzahl, wo der Sammler eine Seite je Teilnehmer oder
	 * Familie erwartet (0: beliebig); dann steht der Name auf jeder Seite als ein Text (Mail).
	 */
	@ParameterizedTest(name = "{0}")
	@CsvSource(delimiter = ';', value = { "EinzelneDisziplinen; 1,25; 0", "EinzelneDisziplinen22; 1,25; 0", "HochsprungQuer; 1,45; 0",
			"GesamtuebersichtSchwimmen; 18,5; 0", "Gesamtuebersicht12Spalten; 1,45; 0", "TrainigslisteTeilnehmerA5AufA4; 1,45 m; 3",
			"TrainigslisteTeilnehmerA5; 1,45 m; 3", "TrainigslisteTeilnehmerQuer; 1,45 m; 3", "ErledigteGruppen; Schwimmn; 0",
			"ErgebnisListen; 17:20 min; 0", "ErgebnisListenTeilnehmerA5; 8,0 m; 3", "ErgebnisListenTeilnehmerA5AufA4; 8,0 m; 3",
			"HistorischeErgebnisse; 1,45; 0", "Teilnehmerliste; U-Paul; 0", "TeilnehmerlisteQuer; U-Paul; 0",
			"BestenlisteNachAlter; 18,5 sek; 0", "BestenlisteNachAltersgruppen; Männer 30 bis 39 Jahre; 0",
			"GruppenPruefberichtOriginal; 17:20 min; 0", "GruppenPruefberichtNachbildung; 17:20 min; 0", "PruefkarteOriginalA4; 17:20; 3",
			"PruefkarteNachbildungA4; 17:20; 3", "Familiensportabzeichen; Musterstadt; 1", "UrkundenA5; U-Paul; 3",
			"UrkundenRueckseite; 17:20 min; 3", "Abschlussbericht; Gold; 1" })
	public void berichtZeigtNamenUndWerte(Berichte b, String wert, int seiten) throws Exception {
		// Only UrkundenA5 is filled with the extra "OK", which matches the print-date question
		// that urkundenDruckdatumAbbrechen cancels.
		JasperPrint p = b == Berichte.UrkundenA5 ? BerichtTestDaten.fuellen(b, filter(b), "OK") : BerichtTestDaten.fuellen(b, filter(b));
		String t = BerichtTestDaten.texte(p);
		// Both name fields of every participant must occur somewhere in the text of the whole
		// report.
		for (String[] tn : BerichtTestDaten.TEILNEHMER)
			assertTrue(t.contains(tn[0]) && t.contains(tn[1]), tn[1] + " fehlt: " + t);
		assertTrue(t.contains(wert), t);
		// When a page count is given, each page must hold a text element equal to one of three
		// name forms: "tn[0], tn[1]", "tn[1] tn[0]" or tn[1] alone. A name inside a longer text
		// does not count, because contains is called on the list of names, not on the text.
		if (seiten > 0) {
			assertEquals(seiten, p.getPages().size());
			List<String> namen = new ArrayList<>();
			for (String[] tn : BerichtTestDaten.TEILNEHMER)
				namen.addAll(List.of(tn[0] + ", " + tn[1], tn[1] + " " + tn[0], tn[1]));
			for (JRPrintPage seite : p.getPages())
				assertTrue(seite.getElements().stream().anyMatch(e -> e instanceof JRPrintText && namen.contains(((JRPrintText) e).getFullText())));
		}
	}

	@ParameterizedTest
	@EnumSource(names = { "GruppenPruefberichtOriginal", "PruefkarteOriginalA4", "Familiensportabzeichen" })
	public void berichtZeigtUnterschriftDesPruefers(Berichte b) throws Exception {
		// Besides the examiner's name in the text, the first page must contain at least one image
		// element.
		JasperPrint p = BerichtTestDaten.fuellen(b, filter(b));
		assertTrue(BerichtTestDaten.texte(p).contains("Paula Prüfer"));
		assertTrue(p.getPages().get(0).getElements().stream().anyMatch(e -> e instanceof JRPrintImage));
	}

	@ParameterizedTest
	@EnumSource(names = { "TrainigslisteVordruckA5AufA4", "TrainigslisteVordruckA5", "TrainigslisteVordruckQuer" })
	public void vordruckZeigtPlatzhalterMitSollwerten(Berichte b) throws Exception {
		// Fills a blank form with "Hinzufügen" and "OK" passed along. The result must be a single
		// page holding the numbered placeholder name and the 800 m Lauf entry.
		JasperPrint p = BerichtTestDaten.fuellen(b, filter(b), "Hinzufügen", "OK");
		String t = BerichtTestDaten.texte(p);
		assertEquals(1, p.getPages().size());
		assertTrue(t.contains("Name 1, Vorname 1") && t.contains("800 m Lauf"), t);
	}

	@Test
	public void vordruckZeileLoeschenBehaeltDieBehinderungsklasseDerUebrigen() throws Exception {
		// The report is filled on its own thread because filling waits on the form dialog, which
		// this thread drives through clicks and table edits.
		FutureTask<JasperPrint> druck = new FutureTask<>(() -> BerichtTestDaten.fuellen(Berichte.TrainigslisteVordruckA5, filter(Berichte.TrainigslisteVordruckA5)));
		new Thread(druck).start();
		TestUmgebung.klicke("Hinzufügen");
		TestUmgebung.klicke("Hinzufügen");
		// Only a table inside a VordruckSelectionPanel with two rows counts, one row for each
		// click, so any other JTable on screen is ignored.
		JTable t = TestUmgebung.warte(JTable.class, x -> x.getRowCount() == 2 && SwingUtilities.getAncestorOfClass(VordruckSelectionPanel.class, x) != null);
		// die zweite Zeile mit Behinderungsklasse, dann die erste mit "X" gelöscht
		SwingUtilities.invokeAndWait(() -> {
			// The edits run on the event thread through invokeAndWait, so they are finished before
			// the next wait begins.
			t.setValueAt("50-54 Jahre", 1, 1);
			t.setValueAt(BehinderungsKlasse.H_I, 1, 2);
			// Starting the edit of column 4 makes its button the editor component, and doClick
			// then fires it.
			t.editCellAt(0, 4);
			((AbstractButton) t.getEditorComponent()).doClick();
		});
		// The same table instance with one row left confirms that the deletion took effect before
		// the dialog is confirmed.
		TestUmgebung.warte(JTable.class, x -> x == t && x.getRowCount() == 1);
		TestUmgebung.antworte("OK");
		// Waits at most 60 seconds for the report thread. The class text checked below belongs to
		// the row that moved up.
		String text = BerichtTestDaten.texte(druck.get(60, TimeUnit.SECONDS));
		assertTrue(text.contains("Behinderungsklasse H I"), text);
	}

	@Test
	public void protokollUndTestdruck() throws Exception {
		String t = BerichtTestDaten.texte(BerichtTestDaten.fuellen(Berichte.Protokoll, filter(Berichte.Protokoll)));
		assertTrue(t.contains("Importprotokoll") && t.contains("Mustermann, Max") && t.contains("neu angelegt"), t);
		// Testdruck needs no filter, so null is passed, and it must print exactly one page.
		JasperPrint p = BerichtTestDaten.fuellen(Berichte.Testdruck, null);
		assertEquals(1, p.getPages().size());
		assertTrue(BerichtTestDaten.texte(p).contains("Testdruck"));
	}

	/** Excel-Export wie der Knopf "Excel", als .xlsx und mit OLD_EXCEL_FORMAT als .xls. */
	@ParameterizedTest
	@EnumSource(names = { "EinzelneDisziplinen", "EinzelneDisziplinen22", "BestenlisteNachAlter", "BestenlisteNachAltersgruppen", "Protokoll",
			"PruefkarteOriginalA4", "PruefkarteNachbildungA4", "Familiensportabzeichen" })
	public void excelExportEnthaeltDieZeilen(Berichte b) throws Exception {
		// Each report is exported twice, first as .xlsx and then in the old format as .xls, and
		// both sheets must pass the same checks.
		for (boolean alt : new boolean[] { false, true }) {
			List<List<String>> zeilen = excelExport(b, alt);
			String sb = zeilen.toString();
			assertTrue(sb.contains("Mustermann") && sb.contains("Max"), sb);
			// A Protokoll sheet holds only the protocol row set in filter, so Paul and Erika are
			// checked for the other reports only.
			if (b != Berichte.Protokoll)
				assertTrue(sb.contains("Paul") && sb.contains("Erika"), sb);
			// Prüfkarte: das Geschlecht als m/w, nicht als Zeichencode
			if (b.name().startsWith("Pruefkarte"))
				assertEquals(Set.of("m", "w"), zeilen.stream().skip(1).map(z -> z.get(6)).collect(Collectors.toSet()), sb);
		}
	}

	/** Exportiert wie der Knopf "Excel" und liest die Zellen der ersten Tabelle zeilenweise zurück. */
	private static List<List<String>> excelExport(Berichte b, boolean alt) throws Exception {
		// The global format flag also decides which extension is read back below.
		Data.setOLD_EXCEL_FORMAT(alt);
		File datei = new File(TestUmgebung.daten, b.name());
		// The export runs on its own thread because it ends in a success message. This thread
		// answers "OK", checks the text of that message, then waits up to 10 seconds for the
		// export thread.
		Thread t = new Thread(() -> {
			try {
				b.exportiereZuExcel(filter(b), null, datei);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		t.start();
		assertTrue(BerichtTestDaten.antworte("OK").contains("erfolgreich exportiert"));
		t.join(10000);
		List<List<String>> zeilen = new ArrayList<>();
		// The export adds the extension itself, so the file is opened as datei plus .xls or .xlsx.
		try (Workbook wb = WorkbookFactory.create(new File(datei.getPath() + (alt ? ".xls" : ".xlsx")))) {
			for (Row r : wb.getSheetAt(0)) {
				List<String> z = new ArrayList<>();
				// Cells are read up to getLastCellNum, and a missing cell becomes an empty string,
				// so column indexes stay aligned, for example z.get(6) in the Prüfkarte check.
				for (int i = 0; i < r.getLastCellNum(); i++)
					z.add(new DataFormatter().formatCellValue(r.getCell(i)));
				zeilen.add(z);
			}
		}
		return zeilen;
	}

	/** Prüfkarte-Export: ein Verbandsabzeichen in Gruppe 2 (ohne Disziplin dort) steht in der Disziplin-Spalte der Gruppe 2. */
	@Test
	public void excelExportPruefkarteMitVerbandsabzeichen() throws Exception {
		// tn limits a statement to Paul. pnr is a subselect for Paul's exam in JAHR.
		String tn = "TNr=(SELECT TNr FROM Teilnehmer WHERE TVorname='Paul') AND ";
		String pnr = "(SELECT PNr FROM Pruefung WHERE " + tn + "PruefJahr=" + BerichtTestDaten.JAHR + ")";
		// Detaches the row with DNr 13 from that exam and inserts a badge for group 2 linked to
		// the same exam.
		sql("UPDATE AbsolvierteDisziplin SET Pruefung=NULL WHERE DNr=13 AND Pruefung=" + pnr, "INSERT INTO TeilnehmerVerbandsabzeichen (TNr, AName, Abkuerzung, DGNr, Jahr, EinreichDatum, Pruefung) "
				+ "SELECT TNr, 'Langhantel-Leistungsabzeichen', 'LH', 2, PruefJahr, CURRENT_DATE, PNr FROM Pruefung WHERE PNr=" + pnr);
		try {
			// Picks Paul's row by column 1. Columns 16 and 17 must read "3" and the badge name.
			List<String> z = excelExport(Berichte.PruefkarteOriginalA4, false).stream().filter(x -> x.get(1).equals("Paul")).findFirst().get();
			assertEquals(List.of("3", "Langhantel-Leistungsabzeichen"), z.subList(16, 18), z.toString());
		} finally {
			// Deletes every badge and links Paul's DNr 13 rows for JAHR back to the exam,
			// restoring the state the other tests expect.
			sql("DELETE FROM TeilnehmerVerbandsabzeichen", "UPDATE AbsolvierteDisziplin SET Pruefung=" + pnr + " WHERE DNr=13 AND " + tn + "Jahr=" + BerichtTestDaten.JAHR);
		}
	}

	/** Zwei Familien "Mustermann" mit denselben Mitgliedern: eine Seite je Familie, wie der Sammler sie zählt. */
	@Test
	public void familiensportabzeichenZweiFamilienGleichenNamens() throws Exception {
		// Copies every family row, then links all existing memberships to the highest FNr. With a
		// single family this gives two families of the same name with the same members.
		sql("INSERT INTO Familie (FName, FParent) SELECT FName, FParent FROM Familie",
				"INSERT INTO TeilnehmerFamilie (FNr, TNr) SELECT (SELECT MAX(FNr) FROM Familie), TNr FROM TeilnehmerFamilie");
		try {
			assertEquals(2, BerichtTestDaten.fuellen(Berichte.Familiensportabzeichen, filter(Berichte.Familiensportabzeichen)).getPages().size());
		} finally {
			// Removes the copy again by its highest FNr, memberships first.
			sql("DELETE FROM TeilnehmerFamilie WHERE FNr=(SELECT MAX(FNr) FROM Familie)", "DELETE FROM Familie WHERE FNr=(SELECT MAX(FNr) FROM Familie)");
		}
	}

	/** Urkunden: "Abbrechen" bei der Wahl des Druckdatums liefert keine Daten (also keinen Druck). */
	@Test
	public void urkundenDruckdatumAbbrechen() throws Exception {
		// Calls the collector directly on its own thread. This thread cancels the print-date
		// question, and sammleDaten must then return 0.
		FutureTask<Integer> sammeln = new FutureTask<>(() -> Berichte.UrkundenA5.getDatenSammler().sammleDaten(filter(Berichte.UrkundenA5), new ProgressDialog(null, "", false, 0, 100)));
		new Thread(sammeln).start();
		TestUmgebung.antworte(JOptionPane.CANCEL_OPTION);
		assertEquals(0, sammeln.get(60, TimeUnit.SECONDS));
	}

	/** Führt SQL-Befehle in einer Transaktion aus. */
	private static void sql(String... befehle) {
		// All given statements run as native SQL in one transaction, and the session is closed
		// after the commit.
		Session s = HibernateUtil.getSessionFactory().openSession();
		s.beginTransaction();
		for (String b : befehle)
			s.createSQLQuery(b).executeUpdate();
		s.getTransaction().commit();
		s.close();
	}

	/** Eine Familie, wie sie in der Teilnehmerverwaltung entsteht (ohne Adressgeber), wird mit ihren Mitgliedern exportiert. */
	@Test
	public void excelExportFamilieOhneAdressgeber() throws Exception {
		// Clears the family's address holder in a committed transaction and keeps its TNr so the
		// finally block can set it again.
		Session s = HibernateUtil.getSessionFactory().openSession();
		s.beginTransaction();
		Familie f = (Familie) s.createQuery("FROM Familie").uniqueResult();
		int adressgeber = f.getFParent().getTNr();
		f.setFParent(null);
		s.getTransaction().commit();
		s.close();
		try {
			List<List<String>> zeilen = excelExport(Berichte.Familiensportabzeichen, false);
			// Four sheet rows are expected, the second being the family name followed by three
			// empty cells.
			assertEquals(4, zeilen.size(), zeilen.toString());
			assertEquals(List.of("Mustermann", "", "", ""), zeilen.get(1).subList(0, 4));
		} finally {
			s = HibernateUtil.getSessionFactory().openSession();
			s.beginTransaction();
			f = (Familie) s.createQuery("FROM Familie").uniqueResult();
			f.setFParent((Teilnehmer) s.get(Teilnehmer.class, adressgeber));
			s.getTransaction().commit();
			s.close();
		}
	}

	/** Die Berichte ohne Jahresauswahl (#1, #2, #4, #6) zeigen die Ergebnisse der Saison, auch wenn sie vor dem Kalenderjahr liegt, mit dem Alter in der Saison. */
	@Test
	public void berichteOhneJahresauswahlZeigenDieSaison() throws Exception {
		// Only Paul has results in SAISON, and he is 49 there. In JAHR, two years later, he would
		// be 51, so " 51 " must not appear.
		EinstellungenManager.set("saison", Integer.toString(SAISON));
		try {
			for (Berichte b : new Berichte[] { Berichte.EinzelneDisziplinen, Berichte.HochsprungQuer, Berichte.GesamtuebersichtSchwimmen,
					Berichte.Gesamtuebersicht12Spalten }) {
				String t = BerichtTestDaten.texte(BerichtTestDaten.fuellen(b, filter(b)));
				assertTrue(t.contains("Paul") && !t.contains("Erika"), b + ": " + t);
				// The spaces around the ages keep the check from matching digits inside other
				// numbers.
				assertTrue(t.contains(" 49 ") && !t.contains(" 51 "), b + ": Alter " + t);
			}
		} finally {
			EinstellungenManager.set("saison", Integer.toString(BerichtTestDaten.JAHR));
		}
	}

	/** #6 (12 Spalten) mit einer Disziplin und ihrem Zusatz füllt deren Spalte. */
	@Test
	public void gesamtuebersichtMitZusatzFuelltDieSpalte() throws Exception {
		// Takes Max's stored result for DNr 13. Its discipline together with its Zusatz becomes
		// the only discipline in the filter, and the column must show that result formatted with
		// "m".
		AbsolvierteDisziplin ad = (AbsolvierteDisziplin) TestUmgebung
				.abfrage("FROM AbsolvierteDisziplin WHERE disziplin.DNr=13 AND ADErgebnis IS NOT NULL AND teilnehmer.TVorname='Max'");
		HashMap<FilterKriterien, Object> f = filter(Berichte.Gesamtuebersicht12Spalten);
		f.put(FilterKriterien.Disziplinen, new Object[] { new DisziplinZusatzWrapper(DisziplinenManager.get(13), ad.getADZusatz()) });
		String t = BerichtTestDaten.texte(BerichtTestDaten.fuellen(Berichte.Gesamtuebersicht12Spalten, f));
		assertTrue(t.contains(SportabzeichenLogik.formatValueForReport(ad.getADErgebnis(), "m")), t);
	}

	/** #13: nach einem Lauf mit Status "ungebucht" fragt ein Lauf mit "alle" nicht nach dem Buchen. */
	@Test
	public void gruppenPruefberichtMitAllenBietetKeineBuchung() throws Exception {
		Berichte b = Berichte.GruppenPruefberichtOriginal;
		HashMap<FilterKriterien, Object> f = filter(b);
		// The report is filled once with Status false and once with null, in that order.
		f.put(FilterKriterien.Status, false);
		BerichtTestDaten.fuellen(b, f);
		f.put(FilterKriterien.Status, null);
		BerichtTestDaten.fuellen(b, f);
		// exitTask runs on its own thread. If it is still alive after 3 seconds it is waiting on a
		// question, which is answered "Nein" so the thread ends before assertFalse fails.
		Thread t = new Thread(() -> b.getDatenSammler().exitTask(null));
		t.start();
		t.join(3000);
		boolean gefragt = t.isAlive();
		if (gefragt)
			BerichtTestDaten.antworte("Nein");
		assertFalse(gefragt);
	}
}
