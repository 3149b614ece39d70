/*
 * Shows a read-only hint text inside a titled border. The text area wraps at word boundaries and
 * is laid out with GroupLayout, so it stretches to the panel's width and stays at its preferred
 * height at the top.
 */
package SVP.Einstellungen;

import SVP.Tools.Data;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

/**
 * Startseite des Einstellungsbaums (Knoten "Einstellungen"). Sie speichert nichts und bittet nur
 * darum, links eine Kategorie zu wählen.
 */
public class PanelEinstellungen extends SettingsPanel {
	private static final long serialVersionUID = 1L;

	public PanelEinstellungen() {
		setBorder(new TitledBorder(null, "Einstellungen", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		
		JTextArea txtHinweis = new JTextArea();
		txtHinweis.setBackground(Data.COL_BACKGROUND);
		txtHinweis.setEditable(false);
		// Word wrapping only takes effect once line wrapping is on, so both settings are needed.
		txtHinweis.setLineWrap(true);
		txtHinweis.setWrapStyleWord(true);
		txtHinweis.setText("Hier können Sie das SVP an Ihre Bedürfnisse anpassen. Bitte wählen Sie auf der linken Seite eine Kategorie aus.");
		GroupLayout groupLayout = new GroupLayout(this);
		// The maximum of Short.MAX_VALUE lets the text area grow with the panel's width beyond its
		// preferred 483 pixels.
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(txtHinweis, GroupLayout.DEFAULT_SIZE, 483, Short.MAX_VALUE)
					.addContainerGap())
		);
		// The text keeps its preferred height, and the trailing gap takes up any extra height, so
		// the text stays at the top.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(txtHinweis, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		setLayout(groupLayout);
	}
}
