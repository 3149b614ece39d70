/*
 * Makes the Sollwert1 to Sollwert3 columns of AbsolvierteDisziplin and Punkte nullable, inserts
 * six Disziplin rows numbered 59 to 64, and sets discipline 50's unit to 'min', all through one
 * JDBC statement. Each insert has its own try block, so a row rejected with one of the tolerated
 * SQL states does not stop the others. This lets the update run again on a database that already
 * holds those rows. The column changes and the final update are not guarded, so any failure there
 * goes to the caller.
 */
package SVP;

import java.sql.SQLException;
import java.sql.Statement;

public class DB_Update_4_24_00
{
	public static void run(Statement st, String dbType) throws SQLException
	{
		// These six statements are unguarded, so an error from any of them ends the method before
		// any discipline is inserted.
		st.execute("ALTER TABLE AbsolvierteDisziplin ALTER COLUMN Sollwert1 NULL");
		st.execute("ALTER TABLE AbsolvierteDisziplin ALTER COLUMN Sollwert2 NULL");
		st.execute("ALTER TABLE AbsolvierteDisziplin ALTER COLUMN Sollwert3 NULL");
		st.execute("ALTER TABLE Punkte ALTER COLUMN Sollwert1 NULL");
		st.execute("ALTER TABLE Punkte ALTER COLUMN Sollwert2 NULL");
		st.execute("ALTER TABLE Punkte ALTER COLUMN Sollwert3 NULL");
		try {
			st.executeUpdate("INSERT INTO Disziplin(DNr, DName, DEinheit, DSichtbar, DInvertiert, DSchwimm, DGNr, DZusatz)" +
					" VALUES (59, 'Volleyballweitschlag', 'm', true, false, false, 2, false)");
		} catch(SQLException ex) {
			// Only three SQL states are swallowed, one being the unique-constraint violation when
			// DNr 59 already exists; any other state is rethrown and skips the remaining inserts.
			if(!ex.getSQLState().equals("42X04")
					&& !ex.getSQLState().equals("25P02")
					&& !ex.getSQLState().equals("23505")) { // Unique constraint violation
				throw ex;
			}
		}
		try {
			st.executeUpdate("INSERT INTO Disziplin(DNr, DName, DEinheit, DSichtbar, DInvertiert, DSchwimm, DGNr, DZusatz)" +
					" VALUES (60, '25 m Schwimmen in Minuten', 'sek', true, true, true, 3, false)");
		} catch(SQLException ex) {
			if(!ex.getSQLState().equals("42X04")
					&& !ex.getSQLState().equals("25P02")
					&& !ex.getSQLState().equals("23505")) { // Unique constraint violation
				throw ex;
			}
		}
		try {
			st.executeUpdate("INSERT INTO Disziplin(DNr, DName, DEinheit, DSichtbar, DInvertiert, DSchwimm, DGNr, DZusatz)" +
					" VALUES (61, 'Push-Ups/Liegestützen', 'Wiederh.', true, false, false, 2, false)");
		} catch(SQLException ex) {
			if(!ex.getSQLState().equals("42X04")
					&& !ex.getSQLState().equals("25P02")
					&& !ex.getSQLState().equals("23505")) { // Unique constraint violation
				throw ex;
			}
		}
		try {
			st.executeUpdate("INSERT INTO Disziplin(DNr, DName, DEinheit, DSichtbar, DInvertiert, DSchwimm, DGNr, DZusatz)" +
					" VALUES (62, 'Crunches/Curl-Up-Test/Bauchpresse', 'Wiederh.', true, false, false, 2, false)");
		} catch(SQLException ex) {
			if(!ex.getSQLState().equals("42X04")
					&& !ex.getSQLState().equals("25P02")
					&& !ex.getSQLState().equals("23505")) { // Unique constraint violation
				throw ex;
			}
		}
		try {
			st.executeUpdate("INSERT INTO Disziplin(DNr, DName, DEinheit, DSichtbar, DInvertiert, DSchwimm, DGNr, DZusatz)" +
					" VALUES (63, 'Triceps-Dips/Beugestütz', 'Wiederh.', true, false, false, 2, false)");
		} catch(SQLException ex) {
			if(!ex.getSQLState().equals("42X04")
					&& !ex.getSQLState().equals("25P02")
					&& !ex.getSQLState().equals("23505")) { // Unique constraint violation
				throw ex;
			}
		}
		try {
			st.executeUpdate("INSERT INTO Disziplin(DNr, DName, DEinheit, DSichtbar, DInvertiert, DSchwimm, DGNr, DZusatz)" +
					" VALUES (64, 'Pull-Ups/Klimmzüge', 'Wiederh.', true, false, false, 2, false)");
		} catch(SQLException ex) {
			if(!ex.getSQLState().equals("42X04")
					&& !ex.getSQLState().equals("25P02")
					&& !ex.getSQLState().equals("23505")) { // Unique constraint violation
				throw ex;
			}
		}
		// Runs after all inserts and is not guarded; it changes only the unit of an existing row
		// with DNr 50.
		st.executeUpdate("UPDATE Disziplin SET DEinheit='min' WHERE DNr=50");
	}
}
