package SVP.Helper;

import SVP.Datenquelle.Gruppe;
import SVP.Tools.DateiFunktionen;

import java.util.Comparator;

public class GruppeNrComparator implements Comparator<Gruppe> {

	@Override
	public int compare(Gruppe gruppe1, Gruppe gruppe2) {
		// Nach Name sortieren; gleichnamige Gruppen nach Nummer, damit nur dieselbe Gruppe 0 ergibt.
		int erg = DateiFunktionen.compareStrings(gruppe1.getGName(), gruppe2.getGName());
		if (erg == 0) {
			erg = Integer.compare(gruppe1.getGNr(), gruppe2.getGNr());
		}
		return erg;
	}

}
