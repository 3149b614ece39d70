/*
 * Shows a modal conflict dialog when imported data for a participant differ from the stored data,
 * placing the stored street, postal code, town and disability flag beside the values from the
 * import row. Each field has an old and a new radio button in its own group, and two master
 * buttons select all old or all new values at once. Choosing a per-field button that contradicts
 * the selected master clears the master group. OK and Abbrechen both dispose the dialog, after
 * which the caller reads getResult and isCanceled; because the dialog is modal, setVisible(true)
 * blocks until then.
 */
package SVP.DOSBExportImport;

import SVP.Datenquelle.Teilnehmer;
import SVP.Tools.Data;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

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
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class DialogDifferentData extends JDialog {

	private final JPanel contentPanel = new JPanel();
	private JTextField txtStrasseAlt;
	private JTextField txtPLZAlt;
	private JTextField txtOrtAlt;
	private JTextField txtBehindertAlt;
	private JTextField txtStrasseNeu;
	private JTextField txtPLZNeu;
	private JTextField txtOrtNeu;
	private JTextField txtBehindertNeu;
	/**
	 * buttonGroup through buttonGroup_3 each pair the old and new button of one field, in the
	 * order street, postal code, town, disability, so exactly one source stays selected per field.
	 */
	private final ButtonGroup buttonGroup = new ButtonGroup();
	private final ButtonGroup buttonGroup_1 = new ButtonGroup();
	private final ButtonGroup buttonGroup_2 = new ButtonGroup();
	private final ButtonGroup buttonGroup_3 = new ButtonGroup();
	/**
	 * Holds only the two master buttons; it is cleared rather than switched, so it can end with
	 * neither selected when the per-field choices are mixed.
	 */
	private final ButtonGroup buttonGroup_4 = new ButtonGroup();
	private JRadioButton rdbtnStrasseAlt;
	private JRadioButton rdbtnPLZAlt;
	private JRadioButton rdbtnOrtAlt;
	private JRadioButton rdbtnBehindertAlt;
	private JRadioButton rdbtnStrasseNeu ;
	private JRadioButton rdbtnOrtNeu;
	private JRadioButton rdbtnBehindertNeu;
	private JRadioButton rdbtnPLZNeu;
	private JRadioButton rdbtnAllenderungenbernehmen;
	private JRadioButton rdbtnKeinenderungen;
	private JCheckBox chckbxAuswahlMerken;
	/**
	 * Set only by the Abbrechen button; stays false when the dialog is left with OK.
	 */
	private boolean cancel = false;

	/**
	 * Create the dialog.
	 */
	public DialogDifferentData(Teilnehmer t, ImportRowErstbefuellung r) {
		// With the close box doing nothing, OK and Abbrechen are the only ways to leave the
		// dialog, so the cancel flag always reflects one of the two buttons.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		setModal(true);
		setResizable(false);
		setTitle("Daten überschreiben?");
		setBounds(100, 100, 533, 350);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		
		JTextArea txtrBeimImportFr = new JTextArea();
		txtrBeimImportFr.setBackground(Data.COL_BACKGROUND);
		txtrBeimImportFr.setEditable(false);
		txtrBeimImportFr.setLineWrap(true);
		txtrBeimImportFr.setWrapStyleWord(true);
		// The participant is inserted through its string conversion.
		txtrBeimImportFr.setText("Beim Import für den Teilnehmer " + t + " wurden andere Daten übermittelt, als im Programm hinterlegt sind. "
				+ "Bitte wählen Sie unten aus, welche Daten Sie übernehmen möchten.");
		JLabel lblStrae = new JLabel("Straße:");
		JLabel lblPlz = new JLabel("PLZ:");
		JLabel lblOrt = new JLabel("Ort:");
		JLabel lblBehindert = new JLabel("Behindert:");
		JLabel lblDatenDieIm = new JLabel("Daten, die im SVP hinterlegt sind");
		JLabel lblDatenDerErstbefllungsdatei = new JLabel("Daten der Erstbefüllungsdatei");
		
		txtStrasseAlt = new JTextField(t.getTStrasse());
		txtStrasseAlt.setEditable(false);
		txtStrasseAlt.setColumns(10);
		
		// The postal codes are ints on both sides, so they are shown as decimal text and
		// right-aligned like numbers.
		txtPLZAlt = new JTextField(Integer.toString(t.getTPlz()));
		txtPLZAlt.setHorizontalAlignment(SwingConstants.RIGHT);
		txtPLZAlt.setEditable(false);
		txtPLZAlt.setColumns(10);
		
		txtOrtAlt = new JTextField(t.getTOrt());
		txtOrtAlt.setEditable(false);
		txtOrtAlt.setColumns(10);
		
		txtBehindertAlt = new JTextField(t.getBehinderungsString());
		txtBehindertAlt.setEditable(false);
		txtBehindertAlt.setColumns(10);
		
		txtStrasseNeu = new JTextField(r.getStrasse());
		txtStrasseNeu.setEditable(false);
		txtStrasseNeu.setColumns(10);
		
		txtPLZNeu = new JTextField(Integer.toString(r.getPlz()));
		txtPLZNeu.setHorizontalAlignment(SwingConstants.RIGHT);
		txtPLZNeu.setEditable(false);
		txtPLZNeu.setColumns(10);
		
		txtOrtNeu = new JTextField(r.getOrt());
		txtOrtNeu.setEditable(false);
		txtOrtNeu.setColumns(10);
		
		// The import row carries the disability as a boolean, rendered as Ja or Nein to sit beside
		// the stored value's text.
		txtBehindertNeu = new JTextField(r.isBehindert() ? "Ja" : "Nein");
		txtBehindertNeu.setEditable(false);
		txtBehindertNeu.setColumns(10);
		
		rdbtnStrasseAlt = new JRadioButton("");
		// These per-field listeners read rdbtnAllenderungenbernehmen and rdbtnKeinenderungen only
		// when an event fires, so it does not matter that those fields are assigned further down
		// in the constructor.
		rdbtnStrasseAlt.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Example: with "all changes" selected, clicking the stored street clears the
				// master group because the choice is no longer all new; with "no changes" selected
				// nothing happens, since the stored values are already chosen.
				if (rdbtnStrasseAlt.isSelected() && rdbtnAllenderungenbernehmen.isSelected())
					buttonGroup_4.clearSelection();
			}
		});
		buttonGroup.add(rdbtnStrasseAlt);
		
		rdbtnPLZAlt = new JRadioButton("");
		rdbtnPLZAlt.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (rdbtnPLZAlt.isSelected() && rdbtnAllenderungenbernehmen.isSelected())
					buttonGroup_4.clearSelection();
			}
		});
		buttonGroup_1.add(rdbtnPLZAlt);
		
		rdbtnOrtAlt = new JRadioButton("");
		rdbtnOrtAlt.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (rdbtnOrtAlt.isSelected() && rdbtnAllenderungenbernehmen.isSelected())
					buttonGroup_4.clearSelection();
			}
		});
		buttonGroup_2.add(rdbtnOrtAlt);
		
		rdbtnBehindertAlt = new JRadioButton("");
		rdbtnBehindertAlt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (rdbtnBehindertAlt.isSelected() && rdbtnAllenderungenbernehmen.isSelected())
					buttonGroup_4.clearSelection();
			}
		});
		buttonGroup_3.add(rdbtnBehindertAlt);
		
		rdbtnStrasseNeu = new JRadioButton("");
		rdbtnStrasseNeu.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Mirror of the stored-side listeners: picking an import value while "no changes"
				// is selected clears the master group.
				if (rdbtnStrasseNeu.isSelected() && rdbtnKeinenderungen.isSelected())
					buttonGroup_4.clearSelection();
			}
		});
		buttonGroup.add(rdbtnStrasseNeu);
		// The new-side buttons start selected to match the initially selected "all changes"
		// master, so the default result takes every imported value.
		rdbtnStrasseNeu.setSelected(true);
		
		rdbtnPLZNeu = new JRadioButton("");
		rdbtnPLZNeu.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (rdbtnPLZNeu.isSelected() && rdbtnKeinenderungen.isSelected())
					buttonGroup_4.clearSelection();
			}
		});
		buttonGroup_1.add(rdbtnPLZNeu);
		rdbtnPLZNeu.setSelected(true);
		
		rdbtnOrtNeu = new JRadioButton("");
		rdbtnOrtNeu.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (rdbtnOrtNeu.isSelected() && rdbtnKeinenderungen.isSelected())
					buttonGroup_4.clearSelection();
			}
		});
		buttonGroup_2.add(rdbtnOrtNeu);
		rdbtnOrtNeu.setSelected(true);
		
		rdbtnBehindertNeu = new JRadioButton("");
		rdbtnBehindertNeu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (rdbtnBehindertNeu.isSelected() && rdbtnKeinenderungen.isSelected())
					buttonGroup_4.clearSelection();
			}
		});
		buttonGroup_3.add(rdbtnBehindertNeu);
		rdbtnBehindertNeu.setSelected(true);
		
		rdbtnKeinenderungen = new JRadioButton("Keine Änderungen übernehmen");
		// setSelected on the per-field buttons does not fire their ActionListeners, so this bulk
		// switch does not trigger the listeners above that would clear the master group again.
		rdbtnKeinenderungen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (rdbtnKeinenderungen.isSelected()) {
					rdbtnStrasseAlt.setSelected(true);
					rdbtnPLZAlt.setSelected(true);
					rdbtnOrtAlt.setSelected(true);
					rdbtnBehindertAlt.setSelected(true);
					rdbtnAllenderungenbernehmen.setSelected(false);
				}
			}
		});
		buttonGroup_4.add(rdbtnKeinenderungen);
		
		rdbtnAllenderungenbernehmen = new JRadioButton("Alle Änderungen übernehmen");
		rdbtnAllenderungenbernehmen.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (rdbtnAllenderungenbernehmen.isSelected()) {
					rdbtnStrasseNeu.setSelected(true);
					rdbtnPLZNeu.setSelected(true);
					rdbtnOrtNeu.setSelected(true);
					rdbtnBehindertNeu.setSelected(true);
					rdbtnKeinenderungen.setSelected(false);
				}
			}
		});
		buttonGroup_4.add(rdbtnAllenderungenbernehmen);
		// Without user input getResult therefore returns {true, true, true, true, false}.
		rdbtnAllenderungenbernehmen.setSelected(true);
		
		// Its state is only returned as the fifth element of getResult; the dialog itself does not
		// act on it.
		chckbxAuswahlMerken = new JCheckBox("Auswahl für alle weiteren Konflikte übernehmen");
		GroupLayout gl_contentPanel = new GroupLayout(contentPanel);
		// Horizontally the panel has three columns separated by gaps of 18: the field labels, the
		// stored values with their radio buttons and the "no changes" button, and the imported
		// values with theirs and the "all changes" button; the message text and check box span the
		// full width.
		gl_contentPanel.setHorizontalGroup(
			gl_contentPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_contentPanel.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
						.addComponent(chckbxAuswahlMerken)
						.addComponent(txtrBeimImportFr, GroupLayout.DEFAULT_SIZE, 493, Short.MAX_VALUE)
						.addGroup(gl_contentPanel.createSequentialGroup()
							.addGroup(gl_contentPanel.createParallelGroup(Alignment.TRAILING, false)
								.addComponent(lblStrae, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(lblPlz, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(lblOrt, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(lblBehindert, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
							.addGap(18)
							.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING, false)
								.addComponent(lblDatenDieIm, GroupLayout.PREFERRED_SIZE, 204, GroupLayout.PREFERRED_SIZE)
								.addGroup(gl_contentPanel.createSequentialGroup()
									.addComponent(rdbtnOrtAlt, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(txtOrtAlt, GroupLayout.PREFERRED_SIZE, 181, GroupLayout.PREFERRED_SIZE))
								.addGroup(gl_contentPanel.createSequentialGroup()
									.addComponent(rdbtnBehindertAlt, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(txtBehindertAlt, GroupLayout.PREFERRED_SIZE, 181, GroupLayout.PREFERRED_SIZE))
								.addGroup(gl_contentPanel.createSequentialGroup()
									.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
										.addComponent(rdbtnStrasseAlt)
										.addComponent(rdbtnPLZAlt, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
									.addPreferredGap(ComponentPlacement.RELATED)
									.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING, false)
										.addComponent(txtPLZAlt, GroupLayout.PREFERRED_SIZE, 181, GroupLayout.PREFERRED_SIZE)
										.addComponent(txtStrasseAlt, GroupLayout.PREFERRED_SIZE, 181, GroupLayout.PREFERRED_SIZE)))
								.addComponent(rdbtnKeinenderungen))
							.addGap(18)
							.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING, false)
								.addComponent(lblDatenDerErstbefllungsdatei, GroupLayout.PREFERRED_SIZE, 195, GroupLayout.PREFERRED_SIZE)
								.addGroup(gl_contentPanel.createSequentialGroup()
									.addComponent(rdbtnStrasseNeu, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(txtStrasseNeu, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE))
								.addGroup(gl_contentPanel.createSequentialGroup()
									.addComponent(rdbtnPLZNeu, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(txtPLZNeu, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE))
								.addGroup(gl_contentPanel.createSequentialGroup()
									.addComponent(rdbtnOrtNeu, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(txtOrtNeu, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE))
								.addGroup(gl_contentPanel.createSequentialGroup()
									.addComponent(rdbtnBehindertNeu, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(txtBehindertNeu, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE))
								.addComponent(rdbtnAllenderungenbernehmen))))
					.addContainerGap())
		);
		// Vertically the rows run message text, column headings, then one baseline-aligned row per
		// field with stored and imported values side by side, then the two master buttons and
		// finally the check box.
		gl_contentPanel.setVerticalGroup(
			gl_contentPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_contentPanel.createSequentialGroup()
					.addContainerGap()
					.addComponent(txtrBeimImportFr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(28)
					.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblDatenDieIm)
						.addComponent(lblDatenDerErstbefllungsdatei))
					.addGap(6)
					.addGroup(gl_contentPanel.createParallelGroup(Alignment.TRAILING)
						.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
							.addComponent(lblStrae)
							.addComponent(txtStrasseAlt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addComponent(txtStrasseNeu, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addComponent(rdbtnStrasseNeu, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
						.addComponent(rdbtnStrasseAlt))
					.addGap(7)
					.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblPlz)
						.addComponent(txtPLZAlt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(txtPLZNeu, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(rdbtnPLZAlt, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
						.addComponent(rdbtnPLZNeu, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
					.addGap(7)
					.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblOrt)
						.addComponent(txtOrtAlt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(txtOrtNeu, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(rdbtnOrtAlt, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
						.addComponent(rdbtnOrtNeu, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblBehindert)
						.addComponent(txtBehindertAlt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(txtBehindertNeu, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(rdbtnBehindertAlt, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
						.addComponent(rdbtnBehindertNeu, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
						.addComponent(rdbtnKeinenderungen)
						.addComponent(rdbtnAllenderungenbernehmen))
					.addGap(18)
					.addComponent(chckbxAuswahlMerken)
					.addContainerGap(42, Short.MAX_VALUE))
		);
		contentPanel.setLayout(gl_contentPanel);
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton okButton = new JButton("OK");
				okButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						dispose();
					}
				});
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				// Enter triggers OK, which accepts the current selection without setting cancel.
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton("Abbrechen");
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent arg0) {
						// The flag is set before dispose so it is in place once the modal
						// setVisible call returns to the caller.
						cancel = true;
						dispose();
					}
				});
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}
	}
	
	/**
	 * Returns true per field when the import value is chosen: index 0 street, 1 postal code, 2
	 * town, 3 disability, and index 4 is the remember check box. The state is read straight from
	 * the components, so it reflects whatever was selected when the dialog closed, also after a
	 * cancel.
	 */
	public boolean[] getResult() {
		boolean[] result = new boolean[5];
		result[0] = rdbtnStrasseNeu.isSelected();
		result[1] = rdbtnPLZNeu.isSelected();
		result[2] = rdbtnOrtNeu.isSelected();
		result[3] = rdbtnBehindertNeu.isSelected();
		result[4] = chckbxAuswahlMerken.isSelected();
		return result;
	}
	
	/**
	 * True only if the dialog ended through Abbrechen.
	 */
	public boolean isCanceled() {
		return cancel;
	}

}
