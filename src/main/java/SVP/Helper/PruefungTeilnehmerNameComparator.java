/*
 * Orders Pruefung objects by their participants, delegating to TeilnehmerNameComparator.
 */
package SVP.Helper;

import SVP.Datenquelle.Pruefung;
import SVP.Datenquelle.Teilnehmer;

import java.util.Comparator;

public class PruefungTeilnehmerNameComparator implements Comparator<Pruefung> {
	private Comparator<Teilnehmer> c = new TeilnehmerNameComparator();

	@Override
	public int compare(Pruefung o1, Pruefung o2) {
		return c.compare(o1.getTeilnehmer(), o2.getTeilnehmer());
	}
}
