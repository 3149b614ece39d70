/*
 * Writes a collector's result array into one Excel sheet, with a header row followed by one row
 * per AbsolvierteDisziplin holding age group, participant, age, discipline and formatted result.
 * The year comes from addData[0], and getAltersgruppe turns the computed age and sex into the
 * group label.
 */
package SVP.Berichte;

import SVP.Datenquelle.AbsolvierteDisziplin;
import SVP.Datenquelle.Teilnehmer;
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

public class BestenlisteNachAltersgruppenExporter implements ExcelExporter
{

	@Override
	public void exportToExcel(DatenSammler sammler, Object daten, Object[] addData, File exportFile) throws Exception
	{
		Object[] datenArray = null;
		int jahr;

		// Returns without creating a file if the data is not an array or addData is null.
		if (daten instanceof Object[])
			datenArray = (Object[])daten;
		else
			return;

		if (addData != null)
			jahr = (Integer)addData[0];
		else
			return;

		// The finally block closes the stream even when building or writing the workbook fails.
		OutputStream out = new FileOutputStream(exportFile);
		try
		{
		Workbook wb = null;
		// HSSF writes the older binary format, XSSF the newer XML format.
		if (Data.isOLD_EXCEL_FORMAT())
			wb = new HSSFWorkbook();
		else
			wb = new XSSFWorkbook();
		// Row 0 is the header, so data starts at row 1.
		int index = 0;

		Sheet sheet = wb.createSheet();
		Row row = sheet.createRow(index++);
		row.createCell(0).setCellValue("Altersgruppe");
		row.createCell(1).setCellValue("Teilnehmer");
		row.createCell(2).setCellValue("Alter");
		row.createCell(3).setCellValue("Disziplin");
		row.createCell(4).setCellValue("Ergebnis");

		for (Object element : datenArray)
		{
			// Other elements are skipped without using up a row index, so no empty rows appear.
			if (element instanceof AbsolvierteDisziplin)
			{
				AbsolvierteDisziplin ad = (AbsolvierteDisziplin)element;
				row = sheet.createRow(index++);
				row.createCell(0).setCellValue(getAltersgruppe(ad.getTeilnehmer(), jahr));
				row.createCell(1).setCellValue(ad.getTeilnehmer().toString());
				row.createCell(2).setCellValue(ad.getTeilnehmer().getRechenalterImJahr(jahr));
				row.createCell(3).setCellValue(ad.toString());
				row.createCell(4).setCellValue(SportabzeichenLogik.formatValue(ad.getADErgebnis(), ad.getDisziplin().getDEinheit()));
			}
		}

		wb.write(out);
		}
		finally
		{
			out.close();
		}
	}

	/**
	 * Sex 'm' selects the male label and any other character the female one. Under 18 the bands
	 * are two years wide from 6, and from 18 they are ten years wide. For example, 12 and 'm' give
	 * "Jungen 12 bis 13 Jahre", and 95 gives "ab 90 Jahren".
	 */
	public String getAltersgruppe(Teilnehmer t, int jahr)
	{
		// Rechenalter des Teilnehmers bestimmen
		int rij = t.getRechenalterImJahr(jahr);

		// Altersgruppe zusammenbasteln
		String erg;
		if (rij < 18)
		{
			if (t.getTGeschl() == 'm')
				erg = "Jungen ";
			else
				erg = "Mädchen ";

			// Ages of 5 or less, including zero or negative values, fall into this band.
			if (rij <= 5)
				erg += "bis 5 Jahre";
			else if (rij <= 7)
				erg += "6 bis 7 Jahre";
			else if (rij <= 9)
				erg += "8 bis 9 Jahre";
			else if (rij <= 11)
				erg += "10 bis 11 Jahre";
			else if (rij <= 13)
				erg += "12 bis 13 Jahre";
			else if (rij <= 15)
				erg += "14 bis 15 Jahre";
			else if (rij <= 17)
				erg += "16 bis 17 Jahre";
		}
		else
		{
			if (t.getTGeschl() == 'm')
				erg = "Männer ";
			else
				erg = "Frauen ";

			// Every age of 18 or more matches a branch here, because the last case has no upper
			// bound.
			if (rij <= 29)
				erg += "18 bis 29 Jahre";
			else if (rij <= 39)
				erg += "30 bis 39 Jahre";
			else if (rij <= 49)
				erg += "40 bis 49 Jahre";
			else if (rij <= 59)
				erg += "50 bis 59 Jahre";
			else if (rij <= 69)
				erg += "60 bis 69 Jahre";
			else if (rij <= 79)
				erg += "70 bis 79 Jahre";
			else if (rij <= 89)
				erg += "80 bis 89 Jahre";
			else
				erg += "ab 90 Jahren";
		}

		return erg;
	}

}
