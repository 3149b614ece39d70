/*
 * Sets the unit of discipline 60 to 'min', replacing the 'sek' that DB_Update_4_24_00 inserts for
 * it.
 */
package SVP;

import java.sql.SQLException;
import java.sql.Statement;

public class DB_Update_4_24_02
{
	public static void run(Statement st, String dbType) throws SQLException
	{
		st.executeUpdate("UPDATE Disziplin SET DEinheit='min' WHERE DNr=60"); // 25 m Schwimmen in Minuten
	}
}
