/*
 * Sorts Pruefung objects by exam year and then by exam type name. A null object, a null year or a
 * null type sorts before a non-null one.
 */
package SVP.Helper;

import SVP.Datenquelle.Pruefung;
import SVP.Tools.DateiFunktionen;

import java.util.Comparator;

public class PruefungJahrComparator implements Comparator<Pruefung>{

	@Override
	public int compare(Pruefung o1, Pruefung o2) {
		if(o1 == null && o2 == null) {
			return 0;
		} else if(o1 == null) {
			return -1;
		} else if(o2 == null) {
			return 1;
		} else if(o1.getPruefJahr() == null && o2.getPruefJahr() == null) {
			return 0;
		} else if(o1.getPruefJahr() == null) {
			return -1;
		} else if(o2.getPruefJahr() == null) {
			return 1;
		}
		
		// Compares the two years as integers.
		int erg = (new Integer(o1.getPruefJahr())).compareTo(Integer.valueOf(o2.getPruefJahr()));
		if(erg == 0) {
			if(o1.getPruefArt() == null && o2.getPruefArt() == null) {
				return 0;
			} else if(o1.getPruefArt() == null) {
				return -1;
			} else if(o2.getPruefArt() == null) {
				return 1;
			}
			// When the years are equal, the order is decided by the type names via
			// DateiFunktionen.compareStrings.
			erg = DateiFunktionen.compareStrings(o1.getPruefArt().getPruefArtName(), o2.getPruefArt().getPruefArtName());
		}	
		
		return erg;
	}
}
