/*
 * Tests SportabzeichenLogik in two ways: point and parsing rules on unsaved objects built by
 * leistung, and whole exam decisions on participants stored in one database that starten creates
 * once for the class. teilnehmer stores a participant with the year's disciplines and results
 * exactly on a chosen norm; naechstePruefung asks getNextPruefung for the resulting exam inside a
 * transaction that it rolls back, while pruefungSpeichern keeps it. All participants share the
 * surname Test and differ by first name, since every test adds to the same database without
 * cleanup.
 */
package SVP.Tools;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;
import java.util.List;
import java.util.zip.DataFormatException;

import org.hibernate.Session;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import SVP.TestUmgebung;
import SVP.Datenquelle.AbsolvierteDisziplin;
import SVP.Datenquelle.BehinderungsKlasse;
import SVP.Datenquelle.Disziplin;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.NachweisSchwimmfertigkeit;
import SVP.Datenquelle.PruefArtManager;
import SVP.Datenquelle.Pruefung;
import SVP.Datenquelle.Teilnehmer;
import SVP.Datenquelle.TeilnehmerManager;
import SVP.Helper.Formatter;

/** Regeln der Prüfung: Punkte je Disziplin, Abzeichen nach Punkten, Altersstufen und abgelehnte Prüfungen. */
public class SportabzeichenLogikTest {

	/** Je Disziplinengruppe die Disziplin, in die {@link #teilnehmer} Leistungen einträgt (sonst die erste der Gruppe). */
	private static final int[] DNR = { 5, 15, 17, 23 };
	/**
	 * Exam year used by all database tests and by naechstePruefung.
	 */
	private static final int JAHR = 2024;

	@BeforeAll
	public static void starten() throws Exception {
		// Runs once for the class; every test adds to this database, so first names must not
		// repeat.
		TestUmgebung.starten("SportabzeichenLogikTest");
	}

	/**
	 * Legt einen männlichen Teilnehmer "Test, vorname" an, erstellt seine Disziplinen des Jahres wie die
	 * Teilnehmerverwaltung und erbringt je Gruppe die Norm für die angegebenen Punkte (0 = nichts).
	 */
	public static Teilnehmer teilnehmer(String vorname, int gebJahr, int jahr, boolean schwimmnachweis, int... punkte) throws Exception {
		// Birth on 1 June, e.g. gebJahr 1990 gives 01.06.1990.
		Date geb = Formatter.parseShortDate("01.06." + gebJahr);
		TeilnehmerManager.teilnehmerAnlegen("Test", vorname, 0, "", "", geb, 'm', "", true, BehinderungsKlasse.NONE, 0, "", "");
		// Loaded again by name and birth date to get the stored participant.
		Teilnehmer t = TeilnehmerManager.getTeilnehmer(vorname, "Test", geb);
		Session s = HibernateUtil.getSessionFactory().openSession();
		s.beginTransaction();
		List<AbsolvierteDisziplin> disziplinen = t.disziplinenErstellen(s, null, jahr);
		// Index g stands for group g+1, e.g. punkte 3, 3, 2, 3 fills groups 1 to 4.
		for (int g = 0; g < punkte.length; g++) {
			AbsolvierteDisziplin ad = null;
			for (AbsolvierteDisziplin d : disziplinen)
				if (d.getDisziplin().getDisziplinengruppe().getDGNr() == g + 1 && (ad == null || d.getDisziplin().getDNr() == DNR[g]))
					ad = d;
			// 0 leaves the group's discipline without a result.
			if (punkte[g] > 0) {
				// 1 sets the result to Sollwert1 (bronze), 2 to Sollwert2, any higher value to
				// Sollwert3.
				ad.setADErgebnis(punkte[g] == 1 ? ad.getSollwert1() : punkte[g] == 2 ? ad.getSollwert2() : ad.getSollwert3());
				// Points and pass flag are computed as the program computes them for entered
				// results.
				ad.setADPunkte(SportabzeichenLogik.getPunktzahl(ad));
				ad.setADGeschafft(SportabzeichenLogik.disziplinGeschafft(ad));
			}
		}
		if (schwimmnachweis) {
			// Swim proof dated 1 June of the exam year, submitted the same day.
			NachweisSchwimmfertigkeit n = new NachweisSchwimmfertigkeit();
			n.setTyp("15 min Dauerschwimmen");
			n.setTeilnehmer(t);
			n.setPruefDatum(Formatter.parseShortDate("01.06." + jahr));
			n.setEinreichDatum(n.getPruefDatum());
			s.save(n);
		}
		s.getTransaction().commit();
		s.close();
		return t;
	}

	/** Legt die Prüfung an, die SportabzeichenLogik für den Teilnehmer im Jahr ermittelt. */
	public static Pruefung pruefungSpeichern(Teilnehmer t, int jahr) throws DataFormatException {
		Session s = HibernateUtil.getSessionFactory().openSession();
		s.beginTransaction();
		// Element 3 of the returned array is the exam; the other elements are not used here.
		Pruefung p = (Pruefung) SportabzeichenLogik.getNextPruefung(s, t, jahr)[3];
		p.setTeilnehmer(t);
		s.save(p);
		s.getTransaction().commit();
		s.close();
		return p;
	}

	/** Die Prüfung, die SportabzeichenLogik für den Teilnehmer im Jahr anlegen würde (nicht gespeichert). */
	private static Pruefung naechstePruefung(Teilnehmer t) throws DataFormatException {
		Session s = HibernateUtil.getSessionFactory().openSession();
		try {
			s.beginTransaction();
			Object[] erg = SportabzeichenLogik.getNextPruefung(s, t, JAHR);
			// A null array means no exam is due and is passed on as null.
			return erg == null ? null : (Pruefung) erg[3];
		} finally {
			// Rolled back so nothing getNextPruefung touched stays in the shared database.
			s.getTransaction().rollback();
			s.close();
		}
	}

	/**
	 * Unsaved objects; invertiert true means a lower result is better, and Sollwert1 to 3 are the
	 * bronze, silver and gold norms.
	 */
	private static AbsolvierteDisziplin leistung(boolean invertiert, Double ergebnis, Double bronze, Double silber, Double gold) {
		Disziplin d = new Disziplin();
		d.setDInvertiert(invertiert);
		AbsolvierteDisziplin ad = new AbsolvierteDisziplin();
		ad.setDisziplin(d);
		ad.setADErgebnis(ergebnis);
		ad.setSollwert1(bronze);
		ad.setSollwert2(silber);
		ad.setSollwert3(gold);
		return ad;
	}

	@Test
	public void punkteUndBestandenNachDenNormen() {
		// Weiter ist besser: Standweitsprung 1,85 / 2,10 / 2,35 m
		assertEquals(2, SportabzeichenLogik.getPunktzahl(leistung(false, 2.2, 1.85, 2.1, 2.35)));
		// Exactly on the gold norm gives 3 points.
		assertEquals(3, SportabzeichenLogik.getPunktzahl(leistung(false, 2.35, 1.85, 2.1, 2.35)));
		assertEquals(0, SportabzeichenLogik.getPunktzahl(leistung(false, 1.8, 1.85, 2.1, 2.35)));
		assertFalse(SportabzeichenLogik.disziplinGeschafft(leistung(false, 1.8, 1.85, 2.1, 2.35)));
		// Exactly on the bronze norm counts as passed.
		assertTrue(SportabzeichenLogik.disziplinGeschafft(leistung(false, 1.85, 1.85, 2.1, 2.35)));
		// Schneller ist besser: 3000 m in 15:00 min bei 18:40 / 16:10 / 14:10, Rundung auf 3 Stellen
		assertEquals(2, SportabzeichenLogik.getPunktzahl(leistung(true, 15.0, 18 + 40 / 60d, 16 + 10 / 60d, 14 + 10 / 60d)));
		// 18.6666667 and 18 + 40/60 both round to 18.667, so the bronze norm counts as reached.
		assertEquals(1, SportabzeichenLogik.getPunktzahl(leistung(true, 18.6666667, 18 + 40 / 60d, 16 + 10 / 60d, 14 + 10 / 60d)));
		assertFalse(SportabzeichenLogik.disziplinGeschafft(leistung(true, 19.0, 18 + 40 / 60d, 16 + 10 / 60d, 14 + 10 / 60d)));
		// Ohne Ergebnis nichts; fehlt die Bronzenorm (angepasste Sollwerte), gilt die nächste
		assertEquals(0, SportabzeichenLogik.getPunktzahl(leistung(false, null, 1.0, 2.0, 3.0)));
		assertFalse(SportabzeichenLogik.disziplinGeschafft(leistung(false, null, 1.0, 2.0, 3.0)));
		assertFalse(SportabzeichenLogik.disziplinGeschafft(leistung(false, 1.5, null, 2.0, 3.0)));
		// 2.5 with no bronze norm reaches silver at 2.0 but not gold at 3.0: 2 points.
		assertEquals(2, SportabzeichenLogik.getPunktzahl(leistung(false, 2.5, null, 2.0, 3.0)));
	}

	@Test
	public void ergebnisTexteWerdenNachEinheitGelesen() throws Exception {
		// 15 min plus 30 s gives 15.5.
		assertEquals(15.5, SportabzeichenLogik.parseErgebnisString("15:30 min", "min"), 1e-9);
		assertEquals(2.2, SportabzeichenLogik.parseErgebnisString("2,2", "m"), 1e-9);
		assertEquals(14.05, SportabzeichenLogik.parseErgebnisString("14.05", "sek"), 1e-9);
		// Repetitions keep only whole numbers: 12,7 gives 12.
		assertEquals(12, SportabzeichenLogik.parseErgebnisString("12,7", "Wiederh."), 1e-9);
		assertThrows(DataFormatException.class, () -> SportabzeichenLogik.parseErgebnisString("-", "m"));
		assertThrows(DataFormatException.class, () -> SportabzeichenLogik.parseErgebnisString("zwei", "m"));
	}

	@Test
	public void abzeichenNachGesamtpunktenDerBestenDisziplinJeGruppe() throws Exception {
		Pruefung bronze = naechstePruefung(teilnehmer("Bronze", 1990, JAHR, true, 1, 1, 1, 1));
		Pruefung silber = naechstePruefung(teilnehmer("Silber", 1990, JAHR, true, 2, 2, 2, 2));
		// Points add up per group: 3+3+2+3 = 11, one silver group still allowing gold.
		Pruefung gold = naechstePruefung(teilnehmer("Gold", 1990, JAHR, true, 3, 3, 2, 3));
		assertEquals(4, bronze.getPunkte());
		assertEquals("Bronze", bronze.getAbzArt().getAbzArtName());
		assertEquals(8, silber.getPunkte());
		assertEquals("Silber", silber.getAbzArt().getAbzArtName());
		assertEquals(11, gold.getPunkte());
		assertEquals("Gold", gold.getAbzArt().getAbzArtName());
		// No earlier exam, so this is the first.
		assertEquals(1, gold.getPruefAnzahl());
		assertEquals(3, gold.getPruefArt().getPruefArtNr());
	}

	@Test
	public void jedeFuenfteErwachsenenpruefungIstEinAbzeichenMitZahl() throws Exception {
		Teilnehmer t = teilnehmer("Fuenf", 1980, JAHR, true, 1, 1, 1, 1);
		Pruefung alt = new Pruefung();
		alt.setTeilnehmer(t);
		alt.setPruefJahr(JAHR - 1);
		alt.setPruefArt(PruefArtManager.getPruefArt(3L));
		// Last year's exam was the fourth, so this year's becomes the fifth; the one with 6 lies
		// in a later year and must be ignored.
		alt.setPruefAnzahl(4);
		// Eine spätere Prüfung zählt nicht als vorige
		Pruefung spaeter = new Pruefung();
		spaeter.setTeilnehmer(t);
		spaeter.setPruefJahr(JAHR + 1);
		spaeter.setPruefArt(PruefArtManager.getPruefArt(3L));
		spaeter.setPruefAnzahl(6);
		Session s = HibernateUtil.getSessionFactory().openSession();
		s.beginTransaction();
		s.save(alt);
		s.save(spaeter);
		s.getTransaction().commit();
		s.close();
		Pruefung p = naechstePruefung(t);
		assertEquals(5, p.getPruefAnzahl());
		assertEquals(200, p.getAbzArt().getAbzArtNr());
	}

	@Test
	public void disziplinenNachAltersstufeImJahr() throws Exception {
		// Das Rechenalter zählt nur Geburtsjahre: 2000 geboren ist 2024 in der Stufe 20-24, 1999 in 25-29
		Teilnehmer jung = teilnehmer("Stufe24", 2000, JAHR, false);
		Teilnehmer alt = teilnehmer("Stufe25", 1999, JAHR, false);
		// Year minus birth year: 2024 - 2000 = 24.
		assertEquals(24, jung.getRechenalterImJahr(JAHR));
		String hql = "SELECT ad.sollwert1 FROM AbsolvierteDisziplin ad WHERE ad.disziplin.DNr=5 AND ad.teilnehmer.TNr=";
		String punkte = "SELECT sollwert1 FROM Punkte WHERE disziplin.DNr=5 AND Geschl='m' AND BehinderungsKlasse='NONE' AND Alter_Von=";
		// The participant's stored bronze norm for discipline 5 must equal the norm row of the age
		// group starting at 20.
		assertEquals(TestUmgebung.abfrage(punkte + "20"), TestUmgebung.abfrage(hql + jung.getTNr()));
		assertEquals(TestUmgebung.abfrage(punkte + "25"), TestUmgebung.abfrage(hql + alt.getTNr()));
		// The two rows must differ, otherwise the comparisons above could not tell the age groups
		// apart.
		assertNotEquals(TestUmgebung.abfrage(punkte + "20"), TestUmgebung.abfrage(punkte + "25"));
	}

	@Test
	public void pruefungWirdAbgelehnt() throws Exception {
		// Unter 6 Jahren ohne Einstellung: keine Prüfung
		assertNull(naechstePruefung(teilnehmer("Kind", JAHR - 5, JAHR, true)));
		// Nicht alle Gruppen erledigt
		Teilnehmer luecke = teilnehmer("Luecke", 1990, JAHR, true, 3, 3, 3, 0);
		DataFormatException e = assertThrows(DataFormatException.class, () -> naechstePruefung(luecke));
		assertTrue(e.getMessage().contains("nicht alle Disziplinengruppen"), e.getMessage());
		// Kein Nachweis der Schwimmfertigkeit
		Teilnehmer nichtschwimmer = teilnehmer("Nichtschwimmer", 1990, JAHR, false, 3, 3, 3, 3);
		e = assertThrows(DataFormatException.class, () -> naechstePruefung(nichtschwimmer));
		assertTrue(e.getMessage().contains("Nachweis der Schwimmfertigkeit"), e.getMessage());
		// Schon eine Prüfung in diesem Jahr
		Teilnehmer doppelt = teilnehmer("Doppelt", 1990, JAHR, true, 1, 1, 1, 1);
		pruefungSpeichern(doppelt, JAHR);
		// After one stored exam this year, no second one is offered.
		assertNull(naechstePruefung(doppelt));
	}
}
