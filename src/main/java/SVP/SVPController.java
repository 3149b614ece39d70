/*
 * Backs the main window: each button handler either opens another screen and disposes the main
 * view, or runs a long database job on a worker thread while a ProgressDialog is shown. The season
 * year comes from the 'saison' setting, with 2017 as the default. It drives both creating
 * disciplines per participant and starting a season. Starting a season shuts Hibernate down,
 * replays Saison_Update for every year up to 2024 over a plain JDBC connection, and then rebuilds
 * Hibernate.
 */
package SVP;

import SVP.Berichte.BerichteController;
import SVP.DOSBExportImport.DOSBExportImportView;
import SVP.Datenquelle.ADZwischenErgebnis;
import SVP.Datenquelle.AbsolvierteDisziplin;
import SVP.Datenquelle.BehinderungsKlasse;
import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Punkte;
import SVP.Datenquelle.Teilnehmer;
import SVP.Datenquelle.TeilnehmerManager;
import SVP.Dienstprogramme.DienstprogrammeView;
import SVP.Disziplinen.DisziplinenView;
import SVP.Einstellungen.EinstellungenView;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.GlobaleBearbeitung.GlobaleBearbeitungView;
import SVP.Helper.ProgressDialog;
import SVP.Mail.MailFrame;
import SVP.PruefGebTabellarisch.PruefGebTabellarischView;
import SVP.Teilnehmerverwaltung.TeilnehmerVerwaltungController;
import SVP.Tools.Data;
import SVP.Tools.GUIFunktionen;
import SVP.Tools.Lizenz;
import SVP.Tools.SVPFunktion;
import SVP.Tools.SportabzeichenLogik;
import SVP.Tools.StringFunktionen;
import SVP.UrkundenNrErfassen.UrkundenNrErfassenView;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import org.hibernate.Session;

public class SVPController {
	//Referenzen
	private SVPView view;

	//Konstruktor
	public SVPController()
	{
		view = new SVPView(this);
	}

	//Methoden
	public void btnProgrammBeendenClick() {
		//Sicherung abfragen
		if(Data.getDQ_TYP() == 0 && Data.getDS_ERINNERN()) {
			int returnVal = JOptionPane.showConfirmDialog(view, "Möchten Sie jetzt eine Datensicherung durchführen?", "Datensicherung durchführen?", JOptionPane.YES_NO_CANCEL_OPTION);
			GUIFunktionen.setEnabledRecursive(view, false); //Ganzes Fenster inaktiv schalten
			if(returnVal == 0) {
				//Sicherung durchführen
				//Überprüfen, ob leere Tabelle gesichert werden soll
				if(TeilnehmerManager.getTeilnehmerCount() == 0) {
					returnVal = JOptionPane.showConfirmDialog(view, StringFunktionen.umbrechen("Achtung!\nIn der Datenbank wurden keine Teilnehmer gefunden. Sind Sie sicher, dass Sie eine Sicherung der leeren Datenbank vornehmen möchten?",65), "Leere Datenbank", JOptionPane.YES_NO_CANCEL_OPTION);
					// On the empty-database warning, No quits without a backup, Cancel restores
					// the window and returns, and Yes or closing the dialog falls through to the
					// backup.
					if(returnVal == 1) { //TODO: Hier evtl. ein erneutes Beenden für später erhalten und sich die Wahl merken (Sitzungsvariable + In view kontrollieren)
						//Sofort ohne Backup Beenden
						SVP_2.stop();
					} else if(returnVal == 2) {
						GUIFunktionen.setEnabledRecursive(view, true); //Ganzes Fenster wieder aktivieren
						return;
					}
				}
				try {
					Data.sicherungDurchfuehren(view, null, "Datensicherung wird erstellt...");
					Fehlerverarbeitung.showInformationMessage(view, "Alle Daten wurden erfolgreich gesichert.", "Daten gesichert");
					SVP_2.stop();
				} catch(IOException e) {
					Fehlerverarbeitung.logError("Fehler beim Sichern der Daten", "SVP.SVPController", "btnProgrammBeendenClick()", e);
					Fehlerverarbeitung.showErrorMessage(view, "Beim Sichern der Daten ist ein Fehler aufgetreten.", "Fehler beim Sichern der Daten");
				}
			} else if(returnVal == 1) {
				SVP_2.stop();
			}
		} else {
			SVP_2.stop();
		}
		GUIFunktionen.setEnabledRecursive(view, true); //Ganzes Fenster wieder aktivieren
	}
	/**
	 * Screen switches create the target screen and then dispose the main window; the handlers
	 * below do the same, except Dienstprogramme and Mail, which keep it open.
	 */
	public void btnTeilnehmerverwaltungClick() {
		new TeilnehmerVerwaltungController();
		view.dispose();
	}
	public void btnDisziplinenTabellarischClick() {
		new DisziplinenView();
		view.dispose();
	}
	public void btnBerichteClick() {
		new BerichteController();
		view.dispose();
	}
	public void btnDisziplinenErstellenClick() {
		// The progress maximum is the participant count because progress advances once per fully
		// processed participant.
		final int akt_jahr = Integer.parseInt(EinstellungenManager.get("saison", "2017"));
		final ProgressDialog pm = new ProgressDialog(view, "Disziplinen werden erstellt...", true, 0, TeilnehmerManager.getTeilnehmerCount());
		new Thread(new Runnable() {
			public void run() {
				// The worker opens its own session and keeps every insert in one transaction, so a
				// cancel or an exception rolls back all disciplines created so far.
				boolean rollback = false;
				Session s = HibernateUtil.getSessionFactory().openSession();
				try {
				s.beginTransaction();
				HashMap<String, LinkedList<Teilnehmer>> sortedTeilnehmer = new HashMap<String, LinkedList<Teilnehmer>>();
				int[] alter_von = {0,8,10,12,14,16,18,20,25,30,35,40,45,50,55,60,65,70,75,80,85,90};
				int[] alter_bis = {7,9,11,13,15,17,19,24,29,34,39,44,49,54,59,64,69,74,79,84,89,200};
				List<Teilnehmer> teilnehmer = TeilnehmerManager.listTeilnehmer(s);
				int av = 0, ab = 0;
				for(Teilnehmer t:teilnehmer) {
					//Passende Punktetabelle suchen
					for(int i=alter_von.length-1; i>=0; i--) {
						if(t.getRechenalterImJahr(akt_jahr) >= alter_von[i]) {
							av = alter_von[i];
							ab = alter_bis[i];
							break;
						}
					}
					char g = t.getTGeschl();
					BehinderungsKlasse b = t.getTBehinderungsKlasse();
					//Passende Liste in sortedTeilnehmer finden
					String key = av+"/"+ab+"/"+g+"/"+b.name();
					LinkedList<Teilnehmer> tmpList = sortedTeilnehmer.get(key);
					if(tmpList == null) {
						tmpList = new LinkedList<Teilnehmer>();
						sortedTeilnehmer.put(key, tmpList);
					}
					tmpList.add(t);
				}
				int count = 0;
				for(String keyString:sortedTeilnehmer.keySet()) {
					StringTokenizer st = new StringTokenizer(keyString, "/");
					av = Integer.parseInt(st.nextToken());
					ab = Integer.parseInt(st.nextToken());
					char g = st.nextToken().charAt(0);
					BehinderungsKlasse b = BehinderungsKlasse.valueOf(st.nextToken());
					//Die Punktetabelle für diese Teilnehmergruppe durchlaufen
					Object[] punkte = s.createQuery("FROM Punkte WHERE Alter_Von="+av+" AND Alter_Bis="+ab+" AND Geschl='"+g+"' AND BehinderungsKlasse='"+b.name()+"'").list().toArray();
					//Für jeden Teilnehmer in der Gruppe...
					for(Teilnehmer t:sortedTeilnehmer.get(keyString)) {
						//...jede Disziplin
						for(Object o:punkte) {
							Punkte p = (Punkte)o;
							//AD erzeugen und einfügen
							AbsolvierteDisziplin ad = new AbsolvierteDisziplin();
							ad.setDisziplin(p.getDisziplin());
							ad.setTeilnehmer(t);
							ad.setADZusatz(p.getZusatz());
							ad.setJahr(akt_jahr);
							ad.setSollwert1(p.getSollwert1());
							ad.setSollwert2(p.getSollwert2());
							ad.setSollwert3(p.getSollwert3());
							// The contains check compares against the participant's existing
							// entries using AbsolvierteDisziplin's equality, so a second run for
							// the season adds nothing that equals an existing entry; only new
							// entries are saved and counted.
							if(!t.getAbsolvierteDisziplinen().contains(ad)) {
								t.getAbsolvierteDisziplinen().add(ad);
								s.save(ad);
								count++;
								//Bei Bedarf jetzt noch Zwischenergebnisse dazu
								int adzeCount = 0;
								// The discipline number decides how many ADZwischenErgebnis rows
								// are attached, each with its Reihenfolge index. DNr 22 or 57 get
								// four (0 to 3), 24 gets one, 44 gets two, and any other number
								// gets none.
								switch(p.getDisziplin().getDNr()) {
									case 22:
									case 57:
										adzeCount = 4;
										break;
									case 24:
										adzeCount = 1;
										break;
									case 44:
										adzeCount = 2;
										break;
								}
								for(int z=0; z<adzeCount; z++) {
									ADZwischenErgebnis adze = new ADZwischenErgebnis();
									adze.setReihenfolge(z);
									adze.setAbsolvierteDisziplin(ad);
									if(!ad.getZwischenErgebnisse().contains(adze))
										ad.getZwischenErgebnisse().add(adze);
									s.save(adze);
								}
							}
						}
						// Cancel is checked only after a participant is fully processed; it sets
						// rollback, and the check after the group loop ends the whole job.
						s.saveOrUpdate(t);
						if(pm.isCanceled()) {
							rollback = true;
							break;
						} else {
							pm.addProgress(1);
						}
					}
					if(rollback) break;
				}
				// On cancel nothing is committed, so the message reports that no disciplines were
				// created instead of a partial count.
				if(rollback) {
					s.getTransaction().rollback();
					Fehlerverarbeitung.showInformationMessage(view, "Es wurden keine Disziplinen für das aktuelle Jahr angelegt, weil der Vorgang abgebrochen wurde.", "Vorgang abgebrochen");
				} else {
					s.getTransaction().commit();
					Fehlerverarbeitung.showInformationMessage(view, "Es wurden "+count+" Disziplinen für das aktuelle Jahr angelegt.", "Vorgang abgeschlossen");
				}
				} catch(RuntimeException ex) {
					// The rollback has its own try block so that a failure while rolling back is
					// only logged, and the original exception is still logged and shown.
					try {
						if(s.getTransaction().isActive()) s.getTransaction().rollback();
					} catch(RuntimeException e) {
						Fehlerverarbeitung.logError("Fehler beim Rollback", "SVPController", "btnDisziplinenErstellenClick()", e);
					}
					Fehlerverarbeitung.logError("Fehler beim Erstellen der Disziplinen", "SVPController", "btnDisziplinenErstellenClick()", ex);
					Fehlerverarbeitung.showErrorDialog(view, SVPController.class.getName(), "btnDisziplinenErstellenClick", "Fehler beim Erstellen der Disziplinen", ex);
				} finally {
					s.close();
					pm.close();
				}
			}
		}).start();
		pm.setVisible(true);

	}
	public void btnPruefungenErstellenClick() {
		final int akt_jahr = Integer.parseInt(EinstellungenManager.get("saison", "2017"));
		final ProgressDialog pm = new ProgressDialog(view, "Die Prüfungen werden erstellt...", true, 0, TeilnehmerManager.getTeilnehmerCount());
		new Thread(new Runnable() {
			public void run() {
				//Teilnehmer laden
				Session s = HibernateUtil.getSessionFactory().openSession();
				List<Teilnehmer> l;
				try {
				s.beginTransaction();
				l = s.createQuery("FROM Teilnehmer ORDER BY TName ASC, TVorname ASC, TGebDat DESC").list();
				s.getTransaction().commit();
				} catch(RuntimeException ex) {
					pm.close();
					if(s.getTransaction().isActive()) s.getTransaction().rollback();
					throw ex;
				} finally {
					s.close();
				}
				SportabzeichenLogik.erstellePruefungen(view, pm, l, akt_jahr);
			}
		}).start();
		pm.setVisible(true);
	}
	public void btnGlobaleBearbeitungClick() {
		new GlobaleBearbeitungView();
		view.dispose();
	}
	public void btnUrkundenNrErfassenClick() {
		// When Lizenz.hasLockFor returns true, the handler returns and the main window stays open.
		if(Lizenz.hasLockFor(view, SVPFunktion.SVP_URKUNDENNR_ERFASSEN)) return;
		new UrkundenNrErfassenView();
		view.dispose();
	}
	public void btnEinstellungenClick() {
		new EinstellungenView();
		view.dispose();
	}
	public void btnPruefungsGebuehrTabellarischClick() {
		new PruefGebTabellarischView();
		view.dispose();
	}
	public void btnDienstprogrammeClick() {
		// The main view is not disposed here; after the tools dialog it re-applies the licence and
		// recomputes the visibility of the season-start button.
		new DienstprogrammeView(view);
		view.applyLicense();
		view.refreshSaisonBeginnenSichtbarkeit();
	}
	public void btnDosbExImportClick() {
		if(Lizenz.hasLockFor(view, SVPFunktion.SVP_DOSB_EXPORT_IMPORT_ERSTBEFUELLUNG)) return;
		DOSBExportImportView newView = new DOSBExportImportView();
		newView.setVisible(true);
		view.dispose();
	}
	public void btnMailVerfassenClick() {
		new MailFrame();
	}
	public void btnSaisonBeginnenClick() {
		final int akt_jahr = Integer.parseInt(EinstellungenManager.get("saison", "2017"));
		int returnVal = JOptionPane.showConfirmDialog(view, "Möchten Sie die Saison 2024 wirklich beginnen? Sie können anschließend\nkeine gültigen Disziplinen für vorherige Jahre mehr anlegen.\n\nEs wird empfohlen die neue Saison erst zu beginnen,\nwenn Sie die alte Saison vollständig abgeschlossen haben.", "Datensicherung durchführen?", JOptionPane.YES_NO_OPTION);
		if(returnVal == 0) {
			//Sollwerte für die neue Saison erstellen
			final ProgressDialog pm = new ProgressDialog(view, "Sollwerte für Saison 2024 werden erstellt...", false, akt_jahr + 1, 2024);
			new Thread(new Runnable() {
				public void run() {
					// Settings are written and Hibernate is closed before the raw JDBC connection
					// opens. Afterwards Hibernate is set up again for the same data source and the
					// settings are read back, whether or not the update succeeded.
					EinstellungenManager.write();
					HibernateUtil.close();
					boolean successful = false;
					Connection con = null;
					Statement st = null;
					try {
						switch(Data.getDQ_TYP()) {
						case 0:
							con = DriverManager.getConnection("jdbc:derby:"+Data.getDQ_VERZEICHNIS().getPath()+File.separator+"SVP", "", "");
							break;
						case 1:
							con = DriverManager.getConnection("jdbc:postgresql://"+Data.getDQ_SERVER()+":"+Data.getDQ_PORT()+"/"+Data.getDQ_DATENBANK(), Data.getDQ_USER(), new String(Data.getDQ_PASSWORT()));
							break;
						}
						// With auto-commit off, all seasons form one transaction: a failure in any
						// year also undoes every earlier year.
						con.setAutoCommit(false);
						st = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
						// For a current season of 2022 this runs Saison_Update for 2023 and then
						// for 2024. If the season is already 2024, the loop body never runs.
						for(int saison=akt_jahr+1; saison<=2024; saison++) {
							Saison_Update.run(st, saison);
							pm.setProgress(saison);
						}
						con.commit();
						successful = true;
					} catch(Exception ex) {
						if(con != null) try{con.rollback();}catch(SQLException e){Fehlerverarbeitung.logError("Fehler beim Rollback des Saison-Updates", "SVPController", "btnSaisonBeginnenClick()", e);}
						Fehlerverarbeitung.logError("Fehler bei Beginn der Saison", "SVPController", "btnSaisonBeginnenClick()", ex);
						Fehlerverarbeitung.showErrorDialog(view, SVPController.class.getName(), "btnSaisonBeginnenClick", "Fehler beim Beginnen der Saison", ex);
					} finally {
						if(st != null) try{st.close();}catch(SQLException e){Fehlerverarbeitung.logError("Fehler beim Schließen des Statements", "SVPController", "btnSaisonBeginnenClick()", e);}
						if(con != null) try{con.close();}catch(SQLException e){Fehlerverarbeitung.logError("Fehler beim Schließen der Connection", "SVPController", "btnSaisonBeginnenClick()", e);}
					}
					switch(Data.getDQ_TYP()) {
					case 0:
						HibernateUtil.setup("org.apache.derby.jdbc.EmbeddedDriver", "jdbc:derby:"+Data.getDQ_VERZEICHNIS().getPath()+File.separator+"SVP", "", "");
						break;
					case 1:
						HibernateUtil.setup("org.postgresql.Driver", "jdbc:postgresql://"+Data.getDQ_SERVER()+":"+Data.getDQ_PORT()+"/"+Data.getDQ_DATENBANK(), Data.getDQ_USER(), Data.getDQ_PASSWORT());
						break;
					}
					EinstellungenManager.read();
					// The 'saison' setting moves to 2024 only after a successful commit, and it is
					// written only after Hibernate has been set up again.
					if(successful) {
						EinstellungenManager.set("saison", Integer.toString(2024));
						EinstellungenManager.write();
						Fehlerverarbeitung.showInformationMessage(view, "Die Saison 2024 wurde begonnen!", "Saison begonnen");
					}
					pm.close();
				}
			}).start();
			pm.setVisible(true);
		}
	}
}
