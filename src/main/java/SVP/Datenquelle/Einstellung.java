package SVP.Datenquelle;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Persisted setting, stored as one row of tblEinstellungen. einst_key is the primary key, so each
 * setting name exists at most once.
 */
@Entity
@Table(name="tblEinstellungen")
public class Einstellung {

    @Id
    private String einst_key;
    private String einst_value;

    /**
     * @return the einst_key
     */
    public String getEinst_key() {
        return einst_key;
    }

    /**
     * @param einst_key the einst_key to set
     */
    public void setEinst_key(String einst_key) {
        this.einst_key = einst_key;
    }

    /**
     * @return the einst_value
     */
    public String getEinst_value() {
        return einst_value;
    }

    /**
     * @param einst_value the einst_value to set
     */
    public void setEinst_value(String einst_value) {
        this.einst_value = einst_value;
    }


    
}
