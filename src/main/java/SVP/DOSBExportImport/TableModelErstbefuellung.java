/*
 * Read-only Swing table model that shows an array of ImportRowErstbefuellung in eight fixed
 * columns. setData swaps in a new array and notifies listeners. Until then the row count is 0.
 */
package SVP.DOSBExportImport;

import java.util.Date;

import javax.swing.table.DefaultTableModel;

/**
 * TableModel für die Ergebnis-Tabelle der Importvorschau. Die Ergebnisse werden mit der setData-Methode gesetzt.
 * @see SVP.DOSBExportImport.TableModelImport
 *
 */
public class TableModelErstbefuellung extends DefaultTableModel
{
  /**
   * headlines and columnTypes must keep the same length and order, because the column count comes
   * from headlines while getColumnClass indexes columnTypes.
   */
  private String []headlines = {"Mitglieder-Nr.", "Name", "Vorname", "Geburtsdatum", "Geschlecht", "Urkundennummer", "Abzeichenart", "Anzahl Prüfungen"};
  private Class[] columnTypes = {String.class, String.class, String.class, Date.class, Character.class, String.class, String.class, Integer.class};
  /**
   * setData stores the caller's array itself, so getData returns that same array.
   */
  private ImportRowErstbefuellung[] data;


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
    if (data != null)
      return data.length;
    return 0;
  }


  @Override
  public Object getValueAt(int row, int col)
  {
    // An out-of-range row or an unknown column yields null instead of an exception.
    if (data != null && row >= 0 && row < data.length)
    {
      ImportRowErstbefuellung r = data[row];
      switch (col)
      {
      // Column -1 is not displayed; it hands back the whole row object so callers can reach it
      // through getValueAt.
      case -1:
        return r;
      case 0:
        return r.getID();
      case 1:
        return r.getName();
      case 2:
        return r.getVorname();
      case 3:
        return r.getGebDat();
      case 4:
        // A row whose sex was never accepted returns '\0', boxed as a Character.
        return r.getGeschlecht();
      case 5:
        return r.getUrkundenummer();
      case 6:
        return r.getAbzeichenString();
      case 7:
        return r.getAnzPrf();

      }
    }
    return null;
  }


  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    return false;
  }

  /**
   * Setzt die Daten für die Tabelle.
   * @param data das Resultset, welches angezeigt werden soll
   */
  public void setData(ImportRowErstbefuellung[] data)
  {
    this.data = data;
    // Notifying listeners makes an attached JTable re-read the row count and every cell.
    fireTableDataChanged();
  }

  /**
   * @return Gibt die angezeigten Zeilen zurück.
   */
  public ImportRowErstbefuellung[] getData()
  {
    return data;
  }



}
