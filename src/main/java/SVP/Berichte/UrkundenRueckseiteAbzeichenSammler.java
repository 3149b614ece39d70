/*
 * Adapts a given array of TeilnehmerVerbandsabzeichen into a JasperReports record source for the
 * certificate back side. The constructor takes the data and sets the cursor, next() advances it,
 * and getFieldValue() reads "gruppe" and "AName" from the current entry. The collecting, parameter
 * and exit methods do nothing and return 0 or null.
 */
package SVP.Berichte;

import SVP.Datenquelle.TeilnehmerVerbandsabzeichen;
import SVP.Helper.FilterKriterien;
import SVP.Helper.ProgressDialog;

import java.awt.Window;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class UrkundenRueckseiteAbzeichenSammler implements DatenSammler {
	private TeilnehmerVerbandsabzeichen[] data;
	private int aktIndex = -2;
	
	public UrkundenRueckseiteAbzeichenSammler(TeilnehmerVerbandsabzeichen[] data) {
		this.data = data;
		// -1 so that the first next() moves to index 0.
		aktIndex = -1;
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		if(data == null || data.length == 0) {
			return null;
		}
		
		// Valid only after next() has returned true; otherwise aktIndex is -1 or past the end.
		TeilnehmerVerbandsabzeichen tva = data[aktIndex];
		
		if(field.getName().equals("gruppe")) {
			// The group is reported as the number of the entry's Disziplinengruppe.
			return tva.getDisziplinengruppe().getDGNr();
		} else if(field.getName().equals("AName")) {
			return tva.getAName();
		}
		
		return null;
	}

	@Override
	public boolean next() throws JRException {
		if(data == null || data.length == 0) {
			return false;
		}
		// Once past the last entry it keeps returning false.
		aktIndex++;
		if(aktIndex < data.length) {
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
	public void exitTask(Window parent) {}
}
