package SVP;

import java.sql.SQLException;
import java.sql.Statement;

public class Saison_Update_2019 {
	/**
	 * Saison 2019: Korrekturen aus DB_Update_4_14_03 (Sollwerte Klasse I für DNr 1, Verbandsabzeichen)
	 */
	public static void run(Statement st) throws SQLException {
		DB_Update_4_14_03.run(st, st.getConnection().getMetaData().getDatabaseProductName().equals("Apache Derby") ? "derby" : "psql");
	}
}
