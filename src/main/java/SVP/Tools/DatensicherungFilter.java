package SVP.Tools;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Listet alle Dateien auf, die Datensicherungen enthalten
 *
 */
class DatensicherungFilter implements FilenameFilter {

	/**
	 * Matches the names built by SicherungsRunnable, "n_yyyy_mm_dd_Datensicherung.zip". Digit
	 * groups may be empty.
	 */
	@Override
	public boolean accept(File dir, String name) {
		// Datensicherungen bestehen aus vier Zahlen, die durch Unterstriche unterteilt sind
		// und dem Namen "Datensicherung". Sie haben die Dateiendung .zip
		if (name.matches("([0-9]*_){4}Datensicherung.zip"))
			return true;
		else
			return false;
	}
	
}
