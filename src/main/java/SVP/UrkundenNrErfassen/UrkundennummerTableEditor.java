/*
 * A table cell editor that edits values as plain text in a single JTextField shared by every cell
 * it edits. For a non-null value, getTableCellEditorComponent puts the text into the field,
 * selects it and requests focus, deferring these steps to the event queue; a null value clears the
 * field at once. getCellEditorValue hands back the field's current text. A focus listener stops
 * editing when the field loses focus while the parent table reports that it is not editing.
 */
package SVP.UrkundenNrErfassen;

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

/**
 * Table-CellEditor für alphanummerische Urkunden-Nummer
 * 
 */
public class UrkundennummerTableEditor extends AbstractCellEditor implements TableCellEditor
{
   private static final long serialVersionUID = 1L;
   /**
    * One field is reused for every edited cell, so each call overwrites the previous cell's text
    * and border.
    */
   private JComponent component = new JTextField();
   private JTable tblParent;

   public UrkundennummerTableEditor(JTable parent)
   {
      tblParent = parent;
      component.addFocusListener(new FocusAdapter()
         {
            @Override
            public void focusLost(FocusEvent e)
            {
               if (!tblParent.isEditing())
               {
                  fireEditingStopped();
               }
            }
         });
   }

   public Object getCellEditorValue()
   {
      // The result is always a String, so an emptied cell comes back as "" rather than null.
      return ((JTextField) component).getText();
   }

   public Component getTableCellEditorComponent(JTable table, Object value,
         boolean isSelected, int rowIndex, int vColIndex)
   {
      //leeren Rahmen setzen
      ((JTextField) component).setBorder(BorderFactory.createEmptyBorder());

      // Wert und Fokus setzen
      if (value != null)
      {
         // The cast requires String cell values; any other type throws a ClassCastException here.
         final String strValue = (String) value;
         // These steps run after the current event has been handled, once the table has placed the
         // field in the cell. Only then can focus be requested and the whole old value be
         // selected.
         SwingUtilities.invokeLater(new Runnable() 
            {
               @Override
               public void run()
               {
                  JTextField tmpTxt = ((JTextField) component);
                  tmpTxt.setText(strValue);
                  tmpTxt.selectAll();
                  tmpTxt.requestFocusInWindow();
               }
            });
      }
      else 
      {
         ((JTextField) component).setText("");
      }
      return component;
   }
}
