/*
 * Lets the user pick mail recipients in a modal dialog from all participants whose e-mail field is
 * set. The constructor loads and sorts the candidates, hands them to the table model and
 * preselects the given recipients. The caller then shows the dialog, which blocks until it is
 * disposed, and reads getSelectedTeilnehmer.
 */
package SVP.Mail;

import SVP.Datenquelle.Teilnehmer;
import SVP.Datenquelle.TeilnehmerManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.EmptyBorder;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

/**
 * Modaler Dialog zur Wahl der Mail-Empfänger unter allen Teilnehmern mit E-Mail-Adresse.
 */
public class SelectMailsDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel();
	private TableModelEmpfaengerWaehlen tblModel = new TableModelEmpfaengerWaehlen();
	/**
	 * Die gewählten Teilnehmer; bleibt null, solange nicht mit OK bestätigt wurde.
	 */
	private List<Teilnehmer> selectedTeilnehmer;

	/**
	 * @param empfaenger die bisherigen Empfänger, die vorausgewählt werden
	 */
	public SelectMailsDialog(List<Teilnehmer> empfaenger) {
		setTitle("Empfänger wählen");
		setModal(true);
		// The dialog has a fixed size of 600 by 500 at screen position 100,100 and is not centered
		// on any window.
		setBounds(100, 100, 600, 500);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		
		// In SQL erfüllt auch NULL die Bedingung nicht, es bleiben nur Teilnehmer mit Adresse.
		List<Teilnehmer> kandidaten = TeilnehmerManager.listTeilnehmer(new Criterion[] {Restrictions.ne("TEmail", "")});
		// Sorting happens before the model is filled because the LinkedHashSet keeps insertion
		// order for the table rows.
		kandidaten.sort(Comparator.comparing(Teilnehmer::toString));
		// The set also drops candidates that are equal to one already added.
		tblModel.setData(new LinkedHashSet<>(kandidaten));
		tblModel.setSelection(empfaenger);
		
		JLabel lblTeilnehmer = new JLabel("Teilnehmer mit E-Mail-Adresse:");
		JScrollPane scrollPane = new JScrollPane(new JTable(tblModel));
		GroupLayout gl_contentPanel = new GroupLayout(contentPanel);
		gl_contentPanel.setHorizontalGroup(
			gl_contentPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_contentPanel.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
						.addComponent(lblTeilnehmer)
						.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE))
					.addContainerGap())
		);
		gl_contentPanel.setVerticalGroup(
			gl_contentPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_contentPanel.createSequentialGroup()
					.addContainerGap()
					.addComponent(lblTeilnehmer)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
					.addContainerGap())
		);
		contentPanel.setLayout(gl_contentPanel);
		
		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		JButton okButton = new JButton("OK");
		okButton.addActionListener(e -> {
			// Only OK assigns the field, so after Abbrechen or closing the window
			// getSelectedTeilnehmer returns null.
			selectedTeilnehmer = tblModel.getData();
			dispose();
		});
		buttonPane.add(okButton);
		// Enter confirms the dialog through the default button.
		getRootPane().setDefaultButton(okButton);
		JButton cancelButton = new JButton("Abbrechen");
		cancelButton.addActionListener(e -> dispose());
		buttonPane.add(cancelButton);
	}

	/**
	 * @return die gewählten Teilnehmer oder null, wenn der Dialog abgebrochen wurde
	 */
	public List<Teilnehmer> getSelectedTeilnehmer() {
		// Read this after the modal setVisible(true) has returned, because before OK the value is
		// null.
		return selectedTeilnehmer;
	}
}
