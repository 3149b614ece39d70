/*
 * Wraps an array of Pruefer objects in one public field, with no behaviour.
 */
package SVP.Helper;

import SVP.Datenquelle.Pruefer;

public class ExportWrapperPruefer {
	public Pruefer[] pruefer;
}
