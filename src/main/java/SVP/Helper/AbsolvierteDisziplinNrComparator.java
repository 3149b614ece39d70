/*
 * Orders AbsolvierteDisziplin entries by their discipline number (DNr), putting null entries and
 * entries without a discipline first.
 */
package SVP.Helper;

import SVP.Datenquelle.AbsolvierteDisziplin;

import java.util.Comparator;

public class AbsolvierteDisziplinNrComparator implements Comparator<AbsolvierteDisziplin> {

    @Override
    public int compare(AbsolvierteDisziplin arg0, AbsolvierteDisziplin arg1) {
        // Two nulls compare equal; a single null sorts before any non-null value.
        if (arg0 == null && arg1 == null) return 0;
        if (arg0 == null) return -1;
        if (arg1 == null) return 1;
        if (arg0.getDisziplin() == null && arg1.getDisziplin() == null) return 0;
        if (arg0.getDisziplin() == null) return -1;
        if (arg1.getDisziplin() == null) return 1;
        if (arg0.getDisziplin().getDNr() < arg1.getDisziplin().getDNr()) return -1;
        else if (arg0.getDisziplin().getDNr() == arg1.getDisziplin().getDNr()) return 0;
        else if (arg0.getDisziplin().getDNr() > arg1.getDisziplin().getDNr()) return 1;
        return 0;
    }

}
