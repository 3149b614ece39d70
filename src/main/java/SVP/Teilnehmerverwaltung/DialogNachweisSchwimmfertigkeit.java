/*
 * Records which proof of swimming ability a participant gave, on which date and before which
 * examiner, and stores it through Hibernate. The constructor loads all Pruefer rows into a combo
 * box. It lays out eight radio buttons in one button group, grouped into panels by age band,
 * preselects one based on the participant's age, and then blocks in setVisible until the dialog
 * closes. The OK handler checks the date, works out the age as a difference of calendar years, and
 * rejects choices that do not fit that age. It then fills a NachweisSchwimmfertigkeit, writes it
 * together with the participant in one transaction and disposes the dialog. Cancel disposes
 * without writing anything.
 */
package SVP.Teilnehmerverwaltung;

import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.NachweisSchwimmfertigkeit;
import SVP.Datenquelle.Pruefer;
import SVP.Datenquelle.Teilnehmer;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import org.hibernate.Session;
import org.jdesktop.swingx.JXDatePicker;

public class DialogNachweisSchwimmfertigkeit extends JDialog {
	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel();
	/**
	 * Participant passed to the constructor; its birth date drives the age checks, and it becomes
	 * the owner of the saved record.
	 */
	private Teilnehmer teilnehmer;
	private JXDatePicker datePicker;
	private JRadioButton rdbtn50;
	private JRadioButton rdbtnAbzeichen;
	/**
	 * Every radio button is added to this one group, so at most one is selected; the OK handler's
	 * if-else chain relies on that.
	 */
	private final ButtonGroup buttonGroup = new ButtonGroup();
	private JRadioButton rdbtn200;
	private JRadioButton rdbtnMinDauerschwimmen;
	private JRadioButton rdbtnKleiderschwimmen;
	private JRadioButton rdbtnUrkundePruefkarte;
	/**
	 * Holds a null first entry followed by the loaded Pruefer objects, so the stored examiner may
	 * be null.
	 */
	private JComboBox comboBoxPruefer;
	private JRadioButton rdbtnAbzeichenBis11;
	private JPanel panel_1;
	private JPanel panel_2;
	private JRadioButton rdbtnNachweisNachholen;

	/**
	 * Create the dialog.
	 */
	public DialogNachweisSchwimmfertigkeit(Teilnehmer t) {
		// Because the dialog is modal, the setVisible call at the end of the constructor blocks,
		// and the caller resumes only after dispose.
		setModal(true);
		teilnehmer = t;
		setTitle("Nachweis auswählen");
		setBounds(100, 100, 478, 502);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		
		JLabel lblDatum = new JLabel("Datum der Prüfung");
		
		// Defaults the exam date to the moment the dialog opens.
		datePicker = new JXDatePicker(new Date(System.currentTimeMillis()));
		
		JLabel lblPrfer = new JLabel("Prüfer:");
		
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		// The leading null entry is the initial selection, meaning no examiner chosen.
		model.addElement(null);
		
		// Read-only query for all examiners; the finally block closes the session even when the
		// query throws, and such an exception leaves the constructor before the dialog is shown.
		Session s = HibernateUtil.getSessionFactory().openSession();
		try {
			s.beginTransaction();
			List<Pruefer> pruefer = s.createQuery("FROM Pruefer").list();
			Iterator<Pruefer> it = pruefer.iterator();
			while (it.hasNext()) {
				model.addElement(it.next());
			}
			s.getTransaction().commit();
		} finally {
			s.close();
		}
		
		comboBoxPruefer = new JComboBox(model);
		comboBoxPruefer.setBackground(Color.WHITE);
		
		JPanel panel = new JPanel();
		// The panel titles only label the age bands; the age rules themselves are enforced in the
		// OK handler.
		panel.setBorder(new TitledBorder(new LineBorder(new Color(184, 207, 229)), "bis 11 Jahren", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		
		panel_1 = new JPanel();
		panel_1.setBorder(new TitledBorder(null, "ab 12 Jahren", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		
		panel_2 = new JPanel();
		panel_2.setBorder(new TitledBorder(null, "ohne Altersbeschränkung", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		
		JPanel panel_3 = new JPanel();
		panel_3.setBorder(new TitledBorder(new LineBorder(new Color(184, 207, 229)), "Sonderregelungen f\u00FCr die Corona-Krise", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(51, 51, 51)));
		
		// Shares the button group with the other options, so selecting it clears any regular
		// proof.
		rdbtnNachweisNachholen = new JRadioButton("Nachweis wird nachgeholt");
		buttonGroup.add(rdbtnNachweisNachholen);
		GroupLayout groupLayout_1 = new GroupLayout(panel_3);
		groupLayout_1.setHorizontalGroup(
			groupLayout_1.createParallelGroup(Alignment.LEADING)
				.addGap(0, 428, Short.MAX_VALUE)
				.addGroup(groupLayout_1.createSequentialGroup()
					.addContainerGap()
					.addComponent(rdbtnNachweisNachholen)
					.addContainerGap(168, Short.MAX_VALUE))
		);
		groupLayout_1.setVerticalGroup(
			groupLayout_1.createParallelGroup(Alignment.LEADING)
				.addGap(0, 49, Short.MAX_VALUE)
				.addGroup(groupLayout_1.createSequentialGroup()
					.addComponent(rdbtnNachweisNachholen)
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		panel_3.setLayout(groupLayout_1);
		
		// Stacks the date row, the examiner row and the four option panels vertically, with fixed
		// panel heights of 76, 49, 142 and 49 pixels.
		GroupLayout groupLayout = new GroupLayout(contentPanel);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.TRAILING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(panel_2, GroupLayout.PREFERRED_SIZE, 428, Short.MAX_VALUE)
						.addComponent(panel, GroupLayout.DEFAULT_SIZE, 428, Short.MAX_VALUE)
						.addGroup(groupLayout.createSequentialGroup()
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(lblDatum)
								.addComponent(lblPrfer))
							.addPreferredGap(ComponentPlacement.RELATED, 217, Short.MAX_VALUE)
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(comboBoxPruefer, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(datePicker, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
						.addComponent(panel_1, GroupLayout.DEFAULT_SIZE, 428, Short.MAX_VALUE)
						.addComponent(panel_3, GroupLayout.PREFERRED_SIZE, 428, GroupLayout.PREFERRED_SIZE))
					.addContainerGap())
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(datePicker, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblDatum))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblPrfer)
						.addComponent(comboBoxPruefer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(18)
					.addComponent(panel, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(panel_1, GroupLayout.PREFERRED_SIZE, 49, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(panel_2, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(panel_3, GroupLayout.PREFERRED_SIZE, 49, GroupLayout.PREFERRED_SIZE)
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		
		// The options in panel_2 carry no age check in the OK handler.
		rdbtnMinDauerschwimmen = new JRadioButton("15 min Dauerschwimmen");
		buttonGroup.add(rdbtnMinDauerschwimmen);
		
		rdbtnAbzeichen = new JRadioButton("Vorlage des \"Deutschen Jugendschwimmabzeichens\" in Gold oder");
		buttonGroup.add(rdbtnAbzeichen);
		
		// Continues the text of rdbtnAbzeichen on a second line; the 21 pixel gap in the panel
		// layout indents it under the button text.
		JLabel lblDerdeutschenRettungsschwimmpsse = new JLabel("der \"Deutschen Rettungsschwimmpässe\" der DLRG ab Bronze");
		
		rdbtnUrkundePruefkarte = new JRadioButton("Vorlage einer Urkunde oder Prüfkarte");
		buttonGroup.add(rdbtnUrkundePruefkarte);
		
		rdbtnKleiderschwimmen = new JRadioButton("100 m Kleiderschwimmen in max. 4 Min. (s. Prüfungswegweiser)");
		buttonGroup.add(rdbtnKleiderschwimmen);
		GroupLayout gl_panel_2 = new GroupLayout(panel_2);
		gl_panel_2.setHorizontalGroup(
			gl_panel_2.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel_2.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_panel_2.createParallelGroup(Alignment.LEADING)
						.addComponent(rdbtnMinDauerschwimmen)
						.addComponent(rdbtnKleiderschwimmen)
						.addComponent(rdbtnAbzeichen)
						.addGroup(gl_panel_2.createSequentialGroup()
							.addGap(21)
							.addComponent(lblDerdeutschenRettungsschwimmpsse))
						.addComponent(rdbtnUrkundePruefkarte))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		gl_panel_2.setVerticalGroup(
			gl_panel_2.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel_2.createSequentialGroup()
					.addComponent(rdbtnMinDauerschwimmen)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(rdbtnKleiderschwimmen)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(rdbtnAbzeichen)
					.addGap(2)
					.addComponent(lblDerdeutschenRettungsschwimmpsse)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(rdbtnUrkundePruefkarte)
					.addContainerGap(46, Short.MAX_VALUE))
		);
		panel_2.setLayout(gl_panel_2);
		
		// The only option limited to participants aged 12 or older.
		rdbtn200 = new JRadioButton("200 m Schwimmen in maximal 11 Min.");
		buttonGroup.add(rdbtn200);
		GroupLayout gl_panel_1 = new GroupLayout(panel_1);
		gl_panel_1.setHorizontalGroup(
			gl_panel_1.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel_1.createSequentialGroup()
					.addContainerGap()
					.addComponent(rdbtn200)
					.addContainerGap(168, Short.MAX_VALUE))
		);
		gl_panel_1.setVerticalGroup(
			gl_panel_1.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel_1.createSequentialGroup()
					.addComponent(rdbtn200)
					.addContainerGap(24, Short.MAX_VALUE))
		);
		panel_1.setLayout(gl_panel_1);
		
		rdbtn50 = new JRadioButton("50 m Schwimmen ohne Zeitlimit");
		buttonGroup.add(rdbtn50);
		
		// Stores the same type string "Abzeichen" as rdbtnAbzeichen, so the saved type alone does
		// not show which age band was meant.
		rdbtnAbzeichenBis11 = new JRadioButton("Vorlage des \"Deutschen Jugendschwimmabzeichens\" ab Bronze");
		buttonGroup.add(rdbtnAbzeichenBis11);
		
		GroupLayout gl_panel = new GroupLayout(panel);
		gl_panel.setHorizontalGroup(
			gl_panel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
						.addComponent(rdbtn50)
						.addComponent(rdbtnAbzeichenBis11))
					.addContainerGap(15, Short.MAX_VALUE))
		);
		gl_panel.setVerticalGroup(
			gl_panel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel.createSequentialGroup()
					.addComponent(rdbtn50)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(rdbtnAbzeichenBis11)
					.addContainerGap(38, Short.MAX_VALUE))
		);
		panel.setLayout(gl_panel);
		contentPanel.setLayout(groupLayout);
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton btnOK = new JButton("OK");
				btnOK.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						//Die Angaben auf Gültigkeit prüfen.
						Date d = datePicker.getDate();
						// Without a date no age can be computed, so the handler stops and the
						// dialog stays open for correction.
						if (d == null) {
							Fehlerverarbeitung.showErrorMessage(DialogNachweisSchwimmfertigkeit.this, "Bitte ein gültiges Datum eingeben.", "Ungültige Eingabe");
							return;
						}
						// The age is the exam year minus the birth year, ignoring month and day.
						// For example, a participant born in December and tested in January twelve
						// years later counts as 12 although still 11.
						Calendar c = GregorianCalendar.getInstance();
						c.setTime(d);
						int alterBeiNachweis = c.get(Calendar.YEAR);
						c.setTime(teilnehmer.getTGebDat());
						alterBeiNachweis -= c.get(Calendar.YEAR);
						// Only a NO_OPTION answer aborts here; any other return value continues
						// with the entry.
						if (alterBeiNachweis < 6) {
							int ret = Fehlerverarbeitung.showYesNoDialog(DialogNachweisSchwimmfertigkeit.this, "Das eingegebene Datum macht keinen Sinn. Der Teilnehmer muss nach den offiziellen Regeln mindestens 6 Jahre alt gewesen sein, als der Nachweis erbracht wurde. Wollen Sie den Nachweis dennoch eintragen?", "Ungültiges Datum");
							if (ret == JOptionPane.NO_OPTION) {
								//Benutzer akzeptiert ungültige Angabe nicht -> Eingabe nicht eintragen
								return;
							}
						}
						
						//Eintragen.
						//Daten des erbrachten Nachweises in Datenbankobjekt kopieren
						//Erst Typ, dann Datum noch Prüfer
						NachweisSchwimmfertigkeit nwsf = new NachweisSchwimmfertigkeit();
						// The first three options are age-bound: 50 m and the Bronze badge need an
						// age below 12, and 200 m needs 12 or more. A mismatch shows an error and
						// returns, leaving the dialog open with nothing written.
						if (rdbtn50.isSelected()) {
							if (alterBeiNachweis >= 12) {
								//Teilnehmer war ab 12 und hätte das Zeugnis gar nicht erbringen können.
								Fehlerverarbeitung.showErrorMessage(DialogNachweisSchwimmfertigkeit.this, "Das eingegebene Datum macht keinen Sinn. Der Teilnehmer war zu alt, um den angegebenen Nachweis zu erbringen.", "Ungültige Eingabe");
								return;
							} else {
								nwsf.setTyp("50 m Schwimmen ohne Zeitlimit");
							}
						} else if (rdbtnAbzeichenBis11.isSelected()) {
							if (alterBeiNachweis >= 12) {
								//Teilnehmer war ab 12 und hätte das Zeugnis gar nicht erbringen können.
								Fehlerverarbeitung.showErrorMessage(DialogNachweisSchwimmfertigkeit.this, "Das eingegebene Datum macht keinen Sinn. Der Teilnehmer war zu alt, um den angegebenen Nachweis zu erbringen.", "Ungültige Eingabe");
								return;
							} else {
								nwsf.setTyp("Abzeichen");
							}
						} else if (rdbtn200.isSelected()) {
							if (alterBeiNachweis < 12) {
								//Teilnehmer war bis 11 und hätte das Zeugnis gar nicht erbringen können.
								Fehlerverarbeitung.showErrorMessage(DialogNachweisSchwimmfertigkeit.this, "Das eingegebene Datum macht keinen Sinn. Der Teilnehmer war zu jung, um den angegebenen Nachweis zu erbringen.", "Ungültige Eingabe");
								return;
							} else {
								nwsf.setTyp("200 m Schwimmen in maximal 11 Min.");
							}
						} else if (rdbtnMinDauerschwimmen.isSelected()) {
							// The remaining options, including the special rule, are accepted at
							// any age.
							nwsf.setTyp("15 min Dauerschwimmen");
						} else if (rdbtnKleiderschwimmen.isSelected()) {
							nwsf.setTyp("100 m Kleiderschwimmen in max. 4 Min.");
						} else if (rdbtnAbzeichen.isSelected()) {
							nwsf.setTyp("Abzeichen");
						} else if (rdbtnUrkundePruefkarte.isSelected()) {
							nwsf.setTyp("Vorlage einer Urkunde oder Prüfkarte");
						} else if (rdbtnNachweisNachholen.isSelected()) {
							nwsf.setTyp("Nachweis wird nachgeholt");
						} else {
							//Kein Nachweis ausgewählt. Tue gar nichts.
							return;
						}
						// The exam date is the date the user picked, while the submission date is
						// the current time of entry.
						nwsf.setTeilnehmer(teilnehmer);
						nwsf.setPruefDatum(d);
						nwsf.setEinreichDatum(new Date());
						// Casts the selected item; picking the leading null entry stores the
						// record with no examiner.
						nwsf.setPruefer((Pruefer) comboBoxPruefer.getSelectedItem());
						
						//In Datenbank schreiben.
						Session s = HibernateUtil.getSessionFactory().openSession();
						try {
							s.beginTransaction();
							s.update(teilnehmer);
							s.saveOrUpdate(nwsf);
							s.getTransaction().commit();
						} catch (RuntimeException ex) {
							// On a runtime failure the open transaction is rolled back and the
							// exception rethrown. The finally block still closes the session, but
							// dispose is skipped, so the dialog stays open.
							if (s.getTransaction().isActive()) {
								s.getTransaction().rollback();
							}
							throw ex;
						} finally {
							s.close();
						}
						
						//Fenster schließen.
						dispose();
					}
				});
				btnOK.setActionCommand("OK");
				buttonPane.add(btnOK);
			}
			{
				JButton btnAbbrechen = new JButton("Abbrechen");
				btnAbbrechen.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Closes the dialog without touching the database.
						dispose();
					}
				});
				btnAbbrechen.setActionCommand("Cancel");
				buttonPane.add(btnAbbrechen);
			}
		}
		
		// Passing null centres the dialog on the screen.
		setLocationRelativeTo(null);
		
		//Je nach Alter (unter 12 oder ab 12) den passenden Nachweis vorauswählen
		if (teilnehmer.getRechenalter() < 12) {
			rdbtn50.setSelected(true);
		} else {
			rdbtn200.setSelected(true);
		}
		
		//Modaler Dialog blockiert hier bis zum Schließen
		setVisible(true);
	}
}
