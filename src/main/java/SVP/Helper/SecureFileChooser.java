/*
 * In save dialogs, asks before accepting a file that already exists. Yes approves it, Cancel
 * closes the chooser, and No or closing the prompt keeps the chooser open. Open dialogs approve
 * directly.
 */
package SVP.Helper;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class SecureFileChooser extends JFileChooser {
	private static final long serialVersionUID = 1L;

	@Override
	public void approveSelection() {
		File f = getSelectedFile();
		if(f.exists() && (getDialogType() == SAVE_DIALOG)) {
			int result = JOptionPane.showConfirmDialog(this, "Die angegebene Datei existiert bereits. Möchten Sie die Datei überschreiben?", "Datei exitiert bereits", JOptionPane.YES_NO_CANCEL_OPTION);
			switch(result) {
			case JOptionPane.YES_OPTION:
				super.approveSelection();
				return;
			case JOptionPane.CANCEL_OPTION:
				cancelSelection();
				return;
			case JOptionPane.CLOSED_OPTION:
				return;
			case JOptionPane.NO_OPTION:
				return;
			// Any other prompt result falls through to the normal approval below.
			default:
				break;
			}
		}
		
		super.approveSelection();
	}
}
