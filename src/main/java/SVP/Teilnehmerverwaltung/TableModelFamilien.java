/*
 * Supplies a read-only, one-column Swing table of the families of one participant. refresh() loads
 * them in a Hibernate session into a set sorted by FamilieNrComparator, and the table methods read
 * rows from that set by position. With no participant the table has zero rows. setTeilnehmer only
 * swaps the participant, so refresh() must follow before the rows change.
 */
package SVP.Teilnehmerverwaltung;

import SVP.Datenquelle.Familie;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Teilnehmer;
import SVP.Helper.FamilieNrComparator;

import java.util.TreeSet;

import javax.swing.table.DefaultTableModel;

import org.hibernate.Session;

/**
 * Tabellen-Model für die Anzeige der Familienzugehörigkeit.
 */
public class TableModelFamilien extends DefaultTableModel {
	private static final long serialVersionUID = 1L;

	private String[] headlines = { "Familienname" };
	private Class<?>[] columnTypes = { Familie.class };

	private TreeSet<Familie> familien;
	private Teilnehmer teilnehmer;

	public TableModelFamilien(Teilnehmer t) {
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
		if (familien != null)
			return familien.size();
		return 0;
	}

	@Override
	public Object getValueAt(int row, int col) {
		if (familien != null && row >= 0) {
			// Rows come by position from the set's sorted order; toArray() builds a new array on
			// every call.
			Familie f = (Familie) familien.toArray()[row];
			switch (col) {
			case 0:
				return f;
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
			// update() attaches the participant to this session before its families are read and
			// copied into the sorted set.
			s.update(teilnehmer);
			familien = new TreeSet<Familie>(new FamilieNrComparator());
			familien.addAll(teilnehmer.getFamilien());
			s.close();
		} else {
			familien = null;
		}
	}

	public void setTeilnehmer(Teilnehmer t) {
		teilnehmer = t;
	}

}
