/*
 * Lowercases TGeschl values 'M' and 'W' to 'm' and 'w'; all other values stay unchanged.
 */
package SVP;

import java.sql.SQLException;
import java.sql.Statement;

public class DB_Update_4_02_00 {
	public static void run(Statement st) throws SQLException {
		st.executeUpdate("UPDATE Teilnehmer SET TGeschl='m' WHERE TGeschl='M'");
		st.executeUpdate("UPDATE Teilnehmer SET TGeschl='w' WHERE TGeschl='W'");
	}
}
