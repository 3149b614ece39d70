/*
 * Loads report template texts once, when the class is initialised, from the "berichte" folder
 * under the application path: one default template and year-specific templates for 2016 to 2020
 * and 2024. The static getters only return what was loaded. All reads share one try block, so the
 * first missing file logs an error and stops loading. The default template and every year after
 * the failing one then stay unset, and their getters return null.
 */
package SVP.Berichte;

import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Tools.Data;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

public abstract class PruefkarteOriginalA4Source {
	/**
	 * Stays null if reading the default template fails.
	 */
	private static String source = null;
	private static HashMap<Integer, String> yearSources = new HashMap<Integer, String>();
	
	static{
		try {
			// new String(bytes) decodes with the platform's default charset.
			source = new String(Files.readAllBytes(Paths.get(Data.getPATH(), "berichte", "PruefkarteOriginalA4.jrxml"))); //$NON-NLS-1$ //$NON-NLS-2$
			yearSources.put(2016, new String(Files.readAllBytes(Paths.get(Data.getPATH(), "berichte", "PruefkarteOriginalA4_2016.jrxml")))); //$NON-NLS-1$ //$NON-NLS-2$
			yearSources.put(2017, new String(Files.readAllBytes(Paths.get(Data.getPATH(), "berichte", "PruefkarteOriginalA4_2017.jrxml")))); //$NON-NLS-1$ //$NON-NLS-2$
			yearSources.put(2018, new String(Files.readAllBytes(Paths.get(Data.getPATH(), "berichte", "PruefkarteOriginalA4_2018.jrxml")))); //$NON-NLS-1$ //$NON-NLS-2$
			yearSources.put(2019, new String(Files.readAllBytes(Paths.get(Data.getPATH(), "berichte", "PruefkarteOriginalA4_2019.jrxml")))); //$NON-NLS-1$ //$NON-NLS-2$
			yearSources.put(2020, new String(Files.readAllBytes(Paths.get(Data.getPATH(), "berichte", "PruefkarteOriginalA4_2020.jrxml")))); //$NON-NLS-1$ //$NON-NLS-2$
			yearSources.put(2024, new String(Files.readAllBytes(Paths.get(Data.getPATH(), "berichte", "PruefkarteOriginalA4_2024.jrxml")))); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (IOException e) {
			Fehlerverarbeitung.logError("Berichtssource konnte nicht gefunden werden", "SVP.Berichte.PruefkarteOriginalA4Source", "static", e); //$NON-NLS-1$ //$NON-NLS-2$
		}						
	}

	public static String getSource() {
		return source;
	}
	
	/**
	 * Returns null for any year without an entry, e.g. 2021, so callers must handle a missing
	 * year-specific template themselves.
	 */
	public static String getSource(int year) {
		return yearSources.get(year);
	}

}
