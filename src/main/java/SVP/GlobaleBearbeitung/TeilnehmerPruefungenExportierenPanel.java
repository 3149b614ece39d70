/*
 * Exports the participants handed in by the view, each with its latest matching exam, as a
 * tab-separated text file, an old- or new-format Excel workbook, or a semicolon-separated file for
 * the Naumann program. aktionAusfuehren asks for a target file and appends the extension for the
 * chosen format. It then reloads the participants through a Hibernate session, picks one exam per
 * participant and collects these into a sorted set and a participant-to-exam map. The selected
 * branch writes the file, reporting progress to the ProgressDialog, and each branch's finally
 * block closes the dialog and commits and closes the session. Every radio button change calls back
 * into the view, and getCaption derives the action label from the same selection.
 */
package SVP.GlobaleBearbeitung;

import SVP.Datenquelle.BehinderungsKlasse;
import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Pruefung;
import SVP.Datenquelle.Teilnehmer;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.FilterKriterien;
import SVP.Helper.ProgressDialog;
import SVP.Helper.PruefungTeilnehmerNameComparator;
import SVP.Tools.Lizenz;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.hibernate.Session;

/**
 * Action panel whose aktionAusfuehren receives the selected Teilnehmer objects and a
 * ProgressDialog. The radio button that is selected decides the export format both there and in
 * getCaption.
 */
public class TeilnehmerPruefungenExportierenPanel extends AktionsPanel{
    private static final long serialVersionUID = 1L;
    
    /**
     * Owning view, used as parent for the save and message dialogs, as the source of the filter
     * map and as the target of refreshAktionsButton.
     */
    private GlobaleBearbeitungView view;
    /**
     * Groups all four format buttons so that selecting one deselects the others.
     */
    private final ButtonGroup buttonGroup = new ButtonGroup();
    /**
     * aktionAusfuehren and getCaption test these buttons in the order text, old Excel, new Excel,
     * Naumann, so the first selected one in that order decides the format.
     */
    private JRadioButton rdbtnTextdatei;
    private JRadioButton rdbtnExceldatei;
    private JRadioButton rdbtnExceldatei2007;
    private JRadioButton rdbtnNaumannProgramm;

    /**
     * Builds the format choice with the text file preselected and wires every button to refresh
     * the view's action button.
     */
    public TeilnehmerPruefungenExportierenPanel(GlobaleBearbeitungView v) {
        view = v;
        
        JLabel lblDieListeExportieren = new JLabel("Die Daten exportieren als:");
        
        rdbtnTextdatei = new JRadioButton("Textdatei");
        rdbtnTextdatei.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                // Called on each selection so the view can update its action button while the
                // caption from getCaption changes with the format.
                view.refreshAktionsButton();
            }
        });
        // Text export is the default, so an export started without touching the buttons writes a
        // .txt file.
        rdbtnTextdatei.setSelected(true);
        buttonGroup.add(rdbtnTextdatei);
        
        rdbtnExceldatei = new JRadioButton("Exceldatei");
        rdbtnExceldatei.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                view.refreshAktionsButton();                
            }
        });
        buttonGroup.add(rdbtnExceldatei);     
        
        // Shares its label with rdbtnExceldatei but selects the .xlsx extension and an
        // XSSFWorkbook, and getCaption names it "Exceldatei (neues Format)".
        rdbtnExceldatei2007 = new JRadioButton("Exceldatei");
        rdbtnExceldatei2007.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                view.refreshAktionsButton();                
            }
        });
        buttonGroup.add(rdbtnExceldatei2007);
        
        rdbtnNaumannProgramm = new JRadioButton("Naumann-Programm");
        rdbtnNaumannProgramm.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                view.refreshAktionsButton();
            }
        });
        buttonGroup.add(rdbtnNaumannProgramm);
        
        // Places the label above a single row holding the text, new-format Excel and Naumann
        // buttons, with a flexible trailing gap on the right and at the bottom.
        GroupLayout groupLayout = new GroupLayout(this);
        groupLayout.setHorizontalGroup(
            groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(groupLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(groupLayout.createSequentialGroup()
                            .addComponent(rdbtnTextdatei)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(rdbtnExceldatei2007)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(rdbtnNaumannProgramm))
                        .addComponent(lblDieListeExportieren))
                    .addContainerGap(9, Short.MAX_VALUE))
        );
        groupLayout.setVerticalGroup(
            groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(groupLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(lblDieListeExportieren)
                    .addGap(18)
                    .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(rdbtnTextdatei)
                        .addComponent(rdbtnExceldatei2007)
                        .addComponent(rdbtnNaumannProgramm))
                    .addContainerGap(24, Short.MAX_VALUE))
        );
        setLayout(groupLayout);
    }

    @Override
    public void aktionAusfuehren(Object[] data, ProgressDialog pd) {
        // Without data the method returns before any dialog opens, so no file, session or message
        // is produced.
        if (data == null) return;
        
        //Speicherndialog
        JFileChooser dialog = new JFileChooser();
        int ret = dialog.showSaveDialog(view);
        // Only an approved save dialog continues; cancelling the dialog ends the method silently
        // and leaves the ProgressDialog untouched.
        if (ret == JFileChooser.APPROVE_OPTION) {
            //Dateinamen ggF korrigieren
            File saveFile = dialog.getSelectedFile();
            // The suffix check is case-sensitive and only appends: "liste" becomes "liste.txt",
            // while "liste.TXT" becomes "liste.TXT.txt".
            if (rdbtnTextdatei.isSelected()) {
                if (!saveFile.getPath().endsWith(".txt")) {
                    saveFile = new File(saveFile.getPath() + ".txt");
                }
            } else if (rdbtnExceldatei.isSelected()) {
                if (!saveFile.getPath().endsWith(".xls")) {
                    saveFile = new File(saveFile.getPath() + ".xls");
                }
            } else if (rdbtnExceldatei2007.isSelected()) {
                if (!saveFile.getPath().endsWith(".xlsx")) {
                    saveFile = new File(saveFile.getPath() + ".xlsx");
                }
            } else if (rdbtnNaumannProgramm.isSelected()) {
                if (!saveFile.getPath().endsWith(".csv")) {
                    saveFile = new File(saveFile.getPath() + ".csv");
                }
            }
            
            //Alle Filter außer Pruefung und Jahr ignorieren
            Boolean mitPruefung = (Boolean) view.getFilter().get(FilterKriterien.Pruefung);
            int pruefJahr = (Integer) view.getFilter().get(FilterKriterien.PruefungJahr);
            
            // Builds the IN list for the query: for TNr 4 and 9 the builder holds "(4, 9, ", the
            // last two characters are cut off and ")" is added, giving "(4, 9)".
            StringBuilder tnr = new StringBuilder("(");
            for (Object o : data) {
                Teilnehmer t = (Teilnehmer) o;
                tnr.append(t.getTNr() + ", ");                
            }
            String tnrList = tnr.toString();
            tnrList = tnrList.substring(0, tnrList.length()-2);
            tnrList += ")";
            
            //Teilnehmer mit Pruefungen laden
            Session s = HibernateUtil.getSessionFactory().openSession();
            s.beginTransaction();
            // Reloads the participants by number within this session instead of using the passed
            // objects, and reads each participant's exams through getPruefungen.
            List<Teilnehmer> teilnehmer = s.createQuery("FROM Teilnehmer t WHERE t.TNr IN " + tnrList).list();          
            
            //Alle Pruefungen, die exportiert werden, in einer neuen Liste sammeln
            TreeSet<Pruefung> pruefungen = new TreeSet<>(new PruefungTeilnehmerNameComparator());
            // Lets the Naumann branch, which iterates participants rather than exams, find the
            // chosen exam for each participant.
            Map<Teilnehmer, Pruefung> teilnehmerPruefungMap = new HashMap<>();
            for (Teilnehmer teiln : teilnehmer) {
                //Finde die jeweils letzte passende Pruefung (nach Pruefart und Filteroptionen)
                Pruefung letztePruefung = null;
                for (Pruefung pruef : teiln.getPruefungen()) {
                    // Keeps only exam types numbered 3 or lower and type 7; a type 5 exam is
                    // skipped, type 7 is kept.
                    if (pruef.getPruefArt().getPruefArtNr() > 3 && pruef.getPruefArt().getPruefArtNr() != 7) continue;                    
                    // With the filter true and pruefJahr 2020, an exam from 2019 is skipped here.
                    if (mitPruefung != null && mitPruefung && pruef.getPruefJahr() != pruefJahr) continue;
                    // With the filter false and pruefJahr 2020, only the 2020 exam is skipped and
                    // older or newer ones remain candidates.
                    if (mitPruefung != null && !mitPruefung && pruef.getPruefJahr() == pruefJahr) continue;
                    // Replaces the candidate only with a strictly later year, so of two exams in
                    // the same year the first one met in iteration is kept.
                    if (letztePruefung != null && pruef.getPruefJahr() <= letztePruefung.getPruefJahr()) continue;
                    letztePruefung = pruef;
                }
                // Participants without a matching exam appear in neither collection: the text and
                // Excel exports leave them out, while the Naumann export still writes them with
                // empty exam fields.
                if (letztePruefung != null) { 
                    pruefungen.add(letztePruefung);
                    teilnehmerPruefungMap.put(letztePruefung.getTeilnehmer(), letztePruefung);
                }
            }
            //Maximum für ProgressDialog einstellen
            pd.setMaximum(pruefungen.size());
            
            //Datumsformat zur Verwendung in Textdatei
            DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);                   
            
            //Export als Text
            int count = 0;
            if (rdbtnTextdatei.isSelected()) {
                //Export
                BufferedWriter bw = null;
                try {
                    // FileWriter creates or overwrites the file and writes in the default charset.
                    bw = new BufferedWriter(new FileWriter(saveFile));
                    // Thirteen tab-separated column names; each data row starts with newLine, so
                    // the file ends after the last field without a trailing line break.
                    bw.write("Nachname\tVorname\tStraße\tPLZ\tOrt\tGeboren\tGeschlecht\tTelefon\tAbzeichen\tFarbe\tUrkundenNr\tAnzahlPrüfungen\tPrüfjahr");
                    for (Pruefung p : pruefungen) {
                        bw.newLine();
                        
                        String tmp = p.getTeilnehmer().getTName();
                        bw.write((tmp == null ? "" : tmp) + "\t");

                        tmp = p.getTeilnehmer().getTVorname();
                        bw.write((tmp == null ? "" : tmp) + "\t");
                        
                        tmp = p.getTeilnehmer().getTStrasse();
                        bw.write((tmp == null ? "" : tmp) + "\t");
                        
                        // A postal code of 0 is written as an empty field.
                        tmp = Integer.toString(p.getTeilnehmer().getTPlz());                    
                        bw.write((tmp.equals("0") ? "" : tmp) + "\t");
                        
                        tmp = p.getTeilnehmer().getTOrt();
                        bw.write((tmp == null ? "" : tmp) + "\t");
                        
                        tmp = df.format(p.getTeilnehmer().getTGebDat());
                        bw.write((tmp == null ? "" : tmp) + "\t");
                        
                        // The gender character is written as stored, with no null handling.
                        bw.write(p.getTeilnehmer().getTGeschl() + "\t");
                        
                        tmp = p.getTeilnehmer().getTTel();
                        bw.write((tmp == null ? "" : tmp) + "\t");
                        
                        tmp = p.getPruefArt().toString();
                        bw.write((tmp == null ? "" : tmp) + "\t");
                        
                        // The colour column comes from the badge type rendered for the
                        // participant's number of exams.
                        tmp = p.getAbzArt().toString(p.getPruefAnzahl());
                        bw.write((tmp == null ? "" : tmp) + "\t");
                        
                        tmp = p.getPUrkundennummer() == null ? "" : p.getPUrkundennummer();
                        bw.write(tmp + "\t");
                        
                        tmp = Integer.toString(p.getPruefAnzahl());                    
                        bw.write(tmp + "\t");
                        
                        bw.write(Integer.toString(p.getPruefJahr()));
                        // Flushing each row puts the data on disk as it goes, which is why a
                        // cancelled export leaves a partial file to delete.
                        bw.flush();
                        
                        count++;
                        pd.addProgress(1);
                        // The cancel state is checked after every row, so at most one more row is
                        // written after the user cancels.
                        if (pd.isCanceled()) {
                            //Abbruch: unvollständige Datei entfernen
                            bw.close();
                            if (saveFile.exists()) {
                                // If the file cannot be deleted now, deletion is scheduled for
                                // when the JVM exits.
                                if (!saveFile.delete()) saveFile.deleteOnExit();
                            }
                            return;
                        }
                    }
                } catch (Exception ex) {
                    Fehlerverarbeitung.logError("Fehler beim Datenexport(Textdatei)", "SVP.GlobaleBearbeitung.TeilnehmerPruefungenExportierenPanel", "aktionAusfuehren", ex);
                    Fehlerverarbeitung.showErrorMessage(view, "Beim Export der Daten ist ein Fehler aufgetreten.", "Fehler beim Export der Daten");
                    return;
                } finally {                
                    try {
                        if (bw != null) bw.close();
                    } catch (IOException ex) {
                        Fehlerverarbeitung.logWarning("Datei konnte nicht ordnungsgemäß geschlossen werden.", "SVP.GlobaleBearbeitung.TeilnehmerPruefungenExportierenPanel", "aktionAusfuehren", ex);
                        bw = null;
                    }
                    pd.close();
                    s.getTransaction().commit();
                    s.close();
                }
            //Export für das Naumann-Programm
            } else if (rdbtnNaumannProgramm.isSelected()) {
                // Resets the progress range to the participant count because this branch writes
                // one line per loaded participant, including those without a chosen exam.
                pd.setMaximum(teilnehmer.size());
                FileOutputStream fos = null;
                OutputStreamWriter osw = null;
                BufferedWriter bw = null;
                try {                    
                    fos = new FileOutputStream(saveFile);
                    // The file is written in the Windows-1252 charset instead of the default one.
                    osw = new OutputStreamWriter(fos, Charset.forName("Cp1252"));
                    bw = new BufferedWriter(osw);
                    
                    int anzDS = teilnehmer.size();
                    // The first line holds only the number of data records that follow.
                    bw.write(Integer.toString(anzDS));
                    bw.newLine();
                    
                    //LSBNr, KSBNr, OrgNr und ID
                    String LSBNr = EinstellungenManager.get("LSBNr", "");
                    String KSBNr = EinstellungenManager.get("KSBNr", "");
                    String OrgNr = EinstellungenManager.get("OrgaNr", "");
                    String VereinsID = EinstellungenManager.get("IDVerein", "");
                    String OrgName;
                    String OrgKennung;
                    // For licence type 1978 the organisation name and identifier stay empty;
                    // otherwise they come from the licence holder and the key of its customer
                    // type.
                    if (Lizenz.getLizenzTyp() == 1978){
                        OrgName = "";
                        OrgKennung = "";
                    } else {
                        OrgName = Lizenz.getLizenznehmer();
                        OrgKennung = Character.toString(Lizenz.getKundenArt().getDosbKey());
                    }
                    
                    bw.write("VereinsID;OrgNr;OrgName;OrgKennung;E-Mail_KSB;LSBNr;KSBNr");
                    bw.newLine();
                    // The empty field between OrgKennung and LSBNr fills the E-Mail_KSB column,
                    // keeping seven values under seven headers.
                    bw.write(VereinsID + ";" + OrgNr + ";" + OrgName + ";" + OrgKennung + ";;" + LSBNr + ";" + KSBNr);
                    bw.newLine();
                   
                    // Twenty semicolon-separated columns; every participant line below must emit
                    // exactly twenty fields in this order.
                    bw.write("ID;Anrede;Titel;Vorname;Name;GebDat;Strasse;PLZ;Ort;AnzPrf;SpoJahr;" +
                             "OrgID;Organisation;Behindert;Urkundennummer;Schwimmen;Geschlecht;Abzeichen;E-Mail;Telefon");
                    
                    for (Teilnehmer teiln : teilnehmer) {
                        bw.newLine();
                        
                        // The ID column takes the membership number, empty when unset.
                        String ID = teiln.getTMitgliedsNr();
                        if (ID == null) ID = "";
                        bw.write(ID);
                        
                        //Anrede
                        String Anrede = "";
                        bw.write(";" + Anrede);
                        
                        //Titel
                        String Titel = "";
                        bw.write(";" + Titel);
                        
                        //Vorname
                        String Vorname = teiln.getTVorname();
                        if (Vorname == null) Vorname = "";
                        bw.write(";" + Vorname);
                        
                        //Name
                        String Name = teiln.getTName();
                        if (Name == null) Name = "";
                        bw.write(";" + Name);
                        
                        //GebDat
                        Calendar c = GregorianCalendar.getInstance();
                        c.setTime(teiln.getTGebDat());
                        int tag = c.get(Calendar.DAY_OF_MONTH);
                        // Calendar.MONTH counts from 0, hence the added 1.
                        int monat = 1 + c.get(Calendar.MONTH);
                        int jahr = c.get(Calendar.YEAR);               
                        String GebDat = "";
                        if (tag < 10) GebDat += "0" + tag; else GebDat += tag;
                        GebDat += ".";
                        if (monat < 10) GebDat += "0" + monat; else GebDat += monat;
                        GebDat += "." + jahr;
                        bw.write(";" + GebDat);
                        
                        //Strasse
                        String Strasse = teiln.getTStrasse();
                        if (Strasse == null) Strasse = "";
                        bw.write(";" + Strasse);
                        
                        //PLZ
                        String PLZ;
                        // A postal code of 0 becomes an empty field, as in the text export.
                        if (teiln.getTPlz() == 0) PLZ = ""; else PLZ = Integer.toString(teiln.getTPlz());
                        bw.write(";" + PLZ);
                        
                        //Ort
                        String Ort = teiln.getTOrt();
                        if (Ort == null) Ort = "";
                        bw.write(";" + Ort);
                        
                        // Looks up the exam chosen earlier; null means no exam passed the type and
                        // year filters.
                        Pruefung letztePruefung = teilnehmerPruefungMap.get(teiln);
                        if (letztePruefung != null) {
                            //AnzPrf
                            bw.write(";" + letztePruefung.getPruefAnzahl());

                            //SpoJahr
                            bw.write(";" + letztePruefung.getPruefJahr());

                            //OrgID
                            //Eigentlich die ID des Vereins
                            bw.write(";" + VereinsID);

                            //Organisation
                            bw.write(";" + OrgName);

                            //Behindert
                            bw.write(";" + (teiln.getTBehinderungsKlasse() != BehinderungsKlasse.NONE ? teiln.getTBehinderungsKlasse().toString() : ""));

                            //Urkundennummer
                            String Urkundennummer = letztePruefung.getPUrkundennummer();
                            if (Urkundennummer == null) Urkundennummer = "";
                            bw.write(";" + Urkundennummer);

                            //Schwimmen
                            if (letztePruefung.getNachweisSchwimmfertigkeit() != null) {
                                // The swimming column holds the validity date of the swimming
                                // proof, concatenated as a string, or stays empty without a proof.
                                bw.write(";" + letztePruefung.getNachweisSchwimmfertigkeit().gueltigBis());
                            } else {
                                bw.write(";");
                            }
                        } else {
                            // Without an exam the four exam columns, Behindert and the two
                            // following columns are filled so that the line keeps its twenty
                            // fields: 4 empty, Behindert, 2 empty.
                            bw.write(";;;;"); //Prüfungsbezogene Felder leer
                            //Behindert
                            bw.write(";" + (teiln.getTBehinderungsKlasse() != BehinderungsKlasse.NONE ? teiln.getTBehinderungsKlasse().toString() : ""));
                            //Felder für vollständigen Datensatz
                            bw.write(";;"); 
                        }
                        
                        //Geschlecht
                        String Geschlecht = Character.toString(teiln.getTGeschl());
                        // Lowercase m and w are written as M and W; any other character is passed
                        // through unchanged.
                        if (Geschlecht.equals("m")) Geschlecht = "M";
                        else if (Geschlecht.equals("w")) Geschlecht = "W";
                        bw.write(";" + Geschlecht);
                        
                        //Abzeichen: Stufe 1 bis 3 nach Abzeichenart und Punkten
                        if (letztePruefung != null) {
                            String Abzeichen = null;
                            int abzArtNr = letztePruefung.getAbzArt().getAbzArtNr();
                            // Missing points count as 0, so a type 200 exam without points falls
                            // through to the empty value.
                            int punkte = (letztePruefung.getPunkte() != null ? letztePruefung.getPunkte() : 0);
                            
                            if (abzArtNr <= 2 || 
                               (abzArtNr == 200 && (punkte >= 4 && punkte <= 7))) Abzeichen = "1";
                            else if (abzArtNr == 3 || 
                                     abzArtNr == 4 || 
                                    (abzArtNr == 200 && (punkte >= 8 && punkte <= 10))) Abzeichen = "2";
                            else if ((abzArtNr >= 5 && abzArtNr <= 112) ||
                                    (abzArtNr == 200 && (punkte >= 11 && punkte <= 12))) Abzeichen = "3";             
                            else Abzeichen = "";
                            bw.write(";" + Abzeichen);
                        } else {
                            bw.write(";");
                        }
                        
                        //E-Mail
                        {
                            String EMail = teiln.getTEmail();
                            if (EMail == null) EMail = "";
                            bw.write(";" + EMail);
                        }
                        //Telefon 
                        {
                            String Telefon = teiln.getTTel();
                            if (Telefon == null) Telefon = "";
                            bw.write(";" + Telefon);
                        }
                        
                        // Counts participants here, so the final message includes those written
                        // without an exam.
                        count++;
                        pd.addProgress(1);
                    }                    
                } catch (Exception ex) {
                    Fehlerverarbeitung.logError("Fehler beim Datenexport(Naumann-Programm)", "SVP.GlobaleBearbeitung.TeilnehmerPruefungenExportierenPanel", "aktionAusfuehren", ex);
                    Fehlerverarbeitung.showErrorMessage(view, "Beim Export der Daten ist ein Fehler aufgetreten.", "Fehler beim Export der Daten");
                    return;
                } finally {
                    // Same cleanup as the text branch: close the writer, close the dialog, commit
                    // and close the session.
                    try {if (bw != null) bw.close();} catch (IOException ex) {Fehlerverarbeitung.logWarning("Datei konnte nicht ordnungsgemäß geschlossen werden.", "SVP.GlobaleBearbeitung.TeilnehmerPruefungenExportierenPanel", "aktionAusfuehren", ex); bw = null;}
                    pd.close();
                    s.getTransaction().commit();
                    s.close();
                }                
            //Export als Excel-Tabelle
            } else {
                // Handles both Excel buttons: it is reached whenever neither the text nor the
                // Naumann button is selected.
                Workbook wb = null;
                OutputStream out = null;
                try {
                    // Opening the stream creates the file empty before the workbook is built, so
                    // an error or cancel leaves an empty file.
                    out = new FileOutputStream(saveFile);
                    // The old-format button gives an HSSFWorkbook (.xls); otherwise an
                    // XSSFWorkbook (.xlsx) is used.
                    wb = (rdbtnExceldatei.isSelected() ? new HSSFWorkbook() : new XSSFWorkbook());
                    CreationHelper createHelper = wb.getCreationHelper();
                    CellStyle dateCellStyle = wb.createCellStyle();
                    // Birth dates are stored as real dates and shown as day/month/year through
                    // this cell style.
                    dateCellStyle.setDataFormat(createHelper.createDataFormat().getFormat("dd/mm/yyyy"));
                    int index = 0;
                    // index is the next row number: row 0 takes the header and each exam takes the
                    // following row.
                    Sheet sheet = wb.createSheet();
                    Row r = sheet.createRow(index++);
                    r.createCell(0).setCellValue("Nachname");
                    r.createCell(1).setCellValue("Vorname");
                    r.createCell(2).setCellValue("Straße");
                    r.createCell(3).setCellValue("PLZ");
                    r.createCell(4).setCellValue("Ort");
                    r.createCell(5).setCellValue("Geboren");
                    r.createCell(6).setCellValue("Geschlecht");
                    r.createCell(7).setCellValue("Telefon");
                    r.createCell(8).setCellValue("Abzeichen");
                    r.createCell(9).setCellValue("Farbe");
                    r.createCell(10).setCellValue("UrkundenNr");
                    r.createCell(11).setCellValue("AnzahlPrüfungen");
                    r.createCell(12).setCellValue("Prüfjahr");

                    for (Pruefung p : pruefungen) {
                        r = sheet.createRow(index++);
                        
                        r.createCell(0).setCellValue(p.getTeilnehmer().getTName());
                        r.createCell(1).setCellValue(p.getTeilnehmer().getTVorname());
                        r.createCell(2).setCellValue(p.getTeilnehmer().getTStrasse());
                        // The postal code is written as text, empty for 0, while the exam count
                        // and year below are numeric cells.
                        r.createCell(3).setCellValue(p.getTeilnehmer().getTPlz() == 0 ? "" : Integer.toString(p.getTeilnehmer().getTPlz()));
                        r.createCell(4).setCellValue(p.getTeilnehmer().getTOrt());
                        // The style is set before the value so the birth date cell shows as a date
                        // instead of a serial number.
                        r.createCell(5).setCellStyle(dateCellStyle);
                        r.getCell(5).setCellValue(p.getTeilnehmer().getTGebDat());                   
                        r.createCell(6).setCellValue(Character.toString(p.getTeilnehmer().getTGeschl()));
                        r.createCell(7).setCellValue(p.getTeilnehmer().getTTel());
                        r.createCell(8).setCellValue(p.getPruefArt().toString());
                        r.createCell(9).setCellValue(p.getAbzArt().toString(p.getPruefAnzahl()));
                        r.createCell(10).setCellValue(p.getPUrkundennummer() == null ? "" : p.getPUrkundennummer());
                        r.createCell(11).setCellValue(p.getPruefAnzahl());
                        r.createCell(12).setCellValue(p.getPruefJahr().intValue());
                        
                        count++;
                        pd.addProgress(1);
                        // Cancelling happens before the workbook is written, so the file on disk
                        // is still empty when it is deleted.
                        if (pd.isCanceled()) {
                            //Abbruch: unvollständige Datei entfernen
                            out.close();
                            if (saveFile.exists()) {
                                if (!saveFile.delete()) saveFile.deleteOnExit();
                            }
                            return;
                        }
                    }
                    // The whole workbook is written to the stream in one step, only after every
                    // row has been built.
                    wb.write(out);
                } catch (Exception ex) {
                    Fehlerverarbeitung.logError("Fehler beim Datenexport(" + (rdbtnExceldatei.isSelected() ? "Exceldatei" : "Exceldatei(neues Format)") + ")", "SVP.GlobaleBearbeitung.TeilnehmerPruefungenExportierenPanel", "aktionAusfuehren", ex);
                    Fehlerverarbeitung.showErrorMessage(view, "Beim Export der Daten ist ein Fehler aufgetreten.", "Fehler beim Export der Daten");
                    return;
                } finally {
                    // Closes the stream, then the progress dialog, then commits and closes the
                    // session, on every exit from this branch.
                    try {if (out != null) out.close();} catch (Exception ex) {Fehlerverarbeitung.logWarning("Datei konnte nicht ordnungsgemäß geschlossen werden.", "SVP.GlobaleBearbeitung.TeilnehmerPruefungenExportierenPanel", "aktionAusfuehren", ex); out = null;}
                    pd.close();
                    s.getTransaction().commit();
                    s.close();
                }
            }
            // Reached only when the chosen branch ends without error or cancel; the count reports
            // exams or participants depending on the format.
            Fehlerverarbeitung.showInformationMessage(view, "Es wurden " + count + " Teilnehmer exportiert.", "Vorgang abgeschlossen");
        }
    }
    
    @Override
    public String getCaption() {
        // Names the format of the first selected button in the order text, old Excel, new Excel,
        // falling back to the Naumann label when none of these three is selected.
        return "Teilnehmerliste als " + (rdbtnTextdatei.isSelected() ? "Textdatei" : (rdbtnExceldatei.isSelected() ? "Exceldatei" : (rdbtnExceldatei2007.isSelected() ? "Exceldatei (neues Format)" : "Naumann-Programm"))) + " exportieren";
    }
}
