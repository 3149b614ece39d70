/*
 * Settings page for family sports badge groupings: it lists the stored families, shows the members
 * of the family picked in that list, and edits three rules kept in EinstellungenManager under the
 * keys FamSpAZahl, FamSpAErwachsen and FamSpAJugendlich. readInformation fills the rule fields,
 * writing defaults for missing keys, and rebuilds both tables. Selecting a family row hands that
 * Familie to the member table's TableModelFamilienMitglieder, which reloads itself. The delete and
 * remove buttons change TeilnehmerFamilie and Familie rows through their own Hibernate session and
 * transaction. saveInformation copies the fields back and persists them, while isClosable lets the
 * page close only when the count field holds a positive number.
 */
package SVP.Einstellungen;

import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.Familie;
import SVP.Datenquelle.FamilienManager;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Teilnehmer;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Tools.Data;
import SVP.Tools.GUIFunktionen;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.hibernate.Session;

/**
 * Settings page built from three sub-panels: panel_2 holds the family list and its buttons, panel
 * holds the help text and rule inputs, and panel_1 holds the member table.
 */
public class PanelFamilien extends SettingsPanel {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Minimum number of family members, kept as text; it is checked on focus loss and again by
	 * isClosable.
	 */
	private JTextField txtAnzahl;
	private JTable tblFamilien;
	private JCheckBox chckbxErwachsen;
	private JCheckBox chckbxJugendlich;
	/**
	 * Its model is created once as a TableModelFamilienMitglieder and never replaced, which is why
	 * the casts to that type elsewhere hold.
	 */
	private JTable tblFamilienMitglieder;
	
	public PanelFamilien() {
		JPanel panel = new JPanel();
		
		JPanel panel_1 = new JPanel();
		
		JPanel panel_2 = new JPanel();
		GroupLayout groupLayout = new GroupLayout(this);
		// panel_2 and panel sit side by side in the top row, and panel_1 spans the full width
		// beneath them.
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(panel_1, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 721, Short.MAX_VALUE)
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(panel_2, GroupLayout.PREFERRED_SIZE, 281, Short.MAX_VALUE)
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(panel, GroupLayout.DEFAULT_SIZE, 428, Short.MAX_VALUE)))
					.addContainerGap())
		);
		// panel_1 stays at its preferred height of 203, so any extra vertical space goes to the
		// top row.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.TRAILING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(panel_2, GroupLayout.DEFAULT_SIZE, 290, Short.MAX_VALUE)
						.addComponent(panel, GroupLayout.PREFERRED_SIZE, 290, Short.MAX_VALUE))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(panel_1, GroupLayout.PREFERRED_SIZE, 203, GroupLayout.PREFERRED_SIZE)
					.addContainerGap())
		);
		
		JScrollPane scrollPane = new JScrollPane();
		
		JLabel lblFamilien = new JLabel("Familien");
		
		JButton btnNeu = new JButton("Neu");
		JButton btnBearbeiten = new JButton("Bearbeiten");
		JButton btnLschen = new JButton("L\u00F6schen");
		
		// The label, list and three buttons are stacked in one column, each stretched to the
		// column width.
		GroupLayout gl_panel_2 = new GroupLayout(panel_2);
		gl_panel_2.setHorizontalGroup(
			gl_panel_2.createParallelGroup(Alignment.LEADING)
				.addComponent(lblFamilien, GroupLayout.PREFERRED_SIZE, 281, GroupLayout.PREFERRED_SIZE)
				.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 281, Short.MAX_VALUE)
				.addComponent(btnNeu, GroupLayout.DEFAULT_SIZE, 281, Short.MAX_VALUE)
				.addComponent(btnBearbeiten, GroupLayout.DEFAULT_SIZE, 281, Short.MAX_VALUE)
				.addComponent(btnLschen, GroupLayout.DEFAULT_SIZE, 281, Short.MAX_VALUE)
		);
		gl_panel_2.setVerticalGroup(
			gl_panel_2.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel_2.createSequentialGroup()
					.addComponent(lblFamilien)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 161, Short.MAX_VALUE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(btnNeu)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(btnBearbeiten)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(btnLschen)
					.addGap(5))
		);
		
		// The family table gets its real model in readInformation and after each change. That
		// model has one "Familienname" column holding the Familie objects themselves, so
		// getValueAt(row, 0) returns a Familie and the cell shows its toString().
		tblFamilien = new JTable();
		scrollPane.setViewportView(tblFamilien);
		tblFamilien.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Only selection events no longer flagged as adjusting are handled. Events sent
				// while a mouse press is in progress are skipped; the final event reloads the
				// member table, whether the selection was changed by mouse, keyboard or code.
				if(!e.getValueIsAdjusting()) {
						// A new model or clearSelection can leave no row selected, so this guard
						// returns before getValueAt would be called with -1.
						if(tblFamilien.getSelectedRow() < 0) return; // no line selected
						Object o = tblFamilien.getValueAt(tblFamilien.getSelectedRow(), 0);
						// The instanceof check skips any cell that is not a Familie, so a foreign
						// value cannot cause a ClassCastException.
						if(o instanceof Familie) {
							final Familie f = (Familie)o;
							// The member reload is queued on the event thread to run after this
							// selection event finishes. The Familie is captured in a final local
							// so the Runnable still sees the row that was selected when the event
							// fired.
							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run() {
									TableModelFamilienMitglieder m = (TableModelFamilienMitglieder)tblFamilienMitglieder.getModel();
									m.setFamilie(f);
									m.refresh();
									tblFamilienMitglieder.repaint();
								}
							});
						}
				}
			}
		});
		tblFamilien.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblFamilien.setShowHorizontalLines(false);
		tblFamilien.setFillsViewportHeight(true);
		panel_2.setLayout(gl_panel_2);
		
		btnLschen.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(tblFamilien.getSelectedRow() < 0) {
					Fehlerverarbeitung.showErrorMessage(PanelFamilien.this, "Bitte wählen Sie eine Familie, die Sie löschen wollen.", "Keine Familie gewählt");
					return; // no line selected
				}
				// Only a return value of 0 from the yes/no dialog goes ahead; any other answer
				// leaves the data unchanged.
				int ret = Fehlerverarbeitung.showYesNoDialog(PanelFamilien.this, "Wollen Sie die ausgewählte Familie wirklich löschen?", "Familie löschen?");
				if(ret == 0) {
					Familie f = (Familie)tblFamilien.getValueAt(tblFamilien.getSelectedRow(), 0);
					Session s = HibernateUtil.getSessionFactory().openSession();
					s.beginTransaction();
					// The link rows in TeilnehmerFamilie for this FNr are removed first, then the
					// Familie itself, in one transaction, so no membership row with that FNr is
					// left behind. The participants themselves are not touched.
					s.createQuery("DELETE FROM TeilnehmerFamilie WHERE FNr="+f.getFNr()).executeUpdate();
					s.delete(f);
					s.getTransaction().commit();
					s.close();
					
					// A fresh one-column model replaces the old one, which also drops the row
					// selection.
					DefaultTableModel model = new DefaultTableModel();
					model.addColumn("Familienname", FamilienManager.listFamilien().toArray());
					tblFamilien.setModel(model);
					tblFamilien.repaint();
				}
			}
		});
		btnBearbeiten.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(tblFamilien.getSelectedRow() < 0) {
					Fehlerverarbeitung.showErrorMessage(PanelFamilien.this, "Bitte wählen Sie eine Familie, die Sie bearbeiten wollen.", "Keine Familie gewählt");
					return; // no line selected
				}
				// The selected Familie is handed to DialogFamilie for editing. The list is rebuilt
				// as soon as the constructor returns, from whatever FamilienManager.listFamilien()
				// reports at that moment.
				Familie f = (Familie)tblFamilien.getValueAt(tblFamilien.getSelectedRow(), 0);
				new DialogFamilie(f);
				DefaultTableModel model = new DefaultTableModel();
				model.addColumn("Familienname", FamilienManager.listFamilien().toArray());
				tblFamilien.setModel(model);
				tblFamilien.repaint();
			}
		});
		btnNeu.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// A null family is passed to DialogFamilie, then the list is rebuilt the same way
				// as after editing.
				new DialogFamilie(null);
				DefaultTableModel model = new DefaultTableModel();
				model.addColumn("Familienname", FamilienManager.listFamilien().toArray());
				tblFamilien.setModel(model);
				tblFamilien.repaint();
			}
		});
		
		JLabel lblFamilienmitglieder = new JLabel("Familienmitglieder:");
		
		JButton btnAusDerFamilie = new JButton("Aus der Familie entfernen");
		btnAusDerFamilie.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Both a member row and a family row must be selected, because the delete needs
				// the TNr and the FNr.
				if(tblFamilienMitglieder.getSelectedRow() < 0) {
					Fehlerverarbeitung.showErrorMessage(PanelFamilien.this, "Bitte wählen Sie ein Familienmitglied, das Sie aus der Familie entfernen wollen.", "Kein Familienmitglied gewählt");
					return; // no line selected
				}
				if(tblFamilien.getSelectedRow() < 0) {
					Fehlerverarbeitung.showErrorMessage(PanelFamilien.this, "Bitte wählen Sie eine Familie.", "Keine Familie gewählt");
					return; // no line selected
				}
				Teilnehmer t = (Teilnehmer)tblFamilienMitglieder.getValueAt(tblFamilienMitglieder.getSelectedRow(), 0);
				Familie f = (Familie)tblFamilien.getValueAt(tblFamilien.getSelectedRow(), 0);
				int ret = Fehlerverarbeitung.showYesNoDialog(PanelFamilien.this, "Soll der Teilnehmer \""+t.toString()+"\" wirklich aus der Familie entfernt werden?", "Familienmitglied entfernen?");
				if(ret == 0) {
					Session s = HibernateUtil.getSessionFactory().openSession();
					s.beginTransaction();
					// The query matches both FNr and TNr, so only this one membership row is
					// removed. The Teilnehmer stays, and so do its links to other families.
					s.createQuery("DELETE FROM TeilnehmerFamilie WHERE FNr="+f.getFNr()+" AND TNr="+t.getTNr()).executeUpdate();
					s.getTransaction().commit();
					s.close();
					((TableModelFamilienMitglieder)tblFamilienMitglieder.getModel()).refresh();
					tblFamilienMitglieder.repaint();
				}
			}
		});
		btnAusDerFamilie.setMargin(new Insets(2, 2, 2, 2));
		
		JScrollPane scrollPane_1 = new JScrollPane();
		
		// The member model starts with no family (null) until a family row is selected.
		tblFamilienMitglieder = new JTable(new TableModelFamilienMitglieder(null));
		tblFamilienMitglieder.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblFamilienMitglieder.setShowHorizontalLines(false);
		tblFamilienMitglieder.setFillsViewportHeight(true);
		// Column widths are kept at 40 %, 50 % and 10 % of the table width on every resize. For
		// example, a 700-pixel-wide table gets columns of 280, 350 and 70 pixels, assuming
		// resizeColumns scales the fractions to the current width.
		tblFamilienMitglieder.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent ce) {
				GUIFunktionen.resizeColumns(tblFamilienMitglieder, new double[] {0.4, 0.5, 0.1});
			}
		});
		// The same fractions are applied once at construction, so the columns have these shares
		// before the first resize event.
		GUIFunktionen.resizeColumns(tblFamilienMitglieder, new double[] {0.4, 0.5, 0.1});
		scrollPane_1.setViewportView(tblFamilienMitglieder);
		// The member table spans the full width of panel_1, with its label and the remove button
		// left-aligned above and below it.
		GroupLayout gl_panel_1 = new GroupLayout(panel_1);
		gl_panel_1.setHorizontalGroup(
			gl_panel_1.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel_1.createSequentialGroup()
					.addGroup(gl_panel_1.createParallelGroup(Alignment.LEADING)
						.addComponent(lblFamilienmitglieder)
						.addComponent(btnAusDerFamilie))
					.addContainerGap(566, Short.MAX_VALUE))
				.addComponent(scrollPane_1, GroupLayout.DEFAULT_SIZE, 721, Short.MAX_VALUE)
		);
		gl_panel_1.setVerticalGroup(
			gl_panel_1.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel_1.createSequentialGroup()
					.addComponent(lblFamilienmitglieder)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(scrollPane_1, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(btnAusDerFamilie)
					.addGap(0, 0, Short.MAX_VALUE))
		);
		panel_1.setLayout(gl_panel_1);
		
		JTextArea txtrAufDieserSeite = new JTextArea();
		txtrAufDieserSeite.setEditable(false);
		// The read-only help texts use Data.COL_BACKGROUND so they look like labels rather than
		// input boxes.
		txtrAufDieserSeite.setBackground(Data.COL_BACKGROUND);
		txtrAufDieserSeite.setLineWrap(true);
		txtrAufDieserSeite.setWrapStyleWord(true);
		txtrAufDieserSeite.setText("Auf dieser Seite sehen Sie die bestehenden Familien und die ihnen zugeordneten Mitglieder, wenn Sie eine Familie ausw\u00E4hlen.\r\n" +
				"Sie k\u00F6nnen Teilnehmer einer Familie zuordnen, um sie f\u00FCr das Familiensportabzeichen zu gruppieren.\r\n" +
				"Diese Familien werden dann bei dem entsprechenden Bericht ber\u00FCcksichtigt. Hier, an dieser Stelle, werden die Familien nur definiert, bzw. bearbeitet. Die Zuordnung selbst wird in der \"Teilnehmerverwaltung\" im Register \"Sonstiges\" festgelegt. Sobald Sie Teilnehmer einer Familie hinzugef\u00FCgt haben, k\u00F6nnen Sie diese hier, in den Einstellungen, abrufen. Sie sollten dann mit den Ja-Nein-Feldern, die in der Tabelle der Familienmitglieder angezeigt werden, ausw\u00E4hlen, welches Familienmitglied das \"Hauptmitglied\" sein soll. Dies wird beispielsweise ben\u00F6tigt, wenn die Familien-Adresse auf den Bericht f\u00FCr das Familiensportabzeichen gedruckt wird.\r\n" +
				"Mit den Schaltfl\u00E4chen unter der Familienliste k\u00F6nnen Sie Familien hinzuf\u00FCgen, bearbeiten oder l\u00F6schen.\nMit der Schaltfl\u00E4che \"Aus der Familie entfernen\", die sich unter der Familienmitgliederliste befindet, k\u00F6nnen Sie ein Mitglied aus einer Familie l\u00F6schen. Der Teilnehmer wird dabei nicht gel\u00F6scht.");
		
		JTextArea txtrDaDieRegeln = new JTextArea();
		txtrDaDieRegeln.setEditable(false);
		txtrDaDieRegeln.setLineWrap(true);
		txtrDaDieRegeln.setWrapStyleWord(true);
		txtrDaDieRegeln.setText("Da die Regeln f\u00FCr das Familiensportabzeichen je nach Bundesland verschieden sind, k\u00F6nnen Sie hier die Regeln festlegen:");
		txtrDaDieRegeln.setBackground(Data.COL_BACKGROUND);
		
		JTextArea txtrWievieleFamilienmitgliederMssen = new JTextArea();
		txtrWievieleFamilienmitgliederMssen.setWrapStyleWord(true);
		txtrWievieleFamilienmitgliederMssen.setEditable(false);
		txtrWievieleFamilienmitgliederMssen.setLineWrap(true);
		txtrWievieleFamilienmitgliederMssen.setText("Wieviele Familienmitglieder m\u00FCssen mindestens das Sportabzeichen gemacht haben?");
		txtrWievieleFamilienmitgliederMssen.setBackground(Data.COL_BACKGROUND);
		
		JLabel lblAnzahlFamilienmitglieder = new JLabel("Anzahl Familienmitglieder:");
		
		txtAnzahl = new JTextField();
		// The count is checked when the field loses focus. Empty text is accepted here because
		// saveInformation stores "3" for it; text such as "abc" triggers the error dialog.
		txtAnzahl.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				String txt = txtAnzahl.getText();
				if(!txt.isEmpty() && !Data.isPositiveNumeric(txt)) {
					Fehlerverarbeitung.showErrorMessage(PanelFamilien.this, "Bitte geben Sie eine positive, ganze Zahl ein.", "Ungültiges Format");
					// Selecting the text and asking for focus again are deferred to the event
					// thread. The request then runs after the focus change that fired this handler
					// has finished, instead of during it.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							txtAnzahl.selectAll();
							txtAnzahl.requestFocusInWindow();
						}
					});
				}
			}
		});
		txtAnzahl.setColumns(10);
		
		chckbxErwachsen = new JCheckBox("Mind. ein Familienmitglied muss erwachsen sein");
		
		JTextArea txtrWennAufJeden = new JTextArea();
		txtrWennAufJeden.setWrapStyleWord(true);
		txtrWennAufJeden.setText("Wenn auf jeden Fall ein Familienmitglied erwachsen sein muss, aktivieren Sie das H\u00E4kchen.");
		txtrWennAufJeden.setLineWrap(true);
		txtrWennAufJeden.setEditable(false);
		// These two hint texts take the look-and-feel "Button.background" colour rather than
		// Data.COL_BACKGROUND.
		txtrWennAufJeden.setBackground(UIManager.getColor("Button.background"));
		
		chckbxJugendlich = new JCheckBox("Mind. ein Familienmitglied muss jugendlich sein");
		
		JTextArea txtrWennAufJeden2 = new JTextArea();
		txtrWennAufJeden2.setWrapStyleWord(true);
		txtrWennAufJeden2.setText("Wenn auf jeden Fall ein Familienmitglied jugendlich sein muss, aktivieren Sie das H\u00E4kchen.");
		txtrWennAufJeden2.setLineWrap(true);
		txtrWennAufJeden2.setEditable(false);
		txtrWennAufJeden2.setBackground(UIManager.getColor("Button.background"));
		
		// All help texts and checkboxes share one column at least 462 and at most 1200 pixels
		// wide. The count label and its 34-pixel field share a row, and the label is shifted down
		// 2 pixels to line up with the field text.
		GroupLayout gl_panel = new GroupLayout(panel);
		gl_panel.setHorizontalGroup(
			gl_panel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel.createSequentialGroup()
					.addComponent(lblAnzahlFamilienmitglieder)
					.addGap(12)
					.addComponent(txtAnzahl, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
					.addContainerGap(268, Short.MAX_VALUE))
				.addComponent(txtrAufDieserSeite, GroupLayout.DEFAULT_SIZE, 462, 1200)
				.addComponent(txtrWennAufJeden, GroupLayout.DEFAULT_SIZE, 462, 1200)
				.addComponent(txtrWennAufJeden2, GroupLayout.DEFAULT_SIZE, 462, 1200)
				.addComponent(txtrDaDieRegeln, GroupLayout.DEFAULT_SIZE, 462, 1200)
				.addComponent(txtrWievieleFamilienmitgliederMssen, GroupLayout.DEFAULT_SIZE, 462, 1200)
				.addComponent(chckbxErwachsen, GroupLayout.DEFAULT_SIZE, 462, 1200)
				.addComponent(chckbxJugendlich, GroupLayout.DEFAULT_SIZE, 462, 1200)
		);
		gl_panel.setVerticalGroup(
			gl_panel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel.createSequentialGroup()
					.addComponent(txtrAufDieserSeite, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(txtrDaDieRegeln, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(txtrWievieleFamilienmitgliederMssen, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_panel.createSequentialGroup()
							.addGap(2)
							.addComponent(lblAnzahlFamilienmitglieder))
						.addComponent(txtAnzahl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(txtrWennAufJeden, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
					.addGap(6)
					.addComponent(chckbxErwachsen)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(txtrWennAufJeden2, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
					.addGap(6)
					.addComponent(chckbxJugendlich)
					.addContainerGap(88, Short.MAX_VALUE))
		);
		panel.setLayout(gl_panel);
		this.setLayout(groupLayout);
	}
	
	@Override
	public void readInformation() {
		// Each missing key is written back with a default ("3", "true", "true"), so after the
		// first call all three keys exist. The values are only stored in EinstellungenManager
		// here; nothing calls write().
		String s = EinstellungenManager.get("FamSpAZahl");
		if(s == null) {
			s = "3";
			EinstellungenManager.set("FamSpAZahl", s);
		}
		txtAnzahl.setText(s);
		s = EinstellungenManager.get("FamSpAErwachsen");
		if(s == null) {
			s = Boolean.toString(true);
			EinstellungenManager.set("FamSpAErwachsen", s);
		}
		// Boolean.parseBoolean yields true only for "true" in any letter case; any other stored
		// text clears the checkbox.
		chckbxErwachsen.setSelected(Boolean.parseBoolean(s));
		s = EinstellungenManager.get("FamSpAJugendlich");
		if(s == null) {
			s = Boolean.toString(true);
			EinstellungenManager.set("FamSpAJugendlich", s);
		}
		chckbxJugendlich.setSelected(Boolean.parseBoolean(s));
		
		// The family list is rebuilt from FamilienManager, and the selection is cleared so no
		// stale row refers to an old model.
		DefaultTableModel model = new DefaultTableModel();
		model.addColumn("Familienname", FamilienManager.listFamilien().toArray());
		tblFamilien.setModel(model);
		tblFamilien.clearSelection();
		tblFamilien.repaint();
		((TableModelFamilienMitglieder) tblFamilienMitglieder.getModel()).setFamilie(null);
		((TableModelFamilienMitglieder) tblFamilienMitglieder.getModel()).refresh();
		tblFamilienMitglieder.clearSelection();
		tblFamilienMitglieder.repaint();
	}

	@Override
	public void saveInformation() {
		// An empty count field is stored as the default "3"; any other text is stored as typed.
		if(txtAnzahl.getText().isEmpty()) // default-Wert
			EinstellungenManager.set("FamSpAZahl", "3");
		else
			EinstellungenManager.set("FamSpAZahl", txtAnzahl.getText());
		EinstellungenManager.set("FamSpAErwachsen", Boolean.toString(chckbxErwachsen.isSelected()));
		EinstellungenManager.set("FamSpAJugendlich", Boolean.toString(chckbxJugendlich.isSelected()));
		// write() persists the three settings set above, along with any defaults that
		// readInformation added.
		EinstellungenManager.write();
	}

	@Override
	public boolean isClosable() {
		// The page can close only while the count field passes Data.isPositiveNumeric. Text
		// rejected by the focus check therefore keeps the page open.
		return Data.isPositiveNumeric(txtAnzahl.getText());
	}
}
