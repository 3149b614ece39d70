/*
 * Sets or clears the booked flag on every Pruefung of the selected participants in the exam year
 * from the view's filter. A single checkbox picks the target state; toggling it relabels the box
 * and asks the view to refresh its action button, because getCaption reads both the checkbox and
 * the filter year. aktionAusfuehren builds the participant number list, loads the exams in one
 * transaction, writes the flag and commits or, when cancelled, rolls back.
 */
package SVP.GlobaleBearbeitung;

import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Pruefung;
import SVP.Datenquelle.Teilnehmer;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.FilterKriterien;
import SVP.Helper.ProgressDialog;
import SVP.Tools.Data;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;

import org.hibernate.Session;

public class BuchungAendernPanel extends AktionsPanel {

	private static final long serialVersionUID = 1L;

	private GlobaleBearbeitungView view;

	private JCheckBox chckbxGebucht;

	/**
	 * Erzeugt ein Panel zum globalen Verbuchen bzw. Ungebucht-Setzen von Prüfungen
	 * 
	 * @param v
	 */
	public BuchungAendernPanel(GlobaleBearbeitungView v) {
		this.view = v;

		this.chckbxGebucht = new JCheckBox("gebucht");
		// Preselected, so the default action is booking.
		this.chckbxGebucht.setSelected(true);
		this.chckbxGebucht.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				if (BuchungAendernPanel.this.chckbxGebucht.isSelected())
					BuchungAendernPanel.this.chckbxGebucht.setText("gebucht");
				else
					BuchungAendernPanel.this.chckbxGebucht.setText("ungebucht");

				// The caption shown on the action button depends on the checkbox, so it has to be
				// rebuilt after each toggle.
				BuchungAendernPanel.this.view.refreshAktionsButton();
			}
		});

		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(Alignment.LEADING).addGroup(groupLayout.createSequentialGroup().addContainerGap().addComponent(this.chckbxGebucht).addContainerGap(227, Short.MAX_VALUE))
		);
		groupLayout.setVerticalGroup(groupLayout.createParallelGroup(Alignment.LEADING).addGroup(groupLayout.createSequentialGroup().addContainerGap().addComponent(this.chckbxGebucht).addContainerGap(60, Short.MAX_VALUE))
		);

		this.setLayout(groupLayout);
	}

	@Override
	public void aktionAusfuehren(Object[] data, ProgressDialog pd) {
		if (data == null)
			return;

		pd.setMaximum(data.length * 2); // für Teilnehmer und Prüfung

		int pruefJahr = (int) this.view.getFilter().get(FilterKriterien.PruefungJahr);

		int count = 0;
		// Tnr der ausgewählten Teilnehmer
		StringBuilder tnr = new StringBuilder("(");
		for (Object o : data) {
			Teilnehmer t = (Teilnehmer) o;
			tnr.append(String.valueOf(t.getTNr()) + ", ");
			pd.addProgress(1);
		}
		String tnrList = tnr.toString();
		// Example: participants 7 and 9 give "(7, 9, ", trimmed and closed to "(7, 9)".
		tnrList = tnrList.substring(0, tnrList.length() - 2); // letztes ", "
		                                                      // streichen
		tnrList += ")";

		// Session zum Datenbankzugriff für die Prüfungen
		Session s = HibernateUtil.getSessionFactory().openSession();
		s.beginTransaction();

		// Query, um die Liste der Prüfungsobjekte zu erzeugen
		List<Pruefung> pruefungen = s.createQuery("FROM Pruefung WHERE TNr IN " + tnrList + " AND PruefJahr=" + pruefJahr).list();

		for (Pruefung p : pruefungen) {
			// Only exams whose flag actually flips are counted, although every exam is set and
			// saved.
			if (p.getPGebucht() != this.chckbxGebucht.isSelected())
				count++;
			p.setPGebucht(this.chckbxGebucht.isSelected());
			s.saveOrUpdate(p);

			pd.addProgress(1);
			// Cancelling leaves the loop; the rollback below discards the exams already changed.
			if (pd.isCanceled())
				break;
		}

		if (pd.isCanceled()) {
			s.getTransaction().rollback();
			// The verb in the message follows the checkbox, so it matches the action that was
			// requested.
			Fehlerverarbeitung.showInformationMessage(this.view, "Es wurden keine Prüfungen " + (this.chckbxGebucht.isSelected() ? "verbucht" : "ungebucht gesetzt") + ", weil der Vorgang abgebrochen wurde.", "Vorgang abgebrochen");
		}
		else {
			s.getTransaction().commit();
			Fehlerverarbeitung.showInformationMessage(this.view, "Es wurden " + count + " Prüfungen " + (this.chckbxGebucht.isSelected() ? "verbucht" : "ungebucht gesetzt") + ".", "Vorgang abgeschlossen");
		}
		pd.close();

		s.close();
	}

	@Override
	public String getCaption() {

		String cap = "Prüfungen des ";

		int pruefJahr = (int) this.view.getFilter().get(FilterKriterien.PruefungJahr);
		// Example: with filter year equal to AKT_JAHR and the box checked, the caption is
		// "Prüfungen des aktuellen Jahres verbuchen"; with year 2010 and the box cleared,
		// "Prüfungen des Jahres 2010 ungebucht setzen".
		if (pruefJahr == Data.AKT_JAHR)
			cap += "aktuellen Jahres ";
		else
			cap += "Jahres " + pruefJahr + " ";

		if (this.chckbxGebucht.isSelected())
			cap += "verbuchen";
		else
			cap += "ungebucht setzen";

		return cap;
	}
}
