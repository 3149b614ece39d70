/*
 * Table model for the send dialog, with one row per recipient showing name, e-mail, progress from
 * 0 to 100 and status text. setData replaces all rows and resets progress and status. setProgress
 * and setStatus change a single cell and refresh only that cell. Rows are positions in the list
 * given to setData.
 */
package SVP.Mail;

import SVP.Datenquelle.Teilnehmer;

import java.util.Arrays;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class TableModelEmpfaengerFortschritt extends DefaultTableModel {
	private String[] headlines = {"Name", "E-Mail", "Fortschritt", "Status"};
	private Class<?>[] columnTypes = {String.class, String.class, Integer.class, String.class};
	
	private Teilnehmer[] data;
	private int[] progress;
	private String[] status;

	@Override
	public int getColumnCount() {
		return headlines.length;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return columnTypes[columnIndex];
	}

	@Override
	public String getColumnName(int columnIndex) {
		return headlines[columnIndex];
	}

	@Override
	public int getRowCount() {
		// Before the first setData, data is null and the table shows no rows.
		if (data == null) return 0;
		else return data.length;
	}
	
	@Override
	public Object getValueAt(int row, int col) {
		if (data != null && row >= 0 && row < data.length) {
			Teilnehmer t = data[row];
			switch (col) {
				case 0: return t.toString();
				case 1: return t.getTEmail();
				// The int is autoboxed to an Integer, the type the dialog's progress renderer
				// casts to.
				case 2: return progress[row];
				case 3: return status[row];
				default: return null;
			}
		}
		else return null;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	
	/**
	 * All three arrays get the list's length, so each row index is valid in all of them;
	 * setProgress and setStatus need setData to have run first.
	 */
	public void setData(List<Teilnehmer> data) {
		this.data = new Teilnehmer[data.size()];
		data.toArray(this.data);
		
		progress = new int[data.size()];
		Arrays.fill(progress, 0);
		status = new String[data.size()];
		Arrays.fill(status, "Wartet...");
		
		fireTableDataChanged();
	}
	
	/**
	 * A row outside 0 to size-1 throws ArrayIndexOutOfBoundsException.
	 */
	public void setProgress(int row, int progress) {
		this.progress[row] = progress;
		fireTableCellUpdated(row, 2);
	}
	
	public void setStatus(int row, String status) {
		this.status[row] = status;
		fireTableCellUpdated(row, 3);
	}
}
