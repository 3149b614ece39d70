/*
 * Holds program settings: default filter values for each report, plus print options for the
 * training list. The constructor fills in the defaults, and the plain getters and setters read and
 * write the fields directly.
 */
package SVP.Tools;

import SVP.Berichte.Berichte;
import SVP.Helper.FilterKriterien;

import java.util.HashMap;

/**
 * Klasse für Einstellungen, zum Beispiel Vorbelegungen der Berichte und
 * Optionen der Trainingsliste.
 * 
 */
public class XMLSettings {
	/**
	 * Maps each report to its own map from filter criterion to preset value. The value's type
	 * depends on the criterion, so readers must check it with instanceof.
	 */
	private HashMap<Berichte, HashMap<FilterKriterien, Object>> berichteVorbelegungen;
	private boolean trainingslisteNurNameDrucken;
	private String trainingslisteDatenschutzhinweis;
	private boolean trainingslisteDatenschutzhinweisAufRueckseite;
	private int trainingslisteDatenschutzhinweisSchriftgroesse;
	
	/**
	 * Defaults: print more than the name only, an empty privacy notice printed on the back page,
	 * and a font size of 8.
	 */
	public XMLSettings() {
		berichteVorbelegungen = new HashMap<Berichte, HashMap<FilterKriterien, Object>>();
		setTrainingslisteNurNameDrucken(false);
		setTrainingslisteDatenschutzhinweis("");
		setTrainingslisteDatenschutzhinweisAufRueckseite(true);
		setTrainingslisteDatenschutzhinweisSchriftgroesse(8);
	}
	
	/**
	 * Returns the internal map itself, so callers add or change report presets by modifying it in
	 * place.
	 */
	public HashMap<Berichte, HashMap<FilterKriterien, Object>> getBerichteVorbelegungen() {
		return berichteVorbelegungen;
	}
	
	public boolean getTrainingslisteNurNameDrucken() {
		return trainingslisteNurNameDrucken;
	}
	
	public void setTrainingslisteNurNameDrucken(boolean trainingslisteNurNameDrucken) {
		this.trainingslisteNurNameDrucken = trainingslisteNurNameDrucken;
	}
	
	public String getTrainingslisteDatenschutzhinweis() {
		return trainingslisteDatenschutzhinweis;
	}
	
	public void setTrainingslisteDatenschutzhinweis(String trainingslisteDatenschutzhinweis) {
		this.trainingslisteDatenschutzhinweis = trainingslisteDatenschutzhinweis;
	}
	
	public boolean getTrainingslisteDatenschutzhinweisAufRueckseite() {
		return trainingslisteDatenschutzhinweisAufRueckseite;
	}
	
	public void setTrainingslisteDatenschutzhinweisAufRueckseite(boolean trainingslisteDatenschutzhinweisAufRueckseite) {
		this.trainingslisteDatenschutzhinweisAufRueckseite = trainingslisteDatenschutzhinweisAufRueckseite;
	}
	
	public int getTrainingslisteDatenschutzhinweisSchriftgroesse() {
		return trainingslisteDatenschutzhinweisSchriftgroesse;
	}
	
	public void setTrainingslisteDatenschutzhinweisSchriftgroesse(int trainingslisteDatenschutzhinweisSchriftgroesse) {
		this.trainingslisteDatenschutzhinweisSchriftgroesse = trainingslisteDatenschutzhinweisSchriftgroesse;
	}
}
