package SVP.Einstellungen;

import SVP.Datenquelle.Gruppe;
import SVP.Helper.DialogEinFeld;

import javax.swing.JTextField;

/**
 * Modaler Dialog zum Erstellen oder Umbenennen einer Gruppe. Der Konstruktor zeigt ihn an und
 * kehrt erst nach dem Schließen zurück.
 */
public class DialogGruppe extends DialogEinFeld {
	private static final long serialVersionUID = 1L;
	private Gruppe gruppe;
	private JTextField txtName;

	/**
	 * @param g die zu bearbeitende Gruppe oder null für eine neue
	 */
	public DialogGruppe(Gruppe g) {
		gruppe = g == null ? new Gruppe() : g;
		txtName = new JTextField(gruppe.getGName());
		zeigen(g == null ? "Gruppe erstellen" : "Gruppe bearbeiten", "Gruppenname:", txtName, "Bitte geben Sie einen Namen an.");
	}

	@Override
	protected Object uebernehmen() {
		if (txtName.getText().trim().isEmpty())
			return null;
		gruppe.setGName(txtName.getText().trim());
		return gruppe;
	}
}
