/*
 * Supplies a read-only, one-column Swing table of the groups one participant belongs to. refresh()
 * reads the participant's groups inside a Hibernate session into a set sorted by
 * GruppeNrComparator, and each row is the group at that position. Without a participant the table
 * is empty. setTeilnehmer only stores the participant, so the rows change only after the next
 * refresh().
 */
package SVP.Teilnehmerverwaltung;

import SVP.Datenquelle.Gruppe;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Teilnehmer;
import SVP.Helper.GruppeNrComparator;

import java.util.TreeSet;

import javax.swing.table.DefaultTableModel;

import org.hibernate.Session;

/**
 * Tabellen-Model zur Anzeige der Gruppenmitgliedschaften.
 */
public class TableModelGruppen extends DefaultTableModel {
	private static final long serialVersionUID = 1L;

	private String[] headlines = { "Gruppenname" };
	private Class<?>[] columnTypes = { Gruppe.class };

	private TreeSet<Gruppe> gruppen;
	private Teilnehmer teilnehmer;

	public TableModelGruppen(Teilnehmer t) {
		teilnehmer = t;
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
		if (gruppen != null)
			return gruppen.size();
		return 0;
	}

	@Override
	public Object getValueAt(int row, int col) {
		if (gruppen != null && row >= 0) {
			// The row index maps onto the comparator's order; toArray() copies the set on each
			// call.
			Gruppe g = (Gruppe) gruppen.toArray()[row];
			switch (col) {
			case 0:
				return g;
			}
		}
		return null;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	public void refresh() {
		if (teilnehmer != null) {
			Session s = HibernateUtil.getSessionFactory().openSession();
			s.beginTransaction();
			// update() attaches the participant to this session before getGruppen() is read and
			// copied into the set.
			s.update(teilnehmer);
			gruppen = new TreeSet<Gruppe>(new GruppeNrComparator());
			gruppen.addAll(teilnehmer.getGruppen());
			s.close();
		} else {
			gruppen = null;
		}
	}

	public void setTeilnehmer(Teilnehmer t) {
		teilnehmer = t;
	}
}
