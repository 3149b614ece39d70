/*
 * Persistent discipline group with a name, its disciplines and the badges that refer to it;
 * getZusatzdisziplinen filters the disciplines down to those flagged DZusatz.
 */
package SVP.Datenquelle;

import java.util.ArrayList;
import java.util.Collection;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.OneToMany;

@Entity
public class Disziplinengruppe {
	@Id
	private int DGNr;
	private String DGName;

	/**
	 * EAGER loads the disciplines together with the group, so getZusatzdisziplinen can iterate
	 * them after the loading session has been closed.
	 */
	@OneToMany(mappedBy = "disziplinengruppe", fetch = FetchType.EAGER)
	private Collection<Disziplin> disziplinen = new ArrayList<Disziplin>();

	/**
	 * Inverse side without EAGER; the link is stored on the Verbandsabzeichen rows.
	 */
	@OneToMany(mappedBy = "disziplinengruppe")
	private Collection<Verbandsabzeichen> verbandsAbzeichen = new ArrayList<Verbandsabzeichen>();

	public int getDGNr() {
		return DGNr;
	}

	public void setDGNr(int dGNr) {
		DGNr = dGNr;
	}

	public String getDGName() {
		return DGName;
	}

	public void setDGName(String dGName) {
		DGName = dGName;
	}

	public Collection<Disziplin> getDisziplinen() {
		return disziplinen;
	}

	public void setDisziplinen(Collection<Disziplin> disziplinen) {
		this.disziplinen = disziplinen;
	}

	public Collection<Verbandsabzeichen> getVerbandsAbzeichen() {
		return verbandsAbzeichen;
	}

	public void setVerbandsAbzeichen(Collection<Verbandsabzeichen> verbandsAbzeichen) {
		this.verbandsAbzeichen = verbandsAbzeichen;
	}

	@Override
	public String toString() {
		return DGName;
	}
	
	public Collection<Disziplin> getZusatzdisziplinen(){
		// Returns a new list in the iteration order of disziplinen; a group that is empty or has
		// no DZusatz disciplines gives an empty list.
		ArrayList<Disziplin> erg = new ArrayList<Disziplin>();
		for (Disziplin d : disziplinen) {
			if(d.isDZusatz())
				erg.add(d);
		}
		return erg;
	}
	
	

}
