/*
 * Renders and edits a delete column. Every cell shows the same X button, and a click removes the
 * edited row from five parallel lists at the same index before notifying the table model.
 */
package SVP.Helper;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import SVP.Datenquelle.BehinderungsKlasse;

public class TableButton extends AbstractCellEditor implements TableCellRenderer, TableCellEditor {
	private JButton btn;
	private int row;

	public TableButton(final ArrayList<Character> gData, final ArrayList<Date> akData, final ArrayList<String> akShowData, final ArrayList<BehinderungsKlasse> bkData, final ArrayList<Integer> cData, final JTable tblSelection) {
		super();
		btn = new JButton();
		btn.setText("X");
		btn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Read now, while the click's edit is active; once stopCellEditing runs, JTable no
				// longer reports this editing row.
				final int clickedRow = tblSelection.getEditingRow();
				// Deferred to the event queue, so the removal runs after the edit below has ended
				// rather than while the row is still being edited.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						// Only gData is bounds-checked, so all lists must share its length.
						// clickedRow is an int, so cData.remove removes by index, not by Integer
						// value.
						if(clickedRow < gData.size()) {
							gData.remove(clickedRow);
							akData.remove(clickedRow);
							akShowData.remove(clickedRow);
							bkData.remove(clickedRow);
							cData.remove(clickedRow);
							((DefaultTableModel) tblSelection.getModel()).fireTableRowsDeleted(clickedRow, clickedRow);
						}
					}
				});
				stopCellEditing();
			}
		});
	}

	@Override
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		// Only the row is stored; every cell gets the same button.
		this.row = row;
		return btn;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		this.row = row;
		return btn;
	}

	@Override
	public Object getCellEditorValue() {
		// The column carries no value.
		return null;
	}

}
