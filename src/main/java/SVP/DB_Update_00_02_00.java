package SVP;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * Each step swallows only its listed SQL state, so the update can run again on a database that
 * already has the change. Any other failure propagates and stops the update.
 */
public abstract class DB_Update_00_02_00 {
	public static void run(Statement st) throws SQLException{
		// Änderungen für die neue Datenbankversion 00.02.00
		// Füge Spalte PGebucht in Prüfung hinzu
		try{
			st.execute("ALTER TABLE Pruefung ADD COLUMN PGebucht BOOLEAN NOT NULL DEFAULT false");
		}catch(SQLException ex){
			// Only X0Y32 is ignored; any other state aborts before the Schwimm columns are added.
			if(!ex.getSQLState().equals("X0Y32")){
				throw ex;
			}
		}
		// Füge Spalte Schwimm in Verbandsabzeichen hinzu
		try{
			st.execute("ALTER TABLE Verbandsabzeichen ADD COLUMN Schwimm BOOLEAN NOT NULL DEFAULT false");
		}catch(SQLException ex){
			if(!ex.getSQLState().equals("X0Y32")){
				throw ex;
			}
		}
		// Füge Spalte Schwimm in TeilnehmerVerbandsabzeichen hinzu
		try{
			st.execute("ALTER TABLE TeilnehmerVerbandsabzeichen ADD COLUMN Schwimm BOOLEAN NOT NULL DEFAULT false");
		}catch(SQLException ex){
			if(!ex.getSQLState().equals("X0Y32")){
				throw ex;
			}
		}

		// Setze die entsprechende Eigenschaft für die im folgenden Array aufgeführten Abzeichen und Leistungszusatzabzeichen
		String[] aname = { "Jugendschwimmabzeichen Gold",
						   "Deutscher Rettungsschwimmpass",
						   "Deutsches Triathlonabzeichen",
						   "Leistungsabzeichen Flossenschwimmen",
						   "15 min Dauerschwimmen",
						   "50 m Schwimmen ohne Zeitlimit",
						   "200 m Schwimmen in maximal 11 min"
						 };
		// The names must match AName exactly. A name with no matching row updates nothing and
		// raises no error.
		for(String s : aname){
			st.executeUpdate("UPDATE Verbandsabzeichen SET Schwimm=true WHERE AName='" + s + "'");
			st.executeUpdate("UPDATE TeilnehmerVerbandsabzeichen SET Schwimm=true WHERE AName='" + s + "'");
		}
	}
}
