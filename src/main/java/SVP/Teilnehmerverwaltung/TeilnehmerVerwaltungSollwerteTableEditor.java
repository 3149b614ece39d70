/*
 * Edits a table cell whose text is a number followed by a space and more text. Only the leading
 * number is shown, in a borderless text field, and the field's raw text is returned as the cell
 * value. Editing stops when the field loses focus while the table reports no edit in progress.
 */
package SVP.Teilnehmerverwaltung;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

public class TeilnehmerVerwaltungSollwerteTableEditor extends AbstractCellEditor implements TableCellEditor {
	private static final long serialVersionUID = 1L;
	private JComponent component = new JTextField();
	private JTable tblParent;

	public TeilnehmerVerwaltungSollwerteTableEditor(JTable parent) {
		this.tblParent = parent;

		component.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent event) {
				if (!tblParent.isEditing())
					fireEditingStopped();
			}
		});
	}
	
	public Object getCellEditorValue() {
		return ((JTextField)component).getText();
	}
	
	/**
	 * The part before the first space is edited, so "12 abc" shows "12". Once queued events have
	 * run, the field is fully selected if it is unchanged, cleared if its text is still a prefix
	 * of the value, and otherwise reduced to its last character.
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, final int rowIndex, int vColIndex) {
		((JTextField)component).setBorder(BorderFactory.createEmptyBorder());
		if (value != null) {
			final String tmp = (String)value;
			((JTextField)component).setText(tmp.substring(0, tmp.indexOf(' ')));
			
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					JTextField tmpTxt = (JTextField)component;
					
					if (tmpTxt.getText().equals(tmp.substring(0, tmp.indexOf(' '))))
						tmpTxt.selectAll();
					else if (tmp.startsWith(tmpTxt.getText()))
						tmpTxt.setText("");
					else
						tmpTxt.setText(tmpTxt.getText().substring(tmpTxt.getText().length() - 1));
				}
			});
		} else
			((JTextField)component).setText("");
		
		return component;
	}
}
