package SVP;

import java.sql.SQLException;
import java.sql.Statement;

public class DB_Update_4_14_03 {
	public static void run(Statement st, String dbType) throws SQLException{
		// The values are stored exactly as written, including the long binary-rounding digits such
		// as 7.6499999999999995.
		st.executeUpdate("UPDATE Punkte SET Sollwert1=10.2, Sollwert2=9.0, Sollwert3=7.6499999999999995 WHERE DNr=1 AND Alter_Von=0 AND Alter_Bis=7 AND Geschl='w' AND BehinderungsKlasse='I'");
		st.executeUpdate("UPDATE Punkte SET Sollwert1=10.049999999999999, Sollwert2=8.7, Sollwert3=7.5 WHERE DNr=1 AND Alter_Von=8 AND Alter_Bis=9 AND Geschl='w' AND BehinderungsKlasse='I'");
		st.executeUpdate("UPDATE Punkte SET Sollwert1=9.6, Sollwert2=8.4, Sollwert3=7.2 WHERE DNr=1 AND Alter_Von=10 AND Alter_Bis=11 AND Geschl='w' AND BehinderungsKlasse='I'");
		st.executeUpdate("UPDATE Punkte SET Sollwert1=9.299999999999999, Sollwert2=7.95, Sollwert3=6.75 WHERE DNr=1 AND Alter_Von=12 AND Alter_Bis=13 AND Geschl='w' AND BehinderungsKlasse='I'");
		st.executeUpdate("UPDATE Punkte SET Sollwert1=9.0, Sollwert2=7.800000000000001, Sollwert3=6.449999999999999 WHERE DNr=1 AND Alter_Von=14 AND Alter_Bis=15 AND Geschl='w' AND BehinderungsKlasse='I'");
		st.executeUpdate("UPDATE Punkte SET Sollwert1=8.7, Sollwert2=7.35, Sollwert3=6.1499999999999995 WHERE DNr=1 AND Alter_Von=16 AND Alter_Bis=17 AND Geschl='w' AND BehinderungsKlasse='I'");
		//Neue Verbandsabzeichen: falls sie schon vorhanden sind, wird der Fehler ignoriert
		try{
			// All four badges go into one statement, so if a single row fails, for example because
			// it already exists, none of the four is inserted.
			st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES"
					+ " ('Junior-Retter', 'Junior-Retter', 1, true)"
					+ ", ('Deutsches Triathlon Jugendabzeichen', 'Deutsches Triathlon Jugendabzeichen', 1, false)"
					+ ", ('Deutsches Rope-Skipping Abzeichen (10jährige)', 'Deutsches Rope-Skipping Abzeichen (10jährige)', 4, false)"
					+ ", ('Deutsches Rope-Skipping Abzeichen ab Silber', 'Deutsches Rope-Skipping Abzeichen ab Silber', 4, false)");
		} catch(SQLException ex){
			// 23505 is the standard unique-violation state. Any SQLState other than the three
			// listed is rethrown.
			if(!ex.getSQLState().equals("42X04") && !ex.getSQLState().equals("25P02") && !ex.getSQLState().equals("23505"))
				throw ex;
		}
		// The WHERE clause matches only the old name, so once the badge has been renamed this
		// statement changes nothing.
		st.executeUpdate("UPDATE Verbandsabzeichen SET AName='Segelflug Leistungsabzeichen ab Silber', Abkuerzung='Segelflug Leistungsabzeichen ab Silber' WHERE AName='Segelflug Leistungsabzeichen Gold'");
		// The new name differs from both Rope-Skipping names inserted above, so the rename cannot
		// collide with them.
		st.executeUpdate("UPDATE Verbandsabzeichen SET AName='Deutsches Rope-Skipping Abzeichen (6-9jährige)', Abkuerzung='Deutsches Rope-Skipping Abzeichen (6-9jährige)' WHERE AName='Deutsches Rope-Skipping Abzeichen'");
		// Badges missing from the list are ignored; the DELETE removes only the rows it finds.
		st.executeUpdate("DELETE FROM Verbandsabzeichen WHERE AName IN ('Deutsches Reitabzeichen', 'Deutsches Jugend-Castingsportabzeichen', 'Deutsches Castingsportabzeichen')");
	}
}
