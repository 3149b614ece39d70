/*
 * Orders completed disciplines by their additional text (ADZusatz), then by participant last name
 * and first name. Null entries and null texts sort last. Full ties give -1 or 1 instead of 0.
 */
package SVP.Helper;

import SVP.Datenquelle.AbsolvierteDisziplin;
import SVP.Tools.DateiFunktionen;

import java.util.Comparator;

public class AbsolvierteDisziplinZusatzComparator implements Comparator<AbsolvierteDisziplin> {

    @Override
    public int compare(AbsolvierteDisziplin arg0, AbsolvierteDisziplin arg1) {
        // Two nulls return -1, and the same holds for two null texts, so such pairs are never
        // equal.
        if (arg0 == null && arg1 == null) return -1;
        if (arg0 == null) return 1;
        if (arg1 == null) return -1;
        if (arg0.getADZusatz() == null && arg1.getADZusatz() == null) return -1;
        if (arg0.getADZusatz() == null) return 1;
        if (arg1.getADZusatz() == null) return -1;
        int erg = DateiFunktionen.compareStrings(arg0.getADZusatz(), arg1.getADZusatz());
        if (erg == 0) {
            erg = DateiFunktionen.compareStrings(arg0.getTeilnehmer().getTName(), arg1.getTeilnehmer().getTName());
            if (erg == 0) {
                erg = DateiFunktionen.compareStrings(arg0.getTeilnehmer().getTVorname(),
                        arg1.getTeilnehmer().getTVorname());
                if (erg == 0) {
                    // A full tie returns 1, so entries with the same text and name still count as
                    // different.
                    erg = 1;
                }
            }
        }
        return erg;
    }

}
