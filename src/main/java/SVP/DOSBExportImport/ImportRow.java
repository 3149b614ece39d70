/*
 * Holds one row of imported person data with getters and setters, where the gender and badge
 * setters normalize their input and isValid checks the required identity fields.
 */
package SVP.DOSBExportImport;

import java.util.Date;

public class ImportRow {
	private Integer DS;
	private String IDneu;
	private String Name;
	private String Vorname;
	private Date GebDat;
	private char geschlecht;
	private String Urkundenummer;
	private int AnzPrf;
	private char Abzeichen;
	private Date Anlagedatum;
	private int SpoJahr;
	
	public Integer getDS() {
		return DS;
	}
	public void setDS(Integer dS) {
		DS = dS;
	}
	public String getIDneu() {
		return IDneu;
	}
	public void setIDneu(String iDneu) {
		IDneu = iDneu;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getVorname() {
		return Vorname;
	}
	public void setVorname(String vorname) {
		Vorname = vorname;
	}
	public Date getGebDat() {
		return GebDat;
	}
	public void setGebDat(Date gebDat) {
		GebDat = gebDat;
	}
	public char getGeschlecht() {
		return geschlecht;
	}
	public void setGeschlecht(char geschlecht) {
		if (geschlecht == 'M' || geschlecht == 'W' || geschlecht == 'm' || geschlecht == 'w')
			this.geschlecht = Character.toLowerCase(geschlecht);
		
	}
	public String getUrkundenummer() {
		return Urkundenummer;
	}
	public void setUrkundenummer(String urkundenummer) {
		Urkundenummer = urkundenummer;
	}
	public int getAnzPrf() {
		return AnzPrf;
	}
	public void setAnzPrf(int anzPrf) {
		AnzPrf = anzPrf;
	}
	public char getAbzeichen() {
		return Abzeichen;
	}
	/**
	 * Codes 1, 2 and 3 become 'B', 'S' and 'G'; any other number leaves the badge unchanged.
	 */
	public void setAbzeichen(int abzeichen) {
		switch (abzeichen) {
		case 1:
			Abzeichen = 'B';
			break;
		case 2:
			Abzeichen = 'S';
			break;
		case 3:
			Abzeichen = 'G';
			break;
		}
	}
	public Date getAnlagedatum() {
		return Anlagedatum;
	}
	public void setAnlagedatum(Date anlagedatum) {
		Anlagedatum = anlagedatum;
	}
	public int getSpoJahr() {
		return SpoJahr;
	}
	public void setSpoJahr(int spoJahr) {
		SpoJahr = spoJahr;
	}
	/**
	 * Requires DS, Name, Vorname and GebDat to be non-null and a gender to have been accepted; the
	 * remaining fields are not checked.
	 */
	public boolean isValid() {
		if (DS != null && Name != null && Vorname != null && (geschlecht == 'm' || geschlecht == 'w') && GebDat != null)
			return true;
		else
			return false;
	}
	/**
	 * Returns null when no valid badge code was ever set.
	 */
	public Object getAbzeichenString() {
		String res = null;
		switch (Abzeichen) {
		case 'B':
			res = "Bronze";
			break;
		case 'G':
			res = "Gold";
			break;
		case 'S':
			res = "Silber";
			break;
		}
		return res;
	}
}
