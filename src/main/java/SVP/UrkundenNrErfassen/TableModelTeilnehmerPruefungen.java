/*
 * Shows exam records loaded through Hibernate as table rows, limited by a map of filter criteria.
 * refresh reads the group, certificate-number and year criteria, builds an HQL query from them,
 * and stores the results in a set sorted by participant name. Only the certificate-number column
 * can be edited. Each edit is saved straight away in its own session and transaction, then a
 * data-changed event is fired. setFilter only replaces the map, so refresh must be called
 * afterwards to reload.
 */
package SVP.UrkundenNrErfassen;

import SVP.Datenquelle.FilterManager;
import SVP.Datenquelle.Gruppe;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.PruefArt;
import SVP.Datenquelle.Pruefung;
import SVP.Helper.FilterKriterien;
import SVP.Helper.MultiSelectionFilter;
import SVP.Helper.PruefungTeilnehmerNameComparator;

import java.util.HashMap;
import java.util.TreeSet;

import javax.swing.table.DefaultTableModel;

import org.hibernate.Session;

public class TableModelTeilnehmerPruefungen extends DefaultTableModel {
	private static final long serialVersionUID = 1L;
	
	private String[] headlines;
	/**
	 * Parallel to headlines: entry i is the class of column i.
	 */
	private Class[] columnTypes;
	
	/**
	 * Sorted with PruefungTeilnehmerNameComparator, and a row number is a position in this sort
	 * order. Records the comparator judges equal appear only once.
	 */
	private TreeSet<Pruefung> pruefungen;
	private HashMap<FilterKriterien, Object> filter;
	
	/**
	 * Erstellt ein TableModel für Teilnehmer, Prüfungen und Abzeichenarten mit
	 * den Teilnehmereintragungen zu den Prüfungen.
	 * 
	 * @param filter
	 *          Filter, welcher bei diesem Modell angewendet werden soll
	 */
	public TableModelTeilnehmerPruefungen(HashMap<FilterKriterien, Object> filter) {
		headlines = new String[] { "Name", "Jahr", "Urkundennummer", "Prüfungsart", "Anzahl", "Abzeichenart" };
		columnTypes = new Class[] { String.class, Integer.class, String.class, PruefArt.class, Integer.class, String.class };
		this.filter = filter;
		// Loads data at construction, so creating the model opens a database session.
		refresh();
	}
	
	@Override
	public int getColumnCount() {
		return headlines.length;
	}
	
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return columnTypes[columnIndex];
	}
	
	@Override
	public String getColumnName(int columnIndex) {
		return headlines[columnIndex];
	}
	
	@Override
	public int getRowCount() {
		if (pruefungen != null) {
			return pruefungen.size();
		}
		return 0;
	}
	
	@Override
	public Object getValueAt(int row, int col) {
		if ((pruefungen != null) && (row >= 0)) {
			// Converts the set to an array to reach the record at this row position.
			Pruefung p = (Pruefung) pruefungen.toArray()[row];
			switch (col) {
				case 0:
					return p.getTeilnehmer().getTName() + ", " + p.getTeilnehmer().getTVorname();
				case 1:
					return p.getPruefJahr();
				case 2:
					return p.getPUrkundennummer();
				case 3:
					return p.getPruefArt();
				case 4:
					return p.getPruefAnzahl();
				case 5:
					// The badge-type text depends on the exam count.
					return p.getAbzArt().toString(p.getPruefAnzahl());
			}
		}
		return null;
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (columnIndex == 2) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void setValueAt(Object aValue, int row, int col) {
		if ((pruefungen != null) && (row < pruefungen.size()) && (col == 2)) {
			Pruefung p = (Pruefung) pruefungen.toArray()[row];
			// A null or empty entry clears the number to null, so "empty" and "absent" are stored
			// the same way. Unchanged text returns early, with no database write and no event.
			if (aValue == null) {
				p.setPUrkundennummer(null);
			} else {
				String txt = (String) aValue;
				if (txt.isEmpty()) {
					p.setPUrkundennummer(null);
				} else if ((p.getPUrkundennummer() == null) || (!txt.equals(p.getPUrkundennummer()))) {
					p.setPUrkundennummer(txt);
				} else {
					return;
				}
			}
			// Daten in Datenquelle schreiben
			Session s = HibernateUtil.getSessionFactory().openSession();
			try {
				s.beginTransaction();
				s.saveOrUpdate(p);
				s.getTransaction().commit();
			} catch (RuntimeException e) {
				if (s.getTransaction().isActive()) {
					s.getTransaction().rollback();
				}
				throw e;
			} finally {
				s.close();
			}
			fireTableDataChanged();
		}
	}
	
	public void refresh() {
		MultiSelectionFilter<Gruppe>.Selection gruppenSelection = null;
		Boolean une = null;
		int jahr = -1;
		
		// Criteria whose values have an unexpected type are ignored, and a year of -1 means no
		// year restriction.
		if (filter != null) {
			if (filter.containsKey(FilterKriterien.Gruppierung)) {
				Object tmp = filter.get(FilterKriterien.Gruppierung);
				if (tmp instanceof MultiSelectionFilter.Selection) {
					gruppenSelection = (MultiSelectionFilter.Selection) tmp;
				}
			}
			if (filter.containsKey(FilterKriterien.UrkundenNrEingetragen)) {
				Object tmp = filter.get(FilterKriterien.UrkundenNrEingetragen);
				if (tmp instanceof Boolean) {
					une = (Boolean) tmp;
				}
			}
			if (filter.containsKey(FilterKriterien.Jahr)) {
				Object tmp = filter.get(FilterKriterien.Jahr);
				if (tmp instanceof Integer) {
					jahr = (Integer) tmp;
				}
			}
		}
		
		Session s = HibernateUtil.getSessionFactory().openSession();
		try {
		s.beginTransaction();
		
		// Example: une=false and jahr=2020 gives "FROM Pruefung WHERE (PUrkundennummer IS NULL OR
		// PUrkundennummer='') AND PruefJahr=2020". With no criteria, stripping " WHERE " leaves
		// "FROM Pruefung".
		String hql = "FROM Pruefung WHERE ";
		if ((gruppenSelection != null) && (!gruppenSelection.getSelectedValues().isEmpty())) {
			String tnrs = FilterManager.getCombinedGroupIdsAsString(s, gruppenSelection);
			if (tnrs != null) {
				hql += "teilnehmer.TNr IN (" + tnrs + ") AND ";
			} else {
				// When no participant ids come back for the chosen groups, "1=0" makes the query
				// return no rows.
				hql += "1=0 AND ";
			}
		}
		if (une != null) {
			if (une) {
				hql += "(PUrkundennummer IS NOT NULL AND PUrkundennummer<>'') AND ";
			} else {
				hql += "(PUrkundennummer IS NULL OR PUrkundennummer='') AND ";
			}
		}
		if (jahr != -1) {
			hql += "PruefJahr=" + jahr + " AND ";
		}
		// Überzähliges AND bzw. leeres WHERE am Ende entfernen
		if (hql.endsWith(" AND ")) {
			hql = hql.substring(0, hql.length() - 5);
		}
		if (hql.endsWith(" WHERE ")) {
			hql = hql.substring(0, hql.length() - 7);
		}
		// A fresh set replaces the old one on every refresh.
		pruefungen = new TreeSet<Pruefung>(new PruefungTeilnehmerNameComparator());
		pruefungen.addAll(s.createQuery(hql).list());
		} finally {
			s.close();
		}
		fireTableDataChanged();
	}
	
	/**
	 * Does not reload; call refresh to apply the new filter.
	 */
	public void setFilter(HashMap<FilterKriterien, Object> filter) {
		this.filter = filter;
	}
}
