package SVP.GlobaleBearbeitung;

import SVP.Datenquelle.FilterManager;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Teilnehmer;
import SVP.Helper.FilterKriterien;
import SVP.Helper.MultiSelectionFilter;
import SVP.Helper.TeilnehmerNameComparator;
import SVP.Tools.Data;

import java.util.Date;
import java.util.HashMap;
import java.util.TreeSet;

import javax.swing.table.DefaultTableModel;

import org.hibernate.Query;
import org.hibernate.Session;

public class TableModelTeilnehmer extends DefaultTableModel
{
	private static final long serialVersionUID = 1L;
	
	private String[] headlines = new String[] { "Name", "Geburtsdatum" };
	private Class[] columnTypes = new Class[] {
		Teilnehmer.class, Date.class
	};
	/**
	 * The set is sorted by TeilnehmerNameComparator. Entries the comparator reports as equal are
	 * kept only once, as one row.
	 */
	private TreeSet<Teilnehmer> teilnehmer;
	private HashMap<FilterKriterien, Object> filter;
	
	/**
	 * Ein TableModel für die Darstellung der zur Bearbeitung freigegebenen Schüler.
	 * Die anzuzeigenden Schüler werden anhand der Filter-Kriterien aus der Datenbank geladen.
	 * @param filter Filter-Kriterien für die Suche nach den anzuzeigenden Schülern.
	 */
	public TableModelTeilnehmer(HashMap<FilterKriterien, Object> filter)
	{
		this.filter = filter;
		refresh();
	}
	
	// Gibt die Anzahl der Spalten des TableModels zurück.
	@Override
	public int getColumnCount()
	{
		return headlines.length;
	}

	// Gibt den Datentype einer bestimmten Spalte zurück.
	@Override
	public Class<?> getColumnClass(int columnIndex)
	{
		return columnTypes[columnIndex];
	}

	// Gibt den Namen einer bestimmten Spalte zurück.
	@Override
	public String getColumnName(int columnIndex)
	{
		return headlines[columnIndex];
	}

	// Gibt die Anzahl der Zeilen des TableModels zurück.
	@Override
	public int getRowCount()
	{
		if (teilnehmer != null)
			return teilnehmer.size();
		return 0;
	}

	// Gibt einen bestimmten Wert an einer bestimmten Stelle des TableModels zurück.
	@Override
	public Object getValueAt(int row, int col)
	{
		if (teilnehmer == null || row < 0 || row >= teilnehmer.size())
			return null;

		// The row index follows the sort order of the set.
		Teilnehmer t = (Teilnehmer) teilnehmer.toArray()[row];
		switch (col)
		{
		case 0:
			// Name
			return t;
		case 1:
			// Geburtsdatum
			return t.getTGebDat();
		}
		
		return null;
	}
	
	// Gibt an ob die Werte im TableModel veränderbar sind.
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return false;
	}
	
	// Aktualisiert das TableModel, um die Änderungen der anzuzeigenden Daten an eine Tabelle weiterzuleiten.
	public void refresh()
	{
		// Without a filter nothing is loaded and the current rows stay. Right after construction
		// that means zero rows.
		if (filter == null)
			return;

		// Hibernate session und tansaction öfnen
		Session sess = HibernateUtil.getSessionFactory().openSession();
		sess.beginTransaction();
		
		// Hibernate-QueryLanguage-String mit den Filter-Kriterien aufbauen
		String hql = "FROM Teilnehmer t WHERE ";
		Boolean aktiv = null;
		Boolean exportstatus = null;
		String selektion = null;
		
		for (FilterKriterien fk : filter.keySet())
		{
			if (fk.equals(FilterKriterien.Gruppierung))
			{
				Object tmp = this.filter.get(FilterKriterien.Gruppierung);
				if (tmp instanceof MultiSelectionFilter.Selection)
				{
					String tnrs = FilterManager.getCombinedGroupIdsAsString(sess, (MultiSelectionFilter.Selection) tmp);
					if (tnrs != null) // TNrs konnten gefunden werden
						hql += "t.TNr IN (" + tnrs + ") AND ";
					else
						hql += "1=0 AND "; // Fügt eine Bedingung hinzu, welche immer FALSCH ist
				}
			}
			
			if (fk.equals(FilterKriterien.Selektion))
			{
				Object tmp = this.filter.get(FilterKriterien.Selektion);
				if (tmp instanceof String)
				{
					hql += "t.TSelektion=:selektion AND ";
					selektion = (String) tmp;
				}
			}

			if (fk.equals(FilterKriterien.Alter))
			{
				Object tmp = this.filter.get(FilterKriterien.Alter);
				if (tmp instanceof int[])
				{
					int[] alter = (int[]) tmp;
					if (alter.length >= 2)
					{
						// A bound of -1 disables it, and arrays shorter than 2 add nothing. With
						// AKT_JAHR = Y and alter {10, 12}, the birth date must lie between
						// (Y-12)-01-01 and (Y-10)-12-31.
						if (alter[0] > -1)
							hql += "t.TGebDat<='" + (Data.AKT_JAHR - alter[0]) + "-12-31' AND "; // Mindestalter
						if (alter[1] > -1)
							hql += "t.TGebDat>='" + (Data.AKT_JAHR - alter[1]) + "-01-01' AND "; // Höchstalter
					}
				}
			}
			
			if (fk.equals(FilterKriterien.Jahrgang))
			{
				Object tmp = this.filter.get(FilterKriterien.Jahrgang);
				if (tmp instanceof Integer)
				{
					int jahrgang = (int) tmp;
					hql += "YEAR(t.TGebDat)=" + jahrgang + " AND ";
				}
			}

			if (fk.equals(FilterKriterien.Geschlecht))
			{
				Object tmp = this.filter.get(FilterKriterien.Geschlecht);
				if (tmp instanceof Character)
				{
					char geschlecht = (char) tmp;
					// 'a' adds no gender condition.
					if (geschlecht != 'a')
						hql += "t.TGeschl='" + geschlecht + "' AND ";
				}
			}

			if (fk.equals(FilterKriterien.Aktiv))
			{
				Object tmp = this.filter.get(FilterKriterien.Aktiv);
				if (tmp instanceof Boolean)
				{
					Boolean aktivWert = (Boolean) tmp;
					if (aktivWert != null)
					{
						hql += "t.TAktiv=:aktiv AND ";
						aktiv = aktivWert;
					}
				}
			}

			if (fk.equals(FilterKriterien.Pruefung))
			{
				Object tmp = this.filter.get(FilterKriterien.Pruefung);
				if (tmp instanceof Boolean)
				{
					Boolean pruefung = (Boolean) tmp;
					
					// The Pruefung filter applies only if PruefungJahr is also an Integer.
					// Otherwise no condition is added.
					tmp = this.filter.get(FilterKriterien.PruefungJahr);
					if (tmp instanceof Integer)
					{
						int pruefJahr = (int) tmp;
						
						// Abfrage, ob nach Prüfungen gefilten wird
						if (pruefung)
						{
							// Exportstatus is read only when filtering for existing exams. If it
							// is non-null, it is bound to :exportiert further down.
							exportstatus = (Boolean) this.filter.get(FilterKriterien.Exportstatus);
							if (exportstatus == null)
							{
								// nach allen Prüfungen filtern, unabhängig ob bereits
								// exportiert wurde oder nicht
								hql += "t.TNr IN (SELECT teilnehmer.TNr FROM Pruefung WHERE PruefJahr="
										+ pruefJahr + " AND pruefArt.PruefArtNr<>4) AND ";
							}
							else
							{
								// dem Exportstatus entsprechende Prüfungen finden
								hql += "t.TNr IN (SELECT teilnehmer.TNr FROM Pruefung WHERE Exportiert=:exportiert"
										+ " AND PruefJahr=" + pruefJahr + " AND pruefArt.PruefArtNr<>4) AND ";
							}
						}
						else
						{
							// Selects participants without any Pruefung of that year, except those
							// with PruefArtNr 4.
							hql += "t.TNr NOT IN (SELECT teilnehmer.TNr FROM Pruefung WHERE PruefJahr="
									+ pruefJahr + " AND pruefArt.PruefArtNr<>4) AND ";
						}
					}
				}
			}

			if (fk.equals(FilterKriterien.LetztePruefung))
			{
				Object tmp = this.filter.get(FilterKriterien.LetztePruefung);
				if (tmp != null && tmp instanceof Integer)
				{
					// Participants without any Pruefung get MAX = null and never match.
					hql += "(SELECT MAX(p.PruefJahr) FROM Pruefung p WHERE t.TNr=p.teilnehmer.TNr)=" + tmp + " AND ";
				}
			}
		}
		
		// The order matters: " AND " is stripped first, so that only an empty condition list
		// leaves " WHERE " at the end.
		if (hql.endsWith(" AND "))
			hql = hql.substring(0, hql.length() - 5);
		if (hql.endsWith(" WHERE "))
			hql = hql.substring(0, hql.length() - 7);
		
		// Query-Objekt aus dem Hibernate-QueryLanguage-String erzeugen
		Query query = sess.createQuery(hql);
		
		// Each parameter is bound only when its placeholder was appended, so every bound name
		// exists in the query.
		if (aktiv != null)
			query.setParameter("aktiv", aktiv); // Parameter für die Query setzen
		if (exportstatus != null)
			query.setParameter("exportiert", exportstatus); // Parameter für die Query setzen
		if (selektion != null)
			query.setParameter("selektion", selektion); // Parameter für die Query setzen

		// Alle Schüler in ein TeilnehmerSet kopieren
		teilnehmer = new TreeSet<Teilnehmer>(new TeilnehmerNameComparator());
		teilnehmer.addAll(query.list());
		
		// Model Aktualisieren, damit neue Daten angezeigt werden
		fireTableDataChanged();
		
		sess.getTransaction().commit();
		sess.close(); // Speicher wieder freigeben
	}
	
	/**
	 * Setzt Filter-Kriterein, welche Schüler von der Datenbank geladen und angezeigt werden sollen.
	 * Filter-Kriterien sind in der Enumeration FilterKriterein enhalten; die Kriterien, nicht
	 * angegebene Parameter werden nciht zur Filterung beachtet.
	 * @param filter Filter-Kriterien für die Suche nach den anzuzeigenden Schülern.
	 */
	public void setFilter(HashMap<FilterKriterien, Object> filter)
	{
		this.filter = filter;
	}
	
	/**
	 * Gibt die aktuellen Filter-Kriterien zurück.
	 * @return Die aktuellen Filter-Kriterien.
	 */
	public HashMap<FilterKriterien, Object> getFilter()
	{
		return this.filter;
	}

	/**
	 * Setzt explizit Teilnehmer, um diese in der Tabelle anzuzeigen.
	 * ACHTUNG! Es werden einfach die übergebenen Werte benutzt;
	 * weder Filter-Kriterien noch das Filter werden verändert.
	 * @param teilnehmer Teilnehmer, welche angezeigt werden sollen.
	 */
	public void setTeilnehmer(TreeSet<Teilnehmer> teilnehmer)
	{
		// No table event is fired here, and a later refresh() with a non-null filter replaces this
		// set.
		this.teilnehmer = teilnehmer;
	}
	
	/**
	 * Gibt die aktuell in der Tabelle angezeigten Teilnehmer zurück.
	 * @return Die aktuell angezeigten Teilnehmer.
	 */
	public TreeSet<Teilnehmer> getTeilnehmer()
	{
		return this.teilnehmer;
	}
}
