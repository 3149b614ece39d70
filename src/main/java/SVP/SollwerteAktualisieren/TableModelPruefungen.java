/*
 * Shows a list of exams as table rows, with a checkbox in column 0 that the user can clear. The
 * data and status arrays are index-aligned: setData replaces both and checks every row, the
 * checkbox edits change only status, and getData returns the checked exams in row order.
 */
package SVP.SollwerteAktualisieren;

import SVP.Datenquelle.Pruefung;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import javax.swing.table.DefaultTableModel;

/**
 * Prüfungen, die wegen geänderter Sollwerte aktualisiert werden können. Spalte 0 wählt aus, ob
 * eine Prüfung aktualisiert wird; anfangs sind alle ausgewählt.
 */
public class TableModelPruefungen extends DefaultTableModel {
	private static final long serialVersionUID = 1L;

	private String[] headlines = new String[]{"", "Teilnehmer", "Geburtsdatum", "Prüfung"};
	private Class<?>[] columnTypes = new Class<?>[]{Boolean.class, String.class, Date.class, String.class};

	private Pruefung[] data = new Pruefung[0];
	/**
	 * status[i] is the checkbox of row i; setData creates it with the same length as data, so the
	 * two always line up.
	 */
	private boolean[] status = new boolean[0];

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
		// Der Konstruktor von DefaultTableModel fragt schon vor der Initialisierung der Felder ab
		if(data == null) {
			return 0;
		}
		return data.length;
	}
	@Override
	public Object getValueAt(int row, int col) {
		Pruefung p = data[row];
		switch(col) {
			case 0: return status[row];
			case 1: return p.getTeilnehmer().toString();
			case 2: return p.getTeilnehmer().getTGebDat();
			// The exam type name and the badge type name, joined by one space.
			case 3: return p.getPruefArt().getPruefArtName() + " " + p.getAbzArt().getAbzArtName();
			default: return null;
		}
	}
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return columnIndex == 0;
	}
	@Override
	public void setValueAt(Object aValue, int row, int col) {
		// Only column 0 is editable, so the value the table passes here is the checkbox's Boolean;
		// col is used only for the update event.
		status[row] = ((Boolean)aValue).booleanValue();
		fireTableCellUpdated(row, col);
	}

	public void setData(Pruefung[] data) {
		this.data = data;
		status = new boolean[data.length];
		// Example: setData with three exams gives status {true, true, true}, and getData returns
		// all three until one is unchecked.
		Arrays.fill(status, true);
		fireTableDataChanged();
	}

	/**
	 * Liefert nur die ausgewählten Prüfungen, nie null.
	 */
	public Pruefung[] getData() {
		ArrayList<Pruefung> erg = new ArrayList<Pruefung>();
		for(int i = 0; i < data.length; i++) {
			if(status[i]) {
				erg.add(data[i]);
			}
		}
		// With nothing checked, or no data set, this is an empty array.
		return erg.toArray(new Pruefung[0]);
	}
}
