package SVP;

import java.sql.SQLException;
import java.sql.Statement;

public class DB_Update_4_04_02 {
	public static void run(Statement st, String dbType) throws SQLException {
		// Spalte Importiert Hinzufügen (Gegenstück zu Exportiert aus 4.04.00)
		try {
			st.executeUpdate("ALTER TABLE Pruefung ADD COLUMN Importiert BOOLEAN NOT NULL DEFAULT FALSE");
		} catch (SQLException ex) {
			// X0Y32 (Derby) bzw. 42701 (Postgres): Spalte existiert bereits
			if (!ex.getSQLState().equals("X0Y32") && !ex.getSQLState().equals("42701")) {
				throw ex;
			}
		}
	}
}
