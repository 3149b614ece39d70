/*
 * Orders families by name through DateiFunktionen.compareStrings; equal names give 1 instead of 0,
 * so no two families ever compare as equal.
 */
package SVP.Helper;

import SVP.Datenquelle.Familie;
import SVP.Tools.DateiFunktionen;

import java.util.Comparator;

public class FamilieNrComparator implements Comparator<Familie> {

	@Override
	public int compare(Familie familie1, Familie familie2) {
		int erg = DateiFunktionen.compareStrings(familie1.getFName(), familie2.getFName());
		if (erg == 0) {
			erg = 1;
		}
		return erg;
	}

}
