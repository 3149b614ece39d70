/*
 * Builds blank training-list forms: after the user picks groups in a selection dialog, it creates
 * new participant objects for each requested copy, looks up each discipline's matching target
 * values through Hibernate, and serves the resulting rows to the Jasper report engine. sammleDaten
 * must run first, because it fills data, params and numVordrucke and resets aktIndex. After that,
 * the engine alternates next() and getFieldValue() over the flat row array. The discipline lists
 * in ds are loaded once and reused for every participant, and anzahlSeitenPruefen afterwards
 * checks that each form fit on one page.
 */
package SVP.Berichte;

import SVP.Datenquelle.ADZwischenErgebnis;
import SVP.Datenquelle.AbsolvierteDisziplin;
import SVP.Datenquelle.BehinderungsKlasse;
import SVP.Datenquelle.Disziplin;
import SVP.Datenquelle.DisziplinengruppenManager;
import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Pruefer;
import SVP.Datenquelle.Punkte;
import SVP.Datenquelle.Teilnehmer;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.FilterKriterien;
import SVP.Helper.ProgressDialog;
import SVP.Helper.VordruckSelectionPanel;
import SVP.Tools.Data;
import SVP.Tools.Lizenz;
import SVP.Tools.SportabzeichenLogik;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

/**
 * Liest die Daten für einen Ausdruck einer Trainingsliste ein.
 */
public class TrainigslisteVordruckSammler implements DatenSammler {

    /** Parameter fuer das Jaser-Report-Engine */
    private Map<String, Object> params = null;
    /** Alle Daten für die Liste */
    private Object[] data;
    /** Index auf das aktuelle Element von data */
    int aktIndex = -2;
    /** Liste aller Disziplinen */
    private ArrayList<Disziplin>[] ds;
    /**
     * Number of forms requested in the dialog, which anzahlSeitenPruefen compares with the printed
     * page count; it keeps its previous value when the dialog is cancelled.
     */
    private int numVordrucke = 0;

    /**
     * {@inheritDoc}
     */
    @Override
    public int sammleDaten(HashMap<FilterKriterien, Object> filter,
                           ProgressDialog monitor) {

        // Konfigurationsdialog anzeigen
        VordruckSelectionPanel selectionPanel = new VordruckSelectionPanel();
        // The progress monitor is the dialog's parent; any answer other than OK, including closing
        // the window, leads to an empty data array.
        int ret = JOptionPane.showConfirmDialog(monitor, selectionPanel,
                "Auswahl", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE);

        // Daten erzeugen
        if (ret == JOptionPane.OK_OPTION) {

            // The five lists are read in parallel by the same index i, so each index describes one
            // selected group: gender, birth date, disability class, number of copies and age-class
            // label.
            ArrayList<Character> gData = selectionPanel.getGData();
            ArrayList<Date> akData = selectionPanel.getAKData();
            ArrayList<BehinderungsKlasse> bkData = selectionPanel.getBKData();
            ArrayList<Integer> cData = selectionPanel.getCData();
            ArrayList<String> akShowData = selectionPanel.getAKShowData();
            int gesamtCount = 0;

            // Sums the copies of all groups, so counts [2, 1] give 3, which becomes both the
            // progress maximum and the expected page count.
            for (int i = 0; i < cData.size(); i++) {
                gesamtCount += cData.get(i);
            }
            monitor.setMaximum(gesamtCount);
            numVordrucke = gesamtCount;

            LinkedList<AbsolvierteDisziplin> gesamt = new LinkedList<>();
            // One session serves every Punkte lookup and the first-time discipline load, and the
            // finally block closes it even if a lookup throws.
            Session s = HibernateUtil.getSessionFactory().openSession();
            try {

            for (int i = 0; i < cData.size(); i++) {

                for (int c = 0; c < cData.get(i); c++) {

                    // Participants are numbered by counting gesamtCount down, so counts [2, 1]
                    // give 3, 2 and 1. Number, name and first name share one value because the
                    // post-decrement happens only after the first name is built.
                    Teilnehmer t = new Teilnehmer();
                    t.setTNr(gesamtCount);
                    t.setTName("Name " + gesamtCount);
                    t.setTVorname("Vorname " + gesamtCount--);
                    // Birth date, gender and disability class are what disziplinenErstellen uses
                    // to select the matching target values.
                    t.setTGebDat(akData.get(i));
                    t.setTBehinderungsKlasse(bkData.get(i));
                    t.setTGeschl(gData.get(i));

                    String ak = akShowData.get(i);

                    // The open-ended class has no upper age, so only the latest birth year is
                    // appended.
                    if (ak.equals("ab 90 Jahre")) {

                        ak += " (bis Jahrgang " + (Data.AKT_JAHR - 90) + ")";

                    } else {
                        // Other labels must have the form "from-to text" with a hyphen and a later
                        // space, or substring/parseInt throws. For "30-34 Jahre" the years
                        // AKT_JAHR-34 to AKT_JAHR-30 are appended, since the higher age gives the
                        // earlier birth year.
                        int alter_von = Integer.parseInt(ak.substring(0,
                                ak.indexOf('-')));
                        int alter_bis = Integer.parseInt(ak.substring(
                                ak.indexOf('-')+1,
                                ak.indexOf(' ')));
                        ak += " (Jahrgänge " + (Data.AKT_JAHR - alter_bis)
                                + " bis " + (Data.AKT_JAHR - alter_von) + ")";
                    }

                    // The memo labels the form with age class and gender; the disability class is
                    // added only when it is not NONE.
                    t.setTMemo("Disziplinen: " + ak + ", " + t.getTGeschl());

                    if (t.getTBehinderungsKlasse() != BehinderungsKlasse.NONE) {
                        t.setTMemo(t.getTMemo()
                                + ", Behinderungsklasse "
                                + t.getTBehinderungsKlasse().toString());
                    }

                    // Rows are appended participant by participant, so each participant's
                    // disciplines form one contiguous block in data.
                    gesamt.addAll(disziplinenErstellen(s, Data.AKT_JAHR, t));
                    monitor.addProgress(1);
                }
            }
            } finally {
                s.close();
            }
            data = gesamt.toArray();
        } else {

            data = new Object[0];
        }
        
        // Parameter für Bericht definieren
        params = new HashMap<>();
        params.put("Lizenznehmer", Lizenz.getLizenznehmer());
        params.put("path", Data.getPATH());
        params.put("jahr", Data.AKT_JAHR);
        params.put("vordruck", true);
        EinstellungenManager.read();
        params.put("datenschutzhinweis",
                Data.getXmlSettings().getTrainingslisteDatenschutzhinweis());
        params.put("datenschutzhinweis_auf_rueckseite",
                    Data.getXmlSettings().getTrainingslisteDatenschutzhinweisAufRueckseite());
        params.put("datenschutzhinweis_schriftgroesse",
                    Data.getXmlSettings().getTrainingslisteDatenschutzhinweisSchriftgroesse());
        params.put("nur_name_drucken",
                    Data.getXmlSettings().getTrainingslisteNurNameDrucken());

        // Places the cursor just before the first row, so the engine's first next() call moves to
        // index 0.
        aktIndex = -1;
        return data.length;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, Object> getParameter() {
        return params;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getFieldValue(JRField field) throws JRException {

        // With no rows there is nothing to read, so every field is null.
        if (data == null || data.length == 0) {
            return null;
        }
        // Reads the row selected by the latest next(); fields are then matched by name.
        AbsolvierteDisziplin ad = (AbsolvierteDisziplin) data[aktIndex];

        if (field.getName().equals("teilnehmer")) {

            return ad.getTeilnehmer();

        } else if (field.getName().equals("letztePruefung")) {

            // Always null for this collector, as are nwsf and any unrecognised field name.
            return null;

        } else if (field.getName().equals("gruppe")) {

            return ad.getDisziplin().getDisziplinengruppe().getDGNr();

        } else if (field.getName().equals("disziplin")) {

            return ad.toString();

        } else if (field.getName().equals("bronze")) {

            // bronze, silber and gold show target values 1 to 3 copied from the matching Punkte
            // row, each formatted in the discipline's unit.
            return SportabzeichenLogik.formatValue(ad.getSollwert1(), 
                    ad.getDisziplin().getDEinheit());

        } else if (field.getName().equals("silber")) {

            return SportabzeichenLogik.formatValue(ad.getSollwert2(), 
                    ad.getDisziplin().getDEinheit());

        } else if (field.getName().equals("gold")) {

            return SportabzeichenLogik.formatValue(ad.getSollwert3(), 
                    ad.getDisziplin().getDEinheit());

        } else if (field.getName().equals("ergebnis")) {

            // disziplinenErstellen sets no result, date, points or success flag, so these fields
            // show whatever a new AbsolvierteDisziplin holds.
            return SportabzeichenLogik.formatValue(ad.getADErgebnis(), 
                    ad.getDisziplin().getDEinheit());

        } else if (field.getName().equals("datum")) {

            return ad.getADDatum();

        } else if (field.getName().equals("geschafft")) {

            return ad.isADGeschafft();

        } else if (field.getName().equals("punkte")) {

            return ad.getADPunkte();

        } else if (field.getName().equals("nwsf")) {

            return null;
        } else if (field.getName().equals("pruefer")) {

            Pruefer p = ad.getPruefer();
            if (p != null) {

                return ad.getPruefer().getPName();
            }
            return null;
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean next() throws JRException {
        if (data == null || data.length == 0) {
            return false;
        }
        // Advances the cursor and returns false once it passes the last row, which ends the
        // report.
        aktIndex++;
        return (aktIndex < data.length);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getData() {
        return data;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object[] getAddData() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void exitTask(Window parent) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void anzahlSeitenPruefen(Window parent, int anzahlSeiten) {
        // Each requested copy is expected to fill exactly one page, so 3 copies printed on 4 pages
        // trigger the warning.
        if (anzahlSeiten != numVordrucke) {

            Fehlerverarbeitung.showWarningMessage(parent,
                    "Es konnten nicht alle Datensätze vollständig auf "
                    + "jeweils eine einzelne Seite gedruckt werden. Bitte "
                    + "prüfen Sie den Bericht, um Druckfehler (z.B. beim "
                    + "zweiseitigen Druck) zu vermeiden.",
                    "Mehr als eine Seite je Datensatz");
        }
    }

    /**
     * Erstellt die Disziplinen (mit Sollwerten) für einen Teilnehmer.
     * @param s Hibernate-Session
     * @param jahr Jahr
     * @param t Teilnehmer
     * @return Liste der Disziplinen
     */
    private List<AbsolvierteDisziplin> disziplinenErstellen(Session s, 
            int jahr, Teilnehmer t) {

        List<AbsolvierteDisziplin> list = new LinkedList<>();
        int adzeCount;

        if (ds == null) { // Disziplinen der vier Gruppen nur einmal laden

            // Indices 0 to 3 hold disciplines of groups 1 to 4, copied into lists of their own
            // that are then iterated again for every participant.
            ds = new ArrayList[4];
            ds[0] = new ArrayList<>();
            ds[0].addAll(DisziplinengruppenManager.get(s, 1).getDisziplinen());
            ds[1] = new ArrayList<>();
            ds[1].addAll(DisziplinengruppenManager.get(s, 2).getDisziplinen());
            ds[2] = new ArrayList<>();
            ds[2].addAll(DisziplinengruppenManager.get(s, 3).getDisziplinen());
            ds[3] = new ArrayList<>();
            ds[3].addAll(DisziplinengruppenManager.get(s, 4).getDisziplinen());
        }

        // For each discipline one Punkte row is looked up: the participant's calculated age for
        // the year must lie between Alter_Von and Alter_Bis inclusive, and gender and disability
        // class must match exactly.
        for (int i = 0; i <= 3; i++) {

            for (Object o : ds[i]) {

                Disziplin d = (Disziplin) o;
                Criteria c = s.createCriteria(Punkte.class);
                c.setFetchMode("disziplin", FetchMode.JOIN);
                // uniqueResult returns null when no row matches and throws if several rows match.
                Punkte p = (Punkte) s.createCriteria(Punkte.class)
                        .add(Restrictions.eq("disziplin.DNr", d.getDNr()))
                        .add(Restrictions.le("Alter_Von",
                        t.getRechenalterImJahr(jahr)))
                        .add(Restrictions.ge("Alter_Bis",
                        t.getRechenalterImJahr(jahr)))
                        .add(Restrictions.eq("Geschl", t.getTGeschl()))
                        .add(Restrictions.eq("BehinderungsKlasse",
                        t.getTBehinderungsKlasse()))
                        .uniqueResult();

                // Disciplines without target values for this participant are left off the form.
                if (p != null) {

                    AbsolvierteDisziplin ad = new AbsolvierteDisziplin();
                    ad.setDisziplin(d);
                    ad.setADZusatz(p.getZusatz());
                    ad.setJahr(jahr);
                    ad.setSollwert1(p.getSollwert1());
                    ad.setSollwert2(p.getSollwert2());
                    ad.setSollwert3(p.getSollwert3());
                    ad.setTeilnehmer(t);
                    list.add(ad);

                    //Zwischenergebnisse erzeugen
                    switch (p.getDisziplin().getDNr()) {
                        // Disciplines 24 and 44 get 1 and 2 empty intermediate results, 22 and 57
                        // get 4 each, and all others get none; Reihenfolge numbers them from 0.
                        case 24:
                            adzeCount = 1;
                            break;
                        case 44:
                            adzeCount = 2;
                            break;
                        case 22:
                        case 57:
                            adzeCount = 4;
                            break;
                        default:
                            adzeCount = 0;
                    }
                    for (int z = 0; z < adzeCount; z++) {

                        ADZwischenErgebnis adze = new ADZwischenErgebnis();
                        adze.setReihenfolge(z);
                        adze.setAbsolvierteDisziplin(ad);
                        if (!ad.getZwischenErgebnisse().contains(adze)) {
                            ad.getZwischenErgebnisse().add(adze);
                        }
                    }
                }
            }
        }
        return list;
    }
}
