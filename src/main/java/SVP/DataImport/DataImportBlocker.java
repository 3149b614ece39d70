/*
 * Empty class used only as a lock object; DataImportController.close notifies waiting threads
 * through it.
 */
package SVP.DataImport;

public class DataImportBlocker {
	
}
