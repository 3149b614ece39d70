/*
 * Loads report template sources once, when the class is first used: a default template and
 * year-specific ones from the berichte folder under Data.getPATH(). They are kept as strings so
 * they can be looked up by year.
 */
package SVP.Berichte;

import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Tools.Data;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

public abstract class GruppenPruefberichtOriginalSource {
	private static String source = null;
	private static HashMap<Integer,String> yearSources = new HashMap<Integer,String>(); 
	static{
		// All reads share one try, so a failing file stops the remaining reads. getSource then
		// returns null for the default if it was not read, and for each year not yet read.
		try {
			source = new String(Files.readAllBytes(Paths.get(Data.getPATH(),"berichte","GruppenPruefberichtOriginal.jrxml")));
			yearSources.put(2017, new String(Files.readAllBytes(Paths.get(Data.getPATH(),"berichte","GruppenPruefberichtOriginal_2017.jrxml"))));
			yearSources.put(2018, new String(Files.readAllBytes(Paths.get(Data.getPATH(),"berichte","GruppenPruefberichtOriginal_2018.jrxml"))));
			yearSources.put(2019, new String(Files.readAllBytes(Paths.get(Data.getPATH(),"berichte","GruppenPruefberichtOriginal_2019.jrxml"))));
			yearSources.put(2020, new String(Files.readAllBytes(Paths.get(Data.getPATH(),"berichte","GruppenPruefberichtOriginal_2020.jrxml"))));
			yearSources.put(2024, new String(Files.readAllBytes(Paths.get(Data.getPATH(),"berichte","GruppenPruefberichtOriginal_2024.jrxml"))));
		} catch (IOException e) {
			Fehlerverarbeitung.logError("Berichtssource konnte nicht gefunden werden", "SVP.Berichte.GruppenpruefberichtOriginalSource",  "static", e);
		}
	}
	
	public static String getSource(){
		return source;
	}
	
	/**
	 * Gibt zu einem bestimmten Jahr den Bericht zurück, sofern 
	 * er hier hinterlegt ist. Ansonsten wird null zurückgegeben.
	 */
	public static String getSource(int year){
		// Years without an entry, such as 2021, return null.
		return yearSources.get(year);
	}
}
