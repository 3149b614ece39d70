/*
 * Modal dialog that collects a new participant's name, birth date, gender and address, stores the
 * participant, and updates the participant management view, model and controller. The constructor
 * builds every widget and then shows the dialog, so it returns only after the dialog closes. When
 * the surname field loses focus with a changed name, the address and phone values already stored
 * for that surname are queried. If the user agrees, they are offered as choices in the editable
 * address combo boxes. The OK handler checks gender and postcode, fills an empty postcode, town or
 * phone from stored default settings, creates the participant and closes the dialog only on
 * success.
 */
package SVP.Teilnehmerverwaltung;

import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Teilnehmer;
import SVP.Datenquelle.TeilnehmerManager;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Tools.Data;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.zip.DataFormatException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.border.EmptyBorder;
import javax.swing.text.DateFormatter;

import org.hibernate.Session;
import org.jdesktop.swingx.JXDatePicker;

/**
 * Dialog zum Erstellen eines neuen Teilnehmers.
 */
public class DialogTeilnehmerNeu extends JDialog {
	/** ContentPane des Dialogs */
	private final JPanel		contentPanel	= new JPanel();
	
	/** Vorname-Feld */
	private JTextField			txtVorname;
	/** Nachname-Feld */
	private JTextField			txtNachname;
	/** Model der Teilnehmerverwaltung */
	private TeilnehmerVerwaltungModel	model;
	/** View der Teilnehmerverwaltung */
	private TeilnehmerVerwaltungView	parent;
	/** Controller der Teilnehmerverwaltung */
	private TeilnehmerVerwaltungController controller;
	/** Combo-Box für das Geschlecht */
	private JComboBox			comboBoxGeschl;
	/** Geburtsdatum-Auswahl */
	private JXDatePicker		txtGebDat;
	/** Button-Leiste am unteren Rand */
	private JPanel				buttonPane;
	/** Panel für die Adressinformationen */
	private JPanel				pnlAdress;
	/** Combo-Box für die Telefonnummer */
	private JComboBox			comboBoxTelefon;
	/** Combo-Box für die Straße */
	private JComboBox			comboBoxStrasse;
	/** Combo-Box für die PLZ */
	private JComboBox			comboBoxPLZ;
	/** Combo-Box für den Ort */
	private JComboBox			comboBoxOrt;
	/** Der zuletzt eingegebene Familienname (für Nachschlag-Funktion) */
	private String lastName;
	
	/**
	 * Erstellt einen neuen Dialog und zeigt diesen an.
	 * @param t Ansicht der Teilnehmerverwaltung
	 * @param m Model der Teilnehmerverwaltung
	 */
	public DialogTeilnehmerNeu(final TeilnehmerVerwaltungView t, final TeilnehmerVerwaltungModel m, final TeilnehmerVerwaltungController c) { 
		setResizable(false);
		setTitle("Teilnehmer anlegen");
		parent = t;
		model = m;
		controller = c;
		setModal(true);
		// Height 304 fits the content panel, the address panel and the button row; the address
		// panel listener below switches between this height and 160.
		setBounds(100, 100, 353, 304);
		contentPanel.setPreferredSize(new Dimension(10, 150));
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		// Null layout: every child of this panel is placed only by the setBounds calls that
		// follow.
		contentPanel.setLayout(null);		
		
		JLabel lblVorname = new JLabel("Vorname");
		lblVorname.setBounds(10, 11, 90, 14);
		contentPanel.add(lblVorname);
		
		JLabel lblNachname = new JLabel("Nachname");
		lblNachname.setBounds(10, 36, 90, 14);
		contentPanel.add(lblNachname);
		
		JLabel lblGeburtsdatum = new JLabel("Geburtsdatum");
		lblGeburtsdatum.setBounds(10, 61, 90, 14);
		contentPanel.add(lblGeburtsdatum);
		
		txtVorname = new JTextField();
		txtVorname.setBounds(110, 8, 225, 20);
		contentPanel.add(txtVorname);
		txtVorname.setColumns(10);
		
		txtNachname = new JTextField();
		txtNachname.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent arg0) {
				// The lookup runs only when the surname differs from the one last looked up, so
				// leaving the field again without editing it asks nothing; the first focus loss
				// always runs it because lastName starts as null.
				if (lastName == null || !lastName.equals(txtNachname.getText()))
				{
					// Each lookup opens its own session, which is committed and closed once the
					// rows are read; the query runs on the event thread, so the dialog waits for
					// it.
					Session s = HibernateUtil.getSessionFactory().openSession();
					s.beginTransaction();
					// Die gewünschten Informationen auslesen...
					List<Object[]> erg = s.createQuery("SELECT TStrasse, TPlz, TOrt, TTel FROM Teilnehmer WHERE TName=:name").setParameter("name", txtNachname.getText()).list();
					// Ergebnis verarbeiten: Alle Daten zuerst in einzelne Mengen packen, so dass gleiche Einträge nicht doppelt angezeigt werden
					@SuppressWarnings("unchecked")
					HashSet<Object>[] data = new HashSet[]
					{
						new HashSet<Object>(), new HashSet<Object>(), new HashSet<Object>(), new HashSet<Object>()
					};
					// Each result row holds the four selected columns in query order, so set 0
					// collects streets, 1 postcodes, 2 towns and 3 phone numbers; null columns are
					// skipped, and the sets drop duplicate values.
					for (Object[] array : erg)
					{
						for (int i=0; i<array.length; i++)
						{
							if (array[i] != null)
								data[i].add(array[i]);
						}
					}					
					s.getTransaction().commit();
					s.close();
					// Leere Strings entfernen
					data[0].remove("");
					// Postcodes are numbers, and 0 is what the OK handler stores for an empty
					// postcode, so 0 is dropped just like the empty strings in the other sets.
					data[1].remove(0);
					data[2].remove("");
					data[3].remove("");
					// Jeweils "null" anhängen
					boolean dataFound = false;
					for (int i=0; i<data.length; i++)
					{
						// Example: two stored rows with street "Hauptstr" and an empty phone give
						// a street set {"Hauptstr", null} of size 2, so the prompt appears; if
						// every column was empty or null, each set holds only null and no prompt
						// is shown.
						data[i].add(null);
						// Wenn mindestens 2 Einträge vorhanden sind (der "null"-Wert ist in diesen eingerechnet!), kann im entsprechenden Auswahlfeld etwas angezeigt werden
						dataFound = dataFound || data[i].size() >= 2;
					}
					if (dataFound)
					{
						int ret = Fehlerverarbeitung.showYesNoDialog(parent, "Der angegebene Familienname existiert bereits. Möchten Sie existierende Adressdaten übernehmen?", "Daten übernehmen");
						// 0 = Ja
						if (ret == 0)
						{
							// Replacing the models discards whatever the user had typed or
							// selected in these combos; a set holding only null leaves just an
							// empty choice.
							comboBoxStrasse.setModel(new DefaultComboBoxModel(data[0].toArray()));
							// Wenn über den "null"-Wert hinaus etwas vorhanden ist: Ersten Eintrag automatisch auswählen
							if (data[0].size() >= 2)
								comboBoxStrasse.setSelectedIndex(1);
							comboBoxPLZ.setModel(new DefaultComboBoxModel(data[1].toArray()));
							if (data[1].size() >= 2)
								comboBoxPLZ.setSelectedIndex(1);
							comboBoxOrt.setModel(new DefaultComboBoxModel(data[2].toArray()));
							if (data[2].size() >= 2)
								comboBoxOrt.setSelectedIndex(1);
							comboBoxTelefon.setModel(new DefaultComboBoxModel(data[3].toArray()));
							if (data[3].size() >= 2)
								comboBoxTelefon.setSelectedIndex(1);
						}
					}
					// The name is stored whether the user accepted or declined, so the question is
					// not asked again for the same surname.
					lastName = txtNachname.getText();
				}
			}
		});
		txtNachname.setBounds(110, 33, 225, 20);
		contentPanel.add(txtNachname);
		txtNachname.setColumns(10);
		
		DateFormatter df = new DateFormatter(); 
		df.setOverwriteMode(true);
		df.setAllowsInvalid(false);
		
		JLabel lblGeschlecht = new JLabel("Geschl");
		lblGeschlecht.setBounds(224, 61, 48, 14);
		contentPanel.add(lblGeschlecht);
		// The leading null entry means no gender is selected at first, and the OK handler rejects
		// that.
		String[] options = new String[] {null, "m", "w"};
		comboBoxGeschl = new JComboBox(options);
		comboBoxGeschl.setBackground(Color.WHITE);
		comboBoxGeschl.setBounds(284, 58, 51, 20);
		contentPanel.add(comboBoxGeschl);
		
		txtGebDat = new JXDatePicker();
		txtGebDat.setBounds(110, 57, 104, 22);
		contentPanel.add(txtGebDat);
		
		pnlAdress = new JPanel();
		// Hiding the address panel shrinks the dialog to height 160; showing it restores the full
		// height of 304.
		pnlAdress.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentHidden(ComponentEvent arg0) {
				setBounds(100,100,353,160);
			}
			@Override
			public void componentShown(ComponentEvent arg0) {
				setBounds(100,100,353,304);
			}
		});
		pnlAdress.setVisible(true);
		
		{
			buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			JButton okButton = new JButton("OK");
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Gender is the only field checked here; missing values in the other required
					// fields are reported through the DataFormatException branch below.
					if (comboBoxGeschl.getSelectedItem() == null)
					{
						Fehlerverarbeitung.showErrorMessage(DialogTeilnehmerNeu.this, "Bitte geben Sie Vorname,  Nachname, Geburtsdatum und Geschlecht an, damit ein neuer Teilnehmer angelegt werden kann.", "Nicht genügend Daten");
						return;
					}
					try {
						Teilnehmer t = new Teilnehmer();
						t.setTVorname(txtVorname.getText());
						t.setTName(txtNachname.getText());
						t.setTGebDat(txtGebDat.getDate());
						// Stores the first character of the choice, 'm' or 'w'.
						t.setTGeschl(comboBoxGeschl.getSelectedItem().toString().charAt(0));
						t.setTAktiv(true);
						t.setTStrasse((String) comboBoxStrasse.getSelectedItem());
						// An empty or unselected postcode becomes 0, which also lets the default
						// postcode below apply.
						if (comboBoxPLZ.getSelectedItem() == null || comboBoxPLZ.getSelectedItem().toString().trim().isEmpty())
							t.setTPlz(0);
						else
						{
							String tmp = comboBoxPLZ.getSelectedItem().toString();
							// Example: "12a" fails this check, the error is shown, and the dialog
							// stays open with all input kept.
							if (!Data.isPositiveNumeric(tmp))
							{
								Fehlerverarbeitung.showErrorMessage(DialogTeilnehmerNeu.this, "Ungültiges Format für die Postleitzahl. Bitte geben Sie eine Zahl an oder lassen Sie das Feld unausgefüllt.", "Ungültiges Format");
								return;
							}
							t.setTPlz(Integer.parseInt(tmp));
						}
						t.setTOrt((String) comboBoxOrt.getSelectedItem());
						t.setTTel((String) comboBoxTelefon.getSelectedItem());
						// Standard-Postleitzahl einsetzen, falls die Postleitzahl nicht gesetzt ist
						String tmp = EinstellungenManager.get("StdWertPLZ");
						// Defaults fill only fields that are still empty: a postcode still at 0
						// (and only if the setting is numeric), or a town or phone still null.
						if (t.getTPlz() == 0 && tmp != null && Data.isPositiveNumeric(tmp))
							t.setTPlz(Integer.parseInt(tmp));
						// Standard-Ort einsetzen, falls nicht gesetzt
						tmp = EinstellungenManager.get("StdWertOrt");
						if (t.getTOrt() == null && tmp != null)
							t.setTOrt(tmp);
						// Standard-Telefonvorwahl einsetzen, falls nicht gesetzt
						tmp = EinstellungenManager.get("StdWertTelVorwahl");
						if (t.getTTel() == null && tmp != null)
							t.setTTel(tmp);
						// On failure the dialog stays open; the two exception types map to the
						// duplicate and missing-data messages.
						TeilnehmerManager.teilnehmerAnlegen(t);
						// The model's list is reset before the new participant becomes current;
						// the controller then gets the index the model computed for it, and the
						// view is refreshed to show that participant.
						model.setTeilnehmerList(null);
						model.setAktTeilnehmer(t, parent.getAktJahr());
						controller.setAktTeilnehmer(model.getAktTIndex());
						parent.refreshTeilnehmerListe();
						parent.refreshCounter();
						parent.showDetails(true);
						// The dialog is closed only after success, which also lets the constructor
						// return.
						dispose();
					} catch (SQLException sex) {
						Fehlerverarbeitung.showErrorMessage(DialogTeilnehmerNeu.this, "Der angegebene Teilnehmer existiert bereits!", "Teilnehmer existiert bereits");
					} catch (DataFormatException dataex) {
						Fehlerverarbeitung.showErrorMessage(DialogTeilnehmerNeu.this, "Bitte geben Sie Vorname,  Nachname, Geburtsdatum und Geschlecht an, damit ein neuer Teilnehmer angelegt werden kann.", "Nicht genügend Daten");
					}
				}
			});
			okButton.setActionCommand("OK");
			buttonPane.add(okButton);
			// Pressing Enter anywhere in the dialog triggers OK.
			getRootPane().setDefaultButton(okButton);
		}
		{
			JButton cancelButton = new JButton("Abbrechen");
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			});
			cancelButton.setActionCommand("Cancel");
			buttonPane.add(cancelButton);
		}
		GroupLayout groupLayout = new GroupLayout(getContentPane());
		// All three panels share the width 347; vertically the content panel gets 94 and the
		// address panel 134, matching the absolute positions of their children.
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(groupLayout.createSequentialGroup()
				.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(buttonPane, GroupLayout.PREFERRED_SIZE, 347, GroupLayout.PREFERRED_SIZE)
					.addComponent(contentPanel, GroupLayout.PREFERRED_SIZE, 347, GroupLayout.PREFERRED_SIZE)
					.addComponent(pnlAdress, GroupLayout.PREFERRED_SIZE, 347, GroupLayout.PREFERRED_SIZE))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(groupLayout.createSequentialGroup()
				.addComponent(contentPanel, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(pnlAdress, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(buttonPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addGap(0, 0, Short.MAX_VALUE))
		);
		pnlAdress.setLayout(null);
		
		JLabel lblStrae = new JLabel("Straße");
		lblStrae.setBounds(12, 12, 55, 16);
		pnlAdress.add(lblStrae);
		
		JLabel lblPlz = new JLabel("PLZ");
		lblPlz.setBounds(12, 42, 55, 16);
		pnlAdress.add(lblPlz);
		
		// The address combos are editable so free text can be entered; they are assigned here,
		// before setVisible, because the surname focus handler and the OK handler read them.
		comboBoxStrasse = new JComboBox();
		comboBoxStrasse.setEditable(true);
		comboBoxStrasse.setBounds(110, 8, 225, 25);
		pnlAdress.add(comboBoxStrasse);
		
		comboBoxPLZ = new JComboBox();
		comboBoxPLZ.setEditable(true);
		comboBoxPLZ.setBounds(110, 38, 225, 25);
		pnlAdress.add(comboBoxPLZ);
		
		JLabel lblOrt = new JLabel("Ort");
		lblOrt.setBounds(12, 72, 55, 16);
		pnlAdress.add(lblOrt);
		
		comboBoxOrt = new JComboBox();
		comboBoxOrt.setEditable(true);
		comboBoxOrt.setBounds(110, 68, 225, 25);
		pnlAdress.add(comboBoxOrt);
		
		JLabel lblTelefon = new JLabel("Telefon");
		lblTelefon.setBounds(12, 102, 55, 16);
		pnlAdress.add(lblTelefon);
		
		comboBoxTelefon = new JComboBox();
		comboBoxTelefon.setEditable(true);
		comboBoxTelefon.setBounds(110, 98, 225, 25);
		pnlAdress.add(comboBoxTelefon);		
		getContentPane().setLayout(groupLayout);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Because the dialog is modal, this call blocks until the dialog is disposed.
		setVisible(true);
		
	}
}
