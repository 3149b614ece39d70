/*
 * Sends mail from the program's own windows to an in-process GreenMail server and checks what
 * arrives. vorbereiten runs once: it starts the test environment, generates a self-signed PKCS12
 * key that serves both as GreenMail's TLS key store and as the JVM trust store, starts an SMTPS
 * and a plain SMTP listener, and stores four participants, one without address, plus the template
 * "Einladung". einstellen empties the mailboxes and resets the mail settings in Data to the SMTPS
 * listener before every test, so changes made by one test do not leak into the next. Helpers open
 * panels and frames on the event thread, reach private fields by reflection, press the send
 * buttons and pick the received message for each recipient.
 */
package SVP.Mail;

import static SVP.TestUmgebung.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.mail.Message;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.hibernate.Session;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import SVP.Berichte.Berichte;
import SVP.Datenquelle.BehinderungsKlasse;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.MailVorlage;
import SVP.Datenquelle.Teilnehmer;
import SVP.Datenquelle.TeilnehmerManager;
import SVP.Einstellungen.PanelMail;
import SVP.Helper.FilterKriterien;
import SVP.Teilnehmerverwaltung.TeilnehmerVerwaltungController;
import SVP.Tools.Data;
import SVP.Tools.XMLSettings;

/**
 * Mail über einen echten SMTP-Server im Test (SMTPS mit eigenem Zertifikat, dem die JVM über den
 * Trust-Store vertraut, und SMTP ohne STARTTLS), gesendet aus den Fenstern des Programms.
 */
public class MailTest {

	static GreenMail server;
	/**
	 * Expected text for %heute%, formatted in the default locale's short date format.
	 */
	static String heute = DateFormat.getDateInstance(DateFormat.SHORT).format(new Date());

	@BeforeAll
	static void vorbereiten() throws Exception {
		starten("MailTest");
		// Ohne settings.txt bleiben die XML-Einstellungen leer, die der Bericht liest
		Data.setXmlSettings(new XMLSettings());
		File ks = new File(daten, "mail.p12");
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "mail", "-keyalg", "RSA",
				"-validity", "30", "-dname", "CN=127.0.0.1", "-keystore", ks.getPath(), "-storetype", "PKCS12", "-storepass", "changeit")
				.inheritIO().start();
		// Waiting for exit code 0 guarantees the key store exists before GreenMail and the trust
		// store property point at it.
		assertEquals(0, p.waitFor());
		// These properties are set before the server is built, so its TLS listener uses the
		// generated key, and the default trust store makes the client accept that self-signed
		// certificate.
		System.setProperty("greenmail.tls.keystore.file", ks.getPath());
		System.setProperty("greenmail.tls.keystore.password", "changeit");
		System.setProperty("javax.net.ssl.trustStore", ks.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		// Because of dynamicPort, tests read the real ports back through getSmtps() and getSmtp()
		// instead of using 3465 and 3025.
		server = new GreenMail(new ServerSetup[] { new ServerSetup(3465, "127.0.0.1", "smtps").dynamicPort(),
				new ServerSetup(3025, "127.0.0.1", "smtp").dynamicPort() });
		// Mail address, login and password match what einstellen writes into Data.
		server.setUser("svp@svp.test", "svp", "geheim");
		server.start();
		SimpleDateFormat f = new SimpleDateFormat("dd.MM.yyyy");
		// Umlauts in names test encoding of subject and body; Otto has no address, so only three
		// of the four participants can receive mail.
		TeilnehmerManager.teilnehmerAnlegen("Größer", "Jürgen", 0, "", "", f.parse("01.02.2010"), 'm', "", true, BehinderungsKlasse.NONE, 0, "", "juergen@svp.test");
		TeilnehmerManager.teilnehmerAnlegen("Müller", "Änne", 0, "", "", f.parse("15.03.2008"), 'w', "", true, BehinderungsKlasse.NONE, 0, "", "aenne@svp.test");
		TeilnehmerManager.teilnehmerAnlegen("Ohnemail", "Otto", 0, "", "", f.parse("20.06.2009"), 'm', "", true, BehinderungsKlasse.NONE, 0, "", "");
		TeilnehmerManager.teilnehmerAnlegen("Plätzchen", "Paul", 0, "", "", f.parse("03.04.2011"), 'm', "", true, BehinderungsKlasse.NONE, 0, "", "paul@svp.test");
		// The template uses the placeholders %vorname%, %nachname% and %heute%, which the sending
		// tests expect to be replaced per recipient.
		MailVorlage v = new MailVorlage();
		v.setTitel("Einladung");
		v.setBetreff("Prüfungstermin für %vorname%");
		v.setNachricht("Hallo %vorname% %nachname%, Grüße zum %heute%");
		Session s = HibernateUtil.getSessionFactory().openSession();
		s.beginTransaction();
		s.save(v);
		s.getTransaction().commit();
		s.close();
	}

	@BeforeEach
	void einstellen() throws Exception {
		// Emptying all mailboxes lets einzige assume every received message came from the current
		// test.
		server.purgeEmailFromAllMailboxes();
		Data.setMAIL_SERVER("127.0.0.1");
		Data.setMAIL_PORT(server.getSmtps().getPort());
		// Encryption 0 is the value the panel stores when the SSL option is chosen, matching the
		// SMTPS port set next.
		Data.setMAIL_ENCRYPTION(0);
		Data.setMAIL("svp@svp.test");
		Data.setMAIL_USER("svp");
		Data.setMAIL_PASSWORD("geheim");
	}

	@AfterEach
	void schliessen() throws Exception {
		SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
	}

	@Test
	public void einstellungenTestenSendetAnDenAbsenderUndSpeichert() throws Exception {
		// Blank server and encryption 1 beforehand prove that the values asserted at the end were
		// saved from the panel input.
		Data.setMAIL_SERVER("");
		Data.setMAIL_ENCRYPTION(1);
		PanelMail p = panel();
		eingeben(p, "txtServer", "127.0.0.1");
		eingeben(p, "txtPort", "" + server.getSmtps().getPort());
		SwingUtilities.invokeAndWait(() -> ((JRadioButton) feld(p, "rdbtnSsl")).setSelected(true));
		klicke("Einstellungen testen");
		assertTrue(texte(antworte("OK")).contains("erfolgreich"));
		// nach der Meldung speichert das Panel und gibt den Knopf wieder frei
		warte(AbstractButton.class, b -> "Einstellungen testen".equals(b.getText()) && b.isEnabled());
		// The test message goes to the sender address itself.
		MimeMessage m = einzige("svp@svp.test");
		assertEquals("SVP - Testnachricht", m.getSubject());
		assertTrue(text(m).contains("für das Versenden"));
		assertEquals("127.0.0.1", Data.getMAIL_SERVER());
		assertEquals(0, Data.getMAIL_ENCRYPTION());
	}

	@Test
	public void falscheEinstellungenZeigenDieMeldungUndBleibenUngespeichert() throws Exception {
		PanelMail p = panel();
		// TLS verlangt STARTTLS, das der einfache SMTP-Server nicht anbietet
		SwingUtilities.invokeAndWait(() -> ((JRadioButton) feld(p, "rdbtnTls")).setSelected(true));
		eingeben(p, "txtPort", "" + server.getSmtp().getPort());
		klicke("Einstellungen testen");
		assertTrue(texte(antworte("OK")).contains("Verbindung konnte nicht"));
		eingeben(p, "txtServer", "");
		klicke("Einstellungen testen");
		assertTrue(texte(antworte("OK")).contains("mindestens einen Server"));
		// After both failures the stored settings still equal what einstellen wrote, and no
		// message reached the server.
		assertEquals(0, Data.getMAIL_ENCRYPTION());
		assertEquals(server.getSmtps().getPort(), Data.getMAIL_PORT());
		assertEquals("127.0.0.1", Data.getMAIL_SERVER());
		assertEquals(0, server.getReceivedMessages().length);
	}

	@Test
	public void vorlagenHinzufuegenAendernLoeschenBleibenGespeichert() throws Exception {
		PanelMail p = panel();
		titel("Absage");
		eingeben(p, "txtBetreff", "Absage für %vorname%");
		eingeben(p, "txtNachricht", "Leider fällt es aus.");
		// Adding a second template while "Absage" is being edited raises a question; "Ja" lets the
		// panel move on to "Zweite".
		titel("Zweite");
		antworte("Ja");
		warte(JTextField.class, t -> t == feld(p, "txtTitel") && t.getText().equals("Zweite"));
		klicke("Löschen");
		antworte("Ja");
		warte(JTextField.class, t -> t == feld(p, "txtTitel") && t.getText().isEmpty());
		Session s = HibernateUtil.getSessionFactory().openSession();
		@SuppressWarnings("unchecked")
		List<MailVorlage> vorlagen = s.createQuery("FROM MailVorlage WHERE Titel<>'Einladung'").list();
		s.close();
		assertEquals(1, vorlagen.size());
		assertEquals("Absage", vorlagen.get(0).getTitel());
		assertEquals("Absage für %vorname%", vorlagen.get(0).getBetreff());
		assertEquals("Leider fällt es aus.", vorlagen.get(0).getNachricht());
	}

	@Test
	public void mailVerfassenSendetJedemGewaehltenEmpfaengerSeineMailMitAnhang() throws Exception {
		// The umlaut in the file name checks that the attachment name survives encoding.
		File datei = new File(daten, "Übersicht.txt");
		Files.writeString(datei.toPath(), "Trainingsplan für alle");
		MailFrame mf = mailFrame();
		klicke("Wählen");
		JTable t = warte(JTable.class, x -> x.getRowCount() > 0 && x.getModel() instanceof TableModelEmpfaengerWaehlen);
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(3, t.getRowCount(), "nur Teilnehmer mit E-Mail-Adresse");
			// Column 0 holds "Nachname, Vorname", column 3 the selection flag; every row except
			// Jürgen's is selected.
			for (int i = 0; i < t.getRowCount(); i++)
				t.setValueAt(!t.getValueAt(i, 0).equals("Größer, Jürgen"), i, 3);
		});
		antworte("OK");
		// The recipient field lists the selected addresses comma-separated in table order.
		warte(JTextField.class, x -> x == feld(mf, "txtEmpfaenger") && x.getText().equals("aenne@svp.test, paul@svp.test"));
		SwingUtilities.invokeAndWait(() -> {
			JComboBox<?> c = feld(mf, "comboBoxVorlage");
			// Index 0 is skipped while searching the combo box for "Einladung".
			for (int i = 1; i < c.getItemCount(); i++)
				if (c.getItemAt(i).toString().equals("Einladung"))
					c.setSelectedIndex(i);
		});
		klicke("Hinzufügen");
		JFileChooser fc = warte(JFileChooser.class, x -> true);
		SwingUtilities.invokeAndWait(() -> {
			fc.setSelectedFiles(new File[] { datei });
			fc.approveSelection();
		});
		senden(mf, 2);
		for (String[] e : new String[][] { { "aenne", "Änne", "Müller" }, { "paul", "Paul", "Plätzchen" } }) {
			MimeMessage m = einzige(e[0] + "@svp.test");
			assertEquals("Prüfungstermin für " + e[1], m.getSubject());
			assertEquals("Hallo " + e[1] + " " + e[2] + ", Grüße zum " + heute, text(m));
			Part a = anhang(m);
			assertEquals("Übersicht.txt", a.getFileName());
			assertEquals("Trainingsplan für alle", a.getContent());
		}
	}

	@Test
	public void mailTestenSendetAnDenAbsender() throws Exception {
		MailFrame mf = mailFrame();
		eingeben(mf, "txtBetreff", "Test für %vorname%");
		eingeben(mf, "txtNachricht", "Grüße an %vorname% %nachname%");
		klicke("Mail testen");
		// "Mail testen" sends to the sender and fills the placeholders with sample values, Max
		// Mustermann.
		assertTrue(texte(antworte("OK")).contains("Absender-Adresse"));
		MimeMessage m = einzige("svp@svp.test");
		assertEquals("Test für Max", m.getSubject());
		assertEquals("Grüße an Max Mustermann", text(m));
	}

	/** Ein Empfänger ohne Vorname: %vorname% wird leer eingesetzt, die Mail geht trotzdem hinaus. */
	@Test
	public void mailAnEmpfaengerOhneVorname() throws Exception {
		// The participant is never stored; setEmpfaenger hands it straight to the frame, and an
		// empty first name leaves two spaces in the body.
		Teilnehmer t = new Teilnehmer();
		t.setTName("Ohnevorname");
		t.setTEmail("ohne@svp.test");
		MailFrame mf = mailFrame();
		SwingUtilities.invokeAndWait(() -> mf.setEmpfaenger(List.of(t)));
		eingeben(mf, "txtBetreff", "Hallo %nachname%");
		eingeben(mf, "txtNachricht", "Lieber %vorname% %nachname%");
		senden(mf, 1);
		assertEquals("Lieber  Ohnevorname", text(einzige("ohne@svp.test")));
	}

	@Test
	public void fehlgeschlageneMailWirdGemeldet() throws Exception {
		MailFrame mf = mailFrame();
		SwingUtilities.invokeAndWait(() -> mf.setEmpfaenger(TeilnehmerManager.listTeilnehmer()));
		eingeben(mf, "txtBetreff", "Betreff");
		eingeben(mf, "txtNachricht", "Text");
		// Switching to the plain SMTP port while encryption stays 0 makes sending fail after the
		// frame has opened.
		Data.setMAIL_PORT(server.getSmtp().getPort());
		AbstractButton b = finde(mf, AbstractButton.class, x -> "Mail senden".equals(x.getText()));
		SwingUtilities.invokeLater(b::doClick);
		klicke("Jetzt senden");
		JDialog d = antworte("OK");
		assertTrue(texte(d).contains("nicht ordnungsgemäß"), texte(d));
		JTable t = warte(JTable.class, x -> x.getModel() instanceof TableModelEmpfaengerFortschritt);
		// The progress table marks the failed recipient in column 3.
		assertEquals("Fehlgeschlagen", t.getValueAt(0, 3));
	}

	@Test
	public void teilnehmerverwaltungMailSendenAnDenAktuellenTeilnehmer() throws Exception {
		SwingUtilities.invokeAndWait(TeilnehmerVerwaltungController::new);
		klicke("Mail senden");
		// The frame opened from participant management is recognised by its recipient field
		// already holding Jürgen's address.
		MailFrame mf = warte(MailFrame.class, x -> ((JTextField) feld(x, "txtEmpfaenger")).getText().equals("juergen@svp.test"));
		eingeben(mf, "txtBetreff", "Hallo %vorname%");
		eingeben(mf, "txtNachricht", "Lieber %vorname% %nachname%");
		senden(mf, 1);
		MimeMessage m = einzige("juergen@svp.test");
		assertEquals("Hallo Jürgen", m.getSubject());
		assertEquals("Lieber Jürgen Größer", text(m));
	}

	@Test
	public void berichtPerMailSendetJedemNurSeineSeite() throws Exception {
		Session s = HibernateUtil.getSessionFactory().openSession();
		// Disciplines for 2017 are created for every participant in one transaction, so the 2017
		// report has pages to split.
		s.beginTransaction();
		for (Teilnehmer t : TeilnehmerManager.listTeilnehmer(s))
			t.disziplinenErstellen(s, null, 2017);
		s.getTransaction().commit();
		s.close();
		HashMap<FilterKriterien, Object> filter = new HashMap<>();
		filter.put(FilterKriterien.Jahr, 2017);
		SwingUtilities.invokeLater(() -> Berichte.TrainigslisteTeilnehmerA5.erstelleMailAnhang(filter, null));
		// Three recipients, because Otto has no address and gets no page mailed.
		MailFrame mf = warte(MailFrame.class, x -> ((JTextField) feld(x, "txtEmpfaenger")).getText().split(", ").length == 3);
		eingeben(mf, "txtBetreff", "Trainingsliste für %vorname%");
		eingeben(mf, "txtNachricht", "Anbei, %vorname%.");
		senden(mf, 3);
		String[][] alle = { { "juergen", "Jürgen", "Größer" }, { "aenne", "Änne", "Müller" }, { "paul", "Paul", "Plätzchen" } };
		for (String[] e : alle) {
			MimeMessage m = einzige(e[0] + "@svp.test");
			assertEquals("Anbei, " + e[1] + ".", text(m));
			Part a = anhang(m);
			assertEquals("Trainingsliste - " + e[1] + " " + e[2] + ".pdf", a.getFileName());
			PdfReader pdf = new PdfReader(a.getInputStream());
			assertEquals(1, pdf.getNumberOfPages());
			String seite = new PdfTextExtractor(pdf).getTextFromPage(1);
			for (String[] andere : alle)
				assertEquals(andere == e, seite.contains(andere[2] + ", " + andere[1]), seite);
		}
	}

	/** Das Einstellungs-Panel in einem Fenster, mit den gespeicherten Werten geladen. */
	static PanelMail panel() throws Exception {
		// A one-element array carries the panel out of the lambda run on the event thread.
		PanelMail[] p = new PanelMail[1];
		SwingUtilities.invokeAndWait(() -> {
			p[0] = new PanelMail();
			p[0].readInformation();
			JFrame f = new JFrame();
			f.add(p[0]);
			f.setSize(900, 700);
			f.setVisible(true);
		});
		return p[0];
	}

	/** "Hinzufügen" einer Vorlage mit dem Titel im Eingabedialog. */
	static void titel(String titel) throws Exception {
		klicke("Hinzufügen");
		// The title prompt is recognised as a modal dialog holding a text field.
		JDialog d = warte(JDialog.class, x -> x.isModal() && finde(x, JTextField.class, t -> true) != null);
		SwingUtilities.invokeAndWait(() -> finde(d, JTextField.class, t -> true).setText(titel));
		antworte("OK");
	}

	static MailFrame mailFrame() throws Exception {
		SwingUtilities.invokeLater(MailFrame::new);
		// The frame is ready once its sender field shows the address from Data.getMAIL.
		return warte(MailFrame.class, x -> ((JTextField) feld(x, "txtAbsender")).getText().equals("svp@svp.test"));
	}

	/** "Mail senden" im Mail-Fenster, "Jetzt senden" und warten, bis der Server die Mails hat. */
	static void senden(MailFrame mf, int anzahl) throws Exception {
		AbstractButton b = finde(mf, AbstractButton.class, x -> "Mail senden".equals(x.getText()));
		// The click is queued because it opens the dialog holding "Jetzt senden", which klicke
		// then presses.
		SwingUtilities.invokeLater(b::doClick);
		klicke("Jetzt senden");
		assertTrue(texte(antworte("OK")).contains("erfolgreich"));
		// Waits up to 10 seconds for anzahl messages, then requires exactly that many, so no extra
		// mail was sent.
		assertTrue(server.waitForIncomingEmail(10000, anzahl));
		assertEquals(anzahl, server.getReceivedMessages().length);
	}

	static void eingeben(Object fenster, String name, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> ((JTextComponent) feld(fenster, name)).setText(text));
	}

	@SuppressWarnings("unchecked")
	static <T> T feld(Object o, String name) {
		try {
			// getDeclaredField searches only the runtime class, not superclasses; any reflection
			// failure becomes a test failure.
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Die eine Mail, die der Server an die Adresse erhalten hat. */
	static MimeMessage einzige(String adresse) throws Exception {
		// Waits for at least one message, then keeps those whose first TO address equals adresse
		// and requires exactly one.
		assertTrue(server.waitForIncomingEmail(10000, 1));
		MimeMessage[] m = Arrays.stream(server.getReceivedMessages())
				.filter(x -> empfaenger(x).equals(adresse)).toArray(MimeMessage[]::new);
		assertEquals(1, m.length, adresse);
		return m[0];
	}

	static String empfaenger(MimeMessage m) {
		try {
			return m.getRecipients(Message.RecipientType.TO)[0].toString();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static String text(MimeMessage m) throws Exception {
		Object c = m.getContent();
		// A plain message has String content; with an attachment the text is the first body part.
		return c instanceof String ? (String) c : (String) ((MimeMultipart) c).getBodyPart(0).getContent();
	}

	static Part anhang(MimeMessage m) throws Exception {
		MimeMultipart mp = (MimeMultipart) m.getContent();
		// Exactly two parts, text and attachment, so the second part is the attachment.
		assertEquals(2, mp.getCount());
		return mp.getBodyPart(1);
	}
}
