/*
 * Swing settings panel for the mini sports badge, with a checkbox that switches it on and a text
 * field for the highest age, limited to 0 to 12. readInformation copies the stored values under
 * "MiniSpA" and "MiniSpAMaxAlter" from EinstellungenManager into both controls and first writes
 * the defaults true and "12" for keys not yet set. saveInformation writes the controls back. The
 * age is checked with the same condition when the field loses focus and in isClosable, which
 * refuses closing while the text is invalid.
 */
package SVP.Einstellungen;

import SVP.Datenquelle.EinstellungenManager;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Tools.Data;

import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingUtilities;

/**
 * Ermöglicht einstellungen zum Mini-Sportabzeichen
 *
 */
public class PanelMiniSpA extends SettingsPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Highest age kept as free text; it is only parsed during the checks, and the setting stores
	 * the text as typed.
	 */
	private JTextField txtMaxAlter;
	private JCheckBox chckbxMiniSpA;
	
	/**
	 * Erstellt das Panel
	 */
	public PanelMiniSpA() {
		JTextArea txtrZurMotivationDer = new JTextArea();
		txtrZurMotivationDer.setBackground(Data.COL_BACKGROUND);
		txtrZurMotivationDer.setEditable(false);
		txtrZurMotivationDer.setWrapStyleWord(true);
		txtrZurMotivationDer.setLineWrap(true);
		txtrZurMotivationDer.setText("Zur Motivation der jüngeren Teilnehmer, die die Leistungen für das offizielle Sportabzeichen nicht geschafft haben, besteht im SVP die Möglichkeit ein inoffizielles, vereins- bzw. schulinternes Minisportabzeichen anzulegen. Die Kriterien dazu können Sie selbst festlegen. Die \"Minisportabzeichen-Prüfung\" können Sie dann in der Teilnehmerverwaltung über die entsprechende Tastenkombination (siehe unten) anlegen.");
		
		chckbxMiniSpA = new JCheckBox("Das Minisportabzeichen mit anbieten");
		chckbxMiniSpA.setSelected(true);
		
		JLabel lblBisZuWelchem = new JLabel("Bis zu welchem Alter soll es möglich sein? (max. 12 Jahre)");
		
		txtMaxAlter = new JTextField();
		txtMaxAlter.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent arg0) {
				String txt = txtMaxAlter.getText();
				// Short-circuit order matters: Integer.parseInt is reached only when the text is
				// non-empty and Data.isPositiveNumeric accepted it, so the range test runs on a
				// parsed number. Example: "" and "13" fail, "7" and "12" pass.
				if(txt.isEmpty() || (!txt.isEmpty() && !Data.isPositiveNumeric(txt)) || (Integer.parseInt(txt) < 0) || (Integer.parseInt(txt) > 12))
				{
					Fehlerverarbeitung.showErrorMessage(PanelMiniSpA.this, "Bitte geben Sie eine positive, ganze Zahl ein, die kleiner oder gleich 12 ist.", "Ungültige Eingabe");
					// Reselecting and refocusing is queued on the event thread so it runs after
					// the focus change that triggered focusLost has finished; done directly here
					// it could be overridden by that change.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							txtMaxAlter.selectAll();
							txtMaxAlter.requestFocusInWindow();
						}
					});
				}
			}
		});
		txtMaxAlter.setColumns(10);
		
		JTextArea txtrWichtignsieLegenEin = new JTextArea();
		txtrWichtignsieLegenEin.setFont(new Font("Dialog", Font.BOLD, 12));
		txtrWichtignsieLegenEin.setBackground(Data.COL_BACKGROUND);
		txtrWichtignsieLegenEin.setWrapStyleWord(true);
		txtrWichtignsieLegenEin.setLineWrap(true);
		txtrWichtignsieLegenEin.setEditable(false);
		txtrWichtignsieLegenEin.setText("Wichtig:\nSie legen ein Mini-Sportabzeichen an, indem Sie in der Teilnehmerverwaltung die Tastenkombination ALT + M drücken. Näheres entnehmen Sie bitte der Hilfe.");
		// Stacks the explanation, the checkbox, the label with the 49-pixel age field beside it
		// and the bold note; the closing gap starts at 358 and can grow, so extra height goes
		// below the content.
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.TRAILING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
						.addComponent(txtrWichtignsieLegenEin, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 476, Short.MAX_VALUE)
						.addComponent(chckbxMiniSpA, Alignment.LEADING)
						.addComponent(txtrZurMotivationDer, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 476, Short.MAX_VALUE)
						.addGroup(Alignment.LEADING, groupLayout.createSequentialGroup()
							.addComponent(lblBisZuWelchem)
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(txtMaxAlter, GroupLayout.PREFERRED_SIZE, 49, GroupLayout.PREFERRED_SIZE)))
					.addContainerGap())
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(txtrZurMotivationDer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(18)
					.addComponent(chckbxMiniSpA)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblBisZuWelchem)
						.addComponent(txtMaxAlter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(18)
					.addComponent(txtrWichtignsieLegenEin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addContainerGap(358, Short.MAX_VALUE))
		);
		setLayout(groupLayout);

	}

	@Override
	public void readInformation() {
		// A missing key counts as first use: the default is shown and also set in
		// EinstellungenManager at once, so the key exists even if saveInformation is never called.
		String tmp = EinstellungenManager.get("MiniSpA");
		if(tmp == null)
		{
			//Wert neu setzen, Standard: aktiv!
			EinstellungenManager.set("MiniSpA", Boolean.toString(true));
			chckbxMiniSpA.setSelected(true);
		}
		else //wert ist bereits gesetzt
		{
			// Boolean.parseBoolean yields true only for "true" in any letter case; any other
			// stored text unchecks the box.
			chckbxMiniSpA.setSelected(Boolean.parseBoolean(tmp));
		}
		
		tmp = EinstellungenManager.get("MiniSpAMaxAlter");
		if(tmp == null) {
			//Standard: 12
			//Wert setzen
			EinstellungenManager.set("MiniSpAMaxAlter", "12");
			txtMaxAlter.setText("12");
		}
		else //wert ist bereits gesetzt
		{
			txtMaxAlter.setText(tmp);
		}
		
	}

	@Override
	public void saveInformation() {
		String tmp;
		// Only an empty field is replaced by "12"; any other text, valid or not, is stored
		// unchanged, as this method does no range check.
		if(txtMaxAlter.getText().isEmpty())
			tmp = "12";
		else tmp = txtMaxAlter.getText();
		
		EinstellungenManager.set("MiniSpAMaxAlter", tmp);
		
		EinstellungenManager.set("MiniSpA", Boolean.toString(chckbxMiniSpA.isSelected()));

	}

	/**
	 * Uses the same condition as the focus listener, so closing is refused exactly where that
	 * listener would show its error, for example for an empty field or "13".
	 */
	@Override
	public boolean isClosable() {
		//Kann nur geschlossen werden, wenn die mögliche Größe des einstellbaren Wertes gültig ist
		if(txtMaxAlter.getText().isEmpty() || (!txtMaxAlter.getText().isEmpty() && !Data.isPositiveNumeric(txtMaxAlter.getText())) || (Integer.parseInt(txtMaxAlter.getText()) < 0) || (Integer.parseInt(txtMaxAlter.getText()) > 12)) return false;
		return true;
	}
	

}
