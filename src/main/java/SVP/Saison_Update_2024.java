package SVP;

import java.sql.SQLException;
import java.sql.Statement;

public class Saison_Update_2024 {
	/**
	 * Saison 2024: neue Disziplinen 59-64 aus DB_Update_4_24_00 und die Einheit von DNr 60 aus DB_Update_4_24_02
	 */
	public static void run(Statement st) throws SQLException {
		String dbType = st.getConnection().getMetaData().getDatabaseProductName().equals("Apache Derby") ? "derby" : "psql";
		DB_Update_4_24_00.run(st, dbType);
		DB_Update_4_24_02.run(st, dbType);
	}
}
