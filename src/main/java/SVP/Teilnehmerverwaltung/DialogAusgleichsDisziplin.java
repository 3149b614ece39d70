/*
 * Lets the user pick a discipline of the given discipline group that is not in the supplied list
 * of discipline numbers, plus an optional Zusatz for it. The constructor loads the candidate
 * Disziplin rows through a Hibernate Criteria query and fills the first combo box. That box's
 * action listener runs an HQL query for the distinct Zusatz values of the Punkte rows of the
 * chosen discipline and refills the second box. OK only closes the dialog, while Abbrechen first
 * sets the canceled flag. The getters read both combo boxes after the modal dialog has closed and
 * return -1 or null when canceled.
 */
package SVP.Teilnehmerverwaltung;

import SVP.Datenquelle.Disziplin;
import SVP.Datenquelle.HibernateUtil;
import SVP.Tools.Data;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

public class DialogAusgleichsDisziplin extends JDialog {

	private static final long serialVersionUID = 1L;
	/*
	 * UI
	 */
	private final JPanel contentPanel = new JPanel();
	/**
	 * Holds Disziplin objects, so getSelectedDNr and the listener cast the selected item to
	 * Disziplin.
	 */
	private JComboBox comboBoxDisziplin;
	
	/*
	 * Variablen
	 */
	private boolean canceled = false;
	
	/**
	 * Stays disabled until the selected discipline has at least one non-empty Zusatz value.
	 */
	private JComboBox comboBoxZusatz;

	/**
	 * dgnr selects the discipline group; disciplines whose DNr appears in existingDNr are left out
	 * of the list.
	 */
	public DialogAusgleichsDisziplin(int dgnr, List<Integer> existingDNr) {	
		super();
		
		setTitle("Ausgleichsdisziplin eintragen");
		setModal(true);
		
		setBounds(100, 100, 438, 332);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		
		JLabel lblZusatz = new JLabel("Zusatz");
		
		comboBoxZusatz = new JComboBox();
		// Starts disabled; the discipline listener enables it when real values exist.
		comboBoxZusatz.setEnabled(false);
		comboBoxZusatz.setBackground(Color.WHITE);
		
		JLabel lblDisziplin = new JLabel("Disziplin");
		
		{	// Disziplinen laden;
			Session s = HibernateUtil.getSessionFactory().openSession();
			List<Disziplin> disziplinen;
			try {
			// The read runs inside a transaction that is committed before the session is closed in
			// the finally block.
			s.beginTransaction();
			
			// Erstellen Kriterien (Dgnr-Wettkampf & DNr nicht in der vorhandenen Liste)
			disziplinen = s.createCriteria(Disziplin.class).add(Restrictions.eq("disziplinengruppe.DGNr", dgnr)).add(Restrictions.not(Restrictions.in("DNr", existingDNr))).list();
			
			s.getTransaction().commit();
			} finally {
				s.close();
			}
			
			// Combo-Box mit Disziplinen bestücken
			comboBoxDisziplin = new JComboBox(new DefaultComboBoxModel(disziplinen.toArray()));
			// Runs on every selection in the discipline box and opens its own short-lived session
			// each time.
			comboBoxDisziplin.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Zusätze zurückliefern
					Session s = HibernateUtil.getSessionFactory().openSession();
					try {
					s.beginTransaction();

					// Appends the selected DNr as a number and asks for the distinct Zusatz
					// strings, sorted ascending.
					List<String> zusaetze = s.createQuery(new StringBuilder("SELECT DISTINCT Zusatz FROM Punkte WHERE disziplin.DNr=").append(((Disziplin)comboBoxDisziplin.getSelectedItem()).getDNr()).append(" ORDER BY Zusatz ASC").toString()).list();
					
					// Example: a result of [""] has size 1 and an empty first entry, so the box
					// gets a single empty entry and is disabled; ["", "A"] has size 2 and fills
					// the box with both entries.
					if(zusaetze == null || zusaetze.isEmpty() || (zusaetze.size() <= 1 && zusaetze.get(0).isEmpty())) {
						// In this case getSelectedZusatz returns "" rather than null.
						comboBoxZusatz.setModel(new DefaultComboBoxModel<String>(new String[]{""}));
						comboBoxZusatz.setEnabled(false);
					} else {
						comboBoxZusatz.setModel(new DefaultComboBoxModel<>(zusaetze.toArray()));	
						comboBoxZusatz.setEnabled(true);
					}
					
					s.getTransaction().commit();
					} finally {
						s.close();
					}
				}
			});
			comboBoxDisziplin.setBackground(Color.WHITE);

			// JComboBox fires its action event here even though index 0 is already selected, so
			// the Zusatz box is filled for the first discipline before the dialog is shown.
			comboBoxDisziplin.setSelectedIndex(0);
		}
		
		JTextArea txtrBitteWhlenSie = new JTextArea();
		txtrBitteWhlenSie.setBackground(Data.COL_BACKGROUND);
		txtrBitteWhlenSie.setWrapStyleWord(true);
		txtrBitteWhlenSie.setLineWrap(true);
		txtrBitteWhlenSie.setEditable(false);
		txtrBitteWhlenSie.setText("Bitte wählen Sie in der unten stehenden Liste die Disziplin aus, die Sie als Ausgleichsbedingung eintragen möchten.");
		
		JTextArea textArea = new JTextArea();
		textArea.setWrapStyleWord(true);
		textArea.setText("Bitte denken Sie daran die Sollwerte der Disziplin nach dem Erstellen in der Teilnehmerverwaltung anzupassen, indem Sie die entsprechenden Werte in der Disziplinentabelle ändern. Da es sich um eine Ausgleichsdisziplin handelt, gibt es keine offiziellen Vorgabewerte.");
		textArea.setLineWrap(true);
		textArea.setEditable(false);
		textArea.setBackground(UIManager.getColor("Button.background"));
		// Labels sit in a left column; both combo boxes stretch to fill the remaining width, and
		// the note text sits at the bottom.
		GroupLayout gl_contentPanel = new GroupLayout(contentPanel);
		gl_contentPanel.setHorizontalGroup(
			gl_contentPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_contentPanel.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
						.addComponent(txtrBitteWhlenSie, GroupLayout.PREFERRED_SIZE, 388, Short.MAX_VALUE)
						.addComponent(textArea, GroupLayout.PREFERRED_SIZE, 388, GroupLayout.PREFERRED_SIZE)
						.addGroup(gl_contentPanel.createSequentialGroup()
							.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
								.addComponent(lblDisziplin)
								.addComponent(lblZusatz))
							.addGap(18)
							.addGroup(gl_contentPanel.createParallelGroup(Alignment.TRAILING)
								.addComponent(comboBoxZusatz, 0, 323, Short.MAX_VALUE)
								.addComponent(comboBoxDisziplin, Alignment.LEADING, 0, 323, Short.MAX_VALUE))))
					.addContainerGap())
		);
		gl_contentPanel.setVerticalGroup(
			gl_contentPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_contentPanel.createSequentialGroup()
					.addContainerGap()
					.addComponent(txtrBitteWhlenSie, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(18)
					.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblDisziplin)
						.addComponent(comboBoxDisziplin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblZusatz)
						.addComponent(comboBoxZusatz, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED, 47, Short.MAX_VALUE)
					.addComponent(textArea, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addContainerGap())
		);
		contentPanel.setLayout(gl_contentPanel);
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton btnOK = new JButton("OK");
				btnOK.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// canceled stays false, so the getters return the current selection.
						dispose();
					}
				});
				btnOK.setActionCommand("OK");
				buttonPane.add(btnOK);
				// Pressing Enter in the dialog triggers OK.
				getRootPane().setDefaultButton(btnOK);
			}
			{
				JButton btnAbbrechen = new JButton("Abbrechen");
				btnAbbrechen.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// The flag is set before dispose, so a caller reading the getters after
						// the modal call returns sees the cancel.
						canceled = true;
						dispose();
					}
				});
				btnAbbrechen.setActionCommand("Cancel");
				buttonPane.add(btnAbbrechen);
			}
		}
	}
	
	/*
	 * GETTER
	 */
	/**
	 * Liefert das Attribut <code>dnr</code> der ausgewählten <code>Disziplin</code>.
	 * 
	 * @return - <code>-1</code> bei <code>Cancel</code> oder <code>dnr</code> wenn OK gewählt wurde
	 */
	public int getSelectedDNr() {
		// -1 is the sentinel for a cancel.
		if(canceled) {
			return -1;
		} else {
			return ((Disziplin)comboBoxDisziplin.getSelectedItem()).getDNr();
		}
	}
	
	/**
	 * Liefert den ausgewählten Zusatz der ausgewählten <code>Disziplin</code>.
	 * 
	 * @return - <code>null</code> im <code>Cancel</code>-Fall, <code>zusatz</code> sonst
	 */
	public String getSelectedZusatz() {
		if(canceled) {
			return null;
		} else {
			// Items are either Zusatz strings from the query or the single "" entry, so the cast
			// to String holds.
			return (String) comboBoxZusatz.getSelectedItem();
		}
	}
}
