/*
 * Backs a Swing table with one participant's completed disciplines for one discipline group and
 * year, loaded from the database into a sorted set by refresh. Each cell edit goes through
 * setValueAt in its own Hibernate session and transaction. It checks the input with dialogs,
 * writes target values, result, date, place or examiner, and keeps the linked swimming-proof
 * record in step. It can also delete and rebuild the year's exam from the best disciplines. After
 * commit it fires a data-changed event and asks the view to reload exams and the swimming proof.
 * setTeilnehmer and setJahr only store values, so the rows change only after refresh is called
 * again.
 */
package SVP.Teilnehmerverwaltung;

import SVP.Datenquelle.ADZwischenErgebnis;
import SVP.Datenquelle.AbsolvierteDisziplin;
import SVP.Datenquelle.AbsolvierteDisziplinenManager;
import SVP.Datenquelle.BehinderungsKlasse;
import SVP.Datenquelle.Disziplinengruppe;
import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.NachweisSchwimmfertigkeit;
import SVP.Datenquelle.Pruefer;
import SVP.Datenquelle.Pruefung;
import SVP.Datenquelle.PruefungenManager;
import SVP.Datenquelle.Teilnehmer;
import SVP.Datenquelle.TeilnehmerVerbandsabzeichen;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.AbsolvierteDisziplinNrComparator;
import SVP.Helper.Formatter;
import SVP.Tools.Data;
import SVP.Tools.SportabzeichenLogik;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.TreeSet;
import java.util.zip.DataFormatException;

import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.exception.ConstraintViolationException;

public class TableModelDisziplinen extends DefaultTableModel {
	private static final long serialVersionUID = 1L;
	/**
	 * headlines and columnTypes are parallel by index: column 5 (points) is Integer, column 6 is
	 * Date and column 8 is a Pruefer object.
	 */
	private String[] headlines = { "Disziplin", "Bronze", "Silber", "Gold", "Ist-Wert", "Punkte", "Datum", "Ort",
			"Prüfer" };
	private Class[] columnTypes = { String.class, String.class, String.class, String.class, String.class, Integer.class,
			Date.class, String.class, Pruefer.class };
	/**
	 * Rows are ordered by AbsolvierteDisziplinNrComparator, and row n in the table is the nth
	 * element in that order; elements the comparator treats as equal are kept only once.
	 */
	private TreeSet<AbsolvierteDisziplin> disziplinen;
	private Teilnehmer teilnehmer;// akt. angezeigter Teilnehmer
	private int jahr;
	private Disziplinengruppe disziplinenGruppe;
	private TeilnehmerVerwaltungView view;

	/**
	 * The rows are loaded from the database right away, so the table is filled as soon as it is
	 * constructed.
	 */
	public TableModelDisziplinen(TeilnehmerVerwaltungView v, Teilnehmer t, Disziplinengruppe g, int jahr) {
		view = v;
		this.teilnehmer = t;
		this.disziplinenGruppe = g;
		this.jahr = jahr;
		this.refresh();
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
		if (disziplinen == null)
			return 0;
		return disziplinen.size();

	}

	@Override
	public Object getValueAt(int row, int col) {
		if (disziplinen == null || row < 0)
			return null;
		// The set is copied to an array on every cell read, so each call costs time linear in the
		// row count.
		AbsolvierteDisziplin ad[] = disziplinen.toArray(new AbsolvierteDisziplin[0]);
		if (ad.length < 1) {
			return null;
		}
		switch (col) {
		// Column -1 is not a visible column; it hands the whole row object to callers that need
		// the entity itself.
		case -1: {
			return ad[row];
		}
		case 0: {
			return ad[row].getFullName();
		}
		case 1: {
			return SportabzeichenLogik.formatValue(ad[row].getSollwert1(), ad[row].getDisziplin().getDEinheit());
		}
		case 2: {
			return SportabzeichenLogik.formatValue(ad[row].getSollwert2(), ad[row].getDisziplin().getDEinheit());
		}
		case 3: {
			return SportabzeichenLogik.formatValue(ad[row].getSollwert3(), ad[row].getDisziplin().getDEinheit());
		}
		// The missing break is what makes the fall-through work: with a null result, control drops
		// into case 5 and returns the points.
		case 4: {
			// ohne IST-Wert werden die Punkte geliefert
			if (ad[row].getADErgebnis() != null) {
				return SportabzeichenLogik.formatValue(ad[row].getADErgebnis(), ad[row].getDisziplin().getDEinheit());
			}
		}
		case 5: {
			return ad[row].getADPunkte();
		}
		case 6: {
			return ad[row].getADDatum();
		}
		case 7: {
			return ad[row].getADOrt();
		}
		case 8: {
			return ad[row].getPruefer();
		}
		default: {
			return null;
		}
		}
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Without a disability class only columns 4, 6, 7 and 8 are editable; with any other class
		// the target columns 1 to 3 are editable too, while columns 0 and 5 never are.
		if (teilnehmer.getTBehinderungsKlasse() == BehinderungsKlasse.NONE) {
			if (columnIndex >= 4 && columnIndex != 5)
				return true;
			else
				return false;
		} else {
			if (columnIndex >= 1 && columnIndex != 5)
				return true;
			else
				return false;
		}
	}

	@Override
	public void setValueAt(Object aValue, int row, int col) {
		if (disziplinen == null || row < 0 || row >= disziplinen.size())
			return;
		AbsolvierteDisziplin ad[] = disziplinen.toArray(new AbsolvierteDisziplin[0]);
		if (ad.length < 1)
			return;
		// One session per edit; every early return below closes it itself, and the finally block
		// rolls back and closes whatever is still open after an exception.
		Session session = HibernateUtil.getSessionFactory().openSession();
		boolean refresh = false;
		boolean nwsfRefresh = false;
		try {
		session.beginTransaction();
		// Clearing a cell (null or empty text) skips this prompt; any answer other than 0 ends the
		// edit without changing anything.
		if (teilnehmer.isTAktiv() == false && aValue != null && !aValue.equals("")) {
			int ret = Fehlerverarbeitung.showYesNoDialog(view,
					"Es macht keinen Sinn bei einem inaktiven Teilnehmer Disziplinen zu "
							+ "ändern.\n\nWollen Sie den Teilnehmer auf \"aktiv\" setzen?",
					"Teilnehmer inaktiv");
			if (ret != 0) {
				session.getTransaction().commit();
				session.close();
				return;
			}

			teilnehmer.setTAktiv(true);
			view.setAktAktiv(true);
			session.saveOrUpdate(teilnehmer);
		}
		Pruefung p = null;
		List<AbsolvierteDisziplin> abhaengige = new ArrayList<AbsolvierteDisziplin>();
		switch (col) {
		case 1:
		case 2:
		case 3: {
			// Sollwerte eintragen erlaubt, solange kein IST-Wert eingegeben wurde
			if (ad[row].getADErgebnis() != null) {
				Fehlerverarbeitung.showErrorMessage(view,
						"Die Sollwerte können nicht mehr geändert werden, wenn bereits ein IST-Wert " + "eingegeben wurde.",
						"Es existiert bereits ein IST-Wert");
				session.getTransaction().rollback();
				session.close();
				return;
			}
			String text = (String) aValue;
			Double sollwert = null;
			// Empty text stores null for the target value; a parse error rolls back and returns
			// with only a stack trace, with no message to the user.
			if (text != null && !text.isEmpty()) {
				try {
					sollwert = SportabzeichenLogik.parseErgebnisString(text, ad[row].getDisziplin().getDEinheit());
				} catch (NumberFormatException e1) {
					e1.printStackTrace();
					session.getTransaction().rollback();
					session.close();
					return;
				} catch (DataFormatException e1) {
					e1.printStackTrace();
					session.getTransaction().rollback();
					session.close();
					return;
				}
			}
			Double old = null;
			switch (col) {
			case 1: {
				old = ad[row].getSollwert1();
				ad[row].setSollwert1(sollwert);
				break;
			}
			case 2: {
				old = ad[row].getSollwert2();
				ad[row].setSollwert2(sollwert);
				break;
			}
			case 3: {
				old = ad[row].getSollwert3();
				ad[row].setSollwert3(sollwert);
				break;
			}
			}
			// Objects.equals treats two nulls as equal, so clearing an already empty target does
			// not set the flag; the flag is never reset to false here.
			if (ad[row].isSollwerteAngepasst() == false && !Objects.equals(old, sollwert)) {
				ad[row].setSollwerteAngepasst(true);
			}
			break;
		}
		case 4: {
			String text = (String) aValue;

			// Empty text on a row that already has a result is a delete request; the value is
			// never parsed in that case.
			if (ad[row].getADErgebnis() != null && text.isEmpty()) {
				if (ad[row].getPruefung() != null && ad[row].getPruefung().isExportiert()) {
					Fehlerverarbeitung.showErrorMessage(view,
							"Es existiert bereits eine Prüfung, die von dieser Disziplin abhängt und "
									+ "an den DOSB übermittelt wurde. Ein nachträgliches Ändern der Disziplin "
									+ "ist nicht mehr möglich.",
							"Abhängige Prüfung exportiert");
					session.getTransaction().commit();
					session.close();
					return;
				}
				int ret = Fehlerverarbeitung.showYesNoDialog(view,
						"Sind Sie sicher, dass Sie den Wert unwiderruflich löschen wollen?", "Wert löschen?");
				// On confirmation the result, pass flag, points, place, date, examiner and both
				// values of every intermediate result are cleared.
				if (ret == 0) {
					AbsolvierteDisziplin tmpAd = ad[row];
					ad[row].setADErgebnis(null);
					ad[row].setADGeschafft(null);
					ad[row].setADPunkte(null);
					ad[row].setADOrt(null);
					ad[row].setADDatum(null);
					ad[row].setPruefer(null);
					session.update(ad[row]);
					for (ADZwischenErgebnis adze : ad[row].getZwischenErgebnisse()) {
						adze.setZwErgebnis(null);
						adze.setZwErgebnis2(null);
					}
					// Exams that reference the swimming proof are unlinked first, so that none
					// still points at the proof when it is deleted.
					NachweisSchwimmfertigkeit nwsf = (NachweisSchwimmfertigkeit) session
							.createQuery("FROM NachweisSchwimmfertigkeit WHERE absolvierteDisziplin=:ad")
							.setParameter("ad", ad[row]).uniqueResult();
					if (nwsf != null) {
						session.createQuery(
								"UPDATE Pruefung SET nachweisSchwimmfertigkeit=null WHERE nachweisSchwimmfertigkeit=:nwsf")
								.setParameter("nwsf", nwsf).executeUpdate();
						Query q = session
								.createQuery("DELETE FROM NachweisSchwimmfertigkeit WHERE absolvierteDisziplin=:ad");
						q.setParameter("ad", ad[row]);
						q.executeUpdate();
						ad[row].setNachweisSchwimmfertigkeit(null);
						nwsfRefresh = true;
					}
					// On yes, the row is taken out of the existing exam before the rebuild further
					// down, so that it is not unlinked a second time.
					p = PruefungenManager.get2013erPruefung(session, teilnehmer, jahr);
					if (p != null) {
						ret = Fehlerverarbeitung.showYesNoDialog(view,
								"Es existiert bereits eine Prüfung in diesem Jahr. Wollen Sie die Prüfung neu "
										+ "anlegen lassen, um so auch die nachträglich "
										+ "hinzugefügte Disziplin einfließen zu lassen?" + "\n\nAchtung! Wenn Sie "
										+ "die Prüfung nicht neu anlegen lassen, können die Prüfkarten"
										+ " ggf. nicht mehr richtig ausgefüllt werden.",
								"Bestehende Prüfung neu eintragen?");
						if (ret == 0) {
							refresh = true;
							p.getAbsolvierteDisziplinen().remove(ad[row]);
							ad[row].setPruefung(null);
						}
					}
				}
				// A declined delete also lands here, and the unchanged row is still saved below.
				break;
			}
			double vD;
			try {
				vD = SportabzeichenLogik.parseErgebnisString(text, ad[row].getDisziplin().getDEinheit());
			} catch (DataFormatException e) {
				session.getTransaction().commit();
				session.close();
				return;
			} catch (NumberFormatException ex) {
				session.getTransaction().commit();
				session.close();
				return;
			}
			// Re-entering the stored value only applies the pending temporary values and skips all
			// dialogs and recalculation.
			if (ad[row].getADErgebnis() != null && Double.compare(vD, ad[row].getADErgebnis()) == 0) {
				ad[row].applyTmpValues();
				break;
			}
			// The best target is gold if set, else silver, else bronze; with none set, every value
			// counts as plausible.
			Double best_soll = null;
			if (ad[row].getSollwert3() != null)
				best_soll = ad[row].getSollwert3();
			else if (ad[row].getSollwert2() != null)
				best_soll = ad[row].getSollwert2();
			else if (ad[row].getSollwert1() != null)
				best_soll = ad[row].getSollwert1();

			// Abweichung um mehr als 80% vom besten Sollwert gilt als unplausibel
			boolean plausibel;
			// Example: with a best target of 10.0, a normal discipline accepts up to 18.0; an
			// inverted one, where smaller is better, needs at least 2.0.
			if (best_soll != null) {
				if (ad[row].getDisziplin().isDInvertiert())
					plausibel = vD >= 0.2 * best_soll;
				else
					plausibel = vD <= 1.8 * best_soll;
			} else
				plausibel = true;

			if (!plausibel) {
				int ret = Fehlerverarbeitung.showYesNoDialog(view,
						"Der eingegebene IST-Wert weicht um mehr als 80% von den Sollwerten ab. "
								+ "Möchten Sie den Wert dennoch eintragen?",
						"Plausibilitätsprüfung");
				// Only answer 1 cancels; any other answer goes on to store the value.
				if (ret == 1) {
					session.getTransaction().commit();
					session.close();
					return;
				}
			}
			// A row that belongs to an exam already exported cannot be changed; the edit ends with
			// nothing written.
			if (ad[row].getPruefung() != null && ad[row].getPruefung().isExportiert()) {
				Fehlerverarbeitung.showErrorMessage(view,
						"Es existiert bereits eine Prüfung, die von dieser Disziplin abhängt und "
								+ "an den DOSB übermittelt wurde. Ein nachträgliches Ändern der Disziplin "
								+ "ist nicht mehr möglich.",
						"Abhängige Prüfung exportiert");
				session.getTransaction().commit();
				session.close();
				return;
			}
			// Nachfragen, falls das Ergebnis schlechter ist, als das bestehende ADErgebnis
			boolean exists = false;
			// Example: in a normal discipline, new 5.0 against stored 6.0 compares below zero and
			// asks before overwriting; in an inverted one the check is reversed.
			if (ad[row].getADErgebnis() != null) {
				if (ad[row].getDisziplin().isDInvertiert())
					exists = Double.compare(vD, ad[row].getADErgebnis()) > 0;
				else
					exists = Double.compare(vD, ad[row].getADErgebnis()) < 0;
			}
			if (exists) {
				int ret = Fehlerverarbeitung.showYesNoDialog(view,
						"Es existiert bereits ein besserer Wert. Wollen Sie den alten IST-Wert überschreiben?",
						"Bestehenden Wert überschreiben?");
				if (ret == 1) {
					session.getTransaction().commit();
					session.close();
					return;
				}
			}

			// This only sets the rebuild flag; the actual rebuild runs after the row has been
			// flushed.
			p = PruefungenManager.get2013erPruefung(session, teilnehmer, jahr);
			if (p != null) {
				int ret = Fehlerverarbeitung.showYesNoDialog(view,
						"Es existiert bereits eine Prüfung in diesem Jahr. Wollen Sie die Prüfung neu "
								+ "anlegen lassen, um so auch die nachträglich "
								+ "hinzugefügte Disziplin einfließen zu lassen?" + "\n\nAchtung! Wenn Sie "
								+ "die Prüfung nicht neu anlegen lassen, können die Prüfkarten"
								+ " ggf. nicht mehr richtig ausgefüllt werden.",
						"Bestehende Prüfung neu eintragen?");
				if (ret == 0)
					refresh = true;
			}
			// The result is set first because the pass flag and the points are computed from the
			// row itself.
			ad[row].setADErgebnis(vD);
			ad[row].applyTmpValues();
			ad[row].setADGeschafft(SportabzeichenLogik.disziplinGeschafft(ad[row]));
			ad[row].setADPunkte(SportabzeichenLogik.getPunktzahl(ad[row]));

			// Datum initialisieren
			Date d = view.getLastEnteredDate();
			if (d != null)
				ad[row].setADDatum(d);
			else {
				if (view.getAktJahr() < Data.AKT_JAHR)
					ad[row].setADDatum(
							Formatter.parseShortDate(new StringBuilder("31.12.").append(view.getAktJahr()).toString()));
				else
					ad[row].setADDatum(new Date());
			}

			// PrüfOrt initialisieren
			String stdOrt = EinstellungenManager.get("StdWertPruefort");
			// The place is filled only when it is empty and a default setting exists, and the last
			// entered place is preferred over that setting.
			if (stdOrt != null && ad[row].getADOrt() == null) {
				if (view.getLastEnteredOrt() != null)
					ad[row].setADOrt(view.getLastEnteredOrt());
				else
					ad[row].setADOrt(stdOrt);
			}

			// Prüfer initialisieren
			if (ad[row].getPruefer() == null) {
				// Falls back to the examiner whose short code matches the setting; uniqueResult
				// yields null if there is no match, leaving the examiner empty.
				Pruefer pr = view.getLastEnteredPruefer();
				if (pr != null) {
					ad[row].setPruefer(pr);
				} else {
					String tmp = EinstellungenManager.get("StdPrueferKuerzel");
					pr = (Pruefer) session.createQuery("FROM Pruefer WHERE PKuerzel=:kuerzel")
							.setParameter("kuerzel", tmp).uniqueResult();
					ad[row].setPruefer(pr);
				}
			}

			// Schwimmfertigkeit
			boolean save = false;
			// Outside group number 1, a failed or unrated swimming result removes the proof;
			// otherwise the proof is created or updated with the row's description, date and
			// examiner.
			if (ad[row].getDisziplin().isDSchwimm()) {
				NachweisSchwimmfertigkeit nwsf = ad[row].getNachweisSchwimmfertigkeit();
				if (ad[row].getDisziplin().getDisziplinengruppe().getDGNr() != 1
						&& (ad[row].isADGeschafft() == null || !ad[row].isADGeschafft())) {
					if (nwsf != null) {
						session.createQuery(
								"UPDATE Pruefung SET nachweisSchwimmfertigkeit=null WHERE nachweisSchwimmfertigkeit=:nwsf")
								.setParameter("nwsf", nwsf).executeUpdate();
						Query q2 = session
								.createQuery("DELETE FROM NachweisSchwimmfertigkeit WHERE absolvierteDisziplin=:ad");
						q2.setParameter("ad", ad[row]);
						q2.executeUpdate();
						ad[row].setNachweisSchwimmfertigkeit(null);
					}
				} else {
					if (nwsf == null) {
						nwsf = new NachweisSchwimmfertigkeit();
						save = true;
					}
					nwsf.setTyp(ad[row].toString());
					nwsf.setTeilnehmer(ad[row].getTeilnehmer());
					nwsf.setAbsolvierteDisziplin(ad[row]);
					ad[row].setNachweisSchwimmfertigkeit(nwsf);
					nwsf.setEinreichDatum(ad[row].getADDatum());
					nwsf.setPruefDatum(ad[row].getADDatum());
					nwsf.setPruefer(ad[row].getPruefer());
					if (save)
						session.save(nwsf);
					else
						session.update(nwsf);
				}
				nwsfRefresh = true;
			}
			break;
		}
		// The date must fall in the selected year, except for swimming disciplines when the
		// selected year is 2020 to 2022; a null date clears the field and is not remembered.
		case 6: {
			Date d = (Date) aValue;
			if (d != null) {
				Calendar c = GregorianCalendar.getInstance();
				c.setTime(d);
				if (c.get(Calendar.YEAR) != view.getAktJahr() && (!ad[row].getDisziplin().isDSchwimm()
						|| view.getAktJahr() < 2020 || view.getAktJahr() > 2022)) {
					Fehlerverarbeitung.showErrorMessage(view, "Bitte geben Sie ein Datum aus dem gewählten Jahr an.",
							"Ungültiges Datum");
					session.getTransaction().commit();
					session.close();
					return;
				}
				view.setLastEnteredDate(d);
			}
			ad[row].setADDatum(d);

			if (ad[row].getDisziplin().isDSchwimm()) {
				NachweisSchwimmfertigkeit nwsf = ad[row].getNachweisSchwimmfertigkeit();
				if (nwsf != null) {
					nwsf.setPruefDatum(ad[row].getADDatum());
					session.update(nwsf);
					nwsfRefresh = true;
				}
			}
			break;
		}
		// A non-empty place is remembered in the view as the default for the next new result.
		case 7: {
			if (aValue != null && !((String) aValue).isEmpty())
				view.setLastEneteredOrt((String) aValue);
			ad[row].setADOrt((String) aValue);
			break;
		}
		case 8: {
			ad[row].setPruefer((Pruefer) aValue);
			if (aValue != null)
				view.setLastEnteredPruefer((Pruefer) aValue);

			if (ad[row].getDisziplin().isDSchwimm()) {
				NachweisSchwimmfertigkeit nwsf = ad[row].getNachweisSchwimmfertigkeit();
				if (nwsf != null) {
					nwsf.setPruefer(ad[row].getPruefer());
					session.update(nwsf);
					nwsfRefresh = true;
				}
			}
			break;
		}
		}
		// The flush sends the row's changes to the database, so the queries run by getNextPruefung
		// in this session see the new values.
		session.saveOrUpdate(ad[row]);
		session.flush();
		// The old exam is unlinked from its disciplines, badges, swimming proof and participant
		// and deleted, then rebuilt from getNextPruefung, whose array holds the best disciplines
		// at index 0, badges at 1, the proof at 2 and the exam at 3.
		if (refresh) {
			for (AbsolvierteDisziplin tmpAD : p.getAbsolvierteDisziplinen()) {
				tmpAD.setPruefung(null);
				session.update(tmpAD);
			}
			p.getAbsolvierteDisziplinen().clear();
			for (TeilnehmerVerbandsabzeichen tmpTVA : p.getVerbandsabzeichen()) {
				tmpTVA.setPruefung(null);
				session.update(tmpTVA);
			}
			p.getVerbandsabzeichen().clear();
			NachweisSchwimmfertigkeit tmpNwsf = p.getNachweisSchwimmfertigkeit();
			if (tmpNwsf != null) {
				tmpNwsf.getPruefungen().remove(p);
				p.setNachweisSchwimmfertigkeit(null);
				session.update(tmpNwsf);
			}
			p.setTeilnehmer(null);
			teilnehmer.getPruefungen().remove(p);
			session.delete(p);
			try {
				Object erg[] = SportabzeichenLogik.getNextPruefung(session, teilnehmer, jahr);

				p = (Pruefung) erg[3];
				teilnehmer.getPruefungen().add(p);
				p.setTeilnehmer(teilnehmer);
				AbsolvierteDisziplin besteDisziplinen[] = (AbsolvierteDisziplin[]) erg[0];
				TeilnehmerVerbandsabzeichen abzeichen[] = (TeilnehmerVerbandsabzeichen[]) erg[1];
				NachweisSchwimmfertigkeit nwsf = (NachweisSchwimmfertigkeit) erg[2];
				// Null entries in the result arrays are skipped; only the present disciplines and
				// badges are linked to the new exam.
				for (AbsolvierteDisziplin tmpAD : besteDisziplinen) {
					if (tmpAD != null) {
						p.getAbsolvierteDisziplinen().add(tmpAD);
						tmpAD.setPruefung(p);
						session.update(tmpAD);
					}
				}
				for (TeilnehmerVerbandsabzeichen tva : abzeichen) {
					if (tva != null) {
						p.getVerbandsabzeichen().add(tva);
						tva.setPruefung(p);
						session.update(tva);
					}
				}
				if (nwsf != null) {
					nwsf.getPruefungen().add(p);
					p.setNachweisSchwimmfertigkeit(nwsf);
					session.update(nwsf);
				}
				session.save(p);
			} catch (DataFormatException e) {
				Fehlerverarbeitung.showWarningMessage(view,
						"Die Prüfung konnte nicht neu angelegt werden! Bitte prüfen Sie, ob der "
								+ "Teilnehmer alle Vorraussetzungen erfüllt und versuchen Sie es dann erneut.",
						"Prüfung konnte nicht angelegt werden");
			}
		}
		// On a constraint violation at commit the changes are rolled back and the rows are
		// reloaded from the database, so the table matches the stored state; the error is only
		// logged.
		try {
			session.getTransaction().commit();
		} catch (ConstraintViolationException ex) {
			session.getTransaction().rollback();
			this.refresh();
			Fehlerverarbeitung.logError("Hibernate-Exception beim Aktualisieren einer Disziplin.",
					TableModelDisziplinen.class.getCanonicalName(), "setValueAt", ex);
		}
		session.close();
		} finally {
			if (session.isOpen()) {
				if (session.getTransaction().isActive())
					session.getTransaction().rollback();
				session.close();
			}
		}
		// Listeners are told about the change only after the session is closed; the exam list is
		// reloaded only after a rebuild.
		this.fireTableDataChanged();
		if (refresh)
			view.refreshPruefungen();
		if (nwsfRefresh)
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					view.refreshNachweisSchwimmfertigkeit();
				}
			});
	}

	/**
	 * A new set is built rather than clearing the old one; a null list from the manager gives an
	 * empty table, and no table event is fired here.
	 */
	public void refresh() {
		this.disziplinen = new TreeSet<AbsolvierteDisziplin>(new AbsolvierteDisziplinNrComparator());
		List<AbsolvierteDisziplin> l = AbsolvierteDisziplinenManager.listAbsolvierteDisziplinen(teilnehmer,
				disziplinenGruppe, jahr);
		if (l != null) {
			disziplinen.addAll(l);
		}
	}

	/**
	 * isCellEditable uses the new participant at once, while the rows stay those of the old one
	 * until refresh.
	 */
	public void setTeilnehmer(Teilnehmer t) {
		this.teilnehmer = t;
	}

	public void setJahr(int jahr) {
		this.jahr = jahr;
	}

	/**
	 * Returns the first row in sort order that is marked as a compensating discipline, or null if
	 * there is none.
	 */
	public AbsolvierteDisziplin getAusgleichsDisziplin() {
		for (AbsolvierteDisziplin ad : disziplinen) {
			if (ad.isAusgleichsDisziplin())
				return ad;
		}
		return null;
	}

	/**
	 * Discipline numbers come in row order, and equal numbers are kept.
	 */
	public List<Integer> getDNr() {
		List<Integer> dnr = new LinkedList<Integer>();
		for (AbsolvierteDisziplin ad : disziplinen) {
			dnr.add(ad.getDisziplin().getDNr());
		}
		return dnr;
	}
}
