package SVP;

import java.sql.SQLException;
import java.sql.Statement;

public class Saison_Update_2022 {
	/**
	 * Für die Saison 2022 liegen im Programm keine Änderungen vor; die Klasse existiert nur für Saison_Update.
	 */
	public static void run(Statement st) throws SQLException {
	}
}
