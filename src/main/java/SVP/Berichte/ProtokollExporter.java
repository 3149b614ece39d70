/*
 * Writes protocol rows given as a String[][] to a new Excel file: a header row Datensatz, Aktion,
 * Bemerkung, then one row per entry with its first three strings. Any other data type makes the
 * method return before the file is opened.
 */
package SVP.Berichte;

import SVP.Tools.Data;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * ProtokollExporter erm&ouml;glicht, die Protokoll-Daten in Excel zu
 * &uuml;bertragen.
 * 
 * 
 */
public class ProtokollExporter implements ExcelExporter {

	/**
	 * @see ExcelExporter#exportToExcel(DatenSammler, Object, Object[], File)
	 */
	@Override
	public void exportToExcel(DatenSammler sammler, Object daten, Object[] addData, File exportFile)
			throws Exception {

		String[][] datenArray = null;

		if (daten instanceof String[][])
			datenArray = (String[][]) daten;
		else
			return;

		OutputStream out = new FileOutputStream(exportFile);
		try {
		Workbook wb = null;
		// Data.isOLD_EXCEL_FORMAT selects the HSSF (.xls) or XSSF (.xlsx) workbook.
		if(Data.isOLD_EXCEL_FORMAT())
			wb = new HSSFWorkbook();
		else
			wb = new XSSFWorkbook();
		int index = 0;

		// Es wird immer nur ein Sheet geben!
		Sheet sheet = wb.createSheet();

		// Kopfzeile
		Row r = sheet.createRow(index++);
		r.createCell(0).setCellValue("Datensatz");
		r.createCell(1).setCellValue("Aktion");
		r.createCell(2).setCellValue("Bemerkung");

		// Zeilen mit Daten
		for (String[] zeile : datenArray) {
			r = sheet.createRow(index++);
			// Each entry needs at least three elements, or an ArrayIndexOutOfBoundsException is
			// thrown; the stream is still closed by the finally block.
			r.createCell(0).setCellValue(zeile[0]);
			r.createCell(1).setCellValue(zeile[1]);
			r.createCell(2).setCellValue(zeile[2]);
		}
		
		wb.write(out);
		} finally {
			out.close();
		}
	}
}
