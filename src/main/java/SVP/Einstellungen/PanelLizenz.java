/*
 * Settings page that shows license and installation details as rows. Each row has a blue caption,
 * a value label and, for most rows, a read-only wrapped explanation text. The constructor only
 * builds and lays out the components with placeholder texts. readInformation fills them from
 * Lizenz, TeilnehmerManager, Data, EinstellungenManager and the Java system properties, so the
 * page shows real values only after that method has run.
 */
package SVP.Einstellungen;

import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.TeilnehmerManager;
import SVP.Tools.Data;
import SVP.Tools.Lizenz;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.TitledBorder;

public class PanelLizenz extends SettingsPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Value labels that readInformation fills. Until then they show the placeholder texts set in
	 * the constructor.
	 */
	private JLabel txtLizenzart, txtLizenznehmer, txtMaxTeilnehmerzahl, txtVersion, txtLaufzeit, txtPfad;
	/**
	 * Explanation areas under the value labels. The installation path row has none.
	 */
	private JTextArea txtLizenzartAdd, txtLizenznehmerAdd, txtMaxTeilnehmerzahlAdd, txtLaufzeitAdd, txtVersionAdd;

	/**
	 * Create the panel.
	 */
	public PanelLizenz() {

		// The titled border frames the whole page under the heading Lizenzdaten.
		this.setBorder(new TitledBorder(null, "Lizenzdaten", TitledBorder.LEADING, TitledBorder.TOP, null, null));

		JLabel lblLizenznehmer = new JLabel("Lizenznehmer:");
		lblLizenznehmer.setForeground(new Color(0, 0, 255));

		JLabel lblLizenzart = new JLabel("Lizenzart:");
		lblLizenzart.setForeground(new Color(0, 0, 255));

		JLabel lblMaximaleTeilnehmerzahl = new JLabel("Maximale Teilnehmerzahl:");
		lblMaximaleTeilnehmerzahl.setForeground(new Color(0, 0, 255));

		JLabel lblLizenzlaufzeit = new JLabel("Lizenzlaufzeit:");
		lblLizenzlaufzeit.setForeground(new Color(0, 0, 255));

		JLabel lblVersion = new JLabel("Version:");
		lblVersion.setForeground(new Color(0, 0, 255));

		JLabel lblInstallationspfad = new JLabel("Installationspfad:");
		lblInstallationspfad.setForeground(new Color(0, 0, 255));

		// Placeholder texts that readInformation replaces. For the license type, an unlisted code
		// leaves the placeholder in place.
		txtLizenzart = new JLabel("Lizenzart");
		txtLizenznehmer = new JLabel("Lizenznehmer");
		txtMaxTeilnehmerzahl = new JLabel("Max Anzahl");
		txtLaufzeit = new JLabel("Laufzeit");
		txtVersion = new JLabel("version");
		txtPfad = new JLabel("Pfad");
		
		// Each explanation area is read-only, wraps at word boundaries and uses the shared
		// background colour, so it reads like plain text rather than an input field.
		txtLizenzartAdd = new JTextArea();
		txtLizenzartAdd.setLineWrap(true);
		txtLizenzartAdd.setWrapStyleWord(true);
		txtLizenzartAdd.setEditable(false);
		txtLizenzartAdd.setBackground(Data.COL_BACKGROUND);
		
		txtLizenznehmerAdd = new JTextArea();
		txtLizenznehmerAdd.setWrapStyleWord(true);
		txtLizenznehmerAdd.setLineWrap(true);
		txtLizenznehmerAdd.setEditable(false);
		txtLizenznehmerAdd.setBackground(Data.COL_BACKGROUND);
		
		txtMaxTeilnehmerzahlAdd = new JTextArea();
		txtMaxTeilnehmerzahlAdd.setWrapStyleWord(true);
		txtMaxTeilnehmerzahlAdd.setLineWrap(true);
		txtMaxTeilnehmerzahlAdd.setEditable(false);
		txtMaxTeilnehmerzahlAdd.setBackground(Data.COL_BACKGROUND);
		
		txtLaufzeitAdd = new JTextArea();
		txtLaufzeitAdd.setWrapStyleWord(true);
		txtLaufzeitAdd.setLineWrap(true);
		txtLaufzeitAdd.setEditable(false);
		txtLaufzeitAdd.setBackground(Data.COL_BACKGROUND);
		
		txtVersionAdd = new JTextArea();
		txtVersionAdd.setWrapStyleWord(true);
		txtVersionAdd.setLineWrap(true);
		txtVersionAdd.setEditable(false);
		txtVersionAdd.setBackground(Data.COL_BACKGROUND);
		
		GroupLayout groupLayout = new GroupLayout(this);
		// Horizontal layout: the captions form a left column of one shared width. A 15-pixel gap
		// follows, then a right column with the value labels and explanation areas; both columns
		// grow with the page.
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(lblInstallationspfad, GroupLayout.DEFAULT_SIZE, 151, Short.MAX_VALUE)
						.addGroup(groupLayout.createSequentialGroup()
							.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
								.addComponent(lblVersion, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 148, Short.MAX_VALUE)
								.addComponent(lblLizenzlaufzeit, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 148, Short.MAX_VALUE)
								.addComponent(lblMaximaleTeilnehmerzahl, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(lblLizenzart, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 148, Short.MAX_VALUE)
								.addComponent(lblLizenznehmer, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 148, Short.MAX_VALUE))
							.addGap(3)))
					.addGap(15)
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(txtPfad, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
						.addComponent(txtLizenznehmer, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
						.addComponent(txtVersion, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
						.addComponent(txtLaufzeit, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
						.addComponent(txtLizenzart,GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
						.addComponent(txtLizenzartAdd, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(txtMaxTeilnehmerzahl,GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
						.addComponent(txtLizenznehmerAdd, Alignment.TRAILING)
						.addComponent(txtVersionAdd, Alignment.TRAILING,  GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
						.addComponent(txtMaxTeilnehmerzahlAdd, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
						.addComponent(txtLaufzeitAdd, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
							)
					.addContainerGap())
		);
		// Vertical layout: each row aligns caption and value on their baseline and puts the
		// explanation area directly under them, then leaves 18 pixels before the next row. The
		// path row comes last, and the remaining height goes into the bottom gap.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE, false)
						.addComponent(lblLizenzart)
						.addComponent(txtLizenzart))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(txtLizenzartAdd, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
					.addGap(18)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblLizenznehmer)
						.addComponent(txtLizenznehmer,GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(txtLizenznehmerAdd, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
					.addGap(18)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(txtMaxTeilnehmerzahl)
						.addComponent(lblMaximaleTeilnehmerzahl))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(txtMaxTeilnehmerzahlAdd, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
					.addGap(18)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(txtLaufzeit)
						.addComponent(lblLizenzlaufzeit))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(txtLaufzeitAdd, GroupLayout.PREFERRED_SIZE,16, GroupLayout.PREFERRED_SIZE)
					.addGap(18)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(txtVersion)
						.addComponent(lblVersion))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(txtVersionAdd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(18)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(txtPfad)
						.addComponent(lblInstallationspfad))
					.addContainerGap(169, Short.MAX_VALUE))
		);
		setLayout(groupLayout);
	}

	/**
	 * Fills every label and area. Calling it again sets the texts anew from the same sources.
	 */
	@Override
	public void readInformation() {
		// The license type code selects a name and an explanation. For three of the listed types
		// the explanation is cleared. A code not listed here leaves both texts as they were, which
		// on the first call are the constructor's placeholders.
		switch (Lizenz.getLizenzTyp()){
		case 1056:
			txtLizenzart.setText("Einzellizenz");
			txtLizenzartAdd.setText("Sie d\u00FCrfen das SVP auf einem Computer installieren und bis zur angegebenen Lizenzlaufzeit nutzen.");
			break;
		case 1978:
			txtLizenzart.setText("Unregistrierte Testlizenz");
			txtLizenzartAdd.setText("");
			break;
		case 6551:
			txtLizenzart.setText("Registrierte Testlizenz");
			txtLizenzartAdd.setText("");
			break;
		case 5341:
			txtLizenzart.setText("Mehrfachlizenz");
			txtLizenzartAdd.setText("Sie d\u00FCrfen das SVP auf beliebig vielen Computern innerhalb ihrer Schule oder ihres Vereins installieren.");
			break;
		case 1001:
			txtLizenzart.setText("Abgelaufene Lizenz");
			txtLizenzartAdd.setText("");
			break;
		}
		// The holder explanation is the same for every license type.
		txtLizenznehmerAdd.setText("Sie d\u00FCrfen nur Teilnehmer ihrer Institution verwalten.");
		
		// Any negative maximum counts as unlimited: -1 gives Unbegrenzt, and 250 gives Bis zu 250
		// Teilnehmer. Both branches append the current participant count from TeilnehmerManager.
		int tmp = Lizenz.getMaxTeilnehmerzahl();
		if (tmp <= -1) {
			txtMaxTeilnehmerzahl.setText("Unbegrenzt");
			txtMaxTeilnehmerzahlAdd.setText("Sie d\u00FCrfen eine unbegrenzte Anzahl an Teilnehmern verwalten.\nAktuelle Teilnehmerzahl: " +
					TeilnehmerManager.getTeilnehmerCount());
		} else {
			txtMaxTeilnehmerzahl.setText("Bis zu "+Integer.toString(tmp)+" Teilnehmer");
			txtMaxTeilnehmerzahlAdd.setText("Aktuelle Teilnehmerzahl: " + TeilnehmerManager.getTeilnehmerCount());
		}
		
		// A null expiry date means the license has no time limit. Otherwise the date is shown as a
		// two-digit day, a two-digit month and a four-digit year separated by dots.
		Date d = Lizenz.getAblaufDatum();
		if (d == null) {
			txtLaufzeit.setText("zeitlich unbegrenzt");
			txtLaufzeitAdd.setText("Sie sind zeitlich unbegrenzt berechtigt das SVP zu nutzen.");
		} else {
			// A new formatter is created on every call, so no SimpleDateFormat instance is shared
			// between calls.
			SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
			txtLaufzeit.setText("Die Lizenz l\u00E4uft am " + df.format(d) + " aus.");
			txtLaufzeitAdd.setText("Ab dem angegebenen Ablaufdatum ist das SVP nur noch eingeschr\u00E4nkt nutzbar!");
		}

		// The installation path comes from Data and has no explanation area under it.
		txtPfad.setText(Data.getPATH());
		
		// The program version from Data and the database version, stored under the settings key
		// version, appear on one line separated by a spaced dash.
		txtVersion.setText("Programm: " + Data.getAppVersion() + "          -          " + "Datenbank: " + EinstellungenManager.get("version"));
		// Two lines joined by a newline, which is why the area's vertical size in the layout is
		// its preferred height.
		txtVersionAdd.setText("Java-Home: " + System.getProperty("java.home") + "\n" +
				"Java-Version: " + System.getProperty("java.version"));
		
		txtLizenznehmer.setText(Lizenz.getLizenznehmerLang());
	}
}
