package SVP.Helper;

import SVP.Tools.Data;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Färbt nicht ausgewählte Zeilen abwechselnd: ungerade Zeilen Data.COL_BACKGROUND, gerade Zeilen weiß.
 */
public class AlternierenderHintergrundCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	/** Unterklassen können den Wechsel abschalten; dann gilt der Hintergrund der Tabelle. */
	protected boolean alternierend = true;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Die Auswahlfarbe bleibt erhalten
		if (alternierend && !isSelected) {
			comp.setBackground(row % 2 != 0 ? Data.COL_BACKGROUND : Color.WHITE);
		}
		return comp;
	}
}
