/*
 * Sets three order flags, chosen by checkboxes, on every Pruefung of the selected participants in
 * the exam year held by the view's filter. aktionAusfuehren first turns the selected Teilnehmer
 * into a bracketed list of participant numbers. It then loads the matching Pruefung rows in one
 * transaction, sets each flag to its checkbox state, and commits, or rolls back if the progress
 * dialog was cancelled. Once the transaction block is entered, the dialog and the session are
 * closed whether it commits, rolls back or throws.
 */
package SVP.GlobaleBearbeitung;

import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Pruefung;
import SVP.Datenquelle.Teilnehmer;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.FilterKriterien;
import SVP.Helper.ProgressDialog;

import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.LayoutStyle.ComponentPlacement;

import org.hibernate.Session;

public class BestelloptionenAendernPanel extends AktionsPanel {

	private static final long serialVersionUID = 1L;

	private GlobaleBearbeitungView view;

	/**
	 * The checkboxes hold the target state for every loaded exam, so an unchecked box clears that
	 * order flag rather than leaving it untouched.
	 */
	private JCheckBox chckbxUrkundeBestellen;
	private JCheckBox chckbxAbzeichenBestellen;
	private JCheckBox chckbxZusatzabzeichenBestellen;

	/**
	 * Erzeugt ein Panel zur globalen Änderung der Bestelloptionen
	 * 
	 * @param v
	 */
	public BestelloptionenAendernPanel(GlobaleBearbeitungView v) {
		view = v;

		chckbxUrkundeBestellen = new JCheckBox("Urkunde bestellen");

		chckbxAbzeichenBestellen = new JCheckBox("Abzeichen bestellen");

		chckbxZusatzabzeichenBestellen = new JCheckBox("Bicolor-Abzeichen bestellen");

		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(Alignment.LEADING).addGroup(groupLayout.createSequentialGroup().addContainerGap().addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
		        .addComponent(chckbxUrkundeBestellen).addComponent(chckbxZusatzabzeichenBestellen).addComponent(chckbxAbzeichenBestellen, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE))
		        .addContainerGap(314, Short.MAX_VALUE)));
		groupLayout.setVerticalGroup(groupLayout.createParallelGroup(Alignment.LEADING)
		        .addGroup(groupLayout.createSequentialGroup().addContainerGap().addComponent(chckbxUrkundeBestellen).addPreferredGap(ComponentPlacement.RELATED).addComponent(chckbxAbzeichenBestellen)
		                .addPreferredGap(ComponentPlacement.RELATED).addComponent(chckbxZusatzabzeichenBestellen).addContainerGap(220, Short.MAX_VALUE))
		);

		setLayout(groupLayout);
	}

	@Override
	public void aktionAusfuehren(Object[] data, ProgressDialog pd) {
		if (data == null)
			return;

		// One step per participant while building the list and one per loaded Pruefung; the second
		// half matches only when each participant has exactly one exam in the year.
		pd.setMaximum(data.length * 2); // für Teilnehmer und Prüfung

		// The filter value is cast and unboxed, so the year criterion must be set to an Integer.
		int pruefJahr = (int) view.getFilter().get(FilterKriterien.PruefungJahr);

		int count = 0;
		// Tnr der ausgewählten Teilnehmer
		StringBuilder tnr = new StringBuilder("(");
		for (Object o : data) {
			Teilnehmer t = (Teilnehmer) o;
			tnr.append(String.valueOf(t.getTNr()) + ", ");
			pd.addProgress(1);
		}
		// Example: participants 12 and 40 give "(12, 40, ", trimmed to "(12, 40" and closed to
		// "(12, 40)".
		String tnrList = tnr.toString();
		tnrList = tnrList.substring(0, tnrList.length() - 2); // letztes ", "
		                                                      // streichen
		tnrList += ")";

		boolean changes = false;
		// Session zum Datenbankzugriff für die Prüfungen
		Session s = HibernateUtil.getSessionFactory().openSession();
		try {
		s.beginTransaction();

		// Query, um die Liste der Prüfungsobjekte zu erzeugen
		List<Pruefung> pruefungen = s.createQuery("FROM Pruefung WHERE TNr IN " + tnrList + " AND PruefJahr=" + pruefJahr).list();

		for (Pruefung p : pruefungen) {
			// Reset per exam, so count is the number of exams with at least one changed flag, not
			// the number of changed flags.
			changes = false;

			if (p.isBestelltUrkunde() != chckbxUrkundeBestellen.isSelected()) {
				changes = true;
				p.setBestelltUrkunde(chckbxUrkundeBestellen.isSelected());
			}

			if (p.isBestelltAbzeichen() != chckbxAbzeichenBestellen.isSelected()) {
				changes = true;
				p.setBestelltAbzeichen(chckbxAbzeichenBestellen.isSelected());
			}

			if (p.isBestelltZusatzabzeichen() != chckbxZusatzabzeichenBestellen.isSelected()) {
				changes = true;
				p.setBestelltZusatzabzeichen(chckbxZusatzabzeichenBestellen.isSelected());
			}

			if (changes)
				count++;

			// Every loaded exam is passed to update, changed or not.
			s.update(p);

			pd.addProgress(1);
			// Cancelling stops after the current exam; edits already made are discarded by the
			// rollback below.
			if (pd.isCanceled())
				break;
		}

		if (pd.isCanceled()) {
			s.getTransaction().rollback();
			Fehlerverarbeitung.showInformationMessage(view, "Es wurden keine Prüfungen geändert, weil der Vorgang abgebrochen wurde.", "Vorgang abgebrochen");
		}
		else {
			s.getTransaction().commit();
			Fehlerverarbeitung.showInformationMessage(view, "Es wurden " + count + " Prüfungen geändert.", "Vorgang abgeschlossen");
		}
		} catch (RuntimeException e) {
			// Rolls back only if the transaction is still open, then rethrows so the caller sees
			// the failure while finally still releases the dialog and session.
			if (s.getTransaction().isActive())
				s.getTransaction().rollback();
			throw e;
		} finally {
			pd.close();

			s.close();
		}
	}

	@Override
	public String getCaption() {
		return "Bestelloptionen bearbeiten";
	}

}
