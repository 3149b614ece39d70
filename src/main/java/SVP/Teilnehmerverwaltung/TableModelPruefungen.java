/*
 * Backs the table of a participant's exams across thirteen columns, one row per exam sorted by
 * PruefungJahrComparator. refresh() loads the exams by the participant's TNr, and getValueAt maps
 * each column to an exam property, formatting both fee columns with
 * SportabzeichenLogik.formatCurrency. Columns from the certificate number onwards are editable:
 * setValueAt changes the exam in place and saves it with saveOrUpdate. For booking and export
 * status it also reloads the shared TeilnehmerVerwaltungModel and the view's disciplines.
 */
package SVP.Teilnehmerverwaltung;

import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.PruefArt;
import SVP.Datenquelle.Pruefung;
import SVP.Datenquelle.Teilnehmer;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.PruefungJahrComparator;
import SVP.Tools.Data;
import SVP.Tools.SportabzeichenLogik;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.zip.DataFormatException;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import org.hibernate.Session;

/**
 * Model für die Tabelle mit den Prüfungen im Teilnehmerdetail.
 */
public class TableModelPruefungen extends DefaultTableModel {
	private static final long serialVersionUID = 1L;

	private String[] headlines = { "Jahr", "Prüfung", "Pkt.", "Anzahl",
			"Abzeichenart", "Beh.", "Urkundennr.", "Geb. Soll", "Geb. Ist",
			"Geldeingang am", "Gebucht", "Exportiert", "Importiert" };
	private Class<?>[] columnTypes = { Integer.class, PruefArt.class,
			Integer.class, Integer.class, String.class, String.class,
			String.class, String.class, String.class, Date.class,
			Boolean.class, Boolean.class, Boolean.class };

	private TreeSet<Pruefung> pruefungen;
	private Teilnehmer teilnehmer;

	/**
	 * Used after booking or export edits to reload the current participant and redraw the
	 * disciplines; the view also owns the confirmation dialogs.
	 */
	private TeilnehmerVerwaltungModel model;
	private TeilnehmerVerwaltungView view;

	public TableModelPruefungen(TeilnehmerVerwaltungModel model,
			TeilnehmerVerwaltungView view, Teilnehmer t) {
		this.view = view;
		this.model = model;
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
		if (pruefungen != null)
			return pruefungen.size();
		return 0;
	}

	@Override
	public Object getValueAt(int row, int col) {
		if (pruefungen != null && (row >= 0) && (row < pruefungen.size())) {
			Pruefung p = (Pruefung) pruefungen.toArray()[row];
			switch (col) {
			case 0:
				return p.getPruefJahr();
			case 1:
				return p.getPruefArt();
			case 2:
				return p.getPunkte();
			case 3:
				return p.getPruefAnzahl();
			case 4:
				// The badge kind's text is rendered with the exam count passed in.
				return p.getAbzArt().toString(p.getPruefAnzahl());
			case 5:
				return p.getBehinderungsString();
			case 6:
				return p.getPUrkundennummer();
			case 7:
				// Fee cells hold formatted strings, which is why setValueAt parses them back from
				// String.
				return SportabzeichenLogik.formatCurrency(p.getGebuehrSoll());
			case 8:
				return SportabzeichenLogik.formatCurrency(p.getGebuehrIst());
			case 9:
				return p.getGebuehrDatum();
			case 10:
				return p.getPGebucht();
			case 11:
				return p.isExportiert();
			case 12:
				return p.isImportiert();
			// Column -1 is not displayed; it hands callers the whole exam object.
			case -1:
				return p;
			}
		}
		return null;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Editierbar sind die Spalten ab der Urkundennummer.
		if (columnIndex >= 6)
			return true;

		return false;
	}

	@Override
	public void setValueAt(Object aValue, int row, int col) {
		if (pruefungen != null && (row < pruefungen.size())) {
			Pruefung p = (Pruefung) pruefungen.toArray()[row];
			switch (col) {
			case 6:
				// Neuer Wert muss Prüfurkundennummer sein
				p.setPUrkundennummer((String) aValue);
				break;
			case 7:
				// Gebühr-Soll. Wert zerteilen.
				String txt = (String) aValue;
				// A value that cannot be parsed is logged and reported to the user, and nothing is
				// saved.
				try {
					p.setGebuehrSoll(SportabzeichenLogik.parseGebuehrString(txt));
				} catch (DataFormatException e) {
					Fehlerverarbeitung
							.logError(
									"Gebühr-Soll konnte nicht eingetragen werden.",
									"SVP.Teilnehmerverwaltung.TableModelPruefungen",
									"setValueAt()", e);
					JOptionPane.showMessageDialog(null,
							"Gebühr-Soll konnte nicht eingetragen werden.");
					return;
				}
				break;
			case 8:
				txt = (String) aValue;
				try {
					p.setGebuehrIst(SportabzeichenLogik.parseGebuehrString(txt));
					// Amount and payment date are kept in step: a nonzero amount with no date gets
					// the current time as its date, and entering 0 clears an existing date.
					if (p.getGebuehrIst() != 0 && p.getGebuehrDatum() == null) {
						p.setGebuehrDatum(new Date(System.currentTimeMillis()));
					}
					if (p.getGebuehrIst() == 0 && p.getGebuehrDatum() != null) {
						p.setGebuehrDatum(null);
					}
				} catch (DataFormatException e) {
					// Here a parse failure is only logged, with no dialog, and the method goes on
					// to save the exam with its previous actual fee.
					Fehlerverarbeitung
							.logError(
									"Gebühr-Soll konnte nicht eingetragen werden.",
									"SVP.Teilnehmerverwaltung.TableModelPruefungen",
									"setValueAt()", e);
				}
				break;
			case 9:
				// A date rejected by Data.validDate returns before the save.
				if (!Data.validDate((Date) aValue))
					return;
				p.setGebuehrDatum((Date) aValue);
				break;
			case 10:
				// Neuer Wert muss ja/-Nein sein
				p.setPGebucht((Boolean) aValue);
				break;
			case 11:
				// Exportstatus nur nach Rückfrage ändern.
				int ret = Fehlerverarbeitung
						.showYesNoDialog(
								view,
								"Achtung! Sie versuchen den Exportstatus einer Prüfung zu ändern. Durch diese Änderung kann das Einlesen der Rückmeldedatei fehlschlagen.\n"
										+ "Möchten Sie den Exportstatus dennoch ändern?",
								"Exportstatus ändern?");
				// Declining leaves the flag unchanged, but the exam is still saved and the table
				// redrawn below.
				if (ret == JOptionPane.YES_OPTION) {
					p.setExportiert((Boolean) aValue);
				}
				break;
			case 12:
				// Prüfung als Importiert markieren. Normalerweise wird das durch
				// das Einlesen der Rückmeldedatei vorgegeben.
				ret = Fehlerverarbeitung
						.showYesNoDialog(
								view,
								"Achtung! Sie versuchen den Importstatus einer Prüfung zu ändern. Normalerweise wird das Ändern des Importstatus durch das Einlesen der Rückmeldedatei vorgenommen.\n"
										+ "Möchten Sie den Importstatus dennoch ändern?",
								"Importstatus ändern?");
				if (ret == JOptionPane.YES_OPTION) {
					p.setImportiert((Boolean) aValue);
				}
				break;
			}
			// Unless a branch returned early, the exam is written in its own transaction; a
			// runtime failure rolls back an active transaction and is rethrown, and finally closes
			// the session.
			Session s = HibernateUtil.getSessionFactory().openSession();
			try {
				s.beginTransaction();
				s.saveOrUpdate(p);
				s.getTransaction().commit();
			} catch (RuntimeException e) {
				if (s.getTransaction().isActive())
					s.getTransaction().rollback();
				throw e;
			} finally {
				s.close();
			}
			// Gebucht- und Exportstatus wirken sich auf das Modell und die
			// Disziplinenansicht aus.
			if (col == 10 || col == 11) {
				// refreshModel reloads the current participant, and refreshCache sets
				// aktPruefungVerbucht from exactly these two flags for the view's year.
				model.refreshModel(view.getAktJahr());
				view.refreshDisziplinen();
			}
			// Rows are not reloaded here; the edited exam object in the set already holds the new
			// values.
			fireTableDataChanged();
		}
	}

	public void refresh() {
		if (teilnehmer != null) {
			Session s = HibernateUtil.getSessionFactory().openSession();
			s.beginTransaction();
			// A fresh set is built on each call; a null query result leaves it empty.
			pruefungen = new TreeSet<Pruefung>(new PruefungJahrComparator());
			@SuppressWarnings("unchecked")
			List<Pruefung> erg = s.createQuery(
					"FROM Pruefung WHERE teilnehmer.TNr="
							+ teilnehmer.getTNr()).list();
			if (erg != null)
				pruefungen.addAll(erg);
			s.getTransaction().commit();
			s.close();
		} else {
			pruefungen = null;
		}
	}

	/**
	 * Only stores the participant; refresh() must follow before the rows change.
	 */
	public void setTeilnehmer(Teilnehmer t) {
		teilnehmer = t;
	}

	/**
	 * pruefungen stays null unless refresh() ran with a participant, so one must have been set
	 * before this is called.
	 */
	public Iterator<Pruefung> getPruefungIterator() {
		return pruefungen.iterator();
	}
}
