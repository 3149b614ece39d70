/*
 * Shows the filter map of DataImportModel as a two-column table: an editable Boolean import flag
 * and the filter name. Row order is the iteration order of the map's key set, which is copied into
 * a fresh array on every call, so a row index names the same filter only while that order stays
 * unchanged. Edits in column 0 are written straight back into the map.
 */
package SVP.DataImport;

import SVP.Datenquelle.Filter;

import java.util.Set;

import javax.swing.table.DefaultTableModel;

public class TableModelFilter extends DefaultTableModel {
	private static final long serialVersionUID = 1L;
	private String[] headlines = { "Import", "Filtername" };
	private Class[] columnTypes = { Boolean.class, String.class };
	private DataImportModel model;

	public TableModelFilter(DataImportModel model) {
		this.model = model;
	}

	public int getColumnCount() {
		return headlines.length;
	}

	public int getRowCount() {
		// A null model or null map yields an empty table instead of an exception.
		if ((model != null) && (model.getFilterData() != null)) {
			Set<Filter> keys = model.getFilterData().keySet();
			if (keys != null) {
				return keys.size();
			}
		}
		return 0;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		Filter[] keys = new Filter[getRowCount()];
		// The array is sized by getRowCount, so toArray normally fills it in place.
		keys = model.getFilterData().keySet().toArray(keys);
		if ((rowIndex >= 0) && (rowIndex < keys.length)) {
			Filter f = keys[rowIndex];
			switch (columnIndex) {
			case 0:
				return model.getFilterData().get(f);
			case 1:
				return f.getfName();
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
			Filter[] keys = new Filter[getRowCount()];
			keys = model.getFilterData().keySet().toArray(keys);
			// The key already exists, so put only replaces its flag; the Boolean cast matches the
			// column class declared for column 0.
			model.getFilterData().put(keys[rowIndex], (Boolean) aValue);
		}
	}
}
