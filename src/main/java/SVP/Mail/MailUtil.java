package SVP.Mail;

import SVP.Datenquelle.Teilnehmer;
import SVP.Tools.Data;

import java.util.List;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;

/**
 * Erzeugt SMTP-Sessions und versendet einzelne Mails über den AsyncMailSender. Zertifikate werden
 * über die Einstellungen der JVM geprüft.
 */
public class MailUtil {

	/**
	 * Session aus den gespeicherten Mail-Einstellungen.
	 */
	public static Session getMailSession() {
		return getMailSession(Data.getMAIL_SERVER(), Data.getMAIL_PORT(), Data.getMAIL_USER(), Data.getMAIL_PASSWORD());
	}

	/**
	 * Session für die angegebenen Zugangsdaten. Die Verschlüsselung kommt aus den gespeicherten
	 * Einstellungen (0 = SSL, sonst TLS).
	 * 
	 * @throws IllegalArgumentException wenn Server oder Benutzer leer sind
	 */
	public static Session getMailSession(String server, int port, String user, String password) {
		if (server == null || server.isEmpty() || user == null || user.isEmpty())
			throw new IllegalArgumentException("Server und Benutzer müssen angegeben sein");
		Properties props = new Properties();
		props.put("mail.smtp.host", server);
		props.put("mail.smtp.port", String.valueOf(port));
		props.put("mail.smtp.auth", "true");
		// Ohne Zeitlimit würde ein nicht antwortender Server den Aufrufer unbegrenzt blockieren.
		props.put("mail.smtp.connectiontimeout", "30000");
		props.put("mail.smtp.timeout", "30000");
		if (Data.getMAIL_ENCRYPTION() == 0) {
			props.put("mail.smtp.ssl.enable", "true");
		} else {
			props.put("mail.smtp.starttls.enable", "true");
			props.put("mail.smtp.starttls.required", "true");
		}
		return Session.getInstance(props, new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(user, password);
			}
		});
	}

	/**
	 * Sendet die Mail und wartet, bis der Versand beendet ist.
	 * 
	 * @param anhaenge Anhänge oder null
	 * @throws MessagingException wenn der Versand fehlschlägt
	 */
	public static void sendMail(Session session, String absender, Teilnehmer empfaenger, String betreff, String nachricht, List<MailAnhang> anhaenge) throws MessagingException, InterruptedException {
		AsyncMailSender sender = new AsyncMailSender(session, absender, empfaenger, betreff, nachricht, anhaenge);
		Thread thread = new Thread(sender);
		thread.start();
		thread.join();
		if (sender.getException() != null)
			throw sender.getException();
	}

	/**
	 * Wie {@link #sendMail(Session, String, Teilnehmer, String, String, List)} mit der Session aus
	 * den gespeicherten Einstellungen.
	 */
	public static void sendMail(String absender, Teilnehmer empfaenger, String betreff, String nachricht, List<MailAnhang> anhaenge) throws MessagingException, InterruptedException {
		sendMail(getMailSession(), absender, empfaenger, betreff, nachricht, anhaenge);
	}
}
