/*
 * Entity for the TeilnehmerFamilie join table, keyed by FNr together with TNr.
 * getStringRepresentation joins both numbers with the separator and ends with "EOL", e.g.
 * "3;7;EOL" for ";".
 */
package SVP.Datenquelle;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class TeilnehmerFamilie implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	@Id
	private int FNr;
	@Id
	private int TNr;

	public int getFNr() {
		return FNr;
	}
	public void setFNr(int fNr) {
		FNr = fNr;
	}
	public int getTNr() {
		return TNr;
	}
	public void setTNr(int tNr) {
		TNr = tNr;
	}
	public String getStringRepresentation( String separator )
	{
		return Integer.toString(this.FNr) + separator + 
			   Integer.toString(this.TNr) + separator +
			   "EOL";
	}
}
