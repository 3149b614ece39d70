/*
 * Modal dialog that shows an already existing participant's first name, last name and birth date,
 * none of them editable, and asks how the import should treat that participant. Each of the three
 * radio buttons stores a choice code in selectedVal, and the caller reads it through
 * getSelectedValue once the constructor has returned.
 */
package SVP.DataImport;

import SVP.Datenquelle.Teilnehmer;
import SVP.Tools.Data;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.text.DateFormatter;

public class DataImportDuplikatDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel();
	private JTextField txtVorname;
	private JTextField txtName;
	private final ButtonGroup buttonGroup = new ButtonGroup();
	/**
	 * Choice code: 0 skips the participant, 1 deletes and overwrites the old one, 2 imports only
	 * the exams; it starts at 2.
	 */
	private int selectedVal;
	
	public DataImportDuplikatDialog(Teilnehmer t) {
		
		setResizable(false);
		// The window's close button does nothing, so OK is the only way out, and a choice is
		// always returned.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		// Modal, so setVisible at the end of the constructor returns only after OK and the caller
		// then reads the choice.
		setModal(true);
		
		selectedVal = 2;
		
		setTitle("Duplikat gefunden");
		setBounds(100, 100, 450, 308);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// Null layout: every component is placed by fixed setBounds pixel values inside the 450 by
		// 308 window.
		contentPanel.setLayout(null);
		
		JTextArea txtrDerTeilnehmerExistiert = new JTextArea();
		txtrDerTeilnehmerExistiert.setEditable(false);
		txtrDerTeilnehmerExistiert.setBackground(Data.COL_BACKGROUND);
		txtrDerTeilnehmerExistiert.setWrapStyleWord(true);
		txtrDerTeilnehmerExistiert.setLineWrap(true);
		txtrDerTeilnehmerExistiert.setText("Der Teilnehmer existiert bereits. Bitte wählen Sie, wie der Importvorgang fortgesetzt werden soll.");
		txtrDerTeilnehmerExistiert.setBounds(10, 11, 414, 40);
		contentPanel.add(txtrDerTeilnehmerExistiert);
		
		JLabel lblVorname = new JLabel("Vorname");
		lblVorname.setBounds(10, 62, 81, 16);
		contentPanel.add(lblVorname);
		
		JLabel lblName = new JLabel("Name");
		lblName.setBounds(10, 89, 81, 16);
		contentPanel.add(lblName);
		
		JLabel lblGeburtsdatum = new JLabel("Geburtsdatum");
		lblGeburtsdatum.setBounds(10, 118, 81, 16);
		contentPanel.add(lblGeburtsdatum);
		
		txtVorname = new JTextField(t.getTVorname());
		txtVorname.setEditable(false);
		txtVorname.setBounds(101, 60, 323, 20);
		contentPanel.add(txtVorname);
		txtVorname.setColumns(10);
		
		txtName = new JTextField(t.getTName());
		txtName.setEditable(false);
		txtName.setColumns(10);
		txtName.setBounds(101, 87, 323, 20);
		contentPanel.add(txtName);
		
		// The formatter only shapes how the Date is shown, since the field cannot be edited.
		DateFormatter df = new DateFormatter();
		df.setOverwriteMode(true);
		df.setAllowsInvalid(false);
		JFormattedTextField txtGebDat = new JFormattedTextField(df);
		txtGebDat.setEditable(false);
		txtGebDat.setBounds(101, 116, 323, 20);
		txtGebDat.setValue(t.getTGebDat());
		contentPanel.add(txtGebDat);
		
		JRadioButton rdbtnAltenTeilnehmerberschreiben = new JRadioButton("Den Teilnehmer nicht importieren");
		rdbtnAltenTeilnehmerberschreiben.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
					selectedVal = 0;
			}
		});
		// The ButtonGroup keeps exactly one of the three choices selected at a time.
		buttonGroup.add(rdbtnAltenTeilnehmerberschreiben);
		rdbtnAltenTeilnehmerberschreiben.setBounds(8, 144, 214, 24);
		contentPanel.add(rdbtnAltenTeilnehmerberschreiben);
		
		JRadioButton rdbtnDenAltenTeilnehmer = new JRadioButton("Den alten Teilnehmer löschen und überschreiben");
		rdbtnDenAltenTeilnehmer.addActionListener( new ActionListener(){
			public void actionPerformed(ActionEvent e){
				selectedVal = 1;
			}
		});
		buttonGroup.add(rdbtnDenAltenTeilnehmer);
		rdbtnDenAltenTeilnehmer.setBounds(8, 172, 303, 24);
		contentPanel.add(rdbtnDenAltenTeilnehmer);
		
		JRadioButton rdbtnNurDiePrfungen = new JRadioButton("Nur die Prüfungen importieren");
		rdbtnNurDiePrfungen.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				selectedVal = 2;
			}
		});
		
		buttonGroup.add(rdbtnNurDiePrfungen);
		// Preselected to match the initial selectedVal of 2; the listeners fire only on a click,
		// so otherwise the shown choice and the stored one could differ.
		rdbtnNurDiePrfungen.setSelected(true);
		rdbtnNurDiePrfungen.setBounds(10, 200, 196, 24);
		contentPanel.add(rdbtnNurDiePrfungen);
		
		JButton btnOk = new JButton("OK");
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		btnOk.setBounds(180, 242, 98, 26);
		contentPanel.add(btnOk);
		setVisible(true);
	}
	
	/**
	 * Returns 0, 1 or 2; the value is final only after OK has closed the dialog.
	 */
	public int getSelectedValue() {
		return selectedVal;
	}
}
