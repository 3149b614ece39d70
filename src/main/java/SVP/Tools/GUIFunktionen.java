package SVP.Tools;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Klasse mit generellen Funktionen, die sich auf die GUI beziehen
 *
 */
public abstract class GUIFunktionen
{

    /**
     * Setzt den enabled Flag für einen Container rekursiv
     *
     * @param contain Container, der den Wert bekommen soll
     * @param enabled neuer Wert
     */
    public static void setEnabledRecursive( Container contain, boolean enabled )
    {
        // Disabling a container does not disable its children, so each child is set explicitly.
        contain.setEnabled( enabled );
        for ( Component child : contain.getComponents() )
        {
            // All Swing components are Containers, so the else branch only catches plain AWT
            // components.
            if ( child instanceof Container )
            {
                setEnabledRecursive( (Container) child, enabled );
            }
            else
            {
                child.setEnabled( enabled );
            }
        }
    }

    /**
     * Setzt den visible Flag für einen Container rekursiv
     *
     * @param contain Container, der den Wert bekommen soll
     * @param visible neuer Wert
     * @param affectParent Soll der Wert auch fuer contain gesetzt werden?
     */
    public static void setVisibleRecursive( Container contain, boolean visible, boolean affectParent )
    {
        if ( affectParent )
        {
            contain.setVisible( visible );
        }
        // Nested containers are always changed themselves; affectParent only concerns the
        // top-level container.
        for ( Component child : contain.getComponents() )
        {
            if ( child instanceof Container )
            {
                setVisibleRecursive( (Container) child, visible, true );
            }
            else
            {
                child.setVisible( visible );
            }
        }
    }

    /**
     * Statische Funktion zum Veraendern der Spaltenbreite einer Tabelle<br> 
     * <b>Achtung: Die Anzahl der Werte muss mit der Spaltenzahl der Tabelle
     * uebereinstimmen, sonst passiert nichts.</b>
     * 
     * @param tbl Tabelle, deren Spalten verstellt werden
     * @param w   Array in dem die Breite steht. Jedes Feld muss mit der Spaltenzahl
     *            uebereinstimmen. Werte groesser oder gleich 1 repraesentieren dabei
     *            absolute Breiten, Werte kleiner 1 sind als Anteil zu verstehen. Die
     *            absoluten Werte werden zuerst gesetzt, die Spalten, die einen Wert < 1
     *            haben, erhalten ihren Anteil an der verbleibenden Restbreite der Tabelle.
     */
    public static void resizeColumns( JTable tbl, double[] w )
    {
        if ( tbl == null || w == null || ( tbl.getColumnCount() != w.length ) )
        {
            return;
        }
        // Current on-screen width; before the table is laid out it is 0.
        int tblWidth = tbl.getWidth();
        // Example: width 500, w = {100, 0.5, 0.5}: column 0 gets 100, the remaining 400 is split
        // into 200 and 200. Fractions need not sum to 1.
        int secondRunWidth = tblWidth;
        for ( int i = 0; i < tbl.getColumnCount(); i++ )
        {
            if ( w[i] < 1 )
            {
                continue;
            }
            TableColumn column = tbl.getColumnModel().getColumn( i );
            // Only the preferred width is set; the table's resize mode decides the final widths.
            column.setPreferredWidth( (int) w[i] );
            secondRunWidth = secondRunWidth - (int) w[i];
        }
        for ( int i = 0; i < tbl.getColumnCount(); i++ )
        {
            if ( w[i] >= 1 )
            {
                continue;
            }
            TableColumn column = tbl.getColumnModel().getColumn( i );
            column.setPreferredWidth( (int) Math.round( w[i] * secondRunWidth ) );
        }

    }
}
