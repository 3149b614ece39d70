package SVP.Helper;

import SVP.Datenquelle.NachweisSchwimmfertigkeit;

import java.util.Comparator;

public class NachweisSchwimmfertigkeitJahrComparator implements Comparator<NachweisSchwimmfertigkeit> {

	@Override
	public int compare(NachweisSchwimmfertigkeit o1, NachweisSchwimmfertigkeit o2) {
		// Nach Einreichdatum, dann Prüfdatum sortieren (beide dürfen nicht null sein). Zuletzt
		// entscheidet die Nummer, damit verschiedene Nachweise nie als gleich gelten.
		int erg = o1.getEinreichDatum().compareTo(o2.getEinreichDatum());
		if (erg == 0) {
			erg = o1.getPruefDatum().compareTo(o2.getPruefDatum());
			if (erg == 0) {
				erg = Integer.compare(o1.getNWSFNr(), o2.getNWSFNr());
			}
		}
		return erg;
	}
}
