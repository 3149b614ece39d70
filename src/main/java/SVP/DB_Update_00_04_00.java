/*
 * Adds unique constraints on Teilnehmer(TName, TVorname, TGebDat) and Pruefer(PKuerzel); state
 * 42Z93 from either ALTER is ignored, and any other error is rethrown.
 */
package SVP;

import java.sql.SQLException;
import java.sql.Statement;

public abstract class DB_Update_00_04_00 {
	public static void run(Statement st) throws SQLException{
		try{
			st.executeUpdate("ALTER TABLE Teilnehmer ADD CONSTRAINT UNIQUE_Teilnehmer UNIQUE(TName, TVorname, TGebDat)");
		}catch(SQLException ex){
			if(!ex.getSQLState().equals("42Z93")){
				throw ex;
			}
		}

		try{
			st.executeUpdate("ALTER TABLE Pruefer ADD CONSTRAINT UNIQUE_Pruefer UNIQUE(PKuerzel)");
		}catch(SQLException ex){
			if(!ex.getSQLState().equals("42Z93")){
				throw ex;
			}
		}
	}
}
