package SVP.GlobaleBearbeitung;

import SVP.Helper.ProgressDialog;

import javax.swing.JPanel;

/**
 * Diese abstrakte Klasse stellt ein Panel dar, welches eine Aktion repräsentiert.
 * Es besitzt eine Methode, welche Aktion ausführt und das Fortschrittsfenster über
 * den Stand der Aktion informiert.
 */
public abstract class AktionsPanel extends JPanel {
	/**
	 * JPanel is Serializable. A fixed id stops the version from being computed from the class
	 * shape, which changes whenever subclasses change.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Diese Methode führt eine Aktion aus und aktualisiert den Fortschrittsdialog
	 * @param auswahl Durch den Benutzer markierte Einträge
	 * @param fortschritt Fortschrittsdialog
	 */
	public abstract void aktionAusfuehren(Object[] auswahl, ProgressDialog fortschritt);
	
	/**
	 * Diese Methode gibt die Beschriftung für die Aktionsschaltfläche zurück
	 * @return Beschriftung als String
	 */
	public abstract String getCaption();
}
