/*
 * Wraps an array of Familie objects in one public field, with no behaviour.
 */
package SVP.Helper;

import SVP.Datenquelle.Familie;

public class ExportWrapperFamilien {
	public Familie[] familien;
}
