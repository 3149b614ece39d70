package SVP.GlobaleBearbeitung;

import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Teilnehmer;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.ProgressDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;

import org.hibernate.Session;

public class StatusAktivitaetPanel extends AktionsPanel
{
	private static final long serialVersionUID = 1L;

	private JCheckBox chckbxAktiv;
	
	private GlobaleBearbeitungView view;
	/**
	 * Panel welches eine Aktion für alle angegebenen Teilnehmer ausführt,
	 * nämlich Den Aktiv-Wert setzen.
	 */
	public StatusAktivitaetPanel(GlobaleBearbeitungView view)
	{
		this.view = view;
		
		chckbxAktiv = new JCheckBox("aktiv");
		chckbxAktiv.setSelected(true);
		
		// ActionListener für den CheckBox konfigurieren
		chckbxAktiv.addActionListener(new ActionListener() {
			
			// This keeps the checkbox text matching its state. getCaption reads that text, so
			// refreshAktionsButton shows the caption for the new state.
			@Override
			public void actionPerformed(ActionEvent e) {
				// CheckBox Text anpassen
				if (chckbxAktiv.isSelected()) {
					chckbxAktiv.setText("aktiv");
				} else {
					chckbxAktiv.setText("inaktiv");
				}
				// Beschreibungstext der View aktualisieren
				StatusAktivitaetPanel.this.view.refreshAktionsButton();
			}
		});
		
		// GroupLayout für das Hauptpanel konfigurieren
		GroupLayout groupLayout = new GroupLayout(this);
		// The trailing gaps are 227 and 60 by default and may grow without limit, which keeps the
		// checkbox in the top left corner.
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(chckbxAktiv)
					.addContainerGap(227, Short.MAX_VALUE))
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(chckbxAktiv)
					.addContainerGap(60, Short.MAX_VALUE))
		);
		
		// GroupLayout setzen und Komponenten anordnen
		setLayout(groupLayout);
	}
	
	@Override
	public void aktionAusfuehren(Object[] daten, ProgressDialog pd)
	{
		if (daten == null)
			return;
		
		// Maximal-Wert des Panels setzen, damit anzgezeigt wird wie viel von wieviel bearbeitet wurde
		pd.setMaximum(daten.length);
		
		int count = 0; // Zählt wie viele tatsächlich bearbeitet wurden
		Session sess = HibernateUtil.getSessionFactory().openSession(); // Hibernate session und tansaction öfnen
		sess.beginTransaction();
		for (Object obj : daten)
		{
			Teilnehmer tmp = (Teilnehmer) obj;
			// This counts only entries whose stored state differs from the checkbox. Every entry
			// is still set and saved, so count reports real changes, not entries written.
			if ((tmp.isTAktiv() && !chckbxAktiv.isSelected()) || (!tmp.isTAktiv() && chckbxAktiv.isSelected()))
				count++;
			tmp.setTAktiv(chckbxAktiv.isSelected()); // Status setzen
			sess.saveOrUpdate(tmp); // Änderungen schreiben
			
			// Progress-Wert um 1 erhöhen, weil 1 Item verarbeitet wurde
			pd.addProgress(1);
			
			// Abbrechen, wenn Abbrechen-Button gedrückt wurde
			if (pd.isCanceled())
				break;
		}
		
		// A rollback here also undoes the entries saved before the cancel, so no participant is
		// changed at all.
		if (pd.isCanceled())
		{
			sess.getTransaction().rollback(); // Nur zurückrollen, wenn abgebrochen wurde
			Fehlerverarbeitung.showInformationMessage(this.view,
					"Es wurden keine Teilnehmer geändert, weil der Vorgang abgebrochen wurde.",
					"Vorgang abgebrochen"); // Meldung anzeigen
		}
		else
		{
			sess.getTransaction().commit();
			Fehlerverarbeitung.showInformationMessage(this.view,
					"Es wurden " + count + " Teilnehmer geändert.",
					"Vorgang abgeschlossen"); // Meldung anzeigen
		}
		
		// Fenster schließen, Speicher wieder freigeben
		pd.close();
		sess.close();
	}

	/**
	 * The caption follows the checkbox text, so it changes with each toggle.
	 */
	@Override
	public String getCaption()
	{
		// Beschreibung der Aktion zurückgeben
		return "Teilnehmer auf '" + chckbxAktiv.getText() + "' setzen";
	}
}
