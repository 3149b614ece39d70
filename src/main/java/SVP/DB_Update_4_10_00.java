/*
 * Adjusts the target values of discipline 26 for the age groups 70–79 and 80–89 in class NONE,
 * renames one association badge and adds a tennis badge.
 */
package SVP;

import java.sql.SQLException;
import java.sql.Statement;

public class DB_Update_4_10_00 {
	public static void run(Statement st, String dbType) throws SQLException{
		st.executeUpdate("UPDATE Punkte SET Sollwert1=8.0, Sollwert2=14.0, Sollwert3=18.0 WHERE DNr=26 AND Alter_Von>=70 AND Alter_Bis<=79 AND BehinderungsKlasse='NONE'");
		st.executeUpdate("UPDATE Punkte SET Sollwert1=6.0 WHERE DNr=26 AND Alter_Von>=80 AND Alter_Bis<=89 AND BehinderungsKlasse='NONE'");
		st.executeUpdate("UPDATE Verbandsabzeichen SET AName='Segelflug Leistungsabzeichen ab Silber', Abkuerzung='Segelflug Leistungsabzeichen ab Silber' WHERE AName='Segelflug Leistungsabzeichen Gold'"); 
		// The INSERT has no column list, so the four values must match the column order of
		// Verbandsabzeichen.
		st.executeUpdate("INSERT INTO Verbandsabzeichen VALUES ('Tennis-Sportabzeichen ab Bronze', 'Tennis-Sportabzeichen ab Bronze', 4, false)");
	}
}
