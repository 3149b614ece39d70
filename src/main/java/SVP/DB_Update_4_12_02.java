/*
 * Sets new target values Sollwert1 to Sollwert3 in Punkte, always in class NONE. The first
 * statement covers discipline 17 for women aged 20–24. The other eight cover discipline 26 in the
 * five-year bands from 70 to 89, for both values of Geschl.
 */
package SVP;

import java.sql.SQLException;
import java.sql.Statement;

public class DB_Update_4_12_02 {
	public static void run(Statement st, String dbType) throws SQLException{
		st.execute("UPDATE Punkte SET Sollwert2=16.8, Sollwert3=15.6 WHERE DNR=17 AND Alter_Von=20 AND Alter_Bis=24 AND Geschl='w' AND BehinderungsKlasse='NONE'");
		// Each band is matched by its exact bounds; if no row has these bounds, the UPDATE changes
		// nothing and raises no error.
		st.execute("UPDATE Punkte SET Sollwert1=8, Sollwert2=14, Sollwert3=18 WHERE DNR=26 AND Alter_Von=70 AND Alter_Bis=74 AND Geschl='w' AND BehinderungsKlasse='NONE'");
		st.execute("UPDATE Punkte SET Sollwert1=8, Sollwert2=14, Sollwert3=18 WHERE DNR=26 AND Alter_Von=75 AND Alter_Bis=79 AND Geschl='w' AND BehinderungsKlasse='NONE'");
		st.execute("UPDATE Punkte SET Sollwert1=6, Sollwert2=10, Sollwert3=12 WHERE DNR=26 AND Alter_Von=80 AND Alter_Bis=84 AND Geschl='w' AND BehinderungsKlasse='NONE'");
		st.execute("UPDATE Punkte SET Sollwert1=6, Sollwert2=10, Sollwert3=12 WHERE DNR=26 AND Alter_Von=85 AND Alter_Bis=89 AND Geschl='w' AND BehinderungsKlasse='NONE'");
		st.execute("UPDATE Punkte SET Sollwert1=8, Sollwert2=14, Sollwert3=18 WHERE DNR=26 AND Alter_Von=70 AND Alter_Bis=74 AND Geschl='m' AND BehinderungsKlasse='NONE'");
		st.execute("UPDATE Punkte SET Sollwert1=8, Sollwert2=14, Sollwert3=18 WHERE DNR=26 AND Alter_Von=75 AND Alter_Bis=79 AND Geschl='m' AND BehinderungsKlasse='NONE'");
		st.execute("UPDATE Punkte SET Sollwert1=6, Sollwert2=10, Sollwert3=12 WHERE DNR=26 AND Alter_Von=80 AND Alter_Bis=84 AND Geschl='m' AND BehinderungsKlasse='NONE'");
		st.execute("UPDATE Punkte SET Sollwert1=6, Sollwert2=10, Sollwert3=12 WHERE DNR=26 AND Alter_Von=85 AND Alter_Bis=89 AND Geschl='m' AND BehinderungsKlasse='NONE'");
	}
}
