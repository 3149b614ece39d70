/*
 * Catalogue entry for a badge, keyed by its name AName, with abbreviation, discipline group and
 * swim flag. TeilnehmerVerbandsabzeichen repeats these fields for each participant and year, and a
 * record of it equals an entry of the same AName.
 */
package SVP.Datenquelle;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class Verbandsabzeichen 
{
	@Id
	private String AName;
	private String Abkuerzung;
	@ManyToOne
	@JoinColumn(name="DGNr")
	private Disziplinengruppe disziplinengruppe;
	private boolean Schwimm;
	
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
	
	public boolean isSchwimm() {
		return Schwimm;
	}
	
	public void setSchwimm(boolean schwimm) {
		this.Schwimm = schwimm;
	}	
	
	/**
	 * Returns the key name, which is null until setAName is called.
	 */
	@Override
	public String toString()
	{
		return this.AName;
	}
}
