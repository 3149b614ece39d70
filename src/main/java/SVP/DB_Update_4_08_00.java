package SVP;

import java.sql.SQLException;
import java.sql.Statement;

public class DB_Update_4_08_00 {
	public static void run(Statement st, String dbType) throws SQLException {
		// Spalten Ausgleichsbedingung (max. 50 Zeichen wie im DialogAusgleichsbedingung) und sollwerteAngepasst Hinzufügen
		String[] spalten = new String[] {"Ausgleichsbedingung varchar(50)", "sollwerteAngepasst BOOLEAN NOT NULL DEFAULT FALSE"};
		for (String spalte : spalten) {
			try {
				st.executeUpdate("ALTER TABLE AbsolvierteDisziplin ADD COLUMN " + spalte);
			} catch (SQLException ex) {
				// X0Y32 (Derby) bzw. 42701 (Postgres): Spalte existiert bereits
				if (!ex.getSQLState().equals("X0Y32") && !ex.getSQLState().equals("42701")) {
					throw ex;
				}
			}
		}
	}
}
