/*
 * Loads exportable tests (Pruefung) through Hibernate and shows them in an eleven-column table.
 * The three order-flag columns can be edited, and each edit is written to the database at once.
 * refresh turns a filter map into an HQL query, keeps the tests that pass two completeness checks
 * in a set sorted by PruefungTeilnehmerNameComparator, and returns the rejected tests with a
 * reason, in the Map form that TableModelNichtExpPruefungen's constructor takes. The table is
 * empty until refresh runs, and rows are addressed by their position in the sorted set.
 */
package SVP.DOSBExportImport;

import SVP.Datenquelle.FilterManager;
import SVP.Datenquelle.Gruppe;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Pruefung;
import SVP.Helper.FilterKriterien;
import SVP.Helper.MultiSelectionFilter;
import SVP.Helper.PruefungTeilnehmerNameComparator;
import SVP.Tools.Data;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.table.DefaultTableModel;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * TableModel für die Darstellung der Prüfungen in der Exportvorschau.
 *
 */
public class TableModelPruefungen extends DefaultTableModel
{
  private String []headlines = {"Teilnehmer", "Geschlecht", "Alter (im Prüfungsjahr)", "Prüfung", "Pkt.", "Anzahl", "Abzeichenart", "Urkunde bestellen", "Abzeichen bestellen", "Bicolor-Abzeichen bestellen", "gebucht"};
  private Class[] columnTypes = {String.class, Character.class, Integer.class, String.class, Integer.class, Integer.class, String.class, Boolean.class, Boolean.class, Boolean.class, Boolean.class};
  /**
   * Row n is the nth element in comparator order, not in the query's ORDER BY order.
   */
  private TreeSet<Pruefung> pruefungen;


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
      return pruefungen.size();
    return 0;
  }


  @Override
  public Object getValueAt(int row, int col)
  {
    if (pruefungen != null && row >= 0 && row < pruefungen.size())
    {
      // toArray copies the whole set on every cell access so the row can be reached by index.
      Pruefung p = (Pruefung)pruefungen.toArray()[row];
      switch (col)
      {
      case -1:
        return p;
      case 0:
        return p.getTeilnehmer().toString();
      case 1:
        return p.getTeilnehmer().getTGeschl();
      case 2:
        // Age is computed for the test's year, not for the current year.
        return p.getTeilnehmer().getRechenalterImJahr(p.getPruefJahr());
      case 3:
        return p.getPruefArt().toString();
      case 4:
        return p.getPunkte();
      case 5:
        return p.getPruefAnzahl();
      case 6:
        // The badge text depends on how many tests were taken.
        return p.getAbzArt().toString(p.getPruefAnzahl());
      case 7:
        return p.isBestelltUrkunde();
      case 8:
        return p.isBestelltAbzeichen();
      case 9:
        return p.isBestelltZusatzabzeichen();
      case 10:
        return p.getPGebucht();

      }
    }
    return null;
  }


  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    // Only the three order flags, columns 7 to 9, are editable; the booking column 10 stays
    // read-only.
    if (columnIndex == 7 || columnIndex == 8 || columnIndex == 9)
      return true;
    return false;
  }


  @Override
  public void setValueAt(Object aValue, int row, int column)
  {
    if (pruefungen != null && row >= 0 && row < pruefungen.size())
    {
      Pruefung p = (Pruefung)pruefungen.toArray()[row];
      // Each edit gets its own session and transaction. update reattaches the Pruefung before its
      // setter runs, so the change is written when the transaction commits.
      Session s = HibernateUtil.getSessionFactory().openSession();
      s.beginTransaction();
      s.update(p);
      switch (column)
      {
      case 7:
        // The Boolean cast matches the Boolean column class declared for columns 7 to 9.
        p.setBestelltUrkunde((Boolean)aValue);
        break;
      case 8:
        p.setBestelltAbzeichen((Boolean)aValue);
        break;
      case 9:
        p.setBestelltZusatzabzeichen((Boolean)aValue);
        break;
      }
      s.getTransaction().commit();
      s.close();
    }
  }

  /**
   * Fragt die Datenbank nach Prüfungen ab, die exportiert werden können und zum angegebenen Filter passen.
   * @param filter Die Filterkriterien, nach denen die Prüfungen gefiltert werden
   * @return die Prüfungen, die nicht exportiert werden können, jeweils mit Fehlerbeschreibung
   */
  public Map<Pruefung, String> refresh(HashMap<FilterKriterien, Object> filter)
  {
    MultiSelectionFilter<Gruppe>.Selection gruppenSelection = null;
    // Defaults when a filter entry is missing or has the wrong type: the year from Data.AKT_JAHR,
    // no age bounds (-1), 'a' for all sexes, and null for no booking-status condition.
    int jahr = Data.AKT_JAHR,
        alter_von = -1,
        alter_bis = -1;
    char geschl = 'a';
    Boolean status = null;
    if (filter != null)
    {
      if (filter.containsKey(FilterKriterien.Gruppierung))
      {
        Object tmp = filter.get(FilterKriterien.Gruppierung);
        if (tmp instanceof MultiSelectionFilter.Selection)
          gruppenSelection = (MultiSelectionFilter.Selection)tmp;
      }
      if (filter.containsKey(FilterKriterien.Jahr))
      {
        Object tmp = filter.get(FilterKriterien.Jahr);
        if (tmp instanceof Integer)
          jahr = (Integer)tmp;
      }
      if (filter.containsKey(FilterKriterien.Alter))
      {
        Object tmp = filter.get(FilterKriterien.Alter);
        if (tmp instanceof int[] && ((int[])tmp).length == 2)
        {
          alter_von = ((int[])tmp)[0]; // Alter_von (jüngeres Alter)
          alter_bis = ((int[])tmp)[1]; // Alter_bis (älteres Alter)
        }
      }
      if (filter.containsKey(FilterKriterien.Geschlecht))
      {
        Object tmp = filter.get(FilterKriterien.Geschlecht);
        if (tmp instanceof Character)
          geschl = (Character)tmp;
      }
      if (filter.containsKey(FilterKriterien.Status))
      {
        Object tmp = filter.get(FilterKriterien.Status);
        if (tmp instanceof Boolean)
          status = (Boolean)tmp;
      }
    }

    Session s = HibernateUtil.getSessionFactory().openSession();
    s.beginTransaction();
    // The base query keeps only tests with PruefArtNr 3 in the chosen year that are not yet
    // exported; :f is bound to false below.
    String hql = "FROM Pruefung p1 WHERE p1.pruefArt.PruefArtNr=3 AND p1.PruefJahr=" + jahr + " AND p1.Exportiert=:f";
    if (gruppenSelection != null && !gruppenSelection.getSelectedValues().isEmpty())
    {
      // When the group selection yields no ids, "1=0" makes the query return no rows instead of
      // dropping the group condition.
      String tnrs = FilterManager.getCombinedGroupIdsAsString(s, gruppenSelection);
      if (tnrs != null)
        hql += " AND p1.teilnehmer.TNr IN (" + tnrs + ")";
      else
        hql += " AND 1=0";
    }
    // Ages become birth-date bounds. For jahr 2020 and alter_von 10, the participant must be born
    // no later than the last day of 2010; for alter_bis 18, no earlier than the first day of 2002.
    if (alter_von != -1)
      hql += " AND p1.teilnehmer.TGebDat<='" + (jahr-alter_von) + "-12-31'";
    if (alter_bis != -1)
      hql += " AND p1.teilnehmer.TGebDat>='" + (jahr-alter_bis) + "-01-01'";
    if (geschl != 'a')
      hql += " AND p1.teilnehmer.TGeschl='" + geschl + "'";
    if (status != null)
      hql += " AND p1.PGebucht=:status";
    // This order is overridden once the results enter the TreeSet with its comparator.
    hql += " ORDER BY p1.teilnehmer.TName ASC, p1.teilnehmer.TVorname ASC, p1.teilnehmer.TGebDat DESC";
    Query q = s.createQuery(hql);
    q.setParameter("f", false);
    if (status!=null)
      q.setParameter("status", status);
    List<Pruefung> erg = q.list();
    // Each refresh replaces the previous rows completely.
    pruefungen = new TreeSet<Pruefung>(new PruefungTeilnehmerNameComparator());
    Map<Pruefung, String> errors = new HashMap<Pruefung, String>();
    if (erg != null)
    {
      for (Pruefung p : erg)
      {
        // The first failing check decides the message, because continue skips the rest. A test
        // with 3 disciplines and 0 Verbandsabzeichen is rejected, while one with 2 and 2 is shown.
        if (p.getNachweisSchwimmfertigkeit() == null)
        {
          errors.put(p, "Für die Prüfung ist kein Nachweis der Schwimmfertigkeit hinterlegt");
          continue;
        }
        if (p.getAbsolvierteDisziplinen().size() + p.getVerbandsabzeichen().size() < 4)
        {
          errors.put(p, "Der Prüfung sind nicht genug Disziplinen bzw. Verbandsabzeichen zugeordnet");
          continue;
        }

        pruefungen.add(p);
      }
    }
    // The collections above are read before the session closes, so they can still be loaded from
    // it.
    s.getTransaction().commit();
    s.close();
    // Fired only after the new set is in place, so listeners read the fresh rows.
    fireTableDataChanged();
    return errors;
  }

}
