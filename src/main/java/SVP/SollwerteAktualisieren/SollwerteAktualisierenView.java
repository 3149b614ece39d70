/*
 * Lets the user apply corrections to stored completed disciplines and their exams after target
 * values changed, all in one Hibernate transaction. The table models supply three discipline lists
 * (delete, update, add) and a list of exams. init may first compare a local hash of the points
 * table with an online hash and reload the table, then fills both models on a background thread
 * behind a progress dialog. The Start button applies the four phases in a fixed order on a worker
 * thread, commits or rolls back, can show a JasperReports protocol of the collected rows, and then
 * queues init on the event thread to reload the tables.
 */
package SVP.SollwerteAktualisieren;

import SVP.Datenquelle.ADZwischenErgebnis;
import SVP.Datenquelle.AbsolvierteDisziplin;
import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.NachweisSchwimmfertigkeit;
import SVP.Datenquelle.Pruefung;
import SVP.Datenquelle.Punkte;
import SVP.Datenquelle.Teilnehmer;
import SVP.Datenquelle.TeilnehmerVerbandsabzeichen;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.Formatter;
import SVP.Helper.ProgressDialog;
import SVP.JavaHelp.HelpUtil;
import SVP.Tools.Data;
import SVP.Tools.GUIFunktionen;
import SVP.Tools.SportabzeichenLogik;
import SVP.Tools.StringFunktionen;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.DataFormatException;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRMapArrayDataSource;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.view.JRViewer;

import org.hibernate.NonUniqueObjectException;
import org.hibernate.Session;

/**
 * The Start action reads the lists that the two table models built during the last init.
 */
public class SollwerteAktualisierenView extends JFrame {
	
	private static final long serialVersionUID = 1L;

	private JPanel contentPane;
	/**
	 * Shows tblMdlSollwerte; its column widths are set on each resize and again at the end of
	 * init.
	 */
	private JTable tblSollwerte;
	private JTable tblPruefungen;
	
	/**
	 * TableModel für die Sollwerttabelle.
	 */
	private TableModelSollwerte tblMdlSollwerte;
	
	/**
	 * TableModel für die Pruefungstabelle.
	 */
	private TableModelPruefungen tblMdlPruefungen;
	
	/**
	 * Erzeugt das Formular.
	 */
	public SollwerteAktualisierenView() {

        HelpUtil.registerHelpKey(getRootPane(), "SVP.Dienstprogramme.SollwerteAktualisieren");

        //Icon setzen
		Image icon = (new ImageIcon(Data.getPATH()+File.separator+"bmp"+File.separator+"icon.png")).getImage();
		setIconImage(icon);
		
		// The same width array appears here and at the end of init, so a change to the columns
		// must update both places.
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				GUIFunktionen.resizeColumns(tblSollwerte, new double[] {30,0.25,0.5,0.25});
			}
		});
		
		// Both models are created before the tables that use them and before the Start listener
		// that reads them.
		tblMdlSollwerte = new TableModelSollwerte();
		tblMdlPruefungen = new TableModelPruefungen();
		
		setTitle("Sollwerte aktualisieren");
		// Closing disposes only this window, not the whole application.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 800, 600);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		
		JButton btnSchliessen = new JButton("Schließen");
		btnSchliessen.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
			    dispose();
			}
		});
		
		JButton btnStarten = new JButton("Starten");
		btnStarten.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The progress maximum is the sum of all four list lengths, because each entry
				// advances one step whether or not it is selected. For example, 3 deletions, 5
				// updates, 0 additions and 2 exams give a maximum of 10.
				final ProgressDialog pd = new ProgressDialog(SollwerteAktualisierenView.this, "Daten werden korrigiert...", true, 0, tblMdlSollwerte.getDeleteAD().length+tblMdlSollwerte.getChangeAD().length+tblMdlSollwerte.getAddAD().length+tblMdlPruefungen.getData().length);

				// The database work runs on its own thread, while this handler goes on to show the
				// progress dialog on the event thread.
				new Thread(new Runnable() {
					@SuppressWarnings("unchecked")
					public void run() {
						// One session and one transaction cover all four phases, so a cancel or a
						// runtime exception can roll back every change together.
						Session s = HibernateUtil.getSessionFactory().openSession();
						try {

						s.beginTransaction();
						boolean canceled = false;

						// Each row holds participant, short birth date, object text and action
						// text, in the order later mapped to the report keys.
						ArrayList<String[]> berichtsDaten = new ArrayList<String[]>();

						// Only entries whose status is set are applied. Unselected entries are
						// still counted for progress.
						for(TableModelSollwerte.DataNode dn : tblMdlSollwerte.getDeleteAD()) {
							if(dn.status) {
								// Reattaches the discipline to this session before its collections
								// are read and it is deleted.
								s.update(dn.ad);

								//ZwischenErgebnisse löschen
								for(ADZwischenErgebnis adze : dn.ad.getZwischenErgebnisse()) {
									// Intermediate results are deleted before their discipline, so
									// no row still refers to the removed discipline.
									s.delete(adze);
								}

								//NwFS löschen, falls vorhanden
								if(dn.ad.getNachweisSchwimmfertigkeit() != null) {
									// Before the swimming proof is deleted, every exam that refers
									// to it is reattached and unlinked, and the proof's exam list
									// is cleared. This keeps any exam from pointing at a deleted
									// proof.
									s.update(dn.ad.getNachweisSchwimmfertigkeit());
									for(Pruefung p : dn.ad.getNachweisSchwimmfertigkeit().getPruefungen()) {
										s.update(p);
										p.setNachweisSchwimmfertigkeit(null);
									}
									dn.ad.getNachweisSchwimmfertigkeit().getPruefungen().clear();
									s.delete(dn.ad.getNachweisSchwimmfertigkeit());
								}

								//AD löschen
								s.delete(dn.ad);

								// The report row is built from the in-memory object, which still
								// holds its values after the delete.
								berichtsDaten.add(new String[] {dn.ad.getTeilnehmer().toString(), Formatter.formatShortDate(dn.ad.getTeilnehmer().getTGebDat()), dn.ad.toString(), "Die Disziplin wurde gelöscht."});
							}

							//Abbruch prüfen
							if(pd.isCanceled()) {
								canceled = true;
								break;
							}

							//Fortschritt anzeigen
							pd.addProgress(1);
						}

						//Einzelne Sollwerte aktualisieren
						for(int i = 0; i < tblMdlSollwerte.getChangeAD().length; i++) {
							if(tblMdlSollwerte.getChangeAD()[i].status) {
								AbsolvierteDisziplin tmpAD = tblMdlSollwerte.getChangeAD()[i].ad;
								Punkte tmpP = tblMdlSollwerte.getChangeADPunkte()[i];

								// Copies the supplement and the three target values from the
								// matching points row onto the stored discipline.
								tmpAD.setADZusatz(tmpP.getZusatz());
								tmpAD.setSollwert1(tmpP.getSollwert1());
								tmpAD.setSollwert2(tmpP.getSollwert2());
								tmpAD.setSollwert3(tmpP.getSollwert3());

								String tmpStr = "Die Disziplin wurde aktualisiert.";

								// Passed flag and points are recalculated only when a result
								// exists. With a null result only the target values change, and
								// the report text has no recalculation sentence.
								if(tmpAD.getADErgebnis() != null) {
									tmpAD.setADGeschafft(SportabzeichenLogik.disziplinGeschafft(tmpAD));
									tmpAD.setADPunkte(SportabzeichenLogik.getPunktzahl(tmpAD));
									tmpStr += " Die Punkte wurden neu berechnet.";
								}

								s.update(tmpAD);

								berichtsDaten.add(new String[] {tmpAD.getTeilnehmer().toString(), Formatter.formatShortDate(tmpAD.getTeilnehmer().getTGebDat()), tmpAD.toString(), tmpStr});
							}

							//Abbruch prüfen
							if(pd.isCanceled()) {
								canceled = true;
								break;
							}

							//Fortschritt anzeigen
							pd.addProgress(1);
						}

						//Neue Disziplinen hinzufügen
						for(TableModelSollwerte.DataNode dn : tblMdlSollwerte.getAddAD()) {
							if(dn.status) {
								// The discipline is saved first so it is persistent before any
								// intermediate result refers to it.
								s.save(dn.ad);
								// Discipline numbers 22 and 57 get four empty intermediate results
								// with order 0 to 3, number 24 gets one with order 0, and any
								// other number gets none.
								if(dn.ad.getDisziplin().getDNr() == 22) {
									for(int z = 0; z < 4; z++) {
										ADZwischenErgebnis adze = new ADZwischenErgebnis();
										adze.setReihenfolge(z);
										adze.setAbsolvierteDisziplin(dn.ad);
										s.save(adze);
									}
								}
								if(dn.ad.getDisziplin().getDNr() == 24) {
									ADZwischenErgebnis adze = new ADZwischenErgebnis();
									adze.setReihenfolge(0);
									adze.setAbsolvierteDisziplin(dn.ad);
									s.save(adze);
								}
								if(dn.ad.getDisziplin().getDNr() == 57) {
									for(int z = 0; z < 4; z++) {
										ADZwischenErgebnis adze = new ADZwischenErgebnis();
										adze.setReihenfolge(z);
										adze.setAbsolvierteDisziplin(dn.ad);
										s.save(adze);
									}
								}

								berichtsDaten.add(new String[] {dn.ad.getTeilnehmer().toString(), Formatter.formatShortDate(dn.ad.getTeilnehmer().getTGebDat()), dn.ad.toString(), "Disziplin hinzugefügt."});
							}

							//Abbruch prüfen
							if(pd.isCanceled()) {
								canceled = true;
								break;
							}

							//Fortschritt anzeigen
							pd.addProgress(1);
						}

						// Writes the deletes, updates and inserts of the first three phases to the
						// database, so that queries made with this session during the exam phase
						// read the changed rows.
						s.flush();

						//Prüfungen aktualisieren (ggf. "umstufen")
						for(Pruefung p : tblMdlPruefungen.getData()) {
							// If the session already holds another instance with the same id,
							// update throws. merge then returns the session's instance, and p is
							// rebound to it so the later steps work on the managed copy.
							try {
								s.update(p);
							}
							catch(NonUniqueObjectException ex) {
								//Es kann vorkommen, dass eine Prüfung schon "irgendwie" gemergt worden ist. In diesem Fall dann die Prüfung manuell mergen
								p = (Pruefung)s.merge(p);
							}

							//Datensätze bereinigen
							for(AbsolvierteDisziplin tmpAD : p.getAbsolvierteDisziplinen()) {
								tmpAD.setPruefung(null);
								s.update(tmpAD);
							}

							for(TeilnehmerVerbandsabzeichen tmpTVA : p.getVerbandsabzeichen()) {
								tmpTVA.setPruefung(null);
								s.update(tmpTVA);
							}

							// Unlinks the swimming proof on both sides of the association before
							// the exam is deleted.
							NachweisSchwimmfertigkeit tmpNwsf = p.getNachweisSchwimmfertigkeit();
							if(tmpNwsf != null) {
								tmpNwsf.getPruefungen().remove(p);
								p.setNachweisSchwimmfertigkeit(null);
							}

							s.delete(p);

							//Prüfung neu anlegen
							try {
								// The old exam is taken out of the participant's collection before
								// the next exam is computed, so the participant no longer lists
								// the deleted exam.
								Teilnehmer origTeilnehmer = p.getTeilnehmer();
								origTeilnehmer.getPruefungen().remove(p);
								// The result array holds the best disciplines at index 0, badges
								// at 1, the swimming proof at 2 and the new exam at 3. The season
								// comes from the settings, with the given default when none is
								// stored.
								Object[] erg = SportabzeichenLogik.getNextPruefung(s, origTeilnehmer, Integer.parseInt(EinstellungenManager.get("saison", "2017")));
								p = (Pruefung)erg[3];

								// Sets both sides of the participant link so the in-memory graph
								// matches what is saved.
								origTeilnehmer.getPruefungen().add(p);
								p.setTeilnehmer(origTeilnehmer);

								AbsolvierteDisziplin[] besteDisziplinen = (AbsolvierteDisziplin[])erg[0];
								TeilnehmerVerbandsabzeichen[] abzeichen = (TeilnehmerVerbandsabzeichen[])erg[1];
								NachweisSchwimmfertigkeit nwsf = (NachweisSchwimmfertigkeit)erg[2];

								// Jede Disziplin einzeln zur Prüfung hinzufügen
								for(AbsolvierteDisziplin tmpAD : besteDisziplinen) {
									if(tmpAD != null) {
										p.getAbsolvierteDisziplinen().add(tmpAD);
										tmpAD.setPruefung(p);
									}
								}
								// Jedes Abzeichen einzeln zur Prüfung hinzufügen
								for(TeilnehmerVerbandsabzeichen tva : abzeichen) {
									if(tva != null) {
										p.getVerbandsabzeichen().add(tva);
										tva.setPruefung(p);
									}
								}
								if(nwsf != null) {
									nwsf.getPruefungen().add(p);
									p.setNachweisSchwimmfertigkeit(nwsf);
								}

								// The new exam is saved only after all of its links are set.
								s.save(p);

								berichtsDaten.add(new String[] {p.getTeilnehmer().toString(), Formatter.formatShortDate(p.getTeilnehmer().getTGebDat()), p.getPruefArt().getPruefArtName()+" "+p.getAbzArt().getAbzArtName(), "Prüfung aktualisiert."});
							}
							catch(DataFormatException e) {
								berichtsDaten.add(new String[] {p.getTeilnehmer().toString(), Formatter.formatShortDate(p.getTeilnehmer().getTGebDat()), p.getPruefArt().getPruefArtName()+" "+p.getAbzArt().getAbzArtName(), "Prüfung konnte nicht aktualisiert werden, weil nicht alle Voraussetzungen erfüllt sind."});
							}

							//Fortschritt anzeigen
							pd.addProgress(1);
						}

						// The dialog is asked once more, so a cancel from any phase rolls back
						// every change in the transaction.
						if(pd.isCanceled()) {
							s.getTransaction().rollback();
							Fehlerverarbeitung.showInformationMessage(SollwerteAktualisierenView.this, "Der Vorgang wurde abgebrochen!", "Vorgang abgebrochen");
						}
						else {
							s.getTransaction().commit();

							//Bericht erstellen?
							int ret = JOptionPane.showOptionDialog(SollwerteAktualisierenView.this, StringFunktionen.umbrechen("Der Vorgang wurde erfolgreich abgeschlossen!", 65), "Vorgang abgeschlossen", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, new Object[] {"OK", "Protokoll anzeigen"}, null);
							if(ret != 0) {
								//Erstelle das Jasper Protokoll
								//Fortschrittsbalken Dialog anzeigen
								final ProgressDialog pd2 = new ProgressDialog(SollwerteAktualisierenView.this, "Bericht wird erstellt...", false, 0, berichtsDaten.size());

								// Copied into a final local so the anonymous Runnable can capture
								// it.
								final ArrayList<String[]> bericht = berichtsDaten;
								Thread thread = new Thread(new Runnable() {
									public void run() {
										HashMap<String, Object>[] data;
										// A generic array cannot be created directly, so a raw
										// HashMap array is used; that is why the run method
										// suppresses unchecked warnings.
										data = new HashMap[bericht.size()];

										for(int k = 0; k < bericht.size(); k++) {
											HashMap<String, Object> tmp = new HashMap<String, Object>();
											tmp.put("teilnehmer", bericht.get(k)[0]);
											tmp.put("gebdat", bericht.get(k)[1]);
											tmp.put("objekt", bericht.get(k)[2]);
											tmp.put("aktion", bericht.get(k)[3]);
											data[k] = tmp;
											pd2.addProgress(1);
										}

										//Bericht erstellen
										try {
											// The keys teilnehmer, gebdat, objekt and aktion must
											// match the field names of this compiled report. The
											// report is filled with no parameters.
											File reportFile = new File(Data.getPATH()+File.separator+"berichte"+File.separator+"SollwerteAktualisierenProtokoll.jasper");
											JasperReport report = (JasperReport)JRLoader.loadObject(reportFile);
											JasperPrint print = JasperFillManager.fillReport(report, null, new JRMapArrayDataSource(data));
											JFrame viewer = new JFrame();
											viewer.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
											viewer.getContentPane().setLayout(new BorderLayout());
											viewer.getContentPane().add(new JRViewer(print));
											viewer.pack();
											viewer.setExtendedState(JFrame.MAXIMIZED_BOTH);
											viewer.setVisible(true);
										}
										catch(Exception ex) {
											Fehlerverarbeitung.logError("Fehler beim Erstellen des Berichts", "SVP.SollwerteAktualisieren.SollwerteAktualisierenView.btnStarten", "actionPerformed", ex);
											Fehlerverarbeitung.showErrorMessage(SollwerteAktualisierenView.this, "Der Bericht konnte nicht erstellt werden. Bitte installieren Sie das SVP neu, um den Fehler zu beheben.", "Schwerwiegender Fehler");
										}

										pd2.close();
									}
								});
								thread.start();
								pd2.setVisible(true);
							}
						}

						}
						catch(RuntimeException re) {
							// A runtime exception rolls back the transaction if it is still active
							// and is rethrown. In that case finally still closes the session and
							// progress dialog, but init is not queued.
							if(s.getTransaction().isActive()) {
								s.getTransaction().rollback();
							}
							throw re;
						}
						finally {
						//Aufräumen
						s.close();
						pd.close();
						}

						//Inhalte der Formulare aktualisieren
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								init();
							}
						});
					}
				}).start();

				// Shown after the worker has started; the worker's finally block closes it.
				pd.setVisible(true);
			}
		});
		
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		
		JTextArea txtrBitteWhlenSie = new JTextArea();
		txtrBitteWhlenSie.setText("Sie sollten alle hier aufgelisteteten Änderungen übernehmen. Wird eine Änderung nicht übernommen, können widersprüchliche Ergebnisse in der Teilnehmerverwaltung bzw. auf den Prüfkarten angezeigt werden. Falls die Tabelle leer ist, gibt es keine Fehler in den angelegten Disziplinen und Sie können dieses Formular schließen.");
		txtrBitteWhlenSie.setBackground(Data.COL_BACKGROUND);
		txtrBitteWhlenSie.setEditable(false);
		txtrBitteWhlenSie.setLineWrap(true);
		txtrBitteWhlenSie.setWrapStyleWord(true);
		
		JLabel lblHinweis = new JLabel("Hinweis:");
		// Layout from top to bottom: a row with the note label and text, the tabbed tables, then
		// the Start and Close buttons.
		GroupLayout gl_contentPane = new GroupLayout(contentPane);
		gl_contentPane.setHorizontalGroup(
			gl_contentPane.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_contentPane.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_contentPane.createParallelGroup(Alignment.TRAILING)
						.addComponent(tabbedPane, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 750, Short.MAX_VALUE)
						.addGroup(Alignment.LEADING, gl_contentPane.createSequentialGroup()
							.addComponent(btnStarten)
							.addGap(18)
							.addComponent(btnSchliessen))
						.addGroup(Alignment.LEADING, gl_contentPane.createSequentialGroup()
							.addComponent(lblHinweis)
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(txtrBitteWhlenSie, GroupLayout.DEFAULT_SIZE, 684, Short.MAX_VALUE)))
					.addContainerGap())
		);
		gl_contentPane.setVerticalGroup(
			gl_contentPane.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_contentPane.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_contentPane.createParallelGroup(Alignment.BASELINE)
						.addComponent(txtrBitteWhlenSie, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblHinweis))
					.addGap(18)
					.addComponent(tabbedPane, GroupLayout.DEFAULT_SIZE, 418, Short.MAX_VALUE)
					.addGap(18)
					.addGroup(gl_contentPane.createParallelGroup(Alignment.BASELINE)
						.addComponent(btnSchliessen)
						.addComponent(btnStarten))
					.addContainerGap())
		);
		
		JPanel pnlSollwerte = new JPanel();
		tabbedPane.addTab("Disziplinen", null, pnlSollwerte, null);
		
		JTextArea txtrDieFolgendeTabelle = new JTextArea();
		txtrDieFolgendeTabelle.setWrapStyleWord(true);
		txtrDieFolgendeTabelle.setText("Die folgende Tabelle enthält alle Disziplinen, deren Sollwerte geändert wurden. Bitte wählen Sie die Disziplinen, die geändert werden sollen.");
		txtrDieFolgendeTabelle.setLineWrap(true);
		txtrDieFolgendeTabelle.setEditable(false);
		txtrDieFolgendeTabelle.setBackground(UIManager.getColor("Button.background"));
		
		JButton btnAlleSollwerteAuswhlen = new JButton("Alle auswählen");
		
		JButton btnAlleSollwerteAbwhlen = new JButton("Alle abwählen");
		
		JScrollPane scrollPane = new JScrollPane();
		GroupLayout gl_pnlSollwerte = new GroupLayout(pnlSollwerte);
		gl_pnlSollwerte.setHorizontalGroup(
			gl_pnlSollwerte.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, gl_pnlSollwerte.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_pnlSollwerte.createParallelGroup(Alignment.TRAILING)
						.addComponent(scrollPane, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 721, Short.MAX_VALUE)
						.addComponent(txtrDieFolgendeTabelle, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 721, Short.MAX_VALUE)
						.addGroup(Alignment.LEADING, gl_pnlSollwerte.createSequentialGroup()
							.addComponent(btnAlleSollwerteAuswhlen)
							.addGap(18)
							.addComponent(btnAlleSollwerteAbwhlen, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)))
					.addContainerGap())
		);
		gl_pnlSollwerte.setVerticalGroup(
			gl_pnlSollwerte.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlSollwerte.createSequentialGroup()
					.addContainerGap()
					.addComponent(txtrDieFolgendeTabelle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(gl_pnlSollwerte.createParallelGroup(Alignment.LEADING)
						.addComponent(btnAlleSollwerteAbwhlen)
						.addComponent(btnAlleSollwerteAuswhlen))
					.addGap(18)
					.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 294, Short.MAX_VALUE)
					.addContainerGap())
		);
		
		// Bound to the model created at the top of the constructor; only the last column absorbs
		// width changes.
		tblSollwerte = new JTable(tblMdlSollwerte);
		tblSollwerte.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		tblSollwerte.setFillsViewportHeight(true);
		scrollPane.setViewportView(tblSollwerte);
		pnlSollwerte.setLayout(gl_pnlSollwerte);
		
		JPanel pnlPruefungen = new JPanel();
		tabbedPane.addTab("Prüfungen", null, pnlPruefungen, null);
		
		JTextArea txtrDieFolgendeTabelle_1 = new JTextArea();
		txtrDieFolgendeTabelle_1.setWrapStyleWord(true);
		txtrDieFolgendeTabelle_1.setText("Die folgende Tabelle enthält alle Prüfungen, deren Disziplinen sich aufgrund einer Sollwertänderung geändert haben. Bitte wählen Sie die Prüfungen, die aktualisiert werden sollen.");
		txtrDieFolgendeTabelle_1.setLineWrap(true);
		txtrDieFolgendeTabelle_1.setEditable(false);
		txtrDieFolgendeTabelle_1.setBackground(UIManager.getColor("Button.background"));
		
		JButton btnAllePrfungenAbwhlen = new JButton("Alle abwählen");
		
		JButton btnAllePrfungenAuswhlen = new JButton("Alle auswählen");
		btnAllePrfungenAuswhlen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
			}
		});
		
		JScrollPane scrollPane_1 = new JScrollPane();
		GroupLayout gl_pnlPruefungen = new GroupLayout(pnlPruefungen);
		gl_pnlPruefungen.setHorizontalGroup(
			gl_pnlPruefungen.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, gl_pnlPruefungen.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_pnlPruefungen.createParallelGroup(Alignment.TRAILING)
						.addComponent(scrollPane_1, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 721, Short.MAX_VALUE)
						.addComponent(txtrDieFolgendeTabelle_1, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 721, Short.MAX_VALUE)
						.addGroup(Alignment.LEADING, gl_pnlPruefungen.createSequentialGroup()
							.addComponent(btnAllePrfungenAuswhlen, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
							.addGap(18)
							.addComponent(btnAllePrfungenAbwhlen, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)))
					.addContainerGap())
		);
		gl_pnlPruefungen.setVerticalGroup(
			gl_pnlPruefungen.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlPruefungen.createSequentialGroup()
					.addContainerGap()
					.addComponent(txtrDieFolgendeTabelle_1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(gl_pnlPruefungen.createParallelGroup(Alignment.LEADING)
						.addComponent(btnAllePrfungenAuswhlen)
						.addComponent(btnAllePrfungenAbwhlen))
					.addGap(18)
					.addComponent(scrollPane_1, GroupLayout.DEFAULT_SIZE, 294, Short.MAX_VALUE)
					.addContainerGap())
		);
		
		// Bound to the exam model that the Start action reads through getData.
		tblPruefungen = new JTable(tblMdlPruefungen);
		tblPruefungen.setFillsViewportHeight(true);
		scrollPane_1.setViewportView(tblPruefungen);
		pnlPruefungen.setLayout(gl_pnlPruefungen);
		contentPane.setLayout(gl_contentPane);
	}
	
	/**
	 * Diese Methode dient zum laden der Daten in die Tabellen.
	 */
	public void init() {
		//Ab Saison 2019 prüfen, ob die Sollwerttabelle aktuell ist
		if(Integer.parseInt(EinstellungenManager.get("saison", "2017")) >= 2019) {
			//Lokalen Hash mit dem Hash auf dem Server vergleichen und ggf. die Tabelle neu herunterladen
			String localPunkteHash = SollwerteTools.hashPunkteTable();
			// Both hashes are compared as strings. This check runs only from the season threshold
			// checked above onward.
			String onlinePunkteHash = SollwerteTools.getOnlineHash();

			// A null hash from either side means the check could not be done. Only a warning is
			// shown, and loading continues with the current table.
			if(localPunkteHash == null || onlinePunkteHash == null) {
				//irgendeins konnte nicht berechnet/geladen werden
				Fehlerverarbeitung.showWarningMessage(SollwerteAktualisierenView.this, "Die zurzeit im SVP hinterlegten Sollwerte konnten nicht geprüft werden. Bitte stellen Sie sicher, dass Sie eine aktive Internetverbindung haben und wenden Sie sich andernfalls an den Support.", "Sollwerte nicht geprüft");
			}
			else if(!localPunkteHash .equals( onlinePunkteHash )) {
	    		//Hashes sind unterschiedlich

	    			//Nachfragen: Wollen Sie Sollwerte aktualisieren?
	    			int ret = Fehlerverarbeitung.showYesNoDialog(this, "Es sind neue Sollwerte verfügbar. Möchten Sie die neuen Werte jetzt herunterladen?", "Neue Sollwerte verfügbar");

	    			// Declining closes this window and returns before any table is loaded.
	    			if(ret != JOptionPane.YES_OPTION) {
	    				//Der User will jetzt doch keine Sollwerte runterladen. Dann kann er nicht mit veralteten Sollwerten arbeiten. Kehre zum Hauptfenster zurück.
	    				dispose();
	    				return;
	    			}
	    			else {
	    				//User will neue Sollwerte runterladen
	    				SollwerteTools.resetPunkteTabelle(this);

	    	    		//Prüfe, ob wir jetzt den aktuellen Stand haben
	    	    		localPunkteHash = SollwerteTools.hashPunkteTable();
	    	    		// The local hash is recomputed after the reset. If it still differs, only
	    	    		// an error is shown and the tables are loaded from the current table.
	    	    		if(!localPunkteHash.equals( onlinePunkteHash )) {
	    					//Aktualisierung fehlgeschlagen
	    	    			Fehlerverarbeitung.showErrorMessage(this, "Die zurzeit im SVP hinterlegten Sollwerte sind veraltet, aber konnten nicht aktualisiert werden. Bitte stellen Sie sicher, dass Sie die aktuelle Version des SVP installiert haben und wenden Sie sich andernfalls an den Support.", "Sollwerte nicht geprüft");
	    	    		}
	    			}
	    	}
		}
		
		//Fortschrittsbalken Dialog anzeigen
		final ProgressDialog pd2 = new ProgressDialog(SollwerteAktualisierenView.this, "Absolvierte Disziplinen werden analysiert...", false, 0, 100);
		
		// refresh gets pd2 to report progress and the exam model to fill its list. finally hides
		// pd2 even if refresh throws.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
				tblMdlSollwerte.refresh(pd2, tblMdlPruefungen);

				} finally {
				pd2.setVisible(false);
				}
			}
		});
		thread.start();
		// Shown on the calling thread after the loader thread has started; that thread hides it
		// when loading ends.
		pd2.setVisible(true);
		
		//Breitenanpassungen
		GUIFunktionen.resizeColumns(tblSollwerte, new double[] {30,0.25,0.5,0.25});
		// Column widths are set again after loading, and column 2 gets its own cell renderer.
		tblSollwerte.getColumnModel().getColumn(2).setCellRenderer(new TableCellRenderer());
	}
}
