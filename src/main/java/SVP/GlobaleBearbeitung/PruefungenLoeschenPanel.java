/*
 * Deletes each Pruefung of the year chosen in the combo box for the selected Teilnehmer, after a
 * yes/no confirmation. It loads those Pruefungen and collects their PNr values. It then loads the
 * AbsolvierteDisziplin and TeilnehmerVerbandsabzeichen rows of that year that point to them and
 * unlinks each from its Pruefung before the Pruefungen are deleted. All of this runs in one
 * session and transaction: a cancelled progress dialog leads to a rollback, a RuntimeException to
 * a rollback and rethrow, and the session is closed in every case.
 */
package SVP.GlobaleBearbeitung;

import SVP.Datenquelle.AbsolvierteDisziplin;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Pruefung;
import SVP.Datenquelle.Teilnehmer;
import SVP.Datenquelle.TeilnehmerVerbandsabzeichen;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.ProgressDialog;
import SVP.Tools.Data;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextArea;

import org.hibernate.Session;

/**
 * Erlaubt das gleichzeitige Löschen aller Prüfungen eines Jahres für alle
 * ausgewählten Teilnehmer.
 */
public class PruefungenLoeschenPanel extends AktionsPanel {

	private static final long serialVersionUID = 1L;

	private GlobaleBearbeitungView view;
	private JComboBox comboBox;

	public PruefungenLoeschenPanel(GlobaleBearbeitungView gbView) {
		this.view = gbView;
		// With no layout manager, the setBounds calls below place each component at a fixed
		// position.
		this.setLayout(null);

		JTextArea txtrBitteWhlenSie = new JTextArea();
		txtrBitteWhlenSie.setEditable(false);
		txtrBitteWhlenSie.setBackground(Data.COL_BACKGROUND);
		txtrBitteWhlenSie.setBounds(10, 11, 343, 40);
		txtrBitteWhlenSie.setLineWrap(true);
		txtrBitteWhlenSie.setWrapStyleWord(true);
		txtrBitteWhlenSie
				.setText("Bitte wählen Sie das Jahr, aus dem die Prüfungen gelöscht werden sollen:");
		this.add(txtrBitteWhlenSie);

		DefaultComboBoxModel comboModel = new DefaultComboBoxModel();
		// Newest year first, down to the fixed lower bound; the items are Integer values that are
		// concatenated into the queries and messages.
		for (int i = Data.AKT_JAHR; i >= 1998; i--)
			comboModel.addElement(i);
		this.comboBox = new JComboBox(comboModel);
		// The caption shows the selected year, so each change refreshes the action button.
		this.comboBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				view.refreshAktionsButton();
			}
		});
		this.comboBox.setBackground(new Color(255,255,255));
		this.comboBox.setBounds(20, 59, 76, 20);
		this.add(this.comboBox);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void aktionAusfuehren(Object[] data, ProgressDialog pd) {
		int ret = Fehlerverarbeitung
				.showYesNoDialog(
						this.view,
						"Wollen Sie wirklich die Prüfungen des Jahres "
								+ this.comboBox.getSelectedItem()
								+ " der ausgewählten Teilnehmer unwiderruflich löschen?",
						"Prüfungen löschen?");
		if (ret == 1)
			return;

		StringBuilder sb = new StringBuilder();
		String prefix = "";
		for (Object o : data) {
			sb.append(prefix).append(((Teilnehmer) o).getTNr());
			prefix = ", ";
		}
		// The "-1" gives the IN clause an entry even when no Teilnehmer were passed.
		if (sb.length() == 0) {
			sb.append("-1");
		}

		Session s = HibernateUtil.getSessionFactory().openSession();
		try {
		s.beginTransaction();

		List<Pruefung> pl = s.createQuery(
				"FROM Pruefung WHERE PruefJahr="
						+ this.comboBox.getSelectedItem()
						+ " AND teilnehmer.TNr IN (" + sb.toString() + ")")
				.list();
		// Progress counts only the PNr collection loop, one step per Pruefung.
		pd.setMaximum(pl.size());

		// The builder is reused for the PNr list, which both following queries share.
		sb = new StringBuilder();
		prefix = "";
		for (Pruefung p : pl) {
			sb.append(prefix).append(p.getPNr());
			prefix = ", ";
			pd.addProgress(1);
		}
		if (sb.length() == 0) {
			sb.append("-1");
		}
		List<AbsolvierteDisziplin> l = s
				.createQuery(
						"FROM AbsolvierteDisziplin WHERE Jahr="
								+ this.comboBox.getSelectedItem()
								+ " AND pruefung.PNr IN (" + sb.toString() + ")")
				.list();
		for (AbsolvierteDisziplin ad : l) {
			// Removes the row from its Pruefung's collection and clears the back reference, so the
			// Pruefung no longer holds it when it is deleted below.
			ad.getPruefung().getAbsolvierteDisziplinen().remove(ad);
			ad.setPruefung(null);
			if (pd.isCanceled())
				break;
		}
		List<TeilnehmerVerbandsabzeichen> l2 = s
				.createQuery(
						"FROM TeilnehmerVerbandsabzeichen WHERE Jahr="
								+ this.comboBox.getSelectedItem()
								+ " AND pruefung.PNr IN (" + sb.toString() + ")")
				.list();
		for (TeilnehmerVerbandsabzeichen tva : l2) {
			tva.getPruefung().getVerbandsabzeichen().remove(tva);
			tva.setPruefung(null);
			if (pd.isCanceled())
				break;
		}

		// The deletes run even after a cancel; the rollback that follows then discards them
		// together with the unlinking.
		for (Pruefung p : pl)
			s.delete(p);
		if (pd.isCanceled()) {
			s.getTransaction().rollback();
			Fehlerverarbeitung
					.showInformationMessage(
							this.view,
							"Es wurden keine Prüfungen gelöscht, weil der Vorgang abgebrochen wurde.",
							"Vorgang abgebrochen");
		} else {
			s.getTransaction().commit();
			Fehlerverarbeitung
					.showInformationMessage(
							this.view,
							"Es wurden alle Prüfungen des Jahres "
									+ this.comboBox.getSelectedItem()
									+ " der ausgewählten Teilnehmer gelöscht.",
							"Vorgang abgeschlossen");
		}
		} catch (RuntimeException e) {
			// The transaction may already have ended if the failure came from commit or rollback,
			// so a rollback is tried only while it is active.
			if (s.getTransaction().isActive())
				s.getTransaction().rollback();
			throw e;
		} finally {
			s.close();
		}
	}

	@Override
	public String getCaption() {
		return "Alle Disziplinen des Jahres " + this.comboBox.getSelectedItem()
				+ " löschen";
	}
}
