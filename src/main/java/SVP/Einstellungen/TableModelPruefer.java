/*
 * Loads every Pruefer, sorted by PName, into an array that the table methods read. The constructor
 * calls refresh() to do this. Cells show the Kürzel, name and number, and column -1 returns the
 * whole object. The array is replaced only after a successful query, so a failed refresh leaves
 * the old rows in place.
 */
package SVP.Einstellungen;

import SVP.Datenquelle.Gruppe;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Pruefer;

import java.util.List;

import javax.swing.table.DefaultTableModel;

import org.hibernate.Session;

/**
 * Read-only list of all examiners, sorted by PName.
 */
public class TableModelPruefer extends DefaultTableModel {
	private static final long serialVersionUID = 1L;
	private String[] headlines = {"Kürzel", "Prüfername", "Prüfernummer"};
	private Class[] columnTypes = {String.class, String.class, String.class};
	private Pruefer[] pruefer;
	
	public TableModelPruefer() {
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
		if (pruefer != null) {
			return pruefer.length;
		}
		return 0;
	}

	public Object getValueAt(int row, int col) {
		// Rows outside the array return null rather than throwing an exception.
		if (pruefer != null && row >= 0 && row < pruefer.length) {
			switch (col) {
			// -1 is not a visible column. It lets callers fetch the whole Pruefer object for a
			// row.
			case -1:
				return pruefer[row];
			case 0:
				return pruefer[row].getPKuerzel();
			case 1:
				return pruefer[row].getPName();
			case 2:
				return pruefer[row].getPNummer();
			}
		}
		return null;
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}
	
	/**
	 * Replaces all rows but fires no change event.
	 */
	public void refresh() {
		Session s = HibernateUtil.getSessionFactory().openSession();
		List<Gruppe> l;
		try {
			s.beginTransaction();
			
			l = s.createQuery("FROM Pruefer ORDER BY PName").list();
			
			s.getTransaction().commit();
		} catch (RuntimeException e) {
			// A failure can leave the transaction no longer active, so rollback is attempted only
			// if it is still active. The exception is then rethrown, and finally always closes the
			// session.
			if (s.getTransaction().isActive()) {
				s.getTransaction().rollback();
			}
			throw e;
		} finally {
			s.close();
		}
		
		// toArray fills the pre-sized array when it is large enough, so it is filled in list
		// order.
		pruefer = new Pruefer[l.size()];
		pruefer = l.toArray(pruefer);
	}
}
