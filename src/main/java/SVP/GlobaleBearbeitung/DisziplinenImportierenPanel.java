/*
 * Reads a spreadsheet chosen by the user and turns its rows into ImportDisziplin entries.
 * aktionAusfuehren offers only .xls and .xlsx files, opens the first sheet with the POI workbook
 * class that fits the extension, and checks the first row against fifteen expected column titles.
 * Each further row goes through fromRow, which prints the row's first fifteen cells to standard
 * output and returns four entries carrying the row's surname and first name. Any failure to open
 * the file or a mismatched header shows an error and ends the action.
 */
package SVP.GlobaleBearbeitung;

import SVP.Datenquelle.Teilnehmer;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.ProgressDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.hibernate.Session;

public class DisziplinenImportierenPanel extends AktionsPanel {

	private GlobaleBearbeitungView view;

	/**
	 * One imported value for a person identified by surname and first name: dnr holds the
	 * discipline number and wert its value.
	 */
	private class ImportDisziplin {
		public String name;
		public String vorname;
		public int dnr;
		public double wert;

		public List<Teilnehmer> getMatchingTeilnehmer(Session s) {
			return null;
		}
	}

	/**
	 * The subtype fromRow produces; it adds no members.
	 */
	private class BujuImportDisziplin extends ImportDisziplin {
	}

	/**
	 * Erzeugt ein Panel, das den Import von Disziplinen aus einer Excel-Datei aus BuJuSport erlaubt.
	 * 
	 * @param v
	 */
	public DisziplinenImportierenPanel(GlobaleBearbeitungView v) {
		this.view = v;
	}

	@Override
	public void aktionAusfuehren(Object[] data, ProgressDialog pd) {

		JFileChooser fileChooser = new JFileChooser();
		// Only the custom filter is offered; directories are accepted so the user can still
		// navigate into folders.
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.addChoosableFileFilter(new FileFilter() {

			@Override
			public boolean accept(File f) {
				if (f.isDirectory() || (f.isFile() && (f.getName().toLowerCase().endsWith(".xls") || f.getName().toLowerCase().endsWith(".xlsx"))))
					return true;
				else
					return false;
			}

			@Override
			public String getDescription() {
				return "BuJuSport Excel-Dateien";
			}
		});

		int ret = fileChooser.showOpenDialog(this.view);

		// Closing the chooser with cancel ends the action with nothing read.
		if (ret == JFileChooser.CANCEL_OPTION)
			return;

		final File importFile = fileChooser.getSelectedFile();
		final List<ImportDisziplin> importDisziplinen = new LinkedList<ImportDisziplin>();
		Workbook wb = null;

		Sheet sheet;

		// The extension is lower-cased before matching, so ".XLS" counts too; HSSFWorkbook reads
		// the binary .xls format, XSSFWorkbook the .xlsx format.
		if (importFile.getName().toLowerCase().endsWith(".xls")) {
			try {
				wb = new HSSFWorkbook(new FileInputStream(importFile));
			}
			catch (Exception ex) {
				Fehlerverarbeitung.showErrorMessage(this.view, "Die Datei konnte nicht geöffnet werden. Der Vorgang wird abgebrochen!", "Datei konnte nicht geöffnet werden");
				return;
			}
		}
		else if (importFile.getName().toLowerCase().endsWith(".xlsx")) {
			try {
				wb = new XSSFWorkbook(new FileInputStream(importFile));
			}
			catch (Exception ex) {
				Fehlerverarbeitung.showErrorMessage(this.view, "Die Datei konnte nicht geöffnet werden. Der Vorgang wird abgebrochen!", "Datei konnte nicht geöffnet werden");
				return;
			}
		}
		else {
			// Reached when the user typed a file name with any other extension.
			Fehlerverarbeitung.showErrorMessage(this.view, "Der angegebene Dateityp kann nicht verarbeitet werden!", "Falsches Format");
			return;
		}

		// Only the first sheet of the workbook is read.
		sheet = wb.getSheetAt(0);

		// zuerst mit dem Header vergleichen, um zu sehen, ob es die richtige
		// Datei ist
		Row header = sheet.getRow(0);
		// POI's cell iterator visits only cells present in the row, so an empty header cell shifts
		// the following titles by one position.
		Iterator<Cell> iterator = header.cellIterator();
		String[] expectedHeader = { "Riege", "Klasse", "Nachname", "Vorname", "VorNachname", "PunkteGesamt", "Disz1", "Wert1", "Disz2", "Wert2", "Disz3", "Wert3", "Disz4", "Wert4", "Urkundenart" };

		// Fifteen steps for the header titles plus one step per data row below.
		pd.setMaximum(sheet.getPhysicalNumberOfRows() + expectedHeader.length);
		for (int i = 0; i < expectedHeader.length; i++) {
			// Stops at the first missing or different title; titles are trimmed but compared
			// case-sensitively, and columns after the fifteenth are not checked.
			if (!iterator.hasNext() || !iterator.next().getStringCellValue().trim().equals(expectedHeader[i])) {
				Fehlerverarbeitung.showErrorMessage(this.view, "Die Datei entspricht nicht dem Format, das vom SVP erwartet wird. Bitte stellen Sie sicher, dass die Datei mit dem Programm BuJuSport erstellt wurde.", "Falsches Format");
				return;
			}
			pd.addProgress(1);
		}

		Iterator<Row> rows = sheet.iterator();
		// The header row is the first row returned, so skipping it leaves only data rows.
		rows.next(); // erste Zeile überspringen

		while (rows.hasNext()) {
			Row r = rows.next();
			importDisziplinen.addAll(this.fromRow(r));
			pd.addProgress(1);
		}

	}

	@Override
	public String getCaption() {
		return "Disziplinen importieren";
	}

	public List<BujuImportDisziplin> fromRow(Row r) {

		// Fifteen matches the width of the expected header; numeric cells are printed through
		// their numeric value, all others as strings.
		for (int ci = 0; ci < 15; ci++) {
			Cell c = r.getCell(ci);
			if (c != null)
				if (c.getCellType() == Cell.CELL_TYPE_NUMERIC)
					System.out.print(String.valueOf(c.getNumericCellValue()) + "\t");
				else
					System.out.print(String.valueOf(c.getStringCellValue()) + "\t");
		}

		List<BujuImportDisziplin> erg = new LinkedList<BujuImportDisziplin>();

		// Columns 2 and 3 are Nachname and Vorname in the expected header; a missing cell yields
		// an empty string.
		Cell nameCell = r.getCell(2);
		Cell vornameCell = r.getCell(3);
		String name = nameCell == null ? "" : nameCell.getStringCellValue();
		String vorname = vornameCell == null ? "" : vornameCell.getStringCellValue();

		// Four entries, one per Disz/Wert column pair of the header, each created with dnr and
		// wert set to 0.
		for (int i = 0; i < 4; i++) {
			BujuImportDisziplin bid = new BujuImportDisziplin();
			bid.name = name;
			bid.vorname = vorname;
			bid.dnr = 0;
			bid.wert = 0;
			erg.add(bid);
		}

		return erg;
	}
}
