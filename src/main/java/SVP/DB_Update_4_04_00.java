/*
 * Applies the same four steps on Derby and PostgreSQL, each step catching only named SQL states
 * and rethrowing the rest. It swaps one Verbandsabzeichen entry for two new ones, then adds
 * Pruefung.NWSFNr. It fills that column from NachweisSchwimmfertigkeit.Pruefung and drops the old
 * column, and finally adds Pruefung.Exportiert. The branch is chosen by an exact, case-sensitive
 * match on "derby".
 */
package SVP;

import java.sql.SQLException;
import java.sql.Statement;

public class DB_Update_4_04_00 {
	public static void run(Statement st, String dbType) throws SQLException {
		if(dbType.equals("derby")) {
			try {
				st.executeUpdate("DELETE FROM Verbandsabzeichen WHERE AName='Kleines und großes Leistungsabzeichen'");
				st.executeUpdate("INSERT INTO Verbandsabzeichen VALUES "
						+ "('Leistungsabzeichen des DSB', 'Leistungsabzeichen des DSB', 4, false), "
						+ "('Tennis Sportabzeichen', 'Tennis Sportabzeichen', 4, false)");
			} catch (SQLException ex) {
				// 23505 is a unique-key violation, raised when the new entries already exist; by
				// then the DELETE has already executed.
				if (!ex.getSQLState().equals("23505")) {
					throw ex;
				}
			}

			// Spalte NWSFNr Hinzufügen
			try {
				st.executeUpdate("ALTER TABLE PRUEFUNG ADD COLUMN NWSFNr INTEGER REFERENCES NachweisSchwimmfertigkeit(NWSFNr)");
			} catch (SQLException ex) {
				if (!ex.getSQLState().equals("X0Y32")) {
					throw ex;
				}
			}
			try {
				// Reverses the link direction. The scalar subquery yields NULL where no proof row
				// refers to the PNr, and it fails if more than one does. The copy must run before
				// the drop.
				st.executeUpdate("UPDATE Pruefung p SET p.NWSFNr=(SELECT nwsf.NWSFNr FROM NachweisSchwimmfertigkeit nwsf WHERE nwsf.Pruefung=p.PNr)");
				st.executeUpdate("ALTER TABLE NachweisSchwimmfertigkeit DROP COLUMN Pruefung");
			} catch (SQLException ex) {
				if (!ex.getSQLState().equals("42X14") && !ex.getSQLState().equals("42X04")) {
					throw ex;
				}
			}

			// Spalte Exportiert Hinzufügen
			try {
				st.executeUpdate("ALTER TABLE Pruefung ADD COLUMN Exportiert BOOLEAN NOT NULL DEFAULT FALSE");
			} catch (SQLException ex) {
				if (!ex.getSQLState().equals("X0Y32")) {
					throw ex;
				}
			}
		} else { // Postgres
			try {
				st.executeUpdate("DELETE FROM Verbandsabzeichen WHERE AName='Kleines und großes Leistungsabzeichen'");
				st.executeUpdate("INSERT INTO Verbandsabzeichen VALUES "
						+ "('Leistungsabzeichen des DSB', 'Leistungsabzeichen des DSB', 4, false), "
						+ "('Tennis Sportabzeichen', 'Tennis Sportabzeichen', 4, false)");
			} catch (SQLException ex) {
				if (!ex.getSQLState().equals("23505")) {
					throw ex;
				}
			}

			// Spalte NWSFNr Hinzufügen
			try {
				st.executeUpdate("ALTER TABLE PRUEFUNG ADD COLUMN NWSFNr INTEGER REFERENCES NachweisSchwimmfertigkeit(NWSFNr)");
			} catch (SQLException ex) {
				// PostgreSQL reports an existing column as 42701, where Derby uses X0Y32.
				if (!ex.getSQLState().equals("42701")) {
					throw ex;
				}
			}
			try {
				st.executeUpdate("UPDATE Pruefung as p SET NWSFNr=(SELECT nwsf.NWSFNr FROM NachweisSchwimmfertigkeit as nwsf WHERE nwsf.Pruefung=p.PNr)");
				st.executeUpdate("ALTER TABLE NachweisSchwimmfertigkeit DROP COLUMN Pruefung");
			} catch (SQLException ex) {
				// 42703 is PostgreSQL's undefined-column state, as when Pruefung has already been
				// dropped.
				if (!ex.getSQLState().equals("42703")) {
					throw ex;
				}
			}

			// Spalte Exportiert Hinzufügen
			try {
				st.executeUpdate("ALTER TABLE Pruefung ADD COLUMN Exportiert BOOLEAN NOT NULL DEFAULT FALSE");
			} catch (SQLException ex) {
				if (!ex.getSQLState().equals("42701")) {
					throw ex;
				}
			}
		}
	}
}
