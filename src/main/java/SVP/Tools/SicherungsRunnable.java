/*
 * Creates a zip backup of the SVP data directory, reporting progress to a dialog that is closed on
 * success and on failure. Without a target file, the backup is named after today's date in the
 * backup directory, and existing numbered backups are shifted up one slot. A given target gets
 * ".zip" appended if it is missing. Before zipping, settings are written, the database is closed
 * and the Data file is rewritten; afterwards the connection is rebuilt and the settings are read
 * back.
 */
package SVP.Tools;

import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.HibernateUtil;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.ProgressDialog;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

class SicherungsRunnable implements Runnable {

	private final File destFile;
	private final ProgressDialog progressDialog;
	private final Window parentWindow;
	
	SicherungsRunnable(File destFile, ProgressDialog progressDialog,
			Window parentWindow) {
		this.destFile = destFile;
		this.progressDialog = progressDialog;
		this.parentWindow = parentWindow;
	}

	@Override
	public void run() {
		File dir = null;
		// Set while the database is closed, so the error handler knows to reconnect.
		boolean dbGeschlossen = false;
		try {
			File dest = destFile;
			
			if (dest == null) {
				// Erstelle Dateinamen aus dem Datum der Sicherung
				GregorianCalendar calendar = new GregorianCalendar();
				calendar.setTime(new Date());
				
				String year = Integer.toString(calendar.get(GregorianCalendar.YEAR));
				// Calendar months count from 0, so one is added and single digits get a leading
				// zero: MONTH 2 becomes "03".
				String month = calendar.get(GregorianCalendar.MONTH) + 1 < 10 ? "0" + (calendar.get(GregorianCalendar.MONTH) + 1)
						: Integer.toString(calendar.get(GregorianCalendar.MONTH) + 1);
				String day = calendar.get(GregorianCalendar.DAY_OF_MONTH) < 10 ? "0" + (calendar.get(GregorianCalendar.DAY_OF_MONTH))
						: Integer.toString(calendar.get(GregorianCalendar.DAY_OF_MONTH));
						
				// A new backup always takes slot 1, the number at the start of the name.
				dest = new File(Data.getDS_VERZEICHNIS().getPath()
						+ File.separator + "Datensicherung" + File.separator + 1 + "_" + year
						+ "_" + month + "_" + day + "_Datensicherung.zip");
			
				File sicherungsDir = new File(Data.getDS_VERZEICHNIS().getPath() + File.separator + "Datensicherung");
				if (sicherungsDir.exists()) {
					File[] files = sicherungsDir.listFiles(new DatensicherungFilter());
                    progressDialog.setProgress(10);
                    
					if (files.length != 0) {
						ArrayList<File> sortedFiles = new ArrayList<>();
						/* Initialisiere Liste mit Null-Objekten */
						for (int i = 0; i <= Data.getDS_ANZ_PARALLELE_SICHERUNGEN(); i++)
							sortedFiles.add(null);
                        
                        progressDialog.setProgress(20);
						// Index i holds the backup numbered i; backups numbered above
						// DS_ANZ_PARALLELE_SICHERUNGEN are deleted here.
						for (File f : files) {
							// Hole Zahl aus Dateinamen
							int fileNr = Integer.parseInt(f.getName().substring(0, f.getName().indexOf('_')));
							
							if (fileNr > Data.getDS_ANZ_PARALLELE_SICHERUNGEN()) f.delete();
							else sortedFiles.set(fileNr, f);
						}
	
                        progressDialog.setProgress(40);
						// If every slot from 1 to the limit is used, startNr stays one past the
						// limit.
						int startNr = Data.getDS_ANZ_PARALLELE_SICHERUNGEN() + 1;                    
						// Ermittle die erste freie Nummer
						for (int i = 1; i <= Data.getDS_ANZ_PARALLELE_SICHERUNGEN(); i++)
							if (sortedFiles.get(i) == null) {
								startNr = i;
								break;
							}
						
                        progressDialog.setProgress(60);                        
						// Benenne Dateien um
						// Reihenfolge absteigend, damit keine vorhandene Datei überschrieben wird
						for (int i = startNr - 1; i >= 1; i--) {
							// Example with a limit of 3 and backups 1 and 2: startNr is 3, so 2 is
							// renamed to 3 and then 1 to 2, freeing slot 1. When all slots are
							// full, the backup in the last slot is deleted. replaceFirst changes
							// the first number in the name, which is the slot prefix.
							if (i >= Data.getDS_ANZ_PARALLELE_SICHERUNGEN()) sortedFiles.get(i).delete();
							sortedFiles.get(i).renameTo(new File(sortedFiles.get(i).getParent() + File.separator
									+ sortedFiles.get(i).getName().replaceFirst("[1-9][0-9]*", Integer.toString(i + 1))));
						}
					}
				} else
					sicherungsDir.mkdirs();
			} else if (!dest.getPath().endsWith(".zip"))
				// Mache, dass die Datei mit ".zip" endet
				dest = new File(dest.getPath() + ".zip");
	
            progressDialog.setProgress(80);
            
			boolean db_setup = HibernateUtil.isSetup();
			if (db_setup) {
				// Die in der Datenbank gespeicherten Einstellungen müssen nun auch mit übertragen werden
				EinstellungenManager.write();
				// The connection is closed before the SVP directory, which verbindungAufbauen also
				// uses as the embedded Derby location, is zipped.
				HibernateUtil.close();
				dbGeschlossen = true;
			}
			
			dir = new File(Data.getDQ_VERZEICHNIS().getPath() + File.separator + "SVP");
			File dataFile = new File(dir.getPath() + File.separator + "Data");
			// The Data file is deleted and recreated each time before Data.writeToFile fills it.
			if (dataFile.exists()) dataFile.delete();
			dataFile.getParentFile().mkdirs();
			dataFile.createNewFile();
			Data.writeToFile(dataFile);
			
			if (!dest.getName().endsWith(".zip"))
				dest.renameTo(new File(dest.getPath() + ".zip"));
			
			if (!dest.exists())
				dest.createNewFile();
			
			DateiFunktionen.zipDirExceptZipFiles(dest, dir);

			// dbGeschlossen is cleared right after reconnecting, so a failure in
			// EinstellungenManager.read does not cause a second reconnect in the catch block.
			if (db_setup) {
				verbindungAufbauen();
				dbGeschlossen = false;
	
				EinstellungenManager.read();
			}
			
			Fehlerverarbeitung.logWarning("Sicherung durchgeführt in Pfad " + dest.getAbsolutePath(), "SVP.Tools.Data", "sicherungDurchfuehren()", null);
			
			progressDialog.close();
		} catch (Exception e) {
			Fehlerverarbeitung.logError("Fehler beim Sichern der Daten", "SVP.Tools.Data", "sicherungDurchfuehren()", e);
			Fehlerverarbeitung.showErrorMessage(parentWindow,
					"Beim Erstellen der Datensicherung ist ein Fehler aufgetreten. Bitte stellen Sie sicher, dass das angegebene Datensicherungsverzeichnis beschreibbar ist.",
					"Fehler beim Sichern der Daten");
			
			// Reconnects only if the database was closed and not yet reopened; a failure here is
			// logged but not shown.
			if (dbGeschlossen) {
				try {
					verbindungAufbauen();
					EinstellungenManager.read();
				} catch (Exception ex) {
					Fehlerverarbeitung.logError("Fehler beim Sichern der Daten", "SVP.Tools.Data", "sicherungDurchfuehren()", ex);
				}
			}
			
			progressDialog.close();
		}
	}

	private void verbindungAufbauen() throws Exception {
		// DQ_TYP 0 opens embedded Derby in the SVP subdirectory with empty credentials, and 1
		// opens PostgreSQL from the stored server, port, database and login; any other value
		// leaves the connection closed.
		switch (Data.getDQ_TYP()) {
		case 0:
			HibernateUtil.setup("org.apache.derby.jdbc.EmbeddedDriver", "jdbc:derby:" + Data.getDQ_VERZEICHNIS().getPath()
					+ File.separator + "SVP", "", "");
			break;
		case 1:
			HibernateUtil.setup("org.postgresql.Driver", "jdbc:postgresql://" + Data.getDQ_SERVER() + ":"
					+ Data.getDQ_PORT() + "/" + Data.getDQ_DATENBANK(), Data.getDQ_USER(), Data.getDQ_PASSWORT());
		}
	}
}
