/*
 * Shows the participant map of DataImportModel as a nine-column table whose first column is an
 * editable Boolean import flag. getValueAt copies the key set in a retry loop so it can survive
 * the map changing during the copy, and it also answers an extra column index, -1, that reports
 * whether a participant is in the model's duplicate set. Row order follows the key set's iteration
 * order, so a row index stays bound to one participant only while that order stays unchanged.
 */
package SVP.DataImport;

import SVP.Datenquelle.Teilnehmer;

import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.Set;

import javax.swing.table.DefaultTableModel;

public class TeilnehmerImportTableModel extends DefaultTableModel {
	private static final long serialVersionUID = 1L;
	private String[] headlines = { "Import", "Name", "Vorname", "Straße", "Plz",
			"Ort", "Geburtsdatum", "m/w", "Telefon" };
	private Class[] columnTypes = { Boolean.class, String.class, String.class,
			String.class, Integer.class, String.class, Date.class,
			Character.class, String.class };
	private DataImportModel model;

	public TeilnehmerImportTableModel(DataImportModel model) {
		this.model = model;
	}

	public int getColumnCount() {
		return headlines.length;
	}

	public int getRowCount() {
		if ((model != null) && (model.getTeilnehmerData() != null)) {
			Set<Teilnehmer> keys = model.getTeilnehmerData().keySet();
			if (keys != null) {
				return keys.size();
			}
		}
		return 0;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		Teilnehmer[] keys = new Teilnehmer[getRowCount()];
		boolean success = false;
		// retry until the key set could be copied without concurrent modification
		while (!success)
			try {
				// keys keeps the size read before the loop. If the set shrank meanwhile, toArray
				// writes null after the last key. If it grew, toArray returns a larger array,
				// which replaces keys.
				keys = model.getTeilnehmerData().keySet().toArray(keys);
				success = true;
			} catch (ConcurrentModificationException ex) {
				// A failed copy prints its stack trace and retries at once, without waiting, until
				// one copy completes.
				ex.printStackTrace();
			}
		if ((rowIndex >= 0) && (rowIndex < keys.length)) {
			Teilnehmer t = keys[rowIndex];
			// Skips the null slots left when the set shrank during the copy, returning null for
			// those rows.
			if (t != null) {
				switch (columnIndex) {
				case 0:
					return model.getTeilnehmerData().get(t);
				case 1:
					return t.getTName();
				case 2:
					return t.getTVorname();
				case 3:
					return t.getTStrasse();
				case 4:
					return t.getTPlz();
				case 5:
					return t.getTOrt();
				case 6:
					return t.getTGebDat();
				case 7:
					return t.getTGeschl();
				case 8:
					return t.getTTel();
				// Index -1 is not among the nine declared columns, so the table never asks for it;
				// callers must request it directly to learn whether the participant is in the
				// model's duplicate set.
				case -1:
					return model.getDuplikate().contains(t);
				}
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
			Teilnehmer[] keys = new Teilnehmer[getRowCount()];
			// Unlike getValueAt, this copy has no retry loop, and rowIndex is not range-checked
			// before the array access.
			keys = model.getTeilnehmerData().keySet().toArray(keys);
			model.getTeilnehmerData().put(keys[rowIndex], (Boolean) aValue);
		}
	}
}
