/*
 * Brings the embedded or server database and the installed program files up to the current
 * release, and can undo a failed update. localDbUpdate and remoteDbUpdate each walk an ordered
 * chain of version steps. Each step runs its migration and then writes the reached version into
 * tblEinstellungen, so a later run resumes after the last stored step. appUpdate walks a similar
 * chain for the program files, and downloadAndExtractFiles records each replaced file as a .del
 * backup in changedFiles and each new file in addedFiles. commit discards those backups and the
 * update_backup.zip made by localDbUpdate. rollback restores them, puts the zipped database back
 * and hands over to an external Updater process, so both depend on what earlier calls recorded on
 * the same shared instance.
 */
package SVP;

import SVP.Berichte.Berichte;
import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.HibernateUtil;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.FilterKriterien;
import SVP.Helper.Formatter;
import SVP.Tools.Data;
import SVP.Tools.DateiFunktionen;
import SVP.Tools.Internet;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.ProgressMonitor;

/**
 * Kept as one shared instance so that the file lists and the restart flag filled during appUpdate
 * are still present when commit or rollback is called later. localDbUpdate is an instance method
 * but reads and writes none of these instance fields; only the static flag is touched by the
 * database chains.
 */
public class UpdateManager
{
	/**
	 * Stays null until getInstance is first called; from then on every caller gets this object.
	 */
	private static UpdateManager instance = null;
	
	/**
	 * Holds the backup copies, each named like the original plus .del, for files that an update
	 * step replaced or removed. commit deletes every entry, and rollback renames every entry back
	 * to the name with .del removed. Entries can point to files that were never created if a
	 * rename failed.
	 */
	private ArrayList<File> changedFiles;
	/**
	 * Holds files that had no counterpart before the update, plus the .new copies placed next to
	 * existing jars. rollback deletes them; commit leaves them where they are.
	 */
	private ArrayList<File> addedFiles;
	
	/**
	 * Raised by a jar replacement in downloadAndExtractFiles and by the 4.00.00 and 4.05.02 app
	 * steps; commit reads it to decide whether to show the notice and stop the program.
	 */
	private boolean restart = false;
	
	/**
	 * Static so that both the static remoteDbUpdate and the instance method localDbUpdate can
	 * raise it. Code in this class only sets it to true; it drops back to false only through
	 * setSollwerteAktualisieren, so it stays raised across later calls until a caller resets it.
	 */
	private static boolean sollwerteAktualisieren = false;
	
	/**
	 * Private, so instances come only from getInstance; both lists start empty and nothing is read
	 * from disk, so backups left by an earlier program run are unknown to a new instance.
	 */
	private UpdateManager()
	{
		changedFiles = new ArrayList<File>();
		addedFiles = new ArrayList<File>();
	}
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call,
	 * which is what lets commit and rollback see the lists filled by appUpdate.
	 */
	public static UpdateManager getInstance()
	{
		if(instance == null)
			instance = new UpdateManager();
		return instance;
	}
	
	/**
	 * Migrates the embedded database in place: it writes update_backup.zip, opens the database
	 * over JDBC and runs each step of the chain whose target lies beyond the stored version.
	 * Exceptions from the backup, the connect or any step reach the caller; the stored version
	 * then names the last step that finished, and the finally block still closes and shuts the
	 * database down once the connection exists.
	 */
	public void localDbUpdate(Window parent) throws Exception
	{
		// Only data source type 0, the embedded Derby setup that rollback's case 0 also uses, is
		// handled here, and only when a database directory is set; any other setup returns before
		// a backup is made.
		if(Data.getDQ_TYP() != 0 || Data.getDQ_VERZEICHNIS() == null)
			return;
		
		//Backup erzeugen
		File backup = new File(Data.getPATH() + File.separator + "update_backup.zip");
		// An archive left by an earlier attempt is removed and a new empty file created, so the
		// backup written next describes the database as it is just before this run.
		if (backup.exists())
			backup.delete();
		backup.createNewFile();
		// The backup is written before the connection opens. rollback later unpacks this same
		// archive and only restores the database if it finds both a service.properties and a Data
		// file at its top level.
		Data.sicherungDurchfuehren(parent, backup, "Temporäre Datensicherung wird erstellt...");
		
		Connection con = null;
        Statement st = null;
        ResultSet rs = null;
        // Filled from tblEinstellungen before the first comparison; afterwards it always holds the
        // target of the most recently completed step.
        String version = "";
        // Opened outside the try block: if the connect fails, the exception goes straight to the
        // caller and the finally block with the shutdown does not run. The database lives in the
        // SVP folder under DQ_VERZEICHNIS and is opened with an empty user and password.
        con = DriverManager.getConnection("jdbc:derby:" + Data.getDQ_VERZEICHNIS().getPath() + File.separator + "SVP", "", "");
        try
        {
        // A scroll-insensitive statement is needed because rs.first() below is refused on a
        // forward-only result set. This one statement serves every step; each execution on it
        // closes any result set it still has open, which shapes the order of reads in the 4.04.00
        // step.
        st = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
        rs = st.executeQuery("SELECT einst_value FROM tblEinstellungen WHERE einst_key='version'");
        // first() reports whether a version row exists at all; only the first row is looked at if
        // several share the key.
        if(rs.first())
        	version = rs.getString("einst_value");
        else
        {
        	// A missing version row is treated as the oldest schema: 00.01.01 is inserted and
        	// used, so every step from 00.02.00 onwards runs on this call.
        	st.execute("INSERT INTO tblEinstellungen VALUES ('version', '00.01.01')");
        	version = "00.01.01";
        }
        // Closed before the chain starts; later result sets are assigned to the same variable and
        // closed by each step itself.
        rs.close();
		
        // Each block runs only when compareVersions returns 1 for the stored version and the
        // block's target, then writes that target back. Example: a database stored at 4.03.00
        // passes over every block up to that one and starts with the 4.03.01 step. If a step
        // throws, the row still holds the previous target, so the next run repeats exactly the
        // failed step.
        if(Data.compareVersions(version, "00.02.00") == 1)
        {
            // The migration class gets the shared statement; the version row is only updated after
            // run returns, so a thrown migration leaves the old version stored.
            DB_Update_00_02_00.run(st);
            
            version = "00.02.00";
            // Writing the version after every single step, instead of once at the end, is what
            // lets an interrupted update resume here on the next call.
            st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
        }
        if(Data.compareVersions(version, "00.03.00") == 1)
        {
        	DB_Update_00_03_00.run(st);
        	
        	version = "00.03.00";
            st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
        }
        // The early steps pass only the statement; the dialect argument appears from 4.03.01 on.
        if(Data.compareVersions(version, "00.04.00") == 1)
        {
        	DB_Update_00_04_00.run(st);
        	
        	version = "00.04.00";
            st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
        }
        if(Data.compareVersions(version, "00.05.00") == 1)
        {
        	DB_Update_00_05_00.run(st);
        	
        	version = "00.05.00";
            st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
        }
        // Copies the Schwimm value from Verbandsabzeichen into each TeilnehmerVerbandsabzeichen
        // row with the same AName. Rows without a matching AName get NULL, since a scalar subquery
        // with no row yields NULL.
        if(Data.compareVersions(version, "00.05.01") == 1)
        {
        	//Schwimm in Verbandsabzeichen befüllen
        	st.executeUpdate("UPDATE TeilnehmerVerbandsabzeichen tva SET tva.Schwimm=(SELECT va.Schwimm FROM Verbandsabzeichen va WHERE va.AName=tva.AName)");
        	
        	version = "00.05.01";
        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
        }
        // Steps without any migration only advance the stored version; keeping them keeps the
        // chain continuous, so the next comparison starts from the right release.
        if(Data.compareVersions(version, "00.05.02") == 1)
        {
        	version = "00.05.02";
            st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
        }
        if(Data.compareVersions(version, "00.05.03") == 1)
        {
        	DB_Update_00_05_03.run(st);
        	
        	version = "00.05.03";
            st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
        }
        // TRIM runs over every Pruefung row; the step writes no version of its own until the trim
        // statement has succeeded.
        if(Data.compareVersions(version, "00.05.04") == 1)
        {
        	//String-Felder von möglichen Leerschlägen bereinigen
        	st.executeUpdate("UPDATE Pruefung SET PUrkundennummer=TRIM(PUrkundennummer)");
        	
        	version = "00.05.04";
        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
        }
        if(Data.compareVersions(version, "00.06.00") == 1)
        {
        	DB_Update_00_06_00.run(st);
        	
        	version = "00.06.00";
        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
        }
        if(Data.compareVersions(version, "00.06.01") == 1)
        {
        	// The ALTER is tried directly, and only the SQL state checked in the catch is
        	// swallowed. Any other SQLException is rethrown, ends the whole chain and leaves
        	// 00.06.00 as the stored version.
        	try
        	{
        		st.executeUpdate("ALTER TABLE ADZwischenErgebnis ADD COLUMN ZwErgebnis2 DOUBLE");
        	}
			catch (SQLException ex)
        	{
				//Vorgang wird ignoriert, wenn die Spalte schon existiert
				if (!ex.getSQLState().equals("X0Y32"))
					throw ex;
			}
        	
        	version = "00.06.01";
        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
        }
        if(Data.compareVersions(version, "00.06.02") == 1)
        {
        	version = "00.06.02";
        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
        }
        // From here the pattern stays the same: run the migration class if the release has one,
        // then store the target.
        if(Data.compareVersions(version, "00.07.00") == 1)
        {
        	DB_Update_00_07_00.run(st);
        	
        	version = "00.07.00";
        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
        }
        if(Data.compareVersions(version, "00.07.01") == 1)
        {
        	version = "00.07.01";
        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
        }
        // First target of the 4.x numbering. No schema change happens, but the flag is raised, so
        // sollwerteAktualisieren() reports true to callers after this update.
        if(Data.compareVersions(version, "4.00.00") == 1)
        {
        	sollwerteAktualisieren = true;
        	version = "4.00.00";
        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
        }
        if(Data.compareVersions(version, "4.01.00") == 1)
        {
        	version = "4.01.00";
        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
        }
        if(Data.compareVersions(version, "4.01.01") == 1)
        {
        	// The migration class for 4.01.01 is shared with remoteDbUpdate, which calls it with
        	// the same single argument.
        	DB_Update_4_01_01.run(st);
        	
        	version = "4.01.01";
        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
        }
        if(Data.compareVersions(version, "4.02.00") == 1)
        {
        	DB_Update_4_02_00.run(st);
        	
        	version = "4.02.00";
        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
        }
        if(Data.compareVersions(version, "4.03.00") == 1)
        {
        	DB_Update_4_03_00.run(st);
        	
        	version = "4.03.00";
        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
        }
        if(Data.compareVersions(version, "4.03.01") == 1)
        {
        	// From this step on the migration classes also get a dialect name. This chain passes
        	// derby; remoteDbUpdate passes psql to the same classes.
        	DB_Update_4_03_01.run(st, "derby");
        	
        	version = "4.03.01";
        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
        }
        if(Data.compareVersions(version, "4.03.02") == 1)
        {
        	version = "4.03.02";
        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
        }
        if(Data.compareVersions(version, "4.03.03") == 1)
        {
        	DB_Update_4_03_03.run(st, "derby");
        	
        	version = "4.03.03";
        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
        }
        if(Data.compareVersions(version, "4.03.04") == 1)
        {
        	version = "4.03.04";
        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
        }
        // Besides its migration this step raises the shared flag as well.
        if(Data.compareVersions(version, "4.03.05") == 1)
        {
        	DB_Update_4_03_05.run(st, "derby");
        	sollwerteAktualisieren = true;
        	
        	version = "4.03.05";
        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
        }
        if(Data.compareVersions(version, "4.03.06") == 1)
        {
        	version = "4.03.06";
        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
        }
        if(Data.compareVersions(version, "4.04.00") == 1)
        {
        	// The schema migration for this release runs before the repair below, which then reads
        	// and updates the migrated tables through the same statement.
        	DB_Update_4_04_00.run(st, "derby");
        	
        	// Report rows have three columns: heading, action, detail. Rows for single groups and
        	// for the rescoring start with a tab character, while the heading row for an exam does
        	// not.
        	ArrayList<String[]> protokoll = new ArrayList<String[]>();
        	// Selects exams from PruefJahr 2013 on whose linked AbsolvierteDisziplin and
        	// TeilnehmerVerbandsabzeichen rows together number fewer than four. Columns: 1 PNr; 2
        	// to 13 DNr, Jahr and TNr of the linked discipline for DGNr 1 to 4, three per group;
        	// 14 to 25 AName, Jahr and TNr of the linked TeilnehmerVerbandsabzeichen row per
        	// group; 26 TNr; 27 PruefJahr; 28 to 30 TName, TVorname, TGebDat; 31 PruefArtName.
        	rs = st.executeQuery("SELECT p.PNr, (SELECT ad.DNr FROM AbsolvierteDisziplin ad INNER JOIN Disziplin d ON d.DNr=ad.DNr WHERE ad.pruefung=p.PNr AND d.DGNr=1), " +
        			"(SELECT ad.Jahr FROM AbsolvierteDisziplin ad INNER JOIN Disziplin d ON d.DNr=ad.DNr WHERE ad.pruefung=p.PNr AND d.DGNr=1), " +
        			"(SELECT ad.TNr FROM AbsolvierteDisziplin ad INNER JOIN Disziplin d ON d.DNr=ad.DNr WHERE ad.pruefung=p.PNr AND d.DGNr=1), " +
        			"(SELECT ad.DNr FROM AbsolvierteDisziplin ad INNER JOIN Disziplin d ON d.DNr=ad.DNr WHERE ad.pruefung=p.PNr AND d.DGNr=2), " +
        			"(SELECT ad.Jahr FROM AbsolvierteDisziplin ad INNER JOIN Disziplin d ON d.DNr=ad.DNr WHERE ad.pruefung=p.PNr AND d.DGNr=2), " +
        			"(SELECT ad.TNr FROM AbsolvierteDisziplin ad INNER JOIN Disziplin d ON d.DNr=ad.DNr WHERE ad.pruefung=p.PNr AND d.DGNr=2), " +
        			"(SELECT ad.DNr FROM AbsolvierteDisziplin ad INNER JOIN Disziplin d ON d.DNr=ad.DNr WHERE ad.pruefung=p.PNr AND d.DGNr=3), " +
        			"(SELECT ad.Jahr FROM AbsolvierteDisziplin ad INNER JOIN Disziplin d ON d.DNr=ad.DNr WHERE ad.pruefung=p.PNr AND d.DGNr=3), " +
        			"(SELECT ad.TNr FROM AbsolvierteDisziplin ad INNER JOIN Disziplin d ON d.DNr=ad.DNr WHERE ad.pruefung=p.PNr AND d.DGNr=3), " +
        			"(SELECT ad.DNr FROM AbsolvierteDisziplin ad INNER JOIN Disziplin d ON d.DNr=ad.DNr WHERE ad.pruefung=p.PNr AND d.DGNr=4), " +
        			"(SELECT ad.Jahr FROM AbsolvierteDisziplin ad INNER JOIN Disziplin d ON d.DNr=ad.DNr WHERE ad.pruefung=p.PNr AND d.DGNr=4), " +
        			"(SELECT ad.TNr FROM AbsolvierteDisziplin ad INNER JOIN Disziplin d ON d.DNr=ad.DNr WHERE ad.pruefung=p.PNr AND d.DGNr=4), " +
        			"(SELECT tva.AName FROM TeilnehmerVerbandsabzeichen tva WHERE tva.pruefung=p.PNr AND tva.DGNr=1), " +
        			"(SELECT tva.Jahr FROM TeilnehmerVerbandsabzeichen tva WHERE tva.pruefung=p.PNr AND tva.DGNr=1), " +
        			"(SELECT tva.TNr FROM TeilnehmerVerbandsabzeichen tva WHERE tva.pruefung=p.PNr AND tva.DGNr=1), " +
        			"(SELECT tva.AName FROM TeilnehmerVerbandsabzeichen tva WHERE tva.pruefung=p.PNr AND tva.DGNr=2), " +
        			"(SELECT tva.Jahr FROM TeilnehmerVerbandsabzeichen tva WHERE tva.pruefung=p.PNr AND tva.DGNr=2), " +
        			"(SELECT tva.TNr FROM TeilnehmerVerbandsabzeichen tva WHERE tva.pruefung=p.PNr AND tva.DGNr=2), " +
        			"(SELECT tva.AName FROM TeilnehmerVerbandsabzeichen tva WHERE tva.pruefung=p.PNr AND tva.DGNr=3), " +
        			"(SELECT tva.Jahr FROM TeilnehmerVerbandsabzeichen tva WHERE tva.pruefung=p.PNr AND tva.DGNr=3), " +
        			"(SELECT tva.TNr FROM TeilnehmerVerbandsabzeichen tva WHERE tva.pruefung=p.PNr AND tva.DGNr=3), " +
        			"(SELECT tva.AName FROM TeilnehmerVerbandsabzeichen tva WHERE tva.pruefung=p.PNr AND tva.DGNr=4), " +
        			"(SELECT tva.Jahr FROM TeilnehmerVerbandsabzeichen tva WHERE tva.pruefung=p.PNr AND tva.DGNr=4), " +
        			"(SELECT tva.TNr FROM TeilnehmerVerbandsabzeichen tva WHERE tva.pruefung=p.PNr AND tva.DGNr=4), " +
        			"p.TNr, p.PruefJahr, " +
        			"t.TName, t.TVorname, t.TGebDat, pa.PruefArtName " +
        			"FROM Pruefung p INNER JOIN Teilnehmer t ON p.TNr=t.TNr INNER JOIN PruefArt pa ON pa.PruefArtNr=p.PruefArt " +
        			"WHERE p.PruefJahr >= 2013 AND (SELECT COUNT(*) FROM AbsolvierteDisziplin ad WHERE ad.pruefung=p.PNr) + (SELECT COUNT(*) FROM TeilnehmerVerbandsabzeichen tva WHERE tva.pruefung=p.PNr) < 4");
        	// The question is asked once, on the first returned row. With no matching exams the
        	// loop body never runs, no dialog appears and korrektur stays false.
        	boolean askedUser = false;
        	boolean korrektur = false;
        	// Everything the repair needs is copied into these maps, keyed by PNr, before any
        	// further query runs, because each later execution on st closes this result set.
        	HashMap<Integer, boolean[]> pruefungen = new HashMap<Integer, boolean[]>();
        	HashMap<Integer, String> teilnehmer = new HashMap<Integer, String>();
        	HashMap<Integer, Integer> pruefungenTNr = new HashMap<Integer, Integer>();
        	HashMap<Integer, Integer> pruefungenJahr = new HashMap<Integer, Integer>();
        	// The loop reads all returned rows into the maps and does not change the database
        	// itself.
        	while (rs.next())
        	{
        		if (!askedUser)
        		{
        			askedUser = true;
        			int ret = Fehlerverarbeitung.showYesNoDialog(parent, "Aufgrund eines Fehlers in einer vorherigen Version des SVP gibt es einige Prüfungen, die nicht korrekt im Programm gespeichert sind. Es wird dringend empfohlen eine Korrektur der Prüfungen zu durchlaufen. Am Ende des Vorgangs wird ein Protokoll erstellt und im Installationsverzeichnis des SVP abgelegt.\nMöchten Sie die fehlerhaften Prüfungen korrigieren lassen?", "Fehlerhafte Prüfungen");
        			// Only the yes option starts the repair; closing the dialog or choosing no
        			// both count as a refusal.
        			korrektur = ret == JOptionPane.YES_OPTION ? true : false;
        			// Refusing leaves the loop on the first row, so nothing is collected or
        			// repaired; the block still stores 4.04.00 at its end, so the question is not
        			// asked again on the next start.
        			if (!korrektur)
        				break;
        		}
        		
        		// getInt returns 0 for SQL NULL, so wasNull after the call is what tells an empty
        		// column apart; only the null state is used, not the value.
        		rs.getInt(2);
        		boolean d1Null = rs.wasNull();
        		rs.getInt(5);
        		boolean d2Null = rs.wasNull();
        		rs.getInt(8);
        		boolean d3Null = rs.wasNull();
        		rs.getInt(11);
        		boolean d4Null = rs.wasNull();
        		rs.getString(14);
        		// A group counts as empty only when both its discipline column and its
        		// TeilnehmerVerbandsabzeichen column are NULL. Example: an exam with disciplines
        		// in groups 1 and 2, a TeilnehmerVerbandsabzeichen row in group 3 and nothing in
        		// group 4 gives {false, false, false, true}.
        		d1Null = d1Null && rs.wasNull();
        		rs.getString(17);
        		d2Null = d2Null && rs.wasNull();
        		rs.getString(20);
        		d3Null = d3Null && rs.wasNull();
        		rs.getString(23);
        		d4Null = d4Null && rs.wasNull();
        		// The flags are stored in group order, so index 0 stands for DGNr 1 and index 3
        		// for DGNr 4 in the repair loop.
        		pruefungen.put(rs.getInt(1), new boolean[] {d1Null, d2Null, d3Null, d4Null});
        		pruefungenTNr.put(rs.getInt(1), rs.getInt(26));
        		pruefungenJahr.put(rs.getInt(1), rs.getInt(27));
        		// Heading text for the report: PruefArtName, the exam year in parentheses, then
        		// surname, first name and the short-formatted birth date.
        		teilnehmer.put(rs.getInt(1), rs.getString(31) + " (" + rs.getInt(27) + ") von " + rs.getString(28) + ", " + rs.getString(29) + ", " + Formatter.formatShortDate(rs.getDate(30)));
        	}
        	// Closing here ends all reads from the main query; from now on st is free for the
        	// repair queries.
        	rs.close();
        	
        	// The repair runs over the HashMap keys, so exams are handled and reported in hash
        	// order rather than in query order.
        	if (korrektur)
        	{
        		for (Integer i : pruefungen.keySet())
        		{
        			boolean[] dNull = pruefungen.get(i);
        			// Each exam gets its heading row before its group rows, so the report groups
        			// the changes under the exam they belong to.
        			protokoll.add(new String[] {"Fehlerhafte Prüfung: " + teilnehmer.get(i), "Korrektur", "Die Prüfung enthält aufgrund eines Fehlers im Programm inkonsistente Daten."});
        			// For an empty group a TeilnehmerVerbandsabzeichen row of the same
        			// participant, year and group is tried first; only when there is none is a
        			// discipline chosen, and when neither exists the group is reported as not
        			// corrected.
        			if (dNull[0])
        			{
        				rs = st.executeQuery("SELECT AName FROM TeilnehmerVerbandsabzeichen WHERE TNr=" + pruefungenTNr.get(i) + " AND Jahr=" + pruefungenJahr.get(i) + " AND DGNr=1");
        				// Only the first matching row is used, even if the participant has several
        				// in that group and year.
        				if (rs.next())
        				{
        					protokoll.add(new String[] {"	Gruppe 1", "Verbandsabzeichen hinzugefügt", "Gruppe 1 der Prüfung wurde durch hinzufügen des Verbandsabzeichen '" + rs.getString(1) + "' korrigiert."});
        					// The value of rs.getString(1) is read while the SQL string is built,
        					// before executeUpdate runs; that order matters because executing on
        					// st closes rs. escapeSql doubles any quote inside AName before it is
        					// placed between quotes.
        					st.executeUpdate("UPDATE TeilnehmerVerbandsabzeichen SET Pruefung=" + i + " WHERE AName='" + escapeSql(rs.getString(1)) + "' AND Jahr=" + pruefungenJahr.get(i) + " AND TNr=" + pruefungenTNr.get(i));
        				}
        				else
        				{
        					// The empty result set is closed before the variable is reused for the
        					// discipline query.
        					rs.close();
        					// Picks a discipline of the same participant, year and group whose
        					// ADPunkte equal the maximum for that participant, year and group.
        					// Example: group 1 disciplines worth 2 and 4 points lead to the
        					// 4-point one being linked; with a tie only the first returned row is
        					// used.
        					rs = st.executeQuery("SELECT ad.DNr, d.DName FROM AbsolvierteDisziplin ad INNER JOIN Disziplin d ON ad.DNr=d.DNr WHERE ad.TNr=" + pruefungenTNr.get(i) +
        										 " AND ad.Jahr=" + pruefungenJahr.get(i) + " AND d.DGNr=1 AND " +
        										 "ad.ADPunkte=(SELECT MAX(ad2.ADPunkte) FROM AbsolvierteDisziplin ad2 INNER JOIN Disziplin d2 ON ad2.DNr=d2.DNr WHERE ad2.TNr=ad.TNr AND ad2.Jahr=ad.Jahr AND d2.DGNr=d.DGNr)");
        					if (rs.next())
        					{
        						protokoll.add(new String[] {"	Gruppe 1", "Disziplin hinzugefügt", "Gruppe 1 der Prüfung wurde durch hinzufügen der Disziplin '" + rs.getString(2) + "' korrigiert."});
        						// The DNr is read as part of building the UPDATE string, again
        						// before the statement executes and closes rs.
        						st.executeUpdate("UPDATE AbsolvierteDisziplin SET Pruefung=" + i + " WHERE DNr=" + rs.getInt(1) + " AND Jahr=" + pruefungenJahr.get(i) + " AND TNr=" + pruefungenTNr.get(i));
        					}
        					else
        					{
        						// Nothing is changed in the database for this group; only the
        						// report records that it stayed as it was.
        						protokoll.add(new String[] {"	Gruppe 1", "Kein Leistungsnachweis gefunden", "Gruppe 1 der Prüfung konnte nicht korrigiert werden."});
        					}
        				}
        				// Closes whichever result set this branch opened last; calling close on a
        				// set that st has already closed has no effect.
        				rs.close();
        			}
        			// Same three-way search as for group 1, with DGNr 2 in both queries.
        			if (dNull[1])
        			{
        				rs = st.executeQuery("SELECT AName FROM TeilnehmerVerbandsabzeichen WHERE TNr=" + pruefungenTNr.get(i) + " AND Jahr=" + pruefungenJahr.get(i) + " AND DGNr=2");
        				if (rs.next())
        				{
        					protokoll.add(new String[] {"	Gruppe 2", "Verbandsabzeichen hinzugefügt", "Gruppe 2 der Prüfung wurde durch hinzufügen des Verbandsabzeichen '" + rs.getString(1) + "' korrigiert."});
        					st.executeUpdate("UPDATE TeilnehmerVerbandsabzeichen SET Pruefung=" + i + " WHERE AName='" + escapeSql(rs.getString(1)) + "' AND Jahr=" + pruefungenJahr.get(i) + " AND TNr=" + pruefungenTNr.get(i));
        				}
        				else
        				{
        					rs.close();
        					rs = st.executeQuery("SELECT ad.DNr, d.DName FROM AbsolvierteDisziplin ad INNER JOIN Disziplin d ON ad.DNr=d.DNr WHERE ad.TNr=" + pruefungenTNr.get(i) +
									 " AND ad.Jahr=" + pruefungenJahr.get(i) + " AND d.DGNr=2 AND " +
									 "ad.ADPunkte=(SELECT MAX(ad2.ADPunkte) FROM AbsolvierteDisziplin ad2 INNER JOIN Disziplin d2 ON ad2.DNr=d2.DNr WHERE ad2.TNr=ad.TNr AND ad2.Jahr=ad.Jahr AND d2.DGNr=d.DGNr)");
        					if (rs.next())
        					{
        						protokoll.add(new String[] {"	Gruppe 2", "Disziplin hinzugefügt", "Gruppe 2 der Prüfung wurde durch hinzufügen der Disziplin '" + rs.getString(2) + "' korrigiert."});
        						st.executeUpdate("UPDATE AbsolvierteDisziplin SET Pruefung=" + i + " WHERE DNr=" + rs.getInt(1) + " AND Jahr=" + pruefungenJahr.get(i) + " AND TNr=" + pruefungenTNr.get(i));
        					}
        					else
        					{
        						protokoll.add(new String[] {"	Gruppe 2", "Kein Leistungsnachweis gefunden", "Gruppe 2 der Prüfung konnte nicht korrigiert werden."});
    						}
        				}
        				rs.close();
        			}
        			// Same search again, restricted to DGNr 3.
        			if (dNull[2])
        			{
        				rs = st.executeQuery("SELECT AName FROM TeilnehmerVerbandsabzeichen WHERE TNr=" + pruefungenTNr.get(i) + " AND Jahr=" + pruefungenJahr.get(i) + " AND DGNr=3");
        				if (rs.next())
        				{
        					protokoll.add(new String[] {"	Gruppe 3", "Verbandsabzeichen hinzugefügt", "Gruppe 3 der Prüfung wurde durch hinzufügen des Verbandsabzeichen '" + rs.getString(1) + "' korrigiert."});
        					st.executeUpdate("UPDATE TeilnehmerVerbandsabzeichen SET Pruefung=" + i + " WHERE AName='" + escapeSql(rs.getString(1)) + "' AND Jahr=" + pruefungenJahr.get(i) + " AND TNr=" + pruefungenTNr.get(i));
        				}
        				else
        				{
        					rs.close();
        					rs = st.executeQuery("SELECT ad.DNr, d.DName FROM AbsolvierteDisziplin ad INNER JOIN Disziplin d ON ad.DNr=d.DNr WHERE ad.TNr=" + pruefungenTNr.get(i) +
									 " AND ad.Jahr=" + pruefungenJahr.get(i) + " AND d.DGNr=3 AND " +
									 "ad.ADPunkte=(SELECT MAX(ad2.ADPunkte) FROM AbsolvierteDisziplin ad2 INNER JOIN Disziplin d2 ON ad2.DNr=d2.DNr WHERE ad2.TNr=ad.TNr AND ad2.Jahr=ad.Jahr AND d2.DGNr=d.DGNr)");
	    					if (rs.next())
	    					{
	    						protokoll.add(new String[] {"	Gruppe 3", "Disziplin hinzugefügt", "Gruppe 3 der Prüfung wurde durch hinzufügen der Disziplin '" + rs.getString(2) + "' korrigiert."});
	        					st.executeUpdate("UPDATE AbsolvierteDisziplin SET Pruefung=" + i + " WHERE DNr=" + rs.getInt(1) + " AND Jahr=" + pruefungenJahr.get(i) + " AND TNr=" + pruefungenTNr.get(i));
	    					}
	    					else
	    					{
	    						protokoll.add(new String[] {"	Gruppe 3", "Kein Leistungsnachweis gefunden", "Gruppe 3 der Prüfung konnte nicht korrigiert werden."});
							}
        				}
        				rs.close();
        			}
        			// Same search for the fourth group, DGNr 4.
        			if (dNull[3])
        			{
        				rs = st.executeQuery("SELECT AName FROM TeilnehmerVerbandsabzeichen WHERE TNr=" + pruefungenTNr.get(i) + " AND Jahr=" + pruefungenJahr.get(i) + " AND DGNr=4");
        				if (rs.next())
        				{
        					protokoll.add(new String[] {"	Gruppe 4", "Verbandsabzeichen hinzugefügt", "Gruppe 4 der Prüfung wurde durch hinzufügen des Verbandsabzeichen '" + rs.getString(1) + "' korrigiert."});
        					st.executeUpdate("UPDATE TeilnehmerVerbandsabzeichen SET Pruefung=" + i + " WHERE AName='" + escapeSql(rs.getString(1)) + "' AND Jahr=" + pruefungenJahr.get(i) + " AND TNr=" + pruefungenTNr.get(i));
        				}
        				else
        				{
        					rs.close();
        					rs = st.executeQuery("SELECT ad.DNr, d.DName FROM AbsolvierteDisziplin ad INNER JOIN Disziplin d ON ad.DNr=d.DNr WHERE ad.TNr=" + pruefungenTNr.get(i) +
									 " AND ad.Jahr=" + pruefungenJahr.get(i) + " AND d.DGNr=4 AND " +
									 "ad.ADPunkte=(SELECT MAX(ad2.ADPunkte) FROM AbsolvierteDisziplin ad2 INNER JOIN Disziplin d2 ON ad2.DNr=d2.DNr WHERE ad2.TNr=ad.TNr AND ad2.Jahr=ad.Jahr AND d2.DGNr=d.DGNr)");
	    					if (rs.next())
	    					{
	    						protokoll.add(new String[] {"	Gruppe 4", "Disziplin hinzugefügt", "Gruppe 4 der Prüfung wurde durch hinzufügen der Disziplin '" + rs.getString(2) + "' korrigiert."});
	        					st.executeUpdate("UPDATE AbsolvierteDisziplin SET Pruefung=" + i + " WHERE DNr=" + rs.getInt(1) + " AND Jahr=" + pruefungenJahr.get(i) + " AND TNr=" + pruefungenTNr.get(i));
	    					}
	    					else
	    					{
	    						protokoll.add(new String[] {"	Gruppe 4", "Kein Leistungsnachweis gefunden", "Gruppe 4 der Prüfung konnte nicht korrigiert werden."});
							}
        				}
        				rs.close();
        			}
        			
        			// The score is recomputed from what is now linked to the exam: the sum of
        			// ADPunkte plus three for each linked TeilnehmerVerbandsabzeichen row.
        			// Example: disciplines worth 3 and 4 points and two such rows give 7 + 2 × 3 =
        			// 13. This runs for each collected exam, including those where no group could
        			// be corrected.
        			st.executeUpdate("UPDATE Pruefung p SET p.Punkte=((SELECT SUM(ad.ADPunkte) FROM AbsolvierteDisziplin ad WHERE ad.Pruefung=p.PNr) + (SELECT COUNT(*) FROM TeilnehmerVerbandsabzeichen tva WHERE tva.Pruefung=p.PNr) * 3) WHERE PNr=" + i);
        			protokoll.add(new String[] {"	Prüfung", "Neu Bewertet", "Die korrigierte Prüfung wurde neu bewertet."});
        		}
        		
        		// The message is shown before the report is written, so the user sees it even when
        		// the export below fails.
        		Fehlerverarbeitung.showInformationMessage(parent, "Die Prüfungen wurden korrigiert.", "Prüfungen korrigiert");
        		
        		// The collected rows are passed on as a String[][] under ProtokollDaten, together
        		// with a title and description in the same filter map.
        		String[][] p = new String[protokoll.size()][];
        		protokoll.toArray(p);
        		HashMap<FilterKriterien, Object> filter = new HashMap<FilterKriterien, Object>();
        		filter.put(FilterKriterien.ProtokollTitel, "Protokoll zur Prüfungskorrektur");
        		filter.put(FilterKriterien.ProtokollBeschreibung, "Aufgrund eines Fehlers in einer vorherigen Version des SVP sind einige Prüfungen falsch gespeichert worden. Bei der Aktualisierung wurden diese Prüfungen nun korrigiert. Es folgt eine Auflistung aller Änderungen, die dabei gemacht wurden.");
        		filter.put(FilterKriterien.ProtokollDaten, p);
        		// The report file is named update_log and placed in the program directory given by
        		// Data.getPATH().
        		File f = new File(Data.getPATH() + File.separator + "update_log");
        		try
        		{
        			// A failed export is only logged: the repaired rows stay in the database and
        			// the step still stores 4.04.00.
        			Berichte.Protokoll.exportiereZuExcel(filter, parent, f);
        		}
        		catch (Exception e)
        		{
        			Fehlerverarbeitung.logError("Protokoll konnte nicht exportiert werden.", "SVP.SVP.UpdateManager", "localDbUpdate()", e);
        		}
        	}
        	
        	// Stored whether the user accepted or refused the repair, and also when no exam needed
        	// one.
        	version = "4.04.00";
        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
        }
        if(Data.compareVersions(version, "4.04.01") == 1)
        {
        	version = "4.04.01";
        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
        }
        if(Data.compareVersions(version, "4.04.02") == 1)
        {
        	// The 4.04.02 migration has no further handling; the version follows directly.
        	DB_Update_4_04_02.run(st, "derby");
        	version = "4.04.02";
        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
        }
        if(Data.compareVersions(version, "4.04.03") == 1)
        {
        	version = "4.04.03";
        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
        }
        if(Data.compareVersions(version, "4.04.04") == 1)
        {
        	version = "4.04.04";
        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
        }
        if(Data.compareVersions(version, "4.05.00") == 1)
        {
        	DB_Update_4_05_00.run(st, "derby");
        	// Runs the migration and raises the shared flag, like the 4.10.00 and 4.12.x steps
        	// below.
        	sollwerteAktualisieren = true;
        	version = "4.05.00";
        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
        }
        if(Data.compareVersions(version, "4.05.01") == 1)
        {
        	version = "4.05.01";
        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
        }
        if(Data.compareVersions(version, "4.05.02") == 1)
        {
        	version = "4.05.02";
        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
        }
        if(Data.compareVersions(version, "4.05.03") == 1)
        {
        	version = "4.05.03";
        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
        }
        if(Data.compareVersions(version, "4.05.04") == 1)
        {
        	version = "4.05.04";
        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
        }
        if(Data.compareVersions(version, "4.06.00") == 1)
        {
        	// Versions 4.05.01 to 4.05.04 above only advanced the row; this is the next step with
        	// a migration class.
        	DB_Update_4_06_00.run(st, "derby");
        	version = "4.06.00";
        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
        }
        if (Data.compareVersions(version, "4.06.01") == 1)
        {
        	version = "4.06.01";
        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
        }
        if (Data.compareVersions(version, "4.07.00") == 1)
        {
        	version = "4.07.00";
        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
        }
        if (Data.compareVersions(version, "4.07.01") == 1)
        {
        	version = "4.07.01";
        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
        }
        if (Data.compareVersions(version, "4.07.02") == 1)
        {
        	DB_Update_4_07_02.run(st, "derby");
        	version = "4.07.02";
        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
        }
        if (Data.compareVersions(version, "4.08.00") == 1)
        {
        	DB_Update_4_08_00.run(st, "derby");
        	version = "4.08.00";
        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
        }
        if (Data.compareVersions(version, "4.09.00") == 1)
        {
        	DB_Update_4_09_00.run(st, "derby");
        	version = "4.09.00";
        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
        }
        if (Data.compareVersions(version, "4.09.01") == 1)
        {
        	version = "4.09.01";
        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
        }
        if (Data.compareVersions(version, "4.09.02") == 1)
        {
        	version = "4.09.02";
        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
        }
        if (Data.compareVersions(version, "4.10.00") == 1)
        {
        	DB_Update_4_10_00.run(st, "derby");
        	// Raises the flag again; it was possibly already true from an earlier step in the same
        	// run, which changes nothing.
        	sollwerteAktualisieren = true;
        	version = "4.10.00";
        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
        }
    	if (Data.compareVersions(version, "4.11.00") == 1)
    	{
    		// Both this migration and the flag apply to the local chain at 4.11.00.
    		DB_Update_4_11_00.run(st, "derby");
    		sollwerteAktualisieren = true;
    		version = "4.11.00";
    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
    	}
    	if (Data.compareVersions(version, "4.11.01") == 1)
    	{
    		version = "4.11.01";
    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
    	}
    	if (Data.compareVersions(version, "4.11.02") == 1)
    	{
    		version = "4.11.02";
    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
    	}
    	if (Data.compareVersions(version, "4.12.00") == 1)
    	{
    		// The 4.12.00, 4.12.01, 4.12.02 and 4.12.03 steps each run their own migration class
    		// in order, and two of them raise the flag.
    		DB_Update_4_12_00.run(st, "derby");
    		sollwerteAktualisieren = true;
    		version = "4.12.00";
    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
    	}
    	if (Data.compareVersions(version, "4.12.01") == 1)
    	{
    		DB_Update_4_12_01.run(st, "derby");
    		version = "4.12.01";
    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
    	}
    	if (Data.compareVersions(version, "4.12.02") == 1)
    	{
    		DB_Update_4_12_02.run(st, "derby");
    		sollwerteAktualisieren = true;
    		version = "4.12.02";
    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
    	}
    	if (Data.compareVersions(version, "4.12.03") == 1)
    	{
    		DB_Update_4_12_03.run(st, "derby");
    		version = "4.12.03";
    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
    	}
    	if (Data.compareVersions(version, "4.13.00") == 1)
    	{
    		version = "4.13.00";
    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
    	}
    	if (Data.compareVersions(version, "4.13.01") == 1)
    	{
    		version = "4.13.01";
    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
    	}
    	if (Data.compareVersions(version, "4.13.02") == 1)
    	{
    		version = "4.13.02";
    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
    	}
    	// Both this step and 4.13.05 run Saison_Update_2018, and only when the saison setting
    	// reads 2018. With no saison row the step just advances the version, so a database below
    	// 4.13.03 in season 2018 gets that update twice in one run.
    	if (Data.compareVersions(version, "4.13.03") == 1)
    	{
    		rs = st.executeQuery("SELECT einst_value FROM tblEinstellungen WHERE einst_key='saison'");
    		if (rs.next())
    		{
    			// The comparison is on the stored text, so the setting must read exactly 2018 for
    			// the season update to run.
    			if (rs.getString(1).equals("2018"))
    			{
		    		Saison_Update_2018.run(st);
		    		sollwerteAktualisieren = true;
    			}
    		}
    		// Closed before the version UPDATE below reuses the statement.
    		rs.close();
    		version = "4.13.03";
    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
    	}
    	if (Data.compareVersions(version, "4.13.04") == 1)
    	{
    		version = "4.13.04";
    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
    	}
    	if (Data.compareVersions(version, "4.13.05") == 1)
    	{
    		rs = st.executeQuery("SELECT einst_value FROM tblEinstellungen WHERE einst_key='saison'");
    		if (rs.next())
    		{
    			if (rs.getString(1).equals("2018"))
    			{
		    		Saison_Update_2018.run(st);
		    		sollwerteAktualisieren = true;
    			}
    		}
    		rs.close();
    		version = "4.13.05";
    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
    	}
    	if (Data.compareVersions(version, "4.14.00") == 1)
    	{
    		version = "4.14.00";
    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
    	}
    	if (Data.compareVersions(version, "4.14.01") == 1)
    	{
    		version = "4.14.01";
    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
    	}
    	if (Data.compareVersions(version, "4.14.02") == 1)
    	{
    		version = "4.14.02";
    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
    	}
    	// The 4.14.03 migration applies only when the saison setting reads 2019 and then raises
    	// the flag; any other season only advances the version.
    	if (Data.compareVersions(version, "4.14.03") == 1)
    	{
    		rs = st.executeQuery("SELECT einst_value FROM tblEinstellungen WHERE einst_key='saison'");
    		if (rs.next())
    		{
    			if (rs.getString(1).equals("2019"))
    			{
		    		DB_Update_4_14_03.run(st, "derby");
		    		sollwerteAktualisieren = true;
    			}
    		}
    		rs.close();
    		version = "4.14.03";
    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
    	}
    	if (Data.compareVersions(version, "4.14.04") == 1)
    	{
    		version = "4.14.04";
    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
    	}
    	if (Data.compareVersions(version, "4.14.05") == 1)
    	{
    		version = "4.14.05";
    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
    	}
    	if (Data.compareVersions(version, "4.15.00") == 1)
    	{
    		version = "4.15.00";
    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
    	}
    	// This migration applies only for season 2020 and, unlike the other season steps, leaves
    	// the flag as it is.
    	if (Data.compareVersions(version, "4.15.01") == 1)
    	{
    		rs = st.executeQuery("SELECT einst_value FROM tblEinstellungen WHERE einst_key='saison'");
    		if (rs.next())
    		{
    			if (rs.getString(1).equals("2020"))
    			{
		    		DB_Update_4_15_01.run(st, "derby");
    			}
    		}
    		rs.close();
    		version = "4.15.01";
    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
    	}
    	if (Data.compareVersions(version, "4.16.00") == 1)
    	{
    		version = "4.16.00";
    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
    	}
    	if (Data.compareVersions(version, "4.17.00") == 1)
    	{
    		version = "4.17.00";
    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
    	}
    	if (Data.compareVersions(version, "4.17.01") == 1)
    	{
    		version = "4.17.01";
    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
    	}
    	// There are no blocks between 4.17.01 and 4.23.00; this step and the next decide where a
    	// stored value from that range continues.
    	if (Data.compareVersions(version, "4.23.00") == 1)
    	{
    		version = "4.23.00";
    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
    	}
    	if (Data.compareVersions(version, "4.24.00") == 1)
    	{
    		// 4.24.00 and 4.24.02 are the last releases with migrations in this chain.
    		DB_Update_4_24_00.run(st, "derby");
    		version = "4.24.00";
    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
    	}
    	if (Data.compareVersions(version, "4.24.01") == 1)
    	{
    		version = "4.24.01";
    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
    	}
    	if (Data.compareVersions(version, "4.24.02") == 1)
    	{
    		// Last step of the chain; the target written here is the final stored version. A new
    		// release is added by appending a block after this one, and a matching block in
    		// remoteDbUpdate for the server database.
    		DB_Update_4_24_02.run(st, "derby");
    		version = "4.24.02";
    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
    	}
		
        }
        finally
        {
        // Runs whether the chain finished or threw: result set, statement and connection are
        // closed, then the embedded database is shut down through its URL with shutdown=true, so
        // it is closed at the Derby level and not only the JDBC connection.
        try
        {
            if(rs != null)
                rs.close();
            if(st != null)
                st.close();
            if(con != null)
                con.close();
            // The path is built the same way as when opening, so the shutdown addresses the same
            // database directory.
            DriverManager.getConnection("jdbc:derby:" + Data.getDQ_VERZEICHNIS().getPath() + File.separator + "SVP;shutdown=true", "", "").close();
        }
        catch(Exception ex)
        {
            // Problems while closing or shutting down are logged as a warning only; an exception
            // from the chain itself still propagates once this block ends.
            Fehlerverarbeitung.logWarning("Die Verbindung zur Datenbank konnte nicht ordnungsgemäß getrennt werden.", "SVP.UpdateManager", "dbUpdate", ex);
            // The references are cleared after a failed close; they are local variables, so this
            // affects nothing outside the method.
            rs = null;
            st = null;
            con = null;
        }
        }
	}
	
	/**
	 * Runs a version chain against a server database through the caller's open statement, passing
	 * psql to the migration classes. It neither opens nor closes a connection, makes no backup
	 * archive, and takes no part in the database-type check that localDbUpdate does. Returns the
	 * value of version when it ends, both on success and on failure; it is null when reading the
	 * version fails.
	 */
	public static String remoteDbUpdate(Statement st, Window parent)
	{
		String version = null;
		try
		{
			// rs.first() needs the caller to supply a scrollable statement; on a forward-only one
			// first() throws, which lands in the catch below and returns null.
			ResultSet rs = st.executeQuery("SELECT einst_value FROM tblEinstellungen WHERE einst_key='version'");
			if(rs.first())
	        	version = rs.getString("einst_value");
	        else
	        {
	        	// Same fallback as the local chain: a missing row is inserted as 00.01.01, and
	        	// that value is then below every target of this chain.
	        	st.execute("INSERT INTO tblEinstellungen VALUES ('version', '00.01.01')");
	        	version = "00.01.01";
	        }
	        // This result set is closed here; later ones reuse the same variable.
	        rs.close();
	        
	        // The server chain starts at 4.00.00. A server database still at 00.01.01 or any other
	        // 0.x value goes straight to 4.00.00 without the local 0.x steps, and the flag is
	        // raised.
	        if(Data.compareVersions(version, "4.00.00") == 1)
	        {
	        	sollwerteAktualisieren = true;
	        	version = "4.00.00";
	        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	        }
	        if(Data.compareVersions(version, "4.01.00") == 1)
	        {
	        	// This ALTER uses PostgreSQL syntax to change the column type to OID. It runs only
	        	// in this chain; at 4.01.00 the local chain merely advances the version.
	        	st.executeUpdate("ALTER TABLE Pruefer alter column PUnterschrift TYPE OID");
	        	
	        	version = "4.01.00";
	        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	        }
	        if(Data.compareVersions(version, "4.01.01") == 1)
	        {
	        	// From here the migration classes are the same ones that localDbUpdate calls, so a
	        	// change to them affects both chains.
	        	DB_Update_4_01_01.run(st);
	        	
	        	version = "4.01.01";
	        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	        }
	        if(Data.compareVersions(version, "4.02.00") == 1)
	        {
	            DB_Update_4_02_00.run(st);
	            
	            version = "4.02.00";
	            st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	        }
	        if(Data.compareVersions(version, "4.03.00") == 1)
	        {
	        	DB_Update_4_03_00.run(st);
	        	
	        	version = "4.03.00";
	        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	        }
	        if(Data.compareVersions(version, "4.03.01") == 1)
	        {
	        	// The psql dialect argument goes to the same classes that get derby in the local
	        	// chain.
	        	DB_Update_4_03_01.run(st, "psql");
	        	
	        	version = "4.03.01";
	        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	        }
	        if(Data.compareVersions(version, "4.03.02") == 1)
	        {
	        	version = "4.03.02";
	        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	        }
	        if(Data.compareVersions(version, "4.03.03") == 1)
	        {
	        	DB_Update_4_03_03.run(st, "psql");
	        	
	        	version = "4.03.03";
	        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	        }
	        if(Data.compareVersions(version, "4.03.04") == 1)
	        {
	        	version = "4.03.04";
	        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	        }
	        if(Data.compareVersions(version, "4.03.05") == 1)
	        {
	        	DB_Update_4_03_05.run(st, "psql");
	        	
	        	version = "4.03.05";
	        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	        }
	        if(Data.compareVersions(version, "4.03.06") == 1)
	        {
	        	version = "4.03.06";
	        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	        }
	        if(Data.compareVersions(version, "4.04.00") == 1)
	        {
	        	// The server variant of the 4.04.00 repair starts with its schema migration, as in
	        	// localDbUpdate.
	        	DB_Update_4_04_00.run(st, "psql");
	        	
	        	ArrayList<String[]> protokoll = new ArrayList<String[]>();
	        	// Same selection as in localDbUpdate, written with explicit AS aliases; positions
	        	// 1 to 31 are identical, so the reading code below uses the same column indexes.
	        	rs = st.executeQuery("SELECT p.PNr, (SELECT ad.DNr FROM AbsolvierteDisziplin as ad INNER JOIN Disziplin as d ON d.DNr=ad.DNr WHERE ad.pruefung=p.PNr AND d.DGNr=1), " +
	        			"(SELECT ad.Jahr FROM AbsolvierteDisziplin as ad INNER JOIN Disziplin as d ON d.DNr=ad.DNr WHERE ad.pruefung=p.PNr AND d.DGNr=1), " +
	        			"(SELECT ad.TNr FROM AbsolvierteDisziplin as ad INNER JOIN Disziplin as d ON d.DNr=ad.DNr WHERE ad.pruefung=p.PNr AND d.DGNr=1), " +
	        			"(SELECT ad.DNr FROM AbsolvierteDisziplin as ad INNER JOIN Disziplin as d ON d.DNr=ad.DNr WHERE ad.pruefung=p.PNr AND d.DGNr=2), " +
	        			"(SELECT ad.Jahr FROM AbsolvierteDisziplin as ad INNER JOIN Disziplin as d ON d.DNr=ad.DNr WHERE ad.pruefung=p.PNr AND d.DGNr=2), " +
	        			"(SELECT ad.TNr FROM AbsolvierteDisziplin as ad INNER JOIN Disziplin as d ON d.DNr=ad.DNr WHERE ad.pruefung=p.PNr AND d.DGNr=2), " +
	        			"(SELECT ad.DNr FROM AbsolvierteDisziplin as ad INNER JOIN Disziplin as d ON d.DNr=ad.DNr WHERE ad.pruefung=p.PNr AND d.DGNr=3), " +
	        			"(SELECT ad.Jahr FROM AbsolvierteDisziplin as ad INNER JOIN Disziplin as d ON d.DNr=ad.DNr WHERE ad.pruefung=p.PNr AND d.DGNr=3), " +
	        			"(SELECT ad.TNr FROM AbsolvierteDisziplin as ad INNER JOIN Disziplin as d ON d.DNr=ad.DNr WHERE ad.pruefung=p.PNr AND d.DGNr=3), " +
	        			"(SELECT ad.DNr FROM AbsolvierteDisziplin as ad INNER JOIN Disziplin as d ON d.DNr=ad.DNr WHERE ad.pruefung=p.PNr AND d.DGNr=4), " +
	        			"(SELECT ad.Jahr FROM AbsolvierteDisziplin as ad INNER JOIN Disziplin as d ON d.DNr=ad.DNr WHERE ad.pruefung=p.PNr AND d.DGNr=4), " +
	        			"(SELECT ad.TNr FROM AbsolvierteDisziplin as ad INNER JOIN Disziplin as d ON d.DNr=ad.DNr WHERE ad.pruefung=p.PNr AND d.DGNr=4), " +
	        			"(SELECT tva.AName FROM TeilnehmerVerbandsabzeichen as tva WHERE tva.pruefung=p.PNr AND tva.DGNr=1), " +
	        			"(SELECT tva.Jahr FROM TeilnehmerVerbandsabzeichen as tva WHERE tva.pruefung=p.PNr AND tva.DGNr=1), " +
	        			"(SELECT tva.TNr FROM TeilnehmerVerbandsabzeichen as tva WHERE tva.pruefung=p.PNr AND tva.DGNr=1), " +
	        			"(SELECT tva.AName FROM TeilnehmerVerbandsabzeichen as tva WHERE tva.pruefung=p.PNr AND tva.DGNr=2), " +
	        			"(SELECT tva.Jahr FROM TeilnehmerVerbandsabzeichen as tva WHERE tva.pruefung=p.PNr AND tva.DGNr=2), " +
	        			"(SELECT tva.TNr FROM TeilnehmerVerbandsabzeichen as tva WHERE tva.pruefung=p.PNr AND tva.DGNr=2), " +
	        			"(SELECT tva.AName FROM TeilnehmerVerbandsabzeichen as tva WHERE tva.pruefung=p.PNr AND tva.DGNr=3), " +
	        			"(SELECT tva.Jahr FROM TeilnehmerVerbandsabzeichen as tva WHERE tva.pruefung=p.PNr AND tva.DGNr=3), " +
	        			"(SELECT tva.TNr FROM TeilnehmerVerbandsabzeichen as tva WHERE tva.pruefung=p.PNr AND tva.DGNr=3), " +
	        			"(SELECT tva.AName FROM TeilnehmerVerbandsabzeichen as tva WHERE tva.pruefung=p.PNr AND tva.DGNr=4), " +
	        			"(SELECT tva.Jahr FROM TeilnehmerVerbandsabzeichen as tva WHERE tva.pruefung=p.PNr AND tva.DGNr=4), " +
	        			"(SELECT tva.TNr FROM TeilnehmerVerbandsabzeichen as tva WHERE tva.pruefung=p.PNr AND tva.DGNr=4), " +
	        			"p.TNr, p.PruefJahr, " +
	        			"t.TName, t.TVorname, t.TGebDat, pa.PruefArtName " +
	        			"FROM Pruefung as p INNER JOIN Teilnehmer as t ON p.TNr=t.TNr INNER JOIN PruefArt as pa ON pa.PruefArtNr=p.PruefArt " +
	        			"WHERE p.PruefJahr >= 2013 AND (SELECT COUNT(*) FROM AbsolvierteDisziplin as ad WHERE ad.pruefung=p.PNr) + (SELECT COUNT(*) FROM TeilnehmerVerbandsabzeichen as tva WHERE tva.pruefung=p.PNr) < 4");
	        	// Same single question and collect-first approach as in the local chain; see the
	        	// comments there for the per-column rules.
	        	boolean askedUser = false;
	        	boolean korrektur = false;
	        	HashMap<Integer, boolean[]> pruefungen = new HashMap<Integer, boolean[]>();
	        	HashMap<Integer, String> teilnehmer = new HashMap<Integer, String>();
	        	HashMap<Integer, Integer> pruefungenTNr = new HashMap<Integer, Integer>();
	        	HashMap<Integer, Integer> pruefungenJahr = new HashMap<Integer, Integer>();
	        	while (rs.next())
	        	{
	        		if (!askedUser)
	        		{
	        			askedUser = true;
	        			int ret = Fehlerverarbeitung.showYesNoDialog(parent, "Aufgrund eines Fehlers in einer vorherigen Version des SVP gibt es einige Prüfungen, die nicht korrekt im Programm gespeichert sind. Es wird dringend empfohlen eine Korrektur der Prüfungen zu durchlaufen. Am Ende des Vorgangs wird ein Protokoll erstellt und im Installationsverzeichnis des SVP abgelegt.\nMöchten Sie die fehlerhaften Prüfungen korrigieren lassen?", "Fehlerhafte Prüfungen");
	        			// Only the yes option sets korrektur; any other answer ends the loop on
	        			// its first row.
	        			korrektur = ret == JOptionPane.YES_OPTION ? true : false;
	        			if (!korrektur)
	        				break;
	        		}
	        		
	        		rs.getInt(2);
	        		boolean d1Null = rs.wasNull();
	        		rs.getInt(5);
	        		boolean d2Null = rs.wasNull();
	        		rs.getInt(8);
	        		boolean d3Null = rs.wasNull();
	        		rs.getInt(11);
	        		boolean d4Null = rs.wasNull();
	        		rs.getString(14);
	        		// A group is flagged empty only when both its discipline and its
	        		// TeilnehmerVerbandsabzeichen columns are NULL, exactly as in the local
	        		// variant.
	        		d1Null = d1Null && rs.wasNull();
	        		rs.getString(17);
	        		d2Null = d2Null && rs.wasNull();
	        		rs.getString(20);
	        		d3Null = d3Null && rs.wasNull();
	        		rs.getString(23);
	        		d4Null = d4Null && rs.wasNull();
	        		pruefungen.put(rs.getInt(1), new boolean[] {d1Null, d2Null, d3Null, d4Null});
	        		pruefungenTNr.put(rs.getInt(1), rs.getInt(26));
	        		pruefungenJahr.put(rs.getInt(1), rs.getInt(27));
	        		teilnehmer.put(rs.getInt(1), rs.getString(31) + " (" + rs.getInt(27) + ") von " + rs.getString(28) + ", " + rs.getString(29) + ", " + Formatter.formatShortDate(rs.getDate(30)));
	        	}
	        	// Closed before the repair loop reuses st.
	        	rs.close();
	        	
	        	if (korrektur)
	        	{
	        		for (Integer i : pruefungen.keySet())
	        		{
	        			boolean[] dNull = pruefungen.get(i);
	        			protokoll.add(new String[] {"Fehlerhafte Prüfung: " + teilnehmer.get(i), "Korrektur", "Die Prüfung enthält aufgrund eines Fehlers im Programm inkonsistente Daten."});
	        			if (dNull[0])
	        			{
	        				// First choice for an empty group is a TeilnehmerVerbandsabzeichen row
	        				// of the same participant, year and group.
	        				rs = st.executeQuery("SELECT AName FROM TeilnehmerVerbandsabzeichen WHERE TNr=" + pruefungenTNr.get(i) + " AND Jahr=" + pruefungenJahr.get(i) + " AND DGNr=1");
	        				if (rs.next())
	        				{
	        					protokoll.add(new String[] {"	Gruppe 1", "Verbandsabzeichen hinzugefügt", "Gruppe 1 der Prüfung wurde durch hinzufügen des Verbandsabzeichen '" + rs.getString(1) + "' korrigiert."});
	        					// AName is read while the string is built, before executeUpdate
	        					// runs and closes rs through the shared statement.
	        					st.executeUpdate("UPDATE TeilnehmerVerbandsabzeichen SET Pruefung=" + i + " WHERE AName='" + escapeSql(rs.getString(1)) + "' AND Jahr=" + pruefungenJahr.get(i) + " AND TNr=" + pruefungenTNr.get(i));
	        				}
	        				else
	        				{
	        					rs.close();
	        					// Fallback query for the highest-scoring discipline of the group,
	        					// with AS aliases in the subquery as well.
	        					rs = st.executeQuery("SELECT ad.DNr, d.DName FROM AbsolvierteDisziplin as ad INNER JOIN Disziplin as d ON ad.DNr=d.DNr WHERE ad.TNr=" + pruefungenTNr.get(i) +
	        										 " AND ad.Jahr=" + pruefungenJahr.get(i) + " AND d.DGNr=1 AND " +
	        										 "ad.ADPunkte=(SELECT MAX(ad2.ADPunkte) FROM AbsolvierteDisziplin as ad2 INNER JOIN Disziplin as d2 ON ad2.DNr=d2.DNr WHERE ad2.TNr=ad.TNr AND ad2.Jahr=ad.Jahr AND d2.DGNr=d.DGNr)");
	        					if (rs.next())
	        					{
	        						protokoll.add(new String[] {"	Gruppe 1", "Disziplin hinzugefügt", "Gruppe 1 der Prüfung wurde durch hinzufügen der Disziplin '" + rs.getString(2) + "' korrigiert."});
	        						st.executeUpdate("UPDATE AbsolvierteDisziplin SET Pruefung=" + i + " WHERE DNr=" + rs.getInt(1) + " AND Jahr=" + pruefungenJahr.get(i) + " AND TNr=" + pruefungenTNr.get(i));
	        					}
	        					else
	        					{
	        						protokoll.add(new String[] {"	Gruppe 1", "Kein Leistungsnachweis gefunden", "Gruppe 1 der Prüfung konnte nicht korrigiert werden."});
	        					}
	        				}
	        				rs.close();
	        			}
	        			if (dNull[1])
	        			{
	        				rs = st.executeQuery("SELECT AName FROM TeilnehmerVerbandsabzeichen WHERE TNr=" + pruefungenTNr.get(i) + " AND Jahr=" + pruefungenJahr.get(i) + " AND DGNr=2");
	        				if (rs.next())
	        				{
	        					protokoll.add(new String[] {"	Gruppe 2", "Verbandsabzeichen hinzugefügt", "Gruppe 2 der Prüfung wurde durch hinzufügen des Verbandsabzeichen '" + rs.getString(1) + "' korrigiert."});
	        					st.executeUpdate("UPDATE TeilnehmerVerbandsabzeichen SET Pruefung=" + i + " WHERE AName='" + escapeSql(rs.getString(1)) + "' AND Jahr=" + pruefungenJahr.get(i) + " AND TNr=" + pruefungenTNr.get(i));
	        				}
	        				else
	        				{
	        					rs.close();
	        					rs = st.executeQuery("SELECT ad.DNr, d.DName FROM AbsolvierteDisziplin as ad INNER JOIN Disziplin as d ON ad.DNr=d.DNr WHERE ad.TNr=" + pruefungenTNr.get(i) +
										 " AND ad.Jahr=" + pruefungenJahr.get(i) + " AND d.DGNr=2 AND " +
										 "ad.ADPunkte=(SELECT MAX(ad2.ADPunkte) FROM AbsolvierteDisziplin as ad2 INNER JOIN Disziplin as d2 ON ad2.DNr=d2.DNr WHERE ad2.TNr=ad.TNr AND ad2.Jahr=ad.Jahr AND d2.DGNr=d.DGNr)");
	        					if (rs.next())
	        					{
	        						protokoll.add(new String[] {"	Gruppe 2", "Disziplin hinzugefügt", "Gruppe 2 der Prüfung wurde durch hinzufügen der Disziplin '" + rs.getString(2) + "' korrigiert."});
	        						st.executeUpdate("UPDATE AbsolvierteDisziplin SET Pruefung=" + i + " WHERE DNr=" + rs.getInt(1) + " AND Jahr=" + pruefungenJahr.get(i) + " AND TNr=" + pruefungenTNr.get(i));
	        					}
	        					else
	        					{
	        						protokoll.add(new String[] {"	Gruppe 2", "Kein Leistungsnachweis gefunden", "Gruppe 2 der Prüfung konnte nicht korrigiert werden."});
	    						}
	        				}
	        				rs.close();
	        			}
	        			if (dNull[2])
	        			{
	        				rs = st.executeQuery("SELECT AName FROM TeilnehmerVerbandsabzeichen WHERE TNr=" + pruefungenTNr.get(i) + " AND Jahr=" + pruefungenJahr.get(i) + " AND DGNr=3");
	        				if (rs.next())
	        				{
	        					protokoll.add(new String[] {"	Gruppe 3", "Verbandsabzeichen hinzugefügt", "Gruppe 3 der Prüfung wurde durch hinzufügen des Verbandsabzeichen '" + rs.getString(1) + "' korrigiert."});
	        					st.executeUpdate("UPDATE TeilnehmerVerbandsabzeichen SET Pruefung=" + i + " WHERE AName='" + escapeSql(rs.getString(1)) + "' AND Jahr=" + pruefungenJahr.get(i) + " AND TNr=" + pruefungenTNr.get(i));
	        				}
	        				else
	        				{
	        					rs.close();
	        					rs = st.executeQuery("SELECT ad.DNr, d.DName FROM AbsolvierteDisziplin as ad INNER JOIN Disziplin as d ON ad.DNr=d.DNr WHERE ad.TNr=" + pruefungenTNr.get(i) +
										 " AND ad.Jahr=" + pruefungenJahr.get(i) + " AND d.DGNr=3 AND " +
										 "ad.ADPunkte=(SELECT MAX(ad2.ADPunkte) FROM AbsolvierteDisziplin as ad2 INNER JOIN Disziplin as d2 ON ad2.DNr=d2.DNr WHERE ad2.TNr=ad.TNr AND ad2.Jahr=ad.Jahr AND d2.DGNr=d.DGNr)");
		    					if (rs.next())
		    					{
		    						protokoll.add(new String[] {"	Gruppe 3", "Disziplin hinzugefügt", "Gruppe 3 der Prüfung wurde durch hinzufügen der Disziplin '" + rs.getString(2) + "' korrigiert."});
		        					st.executeUpdate("UPDATE AbsolvierteDisziplin SET Pruefung=" + i + " WHERE DNr=" + rs.getInt(1) + " AND Jahr=" + pruefungenJahr.get(i) + " AND TNr=" + pruefungenTNr.get(i));
		    					}
		    					else
		    					{
		    						protokoll.add(new String[] {"	Gruppe 3", "Kein Leistungsnachweis gefunden", "Gruppe 3 der Prüfung konnte nicht korrigiert werden."});
								}
	        				}
	        				rs.close();
	        			}
	        			if (dNull[3])
	        			{
	        				rs = st.executeQuery("SELECT AName FROM TeilnehmerVerbandsabzeichen WHERE TNr=" + pruefungenTNr.get(i) + " AND Jahr=" + pruefungenJahr.get(i) + " AND DGNr=4");
	        				if (rs.next())
	        				{
	        					protokoll.add(new String[] {"	Gruppe 4", "Verbandsabzeichen hinzugefügt", "Gruppe 4 der Prüfung wurde durch hinzufügen des Verbandsabzeichen '" + rs.getString(1) + "' korrigiert."});
	        					st.executeUpdate("UPDATE TeilnehmerVerbandsabzeichen SET Pruefung=" + i + " WHERE AName='" + escapeSql(rs.getString(1)) + "' AND Jahr=" + pruefungenJahr.get(i) + " AND TNr=" + pruefungenTNr.get(i));
	        				}
	        				else
	        				{
	        					rs.close();
	        					rs = st.executeQuery("SELECT ad.DNr, d.DName FROM AbsolvierteDisziplin as ad INNER JOIN Disziplin as d ON ad.DNr=d.DNr WHERE ad.TNr=" + pruefungenTNr.get(i) +
										 " AND ad.Jahr=" + pruefungenJahr.get(i) + " AND d.DGNr=4 AND " +
										 "ad.ADPunkte=(SELECT MAX(ad2.ADPunkte) FROM AbsolvierteDisziplin as ad2 INNER JOIN Disziplin as d2 ON ad2.DNr=d2.DNr WHERE ad2.TNr=ad.TNr AND ad2.Jahr=ad.Jahr AND d2.DGNr=d.DGNr)");
		    					if (rs.next())
		    					{
		    						protokoll.add(new String[] {"	Gruppe 4", "Disziplin hinzugefügt", "Gruppe 4 der Prüfung wurde durch hinzufügen der Disziplin '" + rs.getString(2) + "' korrigiert."});
		        					st.executeUpdate("UPDATE AbsolvierteDisziplin SET Pruefung=" + i + " WHERE DNr=" + rs.getInt(1) + " AND Jahr=" + pruefungenJahr.get(i) + " AND TNr=" + pruefungenTNr.get(i));
		    					}
		    					else
		    					{
		    						protokoll.add(new String[] {"	Gruppe 4", "Kein Leistungsnachweis gefunden", "Gruppe 4 der Prüfung konnte nicht korrigiert werden."});
								}
	        				}
	        				rs.close();
	        			}
	        			
	        			// SET names Punkte without the p. prefix because PostgreSQL does not
	        			// accept a table-qualified target column there; the calculation itself
	        			// matches the local one.
	        			st.executeUpdate("UPDATE Pruefung p SET Punkte=((SELECT SUM(ad.ADPunkte) FROM AbsolvierteDisziplin as ad WHERE ad.Pruefung=p.PNr) + (SELECT COUNT(*) FROM TeilnehmerVerbandsabzeichen as tva WHERE tva.Pruefung=p.PNr) * 3) WHERE PNr=" + i);
	        			protokoll.add(new String[] {"	Prüfung", "Neu Bewertet", "Die korrigierte Prüfung wurde neu bewertet."});
	        		}
	        		
	        		// Shown before the export, so it also appears when writing the report fails.
	        		Fehlerverarbeitung.showInformationMessage(parent, "Die Prüfungen wurden korrigiert.", "Prüfungen korrigiert");
	        		
	        		String[][] p = new String[protokoll.size()][];
	        		protokoll.toArray(p);
	        		HashMap<FilterKriterien, Object> filter = new HashMap<FilterKriterien, Object>();
	        		filter.put(FilterKriterien.ProtokollTitel, "Protokoll zur Prüfungskorrektur");
	        		filter.put(FilterKriterien.ProtokollBeschreibung, "Aufgrund eines Fehlers in einer vorherigen Version des SVP sind einige Prüfungen falsch gespeichert worden. Bei der Aktualisierung wurden diese Prüfungen nun korrigiert. Es folgt eine Auflistung aller Änderungen, die dabei gemacht wurden.");
	        		filter.put(FilterKriterien.ProtokollDaten, p);
	        		// The report goes to update_log in the local program directory, even though
	        		// the database itself is on a server.
	        		File f = new File(Data.getPATH() + File.separator + "update_log");
	        		try
	        		{
	        			Berichte.Protokoll.exportiereZuExcel(filter, parent, f);
	        		}
	        		catch (Exception e)
	        		{
	        			// Only logged; the repair and the version step stay in effect.
	        			Fehlerverarbeitung.logError("Protokoll konnte nicht exportiert werden.", "SVP.SVP.UpdateManager", "remoteDbUpdate()", e);
	        		}
	        	}
	        	
	        	// Stored whatever the user answered, so the question is not repeated on later
	        	// updates.
	        	version = "4.04.00";
	        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	        }
	        if(Data.compareVersions(version, "4.04.01") == 1)
	        {
	        	version = "4.04.01";
	        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	        }
	        if(Data.compareVersions(version, "4.04.02") == 1)
	        {
	        	DB_Update_4_04_02.run(st, "psql");
	        	version = "4.04.02";
	        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	        }
	        if(Data.compareVersions(version, "4.04.03") == 1)
	        {
	        	version = "4.04.03";
	        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	        }
	        if(Data.compareVersions(version, "4.04.04") == 1)
	        {
	        	version = "4.04.04";
	        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	        }
	        if(Data.compareVersions(version, "4.05.00") == 1)
	        {
	        	DB_Update_4_05_00.run(st, "psql");
	        	// Runs the migration and raises the flag, as in the local chain.
	        	sollwerteAktualisieren = true;
	        	version = "4.05.00";
	        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	        }
	        if(Data.compareVersions(version, "4.05.01") == 1)
	        {
	        	version = "4.05.01";
	        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	        }
	        if(Data.compareVersions(version, "4.05.02") == 1)
	        {
	        	version = "4.05.02";
	        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	        }
	        if(Data.compareVersions(version, "4.05.03") == 1)
	        {
	        	version = "4.05.03";
	        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	        }
	        if(Data.compareVersions(version, "4.05.04") == 1)
	        {
	        	version = "4.05.04";
	        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	        }
	        if(Data.compareVersions(version, "4.06.00") == 1)
	        {
	        	DB_Update_4_06_00.run(st, "psql");
	        	version = "4.06.00";
	        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	        }
	        if (Data.compareVersions(version, "4.06.01") == 1)
	        {
	        	version = "4.06.01";
	        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	        }
	        if (Data.compareVersions(version, "4.07.00") == 1)
	        {
	        	version = "4.07.00";
	        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	        }
	        if (Data.compareVersions(version, "4.07.01") == 1)
	        {
	        	version = "4.07.01";
	        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	        }
	        if (Data.compareVersions(version, "4.07.02") == 1)
	        {
	        	DB_Update_4_07_02.run(st, "psql");
	        	version = "4.07.02";
	        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	        }
	        if (Data.compareVersions(version, "4.08.00") == 1)
	        {
	        	DB_Update_4_08_00.run(st, "psql");
	        	version = "4.08.00";
	        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	        }
	        if (Data.compareVersions(version, "4.09.00") == 1)
	        {
	        	DB_Update_4_09_00.run(st, "psql");
	        	version = "4.09.00";
	        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	        }
	        if (Data.compareVersions(version, "4.09.01") == 1)
	        {
	        	version = "4.09.01";
	        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	        }
	        if (Data.compareVersions(version, "4.09.02") == 1)
	        {
	        	version = "4.09.02";
	        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	        }
	        if (Data.compareVersions(version, "4.10.00") == 1)
	        {
	        	DB_Update_4_10_00.run(st, "psql");
	        	// The 4.10.00 migration is followed by raising the flag.
	        	sollwerteAktualisieren = true;
	        	version = "4.10.00";
	        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	        }
	        if (Data.compareVersions(version, "4.11.00") == 1)
	        {
	        	// The 4.11.00 migration runs without raising the flag in this chain.
	        	DB_Update_4_11_00.run(st, "psql");
	        	version = "4.11.00";
	        	st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	        }
	    	if (Data.compareVersions(version, "4.11.01") == 1)
	    	{
	    		version = "4.11.01";
	    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	    	}
	    	if (Data.compareVersions(version, "4.11.02") == 1)
	    	{
	    		version = "4.11.02";
	    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	    	}
	    	if (Data.compareVersions(version, "4.12.00") == 1)
	    	{
	    		// 4.12.00 and 4.12.02 raise the flag after their migrations; 4.12.01 and 4.12.03
	    		// only run theirs.
	    		DB_Update_4_12_00.run(st, "psql");
	    		sollwerteAktualisieren = true;
	    		version = "4.12.00";
	    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	    	}
	    	if (Data.compareVersions(version, "4.12.01") == 1)
	    	{
	    		DB_Update_4_12_01.run(st, "psql");
	    		version = "4.12.01";
	    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	    	}
	    	if (Data.compareVersions(version, "4.12.02") == 1)
	    	{
	    		DB_Update_4_12_02.run(st, "psql");
	    		sollwerteAktualisieren = true;
	    		version = "4.12.02";
	    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	    	}
	    	if (Data.compareVersions(version, "4.12.03") == 1)
	    	{
	    		DB_Update_4_12_03.run(st, "psql");
	    		version = "4.12.03";
	    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	    	}
	    	if (Data.compareVersions(version, "4.13.00") == 1)
	    	{
	    		version = "4.13.00";
	    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	    	}
	    	if (Data.compareVersions(version, "4.13.01") == 1)
	    	{
	    		version = "4.13.01";
	    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	    	}
	    	if (Data.compareVersions(version, "4.13.02") == 1)
	    	{
	    		version = "4.13.02";
	    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	    	}
	    	// Season-dependent step: Saison_Update_2018 runs only when the saison setting reads
	    	// 2018; 4.13.05 repeats the same check.
	    	if (Data.compareVersions(version, "4.13.03") == 1)
	    	{
	    		rs = st.executeQuery("SELECT einst_value FROM tblEinstellungen WHERE einst_key='saison'");
	    		if (rs.next())
	    		{
	    			if (rs.getString(1).equals("2018"))
	    			{
			    		Saison_Update_2018.run(st);
			    		sollwerteAktualisieren = true;
	    			}
	    		}
	    		rs.close();
	    		version = "4.13.03";
	    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	    	}
	    	if (Data.compareVersions(version, "4.13.04") == 1)
	    	{
	    		version = "4.13.04";
	    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	    	}
	    	if (Data.compareVersions(version, "4.13.05") == 1)
	    	{
	    		rs = st.executeQuery("SELECT einst_value FROM tblEinstellungen WHERE einst_key='saison'");
	    		if (rs.next())
	    		{
	    			if (rs.getString(1).equals("2018"))
	    			{
			    		Saison_Update_2018.run(st);
			    		sollwerteAktualisieren = true;
	    			}
	    		}
	    		rs.close();
	    		version = "4.13.05";
	    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	    	}
	    	if (Data.compareVersions(version, "4.14.00") == 1)
	    	{
	    		version = "4.14.00";
	    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	    	}
	    	if (Data.compareVersions(version, "4.14.01") == 1)
	    	{
	    		version = "4.14.01";
	    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	    	}
	    	if (Data.compareVersions(version, "4.14.02") == 1)
	    	{
	    		version = "4.14.02";
	    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	    	}
	    	// The 4.14.03 migration runs only for season 2019 and then raises the flag.
	    	if (Data.compareVersions(version, "4.14.03") == 1)
	    	{
	    		rs = st.executeQuery("SELECT einst_value FROM tblEinstellungen WHERE einst_key='saison'");
	    		if (rs.next())
	    		{
	    			if (rs.getString(1).equals("2019"))
	    			{
			    		DB_Update_4_14_03.run(st, "psql");
			    		sollwerteAktualisieren = true;
	    			}
	    		}
	    		rs.close();
	    		version = "4.14.03";
	    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	    	}
	    	if (Data.compareVersions(version, "4.14.04") == 1)
	    	{
	    		version = "4.14.04";
	    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	    	}
	    	if (Data.compareVersions(version, "4.14.05") == 1)
	    	{
	    		version = "4.14.05";
	    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	    	}
	    	if (Data.compareVersions(version, "4.15.00") == 1)
	    	{
	    		version = "4.15.00";
	    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	    	}
	    	// The 4.15.01 migration runs only for season 2020; the flag is left as it is.
	    	if (Data.compareVersions(version, "4.15.01") == 1)
	    	{
	    		rs = st.executeQuery("SELECT einst_value FROM tblEinstellungen WHERE einst_key='saison'");
	    		if (rs.next())
	    		{
	    			if (rs.getString(1).equals("2020"))
	    			{
			    		DB_Update_4_15_01.run(st, "psql");
	    			}
	    		}
	    		rs.close();
	    		version = "4.15.01";
	    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	    	}
	    	if (Data.compareVersions(version, "4.16.00") == 1)
	    	{
	    		version = "4.16.00";
	    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	    	}
	    	if (Data.compareVersions(version, "4.17.00") == 1)
	    	{
	    		version = "4.17.00";
	    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	    	}
	    	if (Data.compareVersions(version, "4.17.01") == 1)
	    	{
	    		version = "4.17.01";
	    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	    	}
	    	if (Data.compareVersions(version, "4.23.00") == 1)
	    	{
	    		version = "4.23.00";
	    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	    	}
	    	// The last two migrations of the server chain follow; 4.24.02 is the final target.
	    	if (Data.compareVersions(version, "4.24.00") == 1)
	    	{
	    		DB_Update_4_24_00.run(st, "psql");
	    		version = "4.24.00";
	    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	    	}
	    	if (Data.compareVersions(version, "4.24.01") == 1)
	    	{
	    		version = "4.24.01";
	    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	    	}
	    	if (Data.compareVersions(version, "4.24.02") == 1)
	    	{
	    		DB_Update_4_24_02.run(st, "psql");
	    		version = "4.24.02";
	    		st.executeUpdate("UPDATE tblEinstellungen SET einst_value='" + version + "' WHERE einst_key='version'");
	    	}
	        
	        // Confirmation appears only when the whole chain finished; the caller receives the
	        // reached version in both outcomes.
	        Fehlerverarbeitung.showInformationMessage(parent, "Die Aktualisierung wurde abgeschlossen.", "Aktualisierung abgeschlossen");
	        return version;
		}
		catch (Exception ex)
		{
			// Any failure in any step ends the chain here: it is logged, the user is pointed to
			// log.txt in the program directory, and version is returned. When a migration call
			// threw, version still holds the previous step's target, which is also the stored one.
			Fehlerverarbeitung.logError("Fehler bei der Aktualisierung", "SVP.UpdateManager", "remoteDbUpdate()", ex);
			Fehlerverarbeitung.showErrorMessage(parent, "Bei der Aktualisierung ist ein Fehler aufgetreten. Weitere Informationen finden Sie in der Log-Datei:\n" + Data.getPATH() + File.separator + "log.txt", "Fehler bei der Aktualisiereung");
        	return version;
		}
	}
	
	/**
	 * Brings the program files up to date step by step: each step downloads its release archive,
	 * unpacks it over the installation and re-reads the application version. Backups go to
	 * changedFiles and new files to addedFiles for commit or rollback. An IOException from a
	 * download or unpack ends the chain and reaches the caller, with the lists holding what was
	 * already changed.
	 */
	public void appUpdate(JFrame parent) throws IOException
	{
		// Each comparison reads Data.getAppVersion(), so every step ends with Data.readVersion()
		// to refresh it before the next comparison.
		if(Data.compareVersions(Data.getAppVersion(), "00.02.00") == 1)
		{
			// The version string doubles as the archive name, so this step fetches 00.02.00.zip
			// from the update server.
			downloadAndExtractFiles("00.02.00", parent);
			Data.readVersion();
		}
		
		if(Data.compareVersions(Data.getAppVersion(), "00.02.02") == 1)
		{
			downloadAndExtractFiles("00.02.02", parent);
			Data.readVersion();
		}
		
		if(Data.compareVersions(Data.getAppVersion(), "00.02.03") == 1)
		{
			downloadAndExtractFiles("00.02.03", parent);
			Data.readVersion();
		}
		
		if(Data.compareVersions(Data.getAppVersion(), "00.02.04") == 1)
		{
			downloadAndExtractFiles("00.02.04", parent);
			Data.readVersion();
		}

		if(Data.compareVersions(Data.getAppVersion(), "00.02.05") == 1)
		{
			downloadAndExtractFiles("00.02.05", parent);
			Data.readVersion();
		}
		
		if(Data.compareVersions(Data.getAppVersion(), "00.02.06") == 1)
		{
			downloadAndExtractFiles("00.02.06", parent);
			Data.readVersion();
		}
		
		if(Data.compareVersions(Data.getAppVersion(), "00.02.07") == 1)
		{
			downloadAndExtractFiles("00.02.07", parent);
			Data.readVersion();
		}
		
		if(Data.compareVersions(Data.getAppVersion(), "00.03.00") == 1)
		{
			// The archive is unpacked first; the report file removed after it is not deleted but
			// renamed, so it can be restored.
			downloadAndExtractFiles("00.03.00", parent);
			
			//Gesamtübersicht mit 15 Spalten löschen
			File tmpFile = new File(Data.getPATH() + File.separator + "berichte" + File.separator + "Gesamtuebersicht15Spalten.jasper");
			File backedUpFile = new File(tmpFile.getPath() + ".del");
			// The .del name is listed before the rename; commit deletes it and rollback renames it
			// back to the name without .del.
			changedFiles.add(backedUpFile);
			tmpFile.renameTo(backedUpFile);
			
			Data.readVersion();
		}
		
		if(Data.compareVersions(Data.getAppVersion(), "00.03.01") == 1)
		{
			downloadAndExtractFiles("00.03.01", parent);
			Data.readVersion();
		}
		
		if(Data.compareVersions(Data.getAppVersion(), "00.04.00") == 1)
		{
			downloadAndExtractFiles("00.04.00", parent);
			Data.readVersion();
		}
		
		if(Data.compareVersions(Data.getAppVersion(), "00.05.00") == 1)
		{
			downloadAndExtractFiles("00.05.00", parent);
			Data.readVersion();
		}
		
		if(Data.compareVersions(Data.getAppVersion(), "00.05.01") == 1)
		{
			downloadAndExtractFiles("00.05.01", parent);
			Data.readVersion();
		}
		
		// Here the rename happens before the download, so if the 00.05.02 archive brings a file of
		// the same name it counts as newly added: rollback then deletes that file and renames the
		// .del back.
		if(Data.compareVersions(Data.getAppVersion(), "00.05.02") == 1)
		{
			//Pruefkarte löschen
			File tmpFile = new File(Data.getPATH() + File.separator + "berichte" + File.separator + "PruefkarteOriginalA5.jasper");
			File backedUpFile = new File(tmpFile.getPath() + ".del");
			changedFiles.add(backedUpFile);
			tmpFile.renameTo(backedUpFile);
			
			downloadAndExtractFiles("00.05.02", parent);
			
			Data.readVersion();
		}
		
		if(Data.compareVersions(Data.getAppVersion(), "00.05.03") == 1)
		{
			downloadAndExtractFiles("00.05.03", parent);
			Data.readVersion();
		}
		
		if(Data.compareVersions(Data.getAppVersion(), "00.05.04") == 1)
		{
			downloadAndExtractFiles("00.05.04", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "00.06.00") == 1)
		{
			downloadAndExtractFiles("00.06.00", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "00.06.01") == 1)
		{
			downloadAndExtractFiles("00.06.01", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "00.06.02") == 1)
		{
			downloadAndExtractFiles("00.06.02", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "00.07.00") == 1)
		{
			downloadAndExtractFiles("00.07.00", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "00.07.01") == 1)
		{
			downloadAndExtractFiles("00.07.01", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.00.00") == 1)
		{
			// After this step's files arrive, the connector jar is removed and a restart
			// requested.
			downloadAndExtractFiles("4.00.00", parent);
			Data.readVersion();
			
			//MySQL-Connector löschen
			File f = new File(Data.getPATH() + File.separator + "SVP_lib" + File.separator + "mysql-connector-java-5.1.20-bin.jar");
			// If the jar cannot be deleted now, it is scheduled for deletion when the JVM exits.
			// It is not backed up, so rollback cannot bring it back.
			if (!f.delete())
				f.deleteOnExit();
			
			// commit will ask the user to restart and stop the program.
			restart = true;
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.01.00") == 1)
		{
			downloadAndExtractFiles("4.01.00", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.01.01") == 1)
		{
			downloadAndExtractFiles("4.01.01", parent);
			// Custom offsets and zoom for this report are reapplied after new report files arrive:
			// when any of the four BERICHT_14 values is non-zero the report is recompiled with
			// them; with all four at zero the file from the archive is used unchanged.
			if (Data.getBERICHT_14_X() != 0 || Data.getBERICHT_14_Y() != 0 || Data.getBERICHT_14_XZOOM() != 0 || Data.getBERICHT_14_YZOOM() != 0)
				Berichte.PruefkarteOriginalA4.recompile(parent, Data.getBERICHT_14_X(), Data.getBERICHT_14_Y(), Data.getBERICHT_14_XZOOM(), Data.getBERICHT_14_YZOOM(), true);
			// Same rule for UrkundenA5 with the four BERICHT_23 values.
			if (Data.getBERICHT_23_X() != 0 || Data.getBERICHT_23_Y() != 0 || Data.getBERICHT_23_XZOOM() != 0 || Data.getBERICHT_23_YZOOM() != 0)
				Berichte.UrkundenA5.recompile(parent, Data.getBERICHT_23_X(), Data.getBERICHT_23_Y(), Data.getBERICHT_23_XZOOM(), Data.getBERICHT_23_YZOOM(), true);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.02.00") == 1)
		{
			downloadAndExtractFiles("4.02.00", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.03.00") == 1)
		{
			downloadAndExtractFiles("4.03.00", parent);
			// Same recompilation check for both reports after the 4.03.00 files.
			if (Data.getBERICHT_14_X() != 0 || Data.getBERICHT_14_Y() != 0 || Data.getBERICHT_14_XZOOM() != 0 || Data.getBERICHT_14_YZOOM() != 0)
				Berichte.PruefkarteOriginalA4.recompile(parent, Data.getBERICHT_14_X(), Data.getBERICHT_14_Y(), Data.getBERICHT_14_XZOOM(), Data.getBERICHT_14_YZOOM(), true);
			if (Data.getBERICHT_23_X() != 0 || Data.getBERICHT_23_Y() != 0 || Data.getBERICHT_23_XZOOM() != 0 || Data.getBERICHT_23_YZOOM() != 0)
				Berichte.UrkundenA5.recompile(parent, Data.getBERICHT_23_X(), Data.getBERICHT_23_Y(), Data.getBERICHT_23_XZOOM(), Data.getBERICHT_23_YZOOM(), true);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.03.01") == 1)
		{
			downloadAndExtractFiles("4.03.01", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.03.02") == 1)
		{
			downloadAndExtractFiles("4.03.02", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.03.03") == 1)
		{
			downloadAndExtractFiles("4.03.03", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.03.04") == 1)
		{
			downloadAndExtractFiles("4.03.04", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.03.05") == 1)
		{
			downloadAndExtractFiles("4.03.05", parent);
			
			//UrkundenA4 löschen
			File f = new File(Data.getPATH() + File.separator + "berichte" + File.separator + "UrkundenA4.jasper");
			// Here the rename happens before the entry is added; either order gives commit and
			// rollback the same .del entry.
			File delFile = new File(Data.getPATH() + File.separator + "berichte" + File.separator + "UrkundenA4.jasper.del");
			f.renameTo(delFile);
			changedFiles.add(delFile);
			if (Data.getBERICHT_14_X() != 0 || Data.getBERICHT_14_Y() != 0 || Data.getBERICHT_14_XZOOM() != 0 || Data.getBERICHT_14_YZOOM() != 0)
				Berichte.PruefkarteOriginalA4.recompile(parent, Data.getBERICHT_14_X(), Data.getBERICHT_14_Y(), Data.getBERICHT_14_XZOOM(), Data.getBERICHT_14_YZOOM(), true);
			if (Data.getBERICHT_23_X() != 0 || Data.getBERICHT_23_Y() != 0 || Data.getBERICHT_23_XZOOM() != 0 || Data.getBERICHT_23_YZOOM() != 0)
				Berichte.UrkundenA5.recompile(parent, Data.getBERICHT_23_X(), Data.getBERICHT_23_Y(), Data.getBERICHT_23_XZOOM(), Data.getBERICHT_23_YZOOM(), true);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.03.06") == 1)
		{
			downloadAndExtractFiles("4.03.06", parent);
			// Only UrkundenA5 is recompiled in this step, and only when one of its four values is
			// non-zero.
			if (Data.getBERICHT_23_X() != 0 || Data.getBERICHT_23_Y() != 0 || Data.getBERICHT_23_XZOOM() != 0 || Data.getBERICHT_23_YZOOM() != 0)
				Berichte.UrkundenA5.recompile(parent, Data.getBERICHT_23_X(), Data.getBERICHT_23_Y(), Data.getBERICHT_23_XZOOM(), Data.getBERICHT_23_YZOOM(), true);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.04.00") == 1)
		{
			downloadAndExtractFiles("4.04.00", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.04.01") == 1)
		{
			downloadAndExtractFiles("4.04.01", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.04.02") == 1)
		{
			downloadAndExtractFiles("4.04.02", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.04.03") == 1)
		{
			downloadAndExtractFiles("4.04.03", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.04.04") == 1)
		{
			downloadAndExtractFiles("4.04.04", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.05.00") == 1)
		{
			downloadAndExtractFiles("4.05.00", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.05.01") == 1)
		{
			downloadAndExtractFiles("4.05.01", parent);
			// PruefkarteOriginalA4 is recompiled before the picture file is set aside.
			if (Data.getBERICHT_14_X() != 0 || Data.getBERICHT_14_Y() != 0 || Data.getBERICHT_14_XZOOM() != 0 || Data.getBERICHT_14_YZOOM() != 0)
				Berichte.PruefkarteOriginalA4.recompile(parent, Data.getBERICHT_14_X(), Data.getBERICHT_14_Y(), Data.getBERICHT_14_XZOOM(), Data.getBERICHT_14_YZOOM(), true);
			
			//Farbbild der Einzelprüfkarte löschen
			File f = new File(Data.getPATH() + File.separator + "bmp" + File.separator + "Einzelpruefkarte_Farbe.bmp");
			File delFile = new File(Data.getPATH() + File.separator + "bmp" + File.separator + "Einzelpruefkarte_Farbe.bmp.del");
			// The bitmap is renamed to .del rather than deleted, so rollback can restore it.
			f.renameTo(delFile);
			changedFiles.add(delFile);
			
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.05.02") == 1)
		{
			downloadAndExtractFiles("4.05.02", parent);
			if (Data.getBERICHT_14_X() != 0 || Data.getBERICHT_14_Y() != 0 || Data.getBERICHT_14_XZOOM() != 0 || Data.getBERICHT_14_YZOOM() != 0)
				Berichte.PruefkarteOriginalA4.recompile(parent, Data.getBERICHT_14_X(), Data.getBERICHT_14_Y(), Data.getBERICHT_14_XZOOM(), Data.getBERICHT_14_YZOOM(), true);
			// Requests a restart in addition to the recompilation; commit acts on it.
			restart = true;
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.05.03") == 1)
		{
			downloadAndExtractFiles("4.05.03", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.05.04") == 1)
		{
			downloadAndExtractFiles("4.05.04", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.06.00") == 1)
		{
			downloadAndExtractFiles("4.06.00", parent);
			// Both custom-layout reports are recompiled after the 4.06.00 files, each only when
			// one of its values is non-zero.
			if (Data.getBERICHT_14_X() != 0 || Data.getBERICHT_14_Y() != 0 || Data.getBERICHT_14_XZOOM() != 0 || Data.getBERICHT_14_YZOOM() != 0)
				Berichte.PruefkarteOriginalA4.recompile(parent, Data.getBERICHT_14_X(), Data.getBERICHT_14_Y(), Data.getBERICHT_14_XZOOM(), Data.getBERICHT_14_YZOOM(), true);
			if (Data.getBERICHT_23_X() != 0 || Data.getBERICHT_23_Y() != 0 || Data.getBERICHT_23_XZOOM() != 0 || Data.getBERICHT_23_YZOOM() != 0)
				Berichte.UrkundenA5.recompile(parent, Data.getBERICHT_23_X(), Data.getBERICHT_23_Y(), Data.getBERICHT_23_XZOOM(), Data.getBERICHT_23_YZOOM(), true);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.06.01") == 1)
		{
			downloadAndExtractFiles("4.06.01", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.07.00") == 1)
		{
			downloadAndExtractFiles("4.07.00", parent);
			if (Data.getBERICHT_14_X() != 0 || Data.getBERICHT_14_Y() != 0 || Data.getBERICHT_14_XZOOM() != 0 || Data.getBERICHT_14_YZOOM() != 0)
				Berichte.PruefkarteOriginalA4.recompile(parent, Data.getBERICHT_14_X(), Data.getBERICHT_14_Y(), Data.getBERICHT_14_XZOOM(), Data.getBERICHT_14_YZOOM(), true);
			if (Data.getBERICHT_23_X() != 0 || Data.getBERICHT_23_Y() != 0 || Data.getBERICHT_23_XZOOM() != 0 || Data.getBERICHT_23_YZOOM() != 0)
				Berichte.UrkundenA5.recompile(parent, Data.getBERICHT_23_X(), Data.getBERICHT_23_Y(), Data.getBERICHT_23_XZOOM(), Data.getBERICHT_23_YZOOM(), true);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.07.01") == 1)
		{
			downloadAndExtractFiles("4.07.01", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.07.02") == 1)
		{
			downloadAndExtractFiles("4.07.02", parent);
			// Only PruefkarteOriginalA4 needs recompiling in 4.07.02, 4.08.00 and the first half
			// of 4.09.00.
			if (Data.getBERICHT_14_X() != 0 || Data.getBERICHT_14_Y() != 0 || Data.getBERICHT_14_XZOOM() != 0 || Data.getBERICHT_14_YZOOM() != 0)
				Berichte.PruefkarteOriginalA4.recompile(parent, Data.getBERICHT_14_X(), Data.getBERICHT_14_Y(), Data.getBERICHT_14_XZOOM(), Data.getBERICHT_14_YZOOM(), true);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.08.00") == 1)
		{
			downloadAndExtractFiles("4.08.00", parent);
			if (Data.getBERICHT_14_X() != 0 || Data.getBERICHT_14_Y() != 0 || Data.getBERICHT_14_XZOOM() != 0 || Data.getBERICHT_14_YZOOM() != 0)
				Berichte.PruefkarteOriginalA4.recompile(parent, Data.getBERICHT_14_X(), Data.getBERICHT_14_Y(), Data.getBERICHT_14_XZOOM(), Data.getBERICHT_14_YZOOM(), true);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.09.00") == 1)
		{
			downloadAndExtractFiles("4.09.00", parent);
			if (Data.getBERICHT_14_X() != 0 || Data.getBERICHT_14_Y() != 0 || Data.getBERICHT_14_XZOOM() != 0 || Data.getBERICHT_14_YZOOM() != 0)
				Berichte.PruefkarteOriginalA4.recompile(parent, Data.getBERICHT_14_X(), Data.getBERICHT_14_Y(), Data.getBERICHT_14_XZOOM(), Data.getBERICHT_14_YZOOM(), true);
			if (Data.getBERICHT_23_X() != 0 || Data.getBERICHT_23_Y() != 0 || Data.getBERICHT_23_XZOOM() != 0 || Data.getBERICHT_23_YZOOM() != 0)
				Berichte.UrkundenA5.recompile(parent, Data.getBERICHT_23_X(), Data.getBERICHT_23_Y(), Data.getBERICHT_23_XZOOM(), Data.getBERICHT_23_YZOOM(), true);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.09.01") == 1)
		{
			downloadAndExtractFiles("4.09.01", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.09.02") == 1)
		{
			downloadAndExtractFiles("4.09.02", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.10.00") == 1)
		{
			downloadAndExtractFiles("4.10.00", parent);
			//Blanko-Gruppenbericht löschen
			File f = new File(Data.getPATH() + File.separator + "berichte" + File.separator + "GruppenPruefberichtBlanco.jasper");
			// The group report is set aside with a .del suffix and listed in changedFiles after
			// the 4.10.00 archive is in place.
			File delFile = new File(Data.getPATH() + File.separator + "berichte" + File.separator + "GruppenPruefberichtBlanco.jasper.del");
			f.renameTo(delFile);
			changedFiles.add(delFile);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.11.00") == 1)
		{
			downloadAndExtractFiles("4.11.00", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.11.01") == 1)
		{
			downloadAndExtractFiles("4.11.01", parent);
			Data.readVersion();
			// Runs after the files and version are refreshed: an empty MAIL is filled from
			// MAIL_USER and the settings saved; a non-empty MAIL or an empty MAIL_USER leaves
			// everything unchanged.
			if (Data.getMAIL().isEmpty() && !Data.getMAIL_USER().isEmpty())
			{
				Data.setMAIL(Data.getMAIL_USER());
				Data.writeSettings();
			}
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.11.02") == 1)
		{
			downloadAndExtractFiles("4.11.02", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.12.00") == 1)
		{
			downloadAndExtractFiles("4.12.00", parent);
			if (Data.getBERICHT_14_X() != 0 || Data.getBERICHT_14_Y() != 0 || Data.getBERICHT_14_XZOOM() != 0 || Data.getBERICHT_14_YZOOM() != 0)
				Berichte.PruefkarteOriginalA4.recompile(parent, Data.getBERICHT_14_X(), Data.getBERICHT_14_Y(), Data.getBERICHT_14_XZOOM(), Data.getBERICHT_14_YZOOM(), true);
			if (Data.getBERICHT_23_X() != 0 || Data.getBERICHT_23_Y() != 0 || Data.getBERICHT_23_XZOOM() != 0 || Data.getBERICHT_23_YZOOM() != 0)
				Berichte.UrkundenA5.recompile(parent, Data.getBERICHT_23_X(), Data.getBERICHT_23_Y(), Data.getBERICHT_23_XZOOM(), Data.getBERICHT_23_YZOOM(), true);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.12.01") == 1)
		{
			downloadAndExtractFiles("4.12.01", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.12.02") == 1)
		{
			downloadAndExtractFiles("4.12.02", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.12.03") == 1)
		{
			downloadAndExtractFiles("4.12.03", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.13.00") == 1)
		{
			if (!Data.getUPDATE_SERVER().isEmpty() && Data.getUPDATE_SERVER().length() >= 12 && !Data.getUPDATE_SERVER().substring(8, 12).equals("www."))
			{
				String updateServer = Data.getUPDATE_SERVER();
				Data.setUPDATE_SERVER("https://www." + updateServer.substring(8));
			}
			
			// Downloaded only after the server setting above has been changed.
			downloadAndExtractFiles("4.13.00", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.13.01") == 1)
		{
			downloadAndExtractFiles("4.13.01", parent);
			if (Data.getBERICHT_14_X() != 0 || Data.getBERICHT_14_Y() != 0 || Data.getBERICHT_14_XZOOM() != 0 || Data.getBERICHT_14_YZOOM() != 0)
				Berichte.PruefkarteOriginalA4.recompile(parent, Data.getBERICHT_14_X(), Data.getBERICHT_14_Y(), Data.getBERICHT_14_XZOOM(), Data.getBERICHT_14_YZOOM(), true);
			if (Data.getBERICHT_23_X() != 0 || Data.getBERICHT_23_Y() != 0 || Data.getBERICHT_23_XZOOM() != 0 || Data.getBERICHT_23_YZOOM() != 0)
				Berichte.UrkundenA5.recompile(parent, Data.getBERICHT_23_X(), Data.getBERICHT_23_Y(), Data.getBERICHT_23_XZOOM(), Data.getBERICHT_23_YZOOM(), true);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.13.02") == 1)
		{
			downloadAndExtractFiles("4.13.02", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.13.03") == 1)
		{
			downloadAndExtractFiles("4.13.03", parent);
			// Only the UrkundenA5 layout is reapplied for 4.13.03.
			if (Data.getBERICHT_23_X() != 0 || Data.getBERICHT_23_Y() != 0 || Data.getBERICHT_23_XZOOM() != 0 || Data.getBERICHT_23_YZOOM() != 0)
				Berichte.UrkundenA5.recompile(parent, Data.getBERICHT_23_X(), Data.getBERICHT_23_Y(), Data.getBERICHT_23_XZOOM(), Data.getBERICHT_23_YZOOM(), true);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.13.04") == 1)
		{
			downloadAndExtractFiles("4.13.04", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.13.05") == 1)
		{
			downloadAndExtractFiles("4.13.05", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.14.00") == 1)
		{
			downloadAndExtractFiles("4.14.00", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.14.01") == 1)
		{
			downloadAndExtractFiles("4.14.01", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.14.02") == 1)
		{
			downloadAndExtractFiles("4.14.02", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.14.03") == 1)
		{
			downloadAndExtractFiles("4.14.03", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.14.04") == 1)
		{
			downloadAndExtractFiles("4.14.04", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.14.05") == 1)
		{
			downloadAndExtractFiles("4.14.05", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.15.00") == 1)
		{
			downloadAndExtractFiles("4.15.00", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.15.01") == 1)
		{
			downloadAndExtractFiles("4.15.01", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.16.00") == 1)
		{
			downloadAndExtractFiles("4.16.00", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.17.00") == 1)
		{
			downloadAndExtractFiles("4.17.00", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.17.01") == 1)
		{
			downloadAndExtractFiles("4.17.01", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.23.00") == 1)
		{
			// The old log file is removed before the 4.23.00 files arrive; if deletion fails now,
			// it is scheduled for JVM exit. It is not backed up for rollback.
			File oldLogFile = new File(Data.getPATH() + File.separator + "log.txt");
			if (oldLogFile.exists() && !oldLogFile.delete())
				oldLogFile.deleteOnExit();
			downloadAndExtractFiles("4.23.00", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.24.00") == 1)
		{
			downloadAndExtractFiles("4.24.00", parent);
			Data.readVersion();
		}
		
		if (Data.compareVersions(Data.getAppVersion(), "4.24.01") == 1)
		{
			downloadAndExtractFiles("4.24.01", parent);
			Data.readVersion();
		}
		
		// Last step of the file chain; new releases are appended after this block.
		if (Data.compareVersions(Data.getAppVersion(), "4.24.02") == 1)
		{
			downloadAndExtractFiles("4.24.02", parent);
			Data.readVersion();
		}
	}
	
	/**
	 * Makes the finished update permanent: it deletes the .del backups, the jar backup and the
	 * database backup archive, then stops the program if a restart was requested. After it runs,
	 * rollback has nothing left to restore from.
	 */
	public void commit()
	{
		for (File f: changedFiles)
		{
			// A backup that cannot be deleted now is scheduled for deletion when the JVM exits.
			if (!f.delete())
				f.deleteOnExit();
		}
		
		//Backup der .jar-Datei löschen
		File jarBackup = new File(Data.getPATH() + File.separator + "SVP.jar.bak");
		// SVP.jar.bak is removed only if it exists; a failed delete is retried at JVM exit.
		if (jarBackup.exists() && !jarBackup.delete())
			jarBackup.deleteOnExit();
		
		//Datensicherungsarchiv löschen
		File updateBackup = new File(Data.getPATH() + File.separator + "update_backup.zip");
		// Once this archive is gone, rollback can no longer restore the database.
		if (updateBackup.exists() && !updateBackup.delete())
			updateBackup.deleteOnExit();
		
		// With a restart requested, the user is told and the program stops; otherwise commit
		// returns normally.
		if (restart)
		{
			Fehlerverarbeitung.showInformationMessage(null, "Es wurden grundlegende Änderungen am SVP vorgenommen. Bitte starten Sie das SVP neu, damit die Einstellungen übernommen werden können. Das SVP wird nun beendet.", "Neustart erforderlich");
			SVP_2.stop();
		}
	}
	
	/**
	 * Undoes the update in two parts. File changes first: each .del backup is renamed back and
	 * each added file removed. Then the database is restored from update_backup.zip, Hibernate
	 * reconnected, settings reloaded, and an external Updater started with the rollback argument
	 * before the program stops. Exceptions from unzipping or file access reach the caller.
	 */
	public void rollback() throws Exception
	{
		for (File f: changedFiles)
		{
			// replace removes every .del in the path, e.g. berichte/UrkundenA4.jasper.del becomes
			// berichte/UrkundenA4.jasper. The file now under that name is deleted first because
			// File.renameTo can fail when the target exists.
			File origFile = new File(f.getPath().replace(".del", ""));
			if (origFile.exists())
				origFile.delete();
			f.renameTo(origFile);
		}
		for (File f: addedFiles)
		{
			// Added files, including .new jars, are deleted now or at JVM exit.
			if (!f.delete())
				f.deleteOnExit();
		}
		
		//Backup einspielen
		File archive = new File(Data.getPATH() + File.separator + "update_backup.zip");
		File tmpDir = new File(Data.getPATH() + File.separator + "tmp");
		// A leftover tmp directory is removed recursively, so the archive unpacks into an empty
		// folder and the check below sees only archive content.
		if (tmpDir.exists())
			DateiFunktionen.deleteRecursively(tmpDir);
		tmpDir.mkdir();
		DateiFunktionen.unzipFile(archive, tmpDir);
		ArrayList<File> files = new ArrayList<File>();
		DateiFunktionen.getFilesRecursivly(tmpDir, files);
		boolean containsDB = false;
		boolean containsDataFile = false;
		for (File f: files)
		{
			// The archive counts as a full backup only when both files sit directly in tmp:
			// service.properties, which Derby keeps in a database's root folder, and the Data
			// settings file. The loop stops early once both are found.
			if (f.getPath().endsWith("tmp" + File.separator + "service.properties"))
				containsDB = true;
			if (f.getPath().endsWith("tmp" + File.separator + "Data"))
				containsDataFile = true;
			if (containsDB && containsDataFile)
				break;
		}
		// With an incomplete archive the method returns here: program files are already restored,
		// but the database, settings, Updater and program stop are all skipped.
		if (!containsDB || !containsDataFile)
			return;
		//DB 
		DateiFunktionen.deleteRecursively(new File(Data.getDQ_VERZEICHNIS() + File.separator + "SVP"));
		// The unpacked tmp folder itself becomes the new SVP database folder, replacing the one
		// deleted just before.
		tmpDir.renameTo(new File(Data.getDQ_VERZEICHNIS().getPath() + File.separator + "SVP"));
		// Hibernate is pointed at the configured source: type 0 the restored Derby folder, type 1
		// the PostgreSQL server from the settings; any other type is not reconnected.
		switch (Data.getDQ_TYP())
		{
		case 0:
			HibernateUtil.setup("org.apache.derby.jdbc.EmbeddedDriver", "jdbc:derby:" + Data.getDQ_VERZEICHNIS().getPath() + File.separator + "SVP", "", "");
			break;
		case 1:
			HibernateUtil.setup("org.postgresql.Driver", "jdbc:postgresql://" + Data.getDQ_SERVER() + ":" + Data.getDQ_PORT() + "/" + Data.getDQ_DATENBANK(), Data.getDQ_USER(), Data.getDQ_PASSWORT());
			break;
		default:
			break;
        }
		// Einstellungen aus der Datenbank neu laden
		EinstellungenManager.read();
		//Einstellungen
		File dataFile = new File(Data.getDQ_VERZEICHNIS().getPath() + File.separator + "SVP" + File.separator + "Data");
		// The Data file from the backup is read, with the false argument passed as given, then
		// removed from the database folder or scheduled for removal at exit, and the settings are
		// written through writeSettings.
		Data.readFromFile(dataFile, false);
		if (!dataFile.delete())
			dataFile.deleteOnExit();
		Data.writeSettings();
		try
		{
			// On Windows the Updater is started through cmd with the java of the jre8 folder,
			// resolved relative to the working directory; elsewhere the java found on the path
			// runs it from SVP.jar. The program stops right after, leaving the Updater to
			// continue.
			if (System.getProperty("os.name").startsWith("Windows"))
				Runtime.getRuntime().exec("cmd /C jre8" + File.separator + "bin" + File.separator + "java Updater rollback");
			else
				Runtime.getRuntime().exec(new String[] { "java", "-classpath", Data.getPATH() + File.separator + "SVP.jar", "Updater", "rollback" });
			SVP_2.stop();
		}
		catch (Exception e)
		{
			// A failed start is only logged; SVP_2.stop() is skipped and the program keeps
			// running.
			Fehlerverarbeitung.logError("Rollback-Prozess konnte nicht gestartet werden.", "SVP.SVP", "start()", e);
		}
	}
	
	/**
	 * Fetches the release archive, unpacks it into tmp and moves every file over the installation,
	 * keeping replaced originals as .del. Example: version 4.24.02 requests UPDATE_SERVER followed
	 * by 4.24.02.zip, so the configured server value acts as a plain prefix of the download
	 * address.
	 */
	public void downloadAndExtractFiles(String version, JFrame parent) throws IOException
	{
		File zipFile = new File(Data.getPATH() + File.separator + version + ".zip");
		// The zip is recreated empty, so the download writes into a fresh file named after the
		// version.
		if (zipFile.exists())
			zipFile.delete();
		zipFile.createNewFile();
		File tmpDir = new File(Data.getPATH() + File.separator + "tmp");
		if (tmpDir.exists())
			tmpDir.delete();
		tmpDir.mkdir();
		// The monitor runs from 0 to 100 and pops up after 100 milliseconds.
		ProgressMonitor pm = new ProgressMonitor(parent, "Update-Dateien werden heruntergeladen...", "", 0, 100);
		pm.setMillisToPopup(100);
		Internet.downloadFileWithProgressMonitor(parent, pm, Data.getUPDATE_SERVER() + version + ".zip", zipFile);
		try
		{
			// An unpack error is shown to the user, printed, and rethrown as IOException, which
			// ends appUpdate; the zip is then not scheduled for deletion.
			DateiFunktionen.unzipFile(zipFile, tmpDir);
		}
		catch (Exception e)
		{
			Fehlerverarbeitung.showErrorMessage(parent, "Beim Entpacken des Archivs ist ein Fehler aufgetreten.", "Fehler beim Entpacken");
			e.printStackTrace();
			throw new IOException(e);
		}
		ArrayList<File> files = new ArrayList<File>();
		// Collects every unpacked file below tmp.
		DateiFunktionen.getFilesRecursivly(tmpDir, files);
		for (File f : files)
		{
			// The target path is found by removing the separator plus tmp from the path, e.g.
			// PATH/tmp/berichte/X.jasper becomes PATH/berichte/X.jasper; replace acts on every
			// occurrence in the path.
			File origFile = new File(f.getPath().replace(File.separator + "tmp", ""));
			if (origFile.exists())
			{
				// An existing jar is not replaced in place: the new one is stored next to it with
				// .new appended, recorded as added and a restart requested; the installed jar is
				// neither renamed nor listed in changedFiles.
				if (f.getPath().endsWith(".jar"))
				{
					File newJarFile = new File(origFile.getPath() + ".new");
					f.renameTo(newJarFile);
					addedFiles.add(newJarFile);
					restart = true;
					continue;
				}
				
				File backedUpFile = new File(origFile.getPath() + ".del");
				// Only the first backup of a file in one run is kept. Example: if two steps both
				// ship berichte/X.jasper, the first renames the installed file to X.jasper.del;
				// the second finds that .del and just deletes the file the first step placed, so
				// rollback still restores the pre-update file.
				if (!backedUpFile.exists())
				{
					changedFiles.add(backedUpFile);
					origFile.renameTo(backedUpFile);
				}
				else
					origFile.delete();
			}
			else
				addedFiles.add(origFile);
			// Moves the unpacked file into place for both the replaced and the new case.
			f.renameTo(origFile);
		}
		// The zip is only scheduled for deletion at JVM exit.
		tmpDir.delete();
		zipFile.deleteOnExit();
	}
	
	/**
	 * Reports whether any migration step since the last reset raised the flag; it reads the static
	 * field, so it is independent of any instance.
	 */
	public static boolean sollwerteAktualisieren()
	{
		return sollwerteAktualisieren;
	}
	
	/**
	 * The only way to lower the flag again; passing true raises it just like a migration step
	 * would.
	 */
	public static void setSollwerteAktualisieren(boolean b)
	{
		sollwerteAktualisieren = b;
	}
	
	//Hochkommas für SQL-Stringliterale verdoppeln
	private static String escapeSql(String s)
	{
		// null is passed through unchanged; otherwise each single quote becomes two, e.g. a'b
		// turns into a''b, which keeps the value intact between the quotes of an SQL literal.
		return s == null ? null : s.replace("'", "''");
	}
}
