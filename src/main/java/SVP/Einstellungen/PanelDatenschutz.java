/*
 * Lets the user edit the privacy settings for the training list: whether address data is hidden, a
 * free-text privacy notice, whether that notice prints on the front or the back, and its font
 * size. The constructor builds the controls and their layout with fixed defaults (back side, size
 * 8). readInformation reloads the settings and copies each stored value from Data.getXmlSettings()
 * into its control. saveInformation copies the control states back into the same settings object
 * and then writes them out, so readInformation must run first or the constructor defaults are what
 * gets saved.
 */
package SVP.Einstellungen;

import SVP.Tools.Data;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

public class PanelDatenschutz extends SettingsPanel {
	
	private static final long serialVersionUID = 1L;
	
	private JTextArea txtDatenschutzhinweis;
	private JCheckBox chckbxAdressdatenAusblenden;
	private JRadioButton rdbtnVorderseite;
	private JRadioButton rdbtnRckseite;
	/**
	 * Makes the two radio buttons exclusive, so saveInformation only has to read rdbtnRckseite;
	 * when it is unselected, the front side is implied.
	 */
	private final ButtonGroup buttonGroup = new ButtonGroup();
	private JSpinner spinnerSchriftgroesse;
	
	/**
	 * Create the panel.
	 */
	public PanelDatenschutz() {
		setBorder(new TitledBorder(null, "Datenschutz", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		
		JLabel lblTrainingsliste = new JLabel("Trainingsliste:");
		
		chckbxAdressdatenAusblenden = new JCheckBox("Adressdaten ausblenden");
		
		JLabel lblDatenschutzhinweiswirdAuf = new JLabel("Datenschutzhinweis:");
		
		JScrollPane scrollPane = new JScrollPane();
		
		JLabel lblDatenschutzhinweisAufDie = new JLabel("Datenschutzhinweis auf die Vorder- oder Rückseite drucken:");
		
		rdbtnVorderseite = new JRadioButton("Vorderseite");
		buttonGroup.add(rdbtnVorderseite);
		
		rdbtnRckseite = new JRadioButton("Rückseite");
		// The back side is the default until readInformation applies the stored choice.
		rdbtnRckseite.setSelected(true);
		buttonGroup.add(rdbtnRckseite);
		
		JLabel lblSchriftgreDesDatenschutzhinweises = new JLabel("Schriftgröße des Datenschutzhinweises:");
		
		spinnerSchriftgroesse = new JSpinner();
		// Starts at 8 and runs from 1 to 20 in steps of 1 for the arrows and the editor; the
		// stored value replaces the 8 in readInformation.
		spinnerSchriftgroesse.setModel(new SpinnerNumberModel(new Integer(8), new Integer(1), new Integer(20), new Integer(1)));
		// Everything below the "Trainingsliste:" heading is indented 12 px and the radio buttons
		// another 12 px. A stretchable gap of at least 125 px pushes the 49 px spinner to the
		// right of its label.
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(lblTrainingsliste)
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(12)
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(scrollPane, Alignment.TRAILING, 0, 0, Short.MAX_VALUE)
								.addComponent(lblDatenschutzhinweiswirdAuf, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 408, Short.MAX_VALUE)
								.addComponent(chckbxAdressdatenAusblenden)
								.addComponent(lblDatenschutzhinweisAufDie)
								.addGroup(groupLayout.createSequentialGroup()
									.addGap(12)
									.addComponent(rdbtnVorderseite)
									.addGap(18)
									.addComponent(rdbtnRckseite))
								.addGroup(groupLayout.createSequentialGroup()
									.addComponent(lblSchriftgreDesDatenschutzhinweises)
									.addPreferredGap(ComponentPlacement.RELATED, 125, Short.MAX_VALUE)
									.addComponent(spinnerSchriftgroesse, GroupLayout.PREFERRED_SIZE, 49, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.RELATED)))))
					.addGap(8))
		);
		// Rows run top to bottom in the same order as the horizontal groups, with the notice area
		// fixed at 154 px high and the rest of the extra height placed below the spinner.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(lblTrainingsliste)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(chckbxAdressdatenAusblenden)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(lblDatenschutzhinweiswirdAuf)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, 154, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(lblDatenschutzhinweisAufDie)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(rdbtnVorderseite)
						.addComponent(rdbtnRckseite))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblSchriftgreDesDatenschutzhinweises)
						.addComponent(spinnerSchriftgroesse, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(30, Short.MAX_VALUE))
		);
		
		// Word wrapping breaks long notices at word boundaries inside the fixed-height scroll
		// pane, so the text does not run sideways.
		txtDatenschutzhinweis = new JTextArea();
		txtDatenschutzhinweis.setLineWrap(true);
		txtDatenschutzhinweis.setWrapStyleWord(true);
		scrollPane.setViewportView(txtDatenschutzhinweis);
		// GroupLayout adds the components named in its groups to this panel, so no separate add
		// calls are needed.
		setLayout(groupLayout);
	}
	
	/* (non-Javadoc)
	 * @see SVP.Einstellungen.SettingsPanel#readInformation()
	 */
	@Override
	public void readInformation() {
		// Reloads the settings first, then fills each control from the freshly read values.
		Data.readSettings();
		
		chckbxAdressdatenAusblenden.setSelected(Data.getXmlSettings().getTrainingslisteNurNameDrucken());
		txtDatenschutzhinweis.setText(Data.getXmlSettings().getTrainingslisteDatenschutzhinweis());
		// The stored flag picks the button; selecting one inside the ButtonGroup clears the other.
		if (Data.getXmlSettings().getTrainingslisteDatenschutzhinweisAufRueckseite()) {
			rdbtnRckseite.setSelected(true);
		} else {
			rdbtnVorderseite.setSelected(true);
		}
		spinnerSchriftgroesse.setValue(Data.getXmlSettings().getTrainingslisteDatenschutzhinweisSchriftgroesse());
	}

	/* (non-Javadoc)
	 * @see SVP.Einstellungen.SettingsPanel#saveInformation()
	 */
	@Override
	public void saveInformation() {
		Data.getXmlSettings().setTrainingslisteNurNameDrucken(chckbxAdressdatenAusblenden.isSelected());
		// The text is trimmed, so leading and trailing spaces and blank lines are not stored; a
		// notice of only spaces is saved as an empty string.
		Data.getXmlSettings().setTrainingslisteDatenschutzhinweis(txtDatenschutzhinweis.getText().trim());
		Data.getXmlSettings().setTrainingslisteDatenschutzhinweisAufRueckseite(rdbtnRckseite.isSelected());
		// Sets the size only when the spinner holds a value, and casts it to Integer because the
		// number model was built from Integer values.
		if (spinnerSchriftgroesse.getValue() != null) {
			Data.getXmlSettings().setTrainingslisteDatenschutzhinweisSchriftgroesse((Integer) spinnerSchriftgroesse.getValue());
		}
		// Writes once, after every field has been copied into the settings object.
		Data.writeSettings();
	}
}
