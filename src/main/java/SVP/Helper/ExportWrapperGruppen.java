/*
 * Wraps an array of Gruppe objects in one public field, with no behaviour.
 */
package SVP.Helper;

import SVP.Datenquelle.Gruppe;

public class ExportWrapperGruppen {
	public Gruppe[] gruppen;
}
