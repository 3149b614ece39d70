/*
 * Writes the records of a DatenSammler into a new spreadsheet: a fixed header row, then one row
 * per call of sammler.next() that returns true, holding personal data, exam data and up to four
 * discipline blocks. The collector must already have gathered its data, because this method only
 * iterates it and reads fields by name. The daten and addData arguments are not read. The workbook
 * is built in memory and written to the file in one step, and the stream is closed in every case.
 */
package SVP.Berichte;

import SVP.Datenquelle.AbsolvierteDisziplin;
import SVP.Datenquelle.Pruefung;
import SVP.Datenquelle.TeilnehmerVerbandsabzeichen;
import SVP.Helper.Formatter;
import SVP.Helper.JRFieldDummy;
import SVP.Tools.Data;
import SVP.Tools.SportabzeichenLogik;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class PruefkarteA4Exporter implements ExcelExporter{

	/**
	 * Each field value is cast directly to its expected type, so a collector that returns another
	 * type for a name makes the export throw.
	 */
	public void exportToExcel(DatenSammler sammler, Object daten, Object[] addData, File exportFile) throws Exception{
		OutputStream out = new FileOutputStream(exportFile);
		try {

		Workbook wb = null;
		// The global setting chooses between the binary legacy workbook (HSSF) and the XML
		// workbook (XSSF); the rest of the code only uses the shared Workbook interface.
		if (Data.isOLD_EXCEL_FORMAT())
			wb = new HSSFWorkbook();
		else
			wb = new XSSFWorkbook();
		CreationHelper createHelper = wb.getCreationHelper();
		CellStyle dateCellStyle = wb.createCellStyle();
		// This style is applied only to the birth date cell in column 5, so the stored date value
		// shows as day/month/year.
		dateCellStyle.setDataFormat(createHelper.createDataFormat().getFormat("dd/mm/yyyy")); //$NON-NLS-1$
		Sheet sheet;
		Row row;

		int index = 0;
		sheet = wb.createSheet();
		row = sheet.createRow(index++);
		
		row.createCell(0).setCellValue("Nachname"); //$NON-NLS-1$
		row.createCell(1).setCellValue("Vorname"); //$NON-NLS-1$
		row.createCell(2).setCellValue("Straße"); //$NON-NLS-1$
		row.createCell(3).setCellValue("PLZ"); //$NON-NLS-1$
		row.createCell(4).setCellValue("Ort"); //$NON-NLS-1$
		row.createCell(5).setCellValue("Geboren"); //$NON-NLS-1$		
		row.createCell(6).setCellValue("Geschlecht"); //$NON-NLS-1$
		row.createCell(7).setCellValue("Telefon"); //$NON-NLS-1$
		row.createCell(8).setCellValue("Abzeichen"); //$NON-NLS-1$
		row.createCell(9).setCellValue("Punkte"); //$NON-NLS-1$
		row.createCell(10).setCellValue("Farbe"); //$NON-NLS-1$
		row.createCell(11).setCellValue("UrkundenNr"); //$NON-NLS-1$
		row.createCell(12).setCellValue("AnzahlPrüfungen"); //$NON-NLS-1$
		row.createCell(13).setCellValue("Prüfjahr"); //$NON-NLS-1$
		// Each of the four discipline groups takes three adjacent columns starting at 14+i*3, e.g.
		// i=3 gives columns 23, 24 and 25, so the header ends at column 25.
		for (int i = 0; i < 4; i++) {
			row.createCell(14+i*3).setCellValue("Disziplin"+(i+1)); //$NON-NLS-1$
			row.createCell(15+i*3).setCellValue("Ergebnis"+(i+1)); //$NON-NLS-1$
			row.createCell(16+i*3).setCellValue("Punkte"+(i+1)); //$NON-NLS-1$
		}
		
		while(sammler.next()){
			row = sheet.createRow(index++);
			
			row.createCell(0).setCellValue((String)sammler.getFieldValue(JRFieldDummy.createDummy("nachname"))); //$NON-NLS-1$
			row.createCell(1).setCellValue((String)sammler.getFieldValue(JRFieldDummy.createDummy("vorname"))); //$NON-NLS-1$
			row.createCell(2).setCellValue((String)sammler.getFieldValue(JRFieldDummy.createDummy("strasse"))); //$NON-NLS-1$
			row.createCell(3).setCellValue((Integer)sammler.getFieldValue(JRFieldDummy.createDummy("plz"))); //$NON-NLS-1$
			row.createCell(4).setCellValue((String)sammler.getFieldValue(JRFieldDummy.createDummy("ort"))); //$NON-NLS-1$
			row.createCell(5).setCellStyle(dateCellStyle);
			// The birth date arrives as a string and is parsed into a date value so that the date
			// style above can format it.
			row.getCell(5).setCellValue(Formatter.parseShortDate((String)sammler.getFieldValue(JRFieldDummy.createDummy("gebdat")))); //$NON-NLS-1$
			row.createCell(6).setCellValue(Character.toString((Character)sammler.getFieldValue(JRFieldDummy.createDummy("geschlecht")))); //$NON-NLS-1$
			row.createCell(7).setCellValue((String)sammler.getFieldValue(JRFieldDummy.createDummy("telefon_mail"))); //$NON-NLS-1$
			Pruefung p = (Pruefung) sammler.getFieldValue(JRFieldDummy.createDummy("pruefung")); //$NON-NLS-1$
			row.createCell(8).setCellValue(p.getPruefArt().toString());
			row.createCell(9).setCellValue(p.getPunkte().intValue());
			// The colour text is derived from the badge type together with the exam count, not
			// from the badge type alone.
			row.createCell(10).setCellValue(p.getAbzArt().toString(p.getPruefAnzahl()));
			row.createCell(11).setCellValue(p.getPUrkundennummer());
			row.createCell(12).setCellValue(p.getPruefAnzahl());
			row.createCell(13).setCellValue(p.getPruefJahr().intValue());
			// The target columns come from the discipline group number, not from the loop index i,
			// e.g. a discipline in group 2 lands in columns 17, 18 and 19 whatever its position
			// among disziplinObj0..3.
			for (int i = 0; i < 4; i++) {
				AbsolvierteDisziplin ad = (AbsolvierteDisziplin) sammler.getFieldValue(JRFieldDummy.createDummy("disziplinObj"+i)); //$NON-NLS-1$
				if (ad != null) {					
					row.createCell(14+(ad.getDisziplin().getDisziplinengruppe().getDGNr()-1)*3).setCellValue(ad.toString());
					// The raw result is formatted according to the discipline's unit before it is
					// stored as text.
					row.createCell(15+(ad.getDisziplin().getDisziplinengruppe().getDGNr()-1)*3).setCellValue(SportabzeichenLogik.formatValue(ad.getADErgebnis(), ad.getDisziplin().getDEinheit()));
					row.createCell(16+(ad.getDisziplin().getDisziplinengruppe().getDGNr()-1)*3).setCellValue(ad.getADPunkte().intValue());
				} else {
					// With no completed discipline for this slot, an association badge can stand
					// in for the group, and only its name cell is filled; its result and points
					// cells stay empty.
					TeilnehmerVerbandsabzeichen tva = (TeilnehmerVerbandsabzeichen) sammler.getFieldValue(JRFieldDummy.createDummy("abzeichenObj"+i)); //$NON-NLS-1$
					if (tva != null) {						
						row.createCell(14+(tva.getDisziplinengruppe().getDGNr()-1)*3).setCellValue(tva.toString());
					}
				}
			}
		}

		// Writing happens once, after all rows exist; if an exception occurs earlier, the finally
		// block still closes the stream and nothing is written.
		wb.write(out);
		} finally {
			out.close();
		}
	}

}
