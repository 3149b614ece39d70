/*
 * Lets the user choose how often an update check runs and which update server is used, and maps
 * two radio-button groups onto Data's update interval and update server. readInformation copies
 * the current Data values into the buttons, and saveInformation copies the selection back and
 * writes the settings, so the panel is read before it is shown and saved afterwards. A hidden
 * developer option appears in two ways: when Alt+u is typed anywhere in the application, or when
 * the stored server matches neither the stable nor the test server. Choosing normal or test
 * updates hides it again.
 */
package SVP.Einstellungen;

import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Tools.Data;

import java.awt.Color;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.UIManager;

public class PanelUpdate extends SettingsPanel
{

	private static final long serialVersionUID = 1L;
	
	private JRadioButton rdbtnNie;
	private JRadioButton rdbtnTglich;
	private JRadioButton rdbtnWchentlich;
	/**
	 * Holds the four interval buttons (never, daily, weekly, every start), so selecting one
	 * deselects the others.
	 */
	private final ButtonGroup buttonGroup = new ButtonGroup();
	private JRadioButton rdbtnImer;
	private JLabel lblBetaupdateFrDen;
	private JRadioButton rdbtnNormaleUpdates;
	/**
	 * Holds the three server buttons, including the normally hidden developer button, so at most
	 * one server choice is selected at a time.
	 */
	private final ButtonGroup buttonGroup_1 = new ButtonGroup();
	private JRadioButton rdbtnTestUpdates;
	private JRadioButton rdbtnEntwicklerUpdate;

	public PanelUpdate()
	{
		// The dispatcher is registered with the global keyboard focus manager, so it sees key
		// events from every focused component in the application, not only from this panel. It is
		// added once for each panel instance that is built.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(
				new KeyEventDispatcher()
				{
					@Override
					public boolean dispatchKeyEvent(KeyEvent e)
					{
						// Only KEY_TYPED events are checked, so the typed character can be
						// compared. The modifiers must equal Alt exactly, so Alt combined with any
						// other modifier does not match.
						if(e.getID() == KeyEvent.KEY_TYPED)
						{
							if(e.getModifiers() == KeyEvent.ALT_MASK)
							{
								if(e.getKeyChar() == 'u')
								{
									// Switches Data to the developer server at once, before
									// saveInformation runs. It also selects the revealed developer
									// button, so a later save keeps that choice instead of
									// overwriting it.
									Data.setUPDATE_SERVER(Data.DEV_UPDATE_SERVER);
									rdbtnEntwicklerUpdate.setVisible(true);
									rdbtnEntwicklerUpdate.setSelected(true);
									Fehlerverarbeitung.showInformationMessage(PanelUpdate.this, "Ein BETA-Update wurde für den nächsten Programmstart vorgemerkt!", "BETA-Update");
									lblBetaupdateFrDen.setVisible(true);
								}
							}
						}
						// Returning false lets the key event continue through normal dispatch, so
						// the focused component still receives the typed character.
						return false;
					}
				});
		
		//Layout
		JTextArea txtrHierKnnenSie = new JTextArea();
		txtrHierKnnenSie.setEditable(false);
		txtrHierKnnenSie.setBackground(Data.COL_BACKGROUND);
		txtrHierKnnenSie.setWrapStyleWord(true);
		txtrHierKnnenSie.setLineWrap(true);
		txtrHierKnnenSie.setText("Hier können Sie Einstellungen treffen, die das automatische "
				+ "Aktualisieren des SVP betreffen.");
		
		JTextArea txtrBitteWhlenSie = new JTextArea();
		txtrBitteWhlenSie.setWrapStyleWord(true);
		txtrBitteWhlenSie.setText("Bitte wählen Sie, wie häufig nach einem Update gesucht werden soll:");
		txtrBitteWhlenSie.setLineWrap(true);
		txtrBitteWhlenSie.setEditable(false);
		txtrBitteWhlenSie.setBackground(new Color(238, 238, 238));
		
		rdbtnNie = new JRadioButton("Nie");
		buttonGroup.add(rdbtnNie);
		
		rdbtnTglich = new JRadioButton("Täglich");
		buttonGroup.add(rdbtnTglich);
		
		rdbtnWchentlich = new JRadioButton("Wöchentlich");
		buttonGroup.add(rdbtnWchentlich);
		
		rdbtnImer = new JRadioButton("Bei jedem Programmstart");
		buttonGroup.add(rdbtnImer);
		
		// Stays hidden until the developer server is chosen with Alt+u or is found by
		// readInformation.
		lblBetaupdateFrDen = new JLabel("Entwickler-Update für den nächsten Start vorgemerkt!");
		lblBetaupdateFrDen.setVisible(false);
		lblBetaupdateFrDen.setForeground(Color.BLUE);
		
		JTextArea txtrBitteWhlenSie_1 = new JTextArea();
		txtrBitteWhlenSie_1.setWrapStyleWord(true);
		txtrBitteWhlenSie_1.setText("Bitte geben Sie hier an, welche Art von Aktualisierungen Sie beziehen "
				+ "möchten. Sie können dabei zwischen den folgenden beiden Arten wählen:");
		txtrBitteWhlenSie_1.setLineWrap(true);
		txtrBitteWhlenSie_1.setEditable(false);
		txtrBitteWhlenSie_1.setBackground(UIManager.getColor("Button.background"));
		
		rdbtnNormaleUpdates = new JRadioButton("Normale Updates");
		// Choosing normal updates hides the developer button and its label again. Data's server
		// changes only when saveInformation runs, so a server set by Alt+u stays in effect until
		// then.
		rdbtnNormaleUpdates.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent arg0)
					{
						rdbtnEntwicklerUpdate.setVisible(false);
						lblBetaupdateFrDen.setVisible(false);
					}
				});
		buttonGroup_1.add(rdbtnNormaleUpdates);
		
		rdbtnTestUpdates = new JRadioButton("Test-Updates");
		// Same hiding as for normal updates; the server in Data is only replaced on save.
		rdbtnTestUpdates.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						rdbtnEntwicklerUpdate.setVisible(false);
						lblBetaupdateFrDen.setVisible(false);
					}
				});
		buttonGroup_1.add(rdbtnTestUpdates);
		
		JTextArea txtrBitteBeachtenSie = new JTextArea();
		txtrBitteBeachtenSie.setWrapStyleWord(true);
		txtrBitteBeachtenSie.setText("Bitte beachten Sie, dass auch die normalen Updates nicht komplett fehlerfrei sein "
				+ "können. Es ist daher unbedingt zu empfehlen, dass Sie regelmäßig Datensicherungen (z.B. beim "
				+ "Beenden des SVP) durchführen, um einen Datenverlust zu verhindern.");
		txtrBitteBeachtenSie.setLineWrap(true);
		txtrBitteBeachtenSie.setEditable(false);
		txtrBitteBeachtenSie.setBackground(UIManager.getColor("Button.background"));
		
		JTextArea txtrUnterNormaleUpdates = new JTextArea();
		txtrUnterNormaleUpdates.setWrapStyleWord(true);
		txtrUnterNormaleUpdates.setText("Unter normale Updates fallen alle Updates, die bereits ausführlich "
				+ "getesten worden sind. Auch diese Updates können noch Fehler aufweisen, jedoch sollte ein "
				+ "normales Arbeiten ohne Probleme möglich sein.");
		txtrUnterNormaleUpdates.setLineWrap(true);
		txtrUnterNormaleUpdates.setEditable(false);
		txtrUnterNormaleUpdates.setBackground(UIManager.getColor("Button.background"));
		
		JTextArea txtrWhlenSieDiese = new JTextArea();
		txtrWhlenSieDiese.setWrapStyleWord(true);
		txtrWhlenSieDiese.setText("Wählen Sie diese Option, falls Sie uns bei der Entwicklung des SVP unterstützen "
				+ "möchten. Sie erhalten bei dieser Option die Updates schon bevor diese für den normalen Betrieb "
				+ "freigegeben sind, d.h. es ist durchaus möglich, dass Sie noch auf größere Fehler stoßen werden.");
		txtrWhlenSieDiese.setLineWrap(true);
		txtrWhlenSieDiese.setEditable(false);
		txtrWhlenSieDiese.setBackground(UIManager.getColor("Button.background"));
		
		// Created after the listeners that use it. This works because the listeners and the key
		// dispatcher read the field only when an event fires, after construction has finished.
		rdbtnEntwicklerUpdate = new JRadioButton("Entwickler-Update");
		buttonGroup_1.add(rdbtnEntwicklerUpdate);
		rdbtnEntwicklerUpdate.setVisible(false);
		
		// Horizontally everything sits in one left-aligned column. Radio buttons are indented by
		// 12, and their descriptions and the label by a further 21. The text areas stretch with
		// the panel width.
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.TRAILING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(12)
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(rdbtnTglich)
								.addComponent(rdbtnNie)
								.addComponent(rdbtnWchentlich)
								.addComponent(rdbtnImer)))
						.addComponent(txtrHierKnnenSie, GroupLayout.DEFAULT_SIZE, 476, Short.MAX_VALUE)
						.addComponent(txtrBitteWhlenSie_1, GroupLayout.DEFAULT_SIZE, 476, Short.MAX_VALUE)
						.addComponent(txtrBitteWhlenSie, GroupLayout.DEFAULT_SIZE, 476, Short.MAX_VALUE)
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(12)
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addGroup(groupLayout.createSequentialGroup()
									.addGap(21)
									.addComponent(txtrWhlenSieDiese, GroupLayout.DEFAULT_SIZE, 443, Short.MAX_VALUE))
								.addGroup(groupLayout.createSequentialGroup()
									.addGap(21)
									.addComponent(txtrUnterNormaleUpdates, GroupLayout.DEFAULT_SIZE, 443, Short.MAX_VALUE))
								.addComponent(rdbtnNormaleUpdates)
								.addComponent(rdbtnTestUpdates, GroupLayout.PREFERRED_SIZE, 438, GroupLayout.PREFERRED_SIZE)
								.addComponent(rdbtnEntwicklerUpdate)
								.addGroup(groupLayout.createSequentialGroup()
									.addGap(21)
									.addComponent(lblBetaupdateFrDen))))
						.addComponent(txtrBitteBeachtenSie, GroupLayout.DEFAULT_SIZE, 476, Short.MAX_VALUE))
					.addContainerGap())
		);
		// Vertically the components are stacked in reading order: intro, interval choice, server
		// choice with its descriptions, developer button and label, then the backup notice. The
		// final gap of at least 144 takes up extra height.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(txtrHierKnnenSie, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(2)
					.addComponent(txtrBitteWhlenSie, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(rdbtnNie)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(rdbtnTglich)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(rdbtnWchentlich)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(rdbtnImer)
					.addGap(18)
					.addComponent(txtrBitteWhlenSie_1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(rdbtnNormaleUpdates)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(txtrUnterNormaleUpdates, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(rdbtnTestUpdates)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(txtrWhlenSieDiese, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(rdbtnEntwicklerUpdate)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(lblBetaupdateFrDen)
					.addGap(18)
					.addComponent(txtrBitteBeachtenSie, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addContainerGap(144, Short.MAX_VALUE))
		);
		this.setLayout(groupLayout);
	}

	public void readInformation()
	{
		// Values 0 to 3 map to never, daily, weekly and every start. Any other value selects
		// nothing and leaves the previous selection in place.
		switch(Data.getUPDATE_INTERVALL())
		{
		case 0: rdbtnNie.setSelected(true); break;
		case 1: rdbtnTglich.setSelected(true); break;
		case 2: rdbtnWchentlich.setSelected(true); break;
		case 3: rdbtnImer.setSelected(true); break;
		}
		
		// Any server other than the stable or test one is treated as the developer server, which
		// reveals the otherwise hidden button and its label.
		if(Data.getUPDATE_SERVER().equals(Data.STABLE_UPDATE_SERVER))
		{
			rdbtnNormaleUpdates.setSelected(true);
		}
		else if(Data.getUPDATE_SERVER().equals(Data.TEST_UPDATE_SERVER))
		{
			rdbtnTestUpdates.setSelected(true);
		}
		else
		{
			rdbtnEntwicklerUpdate.setVisible(true);
			rdbtnEntwicklerUpdate.setSelected(true);
			lblBetaupdateFrDen.setVisible(true);
		}
	}
	
	public void saveInformation()
	{
		// Writes the same 0 to 3 codes that readInformation reads. If no interval button is
		// selected, the stored interval stays unchanged.
		if(rdbtnNie.isSelected())
		{
			Data.setUPDATE_INTERVALL(0);
		}
		else if(rdbtnTglich.isSelected())
		{
			Data.setUPDATE_INTERVALL(1);
		}
		else if(rdbtnWchentlich.isSelected())
		{
			Data.setUPDATE_INTERVALL(2);
		}
		else if(rdbtnImer.isSelected())
		{
			Data.setUPDATE_INTERVALL(3);
		}
		
		// If no server button is selected, Data's server keeps its current value.
		if(rdbtnNormaleUpdates.isSelected())
		{
			Data.setUPDATE_SERVER(Data.STABLE_UPDATE_SERVER);
		}
		else if(rdbtnTestUpdates.isSelected())
		{
			Data.setUPDATE_SERVER(Data.TEST_UPDATE_SERVER);
		}
		else if(rdbtnEntwicklerUpdate.isSelected())
		{
			Data.setUPDATE_SERVER(Data.DEV_UPDATE_SERVER);
		}
		// PanelDatenschutz liest die Einstellungsdatei neu ein, daher sofort speichern
		Data.writeSettings();
	}
}
