/*
 * JPA entity for one exam of a participant in a given year. It links to Teilnehmer, PruefArt,
 * AbzArt and NachweisSchwimmfertigkeit, and holds the AbsolvierteDisziplin and
 * TeilnehmerVerbandsabzeichen rows that point back to it through their pruefung field. Besides
 * plain accessors it renders itself three ways: a separator-joined dump of its columns, a
 * field-by-field content comparison with another exam, and a semicolon-separated line in the DOSB
 * import format. The DOSB line reads participant data and both collections, so the Teilnehmer and
 * the collections must be loaded when it is built.
 */
package SVP.Datenquelle;

import SVP.DOSBExportImport.DosbIO;
import SVP.Helper.Formatter;
import SVP.Tools.SportabzeichenLogik;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

@Entity
public class Pruefung {
	@Id
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	private Integer PNr;
	@ManyToOne
	@JoinColumn(name="TNr")
	private Teilnehmer teilnehmer;
	
	private Integer PruefJahr;	
	@ManyToOne
	@JoinColumn(name="PruefArt")
	private PruefArt pruefArt;
	/**
	 * The DOSB export writes this minus one as the number of earlier exams, so a value of 3
	 * becomes the column "2".
	 */
	private int PruefAnzahl;
	@ManyToOne
	@JoinColumn(name="AbzArt")
	private AbzArt abzArt;
	private String PUrkundennummer;
	private Integer Punkte;
	@Enumerated(EnumType.STRING) 
	private BehinderungsKlasse PBehinderungsKlasse;
	/**
	 * Appears in getBehinderungsString only when the class is set and is not NONE.
	 */
	private int PGradDerBehinderung;
	
	/**
	 * Both fee amounts are compared in equalsPrecisely only after SportabzeichenLogik.round(...,
	 * 2), so tiny floating differences below the second decimal do not count as a change.
	 */
	private double GebuehrSoll;
	private double GebuehrIst;
	private Date GebuehrDatum;
	private boolean PGebucht;
	/**
	 * Exportiert and Importiert are written by getStringRepresentation but ignored by
	 * equalsPrecisely.
	 */
	private boolean Exportiert;
	private boolean Importiert;
	private boolean bestelltUrkunde;
	private boolean bestelltAbzeichen;
	private boolean bestelltZusatzabzeichen;
	private boolean urkundeGedruckt;
	
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="NWSFNr")
	private NachweisSchwimmfertigkeit nachweisSchwimmfertigkeit;
	
	/**
	 * Both collections are the inverse side (mappedBy), so adding an element here alone stores no
	 * link; the pruefung field of the element carries the foreign key.
	 */
	@OneToMany(mappedBy="pruefung")
	private Collection<AbsolvierteDisziplin> absolvierteDisziplinen;
	@OneToMany(mappedBy="pruefung")
	private Collection<TeilnehmerVerbandsabzeichen> verbandsabzeichen;
		
	/**
	 * Starting with empty lists lets a new, unsaved exam be iterated by getDOSBExportString
	 * without null checks.
	 */
	public Pruefung(){
		absolvierteDisziplinen = new ArrayList<AbsolvierteDisziplin>();
		verbandsabzeichen = new ArrayList<TeilnehmerVerbandsabzeichen>();
	}
	
	public int getPNr() {
		return PNr;
	}
	public void setPNr(int pNr) {
		PNr = pNr;
	}
	public Teilnehmer getTeilnehmer() {
		return teilnehmer;
	}
	public void setTeilnehmer(Teilnehmer teilnehmer) {
		this.teilnehmer = teilnehmer;
	}
	public Integer getPruefJahr() {
		return PruefJahr;
	}
	public void setPruefJahr(Integer pruefJahr) {
		PruefJahr = pruefJahr;
	}
	public PruefArt getPruefArt() {
		return pruefArt;
	}
	public void setPruefArt(PruefArt pruefArt) {
		this.pruefArt = pruefArt;
	}
	public int getPruefAnzahl() {
		return PruefAnzahl;
	}
	public void setPruefAnzahl(int pruefAnzahl) {
		PruefAnzahl = pruefAnzahl;
	}
	public AbzArt getAbzArt() {
		return abzArt;
	}
	public void setAbzArt(AbzArt abzArt) {
		this.abzArt = abzArt;
	}
	public String getPUrkundennummer() {
		return PUrkundennummer;
	}
	public void setPUrkundennummer(String pUrkundennummer) {
		PUrkundennummer = pUrkundennummer;
	}
	public Integer getPunkte() {
		return Punkte;
	}
	public void setPunkte(Integer punkte) {
		Punkte = punkte;
	}
	public BehinderungsKlasse getPBehinderungsKlasse() {
		return PBehinderungsKlasse;
	}
	public void setPBehinderungsKlasse(BehinderungsKlasse pBehinderungsKlasse) {
		PBehinderungsKlasse = pBehinderungsKlasse;
	}
	public int getPGradDerBehinderung() {
		return PGradDerBehinderung;
	}
	public void setPGradDerBehinderung(int pGradDerBehinderung) {
		PGradDerBehinderung = pGradDerBehinderung;
	}
	public double getGebuehrSoll() {
		return GebuehrSoll;
	}
	public void setGebuehrSoll(double gebuehrSoll) {
		GebuehrSoll = gebuehrSoll;
	}
	public double getGebuehrIst() {
		return GebuehrIst;
	}
	public void setGebuehrIst(double gebuehrIst) {
		GebuehrIst = gebuehrIst;
	}
	public Date getGebuehrDatum() {
		return GebuehrDatum;
	}
	public void setGebuehrDatum(Date gebuehrDatum) {
		GebuehrDatum = gebuehrDatum;
	}
	public boolean getPGebucht() {
		return PGebucht;
	}
	public void setPGebucht(boolean pGebucht) {
		PGebucht = pGebucht;
	}
	public boolean isExportiert() {
		return Exportiert;
	}
	public void setExportiert(boolean exportiert) {
		Exportiert = exportiert;
	}
	public boolean isImportiert() {
		return Importiert;
	}
	public void setImportiert(boolean importiert) {
		Importiert = importiert;
	}
	public boolean isBestelltUrkunde() {
		return bestelltUrkunde;
	}
	public void setBestelltUrkunde(boolean bestelltUrkunde) {
		this.bestelltUrkunde = bestelltUrkunde;
	}
	public boolean isBestelltAbzeichen() {
		return bestelltAbzeichen;
	}
	public void setBestelltAbzeichen(boolean bestelltAbzeichen) {
		this.bestelltAbzeichen = bestelltAbzeichen;
	}
	public boolean isBestelltZusatzabzeichen() {
		return bestelltZusatzabzeichen;
	}
	public void setBestelltZusatzabzeichen(boolean bestelltZusatzabzeichen) {
		this.bestelltZusatzabzeichen = bestelltZusatzabzeichen;
	}
	public boolean isUrkundeGedruckt() {
		return urkundeGedruckt;
	}
	public void setUrkundeGedruckt(boolean urkundeGedruckt) {
		this.urkundeGedruckt = urkundeGedruckt;
	}
	public Collection<AbsolvierteDisziplin> getAbsolvierteDisziplinen() {
		return absolvierteDisziplinen;
	}
	public void setAbsolvierteDisziplinen(Collection<AbsolvierteDisziplin> absolvierteDisziplinen) {
		this.absolvierteDisziplinen = absolvierteDisziplinen;
	}		
	public Collection<TeilnehmerVerbandsabzeichen> getVerbandsabzeichen() {
		return verbandsabzeichen;
	}
	public void setVerbandsabzeichen(Collection<TeilnehmerVerbandsabzeichen> verbandsabzeichen) {
		this.verbandsabzeichen = verbandsabzeichen;
	}
	public NachweisSchwimmfertigkeit getNachweisSchwimmfertigkeit() {
		return nachweisSchwimmfertigkeit;
	}
	public void setNachweisSchwimmfertigkeit(NachweisSchwimmfertigkeit nachweisSchwimmfertigkeit) {
		this.nachweisSchwimmfertigkeit = nachweisSchwimmfertigkeit;
	}
	
	/**
	 * A null class is treated like NONE; otherwise class X with grade 50 yields "X (GdB 50 v.H.)".
	 */
	public String getBehinderungsString()
	{
		if(PBehinderungsKlasse==null || PBehinderungsKlasse==BehinderungsKlasse.NONE)
			return BehinderungsKlasse.NONE.toString();
		else
			return PBehinderungsKlasse.toString()+" (GdB "+PGradDerBehinderung+" v.H.)";
	}
	
	/**
	 * Joins the columns with the given separator and ends with "EOL". Optional references and a
	 * null year or score become empty fields, but teilnehmer and PBehinderungsKlasse are
	 * dereferenced and must be set, and a null PUrkundennummer is concatenated as the text "null".
	 * The order flags and urkundeGedruckt are not included.
	 */
	public String getStringRepresentation(String separator)
	{
		return Integer.toString(PNr) + separator + 
			Integer.toString(teilnehmer.getTNr()) + separator +
			(PruefJahr!=null?PruefJahr.toString():"") + separator +
			(pruefArt!=null?Integer.toString(pruefArt.getPruefArtNr()):"") + separator +
			Integer.toString(PruefAnzahl) + separator +
			(abzArt!=null?Integer.toString(abzArt.getAbzArtNr()):"") + separator +
			PUrkundennummer + separator +
			(Punkte!=null?Punkte.toString():"") + separator +
			PBehinderungsKlasse.name() + separator + 
			PGradDerBehinderung + separator +
			Double.toString(GebuehrSoll) + separator +
			Double.toString(GebuehrIst) + separator +
			Formatter.formatShortDate(GebuehrDatum) + separator +
			Boolean.toString(PGebucht) + separator +
			Boolean.toString(Exportiert) + separator +
			Boolean.toString(Importiert) + separator +
			(nachweisSchwimmfertigkeit!=null?nachweisSchwimmfertigkeit.getNWSFNr():"") + separator +
			"EOL";	
	}
	
	/**
	 * Compares content only: PNr, teilnehmer, Exportiert, Importiert, the swim proof and both
	 * collections are left out. References count as equal when both are null or their numbers
	 * match, strings, scores and dates when both are null or equal. PruefJahr on this side must be
	 * non-null because equals is called on it.
	 */
	public boolean equalsPrecisely(Pruefung p)
	{
		if(
				PruefJahr.equals(p.PruefJahr) &&
				((pruefArt==null&&p.pruefArt==null) || (pruefArt!=null&&p.pruefArt!=null&&pruefArt.getPruefArtNr()==p.pruefArt.getPruefArtNr())) && 
				PruefAnzahl==p.PruefAnzahl &&
				((abzArt==null&&p.abzArt==null) || (abzArt!=null&&p.abzArt!=null&&abzArt.getAbzArtNr()==p.abzArt.getAbzArtNr())) &&
				((PUrkundennummer==null&&p.PUrkundennummer==null) || (PUrkundennummer!=null&&p.PUrkundennummer!=null && PUrkundennummer.equals(p.PUrkundennummer))) &&
				((Punkte==null&&p.Punkte==null) || (Punkte!=null&&p.Punkte!=null&&Punkte.equals(p.Punkte))) && 
				PBehinderungsKlasse==p.PBehinderungsKlasse &&
				PGradDerBehinderung==p.PGradDerBehinderung &&
				SportabzeichenLogik.round(GebuehrSoll,2)==SportabzeichenLogik.round(p.GebuehrSoll,2) &&
				SportabzeichenLogik.round(GebuehrIst,2)==SportabzeichenLogik.round(p.GebuehrIst,2) &&
				((GebuehrDatum==null&&p.GebuehrDatum==null) || (GebuehrDatum!=null&&p.GebuehrDatum!=null && GebuehrDatum.equals(p.GebuehrDatum))) &&
				bestelltUrkunde==p.bestelltUrkunde &&
				bestelltAbzeichen==p.bestelltAbzeichen &&
				bestelltZusatzabzeichen==p.bestelltZusatzabzeichen &&
				PGebucht==p.PGebucht &&
				urkundeGedruckt==p.urkundeGedruckt
		)
			return true;
		return false;
	}

	/**
	 * Erzeugt einen String, der in das Eingabeformat für den Export an den DOSB passt
	 * @return Den String für das DOSB Eingabeformat
	 */
	public String getDOSBExportString()
	{
		// Built by appending each column followed by ";"; optional values are left empty rather
		// than skipped so the column positions stay fixed.
		String erg = "";
		// Zeile:
		// PUrkundennummer (nutzen wir als Schlüssel!)
		erg+=PNr + ";";
		//<Mitgliedsnr>
		if(teilnehmer.getTMitgliedsNr()!=null)
			erg+=teilnehmer.getTMitgliedsNr();
		erg+=";";
		//<Nachname>
		erg+=teilnehmer.getTName() + ";";
		//<Vorname>
		erg+=teilnehmer.getTVorname() + ";";
		//<Geburtsdatum>
		erg+=Formatter.formatDOSBDate(teilnehmer.getTGebDat()) + ";";
		//<Adress-PLZ>
		if(teilnehmer.getTPlz()!=0)
			erg+=teilnehmer.getTPlz();
		erg+=";";
		//<Adress-Ort>
		if(teilnehmer.getTOrt()!=null)
			erg+=teilnehmer.getTOrt();
		erg+=";";
		//<Adress-Strasse>
		if(teilnehmer.getTStrasse()!=null)
			erg+=teilnehmer.getTStrasse();
		erg+=";";
		//<Adress-Landname>
		erg+="Deutschland;";
		//<Telefonnummer>
		if(teilnehmer.getTTel()!=null)
			erg+=teilnehmer.getTTel();
		erg+=";";
		//<Geschlecht (1 Buchstabe)>
		erg+=Character.toUpperCase(teilnehmer.getTGeschl())+";";
		// <AnzahlAbgelegteSportabzeichenPrüfungen>
		erg+=(getPruefAnzahl()-1)+";";
		// Schwerbehinderungsschlüssel
		if(teilnehmer.getTBehinderungsKlasse()==BehinderungsKlasse.NONE)
			erg+=";";
		else
			erg+=teilnehmer.getTBehinderungsKlasse().toString()+";";
		// 4x DNr/Leistung/Punkte
		AbsolvierteDisziplin[] adArray = new AbsolvierteDisziplin[4];
		TeilnehmerVerbandsabzeichen[] tvaArray = new TeilnehmerVerbandsabzeichen[4];
		for(AbsolvierteDisziplin ad : absolvierteDisziplinen)
			adArray[ad.getDisziplin().getDisziplinengruppe().getDGNr()-1] = ad;
		for(TeilnehmerVerbandsabzeichen tva : verbandsabzeichen)
			tvaArray[tva.getDisziplinengruppe().getDGNr()-1] = tva;
		// A completed discipline takes precedence over an association badge in the same group. A
		// slot with neither writes three empty columns.
		for(int i=0;i<4;i++)
		{
			if(adArray[i]!=null)
			{
				// Without a DOSB number the whole line cannot be built, so the method returns null
				// and callers must handle that instead of a string.
				Integer dosbNr = DosbIO.getDOSBDNr(adArray[i]);
				if(dosbNr==null)
					return null;
				erg+=dosbNr + ";";
				erg+=SportabzeichenLogik.formatValueForDOSB(adArray[i].getADErgebnis(), adArray[i].getDisziplin().getDEinheit()) + ";";
				erg+=adArray[i].getADPunkte() + ";";
			} else if(tvaArray[i]!=null)
			{
				Integer dosbNr = DosbIO.getDOSBTVANr(tvaArray[i]);
				if(dosbNr==null)
					return null;
				erg+=dosbNr + ";";
				// An association badge has no measured performance, so the performance column
				// stays empty and the points column is the fixed value 3.
				erg+= ";";
				erg+="3;";				
			} else
			{
				erg+=";;;";
			}
		}
		// S<MarkeOhneBildungszusatz>
		erg+="0;";
		// S<MarkeMitBildungszusatz>
		erg+=";";

		//<BestelltMetalle>
		if(bestelltAbzeichen)
			erg+="X;";
		else
			erg+=";";
		//<BestelltBildungsabzeichen>
		// anfordern = Zusatzabzeichen bestellen
		if(bestelltZusatzabzeichen)
			erg+="X;";
		else			
			erg+=";";
		// <GültigBisDatumNachweisSchwimmfertigkeit>
		if(nachweisSchwimmfertigkeit!=null)
			erg+=nachweisSchwimmfertigkeit.gueltigBis() + ";";
		else
			erg+=";";

		erg+="";
		// The line ends with the semicolon after the swim-proof date column.
		return erg;
	}
}
