/*
 * Builds the main menu window and forwards each button click to the SVPController; the view itself
 * only handles layout, licence-based enabling and visibility. All components are placed with
 * absolute bounds. In network storage mode the frame registers with the NetzwerkModel singleton,
 * shows the logged-in clients in a list, and unregisters again in dispose. The season-start button
 * and its warning are shown or hidden by comparing the stored saison setting with a fixed season
 * number. After the frame is shown, a one-time warning appears when the target values were
 * updated.
 */
package SVP;

import SVP.Datenquelle.EinstellungenManager;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.Formatter;
import SVP.JavaHelp.HelpUtil;
import SVP.NetzwerkSpeicherung.NetzwerkModel;
import SVP.NetzwerkSpeicherung.NetzwerkObserver;
import SVP.Tools.Data;
import SVP.Tools.Lizenz;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Hauptbildschirm für das Hauptmenü des SVP.
 * Das Menu verweist auf die anderen Bereiche (Personenverwaltung, Disiplinen, etc).
 *
 */
@SuppressWarnings("serial")
public class SVPView extends JFrame implements NetzwerkObserver {
	/**
	 * Every button handler and the window-close handler delegate to this controller; it is taken
	 * from the constructor argument.
	 */
	private SVPController controller ;
	private JButton btnTeilnehmerverwaltung;
	private JButton btnDisziplinentabellarisch;
	private JButton btnBerichte;
	private JButton btnGlobaleBearbeitung;
	private JButton btnUrkundenNrErfassen;
	private JButton btnDisziplinenErstellenjahr;
	private JButton btnPrfungenAnlegenjahr;
	private JButton btnProgrammBeenden;
	private JButton btnDienstprogramme;
	private JButton btnPrfungsgebhrtabellarisch;
	private JButton btnEinstellungen;
	private JLabel  lblVersion;
	private JLabel  label;
	/**
	 * Only visible in network storage mode; notify replaces its whole model whenever the client
	 * list changes.
	 */
	private JList lstClients;
	private JButton btnMailVerfassen;
	private JButton btnSaisonBeginnen;
	/**
	 * Shown and hidden together with btnSaisonBeginnen in refreshSaisonBeginnenSichtbarkeit.
	 */
	private JTextPane txtSaisonWarnung;
	
	public SVPView(SVPController c) {
		// Hilfe
		HelpUtil.registerHelpKey(getRootPane(), "SVP.Hauptmenü");
		
		// Icon setzen
		Image icon = new ImageIcon(Data.getPATH()+File.separator+"bmp"+File.separator+"icon.png").getImage();
		setIconImage(icon);
		
		// The listener reads the controller field when the close event fires, not when it is
		// registered. Assigning the field a few lines later therefore works, because the frame
		// only becomes visible at the end of the constructor.
		addWindowListener(new WindowAdapter() {	
			public void windowClosing(WindowEvent e){
				controller.btnProgrammBeendenClick(); // Programm beenden = Frame schließen
			}
		});						
		controller = c;
		setResizable(false);
		// With DO_NOTHING_ON_CLOSE the frame never closes itself, so the window's close button and
		// "Programm beenden" both go through the same btnProgrammBeendenClick handler.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			
			btnProgrammBeenden = new JButton("Programm beenden");
			btnProgrammBeenden.setBounds(294, 507, 204, 42);
			btnProgrammBeenden.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent arg0) {
					controller.btnProgrammBeendenClick();
				}
			});
		
			btnTeilnehmerverwaltung = new JButton("Teilnehmerverwaltung");
			btnTeilnehmerverwaltung.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent arg0) {
					controller.btnTeilnehmerverwaltungClick();
				}
			});
			btnTeilnehmerverwaltung.setBounds(33, 189, 204, 42);
			btnTeilnehmerverwaltung.setPreferredSize(new Dimension(139, 25));
		
			btnDisziplinentabellarisch = new JButton("Disziplinen (tabellarisch)");
			btnDisziplinentabellarisch.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent arg0) {
					controller.btnDisziplinenTabellarischClick();
				}
			});
			btnDisziplinentabellarisch.setBounds(33, 242, 204, 42);
		
			btnBerichte = new JButton("Berichte");
			btnBerichte.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent arg0) {
					controller.btnBerichteClick();
				}
			});
			btnBerichte.setBounds(33, 295, 204, 42);
		
			btnGlobaleBearbeitung = new JButton("Globale Bearbeitung");
			btnGlobaleBearbeitung.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent arg0) {
					controller.btnGlobaleBearbeitungClick();
				}
			});
			btnGlobaleBearbeitung.setBounds(33, 348, 204, 42);
					
			btnUrkundenNrErfassen = new JButton("Urkunden-Nr. erfassen");
			btnUrkundenNrErfassen.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent arg0) {
					controller.btnUrkundenNrErfassenClick();
				}
			});
			btnUrkundenNrErfassen.setBounds(33, 401, 204, 42);
			
			// The label includes the current saison setting; refreshSaisonBeginnenSichtbarkeit
			// rewrites it after a season change.
			btnDisziplinenErstellenjahr = new JButton("Disziplinen erstellen ("+EinstellungenManager.get("saison", "2017")+")");
			btnDisziplinenErstellenjahr.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent arg0) {
					controller.btnDisziplinenErstellenClick();
				}
			});
			btnDisziplinenErstellenjahr.setBounds(33, 454, 204, 42);
							
			btnPrfungenAnlegenjahr = new JButton("Prüfungen erstellen ("+EinstellungenManager.get("saison", "2017")+")");
			btnPrfungenAnlegenjahr.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent arg0) {
					controller.btnPruefungenErstellenClick();
				}
			});
			btnPrfungenAnlegenjahr.setBounds(33, 507, 204, 42);
			
			btnEinstellungen = new JButton("Einstellungen");
			btnEinstellungen.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent arg0) {
					controller.btnEinstellungenClick();
				}
			});
			btnEinstellungen.setBounds(294, 189, 204, 42);
						
			btnPrfungsgebhrtabellarisch = new JButton("Prüfungsgebühr (tabellarisch)");
			btnPrfungsgebhrtabellarisch.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent arg0) {
					controller.btnPruefungsGebuehrTabellarischClick();
				}
			});
			btnPrfungsgebhrtabellarisch.setBounds(294, 243, 204, 42);
			
			btnDienstprogramme = new JButton("Dienstprogramme");
			btnDienstprogramme.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent arg0) {
					controller.btnDienstprogrammeClick();
				}
			});
			btnDienstprogramme.setBounds(294, 296, 204, 42);
		// With the null layout every component needs explicit setBounds. A component added without
		// bounds keeps a zero size and does not appear.
		getContentPane().setLayout(null);
		getContentPane().add(btnProgrammBeenden);
		getContentPane().add(btnPrfungenAnlegenjahr);
		getContentPane().add(btnDisziplinenErstellenjahr);
		getContentPane().add(btnUrkundenNrErfassen);
		getContentPane().add(btnBerichte);
		getContentPane().add(btnGlobaleBearbeitung);
		getContentPane().add(btnDienstprogramme);
		getContentPane().add(btnPrfungsgebhrtabellarisch);
		getContentPane().add(btnEinstellungen);
		getContentPane().add(btnTeilnehmerverwaltung);
		getContentPane().add(btnDisziplinentabellarisch);
	
		JLabel lblSvpSportabzeichen = new JLabel("SVP");
		lblSvpSportabzeichen.setHorizontalAlignment(SwingConstants.CENTER);
		lblSvpSportabzeichen.setFont(new Font("Dialog", Font.BOLD, 35));
		lblSvpSportabzeichen.setBounds(33, 12, 458, 47);
		getContentPane().add(lblSvpSportabzeichen);
		
		lblVersion = new JLabel();
		lblVersion.setFont(new Font("Dialog", Font.BOLD, 18));
		lblVersion.setHorizontalAlignment(SwingConstants.CENTER);
		lblVersion.setText("Sportabzeichen-Verwaltungsprogramm");
		lblVersion.setBounds(33, 57, 458, 34);
		getContentPane().add(lblVersion);
		
		// Shows the application version and the licence expiry date, formatted by
		// Formatter.formatShortDate.
		label = new JLabel("Version: "+Data.getAppVersion()+"   lizenziert bis: "+Formatter.formatShortDate(Lizenz.getAblaufDatum()));
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setBounds(33, 114, 458, 16);
		getContentPane().add(label);
		
		// Hidden by default; only the network-mode branch below makes it visible.
		JLabel lblAngemeldeteBenutzer = new JLabel("Angemeldete Benutzer:");
		lblAngemeldeteBenutzer.setVisible(false);
		lblAngemeldeteBenutzer.setBounds(33, 561, 132, 16);
		getContentPane().add(lblAngemeldeteBenutzer);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(183, 561, 315, 66);
		getContentPane().add(scrollPane);
		scrollPane.setVisible(false);
		
		lstClients = new JList();
		lstClients.setVisible(false);
		lstClients.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		scrollPane.setViewportView(lstClients);
		
		final JTextPane textPane = new JTextPane();
		textPane.addHyperlinkListener(new HyperlinkListener() {
			@Override
			public void hyperlinkUpdate(HyperlinkEvent event) {
				// Only click (ACTIVATED) events open the browser; hover events (ENTERED/EXITED)
				// are ignored.
				if (HyperlinkEvent.EventType.ACTIVATED == event.getEventType()) {
		            try {
		            	Desktop.getDesktop().browse(event.getURL().toURI());
		            } catch (Exception e) {
		            	Fehlerverarbeitung.logError("Link konnte nicht geöffnet werden", "SVP.SVPView.textPane", "hyperlinkUpdate()", e);
		            }
        	}
			}
		});
		textPane.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		// The content type must be set before setText so that the markup is parsed as HTML instead
		// of being shown as literal text.
		textPane.setContentType("text/html");
		textPane.setText("<table border=0 width=100%><tr><td width=40% align=center>Copyright 2013</td><td align=center><a href=https://www.svp-software.example>https://www.svp-software.example</a></td></tr><tr><td align=center>by Jan Beispiel</td><td align=center><a href=https://svp-software.example/impressum/>Kontakt</a></td></tr></table>");
		textPane.setEditable(false);
		getContentPane().add(textPane);
		textPane.setBackground(Data.COL_BACKGROUND);
		
		JButton btnDosbEximport = new JButton("DOSB Ex-/Import");
		btnDosbEximport.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent arg0) {
				controller.btnDosbExImportClick();
			}
		});
		btnDosbEximport.setBounds(294, 348, 204, 42);
		getContentPane().add(btnDosbEximport);
		
		// Must run after all buttons exist, because applyLicense dereferences four of the button
		// fields.
		applyLicense();
		
		setTitle("SVP - Version "+Data.getAppVersion()+" - "+Lizenz.getLizenznehmer());
		
		if(Data.getDQ_TYP() == (byte)1) { //Intern oder Netzwerk?
			// Netzwerkspeicherungmodus
			lblAngemeldeteBenutzer.setVisible(true);
			lstClients.setVisible(true);
			scrollPane.setVisible(true);
			// Registering lets notify fill the client list; dispose removes this registration
			// again.
			NetzwerkModel.getInstance().addObserver(this);
			// Framegröße anpassen
			setBounds(100, 100, 532, 740);
			textPane.setBounds(33, 639, 465, 60);
		}
		else {
			// Standard
			setBounds(100, 100, 532, 669);
			textPane.setBounds(33, 569, 465, 60);
		}
		
		btnMailVerfassen = new JButton("Mail verfassen");
		btnMailVerfassen.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				controller.btnMailVerfassenClick();
			}
		});
		btnMailVerfassen.setBounds(294, 401, 204, 42);
		getContentPane().add(btnMailVerfassen);
		
		btnSaisonBeginnen = new JButton("Saison 2024 beginnen");
		btnSaisonBeginnen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnSaisonBeginnenClick();
				// Refreshing after the controller call makes a changed saison setting show up at
				// once in the button labels and in the visibility of the season-start controls.
				refreshSaisonBeginnenSichtbarkeit();
			}
		});
		btnSaisonBeginnen.setBounds(33, 142, 159, 35);
		getContentPane().add(btnSaisonBeginnen);
		
		txtSaisonWarnung = new JTextPane();
		txtSaisonWarnung.setText("Nach Beginn der Saison 2024, können keine Disziplinen für "+EinstellungenManager.get("saison", "2017")+" mehr angelegt werden!");
		txtSaisonWarnung.setEditable(false);
		txtSaisonWarnung.setBorder(null);
		txtSaisonWarnung.setBackground(UIManager.getColor("Button.background"));
		txtSaisonWarnung.setForeground(Data.COL_DARK_RED);
		txtSaisonWarnung.setBounds(204, 142, 294, 35);
		getContentPane().add(txtSaisonWarnung);
		
		setVisible(true);
		// Sets the initial visibility of the season-start button and warning, and their labels,
		// from the stored setting.
		refreshSaisonBeginnenSichtbarkeit();
		
		// Stellen wir fest, ob die Sollwerte aktualisiert wurden...
		if(UpdateManager.sollwerteAktualisieren()) {
			// Shown with this frame as parent, so the dialog is centred on the main menu.
			Fehlerverarbeitung.showWarningMessage(this, "Die Sollwerte wurden aktualisiert. Bitte überprüfen Sie die bereits erstellten Disziplinen über das Formular \"Sollwerte aktualisieren\" in den Dienstprogrammen. Weitere Informationen zur Aktualisierung der Sollwerte erhalten Sie in der Hilfedatei.", "Sollwerte wurden aktualisiert");
			// Clearing the flag right after the warning means it is shown only once for each time
			// the flag is set.
			UpdateManager.setSollwerteAktualisieren(false);
		}
	}
	
	/**
	 * Parses the saison setting as an int and shows the season-start button and warning only while
	 * that value is lower than the fixed season in the button text. An equal or higher value hides
	 * both. A non-numeric setting makes Integer.parseInt throw NumberFormatException out of this
	 * method and, on first use, out of the constructor.
	 */
	public void refreshSaisonBeginnenSichtbarkeit() {
		if(2024 > Integer.parseInt(EinstellungenManager.get("saison", "2017"))) {
			btnSaisonBeginnen.setVisible(true);
			txtSaisonWarnung.setVisible(true);
		}
		else {
			btnSaisonBeginnen.setVisible(false);
			txtSaisonWarnung.setVisible(false);
		}
		btnDisziplinenErstellenjahr.setText("Disziplinen erstellen ("+EinstellungenManager.get("saison", "2017")+")");
		btnPrfungenAnlegenjahr.setText("Prüfungen erstellen ("+EinstellungenManager.get("saison", "2017")+")");
	}
	
	/**
	 * Enables four buttons according to the licence features. Both creation buttons share the
	 * SVP.DISZIPLIN.ANLEGEN feature key. The remaining buttons are never disabled here.
	 */
	public void applyLicense() {
		btnPrfungenAnlegenjahr.setEnabled(Lizenz.hatFunktion("SVP.DISZIPLIN.ANLEGEN"));
		btnDisziplinenErstellenjahr.setEnabled(Lizenz.hatFunktion("SVP.DISZIPLIN.ANLEGEN"));
		btnGlobaleBearbeitung.setEnabled(Lizenz.hatFunktion("SVP.GLOBALEBEARBEITUNG"));
		btnBerichte.setEnabled(Lizenz.hatFunktion("SVP.BERICHTE"));
	}

	/**
	 * Builds a fresh list model from model.getClients() on each call and replaces the old model,
	 * so any current selection is dropped. An empty client collection leaves the list empty.
	 */
	@Override
	public void notify(NetzwerkModel model) {
		// Liste der angemeldeten Benutzer füllen
		DefaultListModel lstModel = new DefaultListModel();
		for(String s : model.getClients()) {
			lstModel.addElement(s);
		}
		lstClients.setModel(lstModel);
	}
	
	/**
	 * Unregistering before super.dispose stops the model from notifying a disposed frame. The null
	 * check skips removal when no NetzwerkModel instance exists.
	 */
	@Override
	public void dispose() {
		// Netzwerk-Observer entfernen
		if(NetzwerkModel.getInstance() != null) {
			NetzwerkModel.getInstance().removeObserver(this);
		}
		super.dispose();
	}
}
