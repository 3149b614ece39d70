package SVP;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * Starte den Saison Update
 * 
 * Zum JAHR_20XX findest du dann in der neuen Klasse die Updates...
 *
 */
public class Saison_Update {
	/**
	 * Runs the update for exactly the given season. Any season without a case, such as 2017 or
	 * 2025, changes nothing.
	 */
	public static void run(Statement st, int saison) throws SQLException {
		switch(saison) {
			case 2018: Saison_Update_2018.run(st); break;
			case 2019: Saison_Update_2019.run(st); break;
			case 2020: Saison_Update_2020.run(st); break;
			case 2021: Saison_Update_2021.run(st); break;
			case 2022: Saison_Update_2022.run(st); break;
			case 2023: Saison_Update_2023.run(st); break;
			case 2024: Saison_Update_2024.run(st); break;
		}		
	}	
}
