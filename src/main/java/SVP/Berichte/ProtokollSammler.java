/*
 * Serves protocol rows passed in the filter map under ProtokollDaten as a report data source.
 * sammleDaten accepts a String[][] or an ArrayList or LinkedList of String[], turns lists into an
 * array, and stores the title, description and current date as parameters. It then resets aktIndex
 * so that next and getFieldValue can walk the rows. getData returns the same array, in the
 * String[][] form that ProtokollExporter writes.
 */
package SVP.Berichte;

import SVP.Helper.FilterKriterien;
import SVP.Helper.ProgressDialog;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Stellt die im Filter übergebenen Protokolldaten (Datensatz, Aktion,
 * Bemerkung) für einen Bericht bereit.
 */
public class ProtokollSammler implements DatenSammler {
	private Map<String, Object> params = null;
	private String[][] data;
	int aktIndex = -2;

	/**
	 * Erzeugt einen neuen ProtokollSammler, der Zugriff auf die
	 * Protokolldaten ermöglicht.
	 */
	public ProtokollSammler() {

	}

	/**
	 * @see DatenSammler#getFieldValue(JRField)
	 */
	@Override
	public Object getFieldValue(JRField field) throws JRException {
		if (data == null || data.length == 0)
			return null;

		// Each row holds Datensatz at index 0, Aktion at 1 and Bemerkung at 2.
		String[] tmp = data[aktIndex];

		// Mögliche Felder sind Datensatz, Aktion, Bemerkung
		if (field.getName().equals("Datensatz"))
			return tmp[0];
		else if (field.getName().equals("Aktion"))
			return tmp[1];
		else if (field.getName().equals("Bemerkung"))
			return tmp[2];
		else
			return null;
	}

	/**
	 * @see DatenSammler#next()
	 */
	@Override
	public boolean next() throws JRException {
		if (data == null || data.length == 0)
			return false;

		if (++aktIndex < data.length)
			return true;
		else
			return false;
	}

	/**
	 * @see DatenSammler#sammleDaten(HashMap, ProgressDialog)
	 */
	@Override
	public int sammleDaten(final HashMap<FilterKriterien, Object> filter,
			ProgressDialog monitor) {

		if(filter != null) {
			//unterscheiden, ob String[][], ArrayList<String[]> oder LinkedList<String[]>:
			if(filter.get(FilterKriterien.ProtokollDaten) instanceof String[][]) {
				// A String[][] is kept as passed in, so later changes to that array show in the
				// report.
				data = (String[][])filter.get(FilterKriterien.ProtokollDaten);
			} else if(filter.get(FilterKriterien.ProtokollDaten) instanceof ArrayList<?>) {
				@SuppressWarnings("unchecked")
				ArrayList<String[]> alist = (ArrayList<String[]>)filter.get(FilterKriterien.ProtokollDaten);
				
				// Because the array has the list's size, toArray fills it with the list's own row
				// arrays. The preallocated inner arrays of length 3 are replaced, and each row
				// keeps whatever length it had.
				data = new String[alist.size()][3];
				alist.toArray(data);
			} else if(filter.get(FilterKriterien.ProtokollDaten) instanceof LinkedList<?>) {
				@SuppressWarnings("unchecked")
				LinkedList<String[]> alist = (LinkedList<String[]>)filter.get(FilterKriterien.ProtokollDaten);
				
				data = new String[alist.size()][3];
				alist.toArray(data);
			} else {
				// Any other type, or a missing key, leaves data null, which next and getFieldValue
				// treat as no rows.
				data = null;
			}
		} else {
			data = null;
		}
		
		
		params = new HashMap<String, Object>();
		// Title and description are taken as stored in the filter and are null when absent.
		params.put("titel", filter != null ? filter.get(FilterKriterien.ProtokollTitel) : null);
		params.put("datum", new Date());
		params.put("beschreibung", filter != null ? filter.get(FilterKriterien.ProtokollBeschreibung) : null);

		aktIndex = -1;
		// No usable data counts as zero rows.
		if(data == null)
			return 0;
		return data.length;
	}

	/**
	 * @see DatenSammler#getParameter()
	 */
	@Override
	public Map<String, Object> getParameter() {
		return params;
	}

	/**
	 * @see DatenSammler#getData()
	 */
	@Override
	public Object getData() {
		return data;
	}

	/**
	 * @see DatenSammler#getAddData()
	 */
	@Override
	public Object[] getAddData() {
		return null;
	}

	/**
	 * @see DatenSammler#exitTask(Window)
	 */
	@Override
	public void exitTask(Window parent) {
		//Nichts zu tun
	}
}
