/*
 * Declares the filter criteria as enum constants, alongside plain int codes 0 to 3 for the
 * conditions criterion. The codes are static fields of the enum, reached as
 * FilterKriterien.PRUEFUNGSBEDINGUNEN_ERFUELLT and so on, and are not criteria themselves.
 */
package SVP.Helper;

/**
 * Enumeration der möglichen Filterkriterien der Teilnehmerliste, sowie konstanten für das Filterkriterium Prüfungsbedingungen
 * 
 *
 */
public enum FilterKriterien {
	Disziplinen, DisziplinenZusatz,	Gruppierung, Alter, Geschlecht, DisziplinenDurchgefuehrt,
	DisziplinenErledigt, GruppeErledigt, PruefungsBedingungenErfuellt, Pruefung, Aktiv, Jahr, PruefungJahr, 
	Status, Selektion, Jahrgang, Teilnehmer, UrkundenNrEingetragen, Altersgruppe, Exportstatus,
	BehinderungsKlasse, UrkundenStatus, LetztePruefung, ProtokollDaten, ProtokollTitel, ProtokollBeschreibung;
	
	/**
	 * Codes in order: all, fulfilled, partly fulfilled, not fulfilled.
	 */
	public static final int PRUEFUNGSBEDINGUNEN_ALLE = 0;
	public static final int PRUEFUNGSBEDINGUNEN_ERFUELLT = 1;
	public static final int PRUEFUNGSBEDINGUNEN_TEILWEISE_ERFUELLT = 2;
	public static final int PRUEFUNGSBEDINGUNEN_NICHT_ERFUELLT = 3;
}
