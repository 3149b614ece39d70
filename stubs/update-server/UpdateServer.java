/*
 * Gegenstelle (Stand-in) für den Web-Server des Herstellers, nur für Tests und Testläufe.
 *
 * Sie ersetzt die drei Adressen, die das Programm fest kennt:
 * - die Update-Kanäle https://updates.example/{Updates,TestUpdates,DevUpdates}/ (Data.*_UPDATE_SERVER):
 *   version, <v>.zip, sollwerte_<saison>_hash, sollwerte_<saison>_sql und SVP.jar (für den Updater),
 * - den Lizenz-Download https://vendor.example/Lizenzen/<knr>/Lizenz.svp (Dienstprogramme),
 * - den Empfang der Fehlerberichte https://berichte.example/Fehlerberichte/submit.php (FehlerDialog).
 *
 * GET liefert die Datei <Ordner>/<Pfad der Anfrage> (z. B. <Ordner>/Updates/version), sonst 404.
 * Lizenzen werden immer verweigert (401 mit Basic-Anmeldung, wie bei unbekannter Kundennummer oder
 * falschem Passwort). Ein POST auf /Fehlerberichte/submit.php wird unverändert als
 * <Ordner>/Fehlerberichte/<n>.txt abgelegt und mit "true" beantwortet.
 *
 * Aufruf: java UpdateServer.java <Ordner> <Schlüsselspeicher.p12> <Passwort> [Port, Standard 443]
 * Das Programm erreicht sie nur über JVM-Einstellungen: -Djdk.net.hosts.file=<Datei, die die drei
 * Namen auf 127.0.0.1 abbildet> und den Schlüsselspeicher als Trust-Store (README).
 */
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class UpdateServer {

	public static void main(String[] args) throws Exception {
		Path ordner = Path.of(args[0]).toAbsolutePath().normalize();
		char[] passwort = args[2].toCharArray();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(KeyStore.getInstance(new File(args[1]), passwort), passwort);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", args.length > 3 ? Integer.parseInt(args[3]) : 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", ex -> {
			String pfad = ex.getRequestURI().getPath();
			byte[] antwort = null;
			int code = 404;
			if (pfad.startsWith("/Lizenzen/")) {
				ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"Lizenzen\"");
				code = 401;
			} else if (ex.getRequestMethod().equals("POST") && pfad.equals("/Fehlerberichte/submit.php")) {
				Path berichte = Files.createDirectories(ordner.resolve("Fehlerberichte"));
				synchronized (UpdateServer.class) {
					Files.write(berichte.resolve((berichte.toFile().list().length + 1) + ".txt"), ex.getRequestBody().readAllBytes());
				}
				antwort = "true\n".getBytes();
				code = 200;
			} else {
				Path datei = ordner.resolve(pfad.substring(1)).normalize();
				if (ex.getRequestMethod().equals("GET") && datei.startsWith(ordner) && Files.isRegularFile(datei)) {
					antwort = Files.readAllBytes(datei);
					code = 200;
				}
			}
			System.out.println(ex.getRequestMethod() + " " + pfad + " " + code);
			ex.sendResponseHeaders(code, antwort == null ? -1 : antwort.length);
			try (OutputStream os = ex.getResponseBody()) {
				if (antwort != null)
					os.write(antwort);
			}
		});
		server.start();
		System.out.println("Gegenstelle bereit: " + ordner);
	}
}
