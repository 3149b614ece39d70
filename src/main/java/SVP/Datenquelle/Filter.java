package SVP.Datenquelle;

import SVP.Tools.Data;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

/**
 * Saved participant filter in tblFilter. Its groups link through the join table FilterGruppe (FNr,
 * GNr) and load eagerly, so they remain usable after the session closes.
 */
@Entity
@Table(name = "tblFilter")
public class Filter {

    /**
     * Values for filterType. AND keeps participants found in every selected group; any other value
     * is treated as OR.
     */
    public static final int AND = 0;
    public static final int OR = 1;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer fNr;

    private String fName;
    @ManyToMany(fetch = FetchType.EAGER)
    @JoinTable(
            name = "FilterGruppe",
            joinColumns = {
                @JoinColumn(name = "FNr")},
            inverseJoinColumns = {
                @JoinColumn(name = "GNr")}
    )
    private List<Gruppe> gruppen = new ArrayList<Gruppe>();
    private int filterType;
    /**
     * alter_Von and alter_Bis use -1 to disable that age bound.
     */
    private int alter_Von;
    private int alter_Bis;
    /**
     * 'a' disables the gender condition; a null aktiv or selektion disables its condition.
     */
    private char geschlecht;
    private Boolean aktiv;
    private String selektion;

    /**
     * Transient, so it is never stored and resets to -1 on every load.
     */
    @Transient
    private int oldGroupIndex = -1;


    /**
     * @return the fNr
     */
    public int getfNr() {
        return fNr;
    }

    /**
     * @param fNr the fNr to set
     */
    public void setfNr(int fNr) {
        this.fNr = fNr;
    }

    /**
     * @return the fName
     */
    public String getfName() {
        return fName;
    }

    /**
     * @param fName the fName to set
     */
    public void setfName(String fName) {
        this.fName = fName;
    }

    /**
     * @return the gruppen
     */
    public List<Gruppe> getGruppen() {
        return gruppen;
    }

    /**
     * @param gruppen the gruppen to set
     */
    public void setGruppen(List<Gruppe> gruppen) {
        this.gruppen = gruppen;
    }

    /**
     * @return the Filtertyp (und oder oder
     */
    public int getFilterType() {
        return filterType;
    }

    /**
     * @param filterType the Filtertyp (und/oder)
     */
    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    /**
     * @return the alter_Von
     */
    public int getAlter_Von() {
        return alter_Von;
    }

    /**
     * @param alter_Von the alter_Von to set
     */
    public void setAlter_Von(int alter_Von) {
        this.alter_Von = alter_Von;
    }

    /**
     * @return the alter_Bis
     */
    public int getAlter_Bis() {
        return alter_Bis;
    }

    /**
     * @param alter_Bis the alter_Bis to set
     */
    public void setAlter_Bis(int alter_Bis) {
        this.alter_Bis = alter_Bis;
    }

    /**
     * @return the geschlecht
     */
    public char getGeschlecht() {
        return geschlecht;
    }

    /**
     * @param geschlecht the geschlecht to set
     */
    public void setGeschlecht(char geschlecht) {
        this.geschlecht = geschlecht;
    }

    /**
     * @return the aktiv
     */
    public Boolean getAktiv() {
        return aktiv;
    }

    /**
     * @param aktiv the aktiv to set
     */
    public void setAktiv(Boolean aktiv) {
        this.aktiv = aktiv;
    }

    /**
     * @return the selektion
     */
    public String getSelektion() {
        return selektion;
    }

    /**
     * @param selektion the selektion to set
     */
    public void setSelektion(String selektion) {
        this.selektion = selektion;
    }

    /**
     * @return the oldGroupIndex
     */
    public int getOldGroupIndex() {
        return oldGroupIndex;
    }

    /**
     * @param oldIndex index of group selected before
     */
    public void setOldGroupIndex(int oldIndex) {
        this.oldGroupIndex = oldIndex;
    }

    /**
     * Needs an open session. Every active condition is combined with AND over Teilnehmer.
     */
    public List<Teilnehmer> list(Session s) {
        Set<Integer> tnrs;    // Liste der Teilnehmer IDs
        Calendar gc = GregorianCalendar.getInstance();
        gc.clear();
        // Ages are counted by birth year only. Example: AKT_JAHR Y, alter_Von 10 and alter_Bis 12
        // give birth dates from 1 Jan of Y-12 up to 31 Dec of Y-10. Both dates are computed even
        // when a bound is -1.
        gc.set(Data.AKT_JAHR-alter_Von, Calendar.DECEMBER, 31);
        Date d_von = gc.getTime();
        gc.clear();
        gc.set(Data.AKT_JAHR-alter_Bis, Calendar.JANUARY, 1);
        Date d_bis = gc.getTime();
        List<Teilnehmer> result;
        Criteria c = s.createCriteria(Teilnehmer.class);
        // With no groups, the group condition is skipped and all groups qualify.
        if (!gruppen.isEmpty()) {
            tnrs = FilterManager.getCombinedGroupIds(s, gruppen, filterType);
            // An empty IN list is avoided; the always-false 1=0 returns no participants instead.
            if (!tnrs.isEmpty()) {
                c.add(Restrictions.in("TNr", tnrs));
            }
            else
                c.add(Restrictions.sqlRestriction("1=0"));
        }
        
        if (alter_Von != -1)
            c.add(Restrictions.le("TGebDat", d_von));
        if (alter_Bis != -1)
            c.add(Restrictions.ge("TGebDat", d_bis));
        if (geschlecht != 'a')
            c.add(Restrictions.eq("TGeschl", geschlecht));
        if (aktiv != null) 
            c.add(Restrictions.eq("TAktiv", aktiv));
        if (selektion != null)
            c.add(Restrictions.eq("TSelektion",selektion));
        result = c.list();
        return result;
    }
   

    @Override
    public String toString() {
        return fName;
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends on fNr alone. An unsaved filter without fNr equals only itself.
        if (o instanceof Filter) {
            if (fNr != null ? fNr.equals(((Filter)o).fNr) : o == this)
                return true;
            else
                return false;
        }
        else
            return false;
    }
}
