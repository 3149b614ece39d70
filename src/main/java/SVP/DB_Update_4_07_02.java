/*
 * Upgrades an existing database by sending fixed SQL through the single JDBC Statement the caller
 * passes in. One branch serves Derby and the other serves every other dbType value. Both branches
 * run the same sequence: seven settings are each split into Jug, Erw and Jub keys, two Zusatz
 * columns are widened, Punkte is rebuilt from a literal table staged in TMP_Punkte, one swimming
 * badge is renamed along with the rows that name it, and badges are added and removed. Errors
 * whose SQLState says a row or table already exists, or is already gone, are swallowed. Any other
 * SQLException leaves run. Nothing here commits or closes st.
 */
package SVP;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The class holds no state. run is its single entry point and depends only on its two arguments
 * and on the rows already in the database. When the changes become durable is decided by the
 * connection behind st, which this class never touches.
 */
public class DB_Update_4_07_02
{	
	/**
	 * dbType is compared with String.equals, so only the exact lower-case "derby" takes the first
	 * branch. Any other non-null string, "Derby" included, takes the second, and a null dbType
	 * throws NullPointerException before any SQL runs. If a statement fails with an unrecognised
	 * SQLState, run throws part way through. Everything sent before that point has already run,
	 * and undoing it is left to the caller's connection settings.
	 */
	public static void run(Statement st, String dbType) throws Exception
	{
		// The Derby branch checks Derby's own SQLState codes: X0Y32 for an object that already
		// exists and 42Y55 for a missing table. It also writes table aliases directly after the
		// table name in DELETE and UPDATE.
		if (dbType.equals("derby"))
		{
			//StdGebuehr-Einstellungen auf StdGrundbetragJug und dann auf StdGrundbetragErw und StdGrundbetragJub umsetzen
			st.executeUpdate("UPDATE tblEinstellungen SET EINST_KEY='StdGrundbetragJug' WHERE EINST_KEY='StdGebuehr'");
			// The UPDATE just above renames StdGebuehr to StdGrundbetragJug in place, so the old
			// amount becomes the Jug amount. If StdGebuehr is absent, that UPDATE matches no row
			// and changes nothing. tmpSetting then carries the Jug amount over to the Erw and Jub
			// keys.
			String tmpSetting = null;
			
			// Reads the Jug value wherever it came from: it was either just renamed or already
			// present from an earlier run of this update. If several rows carry the key, only the
			// first one returned is used.
			ResultSet rs = st.executeQuery("SELECT EINST_VALUE FROM tblEinstellungen WHERE EINST_KEY='StdGrundbetragJug'");
			// No row means neither the old key nor the new one exists. tmpSetting then stays null
			// and falls to the default below, and the Jug key itself is not created by this block.
			if (rs.next())
				tmpSetting = rs.getString(1);
			// Closed as soon as the value has been copied out, before st runs its next statement.
			rs.close();
			// A missing row, SQL NULL or empty text all become "0", so the two new rows never
			// receive an empty amount. Example: a database that never had StdGebuehr ends with
			// StdGrundbetragErw and StdGrundbetragJub both set to '0', and no
			// StdGrundbetragJub-style Jug row is added.
			if ((tmpSetting == null) || (tmpSetting.isEmpty())) tmpSetting = "0";
			// Doubles each single quote so the value can be pasted into a SQL string literal. A
			// stored text with one quote is written with two in the statement and stored again
			// with one. Without this step, a quote in the value would end the literal early and
			// break the INSERT.
			tmpSetting = tmpSetting.replace("'", "''");
			
			// Erw and Jub start from the same value as Jug, so all three groups begin with the
			// single former amount and can be edited apart afterwards.
			try
			{
				// Both rows go in one INSERT, so they are added together or not at all. Values
				// bind to the table's columns by position, key first and value second. Example:
				// Jug holds 12 → ('StdGrundbetragErw', '12') and ('StdGrundbetragJub', '12'). The
				// embedded \r\n breaks are only whitespace to the SQL parser.
				st.executeUpdate("INSERT INTO tblEinstellungen VALUES\r\n"
					+ "('StdGrundbetragErw', '" + tmpSetting + "'),\r\n"
					+ "('StdGrundbetragJub', '" + tmpSetting + "')");
			}
			catch (SQLException sqlex)
			{
				// 23505 is the standard SQLState for a unique or primary key violation. Here it
				// means the Erw or Jub key is already there, for instance after an earlier run,
				// and the stored values are left as they are. Any other state is rethrown and ends
				// run.
				if (!sqlex.getSQLState().equals("23505")) //Schlüssel existiert bereits
					throw sqlex;
			}
			
			//StdGebuehrUrkunde-Einstellungen auf StdKostenUrkundeJug und dann auf StdKostenUrkundeErw und StdKostenUrkundeJub umsetzen
			st.executeUpdate("UPDATE tblEinstellungen SET EINST_KEY='StdKostenUrkundeJug' WHERE EINST_KEY='StdGebuehrUrkunde'");
			// Reset so the amount from the first block cannot carry over when no
			// StdKostenUrkundeJug row exists. The UPDATE just above has already renamed
			// StdGebuehrUrkunde to that key, if it was present.
			tmpSetting = null;
			
			// Same lookup as in the first block, now for the Urkunde cost under its new Jug key.
			rs = st.executeQuery("SELECT EINST_VALUE FROM tblEinstellungen WHERE EINST_KEY='StdKostenUrkundeJug'");
			// Only the first matching row is read. An absent key leaves tmpSetting null.
			if (rs.next())
				tmpSetting = rs.getString(1);
			// Closing here frees the cursor before the INSERT below reuses st.
			rs.close();
			// Defaults to "0", as for the base amount. Example: if StdGebuehrUrkunde was never
			// set, StdKostenUrkundeErw and StdKostenUrkundeJub both become '0'.
			if ((tmpSetting == null) || (tmpSetting.isEmpty())) tmpSetting = "0";
			// Quote doubling keeps the value a single SQL literal inside the INSERT below.
			tmpSetting = tmpSetting.replace("'", "''");
			
			// If the Urkunde keys already exist, this block only performs the rename above, and
			// the caught duplicate leaves the two stored rows untouched.
			try
			{
				// Inserts StdKostenUrkundeErw and StdKostenUrkundeJub with the Jug value, both in
				// one statement and matched to the columns by position.
				st.executeUpdate("INSERT INTO tblEinstellungen VALUES\r\n"
					+ "('StdKostenUrkundeErw', '" + tmpSetting + "'),\r\n"
					+ "('StdKostenUrkundeJub', '" + tmpSetting + "')");
			}
			catch (SQLException sqlex)
			{
				// As in the first block, a duplicate key is taken to mean this setting was already
				// split. Every other state propagates.
				if (!sqlex.getSQLState().equals("23505")) //Schlüssel existiert bereits
					throw sqlex;
			}		
			
			//StdGebuehrAbzeichen-Einstellungen auf StdKostenAbzeichenJug und dann auf StdKostenAbzeichenErw und StdKostenAbzeichenJub umsetzen
			st.executeUpdate("UPDATE tblEinstellungen SET EINST_KEY='StdKostenAbzeichenJug' WHERE EINST_KEY='StdGebuehrAbzeichen'");
			// Cleared again for the Abzeichen block. The UPDATE above renamed StdGebuehrAbzeichen
			// to StdKostenAbzeichenJug when that key was present.
			tmpSetting = null;
			
			// Fetches the Abzeichen cost from its new Jug key.
			rs = st.executeQuery("SELECT EINST_VALUE FROM tblEinstellungen WHERE EINST_KEY='StdKostenAbzeichenJug'");
			// At most one value is taken. A missing row keeps tmpSetting null.
			if (rs.next())
				tmpSetting = rs.getString(1);
			// Closed before the INSERT runs on the same Statement.
			rs.close();
			// A missing or empty cost becomes "0", the same default as the other cost settings.
			if ((tmpSetting == null) || (tmpSetting.isEmpty())) tmpSetting = "0";
			// A stored value without quotes passes through unchanged. Each quote inside it is
			// doubled.
			tmpSetting = tmpSetting.replace("'", "''");
			
			// The two Abzeichen rows are created only if neither key exists yet. If either one is
			// there, the whole INSERT is refused as a duplicate and skipped.
			try
			{
				// StdKostenAbzeichenErw and StdKostenAbzeichenJub both receive the Jug value.
				st.executeUpdate("INSERT INTO tblEinstellungen VALUES\r\n"
					+ "('StdKostenAbzeichenErw', '" + tmpSetting + "'),\r\n"
					+ "('StdKostenAbzeichenJub', '" + tmpSetting + "')");
			}
			catch (SQLException sqlex)
			{
				// 23505 skips the insert. The renamed Jug row from above stays in place either
				// way.
				if (!sqlex.getSQLState().equals("23505")) //Schlüssel existiert bereits
					throw sqlex;
			}		

			//StdGebuehrZusatzabzeichen-Einstellungen auf StdKostenZusatzabzeichenJug und dann auf StdKostenZusatzabzeichenErw und StdKostenZusatzabzeichenJub umsetzen
			st.executeUpdate("UPDATE tblEinstellungen SET EINST_KEY='StdKostenZusatzabzeichenJug' WHERE EINST_KEY='StdGebuehrZusatzabzeichen'");
			// Reset for the Zusatzabzeichen block. The UPDATE above moved
			// StdGebuehrZusatzabzeichen to StdKostenZusatzabzeichenJug when it existed.
			tmpSetting = null;
			
			// Reads the Zusatzabzeichen cost under its Jug key.
			rs = st.executeQuery("SELECT EINST_VALUE FROM tblEinstellungen WHERE EINST_KEY='StdKostenZusatzabzeichenJug'");
			// The first row, if there is one, supplies the value.
			if (rs.next())
				tmpSetting = rs.getString(1);
			// Released before st runs the INSERT.
			rs.close();
			// Uses the same "0" default as the other three cost settings. The three Bestellen
			// flags below use text defaults instead.
			if ((tmpSetting == null) || (tmpSetting.isEmpty())) tmpSetting = "0";
			// Escapes quotes for the literal. Numeric text such as 3,50 is unaffected.
			tmpSetting = tmpSetting.replace("'", "''");
			
			// Copies the Zusatzabzeichen cost to the Erw and Jub keys in one statement.
			try
			{
				// Example: Jug holds 2 → ('StdKostenZusatzabzeichenErw', '2') and
				// ('StdKostenZusatzabzeichenJub', '2').
				st.executeUpdate("INSERT INTO tblEinstellungen VALUES\r\n"
					+ "('StdKostenZusatzabzeichenErw', '" + tmpSetting + "'),\r\n"
					+ "('StdKostenZusatzabzeichenJub', '" + tmpSetting + "')");
			}
			catch (SQLException sqlex)
			{
				// A duplicate key means at least one of the two keys already exists. Nothing is
				// inserted and run continues with the next setting.
				if (!sqlex.getSQLState().equals("23505")) //Schlüssel existiert bereits
					throw sqlex;
			}		

			//StdUrkundeBestellen-Einstellungen auf StdUrkundeBestellenJug und dann auf StdUrkundeBestellenErw und StdUrkundeBestellenJub umsetzen
			st.executeUpdate("UPDATE tblEinstellungen SET EINST_KEY='StdUrkundeBestellenJug' WHERE EINST_KEY='StdUrkundeBestellen'");
			// Reset for the first of three flag settings. Here the old key keeps its name and only
			// gains the Jug suffix: StdUrkundeBestellen becomes StdUrkundeBestellenJug.
			tmpSetting = null;
			
			// Reads the flag text under its new Jug key.
			rs = st.executeQuery("SELECT EINST_VALUE FROM tblEinstellungen WHERE EINST_KEY='StdUrkundeBestellenJug'");
			// The flag is read and copied as text, not converted to a boolean.
			if (rs.next())
				tmpSetting = rs.getString(1);
			// Closed before the INSERT on st.
			rs.close();
			// Unlike the cost settings, this flag defaults to "true". If no row exists, only the
			// Erw and Jub keys are created, both as 'true', and no Jug row is added.
			if ((tmpSetting == null) || (tmpSetting.isEmpty())) tmpSetting = "true";
			// For "true" or "false" the replace changes nothing. It only matters for other stored
			// text that contains a quote.
			tmpSetting = tmpSetting.replace("'", "''");
			
			// Adds the Erw and Jub flags with the Jug value, or with "true" as the default.
			try
			{
				// Example: Jug holds 'false' → ('StdUrkundeBestellenErw', 'false') and
				// ('StdUrkundeBestellenJub', 'false').
				st.executeUpdate("INSERT INTO tblEinstellungen VALUES\r\n"
					+ "('StdUrkundeBestellenErw', '" + tmpSetting + "'),\r\n"
					+ "('StdUrkundeBestellenJub', '" + tmpSetting + "')");
			}
			catch (SQLException sqlex)
			{
				// Duplicate keys leave existing flags as they are, so a repeated run does not
				// reset Erw or Jub to the Jug value.
				if (!sqlex.getSQLState().equals("23505")) //Schlüssel existiert bereits
					throw sqlex;
			}		

			//StdAbzeichenBestellen-Einstellungen auf StdAbzeichenBestellenJug und dann auf StdAbzeichenBestellenErw und StdAbzeichenBestellenJub umsetzen
			st.executeUpdate("UPDATE tblEinstellungen SET EINST_KEY='StdAbzeichenBestellenJug' WHERE EINST_KEY='StdAbzeichenBestellen'");
			// Reset for the second flag. The UPDATE above renamed StdAbzeichenBestellen to
			// StdAbzeichenBestellenJug when it was present.
			tmpSetting = null;
			
			// Looks up the StdAbzeichenBestellen flag under its new name.
			rs = st.executeQuery("SELECT EINST_VALUE FROM tblEinstellungen WHERE EINST_KEY='StdAbzeichenBestellenJug'");
			// The same single-row read as in the blocks before.
			if (rs.next())
				tmpSetting = rs.getString(1);
			// Closed before the INSERT below.
			rs.close();
			// This flag and the next one default to "false", the opposite of StdUrkundeBestellen.
			// Example: with no stored value, StdAbzeichenBestellenErw and StdAbzeichenBestellenJub
			// are both 'false'.
			if ((tmpSetting == null) || (tmpSetting.isEmpty())) tmpSetting = "false";
			// Quote doubling, as in every block.
			tmpSetting = tmpSetting.replace("'", "''");
			
			// Creates both new flag rows in one statement.
			try
			{
				// Values follow the column order, key first and then value.
				st.executeUpdate("INSERT INTO tblEinstellungen VALUES\r\n"
					+ "('StdAbzeichenBestellenErw', '" + tmpSetting + "'),\r\n"
					+ "('StdAbzeichenBestellenJub', '" + tmpSetting + "')");
			}
			catch (SQLException sqlex)
			{
				// 23505 means already split. Any other state ends run.
				if (!sqlex.getSQLState().equals("23505")) //Schlüssel existiert bereits
					throw sqlex;
			}		

			//StdZusatzabzeichenBestellen-Einstellungen auf StdZusatzabzeichenBestellenJug und dann auf StdZusatzabzeichenBestellenErw und StdZusatzabzeichenBestellenJub umsetzen
			st.executeUpdate("UPDATE tblEinstellungen SET EINST_KEY='StdZusatzabzeichenBestellenJug' WHERE EINST_KEY='StdZusatzabzeichenBestellen'");
			// Reset for the last settings block, which turns StdZusatzabzeichenBestellen into
			// StdZusatzabzeichenBestellenJug through the UPDATE above.
			tmpSetting = null;
			
			// Reads the renamed flag.
			rs = st.executeQuery("SELECT EINST_VALUE FROM tblEinstellungen WHERE EINST_KEY='StdZusatzabzeichenBestellenJug'");
			// Takes the first row, if there is one.
			if (rs.next())
				tmpSetting = rs.getString(1);
			// Closed before the INSERT.
			rs.close();
			// Defaults to "false", like StdAbzeichenBestellen.
			if ((tmpSetting == null) || (tmpSetting.isEmpty())) tmpSetting = "false";
			// Escaped for the literal below.
			tmpSetting = tmpSetting.replace("'", "''");
			
			// This is the last of the seven insert attempts. After it, all seven old keys have
			// been renamed to their Jug form wherever they existed.
			try
			{
				// Inserts StdZusatzabzeichenBestellenErw and StdZusatzabzeichenBestellenJub with
				// the Jug value.
				st.executeUpdate("INSERT INTO tblEinstellungen VALUES\r\n"
					+ "('StdZusatzabzeichenBestellenErw', '" + tmpSetting + "'),\r\n"
					+ "('StdZusatzabzeichenBestellenJub', '" + tmpSetting + "')");
			}
			catch (SQLException sqlex)
			{
				// A duplicate key is tolerated, as in the six blocks before.
				if (!sqlex.getSQLState().equals("23505")) //Schlüssel existiert bereits
					throw sqlex;
			}	
			
			// Widened before TMP_Punkte is merged. The staged Zusatz texts reach 41 characters
			// ('Grundsprung rückwärts ohne Zwischensprung'), and the merge UPDATE below copies
			// them into Punkte.Zusatz, so the column must hold at least that many.
			st.executeUpdate("ALTER TABLE Punkte ALTER COLUMN Zusatz SET DATA TYPE varchar(45)");
			// ADZusatz gets the same length as Punkte.Zusatz. Only the column type changes here;
			// no row values are rewritten.
			st.executeUpdate("ALTER TABLE AbsolvierteDisziplin ALTER COLUMN ADZusatz SET DATA TYPE varchar(45)");

			//Korrektur der Punktetabelle
			st.executeUpdate("UPDATE Punkte SET ALTER_VON=0 WHERE ALTER_VON=6");

			// The UPDATE just above moves rows whose lower age bound is 6 down to 0. An old (DNr,
			// 6, 7, Geschl) row then lines up with the new (DNr, 0, 7, Geschl) entries and
			// survives the delete below instead of being removed and added again. The try then
			// creates a staging table whose columns follow Punkte's names and order, so SELECT *
			// can copy it across.
			try
			{
				// BehinderungsKlasse is part of the primary key and defaults to 'NONE'. The
				// staging INSERT leaves that column out, so every staged row gets 'NONE'. The
				// REFERENCES clause means each DNr in the literal list must already exist in
				// Disziplin, otherwise the INSERT fails.
				st.executeUpdate("CREATE TABLE TMP_Punkte( "
						+ "DNr INTEGER NOT NULL REFERENCES Disziplin(DNr), Alter_Von INTEGER NOT NULL, Alter_Bis INTEGER NOT NULL, Geschl varchar(1) NOT NULL, BehinderungsKlasse varchar(20) NOT NULL DEFAULT 'NONE', Zusatz varchar(45), Sollwert1 DOUBLE NOT NULL, Sollwert2 DOUBLE NOT NULL, Sollwert3 DOUBLE NOT NULL, "
						+ "PRIMARY KEY(DNr, Alter_Von, Alter_Bis, Geschl, BehinderungsKlasse) )");
			}
			catch (SQLException ex)
			{
				// X0Y32 is Derby's state for an object that already exists, as happens when an
				// earlier run stopped before its DROP. Any other error is rethrown.
				if (!ex.getSQLState().equals("X0Y32")) //Object already exists
					throw ex;
				// The table is dropped rather than reused, so leftover rows from an earlier run
				// cannot enter the merge or collide with the staged keys.
				st.execute("DROP TABLE TMP_Punkte");
				// Recreated with the identical definition, so the rest of this step sees the same
				// empty table in both paths.
				st.executeUpdate("CREATE TABLE TMP_Punkte( "
						+ "DNr INTEGER NOT NULL REFERENCES Disziplin(DNr), Alter_Von INTEGER NOT NULL, Alter_Bis INTEGER NOT NULL, Geschl varchar(1) NOT NULL, BehinderungsKlasse varchar(20) NOT NULL DEFAULT 'NONE', Zusatz varchar(45), Sollwert1 DOUBLE NOT NULL, Sollwert2 DOUBLE NOT NULL, Sollwert3 DOUBLE NOT NULL, "
						+ "PRIMARY KEY(DNr, Alter_Von, Alter_Bis, Geschl, BehinderungsKlasse) )");
			}

			// Stages the target Punkte content: three Sollwert values per DNr, age range and
			// Geschl, with an optional Zusatz text. With BehinderungsKlasse fixed to 'NONE', the
			// primary key makes each (DNr, Alter_Von, Alter_Bis, Geschl) unique in TMP_Punkte,
			// which the scalar subqueries below depend on. DNr 2 and 9 do not appear in the list.
			st.executeUpdate("INSERT INTO TMP_Punkte(DNr, Alter_Von, Alter_Bis, Geschl, Zusatz, Sollwert1, Sollwert2, Sollwert3) VALUES\r\n" + 
				"		(1, 0, 7, 'w', '', 5.666666666666667, 5.0, 4.250000000000001),\r\n" + 
				"		(1, 8, 9, 'w', '', 5.583333333333333, 4.833333333333333, 4.166666666666666),\r\n" + 
				"		(1, 10, 11, 'w', '', 5.333333333333334, 4.666666666666667, 4.0),\r\n" + 
				"		(1, 12, 13, 'w', '', 5.166666666666666, 4.416666666666667, 3.7500000000000004),\r\n" + 
				"		(1, 14, 15, 'w', '', 5.0, 4.333333333333334, 3.5833333333333335),\r\n" + 
				"		(1, 16, 17, 'w', '', 4.833333333333333, 4.083333333333333, 3.4166666666666665),\r\n" + 
				"		(1, 0, 7, 'm', '', 5.666666666666667, 5.0, 4.250000000000001),\r\n" + 
				"		(1, 8, 9, 'm', '', 5.416666666666667, 4.666666666666667, 3.9166666666666665),\r\n" + 
				"		(1, 10, 11, 'm', '', 5.083333333333333, 4.333333333333334, 3.5833333333333335),\r\n" + 
				"		(1, 12, 13, 'm', '', 4.75, 4.0, 3.25),\r\n" + 
				"		(1, 14, 15, 'm', '', 4.333333333333334, 3.6666666666666665, 2.8333333333333335),\r\n" + 
				"		(1, 16, 17, 'm', '', 3.8333333333333335, 3.083333333333333, 2.4166666666666665),\r\n" + 
				"		(3, 0, 7, 'w', '', 8.0, 12.0, 17.0),\r\n" + 
				"		(3, 8, 9, 'w', '', 10.0, 15.0, 20.0),\r\n" + 
				"		(3, 10, 11, 'w', '', 15.0, 20.0, 30.0),\r\n" + 
				"		(3, 12, 13, 'w', '', 20.0, 30.0, 40.0),\r\n" + 
				"		(3, 14, 15, 'w', '', 30.0, 40.0, 50.0),\r\n" + 
				"		(3, 16, 17, 'w', '', 45.0, 60.0, 75.0),\r\n" + 
				"		(3, 0, 7, 'm', '', 10.0, 15.0, 20.0),\r\n" + 
				"		(3, 8, 9, 'm', '', 12.0, 17.0, 23.0),\r\n" + 
				"		(3, 10, 11, 'm', '', 17.0, 25.0, 35.0),\r\n" + 
				"		(3, 12, 13, 'm', '', 25.0, 35.0, 45.0),\r\n" + 
				"		(3, 14, 15, 'm', '', 35.0, 45.0, 60.0),\r\n" + 
				"		(3, 16, 17, 'm', '', 55.0, 70.0, 90.0),\r\n" + 
				"		(4, 8, 9, 'w', '5 km', 27.0, 24.0, 21.0),\r\n" + 
				"		(4, 10, 11, 'w', '10 km', 56.0, 47.49999999999999, 39.49999999999999),\r\n" + 
				"		(4, 12, 13, 'w', '10 km', 50.0, 44.0, 37.0),\r\n" + 
				"		(4, 14, 15, 'w', '10 km', 44.49999999999999, 38.49999999999999, 33.49999999999999),\r\n" + 
				"		(4, 16, 17, 'w', '10 km', 41.0, 35.49999999999999, 31.5),\r\n" + 
				"		(4, 18, 19, 'w', '20 km', 57.49999999999999, 52.0, 46.49999999999999),\r\n" + 
				"		(4, 20, 24, 'w', '20 km', 57.0, 51.49999999999999, 45.49999999999999),\r\n" + 
				"		(4, 25, 29, 'w', '20 km', 56.0, 50.49999999999999, 45.0),\r\n" + 
				"		(4, 30, 34, 'w', '20 km', 57.0, 51.49999999999999, 45.49999999999999),\r\n" + 
				"		(4, 35, 39, 'w', '20 km', 60.0, 53.0, 47.0),\r\n" + 
				"		(4, 40, 44, 'w', '20 km', 64.0, 55.49999999999999, 49.49999999999999),\r\n" + 
				"		(4, 45, 49, 'w', '20 km', 67.0, 58.49999999999999, 51.49999999999999),\r\n" + 
				"		(4, 50, 54, 'w', '20 km', 69.0, 61.0, 53.49999999999999),\r\n" + 
				"		(4, 55, 59, 'w', '20 km', 71.5, 63.0, 55.49999999999999),\r\n" + 
				"		(4, 60, 64, 'w', '20 km', 74.0, 65.0, 57.0),\r\n" + 
				"		(4, 65, 69, 'w', '20 km', 75.5, 66.5, 58.49999999999999),\r\n" + 
				"		(4, 70, 74, 'w', '20 km', 78.0, 68.5, 60.49999999999999),\r\n" + 
				"		(4, 75, 79, 'w', '20 km', 81.5, 70.5, 63.0),\r\n" + 
				"		(4, 80, 84, 'w', '20 km', 84.5, 75.0, 65.5),\r\n" + 
				"		(4, 85, 89, 'w', '20 km', 89.5, 80.0, 69.0),\r\n" + 
				"		(4, 90, 200, 'w', '20 km', 93.0, 83.0, 72.5),\r\n" + 
				"		(4, 8, 9, 'm', '5 km', 26.5, 23.5, 20.5),\r\n" + 
				"		(4, 10, 11, 'm', '10 km', 54.0, 45.49999999999999, 37.49999999999999),\r\n" + 
				"		(4, 12, 13, 'm', '10 km', 47.49999999999999, 41.0, 35.0),\r\n" + 
				"		(4, 14, 15, 'm', '10 km', 41.0, 36.0, 31.0),\r\n" + 
				"		(4, 16, 17, 'm', '10 km', 36.49999999999999, 31.5, 27.5),\r\n" + 
				"		(4, 18, 19, 'm', '20 km', 47.0, 42.49999999999999, 38.49999999999999),\r\n" + 
				"		(4, 20, 24, 'm', '20 km', 46.49999999999999, 42.0, 37.49999999999999),\r\n" + 
				"		(4, 25, 29, 'm', '20 km', 50.0, 44.49999999999999, 39.0),\r\n" + 
				"		(4, 30, 34, 'm', '20 km', 53.49999999999999, 47.0, 40.49999999999999),\r\n" + 
				"		(4, 35, 39, 'm', '20 km', 58.0, 50.0, 41.49999999999999),\r\n" + 
				"		(4, 40, 44, 'm', '20 km', 63.0, 52.0, 43.49999999999999),\r\n" + 
				"		(4, 45, 49, 'm', '20 km', 66.0, 55.0, 45.0),\r\n" + 
				"		(4, 50, 54, 'm', '20 km', 68.5, 57.0, 46.49999999999999),\r\n" + 
				"		(4, 55, 59, 'm', '20 km', 70.5, 58.49999999999999, 47.49999999999999),\r\n" + 
				"		(4, 60, 64, 'm', '20 km', 71.5, 60.0, 48.0),\r\n" + 
				"		(4, 65, 69, 'm', '20 km', 72.5, 60.49999999999999, 48.49999999999999),\r\n" + 
				"		(4, 70, 74, 'm', '20 km', 73.5, 61.49999999999999, 49.49999999999999),\r\n" + 
				"		(4, 75, 79, 'm', '20 km', 74.5, 63.0, 51.49999999999999),\r\n" + 
				"		(4, 80, 84, 'm', '20 km', 76.0, 64.5, 53.0),\r\n" + 
				"		(4, 85, 89, 'm', '20 km', 77.5, 66.5, 55.49999999999999),\r\n" + 
				"		(4, 90, 200, 'm', '20 km', 79.0, 68.0, 58.0),\r\n" + 
				"		(5, 18, 19, 'w', '', 22.0, 20.0, 18.0),\r\n" + 
				"		(5, 20, 24, 'w', '', 21.833333333333332, 19.833333333333332, 17.833333333333332),\r\n" + 
				"		(5, 25, 29, 'w', '', 22.0, 19.833333333333332, 18.0),\r\n" + 
				"		(5, 30, 34, 'w', '', 22.333333333333332, 20.166666666666668, 18.166666666666668),\r\n" + 
				"		(5, 35, 39, 'w', '', 23.166666666666668, 20.5, 18.333333333333332),\r\n" + 
				"		(5, 40, 44, 'w', '', 24.0, 21.0, 18.5),\r\n" + 
				"		(5, 45, 49, 'w', '', 24.666666666666664, 21.5, 18.833333333333332),\r\n" + 
				"		(5, 50, 54, 'w', '', 25.166666666666668, 22.166666666666668, 19.166666666666668),\r\n" + 
				"		(5, 55, 59, 'w', '', 25.833333333333332, 22.833333333333332, 19.833333333333332),\r\n" + 
				"		(5, 60, 64, 'w', '', 26.5, 23.5, 20.5),\r\n" + 
				"		(5, 65, 69, 'w', '', 27.166666666666668, 24.166666666666668, 21.166666666666668),\r\n" + 
				"		(5, 70, 74, 'w', '', 27.666666666666664, 24.666666666666664, 21.666666666666664),\r\n" + 
				"		(5, 75, 79, 'w', '', 28.5, 25.333333333333332, 22.5),\r\n" + 
				"		(5, 80, 84, 'w', '', 29.666666666666664, 26.666666666666664, 23.666666666666664),\r\n" + 
				"		(5, 85, 89, 'w', '', 31.0, 27.833333333333332, 25.0),\r\n" + 
				"		(5, 90, 200, 'w', '', 32.49999999999999, 29.5, 26.5),\r\n" + 
				"		(5, 18, 19, 'm', '', 17.333333333333332, 15.333333333333332, 13.333333333333332),\r\n" + 
				"		(5, 20, 24, 'm', '', 16.833333333333332, 14.833333333333334, 12.833333333333334),\r\n" + 
				"		(5, 25, 29, 'm', '', 17.166666666666668, 15.166666666666666, 13.166666666666666),\r\n" + 
				"		(5, 30, 34, 'm', '', 18.666666666666664, 16.166666666666668, 14.166666666666666),\r\n" + 
				"		(5, 35, 39, 'm', '', 19.833333333333332, 17.333333333333332, 15.0),\r\n" + 
				"		(5, 40, 44, 'm', '', 21.0, 18.5, 15.833333333333334),\r\n" + 
				"		(5, 45, 49, 'm', '', 22.166666666666668, 19.5, 16.5),\r\n" + 
				"		(5, 50, 54, 'm', '', 23.333333333333332, 20.333333333333332, 17.333333333333332),\r\n" + 
				"		(5, 55, 59, 'm', '', 23.833333333333332, 20.833333333333332, 17.833333333333332),\r\n" + 
				"		(5, 60, 64, 'm', '', 24.5, 21.5, 18.5),\r\n" + 
				"		(5, 65, 69, 'm', '', 25.0, 22.0, 19.0),\r\n" + 
				"		(5, 70, 74, 'm', '', 25.333333333333332, 22.333333333333332, 19.333333333333332),\r\n" + 
				"		(5, 75, 79, 'm', '', 26.0, 23.0, 20.0),\r\n" + 
				"		(5, 80, 84, 'm', '', 26.5, 23.5, 20.5),\r\n" + 
				"		(5, 85, 89, 'm', '', 27.5, 24.5, 21.5),\r\n" + 
				"		(5, 90, 200, 'm', '', 29.833333333333332, 26.833333333333332, 23.833333333333332),\r\n" + 
				"		(6, 18, 19, 'w', '', 84.66666666666667, 78.66666666666667, 72.66666666666667),\r\n" + 
				"		(6, 20, 24, 'w', '', 83.5, 76.83333333333333, 71.5),\r\n" + 
				"		(6, 25, 29, 'w', '', 83.5, 76.83333333333333, 71.0),\r\n" + 
				"		(6, 30, 34, 'w', '', 84.16666666666666, 78.0, 71.33333333333334),\r\n" + 
				"		(6, 35, 39, 'w', '', 87.66666666666667, 79.5, 71.5),\r\n" + 
				"		(6, 40, 44, 'w', '', 91.33333333333334, 81.33333333333334, 71.66666666666667),\r\n" + 
				"		(6, 45, 49, 'w', '', 95.33333333333334, 83.16666666666666, 72.83333333333333),\r\n" + 
				"		(6, 50, 54, 'w', '', 97.66666666666667, 85.5, 74.0),\r\n" + 
				"		(6, 55, 59, 'w', '', 100.16666666666666, 88.16666666666666, 76.16666666666666),\r\n" + 
				"		(6, 60, 64, 'w', '', 102.83333333333333, 90.83333333333333, 78.83333333333333),\r\n" + 
				"		(6, 65, 69, 'w', '', 105.66666666666667, 93.66666666666667, 81.66666666666667),\r\n" + 
				"		(6, 70, 74, 'w', '', 109.5, 97.5, 85.5),\r\n" + 
				"		(6, 75, 79, 'w', '', 115.33333333333334, 103.33333333333334, 91.33333333333334),\r\n" + 
				"		(6, 80, 84, 'w', '', 122.33333333333334, 110.33333333333334, 98.33333333333334),\r\n" + 
				"		(6, 85, 89, 'w', '', 129.16666666666666, 117.16666666666666, 105.16666666666666),\r\n" + 
				"		(6, 90, 200, 'w', '', 136.50000000000003, 124.5, 112.5),\r\n" + 
				"		(6, 18, 19, 'm', '', 63.333333333333336, 57.333333333333336, 51.333333333333336),\r\n" + 
				"		(6, 20, 24, 'm', '', 62.49999999999999, 56.49999999999999, 50.0),\r\n" + 
				"		(6, 25, 29, 'm', '', 66.0, 59.333333333333336, 52.0),\r\n" + 
				"		(6, 30, 34, 'm', '', 69.66666666666667, 61.16666666666667, 54.833333333333336),\r\n" + 
				"		(6, 35, 39, 'm', '', 74.16666666666666, 65.5, 56.833333333333336),\r\n" + 
				"		(6, 40, 44, 'm', '', 78.83333333333333, 69.5, 60.16666666666667),\r\n" + 
				"		(6, 45, 49, 'm', '', 83.66666666666667, 73.16666666666666, 63.49999999999999),\r\n" + 
				"		(6, 50, 54, 'm', '', 88.33333333333334, 76.66666666666667, 65.5),\r\n" + 
				"		(6, 55, 59, 'm', '', 91.5, 79.66666666666667, 67.66666666666667),\r\n" + 
				"		(6, 60, 64, 'm', '', 94.66666666666667, 82.66666666666667, 70.66666666666667),\r\n" + 
				"		(6, 65, 69, 'm', '', 98.0, 86.0, 74.0),\r\n" + 
				"		(6, 70, 74, 'm', '', 102.16666666666666, 90.16666666666666, 78.16666666666666),\r\n" + 
				"		(6, 75, 79, 'm', '', 107.33333333333334, 95.33333333333334, 83.33333333333334),\r\n" + 
				"		(6, 80, 84, 'm', '', 113.16666666666666, 101.16666666666666, 89.16666666666666),\r\n" + 
				"		(6, 85, 89, 'm', '', 120.16666666666666, 108.16666666666666, 96.16666666666666),\r\n" + 
				"		(6, 90, 200, 'm', '', 127.66666666666667, 115.66666666666667, 103.66666666666667),\r\n" + 
				"		(7, 0, 7, 'w', '200 m', 8.500000000000002, 7.0, 5.583333333333333),\r\n" + 
				"		(7, 8, 9, 'w', '200 m', 8.083333333333334, 6.75, 5.333333333333334),\r\n" + 
				"		(7, 10, 11, 'w', '200 m', 7.666666666666667, 6.416666666666667, 5.166666666666666),\r\n" + 
				"		(7, 12, 13, 'w', '400 m', 14.666666666666668, 12.666666666666668, 10.583333333333332),\r\n" + 
				"		(7, 14, 15, 'w', '400 m', 13.083333333333334, 11.666666666666668, 10.083333333333334),\r\n" + 
				"		(7, 16, 17, 'w', '400 m', 11.916666666666668, 10.749999999999998, 9.083333333333334),\r\n" + 
				"		(7, 18, 19, 'w', '800 m', 22.083333333333336, 18.583333333333336, 15.833333333333334),\r\n" + 
				"		(7, 20, 24, 'w', '800 m', 22.916666666666668, 19.333333333333332, 16.249999999999996),\r\n" + 
				"		(7, 25, 29, 'w', '800 m', 25.75, 21.5, 17.333333333333332),\r\n" + 
				"		(7, 30, 34, 'w', '800 m', 28.833333333333332, 24.0, 19.249999999999996),\r\n" + 
				"		(7, 35, 39, 'w', '800 m', 32.416666666666664, 26.416666666666668, 20.416666666666668),\r\n" + 
				"		(7, 40, 44, 'w', '800 m', 34.0, 27.833333333333332, 21.166666666666668),\r\n" + 
				"		(7, 45, 49, 'w', '800 m', 35.16666666666667, 28.916666666666668, 21.666666666666664),\r\n" + 
				"		(7, 50, 54, 'w', '400 m', 18.0, 15.0, 11.500000000000002),\r\n" + 
				"		(7, 55, 59, 'w', '400 m', 18.583333333333336, 15.333333333333332, 11.916666666666668),\r\n" + 
				"		(7, 60, 64, 'w', '400 m', 19.0, 15.583333333333332, 12.166666666666666),\r\n" + 
				"		(7, 65, 69, 'w', '400 m', 19.416666666666668, 15.749999999999998, 12.25),\r\n" + 
				"		(7, 70, 74, 'w', '400 m', 19.833333333333332, 16.083333333333336, 12.666666666666668),\r\n" + 
				"		(7, 75, 79, 'w', '200 m', 10.25, 8.333333333333332, 6.5),\r\n" + 
				"		(7, 80, 84, 'w', '200 m', 10.416666666666666, 8.500000000000002, 6.75),\r\n" + 
				"		(7, 85, 89, 'w', '200 m', 10.583333333333332, 8.749999999999998, 7.083333333333333),\r\n" + 
				"		(7, 90, 200, 'w', '200 m', 10.749999999999998, 8.916666666666668, 7.333333333333334),\r\n" + 
				"		(7, 0, 7, 'm', '200 m', 8.416666666666666, 7.0, 5.5),\r\n" + 
				"		(7, 8, 9, 'm', '200 m', 8.083333333333334, 6.666666666666667, 5.333333333333334),\r\n" + 
				"		(7, 10, 11, 'm', '200 m', 7.5, 6.333333333333334, 5.083333333333333),\r\n" + 
				"		(7, 12, 13, 'm', '400 m', 14.416666666666666, 12.416666666666666, 10.333333333333332),\r\n" + 
				"		(7, 14, 15, 'm', '400 m', 12.916666666666668, 11.083333333333334, 9.333333333333332),\r\n" + 
				"		(7, 16, 17, 'm', '400 m', 11.500000000000002, 10.0, 8.500000000000002),\r\n" + 
				"		(7, 18, 19, 'm', '800 m', 20.833333333333332, 17.833333333333332, 15.166666666666666),\r\n" + 
				"		(7, 20, 24, 'm', '800 m', 21.583333333333336, 17.833333333333332, 15.0),\r\n" + 
				"		(7, 25, 29, 'm', '800 m', 22.916666666666668, 19.333333333333332, 15.749999999999998),\r\n" + 
				"		(7, 30, 34, 'm', '800 m', 25.75, 21.5, 17.333333333333332),\r\n" + 
				"		(7, 35, 39, 'm', '800 m', 28.833333333333332, 24.0, 19.249999999999996),\r\n" + 
				"		(7, 40, 44, 'm', '800 m', 32.416666666666664, 26.416666666666668, 20.416666666666668),\r\n" + 
				"		(7, 45, 49, 'm', '800 m', 34.49999999999999, 27.833333333333332, 20.666666666666664),\r\n" + 
				"		(7, 50, 54, 'm', '400 m', 17.416666666666668, 14.333333333333332, 10.749999999999998),\r\n" + 
				"		(7, 55, 59, 'm', '400 m', 17.833333333333332, 14.583333333333332, 11.333333333333332),\r\n" + 
				"		(7, 60, 64, 'm', '400 m', 18.166666666666668, 14.749999999999998, 11.416666666666666),\r\n" + 
				"		(7, 65, 69, 'm', '400 m', 18.416666666666668, 15.083333333333334, 11.500000000000002),\r\n" + 
				"		(7, 70, 74, 'm', '400 m', 18.416666666666668, 15.25, 11.583333333333332),\r\n" + 
				"		(7, 75, 79, 'm', '200 m', 9.416666666666666, 7.666666666666667, 6.083333333333333),\r\n" + 
				"		(7, 80, 84, 'm', '200 m', 9.500000000000002, 7.833333333333333, 6.166666666666666),\r\n" + 
				"		(7, 85, 89, 'm', '200 m', 9.500000000000002, 8.0, 6.416666666666667),\r\n" + 
				"		(7, 90, 200, 'm', '200 m', 9.749999999999998, 8.166666666666666, 6.75),\r\n" + 
				"		(8, 18, 19, 'w', '', 69.5, 66.0, 62.0),\r\n" + 
				"		(8, 20, 24, 'w', '', 66.5, 63.0, 59.49999999999999),\r\n" + 
				"		(8, 25, 29, 'w', '', 67.0, 63.49999999999999, 60.0),\r\n" + 
				"		(8, 30, 34, 'w', '', 67.5, 64.0, 60.49999999999999),\r\n" + 
				"		(8, 35, 39, 'w', '', 70.0, 65.0, 60.49999999999999),\r\n" + 
				"		(8, 40, 44, 'w', '', 73.0, 67.0, 61.0),\r\n" + 
				"		(8, 45, 49, 'w', '', 75.5, 69.0, 62.0),\r\n" + 
				"		(8, 50, 54, 'w', '', 78.0, 71.0, 64.0),\r\n" + 
				"		(8, 55, 59, 'w', '', 80.0, 73.0, 66.0),\r\n" + 
				"		(8, 60, 64, 'w', '', 81.5, 74.5, 67.5),\r\n" + 
				"		(8, 65, 69, 'w', '', 83.5, 76.5, 69.5),\r\n" + 
				"		(8, 70, 74, 'w', '', 85.0, 78.0, 71.0),\r\n" + 
				"		(8, 75, 79, 'w', '', 87.0, 80.0, 73.0),\r\n" + 
				"		(8, 80, 84, 'w', '', 89.5, 82.5, 75.5),\r\n" + 
				"		(8, 85, 89, 'w', '', 92.5, 85.5, 78.5),\r\n" + 
				"		(8, 90, 200, 'w', '', 96.0, 89.0, 82.0),\r\n" + 
				"		(8, 18, 19, 'm', '', 58.49999999999999, 54.49999999999999, 50.49999999999999),\r\n" + 
				"		(8, 20, 24, 'm', '', 57.0, 53.0, 49.0),\r\n" + 
				"		(8, 25, 29, 'm', '', 58.49999999999999, 54.49999999999999, 50.49999999999999),\r\n" + 
				"		(8, 30, 34, 'm', '', 62.49999999999999, 57.0, 51.0),\r\n" + 
				"		(8, 35, 39, 'm', '', 65.0, 58.49999999999999, 53.49999999999999),\r\n" + 
				"		(8, 40, 44, 'm', '', 66.0, 60.49999999999999, 54.0),\r\n" + 
				"		(8, 45, 49, 'm', '', 68.5, 62.49999999999999, 55.0),\r\n" + 
				"		(8, 50, 54, 'm', '', 71.0, 64.0, 55.49999999999999),\r\n" + 
				"		(8, 55, 59, 'm', '', 73.0, 65.0, 57.0),\r\n" + 
				"		(8, 60, 64, 'm', '', 74.5, 66.5, 58.49999999999999),\r\n" + 
				"		(8, 65, 69, 'm', '', 76.0, 68.0, 60.0),\r\n" + 
				"		(8, 70, 74, 'm', '', 78.5, 70.5, 62.49999999999999),\r\n" + 
				"		(8, 75, 79, 'm', '', 81.0, 73.0, 65.0),\r\n" + 
				"		(8, 80, 84, 'm', '', 84.5, 76.5, 68.5),\r\n" + 
				"		(8, 85, 89, 'm', '', 87.5, 79.5, 71.5),\r\n" + 
				"		(8, 90, 200, 'm', '', 90.0, 82.0, 74.0),\r\n" + 
				"		(10, 0, 7, 'w', '', 6.0, 9.0, 13.0),\r\n" + 
				"		(10, 8, 9, 'w', '', 9.0, 12.0, 15.0),\r\n" + 
				"		(10, 10, 11, 'w', '', 11.0, 15.0, 18.0),\r\n" + 
				"		(10, 0, 7, 'm', '', 12.0, 15.0, 17.0),\r\n" + 
				"		(10, 8, 9, 'm', '', 17.0, 20.0, 23.0),\r\n" + 
				"		(10, 10, 11, 'm', '', 21.0, 25.0, 28.0),\r\n" + 
				"		(11, 12, 13, 'w', '', 16.0, 19.0, 23.0),\r\n" + 
				"		(11, 14, 15, 'w', '', 20.0, 24.0, 27.0),\r\n" + 
				"		(11, 16, 17, 'w', '', 24.0, 27.0, 32.0),\r\n" + 
				"		(11, 12, 13, 'm', '', 26.0, 30.0, 33.0),\r\n" + 
				"		(11, 14, 15, 'm', '', 30.0, 34.0, 37.0),\r\n" + 
				"		(11, 16, 17, 'm', '', 32.0, 36.0, 40.0),\r\n" + 
				"		(12, 18, 19, 'w', '', 7.5, 8.0, 8.75),\r\n" + 
				"		(12, 20, 24, 'w', '', 7.25, 8.0, 8.5),\r\n" + 
				"		(12, 25, 29, 'w', '', 7.0, 7.75, 8.5),\r\n" + 
				"		(12, 30, 34, 'w', '', 6.5, 7.5, 8.25),\r\n" + 
				"		(12, 35, 39, 'w', '', 6.0, 7.25, 8.25),\r\n" + 
				"		(12, 40, 44, 'w', '', 5.25, 6.75, 8.25),\r\n" + 
				"		(12, 45, 49, 'w', '', 4.75, 6.5, 8.0),\r\n" + 
				"		(12, 50, 54, 'w', '', 4.25, 6.0, 7.75),\r\n" + 
				"		(12, 55, 59, 'w', '', 4.0, 5.75, 7.5),\r\n" + 
				"		(12, 60, 64, 'w', '', 3.75, 5.5, 7.25),\r\n" + 
				"		(12, 65, 69, 'w', '', 3.5, 5.25, 7.0),\r\n" + 
				"		(12, 70, 74, 'w', '', 3.25, 5.0, 6.75),\r\n" + 
				"		(12, 75, 79, 'w', '', 3.25, 4.75, 6.5),\r\n" + 
				"		(12, 80, 84, 'w', '', 3.0, 4.75, 6.25),\r\n" + 
				"		(12, 85, 89, 'w', '', 3.0, 4.5, 6.0),\r\n" + 
				"		(12, 90, 200, 'w', '', 2.75, 4.25, 5.5),\r\n" + 
				"		(12, 18, 19, 'm', '', 10.25, 11.0, 11.75),\r\n" + 
				"		(12, 20, 24, 'm', '', 10.0, 11.0, 11.75),\r\n" + 
				"		(12, 25, 29, 'm', '', 9.75, 10.75, 11.75),\r\n" + 
				"		(12, 30, 34, 'm', '', 9.0, 10.25, 11.5),\r\n" + 
				"		(12, 35, 39, 'm', '', 8.25, 9.75, 11.25),\r\n" + 
				"		(12, 40, 44, 'm', '', 7.75, 9.25, 10.75),\r\n" + 
				"		(12, 45, 49, 'm', '', 7.0, 8.75, 10.5),\r\n" + 
				"		(12, 50, 54, 'm', '', 6.5, 8.5, 10.25),\r\n" + 
				"		(12, 55, 59, 'm', '', 6.0, 8.25, 10.0),\r\n" + 
				"		(12, 60, 64, 'm', '', 5.75, 7.75, 9.75),\r\n" + 
				"		(12, 65, 69, 'm', '', 5.25, 7.25, 9.25),\r\n" + 
				"		(12, 70, 74, 'm', '', 5.0, 7.0, 9.0),\r\n" + 
				"		(12, 75, 79, 'm', '', 4.5, 6.5, 8.5),\r\n" + 
				"		(12, 80, 84, 'm', '', 4.25, 6.25, 8.25),\r\n" + 
				"		(12, 85, 89, 'm', '', 4.0, 6.0, 8.0),\r\n" + 
				"		(12, 90, 200, 'm', '', 3.5, 5.5, 7.5),\r\n" + 
				"		(13, 12, 13, 'w', '3 kg', 4.75, 5.25, 5.75),\r\n" + 
				"		(13, 14, 15, 'w', '3 kg', 5.5, 6.0, 6.5),\r\n" + 
				"		(13, 16, 17, 'w', '3 kg', 5.75, 6.25, 6.75),\r\n" + 
				"		(13, 18, 19, 'w', '4 kg', 6.5, 7.0, 7.5),\r\n" + 
				"		(13, 20, 24, 'w', '4 kg', 6.5, 7.0, 7.5),\r\n" + 
				"		(13, 25, 29, 'w', '4 kg', 6.5, 7.0, 7.5),\r\n" + 
				"		(13, 30, 34, 'w', '4 kg', 6.25, 6.75, 7.25),\r\n" + 
				"		(13, 35, 39, 'w', '4 kg', 6.0, 6.5, 7.0),\r\n" + 
				"		(13, 40, 44, 'w', '4 kg', 5.5, 6.0, 6.5),\r\n" + 
				"		(13, 45, 49, 'w', '4 kg', 5.25, 5.75, 6.25),\r\n" + 
				"		(13, 50, 54, 'w', '3 kg', 5.25, 6.0, 7.0),\r\n" + 
				"		(13, 55, 59, 'w', '3 kg', 5.0, 5.75, 6.5),\r\n" + 
				"		(13, 60, 64, 'w', '3 kg', 4.75, 5.5, 6.25),\r\n" + 
				"		(13, 65, 69, 'w', '3 kg', 4.5, 5.25, 6.25),\r\n" + 
				"		(13, 70, 74, 'w', '3 kg', 4.25, 5.0, 6.0),\r\n" + 
				"		(13, 75, 79, 'w', '2 kg', 4.25, 5.25, 6.25),\r\n" + 
				"		(13, 80, 84, 'w', '2 kg', 4.0, 5.0, 5.75),\r\n" + 
				"		(13, 85, 89, 'w', '2 kg', 3.75, 4.5, 5.5),\r\n" + 
				"		(13, 90, 200, 'w', '2 kg', 3.25, 4.25, 5.0),\r\n" + 
				"		(13, 12, 13, 'm', '3 kg', 6.25, 6.75, 7.25),\r\n" + 
				"		(13, 14, 15, 'm', '4 kg', 7.0, 7.5, 8.0),\r\n" + 
				"		(13, 16, 17, 'm', '5 kg', 7.5, 8.0, 8.5),\r\n" + 
				"		(13, 18, 19, 'm', '6 kg', 7.75, 8.25, 8.75),\r\n" + 
				"		(13, 20, 24, 'm', '7,26 kg', 7.75, 8.5, 9.0),\r\n" + 
				"		(13, 25, 29, 'm', '7,26 kg', 7.5, 8.25, 8.75),\r\n" + 
				"		(13, 30, 34, 'm', '7,26 kg', 7.0, 7.75, 8.25),\r\n" + 
				"		(13, 35, 39, 'm', '7,26 kg', 6.75, 7.25, 8.0),\r\n" + 
				"		(13, 40, 44, 'm', '7,26 kg', 6.25, 7.0, 7.75),\r\n" + 
				"		(13, 45, 49, 'm', '7,26 kg', 6.0, 6.75, 7.5),\r\n" + 
				"		(13, 50, 54, 'm', '6 kg', 6.25, 7.0, 8.0),\r\n" + 
				"		(13, 55, 59, 'm', '6 kg', 6.0, 6.75, 7.5),\r\n" + 
				"		(13, 60, 64, 'm', '5 kg', 6.0, 7.0, 8.0),\r\n" + 
				"		(13, 65, 69, 'm', '5 kg', 5.75, 6.75, 7.5),\r\n" + 
				"		(13, 70, 74, 'm', '4 kg', 6.0, 6.75, 7.75),\r\n" + 
				"		(13, 75, 79, 'm', '4 kg', 5.75, 6.5, 7.5),\r\n" + 
				"		(13, 80, 84, 'm', '3 kg', 5.5, 6.25, 7.25),\r\n" + 
				"		(13, 85, 89, 'm', '3 kg', 5.0, 6.0, 6.75),\r\n" + 
				"		(13, 90, 200, 'm', '3 kg', 4.5, 5.25, 6.25),\r\n" + 
				"		(14, 18, 19, 'w', '5 kg', 10.65, 11.25, 11.85),\r\n" + 
				"		(14, 20, 24, 'w', '5 kg', 10.8, 11.4, 12.0),\r\n" + 
				"		(14, 25, 29, 'w', '5 kg', 10.1, 10.7, 11.35),\r\n" + 
				"		(14, 30, 34, 'w', '5 kg', 9.5, 10.15, 10.7),\r\n" + 
				"		(14, 35, 39, 'w', '5 kg', 9.0, 9.5, 10.2),\r\n" + 
				"		(14, 40, 44, 'w', '5 kg', 8.6, 9.2, 9.85),\r\n" + 
				"		(14, 45, 49, 'w', '5 kg', 8.3, 8.95, 9.7),\r\n" + 
				"		(14, 50, 54, 'w', '5 kg', 7.95, 8.75, 9.55),\r\n" + 
				"		(14, 55, 59, 'w', '5 kg', 7.55, 8.55, 9.35),\r\n" + 
				"		(14, 60, 64, 'w', '5 kg', 7.2, 8.1, 9.0),\r\n" + 
				"		(14, 65, 69, 'w', '5 kg', 6.65, 7.6, 8.45),\r\n" + 
				"		(14, 70, 74, 'w', '5 kg', 6.05, 6.95, 7.85),\r\n" + 
				"		(14, 75, 79, 'w', '5 kg', 5.55, 6.45, 7.35),\r\n" + 
				"		(14, 80, 84, 'w', '5 kg', 5.05, 5.95, 6.85),\r\n" + 
				"		(14, 85, 89, 'w', '5 kg', 4.6, 5.5, 6.4),\r\n" + 
				"		(14, 90, 200, 'w', '5 kg', 4.3, 5.2, 6.1),\r\n" + 
				"		(14, 18, 19, 'm', '10 kg', 9.3, 10.1, 10.95),\r\n" + 
				"		(14, 20, 24, 'm', '15 kg', 7.7, 8.65, 9.55),\r\n" + 
				"		(14, 25, 29, 'm', '15 kg', 7.45, 8.45, 9.45),\r\n" + 
				"		(14, 30, 34, 'm', '15 kg', 7.1, 8.15, 9.15),\r\n" + 
				"		(14, 35, 39, 'm', '15 kg', 6.75, 7.75, 8.8),\r\n" + 
				"		(14, 40, 44, 'm', '15 kg', 6.1, 7.4, 8.65),\r\n" + 
				"		(14, 45, 49, 'm', '15 kg', 5.5, 7.05, 8.6),\r\n" + 
				"		(14, 50, 54, 'm', '10 kg', 7.95, 9.25, 10.55),\r\n" + 
				"		(14, 55, 59, 'm', '10 kg', 7.75, 9.05, 10.35),\r\n" + 
				"		(14, 60, 64, 'm', '10 kg', 7.65, 8.95, 10.25),\r\n" + 
				"		(14, 65, 69, 'm', '10 kg', 7.25, 8.55, 9.85),\r\n" + 
				"		(14, 70, 74, 'm', '10 kg', 6.9, 8.2, 9.5),\r\n" + 
				"		(14, 75, 79, 'm', '10 kg', 6.7, 8.0, 9.3),\r\n" + 
				"		(14, 80, 84, 'm', '10 kg', 6.5, 7.8, 9.1),\r\n" + 
				"		(14, 85, 89, 'm', '10 kg', 6.3, 7.6, 8.9),\r\n" + 
				"		(14, 90, 200, 'm', '10 kg', 5.9, 7.2, 8.5),\r\n" + 
				"		(15, 0, 7, 'w', '', 1.05, 1.25, 1.4),\r\n" + 
				"		(15, 8, 9, 'w', '', 1.15, 1.3, 1.5),\r\n" + 
				"		(15, 10, 11, 'w', '', 1.3, 1.45, 1.65),\r\n" + 
				"		(15, 12, 13, 'w', '', 1.4, 1.6, 1.8),\r\n" + 
				"		(15, 14, 15, 'w', '', 1.55, 1.7, 1.9),\r\n" + 
				"		(15, 16, 17, 'w', '', 1.65, 1.8, 2.0),\r\n" + 
				"		(15, 18, 19, 'w', '', 1.65, 1.85, 2.05),\r\n" + 
				"		(15, 20, 24, 'w', '', 1.6, 1.8, 2.0),\r\n" + 
				"		(15, 25, 29, 'w', '', 1.5, 1.7, 1.95),\r\n" + 
				"		(15, 30, 34, 'w', '', 1.35, 1.6, 1.85),\r\n" + 
				"		(15, 35, 39, 'w', '', 1.25, 1.5, 1.8),\r\n" + 
				"		(15, 40, 44, 'w', '', 1.15, 1.4, 1.65),\r\n" + 
				"		(15, 45, 49, 'w', '', 1.1, 1.35, 1.6),\r\n" + 
				"		(15, 50, 54, 'w', '', 1.0, 1.25, 1.5),\r\n" + 
				"		(15, 55, 59, 'w', '', 0.95, 1.2, 1.45),\r\n" + 
				"		(15, 60, 64, 'w', '', 0.95, 1.2, 1.45),\r\n" + 
				"		(15, 65, 69, 'w', '', 0.9, 1.15, 1.4),\r\n" + 
				"		(15, 70, 74, 'w', '', 0.9, 1.15, 1.35),\r\n" + 
				"		(15, 75, 79, 'w', '', 0.9, 1.15, 1.35),\r\n" + 
				"		(15, 80, 84, 'w', '', 0.9, 1.1, 1.3),\r\n" + 
				"		(15, 85, 89, 'w', '', 0.85, 1.05, 1.25),\r\n" + 
				"		(15, 90, 200, 'w', '', 0.8, 1.0, 1.2),\r\n" + 
				"		(15, 0, 7, 'm', '', 1.3, 1.45, 1.65),\r\n" + 
				"		(15, 8, 9, 'm', '', 1.35, 1.55, 1.75),\r\n" + 
				"		(15, 10, 11, 'm', '', 1.55, 1.75, 1.95),\r\n" + 
				"		(15, 12, 13, 'm', '', 1.75, 1.95, 2.1),\r\n" + 
				"		(15, 14, 15, 'm', '', 1.9, 2.1, 2.3),\r\n" + 
				"		(15, 16, 17, 'm', '', 2.05, 2.25, 2.45),\r\n" + 
				"		(15, 18, 19, 'm', '', 2.1, 2.3, 2.5),\r\n" + 
				"		(15, 20, 24, 'm', '', 2.1, 2.3, 2.5),\r\n" + 
				"		(15, 25, 29, 'm', '', 2.05, 2.25, 2.45),\r\n" + 
				"		(15, 30, 34, 'm', '', 1.85, 2.1, 2.35),\r\n" + 
				"		(15, 35, 39, 'm', '', 1.65, 1.95, 2.25),\r\n" + 
				"		(15, 40, 44, 'm', '', 1.55, 1.85, 2.15),\r\n" + 
				"		(15, 45, 49, 'm', '', 1.45, 1.75, 2.05),\r\n" + 
				"		(15, 50, 54, 'm', '', 1.35, 1.65, 1.95),\r\n" + 
				"		(15, 55, 59, 'm', '', 1.3, 1.6, 1.9),\r\n" + 
				"		(15, 60, 64, 'm', '', 1.3, 1.6, 1.9),\r\n" + 
				"		(15, 65, 69, 'm', '', 1.3, 1.6, 1.9),\r\n" + 
				"		(15, 70, 74, 'm', '', 1.25, 1.55, 1.85),\r\n" + 
				"		(15, 75, 79, 'm', '', 1.2, 1.5, 1.8),\r\n" + 
				"		(15, 80, 84, 'm', '', 1.15, 1.45, 1.75),\r\n" + 
				"		(15, 85, 89, 'm', '', 1.0, 1.3, 1.6),\r\n" + 
				"		(15, 90, 200, 'm', '', 0.9, 1.2, 1.5),\r\n" + 
				"		(16, 0, 7, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 8, 9, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 10, 11, 'w', 'Barren', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 12, 13, 'w', 'Reck', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 14, 15, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 16, 17, 'w', 'Reck', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 18, 19, 'w', 'Reck', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 20, 24, 'w', 'Reck', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 25, 29, 'w', 'Reck', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 30, 34, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 35, 39, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 40, 44, 'w', 'Reck', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 45, 49, 'w', 'Reck', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 50, 54, 'w', 'Barren', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 55, 59, 'w', 'Barren', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 60, 64, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 65, 69, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 70, 74, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 75, 79, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 80, 84, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 85, 89, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 90, 200, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 0, 7, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 8, 9, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 10, 11, 'm', 'Barren', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 12, 13, 'm', 'Reck', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 14, 15, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 16, 17, 'm', 'Reck', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 18, 19, 'm', 'Reck', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 20, 24, 'm', 'Reck', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 25, 29, 'm', 'Reck', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 30, 34, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 35, 39, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 40, 44, 'm', 'Reck', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 45, 49, 'm', 'Reck', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 50, 54, 'm', 'Barren', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 55, 59, 'm', 'Barren', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 60, 64, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 65, 69, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 70, 74, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 75, 79, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 80, 84, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 85, 89, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 90, 200, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(17, 0, 7, 'w', '30 m', 8.1, 7.2, 6.4),\r\n" + 
				"		(17, 8, 9, 'w', '30 m', 7.7, 6.9, 6.0),\r\n" + 
				"		(17, 10, 11, 'w', '50 m', 11.2, 10.3, 9.3),\r\n" + 
				"		(17, 12, 13, 'w', '50 m', 10.6, 9.8, 9.0),\r\n" + 
				"		(17, 14, 15, 'w', '100 m', 18.1, 16.5, 14.9),\r\n" + 
				"		(17, 16, 17, 'w', '100 m', 17.1, 15.8, 14.5),\r\n" + 
				"		(17, 18, 19, 'w', '100 m', 16.9, 15.6, 14.3),\r\n" + 
				"		(17, 20, 24, 'w', '100 m', 17.1, 15.8, 14.5),\r\n" + 
				"		(17, 25, 29, 'w', '100 m', 17.4, 16.1, 14.8),\r\n" + 
				"		(17, 30, 34, 'w', '100 m', 18.0, 16.7, 15.4),\r\n" + 
				"		(17, 35, 39, 'w', '100 m', 18.6, 17.3, 16.0),\r\n" + 
				"		(17, 40, 44, 'w', '50 m', 11.0, 9.9, 8.8),\r\n" + 
				"		(17, 45, 49, 'w', '50 m', 11.5, 10.3, 9.1),\r\n" + 
				"		(17, 50, 54, 'w', '50 m', 11.9, 10.7, 9.5),\r\n" + 
				"		(17, 55, 59, 'w', '50 m', 12.4, 11.2, 9.9),\r\n" + 
				"		(17, 60, 64, 'w', '50 m', 12.6, 11.4, 10.2),\r\n" + 
				"		(17, 65, 69, 'w', '50 m', 12.8, 11.6, 10.4),\r\n" + 
				"		(17, 70, 74, 'w', '50 m', 13.0, 11.8, 10.6),\r\n" + 
				"		(17, 75, 79, 'w', '30 m', 7.7, 6.9, 6.0),\r\n" + 
				"		(17, 80, 84, 'w', '30 m', 8.2, 7.3, 6.5),\r\n" + 
				"		(17, 85, 89, 'w', '30 m', 8.9, 8.0, 7.1),\r\n" + 
				"		(17, 90, 200, 'w', '30 m', 9.8, 8.9, 8.0),\r\n" + 
				"		(17, 0, 7, 'm', '30 m', 7.7, 6.8, 6.0),\r\n" + 
				"		(17, 8, 9, 'm', '30 m', 7.2, 6.4, 5.7),\r\n" + 
				"		(17, 10, 11, 'm', '50 m', 11.0, 10.0, 9.1),\r\n" + 
				"		(17, 12, 13, 'm', '50 m', 10.4, 9.6, 8.8),\r\n" + 
				"		(17, 14, 15, 'm', '100 m', 16.3, 15.0, 13.6),\r\n" + 
				"		(17, 16, 17, 'm', '100 m', 15.3, 14.1, 12.9),\r\n" + 
				"		(17, 18, 19, 'm', '100 m', 14.6, 13.5, 12.5),\r\n" + 
				"		(17, 20, 24, 'm', '100 m', 14.4, 13.3, 12.3),\r\n" + 
				"		(17, 25, 29, 'm', '100 m', 14.8, 13.5, 12.3),\r\n" + 
				"		(17, 30, 34, 'm', '100 m', 15.3, 13.8, 12.3),\r\n" + 
				"		(17, 35, 39, 'm', '100 m', 16.0, 14.3, 12.6),\r\n" + 
				"		(17, 40, 44, 'm', '50 m', 10.2, 9.3, 8.3),\r\n" + 
				"		(17, 45, 49, 'm', '50 m', 10.7, 9.6, 8.5),\r\n" + 
				"		(17, 50, 54, 'm', '50 m', 10.9, 9.8, 8.8),\r\n" + 
				"		(17, 55, 59, 'm', '50 m', 11.1, 10.0, 9.0),\r\n" + 
				"		(17, 60, 64, 'm', '50 m', 11.3, 10.2, 9.2),\r\n" + 
				"		(17, 65, 69, 'm', '50 m', 11.5, 10.5, 9.4),\r\n" + 
				"		(17, 70, 74, 'm', '50 m', 11.7, 10.7, 9.6),\r\n" + 
				"		(17, 75, 79, 'm', '30 m', 7.2, 6.4, 5.7),\r\n" + 
				"		(17, 80, 84, 'm', '30 m', 7.6, 6.9, 6.0),\r\n" + 
				"		(17, 85, 89, 'm', '30 m', 8.5, 7.7, 6.7),\r\n" + 
				"		(17, 90, 200, 'm', '30 m', 9.1, 8.3, 7.2),\r\n" + 
				"		(18, 0, 7, 'w', '', 46.5, 37.5, 29.5),\r\n" + 
				"		(18, 8, 9, 'w', '', 42.0, 34.0, 28.0),\r\n" + 
				"		(18, 10, 11, 'w', '', 39.0, 31.5, 25.5),\r\n" + 
				"		(18, 12, 13, 'w', '', 35.0, 29.0, 23.5),\r\n" + 
				"		(18, 14, 15, 'w', '', 33.0, 27.5, 21.5),\r\n" + 
				"		(18, 16, 17, 'w', '', 30.5, 25.5, 20.0),\r\n" + 
				"		(18, 18, 19, 'w', '', 29.5, 24.0, 18.5),\r\n" + 
				"		(18, 20, 24, 'w', '', 29.0, 24.0, 18.5),\r\n" + 
				"		(18, 25, 29, 'w', '', 30.0, 25.0, 19.5),\r\n" + 
				"		(18, 30, 34, 'w', '', 32.5, 26.5, 21.0),\r\n" + 
				"		(18, 35, 39, 'w', '', 36.0, 29.0, 22.0),\r\n" + 
				"		(18, 40, 44, 'w', '', 40.0, 31.5, 23.5),\r\n" + 
				"		(18, 45, 49, 'w', '', 44.0, 35.0, 25.0),\r\n" + 
				"		(18, 50, 54, 'w', '', 48.0, 39.0, 28.0),\r\n" + 
				"		(18, 55, 59, 'w', '', 51.5, 42.5, 30.5),\r\n" + 
				"		(18, 60, 64, 'w', '', 54.5, 44.5, 32.5),\r\n" + 
				"		(18, 65, 69, 'w', '', 56.5, 46.5, 34.5),\r\n" + 
				"		(18, 70, 74, 'w', '', 59.0, 48.0, 36.0),\r\n" + 
				"		(18, 75, 79, 'w', '', 61.0, 50.0, 38.0),\r\n" + 
				"		(18, 80, 84, 'w', '', 63.5, 52.0, 40.0),\r\n" + 
				"		(18, 85, 89, 'w', '', 65.5, 53.5, 41.5),\r\n" + 
				"		(18, 90, 200, 'w', '', 66.5, 54.5, 42.5),\r\n" + 
				"		(18, 0, 7, 'm', '', 41.5, 33.5, 27.0),\r\n" + 
				"		(18, 8, 9, 'm', '', 38.5, 31.0, 25.5),\r\n" + 
				"		(18, 10, 11, 'm', '', 35.0, 29.0, 24.0),\r\n" + 
				"		(18, 12, 13, 'm', '', 33.0, 27.0, 22.5),\r\n" + 
				"		(18, 14, 15, 'm', '', 31.0, 25.5, 20.5),\r\n" + 
				"		(18, 16, 17, 'm', '', 29.5, 24.5, 19.0),\r\n" + 
				"		(18, 18, 19, 'm', '', 28.0, 23.0, 17.5),\r\n" + 
				"		(18, 20, 24, 'm', '', 27.0, 22.0, 16.5),\r\n" + 
				"		(18, 25, 29, 'm', '', 29.0, 23.0, 16.5),\r\n" + 
				"		(18, 30, 34, 'm', '', 31.5, 24.0, 17.0),\r\n" + 
				"		(18, 35, 39, 'm', '', 35.0, 26.5, 18.5),\r\n" + 
				"		(18, 40, 44, 'm', '', 38.5, 29.5, 19.0),\r\n" + 
				"		(18, 45, 49, 'm', '', 42.0, 32.5, 20.5),\r\n" + 
				"		(18, 50, 54, 'm', '', 45.0, 35.0, 23.0),\r\n" + 
				"		(18, 55, 59, 'm', '', 49.0, 37.0, 25.0),\r\n" + 
				"		(18, 60, 64, 'm', '', 51.0, 39.0, 27.0),\r\n" + 
				"		(18, 65, 69, 'm', '', 52.5, 40.5, 28.5),\r\n" + 
				"		(18, 70, 74, 'm', '', 55.0, 43.0, 31.0),\r\n" + 
				"		(18, 75, 79, 'm', '', 57.5, 45.5, 33.5),\r\n" + 
				"		(18, 80, 84, 'm', '', 59.0, 48.0, 36.0),\r\n" + 
				"		(18, 85, 89, 'm', '', 59.5, 49.0, 38.0),\r\n" + 
				"		(18, 90, 200, 'm', '', 60.0, 50.0, 40.0),\r\n" + 
				"		(19, 8, 9, 'w', '', 41.0, 36.0, 31.0),\r\n" + 
				"		(19, 10, 11, 'w', '', 37.0, 32.0, 27.0),\r\n" + 
				"		(19, 12, 13, 'w', '', 31.0, 27.0, 23.5),\r\n" + 
				"		(19, 14, 15, 'w', '', 27.0, 24.5, 21.5),\r\n" + 
				"		(19, 16, 17, 'w', '', 25.0, 22.5, 20.0),\r\n" + 
				"		(19, 18, 19, 'w', '', 24.0, 22.0, 19.5),\r\n" + 
				"		(19, 20, 24, 'w', '', 24.5, 22.0, 19.5),\r\n" + 
				"		(19, 25, 29, 'w', '', 25.0, 22.5, 20.0),\r\n" + 
				"		(19, 30, 34, 'w', '', 26.0, 23.5, 21.5),\r\n" + 
				"		(19, 35, 39, 'w', '', 27.5, 24.5, 22.0),\r\n" + 
				"		(19, 40, 44, 'w', '', 29.0, 25.5, 22.5),\r\n" + 
				"		(19, 45, 49, 'w', '', 30.5, 27.0, 23.0),\r\n" + 
				"		(19, 50, 54, 'w', '', 32.0, 28.0, 23.5),\r\n" + 
				"		(19, 55, 59, 'w', '', 33.5, 29.0, 24.0),\r\n" + 
				"		(19, 60, 64, 'w', '', 35.0, 30.0, 25.0),\r\n" + 
				"		(19, 65, 69, 'w', '', 36.0, 31.0, 25.5),\r\n" + 
				"		(19, 70, 74, 'w', '', 38.0, 32.0, 26.5),\r\n" + 
				"		(19, 75, 79, 'w', '', 39.0, 33.0, 27.5),\r\n" + 
				"		(19, 80, 84, 'w', '', 40.5, 34.5, 28.5),\r\n" + 
				"		(19, 85, 89, 'w', '', 42.0, 36.0, 30.0),\r\n" + 
				"		(19, 90, 200, 'w', '', 44.5, 38.0, 31.5),\r\n" + 
				"		(19, 8, 9, 'm', '', 38.0, 33.0, 28.0),\r\n" + 
				"		(19, 10, 11, 'm', '', 35.0, 30.5, 26.0),\r\n" + 
				"		(19, 12, 13, 'm', '', 29.5, 26.0, 22.5),\r\n" + 
				"		(19, 14, 15, 'm', '', 24.0, 21.5, 19.0),\r\n" + 
				"		(19, 16, 17, 'm', '', 22.0, 19.5, 17.0),\r\n" + 
				"		(19, 18, 19, 'm', '', 20.5, 18.0, 15.5),\r\n" + 
				"		(19, 20, 24, 'm', '', 20.0, 17.5, 15.0),\r\n" + 
				"		(19, 25, 29, 'm', '', 21.0, 18.0, 15.0),\r\n" + 
				"		(19, 30, 34, 'm', '', 22.5, 18.5, 15.0),\r\n" + 
				"		(19, 35, 39, 'm', '', 24.0, 20.0, 15.5),\r\n" + 
				"		(19, 40, 44, 'm', '', 26.5, 21.5, 16.5),\r\n" + 
				"		(19, 45, 49, 'm', '', 28.5, 23.0, 17.0),\r\n" + 
				"		(19, 50, 54, 'm', '', 30.0, 24.0, 18.0),\r\n" + 
				"		(19, 55, 59, 'm', '', 32.0, 25.0, 18.5),\r\n" + 
				"		(19, 60, 64, 'm', '', 33.5, 26.0, 19.0),\r\n" + 
				"		(19, 65, 69, 'm', '', 35.0, 27.0, 19.5),\r\n" + 
				"		(19, 70, 74, 'm', '', 36.0, 28.5, 20.0),\r\n" + 
				"		(19, 75, 79, 'm', '', 37.5, 29.5, 21.5),\r\n" + 
				"		(19, 80, 84, 'm', '', 39.0, 31.5, 23.0),\r\n" + 
				"		(19, 85, 89, 'm', '', 41.0, 33.0, 24.5),\r\n" + 
				"		(19, 90, 200, 'm', '', 43.5, 35.5, 27.0),\r\n" + 
				"		(20, 0, 7, 'w', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 8, 9, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 10, 11, 'w', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 12, 13, 'w', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 14, 15, 'w', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 16, 17, 'w', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 18, 19, 'w', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 20, 24, 'w', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 25, 29, 'w', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 30, 34, 'w', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 35, 39, 'w', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 40, 44, 'w', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 45, 49, 'w', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 50, 54, 'w', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 55, 59, 'w', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 60, 64, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 65, 69, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 70, 74, 'w', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 75, 79, 'w', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 80, 84, 'w', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 85, 89, 'w', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 90, 200, 'w', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 0, 7, 'm', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 8, 9, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 10, 11, 'm', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 12, 13, 'm', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 14, 15, 'm', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 16, 17, 'm', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 18, 19, 'm', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 20, 24, 'm', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 25, 29, 'm', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 30, 34, 'm', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 35, 39, 'm', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 40, 44, 'm', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 45, 49, 'm', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 50, 54, 'm', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 55, 59, 'm', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 60, 64, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 65, 69, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 70, 74, 'm', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 75, 79, 'm', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 80, 84, 'm', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 85, 89, 'm', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 90, 200, 'm', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(21, 10, 11, 'w', '', 0.8, 0.9, 1.0),\r\n" + 
				"		(21, 12, 13, 'w', '', 0.9, 1.0, 1.1),\r\n" + 
				"		(21, 14, 15, 'w', '', 0.95, 1.05, 1.15),\r\n" + 
				"		(21, 16, 17, 'w', '', 1.05, 1.15, 1.25),\r\n" + 
				"		(21, 18, 19, 'w', '', 1.1, 1.2, 1.3),\r\n" + 
				"		(21, 20, 24, 'w', '', 1.1, 1.2, 1.3),\r\n" + 
				"		(21, 25, 29, 'w', '', 1.05, 1.15, 1.25),\r\n" + 
				"		(21, 30, 34, 'w', '', 1.0, 1.1, 1.2),\r\n" + 
				"		(21, 35, 39, 'w', '', 0.95, 1.05, 1.15),\r\n" + 
				"		(21, 40, 44, 'w', '', 0.9, 1.0, 1.1),\r\n" + 
				"		(21, 45, 49, 'w', '', 0.9, 1.0, 1.1),\r\n" + 
				"		(21, 50, 54, 'w', '', 0.85, 0.95, 1.05),\r\n" + 
				"		(21, 55, 59, 'w', '', 0.8, 0.9, 1.0),\r\n" + 
				"		(21, 60, 64, 'w', '', 0.75, 0.85, 0.95),\r\n" + 
				"		(21, 65, 69, 'w', '', 0.75, 0.85, 0.95),\r\n" + 
				"		(21, 70, 74, 'w', '', 0.7, 0.8, 0.9),\r\n" + 
				"		(21, 75, 79, 'w', '', 0.65, 0.75, 0.85),\r\n" + 
				"		(21, 80, 84, 'w', '', 0.65, 0.75, 0.85),\r\n" + 
				"		(21, 85, 89, 'w', '', 0.6, 0.7, 0.8),\r\n" + 
				"		(21, 90, 200, 'w', '', 0.6, 0.65, 0.7),\r\n" + 
				"		(21, 10, 11, 'm', '', 0.85, 0.95, 1.05),\r\n" + 
				"		(21, 12, 13, 'm', '', 0.95, 1.05, 1.15),\r\n" + 
				"		(21, 14, 15, 'm', '', 1.1, 1.2, 1.3),\r\n" + 
				"		(21, 16, 17, 'm', '', 1.2, 1.3, 1.4),\r\n" + 
				"		(21, 18, 19, 'm', '', 1.3, 1.4, 1.5),\r\n" + 
				"		(21, 20, 24, 'm', '', 1.3, 1.4, 1.55),\r\n" + 
				"		(21, 25, 29, 'm', '', 1.3, 1.4, 1.5),\r\n" + 
				"		(21, 30, 34, 'm', '', 1.3, 1.4, 1.5),\r\n" + 
				"		(21, 35, 39, 'm', '', 1.25, 1.35, 1.45),\r\n" + 
				"		(21, 40, 44, 'm', '', 1.2, 1.3, 1.4),\r\n" + 
				"		(21, 45, 49, 'm', '', 1.15, 1.25, 1.35),\r\n" + 
				"		(21, 50, 54, 'm', '', 1.05, 1.15, 1.25),\r\n" + 
				"		(21, 55, 59, 'm', '', 1.0, 1.1, 1.2),\r\n" + 
				"		(21, 60, 64, 'm', '', 0.95, 1.05, 1.15),\r\n" + 
				"		(21, 65, 69, 'm', '', 0.85, 1.0, 1.1),\r\n" + 
				"		(21, 70, 74, 'm', '', 0.8, 0.95, 1.05),\r\n" + 
				"		(21, 75, 79, 'm', '', 0.75, 0.9, 1.0),\r\n" + 
				"		(21, 80, 84, 'm', '', 0.75, 0.85, 0.95),\r\n" + 
				"		(21, 85, 89, 'm', '', 0.7, 0.8, 0.9),\r\n" + 
				"		(21, 90, 200, 'm', '', 0.7, 0.8, 0.9),\r\n" + 
				"		(22, 0, 7, 'w', '', 4.0, 5.0, 6.0),\r\n" + 
				"		(22, 8, 9, 'w', '', 6.0, 7.0, 8.0),\r\n" + 
				"		(22, 0, 7, 'm', '', 4.0, 5.0, 6.0),\r\n" + 
				"		(22, 8, 9, 'm', '', 7.0, 8.0, 9.0),\r\n" + 
				"		(23, 10, 11, 'w', '', 2.3, 2.6, 2.9),\r\n" + 
				"		(23, 12, 13, 'w', '', 2.8, 3.1, 3.4),\r\n" + 
				"		(23, 14, 15, 'w', '', 3.2, 3.5, 3.8),\r\n" + 
				"		(23, 16, 17, 'w', '', 3.4, 3.7, 4.0),\r\n" + 
				"		(23, 18, 19, 'w', '', 3.4, 3.7, 4.0),\r\n" + 
				"		(23, 20, 24, 'w', '', 3.4, 3.7, 4.0),\r\n" + 
				"		(23, 25, 29, 'w', '', 3.3, 3.6, 3.9),\r\n" + 
				"		(23, 30, 34, 'w', '', 3.2, 3.5, 3.8),\r\n" + 
				"		(23, 35, 39, 'w', '', 3.1, 3.4, 3.7),\r\n" + 
				"		(23, 40, 44, 'w', '', 3.0, 3.3, 3.6),\r\n" + 
				"		(23, 45, 49, 'w', '', 2.8, 3.2, 3.5),\r\n" + 
				"		(23, 50, 54, 'w', '', 2.6, 3.0, 3.4),\r\n" + 
				"		(23, 55, 59, 'w', '', 2.5, 2.9, 3.3),\r\n" + 
				"		(23, 60, 64, 'w', '', 2.4, 2.8, 3.2),\r\n" + 
				"		(23, 65, 69, 'w', '', 2.3, 2.7, 3.1),\r\n" + 
				"		(23, 70, 74, 'w', '', 2.1, 2.5, 2.9),\r\n" + 
				"		(23, 75, 79, 'w', '', 1.8, 2.2, 2.6),\r\n" + 
				"		(23, 80, 84, 'w', '', 1.6, 2.0, 2.4),\r\n" + 
				"		(23, 85, 89, 'w', '', 1.3, 1.7, 2.1),\r\n" + 
				"		(23, 90, 200, 'w', '', 1.1, 1.5, 1.9),\r\n" + 
				"		(23, 10, 11, 'm', '', 2.6, 2.9, 3.2),\r\n" + 
				"		(23, 12, 13, 'm', '', 3.2, 3.5, 3.8),\r\n" + 
				"		(23, 14, 15, 'm', '', 3.8, 4.1, 4.4),\r\n" + 
				"		(23, 16, 17, 'm', '', 4.3, 4.6, 4.9),\r\n" + 
				"		(23, 18, 19, 'm', '', 4.5, 4.8, 5.1),\r\n" + 
				"		(23, 20, 24, 'm', '', 4.4, 4.7, 5.0),\r\n" + 
				"		(23, 25, 29, 'm', '', 4.3, 4.6, 4.9),\r\n" + 
				"		(23, 30, 34, 'm', '', 4.2, 4.5, 4.8),\r\n" + 
				"		(23, 35, 39, 'm', '', 4.1, 4.4, 4.8),\r\n" + 
				"		(23, 40, 44, 'm', '', 3.9, 4.3, 4.7),\r\n" + 
				"		(23, 45, 49, 'm', '', 3.7, 4.1, 4.5),\r\n" + 
				"		(23, 50, 54, 'm', '', 3.6, 4.0, 4.4),\r\n" + 
				"		(23, 55, 59, 'm', '', 3.4, 3.8, 4.2),\r\n" + 
				"		(23, 60, 64, 'm', '', 3.2, 3.6, 4.0),\r\n" + 
				"		(23, 65, 69, 'm', '', 2.9, 3.3, 3.7),\r\n" + 
				"		(23, 70, 74, 'm', '', 2.7, 3.1, 3.6),\r\n" + 
				"		(23, 75, 79, 'm', '', 2.4, 2.9, 3.3),\r\n" + 
				"		(23, 80, 84, 'm', '', 2.1, 2.6, 3.1),\r\n" + 
				"		(23, 85, 89, 'm', '', 1.9, 2.4, 2.9),\r\n" + 
				"		(23, 90, 200, 'm', '', 1.6, 2.1, 2.6),\r\n" + 
				"		(24, 0, 7, 'w', '', 1.0, 2.0, 3.0),\r\n" + 
				"		(24, 8, 9, 'w', '', 2.0, 3.0, 4.0),\r\n" + 
				"		(24, 10, 11, 'w', '', 3.0, 4.0, 5.0),\r\n" + 
				"		(24, 0, 7, 'm', '', 3.0, 4.0, 5.0),\r\n" + 
				"		(24, 8, 9, 'm', '', 4.0, 5.0, 6.0),\r\n" + 
				"		(24, 10, 11, 'm', '', 6.0, 7.0, 8.0),\r\n" + 
				"		(25, 12, 13, 'w', '', 17.0, 20.0, 23.0),\r\n" + 
				"		(25, 14, 15, 'w', '', 19.5, 23.0, 26.5),\r\n" + 
				"		(25, 16, 17, 'w', '', 22.0, 25.5, 29.0),\r\n" + 
				"		(25, 18, 19, 'w', '', 24.0, 27.5, 31.0),\r\n" + 
				"		(25, 20, 24, 'w', '', 24.5, 28.0, 31.5),\r\n" + 
				"		(25, 25, 29, 'w', '', 24.5, 28.0, 31.5),\r\n" + 
				"		(25, 30, 34, 'w', '', 22.5, 26.0, 29.5),\r\n" + 
				"		(25, 35, 39, 'w', '', 21.5, 25.0, 28.5),\r\n" + 
				"		(25, 40, 44, 'w', '', 20.0, 23.5, 27.0),\r\n" + 
				"		(25, 45, 49, 'w', '', 19.0, 22.5, 26.0),\r\n" + 
				"		(25, 50, 54, 'w', '', 17.0, 21.0, 25.0),\r\n" + 
				"		(25, 55, 59, 'w', '', 16.0, 20.0, 24.0),\r\n" + 
				"		(25, 60, 64, 'w', '', 15.0, 19.0, 23.0),\r\n" + 
				"		(25, 65, 69, 'w', '', 14.0, 18.0, 22.0),\r\n" + 
				"		(25, 70, 74, 'w', '', 13.5, 17.5, 21.5),\r\n" + 
				"		(25, 75, 79, 'w', '', 12.5, 16.5, 20.5),\r\n" + 
				"		(25, 80, 84, 'w', '', 11.5, 15.5, 19.5),\r\n" + 
				"		(25, 85, 89, 'w', '', 10.0, 14.0, 18.0),\r\n" + 
				"		(25, 90, 200, 'w', '', 8.0, 12.0, 16.0),\r\n" + 
				"		(25, 12, 13, 'm', '', 19.5, 22.5, 25.5),\r\n" + 
				"		(25, 14, 15, 'm', '', 23.5, 26.5, 29.5),\r\n" + 
				"		(25, 16, 17, 'm', '', 27.5, 30.5, 33.5),\r\n" + 
				"		(25, 18, 19, 'm', '', 31.5, 34.5, 37.5),\r\n" + 
				"		(25, 20, 24, 'm', '', 33.0, 36.0, 39.0),\r\n" + 
				"		(25, 25, 29, 'm', '', 32.5, 35.5, 38.5),\r\n" + 
				"		(25, 30, 34, 'm', '', 30.5, 33.5, 36.5),\r\n" + 
				"		(25, 35, 39, 'm', '', 29.0, 32.0, 35.0),\r\n" + 
				"		(25, 40, 44, 'm', '', 28.5, 31.5, 34.5),\r\n" + 
				"		(25, 45, 49, 'm', '', 27.5, 30.5, 34.0),\r\n" + 
				"		(25, 50, 54, 'm', '', 26.0, 29.5, 33.0),\r\n" + 
				"		(25, 55, 59, 'm', '', 24.0, 28.0, 32.0),\r\n" + 
				"		(25, 60, 64, 'm', '', 23.0, 27.0, 31.0),\r\n" + 
				"		(25, 65, 69, 'm', '', 20.5, 24.5, 28.5),\r\n" + 
				"		(25, 70, 74, 'm', '', 19.0, 23.0, 27.0),\r\n" + 
				"		(25, 75, 79, 'm', '', 16.5, 20.5, 24.5),\r\n" + 
				"		(25, 80, 84, 'm', '', 14.5, 18.5, 22.5),\r\n" + 
				"		(25, 85, 89, 'm', '', 12.0, 16.0, 20.0),\r\n" + 
				"		(25, 90, 200, 'm', '', 10.5, 14.5, 18.5),\r\n" + 
				"		(26, 0, 7, 'w', 'Grundsprung vorwärts/Galoppschritt', 10.0, 15.0, 25.0),\r\n" + 
				"		(26, 8, 9, 'w', 'Grundsprung vorwärts/Galoppschritt', 10.0, 15.0, 25.0),\r\n" + 
				"		(26, 10, 11, 'w', 'Grundsprung vorwärts ohne Zwischensprung', 20.0, 30.0, 40.0),\r\n" + 
				"		(26, 12, 13, 'w', 'Grundsprung rückwärts ohne Zwischensprung', 10.0, 15.0, 25.0),\r\n" + 
				"		(26, 14, 15, 'w', 'Kreuzdurchschlag ohne Zwischensprung', 10.0, 15.0, 20.0),\r\n" + 
				"		(26, 16, 17, 'w', 'Kreuzdurchschlag ohne Zwischensprung', 10.0, 15.0, 20.0),\r\n" + 
				"		(26, 18, 19, 'w', 'Doppeldurchschlag', 10.0, 15.0, 20.0),\r\n" + 
				"		(26, 20, 24, 'w', 'Doppeldurchschlag', 10.0, 15.0, 20.0),\r\n" + 
				"		(26, 25, 29, 'w', 'Doppeldurchschlag', 10.0, 15.0, 20.0),\r\n" + 
				"		(26, 30, 34, 'w', 'Kreuzdurchschlag ohne Zwischensprung', 10.0, 15.0, 20.0),\r\n" + 
				"		(26, 35, 39, 'w', 'Kreuzdurchschlag ohne Zwischensprung', 10.0, 15.0, 20.0),\r\n" + 
				"		(26, 40, 44, 'w', 'Laufschritt ohne Zwischensprung', 20.0, 30.0, 40.0),\r\n" + 
				"		(26, 45, 49, 'w', 'Laufschritt ohne Zwischensprung', 20.0, 30.0, 40.0),\r\n" + 
				"		(26, 50, 54, 'w', 'Grundsprung rückwärts ohne Zwischensprung', 10.0, 20.0, 30.0),\r\n" + 
				"		(26, 55, 59, 'w', 'Grundsprung rückwärts ohne Zwischensprung', 10.0, 20.0, 30.0),\r\n" + 
				"		(26, 60, 64, 'w', 'Grundsprung vorwärts ohne Zwischensprung', 10.0, 20.0, 30.0),\r\n" + 
				"		(26, 65, 69, 'w', 'Grundsprung vorwärts ohne Zwischensprung', 10.0, 20.0, 30.0),\r\n" + 
				"		(26, 70, 74, 'w', 'Grundsprung vorwärts oder Galoppschritt', 12.0, 16.0, 20.0),\r\n" + 
				"		(26, 75, 79, 'w', 'Grundsprung vorwärts oder Galoppschritt', 12.0, 16.0, 20.0),\r\n" + 
				"		(26, 80, 84, 'w', 'Grundsprung vorwärts oder Galoppschritt', 8.0, 10.0, 12.0),\r\n" + 
				"		(26, 85, 89, 'w', 'Grundsprung vorwärts oder Galoppschritt', 8.0, 10.0, 12.0),\r\n" + 
				"		(26, 90, 200, 'w', 'Grundsprung vorwärts oder Galoppschritt', 4.0, 6.0, 8.0),\r\n" + 
				"		(26, 0, 7, 'm', 'Grundsprung vorwärts/Galoppschritt', 10.0, 15.0, 25.0),\r\n" + 
				"		(26, 8, 9, 'm', 'Grundsprung vorwärts/Galoppschritt', 10.0, 15.0, 25.0),\r\n" + 
				"		(26, 10, 11, 'm', 'Grundsprung vorwärts ohne Zwischensprung', 20.0, 30.0, 40.0),\r\n" + 
				"		(26, 12, 13, 'm', 'Grundsprung rückwärts ohne Zwischensprung', 10.0, 15.0, 25.0),\r\n" + 
				"		(26, 14, 15, 'm', 'Kreuzdurchschlag ohne Zwischensprung', 10.0, 15.0, 20.0),\r\n" + 
				"		(26, 16, 17, 'm', 'Kreuzdurchschlag ohne Zwischensprung', 10.0, 15.0, 20.0),\r\n" + 
				"		(26, 18, 19, 'm', 'Doppeldurchschlag', 10.0, 15.0, 20.0),\r\n" + 
				"		(26, 20, 24, 'm', 'Doppeldurchschlag', 10.0, 15.0, 20.0),\r\n" + 
				"		(26, 25, 29, 'm', 'Doppeldurchschlag', 10.0, 15.0, 20.0),\r\n" + 
				"		(26, 30, 34, 'm', 'Kreuzdurchschlag ohne Zwischensprung', 10.0, 15.0, 20.0),\r\n" + 
				"		(26, 35, 39, 'm', 'Kreuzdurchschlag ohne Zwischensprung', 10.0, 15.0, 20.0),\r\n" + 
				"		(26, 40, 44, 'm', 'Laufschritt ohne Zwischensprung', 20.0, 30.0, 40.0),\r\n" + 
				"		(26, 45, 49, 'm', 'Laufschritt ohne Zwischensprung', 20.0, 30.0, 40.0),\r\n" + 
				"		(26, 50, 54, 'm', 'Grundsprung rückwärts ohne Zwischensprung', 10.0, 20.0, 30.0),\r\n" + 
				"		(26, 55, 59, 'm', 'Grundsprung rückwärts ohne Zwischensprung', 10.0, 20.0, 30.0),\r\n" + 
				"		(26, 60, 64, 'm', 'Grundsprung vorwärts ohne Zwischensprung', 10.0, 20.0, 30.0),\r\n" + 
				"		(26, 65, 69, 'm', 'Grundsprung vorwärts ohne Zwischensprung', 10.0, 20.0, 30.0),\r\n" + 
				"		(26, 70, 74, 'm', 'Grundsprung vorwärts oder Galoppschritt', 12.0, 16.0, 20.0),\r\n" + 
				"		(26, 75, 79, 'm', 'Grundsprung vorwärts oder Galoppschritt', 12.0, 16.0, 20.0),\r\n" + 
				"		(26, 80, 84, 'm', 'Grundsprung vorwärts oder Galoppschritt', 8.0, 10.0, 12.0),\r\n" + 
				"		(26, 85, 89, 'm', 'Grundsprung vorwärts oder Galoppschritt', 8.0, 10.0, 12.0),\r\n" + 
				"		(26, 90, 200, 'm', 'Grundsprung vorwärts oder Galoppschritt', 4.0, 6.0, 8.0),\r\n" + 
				"		(27, 0, 7, 'w', 'Schwebebalken', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 8, 9, 'w', 'Reck', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 10, 11, 'w', 'Ringe', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 12, 13, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 14, 15, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 16, 17, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 18, 19, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 20, 24, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 25, 29, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 30, 34, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 35, 39, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 40, 44, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 45, 49, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 50, 54, 'w', 'Ringe', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 55, 59, 'w', 'Ringe', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 60, 64, 'w', 'Reck', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 65, 69, 'w', 'Reck', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 70, 74, 'w', 'Schwebebalken', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 75, 79, 'w', 'Schwebebalken', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 80, 84, 'w', 'Schwebebalken', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 85, 89, 'w', 'Schwebebalken', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 90, 200, 'w', 'Schwebebalken', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 0, 7, 'm', 'Schwebebalken', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 8, 9, 'm', 'Reck', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 10, 11, 'm', 'Ringe', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 12, 13, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 14, 15, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 16, 17, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 18, 19, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 20, 24, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 25, 29, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 30, 34, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 35, 39, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 40, 44, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 45, 49, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 50, 54, 'm', 'Ringe', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 55, 59, 'm', 'Ringe', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 60, 64, 'm', 'Reck', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 65, 69, 'm', 'Reck', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 70, 74, 'm', 'Schwebebalken', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 75, 79, 'm', 'Schwebebalken', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 80, 84, 'm', 'Schwebebalken', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 85, 89, 'm', 'Schwebebalken', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 90, 200, 'm', 'Schwebebalken', 1.0, 2.0, 3.0)");
			// Removes Punkte rows that have no staged counterpart. The subquery yields Sollwert1
			// of the matching staged row, and since that column is NOT NULL, a NULL result can
			// only mean there is no match. BehinderungsKlasse is not compared, so a row of any
			// class is kept when its four other key values are staged. Example: (2, 8, 9, 'w') is
			// deleted, while (1, 0, 7, 'w') is kept.
			st.executeUpdate("DELETE FROM Punkte p1 WHERE (SELECT SOLLWERT1 FROM TMP_Punkte p2 WHERE p1.DNR=p2.DNr AND p1.Alter_Von=p2.Alter_Von AND p1.Alter_Bis=p2.Alter_Bis AND p1.Geschl=p2.Geschl) IS NULL");
			// Adds staged rows whose four compared values are absent from Punkte, with
			// BehinderungsKlasse 'NONE'. SELECT * copies by position, so TMP_Punkte's column order
			// must match Punkte's. Example: if Punkte has no (4, 90, 200, 'm') row, one is added
			// with Zusatz '20 km' and 79.0, 68.0, 58.0.
			st.executeUpdate("INSERT INTO Punkte(SELECT * FROM TMP_Punkte t WHERE (SELECT COUNT(*) FROM Punkte p WHERE p.DNr=t.DNr AND p.Alter_Von=t.Alter_Von AND p.Alter_Bis=t.Alter_Bis AND p.Geschl=t.Geschl)=0)");
			// Overwrites Zusatz and the three Sollwert values of every Punkte row from its staged
			// twin. The statement has no WHERE, so it must run after the delete: by then each
			// remaining row has a match, and none is set to NULL. Unquoted identifiers are
			// case-folded, so DNR and DNr name the same column.
			st.executeUpdate("UPDATE Punkte a SET a.ZUSATZ=(SELECT t.ZUSATZ FROM TMP_Punkte t WHERE t.DNR=a.DNr AND t.Alter_Von=a.Alter_Von AND t.Alter_Bis=a.Alter_Bis AND t.Geschl=a.Geschl), "
					+ "a.SOLLWERT1=(SELECT t.SOLLWERT1 FROM TMP_Punkte t WHERE t.DNR=a.DNr AND t.Alter_Von=a.Alter_Von AND t.Alter_Bis=a.Alter_Bis AND t.Geschl=a.Geschl), "
					+ "a.SOLLWERT2=(SELECT t.SOLLWERT2 FROM TMP_Punkte t WHERE t.DNR=a.DNr AND t.Alter_Von=a.Alter_Von AND t.Alter_Bis=a.Alter_Bis AND t.Geschl=a.Geschl), "
					+ "a.SOLLWERT3=(SELECT t.SOLLWERT3 FROM TMP_Punkte t WHERE t.DNR=a.DNr AND t.Alter_Von=a.Alter_Von AND t.Alter_Bis=a.Alter_Bis AND t.Geschl=a.Geschl)");
			// Once Punkte is merged, the staging table is no longer needed.
			try { st.executeUpdate("DROP TABLE TMP_Punkte"); }
			catch (SQLException ex)
			{
				// 42Y55 is Derby's state for a table that does not exist, so the drop is allowed
				// to find nothing.
				if (!ex.getSQLState().equals("42Y55")) //Table/View does not exist
					throw ex;
			}
			
			// Renames the badge in Verbandsabzeichen, setting both AName and Abkuerzung to the new
			// long name. If no row has the old name, nothing changes. The copies in
			// TeilnehmerVerbandsabzeichen are handled separately below.
			st.executeUpdate("UPDATE Verbandsabzeichen SET "
				+ "AName='Deutsches Jugendschwimmabzeichen Gold', Abkuerzung='Deutsches Jugendschwimmabzeichen Gold' WHERE AName='Jugendschwimmabzeichen Gold'");

			//Nachweise anpassen, sollte das Jugendschwimmabzeichen Gold eingetragen sein
			StringBuilder nwsfnrToUpdate = new StringBuilder();
			// Collects the NachweisSchwimmfertigkeit rows that still name the old badge before any
			// of them changes. The same rows can then be found again after their TVAANAME has been
			// cleared.
			rs = st.executeQuery("SELECT NWSFNr FROM NachweisSchwimmfertigkeit WHERE TVAANAME='Jugendschwimmabzeichen Gold'");
			// prefix is empty before the first id and ", " afterwards. Example: ids 3 and 17 give
			// "3, 17", which later becomes IN (3, 17) with no stray comma.
			String prefix = "";
			// The whole result is read before the next statement runs, because executing another
			// statement on st closes any ResultSet it still has open.
			while (rs.next())
			{
				// NWSFNr is read as text and pasted into the IN list exactly as the driver returns
				// it.
				nwsfnrToUpdate.append(prefix).append(rs.getString(1));
				// From the second id onwards, each entry is preceded by the separator.
				prefix = ", ";
			}
			
			// An empty list would produce IN (), which neither database accepts, so the Nachweis
			// updates are skipped when no Nachweis holds the old name. In that case only the
			// rename in TeilnehmerVerbandsabzeichen runs, in the else branch.
			if (nwsfnrToUpdate.length() > 0)
			{
				// First detaches the collected rows from the old name, so that no Nachweis row
				// holds it while TeilnehmerVerbandsabzeichen is renamed.
				st.executeUpdate("UPDATE NachweisSchwimmfertigkeit SET TVAANAME=NULL WHERE NWSFNr IN ("
					+ nwsfnrToUpdate.toString() + ")");
				// Renames every participant badge row that has the old name. This same statement
				// also runs in the else branch.
				st.executeUpdate("UPDATE TeilnehmerVerbandsabzeichen SET AName='Deutsches Jugendschwimmabzeichen Gold', "
					+ "Abkuerzung='Deutsches Jugendschwimmabzeichen Gold' WHERE AName='Jugendschwimmabzeichen Gold'");
				// Points the same rows to the new name. They are found through the saved id list,
				// because their TVAANAME is now NULL. Example: ids 3 and 17 go from the old name
				// to NULL to 'Deutsches Jugendschwimmabzeichen Gold'.
				st.executeUpdate("UPDATE NachweisSchwimmfertigkeit SET TVAANAME='Deutsches Jugendschwimmabzeichen Gold' WHERE NWSFNr IN ("
					+ nwsfnrToUpdate.toString() + ")");
			}
			else
				st.executeUpdate("UPDATE TeilnehmerVerbandsabzeichen SET AName='Deutsches Jugendschwimmabzeichen Gold', "
					+ "Abkuerzung='Deutsches Jugendschwimmabzeichen Gold' WHERE AName='Jugendschwimmabzeichen Gold'");
	
			// Badges to add, each written as a ready VALUES tuple for (AName, Abkuerzung, DGNr,
			// Schwimm). In every tuple AName and Abkuerzung are equal, and only the first sets
			// Schwimm to true.
			String[] lines = { 
				"('Deutsches Schwimmabzeichen Gold', 'Deutsches Schwimmabzeichen Gold', 1, true)",
				"('Langhantel-Leistungsabzeichen', 'Langhantel-Leistungsabzeichen', 2, false)",
				"('Segelflug Leistungsabzeichen Gold', 'Segelflug Leistungsabzeichen Gold', 4, false)",
				"('Badminton Spielabzeichen(6-17jährige) Gold', 'Badminton Spielabzeichen(6-17jährige) Gold', 4, false)",
				"('Badminton Sportabzeichen(Erwachsene) Gold', 'Badminton Sportabzeichen(Erwachsene) Gold', 4, false)",
				"('Kleines und großes Leistungsabzeichen', 'Kleines und großes Leistungsabzeichen', 4, false)"
			};
			// One INSERT per badge, so a badge that already exists is skipped on its own while the
			// others are still added. After the loop, a DELETE removes three badges by exact
			// AName. If none of them matches, it removes nothing.
			for (String s : lines)
			{
				// The tuple is appended as it stands. None of the names contains a single quote,
				// so the umlauts, ß and parentheses need no escaping.
				try { st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES " + s); }
				catch (SQLException ex)
				{
					// 23505 means this badge is already present, for instance after an earlier
					// run. Other errors stop the update.
					if (!ex.getSQLState().equals("23505")) //Unique key violated	
						throw ex;
				}
			}
			
			//Folgende Tabelleneinträge entfernen
			st.executeUpdate("DELETE FROM Verbandsabzeichen WHERE AName='Deutsches Jugend-Casting-Sportabzeichen' OR "
					+ "AName='Deutsches Casting-Sportabzeichen' OR AName='Leistungsabzeichen des DSB'");
		}
		else //PostgreSQL
		{
			//StdGebuehr-Einstellungen auf StdGrundbetragJug und dann auf StdGrundbetragErw und StdGrundbetragJub umsetzen
			st.executeUpdate("UPDATE tblEinstellungen SET EINST_KEY='StdGrundbetragJug' WHERE EINST_KEY='StdGebuehr'");
			// PostgreSQL path. The settings steps mirror the Derby branch, but their catches also
			// let 25P02 through. As before, the UPDATE just above has renamed StdGebuehr to
			// StdGrundbetragJug if it existed.
			String tmpSetting = null;
			
			// Reads the base amount under its Jug key. On a repeated run, this finds the row
			// created by the first run.
			ResultSet rs = st.executeQuery("SELECT EINST_VALUE FROM tblEinstellungen WHERE EINST_KEY='StdGrundbetragJug'");
			// Only the first row counts. An absent key leaves tmpSetting null.
			if (rs.next())
				tmpSetting = rs.getString(1);
			// Closed before st is used for the INSERT.
			rs.close();
			// A missing or empty amount becomes "0". Example: no StdGebuehr → StdGrundbetragErw =
			// '0' and StdGrundbetragJub = '0'.
			if ((tmpSetting == null) || (tmpSetting.isEmpty())) tmpSetting = "0";
			// Doubles single quotes for the SQL literal, as in the Derby branch.
			tmpSetting = tmpSetting.replace("'", "''");
			
			// Inserts the Erw and Jub copies of the amount together.
			try
			{
				// Example: Jug holds 20 → ('StdGrundbetragErw', '20') and ('StdGrundbetragJub',
				// '20'). The values are matched to the columns by position.
				st.executeUpdate("INSERT INTO tblEinstellungen VALUES\r\n"
					+ "('StdGrundbetragErw', '" + tmpSetting + "'),\r\n"
					+ "('StdGrundbetragJub', '" + tmpSetting + "')");
			}
			catch (SQLException sqlex)
			{
				// Besides 23505, state 25P02 is passed over here. PostgreSQL reports 25P02 when
				// the current transaction has already been aborted by an earlier failure. The code
				// treats that case like a duplicate: it skips this insert and continues with the
				// next setting.
				if (!sqlex.getSQLState().equals("25P02") && //current transaction aborted
					!sqlex.getSQLState().equals("23505")) //Schlüssel existiert bereits
					throw sqlex;
			}
			
			//StdGebuehrUrkunde-Einstellungen auf StdKostenUrkundeJug und dann auf StdKostenUrkundeErw und StdKostenUrkundeJub umsetzen
			st.executeUpdate("UPDATE tblEinstellungen SET EINST_KEY='StdKostenUrkundeJug' WHERE EINST_KEY='StdGebuehrUrkunde'");
			// Reset before the Urkunde block. The UPDATE above renamed StdGebuehrUrkunde to
			// StdKostenUrkundeJug when it was present.
			tmpSetting = null;
			
			// Reads the Urkunde cost under its new key.
			rs = st.executeQuery("SELECT EINST_VALUE FROM tblEinstellungen WHERE EINST_KEY='StdKostenUrkundeJug'");
			// At most one row is used.
			if (rs.next())
				tmpSetting = rs.getString(1);
			// The cursor is closed before the next statement.
			rs.close();
			// Default "0" for a missing or empty cost.
			if ((tmpSetting == null) || (tmpSetting.isEmpty())) tmpSetting = "0";
			// Quotes doubled for the literal.
			tmpSetting = tmpSetting.replace("'", "''");
			
			// The Urkunde pair goes in one INSERT, so it is added whole or not at all.
			try
			{
				// StdKostenUrkundeErw and StdKostenUrkundeJub both take the Jug value.
				st.executeUpdate("INSERT INTO tblEinstellungen VALUES\r\n"
					+ "('StdKostenUrkundeErw', '" + tmpSetting + "'),\r\n"
					+ "('StdKostenUrkundeJub', '" + tmpSetting + "')");
			}
			catch (SQLException sqlex)
			{
				// Duplicate keys and an aborted transaction both skip this insert. Other states
				// end run.
				if (!sqlex.getSQLState().equals("25P02") && //current transaction aborted
					!sqlex.getSQLState().equals("23505")) //Schlüssel existiert bereits
					throw sqlex;
			}		
			
			//StdGebuehrAbzeichen-Einstellungen auf StdKostenAbzeichenJug und dann auf StdKostenAbzeichenErw und StdKostenAbzeichenJub umsetzen
			st.executeUpdate("UPDATE tblEinstellungen SET EINST_KEY='StdKostenAbzeichenJug' WHERE EINST_KEY='StdGebuehrAbzeichen'");
			// Cleared for the Abzeichen cost. The UPDATE above moved StdGebuehrAbzeichen to
			// StdKostenAbzeichenJug.
			tmpSetting = null;
			
			// Looks up that Jug value.
			rs = st.executeQuery("SELECT EINST_VALUE FROM tblEinstellungen WHERE EINST_KEY='StdKostenAbzeichenJug'");
			// The first row wins when several exist.
			if (rs.next())
				tmpSetting = rs.getString(1);
			// Closed before the INSERT below.
			rs.close();
			// Falls back to "0".
			if ((tmpSetting == null) || (tmpSetting.isEmpty())) tmpSetting = "0";
			// Escapes quotes, so a value cannot end the literal early.
			tmpSetting = tmpSetting.replace("'", "''");
			
			// Creates both Abzeichen copies only if neither exists yet.
			try
			{
				// Example: Jug holds 4 → ('StdKostenAbzeichenErw', '4') and
				// ('StdKostenAbzeichenJub', '4').
				st.executeUpdate("INSERT INTO tblEinstellungen VALUES\r\n"
					+ "('StdKostenAbzeichenErw', '" + tmpSetting + "'),\r\n"
					+ "('StdKostenAbzeichenJub', '" + tmpSetting + "')");
			}
			catch (SQLException sqlex)
			{
				// 23505 or 25P02 leaves any existing rows unchanged.
				if (!sqlex.getSQLState().equals("25P02") && //current transaction aborted
					!sqlex.getSQLState().equals("23505")) //Schlüssel existiert bereits
					throw sqlex;
			}		

			//StdGebuehrZusatzabzeichen-Einstellungen auf StdKostenZusatzabzeichenJug und dann auf StdKostenZusatzabzeichenErw und StdKostenZusatzabzeichenJub umsetzen
			st.executeUpdate("UPDATE tblEinstellungen SET EINST_KEY='StdKostenZusatzabzeichenJug' WHERE EINST_KEY='StdGebuehrZusatzabzeichen'");
			// Reset for the Zusatzabzeichen cost, which the UPDATE above renamed to
			// StdKostenZusatzabzeichenJug.
			tmpSetting = null;
			
			// Reads the renamed Zusatzabzeichen cost.
			rs = st.executeQuery("SELECT EINST_VALUE FROM tblEinstellungen WHERE EINST_KEY='StdKostenZusatzabzeichenJug'");
			// Takes one row at most.
			if (rs.next())
				tmpSetting = rs.getString(1);
			// Released before st runs again.
			rs.close();
			// This is the last setting with the "0" default.
			if ((tmpSetting == null) || (tmpSetting.isEmpty())) tmpSetting = "0";
			// Quote doubling for the literal.
			tmpSetting = tmpSetting.replace("'", "''");
			
			// Adds the two copies in one statement.
			try
			{
				// StdKostenZusatzabzeichenErw and StdKostenZusatzabzeichenJub get the Jug value.
				st.executeUpdate("INSERT INTO tblEinstellungen VALUES\r\n"
					+ "('StdKostenZusatzabzeichenErw', '" + tmpSetting + "'),\r\n"
					+ "('StdKostenZusatzabzeichenJub', '" + tmpSetting + "')");
			}
			catch (SQLException sqlex)
			{
				// Duplicate or aborted-transaction states are skipped. Everything else propagates.
				if (!sqlex.getSQLState().equals("25P02") && //current transaction aborted
					!sqlex.getSQLState().equals("23505")) //Schlüssel existiert bereits
					throw sqlex;
			}		

			//StdUrkundeBestellen-Einstellungen auf StdUrkundeBestellenJug und dann auf StdUrkundeBestellenErw und StdUrkundeBestellenJub umsetzen
			st.executeUpdate("UPDATE tblEinstellungen SET EINST_KEY='StdUrkundeBestellenJug' WHERE EINST_KEY='StdUrkundeBestellen'");
			// Reset for the first flag. StdUrkundeBestellen only gains the Jug suffix through the
			// UPDATE above.
			tmpSetting = null;
			
			// Reads that flag as text.
			rs = st.executeQuery("SELECT EINST_VALUE FROM tblEinstellungen WHERE EINST_KEY='StdUrkundeBestellenJug'");
			// A missing key keeps tmpSetting null.
			if (rs.next())
				tmpSetting = rs.getString(1);
			// Closed before the INSERT.
			rs.close();
			// This flag defaults to "true". With no stored value, Erw and Jub are created as
			// 'true' and no Jug row is added.
			if ((tmpSetting == null) || (tmpSetting.isEmpty())) tmpSetting = "true";
			// The replace leaves "true" and "false" unchanged.
			tmpSetting = tmpSetting.replace("'", "''");
			
			// The Erw and Jub flag rows are inserted together.
			try
			{
				// Example: Jug holds 'true' → ('StdUrkundeBestellenErw', 'true') and
				// ('StdUrkundeBestellenJub', 'true').
				st.executeUpdate("INSERT INTO tblEinstellungen VALUES\r\n"
					+ "('StdUrkundeBestellenErw', '" + tmpSetting + "'),\r\n"
					+ "('StdUrkundeBestellenJub', '" + tmpSetting + "')");
			}
			catch (SQLException sqlex)
			{
				// Existing flags are kept on a duplicate key, so a repeated run does not overwrite
				// them.
				if (!sqlex.getSQLState().equals("25P02") && //current transaction aborted
					!sqlex.getSQLState().equals("23505")) //Schlüssel existiert bereits
					throw sqlex;
			}		

			//StdAbzeichenBestellen-Einstellungen auf StdAbzeichenBestellenJug und dann auf StdAbzeichenBestellenErw und StdAbzeichenBestellenJub umsetzen
			st.executeUpdate("UPDATE tblEinstellungen SET EINST_KEY='StdAbzeichenBestellenJug' WHERE EINST_KEY='StdAbzeichenBestellen'");
			// Reset for StdAbzeichenBestellen, now renamed to StdAbzeichenBestellenJug by the
			// UPDATE above.
			tmpSetting = null;
			
			// Fetches the renamed flag.
			rs = st.executeQuery("SELECT EINST_VALUE FROM tblEinstellungen WHERE EINST_KEY='StdAbzeichenBestellenJug'");
			// One row at most.
			if (rs.next())
				tmpSetting = rs.getString(1);
			// Closed before the INSERT.
			rs.close();
			// This flag defaults to "false", unlike StdUrkundeBestellen.
			if ((tmpSetting == null) || (tmpSetting.isEmpty())) tmpSetting = "false";
			// The value is escaped for the SQL text.
			tmpSetting = tmpSetting.replace("'", "''");
			
			// Inserts the two copies of the flag.
			try
			{
				// Example: no stored value → StdAbzeichenBestellenErw and StdAbzeichenBestellenJub
				// are both 'false'.
				st.executeUpdate("INSERT INTO tblEinstellungen VALUES\r\n"
					+ "('StdAbzeichenBestellenErw', '" + tmpSetting + "'),\r\n"
					+ "('StdAbzeichenBestellenJub', '" + tmpSetting + "')");
			}
			catch (SQLException sqlex)
			{
				// The same two tolerated states as in the blocks above.
				if (!sqlex.getSQLState().equals("25P02") && //current transaction aborted
					!sqlex.getSQLState().equals("23505")) //Schlüssel existiert bereits
					throw sqlex;
			}		

			//StdZusatzabzeichenBestellen-Einstellungen auf StdZusatzabzeichenBestellenJug und dann auf StdZusatzabzeichenBestellenErw und StdZusatzabzeichenBestellenJub umsetzen
			st.executeUpdate("UPDATE tblEinstellungen SET EINST_KEY='StdZusatzabzeichenBestellenJug' WHERE EINST_KEY='StdZusatzabzeichenBestellen'");
			// Reset for the last setting, StdZusatzabzeichenBestellen, which the UPDATE above
			// renamed to its Jug form.
			tmpSetting = null;
			
			// Reads the last flag under its new key.
			rs = st.executeQuery("SELECT EINST_VALUE FROM tblEinstellungen WHERE EINST_KEY='StdZusatzabzeichenBestellenJug'");
			// The first row supplies the value.
			if (rs.next())
				tmpSetting = rs.getString(1);
			// Closed before st runs the INSERT.
			rs.close();
			// Defaults to "false".
			if ((tmpSetting == null) || (tmpSetting.isEmpty())) tmpSetting = "false";
			// Quotes doubled.
			tmpSetting = tmpSetting.replace("'", "''");
			
			// After this block, all seven old keys have been renamed wherever they existed.
			try
			{
				// StdZusatzabzeichenBestellenErw and StdZusatzabzeichenBestellenJub receive the
				// Jug value.
				st.executeUpdate("INSERT INTO tblEinstellungen VALUES\r\n"
					+ "('StdZusatzabzeichenBestellenErw', '" + tmpSetting + "'),\r\n"
					+ "('StdZusatzabzeichenBestellenJub', '" + tmpSetting + "')");
			}
			catch (SQLException sqlex)
			{
				// A duplicate or aborted state skips the insert, and run moves on to the schema
				// changes.
				if (!sqlex.getSQLState().equals("25P02") && //current transaction aborted
					!sqlex.getSQLState().equals("23505")) //Schlüssel existiert bereits
					throw sqlex;
			}	
			
			// PostgreSQL accepts the same ALTER COLUMN ... SET DATA TYPE form, so this text
			// matches the Derby branch. The widened column must hold the 41-character Zusatz texts
			// staged below.
			st.executeUpdate("ALTER TABLE Punkte ALTER COLUMN Zusatz SET DATA TYPE varchar(45)");
			// ADZusatz is given the same length as Punkte.Zusatz.
			st.executeUpdate("ALTER TABLE AbsolvierteDisziplin ALTER COLUMN ADZusatz SET DATA TYPE varchar(45)");

			//Korrektur der Punktetabelle
			st.executeUpdate("UPDATE Punkte SET ALTER_VON=0 WHERE ALTER_VON=6");

			// As in the Derby branch, the UPDATE above first moves lower age bound 6 to 0, so old
			// 6–7 rows meet the new 0–7 rows and survive the delete. The staging table here
			// prefixes every column with TMP_; the merge UPDATE further down depends on those
			// distinct names.
			try
			{
				// Same types, key and column order as the Derby staging table, with each column
				// renamed. The primary key still includes TMP_BehinderungsKlasse with default
				// 'NONE', and each TMP_DNr must exist in Disziplin.
				st.executeUpdate("CREATE TABLE TMP_Punkte( "
						+ "TMP_DNr INTEGER NOT NULL REFERENCES Disziplin(DNr), TMP_Alter_Von INTEGER NOT NULL, TMP_Alter_Bis INTEGER NOT NULL, TMP_Geschl varchar(1) NOT NULL,"
						+ " TMP_BehinderungsKlasse varchar(20) NOT NULL DEFAULT 'NONE', TMP_Zusatz varchar(45), TMP_Sollwert1 DOUBLE NOT NULL, TMP_Sollwert2 DOUBLE NOT NULL,"
						+ " TMP_Sollwert3 DOUBLE NOT NULL, PRIMARY KEY(TMP_DNr, TMP_Alter_Von, TMP_Alter_Bis, TMP_Geschl, TMP_BehinderungsKlasse) )");
			}
			catch (SQLException ex)
			{
				// 42P07 is PostgreSQL's state for a relation that already exists, here a
				// TMP_Punkte left behind by an earlier run. Any other error is rethrown.
				if (!ex.getSQLState().equals("42P07")) //relation already exists
					throw ex;
				// Dropping it discards whatever rows that run staged, so they cannot reach the
				// merge.
				st.execute("DROP TABLE TMP_Punkte");
				// Recreated with the identical definition, so both paths continue with an empty
				// table.
				st.executeUpdate("CREATE TABLE TMP_Punkte( "
						+ "TMP_DNr INTEGER NOT NULL REFERENCES Disziplin(DNr), TMP_Alter_Von INTEGER NOT NULL, TMP_Alter_Bis INTEGER NOT NULL, TMP_Geschl varchar(1) NOT NULL,"
						+ " TMP_BehinderungsKlasse varchar(20) NOT NULL DEFAULT 'NONE', TMP_Zusatz varchar(45), TMP_Sollwert1 DOUBLE NOT NULL, TMP_Sollwert2 DOUBLE NOT NULL,"
						+ " TMP_Sollwert3 DOUBLE NOT NULL, PRIMARY KEY(TMP_DNr, TMP_Alter_Von, TMP_Alter_Bis, TMP_Geschl, TMP_BehinderungsKlasse) )");
			}

			// Stages the same rows as the Derby list, using the prefixed column names. The class
			// column is again left to its 'NONE' default. One failing tuple, such as a DNr missing
			// from Disziplin or a repeated key, rejects the whole INSERT.
			st.executeUpdate("INSERT INTO TMP_Punkte(TMP_DNr, TMP_Alter_Von, TMP_Alter_Bis, TMP_Geschl, TMP_Zusatz, TMP_Sollwert1, TMP_Sollwert2, TMP_Sollwert3) VALUES\r\n" + 
				"		(1, 0, 7, 'w', '', 5.666666666666667, 5.0, 4.250000000000001),\r\n" + 
				"		(1, 8, 9, 'w', '', 5.583333333333333, 4.833333333333333, 4.166666666666666),\r\n" + 
				"		(1, 10, 11, 'w', '', 5.333333333333334, 4.666666666666667, 4.0),\r\n" + 
				"		(1, 12, 13, 'w', '', 5.166666666666666, 4.416666666666667, 3.7500000000000004),\r\n" + 
				"		(1, 14, 15, 'w', '', 5.0, 4.333333333333334, 3.5833333333333335),\r\n" + 
				"		(1, 16, 17, 'w', '', 4.833333333333333, 4.083333333333333, 3.4166666666666665),\r\n" + 
				"		(1, 0, 7, 'm', '', 5.666666666666667, 5.0, 4.250000000000001),\r\n" + 
				"		(1, 8, 9, 'm', '', 5.416666666666667, 4.666666666666667, 3.9166666666666665),\r\n" + 
				"		(1, 10, 11, 'm', '', 5.083333333333333, 4.333333333333334, 3.5833333333333335),\r\n" + 
				"		(1, 12, 13, 'm', '', 4.75, 4.0, 3.25),\r\n" + 
				"		(1, 14, 15, 'm', '', 4.333333333333334, 3.6666666666666665, 2.8333333333333335),\r\n" + 
				"		(1, 16, 17, 'm', '', 3.8333333333333335, 3.083333333333333, 2.4166666666666665),\r\n" + 
				"		(3, 0, 7, 'w', '', 8.0, 12.0, 17.0),\r\n" + 
				"		(3, 8, 9, 'w', '', 10.0, 15.0, 20.0),\r\n" + 
				"		(3, 10, 11, 'w', '', 15.0, 20.0, 30.0),\r\n" + 
				"		(3, 12, 13, 'w', '', 20.0, 30.0, 40.0),\r\n" + 
				"		(3, 14, 15, 'w', '', 30.0, 40.0, 50.0),\r\n" + 
				"		(3, 16, 17, 'w', '', 45.0, 60.0, 75.0),\r\n" + 
				"		(3, 0, 7, 'm', '', 10.0, 15.0, 20.0),\r\n" + 
				"		(3, 8, 9, 'm', '', 12.0, 17.0, 23.0),\r\n" + 
				"		(3, 10, 11, 'm', '', 17.0, 25.0, 35.0),\r\n" + 
				"		(3, 12, 13, 'm', '', 25.0, 35.0, 45.0),\r\n" + 
				"		(3, 14, 15, 'm', '', 35.0, 45.0, 60.0),\r\n" + 
				"		(3, 16, 17, 'm', '', 55.0, 70.0, 90.0),\r\n" + 
				"		(4, 8, 9, 'w', '5 km', 27.0, 24.0, 21.0),\r\n" + 
				"		(4, 10, 11, 'w', '10 km', 56.0, 47.49999999999999, 39.49999999999999),\r\n" + 
				"		(4, 12, 13, 'w', '10 km', 50.0, 44.0, 37.0),\r\n" + 
				"		(4, 14, 15, 'w', '10 km', 44.49999999999999, 38.49999999999999, 33.49999999999999),\r\n" + 
				"		(4, 16, 17, 'w', '10 km', 41.0, 35.49999999999999, 31.5),\r\n" + 
				"		(4, 18, 19, 'w', '20 km', 57.49999999999999, 52.0, 46.49999999999999),\r\n" + 
				"		(4, 20, 24, 'w', '20 km', 57.0, 51.49999999999999, 45.49999999999999),\r\n" + 
				"		(4, 25, 29, 'w', '20 km', 56.0, 50.49999999999999, 45.0),\r\n" + 
				"		(4, 30, 34, 'w', '20 km', 57.0, 51.49999999999999, 45.49999999999999),\r\n" + 
				"		(4, 35, 39, 'w', '20 km', 60.0, 53.0, 47.0),\r\n" + 
				"		(4, 40, 44, 'w', '20 km', 64.0, 55.49999999999999, 49.49999999999999),\r\n" + 
				"		(4, 45, 49, 'w', '20 km', 67.0, 58.49999999999999, 51.49999999999999),\r\n" + 
				"		(4, 50, 54, 'w', '20 km', 69.0, 61.0, 53.49999999999999),\r\n" + 
				"		(4, 55, 59, 'w', '20 km', 71.5, 63.0, 55.49999999999999),\r\n" + 
				"		(4, 60, 64, 'w', '20 km', 74.0, 65.0, 57.0),\r\n" + 
				"		(4, 65, 69, 'w', '20 km', 75.5, 66.5, 58.49999999999999),\r\n" + 
				"		(4, 70, 74, 'w', '20 km', 78.0, 68.5, 60.49999999999999),\r\n" + 
				"		(4, 75, 79, 'w', '20 km', 81.5, 70.5, 63.0),\r\n" + 
				"		(4, 80, 84, 'w', '20 km', 84.5, 75.0, 65.5),\r\n" + 
				"		(4, 85, 89, 'w', '20 km', 89.5, 80.0, 69.0),\r\n" + 
				"		(4, 90, 200, 'w', '20 km', 93.0, 83.0, 72.5),\r\n" + 
				"		(4, 8, 9, 'm', '5 km', 26.5, 23.5, 20.5),\r\n" + 
				"		(4, 10, 11, 'm', '10 km', 54.0, 45.49999999999999, 37.49999999999999),\r\n" + 
				"		(4, 12, 13, 'm', '10 km', 47.49999999999999, 41.0, 35.0),\r\n" + 
				"		(4, 14, 15, 'm', '10 km', 41.0, 36.0, 31.0),\r\n" + 
				"		(4, 16, 17, 'm', '10 km', 36.49999999999999, 31.5, 27.5),\r\n" + 
				"		(4, 18, 19, 'm', '20 km', 47.0, 42.49999999999999, 38.49999999999999),\r\n" + 
				"		(4, 20, 24, 'm', '20 km', 46.49999999999999, 42.0, 37.49999999999999),\r\n" + 
				"		(4, 25, 29, 'm', '20 km', 50.0, 44.49999999999999, 39.0),\r\n" + 
				"		(4, 30, 34, 'm', '20 km', 53.49999999999999, 47.0, 40.49999999999999),\r\n" + 
				"		(4, 35, 39, 'm', '20 km', 58.0, 50.0, 41.49999999999999),\r\n" + 
				"		(4, 40, 44, 'm', '20 km', 63.0, 52.0, 43.49999999999999),\r\n" + 
				"		(4, 45, 49, 'm', '20 km', 66.0, 55.0, 45.0),\r\n" + 
				"		(4, 50, 54, 'm', '20 km', 68.5, 57.0, 46.49999999999999),\r\n" + 
				"		(4, 55, 59, 'm', '20 km', 70.5, 58.49999999999999, 47.49999999999999),\r\n" + 
				"		(4, 60, 64, 'm', '20 km', 71.5, 60.0, 48.0),\r\n" + 
				"		(4, 65, 69, 'm', '20 km', 72.5, 60.49999999999999, 48.49999999999999),\r\n" + 
				"		(4, 70, 74, 'm', '20 km', 73.5, 61.49999999999999, 49.49999999999999),\r\n" + 
				"		(4, 75, 79, 'm', '20 km', 74.5, 63.0, 51.49999999999999),\r\n" + 
				"		(4, 80, 84, 'm', '20 km', 76.0, 64.5, 53.0),\r\n" + 
				"		(4, 85, 89, 'm', '20 km', 77.5, 66.5, 55.49999999999999),\r\n" + 
				"		(4, 90, 200, 'm', '20 km', 79.0, 68.0, 58.0),\r\n" + 
				"		(5, 18, 19, 'w', '', 22.0, 20.0, 18.0),\r\n" + 
				"		(5, 20, 24, 'w', '', 21.833333333333332, 19.833333333333332, 17.833333333333332),\r\n" + 
				"		(5, 25, 29, 'w', '', 22.0, 19.833333333333332, 18.0),\r\n" + 
				"		(5, 30, 34, 'w', '', 22.333333333333332, 20.166666666666668, 18.166666666666668),\r\n" + 
				"		(5, 35, 39, 'w', '', 23.166666666666668, 20.5, 18.333333333333332),\r\n" + 
				"		(5, 40, 44, 'w', '', 24.0, 21.0, 18.5),\r\n" + 
				"		(5, 45, 49, 'w', '', 24.666666666666664, 21.5, 18.833333333333332),\r\n" + 
				"		(5, 50, 54, 'w', '', 25.166666666666668, 22.166666666666668, 19.166666666666668),\r\n" + 
				"		(5, 55, 59, 'w', '', 25.833333333333332, 22.833333333333332, 19.833333333333332),\r\n" + 
				"		(5, 60, 64, 'w', '', 26.5, 23.5, 20.5),\r\n" + 
				"		(5, 65, 69, 'w', '', 27.166666666666668, 24.166666666666668, 21.166666666666668),\r\n" + 
				"		(5, 70, 74, 'w', '', 27.666666666666664, 24.666666666666664, 21.666666666666664),\r\n" + 
				"		(5, 75, 79, 'w', '', 28.5, 25.333333333333332, 22.5),\r\n" + 
				"		(5, 80, 84, 'w', '', 29.666666666666664, 26.666666666666664, 23.666666666666664),\r\n" + 
				"		(5, 85, 89, 'w', '', 31.0, 27.833333333333332, 25.0),\r\n" + 
				"		(5, 90, 200, 'w', '', 32.49999999999999, 29.5, 26.5),\r\n" + 
				"		(5, 18, 19, 'm', '', 17.333333333333332, 15.333333333333332, 13.333333333333332),\r\n" + 
				"		(5, 20, 24, 'm', '', 16.833333333333332, 14.833333333333334, 12.833333333333334),\r\n" + 
				"		(5, 25, 29, 'm', '', 17.166666666666668, 15.166666666666666, 13.166666666666666),\r\n" + 
				"		(5, 30, 34, 'm', '', 18.666666666666664, 16.166666666666668, 14.166666666666666),\r\n" + 
				"		(5, 35, 39, 'm', '', 19.833333333333332, 17.333333333333332, 15.0),\r\n" + 
				"		(5, 40, 44, 'm', '', 21.0, 18.5, 15.833333333333334),\r\n" + 
				"		(5, 45, 49, 'm', '', 22.166666666666668, 19.5, 16.5),\r\n" + 
				"		(5, 50, 54, 'm', '', 23.333333333333332, 20.333333333333332, 17.333333333333332),\r\n" + 
				"		(5, 55, 59, 'm', '', 23.833333333333332, 20.833333333333332, 17.833333333333332),\r\n" + 
				"		(5, 60, 64, 'm', '', 24.5, 21.5, 18.5),\r\n" + 
				"		(5, 65, 69, 'm', '', 25.0, 22.0, 19.0),\r\n" + 
				"		(5, 70, 74, 'm', '', 25.333333333333332, 22.333333333333332, 19.333333333333332),\r\n" + 
				"		(5, 75, 79, 'm', '', 26.0, 23.0, 20.0),\r\n" + 
				"		(5, 80, 84, 'm', '', 26.5, 23.5, 20.5),\r\n" + 
				"		(5, 85, 89, 'm', '', 27.5, 24.5, 21.5),\r\n" + 
				"		(5, 90, 200, 'm', '', 29.833333333333332, 26.833333333333332, 23.833333333333332),\r\n" + 
				"		(6, 18, 19, 'w', '', 84.66666666666667, 78.66666666666667, 72.66666666666667),\r\n" + 
				"		(6, 20, 24, 'w', '', 83.5, 76.83333333333333, 71.5),\r\n" + 
				"		(6, 25, 29, 'w', '', 83.5, 76.83333333333333, 71.0),\r\n" + 
				"		(6, 30, 34, 'w', '', 84.16666666666666, 78.0, 71.33333333333334),\r\n" + 
				"		(6, 35, 39, 'w', '', 87.66666666666667, 79.5, 71.5),\r\n" + 
				"		(6, 40, 44, 'w', '', 91.33333333333334, 81.33333333333334, 71.66666666666667),\r\n" + 
				"		(6, 45, 49, 'w', '', 95.33333333333334, 83.16666666666666, 72.83333333333333),\r\n" + 
				"		(6, 50, 54, 'w', '', 97.66666666666667, 85.5, 74.0),\r\n" + 
				"		(6, 55, 59, 'w', '', 100.16666666666666, 88.16666666666666, 76.16666666666666),\r\n" + 
				"		(6, 60, 64, 'w', '', 102.83333333333333, 90.83333333333333, 78.83333333333333),\r\n" + 
				"		(6, 65, 69, 'w', '', 105.66666666666667, 93.66666666666667, 81.66666666666667),\r\n" + 
				"		(6, 70, 74, 'w', '', 109.5, 97.5, 85.5),\r\n" + 
				"		(6, 75, 79, 'w', '', 115.33333333333334, 103.33333333333334, 91.33333333333334),\r\n" + 
				"		(6, 80, 84, 'w', '', 122.33333333333334, 110.33333333333334, 98.33333333333334),\r\n" + 
				"		(6, 85, 89, 'w', '', 129.16666666666666, 117.16666666666666, 105.16666666666666),\r\n" + 
				"		(6, 90, 200, 'w', '', 136.50000000000003, 124.5, 112.5),\r\n" + 
				"		(6, 18, 19, 'm', '', 63.333333333333336, 57.333333333333336, 51.333333333333336),\r\n" + 
				"		(6, 20, 24, 'm', '', 62.49999999999999, 56.49999999999999, 50.0),\r\n" + 
				"		(6, 25, 29, 'm', '', 66.0, 59.333333333333336, 52.0),\r\n" + 
				"		(6, 30, 34, 'm', '', 69.66666666666667, 61.16666666666667, 54.833333333333336),\r\n" + 
				"		(6, 35, 39, 'm', '', 74.16666666666666, 65.5, 56.833333333333336),\r\n" + 
				"		(6, 40, 44, 'm', '', 78.83333333333333, 69.5, 60.16666666666667),\r\n" + 
				"		(6, 45, 49, 'm', '', 83.66666666666667, 73.16666666666666, 63.49999999999999),\r\n" + 
				"		(6, 50, 54, 'm', '', 88.33333333333334, 76.66666666666667, 65.5),\r\n" + 
				"		(6, 55, 59, 'm', '', 91.5, 79.66666666666667, 67.66666666666667),\r\n" + 
				"		(6, 60, 64, 'm', '', 94.66666666666667, 82.66666666666667, 70.66666666666667),\r\n" + 
				"		(6, 65, 69, 'm', '', 98.0, 86.0, 74.0),\r\n" + 
				"		(6, 70, 74, 'm', '', 102.16666666666666, 90.16666666666666, 78.16666666666666),\r\n" + 
				"		(6, 75, 79, 'm', '', 107.33333333333334, 95.33333333333334, 83.33333333333334),\r\n" + 
				"		(6, 80, 84, 'm', '', 113.16666666666666, 101.16666666666666, 89.16666666666666),\r\n" + 
				"		(6, 85, 89, 'm', '', 120.16666666666666, 108.16666666666666, 96.16666666666666),\r\n" + 
				"		(6, 90, 200, 'm', '', 127.66666666666667, 115.66666666666667, 103.66666666666667),\r\n" + 
				"		(7, 0, 7, 'w', '200 m', 8.500000000000002, 7.0, 5.583333333333333),\r\n" + 
				"		(7, 8, 9, 'w', '200 m', 8.083333333333334, 6.75, 5.333333333333334),\r\n" + 
				"		(7, 10, 11, 'w', '200 m', 7.666666666666667, 6.416666666666667, 5.166666666666666),\r\n" + 
				"		(7, 12, 13, 'w', '400 m', 14.666666666666668, 12.666666666666668, 10.583333333333332),\r\n" + 
				"		(7, 14, 15, 'w', '400 m', 13.083333333333334, 11.666666666666668, 10.083333333333334),\r\n" + 
				"		(7, 16, 17, 'w', '400 m', 11.916666666666668, 10.749999999999998, 9.083333333333334),\r\n" + 
				"		(7, 18, 19, 'w', '800 m', 22.083333333333336, 18.583333333333336, 15.833333333333334),\r\n" + 
				"		(7, 20, 24, 'w', '800 m', 22.916666666666668, 19.333333333333332, 16.249999999999996),\r\n" + 
				"		(7, 25, 29, 'w', '800 m', 25.75, 21.5, 17.333333333333332),\r\n" + 
				"		(7, 30, 34, 'w', '800 m', 28.833333333333332, 24.0, 19.249999999999996),\r\n" + 
				"		(7, 35, 39, 'w', '800 m', 32.416666666666664, 26.416666666666668, 20.416666666666668),\r\n" + 
				"		(7, 40, 44, 'w', '800 m', 34.0, 27.833333333333332, 21.166666666666668),\r\n" + 
				"		(7, 45, 49, 'w', '800 m', 35.16666666666667, 28.916666666666668, 21.666666666666664),\r\n" + 
				"		(7, 50, 54, 'w', '400 m', 18.0, 15.0, 11.500000000000002),\r\n" + 
				"		(7, 55, 59, 'w', '400 m', 18.583333333333336, 15.333333333333332, 11.916666666666668),\r\n" + 
				"		(7, 60, 64, 'w', '400 m', 19.0, 15.583333333333332, 12.166666666666666),\r\n" + 
				"		(7, 65, 69, 'w', '400 m', 19.416666666666668, 15.749999999999998, 12.25),\r\n" + 
				"		(7, 70, 74, 'w', '400 m', 19.833333333333332, 16.083333333333336, 12.666666666666668),\r\n" + 
				"		(7, 75, 79, 'w', '200 m', 10.25, 8.333333333333332, 6.5),\r\n" + 
				"		(7, 80, 84, 'w', '200 m', 10.416666666666666, 8.500000000000002, 6.75),\r\n" + 
				"		(7, 85, 89, 'w', '200 m', 10.583333333333332, 8.749999999999998, 7.083333333333333),\r\n" + 
				"		(7, 90, 200, 'w', '200 m', 10.749999999999998, 8.916666666666668, 7.333333333333334),\r\n" + 
				"		(7, 0, 7, 'm', '200 m', 8.416666666666666, 7.0, 5.5),\r\n" + 
				"		(7, 8, 9, 'm', '200 m', 8.083333333333334, 6.666666666666667, 5.333333333333334),\r\n" + 
				"		(7, 10, 11, 'm', '200 m', 7.5, 6.333333333333334, 5.083333333333333),\r\n" + 
				"		(7, 12, 13, 'm', '400 m', 14.416666666666666, 12.416666666666666, 10.333333333333332),\r\n" + 
				"		(7, 14, 15, 'm', '400 m', 12.916666666666668, 11.083333333333334, 9.333333333333332),\r\n" + 
				"		(7, 16, 17, 'm', '400 m', 11.500000000000002, 10.0, 8.500000000000002),\r\n" + 
				"		(7, 18, 19, 'm', '800 m', 20.833333333333332, 17.833333333333332, 15.166666666666666),\r\n" + 
				"		(7, 20, 24, 'm', '800 m', 21.583333333333336, 17.833333333333332, 15.0),\r\n" + 
				"		(7, 25, 29, 'm', '800 m', 22.916666666666668, 19.333333333333332, 15.749999999999998),\r\n" + 
				"		(7, 30, 34, 'm', '800 m', 25.75, 21.5, 17.333333333333332),\r\n" + 
				"		(7, 35, 39, 'm', '800 m', 28.833333333333332, 24.0, 19.249999999999996),\r\n" + 
				"		(7, 40, 44, 'm', '800 m', 32.416666666666664, 26.416666666666668, 20.416666666666668),\r\n" + 
				"		(7, 45, 49, 'm', '800 m', 34.49999999999999, 27.833333333333332, 20.666666666666664),\r\n" + 
				"		(7, 50, 54, 'm', '400 m', 17.416666666666668, 14.333333333333332, 10.749999999999998),\r\n" + 
				"		(7, 55, 59, 'm', '400 m', 17.833333333333332, 14.583333333333332, 11.333333333333332),\r\n" + 
				"		(7, 60, 64, 'm', '400 m', 18.166666666666668, 14.749999999999998, 11.416666666666666),\r\n" + 
				"		(7, 65, 69, 'm', '400 m', 18.416666666666668, 15.083333333333334, 11.500000000000002),\r\n" + 
				"		(7, 70, 74, 'm', '400 m', 18.416666666666668, 15.25, 11.583333333333332),\r\n" + 
				"		(7, 75, 79, 'm', '200 m', 9.416666666666666, 7.666666666666667, 6.083333333333333),\r\n" + 
				"		(7, 80, 84, 'm', '200 m', 9.500000000000002, 7.833333333333333, 6.166666666666666),\r\n" + 
				"		(7, 85, 89, 'm', '200 m', 9.500000000000002, 8.0, 6.416666666666667),\r\n" + 
				"		(7, 90, 200, 'm', '200 m', 9.749999999999998, 8.166666666666666, 6.75),\r\n" + 
				"		(8, 18, 19, 'w', '', 69.5, 66.0, 62.0),\r\n" + 
				"		(8, 20, 24, 'w', '', 66.5, 63.0, 59.49999999999999),\r\n" + 
				"		(8, 25, 29, 'w', '', 67.0, 63.49999999999999, 60.0),\r\n" + 
				"		(8, 30, 34, 'w', '', 67.5, 64.0, 60.49999999999999),\r\n" + 
				"		(8, 35, 39, 'w', '', 70.0, 65.0, 60.49999999999999),\r\n" + 
				"		(8, 40, 44, 'w', '', 73.0, 67.0, 61.0),\r\n" + 
				"		(8, 45, 49, 'w', '', 75.5, 69.0, 62.0),\r\n" + 
				"		(8, 50, 54, 'w', '', 78.0, 71.0, 64.0),\r\n" + 
				"		(8, 55, 59, 'w', '', 80.0, 73.0, 66.0),\r\n" + 
				"		(8, 60, 64, 'w', '', 81.5, 74.5, 67.5),\r\n" + 
				"		(8, 65, 69, 'w', '', 83.5, 76.5, 69.5),\r\n" + 
				"		(8, 70, 74, 'w', '', 85.0, 78.0, 71.0),\r\n" + 
				"		(8, 75, 79, 'w', '', 87.0, 80.0, 73.0),\r\n" + 
				"		(8, 80, 84, 'w', '', 89.5, 82.5, 75.5),\r\n" + 
				"		(8, 85, 89, 'w', '', 92.5, 85.5, 78.5),\r\n" + 
				"		(8, 90, 200, 'w', '', 96.0, 89.0, 82.0),\r\n" + 
				"		(8, 18, 19, 'm', '', 58.49999999999999, 54.49999999999999, 50.49999999999999),\r\n" + 
				"		(8, 20, 24, 'm', '', 57.0, 53.0, 49.0),\r\n" + 
				"		(8, 25, 29, 'm', '', 58.49999999999999, 54.49999999999999, 50.49999999999999),\r\n" + 
				"		(8, 30, 34, 'm', '', 62.49999999999999, 57.0, 51.0),\r\n" + 
				"		(8, 35, 39, 'm', '', 65.0, 58.49999999999999, 53.49999999999999),\r\n" + 
				"		(8, 40, 44, 'm', '', 66.0, 60.49999999999999, 54.0),\r\n" + 
				"		(8, 45, 49, 'm', '', 68.5, 62.49999999999999, 55.0),\r\n" + 
				"		(8, 50, 54, 'm', '', 71.0, 64.0, 55.49999999999999),\r\n" + 
				"		(8, 55, 59, 'm', '', 73.0, 65.0, 57.0),\r\n" + 
				"		(8, 60, 64, 'm', '', 74.5, 66.5, 58.49999999999999),\r\n" + 
				"		(8, 65, 69, 'm', '', 76.0, 68.0, 60.0),\r\n" + 
				"		(8, 70, 74, 'm', '', 78.5, 70.5, 62.49999999999999),\r\n" + 
				"		(8, 75, 79, 'm', '', 81.0, 73.0, 65.0),\r\n" + 
				"		(8, 80, 84, 'm', '', 84.5, 76.5, 68.5),\r\n" + 
				"		(8, 85, 89, 'm', '', 87.5, 79.5, 71.5),\r\n" + 
				"		(8, 90, 200, 'm', '', 90.0, 82.0, 74.0),\r\n" + 
				"		(10, 0, 7, 'w', '', 6.0, 9.0, 13.0),\r\n" + 
				"		(10, 8, 9, 'w', '', 9.0, 12.0, 15.0),\r\n" + 
				"		(10, 10, 11, 'w', '', 11.0, 15.0, 18.0),\r\n" + 
				"		(10, 0, 7, 'm', '', 12.0, 15.0, 17.0),\r\n" + 
				"		(10, 8, 9, 'm', '', 17.0, 20.0, 23.0),\r\n" + 
				"		(10, 10, 11, 'm', '', 21.0, 25.0, 28.0),\r\n" + 
				"		(11, 12, 13, 'w', '', 16.0, 19.0, 23.0),\r\n" + 
				"		(11, 14, 15, 'w', '', 20.0, 24.0, 27.0),\r\n" + 
				"		(11, 16, 17, 'w', '', 24.0, 27.0, 32.0),\r\n" + 
				"		(11, 12, 13, 'm', '', 26.0, 30.0, 33.0),\r\n" + 
				"		(11, 14, 15, 'm', '', 30.0, 34.0, 37.0),\r\n" + 
				"		(11, 16, 17, 'm', '', 32.0, 36.0, 40.0),\r\n" + 
				"		(12, 18, 19, 'w', '', 7.5, 8.0, 8.75),\r\n" + 
				"		(12, 20, 24, 'w', '', 7.25, 8.0, 8.5),\r\n" + 
				"		(12, 25, 29, 'w', '', 7.0, 7.75, 8.5),\r\n" + 
				"		(12, 30, 34, 'w', '', 6.5, 7.5, 8.25),\r\n" + 
				"		(12, 35, 39, 'w', '', 6.0, 7.25, 8.25),\r\n" + 
				"		(12, 40, 44, 'w', '', 5.25, 6.75, 8.25),\r\n" + 
				"		(12, 45, 49, 'w', '', 4.75, 6.5, 8.0),\r\n" + 
				"		(12, 50, 54, 'w', '', 4.25, 6.0, 7.75),\r\n" + 
				"		(12, 55, 59, 'w', '', 4.0, 5.75, 7.5),\r\n" + 
				"		(12, 60, 64, 'w', '', 3.75, 5.5, 7.25),\r\n" + 
				"		(12, 65, 69, 'w', '', 3.5, 5.25, 7.0),\r\n" + 
				"		(12, 70, 74, 'w', '', 3.25, 5.0, 6.75),\r\n" + 
				"		(12, 75, 79, 'w', '', 3.25, 4.75, 6.5),\r\n" + 
				"		(12, 80, 84, 'w', '', 3.0, 4.75, 6.25),\r\n" + 
				"		(12, 85, 89, 'w', '', 3.0, 4.5, 6.0),\r\n" + 
				"		(12, 90, 200, 'w', '', 2.75, 4.25, 5.5),\r\n" + 
				"		(12, 18, 19, 'm', '', 10.25, 11.0, 11.75),\r\n" + 
				"		(12, 20, 24, 'm', '', 10.0, 11.0, 11.75),\r\n" + 
				"		(12, 25, 29, 'm', '', 9.75, 10.75, 11.75),\r\n" + 
				"		(12, 30, 34, 'm', '', 9.0, 10.25, 11.5),\r\n" + 
				"		(12, 35, 39, 'm', '', 8.25, 9.75, 11.25),\r\n" + 
				"		(12, 40, 44, 'm', '', 7.75, 9.25, 10.75),\r\n" + 
				"		(12, 45, 49, 'm', '', 7.0, 8.75, 10.5),\r\n" + 
				"		(12, 50, 54, 'm', '', 6.5, 8.5, 10.25),\r\n" + 
				"		(12, 55, 59, 'm', '', 6.0, 8.25, 10.0),\r\n" + 
				"		(12, 60, 64, 'm', '', 5.75, 7.75, 9.75),\r\n" + 
				"		(12, 65, 69, 'm', '', 5.25, 7.25, 9.25),\r\n" + 
				"		(12, 70, 74, 'm', '', 5.0, 7.0, 9.0),\r\n" + 
				"		(12, 75, 79, 'm', '', 4.5, 6.5, 8.5),\r\n" + 
				"		(12, 80, 84, 'm', '', 4.25, 6.25, 8.25),\r\n" + 
				"		(12, 85, 89, 'm', '', 4.0, 6.0, 8.0),\r\n" + 
				"		(12, 90, 200, 'm', '', 3.5, 5.5, 7.5),\r\n" + 
				"		(13, 12, 13, 'w', '3 kg', 4.75, 5.25, 5.75),\r\n" + 
				"		(13, 14, 15, 'w', '3 kg', 5.5, 6.0, 6.5),\r\n" + 
				"		(13, 16, 17, 'w', '3 kg', 5.75, 6.25, 6.75),\r\n" + 
				"		(13, 18, 19, 'w', '4 kg', 6.5, 7.0, 7.5),\r\n" + 
				"		(13, 20, 24, 'w', '4 kg', 6.5, 7.0, 7.5),\r\n" + 
				"		(13, 25, 29, 'w', '4 kg', 6.5, 7.0, 7.5),\r\n" + 
				"		(13, 30, 34, 'w', '4 kg', 6.25, 6.75, 7.25),\r\n" + 
				"		(13, 35, 39, 'w', '4 kg', 6.0, 6.5, 7.0),\r\n" + 
				"		(13, 40, 44, 'w', '4 kg', 5.5, 6.0, 6.5),\r\n" + 
				"		(13, 45, 49, 'w', '4 kg', 5.25, 5.75, 6.25),\r\n" + 
				"		(13, 50, 54, 'w', '3 kg', 5.25, 6.0, 7.0),\r\n" + 
				"		(13, 55, 59, 'w', '3 kg', 5.0, 5.75, 6.5),\r\n" + 
				"		(13, 60, 64, 'w', '3 kg', 4.75, 5.5, 6.25),\r\n" + 
				"		(13, 65, 69, 'w', '3 kg', 4.5, 5.25, 6.25),\r\n" + 
				"		(13, 70, 74, 'w', '3 kg', 4.25, 5.0, 6.0),\r\n" + 
				"		(13, 75, 79, 'w', '2 kg', 4.25, 5.25, 6.25),\r\n" + 
				"		(13, 80, 84, 'w', '2 kg', 4.0, 5.0, 5.75),\r\n" + 
				"		(13, 85, 89, 'w', '2 kg', 3.75, 4.5, 5.5),\r\n" + 
				"		(13, 90, 200, 'w', '2 kg', 3.25, 4.25, 5.0),\r\n" + 
				"		(13, 12, 13, 'm', '3 kg', 6.25, 6.75, 7.25),\r\n" + 
				"		(13, 14, 15, 'm', '4 kg', 7.0, 7.5, 8.0),\r\n" + 
				"		(13, 16, 17, 'm', '5 kg', 7.5, 8.0, 8.5),\r\n" + 
				"		(13, 18, 19, 'm', '6 kg', 7.75, 8.25, 8.75),\r\n" + 
				"		(13, 20, 24, 'm', '7,26 kg', 7.75, 8.5, 9.0),\r\n" + 
				"		(13, 25, 29, 'm', '7,26 kg', 7.5, 8.25, 8.75),\r\n" + 
				"		(13, 30, 34, 'm', '7,26 kg', 7.0, 7.75, 8.25),\r\n" + 
				"		(13, 35, 39, 'm', '7,26 kg', 6.75, 7.25, 8.0),\r\n" + 
				"		(13, 40, 44, 'm', '7,26 kg', 6.25, 7.0, 7.75),\r\n" + 
				"		(13, 45, 49, 'm', '7,26 kg', 6.0, 6.75, 7.5),\r\n" + 
				"		(13, 50, 54, 'm', '6 kg', 6.25, 7.0, 8.0),\r\n" + 
				"		(13, 55, 59, 'm', '6 kg', 6.0, 6.75, 7.5),\r\n" + 
				"		(13, 60, 64, 'm', '5 kg', 6.0, 7.0, 8.0),\r\n" + 
				"		(13, 65, 69, 'm', '5 kg', 5.75, 6.75, 7.5),\r\n" + 
				"		(13, 70, 74, 'm', '4 kg', 6.0, 6.75, 7.75),\r\n" + 
				"		(13, 75, 79, 'm', '4 kg', 5.75, 6.5, 7.5),\r\n" + 
				"		(13, 80, 84, 'm', '3 kg', 5.5, 6.25, 7.25),\r\n" + 
				"		(13, 85, 89, 'm', '3 kg', 5.0, 6.0, 6.75),\r\n" + 
				"		(13, 90, 200, 'm', '3 kg', 4.5, 5.25, 6.25),\r\n" + 
				"		(14, 18, 19, 'w', '5 kg', 10.65, 11.25, 11.85),\r\n" + 
				"		(14, 20, 24, 'w', '5 kg', 10.8, 11.4, 12.0),\r\n" + 
				"		(14, 25, 29, 'w', '5 kg', 10.1, 10.7, 11.35),\r\n" + 
				"		(14, 30, 34, 'w', '5 kg', 9.5, 10.15, 10.7),\r\n" + 
				"		(14, 35, 39, 'w', '5 kg', 9.0, 9.5, 10.2),\r\n" + 
				"		(14, 40, 44, 'w', '5 kg', 8.6, 9.2, 9.85),\r\n" + 
				"		(14, 45, 49, 'w', '5 kg', 8.3, 8.95, 9.7),\r\n" + 
				"		(14, 50, 54, 'w', '5 kg', 7.95, 8.75, 9.55),\r\n" + 
				"		(14, 55, 59, 'w', '5 kg', 7.55, 8.55, 9.35),\r\n" + 
				"		(14, 60, 64, 'w', '5 kg', 7.2, 8.1, 9.0),\r\n" + 
				"		(14, 65, 69, 'w', '5 kg', 6.65, 7.6, 8.45),\r\n" + 
				"		(14, 70, 74, 'w', '5 kg', 6.05, 6.95, 7.85),\r\n" + 
				"		(14, 75, 79, 'w', '5 kg', 5.55, 6.45, 7.35),\r\n" + 
				"		(14, 80, 84, 'w', '5 kg', 5.05, 5.95, 6.85),\r\n" + 
				"		(14, 85, 89, 'w', '5 kg', 4.6, 5.5, 6.4),\r\n" + 
				"		(14, 90, 200, 'w', '5 kg', 4.3, 5.2, 6.1),\r\n" + 
				"		(14, 18, 19, 'm', '10 kg', 9.3, 10.1, 10.95),\r\n" + 
				"		(14, 20, 24, 'm', '15 kg', 7.7, 8.65, 9.55),\r\n" + 
				"		(14, 25, 29, 'm', '15 kg', 7.45, 8.45, 9.45),\r\n" + 
				"		(14, 30, 34, 'm', '15 kg', 7.1, 8.15, 9.15),\r\n" + 
				"		(14, 35, 39, 'm', '15 kg', 6.75, 7.75, 8.8),\r\n" + 
				"		(14, 40, 44, 'm', '15 kg', 6.1, 7.4, 8.65),\r\n" + 
				"		(14, 45, 49, 'm', '15 kg', 5.5, 7.05, 8.6),\r\n" + 
				"		(14, 50, 54, 'm', '10 kg', 7.95, 9.25, 10.55),\r\n" + 
				"		(14, 55, 59, 'm', '10 kg', 7.75, 9.05, 10.35),\r\n" + 
				"		(14, 60, 64, 'm', '10 kg', 7.65, 8.95, 10.25),\r\n" + 
				"		(14, 65, 69, 'm', '10 kg', 7.25, 8.55, 9.85),\r\n" + 
				"		(14, 70, 74, 'm', '10 kg', 6.9, 8.2, 9.5),\r\n" + 
				"		(14, 75, 79, 'm', '10 kg', 6.7, 8.0, 9.3),\r\n" + 
				"		(14, 80, 84, 'm', '10 kg', 6.5, 7.8, 9.1),\r\n" + 
				"		(14, 85, 89, 'm', '10 kg', 6.3, 7.6, 8.9),\r\n" + 
				"		(14, 90, 200, 'm', '10 kg', 5.9, 7.2, 8.5),\r\n" + 
				"		(15, 0, 7, 'w', '', 1.05, 1.25, 1.4),\r\n" + 
				"		(15, 8, 9, 'w', '', 1.15, 1.3, 1.5),\r\n" + 
				"		(15, 10, 11, 'w', '', 1.3, 1.45, 1.65),\r\n" + 
				"		(15, 12, 13, 'w', '', 1.4, 1.6, 1.8),\r\n" + 
				"		(15, 14, 15, 'w', '', 1.55, 1.7, 1.9),\r\n" + 
				"		(15, 16, 17, 'w', '', 1.65, 1.8, 2.0),\r\n" + 
				"		(15, 18, 19, 'w', '', 1.65, 1.85, 2.05),\r\n" + 
				"		(15, 20, 24, 'w', '', 1.6, 1.8, 2.0),\r\n" + 
				"		(15, 25, 29, 'w', '', 1.5, 1.7, 1.95),\r\n" + 
				"		(15, 30, 34, 'w', '', 1.35, 1.6, 1.85),\r\n" + 
				"		(15, 35, 39, 'w', '', 1.25, 1.5, 1.8),\r\n" + 
				"		(15, 40, 44, 'w', '', 1.15, 1.4, 1.65),\r\n" + 
				"		(15, 45, 49, 'w', '', 1.1, 1.35, 1.6),\r\n" + 
				"		(15, 50, 54, 'w', '', 1.0, 1.25, 1.5),\r\n" + 
				"		(15, 55, 59, 'w', '', 0.95, 1.2, 1.45),\r\n" + 
				"		(15, 60, 64, 'w', '', 0.95, 1.2, 1.45),\r\n" + 
				"		(15, 65, 69, 'w', '', 0.9, 1.15, 1.4),\r\n" + 
				"		(15, 70, 74, 'w', '', 0.9, 1.15, 1.35),\r\n" + 
				"		(15, 75, 79, 'w', '', 0.9, 1.15, 1.35),\r\n" + 
				"		(15, 80, 84, 'w', '', 0.9, 1.1, 1.3),\r\n" + 
				"		(15, 85, 89, 'w', '', 0.85, 1.05, 1.25),\r\n" + 
				"		(15, 90, 200, 'w', '', 0.8, 1.0, 1.2),\r\n" + 
				"		(15, 0, 7, 'm', '', 1.3, 1.45, 1.65),\r\n" + 
				"		(15, 8, 9, 'm', '', 1.35, 1.55, 1.75),\r\n" + 
				"		(15, 10, 11, 'm', '', 1.55, 1.75, 1.95),\r\n" + 
				"		(15, 12, 13, 'm', '', 1.75, 1.95, 2.1),\r\n" + 
				"		(15, 14, 15, 'm', '', 1.9, 2.1, 2.3),\r\n" + 
				"		(15, 16, 17, 'm', '', 2.05, 2.25, 2.45),\r\n" + 
				"		(15, 18, 19, 'm', '', 2.1, 2.3, 2.5),\r\n" + 
				"		(15, 20, 24, 'm', '', 2.1, 2.3, 2.5),\r\n" + 
				"		(15, 25, 29, 'm', '', 2.05, 2.25, 2.45),\r\n" + 
				"		(15, 30, 34, 'm', '', 1.85, 2.1, 2.35),\r\n" + 
				"		(15, 35, 39, 'm', '', 1.65, 1.95, 2.25),\r\n" + 
				"		(15, 40, 44, 'm', '', 1.55, 1.85, 2.15),\r\n" + 
				"		(15, 45, 49, 'm', '', 1.45, 1.75, 2.05),\r\n" + 
				"		(15, 50, 54, 'm', '', 1.35, 1.65, 1.95),\r\n" + 
				"		(15, 55, 59, 'm', '', 1.3, 1.6, 1.9),\r\n" + 
				"		(15, 60, 64, 'm', '', 1.3, 1.6, 1.9),\r\n" + 
				"		(15, 65, 69, 'm', '', 1.3, 1.6, 1.9),\r\n" + 
				"		(15, 70, 74, 'm', '', 1.25, 1.55, 1.85),\r\n" + 
				"		(15, 75, 79, 'm', '', 1.2, 1.5, 1.8),\r\n" + 
				"		(15, 80, 84, 'm', '', 1.15, 1.45, 1.75),\r\n" + 
				"		(15, 85, 89, 'm', '', 1.0, 1.3, 1.6),\r\n" + 
				"		(15, 90, 200, 'm', '', 0.9, 1.2, 1.5),\r\n" + 
				"		(16, 0, 7, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 8, 9, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 10, 11, 'w', 'Barren', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 12, 13, 'w', 'Reck', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 14, 15, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 16, 17, 'w', 'Reck', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 18, 19, 'w', 'Reck', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 20, 24, 'w', 'Reck', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 25, 29, 'w', 'Reck', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 30, 34, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 35, 39, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 40, 44, 'w', 'Reck', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 45, 49, 'w', 'Reck', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 50, 54, 'w', 'Barren', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 55, 59, 'w', 'Barren', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 60, 64, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 65, 69, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 70, 74, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 75, 79, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 80, 84, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 85, 89, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 90, 200, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 0, 7, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 8, 9, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 10, 11, 'm', 'Barren', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 12, 13, 'm', 'Reck', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 14, 15, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 16, 17, 'm', 'Reck', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 18, 19, 'm', 'Reck', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 20, 24, 'm', 'Reck', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 25, 29, 'm', 'Reck', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 30, 34, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 35, 39, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 40, 44, 'm', 'Reck', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 45, 49, 'm', 'Reck', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 50, 54, 'm', 'Barren', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 55, 59, 'm', 'Barren', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 60, 64, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 65, 69, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 70, 74, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 75, 79, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 80, 84, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 85, 89, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(16, 90, 200, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(17, 0, 7, 'w', '30 m', 8.1, 7.2, 6.4),\r\n" + 
				"		(17, 8, 9, 'w', '30 m', 7.7, 6.9, 6.0),\r\n" + 
				"		(17, 10, 11, 'w', '50 m', 11.2, 10.3, 9.3),\r\n" + 
				"		(17, 12, 13, 'w', '50 m', 10.6, 9.8, 9.0),\r\n" + 
				"		(17, 14, 15, 'w', '100 m', 18.1, 16.5, 14.9),\r\n" + 
				"		(17, 16, 17, 'w', '100 m', 17.1, 15.8, 14.5),\r\n" + 
				"		(17, 18, 19, 'w', '100 m', 16.9, 15.6, 14.3),\r\n" + 
				"		(17, 20, 24, 'w', '100 m', 17.1, 15.8, 14.5),\r\n" + 
				"		(17, 25, 29, 'w', '100 m', 17.4, 16.1, 14.8),\r\n" + 
				"		(17, 30, 34, 'w', '100 m', 18.0, 16.7, 15.4),\r\n" + 
				"		(17, 35, 39, 'w', '100 m', 18.6, 17.3, 16.0),\r\n" + 
				"		(17, 40, 44, 'w', '50 m', 11.0, 9.9, 8.8),\r\n" + 
				"		(17, 45, 49, 'w', '50 m', 11.5, 10.3, 9.1),\r\n" + 
				"		(17, 50, 54, 'w', '50 m', 11.9, 10.7, 9.5),\r\n" + 
				"		(17, 55, 59, 'w', '50 m', 12.4, 11.2, 9.9),\r\n" + 
				"		(17, 60, 64, 'w', '50 m', 12.6, 11.4, 10.2),\r\n" + 
				"		(17, 65, 69, 'w', '50 m', 12.8, 11.6, 10.4),\r\n" + 
				"		(17, 70, 74, 'w', '50 m', 13.0, 11.8, 10.6),\r\n" + 
				"		(17, 75, 79, 'w', '30 m', 7.7, 6.9, 6.0),\r\n" + 
				"		(17, 80, 84, 'w', '30 m', 8.2, 7.3, 6.5),\r\n" + 
				"		(17, 85, 89, 'w', '30 m', 8.9, 8.0, 7.1),\r\n" + 
				"		(17, 90, 200, 'w', '30 m', 9.8, 8.9, 8.0),\r\n" + 
				"		(17, 0, 7, 'm', '30 m', 7.7, 6.8, 6.0),\r\n" + 
				"		(17, 8, 9, 'm', '30 m', 7.2, 6.4, 5.7),\r\n" + 
				"		(17, 10, 11, 'm', '50 m', 11.0, 10.0, 9.1),\r\n" + 
				"		(17, 12, 13, 'm', '50 m', 10.4, 9.6, 8.8),\r\n" + 
				"		(17, 14, 15, 'm', '100 m', 16.3, 15.0, 13.6),\r\n" + 
				"		(17, 16, 17, 'm', '100 m', 15.3, 14.1, 12.9),\r\n" + 
				"		(17, 18, 19, 'm', '100 m', 14.6, 13.5, 12.5),\r\n" + 
				"		(17, 20, 24, 'm', '100 m', 14.4, 13.3, 12.3),\r\n" + 
				"		(17, 25, 29, 'm', '100 m', 14.8, 13.5, 12.3),\r\n" + 
				"		(17, 30, 34, 'm', '100 m', 15.3, 13.8, 12.3),\r\n" + 
				"		(17, 35, 39, 'm', '100 m', 16.0, 14.3, 12.6),\r\n" + 
				"		(17, 40, 44, 'm', '50 m', 10.2, 9.3, 8.3),\r\n" + 
				"		(17, 45, 49, 'm', '50 m', 10.7, 9.6, 8.5),\r\n" + 
				"		(17, 50, 54, 'm', '50 m', 10.9, 9.8, 8.8),\r\n" + 
				"		(17, 55, 59, 'm', '50 m', 11.1, 10.0, 9.0),\r\n" + 
				"		(17, 60, 64, 'm', '50 m', 11.3, 10.2, 9.2),\r\n" + 
				"		(17, 65, 69, 'm', '50 m', 11.5, 10.5, 9.4),\r\n" + 
				"		(17, 70, 74, 'm', '50 m', 11.7, 10.7, 9.6),\r\n" + 
				"		(17, 75, 79, 'm', '30 m', 7.2, 6.4, 5.7),\r\n" + 
				"		(17, 80, 84, 'm', '30 m', 7.6, 6.9, 6.0),\r\n" + 
				"		(17, 85, 89, 'm', '30 m', 8.5, 7.7, 6.7),\r\n" + 
				"		(17, 90, 200, 'm', '30 m', 9.1, 8.3, 7.2),\r\n" + 
				"		(18, 0, 7, 'w', '', 46.5, 37.5, 29.5),\r\n" + 
				"		(18, 8, 9, 'w', '', 42.0, 34.0, 28.0),\r\n" + 
				"		(18, 10, 11, 'w', '', 39.0, 31.5, 25.5),\r\n" + 
				"		(18, 12, 13, 'w', '', 35.0, 29.0, 23.5),\r\n" + 
				"		(18, 14, 15, 'w', '', 33.0, 27.5, 21.5),\r\n" + 
				"		(18, 16, 17, 'w', '', 30.5, 25.5, 20.0),\r\n" + 
				"		(18, 18, 19, 'w', '', 29.5, 24.0, 18.5),\r\n" + 
				"		(18, 20, 24, 'w', '', 29.0, 24.0, 18.5),\r\n" + 
				"		(18, 25, 29, 'w', '', 30.0, 25.0, 19.5),\r\n" + 
				"		(18, 30, 34, 'w', '', 32.5, 26.5, 21.0),\r\n" + 
				"		(18, 35, 39, 'w', '', 36.0, 29.0, 22.0),\r\n" + 
				"		(18, 40, 44, 'w', '', 40.0, 31.5, 23.5),\r\n" + 
				"		(18, 45, 49, 'w', '', 44.0, 35.0, 25.0),\r\n" + 
				"		(18, 50, 54, 'w', '', 48.0, 39.0, 28.0),\r\n" + 
				"		(18, 55, 59, 'w', '', 51.5, 42.5, 30.5),\r\n" + 
				"		(18, 60, 64, 'w', '', 54.5, 44.5, 32.5),\r\n" + 
				"		(18, 65, 69, 'w', '', 56.5, 46.5, 34.5),\r\n" + 
				"		(18, 70, 74, 'w', '', 59.0, 48.0, 36.0),\r\n" + 
				"		(18, 75, 79, 'w', '', 61.0, 50.0, 38.0),\r\n" + 
				"		(18, 80, 84, 'w', '', 63.5, 52.0, 40.0),\r\n" + 
				"		(18, 85, 89, 'w', '', 65.5, 53.5, 41.5),\r\n" + 
				"		(18, 90, 200, 'w', '', 66.5, 54.5, 42.5),\r\n" + 
				"		(18, 0, 7, 'm', '', 41.5, 33.5, 27.0),\r\n" + 
				"		(18, 8, 9, 'm', '', 38.5, 31.0, 25.5),\r\n" + 
				"		(18, 10, 11, 'm', '', 35.0, 29.0, 24.0),\r\n" + 
				"		(18, 12, 13, 'm', '', 33.0, 27.0, 22.5),\r\n" + 
				"		(18, 14, 15, 'm', '', 31.0, 25.5, 20.5),\r\n" + 
				"		(18, 16, 17, 'm', '', 29.5, 24.5, 19.0),\r\n" + 
				"		(18, 18, 19, 'm', '', 28.0, 23.0, 17.5),\r\n" + 
				"		(18, 20, 24, 'm', '', 27.0, 22.0, 16.5),\r\n" + 
				"		(18, 25, 29, 'm', '', 29.0, 23.0, 16.5),\r\n" + 
				"		(18, 30, 34, 'm', '', 31.5, 24.0, 17.0),\r\n" + 
				"		(18, 35, 39, 'm', '', 35.0, 26.5, 18.5),\r\n" + 
				"		(18, 40, 44, 'm', '', 38.5, 29.5, 19.0),\r\n" + 
				"		(18, 45, 49, 'm', '', 42.0, 32.5, 20.5),\r\n" + 
				"		(18, 50, 54, 'm', '', 45.0, 35.0, 23.0),\r\n" + 
				"		(18, 55, 59, 'm', '', 49.0, 37.0, 25.0),\r\n" + 
				"		(18, 60, 64, 'm', '', 51.0, 39.0, 27.0),\r\n" + 
				"		(18, 65, 69, 'm', '', 52.5, 40.5, 28.5),\r\n" + 
				"		(18, 70, 74, 'm', '', 55.0, 43.0, 31.0),\r\n" + 
				"		(18, 75, 79, 'm', '', 57.5, 45.5, 33.5),\r\n" + 
				"		(18, 80, 84, 'm', '', 59.0, 48.0, 36.0),\r\n" + 
				"		(18, 85, 89, 'm', '', 59.5, 49.0, 38.0),\r\n" + 
				"		(18, 90, 200, 'm', '', 60.0, 50.0, 40.0),\r\n" + 
				"		(19, 8, 9, 'w', '', 41.0, 36.0, 31.0),\r\n" + 
				"		(19, 10, 11, 'w', '', 37.0, 32.0, 27.0),\r\n" + 
				"		(19, 12, 13, 'w', '', 31.0, 27.0, 23.5),\r\n" + 
				"		(19, 14, 15, 'w', '', 27.0, 24.5, 21.5),\r\n" + 
				"		(19, 16, 17, 'w', '', 25.0, 22.5, 20.0),\r\n" + 
				"		(19, 18, 19, 'w', '', 24.0, 22.0, 19.5),\r\n" + 
				"		(19, 20, 24, 'w', '', 24.5, 22.0, 19.5),\r\n" + 
				"		(19, 25, 29, 'w', '', 25.0, 22.5, 20.0),\r\n" + 
				"		(19, 30, 34, 'w', '', 26.0, 23.5, 21.5),\r\n" + 
				"		(19, 35, 39, 'w', '', 27.5, 24.5, 22.0),\r\n" + 
				"		(19, 40, 44, 'w', '', 29.0, 25.5, 22.5),\r\n" + 
				"		(19, 45, 49, 'w', '', 30.5, 27.0, 23.0),\r\n" + 
				"		(19, 50, 54, 'w', '', 32.0, 28.0, 23.5),\r\n" + 
				"		(19, 55, 59, 'w', '', 33.5, 29.0, 24.0),\r\n" + 
				"		(19, 60, 64, 'w', '', 35.0, 30.0, 25.0),\r\n" + 
				"		(19, 65, 69, 'w', '', 36.0, 31.0, 25.5),\r\n" + 
				"		(19, 70, 74, 'w', '', 38.0, 32.0, 26.5),\r\n" + 
				"		(19, 75, 79, 'w', '', 39.0, 33.0, 27.5),\r\n" + 
				"		(19, 80, 84, 'w', '', 40.5, 34.5, 28.5),\r\n" + 
				"		(19, 85, 89, 'w', '', 42.0, 36.0, 30.0),\r\n" + 
				"		(19, 90, 200, 'w', '', 44.5, 38.0, 31.5),\r\n" + 
				"		(19, 8, 9, 'm', '', 38.0, 33.0, 28.0),\r\n" + 
				"		(19, 10, 11, 'm', '', 35.0, 30.5, 26.0),\r\n" + 
				"		(19, 12, 13, 'm', '', 29.5, 26.0, 22.5),\r\n" + 
				"		(19, 14, 15, 'm', '', 24.0, 21.5, 19.0),\r\n" + 
				"		(19, 16, 17, 'm', '', 22.0, 19.5, 17.0),\r\n" + 
				"		(19, 18, 19, 'm', '', 20.5, 18.0, 15.5),\r\n" + 
				"		(19, 20, 24, 'm', '', 20.0, 17.5, 15.0),\r\n" + 
				"		(19, 25, 29, 'm', '', 21.0, 18.0, 15.0),\r\n" + 
				"		(19, 30, 34, 'm', '', 22.5, 18.5, 15.0),\r\n" + 
				"		(19, 35, 39, 'm', '', 24.0, 20.0, 15.5),\r\n" + 
				"		(19, 40, 44, 'm', '', 26.5, 21.5, 16.5),\r\n" + 
				"		(19, 45, 49, 'm', '', 28.5, 23.0, 17.0),\r\n" + 
				"		(19, 50, 54, 'm', '', 30.0, 24.0, 18.0),\r\n" + 
				"		(19, 55, 59, 'm', '', 32.0, 25.0, 18.5),\r\n" + 
				"		(19, 60, 64, 'm', '', 33.5, 26.0, 19.0),\r\n" + 
				"		(19, 65, 69, 'm', '', 35.0, 27.0, 19.5),\r\n" + 
				"		(19, 70, 74, 'm', '', 36.0, 28.5, 20.0),\r\n" + 
				"		(19, 75, 79, 'm', '', 37.5, 29.5, 21.5),\r\n" + 
				"		(19, 80, 84, 'm', '', 39.0, 31.5, 23.0),\r\n" + 
				"		(19, 85, 89, 'm', '', 41.0, 33.0, 24.5),\r\n" + 
				"		(19, 90, 200, 'm', '', 43.5, 35.5, 27.0),\r\n" + 
				"		(20, 0, 7, 'w', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 8, 9, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 10, 11, 'w', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 12, 13, 'w', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 14, 15, 'w', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 16, 17, 'w', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 18, 19, 'w', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 20, 24, 'w', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 25, 29, 'w', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 30, 34, 'w', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 35, 39, 'w', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 40, 44, 'w', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 45, 49, 'w', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 50, 54, 'w', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 55, 59, 'w', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 60, 64, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 65, 69, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 70, 74, 'w', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 75, 79, 'w', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 80, 84, 'w', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 85, 89, 'w', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 90, 200, 'w', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 0, 7, 'm', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 8, 9, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 10, 11, 'm', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 12, 13, 'm', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 14, 15, 'm', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 16, 17, 'm', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 18, 19, 'm', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 20, 24, 'm', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 25, 29, 'm', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 30, 34, 'm', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 35, 39, 'm', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 40, 44, 'm', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 45, 49, 'm', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 50, 54, 'm', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 55, 59, 'm', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 60, 64, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 65, 69, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 70, 74, 'm', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 75, 79, 'm', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 80, 84, 'm', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 85, 89, 'm', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(20, 90, 200, 'm', 'Sprung', 1.0, 2.0, 3.0),\r\n" + 
				"		(21, 10, 11, 'w', '', 0.8, 0.9, 1.0),\r\n" + 
				"		(21, 12, 13, 'w', '', 0.9, 1.0, 1.1),\r\n" + 
				"		(21, 14, 15, 'w', '', 0.95, 1.05, 1.15),\r\n" + 
				"		(21, 16, 17, 'w', '', 1.05, 1.15, 1.25),\r\n" + 
				"		(21, 18, 19, 'w', '', 1.1, 1.2, 1.3),\r\n" + 
				"		(21, 20, 24, 'w', '', 1.1, 1.2, 1.3),\r\n" + 
				"		(21, 25, 29, 'w', '', 1.05, 1.15, 1.25),\r\n" + 
				"		(21, 30, 34, 'w', '', 1.0, 1.1, 1.2),\r\n" + 
				"		(21, 35, 39, 'w', '', 0.95, 1.05, 1.15),\r\n" + 
				"		(21, 40, 44, 'w', '', 0.9, 1.0, 1.1),\r\n" + 
				"		(21, 45, 49, 'w', '', 0.9, 1.0, 1.1),\r\n" + 
				"		(21, 50, 54, 'w', '', 0.85, 0.95, 1.05),\r\n" + 
				"		(21, 55, 59, 'w', '', 0.8, 0.9, 1.0),\r\n" + 
				"		(21, 60, 64, 'w', '', 0.75, 0.85, 0.95),\r\n" + 
				"		(21, 65, 69, 'w', '', 0.75, 0.85, 0.95),\r\n" + 
				"		(21, 70, 74, 'w', '', 0.7, 0.8, 0.9),\r\n" + 
				"		(21, 75, 79, 'w', '', 0.65, 0.75, 0.85),\r\n" + 
				"		(21, 80, 84, 'w', '', 0.65, 0.75, 0.85),\r\n" + 
				"		(21, 85, 89, 'w', '', 0.6, 0.7, 0.8),\r\n" + 
				"		(21, 90, 200, 'w', '', 0.6, 0.65, 0.7),\r\n" + 
				"		(21, 10, 11, 'm', '', 0.85, 0.95, 1.05),\r\n" + 
				"		(21, 12, 13, 'm', '', 0.95, 1.05, 1.15),\r\n" + 
				"		(21, 14, 15, 'm', '', 1.1, 1.2, 1.3),\r\n" + 
				"		(21, 16, 17, 'm', '', 1.2, 1.3, 1.4),\r\n" + 
				"		(21, 18, 19, 'm', '', 1.3, 1.4, 1.5),\r\n" + 
				"		(21, 20, 24, 'm', '', 1.3, 1.4, 1.55),\r\n" + 
				"		(21, 25, 29, 'm', '', 1.3, 1.4, 1.5),\r\n" + 
				"		(21, 30, 34, 'm', '', 1.3, 1.4, 1.5),\r\n" + 
				"		(21, 35, 39, 'm', '', 1.25, 1.35, 1.45),\r\n" + 
				"		(21, 40, 44, 'm', '', 1.2, 1.3, 1.4),\r\n" + 
				"		(21, 45, 49, 'm', '', 1.15, 1.25, 1.35),\r\n" + 
				"		(21, 50, 54, 'm', '', 1.05, 1.15, 1.25),\r\n" + 
				"		(21, 55, 59, 'm', '', 1.0, 1.1, 1.2),\r\n" + 
				"		(21, 60, 64, 'm', '', 0.95, 1.05, 1.15),\r\n" + 
				"		(21, 65, 69, 'm', '', 0.85, 1.0, 1.1),\r\n" + 
				"		(21, 70, 74, 'm', '', 0.8, 0.95, 1.05),\r\n" + 
				"		(21, 75, 79, 'm', '', 0.75, 0.9, 1.0),\r\n" + 
				"		(21, 80, 84, 'm', '', 0.75, 0.85, 0.95),\r\n" + 
				"		(21, 85, 89, 'm', '', 0.7, 0.8, 0.9),\r\n" + 
				"		(21, 90, 200, 'm', '', 0.7, 0.8, 0.9),\r\n" + 
				"		(22, 0, 7, 'w', '', 4.0, 5.0, 6.0),\r\n" + 
				"		(22, 8, 9, 'w', '', 6.0, 7.0, 8.0),\r\n" + 
				"		(22, 0, 7, 'm', '', 4.0, 5.0, 6.0),\r\n" + 
				"		(22, 8, 9, 'm', '', 7.0, 8.0, 9.0),\r\n" + 
				"		(23, 10, 11, 'w', '', 2.3, 2.6, 2.9),\r\n" + 
				"		(23, 12, 13, 'w', '', 2.8, 3.1, 3.4),\r\n" + 
				"		(23, 14, 15, 'w', '', 3.2, 3.5, 3.8),\r\n" + 
				"		(23, 16, 17, 'w', '', 3.4, 3.7, 4.0),\r\n" + 
				"		(23, 18, 19, 'w', '', 3.4, 3.7, 4.0),\r\n" + 
				"		(23, 20, 24, 'w', '', 3.4, 3.7, 4.0),\r\n" + 
				"		(23, 25, 29, 'w', '', 3.3, 3.6, 3.9),\r\n" + 
				"		(23, 30, 34, 'w', '', 3.2, 3.5, 3.8),\r\n" + 
				"		(23, 35, 39, 'w', '', 3.1, 3.4, 3.7),\r\n" + 
				"		(23, 40, 44, 'w', '', 3.0, 3.3, 3.6),\r\n" + 
				"		(23, 45, 49, 'w', '', 2.8, 3.2, 3.5),\r\n" + 
				"		(23, 50, 54, 'w', '', 2.6, 3.0, 3.4),\r\n" + 
				"		(23, 55, 59, 'w', '', 2.5, 2.9, 3.3),\r\n" + 
				"		(23, 60, 64, 'w', '', 2.4, 2.8, 3.2),\r\n" + 
				"		(23, 65, 69, 'w', '', 2.3, 2.7, 3.1),\r\n" + 
				"		(23, 70, 74, 'w', '', 2.1, 2.5, 2.9),\r\n" + 
				"		(23, 75, 79, 'w', '', 1.8, 2.2, 2.6),\r\n" + 
				"		(23, 80, 84, 'w', '', 1.6, 2.0, 2.4),\r\n" + 
				"		(23, 85, 89, 'w', '', 1.3, 1.7, 2.1),\r\n" + 
				"		(23, 90, 200, 'w', '', 1.1, 1.5, 1.9),\r\n" + 
				"		(23, 10, 11, 'm', '', 2.6, 2.9, 3.2),\r\n" + 
				"		(23, 12, 13, 'm', '', 3.2, 3.5, 3.8),\r\n" + 
				"		(23, 14, 15, 'm', '', 3.8, 4.1, 4.4),\r\n" + 
				"		(23, 16, 17, 'm', '', 4.3, 4.6, 4.9),\r\n" + 
				"		(23, 18, 19, 'm', '', 4.5, 4.8, 5.1),\r\n" + 
				"		(23, 20, 24, 'm', '', 4.4, 4.7, 5.0),\r\n" + 
				"		(23, 25, 29, 'm', '', 4.3, 4.6, 4.9),\r\n" + 
				"		(23, 30, 34, 'm', '', 4.2, 4.5, 4.8),\r\n" + 
				"		(23, 35, 39, 'm', '', 4.1, 4.4, 4.8),\r\n" + 
				"		(23, 40, 44, 'm', '', 3.9, 4.3, 4.7),\r\n" + 
				"		(23, 45, 49, 'm', '', 3.7, 4.1, 4.5),\r\n" + 
				"		(23, 50, 54, 'm', '', 3.6, 4.0, 4.4),\r\n" + 
				"		(23, 55, 59, 'm', '', 3.4, 3.8, 4.2),\r\n" + 
				"		(23, 60, 64, 'm', '', 3.2, 3.6, 4.0),\r\n" + 
				"		(23, 65, 69, 'm', '', 2.9, 3.3, 3.7),\r\n" + 
				"		(23, 70, 74, 'm', '', 2.7, 3.1, 3.6),\r\n" + 
				"		(23, 75, 79, 'm', '', 2.4, 2.9, 3.3),\r\n" + 
				"		(23, 80, 84, 'm', '', 2.1, 2.6, 3.1),\r\n" + 
				"		(23, 85, 89, 'm', '', 1.9, 2.4, 2.9),\r\n" + 
				"		(23, 90, 200, 'm', '', 1.6, 2.1, 2.6),\r\n" + 
				"		(24, 0, 7, 'w', '', 1.0, 2.0, 3.0),\r\n" + 
				"		(24, 8, 9, 'w', '', 2.0, 3.0, 4.0),\r\n" + 
				"		(24, 10, 11, 'w', '', 3.0, 4.0, 5.0),\r\n" + 
				"		(24, 0, 7, 'm', '', 3.0, 4.0, 5.0),\r\n" + 
				"		(24, 8, 9, 'm', '', 4.0, 5.0, 6.0),\r\n" + 
				"		(24, 10, 11, 'm', '', 6.0, 7.0, 8.0),\r\n" + 
				"		(25, 12, 13, 'w', '', 17.0, 20.0, 23.0),\r\n" + 
				"		(25, 14, 15, 'w', '', 19.5, 23.0, 26.5),\r\n" + 
				"		(25, 16, 17, 'w', '', 22.0, 25.5, 29.0),\r\n" + 
				"		(25, 18, 19, 'w', '', 24.0, 27.5, 31.0),\r\n" + 
				"		(25, 20, 24, 'w', '', 24.5, 28.0, 31.5),\r\n" + 
				"		(25, 25, 29, 'w', '', 24.5, 28.0, 31.5),\r\n" + 
				"		(25, 30, 34, 'w', '', 22.5, 26.0, 29.5),\r\n" + 
				"		(25, 35, 39, 'w', '', 21.5, 25.0, 28.5),\r\n" + 
				"		(25, 40, 44, 'w', '', 20.0, 23.5, 27.0),\r\n" + 
				"		(25, 45, 49, 'w', '', 19.0, 22.5, 26.0),\r\n" + 
				"		(25, 50, 54, 'w', '', 17.0, 21.0, 25.0),\r\n" + 
				"		(25, 55, 59, 'w', '', 16.0, 20.0, 24.0),\r\n" + 
				"		(25, 60, 64, 'w', '', 15.0, 19.0, 23.0),\r\n" + 
				"		(25, 65, 69, 'w', '', 14.0, 18.0, 22.0),\r\n" + 
				"		(25, 70, 74, 'w', '', 13.5, 17.5, 21.5),\r\n" + 
				"		(25, 75, 79, 'w', '', 12.5, 16.5, 20.5),\r\n" + 
				"		(25, 80, 84, 'w', '', 11.5, 15.5, 19.5),\r\n" + 
				"		(25, 85, 89, 'w', '', 10.0, 14.0, 18.0),\r\n" + 
				"		(25, 90, 200, 'w', '', 8.0, 12.0, 16.0),\r\n" + 
				"		(25, 12, 13, 'm', '', 19.5, 22.5, 25.5),\r\n" + 
				"		(25, 14, 15, 'm', '', 23.5, 26.5, 29.5),\r\n" + 
				"		(25, 16, 17, 'm', '', 27.5, 30.5, 33.5),\r\n" + 
				"		(25, 18, 19, 'm', '', 31.5, 34.5, 37.5),\r\n" + 
				"		(25, 20, 24, 'm', '', 33.0, 36.0, 39.0),\r\n" + 
				"		(25, 25, 29, 'm', '', 32.5, 35.5, 38.5),\r\n" + 
				"		(25, 30, 34, 'm', '', 30.5, 33.5, 36.5),\r\n" + 
				"		(25, 35, 39, 'm', '', 29.0, 32.0, 35.0),\r\n" + 
				"		(25, 40, 44, 'm', '', 28.5, 31.5, 34.5),\r\n" + 
				"		(25, 45, 49, 'm', '', 27.5, 30.5, 34.0),\r\n" + 
				"		(25, 50, 54, 'm', '', 26.0, 29.5, 33.0),\r\n" + 
				"		(25, 55, 59, 'm', '', 24.0, 28.0, 32.0),\r\n" + 
				"		(25, 60, 64, 'm', '', 23.0, 27.0, 31.0),\r\n" + 
				"		(25, 65, 69, 'm', '', 20.5, 24.5, 28.5),\r\n" + 
				"		(25, 70, 74, 'm', '', 19.0, 23.0, 27.0),\r\n" + 
				"		(25, 75, 79, 'm', '', 16.5, 20.5, 24.5),\r\n" + 
				"		(25, 80, 84, 'm', '', 14.5, 18.5, 22.5),\r\n" + 
				"		(25, 85, 89, 'm', '', 12.0, 16.0, 20.0),\r\n" + 
				"		(25, 90, 200, 'm', '', 10.5, 14.5, 18.5),\r\n" + 
				"		(26, 0, 7, 'w', 'Grundsprung vorwärts/Galoppschritt', 10.0, 15.0, 25.0),\r\n" + 
				"		(26, 8, 9, 'w', 'Grundsprung vorwärts/Galoppschritt', 10.0, 15.0, 25.0),\r\n" + 
				"		(26, 10, 11, 'w', 'Grundsprung vorwärts ohne Zwischensprung', 20.0, 30.0, 40.0),\r\n" + 
				"		(26, 12, 13, 'w', 'Grundsprung rückwärts ohne Zwischensprung', 10.0, 15.0, 25.0),\r\n" + 
				"		(26, 14, 15, 'w', 'Kreuzdurchschlag ohne Zwischensprung', 10.0, 15.0, 20.0),\r\n" + 
				"		(26, 16, 17, 'w', 'Kreuzdurchschlag ohne Zwischensprung', 10.0, 15.0, 20.0),\r\n" + 
				"		(26, 18, 19, 'w', 'Doppeldurchschlag', 10.0, 15.0, 20.0),\r\n" + 
				"		(26, 20, 24, 'w', 'Doppeldurchschlag', 10.0, 15.0, 20.0),\r\n" + 
				"		(26, 25, 29, 'w', 'Doppeldurchschlag', 10.0, 15.0, 20.0),\r\n" + 
				"		(26, 30, 34, 'w', 'Kreuzdurchschlag ohne Zwischensprung', 10.0, 15.0, 20.0),\r\n" + 
				"		(26, 35, 39, 'w', 'Kreuzdurchschlag ohne Zwischensprung', 10.0, 15.0, 20.0),\r\n" + 
				"		(26, 40, 44, 'w', 'Laufschritt ohne Zwischensprung', 20.0, 30.0, 40.0),\r\n" + 
				"		(26, 45, 49, 'w', 'Laufschritt ohne Zwischensprung', 20.0, 30.0, 40.0),\r\n" + 
				"		(26, 50, 54, 'w', 'Grundsprung rückwärts ohne Zwischensprung', 10.0, 20.0, 30.0),\r\n" + 
				"		(26, 55, 59, 'w', 'Grundsprung rückwärts ohne Zwischensprung', 10.0, 20.0, 30.0),\r\n" + 
				"		(26, 60, 64, 'w', 'Grundsprung vorwärts ohne Zwischensprung', 10.0, 20.0, 30.0),\r\n" + 
				"		(26, 65, 69, 'w', 'Grundsprung vorwärts ohne Zwischensprung', 10.0, 20.0, 30.0),\r\n" + 
				"		(26, 70, 74, 'w', 'Grundsprung vorwärts oder Galoppschritt', 12.0, 16.0, 20.0),\r\n" + 
				"		(26, 75, 79, 'w', 'Grundsprung vorwärts oder Galoppschritt', 12.0, 16.0, 20.0),\r\n" + 
				"		(26, 80, 84, 'w', 'Grundsprung vorwärts oder Galoppschritt', 8.0, 10.0, 12.0),\r\n" + 
				"		(26, 85, 89, 'w', 'Grundsprung vorwärts oder Galoppschritt', 8.0, 10.0, 12.0),\r\n" + 
				"		(26, 90, 200, 'w', 'Grundsprung vorwärts oder Galoppschritt', 4.0, 6.0, 8.0),\r\n" + 
				"		(26, 0, 7, 'm', 'Grundsprung vorwärts/Galoppschritt', 10.0, 15.0, 25.0),\r\n" + 
				"		(26, 8, 9, 'm', 'Grundsprung vorwärts/Galoppschritt', 10.0, 15.0, 25.0),\r\n" + 
				"		(26, 10, 11, 'm', 'Grundsprung vorwärts ohne Zwischensprung', 20.0, 30.0, 40.0),\r\n" + 
				"		(26, 12, 13, 'm', 'Grundsprung rückwärts ohne Zwischensprung', 10.0, 15.0, 25.0),\r\n" + 
				"		(26, 14, 15, 'm', 'Kreuzdurchschlag ohne Zwischensprung', 10.0, 15.0, 20.0),\r\n" + 
				"		(26, 16, 17, 'm', 'Kreuzdurchschlag ohne Zwischensprung', 10.0, 15.0, 20.0),\r\n" + 
				"		(26, 18, 19, 'm', 'Doppeldurchschlag', 10.0, 15.0, 20.0),\r\n" + 
				"		(26, 20, 24, 'm', 'Doppeldurchschlag', 10.0, 15.0, 20.0),\r\n" + 
				"		(26, 25, 29, 'm', 'Doppeldurchschlag', 10.0, 15.0, 20.0),\r\n" + 
				"		(26, 30, 34, 'm', 'Kreuzdurchschlag ohne Zwischensprung', 10.0, 15.0, 20.0),\r\n" + 
				"		(26, 35, 39, 'm', 'Kreuzdurchschlag ohne Zwischensprung', 10.0, 15.0, 20.0),\r\n" + 
				"		(26, 40, 44, 'm', 'Laufschritt ohne Zwischensprung', 20.0, 30.0, 40.0),\r\n" + 
				"		(26, 45, 49, 'm', 'Laufschritt ohne Zwischensprung', 20.0, 30.0, 40.0),\r\n" + 
				"		(26, 50, 54, 'm', 'Grundsprung rückwärts ohne Zwischensprung', 10.0, 20.0, 30.0),\r\n" + 
				"		(26, 55, 59, 'm', 'Grundsprung rückwärts ohne Zwischensprung', 10.0, 20.0, 30.0),\r\n" + 
				"		(26, 60, 64, 'm', 'Grundsprung vorwärts ohne Zwischensprung', 10.0, 20.0, 30.0),\r\n" + 
				"		(26, 65, 69, 'm', 'Grundsprung vorwärts ohne Zwischensprung', 10.0, 20.0, 30.0),\r\n" + 
				"		(26, 70, 74, 'm', 'Grundsprung vorwärts oder Galoppschritt', 12.0, 16.0, 20.0),\r\n" + 
				"		(26, 75, 79, 'm', 'Grundsprung vorwärts oder Galoppschritt', 12.0, 16.0, 20.0),\r\n" + 
				"		(26, 80, 84, 'm', 'Grundsprung vorwärts oder Galoppschritt', 8.0, 10.0, 12.0),\r\n" + 
				"		(26, 85, 89, 'm', 'Grundsprung vorwärts oder Galoppschritt', 8.0, 10.0, 12.0),\r\n" + 
				"		(26, 90, 200, 'm', 'Grundsprung vorwärts oder Galoppschritt', 4.0, 6.0, 8.0),\r\n" + 
				"		(27, 0, 7, 'w', 'Schwebebalken', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 8, 9, 'w', 'Reck', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 10, 11, 'w', 'Ringe', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 12, 13, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 14, 15, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 16, 17, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 18, 19, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 20, 24, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 25, 29, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 30, 34, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 35, 39, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 40, 44, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 45, 49, 'w', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 50, 54, 'w', 'Ringe', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 55, 59, 'w', 'Ringe', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 60, 64, 'w', 'Reck', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 65, 69, 'w', 'Reck', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 70, 74, 'w', 'Schwebebalken', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 75, 79, 'w', 'Schwebebalken', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 80, 84, 'w', 'Schwebebalken', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 85, 89, 'w', 'Schwebebalken', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 90, 200, 'w', 'Schwebebalken', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 0, 7, 'm', 'Schwebebalken', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 8, 9, 'm', 'Reck', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 10, 11, 'm', 'Ringe', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 12, 13, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 14, 15, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 16, 17, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 18, 19, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 20, 24, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 25, 29, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 30, 34, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 35, 39, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 40, 44, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 45, 49, 'm', 'Boden', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 50, 54, 'm', 'Ringe', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 55, 59, 'm', 'Ringe', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 60, 64, 'm', 'Reck', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 65, 69, 'm', 'Reck', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 70, 74, 'm', 'Schwebebalken', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 75, 79, 'm', 'Schwebebalken', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 80, 84, 'm', 'Schwebebalken', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 85, 89, 'm', 'Schwebebalken', 1.0, 2.0, 3.0),\r\n" + 
				"		(27, 90, 200, 'm', 'Schwebebalken', 1.0, 2.0, 3.0)");
			// PostgreSQL form of the Derby delete: each alias follows AS, and the staged columns
			// carry the TMP_ prefix. A Punkte row with no staged (DNr, Alter_Von, Alter_Bis,
			// Geschl) match gets NULL from the subquery and is removed. Example: every DNr 9 row,
			// since 9 is not in the staged list.
			st.executeUpdate("DELETE FROM Punkte as p1 WHERE (SELECT TMP_SOLLWERT1 FROM TMP_Punkte as p2 WHERE p1.DNR=p2.TMP_DNr AND p1.Alter_Von=p2.TMP_Alter_Von AND p1.Alter_Bis=p2.TMP_Alter_Bis AND p1.Geschl=p2.TMP_Geschl) IS NULL");
			// SELECT * copies by position, so the TMP_ names do not matter here. What matters is
			// that TMP_Punkte's order DNr, Alter_Von, Alter_Bis, Geschl, BehinderungsKlasse,
			// Zusatz, Sollwert1–3 matches Punkte's. Only keys still missing after the delete are
			// added.
			st.executeUpdate("INSERT INTO Punkte(SELECT * FROM TMP_Punkte as t WHERE (SELECT COUNT(*) FROM Punkte p WHERE p.DNr=t.TMP_DNr AND p.Alter_Von=t.TMP_Alter_Von AND p.Alter_Bis=t.TMP_Alter_Bis AND p.Geschl=t.TMP_Geschl)=0)");
			// Punkte has no alias here, so unqualified names in each subquery resolve by name.
			// TMP_ columns exist only in TMP_Punkte, and plain DNr, Alter_Von, Alter_Bis and
			// Geschl exist only in Punkte, so each subquery compares the staged row with the outer
			// row being updated. Case folding makes TMP_DNR equal TMP_DNr. Because there is no
			// WHERE, this step relies on the delete having run first.
			st.executeUpdate("UPDATE Punkte SET ZUSATZ=(SELECT TMP_ZUSATZ FROM TMP_Punkte WHERE TMP_DNR=DNr AND TMP_Alter_Von=Alter_Von AND TMP_Alter_Bis=Alter_Bis AND TMP_Geschl=Geschl), "
					+ "SOLLWERT1=(SELECT TMP_SOLLWERT1 FROM TMP_Punkte WHERE TMP_DNR=DNr AND TMP_Alter_Von=Alter_Von AND TMP_Alter_Bis=Alter_Bis AND TMP_Geschl=Geschl), "
					+ "SOLLWERT2=(SELECT TMP_SOLLWERT2 FROM TMP_Punkte WHERE TMP_DNR=DNr AND TMP_Alter_Von=Alter_Von AND TMP_Alter_Bis=Alter_Bis AND TMP_Geschl=Geschl), "
					+ "SOLLWERT3=(SELECT TMP_SOLLWERT3 FROM TMP_Punkte WHERE TMP_DNR=DNr AND TMP_Alter_Von=Alter_Von AND TMP_Alter_Bis=Alter_Bis AND TMP_Geschl=Geschl)");

			// Once the merge is done, the staging table is no longer needed.
			try { st.executeUpdate("DROP TABLE TMP_Punkte"); }
			catch (SQLException ex)
			{
				// 42P01 is PostgreSQL's state for an undefined table, so the drop may find nothing
				// without stopping run.
				if (!ex.getSQLState().equals("42P01")) //relation does not exist
					throw ex;
			}
		
			// Renames the master badge row. Both AName and Abkuerzung take the new long name, and
			// nothing changes if the old name is absent.
			st.executeUpdate("UPDATE Verbandsabzeichen SET "
				+ "AName='Deutsches Jugendschwimmabzeichen Gold', Abkuerzung='Deutsches Jugendschwimmabzeichen Gold' WHERE AName='Jugendschwimmabzeichen Gold'");

			//Nachweise anpassen, sollte das Jugendschwimmabzeichen Gold eingetragen sein
			StringBuilder nwsfnrToUpdate = new StringBuilder();
			// Records which Nachweis rows hold the old name while that name is still there to
			// search for.
			rs = st.executeQuery("SELECT NWSFNr FROM NachweisSchwimmfertigkeit WHERE TVAANAME='Jugendschwimmabzeichen Gold'");
			// Example: ids 5 and 9 build "5, 9".
			String prefix = "";
			// The full result is read before st executes anything else, since a new statement
			// would close this ResultSet.
			while (rs.next())
			{
				// Each NWSFNr is appended as the driver's text form.
				nwsfnrToUpdate.append(prefix).append(rs.getString(1));
				// A separator is placed before every id after the first.
				prefix = ", ";
			}
			
			// With no matching Nachweis row, only the participant badge rename runs, in the else
			// branch. An empty IN () list would be rejected by the database.
			if (nwsfnrToUpdate.length() > 0)
			{
				// Clears TVAANAME on the collected rows before the participant badges are renamed.
				st.executeUpdate("UPDATE NachweisSchwimmfertigkeit SET TVAANAME=NULL WHERE NWSFNr IN ("
					+ nwsfnrToUpdate.toString() + ")");
				// Renames the participant badge rows. The else branch runs the same statement when
				// no Nachweis row was found.
				st.executeUpdate("UPDATE TeilnehmerVerbandsabzeichen SET AName='Deutsches Jugendschwimmabzeichen Gold', "
					+ "Abkuerzung='Deutsches Jugendschwimmabzeichen Gold' WHERE AName='Jugendschwimmabzeichen Gold'");
				// The saved ids find the cleared rows again and set them to the new name. Example:
				// 5 and 9 end with 'Deutsches Jugendschwimmabzeichen Gold'.
				st.executeUpdate("UPDATE NachweisSchwimmfertigkeit SET TVAANAME='Deutsches Jugendschwimmabzeichen Gold' WHERE NWSFNr IN ("
					+ nwsfnrToUpdate.toString() + ")");
			}
			else
				st.executeUpdate("UPDATE TeilnehmerVerbandsabzeichen SET AName='Deutsches Jugendschwimmabzeichen Gold', "
					+ "Abkuerzung='Deutsches Jugendschwimmabzeichen Gold' WHERE AName='Jugendschwimmabzeichen Gold'");
					
			// The same six badge tuples as in the Derby branch, for (AName, Abkuerzung, DGNr,
			// Schwimm).
			String[] lines = { 
				"('Deutsches Schwimmabzeichen Gold', 'Deutsches Schwimmabzeichen Gold', 1, true)",
				"('Langhantel-Leistungsabzeichen', 'Langhantel-Leistungsabzeichen', 2, false)",
				"('Segelflug Leistungsabzeichen Gold', 'Segelflug Leistungsabzeichen Gold', 4, false)",
				"('Badminton Spielabzeichen(6-17jährige) Gold', 'Badminton Spielabzeichen(6-17jährige) Gold', 4, false)",
				"('Badminton Sportabzeichen(Erwachsene) Gold', 'Badminton Sportabzeichen(Erwachsene) Gold', 4, false)",
				"('Kleines und großes Leistungsabzeichen', 'Kleines und großes Leistungsabzeichen', 4, false)"
			};
			// Each badge is inserted separately, so one that already exists does not block the
			// rest. The DELETE after the loop then removes the three named badges if they exist.
			for (String s : lines)
			{
				// The tuple text is appended unchanged. No name contains a quote.
				try { st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES " + s); }
				catch (SQLException ex)
				{
					// An aborted transaction (25P02) or an existing badge (23505) skips this one
					// insert. Any other state ends run.
					if (!ex.getSQLState().equals("25P02") && //current transaction aborted	
						!ex.getSQLState().equals("23505")) //Unique key violated	
						throw ex;
				}
			}
			
			//Folgende Tabelleneinträge entfernen
			st.executeUpdate("DELETE FROM Verbandsabzeichen WHERE AName='Deutsches Jugend-Casting-Sportabzeichen' OR "
					+ "AName='Deutsches Casting-Sportabzeichen' OR AName='Leistungsabzeichen des DSB'");
		}
	}
}
