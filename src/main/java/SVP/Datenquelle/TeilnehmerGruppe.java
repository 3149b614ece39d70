/*
 * Entity for the TeilnehmerGruppe join table, keyed by GNr together with TNr.
 * getStringRepresentation joins both numbers with the separator and ends with "EOL", e.g.
 * "2;7;EOL" for ";".
 */
package SVP.Datenquelle;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class TeilnehmerGruppe implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	@Id
	private int GNr;
	@Id
	private int TNr;

	public int getGNr() {
		return GNr;
	}
	public void setGNr(int gNr) {
		GNr = gNr;
	}
	public int getTNr() {
		return TNr;
	}
	public void setTNr(int tNr) {
		TNr = tNr;
	}
	public String getStringRepresentation( String separator )
	{
		return Integer.toString(this.GNr) + separator + 
			   Integer.toString(this.TNr) + separator +
			   "EOL";
	}
}
