package SVP.Helper;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Ersetzt die Aktion der Tabelle für die angegebene Taste: die ursprüngliche Aktion (z.B. TAB =
 * nächste Zelle) wird wiederholt, bis eine editierbare Zelle erreicht ist, die dann bearbeitet wird.
 * Der Konstruktor installiert die Aktion selbst.
 */
public class EditableCellFocusAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private JTable table;
	private Action originalAction;

	public EditableCellFocusAction(JTable table, KeyStroke keyStroke) {
		this.table = table;
		Object actionKey = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(keyStroke);
		originalAction = table.getActionMap().get(actionKey);
		table.getActionMap().put(actionKey, this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Höchstens einmal durch alle Zellen laufen, falls keine editierbar ist
		int zellen = table.getRowCount() * table.getColumnCount();
		for (int i = 0; i < zellen; i++) {
			originalAction.actionPerformed(e);
			int zeile = table.getSelectedRow();
			int spalte = table.getSelectedColumn();
			if (zeile >= 0 && spalte >= 0 && table.isCellEditable(zeile, spalte) && table.editCellAt(zeile, spalte)) {
				table.getEditorComponent().requestFocusInWindow();
				return;
			}
		}
	}
}
