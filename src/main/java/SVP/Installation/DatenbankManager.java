/*
 * Sets up the application's database during installation. A modal Swing dialog lets the user pick
 * a directory for an embedded Derby database. Its OK handler records the choice in Data, opens
 * Derby with create=true and runs datenbankEinrichten, which executes the matching SQL script from
 * the program directory. The Ändern handler re-checks each newly chosen directory and enables or
 * disables OK. The chosen path lives in the static text field, where the listeners read it.
 */
package SVP.Installation;

import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.SVP_2;
import SVP.Tools.Data;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Scanner;
import java.util.StringTokenizer;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

/**
 * 
 * @category Installation
 *
 */
public abstract class DatenbankManager {

	/**
	 * Selector values for datenbankEinrichten; any other value matches no case and nothing is
	 * executed.
	 */
	public static final int DERBY = 0,
							POSTGRESQL = 1;
	/**
	 * Shared by all calls of the dialog method; each call replaces it, and the OK listener reads
	 * whichever field was created last.
	 */
	private static JTextField txtPath;
	
	/**
	 * Reads the script as UTF-8, joins its lines with no separator, drops the first character and
	 * executes each semicolon-separated piece in turn. StringTokenizer skips empty pieces, as from
	 * a trailing ';'. Example: "XCREATE TABLE a(x INT);INSERT INTO a VALUES(1);" yields two
	 * statements. The first failing statement throws and stops the rest, while earlier ones stay
	 * executed. A missing script file throws before anything runs.
	 */
	public static void datenbankEinrichten(Statement st, int type) throws FileNotFoundException, SQLException {
		Scanner sc;
		switch(type) {
			case DERBY:
				sc = new Scanner(new File(Data.getPATH() + File.separator + "Derby.sql"), "UTF8");//Zeichensatz bestimmen für Umlaute, Sonderzeichen, Nicht-Lateinische Zeichen
				StringBuilder script = new StringBuilder();
				while(sc.hasNextLine()) script.append(sc.nextLine());
				sc.close();
				StringTokenizer tokenizer = new StringTokenizer(script.substring(1).toString(), ";");
				while(tokenizer.hasMoreTokens()) {
					st.execute(tokenizer.nextToken());
				}
				break;
			// Same steps as the Derby case; only the script file differs.
			case POSTGRESQL:
				sc = new Scanner(new File(Data.getPATH() + File.separator + "PostgreSQL.sql"), "UTF8");
				StringBuilder script2 = new StringBuilder();
				while(sc.hasNextLine()) script2.append(sc.nextLine());
				sc.close();
				StringTokenizer tokenizer2 = new StringTokenizer(script2.substring(1).toString(), ";");
				while(tokenizer2.hasMoreTokens()) {
					st.execute(tokenizer2.nextToken());
				}
				break;
		}
	}
	
	/**
	 * setVisible at the end blocks the caller until the dialog is disposed. The close box does
	 * nothing, so OK, Abbrechen or Beenden must end it.
	 */
	public static void showDerbyDatenbankEinrichtenDialog(Window parent, final String title, boolean quitButton) {				
		final JDialog dialog = new JDialog(parent, title);
		dialog.setModal(true);
		dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.setResizable(false);
			
		JTextArea txtrBitteGebenSie = new JTextArea();
		txtrBitteGebenSie.setEditable(false);
		txtrBitteGebenSie.setBackground(dialog.getBackground());
		txtrBitteGebenSie.setLineWrap(true);
		txtrBitteGebenSie.setWrapStyleWord(true);
		txtrBitteGebenSie.setText("Bitte geben Sie an, in welchem Verzeichnis die Datenbank gespeichert werden soll. Als Standardverzeichnis ist das Programmverzeichnis ausgew\u00e4hlt.");
		
		txtPath = new JTextField(Data.getPATH());
		txtPath.setEditable(false);
		txtPath.setColumns(10);
		
		final JButton btnOk = new JButton("OK");
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Type and directory are stored before the connection is tried, so they stay set
				// even when setup fails.
				Data.setDQ_TYP(DERBY);
				Data.setDQ_VERZEICHNIS(new File(txtPath.getText()));
				
				Connection con = null;
				Statement st = null;
				
				try {											
					// The database folder SVP goes inside the chosen directory, e.g. directory
					// C:\Daten gives jdbc:derby:C:\Daten\SVP;create=true.
					con = DriverManager.getConnection("jdbc:derby:"+txtPath.getText()+File.separator+"SVP;create=true", "", "");
					st = con.createStatement();
					datenbankEinrichten(st, DERBY);
					// Closes only on success; on any exception the dialog stays open with an
					// error, so the user can pick another directory or cancel.
					dialog.dispose();
				} catch (Exception e1) {
					Fehlerverarbeitung.showErrorMessage(dialog, "Die Datenbank konnte nicht eingerichtet werden. Bitte installieren Sie das SVP neu.", "Fehler beim Einrichten der Datenbank");
				} finally {
					try {
						if(st != null) st.close();
						if(con != null) con.close();
			        } catch(Exception et) {
			        	Fehlerverarbeitung.logWarning("Die Verbindung zur Datenbank konnte nicht ordnungsgem\u00e4\u00df getrennt werden.", "SVP.Installation.DatenbankManager", "showDerbyDatenbankEinrichtenDialog", et);
			        }
				}
			}
		});
		// A folder SVP in the program directory means a database is already there, so the default
		// path is cleared and OK stays disabled until Ändern picks a usable directory.
		if(new File(Data.getPATH() + File.separator + "SVP").exists()) {
			txtPath.setText("");
			btnOk.setEnabled(false);
		}
		
		JButton btnndern = new JButton("\u00c4ndern");
		btnndern.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser fc = new JFileChooser(Data.getPATH());
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				int returnVal = fc.showSaveDialog(dialog);

		        if (returnVal == JFileChooser.APPROVE_OPTION) {
		            File file = fc.getSelectedFile();
		            txtPath.setText(file.getPath());
		            // An existing SVP folder is rejected first; otherwise OK is enabled only if
		            // the directory is both readable and writable. Cancelling the chooser leaves
		            // the field and OK unchanged.
		            if(new File(file.getPath() + File.separator + "SVP").exists()) {
		            	Fehlerverarbeitung.showErrorMessage(dialog, "Das von Ihnen gew\u00e4hlte Verzeichnis ist bereits der Speicherort einer SVP-Datenbank. Bitte w\u00e4hlen Sie ein anderes Verzeichnis oder l\u00f6schen Sie die bestehende Datenbank.", "Verzeichnis ung\u00fcltig");
		            	btnOk.setEnabled(false);
		            } else {
		            	if(file.canWrite() && file.canRead()) {
		            		btnOk.setEnabled(true);
		            	} else {
		            		btnOk.setEnabled(false);
		            		Fehlerverarbeitung.showErrorMessage(dialog, "Das von Ihnen gew\u00e4hlte Verzeichnis ist nicht beschreibbar. Bitte w\u00e4hlen Sie ein anderes Verzeichnis oder beheben Sie den Fehler.", "Verzeichnis ung\u00fcltig");
		            	}
		            }
		        }
			}
		});
		
		// Beenden stops the whole program through SVP_2.stop(); Abbrechen only closes the dialog.
		JButton btnBeenden = new JButton((quitButton ? "Beenden" : "Abbrechen")); 
		btnBeenden.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if(quitButton) SVP_2.stop();
				else dialog.dispose();
			}
		});

		GroupLayout groupLayout = new GroupLayout(dialog.getContentPane());
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.TRAILING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(txtPath, GroupLayout.PREFERRED_SIZE, 339, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(btnndern))
						.addGroup(Alignment.TRAILING, groupLayout.createSequentialGroup()
							.addComponent(btnOk)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(btnBeenden))
						.addComponent(txtrBitteGebenSie, 0, 0, Short.MAX_VALUE))
					.addContainerGap(42, Short.MAX_VALUE))
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(txtrBitteGebenSie, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(txtPath, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
						.addComponent(btnndern))
					.addGap(92)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(btnBeenden)
						.addComponent(btnOk))
					.addContainerGap())
		);
		dialog.getContentPane().setLayout(groupLayout);							
		dialog.setSize(453, 250);
		dialog.setVisible(true);
	}
}
