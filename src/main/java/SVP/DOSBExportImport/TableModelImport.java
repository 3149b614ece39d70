/*
 * Read-only Swing table model with the same eight columns as TableModelErstbefuellung, but backed
 * by an ImportRow array set through setData. An empty or unset array shows no rows, and every
 * change goes through setData so that listeners are notified.
 */
package SVP.DOSBExportImport;

import java.util.Date;

import javax.swing.table.DefaultTableModel;

/**
 * TableModel für die Ergebnis-Tabelle der Importvorschau. Die Ergebnisse werden mit der setData-Methode gesetzt.
 * @see SVP.DOSBExportImport.TableModelErstbefuellung
 *
 */
public class TableModelImport extends DefaultTableModel
{
  /**
   * These two arrays must stay parallel: getColumnCount counts headlines, and getColumnClass
   * indexes columnTypes with the same column number.
   */
  private String []headlines = {"Mitglieder-Nr.", "Name", "Vorname", "Geburtsdatum", "Geschlecht", "Urkundennummer", "Abzeichenart", "Anzahl Prüfungen"};
  private Class[] columnTypes = {String.class, String.class, String.class, Date.class, Character.class, String.class, String.class, Integer.class};
  private ImportRow[] data;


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
    // Rows outside the array, or any column not listed below, give null.
    if (data != null && row >= 0 && row < data.length)
    {
      ImportRow r = data[row];
      switch (col)
      {
      // Column -1 is hidden and returns the ImportRow itself for callers that need the full
      // record.
      case -1:
        return r;
      case 0:
        // The member-number column is filled from getIDneu.
        return r.getIDneu();
      case 1:
        return r.getName();
      case 2:
        return r.getVorname();
      case 3:
        return r.getGebDat();
      case 4:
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
  public void setData(ImportRow[] data)
  {
    this.data = data;
    // Without this event, a JTable would keep showing the old row count.
    fireTableDataChanged();
  }

  /**
   * @return Gibt die angezeigten Zeilen zurück.
   */
  public ImportRow[] getData()
  {
    return data;
  }



}
