/*
 * Builds the report window: the user picks a report category, then a report, sets filters, and
 * produces the report as a PDF, an Excel file or a mail attachment. The constructor lays out two
 * panels, loads years, groups, Selektion strings and disciplines once, and wires all listeners.
 * Choosing a category refills the report list, and each report selection runs resetFilter, which
 * resets the filter controls, enables those the report's FilterKriterien name and applies any
 * stored preset. The output buttons check the discipline count and the age fields, then hand the
 * map from filterErstellen to the selected Berichte value. Presets are stored per report in the
 * shared XML settings, with the group choice encoded as a slash-separated number string that
 * resetFilter decodes again.
 */
package SVP.Berichte;

import SVP.Datenquelle.BehinderungsKlasse;
import SVP.Datenquelle.Disziplin;
import SVP.Datenquelle.DisziplinZusatzWrapper;
import SVP.Datenquelle.Gruppe;
import SVP.Datenquelle.GruppenManager;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Punkte;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.DialogDruckerEinrichten;
import SVP.Helper.FilterKriterien;
import SVP.Helper.MultiSelectionFilter;
import SVP.JavaHelp.HelpUtil;
import SVP.Tools.Data;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.print.PrintException;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.hibernate.Session;

/**
 * Frame for choosing a report category and a report and for setting its filters. Only the filter
 * controls named by the report's FilterKriterien are enabled. Filter presets are kept per report
 * in Data.getXmlSettings().
 */
public class BerichteView extends JFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * Used only by btnSchliessen, which hands closing of the window to the controller instead of
	 * disposing the frame here.
	 */
	private BerichteController controller;
	private JPanel contentPane;
	private JButton btnExcelExport;
	private JButton btnErstellen;
	private JButton btnSchliessen;
	/**
	 * Holds one entry per BerichtsKategorien constant. Its selection decides which reports appear
	 * in lstBerichte.
	 */
	private JList lstKategorie;
	/**
	 * Starts with no model content and is filled when a category is chosen. Its selected value is
	 * the report that resetFilter, filterErstellen, refreshDisziplinenStatus and every output
	 * button work on.
	 */
	private JList lstBerichte;
	private JComboBox comboBoxJahr;
	/**
	 * getSelection returns a Selection object that goes into the report filter unchanged. For
	 * presets it is turned into a string of group numbers before storing.
	 */
	private MultiSelectionFilter<Gruppe> multiSelectGruppierung;
	/**
	 * Editable combo whose first entry is null. getSelectedItem can therefore return null, a
	 * loaded Selektion string or text the user typed.
	 */
	private JComboBox comboBoxSelektion;
	private JTextField txtAlterVon;
	private JTextField txtAlterBis;
	private JRadioButton rdbtnGeschlechtAlle;
	private JRadioButton rdbtnGeschlechtM;
	private JRadioButton rdbtnGeschlechtW;
	private JRadioButton rdbtnDurchgefuehrtAlle;
	private JRadioButton rdbtnDurchgefuehrtJa;
	private JRadioButton rdbtnDisziplinenErledigtAlle;
	private JRadioButton rdbtnDisziplinenErledigt;
	private JRadioButton rdbtnDisziplinenUnerledigt;
	private JRadioButton rdbtnDisziplinengruppeAlle;
	private JRadioButton rdbtnDisziplinengruppeErledigt;
	private JRadioButton rdbtnDisziplinengruppeUnerledigt;
	private JRadioButton rdbtnPruefungAlle;
	private JRadioButton rdbtnPruefungJa;
	private JRadioButton rdbtnPruefungNein;
	/**
	 * This label and comboBoxPruefungJahr are switched on and off by the action listeners of the
	 * three Prüfung radio buttons, and they are also reset by resetFilter.
	 */
	private JLabel lblPruefungJahr;
	private JComboBox comboBoxPruefungJahr;
	private JRadioButton rdbtnAktivAlle;
	private JRadioButton rdbtnAktivJa;
	private JRadioButton rdbtnAktivNein;
	private JButton btnFilterZurcksetzen;
	private JLabel lblDisziplinenWaehlen;
	private JList lstDisziplinen;
	/**
	 * Read-only text written by refreshDisziplinenStatus and cleared by resetFilter.
	 */
	private JTextField txtDisziplinenStatus;
	private JPanel panel_1;
	private JLabel lblBerichtsart;
	private JLabel lblBericht;
	private JLabel lblJahr;
	private JLabel lblGruppierung;
	private JLabel lblAlter;
	private JLabel lblGeschlecht;
	private JLabel lblDisziplinenDurchgefuehrt;
	private JLabel lblDisziplinenErledigt;
	private JLabel lblDisziplinengruppe;
	private JLabel lblPrfung;
	private JLabel lblAktiv;
	private JLabel lblBis;
	private JLabel lblVon;
	private JRadioButton rdbtnPruefungsBedingungenErfuellt;
	private JRadioButton rdbtnPruefungsBedingungenTeilweiseErfuellt;
	private JRadioButton rdbtnPruefungsBedingungenNichtErfuellt;
	private JLabel lblPrfungsbedingungen;
	private JRadioButton rdbtnPruefungsBedingungenAlle;
	/**
	 * One ButtonGroup per radio row, so that only one button in a row can be selected: buttonGroup
	 * for Geschlecht, _1 Durchgeführt, _2 Disziplinen erledigt, _3 Disziplinengruppe, _4 Prüfung,
	 * _5 Aktiv, _6 Status, _7 Prüfungsbedingungen and _8 Urkunden.
	 */
	private final ButtonGroup buttonGroup = new ButtonGroup();
	private final ButtonGroup buttonGroup_1 = new ButtonGroup();
	private final ButtonGroup buttonGroup_2 = new ButtonGroup();
	private final ButtonGroup buttonGroup_3 = new ButtonGroup();
	private final ButtonGroup buttonGroup_4 = new ButtonGroup();
	private final ButtonGroup buttonGroup_5 = new ButtonGroup();
	private final ButtonGroup buttonGroup_6 = new ButtonGroup();
	private final ButtonGroup buttonGroup_7 = new ButtonGroup();
	private final ButtonGroup buttonGroup_8 = new ButtonGroup();
	private JPanel panel;
	private JLabel lblStatus;
	private JRadioButton rdbtnStatusAlle;
	private JRadioButton rdbtnGebucht;
	private JRadioButton rdbtnUngebucht;
	private JLabel lblMM1;
	private JLabel lblMM2;
	/**
	 * Integer correction value typed by the user. btnUebernehmen passes it to Integer.parseInt,
	 * and resetFilter fills it from the stored values for reports 13, 14 and 23.
	 */
	private JTextField txtKorrekturhoehe;
	private JTextField txtKorrekturbreite;
	private JButton btnUebernehmen;
	private JTextArea lblKorrekturBeschreibung;
	private JLabel lblKorrekturhoehe;
	private JLabel lblKorrekturbreite;
	/**
	 * The zoom fields show floats with a decimal comma, for example "1,25". Only btnUebernehmen
	 * turns the comma back into a point before parsing.
	 */
	private JTextField txtXZoom;
	private JTextField txtYZoom;
	private JLabel lblZoombreite;
	private JLabel lblZoomhhe;
	private JLabel lblSelektion;
	private JLabel lblBehinderungsKlasse;
	private JComboBox comboBoxBehinderung;
	/**
	 * Its initial state comes from Data.isSHOW_MMB and is written back when the frame is closed.
	 * Together with the selected report, it decides which of the four discipline models
	 * lstDisziplinen shows.
	 */
	private JCheckBox chckbxMmB;
	private JButton btnVorbelegungSpeichern;
	private JButton btnVorbelegungZuruecksetzen;
	private JTextArea txtrSolltenSieHufig;
	/**
	 * Four discipline models, filled once in the constructor from the same query. The PlusNachweis
	 * models start with the extra Nachweis entry. The MmB models also contain disciplines that
	 * have no Punkte entry with BehinderungsKlasse.NONE.
	 */
	private DefaultListModel modelDisziplinen;
	private DefaultListModel modelDisziplinenPlusNachweis;
	private DefaultListModel modelDisziplinenMmB;
	private DefaultListModel modelDisziplinenPlusNachweisMmB;
	/**
	 * Array of the groups loaded when the window was built. It is used only to turn stored group
	 * numbers back into Gruppe objects in resetFilter.
	 */
	private Gruppe[] gruppen;
	private JLabel lblUrkunden;
	private JRadioButton rdbtnUrkundenAlle;
	private JRadioButton rdbtnGedruckt;
	private JRadioButton rdbtnNichtGedruckt;
	/**
	 * Enabled per report in resetFilter from isMailAnhang.
	 */
	private JButton btnMail;


	/**
	 * Builds the whole window. Selektion values, groups and disciplines are read from the database
	 * once, here. The lists are not reloaded while the window stays open.
	 */
	public BerichteView(BerichteController c) {
		// Hilfe
		HelpUtil.registerHelpKey(this.getRootPane(), "SVP.Berichte");  
		// The icon is loaded from bmp/icon.png below Data.getPATH().
		Image icon = new ImageIcon(Data.getPATH() + File.separator + "bmp" + File.separator + "icon.png").getImage();
		this.setIconImage(icon);
		// Window state and bounds come from the values saved by the listeners below.
		this.setExtendedState(Data.getFP_B_STATE());
		// The saved position and size become the frame bounds. The component listener below
		// records these values only while the frame is not maximized, so they describe the last
		// normal-size window.
		this.setBounds(Data.getFP_B_POS_X(), Data.getFP_B_POS_Y(), Data.getFP_B_WIDTH(), Data.getFP_B_HEIGHT()); 
		// Keeps the saved window geometry current on every resize and move, so the next window
		// opens where this one was left.
		this.addComponentListener(new ComponentAdapter() {

			@Override
			public void componentResized(ComponentEvent arg0) {
				// Size is stored only while not maximized, so leaving the maximized state brings
				// back the last normal size. The extended state itself is always stored.
				if (BerichteView.this.getExtendedState() != JFrame.MAXIMIZED_BOTH ) {
					Data.setFP_B_WIDTH(BerichteView.this.getWidth());
					Data.setFP_B_HEIGHT(BerichteView.this.getHeight());
				}
				Data.setFP_B_STATE(BerichteView.this.getExtendedState());
			}

			@Override
			public void componentMoved(ComponentEvent e) {
				// Position is not stored while maximized, for the same reason as the size.
				if (BerichteView.this.getExtendedState() != JFrame.MAXIMIZED_BOTH) {
					// getLocationOnScreen returns doubles through getX and getY, and the casts
					// drop any fraction. For example, 120.0 is stored as 120.
					Data.setFP_B_POS_X((int) BerichteView.this.getLocationOnScreen().getX());
					Data.setFP_B_POS_Y((int) BerichteView.this.getLocationOnScreen().getY());
				}
			}
		});
		// The listener runs when the frame is disposed. It stores the checkbox state so the next
		// window starts with the same discipline set.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				// The MmB choice is saved only when the frame is disposed, since windowClosed does
				// not fire before that.
				Data.setSHOW_MMB(chckbxMmB.isSelected());

			}
		});

		//Controller
		this.controller = c;
		// With DO_NOTHING_ON_CLOSE set below, the window cannot be closed from the title bar. The
		// only way out shown here is btnSchliessen through the controller.
		this.setTitle("Berichte");
		// The title-bar close button neither hides nor disposes the frame. btnSchliessen hands
		// closing to the controller.
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);


		// Container
		contentPane = new JPanel();
		// Leaves a 5 pixel margin on every side between the frame edge and the two titled panels.
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.setContentPane(contentPane);

		//Filter
		panel = new JPanel();
		// panel holds the filter controls and the discipline list. It is filled and laid out
		// further down, after the database has been read.
		panel.setBorder(new TitledBorder(null, "Filter", TitledBorder.LEADING, TitledBorder.TOP, null, null));

		// panel_1 holds the category list, the report list, the print correction fields and the
		// action buttons.
		panel_1 = new JPanel();
		panel_1.setBorder(new TitledBorder(null, "Berichte", TitledBorder.LEADING, TitledBorder.TOP, null, null));


		// Both panels span the full width. The horizontal group lets each one stretch from 998
		// pixels up to any width.
		GroupLayout gl_contentPane = new GroupLayout(contentPane);
		gl_contentPane.setHorizontalGroup(
				gl_contentPane.createParallelGroup(Alignment.TRAILING)
				.addComponent(panel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 998, Short.MAX_VALUE)
				.addComponent(panel_1, GroupLayout.DEFAULT_SIZE, 998, Short.MAX_VALUE)
				);
		// panel_1 keeps its preferred height at the top, after an 8 pixel gap, and panel below it
		// takes all remaining height. A taller window therefore only enlarges the filter area.
		gl_contentPane.setVerticalGroup(
				gl_contentPane.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_contentPane.createSequentialGroup()
						.addGap(8)
						.addComponent(panel_1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(panel, GroupLayout.DEFAULT_SIZE, 472, Short.MAX_VALUE))
				);

		// Scroll pane for lstKategorie. scrollPane_1 below holds lstBerichte.
		JScrollPane scrollPane = new JScrollPane();

		//Berichtsarten
		DefaultListModel model = new DefaultListModel();
		// Entries follow the declaration order of the BerichtsKategorien constants, because
		// values() returns them in that order.
		for (BerichtsKategorien bk : BerichtsKategorien.values()) {
			model.addElement(bk);
		}
		// No category is selected at start, so lstBerichte stays empty and resetFilter leaves
		// every filter control disabled until the user chooses.
		lstKategorie = new JList(model);
		// The listener is added to the selection model, so it sees each change of the selected
		// index, including the adjusting events it skips below.
		lstKategorie.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent arg0) {
				// Only the final, non-adjusting event of a selection change is handled. The
				// report list is then replaced by the reports of the chosen category.
				if (!arg0.getValueIsAdjusting()) {
					// A fresh model is built for each category change instead of clearing the old
					// one, so lstBerichte never holds reports of two categories at once.
					DefaultListModel model = new DefaultListModel();
					for (Berichte b : ((BerichtsKategorien) lstKategorie.getSelectedValue()).getBerichte()) {
						model.addElement(b);
					}
					// Replacing the model clears any selection in lstBerichte. That fires its
					// listener, which runs resetFilter and disables all filter controls until a
					// report is picked.
					lstBerichte.setModel(model);
				}

			}
		});
		scrollPane.setViewportView(lstKategorie);



		// Holds lstBerichte, which gets no model content until a category is chosen.
		JScrollPane scrollPane_1 = new JScrollPane();
		//Berichtsauswahl
		lstBerichte = new JList();

		// The listener is added on the JList itself. Each event, adjusting or not, leads to a
		// resetFilter call, so dragging across several reports runs it once per step.
		lstBerichte.addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Every selection change runs resetFilter, including the clearing caused by a
				// model swap. Picking a report therefore always discards the previous filter edits
				// and loads that report's preset.
				resetFilter();

			}
		});
		scrollPane_1.setViewportView(lstBerichte);

		//Filterkriterien zurücksetzen
		btnFilterZurcksetzen = new JButton("Filter zurücksetzen");
		// resetFilter also reapplies the stored preset. With a preset saved for the selected
		// report, this button returns the controls to that preset, not to the empty defaults.
		btnFilterZurcksetzen.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// With no report selected, resetFilter only disables and clears the controls.
				resetFilter();

			}
		});

		//Berichtserstellen - Excel
		btnExcelExport = new JButton("Excel");
		// Checks run in this order: discipline count first, then the age fields, then the export.
		// The first failing check shows its message and stops the handler.
		btnExcelExport.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// instanceof is also false for a null value, so clicking with no report selected
				// does nothing and shows no message.
				if ((lstBerichte.getSelectedValue()) instanceof Berichte) {
					Berichte b = (Berichte) lstBerichte.getSelectedValue();
					// The same rule is used by the Excel, Erstellen and Mail buttons. A null
					// getDisziplinenAnzahl means no upper limit and no minimum. With a limit of 3,
					// selecting 4 is refused. With no selection, the report is refused only if the
					// limit is above 0, so a limit of 0 with nothing selected passes.
					if ((b.getDisziplinenAnzahl() != null) && ((lstDisziplinen.getSelectedIndices().length > b.getDisziplinenAnzahl()))) {
						Fehlerverarbeitung.showErrorMessage(BerichteView.this, "Sie haben zu viele Disziplinen ausgewählt! Der Bericht lässt maximal " + b.getDisziplinenAnzahl() + " Disziplinen zu.", "Zu viele Disziplinen gewählt");
						return;
					} else if ((b.getDisziplinenAnzahl() != null) && (lstDisziplinen.getSelectedIndices().length == 0) && (b.getDisziplinenAnzahl() > 0)) {
						Fehlerverarbeitung.showErrorMessage(BerichteView.this, "Bitte wählen Sie mindestens eine Disziplin.", "Zu wenig Disziplinen gewählt");
						return;
					}
					// alterGueltig shows its own error dialog. Here it only decides whether to
					// stop.
					if (!alterGueltig()) {
						return;
					}
					try{
						// Unlike Erstellen, the Excel export uses the selected report as is and
						// has no DNr 22 variant.
						b.exportiereZuExcel(filterErstellen(), BerichteView.this);	
					}catch(Exception e){
						e.printStackTrace();
						// The exception type chooses the message. IOException means the file could
						// not be created, PrintException means the report has no data, and
						// anything else means the file could not be written. The stack trace is
						// printed first in every case.
						if (e instanceof IOException) {
							Fehlerverarbeitung.showErrorMessage(BerichteView.this, "Die Datei konnte nicht erstellt werden. Bitte überprüfen Sie, ob Sie genügend Berechtigungen besitzen, um das gewählte Zielverzeichnis zu Beschreiben und versuchen Sie es erneut." , "Datei konnte nicht erstellt werden");
						} else	if (e instanceof PrintException) {
							Fehlerverarbeitung.showErrorMessage(BerichteView.this, "Der Bericht enthält keine Daten.\n\nÜbrprüfen Sie die Filter-Einstellungen oder probieren Sie es zunächst ohne Filter-Einstellungen(z.B. über das Betätigen der Schaltfläche \"Filter zurücksetzen\") oder lockern Sie die Filterkriterien etwas." , "Bericht enthält keine Daten.");
						} else {
							Fehlerverarbeitung.showErrorMessage(BerichteView.this, "Die Datei konnte nicht beschrieben werden. Bitte überprüfen Sie, ob Sie genügend Berechtigungen besitzen, um das gewählte Zielverzeichnis zu Beschreiben und versuchen Sie es erneut." , "Datei konnte nicht beschrieben werden");
						}
					}	
				}

			}
		});


		//Berichtserstellen
		btnErstellen = new JButton("Erstellen");
		// Same count and age checks as the Excel button, but it produces a PDF and may first
		// switch the report to the EinzelneDisziplinen22 variant.
		btnErstellen.addActionListener(new ActionListener() {




			@Override
			public void actionPerformed(ActionEvent arg0) {
				// A click with no report selected does nothing, because the test fails for null.
				if ((lstBerichte.getSelectedValue()) instanceof Berichte) {
					Berichte b = (Berichte) lstBerichte.getSelectedValue();
					if ((b.getDisziplinenAnzahl() != null) && ((lstDisziplinen.getSelectedIndices().length > b.getDisziplinenAnzahl()))) {
						Fehlerverarbeitung.showErrorMessage(BerichteView.this, "Sie haben zu viele Disziplinen ausgewählt! Der Bericht lässt maximal " + b.getDisziplinenAnzahl() + " Disziplinen zu.", "Zu viele Disziplinen gewählt");
						return;
					} else if ((b.getDisziplinenAnzahl() != null) && (lstDisziplinen.getSelectedIndices().length == 0) && (b.getDisziplinenAnzahl() > 0)) {
						Fehlerverarbeitung.showErrorMessage(BerichteView.this, "Bitte wählen Sie mindestens eine Disziplin.", "Zu wenig Disziplinen gewählt");
						return;
					}


					// When any selected entry is a Disziplin with DNr 22, the variant
					// EinzelneDisziplinen22 is produced instead. The count checks above were made
					// against the report first chosen.
					if (b.equals(Berichte.EinzelneDisziplinen)) {

						boolean weitsprung = false;
						// getSelectedValues returns the selected entries in ascending index order.
						// The loop stops at the first match, so one entry with DNr 22 is enough to
						// switch the variant.
						Object[] selectedDisziplinen = lstDisziplinen.getSelectedValues();
						for (int i = 0; i < selectedDisziplinen.length; i++) {
							Disziplin d = (Disziplin) selectedDisziplinen[i];
							if (d.getDNr() == 22) {
								weitsprung = true;
								break;
							}
						}
						if (weitsprung) {
							b = Berichte.EinzelneDisziplinen22;
						}
					}

					// The age check runs after the count check and after the variant choice. When
					// the age is invalid, no PDF is made, whichever variant was chosen.
					if (!alterGueltig()) {
						return;
					}
					// The PDF is built from the filter of the report selected in lstBerichte.
					// filterErstellen does not see the swap to EinzelneDisziplinen22.
					b.erstellePDF(filterErstellen(), BerichteView.this, true);
				}


			}
		});

		//Fenster schließen
		btnSchliessen = new JButton("Schließen");
		// The button always stays enabled, so the window can be left even while no report is
		// selected.
		btnSchliessen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// The controller decides how the window goes away. This class does not dispose
				// itself here.
				controller.schliessen();
			}
		});

		//Berichtstyp anzeigen
		lblBerichtsart = new JLabel("Berichtsart");
		lblBericht = new JLabel("Bericht");
		// A disabled, non-editable JTextArea with line and word wrap serves as a multi-line label
		// for the correction block. resetFilter enables it only for movable reports.
		lblKorrekturBeschreibung = new JTextArea();
		lblKorrekturBeschreibung.setEnabled(false);
		lblKorrekturBeschreibung.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblKorrekturBeschreibung.setEditable(false);
		// Uses the shared background colour, so the text area looks like part of the panel and not
		// like an input field.
		lblKorrekturBeschreibung.setBackground(Data.COL_BACKGROUND);
		lblKorrekturBeschreibung.setWrapStyleWord(true);
		lblKorrekturBeschreibung.setLineWrap(true);
		lblKorrekturBeschreibung.setText("Sie haben hier die Möglichkeit die Ausrichtung des Berichts zu korrigieren. Eine Hilfestellung zur Ermittlung der Werte erhalten Sie durch den Assistenten \"Drucker einrichten\". Betätigen Sie nach einer Änderung die Schaltfläche \"Übernehmen\", um diese zu speichern.");
		// The label held in lblKorrekturhoehe reads "Korrekturbreite" and sits in the row of
		// txtKorrekturbreite. lblKorrekturbreite reads "Korrekturhöhe" and sits in the row of
		// txtKorrekturhoehe, so these label names are crossed against their text.
		lblKorrekturhoehe = new JLabel("Korrekturbreite");
		lblKorrekturhoehe.setEnabled(false);
		lblKorrekturbreite = new JLabel("Korrekturhöhe");
		lblKorrekturbreite.setEnabled(false);
		lblMM1 = new JLabel("mm");
		lblMM1.setEnabled(false);
		lblMM2 = new JLabel("mm");
		lblMM2.setEnabled(false);
		txtKorrekturhoehe = new JTextField();
		// Validation runs when the field loses focus, not on each key press, so an invalid value
		// can remain in the field until focus moves.
		txtKorrekturhoehe.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent arg0) {
				// An empty field is set to "0". Non-numeric text leaves the value in place and
				// shows an error.
				if (txtKorrekturhoehe.getText().isEmpty()) {
					// An empty field becomes "0", so a later Integer.parseInt in btnUebernehmen
					// gets a number instead of failing on an empty string.
					txtKorrekturhoehe.setText("0");
				} else if (!Data.isNumeric(txtKorrekturhoehe.getText())) {
					Fehlerverarbeitung.showErrorMessage(BerichteView.this, "Bitte geben Sie eine ganze Zahl ohne Trennzeichen ein.", "Falsches Format");
					// Reselecting and refocusing are deferred with invokeLater so they run after
					// the current focus change and the error dialog have finished. A direct
					// request from inside focusLost would compete with the focus transfer.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							txtKorrekturhoehe.selectAll();
							txtKorrekturhoehe.requestFocusInWindow();
						}
					});
				}
			}
		});
		// Stays disabled until resetFilter finds a movable report.
		txtKorrekturhoehe.setEnabled(false);
		txtKorrekturhoehe.setColumns(10);
		txtKorrekturbreite = new JTextField();
		txtKorrekturbreite.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				// Same rule as for the height field: empty becomes "0", and non-numeric text
				// triggers the error and refocusing.
				if (txtKorrekturbreite.getText().isEmpty()) {
					txtKorrekturbreite.setText("0");
				} else if (!Data.isNumeric(txtKorrekturbreite.getText())) {
					Fehlerverarbeitung.showErrorMessage(BerichteView.this, "Bitte geben Sie eine ganze Zahl ohne Trennzeichen ein.", "Falsches Format");
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							txtKorrekturbreite.selectAll();
							txtKorrekturbreite.requestFocusInWindow();
						}
					});
				}
			}
		});
		txtKorrekturbreite.setEnabled(false);
		txtKorrekturbreite.setColumns(10);
		// Saves the current correction and zoom values for the selected report by calling
		// recompile.
		btnUebernehmen = new JButton("Übernehmen");
		btnUebernehmen.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Does nothing without a selected report, although resetFilter only enables the
				// button when a movable report is selected.
				if ((lstBerichte.getSelectedValue()) instanceof Berichte) {
					Berichte b = (Berichte) lstBerichte.getSelectedValue();
					// The zoom fields use a decimal comma, which is turned into a point before
					// Float.parseFloat: "1,25" becomes 1.25. The arguments are given in this
					// order: width correction, height correction, X zoom, Y zoom.
					try {
						// resetFilter empties all four fields before filling only reports 13, 14
						// and 23. For other movable reports, an untouched empty field makes
						// parseInt or parseFloat throw, and the message below is shown instead.
						b.recompile(BerichteView.this, Integer.parseInt(txtKorrekturbreite.getText()),Integer.parseInt(txtKorrekturhoehe.getText()),Float.parseFloat(txtXZoom.getText().replace(",", ".")), Float.parseFloat(txtYZoom.getText().replace(",", ".")), false);
					} catch (NumberFormatException ex) {
						// Only NumberFormatException is caught here. Any other exception from
						// recompile leaves this handler.
						Fehlerverarbeitung.showErrorMessage(BerichteView.this, "Bitte geben Sie für Korrektur und Zoom gültige Zahlen ein.", "Falsches Format");
					}
				}
			}
		});
		btnUebernehmen.setEnabled(false);
		// This button is never disabled, so the printer setup wizard can be opened with or without
		// a selected report.
		JButton btnDruckerEinrichten = new JButton("Drucker einrichten");
		btnDruckerEinrichten.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// A new dialog is created on each click. Nothing here keeps a reference to it
				// after setVisible returns.
				DialogDruckerEinrichten d = new DialogDruckerEinrichten();
				d.setVisible(true);
			}
		});
		lblZoombreite = new JLabel("Zoom (Breite)");
		lblZoombreite.setEnabled(false);
		lblZoomhhe = new JLabel("Zoom (Höhe)");
		lblZoomhhe.setEnabled(false);
		txtXZoom = new JTextField();
		txtXZoom.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent arg0) {
				// An empty field becomes "1,0". Otherwise, text longer than 4 characters is
				// rejected: "1,25" has 4 characters and passes, "1,255" has 5 and fails. The text
				// must also pass Data.isFloat.
				if (txtXZoom.getText().isEmpty()) {
					txtXZoom.setText("1,0");
				} else if (!Data.isFloat(txtXZoom.getText()) || txtXZoom.getText().length() > 4) {
					Fehlerverarbeitung.showErrorMessage(BerichteView.this, "Bitte geben Sie eine Kommzahl, wie beispielsweise \"1,0\" ein, die maximal 2 Nachkommastellen hat.", "Falsches Format");
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							txtXZoom.selectAll();
							txtXZoom.requestFocusInWindow();
						}
					});
				}
			}
		});
		// Both zoom fields use 3 columns for their preferred width, but the layout below fixes
		// them at 37 pixels.
		txtXZoom.setEnabled(false);
		txtXZoom.setColumns(3);
		txtYZoom = new JTextField();
		txtYZoom.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent arg0) {
				if (txtYZoom.getText().isEmpty()) {
					txtYZoom.setText("1,0");
				} else if (!Data.isFloat(txtYZoom.getText()) || txtYZoom.getText().length() > 4) {
					Fehlerverarbeitung.showErrorMessage(BerichteView.this, "Bitte geben Sie eine Kommzahl, wie beispielsweise \"1,0\" ein, die maximal 2 Nachkommastellen hat.", "Falsches Format");
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							txtYZoom.selectAll();
							txtYZoom.requestFocusInWindow();
						}
					});
				}
			}
		});
		txtYZoom.setEnabled(false);
		txtYZoom.setColumns(3);

		// Mail
		btnMail = new JButton("Mail");
		// Here the age check runs before the discipline count check, while Excel and Erstellen
		// check the count first. With both inputs wrong, Mail shows the age message and the others
		// show the count message.
		btnMail.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// With no report selected the handler does nothing.
				if ((lstBerichte.getSelectedValue()) instanceof Berichte) {
					if (!alterGueltig()) {
						return;
					}
					Berichte b = (Berichte) lstBerichte.getSelectedValue();
					if ((b.getDisziplinenAnzahl() != null) && ((lstDisziplinen.getSelectedIndices().length > b.getDisziplinenAnzahl()))) {
						Fehlerverarbeitung.showErrorMessage(BerichteView.this, "Sie haben zu viele Disziplinen ausgewählt! Der Bericht lässt maximal " + b.getDisziplinenAnzahl() + " Disziplinen zu.", "Zu viele Disziplinen gewählt");
						return;
					} else if ((b.getDisziplinenAnzahl() != null) && (lstDisziplinen.getSelectedIndices().length == 0) && (b.getDisziplinenAnzahl() > 0)) {
						Fehlerverarbeitung.showErrorMessage(BerichteView.this, "Bitte wählen Sie mindestens eine Disziplin.", "Zu wenig Disziplinen gewählt");
						return;
					}
					// Like the Excel button, Mail uses the selected report without the DNr 22
					// variant.
					b.erstelleMailAnhang(filterErstellen(), BerichteView.this);	
				}				
			}
		});

		// Left to right in panel_1: category list, report list, a 33 pixel gap, the correction and
		// zoom block, a 24 pixel gap, and a column of buttons. The two lists stretch while the
		// correction block keeps fixed widths.
		GroupLayout gl_panel_1 = new GroupLayout(panel_1);
		gl_panel_1.setHorizontalGroup(
				gl_panel_1.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel_1.createSequentialGroup()
						.addContainerGap()
						.addGroup(gl_panel_1.createParallelGroup(Alignment.LEADING)
								.addComponent(lblBerichtsart, GroupLayout.DEFAULT_SIZE, 189, Short.MAX_VALUE)
								.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 189, Short.MAX_VALUE))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(gl_panel_1.createParallelGroup(Alignment.LEADING)
										.addComponent(lblBericht, GroupLayout.DEFAULT_SIZE, 237, Short.MAX_VALUE)
										.addComponent(scrollPane_1, GroupLayout.DEFAULT_SIZE, 237, Short.MAX_VALUE))
										.addGap(33)
										.addGroup(gl_panel_1.createParallelGroup(Alignment.TRAILING, false)
												.addComponent(btnUebernehmen)
												.addGroup(gl_panel_1.createSequentialGroup()
														.addGroup(gl_panel_1.createParallelGroup(Alignment.LEADING)
																.addComponent(lblZoombreite)
																.addComponent(lblZoomhhe))
																.addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
																.addGroup(gl_panel_1.createParallelGroup(Alignment.LEADING)
																		.addComponent(txtXZoom, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE)
																		.addComponent(txtYZoom, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE))
																		.addPreferredGap(ComponentPlacement.RELATED)
																		.addGroup(gl_panel_1.createParallelGroup(Alignment.LEADING)
																				.addComponent(lblKorrekturhoehe)
																				.addGroup(gl_panel_1.createSequentialGroup()
																						.addComponent(lblKorrekturbreite)
																						.addGap(23)
																						.addGroup(gl_panel_1.createParallelGroup(Alignment.LEADING)
																								.addGroup(gl_panel_1.createSequentialGroup()
																										.addComponent(txtKorrekturhoehe, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE)
																										.addPreferredGap(ComponentPlacement.RELATED)
																										.addComponent(lblMM1))
																										.addGroup(gl_panel_1.createSequentialGroup()
																												.addComponent(txtKorrekturbreite, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE)
																												.addPreferredGap(ComponentPlacement.RELATED)
																												.addComponent(lblMM2, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)))))
																												.addGap(12))
																												.addComponent(lblKorrekturBeschreibung, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 325, GroupLayout.PREFERRED_SIZE))
																												.addGap(24)
																												.addGroup(gl_panel_1.createParallelGroup(Alignment.TRAILING, false)
																														.addComponent(btnSchliessen, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE)
																														.addComponent(btnErstellen, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE)
																														.addComponent(btnFilterZurcksetzen)
																														.addComponent(btnDruckerEinrichten, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE)
																														.addGroup(gl_panel_1.createSequentialGroup()
																																.addComponent(btnExcelExport, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE)
																																.addPreferredGap(ComponentPlacement.RELATED)
																																.addComponent(btnMail, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)))
																																.addContainerGap())
				);
		// Vertically, the button column, the report list and the label and correction stack sit
		// side by side. Both lists get a minimum of 167 pixels and may grow.
		gl_panel_1.setVerticalGroup(
				gl_panel_1.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_panel_1.createSequentialGroup()
						.addContainerGap()
						.addGroup(gl_panel_1.createParallelGroup(Alignment.LEADING)
								.addGroup(gl_panel_1.createSequentialGroup()
										.addComponent(btnErstellen)
										.addPreferredGap(ComponentPlacement.UNRELATED)
										.addGroup(gl_panel_1.createParallelGroup(Alignment.BASELINE)
												.addComponent(btnExcelExport)
												.addComponent(btnMail))
												.addPreferredGap(ComponentPlacement.UNRELATED)
												.addComponent(btnFilterZurcksetzen)
												.addPreferredGap(ComponentPlacement.UNRELATED)
												.addComponent(btnDruckerEinrichten)
												.addPreferredGap(ComponentPlacement.RELATED, 23, Short.MAX_VALUE)
												.addComponent(btnSchliessen))
												.addGroup(gl_panel_1.createSequentialGroup()
														.addGap(22)
														.addComponent(scrollPane_1, GroupLayout.DEFAULT_SIZE, 167, Short.MAX_VALUE))
														.addGroup(gl_panel_1.createSequentialGroup()
																.addGroup(gl_panel_1.createParallelGroup(Alignment.BASELINE)
																		.addComponent(lblBerichtsart)
																		.addComponent(lblBericht))
																		.addPreferredGap(ComponentPlacement.RELATED)
																		.addGroup(gl_panel_1.createParallelGroup(Alignment.TRAILING)
																				.addGroup(gl_panel_1.createSequentialGroup()
																						.addComponent(lblKorrekturBeschreibung, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
																						.addPreferredGap(ComponentPlacement.RELATED)
																						.addGroup(gl_panel_1.createParallelGroup(Alignment.BASELINE)
																								.addComponent(lblKorrekturhoehe)
																								.addComponent(lblZoombreite)
																								.addComponent(lblMM2)
																								.addComponent(txtKorrekturbreite, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
																								.addComponent(txtXZoom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
																								.addPreferredGap(ComponentPlacement.RELATED)
																								.addGroup(gl_panel_1.createParallelGroup(Alignment.BASELINE)
																										.addComponent(lblZoomhhe)
																										.addComponent(lblMM1)
																										.addComponent(txtKorrekturhoehe, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
																										.addComponent(lblKorrekturbreite)
																										.addComponent(txtYZoom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
																										.addPreferredGap(ComponentPlacement.RELATED)
																										.addComponent(btnUebernehmen))
																										.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 167, Short.MAX_VALUE))))
																										.addGap(10))
				);
		// The layout is set only after both groups are defined, because GroupLayout lays out the
		// components named in those groups.
		panel_1.setLayout(gl_panel_1);

		//Filterkriterien
		lblGruppierung = new JLabel("Gruppierung:");
		// Every filter label starts disabled. resetFilter enables the labels whose criterion the
		// selected report uses.
		lblGruppierung.setEnabled(false);
		lblAlter = new JLabel("Alter:");
		lblAlter.setEnabled(false);
		lblGeschlecht = new JLabel("Geschlecht:");
		lblGeschlecht.setEnabled(false);
		lblDisziplinenDurchgefuehrt = new JLabel("Disziplinen:");
		lblDisziplinenDurchgefuehrt.setEnabled(false);
		lblDisziplinenErledigt = new JLabel("Disziplinen:");
		lblDisziplinenErledigt.setEnabled(false);
		lblDisziplinengruppe = new JLabel("Disziplinengruppe:");
		lblDisziplinengruppe.setEnabled(false);
		lblPrfung = new JLabel("Prüfung:");
		lblPrfung.setEnabled(false);
		lblAktiv = new JLabel("Aktiv:");
		lblAktiv.setEnabled(false);
		lblJahr = new JLabel("Jahr:");
		lblJahr.setEnabled(false);

		// Years count down from Data.AKT_JAHR to 1998. If AKT_JAHR were 2024, the list would hold
		// 27 entries, 2024 first and 1998 last.
		DefaultComboBoxModel cbmodel = new DefaultComboBoxModel();
		// Holds Integer years from Data.AKT_JAHR down to 1998 inclusive, newest first, which is
		// AKT_JAHR − 1997 entries. resetFilter selects Data.AKT_JAHR, which matches by Integer
		// equality.
		for (int jahr = Data.AKT_JAHR; jahr >= 1998; jahr--) {
			// The int is autoboxed to Integer, so setSelectedItem(Data.AKT_JAHR) in resetFilter
			// matches by Integer equality.
			cbmodel.addElement(jahr);
		}
		// The white background keeps the box readable while disabled.
		comboBoxJahr = new JComboBox(cbmodel);
		comboBoxJahr.setBackground(Color.WHITE);
		comboBoxJahr.setEnabled(false);

		cbmodel = new DefaultComboBoxModel();

		cbmodel.addElement(null);
		// The group list is read from GruppenManager here for the gruppen snapshot, and again
		// below for the MultiSelectionFilter, which therefore does not receive the gruppen array.
		Object[] items = GruppenManager.listGruppen().toArray();
		// gruppen is the snapshot used to resolve stored group numbers in resetFilter. It is
		// filled once, when the window is built.
		gruppen = new Gruppe[items.length];
		int index = 0;
		for (Object o : items) {
			gruppen[index++] = (Gruppe) o;
			cbmodel.addElement(o);
		}
		// The filter control receives this frame and the group list at construction. Later changes
		// to the groups are not passed to it by this class.
		multiSelectGruppierung = new MultiSelectionFilter<Gruppe>(this, GruppenManager.listGruppen());
		// Stays disabled until a report that includes Gruppierung is selected.
		multiSelectGruppierung.setEnabled(false);



		lblVon = new JLabel("von");
		lblVon.setEnabled(false);
		lblBis = new JLabel("bis");
		lblBis.setEnabled(false);
		// The age fields have no focus listener. Their text is checked only by alterGueltig when a
		// preset is saved or a report is produced.
		txtAlterVon = new JTextField();
		txtAlterVon.setEnabled(false);
		txtAlterVon.setColumns(10);
		txtAlterBis = new JTextField();
		txtAlterBis.setEnabled(false);
		txtAlterBis.setColumns(10);
		// Each "alle" button starts selected, the same default that resetFilter restores on each
		// report change.
		rdbtnGeschlechtAlle = new JRadioButton("alle");
		buttonGroup.add(rdbtnGeschlechtAlle);
		rdbtnGeschlechtAlle.setSelected(true);
		rdbtnGeschlechtAlle.setEnabled(false);
		rdbtnGeschlechtM = new JRadioButton("nur männlich");
		buttonGroup.add(rdbtnGeschlechtM);
		rdbtnGeschlechtM.setEnabled(false);
		rdbtnGeschlechtW = new JRadioButton("nur weiblich");
		buttonGroup.add(rdbtnGeschlechtW);
		rdbtnGeschlechtW.setEnabled(false);
		rdbtnDurchgefuehrtAlle = new JRadioButton("alle");
		buttonGroup_1.add(rdbtnDurchgefuehrtAlle);
		rdbtnDurchgefuehrtAlle.setSelected(true);
		rdbtnDurchgefuehrtAlle.setEnabled(false);
		rdbtnDurchgefuehrtJa = new JRadioButton("nur bereits durchgeführte Disziplinen");
		buttonGroup_1.add(rdbtnDurchgefuehrtJa);
		rdbtnDurchgefuehrtJa.setEnabled(false);
		rdbtnDisziplinenErledigtAlle = new JRadioButton("alle");
		buttonGroup_2.add(rdbtnDisziplinenErledigtAlle);
		rdbtnDisziplinenErledigtAlle.setSelected(true);
		rdbtnDisziplinenErledigtAlle.setEnabled(false);
		rdbtnDisziplinenErledigt = new JRadioButton("erledigt");
		buttonGroup_2.add(rdbtnDisziplinenErledigt);
		rdbtnDisziplinenErledigt.setEnabled(false);
		rdbtnDisziplinenUnerledigt = new JRadioButton("unerledigt");
		buttonGroup_2.add(rdbtnDisziplinenUnerledigt);
		rdbtnDisziplinenUnerledigt.setEnabled(false);
		rdbtnDisziplinengruppeAlle = new JRadioButton("alle");
		buttonGroup_3.add(rdbtnDisziplinengruppeAlle);
		rdbtnDisziplinengruppeAlle.setSelected(true);
		rdbtnDisziplinengruppeAlle.setEnabled(false);
		rdbtnDisziplinengruppeErledigt = new JRadioButton("erledigt");
		buttonGroup_3.add(rdbtnDisziplinengruppeErledigt);
		rdbtnDisziplinengruppeErledigt.setEnabled(false);
		rdbtnDisziplinengruppeUnerledigt = new JRadioButton("unerledigt");
		buttonGroup_3.add(rdbtnDisziplinengruppeUnerledigt);
		rdbtnDisziplinengruppeUnerledigt.setEnabled(false);
		rdbtnPruefungAlle = new JRadioButton("alle");
		// These Prüfung listeners use lblPruefungJahr and comboBoxPruefungJahr, which are assigned
		// only further down. That works because the listeners run on user clicks, after the
		// constructor has finished.
		rdbtnPruefungAlle.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// These listeners react only to user clicks. With "alle" the year box is disabled,
				// and with "mit" or "ohne Prüfung" it is enabled.
				lblPruefungJahr.setEnabled(false);
				comboBoxPruefungJahr.setEnabled(false);
			}
		});
		buttonGroup_4.add(rdbtnPruefungAlle);
		rdbtnPruefungAlle.setSelected(true);
		rdbtnPruefungAlle.setEnabled(false);
		rdbtnPruefungJa = new JRadioButton("mit Prüfung");
		// Choosing "mit Prüfung" enables the year box. resetFilter, by contrast, enables it
		// together with all Prüfung buttons, even while "alle" is selected.
		rdbtnPruefungJa.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				lblPruefungJahr.setEnabled(true);
				comboBoxPruefungJahr.setEnabled(true);
			}
		});
		buttonGroup_4.add(rdbtnPruefungJa);
		rdbtnPruefungJa.setEnabled(false);
		rdbtnPruefungNein = new JRadioButton("ohne Prüfung");
		rdbtnPruefungNein.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				lblPruefungJahr.setEnabled(true);
				comboBoxPruefungJahr.setEnabled(true);
			}
		});
		buttonGroup_4.add(rdbtnPruefungNein);
		rdbtnPruefungNein.setEnabled(false);
		// Assigned here, after the listeners that refer to it were created but before any of them
		// can run.
		lblPruefungJahr = new JLabel("Jahr");
		lblPruefungJahr.setEnabled(false);
		// A second, separate year model with the same range as comboBoxJahr, so the two boxes keep
		// independent selections.
		cbmodel = new DefaultComboBoxModel();
		for (int jahr = Data.AKT_JAHR; jahr >= 1998; jahr--) {
			cbmodel.addElement(jahr);
		}
		comboBoxPruefungJahr = new JComboBox(cbmodel);
		comboBoxPruefungJahr.setBackground(Color.WHITE);
		comboBoxPruefungJahr.setEnabled(false);
		rdbtnAktivAlle = new JRadioButton("alle");
		buttonGroup_5.add(rdbtnAktivAlle);
		rdbtnAktivAlle.setSelected(true);
		rdbtnAktivAlle.setEnabled(false);
		rdbtnAktivJa = new JRadioButton("aktiv");
		buttonGroup_5.add(rdbtnAktivJa);
		rdbtnAktivJa.setEnabled(false);
		rdbtnAktivNein = new JRadioButton("inaktiv");
		buttonGroup_5.add(rdbtnAktivNein);
		rdbtnAktivNein.setEnabled(false);

		lblDisziplinenWaehlen = new JLabel("Disziplinen auswählen:");
		lblDisziplinenWaehlen.setEnabled(false);

		// Vertical line between the filter rows on the left and the discipline list on the right.
		JSeparator separator = new JSeparator();
		separator.setOrientation(SwingConstants.VERTICAL);

		JScrollPane scrollPane_2 = new JScrollPane();


		// Disabled and not editable: it only shows the count text written by
		// refreshDisziplinenStatus.
		txtDisziplinenStatus = new JTextField();
		txtDisziplinenStatus.setEnabled(false);
		txtDisziplinenStatus.setEditable(false);
		txtDisziplinenStatus.setColumns(10);
		lblStatus = new JLabel("Status:");
		lblStatus.setEnabled(false);

		// Status row. Its value is null for "alle", true for "gebucht" and false for "ungebucht",
		// both in presets and in the report filter.
		rdbtnStatusAlle = new JRadioButton("alle");
		buttonGroup_6.add(rdbtnStatusAlle);
		rdbtnStatusAlle.setSelected(true);
		rdbtnStatusAlle.setEnabled(false);
		rdbtnGebucht = new JRadioButton("gebucht");
		buttonGroup_6.add(rdbtnGebucht);
		rdbtnGebucht.setEnabled(false);
		rdbtnUngebucht = new JRadioButton("ungebucht");
		buttonGroup_6.add(rdbtnUngebucht);
		rdbtnUngebucht.setEnabled(false);

		// Urkunden row. Its value is null for "alle", true for "gedruckt" and false for "nicht
		// gedruckt".
		lblUrkunden = new JLabel("Urkunden:");
		lblUrkunden.setEnabled(false);
		rdbtnUrkundenAlle = new JRadioButton("alle");
		buttonGroup_8.add(rdbtnUrkundenAlle);
		rdbtnUrkundenAlle.setSelected(true);
		rdbtnUrkundenAlle.setEnabled(false);
		rdbtnGedruckt = new JRadioButton("gedruckt");
		buttonGroup_8.add(rdbtnGedruckt);
		rdbtnGedruckt.setEnabled(false);
		rdbtnNichtGedruckt = new JRadioButton("nicht gedruckt");
		buttonGroup_8.add(rdbtnNichtGedruckt);
		rdbtnNichtGedruckt.setEnabled(false);


		// Stores the current control values as a preset for the selected report. resetFilter
		// applies this preset on each later selection of the same report.
		btnVorbelegungSpeichern = new JButton("Als Vorbelegung speichern");
		btnVorbelegungSpeichern.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Without a selected report nothing happens, although resetFilter only enables
				// this button when a report is selected.
				if ((lstBerichte.getSelectedValue()) instanceof Berichte) {
					Berichte b = (Berichte) lstBerichte.getSelectedValue();
					// The age fields are checked first, because the Alter entry below calls
					// Integer.parseInt on them and would otherwise throw inside the loop.
					if (!alterGueltig()) {
						return;
					}
					if (b != null) {
						// A new map is built for each save, so the preset does not share state
						// with the report filter map.
						HashMap<FilterKriterien, Object> filter = new HashMap<FilterKriterien, Object>();
						// Every FilterKriterien value is visited, not only those of the selected
						// report, so the preset also records the state of disabled controls.
						for (FilterKriterien fk : FilterKriterien.values()) {
							if (fk.equals(FilterKriterien.Jahr)) {
								// Stores the selected Integer year. On restore it is matched
								// against the year list again.
								filter.put(FilterKriterien.Jahr, comboBoxJahr.getSelectedItem());
							} else if (fk.equals(FilterKriterien.Gruppierung)) {
								// Holds the Selection object only for now. It is replaced by an
								// encoded string after the loop.
								filter.put(FilterKriterien.Gruppierung, multiSelectGruppierung.getSelection());
							} else if (fk.equals(FilterKriterien.Selektion)) {
								// Because the box is editable, this can be text the user typed
								// that is not in the loaded list. It is stored as it is.
								filter.put(FilterKriterien.Selektion, comboBoxSelektion.getSelectedItem());
							} else if (fk.equals(FilterKriterien.Alter)) {
								String av = txtAlterVon.getText();
								String ab = txtAlterBis.getText();
								// An empty age field is stored as -1, meaning "no bound". For
								// example, an empty "von" field with "bis" set to 12 gives {-1,
								// 12}.
								filter.put(FilterKriterien.Alter, new int[] {av.equals("") ? -1 : Integer.parseInt(av), ab.equals("") ? -1 : Integer.parseInt(ab)});
							} else if (fk.equals(FilterKriterien.Geschlecht)) {
								// Geschlecht is encoded as 'a' for all, 'm' for male and 'w' for
								// female. The restore switch uses the same characters.
								filter.put(FilterKriterien.Geschlecht, rdbtnGeschlechtAlle.isSelected() ? 'a' : rdbtnGeschlechtM.isSelected() ? 'm' : 'w');
							} else if (fk.equals(FilterKriterien.DisziplinenDurchgefuehrt)) {
								// "nur durchgeführte" is stored as true, and "alle" as null. False
								// is never stored, so the restore can pass the value straight to
								// setSelected.
								filter.put(FilterKriterien.DisziplinenDurchgefuehrt, rdbtnDurchgefuehrtAlle.isSelected() ? null : true);
							} else if (fk.equals(FilterKriterien.DisziplinenErledigt)) {
								// Three states are used: null for "alle", true for "erledigt" and
								// false for "unerledigt". The same scheme applies to the Boolean
								// criteria that follow.
								filter.put(FilterKriterien.DisziplinenErledigt, rdbtnDisziplinenErledigtAlle.isSelected() ? null : rdbtnDisziplinenErledigt.isSelected());
							} else if (fk.equals(FilterKriterien.GruppeErledigt)) {
								filter.put(FilterKriterien.GruppeErledigt, rdbtnDisziplinengruppeAlle.isSelected() ? null : rdbtnDisziplinengruppeErledigt.isSelected());
							} else if (fk.equals(FilterKriterien.PruefungsBedingungenErfuellt)) {
								// Same encoding as in filterErstellen: 1 erfüllt, 2 teilweise, 3
								// nicht erfüllt, and 0 when none of these three is selected.
								filter.put(FilterKriterien.PruefungsBedingungenErfuellt, rdbtnPruefungsBedingungenErfuellt.isSelected() ? 1 : rdbtnPruefungsBedingungenTeilweiseErfuellt.isSelected() ? 2 : rdbtnPruefungsBedingungenNichtErfuellt.isSelected() ? 3 : 0);
							} else if (fk.equals(FilterKriterien.Pruefung)) {
								filter.put(FilterKriterien.Pruefung, rdbtnPruefungAlle.isSelected() ? null : rdbtnPruefungJa.isSelected());
							} else if (fk.equals(FilterKriterien.PruefungJahr)) {
								// The Prüfung year is stored even when "alle" is selected for
								// Prüfung, so it comes back with the preset either way.
								filter.put(FilterKriterien.PruefungJahr, comboBoxPruefungJahr.getSelectedItem());
							} else if (fk.equals(FilterKriterien.Aktiv)) {
								filter.put(FilterKriterien.Aktiv, rdbtnAktivAlle.isSelected() ? null : rdbtnAktivJa.isSelected());
							} else if (fk.equals(FilterKriterien.Disziplinen)) {
								// The preset stores positions in the discipline list, not the
								// disciplines themselves. A position is only meaningful for the
								// list model shown when the preset was saved. That model depends
								// on chckbxMmB and on whether the report is
								// Gesamtuebersicht12Spalten.
								filter.put(FilterKriterien.Disziplinen, lstDisziplinen.getSelectedIndices());
							} else if (fk.equals(FilterKriterien.Status)) {
								filter.put(FilterKriterien.Status, rdbtnStatusAlle.isSelected() ? null : rdbtnGebucht.isSelected());
							} else if (fk.equals(FilterKriterien.UrkundenStatus)) {
								filter.put(FilterKriterien.UrkundenStatus, rdbtnUrkundenAlle.isSelected() ? null : rdbtnGedruckt.isSelected());
							} else if (fk.equals(FilterKriterien.BehinderungsKlasse)) {
								// Holds a BehinderungsKlasse value or null. The restore skips null
								// and keeps the reset default.
								filter.put(FilterKriterien.BehinderungsKlasse, comboBoxBehinderung.getSelectedItem());
							}
						}
						// Before storing, the Selection object is turned into plain numbers: the
						// filter type, then "/" and the GNr of each selected group. For example,
						// type 2 with groups 4 and 9 becomes "2/4/9". resetFilter decodes this
						// string and matches the numbers against the loaded groups.
						MultiSelectionFilter<Gruppe>.Selection tmpSelection = (MultiSelectionFilter<Gruppe>.Selection) filter.get(FilterKriterien.Gruppierung);
						// When getSelection returns null, the map keeps null for Gruppierung, and
						// resetFilter skips it like any other null value.
						if (tmpSelection != null) {
							StringBuilder sb = new StringBuilder();
							sb.append(tmpSelection.getFilterType());
							for (Gruppe g : tmpSelection.getSelectedValues()) {
								sb.append("/").append(g.getGNr());
							}
							filter.put(FilterKriterien.Gruppierung, sb.toString());
						}
						// Putting under the same report key replaces any earlier preset for it.
						// This handler does not write the settings anywhere else.
						Data.getXmlSettings().getBerichteVorbelegungen().put(b, filter);
						Fehlerverarbeitung.showInformationMessage(BerichteView.this, "Der aktuelle Filter wurde als Vorbelegung gespeichert.", "Vorbelegung gespeichert");
					}
				}	
			}
		});
		// Enabled only by resetFilter while a report is selected.
		btnVorbelegungSpeichern.setEnabled(false);
		btnVorbelegungZuruecksetzen = new JButton("Vorbelegung zurücksetzen");
		btnVorbelegungZuruecksetzen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The cast is safe to perform only because lstBerichte is filled exclusively with
				// Berichte values.
				Berichte b = (Berichte) lstBerichte.getSelectedValue();
				// With no report selected, nothing is cleared and no message appears.
				if (b != null ) {
					// The preset is cleared by putting null rather than removing the key.
					// resetFilter treats both the same.
					Data.getXmlSettings().getBerichteVorbelegungen().put(b, null);
					// The map now holds null for this report, so resetFilter finds no preset and
					// leaves all controls at their defaults.
					resetFilter();
					Fehlerverarbeitung.showInformationMessage(BerichteView.this, "Die Vorbelegung für den ausgewählten Bericht wurde zurückgesetzt.", "Vorbelegung zurückgesetzt");
				}
			}
		});
		btnVorbelegungZuruecksetzen.setEnabled(false);

		// A help text inside the filter panel. resetFilter enables it together with the two preset
		// buttons.
		txtrSolltenSieHufig = new JTextArea();
		txtrSolltenSieHufig.setEnabled(false);
		txtrSolltenSieHufig.setWrapStyleWord(true);
		txtrSolltenSieHufig.setText("Sollten Sie häufig den gleichen Filter für einen Bericht nutzen, so können Sie über die Schaltfläche \"Als Vorbelegung speichern\" für jeden Bericht eine Vorbelegung der Filteroptionen speichern. Über die Schaltfläche \"Vorbelegung zurücksetzen\" können Sie diese Vorbelegung wieder löschen.");
		txtrSolltenSieHufig.setLineWrap(true);
		txtrSolltenSieHufig.setFont(new Font("Dialog", Font.PLAIN, 11));
		txtrSolltenSieHufig.setEditable(false);
		// Uses the button background colour from the current look and feel, so the text area
		// blends into the panel.
		txtrSolltenSieHufig.setBackground(UIManager.getColor("Button.background"));

		lblSelektion = new JLabel("Selektion:");
		lblSelektion.setEnabled(false);
		// The Selektion values come from the database query below, after the null entry has been
		// added.
		comboBoxSelektion = new JComboBox();
		comboBoxSelektion.setBackground(Color.WHITE);
		// The box is editable, so a Selektion not among the loaded values can also be typed in.
		comboBoxSelektion.setEditable(true);
		comboBoxSelektion.setEnabled(false);
		// The model is attached first and filled afterwards. The combo box therefore shows entries
		// added later without any further call.
		DefaultComboBoxModel comboModel = new DefaultComboBoxModel();
		comboBoxSelektion.setModel(comboModel);
		// A null first entry gives a "no Selektion" choice, which resetFilter selects with
		// setSelectedItem(null).
		comboModel.addElement(null);
		// A single session and transaction serve both the Selektion query and the Disziplin query.
		// The session is closed only after the discipline models are filled.
		Session s = HibernateUtil.getSessionFactory().openSession();
		// The finally block below closes the session whether the queries succeed or throw.
		try {
		// The transaction only covers the two read queries. It is committed once after both are
		// done.
		s.beginTransaction();
		// Only distinct, non-empty Selektion strings are added. Null and empty values are left
		// out, and the leading null entry stands for "no Selektion".
		for (Object o : s.createQuery("SELECT DISTINCT TSelektion FROM Teilnehmer ORDER BY TSelektion ASC").list()) {
			if ((o != null) && (o instanceof String) && (!((String) o).isEmpty())) {
				comboModel.addElement((String) o);
			}
		}


		// All four models are filled in the single loop below, so they list the disciplines in the
		// same order.
		modelDisziplinen = new DefaultListModel();
		modelDisziplinenMmB = new DefaultListModel();
		modelDisziplinenPlusNachweis = new DefaultListModel();
		modelDisziplinenPlusNachweisMmB = new DefaultListModel();
		// This entry is not loaded from the database and has no DNr set. The same instance is the
		// first entry in both PlusNachweis models.
		Disziplin nachweisDisziplin = new Disziplin();
		// This entry is given only a name and an Einheit. Its toString, used by the default
		// rendering, is not defined here.
		nachweisDisziplin.setDName("Nachweis der Schwimmfertigkeit");
		nachweisDisziplin.setDEinheit("NWSFJahr");
		// The entry is added before any database discipline, so it is always at index 0 of both
		// PlusNachweis models.
		modelDisziplinenPlusNachweis.addElement(nachweisDisziplin);
		modelDisziplinenPlusNachweisMmB.addElement(nachweisDisziplin);
		ArrayList<String> zusaetze = null;
		// nurMmB stays true unless some Punkte entry has BehinderungsKlasse.NONE. A discipline
		// with no Punkte at all therefore counts as MmB-only and appears only in the MmB lists.
		boolean nurMmB = true;
		// Ordering by DGNr and then DNr keeps each discipline group together in the list.
		for (Object o : s.createQuery("FROM Disziplin ORDER BY DGNr, DNr").list()) {
			// The query orders by DGNr first, so all disciplines of one group appear next to each
			// other.
			Disziplin d = (Disziplin) o;
			zusaetze = new ArrayList<String>();
			nurMmB = true;
			// The Punkte are read while the session is still open. The session is closed only
			// after this loop.
			for (Punkte p : d.getPunkte()) {
				if (p.getBehinderungsKlasse() == BehinderungsKlasse.NONE) {
					nurMmB = false;
				}
				// zusaetze collects each distinct getZusatz value once, in the order the Punkte
				// are met.
				if (!zusaetze.contains(p.getZusatz())) {
					zusaetze.add(p.getZusatz());
				}
			}
			// With more than one distinct Zusatz, the list gets an "alle" entry and then one entry
			// per Zusatz in sorted order. For example, Zusatz values "B" and "A" give "alle", "A",
			// "B". With one or no Zusatz, the Disziplin itself is added.
			if (zusaetze.size() > 1) {
				// MmB-only disciplines go only into the two MmB models. All other entries go into
				// all four models.
				if (!nurMmB) {
					// Each model gets its own wrapper object, while all four wrappers refer to the
					// same Disziplin.
					modelDisziplinen.addElement(new DisziplinZusatzWrapper(d,"alle"));
					modelDisziplinenPlusNachweis.addElement(new DisziplinZusatzWrapper(d,"alle"));
				}
				modelDisziplinenMmB.addElement(new DisziplinZusatzWrapper(d,"alle"));
				modelDisziplinenPlusNachweisMmB.addElement(new DisziplinZusatzWrapper(d,"alle"));
				// Collections.sort uses the natural String order, which is case-sensitive: "B"
				// comes before "a".
				Collections.sort(zusaetze);
				for (String z : zusaetze) {
					if (!nurMmB) {
						modelDisziplinen.addElement(new DisziplinZusatzWrapper(d,z));
						modelDisziplinenPlusNachweis.addElement(new DisziplinZusatzWrapper(d,z));
					}
					modelDisziplinenMmB.addElement(new DisziplinZusatzWrapper(d,z));
					modelDisziplinenPlusNachweisMmB.addElement(new DisziplinZusatzWrapper(d,z));
				}
			} else {
				if (!nurMmB) {
					// The plain Disziplin is added when it has zero or one distinct Zusatz, so no
					// "alle" entry is made for it.
					modelDisziplinen.addElement(d);
					modelDisziplinenPlusNachweis.addElement(d);
				}
				modelDisziplinenMmB.addElement(d);
				modelDisziplinenPlusNachweisMmB.addElement(d);
			}
		}



		// Committing ends the transaction, so the isActive check in finally is false and no
		// rollback runs after success.
		s.getTransaction().commit();
		} finally {
			// The transaction is still active only when an exception stopped the code before
			// commit. It is then rolled back, and in every case the session is closed.
			if (s.getTransaction().isActive()) s.getTransaction().rollback();
			s.close();
		}
		// The list starts on modelDisziplinen whatever the checkbox says. resetFilter picks the
		// right model when a report with Disziplinen is selected.
		lstDisziplinen = new JList(modelDisziplinen);

		// Every completed selection change refreshes the count text, including the selections that
		// resetFilter adds one by one from a preset.
		lstDisziplinen.addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent arg0) {
				// The status is refreshed once a selection change is complete.
				if (!arg0.getValueIsAdjusting()) {
					refreshDisziplinenStatus();
				}

			}
		});
		// Only the displayed text is changed. The objects in the models, and the ones passed to
		// the reports, stay the same.
		lstDisziplinen.setCellRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				// super sets colours, font and focus border for the selected state. Only the text
				// is replaced afterwards.
				JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				// A null entry is drawn as an empty row.
				if (value == null) {
					label.setText("");
				} else if ((value instanceof Disziplin) && (((Disziplin) value).getDisziplinengruppe() != null)) {
					// A Disziplin with a group is shown as "Gr. " + group number + four spaces +
					// the default text. A discipline of group 3 reads "Gr. 3    " followed by its
					// name.
					label.setText("Gr. " + ((Disziplin) value).getDisziplinengruppe().getDGNr() + "    " + label.getText());
				} else {
					label.setText(value.toString());
				}
				return label;
			}
		});
		// Disabled until a report with the Disziplinen criterion is selected.
		lstDisziplinen.setEnabled(false);
		scrollPane_2.setViewportView(lstDisziplinen);

		lblBehinderungsKlasse = new JLabel("Behinderungsklasse:");
		lblBehinderungsKlasse.setEnabled(false);
		// resetFilter selects null in this box as the "no class" state.
		comboBoxBehinderung = new JComboBox(BehinderungsKlasse.nullAndValues());
		comboBoxBehinderung.setBackground(Color.WHITE);
		// Not editable, so only the listed BehinderungsKlasse values or null can be chosen.
		comboBoxBehinderung.setEditable(false);
		comboBoxBehinderung.setEnabled(false);

		// The Prüfungsbedingungen row is laid out on two lines below. Its "alle" button sits
		// beside the label and the other three sit on the next line.
		lblPrfungsbedingungen = new JLabel("Prüfungsbedingungen:");
		lblPrfungsbedingungen.setEnabled(false);
		rdbtnPruefungsBedingungenAlle = new JRadioButton("alle");
		rdbtnPruefungsBedingungenAlle.setSelected(true);
		buttonGroup_7.add(rdbtnPruefungsBedingungenAlle);
		rdbtnPruefungsBedingungenAlle.setEnabled(false);
		rdbtnPruefungsBedingungenErfuellt = new JRadioButton("erfüllt");
		buttonGroup_7.add(rdbtnPruefungsBedingungenErfuellt);
		rdbtnPruefungsBedingungenErfuellt.setEnabled(false);
		rdbtnPruefungsBedingungenTeilweiseErfuellt = new JRadioButton("teilweise erfüllt");
		buttonGroup_7.add(rdbtnPruefungsBedingungenTeilweiseErfuellt);
		rdbtnPruefungsBedingungenTeilweiseErfuellt.setEnabled(false);
		rdbtnPruefungsBedingungenNichtErfuellt = new JRadioButton("nicht erfüllt");
		buttonGroup_7.add(rdbtnPruefungsBedingungenNichtErfuellt);
		rdbtnPruefungsBedingungenNichtErfuellt.setEnabled(false);

		// The checkbox swaps the list model right away for the selected report. resetFilter makes
		// the same choice when the report changes.
		chckbxMmB = new JCheckBox("Disziplinen für MmB anzeigen");
		chckbxMmB.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// An unselected report leaves the list model unchanged. resetFilter picks the
				// model once a report is chosen.
				Berichte b = (Berichte) lstBerichte.getSelectedValue();
				// lstBerichte only ever gets Berichte values, so the cast does not fail on a
				// non-null value.
				if (b == null) {
					return;
				}
				// Reports are compared by getNr here, not by equals.
				if (b.getNr() == Berichte.Gesamtuebersicht12Spalten.getNr()) {
					// With the checkbox on, MmB-only disciplines are listed too. With it off, they
					// are left out.
					if (chckbxMmB.isSelected()) {
						// Swapping the list model drops the current discipline selection.
						lstDisziplinen.setModel(modelDisziplinenPlusNachweisMmB);
					} else {
						lstDisziplinen.setModel(modelDisziplinenPlusNachweis);
					}
				} else {
					if (chckbxMmB.isSelected()) {
						lstDisziplinen.setModel(modelDisziplinenMmB);
					} else {
						lstDisziplinen.setModel(modelDisziplinen);
					}
				}

			}
		});
		// Enabled only for reports with the Disziplinen criterion.
		chckbxMmB.setEnabled(false);

		// Left column of filter rows, each a label and its controls with fixed gaps, then the
		// separator, then a right column with the discipline list that grows with the window.
		GroupLayout gl_panel = new GroupLayout(panel);
		gl_panel.setHorizontalGroup(
				gl_panel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel.createSequentialGroup()
						.addGroup(gl_panel.createParallelGroup(Alignment.LEADING, false)
								.addGroup(gl_panel.createSequentialGroup()
										.addGap(12)
										.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
												.addGroup(gl_panel.createSequentialGroup()
														.addComponent(lblGruppierung)
														.addGap(49)
														.addComponent(multiSelectGruppierung, GroupLayout.PREFERRED_SIZE, 281, GroupLayout.PREFERRED_SIZE)
														.addGap(9)
														.addComponent(lblJahr)
														.addGap(12)
														.addComponent(comboBoxJahr, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE))
														.addGroup(gl_panel.createSequentialGroup()
																.addComponent(lblSelektion)
																.addGap(66)
																.addComponent(comboBoxSelektion, GroupLayout.PREFERRED_SIZE, 281, GroupLayout.PREFERRED_SIZE))
																.addGroup(gl_panel.createSequentialGroup()
																		.addComponent(lblAlter, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
																		.addGap(18)
																		.addComponent(lblVon)
																		.addGap(12)
																		.addComponent(txtAlterVon, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
																		.addGap(12)
																		.addComponent(lblBis)
																		.addGap(12)
																		.addComponent(txtAlterBis, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE))
																		.addGroup(gl_panel.createSequentialGroup()
																				.addComponent(lblGeschlecht, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
																				.addGap(18)
																				.addComponent(rdbtnGeschlechtAlle)
																				.addGap(18)
																				.addComponent(rdbtnGeschlechtM)
																				.addGap(18)
																				.addComponent(rdbtnGeschlechtW))
																				.addGroup(gl_panel.createSequentialGroup()
																						.addComponent(lblDisziplinenErledigt, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
																						.addGap(18)
																						.addComponent(rdbtnDisziplinenErledigtAlle)
																						.addGap(18)
																						.addComponent(rdbtnDisziplinenErledigt)
																						.addGap(49)
																						.addComponent(rdbtnDisziplinenUnerledigt))
																						.addGroup(gl_panel.createSequentialGroup()
																								.addComponent(lblDisziplinengruppe)
																								.addGap(18)
																								.addComponent(rdbtnDisziplinengruppeAlle)
																								.addGap(18)
																								.addComponent(rdbtnDisziplinengruppeErledigt)
																								.addGap(49)
																								.addComponent(rdbtnDisziplinengruppeUnerledigt))
																								.addGroup(gl_panel.createSequentialGroup()
																										.addGap(185)
																										.addComponent(rdbtnPruefungsBedingungenTeilweiseErfuellt)
																										.addPreferredGap(ComponentPlacement.UNRELATED)
																										.addComponent(rdbtnPruefungsBedingungenErfuellt)
																										.addGap(18)
																										.addComponent(rdbtnPruefungsBedingungenNichtErfuellt))
																										.addGroup(gl_panel.createSequentialGroup()
																												.addComponent(lblDisziplinenDurchgefuehrt, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
																												.addGap(18)
																												.addComponent(rdbtnDurchgefuehrtAlle)
																												.addGap(18)
																												.addComponent(rdbtnDurchgefuehrtJa))))
																												.addGroup(gl_panel.createSequentialGroup()
																														.addContainerGap()
																														.addComponent(lblPrfungsbedingungen)
																														.addPreferredGap(ComponentPlacement.RELATED)
																														.addComponent(rdbtnPruefungsBedingungenAlle, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE))
																														.addGroup(gl_panel.createSequentialGroup()
																																.addContainerGap()
																																.addGroup(gl_panel.createParallelGroup(Alignment.LEADING, false)
																																		.addGroup(gl_panel.createSequentialGroup()
																																				.addComponent(lblPrfung)
																																				.addGap(74)
																																				.addComponent(rdbtnPruefungAlle)
																																				.addGap(18)
																																				.addComponent(rdbtnPruefungJa)
																																				.addGap(26)
																																				.addComponent(rdbtnPruefungNein)
																																				.addGap(18)
																																				.addComponent(lblPruefungJahr)
																																				.addGap(12)
																																				.addComponent(comboBoxPruefungJahr, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE))
																																				.addGroup(gl_panel.createSequentialGroup()
																																						.addGroup(gl_panel.createParallelGroup(Alignment.LEADING, false)
																																								.addGroup(gl_panel.createSequentialGroup()
																																										.addComponent(lblUrkunden)
																																										.addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
																																										.addComponent(rdbtnUrkundenAlle))
																																										.addGroup(gl_panel.createSequentialGroup()
																																												.addComponent(lblStatus, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
																																												.addGap(18)
																																												.addComponent(rdbtnStatusAlle))
																																												.addGroup(gl_panel.createSequentialGroup()
																																														.addComponent(lblAktiv)
																																														.addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
																																														.addComponent(rdbtnAktivAlle)))
																																														.addGap(18)
																																														.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
																																																.addComponent(rdbtnAktivJa)
																																																.addComponent(rdbtnGebucht)
																																																.addComponent(rdbtnGedruckt))
																																																.addGap(41)
																																																.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
																																																		.addComponent(rdbtnAktivNein)
																																																		.addComponent(rdbtnUngebucht)
																																																		.addComponent(rdbtnNichtGedruckt)))
																																																		.addGroup(gl_panel.createSequentialGroup()
																																																				.addComponent(btnVorbelegungSpeichern)
																																																				.addGap(18)
																																																				.addComponent(btnVorbelegungZuruecksetzen))
																																																				.addComponent(txtrSolltenSieHufig, GroupLayout.PREFERRED_SIZE, 538, GroupLayout.PREFERRED_SIZE)
																																																				.addGroup(gl_panel.createSequentialGroup()
																																																						.addGap(132)
																																																						.addComponent(comboBoxBehinderung, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE))
																																																						.addComponent(lblBehinderungsKlasse))))
																																																						.addGap(12)
																																																						.addComponent(separator, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
																																																						.addGap(12)
																																																						.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
																																																								.addGroup(gl_panel.createSequentialGroup()
																																																										.addComponent(lblDisziplinenWaehlen)
																																																										.addPreferredGap(ComponentPlacement.RELATED, 78, Short.MAX_VALUE)
																																																										.addComponent(chckbxMmB))
																																																										.addComponent(scrollPane_2, GroupLayout.DEFAULT_SIZE, 398, Short.MAX_VALUE)
																																																										.addComponent(txtDisziplinenStatus, GroupLayout.DEFAULT_SIZE, 398, Short.MAX_VALUE))
																																																										.addGap(14))
				);
		// The discipline scroll pane and the separator grow vertically, while the filter rows keep
		// their preferred heights.
		gl_panel.setVerticalGroup(
				gl_panel.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_panel.createSequentialGroup()
						.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
								.addGroup(gl_panel.createSequentialGroup()
										.addGroup(gl_panel.createParallelGroup(Alignment.BASELINE)
												.addComponent(lblDisziplinenWaehlen)
												.addComponent(chckbxMmB))
												.addGap(12)
												.addComponent(scrollPane_2, GroupLayout.DEFAULT_SIZE, 426, Short.MAX_VALUE)
												.addGap(6)
												.addComponent(txtDisziplinenStatus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
												.addGroup(gl_panel.createSequentialGroup()
														.addGap(12)
														.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
																.addGroup(gl_panel.createSequentialGroup()
																		.addGap(4)
																		.addComponent(lblGruppierung))
																		.addComponent(multiSelectGruppierung, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
																		.addGroup(gl_panel.createSequentialGroup()
																				.addGap(4)
																				.addComponent(lblJahr))
																				.addComponent(comboBoxJahr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
																				.addGap(6)
																				.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
																						.addGroup(gl_panel.createSequentialGroup()
																								.addGap(4)
																								.addComponent(lblSelektion))
																								.addComponent(comboBoxSelektion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
																								.addGap(6)
																								.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
																										.addGroup(gl_panel.createSequentialGroup()
																												.addGap(2)
																												.addComponent(lblAlter))
																												.addGroup(gl_panel.createSequentialGroup()
																														.addGap(2)
																														.addComponent(lblVon))
																														.addComponent(txtAlterVon, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
																														.addGroup(gl_panel.createSequentialGroup()
																																.addGap(2)
																																.addComponent(lblBis))
																																.addComponent(txtAlterBis, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
																																.addGap(2)
																																.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
																																		.addGroup(gl_panel.createSequentialGroup()
																																				.addGap(4)
																																				.addComponent(lblGeschlecht))
																																				.addComponent(rdbtnGeschlechtAlle)
																																				.addComponent(rdbtnGeschlechtM)
																																				.addComponent(rdbtnGeschlechtW))
																																				.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
																																						.addGroup(gl_panel.createSequentialGroup()
																																								.addGap(4)
																																								.addComponent(lblDisziplinenDurchgefuehrt))
																																								.addComponent(rdbtnDurchgefuehrtAlle)
																																								.addComponent(rdbtnDurchgefuehrtJa))
																																								.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
																																										.addGroup(gl_panel.createSequentialGroup()
																																												.addGap(4)
																																												.addComponent(lblDisziplinenErledigt))
																																												.addComponent(rdbtnDisziplinenErledigtAlle)
																																												.addComponent(rdbtnDisziplinenErledigt)
																																												.addComponent(rdbtnDisziplinenUnerledigt))
																																												.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
																																														.addGroup(gl_panel.createSequentialGroup()
																																																.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
																																																		.addGroup(gl_panel.createSequentialGroup()
																																																				.addGap(4)
																																																				.addComponent(lblDisziplinengruppe))
																																																				.addComponent(rdbtnDisziplinengruppeAlle))
																																																				.addPreferredGap(ComponentPlacement.RELATED)
																																																				.addGroup(gl_panel.createParallelGroup(Alignment.BASELINE)
																																																						.addComponent(lblPrfungsbedingungen)
																																																						.addComponent(rdbtnPruefungsBedingungenAlle)
																																																						.addComponent(rdbtnPruefungsBedingungenTeilweiseErfuellt)
																																																						.addComponent(rdbtnPruefungsBedingungenErfuellt)
																																																						.addComponent(rdbtnPruefungsBedingungenNichtErfuellt)))
																																																						.addGroup(gl_panel.createSequentialGroup()
																																																								.addPreferredGap(ComponentPlacement.RELATED)
																																																								.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
																																																										.addComponent(rdbtnDisziplinengruppeErledigt)
																																																										.addComponent(rdbtnDisziplinengruppeUnerledigt))))
																																																										.addPreferredGap(ComponentPlacement.RELATED)
																																																										.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
																																																												.addGroup(gl_panel.createSequentialGroup()
																																																														.addGap(4)
																																																														.addComponent(lblPrfung))
																																																														.addComponent(rdbtnPruefungAlle)
																																																														.addGroup(gl_panel.createSequentialGroup()
																																																																.addGap(2)
																																																																.addComponent(rdbtnPruefungJa))
																																																																.addGroup(gl_panel.createSequentialGroup()
																																																																		.addGap(2)
																																																																		.addComponent(rdbtnPruefungNein))
																																																																		.addGroup(gl_panel.createSequentialGroup()
																																																																				.addGap(6)
																																																																				.addComponent(lblPruefungJahr))
																																																																				.addGroup(gl_panel.createSequentialGroup()
																																																																						.addGap(2)
																																																																						.addComponent(comboBoxPruefungJahr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
																																																																						.addGap(2)
																																																																						.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
																																																																								.addGroup(gl_panel.createSequentialGroup()
																																																																										.addGap(4)
																																																																										.addComponent(lblStatus))
																																																																										.addComponent(rdbtnStatusAlle)
																																																																										.addComponent(rdbtnGebucht)
																																																																										.addComponent(rdbtnUngebucht))
																																																																										.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
																																																																												.addGroup(gl_panel.createSequentialGroup()
																																																																														.addGap(2)
																																																																														.addComponent(rdbtnNichtGedruckt))
																																																																														.addGroup(gl_panel.createSequentialGroup()
																																																																																.addPreferredGap(ComponentPlacement.RELATED)
																																																																																.addGroup(gl_panel.createParallelGroup(Alignment.BASELINE)
																																																																																		.addComponent(rdbtnUrkundenAlle)
																																																																																		.addComponent(rdbtnGedruckt)))
																																																																																		.addGroup(gl_panel.createSequentialGroup()
																																																																																				.addPreferredGap(ComponentPlacement.RELATED)
																																																																																				.addGap(5)
																																																																																				.addComponent(lblUrkunden)))
																																																																																				.addPreferredGap(ComponentPlacement.RELATED)
																																																																																				.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
																																																																																						.addGroup(gl_panel.createSequentialGroup()
																																																																																								.addGap(4)
																																																																																								.addComponent(lblAktiv)
																																																																																								.addGap(12)
																																																																																								.addGroup(gl_panel.createParallelGroup(Alignment.BASELINE)
																																																																																										.addComponent(lblBehinderungsKlasse)
																																																																																										.addComponent(comboBoxBehinderung, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
																																																																																										.addComponent(rdbtnAktivNein)
																																																																																										.addGroup(gl_panel.createParallelGroup(Alignment.BASELINE)
																																																																																												.addComponent(rdbtnAktivJa)
																																																																																												.addComponent(rdbtnAktivAlle)))
																																																																																												.addGap(18)
																																																																																												.addComponent(txtrSolltenSieHufig, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
																																																																																												.addPreferredGap(ComponentPlacement.UNRELATED)
																																																																																												.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
																																																																																														.addComponent(btnVorbelegungSpeichern)
																																																																																														.addComponent(btnVorbelegungZuruecksetzen)))
																																																																																														.addComponent(separator, GroupLayout.DEFAULT_SIZE, 488, Short.MAX_VALUE))
																																																																																														.addGap(12))
				);
		// The layouts are set last, after every component they refer to has been created.
		panel.setLayout(gl_panel);
		contentPane.setLayout(gl_contentPane);

		// setSelected does not fire the ActionListener. The discipline list therefore keeps
		// modelDisziplinen until resetFilter chooses a model for a report.
		chckbxMmB.setSelected(Data.isSHOW_MMB());

	}

	/**
	 * Setzt die Filterkriterien zurück
	 */
	public void resetFilter() {

		//DISABLE ALL
		lblJahr.setEnabled(false);
		// The enabled state is switched off before values are reset. This applies the same way to
		// every control group that follows.
		comboBoxJahr.setEnabled(false);
		// The current year is selected as an autoboxed Integer, matching the Integer items of the
		// model.
		comboBoxJahr.setSelectedItem(Data.AKT_JAHR);

		lblGruppierung.setEnabled(false);
		multiSelectGruppierung.setEnabled(false);
		// A null selection with filter type 0 is the "no group filter" state.
		multiSelectGruppierung.setSelection(null, 0);

		lblSelektion.setEnabled(false);
		// null is the leading entry and means "no Selektion".
		comboBoxSelektion.setSelectedItem(null);
		comboBoxSelektion.setEnabled(false);

		lblAlter.setEnabled(false);
		lblVon.setEnabled(false);
		lblBis.setEnabled(false);
		txtAlterVon.setEnabled(false);
		txtAlterBis.setEnabled(false);
		// An empty age field means "no bound" and is turned into -1 in both the preset and the
		// report filter.
		txtAlterVon.setText("");
		txtAlterBis.setText("");

		lblGeschlecht.setEnabled(false);
		rdbtnGeschlechtAlle.setEnabled(false);
		rdbtnGeschlechtM.setEnabled(false);
		rdbtnGeschlechtW.setEnabled(false);
		// Selecting "alle" inside its ButtonGroup deselects any other button of that row. The same
		// holds for each setSelected(true) below.
		rdbtnGeschlechtAlle.setSelected(true);

		lblDisziplinenDurchgefuehrt.setEnabled(false);
		rdbtnDurchgefuehrtAlle.setEnabled(false);
		rdbtnDurchgefuehrtJa.setEnabled(false);
		rdbtnDurchgefuehrtAlle.setSelected(true);

		lblDisziplinenErledigt.setEnabled(false);
		rdbtnDisziplinenErledigtAlle.setEnabled(false);
		rdbtnDisziplinenErledigt.setEnabled(false);
		rdbtnDisziplinenUnerledigt.setEnabled(false);
		rdbtnDisziplinenErledigtAlle.setSelected(true);

		lblDisziplinengruppe.setEnabled(false);
		rdbtnDisziplinengruppeAlle.setEnabled(false);
		rdbtnDisziplinengruppeErledigt.setEnabled(false);
		rdbtnDisziplinengruppeUnerledigt.setEnabled(false);
		rdbtnDisziplinengruppeAlle.setSelected(true);

		lblPrfungsbedingungen.setEnabled(false);
		rdbtnPruefungsBedingungenAlle.setEnabled(false);
		rdbtnPruefungsBedingungenTeilweiseErfuellt.setEnabled(false);
		rdbtnPruefungsBedingungenErfuellt.setEnabled(false);
		rdbtnPruefungsBedingungenNichtErfuellt.setEnabled(false);
		rdbtnPruefungsBedingungenAlle.setSelected(true);

		lblPrfung.setEnabled(false);
		lblPruefungJahr.setEnabled(false);
		rdbtnPruefungAlle.setEnabled(false);
		rdbtnPruefungJa.setEnabled(false);
		rdbtnPruefungNein.setEnabled(false);
		comboBoxPruefungJahr.setEnabled(false);
		rdbtnPruefungAlle.setSelected(true);
		// The Prüfung year returns to the current year on every reset, apart from the main year
		// box.
		comboBoxPruefungJahr.setSelectedItem(Data.AKT_JAHR);

		lblStatus.setEnabled(false);
		rdbtnStatusAlle.setEnabled(false);
		rdbtnGebucht.setEnabled(false);
		rdbtnUngebucht.setEnabled(false);
		rdbtnStatusAlle.setSelected(true);

		lblUrkunden.setEnabled(false);
		rdbtnUrkundenAlle.setEnabled(false);
		rdbtnGedruckt.setEnabled(false);
		rdbtnNichtGedruckt.setEnabled(false);
		rdbtnUrkundenAlle.setSelected(true);

		lblAktiv.setEnabled(false);
		rdbtnAktivAlle.setEnabled(false);
		rdbtnAktivJa.setEnabled(false);
		rdbtnAktivNein.setEnabled(false);
		rdbtnAktivAlle.setSelected(true);


		lblBehinderungsKlasse.setEnabled(false);
		comboBoxBehinderung.setEnabled(false);
		// null means no Behinderungsklasse filter.
		comboBoxBehinderung.setSelectedItem(null);

		lblDisziplinenWaehlen.setEnabled(false);
		// The list is disabled, but its model stays as it is. The right model is chosen again
		// below only for reports with Disziplinen.
		lstDisziplinen.setEnabled(false);
		txtDisziplinenStatus.setEnabled(false);
		chckbxMmB.setEnabled(false);
		txtDisziplinenStatus.setText("");
		// The selection is cleared before a different list model may be set, so no old selection
		// carries over.
		lstDisziplinen.getSelectionModel().clearSelection();

		// btnErstellen is never disabled here or elsewhere. Its handler does nothing while no
		// report is selected.
		btnExcelExport.setEnabled(false);
		btnMail.setEnabled(false);

		lblKorrekturBeschreibung.setEnabled(false);
		lblZoombreite.setEnabled(false);
		lblZoomhhe.setEnabled(false);
		lblKorrekturhoehe.setEnabled(false);
		lblKorrekturbreite.setEnabled(false);
		// All four correction fields are emptied, so a report without stored values shows empty
		// fields, even if it is movable.
		txtXZoom.setText("");
		txtXZoom.setEnabled(false);
		txtKorrekturhoehe.setText("");
		txtKorrekturhoehe.setEnabled(false);
		lblMM1.setEnabled(false);
		txtYZoom.setText("");
		txtYZoom.setEnabled(false);
		txtKorrekturbreite.setText("");
		txtKorrekturbreite.setEnabled(false);
		lblMM2.setEnabled(false);
		btnUebernehmen.setEnabled(false);
		txtrSolltenSieHufig.setEnabled(false);
		btnVorbelegungSpeichern.setEnabled(false);
		btnVorbelegungZuruecksetzen.setEnabled(false);


		// Everything is disabled and reset first, then the controls the report needs are enabled,
		// and then the preset values are applied. Changing this order would let stale values or
		// enabled states survive a report change.
		if ((lstBerichte.getSelectedValue()) instanceof Berichte) {
			//ENABLE FOR DOC
			Berichte b = (Berichte) lstBerichte.getSelectedValue();
			// Excel and Mail are enabled per report, after both were disabled in the reset above.
			btnExcelExport.setEnabled(b.isExcelExportable());
			btnMail.setEnabled(b.isMailAnhang());
			// For reports that are not movable, every correction control stays disabled and empty
			// from the reset above.
			if (b.isMoveable()) {
				lblKorrekturBeschreibung.setEnabled(true);
				lblZoombreite.setEnabled(true);
				lblZoomhhe.setEnabled(true);
				lblKorrekturhoehe.setEnabled(true);
				lblKorrekturbreite.setEnabled(true);
				txtXZoom.setEnabled(true);
				txtKorrekturhoehe.setEnabled(true);
				lblMM1.setEnabled(true);
				txtYZoom.setEnabled(true);
				txtKorrekturbreite.setEnabled(true);
				lblMM2.setEnabled(true);
				btnUebernehmen.setEnabled(true);
				// Stored corrections exist only for reports 13, 14 and 23. Other movable reports
				// keep the empty fields set above. Float values are shown with a decimal comma, so
				// 1.0f becomes "1,0".
				switch(b.getNr()){
				case 13:
					// Float.toString gives a point, which is replaced by a comma: 1.25f is shown
					// as "1,25", and 1.0f as "1,0".
					txtXZoom.setText(Float.toString(Data.getBERICHT_13_XZOOM()).replace(".", ","));
					txtYZoom.setText(Float.toString(Data.getBERICHT_13_YZOOM()).replace(".", ","));
					// The X value fills txtKorrekturbreite and the Y value fills
					// txtKorrekturhoehe. btnUebernehmen passes them back in the same order: width
					// first, then height.
					txtKorrekturbreite.setText(Integer.toString(Data.getBERICHT_13_X()));
					txtKorrekturhoehe.setText(Integer.toString(Data.getBERICHT_13_Y()));
					break;
				case 14:
					txtXZoom.setText(Float.toString(Data.getBERICHT_14_XZOOM()).replace(".", ","));
					txtYZoom.setText(Float.toString(Data.getBERICHT_14_YZOOM()).replace(".", ","));
					txtKorrekturbreite.setText(Integer.toString(Data.getBERICHT_14_X()));
					txtKorrekturhoehe.setText(Integer.toString(Data.getBERICHT_14_Y()));
					break;
				case 23:
					txtXZoom.setText(Float.toString(Data.getBERICHT_23_XZOOM()).replace(".", ","));
					txtYZoom.setText(Float.toString(Data.getBERICHT_23_YZOOM()).replace(".", ","));
					txtKorrekturbreite.setText(Integer.toString(Data.getBERICHT_23_X()));
					txtKorrekturhoehe.setText(Integer.toString(Data.getBERICHT_23_Y()));
					break;
				}
			}
			
			// The preset controls are enabled for any selected report, whatever its criteria.
			txtrSolltenSieHufig.setEnabled(true);
			btnVorbelegungSpeichern.setEnabled(true);
			btnVorbelegungZuruecksetzen.setEnabled(true);
			// Only the report's own criteria switch controls on. A control whose criterion is
			// missing stays disabled from the reset above.
			for (FilterKriterien fk : b.getFilterKriterien()) {
				if (fk.equals(FilterKriterien.Jahr)) {
					lblJahr.setEnabled(true);
					comboBoxJahr.setEnabled(true);
				} else if (fk.equals(FilterKriterien.Gruppierung)) {
					lblGruppierung.setEnabled(true);
					multiSelectGruppierung.setEnabled(true);
				} else if (fk.equals(FilterKriterien.Selektion)) {
					lblSelektion.setEnabled(true);
					comboBoxSelektion.setEnabled(true);
				} else if (fk.equals(FilterKriterien.Alter)) {
					lblAlter.setEnabled(true);
					lblVon.setEnabled(true);
					lblBis.setEnabled(true);
					txtAlterVon.setEnabled(true);
					txtAlterBis.setEnabled(true);
				} else if (fk.equals(FilterKriterien.Geschlecht)) {
					lblGeschlecht.setEnabled(true);
					rdbtnGeschlechtAlle.setEnabled(true);
					rdbtnGeschlechtM.setEnabled(true);
					rdbtnGeschlechtW.setEnabled(true);
				} else if (fk.equals(FilterKriterien.DisziplinenDurchgefuehrt)) {
					lblDisziplinenDurchgefuehrt.setEnabled(true);
					rdbtnDurchgefuehrtAlle.setEnabled(true);
					rdbtnDurchgefuehrtJa.setEnabled(true);
				} else if (fk.equals(FilterKriterien.DisziplinenErledigt)) {
					lblDisziplinenErledigt.setEnabled(true);
					rdbtnDisziplinenErledigtAlle.setEnabled(true);
					rdbtnDisziplinenErledigt.setEnabled(true);
					rdbtnDisziplinenUnerledigt.setEnabled(true);
				} else if (fk.equals(FilterKriterien.GruppeErledigt)) {
					lblDisziplinengruppe.setEnabled(true);
					rdbtnDisziplinengruppeAlle.setEnabled(true);
					rdbtnDisziplinengruppeErledigt.setEnabled(true);
					rdbtnDisziplinengruppeUnerledigt.setEnabled(true);
				} else if (fk.equals(FilterKriterien.PruefungsBedingungenErfuellt)) {
					lblPrfungsbedingungen.setEnabled(true);
					rdbtnPruefungsBedingungenAlle.setEnabled(true);
					rdbtnPruefungsBedingungenTeilweiseErfuellt.setEnabled(true);
					rdbtnPruefungsBedingungenErfuellt.setEnabled(true);
					rdbtnPruefungsBedingungenNichtErfuellt.setEnabled(true);

				} else if (fk.equals(FilterKriterien.Pruefung)) {
					lblPrfung.setEnabled(true);
					lblPruefungJahr.setEnabled(true);
					rdbtnPruefungAlle.setEnabled(true);
					rdbtnPruefungJa.setEnabled(true);
					rdbtnPruefungNein.setEnabled(true);
					// The year box is enabled together with the Prüfung buttons, whichever of them
					// is selected.
					comboBoxPruefungJahr.setEnabled(true);
				} else if (fk.equals(FilterKriterien.Aktiv)) {
					lblAktiv.setEnabled(true);
					rdbtnAktivAlle.setEnabled(true);
					rdbtnAktivJa.setEnabled(true);
					rdbtnAktivNein.setEnabled(true);
				} else if (fk.equals(FilterKriterien.Disziplinen)) {
					lblDisziplinenWaehlen.setEnabled(true);
					lstDisziplinen.setEnabled(true);
					txtDisziplinenStatus.setEnabled(true);
					chckbxMmB.setEnabled(true);
					// The status text is refreshed before the selection mode and model are set and
					// before preset disciplines are selected.
					refreshDisziplinenStatus();
					// A limit of 0 or 1 allows only one selected discipline. A null limit or a
					// limit above 1 allows free multiple selection.
					if ((b.getDisziplinenAnzahl() != null) && (b.getDisziplinenAnzahl() <= 1)) {
						// The selection was cleared above, so switching the mode never has to
						// shrink an existing multiple selection.
						lstDisziplinen.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
					} else {
						lstDisziplinen.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
					}
					// This model choice must match the one in the chckbxMmB listener.
					// Gesamtuebersicht12Spalten gets the lists with the "Nachweis" entry first,
					// and the checkbox decides whether MmB-only disciplines are included.
					if (b.getNr() == Berichte.Gesamtuebersicht12Spalten.getNr()) {
						if (chckbxMmB.isSelected()) {
							lstDisziplinen.setModel(modelDisziplinenPlusNachweisMmB);
						} else {
							lstDisziplinen.setModel(modelDisziplinenPlusNachweis);
						}
					} else {
						if (chckbxMmB.isSelected()) {
							lstDisziplinen.setModel(modelDisziplinenMmB);
						} else {
							lstDisziplinen.setModel(modelDisziplinen);
						}
					}
				} else if (fk.equals(FilterKriterien.Status)) {
					lblStatus.setEnabled(true);
					rdbtnStatusAlle.setEnabled(true);
					rdbtnGebucht.setEnabled(true);
					rdbtnUngebucht.setEnabled(true);

				} else if (fk.equals(FilterKriterien.UrkundenStatus)) {
					lblUrkunden.setEnabled(true);
					rdbtnUrkundenAlle.setEnabled(true);
					rdbtnGedruckt.setEnabled(true);
					rdbtnNichtGedruckt.setEnabled(true);

				} else if (fk.equals(FilterKriterien.BehinderungsKlasse)) {
					lblBehinderungsKlasse.setEnabled(true);
					comboBoxBehinderung.setEnabled(true);
				}
			}

			//Werte aus Vorbelegung setzen
			HashMap<FilterKriterien, Object> filter = (HashMap<FilterKriterien, Object>) Data.getXmlSettings().getBerichteVorbelegungen().get(b);
			// A null result, either from no key or from a cleared preset, leaves the reset
			// defaults in place.
			if (filter != null) {
				// The preset is applied for every criterion, including those whose controls stay
				// disabled for this report. filterErstellen reads only the report's own criteria,
				// so values in disabled controls are ignored.
				for (FilterKriterien fk : FilterKriterien.values()) {
					// A key absent from the preset also gives null, so a preset saved before a
					// criterion existed is skipped for that criterion.
					Object tmp = filter.get(fk);
					// A null value means "alle" or no restriction. The control then keeps the
					// default that the reset above has just set, so the preset can only narrow the
					// filter.
					if (tmp != null) {
						if (fk.equals(FilterKriterien.Jahr)) {
							// For this non-editable combo, setSelectedItem leaves the current
							// selection alone when the value is not in the list. A stored year
							// outside 1998 to Data.AKT_JAHR therefore keeps the current year.
							comboBoxJahr.setSelectedItem(tmp);
						} else if (fk.equals(FilterKriterien.Gruppierung)) {
							String encodedGroups;
							// The Gruppierung preset is expected to be the string built when a
							// preset is saved. Any other type lands in the ClassCastException
							// branch.
							try {
								// This line is the only place where a non-String stored value
								// throws ClassCastException, so a legacy Integer value lands in
								// the catch below.
								encodedGroups = (String) tmp;
							} catch (ClassCastException ex) {
								// A stored value that is an Integer instead of the encoded string
								// is read as filter type 0 with that one group number, so 7
								// becomes "0/7". The converted string is put back into this preset
								// map, and later steps then see only the string form.
								encodedGroups = "0/" + Integer.toString(((Integer) tmp));
								filter.put(FilterKriterien.Gruppierung, encodedGroups);
							}
							// The format is the filter type followed by group numbers, all
							// separated by "/". For example "1/3/12" means filter type 1 with the
							// groups numbered 3 and 12.
							String[] parts = encodedGroups.split("/");
							// parts[0] is the filter type. For "2/4/9" that is 2, and the parts 4
							// and 9 are group numbers.
							int filterType = Integer.parseInt(parts[0]);
							List<Gruppe> groupSelection = new LinkedList<Gruppe>();
							// Counting starts at 1 because part 0 is the filter type. A string
							// holding only the type, such as "0", gives an empty group selection.
							for (int teilIndex = 1; teilIndex < parts.length; teilIndex++) {
								Gruppe tmpGruppe = null;
								// Each remaining part is parsed as a group number and looked up by
								// GNr in the gruppen snapshot.
								int tmpGNr = Integer.parseInt(parts[teilIndex]);

								// Groups are resolved against the gruppen snapshot taken when the
								// window was built. A group created while the window is open is
								// not found here.
								for (Gruppe g : gruppen) {
									if (g.getGNr() == tmpGNr) {
										tmpGruppe = g;
										break;
									}
								}

								// A stored group number with no matching group is not added to the
								// selection, and the Gruppierung string in the preset map is
								// rewritten.
								if (tmpGruppe == null) {
									//Gruppe nicht mehr vorhanden
									String tmpVorbelegung = (String) ((HashMap<FilterKriterien, Object>) Data.getXmlSettings().getBerichteVorbelegungen().get(b)).get(FilterKriterien.Gruppierung);
									// A trailing slash is added so that the last number also has
									// slashes on both sides. With "1/3/12" and group 12 missing:
									// "1/3/12/" becomes "1/3/", then "1/3".
									tmpVorbelegung = tmpVorbelegung + "/";
									tmpVorbelegung = tmpVorbelegung.replaceAll("/" + tmpGNr + "/", "/");
									// The added slash is removed again. The pattern needs a slash
									// on each side, so the filter type at the start is never
									// matched: "3/3/5" without group 3 becomes "3/5".
									if (tmpVorbelegung.endsWith("/")) {
										tmpVorbelegung = tmpVorbelegung.substring(0, tmpVorbelegung.length() - 1);
									}
									// The rewritten string goes into the same preset map. The next
									// time this report is selected, the missing group is no longer
									// in it.
									filter.put(FilterKriterien.Gruppierung, tmpVorbelegung);

								} else {
									// Groups are added in the order they are stored, so the
									// selection keeps the saved order.
									groupSelection.add(tmpGruppe);
								}
							}
							// The filter type is applied even when no group could be resolved.
							multiSelectGruppierung.setSelection(groupSelection, filterType);
						} else if (fk.equals(FilterKriterien.Selektion)) {
							// This combo is editable, so a stored Selektion that is no longer in
							// the list is still shown as the box's text.
							comboBoxSelektion.setSelectedItem(tmp);
						} else if (fk.equals(FilterKriterien.Alter)) {
							// -1 marks an empty bound, and that field stays blank.
							int[] alter = (int[]) tmp;
							if (alter[0] != -1) {
								txtAlterVon.setText(Integer.toString(alter[0]));
							}
							if (alter[1] != -1) {
								txtAlterBis.setText(Integer.toString(alter[1]));
							}
						} else if (fk.equals(FilterKriterien.Geschlecht)) {
							// The Character is unboxed for the switch. A character other than 'a',
							// 'm' or 'w' matches no case and leaves "alle" selected.
							switch((Character) tmp) {
							case 'a':
								rdbtnGeschlechtAlle.setSelected(true);
								break;
							case 'm':
								rdbtnGeschlechtM.setSelected(true);
								break;
							case 'w':
								rdbtnGeschlechtW.setSelected(true);
								break;
							}
						} else if (fk.equals(FilterKriterien.DisziplinenDurchgefuehrt)) {
							// Only true reaches this point, because "alle" is stored as null and
							// skipped above.
							rdbtnDurchgefuehrtJa.setSelected((boolean) tmp);
						} else if (fk.equals(FilterKriterien.DisziplinenErledigt)) {
							// Casting the Object to boolean unboxes a stored Boolean. false picks
							// the "unerledigt" button, which is how the three-state encoding is
							// undone.
							if ((boolean) tmp) {
								rdbtnDisziplinenErledigt.setSelected(true);
							} else {
								rdbtnDisziplinenUnerledigt.setSelected(true);
							}
						} else if (fk.equals(FilterKriterien.GruppeErledigt)) {
							if ((boolean) tmp) {
								rdbtnDisziplinengruppeErledigt.setSelected(true);
							} else {
								rdbtnDisziplinengruppeUnerledigt.setSelected(true);
							}
						} else if (fk.equals(FilterKriterien.PruefungsBedingungenErfuellt)) {
							// The stored Integer is unboxed. A number other than 0 to 3 matches no
							// case and keeps "alle".
							switch((int) tmp) {
							case 0:
								rdbtnPruefungsBedingungenAlle.setSelected(true);
								break;
							case 2:
								rdbtnPruefungsBedingungenTeilweiseErfuellt.setSelected(true);
								break;
							case 1:
								rdbtnPruefungsBedingungenErfuellt.setSelected(true);
								break;
							case 3:
								rdbtnPruefungsBedingungenNichtErfuellt.setSelected(true);
								break;
							}
						} else if (fk.equals(FilterKriterien.Pruefung)) {
							if ((boolean) tmp) {
								rdbtnPruefungJa.setSelected(true);
							} else {
								rdbtnPruefungNein.setSelected(true);
							}
						} else if (fk.equals(FilterKriterien.PruefungJahr)) {
							// Like the main year box, a stored year missing from the list keeps
							// the current selection.
							comboBoxPruefungJahr.setSelectedItem(tmp);
						} else if (fk.equals(FilterKriterien.Aktiv)) {
							if ((boolean) tmp) {
								rdbtnAktivJa.setSelected(true);
							} else {
								rdbtnAktivNein.setSelected(true);
							}
						} else if (fk.equals(FilterKriterien.Disziplinen)) {
							// Stored positions are applied to whichever model is shown now.
							// Positions past its end are skipped: with a 30-entry list, stored
							// positions 30 and above are dropped and the rest are selected.
							for (int index : (int[]) tmp) {
								// getSelectedIndices never yields negative positions, so only the
								// upper bound needs checking.
								if (index < lstDisziplinen.getModel().getSize()) {
									// In SINGLE_SELECTION mode, addSelectionInterval replaces the
									// selection. With stored positions 2 and 5 for a report that
									// allows one discipline, only position 5 stays selected. Each
									// call fires the list listener, which refreshes the status
									// text.
									lstDisziplinen.getSelectionModel().addSelectionInterval(index, index);
								}

							}
						} else if (fk.equals(FilterKriterien.Status)) {
							if ((boolean) tmp) {
								rdbtnGebucht.setSelected(true);
							} else {
								rdbtnUngebucht.setSelected(true);
							}
						} else if (fk.equals(FilterKriterien.UrkundenStatus)) {
							if ((boolean) tmp) {
								rdbtnGedruckt.setSelected(true);
							} else {
								rdbtnNichtGedruckt.setSelected(true);
							}
						} else if (fk.equals(FilterKriterien.BehinderungsKlasse)) {
							comboBoxBehinderung.setSelectedItem(tmp);
						}
					}
				}
			}
		}
	}

	/**
	 * Updatet die Anzeige der Disziplinen entsprechend dem Status (Anzahl der gewählten/erlaubten Disziplinen)
	 */
	public void refreshDisziplinenStatus() {
		// With no report selected the text is left as it is. resetFilter has already emptied it in
		// that case.
		if ((lstBerichte.getSelectedValue()) instanceof Berichte) {
			Berichte b = (Berichte) lstBerichte.getSelectedValue();
			// A null limit means the report sets no maximum, so the text gives only the count.
			if (b.getDisziplinenAnzahl() != null) {
				// For example: "2 von maximal 3 Disziplin(en) gewählt". Without a limit the text
				// reads "2 Disziplin(en) gewählt".
				txtDisziplinenStatus.setText(lstDisziplinen.getSelectedValues().length + " von maximal " + b.getDisziplinenAnzahl() + " Disziplin(en) gewählt");
			} else {
				txtDisziplinenStatus.setText(lstDisziplinen.getSelectedValues().length + " Disziplin(en) gewählt");
			}
		}
	}

	/**
	 * Parses each non-empty age field only to test it and throws the result away. Empty fields
	 * pass. "12" and "-3" pass, while "12a", "1.5" and " 12" fail, because parseInt does not trim.
	 * The first failure shows one message and returns false.
	 */
	private boolean alterGueltig() {
		try {
			if (!txtAlterVon.getText().equals("")) {
				Integer.parseInt(txtAlterVon.getText());
			}
			// The upper bound is checked on its own. A lower bound larger than the upper bound,
			// such as 15 to 10, still passes.
			if (!txtAlterBis.getText().equals("")) {
				Integer.parseInt(txtAlterBis.getText());
			}
			// Returns true only when every non-empty field parsed as an int.
			return true;
		} catch (NumberFormatException ex) {
			Fehlerverarbeitung.showErrorMessage(this, "Bitte geben Sie das Alter als ganze Zahl ohne Trennzeichen ein.", "Falsches Format");
			return false;
		}
	}

	/**
	 * Erstellt die Filterkriterien entsprechend der gesetzten Optionen in der View
	 */
	private HashMap<FilterKriterien, Object> filterErstellen() {

		// Only the selected report's own criteria are read, so values left in disabled controls
		// from a preset never reach the report.
		if (lstBerichte.getSelectedValue() instanceof Berichte) {
			Berichte b = (Berichte) lstBerichte.getSelectedValue();
			// A new map is built on each call, so one report run does not affect the next.
			HashMap<FilterKriterien, Object> filter = new HashMap<FilterKriterien, Object>();
			// Only the report's own criteria become keys. A missing key means the criterion does
			// not apply to this report, while a key with a null value means "alle".
			for (FilterKriterien fk : b.getFilterKriterien()) {
				if (fk.equals(FilterKriterien.Jahr)) {
					// Passes the selected Integer year, which is Data.AKT_JAHR unless the user or
					// a preset changed it.
					filter.put(FilterKriterien.Jahr, comboBoxJahr.getSelectedItem());
				} else if (fk.equals(FilterKriterien.Gruppierung)) {
					// The report receives the live Selection object, not the encoded string that
					// presets store.
					filter.put(FilterKriterien.Gruppierung, multiSelectGruppierung.getSelection());
				} else if (fk.equals(FilterKriterien.Selektion)) {
					// Can be null from the first entry, a loaded Selektion string, or typed text.
					filter.put(FilterKriterien.Selektion, comboBoxSelektion.getSelectedItem());
				} else if (fk.equals(FilterKriterien.Alter)) {
					String av = txtAlterVon.getText();
					String ab = txtAlterBis.getText();
					// Each caller runs alterGueltig before this method, so both parses work on
					// valid integers. An empty field gives -1, so "von" empty and "bis" 12 gives
					// {-1, 12}.
					filter.put(FilterKriterien.Alter, new int[] {av.equals("") ? -1 : Integer.parseInt(av), ab.equals("") ? -1 : Integer.parseInt(ab)});
				} else if (fk.equals(FilterKriterien.Geschlecht)) {
					// Falls through to 'w' when neither "alle" nor "männlich" is selected.
					filter.put(FilterKriterien.Geschlecht, rdbtnGeschlechtAlle.isSelected() ? 'a' : rdbtnGeschlechtM.isSelected() ? 'm' : 'w');
				} else if (fk.equals(FilterKriterien.DisziplinenDurchgefuehrt)) {
					filter.put(FilterKriterien.DisziplinenDurchgefuehrt, rdbtnDurchgefuehrtAlle.isSelected() ? null : true);
				} else if (fk.equals(FilterKriterien.DisziplinenErledigt)) {
					filter.put(FilterKriterien.DisziplinenErledigt, rdbtnDisziplinenErledigtAlle.isSelected() ? null : rdbtnDisziplinenErledigt.isSelected());
				} else if (fk.equals(FilterKriterien.GruppeErledigt)) {
					filter.put(FilterKriterien.GruppeErledigt, rdbtnDisziplinengruppeAlle.isSelected() ? null : rdbtnDisziplinengruppeErledigt.isSelected());
				} else if (fk.equals(FilterKriterien.PruefungsBedingungenErfuellt)) {
					// Encoding: 0 = alle, 1 = erfüllt, 2 = teilweise erfüllt, 3 = nicht erfüllt.
					// The numbers do not follow the on-screen order, where "teilweise erfüllt"
					// comes before "erfüllt".
					if (rdbtnPruefungsBedingungenAlle.isSelected()) {
						// When none of the four buttons is selected, no key is put at all. The
						// preset code in the save handler stores 0 in that case.
						filter.put(FilterKriterien.PruefungsBedingungenErfuellt, 0);
					} else if (rdbtnPruefungsBedingungenTeilweiseErfuellt.isSelected()) {
						filter.put(FilterKriterien.PruefungsBedingungenErfuellt, 2);
					} else if (rdbtnPruefungsBedingungenErfuellt.isSelected()) {
						filter.put(FilterKriterien.PruefungsBedingungenErfuellt, 1);
					} else if (rdbtnPruefungsBedingungenNichtErfuellt.isSelected()) {
						filter.put(FilterKriterien.PruefungsBedingungenErfuellt, 3);
					}
				} else if (fk.equals(FilterKriterien.Pruefung)) {
					// PruefungJahr is added whenever Pruefung is a criterion of the report, even
					// with "alle" selected.
					filter.put(FilterKriterien.Pruefung, rdbtnPruefungAlle.isSelected() ? null : rdbtnPruefungJa.isSelected());
					// The Prüfung year is read from the combo box whether or not the box is
					// enabled.
					filter.put(FilterKriterien.PruefungJahr, comboBoxPruefungJahr.getSelectedItem());
				} else if (fk.equals(FilterKriterien.Aktiv)) {
					filter.put(FilterKriterien.Aktiv, rdbtnAktivAlle.isSelected() ? null : rdbtnAktivJa.isSelected());
				} else if (fk.equals(FilterKriterien.Disziplinen)) {
					// Unlike the preset, the report receives the selected objects themselves.
					// These can be a Disziplin, a DisziplinZusatzWrapper, or the "Nachweis der
					// Schwimmfertigkeit" entry built in the constructor.
					filter.put(FilterKriterien.Disziplinen, lstDisziplinen.getSelectedValues());
				} else if (fk.equals(FilterKriterien.Status)) {
					// The same three-state scheme as the preset: null for "alle", true for
					// "gebucht", false for "ungebucht".
					filter.put(FilterKriterien.Status, rdbtnStatusAlle.isSelected() ? null : rdbtnGebucht.isSelected());
				} else if (fk.equals(FilterKriterien.UrkundenStatus)) {
					filter.put(FilterKriterien.UrkundenStatus, rdbtnUrkundenAlle.isSelected() ? null : rdbtnGedruckt.isSelected());
				} else if (fk.equals(FilterKriterien.BehinderungsKlasse)) {
					filter.put(FilterKriterien.BehinderungsKlasse, comboBoxBehinderung.getSelectedItem());
				}


			}
			// The map holds exactly one key for each criterion the report lists, apart from
			// Pruefung, which adds PruefungJahr as a second key.
			return filter;
		}
		// Returns null only when no report is selected. All callers check for a selected Berichte
		// first.
		return null;
	}
}
