/*
 * Compares participants with DateiFunktionen.compareStrings on surname and first name, and uses
 * the birth date's own ordering only when both names are equal.
 */
package SVP.Helper;

import SVP.Datenquelle.Teilnehmer;
import SVP.Tools.DateiFunktionen;

import java.util.Comparator;

public class TeilnehmerNameComparator implements Comparator<Teilnehmer> {

	@Override
	public int compare(Teilnehmer o1, Teilnehmer o2) {
		// Sortierung alphabetisch nach Name, Vorname, Geburtsdatum
		int erg = DateiFunktionen.compareStrings(o1.getTName(), o2.getTName());
		if(erg == 0) {
			erg = DateiFunktionen.compareStrings(o1.getTVorname(), o2.getTVorname());
			if(erg==0) {
				// Fully equal participants yield 0, so a sorted set keeps only one of them.
				erg = (o1.getTGebDat()).compareTo(o2.getTGebDat());
			}
		}
		
		return erg;
	}

}
