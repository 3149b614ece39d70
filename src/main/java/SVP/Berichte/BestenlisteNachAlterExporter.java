/*
 * Writes a best list to a one-sheet Excel workbook: a header row, then one row per
 * AbsolvierteDisziplin in the given array. Each row holds the age group, participant, age in the
 * report year, discipline, and the result formatted with the discipline's unit. The year comes
 * from addData[0], which must be an Integer. When daten is not an Object[] or addData is null,
 * nothing happens and no file is created.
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

public class BestenlisteNachAlterExporter implements ExcelExporter
{

    @Override
    public void exportToExcel( DatenSammler sammler, Object daten, Object[] addData, File exportFile ) throws Exception
    {
        Object[] datenArray = null;
        if ( daten instanceof Object[] )
        {
            datenArray = (Object[]) daten;
            if ( addData != null )
            {
                int jahr = ( (Integer) addData[0] ).intValue();
                // einzelne Lisen exportieren
                OutputStream out = new FileOutputStream( exportFile );
                try
                {
                Workbook wb = null;
                // The old-format flag picks the binary .xls workbook; otherwise the .xlsx workbook
                // is used.
                if ( Data.isOLD_EXCEL_FORMAT() )
                {
                    wb = new HSSFWorkbook();
                }
                else
                {
                    wb = new XSSFWorkbook();
                }
                int index = 0;
                Sheet sheet = wb.createSheet();
                Row zeile = sheet.createRow( index++ );
                zeile.createCell( 0 ).setCellValue( "Altersgruppe");
                zeile.createCell( 1 ).setCellValue( "Teilnehmer");
                zeile.createCell( 2 ).setCellValue( "Alter");
                zeile.createCell( 3 ).setCellValue( "Disziplin");
                zeile.createCell( 4 ).setCellValue( "Ergebnis");
                
                // Other element types are skipped without leaving empty rows, because index only
                // grows when a row is created.
                for ( Object obj : datenArray )
                {
                    if ( obj instanceof AbsolvierteDisziplin )
                    {
                        AbsolvierteDisziplin ad = (AbsolvierteDisziplin) obj;
                        zeile = sheet.createRow( index++ );
                        zeile.createCell( 0 ).setCellValue( this.getAltersgruppe( ad.getTeilnehmer(), jahr ) );
                        zeile.createCell( 1 ).setCellValue( ad.getTeilnehmer().toString() );
                        zeile.createCell( 2 ).setCellValue( ad.getTeilnehmer().getRechenalterImJahr(jahr) );
                        zeile.createCell( 3 ).setCellValue( ad.toString() );
                        zeile.createCell( 4 ).setCellValue(
                                SportabzeichenLogik.formatValue(
                                        ad.getADErgebnis(),
                                        ad.getDisziplin().getDEinheit() 
                                )
                        );
                    }
                }
                
                // The whole workbook is written once at the end, and the stream is closed even if
                // writing fails.
                wb.write( out );
                }
                finally
                {
                    out.close();
                }
            }
        }
    }
    
    /**
     * Any gender character other than 'm' gets the female labels. The age is the reckoning age in
     * the given year, split at 18: a male aged 17 gives "Jungen 17 Jahre", and a female aged 18
     * gives "Frauen 18 Jahre".
     */
    public String getAltersgruppe( Teilnehmer t, int jahr )
    {
        int alter = t.getRechenalterImJahr( jahr );
        if ( t.getTGeschl() == 'm' )
        {
            if ( alter < 18 )
            {
                return "Jungen " + alter + " Jahre";
            }
            else
            {
                return "Männer " + alter + " Jahre";
            }
        }
        else
        {
            if ( alter < 18 )
            {
                return "Mädchen " + alter + " Jahre";
            }
            else
            {
                return "Frauen " + alter + " Jahre";
            }
        }
    }

}
