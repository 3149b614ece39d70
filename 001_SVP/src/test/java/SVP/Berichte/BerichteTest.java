package SVP.Berichte;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.EnumSource;

import SVP.TestUmgebung;
import SVP.Datenquelle.DisziplinenManager;
import SVP.Helper.FilterKriterien;
import SVP.Tools.Data;
import net.sf.jasperreports.engine.JRPrintImage;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

/**
 * Die Berichte des Berichtsfensters, gefüllt über ihre Sammler mit dem Filter, den das Fenster
 * ohne Änderung erstellt (Disziplin: Hochsprung), und ihre Excel-Exporte.
 */
public class BerichteTest {

	@BeforeAll
	public static void daten() throws Exception {
		BerichtTestDaten.anlegen("BerichteTest");
	}

	private static HashMap<FilterKriterien, Object> filter(Berichte b) {
		HashMap<FilterKriterien, Object> f = BerichtTestDaten.filter(b);
		if (f.containsKey(FilterKriterien.Disziplinen))
			f.put(FilterKriterien.Disziplinen, new Object[] { DisziplinenManager.get(21) });
		if (b == Berichte.Protokoll) {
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
		JasperPrint p = b == Berichte.UrkundenA5 ? BerichtTestDaten.fuellen(b, filter(b), "OK") : BerichtTestDaten.fuellen(b, filter(b));
		String t = BerichtTestDaten.texte(p);
		for (String[] tn : BerichtTestDaten.TEILNEHMER)
			assertTrue(t.contains(tn[0]) && t.contains(tn[1]), tn[1] + " fehlt: " + t);
		assertTrue(t.contains(wert), t);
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
		JasperPrint p = BerichtTestDaten.fuellen(b, filter(b));
		assertTrue(BerichtTestDaten.texte(p).contains("Paula Prüfer"));
		assertTrue(p.getPages().get(0).getElements().stream().anyMatch(e -> e instanceof JRPrintImage));
	}

	@ParameterizedTest
	@EnumSource(names = { "TrainigslisteVordruckA5AufA4", "TrainigslisteVordruckA5", "TrainigslisteVordruckQuer" })
	public void vordruckZeigtPlatzhalterMitSollwerten(Berichte b) throws Exception {
		JasperPrint p = BerichtTestDaten.fuellen(b, filter(b), "Hinzufügen", "OK");
		String t = BerichtTestDaten.texte(p);
		assertEquals(1, p.getPages().size());
		assertTrue(t.contains("Name 1, Vorname 1") && t.contains("800 m Lauf"), t);
	}

	@Test
	public void protokollUndTestdruck() throws Exception {
		String t = BerichtTestDaten.texte(BerichtTestDaten.fuellen(Berichte.Protokoll, filter(Berichte.Protokoll)));
		assertTrue(t.contains("Importprotokoll") && t.contains("Mustermann, Max") && t.contains("neu angelegt"), t);
		JasperPrint p = BerichtTestDaten.fuellen(Berichte.Testdruck, null);
		assertEquals(1, p.getPages().size());
		assertTrue(BerichtTestDaten.texte(p).contains("Testdruck"));
	}

	/** Excel-Export wie der Knopf "Excel", als .xlsx und mit OLD_EXCEL_FORMAT als .xls. */
	@ParameterizedTest
	@EnumSource(names = { "EinzelneDisziplinen", "EinzelneDisziplinen22", "BestenlisteNachAlter", "BestenlisteNachAltersgruppen", "Protokoll",
			"PruefkarteOriginalA4", "PruefkarteNachbildungA4", "Familiensportabzeichen" })
	public void excelExportEnthaeltDieZeilen(Berichte b) throws Exception {
		for (boolean alt : new boolean[] { false, true }) {
			Data.setOLD_EXCEL_FORMAT(alt);
			File datei = new File(TestUmgebung.daten, b.name());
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
			StringBuilder sb = new StringBuilder();
			try (Workbook wb = WorkbookFactory.create(new File(datei.getPath() + (alt ? ".xls" : ".xlsx")))) {
				for (Row r : wb.getSheetAt(0))
					r.forEach(c -> sb.append(new DataFormatter().formatCellValue(c)).append(' '));
			}
			assertTrue(sb.toString().contains("Mustermann") && sb.toString().contains("Max"), sb.toString());
			if (b != Berichte.Protokoll)
				assertTrue(sb.toString().contains("Paul") && sb.toString().contains("Erika"), sb.toString());
		}
	}
}
