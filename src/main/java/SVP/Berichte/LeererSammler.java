/*
 * A report data source with no rows. sammleDaten only creates an empty parameter map and reports
 * 1, while data is never assigned. As a result, next always returns false and getFieldValue always
 * yields null.
 */
package SVP.Berichte;

import SVP.Datenquelle.Teilnehmer;
import SVP.Helper.FilterKriterien;
import SVP.Helper.ProgressDialog;

import java.awt.Window;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Minimaler LeererSammler, der keine Teilnehmerdaten beinhaltet.
 * 
 */
public class LeererSammler implements DatenSammler {
	private Teilnehmer[] data;
	private int aktIndex = -2;
	private HashMap<String, Object> params;

	@Override
	public int sammleDaten(final HashMap<FilterKriterien, Object> filter,
			ProgressDialog monitor) {
		params = new HashMap<String, Object>();
		aktIndex = -1;
		// The count returned here does not come from data, which stays null.
		return 1;
	}

	@Override
	public Map<String, Object> getParameter() {
		return params;
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		return null;
	}

	@Override
	public boolean next() throws JRException {
		if (data == null || data.length == 0)
			return false;

		if (++aktIndex < data.length)
			return true;
		else
			return false;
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
