/*
 * Orders badge entries by participant number, then by discipline group number. Null entries and
 * entries without a participant sort after all others, the reverse of PruefungJahrComparator's
 * null order.
 */
package SVP.Helper;

import SVP.Datenquelle.TeilnehmerVerbandsabzeichen;

import java.util.Comparator;

public class TeilnehmerVerbandsabzeichenTeilnehmerComparator implements Comparator<TeilnehmerVerbandsabzeichen>{

	@Override
	public int compare(TeilnehmerVerbandsabzeichen o1, TeilnehmerVerbandsabzeichen o2) {
		if(o1 == null && o2 == null) {
			return 0;
		} else if(o1 == null) {
			return 1;
		} else if(o2 == null) {
			return -1;
		} else if(o1.getTeilnehmer() == null && o2.getTeilnehmer() == null) {
			return 0;
		} else if(o1.getTeilnehmer() == null) {
			return 1;
		} else if(o2.getTeilnehmer() == null) {
			return -1;
		}
		
		int erg = (new Integer(o1.getTeilnehmer().getTNr()).compareTo(o2.getTeilnehmer().getTNr()));
		if(erg == 0) {
			// The discipline group is not null-checked, so ties on participant number need it set
			// on both entries.
			erg = (new Integer(o1.getDisziplinengruppe().getDGNr())).compareTo(o2.getDisziplinengruppe().getDGNr());
		}
		return erg;
	}
}
