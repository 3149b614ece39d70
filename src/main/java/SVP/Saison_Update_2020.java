/*
 * Runs the 2020 season correction from DB_Update_4_15_01, passing "derby" for an Apache Derby
 * connection and "psql" for any other database.
 */
package SVP;

import java.sql.SQLException;
import java.sql.Statement;

public class Saison_Update_2020 {
	/**
	 * Saison 2020: Verbandsabzeichen aus DB_Update_4_15_01
	 */
	public static void run(Statement st) throws SQLException {
		DB_Update_4_15_01.run(st, st.getConnection().getMetaData().getDatabaseProductName().equals("Apache Derby") ? "derby" : "psql");
	}
}
