/*
 * Renders table header cells centered in a fixed background color, using the header's own font and
 * border.
 */
package SVP.Helper;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Spaltenkopf mit eigener Hintergrundfarbe, da viele Look-and-Feels die Farbe des
 * Standard-Kopfrenderers ignorieren.
 */
public class TableHeaderColorRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	public TableHeaderColorRenderer(Color background) {
		setBackground(background);
		setHorizontalAlignment(CENTER);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// isSelected and hasFocus are forced to false so that the color passed to setBackground,
		// which this renderer keeps for unselected cells, is used.
		super.getTableCellRendererComponent(table, value, false, false, row, column);
		setFont(table.getTableHeader().getFont());
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		return this;
	}
}
