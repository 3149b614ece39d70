package SVP.Fehlerverarbeitung;

import SVP.Tools.StringFunktionen;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Diese Klasse enthält Methoden um Fehler und Warnungen zu loggen und Dialoge zu öffnen,
 * die dem Benutzer eine Meldung anzeigen.
 */
public abstract class Fehlerverarbeitung {

	/**
	 * Logger für die Protokollausgabe
	 */
	private static final Logger log = Logger.getLogger("SVP");
	/**
	 * Logdatei-Objekt
	 */
	private static File file;
	
	/**
	 * Diese Methode setzt die Protokollierung auf.
	 * @param level Level der Protokollierung
	 * @param logFile Protokoll-Datei, in die die Fehler geschrieben werden
	 * @throws SecurityException
	 * @throws IOException
	 */
	public static void setup(Level level, File logFile) throws SecurityException, IOException {
		// The file is stored before anything that can throw, so getLogFile returns it even when
		// creating the file or the handler fails. With two generations the FileHandler writes the
		// current one to "<name>.0", so that is the file the error dialog reads and clears.
		file = new File(logFile.getPath() + ".0");
		//Kontrollieren ob die Protokolldatei bereits existiert, wenn nicht, wird sie angelegt
		if(!logFile.exists()) logFile.createNewFile();
		//Erstelle den FileHandler, der in die Logdatei schreibt
		FileHandler fh = new FileHandler(logFile.getPath(), 1024*1024, 2, true);
		//Erstelle den Formatter, der den Text in der Logdatei formatiert
		Formatter f = new SimpleFormatter();
		fh.setFormatter(f);
		// Every call adds one more handler and removes none, so after repeated setup calls each
		// record goes to every added handler.
		log.addHandler(fh);
		// Records below this level are discarded. With Level.SEVERE, logWarning writes nothing to
		// the file, though the stack trace still goes to standard error.
		log.setLevel(level);
	}
	
	/**
	 * Diese Methode loggt einen Fehler
	 * @param msg Zu loggende Nachricht
	 * @param className Klasse, die den Fehler auslöste
	 * @param methodName Methode, die den Fehler auslöste
	 * @param th Auslöser des Fehlers
	 */
	public static void logError(String msg, String className, String methodName, Throwable th) {
		if(th != null) {
			th.printStackTrace();
			// Entry layout is "Klasse.methode<TAB>msg<TAB>[frame1, frame2, ...]<TAB>message"
			// followed by the separator line. Arrays.toString puts the whole stack trace on one
			// line.
			log.severe(className+"."+methodName+"\t"+msg+"\t"+Arrays.toString(th.getStackTrace())+"\t"+th.getLocalizedMessage()+"\n-+-+-+ Trennzeichen +-+-+-");
		} else {
			// Without a throwable, only class, method and message are written, still followed by
			// the separator line.
			log.severe(className+"."+methodName+"\t"+msg+"\n-+-+-+ Trennzeichen +-+-+-");
		}
	}
	
	/**
	 * Diese Methode loggt eine Warnung
	 * @param msg Zu loggende Nachricht
	 * @param className Klasse, die die Warnung auslöste
	 * @param methodName Methode, die die Warnung auslöste
	 * @param th Auslöser der Warnung
	 */
	public static void logWarning(String msg, String className, String methodName, Throwable th) {
		if(th != null) {
			th.printStackTrace();
			// Same layout as logError, but at WARNING, so the logger level can suppress it.
			log.warning(className+"."+methodName+"\t"+msg+"\t"+Arrays.toString(th.getStackTrace())+"\t"+th.getLocalizedMessage()+"\n-+-+-+ Trennzeichen +-+-+-");
		} else {
			log.warning(className+"."+methodName+"\t"+msg+"\n-+-+-+ Trennzeichen +-+-+-");
		}
	}
	
	/**
	 * Diese Methode loggt einen Fehler und öffnet den Fehlerdialog
	 * @param parent Übergeordnetes Fenster, von welchen der Dialog gestartet wird
	 * @param className Klasse, die den Fehler auslöste
	 * @param methodName Methode, die den Fehler auslöste
	 * @param msg Zu loggende Nachricht
	 * @param th Auslöser des Fehlers
	 */
	public static void showErrorDialog(JFrame parent, String className, String methodName, String msg, Throwable th) {
		//Logge den Fehler
		logError("Fehlerdialog mit Fehler geöffnet: "+msg, className, methodName, th);
		//Erzeuge den Dialog und starte ihn
		FehlerDialog fd = new FehlerDialog(parent, "Ein unbekannter Fehler ist aufgetreten!", true, className, methodName, msg, th);
		// The error is logged before the dialog opens, so the entry exists even if the dialog
		// cannot be shown.
		fd.setVisible(true);
	}
	
	/**
	 * Liefert die Protokolldatei-Instanz zurück
	 * @return Protokolldatei
	 */
	public static File getLogFile() {
		return file;
	}
	
	/**
	 * Öffnet eine Fehlermeldung, in der ein bestimmter Text ausgegeben wird
	 * @param parent Übergeordnetes Fenster
	 * @param str Auszugebender String
	 * @param title Titel der Fehlermeldung
	 */
	public static void showErrorMessage(Component parent, String str, String title) {
		// All dialogs here pass the same value 65 to umbrechen. Keep them in step.
		JOptionPane.showMessageDialog(parent, StringFunktionen.umbrechen(str, 65), title, JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Öffnet eine Warnung, in der ein bestimmter Text ausgegeben wird
	 * @param parent Übergeordnetes Fenster
	 * @param str Auszugebender String
	 * @param title Titel der Warnung
	 */
	public static void showWarningMessage(Component parent, String str, String title) {
		JOptionPane.showMessageDialog(parent, StringFunktionen.umbrechen(str, 65), title, JOptionPane.WARNING_MESSAGE);
	}
	
	/**
	 * Öffnet eine Informationsmeldung, in der ein bestimmter Text ausgegeben wird
	 * @param parent Übergeordnetes Fenster
	 * @param str Auszugebender String
	 * @param title Titel der Information
	 */
	public static void showInformationMessage(Component parent, String str, String title) {
		JOptionPane.showMessageDialog(parent, StringFunktionen.umbrechen(str, 65), title, JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * Öffnet einen Ja-Nein-Dialog und liefert das Ergebnis zurück
	 * @param parent Übergeordnetes Fenster
	 * @param str Anzuzeigende Nachricht
	 * @param title Titel des Dialogs
	 * @return Ergebnis als JOptionPane-Integer-Konstante
	 */
	public static int showYesNoDialog(Component parent, String str, String title) {
		// Returns YES_OPTION or NO_OPTION, or CLOSED_OPTION when the window is closed without a
		// choice.
		return JOptionPane.showConfirmDialog(parent, StringFunktionen.umbrechen(str, 65), title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
	}
	
	/**
	 * Öffnet einen Dialog mit zwei Schaltflächen
	 * @param parent Übergeordnetes Fenster
	 * @param iconType JOptionPane-Icon
	 * @param str Anzuzeigende Nachricht
	 * @param title Titel des Dialogs
	 * @param btnText1 Beschriftung der ersten Schaltfläche
	 * @param btnText2 Beschriftung der zweiten Schaltfläche
	 * @return 1, wenn die erste Schaltfläche gewählt wurde, sonst 2
	 */
	public static int show2ButtonDialog(Component parent, int iconType, String str, String title, String btnText1, String btnText2) {
		// With custom options, showOptionDialog returns the index of the chosen button: 0 for
		// btnText1, 1 for btnText2, or CLOSED_OPTION (-1) when the window is closed.
		int ret = JOptionPane.showOptionDialog(parent, StringFunktionen.umbrechen(str, 65), title, JOptionPane.YES_NO_OPTION, iconType, null, new Object[]{btnText1, btnText2}, null);
		// YES_OPTION equals 0, the index of the first button. Closing the dialog therefore yields
		// 2, the same as the second button.
		if(ret==JOptionPane.YES_OPTION) return 1;
		else return 2;
	}
}
