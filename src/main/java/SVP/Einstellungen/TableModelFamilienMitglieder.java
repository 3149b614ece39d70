/*
 * Lists the participants linked to one family and lets the user pick which one gives the family
 * address. refresh loads the members through a subquery on TeilnehmerFamilie by the family number.
 * getValueAt builds a readable address and ticks the row matching the family's parent. A tick or
 * untick is written into the Familie, saved in its own session, and then a table change is fired.
 * setFamilie only swaps the reference, so call refresh afterwards to reload the rows.
 */
package SVP.Einstellungen;

import SVP.Datenquelle.Familie;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Teilnehmer;

import java.util.List;

import javax.swing.table.DefaultTableModel;

import org.hibernate.Session;

public class TableModelFamilienMitglieder extends DefaultTableModel {
	private static final long serialVersionUID = 1L;
	private String[] headlines = {"Name", "Adresse", "Adressgeber"};
	private Class[] columnTypes = {Teilnehmer.class, String.class, Boolean.class};
	private Teilnehmer[] mitglieder;
	private Familie familie;
	
	public TableModelFamilienMitglieder(Familie f) {
		super();
		
		familie = f;
		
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
		if (mitglieder != null) {
			return mitglieder.length;
		}
		return 0;
	}

	public Object getValueAt(int row, int col) {
		if (mitglieder != null && row >= 0) {
			switch (col) {
			case 0:
				return mitglieder[row];
			case 1:
				// Parts are joined only when present: Plz 12345, Ort "Bonn", Strasse "Hauptstr. 1"
				// gives "12345 Bonn - Hauptstr. 1". Plz 0 counts as missing, giving "Bonn -
				// Hauptstr. 1".
				String adresse = "";
				
				if (mitglieder[row].getTPlz() != 0) {
					adresse += Integer.toString(mitglieder[row].getTPlz());
				}
				
				if (mitglieder[row].getTOrt() != null) {
					adresse += (!adresse.isEmpty() ? " " : "") + mitglieder[row].getTOrt();
				}
				
				if (mitglieder[row].getTStrasse() != null) {
					adresse += (!adresse.isEmpty() ? " - " : "") + mitglieder[row].getTStrasse();
				}
				
				return adresse;
			case 2:
				// The checkbox is ticked for the member that equals the family's current parent;
				// no parent means no ticked row.
				return mitglieder[row].equals(familie.getFParent());
			}
		}
		return null;
	}

	public void setValueAt(Object aValue, int row, int col) {
		if (mitglieder != null && familie != null && row >= 0 && row < mitglieder.length) {
			Teilnehmer t = mitglieder[row];
			// Unboxing runs before the column check, so the value must be a non-null Boolean for
			// any column.
			boolean value = (Boolean) aValue;
			
			switch (col) {
			case 2:
				// Ticking a row replaces any earlier parent, and unticking clears it. The
				// fireTableDataChanged below repaints every row, so the old tick disappears.
				if (value == true) {
					familie.setFParent(t);
				}
				else {
					familie.setFParent(null);
				}
			}
			
			// In DB übernehmen
			Session s = HibernateUtil.getSessionFactory().openSession();
			s.beginTransaction();
			
			// The family is saved after every in-range edit; only column 2 is editable, so that is
			// the only path in practice.
			s.saveOrUpdate(familie);
			
			s.getTransaction().commit();
			s.close();
			
			fireTableDataChanged();
		}
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (columnIndex == 2) {
			return true;
		}
		
		return false;
	}
	
	public void refresh() {
		if (familie != null) {
			Session s = HibernateUtil.getSessionFactory().openSession();
			s.beginTransaction();
			
			String q = "FROM Teilnehmer WHERE TNr IN (SELECT TNr FROM TeilnehmerFamilie WHERE FNr=";
			// The family number is appended into the HQL text, which closes the open subquery
			// bracket.
			List<Teilnehmer> l = s.createQuery(q + familie.getFNr() + ")").list();
			
			s.close();
			
			mitglieder = new Teilnehmer[l.size()];
			l.toArray(mitglieder);
		}
		else {
			// Without a family the table shows zero rows.
			mitglieder = null;
		}
	}
	
	public void setFamilie(Familie f) {
		familie = f;
	}
}
