package SVP.Berichte;

import SVP.Datenquelle.Teilnehmer;

import java.util.List;

/**
 * Der MailSupportDatenSammler ist ein
 * DatenSammler, welches die Teilnehmer
 * neben den Daten als Liste mitliefert
 * 
 * @see DatenSammler
 *
 */
public interface MailSupportDatenSammler extends DatenSammler {
	/**
	 * Erzeugt eine Liste derjenigen Teilnehmer, die durch
	 * diesen Datensammler ermittelt wurden.
	 * @return Liste der Teilnehmer
	 */
	List<Teilnehmer> getTeilnehmer();
}
