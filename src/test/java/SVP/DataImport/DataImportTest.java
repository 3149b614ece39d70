/*
 * Builds an Access file with Jackcess that holds members, one group with two members, one examiner
 * and empty side tables. The tests then drive the utilities window through the import path.
 * oeffneDienstprogrammeUndWaehle opens the window, confirms the question and picks the file in the
 * chooser. The tests press "Importieren" and then either wait for the import window to close and
 * run pruefeImport, or answer the licence question. pruefeImport's expected counts hold only for a
 * file written with n = 2.
 */
package SVP.DataImport;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.hibernate.Session;
import org.junit.jupiter.api.Test;

import com.healthmarketscience.jackcess.ColumnBuilder;
import com.healthmarketscience.jackcess.DataType;
import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.Table;
import com.healthmarketscience.jackcess.TableBuilder;

import SVP.TestUmgebung;
import SVP.Datenquelle.GruppenManager;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Teilnehmer;
import SVP.Datenquelle.TeilnehmerManager;
import SVP.Dienstprogramme.DienstprogrammeView;

/** Import einer alten Data.mdb über Dienstprogramme. */
public class DataImportTest {

	/**
	 * Schreibt eine Data.mdb mit den Tabellen und Spalten, die DataImportModel und DataImportController lesen:
	 * n Teilnehmer (MNr 1..n), die ersten beiden in der Gruppe "Montagsgruppe", und ein Prüfer.
	 */
	public static File schreibeDataMdb(File datei, int n) throws Exception {
		// Removes a file left by an earlier run so the database is built from scratch; the result
		// of delete is ignored, so a missing file does no harm.
		datei.delete();
		Database db = Database.create(datei);
		// addRow below fills columns by position, so the order in this spec must match the order
		// of the values in each row.
		Table t = tabelle(db, "tblMitglieder", "MNr:LONG MName MVorname MPlz MStraße MOrt MTel Msex MGeb:SHORT_DATE_TIME MAktiv:BOOLEAN MBehindert:BOOLEAN MMemo:MEMO MEmail");
		// Member i gets MNr i, first name "Kind" + i, sex "W" when i is odd and "M" when even, and
		// a birth date in February 2010 on day i, because month index 1 is February; for n = 11
		// the last one is born on 11 Feb 2010.
		for (int i = 1; i <= n; i++)
			t.addRow(i, "Altmann", "Kind" + i, "12345", "Weg 1", "Musterstadt", "0123", i % 2 == 0 ? "M" : "W", new GregorianCalendar(2010, 1, i).getTime(), true, false, null, null);
		tabelle(db, "tblPrüfer", "PName PKürzel PNummer").addRow("Prüfer Eins", "PE", "7");
		// These tables stay empty but are still created, so the importer finds every table it
		// reads.
		tabelle(db, "tblMitgliederFilter", "Filtername Aktiv:BYTE AlterVon AlterBis sex:BYTE Gruppe:LONG Select");
		tabelle(db, "tblFamilien", "FamNr:LONG FamilienName");
		tabelle(db, "tblMitgliederFamilien", "FamNr:LONG MNr:LONG FamilienAdresse:BOOLEAN");
		// Group number 5 is the key that the two rows in tblMitgliederGruppen point to.
		tabelle(db, "tblGruppen", "GruppenNr:LONG TeilnehmerGruppen").addRow(5, "Montagsgruppe");
		Table g = tabelle(db, "tblMitgliederGruppen", "GruppenNr:LONG MNr:LONG");
		// Members 1 and 2 join group 5, which is why pruefeImport expects exactly two
		// TeilnehmerGruppe rows.
		g.addRow(5, 1);
		g.addRow(5, 2);
		tabelle(db, "tblPrüfungen", "PrüfJahr PrüfNr:LONG PrüfAnzahl AbzPrimär:LONG UrkundenNr PBehindert:BOOLEAN Gebucht:BOOLEAN MNr:LONG");
		// Closing writes everything to the file before the application opens it.
		db.close();
		return datei;
	}

	/**
	 * Each space-separated token is "name" or "name:TYPE", with TEXT when no type is given:
	 * "MGeb:SHORT_DATE_TIME" gives a date column and "MName" a text column. A type that is not a
	 * DataType constant makes valueOf throw IllegalArgumentException, and column names cannot
	 * contain spaces or colons.
	 */
	private static Table tabelle(Database db, String name, String spalten) throws Exception {
		TableBuilder tb = new TableBuilder(name);
		for (String s : spalten.split(" ")) {
			String[] t = s.split(":");
			tb.addColumn(new ColumnBuilder(t[0], DataType.valueOf(t.length > 1 ? t[1] : "TEXT")));
		}
		return tb.toTable(db);
	}

	/** Prüft, was der Import aus schreibeDataMdb(…, 2) in der Datenbank hinterlässt. */
	public static void pruefeImport() {
		List<Teilnehmer> liste = TeilnehmerManager.listTeilnehmer();
		// Exactly two participants also shows that the participant created before the import is no
		// longer present.
		assertEquals(2, liste.size());
		// get(0) throws IndexOutOfBoundsException if the import created no group.
		assertEquals("Montagsgruppe", GruppenManager.listGruppen().get(0).getGName());
		// The session is closed in finally, so it is released even when an assertion fails.
		Session s = HibernateUtil.getSessionFactory().openSession();
		try {
			// The JDBC driver decides the numeric type of COUNT(*), hence the cast to Number
			// before comparing as a long.
			assertEquals(2L, ((Number) s.createSQLQuery("SELECT COUNT(*) FROM TeilnehmerGruppe").uniqueResult()).longValue());
			// uniqueResult throws when the table holds more than one row, so a duplicated examiner
			// fails here.
			assertEquals("Prüfer Eins", s.createSQLQuery("SELECT PName FROM Pruefer").uniqueResult());
		} finally {
			s.close();
		}
	}

	private static void oeffneDienstprogrammeUndWaehle(File mdb) throws Exception {
		// The window is built on the event thread, while the test thread goes on to find and press
		// its buttons.
		SwingUtilities.invokeLater(() -> new DienstprogrammeView(new JFrame()));
		TestUmgebung.klicke("Daten aus einer \"Data.mdb\" importieren");
		TestUmgebung.antworte("Ja");
		JFileChooser fc = TestUmgebung.warte(JFileChooser.class, x -> true);
		// The file is picked and confirmed on the event thread; the caller's next click waits on
		// its own for the following dialog.
		SwingUtilities.invokeLater(() -> {
			fc.setSelectedFile(mdb);
			fc.approveSelection();
		});
	}

	/** Wartet bis zu 30 s, bis kein Fenster mit dem Titel mehr sichtbar ist. */
	public static void warteBisGeschlossen(String titel) throws InterruptedException {
		// Polls at most 300 times at 100 ms, about 30 s, and stops early once no window has the
		// title; assertNull then fails with the title as its message.
		for (int i = 0; i < 300 && TestUmgebung.finde(JFrame.class, f -> titel.equals(f.getTitle())) != null; i++)
			Thread.sleep(100);
		assertNull(TestUmgebung.finde(JFrame.class, f -> titel.equals(f.getTitle())), titel);
	}

	@Test
	public void datenAusDataMdbUeberDienstprogrammeImportieren() throws Exception {
		TestUmgebung.starten("import-dienstprogramme");
		// This participant exists only before the import; pruefeImport's count of 2 requires that
		// it is gone afterwards.
		Teilnehmer alt = new Teilnehmer();
		alt.setTName("Alt");
		alt.setTVorname("Anna");
		alt.setTGebDat(new GregorianCalendar(2011, 0, 1).getTime());
		alt.setTGeschl('w');
		TeilnehmerManager.teilnehmerAnlegen(alt);
		oeffneDienstprogrammeUndWaehle(schreibeDataMdb(new File(TestUmgebung.daten, "Data.mdb"), 2));
		TestUmgebung.klicke("Importieren");
		warteBisGeschlossen("Daten-Import");
		// Die bisherige Datenbank wird vor dem Import durch eine neue ersetzt
		pruefeImport();
	}

	@Test
	public void mehrTeilnehmerAlsDieTestversionErlaubtFragtVorDemImport() throws Exception {
		TestUmgebung.starten("import-lizenz");
		// Eleven members, one more than pruefeImport expects, trigger the licence question instead
		// of the import.
		oeffneDienstprogrammeUndWaehle(schreibeDataMdb(new File(TestUmgebung.daten, "Data.mdb"), 11));
		TestUmgebung.klicke("Importieren");
		// Answering "Nein" declines the import in the licence dialog.
		assertEquals("Lizenzverstoß", TestUmgebung.antworte("Nein").getTitle());
		// Gives any work started by the answer half a second to finish; a count of 0 then shows
		// that nothing was imported.
		Thread.sleep(500);
		assertEquals(0, TeilnehmerManager.getTeilnehmerCount());
	}
}
