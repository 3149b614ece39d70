package SVP;

import java.sql.SQLException;
import java.sql.Statement;

public class DB_Update_4_06_00 {
	public static void run(Statement st, String dbType) throws Exception {
		String[] table = new String[] {"Teilnehmer", "Pruefung"};
		String[] column = new String[] {"bestelltUrkunde", "bestelltAbzeichen", "bestelltZusatzabzeichen"};

		// Index i/3 wählt die Tabelle, i%3 die Spalte; nur in Pruefung mit NOT NULL und Standardwert
		for (int i = 0; i < 6; i++) {
			try {
				// For example, i=4 gives Pruefung.bestelltAbzeichen NOT NULL DEFAULT true, and i=5
				// gives bestelltZusatzabzeichen DEFAULT false. The Teilnehmer columns get no
				// default.
				st.executeUpdate("ALTER TABLE " + table[i / 3] + " ADD COLUMN " + column[i % 3]
						+ " BOOLEAN" + (i / 3 == 1
								? " NOT NULL DEFAULT " + (i % 3 < 2 ? "true" : "false")
										: ""));
			} catch (SQLException ex) {
				// Each column is tried separately, so columns that already exist do not stop the
				// rest.
				if (!ex.getSQLState().equals("X0Y32") && !ex.getSQLState().equals("42701")) {
					throw ex;
				}
			}
		}
	}
}
