package SVP;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;
import java.util.logging.Level;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.HibernateUtil;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Installation.DatenbankManager;
import SVP.JavaHelp.HelpUtil;
import SVP.Tools.DateiFunktionen;
import SVP.Tools.Data;
import SVP.Tools.Lizenz;

/**
 * Testumgebung: richtet das Programm so ein, wie SVP_2.start() es nach der Installation tut
 * (Programmverzeichnis = Verzeichnis von SVP.jar, neue lokale Derby-Datenbank aus Derby.sql,
 * Hibernate, Einstellungen, Testversion der Lizenz), und beantwortet modale Dialoge.
 */
public class TestUmgebung {

	/** Verzeichnis der Testdaten dieses Testlaufs (unter dem Programmverzeichnis). */
	public static File daten;

	/** Neue lokale Datenbank unter PATH/testdaten/&lt;name&gt;/SVP, Einstellungen ohne Datei, Testlizenz. */
	public static void starten(String name) throws Exception {
		Data.readSettings();
		File einstellungen = new File(Data.getPATH(), "settings.txt");
		einstellungen.delete();
		einstellungen.createNewFile();
		Data.readSettings();
		Fehlerverarbeitung.setup(Level.ALL, new File(Data.getPATH() + File.separator + "log.txt"));
		HelpUtil.setup();
		daten = new File(Data.getPATH() + File.separator + "testdaten" + File.separator + name);
		if (daten.exists())
			DateiFunktionen.deleteRecursively(daten);
		daten.mkdirs();
		Data.setINSTALLIERT(true);
		Data.setDQ_TYP(0);
		Data.setDQ_VERZEICHNIS(daten);
		Data.setDS_VERZEICHNIS(daten);
		Data.setUPDATE_INTERVALL(0);
		try (Connection con = DriverManager.getConnection("jdbc:derby:" + daten.getPath() + File.separator + "SVP;create=true", "", "");
				Statement st = con.createStatement()) {
			DatenbankManager.datenbankEinrichten(st, 0);
		}
		HibernateUtil.setup("org.apache.derby.jdbc.EmbeddedDriver", "jdbc:derby:" + daten.getPath() + File.separator + "SVP", "", "");
		EinstellungenManager.read();
		Lizenz.read(null);
	}

	/** Sucht in allen sichtbaren Fenstern eine Komponente der Klasse, die die Bedingung erfüllt. */
	public static <T extends Component> T finde(Class<T> klasse, Predicate<T> bedingung) {
		for (Window w : Window.getWindows())
			if (w.isShowing()) {
				T t = finde(w, klasse, bedingung);
				if (t != null)
					return t;
			}
		return null;
	}

	@SuppressWarnings("unchecked")
	public static <T extends Component> T finde(Component c, Class<T> klasse, Predicate<T> bedingung) {
		if (klasse.isInstance(c) && bedingung.test((T) c))
			return (T) c;
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents()) {
				T t = finde(k, klasse, bedingung);
				if (t != null)
					return t;
			}
		return null;
	}

	/** Wartet bis zu 30 s auf eine Komponente. */
	public static <T extends Component> T warte(Class<T> klasse, Predicate<T> bedingung) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			T t = finde(klasse, bedingung);
			if (t != null)
				return t;
			Thread.sleep(100);
		}
		throw new AssertionError("Nicht gefunden: " + klasse.getSimpleName());
	}

	/** Wartet auf den Knopf mit dem Text und klickt ihn. */
	public static void klicke(String text) throws Exception {
		AbstractButton b = warte(AbstractButton.class, x -> text.equals(x.getText()) && x.isEnabled());
		SwingUtilities.invokeLater(b::doClick);
	}

	/**
	 * Wartet auf einen sichtbaren modalen Dialog mit einem Knopf dieses Textes, klickt ihn und
	 * gibt den Dialog zurück (der Auftrag, der den Dialog öffnet, läuft dazu in einem anderen Thread).
	 */
	public static JDialog antworte(String knopf) throws Exception {
		JDialog d = warte(JDialog.class, x -> x.isModal() && finde(x, AbstractButton.class, b -> knopf.equals(b.getText())) != null);
		AbstractButton b = finde(d, AbstractButton.class, x -> knopf.equals(x.getText()));
		// Ein JOptionPane setzt seinen Wert beim Erscheinen zurück: erst klicken, wenn er ganz gezeigt ist
		Thread.sleep(200);
		SwingUtilities.invokeAndWait(() -> {});
		SwingUtilities.invokeLater(b::doClick);
		return d;
	}

	/** Führt die Aktion wie ein Klick im Ereignis-Thread aus, ohne auf ihr Ende zu warten. */
	public static CompletableFuture<Void> starte(Runnable aktion) {
		return CompletableFuture.runAsync(aktion, SwingUtilities::invokeLater);
	}

	/**
	 * Wartet auf eine modale Meldung (JOptionPane ohne eigene Knöpfe), antwortet unabhängig von der
	 * Sprache (z. B. JOptionPane.YES_OPTION) und liefert den Meldungstext (Umbrüche als Leerzeichen).
	 */
	public static String antworte(int antwort) throws Exception {
		JOptionPane p = warte(JOptionPane.class, x -> SwingUtilities.getWindowAncestor(x) instanceof JDialog
				&& ((JDialog) SwingUtilities.getWindowAncestor(x)).isModal() && x.getValue() == JOptionPane.UNINITIALIZED_VALUE);
		String text = String.valueOf(p.getMessage()).replace('\n', ' ');
		SwingUtilities.invokeLater(() -> p.setValue(antwort));
		for (int i = 0; i < 100 && p.isShowing(); i++)
			Thread.sleep(50);
		return text;
	}

	/**
	 * Ergebnis einer HQL-Abfrage mit genau einem Ergebnis, in einer eigenen Transaktion. Wartet zuvor,
	 * bis der Ereignis-Thread frei ist, da Hibernate hier nur eine Verbindung vorhält.
	 */
	public static Object abfrage(String hql) throws Exception {
		if (!SwingUtilities.isEventDispatchThread())
			SwingUtilities.invokeAndWait(() -> {
			});
		org.hibernate.Session s = HibernateUtil.getSessionFactory().openSession();
		try {
			s.beginTransaction();
			Object o = s.createQuery(hql).uniqueResult();
			s.getTransaction().commit();
			return o;
		} finally {
			s.close();
		}
	}

	/** Liest alle Treffer der HQL-Abfrage (Parameter der Reihe nach) in einer eigenen Sitzung. */
	public static java.util.List<?> hql(String q, Object... werte) {
		org.hibernate.Session s = HibernateUtil.getSessionFactory().openSession();
		try {
			org.hibernate.Query query = s.createQuery(q);
			for (int i = 0; i < werte.length; i++)
				query.setParameter(i, werte[i]);
			s.beginTransaction();
			java.util.List<?> l = query.list();
			s.getTransaction().commit();
			return l;
		} finally {
			s.close();
		}
	}

	/** Wählt im offenen Dateiauswahldialog die Datei oder das Verzeichnis und wartet, bis der Dialog zu ist. */
	public static void waehle(File datei) throws Exception {
		javax.swing.JFileChooser fc = warte(javax.swing.JFileChooser.class, x -> true);
		SwingUtilities.invokeLater(() -> {
			fc.setSelectedFile(datei);
			fc.approveSelection();
		});
		for (int i = 0; i < 300 && fc.isShowing(); i++)
			Thread.sleep(100);
		Thread.sleep(300);
		SwingUtilities.invokeAndWait(() -> {});
	}

	/** Alle Texte (Beschriftungen, Textfelder, Meldungen) in der Komponente, zum Prüfen von Meldungen. */
	public static String texte(Component c) {
		StringBuilder sb = new StringBuilder();
		if (c instanceof javax.swing.JLabel)
			sb.append(((javax.swing.JLabel) c).getText()).append('\n');
		if (c instanceof javax.swing.text.JTextComponent)
			sb.append(((javax.swing.text.JTextComponent) c).getText()).append('\n');
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents())
				sb.append(texte(k));
		return sb.toString();
	}
}
