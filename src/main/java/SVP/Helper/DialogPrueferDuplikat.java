/*
 * Shows a modal dialog for the case where an importing Pruefer collides with an existing one, and
 * lets the user keep the existing one, overwrite it with the importing one, or keep both by giving
 * the importing one a new Kürzel. The constructor builds every widget, wires the radio buttons and
 * buttons, lays everything out with GroupLayout, and then copies both Pruefer objects into
 * read-only fields. Because the dialog is modal, setVisible(true) blocks until one of the button
 * handlers calls dispose. Only after that should getSelectedOption and getNewKuerzel be read.
 * validFormats is shared by the OK handler and the focus listener of the new-Kürzel field.
 */
package SVP.Helper;

import SVP.Datenquelle.Pruefer;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.GlobaleBearbeitung.GlobaleBearbeitungView;
import SVP.Tools.Data;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

public class DialogPrueferDuplikat extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Used only as the parent component for the error message in validFormats.
	 */
	private GlobaleBearbeitungView view;

	/**
	 * USE_EXISTING maps to "Existierenden Prüfer verwenden", USE_IMPORTING to "überschreiben", and
	 * USE_BOTH to "Beide Prüfer behalten". CANCEL is the result of Abbrechen and of closing the
	 * window.
	 */
	public enum Options {
		CANCEL, USE_EXISTING, USE_IMPORTING, USE_BOTH
	}

	private final JPanel contentPanel = new JPanel();
	/**
	 * Groups the three radio buttons so that selecting one deselects the others. Since one of them
	 * is preselected, some radio button is always selected.
	 */
	private final ButtonGroup buttonGroup = new ButtonGroup();
	private JTextField txtAltName;
	private JTextField txtAltKuerzel;
	private JTextField txtAltNummer;
	private JTextField txtNeuName;
	private JTextField txtNeuKuerzel;
	private JTextField txtNeuNummer;
	private JRadioButton rdbtnExistierendenPrferberschreiben;
	private JRadioButton rdbtnExistierendenPrferVerwenden;
	private JRadioButton rdbtnBeidePrferBehalten;
	private Pruefer prueferNeu;
	private Pruefer prueferAlt;
	private JCheckBox checkBoxAltAktiv;
	private JCheckBox checkBoxNeuAktiv;
	private ImagePanel pnlNeuUnterschrift;
	private ImagePanel pnlAltUnterschrift;
	private JTextField txtBeideKuerzel;
	/**
	 * Starts as CANCEL because closing the window through the title bar runs neither button
	 * handler, so the caller then reads CANCEL.
	 */
	private Options selectedOption = Options.CANCEL;
	/**
	 * Compared with the typed Kürzel using List.contains, that is exact String equality, so a
	 * different letter case counts as new. It is only consulted when "keep both" is selected and
	 * the text is 1 to 3 characters long.
	 */
	private List<String> existierendeKuerzel;

	/**
	 * neu and alt must be non-null, because their getters are called at the end of the constructor
	 * to fill the fields.
	 */
	public DialogPrueferDuplikat(GlobaleBearbeitungView view, Pruefer neu, Pruefer alt, List<String> existierendeKuerzel) {
		// Disposing on close, rather than hiding, releases the dialog, and it also ends the
		// blocking setVisible call of the modal dialog.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.view = view;
		this.existierendeKuerzel = existierendeKuerzel;
		// With modality on, setVisible(true) does not return until dispose() runs, so the caller
		// can read the result right after showing the dialog.
		setModal(true);
		prueferNeu = neu;
		prueferAlt = alt;
		setTitle("Prüfer existiert bereits");
		setBounds(100, 100, 781, 481);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);

		JTextArea txtrDerAngegebenePrfer = new JTextArea();
		txtrDerAngegebenePrfer.setBackground(Data.COL_BACKGROUND);
		txtrDerAngegebenePrfer.setEditable(false);
		txtrDerAngegebenePrfer.setWrapStyleWord(true);
		txtrDerAngegebenePrfer.setLineWrap(true);
		txtrDerAngegebenePrfer.setText(
				"Der angegebene Prüfer existiert bereits. Bitte wählen Sie aus, welche Daten weiter verwendet werden sollen. Wenn Sie den Vorgang abbrechen möchten, wählen Sie bitte \"Abbrechen\".");

		rdbtnExistierendenPrferVerwenden = new JRadioButton("Existierenden Prüfer verwenden");
		// Each radio listener switches the new-Kürzel field so that it is editable only while
		// "keep both" is selected. Any text typed earlier stays in the field when it is disabled,
		// but getNewKuerzel ignores it then.
		rdbtnExistierendenPrferVerwenden.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				txtBeideKuerzel.setEnabled(false);
			}
		});
		// USE_EXISTING is the preselected choice, which is why txtBeideKuerzel starts disabled
		// further down.
		rdbtnExistierendenPrferVerwenden.setSelected(true);
		buttonGroup.add(rdbtnExistierendenPrferVerwenden);

		rdbtnExistierendenPrferberschreiben = new JRadioButton("Existierenden Prüfer überschreiben");
		rdbtnExistierendenPrferberschreiben.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				txtBeideKuerzel.setEnabled(false);
			}
		});
		buttonGroup.add(rdbtnExistierendenPrferberschreiben);

		rdbtnBeidePrferBehalten = new JRadioButton("Beide Prüfer behalten");
		rdbtnBeidePrferBehalten.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				txtBeideKuerzel.setEnabled(true);
			}
		});
		buttonGroup.add(rdbtnBeidePrferBehalten);

		JLabel lblPrfername = new JLabel("Prüfername:");

		JLabel lblPrferkrzel = new JLabel("Prüferkürzel:");

		JLabel lblPrfernummer = new JLabel("Prüfernummer:");

		JLabel label = new JLabel("Prüfernummer:");

		JLabel label_1 = new JLabel("Prüferkürzel:");

		JLabel label_2 = new JLabel("Prüfername:");

		JTextArea txtrWennSieBeide = new JTextArea();
		txtrWennSieBeide.setWrapStyleWord(true);
		txtrWennSieBeide.setText(
				"Sie können beide Prüfer behalten, indem Sie für den zu importierenden Prüfer ein neues Kürzel vergeben. Bitte geben Sie das neue Kürzel in das folgende Textfeld ein.");
		txtrWennSieBeide.setLineWrap(true);
		txtrWennSieBeide.setEditable(false);
		// Takes the button background colour from the look and feel, so this read-only text area
		// blends into the dialog instead of looking like an input field.
		txtrWennSieBeide.setBackground(UIManager.getColor("Button.background"));

		txtAltName = new JTextField();
		txtAltName.setEditable(false);
		txtAltName.setColumns(10);

		txtAltKuerzel = new JTextField();
		txtAltKuerzel.setEditable(false);
		txtAltKuerzel.setColumns(10);

		txtAltNummer = new JTextField();
		txtAltNummer.setEditable(false);
		txtAltNummer.setColumns(10);

		JButton btnAbbrechen = new JButton("Abbrechen");
		btnAbbrechen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Records CANCEL explicitly, overwriting any earlier value, before closing the
				// dialog.
				selectedOption = Options.CANCEL;
				dispose();
			}
		});

		JButton btnOk = new JButton("OK");
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// validFormats can only fail while "keep both" is selected. On failure the dialog
				// stays open with the error shown, and selectedOption keeps its previous value.
				if (!validFormats()) {
					return;
				}

				// Turns whichever radio button is selected into the matching Options value for the
				// caller.
				if (rdbtnExistierendenPrferVerwenden.isSelected()) {
					selectedOption = Options.USE_EXISTING;
				} else if (rdbtnExistierendenPrferberschreiben.isSelected()) {
					selectedOption = Options.USE_IMPORTING;
				} else if (rdbtnBeidePrferBehalten.isSelected()) {
					selectedOption = Options.USE_BOTH;
				} else {
					selectedOption = Options.CANCEL;
				}
				// Closing the dialog here makes the caller's blocking setVisible call return with
				// selectedOption already set.
				dispose();
			}
		});

		txtNeuName = new JTextField();
		txtNeuName.setEditable(false);
		txtNeuName.setColumns(10);

		txtNeuKuerzel = new JTextField();
		txtNeuKuerzel.setEditable(false);
		txtNeuKuerzel.setColumns(10);

		txtNeuNummer = new JTextField();
		txtNeuNummer.setEditable(false);
		txtNeuNummer.setColumns(10);

		JLabel lblAktiv = new JLabel("Aktiv:");

		JLabel lblUnterschrift = new JLabel("Unterschrift:");

		checkBoxAltAktiv = new JCheckBox("");
		// Both Aktiv checkboxes are display-only, so the flags of the two Pruefer objects cannot
		// be changed here.
		checkBoxAltAktiv.setEnabled(false);

		pnlAltUnterschrift = new ImagePanel();
		// The GroupLayout below sets the real bounds, so this size is replaced by the widths in
		// the horizontal group and the 76-pixel height in the vertical group.
		pnlAltUnterschrift.setSize(211, 75);
		pnlAltUnterschrift.setBackground(Color.WHITE);
		pnlAltUnterschrift.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));

		JLabel label_3 = new JLabel("Aktiv:");

		JLabel label_4 = new JLabel("Unterschrift:");

		pnlNeuUnterschrift = new ImagePanel();
		pnlNeuUnterschrift.setSize(256, 77);
		pnlNeuUnterschrift.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		pnlNeuUnterschrift.setBackground(Color.WHITE);

		checkBoxNeuAktiv = new JCheckBox("");
		checkBoxNeuAktiv.setEnabled(false);

		JLabel lblPrferkrzel_1 = new JLabel("Prüferkürzel:");

		txtBeideKuerzel = new JTextField();
		// The Kürzel is checked as soon as the field loses focus, so the user gets early feedback,
		// unless focus moves to OK or Abbrechen. The result is ignored here; the OK handler checks
		// again and blocks closing.
		txtBeideKuerzel.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				if (!(e.getOppositeComponent() instanceof JButton)) {
					validFormats();
				}
			}
		});
		// Disabled at start to match the preselected USE_EXISTING option. Only the "keep both"
		// listener enables it.
		txtBeideKuerzel.setEnabled(false);
		txtBeideKuerzel.setColumns(10);

		// Horizontally, the existing Pruefer is shown on the left (labels plus fields at least 211
		// wide) and the importing one on the right (fields at least 256 wide, indented 39). The
		// "keep both" explanation and the Kürzel field span the full width below. OK and Abbrechen
		// sit at the bottom right.
		GroupLayout gl_contentPanel = new GroupLayout(contentPanel);
		gl_contentPanel.setHorizontalGroup(gl_contentPanel.createParallelGroup(Alignment.TRAILING).addGroup(
				gl_contentPanel.createSequentialGroup().addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_contentPanel.createSequentialGroup().addContainerGap().addGroup(gl_contentPanel
								.createParallelGroup(Alignment.TRAILING)
								.addComponent(txtrDerAngegebenePrfer, GroupLayout.DEFAULT_SIZE, 731, Short.MAX_VALUE)
								.addGroup(gl_contentPanel.createSequentialGroup().addGap(521)
										.addComponent(btnOk, GroupLayout.PREFERRED_SIZE, 96,
												GroupLayout.PREFERRED_SIZE)
										.addGap(18).addComponent(btnAbbrechen))
								.addGroup(gl_contentPanel.createSequentialGroup()
										.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
												.addComponent(rdbtnExistierendenPrferVerwenden,
														GroupLayout.DEFAULT_SIZE, 337, Short.MAX_VALUE)
												.addGroup(gl_contentPanel.createSequentialGroup().addGap(21)
														.addGroup(gl_contentPanel
																.createParallelGroup(Alignment.LEADING, false)
																.addComponent(lblPrfernummer, GroupLayout.DEFAULT_SIZE,
																		GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
																.addComponent(lblPrferkrzel, GroupLayout.DEFAULT_SIZE,
																		GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
																.addComponent(lblPrfername, GroupLayout.DEFAULT_SIZE,
																		GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
																.addComponent(lblAktiv, GroupLayout.DEFAULT_SIZE,
																		GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
																.addComponent(lblUnterschrift,
																		GroupLayout.PREFERRED_SIZE, 87,
																		GroupLayout.PREFERRED_SIZE))
														.addPreferredGap(ComponentPlacement.UNRELATED)
														.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
																.addComponent(checkBoxAltAktiv, GroupLayout.DEFAULT_SIZE,
																		211, Short.MAX_VALUE)
																.addComponent(pnlAltUnterschrift,
																		GroupLayout.DEFAULT_SIZE, 211, Short.MAX_VALUE)
																.addComponent(txtAltNummer, GroupLayout.DEFAULT_SIZE,
																		211, Short.MAX_VALUE)
																.addComponent(txtAltName, Alignment.TRAILING,
																		GroupLayout.DEFAULT_SIZE, 211, Short.MAX_VALUE)
																.addComponent(txtAltKuerzel, GroupLayout.DEFAULT_SIZE,
																		211, Short.MAX_VALUE)))
												.addComponent(rdbtnBeidePrferBehalten))
								.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
										.addGroup(gl_contentPanel.createSequentialGroup().addGap(39)
												.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
														.addGroup(gl_contentPanel.createSequentialGroup()
																.addComponent(label_1, GroupLayout.PREFERRED_SIZE, 87,
																		GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(ComponentPlacement.RELATED)
																.addComponent(txtNeuKuerzel,
																		GroupLayout.DEFAULT_SIZE, 256, Short.MAX_VALUE))
														.addGroup(gl_contentPanel.createSequentialGroup()
																.addComponent(label_2, GroupLayout.PREFERRED_SIZE, 87,
																		GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(ComponentPlacement.RELATED)
																.addComponent(txtNeuName, GroupLayout.DEFAULT_SIZE,
																		256, Short.MAX_VALUE))
														.addGroup(gl_contentPanel.createSequentialGroup()
																.addComponent(label, GroupLayout.PREFERRED_SIZE, 87,
																		GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(ComponentPlacement.RELATED)
																.addComponent(txtNeuNummer, GroupLayout.DEFAULT_SIZE,
																		256, Short.MAX_VALUE))
														.addGroup(gl_contentPanel.createSequentialGroup()
																.addGroup(gl_contentPanel
																		.createParallelGroup(Alignment.LEADING)
																		.addComponent(label_4,
																				GroupLayout.PREFERRED_SIZE, 87,
																				GroupLayout.PREFERRED_SIZE)
																		.addComponent(label_3,
																				GroupLayout.PREFERRED_SIZE, 87,
																				GroupLayout.PREFERRED_SIZE))
																.addPreferredGap(ComponentPlacement.RELATED)
																.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
																		.addComponent(checkBoxNeuAktiv, GroupLayout.DEFAULT_SIZE, 256,
																				Short.MAX_VALUE)
																		.addComponent(pnlNeuUnterschrift, GroupLayout.DEFAULT_SIZE, 256,
																				Short.MAX_VALUE)))))
										.addGroup(gl_contentPanel.createSequentialGroup().addGap(18)
												.addComponent(rdbtnExistierendenPrferberschreiben,
														GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE))))))
						.addGroup(
								gl_contentPanel.createSequentialGroup().addGap(33)
										.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
												.addGroup(gl_contentPanel.createSequentialGroup().addGap(12)
														.addComponent(lblPrferkrzel_1).addPreferredGap(
																ComponentPlacement.UNRELATED)
														.addComponent(txtBeideKuerzel, GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
												.addComponent(txtrWennSieBeide, GroupLayout.DEFAULT_SIZE, 710,
														Short.MAX_VALUE))))
						.addContainerGap()));
		// Vertically, each data row places the old and the new values in one baseline-aligned
		// parallel group, so name, Kürzel and number of both Pruefer objects line up across the
		// columns. A gap that can grow pushes the buttons to the bottom edge.
		gl_contentPanel.setVerticalGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_contentPanel.createSequentialGroup().addContainerGap()
						.addComponent(txtrDerAngegebenePrfer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addGap(18)
						.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
								.addComponent(rdbtnExistierendenPrferVerwenden)
								.addComponent(rdbtnExistierendenPrferberschreiben))
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE).addComponent(lblPrfername)
								.addComponent(txtAltName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(label_2).addComponent(txtNeuName, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE).addComponent(lblPrferkrzel)
								.addComponent(txtAltKuerzel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(label_1).addComponent(txtNeuKuerzel, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE).addComponent(lblPrfernummer)
								.addComponent(txtAltNummer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(label).addComponent(txtNeuNummer, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING).addComponent(lblAktiv)
								.addComponent(checkBoxAltAktiv).addComponent(label_3).addComponent(checkBoxNeuAktiv,
										GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(
								gl_contentPanel.createParallelGroup(Alignment.LEADING)
										.addGroup(gl_contentPanel.createSequentialGroup().addGroup(gl_contentPanel
												.createParallelGroup(Alignment.LEADING).addComponent(label_4)
												.addComponent(lblUnterschrift)
												.addComponent(pnlAltUnterschrift, GroupLayout.PREFERRED_SIZE, 76,
														GroupLayout.PREFERRED_SIZE))
												.addPreferredGap(ComponentPlacement.UNRELATED)
												.addComponent(rdbtnBeidePrferBehalten))
										.addComponent(pnlNeuUnterschrift, GroupLayout.PREFERRED_SIZE, 76,
												GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(txtrWennSieBeide, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE).addComponent(lblPrferkrzel_1)
								.addComponent(txtBeideKuerzel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED, 32, Short.MAX_VALUE)
						.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE).addComponent(btnAbbrechen)
								.addComponent(btnOk))
						.addContainerGap()));
		// The layout must be installed on contentPanel, the same panel it was created for, or
		// GroupLayout rejects the components.
		contentPanel.setLayout(gl_contentPanel);

		// Fields are filled after the layout is set up. Both signature panels receive the image
		// straight from the Pruefer getter.
		txtAltName.setText(prueferAlt.getPName());
		txtAltKuerzel.setText(prueferAlt.getPKuerzel());
		txtAltNummer.setText(prueferAlt.getPNummer());
		checkBoxAltAktiv.setSelected(prueferAlt.isPAktiv());
		pnlAltUnterschrift.setImage(prueferAlt.getPUnterschrift());

		txtNeuName.setText(prueferNeu.getPName());
		txtNeuKuerzel.setText(prueferNeu.getPKuerzel());
		txtNeuNummer.setText(prueferNeu.getPNummer());
		checkBoxNeuAktiv.setSelected(prueferNeu.isPAktiv());
		pnlNeuUnterschrift.setImage(prueferNeu.getPUnterschrift());
	}

	/**
	 * Holds CANCEL until OK passes validation or Abbrechen is pressed, so it is only meaningful
	 * once the modal dialog has returned.
	 */
	public Options getSelectedOption() {
		return selectedOption;
	}

	/**
	 * Returns the raw field text, untrimmed, only when "keep both" is selected. Otherwise it
	 * returns null, even if text was typed while that option was active earlier. After a
	 * successful OK with USE_BOTH the text is 1 to 3 characters long and not in
	 * existierendeKuerzel.
	 */
	public String getNewKuerzel() {
		if (rdbtnBeidePrferBehalten.isSelected()) {
			return txtBeideKuerzel.getText();
		} else {
			return null;
		}
	}

	/**
	 * Returns true right away unless "keep both" is selected. Otherwise it rejects the Kürzel and
	 * shows an error with view as parent. Example: with existierendeKuerzel = ["ABC", "XY"], the
	 * inputs "" (empty), "ABCD" (length 4) and "XY" (already present) fail, while "xy" or " XY"
	 * pass.
	 */
	private boolean validFormats() {
		// The checks short-circuit in order: empty, then longer than 3, then the list lookup, so
		// the list is only searched for lengths 1 to 3. Length counts UTF-16 chars, so spaces
		// count toward the limit of 3.
		if (rdbtnBeidePrferBehalten.isSelected() && (txtBeideKuerzel.getText().isEmpty()
				|| txtBeideKuerzel.getText().length() > 3 || existierendeKuerzel.contains(txtBeideKuerzel.getText()))) {
			Fehlerverarbeitung.showErrorMessage(view,
					"Bitte geben Sie ein Kürzel im gültigen Format (max. 3 Zeichen) an, das noch nicht existiert.",
					"Ungültiges Kürzel");
			return false;
		}
		return true;
	}

}
