/*
 * Starts the full program in a thread after publishing 2024 sollwerte whose Sollwert1 differs from
 * the database, plus a version file equal to the running version. The start must show the license
 * notice and then report updated sollwerte after fetching the hash file.
 */
package SVP.Update;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.jupiter.api.Test;

import SVP.SVP_2;
import SVP.TestUmgebung;
import SVP.Datenquelle.HibernateUtil;
import SVP.Tools.Data;

/** Der Programmstart (SVP_2.start) prüft ab der Saison 2019 den Sollwerte-Hash der Gegenstelle. */
public class SollwerteStartTest {

	@Test
	public void startWarntWennDerHashDerGegenstelleAbweicht() throws Exception {
		Gegenstelle g = new Gegenstelle();
		try {
			g.fuerDieseJvm();
			TestUmgebung.starten("sollwerte-start");
			try (Connection con = DriverManager.getConnection("jdbc:derby:" + TestUmgebung.daten + "/SVP")) {
				con.createStatement().executeUpdate("UPDATE tblEinstellungen SET einst_value='2024' WHERE einst_key='saison'");
				g.legeGeaenderteSollwerte(con, 2024);
			}
			g.lege("Updates/version", Data.getAppVersion().getBytes());
			// Closes the database so that SVP_2.start opens it again from the written
			// settings.txt.
			HibernateUtil.close();
			Files.writeString(new File(Data.getPATH(), "settings.txt").toPath(), Gegenstelle.einstellungen(3));

			new Thread(SVP_2::start).start();
			Gegenstelle.klicke(Gegenstelle.dialog("Unregistrierte Testversion"), "OK");
			Gegenstelle.klicke(Gegenstelle.dialog("Sollwerte wurden aktualisiert"), "OK");
			assertTrue(g.anfragen.contains("GET /Updates/sollwerte_2024_hash 200"), g.anfragen.toString());
		} finally {
			g.beenden();
		}
	}
}
