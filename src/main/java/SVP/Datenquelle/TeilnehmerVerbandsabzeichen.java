/*
 * Persistent record of one badge that one participant holds in one year; its composite identity is
 * the participant, AName and jahr. Setting EinreichDatum also sets jahr, which changes the key.
 * equals compares two records by TNr, name and year, and compares a catalogue Verbandsabzeichen by
 * name alone. hashCode uses only AName so both kinds of equality stay consistent.
 * getStringRepresentation writes the fields as one separated line.
 */
package SVP.Datenquelle;

import SVP.Helper.Formatter;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;

@Entity
public class TeilnehmerVerbandsabzeichen implements Serializable
{
	/**
	 * A composite-id entity must be Serializable for Hibernate to use it as its own identifier.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Part of the key, stored as the TNr foreign key column.
	 */
	@Id
	@ManyToOne
	@JoinColumn(name="TNr")	
	private Teilnehmer teilnehmer;
	@Id
	private String AName;
	private String Abkuerzung;
	@ManyToOne
	@JoinColumn(name="DGNr")
	private Disziplinengruppe disziplinengruppe;
	@Id
	private int jahr; //wird beim Setzen des EinreichDatum aus diesem übernommen
	
	private Date PruefDatum;
	private Date EinreichDatum;
	private boolean Schwimm;
	@ManyToOne
	@JoinColumn(name="pruefung")
	private Pruefung pruefung;
	@OneToOne(mappedBy="teilnehmerVerbandsabzeichen")
	private NachweisSchwimmfertigkeit nachweisSchwimmfertigkeit;
	
	public Teilnehmer getTeilnehmer() {
		return teilnehmer;
	}
	
	public void setTeilnehmer(Teilnehmer teilnehmer) {
		this.teilnehmer = teilnehmer;
	}
	
	public String getAName() {
		return AName;
	}
	
	public void setAName(String aName) {
		AName = aName;
	}
	
	public String getAbkuerzung() {
		return Abkuerzung;
	}
	
	public void setAbkuerzung(String abkuerzung) {
		Abkuerzung = abkuerzung;
	}
	
	public Disziplinengruppe getDisziplinengruppe() {
		return disziplinengruppe;
	}
	
	public void setDisziplinengruppe(Disziplinengruppe disziplinengruppe) {
		this.disziplinengruppe = disziplinengruppe;
	}

	public int getJahr() {
		return jahr;
	}

	public void setJahr(int jahr) {
		this.jahr = jahr;
	}
	
	

	public Date getPruefDatum() {
		return PruefDatum;
	}

	public void setPruefDatum(Date datum) {
		PruefDatum = datum;
	}

	public Date getEinreichDatum() {
		return EinreichDatum;
	}

	/**
	 * Any date in year Y sets jahr to Y, so two submissions of the same badge in one year share a
	 * key. A null date throws from Calendar.setTime before either field changes.
	 */
	public void setEinreichDatum(Date einreichDatum) {
		Calendar c = GregorianCalendar.getInstance();
		c.setTime(einreichDatum);
		this.jahr = c.get(Calendar.YEAR);
		EinreichDatum = einreichDatum;
	}

	public boolean isSchwimm() {
		return Schwimm;
	}

	public void setSchwimm(boolean schwimm) {
		Schwimm = schwimm;
	}

	public Pruefung getPruefung() {
		return pruefung;
	}

	public void setPruefung(Pruefung pruefung) {
		this.pruefung = pruefung;
	}
	
	public NachweisSchwimmfertigkeit getNachweisSchwimmfertigkeit() {
		return nachweisSchwimmfertigkeit;
	}

	public void setNachweisSchwimmfertigkeit(
			NachweisSchwimmfertigkeit nachweisSchwimmfertigkeit) {
		this.nachweisSchwimmfertigkeit = nachweisSchwimmfertigkeit;
	}

	@Override
	public String toString()
	{
		return this.AName;
	}
	
	@Override
	public boolean equals(Object o)
	{
		if (o instanceof TeilnehmerVerbandsabzeichen)
		{
			TeilnehmerVerbandsabzeichen tva = (TeilnehmerVerbandsabzeichen) o;
			// Participants are compared by TNr, so either side's teilnehmer being null throws a
			// NullPointerException.
			if (tva.getTeilnehmer().getTNr()==this.teilnehmer.getTNr() && tva.getAName().equals(this.AName) && tva.getJahr()==this.jahr)
				return true;
			return false;
		}
		else if (o instanceof Verbandsabzeichen)
		{
			// Only the name matters here, so a record equals a catalogue badge of the same AName
			// whatever its participant or year. Verbandsabzeichen does not override equals, so the
			// reverse comparison is identity.
			return ((Verbandsabzeichen) o).getAName().equals(this.AName);
		}
		return false;
	}
	
	@Override
	public int hashCode()
	{
		// Hashing only AName gives equal objects, under both branches of equals, the same hash.
		// Records of other years or participants with that name collide but stay unequal.
		return this.AName == null ? 0 : this.AName.hashCode();
	}
	
	public String getStringRepresentation(String separator)
	{
		// Fields come out in a fixed order ending with the marker "EOL". A missing Pruefung gives
		// an empty field. With ";" a row looks like "7;Name;Abk;2;…;true;;EOL". teilnehmer and
		// disziplinengruppe must be set or this throws.
		return Integer.toString(this.teilnehmer.getTNr())
				+separator+this.AName
				+separator+this.Abkuerzung
				+separator+Integer.toString(this.disziplinengruppe.getDGNr())
				+separator+Integer.toString(this.jahr)
				+separator+Formatter.formatShortDate(this.PruefDatum)
				+separator+Formatter.formatShortDate(this.EinreichDatum)
				+separator+Boolean.toString(this.Schwimm)
				+separator+(this.pruefung!=null?Integer.toString(this.pruefung.getPNr()):"")
				+separator+"EOL";
	}
	
	/**
	 * Compares name, abbreviation and both dates while ignoring participant and year. Any of this
	 * object's four fields being null throws.
	 */
	public boolean equalsPrecisely(TeilnehmerVerbandsabzeichen tva)
	{
		if (this.AName.equals(tva.AName) && this.Abkuerzung.equals(tva.Abkuerzung) && this.PruefDatum.equals(tva.PruefDatum) && this.EinreichDatum.equals(tva.EinreichDatum))
			return true;
		return false;
	}
}
