package SVP.Berichte;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.hibernate.Session;

import SVP.TestUmgebung;
import SVP.Datenquelle.AbsolvierteDisziplin;
import SVP.Datenquelle.BehinderungsKlasse;
import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.Familie;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.NachweisSchwimmfertigkeit;
import SVP.Datenquelle.Pruefer;
import SVP.Datenquelle.Pruefung;
import SVP.Datenquelle.Teilnehmer;
import SVP.Datenquelle.TeilnehmerManager;
import SVP.Helper.FilterKriterien;
import SVP.Helper.MultiSelectionFilter;
import SVP.Helper.ProgressDialog;
import SVP.Tools.Data;
import SVP.Tools.SportabzeichenLogik;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.view.JRViewer;

/**
 * Gemeinsame Daten der Berichtstests: drei Teilnehmer einer Familie mit je einer bestandenen
 * Disziplin jeder Gruppe (Gruppe 3: 25 m Schwimmen als Nachweis der Schwimmfertigkeit) und einer
 * Prüfung im aktuellen Jahr, ein Prüfer mit Unterschrift als Endprüfer aller Berichte.
 */
public class BerichtTestDaten {

	public static final int JAHR = Data.AKT_JAHR;
	/** Nachname, Vorname, Geschlecht, Geburtsdatum (36, 14 und 51 Jahre alt) */
	public static final String[][] TEILNEHMER = { { "Mustermann", "Max", "m", "01.05." + (JAHR - 36) },
			{ "Mustermann", "Erika", "w", "15.03." + (JAHR - 14) }, { "Beispiel", "Paul", "m", "20.08." + (JAHR - 51) } };
	/** bevorzugte Disziplin je Gruppe: 3000 m Lauf, Kugelstoßen, 25 m Schwimmen, Hochsprung */
	private static final int[] DNR = { 5, 13, 18, 21 };

	public static void anlegen(String name) throws Exception {
		TestUmgebung.starten(name);
		// wie SVP_2.start() beim ersten Start: leere Einstellungsdatei anlegen und lesen
		new File(Data.getPATH(), "settings.txt").createNewFile();
		Data.readSettings();
		BufferedImage bild = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = bild.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 120, 40);
		g.setColor(Color.BLUE);
		g.drawLine(5, 30, 115, 10);
		Pruefer pr = new Pruefer();
		pr.setPKuerzel("PR");
		pr.setPName("Paula Prüfer");
		pr.setPNummer("4711");
		pr.setPAktiv(true);
		pr.setPUnterschrift(bild);
		Session s = HibernateUtil.getSessionFactory().openSession();
		s.beginTransaction();
		s.save(pr);
		s.getTransaction().commit();
		s.close();
		for (String k : new String[] { "Gruppenprüfbericht", "Prüfkarte", "Familiensportabzeichen", "Abschlussbericht" })
			EinstellungenManager.set("EndPrueferKuerzel" + k, "PR");
		// die Daten liegen in der Saison, die die Berichte ohne Jahresauswahl lesen
		EinstellungenManager.set("saison", Integer.toString(JAHR));
		EinstellungenManager.write();
		SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
		for (String[] t : TEILNEHMER)
			TeilnehmerManager.teilnehmerAnlegen(t[0], t[1], 12345, "Hauptstraße 1", "Musterstadt", df.parse(t[3]), t[2].charAt(0),
					"0123 456", true, BehinderungsKlasse.NONE, 0, "", t[1].toLowerCase() + "@example.org");
		s = HibernateUtil.getSessionFactory().openSession();
		s.beginTransaction();
		pr = (Pruefer) s.get(Pruefer.class, pr.getPNr());
		Familie f = new Familie();
		f.setFName("Mustermann");
		for (Teilnehmer t : TeilnehmerManager.listTeilnehmer(s)) {
			if (f.getFParent() == null)
				f.setFParent(t);
			t.getFamilien().add(f);
			f.getTeilnehmer().add(t);
			ergebnisseEintragen(s, t, pr, DNR, JAHR);
		}
		s.save(f);
		s.flush();
		for (Teilnehmer t : TeilnehmerManager.listTeilnehmer(s)) {
			Object[] erg = SportabzeichenLogik.getNextPruefung(s, t, JAHR);
			Pruefung p = (Pruefung) erg[3];
			p.setTeilnehmer(t);
			p.setPUrkundennummer("U-" + t.getTVorname());
			t.getPruefungen().add(p);
			for (AbsolvierteDisziplin ad : (AbsolvierteDisziplin[]) erg[0])
				if (ad != null) {
					p.getAbsolvierteDisziplinen().add(ad);
					ad.setPruefung(p);
				}
			p.setNachweisSchwimmfertigkeit((NachweisSchwimmfertigkeit) erg[2]);
			s.save(p);
		}
		s.getTransaction().commit();
		s.close();
	}

	/**
	 * Legt die Disziplinen des Jahres an und trägt in jeder Gruppe die gewünschte Disziplin (sonst
	 * die erste) mit dem Gold-Sollwert ein, eine Schwimmdisziplin auch als Schwimmnachweis.
	 */
	public static void ergebnisseEintragen(Session s, Teilnehmer t, Pruefer pr, int[] dnr, int jahr) throws Exception {
		SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
		List<AbsolvierteDisziplin> ads = t.disziplinenErstellen(s, null, jahr);
		for (int gr = 1; gr <= 4; gr++) {
			AbsolvierteDisziplin ad = null;
			for (AbsolvierteDisziplin a : ads)
				if (a.getDisziplin().getDisziplinengruppe().getDGNr() == gr && (ad == null || a.getDisziplin().getDNr() == dnr[gr - 1]))
					ad = a;
			ad.setADErgebnis(ad.getSollwert3() != null ? ad.getSollwert3() : ad.getSollwert1());
			ad.setADGeschafft(SportabzeichenLogik.disziplinGeschafft(ad));
			ad.setADPunkte(SportabzeichenLogik.getPunktzahl(ad));
			ad.setADDatum(df.parse("01.06." + jahr));
			ad.setADOrt("Sportplatz");
			ad.setPruefer(pr);
			t.getAbsolvierteDisziplinen().add(ad);
			if (ad.getDisziplin().isDSchwimm()) {
				NachweisSchwimmfertigkeit n = new NachweisSchwimmfertigkeit();
				n.setTyp(ad.toString());
				n.setTeilnehmer(t);
				n.setAbsolvierteDisziplin(ad);
				n.setPruefDatum(ad.getADDatum());
				n.setEinreichDatum(ad.getADDatum());
				n.setPruefer(pr);
				ad.setNachweisSchwimmfertigkeit(n);
				s.save(n);
			}
		}
	}

	/** Der Filter, den das Berichtsfenster ohne Änderung (alle) für den Bericht erstellt. */
	public static HashMap<FilterKriterien, Object> filter(Berichte b) {
		HashMap<FilterKriterien, Object> filter = new HashMap<FilterKriterien, Object>();
		for (FilterKriterien fk : b.getFilterKriterien())
			if (fk == FilterKriterien.Jahr)
				filter.put(fk, JAHR);
			else if (fk == FilterKriterien.Gruppierung)
				filter.put(fk, new MultiSelectionFilter<Object>(null, null).getSelection());
			else if (fk == FilterKriterien.Alter)
				filter.put(fk, new int[] { -1, -1 });
			else if (fk == FilterKriterien.Geschlecht)
				filter.put(fk, 'a');
			else if (fk == FilterKriterien.PruefungsBedingungenErfuellt)
				filter.put(fk, 0);
			else if (fk == FilterKriterien.Pruefung) {
				filter.put(fk, null);
				filter.put(FilterKriterien.PruefungJahr, JAHR);
			} else
				filter.put(fk, null);
		return filter;
	}

	/**
	 * Sammelt die Daten wie Berichte.erstellePDF (in einem eigenen Thread, die Knöpfe der Dialoge
	 * des Sammlers werden der Reihe nach geklickt) und füllt die Vorlage des Berichts.
	 */
	public static JasperPrint fuellen(Berichte b, HashMap<FilterKriterien, Object> filter, String... knoepfe) throws Exception {
		DatenSammler ds = b.getDatenSammler();
		FutureTask<Integer> sammeln = new FutureTask<Integer>(() -> ds.sammleDaten(filter, new ProgressDialog(null, "", false, 0, 100)));
		new Thread(sammeln).start();
		// antworte wartet, bis der JOptionPane ganz gezeigt ist (ein zu früher Klick auf OK geht verloren)
		for (String k : knoepfe)
			TestUmgebung.antworte(k);
		if (sammeln.get(60, TimeUnit.SECONDS) < 1)
			throw new AssertionError("keine Daten: " + b);
		// erst weiter, wenn die Dialoge des Sammlers geschlossen sind (der nächste Aufruf klickt sonst in ihnen)
		for (int i = 0; i < 100 && TestUmgebung.finde(JDialog.class, JDialog::isModal) != null; i++)
			Thread.sleep(100);
		Field f = Berichte.class.getDeclaredField("jasperFile");
		f.setAccessible(true);
		JasperReport report = (JasperReport) JRLoader.loadObject((File) f.get(b));
		return JasperFillManager.fillReport(report, ds.getParameter(), ds);
	}

	/** Wartet auf den angezeigten Bericht (JRViewer), schließt sein Fenster und gibt ihn zurück. */
	public static JasperPrint angezeigt() throws Exception {
		JRViewer v = TestUmgebung.warte(JRViewer.class, x -> true);
		Field f = JRViewer.class.getDeclaredField("jasperPrint");
		f.setAccessible(true);
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(v).dispose());
		return (JasperPrint) f.get(v);
	}

	/** Klickt den Knopf des modalen Dialogs und wartet, bis dieser geschlossen ist; gibt seine Texte zurück. */
	public static String antworte(String knopf) throws Exception {
		JDialog d = TestUmgebung.warte(JDialog.class, x -> x.isModal() && TestUmgebung.finde(x, AbstractButton.class, b -> knopf.equals(b.getText())) != null);
		String texte = TestUmgebung.texte(d);
		SwingUtilities.invokeLater(TestUmgebung.finde(d, AbstractButton.class, b -> knopf.equals(b.getText()))::doClick);
		for (int i = 0; i < 100 && d.isShowing(); i++)
			Thread.sleep(100);
		return texte;
	}

	/** Alle Texte der gefüllten Seiten, eine Seite je Zeile. */
	public static String texte(JasperPrint print) {
		StringBuilder sb = new StringBuilder();
		for (JRPrintPage p : print.getPages()) {
			for (JRPrintElement e : p.getElements())
				if (e instanceof JRPrintText)
					sb.append(((JRPrintText) e).getFullText()).append(' ');
			sb.append('\n');
		}
		return sb.toString();
	}
}
