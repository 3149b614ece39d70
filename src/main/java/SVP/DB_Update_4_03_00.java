/*
 * Corrects a misspelled Typ text in NachweisSchwimmfertigkeit and adds Teilnehmer.TMitgliedsNr,
 * ignoring the already-exists states of Derby (X0Y32) and PostgreSQL (42701) so that a repeated
 * run passes.
 */
package SVP;

import java.sql.SQLException;
import java.sql.Statement;

public class DB_Update_4_03_00 {
	public static void run(Statement st) throws SQLException {
		st.executeUpdate("UPDATE NachweisSchwimmfertigkeit SET Typ='Vorlage einer Urkunde oder Prüfkarte vor 2013' WHERE Typ='Vorlage einer Urkunde pder Prüfkarte vor 2013'");
		
		// Spalte TMitgliedsNr Hinzufügen
		try {
			st.executeUpdate("ALTER TABLE Teilnehmer ADD COLUMN TMitgliedsNr varchar(100)");
		} catch (SQLException ex) {
			if (!ex.getSQLState().equals("X0Y32") && !ex.getSQLState().equals("42701")) {
				throw ex;
			}
		}
	}
}
