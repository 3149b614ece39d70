/*
 * Maps one proof-of-swimming-ability record to the database. It ties a participant and an examiner
 * to an optional completed discipline and an optional participant badge, each referenced through a
 * three-column composite foreign key, and Pruefung rows point back to it. Besides accessors, it
 * can flatten itself into one separator-joined text line and compute the year up to which the
 * proof stays valid from the participant's age in the test year.
 */
package SVP.Datenquelle;

import SVP.Helper.Formatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

@Entity
public class NachweisSchwimmfertigkeit {
	/**
	 * The database assigns the key on insert, so it stays null until the entity is persisted.
	 */
	@Id @GeneratedValue(strategy=GenerationType.IDENTITY)
	private Integer NWSFNr;
	private String Typ;
	@ManyToOne
	@JoinColumn(name="TNr")
	private Teilnehmer teilnehmer;
	private Date PruefDatum;
	private Date EinreichDatum;
	@ManyToOne
	@JoinColumn(name="PNr")
	private Pruefer pruefer;
	/**
	 * ADTNr, ADDNr and ADJahr map onto the target's TNr, DNr and Jahr columns; the reference may
	 * be null.
	 */
	@OneToOne
	@JoinColumns(
		{  @JoinColumn(name="ADTNr", referencedColumnName="TNr"),
		   @JoinColumn(name="ADDNr", referencedColumnName="DNr"),
		   @JoinColumn(name="ADJahr", referencedColumnName="Jahr")
		})
	private AbsolvierteDisziplin absolvierteDisziplin;
	/**
	 * TVATNr, TVAAName and TVAJahr map onto the badge's TNr, AName and Jahr columns; the reference
	 * may be null.
	 */
	@OneToOne
	@JoinColumns(
		{  @JoinColumn(name="TVATNr", referencedColumnName="TNr"),
		   @JoinColumn(name="TVAAName", referencedColumnName="AName"),
		   @JoinColumn(name="TVAJahr", referencedColumnName="Jahr")
		})
	private TeilnehmerVerbandsabzeichen teilnehmerVerbandsabzeichen;
	/**
	 * Inverse side owned by Pruefung.nachweisSchwimmfertigkeit, so changes made only here are not
	 * written, and the collection loads on first access within an open session.
	 */
	@OneToMany(mappedBy="nachweisSchwimmfertigkeit", fetch=FetchType.LAZY)
	private Collection<Pruefung> pruefungen = new ArrayList<Pruefung>();
	
	public int getNWSFNr() {
		return NWSFNr;
	}
	public void setNWSFNr(int nWSFNr) {
		NWSFNr = nWSFNr;
	}
	public String getTyp() {
		return Typ;
	}
	public void setTyp(String typ) {
		Typ = typ;
	}
	public Teilnehmer getTeilnehmer() {
		return teilnehmer;
	}
	public void setTeilnehmer(Teilnehmer teilnehmer) {
		this.teilnehmer = teilnehmer;
	}
	public Date getPruefDatum() {
		return PruefDatum;
	}
	public void setPruefDatum(Date pruefDatum) {
		PruefDatum = pruefDatum;
	}
	public Date getEinreichDatum() {
		return EinreichDatum;
	}
	public void setEinreichDatum(Date einreichDatum) {
		EinreichDatum = einreichDatum;
	}
	public Pruefer getPruefer() {
		return pruefer;
	}
	public void setPruefer(Pruefer pruefer) {
		this.pruefer = pruefer;
	}
	public AbsolvierteDisziplin getAbsolvierteDisziplin() {
		return absolvierteDisziplin;
	}
	public void setAbsolvierteDisziplin(AbsolvierteDisziplin absolvierteDisziplin) {
		this.absolvierteDisziplin = absolvierteDisziplin;
	}
	public TeilnehmerVerbandsabzeichen getTeilnehmerVerbandsabzeichen() {
		return teilnehmerVerbandsabzeichen;
	}
	public void setTeilnehmerVerbandsabzeichen(TeilnehmerVerbandsabzeichen teilnehmerVerbandsabzeichen) {
		this.teilnehmerVerbandsabzeichen = teilnehmerVerbandsabzeichen;
	}
	public Collection<Pruefung> getPruefungen() {
		return pruefungen;
	}
	public void setPruefungen(Collection<Pruefung> pruefungen) {
		this.pruefungen = pruefungen;
	}

	/**
	 * Builds twelve fields followed by the literal EOL. These are number, type, participant, both
	 * dates in short form, examiner, the discipline's participant, number and year, and the
	 * badge's participant, name and year. Missing associations yield empty fields so the column
	 * count stays fixed.
	 */
	public String getStringRepresentation(String separator) {
		return Integer.toString(NWSFNr) + separator + Typ + separator
				+ (teilnehmer != null ? Integer.toString(teilnehmer.getTNr()) : "") + separator
				+ Formatter.formatShortDate(PruefDatum) + separator
				+ Formatter.formatShortDate(EinreichDatum) + separator
				+ (pruefer != null ? Integer.toString(pruefer.getPNr()) : "") + separator
				+ (absolvierteDisziplin != null ? Integer.toString(absolvierteDisziplin.getTeilnehmer().getTNr()) : "") + separator
				+ (absolvierteDisziplin != null ? Integer.toString(absolvierteDisziplin.getDisziplin().getDNr()) : "") + separator
				+ (absolvierteDisziplin != null ? Integer.toString(absolvierteDisziplin.getJahr()) : "") + separator
				+ (teilnehmerVerbandsabzeichen != null ? Integer.toString(teilnehmerVerbandsabzeichen.getTeilnehmer().getTNr()) : "") + separator
				+ (teilnehmerVerbandsabzeichen != null ? teilnehmerVerbandsabzeichen.getAName() : "") + separator
				+ (teilnehmerVerbandsabzeichen != null ? Integer.toString(teilnehmerVerbandsabzeichen.getJahr()) : "") + separator
				+ "EOL";
	}
	
	/**
	 * Returns the last valid year, or -1 when no participant is set.
	 */
	public int gueltigBis() {
		if (teilnehmer == null) return -1;
		int gueltigBisJahr;
		// Under 18 in the test year means valid until birth year plus 17, otherwise four years
		// after the test year. Example: born 2008 and tested 2019 gives 2025; an adult tested 2015
		// gives 2019.
		if (teilnehmer.getRechenalterImJahr(Formatter.getYear(PruefDatum)) < 18) {
			gueltigBisJahr = Formatter.getYear(teilnehmer.getTGebDat()) + 17;
		} else {
			gueltigBisJahr = Formatter.getYear(PruefDatum) + 4;
		}
		// Floor at 2021, so the adult example above becomes 2021.
		gueltigBisJahr = Math.max(gueltigBisJahr, 2021);
		return gueltigBisJahr;
	}

}
