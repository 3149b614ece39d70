/*
 * Serves a read-only, one-column table of every group, sorted by name and loaded from the database
 * in the constructor. Call refresh again to reload it. Each cell holds the Gruppe object itself,
 * so a default renderer shows its toString text.
 */
package SVP.Einstellungen;

import SVP.Datenquelle.Gruppe;
import SVP.Datenquelle.HibernateUtil;

import java.util.List;

import javax.swing.table.DefaultTableModel;

import org.hibernate.Session;

public class TableModelGruppen extends DefaultTableModel {
	private static final long serialVersionUID = 1L;
	private String[] headlines = {"Gruppenname"};
	private Class[] columnTypes = {Gruppe.class};
	private Gruppe[] gruppen;
	
	public TableModelGruppen() {
		super();
		
		refresh();
	}
	
	public int getColumnCount() {
		return headlines.length;
	}

	public Class<?> getColumnClass(int columnIndex) {
		return columnTypes[columnIndex];
	}

	public String getColumnName(int columnIndex) {
		return headlines[columnIndex];
	}

	public int getRowCount() {
		if (gruppen != null) {
			return gruppen.length;
		}
		return 0;
	}

	public Object getValueAt(int row, int col) {
		if (gruppen != null && row >= 0) {
			switch (col) {
			case 0:
				return gruppen[row];
			}
		}
		return null;
	}
	
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}
	
	public void refresh() {
		Session s = HibernateUtil.getSessionFactory().openSession();
		List<Gruppe> l;
		try {
			s.beginTransaction();
		
			l = s.createQuery("FROM Gruppe ORDER BY GName").list();
		
		} finally {
			// The session closes even if the query fails; the exception then propagates and
			// gruppen keeps its previous contents.
			s.close();
		}
		
		gruppen = new Gruppe[l.size()];
		// toArray fills and returns the given array because it was sized to the list.
		gruppen = l.toArray(gruppen);
	}
}
