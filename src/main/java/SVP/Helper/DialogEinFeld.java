package SVP.Helper;

import SVP.Datenquelle.HibernateUtil;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.EmptyBorder;

import org.hibernate.Session;

/**
 * Basis der kleinen modalen Dialoge mit einem beschrifteten Feld und OK/Abbrechen
 * (Einstellungen.DialogGruppe/DialogFamilie, Teilnehmerverwaltung.DialogGruppen/DialogFamilien).
 * OK speichert das Objekt aus {@link #uebernehmen()} mit saveOrUpdate in einer eigenen Session.
 */
public abstract class DialogEinFeld extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * Übernimmt die Eingabe in das zu speichernde Objekt.
	 * 
	 * @return das zu speichernde Objekt oder null, wenn die Eingabe ungültig ist
	 */
	protected abstract Object uebernehmen();

	/**
	 * Baut den Dialog auf und zeigt ihn modal. Kehrt erst zurück, wenn der Dialog geschlossen ist.
	 * 
	 * @param fehler Meldung, wenn {@link #uebernehmen()} null liefert; der Dialog bleibt dann offen
	 */
	protected void zeigen(String titel, String beschriftung, JComponent feld, String fehler) {
		setTitle(titel);
		setModal(true);
		JPanel contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		JLabel lblFeld = new JLabel(beschriftung);
		GroupLayout gl_contentPanel = new GroupLayout(contentPanel);
		gl_contentPanel.setHorizontalGroup(
			gl_contentPanel.createSequentialGroup()
				.addContainerGap()
				.addComponent(lblFeld)
				.addPreferredGap(ComponentPlacement.RELATED)
				.addComponent(feld, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
				.addContainerGap()
		);
		gl_contentPanel.setVerticalGroup(
			gl_contentPanel.createSequentialGroup()
				.addContainerGap()
				.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
					.addComponent(lblFeld)
					.addComponent(feld, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap()
		);
		contentPanel.setLayout(gl_contentPanel);
		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		JButton okButton = new JButton("OK");
		okButton.addActionListener(e -> {
			Object o = uebernehmen();
			if (o == null) {
				Fehlerverarbeitung.showErrorMessage(this, fehler, "Ungültige Eingabe");
				return;
			}
			Session s = HibernateUtil.getSessionFactory().openSession();
			try {
				s.beginTransaction();
				s.saveOrUpdate(o);
				s.getTransaction().commit();
				dispose();
			} finally {
				s.close();
			}
		});
		buttonPane.add(okButton);
		getRootPane().setDefaultButton(okButton);
		JButton cancelButton = new JButton("Abbrechen");
		cancelButton.addActionListener(e -> dispose());
		buttonPane.add(cancelButton);
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}
}
