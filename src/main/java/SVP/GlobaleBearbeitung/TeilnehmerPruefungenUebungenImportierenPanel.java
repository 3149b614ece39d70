/*
 * Merges a file produced by the program's export into the local Hibernate database, all inside one
 * transaction. The file is read as an XStream object stream in a fixed order: a version string, a
 * record count, then groups, families and examiners, then one wrapper per participant until the
 * end of the file. Maps from the file's record numbers to local entities link each participant's
 * groups, families, disciplines, badges, swimming proofs and exams to rows that already exist or
 * were created earlier. Conflicts are settled through duplicate dialogs, and skipped items are
 * collected in a protocol that can be shown as a PDF after the commit. Cancelling or a read error
 * rolls back every change.
 */
package SVP.GlobaleBearbeitung;

import SVP.Berichte.Berichte;
import SVP.Datenquelle.ADZwischenErgebnis;
import SVP.Datenquelle.AbsolvierteDisziplin;
import SVP.Datenquelle.AbzArt;
import SVP.Datenquelle.AbzArtManager;
import SVP.Datenquelle.Disziplin;
import SVP.Datenquelle.Disziplinengruppe;
import SVP.Datenquelle.DisziplinengruppenManager;
import SVP.Datenquelle.Familie;
import SVP.Datenquelle.Gruppe;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.NachweisSchwimmfertigkeit;
import SVP.Datenquelle.PruefArt;
import SVP.Datenquelle.PruefArtManager;
import SVP.Datenquelle.Pruefer;
import SVP.Datenquelle.Pruefung;
import SVP.Datenquelle.Teilnehmer;
import SVP.Datenquelle.TeilnehmerVerbandsabzeichen;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.DialogPrueferDuplikat;
import SVP.Helper.DialogTVADuplikat;
import SVP.Helper.DialogTeilnehmerDuplikat;
import SVP.Helper.ExportWrapperFamilien;
import SVP.Helper.ExportWrapperGruppen;
import SVP.Helper.ExportWrapperPruefer;
import SVP.Helper.ExportWrapperTeilnehmer;
import SVP.Helper.FilterKriterien;
import SVP.Helper.Formatter;
import SVP.Helper.ProgressDialog;
import SVP.Tools.Data;
import SVP.Tools.Lizenz;
import SVP.Tools.SportabzeichenLogik;
import SVP.Tools.StringFunktionen;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.StaxDriver;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Dieser Sonderfall des {@link AktionsPanel}s sorgt dafür, dass die Teilnehmer
 * inkl. Prüfungen und Übungen eingelesen werden können.
 */
public class TeilnehmerPruefungenUebungenImportierenPanel extends AktionsPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Referenz auf die übergeordnete {@link GlobaleBearbeitungView}
	 */
	private GlobaleBearbeitungView view;
	
	/**
	 * Erzeugt ein neues {@link TeilnehmerPruefungenUebungenImportierenPanel}.
	 * @param view Referenz auf die übergeordnete {@link GlobaleBearbeitungView}
	 */
	public TeilnehmerPruefungenUebungenImportierenPanel(GlobaleBearbeitungView view) {
		// The view is the parent component of every dialog and message this panel opens.
		this.view = view;
	}

	/**
	 * Needed because Hibernate's Query.list() returns raw lists, which are assigned to typed lists
	 * such as List<String> and List<Teilnehmer>.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void aktionAusfuehren(Object[] data, final ProgressDialog pd) {
		// Without the licence function the progress dialog is closed and nothing is read or
		// written.
		if (!Lizenz.hatFunktion("SVP.GLOBALEBEARBEITUNG.GESAMTIMPORT")) {
			Fehlerverarbeitung.showErrorMessage(view, "Sie benötigen eine Mehrfachlizenz, um die ausgewählte Aktion auszuführen.", "Funktion nicht verfügbar");
			pd.close();
			return;
		}
		
		// Datensicherung anbieten
		int ret = JOptionPane.showConfirmDialog(view, StringFunktionen.umbrechen("Achtung! Der Datenimport befindet sich derzeit noch in der Entwicklung. Da nicht ausgeschlossen werden kann, dass Fehler bei diesem Vorgang auftreten, sollten Sie unbedingt eine Datensicherung durchführen, bevor Sie fortfahren. Möchten Sie jetzt eine Datensicherung durchführen?", 65), "Achtung! Funktion ist noch in der Entwicklung.", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
		// YES asks for a backup file first. CANCEL ends the action. Any other result, such as NO
		// or closing the dialog (CLOSED_OPTION), goes on to the import without a backup. If the
		// save chooser itself is dismissed, the import also continues without a backup.
		if (ret == JOptionPane.YES_OPTION) {
			JFileChooser saveChooser = new JFileChooser();
			saveChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			ret = saveChooser.showSaveDialog(view);
			if (ret == JFileChooser.APPROVE_OPTION) {
				try {
					// A failed backup stops the whole action before the import file is opened, so
					// the database is left untouched.
					Data.sicherungDurchfuehren(view, saveChooser.getSelectedFile(), "Datensicherung wird erstellt...");
					Fehlerverarbeitung.showInformationMessage(view, "Alle Daten wurden erfolgreich gesichert.", "Daten gesichert");
				} catch (IOException e) {
					Fehlerverarbeitung.logError("Fehler beim Sichern der Daten", "SVP.GlobaleBearbeitung.TeilnehmerPruefungenUebungenImportieren", "aktionAusfuehren()", e);
					Fehlerverarbeitung.showErrorMessage(view, "Beim Sichern der Daten ist ein Fehler aufgetreten. Der Vorgang wird abgebrochen.", "Fehler beim Sichern der Daten");
					return;
				}
			}
		} else if (ret == JOptionPane.CANCEL_OPTION) {
			return;
		}
		
		// ret is reused here; only APPROVE_OPTION leads into the import, and any other result ends
		// the method without a message.
		JFileChooser fc = new JFileChooser();
		ret = fc.showOpenDialog(view);
		if (ret == JFileChooser.APPROVE_OPTION) {
			File importFile = fc.getSelectedFile();
			// Checked before any stream is opened, so a missing file never reaches the session or
			// the finally block below.
			if (!importFile.exists()) {
				Fehlerverarbeitung.showErrorMessage(view, "Die angegebene Import-Datei konnte nicht gelesen werden. Bitte stellen Sie sicher, dass Sie über ausreichend Rechte verfügen, um die Datei zu lesen", "Datei konnte nicht gelesen werden");
				return;
			}
			
			// Protokoll
			List<String[]> protokoll = new LinkedList<String[]>();
			
			// Hibernate-Session
			Session session = null;
			
			// XML-InputStream
			ObjectInputStream in = null;
			
			// Abbruch-Flags
			boolean canceled = false;
			boolean error    = false;
			
			// Every exit from this block, including the early returns, passes through the finally
			// block. That block commits or rolls back depending on the canceled and error flags,
			// then closes the session and the stream.
			try {
				// XML-Datei einlesen
				try {
					// The stream is decoded as ISO-8859-1 and wrapped by XStream with a StaX
					// driver. The objects that follow must be read in exactly the order the export
					// wrote them.
					BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(importFile), "ISO-8859-1"));
					XStream xstream = new XStream(new StaxDriver());
					try {
						in = xstream.createObjectInputStream(br);
					} finally {
						// If createObjectInputStream throws, in stays null and the reader is
						// closed here. Once in exists, the reader stays open for it, and in is
						// closed at the very end.
						if (in == null) {
							br.close();
						}
					}
				} catch (FileNotFoundException e) {
					// Returns while session is still null, so the finally block has nothing to
					// commit or roll back.
					Fehlerverarbeitung.showErrorMessage(view, "Die angegebene Import-Datei konnte nicht gelesen werden. Bitte stellen Sie sicher, dass Sie über ausreichend Rechte verfügen, um die Datei zu lesen", "Datei konnte nicht gelesen werden");
					return;
				}
				
				// Version prüfen
				String version = in.readUTF();
				// The version header must equal the running application's version string exactly.
				// Any difference aborts before a session is opened, so no data has been changed at
				// that point.
				if (version == null || !version.equals(Data.getAppVersion())) {
					Fehlerverarbeitung.showErrorMessage(view, "Die Programmversion mit der die Exportdatei erstellt wurde, weicht von der lokal installierten Version ab. Bitte nutzen Sie sowohl für den Export, als auch für den Import die gleiche Version des SVP.", "Falsche Version");
					return;
				}
				
				// Fortschrittsdialog vorbereiten
				pd.setMinimum(0);
				// The second header value is the progress maximum. Each group, family, examiner
				// and participant read below adds one step.
				pd.setMaximum(in.readInt());
				
				// Hibernate-Funktionalität vorbereiten
				session = HibernateUtil.getSessionFactory().openSession();
				// The whole import shares this single transaction. It is only committed or rolled
				// back in the finally block.
				session.beginTransaction();
				// These maps are keyed by the numbers the records carry in the file (GNr, FNr,
				// PNr), not by local keys. Participants and disciplines read later resolve their
				// references through them.
				HashMap<Integer, Gruppe>  gruppen  = new HashMap<Integer, Gruppe>();
				HashMap<Integer, Familie> familien = new HashMap<Integer, Familie>();
				HashMap<Integer, Pruefer> pruefer  = new HashMap<Integer, Pruefer>();
				// Collects every long-lived entity that is reused across participants. After each
				// participant the session is cleared, and these objects are reattached with
				// update() so they can be used again.
				LinkedList<Object> updateList = new LinkedList<Object>();
				
				/*
				 * Gruppen einlesen
				 */
				// Fortschrittsdialog aktualisieren
				pd.setText("Gruppen importieren...");
				
				// Gruppen einlesen und abspeichern
				Gruppe[] importGruppen = ((ExportWrapperGruppen) in.readObject()).gruppen;
				// Groups are matched by name only: an existing group with the same name is reused,
				// otherwise a new one is saved. Two file groups with the same name both map to one
				// local group. If the database holds two groups with that name, uniqueResult()
				// throws, and the RuntimeException handler rolls everything back.
				for (Gruppe importGruppe : importGruppen) {
					// Prüfen, ob die Gruppe noch nicht existiert
					Gruppe existierendeGruppe = (Gruppe) session.createQuery("FROM Gruppe WHERE GName=:name").setParameter("name", importGruppe.getGName()).uniqueResult();
					if (existierendeGruppe == null) {
						// Neue Gruppe + speichern
						existierendeGruppe = new Gruppe();
						existierendeGruppe.setGName(importGruppe.getGName());
						session.save(existierendeGruppe);
					}
					
					// Zur Liste hinzufügen
					gruppen.put(importGruppe.getGNr(), existierendeGruppe);
					updateList.add(existierendeGruppe);
					
					// Fortschrittsdialog erhöhen
					pd.addProgress(1);
				}
				
				/*
				 * Familien einlesen
				 */
				// Fortschrittsdialog aktualisieren
				pd.setText("Familien importieren...");
				
				// Familien einlesen und abspeichern
				Familie[] importFamilien = ((ExportWrapperFamilien) in.readObject()).familien;
				// Families are merged exactly like groups, matched by FName alone.
				for (Familie importFamilie : importFamilien) {
					// Prüfen, ob die Familie noch nicht existiert
					Familie existierendeFamilie = (Familie) session.createQuery("FROM Familie WHERE FName=:name").setParameter("name", importFamilie.getFName()).uniqueResult();
					if (existierendeFamilie == null) {
						// Neue Familie + speichern
						existierendeFamilie = new Familie();
						existierendeFamilie.setFName(importFamilie.getFName());
						session.save(existierendeFamilie);
					}
					
					// Zur Liste hinzufügen
					familien.put(importFamilie.getFNr(), existierendeFamilie);
					updateList.add(existierendeFamilie);
					
					// Fortschrittsdialog erhöhen
					pd.addProgress(1);
				}
				
				/*
				 * Prüfer einlesen
				 */
				// Fortschrittsdialog aktualisieren
				pd.setText("Prüfer importieren...");
				
				// Kürzel der existierenden Prüfer auslesen
				List<String> existierendeKuerzel = session.createQuery("SELECT PKuerzel FROM Pruefer").list();
				
				// Prüfer einlesen und abspeichern
				Pruefer[] importPruefer = ((ExportWrapperPruefer) in.readObject()).pruefer;
				// Examiners are matched by abbreviation (PKuerzel). An identical one, judged by
				// equalsPrecisely, is reused silently, and a missing one is created. A differing
				// one opens the duplicate dialog, which receives the list of abbreviations already
				// in use so it can check a new one.
				for (Pruefer importPrueferArray : importPruefer) {
					// Prüfen, ob der Prüfer noch nicht existiert
					Pruefer existierenderPruefer = (Pruefer) session.createQuery("FROM Pruefer WHERE PKuerzel=:kuerzel").setParameter("kuerzel", importPrueferArray.getPKuerzel()).uniqueResult();
					if (existierenderPruefer != null) {
						// Prüfen, ob sich die Prüfer unterscheiden
						if (!existierenderPruefer.equalsPrecisely(importPrueferArray)) {
							// Duplikat-Prüfer
							DialogPrueferDuplikat dpd = new DialogPrueferDuplikat(view, importPrueferArray, existierenderPruefer, existierendeKuerzel);
							dpd.setVisible(true);
							
							// Auswahl prüfen
							switch (dpd.getSelectedOption()) {
								// Both are kept: a copy of the imported examiner is saved under
								// the abbreviation entered in the dialog. That abbreviation is
								// added to the list so later dialogs see it as taken, and the
								// file's PNr then maps to this new examiner.
								case USE_BOTH:
									// Neuen Prüfer erstellen und das übergebene, neue Kürzel verwenden.
									existierenderPruefer = new Pruefer();
									existierenderPruefer.setPAktiv(importPrueferArray.isPAktiv());
									existierenderPruefer.setPKuerzel(dpd.getNewKuerzel());
									existierenderPruefer.setPName(importPrueferArray.getPName());
									existierenderPruefer.setPNummer(importPrueferArray.getPNummer());
									existierenderPruefer.setPUnterschrift(importPrueferArray.getPUnterschrift());
									
									// Speichern & Kürzel merken
									session.save(existierenderPruefer);
									existierendeKuerzel.add(dpd.getNewKuerzel());
									break;
								// The local examiner stays unchanged, and the file's PNr is mapped
								// to it, so imported disciplines and proofs refer to the existing
								// examiner.
								case USE_EXISTING:
									// Einfach nicht importieren
									break;
								// The imported values overwrite the persistent examiner, including
								// its abbreviation, and the file's PNr maps to it.
								case USE_IMPORTING:
									// Überschreiben
									existierenderPruefer.setPAktiv(importPrueferArray.isPAktiv());
									existierenderPruefer.setPKuerzel(importPrueferArray.getPKuerzel());
									existierenderPruefer.setPName(importPrueferArray.getPName());
									existierenderPruefer.setPNummer(importPrueferArray.getPNummer());
									existierenderPruefer.setPUnterschrift(importPrueferArray.getPUnterschrift());
									
									// Speichern
									session.update(existierenderPruefer);
									break;
								// Any other dialog result, such as closing it, counts as a
								// cancellation of the whole import.
								default:
									// Abgebrochen: Abbruch-Flag setzen und Schleife beenden
									canceled = true;
									break;
							}
						}
					} else {
						// Neuen Prüfer erstellen und speichern
						existierenderPruefer = new Pruefer();
						existierenderPruefer.setPAktiv(importPrueferArray.isPAktiv());
						existierenderPruefer.setPKuerzel(importPrueferArray.getPKuerzel());
						existierenderPruefer.setPName(importPrueferArray.getPName());
						existierenderPruefer.setPNummer(importPrueferArray.getPNummer());
						existierenderPruefer.setPUnterschrift(importPrueferArray.getPUnterschrift());
						
						// Speichern
						session.save(existierenderPruefer);
					}
					
					// Prüfen, ob der Vorgang abgebrochen werden soll
					if (canceled) {
						// Leaving the loop before the map entry is made; the check after the loop
						// then returns.
						break;
					}
					
					// Ggf. Abgenommene Disziplinen initialisieren
					existierenderPruefer.getAbgenommeneDisziplinen();
					
					// Zur Liste hinzufügen
					pruefer.put(importPrueferArray.getPNr(), existierenderPruefer);
					// The examiner goes into updateList because later disciplines add themselves
					// to its collection of supervised disciplines across several cleared sessions.
					updateList.add(existierenderPruefer);
					
					// Fortschrittsdialog erhöhen
					pd.addProgress(1);
				}
				
				// The return still runs the finally block, which sees canceled, rolls the
				// transaction back and reports the cancellation.
				if (canceled) {
					return;
				}
				
				/*
				 * Query Objekte vorbereiten
				 */
				Query teilnehmerQuery = session.createQuery("FROM Teilnehmer WHERE TName=:name AND TVorname=:vorname AND TGeschl=:geschl AND TGebDat=:gebdat");
				// Returns all completed disciplines of one participant in one year.
				Query adList = session.createQuery("FROM AbsolvierteDisziplin ad WHERE ad.teilnehmer=:t AND ad.jahr=:j");
				// Looks up a badge by participant, year and badge name; uniqueResult() below
				// expects at most one match.
				Query tvaQuery = session.createQuery("FROM TeilnehmerVerbandsabzeichen tva WHERE tva.teilnehmer=:t AND tva.jahr=:j AND tva.AName=:n");
				// Looks up a swimming proof by participant, test date and type.
				Query nwsfQuery = session.createQuery("FROM NachweisSchwimmfertigkeit nwsf WHERE nwsf.teilnehmer=:t AND nwsf.PruefDatum=:d AND nwsf.Typ=:typ");

				/*
				 * Vorkonditionierung der Prüfungen
				 */
				// Existierende Prüfungen abfragen und in HashMap merken
				HashMap<String, Pruefung> existierendePruefungenNachArt = new HashMap<String, Pruefung>();
				// existierendePruefungenNachArt is keyed "TNr/Jahr/PruefArtNr", for example
				// "12/2010/3", and finds the exam an imported one would clash with.
				// existierendePruefungenAlle is keyed "TNr/Jahr" and feeds the count check of
				// neighbouring years. If a participant has several such exams in one year, the
				// last one read wins.
				HashMap<String, Pruefung> existierendePruefungenAlle = new HashMap<String, Pruefung>();
				// The smallest and largest exam years bound the neighbour search. With no exams in
				// the database the bounds stay at MAX_VALUE and MIN_VALUE, so the search loops
				// below never run.
				int pruefungMinJahr = Integer.MAX_VALUE;
				int pruefungMaxJahr = Integer.MIN_VALUE;
				Iterator pruefungIterator = session.createQuery("FROM Pruefung").list().iterator();
				while (pruefungIterator.hasNext()) {
					Pruefung tmpPruefung = (Pruefung) pruefungIterator.next();
					if (tmpPruefung.getPruefJahr() < pruefungMinJahr) {
						pruefungMinJahr = tmpPruefung.getPruefJahr();
					}
					if (tmpPruefung.getPruefJahr() > pruefungMaxJahr) {
						pruefungMaxJahr = tmpPruefung.getPruefJahr();
					}
					existierendePruefungenNachArt.put(tmpPruefung.getTeilnehmer().getTNr()+"/"+tmpPruefung.getPruefJahr()+"/"+tmpPruefung.getPruefArt().getPruefArtNr(), tmpPruefung);
					// Exam types 4 to 6 are left out of the per-year map, so they never act as a
					// previous or following exam in the count check.
					if (tmpPruefung.getPruefArt().getPruefArtNr() < 4 || tmpPruefung.getPruefArt().getPruefArtNr() > 6) {
						existierendePruefungenAlle.put(tmpPruefung.getTeilnehmer().getTNr()+"/"+tmpPruefung.getPruefJahr(), tmpPruefung);
					}
					// Existing exams are reattached after each clear, because their objects stay
					// referenced by the maps above.
					updateList.add(tmpPruefung);
				}
				
				/*
				 * Vorkonditionierung der Teilnehmer-Verbandsabzeichen
				 */
				HashMap<String, TeilnehmerVerbandsabzeichen> existierendeAbzeichen = new HashMap<String, TeilnehmerVerbandsabzeichen>();
				Iterator abzeichenIterator = session.createQuery("FROM TeilnehmerVerbandsabzeichen").list().iterator();
				while (abzeichenIterator.hasNext()) {
					TeilnehmerVerbandsabzeichen tmpTVA = (TeilnehmerVerbandsabzeichen) abzeichenIterator.next();
					existierendeAbzeichen.put(tmpTVA.getTeilnehmer().getTNr()+"/"+tmpTVA.getJahr()+"/"+tmpTVA.getAName(), tmpTVA);
					// Existing badges are added to updateList so they are reattached after every
					// clear.
					updateList.add(tmpTVA);
				}
				
				/*
				 * Disziplinengruppeninformationen aktualisieren
				 */
				@SuppressWarnings("rawtypes")
				ArrayList[] ds = new ArrayList[4];
				// ds[i] holds the disciplines of discipline group i+1, groups 1 to 4. Imported
				// disciplines are resolved later through ds[DGNr-1]. The lists are also passed on
				// when empty disciplines are created for a new year.
				for (int i=0; i < ds.length; i++) {
					ds[i] = new ArrayList<Disziplin>();
					ds[i].addAll(DisziplinengruppenManager.get(session, i+1).getDisziplinen());
					updateList.addAll(ds[i]);
				}
				// dg[i] is discipline group i+1; new badges pick their group through dg[DGNr-1].
				Disziplinengruppe[] dg = new Disziplinengruppe[4];
				for (int i=0; i < dg.length; i++) {
					dg[i] = DisziplinengruppenManager.get(session, i+1);
					updateList.add(dg[i]);
				}
				// Exam types 1 to 7 are stored at index number-1 so imported exams can be pointed
				// to the local instance.
				PruefArt[] pruefArt = new PruefArt[7];
				for (int i=0; i < pruefArt.length; i++) {
					pruefArt[i] = PruefArtManager.getPruefArt(session, i+1);
					updateList.add(pruefArt[i]);
				}
				// The array is indexed by badge type number minus one, but only numbers 1 to 25,
				// 104 to 112 and 200 are loaded. All other slots stay null. Imported exams look up
				// abzArt[number-1], so they rely on the file using only these numbers.
				AbzArt[] abzArt = new AbzArt[200];
				for (int i=0; i < 25; i++) {
					abzArt[i] = AbzArtManager.getAbzArt(session, i+1);
					updateList.add(abzArt[i]);
				}
				for (int i=103; i < 112; i++) {
					abzArt[i] = AbzArtManager.getAbzArt(session, i+1);
					updateList.add(abzArt[i]);
				}
				// Number 200 lands in the last slot, index 199.
				abzArt[abzArt.length-1] = AbzArtManager.getAbzArt(session, 200L);
				updateList.add(abzArt[abzArt.length-1]);
				
				/*
				 * Teilnehmer einlesen
				 */
				// Hack um zu sehen, welche Teilnehmer existieren
				Set<String> existierendeTeilnehmerSchluessel = new HashSet<String>();
				// Every existing participant contributes a key of the form "name\nfirst
				// name\nshort birth date". The duplicate dialog receives this set to check new key
				// data. Gender is not part of the key, unlike in teilnehmerQuery.
				List<Teilnehmer> tmpTeilnehmerList = session.createQuery("FROM Teilnehmer").list();
				Iterator teilnehmerIterator = tmpTeilnehmerList.iterator();
				while (teilnehmerIterator.hasNext()) {
					Teilnehmer t = (Teilnehmer) teilnehmerIterator.next();
					existierendeTeilnehmerSchluessel.add(t.getTName()+"\n"+t.getTVorname()+"\n"+Formatter.formatShortDate(t.getTGebDat()));
				}
				
				// Teilnehmer lesen und speichern (EOFException beendet in diesem Fall den Importvorgang)
				DialogTeilnehmerDuplikat.Options lastSelectedTeilnehmerOption = null;
				// The last choice and custom options of the participant dialog are kept across
				// participants and preselected in the next dialog.
				boolean[] lastSelectedCustomOptions = null;
				// Each pass reads one participant wrapper. An EOFException from readObject() ends
				// the loop normally. A cancel in any dialog or in the progress dialog leaves it by
				// break with canceled set.
				while (true) {
					try {
						// Teilnehmer einlesen
						ExportWrapperTeilnehmer wrapper = (ExportWrapperTeilnehmer) in.readObject();
						
						// The wrapper carries the participant with its collections and a separate
						// list of swimming proofs. That list may be null, which is checked before
						// it is used.
						Teilnehmer importTeilnehmer = wrapper.teilnehmer;
						LinkedList<NachweisSchwimmfertigkeit> importNachweise = wrapper.nachweise;
						
						// Fortschritt aktualisieren
						pd.setText("Teilnehmer "+importTeilnehmer.getTVorname()+" "+importTeilnehmer.getTName()+" importieren...");
						
						// Absolvierte Disziplinen vorbereiten
						HashMap<AbsolvierteDisziplin, AbsolvierteDisziplin> absolvierteDisziplinen = new HashMap<AbsolvierteDisziplin, AbsolvierteDisziplin>();
						
						// Prüfen ob der Teilnehmer bereits existiert
						Teilnehmer existierenderTeilnehmer;
						// The query needs all four values to match; a participant that differs
						// only in gender is treated as new.
						teilnehmerQuery.setParameter("name", importTeilnehmer.getTName());
						teilnehmerQuery.setParameter("vorname", importTeilnehmer.getTVorname());
						teilnehmerQuery.setParameter("geschl", importTeilnehmer.getTGeschl());
						teilnehmerQuery.setParameter("gebdat", importTeilnehmer.getTGebDat());
						existierenderTeilnehmer = (Teilnehmer) teilnehmerQuery.uniqueResult();
						if (existierenderTeilnehmer != null) {
							// Teilnehmer prüfen und evtl. neuen Teilnehmer speichern
							if (!existierenderTeilnehmer.equalsPrecisely(importTeilnehmer)) {
								// Duplikat-Teilnehmer
								DialogTeilnehmerDuplikat dtd = new DialogTeilnehmerDuplikat(view, importTeilnehmer, existierenderTeilnehmer, existierendeTeilnehmerSchluessel);
								// The previous answer is preselected, so the user can confirm the
								// same choice for a run of duplicates.
								dtd.setSelectedOption(lastSelectedTeilnehmerOption);
								dtd.setCustomOptions(lastSelectedCustomOptions);
								dtd.setVisible(true);
							
								lastSelectedTeilnehmerOption = dtd.getSelectedOption();
								lastSelectedCustomOptions = dtd.getCustomOptions();
								
								// Auswahl prüfen
								switch (dtd.getSelectedOption()) {
									// Both are kept: a new participant is saved with the name,
									// first name and birth date entered in the dialog and every
									// other field from the file. Its key is added to the set so
									// later dialogs treat it as taken.
									case USE_BOTH:
										// Neuen Teilnehmer mit neuen Schlüsseldaten erstellen
										existierenderTeilnehmer = new Teilnehmer();
										existierenderTeilnehmer.setTAktiv(importTeilnehmer.isTAktiv());
										existierenderTeilnehmer.setTBehinderungsKlasse(importTeilnehmer.getTBehinderungsKlasse());
										existierenderTeilnehmer.setTGradDerBehinderung(importTeilnehmer.getTGradDerBehinderung());
										existierenderTeilnehmer.setTEmail(importTeilnehmer.getTEmail());
										existierenderTeilnehmer.setTGebDat(dtd.getGebDat());
										existierenderTeilnehmer.setTGeschl(importTeilnehmer.getTGeschl());
										existierenderTeilnehmer.setTMemo(importTeilnehmer.getTMemo());
										existierenderTeilnehmer.setTMitgliedsNr(importTeilnehmer.getTMitgliedsNr());
										existierenderTeilnehmer.setTName(dtd.getName());
										existierenderTeilnehmer.setTOrt(importTeilnehmer.getTOrt());
										existierenderTeilnehmer.setTPlz(importTeilnehmer.getTPlz());
										existierenderTeilnehmer.setTSelektion(importTeilnehmer.getTSelektion());
										existierenderTeilnehmer.setTStrasse(importTeilnehmer.getTStrasse());
										existierenderTeilnehmer.setTTel(importTeilnehmer.getTTel());
										existierenderTeilnehmer.setTVorname(dtd.getVorname());
										
										// Speichern
										session.save(existierenderTeilnehmer);
										existierendeTeilnehmerSchluessel.add(dtd.getName()+"\n"+dtd.getVorname()+"\n"+Formatter.formatShortDate(dtd.getGebDat()));
										
										protokoll.add(new String[] {"Teilnehmer: "+existierenderTeilnehmer.getTVorname()+" "+existierenderTeilnehmer.getTName()+", "+Formatter.formatShortDate(existierenderTeilnehmer.getTGebDat()), "Benutzerwahl - Import", "Der Teilnehmer wurde mit neuen Schlüsseldaten importiert."});
										break;
									// Only the non-key fields chosen in the dialog are written
									// onto the existing participant; name, first name and birth
									// date stay as they are.
									case USE_CUSTOM:
										// Benutzerdefiniert auswählen
										existierenderTeilnehmer.setTAktiv(dtd.isAktiv());
										existierenderTeilnehmer.setTBehinderungsKlasse(dtd.getBehinderungsKlasse());
										existierenderTeilnehmer.setTGradDerBehinderung(dtd.getGradDerBehinderung());
										existierenderTeilnehmer.setTEmail(dtd.getEMail());
										existierenderTeilnehmer.setTGeschl(dtd.getGeschlecht());
										existierenderTeilnehmer.setTMemo(dtd.getNotizen());
										existierenderTeilnehmer.setTMitgliedsNr(dtd.getMitgliedsNr());
										existierenderTeilnehmer.setTOrt(dtd.getOrt());
										existierenderTeilnehmer.setTPlz(dtd.getPostleitzahl());
										existierenderTeilnehmer.setTSelektion(dtd.getSelektion());
										existierenderTeilnehmer.setTStrasse(dtd.getStrasse());
										existierenderTeilnehmer.setTTel(dtd.getTelefon());
										
										// Speichern
										session.update(existierenderTeilnehmer);
										
										protokoll.add(new String[] {"Teilnehmer: "+existierenderTeilnehmer.getTVorname()+" "+existierenderTeilnehmer.getTName()+", "+Formatter.formatShortDate(existierenderTeilnehmer.getTGebDat()), "Benutzerwahl - Teilimport", "Es wurden teilweise Metadaten importiert."});
										break;
									// The stored data is kept, but this branch only concerns the
									// participant's own fields. Groups, families, disciplines,
									// badges and exams from the file are still merged into the
									// existing participant below.
									case USE_EXISTING:
										// Einfach nicht importieren
										protokoll.add(new String[] {"Teilnehmer: "+existierenderTeilnehmer.getTVorname()+" "+existierenderTeilnehmer.getTName()+", "+Formatter.formatShortDate(existierenderTeilnehmer.getTGebDat()), "Benutzerwahl - Bestandsdaten", "Es wurden keine Metadaten importiert, da die existierenden Metadaten verwendet werden."});
										break;
									// Every non-key field is overwritten from the file, while
									// name, first name and birth date keep their matched values.
									case USE_IMPORTING:
										// Überschreiben
										existierenderTeilnehmer.setTAktiv(importTeilnehmer.isTAktiv());
										existierenderTeilnehmer.setTBehinderungsKlasse(importTeilnehmer.getTBehinderungsKlasse());
										existierenderTeilnehmer.setTGradDerBehinderung(importTeilnehmer.getTGradDerBehinderung());
										existierenderTeilnehmer.setTEmail(importTeilnehmer.getTEmail());
										existierenderTeilnehmer.setTGeschl(importTeilnehmer.getTGeschl());
										existierenderTeilnehmer.setTMemo(importTeilnehmer.getTMemo());
										existierenderTeilnehmer.setTMitgliedsNr(importTeilnehmer.getTMitgliedsNr());
										existierenderTeilnehmer.setTOrt(importTeilnehmer.getTOrt());
										existierenderTeilnehmer.setTPlz(importTeilnehmer.getTPlz());
										existierenderTeilnehmer.setTSelektion(importTeilnehmer.getTSelektion());
										existierenderTeilnehmer.setTStrasse(importTeilnehmer.getTStrasse());
										existierenderTeilnehmer.setTTel(importTeilnehmer.getTTel());
										
										// Speichern
										session.update(existierenderTeilnehmer);
										
										protokoll.add(new String[] {"Teilnehmer: "+existierenderTeilnehmer.getTVorname()+" "+existierenderTeilnehmer.getTName()+", "+Formatter.formatShortDate(existierenderTeilnehmer.getTGebDat()), "Benutzerwahl - Import", "Die existierenden Metadaten wurden überschrieben."});
										break;
									// Any other dialog result cancels the whole import.
									default:
										// Abgebrochen: Abbruch-Flag setzen und Schleife beenden
										canceled = true;
										break;
								}
							} else {
								// Teilnehmer wurde bereits erfolgreich gefunden
								protokoll.add(new String[] {"Teilnehmer: "+existierenderTeilnehmer.getTVorname()+" "+existierenderTeilnehmer.getTName()+", "+Formatter.formatShortDate(existierenderTeilnehmer.getTGebDat()), "Keine Änderung", "Es gibt keine zu importierenden Metadaten."});
							}
						} else {
							// Neuen Teilnehmer erstellen und speichern
							existierenderTeilnehmer = new Teilnehmer();
							// No participant has these four key values yet, so a copy of the
							// file's participant is created; its child records are merged below.
							existierenderTeilnehmer.setTAktiv(importTeilnehmer.isTAktiv());
							existierenderTeilnehmer.setTBehinderungsKlasse(importTeilnehmer.getTBehinderungsKlasse());
							existierenderTeilnehmer.setTGradDerBehinderung(importTeilnehmer.getTGradDerBehinderung());
							existierenderTeilnehmer.setTEmail(importTeilnehmer.getTEmail());
							existierenderTeilnehmer.setTGebDat(importTeilnehmer.getTGebDat());
							existierenderTeilnehmer.setTGeschl(importTeilnehmer.getTGeschl());
							existierenderTeilnehmer.setTMemo(importTeilnehmer.getTMemo());
							existierenderTeilnehmer.setTMitgliedsNr(importTeilnehmer.getTMitgliedsNr());
							existierenderTeilnehmer.setTName(importTeilnehmer.getTName());
							existierenderTeilnehmer.setTOrt(importTeilnehmer.getTOrt());
							existierenderTeilnehmer.setTPlz(importTeilnehmer.getTPlz());
							existierenderTeilnehmer.setTSelektion(importTeilnehmer.getTSelektion());
							existierenderTeilnehmer.setTStrasse(importTeilnehmer.getTStrasse());
							existierenderTeilnehmer.setTTel(importTeilnehmer.getTTel());
							existierenderTeilnehmer.setTVorname(importTeilnehmer.getTVorname());
							
							// Speichern
							session.save(existierenderTeilnehmer);
							
							protokoll.add(new String[] {"Teilnehmer: "+existierenderTeilnehmer.getTVorname()+" "+existierenderTeilnehmer.getTName()+", "+Formatter.formatShortDate(existierenderTeilnehmer.getTGebDat()), "Import", "Der Teilnehmer wurde importiert, da noch keine entsprechenden Schlüsseldaten existieren."});
						}
						
						// Prüfen, ob der Vorgang abgebrochen werden soll
						if (canceled) {
							// Leaves the read loop, so the finally block rolls back everything
							// imported so far.
							break;
						}
						
						// Gruppen
						Iterator gruppenIterator = importTeilnehmer.getGruppen().iterator();
						// Each file group is replaced by its local entity through the gruppen map.
						// Both sides of the many-to-many link are set, and only when the link is
						// missing, so a repeated import adds nothing twice.
						while (gruppenIterator.hasNext()) {
							Gruppe importGruppe = (Gruppe) gruppenIterator.next();
							if (!existierenderTeilnehmer.getGruppen().contains(gruppen.get(importGruppe.getGNr()))) {
								// Teilnehmer und Gruppe verknüpfen
								existierenderTeilnehmer.getGruppen().add(gruppen.get(importGruppe.getGNr()));
								gruppen.get(importGruppe.getGNr()).getTeilnehmer().add(existierenderTeilnehmer);
							}
						}
						
						// Familien
						Iterator familienIterator = importTeilnehmer.getFamilien().iterator();
						// Families are linked the same way through the familien map.
						while (familienIterator.hasNext()) {
							Familie importFamilie = (Familie) familienIterator.next();
							if (!existierenderTeilnehmer.getFamilien().contains(familien.get(importFamilie.getFNr()))) {
								// Teilnehmer und Familie verknüpfen
								existierenderTeilnehmer.getFamilien().add(familien.get(importFamilie.getFNr()));
								familien.get(importFamilie.getFNr()).getTeilnehmer().add(existierenderTeilnehmer);
							}
						}
						
						// NWSF
						HashMap<NachweisSchwimmfertigkeit, NachweisSchwimmfertigkeit> nachweise = new HashMap<NachweisSchwimmfertigkeit, NachweisSchwimmfertigkeit>();
						
						// Disziplinen sortieren
						HashMap<Integer, LinkedList<AbsolvierteDisziplin>> disziplinenNachJahr = new HashMap<Integer, LinkedList<AbsolvierteDisziplin>>();
						// The file's disciplines are grouped by year, because existing disciplines
						// are loaded and matched one year at a time.
						Iterator disziplinIterator = importTeilnehmer.getAbsolvierteDisziplinen().iterator();
						while (disziplinIterator.hasNext()) {
							AbsolvierteDisziplin ad = (AbsolvierteDisziplin) disziplinIterator.next();
							LinkedList<AbsolvierteDisziplin> tmpList = disziplinenNachJahr.get(ad.getJahr());
							if (tmpList == null) {
								tmpList = new LinkedList<AbsolvierteDisziplin>();
								disziplinenNachJahr.put(ad.getJahr(), tmpList);
							}
							tmpList.add(ad);
						}
						
						// Disziplinen
						Set<Integer> aktualisierungsJahre = new HashSet<Integer>();
						// The participant parameter is bound once per participant; only the year
						// changes inside the loop.
						adList.setParameter("t", existierenderTeilnehmer);
						Iterator jahrIterator = disziplinenNachJahr.keySet().iterator();
						while (jahrIterator.hasNext()) {
							int jahr = (Integer) jahrIterator.next();
							
							// Query Parameter setzen und absolvierte Disziplinen suchen
							adList.setParameter("j", jahr);
							@SuppressWarnings("rawtypes")
							List tmpList = adList.list();
							// A year without any disciplines for this participant is first filled
							// with empty records through disziplinenErstellen, then queried again.
							// This way every imported discipline normally finds a record to merge
							// into.
							if (tmpList.isEmpty()) {
								// Wenn es noch keine Disziplinen gibt, erstellen wir leere
								existierenderTeilnehmer.disziplinenErstellen(session, ds, jahr);
								tmpList = adList.list();
							}

							// Disziplinen merken
							HashMap<Integer, AbsolvierteDisziplin> existierendeDisziplinen = new HashMap<Integer, AbsolvierteDisziplin>();
							Iterator adListIterator = tmpList.iterator();
							while (adListIterator.hasNext()) {
								AbsolvierteDisziplin ad = (AbsolvierteDisziplin) adListIterator.next();
								// Existing disciplines of the year are indexed by discipline
								// number, so one record per discipline and year is expected.
								existierendeDisziplinen.put(ad.getDisziplin().getDNr(), ad);
							}
							
							// Importierte Absolvierte Disziplinen durchgehen
							Iterator jahresDisziplinIterator = disziplinenNachJahr.get(jahr).iterator();
							while (jahresDisziplinIterator.hasNext()) {
								AbsolvierteDisziplin importAD = (AbsolvierteDisziplin) jahresDisziplinIterator.next();
								
								// Über die Disziplinen vom Teilnehmer iterieren und die Ergebnisse überschreiben
								AbsolvierteDisziplin existierendeDisziplin = existierendeDisziplinen.get(importAD.getDisziplin().getDNr());
								// Merge rule per discipline: if a record exists and
								// SportabzeichenLogik.compare returns 0 or less, the file's value
								// is ignored. If compare is positive and the record already
								// belongs to an exam, it is overwritten only while that exam is
								// neither booked nor exported, otherwise the skip is logged. With
								// no record, or a positive compare and no exam, the else branch
								// below writes the file's values.
								if (existierendeDisziplin != null && (SportabzeichenLogik.compare(existierendeDisziplin, importAD) <= 0 || existierendeDisziplin.getPruefung() != null)) {
									if (SportabzeichenLogik.compare(existierendeDisziplin, importAD) <= 0) {
										// Ignored disciplines are not entered in
										// absolvierteDisziplinen, so an imported exam will not
										// link them.
										continue;
									} else {
										// A booked or exported exam freezes its disciplines; an
										// open one may still receive the new result.
										if (!existierendeDisziplin.getPruefung().getPGebucht() && !existierendeDisziplin.getPruefung().isExportiert()) {
											// Disziplin kann aktualisiert werden
											existierendeDisziplin.setADDatum(importAD.getADDatum());
											existierendeDisziplin.setADErgebnis(importAD.getADErgebnis());
								    		existierendeDisziplin.setADGeschafft(importAD.isADGeschafft());
								    		existierendeDisziplin.setADOrt(importAD.getADOrt());
								    		existierendeDisziplin.setADPunkte(importAD.getADPunkte());
								    		existierendeDisziplin.setADZusatz(importAD.getADZusatz());
								    		existierendeDisziplin.setJahr(importAD.getJahr());
								    		existierendeDisziplin.setSollwert1(importAD.getSollwert1());
								    		existierendeDisziplin.setSollwert2(importAD.getSollwert2());
								    		existierendeDisziplin.setSollwert3(importAD.getSollwert3());
								    		// Assigned again and added to the participant's
								    		// collection, so the record stays attached even when
								    		// it was created for this participant in a previous
								    		// step.
								    		existierendeDisziplin.setTeilnehmer(existierenderTeilnehmer);
								    		existierenderTeilnehmer.getAbsolvierteDisziplinen().add(existierendeDisziplin);
								    		
								    		// The examiner is looked up by the PNr from the file
								    		// through the pruefer map built from the examiner
								    		// section.
								    		if (importAD.getPruefer() != null) {
								    			existierendeDisziplin.setPruefer(pruefer.get(importAD.getPruefer().getPNr()));
								    			pruefer.get(importAD.getPruefer().getPNr()).getAbgenommeneDisziplinen().add(existierendeDisziplin);
								    		}
								    		
								    		// The discipline is resolved to the instance loaded at
								    		// the start: its list is chosen by group number minus
								    		// one, and indexOf finds it through Disziplin.equals.
								    		ArrayList<Disziplin> disziplinen = ds[importAD.getDisziplin().getDisziplinengruppe().getDGNr()-1];
								    		Disziplin disziplin = disziplinen.get(disziplinen.indexOf(importAD.getDisziplin()));
								    		existierendeDisziplin.setDisziplin(disziplin);
								    		disziplin.getAbsolvierteDisziplinen().add(existierendeDisziplin);
								    		session.save(existierendeDisziplin);
								    		
								    		// NWSF
								    		if (existierendeDisziplin.getDisziplin().isDSchwimm() && existierendeDisziplin.getADErgebnis() != null) {
								    			NachweisSchwimmfertigkeit nwsf = existierendeDisziplin.getNachweisSchwimmfertigkeit();
								    			boolean save = false;
								    			if (nwsf == null) {
								    				nwsf = new NachweisSchwimmfertigkeit();
								    				save = true;
								    			} else {
									    			session.update(nwsf);
								    			}
								    			nwsf.setTyp(existierendeDisziplin.toString());
								    			nwsf.setTeilnehmer(existierendeDisziplin.getTeilnehmer());
								    			nwsf.setAbsolvierteDisziplin(existierendeDisziplin);
								    			existierendeDisziplin.setNachweisSchwimmfertigkeit(nwsf);
								    			nwsf.setEinreichDatum(existierendeDisziplin.getADDatum());
								    			nwsf.setPruefDatum(existierendeDisziplin.getADDatum());
								    			nwsf.setPruefer(existierendeDisziplin.getPruefer());
								    			if (save) {
									    			session.save(nwsf);
								    			}
								    			
								    			// Im Dictionary hinterlegen
								    			nachweise.put(importAD.getNachweisSchwimmfertigkeit(), nwsf);
								    		}

								    		// Zwischenergebnisse durchgehen
								    		ADZwischenErgebnis[] existierendeZwischenErgebnisse = new ADZwischenErgebnis[existierendeDisziplin.getZwischenErgebnisse().size()];
								    		Iterator zwischenErgebnisIterator = existierendeDisziplin.getZwischenErgebnisse().iterator();
								    		while (zwischenErgebnisIterator.hasNext()) {
								    			ADZwischenErgebnis existierendesADZE = (ADZwischenErgebnis) zwischenErgebnisIterator.next();
								    			existierendeZwischenErgebnisse[existierendesADZE.getReihenfolge()] = existierendesADZE;
								    		}
								    		Iterator importZwischenIterator = importAD.getZwischenErgebnisse().iterator();
								    		while (importZwischenIterator.hasNext()) {
								    			ADZwischenErgebnis importADZE = (ADZwischenErgebnis) importZwischenIterator.next();
								    			ADZwischenErgebnis adze = null;
								    			boolean save = false;
								    			// Orders at or beyond the array length skip the
								    			// lookup, and a new intermediate result is created
								    			// for them.
								    			if (importADZE.getReihenfolge() < existierendeZwischenErgebnisse.length) {
								    				adze = existierendeZwischenErgebnisse[importADZE.getReihenfolge()];
								    			}
								    			if (adze == null) {
								    				adze = new ADZwischenErgebnis();
								    				save = true;
								    			} else {
									    			session.update(adze);
								    			}
								    			adze.setAbsolvierteDisziplin(existierendeDisziplin);
								    			existierendeDisziplin.getZwischenErgebnisse().add(adze);
								    			adze.setReihenfolge(importADZE.getReihenfolge());
								    			adze.setZwErgebnis(importADZE.getZwErgebnis());
								    			adze.setZwErgebnis2(importADZE.getZwErgebnis2());
								    			if (save) {
									    			session.save(adze);
								    			}
								    			// Each intermediate result is removed from the
								    			// session right after its save or update call.
								    			session.evict(adze);
								    		}
								    		
								    		// Merken, dass das Jahr aktualisiert werden muss
								    		aktualisierungsJahre.add(importAD.getJahr());
								    		
								    		// Merken
								    		absolvierteDisziplinen.put(importAD, existierendeDisziplin);
										} else {
											// Zur Statistik hinzufügen, dass die Prüfung nicht importiert werden konnte
											protokoll.add(new String[] {"", "Disziplin übersprungen", "Die Disziplin "+importAD.getDisziplin().getDName()+" aus dem Jahr "+importAD.getJahr()+" konnte nicht importiert werden, da die existierende Disziplin bereits in einer verbuchten oder exportierten Prüfung gewertet wurde."});
										}
									}
								} else {
									// A new discipline record is only created when none exists for
									// this discipline number. Otherwise the file's values are
									// written onto the persistent record, which the flush at the
									// end of the participant picks up.
									boolean saveAD = false;
									if (existierendeDisziplin == null) {
										existierendeDisziplin = new AbsolvierteDisziplin();
										saveAD = true;
									}
									
									// Ergebnisse speichern
					    			existierendeDisziplin.setADDatum(importAD.getADDatum());
					    			existierendeDisziplin.setADErgebnis(importAD.getADErgebnis());
						    		existierendeDisziplin.setADGeschafft(importAD.isADGeschafft());
						    		existierendeDisziplin.setADOrt(importAD.getADOrt());
						    		existierendeDisziplin.setADPunkte(importAD.getADPunkte());
						    		existierendeDisziplin.setADZusatz(importAD.getADZusatz());
						    		existierendeDisziplin.setJahr(importAD.getJahr());
						    		existierendeDisziplin.setSollwert1(importAD.getSollwert1());
						    		existierendeDisziplin.setSollwert2(importAD.getSollwert2());
						    		existierendeDisziplin.setSollwert3(importAD.getSollwert3());
						    		existierendeDisziplin.setTeilnehmer(existierenderTeilnehmer);
						    		existierenderTeilnehmer.getAbsolvierteDisziplinen().add(existierendeDisziplin);
						    		
						    		if (importAD.getPruefer() != null) {
						    			existierendeDisziplin.setPruefer(pruefer.get(importAD.getPruefer().getPNr()));
						    			pruefer.get(importAD.getPruefer().getPNr()).getAbgenommeneDisziplinen().add(existierendeDisziplin);
						    		}
						    		
						    		// Same lookup as in the branch above: the local discipline
						    		// instance is found through its group's list.
						    		ArrayList<Disziplin> disziplinen = ds[importAD.getDisziplin().getDisziplinengruppe().getDGNr()-1];
						    		Disziplin disziplin = disziplinen.get(disziplinen.indexOf(importAD.getDisziplin()));
						    		existierendeDisziplin.setDisziplin(disziplin);
						    		disziplin.getAbsolvierteDisziplinen().add(existierendeDisziplin);

						    		// Only new records need save(); changes to a loaded record are
						    		// written by the flush at the end of the participant.
						    		if (saveAD) {
							    		session.save(existierendeDisziplin);
						    		}
						    		
									// NWSF
									if (existierendeDisziplin.getDisziplin().isDSchwimm() && existierendeDisziplin.getADErgebnis() != null) {
										NachweisSchwimmfertigkeit nwsf = existierendeDisziplin.getNachweisSchwimmfertigkeit();
										boolean save = false;
						    			if (nwsf == null) {
						    				nwsf = new NachweisSchwimmfertigkeit();
						    				save = true;
						    			} else {
							    			session.update(nwsf);
						    			}
										nwsf.setTyp(existierendeDisziplin.toString());
										nwsf.setTeilnehmer(existierendeDisziplin.getTeilnehmer());
										nwsf.setAbsolvierteDisziplin(existierendeDisziplin);
										existierendeDisziplin.setNachweisSchwimmfertigkeit(nwsf);
										nwsf.setEinreichDatum(existierendeDisziplin.getADDatum());
										nwsf.setPruefDatum(existierendeDisziplin.getADDatum());
										nwsf.setPruefer(existierendeDisziplin.getPruefer());
						    			if (save) {
											session.save(nwsf);
						    			}
										
										// Im Dictionary hinterlegen
					    				nachweise.put(importAD.getNachweisSchwimmfertigkeit(), nwsf);
									}
						    		
						    		// Merken
					    			absolvierteDisziplinen.put(importAD, existierendeDisziplin);
					    			
						    		// Zwischenergebnisse durchgehen
						    		ADZwischenErgebnis[] existierendeZwischenErgebnisse = new ADZwischenErgebnis[existierendeDisziplin.getZwischenErgebnisse().size()];
						    		Iterator zwischenErgebnisIterator = existierendeDisziplin.getZwischenErgebnisse().iterator();
						    		while (zwischenErgebnisIterator.hasNext()) {
						    			ADZwischenErgebnis existierendesADZE = (ADZwischenErgebnis) zwischenErgebnisIterator.next();
						    			existierendeZwischenErgebnisse[existierendesADZE.getReihenfolge()] = existierendesADZE;
						    		}
						    		Iterator importZwischenIterator = importAD.getZwischenErgebnisse().iterator();
						    		while (importZwischenIterator.hasNext()) {
						    			ADZwischenErgebnis importADZE = (ADZwischenErgebnis) importZwischenIterator.next();
						    			ADZwischenErgebnis adze = null;
						    			boolean save = false;
						    			if (importADZE.getReihenfolge() < existierendeZwischenErgebnisse.length) {
						    				adze = existierendeZwischenErgebnisse[importADZE.getReihenfolge()];
						    			}
						    			if (adze == null) {
						    				adze = new ADZwischenErgebnis();
						    				save = true;
						    			} else {
							    			session.update(adze);
						    			}
						    			adze.setAbsolvierteDisziplin(existierendeDisziplin);
						    			existierendeDisziplin.getZwischenErgebnisse().add(adze);
						    			adze.setReihenfolge(importADZE.getReihenfolge());
						    			adze.setZwErgebnis(importADZE.getZwErgebnis());
						    			adze.setZwErgebnis2(importADZE.getZwErgebnis2());
						    			if (save) {
							    			session.save(adze);
						    			}
						    			session.evict(adze);
						    		}
								}
							}
						}
						
						// Verbandsabzeichen durchgehen
						HashMap<TeilnehmerVerbandsabzeichen, TeilnehmerVerbandsabzeichen> abzeichen = new HashMap<TeilnehmerVerbandsabzeichen, TeilnehmerVerbandsabzeichen>();
						// Unlike the participant choice, the remembered badge choice starts again
						// as null for every participant.
						DialogTVADuplikat.Options lastSelectedTVAOption = null;
						// Only year and badge name change per badge; the participant stays bound
						// for the whole loop.
						tvaQuery.setParameter("t", existierenderTeilnehmer);
						Iterator verbandsabzeichenIterator = importTeilnehmer.getVerbandsabzeichen().iterator();
						while (verbandsabzeichenIterator.hasNext()) {
							TeilnehmerVerbandsabzeichen importTVA = (TeilnehmerVerbandsabzeichen) verbandsabzeichenIterator.next();
							tvaQuery.setParameter("j", importTVA.getJahr());
							tvaQuery.setParameter("n", importTVA.getAName());
							TeilnehmerVerbandsabzeichen existierendesAbzeichen = (TeilnehmerVerbandsabzeichen) tvaQuery.uniqueResult();
							// A badge that already belongs to an exam is never changed. The skip
							// is logged and the badge is not mapped, so the imported exam will not
							// link it.
							if (existierendesAbzeichen != null) {
								// Prüfen, ob der Eintrag bedenkenslos überschrieben werden kann
								if (existierendesAbzeichen.getPruefung() != null) {
									// Der vorhandene Eintrag wurde bereits als Prüfung gewertet
									protokoll.add(new String[] {"", "Abzeichen übersprungen", "Das Abzeichen '"+importTVA.getAName()+"' aus dem Jahr "+importTVA.getJahr()+" wurde übersprungen, da das existierende Abzeichen "+"bereits in einer Prüfung gewertet wird."});
									continue;
								}
								
								// Vorhandenen Eintrag aktualisieren
								if (!existierendesAbzeichen.equalsPrecisely(importTVA)) {
									// Duplikat-Verbandsabzeichen
									DialogTVADuplikat dtd = new DialogTVADuplikat(existierendesAbzeichen, importTVA);
									dtd.setSelectedOption(lastSelectedTVAOption);
									dtd.setVisible(true);
									
									lastSelectedTVAOption = dtd.getSelectedOption();
									
									// Auswahl prüfen
									switch (dtd.getSelectedOption()) {
										// The existing badge stays unchanged and is not mapped, so
										// an imported exam will not link it.
										case USE_EXISTING:
											// Einfach nicht importieren
											protokoll.add(new String[] {"", "Benutzerwahl - Bestandsdaten", "Das Abzeichen '"+importTVA.getAName()+"' aus dem Jahr "+importTVA.getJahr()+" wurde übersprungen, da das existierende Abzeichen "+"bestehen bleiben soll."});
											break;
										// The file's values overwrite the badge; its discipline
										// group is not changed. For a swimming badge, its proof is
										// reused or created, filled from the badge and mapped for
										// the exam step.
										case USE_IMPORTING:
											// Überschreiben
											existierendesAbzeichen.setAbkuerzung(importTVA.getAbkuerzung());
											existierendesAbzeichen.setAName(importTVA.getAName());
											existierendesAbzeichen.setEinreichDatum(importTVA.getEinreichDatum());
											existierendesAbzeichen.setJahr(importTVA.getJahr());
											existierendesAbzeichen.setPruefDatum(importTVA.getPruefDatum());
											existierendesAbzeichen.setSchwimm(importTVA.isSchwimm());
											existierendesAbzeichen.setTeilnehmer(existierenderTeilnehmer);
											existierenderTeilnehmer.getVerbandsabzeichen().add(existierendesAbzeichen);
											
											// Ggf. NWSF übernehmen
											if (existierendesAbzeichen.isSchwimm()) {
												NachweisSchwimmfertigkeit nwsf = existierendesAbzeichen.getNachweisSchwimmfertigkeit();
												boolean save = false;
								    			if (nwsf == null) {
								    				nwsf = new NachweisSchwimmfertigkeit();
								    				save = true;
								    			} else {
									    			session.update(nwsf);
								    			}
												nwsf.setTyp(existierendesAbzeichen.getAName());
												nwsf.setTeilnehmer(existierendesAbzeichen.getTeilnehmer());
												nwsf.setTeilnehmerVerbandsabzeichen(existierendesAbzeichen);
												existierendesAbzeichen.setNachweisSchwimmfertigkeit(nwsf);
												nwsf.setEinreichDatum(existierendesAbzeichen.getEinreichDatum());
												nwsf.setPruefDatum(existierendesAbzeichen.getPruefDatum());
								    			if (save) {
													session.save(nwsf);
								    			}
								    			nachweise.put(importTVA.getNachweisSchwimmfertigkeit(), nwsf);
											}
											
											// Protokollieren und paaren
											protokoll.add(new String[] {"", "Benutzerwahl - Import", "Das Abzeichen '"+importTVA.getAName()+"' aus dem Jahr "+importTVA.getJahr()+" wurde importiert."});
											abzeichen.put(importTVA, existierendesAbzeichen);
											break;
										// Any other result cancels. The break below leaves the
										// badge loop, and the check after it leaves the
										// participant loop.
										default:
											// Abgebrochen: Abbruch-Flag setzen und Schleife beenden
											canceled = true;
											break;
									}
									
									// Prüfen, ob der Vorgang abgebrochen werden soll
									if (canceled) {
										break;
									}
								} else {
									// Eintrag wurde exakt gefunden: paaren
									abzeichen.put(importTVA, existierendesAbzeichen);
								}
							} else {
								// Neue Instanz erstellen
								existierendesAbzeichen = new TeilnehmerVerbandsabzeichen();
								// The new badge takes the local discipline group through
								// dg[DGNr-1], so the file's group number must lie between 1 and 4.
								existierendesAbzeichen.setAbkuerzung(importTVA.getAbkuerzung());
								existierendesAbzeichen.setAName(importTVA.getAName());
								existierendesAbzeichen.setDisziplinengruppe(dg[importTVA.getDisziplinengruppe().getDGNr()-1]);
								existierendesAbzeichen.setEinreichDatum(importTVA.getEinreichDatum());
								existierendesAbzeichen.setJahr(importTVA.getJahr());
								existierendesAbzeichen.setPruefDatum(importTVA.getPruefDatum());
								existierendesAbzeichen.setSchwimm(importTVA.isSchwimm());
								existierendesAbzeichen.setTeilnehmer(existierenderTeilnehmer);
								existierenderTeilnehmer.getVerbandsabzeichen().add(existierendesAbzeichen);
								
								// A new swimming badge always gets a new proof, saved before the
								// badge itself, and mapped for the exam step.
								if (existierendesAbzeichen.isSchwimm()) {
									NachweisSchwimmfertigkeit nwsf = new NachweisSchwimmfertigkeit();
									nwsf.setTyp(existierendesAbzeichen.getAName());
									nwsf.setTeilnehmer(existierendesAbzeichen.getTeilnehmer());
									nwsf.setTeilnehmerVerbandsabzeichen(existierendesAbzeichen);
									existierendesAbzeichen.setNachweisSchwimmfertigkeit(nwsf);
									nwsf.setEinreichDatum(existierendesAbzeichen.getEinreichDatum());
									nwsf.setPruefDatum(existierendesAbzeichen.getPruefDatum());
									session.save(nwsf);
					    			nachweise.put(importTVA.getNachweisSchwimmfertigkeit(), nwsf);
								}
								
								// Only new badges need save(); changed existing ones are written
								// by the flush at the end of the participant.
								session.save(existierendesAbzeichen);
								
								// Paaren
								abzeichen.put(importTVA, existierendesAbzeichen);
							}
						}
						
						// Prüfen, ob der Vorgang abgebrochen werden soll
						if (canceled) {
							break;
						}
						
						// Nachweise der Schwimmfertigkeit übernehmen
						nwsfQuery.setParameter("t", existierenderTeilnehmer);
						// Proofs from the wrapper are matched by participant, test date and type.
						// An existing match is reused unchanged. Otherwise a new proof is saved,
						// with its examiner resolved through the pruefer map. Both cases are
						// mapped, so imported exams can refer to them.
						if (importNachweise != null) {
							for (NachweisSchwimmfertigkeit importNWSF : importNachweise) {
								nwsfQuery.setParameter("d", importNWSF.getPruefDatum());
								nwsfQuery.setParameter("typ", importNWSF.getTyp());
								NachweisSchwimmfertigkeit existierenderNachweis = (NachweisSchwimmfertigkeit) nwsfQuery.uniqueResult();
								if (existierenderNachweis == null) {
									// Neuen Nachweis erstellen und speichern
									existierenderNachweis = new NachweisSchwimmfertigkeit();
									existierenderNachweis.setEinreichDatum(importNWSF.getEinreichDatum());
									existierenderNachweis.setPruefDatum(importNWSF.getPruefDatum());
									if (importNWSF.getPruefer() != null) {
										existierenderNachweis.setPruefer(pruefer.get(importNWSF.getPruefer().getPNr()));
									}
									existierenderNachweis.setTeilnehmer(existierenderTeilnehmer);
									existierenderNachweis.setTyp(importNWSF.getTyp());
									session.save(existierenderNachweis);
								}
								
								// Im Dictionary hinterlegen
								nachweise.put(importNWSF, existierenderNachweis);
							}
						}
						
						// Prüfungen abspeichern & merken
						boolean importieren;
						boolean zusatz;
						Pruefung importPruefung;
						Pruefung existierendePruefung;
						Iterator pruefungenIterator = importTeilnehmer.getPruefungen().iterator();
						// Exam rule per exam: with no local exam of the same year and type, it is
						// imported. An identical one is skipped silently. If the local one is
						// open, an open import is logged and skipped, while a booked or exported
						// import replaces it. A closed local exam with an open import only takes
						// extra data. If both are closed, extra data is taken when the listed key
						// fields match, and otherwise the skip is logged.
						while (pruefungenIterator.hasNext()) {
							importPruefung = (Pruefung) pruefungenIterator.next();
							importieren = false;
							zusatz = false;
							
							// Prüfen, ob die Prüfung existiert
							existierendePruefung = existierendePruefungenNachArt.get(existierenderTeilnehmer.getTNr()+"/"+importPruefung.getPruefJahr()+"/"+importPruefung.getPruefArt().getPruefArtNr());
							// The key uses the local participant number, so the match is against
							// the participant this file record was merged into.
							if (existierendePruefung != null) {
								// Prüfen, ob die Prüfungen übereinstimmen
								if (!existierendePruefung.equalsPrecisely(importPruefung)) {
									if (!existierendePruefung.getPGebucht() && !existierendePruefung.isExportiert()) {
										if (!importPruefung.getPGebucht() && !importPruefung.isExportiert()) {
											// Beide nicht gebucht, beide nicht exportiert: Zur Statistik hinzufügen, dass die Prüfung nicht importiert werden konnte
											protokoll.add(new String[] {"", "Prüfung übersprungen", "Die Prüfung '"+importPruefung.getPruefArt().getPruefArtName()+"' aus dem Jahr "+importPruefung.getPruefJahr()+" konnte nicht importiert werden, da bereits eine abweichende Prüfung existiert."});
											continue;
										} else {
											// Prüfung importieren
											importieren = true;
										}
									} else if (!importPruefung.getPGebucht() && !importPruefung.isExportiert()) {
										// Zusatzdaten
										zusatz = true;
									} else {
										// Beide gebucht oder exportiert
										if ((importPruefung.getPruefJahr().equals(existierendePruefung.getPruefJahr())) &&
											((importPruefung.getPruefArt() == null && existierendePruefung.getPruefArt() == null) || (importPruefung.getPruefArt() != null && existierendePruefung.getPruefArt() != null && importPruefung.getPruefArt().getPruefArtNr() == existierendePruefung.getPruefArt().getPruefArtNr())) &&
											(importPruefung.getPruefAnzahl() == existierendePruefung.getPruefAnzahl()) &&
											((importPruefung.getAbzArt() == null && existierendePruefung.getAbzArt() == null) || (importPruefung.getAbzArt() != null && existierendePruefung.getAbzArt() != null && importPruefung.getAbzArt().getAbzArtNr() == existierendePruefung.getAbzArt().getAbzArtNr())) &&
											((importPruefung.getPunkte() == null && existierendePruefung.getPunkte() == null) || (importPruefung.getPunkte() != null && existierendePruefung.getPunkte() != null && importPruefung.getPunkte().equals(existierendePruefung.getPunkte()))) &&
											(importPruefung.getPBehinderungsKlasse() == existierendePruefung.getPBehinderungsKlasse()) &&
											(importPruefung.getPGradDerBehinderung() == existierendePruefung.getPGradDerBehinderung())) {
											// Zusatzdaten
											zusatz = true;
										} else {
											// Zur Statistik hinzufügen, dass die Prüfung nicht importiert werden konnte
											protokoll.add(new String[] {"", "Prüfung übersprungen", "Die Prüfung '"+importPruefung.getPruefArt().getPruefArtName()+"' aus dem Jahr "+importPruefung.getPruefJahr()+" konnte nicht importiert werden, da bereits eine abweichende und verbuchte oder exportierte Prüfung existiert."});
											continue;
										}
									}
								} else {
									// Kein Import notwendig, da bereits enthalten
									continue;
								}
							} else {
								// Prüfung importieren
								importieren = true;
							}
							
							// Prüfen, ob die Prüfung mit den vorherigen & folgenden Prüfungen übereinstimmt
							if (importieren) {
								// An exam is only imported when its count fits between the nearest
								// earlier and the nearest later exam of the participant. Example:
								// an earlier exam with count 2 and a later one with count 4 accept
								// count 3 but reject 2 or 4.
								boolean passt = true;
								// The age in the exam year picks the search rule. Up to 17, any
								// earlier exam counts. From 18 on, the nearest earlier exam counts
								// only if the participant was at least 18 in its year.
								int alterBeiPruefung = existierenderTeilnehmer.getRechenalterImJahr(importPruefung.getPruefJahr());

								// Vorherige Prüfung suchen
								Pruefung vorherigePruefung = null;
								Pruefung naechstePruefung = null;
								// Both searches start one year away from the exam year, so a local
								// exam in the same year, which this import may replace, is never
								// its own neighbour.
								if (alterBeiPruefung <= 17) {
									for (int vorJahr = importPruefung.getPruefJahr()-1; vorJahr >= pruefungMinJahr; --vorJahr) {
										Pruefung tmpPruefung = existierendePruefungenAlle.get(existierenderTeilnehmer.getTNr()+"/"+vorJahr);
										if (tmpPruefung != null) {
											vorherigePruefung = tmpPruefung;
											break;
										}
									}
									
									// Folgeprüfung suchen
									for (int nachJahr = importPruefung.getPruefJahr()+1; nachJahr <= pruefungMaxJahr; ++nachJahr) {
										Pruefung tmpPruefung = existierendePruefungenAlle.get(existierenderTeilnehmer.getTNr()+"/"+nachJahr);
										if (tmpPruefung != null) {
											naechstePruefung = tmpPruefung;
											break;
										}
									}
								} else {
									for (int vorJahr = importPruefung.getPruefJahr()-1; vorJahr >= pruefungMinJahr; --vorJahr) {
										Pruefung tmpPruefung = existierendePruefungenAlle.get(existierenderTeilnehmer.getTNr()+"/"+vorJahr);
										if (tmpPruefung != null) {
											// The loop stops at the first earlier exam found even
											// when it is not accepted, so a youth exam leaves the
											// adult exam without a predecessor.
											if (existierenderTeilnehmer.getRechenalterImJahr(tmpPruefung.getPruefJahr()) >= 18) {
												vorherigePruefung = tmpPruefung;
											}
											break;
										}
									}
									
									// Folgeprüfung suchen
									for (int nachJahr = importPruefung.getPruefJahr()+1; nachJahr <= pruefungMaxJahr; ++nachJahr) {
										Pruefung tmpPruefung = existierendePruefungenAlle.get(existierenderTeilnehmer.getTNr()+"/"+nachJahr);
										if (tmpPruefung != null) {
											naechstePruefung = tmpPruefung;
											break;
										}
									}
								}
								
								// Anzahl der Prüfungen prüfen
								if (vorherigePruefung != null) {
									// With no predecessor or successor, its side of the check is
									// skipped, so an exam without neighbours always fits.
									passt = passt && vorherigePruefung.getPruefAnzahl() < importPruefung.getPruefAnzahl();
								}
								if (naechstePruefung != null) {
									passt = passt && naechstePruefung.getPruefAnzahl() > importPruefung.getPruefAnzahl();
								}
								
								// Speichern
								if (passt) {
									boolean save = false;
									// A replaced local exam is overwritten in place; only a newly
									// created one is saved at the end.
									if (existierendePruefung == null) {
										existierendePruefung = new Pruefung();
										save = true;
									}
									
									// Neuen Eintrag abspeichern
									if (importPruefung.getAbzArt() != null) {
										// Badge type and exam type are set to the local instances
										// from the arrays, and the back-reference is only added if
										// it is missing, so a repeated import leaves no
										// duplicates.
										existierendePruefung.setAbzArt(abzArt[importPruefung.getAbzArt().getAbzArtNr()-1]);
										if (!abzArt[importPruefung.getAbzArt().getAbzArtNr()-1].getPruefungen().contains(existierendePruefung)) {
											abzArt[importPruefung.getAbzArt().getAbzArtNr()-1].getPruefungen().add(existierendePruefung);
										}
									} else {
										existierendePruefung.setAbzArt(null);
									}
									existierendePruefung.setExportiert(importPruefung.isExportiert());
									existierendePruefung.setGebuehrDatum(importPruefung.getGebuehrDatum());
									existierendePruefung.setGebuehrIst(importPruefung.getGebuehrIst());
									existierendePruefung.setGebuehrSoll(importPruefung.getGebuehrSoll());
									existierendePruefung.setImportiert(importPruefung.isImportiert());
									existierendePruefung.setPBehinderungsKlasse(importPruefung.getPBehinderungsKlasse());
									existierendePruefung.setPGradDerBehinderung(importPruefung.getPGradDerBehinderung());
									existierendePruefung.setPGebucht(importPruefung.getPGebucht());
									existierendePruefung.setPruefAnzahl(importPruefung.getPruefAnzahl());
									// The exam type number must lie between 1 and 7, the range
									// loaded into pruefArt.
									existierendePruefung.setPruefArt(pruefArt[importPruefung.getPruefArt().getPruefArtNr()-1]);
									if (!pruefArt[importPruefung.getPruefArt().getPruefArtNr()-1].getPruefungen().contains(existierendePruefung)) {
										pruefArt[importPruefung.getPruefArt().getPruefArtNr()-1].getPruefungen().add(existierendePruefung);
									}
									existierendePruefung.setPruefJahr(importPruefung.getPruefJahr());
									existierendePruefung.setPunkte(importPruefung.getPunkte());
									existierendePruefung.setPUrkundennummer(importPruefung.getPUrkundennummer());
									existierendePruefung.setBestelltUrkunde(importPruefung.isBestelltUrkunde());
									existierendePruefung.setBestelltAbzeichen(importPruefung.isBestelltAbzeichen());
									existierendePruefung.setBestelltZusatzabzeichen(importPruefung.isBestelltZusatzabzeichen());
									existierendePruefung.setUrkundeGedruckt(importPruefung.isUrkundeGedruckt());
									existierendePruefung.setTeilnehmer(existierenderTeilnehmer);
									if (!existierenderTeilnehmer.getPruefungen().contains(existierendePruefung)) {
										existierenderTeilnehmer.getPruefungen().add(existierendePruefung);
									}
									// Only disciplines merged in this participant's discipline
									// step are in the map. Disciplines that were ignored or
									// skipped there stay without this exam.
									Iterator pruefungDisziplinIterator = importPruefung.getAbsolvierteDisziplinen().iterator();
									while (pruefungDisziplinIterator.hasNext()) {
										AbsolvierteDisziplin ad = (AbsolvierteDisziplin) pruefungDisziplinIterator.next();
										if (absolvierteDisziplinen.get(ad) != null) {
											// Paaren
											absolvierteDisziplinen.get(ad).setPruefung(existierendePruefung);
											existierendePruefung.getAbsolvierteDisziplinen().add(absolvierteDisziplinen.get(ad));
										}
									}
									// Badges are linked the same way; badges that were skipped or
									// kept in the badge step are not in the map.
									Iterator pruefungVerbandsIterator = importPruefung.getVerbandsabzeichen().iterator();
									while (pruefungVerbandsIterator.hasNext()) {
										TeilnehmerVerbandsabzeichen tva = (TeilnehmerVerbandsabzeichen) pruefungVerbandsIterator.next();
										if (abzeichen.get(tva) != null) {
											// Paaren
											abzeichen.get(tva).setPruefung(existierendePruefung);
											existierendePruefung.getVerbandsabzeichen().add(abzeichen.get(tva));
										}
									}
									
					    			// Ggf. NWSF
					    			NachweisSchwimmfertigkeit nwsf = nachweise.get(importPruefung.getNachweisSchwimmfertigkeit());
					    			// The exam's proof is resolved through the map filled from
					    			// disciplines, badges and the wrapper list; an exam without a
					    			// mapped proof keeps its current one.
					    			if (nwsf != null) {
					    				existierendePruefung.setNachweisSchwimmfertigkeit(nwsf);
					    				if (!nwsf.getPruefungen().contains(existierendePruefung)) {
					    					nwsf.getPruefungen().add(existierendePruefung);
					    				}
					    			}
					    			
					    			// save() is only needed for a new exam; an overwritten one is
					    			// persistent already.
					    			if (save) {
										// Paaren
										session.save(existierendePruefung);
					    			}
								} else {
									// Zur Statistik hinzufügen, dass die Prüfung nicht importiert werden konnte
									protokoll.add(new String[] {"", "Prüfung übersprungen", "Die Prüfung '"+importPruefung.getPruefArt().getPruefArtName()+"' aus dem Jahr "+importPruefung.getPruefJahr()+" konnte nicht importiert werden, da die Prüfungs-Anzahl nicht zu den bereits existierenden Prüfungen passt."});
								}
							} else if (zusatz) {
								// Extra data never undoes local data. The exported, imported and
								// booked flags can only change from false to true. Fee date and
								// certificate number are only filled when empty, and fee amounts
								// only when 0.0. Example: a local actual fee of 0.0 and an
								// imported 15.0 give 15.0, but a local 10.0 stays. The four order
								// and print flags are always taken from the file.
								if (!existierendePruefung.isExportiert()) {
									existierendePruefung.setExportiert(importPruefung.isExportiert());
								}
								if (existierendePruefung.getGebuehrDatum() == null) {
									existierendePruefung.setGebuehrDatum(importPruefung.getGebuehrDatum());
								}
								if (existierendePruefung.getGebuehrIst() == 0.0) {
									existierendePruefung.setGebuehrIst(importPruefung.getGebuehrIst());
								}
								if (existierendePruefung.getGebuehrSoll() == 0.0) {
									existierendePruefung.setGebuehrSoll(importPruefung.getGebuehrSoll());
								}
								if (!existierendePruefung.isImportiert()) {
									existierendePruefung.setImportiert(importPruefung.isImportiert());
								}
								if (!existierendePruefung.getPGebucht()) {
									existierendePruefung.setPGebucht(importPruefung.getPGebucht());
								}
								if (existierendePruefung.getPUrkundennummer() == null || existierendePruefung.getPUrkundennummer().isEmpty()) {
									existierendePruefung.setPUrkundennummer(importPruefung.getPUrkundennummer());
								}
								existierendePruefung.setBestelltUrkunde(importPruefung.isBestelltUrkunde());
								existierendePruefung.setBestelltAbzeichen(importPruefung.isBestelltAbzeichen());
								existierendePruefung.setBestelltZusatzabzeichen(importPruefung.isBestelltZusatzabzeichen());
								existierendePruefung.setUrkundeGedruckt(importPruefung.isUrkundeGedruckt());
							}
						}
						
		    			// Objekt freigeben
		    			session.flush();
		    			// Flushing writes this participant's changes, and clearing empties the
		    			// session so it does not grow over the whole file. Each object in
		    			// updateList is then reattached, so the maps and arrays of the next
		    			// participant point to attached entities again.
		    			session.clear();
		    			Iterator updateIterator = updateList.iterator();
		    			while (updateIterator.hasNext()) {
		    				Object objekt = updateIterator.next();
		    				session.update(objekt);
		    			}
						
						// Fortschrittsdialog erhöhen und ggf. vorzeitig beenden
						pd.addProgress(1);
						// Cancelling in the progress dialog only takes effect after a participant
						// has been fully processed; the finally block then rolls back everything.
						if (pd.isCanceled()) {
							canceled = true;
							pd.setText("Der Vorgang wird abgebrochen...");
							break;
						}
					} catch (EOFException e) {
						// Dateiende erreicht: Schleife verlassen
						break;
					}
				}
			} catch (IOException e) {
				// A read or decoding error is only logged; the finally block rolls back without a
				// message to the user.
				Fehlerverarbeitung.logError("Fehler beim Lesen der XML-Datei", "TeilnehmerPruefungenUebungenImportieren", "aktionAusfuehren", e);
				error = true;
			} catch (ClassNotFoundException e) {
				// An unknown class in the stream is handled like a read error: logged, then rolled
				// back.
				Fehlerverarbeitung.logError("Fehler beim Lesen der XML-Datei", "TeilnehmerPruefungenUebungenImportieren", "aktionAusfuehren", e);
				error = true;
			} catch (RuntimeException e) {
				// Runtime errors, such as Hibernate exceptions, mark the import as failed so the
				// finally block rolls it back, and are then passed on to the caller.
				error = true;
				throw e;
			} finally {
				// Datenbank-Verbindung abbauen (abhängig davon, ob eine Exception geworfen wurde oder nicht)
				if (session != null) {
					// A cancellation takes precedence: the transaction is rolled back and the user
					// is told that nothing was imported.
					if (canceled) {
						session.getTransaction().rollback();
						Fehlerverarbeitung.showInformationMessage(view, "Der Importvorgang wurde abgebrochen. Es wurden keine Daten importiert.", "Abbruch");
					} else if (error) {
						session.getTransaction().rollback();
					} else {
						// The commit only happens when the import was neither cancelled nor
						// stopped by an error, including the normal end of file.
						session.getTransaction().commit();
						
						// Protokoll anzeigen?
						ret = JOptionPane.showOptionDialog(view, StringFunktionen.umbrechen("Der Import wurde erfolgreich abgeschlossen.", 65), "Vorgang abgeschlossen", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, new Object[] {"OK", "Protokoll anzeigen"}, null);
						// Button 0 ("OK") matches YES_OPTION. Either "Protokoll anzeigen" or
						// closing the dialog leads to the protocol.
						if (ret != JOptionPane.YES_OPTION) {
							// Every participant that is not cancelled adds at least one protocol
							// entry, so the protocol is empty only when the file held no
							// participant records.
							if (protokoll.size() <= 0) {
								Fehlerverarbeitung.showInformationMessage(view, "Beim Import sind keine Fehler aufgetreten. Ein Protokoll wurde nicht erstellt.", "Kein Protokoll");
							} else {
								// Protokoll erzeugen und anzeigen
								HashMap<FilterKriterien, Object> filter = new HashMap<FilterKriterien, Object>();
								// The report reads its title, description and rows from these
								// filter keys. Each row is the three-column array collected during
								// the import.
								filter.put(FilterKriterien.ProtokollTitel, "Importprotokoll");
								filter.put(FilterKriterien.ProtokollBeschreibung, "Führt Einzelheiten zum Importvorgang auf.");
								filter.put(FilterKriterien.ProtokollDaten, protokoll);
								Berichte.Protokoll.erstellePDF(filter, view, false);
							}
						}
					}
				}
				// Closed after the commit or rollback above, in every path that opened it.
				if (session != null) {
					session.close();
				}
				// A failure while closing is only logged, since the transaction has already been
				// finished at this point.
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						Fehlerverarbeitung.logError("Fehler beim Schließen des XML InputStreams", "TeilnehmerPruefungenUebungenImportieren", "aktionAusfuehren", e);
					}
				}
			}
		}
	}

	/**
	 * Returns the label under which this action is offered in the global editing view.
	 */
	@Override
	public String getCaption() {
		return "Teilnehmer inkl. Prüfungen und Übungen importieren";
	}
}
