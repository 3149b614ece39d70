/*
 * Serves a fixed two-column table that pairs each report name from BERICHTE with an examiner name
 * the user types in. The rows come from the constant array, and the examiner values sit in a
 * parallel array of the same length. Only the examiner column can be edited, and edits stay in
 * memory only.
 */
package SVP.Einstellungen;

import javax.swing.table.DefaultTableModel;

public class TableModelEndPruefer extends DefaultTableModel {
	private static final long serialVersionUID = 1L;
	private String[] headlines = {"Bericht", "Prüfer"};
	private Class[] columnTypes = {String.class, String.class};
	public static final String[] BERICHTE = {"Abschlussbericht", "Familiensportabzeichen", 
		"Gruppenprüfbericht", "Prüfkarte"};
	/**
	 * Parallel to BERICHTE: index i holds the examiner for report i, so the row count always
	 * matches the report list; each entry starts as null.
	 */
	private String[] endPruefer = new String[BERICHTE.length];
	
	public TableModelEndPruefer() {
		super();
	}

	public int getColumnCount() {
		return headlines.length;
	}

	public Class<?> getColumnClass(int columnIndex) {
		return columnTypes[columnIndex];
	}

	public String getColumnName(int columnIndex) {
		return headlines[columnIndex];
	}

	public int getRowCount() {
		if (endPruefer != null) {
			return endPruefer.length;
		}
		return 0;
	}

	public Object getValueAt(int row, int col) {
		if (endPruefer != null && row >= 0 && row < endPruefer.length) {
			switch (col) {
			case 0:
				return BERICHTE[row];
			case 1:
				return endPruefer[row];
			}
		}
		return null;
	}

	public void setValueAt(Object aValue, int row, int col) {
		if (endPruefer != null && row >= 0 && row < endPruefer.length) {
			if (col == 1) {
				// Any non-String value throws ClassCastException here; null is stored as is and
				// clears the examiner.
				endPruefer[row] = (String) aValue;
			}
		}
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (columnIndex == 1) {
			return true;
		}
		
		return false;
	}
}
