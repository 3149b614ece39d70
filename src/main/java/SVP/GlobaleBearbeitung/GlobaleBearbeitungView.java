/*
 * Builds a Swing window with three areas: a list of the Aktionen values, a filter panel that
 * narrows a participant table, and an action area whose button runs the chosen action on the
 * selected rows. Every filter control calls teilnehmerlisteAktualisieren, which builds a criteria
 * map with filterErstellen and refreshes the TableModelTeilnehmer. If the refresh returns no rows,
 * the previous filter is put back. The listener then restores its widget from the matching akt*
 * field; on success it copies the new value into that field. filterSetzen enables only the
 * controls for the criteria the selected action lists. init fills the models on a background
 * thread after the window is shown.
 */
package SVP.GlobaleBearbeitung;

import SVP.Datenquelle.Gruppe;
import SVP.Datenquelle.GruppenManager;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Teilnehmer;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.FilterKriterien;
import SVP.Helper.MultiSelectionFilter;
import SVP.Helper.ProgressDialog;
import SVP.JavaHelp.HelpUtil;
import SVP.SVPController;
import SVP.Tools.Data;
import SVP.Tools.GUIFunktionen;
import SVP.Tools.StringFunktionen;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.TreeSet;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.hibernate.Session;

/**
 * Diese Klasse stellt das Bedienfenster fuer die globale Bearbeitung dar. Das Fenster ist in drei Bereiche eingeteilt.
 *
 */
public class GlobaleBearbeitungView extends JFrame {
	private static final long	serialVersionUID = 1L;
	private JPanel contentPane;
	private JTextArea txtBeschreibung;
	/**
	 * Holds the Aktionen values. Its selection decides which AktionsPanel sits in panelAktion and
	 * which filter controls are enabled.
	 */
	private JList lstAktionen;
	private JTextField txtTeilnehmerAuswahl;
	private JButton btnKeinenMarkieren;
	private JTable tblTeilnehmer;
	private JTextField txtAlterVon;
	private JTextField txtJahrgang;
	private JTextField txtAlterBis;
	private JButton btnAktion;
	/**
	 * The panel of the currently selected action, created by Aktionen.getPanel. It stays null
	 * until an action is chosen, and btnAktion's worker then skips aktionAusfuehren.
	 */
	private AktionsPanel aktPanel = null;
	private JRadioButton rdbtnAktivAlle;
	private JRadioButton rdbtnGeschlechtAlle;
	private JRadioButton rdbtnPruefungAlle;
	private JRadioButton rdbtnMitPruefung;
	private JRadioButton rdbtnOhnePruefung;
	private JRadioButton rdbtnInaktiv;
	private JRadioButton rdbtnAktiv;
	private JRadioButton rdbtnMaennlich;
	private JRadioButton rdbtnWeiblich;
	private JComboBox		comboBoxSelektion;
	/**
	 * Group filter whose Selection, meaning the chosen values plus a filter type, goes into the
	 * criteria map under Gruppierung.
	 */
	private MultiSelectionFilter<Gruppe> multiSelectGruppe;
	private final ButtonGroup buttonGroup = new ButtonGroup();
	private final ButtonGroup buttonGroup_1 = new ButtonGroup();
	private final ButtonGroup buttonGroup_2 = new ButtonGroup();
	private JLabel lblGruppe;
	private JLabel lblSelektion;
	private JLabel lblAlter;
	private JLabel lblVon;
	private JLabel lblBis;
	private JLabel lblGeburtsjahrgang;
	private JLabel lblGeschlecht;
	private JLabel lblAktiv;
	private JLabel lblPrfungImJahr;
	private JComboBox comboBoxPruefJahr;
	private JButton btnAlleMarkieren;
	private JPanel pnlFilter;
	private JButton btnSchlieen;
	/**
	 * Last group values that produced a non-empty table, passed back to setSelection together with
	 * filterTyp when a change has to be undone.
	 */
	private List<Gruppe>	aktGruppen = null;
	private int filterTyp = 0;
	/**
	 * The akt* fields below hold the last accepted filter values. A listener copies a value in
	 * only after a successful refresh and reads it back to reset its widget after a refresh that
	 * found no rows.
	 */
	private String aktSelektion = "";
	private String aktAlterVon = "";
	private String aktAlterBis = "";
	private String aktJahrgang = "";
	/**
	 * Gender filter as a character: 'a' for all, 'm' or 'w'.
	 */
	private char aktGeschlecht = 'a';
	/**
	 * Tri-state: null means all, true means active only, false means inactive only.
	 */
	private Boolean aktAktiv = null;
	/**
	 * Exam year kept as text; the restore path converts it with Integer.valueOf because
	 * comboBoxPruefJahr holds Integer items.
	 */
	private String aktPruefungJahr = "2012";
	/**
	 * Tri-state like aktAktiv: null means all, true means with exam, false means without.
	 */
	private Boolean aktPruefung = null;
	/**
	 * Accepted last-exam year; null matches the empty first entry of comboBoxLetztePruefung.
	 */
	private Integer	letztePruefung = null;
	private JPanel panelAktion;
	private JLabel lblTeilnehmer;
	/**
	 * Tri-state export filter, settable only while "mit Prüfung" is selected, since only then are
	 * its buttons enabled.
	 */
	private Boolean exportiert = null;
	/**
	 * Last map built by filterErstellen. getFilter returns it, and it is null until the first
	 * build.
	 */
	private HashMap<FilterKriterien, Object>	filterCache = null;
	private JPanel pnlWahl;
	private JSeparator separator_3;
	private JLabel lblExportstatus;
	private final ButtonGroup buttonGroup_3 = new ButtonGroup();
	private JRadioButton rdbtnExportiertAlle;
	private JRadioButton rdbtnExportiert;
	private JRadioButton rdbtnNichtExportiert;
	private JSeparator separator_4;
	private JComboBox comboBoxLetztePruefung;
	private JLabel lblLetztePrfungIm;

	/**
	 * Erzeugt ein neues Fester fuer die globale Bearbeitung
	 */
	public GlobaleBearbeitungView() {
		// Binds the help key to the root pane so the help system can open the page for this
		// window.
		HelpUtil.registerHelpKey(getRootPane(),"SVP.GlobaleBearbeitung");
		Image icon = new ImageIcon(Data.getPATH() + File.separator + "bmp" + File.separator + "icon.png").getImage();
		this.setIconImage(icon);
		// Restores the stored window state, for example maximized, before the stored normal bounds
		// are applied.
		setExtendedState(Data.getFP_GB_STATE());
		// Fenster erstellen und Config-relevante Werte setzen
		this.setBounds(Data.getFP_GB_POS_X(),Data.getFP_GB_POS_Y(),Data.getFP_GB_WIDTH(),Data.getFP_GB_HEIGHT());
		// Writes size, position and state back to Data on every resize or move, so they can be
		// used for the next window.
		this.addComponentListener(new ComponentAdapter() {

			@Override
			public void componentResized(ComponentEvent event) {
				// Size is stored only when the window is not maximized, so the stored normal size
				// is not replaced by the full-screen size. The state itself is always stored.
				if(getExtendedState() != JFrame.MAXIMIZED_BOTH){
					Data.setFP_GB_WIDTH(GlobaleBearbeitungView.this.getWidth());
					Data.setFP_GB_HEIGHT(GlobaleBearbeitungView.this.getHeight());
				}
				Data.setFP_GB_STATE(getExtendedState());
			}
			
			@Override
			public void componentMoved(ComponentEvent e) {
				// The same guard for position: a maximized window would otherwise store its screen
				// corner as the normal position.
				if(getExtendedState() != JFrame.MAXIMIZED_BOTH){
					Data.setFP_GB_POS_X((int)getLocationOnScreen().getX());
					Data.setFP_GB_POS_Y((int)getLocationOnScreen().getY());
				}
			}
		});
		this.setTitle("SVP - Globale Bearbeitung");
		// The title-bar close button does nothing; the window is left through btnSchlieen, which
		// disposes it and starts a new SVPController.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		pnlWahl = new JPanel();
		pnlWahl.setBorder(new TitledBorder(null, "1. Aktion w\u00E4hlen", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		pnlFilter = new JPanel();
		pnlFilter.setBorder(new TitledBorder(new LineBorder(new Color(184, 207, 229)), "2. Filter-Optionen", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		lblGruppe = new JLabel("Gruppe:");
		lblSelektion = new JLabel("Selektion:");
		lblAlter = new JLabel("Alter:");
		lblGeburtsjahrgang = new JLabel("oder Geburtsjahrgang:");
		JSeparator separator = new JSeparator();
		lblGeschlecht = new JLabel("Geschlecht:");
		JSeparator separator_1 = new JSeparator();
		rdbtnGeschlechtAlle = new JRadioButton("alle");
		// By the time actionPerformed runs, the radio button is already selected. If the refresh
		// finds no rows, the button matching aktGeschlecht is reselected; setSelected fires no
		// action event, so this listener does not run again.
		rdbtnGeschlechtAlle.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent event) {
				if(!teilnehmerlisteAktualisieren()){
					showNoDataError();
					if(aktGeschlecht == 'a')
						rdbtnGeschlechtAlle.setSelected(true);
					else if(aktGeschlecht == 'm')
						rdbtnMaennlich.setSelected(true);
					else if(aktGeschlecht == 'w')
						rdbtnWeiblich.setSelected(true);
				}else{
					// Reads the group back as a character: 'a' if "alle" is selected, else 'm' if
					// "männlich" is selected, else 'w'.
					aktGeschlecht = (rdbtnGeschlechtAlle.isSelected())?'a':(rdbtnMaennlich.isSelected())?'m':'w';
				}
			}
		});
		// Default selection set in code. setSelected fires no action event, so no refresh happens
		// during construction.
		rdbtnGeschlechtAlle.setSelected(true);
		buttonGroup.add(rdbtnGeschlechtAlle);
		lblAktiv = new JLabel("Aktiv:");
		JSeparator separator_2 = new JSeparator();
		rdbtnAktivAlle = new JRadioButton("alle");
		rdbtnAktivAlle.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(!teilnehmerlisteAktualisieren()){
					showNoDataError();
					if(aktAktiv == null)
						rdbtnAktivAlle.setSelected(true);
					else if(aktAktiv == true)
						rdbtnAktiv.setSelected(true);
					else if(aktAktiv == false)
						rdbtnInaktiv.setSelected(true);
				}else{
					// null when "alle" is selected, otherwise true for "aktiv" and false for
					// "inaktiv".
					aktAktiv = (rdbtnAktivAlle.isSelected())?null:rdbtnAktiv.isSelected();
				}
			}
		});
		rdbtnAktivAlle.setSelected(true);
		buttonGroup_1.add(rdbtnAktivAlle);
		lblPrfungImJahr = new JLabel("Pr\u00FCfung im Jahr:");
		rdbtnPruefungAlle = new JRadioButton("alle");
		rdbtnPruefungAlle.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// All three exam buttons share this logic. On failure, the button matching
				// aktPruefung is reselected.
				if(!teilnehmerlisteAktualisieren()){
					showNoDataError();
					if(aktPruefung == null)
						rdbtnPruefungAlle.setSelected(true);
					else if(aktPruefung == true)
						rdbtnMitPruefung.setSelected(true);
					else if(aktPruefung == false)
						rdbtnOhnePruefung.setSelected(true);
				}else{
					aktPruefung = (rdbtnPruefungAlle.isSelected())?null:rdbtnMitPruefung.isSelected();
					// The export-status controls are enabled only while "mit Prüfung" is the
					// accepted choice. Otherwise they are greyed out but keep their selection.
					if(aktPruefung != null && aktPruefung == true){
						lblExportstatus.setEnabled(true);
						rdbtnExportiertAlle.setEnabled(true);
						rdbtnExportiert.setEnabled(true);
						rdbtnNichtExportiert.setEnabled(true);
					}else{
						lblExportstatus.setEnabled(false);
						rdbtnExportiertAlle.setEnabled(false);
						rdbtnExportiert.setEnabled(false);
						rdbtnNichtExportiert.setEnabled(false);
					}
				}
			}
		});
		rdbtnPruefungAlle.setSelected(true);
		buttonGroup_2.add(rdbtnPruefungAlle);
		JScrollPane scrollPane = new JScrollPane();
		txtTeilnehmerAuswahl = new JTextField();
		// Read-only status line for the "x von y Teilnehmern ausgewählt" count, written by the
		// table selection listener and by each successful refresh.
		txtTeilnehmerAuswahl.setEditable(false);
		txtTeilnehmerAuswahl.setColumns(10);
		btnAlleMarkieren = new JButton("alle markieren");
		btnAlleMarkieren.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				// Selecting all rows fires the table's selection listener, which updates the count
				// text.
				tblTeilnehmer.selectAll();
			}
		});
		btnAlleMarkieren.setMargin(new Insets(2,2,2,2));
		btnAlleMarkieren.setFont(new Font("Dialog", Font.BOLD, 10));
		btnKeinenMarkieren = new JButton("keinen markieren");
		btnKeinenMarkieren.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Clearing also goes through the selection listener, so the count drops to 0 of
				// the row total.
				tblTeilnehmer.clearSelection();
			}
		});
		btnKeinenMarkieren.setMargin(new Insets(2,2,2,2));
		btnKeinenMarkieren.setFont(new Font("Dialog", Font.BOLD, 10));
		multiSelectGruppe = new MultiSelectionFilter<Gruppe>(this,null);
		multiSelectGruppe.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// On an empty result, the group filter is reset to the last accepted values and
				// filter type.
				if(!teilnehmerlisteAktualisieren()){
					showNoDataError();
					multiSelectGruppe.setSelection(aktGruppen, filterTyp);
				}else{
					// Both the chosen values and the filter type are stored, because setSelection
					// needs both to restore the widget.
					MultiSelectionFilter<Gruppe>.Selection filter = multiSelectGruppe.getSelection();
					aktGruppen = filter.getSelectedValues();
					filterTyp = filter.getFilterType();
				}
			}
		});
		multiSelectGruppe.setBackground(Color.WHITE);
		comboBoxSelektion					= new JComboBox();
		// The combo box is editable, so typed text may only be committed on focus loss.
		// Objects.equals skips the refresh when the item still equals aktSelektion, and it also
		// handles null on either side.
		comboBoxSelektion.addFocusListener(new FocusAdapter() {
			
			@Override
			public void focusLost(FocusEvent e) {
				if(!Objects.equals(comboBoxSelektion.getSelectedItem(), aktSelektion)){
					if(!teilnehmerlisteAktualisieren()){
						showNoDataError();
						// JComboBox.setSelectedItem fires an action event, so this restore also
						// runs the action listener below with the previous value.
						comboBoxSelektion.setSelectedItem(aktSelektion);
					}else{
						aktSelektion = (String) comboBoxSelektion.getSelectedItem();
					}
				}
			}
		});
		comboBoxSelektion.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Runs on every selection change, including the one that setSelectedItem causes
				// while restoring. That run refreshes with the restored value and stores it again.
				if(!teilnehmerlisteAktualisieren()){
					showNoDataError();
					comboBoxSelektion.setSelectedItem(aktSelektion);
				}else{
					aktSelektion = (String) comboBoxSelektion.getSelectedItem();
				}
			}
		});
		comboBoxSelektion.setEditable(true);
		comboBoxSelektion.setBackground(Color.WHITE);

		lblVon = new JLabel("von");
		txtAlterVon = new JTextField();
		txtAlterVon.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent event) {
				// An empty field means no lower age bound. Other text must pass
				// Data.isPositiveNumeric, otherwise the field reverts, keeps focus and returns
				// before any refresh, so filterErstellen's Integer.parseInt is not reached with
				// rejected text.
				if(!txtAlterVon.getText().isEmpty() && !Data.isPositiveNumeric(txtAlterVon.getText())){
					Fehlerverarbeitung.showErrorMessage(GlobaleBearbeitungView.this, "Bitte geben Sie eine ganze, positive Zahl ein!", "Ungültiges Format");
					txtAlterVon.setText(aktAlterVon);
					// Focus goes back to the field so the user can correct it right away.
					txtAlterVon.requestFocusInWindow();
					return;
				}
				if(!teilnehmerlisteAktualisieren()){
					showNoDataError();
					// setText fires no focus event, so the reverted text is not checked or
					// refreshed again.
					txtAlterVon.setText(aktAlterVon);
				}else{
					aktAlterVon = txtAlterVon.getText();
				}
			}
		});
		txtAlterVon.setColumns(10);
		lblBis = new JLabel("bis");
		txtJahrgang = new JTextField();
		txtJahrgang.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				// Same check as the age fields: empty clears the birth-year filter, while rejected
				// text reverts and keeps focus.
				if(!txtJahrgang.getText().isEmpty() && !Data.isPositiveNumeric(txtJahrgang.getText())){
					Fehlerverarbeitung.showErrorMessage(GlobaleBearbeitungView.this, "Bitte geben Sie eine ganze, positive Zahl ein!", "Ungültiges Format");
					txtJahrgang.setText(aktJahrgang);
					txtJahrgang.requestFocusInWindow();
					return;
				}
				if(!teilnehmerlisteAktualisieren()){
					showNoDataError();
					txtJahrgang.setText(aktJahrgang);
				}else{
					aktJahrgang = txtJahrgang.getText();
				}
			}
		});
		txtJahrgang.setColumns(10);
		comboBoxPruefJahr = new JComboBox();
		comboBoxPruefJahr.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(!teilnehmerlisteAktualisieren()){
					showNoDataError();
					// The stored year text is turned into an Integer so it matches a model
					// element. setSelectedItem then re-fires this listener with that year.
					comboBoxPruefJahr.setSelectedItem(Integer.valueOf(aktPruefungJahr));
				}else{
					// The cast relies on the model holding only Integer items, as filled in init.
					// The year is stored as text.
					aktPruefungJahr = Integer.toString((Integer) comboBoxPruefJahr.getSelectedItem());
				}
			}
		});
		comboBoxPruefJahr.setBackground(Color.WHITE);
		rdbtnMitPruefung = new JRadioButton("mit Pr\u00FCfung");
		rdbtnMitPruefung.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Same logic as the "alle" exam button. After success, the export-status controls
				// follow the new value.
				if(!teilnehmerlisteAktualisieren()){
					showNoDataError();
					if(aktPruefung == null)
						rdbtnPruefungAlle.setSelected(true);
					else if(aktPruefung == true)
						rdbtnMitPruefung.setSelected(true);
					else if(aktPruefung == false)
						rdbtnOhnePruefung.setSelected(true);
				}else{
					aktPruefung = (rdbtnPruefungAlle.isSelected())?null:rdbtnMitPruefung.isSelected();
					if(aktPruefung != null && aktPruefung == true){
						lblExportstatus.setEnabled(true);
						rdbtnExportiertAlle.setEnabled(true);
						rdbtnExportiert.setEnabled(true);
						rdbtnNichtExportiert.setEnabled(true);
					}else{
						lblExportstatus.setEnabled(false);
						rdbtnExportiertAlle.setEnabled(false);
						rdbtnExportiert.setEnabled(false);
						rdbtnNichtExportiert.setEnabled(false);
					}
				}
			}
		});
		buttonGroup_2.add(rdbtnMitPruefung);
		rdbtnOhnePruefung = new JRadioButton("ohne Pr\u00FCfung");
		rdbtnOhnePruefung.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Choosing "ohne Prüfung" leads to the else branch below and disables the
				// export-status controls.
				if(!teilnehmerlisteAktualisieren()){
					showNoDataError();
					if(aktPruefung == null)
						rdbtnPruefungAlle.setSelected(true);
					else if(aktPruefung == true)
						rdbtnMitPruefung.setSelected(true);
					else if(aktPruefung == false)
						rdbtnOhnePruefung.setSelected(true);
				}else{
					aktPruefung = (rdbtnPruefungAlle.isSelected())?null:rdbtnMitPruefung.isSelected();
					if(aktPruefung != null && aktPruefung == true){
						lblExportstatus.setEnabled(true);
						rdbtnExportiertAlle.setEnabled(true);
						rdbtnExportiert.setEnabled(true);
						rdbtnNichtExportiert.setEnabled(true);
					}else{
						lblExportstatus.setEnabled(false);
						rdbtnExportiertAlle.setEnabled(false);
						rdbtnExportiert.setEnabled(false);
						rdbtnNichtExportiert.setEnabled(false);
					}
				}
			}
		});
		buttonGroup_2.add(rdbtnOhnePruefung);
		lblTeilnehmer = new JLabel("Teilnehmer");
		
		txtAlterBis = new JTextField();
		txtAlterBis.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent event) {
				// Same check as txtAlterVon, for the upper age bound.
				if(!txtAlterBis.getText().isEmpty() && !Data.isPositiveNumeric(txtAlterBis.getText())){
					Fehlerverarbeitung.showErrorMessage(GlobaleBearbeitungView.this, "Bitte geben Sie eine ganze, positive Zahl ein!", "Ungültiges Format");
					txtAlterBis.setText(aktAlterBis);
					txtAlterBis.requestFocusInWindow();
					return;
				}
				if(!teilnehmerlisteAktualisieren()){
					showNoDataError();
					txtAlterBis.setText(aktAlterBis);
				}else{
					aktAlterBis = txtAlterBis.getText();
				}
			}
		});
		txtAlterBis.setColumns(10);
		rdbtnMaennlich = new JRadioButton("m\u00E4nnlich");
		rdbtnMaennlich.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Same logic as the "alle" gender button.
				if(!teilnehmerlisteAktualisieren()){
					showNoDataError();
					if(aktGeschlecht == 'a')
						rdbtnGeschlechtAlle.setSelected(true);
					else if(aktGeschlecht == 'm')
						rdbtnMaennlich.setSelected(true);
					else if(aktGeschlecht == 'w')
						rdbtnWeiblich.setSelected(true);
				}else{
					aktGeschlecht = (rdbtnGeschlechtAlle.isSelected())?'a':(rdbtnMaennlich.isSelected())?'m':'w';
				}
			}
		});
		buttonGroup.add(rdbtnMaennlich);
		rdbtnAktiv = new JRadioButton("aktiv");
		rdbtnAktiv.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Same logic as the "alle" activity button.
				if(!teilnehmerlisteAktualisieren()){
					showNoDataError();
					if(aktAktiv == null)
						rdbtnAktivAlle.setSelected(true);
					else if(aktAktiv == true)
						rdbtnAktiv.setSelected(true);
					else if(aktAktiv == false)
						rdbtnInaktiv.setSelected(true);
				}else{
					aktAktiv = (rdbtnAktivAlle.isSelected())?null:rdbtnAktiv.isSelected();
				}
			}
		});
		buttonGroup_1.add(rdbtnAktiv);
		rdbtnInaktiv = new JRadioButton("inaktiv");
		rdbtnInaktiv.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(!teilnehmerlisteAktualisieren()){
					showNoDataError();
					if(aktAktiv == null)
						rdbtnAktivAlle.setSelected(true);
					else if(aktAktiv == true)
						rdbtnAktiv.setSelected(true);
					else if(aktAktiv == false)
						rdbtnInaktiv.setSelected(true);
				}else{
					aktAktiv = (rdbtnAktivAlle.isSelected())?null:rdbtnAktiv.isSelected();
				}
			}
		});
		buttonGroup_1.add(rdbtnInaktiv);
		rdbtnWeiblich = new JRadioButton("weiblich");
		rdbtnWeiblich.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				if(!teilnehmerlisteAktualisieren()){
					showNoDataError();
					if(aktGeschlecht == 'a')
						rdbtnGeschlechtAlle.setSelected(true);
					else if(aktGeschlecht == 'm')
						rdbtnMaennlich.setSelected(true);
					else if(aktGeschlecht == 'w')
						rdbtnWeiblich.setSelected(true);
				}else{
					aktGeschlecht = (rdbtnGeschlechtAlle.isSelected())?'a':(rdbtnMaennlich.isSelected())?'m':'w';
				}
			}
		});
		buttonGroup.add(rdbtnWeiblich);

		separator_3 = new JSeparator();

		lblExportstatus = new JLabel("Exportstatus der Pr\u00FCfung:");
		// Disabled at start because "alle" is the initial exam choice. The exam buttons enable it
		// once "mit Prüfung" is accepted.
		lblExportstatus.setEnabled(false);
		
		rdbtnExportiertAlle = new JRadioButton("alle");
		rdbtnExportiertAlle.setEnabled(false);
		rdbtnExportiertAlle.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent event) {
				// Failure reselects the export button matching the exportiert field; success
				// stores null for "alle" or whether "exportiert" is chosen.
				if(!teilnehmerlisteAktualisieren()){
					showNoDataError();
					if(exportiert == null)
						rdbtnExportiertAlle.setSelected(true);
					else if(exportiert == true)
						rdbtnExportiert.setSelected(true);
					else if(exportiert == false)
						rdbtnNichtExportiert.setSelected(true);
				}else{
					exportiert = (rdbtnExportiertAlle.isSelected())?null:rdbtnExportiert.isSelected();
				}
			}
		});
		rdbtnExportiertAlle.setSelected(true);
	    buttonGroup_3.add(rdbtnExportiertAlle);

		rdbtnExportiert = new JRadioButton("exportiert");
		rdbtnExportiert.setEnabled(false);
		rdbtnExportiert.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Forces "mit Prüfung" before the refresh, so the map built next holds Pruefung
				// true alongside the export status. setSelected fires no event, so aktPruefung is
				// not updated here.
				rdbtnMitPruefung.setSelected(true);
				if(!teilnehmerlisteAktualisieren()){
					showNoDataError();
					if(exportiert == null)
						rdbtnExportiertAlle.setSelected(true);
					else if(exportiert == true)
						rdbtnExportiert.setSelected(true);
					else if(exportiert == false)
						rdbtnNichtExportiert.setSelected(true);
				}else{
					exportiert = (rdbtnExportiertAlle.isSelected())?null:rdbtnExportiert.isSelected();
				}
			}
		});
	    buttonGroup_3.add(rdbtnExportiert);

		rdbtnNichtExportiert = new JRadioButton("nicht exportiert");
		rdbtnNichtExportiert.setEnabled(false);
		rdbtnNichtExportiert.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Same forcing of "mit Prüfung" as for "exportiert".
				rdbtnMitPruefung.setSelected(true);
				if(!teilnehmerlisteAktualisieren()){
					showNoDataError();
					if(exportiert == null)
						rdbtnExportiertAlle.setSelected(true);
					else if(exportiert == true)
						rdbtnExportiert.setSelected(true);
					else if(exportiert == false)
						rdbtnNichtExportiert.setSelected(true);
				}else{
					exportiert = (rdbtnExportiertAlle.isSelected())?null:rdbtnExportiert.isSelected();
				}
			}
		});
	    buttonGroup_3.add(rdbtnNichtExportiert);

		separator_4 = new JSeparator();

		lblLetztePrfungIm = new JLabel("Letzte Pr\u00FCfung im Jahr:");

		comboBoxLetztePruefung = new JComboBox();
		comboBoxLetztePruefung.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				if(!teilnehmerlisteAktualisieren()){
					showNoDataError();
					// letztePruefung may be null, which matches the empty first model entry, so
					// the restore can also return to "no year".
					comboBoxLetztePruefung.setSelectedItem(letztePruefung);
				}else{
					// The cast accepts null, which is the empty first entry meaning no last-exam
					// filter.
					letztePruefung = (Integer) comboBoxLetztePruefung.getSelectedItem();
				}
			}
		});
		comboBoxLetztePruefung.setBackground(Color.WHITE);
		// Two columns: all filter controls on the left, and the participant label, table, count
		// field and marking buttons on the right.
		GroupLayout gl_pnlFilter					= new GroupLayout(pnlFilter);
		gl_pnlFilter.setHorizontalGroup(
			gl_pnlFilter.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlFilter.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_pnlFilter.createParallelGroup(Alignment.LEADING)
						.addComponent(separator_2, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
						.addComponent(separator_1, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
						.addComponent(separator, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
						.addGroup(gl_pnlFilter.createSequentialGroup()
							.addComponent(lblGeburtsjahrgang, GroupLayout.PREFERRED_SIZE, 173, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(txtJahrgang, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE))
						.addGroup(gl_pnlFilter.createSequentialGroup()
							.addGroup(gl_pnlFilter.createParallelGroup(Alignment.LEADING)
								.addComponent(lblGruppe)
								.addComponent(lblSelektion)
								.addComponent(lblAlter))
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addGroup(gl_pnlFilter.createParallelGroup(Alignment.LEADING)
								.addGroup(gl_pnlFilter.createSequentialGroup()
									.addGap(42)
									.addComponent(lblVon)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(txtAlterVon, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(lblBis, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(txtAlterBis, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
								.addComponent(multiSelectGruppe, GroupLayout.DEFAULT_SIZE, 276, Short.MAX_VALUE)
								.addComponent(comboBoxSelektion, GroupLayout.DEFAULT_SIZE, 276, Short.MAX_VALUE)))
						.addComponent(lblAktiv)
						.addGroup(gl_pnlFilter.createSequentialGroup()
							.addComponent(rdbtnGeschlechtAlle)
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(rdbtnMaennlich)
							.addGap(34)
							.addComponent(rdbtnWeiblich))
						.addComponent(lblGeschlecht)
						.addGroup(gl_pnlFilter.createSequentialGroup()
							.addComponent(lblPrfungImJahr)
							.addGap(98)
							.addComponent(comboBoxPruefJahr, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
							.addGap(0, 81, Short.MAX_VALUE))
						.addGroup(gl_pnlFilter.createSequentialGroup()
							.addComponent(rdbtnPruefungAlle)
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(rdbtnMitPruefung)
							.addGap(18)
							.addComponent(rdbtnOhnePruefung))
						.addGroup(gl_pnlFilter.createSequentialGroup()
							.addComponent(rdbtnAktivAlle)
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(rdbtnAktiv)
							.addGap(59)
							.addComponent(rdbtnInaktiv))
						.addComponent(separator_4, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
						.addGroup(gl_pnlFilter.createSequentialGroup()
							.addComponent(lblLetztePrfungIm)
							.addGap(59)
							.addComponent(comboBoxLetztePruefung, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE))
						.addComponent(separator_3, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
						.addComponent(lblExportstatus)
						.addGroup(gl_pnlFilter.createSequentialGroup()
							.addComponent(rdbtnExportiertAlle)
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(rdbtnExportiert)
							.addGap(27)
							.addComponent(rdbtnNichtExportiert)))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_pnlFilter.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_pnlFilter.createSequentialGroup()
							.addComponent(lblTeilnehmer, GroupLayout.DEFAULT_SIZE, 122, Short.MAX_VALUE)
							.addGap(130))
						.addGroup(gl_pnlFilter.createSequentialGroup()
							.addComponent(btnAlleMarkieren, GroupLayout.DEFAULT_SIZE, 122, Short.MAX_VALUE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(btnKeinenMarkieren, GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE))
						.addComponent(txtTeilnehmerAuswahl, GroupLayout.DEFAULT_SIZE, 252, Short.MAX_VALUE)
						.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 252, Short.MAX_VALUE))
					.addContainerGap())
		);
		// Vertically the filter rows stack in the left column, while the right column lets the
		// table scroll pane grow and keeps the count field and buttons under it.
		gl_pnlFilter.setVerticalGroup(
			gl_pnlFilter.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlFilter.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_pnlFilter.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblGruppe)
						.addComponent(multiSelectGruppe, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblTeilnehmer))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_pnlFilter.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_pnlFilter.createSequentialGroup()
							.addGroup(gl_pnlFilter.createParallelGroup(Alignment.BASELINE)
								.addComponent(lblSelektion)
								.addComponent(comboBoxSelektion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(gl_pnlFilter.createParallelGroup(Alignment.BASELINE)
								.addComponent(lblAlter)
								.addComponent(txtAlterBis, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblVon)
								.addComponent(txtAlterVon, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblBis))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(gl_pnlFilter.createParallelGroup(Alignment.BASELINE)
								.addComponent(txtJahrgang, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblGeburtsjahrgang))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(separator, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(lblGeschlecht)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(gl_pnlFilter.createParallelGroup(Alignment.BASELINE)
								.addComponent(rdbtnGeschlechtAlle)
								.addComponent(rdbtnMaennlich)
								.addComponent(rdbtnWeiblich))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(separator_1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
							.addGap(2)
							.addComponent(lblAktiv)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(gl_pnlFilter.createParallelGroup(Alignment.BASELINE)
								.addComponent(rdbtnAktivAlle)
								.addComponent(rdbtnAktiv)
								.addComponent(rdbtnInaktiv))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(separator_2, GroupLayout.PREFERRED_SIZE, 1, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(gl_pnlFilter.createParallelGroup(Alignment.BASELINE)
								.addComponent(lblPrfungImJahr)
								.addComponent(comboBoxPruefJahr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(gl_pnlFilter.createParallelGroup(Alignment.BASELINE)
								.addComponent(rdbtnPruefungAlle)
								.addComponent(rdbtnMitPruefung)
								.addComponent(rdbtnOhnePruefung))
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(separator_4, GroupLayout.PREFERRED_SIZE, 1, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(gl_pnlFilter.createParallelGroup(Alignment.BASELINE)
								.addComponent(lblLetztePrfungIm)
								.addComponent(comboBoxLetztePruefung, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(separator_3, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(lblExportstatus)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(gl_pnlFilter.createParallelGroup(Alignment.BASELINE)
								.addComponent(rdbtnExportiertAlle)
								.addComponent(rdbtnExportiert)
								.addComponent(rdbtnNichtExportiert)))
						.addGroup(gl_pnlFilter.createSequentialGroup()
							.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 390, Short.MAX_VALUE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(txtTeilnehmerAuswahl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(gl_pnlFilter.createParallelGroup(Alignment.BASELINE)
								.addComponent(btnKeinenMarkieren, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
								.addComponent(btnAlleMarkieren, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE))))
					.addGap(6))
		);
		tblTeilnehmer				= new JTable();
		// Keeps the count text in sync with manual selection changes.
		tblTeilnehmer.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent event) {
				// Only final (non-adjusting) events update the count here; teilnehmerlisteAktualisieren
				// writes the same text after every successful refresh.
				if(!event.getValueIsAdjusting()){
					txtTeilnehmerAuswahl.setText(tblTeilnehmer.getSelectedRowCount()+" von "+tblTeilnehmer.getRowCount()+" Teilnehmern ausgew\u00E4hlt");
				}
			}
		});
		// Column reordering is off because btnAktion reads IDs with getValueAt(row, 0), which uses
		// the view column index. A moved column would hand other values to the action.
		tblTeilnehmer.getTableHeader().setReorderingAllowed(false);
		// The table fills the scroll pane even with few rows, so the empty area below rows is
		// table surface, not the scroll pane background.
		tblTeilnehmer.setFillsViewportHeight(true);
		scrollPane.setViewportView(tblTeilnehmer);
		pnlFilter.setLayout(gl_pnlFilter);

		/*******************************************************************************
		 * 
		 * 
		 * Seite 3: Aktion ausfuehren
		 * 
		 * 
		 *******************************************************************************/
		panelAktion 			= new JPanel();
		// panelAktion uses a null layout, so btnAktion and each action panel are placed with
		// setBounds.
		panelAktion.setBorder(new TitledBorder(null, "3. Aktion ausf\u00FChren", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		btnAktion = new JButton("Bitte w\u00E4hlen Sie eine Aktion");
		btnAktion.setMargin(new Insets(2,2,2,2));
		btnAktion.setBounds(12, 138, 363, 56);
		btnAktion.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Counts selected rows in view order; the action receives one ID per row.
				int size = tblTeilnehmer.getSelectedRowCount();
				// The missing-selection error applies only while the table is enabled. If the
				// action does not use the Teilnehmer criterion, it runs with null instead of an ID
				// array.
				if(tblTeilnehmer.isEnabled() && size == 0){
					Fehlerverarbeitung.showErrorMessage(GlobaleBearbeitungView.this, "Bitte wählen Sie mindestens einen Teilnehmer aus, der bearbeitet werden soll.", "Keine Teilnehmer ausgewählt");
				}else{
					Object[]	selectedIDs = null;
					if(size > 0){
						selectedIDs = new Object[size];
						int count = 0;
						for(int row : tblTeilnehmer.getSelectedRows()){
							// Collects column 0 of each selected row in view order. For example,
							// with rows 2 and 5 selected, selectedIDs holds their two column-0
							// values.
							selectedIDs[count++] = tblTeilnehmer.getValueAt(row, 0);
						}
					}
					// A final copy is needed because the anonymous Runnable below can only capture
					// final locals.
					final Object[]	finalData = selectedIDs;
					// Modal progress dialog with range 0 to 100. It is created before the worker
					// starts, so the action can report to it.
					final ProgressDialog pd = new ProgressDialog(GlobaleBearbeitungView.this, "", true, 0, 100);
					// The action runs off the event thread. Afterwards filterSetzen(true) clears
					// the filter and reloads the table, then the dialog closes.
					new Thread(new Runnable() { public void run() {
						if(aktPanel != null)
							aktPanel.aktionAusfuehren(finalData,pd);
						filterSetzen(true);
						pd.close();
					}}).start();
					// The worker is already started, so the action runs while the modal dialog
					// shows; pd.close ends the wait.
					pd.setVisible(true);
				}
			}
		});
		panelAktion.setLayout(null);
		panelAktion.add(btnAktion);
		JButton button = new JButton("<html><div align=center>Filter<p>zur\u00FCcksetzen</div></html>");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Clears the filter controls, reloads the table and re-applies the enable state
				// for the selected action.
				filterSetzen(true);
			}
		});
		btnSchlieen = new JButton("Schließen");
		btnSchlieen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Disposes this window and creates a new SVPController.
				GlobaleBearbeitungView.this.dispose();
				new SVPController();
			}
		});
		/*******************************************************************************
		 * 
		 * 
		 * Seite 1: Aktionsauswahl
		 * 
		 * 
		 *******************************************************************************/
		lstAktionen					= new JList();
		lstAktionen.addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent event) {
				// Only final events, with valueIsAdjusting false, switch the action; the switch
				// runs on the event thread.
				if(!event.getValueIsAdjusting()){
					// The switch of panel, text and filter state is queued on the event thread.
					SwingUtilities.invokeLater(new Runnable() { public void run() {
						Aktionen aktion = (Aktionen) lstAktionen.getSelectedValue();
						if(aktion != null){
							// The old action panel is removed first, so only one AktionsPanel is
							// ever in panelAktion.
							if(aktPanel != null)
								panelAktion.remove(aktPanel);
							aktPanel = aktion.getPanel(GlobaleBearbeitungView.this);
							// Fixed bounds above btnAktion, which sits at y 138, because
							// panelAktion has no layout manager.
							aktPanel.setBounds(12, 24, 363, 90);
							panelAktion.add(aktPanel);
							panelAktion.repaint();
							txtBeschreibung.setText(aktion.getBeschreibung());
							// Puts the new action's caption on btnAktion. If getCaption returns
							// null, the button keeps its previous text.
							refreshAktionsButton();
						}
						// Runs even when nothing is selected. Then every filter control is
						// disabled, but current filter values are kept.
						filterSetzen(false);
					}});
				}
			}
		});
		txtBeschreibung				= new JTextArea();
		txtBeschreibung.setEditable(false);
		txtBeschreibung.setWrapStyleWord(true);
		txtBeschreibung.setLineWrap(true);
		// Background color from Data, making the read-only description look like the panel rather
		// than an input field.
		txtBeschreibung.setBackground(Data.COL_BACKGROUND);

		GroupLayout gl_pnlWahl					= new GroupLayout(pnlWahl);
		gl_pnlWahl.setHorizontalGroup(
			gl_pnlWahl.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_pnlWahl.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_pnlWahl.createParallelGroup(Alignment.TRAILING)
						.addComponent(txtBeschreibung, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 174, Short.MAX_VALUE)
						.addComponent(lstAktionen, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 174, Short.MAX_VALUE))
					.addContainerGap())
		);
		gl_pnlWahl.setVerticalGroup(
			gl_pnlWahl.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlWahl.createSequentialGroup()
					.addContainerGap()
					.addComponent(lstAktionen, GroupLayout.DEFAULT_SIZE, 255, Short.MAX_VALUE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(txtBeschreibung, GroupLayout.PREFERRED_SIZE, 244, GroupLayout.PREFERRED_SIZE)
					.addContainerGap())
		);
		pnlWahl.setLayout(gl_pnlWahl);
		
		// The action list spans the full height on the left. On the right, the filter panel is
		// above, with the action panel and the reset and close buttons below it.
		GroupLayout gl_contentPane				= new GroupLayout(contentPane);
		gl_contentPane.setHorizontalGroup(
			gl_contentPane.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_contentPane.createSequentialGroup()
					.addContainerGap()
					.addComponent(pnlWahl, GroupLayout.PREFERRED_SIZE, 320, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_contentPane.createParallelGroup(Alignment.TRAILING)
						.addGroup(gl_contentPane.createSequentialGroup()
							.addComponent(panelAktion, GroupLayout.PREFERRED_SIZE, 387, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.RELATED, 138, Short.MAX_VALUE)
							.addGroup(gl_contentPane.createParallelGroup(Alignment.LEADING)
								.addComponent(button, GroupLayout.PREFERRED_SIZE, 117, GroupLayout.PREFERRED_SIZE)
								.addComponent(btnSchlieen, GroupLayout.PREFERRED_SIZE, 117, GroupLayout.PREFERRED_SIZE)))
						.addComponent(pnlFilter, GroupLayout.DEFAULT_SIZE, 642, Short.MAX_VALUE))
					.addContainerGap())
		);
		gl_contentPane.setVerticalGroup(
			gl_contentPane.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_contentPane.createSequentialGroup()
					.addComponent(pnlFilter, GroupLayout.DEFAULT_SIZE, 505, Short.MAX_VALUE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_contentPane.createParallelGroup(Alignment.TRAILING)
						.addGroup(gl_contentPane.createSequentialGroup()
							.addComponent(button)
							.addGap(13)
							.addComponent(btnSchlieen))
						.addComponent(panelAktion, GroupLayout.PREFERRED_SIZE, 209, GroupLayout.PREFERRED_SIZE)))
				.addComponent(pnlWahl, GroupLayout.DEFAULT_SIZE, 720, Short.MAX_VALUE)
		);
		contentPane.setLayout(gl_contentPane);
		
		// The window is shown before init, and init loads its data on a background thread.
		setVisible(true);
		init();
	}
	/**
	 * Initializes the Model of this GUI
	 */
	public void init(){
		new Thread(new Runnable() { public void run() {
			// The action list gets one entry per Aktionen value, in enum order.
			DefaultListModel listModel  = new DefaultListModel();
			for(Aktionen aktion : Aktionen.values())
				listModel.addElement(aktion);
			lstAktionen.setModel(listModel);
			lstAktionen.repaint();
			// Offers the groups from GruppenManager as the choices of the group filter.
			multiSelectGruppe.setSelectableValues(GruppenManager.listGruppen());
			DefaultComboBoxModel	comboModel			= new DefaultComboBoxModel();
			comboBoxSelektion.setModel(comboModel);
			// The first entry is null, meaning no Selektion filter. filterErstellen skips a null
			// or empty selection.
			comboModel.addElement(null);
			// The session is opened only to read the distinct TSelektion values, sorted ascending,
			// and is closed right after.
			Session session		= HibernateUtil.getSessionFactory().openSession();
			session.beginTransaction();
			for(Object obj : session.createQuery("SELECT DISTINCT TSelektion FROM Teilnehmer ORDER BY TSelektion ASC").list()){
				// Only String results are added; a null TSelektion fails instanceof, so the single
				// null entry above stays the only empty choice.
				if(obj instanceof String)
					comboModel.addElement((String)obj);
			}
			session.close();
			comboModel			= new DefaultComboBoxModel();
			comboBoxPruefJahr.setModel(comboModel);
			// Years from Data.AKT_JAHR down to 1998, newest first. If AKT_JAHR were 2020, that is
			// 23 entries.
			for(int i = Data.AKT_JAHR; i >= 1998; i--)
				comboModel.addElement(i);
			// Selection changes made through the model reach comboBoxPruefJahr's action listener.
			// The table still has its default model, so teilnehmerlisteAktualisieren returns true
			// and aktPruefungJahr follows the selection.
			comboModel.setSelectedItem(Data.AKT_JAHR);
			comboModel			= new DefaultComboBoxModel();
			comboBoxLetztePruefung.setModel(comboModel);
			// The leading null entry means no last-exam filter, and null is selected so none is
			// active at start.
			comboModel.addElement(null);
			for(int i = Data.AKT_JAHR; i >= 1998; i--)
				comboModel.addElement(i);
			comboModel.setSelectedItem(null);
			// Installs the participant model with an empty criteria map. Only from here on do
			// refreshes actually filter and can fail.
			tblTeilnehmer.setModel(new TableModelTeilnehmer(new HashMap<FilterKriterien, Object>()));
			// Splits the column widths 65 to 35 between the table's two columns.
			GUIFunktionen.resizeColumns(tblTeilnehmer, new double[]{0.65,0.35});
			tblTeilnehmer.repaint();
			// Builds the map from the widgets' start values so filterCache, and with it getFilter,
			// is no longer null.
			filterErstellen();
		}}).start();
	}
	/**
	 * Sets the Caption of the "start"-JButton
	 */
	public void refreshAktionsButton(){
		// Without a panel or caption, the button keeps its current text.
		if(this.aktPanel != null && aktPanel.getCaption() != null){
			// The caption goes through StringFunktionen.umbrechen with 50, and each newline
			// becomes a paragraph break in HTML, so the button shows several centred lines.
			btnAktion.setText("<html><div align=center>"+ StringFunktionen.umbrechen(aktPanel.getCaption(), 50).replace("\n", "<p>")+"</div></html>");
			btnAktion.repaint();
		}
	}
	/**
	 * Enables only the filter components used by the selected action, optionally resetting them first
	 * 
	 * @param wipe Indicates, whether the filter components should be reset
	 */
	private void filterSetzen(boolean wipe){
		// Reset: widgets first, then one refresh. The akt* fields are cleared only if that refresh
		// finds rows. The export buttons and both year combos keep their values.
		if(wipe) {
			multiSelectGruppe.setSelection(null,0);
			// setSelectedItem on the combo box fires its action listener, which already refreshes
			// with the partly reset widgets.
			comboBoxSelektion.setSelectedItem(null);
			txtAlterVon.setText("");
			txtAlterBis.setText("");
			txtJahrgang.setText("");
			rdbtnGeschlechtAlle.setSelected(true);
			rdbtnAktivAlle.setSelected(true);
			rdbtnPruefungAlle.setSelected(true);
			// Dropping the old selection lets the action after a reset start with nothing marked.
			tblTeilnehmer.clearSelection();
			if(teilnehmerlisteAktualisieren()){
				aktGruppen = null;
				filterTyp = 0;
				// null here and the initial "" both mean no Selektion filter. Objects.equals in
				// the focus listener treats a null item and a null aktSelektion as equal.
				aktSelektion = null;
				aktAlterVon = "";
				aktAlterBis = "";
				aktJahrgang = "";
				aktGeschlecht = 'a';
				aktAktiv = null;
				aktPruefung = null;
			}
		}
		// Every criterion control is disabled first, so only those listed by the selected action
		// end up enabled. The export-status controls are not touched here; they follow the exam
		// buttons.
		GUIFunktionen.setEnabledRecursive(lblGruppe,false);
		GUIFunktionen.setEnabledRecursive(multiSelectGruppe,false);
		GUIFunktionen.setEnabledRecursive(lblSelektion,false);
		GUIFunktionen.setEnabledRecursive(comboBoxSelektion,false);
		GUIFunktionen.setEnabledRecursive(lblAlter,false);
		GUIFunktionen.setEnabledRecursive(lblVon,false);
		GUIFunktionen.setEnabledRecursive(txtAlterVon,false);
		GUIFunktionen.setEnabledRecursive(lblBis,false);
		GUIFunktionen.setEnabledRecursive(txtAlterBis,false);
		GUIFunktionen.setEnabledRecursive(lblGeburtsjahrgang,false);
		GUIFunktionen.setEnabledRecursive(txtJahrgang,false);
		GUIFunktionen.setEnabledRecursive(lblGeschlecht,false);
		GUIFunktionen.setEnabledRecursive(rdbtnGeschlechtAlle,false);
		GUIFunktionen.setEnabledRecursive(rdbtnMaennlich,false);
		GUIFunktionen.setEnabledRecursive(rdbtnWeiblich,false);
		GUIFunktionen.setEnabledRecursive(lblAktiv,false);
		GUIFunktionen.setEnabledRecursive(rdbtnAktivAlle,false);
		GUIFunktionen.setEnabledRecursive(rdbtnAktiv,false);
		GUIFunktionen.setEnabledRecursive(rdbtnInaktiv,false);
		GUIFunktionen.setEnabledRecursive(lblPrfungImJahr,false);
		GUIFunktionen.setEnabledRecursive(comboBoxPruefJahr,false);
		GUIFunktionen.setEnabledRecursive(rdbtnPruefungAlle,false);
		GUIFunktionen.setEnabledRecursive(rdbtnMitPruefung,false);
		GUIFunktionen.setEnabledRecursive(rdbtnOhnePruefung,false);
		GUIFunktionen.setEnabledRecursive(lblTeilnehmer,false);
		GUIFunktionen.setEnabledRecursive(tblTeilnehmer,false);
		GUIFunktionen.setEnabledRecursive(txtTeilnehmerAuswahl,false);
		GUIFunktionen.setEnabledRecursive(btnAlleMarkieren,false);
		GUIFunktionen.setEnabledRecursive(btnKeinenMarkieren,false);
		GUIFunktionen.setEnabledRecursive(lblLetztePrfungIm, false);
		GUIFunktionen.setEnabledRecursive(comboBoxLetztePruefung, false);

		// With no action selected, the loop is skipped and all controls above stay disabled.
		Aktionen aktion = (Aktionen) lstAktionen.getSelectedValue();
		if(aktion != null){
			// Each FilterKriterien value of the action enables its own label and input controls.
			// Values without a matching branch change nothing.
			for(FilterKriterien fk : aktion.getFilterKriterien()){
				if(fk.equals(FilterKriterien.Gruppierung)){
					GUIFunktionen.setEnabledRecursive(lblGruppe,true);
					GUIFunktionen.setEnabledRecursive(multiSelectGruppe,true);
				}
				if(fk.equals(FilterKriterien.Selektion)){
					GUIFunktionen.setEnabledRecursive(lblSelektion,true);
					GUIFunktionen.setEnabledRecursive(comboBoxSelektion,true);
				}
				if(fk.equals(FilterKriterien.Alter)){
					GUIFunktionen.setEnabledRecursive(lblAlter,true);
					GUIFunktionen.setEnabledRecursive(lblVon,true);
					GUIFunktionen.setEnabledRecursive(txtAlterVon,true);
					GUIFunktionen.setEnabledRecursive(lblBis,true);
					GUIFunktionen.setEnabledRecursive(txtAlterBis,true);
				}
				if(fk.equals(FilterKriterien.Jahrgang)){
					GUIFunktionen.setEnabledRecursive(lblGeburtsjahrgang,true);
					GUIFunktionen.setEnabledRecursive(txtJahrgang,true);
				}
				if(fk.equals(FilterKriterien.Geschlecht)){
					GUIFunktionen.setEnabledRecursive(lblGeschlecht,true);
					GUIFunktionen.setEnabledRecursive(rdbtnGeschlechtAlle,true);
					GUIFunktionen.setEnabledRecursive(rdbtnMaennlich,true);
					GUIFunktionen.setEnabledRecursive(rdbtnWeiblich,true);
				}
				if(fk.equals(FilterKriterien.Aktiv)){
					GUIFunktionen.setEnabledRecursive(lblAktiv,true);
					GUIFunktionen.setEnabledRecursive(rdbtnAktivAlle,true);
					GUIFunktionen.setEnabledRecursive(rdbtnAktiv,true);
					GUIFunktionen.setEnabledRecursive(rdbtnInaktiv,true);
				}
				if(fk.equals(FilterKriterien.Pruefung)){
					GUIFunktionen.setEnabledRecursive(lblPrfungImJahr,true);
					GUIFunktionen.setEnabledRecursive(comboBoxPruefJahr,true);
					GUIFunktionen.setEnabledRecursive(rdbtnPruefungAlle,true);
					GUIFunktionen.setEnabledRecursive(rdbtnMitPruefung,true);
					GUIFunktionen.setEnabledRecursive(rdbtnOhnePruefung,true);
				}
				if(fk.equals(FilterKriterien.Teilnehmer)){
					GUIFunktionen.setEnabledRecursive(lblTeilnehmer,true);
					GUIFunktionen.setEnabledRecursive(tblTeilnehmer,true);
					GUIFunktionen.setEnabledRecursive(txtTeilnehmerAuswahl,true);
					GUIFunktionen.setEnabledRecursive(btnAlleMarkieren,true);
					GUIFunktionen.setEnabledRecursive(btnKeinenMarkieren,true);
				}
				if(fk.equals(FilterKriterien.LetztePruefung)){
					GUIFunktionen.setEnabledRecursive(lblLetztePrfungIm,true);
					GUIFunktionen.setEnabledRecursive(comboBoxLetztePruefung,true);
				}
			}
		}
		// filterSetzen is also called from btnAktion's worker thread, so the repaint is queued on
		// the event thread.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				pnlFilter.repaint();
			}
		});
	}
	/**
	 * Creates the filter from various JComponents and returns them for use in TableModelTeilnehmer
	 * @return filter
	 */
	public HashMap<FilterKriterien,Object> filterErstellen(){
		// A key is added only when its control restricts the result, so a missing key means no
		// restriction. The two year keys at the end are always set, possibly to null.
		HashMap<FilterKriterien,Object> erg = new HashMap<FilterKriterien, Object>();
		// Stores the whole Selection so the filter type travels with the chosen groups.
		if(!multiSelectGruppe.getSelection().getSelectedValues().isEmpty())
			erg.put(FilterKriterien.Gruppierung, multiSelectGruppe.getSelection());
		if(comboBoxSelektion.getSelectedItem() != null && !comboBoxSelektion.getSelectedItem().toString().isEmpty())
			erg.put(FilterKriterien.Selektion, comboBoxSelektion.getSelectedItem());
		if(!txtAlterVon.getText().isEmpty() || !txtAlterBis.getText().isEmpty()){
			// -1 marks an open bound. For example, "von" 10 with "bis" empty gives {10, -1}, and
			// both empty adds no Alter key at all.
			int[] tmp = {-1,-1};
			// parseInt depends on the focus listeners, which revert any text rejected by
			// Data.isPositiveNumeric before this runs.
			if(!txtAlterVon.getText().isEmpty())
				tmp[0] = Integer.parseInt(txtAlterVon.getText());
			if(!txtAlterBis.getText().isEmpty())
				tmp[1] = Integer.parseInt(txtAlterBis.getText());
			erg.put(FilterKriterien.Alter, tmp);
		}
		if(!txtJahrgang.getText().isEmpty())
			erg.put(FilterKriterien.Jahrgang, Integer.parseInt(txtJahrgang.getText()));
		// If "alle" is not selected, the code assumes "weiblich" whenever "männlich" is not
		// selected.
		if(!rdbtnGeschlechtAlle.isSelected()){
			if(rdbtnMaennlich.isSelected())
				erg.put(FilterKriterien.Geschlecht, 'm');
			else
				erg.put(FilterKriterien.Geschlecht, 'w');
		}
		// true keeps active participants only, false keeps inactive only.
		if(!rdbtnAktivAlle.isSelected())
			erg.put(FilterKriterien.Aktiv, rdbtnAktiv.isSelected());
		
		if(!rdbtnPruefungAlle.isSelected())
			erg.put(FilterKriterien.Pruefung, rdbtnMitPruefung.isSelected());
		// Added whenever the export "alle" button is not selected, whether or not the export
		// buttons are currently enabled.
		if(!rdbtnExportiertAlle.isSelected())
			erg.put(FilterKriterien.Exportstatus, rdbtnExportiert.isSelected());
		// The exam year is always present, even when the Pruefung radio buttons are on "alle".
		erg.put(FilterKriterien.PruefungJahr, comboBoxPruefJahr.getSelectedItem());
		// May be null, which is the empty first entry of comboBoxLetztePruefung.
		erg.put(FilterKriterien.LetztePruefung, comboBoxLetztePruefung.getSelectedItem());
		// Every build, successful or not, replaces the cached map returned by getFilter.
		filterCache = erg;
		return erg;
	}
	/**
	 * interner Helfer, um die Teilnehmerliste neu zu aktualisieren
	 * 
	 * @return erfolgreich?
	 */
	private boolean teilnehmerlisteAktualisieren(){
		// Until init installs a TableModelTeilnehmer, nothing is filtered and the method reports
		// success, so listeners commit their values.
		if(tblTeilnehmer.getModel() instanceof TableModelTeilnehmer){
			TableModelTeilnehmer model			= (TableModelTeilnehmer) tblTeilnehmer.getModel();
			// The current filter and participant set are saved so an empty result can be undone
			// without reloading.
			HashMap<FilterKriterien,Object>	backup		= model.getFilter();
			TreeSet<Teilnehmer> teilnehmerMenge	= model.getTeilnehmer();
			// Applies the map built from the current widgets and reloads the rows through the
			// model.
			model.setFilter(filterErstellen());
			model.refresh();
			// Success means at least one row. An empty table would leave nothing to select, so it
			// counts as failure.
			if(model.getRowCount() > 0){
				tblTeilnehmer.repaint();
				// The count line is rewritten here because a refresh changes the row total without
				// necessarily firing a selection event.
				txtTeilnehmerAuswahl.setText(tblTeilnehmer.getSelectedRowCount()+" von "+tblTeilnehmer.getRowCount()+" Teilnehmern ausgew\u00E4hlt");
				return true;
			}else{
				// Puts back the old filter and participant set without another refresh, so the
				// previous rows stay. The caller then shows the error and resets its widget.
				model.setFilter(backup);
				model.setTeilnehmer(teilnehmerMenge);
				return false;
			}
		}
		// Reached only while the table has another model, as before init finishes.
		return true;
	}
	/**
	 * interner Helfer, um eine Fehlermeldung anzuzeigen, falls die Liste der Teilnehmer keine Einträge mehr enthält
	 */
	private void showNoDataError(){
		// Shared message for every listener whose change would empty the participant table.
		Fehlerverarbeitung.showErrorMessage(this,
			"Der Filter liefert keine Ergebnisse mehr. Die letzte getroffene Filtereinstellung wird zurückgesetzt.", 
				"Filter liefert keine Ergebnisse"
		);
	}
	/**
	 * Gets the filter, which was used last
	 * 
	 * @return filter-settings
	 */
	public HashMap<FilterKriterien,Object> getFilter(){
		// Returns the cached map object itself, so changes made by a caller also change the cache
		// until the next filterErstellen.
		return filterCache;
	}
}
