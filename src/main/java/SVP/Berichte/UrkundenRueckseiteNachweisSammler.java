/*
 * Adapts a given array of NachweisSchwimmfertigkeit into a JasperReports record source for the
 * certificate back side. The constructor stores the array and puts the cursor before the first
 * entry. next() then moves through the entries, and getFieldValue() reads "Typ" and "PruefDatum"
 * from the current one. The data comes only from the constructor, so sammleDaten returns 0 and the
 * parameter, data and exit methods do nothing or return null.
 */
package SVP.Berichte;

import SVP.Datenquelle.NachweisSchwimmfertigkeit;
import SVP.Helper.FilterKriterien;
import SVP.Helper.ProgressDialog;

import java.awt.Window;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class UrkundenRueckseiteNachweisSammler implements DatenSammler {

    private NachweisSchwimmfertigkeit[] data;
    private int aktIndex = -2;

    public UrkundenRueckseiteNachweisSammler(NachweisSchwimmfertigkeit[] data) {
        this.data = data;
        // -1 so that the first next() selects index 0.
        aktIndex = -1;
    }

    @Override
    public Object getFieldValue(JRField field) throws JRException {
        // A null or empty array yields no field values, matching next() returning false.
        if (data == null || data.length == 0) {
            return null;
        }

        // Requires a prior next() that returned true; otherwise the index is out of range.
        NachweisSchwimmfertigkeit nwsf = data[aktIndex];

        if (field.getName().equals("Typ")) {
            return nwsf.getTyp();
        } else if (field.getName().equals("PruefDatum")) {
            return nwsf.getPruefDatum();
        }

        return null;
    }

    @Override
    public boolean next() throws JRException {
        if (data == null || data.length == 0) {
            return false;
        }
        // For an array of 2 entries, calls return true, true, then false from then on.
        aktIndex++;
        if (aktIndex < data.length) {
            return true;
        }
        return false;
    }

    @Override
    public int sammleDaten(HashMap<FilterKriterien, Object> filter, ProgressDialog monitor) {
        return 0;
    }

    @Override
    public Map<String, Object> getParameter() {
        return null;
    }

    @Override
    public Object getData() {
        return null;
    }

    @Override
    public Object[] getAddData() {
        return null;
    }

    @Override
    public void exitTask(Window parent) {

    }
}
