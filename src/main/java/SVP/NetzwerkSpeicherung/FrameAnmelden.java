/*
 * Shows a fixed-size login window for the PostgreSQL network mode and, on success, passes the open
 * connection to NetzwerkAdministrationView. The constructor works in a set order: load the stored
 * settings, install a default uncaught exception handler, start the help system and file logging,
 * register the PostgreSQL driver, then build the form and fill it from the loaded settings. A
 * failure in logging setup or driver loading ends the process with status 1; a help failure is
 * only reported. Connecting either saves or clears the stored user name and password, depending on
 * the checkbox.
 */
package SVP.NetzwerkSpeicherung;

import SVP.Fehlerverarbeitung.ExceptionHandler;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.JavaHelp.HelpUtil;
import SVP.Tools.Data;

import java.awt.EventQueue;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;

import javax.help.HelpSetException;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class FrameAnmelden extends JFrame
{
	private static final long serialVersionUID = 1L;
	private JPanel contentPane;
	private JTextField txtServer;
	private JTextField txtPort;
	private JTextField txtBenutzername;
	private JTextField txtDatenbankname;
	private JPasswordField txtPasswort;
	private JCheckBox chckbxAnmeldedatenSpeichern;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args)
	{
		// Builds and shows the frame on the Swing event thread; an exception during construction
		// is only printed.
		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				try
				{
					FrameAnmelden frame = new FrameAnmelden();
					frame.setVisible(true);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the frame.
	 */
	public FrameAnmelden()
	{
		Image icon = new ImageIcon(Data.getPATH()+File.separator+"bmp"+File.separator+"icon.png").getImage();
		this.setIconImage(icon);
		// Settings must be read before the fields are filled from Data at the end of the
		// constructor.
		Data.readSettings();
		// Exceptionhandler setzen:
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());
		// Initialisieren des Help-Systems
		try
        {
			HelpUtil.setup();
        }
        catch( HelpSetException e )
        {
            Fehlerverarbeitung.logError("Hilfesystem konnte nicht gestartet werden","SVP.SVP","start()", e);
            Fehlerverarbeitung.showErrorMessage(this,
                        "Das Hilfesystem konnte nicht gestartet werden.",
                        "Hilfesystem konnte nicht gestartet werden");
        }
		// Initialisieren der Fehlerverarbeitung
		try
		{
			// Log output goes to log.txt under Data.getPATH(); if this setup fails, the program
			// exits right after the message.
			Fehlerverarbeitung.setup(Level.ALL, new File(Data.getPATH()+File.separator+"log.txt"));
		}
		catch( Exception e )
		{
			// Meldung bei Fehlern beim Initialisieren der Fehlerverarbeitung
			Fehlerverarbeitung.logError("Fehlerverarbeitung konnte nicht initialisiert werden",
			        "SVP.NetzwerkSpeicherung.NetzwerkAdministrationView", "FrameAnmelden()", e);
			Fehlerverarbeitung.showErrorMessage( this,
					"Die Fehlerverarbeitung konnte nicht initialisiert werden. Bitte starten Sie das SVP mit " +
					"Administrator-Rechten, um den Fehler zu beheben.", "Fehlerverarbeitung ist fehlerhaft" );
			System.exit(1);
		}
		// Laden der Java-Datenbanktreiber
		try
		{
	        // Loading the class registers the PostgreSQL driver with DriverManager, which the
	        // Verbinden handler needs to resolve jdbc:postgresql URLs.
	        Class.forName("org.postgresql.Driver");
        }
		catch( ClassNotFoundException e )
		{
			// Meldung bei Fehlern beim Laden des Datenbanktreibers
			Fehlerverarbeitung.logError("Datenbanktreiber konnte nicht geladen werden",
			        "SVP.NetzwerkSpeicherung.NetzwerkAdministrationView", "FrameAnmelden()", e);
			Fehlerverarbeitung.showErrorMessage( this,
					"Beim Laden der Datenbanktreiber ist ein Fehler aufgetreten. " +
					"Bitte installieren Sie das SVP neu.", "Interner Fehler aufgetreten");
			System.exit(1);
			
		}
		// Fenster erzeugen:
		setResizable(false);
		setTitle("Anmelden");
		// EXIT_ON_CLOSE ends the process only when the user closes the window; the dispose() after
		// a successful connect does not trigger it, so the program keeps running with the
		// administration view.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 450, 310);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// With no layout manager, every component is placed by absolute setBounds pixels, and the
		// frame is not resizable, so these positions stay fixed.
		contentPane.setLayout(null);
		
		JLabel lblServer = new JLabel("Server");
		lblServer.setBounds(10, 11, 96, 14);
		contentPane.add(lblServer);
		
		txtServer = new JTextField();
		txtServer.setBounds(124, 8, 214, 20);
		contentPane.add(txtServer);
		txtServer.setColumns(10);
		
		JLabel lblPort = new JLabel("Port");
		lblPort.setBounds(348, 11, 27, 14);
		contentPane.add(lblPort);
		
		txtPort = new JTextField();
		txtPort.setHorizontalAlignment(SwingConstants.RIGHT);
		txtPort.setBounds(385, 8, 49, 20);
		contentPane.add(txtPort);
		txtPort.setColumns(10);
		
		JLabel lblBenutzername = new JLabel("Benutzername:");
		lblBenutzername.setBounds(10, 36, 96, 14);
		contentPane.add(lblBenutzername);
		
		JLabel lblPasswort = new JLabel("Passwort:");
		lblPasswort.setBounds(10, 61, 96, 14);
		contentPane.add(lblPasswort);
		
		JLabel lblDatenbankname = new JLabel("Datenbankname:");
		lblDatenbankname.setBounds(10, 86, 96, 14);
		contentPane.add(lblDatenbankname);
		
		txtBenutzername = new JTextField();
		txtBenutzername.setBounds(124, 33, 310, 20);
		contentPane.add(txtBenutzername);
		txtBenutzername.setColumns(10);
		
		txtDatenbankname = new JTextField();
		txtDatenbankname.setColumns(10);
		txtDatenbankname.setBounds(124, 83, 310, 20);
		contentPane.add(txtDatenbankname);
		
		txtPasswort = new JPasswordField();
		txtPasswort.setBounds(124, 58, 310, 20);
		contentPane.add(txtPasswort);
		
		JButton btnVerbinden = new JButton("Verbinden");
		btnVerbinden.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try
				{
					// Verbindung zum Server herstellen:
					Connection con = DriverManager.getConnection(
					        "jdbc:postgresql://" + txtServer.getText() + ":" +
					        txtPort.getText() + "/" + txtDatenbankname.getText(),
					        txtBenutzername.getText(),
					        new String(txtPasswort.getPassword()) );
					// Statement erzeugen:
					Statement st = con.createStatement(
							ResultSet.TYPE_SCROLL_INSENSITIVE, 
							ResultSet.CONCUR_UPDATABLE );
					// Anmeldedaten speichern, falls gewünscht:
					if( chckbxAnmeldedatenSpeichern.isSelected() )
					{
						// Hier die Anmeldedaten speichern:
						Data.setNA_USER(txtBenutzername.getText());
						Data.setNA_PASSWORT(new String(txtPasswort.getPassword()));
						// Settings are written only after getConnection and createStatement
						// succeed, so a failed login never changes the stored credentials.
						Data.writeSettings();
					}
					else
					{
						// Anmeldedaten löschen:
						Data.setNA_USER("");
						Data.setNA_PASSWORT("");
						// Clearing also writes the settings, so unticking the box and connecting
						// removes saved credentials, and the next start shows the box unticked.
						Data.writeSettings();
					}
					// Anmeldefenster schließen:
					dispose();
					// Fenster für Netzwerk-Verwaltung öffnen:
					new NetzwerkAdministrationView(
					        "jdbc:postgresql://" + txtServer.getText() + ":" +
					        txtPort.getText() + "/" + txtDatenbankname.getText(),
					        txtBenutzername.getText(),
					        new String(txtPasswort.getPassword()),
					        txtDatenbankname.getText(),
					        con, st ).setVisible(true);
				}
				catch( SQLException e1 )
				{
					// Only SQLException is caught; nothing is saved, no view opens and the frame
					// stays open for another attempt.
					Fehlerverarbeitung.logError("Verbindung fehlgeschlagen",
					        "SVP.NetzwerkSpeicherung.FrameAnmelden.btnverbinden", "actionPerformed()", e1);
					Fehlerverarbeitung.showErrorMessage(FrameAnmelden.this,
					        "Verbindung zum Server konnte nicht hergestellt werden.", "Verbindung nicht möglich");
				}
			}
		});
		btnVerbinden.setBounds(112, 160, 114, 23);
		contentPane.add(btnVerbinden);
		
		// Beenden disposes the window and exits with status 0.
		JButton btnBeenden = new JButton("Beenden");
		btnBeenden.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Fenster schließen:
				dispose();
				// Programm beenden:
				System.exit(0);
			}
		});
		btnBeenden.setBounds(236, 160, 114, 23);
		contentPane.add(btnBeenden);
		
		JLabel lblDerNetzwerkmodusBefindet = new JLabel("Der Netzwerkmodus befindet sich derzeit noch in der Entwicklung.");
		lblDerNetzwerkmodusBefindet.setBounds(12, 205, 375, 16);
		contentPane.add(lblDerNetzwerkmodusBefindet);
		
		JTextArea txtrDenkenSieDaran = new JTextArea();
		// The area is not editable and takes the background colour, so the notice looks like a
		// label but still wraps at word boundaries.
		txtrDenkenSieDaran.setBackground(Data.COL_BACKGROUND);
		txtrDenkenSieDaran.setEditable(false);
		txtrDenkenSieDaran.setWrapStyleWord(true);
		txtrDenkenSieDaran.setLineWrap(true);
		txtrDenkenSieDaran.setText("Denken Sie daran häufige Datensicherungen des Servers zu machen, um " +
		        "einen Datenverlust zu verhindern.");
		txtrDenkenSieDaran.setBounds(10, 233, 424, 37);
		contentPane.add(txtrDenkenSieDaran);
		
		chckbxAnmeldedatenSpeichern = new JCheckBox("Anmeldedaten speichern");
		chckbxAnmeldedatenSpeichern.setBounds(124, 111, 167, 24);
		contentPane.add(chckbxAnmeldedatenSpeichern);
		
		// The port integer is shown as text, and the URL later uses whatever text is in the field.
		txtServer.setText(Data.getDQ_SERVER());
		txtPort.setText(Integer.toString(Data.getDQ_PORT()));
		txtBenutzername.setText(Data.getNA_USER());
		txtPasswort.setText(Data.getNA_PASSWORT());
		txtDatenbankname.setText(Data.getDQ_DATENBANK());
		// The box starts ticked only when a non-empty user name was saved, which happens after a
		// connect with the box ticked.
		chckbxAnmeldedatenSpeichern.setSelected(Data.getNA_USER() != null && ! Data.getNA_USER().isEmpty());
		
	}
}
