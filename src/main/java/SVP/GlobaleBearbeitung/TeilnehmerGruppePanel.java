/*
 * Assigns the selected participants to one group chosen in a combo box, or removes them from it,
 * all within a single Hibernate transaction. The combo box is filled once at construction from
 * GruppenManager.listGruppen(), and a checkbox picks the mode. Both controls ask the view to
 * refresh its action button, whose text comes from getCaption. aktionAusfuehren opens a session,
 * then either saves new TeilnehmerGruppe link records or queries the existing ones and deletes
 * them. It commits, or rolls back on cancel or error, and closes the progress dialog and the
 * session in finally.
 */
package SVP.GlobaleBearbeitung;

import SVP.Datenquelle.Gruppe;
import SVP.Datenquelle.GruppenManager;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Teilnehmer;
import SVP.Datenquelle.TeilnehmerGruppe;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.ProgressDialog;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.LayoutStyle.ComponentPlacement;

import org.hibernate.Session;

public class TeilnehmerGruppePanel extends AktionsPanel {
	private static final long serialVersionUID = 1L;
	private GlobaleBearbeitungView view;
	/**
	 * Selected means assign, unselected means remove, for both aktionAusfuehren and getCaption.
	 */
	private JCheckBox chckbxLschen;
	private JComboBox comboBox;

	/**
	 * Create the panel.
	 */
	public TeilnehmerGruppePanel(GlobaleBearbeitungView ansicht) {
		view = ansicht;
		
		// The group list is read once here, so groups created later do not appear until the panel
		// is rebuilt.
		comboBox = new JComboBox<Gruppe>(new DefaultComboBoxModel(GruppenManager.listGruppen().toArray()));
		comboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				view.refreshAktionsButton();
			}
		});
		comboBox.setBackground(new Color(255, 255, 255));
		
		chckbxLschen = new JCheckBox("löschen");
		chckbxLschen.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// The label is swapped on each toggle: a selected box shows "zuordnen", an
				// unselected one shows "löschen".
				chckbxLschen.setText(chckbxLschen.isSelected() ? "zuordnen" : "löschen");
				view.refreshAktionsButton();
			}
		});
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(12)
							.addComponent(chckbxLschen))
						.addComponent(comboBox, 0, 280, Short.MAX_VALUE))
					.addContainerGap())
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(comboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(chckbxLschen)
					.addContainerGap(87, Short.MAX_VALUE))
		);
		setLayout(groupLayout);
	}

	@Override
	public void aktionAusfuehren(Object[] data, ProgressDialog pd) {
		// ggf. Abbruch, denn dann war keine gültige Auswahl verfügbar
		if (data == null) return;
		
		// Progress bei der Aktion einbinden
		pd.setMaximum(data.length);

		// Datenbank-Sitzung starten
		Session sitzung = HibernateUtil.getSessionFactory().openSession();
		try {
		sitzung.beginTransaction();
		// Clearing the session detaches any loaded objects before the group from the combo box is
		// attached.
		sitzung.clear();
		
		// Daten bearbeiten
		Gruppe gruppe = (Gruppe)comboBox.getSelectedItem();
		if (gruppe != null) {
			// The combo box holds objects loaded outside this session; update attaches the chosen
			// group to this session.
			sitzung.update(gruppe);
			// A selected checkbox means assigning, so link records are created.
			if (chckbxLschen.isSelected()) {
				// Daten hinzufügen
				for (Object element : data) {
					Teilnehmer teilnehmer = (Teilnehmer)element;
					
					// Entsprechenden TeilnehmerGruppe-Eintrag erstellen
					TeilnehmerGruppe zuordnung = new TeilnehmerGruppe();
					zuordnung.setGNr(gruppe.getGNr());
					zuordnung.setTNr(teilnehmer.getTNr());
					// Each participant gets one link record carrying the group and participant
					// numbers.
					sitzung.saveOrUpdate(zuordnung);

					// Fertig mit diesem Eintrag
					pd.addProgress(1);
					// Stopping here leaves earlier saves in the open transaction; the cancel check
					// below rolls them back.
					if (pd.isCanceled()) {
						break;
					}
				}
			} else {
				// Anfrage erstellen, um die zugeordneten Elemente zu löschen
				StringBuilder tnr = new StringBuilder("(");
				// Collects the participant numbers for an IN clause, reporting progress for each
				// participant.
				for (Object element : data) {
					Teilnehmer teilnehmer = (Teilnehmer)element;
					
					// Nr zum Querystring hinzufügen
					tnr.append(teilnehmer.getTNr() + ", ");
					
					// Fortschrittsanzeige erhöhen
					pd.addProgress(1);
				}
				// Das angefügte Komma und Leerzeichen entfernen
				String tnrList = tnr.toString();
				// Trims the trailing ", " and closes the list, so for numbers 3 and 7 "(3, 7, "
				// becomes "(3, 7)", which the query combines with the group number.
				tnrList = tnrList.substring(0, tnrList.length() - 2);
				tnrList += ")";
				
				// Abfrage durchführen
				ArrayList<TeilnehmerGruppe> tgList = (ArrayList<TeilnehmerGruppe>)sitzung.createQuery("FROM TeilnehmerGruppe WHERE GNr=" + gruppe.getGNr() + " AND TNr IN " + tnrList).list();
				for (Iterator iterator = tgList.iterator(); iterator.hasNext();) {
					TeilnehmerGruppe vorhandeneZuordnung = (TeilnehmerGruppe)iterator.next();
					
					// Eintrag löschen
					sitzung.delete(vorhandeneZuordnung);
					
					// Fortschrittsanzeige erhöhen
					pd.addProgress(1);
					if (pd.isCanceled()) break;
				}
			}
			
			// Abfrage, ob die Transaktion abgeschlossen werden soll
			if (pd.isCanceled()) {
				sitzung.getTransaction().rollback();
				
				// Information über nicht ausgeführte Änderungen ausgeben
				Fehlerverarbeitung.showInformationMessage(view, "Es wurden keine Gruppenzuweisungen bearbeitet, weil der Vorgang abgebrochen wurde.", "Vorgang abgebrochen");
			} else {
				// The reported count is the number of selected participants, not the number of
				// link records saved or deleted.
				sitzung.getTransaction().commit();
				
				// Information über erfolgte Änderungen ausgeben
				Fehlerverarbeitung.showInformationMessage(view, "Es wurden " + data.length + " Gruppenzuweisungen bearbeitet.", "Vorgang abgeschlossen");
			}
		} else {
			// With no group selected nothing is changed, and the empty transaction is rolled back
			// without a message.
			sitzung.getTransaction().rollback();
		}
		
		} catch (RuntimeException e) {
			// A runtime error rolls back any open transaction and is rethrown, while finally still
			// closes the dialog and the session.
			if (sitzung.getTransaction().isActive()) {
				sitzung.getTransaction().rollback();
			}
			throw e;
		} finally {
		// Abschließen der Anzeige
		pd.close();
		
		// Sitzung schließen
		sitzung.close();
		}
	}
	
	/**
	 * @return Der Listentext für das Bestätigungsfeld.
	 */
	@Override
	public String getCaption() {
		// Uses the group's name when one is selected and generic wording otherwise, matching the
		// mode the checkbox sets.
		Gruppe gruppe = (Gruppe)comboBox.getSelectedItem();
		if (gruppe != null) {
			if (chckbxLschen.isSelected()) {
				return "Teilnehmer der Gruppe '" + gruppe.getGName() + "' zuordnen";
			} else {
				return "Teilnehmer aus der Gruppe '" + gruppe.getGName() + "' löschen";
			}
		} else {
			if (chckbxLschen.isSelected()) {
				return "Teilnehmer der gewählten Gruppe zuordnen";
			} else {
				return "Teilnehmer aus der gewählten Gruppe löschen";
			}			
		}
	}
}
