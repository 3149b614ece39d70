/*
 * Migrates the database. It adds the AusgleichsDisziplin column, renames two label texts in three
 * tables, and copies the EndPrueferKuerzel setting into those of four per-report settings whose
 * value is still NULL or empty. Both branches run the same statements. They differ only in the
 * SQLState that the ALTER is allowed to fail with. All queries share the one Statement, so each
 * ResultSet is closed before the next statement runs.
 */
package SVP;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class DB_Update_4_09_00 {
	/**
	 * dbType chooses the branch: "derby" takes the first one, and any other value takes the
	 * second, which checks for the PostgreSQL duplicate-column state.
	 */
	public static void run(Statement st, String dbType) throws SQLException{
		if(dbType.equals("derby")){
			try{
				st.executeUpdate("ALTER TABLE AbsolvierteDisziplin ADD COLUMN AusgleichsDisziplin BOOLEAN NOT NULL DEFAULT FALSE");
			} catch(SQLException ex){
				// Only this state is swallowed, so the update can run again on a table that
				// already has the column; any other failure stops the migration.
				if(!ex.getSQLState().equals("X0Y32"))
					throw ex;
			}
			st.executeUpdate("UPDATE NachweisSchwimmfertigkeit SET typ='Vorlage einer Urkunde oder Prüfkarte' WHERE typ='Vorlage einer Urkunde oder Prüfkarte vor 2013'");
			st.executeUpdate("UPDATE Punkte SET Zusatz='Grundsprung vorwärts/Galoppschritt' WHERE Zusatz='Grundsprung vorwärts oder Galoppschritt'");
			st.executeUpdate("UPDATE AbsolvierteDisziplin SET ADZusatz='Grundsprung vorwärts/Galoppschritt' WHERE ADZusatz='Grundsprung vorwärts oder Galoppschritt'");
			ResultSet rs = st.executeQuery("SELECT EINST_VALUE FROM tblEinstellungen WHERE EINST_KEY='EndPrueferKuerzel'");
			String endpruefer = null;
			// If there is no row, or the stored value is SQL NULL, endpruefer stays null and the
			// copying below is skipped.
			if(rs.next()){
				endpruefer = rs.getString(1);
			}
			rs.close();
			if(endpruefer != null){
				// The list is copied into a LinkedList because the list from Arrays.asList has a
				// fixed size and its remove would throw UnsupportedOperationException.
				List<String> keys = new LinkedList<String>(Arrays.asList("EndPrueferKuerzelAbschlussbericht",
						"EndPrueferKuerzelFamiliensportabzeichen", "EndPrueferKuerzelGruppenprüfbericht",
						"EndPrueferKuerzelPrüfkarte"));
				rs = st.executeQuery("SELECT EINST_KEY, EINST_VALUE FROM tblEinstellungen WHERE EINST_KEY IN ('EndPrueferKuerzelAbschlussbericht', 'EndPrueferKuerzelFamiliensportabzeichen','EndPrueferKuerzelGruppenprüfbericht', 'EndPrueferKuerzelPrüfkarte')");
				while(rs.next()){
					// A key is removed only when it already has a non-empty value. Keys with NULL
					// or empty values stay in the list, and so do keys that have no row at all;
					// the UPDATE below cannot create rows for the latter.
					if(rs.getString(2) != null && !rs.getString(2).isEmpty()){
						keys.remove(rs.getString(1));
					}
				}
				rs.close();
				//nun stehen in keys nur noch die Einstellungen ohne Wert
				if(!keys.isEmpty()){
					//baue in-clause
					String sqlInClause = "";
					// The prefix is empty only before the first element, so for keys A and B the
					// clause becomes 'A', 'B' with no leading comma.
					String prefix = "";
					for(String s : keys){
						sqlInClause += prefix + "'" + s + "'";
						prefix = ", ";
					}
					// Doubling each single quote keeps the value a valid SQL literal; for example
					// ab'c is written as 'ab''c'.
					st.executeUpdate("UPDATE tblEinstellungen SET EINST_VALUE='"+endpruefer.replace("'", "''")+"'"
							+ " WHERE EINST_KEY IN (" + sqlInClause + ")");
				}
			}
		} else{
			try{
				st.executeUpdate("ALTER TABLE AbsolvierteDisziplin ADD COLUMN AusgleichsDisziplin BOOLEAN NOT NULL DEFAULT FALSE");
			} catch(SQLException ex){
				if(!ex.getSQLState().equals("42701"))
					throw ex;
			}
			st.executeUpdate("UPDATE NachweisSchwimmfertigkeit SET typ='Vorlage einer Urkunde oder Prüfkarte' WHERE typ='Vorlage einer Urkunde oder Prüfkarte vor 2013'");
			st.executeUpdate("UPDATE Punkte SET Zusatz='Grundsprung vorwärts/Galoppschritt' WHERE Zusatz='Grundsprung vorwärts oder Galoppschritt'");
			st.executeUpdate("UPDATE AbsolvierteDisziplin SET ADZusatz='Grundsprung vorwärts/Galoppschritt' WHERE ADZusatz='Grundsprung vorwärts oder Galoppschritt'");
			ResultSet rs = st.executeQuery("SELECT EINST_VALUE FROM tblEinstellungen WHERE EINST_KEY='EndPrueferKuerzel'");
			String endpruefer = null;
			if(rs.next()){
				endpruefer = rs.getString(1);
			}
			rs.close();
			if(endpruefer != null){
				List<String> keys = new LinkedList<String>(Arrays.asList("EndPrueferKuerzelAbschlussbericht",
						"EndPrueferKuerzelFamiliensportabzeichen", "EndPrueferKuerzelGruppenprüfbericht",
						"EndPrueferKuerzelPrüfkarte"));
				rs = st.executeQuery("SELECT EINST_KEY, EINST_VALUE FROM tblEinstellungen WHERE EINST_KEY IN ('EndPrueferKuerzelAbschlussbericht', 'EndPrueferKuerzelFamiliensportabzeichen','EndPrueferKuerzelGruppenprüfbericht', 'EndPrueferKuerzelPrüfkarte')");
				while(rs.next()){
					if(rs.getString(2) != null && !rs.getString(2).isEmpty()){
						keys.remove(rs.getString(1));
					}
				}
				rs.close();
				//nun stehen in keys nur noch die Einstellungen ohne Wert
				if(!keys.isEmpty()){
					//baue in-clause
					String sqlInClause = "";
					String prefix = "";
					for(String s : keys){
						sqlInClause += prefix + "'" + s + "'";
						prefix = ", ";
					}
					st.executeUpdate("UPDATE tblEinstellungen SET EINST_VALUE='"+endpruefer.replace("'", "''")+"'"
							+ " WHERE EINST_KEY IN (" + sqlInClause + ")");
				}
			}
		}
	}
}
