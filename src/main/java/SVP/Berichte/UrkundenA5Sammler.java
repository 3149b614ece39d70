/*
 * Collects the prüfungen of one year with PruefArtNr 3 for the A5 certificate report and feeds
 * them to JasperReports one record at a time. sammleDaten first asks the user for a print date,
 * then turns the filter map into an HQL query, stores the result array and resets the cursor.
 * After that, next() and getFieldValue() walk the array in order. exitTask() can afterwards mark
 * the printed certificates in the database. getTeilnehmer() and anzahlSeitenPruefen() use a
 * participant list, built per record, for mail sending and a one-page-per-record check.
 */
package SVP.Berichte;

import SVP.Datenquelle.BehinderungsKlasse;
import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.FilterManager;
import SVP.Datenquelle.Gruppe;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Pruefung;
import SVP.Datenquelle.Teilnehmer;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.FilterKriterien;
import SVP.Helper.MultiSelectionFilter;
import SVP.Helper.ProgressDialog;
import SVP.Tools.Data;

import java.awt.Window;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.hibernate.Query;
import org.hibernate.Session;
import org.jdesktop.swingx.JXDatePicker;

/**
 * Datensammler für die Urkunden Berichte
 */
public class UrkundenA5Sammler implements MailSupportDatenSammler {
    /**
     * Report parameters, rebuilt on every sammleDaten call; holds druckDatum and, depending on a
     * setting, jahr.
     */
    private Map<String, Object> params = null;
    private Pruefung[] data;
    /**
     * Cursor into data: -2 before any collection, set to -1 after a query so that the first next()
     * lands on index 0.
     */
    private int aktIndex = -2;
    /**
     * Defaults to the current year but is a field, so a Jahr filter from an earlier call stays in
     * effect for later calls that pass no Jahr.
     */
    private int jahr = Data.AKT_JAHR;

    /**
     * Set only when the filter asks for not yet printed certificates; exitTask() then offers to
     * mark them.
     */
    private boolean exitTask;

    /**
     * One entry per collected record, in query order, so a participant with several records
     * appears several times.
     */
    private List<Teilnehmer> teilnehmerList;

    @Override
    public int sammleDaten(HashMap<FilterKriterien, Object> filter, ProgressDialog monitor) {
        params = new HashMap<>();

        // filter auswerten
        MultiSelectionFilter<Gruppe>.Selection gruppenSelection = null;
        // -1 means no lower or upper age bound; any other value adds a birth date clause.
        int alter_von = -1;
        int alter_bis = -1;
        // 'a' is the no-filter default; only 'w' or 'm' add a gender clause.
        char geschlecht = 'a';
        Boolean gebucht = null;
        Teilnehmer teilnehmer = null;
        String selektion = null;
        // BehinderungsKlasse und Urkundeneigenschaft
        BehinderungsKlasse bk = null;
        Boolean urkundeGedruckt = null;

        // Datumsabfrage für Berichtsausgabe
        JXDatePicker dp = new JXDatePicker(new Date());
        String message = "Druckdatum: ";
        Object[] fields = {message, dp};
        // If the dialog is cancelled or closed, no query runs and data becomes empty, so next()
        // returns false at once and 0 records are reported.
        int ret = JOptionPane.showConfirmDialog(monitor, fields, "Druckdatum wählen", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (ret != JOptionPane.OK_OPTION) {
            data = new Pruefung[0];
            return 0;
        }
        params.put("druckDatum", dp.getDate());

        exitTask = false;

        if (filter != null) {
            if (filter.containsKey(FilterKriterien.Teilnehmer)) {
                Object tmp = filter.get(FilterKriterien.Teilnehmer);
                if (tmp instanceof Teilnehmer) {
                    teilnehmer = (Teilnehmer) tmp;
                }
            }
            if (filter.containsKey(FilterKriterien.Gruppierung)) {
                Object tmp = filter.get(FilterKriterien.Gruppierung);
                if (tmp instanceof MultiSelectionFilter.Selection) {
                    gruppenSelection = (MultiSelectionFilter.Selection) tmp;
                }
            }
            if (filter.containsKey(FilterKriterien.Selektion)) {
                Object tmp = filter.get(FilterKriterien.Selektion);
                if (tmp instanceof String) {
                    selektion = (String) tmp;
                }
            }
            if (filter.containsKey(FilterKriterien.Jahr)) {
                Object tmp = filter.get(FilterKriterien.Jahr);
                if (tmp instanceof Integer) {
                    jahr = (Integer) tmp;
                }
            }
            if (filter.containsKey(FilterKriterien.Alter)) {
                Object tmp = filter.get(FilterKriterien.Alter);
                // Needs at least two entries, [from, to]; a shorter array leaves both bounds
                // unset.
                if (tmp instanceof int[] && ((int[]) tmp).length >= 2) {
                    alter_von = ((int[]) tmp)[0];
                    alter_bis = ((int[]) tmp)[1];
                }
            }
            if (filter.containsKey(FilterKriterien.Geschlecht)) {
                Object tmp = filter.get(FilterKriterien.Geschlecht);
                if (tmp instanceof Character) {
                    geschlecht = (Character) tmp;
                }
            }
            if (filter.containsKey(FilterKriterien.Status)) {
                Object tmp = filter.get(FilterKriterien.Status);
                if (tmp instanceof Boolean) {
                    gebucht = (Boolean) tmp;
                }
            }
            // Abfragen für BehinderungsKlasse und Urkundenstatus
            if (filter.containsKey(FilterKriterien.BehinderungsKlasse)) {
                Object tmp = filter.get(FilterKriterien.BehinderungsKlasse);
                if (tmp instanceof BehinderungsKlasse) {
                    bk = (BehinderungsKlasse) tmp;
                }
            }
            if (filter.containsKey(FilterKriterien.UrkundenStatus)) {
                Object tmp = filter.get(FilterKriterien.UrkundenStatus);
                if (tmp instanceof Boolean) {
                    urkundeGedruckt = (Boolean) tmp;
                }
            }
        }
        Session s = HibernateUtil.getSessionFactory().openSession();
        try {
        s.beginTransaction();
        // The year is concatenated directly, and PruefArtNr 3 restricts the result to that kind of
        // Pruefung.
        String hql = "SELECT p1 FROM Pruefung p1 WHERE p1.PruefJahr=" + jahr + " AND p1.pruefArt.PruefArtNr=3";

        if (gruppenSelection != null && !gruppenSelection.getSelectedValues().isEmpty()) {
            String tnrs = FilterManager.getCombinedGroupIdsAsString(s, gruppenSelection);
            if (tnrs != null) {
                hql += " AND p1.teilnehmer.TNr IN (" + tnrs + ")";
            } else {
                // When no participant numbers come back for the chosen groups, this always-false
                // condition yields an empty result instead of an invalid IN ().
                hql += " AND 1=0";
            }

        }
        if (selektion != null) {
            hql += " AND p1.teilnehmer.TSelektion=:selektion";
        }
        if (alter_von != -1) {
            // Example: alter_von 10 keeps people born no later than the end of year jahr-10, i.e.
            // who turn at least 10 during jahr; alter_bis 12 (below) keeps those born from the
            // start of jahr-12 on.
            hql += " AND p1.teilnehmer.TGebDat<='" + (jahr - alter_von) + "-12-31'";
        }
        if (alter_bis != -1) {
            hql += " AND p1.teilnehmer.TGebDat>='" + (jahr - alter_bis) + "-01-01'";
        }
        if (geschlecht == 'w' || geschlecht == 'm') {
            hql += " AND p1.teilnehmer.TGeschl='" + geschlecht + "'";
        }
        if (gebucht != null) {
            hql += " AND PGebucht=:gebucht";
        }
        if (teilnehmer != null) {
            hql += " AND p1.teilnehmer.TNr=" + teilnehmer.getTNr();
        }
        // Zusätze für BehinderungsKlasse und Urkundenstatus
        if (bk != null) {
            hql += " AND p1.teilnehmer.TBehinderungsKlasse='" + bk.name() + "'";
        }
        if (urkundeGedruckt != null) {
            hql += " AND p1.urkundeGedruckt=:urkundenStatus";
            // nach dem Druck anbieten, die noch nicht gedruckten Urkunden zu markieren
            if(urkundeGedruckt==false) {
                exitTask = true;
            }
        }

        hql += " ORDER BY " +
                "\tp1.teilnehmer.TName ASC, " +
                "\tp1.teilnehmer.TVorname ASC";

        Query q = s.createQuery(hql);
        // Each named parameter is bound under exactly the same condition that added it to the
        // query, because Hibernate rejects a query with an unbound named parameter.
        if (selektion != null) {
            q.setParameter("selektion", selektion);
        }
        if (gebucht != null) {
            q.setParameter("gebucht", gebucht);
        }
        if (urkundeGedruckt != null) {
            q.setParameter("urkundenStatus", urkundeGedruckt);
        }
        List<Pruefung> pruefungen = q.list();
        data = new Pruefung[pruefungen.size()];
        pruefungen.toArray(data);

        s.getTransaction().commit();
        } finally {
            // Reached with an active transaction only if commit was not reached, e.g. when the
            // query failed; the session is closed in every case.
            if (s.getTransaction().isActive()) {
                s.getTransaction().rollback();
            }
            s.close();
        }
        aktIndex = -1;

        // The setting is stored as text and compared with "true", so only that exact value puts
        // jahr into the report parameters.
        if (EinstellungenManager.get("JahrVorIdentNrAufUrkunde", Boolean.toString(false)).equals(Boolean.toString(true))) {
            params.put("jahr", jahr);
        }

        // Teilnehmerliste für Supportmail füllen (für E-Mailversand)
        teilnehmerList = new LinkedList<>();
        // Its size is one per record, which anzahlSeitenPruefen compares with the printed page
        // count.
        for (int i = 0; i < data.length; i++) {
            teilnehmerList.add((data[i].getTeilnehmer()));
        }

        return data.length;
    }

    @Override
    public Map<String, Object> getParameter() {
        return params;
    }

    @Override
    public Object getFieldValue(JRField field) throws JRException {
        // Covers both the state before sammleDaten (data null) and an empty or cancelled
        // collection.
        if (data == null || data.length == 0) {
            return null;
        }

        if (field.getName().equals("name")) {
            // Reads the record at aktIndex, so it is valid only after next() has returned true.
            return data[aktIndex].getTeilnehmer().getTVorname() + " " + data[aktIndex].getTeilnehmer().getTName();
        } else if (field.getName().equals("abzeichen")) {
            // The badge text depends on the number of passes, given by getPruefAnzahl().
            return data[aktIndex].getAbzArt().toString(data[aktIndex].getPruefAnzahl());
        } else if (field.getName().equals("anzahl")) {
            return data[aktIndex].getPruefAnzahl();
        } else if (field.getName().equals("nr")) {
            return data[aktIndex].getPUrkundennummer();
        }

        return null;
    }

    @Override
    public boolean next() throws JRException {
        if (data == null || data.length == 0) {
            return false;
        }
        // Moves from -1 to 0 on the first call; once past the end it keeps returning false.
        aktIndex++;
        if (aktIndex < data.length) {
            return true;
        }
        return false;
    }

    @Override
    public Object getData() {
        return data;
    }

    @Override
    public Object[] getAddData() {
        return null;
    }

    @Override
    public void exitTask(Window parent) {
        // Runs only after a not-printed query that returned records, and only if the user confirms
        // the dialog.
        if (exitTask && data != null && data.length > 0) {
            int ret = Fehlerverarbeitung.showYesNoDialog(parent, "Wurde der Bericht einwandfrei gedruckt?\n\n" +
                    "Wenn ja, dann können Sie die Urkunden jetzt als \"gedruckt\" markieren. " +
                    "Das Markieren ist sinnvoll, wenn Sie im SVP festhalten möchten, welche Urkunden noch gedruckt werden müssen.\n\n" +
                    "Wollen Sie die Urkunden jetzt markieren?", "Urkunden markieren?");

            if (ret == JOptionPane.YES_OPTION) {
                // Builds a comma list of PNr values, e.g. records 5 and 7 give "5, 7".
                String pnrList = "";
                String prefix = "";
                for (Pruefung p : data) {
                    pnrList += prefix + p.getPNr();
                    prefix = ", ";
                }
                Session s = HibernateUtil.getSessionFactory().openSession();
                try {
                    s.beginTransaction();

                    // Reloads the records in a new session; setting the flag on these managed
                    // entities is written to the database by the commit.
                    List<Pruefung> erg = s.createQuery("FROM Pruefung WHERE PNr IN (" + pnrList + ")").list();
                    for (Pruefung p : erg) {
                        p.setUrkundeGedruckt(true);
                    }

                    s.getTransaction().commit();
                } finally {
                    if (s.getTransaction().isActive()) {
                        s.getTransaction().rollback();
                    }
                    s.close();
                }

                // Meldung, dass die Markierung erfolgt ist
                Fehlerverarbeitung.showInformationMessage(parent, "Die Urkunden wurden markiert.", "Urkunden markiert");
            }
        }
    }

    @Override
    public List<Teilnehmer> getTeilnehmer() {
        return teilnehmerList;
    }

    @Override
    public void anzahlSeitenPruefen(Window parent, int anzahlSeiten) {
        // Expects exactly one page per record, e.g. 3 records printed on 4 pages triggers the
        // warning.
        if (anzahlSeiten != teilnehmerList.size()) {
            Fehlerverarbeitung.showWarningMessage(parent, "Es konnten nicht alle Datensätze vollständig auf jeweils eine einzelne Seite gedruckt werden. Bitte prüfen Sie den Bericht, um Druckfehler (z.B. beim zweiseitigen Druck) zu vermeiden.",
                    "Mehr als eine Seite je Datensatz");

        }
    }
}
