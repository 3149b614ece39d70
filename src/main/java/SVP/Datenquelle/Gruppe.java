package SVP.Datenquelle;

import java.util.ArrayList;
import java.util.Collection;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToMany;

/**
 * Group entity. GNr comes from a database identity column.
 */
@Entity
public class Gruppe {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer GNr;

    private String GName;

    /**
     * Inverse side of Teilnehmer.gruppen; only the Teilnehmer side writes membership rows.
     */
    @ManyToMany(mappedBy="gruppen")
    private Collection<Teilnehmer> teilnehmer = new ArrayList<Teilnehmer>();

    public Gruppe() {

    }

    /**
     * @return the GNr
     */
    public int getGNr() {
        return GNr;
    }

    /**
     * @param GNr the GNr to set
     */
    public void setGNr(int GNr) {
        this.GNr = GNr;
    }

    /**
     * @return the GName
     */
    public String getGName() {
        return GName;
    }

    /**
     * @param GName the GName to set
     */
    public void setGName(String GName) {
        this.GName = GName;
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
        return GName;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Gruppe))
            return false;
        else {
            Gruppe g = (Gruppe)o;
            // Equality depends on GNr once it is assigned; before that, on identity.
            if (this == g || (this.GNr != null && this.GNr.equals(g.GNr)))
                return true;
            else
                return false;
        }
    }

    @Override
    public int hashCode() {
        // Constant so the hash does not change when GNr is assigned on persist.
        return Gruppe.class.hashCode();
    }

     /**
     * String Repräsentation für die Darstellung in der Tabelle
     * @param separator Trennzeichen
     * @return Repräsentation
     */
    public String getStringRepresentation(String separator) {
        StringBuilder sb = new StringBuilder();
        // Example: GNr 5, GName "Kurs" and separator "|" give "5|Kurs|EOL".
        sb.append(Integer.toString(GNr)).append(separator);
        sb.append(GName).append(separator);
        sb.append("EOL");
        return sb.toString();
    }
}
