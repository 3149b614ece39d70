package SVP.Datenquelle;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * Mail-Vorlage aus der Tabelle MailVorlage (DB_Update_4_11_00). Die Annotationen stehen an den
 * Feldern, daher heißen die Properties wie die Felder (z. B. "Titel" für die Sortierung).
 */
@Entity
public class MailVorlage {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;

	private String Titel;

	private String Betreff;

	private String Nachricht;

	public String getTitel() {
		return Titel;
	}

	public void setTitel(String titel) {
		Titel = titel;
	}

	public String getBetreff() {
		return Betreff;
	}

	public void setBetreff(String betreff) {
		Betreff = betreff;
	}

	public String getNachricht() {
		return Nachricht;
	}

	public void setNachricht(String nachricht) {
		Nachricht = nachricht;
	}

	/**
	 * Listen und Auswahlfelder zeigen den Titel.
	 */
	@Override
	public String toString() {
		return Titel;
	}
}
