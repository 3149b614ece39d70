/*
 * Collector in which every method returns an empty result: zero gathered records, null parameters,
 * null field values and data, and no rows.
 */
package SVP.Berichte;

import SVP.Helper.FilterKriterien;
import SVP.Helper.ProgressDialog;

import java.awt.Window;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class PruefkarteFreierEntwurfA4Sammler implements DatenSammler {

	public int sammleDaten(HashMap<FilterKriterien, Object> filter, ProgressDialog monitor) {
		return 0;
	}

	public Map<String, Object> getParameter() {
		return null;
	}

	public Object getFieldValue(JRField field) throws JRException {
		return null;
	}

	/**
	 * Always false, so loops driven by next(), like the one in PruefkarteA4Exporter, produce no
	 * data rows.
	 */
	public boolean next() throws JRException {
		return false;
	}

	public Object getData() {
		return null;
	}

	public Object[] getAddData() {
		return null;
	}

	public void exitTask(Window parent) {
	}

}
