/*
 * Colours each cell's text by words it contains, using the messages that TableModelSollwerte puts
 * in its Änderung column: "nicht" gives dark red, "geändert" dark orange, "hinzugefügt" dark
 * green, and anything else black.
 */
package SVP.SollwerteAktualisieren;

import SVP.Tools.Data;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class TableCellRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 1L;
    @Override
    public Component getTableCellRendererComponent(JTable table, Object color, boolean isSelected, boolean hasFocus, int row, int column) {
        //Daten auslesen
        Component comp = super.getTableCellRendererComponent(table, color, isSelected, hasFocus, row, column);
        String text = ((JLabel)comp).getText();
        //Farbe ändern
        if(text.contains("nicht")) {
            comp.setForeground(Data.COL_DARK_RED);
        } else if(text.contains("geändert")) {
            comp.setForeground(Data.COL_DARK_ORANGE);
        } else if(text.contains("hinzugefügt")) {
            comp.setForeground(Data.COL_DARK_GREEN);
        } else {
            comp.setForeground(new Color(0, 0, 0));
        }
        return comp;
    }
}
