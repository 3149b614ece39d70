/*
 * Settings page for participant groups: a read-only help text next to a panel with a
 * single-selection table of groups and the buttons Neu, Bearbeiten and Löschen. The shared state
 * is the table's TableModelGruppen. Each button handler reads the selected Gruppe from column 0
 * and acts on it through DialogGruppe or a Hibernate session. It then asks the model to refresh
 * and repaints the table, so the list follows the change.
 */
package SVP.Einstellungen;

import SVP.Datenquelle.Gruppe;
import SVP.Datenquelle.HibernateUtil;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Tools.Data;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;

import org.hibernate.Session;

public class PanelGruppen extends SettingsPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Created in the constructor with a TableModelGruppen. Every button handler casts the model
	 * back to that type, so giving the table a model of another type would make those casts fail.
	 */
	private JTable tblGruppen;

	/**
	 * Create the panel.
	 */
	public PanelGruppen() {
		// Read-only, word-wrapped help text in the shared background colour, so it reads like a
		// label rather than an input field.
		JTextArea txtrTeilnehmergruppenKnnenGenutzt = new JTextArea();
		txtrTeilnehmergruppenKnnenGenutzt.setEditable(false);
		txtrTeilnehmergruppenKnnenGenutzt.setBackground(Data.COL_BACKGROUND);
		txtrTeilnehmergruppenKnnenGenutzt.setWrapStyleWord(true);
		txtrTeilnehmergruppenKnnenGenutzt.setLineWrap(true);
		txtrTeilnehmergruppenKnnenGenutzt.setText("Teilnehmer-Gruppen k\u00F6nnen genutzt werden, um ihre Teilnehmer einer oder mehreren Gruppen zuzuordnen.\r\nSie k\u00F6nnen dann bei Bedarf nach diesen Gruppen filtern. "
				+ "Z.B. wird in einer Schule jeder Teilnehmer einer Klasse oder einem Klassenlehrer zugeordnet, in einem Verein den einzelnen Abteilungen, z.B. Volleyball, Leichtathletik oder Fu\u00DFball. "
				+ "Hier, an dieser Stelle, werden die Gruppen nur definiert. Die Zuordnung selbst wird in der \"Teilnehmerverwaltung\" oder im Formular \"Globale Bearbeitung\" festgelegt.\r\n"
				+ "Mit den Schaltfl\u00E4chen(links-unten) k\u00F6nnen Sie Teilnehmergruppen hinzuf\u00FCgen, bearbeiten oder l\u00F6schen.");

		JPanel panel = new JPanel();
		// Outer layout: the list panel on the left and the help text on the right both stretch
		// horizontally. Vertically the panel fills the full height, while the text keeps a
		// 12-pixel gap above and a 130-pixel gap below.
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addComponent(panel, GroupLayout.DEFAULT_SIZE, 259, Short.MAX_VALUE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(txtrTeilnehmergruppenKnnenGenutzt, GroupLayout.PREFERRED_SIZE, 224, Short.MAX_VALUE)
					.addGap(11))
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addComponent(panel, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(12)
					.addComponent(txtrTeilnehmergruppenKnnenGenutzt, GroupLayout.PREFERRED_SIZE, 240, Short.MAX_VALUE)
					.addGap(130))
		);

		JScrollPane scrollPane = new JScrollPane();
		tblGruppen = new JTable(new TableModelGruppen());
		// Single selection makes getSelectedRow refer to one row, so each button acts on exactly
		// one group.
		tblGruppen.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblGruppen.setShowHorizontalLines(false);
		tblGruppen.setFillsViewportHeight(true);
		scrollPane.setViewportView(tblGruppen);

		JButton btnLschen = new JButton("L\u00F6schen");
		btnLschen.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Column 0 of the model holds the Gruppe object itself, which is cast directly. A
				// null value there is treated as no group chosen and stops with a message.
				Gruppe g = (Gruppe) tblGruppen.getValueAt(tblGruppen.getSelectedRow(), 0);
				if (g == null) {
					Fehlerverarbeitung.showErrorMessage(PanelGruppen.this, "Bitte w\u00E4hlen Sie eine Gruppe aus, die Sie l\u00F6schen m\u00F6chten.", "Keine Gruppe ausgew\u00E4hlt");
					return;
				}
				// The confirmation warns that filters on this group go too, which matches the
				// FilterGruppe deletion that follows a yes answer.
				int ret = Fehlerverarbeitung.showYesNoDialog(PanelGruppen.this, "M\u00F6chten Sie die ausgew\u00E4hlte Gruppe unwiderruflich l\u00F6schen? "
						+ "Achtung! Auch die Filter, die nach dieser Gruppe filtern, werden gel\u00F6scht!", "Gruppe l\u00F6schen?");
				if (ret == JOptionPane.YES_OPTION) {
					// All deletions run in one session and one transaction, so the commit applies
					// the link-row deletions and the group deletion together.
					Session s = HibernateUtil.getSessionFactory().openSession();
					s.beginTransaction();
					// Begin Delete all related items
					s.createQuery("DELETE FROM FilterGruppe WHERE GNr=" + g.getGNr()).executeUpdate();
					s.createQuery("DELETE FROM TeilnehmerGruppe WHERE GNr=" + g.getGNr()).executeUpdate();
					// End Delete all related items
					s.delete(g);
					s.getTransaction().commit();
					s.close();
					((TableModelGruppen)tblGruppen.getModel()).refresh();
					tblGruppen.repaint();
				}
			}
		});

		JButton btnBearbeiten = new JButton("Bearbeiten");
		btnBearbeiten.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Gruppe g = (Gruppe)tblGruppen.getValueAt(tblGruppen.getSelectedRow(), 0);
				if (g == null) {
					Fehlerverarbeitung.showErrorMessage(PanelGruppen.this, "Bitte w\u00E4hlen Sie eine Gruppe aus, die Sie bearbeiten m\u00F6chten.", "Keine Gruppe ausgew\u00E4hlt");
					return;
				}
				// The selected group is handed to DialogGruppe, and the refresh below runs as soon
				// as the constructor returns.
				new DialogGruppe(g);
				((TableModelGruppen)tblGruppen.getModel()).refresh();
				tblGruppen.repaint();
			}
		});

		JButton btnNeu = new JButton("Neu");
		btnNeu.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Same flow as editing, but null is passed instead of a selected group, so no
				// selection check is needed here.
				new DialogGruppe(null);
				((TableModelGruppen)tblGruppen.getModel()).refresh();
				tblGruppen.repaint();
			}
		});
		// Inner layout: the table and the three buttons share one column of equal width.
		// Vertically the table takes the spare height, and the buttons stack 18 pixels below it in
		// the order Neu, Bearbeiten, Löschen.
		GroupLayout gl_panel = new GroupLayout(panel);
		gl_panel.setHorizontalGroup(
			gl_panel.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, gl_panel.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_panel.createParallelGroup(Alignment.TRAILING)
						.addComponent(scrollPane, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 235, Short.MAX_VALUE)
						.addComponent(btnLschen, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 235, Short.MAX_VALUE)
						.addComponent(btnBearbeiten, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 235, Short.MAX_VALUE)
						.addComponent(btnNeu, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 235, Short.MAX_VALUE))
					.addContainerGap())
		);
		gl_panel.setVerticalGroup(
			gl_panel.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_panel.createSequentialGroup()
					.addContainerGap()
					.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 368, Short.MAX_VALUE)
					.addGap(18)
					.addComponent(btnNeu)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(btnBearbeiten)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(btnLschen)
					.addContainerGap())
		);
		// Both layouts are installed only after every component has been created: the inner one on
		// panel, the outer one on this page.
		panel.setLayout(gl_panel);
		setLayout(groupLayout);
	}
}
