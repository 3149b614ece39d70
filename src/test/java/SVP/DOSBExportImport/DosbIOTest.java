/*
 * Drives DOSB export, return-file import and initial filling through DosbIO, against data built
 * once. That data is one participant with one passed discipline for each of groups 1 to 4, a
 * swimming proof, and exams created for jahr. The tests are ordered because each one builds on the
 * last: export marks the exam exported and booked, import then sets its certificate number and
 * member number, and initial filling relies on Bach already having member number M-7. The shared
 * view is the parent for DosbIO's dialogs, which are answered through GlobaleBearbeitungTest.laufe
 * or TestUmgebung.
 */
package SVP.DOSBExportImport;

import static SVP.TestUmgebung.hql;
import static org.junit.jupiter.api.Assertions.*;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.hibernate.Session;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import SVP.TestUmgebung;
import SVP.Datenquelle.AbsolvierteDisziplin;
import SVP.Datenquelle.BehinderungsKlasse;
import SVP.Datenquelle.Disziplin;
import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.NachweisSchwimmfertigkeit;
import SVP.Datenquelle.Pruefung;
import SVP.Datenquelle.Teilnehmer;
import SVP.Datenquelle.TeilnehmerManager;
import SVP.GlobaleBearbeitung.GlobaleBearbeitungTest;
import SVP.Helper.ProgressDialog;
import SVP.Tools.Data;
import SVP.Tools.SportabzeichenLogik;

/** DOSB-Export einer Prüfung, Import der Rückmeldedatei und Erstbefüllung, wie DOSBExportImportView sie aufruft. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class DosbIOTest {

	/**
	 * Built on the event thread in starten and disposed after all tests.
	 */
	static DOSBExportImportView view;
	/**
	 * The year used for all results, exams and import lines.
	 */
	static int jahr = Data.AKT_JAHR;

	@BeforeAll
	static void starten() throws Exception {
		TestUmgebung.starten("dosb");
		TeilnehmerManager.teilnehmerAnlegen("Bach", "Bernd", 12345, "Weg 2", "Ort", new SimpleDateFormat("dd.MM.yyyy").parse("03.04.1990"), 'm', "", true, BehinderungsKlasse.NONE, 0, "", "");
		Teilnehmer t = TeilnehmerManager.listTeilnehmer().get(0);
		Session s = HibernateUtil.getSessionFactory().openSession();
		s.beginTransaction();
		for (int g = 1; g <= 4; g++) {
			// je Gruppe die erste Disziplin, die eine DOSB-Nummer hat
			AbsolvierteDisziplin ad = new AbsolvierteDisziplin();
			ad.setTeilnehmer(t);
			ad.setJahr(jahr);
			// Tries the group's disciplines in DNr order and keeps the first one DosbIO gives a
			// number. If none has one, the last one tried is saved.
			for (Object d : s.createQuery("FROM Disziplin WHERE disziplinengruppe.DGNr=" + g + " ORDER BY DNr").list()) {
				ad.setDisziplin((Disziplin) d);
				if (DosbIO.getDOSBDNr(ad) != null)
					break;
			}
			ad.setADPunkte(3);
			ad.setADGeschafft(true);
			s.save(ad);
		}
		NachweisSchwimmfertigkeit n = new NachweisSchwimmfertigkeit();
		n.setTeilnehmer(t);
		n.setTyp("15 min Dauerschwimmen");
		n.setPruefDatum(new Date());
		n.setEinreichDatum(new Date());
		s.save(n);
		s.getTransaction().commit();
		s.close();
		// The participant list is copied and passed to erstellePruefungen, with "Nein" and "OK" as
		// the dialog answers.
		List<Teilnehmer> l = new LinkedList<>(TeilnehmerManager.listTeilnehmer());
		SwingUtilities.invokeAndWait(() -> view = new DOSBExportImportView());
		GlobaleBearbeitungTest.laufe(() -> SportabzeichenLogik.erstellePruefungen(view, new ProgressDialog(view, "", false, 0, 1), l, jahr), "Nein", "OK");
	}

	@AfterAll
	static void schliessen() {
		view.dispose();
	}

	@Test
	@Order(1)
	public void pruefungenExportieren() {
		Pruefung p = (Pruefung) hql("FROM Pruefung").get(0);
		assertFalse(p.isExportiert());
		String[] zeilen = DosbIO.createExportData(new Pruefung[] { p }, jahr, "12a", "7b", "V1", "99", 'V', "\r\n").split("\r\n");
		assertEquals(5, zeilen.length);
		assertTrue(zeilen[0].startsWith("1.0;SPOABZSCHU;"));
		// LSB- und KSB-Nr. werden auf ihre führenden Ziffern gekürzt, der Lizenznehmer ist der Vereinsname
		assertTrue(zeilen[2].startsWith(jahr + ";12;7;V1;99;Unregistrierte Testversion;V;"), zeilen[2]);
		assertTrue(zeilen[3].startsWith("DS;ID;Nachname;Vorname;Geburt;"));
		// The exam line starts with the PNr and an empty ID field, and the gender 'm' appears as
		// "M".
		assertTrue(zeilen[4].startsWith(p.getPNr() + ";;Bach;Bernd;03.04.1990;12345;Ort;Weg 2;Deutschland;;M;0;"), zeilen[4]);
		// Reloads the exam to see the flags the export set.
		p = (Pruefung) hql("FROM Pruefung").get(0);
		assertTrue(p.isExportiert() && p.getPGebucht());
		// ohne Disziplin der Gruppe 4 bleiben deren Spalten leer stehen, die folgenden verrutschen nicht
		Session s = HibernateUtil.getSessionFactory().openSession();
		s.beginTransaction();
		Pruefung q = (Pruefung) s.get(Pruefung.class, p.getPNr());
		// split with limit -1 keeps trailing empty fields, so both counts include every column.
		int spalten = q.getDOSBExportString().split(";", -1).length;
		q.getAbsolvierteDisziplinen().removeIf(ad -> ad.getDisziplin().getDisziplinengruppe().getDGNr() == 4);
		assertEquals(spalten, q.getDOSBExportString().split(";", -1).length);
		// The rollback undoes the removal and leaves the exam whole for the import test.
		s.getTransaction().rollback();
		s.close();
	}

	/** Zonenweitwurf (24) hat von 2017 bis 2023 keine DOSB-Nummer (Eintrag -1), vorher und ab 2024 die 404. */
	@Test
	public void zurueckgezogeneDosbNummer() {
		AbsolvierteDisziplin ad = new AbsolvierteDisziplin();
		ad.setDisziplin((Disziplin) hql("FROM Disziplin WHERE DNr=24").get(0));
		ad.setJahr(2020);
		assertNull(DosbIO.getDOSBDNr(ad));
		ad.setJahr(2024);
		assertEquals(404, DosbIO.getDOSBDNr(ad));
	}

	@Test
	@Order(2)
	public void rueckmeldedateiImportieren() throws Exception {
		Pruefung p = (Pruefung) hql("FROM Pruefung").get(0);
		// Maps AbzArtNr to a letter of "BSG": 1 gives B, 3 gives S, and any other number gives G.
		// code is the letter's 1-based position, for example S gives 2.
		char abz = "BSG".charAt(p.getAbzArt().getAbzArtNr() == 1 ? 0 : p.getAbzArt().getAbzArtNr() == 3 ? 1 : 2);
		int code = "BSG".indexOf(abz) + 1;
		// eine Zeile mit unbekanntem Teilnehmer wird übersprungen
		ImportRow[] zeilen = DosbIO.parseImportData(p.getPNr() + ";M-7;Bach;Bernd;03.04.1990;M;U-" + jahr + "-1;" + code + ";1;01.10." + jahr + ";" + jahr
				+ "\n99;M-8;Niemand;Nina;01.01.2000;W;U-2;1;1;01.10." + jahr + ";" + jahr);
		assertEquals(2, zeilen.length);
		assertEquals(abz, zeilen[0].getAbzeichen());
		// The import runs with "OK" as the answer, and the exam is then reloaded.
		GlobaleBearbeitungTest.laufe(() -> DosbIO.importData(view, zeilen), "OK");
		p = (Pruefung) hql("FROM Pruefung").get(0);
		assertEquals("U-" + jahr + "-1", p.getPUrkundennummer());
		assertTrue(p.isImportiert());
		assertEquals("M-7", p.getTeilnehmer().getTMitgliedsNr());
	}

	@Test
	@Order(3)
	public void erstbefuellungImportieren() throws Exception {
		// The first line brings a new participant with an exam from jahr - 1. The second matches
		// Bach by member number M-7.
		String datei = "M-9;Frau;;Clara;Cramer;05.06.1970;Gasse 3;50667;Köln;2;" + (jahr - 1) + ";;;;U-9;;W;3\n"
				+ "M-7;Herr;;Bernd;Bach;03.04.1990;Weg 2;12345;Ort;;;;;;;;M;";
		ImportRowErstbefuellung[] zeilen = DosbIO.parseErstbefuellungData(datei, 2);
		GlobaleBearbeitungTest.laufe(() -> DosbIO.importErstbefuellung(view, zeilen, true), "OK");
		Teilnehmer c = (Teilnehmer) hql("FROM Teilnehmer WHERE TMitgliedsNr='M-9'").get(0);
		assertEquals("Cramer", c.getTName());
		assertEquals(50667, c.getTPlz());
		assertTrue(c.isTAktiv());
		Pruefung p = (Pruefung) hql("FROM Pruefung WHERE teilnehmer.TMitgliedsNr='M-9'").get(0);
		assertEquals(jahr - 1, (int) p.getPruefJahr());
		assertEquals("U-9", p.getPUrkundennummer());
		assertEquals(2, p.getPruefAnzahl());
		// Bach still exists only once, so the second line updated the existing participant instead
		// of adding one.
		assertEquals(1, hql("FROM Teilnehmer WHERE TName='Bach'").size());
		assertNotNull(EinstellungenManager.get("LSBNr"));
		// eine abweichende Straße: der Dialog nennt den Teilnehmer, Abbrechen behält die alte
		ImportRowErstbefuellung[] abweichend = DosbIO.parseErstbefuellungData(datei.replace("Gasse 3", "Gasse 4"), 2);
		// The import with the changed street runs on its own thread because it stops at
		// DialogDifferentData.
		Thread t = new Thread(() -> DosbIO.importErstbefuellung(view, abweichend, true));
		t.start();
		JDialog d = TestUmgebung.warte(JDialog.class, x -> x instanceof DialogDifferentData && x.isShowing());
		assertTrue(TestUmgebung.texte(d).contains("für den Teilnehmer Cramer, Clara wurden"), TestUmgebung.texte(d));
		// After "Abbrechen" and then "OK", the stored street must still be "Gasse 3".
		TestUmgebung.antworte("Abbrechen");
		TestUmgebung.antworte("OK");
		t.join(30000);
		assertEquals("Gasse 3", ((Teilnehmer) hql("FROM Teilnehmer WHERE TMitgliedsNr='M-9'").get(0)).getTStrasse());
	}
}
