/*
 * Catches exceptions that no thread handled and shows them in an error dialog, titled with the
 * thread's class name; one known Swing message is dropped.
 */
package SVP.Fehlerverarbeitung;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
	public void uncaughtException(Thread t, Throwable e) {
		// Diese Swing-Meldung wird ohne Fehlerdialog verworfen
		if (e != null && e.getMessage() != null && 
				e.getMessage().contains("component must be showing on the screen to determine its location")) {
			return;
		}
		
		Fehlerverarbeitung.showErrorDialog(null, t.getClass().getName(), "", 
				"Ein unbekannter Fehler wurde abgefangen.", e);
	}
}
