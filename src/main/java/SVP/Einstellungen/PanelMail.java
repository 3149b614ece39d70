/*
 * Swing settings panel that edits the SMTP connection data and manages mail templates stored
 * through Hibernate. readInformation fills the connection fields from Data and reloads the
 * template list. saveInformation writes the fields back to Data and persists them. isClosable
 * compares the fields with Data to detect unsaved edits. The test button builds a session from the
 * current field values, sends a test mail to the entered address and saves the settings only if
 * that succeeds. The template fields show the template held in aktSelektion, and that field is the
 * basis for every save-edits prompt.
 */
package SVP.Einstellungen;

import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.MailVorlage;
import SVP.Datenquelle.Teilnehmer;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.JavaHelp.HelpUtil;
import SVP.Mail.MailUtil;
import SVP.Mail.MailVariable;
import SVP.Tools.Data;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.mail.MessagingException;
import javax.mail.Session;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;

import org.hibernate.criterion.Order;

public class PanelMail extends SettingsPanel {
	private JTextField txtBenutzer;
	private JPasswordField txtPasswort;
	private JTextField txtServer;
	private JTextField txtPort;
	private JTextField txtBetreff;
	private JTextField txtTitel;
	private JTextArea txtNachricht;
	private JList lstVorlagen;
	private DefaultListModel lstVorlagenModel;
	/**
	 * The template whose title, subject and message are currently shown in the text fields, or
	 * null when none is shown. Dirty checks compare the fields against this object's stored
	 * values. The list listener sets it, and deletion and isClosable clear it.
	 */
	private MailVorlage aktSelektion;
	private JTextField txtMail;
	/**
	 * Makes SSL and TLS mutually exclusive; with SSL preselected, exactly one of them is always
	 * selected, and saveInformation maps SSL to encryption 0 and TLS to 1.
	 */
	private final ButtonGroup buttonGroup = new ButtonGroup();
	private JRadioButton rdbtnSsl;
	private JRadioButton rdbtnTls;
	
	/**
	 * Creates an instance of this panel.
	 */
	public PanelMail() {
		setBorder(new TitledBorder(null, "Mail", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		
		JLabel lblServer = new JLabel("SMTP-Server:");
		JLabel lblBenutzername = new JLabel("Benutzername:");
		
		txtBenutzer = new JTextField();
		txtBenutzer.setColumns(10);
		
		JLabel lblPasswort = new JLabel("Passwort:");
		
		txtPasswort = new JPasswordField();
		
		txtServer = new JTextField();
		txtServer.setColumns(10);
		
		JLabel lblPort = new JLabel("Port:");
		
		txtPort = new JTextField();
		txtPort.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				// An empty port is accepted because saveInformation stores it as 0; any other text
				// must be a positive number, otherwise the user is warned and focus is pulled
				// back.
				if (!txtPort.getText().isEmpty() && !Data.isPositiveNumeric(txtPort.getText())) {
					Fehlerverarbeitung.showErrorMessage(PanelMail.this, "Bitte geben Sie eine positive Zahl ein.", "Ungültige Eingabe");
					// The focus request is deferred so it runs after the current focus change has
					// finished, instead of competing with it inside focusLost.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							txtPort.requestFocus();
						}
					});
				}
			}
		});
		txtPort.setColumns(10);
		
		JSeparator separator = new JSeparator();
		
		final JButton btnEinstellungenTesten = new JButton("Einstellungen testen");
		btnEinstellungenTesten.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The button stays disabled while connecting and sending, so a second click cannot
				// start another test; the finally block re-enables it on every exit path.
				btnEinstellungenTesten.setEnabled(false);
				// Verbindung herstellen
				try {
					// The port is parsed before any connection is attempted. A value that is not a
					// number leaves through the NumberFormatException branch without sending
					// anything.
					// getMailSession liest die Verschlüsselung aus Data: für den Test gilt die gewählte,
					// danach wieder die gespeicherte, bis saveInformation sie übernimmt.
					int verschluesselung = Data.getMAIL_ENCRYPTION();
					Data.setMAIL_ENCRYPTION(rdbtnSsl.isSelected() ? 0 : 1);
					Session s;
					try {
						s = MailUtil.getMailSession(txtServer.getText(), Integer.parseInt(txtPort.getText()), txtBenutzer.getText(), String.valueOf(txtPasswort.getPassword()));
					} finally {
						Data.setMAIL_ENCRYPTION(verschluesselung);
					}
					// A Teilnehmer that exists only in memory here, carrying just the entered
					// address, is handed to sendMail as the recipient's data.
					Teilnehmer testTeilnehmer = new Teilnehmer();
					testTeilnehmer.setTEmail(txtMail.getText());
					// Testnachricht senden
					MailUtil.sendMail(s, txtMail.getText(), testTeilnehmer, "SVP - Testnachricht", "Sie haben das SVP erfolgreich für das Versenden von Mails konfiguriert!", null);
					
					Fehlerverarbeitung.showInformationMessage(PanelMail.this, "Es wurde erfolgreich eine Nachricht an die konfigurierte Adresse versandt.", "Verbindung erfolgreich");
					// Settings are saved only after the test mail went out, so a failed test
					// leaves the stored values in Data unchanged.
					saveInformation();
				} catch (NumberFormatException e1) {
					Fehlerverarbeitung.showErrorMessage(PanelMail.this, "Bitte geben Sie als Port eine positive Zahl ein.", "Ungültige Eingabe");
					
				} catch (IllegalArgumentException e2) {
					Fehlerverarbeitung.showErrorMessage(PanelMail.this, "Bitte geben Sie mindestens einen Server, den Port, die Mail-Adresse und Ihren Benutzernamen ein.", "Ungültige Eingabe");
				} catch (MessagingException e1) {
					Fehlerverarbeitung.logError("Mail-Verbidnung fehlgeschlagen", "SVP.Einstellungen.PanelMail", "Einstellungen Testen", e1);
					Fehlerverarbeitung.showErrorMessage(PanelMail.this, "Verbindung konnte nicht hergestellt werden. Bitte prüfen Sie Ihre Einstellungen.", "Verbindungsversuch fehlgeschlagen");
				} catch (InterruptedException e1) {
					Fehlerverarbeitung.showErrorMessage(PanelMail.this, "Beim Senden der Nachricht ist ein Fehler aufgetreten.", "Fehler beim Senden der Nachricht");
				} finally {
					btnEinstellungenTesten.setEnabled(true);
				}
			}
		});
		
		JLabel lblMailvorlagen = new JLabel("Mail-Vorlagen:");
		
		JScrollPane scrollPane = new JScrollPane();
		
		JTextArea txtrAnDieserStelle = new JTextArea();
		txtrAnDieserStelle.setBackground(Data.COL_BACKGROUND);
		txtrAnDieserStelle.setEditable(false);
		txtrAnDieserStelle.setLineWrap(true);
		txtrAnDieserStelle.setWrapStyleWord(true);
		txtrAnDieserStelle.setText("An dieser Stelle können Sie Mail-Vorlagen erstellen, die Sie beim Senden einer Mail auswählen können. Wählen Sie aus der Liste auf der linken Seite die zu ändernde Vorlage aus oder erstellen Sie eine neue Vorlage, indem Sie auf die Schaltfläche \"Hinzufügen\" klicken. Auf der rechten Seite können Sie die gewählte Vorlage bearbeiten.\r\nFür weitere Tipps und Hinweise zum Verfassen der Vorlagen sehen Sie bitte in der Hilfe nach, die Sie über die Taste F1 aufrufen können.");
		
		JLabel lblTitel = new JLabel("Titel:");
		
		JLabel lblBetreff = new JLabel("Betreff:");
		
		JLabel lblNachricht = new JLabel("Nachricht:");
		
		txtBetreff = new JTextField();
		txtBetreff.setColumns(10);
		
		txtTitel = new JTextField();
		txtTitel.setColumns(10);
		
		JButton btnHinzufuegen = new JButton("Hinzufügen");
		btnHinzufuegen.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The prompt repeats while the user confirms an empty title. Cancel returns null
				// and ends the action without creating anything. For example, entering "" and then
				// "Einladung" creates a template titled "Einladung" with an empty subject and
				// message.
				String titel = JOptionPane.showInputDialog(PanelMail.this, "Titel: ");
				while (titel != null && titel.isEmpty()) {
					titel = JOptionPane.showInputDialog(PanelMail.this, "Titel (darf nicht leer sein): ");
				}
				if (titel == null) return;
				MailVorlage vorlage = new MailVorlage();
				vorlage.setTitel(titel);
				vorlage.setBetreff("");
				vorlage.setNachricht("");
				org.hibernate.Session s = HibernateUtil.getSessionFactory().openSession();
				try {
					s.beginTransaction();
					// The new template is saved in its own session and transaction before it
					// appears in the list.
					s.save(vorlage);
					s.getTransaction().commit();
					
					// The entry is appended only after the commit succeeds, so a failing save
					// leaves the list untouched. New entries go to the end; only readInformation
					// sorts by title.
					lstVorlagenModel.addElement(vorlage);
				} finally {
					s.close();
				}
				// Selecting the new entry runs the selection listener, which may first offer to
				// save edits to the previous template and then loads the empty fields of the new
				// one.
				lstVorlagen.setSelectedValue(vorlage, true);
			}
		});
		
		JButton btnLoeschen = new JButton("Löschen");
		btnLoeschen.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Single selection mode means this is the one highlighted template, or null when
				// nothing is selected, in which case the button does nothing.
				MailVorlage vorlage = (MailVorlage) lstVorlagen.getSelectedValue();
				if (vorlage != null) {
					int ret = Fehlerverarbeitung.showYesNoDialog(PanelMail.this, "Möchten Sie die Vorlage wirklich löschen?", "Löschen?");
					if (ret == JOptionPane.YES_OPTION) {
						org.hibernate.Session s = HibernateUtil.getSessionFactory().openSession();
						try {
							s.beginTransaction();
							s.delete(vorlage);
							s.getTransaction().commit();
						} finally {
							s.close();
						}
						// aktSelektion is cleared before the entry is removed, because removing
						// the selected element changes the selection and runs the listener, which
						// would otherwise offer to save edits of a template that was just deleted.
						// The comparison is by identity.
						if (vorlage == aktSelektion) aktSelektion = null;
						lstVorlagenModel.removeElement(vorlage);
					}
				}
			}
		});
		
		JScrollPane scroll1 = new JScrollPane();
		
		JButton btnHilfe = new JButton("Hilfe");
		// Binds the button to the help topic for these settings, matching the F1 hint in the
		// explanatory text.
		HelpUtil.enableHelpOnButton(btnHilfe, "SVP.Mail.Einstellungen");
		
		JScrollPane scrollPane_1 = new JScrollPane();
		
		JLabel label = new JLabel("Variablen:");
		
		JLabel lblEmail = new JLabel("E-Mail:");
		
		txtMail = new JTextField();
		txtMail.setColumns(10);
		
		rdbtnTls = new JRadioButton("TLS");
		buttonGroup.add(rdbtnTls);
		
		rdbtnSsl = new JRadioButton("SSL");
		// SSL is the initial choice; readInformation later selects whichever choice matches the
		// stored encryption value.
		rdbtnSsl.setSelected(true);
		buttonGroup.add(rdbtnSsl);
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(txtrAnDieserStelle, Alignment.TRAILING, 0, 0, Short.MAX_VALUE)
						.addComponent(separator, Alignment.TRAILING, 0, 555, Short.MAX_VALUE)
						.addGroup(Alignment.TRAILING, groupLayout.createSequentialGroup()
							.addComponent(btnHilfe)
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(btnEinstellungenTesten))
						.addGroup(groupLayout.createSequentialGroup()
							.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING, false)
								.addComponent(btnLoeschen, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE)
								.addComponent(btnHinzufuegen, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE)
								.addComponent(scrollPane, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
								.addGroup(groupLayout.createSequentialGroup()
									.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
										.addComponent(lblBetreff)
										.addComponent(lblTitel))
									.addPreferredGap(ComponentPlacement.RELATED)
									.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
										.addComponent(txtTitel, GroupLayout.DEFAULT_SIZE, 352, Short.MAX_VALUE)
										.addComponent(txtBetreff, GroupLayout.DEFAULT_SIZE, 352, Short.MAX_VALUE)))
								.addGroup(Alignment.LEADING, groupLayout.createSequentialGroup()
									.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
										.addComponent(scroll1, GroupLayout.DEFAULT_SIZE, 230, Short.MAX_VALUE)
										.addComponent(lblNachricht, GroupLayout.DEFAULT_SIZE, 230, Short.MAX_VALUE))
									.addPreferredGap(ComponentPlacement.RELATED)
									.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING, false)
										.addComponent(scrollPane_1)
										.addComponent(label, GroupLayout.DEFAULT_SIZE, 164, Short.MAX_VALUE)))))
						.addGroup(Alignment.TRAILING, groupLayout.createSequentialGroup()
							.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING, false)
								.addComponent(lblEmail, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(lblBenutzername, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(lblServer, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
							.addGap(18)
							.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
								.addGroup(groupLayout.createSequentialGroup()
									.addComponent(txtBenutzer, 0, 236, Short.MAX_VALUE)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(lblPasswort)
									.addPreferredGap(ComponentPlacement.UNRELATED)
									.addComponent(txtPasswort, 0, 127, Short.MAX_VALUE))
								.addComponent(txtMail, 0, 451, Short.MAX_VALUE)
								.addGroup(groupLayout.createSequentialGroup()
									.addComponent(txtServer, GroupLayout.DEFAULT_SIZE, 242, Short.MAX_VALUE)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(lblPort)
									.addPreferredGap(ComponentPlacement.UNRELATED)
									.addComponent(txtPort, 45, 45, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.UNRELATED)
									.addComponent(rdbtnSsl)
									.addPreferredGap(ComponentPlacement.UNRELATED)
									.addComponent(rdbtnTls))))
						.addComponent(lblMailvorlagen))
					.addContainerGap())
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblServer)
						.addComponent(txtServer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(rdbtnTls)
						.addComponent(rdbtnSsl)
						.addComponent(txtPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblPort))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblEmail)
						.addComponent(txtMail, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(txtPasswort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblPasswort)
						.addComponent(lblBenutzername)
						.addComponent(txtBenutzer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(12)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(btnEinstellungenTesten)
						.addComponent(btnHilfe))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(separator, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(lblMailvorlagen)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(txtrAnDieserStelle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(scrollPane, 0, 163, Short.MAX_VALUE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(btnHinzufuegen)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(btnLoeschen))
						.addGroup(groupLayout.createSequentialGroup()
							.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(lblTitel)
								.addComponent(txtTitel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(lblBetreff)
								.addComponent(txtBetreff, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
								.addGroup(Alignment.LEADING, groupLayout.createSequentialGroup()
									.addComponent(label)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(scrollPane_1, 0, 147, Short.MAX_VALUE))
								.addGroup(Alignment.LEADING, groupLayout.createSequentialGroup()
									.addComponent(lblNachricht)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(scroll1, 0, 147, Short.MAX_VALUE)))))
					.addGap(9))
		);
		
		// Offers every MailVariable constant; a double click inserts that variable's pattern into
		// the message text.
		JList lstVariablen = new JList(MailVariable.values());
		// The default renderer is kept and wrapped, so the list looks unchanged and each cell only
		// gains a tooltip with the variable's hint. The cast relies on the default renderer
		// returning a JLabel.
		final ListCellRenderer oldRenderer = lstVariablen.getCellRenderer();
		lstVariablen.setCellRenderer(new ListCellRenderer(){
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				JLabel label = (JLabel) oldRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				label.setToolTipText(((MailVariable) value).getHint());
				return label;
			}
		});
		lstVariablen.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Only a double click inserts; the first click of it has already selected the
				// entry. txtNachricht is assigned further below, but it is read only at click
				// time, when it is already set.
				if (e.getClickCount() == 2) {
					try {
						// The pattern is inserted at the caret of the message area, not appended,
						// so variables can be placed anywhere in the text.
						txtNachricht.getDocument().insertString(txtNachricht.getCaretPosition(), ((MailVariable)lstVariablen.getSelectedValue()).getPattern(), null);
						// The selection is cleared and focus returned to the message area so
						// typing can continue right after the inserted pattern.
						lstVariablen.clearSelection();
						txtNachricht.requestFocus();
					} catch (BadLocationException e1) {
						e1.printStackTrace();
					}
				}
			}
		});
		scrollPane_1.setViewportView(lstVariablen);
		
		txtNachricht = new JTextArea();
		txtNachricht.setWrapStyleWord(true);
		txtNachricht.setLineWrap(true);
		scroll1.setViewportView(txtNachricht);
		
		lstVorlagenModel = new DefaultListModel<>();
		lstVorlagen = new JList(lstVorlagenModel);
		lstVorlagen.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Intermediate events during a drag or mouse press are ignored, so each final
				// selection is handled once.
				if (!e.getValueIsAdjusting()) {
					// This dirty check must run before the fields are overwritten below, otherwise
					// the user's edits would already be lost. A difference in any of title,
					// subject or message counts; answering no discards the edits, because the
					// fields are reloaded next.
					if (aktSelektion != null && (!aktSelektion.getTitel().equals(txtTitel.getText()) || !aktSelektion.getBetreff().equals(txtBetreff.getText()) || !aktSelektion.getNachricht().equals(txtNachricht.getText()))) {
						int ret = Fehlerverarbeitung.showYesNoDialog(PanelMail.this, "Möchten Sie die Änderungen an der Vorlage \"" + aktSelektion.getTitel() + "\" speichern?", "Änderungen speichern");
						if (ret == JOptionPane.YES_OPTION) {
							aktSelektion.setTitel(txtTitel.getText());
							aktSelektion.setBetreff(txtBetreff.getText());
							aktSelektion.setNachricht(txtNachricht.getText());
							org.hibernate.Session s = HibernateUtil.getSessionFactory().openSession();
							try {
								s.beginTransaction();
								// aktSelektion was loaded or saved in an earlier, already closed
								// session, so update attaches it to this new session to write the
								// changed values.
								s.update(aktSelektion);
								s.getTransaction().commit();
							} finally {
								s.close();
							}
						}
					}
					MailVorlage vorlage = (MailVorlage) lstVorlagen.getSelectedValue();
					// With a selected template its three values fill the fields; with no
					// selection, for example after deletion, they are emptied. aktSelektion then
					// follows the new selection.
					if (vorlage != null) {
						txtTitel.setText(vorlage.getTitel());
						txtBetreff.setText(vorlage.getBetreff());
						txtNachricht.setText(vorlage.getNachricht());
					} else {
						txtTitel.setText("");
						txtBetreff.setText("");
						txtNachricht.setText("");
					}
					aktSelektion = vorlage;
				}
			}
		});
		// Single selection guarantees getSelectedValue names at most one template, which the
		// delete and edit logic assume.
		lstVorlagen.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		scrollPane.setViewportView(lstVorlagen);
		setLayout(groupLayout);
	}


	/* (non-Javadoc)
	 * @see SVP.Einstellungen.SettingsPanel#readInformation()
	 */
	@Override
	public void readInformation() {
		txtServer.setText(Data.getMAIL_SERVER());
		// A stored port of 0 is shown as an empty field, mirroring saveInformation, which stores
		// an empty field as 0. For example, 465 is shown as "465" and 0 as "".
		txtPort.setText(Data.getMAIL_PORT() == 0 ? "" : Integer.toString(Data.getMAIL_PORT()));
		// Encryption 0 selects SSL; every other stored value selects TLS.
		if (Data.getMAIL_ENCRYPTION() == 0) rdbtnSsl.setSelected(true);
		else rdbtnTls.setSelected(true);
		txtMail.setText(Data.getMAIL());
		txtBenutzer.setText(Data.getMAIL_USER());
		txtPasswort.setText(Data.getMAIL_PASSWORD());
		
		// Mailvorlagen
		lstVorlagenModel.clear();
		txtTitel.setText("");
		txtBetreff.setText("");
		txtNachricht.setText("");
		// Templates are read in a fresh session that is closed in finally. The loaded objects stay
		// in the list model afterwards and are later saved or deleted in sessions of their own.
		org.hibernate.Session s = HibernateUtil.getSessionFactory().openSession();
		try {
			s.beginTransaction();
			// The query orders by the Titel property, so the list is alphabetical after every
			// reload.
			List<MailVorlage> vorlagen = s.createCriteria(MailVorlage.class).addOrder(Order.asc("Titel")).list();
			for (MailVorlage mv : vorlagen) {
				lstVorlagenModel.addElement(mv);
			}
		} finally {
			s.close();
		}
	}

	/* (non-Javadoc)
	 * @see SVP.Einstellungen.SettingsPanel#saveInformation()
	 */
	@Override
	public void saveInformation() {
		// Zugangsdaten
		Data.setMAIL_SERVER(txtServer.getText());
		// An empty port is stored as 0; otherwise the text must parse as an int, or
		// Integer.parseInt throws NumberFormatException.
		if (txtPort.getText().isEmpty()) {
			Data.setMAIL_PORT(0);
		} else {
			Data.setMAIL_PORT(Integer.parseInt(txtPort.getText()));
		}
		// The button group guarantees exactly one of these two branches applies.
		if (rdbtnSsl.isSelected()) Data.setMAIL_ENCRYPTION(0);
		if (rdbtnTls.isSelected()) Data.setMAIL_ENCRYPTION(1);
		Data.setMAIL(txtMail.getText());
		Data.setMAIL_USER(txtBenutzer.getText());
		Data.setMAIL_PASSWORD(String.valueOf(txtPasswort.getPassword()));
		// PanelDatenschutz liest die Einstellungsdatei neu ein, daher sofort speichern
		Data.writeSettings();
	}


	/* (non-Javadoc)
	 * @see SVP.Einstellungen.SettingsPanel#isClosable()
	 */
	@Override
	public boolean isClosable() {
		// Port muss positiv sein
		if (!txtPort.getText().isEmpty() && !Data.isPositiveNumeric(txtPort.getText())) return false;
		
		// Änderungen verfolgen
		boolean changesMade = false;
		// changesMade accumulates with short-circuit or, so once one difference is found the later
		// comparisons are skipped.
		changesMade = changesMade || !txtServer.getText().equals(Data.getMAIL_SERVER());
		changesMade = changesMade || !txtMail.getText().equals(Data.getMAIL());
		changesMade = changesMade || !txtBenutzer.getText().equals(Data.getMAIL_USER());
		// The password is compared as plain text built from the field's char array.
		changesMade = changesMade || !String.valueOf(txtPasswort.getPassword()).equals(Data.getMAIL_PASSWORD());
		// A stored port of 0 matches only an empty field. Otherwise the decimal text must match
		// exactly: stored 465 against "0465" counts as a change.
		if (Data.getMAIL_PORT() == 0) changesMade = changesMade || !txtPort.getText().isEmpty();
		else changesMade = changesMade || !Integer.toString(Data.getMAIL_PORT()).equals(txtPort.getText());
		// If the stored encryption is neither 0 nor 1, neither line reports a change, whichever
		// button is selected.
		changesMade = changesMade || Data.getMAIL_ENCRYPTION() == 0 && !rdbtnSsl.isSelected();
		changesMade = changesMade || Data.getMAIL_ENCRYPTION() == 1 && !rdbtnTls.isSelected();
		
		if (changesMade) {
			int ret = Fehlerverarbeitung.showYesNoDialog(this, "Sie haben die Mail-Einstellungen geändert, ohne die neuen Einstellungen zu prüfen. Möchten Sie die Änderungen dennoch speichern?", "Speichern?");
			// Answering no reverts every field to Data through readInformation, which also reloads
			// the template list. Answering yes leaves the edited values in the fields.
			if (ret == JOptionPane.NO_OPTION) readInformation();
		}
		// Mailvorlagen prüfen
		if (aktSelektion != null && (!aktSelektion.getTitel().equals(txtTitel.getText()) || !aktSelektion.getBetreff().equals(txtBetreff.getText()) || !aktSelektion.getNachricht().equals(txtNachricht.getText()))) {
			int ret = Fehlerverarbeitung.showYesNoDialog(this, "Möchten Sie die Änderungen an der Vorlage \"" + aktSelektion.getTitel() + "\" speichern?", "Änderungen speichern");
			if (ret == JOptionPane.YES_OPTION) {
				aktSelektion.setTitel(txtTitel.getText());
				aktSelektion.setBetreff(txtBetreff.getText());
				aktSelektion.setNachricht(txtNachricht.getText());
				org.hibernate.Session s = HibernateUtil.getSessionFactory().openSession();
				try {
					s.beginTransaction();
					s.update(aktSelektion);
					s.getTransaction().commit();
				} finally {
					s.close();
				}
			}
			// aktSelektion is reset whether or not the user saved, so the same edits are not
			// offered for saving again.
			aktSelektion = null;
		}
		// Closing is refused only when the port check above fails; change prompts never block it.
		return true;
	}
}
