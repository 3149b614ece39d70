/*
 * Lets the user edit the data-backup settings: a reminder when the program closes, how many
 * backups are kept in parallel, and the backup directory. readInformation branches on
 * Data.getDQ_TYP(). For type 0 it fills and shows all controls; for any other type it replaces the
 * intro text with a notice that backups are disabled for network storage and hides the controls.
 * saveInformation writes the values only for type 0, while isClosable checks the count and the
 * path for every type except 1. The focus listener on the count field and the "Ändern" button
 * check input while it is being entered, before isClosable and saveInformation read it.
 */
package SVP.Einstellungen;

import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Tools.Data;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingUtilities;

/**
 * Panel für das Einstellungsdialogfenster zur Änderung der Einstellungen für die Datensicherung.
 *
 */
public class PanelDatensicherung extends SettingsPanel {

	private static final long serialVersionUID = 1L;

	private JTextField txtAnzSicherungen;
	private JTextField txtPfad;
	private JButton btnAendern;
	private JCheckBox chckbxErinnern;
	/**
	 * Created at declaration. Its text is set in readInformation because it depends on the storage
	 * type.
	 */
	private JTextArea txtrMitDieWichtigste = new JTextArea();
	private JLabel lblWievieleDatenbankenSollen;
	private JTextArea txtrAlsStandardWerden;

	/**
	 * Create the panel.
	 */
	public PanelDatensicherung() {
		
		// Obere Textansicht
		txtrMitDieWichtigste.setBackground(Data.COL_BACKGROUND);
		txtrMitDieWichtigste.setEditable(false);
		txtrMitDieWichtigste.setWrapStyleWord(true);
		txtrMitDieWichtigste.setLineWrap(true);
		
		// Einstellungen der Komponenten
		chckbxErinnern = new JCheckBox("Wollen Sie beim Beenden des SVP an die Datensicherung erinnert werden?");
		
		lblWievieleDatenbankenSollen = new JLabel("Wieviele Datenbanken sollen parallel gesichert werden können?");
		
		txtAnzSicherungen = new JTextField();
		// Checks the count whenever the field loses focus. For example, an empty field becomes
		// "5", while "abc" shows an error and puts the cursor back into the field.
		txtAnzSicherungen.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				if (txtAnzSicherungen.getText().isEmpty()) {
					txtAnzSicherungen.setText(Integer.toString(5));	// Wenn nichts eingegeben wurde, 5 als Standardinhalt wählen
				} else if (!Data.isPositiveNumeric(txtAnzSicherungen.getText())) {
					Fehlerverarbeitung.showErrorMessage(PanelDatensicherung.this,
							"Bitte geben Sie eine postive, ganze Zahl ein.",
							"Ungültiges Fromat");
					// Deferred so that the select-and-refocus happens after the current focus
					// change has finished; a direct request inside focusLost would compete with
					// that pending change.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							txtAnzSicherungen.selectAll();
							txtAnzSicherungen.requestFocusInWindow();
						}
					});
				}
			}
		});
		txtAnzSicherungen.setColumns(10);
		
		txtrAlsStandardWerden = new JTextArea();
		txtrAlsStandardWerden.setWrapStyleWord(true);
		txtrAlsStandardWerden.setText("Als Standard werden die Daten im Installationsverzeichnis in einem Unterverzeichnis \"Datensicherung\" gesichert. Sie können aber auch ein anderes Verzeichnis zur Sicherung nutzen.\nBitte geben Sie hier das Sicherungsverzeichnis an. Beachten Sie, dass, wenn Sie beispielsweise \"C:\\Sicherungen\\\" als Verzeichnis angeben, ein neues Unterverzeichnis \"Datensicherungen\" angelegt wird. Die Datensicherungen werden dann also unter \"C:\\Sicherungen\\Datensicherung\" gespeichert.");
		txtrAlsStandardWerden.setLineWrap(true);
		txtrAlsStandardWerden.setEditable(false);
		txtrAlsStandardWerden.setBackground(Data.COL_BACKGROUND);
		
		txtPfad = new JTextField();
		// Not editable, so the path only changes through the directory chooser or through
		// readInformation.
		txtPfad.setEditable(false);
		txtPfad.setColumns(10);
		
		btnAendern = new JButton("Ändern");
		btnAendern.addActionListener(new ActionListener() {	
			@Override
			public void actionPerformed(ActionEvent e) {
				// Opens at Data.getPATH() and allows only directories; the save dialog is used
				// only to choose a target folder.
				JFileChooser fc = new JFileChooser(Data.getPATH());				// Anlegen des Dateiauswahldialogs
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);			// Auswahl eines Verzeichnisses
				int returnVal = fc.showSaveDialog(PanelDatensicherung.this);	// Öffnen des Dateifensters
				if (returnVal == JFileChooser.APPROVE_OPTION) {					// Ordner wurde ausgewählt
					File file = fc.getSelectedFile();							// Gewähltes Verzeichnis
					// An unwritable directory is rejected with a message, and txtPfad keeps its
					// previous path.
					if (!file.canWrite()) {										// Prüfen der Schreibrechte des Verzeichnisses
						String string = "Das von Ihnen gewählte Verzeichnis ist nicht beschreibbar. Bitte wählen Sie ein anderes Verzeichnis oder beheben Sie den Fehler.";
						Fehlerverarbeitung.showErrorMessage(PanelDatensicherung.this, string, "Verzeichnis ungültig");
					} else {
						txtPfad.setText(file.getPath());
					}
				}
			}
		});
		// Both text areas stretch with the panel width, the count field is fixed at 47 px next to
		// its label, and the path field takes the width left beside the button.
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
				groupLayout.createParallelGroup(Alignment.TRAILING)
				.addGroup(Alignment.LEADING, groupLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(chckbxErinnern)
								.addComponent(txtrAlsStandardWerden, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 476, Short.MAX_VALUE)
								.addComponent(txtrMitDieWichtigste, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 476, Short.MAX_VALUE)
								.addGroup(groupLayout.createSequentialGroup()
										.addComponent(lblWievieleDatenbankenSollen)
										.addPreferredGap(ComponentPlacement.UNRELATED)
										.addComponent(txtAnzSicherungen, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE))
								.addGroup(Alignment.TRAILING, groupLayout.createSequentialGroup()
										.addComponent(txtPfad, GroupLayout.DEFAULT_SIZE, 389, Short.MAX_VALUE)
										.addPreferredGap(ComponentPlacement.UNRELATED)
										.addComponent(btnAendern)))
						.addContainerGap())
				);
		// Stacks the intro text, the checkbox, the count row, the explanation and the path row
		// from top to bottom. A bottom gap of at least 354 px keeps everything at the top.
		groupLayout.setVerticalGroup(
				groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
						.addContainerGap()
						.addComponent(txtrMitDieWichtigste, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(chckbxErinnern)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(lblWievieleDatenbankenSollen)
								.addComponent(txtAnzSicherungen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(txtrAlsStandardWerden, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(txtPfad, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(btnAendern))
						.addContainerGap(354, Short.MAX_VALUE))
				);
		setLayout(groupLayout);
	}

	/* (non-Javadoc)
	 * @see SVP.Einstellungen.SettingsPanel#readInformation()
	 */
	@Override
	public void readInformation() {
		// Type 0 is file storage, as the comment in saveInformation states. All controls are made
		// visible again here because an earlier call with another storage type may have hidden
		// them on this same panel.
		if (Data.getDQ_TYP() == 0) {
			// Obere Textansicht befüllen
			txtrMitDieWichtigste.setText("Mit die wichtigste Funktion bei einem Verwaltungsprogramm ist die Datensicherung. Durch diverse Umstände (z.B. Stromausfall oder versehentliche Löschaktionen) können ihre Daten zerstört werden oder unbrauchbar sein. Es ist daher wichtig die Daten regelmäßig zu sichern. Das können Sie zwischendurch über den Menüpunkt \"Datensicherung\" machen oder, um es nicht zu vergessen, können Sie sich bei jedem Beenden des SVP daran erinnern lassen.");
			
			// Auslesen der Datensicherungseinstellungen
			chckbxErinnern.setSelected(Data.getDS_ERINNERN());
			// Shows the stored count as decimal text, which the focus check and isClosable then
			// read back.
			txtAnzSicherungen.setText(Integer.toString(Data.getDS_ANZ_PARALLELE_SICHERUNGEN()));
			// With no stored directory, the path field stays as it was (empty on first use), and
			// isClosable then returns false until a directory is chosen.
			if (Data.getDS_VERZEICHNIS() != null) {	// Es ist etwas eingetragen
				txtPfad.setText(Data.getDS_VERZEICHNIS().getPath());
			}
			
			// Alle Komponenten einblenden (Standard zurücksetzen)
			chckbxErinnern.setVisible(true);
			lblWievieleDatenbankenSollen.setVisible(true);
			txtAnzSicherungen.setVisible(true);
			txtrAlsStandardWerden.setVisible(true);
			txtPfad.setVisible(true);
			btnAendern.setVisible(true);
			
		} else {
			// Obere Textansicht befüllen
			txtrMitDieWichtigste.setText("Die Datensicherung ist bei der Netzwerkspeicherung deaktiviert. Die Datensicherung muss vom Netzwerkadministrator auf dem Datenserver selbst erfolgen.");
			
			// Alle Komponenten ausblenden
			chckbxErinnern.setVisible(false);
			lblWievieleDatenbankenSollen.setVisible(false);
			txtAnzSicherungen.setVisible(false);
			txtrAlsStandardWerden.setVisible(false);
			txtPfad.setVisible(false);
			btnAendern.setVisible(false);
		}
	}

	/* (non-Javadoc)
	 * @see SVP.Einstellungen.SettingsPanel#saveInformation()
	 */
	@Override
	public void saveInformation() {
		if (Data.getDQ_TYP() == 0) {	// Nur bei der Dateispeicherung ist es möglich Datensicherungen durchzuführen
			Data.setDS_ERINNERN(chckbxErinnern.isSelected());
			// The count is parsed straight from the field text, so this expects the text to have
			// passed the checks in isClosable.
			Data.setDS_ANZ_PARALLELE_SICHERUNGEN(Integer.parseInt(txtAnzSicherungen.getText()));
			Data.setDS_VERZEICHNIS(new File(txtPfad.getText()));
			Data.writeSettings();
		}
	}

	/* (non-Javadoc)
	 * @see SVP.Einstellungen.SettingsPanel#isClosable()
	 */
	@Override
	public boolean isClosable() {
		// Only type 1 skips the checks. For example, an empty count or an empty path returns false
		// under file storage, and type 1 returns true whatever the fields contain.
		if (Data.getDQ_TYP() != 1) {	// Prüfen, nur wenn nicht Netzwerkspeicherung
			if (txtAnzSicherungen.getText().isEmpty() || (!Data.isPositiveNumeric(txtAnzSicherungen.getText()))) {
				return false;
			}
			if (txtPfad.getText().isEmpty()) {
				return false;
			}
			return true;
		} else {
			return true;
		}
	}
}
