package SVP.Mail;

import SVP.Datenquelle.Teilnehmer;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.table.DefaultTableModel;

/**
 * Table model for a Table that displays the information of the recipients of a
 * message and allows to select whether each Teilnehmer will receive the
 * message.
 */
public class TableModelEmpfaengerWaehlen extends DefaultTableModel {
	/**
	 * The headlines of the table from left to right.
	 */
	private String[] headlines = {"Name", "Geboren", "E-Mail", ""};
	
	/**
	 * The classes of the objects that will be put into the cells of the table.
	 */
	private Class<?>[] columnTypes = {String.class, Date.class, String.class, Boolean.class};
	
	/**
	 * The {@link Teilnehmer} that will be displayed in the rows of the table.
	 */
	private Teilnehmer[] data;
	/**
	 * Map of the Teilnehmer numbers to whether the Teilnehmer will receive the message.
	 */
	private Map<Integer, Boolean> status;
	
	/**
	 * Konstruktor der den Status initialisiert.
	 */
	public TableModelEmpfaengerWaehlen() {
		super();
		status = new HashMap<Integer, Boolean>();
	}

	/**
	 * {@inheritDoc}
	 * In this case the method returns the length of the field {@link #headlines}.
	 */
	@Override
	public int getColumnCount() {
		return headlines.length;
	}
	
	/**
	 * {@inheritDoc}
	 * In this case the method returns for each position one of the values of the field
	 * {@link #columnTypes}
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return columnTypes[columnIndex];
	}

	/**
	 * {@inheritDoc}
	 * In this case this method will return for each position one of the {@link String Strings}
	 * in the field {@link #headlines}.
	 */
	@Override
	public String getColumnName(int columnIndex) {
		return headlines[columnIndex];
	}
	
	/**
	 * {@inheritDoc}
	 * In this case the method returns the size of the field {@link #data}.
	 */
	@Override
	public int getRowCount() {
		if (data == null) return 0;
		else return data.length;
	}
	
	/**
	 * {@inheritDoc}
	 * Returns name, birth date, e-mail and selection flag of the Teilnehmer in the given row.
	 */
	@Override
	public Object getValueAt(int row, int col) {
		if (data != null && row >= 0 && row < data.length) {
			Teilnehmer t = data[row];
			switch (col) {
				case 0: return t.toString();
				case 1: return t.getTGebDat();
				case 2: return t.getTEmail();
				// The flag is keyed by the Teilnehmer number, not by the row, so it survives a
				// reload through setData. Two Teilnehmer with the same number share one flag.
				case 3: return status.get(t.getTNr());
				default: return null;
			}
		}
		else return null;
	}

	/**
	 * {@inheritDoc}
	 * Will return <code>true</code> if the column index equals 3, otherwise <code>false</code>
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (columnIndex == 3) return true;
		else return false;
	}
	
	@Override
	public void setValueAt(Object aValue, int row, int col) {
		if (data != null && row >= 0 && row < data.length) {
			// Whatever the column, the value is stored as the flag. Only column 3 is editable, so
			// edits from the table come only from there.
			status.put(data[row].getTNr(), (Boolean) aValue);
			fireTableDataChanged();
		}
	}
	/**
	 * Method to put objects into the table.
	 * On the first call all Teilnehmer are selected. Later calls keep the flag of
	 * Teilnehmer already known and leave new Teilnehmer unselected.
	 * 
	 * @param data	 {@link Set Set<Teilnehmer>} that will be displayed as selectable {@link Teilnehmer}
	 */
	public void setData(Set<Teilnehmer> data) {
		// data is null only before the first call, which is why the first call selects everyone.
		if (this.data == null) {
			status.clear();
			for (Teilnehmer t : data) status.put(t.getTNr(), true);
		}
		else {
			// The rebuilt map drops flags for Teilnehmer that are no longer in the set.
			Map<Integer, Boolean> newStatus = new HashMap<Integer, Boolean>();
			for (Teilnehmer t : data) {
				if (status.containsKey(t.getTNr())) {
					newStatus.put(t.getTNr(), status.get(t.getTNr()));
				}
				else {
					newStatus.put(t.getTNr(), false);
				}
			}
			status.clear();
			status.putAll(newStatus);
		}
		
		this.data = new Teilnehmer[data.size()];
		data.toArray(this.data);
		
		fireTableDataChanged();
	}
	
	/**
	 * Returns A {@link List List<Teilnehmer>} of all Teilnehmer in the table with set flag.
	 * 
	 * @return 	A {@link List List<Teilnehmer>} of all Teilnehmer in the table with set flag.
	 */
	public List<Teilnehmer> getData() {
		List<Teilnehmer> erg = new LinkedList<Teilnehmer>();
		// Requires setData to have been called first.
		for (Teilnehmer t : data) {
			// A missing flag counts as unselected. The null check keeps unboxing a missing flag
			// from throwing.
			if (status.get(t.getTNr()) != null && status.get(t.getTNr())) {
				erg.add(t);
			}
		}
		return erg;
	}
	
	/**
	 * Sets the flag for the given {@link Teilnehmer Teilnehmers} in the table
	 * and clears it for all others. <code>null</code> entries and
	 * Teilnehmer that are not in the table are ignored.
	 * 
	 * @param selection	List of {@link Teilnehmer Teilnehmers}
	 * in the Table that should receive the message.
	 */
	public void setSelection(List<Teilnehmer> selection) {
		// A null selection leaves all flags unchanged, while an empty list clears all of them.
		if (selection != null) {
			// This only overwrites existing keys during the iteration, so the key set is not
			// structurally changed.
			for (int tnr : status.keySet()) status.put(tnr, false);
			
			for (Teilnehmer t : selection) {
				if (t == null) continue;
				else if (status.containsKey(t.getTNr())) {
					status.put(t.getTNr(), true);
					continue;
				}
			}
			
			fireTableDataChanged();
		}
	}
}
