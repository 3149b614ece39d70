/*
 * Deletes the selected participants and every record that depends on them, in one Hibernate
 * transaction, after a yes/no confirmation. The participant numbers are first collected into one
 * parenthesised list while the progress dialog advances. Bulk HQL updates and deletes then run in
 * dependency order and are committed. If the dialog was cancelled, the transaction is rolled back
 * instead. Once the session is open, the finally block closes both the session and the progress
 * dialog.
 */
package SVP.GlobaleBearbeitung;

import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Teilnehmer;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.ProgressDialog;

import javax.swing.JOptionPane;

import org.hibernate.Session;

/**
 * Ermöglicht das Löschen von Teilnehmern
 */
public class TeilnehmerLoeschenPanel extends AktionsPanel {

	private static final long serialVersionUID = 1L;

	private GlobaleBearbeitungView view;

	public TeilnehmerLoeschenPanel(GlobaleBearbeitungView view) {
		this.view = view;
	}

	@Override
	public void aktionAusfuehren(Object[] data, ProgressDialog pd) {
		if (data == null)
			return;

		int ret = Fehlerverarbeitung.showYesNoDialog(view, "Achtung! Der Löschvorgang kann nicht rückgängig gemacht werden. Wollen Sie wirklich die " + data.length + " markierten Teilnehmer löschen?", "Teilnehmer löschen?");
		if (ret != JOptionPane.YES_OPTION)
			return;

		pd.setMaximum(data.length);
		StringBuilder sb = new StringBuilder("(");
		Session s = HibernateUtil.getSessionFactory().openSession();
		try {
		s.beginTransaction();
		for (Object o : data) {
			Teilnehmer t = (Teilnehmer) o;
			sb.append(t.getTNr());
			sb.append(", ");
			pd.addProgress(1);
			// A cancel stops the collection early, so no query runs and the block below rolls back
			// the still-empty transaction.
			if (pd.isCanceled())
				break;
		}
		// A length above 1 means at least one number was appended. An empty array leaves only "(",
		// skips every query, and still commits and reports 0 deleted.
		if (!pd.isCanceled() && sb.length() > 1) {
			sb.delete(sb.length() - 2, sb.length());
			sb.append(")");
			// References from exams to proofs of swimming ability are cleared first, so the proofs
			// can be deleted. Child rows are then removed before the Teilnehmer rows they point
			// to.
			s.createQuery("UPDATE Pruefung SET nachweisSchwimmfertigkeit=null WHERE teilnehmer.TNr IN " + sb.toString()).executeUpdate();
			s.createQuery("DELETE FROM NachweisSchwimmfertigkeit WHERE teilnehmer.TNr IN " + sb.toString()).executeUpdate();
			s.createQuery("DELETE FROM ADZwischenErgebnis WHERE TNr IN " + sb.toString()).executeUpdate();
			s.createQuery("DELETE FROM AbsolvierteDisziplin WHERE teilnehmer.TNr IN " + sb.toString()).executeUpdate();
			s.createQuery("DELETE FROM TeilnehmerVerbandsabzeichen WHERE teilnehmer.TNr IN " + sb.toString()).executeUpdate();
			s.createQuery("DELETE FROM Pruefung WHERE teilnehmer.TNr IN " + sb.toString()).executeUpdate();
			s.createQuery("DELETE FROM TeilnehmerFamilie WHERE TNr IN " + sb.toString()).executeUpdate();
			s.createQuery("DELETE FROM TeilnehmerGruppe WHERE TNr IN " + sb.toString()).executeUpdate();
			// Families whose parent participant is deleted are kept, with FParent set to NULL.
			s.createQuery("UPDATE Familie SET FParent=NULL WHERE FParent.TNr IN " + sb.toString()).executeUpdate();
			s.createQuery("DELETE FROM Teilnehmer WHERE TNr IN " + sb.toString()).executeUpdate();
		}
		if (pd.isCanceled()) {
			s.getTransaction().rollback();
			Fehlerverarbeitung.showInformationMessage(view, "Es wurden keine Teilnehmer gelöscht, weil der Vorgang abgebrochen wurde.", "Vorgang abgebrochen");
		}else {
			s.getTransaction().commit();
			Fehlerverarbeitung.showInformationMessage(view, "Es wurden " + data.length + " Teilnehmer gelöscht.", "Vorgang abgeschlossen");
		}
		
		} catch (RuntimeException e) {
			if (s.getTransaction() != null && s.getTransaction().isActive())
				s.getTransaction().rollback();
			throw e;
		} finally {
			pd.close();

			s.close();
		}
	}

	@Override
	public String getCaption() {
		return "Teilnehmer löschen";
	}

}
