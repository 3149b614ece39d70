/*
 * Orders completed disciplines per participant by last name, first name and birth date. Within one
 * participant they go by discipline group number and then discipline number. A full tie returns
 * -1, so this comparator never reports two entries as equal.
 */
package SVP.Helper;

import SVP.Datenquelle.AbsolvierteDisziplin;
import SVP.Tools.DateiFunktionen;

import java.util.Comparator;

public class AbsolvierteDisziplinTeilnehmerComparator implements Comparator<AbsolvierteDisziplin> {

    // <editor-fold defaultstate="collapsed" desc=" Variablen ">
    private AbsolvierteDisziplinNrComparator dC = new AbsolvierteDisziplinNrComparator();
    // </editor-fold>

    @Override
    public int compare(AbsolvierteDisziplin arg0, AbsolvierteDisziplin arg1) {
        // Name
        int erg = DateiFunktionen.compareStrings(arg0.getTeilnehmer().getTName(), arg1.getTeilnehmer().getTName());
        // Vorname
        if (erg == 0) {
            erg = DateiFunktionen.compareStrings(arg0.getTeilnehmer().getTVorname(),
                    arg1.getTeilnehmer().getTVorname());
            // Geburtstag
            if (erg == 0) {
                // Birth dates are compared with compareTo, so both participants need a non-null
                // TGebDat once their names match.
                erg = arg0.getTeilnehmer().getTGebDat().compareTo(arg1.getTeilnehmer().getTGebDat());
            }
        }
        // Disziplingruppennummer
        if (erg == 0) {
            // The participant and discipline group are read without null checks, so every entry
            // must carry both.
            int dg0 = arg0.getDisziplin().getDisziplinengruppe().getDGNr();
            int dg1 = arg1.getDisziplin().getDisziplinengruppe().getDGNr();
            if (dg0 < dg1) erg = -1;
            else if (dg0 > dg1) erg = 1;
            else {
                // Disziplinnummer
                erg = dC.compare(arg0, arg1);
                // ansonsten sind sie doch gleich ;)
                if (erg == 0) erg = -1;
            }
        }
        return erg;
    }

}
