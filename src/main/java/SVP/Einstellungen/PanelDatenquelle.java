/*
 * Lets the user choose where the program keeps its data: an embedded Derby database in a local
 * directory, or a PostgreSQL server reached over the network. readInformation loads the current
 * mode and values from the static Data settings into the widgets. isClosable checks the network
 * inputs and, when the panel started in local mode and network is now chosen, deletes the local
 * database. saveInformation writes the chosen mode back to Data and the settings file. The buttons
 * act at once rather than on save: they test a PostgreSQL login, move the Derby directory or
 * switch to another one, closing and rebuilding the HibernateUtil connection around each change.
 */
package SVP.Einstellungen;

import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.TeilnehmerManager;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Installation.DatenbankManager;
import SVP.SVP_2;
import SVP.Tools.Data;
import SVP.Tools.DateiFunktionen;
import SVP.Tools.GUIFunktionen;
import SVP.Tools.Lizenz;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class PanelDatenquelle extends SettingsPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Network values typed here are copied into Data by saveInformation and filled back in by
	 * readInformation. The port field starts as 5432, the usual PostgreSQL port, until
	 * readInformation overwrites it in network mode.
	 */
	private JTextField txtAnzeigename;
	private JTextField txtServer;
	private JTextField txtPort;
	private JTextField txtBenutzername;
	private JTextField txtDatenbankname;
	private JPasswordField txtPasswort;
	/**
	 * Groups both radio buttons so that selecting one deselects the other. Swing sends the action
	 * event only to the clicked button, which is why each listener below sets the enabled state of
	 * both sub-panels.
	 */
	private final ButtonGroup buttonGroup = new ButtonGroup();
	private JTextField txtVerzeichnis;
	/**
	 * pnlNetzwerk holds the server fields and the test button; pnlLokal holds the Derby directory
	 * and its two buttons. GUIFunktionen.setEnabledRecursive switches a whole panel together with
	 * its children.
	 */
	private JPanel pnlNetzwerk;
	private JPanel pnlLokal;
	private JRadioButton rdbtnLokaleDatenspeicherung;
	private JRadioButton rdbtnNetzwerkspeicherung;

	/**
	 * Ein Flag, welches Angibt, ob der urspruengliche Modus "Lokal" war.
	 */
	private boolean initiallyLocal = false;

	/**
	 * Create the panel.
	 */
	public PanelDatenquelle() {
		setBorder(new TitledBorder(null, "Datenquelle", TitledBorder.LEADING, TitledBorder.TOP, null, null));

		rdbtnLokaleDatenspeicherung = new JRadioButton("Lokale Datenspeicherung");
		rdbtnLokaleDatenspeicherung.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {

				if (rdbtnLokaleDatenspeicherung.isSelected()) {

					//Fehlt die Datenbank, dann muss zunächst eine ausgesucht bzw. erstellt werden
					if (txtVerzeichnis.getText().isEmpty()) {
						//Boolean dummy setzen, das nicht gespeichert wird
						DatenbankManager.showDerbyDatenbankEinrichtenDialog(parent, "Datenbank einrichten", false);

						//Nur, wenn abgebrochen wurde, wird null gespeichert. Dann muss der Modus auf Netzwerk umgelenkt werden
						if (Data.getDQ_VERZEICHNIS() == null) {
							// setSelected fires no action event, so the network listener does not
							// run. The panels keep the enabled state they had before the click,
							// with the network panel still active.
							rdbtnNetzwerkspeicherung.setSelected(true);
							return;
						}

						//Hibernate anpassen
						HibernateUtil.close();
						// The directory returned by the dialog is wired in at once: the old
						// session is closed and Hibernate is rebuilt on the embedded driver with
						// empty user and password. For example, directory /data gives
						// jdbc:derby:/data/SVP.
						HibernateUtil.setup("org.apache.derby.jdbc.EmbeddedDriver",
										"jdbc:derby:" + Data.getDQ_VERZEICHNIS().getPath() + File.separator + "SVP", "", "");

						//Feld füllen
						txtVerzeichnis.setText(Data.getDQ_VERZEICHNIS().getPath());
					}

					//Lokale Datenspeicherung
					GUIFunktionen.setEnabledRecursive(pnlLokal, true);
					GUIFunktionen.setEnabledRecursive(pnlNetzwerk, false);

				} else {
					// Reached only if the button is unselected when its action fires; a click on
					// an already selected radio button in a group leaves it selected.
					GUIFunktionen.setEnabledRecursive(pnlLokal, false);
					GUIFunktionen.setEnabledRecursive(pnlNetzwerk, true);
				}
			}
		});
		buttonGroup.add(rdbtnLokaleDatenspeicherung);

		rdbtnNetzwerkspeicherung = new JRadioButton("Netzwerkspeicherung");
		rdbtnNetzwerkspeicherung.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (rdbtnNetzwerkspeicherung.isSelected()) {
					// Switching to network only changes which inputs are editable; nothing is
					// connected or stored until saveInformation runs.
					GUIFunktionen.setEnabledRecursive(pnlNetzwerk, true);
					GUIFunktionen.setEnabledRecursive(pnlLokal, false);
				} else {
					GUIFunktionen.setEnabledRecursive(pnlNetzwerk, false);
					GUIFunktionen.setEnabledRecursive(pnlLokal, true);
				}
			}
		});
		buttonGroup.add(rdbtnNetzwerkspeicherung);

		pnlLokal = new JPanel();

		pnlNetzwerk = new JPanel();

		// The outer layout stacks the local radio button, pnlLokal, the network radio button and
		// pnlNetzwerk vertically. The sub-panels are indented under their buttons by 29 and 25
		// pixels, have fixed heights of 80 and 229, and grow horizontally up to Short.MAX_VALUE.
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(groupLayout
				.createParallelGroup(Alignment.TRAILING)
				.addGroup(
						groupLayout
								.createSequentialGroup()
								.addGroup(
										groupLayout
												.createParallelGroup(Alignment.TRAILING)
												.addGroup(
														groupLayout.createSequentialGroup()
																.addGap(29)
																.addComponent(pnlLokal, GroupLayout.DEFAULT_SIZE, 449, Short.MAX_VALUE))
												.addGroup(
														Alignment.LEADING,
														groupLayout.createSequentialGroup()
																.addContainerGap()
																.addComponent(rdbtnLokaleDatenspeicherung).addGap(300))
												.addGroup(
														groupLayout
																.createSequentialGroup()
																.addContainerGap()
																.addGroup(
																		groupLayout
																				.createParallelGroup(Alignment.LEADING)
																				.addGroup(
																						groupLayout
																								.createSequentialGroup()
																								.addGap(25)
																								.addComponent(pnlNetzwerk,
																										GroupLayout.DEFAULT_SIZE,
																										445,
																										Short.MAX_VALUE))
																				.addComponent(rdbtnNetzwerkspeicherung, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE))))
								.addContainerGap()));
		groupLayout.setVerticalGroup(groupLayout
				.createParallelGroup(Alignment.LEADING)
				.addGroup(
						groupLayout
								.createSequentialGroup()
								.addContainerGap()
								.addComponent(rdbtnLokaleDatenspeicherung)
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addComponent(pnlLokal, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
								.addGap(18)
								.addComponent(rdbtnNetzwerkspeicherung)
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addComponent(pnlNetzwerk, GroupLayout.PREFERRED_SIZE, 229, GroupLayout.PREFERRED_SIZE)
								.addContainerGap(78, Short.MAX_VALUE)));

		JLabel lblAnzeigename = new JLabel("Anzeigename:");

		JLabel lblServer = new JLabel("Server:");

		JLabel lblPort = new JLabel("Port:");

		txtAnzeigename = new JTextField();
		txtAnzeigename.setColumns(10);

		txtServer = new JTextField();
		txtServer.setColumns(10);

		txtPort = new JTextField();
		txtPort.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent event) {
				// Leaving the field with empty or non-numeric text, such as "abc", shows an error
				// and pulls the focus back. Such text would make Integer.parseInt in
				// saveInformation throw.
				if (txtPort.getText().isEmpty() || !Data.isPositiveNumeric(txtPort.getText())) {
					Fehlerverarbeitung.showErrorMessage(PanelDatenquelle.this, "Bitte geben Sie eine positive, ganze Zahl an.", "Falsches Format");

					// Selection and refocus are deferred with invokeLater because focusLost runs
					// while focus is still moving to the next component; a direct
					// requestFocusInWindow here could be undone by that transfer.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							txtPort.selectAll();
							txtPort.requestFocusInWindow();
						}
					});
				}
			}
		});
		txtPort.setText("5432");
		txtPort.setHorizontalAlignment(SwingConstants.RIGHT);
		txtPort.setColumns(10);

		JLabel lblBenutzername = new JLabel("Benutzername:");

		JLabel lblPasswort = new JLabel("Passwort:");

		JLabel lblDatenbankname = new JLabel("Datenbankname:");

		txtBenutzername = new JTextField();
		txtBenutzername.setColumns(10);

		txtPasswort = new JPasswordField();

		txtDatenbankname = new JTextField();
		txtDatenbankname.setColumns(10);

		JButton btnVerbindungTesten = new JButton("Verbindung testen");
		btnVerbindungTesten.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				//Prüfe, ob die nötigsten Informationen ausgefüllt sind.
				if (txtServer.getText().isEmpty() || txtPort.getText().isEmpty() || txtDatenbankname.getText().isEmpty()
						|| !Data.isPositiveNumeric(txtPort.getText())) {
					Fehlerverarbeitung.showErrorMessage(PanelDatenquelle.this,
							"Sie haben zu wenig Daten angegeben. Bitte geben Sie mindestens den Server, Port und Datenbanknamen an. Der Port muss eine positive, ganze Zahl sein.", "Zu wenig Informationen");
					return;
				}

				//Verbindung testen
				Connection con = null;
				Statement st = null;

				try {
					con = DriverManager.getConnection("jdbc:postgresql://" + txtServer.getText() + ":" + txtPort.getText() + "/"
								+ txtDatenbankname.getText(), txtBenutzername.getText(), new String(txtPasswort.getPassword()));
					// Creating a statement is the whole test: nothing is executed, and success
					// means the server accepted the login and the database name. The tested values
					// are not written to Data.
					st = con.createStatement();
					st.close();
					// Closing here and again in finally is harmless, since JDBC treats close on an
					// already closed Connection or Statement as a no-op.
					con.close();

					Fehlerverarbeitung.showInformationMessage(PanelDatenquelle.this, "Verbindungstest erfolgreich!", "Test erfolgreich");
				} catch (SQLException ex) {
					// Any SQLException, whether from a wrong password, an unknown host or a
					// missing database, leads to the same log entry and the same message.
					Fehlerverarbeitung.logError("Server konnte nicht erreicht werden", "SVP.Einstellungen.PanelDatenquelle.btnverbindungTest", "actionPerformed()", ex);
					Fehlerverarbeitung
								.showErrorMessage(PanelDatenquelle.this, "Der angegebene Server konnte nicht erreicht werden.\n\nMöglich Fehlerlösungen:\n1. Überprüfen Sie die angegebenen Daten.\n2. Überprüfen Sie Ihre Netzwerkverbindung\n3. Überprüfen Sie die Konfiguration des Servers(Firewall-Einstellungen, Benutzerberechtigungen, etc.)", "Serverdaten fehlerhaft");
				} finally {
					try {
						//Verbindung auf jeden Fall wieder schließen
						if (st != null)
							st.close();
						if (con != null)
							con.close();
					} catch (SQLException ex) {
						Fehlerverarbeitung.logWarning("Datenbankverbindung konnte nicht ordnungsgemäß geschlossen werden.",
									"SVP.Einstellungen.PanelDatenquelle.btnVerbindungTesten", "actionPerformed()", ex);
					}
				}

			}
		});
		// Network sub-panel: the labels form one column sized to a common width of 96 pixels, the
		// fields form a second column that stretches, the port field stays at 84 pixels, and the
		// test button sits at the right edge below.
		GroupLayout gl_pnlNetzwerk = new GroupLayout(pnlNetzwerk);
		gl_pnlNetzwerk.setHorizontalGroup(
			gl_pnlNetzwerk.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, gl_pnlNetzwerk.createSequentialGroup()
					.addGroup(gl_pnlNetzwerk.createParallelGroup(Alignment.TRAILING)
						.addGroup(gl_pnlNetzwerk.createSequentialGroup()
							.addGroup(gl_pnlNetzwerk.createParallelGroup(Alignment.LEADING, false)
								.addGroup(gl_pnlNetzwerk.createParallelGroup(Alignment.TRAILING, false)
									.addComponent(lblPasswort, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(lblDatenbankname, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addGroup(Alignment.TRAILING, gl_pnlNetzwerk.createParallelGroup(Alignment.LEADING, false)
									.addComponent(lblBenutzername, GroupLayout.DEFAULT_SIZE, 96, Short.MAX_VALUE)
									.addComponent(lblPort, GroupLayout.DEFAULT_SIZE, 96, Short.MAX_VALUE)
									.addComponent(lblServer, GroupLayout.DEFAULT_SIZE, 96, Short.MAX_VALUE)
									.addComponent(lblAnzeigename, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE)))
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addGroup(gl_pnlNetzwerk.createParallelGroup(Alignment.LEADING)
								.addComponent(txtServer, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 319, Short.MAX_VALUE)
								.addComponent(txtAnzeigename, GroupLayout.DEFAULT_SIZE, 343, Short.MAX_VALUE)
								.addComponent(txtPort, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtDatenbankname, GroupLayout.DEFAULT_SIZE, 319, Short.MAX_VALUE)
								.addComponent(txtPasswort, GroupLayout.DEFAULT_SIZE, 319, Short.MAX_VALUE)
								.addComponent(txtBenutzername, GroupLayout.DEFAULT_SIZE, 319, Short.MAX_VALUE)))
						.addGroup(gl_pnlNetzwerk.createSequentialGroup()
							.addContainerGap(295, Short.MAX_VALUE)
							.addComponent(btnVerbindungTesten)))
					.addContainerGap())
		);
		gl_pnlNetzwerk.setVerticalGroup(
			gl_pnlNetzwerk.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlNetzwerk.createSequentialGroup()
					.addGroup(gl_pnlNetzwerk.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblAnzeigename)
						.addComponent(txtAnzeigename, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(18)
					.addGroup(gl_pnlNetzwerk.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblServer)
						.addComponent(txtServer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_pnlNetzwerk.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblPort)
						.addComponent(txtPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_pnlNetzwerk.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblBenutzername)
						.addComponent(txtBenutzername, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_pnlNetzwerk.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblPasswort)
						.addComponent(txtPasswort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_pnlNetzwerk.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblDatenbankname)
						.addComponent(txtDatenbankname, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(18)
					.addComponent(btnVerbindungTesten)
					.addContainerGap(23, Short.MAX_VALUE))
		);
		pnlNetzwerk.setLayout(gl_pnlNetzwerk);

		JLabel lblDatenbankverzeichnis = new JLabel("Datenbankverzeichnis:");

		txtVerzeichnis = new JTextField();
		// Read-only: the text changes only through code, namely the local radio listener, the two
		// directory buttons and readInformation.
		txtVerzeichnis.setEditable(false);
		txtVerzeichnis.setColumns(10);

		JButton btnDatenbankVerschieben = new JButton("Datenbank verschieben");
		btnDatenbankVerschieben.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				//Datenbank verschieben
				JFileChooser fc = new JFileChooser(Data.getPATH());
				// Only directories can be chosen. The chosen directory becomes the new parent of
				// the SVP database folder, not the folder itself.
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				int returnVal = fc.showSaveDialog(PanelDatenquelle.this);

				if (returnVal == JFileChooser.APPROVE_OPTION) {
					//Prüfen, ob das gewählte Verzeichnis schon die Datenbank enthält
					File file = fc.getSelectedFile();
					// Rejects a target that already has an SVP subfolder, so a move cannot land on
					// top of another database.
					if (new File(file.getPath() + File.separator + "SVP").exists()) {
						Fehlerverarbeitung
									.showErrorMessage(PanelDatenquelle.this, "Das von Ihnen gewählte Verzeichnis ist bereits der Speicherort einer SVP-Datenbank. Bitte wählen Sie ein anderes Verzeichnis oder löschen Sie die bestehende Datenbank.", "Verzeichnis ungültig");
						return;
					}
					//Das Verzeichnis muss beschreibbar sein
					if (!file.canWrite() || !file.canRead()) {
						Fehlerverarbeitung
									.showErrorMessage(PanelDatenquelle.this, "Das von Ihnen gewählte Verzeichnis ist nicht beschreibbar. Bitte wählen Sie ein anderes Verzeichnis oder beheben Sie den Fehler.", "Verzeichnis ungültig");
						return;
					}
					// Hibernate is closed before the rename so that the embedded database is no
					// longer in use while its directory is moved.
					try {
						//Hibernate-Verbindung schließen
						HibernateUtil.close();

						File dest = new File(file, "SVP");
						if (dest.exists()) {
							DateiFunktionen.deleteRecursively(dest);
						} else
							file.mkdirs();

						File source = new File(Data.getDQ_VERZEICHNIS(), "SVP");
						// File.renameTo returns false instead of throwing, for example when source
						// and target lie on different drives. The false result is turned into an
						// IOException so the catch below handles it. DQ_VERZEICHNIS is changed
						// only after the rename succeeded.
						if (!source.renameTo(dest))
							throw new IOException("DB-Verzeichnis konnte nicht verschoben werden");

						//Neues DB-Verzeichnis intern speichern
						Data.setDQ_VERZEICHNIS(file);

						//Einstellungen speichern
						Data.writeSettings();
					} catch (IOException e1) {
						// If the rename failed, DQ_VERZEICHNIS still names the old location, so
						// the reconnect below reopens the database that was left in place.
						Fehlerverarbeitung.logError("Fehler beim Verschieben der Datenbank", "SVP.Einstellungen.PanelDatenquelle.btnVerschieben", "actionPerformed()", e1);
						Fehlerverarbeitung.showErrorMessage(PanelDatenquelle.this, "Beim Verschieben der Datenbank ist ein Fehler aufgetreten.", "Fehler beim Verschieben der Datenbank");
						//Hibernate-Verbindung zur alten Datenbank wiederherstellen
						HibernateUtil.setup("org.apache.derby.jdbc.EmbeddedDriver",
									"jdbc:derby:" + Data.getDQ_VERZEICHNIS().getPath() + File.separator + "SVP", "", "");
						return;
					}

					// This separate try block keeps a failed restart apart from a failed move. The
					// files are already moved and the settings stored, so only a restart message
					// is shown and nothing is rolled back.
					try {
						//Hibernate-Verbindung wiederherstellen
						HibernateUtil.setup("org.apache.derby.jdbc.EmbeddedDriver",
									"jdbc:derby:" + Data.getDQ_VERZEICHNIS().getPath() + File.separator + "SVP", "", "");

						// The field is updated only after the reconnect succeeded, so after a
						// failed restart it still shows the old path.
						txtVerzeichnis.setText(file.getPath());
						Fehlerverarbeitung.showInformationMessage(PanelDatenquelle.this, "Die Datenbank wurde erfolgreich verschoben.", "Datenbank verschoben");
					} catch (Exception e2) {
						Fehlerverarbeitung.logError("Fehler beim Starten der Datenbank", "SVP.Einstellungen.PanelDatenquelle.btnVerschieben", "actionPerformed()", e2);
						Fehlerverarbeitung
									.showErrorMessage(PanelDatenquelle.this, "Die Datenbank konnte nach dem Verschieben nicht wieder gestartet werden. Ein Neustart des Programms könnte den Fehler beheben.", "Fehler beim Verschieben der Datenbank");
					}
				}

			}
		});

		JButton btnAndereDatenbankWhlen = new JButton("Andere Datenbank wählen");
		btnAndereDatenbankWhlen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				//Datenbank wählen
				JFileChooser fc = new JFileChooser(Data.getDQ_VERZEICHNIS());
				// Starts in the current database directory. Here the user picks the SVP folder
				// itself, unlike the move dialog, where the parent folder is picked.
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				int returnVal = fc.showSaveDialog(PanelDatenquelle.this);

				if (returnVal == JFileChooser.APPROVE_OPTION) {
					//Neue Datenbank setzen
					File file = fc.getSelectedFile();

					//Prüfen ob die neue Datenbank jenem Varzeichnis entspricht
					if (!file.getPath().endsWith("SVP")) {
						// The suffix test looks only at the path text. Whether the folder really
						// holds a usable database is found out by the connection and test query
						// further down.
						Fehlerverarbeitung
									.showErrorMessage(PanelDatenquelle.this, "Das von Ihnen gewählte Verzeichnis ist keine Datenbank des SVP. Bitte wählen Sie ein anderes Verzeichnis.", "Verzeichnis ungültig");
						return;
					}

					//Die Datenbank muss lesbar sein
					if (!file.canRead()) {
						Fehlerverarbeitung
									.showErrorMessage(PanelDatenquelle.this, "Die von Ihnen gewählte Datenbank kann nicht gelesen werden. Bitte stellen Sie sicher, dass Sie über ausreichend Berechtigungen im gewählten Verzeichnis verfügen.", "Verzeichnis ungültig");
						return;
					}

					//Das Verzeichnis, das weiter oben liegt
					File newDB = file.getParentFile();
					// The parent becomes DQ_VERZEICHNIS because every Derby URL appends SVP again:
					// choosing /data/SVP stores /data and connects to jdbc:derby:/data/SVP. oldDB
					// keeps the previous directory for the fallback in the catch.
					File oldDB = Data.getDQ_VERZEICHNIS();
					// Order matters here: close, switch the directory, reconnect, run a test
					// query, and only then write the settings. This way the settings file only
					// ever receives a database that answered. On any exception Hibernate is closed,
					// readSettings restores the previous in-memory values, Hibernate is reconnected
					// to the previous database and the text field keeps its old path.
					try {
						//Hibernate-Verbindung schließen
						HibernateUtil.close();

						//Datenbank ändern
						Data.setDQ_VERZEICHNIS(newDB);

						//Hibernate-Verbindung zur neuen Datenbank aufbauen
						HibernateUtil.setup("org.apache.derby.jdbc.EmbeddedDriver",
									"jdbc:derby:" + Data.getDQ_VERZEICHNIS().getPath() + File.separator + "SVP", "", "");
						//Testlauf
						TeilnehmerManager.getTeilnehmerCount();

						//Einstellungen speichern
						Data.writeSettings();

						txtVerzeichnis.setText(file.getPath());
						Fehlerverarbeitung.showInformationMessage(PanelDatenquelle.this, "Die Datenbank wurde erfolgreich geändert.", "Datenbank geändert");
					} catch (Exception e2) {
						Fehlerverarbeitung.logError("Fehler beim Starten der Datenbank", "SVP.Einstellungen.PanelDatenquelle.btnAndereDatenbankWhlen",
									"actionPerformed()", e2);
						Fehlerverarbeitung
									.showErrorMessage(PanelDatenquelle.this, "Es konnte keine Verbindung zu der von Ihnen gewählten Datenbank hergestellt werden.", "Fehler beim Wechseln der Datenbank");

						// When oldDB is null, the fallback builds no Derby connection and
						// Hibernate stays closed.
						HibernateUtil.close();
						//Die Datenbank konnte nicht gestartet werden, also die alten Einstellungen neu lesen
						Data.readSettings();

						//Hibernate-Verbindung zur alten Datenbank wiederherstellen
						if (oldDB != null)
							HibernateUtil.setup("org.apache.derby.jdbc.EmbeddedDriver",
										"jdbc:derby:" + oldDB.getPath() + File.separator + "SVP", "", "");
					}

				}
			}
		});
		// Local sub-panel: the label and the read-only path field share one row, and the two
		// buttons are right-aligned on the row below.
		GroupLayout gl_pnlLokal = new GroupLayout(pnlLokal);
		gl_pnlLokal.setHorizontalGroup(
			gl_pnlLokal.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlLokal.createSequentialGroup()
					.addGroup(gl_pnlLokal.createParallelGroup(Alignment.TRAILING)
						.addGroup(gl_pnlLokal.createSequentialGroup()
							.addComponent(lblDatenbankverzeichnis)
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(txtVerzeichnis, GroupLayout.DEFAULT_SIZE, 293, Short.MAX_VALUE))
						.addGroup(gl_pnlLokal.createSequentialGroup()
							.addContainerGap(165, Short.MAX_VALUE)
							.addComponent(btnAndereDatenbankWhlen)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(btnDatenbankVerschieben)))
					.addContainerGap())
		);
		gl_pnlLokal.setVerticalGroup(
			gl_pnlLokal.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlLokal.createSequentialGroup()
					.addGroup(gl_pnlLokal.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblDatenbankverzeichnis)
						.addComponent(txtVerzeichnis, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(18)
					.addGroup(gl_pnlLokal.createParallelGroup(Alignment.BASELINE)
						.addComponent(btnDatenbankVerschieben)
						.addComponent(btnAndereDatenbankWhlen))
					.addContainerGap(19, Short.MAX_VALUE))
		);
		pnlLokal.setLayout(gl_pnlLokal);
		// The outer layout is installed last, after both sub-panels have received their own
		// layouts.
		setLayout(groupLayout);
	}

	/**
	 * (Überladen) Ruft <code>readInformation(boolean)</code> mit dem Parameter <code>true</code> auf
	 * @see SettingsPanel#readInformation()
	 * @see PanelDatenquelle#readInformation(boolean)
	 */
	@Override
	public void readInformation() {
		// Durch das Überladen wird sichergestellt, dass immer standardmäßig die Lizenzen abgefragt werden
		readInformation(true);
	}

	/**
	 * Liest die Informationen des aktuellen Umschalters ein
	 * 
	 * @param queryLicense falls false, wird die Netzwerkspeicherung auch
	 *        aktiviert, wenn keine Lizenz für NETZWERKSPEICHERUNG vorhanden ist
	 */
	public void readInformation(boolean queryLicense) {

		//Aktivierung der Option anhand einer ggf. gegebenen Lizenz entscheiden
		rdbtnNetzwerkspeicherung.setEnabled(!queryLicense || Lizenz.hatFunktion("SVP.DATENQUELLE.NETZWERKSPEICHERUNG"));

		// DQ_TYP 0 means local Derby storage; any other value is shown as network mode. With
		// queryLicense true, the network button is enabled only if Lizenz reports the feature, but
		// a stored network mode is still shown selected while disabled. Only the fields of the
		// active mode are filled; in local mode the network fields keep their contents, port 5432
		// by default. initiallyLocal is what isClosable reads to decide whether leaving local mode
		// deletes the local database.
		if (Data.getDQ_TYP() == 0) {
			//Lokale Datenspeicherung
			rdbtnLokaleDatenspeicherung.setSelected(true);
			GUIFunktionen.setEnabledRecursive(pnlLokal, true);
			GUIFunktionen.setEnabledRecursive(pnlNetzwerk, false);

			//Datenbankverzeichnis füllen
			File f = Data.getDQ_VERZEICHNIS();
			if (f != null)
				txtVerzeichnis.setText(f.getPath());

			//Modus initial lokal setzen
			initiallyLocal = true;
		} else {
			//Netzwerkspeicherung
			rdbtnNetzwerkspeicherung.setSelected(true);
			GUIFunktionen.setEnabledRecursive(pnlNetzwerk, true);
			GUIFunktionen.setEnabledRecursive(pnlLokal, false);

			//Felder befüllen
			txtAnzeigename.setText(Data.getDQ_ANZEIGENAME());
			txtServer.setText(Data.getDQ_SERVER());
			txtPort.setText(Integer.toString(Data.getDQ_PORT()));
			txtBenutzername.setText(Data.getDQ_USER());
			// The password comes back from Data as a String and is put into the password field,
			// which only masks it on screen.
			txtPasswort.setText(Data.getDQ_PASSWORT());
			txtDatenbankname.setText(Data.getDQ_DATENBANK());
		}
	}

	/**
	 * @see SettingsPanel#saveInformation()
	 */
	@Override
	public void saveInformation() {
		//Modus
		if (rdbtnNetzwerkspeicherung.isSelected()) {
			// changed decides whether a restart is needed. It is true when the stored type was not
			// 1, or when server, port, user, password or database name differ from Data. The
			// display name is not compared, so renaming alone is saved without a restart. For
			// example, switching from local (type 0) makes changed true at the first test.
			// Integer.parseInt throws NumberFormatException for non-integer port text; isClosable
			// holds the matching check.
			boolean changed = Data.getDQ_TYP() != 1 || !Data.getDQ_SERVER().equals(txtServer.getText())
						|| Data.getDQ_PORT() != Integer.parseInt(txtPort.getText())
						|| !Data.getDQ_USER().equals(txtBenutzername.getText())
						|| !Data.getDQ_PASSWORT().equals(new String(txtPasswort.getPassword()))
						|| !Data.getDQ_DATENBANK().equals(txtDatenbankname.getText());

			// Data is updated and written before the restart decision, so the new values reach the
			// settings file even when SVP_2.stop follows.
			Data.setDQ_TYP(1);
			Data.setDQ_ANZEIGENAME(txtAnzeigename.getText());
			Data.setDQ_SERVER(txtServer.getText());
			Data.setDQ_PORT(Integer.parseInt(txtPort.getText()));
			Data.setDQ_USER(txtBenutzername.getText());
			Data.setDQ_PASSWORT(new String(txtPasswort.getPassword()));
			Data.setDQ_DATENBANK(txtDatenbankname.getText());
			Data.writeSettings();

			if (changed) {
				Fehlerverarbeitung
							.showInformationMessage(PanelDatenquelle.this, "Das SVP wird nun beendet, um die Einstellungen zu übernehmen. Bitte starten Sie das SVP erneut, um die Einstellungen zu übernehmen.", "Neustart erforderlich");
				// Hibernate is not reconnected here; the new server is used only once the program
				// has been started again.
				SVP_2.stop();
			}
		} else {
			// Local mode only stores the type and triggers no restart. The directory was already
			// set in Data by the setup dialog or the directory buttons.
			Data.setDQ_TYP(0);
			Data.writeSettings();
		}
	}

	/**
	 * @see SettingsPanel#isClosable()
	 */
	@Override
	public boolean isClosable() {
		//Netzwerkspeicherung
		if (rdbtnNetzwerkspeicherung.isSelected()) {
			//Prüfe, ob die nötigsten Informationen ausgefüllt sind.
			if (txtServer.getText().isEmpty() || txtPort.getText().isEmpty() || txtDatenbankname.getText().isEmpty()
						|| !Data.isPositiveNumeric(txtPort.getText())) {
					// Returning false keeps the settings open. In network mode the same minimum
					// check as the test button applies, so saveInformation gets a port that passed
					// isPositiveNumeric.
					Fehlerverarbeitung.showErrorMessage(PanelDatenquelle.this,
								"Sie haben zu wenig Daten angegeben. Bitte geben Sie mindestens den Server, Port und Datenbanknamen an. Der Port muss eine positive, ganze Zahl sein.", "Zu wenig Informationen");
					return false;
				}
			
			// The warning and deletion happen only when the panel was loaded in local mode and
			// network is now selected. Staying local, or having started in network mode, goes
			// straight to true. A dialog result of 1 returns false and leaves everything
			// untouched.
			if(initiallyLocal) {
				int ret = Fehlerverarbeitung.showYesNoDialog(PanelDatenquelle.this,
							"Achtung! Wollen Sie wirklich auf den Netzwerkmodus wechseln? Alle bisher eingegegeben Daten der alten Datenbank werden dabei gelöscht!", "Modus wechseln?");
				//Zurueck in die Einstellungen
				if (ret == 1)
					return false;
				
				//Derby-Datenbank schließen, damit diese geloescht werden kann
				HibernateUtil.close();
				
				//Diese Datenbank loeschen
				try {
					// Removes the SVP folder under the current directory. DQ_VERZEICHNIS is
					// cleared only if that deletion succeeded. On an IOException the error is
					// reported, but the method still returns true with Hibernate already closed.
					DateiFunktionen.deleteRecursively(new File(Data.getDQ_VERZEICHNIS(), "SVP"));
					Data.setDQ_VERZEICHNIS(null);
				} catch (IOException ex) {
					Fehlerverarbeitung.logError("Alte Datenbank konnte nicht gelöscht werden", "SVP.Einstellungen.PanelDatenquelle", "saveInformation()", ex);
					Fehlerverarbeitung.showErrorMessage(PanelDatenquelle.this, "Die lokale Datenbank konnte nicht gelöscht werden!", "Alte Datenbank konnte nicht gelöscht werden");
				}
				
			}
		}

		// Local mode also ends here, since it has no inputs to check.
		return true;
	}
}
