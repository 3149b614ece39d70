/*
 * Table model that lists mail attachments in two read-only columns, display text and size, kept in
 * a list without duplicates. addAnhang and removeAnhang change the list and refresh the table, and
 * getAnhaenge gives callers a read-only view of it.
 */
package SVP.Mail;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class TableModelAnhaenge extends DefaultTableModel {
	private String[] headlines = {"Datei", "Größe"};
	private Class<?>[] columnTypes = {String.class, Long.class};
	
	private List<MailAnhang> data;
	
	public TableModelAnhaenge() {
		super();
		data = new LinkedList<>();
	}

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
		if (data == null) return 0;
		else return data.size();
	}
	
	@Override
	public Object getValueAt(int row, int col) {
		if (data != null && row >= 0 && row < data.size()) {
			MailAnhang a = data.get(row);
			switch (col) {
				// Column -1 is not shown in the table; it returns the MailAnhang of the row for
				// callers that need the object itself.
				case -1: return a;
				case 0: return a.getDisplayString(null);
				case 1: return a.getSize(null);
				default: return null;
			}
		}
		else return null;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}
	
	public void addAnhang(MailAnhang a) {
		// An attachment equal to one already in the list is ignored.
		if (!data.contains(a)) {
			data.add(a);
			fireTableDataChanged();
		}
	}
	
	public void removeAnhang(MailAnhang a) {
		if (data.remove(a)) fireTableDataChanged();
	}
	
	public List<MailAnhang> getAnhaenge() {
		// The view is unmodifiable but reflects later additions and removals.
		return Collections.unmodifiableList(data);
	}
	
	public boolean hasBerichtAnhang() {
		for (MailAnhang ma : data) {
			if (ma instanceof BerichtAnhang) return true;
		}
		
		return false;
	}
}
