/*
 * Swing settings panel that manages examiners (Pruefer) through Hibernate: a table backed by
 * TableModelPruefer lists them, buttons create, edit and delete them, and a combo box picks the
 * default examiner, whose PKuerzel is kept under the setting "StdPrueferKuerzel". Each button
 * first asks Lizenz.hasLockFor and stops when it reports a lock. After a change, readInformation
 * reloads the table and rebuilds the combo box from the database. saveInformation stores the combo
 * selection, or removes the setting when the empty entry is chosen, and then calls
 * EinstellungenManager.write().
 */
package SVP.Einstellungen;

import SVP.Datenquelle.AbsolvierteDisziplin;
import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Pruefer;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Tools.Data;
import SVP.Tools.GUIFunktionen;
import SVP.Tools.Lizenz;
import SVP.Tools.SVPFunktion;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;

import org.hibernate.Session;

/**
 * Ermöglicht die Verwaltung der Prüfer.
 *
 */
public class PanelPruefer extends SettingsPanel {
	private static final long serialVersionUID = 1L;
	private JTable tblPruefer;
	/**
	 * Holds every Pruefer plus one trailing null entry that stands for no default examiner;
	 * refilled by readInformation.
	 */
	private JComboBox comboBoxStdPruefer;

	/**
	 * Erstellt das Panel.
	 */
	public PanelPruefer() {
		// Column proportions are reapplied whenever the panel changes size; the fractions 0.085 +
		// 0.695 + 0.22 add up to 1.0 and are the same ones used at the end of the constructor.
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent arg0) {
				if(tblPruefer != null && tblPruefer.getModel() instanceof TableModelPruefer) GUIFunktionen.resizeColumns(tblPruefer, new double[] {0.085, 0.695, 0.22});
			}
		});

		JScrollPane scrollPane = new JScrollPane();

		JButton btnLschen = new JButton("Löschen");
		btnLschen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(Lizenz.hasLockFor(PanelPruefer.this, SVPFunktion.SVP_PRUEFER_BEARBEITEN)) return;
				// Column index -1 is used to fetch the row's Pruefer object from the table; a null
				// result is treated as no examiner selected.
				Pruefer p = (Pruefer) tblPruefer.getValueAt(tblPruefer.getSelectedRow(), -1);
				if(p != null)
				{
					int ret = Fehlerverarbeitung.showYesNoDialog(PanelPruefer.this, "Wollen Sie den ausgewählten Prüfer wirklich löschen?", "Prüfer löschen?");
					// Only the return value 0 counts as confirmation; any other answer leaves the
					// examiner untouched.
					if(ret == 0)
					{					
						Session s = HibernateUtil.getSessionFactory().openSession();
						s.beginTransaction();
						// Attaches the examiner taken from the table to this session so its
						// disciplines can be walked and it can be deleted in the same transaction.
						s.update(p);
						// References are cleared before the delete: each finished discipline loses
						// its examiner, and the bulk HQL update empties PNr on swimming proofs, so
						// no row still points at the examiner when it is removed.
						for(AbsolvierteDisziplin ad : p.getAbgenommeneDisziplinen()) {
							ad.setPruefer(null);
							s.update(ad);
						}
						s.createQuery("UPDATE NachweisSchwimmfertigkeit SET PNr=NULL WHERE PNr="+p.getPNr()).executeUpdate();
						String tmp = EinstellungenManager.get("StdPrueferKuerzel");
						if(tmp != null && tmp.equals(p.getPKuerzel()))
						{
							// The default setting is cleared here by writing an empty text, not by
							// EinstellungenManager.delete as in saveInformation.
							EinstellungenManager.set("StdPrueferKuerzel", "");
						}
						s.delete(p);
						s.getTransaction().commit();
						s.close();
						// Reloads after the commit so the table and combo box no longer show the
						// deleted examiner.
						readInformation();
					}
				}
				else {
					Fehlerverarbeitung.showErrorMessage(PanelPruefer.this, "Bitte wählen Sie einen Prüfer, den Sie löschen möchten.", "Kein Prüfer gewählt");
				}
			}
		});

		JButton btnBearbeiten = new JButton("Bearbeiten");
		btnBearbeiten.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(Lizenz.hasLockFor(PanelPruefer.this, SVPFunktion.SVP_PRUEFER_BEARBEITEN)) return;
				Pruefer p = (Pruefer) tblPruefer.getValueAt(tblPruefer.getSelectedRow(), -1);
				if(p != null)
				{
					String tmp = EinstellungenManager.get("StdPrueferKuerzel");
					// tmp keeps the default kuerzel only when the edited examiner is the current
					// default; otherwise it becomes null and the later check is skipped.
					if(tmp != null && !tmp.equals(p.getPKuerzel())) tmp = null;

					// The check below reads p's kuerzel as it stands once this constructor
					// returns. Example: default "AB", examiner renamed from "AB" to "CD": tmp is
					// "AB", differs from "CD", so the setting becomes "CD" and everything is
					// reloaded; otherwise only the table model is refreshed.
					new DialogPruefer(p);

					//Testen, ob der Standard-Prüfer geändert wurde und evtl. die Auswahl nachziehen
					if(tmp != null && !tmp.equals(p.getPKuerzel())) {
						EinstellungenManager.set("StdPrueferKuerzel", p.getPKuerzel());
						readInformation();
					}
					else  {
						((TableModelPruefer) tblPruefer.getModel()).refresh();
						tblPruefer.repaint();
					}
				}
				else {//Kein Prüfer ausgewählt
					Fehlerverarbeitung.showErrorMessage(PanelPruefer.this, "Bitte wählen Sie einen Prüfer, den Sie bearbeiten möchten.", "Kein Prüfer gewählt");
				}			
			}
		});

		JButton btnNeu = new JButton("Neu");
		btnNeu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(Lizenz.hasLockFor(PanelPruefer.this, SVPFunktion.SVP_PRUEFER_BEARBEITEN)) return;
				// Called with null instead of an existing examiner; readInformation then reloads
				// the table and the combo box so that any new entry appears in both.
				new DialogPruefer(null);
				readInformation();
			}
		});

		JTextArea txtrHierKnnenSie = new JTextArea();
		txtrHierKnnenSie.setBackground(Data.COL_BACKGROUND);
		txtrHierKnnenSie.setEditable(false);
		txtrHierKnnenSie.setWrapStyleWord(true);
		txtrHierKnnenSie.setLineWrap(true);
		txtrHierKnnenSie.setText("Hier können Sie, falls nötig, mehrere Prüfer erfassen. Das kann für die Stützpunktleiter erforderlich sein, die nicht alleine die Disziplinen \"abnehmen\".(z.B. an Schulen mehrere Sportlehrer)\n\nDie Prüfer-Daten werden für die Prüfkarten benötigt.\n\nMit dem unten stehenden Auswahlfeld können Sie festlegen, welcher Prüfer als Standardprüfer fungieren soll. Dieser Prüfer wird damit als Standardwert in den Eingabeformularen definiert.");

		JLabel lblBitteWhlenSie = new JLabel("Bitte wählen Sie den Standardprüfer:");

		comboBoxStdPruefer = new JComboBox<>();
		comboBoxStdPruefer.setBackground(Color.WHITE);
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 222, Short.MAX_VALUE)
						.addComponent(btnNeu, GroupLayout.DEFAULT_SIZE, 222, Short.MAX_VALUE)
						.addComponent(btnBearbeiten, GroupLayout.DEFAULT_SIZE, 222, Short.MAX_VALUE)
						.addComponent(btnLschen, GroupLayout.DEFAULT_SIZE, 222, Short.MAX_VALUE))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(txtrHierKnnenSie, GroupLayout.PREFERRED_SIZE, 242, Short.MAX_VALUE)
						.addComponent(lblBitteWhlenSie)
						.addComponent(comboBoxStdPruefer, 0, 242, Short.MAX_VALUE))
					.addContainerGap())
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(txtrHierKnnenSie, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addGap(18)
							.addComponent(lblBitteWhlenSie)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(comboBoxStdPruefer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 368, Short.MAX_VALUE)
							.addGap(18)
							.addComponent(btnNeu)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(btnBearbeiten)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(btnLschen)))
					.addContainerGap())
		);
		// The table is created after the layout already refers to scrollPane and is then placed in
		// its viewport; single selection makes each button act on one examiner.
		tblPruefer = new JTable(new TableModelPruefer());
		tblPruefer.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		tblPruefer.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblPruefer.setFillsViewportHeight(true);
		scrollPane.setViewportView(tblPruefer);
		setLayout(groupLayout);
		
		//Tabelle richtig skalieren, wenn Sie noch nicht skaliert war!
		if(tblPruefer != null && tblPruefer.getModel() instanceof TableModelPruefer) GUIFunktionen.resizeColumns(tblPruefer, new double[] {0.085, 0.695, 0.22});
	}

	@Override
	public void readInformation() {
		((TableModelPruefer)tblPruefer.getModel()).refresh();
		tblPruefer.repaint();

		Session s = HibernateUtil.getSessionFactory().openSession();
		s.beginTransaction();	
		// Rebuilds the model from a fresh query on every call, sorted by PKuerzel, then appends
		// null as the last entry so no default can be chosen.
		comboBoxStdPruefer.setModel(new DefaultComboBoxModel<Object>(s.createQuery("FROM Pruefer ORDER BY PKuerzel").list().toArray()));
		comboBoxStdPruefer.addItem(null);
		String tmp = EinstellungenManager.get("StdPrueferKuerzel");
		if(tmp != null)
		{
			// Both queries run in the same session, so Hibernate returns the same instance for the
			// same row and setSelectedItem finds it in the model; if no examiner has the stored
			// kuerzel, uniqueResult gives null and the empty entry is selected.
			comboBoxStdPruefer.setSelectedItem(s.createQuery("FROM Pruefer WHERE PKuerzel=:kuerzel").setParameter("kuerzel", tmp).uniqueResult());
		}
		else comboBoxStdPruefer.setSelectedItem(null);
		s.getTransaction().commit();
		s.close();
	}

	@Override
	public void saveInformation() {
		Pruefer p = (Pruefer) comboBoxStdPruefer.getSelectedItem();
		if(p!=null) EinstellungenManager.set("StdPrueferKuerzel", p.getPKuerzel());
		else {
			//Keinen Standard Prüfer -> Möglichkeit zum löschen gewählt
			EinstellungenManager.delete("StdPrueferKuerzel");
		}
		EinstellungenManager.write();
	}

}
