/*
 * Lists the changes that the current Punkte table implies for this season's AbsolvierteDisziplin
 * entries that are not yet adjusted, one row each with a checkbox. refresh runs three HQL queries:
 * entries with no matching Punkte row (delete), entries whose Sollwerte differ from their matching
 * row (change), and disciplines missing for active participants who already have entries (add, as
 * new unsaved objects). It also fills the given TableModelPruefungen with the unbooked, unexported
 * Pruefungen of the affected participants, and advances the progress dialog by 25 four times. The
 * sorted display array and the three group arrays share the same DataNode objects, so ticking a
 * box changes the status seen through the getters too.
 */
package SVP.SollwerteAktualisieren;

import SVP.Datenquelle.AbsolvierteDisziplin;
import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Pruefung;
import SVP.Datenquelle.Punkte;
import SVP.Datenquelle.Teilnehmer;
import SVP.Helper.ProgressDialog;
import SVP.Tools.Data;
import SVP.Tools.DateiFunktionen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.table.DefaultTableModel;

import org.hibernate.Query;
import org.hibernate.Session;

public class TableModelSollwerte extends DefaultTableModel {
    private static final long serialVersionUID = 1L;
    
    //Hilfsklasse
    public class DataNode implements Comparable<DataNode>{
        public AbsolvierteDisziplin ad;
        public String aenderung;
        public boolean status;
        public DataNode(AbsolvierteDisziplin ad, String aenderung, boolean status) {
            this.ad = ad;
            this.aenderung = aenderung;
            this.status = status;
        }
        @Override
        public int compareTo(DataNode p) {
            int erg = 0;
            // If either side lacks an entry or a participant, the result is 0, and without
            // disciplines only the participant text is compared.
            if(p != null && ad != null && ad.getTeilnehmer() != null && p.ad != null && p.ad.getTeilnehmer() != null) {
                erg = DateiFunktionen.compareStrings(ad.getTeilnehmer().toString(), p.ad.getTeilnehmer().toString());
                if(erg == 0 && ad.getDisziplin() != null && p.ad.getDisziplin() != null) {
                    erg = Data.compareInt(ad.getDisziplin().getDisziplinengruppe().getDGNr(), p.ad.getDisziplin().getDisziplinengruppe().getDGNr());
                    if(erg == 0) {
                        erg = Data.compareInt(ad.getDisziplin().getDNr(), p.ad.getDisziplin().getDNr());
                        if(erg == 0) {
                            // Nodes equal on every key compare as 0, so the TreeSet in refresh
                            // keeps only one of them for display; the group arrays still hold all
                            // of them.
                            erg = aenderung.compareTo(p.aenderung);
                        }
                    }
                }
            }
            return erg;
        }
    }
    
    //Variablen
    private String[] headlines = new String[]{"", "Teilnehmer", "Änderung", "Disziplin"};
    /**
     * Boolean in column 0 makes JTable draw a checkbox, and that is the only editable column.
     */
    private Class<?>[] columnTypes = new Class<?>[]{Boolean.class, String.class, String.class, AbsolvierteDisziplin.class};

    private DataNode[] data;
    private DataNode[] deleteAD;
    private DataNode[] changeAD;
    /**
     * changeADPunkte[i] is the Punkte row matched to changeAD[i]; both are filled in the same loop
     * step.
     */
    private Punkte[] changeADPunkte;
    private DataNode[] addAD;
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
        // Before the first refresh data is null, so the table shows no rows.
        if(data == null) {
            return 0;
        } else {
            return data.length;
        }
    }
    @Override
    public Object getValueAt(int row, int col) {
        if(data != null && row >= 0 && row < data.length) {
            DataNode dn = data[row];
            switch(col) {
                case 0: return dn.status;
                case 1: return dn.ad.getTeilnehmer().toString();
                case 2: return dn.aenderung;
                case 3: return dn.ad.toString();
                default: break;
            }
        }
        return null;
    }
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if(columnIndex == 0) {
            return true;
        } else {
            return false;
        }
    }
    
    @Override
    public void setValueAt(Object aValue, int row, int col) {
        if(data != null && row >= 0 && row < data.length) {
            // The cast relies on column 0 being the only editable one; the table is refreshed even
            // when the row is out of range.
            data[row].status = ((Boolean)aValue).booleanValue();
        }
        fireTableDataChanged();
    }
    
    //Zum Aktualisieren der Daten
    public void refresh(ProgressDialog pd, TableModelPruefungen tblMdlPruefungen) {
        // The season comes from the settings (default "2017"), and a value that is not a number
        // throws here. Ages are taken as season minus birth year: someone born in 2005 counts as
        // 12 in 2017 and must fall within Alter_Von..Alter_Bis.
        int jahr = Integer.parseInt(EinstellungenManager.get("saison", "2017"));
        
        //Disziplinen auslesen
        Session s = HibernateUtil.getSessionFactory().openSession();
        try {
        s.beginTransaction();
        ArrayList<DataNode> tmpDeleteAD = new ArrayList<DataNode>();
        ArrayList<DataNode> tmpChangeAD = new ArrayList<DataNode>();
        ArrayList<Punkte> tmpChangeADPunkte = new ArrayList<Punkte>();
        addAD = new DataNode[0];
        StringBuilder sb = new StringBuilder();
        
        //Alle Disziplinen finden, die es nicht mehr gibt (und für die noch keine Bescheinigung erstellt oder gebucht wurde), sowie alle AD, deren Sollwerte geändert wurden, und jene, bei denen Sollwerte hinzugefügt wurden
        LinkedList<DataNode> disziplinen = new LinkedList<DataNode>();
        // Delete candidates are not yet adjusted, belong to this season, and have no Punkte row
        // matching discipline, age, sex, class and Zusatz.
        Query q = s.createQuery(
                  "FROM AbsolvierteDisziplin ad WHERE "
                + "\tad.sollwerteAngepasst=:false"
                + "\tAND ad.jahr="+jahr
                + "\tAND ("
                + "       (ad.sollwert1<>NULL OR ad.sollwert2<>NULL OR ad.sollwert3<>NULL)"
                + "       AND (SELECT COUNT(*) FROM Punkte p WHERE p.disziplin.DNr=ad.disziplin.DNr AND p.Alter_Von<=("+jahr+" - YEAR(ad.teilnehmer.TGebDat)) AND p.Alter_Bis>=("+jahr+" - YEAR(ad.teilnehmer.TGebDat)) AND p.Geschl=ad.teilnehmer.TGeschl AND p.BehinderungsKlasse=ad.teilnehmer.TBehinderungsKlasse AND p.Zusatz=ad.ADZusatz)=0"
                + "\t)");
        q.setParameter("false",  false);
        List<AbsolvierteDisziplin> erg = q.list();
        if(erg != null) {
            tmpDeleteAD.ensureCapacity(erg.size());
            
            for(int i=0; i < erg.size(); i++) {
                DataNode tmpDataNode = new DataNode(erg.get(i), "Die eingetragene Disziplin wird nicht länger angeboten", true);
                // Only entries whose Pruefung is missing, or neither booked nor exported, are
                // proposed; others are left out completely. Entries with a result add their
                // participant number to sb, so that participant's Pruefungen are listed.
                if(tmpDataNode.ad.getPruefung()==null || (!tmpDataNode.ad.getPruefung().getPGebucht() && !tmpDataNode.ad.getPruefung().isExportiert())) {   //Bescheinigung nicht gebucht oder exportiert -> kann gelöscht werden
                    if(erg.get(i).getADErgebnis() != null) {
                        sb.append(erg.get(i).getTeilnehmer().getTNr() + ", ");
                    }
                    disziplinen.add(tmpDataNode);
                    tmpDeleteAD.add(tmpDataNode);
                }
            }
        }
        pd.addProgress(25);
        
        //Alle AD finden, bei denen Sollwerte nicht der aktuellen Sollwert-Tabelle entsprechen
        q = s.createQuery(
                "FROM AbsolvierteDisziplin ad, Punkte p \r\n"
                + "WHERE \r\n"
                + "\tad.sollwerteAngepasst=:false\tAND ad.jahr="+jahr
                + "\tAND p.disziplin.DNr=ad.disziplin.DNr \r\n"
                + "\tAND p.Alter_Von<=("+jahr+" - YEAR(ad.teilnehmer.TGebDat)) \r\n"
                + "\tAND p.Alter_Bis>=("+jahr+" - YEAR(ad.teilnehmer.TGebDat)) \r\n"
                + "\tAND p.Geschl=ad.teilnehmer.TGeschl\r\n"
                + "\tAND p.BehinderungsKlasse=ad.teilnehmer.TBehinderungsKlasse\r\n"
                + "\tAND p.Zusatz=ad.ADZusatz"
                + "\tAND (\n"
                + "      (ad.sollwert1 IS NULL AND p.sollwert1 IS NOT NULL) OR (ad.sollwert1 IS NOT NULL AND p.sollwert1 IS NULL) OR ad.sollwert1<>p.sollwert1\r\n"
                + "      OR (ad.sollwert2 IS NULL AND p.sollwert2 IS NOT NULL) OR (ad.sollwert2 IS NOT NULL AND p.sollwert2 IS NULL) OR ad.sollwert2<>p.sollwert2\r\n"
                + "      OR (ad.sollwert3 IS NULL AND p.sollwert3 IS NOT NULL) OR (ad.sollwert3 IS NOT NULL AND p.sollwert3 IS NULL) OR ad.sollwert3<>p.sollwert3\r\n"
                + "   )");
        q.setParameter("false", false);
        // Each row is an Object[] of the entry and its matching Punkte row, chosen when any of the
        // three Sollwerte differs; null against a value counts as a difference.
        List<Object[]> erg2 = q.list();
        if(erg2 != null) {
            tmpChangeAD.ensureCapacity(erg2.size());
            tmpChangeADPunkte.ensureCapacity(erg2.size());
            for(int i=0; i < erg2.size(); i++) {
                DataNode tmpDataNode = new DataNode((AbsolvierteDisziplin)(erg2.get(i)[0]), "Die Sollwerte wurden geändert", true);
                if(tmpDataNode.ad.getPruefung()==null || (!tmpDataNode.ad.getPruefung().getPGebucht() && !tmpDataNode.ad.getPruefung().isExportiert())) {  //Bescheinigung nicht gebucht oder exportiert -> kann verändert werden
                    if(((AbsolvierteDisziplin)(erg2.get(i)[0])).getADErgebnis() != null) {
                        sb.append(((AbsolvierteDisziplin)(erg2.get(i)[0])).getTeilnehmer().getTNr() + ", ");
                    }
                    disziplinen.add(tmpDataNode);
                    tmpChangeAD.add(tmpDataNode);
                    // Kept at the same index as the DataNode added to tmpChangeAD just before.
                    tmpChangeADPunkte.add((Punkte)(erg2.get(i)[1]));
                }
            }
        }
        pd.addProgress(25);
        
        //Alle möglichen Kombinationen von Teilnehmern und Sollwerte-Tabellen-Einträgen, bei denen für den Teilnehmer noch kein entsprechender AD-Eintrag existiert (aber andere Disziplinen für den Teilnehmer eingetragen worden sind) finden
        q = s.createQuery(
                  "SELECT t, p FROM Punkte p, Teilnehmer t\r\n"
                + "WHERE\r\n"
                + "\tt.TAktiv=:t\r\n"
                + "\tAND p.Alter_Von<=("+jahr+" - YEAR(t.TGebDat))\r\n"
                + "\tAND p.Alter_Bis>=("+jahr+" - YEAR(t.TGebDat))\r\n"
                + "\tAND p.Geschl=t.TGeschl\r\n"
                + "\tAND p.BehinderungsKlasse=t.TBehinderungsKlasse\r\n"
                + "\tAND (SELECT COUNT(*) FROM AbsolvierteDisziplin ad WHERE ad.jahr="+jahr+" AND ad.teilnehmer.TNr=t.TNr AND ad.disziplin.DNr=p.disziplin.DNr)=0"
                + "\tAND (SELECT COUNT(*) FROM AbsolvierteDisziplin ad WHERE ad.jahr="+jahr+" AND ad.teilnehmer.TNr=t.TNr)>0");
        q.setParameter("t", true);
        // Pairs each active participant with every Punkte row that fits their age, sex and class,
        // for a discipline they have no entry for this season, as long as they have at least one
        // other entry. Zusatz is not compared, so one discipline with several Zusatz rows gives
        // several proposals.
        erg2 = q.list();
        
        addAD = new DataNode[erg2.size()];
        for(int i=0; i < erg2.size(); i++) {
            // New objects with Sollwerte copied from the Punkte row; nothing here saves them.
            AbsolvierteDisziplin tmpAD = new AbsolvierteDisziplin();
            tmpAD.setTeilnehmer((Teilnehmer)erg2.get(i)[0]);
            tmpAD.setJahr(jahr);
            tmpAD.setDisziplin(((Punkte)erg2.get(i)[1]).getDisziplin());
            tmpAD.setADZusatz(((Punkte)erg2.get(i)[1]).getZusatz());
            tmpAD.setSollwert1(((Punkte)erg2.get(i)[1]).getSollwert1());
            tmpAD.setSollwert2(((Punkte)erg2.get(i)[1]).getSollwert2());
            tmpAD.setSollwert3(((Punkte)erg2.get(i)[1]).getSollwert3());
            
            DataNode tmpDataNode = new DataNode(tmpAD, "Die Disziplin wurde hinzugefügt", true);
            disziplinen.add(tmpDataNode);
            // Added participants always go into sb, unlike the delete and change cases, which need
            // a result; a number may repeat, which does not change the IN list.
            sb.append(tmpAD.getTeilnehmer().getTNr() + ", ");
            addAD[i] = tmpDataNode;
        }
        pd.addProgress(25);
        
        
        //Disziplinen-Liste erstellen
        deleteAD = new DataNode[tmpDeleteAD.size()];
        tmpDeleteAD.toArray(deleteAD);
        changeAD = new DataNode[tmpChangeAD.size()];
        tmpChangeAD.toArray(changeAD);
        changeADPunkte = new Punkte[tmpChangeADPunkte.size()];
        tmpChangeADPunkte.toArray(changeADPunkte);
        
        //Prüfungen nach TeilnehmerNr auslesen
        if(sb.length()>0) {
            // Trims the final ", ": "12, 15, " becomes "12, 15".
            sb.delete(sb.length()-2, sb.length());
            // The fetch join can return one Pruefung several times, once per joined row, so
            // duplicates are removed below.
            q = s.createQuery("FROM Pruefung p JOIN FETCH p.nachweisSchwimmfertigkeit.pruefungen WHERE p.Exportiert=:f AND p.PGebucht=:f AND p.PruefJahr="+jahr+" AND p.teilnehmer.TNr IN ("+sb.toString()+") ORDER BY p.teilnehmer.TName ASC, p.teilnehmer.TVorname ASC, p.teilnehmer.TGebDat DESC");
            q.setParameter("f", false);
            List<Pruefung> tmpErg = (List<Pruefung>)q.list();
            
            //Doppelte Prüfungen entfernen
            Set<Integer> noDuplicatesHelper = new HashSet<Integer>();
            // Looping over a copy allows removing from tmpErg inside the loop; the first
            // occurrence of each PNr counts and later ones are removed.
            for(Pruefung p : new LinkedList<Pruefung>(tmpErg)) {
                if(!noDuplicatesHelper.contains(p.getPNr())) {
                    noDuplicatesHelper.add(p.getPNr());
                } else {
                    tmpErg.remove(p);
                }
            }
            
            Pruefung[] tmpPruefung = new Pruefung[tmpErg.size()];
            Iterator<Pruefung> iterator = tmpErg.iterator();
            int i = 0;
            while(iterator.hasNext()) {
                tmpPruefung[i] = iterator.next();
                i++;
            }
            tblMdlPruefungen.setData(tmpPruefung);
        } else {
            // With no affected participant the Pruefungen list is emptied.
            tblMdlPruefungen.setData(new Pruefung[0]);
        }
        pd.addProgress(25);
        
        //Abschluss
        s.getTransaction().commit();
        
        //In Datenfeld speichern
        TreeSet<DataNode> sortierteDisziplinen = new TreeSet<DataNode>();
        // The TreeSet sorts by compareTo and drops nodes that compare equal.
        sortierteDisziplinen.addAll(disziplinen);
        data = new DataNode[sortierteDisziplinen.size()];
        sortierteDisziplinen.toArray(data);
        
        fireTableDataChanged();
        } finally {
            // The transaction is still active here only when an exception came before the commit;
            // it is then rolled back, and the session is closed in every case.
            if(s.getTransaction() != null && s.getTransaction().isActive()) {
                s.getTransaction().rollback();
            }
            s.close();
        }
    }
    
    //Getter
    public DataNode[] getDeleteAD() {
        return deleteAD;
    }
    public DataNode[] getChangeAD() {
        return changeAD;
    }
    public Punkte[] getChangeADPunkte() {
        return changeADPunkte;
    }
    public DataNode[] getAddAD() {
        return addAD;
    }
}
