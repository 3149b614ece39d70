/*
 * Rebuilds tblFilter with an identity key FNr: it creates tmpTblFilter, copies the rows over,
 * drops the old table and renames the new one. FNr is left out of the copy, so each copied row
 * gets a newly generated number.
 */
package SVP;

import java.sql.SQLException;
import java.sql.Statement;

public abstract class DB_Update_00_03_00 {
	public static void run(Statement st) throws SQLException{
		try{
			st.executeUpdate("CREATE TABLE tmpTblFilter("
							+"FNr INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY PRIMARY KEY,"
							+"FName varchar(50) NOT NULL,"
							+"GNr INTEGER REFERENCES Gruppe(GNr),"
							+"Alter_Von INTEGER NOT NULL,"
							+"Alter_Bis INTEGER NOT NULL,"
							+"Geschlecht varchar(1),"
							+"Aktiv BOOLEAN,"
							+"Selektion varchar(20))"
				);
		}catch(SQLException ex){
			// A leftover tmpTblFilter from an earlier run (X0Y32 on Derby, 42P07 on PostgreSQL) is
			// dropped and recreated empty, so rows are never copied twice.
			if(ex.getSQLState().equals("X0Y32") || ex.getSQLState().equals("42P07")){
				st.executeUpdate("DROP TABLE tmpTblFilter");
				st.executeUpdate("CREATE TABLE tmpTblFilter("
								+"FNr INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY PRIMARY KEY,"
								+"FName varchar(50) NOT NULL,"
								+"GNr INTEGER REFERENCES Gruppe(GNr),"
								+"Alter_Von INTEGER NOT NULL,"
								+"Alter_Bis INTEGER NOT NULL,"
								+"Geschlecht varchar(1),"
								+"Aktiv BOOLEAN,"
								+"Selektion varchar(20))"
					);
			}else{
				throw ex;
			}
		}
		try{
			st.executeUpdate("INSERT INTO tmpTblFilter(FName, GNr, Alter_Von, Alter_Bis, Geschlecht, Aktiv, Selektion) "
							+"SELECT FName, GNr, Alter_Von, Alter_Bis, Geschlecht, Aktiv, Selektion "
							+"FROM tblFilter");
		}catch(SQLException ex){
			// On 42X04 the temporary table is removed and tblFilter stays as it was.
			if(ex.getSQLState().equals("42X04")){
				st.executeUpdate("DROP TABLE tmpTblFilter");
				return;
			}
			throw ex;
		}
		st.executeUpdate("DROP TABLE tblFilter");
		st.executeUpdate("RENAME TABLE tmpTblFilter TO tblFilter");
	}
}
