/*
 * A setup wizard built as a single JFrame whose content pane uses a CardLayout holding ten pages,
 * each registered under one of the PNL_ keys. The constructor builds every page at once. Each
 * Weiter, Zurück and Abbrechen button only forwards to the controller's btnWeiterClick,
 * btnZurueckClick or btnAbbrechenClick, and Fertigstellen calls fertigstellen, so the view never
 * picks the next page itself. Listeners inside a page only switch the enabled state of that page's
 * Weiter button and fields, so the user cannot go on until a license has been read and copied, a
 * chosen directory or file passes its access check, or a database connection test has succeeded.
 * The controller reads the entered values back through the getters and can prefill pages through
 * setModelData.
 */
package SVP.Installation;

import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Tools.Data;
import SVP.Tools.DateiFunktionen;
import SVP.Tools.Lizenz;
import SVP.Tools.StringFunktionen;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.DataFormatException;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Installationsfenster
 * Es wird durch den Installationscontroller gestartet, wenn das SVP noch nicht installiert ist.
 */
public class InstallationView extends JFrame {
	
	/**
	 * Card keys: each is passed to setName on its panel and used as the CardLayout constraint when
	 * the panel is added, so CardLayout.show with one of these keys brings up that page. The
	 * values are opaque identifiers and must stay distinct so that each key selects exactly one
	 * panel.
	 */
	public static final String PNL_START = "name_1459673798539";
	public static final String PNL_LIZENZ = "name_24954492011316";
	public static final String PNL_DATENQUELLE = "name_2094701593018";
	public static final String PNL_LOKALE_DATENSPEICHERUNG = "name_4795963912778";
	public static final String PNL_NETZWERKSPEICHERUNG = "name_5260816136658";
	public static final String PNL_KONTAKTDATEN = "name_1544565300912";
	public static final String PNL_STANDARDWERTE = "name_6077525332164";
	public static final String PNL_DATENSICHERUNG = "name_6177212353101";
	public static final String PNL_ENDE = "name_7857965274996";
	public static final String PNL_IMPORT = "name_37411043068283";
	
	/**
	 * Receives every navigation click from all pages, plus the connection test and the final
	 * Fertigstellen. It is set once in the constructor, before any listener can fire.
	 */
	private InstallationController controller;
	/**
	 * The layout of contentPane, returned by getCardLayout. Switching pages works only when
	 * contentPane is passed as the parent, for example cl.show(getContentPane(), PNL_ENDE), since
	 * setContentPane made contentPane the content pane.
	 */
	private CardLayout cl;
	
	/**
	 * Parent of all ten pages; the 5-pixel EmptyBorder set in the constructor surrounds whichever
	 * card is showing.
	 */
	private JPanel contentPane;
	private JTextField txtAnsprechpartner;
	private JTextField txtEMail;
	private JTextField txtTelefon;
	/**
	 * Makes the local and network storage radio buttons mutually exclusive. The list below holds
	 * the same two buttons, so a caller can walk them through getDatenquelleButtons and identify
	 * the selected one by its name, "lokal" or "netzwerk".
	 */
	private final ButtonGroup datenquelle = new ButtonGroup();
	private ArrayList<JRadioButton> datenquelleButtons = new ArrayList<JRadioButton>();
	private JTextField txtTelVorwahl;
	private JTextField txtOrt;
	private JTextField txtPLZ;
	private JTextField txtPruefort;
	private JLabel lblPlz;
	private JLabel lblOrt;
	private JLabel lblTelvorwahl;
	private JLabel lblPrfort;
	private JTextField txtSicherungsverzeichnis;
	private JTextField txtDataImport;
	/**
	 * Groups the import choices "import" and "neu", which importButtons also holds in that order
	 * for getImportButtons.
	 */
	private final ButtonGroup dataImport = new ButtonGroup();
	private ArrayList<JRadioButton> importButtons = new ArrayList<JRadioButton>();
	private JButton btnImportAendern;
	private JCheckBox chckbxErinnern;
	private JCheckBox chckbxStandardwerteAktivieren;
	private JTextField txtUser;
	private JPasswordField txtPasswort;
	private JTextField txtServer;
	private JTextField txtPort;
	/**
	 * Connection indicator on the network page. It is red from construction until
	 * setDatenbankverbindungWeiterButton(true) turns it green, and any keystroke in a connection
	 * field turns it red again.
	 */
	private JPanel pnlStatus;
	private JButton btnNetzwerkspeicherungWeiter;
	private JTextField txtDatenbankName;
	private JButton btnDatensicherungWeiter;
	private JButton btnImportWeiter;
	private ArrayList<JRadioButton> mailButtons = new ArrayList<JRadioButton>();
	private JButton btnKontaktdatenWeiter;
	private JTextField txtLizenz;
	/**
	 * Only makes the two license radio buttons exclusive. Unlike the other groups, its buttons are
	 * not collected in a list; only the test-version button is kept as a field and exposed through
	 * getRdbtnAlsTestversionNutzen.
	 */
	private final ButtonGroup lizenz = new ButtonGroup();
	private JButton btnLizenzWeiter;
	private JButton btnLizenzAendern;
	private JRadioButton rdbtnAlsTestversionNutzen;
	/**
	 * Kept as a field because the license Ändern handler switches it on or off according to the
	 * license that was read. The button is created disabled, so network storage stays unavailable
	 * until a license grants it.
	 */
	private JRadioButton rdbtnNetzwerkspeicherung;
	private JTextArea txtNetzwerkspeicherung;
	private JTextField txtLDSVerzeichnis;
	private JButton btnLokaleDatenspeicherungWeiter;
	/**
	 * Text for the number of parallel backups. getAnzParalleleDS parses it and setModelData
	 * overwrites it.
	 */
	private JFormattedTextField txtAnzSicherungen;
	/**
	 * Created on the last page and handed out through getProgressBarFertigstellen. This class
	 * never sets its value.
	 */
	private JProgressBar prgBarFortschritt;

	/**
	 * Konstruktor. Erzeugt die View für das Installationsfenster.
	 * 
	 * @param ic Der InstallationController
	 */
	public InstallationView(InstallationController ic) {
		// The icon path is built from the program directory plus bmp/icon.png. An ImageIcon made
		// from a missing file does not throw, so the window then simply has no usable icon.
		Image icon = new ImageIcon(Data.getPATH() + File.separator + "bmp" + File.separator + "icon.png").getImage();
		this.setIconImage(icon);
		this.setTitle("SVP - Installation");
		this.setResizable(false);
		controller = ic;
		// Clicking the window's close button has no default effect. The exits shown here are the
		// Abbrechen buttons and Fertigstellen, all of which go through the controller.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		// The frame size is fixed, and setResizable(false) keeps it that way. The preferred widths
		// used in the page layouts, mostly 410 pixels, are sized to fit inside 450 pixels minus
		// the content pane's border and insets.
		setBounds(100, 100, 450, 444);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// A CardLayout with no gaps. It first shows the first panel added, which is pnlStart. The
		// order of the add calls below (Start, Lizenz, Kontaktdaten, Datenquelle, lokale
		// Datenspeicherung, Netzwerkspeicherung, Import, Standardwerte, Datensicherung, Ende) is
		// also the order CardLayout.next and previous would step through.
		cl = new CardLayout(0, 0);
		contentPane.setLayout(cl);
		
		// Welcome page: a read-only explanation with only Weiter and Abbrechen, since there is
		// nothing to go back to.
		JPanel pnlStart = new JPanel();
		pnlStart.setName(PNL_START);
		contentPane.add(pnlStart, PNL_START);
		
		JTextArea txtStart = new JTextArea();
		txtStart.setEditable(false);
		txtStart.setBackground(Data.COL_BACKGROUND);
		txtStart.setWrapStyleWord(true);
		txtStart.setLineWrap(true);
		txtStart.setRows(5);
		txtStart.setText("Sie haben das SVP zum ersten Mal gestartet. Dieser Assistent wird Sie durch die Installation begleiten, in der Sie die wichtigsten Einstellungen vornehmen können.");
		
		JButton btnStartWeiter = new JButton("Weiter");
		// Forwards to the controller without any check, because this page has no input to
		// validate.
		btnStartWeiter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnWeiterClick();
			}
		});
		JButton btnStartAbbrechen = new JButton("Abbrechen");
		btnStartAbbrechen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnAbbrechenClick();
			}
		});
		GroupLayout gl_pnlStart = new GroupLayout(pnlStart);
		gl_pnlStart.setHorizontalGroup(
			gl_pnlStart.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, gl_pnlStart.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_pnlStart.createParallelGroup(Alignment.TRAILING)
						.addComponent(txtStart)
						.addGroup(gl_pnlStart.createSequentialGroup()
							.addComponent(btnStartAbbrechen)
							.addGap(18)
							.addComponent(btnStartWeiter)))
					.addContainerGap())
		);
		// The fixed 276-pixel gap pushes the button row to the bottom of the fixed-size window,
		// below the explanation text.
		gl_pnlStart.setVerticalGroup(
			gl_pnlStart.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_pnlStart.createSequentialGroup()
					.addContainerGap()
					.addComponent(txtStart, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(276)
					.addGroup(gl_pnlStart.createParallelGroup(Alignment.BASELINE)
						.addComponent(btnStartWeiter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(btnStartAbbrechen, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addContainerGap())
		);
		pnlStart.setLayout(gl_pnlStart);
		
		// License page: the user either picks a license file or keeps the preselected test
		// version.
		JPanel pnlLizenz = new JPanel();
		pnlLizenz.setName(PNL_LIZENZ);
		contentPane.add(pnlLizenz, PNL_LIZENZ);
		
		JTextArea txtrBitteGebenSie = new JTextArea();
		txtrBitteGebenSie.setBackground(Data.COL_BACKGROUND);
		txtrBitteGebenSie.setLineWrap(true);
		txtrBitteGebenSie.setWrapStyleWord(true);
		txtrBitteGebenSie.setText("Bitte geben Sie ihre Lizenzdatei an oder wählen Sie \"Testversion\", um das SVP zu testen. Beachten Sie, dass in der Testversion einige Funktionen deaktiviert sind.");
		
		JRadioButton rdbtnLizenzAngeben = new JRadioButton("Lizenz angeben");
		// Choosing to enter a license disables Weiter at once. It is enabled again only by a
		// successful read and copy in the Ändern handler, or by switching back to the test
		// version.
		rdbtnLizenzAngeben.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnLizenzWeiter.setEnabled(false);
				txtLizenz.setEnabled(true);
				btnLizenzAendern.setEnabled(true);
			}
		});
		lizenz.add(rdbtnLizenzAngeben);
		
		// Read-only path display, filled only by the file chooser. It starts disabled because the
		// test version is the default choice.
		txtLizenz = new JTextField();
		txtLizenz.setEnabled(false);
		txtLizenz.setEditable(false);
		txtLizenz.setColumns(10);
		
		btnLizenzAendern = new JButton("\u00C4ndern");
		// Opens a chooser limited to files with the svp extension. On approval it reads the
		// license, copies it into the program directory, updates the network storage option, and
		// enables Weiter. Any failure shows a message and leaves Weiter disabled.
		btnLizenzAendern.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser fc = new JFileChooser();
		    	fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		    	FileNameExtensionFilter filter = new FileNameExtensionFilter("SVP Lizenzdateien", "svp");
		    	fc.setFileFilter(filter);
		    	int returnVal = fc.showOpenDialog(InstallationView.this);
		    	// Cancelling the chooser changes nothing: the path text, the Weiter state and the
		    	// network option all stay as they were.
		    	if(returnVal == JFileChooser.APPROVE_OPTION) {
		    		File file = fc.getSelectedFile();
		    		// The chosen path is shown before validation, so it stays visible even when
		    		// reading or copying fails afterwards.
		    		txtLizenz.setText(file.getPath());
		    		try {
		    			// Reading comes before copying, so a file that cannot be found or has a
		    			// bad format raises an exception before anything is written to Lizenz.svp
		    			// in the program directory.
		    			Lizenz.read(file);
		    			DateiFunktionen.copyFile(file, new File(Data.getPATH() + File.separator + "Lizenz.svp"));
		    			
		    			// The network storage radio button and its description follow the license
		    			// that was just read: enabled only if Lizenz.hatFunktion reports the
		    			// network storage function, and disabled otherwise. Loading a second
		    			// license therefore can take the option away again.
		    			if(!Lizenz.hatFunktion("SVP.DATENQUELLE.NETZWERKSPEICHERUNG")) {
		    				rdbtnNetzwerkspeicherung.setEnabled(false);
		    				txtNetzwerkspeicherung.setEnabled(false);
		    			} else {
		    				rdbtnNetzwerkspeicherung.setEnabled(true);
		    				txtNetzwerkspeicherung.setEnabled(true);
		    			}
		    			btnLizenzWeiter.setEnabled(true);
		    			// Returning here skips the setEnabled(false) that follows the catch
		    			// blocks, so that line is reached only after a caught failure.
		    			return;
		    		} catch (FileNotFoundException ex) {
		    			Fehlerverarbeitung.showErrorMessage(InstallationView.this, "Die Lizenzdatei konnte nicht gelesen werden. Bitte stellen Sie sicher, dass sie die richtige Datei ausgewählt haben und versuchen Sie es erneut.", "Lizenz konnte nicht gelesen werden");
		    		} catch (DataFormatException ex) {
		    			Fehlerverarbeitung.showErrorMessage(InstallationView.this, "Die Lizenzdatei wurde verändert und ist somit ungültig geworden. Bitte wählen Sie die originale Lizenzdatei und versuchen Sie es erneut.", "Lizenz wurde verändert");
		    		} catch (IOException ex) {
		    			Fehlerverarbeitung.showErrorMessage(InstallationView.this, "Die Lizenzdatei konnte nicht in das Programmverzeichnis kopiert werden. Bitte stellen Sie sicher, dass sie die von ihnen ausgewählte Datei lesbar ist und versuchen Sie es erneut.", "Lizenz konnte nicht kopiert werden");
					}
		    		// Reached after any of the three caught failures. Weiter is disabled even if
		    		// an earlier file had been accepted, so the user must choose a working license
		    		// or switch to the test version.
		    		btnLizenzWeiter.setEnabled(false);
		    	}
			}
		});
		// Disabled at start, in line with the preselected test version.
		btnLizenzAendern.setEnabled(false);
		
		rdbtnAlsTestversionNutzen = new JRadioButton("Als Testversion nutzen");
		// Selecting the test version allows moving on at once and locks the license path controls.
		// It does not touch the network storage option, which keeps whatever state the last
		// license read gave it.
		rdbtnAlsTestversionNutzen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnLizenzWeiter.setEnabled(true);
				txtLizenz.setEnabled(false);
				btnLizenzAendern.setEnabled(false);
			}
		});
		lizenz.add(rdbtnAlsTestversionNutzen);
		// setSelected does not fire the ActionListener, so the matching start states are set by
		// hand: txtLizenz and btnLizenzAendern are created disabled, and btnLizenzWeiter keeps the
		// default enabled state of a new JButton.
		rdbtnAlsTestversionNutzen.setSelected(true);
		
		JTextArea txtrSolltenSieSich = new JTextArea();
		txtrSolltenSieSich.setWrapStyleWord(true);
		txtrSolltenSieSich.setText("Sollten Sie sich zu einem späteren Zeitpunkt für die Vollversion des SVP entscheiden, ist eine Neuinstallation nicht erforderlich. Sie können ihre neue Lizenz einfach einlesen lassen und die gesperrten Funktionen werden freigeschaltet.");
		txtrSolltenSieSich.setLineWrap(true);
		txtrSolltenSieSich.setBackground(Data.COL_BACKGROUND);
		
		// The only button on this page that is enabled and disabled by the listeners above. It
		// gates leaving the license page.
		btnLizenzWeiter = new JButton("Weiter");
		btnLizenzWeiter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnWeiterClick();
			}
		});
		JButton btnLizenzZurueck = new JButton("Zur\u00FCck");
		btnLizenzZurueck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnZurueckClick();
			}
		});
		JButton btnLizenzAbbrechen = new JButton("Abbrechen");
		btnLizenzAbbrechen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnAbbrechenClick();
			}
		});
		GroupLayout gl_pnlLizenz = new GroupLayout(pnlLizenz);
		gl_pnlLizenz.setHorizontalGroup(
			gl_pnlLizenz.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlLizenz.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_pnlLizenz.createParallelGroup(Alignment.LEADING)
						.addComponent(rdbtnAlsTestversionNutzen)
						.addGroup(gl_pnlLizenz.createSequentialGroup()
							.addGroup(gl_pnlLizenz.createParallelGroup(Alignment.LEADING)
								.addComponent(rdbtnLizenzAngeben)
								.addGroup(gl_pnlLizenz.createSequentialGroup()
									.addGap(21)
									.addComponent(txtLizenz, GroupLayout.DEFAULT_SIZE, 296, Short.MAX_VALUE)))
							.addGap(18)
							.addComponent(btnLizenzAendern))
						.addComponent(txtrSolltenSieSich, GroupLayout.PREFERRED_SIZE, 410, GroupLayout.PREFERRED_SIZE)
						.addComponent(txtrBitteGebenSie, GroupLayout.DEFAULT_SIZE, 410, Short.MAX_VALUE)
						.addGroup(Alignment.TRAILING, gl_pnlLizenz.createSequentialGroup()
							.addComponent(btnLizenzAbbrechen)
							.addGap(18)
							.addComponent(btnLizenzZurueck)
							.addGap(18)
							.addComponent(btnLizenzWeiter)))
					.addContainerGap())
		);
		gl_pnlLizenz.setVerticalGroup(
			gl_pnlLizenz.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlLizenz.createSequentialGroup()
					.addContainerGap()
					.addComponent(txtrBitteGebenSie, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(txtrSolltenSieSich, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(18)
					.addComponent(rdbtnLizenzAngeben)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_pnlLizenz.createParallelGroup(Alignment.BASELINE)
						.addComponent(txtLizenz, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(btnLizenzAendern))
					.addGap(18)
					.addComponent(rdbtnAlsTestversionNutzen)
					.addPreferredGap(ComponentPlacement.RELATED, 126, Short.MAX_VALUE)
					.addGroup(gl_pnlLizenz.createParallelGroup(Alignment.BASELINE)
						.addComponent(btnLizenzWeiter)
						.addComponent(btnLizenzZurueck)
						.addComponent(btnLizenzAbbrechen))
					.addContainerGap())
		);
		pnlLizenz.setLayout(gl_pnlLizenz);
		
		// Contact page. Its Weiter is never disabled; whether the two starred fields are filled is
		// answered by kontaktdatenAngegeben, which this page does not call itself.
		JPanel pnlKontaktdaten = new JPanel();
		pnlKontaktdaten.setName(PNL_KONTAKTDATEN);
		contentPane.add(pnlKontaktdaten, PNL_KONTAKTDATEN);
		
		JTextArea txtKontaktdaten = new JTextArea();
		txtKontaktdaten.setEditable(false);
		txtKontaktdaten.setBackground(Data.COL_BACKGROUND);
		txtKontaktdaten.setLineWrap(true);
		txtKontaktdaten.setWrapStyleWord(true);
		txtKontaktdaten.setText("Tragen Sie hier bitte Ihre Daten ein, damit diese bei Fehlerberichten, die an uns gesendet werden können, übertragen werden.");
		
		// The asterisks on these labels match the note in lblPflichtfelder. The required fields
		// are the ones kontaktdatenAngegeben checks: contact person and e-mail.
		JLabel lblAnsprechpartner = new JLabel("Ansprechpartner *");
		JLabel lblEmail = new JLabel("E-Mail *");
		JLabel lblTelefon = new JLabel("Telefon");
		txtAnsprechpartner = new JTextField();
		txtAnsprechpartner.setColumns(10);
		txtEMail = new JTextField();
		txtEMail.setColumns(10);
		txtTelefon = new JTextField();
		txtTelefon.setColumns(10);
		
		btnKontaktdatenWeiter = new JButton("Weiter");
		btnKontaktdatenWeiter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnWeiterClick();
			}
		});
		JButton btnKontaktdatenZurueck = new JButton("Zur\u00FCck");
		btnKontaktdatenZurueck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnZurueckClick();
			}
		});
		JButton btnKontaktdatenAbbrechen = new JButton("Abbrechen");
		btnKontaktdatenAbbrechen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnAbbrechenClick();
			}
		});
		JLabel lblPflichtfelder = new JLabel("* Pflichtfelder");
		lblPflichtfelder.setFont(new Font("Dialog", Font.ITALIC, 10));
		GroupLayout gl_pnlKontaktdaten = new GroupLayout(pnlKontaktdaten);
		gl_pnlKontaktdaten.setHorizontalGroup(
			gl_pnlKontaktdaten.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlKontaktdaten.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_pnlKontaktdaten.createParallelGroup(Alignment.LEADING)
						.addComponent(txtKontaktdaten, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 410, Short.MAX_VALUE)
						.addGroup(Alignment.TRAILING, gl_pnlKontaktdaten.createSequentialGroup()
							.addGroup(gl_pnlKontaktdaten.createParallelGroup(Alignment.LEADING)
								.addComponent(lblAnsprechpartner)
								.addComponent(lblEmail)
								.addComponent(lblTelefon))
							.addGap(18)
							.addGroup(gl_pnlKontaktdaten.createParallelGroup(Alignment.LEADING)
								.addComponent(txtEMail, GroupLayout.DEFAULT_SIZE, 295, Short.MAX_VALUE)
								.addComponent(txtAnsprechpartner, GroupLayout.DEFAULT_SIZE, 295, Short.MAX_VALUE)
								.addComponent(txtTelefon, GroupLayout.DEFAULT_SIZE, 295, Short.MAX_VALUE)))
						.addGroup(Alignment.TRAILING, gl_pnlKontaktdaten.createSequentialGroup()
							.addComponent(btnKontaktdatenAbbrechen)
							.addGap(18)
							.addComponent(btnKontaktdatenZurueck)
							.addGap(18)
							.addComponent(btnKontaktdatenWeiter))
						.addComponent(lblPflichtfelder))
					.addContainerGap())
		);
		gl_pnlKontaktdaten.setVerticalGroup(
			gl_pnlKontaktdaten.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlKontaktdaten.createSequentialGroup()
					.addContainerGap()
					.addComponent(txtKontaktdaten, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(18)
					.addGroup(gl_pnlKontaktdaten.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblAnsprechpartner)
						.addComponent(txtAnsprechpartner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_pnlKontaktdaten.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblEmail)
						.addComponent(txtEMail, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_pnlKontaktdaten.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblTelefon)
						.addComponent(txtTelefon, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(18)
					.addComponent(lblPflichtfelder)
					.addPreferredGap(ComponentPlacement.RELATED, 202, Short.MAX_VALUE)
					.addGroup(gl_pnlKontaktdaten.createParallelGroup(Alignment.BASELINE)
						.addComponent(btnKontaktdatenWeiter)
						.addComponent(btnKontaktdatenZurueck)
						.addComponent(btnKontaktdatenAbbrechen))
					.addContainerGap())
		);
		pnlKontaktdaten.setLayout(gl_pnlKontaktdaten);
		
		// Storage choice page. The selected radio button, found by its name through
		// getDatenquelleButtons, determines which storage page the user needs next.
		JPanel pnlDatenquelle = new JPanel();
		pnlDatenquelle.setName(PNL_DATENQUELLE);
		contentPane.add(pnlDatenquelle, PNL_DATENQUELLE);
		
		JTextArea txtDatenquelle = new JTextArea();
		txtDatenquelle.setEditable(false);
		txtDatenquelle.setBackground(Data.COL_BACKGROUND);
		txtDatenquelle.setLineWrap(true);
		txtDatenquelle.setWrapStyleWord(true);
		txtDatenquelle.setText("Das SVP bietet mehrere Möglichkeiten die erfassten Daten zu speichern. Wählen Sie hier Ihre favorisierte Methode aus.");
		
		JRadioButton rdbtnLokaleDatenspeicherung = new JRadioButton("Lokale Datenspeicherung");
		// The button names "lokal" and "netzwerk" are how callers identify the choice. Renaming
		// either one breaks any lookup done through getDatenquelleButtons.
		rdbtnLokaleDatenspeicherung.setName("lokal");
		// Local storage is preselected and is the only choice available until a license enables
		// the network option, so this group always has an enabled, selected button.
		rdbtnLokaleDatenspeicherung.setSelected(true);
		datenquelleButtons.add(rdbtnLokaleDatenspeicherung);
		datenquelle.add(rdbtnLokaleDatenspeicherung);
		
		JTextArea txtLokaleDatenspeicherung = new JTextArea();
		txtLokaleDatenspeicherung.setEditable(false);
		txtLokaleDatenspeicherung.setBackground(Data.COL_BACKGROUND);
		txtLokaleDatenspeicherung.setLineWrap(true);
		txtLokaleDatenspeicherung.setWrapStyleWord(true);
		txtLokaleDatenspeicherung.setText("Bei der lokalen Datenspeicherung werden alle Daten auf diesem Computer gespeichert. (empfohlen)");
		rdbtnNetzwerkspeicherung = new JRadioButton("Netzwerkspeicherung (Mehrfachlizenz notwendig)");
		// Shows the warning every time the button's action fires, including clicks on an already
		// selected button; the selection itself is not changed or blocked.
		rdbtnNetzwerkspeicherung.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Fehlerverarbeitung.showWarningMessage(InstallationView.this, "Achtung! Die Netzwerkspeicherung befindet sich derzeit noch in der Entwicklung. Sie sollten diese Datenquelle nur wählen, wenn Sie bereits Erfahrung im Umgang mit Datenbank-Servern haben. Sie sollten außerdem möglichst häufig Datensicherungen des Servers anlegen, um Datenverlust zu vermeiden.", "Achtung!");
			}
		});
		// Starts disabled; only a successful license read with the network function turns it on.
		rdbtnNetzwerkspeicherung.setEnabled(false);
		rdbtnNetzwerkspeicherung.setName("netzwerk");
		datenquelleButtons.add(rdbtnNetzwerkspeicherung);
		
		datenquelle.add(rdbtnNetzwerkspeicherung);
		
		txtNetzwerkspeicherung = new JTextArea();
		// The description is disabled together with the radio button, so both look unavailable;
		// the license handler toggles both together.
		txtNetzwerkspeicherung.setEnabled(false);
		txtNetzwerkspeicherung.setEditable(false);
		txtNetzwerkspeicherung.setText("Bei der Netzwerkspeicherung werden die Daten zentral auf einem Server gespeichert. Der Server muss vollständig eingerichtet sein und gestartet, damit Sie den Vorgang fortsetzen können.");
		txtNetzwerkspeicherung.setBackground(Data.COL_BACKGROUND);
		txtNetzwerkspeicherung.setWrapStyleWord(true);
		txtNetzwerkspeicherung.setLineWrap(true);
		
		JButton btnDatenquelleWeiter = new JButton("Weiter");
		btnDatenquelleWeiter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnWeiterClick();
			}
		});
		JButton btnDatenquelleZurueck = new JButton("Zur\u00FCck");
		btnDatenquelleZurueck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnZurueckClick();
			}
		});
		JButton btnDatenquelleAbbrechen = new JButton("Abbrechen");
		btnDatenquelleAbbrechen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnAbbrechenClick();
			}
		});
		GroupLayout gl_pnlDatenquelle = new GroupLayout(pnlDatenquelle);
		gl_pnlDatenquelle.setHorizontalGroup(
			gl_pnlDatenquelle.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlDatenquelle.createSequentialGroup()
					.addGroup(gl_pnlDatenquelle.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_pnlDatenquelle.createSequentialGroup()
							.addGap(33)
							.addComponent(txtLokaleDatenspeicherung, GroupLayout.DEFAULT_SIZE, 389, Short.MAX_VALUE))
						.addGroup(Alignment.TRAILING, gl_pnlDatenquelle.createSequentialGroup()
							.addContainerGap()
							.addGroup(gl_pnlDatenquelle.createParallelGroup(Alignment.LEADING)
								.addComponent(txtDatenquelle, GroupLayout.DEFAULT_SIZE, 410, Short.MAX_VALUE)
								.addComponent(rdbtnLokaleDatenspeicherung)
								.addComponent(rdbtnNetzwerkspeicherung)))
						.addGroup(gl_pnlDatenquelle.createSequentialGroup()
							.addGap(33)
							.addComponent(txtNetzwerkspeicherung, GroupLayout.DEFAULT_SIZE, 389, Short.MAX_VALUE))
						.addGroup(Alignment.TRAILING, gl_pnlDatenquelle.createSequentialGroup()
							.addContainerGap(144, Short.MAX_VALUE)
							.addComponent(btnDatenquelleAbbrechen)
							.addGap(18)
							.addComponent(btnDatenquelleZurueck)
							.addGap(18)
							.addComponent(btnDatenquelleWeiter)))
					.addContainerGap())
		);
		gl_pnlDatenquelle.setVerticalGroup(
			gl_pnlDatenquelle.createParallelGroup(Alignment.TRAILING)
				.addGroup(Alignment.LEADING, gl_pnlDatenquelle.createSequentialGroup()
					.addContainerGap()
					.addComponent(txtDatenquelle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(18)
					.addComponent(rdbtnLokaleDatenspeicherung)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(txtLokaleDatenspeicherung, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(rdbtnNetzwerkspeicherung)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(txtNetzwerkspeicherung, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(172)
					.addGroup(gl_pnlDatenquelle.createParallelGroup(Alignment.TRAILING)
						.addComponent(btnDatenquelleAbbrechen, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGroup(gl_pnlDatenquelle.createParallelGroup(Alignment.BASELINE)
							.addComponent(btnDatenquelleZurueck, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(btnDatenquelleWeiter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
					.addContainerGap())
		);
		pnlDatenquelle.setLayout(gl_pnlDatenquelle);
		
		// Page for the local data directory, prefilled with the program directory.
		JPanel pnlLokaleDatenspeicherung = new JPanel();
		pnlLokaleDatenspeicherung.setName(PNL_LOKALE_DATENSPEICHERUNG);
		contentPane.add(pnlLokaleDatenspeicherung, PNL_LOKALE_DATENSPEICHERUNG);
		
		JTextArea txtrSieHabenEine = new JTextArea();
		txtrSieHabenEine.setEditable(false);
		txtrSieHabenEine.setBackground(Data.COL_BACKGROUND);
		txtrSieHabenEine.setWrapStyleWord(true);
		txtrSieHabenEine.setLineWrap(true);
		txtrSieHabenEine.setText("Sie haben eine lokale Datenspeicherung gewählt. Gebe Sie nun an, wo die Daten gespeichert werden sollen. Als Standardverzeichnis ist das Programmverzeichnis ausgewählt. Sie können jedoch auch jedes andere Verzeichnis wählen.");
		
		// Defaults to the program directory. The existence check further down may clear this text
		// before the window is shown.
		txtLDSVerzeichnis = new JTextField(Data.getPATH());
		txtLDSVerzeichnis.setEditable(false);
		txtLDSVerzeichnis.setColumns(10);
		
		JButton btnLokaleDatenspeicherungAendern = new JButton("\u00C4ndern");
		btnLokaleDatenspeicherungAendern.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The chooser starts in the program directory and accepts only directories.
				// showSaveDialog only changes the dialog's wording and buttons; nothing is written
				// here.
				JFileChooser fc = new JFileChooser(Data.getPATH());
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		    	int returnVal = fc.showSaveDialog(InstallationView.this);
		    	if(returnVal == JFileChooser.APPROVE_OPTION) {
		    		File file = fc.getSelectedFile();
		    		txtLDSVerzeichnis.setText(file.getPath());
		    		// Both read and write permission on the chosen directory are needed to enable
		    		// Weiter. Otherwise Weiter is disabled and an error is shown, while the
		    		// rejected path stays in the field.
		    		if(file.canWrite() && file.canRead()) {
		    			btnLokaleDatenspeicherungWeiter.setEnabled(true);
		    		} else {
		    			btnLokaleDatenspeicherungWeiter.setEnabled(false);
		    			Fehlerverarbeitung.showErrorMessage(InstallationView.this, "Das von Ihnen gewählte Verzeichnis ist nicht beschreibbar. Bitte wählen Sie ein anderes Verzeichnis oder beheben Sie den Fehler.", "Verzeichnis ungültig");
		    		}
		    	}
			}
		});
		
		btnLokaleDatenspeicherungWeiter = new JButton("Weiter");
		btnLokaleDatenspeicherungWeiter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnWeiterClick();
			}
		});
		JButton btnLokaleDatenspeicherungZurueck = new JButton("Zur\u00FCck");
		btnLokaleDatenspeicherungZurueck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnZurueckClick();
			}
		});
		JButton btnLokaleDatenspeicherungAbbrechen = new JButton("Abbrechen");
		btnLokaleDatenspeicherungAbbrechen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnAbbrechenClick();
			}
		});
		
		// If an entry named SVP already exists in the program directory, the default is removed
		// and Weiter disabled, so the user has to choose a directory through Ändern before leaving
		// this page. This runs after btnLokaleDatenspeicherungWeiter is created, which the
		// setEnabled call depends on.
		if(new File(Data.getPATH() + File.separator + "SVP").exists()) {
			txtLDSVerzeichnis.setText("");
			btnLokaleDatenspeicherungWeiter.setEnabled(false);
		}
		
		GroupLayout gl_pnlLokaleDatenspeicherung = new GroupLayout(pnlLokaleDatenspeicherung);
		gl_pnlLokaleDatenspeicherung.setHorizontalGroup(
			gl_pnlLokaleDatenspeicherung.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlLokaleDatenspeicherung.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_pnlLokaleDatenspeicherung.createParallelGroup(Alignment.LEADING)
						.addComponent(txtrSieHabenEine, GroupLayout.DEFAULT_SIZE, 414, Short.MAX_VALUE)
						.addGroup(Alignment.TRAILING, gl_pnlLokaleDatenspeicherung.createSequentialGroup()
							.addComponent(txtLDSVerzeichnis, GroupLayout.DEFAULT_SIZE, 317, Short.MAX_VALUE)
							.addGap(18)
							.addComponent(btnLokaleDatenspeicherungAendern))
						.addGroup(Alignment.TRAILING, gl_pnlLokaleDatenspeicherung.createSequentialGroup()
							.addComponent(btnLokaleDatenspeicherungAbbrechen)
							.addGap(18)
							.addComponent(btnLokaleDatenspeicherungZurueck)
							.addGap(18)
							.addComponent(btnLokaleDatenspeicherungWeiter)))
					.addContainerGap())
		);
		gl_pnlLokaleDatenspeicherung.setVerticalGroup(
			gl_pnlLokaleDatenspeicherung.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlLokaleDatenspeicherung.createSequentialGroup()
					.addContainerGap()
					.addComponent(txtrSieHabenEine, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(18)
					.addGroup(gl_pnlLokaleDatenspeicherung.createParallelGroup(Alignment.BASELINE)
						.addComponent(txtLDSVerzeichnis, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(btnLokaleDatenspeicherungAendern))
					.addPreferredGap(ComponentPlacement.RELATED, 248, Short.MAX_VALUE)
					.addGroup(gl_pnlLokaleDatenspeicherung.createParallelGroup(Alignment.BASELINE)
						.addComponent(btnLokaleDatenspeicherungWeiter)
						.addComponent(btnLokaleDatenspeicherungZurueck)
						.addComponent(btnLokaleDatenspeicherungAbbrechen))
					.addContainerGap())
		);
		pnlLokaleDatenspeicherung.setLayout(gl_pnlLokaleDatenspeicherung);
		
		// Network storage page: server, port, user, password and database name, plus a connection
		// test that has to succeed before Weiter is enabled.
		JPanel pnlNetzwerkspeicherung = new JPanel();
		pnlNetzwerkspeicherung.setName(PNL_NETZWERKSPEICHERUNG);
		contentPane.add(pnlNetzwerkspeicherung, PNL_NETZWERKSPEICHERUNG);
		
		btnNetzwerkspeicherungWeiter = new JButton("Weiter");
		// Disabled until a connection test reports success through
		// setDatenbankverbindungWeiterButton(true).
		btnNetzwerkspeicherungWeiter.setEnabled(false);
		btnNetzwerkspeicherungWeiter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnWeiterClick();
			}
		});
		JButton btnNetzwerkspeicherungZurueck = new JButton("Zur\u00FCck");
		btnNetzwerkspeicherungZurueck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnZurueckClick();
			}
		});
		JButton btnNetzwerkspeicherungAbbrechen = new JButton("Abbrechen");
		btnNetzwerkspeicherungAbbrechen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnAbbrechenClick();
			}
		});
		
		JTextArea txtrSieHaben = new JTextArea();
		txtrSieHaben.setEditable(false);
		txtrSieHaben.setText("Sie haben eine Netzwerkspeicherung gewählt. Geben Sie nun den Server, einen Benutzernamen und ein Passwort an, unter dem der Server erreichbar ist. Anschließend müssen Sie die Verbindung zunächst testen, um fortfahren zu können. Betätigen Sie dazu die Schaltfläche \"Verbindung testen\".");
		txtrSieHaben.setBackground(Data.COL_BACKGROUND);
		txtrSieHaben.setLineWrap(true);
		txtrSieHaben.setWrapStyleWord(true);
		JLabel lblServer = new JLabel("Server");
		JLabel lblBenutzername = new JLabel("Benutzername");
		JLabel lblPsswort = new JLabel("Passwort");
		txtUser = new JTextField();
		// Any typed key in a connection field calls setDatenbankverbindungWeiterButton(false). A
		// successful test therefore counts only for the exact values that were tested, and a later
		// edit forces a new test.
		txtUser.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				setDatenbankverbindungWeiterButton(false);
			}
		});
		txtUser.setColumns(10);
		txtPasswort = new JPasswordField();
		txtPasswort.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				setDatenbankverbindungWeiterButton(false);
			}
		});
		txtServer = new JTextField();
		txtServer.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				setDatenbankverbindungWeiterButton(false);
			}
		});
		txtServer.setColumns(10);
		JLabel lblPort = new JLabel("Port");
		txtPort = new JTextField();
		txtPort.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				setDatenbankverbindungWeiterButton(false);
			}
		});
		// A preset port that the user may overwrite. It is handed out as text in getServerData,
		// without being parsed here.
		txtPort.setText("5432");
		txtPort.setColumns(10);
		
		JButton btnVerbindungTesten = new JButton("Verbindung testen");
		// The test runs in the controller. The view learns the result only through
		// setDatenbankverbindungWeiterButton, the only method here that turns the indicator green.
		btnVerbindungTesten.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnVerbindungTestenClick();
			}
		});
		
		pnlStatus = new JPanel();
		pnlStatus.setBorder(new BevelBorder(BevelBorder.LOWERED, Color.LIGHT_GRAY, null, null, null));
		// Red at start, matching the disabled Weiter of this page.
		pnlStatus.setBackground(Color.RED);
		
		JLabel lblDatenbankname = new JLabel("Datenbankname");
		txtDatenbankName = new JTextField();
		// Does inline the same thing as setDatenbankverbindungWeiterButton(false): the indicator
		// turns red and Weiter is disabled.
		txtDatenbankName.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				pnlStatus.setBackground(Color.RED);
				btnNetzwerkspeicherungWeiter.setEnabled(false);
			}
		});
		txtDatenbankName.setColumns(10);
		GroupLayout gl_pnlNetzwerkspeicherung = new GroupLayout(pnlNetzwerkspeicherung);
		gl_pnlNetzwerkspeicherung.setHorizontalGroup(
			gl_pnlNetzwerkspeicherung.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_pnlNetzwerkspeicherung.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_pnlNetzwerkspeicherung.createParallelGroup(Alignment.TRAILING)
						.addComponent(txtrSieHaben, GroupLayout.DEFAULT_SIZE, 410, Short.MAX_VALUE)
						.addGroup(gl_pnlNetzwerkspeicherung.createSequentialGroup()
							.addComponent(btnNetzwerkspeicherungAbbrechen)
							.addGap(18)
							.addComponent(btnNetzwerkspeicherungZurueck)
							.addGap(18)
							.addComponent(btnNetzwerkspeicherungWeiter))
						.addGroup(gl_pnlNetzwerkspeicherung.createSequentialGroup()
							.addComponent(pnlStatus, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
							.addGap(18)
							.addComponent(btnVerbindungTesten))
						.addGroup(gl_pnlNetzwerkspeicherung.createSequentialGroup()
							.addGroup(gl_pnlNetzwerkspeicherung.createParallelGroup(Alignment.LEADING)
								.addComponent(lblDatenbankname)
								.addComponent(lblBenutzername)
								.addComponent(lblPsswort)
								.addComponent(lblServer))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(gl_pnlNetzwerkspeicherung.createParallelGroup(Alignment.LEADING)
								.addComponent(txtUser, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 305, Short.MAX_VALUE)
								.addGroup(Alignment.TRAILING, gl_pnlNetzwerkspeicherung.createSequentialGroup()
									.addComponent(txtServer, GroupLayout.DEFAULT_SIZE, 214, Short.MAX_VALUE)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(lblPort)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(txtPort, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE))
								.addComponent(txtPasswort, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 305, Short.MAX_VALUE)
								.addComponent(txtDatenbankName, GroupLayout.DEFAULT_SIZE, 305, Short.MAX_VALUE))))
					.addContainerGap())
		);
		gl_pnlNetzwerkspeicherung.setVerticalGroup(
			gl_pnlNetzwerkspeicherung.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_pnlNetzwerkspeicherung.createSequentialGroup()
					.addContainerGap()
					.addComponent(txtrSieHaben, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(18)
					.addGroup(gl_pnlNetzwerkspeicherung.createParallelGroup(Alignment.TRAILING)
						.addComponent(lblServer)
						.addGroup(gl_pnlNetzwerkspeicherung.createParallelGroup(Alignment.BASELINE)
							.addComponent(txtServer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addComponent(txtPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addComponent(lblPort)))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_pnlNetzwerkspeicherung.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblBenutzername)
						.addComponent(txtUser, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_pnlNetzwerkspeicherung.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblPsswort)
						.addComponent(txtPasswort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_pnlNetzwerkspeicherung.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblDatenbankname)
						.addComponent(txtDatenbankName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(23)
					.addGroup(gl_pnlNetzwerkspeicherung.createParallelGroup(Alignment.TRAILING, false)
						.addComponent(pnlStatus, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(btnVerbindungTesten, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addPreferredGap(ComponentPlacement.RELATED, 111, Short.MAX_VALUE)
					.addGroup(gl_pnlNetzwerkspeicherung.createParallelGroup(Alignment.BASELINE)
						.addComponent(btnNetzwerkspeicherungWeiter)
						.addComponent(btnNetzwerkspeicherungZurueck)
						.addComponent(btnNetzwerkspeicherungAbbrechen))
					.addContainerGap())
		);
		pnlNetzwerkspeicherung.setLayout(gl_pnlNetzwerkspeicherung);
		
		// Import page: the user either starts with new values or picks a readable mdb file to
		// import from.
		JTextArea txtrWennSieSchon = new JTextArea();
		txtrWennSieSchon.setEditable(false);
		txtrWennSieSchon.setBackground(Data.COL_BACKGROUND);
		txtrWennSieSchon.setLineWrap(true);
		txtrWennSieSchon.setWrapStyleWord(true);
		txtrWennSieSchon.setText("Wenn Sie schon die vorherige Version des SVP genutzt haben, werden Sie wahrscheinlich eine große Datenmenge bereits angelegt haben. Diese Daten können in die neue Version des SVP importiert werden. Wählen Sie dazu \"Daten importieren\" und geben Sie den Pfad zu einer \"Data.mdb\" an, die die gewünschten Daten enthält.");
		
		btnImportWeiter = new JButton("Weiter");
		btnImportWeiter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnWeiterClick();
			}
		});
		JButton btnImportZurueck = new JButton("Zur\u00FCck");
		btnImportZurueck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnZurueckClick();
			}
		});
		JButton btnImportAbbrechen = new JButton("Abbrechen");
		btnImportAbbrechen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnAbbrechenClick();
			}
		});
		// Named "import" so that callers walking getImportButtons can recognise it. It is the
		// first entry in importButtons.
		JRadioButton rdbtnDatenImportieren = new JRadioButton("Daten importieren");
		importButtons.add(rdbtnDatenImportieren);
		rdbtnDatenImportieren.setName("import");
		// Choosing import disables Weiter until the Ändern handler accepts a readable file. The
		// path field is enabled but stays read-only.
		rdbtnDatenImportieren.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				txtDataImport.setEnabled(true);
				btnImportAendern.setEnabled(true);
				btnImportWeiter.setEnabled(false);
			}
		});
		dataImport.add(rdbtnDatenImportieren);
		
		txtDataImport = new JTextField();
		txtDataImport.setEditable(false);
		txtDataImport.setEnabled(false);
		txtDataImport.setColumns(10);
		
		btnImportAendern = new JButton("\u00C4ndern");
		btnImportAendern.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser fc = new JFileChooser();
		    	fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		    	// The filter lets the chooser list only files with the mdb extension; the
		    	// readability check below is done on whichever file is approved.
		    	FileNameExtensionFilter filter = new FileNameExtensionFilter("Datensicherungs-Dateien (*.mdb)", "mdb");
		    	fc.setFileFilter(filter);
		    	int returnVal = fc.showOpenDialog(InstallationView.this);
		    	if(returnVal == JFileChooser.APPROVE_OPTION) {
		    		File file = fc.getSelectedFile();
		    		txtDataImport.setText(file.getPath());
		    		// Only readability is checked here, not file contents. An unreadable file
		    		// disables Weiter and shows an error, while its path remains in the field.
		    		if(file.canRead()) {
		    			btnImportWeiter.setEnabled(true);
		    		} else {
		    			btnImportWeiter.setEnabled(false);
		    			Fehlerverarbeitung.showErrorMessage(InstallationView.this, "Die von Ihnen gewählte \"Data.mdb\" ist nicht lesbar. Bitte wählen Sie eine andere \"Data.mdb\" oder beheben Sie den Fehler.", "Data.mdb ungültig");
		    		}
		    	}
			}
		});
		btnImportAendern.setEnabled(false);
		
		// Named "neu" and preselected. setSelected does not fire the listener, so the start states
		// come from the explicit setEnabled(false) calls and the default enabled state of
		// btnImportWeiter.
		JRadioButton rdbtnNeueDatenbankAnlegen = new JRadioButton("Neue Werte eingeben");
		importButtons.add(rdbtnNeueDatenbankAnlegen);
		rdbtnNeueDatenbankAnlegen.setName("neu");
		rdbtnNeueDatenbankAnlegen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Switching back to new values keeps any path already chosen in txtDataImport.
				// getDataImportPath returns that path no matter which button is selected, so
				// callers must check the selected import button themselves.
				txtDataImport.setEnabled(false);
				btnImportAendern.setEnabled(false);
				btnImportWeiter.setEnabled(true);
			}
		});
		dataImport.add(rdbtnNeueDatenbankAnlegen);
		rdbtnNeueDatenbankAnlegen.setSelected(true);
		
		// This panel is created and added after its components, but the add call alone decides its
		// card position: after the network page and before the default-value page.
		JPanel pnlImport = new JPanel();
		pnlImport.setName(PNL_IMPORT);
		contentPane.add(pnlImport, PNL_IMPORT);
		GroupLayout gl_pnlImport = new GroupLayout(pnlImport);
		gl_pnlImport.setHorizontalGroup(
			gl_pnlImport.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlImport.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_pnlImport.createParallelGroup(Alignment.LEADING)
						.addComponent(txtrWennSieSchon, GroupLayout.DEFAULT_SIZE, 410, Short.MAX_VALUE)
						.addComponent(rdbtnNeueDatenbankAnlegen)
						.addComponent(rdbtnDatenImportieren)
						.addGroup(gl_pnlImport.createSequentialGroup()
							.addComponent(txtDataImport, GroupLayout.DEFAULT_SIZE, 321, Short.MAX_VALUE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(btnImportAendern))
						.addGroup(Alignment.TRAILING, gl_pnlImport.createSequentialGroup()
							.addComponent(btnImportAbbrechen)
							.addGap(18)
							.addComponent(btnImportZurueck)
							.addGap(18)
							.addComponent(btnImportWeiter)))
					.addContainerGap())
		);
		gl_pnlImport.setVerticalGroup(
			gl_pnlImport.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlImport.createSequentialGroup()
					.addContainerGap()
					.addComponent(txtrWennSieSchon, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(18)
					.addComponent(rdbtnNeueDatenbankAnlegen)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(rdbtnDatenImportieren)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_pnlImport.createParallelGroup(Alignment.BASELINE)
						.addComponent(txtDataImport, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(btnImportAendern))
					.addPreferredGap(ComponentPlacement.RELATED, 57, Short.MAX_VALUE)
					.addGroup(gl_pnlImport.createParallelGroup(Alignment.BASELINE)
						.addComponent(btnImportWeiter)
						.addComponent(btnImportZurueck)
						.addComponent(btnImportAbbrechen))
					.addContainerGap())
		);
		pnlImport.setLayout(gl_pnlImport);
		
		// Page for optional default values (postcode, town, dialling code and test location) that
		// apply only while the checkbox is ticked.
		JPanel pnlStandardwerte = new JPanel();
		pnlStandardwerte.setName(PNL_STANDARDWERTE);
		contentPane.add(pnlStandardwerte, PNL_STANDARDWERTE);
		
		JTextArea txtrWennEinGroteil = new JTextArea();
		txtrWennEinGroteil.setEditable(false);
		txtrWennEinGroteil.setBackground(Data.COL_BACKGROUND);
		txtrWennEinGroteil.setLineWrap(true);
		txtrWennEinGroteil.setWrapStyleWord(true);
		txtrWennEinGroteil.setText("Wenn ein Großteil Ihrer Teilnehmer aus einem Ort stammen, macht es Sinn Standardwerte zu vergeben, die beim Anlegen neuer Daten automatisch verwendet werden. Diese Standardwerte können Sie hier aktivieren und eintragen.");
		
		chckbxStandardwerteAktivieren = new JCheckBox("Standardwerte aktivieren");
		// Enables or disables all four labels and all four fields together, following the
		// checkbox. setModelData switches the same eight components when prefilled values exist.
		chckbxStandardwerteAktivieren.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean state = chckbxStandardwerteAktivieren.isSelected();
				lblPlz.setEnabled(state);
				lblOrt.setEnabled(state);
				lblTelvorwahl.setEnabled(state);
				lblPrfort.setEnabled(state);
				txtPLZ.setEnabled(state);
				txtOrt.setEnabled(state);
				txtTelVorwahl.setEnabled(state);
				txtPruefort.setEnabled(state);
			}
		});
		
		// All defaults start disabled, matching the unticked checkbox.
		lblPlz = new JLabel("PLZ");
		lblPlz.setEnabled(false);
		lblOrt = new JLabel("Ort");
		lblOrt.setEnabled(false);
		lblTelvorwahl = new JLabel("Tel.-Vorwahl");
		lblTelvorwahl.setEnabled(false);
		lblPrfort = new JLabel("Pr\u00FCfort");
		lblPrfort.setEnabled(false);
		txtTelVorwahl = new JTextField();
		txtTelVorwahl.setEnabled(false);
		txtTelVorwahl.setColumns(10);
		txtOrt = new JTextField();
		txtOrt.setEnabled(false);
		txtOrt.setColumns(10);
		txtPLZ = new JTextField();
		txtPLZ.setEnabled(false);
		txtPLZ.setColumns(10);
		txtPruefort = new JTextField();
		txtPruefort.setEnabled(false);
		txtPruefort.setColumns(10);
		
		JButton btnStandardwerteWeiter = new JButton("Weiter");
		btnStandardwerteWeiter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnWeiterClick();
			}
		});
		JButton btnStandardwerteZurueck = new JButton("Zur\u00FCck");
		btnStandardwerteZurueck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnZurueckClick();
			}
		});
		JButton btnStandardwerteAbbrechen = new JButton("Abbrechen");
		btnStandardwerteAbbrechen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnAbbrechenClick();
			}
		});
		GroupLayout gl_pnlStandardwerte = new GroupLayout(pnlStandardwerte);
		gl_pnlStandardwerte.setHorizontalGroup(
			gl_pnlStandardwerte.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlStandardwerte.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_pnlStandardwerte.createParallelGroup(Alignment.LEADING)
						.addComponent(chckbxStandardwerteAktivieren)
						.addComponent(txtrWennEinGroteil, GroupLayout.DEFAULT_SIZE, 410, Short.MAX_VALUE)
						.addGroup(gl_pnlStandardwerte.createSequentialGroup()
							.addGroup(gl_pnlStandardwerte.createParallelGroup(Alignment.LEADING)
								.addComponent(lblPlz)
								.addComponent(lblOrt)
								.addComponent(lblTelvorwahl)
								.addComponent(lblPrfort))
							.addGap(18)
							.addGroup(gl_pnlStandardwerte.createParallelGroup(Alignment.LEADING)
								.addComponent(txtPLZ, GroupLayout.DEFAULT_SIZE, 321, Short.MAX_VALUE)
								.addComponent(txtOrt, GroupLayout.DEFAULT_SIZE, 321, Short.MAX_VALUE)
								.addComponent(txtTelVorwahl, GroupLayout.DEFAULT_SIZE, 321, Short.MAX_VALUE)
								.addComponent(txtPruefort, GroupLayout.DEFAULT_SIZE, 321, Short.MAX_VALUE)))
						.addGroup(Alignment.TRAILING, gl_pnlStandardwerte.createSequentialGroup()
							.addComponent(btnStandardwerteAbbrechen)
							.addGap(18)
							.addComponent(btnStandardwerteZurueck)
							.addGap(18)
							.addComponent(btnStandardwerteWeiter)))
					.addContainerGap())
		);
		gl_pnlStandardwerte.setVerticalGroup(
			gl_pnlStandardwerte.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlStandardwerte.createSequentialGroup()
					.addContainerGap()
					.addComponent(txtrWennEinGroteil, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(18)
					.addComponent(chckbxStandardwerteAktivieren)
					.addGap(18)
					.addGroup(gl_pnlStandardwerte.createParallelGroup(Alignment.BASELINE)
						.addComponent(txtPLZ, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblPlz))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_pnlStandardwerte.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblOrt)
						.addComponent(txtOrt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_pnlStandardwerte.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblTelvorwahl)
						.addComponent(txtTelVorwahl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(18)
					.addGroup(gl_pnlStandardwerte.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblPrfort)
						.addComponent(txtPruefort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED, 57, Short.MAX_VALUE)
					.addGroup(gl_pnlStandardwerte.createParallelGroup(Alignment.BASELINE)
						.addComponent(btnStandardwerteWeiter)
						.addComponent(btnStandardwerteZurueck)
						.addComponent(btnStandardwerteAbbrechen))
					.addContainerGap())
		);
		pnlStandardwerte.setLayout(gl_pnlStandardwerte);
		
		// Backup page: a reminder option, the backup directory and the number of parallel backups.
		JPanel pnlDatensicherung = new JPanel();
		pnlDatensicherung.setName(PNL_DATENSICHERUNG);
		contentPane.add(pnlDatensicherung, PNL_DATENSICHERUNG);
		
		JTextArea txtrDatensicherungenSindEine = new JTextArea();
		txtrDatensicherungenSindEine.setEditable(false);
		txtrDatensicherungenSindEine.setText("Datensicherungen sind eine wichtige Funktion, die vom SVP unterstützt wird. Wählen Sie auf dieser Seite bitte, ob Sie beim Beenden des SVP an eine Sicherung der Daten erinnert werden möchten. Sie können außerdem festlegen, welches Verzeichnis zur Sicherung der Daten genutzt werden soll. Standardweise ist hier ein Unterordner im Programmverzeichnis angegeben. Beachten Sie, dass Datensicherungen jederzeit über das Menü möglich sind.");
		txtrDatensicherungenSindEine.setBackground(Data.COL_BACKGROUND);
		txtrDatensicherungenSindEine.setWrapStyleWord(true);
		txtrDatensicherungenSindEine.setLineWrap(true);
		// Unticked by default. getDSErinnern reads it, and setModelData overwrites it from the
		// model.
		chckbxErinnern = new JCheckBox("Beim Beenden an die Datensicherung erinnern");
		
		JLabel lblAnzahlParallelerSicherungen = new JLabel("Anzahl paralleler Sicherungen:");
		JLabel lblSicherungsverzeichnis = new JLabel("Sicherungsverzeichnis:");
		
		// Defaults to the program directory; only the Ändern chooser or setModelData changes it,
		// because the field is not editable.
		txtSicherungsverzeichnis = new JTextField(Data.getPATH());
		txtSicherungsverzeichnis.setEditable(false);
		txtSicherungsverzeichnis.setColumns(10);
		
		JButton btnDatensicherungAendern = new JButton("\u00C4ndern");
		// Same directory check as on the local storage page: Weiter stays enabled only if the
		// chosen directory can be read and written, and otherwise an error is shown.
		btnDatensicherungAendern.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser fc = new JFileChooser(Data.getPATH());
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		    	int returnVal = fc.showSaveDialog(InstallationView.this);
		    	if(returnVal == JFileChooser.APPROVE_OPTION) {
		    		File file = fc.getSelectedFile();
		    		txtSicherungsverzeichnis.setText(file.getPath());
		    		if(file.canWrite() && file.canRead()) {
		    			btnDatensicherungWeiter.setEnabled(true);
		    		} else {
		    			btnDatensicherungWeiter.setEnabled(false);
		    			Fehlerverarbeitung.showErrorMessage(InstallationView.this, "Das von Ihnen gewählte Verzeichnis ist nicht beschreibbar. Bitte wählen Sie ein anderes Verzeichnis oder beheben Sie den Fehler.", "Verzeichnis ungültig");
		    		}
		    	}
			}
		});
		
		btnDatensicherungWeiter = new JButton("Weiter");
		btnDatensicherungWeiter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnWeiterClick();
			}
		});
		JButton btnDatensicherungZurueck = new JButton("Zur\u00FCck");
		btnDatensicherungZurueck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnZurueckClick();
			}
		});
		JButton btnDatensicherungAbbrechen = new JButton("Abbrechen");
		btnDatensicherungAbbrechen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnAbbrechenClick();
			}
		});
		
		// The mask comes from StringFunktionen.createFormatter. Whatever text ends up in the field
		// is read back by getAnzParalleleDS, which falls back to 1 when parsing fails.
		txtAnzSicherungen = new JFormattedTextField(StringFunktionen.createFormatter("###"));
		txtAnzSicherungen.setHorizontalAlignment(SwingConstants.RIGHT);
		// The preset count; getAnzParalleleDS returns 5 for it unless the user or setModelData
		// changes it.
		txtAnzSicherungen.setText("5");
		GroupLayout gl_pnlDatensicherung = new GroupLayout(pnlDatensicherung);
		gl_pnlDatensicherung.setHorizontalGroup(
			gl_pnlDatensicherung.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlDatensicherung.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_pnlDatensicherung.createParallelGroup(Alignment.LEADING)
						.addComponent(txtrDatensicherungenSindEine, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 410, Short.MAX_VALUE)
						.addGroup(Alignment.TRAILING, gl_pnlDatensicherung.createSequentialGroup()
							.addComponent(txtSicherungsverzeichnis, GroupLayout.DEFAULT_SIZE, 317, Short.MAX_VALUE)
							.addGap(18)
							.addComponent(btnDatensicherungAendern))
						.addGroup(Alignment.TRAILING, gl_pnlDatensicherung.createSequentialGroup()
							.addComponent(btnDatensicherungAbbrechen)
							.addGap(18)
							.addComponent(btnDatensicherungZurueck)
							.addGap(18)
							.addComponent(btnDatensicherungWeiter))
						.addComponent(chckbxErinnern)
						.addComponent(lblSicherungsverzeichnis)
						.addComponent(lblAnzahlParallelerSicherungen)
						.addComponent(txtAnzSicherungen, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE))
					.addContainerGap())
		);
		gl_pnlDatensicherung.setVerticalGroup(
			gl_pnlDatensicherung.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlDatensicherung.createSequentialGroup()
					.addContainerGap()
					.addComponent(txtrDatensicherungenSindEine, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(18)
					.addComponent(chckbxErinnern)
					.addGap(8)
					.addComponent(lblSicherungsverzeichnis)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_pnlDatensicherung.createParallelGroup(Alignment.BASELINE)
						.addComponent(txtSicherungsverzeichnis, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(btnDatensicherungAendern))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(lblAnzahlParallelerSicherungen)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(txtAnzSicherungen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED, 98, Short.MAX_VALUE)
					.addGroup(gl_pnlDatensicherung.createParallelGroup(Alignment.BASELINE)
						.addComponent(btnDatensicherungWeiter)
						.addComponent(btnDatensicherungZurueck)
						.addComponent(btnDatensicherungAbbrechen))
					.addContainerGap())
		);
		pnlDatensicherung.setLayout(gl_pnlDatensicherung);
		
		// Last page: Fertigstellen starts the final step in the controller, and a progress bar is
		// there for it to report on.
		JPanel pnlEnde = new JPanel();
		pnlEnde.setName(PNL_ENDE);
		contentPane.add(pnlEnde, PNL_ENDE);
		
		JTextArea txtrSieHabenDas = new JTextArea();
		txtrSieHabenDas.setEditable(false);
		txtrSieHabenDas.setBackground(Data.COL_BACKGROUND);
		txtrSieHabenDas.setLineWrap(true);
		txtrSieHabenDas.setWrapStyleWord(true);
		txtrSieHabenDas.setText("Sie haben das SVP erfolgreich eingerichtet. Es gibt noch weitere Einstellungen, die Sie treffen können. Sie finden diese im Menü unter \"Einstellungen\".");
		
		JButton btnEndeFertigstellen = new JButton("Fertigstellen");
		// Unlike the other forward buttons, this one calls fertigstellen instead of
		// btnWeiterClick, since there is no page after this one.
		btnEndeFertigstellen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.fertigstellen();
			}
		});
		JButton btnEndeZurueck = new JButton("Zur\u00FCck");
		btnEndeZurueck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnZurueckClick();
			}
		});
		JButton btnEndeAbbrechen = new JButton("Abbrechen");
		btnEndeAbbrechen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnAbbrechenClick();
			}
		});
		
		JLabel lblFortschritt = new JLabel("Fortschritt:");
		
		// Uses JProgressBar's default range of 0 to 100. Its value is set only by whoever gets it
		// from getProgressBarFertigstellen.
		prgBarFortschritt = new JProgressBar();
		GroupLayout gl_pnlEnde = new GroupLayout(pnlEnde);
		gl_pnlEnde.setHorizontalGroup(
			gl_pnlEnde.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlEnde.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_pnlEnde.createParallelGroup(Alignment.LEADING)
						.addComponent(txtrSieHabenDas, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 410, Short.MAX_VALUE)
						.addGroup(Alignment.TRAILING, gl_pnlEnde.createSequentialGroup()
							.addComponent(btnEndeAbbrechen)
							.addGap(18)
							.addComponent(btnEndeZurueck)
							.addGap(18)
							.addComponent(btnEndeFertigstellen))
						.addComponent(lblFortschritt)
						.addComponent(prgBarFortschritt, GroupLayout.DEFAULT_SIZE, 410, Short.MAX_VALUE))
					.addContainerGap())
		);
		gl_pnlEnde.setVerticalGroup(
			gl_pnlEnde.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlEnde.createSequentialGroup()
					.addContainerGap()
					.addComponent(txtrSieHabenDas, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(18)
					.addComponent(lblFortschritt)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(prgBarFortschritt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED, 254, Short.MAX_VALUE)
					.addGroup(gl_pnlEnde.createParallelGroup(Alignment.BASELINE)
						.addComponent(btnEndeFertigstellen)
						.addComponent(btnEndeZurueck)
						.addComponent(btnEndeAbbrechen))
					.addContainerGap())
		);
		pnlEnde.setLayout(gl_pnlEnde);
	}
	
	/**
	 * Diese Methode gibt den CardLayout zurück, mit dem die einzelnen Panels des CardLayouts ausgetauscht werden können.
	 * 
	 * @return Das CardLayout, das mehrere Panels beinhaltet
	 */
	public CardLayout getCardLayout() {
		// The same instance every time, created in the constructor.
		return cl;
	}
	
	/**
	 * Diese Methode gibt einen Iterator zurück, mit dem alle radioButtons der Datenquelle durchlaufen werden können.
	 * 
	 * @return Ein Iterator für alle radioButtons der Datenquelle
	 */
	public Iterator<JRadioButton> getDatenquelleButtons() {
		// Iterates the view's own list, in the order lokal then netzwerk. Calling remove on the
		// iterator would remove the button from that list.
		return datenquelleButtons.iterator();
	}
	
	/**
	 * Diese Methode gibt einen Iterator zurück, mit dem alle radioButtons des Imports durchlaufen werden können.
	 * 
	 * @return Ein Iterator für alle radioButtons der Datenquelle des Imports
	 */
	public Iterator<JRadioButton> getImportButtons() {
		// The order is "import" then "neu", the order in which the buttons were added in the
		// constructor.
		return importButtons.iterator();
	}
	
	/**
	 * Diese Methode gibt einen Iterator zurück, mit dem alle radioButtons der Mail-Konfigurationen durchlaufen werden können.
	 * 
	 * @return Ein Iterator für alle radioButtons der Mail-Konfigurationen
	 */
	public Iterator<JRadioButton> getMailButtons() {
		return mailButtons.iterator();
	}
	
	/**
	 * Diese Methode gibt einen Dateizeiger auf den Pfad der "Data.mdb" zurück, aus der importiert werden soll.
	 * 
	 * @return Ein Dateizeiger auf den Pfad der "Data.mdb", aus der importiert werden soll, oder null, wenn kein Pfad angegeben ist.
	 */
	public File getDataImportPath() {
		// An empty field gives null; any other text gives a File built from it. Existence is not
		// checked here, since readability was only tested when the file was chosen.
		if(txtDataImport.getText().isEmpty() || txtDataImport.getText().equals(""))
			return null;
		return new File(txtDataImport.getText());
	}
	
	/**
	 * Diese Methode setzt die im Modell gespeicherten Daten in der View.
	 * Die Zugangsdaten zur Datenbank werden nicht übernommen.
	 * 
	 * @param m Das Modell, aus dem die Standardwerte und Datensicherungs-Daten entnommen werden.
	 */
	public void setModelData(InstallationModel m) { 
		//Standardwerte
		if(!"".equals(m.getStrPLZ()) || !"".equals(m.getStrOrt()) || !"".equals(m.getStrTelVorwahl()) || !"".equals(m.getStrPruefort())) {
			// Reached when at least one of the four model values differs from the empty string; a
			// null value also counts as present here. For example, PLZ "" with Ort "Berlin"
			// enables everything. When all four are empty the checkbox keeps its current state,
			// because this method only ever switches it on.
			boolean state = true;
			lblPlz.setEnabled(state);
			lblOrt.setEnabled(state);
			lblTelvorwahl.setEnabled(state);
			lblPrfort.setEnabled(state);
			txtPLZ.setEnabled(state);
			txtOrt.setEnabled(state);
			txtTelVorwahl.setEnabled(state);
			txtPruefort.setEnabled(state);
			// Setting the checkbox in code does not fire its ActionListener, which is why the
			// eight components above are enabled explicitly instead of relying on that listener.
			chckbxStandardwerteAktivieren.setSelected(state);
		}
		// The texts are copied whether or not the defaults were activated above, so empty model
		// values clear the fields.
		txtPLZ.setText(m.getStrPLZ());
		txtOrt.setText(m.getStrOrt());
		txtTelVorwahl.setText(m.getStrTelVorwahl());
		txtPruefort.setText(m.getStrPruefort());
		
		//Datensicherungen
		chckbxErinnern.setSelected(m.getDsErinnern());
		// A null directory keeps the current text, which is the program directory unless the user
		// has chosen another one.
		if(m.getDsVerzeichnis() != null) {
			txtSicherungsverzeichnis.setText(m.getDsVerzeichnis().getPath());
		}
		// The int is turned into text by string concatenation; getAnzParalleleDS parses it back.
		txtAnzSicherungen.setText(m.getDsParalleleSicherungen() + "");
	}
	
	/**
	 * Diese Methode prüft, ob alle notwendigen Kontaktdaten eingetragen wurden und gibt entsprechend true oder false zurück
	 * 
	 * @return true, wenn der Ansprechpartner und die E-Mail-Adresse angegeben wurde. Andernfalls false
	 */
	public boolean kontaktdatenAngegeben() {
		// Compares with the empty string exactly: a contact person of "  " counts as given, and
		// the telephone field is never checked.
		if(txtAnsprechpartner.getText().equals("") || txtEMail.getText().equals("")) {
			return false;
		}
		return true;
	}
	
	/**
	 * Diese Methode gibt die Daten der Datenbank in einem String-Array zurück.
	 * 
	 * @return Ein String-Array mit den Daten für die Datenbank
	 */
	public String[] getServerData() {
		// Fixed positions: 0 server, 1 port as unparsed text, 2 user, 3 password, 4 database name.
		// These are the values last typed, which match a successful test only while Weiter on the
		// network page is enabled.
		String[] erg = new String[5];
		erg[0] = txtServer.getText();
		erg[1] = txtPort.getText();
		erg[2] = txtUser.getText();
		// getPassword returns a char array, which is turned into a String so it fits in the array.
		erg[3] = new String(txtPasswort.getPassword());
		erg[4] = txtDatenbankName.getText();
		return erg;
	}
	
	/**
	 * Diese Methode aktiviert oder deaktiviert den "Weiter"-Button und färbt die Statusanzeige grün bzw. rot.
	 * 
	 * @param s true, wenn die Verbindung zur Datenbank erfolgreich war, false, wenn eine Einstellung geändert wurde
	 */
	public void setDatenbankverbindungWeiterButton(boolean s) {
		// true means green with Weiter enabled; false means red with Weiter disabled. The key
		// listeners on the connection fields call it with false, so every edit cancels an earlier
		// success.
		if(s)
			pnlStatus.setBackground(Color.GREEN);
		else
			pnlStatus.setBackground(Color.RED);
		btnNetzwerkspeicherungWeiter.setEnabled(s);
	}
	
	/**
	 * Diese Methode gibt den Pfad des Datenverzeichnisses bei lokaler Datenspeicherung zurück.
	 * 
	 * @return Einen Dateizeiger auf das gewählte Datenverzeichnis.
	 */
	public File getLokaleDatenSpeicherungVerzeichnis() {
		// Wraps the field text. If the field was cleared at construction and no directory was
		// chosen, this returns a File with an empty path; Weiter stays disabled in that case.
		return new File(txtLDSVerzeichnis.getText());
	}
	
	/**
	 * Diese Methode gibt die Kontaktdaten in einem String-Array zurück.
	 * 
	 * @return Ein String-Array mit den Kontaktdaten
	 */
	public String[] getKontaktDaten() {
		// Fixed positions: 0 contact person, 1 e-mail, 2 telephone, each exactly as typed,
		// possibly empty.
		String[] erg = new String[3];
		erg[0] = txtAnsprechpartner.getText();
		erg[1] = txtEMail.getText();
		erg[2] = txtTelefon.getText();
		return erg;
	}
	
	/**
	 * Diese Methode gibt die Standardwerte für PLZ, Ort, Telefonvorwahl und Prüfort zurück.
	 * 
	 * @return Ein String-Array mit den 4 Standardwerten
	 */
	public String[] getStandardWerte() {
		// Fixed layout: 0 PLZ, 1 Ort, 2 Tel.-Vorwahl, 3 Prüfort. With the checkbox off all four are
		// empty, although disabling the fields does not clear their texts.
		if(!chckbxStandardwerteAktivieren.isSelected())
			return new String[] {"", "", "", ""};
		// With the checkbox ticked, the four texts are returned as typed, and any of them may be
		// empty.
		String[] erg = new String[4];
		erg[0] = txtPLZ.getText();
		erg[1] = txtOrt.getText();
		erg[2] = txtTelVorwahl.getText();
		erg[3] = txtPruefort.getText();
		return erg;
	}
	
	/**
	 * Diese Methode gibt true zurück, wenn die Erinnerungs-Checkbox aktiviert wurde.
	 * 
	 * @return true, wenn an die Datensicherung erinnert werden soll, false, wenn nicht
	 */
	public boolean getDSErinnern() {
		return chckbxErinnern.isSelected();
	}
	
	/**
	 * Diese Methode gibt den Pfad zum gewünschten Datensicherungsverzeichnis als Dateizeiger zurück
	 * 
	 * @return Ein Dateizeiger auf das gewünschte Datensicherungsverzeichnis
	 */
	public File getDSVerzeichnis() {
		// Wraps the text as shown: the program directory by default, otherwise a directory that
		// passed the read and write check or a path set by setModelData.
		return new File(txtSicherungsverzeichnis.getText());
	}
	
	/**
	 * Diese Methode gibt die Anzahl der parallelen Datensicherungen zurück.
	 * Wenn unzulässige Werte im Textfeld stehen, wird stattdessen 1 zurückgegeben.
	 * 
	 * @return Die Anzahl paralleler Sicherungen, die der Benutzer gewünscht hat. Wenn die Eingabe unzulässig ist, wird 1 zurückgegeben.
	 */
	public int getAnzParalleleDS() {
		try {
			// Surrounding spaces are trimmed first, so " 7 " gives 7. Any parse failure, such as
			// an empty field, letters, or a number too large for an int, ends up in the catch
			// below.
			return Integer.parseInt(txtAnzSicherungen.getText().trim());
		} catch (Exception ex) {}
		// Reached only after a failed parse. A value that parses, including "0", is returned
		// unchanged by the line above, so 1 is not a lower bound.
		return 1;
	}
	
	/**
	 * Diese Methode gibt den radioButton zur Testversion zurück.
	 * 
	 * @return Eine Referenz auf den radioButton zur Testversion
	 */
	public JRadioButton getRdbtnAlsTestversionNutzen() {
		// Exposes the radio button so a caller can tell whether the test version was chosen; the
		// license-file button is not exposed.
		return rdbtnAlsTestversionNutzen;
	}
	
	/**
	 * Diese Methode gibt den Balken für den Fortschritt auf der letzten Seite zurück.
	 * 
	 * @return Eine Referenz auf den Fortschrittsbalken auf der letzten Seite.
	 */
	public JProgressBar getProgressBarFertigstellen() {
		// The bar on the last page. Callers set its value while fertigstellen runs; this class
		// never does.
		return prgBarFortschritt;
	}
}
