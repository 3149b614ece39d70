/*
 * Builds the settings page for default values: the user's own contact data, a default postal code,
 * city and phone area code, a default test location for disciplines, a test-station number, and
 * three footer lines for printed certificates. The fields are empty after construction, and
 * readInformation fills them from two stores: the Data getters for contact and footer values, and
 * EinstellungenManager keys for the rest. saveInformation writes back only the values that differ
 * from the stores and then persists both stores. The postal code is the only checked field: a
 * focus listener reports bad input at once, and isClosable refuses to close while it stays
 * invalid.
 */
package SVP.Einstellungen;

import SVP.Datenquelle.EinstellungenManager;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Tools.Data;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class PanelStandardwerte extends SettingsPanel
{

	private static final long serialVersionUID = 1L;
	/**
	 * Contact person, phone and e-mail are read from and written to Data's KD_ getters and
	 * setters, not EinstellungenManager.
	 */
	private JTextField txtAnsprechpartner;
	private JTextField txtTelefon;
	private JTextField txtEMail;
	/**
	 * Backed by the EinstellungenManager key StdWertPLZ; it may be left empty, but any text in it
	 * must pass Data.isPositiveNumeric.
	 */
	private JTextField txtPLZ;
	private JTextField txtOrt;
	private JTextField txtTelVorwahl;
	private JTextField txtPruefort;
	/**
	 * The three certificate footer lines, backed by Data.getZEILE1 to getZEILE3 and their setters.
	 */
	private JTextField txtZeile1;
	private JTextField txtZeile2;
	private JTextField txtZeile3;
	/**
	 * Backed by the EinstellungenManager key PruefStellenNr; unlike the postal code it accepts any
	 * text.
	 */
	private JTextField txtPruefStellenNr;

	/**
	 * Create the panel.
	 */
	public PanelStandardwerte()
	{
		// A null border argument makes TitledBorder fall back to the look and feel's default
		// titled-border outline.
		setBorder(new TitledBorder(null, "Standardwerte", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		
		// Read-only text areas serve as wrapping description paragraphs; the background matches
		// the panel so they do not look like input fields, and word wrap lets the text reflow to
		// whatever width the layout gives them.
		JTextArea txtrGebenSieHier = new JTextArea();
		txtrGebenSieHier.setEditable(false);
		txtrGebenSieHier.setBackground(Data.COL_BACKGROUND);
		txtrGebenSieHier.setWrapStyleWord(true);
		txtrGebenSieHier.setLineWrap(true);
		txtrGebenSieHier.setText("Geben Sie hier bitte Ihre eigenen Daten an. Sie werden benötigt, wenn Sie aus dem SVP heraus einen Fehlerbericht oder ein Fax senden möchten.");
		
		JLabel lblAnsprechpartner = new JLabel("Ansprechpartner:");
		
		JLabel lblTelefon = new JLabel("Telefon:");
		
		txtAnsprechpartner = new JTextField();
		txtAnsprechpartner.setColumns(10);
		
		txtTelefon = new JTextField();
		txtTelefon.setColumns(10);
		
		JLabel lblEmail = new JLabel("E-Mail:");
		
		txtEMail = new JTextField();
		txtEMail.setColumns(10);
		
		JSeparator separator = new JSeparator();
		
		JTextArea txtrSieHabenHier = new JTextArea();
		txtrSieHabenHier.setBackground(Data.COL_BACKGROUND);
		txtrSieHabenHier.setEditable(false);
		txtrSieHabenHier.setWrapStyleWord(true);
		txtrSieHabenHier.setLineWrap(true);
		txtrSieHabenHier.setText("Sie haben hier die Möglichkeit Standardwerte festzulegen. Legen Sie einen neuen Teilnehmer an, so werden diese Werte übernommen. Es macht daher nur Sinn Standardwerte zu vergeben, wenn die Mehrheit Ihrer Teilnehmer aus dem gleichen Ort kommt.");
		
		JLabel lblPlz = new JLabel("PLZ:");
		
		txtPLZ = new JTextField();
		// Validates on focus loss so the user learns of a bad postal code right away rather than
		// only when trying to close. Empty text is accepted; for example "abc" fails
		// isPositiveNumeric and triggers the error dialog.
		txtPLZ.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent arg0)
			{
				if(!txtPLZ.getText().isEmpty() && !Data.isPositiveNumeric(txtPLZ.getText()))
				{
					// PanelStandardwerte.this is needed because a plain this inside the anonymous
					// adapter would be the FocusAdapter, not a component usable as the dialog
					// parent.
					Fehlerverarbeitung.showErrorMessage(PanelStandardwerte.this, "Bitte geben Sie eine positive, ganze Zahl ein.", "Ungültiges Format");
					// Re-selecting and refocusing is queued on the event thread so it runs after
					// the current focus change has finished; a direct requestFocusInWindow during
					// focusLost could be undone by the transfer that is still in progress.
					SwingUtilities.invokeLater(new Runnable()
					{
						@Override
						public void run()
						{
							// Selecting all text lets the user overwrite the invalid value with a
							// single keystroke.
							txtPLZ.selectAll();
							txtPLZ.requestFocusInWindow();
						}
					});
				}
				
			}
		});
		txtPLZ.setColumns(10);
		
		JLabel lblOrt = new JLabel("Ort:");
		
		txtOrt = new JTextField();
		txtOrt.setColumns(10);
		
		JLabel lblTelvorwahl = new JLabel("Tel.-Vorwahl:");
		
		txtTelVorwahl = new JTextField();
		txtTelVorwahl.setColumns(10);
		
		JLabel lblVergebenSieHier = new JLabel("Vergeben Sie hier den Standard-Prüfort für Disziplinen:");
		
		txtPruefort = new JTextField();
		txtPruefort.setColumns(10);
		
		JSeparator separator_2 = new JSeparator();
		
		JLabel lblVoreinstellungenFrDen = new JLabel("Voreinstellungen für den Urkundendruck:");
		
		JLabel lblZeile = new JLabel("Zeile 1:");
		
		JLabel lblZeile_1 = new JLabel("Zeile 2:");
		
		JLabel lblZeile_2 = new JLabel("Zeile 3:");
		
		txtZeile1 = new JTextField();
		txtZeile1.setColumns(10);
		
		txtZeile2 = new JTextField();
		txtZeile2.setColumns(10);
		
		txtZeile3 = new JTextField();
		txtZeile3.setColumns(10);
		
		JTextArea txtrImfubereichDer = new JTextArea();
		txtrImfubereichDer.setText("Im \"Fußbereich\" der Urkunde unterhalb des Datums stehen drei Zeilen zur Verfügung, die Sie mit individuellem Text beliebig füllen können.");
		txtrImfubereichDer.setBackground(Data.COL_BACKGROUND);
		txtrImfubereichDer.setEditable(false);
		txtrImfubereichDer.setWrapStyleWord(true);
		txtrImfubereichDer.setLineWrap(true);
		
		JTextArea txtrTragenSieHier = new JTextArea();
		txtrTragenSieHier.setWrapStyleWord(true);
		txtrTragenSieHier.setText("Tragen Sie hier bitte die Nummer ihrer Schule/ihres Vereins ein. Sie erhalten die Nummer von ihrem Kreis-Obmann.");
		txtrTragenSieHier.setLineWrap(true);
		txtrTragenSieHier.setEditable(false);
		txtrTragenSieHier.setBackground(Data.COL_BACKGROUND);
		
		JLabel lblPrfstellennr = new JLabel("Prüfstellen-Nr:");
		
		txtPruefStellenNr = new JTextField();
		txtPruefStellenNr.setColumns(10);
		
		JSeparator separator_1 = new JSeparator();
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.TRAILING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(txtrImfubereichDer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(txtrSieHabenHier, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(txtrGebenSieHier, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(separator_1, GroupLayout.PREFERRED_SIZE, 713, Short.MAX_VALUE)
						.addComponent(txtrTragenSieHier, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGroup(groupLayout.createSequentialGroup()
							.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING, false)
								.addComponent(lblEmail, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblAnsprechpartner, Alignment.LEADING))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
								.addGroup(groupLayout.createSequentialGroup()
									.addComponent(txtAnsprechpartner, GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE)
									.addGap(18)
									.addComponent(lblTelefon)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(txtTelefon, GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE))
								.addComponent(txtEMail, GroupLayout.DEFAULT_SIZE, 601, Short.MAX_VALUE)))
						.addComponent(separator, GroupLayout.PREFERRED_SIZE, 713, Short.MAX_VALUE)
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(lblPlz)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(txtPLZ, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(lblOrt)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(txtOrt, GroupLayout.DEFAULT_SIZE, 379, Short.MAX_VALUE)
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(lblTelvorwahl)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(txtTelVorwahl, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE))
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(lblVergebenSieHier)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(txtPruefort, GroupLayout.DEFAULT_SIZE, 391, Short.MAX_VALUE))
						.addComponent(separator_2, GroupLayout.PREFERRED_SIZE, 713, Short.MAX_VALUE)
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(lblPrfstellennr)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(txtPruefStellenNr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addComponent(lblVoreinstellungenFrDen)
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(lblZeile)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(txtZeile1, GroupLayout.DEFAULT_SIZE, 661, Short.MAX_VALUE))
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(lblZeile_1, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(txtZeile2, GroupLayout.DEFAULT_SIZE, 661, Short.MAX_VALUE))
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(lblZeile_2, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(txtZeile3, GroupLayout.DEFAULT_SIZE, 661, Short.MAX_VALUE)))
					.addContainerGap())
		);
		// Vertically the components follow one top-to-bottom sequence, with label and field rows
		// aligned on their text baseline and separators fixed at 2 pixels high. The test-station
		// row aligns bottom edges instead. The final container gap prefers 229 pixels and may grow
		// to Short.MAX_VALUE, so any extra height collects below the last footer line rather than
		// stretching the fields.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(txtrGebenSieHier, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblAnsprechpartner)
						.addComponent(txtAnsprechpartner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(txtTelefon, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblTelefon))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblEmail)
						.addComponent(txtEMail, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(separator, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(txtrSieHabenHier, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblPlz)
						.addComponent(txtPLZ, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblOrt)
						.addComponent(txtOrt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(txtTelVorwahl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblTelvorwahl))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblVergebenSieHier)
						.addComponent(txtPruefort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(separator_2, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(txtrTragenSieHier, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
						.addComponent(lblPrfstellennr)
						.addComponent(txtPruefStellenNr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(separator_1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(lblVoreinstellungenFrDen)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(txtrImfubereichDer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblZeile)
						.addComponent(txtZeile1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblZeile_1)
						.addComponent(txtZeile2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblZeile_2)
						.addComponent(txtZeile3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(229, Short.MAX_VALUE))
		);
		// The layout was constructed with this panel as its host, so it can only be installed
		// here, on the same container.
		setLayout(groupLayout);

	}
	
	/**
	 * Overwrites every field from the stores, discarding any edits not yet saved.
	 */
	@Override
	public void readInformation()
	{
		txtAnsprechpartner.setText(Data.getKD_ANSPRECHPARTNER());
		txtTelefon.setText(Data.getKD_TELEFON());
		txtEMail.setText(Data.getKD_EMAIL());
		txtPLZ.setText(EinstellungenManager.get("StdWertPLZ"));
		txtOrt.setText(EinstellungenManager.get("StdWertOrt"));
		txtTelVorwahl.setText(EinstellungenManager.get("StdWertTelVorwahl"));
		txtPruefort.setText(EinstellungenManager.get("StdWertPruefort"));
		txtPruefStellenNr.setText(EinstellungenManager.get("PruefStellenNr"));
		txtZeile1.setText(Data.getZEILE1());
		txtZeile2.setText(Data.getZEILE2());
		txtZeile3.setText(Data.getZEILE3());
		
	}

	/**
	 * Each field is compared with the value currently stored and the setter is only called when
	 * they differ. A stored value of null never equals the field text, so that entry is set, even
	 * to an empty string. No validation happens here; the postal code rule is enforced by the
	 * focus listener and isClosable.
	 */
	@Override
	public void saveInformation()
	{
		String txt = txtAnsprechpartner.getText();
		if(!txt.equals(Data.getKD_ANSPRECHPARTNER())) 
			Data.setKD_ANSPRECHPARTNER(txt);
		
		txt = txtTelefon.getText();
		if(!txt.equals(Data.getKD_TELEFON())) 
			Data.setKD_TELEFON(txt);
		
		txt = txtEMail.getText();
		if(!txt.equals(Data.getKD_EMAIL())) 
			Data.setKD_EMAIL(txt);
		
		// This block and the next four go through EinstellungenManager by key name; the keys must
		// match those used in readInformation or saved values would not be shown on the next read.
		txt = txtPLZ.getText();
		if(!txt.equals(EinstellungenManager.get("StdWertPLZ"))) 
			EinstellungenManager.set("StdWertPLZ", txt);
		
		txt = txtOrt.getText();
		if(!txt.equals(EinstellungenManager.get("StdWertOrt"))) 
			EinstellungenManager.set("StdWertOrt", txt);
		
		txt = txtTelVorwahl.getText();
		if(!txt.equals(EinstellungenManager.get("StdWertTelVorwahl"))) 
			EinstellungenManager.set("StdWertTelVorwahl", txt);
		
		txt = txtPruefort.getText();
		if(!txt.equals(EinstellungenManager.get("StdWertPruefort"))) 
			EinstellungenManager.set("StdWertPruefort", txt);
		
		txt = txtPruefStellenNr.getText();
		if(!txt.equals(EinstellungenManager.get("PruefStellenNr"))) 
			EinstellungenManager.set("PruefStellenNr", txt);
		
		txt = txtZeile1.getText();
		if(!txt.equals(Data.getZEILE1())) 
			Data.setZEILE1(txt);
		
		txt = txtZeile2.getText();
		if(!txt.equals(Data.getZEILE2())) 
			Data.setZEILE2(txt);
		
		txt = txtZeile3.getText();
		if(!txt.equals(Data.getZEILE3())) 
			Data.setZEILE3(txt);
		
		// Both stores are written after all setters have run, even when no value changed.
		// EinstellungenManager is persisted first, then Data.
		EinstellungenManager.write();
		Data.writeSettings();
	}
	
	/**
	 * Ueberprueft, ob die Felder korrekt ausgefuellt wurden
	 * @return <b>true</b> wenn die Eingaben gueltig sind; <b>false</b> sonst
	 */
	@Override
	public boolean isClosable()
	{
		// Applies the same rule as the postal-code focus listener but shows no dialog. For
		// example, an empty field returns true, and "abc" returns false because it fails
		// isPositiveNumeric.
		if(!txtPLZ.getText().isEmpty() && !Data.isPositiveNumeric(txtPLZ.getText()))
		{
			return false;
		}
		return true;
	}

}
