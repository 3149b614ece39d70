/*
 * Backs an editable table of one participant's swimming-ability proofs, sorted by
 * NachweisSchwimmfertigkeitJahrComparator. refresh() queries the proofs by the participant's TNr,
 * and getValueAt maps five columns onto each proof. Only the submission and test dates can be
 * edited: setValueAt checks the new date, and on any broken rule shows an error dialog against
 * parent and returns with nothing changed. Otherwise it saves the proof, reloads the list and
 * notifies the table.
 */
package SVP.Teilnehmerverwaltung;

import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.NachweisSchwimmfertigkeit;
import SVP.Datenquelle.Teilnehmer;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.Formatter;
import SVP.Helper.NachweisSchwimmfertigkeitJahrComparator;
import SVP.Tools.Data;

import java.awt.Component;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TreeSet;

import javax.swing.table.DefaultTableModel;

import org.hibernate.Session;

/**
 * Tabellen-Model für die Nachweise der Schwimmfertigkeit eines Teilnehmers.
 * 
 * Spalten: Jahr | Eingereicht | Prüf-Datum | Nachweis | Gültig
 */
public class TableModelNachweisSchwimmfertigkeit extends DefaultTableModel {
	private static final long serialVersionUID = 1L;

	private String[] headlines = { "Jahr", "Eingereicht", "Prüf-Datum",
			"Nachweis", "Gültig" };
	private Class<?>[] columnTypes = { Integer.class, Date.class, Date.class,
			String.class, Boolean.class };
	/**
	 * Proofs the comparator rates as equal are kept once only, so the row count is the set's size
	 * in that order.
	 */
	private TreeSet<NachweisSchwimmfertigkeit> nachweise;

	private Teilnehmer teilnehmer;
	// Nötig für die Anzeige der Fehlermeldungen.
	private Component parent;

	public TableModelNachweisSchwimmfertigkeit(Teilnehmer t, Component parent) {
		teilnehmer = t;
		this.parent = parent;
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
		if (nachweise != null)
			return nachweise.size();
		return 0;
	}

	@Override
	public Object getValueAt(int row, int col) {
		// Column -1 is not displayed; it hands callers the whole proof object.
		if (nachweise != null && (row >= 0) && (row < nachweise.size())) {
			NachweisSchwimmfertigkeit nwsf = (NachweisSchwimmfertigkeit) nachweise
					.toArray()[row];
			switch (col) {
			case 0:
				return Formatter.getYear(nwsf.getEinreichDatum());
			case 1:
				return nwsf.getEinreichDatum();
			case 2:
				return nwsf.getPruefDatum();
			case 3:
				return nwsf.getTyp();
			case 4:
				// Valid while the current year is not past gueltigBis(); when both give the same
				// year the cell still shows true.
				if (Data.AKT_JAHR <= nwsf.gueltigBis())
					return true;
				else
					return false;
			case -1:
				return nwsf;
			}
		}
		return null;
	}

	@Override
	public void setValueAt(Object aValue, int row, int col) {
		// Each edit changes the proof in place and reaches the save below only through break;
		// every rejection returns before anything is stored.
		if (nachweise != null && row >= 0) {
			NachweisSchwimmfertigkeit nwsf = (NachweisSchwimmfertigkeit) nachweise
					.toArray()[row];
			switch (col) {
			case 1:
				if (aValue != nwsf.getEinreichDatum()) {
					Date d = (Date) aValue;
					if (!Data.validDate(d))
						return;
					// A submission date earlier than the test date is rejected with a dialog.
					if (d.compareTo(nwsf.getPruefDatum()) < 0) {
						Fehlerverarbeitung
								.showErrorMessage(
										parent,
										"Bitte geben Sie ein Prüfdatum an, das vor dem Einreich-Datum liegt.",
										"Widersprüchliche Datumsangaben");
						return;
					}
					nwsf.setEinreichDatum(d);
				} else
					return;
				break;
			case 2:
				if (aValue != nwsf.getPruefDatum()) {
					Date d = (Date) aValue;
					if (!Data.validDate(d))
						return;
					// Überprüfung, ob das Alter beim Datum mind. 6 Jahre war.
					// Das Alter wird nur über die Jahreszahlen bestimmt.
					Calendar c = GregorianCalendar.getInstance();
					c.setTime(d);
					// Test year minus birth year: years five apart give 5, which fails the minimum
					// of 6 below. The calendar is set back to d because the certificate check
					// further down reads its year.
					int alterBeiNachweis = c.get(Calendar.YEAR);
					c.setTime(teilnehmer.getTGebDat());
					alterBeiNachweis -= c.get(Calendar.YEAR);
					// Kalender wieder auf das Prüfdatum setzen.
					c.setTime(d);
					// Checks run in a fixed order and the first failure wins: minimum age, the
					// type and age rules (a computed 12 rejects the 200 m type, 13 rejects the 50
					// m type), proofs taken over from a discipline or badge, certificate proofs
					// with a test year of 2013 or later, and a test date after the submission
					// date.
					if (alterBeiNachweis < 6) {
						Fehlerverarbeitung
								.showErrorMessage(
										parent,
										"Das eingegebene Datum macht keinen Sinn. Der Teilnehmer muss mindestens 6 Jahre alt gewesen sein, als der Nachweis erbracht wurde.",
										"Ungültige Eingabe");
						return;
					}
					// Überprüfung, ob das Datum die Regeln für die
					// verschiedenen
					// Nachweise nicht verletzt.
					if ((alterBeiNachweis <= 12)
							&& (nwsf.getTyp()
									.equals("200 m Schwimmen in maximal 11 Min."))) {
						Fehlerverarbeitung
								.showErrorMessage(
										parent,
										"Das eingegebene Datum macht keinen Sinn. Der Teilnehmer war zu jung, um den angegebenen Nachweis zu erbringen.",
										"Ungültige Eingabe");
						return;
					} else if ((alterBeiNachweis > 12)
							&& (nwsf.getTyp()
									.equals("50 m Schwimmen ohne Zeitlimit"))) {
						Fehlerverarbeitung
								.showErrorMessage(
										parent,
										"Das eingegebene Datum macht keinen Sinn. Der Teilnehmer war zu alt, um den angegebenen Nachweis zu erbringen.",
										"Ungültige Eingabe");
						return;
					} else if (((nwsf.getAbsolvierteDisziplin() != null) || (nwsf
							.getTeilnehmerVerbandsabzeichen() != null))) {
						// Der Nachweis wurde automatisch von einer Disziplin
						// oder einem Verbandsabzeichen übernommen.
						Fehlerverarbeitung
								.showErrorMessage(
										parent,
										"Das Prüfdatum kann bei einem Nachweis der Schwimmfertigkeit nicht geändert werden, wenn dieser automatisch von einem Verbandsabzeichen oder einer Disziplin übernommen wurde. Bitte ändern Sie das Prüfdatum in der Disziplinenübersicht.",
										"Ungültige Eingabe");
						return;
					} else if (nwsf.getTyp().equals(
							"Vorlage einer Urkunde pder Prüfkarte vor 2013")
							&& c.get(Calendar.YEAR) >= 2013) {
						Fehlerverarbeitung
								.showErrorMessage(
										parent,
										"Als Nachweis der Schwimmfertigkeit können nur Urkunden oder Prüfkarten aus Jahren vor 2013 anerkannt werden. Bitte "
												+ "geben Sie ein anderes Prüfdatum an.",
										"Ungültige Eingabe");
						return;
					} else if (d.compareTo(nwsf.getEinreichDatum()) > 0) {
						Fehlerverarbeitung
								.showErrorMessage(
										parent,
										"Bitte geben Sie ein Prüfdatum an, das vor dem Einreich-Datum liegt.",
										"Widersprüchliche Datumsangaben");
						return;
					} else {
						nwsf.setPruefDatum((Date) aValue);
					}
				} else
					return;
				break;
			}
			// Der geänderte Nachweis wird gleich gespeichert.
			Session s = HibernateUtil.getSessionFactory().openSession();
			// The proof is saved in its own session; a runtime failure rolls back an active
			// transaction and is rethrown, and the session is closed either way.
			try {
				s.beginTransaction();
				s.update(nwsf);
				s.getTransaction().commit();
			} catch (RuntimeException e) {
				if (s.getTransaction().isActive())
					s.getTransaction().rollback();
				throw e;
			} finally {
				s.close();
			}
			// Reloading rebuilds the sorted set from the database before the whole table is told
			// to redraw.
			refresh();
			fireTableDataChanged();
		}
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Nur Einreich- und Prüfdatum sind editierbar.
		if ((columnIndex == 2) || (columnIndex == 1))
			return true;
		else
			return false;
	}

	public void refresh() {
		// Without a participant the list is emptied.
		if (teilnehmer == null) {
			nachweise = null;
			return;
		}
		// A new set is built on each call, so rows of an earlier participant are dropped.
		nachweise = new TreeSet<NachweisSchwimmfertigkeit>(
				new NachweisSchwimmfertigkeitJahrComparator());
		Session s = HibernateUtil.getSessionFactory().openSession();
		s.beginTransaction();
		// The query selects the proofs whose participant has the current TNr; they are added to
		// the set after the session closes.
		@SuppressWarnings("unchecked")
		List<NachweisSchwimmfertigkeit> erg = s.createQuery(
				"FROM NachweisSchwimmfertigkeit WHERE teilnehmer.TNr="
						+ teilnehmer.getTNr()).list();
		s.getTransaction().commit();
		s.close();
		nachweise.addAll(erg);
	}

	/**
	 * Only stores the participant; refresh() must be called before the rows reflect it.
	 */
	public void setTeilnehmer(Teilnehmer t) {
		teilnehmer = t;
	}
}
