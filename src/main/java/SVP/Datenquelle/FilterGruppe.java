package SVP.Datenquelle;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * Join row between Filter and Gruppe. The key is the pair FNr plus GNr, which Hibernate requires
 * to be Serializable.
 */
@Entity
public class FilterGruppe implements Serializable{

    @Id
    private int FNr;

    @Id
    private int GNr;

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



}
