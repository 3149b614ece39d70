package SVP.UrkundenNrErfassen;

import SVP.Helper.AlignmentCellRenderer;

import javax.swing.SwingConstants;

/**
 * Zeigt die Urkundennummer zentriert an; leere Nummern als leere Zelle.
 */
public class UrkundenNummerRenderer extends AlignmentCellRenderer {

	private static final long serialVersionUID = 1L;

	public UrkundenNummerRenderer() {
		super(SwingConstants.CENTER);
	}
}
