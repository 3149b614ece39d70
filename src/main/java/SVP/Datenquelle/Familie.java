package SVP.Datenquelle;

import java.util.ArrayList;
import java.util.Collection;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

/**
 * Family entity. FNr comes from a database identity column, and FParent references a Teilnehmer
 * through the column FParent.
 */
@Entity
public class Familie {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer FNr;

    private String FName;
    @ManyToOne
    @JoinColumn(name="FParent")
    private Teilnehmer FParent;

    /**
     * Inverse side of Teilnehmer.familien. Changes made only to this collection are not written;
     * the Teilnehmer side owns the join rows.
     */
    @ManyToMany(mappedBy="familien")
    private Collection<Teilnehmer> teilnehmer = new ArrayList<Teilnehmer>();

    public Familie() {

    }

    /**
     * @return the FNr
     */
    public int getFNr() {
        return FNr;
    }

    /**
     * @param FNr the FNr to set
     */
    public void setFNr(int FNr) {
        this.FNr = FNr;
    }

    /**
     * @return the FName
     */
    public String getFName() {
        return FName;
    }

    /**
     * @param FName the FName to set
     */
    public void setFName(String FName) {
        this.FName = FName;
    }

    /**
     * @return the FParent
     */
    public Teilnehmer getFParent() {
        return FParent;
    }

    /**
     * @param FParent the FParent to set
     */
    public void setFParent(Teilnehmer FParent) {
        this.FParent = FParent;
    }

    /**
     * @return the teilnehmer
     */
    public Collection<Teilnehmer> getTeilnehmer() {
        return teilnehmer;
    }

    /**
     * @param teilnehmer the teilnehmer to set
     */
    public void setTeilnehmer(Collection<Teilnehmer> teilnehmer) {
        this.teilnehmer = teilnehmer;
    }

    @Override
    public String toString() {
        return FName;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Familie))
            return false;
        else {
            Familie f = (Familie)o;
            // Equality depends on FNr alone; name and members are ignored.
            if (this == f || (this.FNr != null && this.FNr.equals(f.FNr))) {
                return true;
            }
            else
                return false;
        }
    }

    /**
     * String Repräsentation für die Darstellung in der Tabelle
     * @param separator Trennzeichen
     * @return Repräsentation
     */
    public String getStringRepresentation(String separator) {
        // Example: FNr 3, FName "Nord" and separator ";" give "3;Nord;EOL".
        StringBuilder sb = new StringBuilder();
        sb.append(Integer.toString(FNr));
        sb.append(separator);
        sb.append(FName);
        sb.append(separator);
        sb.append("EOL");
        return sb.toString();
    }
}
