/*
 * Reads the A5 certificate report definition once from berichte/UrkundenA5.jrxml under
 * Data.getPATH(). getSource hands out that text, which stays null if reading failed and was
 * logged.
 */
package SVP.Berichte;

import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Tools.Data;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

public abstract class UrkundenA5Source {

    private static String source = null;
    private static HashMap<Integer, String> yearSources = new HashMap<>();

    static {
        try {
            // Runs once when the class loads; the bytes are decoded with the platform default
            // charset.
            source = new String(Files.readAllBytes(Paths.get(Data.getPATH(),"berichte", "UrkundenA5.jrxml")));
        } catch (IOException e) {
            Fehlerverarbeitung.logError("Berichtssource konnte nicht gefunden werden", "SVP.Berichte.UrkundenA5Source",
                    "static", e);
        }
    }

    public static String getSource() {
        return source;
    }
}
