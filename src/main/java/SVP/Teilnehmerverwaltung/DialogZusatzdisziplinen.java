/*
 * Shows a modal dialog that adds a supplementary discipline with its three target values for one
 * participant in the year Data.AKT_JAHR. A single AbsolvierteDisziplin, created with the dialog,
 * collects the input. The constructor sets the participant and year, the combo box listeners set
 * the discipline, and the focus listeners of the Bronze, Silber and Gold fields set the three
 * target values. Choosing one of four discipline groups refills the discipline list with that
 * group's supplementary disciplines the participant has not yet completed this year. OK checks the
 * input, parses all three values again with the unit of the selected discipline and saves the
 * object in one transaction.
 */
package SVP.Teilnehmerverwaltung;

import SVP.Datenquelle.AbsolvierteDisziplin;
import SVP.Datenquelle.AbsolvierteDisziplinenManager;
import SVP.Datenquelle.Disziplin;
import SVP.Datenquelle.Disziplinengruppe;
import SVP.Datenquelle.DisziplinengruppenManager;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Teilnehmer;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Tools.Data;
import SVP.Tools.SportabzeichenLogik;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.zip.DataFormatException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.EmptyBorder;

import org.hibernate.Session;

/**
 * In diesem Dialog kann einem Teilnehmer eine Zusatzdisziplin einer
 * Übungsgruppe mit ihren Sollwerten hinzugefügt werden.
 */

public class DialogZusatzdisziplinen extends JDialog {
	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel();
	private JTextField txtBronze;
	private JTextField txtSilber;
	private JTextField txtGold;
	
	/**
	 * Created once per dialog and written by several listeners; its target values are overwritten
	 * on each focus loss and again on OK, so the values parsed on OK are what gets saved.
	 */
	private AbsolvierteDisziplin absolvierteDisziplin = new AbsolvierteDisziplin();
	private JComboBox comboBoxDisziplin;
	private JComboBox comboBoxGruppe;
	
	/**
	 * Erstelle einen neuen Dialog für den Teilnehmer t.
	 */
	public DialogZusatzdisziplinen(Teilnehmer t) {
		absolvierteDisziplin.setTeilnehmer(t);
		// The year fixed here is also the one the group listener uses to filter out disciplines
		// already completed.
		absolvierteDisziplin.setJahr(Data.AKT_JAHR);
		setTitle("Zusatzdisziplinen");
		setModal(true);
		setBounds(100, 100, 361, 192);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		
		JLabel lblbungsgruppe = new JLabel("Übungsgruppe");
		
		JLabel lblDisziplin = new JLabel("Disziplin");
		
		JLabel lblSollwert = new JLabel("Sollwert:");
		
		JLabel lblBronze = new JLabel("Bronze");
		
		JLabel lblSilber = new JLabel("Silber");
		
		JLabel lblGold = new JLabel("Gold");
		// The group numbers 1 to 4 are fetched from DisziplinengruppenManager; group 1, as the
		// first item, is the initial selection of the combo box.
		Object[] items = new Object[]{DisziplinengruppenManager.get(1),DisziplinengruppenManager.get(2),DisziplinengruppenManager.get(3),DisziplinengruppenManager.get(4)};
		comboBoxGruppe = new JComboBox(new DefaultComboBoxModel(items));
		comboBoxGruppe.setBackground(Color.WHITE);
		comboBoxGruppe.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Passe die Disziplinen entsprechend an
				ArrayList<Disziplin> d = (ArrayList<Disziplin>) ((Disziplinengruppe)comboBoxGruppe.getSelectedItem()).getZusatzdisziplinen();
				for (AbsolvierteDisziplin ad : AbsolvierteDisziplinenManager.listAbsolvierteDisziplinen(
						absolvierteDisziplin.getTeilnehmer(), (Disziplinengruppe)comboBoxGruppe.getSelectedItem(), Data.AKT_JAHR)) {
					if (d.contains(ad.getDisziplin())) d.remove(ad.getDisziplin());
				}
				// The new model selects its first discipline, or nothing if all were removed; the
				// next line copies that selection into absolvierteDisziplin, leaving null in the
				// empty case, which OK then rejects.
				comboBoxDisziplin.setModel(new DefaultComboBoxModel<Object>(d.toArray()));
				absolvierteDisziplin.setDisziplin((Disziplin)comboBoxDisziplin.getSelectedItem());
			}
		});
		
		
		comboBoxDisziplin = new JComboBox();
		comboBoxDisziplin.setBackground(Color.WHITE);
		comboBoxDisziplin.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Keeps the record's discipline equal to the visible selection whenever the user
				// picks another entry.
				absolvierteDisziplin.setDisziplin((Disziplin)comboBoxDisziplin.getSelectedItem());
			}
		});
		// Runs the group listener once by hand, with a null event it never reads, so the
		// discipline list is filled for the preselected group; it has to come after
		// comboBoxDisziplin is created, because the listener uses it.
		comboBoxGruppe.getActionListeners()[0].actionPerformed(null);
		
		txtBronze = new JTextField();
		txtBronze.addFocusListener(new FocusAdapter() {
			// On leaving the field, the Bronze text is parsed with the unit of the selected
			// discipline into sollwert1 and written back in formatted form, so the user sees how
			// the input was read.
			public void focusLost(FocusEvent focusEvent) {
				try {
					Disziplin selDisziplin = (Disziplin) comboBoxDisziplin
							.getSelectedItem();
					// Without a selected discipline there is no unit to parse with, so the text
					// stays as typed and sollwert1 keeps its value.
					if (selDisziplin == null) return;
					absolvierteDisziplin.setSollwert1(SportabzeichenLogik
							.parseErgebnisString(txtBronze.getText(),
									selDisziplin.getDEinheit()));
					txtBronze.setText(SportabzeichenLogik.formatValue(
							absolvierteDisziplin.getSollwert1(),
							selDisziplin.getDEinheit()));
				} catch (DataFormatException e) {
					// On either error the field keeps the typed text and sollwert1 keeps its
					// previous value; OK parses the text again and rejects it there.
					Fehlerverarbeitung
							.showErrorMessage(
									DialogZusatzdisziplinen.this,
									"Der angegebene Soll-Wert ist ungültig. Bitte geben Sie den Wert ohne Einheit und mit einem Komma(,) als Trennzeichen an. Bei Minuten-Werten können Sie die Sekunden hinter dem Komma angeben(z.B. 5,3 für 5:30 min).",
									"Ungültiges Format");
				} catch (NumberFormatException ex) {
					Fehlerverarbeitung.showErrorMessage(
							DialogZusatzdisziplinen.this,
							"Der Eingegebene Wert ist zu groß. Bitte geben Sie eine kleinere Zahl ein.",
							"Zahl zu groß");
				}
			}

		});
		txtBronze.setColumns(10);
		
		txtSilber = new JTextField();
		txtSilber.addFocusListener(new FocusAdapter() {
			// Same handling as the Bronze field, writing sollwert2 from the Silber text.
			public void focusLost(FocusEvent focusEvent) {
				try {
					Disziplin selDisziplin = (Disziplin) comboBoxDisziplin
							.getSelectedItem();
					if (selDisziplin == null) return;
					absolvierteDisziplin.setSollwert2(SportabzeichenLogik
							.parseErgebnisString(txtSilber.getText(),
									selDisziplin.getDEinheit()));
					txtSilber.setText(SportabzeichenLogik.formatValue(
							absolvierteDisziplin.getSollwert2(),
							selDisziplin.getDEinheit()));
				} catch (DataFormatException e) {
					Fehlerverarbeitung
							.showErrorMessage(
									DialogZusatzdisziplinen.this,
									"Der angegebene Soll-Wert ist ungültig. Bitte geben Sie den Wert ohne Einheit und mit einem Komma(,) als Trennzeichen an. Bei Minuten-Werten können Sie die Sekunden hinter dem Komma angeben(z.B. 5,3 für 5:30 min).",
									"Ungültiges Format");
				} catch (NumberFormatException ex) {
					Fehlerverarbeitung.showErrorMessage(
							DialogZusatzdisziplinen.this,
							"Der Eingegebene Wert ist zu groß. Bitte geben Sie eine kleinere Zahl ein.",
							"Zahl zu groß");
				}
			}

		});
		txtSilber.setColumns(10);
		
		txtGold = new JTextField();
		txtGold.addFocusListener(new FocusAdapter() {
			// Same handling as the Bronze field, writing sollwert3 from the Gold text.
			public void focusLost(FocusEvent focusEvent) {
				try {
					Disziplin selDisziplin = (Disziplin) comboBoxDisziplin
							.getSelectedItem();
					if (selDisziplin == null) return;
					absolvierteDisziplin.setSollwert3(SportabzeichenLogik
							.parseErgebnisString(txtGold.getText(),
									selDisziplin.getDEinheit()));
					txtGold.setText(SportabzeichenLogik.formatValue(
							absolvierteDisziplin.getSollwert3(),
							selDisziplin.getDEinheit()));
				} catch (DataFormatException e) {
					Fehlerverarbeitung
							.showErrorMessage(
									DialogZusatzdisziplinen.this,
									"Der angegebene Soll-Wert ist ungültig. Bitte geben Sie den Wert ohne Einheit und mit einem Komma(,) als Trennzeichen an. Bei Minuten-Werten können Sie die Sekunden hinter dem Komma angeben(z.B. 5,3 für 5:30 min).",
									"Ungültiges Format");
				} catch (NumberFormatException ex) {
					Fehlerverarbeitung.showErrorMessage(
							DialogZusatzdisziplinen.this,
							"Der Eingegebene Wert ist zu groß. Bitte geben Sie eine kleinere Zahl ein.",
							"Zahl zu groß");
				}
			}

		});
		txtGold.setColumns(10);
		// The three labels share one column to the left of the two combo boxes, and the three
		// value fields sit in one row below the Sollwert label.
		GroupLayout gl_contentPanel = new GroupLayout(contentPanel);
		gl_contentPanel.setHorizontalGroup(
			gl_contentPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_contentPanel.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_contentPanel.createSequentialGroup()
							.addGroup(gl_contentPanel.createParallelGroup(Alignment.TRAILING, false)
								.addComponent(lblSollwert, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(lblDisziplin, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(lblbungsgruppe, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
							.addGap(18)
							.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
								.addComponent(comboBoxGruppe, 0, 227, Short.MAX_VALUE)
								.addComponent(comboBoxDisziplin, 0, 227, Short.MAX_VALUE)))
						.addGroup(gl_contentPanel.createSequentialGroup()
							.addGap(10)
							.addComponent(lblBronze)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(txtBronze, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
							.addGap(18)
							.addComponent(lblSilber)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(txtSilber, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
							.addGap(18)
							.addComponent(lblGold)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(txtGold, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)))
					.addGap(99))
		);
		gl_contentPanel.setVerticalGroup(
			gl_contentPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_contentPanel.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblbungsgruppe)
						.addComponent(comboBoxGruppe, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblDisziplin)
						.addComponent(comboBoxDisziplin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(lblSollwert)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblBronze)
						.addComponent(txtBronze, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblSilber)
						.addComponent(txtSilber, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblGold)
						.addComponent(txtGold, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(63))
		);
		contentPanel.setLayout(gl_contentPanel);
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton btnOK = new JButton("OK");
				btnOK.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Checks first that each field is non-empty. The stored numbers are parsed
						// again below from this text with the unit of the selected discipline.
						if (txtBronze.getText().equals("")
								|| txtSilber.getText().equals("")
								|| txtGold.getText().equals("")) {
							Fehlerverarbeitung.showErrorMessage(
									DialogZusatzdisziplinen.this,
									"Bitte geben Sie alle 3 Sollwerte an.",
									"Zu wenig Informationen");
							return;
						}
						// The discipline selection is null when the chosen group has no
						// supplementary discipline left for this year, as the group listener
						// removes completed ones.
						if (comboBoxGruppe.getSelectedItem() == null
								|| comboBoxDisziplin.getSelectedItem() == null) {
							Fehlerverarbeitung
									.showErrorMessage(
											DialogZusatzdisziplinen.this,
											"Bitte geben Sie eine Disziplin an, die angelegt werden soll.",
											"Keine Disziplin gewählt");
							return;
						}
						Disziplin selDisziplin = (Disziplin) comboBoxDisziplin
								.getSelectedItem();
						// Values set on focus loss may come from another discipline's unit, since
						// the discipline can be switched after typing, or may have been skipped
						// after an error; parsing all three here ties the saved values to the
						// current selection, and any error returns before the database is touched.
						try {
							absolvierteDisziplin.setSollwert1(SportabzeichenLogik
									.parseErgebnisString(txtBronze.getText(),
											selDisziplin.getDEinheit()));
							absolvierteDisziplin.setSollwert2(SportabzeichenLogik
									.parseErgebnisString(txtSilber.getText(),
											selDisziplin.getDEinheit()));
							absolvierteDisziplin.setSollwert3(SportabzeichenLogik
									.parseErgebnisString(txtGold.getText(),
											selDisziplin.getDEinheit()));
						} catch (DataFormatException ex) {
							Fehlerverarbeitung
									.showErrorMessage(
											DialogZusatzdisziplinen.this,
											"Der angegebene Soll-Wert ist ungültig. Bitte geben Sie den Wert ohne Einheit und mit einem Komma(,) als Trennzeichen an. Bei Minuten-Werten können Sie die Sekunden hinter dem Komma angeben(z.B. 5,3 für 5:30 min).",
											"Ungültiges Format");
							return;
						} catch (NumberFormatException ex) {
							Fehlerverarbeitung.showErrorMessage(
									DialogZusatzdisziplinen.this,
									"Der Eingegebene Wert ist zu groß. Bitte geben Sie eine kleinere Zahl ein.",
									"Zahl zu groß");
							return;
						}
						// At this point the participant, year, discipline and all three target
						// values are set; the object is written in its own session and
						// transaction.
						Session s = HibernateUtil.getSessionFactory()
								.openSession();
						s.beginTransaction();
						s.saveOrUpdate(absolvierteDisziplin);
						s.getTransaction().commit();
						s.close();

						// The dialog closes only after the commit; each invalid input above
						// returns without closing, so the user can correct it.
						dispose();
					}
				});
				btnOK.setActionCommand("OK");
				buttonPane.add(btnOK);
				getRootPane().setDefaultButton(btnOK);
			}
			{
				JButton btnAbbrechen = new JButton("Abbrechen");
				btnAbbrechen.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Discards the collected object; nothing is written to the database before
						// OK.
						dispose();
					}
				});
				btnAbbrechen.setActionCommand("Cancel");
				buttonPane.add(btnAbbrechen);
			}
		}
		// Modal: this call blocks the constructor until OK or Abbrechen disposes the dialog.
		setVisible(true);
	}
}
