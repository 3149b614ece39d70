package SVP.PruefGebTabellarisch;

import SVP.Datenquelle.FilterManager;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Pruefung;
import SVP.Datenquelle.Teilnehmer;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.FilterKriterien;
import SVP.Helper.MultiSelectionFilter;
import SVP.Tools.Data;
import SVP.Tools.SportabzeichenLogik;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * TableModel, welches einen Großteil der Daten für die Tabellarische Prüf- und
 * Gebührenansicht bereitstellt und berechnet. Außerdem wird ein JRDataSource
 * für den Druck zur Verfügung gestellt.
 */
public class TableModelPruefGebuehr extends DefaultTableModel implements
		JRDataSource {

	private static final long serialVersionUID = 1L;
	/** Spaltenüberschriften */
	private String[] headlines = new String[] { "Name", "Geboren",
			"Alter (im Prüfungsjahr)", "Prüfanzahl", "Abzeichen", "Gebühr Soll",
			"Gebühr Ist", "Geldeingang am" };
	/** Klassen pro Spalte */
	private Class<?>[] columnTypes = new Class<?>[] { Teilnehmer.class,
			Date.class, Integer.class, Integer.class, String.class,
			String.class, String.class, Date.class };
	/** Filter */
	private HashMap<FilterKriterien, Object> filter;
	/** Prüfungen, welche durch Filter selektiert wurden */
	private Pruefung[] pruefungen;
	/** -1 für Daten werden nur angezeigt; sonst Index (für JRDataSource) */
	private int aktIndex = -1;
	/**
	 * Referenz auf das Parent, wird nur für die
	 * Fehlerverarbeitung:showErrorMessage() benötigt
	 */
	private PruefGebTabellarischView parent;
	/**
	 * Letztes eingegebenes Geldeingang-Datum, wird dieses ausgelassen, wird es
	 * mit diesem Datum gefüllt, Standard ist das aktuelle Datum
	 */
	private Date lastDate = null;

	/**
	 * Initialisiert das TableModel
	 * 
	 * @param parent
	 *            Referenz auf PruefGebTabellarischView (damit Fehler angezeigt
	 *            werden können)
	 * @param filter
	 *            Filterkriterien
	 */
	public TableModelPruefGebuehr(PruefGebTabellarischView parent,
			HashMap<FilterKriterien, Object> filter) {
		this.filter = filter;
		this.parent = parent;
	}

	/**
	 * Gibt die Anzahl der Spalten zurück (headlines.length)
	 * 
	 * @return Anzahl der Spalten
	 */
	@Override
	public int getColumnCount() {
		return headlines.length;
	}

	/**
	 * Spaltenklassen wie in columnTypes festgelegt
	 * 
	 * @return Spaltenklasse
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return columnTypes[columnIndex];
	}

	/**
	 * Spaltennamen wie in headlines festgelegt
	 * 
	 * @param columnIndex
	 *            Spaltennummer
	 * @return Spaltenname
	 */
	@Override
	public String getColumnName(int columnIndex) {
		return headlines[columnIndex];
	}

	/**
	 * Gibt die Anzahl der Zeilen zurück (entspricht der Anzahl der Prüfungen)
	 * 
	 * @return Anzahl der Zeilen (oder 0)
	 */
	@Override
	public int getRowCount() {
		if (pruefungen != null)
			return pruefungen.length;
		return 0;
	}

	/**
	 * Gibt den Wert in der Spalte und Zeile zurück
	 * 
	 * @param row
	 *            Zeile
	 * @param col
	 *            Spalte
	 * @return Wert in der Tabelle
	 */
	@Override
	public Object getValueAt(int row, int col) {
		// Negative rows return null. Rows at or past the array length throw, so callers must stay
		// below getRowCount().
		if (pruefungen != null && row >= 0) {
			Pruefung p = pruefungen[row];

			switch (col) {
			case 0:
				return p.getTeilnehmer();
			case 1:
				return p.getTeilnehmer().getTGebDat();
			case 2:
				return p.getTeilnehmer().getRechenalterImJahr(p.getPruefJahr());
			case 3:
				return p.getPruefAnzahl();
			case 4:
				String erg = p.getAbzArt().toString();
				// Points map to a level: up to 7 is Bronze, 8 to 10 Silber, 11 to 12 Gold, and the
				// exam count is appended. getFieldValue repeats this mapping, so change both
				// together.
				if (erg.equals("Abzeichen mit Zahl")) {
					if (p.getPunkte() == null)
						erg = "Abz. mit Zahl";
					else {
						if (p.getPunkte() <= 7)
							erg = "Bronze";
						else if (p.getPunkte() <= 10)
							erg = "Silber";
						else if (p.getPunkte() <= 12)
							erg = "Gold";
						erg += " (Anz. " + p.getPruefAnzahl() + ")";
					}
				}
				return erg;
			case 5:
				return SportabzeichenLogik.formatCurrency(p.getGebuehrSoll());
			case 6:
				return SportabzeichenLogik.formatCurrency(p.getGebuehrIst());
			case 7:
				return p.getGebuehrDatum();
			}
		}
		return null;
	}

	/**
	 * Spalten 5,6,7 sind editierbar
	 * 
	 * @param rowIndex
	 *            Zeile
	 * @param columnIndex
	 *            Spalte
	 * @return Zelle ist editierbar
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Only the fee and date columns 5 to 7 are editable, matching the cases handled in
		// setValueAt.
		if (columnIndex >= 5)
			return true;
		return false;
	}

	/**
	 * Aktualisiert den neuen Wert (nach dem Editieren der Tabelle)
	 * 
	 * @param aValue
	 *            neuer Wert
	 * @param row
	 *            Zeile
	 * @param col
	 *            Spalte
	 */
	@Override
	public void setValueAt(Object aValue, int row, int col) {
		if (pruefungen != null && row < pruefungen.length) {
			Pruefung p = pruefungen[row];
			switch (col) {
			// Geldbetrag (Soll) -> 98876,6 -> 98876.6
			case 5:
				String txt = (String) aValue;
				// Strips the euro sign and blanks and turns the decimal comma into a point, e.g.
				// "12,50 €" becomes "12.50" and is parsed as 12.5. If parsing fails, only the
				// message is shown; the entity is still saved below with its old value.
				txt = txt.replace("€", "").replace(" ", "").replace(",", ".");
				try {
					p.setGebuehrSoll(Double.parseDouble(txt));
				} catch (Exception ex) {
					Fehlerverarbeitung
					.showErrorMessage(
							parent,
							"Ungültige Eingabe. Bitte geben Sie eine Zahl mit einem Komma als Trennzeichen"
									+ " ein.",
							"Ungültiges Format");
				}
				break;
				// Geldbetrag (Ist)
			case 6:
				txt = (String) aValue;
				// An exactly empty entry resets the payment: Ist becomes 0.0 and the date is
				// cleared.
				if (txt.isEmpty()) {
					p.setGebuehrDatum(null);
					p.setGebuehrIst(0.0);
					break;
				}
				txt = txt.trim();
				txt = txt.replace("€", "").replace(" ", "").replace(",", ".");
				try {
					p.setGebuehrIst(Double.parseDouble(txt));
					// Wenn kein Datum gesetzt, dann das zuletzt eingegebene
					// Datum bzw. das aktuelle Datum verwenden
					if (p.getGebuehrDatum() == null) {
						// The date is filled only when none is set yet, so an existing payment
						// date is kept when the amount changes.
						if (lastDate != null)
							p.setGebuehrDatum(lastDate);
						else
							p.setGebuehrDatum(new Date(System
									.currentTimeMillis()));
					}
				} catch (Exception ex) {
					Fehlerverarbeitung
					.showErrorMessage(
							parent,
							"Ungültige Eingabe. Bitte geben Sie eine Zahl mit einem Komma als Trennzeichen"
									+ " ein.",
							"Ungültiges Format");
				}
				break;
				// Datum
			case 7:
				// An invalid date returns before the save, so neither the entity nor lastDate
				// changes.
				if (!Data.validDate((Date) aValue))
					return;
				lastDate = (Date) aValue;
				p.setGebuehrDatum(lastDate);
				break;
			default:
				break;
			}
			// Prüfung speichern und Tabelle neu anzeigen
			Session s = HibernateUtil.getSessionFactory().openSession();
			try {
				// Every single cell edit is written in its own session and committed at once.
				s.beginTransaction();
				s.saveOrUpdate(p);
				s.getTransaction().commit();
			} finally {
				if (s.getTransaction().isActive())
					s.getTransaction().rollback();
				s.close();
			}

			// Fires a full refresh rather than a cell update, because clearing or filling the date
			// also changes column 7.
			fireTableDataChanged();
		}
	}

	/**
	 * Erstellt eine Datenbank-Abfrage für die gewünschten Filterwerte und
	 * speichert diese intern
	 */
	public void refresh() {
		// 1. Anweisungen extrahieren
		// (Default-Werte dienen als Abbruch-Kriterium)
		@SuppressWarnings("rawtypes")
		MultiSelectionFilter.Selection gruppenSelection = null;
		// -1 means no age bound. A value is taken only when the filter holds an int[] with at
		// least two entries.
		int alter_von = -1;
		int alter_bis = -1;
		int jahr = Data.AKT_JAHR;
		// 'a' means no restriction, both for the age group and for the sex.
		char altersgruppe = 'a';
		char geschlecht = 'a';
		Boolean aktiv = null;

		// Extrahiere die jeweiligen Werte aus dem HashMap
		if (filter != null) {
			// Hole die Filterung nach Gruppen
			if (filter.containsKey(FilterKriterien.Gruppierung)) {
				// und ob der entsprechende Typ (mit Unchecked-Warning)
				Object tmp = filter.get(FilterKriterien.Gruppierung);
				if (tmp instanceof MultiSelectionFilter.Selection) {
					gruppenSelection = (MultiSelectionFilter.Selection) tmp;
				}
			}

			if (filter.containsKey(FilterKriterien.Alter)) {
				Object tmp = filter.get(FilterKriterien.Alter);
				if (tmp instanceof int[] && ((int[]) tmp).length >= 2) {
					alter_von = ((int[]) tmp)[0];
					alter_bis = ((int[]) tmp)[1];
				}
			}
			if (filter.containsKey(FilterKriterien.Jahr)) {
				Object tmp = filter.get(FilterKriterien.Jahr);
				if (tmp instanceof Integer) {
					jahr = (int) tmp;
				}
			}
			if (filter.containsKey(FilterKriterien.Altersgruppe)) {
				Object tmp = filter.get(FilterKriterien.Altersgruppe);
				if (tmp instanceof Character) {
					altersgruppe = (char) tmp;
				}
			}
			if (filter.containsKey(FilterKriterien.Geschlecht)) {
				Object tmp = filter.get(FilterKriterien.Geschlecht);
				if (tmp instanceof Character) {
					geschlecht = (char) tmp;
				}
			}
			if (filter.containsKey(FilterKriterien.Aktiv)) {
				Object tmp = filter.get(FilterKriterien.Aktiv);
				if (tmp instanceof Boolean) {
					aktiv = (Boolean) tmp;
				}
			}
		}

		List<Pruefung> erg;
		Session s = HibernateUtil.getSessionFactory().openSession();
		try {
		s.beginTransaction();
		// Every optional condition ends with " AND ", so the year condition appended last always
		// closes the WHERE clause.
		String hql = "FROM Pruefung WHERE ";

		// Ausgewählte Gruppen hinzufügen, wenn vorhanden
		if (gruppenSelection != null
				&& !gruppenSelection.getSelectedValues().isEmpty()) {
			String tnrs = FilterManager.getCombinedGroupIdsAsString(s,
					gruppenSelection);
			// If the selected groups yield no participant numbers, "1=0" produces an empty result
			// instead of dropping the group filter.
			if (tnrs != null)
				hql += "teilnehmer.TNr IN (" + tnrs + ") AND ";
			else
				hql += "1=0 AND ";
		}

		// x-jährige Teilnehmer
		if (alter_von != -1)
			hql += "teilnehmer.TGebDat<='" + (jahr - alter_von)
					+ "-12-31' AND ";
		// Ages count by birth year only, e.g. jahr 2020, von 10, bis 12 gives birth dates from
		// 2008-01-01 to 2010-12-31.
		if (alter_bis != -1)
			hql += "teilnehmer.TGebDat>='" + (jahr - alter_bis)
					+ "-01-01' AND ";
		// 'j' keeps those born in jahr-17 or later (e.g. 2003-01-01 or later for 2020), 'e' those
		// born in jahr-18 or earlier.
		if (altersgruppe == 'j')
			hql += "teilnehmer.TGebDat>='" + (jahr - 17) + "-01-01' AND ";
		if (altersgruppe == 'e')
			hql += "teilnehmer.TGebDat<='" + (jahr - 18) + "-12-31' AND ";

		// Alles, was den Teilnehmer betrifft
		if (geschlecht != 'a')
			hql += "teilnehmer.TGeschl='" + geschlecht + "' AND ";
		// Nur Aktive / Nicht Aktive
		if (aktiv != null)
			hql += "teilnehmer.TAktiv=:aktiv AND ";

		// Prüfungen, die nur in bestimmtem Jahr waren
		hql += "pruefArt.PruefArtNr<>4 AND PruefJahr=" + jahr;

		// Sortierung hinzufügen
		if (parent.getSortierung() == 0) // Name
			hql += " ORDER BY teilnehmer.TName ASC, teilnehmer.TVorname ASC, teilnehmer.TGebDat DESC";
		else
			// Geldeingangsdatum
			hql += " ORDER BY GebuehrDatum DESC, teilnehmer.TName ASC, "
					+ "teilnehmer.TVorname ASC, teilnehmer.TGebDat DESC";

		// 3. Erstelle Abfrage der Datenbank
		// Erstelle den Query
		Query q = s.createQuery(hql);
		// Setze immer die Parameter, die in HQL-String verwendet wurden
		if (aktiv != null)
			q.setParameter("aktiv", aktiv);

		// Führe Abfrage der Datenbank aus
		erg = q.list();
		} finally {
			if (s.getTransaction().isActive())
				s.getTransaction().rollback();
			s.close();
		}

		// Setze die Ergebnisse in Array
		pruefungen = new Pruefung[erg.size()];
		erg.toArray(pruefungen);
		// Resets the report cursor so that the next next() starts at row 0.
		aktIndex = -1;

		// Setze Daten für Ausgabe in der View
		fireTableDataChanged();
	}

	/**
	 * Filterkriterien ändern
	 * 
	 * @param filter
	 *            neue Filterkriterien
	 */
	public void setFilter(HashMap<FilterKriterien, Object> filter) {
		this.filter = filter;
	}

	/**
	 * Wird bei JasperReports-Print verwendet, gibt aktuellen Feldwert abhängig
	 * von der Zeile zurück
	 * 
	 * @return Feldwert
	 */
	public Object getFieldValue(JRField arg0) throws JRException {
		// Valid only after next() returned true. With aktIndex at -1 the array access throws.
		if (pruefungen != null) {
			if (arg0.getName().equals("name")) {
				return pruefungen[aktIndex].getTeilnehmer().toString();
			} else if (arg0.getName().equals("alter")) {
				return pruefungen[aktIndex].getTeilnehmer().getRechenalterImJahr(
						pruefungen[aktIndex].getPruefJahr());
			} else if (arg0.getName().equals("anzahl")) {
				return pruefungen[aktIndex].getPruefAnzahl();
			} else if (arg0.getName().equals("abzeichen")) {
				String erg = pruefungen[aktIndex].getAbzArt().toString();
				if (erg.equals("Abzeichen mit Zahl")) {
					if (pruefungen[aktIndex].getPunkte() == null)
						erg = "Abz. mit Zahl";
					else {
						if (pruefungen[aktIndex].getPunkte() <= 7)
							erg = "Bronze";
						else if (pruefungen[aktIndex].getPunkte() <= 10)
							erg = "Silber";
						else if (pruefungen[aktIndex].getPunkte() <= 12)
							erg = "Gold";
						erg += " (Anz. " + pruefungen[aktIndex].getPruefAnzahl() + ")";
					}
				}
				return erg;
			} else if (arg0.getName().equals("gebuehr")) {
				return SportabzeichenLogik.formatCurrency(pruefungen[aktIndex].getGebuehrSoll());
			} else if (arg0.getName().equals("datum")) {
				return pruefungen[aktIndex].getGebuehrDatum();
			} else if (arg0.getName().equals("betrag")
					&& pruefungen[aktIndex].getGebuehrDatum() != null) {
				return SportabzeichenLogik.formatCurrency(pruefungen[aktIndex]
						.getGebuehrIst());
			} else if (arg0.getName().equals("differenz")
					&& pruefungen[aktIndex].getGebuehrDatum() != null) {
				double ist = pruefungen[aktIndex].getGebuehrIst();
				double soll = pruefungen[aktIndex].getGebuehrSoll();
				// Ist minus Soll, e.g. 10.00 paid against 15.00 due gives -5.00.
				return SportabzeichenLogik.formatCurrency(ist - soll);
			}
		}
		return null;
	}

	/**
	 * Geht eine Zeile weiter
	 * 
	 * @return Element vorhanden
	 */
	public boolean next() throws JRException {
		// After the last row aktIndex keeps increasing. setIndex(-1) or refresh() is needed before
		// another pass.
		if (pruefungen == null || pruefungen.length == 0)
			return false;
		aktIndex++;
		if (aktIndex < pruefungen.length)
			return true;
		return false;
	}

	/**
	 * Setzt den aktuellen Index der Prüfungen
	 * 
	 * @param i
	 *            Zeile
	 */
	public void setIndex(int i) {
		aktIndex = i;
	}

	/**
	 * Gibt die Summe, der zu zahlenden Gebühren zurück
	 * 
	 * @return Summe
	 */
	public double getSummeGebuehr() {
		// BigDecimal.valueOf takes the double's decimal string, so 0.1 plus 0.2 sums to 0.3 rather
		// than 0.30000000000000004. refresh() must have run first, since a null array throws here.
		BigDecimal erg = BigDecimal.valueOf(0.0);
		for (Pruefung p : pruefungen)
			erg = erg.add(BigDecimal.valueOf(p.getGebuehrSoll()));
		return erg.doubleValue();
	}

	/**
	 * Gibt die Summe, der bezahlten Gebühren zurück
	 * 
	 * @return Summe
	 */
	public double getSummeBetrag() {
		BigDecimal erg = BigDecimal.valueOf(0.0);
		for (Pruefung p : pruefungen)
			erg = erg.add(BigDecimal.valueOf(p.getGebuehrIst()));
		return erg.doubleValue();
	}

	/**
	 * Gibt die Summe der Differenz (Ist-Soll) zurück
	 * 
	 * @return Summe der Differenz
	 */
	public double getSummeDifferenz() {
		BigDecimal erg = BigDecimal.valueOf(0.0);
		for (Pruefung p : pruefungen)
			erg = erg.add(
					BigDecimal.valueOf(p.getGebuehrIst()).subtract(
							BigDecimal.valueOf(p.getGebuehrSoll())));
		return erg.doubleValue();
	}
}
