/*
 * Shows three yes/no options for record keeping: taking over certificate numbers from the previous
 * year, exams for children under six, and manual entry of ident numbers. The options are stored as
 * string flags through EinstellungenManager. readInformation fills the check boxes from the stored
 * keys, and saveInformation writes all three back and then persists them. The key names must
 * therefore match in both methods and in any code that reads these flags.
 */
package SVP.Einstellungen;

import SVP.Datenquelle.EinstellungenManager;
import SVP.Tools.Data;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.UIManager;

public class PanelVerwaltung extends SettingsPanel
{
	private static final long serialVersionUID = 1L;
	/**
	 * The three check boxes map one-to-one to the keys UrkundenNrUebernehmen,
	 * PruefungenFuerKinderUnter6 and IdentNrFreigeben.
	 */
	private JCheckBox chckbxUebernehmen;
	private JCheckBox chckbxPruefungenFuerKinder;
	private JCheckBox checkBoxIdentNrFreigeben;

	public PanelVerwaltung()
	{
		//Layout
		JTextArea txtrMitDemSvp = new JTextArea();
		txtrMitDemSvp.setBackground(Data.COL_BACKGROUND);
		txtrMitDemSvp.setEditable(false);
		txtrMitDemSvp.setWrapStyleWord(true);
		txtrMitDemSvp.setLineWrap(true);
		txtrMitDemSvp.setText("Mit dem SVP können Sie auch die Urkundennummern der bestandenen Prüfungen erfassen. Sofern es in ihrem Kreis üblich ist, dass ein Teilnehmer immer die gleiche Urkundennummer behält, macht es Sinn, beim Erstellen der neuen Prüfung die Urkundennummer des Vorjahres automatisch zu übernehmen. Diese Möglichkeit können Sie hier an- oder abwählen.");
		
		chckbxUebernehmen = new JCheckBox("Soll die Urkundennummer automatisch aus dem Vorjahr übernommen werden?");
		
		JTextArea txtrFallsMitDem = new JTextArea();
		txtrFallsMitDem.setWrapStyleWord(true);
		txtrFallsMitDem.setText("Falls mit dem für Sie zuständigen KSB oder LSB eine entsprechende Vereinbarung besteht, ist es möglich, auch für Kinder unter 6 Jahren Prüfungen einzutragen, wenn diese die Anforderungen für die Altersklasse 6-7 Jahre erfüllen. Bitte wählen Sie mit der folgenden Option, ob Sie Prüfungen für Kinder unter 6 Jahren eintragen möchten:");
		txtrFallsMitDem.setLineWrap(true);
		txtrFallsMitDem.setEditable(false);
		txtrFallsMitDem.setBackground(UIManager.getColor("Button.background"));
		
		chckbxPruefungenFuerKinder = new JCheckBox("Prüfungen für Kinder unter 6 Jahren eintragen");
		
		JTextArea txtrSieHabenDie = new JTextArea();
		txtrSieHabenDie.setWrapStyleWord(true);
		txtrSieHabenDie.setText("Sie haben die Möglichkeit im SVP die vom KSB oder LSB vergebene Ident-Nummer je Teilnehmer händisch einzugeben. Da die Ident-Nummer üblicherweise automatisch über die elektronische Schnittstelle ausgetauscht wird, bestätigen Sie bitte hier, dass Sie die Ident-Nummer wirklich manuell eingeben möchten und die Verantwortung für eventuelle Folgen daraus übernehmen:");
		txtrSieHabenDie.setLineWrap(true);
		txtrSieHabenDie.setEditable(false);
		txtrSieHabenDie.setBackground(UIManager.getColor("Button.background"));
		
		checkBoxIdentNrFreigeben = new JCheckBox("Manuelle Eingabe der Ident-Nummer bestätigen");
		
		// All text areas and check boxes share one left-aligned column. The text areas grow with
		// the panel width, while the check boxes keep their preferred size.
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
						.addComponent(txtrSieHabenDie, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 532, Short.MAX_VALUE)
						.addComponent(chckbxPruefungenFuerKinder, Alignment.LEADING)
						.addComponent(txtrMitDemSvp, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 483, Short.MAX_VALUE)
						.addComponent(chckbxUebernehmen, Alignment.LEADING)
						.addComponent(txtrFallsMitDem, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 483, Short.MAX_VALUE)
						.addComponent(checkBoxIdentNrFreigeben, Alignment.LEADING))
					.addContainerGap())
		);
		// Each explanation sits directly above its check box. A gap of 18 separates the first two
		// blocks, and a gap of 18 plus an unrelated gap comes before the third. The trailing gap
		// of at least 212 takes up spare height.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(txtrMitDemSvp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(chckbxUebernehmen)
					.addGap(18)
					.addComponent(txtrFallsMitDem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(chckbxPruefungenFuerKinder)
					.addGap(18)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(txtrSieHabenDie, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(checkBoxIdentNrFreigeben)
					.addContainerGap(212, Short.MAX_VALUE))
		);
		this.setLayout(groupLayout);
	}
	
	@Override
	public void readInformation()
	{
		// A missing key falls back to "false". Boolean.parseBoolean returns true only for "true",
		// ignoring case, so any other stored text leaves the box unchecked.
		String s = EinstellungenManager.get("UrkundenNrUebernehmen", "false");
		chckbxUebernehmen.setSelected(Boolean.parseBoolean(s));
		
		s = EinstellungenManager.get("PruefungenFuerKinderUnter6", "false");
		chckbxPruefungenFuerKinder.setSelected(Boolean.parseBoolean(s));
		
		s = EinstellungenManager.get("IdentNrFreigeben", "false");
		checkBoxIdentNrFreigeben.setSelected(Boolean.parseBoolean(s));
	}
	
	@Override
	public void saveInformation()
	{
		// Each flag is stored as "true" or "false", the form that readInformation parses back.
		EinstellungenManager.set("UrkundenNrUebernehmen", Boolean.toString(chckbxUebernehmen.isSelected()));
		EinstellungenManager.set("PruefungenFuerKinderUnter6", Boolean.toString(chckbxPruefungenFuerKinder.isSelected()));
		EinstellungenManager.set("IdentNrFreigeben", Boolean.toString(checkBoxIdentNrFreigeben.isSelected()));
		// Runs after all three set calls, so the three flags are persisted together in one write.
		EinstellungenManager.write();
	}
}
