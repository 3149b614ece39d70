/*
 * Shows a modal dialog where the user picks one participant report and a year, then either writes
 * it as a PDF or prepares it as a mail attachment. Ten radio buttons share one button group. One
 * listener watches all of them and enables the mail button only when the participant has an e-mail
 * address and the chosen report supports mail attachments. Both action buttons build a fresh
 * filter map holding the participant and the selected year, map the selected radio button to a
 * report constant, and hand the map to that constant. The constructor lays out everything with
 * absolute bounds, sets the mail button once for the preselected report, and finally shows the
 * dialog.
 */
package SVP.Teilnehmerverwaltung;

import SVP.Berichte.Berichte;
import SVP.Datenquelle.Teilnehmer;
import SVP.Helper.FilterKriterien;
import SVP.Tools.Data;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class DialogTeilnehmerBerichte extends JDialog {

	private static final long 			serialVersionUID			= 1L;

	/**
	 * Only one radio button in the group can be selected at a time, so each if-else chain below
	 * matches at most one report.
	 */
	private final ButtonGroup 			buttonGroup 				= new ButtonGroup();
	private JRadioButton 				rdbtnTrainingsliste;
	private JRadioButton 				rdbtnErgebnislistedinA;
	private JRadioButton 				rdbtnUrkunden;
	private JRadioButton 				rdbtnUrkundenrckseite;
	private JRadioButton 				rdbtnPrfkarteVordruck;
	private JRadioButton 				rdbtnPrfkarteNachbildungVordruck;
	private JRadioButton 				rdbtnPrfkarteoriginalnachbildung;
	private JRadioButton 				rdbtnPrfkarteoriginalpapierdin;
	private JRadioButton 				rdbtnHistorischeErgebnisse;
	private JRadioButton 				rdbtnTrainigslistedinA;
	
	/**
	 * Set once in the constructor and placed into every filter map. The radio listener reads its
	 * e-mail address without a null check, so the constructor needs a non-null participant.
	 */
	private Teilnehmer					teilnehmer;
	/**
	 * Read only when a button is clicked, so the filter always gets the year shown at that moment.
	 */
	private JComboBox<Integer>			comboBoxJahr;
	/**
	 * Passed as the owner window to the report calls, not used as the dialog's own owner.
	 */
	private JFrame						parent;


	public DialogTeilnehmerBerichte (JFrame parent, Teilnehmer aktTeilnehmer) {		
		this.teilnehmer		= aktTeilnehmer;
		this.parent			= parent;
		
		setResizable (false);
		// Because the dialog is modal and shown as the last step of the constructor, the
		// constructor does not return until the dialog is closed.
		setModal (true);
		setTitle ("Teilnehmer-Berichte");
		// Absolute pixel sizes are needed because the content pane and the panel both use a null
		// layout.
		setBounds (100, 100, 611, 247);
		
		JPanel panel = new JPanel ();
		panel.setBounds (12, 12, 473, 192);
		panel.setBorder (new TitledBorder (null, "Berichte", TitledBorder.LEADING, TitledBorder.TOP, null, null));

		
		JButton btnNewButton = new JButton ("Schließen");
		btnNewButton.setBounds (503, 178, 90, 26);
		btnNewButton.addActionListener (new ActionListener () {
			@Override
			public void actionPerformed (ActionEvent e) {
				DialogTeilnehmerBerichte.this.dispose ();
			}
		});
		
		JButton btnBerichtErstellen = new JButton ("<html><div align=center>Bericht<p>erstellen</div></html>");
		btnBerichtErstellen.setBounds (503, 70, 90, 42);
		btnBerichtErstellen.addActionListener(new ActionListener () {
			@Override
			public void actionPerformed (ActionEvent e) {
				HashMap<FilterKriterien, Object> 	filter;		
			
				// A new map per click means no values carry over from an earlier click.
				filter = new HashMap<FilterKriterien, Object> ();
				filter.put (FilterKriterien.Teilnehmer, 		DialogTeilnehmerBerichte.this.teilnehmer);
				// The combo box holds Integer values, so an Integer is stored here. If the year
				// list were empty, getSelectedItem would return null and null would be stored.
				filter.put (FilterKriterien.Jahr, 				DialogTeilnehmerBerichte.this.comboBoxJahr.getSelectedItem ());

				Berichte 
					b = null;
				// Maps the selected radio button to its report constant; each mapping must stay
				// identical in the two button handlers and the radio listener.
				if (DialogTeilnehmerBerichte.this.rdbtnTrainingsliste.isSelected ()) 
					b = Berichte.TrainigslisteTeilnehmerA5;
				else if (DialogTeilnehmerBerichte.this.rdbtnTrainigslistedinA.isSelected ())
					b = Berichte.TrainigslisteTeilnehmerQuer;
				else if (DialogTeilnehmerBerichte.this.rdbtnErgebnislistedinA.isSelected ())
					b = Berichte.ErgebnisListenTeilnehmerA5;
				else if (DialogTeilnehmerBerichte.this.rdbtnUrkunden.isSelected ())
					b = Berichte.UrkundenA5;
				else if (DialogTeilnehmerBerichte.this.rdbtnUrkundenrckseite.isSelected ())
					b = Berichte.UrkundenRueckseite;
				else if (DialogTeilnehmerBerichte.this.rdbtnPrfkarteVordruck.isSelected ())
					b = Berichte.PruefkarteVordruck;
				else if (DialogTeilnehmerBerichte.this.rdbtnPrfkarteNachbildungVordruck.isSelected ())
					b = Berichte.PruefkarteNachbildungVordruck;
				else if (DialogTeilnehmerBerichte.this.rdbtnPrfkarteoriginalnachbildung.isSelected ())
					b = Berichte.PruefkarteNachbildungA4;
				else if (DialogTeilnehmerBerichte.this.rdbtnPrfkarteoriginalpapierdin.isSelected ())
					b = Berichte.PruefkarteOriginalA4;
				else if (DialogTeilnehmerBerichte.this.rdbtnHistorischeErgebnisse.isSelected ())
					b = Berichte.HistorischeErgebnisse;
				
				// b stays null only if no radio button is selected. Unlike the mail handler, the
				// dialog stays open after the PDF is made, so several reports can be made in a
				// row.
				if (b != null)
					b.erstellePDF (filter, DialogTeilnehmerBerichte.this.parent, false);			
			}
		});
		
		JLabel lblJahr = new JLabel ("Jahr:");
		lblJahr.setBounds (503, 12, 90, 16);
		
		DefaultComboBoxModel<Integer>	model = new DefaultComboBoxModel<Integer> ();
		int								i;
		
		// Years run from the current year down to 1998, newest first; for example, 2000 would give
		// 2000, 1999, 1998. DefaultComboBoxModel selects the first element added, so the newest
		// year is preselected.
		for (i = Data.AKT_JAHR; i >= 1998; i--)
			model.addElement (i);
		comboBoxJahr = new JComboBox<Integer> (model);
		comboBoxJahr.setBounds (503, 33, 90, 25);
		comboBoxJahr.setBackground (Color.WHITE);

		
		JButton btnPerMailVersenden = new JButton ("<html><div align=center>Per Mail<p>versenden</div></html>");
		// Starts disabled; the explicit listener call at the end of the constructor sets its real
		// state.
		btnPerMailVersenden.setEnabled (false);
		btnPerMailVersenden.addActionListener (new ActionListener () {
			@Override
			public void actionPerformed (ActionEvent e) {
				HashMap<FilterKriterien, Object> 	filter;		
			
				// Same filter content as in the create handler.
				filter = new HashMap<FilterKriterien, Object> ();
				filter.put (FilterKriterien.Teilnehmer, 		DialogTeilnehmerBerichte.this.teilnehmer);
				filter.put (FilterKriterien.Jahr, 				DialogTeilnehmerBerichte.this.comboBoxJahr.getSelectedItem ());
				
				Berichte 
					b = null;
				if (DialogTeilnehmerBerichte.this.rdbtnTrainingsliste.isSelected ()) 
					b = Berichte.TrainigslisteTeilnehmerA5;
				else if (DialogTeilnehmerBerichte.this.rdbtnTrainigslistedinA.isSelected ())
					b = Berichte.TrainigslisteTeilnehmerQuer;
				else if (DialogTeilnehmerBerichte.this.rdbtnErgebnislistedinA.isSelected ())
					b = Berichte.ErgebnisListenTeilnehmerA5;
				else if (DialogTeilnehmerBerichte.this.rdbtnUrkunden.isSelected ())
					b = Berichte.UrkundenA5;
				else if (DialogTeilnehmerBerichte.this.rdbtnUrkundenrckseite.isSelected ())
					b = Berichte.UrkundenRueckseite;
				else if (DialogTeilnehmerBerichte.this.rdbtnPrfkarteVordruck.isSelected ())
					b = Berichte.PruefkarteVordruck;
				else if (DialogTeilnehmerBerichte.this.rdbtnPrfkarteNachbildungVordruck.isSelected ())
					b = Berichte.PruefkarteNachbildungVordruck;
				else if (DialogTeilnehmerBerichte.this.rdbtnPrfkarteoriginalnachbildung.isSelected ())
					b = Berichte.PruefkarteNachbildungA4;
				else if (DialogTeilnehmerBerichte.this.rdbtnPrfkarteoriginalpapierdin.isSelected ())
					b = Berichte.PruefkarteOriginalA4;
				else if (DialogTeilnehmerBerichte.this.rdbtnHistorischeErgebnisse.isSelected ())
					b = Berichte.HistorischeErgebnisse;
				
				// The dialog closes only after the attachment call returns, and only when a report
				// was selected.
				if (b != null) {
					b.erstelleMailAnhang (filter, DialogTeilnehmerBerichte.this.parent);
					DialogTeilnehmerBerichte.this.dispose ();
				}					
			}
		});
		btnPerMailVersenden.setBounds (503, 124, 90, 42);
		// A null layout makes every setBounds call the final position and size.
		getContentPane ().setLayout (null);
		
		// Shared by all ten radio buttons. It captures btnPerMailVersenden, which works because
		// that local is never reassigned.
		ActionListener rdbtnActionListener = new ActionListener () {
			@Override
			public void actionPerformed(ActionEvent e) {
				Berichte 
					b = null;

				// A null or empty address disables mailing for every report and skips the report
				// lookup.
				if (DialogTeilnehmerBerichte.this.teilnehmer.getTEmail () == null || 
					DialogTeilnehmerBerichte.this.teilnehmer.getTEmail ().isEmpty ()) {
					btnPerMailVersenden.setEnabled (false);
					return;
				}
				
				if (DialogTeilnehmerBerichte.this.rdbtnTrainingsliste.isSelected ()) 
					b = Berichte.TrainigslisteTeilnehmerA5;
				else if (DialogTeilnehmerBerichte.this.rdbtnTrainigslistedinA.isSelected ())
					b = Berichte.TrainigslisteTeilnehmerQuer;
				else if (DialogTeilnehmerBerichte.this.rdbtnErgebnislistedinA.isSelected ())
					b = Berichte.ErgebnisListenTeilnehmerA5;
				else if (DialogTeilnehmerBerichte.this.rdbtnUrkunden.isSelected ())
					b = Berichte.UrkundenA5;
				else if (DialogTeilnehmerBerichte.this.rdbtnUrkundenrckseite.isSelected ())
					b = Berichte.UrkundenRueckseite;
				else if (DialogTeilnehmerBerichte.this.rdbtnPrfkarteVordruck.isSelected ())
					b = Berichte.PruefkarteVordruck;
				else if (DialogTeilnehmerBerichte.this.rdbtnPrfkarteNachbildungVordruck.isSelected ())
					b = Berichte.PruefkarteNachbildungVordruck;
				else if (DialogTeilnehmerBerichte.this.rdbtnPrfkarteoriginalnachbildung.isSelected ())
					b = Berichte.PruefkarteNachbildungA4;
				else if (DialogTeilnehmerBerichte.this.rdbtnPrfkarteoriginalpapierdin.isSelected ())
					b = Berichte.PruefkarteOriginalA4;
				else if (DialogTeilnehmerBerichte.this.rdbtnHistorischeErgebnisse.isSelected ())
					b = Berichte.HistorischeErgebnisse;
				
				// If no report matches, the button keeps its previous enabled state.
				if (b != null) {
					btnPerMailVersenden.setEnabled (b.isMailAnhang ());
				} 
			}
		};		
		
		rdbtnTrainingsliste = new JRadioButton ("Trainingsliste");
		rdbtnTrainingsliste.addActionListener (rdbtnActionListener);
		rdbtnTrainingsliste.setBounds (13, 26, 102, 24);
		buttonGroup.add (rdbtnTrainingsliste);
		// Calling setSelected does not fire ActionListeners, so the initial mail-button state has
		// to be set by the manual listener call further down.
		rdbtnTrainingsliste.setSelected(true);
		
		rdbtnErgebnislistedinA = new JRadioButton ("Ergebnisliste (DIN A5)");
		rdbtnErgebnislistedinA.setBounds (13, 74, 147, 24);
		buttonGroup.add (rdbtnErgebnislistedinA);
		rdbtnErgebnislistedinA.addActionListener (rdbtnActionListener);
		
		rdbtnUrkunden = new JRadioButton ("Urkunden");
		rdbtnUrkunden.setBounds (13, 98, 147, 24);
		buttonGroup.add (rdbtnUrkunden);
		rdbtnUrkunden.addActionListener (rdbtnActionListener);
		
		rdbtnUrkundenrckseite = new JRadioButton ("Urkunden (Rückseite)");
		rdbtnUrkundenrckseite.setBounds (13, 122, 148, 24);
		buttonGroup.add (rdbtnUrkundenrckseite);
		rdbtnUrkundenrckseite.addActionListener (rdbtnActionListener);
		
		rdbtnPrfkarteVordruck = new JRadioButton ("Prüfkarte (Vordruck)");
		rdbtnPrfkarteVordruck.setBounds (222, 26, 143, 24);
		buttonGroup.add (rdbtnPrfkarteVordruck);
		rdbtnPrfkarteVordruck.addActionListener (rdbtnActionListener);
		
		rdbtnPrfkarteNachbildungVordruck = new JRadioButton ("Prüfkarte (Vordruck, Nachbildung)");
		rdbtnPrfkarteNachbildungVordruck.setBounds (222, 50, 219, 24);
		buttonGroup.add (rdbtnPrfkarteNachbildungVordruck);
		rdbtnPrfkarteNachbildungVordruck.addActionListener (rdbtnActionListener);
		
		rdbtnPrfkarteoriginalnachbildung = new JRadioButton ("Prüfkarte (Original-Nachbildung)");
		rdbtnPrfkarteoriginalnachbildung.setBounds (222, 74, 208, 24);
		buttonGroup.add (rdbtnPrfkarteoriginalnachbildung);
		rdbtnPrfkarteoriginalnachbildung.addActionListener (rdbtnActionListener);
		
		rdbtnPrfkarteoriginalpapierdin = new JRadioButton ("Prüfkarte 'Original-Papier' (DIN A4)");
		rdbtnPrfkarteoriginalpapierdin.setBounds (222, 98, 221, 24);
		buttonGroup.add (rdbtnPrfkarteoriginalpapierdin);
		rdbtnPrfkarteoriginalpapierdin.addActionListener (rdbtnActionListener);
		
		rdbtnHistorischeErgebnisse = new JRadioButton ("Historische Ergebnisse");
		rdbtnHistorischeErgebnisse.setBounds (222, 122, 157, 24);
		buttonGroup.add (rdbtnHistorischeErgebnisse);
		rdbtnHistorischeErgebnisse.addActionListener (rdbtnActionListener);
		
		// Created last but placed at y=50, between Trainingsliste (26) and Ergebnisliste (74). The
		// left column steps by 24 pixels.
		rdbtnTrainigslistedinA = new JRadioButton ("Trainigsliste (DIN A4, quer)");
		rdbtnTrainigslistedinA.setBounds (13, 50, 175, 24);
		buttonGroup.add (rdbtnTrainigslistedinA);
		rdbtnTrainigslistedinA.addActionListener (rdbtnActionListener);
		getContentPane().add(panel);
		// Radio button bounds are relative to this panel, not to the dialog.
		panel.setLayout(null);
		
		panel.add(rdbtnTrainingsliste);
		panel.add(rdbtnTrainigslistedinA);
		panel.add(rdbtnErgebnislistedinA);
		panel.add(rdbtnUrkunden);
		panel.add(rdbtnUrkundenrckseite);
		panel.add(rdbtnPrfkarteVordruck);
		panel.add(rdbtnPrfkarteNachbildungVordruck);
		panel.add(rdbtnPrfkarteoriginalnachbildung);
		panel.add(rdbtnPrfkarteoriginalpapierdin);
		panel.add(rdbtnHistorischeErgebnisse);
		getContentPane().add(lblJahr);
		getContentPane().add(comboBoxJahr);
		getContentPane().add(btnPerMailVersenden);
		getContentPane().add(btnNewButton);
		getContentPane().add(btnBerichtErstellen);
		
		// Mail-Button initial passend zur Vorauswahl setzen
		rdbtnActionListener.actionPerformed (null);
		
		// Everything must be added before this call, because a modal dialog blocks here until it
		// is disposed.
		this.setVisible (true);
	}
}
