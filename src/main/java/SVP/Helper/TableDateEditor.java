/*
 * Edits date cells of a TableModelDisziplinen with a JXDatePicker. Opening an editor records the
 * cell's row and column and loads its Date into the picker. When the picker fires an action,
 * editing stops and the chosen date is written straight into the model at the recorded cell,
 * independent of getCellEditorValue.
 */
package SVP.Helper;

import SVP.Teilnehmerverwaltung.TableModelDisziplinen;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

import org.jdesktop.swingx.JXDatePicker;

public class TableDateEditor extends AbstractCellEditor implements TableCellEditor {
	private JXDatePicker datePicker;
	private TableModelDisziplinen model;
	/**
	 * Stays -1 until getTableCellEditorComponent first runs; the picker's action listener writes
	 * to whatever cell these name.
	 */
	private int lastRow = -1, lastCol = -1;

	public TableDateEditor(final TableModelDisziplinen pModel) {
		super();
		model = pModel;
		datePicker = new JXDatePicker();
		datePicker.getEditor().setBorder(BorderFactory.createEmptyBorder());
		datePicker.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				stopCellEditing();
				model.setValueAt(datePicker.getDate(), lastRow, lastCol);
			}
		});
		addCellEditorListener(new CellEditorListener() {
			@Override
			public void editingStopped(ChangeEvent e) {}

			@Override
			public void editingCanceled(ChangeEvent e) {}
		});
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		lastRow = row;
		lastCol = column;
		// The cell value must be a Date or null; any other type throws ClassCastException.
		datePicker.setDate((Date) value);
		return datePicker;
	}

	@Override
	public Object getCellEditorValue() {
		return datePicker.getDate();
	}
}
