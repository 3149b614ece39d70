/*
 * Turns Pruefung.PUrkundennummer into a varchar(50) column through a temporary TMP column; the
 * copy must run before the drop, or the values are lost.
 */
package SVP;

import java.sql.SQLException;
import java.sql.Statement;

public abstract class DB_Update_00_05_03 {
	public static void run(Statement st) throws SQLException{
		st.executeUpdate("ALTER TABLE Pruefung ADD COLUMN TMP varchar(50)");
		st.executeUpdate("UPDATE PRuefung SET TMP=CAST (PUrkundennummer AS char(50))");
		st.executeUpdate("ALTER TABLE Pruefung DROP COLUMN PUrkundennummer");
		st.executeUpdate("RENAME COLUMN Pruefung.TMP TO PUrkundennummer");
	}
}
