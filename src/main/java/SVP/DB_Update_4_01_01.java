/*
 * Fills ADZwischenErgebnis for AbsolvierteDisziplin rows of DNr 24 and DNr 22 that have no entry
 * yet for their TNr, DNr and Jahr, with each pass sent as one multi-row INSERT.
 */
package SVP;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DB_Update_4_01_01 {

	public static void run(Statement st) throws SQLException {
		String prefix = "";
		StringBuilder sql = new StringBuilder("INSERT INTO ADZwischenErgebnis(TNr, DNr, Jahr, Reihenfolge, ZwErgebnis, ZwErgebnis2) VALUES ");
		// Absolvierte Disziplinen auslesen
		ResultSet rs = st.executeQuery("SELECT * FROM AbsolvierteDisziplin ad WHERE ad.DNr=24 AND (SELECT COUNT(*) FROM ADZwischenErgebnis adze WHERE adze.TNr=ad.TNr AND adze.DNr=ad.DNr AND adze.Jahr=ad.Jahr)=0");
		while(rs.next()) {
			// prefix is empty before the first tuple and ", " afterwards, so two rows give VALUES
			// (1, 24, 2020, 0, 12.5, NULL), (2, 24, 2020, 0, 9.0, NULL).
			sql.append(prefix).append("(" + rs.getInt("TNr") + ", " + rs.getInt("DNr") + ", " + rs.getInt("Jahr") + ", 0, " + rs.getDouble("ADErgebnis") + ", NULL)");
			prefix = ", ";
		}
		rs.close();
		// With no matching rows the text still ends in " VALUES ", and the empty INSERT is
		// skipped.
		if(!sql.toString().endsWith(" VALUES ")) {
			st.executeUpdate(sql.toString());
		}
		
		prefix = "";
		sql = new StringBuilder("INSERT INTO ADZwischenErgebnis(TNr, DNr, Jahr, Reihenfolge) VALUES ");
		// Absolvierte Disziplinen auslesen
		 rs = st.executeQuery("SELECT * FROM AbsolvierteDisziplin ad WHERE ad.DNr=22 AND (SELECT COUNT(*) FROM ADZwischenErgebnis adze WHERE adze.TNr=ad.TNr AND adze.DNr=ad.DNr AND adze.Jahr=ad.Jahr)=0");
		while(rs.next()) {
			// Each DNr 22 row yields four entries, with Reihenfolge 0 to 3.
			for(int i = 0; i < 4; i ++) {
				sql.append(prefix).append("(" + rs.getInt("TNr") + ", " + rs.getInt("DNr") + ", " + rs.getInt("Jahr") + ", " + i + ")");
				prefix = ", ";
			}
		}
		rs.close();
		if(!sql.toString().endsWith(" VALUES ")) {
			st.executeUpdate(sql.toString());
		}
	}

}
