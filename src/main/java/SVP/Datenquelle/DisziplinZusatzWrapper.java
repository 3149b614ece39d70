/*
 * Discipline copy with a suffix that is shown in parentheses by toString and takes part in
 * equality with other wrappers.
 */
package SVP.Datenquelle;

import java.util.Objects;

/**
 * Disziplin mit einer Zusatzbezeichnung, die in toString in Klammern mit angezeigt wird
 *
 */
public class DisziplinZusatzWrapper extends Disziplin {

	private String zusatz;
	
	public DisziplinZusatzWrapper(Disziplin d, String zusatz) {
		super(d);
		this.zusatz = zusatz;
	}
	
	@Override
	public String toString() {
		if(zusatz == null || zusatz.isEmpty())
			return getDName();
		else
			return getDName() + " (" + zusatz + ")";
	}
	
	public String getZusatz() {
		return zusatz;
	}
	
	@Override
	public boolean equals(Object o) {
		if(o instanceof DisziplinZusatzWrapper){
			// Against another wrapper both the number and the suffix must match, using
			// Objects.equals so that two null suffixes are equal; against a plain Disziplin the
			// number alone decides.
			if(Objects.equals(((DisziplinZusatzWrapper) o).getZusatz(), zusatz) && ((DisziplinZusatzWrapper) o).getDNr() == super.getDNr())
				return true;
			else
				return false;
		} else if(o instanceof Disziplin){
			if(((Disziplin) o).getDNr() == super.getDNr())
				return true;
			else
				return false;
		} else
			return false;
	}

}
