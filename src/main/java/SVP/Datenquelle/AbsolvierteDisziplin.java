/*
 * Persistent record of one discipline taken by one participant in one year, identified by the
 * triple of Teilnehmer, Disziplin and Jahr, which equals and hashCode also compare. It carries the
 * result, date, place, points, pass flag and target values, and links to an examiner, an
 * examination and a swimming proof. It owns its intermediate results, which JPA persists and
 * removes together with it. Values can be staged in a transient array and copied into those
 * results by applyTmpValues.
 */
package SVP.Datenquelle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Objects;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Transient;

@Entity
public class AbsolvierteDisziplin implements Serializable {

	private static final long serialVersionUID = 1L;
	@ManyToOne
	@JoinColumn(name = "PNr")
	private Pruefer pruefer;
	/**
	 * Teilnehmer, Disziplin and jahr together form the composite key; the same three columns join
	 * the intermediate results below.
	 */
	@Id
	@ManyToOne
	@JoinColumn(name = "TNr")
	private Teilnehmer teilnehmer;
	@Id
	@ManyToOne
	@JoinColumn(name = "DNr")
	private Disziplin disziplin;
	@Id
	private int jahr;
	private Double ADErgebnis;
	private Date ADDatum;
	private String ADOrt;
	private Integer ADPunkte;
	private Boolean ADGeschafft;
	private String ADZusatz;
	private Double sollwert1;
	private Double sollwert2;
	private Double sollwert3;
	private String Ausgleichsbedingung;

	/**
	 * Plain booleans unlike the nullable wrappers above, so a new record starts with false rather
	 * than null.
	 */
	private boolean sollwerteAngepasst;
	private boolean AusgleichsDisziplin;

	@ManyToOne
	@JoinColumn(name = "pruefung")
	private Pruefung pruefung;

	/**
	 * Joined on the three key columns instead of a mappedBy field; CascadeType.ALL persists,
	 * merges and deletes the results together with this record.
	 */
	@OneToMany(cascade = CascadeType.ALL)
	@JoinColumns(value = { @JoinColumn(name = "TNr", referencedColumnName = "TNr"),
			@JoinColumn(name = "DNr", referencedColumnName = "DNr"),
			@JoinColumn(name = "Jahr", referencedColumnName = "Jahr") })
	private Collection<ADZwischenErgebnis> zwischenErgebnisse = new ArrayList<ADZwischenErgebnis>();

	/**
	 * Inverse side: the link is stored through the absolvierteDisziplin field of
	 * NachweisSchwimmfertigkeit, so setting only this field does not change the database.
	 */
	@OneToOne(mappedBy = "absolvierteDisziplin")
	private NachweisSchwimmfertigkeit nachweisSchwimmfertigkeit;

	/**
	 * Temporäre Zwischenergebnisse je Reihenfolge, die mit applyTmpValues übernommen werden
	 */
	@Transient
	private Double[][] tmpZWWerte;
	
	public Pruefer getPruefer() {
		return pruefer;
	}

	public void setPruefer(Pruefer pruefer) {
		this.pruefer = pruefer;
	}

	public Teilnehmer getTeilnehmer() {
		return teilnehmer;
	}

	public void setTeilnehmer(Teilnehmer teilnehmer) {
		this.teilnehmer = teilnehmer;
	}

	public Disziplin getDisziplin() {
		return disziplin;
	}

	public void setDisziplin(Disziplin disziplin) {
		this.disziplin = disziplin;
	}

	public int getJahr() {
		return jahr;
	}

	public void setJahr(int jahr) {
		this.jahr = jahr;
	}

	public Double getADErgebnis() {
		return ADErgebnis;
	}

	public void setADErgebnis(Double aDErgebnis) {
		ADErgebnis = aDErgebnis;
	}

	public Date getADDatum() {
		return ADDatum;
	}

	public void setADDatum(Date aDDatum) {
		ADDatum = aDDatum;
	}

	public String getADOrt() {
		return ADOrt;
	}

	public void setADOrt(String aDOrt) {
		ADOrt = aDOrt;
	}

	public Integer getADPunkte() {
		return ADPunkte;
	}

	public void setADPunkte(Integer aDPunkte) {
		ADPunkte = aDPunkte;
	}

	public Boolean isADGeschafft() {
		return ADGeschafft;
	}

	public void setADGeschafft(Boolean aDGeschafft) {
		ADGeschafft = aDGeschafft;
	}

	public String getADZusatz() {
		return ADZusatz;
	}

	public void setADZusatz(String aDZusatz) {
		ADZusatz = aDZusatz;
	}

	public Double getSollwert1() {
		return sollwert1;
	}

	public void setSollwert1(Double sollwert1) {
		this.sollwert1 = sollwert1;
	}

	public Double getSollwert2() {
		return sollwert2;
	}

	public void setSollwert2(Double sollwert2) {
		this.sollwert2 = sollwert2;
	}

	public Double getSollwert3() {
		return sollwert3;
	}

	public void setSollwert3(Double sollwert3) {
		this.sollwert3 = sollwert3;
	}

	public String getAusgleichsbedingung() {
		return Ausgleichsbedingung;
	}

	public void setAusgleichsbedingung(String ausgleichsbedingung) {
		Ausgleichsbedingung = ausgleichsbedingung;
	}

	public boolean isSollwerteAngepasst() {
		return sollwerteAngepasst;
	}

	public void setSollwerteAngepasst(boolean sollwerteAngepasst) {
		this.sollwerteAngepasst = sollwerteAngepasst;
	}

	public boolean isAusgleichsDisziplin() {
		return AusgleichsDisziplin;
	}

	public void setAusgleichsDisziplin(boolean ausgleichsDisziplin) {
		AusgleichsDisziplin = ausgleichsDisziplin;
	}

	public Pruefung getPruefung() {
		return pruefung;
	}

	public void setPruefung(Pruefung pruefung) {
		this.pruefung = pruefung;
	}

	public Collection<ADZwischenErgebnis> getZwischenErgebnisse() {
		return zwischenErgebnisse;
	}

	public void setZwischenErgebnisse(Collection<ADZwischenErgebnis> zwischenErgebnisse) {
		this.zwischenErgebnisse = zwischenErgebnisse;
	}

	public NachweisSchwimmfertigkeit getNachweisSchwimmfertigkeit() {
		return nachweisSchwimmfertigkeit;
	}

	public void setNachweisSchwimmfertigkeit(NachweisSchwimmfertigkeit nachweisSchwimmfertigkeit) {
		this.nachweisSchwimmfertigkeit = nachweisSchwimmfertigkeit;
	}


	public Double[][] getTmpZWWerte() {
		return tmpZWWerte;
	}

	/**
	 * Expected shape: one row for every Reihenfolge value that occurs among the results, each with
	 * at least two entries, [0] for ZwErgebnis and [1] for ZwErgebnis2.
	 */
	public void setTmpZWWerte(Double[][] tmpZWWerte) {
		this.tmpZWWerte = tmpZWWerte;
	}



	@Override
	public String toString() {
		// Requires disziplin to be set; e.g. name "Sprint" with ADZusatz "Halle" gives "Sprint
		// (Halle)", with null or "" just "Sprint".
		if (ADZusatz == null || ADZusatz.equals("")) {
			return disziplin.getDName();
		} else {
			return disziplin.getDName() + " (" + ADZusatz + ")";
		}
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof AbsolvierteDisziplin) {
			AbsolvierteDisziplin ad = (AbsolvierteDisziplin) o;
			// Only participant number, discipline number and year are compared; all other fields
			// and the intermediate results are ignored. Both objects need Teilnehmer and Disziplin
			// set.
			if (this.getTeilnehmer().getTNr() == ad.getTeilnehmer().getTNr()
					&& this.getDisziplin().getDNr() == ad.getDisziplin().getDNr() && this.getJahr() == ad.getJahr()) {
				return true;
			} else
				return false;
		} else
			return false;
	}

	/**
	 * Uses the same fields as equals. Teilnehmer and Disziplin must be set.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(this.getTeilnehmer().getTNr(), this.getDisziplin().getDNr(), this.getJahr());
	}

	public void applyTmpValues()
	{
		// Does nothing while no temporary values are staged.
		if (tmpZWWerte != null)
		{
			for (ADZwischenErgebnis adze : getZwischenErgebnisse())
			{
				// Each result reads its own row, e.g. Reihenfolge 2 takes tmpZWWerte[2][0] and
				// tmpZWWerte[2][1]; a Reihenfolge outside the array or a row with fewer than two
				// entries throws ArrayIndexOutOfBoundsException. Only the objects in memory
				// change, nothing is written here.
				adze.setZwErgebnis(tmpZWWerte[adze.getReihenfolge()][0]);
				adze.setZwErgebnis2(tmpZWWerte[adze.getReihenfolge()][1]);
			}
		}
	}
	
	/**
	 * Gibt den vollen Namen der Disziplin zurück (Disziplinenname und evtl. Zusatzbezeichnung in Klammern)
	 */
	public String getFullName()
	{
		// Gives the same text as toString: the suffix is added only when ADZusatz is non-null and
		// non-empty.
		if (ADZusatz != null && ADZusatz.length() > 0)
		{
			return  disziplin.getDName() + " (" + ADZusatz + ")";
		} else
		{
			return disziplin.getDName();
		}
	}
}
