/*
 * Read-only two-column table listing Pruefung objects together with an error text. It is built
 * once from the map passed to the constructor and has no setter, so showing a new error list needs
 * a new model.
 */
package SVP.DOSBExportImport;

import SVP.Datenquelle.Pruefung;

import java.text.DateFormat;
import java.util.Map;

import javax.swing.table.DefaultTableModel;

/**
 * TableModel für die Auflistung der Prüfungen, die nicht exportiert werden konnten
 *
 */
public class TableModelNichtExpPruefungen extends DefaultTableModel
{
  /**
   * Shared formatter for the participant's birth date in the short style of the default locale.
   */
  private static final DateFormat sdf = DateFormat.getDateInstance(DateFormat.SHORT);
  private String []headlines = {"Teilnehmer", "Fehler"};
  private Class[] columnTypes = {String.class, String.class};
  private Pruefung[] pruefungen;
  private String[] descriptions;


  public TableModelNichtExpPruefungen(Map<Pruefung, String> errors)
  {
    // Keys and values are copied into two parallel arrays, so index i of each belongs to the same
    // map entry. Row order is the map's iteration order.
    pruefungen = new Pruefung[errors.size()];
    descriptions = new String[errors.size()];
    int i = 0;
    for (Pruefung p : errors.keySet())
    {
      pruefungen[i] = p;
      descriptions[i] = errors.get(p);
      ++i;
    }
  }


  @Override
  public int getColumnCount()
  {
    return headlines.length;
  }


  @Override
  public Class<?> getColumnClass(int columnIndex)
  {
    return columnTypes[columnIndex];
  }


  @Override
  public String getColumnName(int columnIndex)
  {
    return headlines[columnIndex];
  }


  @Override
  public int getRowCount()
  {
    if (pruefungen != null)
      return pruefungen.length;
    return 0;
  }


  @Override
  public Object getValueAt(int row, int col)
  {
    if (pruefungen != null && row >= 0 && row < pruefungen.length)
    {
      Pruefung p = pruefungen[row];
      switch (col)
      {
      case 0:
        // The participant cell joins the participant's toString with the short-formatted birth
        // date in parentheses.
        return p.getTeilnehmer().toString() + " (" + sdf.format(p.getTeilnehmer().getTGebDat()) + ")";
      case 1:
        // The same row index picks the matching text, because both arrays were filled together.
        return descriptions[row];

      }
    }
    return null;
  }


  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    return false;
  }

}
