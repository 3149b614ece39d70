/*
 * Shows the examiner map of DataImportModel as a table: an editable Boolean import flag followed
 * by name, abbreviation and number. Row order follows the iteration order of the map's key set,
 * which each call copies into a new array, so a row stays bound to one examiner only while that
 * order stays unchanged. Only column 0 can be edited, and an edit is written back into the map.
 */
package SVP.DataImport;

import SVP.Datenquelle.Pruefer;

import java.util.Set;

import javax.swing.table.DefaultTableModel;

public class TableModelPruefer extends DefaultTableModel {
	private static final long serialVersionUID = 1L;
	private String[] headlines = { "Import", "Name", "Kürzel",
			"Prüfer-Nummer" };
	private Class[] columnTypes = { Boolean.class, String.class, String.class,
			String.class };
	private DataImportModel model;

	public TableModelPruefer(DataImportModel model) {
		this.model = model;
	}

	public int getColumnCount() {
		return headlines.length;
	}

	public int getRowCount() {
		// A null model or null map yields zero rows, so the table can be built before any data is
		// loaded.
		if ((model != null) && (model.getPrueferData() != null)) {
			Set<Pruefer> keys = model.getPrueferData().keySet();
			if (keys != null) {
				return keys.size();
			}
		}
		return 0;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		Pruefer[] keys = new Pruefer[getRowCount()];
		// The copy is made on every cell request, so the cost of drawing grows with the number of
		// examiners.
		keys = model.getPrueferData().keySet().toArray(keys);
		if ((rowIndex >= 0) && (rowIndex < keys.length)) {
			Pruefer p = keys[rowIndex];
			switch (columnIndex) {
			case 0:
				return model.getPrueferData().get(p);
			case 1:
				return p.getPName();
			case 2:
				return p.getPKuerzel();
			case 3:
				return p.getPNummer();
			}
		}

		return null;
	}

	public Class<?> getColumnClass(int columnIndex) {
		return columnTypes[columnIndex];
	}

	public String getColumnName(int column) {
		return headlines[column];
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (columnIndex == 0)
			return true;
		return false;
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		if (columnIndex == 0) {
			Pruefer[] keys = new Pruefer[getRowCount()];
			keys = model.getPrueferData().keySet().toArray(keys);
			// Replaces the flag of an existing key; the Boolean cast matches the column class
			// declared for column 0.
			model.getPrueferData().put(keys[rowIndex], (Boolean) aValue);
		}
	}
}
