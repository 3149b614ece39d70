/*
 * Writes the array of collected data to a spreadsheet file with a single sheet, one header row and
 * one row per AbsolvierteDisziplin. Each row holds the participant's name, age, the three target
 * values formatted with the discipline's unit, and a yes/no completion flag.
 */
package SVP.Berichte;

import SVP.Datenquelle.AbsolvierteDisziplin;
import SVP.Tools.Data;
import SVP.Tools.SportabzeichenLogik;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class EinzelneDisziplinenExporter implements ExcelExporter {
	@Override
	public void exportToExcel(DatenSammler sammler, Object daten, Object[] addData, File exportFile) throws Exception {
		Object[] datenArray = null;
		// Data that is not an array returns before the FileOutputStream is opened, so no file is
		// created or truncated in that case.
		if(daten instanceof Object[]) datenArray = (Object[]) daten;
		else return;
		
		OutputStream out = new FileOutputStream(exportFile);
		try {
		Workbook wb = null;
		Object workbook;
		// Data.isOLD_EXCEL_FORMAT() selects the legacy binary workbook (HSSF); otherwise the
		// XML-based one (XSSF) is used. Both are then used only through the Workbook interface.
		if(Data.isOLD_EXCEL_FORMAT()) workbook = new HSSFWorkbook();
		else workbook = new XSSFWorkbook();
		
		// index is the next free row number: the header takes row 0, so the first entry lands in
		// row 1.
		int index = 0;
		Sheet sheet = ((Workbook) workbook).createSheet();
		Row r = sheet.createRow(index++);
		r.createCell(0).setCellValue("Name");
		r.createCell(1).setCellValue("Alter");
		r.createCell(2).setCellValue("Soll (Bronze)");
		r.createCell(3).setCellValue("Soll (Silber)");
		r.createCell(4).setCellValue("Soll (Gold)");
		r.createCell(5).setCellValue("Erledigt");

		for (Object item : datenArray) {
			// Elements of any other type are skipped without using up a row, so the data rows stay
			// contiguous.
			if(item instanceof AbsolvierteDisziplin) {
				AbsolvierteDisziplin ad = (AbsolvierteDisziplin) item;
				r = sheet.createRow(index++);
				r.createCell(0).setCellValue(ad.getTeilnehmer().getTName() + ", " + ad.getTeilnehmer().getTVorname());
				r.createCell(1).setCellValue(ad.getTeilnehmer().getRechenalter());
				r.createCell(2).setCellValue(SportabzeichenLogik.formatValue(ad.getSollwert1(), ad.getDisziplin().getDEinheit()));
				r.createCell(3).setCellValue(SportabzeichenLogik.formatValue(ad.getSollwert2(), ad.getDisziplin().getDEinheit()));
				r.createCell(4).setCellValue(SportabzeichenLogik.formatValue(ad.getSollwert3(), ad.getDisziplin().getDEinheit()));
				// A null flag and a false flag both print "Nein"; only Boolean.TRUE gives "Ja".
				r.createCell(5).setCellValue(ad.isADGeschafft()==null || !ad.isADGeschafft() ? "Nein" : "Ja" );
			}
		}
		
		((Workbook) workbook).write(out);
		} finally {
			// Closing in finally releases the file handle even when building or writing the
			// workbook throws.
			out.close();
		}

	}
}
