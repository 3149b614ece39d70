/*
 * Orders badge entries by submission date, then exam date, then name, without null handling.
 */
package SVP.Helper;

import SVP.Datenquelle.TeilnehmerVerbandsabzeichen;
import SVP.Tools.DateiFunktionen;

import java.util.Comparator;

public class TeilnehmerVerbandsabzeichenJahrComparator implements Comparator<TeilnehmerVerbandsabzeichen>{

	@Override
	public int compare(TeilnehmerVerbandsabzeichen o1, TeilnehmerVerbandsabzeichen o2) {
		int erg = o1.getEinreichDatum().compareTo(o2.getEinreichDatum());
		if(erg == 0) {
			erg = o1.getPruefDatum().compareTo(o2.getPruefDatum());
			if(erg == 0) {
				// Nach Name sortieren
				erg = DateiFunktionen.compareStrings(o1.getAName(), o2.getAName());
				// Returning 1 lets a TreeSet keep entries whose three keys all match, which a
				// result of 0 would drop as duplicates.
				if(erg == 0) {
					return 1; // Gleiche Einträge nie als gleich werten: o1 gilt als größer
				}
			}
		}
		return erg;
	}
}
