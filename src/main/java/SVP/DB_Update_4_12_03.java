/*
 * Adds four empty intermediate-result rows to each discipline-57 entry that has none. It then
 * moves the value of PruefKarteUrkundenNr into a new PruefKarteIdentNr setting, but only if that
 * setting does not exist yet.
 */
package SVP;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DB_Update_4_12_03 {
	public static void run(Statement st, String dbType) throws SQLException{
		ResultSet rs = null;
		try{
			// The correlated subquery keeps only entries with zero ADZwischenErgebnis rows for the
			// same TNr, DNr and Jahr, so running this again adds no duplicates.
			rs = st.executeQuery("SELECT TNr, DNr, Jahr FROM ABSOLVIERTEDISZIPLIN ad WHERE ad.DNr=57 AND (SELECT COUNT(*) FROM ADZWISCHENERGEBNIS adze WHERE adze.tnr=ad.tnr AND adze.DNr=ad.DNr AND adze.jahr=ad.jahr)=0");
			// first() only works if the Statement produces scrollable result sets; on a
			// forward-only set the JDBC driver throws.
			if(rs.first()){
				StringBuilder strBuilder = new StringBuilder("INSERT INTO ADZwischenErgebnis(TNr, DNr, Jahr, Reihenfolge, ZWErgebnis, ZWErgebnis2) VALUES ");
				do{
					// Each entry gets the Reihenfolge values 0 to 3, so two entries produce eight
					// value tuples in a single INSERT.
					for(int i = 0; i < 4; i++){
						strBuilder.append("(");
						strBuilder.append(rs.getInt(1));
						strBuilder.append(", ");
						strBuilder.append(rs.getInt(2));
						strBuilder.append(", ");
						strBuilder.append(rs.getInt(3));
						strBuilder.append(", ");
						strBuilder.append(i);
						strBuilder.append(", NULL, NULL), ");
					}
				} while(rs.next());
				// Removes the trailing ", " left by the last tuple.
				strBuilder.delete(strBuilder.length() - 2, strBuilder.length());
				st.execute(strBuilder.toString());
			}
		} finally{
			if(rs != null)
				rs.close();
			rs = null;
		}
		boolean updateSettings = false;
		try{
			rs = st.executeQuery("SELECT einst_value FROM tblEinstellungen WHERE einst_key='PruefKarteIdentNr'");
			// The migration runs only when no PruefKarteIdentNr row exists, which keeps an
			// existing value.
			if(!rs.first()){
				updateSettings = true;
			}
		} finally{
			if(rs != null)
				rs.close();
			rs = null;
		}
		if(updateSettings){
			try{
				rs = st.executeQuery("SELECT einst_value FROM tblEinstellungen WHERE einst_key='PruefKarteUrkundenNr'");
				if(rs.first()){
					//der Wert von PruefKarteUrkundenNr wird als PruefKarteIdentNr übernommen
					st.execute("INSERT INTO tblEinstellungen VALUES ('PruefKarteIdentNr', '" + String.valueOf(rs.getString(1)).replace("'", "''") + "')");
					// After its value has been copied, the old setting is set to 'false'.
					st.executeUpdate("UPDATE tblEinstellungen SET einst_value='false' WHERE einst_key='PruefKarteUrkundenNr'");
				}
			} finally{
				if(rs != null)
					rs.close();
				rs = null;
			}
		}
	}
}
