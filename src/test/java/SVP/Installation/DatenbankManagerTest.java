package SVP.Installation;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.StringTokenizer;

import org.junit.jupiter.api.Test;

import SVP.TestUmgebung;
import SVP.Tools.Data;

/** Die Regeln, nach denen datenbankEinrichten die Skripte liest, und das Ergebnis von Derby.sql. */
public class DatenbankManagerTest {

	@Test
	public void skripteHaltenDieLeseregelnEin() throws Exception {
		Data.readSettings();
		for (String name : new String[] { "Derby.sql", "PostgreSQL.sql" }) {
			String text = Files.readString(new File(Data.getPATH(), name).toPath(), StandardCharsets.UTF_8);
			// Das erste Zeichen wird verworfen, Zeilen werden ohne Trenner verbunden, geteilt wird an jedem ';'
			assertTrue(Character.isWhitespace(text.charAt(0)), name);
			assertFalse(text.contains("--") || text.contains("/*"), name);
			assertTrue(text.endsWith(";\n"), name);
			String verbunden = String.join("", text.split("\n")).substring(1);
			assertEquals(verbunden.chars().filter(c -> c == ';').count(), new StringTokenizer(verbunden, ";").countTokens(), name);
		}
	}

	@Test
	public void derbySkriptFuehrtJedeAnweisungAus() throws Exception {
		// starten richtet die Datenbank mit datenbankEinrichten ein und scheitert an jeder fehlerhaften Anweisung
		TestUmgebung.starten("derby-skript");
		try (Connection con = DriverManager.getConnection("jdbc:derby:" + TestUmgebung.daten.getPath() + File.separator + "SVP", "", "")) {
			int tabellen = 0;
			try (ResultSet rs = con.getMetaData().getTables(null, "APP", null, new String[] { "TABLE" })) {
				while (rs.next())
					tabellen++;
			}
			assertEquals(21, tabellen);
			try (ResultSet rs = con.createStatement().executeQuery("SELECT einst_value FROM tblEinstellungen WHERE einst_key='version'")) {
				assertTrue(rs.next());
				assertEquals("4.24.02", rs.getString(1));
			}
		}
	}
}
