/*
 * Opens a modal dialog that sets, replaces or removes one participant's badge record for one
 * discipline group and year. The constructor uses one short session to load two things: the
 * group's badges not yet recorded for this participant in that year, and the record already stored
 * for group, participant and year. It then preselects that record's badge and test date. OK checks
 * that a test date from the chosen year is set. It then uses a second session to delete the old
 * record with its swimming proof and, unless the empty entry was chosen, saves a new record and,
 * for badges that certify swimming, a new proof.
 */
package SVP.Teilnehmerverwaltung;

import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.NachweisSchwimmfertigkeit;
import SVP.Datenquelle.Teilnehmer;
import SVP.Datenquelle.TeilnehmerVerbandsabzeichen;
import SVP.Datenquelle.Verbandsabzeichen;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.EmptyBorder;

import org.hibernate.Session;
import org.jdesktop.swingx.JXDatePicker;

/**
 * Dies ist ein Dialog, mit dem für einen bestimmten Teilnehmer ein Verbandsabzeichen bearbeitet werden kann.
 */

public class DialogVerbandsabzeichen extends JDialog {
	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel();
	/**
	 * Record already stored for this participant, group and year, or null; loaded in the
	 * constructor and replaced by the freshly built record on OK.
	 */
	private TeilnehmerVerbandsabzeichen tva;
	private Teilnehmer teilnehmer;
	private JXDatePicker datePicker;
	/**
	 * Holds the empty entry first, then the offered badges; leaving the empty entry selected makes
	 * OK remove the stored record instead of saving one.
	 */
	private JComboBox comboBox;

	/**
	 * Erstelle einen neuen Dialog um das Verbandsabzeichen der Disziplinengruppe dgnr
	 * des Teilnehmer t für das angegebene Jahr zu bearbeiten.
	 */
	public DialogVerbandsabzeichen(Teilnehmer t, final int dgnr, final int jahr) {
		this.teilnehmer = t;
		setTitle("Verbandsabzeichen");
		setModal(true);
		setBounds(100, 100, 450, 158);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// Initialisiere TeilnehmerVerbandsabzeichen
		Session s = HibernateUtil.getSessionFactory().openSession();
		s.beginTransaction();
		ArrayList<Verbandsabzeichen> vas = new ArrayList<Verbandsabzeichen>();
		// The leading null is the "no badge" entry; DefaultComboBoxModel selects the first element
		// of its array, so this entry is the default selection when no record exists.
		vas.add(null);
		// Lists the group's badges whose AName is not yet used by any record of this participant
		// in this year, so a badge cannot be recorded twice in a year; the currently stored badge
		// is excluded here too and is added back below.
		vas.addAll(s.createQuery("FROM Verbandsabzeichen WHERE disziplinengruppe.DGNr="
				+ dgnr
				+ " AND AName NOT IN (Select AName FROM TeilnehmerVerbandsabzeichen WHERE Jahr="
				+ jahr + " AND teilnehmer.TNr=" + teilnehmer.getTNr() + ")")
				.list());
		Verbandsabzeichen vaAlt = null;
		// A null result leaves the dialog in create mode; Hibernate's uniqueResult throws if more
		// than one row matches, so the code relies on at most one record per group, participant
		// and year.
		tva = (TeilnehmerVerbandsabzeichen) s
				.createQuery(
						"FROM TeilnehmerVerbandsabzeichen WHERE disziplinengruppe.DGNr="
								+ dgnr + " AND teilnehmer.TNr="
								+ teilnehmer.getTNr() + " AND Jahr=" + jahr)
				.uniqueResult();
		// The badge of the existing record is offered as well, so that it can stay selected.
		if (tva != null) {
			List<?> alt = s.createQuery("FROM Verbandsabzeichen WHERE disziplinengruppe.DGNr=:dgnr AND AName=:name")
					.setInteger("dgnr", dgnr).setString("name", tva.getAName()).list();
			// If the stored name matches no badge of the group, nothing is added and the combo box
			// stays on the empty entry.
			if (!alt.isEmpty()) {
				vaAlt = (Verbandsabzeichen) alt.get(0);
				vas.add(vaAlt);
			}
		}
		// Alles, was der Dialog zeigt, ist geladen; OK löscht und speichert in einer eigenen Sitzung.
		s.getTransaction().commit();
		s.close();
		comboBox = new JComboBox(new DefaultComboBoxModel(vas.toArray()));
		comboBox.setBackground(Color.WHITE);
		if (vaAlt != null)
			comboBox.setSelectedItem(vaAlt);

		JLabel lblDatum = new JLabel("Datum der Prüfung");
		// Defaults to the current moment, which the OK check rejects whenever jahr is not the
		// current year; an existing record's test date replaces it below.
		datePicker = new JXDatePicker(new java.util.Date(System
				.currentTimeMillis()));
		if (tva != null)
			datePicker.setDate(tva.getPruefDatum());

		JLabel lblVerbandsabzeichen = new JLabel("Verbandsabzeichen");
		GroupLayout gl_contentPanel = new GroupLayout(contentPanel);
		gl_contentPanel
				.setHorizontalGroup(gl_contentPanel
						.createParallelGroup(Alignment.TRAILING)
						.addGroup(
								gl_contentPanel
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												gl_contentPanel
														.createParallelGroup(
																Alignment.LEADING)
														.addGroup(
																gl_contentPanel
																		.createSequentialGroup()
																		.addComponent(
																				lblDatum)
																		.addPreferredGap(
																				ComponentPlacement.RELATED,
																				189,
																				Short.MAX_VALUE)
																		.addComponent(
																				datePicker,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE))
														.addGroup(
																gl_contentPanel
																		.createSequentialGroup()
																		.addComponent(
																				lblVerbandsabzeichen,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				Short.MAX_VALUE)
																		.addPreferredGap(
																				ComponentPlacement.RELATED)
																		.addComponent(
																				comboBox,
																				0,
																				293,
																				Short.MAX_VALUE)))
										.addContainerGap()));
		gl_contentPanel
				.setVerticalGroup(gl_contentPanel
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								gl_contentPanel
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												gl_contentPanel
														.createParallelGroup(
																Alignment.BASELINE)
														.addComponent(lblDatum)
														.addComponent(
																datePicker,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												ComponentPlacement.RELATED)
										.addGroup(
												gl_contentPanel
														.createParallelGroup(
																Alignment.BASELINE)
														.addComponent(
																lblVerbandsabzeichen)
														.addComponent(
																comboBox,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addContainerGap(147, Short.MAX_VALUE)));
		contentPanel.setLayout(gl_contentPanel);
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton btnOK = new JButton("OK");
				btnOK.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Generiere eine "Schwimmfertigkeit nachgewiesen"
						// wenn das
						// Verbandsabzeichen Schwimmfertigkeit bescheinigt
						Calendar c = GregorianCalendar.getInstance();
						// A cleared date picker returns null; the check stops before c.setTime
						// would be called with it.
						if (datePicker.getDate() == null) {
							Fehlerverarbeitung.showErrorMessage(
									DialogVerbandsabzeichen.this,
									"Bitte geben Sie ein Datum der Prüfung an.",
									"Datum fehlt");
							return;
						}
						c.setTime(datePicker.getDate());
						// Prüfe, ob Datum im gewählten Jahr liegt
						int diff = jahr - c.get(Calendar.YEAR);
						if (diff != 0) {
							Fehlerverarbeitung
									.showErrorMessage(
											DialogVerbandsabzeichen.this,
											"Die Verbandsabzeichen sind in ihrer Gültigkeit auf 1 Jahr beschränkt. Bitte geben Sie ein Datum aus dem gewählten Jahr an.",
											"Verbandsabzeichen ungültig");
							return;
						}
						// Datum is gültig -> Füge Verbansabzeichen hinzu
						Session s = HibernateUtil.getSessionFactory()
								.openSession();
						s.beginTransaction();
						// Empty entry: the stored record, if any, is deleted and nothing new is
						// saved; without a stored record the transaction commits with no changes.
						if (comboBox.getSelectedItem() == null) {// undo
							// all
							if (tva != null) {
								// The swimming proof points at this record through
								// setTeilnehmerVerbandsabzeichen, so it is deleted before the
								// record itself.
								if (tva.getNachweisSchwimmfertigkeit() != null) {
									s.delete(tva
											.getNachweisSchwimmfertigkeit());
								}
								s.delete(tva);
							}
						} else {
							Verbandsabzeichen va = (Verbandsabzeichen) comboBox
									.getSelectedItem();
							if (tva != null) {
								if (tva.getNachweisSchwimmfertigkeit() != null) {
									s.delete(tva
											.getNachweisSchwimmfertigkeit());
								}
								s.delete(tva);
								// The same badge may be chosen again, so the delete is sent
								// before the new record with the same key is saved.
								s.flush();
							}
							// A changed badge or date is always stored as a new object after
							// deleting the loaded one, never as an update of it.
							tva = new TeilnehmerVerbandsabzeichen();
							tva.setAbkuerzung(va.getAbkuerzung());
							tva.setAName(va.getAName());
							tva.setPruefDatum(datePicker.getDate());
							tva.setDisziplinengruppe(va.getDisziplinengruppe());
							// Einreichdatum: heutiges Datum im gewählten Jahr
							c.setTime(new java.util.Date());
							c.set(Calendar.YEAR, jahr);
							tva.setEinreichDatum(c.getTime());
							tva.setTeilnehmer(teilnehmer);
							tva.setSchwimm(va.isSchwimm());
							s.saveOrUpdate(tva);
							// The proof copies the name, participant and both dates from the new
							// record and links back to it; that link is what the delete branches
							// above follow to remove it.
							if (tva.isSchwimm()) {
								NachweisSchwimmfertigkeit nwsf = new NachweisSchwimmfertigkeit();
								nwsf.setTyp(tva.getAName());
								nwsf.setTeilnehmer(tva.getTeilnehmer());
								nwsf.setEinreichDatum(tva.getEinreichDatum());
								nwsf.setPruefDatum(tva.getPruefDatum());
								nwsf.setTeilnehmerVerbandsabzeichen(tva);
								s.saveOrUpdate(nwsf);
							}

						}
						// Deletes and saves take effect together at this commit, and the dialog
						// closes only once it has returned.
						s.getTransaction().commit();
						s.close();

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
					public void actionPerformed(ActionEvent e) {
						// Closes without touching the database; the constructor's own session was
						// already committed and closed.
						dispose();
					}
				});
				btnAbbrechen.setActionCommand("Cancel");
				buttonPane.add(btnAbbrechen);
			}
		}
		// The dialog is modal, so this call blocks the constructor until OK or Abbrechen disposes
		// it.
		setVisible(true);
	}
}
