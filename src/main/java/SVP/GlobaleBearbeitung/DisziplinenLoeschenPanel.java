/*
 * Deletes, after a yes/no confirmation, every AbsolvierteDisziplin of the year chosen in a combo
 * box, together with the NachweisSchwimmfertigkeit records tied to that year, in one transaction.
 * The combo lists years from Data.AKT_JAHR down to 1998. Each change refreshes the view's action
 * button, since getCaption includes the selected year. The Nachweise are detached from their
 * Pruefungen and deleted first, then the disciplines. Cancelling rolls back everything.
 */
package SVP.GlobaleBearbeitung;

import SVP.Datenquelle.AbsolvierteDisziplin;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.NachweisSchwimmfertigkeit;
import SVP.Datenquelle.Pruefung;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.ProgressDialog;
import SVP.Tools.Data;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.hibernate.Session;

public class DisziplinenLoeschenPanel extends AktionsPanel {

	private static final long serialVersionUID = 1L;

	private GlobaleBearbeitungView view;

	private JComboBox comboBox;

	/**
	 * Erzeugt ein Panel, das das Löschen aller Disziplinen eines Jahres erlaubt.
	 * 
	 * @param v
	 */
	public DisziplinenLoeschenPanel(GlobaleBearbeitungView v) {
		this.view = v;

		// No layout manager, so each component is placed by the absolute bounds set below.
		this.setLayout(null);

		JTextArea txtrBitteWhlenSie = new JTextArea();
		txtrBitteWhlenSie.setEditable(false);
		txtrBitteWhlenSie.setBackground(Data.COL_BACKGROUND);
		txtrBitteWhlenSie.setBounds(10, 11, 343, 40);
		txtrBitteWhlenSie.setLineWrap(true);
		txtrBitteWhlenSie.setWrapStyleWord(true);
		txtrBitteWhlenSie.setText("Bitte wählen Sie das Jahr, aus dem die Disziplinen gelöscht werden sollen:");

		this.add(txtrBitteWhlenSie);

		DefaultComboBoxModel comboModel = new DefaultComboBoxModel();
		// Newest year first, so the current year is preselected; with AKT_JAHR = Y the list holds
		// Y - 1997 entries.
		for (int i = Data.AKT_JAHR; i >= 1998; i--)
			comboModel.addElement(i);
		this.comboBox = new JComboBox(comboModel);
		this.comboBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// getCaption reads the selected year, so the button text must follow the combo
				// box.
				DisziplinenLoeschenPanel.this.view.refreshAktionsButton();
			}
		});
		this.comboBox.setBackground(Color.WHITE);

		this.comboBox.setBounds(20, 59, 76, 20);
		this.add(this.comboBox);

	}

	@Override
	public void aktionAusfuehren(Object[] data, ProgressDialog pd) {

		int ret = Fehlerverarbeitung.showYesNoDialog(this.view, "Wollen Sie wirklich die gesamten Disziplinen des Jahres " + this.comboBox.getSelectedItem() + " unwiderruflich löschen?", "Disziplinen löschen?");
		// Any answer other than yes, including closing the dialog, ends the action before a
		// session is opened.
		if (ret != JOptionPane.YES_OPTION)
			return;

		Session s = HibernateUtil.getSessionFactory().openSession();
		s.beginTransaction();

		List<AbsolvierteDisziplin> l = s.createQuery("FROM AbsolvierteDisziplin WHERE Jahr=" + this.comboBox.getSelectedItem()).list();
		// Nachweise linked through a discipline of the chosen year, limited to participants who
		// have a discipline in that year.
		List<NachweisSchwimmfertigkeit> erg = s.createQuery("FROM NachweisSchwimmfertigkeit WHERE absolvierteDisziplin.jahr=" + this.comboBox.getSelectedItem() + " AND absolvierteDisziplin.teilnehmer.TNr IN (SELECT teilnehmer.TNr FROM AbsolvierteDisziplin WHERE jahr=" + this.comboBox.getSelectedItem() + ")").list();
		// Adds the Nachweise linked through a Verbandsabzeichen entry of the chosen year, with the
		// same participant limit.
		erg.addAll(s.createQuery("FROM NachweisSchwimmfertigkeit WHERE teilnehmerVerbandsabzeichen.jahr=" + this.comboBox.getSelectedItem() + " AND teilnehmerVerbandsabzeichen.teilnehmer.TNr IN (SELECT teilnehmer.TNr FROM AbsolvierteDisziplin WHERE jahr=" + this.comboBox.getSelectedItem() + ")").list());

		// One progress step per record to delete.
		pd.setMaximum(l.size() + erg.size());
		for (NachweisSchwimmfertigkeit nwsf : erg) {
			// Each Pruefung referring to the Nachweis has that reference cleared first, so no exam
			// points to a deleted row when the transaction commits.
			for (Pruefung p : nwsf.getPruefungen())
				p.setNachweisSchwimmfertigkeit(null);
			nwsf.getPruefungen().clear();
			s.delete(nwsf);
			pd.addProgress(1);
			if (pd.isCanceled())
				break;
		}

		// Disciplines are deleted only after the Nachweise that may refer to them.
		for (AbsolvierteDisziplin ad : l) {
			s.delete(ad);
			pd.addProgress(1);
			if (pd.isCanceled())
				break;
		}

		// A cancel in either loop rolls back the whole transaction, including Nachweise already
		// deleted.
		if (pd.isCanceled()) {
			s.getTransaction().rollback();
			Fehlerverarbeitung.showInformationMessage(this.view, "Es wurden keine Disziplinen gelöscht, weil der Vorgang abgebrochen wurde.", "Vorgang abgebrochen");
		}
		else {
			s.getTransaction().commit();
			Fehlerverarbeitung.showInformationMessage(this.view, "Es wurden alle Disziplinen des Jahres " + this.comboBox.getSelectedItem() + " gelöscht.", "Vorgang abgeschlossen");
		}
		s.close();
	}

	@Override
	public String getCaption() {
		return "Alle Disziplinen des Jahres " + this.comboBox.getSelectedItem() + " löschen";
	}
}
