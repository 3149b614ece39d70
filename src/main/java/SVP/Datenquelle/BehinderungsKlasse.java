/*
 * Disability classes whose display form is "keine" for NONE and otherwise the constant name with
 * underscores replaced by spaces, e.g. B_II shows as "B II".
 */
package SVP.Datenquelle;

public enum BehinderungsKlasse {
	NONE,
	A,B_I,B_II,C_I,C_II,D_I,D_II,E_I,E_II,F_I,F_II,F_III,G_I,G_II,G_III,G_IV,H_I,H_II,H_III,H_IV,I,J,K;

	@Override
	public String toString() {
		if(this.equals(NONE))
			return "keine";
		else
			return this.name().replace('_', ' ');
	}
	
	/**
	 * Index 0 is left null, and the constants follow from index 1 in declaration order.
	 */
	public static BehinderungsKlasse[] nullAndValues()
	{
	    BehinderungsKlasse[] values = BehinderungsKlasse.values();
	    BehinderungsKlasse[] res = new BehinderungsKlasse[values.length + 1];
	    for (int i = 1 ; i < res.length ; i++) res[i] = values[i-1];
	    return res;
	}
}
