package SVP.Berichte;

import java.io.File;

/**
 * Each report has its own exporter. data and addData are whatever that report's collector
 * produced, so each implementation casts them itself.
 */
public interface ExcelExporter
{
	/**
	 * Exportiert alle Daten des gegebenen Berichtes als Excel-Datei in die gegebene Datei.
	 * 
	 * @param sammler Der Datensammler dieses Berichtes
	 * @param data Das für diesen Bericht extrahierte Objekt mit den Berichtdaten
	 * @param addData Zusätzliche Daten
	 * @param exportFile Die Datei, in welche die Daten exportiert werden sollen
	 */
	public void exportToExcel(DatenSammler sammler, Object data, Object[] addData, File exportFile) throws Exception;
}
