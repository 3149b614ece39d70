/*
 * Asks, in a modal dialog, which of two TeilnehmerVerbandsabzeichen entries to keep when one
 * already exists: the existing one or the one being imported. The constructor builds the form,
 * fills read-only fields with each entry's name and its submission and test dates, and preselects
 * the import option. The two radio buttons and the Abbrechen button write the shared
 * selectedOption field, while OK only closes the dialog. The caller therefore reads
 * getSelectedOption after the modal dialog returns and gets USE_EXISTING, USE_IMPORTING or CANCEL.
 */
package SVP.Helper;

import SVP.Datenquelle.TeilnehmerVerbandsabzeichen;
import SVP.Tools.Data;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class DialogTVADuplikat extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Result of the dialog; CANCEL is set only by the Abbrechen button, never by
	 * setSelectedOption.
	 */
	public static enum Options {
		CANCEL,
		USE_EXISTING,
		USE_IMPORTING;
	}
	private final JPanel contentPanel = new JPanel();
	private JTextField txtTVAAlt;
	private JTextField txtTVANeu;
	private JTextField txtTVAAltPruefDatum;
	private JTextField txtTVANeuPruefDatum;
	
	private JRadioButton rdbtnNeuesVerbandsabzeichenImportieren;
	private JRadioButton rdbtnExistierendesVerbandsabzeichenBehalten;
	private JTextField txtTVAAltEinreichDatum;
	private JTextField txtTVANeuEinreichDatum;
	/**
	 * Starts as USE_IMPORTING to match the import radio button selected in the constructor,
	 * because selecting a button in code does not run its action listener. Closing the window
	 * through its frame changes nothing here, so the last chosen option is returned.
	 */
	private Options selectedOption = Options.USE_IMPORTING;
	/**
	 * Makes the two radio buttons mutually exclusive, so exactly one of them is selected from
	 * construction on.
	 */
	private final ButtonGroup buttonGroup = new ButtonGroup();

	/**
	 * Create the dialog.
	 */
	public DialogTVADuplikat(TeilnehmerVerbandsabzeichen tvaAlt, TeilnehmerVerbandsabzeichen tvaNeu) {
		setTitle("Verbandsabzeichen bereits vorhanden");
		// Modal, so showing the dialog blocks the caller until OK or Abbrechen disposes it.
		setModal(true);
		setBounds(100, 100, 583, 424);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		
		// Line wrap with word wrap lets this read-only explanation break at word boundaries across
		// whatever width the layout gives it.
		JTextArea txtrDerTeilnehmerHat = new JTextArea();
		txtrDerTeilnehmerHat.setBackground(Data.COL_BACKGROUND);
		txtrDerTeilnehmerHat.setWrapStyleWord(true);
		txtrDerTeilnehmerHat.setLineWrap(true);
		txtrDerTeilnehmerHat.setEditable(false);
		txtrDerTeilnehmerHat.setText("Der Teilnehmer hat im angegebenen Jahr bereits ein Verbandsabzeichen in dieser Disziplinengruppe eingereicht. Bitte wählen Sie, welches Verbandsabzeichen beibehalten werden soll.");
		
		rdbtnExistierendesVerbandsabzeichenBehalten = new JRadioButton("Existierendes Verbandsabzeichen behalten:");
		buttonGroup.add(rdbtnExistierendesVerbandsabzeichenBehalten);
		// Each radio button writes its option into selectedOption only when the user activates it.
		rdbtnExistierendesVerbandsabzeichenBehalten.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectedOption = Options.USE_EXISTING;
			}
		});
		
		txtTVAAlt = new JTextField();
		txtTVAAlt.setEditable(false);
		txtTVAAlt.setColumns(10);
		
		rdbtnNeuesVerbandsabzeichenImportieren = new JRadioButton("Neues Verbandsabzeichen importieren:");
		buttonGroup.add(rdbtnNeuesVerbandsabzeichenImportieren);
		rdbtnNeuesVerbandsabzeichenImportieren.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectedOption = Options.USE_IMPORTING;
			}
		});
		rdbtnNeuesVerbandsabzeichenImportieren.setSelected(true);
		
		txtTVANeu = new JTextField();
		txtTVANeu.setEditable(false);
		txtTVANeu.setColumns(10);
		
		txtTVAAltPruefDatum = new JTextField();
		txtTVAAltPruefDatum.setHorizontalAlignment(SwingConstants.RIGHT);
		txtTVAAltPruefDatum.setEditable(false);
		txtTVAAltPruefDatum.setColumns(10);
		
		txtTVANeuPruefDatum = new JTextField();
		txtTVANeuPruefDatum.setHorizontalAlignment(SwingConstants.RIGHT);
		txtTVANeuPruefDatum.setEditable(false);
		txtTVANeuPruefDatum.setColumns(10);
		
		JLabel lblAbzeichen = new JLabel("Abzeichen:");
		
		JLabel lblEinreichdatum = new JLabel("Einreich-Datum:");
		
		JLabel lblPrfdatum = new JLabel("Prüf-Datum:");
		
		txtTVAAltEinreichDatum = new JTextField();
		txtTVAAltEinreichDatum.setText("");
		txtTVAAltEinreichDatum.setHorizontalAlignment(SwingConstants.RIGHT);
		txtTVAAltEinreichDatum.setEditable(false);
		txtTVAAltEinreichDatum.setColumns(10);
		
		JLabel label = new JLabel("Abzeichen:");
		
		JLabel label_1 = new JLabel("Einreich-Datum:");
		
		txtTVANeuEinreichDatum = new JTextField();
		txtTVANeuEinreichDatum.setText("");
		txtTVANeuEinreichDatum.setHorizontalAlignment(SwingConstants.RIGHT);
		txtTVANeuEinreichDatum.setEditable(false);
		txtTVANeuEinreichDatum.setColumns(10);
		
		JLabel label_2 = new JLabel("Prüf-Datum:");
		GroupLayout gl_contentPanel = new GroupLayout(contentPanel);
		// Horizontal layout: the explanation and both radio buttons start at the left edge, and
		// each entry's detail rows are indented 21 pixels beneath its radio button. In the
		// existing entry's block the three labels share one non-resizable column, so they take a
		// common width. In the import block each label is fixed at 90 pixels. All date fields are
		// 84 pixels wide. The existing name field is fixed at 404 pixels, while the new name field
		// prefers 416 and may grow.
		gl_contentPanel.setHorizontalGroup(
			gl_contentPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_contentPanel.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
						.addComponent(txtrDerTeilnehmerHat, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(rdbtnExistierendesVerbandsabzeichenBehalten)
						.addGroup(gl_contentPanel.createSequentialGroup()
							.addGap(21)
							.addGroup(gl_contentPanel.createParallelGroup(Alignment.TRAILING, false)
								.addComponent(lblPrfdatum, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(lblAbzeichen, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(lblEinreichdatum, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
								.addComponent(txtTVAAltEinreichDatum, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtTVAAltPruefDatum, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtTVAAlt, GroupLayout.PREFERRED_SIZE, 404, GroupLayout.PREFERRED_SIZE)))
						.addComponent(rdbtnNeuesVerbandsabzeichenImportieren)
						.addGroup(gl_contentPanel.createSequentialGroup()
							.addGap(21)
							.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
								.addGroup(gl_contentPanel.createSequentialGroup()
									.addComponent(label_1, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.UNRELATED)
									.addComponent(txtTVANeuEinreichDatum, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE))
								.addGroup(gl_contentPanel.createSequentialGroup()
									.addComponent(label, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.UNRELATED)
									.addComponent(txtTVANeu, GroupLayout.DEFAULT_SIZE, 416, Short.MAX_VALUE))
								.addGroup(gl_contentPanel.createSequentialGroup()
									.addComponent(label_2, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.UNRELATED)
									.addComponent(txtTVANeuPruefDatum, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE))))
						)
					.addContainerGap())
		);
		// Vertical layout: each label sits in a baseline group with its field so their text lines
		// up, the existing entry's block comes above the import block, and the closing gap of at
		// least 52 pixels takes up any extra height.
		gl_contentPanel.setVerticalGroup(
			gl_contentPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_contentPanel.createSequentialGroup()
					.addContainerGap()
					.addComponent(txtrDerTeilnehmerHat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(18)
					.addComponent(rdbtnExistierendesVerbandsabzeichenBehalten)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblAbzeichen)
						.addComponent(txtTVAAlt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblEinreichdatum)
						.addComponent(txtTVAAltEinreichDatum, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblPrfdatum)
						.addComponent(txtTVAAltPruefDatum, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(rdbtnNeuesVerbandsabzeichenImportieren)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
						.addComponent(label)
						.addComponent(txtTVANeu, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
						.addComponent(label_1)
						.addComponent(txtTVANeuEinreichDatum, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
						.addComponent(label_2)
						.addComponent(txtTVANeuPruefDatum, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(52, Short.MAX_VALUE))
		);
		contentPanel.setLayout(gl_contentPanel);
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		// OK closes without touching selectedOption, so the result is whichever radio button was
		// last activated; as the default button it also responds to Enter.
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DialogTVADuplikat.this.dispose();
			}
		});
		okButton.setActionCommand("OK");
		buttonPane.add(okButton);
		getRootPane().setDefaultButton(okButton);
		
		JButton cancelButton = new JButton("Abbrechen");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Overwrites the radio choice before closing, so the caller sees CANCEL whatever
				// was selected.
				selectedOption =  Options.CANCEL;
				DialogTVADuplikat.this.dispose();
			}
		});
		cancelButton.setActionCommand("Cancel");
		buttonPane.add(cancelButton);
		
		// Fields are filled after the layout is built, from the existing entry here and from the
		// importing entry below; both arguments must be non-null because their getters are called
		// directly.
		txtTVAAlt.setText(tvaAlt.getAName());
		txtTVAAltEinreichDatum.setText(Formatter.formatShortDate(tvaAlt.getEinreichDatum()));
		txtTVAAltPruefDatum.setText(Formatter.formatShortDate(tvaAlt.getPruefDatum()));
		
		txtTVANeu.setText(tvaNeu.getAName());
		txtTVANeuEinreichDatum.setText(Formatter.formatShortDate(tvaNeu.getEinreichDatum()));
		txtTVANeuPruefDatum.setText(Formatter.formatShortDate(tvaNeu.getPruefDatum()));
	}
	
	/**
	 * Meaningful once the dialog has closed; before that it reflects the current radio selection
	 * or the default USE_IMPORTING.
	 */
	public Options getSelectedOption() {
		return selectedOption;
	}

	/**
	 * Lets the caller preselect a choice before showing the dialog, and null or CANCEL leave the
	 * current selection untouched. Example: passing USE_EXISTING selects the keep button,
	 * deselects the import button and stores USE_EXISTING.
	 */
	public void setSelectedOption(Options option) {
		if (option != null && option != Options.CANCEL) {
			rdbtnNeuesVerbandsabzeichenImportieren.setSelected(option == Options.USE_IMPORTING);
			rdbtnExistierendesVerbandsabzeichenBehalten.setSelected(option == Options.USE_EXISTING);
			// setSelected fires no ActionEvent, so the option has to be stored here
			selectedOption = option;
		}
	}
}
