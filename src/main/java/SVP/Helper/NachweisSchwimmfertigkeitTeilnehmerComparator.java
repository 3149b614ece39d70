package SVP.Helper;

import SVP.Datenquelle.NachweisSchwimmfertigkeit;

/**
 * Sortiert nach Teilnehmer und innerhalb eines Teilnehmers den neuesten Nachweis zuerst. Einträge
 * ohne Teilnehmer stehen am Ende.
 */
public class NachweisSchwimmfertigkeitTeilnehmerComparator extends NachweisSchwimmfertigkeitJahrComparator {

	@Override
	public int compare(NachweisSchwimmfertigkeit o1, NachweisSchwimmfertigkeit o2) {
		if (o1 == null && o2 == null) {
			return 0;
		} else if (o1 == null) {
			return 1;
		} else if (o2 == null) {
			return -1;
		} else if (o1.getTeilnehmer() == null && o2.getTeilnehmer() == null) {
			return 0;
		} else if (o1.getTeilnehmer() == null) {
			return 1;
		} else if (o2.getTeilnehmer() == null) {
			return -1;
		}

		int erg = Integer.compare(o1.getTeilnehmer().getTNr(), o2.getTeilnehmer().getTNr());
		if (erg == 0) {
			// Umgekehrte Datumsreihenfolge: neuester Nachweis zuerst
			erg = super.compare(o2, o1);
		}
		return erg;
	}
}
