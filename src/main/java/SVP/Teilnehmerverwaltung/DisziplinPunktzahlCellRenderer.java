/*
 * Renders table cells holding score values right-aligned and colors each cell's background by its
 * score. Empty cells are white, or use a banding color on odd rows when that is enabled. Scores 0
 * to 3 get the Data colors for not passed, bronze, silver and gold.
 */
package SVP.Teilnehmerverwaltung;

import SVP.Tools.Data;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Zeigt Punktwerte zu einer Disziplin an und markiert sie entsprechend
 */
public class DisziplinPunktzahlCellRenderer extends DefaultTableCellRenderer {

    /**
     * When true, empty cells on odd rows (1, 3, ...) use COL_BACKGROUND instead of white.
     */
    private boolean alternateBackground;

    public DisziplinPunktzahlCellRenderer(boolean alternateBackground) {
        super();
        this.alternateBackground = alternateBackground;
    }

    /**
     * Renderer without banding for empty cells.
     */
    public DisziplinPunktzahlCellRenderer() {
        this(false);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus, int row, int column) {

        Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
                row, column);
        ((JLabel)comp).setHorizontalAlignment(SwingConstants.RIGHT);

        // Reads the score from the model at the same row and column indices rather than from
        // value; a non-Integer cell value fails this cast.
        Integer punktzahl = (Integer) table.getModel().getValueAt(row, column);
        if (punktzahl == null) {
            // kein Wert vorhanden
            if (alternateBackground && row % 2 != 0) {
                // alternative Hintergrundfarbe, falls gewünscht
                comp.setBackground(SVP.Tools.Data.COL_BACKGROUND);
            } else {
                comp.setBackground(Color.WHITE);
            }
        } else  {
            // These colors are set regardless of isSelected, and any score other than 0 to 3 gets
            // no color here.
            switch (punktzahl) {
                case 0:
                    comp.setBackground(SVP.Tools.Data.COL_NICHT_GESCHAFFT);
                    break;
                case 1:
                    comp.setBackground(SVP.Tools.Data.COL_BRONZE);
                    break;
                case 2:
                    comp.setBackground(SVP.Tools.Data.COL_SILBER);
                    break;
                case 3:
                    comp.setBackground(SVP.Tools.Data.COL_GOLD);
                    break;
            }
        }
        return comp;
    }
}
