/*
 * Pairs one Teilnehmer with a linked list of NachweisSchwimmfertigkeit entries, both as public
 * fields.
 */
package SVP.Helper;

import SVP.Datenquelle.NachweisSchwimmfertigkeit;
import SVP.Datenquelle.Teilnehmer;

import java.util.LinkedList;

public class ExportWrapperTeilnehmer {
	public Teilnehmer teilnehmer;
	public LinkedList<NachweisSchwimmfertigkeit> nachweise;
}
