/*
 * Drives the installation wizard. The view shows one card at a time in a CardLayout, and the
 * Weiter and Zurück handlers choose the next card from the name of the visible panel, copying that
 * card's inputs into the model. Most Weiter branches fall through to the next card in order;
 * branches ending in return jump to a named card or stay put when input is rejected. fertigstellen
 * processes the collected data on a background thread, stores the import file in the shared
 * blocker and closes the view; cancelling sets the blocker's exit flag instead. closeView notifies
 * a thread waiting on the blocker so it can read the outcome.
 */
package SVP.Installation;

import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Tools.Data;
import SVP.Tools.Lizenz;

import java.awt.Component;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;

/**
 * 
 * @category Installation
 *
 */
public class InstallationController {
			
	private InstallationView view;
	private InstallationModel model;
	private InstallationBlocker blocker;
	
	/**
	 * The view receives this controller so its buttons can call back into the handlers below.
	 */
	public InstallationController(InstallationBlocker b) {
		blocker = b;
		view = new InstallationView(this);
		model = new InstallationModel();
	}
	
	public void showView() {	
		view.setVisible(true);
	}
	
	/**
	 * notify runs while holding the blocker's lock, as Object.notify requires, and wakes one
	 * thread waiting on that object.
	 */
	public void closeView() {	
		view.dispose();
		synchronized(blocker) {			
			blocker.notify();
		}
	}

	/**
	 * Unknown names, including the empty string returned when no panel is visible, match no branch
	 * and simply advance to the next card.
	 */
	public void btnWeiterClick() {
		String ccName = getCurrentComponentName();
		if(ccName.equals("name_24954492011316")) {
			// Only the test-version choice creates a license here; a failure is logged and the
			// wizard still moves on.
			if(view.getRdbtnAlsTestversionNutzen().isSelected()) {
				try {
					Lizenz.read(null);
				} catch (Exception ex) {
					Fehlerverarbeitung.logError("Fehler beim Erstellen der Standard-Lizenz", "SVP.Installation.InstallationController", "btnWeiterClick", ex);
				}
			}
		} else if(ccName.equals("name_2094701593018")) {
			// The first selected button decides: name lokal sets source 0 and shows the directory
			// card, any other name sets 1 and shows the server card. With none selected no branch
			// returns and the next card in order is shown.
			Iterator<JRadioButton> iterator = view.getDatenquelleButtons();
			while(iterator.hasNext()) {
				JRadioButton tmpRB = iterator.next();
				if(tmpRB.isSelected()) {
					// 0 = lokale Datenbank, 1 = Netzwerk-Datenbank
					if(tmpRB.getName().equals("lokal")) {
						model.setIntDatenquelle(0);
						view.getCardLayout().show(view.getContentPane(), "name_4795963912778");
						return;
					} else {
						model.setIntDatenquelle(1);
						view.getCardLayout().show(view.getContentPane(), "name_5260816136658");
						return;
					}
				}
			}
		} else if(ccName.equals("name_4795963912778")) {
			// An existing SVP database must open before the wizard continues; if it cannot, an
			// error is shown and the wizard stays on this card. The finally block closes the
			// connection on both paths.
			if(new File(view.getLokaleDatenSpeicherungVerzeichnis() + File.separator + "SVP").exists()) {
				Connection con = null;
				try {
					con = DriverManager.getConnection("jdbc:derby:" + view.getLokaleDatenSpeicherungVerzeichnis() + File.separator + "SVP", "", "");
				} catch (SQLException e) {
					Fehlerverarbeitung.logError("Datenbank konnte nicht ge\u00f6ffnet werden", "SVP.Installation.InstallationsController", "btnWeiterClick", e);
					Fehlerverarbeitung.showErrorMessage(view, "Die Datenbank konnte nicht ge\u00f6ffnet werden. Bitte w\u00e4hlen Sie eine g\u00fcltige Datenbank oder einen anderen Speicherplatz, der noch keine Datenbank enth\u00e4lt.", "Fehlerhafte Datenbank");
					return;
				} finally {
					try {
						if(con != null) con.close();
					} catch (SQLException e) {
						Fehlerverarbeitung.logWarning("Datenbankverbindung konnte nicht ordnungsgem\u00e4\u00df geschlossen werden.", "SVP.Installation.InstallationController", "btnWeiterClick", e);
					}
				}
			}
			model.setDqVerzeichnis(view.getLokaleDatenSpeicherungVerzeichnis());
			// Only an existing database jumps past the cards in between. The flag lets Zurück on
			// that card return to the directory card; a new database goes on with the import card.
			model.setUsingExistingDB(new File(view.getLokaleDatenSpeicherungVerzeichnis() + File.separator + "SVP").exists());
			view.getCardLayout().show(view.getContentPane(), model.isUsingExistingDB() ? "name_6177212353101" : InstallationView.PNL_IMPORT);
			return;
		} else if(ccName.equals("name_5260816136658")) {
			// Array order used here and in the connection test: 0 server, 1 port, 2 user, 3
			// password, 4 database name.
			String[] data = view.getServerData();
			model.setDqServer(data[0]);
			model.setDqPort(data[1]);
			model.setDqUser(data[2]);
			model.setDqPasswort(data[3]);
			model.setDqDatenbank(data[4]);
			view.getCardLayout().show(view.getContentPane(), "name_7857965274996");
			return;
		} else if(ccName.equals("name_1544565300912")) {
			// Contact data is required; without it the card does not advance.
			if(!view.kontaktdatenAngegeben()) {
				Fehlerverarbeitung.showErrorMessage(view, "Bitte geben Sie Ihre Kontaktdaten an, damit wir Fehlerberichte, die Sie aus dem SVP heraus senden k\u00f6nnen, verarbeiten k\u00f6nnen.", "Kontaktdaten fehlen");
				return;
			} else {
				String[] data = view.getKontaktDaten();
				model.setStrAnsprechpartner(data[0]);
				model.setStrEMail(data[1]);
				model.setStrTelefon(data[2]);				
			}
		} else if(ccName.equals("name_6077525332164")) {
			String[] data = view.getStandardWerte();
			model.setStrPLZ(data[0]);
			model.setStrOrt(data[1]);
			model.setStrTelVorwahl(data[2]);
			model.setStrPruefort(data[3]);
		} else if(ccName.equals("name_6177212353101")) {
			model.setDsErinnern(view.getDSErinnern());
			// The backup path is the chosen directory plus a Datensicherung subfolder. If it is
			// missing, No keeps the wizard on this card and Yes creates it with any missing
			// parents. The reminder flag is stored before this check, the directory and parallel
			// count only after it.
			File f = new File(view.getDSVerzeichnis().getPath() + File.separator + "Datensicherung");
			if(!f.exists()) {
				int returnVal = JOptionPane.showConfirmDialog(view, "Das Verzeichnis, das Sie zur Datensicherung angegeben haben existiert nicht. Soll es angelegt werden?", "Verzeichnis anlegen?", JOptionPane.YES_NO_OPTION);
				if(returnVal == JOptionPane.YES_OPTION) f.mkdirs();
				else return;
			}
			model.setDsVerzeichnis(view.getDSVerzeichnis());
			model.setDsParalleleSicherungen(view.getAnzParalleleDS());
		}
		view.getCardLayout().next(view.getContentPane());
	}
	
	public void btnZurueckClick() {
		String ccName = getCurrentComponentName();
		if(ccName.equals("name_5260816136658")) {
			view.getCardLayout().show(view.getContentPane(), "name_2094701593018");
		} else if(ccName.equals(InstallationView.PNL_IMPORT)) {
			view.getCardLayout().show(view.getContentPane(), "name_4795963912778");
		} else if(ccName.equals("name_7857965274996")) {
			// With the network source selected, Zurück returns to the server card; otherwise it
			// goes to the previous card in order.
			Iterator<JRadioButton> iterator = view.getDatenquelleButtons();
			while(iterator.hasNext()) {
				JRadioButton tmpRB = iterator.next();
				if(tmpRB.isSelected()) {
					if(tmpRB.getName().equals("netzwerk")) 
						view.getCardLayout().show(view.getContentPane(), "name_5260816136658");
					else
						view.getCardLayout().previous(view.getContentPane());
				}
			}
			return;
		} else if(ccName.equals("name_6177212353101")) {
			if(model.isUsingExistingDB()) {
				view.getCardLayout().show(view.getContentPane(), "name_4795963912778");
			} else {
				view.getCardLayout().previous(view.getContentPane());
			}
		} else {
			view.getCardLayout().previous(view.getContentPane());			
		}
	}
	
	public void btnAbbrechenClick() {
		blocker.setExit(true);
		closeView();
	}
	
	/**
	 * With CardLayout the first visible JPanel among the content pane's children is the card on
	 * show; its name drives every handler above.
	 */
	private String getCurrentComponentName() {
		for(Component c : view.getContentPane().getComponents()) {
			if(c instanceof JPanel && c.isVisible())
				return c.getName();
		}
		return "";
	}
	
	/**
	 * model.datenVerarbeiten runs on a new thread while the bar spins indeterminate, so the event
	 * thread is not held. On success the blocker gets the import file and the view closes; on
	 * failure an error is shown, the view stays open and the bar is not reset.
	 */
	public void fertigstellen() {
		JProgressBar bar = view.getProgressBarFertigstellen();
		bar.setIndeterminate(true);
		bar.setEnabled(true);
		new Thread(new Runnable() {
			public void run() {
				if(model.datenVerarbeiten()) {
					// Nur bei "Daten importieren" (erster Import-Knopf) wird die Datei übergeben.
					blocker.setDataFile(view.getImportButtons().next().isSelected() ? view.getDataImportPath() : null);
					closeView();
				} else
					Fehlerverarbeitung.showErrorMessage(view, "Beim Erstellen der Datenbank ist ein Fehler aufgetreten. Geben Sie bitte einen anderen Datenbankpfad an und versuchen Sie es erneut. Auch eine Neuinstalltion k\u00f6nnte den Fehler beheben.", "Datenbank konnte nicht erstellt werden");
			}
		}).start();
	}
	
	public void btnVerbindungTestenClick() {
		String[] data = view.getServerData();
		
        if(data[0].equals("") || data[1].equals("") || data[4].equals("")) {
        	Fehlerverarbeitung
        			.showErrorMessage(
        					view,
        					"Sie haben nicht gen\u00fcgend Daten angegeben. Sie m\u00fcssen mindestens den Server, den Port und den Datenbanknamen angeben.",
        					"Nicht gen\u00fcgend Daten");
        	return;
        }        
        if(!Data.isPositiveNumeric(data[1])) {
        	Fehlerverarbeitung
        	.showErrorMessage(
        			view,
        			"Der Port, den Sie angegeben haben, ist nicht g\u00fcltig. Der Port muss eine Ganzzahl sein.",
        			"Ung\u00fcltiger Port");
			return;    	
        }
		Connection con = null;
		Statement st = null;
		try {											
			con = DriverManager.getConnection("jdbc:postgresql://"+data[0]+":"+data[1]+"/"+data[4], data[2], data[3]);
			st = con.createStatement();
			st.close();
			con.close();
		} catch (SQLException e) {
			Fehlerverarbeitung
					.showErrorMessage(
							view,
							"Die angegebenen Serverdaten sind fehlerhaft.\n\nM\u00f6glich Fehlerl\u00f6sungen:\n"
							+ "1. \u00dcberpr\u00fcfen Sie Ihre Internetverbindung\n"
							+ "2. \u00dcberpr\u00fcfen Sie die Konfiguration des Servers(Firewall-Einstellungen, Benutzerberechtigungen, etc.)",
							"Serverdaten fehlerhaft");
			return;
		} finally {
			try {
				if(st != null) st.close();
				if(con != null) con.close();
	        } catch(SQLException e) {
	        	Fehlerverarbeitung.logWarning("Datenbankverbindung konnte nicht ordnungsgem\u00e4\u00df geschlossen werden.", "SVP.Installation.InstallationController", "btnVerbindungTestenClick", e);
	        }
		}
		view.setDatenbankverbindungWeiterButton(true);
	}	
}
