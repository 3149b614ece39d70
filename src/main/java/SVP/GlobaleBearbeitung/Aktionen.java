/*
 * Defines the fixed set of bulk-edit actions as enum constants, each bundling a display name, a
 * help text, the text for the progress dialog, the filter criteria it offers and the AktionsPanel
 * subclass that does the work. The constructor only stores these five values, and the getters hand
 * them out unchanged. getPanel builds the panel by reflection on its first call with a non-null
 * view and keeps it inside the constant, so each action holds at most one panel instance. toString
 * makes each constant appear under its readable name.
 */
package SVP.GlobaleBearbeitung;

import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.FilterKriterien;

/**
 * Diese Klasse stellt eine Aktion der Globalen Bearbeitung da und besitzt einen Namen, eine Beschreibung
 * und zugeordnete Panelklassen.
 */
public enum Aktionen {
	//Aktionen initialisieren
	GruppeZuordnenLoeschen("Teilnehmer einer Gruppe zuordnen/löschen",
			"Sie haben hier die Möglichkeit die rechts markierten Teilnehmer einer Gruppe zuzuordnen bzw. aus einer Gruppe zu löschen.\nSo können Sie z.B. eine komplette Schulklasse einem anderen Lehrer zuordnen.\nWählen Sie unten im Feld die Gruppe aus, der Sie die Teilnehmer zuordnen wollen. Es erscheint ein Kontrollkästchen mit dem Sie auswählen, ob Sie sie der Gruppe zuordnen oder aus der Gruppe löschen wollen. Betätigen Sie zuletzt die Aktionsschaltfläche.",
			"Gruppen werden bearbeitet...",
			new FilterKriterien[]{FilterKriterien.Gruppierung, FilterKriterien.Selektion, FilterKriterien.Alter, FilterKriterien.Jahrgang, FilterKriterien.Geschlecht, FilterKriterien.Aktiv, FilterKriterien.Teilnehmer},
			TeilnehmerGruppePanel.class),
	/**
	 * Uses the same seven participant criteria as GruppeZuordnenLoeschen: grouping, selection,
	 * age, birth year, sex, active state and participant. It offers no exam or exam-year
	 * criterion.
	 */
	StatusAktivitaetAendern("Status (Aktiv/Inaktiv) ändern",
			"Ändern Sie den Aktivitäts-Status der rechts markierten Teilnehmer.\nWählen Sie mit dem Ja-Nein-Schalter, ob Sie die Teilnehmer auf aktiv bzw. inaktiv setzen möchten und betätigen Sie anschließend die Aktionsschaltfläche.",
			"Teilnehmer werden bearbeitet...",
			new FilterKriterien[]{FilterKriterien.Gruppierung, FilterKriterien.Selektion, FilterKriterien.Alter, FilterKriterien.Jahrgang, FilterKriterien.Geschlecht, FilterKriterien.Aktiv, FilterKriterien.Teilnehmer},
			StatusAktivitaetPanel.class),
	/**
	 * Adds Pruefung and PruefungJahr to the seven participant criteria, because booking works on
	 * the exams of a chosen year. The next three actions use this same nine-entry list.
	 */
	BuchungAendern("Prüfung verbuchen/Buchung aufheben",
			"Sie können für die rechts markierten Teilnehmer Prüfungen verbuchen oder gebuchte Prüfungen wieder ungebucht schalten, falls Sie sie versehentlich verbucht haben.\nWählen Sie rechts das Jahr, für das Sie die Prüfungen verbuchen wollen, wählen Sie unten mit dem Ja-Nein-Schalter, ob Sie die Prüfungen auf \"gebucht\" oder \"ungebucht\" schalten wollen.\nBetätigen Sie anschließend die Aktionsschaltfläche.",
			"Buchung wird bearbeitet...",
			new FilterKriterien[]{FilterKriterien.Gruppierung, FilterKriterien.Selektion, FilterKriterien.Alter, FilterKriterien.Jahrgang, FilterKriterien.Geschlecht, FilterKriterien.Aktiv, FilterKriterien.Teilnehmer, FilterKriterien.Pruefung, FilterKriterien.PruefungJahr},
			BuchungAendernPanel.class),
	/**
	 * Has the same nine criteria as BuchungAendern, so the certificate status can be limited to an
	 * exam and a year.
	 */
	UrkundenstatusAendern("Urkundenstatus ändern",
			"Sie haben die Möglichkeit den Status der Urkunden der auf der rechten Seite gewählten Teilnehmer wieder auf \"nicht gedruckt\" zu setzen, falls Sie versehentlich die Urkunden gedruckt haben. Wählen Sie mit dem Ja-Nein-Schalter unten, wie Sie die Urkunden markieren möchten und betätigen Sie anschließend die Aktionsschaltfläche.",
			"Urkundenstatus wird bearbeitet...",
			new FilterKriterien[]{FilterKriterien.Gruppierung, FilterKriterien.Selektion, FilterKriterien.Alter, FilterKriterien.Jahrgang, FilterKriterien.Geschlecht, FilterKriterien.Aktiv, FilterKriterien.Teilnehmer, FilterKriterien.Pruefung, FilterKriterien.PruefungJahr},
			UrkundenstatusAendernPanel.class),
	/**
	 * Also uses the nine-entry list, so the order options change only for the exams of the year
	 * picked by the PruefungJahr filter.
	 */
	BestelloptionenAendern("Bestelloptionen von Prüfungen ändern",
			"Sie können für die rechts markierten Teilnehmer die Bestelloptionen der eingetragenen Prüfungen ändern.\nWählen Sie rechts das Jahr, für das Sie die Bestelloptionen ändern wollen, wählen Sie unten die gewünschten Einstellungen.\nBetätigen Sie anschließend die Aktionsschaltfläche.",
			"Bestelloptionen werden bearbeitet...",
			new FilterKriterien[]{FilterKriterien.Gruppierung, FilterKriterien.Selektion, FilterKriterien.Alter, FilterKriterien.Jahrgang, FilterKriterien.Geschlecht, FilterKriterien.Aktiv, FilterKriterien.Teilnehmer, FilterKriterien.Pruefung, FilterKriterien.PruefungJahr},
			BestelloptionenAendernPanel.class),
	/**
	 * Uses the nine-entry list as well. Its help text warns that a later import of the certificate
	 * file may fail for exams whose export status was changed here.
	 */
	ExportImportStatusAendern("Export-/Importstatus ändern",
			"Sie können für die rechts markierten Teilnehmer Prüfungen als 'exportiert' bzw. 'nicht exportiert' und 'importiert' bzw. 'nicht importiert' schalten, falls Sie sie versehentlich exportiert haben.\nWählen Sie rechts das Jahr, für das Sie die Prüfungen markieren wollen, wählen Sie unten mit dem Ja-Nein-Schalter, ob Sie die Prüfungen auf \"exportiert\" oder \"nicht exportiert\" schalten wollen.\nBetätigen Sie anschließend die Aktionsschaltfläche.\nBitte beachten Sie, dass bei Prüfungen, deren Exportstatus geändert wurde, ein anschließender Import der Urkundendatei fehlschlagen kann!",
			"Exportstatus wird bearbeitet...",
			new FilterKriterien[]{FilterKriterien.Gruppierung, FilterKriterien.Selektion, FilterKriterien.Alter, FilterKriterien.Jahrgang, FilterKriterien.Geschlecht, FilterKriterien.Aktiv, FilterKriterien.Teilnehmer, FilterKriterien.Pruefung, FilterKriterien.PruefungJahr},
			ExportImportStatusAendernPanel.class),
	/**
	 * Swaps the exam criteria for LetztePruefung, letting participants be chosen by their last
	 * exam before they are deleted with all their data.
	 */
	TeilnehmerLoeschen("Teilnehmer löschen",
			"Markieren Sie rechts die Teilnehmer, die Sie löschen wollen und betätigen Sie anschließend die Aktionsschaltfläche.\nBeachten Sie, dass die markierten Teilnehmer mit allen Daten unwiderruflich gelöscht werden!",
			"Teilnehmer werden gelöscht...",
			new FilterKriterien[]{FilterKriterien.Gruppierung, FilterKriterien.Selektion, FilterKriterien.Alter, FilterKriterien.Jahrgang, FilterKriterien.Geschlecht, FilterKriterien.Aktiv, FilterKriterien.Teilnehmer, FilterKriterien.LetztePruefung},
			TeilnehmerLoeschenPanel.class),
	/**
	 * Uses only the seven participant criteria, because clearing the selection field does not
	 * concern exams.
	 */
	SelektionLeeren("Selektionsfeld leeren",
			"In der Teilnehmerverwaltung gibt es ein Selektionsfeld, welches für verschiedenste Zwecke genutzt werden kann. Hier können Sie das Feld bei den markierten Teilnehmern leeren.\nMarkieren Sie die Teilnehmer und betätigen Sie die Aktionsschaltfläche.",
			"Selektion wird geleert...",
			new FilterKriterien[]{FilterKriterien.Gruppierung, FilterKriterien.Selektion, FilterKriterien.Alter, FilterKriterien.Jahrgang, FilterKriterien.Geschlecht, FilterKriterien.Aktiv, FilterKriterien.Teilnehmer},
			SelektionLeerenPanel.class),
	/**
	 * Offers the widest list, ten criteria: the seven participant ones plus Pruefung, PruefungJahr
	 * and LetztePruefung.
	 */
	TeilnehmerExportieren("Teilnehmerliste exportieren",
			"Markieren Sie rechts die Teilnehmer, die exportiert werden sollen, wählen Sie unten das Exportformat und betätigen Sie dann die Aktionsschaltfläche.\nWählen Sie im folgenden Dialog den Ordner aus und geben Sie unter \"Dateiname\" die Bezeichnung für ihre Exportdatei ein.\nBetätigen Sie anschließend mit der Schaltfläche \"Speichern\".",
			"Teilnehmer werden exportiert...",
			new FilterKriterien[]{FilterKriterien.Gruppierung, FilterKriterien.Selektion, FilterKriterien.Alter, FilterKriterien.Jahrgang, FilterKriterien.Geschlecht, FilterKriterien.Aktiv, FilterKriterien.Teilnehmer, FilterKriterien.Pruefung, FilterKriterien.PruefungJahr, FilterKriterien.LetztePruefung},
			TeilnehmerExportierenPanel.class),
	/**
	 * Uses the same ten criteria as TeilnehmerExportieren. It shares that action's progress text
	 * but has its own panel class.
	 */
	TeilnehmerPruefungenExportieren("Teilnehmer- u. Prüfungsdaten exportieren",
			"Hier können Sie zusätzlich zu den Teilnehmer-Daten auch die Prüfungsdaten exportieren.\nSie können mit der Datei z.B. die Urkunden als Seriendruck bedrucken.\nWählen Sie unten das Exportformat und betätigen Sie anschließend die Aktionsschaltfläche. Wählen Sie im folgenden Dialog den Ordner aus und geben Sie unter \"Dateiname\" die Bezeichnung für Ihre Exportdatei ein.\nBestätigen Sie zuletzt mit der Schaltfläche \"Speichern\".",
			"Teilnehmer werden exportiert...",
			new FilterKriterien[]{FilterKriterien.Gruppierung, FilterKriterien.Selektion, FilterKriterien.Alter, FilterKriterien.Jahrgang, FilterKriterien.Geschlecht, FilterKriterien.Aktiv, FilterKriterien.Teilnehmer, FilterKriterien.Pruefung, FilterKriterien.PruefungJahr, FilterKriterien.LetztePruefung},
			TeilnehmerPruefungenExportierenPanel.class),
	/**
	 * Uses nine criteria, without LetztePruefung. Its help text says a multi-user licence is
	 * needed; nothing in this enum checks for one.
	 */
	TeilnehmerPruefungenUebungenExportieren("Teilnehmer inkl. Prüfungen u. Übungen exportieren",
			"Markieren Sie rechts die Teilnehmer, die exportiert werden sollen, und betätigen Sie dann die Aktionsschaltfläche, um den Exportvorgang zu starten.\nWählen Sie im folgenden Dialog den Ordner aus und geben Sie unter \"Dateiname\" die Bezeichnung für ihre Exportdatei ein.\nBetätigen Sie anschließend mit der Schaltfläche \"Speichern\".\n\nAchtung! Sie benötigen eine Mehrfachlizenz, um diese Funktion des SVP zu nutzen.",
			"Teilnehmer werden exportiert...",
			new FilterKriterien[]{FilterKriterien.Gruppierung, FilterKriterien.Selektion, FilterKriterien.Alter, FilterKriterien.Jahrgang, FilterKriterien.Geschlecht, FilterKriterien.Aktiv, FilterKriterien.Teilnehmer, FilterKriterien.Pruefung, FilterKriterien.PruefungJahr},
			TeilnehmerPruefungenUebungenExportierenPanel.class),
	/**
	 * Passes an empty filter array. Importing works on a file, not on marked participants, so
	 * getFilterKriterien returns a zero-length array rather than null.
	 */
	TeilnehmerImportieren("Teilnehmer importieren",
			"Sie können hier die Teilnehmerdaten in verschiedenen Formaten importieren. Dabei sind gewisse Regeln zu beachten.\nÖffnen Sie mit der Funktionstaste \"F1\" die Hilfedatei und lesen Sie dort die Beschreibung durch.",
			"Teilnehmer werden importiert...",
			new FilterKriterien[]{},
			TeilnehmerImportierenPanel.class),
	/**
	 * Like TeilnehmerImportieren, it has no filter criteria and reuses the same progress text.
	 */
	TeilnehmerPruefungenUebungenImportieren("Teilnehmer inkl. Prüfungen u. Übungen importieren",
			"",
			"Teilnehmer werden importiert...",
			new FilterKriterien[]{},
			TeilnehmerPruefungenUebungenImportierenPanel.class),
	/**
	 * Has no filter criteria, because its help text describes deleting disciplines for all
	 * participants by year rather than for marked ones.
	 */
	DisziplinenLoeschen("Disziplinen löschen",
			"Hier können Sie die Disziplinen aller Teilnehmer jahrgangsweise löschen, falls es beim Anlegen im aktuellen Jahr Fehler gegeben hat.",
			"Disziplinen werden gelöscht...",
			new FilterKriterien[]{},
			DisziplinenLoeschenPanel.class),
	/**
	 * Lists six criteria in its own order, starting with Teilnehmer, and leaves out Aktiv.
	 * Whatever the filter view builds from this array sees that order.
	 */
	PruefungenEintragen("Prüfungen eintragen",
			"Über diese Funktion können Sie die Prüfungen für mehrere Teilnehmer gleichzeitig anlegen, z.B. für eine Teilnehmergruppe.",
			"Prüfungen werden eingetragen...",
			new FilterKriterien[]{FilterKriterien.Teilnehmer, FilterKriterien.Gruppierung, FilterKriterien.Geschlecht, FilterKriterien.Selektion, FilterKriterien.Alter, FilterKriterien.Jahrgang},
			PruefungenEintragenPanel.class),
	/**
	 * Offers only the Teilnehmer criterion.
	 */
	PruefungenLoeschen("Prüfungen löschen",
			"Hier können Sie die Prüfungen aller ausgewählten Teilnehmer jahrgangsweise löschen, falls es beim Anlegen im aktuellen Jahr Fehler gegeben hat.",
			"Prüfungen werden gelöscht...",
			new FilterKriterien[]{FilterKriterien.Teilnehmer},
			PruefungenLoeschenPanel.class),
	/**
	 * Uses the seven participant criteria without exam filters.
	 */
	NachweisSchwimmfertigkeitAnlegen("Nachweis der Schwimmfertigkeit anlegen",
			"Über diese Funktion können Sie eine große Menge an Nachweisen der Schwimmfertigkeit gleichzeitig eintragen. Wählen Sie dazu einfach den entsprechenden Nachweistyp aus der Liste und betätigen Sie anschließend die Schaltfläche \"Nachweise anlegen\".",
			"Nachweise werden erstellt...",
			new FilterKriterien[]{FilterKriterien.Gruppierung, FilterKriterien.Selektion, FilterKriterien.Alter, FilterKriterien.Jahrgang, FilterKriterien.Geschlecht, FilterKriterien.Aktiv, FilterKriterien.Teilnehmer},
			NachweisSchwimmfertigkeitAnlegenPanel.class);
	
	/**
	 * Name
	 */
	private String name;
	/**
	 * Beschreibung
	 */
	private String desc;
	/**
	 * String, der auf dem ProgressDialog erscheint
	 */
	private String progressString;
	/**
	 * Filterkriterien
	 */
	private FilterKriterien[] filter;
	/**
	 * Zugewiesene Panelklasse
	 */
	private Class panelClass;
	/**
	 * Panelinstanz
	 */
	private AktionsPanel pnl = null;
	
	/**
	 * Diese Methode initialisiert eine neue Aktion mit Name, Beschreibung, Filterkriterien
	 * und einer Panelklasse, welche die Aktion darstellt
	 * @param name Name der Aktion
	 * @param desc Beschreibung
	 * @param pdString String, der auf dem ProgressDialog erscheint
	 * @param filter Filterkriterien
	 * @param pnlClass AktionsPanel-Klasse
	 */
	private Aktionen(String name, String desc, String pdString, FilterKriterien[] filter, Class pnlClass) {
		// Enum constructors run once per constant when the class is initialised, so these fields
		// are in effect fixed after loading. The one exception is the lazily set pnl.
		this.name = name;
		this.desc = desc;
		this.progressString = pdString;
		// The array is stored by reference, and getFilterKriterien returns that same reference.
		// Writing into the returned array would change the criteria of this constant for every
		// later caller.
		this.filter = filter;
		// The raw Class must name an AktionsPanel subclass with a public constructor taking a
		// GlobaleBearbeitungView. getPanel looks up exactly that constructor and casts the result.
		this.panelClass = pnlClass;
	}
	
	/**
	 * Diese Methode liefert den Namen der Aktion zurück
	 * @return Name der Aktion
	 */
	public String getName() {
		// Returns the short title that toString also uses.
		return name;
	}
	
	/**
	 * Diese Methode liefert die Beschreibung der Aktion zurück
	 * @return Beschreibung
	 */
	public String getBeschreibung() {
		// Returns the help text shown to the user, which may contain newline characters.
		return desc;
	}
	
	/**
	 * Gibt den Progress-String zurück
	 * @return Progress-String
	 */
	public String getProgressString() {
		// Returns the caption for the ProgressDialog while aktionAusfuehren runs.
		return progressString;
	}
	
	/**
	 * Diese Methode liefert die Filterkriterien zurück
	 * @return Filterkriterien
	 */
	public FilterKriterien[] getFilterKriterien() {
		// Returns the stored array itself, not a copy.
		return filter;
	}
	
	/**
	 * Diese Methode liefert das Aktionspanel zurück
	 * @param view Aktiver GlobaleBearbeitungView
	 * @return Aktionspanelinstanz
	 */
	public AktionsPanel getPanel(GlobaleBearbeitungView view) {
		// A null view returns null without creating anything. Because pnl is never set on this
		// path, a later call with a real view can still build the panel.
		if(view==null) return null;
		// Once a panel exists, the view given in any later call is ignored and the first panel is
		// returned, because pnl belongs to the enum constant and lives as long as the class.
		if(pnl==null) {
			try {
				// getConstructor finds only public constructors. If the panel class lacks a public
				// (GlobaleBearbeitungView) constructor, or that constructor throws, the catch
				// block below runs.
				pnl = (AktionsPanel)panelClass.getConstructor(GlobaleBearbeitungView.class).newInstance(view);
			} catch(Exception ex) {
				// The view is passed as the dialog's parent JFrame, which compiles only because
				// GlobaleBearbeitungView is a JFrame. The error is logged by showErrorDialog
				// before the modal dialog opens.
				Fehlerverarbeitung.showErrorDialog(view, "SVP.GlobaleBearbeitung.Aktionen", "getPanel(GlobaleBearbeitungView view)", "Das Aktionspanel konnte nicht instanziiert werden.", ex);
			}
		}
		// After a failed instantiation this returns null, and the next call tries the reflection
		// again.
		return pnl;
	}
	/**
	 * Overriding toString means anything that renders the constant through toString, such as
	 * Swing's default list renderer, shows the readable name instead of the constant identifier.
	 */
	@Override
	public String toString() {
		return name;
	}
}
