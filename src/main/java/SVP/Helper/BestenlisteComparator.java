/*
 * Orders completed disciplines for a ranking list by sex (higher TGeschl value first), then by age
 * (younger first), then by discipline number, and finally by last name and first name. Entries
 * equal in all of these compare as 0.
 */
package SVP.Helper;

import SVP.Datenquelle.AbsolvierteDisziplin;
import SVP.Tools.DateiFunktionen;

import java.util.Comparator;

public class BestenlisteComparator implements Comparator<AbsolvierteDisziplin> {

	private AbsolvierteDisziplinNrComparator dnr = new AbsolvierteDisziplinNrComparator();

    @Override
    public int compare(AbsolvierteDisziplin arg0, AbsolvierteDisziplin arg1) {
        int erg = 0;
        
        // 1. Geschlecht
        if (arg0.getTeilnehmer().getTGeschl() > arg1.getTeilnehmer().getTGeschl()) erg = -1;
        if (arg0.getTeilnehmer().getTGeschl() < arg1.getTeilnehmer().getTGeschl()) erg = 1;
        
        // 2. Alter
        if (erg == 0) {
            // A later birth date means a younger participant and sorts first; equal dates leave
            // erg at 0.
            if (arg0.getTeilnehmer().getTGebDat().after(arg1.getTeilnehmer().getTGebDat())) erg = -1; // jünger
            if (arg0.getTeilnehmer().getTGebDat().before(arg1.getTeilnehmer().getTGebDat())) erg = 1;

            // 3. Disziplin
            if (erg == 0) {
                // Delegates to the DNr comparator, so entries without a discipline sort first
                // here.
                erg = dnr.compare(arg0, arg1);

                // 4. Name, Vorname
                if (erg == 0) {
                    erg = DateiFunktionen.compareStrings(arg0.getTeilnehmer().getTName(), arg1.getTeilnehmer()
                            .getTName());
                    if (erg == 0) {
                        erg = DateiFunktionen.compareStrings(arg0.getTeilnehmer().getTVorname(), arg1.getTeilnehmer()
                                .getTVorname());
                    }
                }
            }
        }
        return erg;
    }
}
