/*
 * Settings panel for the print options of check cards, the group check report, the final signature
 * and the report viewer. The constructor builds the controls, reads all examiner abbreviations
 * from the database through a Hibernate session for the final-signature table, and arranges
 * everything with a GroupLayout. readInformation copies stored values from EinstellungenManager
 * into the controls, and for most keys it writes a default first when the key is missing.
 * saveInformation writes the control states back, finishing with EinstellungenManager.write. The
 * viewer choice is the exception: it goes through SVP.Tools.Data and its own writeSettings call.
 */
package SVP.Einstellungen;

import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.HibernateUtil;
import SVP.Tools.Data;

import java.awt.Color;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;

import org.hibernate.Session;

public class PanelDruckOptionen extends SettingsPanel {

	private static final long serialVersionUID = 1L;
	private JCheckBox chckbxPruefort;
	private JCheckBox chckbxPrueferNummer;
	private JCheckBox chckbxPruefdatum;
	private JCheckBox chckbxDruckDatum;
	private JRadioButton rdbtnBezeichnung;
	private JRadioButton rdbtnNummer;
	/**
	 * Groups the Prüfstelle name and number radio buttons so only one can be selected;
	 * saveInformation stores the pair as "Bez" or "Nr".
	 */
	private final ButtonGroup buttonGroup = new ButtonGroup();
	private JCheckBox chckbxPruefstellennummer;
	private JCheckBox chckbxTeilnehmergruppe;
	private JCheckBox chckbxPruefername;
	/**
	 * Groups the built-in viewer and the external PDF program choice, which is stored as report
	 * viewer 2 or 3 in Data.
	 */
	private final ButtonGroup buttonGroup_1 = new ButtonGroup();
	private JRadioButton rdbtnExternesStandardprogramm;
	private JRadioButton rdbtnSvpstandard;
	private JCheckBox chckbxJahrVorIdentNrAufUrkunde;
	private JTable tblEndPruefer;
	/**
	 * Holds one row per entry of TableModelEndPruefer.BERICHTE, in that order; column 1 carries
	 * the examiner abbreviation chosen for that report, read and written by row index.
	 */
	private TableModelEndPruefer tblMdlEndPruefer;
	/**
	 * Groups the sort order of the group check card, stored as "name" or "alter".
	 */
	private final ButtonGroup buttonGroup_2 = new ButtonGroup();
	private JRadioButton rdbtnNachName;
	private JRadioButton rdbtnNachAlter;
	/**
	 * Item 0 is the "latest card" text and every other item is a year string, so the stored
	 * PruefKarteJahr value must match one of these strings exactly.
	 */
	private JComboBox comboBoxPruefkarte;
	private JRadioButton rdbtnKeine;
	private JRadioButton rdbtnUrkundennr;
	private JRadioButton rdbtnIdentnr;
	/**
	 * Three mutually exclusive choices, but only two of them have a settings key; "keine" is
	 * stored as both keys false.
	 */
	private final ButtonGroup buttonGroup_3 = new ButtonGroup();

	/**
	 * The selections made here are only initial states, since readInformation overwrites each of
	 * them from the stored settings.
	 */
	public PanelDruckOptionen() {
		JTextArea txtrDieseDruckoptionenBeziehen = new JTextArea();
		txtrDieseDruckoptionenBeziehen.setEditable(false);
		txtrDieseDruckoptionenBeziehen.setBackground(Data.COL_BACKGROUND);
		txtrDieseDruckoptionenBeziehen.setWrapStyleWord(true);
		txtrDieseDruckoptionenBeziehen.setLineWrap(true);
		txtrDieseDruckoptionenBeziehen.setText("Diese Druck-Optionen beziehen sich auf die Berichtsart \"Prüfkarten\".\r\n" +
				"Sie können hier festlegen, welche zusätzlichen Daten auf den Prüfkarten gedruckt werden sollen.");
		
		chckbxPruefort = new JCheckBox("Den Prüfort auf die Prüfkarten drucken");
		chckbxPruefort.setSelected(true);
		
		chckbxPrueferNummer = new JCheckBox("Die Prüfer-Nummer auf die Prüfkarten drucken");
		chckbxPrueferNummer.setSelected(true);
		
		chckbxPruefdatum = new JCheckBox("Das Prüfdatum auf die Prüfkarten drucken");
		chckbxPruefdatum.setSelected(true);
		
		chckbxPruefername = new JCheckBox("Prüfer-Name und Prüfer-Unterschrift auf die Prüfkarten drucken");
		chckbxPruefername.setSelected(true);
		
		chckbxDruckDatum = new JCheckBox("Druckdatum auf die Prüfkarten drucken");
		chckbxDruckDatum.setSelected(true);
		
		chckbxJahrVorIdentNrAufUrkunde = new JCheckBox("Jahreszahl vor die Ident-Nr. auf die Urkunde drucken");
		chckbxJahrVorIdentNrAufUrkunde.setSelected(true);
		
		JTextArea txtrSollAufDen = new JTextArea();
		txtrSollAufDen.setWrapStyleWord(true);
		txtrSollAufDen.setText("Soll auf den Prüfkarten Ihre Prüfstellennummer oder Ihre Prüfstellenbezeichnung gedruckt werden?");
		txtrSollAufDen.setLineWrap(true);
		txtrSollAufDen.setEditable(false);
		txtrSollAufDen.setBackground(Data.COL_BACKGROUND);
		
		rdbtnBezeichnung = new JRadioButton("Prüfstellenbezeichnung");
		buttonGroup.add(rdbtnBezeichnung);
		rdbtnBezeichnung.setSelected(true);
		
		rdbtnNummer = new JRadioButton("Prüfstellennummer");
		buttonGroup.add(rdbtnNummer);
		
		JLabel lblEinstellungenFrDen = new JLabel("Einstellungen für den Gruppenprüfbericht:");
		
		JTextArea textArea = new JTextArea();
		textArea.setWrapStyleWord(true);
		textArea.setText("Soll auf den Prüfkarten Ihre Prüfstellennummer oder Ihre Prüfstellenbezeichnung gedruckt werden?");
		textArea.setLineWrap(true);
		textArea.setEditable(false);
		textArea.setBackground(Data.COL_BACKGROUND);
		
		chckbxPruefstellennummer = new JCheckBox("Prüfstellennummer");
		
		chckbxTeilnehmergruppe = new JCheckBox("Teilnehmergruppe");
		
		JSeparator separator = new JSeparator();
		
		JTextArea txtrWennSieProbleme = new JTextArea();
		txtrWennSieProbleme.setBackground(Data.COL_BACKGROUND);
		txtrWennSieProbleme.setEditable(false);
		txtrWennSieProbleme.setWrapStyleWord(true);
		txtrWennSieProbleme.setLineWrap(true);
		txtrWennSieProbleme.setText("Wenn Sie Probleme beim Druck von Berichten haben, können Sie hier die Anzeige der Berichte über ein externes PDF-Programm aktivieren. Es wird dabei das Standardprogramm für PDF-Dateien genutzt.");
		
		rdbtnSvpstandard = new JRadioButton("SVP-Standard");
		rdbtnSvpstandard.setSelected(true);
		buttonGroup_1.add(rdbtnSvpstandard);
		
		rdbtnExternesStandardprogramm = new JRadioButton("Externes Standardprogramm");
		buttonGroup_1.add(rdbtnExternesStandardprogramm);
		
		JLabel lblEndunterschrift = new JLabel("Endunterschrift:");
		
		JTextArea txtrBeiEinigenBerichten = new JTextArea();
		txtrBeiEinigenBerichten.setWrapStyleWord(true);
		txtrBeiEinigenBerichten.setText("Bei einigen Berichten gibt es ein Unterschriftenfeld, in dem der Prüfer, der die Gesamtleistung abgenommen hat, unterschreibt. Sie können hier für die entsprechenden Berichte einen Prüfer wählen, der an dieser Stelle standardmäßig eingetragen werden soll.");
		txtrBeiEinigenBerichten.setLineWrap(true);
		txtrBeiEinigenBerichten.setEditable(false);
		// These explanation areas take their background from the look and feel's button colour,
		// while the upper ones use Data.COL_BACKGROUND.
		txtrBeiEinigenBerichten.setBackground(UIManager.getColor("Button.background"));
		
		// The model is created here, but the JTable that shows it is only built after the layout
		// has been defined.
		tblMdlEndPruefer = new TableModelEndPruefer();
		
		// A separate session is opened just for this read. The query returns every PKuerzel sorted
		// ascending, and the session is closed before the list is copied into the combo box array.
		Session s = HibernateUtil.getSessionFactory().openSession();
		s.beginTransaction();
		List<String> tmpKuerzel = s.createQuery("SELECT PKuerzel FROM Pruefer ORDER BY PKuerzel").list();
		s.getTransaction().commit();
		s.close();
		
		// the first entry stays empty so that no examiner can be chosen
		String[] kuerzel = new String[tmpKuerzel.size() + 1];
		// With three abbreviations the array has length 4: index 0 stays null and indices 1 to 3
		// receive list entries 0 to 2. Picking the null entry later makes saveInformation delete
		// the setting for that report.
		for (int i = 1; i < kuerzel.length; i++) {
			kuerzel[i] = tmpKuerzel.get(i - 1);
		}
		
		// This combo box does not appear on the panel; it is only used as the cell editor of table
		// column 1.
		JComboBox comboBoxKuerzel = new JComboBox(kuerzel);
		
		// Horizontal scrolling is switched off, so the table is squeezed to the width of the
		// scroll pane instead of scrolling sideways.
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		
		JTextArea txtrWieSollenDie = new JTextArea();
		txtrWieSollenDie.setWrapStyleWord(true);
		txtrWieSollenDie.setText("Wie sollen die Teilnehmer auf der Gruppenprüfkarte sortiert werden?");
		txtrWieSollenDie.setLineWrap(true);
		txtrWieSollenDie.setEditable(false);
		txtrWieSollenDie.setBackground(UIManager.getColor("Button.background"));
		
		rdbtnNachName = new JRadioButton("nach Name");
		buttonGroup_2.add(rdbtnNachName);
		rdbtnNachName.setSelected(true);
		
		rdbtnNachAlter = new JRadioButton("nach Alter");
		buttonGroup_2.add(rdbtnNachAlter);
		
		JTextArea txtrBeiDenPrfkarten = new JTextArea();
		txtrBeiDenPrfkarten.setWrapStyleWord(true);
		txtrBeiDenPrfkarten.setText("Bei den Prüfkarten haben Sie die Möglichkeit, Prüfkarten aus verschiedenen Jahren als Vorlage zu wählen. Bitte wählen Sie im folgenden Auswahlfeld, ob Sie die für die betreffende Prüfung aktuellste Prüfkarte drucken möchten, oder die Prüfkarte aus einem festgelegten Jahr. Falls die Prüfkarte des gewählten Jahres nicht existiert, wird die nächst ältere verwendet.");
		txtrBeiDenPrfkarten.setLineWrap(true);
		txtrBeiDenPrfkarten.setEditable(false);
		txtrBeiDenPrfkarten.setBackground(UIManager.getColor("Button.background"));
		
		// One slot is for the "latest card" text and one for each year from 2016 through AKT_JAHR
		// inclusive. With AKT_JAHR 2018 the length is 2018 - 2016 + 2 = 4. If AKT_JAHR were below
		// 2015 the length would be negative and the constructor would throw.
		String[] selektionen = new String[SVP.Tools.Data.AKT_JAHR - 2016 + 2];
		selektionen[0] = "Aktuellste Prüfkarte";
		// Years are filled newest first. Index AKT_JAHR - i + 1 puts AKT_JAHR at slot 1, and with
		// AKT_JAHR 2018 the array becomes the text, "2018", "2017", "2016".
		for (int i = SVP.Tools.Data.AKT_JAHR; i >= 2016 ; i--) {
			selektionen[SVP.Tools.Data.AKT_JAHR - i + 1] = Integer.toString(i);
		}
		comboBoxPruefkarte = new JComboBox(selektionen);
		comboBoxPruefkarte.setBackground(Color.WHITE);
		
		JTextArea txtrSollAufDie = new JTextArea();
		txtrSollAufDie.setWrapStyleWord(true);
		txtrSollAufDie.setText("Soll auf den Prüfkarten die Ident-Nr. der Teilnehmer oder die Urkundennummer der letzten Prüfung gedruckt werden?");
		txtrSollAufDie.setLineWrap(true);
		txtrSollAufDie.setEditable(false);
		txtrSollAufDie.setBackground(UIManager.getColor("Button.background"));
		
		// None of these three buttons is preselected; readInformation picks one from the stored
		// keys.
		rdbtnIdentnr = new JRadioButton("Ident-Nr.");
		buttonGroup_3.add(rdbtnIdentnr);
		
		rdbtnUrkundennr = new JRadioButton("Urkundennr.");
		buttonGroup_3.add(rdbtnUrkundennr);

		rdbtnKeine = new JRadioButton("keine");
		buttonGroup_3.add(rdbtnKeine);
		
		// Horizontally, most controls share one leading-aligned column after a container gap. The
		// radio button rows are indented with fixed gaps of 12 or 23 pixels, and the explanation
		// texts stretch to the available width from a default of 852.
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(38)
					.addComponent(comboBoxPruefkarte, GroupLayout.PREFERRED_SIZE, 217, GroupLayout.PREFERRED_SIZE)
					.addContainerGap(621, Short.MAX_VALUE))
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(24)
					.addComponent(txtrBeiEinigenBerichten, GroupLayout.DEFAULT_SIZE, 840, Short.MAX_VALUE)
					.addContainerGap())
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(chckbxJahrVorIdentNrAufUrkunde)
							.addContainerGap())
						.addGroup(groupLayout.createSequentialGroup()
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(txtrWennSieProbleme, GroupLayout.DEFAULT_SIZE, 852, Short.MAX_VALUE)
								.addComponent(txtrBeiDenPrfkarten, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 852, Short.MAX_VALUE)
								.addGroup(Alignment.TRAILING, groupLayout.createSequentialGroup()
									.addGap(24)
									.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 828, Short.MAX_VALUE))
								.addGroup(groupLayout.createSequentialGroup()
									.addGap(12)
									.addComponent(rdbtnIdentnr)
									.addGap(18)
									.addComponent(rdbtnUrkundennr)
									.addGap(18)
									.addComponent(rdbtnKeine))
								.addComponent(chckbxDruckDatum)
								.addComponent(chckbxPruefername)
								.addComponent(chckbxPruefdatum)
								.addComponent(chckbxPrueferNummer)
								.addComponent(chckbxPruefort)
								.addComponent(txtrDieseDruckoptionenBeziehen, GroupLayout.PREFERRED_SIZE, 569, GroupLayout.PREFERRED_SIZE)
								.addGroup(groupLayout.createSequentialGroup()
									.addGap(23)
									.addComponent(rdbtnSvpstandard)
									.addGap(78)
									.addComponent(rdbtnExternesStandardprogramm))
								.addGroup(groupLayout.createSequentialGroup()
									.addGap(12)
									.addComponent(rdbtnNachName)
									.addGap(18)
									.addComponent(rdbtnNachAlter))
								.addComponent(chckbxTeilnehmergruppe, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE)
								.addComponent(chckbxPruefstellennummer)
								.addGroup(groupLayout.createSequentialGroup()
									.addGap(12)
									.addComponent(rdbtnBezeichnung)
									.addGap(18)
									.addComponent(rdbtnNummer))
								.addComponent(lblEinstellungenFrDen)
								.addComponent(txtrSollAufDen, GroupLayout.DEFAULT_SIZE, 852, Short.MAX_VALUE)
								.addComponent(txtrSollAufDie, GroupLayout.DEFAULT_SIZE, 852, Short.MAX_VALUE)
								.addComponent(txtrWieSollenDie, GroupLayout.DEFAULT_SIZE, 852, Short.MAX_VALUE)
								.addComponent(lblEndunterschrift, GroupLayout.PREFERRED_SIZE, 236, GroupLayout.PREFERRED_SIZE)
								.addComponent(textArea, GroupLayout.DEFAULT_SIZE, 852, Short.MAX_VALUE)
								.addComponent(separator, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 852, Short.MAX_VALUE))
							.addContainerGap())))
		);
		// The vertical group sets the visible order from top to bottom: check card options, the
		// number choice, the Prüfstelle choice, the group report options, the final signature
		// table at a fixed height of 90 pixels, the viewer choice and finally the card-year combo
		// box.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(txtrDieseDruckoptionenBeziehen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(chckbxPruefort)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(chckbxPrueferNummer)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(chckbxPruefdatum)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(chckbxPruefername)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(chckbxDruckDatum)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(chckbxJahrVorIdentNrAufUrkunde)
					.addGap(18)
					.addComponent(txtrSollAufDie, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(rdbtnIdentnr)
						.addComponent(rdbtnUrkundennr)
						.addComponent(rdbtnKeine))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(txtrSollAufDen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(rdbtnBezeichnung)
						.addComponent(rdbtnNummer))
					.addGap(18)
					.addComponent(lblEinstellungenFrDen)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(textArea, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(chckbxPruefstellennummer)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(chckbxTeilnehmergruppe)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(txtrWieSollenDie, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(rdbtnNachName)
						.addComponent(rdbtnNachAlter))
					.addGap(10)
					.addComponent(separator, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(lblEndunterschrift)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(txtrBeiEinigenBerichten, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
					.addGap(18)
					.addComponent(txtrWennSieProbleme, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(rdbtnSvpstandard)
						.addComponent(rdbtnExternesStandardprogramm))
					.addGap(18)
					.addComponent(txtrBeiDenPrfkarten, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(comboBoxPruefkarte, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(38))
		);
		
		// The layout refers only to the scroll pane, so the table can be created after the layout
		// groups are defined, as long as it is placed in the viewport.
		tblEndPruefer = new JTable(tblMdlEndPruefer);
		
		scrollPane.setViewportView(tblEndPruefer);
		// Row selection and dragging columns are disabled, so clicks only start cell editing and
		// the header keeps its order.
		tblEndPruefer.setRowSelectionAllowed(false);
		tblEndPruefer.getTableHeader().setReorderingAllowed(false);
		
		// Editing column 1 therefore offers the database abbreviations plus the empty first entry,
		// and the chosen String becomes the cell value that saveInformation reads.
		tblEndPruefer.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(comboBoxKuerzel));
		setLayout(groupLayout);

	}

	@Override
	public void readInformation() {		
		// Each setting follows the same pattern: get the stored string, and if it is null, store
		// the default and use it. Boolean.parseBoolean treats anything other than "true", ignoring
		// case, as false.
		String tmp = EinstellungenManager.get("PruefKartePruefort");
		if (tmp == null) {EinstellungenManager.set("PruefKartePruefort", Boolean.toString(true)); tmp = Boolean.toString(true);}
		chckbxPruefort.setSelected(Boolean.parseBoolean(tmp));
		
		tmp = EinstellungenManager.get("PruefKartePrueferNummer");
		if (tmp == null) {EinstellungenManager.set("PruefKartePrueferNummer", Boolean.toString(true)); tmp = Boolean.toString(true);}
		chckbxPrueferNummer.setSelected(Boolean.parseBoolean(tmp));
		
		tmp = EinstellungenManager.get("PruefKartePruefdatum");
		if (tmp == null) {EinstellungenManager.set("PruefKartePruefdatum", Boolean.toString(true)); tmp = Boolean.toString(true);}
		chckbxPruefdatum.setSelected(Boolean.parseBoolean(tmp));
		
		tmp = EinstellungenManager.get("PruefKartePrueferName");
		if (tmp == null) {EinstellungenManager.set("PruefKartePrueferName", Boolean.toString(true)); tmp = Boolean.toString(true);}
		chckbxPruefername.setSelected(Boolean.parseBoolean(tmp));
		
		tmp = EinstellungenManager.get("PruefKarteDruckdatum");
		if (tmp == null) {EinstellungenManager.set("PruefKarteDruckdatum", Boolean.toString(true)); tmp = Boolean.toString(true);}
		chckbxDruckDatum.setSelected(Boolean.parseBoolean(tmp));
		
		// Ident-Nr. and certificate number are kept as two separate boolean keys. A missing
		// Ident-Nr. key defaults to true, while a missing certificate number key defaults to
		// false.
		tmp = EinstellungenManager.get("PruefKarteIdentNr");
		if (tmp == null) {EinstellungenManager.set("PruefKarteIdentNr", Boolean.toString(true)); tmp = Boolean.toString(true);}
		rdbtnIdentnr.setSelected(Boolean.parseBoolean(tmp));
		
		tmp = EinstellungenManager.get("PruefKarteUrkundenNr");
		if (tmp == null) {EinstellungenManager.set("PruefKarteUrkundenNr", Boolean.toString(false)); tmp = Boolean.toString(false);}
		rdbtnUrkundennr.setSelected(Boolean.parseBoolean(tmp));

		// When neither stored flag is true, the third state "keine" is selected, which is how both
		// keys false maps back to the radio group.
		if (!rdbtnIdentnr.isSelected() && !rdbtnUrkundennr.isSelected()) {
			rdbtnKeine.setSelected(true);
		}

		// The default "Bez" selects the Prüfstelle name; any other stored value, such as "Nr",
		// selects the number.
		tmp = EinstellungenManager.get("PruefKartePruefstelle");
		if (tmp == null) {EinstellungenManager.set("PruefKartePruefstelle", "Bez"); tmp = "Bez";}
		if (tmp.equals("Bez")) {
			rdbtnBezeichnung.setSelected(true);
		} else {
			rdbtnNummer.setSelected(true);
		}
		
		tmp = EinstellungenManager.get("GruppenPruefNr");
		if (tmp == null) {EinstellungenManager.set("GruppenPruefNr", Boolean.toString(true)); tmp = Boolean.toString(true);}
		chckbxPruefstellennummer.setSelected(Boolean.parseBoolean(tmp));
		
		tmp = EinstellungenManager.get("GruppenPruefTeilnGruppe");
		if (tmp == null) {EinstellungenManager.set("GruppenPruefTeilnGruppe", Boolean.toString(true)); tmp = Boolean.toString(true);}
		chckbxTeilnehmergruppe.setSelected(Boolean.parseBoolean(tmp));

		// This uses the two-argument get with "name" as fallback and, unlike the keys above,
		// writes no default. Every value other than "name" selects sorting by age.
		tmp = EinstellungenManager.get("GruppenPruefkarteSortierung", "name");
		if (tmp.equals("name")) {
			rdbtnNachName.setSelected(true);
		} else {
			rdbtnNachAlter.setSelected(true);
		}

		tmp = EinstellungenManager.get("JahrVorIdentNrAufUrkunde");
		if (tmp == null) {EinstellungenManager.set("JahrVorIdentNrAufUrkunde", Boolean.toString(false)); tmp = Boolean.toString(false);}
		chckbxJahrVorIdentNrAufUrkunde.setSelected(Boolean.parseBoolean(tmp));

		// Only viewer value 2 selects the built-in viewer; any other value shows the external
		// program, matching the 2 or 3 that saveInformation writes.
		if (SVP.Tools.Data.getREPORT_VIEWER() == 2) {
			rdbtnSvpstandard.setSelected(true);
		} else {
			rdbtnExternesStandardprogramm.setSelected(true);
		}

		// Row i receives the abbreviation stored under "EndPrueferKuerzel" plus BERICHTE[i]. A
		// missing key yields null and leaves an empty cell, and no default is stored.
		for (int i = 0; i < TableModelEndPruefer.BERICHTE.length; i++) {
			tmp = EinstellungenManager.get("EndPrueferKuerzel" + TableModelEndPruefer.BERICHTE[i]);
			tblMdlEndPruefer.setValueAt(tmp, i, 1);
		}
		
		// A stored value that matches no combo item is not selected by the non-editable JComboBox,
		// so the previous selection stays.
		tmp = EinstellungenManager.get("PruefKarteJahr");
		if (tmp == null) {EinstellungenManager.set("PruefKarteJahr", "Aktuellste Prüfkarte"); tmp = "Aktuellste Prüfkarte";}
		comboBoxPruefkarte.setSelectedItem(tmp);
	}

	/**
	 * Every control is written back on each save, whether it changed or not, and the settings are
	 * written out once at the end.
	 */
	@Override
	public void saveInformation() {
		EinstellungenManager.set("PruefKartePruefort", Boolean.toString(chckbxPruefort.isSelected()));
		EinstellungenManager.set("PruefKartePrueferNummer", Boolean.toString(chckbxPrueferNummer.isSelected()));
		EinstellungenManager.set("PruefKartePruefdatum", Boolean.toString(chckbxPruefdatum.isSelected()));
		EinstellungenManager.set("PruefKartePrueferName", Boolean.toString(chckbxPruefername.isSelected()));
		EinstellungenManager.set("PruefKarteDruckdatum", Boolean.toString(chckbxDruckDatum.isSelected()));
		EinstellungenManager.set("JahrVorIdentNrAufUrkunde", Boolean.toString(chckbxJahrVorIdentNrAufUrkunde.isSelected()));
		// Both flags false is how the "keine" choice is saved, because it has no key of its own.
		EinstellungenManager.set("PruefKarteIdentNr", Boolean.toString(rdbtnIdentnr.isSelected()));
		EinstellungenManager.set("PruefKarteUrkundenNr", Boolean.toString(rdbtnUrkundennr.isSelected()));

		// This is the inverse of the "Bez"/other check in readInformation.
		if (rdbtnNummer.isSelected()) {
			EinstellungenManager.set("PruefKartePruefstelle", "Nr");
		} else {
			EinstellungenManager.set("PruefKartePruefstelle", "Bez");
		}

		EinstellungenManager.set("GruppenPruefNr", Boolean.toString(chckbxPruefstellennummer.isSelected()));
		EinstellungenManager.set("GruppenPruefTeilnGruppe", Boolean.toString(chckbxTeilnehmergruppe.isSelected()));
		if (rdbtnNachName.isSelected()) {
			EinstellungenManager.set("GruppenPruefkarteSortierung", "name");
		} else {
			EinstellungenManager.set("GruppenPruefkarteSortierung", "alter");
		}

		// The viewer choice lives in Data rather than EinstellungenManager, so Data.writeSettings
		// is needed here; EinstellungenManager.write below does not cover it.
		if (rdbtnSvpstandard.isSelected()) {
			SVP.Tools.Data.setREPORT_VIEWER(2);
		} else {
			SVP.Tools.Data.setREPORT_VIEWER(3);
		}
		SVP.Tools.Data.writeSettings();

		// Cell values are cast to String because column 1 is only filled by the abbreviation
		// editor or by readInformation. A null cell, from the empty combo entry or a never-set
		// report, deletes the key so the next read leaves the cell empty again.
		for (int i = 0; i < TableModelEndPruefer.BERICHTE.length; i++) {
			String s = (String) tblMdlEndPruefer.getValueAt(i, 1);
			if (s != null) {
				EinstellungenManager.set("EndPrueferKuerzel" + TableModelEndPruefer.BERICHTE[i], s);
			} else {
				EinstellungenManager.delete("EndPrueferKuerzel" + TableModelEndPruefer.BERICHTE[i]);
			}
		}
		
		// Stores either the "latest card" text or a year string, exactly as shown in the combo
		// box, so readInformation can reselect it with setSelectedItem.
		EinstellungenManager.set("PruefKarteJahr", (String) comboBoxPruefkarte.getSelectedItem());

		// All set and delete calls of this method come before this single write call.
		EinstellungenManager.write();
	}
}
