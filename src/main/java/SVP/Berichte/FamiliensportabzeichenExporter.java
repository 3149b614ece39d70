/*
 * Writes family badge data to a one-sheet Excel file: the legacy format when
 * Data.isOLD_EXCEL_FORMAT() is set, otherwise the newer format. A header row comes first, then one
 * row per element of daten, which must be an Object[][]; any other type returns without writing a
 * file. Each row reads indices 1 to 10 (family, street, postal code, place, surname, first name,
 * birth date, gender character, badge type and its Integer argument), and addData[0] gives the
 * exam year repeated in every row.
 */
package SVP.Berichte;

import SVP.Datenquelle.AbzArt;
import SVP.Tools.Data;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class FamiliensportabzeichenExporter implements ExcelExporter
{
	@Override
	public void exportToExcel(DatenSammler sammler, Object daten, Object[] addData, File exportFile) throws Exception
	{
		// addData[0] is cast to Integer before daten is checked, so it must hold an Integer even
		// when nothing is written.
		int jahr = (Integer) addData[0];
		Object[][] datenArray=null;
		
		if(daten instanceof Object[][])
			datenArray = (Object[][]) daten;
		else
			return;
		
		OutputStream out = null;
		
		Workbook wb = null;
		if(Data.isOLD_EXCEL_FORMAT())
			wb = new HSSFWorkbook();
		else
			wb = new XSSFWorkbook();

		CreationHelper createHelper = wb.getCreationHelper();
		CellStyle dateCellStyle = wb.createCellStyle();
		// A single shared style shows the birth-date cells as day/month/year.
		dateCellStyle.setDataFormat(createHelper.createDataFormat().getFormat("dd/mm/yyyy"));

		int index = 0;
		Sheet sheet = wb.createSheet();
		Row r = sheet.createRow(index++);

		r.createCell(0).setCellValue("Familie");
		r.createCell(1).setCellValue("Straße");
		r.createCell(2).setCellValue("PLZ");
		r.createCell(3).setCellValue("Ort");

		r.createCell(4).setCellValue("Nachname");
		r.createCell(5).setCellValue("Vorname");
		r.createCell(6).setCellValue("Geboren");
		r.createCell(7).setCellValue("Geschlecht");

		r.createCell(8).setCellValue("Prüfjahr");
		r.createCell(9).setCellValue("Abzeichen");

		for(Object[] rowData : datenArray)
		{
			r = sheet.createRow(index++);
			
			r.createCell(0).setCellValue((String) rowData[1]);
			r.createCell(1).setCellValue((String) rowData[2]);
			// Ohne Adressgeber bleiben die Adresszellen leer.
			if (rowData[3] != null) r.createCell(2).setCellValue((Integer) rowData[3]);
			r.createCell(3).setCellValue((String) rowData[4]);

			r.createCell(4).setCellValue((String) rowData[5]);
			r.createCell(5).setCellValue((String) rowData[6]);
			r.createCell(6).setCellStyle(dateCellStyle); 
			r.getCell(6).setCellValue((Date) rowData[7]);
			r.createCell(7).setCellValue(Character.toString((Character) rowData[8]));

			r.createCell(8).setCellValue(jahr);
			r.createCell(9).setCellValue(((AbzArt) rowData[9]).toString((Integer) rowData[10]));
		}
		
		// The file is opened only after the whole workbook has been built in memory, and the
		// finally block closes the stream even if the write fails.
		out = new FileOutputStream(exportFile);
		try
		{
			wb.write(out);
		}
		finally
		{
			out.close();
		}
	}
}
