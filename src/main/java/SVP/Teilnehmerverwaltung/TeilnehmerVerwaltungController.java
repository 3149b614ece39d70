package SVP.Teilnehmerverwaltung;

import SVP.Datenquelle.AbsolvierteDisziplin;
import SVP.Datenquelle.AbzArtManager;
import SVP.Datenquelle.BehinderungsKlasse;
import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.Familie;
import SVP.Datenquelle.Filter;
import SVP.Datenquelle.FilterManager;
import SVP.Datenquelle.Gruppe;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.NachweisSchwimmfertigkeit;
import SVP.Datenquelle.PruefArtManager;
import SVP.Datenquelle.Pruefung;
import SVP.Datenquelle.Teilnehmer;
import SVP.Datenquelle.TeilnehmerManager;
import SVP.Datenquelle.TeilnehmerVerbandsabzeichen;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.Formatter;
import SVP.Mail.MailFrame;
import SVP.SVPController;
import SVP.Tools.Data;
import SVP.Tools.Lizenz;
import SVP.Tools.SportabzeichenLogik;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.DataFormatException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.hibernate.Session;

/**
 * Die Klasse implementiert das MVC-Pattern für die Teilnehmerverwaltung und
 * dient als Bindeglied zwischen den Oberflächenkomponenten und dem Datenmodell.
 * 
 */
public class TeilnehmerVerwaltungController {

	/**
	 * Instanz der Teilnehmerverwaltungs-View; Das Fenster, auf dem die
	 * Komponenten platziert sind
	 * 
	 */
	private TeilnehmerVerwaltungView view;

	/**
	 * Instanz des Teilnehmerverwaltungsmodells; Dient als "Caching-Schicht" für
	 * Listen und lange String-Puffer
	 * 
	 */
	private TeilnehmerVerwaltungModel model;

	/**
	 * Flag, ob Geburtsdatum momentan geändert wird
	 */
	private boolean gebDatChanging = false;

	/**
	 * Flag, ob Geschlecht momentan geändert wird
	 */
	private boolean geschlChanging = false;

	/**
	 * Flag, ob Behinderungsklasse momentan geändert wird
	 */
	private boolean behChanging = false;

	/**
	 * Konstruktor der Klasse
	 * 
	 */
	public TeilnehmerVerwaltungController() {
		// Modell erstellen
		this.model = new TeilnehmerVerwaltungModel();

		// View erstellen
		this.view = new TeilnehmerVerwaltungView(this, this.model);

		// Ersten Teilnehmer auswählen
		this.setAktTeilnehmer(0);

		// Tabellenmodelle laden
		this.view.setTableModels(model.getAktTeilnehmer());

		// Ansichten aktualisieren
		this.comboJahrgangChange();
	}

	/**
	 * Wird von der Teilnehmerverwaltungs-View ausgerufen. Erzeugt einen neuen
	 * SVPController und schließt die Teilnehmerverwaltungsansicht
	 * 
	 */
	public void btnSchliessenClick() {
		// The main controller is created before this window is disposed, so a window is always
		// open.
		new SVPController();
		this.view.dispose();
	}

	/**
	 * Setzt den aktuellen Teilnehmer neu
	 * 
	 * @param index
	 *            Index des zu ladenden Teilnehmers
	 */
	public void setAktTeilnehmer(int index) {
		// Teilnehmer auswählen und cachen
		this.model.setAktTeilnehmerByIndex(index, this.view.getAktJahr());
		// The cache is filled for the year shown in the view. After a year change it must be
		// refreshed again for the tables to match.
		this.model.refreshCache(this.view.getAktJahr());
		Teilnehmer t = this.model.getAktTeilnehmer();

		// Daten des Teilnehmers auf Ansicht aktualisieren
		if (t != null) {
			this.view.setAktVorname(t.getTVorname());
			this.view.setAktNachname(t.getTName());
			this.view.setAktStrasse(t.getTStrasse());
			this.view.setAktPLZ(t.getTPlz());
			this.view.setAktOrt(t.getTOrt());
			this.view.setAktTelefon(t.getTTel());
			this.view.setAktEMail(t.getTEmail());
			this.view.setAktGeboren(t.getTGebDat());
			this.view.setAktGeschl(t.getTGeschl());
			this.view.setAktAktiv(t.isTAktiv());
			this.view.setAktBehinderungsKlasse(t.getTBehinderungsKlasse());
			this.view.setAktGradDerBehinderung(t.getTGradDerBehinderung());
			this.view.setAktSelektion(t.getTSelektion());
			this.view.setAktMemo(t.getTMemo());
			this.view.setAktMitgliedsNr(t.getTMitgliedsNr());
			this.view.setAktUrkundeBestellen(t.isBestelltUrkunde());
			this.view.setAktAbzeichenBestellen(t.isBestelltAbzeichen());
			this.view.setAktZusatzabzeichenBestellen(t
					.isBestelltZusatzabzeichen());
		} else {
			// Standardwerte
			this.view.setAktVorname("");
			// With no current participant, the fields are blanked. Sex shows 'm', the postal code
			// 0, and the three order fields get null.
			this.view.setAktNachname("");
			this.view.setAktStrasse("");
			this.view.setAktPLZ(0);
			this.view.setAktOrt("");
			this.view.setAktTelefon("");
			this.view.setAktEMail("");
			this.view.setAktGeboren(null);
			this.view.setAktGeschl('m');
			this.view.setAktAktiv(false);
			this.view.setAktBehinderungsKlasse(BehinderungsKlasse.NONE);
			this.view.setAktGradDerBehinderung(0);
			this.view.setAktSelektion("");
			this.view.setAktMemo("");
			this.view.setAktMitgliedsNr("");
			this.view.setAktUrkundeBestellen(null);
			this.view.setAktAbzeichenBestellen(null);
			this.view.setAktZusatzabzeichenBestellen(null);
		}

		// Sonstige Daten auf Ansicht aktualisieren
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Queued on the Swing event thread. These tables update only after the current
				// event finishes, so right after setAktTeilnehmer returns they may still show the
				// previous participant.
				TeilnehmerVerwaltungController.this.view.setAktVerbandsabzeichen();
				TeilnehmerVerwaltungController.this.view.refreshCounter();
				TeilnehmerVerwaltungController.this.view.refreshDisziplinen();
				TeilnehmerVerwaltungController.this.view.refreshPruefungen();
				TeilnehmerVerwaltungController.this.view.refreshFamilien();
				TeilnehmerVerwaltungController.this.view.refreshGruppen();
				TeilnehmerVerwaltungController.this.view
						.refreshNachweisSchwimmfertigkeit();
			}
		});
	}

	/**
	 * Bietet dem Benutzer die Möglichkeit einen neuen Teilnehmer zu erzeugen
	 * 
	 */
	public void btnTeilnehmerNeuClick() {
		// The limit is inclusive: with a maximum of 50 and 50 stored participants, no new one can
		// be created. The count covers all stored participants, not only the filtered list.
		if (TeilnehmerManager.getTeilnehmerCount() >= Lizenz
				.getMaxTeilnehmerzahl()) {
			// Der Anwender kann keine Teilnehmer mehr hinzufügen, weil er
			// entweder die maximale Anzahl erreicht hat oder bereits
			// überschritten hat
			Fehlerverarbeitung
					.showErrorMessage(
							this.view,
							"Sie können keine Teilnehmer"
									+ " mehr anlegen, weil Sie die maximale Anzahl an Teilnehmern erreicht "
									+ "oder bereits überschritten haben. Bitte löschen Sie einige Teilnehmer"
									+ " oder erwerben Sie eine Lizenz mit einer höheren Anzahl an "
									+ "Teilnehmern.",
							"Maximale Anzahl Teilnehmer erreicht oder überschritten");
			return;
		}
		new DialogTeilnehmerNeu(this.view, this.model, this);
	}

	/**
	 * Methode, die vor jedem Update ausgeführt wird. Prüft ob Teilnehmer
	 * existiert und ob Model und View gesetzt sind
	 * 
	 * @return true, falls Model und View gesetzt sind und ein Teilnehmer zum
	 *         Bearbeiten ausgewählt ist, false sonst.
	 */
	public boolean preUpdateProcess() {
		// Every field handler calls this first. A handler writes only when the view value is
		// non-null and differs from the stored one, or the stored one is null. Clearing a text
		// field to null is therefore never written, and an unchanged value causes no database
		// write.
		if (this.model != null && this.model.getAktTeilnehmer() != null
				&& this.view != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Methode, die das Aktualisieren von Änderungen im Vornamen auf dem Modell
	 * handhabt
	 * 
	 */
	public void txtVornameUpdate() {
		// Speichern
		if (this.preUpdateProcess()
				&& this.view.getAktVorname() != null
				&& (this.model.getAktTeilnehmer().getTVorname() != null && !this.model
						.getAktTeilnehmer().getTVorname()
						.equals(this.view.getAktVorname())
				|| this.model.getAktTeilnehmer().getTVorname() == null)) {
			// Name prüfen
			if (!this.uniqueNameCheck(this.view.getAktVorname(), this.model
					.getAktTeilnehmer().getTName(), this.model
					.getAktTeilnehmer().getTGebDat())) {
				// Alten Vornamen in View zurücksetzen
				this.view.setAktVorname(this.model.getAktTeilnehmer()
						.getTVorname());

				// Fehlermeldung anzeigen
				Fehlerverarbeitung
						.showErrorMessage(this.view,
								"Ein Teilnehmer mit gleichem Vorname, Nachname und Geburtsdatum existiert bereits!",
								"Name bereits vorhanden");
			}

			// Wert setzen
			this.model.getAktTeilnehmer().setTVorname(this.view.getAktVorname());
			this.view.refreshTeilnehmerListe();

			// In DB schreiben
			this.postUpdateProcess();
		}
	}

	/**
	 * Methode, die das Aktualisieren von Änderungen im Nachnamen auf dem Modell
	 * handhabt
	 * 
	 */
	public void txtNachnameUpdate() {
		// Speichern
		if (this.preUpdateProcess()
				&& this.view.getAktNachname() != null
				&& (this.model.getAktTeilnehmer().getTName() != null && !this.model
						.getAktTeilnehmer().getTName()
						.equals(this.view.getAktNachname())
				|| this.model.getAktTeilnehmer().getTName() == null)) {
			// Name prüfen
			if (!this.uniqueNameCheck(this.model.getAktTeilnehmer()
					.getTVorname(), this.view.getAktNachname(), this.model
					.getAktTeilnehmer().getTGebDat())) {
				// Alten Nachnamen in View zurücksetzen
				this.view.setAktNachname(this.model.getAktTeilnehmer()
						.getTName());

				// Fehlermeldung anzeigen
				Fehlerverarbeitung.showErrorMessage(this.view,
						"Ein Teilnehmer mit gleichem Vorname, Nachname"
								+ " und Geburtsdatum existiert bereits!",
						"Name bereits vorhanden");
			}

			// Wert setzen
			this.model.getAktTeilnehmer().setTName(this.view.getAktNachname());
			this.view.refreshTeilnehmerListe();

			// In DB schreiben
			this.postUpdateProcess();
		}
	}

	/**
	 * Methode, die das Aktualisieren von Änderungen in der Strasse auf dem
	 * Modell handhabt
	 * 
	 */
	public void txtStrasseUpdate() {
		// Speichern
		if (this.preUpdateProcess()
				&& this.view.getAktStrasse() != null
				&& (this.model.getAktTeilnehmer().getTStrasse() != null && !this.model
						.getAktTeilnehmer().getTStrasse()
						.equals(this.view.getAktStrasse())
				|| this.model.getAktTeilnehmer().getTStrasse() == null)) {
			// Wert setzen
			this.model.getAktTeilnehmer().setTStrasse(
					this.view.getAktStrasse());

			// In DB schreiben
			this.postUpdateProcess();
		}
	}

	/**
	 * Methode, die das Aktualisieren von Änderungen in der PLZ auf dem Modell
	 * handhabt
	 * 
	 */
	public void txtPLZUpdate() {
		// Speichern
		if (this.preUpdateProcess()
				&& this.model.getAktTeilnehmer().getTPlz() != this.view
						.getAktPLZ()) {
			// Wert setzen
			this.model.getAktTeilnehmer().setTPlz(this.view.getAktPLZ());

			// In DB schreiben
			this.postUpdateProcess();
		}
	}

	/**
	 * Methode, die das Aktualisieren von Änderungen im Ort auf dem Modell
	 * handhabt
	 * 
	 */
	public void txtOrtUpdate() {
		// Speichern
		if (this.preUpdateProcess()
				&& this.view.getAktOrt() != null
				&& (this.model.getAktTeilnehmer().getTOrt() != null && !this.model
						.getAktTeilnehmer().getTOrt()
						.equals(this.view.getAktOrt())
				|| this.model.getAktTeilnehmer().getTOrt() == null)) {
			// Wert setzen
			this.model.getAktTeilnehmer().setTOrt(this.view.getAktOrt());

			// In DB schreiben
			this.postUpdateProcess();
		}
	}

	/**
	 * Methode, die das Aktualisieren von Änderungen in der Tel-Nr auf dem Modell
	 * handhabt
	 * 
	 */
	public void txtTelefonUpdate() {
		// Speichern
		if (this.preUpdateProcess()
				&& this.view.getAktTelefon() != null
				&& (this.model.getAktTeilnehmer().getTTel() != null && !this.model
						.getAktTeilnehmer().getTTel()
						.equals(this.view.getAktTelefon())
				|| this.model.getAktTeilnehmer().getTTel() == null)) {
			// Wert setzen
			this.model.getAktTeilnehmer().setTTel(this.view.getAktTelefon());

			// In DB schreiben
			this.postUpdateProcess();
		}
	}

	/**
	 * Methode, die das Aktualisieren von Änderungen in der EMail auf dem Modell
	 * handhabt
	 * 
	 */
	public void txtMailUpdate() {
		// Speichern
		if (this.preUpdateProcess()
				&& this.view.getAktEMail() != null
				&& (this.model.getAktTeilnehmer().getTEmail() != null && !this.model
						.getAktTeilnehmer().getTEmail()
						.equals(this.view.getAktEMail())
				|| this.model.getAktTeilnehmer().getTEmail() == null)) {
			// Wert setzen
			this.model.getAktTeilnehmer().setTEmail(this.view.getAktEMail());

			// In DB schreiben
			this.postUpdateProcess();
		}
	}

	/**
	 * Methode, die das Aktualisieren von Änderungen am Geburtsdatum auf dem
	 * Modell handhabt und ggf. warnt
	 * 
	 */
	public void txtGebDatUpdate() {
		// Speichern
		if (!this.gebDatChanging
				&& this.preUpdateProcess()
				&& this.view.getAktGeboren() != null && (this.model
				.getAktTeilnehmer().getTGebDat() != null && !this.model
				.getAktTeilnehmer().getTGebDat()
				.equals(this.view.getAktGeboren())
				|| this.model.getAktTeilnehmer().getTGebDat() == null)) {
			// Name prüfen
			if (!this.uniqueNameCheck(
					this.model.getAktTeilnehmer().getTVorname(),
					this.model.getAktTeilnehmer().getTName(),
					this.view.getAktGeboren())) {
				// Altes Geburtsdatum zurücksetzen
				this.view.setAktGeboren(this.model.getAktTeilnehmer()
						.getTGebDat());

				// Fehlermeldung anzeigen
				Fehlerverarbeitung.showErrorMessage(this.view,
						"Ein Teilnehmer mit gleichem Vorname, Nachname"
								+ " und Geburtsdatum existiert bereits!",
						"Name bereits vorhanden");
			}

			// Warnmeldung beim ändern des Geburtsdatums
			gebDatChanging = true;
			// Only a change of the birth year asks and wipes data. Moving the date within one
			// year, e.g. 2005-03-01 to 2005-06-01, keeps disciplines, exams and badges. A first
			// birth date (stored value null) is also set without asking.
			if (this.model.getAktTeilnehmer().getTGebDat() != null
					&& Formatter.getYear(this.model.getAktTeilnehmer()
							.getTGebDat()) != Formatter.getYear(this.view
							.getAktGeboren())) {
				// Benutzer fragen, ob er das Geburtsdatum tatsächlich ändern
				// will
				int ret = Fehlerverarbeitung
						.showYesNoDialog(
								this.view,
								"Sie haben das Geburtsdatum des Teilnehmers verändert."
										+ " Wenn Sie den Vorgang fortsetzen, werden die eingetragenen Disziplinen, "
										+ "Prüfungen und Verbandsabzeichen gelöscht. "
										+ "Dieser Vorgang kann nicht rückgängig gemacht werden!\n"
										+ "\nWollen Sie das Geburtsdatum wirklich ändern?",
								"Geburtsdatum ändern?");
				// On cancel the view shows the stored date again and the flag is cleared. Nothing
				// has been deleted or written at this point.
				if (ret != JOptionPane.YES_OPTION) {
					// Vorgang abbrechen, altes Geburtsdatum setzen und Flag für
					// weitere Änderungen löschen
					this.view.setAktGeboren(this.model.getAktTeilnehmer()
							.getTGebDat());
					// The flag is set before the dialog so that calls arriving while it is open or
					// while the field is reset are ignored. It has to be cleared on every exit
					// path, or later date changes are never handled.
					gebDatChanging = false;
					return;
				} else {
					// Geburtsdatumsowie alle Daten löschen, die einen
					// Zusammenghang mit dem Alter haben
					Session s = HibernateUtil.getSessionFactory()
							.openSession();
					s.beginTransaction();
					// Bulk HQL statements run in this order so that no row is deleted while
					// another still points to it. Exams first lose their proof link. Then the
					// proofs go, which point to disciplines and badges. Then the disciplines,
					// badges and exams go, the exams last. Bulk HQL does not apply mapped
					// cascades, so every dependent table has to be listed here.
					s.createQuery(
							"UPDATE Pruefung SET nachweisSchwimmfertigkeit=null WHERE teilnehmer.TNr="
									+ this.model.getAktTeilnehmer().getTNr())
							.executeUpdate();
					s.createQuery(
							"DELETE FROM NachweisSchwimmfertigkeit WHERE teilnehmer.TNr="
									+ this.model.getAktTeilnehmer().getTNr())
							.executeUpdate();
					s.createQuery(
							"DELETE FROM ADZwischenErgebnis WHERE TNr="
									+ this.model.getAktTeilnehmer().getTNr())
							.executeUpdate();
					s.createQuery(
							"DELETE FROM AbsolvierteDisziplin WHERE teilnehmer.TNr="
									+ this.model.getAktTeilnehmer().getTNr())
							.executeUpdate();
					s.createQuery(
							"DELETE FROM TeilnehmerVerbandsabzeichen WHERE teilnehmer.TNr="
									+ this.model.getAktTeilnehmer().getTNr())
							.executeUpdate();
					s.createQuery(
							"DELETE FROM Pruefung WHERE teilnehmer.TNr="
									+ this.model.getAktTeilnehmer().getTNr())
							.executeUpdate();
					s.getTransaction().commit();
					s.close();
				}
			}

			// Wert setzen
			this.model.getAktTeilnehmer().setTGebDat(view.getAktGeboren());

			// In DB schreiben
			this.postUpdateProcess();

			// Tabellen aktualisieren
			new Thread(new Runnable() {
				// Runs on its own thread, so this method returns and clears gebDatChanging before
				// the tables are refreshed.
				public void run() {
					// Disziplinen und Pruefungen aktualisieren
					TeilnehmerVerwaltungController.this.view.refreshDisziplinen();
					TeilnehmerVerwaltungController.this.view.refreshPruefungen();

					// Verbandsabzeichen aktualisieren
					TeilnehmerVerwaltungController.this.view.setAktVerbandsabzeichen();

					// Rechenalter aktualisieren
					TeilnehmerVerwaltungController.this.view.setRechenalter();

					// Nachweis der Schwimmfertigkeit aktualisieren
					TeilnehmerVerwaltungController.this.view.refreshNachweisSchwimmfertigkeit();
				}
			}).start();

			gebDatChanging = false;
		}
	}

	/**
	 * Methode, die das Aktualisieren von Änderungen am Geschlecht auf dem Modell
	 * handhabt und ggf. warnt
	 */
	public void comboBoxGeschlechtUpdate() {
		// Speichern
		if ((!this.geschlChanging
				&& this.preUpdateProcess() && this.model.getAktTeilnehmer()
				.getTGeschl() != this.view.getAktGeschl())) {
			// Warnmeldung beim ändern des Geschlechts
			geschlChanging = true;
			// Benutzer fragen, ob er das Geschlecht tatsächlich ändern will
			int ret = Fehlerverarbeitung
					.showYesNoDialog(
							this.view,
							"Sie haben das Geschlecht des Teilnehmers verändert."
									+ " Wenn Sie den Vorgang fortsetzen, werden die eingetragenen Disziplinen, "
									+ "Prüfungen und Verbandsabzeichen gelöscht. "
									+ "Dieser Vorgang kann nicht rückgängig gemacht werden!\n"
									+ "\nWollen Sie das Geschlecht wirklich ändern?",
							"Geschlecht ändern?");
			if (ret != JOptionPane.YES_OPTION) {
				// Vorgang abbrechen, altes Geschlecht setzen und Flag für
				// weitere Änderungen löschen
				this.view.setAktGeschl(this.model.getAktTeilnehmer()
						.getTGeschl());
				geschlChanging = false;
				return;
			} else {
				// Alle Daten löschen, die einen Zusammenghang mit dem
				// Geschlecht haben
				Session s = HibernateUtil.getSessionFactory()
						.openSession();
				s.beginTransaction();
				s.createQuery(
						"UPDATE Pruefung SET nachweisSchwimmfertigkeit=null WHERE teilnehmer.TNr="
								+ this.model.getAktTeilnehmer().getTNr())
						.executeUpdate();
				s.createQuery(
						"DELETE FROM NachweisSchwimmfertigkeit WHERE teilnehmer.TNr="
								+ this.model.getAktTeilnehmer().getTNr())
						.executeUpdate();
				s.createQuery(
						"DELETE FROM ADZwischenErgebnis WHERE TNr="
								+ this.model.getAktTeilnehmer().getTNr())
						.executeUpdate();
				s.createQuery(
						"DELETE FROM AbsolvierteDisziplin WHERE teilnehmer.TNr="
								+ this.model.getAktTeilnehmer().getTNr())
						.executeUpdate();
				s.createQuery(
						"DELETE FROM TeilnehmerVerbandsabzeichen WHERE teilnehmer.TNr="
								+ this.model.getAktTeilnehmer().getTNr())
						.executeUpdate();
				s.createQuery(
						"DELETE FROM Pruefung WHERE teilnehmer.TNr="
								+ this.model.getAktTeilnehmer().getTNr())
						.executeUpdate();
				s.getTransaction().commit();
				s.close();
			}

			// Wert setzen
			this.model.getAktTeilnehmer().setTGeschl(view.getAktGeschl());

			// In DB schreiben
			this.postUpdateProcess();

			// Tabellen aktualisieren
			new Thread(new Runnable() {
				public void run() {
					// Disziplinen und Pruefungen aktualisieren
					TeilnehmerVerwaltungController.this.view.refreshDisziplinen();
					TeilnehmerVerwaltungController.this.view.refreshPruefungen();

					// Verbandsabzeichen aktualisieren
					TeilnehmerVerwaltungController.this.view.setAktVerbandsabzeichen();

					// Rechenalter aktualisieren
					TeilnehmerVerwaltungController.this.view.setRechenalter();

					// Nachweis der Schwimmfertigkeit aktualisieren
					TeilnehmerVerwaltungController.this.view.refreshNachweisSchwimmfertigkeit();
				}
			}).start();

			geschlChanging = false;
		}
	}

	/**
	 * Methode, die das Aktualisieren von Änderungen am Aktiv-Status auf dem
	 * Modell handhabt
	 */
	public void chckbxAktivUpdate() {
		// Speichern
		if (this.preUpdateProcess()
				&& this.model.getAktTeilnehmer().isTAktiv() != this.view
						.getAktAktiv()) {
			// Wert setzen
			this.model.getAktTeilnehmer().setTAktiv(this.view.getAktAktiv());

			// In DB schreiben
			this.postUpdateProcess();
		}
	}

	/**
	 * Methode, die das Aktualisieren von Änderungen an der Behinderungsklasse
	 * auf dem Modell handhabt und ggf. warnt
	 */
	public void comboBoxBehinderungsKlasseUpdate() {
		// Speichern
		if (!this.behChanging
				&& this.preUpdateProcess()
				&& this.model.getAktTeilnehmer().getTBehinderungsKlasse() != this.view
						.getAktBehinderungsKlasse()) {
			// Warnmeldung beim ändern der Behinderung
			behChanging = true;
			// Benutzer fragen, ob er die Behinderung tatsächlich ändern
			// will
			int ret = Fehlerverarbeitung
					.showYesNoDialog(
							this.view,
							"Sie haben die Behinderungsklasse des Teilnehmers verändert."
									+ " Wenn Sie den Vorgang fortsetzen, werden die eingetragenen Disziplinen, "
									+ "Verbandsabzeichen und die Prüfung des aktuellen Jahres gelöscht. "
									+ "Dieser Vorgang kann nicht rückgängig gemacht werden!\n"
									+ "\nWollen Sie die Behinderungsklasse wirklich ändern?",
							"Behinderungsklasse ändern?");
			if (ret != JOptionPane.YES_OPTION) {
				// Vorgang abbrechen, alte Werte setzen und Flag für weitere
				// Änderungen löschen
				this.view.setAktGeschl(this.model.getAktTeilnehmer()
						.getTGeschl());
				this.view
						.setAktBehinderungsKlasse(this.model
								.getAktTeilnehmer()
								.getTBehinderungsKlasse());
				behChanging = false;
				return;
			} else {
				// Alle Daten löschen, die einen Zusammenghang mit der
				// Behinderung haben
				Session s = HibernateUtil.getSessionFactory()
						.openSession();
				s.beginTransaction();
				// Unlike the birth date and sex handlers, this deletes only rows of the season (setting
				// "saison", as in the main menu), whatever year the view shows. Older years keep their
				// disciplines, badges and exams under the previous class.
				int saison = Integer.parseInt(EinstellungenManager.get("saison", "2017"));
				s.createQuery(
						"UPDATE Pruefung SET nachweisSchwimmfertigkeit=null WHERE PruefJahr="
								+ saison
								+ " AND teilnehmer.TNr="
								+ this.model.getAktTeilnehmer().getTNr())
						.executeUpdate();
				s.createQuery(
						"DELETE FROM NachweisSchwimmfertigkeit WHERE YEAR(PruefDatum)="
								+ saison
								+ " AND teilnehmer.TNr="
								+ this.model.getAktTeilnehmer().getTNr())
						.executeUpdate();
				s.createQuery(
						"DELETE FROM ADZwischenErgebnis WHERE jahr="
								+ saison + " AND TNr="
								+ this.model.getAktTeilnehmer().getTNr())
						.executeUpdate();
				s.createQuery(
						"DELETE FROM AbsolvierteDisziplin WHERE jahr="
								+ saison
								+ " AND teilnehmer.TNr="
								+ this.model.getAktTeilnehmer().getTNr())
						.executeUpdate();
				s.createQuery(
						"DELETE FROM TeilnehmerVerbandsabzeichen WHERE jahr="
								+ saison
								+ " AND teilnehmer.TNr="
								+ this.model.getAktTeilnehmer().getTNr())
						.executeUpdate();
				s.createQuery(
						"DELETE FROM Pruefung WHERE PruefJahr="
								+ saison
								+ " AND teilnehmer.TNr="
								+ this.model.getAktTeilnehmer().getTNr())
						.executeUpdate();
				s.getTransaction().commit();
				s.close();

				// Model für die Saison neu laden
				this.model.refreshModel(saison);
			}

			// Wert setzen
			this.model.getAktTeilnehmer().setTBehinderungsKlasse(
					this.view.getAktBehinderungsKlasse());

			// In DB schreiben
			this.postUpdateProcess();

			// Tabellen aktualisieren
			new Thread(new Runnable() {
				public void run() {
					// Disziplinen und Pruefungen aktualisieren
					TeilnehmerVerwaltungController.this.view.refreshDisziplinen();
					TeilnehmerVerwaltungController.this.view.refreshPruefungen();

					// Verbandsabzeichen aktualisieren
					TeilnehmerVerwaltungController.this.view.setAktVerbandsabzeichen();

					// Rechenalter aktualisieren
					TeilnehmerVerwaltungController.this.view.setRechenalter();

					// Nachweis der Schwimmfertigkeit aktualisieren
					TeilnehmerVerwaltungController.this.view.refreshNachweisSchwimmfertigkeit();
				}
			}).start();

			behChanging = false;
		}
	}

	/**
	 * Methode, die das Aktualisieren von Änderungen im Behinderungsgrad auf dem
	 * Modell handhabt
	 */
	public void txtGradDerBehinderungUpdate() {
		// Speichern
		if (this.preUpdateProcess()
				&& this.model.getAktTeilnehmer().getTGradDerBehinderung() != this.view
						.getAktGradDerBehinderung()) {
			// Wert setzen
			this.model.getAktTeilnehmer().setTGradDerBehinderung(
					this.view.getAktGradDerBehinderung());

			// In DB schreiben
			this.postUpdateProcess();
		}
	}

	/**
	 * Methode, die das Aktualisieren von Änderungen in der Selektion auf dem
	 * Modell handhabt
	 */
	public void txtSelektionUpdate() {
		// Speichern
		if (this.preUpdateProcess()
				&& this.view.getAktSelektion() != null
				&& (this.model.getAktTeilnehmer().getTSelektion() != null && !this.model
						.getAktTeilnehmer().getTSelektion()
						.equals(this.view.getAktSelektion())
				|| this.model.getAktTeilnehmer().getTSelektion() == null)) {
			// Wert setzen
			this.model.getAktTeilnehmer().setTSelektion(
					this.view.getAktSelektion());

			// In DB schreiben
			this.postUpdateProcess();
		}
	}

	/**
	 * Methode, die das Aktualisieren von Änderungen im Memo auf dem Modell
	 * handhabt
	 * 
	 */
	public void txtMemoUpdate() {
		// Speichern
		if (this.preUpdateProcess()
				&& this.view.getAktMemo() != null
				&& (this.model.getAktTeilnehmer().getTMemo() != null && !this.model
						.getAktTeilnehmer().getTMemo()
						.equals(this.view.getAktMemo())
				|| this.model.getAktTeilnehmer().getTMemo() == null)) {
			// Wert setzen
			this.model.getAktTeilnehmer().setTMemo(this.view.getAktMemo());

			// In DB schreiben
			this.postUpdateProcess();
		}
	}

	/**
	 * Methode, die das Aktualisieren von Änderungen in der Mitgliedsnummer auf
	 * dem Modell handhabt
	 * 
	 */
	public void txtMitgliedsNrUpdate() {
		// Speichern
		if (this.preUpdateProcess()
				&& this.view.getAktMitgliedsNr() != null
				&& (this.model.getAktTeilnehmer().getTMitgliedsNr() != null && !this.model
						.getAktTeilnehmer().getTMitgliedsNr()
						.equals(this.view.getAktMitgliedsNr())
				|| this.model.getAktTeilnehmer().getTMitgliedsNr() == null)) {
			// Prüfen, ob Mitgliedsnummer einmalig ist
			if (!TeilnehmerManager.isIDUnique(this.view.getAktMitgliedsNr())) {
				// Fehlermeldung anzeigen, Wert zurücksetzen und abbrechen
				Fehlerverarbeitung
						.showErrorMessage(
								this.view,
								"Die angegebene Teilnehmer-ID kann nicht gespeichert werden, da sie bereits für einen anderen Teilnehmer verwendet wird.",
								"Teilnehmer-ID bereits vorhanden");
				this.view.setAktMitgliedsNr(this.model.getAktTeilnehmer()
						.getTMitgliedsNr());
				return;
			}

			// Wert setzen
			this.model.getAktTeilnehmer().setTMitgliedsNr(
					this.view.getAktMitgliedsNr());

			// In DB schreiben
			this.postUpdateProcess();
		}
	}

	/**
	 * Methode, die das Aktualisieren von Änderungen am "Urkunde bestellt"-Feld
	 * auf dem Modell handhabt
	 */
	public void comboBoxBestelltUrkundeUpdate() {
		// Speichern
		if (this.preUpdateProcess()
				&& this.model.getAktTeilnehmer().isBestelltUrkunde() != this.view
						.getAktUrkundeBestellen()) {
			// Wert setzen
			this.model.getAktTeilnehmer().setBestelltUrkunde(
					this.view.getAktUrkundeBestellen());

			// In DB schreiben
			this.postUpdateProcess();
		}
	}

	/**
	 * Methode, die das Aktualisieren von Änderungen am "Abzeichen bestellt"-Feld
	 * auf dem Modell handhabt
	 */
	public void comboBoxBestelltAbzeichenUpdate() {
		// Speichern
		if (this.preUpdateProcess()
				&& this.model.getAktTeilnehmer().isBestelltAbzeichen() != this.view
						.getAktAbzeichenBestellen()) {
			// Wert setzen
			this.model.getAktTeilnehmer().setBestelltAbzeichen(
					this.view.getAktAbzeichenBestellen());

			// In DB schreiben
			this.postUpdateProcess();
		}
	}

	/**
	 * Methode, die das Aktualisieren von Änderungen am
	 * "Zusatzabzeichen bestellt"-Feld auf dem Modell handhabt
	 */
	public void comboBoxBestelltZusatzabzeichenUpdate() {
		// Speichern
		if (this.preUpdateProcess()
				&& this.model.getAktTeilnehmer().isBestelltZusatzabzeichen() != this.view
						.getAktZusatzabzeichenBestellen()) {
			// Wert setzen
			this.model.getAktTeilnehmer().setBestelltZusatzabzeichen(
					this.view.getAktZusatzabzeichenBestellen());

			// In DB schreiben
			this.postUpdateProcess();
		}
	}

	/**
	 * Methode, die nach jedem Update ausgeführt wird und die Änderungen in die
	 * Datenbank schreibt
	 * 
	 */
	public void postUpdateProcess() {
		// Änderungen speichern
		Session s = HibernateUtil.getSessionFactory().openSession();
		s.beginTransaction();
		// update() writes the whole participant object, not just the changed field. Each single
		// field change is its own transaction.
		s.update(this.model.getAktTeilnehmer());
		s.getTransaction().commit();
		s.close();
	}

	/**
	 * Wird von der View aufgerufen. Zeigt eine Dialogbox an, in der der Benutzer
	 * den Vorgang bestätigt, den Teilnehmer zu löschen
	 * 
	 */
	public void btnTeilnehmerLoeschenClick() {
		if (this.model == null || this.model.getAktTeilnehmer() == null) {
			// Kein Teilnehmer ausgewählt
			return;
		}
		// Benutzer fragen, ob er den Teilnehmer wirklich löschen will
		int ret = Fehlerverarbeitung
				.showYesNoDialog(
						this.view,
						"Wollen Sie den Teilnehmer wirklich löschen? Alle Disziplinen und Prüfungen werden ebenfalls unwiederruflich gelöscht!",
						"Teilnehmer löschen?");
		if (ret == JOptionPane.OK_OPTION) {
			// Vorher einen Teilnehmer auswählen
			int pre = this.model.getAktTIndex() - 1;
			// The index is taken before deleting so the previous entry is selected next. Deleting
			// index 3 selects index 2; deleting index 0 stays at index 0.
			if (pre < 0)
				pre = 0;

			// Löschen
			Session s = HibernateUtil.getSessionFactory().openSession();
			s.beginTransaction();
			s.createQuery(
					"UPDATE Pruefung SET nachweisSchwimmfertigkeit=null WHERE teilnehmer.TNr="
							+ this.model.getAktTeilnehmer().getTNr())
					.executeUpdate();
			s.createQuery(
					"DELETE FROM NachweisSchwimmfertigkeit WHERE teilnehmer.TNr="
							+ this.model.getAktTeilnehmer().getTNr())
					.executeUpdate();
			s.createQuery(
					"DELETE FROM ADZwischenErgebnis WHERE TNr="
							+ this.model.getAktTeilnehmer().getTNr())
					.executeUpdate();
			s.createQuery(
					"DELETE FROM AbsolvierteDisziplin WHERE teilnehmer.TNr="
							+ this.model.getAktTeilnehmer().getTNr())
					.executeUpdate();
			s.createQuery(
					"DELETE FROM TeilnehmerVerbandsabzeichen WHERE teilnehmer.TNr="
							+ this.model.getAktTeilnehmer().getTNr())
					.executeUpdate();
			s.createQuery(
					"DELETE FROM Pruefung WHERE teilnehmer.TNr="
							+ this.model.getAktTeilnehmer().getTNr())
					.executeUpdate();
			s.createQuery(
					"DELETE FROM TeilnehmerFamilie WHERE TNr="
							+ this.model.getAktTeilnehmer().getTNr())
					.executeUpdate();
			s.createQuery(
					"DELETE FROM TeilnehmerGruppe WHERE TNr="
							+ this.model.getAktTeilnehmer().getTNr())
					.executeUpdate();
			// Families whose FParent is this participant keep existing without a parent. Only the
			// membership rows in TeilnehmerFamilie and TeilnehmerGruppe are deleted. The
			// Teilnehmer row goes last, after every row that refers to it.
			s.createQuery(
					"UPDATE Familie SET FParent=NULL WHERE FParent.TNr="
							+ this.model.getAktTeilnehmer().getTNr())
					.executeUpdate();
			s.createQuery(
					"DELETE FROM Teilnehmer WHERE TNr="
							+ this.model.getAktTeilnehmer().getTNr())
					.executeUpdate();
			s.getTransaction().commit();
			s.close();

			// Teilnehmerliste im Model löschen und vorherigen Teilnehmer
			// auswählen
			this.model.setTeilnehmerList(null);
			// The list is cleared first so the model reloads it without the deleted participant
			// before the index is applied.
			this.setAktTeilnehmer(pre);

			// Teilnehmerliste neu auslesen
			this.view.refreshTeilnehmerListe();
			this.view.refreshCounter();
		}
	}

	/**
	 * Wird von der View aufgerufen. Setzt den aktuellen Filter in View und Model
	 * den aktuellen Filter neu
	 * 
	 */
	public void setFilter() {
		// Model aktualisieren (Liste filtern)
		this.model.setTeilnehmerList(this.view.getAktFilter());

		// Ersten Teilnehmer in der Liste auswählen und laden
		this.setAktTeilnehmer(0);

		// View aktualisieren (Combo-Box der Teilnehmer und Counter)
		this.view.refreshTeilnehmerListe();
		this.view.refreshCounter();
	}

	/**
	 * Wird von der View aufgerufen. Erstellt einen neuen Filter
	 * 
	 */
	public void btnFilterNeuClick() {
		// Dialog erzeugen
		DialogFilter df = new DialogFilter(null);
		if (df.getFilter() != null) {
			// Wenn ein Filter gewählt wurde, diesen setzen
			Teilnehmer tmp = this.model.getAktTeilnehmer();
			// The current participant is remembered and looked up again in the new filtered list.
			// This keeps the selection rather than jumping to the first entry.
			this.model.setTeilnehmerList(df.getFilter());
			this.model.setAktTeilnehmer(tmp, this.view.getAktJahr());
			this.view.refreshTeilnehmerListe();
			this.view.refreshCounter();
			this.view.refreshFilter();
			this.view.setFilter(df.getFilter());
		}
	}

	/**
	 * Wird von der View aufgerufen. Bearbeitet den aktuellen Filter
	 * 
	 * @param f
	 *            Filter der bearbeitet werden soll. Ist dieser Parameter null,
	 *            wird der akutelle angezeigte Filter in der View genutzt
	 */
	public void btnFilterBarbeitenClick(Filter f) {
		if (f == null)
			f = this.view.getAktFilter();
		// An empty filter name marks the standard filter, which cannot be edited. A null argument
		// falls back to the filter shown in the view.
		if (!f.getfName().isEmpty()) {
			// Dialog erzeugen
			@SuppressWarnings("unused")
			DialogFilter df = new DialogFilter(f);

			// Gleichen Teilnehmer im gefilterten Case finden
			Teilnehmer tmp = this.model.getAktTeilnehmer();
			this.model.setTeilnehmerList(f);
			this.model.setAktTeilnehmer(tmp, this.view.getAktJahr());
			this.view.refreshTeilnehmerListe();
			this.view.refreshCounter();
			this.view.refreshFilter();
			this.view.setFilter(f);
		} else {
			// Es wurde der Standardfilter ausgewählt, der dies nicht beinhaltet
			Fehlerverarbeitung
					.showErrorMessage(
							this.view,
							"Sie versuchen den Standardfilter zu bearbeiten."
									+ " Dieser Filter kann nicht bearbeitet werden. Bitte wählen Sie einen "
									+ "anderen Filter, den Sie bearbeiten möchten.",
							"Standardfilter gewählt");
		}
	}

	/**
	 * Wird von der View aufgerufen. Löscht den aktuellen Filter
	 * 
	 * @param f
	 *            Filter der gelöscht werden soll. Ist dieser Parameter null,
	 *            wird der akutelle angezeigte Filter in der View genutzt
	 */
	public void btnFilterLoeschenClick(Filter f) {
		if (f == null)
			f = this.view.getAktFilter();
		if (!f.getfName().isEmpty()) {
			// Benutzer fragen
			int ret = Fehlerverarbeitung.showYesNoDialog(this.view,
					"Wollen Sie den Filter "
							+ f.getfName() + " wirklich löschen?",
					"Filter löschen?");
			if (ret != JOptionPane.YES_OPTION) {
				// Abbruch
				return;
			}

			// Löschen
			FilterManager.filterLoeschen(f);
			// The view filter is reset before setFilter(), because setFilter() reads the filter
			// from the view and the deleted one must no longer be chosen.
			this.view.resetFilter();
			this.setFilter();
			this.view.refreshFilter();
		} else {
			// Es wurde der Standardfilter ausgewählt, der dies nicht beinhaltet
			Fehlerverarbeitung
					.showErrorMessage(
							this.view,
							"Sie versuchen den Standardfilter zu löschen."
									+ " Dieser Filter kann nicht gelöscht werden. Bitte wählen Sie einen "
									+ "anderen Filter, den Sie löschen möchten.",
							"Standardfilter gewählt");
		}
	}

	/**
	 * Wird von der View aufgerufen. Führt ein Update der Ansicht durch, wenn
	 * sich im Model ein neues Jahr ausgewählt wurde
	 */
	public void comboJahrgangChange() {
		// this.view is still null while the view's constructor runs, so calls made then are
		// ignored. The controller's constructor calls this method once the view is assigned.
		if (this.view != null) {
			this.view.refreshDisziplinen();
			this.view.setAktVerbandsabzeichen();
			this.view.setRechenalter();
		}
	}

	/**
	 * Wird von der View aufgerufen. Erstellt zum ausgewählten Jahr In der View die
	 * Einträge für die Disziplinen
	 */
	public void btnDisziplinenErstellenClick() {
		if (this.model != null) {
			Teilnehmer t = this.model.getAktTeilnehmer();
			if (t != null) {
				// Teilnehmer inaktiv?
				if (!t.isTAktiv()) {
					int ret = Fehlerverarbeitung.showYesNoDialog(this.view,
							"Es macht keinen Sinn bei einem inaktiven Teilnehmer Werte einzugeben. Soll der Teilnehmer auf \"aktiv\" gesetzt werden?",
							"Teilnehmer inaktiv");
					// The participant is only set active if the user agrees; any other answer
					// leaves without creating disciplines.
					if (ret != JOptionPane.OK_OPTION) {
						return;
					} else {
						t.setTAktiv(true);
						this.view.setAktAktiv(true);
					}
				}

				// Ist der Teilnehmer vllt. zu jung? (Nur ein Hinweis)
				if (t.getRechenalterImJahr(this.view.getAktJahr()) < 6) {
					int ret = Fehlerverarbeitung
							.showYesNoDialog(
									this.view,
									"Der Teilnehmer ist im gewählten Jahr jünger als 6 Jahre. Möchten Sie die Disziplinen für die Altersgruppe 6-7 Jahre anlegen?",
									"Teilnehmer zu jung");
					if (ret != JOptionPane.OK_OPTION) {
						return;
					}
				}

				// Disziplinen in DB anlegen
				Session session = HibernateUtil.getSessionFactory()
						.openSession();
				session.beginTransaction();
				// The disciplines are created in a separate transaction for the year chosen in the
				// view.
				t.disziplinenErstellen(session, null, this.view.getAktJahr());
				session.getTransaction().commit();
				session.close();

				// View aktualisieren
				this.view.refreshDisziplinen();
			}
		}
	}

	/**
	 * Wird von der View aufgerufen. Löscht zum ausgewählten Jahr alle Einträge für
	 * die Disziplinen
	 */
	public void btnDisziplinenLoeschenClick() {
		// Benutzer bestätigen lassen
		int ret = Fehlerverarbeitung
				.showYesNoDialog(
						this.view,
						"Wollen Sie wirklich alle Disziplinen des Teilnehmers unwiderruflich löschen?",
						"Disziplinen löschen?");
		// Only an explicit "Yes" continues here. The participant check follows the question.
		if (ret != JOptionPane.YES_OPTION) {
			return;
		}

		Teilnehmer t = this.model.getAktTeilnehmer();
		if (t != null) {
			// Löschen
			Session session = HibernateUtil.getSessionFactory().openSession();
			session.beginTransaction();

			// Zugehörige Nachweise finden und entfernen
			List<NachweisSchwimmfertigkeit> erg = session
					.createQuery(
							"FROM NachweisSchwimmfertigkeit WHERE absolvierteDisziplin.jahr="
									+ this.view.getAktJahr()
									+ " AND absolvierteDisziplin.teilnehmer.TNr="
									+ this.model.getAktTeilnehmer().getTNr())
					.list();
			// Proofs for the chosen year are collected through both owners: disciplines and
			// badges. They are deleted and committed in their own transaction before the bulk
			// deletes below. If those later deletes fail, the proofs stay deleted.
			erg.addAll(session
					.createQuery(
							"FROM NachweisSchwimmfertigkeit WHERE teilnehmerVerbandsabzeichen.jahr="
									+ this.view.getAktJahr()
									+ " AND teilnehmerVerbandsabzeichen.teilnehmer.TNr="
									+ this.model.getAktTeilnehmer().getTNr())
					.list());
			for (NachweisSchwimmfertigkeit nwsf : erg) {
				session.delete(nwsf);
			}
			session.getTransaction().commit();

			session.beginTransaction();
			session.createQuery(
					"DELETE FROM ADZwischenErgebnis WHERE Jahr="
							+ this.view.getAktJahr() + " AND TNr="
							+ this.model.getAktTeilnehmer().getTNr())
					.executeUpdate();
			session.createQuery(
					"DELETE FROM AbsolvierteDisziplin WHERE Jahr="
							+ this.view.getAktJahr()
							+ " AND teilnehmer.TNr="
							+ this.model.getAktTeilnehmer().getTNr())
					.executeUpdate();
			session.createQuery(
					"DELETE FROM TeilnehmerVerbandsabzeichen WHERE Jahr="
							+ this.view.getAktJahr()
							+ " AND teilnehmer.TNr="
							+ this.model.getAktTeilnehmer().getTNr())
					.executeUpdate();
			session.getTransaction().commit();
			session.close();
			// View aktualisieren
			this.view.refreshDisziplinen();
			this.view.setAktVerbandsabzeichen();
			// Badges and proofs of the year are gone, so both views must be reloaded as well as
			// the disciplines.
			this.view.refreshNachweisSchwimmfertigkeit();
		}
	}

	/**
	 * Wird von der View aufgerufen. Trägt eine Prüfung ein und vergibt, wenn der
	 * Teilnehmer die Voraussetzungen erfüllt, ein Sportabzeichen
	 */
	public void btnPruefungEintragenClick() {
		if (this.model != null && this.model.getAktTeilnehmer() != null) {
			// Check ob Prüfungen unter Sechsjährigen zugelassen sind
			boolean pruefUnter6 = Boolean.parseBoolean(EinstellungenManager.get(
					"PruefungenFuerKinderUnter6", false + ""));
			// The setting is stored as text and defaults to "false". Boolean.parseBoolean treats
			// anything except "true", in any case, as false, so only that value allows exams under
			// 6.
			if (!pruefUnter6
					&& this.model.getAktTeilnehmer().getRechenalterImJahr(
							this.view.getAktJahr()) < 6) {
				// Teilnehmer ist zu jung -> Fehler anzeigen
				Fehlerverarbeitung
						.showErrorMessage(
								this.view,
								"Der Teilnehmer muss mindestens 6 Jahre alt sein, damit eine Prüfung "
										+ "eingetragen werden kann.\n"
										+ "Sie können, sofern in den Einstellungen aktiviert, ein vereinsinternes"
										+ " Minisportabzeichen über die Tastenkombination \"Alt+M\" anlegen.",
								"Teilnehmer zu jung");
				return;
			}

			Pruefung p = null;
			Session s = null;

			try {
				// DB-Verbindung aufbauen
				s = HibernateUtil.getSessionFactory().openSession();
				s.beginTransaction();

				// Nächste Prüfung ermitteln
				Object[] erg = SportabzeichenLogik.getNextPruefung(s,
						this.model.getAktTeilnehmer(), this.view.getAktJahr());

				// Prüfen, ob bisher noch keine Prüfung existiert
				if (this.model.getAktTeilnehmer().getLetztePruefung(-1) == null) {
					// Nachfragen ob er bereits Prüfungen abgelegt hat
					int ret = Fehlerverarbeitung
							.showYesNoDialog(
									this.view,
									"Für den aktuellen Teilnehmer existieren bisher keine Prüfungen. "
											+ "Hat der Teilnehmer bereits ein Sportabzeichen erhalten?\n"
											+ "\nFalls \"Ja\", geben Sie bitte im folgenden Dialog die"
											+ " Daten der bestandenen Prüfung ein.",
									"Prüfung aus Vorjahr vorhanden?");
					// CLOSED_OPTION aborts without any change. OK_OPTION has the same value as
					// YES_OPTION and opens the dialog for entering an earlier exam. "No" goes on
					// with the result computed before the question.
					if (ret == JOptionPane.CLOSED_OPTION) {
						// Abbrechen
						s.getTransaction().rollback();
						s.close();
						return;
					} else if (ret == JOptionPane.OK_OPTION) {
						// Prüfung nachtragen lassen
						DialogPruefung dp = new DialogPruefung(s,
								this.model.getAktTeilnehmer(), null, true);
						// A cancelled back-entry discards this transaction, so no new exam is
						// created either.
						if (dp.isCanceled()) {
							// Abbrechen
							s.getTransaction().rollback();
							s.close();
							return;
						}

						// Es soll nun eine neue Prüfung angelegt werden,
						// diesmal aber für das aktuelle ausgewählte Jahr
						erg = SportabzeichenLogik.getNextPruefung(s,
								this.model.getAktTeilnehmer(), this.view.getAktJahr());
					}
				}

				// Wenn keine Prüfung zurückgegeben wurde, abbrechen
				if (erg == null || erg[3] == null) {
					s.getTransaction().rollback();
					s.close();
					return;
				}

				// Sonst Ergebnisse auslesen
				p = (Pruefung) erg[3];
				// Layout of erg as used here: [0] AbsolvierteDisziplin[], [1]
				// TeilnehmerVerbandsabzeichen[], [2] the chosen proof or null, [3] the new exam.
				// Null entries in both arrays are skipped. Both sides of each link are set so the
				// in-memory graph matches what is saved.
				this.model.getAktTeilnehmer().getPruefungen().add(p);
				p.setTeilnehmer(this.model.getAktTeilnehmer());
				AbsolvierteDisziplin[] besteDisziplinen = (AbsolvierteDisziplin[]) erg[0];
				TeilnehmerVerbandsabzeichen[] abzeichen = (TeilnehmerVerbandsabzeichen[]) erg[1];
				NachweisSchwimmfertigkeit nwsf = (NachweisSchwimmfertigkeit) erg[2];

				// Objekte speichern
				for (AbsolvierteDisziplin ad : besteDisziplinen) {
					// Disziplin mit Prüfung verbinden
					if (ad != null) {
						p.getAbsolvierteDisziplinen().add(ad);
						ad.setPruefung(p);
					}
				}
				for (TeilnehmerVerbandsabzeichen tva : abzeichen) {
					// Verbandsabzeichen mit Prüfung verbinden
					if (tva != null) {
						p.getVerbandsabzeichen().add(tva);
						tva.setPruefung(p);
					}
				}
				// The proof may be null when no swimming proof is needed or found. The exam then
				// has no proof link.
				if (nwsf != null) {
					// Nachweis der Schwimmfertigkeit mit Prüfung verbinden
					nwsf.getPruefungen().add(p);
					p.setNachweisSchwimmfertigkeit(nwsf);
				}

				// The model flag only tracks exams of Data.AKT_JAHR. keyMiniSpAInvoked reads it to
				// refuse a mini exam when a real one exists.
				if (p.getPruefJahr() == Data.AKT_JAHR) {
					this.model.hatAktPruefung = true;
				}

				// In DB schreiben
				s.saveOrUpdate(nwsf);
				s.saveOrUpdate(p);
				s.getTransaction().commit();
				s.close();
			} catch (DataFormatException e) {
				// Ungültige Daten wurden eingegeben oder erkannt
				if (e.getMessage()
						.equals("Es konnte keine Prüfung angelegt werden, weil für "
								+ "das aktuelle Jahr keine Schwimmdisziplin gewählt"
								+ " wurde und kein Nachweis der Schwimmfertigkeit "
								+ "existiert.")) {
					// Kein gültiger Nachweis der Schwimmfertigkeit
					Fehlerverarbeitung
							.showErrorMessage(
									this.view,
									"Die Prüfung konnte nicht erstellt werden, weil kein gültiger Nachweis "
											+ "der Schwimmfertigkeit existiert.\n\n"
											+ "Als gültiger Nachweis der Schwimmfertigkeit gilt eine normale "
											+ "Schwimmdisziplin der 4 Gruppen, ein Verbandsabzeichen, das die "
											+ "Schwimmfertigkeit erfordert oder ein gesonderter Nachweis der "
											+ "Schwimmfertigkeit, der unter \"Sonstiges\" eingetragen werden kann.\n\n"
											+ "Beim erstmaligen Erwerb des Sportabzeichens, muss ein Nachweis im "
											+ "gleichen Jahr der Prüfung existieren.",
									"Fehler beim Erstellen der Prüfung");
				} else {
					// Reached for every DataFormatException whose message differs from the exact
					// text compared above. If SportabzeichenLogik changes that text, even a
					// missing swimming proof will show the "groups not done" message.
					Fehlerverarbeitung
							.showErrorMessage(
									this.view,
									"Die Prüfung konnte nicht erstellt werden, weil nicht alle Gruppen erledigt wurden."
											+ " Eine Gruppe ist erledigt, wenn Der Gruppenname auf der linken Seite grün "
											+ "hinterlegt ist.",
									"Fehler beim Erstellen der Prüfung");
				}
				// Änderungen nicht speichern
				s.getTransaction().rollback();
				s.close();
				return;
			}
		}

		// Andere Tabellen aktualisieren
		this.view.refreshDisziplinen();
		// Also reached when no participant is selected; the tables are then refreshed without any
		// change.
		this.view.refreshNachweisSchwimmfertigkeit();
		this.view.refreshPruefungen();
	}

	/**
	 * Wird von der View aufgerufen. Löscht die aktuelle Prüfung
	 */
	public void btnPruefungLoeschenClick() {
		Pruefung p = this.view.getAktPruefung();
		if (p != null) {
			// Prüfung bereits importiert oder exportiert?
			if (p.isExportiert() && !p.isImportiert()) {
				// Only exams that are exported and not yet imported back are blocked. Exams never
				// exported, or exported and re-imported, may be deleted.
				Fehlerverarbeitung
						.showErrorMessage(
								this.view,
								"Die Prüfung kann nicht gelöscht werden, da sie bereits für den DOSB exportiert, aber noch nicht wieder importiert ist.",
								"Prüfung ist exportiert");
				return;
			}

			// Prüfung löschen?
			int ret = JOptionPane.showConfirmDialog(this.view,
					"Soll die ausgewählte Prüfung wirklich gelöscht werden?",
					"Prüfung löschen?", JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE);
			if (ret == JOptionPane.OK_OPTION) {
				// Löschen
				Session s = HibernateUtil.getSessionFactory().openSession();
				s.beginTransaction();
				// update() reattaches the exam from the view to this new session, so its
				// collections can be read and the links cleared below are written on commit.
				s.update(p);
				for (Pruefung tmpP : this.model.getAktTeilnehmer()
						.getPruefungen()) {
					// Matched by PNr because the exam from the view need not be the same instance
					// as the one in the participant's list. The break after remove is needed,
					// since a for-each loop must not continue over a collection it just modified.
					if (tmpP.getPNr() == p.getPNr()) {
						this.model.getAktTeilnehmer().getPruefungen()
								.remove(tmpP);
						break;
					}
				}
				if (p.getPruefJahr() == Data.AKT_JAHR) {
					this.model.hatAktPruefung = false;
				}
				// Disciplines and badges are kept; only their link to the deleted exam is cleared.
				for (AbsolvierteDisziplin ad : p.getAbsolvierteDisziplinen()) {
					ad.setPruefung(null);
				}
				for (TeilnehmerVerbandsabzeichen tva : p.getVerbandsabzeichen()) {
					tva.setPruefung(null);
				}
				NachweisSchwimmfertigkeit nwsf = p
						.getNachweisSchwimmfertigkeit();
				// The proof stays and only loses this exam from its list.
				if (nwsf != null) {
					nwsf.getPruefungen().remove(p);
					p.setNachweisSchwimmfertigkeit(null);
					s.update(nwsf);
				}
				s.delete(p);
				s.getTransaction().commit();
				s.close();

				// Andere Tabellen aktualisieren
				this.view.refreshPruefungen();
				this.view.refreshDisziplinen();
			}
		}
	}

	/**
	 * Wird von der View aufgerufen. Öffnet einen neuen Dialog zur Bearbeitung der
	 * aktuellen Prüfung
	 */
	public void btnPruefungBearbeitenClick() {
		Pruefung p = this.view.getAktPruefung();
		if (p != null) {
			// Without a session the dialog edits the exam in its own session.
			new DialogPruefung(null, this.model.getAktTeilnehmer(), p, false);
			this.view.refreshPruefungen();
		} else {
			Fehlerverarbeitung.showInformationMessage(this.view,
					"Sie haben keine Prüfung ausgewählt!",
					"Keine Prüfung ausgewählt");
		}
	}

	/**
	 * Wird von der View aufgerufen. Öffnet einen neuen Dialog zur Neuanlage einer
	 * Prüfung
	 */
	public void btnAltePruefungEintragenClick() {
		new DialogPruefung(null, this.model.getAktTeilnehmer(), null, true);
		this.view.refreshPruefungen();
	}

	/**
	 * Wird von der View aufgerufen. Öffnet einen neuen Dialog zur Erstellung einer
	 * neuen Mail an den ausgewählten Teilnehmer
	 */
	public void btnMailSendenClick() {
		if (this.model != null && this.model.getAktTeilnehmer() != null) {
			// Sicherstellen, dass für den Teilnehmer eine E-Mail-Adresse hinterlegt
			// ist
			if (this.model.getAktTeilnehmer().getTEmail() == null
					|| this.model.getAktTeilnehmer().getTEmail().isEmpty()) {
				Fehlerverarbeitung
						.showErrorMessage(
								this.view,
								"Bitte geben Sie eine E-Mail-Adresse für den Teilnehmer ein, um eine E-Mail zu versenden.",
								"Keine E-Mail-Adresse vorhanden");
			} else {
				// Mailansicht öffnen
				MailFrame mf = new MailFrame();
				// The mail dialog gets a list with just this participant as recipient.
				mf.setEmpfaenger(Arrays.asList(this.model.getAktTeilnehmer()));
			}
		}
	}

	/**
	 * Wird von der View aufgerufen. Öffnet einen neuen Dialog zur Erstellung einer
	 * neuen Gruppe
	 */
	public void btnGruppenNeuClick() {
		if (this.model != null && this.model.getAktTeilnehmer() != null) {
			// Dialog öffnen
			new DialogGruppen(this.model.getAktTeilnehmer());
			this.view.refreshGruppen();
		}
	}

	/**
	 * Wird von der View aufgerufen. Löscht die aktuelle Gruppenzuordnung des
	 * Teilnehmers
	 */
	public void btnGruppenLoeschenClick() {
		if (this.model != null && this.model.getAktTeilnehmer() != null) {
			Gruppe g = this.view.getAktGruppe();
			if (g != null) {
				// Benutzer fragen ob er sich sicher ist
				int ret = JOptionPane
						.showConfirmDialog(
								this.view,
								"Soll der Teilnehmer wirklich aus der gewählten Gruppe entfernt werden?",
								"Gruppenzuordnung löschen?",
								JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE);
				if (ret == JOptionPane.OK_OPTION) {
					// Löschen
					// Änderungen in die DB schreiben
					this.model.getAktTeilnehmer().getGruppen().remove(g);
					Session s = HibernateUtil.getSessionFactory()
							.openSession();
					s.beginTransaction();
					s.saveOrUpdate(this.model.getAktTeilnehmer());
					s.getTransaction().commit();
					s.close();

					// View aktualisieren
					this.view.refreshGruppen();
				}
			} else {
				// Fehlermeldung, wenn keine Gruppe ausgewählt wurde
				Fehlerverarbeitung.showInformationMessage(this.view,
						"Bitte wählen Sie eine Gruppe aus der der Teilnehmer gelöscht werden soll.",
						"Keine Gruppenzuordnung gewählt");
			}
		}
	}

	/**
	 * Wird von der View aufgerufen. Öffnet einen neuen Dialog zur Erstellung einer
	 * neuen Familie
	 */
	public void btnFamilienNeuClick() {
		if (this.model != null && this.model.getAktTeilnehmer() != null) {
			// Dialog öffnen
			new DialogFamilien(this.model.getAktTeilnehmer());
			this.view.refreshFamilien();
		}
	}

	/**
	 * Wird von der View aufgerufen. Löscht die aktuelle Familienzuordnung des
	 * Teilnehmers
	 */
	public void btnFamilienLoeschenClick() {
		if (this.model != null && this.model.getAktTeilnehmer() != null) {
			Familie f = this.view.getAktFamilie();
			if (f != null) {
				// Benutzer fragen ob er sich sicher ist
				int ret = JOptionPane
						.showConfirmDialog(
								this.view,
								"Soll der Teilnehmer wirklich aus der gewählten Familie entfernt werden?",
								"Familienzuordnung löschen?",
								JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE);
				if (ret == JOptionPane.OK_OPTION) {
					// Löschen
					// Änderungen in die DB schreiben
					this.model.getAktTeilnehmer().getFamilien().remove(f);
					Session s = HibernateUtil.getSessionFactory()
							.openSession();
					s.beginTransaction();
					s.saveOrUpdate(this.model.getAktTeilnehmer());
					s.getTransaction().commit();
					s.close();

					// View aktualisieren
					this.view.refreshFamilien();
				}
			} else {
				// Fehlermeldung, wenn keine Familie ausgewählt wurde
				Fehlerverarbeitung.showInformationMessage(this.view,
						"Bitte wählen Sie eine Familie aus der der Teilnehmer gelöscht werden soll.",
						"Keine Familienzuordnung gewählt");
			}
		}
	}

	/**
	 * Wird von der View aufgerufen. Öffnet einen neuen Dialog zur Bearbeitung des
	 * ersten Verbandsabzeichens
	 */
	public void btnVerbandsabzeichenAendern1Click() {
		// The slot number 1 to 4 selects which of the participant's badges for the chosen year is
		// edited.
		if (this.model != null && this.model.getAktTeilnehmer() != null) {
			// Dialog öffnen
			new DialogVerbandsabzeichen(this.model.getAktTeilnehmer(), 1,
					this.view.getAktJahr());
			this.view.setAktVerbandsabzeichen();
			this.view.refreshNachweisSchwimmfertigkeit();
		}
	}

	/**
	 * Wird von der View aufgerufen. Öffnet einen neuen Dialog zur Bearbeitung des
	 * zweiten Verbandsabzeichens
	 */
	public void btnVerbandsabzeichenAendern2Click() {
		if (this.model != null && this.model.getAktTeilnehmer() != null) {
			// Dialog öffnen
			new DialogVerbandsabzeichen(this.model.getAktTeilnehmer(), 2,
					this.view.getAktJahr());
			this.view.setAktVerbandsabzeichen();
			this.view.refreshNachweisSchwimmfertigkeit();
		}
	}

	/**
	 * Wird von der View aufgerufen. Öffnet einen neuen Dialog zur Bearbeitung des
	 * dritten Verbandsabzeichens
	 */
	public void btnVerbandsabzeichenAendern3Click() {
		if (this.model != null && this.model.getAktTeilnehmer() != null) {
			// Dialog öffnen
			new DialogVerbandsabzeichen(this.model.getAktTeilnehmer(), 3,
					this.view.getAktJahr());
			this.view.setAktVerbandsabzeichen();
			this.view.refreshNachweisSchwimmfertigkeit();
		}
	}

	/**
	 * Wird von der View aufgerufen. Öffnet einen neuen Dialog zur Bearbeitung des
	 * vierten Verbandsabzeichens
	 */
	public void btnVerbandsabzeichenAendern4Click() {
		if (this.model != null && this.model.getAktTeilnehmer() != null) {
			// Dialog öffnen
			new DialogVerbandsabzeichen(this.model.getAktTeilnehmer(), 4,
					this.view.getAktJahr());
			this.view.setAktVerbandsabzeichen();
			this.view.refreshNachweisSchwimmfertigkeit();
		}
	}

	/**
	 * Wird von der View aufgerufen. Öffnet einen neuen Dialog zur Erstellung eines
	 * Nachweises der Schwimmfertigkeit
	 */
	public void btnNachweisNeuClick() {
		if (this.model != null && this.model.getAktTeilnehmer() != null) {
			// Dialog öffnen
			new DialogNachweisSchwimmfertigkeit(this.model.getAktTeilnehmer());
			this.view.refreshNachweisSchwimmfertigkeit();
		}
	}

	/**
	 * Wird von der View aufgerufen. Löscht den aktuellen Nachweis der
	 * Schwimmfertigkeit des Teilnehmers
	 */
	public void btnNachweisLoeschenClick() {
		if (this.model != null && this.model.getAktTeilnehmer() != null) {
			NachweisSchwimmfertigkeit nwsf = this.view.getAktNachweis();
			if (nwsf != null) {
				// Proofs created from a discipline or a badge are removed only together with their
				// owner. Only standalone proofs can be deleted here.
				if (nwsf.getAbsolvierteDisziplin() != null
						|| nwsf.getTeilnehmerVerbandsabzeichen() != null) {
					// Kann nicht direkt gelöscht werden, da kein sonstiger
					// Nachweis
					Fehlerverarbeitung
							.showErrorMessage(
									this.view,
									"Der ausgewählte Nachweis der Schwimmfertigkeit wurde automatisch "
											+ "von einer absolvierten Disziplin oder einem Verbandsabzeichen "
											+ "angelegt. Bitte löschen Sie diese Disziplin bzw. das Abzeichen, "
											+ "um den Nachweis der Schwimmfertigkeit zu entfernen.",
									"Löschen nicht möglich");
				} else {
					// Gesonderter Nachweis der Schwimmfertigkeit darf gelöscht
					// werden
					Session s = HibernateUtil.getSessionFactory()
							.openSession();
					s.beginTransaction();

					// Prüfungen anschauen
					int ret = 0;
					boolean refresh = false;
					s.update(nwsf);
					// update() reattaches the proof so its exam list can be read. Exams that
					// depend on it are deleted and rebuilt after the proof is gone.
					if (nwsf.getPruefungen().size() > 0) {
						// Benutzer fragen, ob er es wirklich löschen will
						ret = Fehlerverarbeitung
								.showYesNoDialog(
										this.view,
										"Es besteht bereits eine Prüfung, die von diesem Nachweis der "
												+ "Schwimmfertigkeit abhängt. Wollen Sie den Nachweis dennoch "
												+ "löschen?",
										"Nachweis der Schwimmfertigkeit löschen?");
						refresh = true;
					} else {
						ret = JOptionPane
								.showConfirmDialog(
										this.view,
										"Soll der Nachweis der Schimmfertigkeit wirklich entfernt werden?",
										"Nachweis der Schimmfertigkeit löschen?",
										JOptionPane.YES_NO_OPTION,
										JOptionPane.QUESTION_MESSAGE);
					}
					if (ret == JOptionPane.OK_OPTION) {
						if (refresh) {
							// Alle Prüfungen löschen und neu erstellen
							Collection<Pruefung> refreshPruefungen = new LinkedList<Pruefung>(
									nwsf.getPruefungen());
							// This loop runs over a copy, because
							// tmpNwsf.getPruefungen().remove(nwsfP) below changes nwsf's own
							// collection. Iterating that collection directly would fail on the
							// first removal. The second loop reads the same copy to know which
							// years to rebuild.
							for (Pruefung nwsfP : refreshPruefungen) {
								// Verweise der Prüfung löschen
								s.update(nwsfP);
								for (AbsolvierteDisziplin tmpAD : nwsfP
										.getAbsolvierteDisziplinen()) {
									tmpAD.setPruefung(null);
									s.update(tmpAD);
								}
								for (TeilnehmerVerbandsabzeichen tmpTVA : nwsfP
										.getVerbandsabzeichen()) {
									tmpTVA.setPruefung(null);
									s.update(tmpTVA);
								}
								NachweisSchwimmfertigkeit tmpNwsf = nwsfP
										.getNachweisSchwimmfertigkeit();
								if (tmpNwsf != null) {
									tmpNwsf.getPruefungen().remove(nwsfP);
									nwsfP.setNachweisSchwimmfertigkeit(null);
									s.update(tmpNwsf);
								}
								nwsf.getTeilnehmer().getPruefungen()
										.remove(nwsfP);

								// Prüfung löschen
								s.delete(nwsfP);
							}
							// The proof goes only after every exam that referred to it has been
							// deleted.
							s.delete(nwsf);

							// Prüfungen neu anlegen
							for (Pruefung nwsfP : refreshPruefungen) {
								try {
									Object[] erg = SportabzeichenLogik
											.getNextPruefung(s,
													nwsf.getTeilnehmer(),
													nwsfP.getPruefJahr());
									// Each exam is rebuilt for the same year it had.
									// getNextPruefung may now choose other disciplines or proof,
									// or fail.
									Pruefung p = (Pruefung) erg[3];
									nwsf.getTeilnehmer().getPruefungen()
											.add(p);
									p.setTeilnehmer(nwsf.getTeilnehmer());
									AbsolvierteDisziplin[] besteDisziplinen = (AbsolvierteDisziplin[]) erg[0];
									TeilnehmerVerbandsabzeichen[] abzeichen = (TeilnehmerVerbandsabzeichen[]) erg[1];
									// From here on nwsf refers to the proof chosen for the rebuilt
									// exam, not the deleted one. The next iteration reads the
									// participant through this new reference.
									nwsf = (NachweisSchwimmfertigkeit) erg[2];

									// Objekte speichern
									for (AbsolvierteDisziplin tmpAD : besteDisziplinen) {
										// Disziplin mit Prüfung verbinden
										if (tmpAD != null) {
											p.getAbsolvierteDisziplinen().add(
													tmpAD);
											tmpAD.setPruefung(p);
										}
									}
									for (TeilnehmerVerbandsabzeichen tva : abzeichen) {
										// Verbandsabzeichen mit Prüfung
										// verbinden
										if (tva != null) {
											p.getVerbandsabzeichen().add(tva);
											tva.setPruefung(p);
										}
									}
									if (nwsf != null) {
										// Nachweis der Schwimmfertigkeit mit
										// Prüfung
										// verbinden
										nwsf.getPruefungen().add(p);
										p.setNachweisSchwimmfertigkeit(nwsf);
									}

									// Prüfung speichern
									s.save(p);
								} catch (DataFormatException e) {
									// Fehler -> Warnen
									Fehlerverarbeitung
											.showWarningMessage(
													this.view,
													"Die Prüfung konnte nicht neu angelegt werden! Bitte prüfen "
															+ "Sie, ob der Teilnehmer alle Vorraussetzungen erfüllt "
															+ "und versuchen Sie es dann erneut.",
													"Prüfung konnte nicht angelegt werden");
								}
							}
						} else {
							// Nur löschen
							s.delete(nwsf);
						}
					}
					// In DB schreiben
					s.getTransaction().commit();
					// Committed for every answer. If a rebuild failed, the old exam stays deleted
					// and only a warning was shown.
					s.close();

					// Views aktualisieren
					this.view.refreshNachweisSchwimmfertigkeit();
					this.view.refreshPruefungen();
				}
			} else {
				// Fehlermeldung, wenn kein Nachweis ausgewählt wurde
				Fehlerverarbeitung.showInformationMessage(this.view,
						"Bitte wählen Sie den Nachweis der Schwimmfertigkeit aus, der gelöscht werden soll.",
						"Keinen Nachweis der Schwimmfertigkeit gewählt");
			}
		}
	}

	/**
	 * Wird von der View aufgerufen. Löscht das erste aktuelle Verbandsabzeichen
	 */
	public void btnVerbandsabzeichen1LoeschenClick() {
		if (this.model.getAktTeilnehmer() != null) {
			// Löschen
			// Rauslöschen
			Session s = HibernateUtil.getSessionFactory().openSession();
			s.beginTransaction();
			// Slot 1 reads index 0 of getAktVerbandsabzeichen(); the other buttons use 1 to 3. The
			// name is bound as a parameter. uniqueResult throws if more than one row matches
			// participant, name and year.
			TeilnehmerVerbandsabzeichen tva = (TeilnehmerVerbandsabzeichen) s
					.createQuery(
							"FROM TeilnehmerVerbandsabzeichen WHERE "
									+ "teilnehmer.TNr="
									+ this.model.getAktTeilnehmer().getTNr()
									+ " AND AName=:aname"
									+ " AND Jahr=" + this.view.getAktJahr())
					.setParameter("aname", this.view.getAktVerbandsabzeichen()[0])
					.uniqueResult();
			if (tva != null) {
				boolean refresh = false;

				// Prüfung existiert -> warnen
				int ret;
				if (tva.getPruefung() != null) {
					// Warnen -> Benutzer fragen
					ret = Fehlerverarbeitung
							.showYesNoDialog(
									this.view,
									"Es besteht bereits eine Prüfung, die von diesem Verbandsabzeichen "
											+ "abhängt. Wollen Sie das Verbandsabzeichen dennoch löschen?",
									"Verbandsabzeichen löschen?");
					// refresh marks that the badge's exam must be deleted and rebuilt once the
					// badge is gone.
					refresh = true;
				} else {
					// Nur löschen -> Benutzer fragen
					ret = Fehlerverarbeitung.showYesNoDialog(this.view,
							"Wollen Sie das Verbandsabzeichen wirklich löschen?",
							"Verbandsabzeichen löschen?");
				}

				if (ret == JOptionPane.OK_OPTION) {
					// A proof created by this badge is deleted with it.
					if (tva.getNachweisSchwimmfertigkeit() != null) {
						// Nachweis löschen
						s.delete(tva.getNachweisSchwimmfertigkeit());
					}
					s.delete(tva);
					// Flushing sends the deletes of badge and proof to the database now. The
					// queries that getNextPruefung runs later on this same session then no longer
					// see this badge when they rebuild the exam.
					s.flush();

					// Prüfung ggf. neu erstellen
					if (refresh) {
						// Verweise der Prüfung löschen
						s.update(tva.getPruefung());
						for (AbsolvierteDisziplin tmpAD : tva.getPruefung()
								.getAbsolvierteDisziplinen()) {
							tmpAD.setPruefung(null);
							s.update(tmpAD);
						}
						for (TeilnehmerVerbandsabzeichen tmpTVA : tva
								.getPruefung().getVerbandsabzeichen()) {
							tmpTVA.setPruefung(null);
							s.update(tmpTVA);
						}
						if (tva.getPruefung() != null) {
							NachweisSchwimmfertigkeit tmpNwsf = tva
									.getPruefung()
									.getNachweisSchwimmfertigkeit();
							if (tmpNwsf != null) {
								tmpNwsf.getPruefungen().remove(
										tva.getPruefung());
								tva.getPruefung()
										.setNachweisSchwimmfertigkeit(null);
								s.update(tmpNwsf);
							}
						}
						// The old exam goes after all links to it are cleared. It is also removed
						// from the participant's list so the rebuild does not count it.
						s.delete(tva.getPruefung());
						tva.getTeilnehmer().getPruefungen()
								.remove(tva.getPruefung());

						// Prüfung neu anlegen
						try {
							// The rebuild uses the badge's year. If it fails, the old exam stays
							// deleted and only a warning is shown.
							Object[] erg = SportabzeichenLogik.getNextPruefung(
									s, tva.getTeilnehmer(), tva.getJahr());
							Pruefung p = (Pruefung) erg[3];
							tva.getTeilnehmer().getPruefungen().add(p);
							p.setTeilnehmer(tva.getTeilnehmer());
							AbsolvierteDisziplin[] besteDisziplinen = (AbsolvierteDisziplin[]) erg[0];
							TeilnehmerVerbandsabzeichen[] abzeichen = (TeilnehmerVerbandsabzeichen[]) erg[1];
							NachweisSchwimmfertigkeit nwsf = (NachweisSchwimmfertigkeit) erg[2];

							// Objekte speichern
							for (AbsolvierteDisziplin tmpAD : besteDisziplinen) {
								// Disziplin mit Prüfung verbinden
								if (tmpAD != null) {
									p.getAbsolvierteDisziplinen().add(tmpAD);
									tmpAD.setPruefung(p);
								}
							}
							for (TeilnehmerVerbandsabzeichen tmpTva : abzeichen) {
								// Verbandsabzeichen mit Prüfung verbinden
								if (tmpTva != null) {
									p.getVerbandsabzeichen().add(tmpTva);
									tmpTva.setPruefung(p);
								}
							}
							if (nwsf != null) {
								// Nachweis der Schwimmfertigkeit mit Prüfung
								// verbinden
								nwsf.getPruefungen().add(p);
								p.setNachweisSchwimmfertigkeit(nwsf);
							}

							// Prüfung speichern
							s.save(p);
						} catch (DataFormatException e) {
							// Fehler -> Warnen
							Fehlerverarbeitung
									.showWarningMessage(
											this.view,
											"Die Prüfung konnte nicht neu angelegt werden! "
													+ "Bitte prüfen Sie, ob der Teilnehmer alle Vorraussetzungen "
													+ "erfüllt und versuchen Sie es dann erneut.",
											"Prüfung konnte nicht angelegt werden");
						}
					}
					// Änderungen in die DB schreiben
					s.getTransaction().commit();
				}
			}
			// Reached also when no badge row matched or the user declined. Nothing was committed
			// in those cases.
			s.close();

			// View aktualisieren
			this.view.setAktVerbandsabzeichen();
			this.view.refreshPruefungen();
		}
	}

	/**
	 * Wird von der View aufgerufen. Löscht das zweite aktuelle Verbandsabzeichen
	 */
	public void btnVerbandsabzeichen2LoeschenClick() {
		if (this.model.getAktTeilnehmer() != null) {
			// Löschen
			// Rauslöschen
			Session s = HibernateUtil.getSessionFactory().openSession();
			s.beginTransaction();
			TeilnehmerVerbandsabzeichen tva = (TeilnehmerVerbandsabzeichen) s
					.createQuery(
							"FROM TeilnehmerVerbandsabzeichen WHERE "
									+ "teilnehmer.TNr="
									+ this.model.getAktTeilnehmer().getTNr()
									+ " AND AName=:aname"
									+ " AND Jahr=" + this.view.getAktJahr())
					.setParameter("aname", this.view.getAktVerbandsabzeichen()[1])
					.uniqueResult();
			if (tva != null) {
				boolean refresh = false;

				// Prüfung existiert -> warnen
				int ret;
				if (tva.getPruefung() != null) {
					// Warnen -> Benutzer fragen
					ret = Fehlerverarbeitung
							.showYesNoDialog(
									this.view,
									"Es besteht bereits eine Prüfung, die von diesem Verbandsabzeichen "
											+ "abhängt. Wollen Sie das Verbandsabzeichen dennoch löschen?",
									"Verbandsabzeichen löschen?");
					refresh = true;
				} else {
					// Nur löschen -> Benutzer fragen
					ret = Fehlerverarbeitung.showYesNoDialog(this.view,
							"Wollen Sie das Verbandsabzeichen wirklich löschen?",
							"Verbandsabzeichen löschen?");
				}

				if (ret == JOptionPane.OK_OPTION) {
					if (tva.getNachweisSchwimmfertigkeit() != null) {
						// Nachweis löschen
						s.delete(tva.getNachweisSchwimmfertigkeit());
					}
					s.delete(tva);
					s.flush();

					// Prüfung ggf. neu erstellen
					if (refresh) {
						// Verweise der Prüfung löschen
						s.update(tva.getPruefung());
						for (AbsolvierteDisziplin tmpAD : tva.getPruefung()
								.getAbsolvierteDisziplinen()) {
							tmpAD.setPruefung(null);
							s.update(tmpAD);
						}
						for (TeilnehmerVerbandsabzeichen tmpTVA : tva
								.getPruefung().getVerbandsabzeichen()) {
							tmpTVA.setPruefung(null);
							s.update(tmpTVA);
						}
						if (tva.getPruefung() != null) {
							NachweisSchwimmfertigkeit tmpNwsf = tva
									.getPruefung()
									.getNachweisSchwimmfertigkeit();
							if (tmpNwsf != null) {
								tmpNwsf.getPruefungen().remove(
										tva.getPruefung());
								tva.getPruefung()
										.setNachweisSchwimmfertigkeit(null);
								s.update(tmpNwsf);
							}
						}
						s.delete(tva.getPruefung());
						tva.getTeilnehmer().getPruefungen()
								.remove(tva.getPruefung());

						// Prüfung neu anlegen
						try {
							Object[] erg = SportabzeichenLogik.getNextPruefung(
									s, tva.getTeilnehmer(), tva.getJahr());
							Pruefung p = (Pruefung) erg[3];
							tva.getTeilnehmer().getPruefungen().add(p);
							p.setTeilnehmer(tva.getTeilnehmer());
							AbsolvierteDisziplin[] besteDisziplinen = (AbsolvierteDisziplin[]) erg[0];
							TeilnehmerVerbandsabzeichen[] abzeichen = (TeilnehmerVerbandsabzeichen[]) erg[1];
							NachweisSchwimmfertigkeit nwsf = (NachweisSchwimmfertigkeit) erg[2];

							// Objekte speichern
							for (AbsolvierteDisziplin tmpAD : besteDisziplinen) {
								// Disziplin mit Prüfung verbinden
								if (tmpAD != null) {
									p.getAbsolvierteDisziplinen().add(tmpAD);
									tmpAD.setPruefung(p);
								}
							}
							for (TeilnehmerVerbandsabzeichen tmpTva : abzeichen) {
								// Verbandsabzeichen mit Prüfung verbinden
								if (tmpTva != null) {
									p.getVerbandsabzeichen().add(tmpTva);
									tmpTva.setPruefung(p);
								}
							}
							if (nwsf != null) {
								// Nachweis der Schwimmfertigkeit mit Prüfung
								// verbinden
								nwsf.getPruefungen().add(p);
								p.setNachweisSchwimmfertigkeit(nwsf);
							}

							// Prüfung speichern
							s.save(p);
						} catch (DataFormatException e) {
							// Fehler -> Warnen
							Fehlerverarbeitung
									.showWarningMessage(
											this.view,
											"Die Prüfung konnte nicht neu angelegt werden!"
													+ " Bitte prüfen Sie, ob der Teilnehmer alle Vorraussetzungen"
													+ " erfüllt und versuchen Sie es dann erneut.",
											"Prüfung konnte nicht angelegt werden");
						}
					}
				}
				// Änderungen in die DB schreiben
				s.getTransaction().commit();
			}
			// Closed on every path. When no badge row matched, nothing was started beyond the
			// query.
			s.close();
			// View aktualisieren
			this.view.setAktVerbandsabzeichen();
			this.view.refreshPruefungen();
		}
	}

	/**
	 * Wird von der View aufgerufen. Löscht das dritte aktuelle Verbandsabzeichen
	 */
	public void btnVerbandsabzeichen3LoeschenClick() {
		if (this.model.getAktTeilnehmer() != null) {
			// Löschen
			// Rauslöschen
			Session s = HibernateUtil.getSessionFactory().openSession();
			s.beginTransaction();
			TeilnehmerVerbandsabzeichen tva = (TeilnehmerVerbandsabzeichen) s
					.createQuery(
							"FROM TeilnehmerVerbandsabzeichen WHERE "
									+ "teilnehmer.TNr="
									+ this.model.getAktTeilnehmer().getTNr()
									+ " AND AName=:aname"
									+ " AND Jahr=" + this.view.getAktJahr())
					.setParameter("aname", this.view.getAktVerbandsabzeichen()[2])
					.uniqueResult();
			if (tva != null) {
				boolean refresh = false;

				// Prüfung existiert -> warnen
				int ret;
				if (tva.getPruefung() != null) {
					// Warnen -> Benutzer fragen
					ret = Fehlerverarbeitung
							.showYesNoDialog(
									this.view,
									"Es besteht bereits eine Prüfung, die von diesem Verbandsabzeichen "
											+ "abhängt. Wollen Sie das Verbandsabzeichen dennoch löschen?",
									"Verbandsabzeichen löschen?");
					refresh = true;
				} else {
					// Nur löschen -> Benutzer fragen
					ret = Fehlerverarbeitung.showYesNoDialog(this.view,
							"Wollen Sie das Verbandsabzeichen wirklich löschen?",
							"Verbandsabzeichen löschen?");
				}

				if (ret == JOptionPane.OK_OPTION) {
					if (tva.getNachweisSchwimmfertigkeit() != null) {
						// Nachweis löschen
						s.delete(tva.getNachweisSchwimmfertigkeit());
					}
					s.delete(tva);
					s.flush();

					// Prüfung ggf. neu erstellen
					if (refresh) {
						// Verweise der Prüfung löschen
						s.update(tva.getPruefung());
						for (AbsolvierteDisziplin tmpAD : tva.getPruefung()
								.getAbsolvierteDisziplinen()) {
							tmpAD.setPruefung(null);
							s.update(tmpAD);
						}
						for (TeilnehmerVerbandsabzeichen tmpTVA : tva
								.getPruefung().getVerbandsabzeichen()) {
							tmpTVA.setPruefung(null);
							s.update(tmpTVA);
						}
						if (tva.getPruefung() != null) {
							NachweisSchwimmfertigkeit tmpNwsf = tva
									.getPruefung()
									.getNachweisSchwimmfertigkeit();
							if (tmpNwsf != null) {
								tmpNwsf.getPruefungen().remove(
										tva.getPruefung());
								tva.getPruefung()
										.setNachweisSchwimmfertigkeit(null);
								s.update(tmpNwsf);
							}
						}
						s.delete(tva.getPruefung());
						tva.getTeilnehmer().getPruefungen()
								.remove(tva.getPruefung());

						// Prüfung neu anlegen
						try {
							Object[] erg = SportabzeichenLogik.getNextPruefung(
									s, tva.getTeilnehmer(), tva.getJahr());
							Pruefung p = (Pruefung) erg[3];
							tva.getTeilnehmer().getPruefungen().add(p);
							p.setTeilnehmer(tva.getTeilnehmer());
							AbsolvierteDisziplin[] besteDisziplinen = (AbsolvierteDisziplin[]) erg[0];
							TeilnehmerVerbandsabzeichen[] abzeichen = (TeilnehmerVerbandsabzeichen[]) erg[1];
							NachweisSchwimmfertigkeit nwsf = (NachweisSchwimmfertigkeit) erg[2];

							// Objekte speichern
							for (AbsolvierteDisziplin tmpAD : besteDisziplinen) {
								// Disziplin mit Prüfung verbinden
								if (tmpAD != null) {
									p.getAbsolvierteDisziplinen().add(tmpAD);
									tmpAD.setPruefung(p);
								}
							}
							for (TeilnehmerVerbandsabzeichen tmpTva : abzeichen) {
								// Verbandsabzeichen mit Prüfung verbinden
								if (tmpTva != null) {
									p.getVerbandsabzeichen().add(tmpTva);
									tmpTva.setPruefung(p);
								}
							}
							if (nwsf != null) {
								// Nachweis der Schwimmfertigkeit mit Prüfung
								// verbinden
								nwsf.getPruefungen().add(p);
								p.setNachweisSchwimmfertigkeit(nwsf);
							}

							// Prüfung speichern
							s.save(p);
						} catch (DataFormatException e) {
							// Fehler -> Warnen
							Fehlerverarbeitung
									.showWarningMessage(
											this.view,
											"Die Prüfung konnte nicht neu angelegt werden!"
													+ " Bitte prüfen Sie, ob der Teilnehmer alle Vorraussetzungen"
													+ " erfüllt und versuchen Sie es dann erneut.",
											"Prüfung konnte nicht angelegt werden");
						}
					}
				}
				// Änderungen in die DB schreiben
				s.getTransaction().commit();
			}
			s.close();

			// View aktualisieren
			this.view.setAktVerbandsabzeichen();
			this.view.refreshPruefungen();
		}
	}

	/**
	 * Wird von der View aufgerufen. Löscht das aktuelle vierte Verbandsabzeichen
	 */
	public void btnVerbandsabzeichen4LoeschenClick() {
		if (this.model.getAktTeilnehmer() != null) {
			// Löschen
			// Rauslöschen
			Session s = HibernateUtil.getSessionFactory().openSession();
			s.beginTransaction();
			TeilnehmerVerbandsabzeichen tva = (TeilnehmerVerbandsabzeichen) s
					.createQuery(
							"FROM TeilnehmerVerbandsabzeichen WHERE "
									+ "teilnehmer.TNr="
									+ this.model.getAktTeilnehmer().getTNr()
									+ " AND AName=:aname"
									+ " AND Jahr=" + this.view.getAktJahr())
					.setParameter("aname", this.view.getAktVerbandsabzeichen()[3])
					.uniqueResult();
			if (tva != null) {
				boolean refresh = false;

				// Prüfung existiert -> warnen
				int ret;
				if (tva.getPruefung() != null) {
					// Warnen -> Benutzer fragen
					ret = Fehlerverarbeitung
							.showYesNoDialog(
									this.view,
									"Es besteht bereits eine Prüfung, die von diesem Verbandsabzeichen "
											+ "abhängt. Wollen Sie das Verbandsabzeichen dennoch löschen?",
									"Verbandsabzeichen löschen?");
					refresh = true;
				} else {
					// Nur löschen -> Benutzer fragen
					ret = Fehlerverarbeitung.showYesNoDialog(this.view,
							"Wollen Sie das Verbandsabzeichen wirklich löschen?",
							"Verbandsabzeichen löschen?");
				}

				if (ret == JOptionPane.OK_OPTION) {
					if (tva.getNachweisSchwimmfertigkeit() != null) {
						// Nachweis löschen
						s.delete(tva.getNachweisSchwimmfertigkeit());
					}
					s.delete(tva);
					s.flush();

					// Prüfung ggf. neu erstellen
					if (refresh) {
						// Verweise der Prüfung löschen
						s.update(tva.getPruefung());
						for (AbsolvierteDisziplin tmpAD : tva.getPruefung()
								.getAbsolvierteDisziplinen()) {
							tmpAD.setPruefung(null);
							s.update(tmpAD);
						}
						for (TeilnehmerVerbandsabzeichen tmpTVA : tva
								.getPruefung().getVerbandsabzeichen()) {
							tmpTVA.setPruefung(null);
							s.update(tmpTVA);
						}
						if (tva.getPruefung() != null) {
							NachweisSchwimmfertigkeit tmpNwsf = tva
									.getPruefung()
									.getNachweisSchwimmfertigkeit();
							if (tmpNwsf != null) {
								tmpNwsf.getPruefungen().remove(
										tva.getPruefung());
								tva.getPruefung()
										.setNachweisSchwimmfertigkeit(null);
								s.update(tmpNwsf);
							}
						}
						s.delete(tva.getPruefung());
						tva.getTeilnehmer().getPruefungen()
								.remove(tva.getPruefung());

						// Prüfung neu anlegen
						try {
							Object[] erg = SportabzeichenLogik.getNextPruefung(
									s, tva.getTeilnehmer(), tva.getJahr());
							Pruefung p = (Pruefung) erg[3];
							tva.getTeilnehmer().getPruefungen().add(p);
							p.setTeilnehmer(tva.getTeilnehmer());
							AbsolvierteDisziplin[] besteDisziplinen = (AbsolvierteDisziplin[]) erg[0];
							TeilnehmerVerbandsabzeichen[] abzeichen = (TeilnehmerVerbandsabzeichen[]) erg[1];
							NachweisSchwimmfertigkeit nwsf = (NachweisSchwimmfertigkeit) erg[2];

							// Objekte speichern
							for (AbsolvierteDisziplin tmpAD : besteDisziplinen) {
								// Disziplin mit Prüfung verbinden
								if (tmpAD != null) {
									p.getAbsolvierteDisziplinen().add(tmpAD);
									tmpAD.setPruefung(p);
								}
							}
							for (TeilnehmerVerbandsabzeichen tmpTva : abzeichen) {
								// Verbandsabzeichen mit Prüfung verbinden
								if (tmpTva != null) {
									p.getVerbandsabzeichen().add(tmpTva);
									tmpTva.setPruefung(p);
								}
							}
							if (nwsf != null) {
								// Nachweis der Schwimmfertigkeit mit Prüfung
								// verbinden
								nwsf.getPruefungen().add(p);
								p.setNachweisSchwimmfertigkeit(nwsf);
							}

							// Prüfung speichern
							s.save(p);
						} catch (DataFormatException e) {
							// Fehler -> Warnen
							Fehlerverarbeitung
									.showWarningMessage(
											this.view,
											"Die Prüfung konnte nicht neu angelegt werden!"
													+ " Bitte prüfen Sie, ob der Teilnehmer alle Vorraussetzungen"
													+ " erfüllt und versuchen Sie es dann erneut.",
											"Prüfung konnte nicht angelegt werden");
						}
					}
				}
				// Änderungen in die DB schreiben
				s.getTransaction().commit();
			}
			s.close();

			// View aktualisieren
			this.view.setAktVerbandsabzeichen();
			this.view.refreshPruefungen();
		}
	}

	/**
	 * Wird von der View aufgerufen. Öffnet den Dialog zur Auswahl der Berichte, die
	 * zum Teilnehmer gedruckt werden sollen
	 */
	public void btnBerichteClick() {
		if (this.model.getAktTeilnehmer() != null) {
			new DialogTeilnehmerBerichte(this.view,
					this.model.getAktTeilnehmer());
		}
	}

	/**
	 * Wird von der View aufgerufen. Erstellt ein vereinsinternes Minisportabzeichen
	 * für den aktuellen Teilnehmer
	 */
	public void keyMiniSpAInvoked() {
		// MiniSpAMaxAlter defaults to 12 when missing, and a non-numeric value makes
		// Integer.parseInt throw. The feature counts as enabled unless the MiniSpA setting is
		// exactly "false", and a missing setting counts as "false". The comparison is
		// case-sensitive, so a stored "FALSE" enables it.
		if (this.model.getAktTeilnehmer() != null) {
			// Maximales Alter auslesen
			int maxAlter = Integer.parseInt(EinstellungenManager.get(
					"MiniSpAMaxAlter", "12"));
			Teilnehmer t = this.model.getAktTeilnehmer();

			// hatAktPruefung refers to Data.AKT_JAHR, while the mini exam below is stored for the
			// year chosen in the view. The age check is strict: with the default 12, a participant
			// aged 12 is accepted and one aged 13 is not.
			if (this.model.hatAktPruefung) {
				// Der Teilnehmer hat bereits eine Prüfung im aktuellen Jahr
				Fehlerverarbeitung.showErrorMessage(this.view,
						"Der Teilnehmer hat bereits eine Prüfung im aktuellen Jahr.",
						"Prüfung existiert bereits");
			} else if (EinstellungenManager.get("MiniSpA",
					Boolean.toString(false)).equals(Boolean.toString(false))) {
				// Das Mini-Sportabzeichen ist nicht aktiviert
				Fehlerverarbeitung
						.showErrorMessage(
								this.view,
								"Das Mini-Sportabzeichen ist zurzeit deaktiviert. Wenn Sie das Mini-Sportabzeichen "
										+ "anbieten wollen, müssen Sie es zuerst in den Einstellungen unter \"Mini-Sportabzeichen\" "
										+ "aktivieren.",
								"Mini-Sportabzeichen nicht aktiviert");
			} else if (t.getRechenalterImJahr(this.view.getAktJahr()) > maxAlter) {
				// Der Teilnehmer ist zu alt
				Fehlerverarbeitung.showErrorMessage(this.view,
						"Der Teilnehmer ist älter, als Ihre Einstellungen für das "
								+ "Mini-Sportabzeichen zulassen.",
						"Teilnehmer zu alt");
			} else {
				// Prüfung anlegen?
				int ret = Fehlerverarbeitung
						.showYesNoDialog(
								this.view,
								"Prüfung leider noch nicht bestanden!\n"
										+ "\nSie haben jedoch die Möglichkeit ein vereinsinternes \"Minisportabzeichen\" anzulegen."
										+ "\n\n\"Minisportabzeichen\" jetzt anlegen?",
								"Minisportabzeichen anlegen?");
				if (ret == JOptionPane.OK_OPTION) {
					// "Prüfung" erstellen
					Pruefung p = new Pruefung();
					// The mini exam is stored for the year chosen in the view, with no
					// disciplines, badges or proof linked.
					p.setTeilnehmer(t);
					p.setPruefJahr(this.view.getAktJahr());
					p.setPruefArt(PruefArtManager.getPruefArt(4L));
					p.setPruefAnzahl(0);
					p.setAbzArt(AbzArtManager.getAbzArt(25L));
					p.setPBehinderungsKlasse(t.getTBehinderungsKlasse());
					p.setPGradDerBehinderung(t.getTGradDerBehinderung());

					// Und speichern
					Session s = HibernateUtil.getSessionFactory()
							.openSession();
					s.beginTransaction();
					s.save(p);
					s.getTransaction().commit();
					s.close();

					// Prüfungen neu auslesen
					this.view.refreshPruefungen();
				}
			}
		}
	}

	/**
	 * Prüft, ob eine Person mit dem gegebenen Namen noch nicht existiert
	 * 
	 * @param vorname
	 *            Vorname des Teilnehmers
	 * @param nachname
	 *            Nachname des Teilnehmers
	 * @param gebdat
	 *            Geburtsdatum
	 * @return true, wenn der Name eindeutig ist, false sonst
	 */
	private boolean uniqueNameCheck(String vorname, String nachname, Date gebdat) {
		// DB-Verbindung aufbauen
		Session s = null;
		try {
			s = HibernateUtil.getSessionFactory().openSession();
			// The transaction only wraps the lookup; nothing is written or committed.
			s.beginTransaction();

			// Datum umwandeln
			Calendar c = GregorianCalendar.getInstance();
			// gebdat must not be null, because Calendar.setTime dereferences it. The query writes
			// the date as year-month-day without zero padding, adding 1 because Calendar.MONTH
			// counts from 0. For example, 7 March 2005 becomes '2005-3-7'.
			c.setTime(gebdat);

			// Nach Teilnehmer mit gleichem Namen suchen
			String sql = "FROM Teilnehmer WHERE TVorname=:vorname"
					+ " AND TName=:nachname AND " + "TGebDat='"
					+ c.get(Calendar.YEAR) + "-"
					+ (c.get(Calendar.MONTH) + 1) + "-"
					+ (c.get(Calendar.DAY_OF_MONTH)) + "'";

			// Ergebnis zurückgeben
			return s.createQuery(sql).setParameter("vorname", vorname)
					.setParameter("nachname", nachname).list().isEmpty();
		} finally {
			// The session is closed whether the lookup returned or threw.
			if (s != null) {
				s.close();
			}
		}
	}
}
