/*
 * Shows a modal side-by-side comparison of a participant already in the database and one being
 * imported, and records which data the user wants to keep. Each of eleven fields has an Alt and a
 * Neu radio button paired in its own ButtonGroup, while a separate group holds the three main
 * choices. Clicking a field button calls adaptRadioButtons to keep the main choice in step, and
 * clicking a main choice resets the field buttons. OK turns the state of the main group into an
 * Options value, checking a new key against existierendeSchluessel for the keep-both choice, and
 * then disposes. Once setVisible returns, callers read getSelectedOption and the getters, which
 * read the selected side of each pair or the key fields.
 */
package SVP.Helper;

import SVP.Datenquelle.BehinderungsKlasse;
import SVP.Datenquelle.Teilnehmer;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.GlobaleBearbeitung.GlobaleBearbeitungView;
import SVP.Tools.Data;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.JXDatePicker;

/**
 * Dieser Dialog erscheint, wenn ein zu importierender Teilnehmer bereits in der Datenbank existiert und fragt,
 * welche der Daten verwendet werden sollen. Der Dialog ist modal; nach dem Schließen kann die Auswahl des
 * Benutzers über ``getSelectedOption()`` abgefragt werden.
 *
 */
public class DialogTeilnehmerDuplikat extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Holds every visible component. It receives its GroupLayout only at the end of the
	 * constructor, after the layout groups and the scroll-pane contents have been built.
	 */
	private final JPanel contentPanel = new JPanel();
	/**
	 * Used as the parent of the error messages that the OK handler shows for missing or already
	 * existing key data.
	 */
	private GlobaleBearbeitungView view;
	/**
	 * After construction this is read only by getBehinderungsKlasse and getGradDerBehinderung,
	 * because the disability class and degree are shown only as a combined string and cannot be
	 * read back from a text field.
	 */
	private Teilnehmer teilnehmerNeu;
	/**
	 * Read after construction only by the two disability getters, for the same reason as
	 * teilnehmerNeu.
	 */
	private Teilnehmer teilnehmerAlt;
	/**
	 * A null set disables the keep-both choice at the end of the constructor. The OK handler reads
	 * the constructor parameter of the same name, which refers to the same set.
	 */
	private Set<String> existierendeSchluessel;
	/**
	 * Stays null until the OK or Abbrechen handler assigns it right before dispose. Because the
	 * close control of the window does nothing, these two handlers are the only paths in this
	 * class that set it.
	 */
	private Options selectedOption;
	/**
	 * Groups the three main choices (existing, importing, keep both), so at most one of them is
	 * selected. The group may also be empty, which the OK handler reports as USE_CUSTOM.
	 */
	private final ButtonGroup buttonGroup = new ButtonGroup();
	/**
	 * Read-only copies of the existing participant's data. They are filled at the end of the
	 * constructor, and the field getters return their text when the Alt side of a pair is
	 * selected.
	 */
	private JTextField txtAltPostleitzahl;
	private JTextField txtAltStrasse;
	private JTextField txtAltOrt;
	private JTextField txtAltGeschlecht;
	private JTextField txtAltTelefon;
	private JTextField txtAltMitgliedsNr;
	private JTextField txtAltEMail;
	private JTextField txtAltSelektion;
	private JTextField txtAltBehindert;
	/**
	 * Read-only copies of the importing participant's data, returned by the field getters when the
	 * Neu side of a pair is selected.
	 */
	private JTextField txtNeuSelektion;
	private JTextField txtNeuEMail;
	private JTextField txtNeuMitgliedsNr;
	private JTextField txtNeuTelefon;
	private JTextField txtNeuGeschlecht;
	private JTextField txtNeuOrt;
	private JTextField txtNeuStrasse;
	private JTextField txtNeuPostleitzahl;
	private JTextField txtNeuBehindert;
	/**
	 * Groups 1 to 11 each pair the Alt and Neu button of one field: 1 Postleitzahl, 2 Straße, 3
	 * Ort, 4 Geschlecht, 5 Telefon, 6 Mitglieds-Nr., 7 E-Mail, 8 Selektion, 9 Aktiv, 10 Behindert,
	 * 11 Notizen. A pair therefore never has both of its buttons selected.
	 */
	private final ButtonGroup buttonGroup_1 = new ButtonGroup();
	private final ButtonGroup buttonGroup_2 = new ButtonGroup();
	private final ButtonGroup buttonGroup_3 = new ButtonGroup();
	private final ButtonGroup buttonGroup_4 = new ButtonGroup();
	private final ButtonGroup buttonGroup_5 = new ButtonGroup();
	private final ButtonGroup buttonGroup_6 = new ButtonGroup();
	private final ButtonGroup buttonGroup_7 = new ButtonGroup();
	private final ButtonGroup buttonGroup_8 = new ButtonGroup();
	private final ButtonGroup buttonGroup_9 = new ButtonGroup();
	private final ButtonGroup buttonGroup_10 = new ButtonGroup();
	private final ButtonGroup buttonGroup_11 = new ButtonGroup();
	private JRadioButton rdbtnAltPostleitzahl;
	private JRadioButton rdbtnExistierendeDaten;
	private JRadioButton rdbtnNeueDaten;
	private JRadioButton rdbtnAltStrasse;
	private JRadioButton rdbtnAltOrt;
	private JRadioButton rdbtnAltGeschlecht;
	private JRadioButton rdbtnAltTelefon;
	private JRadioButton rdbtnAltMitgliedsnr;
	private JRadioButton rdbtnAltEmail;
	private JRadioButton rdbtnAltSelektion;
	private JRadioButton rdbtnAltAktiv;
	private JRadioButton rdbtnAltBehindert;
	private JRadioButton rdbtnNeuPostleitzahl;
	private JRadioButton rdbtnNeuStrasse;
	private JRadioButton rdbtnNeuOrt;
	private JRadioButton rdbtnNeuGeschlecht;
	private JRadioButton rdbtnNeuTelefon;
	private JRadioButton rdbtnNeuMitgliedsnr;
	private JRadioButton rdbtnNeuEmail;
	private JRadioButton rdbtnNeuSelektion;
	private JRadioButton rdbtnNeuAktiv;
	private JRadioButton rdbtnNeuBehindert;
	private JRadioButton rdbtnNeuNotizen;
	private JRadioButton rdbtnAltNotizen;
	private JRadioButton rdbtnBeide;
	/**
	 * These key fields are enabled only while keep-both is chosen. They are prefilled with the
	 * importing participant's name, first name and birth date.
	 */
	private JTextField txtName;
	private JTextField txtVorname;
	private JXDatePicker datePickerGebDat;
	private JTextArea txtAltNotizen;
	private JTextArea txtNeuNotizen;
	/**
	 * Both checkboxes are disabled and only display the activity flag of each participant. isAktiv
	 * returns the state of the checkbox on the selected side.
	 */
	private JCheckBox checkBoxNeuAktiv;
	private JCheckBox checkBoxAltAktiv;
	/**
	 * Kept as a field so the constructor can replace its text with the existing participant's name
	 * and birth date once the components exist.
	 */
	private JLabel lblTeilnehmer;
	
	/**
	 * Diese vom Dialog zurückgegebenen Optionen können die Werte ``CANCEL``, ``USE_EXISTING``, ``USE_IMPORTING``,
	 * ``USE_BOTH`` und ``USE_CUSTOM`` annehmen.
	 * */
	public enum Options {
		/**
		 * CANCEL comes only from Abbrechen. The OK handler derives the other four values from the
		 * main group, and gives USE_CUSTOM when none of the three main buttons is selected.
		 */
		CANCEL, USE_EXISTING, USE_IMPORTING, USE_BOTH, USE_CUSTOM
	}

	/**
	 * Erstellt den Dialog.
	 * @param view Die Ansicht, auf die sich Fehlermeldungen des Dialogs beziehen.
	 * @param neu Der zu importierende Teilnehmer.
	 * @param alt Der in der Datenbank bereits existierende Teilnehmer.
	 * @param existierendeSchluessel Alle existierenden Schlüssel in der Datenbank. Dies ist wichtig, damit die beiden
	 * Teilnehmer nicht denselben Schlüssel besitzen. Wird hier ``null`` übergeben, ist die Option ``rdbtnBeide``
	 * samt der Eingabefelder für neue Schlüsseldaten deaktiviert.
	 */
	public DialogTeilnehmerDuplikat(GlobaleBearbeitungView view, Teilnehmer neu, Teilnehmer alt, Set<String> existierendeSchluessel) {
		// Because the dialog is modal, setVisible(true) blocks the caller until dispose runs, so
		// the caller can read the result right after that call.
		setModal(true);
		// The close control of the window does nothing. The dialog therefore ends through OK or
		// Abbrechen, both of which set selectedOption before disposing.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		this.view = view;
		this.teilnehmerNeu = neu;
		this.teilnehmerAlt = alt;
		this.existierendeSchluessel = existierendeSchluessel;
		setTitle("Teilnehmer bereits vorhanden");
		// Sets a fixed initial position and size. Inside that size, the GroupLayout built below
		// places the components.
		setBounds(100, 100, 719, 707);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		
		// A read-only, word-wrapped text area in the application's background colour, so the long
		// instruction text wraps like a multi-line label.
		JTextArea txtrDerAngegebeneTeilnehmer = new JTextArea();
		txtrDerAngegebeneTeilnehmer.setEditable(false);
		txtrDerAngegebeneTeilnehmer.setBackground(Data.COL_BACKGROUND);
		txtrDerAngegebeneTeilnehmer.setLineWrap(true);
		txtrDerAngegebeneTeilnehmer.setWrapStyleWord(true);
		txtrDerAngegebeneTeilnehmer.setText("Der angegebene Teilnehmer existiert bereits. Bitte w\u00E4hlen Sie unten, welche Daten Sie \u00FCbernehmen m\u00F6chten und best\u00E4tigen Sie anschlie\u00DFend mit \"OK\". Wollen Sie den Vorgang abbrechen, so w\u00E4hlen Sie bitte die Schaltfl\u00E4che \"Abbrechen\".");
		
		JButton btnAbbrechen = new JButton("Abbrechen");
		btnAbbrechen.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Recording CANCEL lets the caller tell an explicit cancel apart from the null
				// that getSelectedOption returns before any button has closed the dialog.
				selectedOption = Options.CANCEL;
				dispose();
			}
		});
		
		JButton btnOk = new JButton("OK");
		btnOk.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// The main group allows at most one selected button, so the chain tests them in
				// turn. It falls through to USE_CUSTOM when adaptRadioButtons has cleared the
				// group because the field choices are mixed.
				if (rdbtnExistierendeDaten.isSelected()) {
					selectedOption = Options.USE_EXISTING;
				} else if (rdbtnNeueDaten.isSelected()) {
					selectedOption = Options.USE_IMPORTING;
				} else if (rdbtnBeide.isSelected()) {
					// Prüfe, ob Schlüssel gesetzt ist, damit Teilnehmer keine Duplikate sind
					if (txtName.getText().isEmpty() || txtVorname.getText().isEmpty() || datePickerGebDat.getDate() == null) {
						// Only empty text fails this check; a name made of spaces passes. The date
						// is null when the picker holds no date.
						Fehlerverarbeitung.showErrorMessage(view, "Bitte geben Sie einen Namen, Vorname und ein Geburtsdatum an.", "Fehlende Daten");
						// Returning without dispose keeps the dialog open and leaves
						// selectedOption unchanged, so the user can correct the key and press OK
						// again.
						return;
					} else {
						// The key is the name, a newline, the first name, a newline and the short
						// date, so the inputs "A" and "B" give "A\nB\n" followed by the formatted
						// date. The strings in existierendeSchluessel must use this same form for
						// contains to find a duplicate.
						String schluessel = txtName.getText() + "\n" + txtVorname.getText() + "\n"
								+ Formatter.formatShortDate(datePickerGebDat.getDate());
						// A null set disables rdbtnBeide at the end of the constructor, so
						// clicking cannot reach this branch when there are no keys to check
						// against.
						if (existierendeSchluessel.contains(schluessel)) {
							// Die Schlüsseldaten existieren bereits.
							Fehlerverarbeitung.showErrorMessage(view, "Die angegebene Kombination aus Name, Vorname und " +
										"Geburtsdatum existiert bereits. Bitte geben Sie andere Schlüsseldaten an.", "Daten bereits vorhanden");
							// Keeps the dialog open, as for missing data, so the user can enter a
							// key that is not taken yet.
							return;
						}
						// For USE_BOTH the caller reads the new key through getName, getVorname
						// and getGebDat.
						selectedOption = Options.USE_BOTH;
					}
				} else {
					// For USE_CUSTOM the caller reads getCustomOptions or the per-field getters to
					// build the merged record.
					selectedOption = Options.USE_CUSTOM;
				}
				// Ends the modal wait, so control returns to the code that called setVisible.
				dispose();
			}
		});
		
		lblTeilnehmer = new JLabel("Teilnehmer:");
		
		rdbtnExistierendeDaten = new JRadioButton("Existierende Daten \u00FCbernehmen");
		rdbtnExistierendeDaten.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// This listener runs on a user click or on doClick, but not on setSelected. It
				// disables the key fields again, selects every Alt button, and re-enables all
				// field buttons that keep-both had disabled.
				txtName.setEnabled(false);
				txtVorname.setEnabled(false);
				datePickerGebDat.setEnabled(false);
				// Selecting the Alt button of each pair deselects its Neu partner through that
				// pair's group.
				rdbtnAltPostleitzahl.setSelected(true);
				rdbtnAltStrasse.setSelected(true);
				rdbtnAltOrt.setSelected(true);
				rdbtnAltGeschlecht.setSelected(true);
				rdbtnAltTelefon.setSelected(true);
				rdbtnAltMitgliedsnr.setSelected(true);
				rdbtnAltEmail.setSelected(true);
				rdbtnAltSelektion.setSelected(true);
				rdbtnAltAktiv.setSelected(true);
				rdbtnAltBehindert.setSelected(true);
				rdbtnAltNotizen.setSelected(true);
				// All twenty-two field buttons are re-enabled to undo the keep-both state, since a
				// user may switch from keep-both straight to this option.
				rdbtnAltPostleitzahl.setEnabled(true);
				rdbtnAltStrasse.setEnabled(true);
				rdbtnAltOrt.setEnabled(true);
				rdbtnAltGeschlecht.setEnabled(true);
				rdbtnAltTelefon.setEnabled(true);
				rdbtnAltMitgliedsnr.setEnabled(true);
				rdbtnAltEmail.setEnabled(true);
				rdbtnAltSelektion.setEnabled(true);
				rdbtnAltAktiv.setEnabled(true);
				rdbtnAltBehindert.setEnabled(true);
				rdbtnAltNotizen.setEnabled(true);
				rdbtnNeuPostleitzahl.setEnabled(true);
				rdbtnNeuStrasse.setEnabled(true);
				rdbtnNeuOrt.setEnabled(true);
				rdbtnNeuGeschlecht.setEnabled(true);
				rdbtnNeuTelefon.setEnabled(true);
				rdbtnNeuMitgliedsnr.setEnabled(true);
				rdbtnNeuEmail.setEnabled(true);
				rdbtnNeuSelektion.setEnabled(true);
				rdbtnNeuAktiv.setEnabled(true);
				rdbtnNeuBehindert.setEnabled(true);
				rdbtnNeuNotizen.setEnabled(true);
			}
		});
		// Starting with this option selected matches the Alt field buttons selected below, so the
		// initial state reads as USE_EXISTING.
		buttonGroup.add(rdbtnExistierendeDaten);
		rdbtnExistierendeDaten.setSelected(true);

		rdbtnNeueDaten = new JRadioButton("Neue Daten \u00FCbernehmen");
		rdbtnNeueDaten.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Mirrors the listener of the existing-data option, but selects the Neu side of
				// every pair before re-enabling all field buttons.
				txtName.setEnabled(false);
				txtVorname.setEnabled(false);
				datePickerGebDat.setEnabled(false);
				rdbtnNeuPostleitzahl.setSelected(true);
				rdbtnNeuStrasse.setSelected(true);
				rdbtnNeuOrt.setSelected(true);
				rdbtnNeuGeschlecht.setSelected(true);
				rdbtnNeuTelefon.setSelected(true);
				rdbtnNeuMitgliedsnr.setSelected(true);
				rdbtnNeuEmail.setSelected(true);
				rdbtnNeuSelektion.setSelected(true);
				rdbtnNeuAktiv.setSelected(true);
				rdbtnNeuBehindert.setSelected(true);
				rdbtnNeuNotizen.setSelected(true);
				rdbtnAltPostleitzahl.setEnabled(true);
				rdbtnAltStrasse.setEnabled(true);
				rdbtnAltOrt.setEnabled(true);
				rdbtnAltGeschlecht.setEnabled(true);
				rdbtnAltTelefon.setEnabled(true);
				rdbtnAltMitgliedsnr.setEnabled(true);
				rdbtnAltEmail.setEnabled(true);
				rdbtnAltSelektion.setEnabled(true);
				rdbtnAltAktiv.setEnabled(true);
				rdbtnAltBehindert.setEnabled(true);
				rdbtnAltNotizen.setEnabled(true);
				rdbtnNeuPostleitzahl.setEnabled(true);
				rdbtnNeuStrasse.setEnabled(true);
				rdbtnNeuOrt.setEnabled(true);
				rdbtnNeuGeschlecht.setEnabled(true);
				rdbtnNeuTelefon.setEnabled(true);
				rdbtnNeuMitgliedsnr.setEnabled(true);
				rdbtnNeuEmail.setEnabled(true);
				rdbtnNeuSelektion.setEnabled(true);
				rdbtnNeuAktiv.setEnabled(true);
				rdbtnNeuBehindert.setEnabled(true);
				rdbtnNeuNotizen.setEnabled(true);
			}
		});
		// Joins the main group, so selecting this option deselects the existing-data option and
		// keep-both.
		buttonGroup.add(rdbtnNeueDaten);
		
		rdbtnAltPostleitzahl = new JRadioButton("Postleitzahl:");
		rdbtnAltPostleitzahl.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Every field button calls adaptRadioButtons, so the main choice follows each
				// change in the per-field mix.
				adaptRadioButtons();
			}
		});
		// The Alt buttons start selected in each pair. This keeps the pairs consistent with the
		// existing-data option selected above.
		buttonGroup_1.add(rdbtnAltPostleitzahl);
		rdbtnAltPostleitzahl.setSelected(true);
		
		rdbtnAltStrasse = new JRadioButton("Stra\u00DFe:");
		rdbtnAltStrasse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				adaptRadioButtons();
			}
		});
		buttonGroup_2.add(rdbtnAltStrasse);
		rdbtnAltStrasse.setSelected(true);
		
		rdbtnAltOrt = new JRadioButton("Ort:");
		rdbtnAltOrt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				adaptRadioButtons();
			}
		});
		buttonGroup_3.add(rdbtnAltOrt);
		rdbtnAltOrt.setSelected(true);
		
		rdbtnAltGeschlecht = new JRadioButton("Geschlecht:");
		rdbtnAltGeschlecht.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				adaptRadioButtons();
			}
		});
		buttonGroup_4.add(rdbtnAltGeschlecht);
		rdbtnAltGeschlecht.setSelected(true);
		
		rdbtnAltTelefon = new JRadioButton("Telefon:");
		rdbtnAltTelefon.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				adaptRadioButtons();
			}
		});
		buttonGroup_5.add(rdbtnAltTelefon);
		rdbtnAltTelefon.setSelected(true);
		
		rdbtnAltMitgliedsnr = new JRadioButton("Mitglieds-Nr.:");
		rdbtnAltMitgliedsnr.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				adaptRadioButtons();
			}
		});
		buttonGroup_6.add(rdbtnAltMitgliedsnr);
		rdbtnAltMitgliedsnr.setSelected(true);
		
		rdbtnAltEmail = new JRadioButton("E-Mail:");
		rdbtnAltEmail.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				adaptRadioButtons();
			}
		});
		buttonGroup_7.add(rdbtnAltEmail);
		rdbtnAltEmail.setSelected(true);
		
		rdbtnAltSelektion = new JRadioButton("Selektion:");
		rdbtnAltSelektion.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				adaptRadioButtons();
			}
		});
		buttonGroup_8.add(rdbtnAltSelektion);
		rdbtnAltSelektion.setSelected(true);
		
		rdbtnAltAktiv = new JRadioButton("Aktiv:");
		rdbtnAltAktiv.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				adaptRadioButtons();
			}
		});
		buttonGroup_9.add(rdbtnAltAktiv);
		rdbtnAltAktiv.setSelected(true);
		
		rdbtnAltBehindert = new JRadioButton("Behindert:");
		rdbtnAltBehindert.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				adaptRadioButtons();
			}
		});
		buttonGroup_10.add(rdbtnAltBehindert);
		rdbtnAltBehindert.setSelected(true);
		
		rdbtnAltNotizen = new JRadioButton("Notizen:");
		rdbtnAltNotizen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				adaptRadioButtons();
			}
		});
		buttonGroup_11.add(rdbtnAltNotizen);
		rdbtnAltNotizen.setSelected(true);
		
		// The text fields are read-only displays filled at the end of the constructor. The field
		// getters return exactly this text.
		txtAltPostleitzahl = new JTextField();
		txtAltPostleitzahl.setEditable(false);
		txtAltPostleitzahl.setColumns(10);
		
		txtAltStrasse = new JTextField();
		txtAltStrasse.setEditable(false);
		txtAltStrasse.setColumns(10);
		
		txtAltOrt = new JTextField();
		txtAltOrt.setEditable(false);
		txtAltOrt.setColumns(10);
		
		txtAltGeschlecht = new JTextField();
		txtAltGeschlecht.setEditable(false);
		txtAltGeschlecht.setColumns(10);
		
		txtAltTelefon = new JTextField();
		txtAltTelefon.setEditable(false);
		txtAltTelefon.setColumns(10);
		
		txtAltMitgliedsNr = new JTextField();
		txtAltMitgliedsNr.setEditable(false);
		txtAltMitgliedsNr.setColumns(10);
		
		txtAltEMail = new JTextField();
		txtAltEMail.setEditable(false);
		txtAltEMail.setColumns(10);
		
		txtAltSelektion = new JTextField();
		txtAltSelektion.setEditable(false);
		txtAltSelektion.setColumns(10);
		
		// Disabled so that it only shows the existing participant's activity flag and cannot be
		// changed.
		checkBoxAltAktiv = new JCheckBox("");
		checkBoxAltAktiv.setEnabled(false);
		
		// Unlike the other fields this one gets no column count, so its width comes only from the
		// layout.
		txtAltBehindert = new JTextField();
		txtAltBehindert.setEditable(false);
		
		// This scroll pane receives txtAltNotizen as its viewport after the layout is built.
		JScrollPane scrollPane = new JScrollPane();
		
		// Each Neu button joins the same group as its Alt partner. None is preselected, because
		// the Alt side already is.
		rdbtnNeuMitgliedsnr = new JRadioButton("Mitglieds-Nr.:");
		rdbtnNeuMitgliedsnr.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				adaptRadioButtons();
			}
		});
		buttonGroup_6.add(rdbtnNeuMitgliedsnr);
		
		rdbtnNeuPostleitzahl = new JRadioButton("Postleitzahl:");
		rdbtnNeuPostleitzahl.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				adaptRadioButtons();
			}
		});
		buttonGroup_1.add(rdbtnNeuPostleitzahl);
		
		rdbtnNeuStrasse = new JRadioButton("Stra\u00DFe:");
		rdbtnNeuStrasse.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				adaptRadioButtons();
			}
		});
		buttonGroup_2.add(rdbtnNeuStrasse);
		
		rdbtnNeuOrt = new JRadioButton("Ort:");
		rdbtnNeuOrt.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				adaptRadioButtons();
			}
		});
		buttonGroup_3.add(rdbtnNeuOrt);
		
		rdbtnNeuGeschlecht = new JRadioButton("Geschlecht:");
		rdbtnNeuGeschlecht.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				adaptRadioButtons();
			}
		});
		buttonGroup_4.add(rdbtnNeuGeschlecht);
		
		rdbtnNeuTelefon = new JRadioButton("Telefon:");
		rdbtnNeuTelefon.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				adaptRadioButtons();
			}
		});
		buttonGroup_5.add(rdbtnNeuTelefon);
		
		rdbtnNeuEmail = new JRadioButton("E-Mail:");
		rdbtnNeuEmail.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				adaptRadioButtons();
			}
		});
		buttonGroup_7.add(rdbtnNeuEmail);
		
		rdbtnNeuSelektion = new JRadioButton("Selektion:");
		rdbtnNeuSelektion.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				adaptRadioButtons();
			}
		});
		buttonGroup_8.add(rdbtnNeuSelektion);
		
		rdbtnNeuAktiv = new JRadioButton("Aktiv:");
		rdbtnNeuAktiv.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				adaptRadioButtons();
			}
		});
		buttonGroup_9.add(rdbtnNeuAktiv);
		
		rdbtnNeuBehindert = new JRadioButton("Behindert:");
		rdbtnNeuBehindert.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				adaptRadioButtons();
			}
		});
		buttonGroup_10.add(rdbtnNeuBehindert);
		
		rdbtnNeuNotizen = new JRadioButton("Notizen:");
		rdbtnNeuNotizen.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				adaptRadioButtons();
			}
		});
		buttonGroup_11.add(rdbtnNeuNotizen);
		
		// This scroll pane receives txtNeuNotizen as its viewport after the layout is built.
		JScrollPane scrollPane_1 = new JScrollPane();
		
		txtNeuBehindert = new JTextField();
		txtNeuBehindert.setEditable(false);
		
		checkBoxNeuAktiv = new JCheckBox("");
		checkBoxNeuAktiv.setEnabled(false);
		
		txtNeuSelektion = new JTextField();
		txtNeuSelektion.setEditable(false);
		txtNeuSelektion.setColumns(10);
		
		txtNeuEMail = new JTextField();
		txtNeuEMail.setEditable(false);
		txtNeuEMail.setColumns(10);
		
		txtNeuMitgliedsNr = new JTextField();
		txtNeuMitgliedsNr.setEditable(false);
		txtNeuMitgliedsNr.setColumns(10);
		
		txtNeuTelefon = new JTextField();
		txtNeuTelefon.setEditable(false);
		txtNeuTelefon.setColumns(10);
		
		txtNeuGeschlecht = new JTextField();
		txtNeuGeschlecht.setEditable(false);
		txtNeuGeschlecht.setColumns(10);
		
		txtNeuOrt = new JTextField();
		txtNeuOrt.setEditable(false);
		txtNeuOrt.setColumns(10);
		
		txtNeuStrasse = new JTextField();
		txtNeuStrasse.setEditable(false);
		txtNeuStrasse.setColumns(10);
		
		txtNeuPostleitzahl = new JTextField();
		txtNeuPostleitzahl.setEditable(false);
		txtNeuPostleitzahl.setColumns(10);
		
		rdbtnBeide = new JRadioButton("Beide Teilnehmer behalten:");
		rdbtnBeide.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Keep-both enables the key fields, clears every field group and disables all
				// field buttons. Both records are kept whole, so no per-field choice applies.
				txtName.setEnabled(true);
				txtVorname.setEnabled(true);
				datePickerGebDat.setEnabled(true);
				// With every pair cleared, each field getter falls to its default branch, such as
				// null, 0 or 'm', while keep-both is chosen.
				buttonGroup_1.clearSelection();
				buttonGroup_2.clearSelection();
				buttonGroup_3.clearSelection();
				buttonGroup_4.clearSelection();
				buttonGroup_5.clearSelection();
				buttonGroup_6.clearSelection();
				buttonGroup_7.clearSelection();
				buttonGroup_8.clearSelection();
				buttonGroup_9.clearSelection();
				buttonGroup_10.clearSelection();
				buttonGroup_11.clearSelection();
				rdbtnAltPostleitzahl.setEnabled(false);
				rdbtnAltStrasse.setEnabled(false);
				rdbtnAltOrt.setEnabled(false);
				rdbtnAltGeschlecht.setEnabled(false);
				rdbtnAltTelefon.setEnabled(false);
				rdbtnAltMitgliedsnr.setEnabled(false);
				rdbtnAltEmail.setEnabled(false);
				rdbtnAltSelektion.setEnabled(false);
				rdbtnAltAktiv.setEnabled(false);
				rdbtnAltBehindert.setEnabled(false);
				rdbtnAltNotizen.setEnabled(false);
				rdbtnNeuPostleitzahl.setEnabled(false);
				rdbtnNeuStrasse.setEnabled(false);
				rdbtnNeuOrt.setEnabled(false);
				rdbtnNeuGeschlecht.setEnabled(false);
				rdbtnNeuTelefon.setEnabled(false);
				rdbtnNeuMitgliedsnr.setEnabled(false);
				rdbtnNeuEmail.setEnabled(false);
				rdbtnNeuSelektion.setEnabled(false);
				rdbtnNeuAktiv.setEnabled(false);
				rdbtnNeuBehindert.setEnabled(false);
				rdbtnNeuNotizen.setEnabled(false);
			}
		});
		buttonGroup.add(rdbtnBeide);
		
		// Explains the keep-both option. It is disabled together with the key inputs when no key
		// set was given.
		JTextArea txtrSieKnnenBeide = new JTextArea();
		txtrSieKnnenBeide.setWrapStyleWord(true);
		txtrSieKnnenBeide.setText("Sie k\u00F6nnen beide Teilnehmer behalten, indem Sie neue Schl\u00FCsseldaten f\u00FCr den zu importierenden Teilnehmer angeben. Bitte geben Sie in den folgenden Felder Schl\u00FCsseldaten an, die in Ihrer Datenbank noch nicht existieren.");
		txtrSieKnnenBeide.setLineWrap(true);
		txtrSieKnnenBeide.setEditable(false);
		// Takes its background from the look-and-feel's button background, so the read-only text
		// area blends into the panel.
		txtrSieKnnenBeide.setBackground(UIManager.getColor("Button.background"));
		
		JLabel lblName = new JLabel("Name:");
		JLabel lblVorname = new JLabel("Vorname:");
		
		txtName = new JTextField();
		// Disabled until keep-both is chosen, so the prefilled key cannot be edited by accident in
		// the other modes.
		txtName.setEnabled(false);
		txtName.setColumns(10);
		
		txtVorname = new JTextField();
		txtVorname.setEnabled(false);
		txtVorname.setColumns(10);
		
		JLabel lblGeburtsdatum = new JLabel("Geburtsdatum:");
		
		// A SwingX date picker; getDate returns null when no date is set, which the OK check
		// rejects.
		datePickerGebDat = new JXDatePicker();
		datePickerGebDat.setEnabled(false);
		
		// GroupLayout needs every component in both the horizontal and the vertical group. A
		// component placed in only one of them makes the layout fail.
		GroupLayout gl_contentPanel = new GroupLayout(contentPanel);
		// Horizontally, the Alt buttons and fields form two aligned columns on the left, each Neu
		// button sits with its field in a row on the right, and the keep-both block sits below
		// them, indented by 45 pixels.
		gl_contentPanel.setHorizontalGroup(
			gl_contentPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_contentPanel.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_contentPanel.createSequentialGroup()
							.addGroup(gl_contentPanel.createParallelGroup(Alignment.TRAILING)
								.addComponent(txtrDerAngegebeneTeilnehmer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addGroup(gl_contentPanel.createSequentialGroup()
									.addComponent(btnOk)
									.addGap(18)
									.addComponent(btnAbbrechen)
									.addPreferredGap(ComponentPlacement.RELATED)))
							.addGap(10))
						.addGroup(gl_contentPanel.createSequentialGroup()
							.addGap(12)
							.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
								.addComponent(lblTeilnehmer, GroupLayout.DEFAULT_SIZE, 661, Short.MAX_VALUE)
								.addGroup(gl_contentPanel.createSequentialGroup()
									.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
										.addComponent(rdbtnExistierendeDaten, GroupLayout.DEFAULT_SIZE, 306, Short.MAX_VALUE)
										.addGroup(gl_contentPanel.createSequentialGroup()
											.addComponent(rdbtnBeide)
											.addPreferredGap(ComponentPlacement.RELATED))
										.addGroup(gl_contentPanel.createSequentialGroup()
											.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING, false)
												.addComponent(rdbtnAltMitgliedsnr, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(rdbtnAltPostleitzahl, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(rdbtnAltStrasse, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(rdbtnAltOrt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(rdbtnAltGeschlecht, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(rdbtnAltTelefon, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(rdbtnAltEmail, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(rdbtnAltSelektion, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(rdbtnAltAktiv, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(rdbtnAltBehindert, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(rdbtnAltNotizen, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
											.addPreferredGap(ComponentPlacement.UNRELATED)
											.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
												.addComponent(txtAltBehindert, GroupLayout.DEFAULT_SIZE, 211, Short.MAX_VALUE)
												.addComponent(scrollPane)
												.addComponent(checkBoxAltAktiv)
												.addComponent(txtAltSelektion, GroupLayout.DEFAULT_SIZE, 211, Short.MAX_VALUE)
												.addComponent(txtAltEMail, GroupLayout.DEFAULT_SIZE, 211, Short.MAX_VALUE)
												.addComponent(txtAltMitgliedsNr, GroupLayout.DEFAULT_SIZE, 211, Short.MAX_VALUE)
												.addComponent(txtAltTelefon, GroupLayout.DEFAULT_SIZE, 211, Short.MAX_VALUE)
												.addComponent(txtAltGeschlecht, GroupLayout.DEFAULT_SIZE, 211, Short.MAX_VALUE)
												.addComponent(txtAltOrt, GroupLayout.DEFAULT_SIZE, 211, Short.MAX_VALUE)
												.addComponent(txtAltStrasse, GroupLayout.DEFAULT_SIZE, 211, Short.MAX_VALUE)
												.addComponent(txtAltPostleitzahl, GroupLayout.DEFAULT_SIZE, 211, Short.MAX_VALUE))))
									.addGap(18)
									.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
										.addGroup(gl_contentPanel.createSequentialGroup()
											.addComponent(rdbtnNeuNotizen, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE)
											.addPreferredGap(ComponentPlacement.UNRELATED)
											.addComponent(scrollPane_1))
										.addGroup(gl_contentPanel.createSequentialGroup()
											.addComponent(rdbtnNeuPostleitzahl, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE)
											.addGap(8)
											.addComponent(txtNeuPostleitzahl, GroupLayout.DEFAULT_SIZE, 230, Short.MAX_VALUE))
										.addGroup(gl_contentPanel.createSequentialGroup()
											.addComponent(rdbtnNeuStrasse, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE)
											.addGap(8)
											.addComponent(txtNeuStrasse, GroupLayout.DEFAULT_SIZE, 230, Short.MAX_VALUE))
										.addGroup(gl_contentPanel.createSequentialGroup()
											.addComponent(rdbtnNeuOrt, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE)
											.addGap(8)
											.addComponent(txtNeuOrt, GroupLayout.DEFAULT_SIZE, 230, Short.MAX_VALUE))
										.addGroup(gl_contentPanel.createSequentialGroup()
											.addComponent(rdbtnNeuGeschlecht, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE)
											.addGap(8)
											.addComponent(txtNeuGeschlecht, GroupLayout.DEFAULT_SIZE, 230, Short.MAX_VALUE))
										.addGroup(gl_contentPanel.createSequentialGroup()
											.addComponent(rdbtnNeuTelefon, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE)
											.addGap(8)
											.addComponent(txtNeuTelefon, GroupLayout.DEFAULT_SIZE, 230, Short.MAX_VALUE))
										.addGroup(gl_contentPanel.createSequentialGroup()
											.addComponent(rdbtnNeuMitgliedsnr, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE)
											.addGap(8)
											.addComponent(txtNeuMitgliedsNr, GroupLayout.DEFAULT_SIZE, 230, Short.MAX_VALUE))
										.addGroup(gl_contentPanel.createSequentialGroup()
											.addComponent(rdbtnNeuEmail, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE)
											.addGap(8)
											.addComponent(txtNeuEMail, GroupLayout.DEFAULT_SIZE, 230, Short.MAX_VALUE))
										.addGroup(gl_contentPanel.createSequentialGroup()
											.addComponent(rdbtnNeuSelektion, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE)
											.addGap(8)
											.addComponent(txtNeuSelektion, GroupLayout.DEFAULT_SIZE, 230, Short.MAX_VALUE))
										.addGroup(gl_contentPanel.createSequentialGroup()
											.addComponent(rdbtnNeuAktiv, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE)
											.addGap(8)
											.addComponent(checkBoxNeuAktiv, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
										.addGroup(gl_contentPanel.createSequentialGroup()
											.addComponent(rdbtnNeuBehindert, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE)
											.addPreferredGap(ComponentPlacement.UNRELATED)
											.addComponent(txtNeuBehindert, GroupLayout.DEFAULT_SIZE, 230, Short.MAX_VALUE))
										.addComponent(rdbtnNeueDaten, GroupLayout.DEFAULT_SIZE, 337, Short.MAX_VALUE))))
							.addContainerGap())))
				.addGroup(gl_contentPanel.createSequentialGroup()
					.addGap(45)
					.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
						.addComponent(txtrSieKnnenBeide, GroupLayout.DEFAULT_SIZE, 638, Short.MAX_VALUE)
						.addGroup(gl_contentPanel.createSequentialGroup()
							.addGap(12)
							.addGroup(gl_contentPanel.createParallelGroup(Alignment.TRAILING, false)
								.addComponent(lblName, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(lblVorname, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
								.addGroup(gl_contentPanel.createSequentialGroup()
									.addComponent(txtVorname, GroupLayout.DEFAULT_SIZE, 219, Short.MAX_VALUE)
									.addGap(228))
								.addGroup(gl_contentPanel.createSequentialGroup()
									.addComponent(txtName, GroupLayout.DEFAULT_SIZE, 266, Short.MAX_VALUE)
									.addPreferredGap(ComponentPlacement.UNRELATED)
									.addComponent(lblGeburtsdatum)
									.addPreferredGap(ComponentPlacement.UNRELATED)
									.addComponent(datePickerGebDat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
							.addGap(123)))
					.addContainerGap())
		);
		// Vertically, each Alt button shares a baseline with its field, while the Neu rows are
		// stacked with 2-pixel gaps. The Behindert rows of both sides share one baseline group,
		// and the stretchable gaps push the buttons to the bottom.
		gl_contentPanel.setVerticalGroup(
			gl_contentPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_contentPanel.createSequentialGroup()
					.addContainerGap()
					.addComponent(txtrDerAngegebeneTeilnehmer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(lblTeilnehmer)
					.addGap(18)
					.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
						.addComponent(rdbtnExistierendeDaten)
						.addComponent(rdbtnNeueDaten))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_contentPanel.createSequentialGroup()
							.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
								.addComponent(rdbtnAltPostleitzahl)
								.addComponent(txtAltPostleitzahl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
								.addComponent(rdbtnAltStrasse)
								.addComponent(txtAltStrasse, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
								.addComponent(rdbtnAltOrt)
								.addComponent(txtAltOrt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
								.addComponent(rdbtnAltGeschlecht)
								.addComponent(txtAltGeschlecht, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
								.addComponent(rdbtnAltTelefon)
								.addComponent(txtAltTelefon, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
								.addComponent(rdbtnAltMitgliedsnr)
								.addComponent(txtAltMitgliedsNr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
								.addComponent(rdbtnAltEmail)
								.addComponent(txtAltEMail, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
								.addComponent(rdbtnAltSelektion)
								.addComponent(txtAltSelektion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
								.addComponent(rdbtnAltAktiv)
								.addComponent(checkBoxAltAktiv))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
								.addComponent(rdbtnAltBehindert)
								.addComponent(txtAltBehindert, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(rdbtnNeuBehindert)
								.addComponent(txtNeuBehindert, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
								.addComponent(rdbtnAltNotizen)
								.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
									.addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
									.addComponent(rdbtnNeuNotizen)
									.addComponent(scrollPane_1, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)))
							.addGap(18)
							.addComponent(rdbtnBeide))
						.addGroup(gl_contentPanel.createSequentialGroup()
							.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
								.addComponent(rdbtnNeuPostleitzahl)
								.addGroup(gl_contentPanel.createSequentialGroup()
									.addGap(2)
									.addComponent(txtNeuPostleitzahl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
							.addGap(2)
							.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
								.addComponent(rdbtnNeuStrasse)
								.addGroup(gl_contentPanel.createSequentialGroup()
									.addGap(2)
									.addComponent(txtNeuStrasse, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
							.addGap(2)
							.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
								.addComponent(rdbtnNeuOrt)
								.addGroup(gl_contentPanel.createSequentialGroup()
									.addGap(2)
									.addComponent(txtNeuOrt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
							.addGap(2)
							.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
								.addComponent(rdbtnNeuGeschlecht)
								.addGroup(gl_contentPanel.createSequentialGroup()
									.addGap(2)
									.addComponent(txtNeuGeschlecht, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
							.addGap(2)
							.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
								.addComponent(rdbtnNeuTelefon)
								.addGroup(gl_contentPanel.createSequentialGroup()
									.addGap(2)
									.addComponent(txtNeuTelefon, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
							.addGap(2)
							.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
								.addComponent(rdbtnNeuMitgliedsnr)
								.addGroup(gl_contentPanel.createSequentialGroup()
									.addGap(2)
									.addComponent(txtNeuMitgliedsNr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
							.addGap(2)
							.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
								.addComponent(rdbtnNeuEmail)
								.addGroup(gl_contentPanel.createSequentialGroup()
									.addGap(2)
									.addComponent(txtNeuEMail, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
							.addGap(2)
							.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
								.addGroup(gl_contentPanel.createSequentialGroup()
									.addGap(2)
									.addComponent(txtNeuSelektion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addComponent(rdbtnNeuSelektion))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
								.addComponent(rdbtnNeuAktiv)
								.addComponent(checkBoxNeuAktiv, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))))
					.addPreferredGap(ComponentPlacement.RELATED, 13, Short.MAX_VALUE)
					.addComponent(txtrSieKnnenBeide, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblName)
						.addComponent(txtName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblGeburtsdatum)
						.addComponent(datePickerGebDat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblVorname)
						.addComponent(txtVorname, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
						.addComponent(btnAbbrechen)
						.addComponent(btnOk))
					.addContainerGap())
		);
		
		// The notes areas are built after the layout and then set as viewports of their scroll
		// panes. They are word-wrapped and read-only.
		txtNeuNotizen = new JTextArea();
		txtNeuNotizen.setEditable(false);
		txtNeuNotizen.setWrapStyleWord(true);
		txtNeuNotizen.setLineWrap(true);
		scrollPane_1.setViewportView(txtNeuNotizen);
		
		txtAltNotizen = new JTextArea();
		txtAltNotizen.setLineWrap(true);
		txtAltNotizen.setWrapStyleWord(true);
		txtAltNotizen.setEditable(false);
		scrollPane.setViewportView(txtAltNotizen);
		// The layout is installed last, after all its groups are complete.
		contentPanel.setLayout(gl_contentPanel);
		
		// Fill the textboxes now
		lblTeilnehmer.setText("Teilnehmer: " + alt.getTName() + ", " + alt.getTVorname() + " - geb. am " + Formatter.formatShortDate(alt.getTGebDat()));
		
		// A Postleitzahl of 0 is shown as empty text, and getPostleitzahl turns empty text back
		// into 0. For example, 0 becomes "" and then 0 again, while 12345 becomes "12345" and then
		// 12345.
		txtAltPostleitzahl.setText(alt.getTPlz() == 0 ? "" : Integer.toString(alt.getTPlz()));
		// JTextComponent.setText(null) just clears the field, so a null street comes back from
		// getStrasse as an empty string.
		txtAltStrasse.setText(alt.getTStrasse());
		txtAltOrt.setText(alt.getTOrt());
		// Stores the one-character gender as text. getGeschlecht reads back the first character of
		// that text.
		txtAltGeschlecht.setText(Character.toString(alt.getTGeschl()));
		txtAltTelefon.setText(alt.getTTel());
		txtAltMitgliedsNr.setText(alt.getTMitgliedsNr());
		txtAltEMail.setText(alt.getTEmail());
		txtAltSelektion.setText(alt.getTSelektion());
		// Shows the flag in a disabled checkbox. isAktiv returns this checkbox state when the Alt
		// side is selected.
		checkBoxAltAktiv.setSelected(alt.isTAktiv());
		// The disability string is for display only. The getters read the class and degree from
		// the Teilnehmer objects themselves.
		txtAltBehindert.setText(alt.getBehinderungsString());
		txtAltNotizen.setText(alt.getTMemo());		
		
		// Fills the Neu side exactly like the Alt side, including turning a Postleitzahl of 0 into
		// empty text.
		txtNeuPostleitzahl.setText(neu.getTPlz() == 0 ? "" : Integer.toString(neu.getTPlz()));
		txtNeuStrasse.setText(neu.getTStrasse());
		txtNeuOrt.setText(neu.getTOrt());
		txtNeuGeschlecht.setText(Character.toString(neu.getTGeschl()));
		txtNeuTelefon.setText(neu.getTTel());
		txtNeuMitgliedsNr.setText(neu.getTMitgliedsNr());
		txtNeuEMail.setText(neu.getTEmail());
		txtNeuSelektion.setText(neu.getTSelektion());
		checkBoxNeuAktiv.setSelected(neu.isTAktiv());
		txtNeuBehindert.setText(neu.getBehinderungsString());
		txtNeuNotizen.setText(neu.getTMemo());
		
		// Prefills the key with the importing participant's data, so the user changes only what is
		// needed. If the unchanged combination is in existierendeSchluessel, OK refuses until one
		// of the values differs.
		txtName.setText(neu.getTName());
		txtVorname.setText(neu.getTVorname());
		datePickerGebDat.setDate(neu.getTGebDat());
		
		// Without a key set the duplicate check cannot run, so keep-both, its explanation and all
		// key inputs and labels are disabled.
		if (existierendeSchluessel == null) {
			rdbtnBeide.setEnabled(false);
			txtrSieKnnenBeide.setEnabled(false);
			lblName.setEnabled(false);
			txtName.setEnabled(false);
			lblVorname.setEnabled(false);
			txtVorname.setEnabled(false);
			lblGeburtsdatum.setEnabled(false);
			datePickerGebDat.setEnabled(false);
		}
		
		// Pressing Enter anywhere in the dialog triggers OK, along with its validation.
		getRootPane().setDefaultButton(btnOk);
	}
	
	/**
	 * Passt die Hauptoptionen an die einzelnen Radiobuttons an: Sind alle Felder der Datenbankversion bzw. alle
	 * Felder der neuen Daten gewählt, wird die entsprechende Option ausgewählt. Ist die Auswahl gemischt, wird keine
	 * der Hauptoptionen ausgewählt.
	 * */
	private void adaptRadioButtons() {
		// Is true only when the Neu button is selected in all eleven pairs.
		boolean neu = rdbtnNeuPostleitzahl.isSelected() && rdbtnNeuStrasse.isSelected() && rdbtnNeuOrt.isSelected() &&
				rdbtnNeuGeschlecht.isSelected() && rdbtnNeuTelefon.isSelected() && rdbtnNeuMitgliedsnr.isSelected() &&
				rdbtnNeuEmail.isSelected() && rdbtnNeuSelektion.isSelected() && rdbtnNeuAktiv.isSelected() &&
				rdbtnNeuBehindert.isSelected() && rdbtnNeuNotizen.isSelected();
		// Is true only when the Alt button is selected in all eleven pairs.
		boolean alt = rdbtnAltPostleitzahl.isSelected() && rdbtnAltStrasse.isSelected() && rdbtnAltOrt.isSelected() &&
				rdbtnAltGeschlecht.isSelected() && rdbtnAltTelefon.isSelected() && rdbtnAltMitgliedsnr.isSelected() &&
				rdbtnAltEmail.isSelected() && rdbtnAltSelektion.isSelected() && rdbtnAltAktiv.isSelected() &&
				rdbtnAltBehindert.isSelected() && rdbtnAltNotizen.isSelected();
		
		rdbtnBeide.setSelected(false);
		// A mixed choice clears the main group, so OK reports USE_CUSTOM and getCustomOptions
		// returns an array. For example, choosing Neu for Straße alone makes both flags false.
		if (! neu && ! alt) {
			buttonGroup.clearSelection();
		} else {
			// Exactly one of the two flags is true here, since a pair never has both of its
			// buttons selected. The call with true selects that main button, and the group drops
			// the other one.
			rdbtnNeueDaten.setSelected(neu);
			rdbtnExistierendeDaten.setSelected(alt);
		}
	}

	/**
	 * Gibt die vom Benutzer ausgewählte Option zurück.
	 * @return ``CANCEL``, ``USE_EXISTING``, ``USE_IMPORTING``, ``USE_BOTH`` oder ``USE_CUSTOM``; ``null``, solange
	 * der Dialog nicht über eine Schaltfläche geschlossen wurde.
	 */
	public Options getSelectedOption() {
		// Returns null until the dialog has been closed through OK or Abbrechen.
		return selectedOption;
	}
	
	/**
	 * Setzt welche Option im Dialog vorausgewählt werden soll.
	 * @param option ``USE_EXISTING``, ``USE_IMPORTING``, ``USE_BOTH`` oder ``USE_CUSTOM``. Bei Letzterem
	 * wird nur die Auswahl der Hauptoptionen aufgehoben. ``CANCEL`` und ``null`` werden ignoriert.
	 */
	public void setSelectedOption(Options option) {
		// A null option leaves every selection as it is.
		if (option == null) {
			return;
		}
		
		switch (option) {
			case USE_EXISTING:
				// setSelected fires no action listeners, so every Alt button is set explicitly
				// here. The enabled state of the key fields and of the field buttons is left
				// untouched.
				rdbtnExistierendeDaten.setSelected(true);
				rdbtnAltAktiv.setSelected(true);
				rdbtnAltBehindert.setSelected(true);
				rdbtnAltEmail.setSelected(true);
				rdbtnAltGeschlecht.setSelected(true);
				rdbtnAltMitgliedsnr.setSelected(true);
				rdbtnAltNotizen.setSelected(true);
				rdbtnAltOrt.setSelected(true);
				rdbtnAltPostleitzahl.setSelected(true);
				rdbtnAltSelektion.setSelected(true);
				rdbtnAltStrasse.setSelected(true);
				rdbtnAltTelefon.setSelected(true);
				break;
				
			case USE_IMPORTING:
				// Mirrors the USE_EXISTING case, selecting the Neu side of every pair.
				rdbtnNeueDaten.setSelected(true);
				rdbtnNeuAktiv.setSelected(true);
				rdbtnNeuBehindert.setSelected(true);
				rdbtnNeuEmail.setSelected(true);
				rdbtnNeuGeschlecht.setSelected(true);
				rdbtnNeuMitgliedsnr.setSelected(true);
				rdbtnNeuNotizen.setSelected(true);
				rdbtnNeuOrt.setSelected(true);
				rdbtnNeuPostleitzahl.setSelected(true);
				rdbtnNeuSelektion.setSelected(true);
				rdbtnNeuStrasse.setSelected(true);
				rdbtnNeuTelefon.setSelected(true);
				break;
				
			case USE_BOTH:
				// Clicking runs the listener of rdbtnBeide, which enables the key fields and
				// disables the field buttons. A disabled button (no key set) ignores the click.
				// OK validates the key as usual.
				rdbtnBeide.doClick(0);
				break;
				
			case USE_CUSTOM:
				// Clears only the main group; the field buttons keep their state. Combine this
				// with setCustomOptions to define the mix.
				buttonGroup.clearSelection();
				break;
				
			// CANCEL is not a state of the controls, so there is nothing to preselect for it.
			case CANCEL:
			default:
				break;
		}
	}
	
	/**
	 * Gibt ein Array mit benutzerdefinierten Optionen zurück, die ausgewählt wurden. Ist eine der Optionen
	 * ``USE_EXISTING``, ``USE_IMPORTING`` oder ``USE_BOTH`` ausgewählt, wird ``null`` zurückgegeben. Ein Eintrag ist
	 * ``true``, wenn der Benutzer für das jeweilige Feld die Daten des importierten Teilnehmers nutzen will.
	 */
	public boolean[] getCustomOptions() {
		// Returns null whenever a main choice is selected. While keep-both is selected every pair
		// is cleared, so an array would contain only false entries.
		if (rdbtnNeueDaten.isSelected() || rdbtnExistierendeDaten.isSelected() || rdbtnBeide.isSelected()) {
			return null;
		}
		
		// The index order is 0 Aktiv, 1 Behindert, 2 E-Mail, 3 Geschlecht, 4 Mitglieds-Nr., 5
		// Notizen, 6 Ort, 7 Postleitzahl, 8 Selektion, 9 Straße, 10 Telefon, unlike the order on
		// screen. setCustomOptions reads the same order, so with Neu chosen only for Ort and
		// Telefon, entries 6 and 10 are true.
		boolean[] ret = new boolean[11];
		ret[0] = rdbtnNeuAktiv.isSelected();
		ret[1] = rdbtnNeuBehindert.isSelected();
		ret[2] = rdbtnNeuEmail.isSelected();
		ret[3] = rdbtnNeuGeschlecht.isSelected();
		ret[4] = rdbtnNeuMitgliedsnr.isSelected();
		ret[5] = rdbtnNeuNotizen.isSelected();
		ret[6] = rdbtnNeuOrt.isSelected();
		ret[7] = rdbtnNeuPostleitzahl.isSelected();
		ret[8] = rdbtnNeuSelektion.isSelected();
		ret[9] = rdbtnNeuStrasse.isSelected();
		ret[10] = rdbtnNeuTelefon.isSelected();
		return ret;
	}
	
	/**
	 * Setzt die einzelnen Radiobuttons auf die übergebenen Werte. ``true`` bedeutet jeweils, dass die Daten des
	 * importierten Teilnehmers genutzt werden sollen. ``null`` wird ignoriert.
	 */
	public void setCustomOptions(boolean[] options) {
		// A non-null array needs at least eleven entries, because index 10 is read.
		if (options == null) {
			return;
		}
		
		// A true entry selects the Neu button of its pair. A false entry has no effect here,
		// because setSelected(false) does not deselect a button that belongs to a ButtonGroup.
		rdbtnNeuAktiv.setSelected(options[0]);
		rdbtnNeuBehindert.setSelected(options[1]);
		rdbtnNeuEmail.setSelected(options[2]);
		rdbtnNeuGeschlecht.setSelected(options[3]);
		rdbtnNeuMitgliedsnr.setSelected(options[4]);
		rdbtnNeuNotizen.setSelected(options[5]);
		rdbtnNeuOrt.setSelected(options[6]);
		rdbtnNeuPostleitzahl.setSelected(options[7]);
		rdbtnNeuSelektion.setSelected(options[8]);
		rdbtnNeuStrasse.setSelected(options[9]);
		rdbtnNeuTelefon.setSelected(options[10]);
		
		// The negated values select the Alt partner for each false entry, which deselects Neu. For
		// example, options[9] false leaves Neu Straße unchanged in the block above and selects Alt
		// Straße here.
		rdbtnAltAktiv.setSelected(! options[0]);
		rdbtnAltBehindert.setSelected(! options[1]);
		rdbtnAltEmail.setSelected(! options[2]);
		rdbtnAltGeschlecht.setSelected(! options[3]);
		rdbtnAltMitgliedsnr.setSelected(! options[4]);
		rdbtnAltNotizen.setSelected(! options[5]);
		rdbtnAltOrt.setSelected(! options[6]);
		rdbtnAltPostleitzahl.setSelected(! options[7]);
		rdbtnAltSelektion.setSelected(! options[8]);
		rdbtnAltStrasse.setSelected(! options[9]);
		rdbtnAltTelefon.setSelected(! options[10]);
		// setSelected fires no action listeners, so the main group is brought in step with the new
		// mix explicitly.
		adaptRadioButtons();
	}
	
	/**
	 * Gibt die vom Benutzer gewählte Postleitzahl zurück.
	 */
	public int getPostleitzahl() {
		// Neither button in a pair is selected only after keep-both cleared the groups; in that
		// case the result is 0.
		if (rdbtnAltPostleitzahl.isSelected()) {
			// Parses the displayed text, which the constructor wrote with Integer.toString or left
			// empty for 0.
			return txtAltPostleitzahl.getText().isEmpty() ? 0 : Integer.parseInt(txtAltPostleitzahl.getText());
		} else if (rdbtnNeuPostleitzahl.isSelected()) {
			return txtNeuPostleitzahl.getText().isEmpty() ? 0 : Integer.parseInt(txtNeuPostleitzahl.getText());
		} else {
			return 0;
		}
	}
	
	/**
	 * Gibt die vom Benutzer gewählte Straße zurück.
	 */
	public String getStrasse() {
		// Returns null when neither side is selected, which happens after keep-both cleared the
		// field groups.
		if (rdbtnAltStrasse.isSelected()) {
			return txtAltStrasse.getText();
		} else if (rdbtnNeuStrasse.isSelected()) {
			return txtNeuStrasse.getText();
		} else {
			return null;
		}
	}
	
	/**
	 * Gibt den vom Benutzer gewählten Ort zurück.
	 */
	public String getOrt() {
		// Same pattern as getStrasse: the text of the selected side, or null after keep-both.
		if (rdbtnAltOrt.isSelected()) {
			return txtAltOrt.getText();
		} else if (rdbtnNeuOrt.isSelected()) {
			return txtNeuOrt.getText();
		} else {
			return null;
		}
	}
	
	/**
	 * Gibt das vom Benutzer gewählte Geschlecht zurück.
	 */
	public char getGeschlecht() {
		if (rdbtnAltGeschlecht.isSelected()) {
			// Returns the first character of the text that the constructor wrote from getTGeschl.
			return txtAltGeschlecht.getText().charAt(0);
		} else if (rdbtnNeuGeschlecht.isSelected()) {
			return txtNeuGeschlecht.getText().charAt(0);
		} else {
			// Gives 'm' when neither side is selected, which is the case after keep-both cleared
			// the groups.
			return 'm';
		}
	}
	
	/**
	 * Gibt die vom Benutzer gewählte Telefonnummer zurück.
	 */
	public String getTelefon() {
		// Returns the text of the selected side, or null after keep-both.
		if (rdbtnAltTelefon.isSelected()) {
			return txtAltTelefon.getText();
		} else if (rdbtnNeuTelefon.isSelected()) {
			return txtNeuTelefon.getText();
		} else {
			return null;
		}
	}
	
	/**
	 * Gibt die vom Benutzer gewählte Mitgliedsnummer zurück.
	 */
	public String getMitgliedsNr() {
		// Returns the text of the selected side, or null after keep-both.
		if (rdbtnAltMitgliedsnr.isSelected()) {
			return txtAltMitgliedsNr.getText();
		} else if (rdbtnNeuMitgliedsnr.isSelected()) {
			return txtNeuMitgliedsNr.getText();
		} else {
			return null;
		}
	}
	
	/**
	 * Gibt die vom Benutzer gewählte E-Mail-Adresse zurück.
	 */
	public String getEMail() {
		// Returns the text of the selected side, or null after keep-both.
		if (rdbtnAltEmail.isSelected()) {
			return txtAltEMail.getText();
		} else if (rdbtnNeuEmail.isSelected()) {
			return txtNeuEMail.getText();
		} else {
			return null;
		}
	}
	
	/**
	 * Gibt die vom Benutzer gewählte Selektion zurück.
	 */
	public String getSelektion() {
		// Returns the text of the selected side, or null after keep-both.
		if (rdbtnAltSelektion.isSelected()) {
			return txtAltSelektion.getText();
		} else if (rdbtnNeuSelektion.isSelected()) {
			return txtNeuSelektion.getText();
		} else {
			return null;
		}
	}
	
	/**
	 * Gibt den vom Benutzer gewählten Aktiv-Status zurück.
	 */
	public boolean isAktiv() {
		// Returns the disabled checkbox of the selected side, which holds the flag written by the
		// constructor; false after keep-both.
		if (rdbtnAltAktiv.isSelected()) {
			return checkBoxAltAktiv.isSelected();
		} else if (rdbtnNeuAktiv.isSelected()) {
			return checkBoxNeuAktiv.isSelected();
		} else {
			return false;
		}
	}
	
	/**
	 * Gibt die vom Benutzer gewählte Behinderungsklasse zurück.
	 */
	public SVP.Datenquelle.BehinderungsKlasse getBehinderungsKlasse() {
		// Reads from the Teilnehmer objects, because the text field holds only a display string.
		// Returns NONE when neither side is selected.
		if (rdbtnAltBehindert.isSelected()) {
			return teilnehmerAlt.getTBehinderungsKlasse();
		} else if (rdbtnNeuBehindert.isSelected()) {
			return teilnehmerNeu.getTBehinderungsKlasse();
		} else {
			return BehinderungsKlasse.NONE;
		}
	}
	
	/**
	 * Gibt den vom Benutzer gewählten Behinderungsgrad zurück.
	 */
	public int getGradDerBehinderung() {
		// Reads from the Teilnehmer objects for the same reason as getBehinderungsKlasse, and
		// returns 0 when neither side is selected.
		if (rdbtnAltBehindert.isSelected()) {
			return teilnehmerAlt.getTGradDerBehinderung();
		} else if (rdbtnNeuBehindert.isSelected()) {
			return teilnehmerNeu.getTGradDerBehinderung();
		} else {
			return 0;
		}
	}
	
	/**
	 * Gibt die vom Benutzer gewählten Notizen zurück.
	 */
	public String getNotizen() {
		// Returns the text of the selected notes area, or null after keep-both.
		if (rdbtnAltNotizen.isSelected()) {
			return txtAltNotizen.getText();
		} else if (rdbtnNeuNotizen.isSelected()) {
			return txtNeuNotizen.getText();
		} else {
			return null;
		}
	}
	
	/**
	 * Gibt den im Dialog eingegebenen Namen des hinzuzufügenden Teilnehmers zurück. Relevant, wenn
	 * ``USE_BOTH`` ausgewählt wurde.
	 */
	@Override
	public String getName() {
		// This overrides Component.getName, so any call of getName on the dialog returns the text
		// of the name field. That text is the prefilled import name unless keep-both let the user
		// edit it.
		return txtName.getText();
	}
	
	/**
	 * Gibt den im Dialog eingegebenen Vornamen des hinzuzufügenden Teilnehmers zurück. Relevant, wenn
	 * ``USE_BOTH`` ausgewählt wurde.
	 */
	public String getVorname() {
		// Returns the prefilled first name of the importing participant unless the user changed it
		// while keep-both was enabled.
		return txtVorname.getText();
	}
	
	/**
	 * Gibt das im Dialog eingegebene Geburtsdatum des hinzuzufügenden Teilnehmers zurück. Relevant, wenn
	 * ``USE_BOTH`` ausgewählt wurde.
	 */
	public Date getGebDat() {
		// Null when the picker is cleared. OK does not accept null for keep-both, so after
		// USE_BOTH a date is present.
		return datePickerGebDat.getDate();
	}
}
