/*
 * Moves AbsolvierteDisziplin rows from DNr 9 to DNr 4 and sets ADZusatz to '20 km', unless that
 * TNr already has a DNr 4 row for the same Jahr.
 */
package SVP;

import java.sql.SQLException;
import java.sql.Statement;

public class DB_Update_4_03_01 {
	public static void run(Statement st, String dbType) throws SQLException {
		if(dbType.equalsIgnoreCase("derby")) {
			st.executeUpdate("UPDATE AbsolvierteDisziplin ad1 SET ad1.DNr=4, ad1.ADZusatz='20 km' WHERE ad1.DNr=9 AND (SELECT COUNT(*) FROM AbsolvierteDisziplin ad2 WHERE ad2.TNr=ad1.TNr AND ad2.DNr=4 AND ad2.Jahr=ad1.Jahr)=0");
		} else { // Postgres
			// Any dbType but derby, in any letter case, runs this PostgreSQL form.
			st.executeUpdate("UPDATE AbsolvierteDisziplin AS ad1 SET DNr=4, ADZusatz='20 km' WHERE ad1.DNr=9 AND (SELECT COUNT(*) FROM AbsolvierteDisziplin AS ad2 WHERE ad2.TNr=ad1.TNr AND ad2.DNr=4 AND ad2.Jahr=ad1.Jahr)=0");
		}
	}
}
