package SVP.Einstellungen;

import SVP.Datenquelle.Familie;
import SVP.Helper.DialogEinFeld;

import javax.swing.JTextField;

/**
 * Modaler Dialog zum Erstellen oder Umbenennen einer Familie. Der Konstruktor zeigt ihn an und
 * kehrt erst nach dem Schließen zurück.
 */
public class DialogFamilie extends DialogEinFeld {
	private static final long serialVersionUID = 1L;
	private Familie familie;
	private JTextField txtName;

	/**
	 * @param f die zu bearbeitende Familie oder null für eine neue
	 */
	public DialogFamilie(Familie f) {
		familie = f == null ? new Familie() : f;
		txtName = new JTextField(familie.getFName());
		zeigen(f == null ? "Familie erstellen" : "Familie bearbeiten", "Familienname:", txtName, "Bitte geben Sie einen Namen an.");
	}

	@Override
	protected Object uebernehmen() {
		if (txtName.getText().trim().isEmpty())
			return null;
		familie.setFName(txtName.getText().trim());
		return familie;
	}
}
