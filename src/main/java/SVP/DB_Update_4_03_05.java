/*
 * Sets PruefAnzahl=1 on Pruefung rows of PruefArt 3 from PruefJahr 2013 whose TNr has no other
 * PruefArt 3 row in any year.
 */
package SVP;

import java.sql.SQLException;
import java.sql.Statement;

public class DB_Update_4_03_05 {
	public static void run(Statement st, String dbType) throws SQLException {
		if(dbType.equals("derby")) {
			st.executeUpdate("UPDATE Pruefung SET PruefAnzahl=1 WHERE PNr IN "
							+ "(SELECT p1.PNr FROM Pruefung p1 WHERE "
							+ "p1.PruefArt=3 AND "
							+ "p1.PruefJahr=2013 AND "
							+ "(SELECT COUNT(*) "
							+ "FROM Pruefung p2 "
							+ "WHERE p1.TNr=p2.TNr AND "
							+ "p2.PruefArt=3)=1)");
		} else { // Postgres
			// Only the exact string "derby" picks the first form; every other value, including
			// "Derby", runs this one.
			st.executeUpdate("UPDATE Pruefung SET PruefAnzahl=1 WHERE PNr IN "
							+ "(SELECT p1.PNr FROM Pruefung AS p1 WHERE "
							+ "p1.PruefArt=3 AND "
							+ "p1.PruefJahr=2013 AND "
							+ "(SELECT COUNT(*) "
							+ "FROM Pruefung AS p2 "
							+ "WHERE p1.TNr=p2.TNr AND "
							+ "p2.PruefArt=3)=1)");
		}
	}
}
