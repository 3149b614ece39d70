/*
 * Translates exercises and association badges into numeric codes held in per-year tables, writes a
 * semicolon-separated export of examinations, and reads two kinds of semicolon-separated files
 * back into the Hibernate-backed participant and examination records. The year tables are filled
 * once in the static initializer and afterwards only read by getDOSBDNr and getDOSBTVANr, which
 * search from the record's year down to 2013. createExportData reloads the given examinations in
 * its own session, appends one line per examination and flags the ones it wrote. Each import runs
 * in two steps: parseImportData or parseErstbefuellungData turns the text into row objects, then
 * importData or importErstbefuellung applies the valid rows in a single transaction. Both import
 * steps collect a protocol of three-string entries (subject, action, detail) and offer it as a PDF
 * after the commit.
 */
package SVP.DOSBExportImport;

import SVP.Berichte.Berichte;
import SVP.Datenquelle.AbsolvierteDisziplin;
import SVP.Datenquelle.AbzArtManager;
import SVP.Datenquelle.BehinderungsKlasse;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.PruefArtManager;
import SVP.Datenquelle.Pruefung;
import SVP.Datenquelle.PruefungenManager;
import SVP.Datenquelle.Teilnehmer;
import SVP.Datenquelle.TeilnehmerManager;
import SVP.Datenquelle.TeilnehmerVerbandsabzeichen;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.FilterKriterien;
import SVP.Helper.Formatter;
import SVP.Helper.PruefungJahrComparator;
import SVP.Helper.SimpleStringTokenizer;
import SVP.Tools.Data;
import SVP.Tools.Lizenz;
import SVP.Tools.StringFunktionen;

import com.sun.org.apache.xerces.internal.impl.xpath.regex.ParseException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import org.hibernate.classic.Session;

/**
 * Holds only static members and static state, so the class is used without instances.
 */
public abstract class DosbIO {
	
	/**
	 * One year's code tables; an instance is registered in dosbNrData under the first year it
	 * applies to.
	 */
	private static class DOSBNrData {
		/**
		 * Keys are built by getDOSBDNr as the discipline number, a slash, and then either an
		 * age-group suffix or the exercise's ADZusatz text, e.g. "4/5 km" or "16/30".
		 */
		private HashMap<String, Integer> dnrMap;
		/**
		 * Keys are compared with TeilnehmerVerbandsabzeichen.getAName exactly, so every spelling
		 * of a badge name that occurs needs its own entry.
		 */
		private HashMap<String, Integer> tvaMap;
	}
	
	/**
	 * The numbers valid from each year on. A year only needs to list new or changed entries,
	 * because lookups fall back to earlier years. A key from 2013 still resolves in every later
	 * year unless a later year has its own entry for it; a negative entry there marks the key as
	 * withdrawn from that year on. Every year put here must
	 * have both maps set, even empty, because the lookups dereference dnrMap and tvaMap without a
	 * null check.
	 */
	private static Map<Integer, DOSBNrData> dosbNrData = new HashMap<Integer, DOSBNrData>();
	
	static {
		{
			// Mapping-Daten für das Jahr 2013
			DOSBNrData dnd = new DOSBNrData();
			// The table is registered before it is filled; the map holds the reference, so the
			// entries added below are visible through dosbNrData.
			dosbNrData.put(2013, dnd);

			// 73 is only the initial capacity hint of the HashMap; it does not limit the number of
			// entries.
			dnd.dnrMap = new HashMap<String, Integer>(73);

			// LA
			dnd.dnrMap.put("1/", 100);
			// Keys ending in a bare slash are matched when the exercise has no ADZusatz, because
			// getDOSBDNr then appends an empty string.
			dnd.dnrMap.put("2/", 101);
			dnd.dnrMap.put("3/", 107);
			dnd.dnrMap.put("4/5 km", 105);
			dnd.dnrMap.put("4/10 km", 106);
			dnd.dnrMap.put("4/20 km", 110);
			dnd.dnrMap.put("5/", 102);
			dnd.dnrMap.put("6/", 111);
			dnd.dnrMap.put("7/200 m", 103);
			dnd.dnrMap.put("7/400 m", 104);
			dnd.dnrMap.put("7/800 m", 108);
			dnd.dnrMap.put("8/7,5 km", 109);

			// WW
			dnd.dnrMap.put("10/", 207);
			// Codes are not unique across keys: several keys may share a code, as later entries
			// show.
			dnd.dnrMap.put("11/", 208);
			dnd.dnrMap.put("12/2 kg", 212);

			// KG
			dnd.dnrMap.put("13/2 kg", 206);
			dnd.dnrMap.put("13/3 kg", 201);
			dnd.dnrMap.put("13/4 kg", 202);
			dnd.dnrMap.put("13/5 kg", 203);
			dnd.dnrMap.put("13/6 kg", 204);
			dnd.dnrMap.put("13/7,26 kg", 205);
			dnd.dnrMap.put("14/5 kg", 219);
			dnd.dnrMap.put("14/10 kg", 209);
			dnd.dnrMap.put("14/15 kg", 210);
			dnd.dnrMap.put("15/", 211);
			// Keys for disciplines 16, 20 and 27 end in an age-group suffix rather than ADZusatz
			// text; "16/6" covers every age below 8 and "16/70" every age from 70 on.
			dnd.dnrMap.put("16/6", 213);
			dnd.dnrMap.put("16/8", 217);
			dnd.dnrMap.put("16/10", 214);
			dnd.dnrMap.put("16/12", 215);
			dnd.dnrMap.put("16/14", 216);
			dnd.dnrMap.put("16/16", 218);
			// The adult groups reuse the youth codes in reverse order, e.g. "16/30" and "16/14"
			// both yield 216, "16/70" and "16/6" both 213.
			dnd.dnrMap.put("16/30", 216);
			dnd.dnrMap.put("16/40", 215);
			dnd.dnrMap.put("16/50", 214);
			dnd.dnrMap.put("16/60", 217);
			dnd.dnrMap.put("16/70", 213);

			// SW
			dnd.dnrMap.put("17/30 m", 301);
			dnd.dnrMap.put("17/50 m", 302);
			dnd.dnrMap.put("17/100 m", 303);

			// RD
			dnd.dnrMap.put("18/", 304);
			dnd.dnrMap.put("19/", 305);

			// KT
			dnd.dnrMap.put("20/6", 311);
			dnd.dnrMap.put("20/8", 307);
			dnd.dnrMap.put("20/10", 306);
			dnd.dnrMap.put("20/12", 308);
			dnd.dnrMap.put("20/14", 309);
			dnd.dnrMap.put("20/16", 308);
			dnd.dnrMap.put("20/30", 309);
			dnd.dnrMap.put("20/40", 308);
			dnd.dnrMap.put("20/50", 306);
			dnd.dnrMap.put("20/60", 307);
			dnd.dnrMap.put("20/70", 311);

			// Turmspringen & Schwimmen
			dnd.dnrMap.put("21/", 401);
			dnd.dnrMap.put("22/", 402);
			dnd.dnrMap.put("23/", 403);
			dnd.dnrMap.put("24/", 404);
			dnd.dnrMap.put("25/", 405);

			// These keys carry the ADZusatz text verbatim, so a text that differs by a single
			// character finds no code in this table.
			dnd.dnrMap.put("26/Grundsprung vorwärts", 406);
			dnd.dnrMap.put("26/Grundsprung rückwärts", 407);
			dnd.dnrMap.put("26/Kreuzdurchschlag", 408);
			dnd.dnrMap.put("26/Laufschritt", 409);
			dnd.dnrMap.put("26/Doppeldurchschlag", 410);

			// SW
			dnd.dnrMap.put("27/6", 411);
			dnd.dnrMap.put("27/8", 412);
			dnd.dnrMap.put("27/10", 413);
			dnd.dnrMap.put("27/12", 414);
			dnd.dnrMap.put("27/14", 416);
			dnd.dnrMap.put("27/16", 415);
			dnd.dnrMap.put("27/30", 416);
			dnd.dnrMap.put("27/40", 414);
			dnd.dnrMap.put("27/50", 413);
			dnd.dnrMap.put("27/60", 412);
			dnd.dnrMap.put("27/70", 411);

			// Badge codes for 2013 and all later years that do not override a name.
			dnd.tvaMap = new HashMap<String, Integer>();

			dnd.tvaMap.put("Jugendschwimmabzeichen Gold", 150);
			dnd.tvaMap.put("Deutscher Rettungsschwimmpass", 151);
			dnd.tvaMap.put("Deutsches Triathlonabzeichen", 152);
			dnd.tvaMap.put("Deutsches Duathlonabzeichen", 153);
			dnd.tvaMap.put("Laufabzeichen Stufe 3-5", 154);
			dnd.tvaMap.put("Marathonabzeichen", 155);
			dnd.tvaMap.put("Walking-/Nordic Walking-Abzeichen Stufe 3", 156);
			dnd.tvaMap.put("Deutsches Fünfkampfabzeichen", 157);
			dnd.tvaMap.put("Leistungsabzeichen Flossenschwimmen", 158);
			dnd.tvaMap.put("Deutsches Radsportabzeichen ab Silber", 163);
			dnd.tvaMap.put("Kindergolfabzeichen", 450);
			dnd.tvaMap.put("JJ-Jugendsportabzeichen", 451);
			dnd.tvaMap.put("DJJV-Sportabzeichen", 452);
			dnd.tvaMap.put("Bundeskegelsportabzeichen", 453);
			dnd.tvaMap.put("Mehrkampfabzeichen", 454);
			dnd.tvaMap.put("Minigolfsportabzeichen Gold", 455);
			dnd.tvaMap.put("Deutsches Reitabzeichen", 456);
			dnd.tvaMap.put("FN-Sportabzeichen Reiten", 457);
			dnd.tvaMap.put("Leistungsabzeichen des DSB", 458);
			dnd.tvaMap.put("Kindertanzabzeichen", 459);
			dnd.tvaMap.put("Deutsches Tanz-Sportabzeichen", 460);
			dnd.tvaMap.put("Tennis Sportabzeichen", 461);
			dnd.tvaMap.put("Kinderturn-Abzeichen", 462);
			dnd.tvaMap.put("Deutsches Gymnastikabzeichen", 463);
			dnd.tvaMap.put("Geräteturnanzeichen", 464);
			dnd.tvaMap.put("Deutsches Aerobic-Abzeichen", 465);
			dnd.tvaMap.put("Deutsches Jugend-Casting-Sportabzeichen", 466);
			dnd.tvaMap.put("Deutsches Casting-Sportabzeichen", 467);
			dnd.tvaMap.put("Fußball-Abzeichen ab Silber", 468);
			dnd.tvaMap.put("Schnupper-Abzeichen ab Silber", 469);
			dnd.tvaMap.put("Schulfußball-Abzeichen ab Silber", 470);
			dnd.tvaMap.put("Schulfußball-Schnupper-Abzeichen ab Silber", 471);
			dnd.tvaMap.put("Tischtennissportabzeichen ab GUT", 472);
			dnd.tvaMap.put("Deutsches Rope-Skipping Abzeichen", 473);
			// DFS-Abzeichen
			dnd.tvaMap.put("Deutsches Schwimmabzeichen Gold", 159);
			dnd.tvaMap.put("Jugendfahrtenabzeichen", 160);
			dnd.tvaMap.put("Fahrtenabzeichen für Erwachsene", 161);
			dnd.tvaMap.put("Wanderfahrerabzeichen", 162);
		}

		{
			// Mapping-Daten für das Jahr 2015
			DOSBNrData dnd = new DOSBNrData();
			// The 2015 table only adds keys; every key it lacks still resolves through the 2013
			// table. "26/Doppeldurchschlag" here overrides 410 with 417 from 2015 on.
			dosbNrData.put(2015, dnd);

			dnd.dnrMap = new HashMap<String, Integer>();

			dnd.dnrMap.put("26/Grundsprung vorwärts ohne Zwischensprung", 406);
			// Two spellings of the same exercise map to one code, so either text in ADZusatz
			// resolves to 407.
			dnd.dnrMap.put("26/Grundsprung vorwärts/Galoppschritt", 407);
			dnd.dnrMap.put("26/Grundsprung vorwärts oder Galoppschritt", 407);
			dnd.dnrMap.put("26/Laufschritt ohne Zwischensprung", 408);
			dnd.dnrMap.put("26/Grundsprung rückwärts ohne Zwischensprung", 409);
			dnd.dnrMap.put("26/Kreuzdurchschlag ohne Zwischensprung", 410);
			dnd.dnrMap.put("26/Doppeldurchschlag", 417);

			dnd.tvaMap = new HashMap<String, Integer>();
			dnd.tvaMap.put("Tennis-Sportabzeichen ab Bronze", 477);
		}

		{
			DOSBNrData dnd = new DOSBNrData();
			// For 2017 and later, "24/" is withdrawn by its negative entry and "57/" takes over
			// code 404, which 2013 gave to "24/".
			dosbNrData.put(2017, dnd);

			dnd.dnrMap = new HashMap<String, Integer>();

			// Trace for year 2019: the walk finds -1 in this 2017 table, stops there, and the sign
			// check in getDOSBDNr turns it into null.
			dnd.dnrMap.put("24/", -1);
			dnd.dnrMap.put("57/", 404);

			dnd.tvaMap = new HashMap<String, Integer>();

			// The older name "Laufabzeichen Stufe 3-5" keeps resolving to 154, since no later
			// table withdraws it; both names now lead to the same code.
			dnd.tvaMap.put("Laufabzeichen Stufe 4-5", 154);
			dnd.tvaMap.put("Skate-Abzeichen Stufe 3", 164);
			dnd.tvaMap.put("Skate-Abzeichen Stufe 5", 165);
			dnd.tvaMap.put("Bundeskegelsportabzeichen Gold", 453);
			dnd.tvaMap.put("Judo-Abzeichen", 478);
		}

		{
			DOSBNrData dnd = new DOSBNrData();
			// The 2018 table has an empty dnrMap so that the lookup loop can dereference it;
			// exercise lookups pass through it to earlier years.
			dosbNrData.put(2018, dnd);

			dnd.dnrMap = new HashMap<String, Integer>();

			dnd.tvaMap = new HashMap<String, Integer>();

			// New spellings of existing badge names, mapped to the codes their older spellings
			// already have.
			dnd.tvaMap.put("Deutsches Jugendschwimmabzeichen Gold", 150);
			dnd.tvaMap.put("Kinderleichtathletik-Abzeichen Stufe II", 479);
			dnd.tvaMap.put("Deutsches Jugend-Castingsportabzeichen", 466);
			dnd.tvaMap.put("Deutsches Castingsportabzeichen", 467);
			dnd.tvaMap.put("Segelflug Leistungsabzeichen Gold", 474);
		}

		{
			DOSBNrData dnd = new DOSBNrData();
			// Both maps are empty, so lookups for 2020 and 2021 behave exactly as for 2018.
			dosbNrData.put(2020, dnd);

			dnd.dnrMap = new HashMap<String, Integer>();

			dnd.tvaMap = new HashMap<String, Integer>();
		}

		{
			DOSBNrData dnd = new DOSBNrData();
			dosbNrData.put(2022, dnd);

			dnd.dnrMap = new HashMap<String, Integer>();

			dnd.tvaMap = new HashMap<String, Integer>();

			// The "ab Stufe" spellings share codes 164 and 165 with the 2017 spellings, which
			// still resolve from 2022 on.
			dnd.tvaMap.put("Skate-Abzeichen ab Stufe 3", 164);
			dnd.tvaMap.put("Skate-Abzeichen ab Stufe 5", 165);
		}

		{
			DOSBNrData dnd = new DOSBNrData();
			// The 2024 table restates most 2013 keys and adds many; for years from 2024 on, a key
			// present here never reaches older tables.
			dosbNrData.put(2024, dnd);

			dnd.dnrMap = new HashMap<String, Integer>();

			// LA
			dnd.dnrMap.put("1/", 100);
			// From 2024 on "2/" yields 1020 instead of the 101 from 2013.
			dnd.dnrMap.put("2/", 1020);
			dnd.dnrMap.put("3/", 107);
			dnd.dnrMap.put("4/5 km", 105);
			// Tandem variants are separate keys because the ADZusatz text differs; they share the
			// code of the plain distance.
			dnd.dnrMap.put("4/5 km Tandem", 105);
			dnd.dnrMap.put("4/10 km", 106);
			dnd.dnrMap.put("4/10 km Tandem", 106);
			dnd.dnrMap.put("4/20 km", 110);
			dnd.dnrMap.put("4/20 km Tandem", 110);
			// New distances for discipline 4 get codes in the 1000 range.
			dnd.dnrMap.put("4/1 km", 1026);
			dnd.dnrMap.put("4/1,5 km", 1021);
			dnd.dnrMap.put("4/2 km", 1027);
			dnd.dnrMap.put("4/2,5 km", 1006);
			dnd.dnrMap.put("4/3 km", 1022);
			dnd.dnrMap.put("5/", 102);
			dnd.dnrMap.put("6/", 111);
			dnd.dnrMap.put("7/50 m", 1023);
			// "7/50 m" and "7/100 m" share code 1023.
			dnd.dnrMap.put("7/100 m", 1023);
			dnd.dnrMap.put("7/200 m", 103);
			dnd.dnrMap.put("7/400 m", 104);
			dnd.dnrMap.put("7/800 m", 108);
			dnd.dnrMap.put("8/1,5 km", 1025);
			dnd.dnrMap.put("8/3 km", 1028);
			// Code 1005 is also used by the duathlon key "38/" below.
			dnd.dnrMap.put("8/4 km", 1005);
			dnd.dnrMap.put("8/7,5 km", 109);

			// WW
			dnd.dnrMap.put("10/", 207);
			dnd.dnrMap.put("11/", 208);
			dnd.dnrMap.put("12/1 kg", 240);
			dnd.dnrMap.put("12/2 kg", 212);

			// KG
			dnd.dnrMap.put("13/2 kg", 206);
			dnd.dnrMap.put("13/2  kg", 206); // Doppelte Leerzeichen beachten!!!
			dnd.dnrMap.put("13/3 kg", 201);
			dnd.dnrMap.put("13/4 kg", 202);
			dnd.dnrMap.put("13/5 kg", 203);
			dnd.dnrMap.put("13/6 kg", 204);
			dnd.dnrMap.put("13/7,26 kg", 205);
			dnd.dnrMap.put("14/3 kg", 220);
			dnd.dnrMap.put("14/5 kg", 219);
			dnd.dnrMap.put("14/7,5 kg", 241);
			dnd.dnrMap.put("14/10 kg", 209);
			dnd.dnrMap.put("14/15 kg", 210);
			dnd.dnrMap.put("15/", 211);
			dnd.dnrMap.put("16/6", 213);
			dnd.dnrMap.put("16/8", 217);
			dnd.dnrMap.put("16/10", 214);
			dnd.dnrMap.put("16/12", 215);
			dnd.dnrMap.put("16/14", 216);
			dnd.dnrMap.put("16/16", 218);
			dnd.dnrMap.put("16/30", 216);
			dnd.dnrMap.put("16/40", 215);
			dnd.dnrMap.put("16/50", 214);
			dnd.dnrMap.put("16/60", 217);
			dnd.dnrMap.put("16/70", 213);

			// SW
			dnd.dnrMap.put("17/30 m", 301);
			dnd.dnrMap.put("17/50 m", 302);
			dnd.dnrMap.put("17/100 m", 303);

			// RD
			dnd.dnrMap.put("18/", 304);
			dnd.dnrMap.put("19/", 305);
			// "19/" and "19/Tandem" both yield 305.
			dnd.dnrMap.put("19/Tandem", 305);

			// KT
			dnd.dnrMap.put("20/6", 311);
			dnd.dnrMap.put("20/8", 307);
			dnd.dnrMap.put("20/10", 306);
			dnd.dnrMap.put("20/12", 308);
			dnd.dnrMap.put("20/14", 309);
			// In this table "20/16" yields 310, while the 2013 table gives it 308.
			dnd.dnrMap.put("20/16", 310);
			dnd.dnrMap.put("20/30", 309);
			dnd.dnrMap.put("20/40", 308);
			dnd.dnrMap.put("20/50", 306);
			dnd.dnrMap.put("20/60", 307);
			dnd.dnrMap.put("20/70", 311);

			// Turmspringen & Schwimmen
			dnd.dnrMap.put("21/", 401);
			// The empty and the textual ADZusatz variant lead to the same code 401.
			dnd.dnrMap.put("21/aus dem Stand", 401);
			dnd.dnrMap.put("22/", 402);
			dnd.dnrMap.put("23/", 403);
			dnd.dnrMap.put("23/aus der Absprungfläche", 403);
			// Restating "24/" here makes it resolve to 404 again from 2024 on, overriding the -1
			// entry of 2017; "57/" keeps 404 from 2017.
			dnd.dnrMap.put("24/", 404);
			dnd.dnrMap.put("25/", 405);

			// Only the newer spellings for discipline 26 are restated; older keys such as
			// "26/Grundsprung vorwärts" are missing here, so the walk continues and finds them in
			// 2015 or 2013.
			dnd.dnrMap.put("26/Doppeldurchschlag", 417);
			dnd.dnrMap.put("26/Grundsprung rückwärts ohne Zwischensprung", 409);
			dnd.dnrMap.put("26/Grundsprung vorwärts oder Galoppschritt", 407);
			dnd.dnrMap.put("26/Grundsprung vorwärts ohne Zwischensprung", 406);
			dnd.dnrMap.put("26/Kreuzdurchschlag ohne Zwischensprung", 410);
			dnd.dnrMap.put("26/Laufschritt ohne Zwischensprung", 408);

			// SW
			dnd.dnrMap.put("27/6", 411);
			dnd.dnrMap.put("27/8", 412);
			dnd.dnrMap.put("27/10", 413);
			dnd.dnrMap.put("27/12", 414);
			dnd.dnrMap.put("27/14", 416);
			dnd.dnrMap.put("27/16", 415);
			dnd.dnrMap.put("27/30", 416);
			dnd.dnrMap.put("27/40", 414);
			dnd.dnrMap.put("27/50", 413);
			dnd.dnrMap.put("27/60", 412);
			dnd.dnrMap.put("27/70", 411);

			dnd.dnrMap.put("29/", 1009);
			dnd.dnrMap.put("30/", 1010);
			dnd.dnrMap.put("31/", 1011);
			dnd.dnrMap.put("32/", 1004);
			// The three spellings of discipline 33 share code 107 with "3/".
			dnd.dnrMap.put("33/", 107);
			dnd.dnrMap.put("33/auch als Walking möglich", 107);
			dnd.dnrMap.put("33/auch als Wandern/Walking möglich", 107);
			dnd.dnrMap.put("34/", 1012);
			dnd.dnrMap.put("35/1 km", 1030);
			dnd.dnrMap.put("35/1,5 km", 1032);
			dnd.dnrMap.put("35/2 km", 1031);
			dnd.dnrMap.put("35/2,5 km", 1029);
			dnd.dnrMap.put("35/3 km", 1033);
			dnd.dnrMap.put("35/5 km", 1013);
			dnd.dnrMap.put("35/10 km", 1014);
			dnd.dnrMap.put("36/0,5 km", 1015);
			dnd.dnrMap.put("36/1,0 km", 1016);
			dnd.dnrMap.put("36/1,5 km", 1017);
			dnd.dnrMap.put("36/2,0 km", 1019);
			dnd.dnrMap.put("36/3,0 km", 1018);

			// Duathlon
			dnd.dnrMap.put("38/", 1005);

			// Triathlon
			dnd.dnrMap.put("39/", 1000);
			dnd.dnrMap.put("40/", 1001);
			dnd.dnrMap.put("41/", 1002);
			dnd.dnrMap.put("42/", 1003);

			// 5 km Crosslauf
			dnd.dnrMap.put("43/", 1007);

			// Kugelstoßen im Sitzen
			dnd.dnrMap.put("44/2 kg", 2005);
			// The seated shot put keys follow the weights of discipline 13 but use codes in the
			// 2000 range; the unlabelled "44/2 kg" line above belongs to the same group.
			dnd.dnrMap.put("44/3 kg", 2000);
			dnd.dnrMap.put("44/4 kg", 2001);
			dnd.dnrMap.put("44/5 kg", 2002);
			dnd.dnrMap.put("44/6 kg", 2003);
			dnd.dnrMap.put("44/7,26 kg", 2004);

			// Diskuswurf im Sitzen
			dnd.dnrMap.put("45/", 2006);

			// Distanzwurf im Sitzen
			dnd.dnrMap.put("46/", 2007);

			// Einlagige Schwimmwettbewerbe
			dnd.dnrMap.put("47/30 m", 3000);
			dnd.dnrMap.put("47/50 m", 3001);
			dnd.dnrMap.put("47/100 m", 3002);
			dnd.dnrMap.put("48/30 m", 3003);
			dnd.dnrMap.put("48/50 m", 3004);
			dnd.dnrMap.put("48/100 m", 3005);
			dnd.dnrMap.put("50/", 3007);
			dnd.dnrMap.put("51/", 3006);

			// Boccia
			dnd.dnrMap.put("53/1,5 m Abstand Kreismitte", 4009);
			// Boccia keys come in two spellings ("Abstand" and "Abstand zur"), and both map to the
			// same code where both exist.
			dnd.dnrMap.put("53/2 m Abstand Kreismitte", 4008);
			dnd.dnrMap.put("53/2 m Abstand zur Kreismitte", 4008);
			dnd.dnrMap.put("53/3 m Abstand Kreismitte", 4000);
			dnd.dnrMap.put("53/3 m Abstand zur Kreismitte", 4000);
			dnd.dnrMap.put("53/5 m Abstand Kreismitte", 4001);
			dnd.dnrMap.put("53/7 m Abstand Kreismitte", 4002);
			dnd.dnrMap.put("54/3 m Abstand Kreismitte", 4004);
			dnd.dnrMap.put("54/3 m Abstand zur Kreismitte", 4004);
			dnd.dnrMap.put("54/5 m Abstand Kreismitte", 4005);
			dnd.dnrMap.put("54/7 m Abstand Kreismitte", 4006);
			dnd.dnrMap.put("55/", 4003);
			dnd.dnrMap.put("56/", 4007);

			// KG: Ziehen im Stehen
			dnd.dnrMap.put("58/", 1008);

			// KG: Drücken im Sitzen
			dnd.dnrMap.put("59/", 2023);

			// 30 m Schwimmen (= Kurzsprint, 4-Disziplinen-Paket)
			dnd.dnrMap.put("60/", 304);

			// Golf (4-Disziplinen-Paket)
			dnd.dnrMap.put("61/", 230);

			// Tischtennis (4-Disziplinen-Paket)
			dnd.dnrMap.put("62/", 233);

			// Boccia (4-Disziplinen-Paket)
			dnd.dnrMap.put("63/", 232);

			// RW (4-Disziplinen-Paket)
			dnd.dnrMap.put("64/", 231);

			// The empty badge table sends 2024 badge lookups down to the 2022 table and earlier.
			dnd.tvaMap = new HashMap<String, Integer>();
		}
	}
	
	/**
	 * Builds the lookup key from the exercise and returns the code valid in the exercise's year,
	 * or null when no code applies. Example: discipline 4 with ADZusatz "10 km" in 2016 gives key
	 * "4/10 km", which is found only in the 2013 table and yields 106.
	 */
	public static Integer getDOSBDNr(AbsolvierteDisziplin ad) {
		String key;
		// Disciplines 16, 20 and 27 are keyed by age group instead of by ADZusatz.
		if (ad.getDisziplin().getDNr() == 16 || ad.getDisziplin().getDNr() == 20 || ad.getDisziplin().getDNr() == 27) {
			// The age group comes from the participant's calculated age for the exercise year, not
			// from the date of the exercise.
			int alter = ad.getTeilnehmer().getRechenalterImJahr(ad.getJahr());
			String altersgruppe;
			// Each bound is exclusive: age 7 gives "/6", 15 gives "/14", 16 through 29 give "/16"
			// and 70 or more gives "/70". Example: discipline 20 at age 45 gives "20/40", which
			// yields 308.
			if (alter < 8) altersgruppe = "/6";
			else if (alter < 10) altersgruppe = "/8";
			else if (alter < 12) altersgruppe = "/10";
			else if (alter < 14) altersgruppe = "/12";
			else if (alter < 16) altersgruppe = "/14";
			else if (alter < 30) altersgruppe = "/16";
			else if (alter < 40) altersgruppe = "/30";
			else if (alter < 50) altersgruppe = "/40";
			else if (alter < 60) altersgruppe = "/50";
			else if (alter < 70) altersgruppe = "/60";
			else altersgruppe = "/70";
			// The int discipline number is turned into text by the string concatenation.
			key = ad.getDisziplin().getDNr() + altersgruppe;
		} else {
			// A null ADZusatz becomes an empty string, so discipline 1 without text gives key
			// "1/".
			key = ad.getDisziplin().getDNr() + "/" + (ad.getADZusatz() == null ? "" : ad.getADZusatz());
		}

		DOSBNrData dnd = null;
		// Searches from the exercise year down to 2013 and stops at the first year whose table has
		// an entry for the key; a negative entry yields null. Years without a table are passed over. If no year
		// matches, dnd ends as the 2013 table, which the check below then rejects. A year before
		// 2013 skips the loop and returns null. Example: year 2023 and key "2/" find nothing from
		// 2022 back to 2015 and yield 101 from 2013; from 2024 on, the 2024 entry 1020 wins.
		for (int i = ad.getJahr(); i >= 2013; i--) {
			dnd = dosbNrData.get(i);
			if (dnd != null && dnd.dnrMap.get(key) != null)
				break;
		}
		if (dnd != null) {
			// Negative entries are filtered here, so a withdrawn key returns null exactly like an
			// unknown one.
			if (dnd.dnrMap.containsKey(key) && dnd.dnrMap.get(key) >= 0) {
				return dnd.dnrMap.get(key);
			}
		}
		return null;
	}
	
	/**
	 * Looks up a badge code by its exact name with the same downward walk as getDOSBDNr. Example:
	 * "Laufabzeichen Stufe 4-5" in 2016 is missing from the 2015 and 2013 tables and yields null;
	 * in 2019 the 2017 table yields 154.
	 */
	public static Integer getDOSBTVANr(TeilnehmerVerbandsabzeichen tva) {
		DOSBNrData dnd = null;
		for (int i = tva.getJahr(); i >= 2013; i--) {
			dnd = dosbNrData.get(i);
			if (dnd != null && dnd.tvaMap.get(tva.getAName()) != null)
				break;
		}
		if (dnd != null) {
			// No badge table holds a negative value, but the check treats one as withdrawn in the
			// same way as for exercises.
			if (dnd.tvaMap.containsKey(tva.getAName()) && dnd.tvaMap.get(tva.getAName()) >= 0) {
				return dnd.tvaMap.get(tva.getAName());
			}
		}
		return null;
	}

	/**
	 * Returns the export text: three header lines, a column heading, and one line per examination
	 * whose export string is not null. As a side effect the written examinations are flagged as
	 * exported and booked in the database.
	 */
	public static String createExportData(Pruefung[] pruefungen, int jahr, String lsbnr, String ksbnr, String idVerein,
			String vereinsnr, char orgForm, String newline) {
		// Keeps the first two characters when the number starts with two digits, otherwise only
		// the first: "07 Name" gives "07", "7 Name" gives "7". Both numbers must be non-empty,
		// since substring(0, 1) of an empty string throws.
		if (lsbnr.matches("[0-9]{2}.*"))
			lsbnr = lsbnr.substring(0, 2);
		else
			lsbnr = lsbnr.substring(0, 1);
		if (ksbnr.matches("[0-9]{2}.*"))
			ksbnr = ksbnr.substring(0, 2);
		else
			ksbnr = ksbnr.substring(0, 1);

		/*
		 * Die PNr (ID des Programms für die Pruefung) als Liste für die
		 * Abfrage zusammenstellen.
		 */
		String pnrList = "";
		// Builds a comma-separated id list for the query, e.g. ids 3, 17 and 42 give "3, 17, 42";
		// the prefix is empty only before the first id.
		String prefix = "";
		for (Pruefung p : pruefungen) {
			pnrList += (prefix + p.getPNr()); //$NON-NLS-1$
			prefix = ", "; //$NON-NLS-1$
		}
		
		// The session is closed in the finally block, and a still active transaction is rolled
		// back there if an exception leaves the try block.
		Session s = HibernateUtil.getSessionFactory().openSession();
		try {
		s.beginTransaction();
		// The query result replaces the caller's array contents through List.toArray, so the loop
		// below works on objects attached to this session and their flag changes are written on
		// commit. If fewer rows come back than ids were given, toArray sets the slot after the
		// last result to null.
		List<Pruefung> erg = s.createQuery("FROM Pruefung WHERE PNr IN (" + pnrList + ")").list(); //$NON-NLS-1$ //$NON-NLS-2$
		erg.toArray(pruefungen);

		StringBuilder sb = new StringBuilder();

		// Trailing semicolons leave the remaining columns of the header rows empty.
		sb.append("1.0;SPOABZSCHU;;;;;;;;;;;;;;;;;;;;;;;;;;;;;" + newline); //$NON-NLS-1$
		sb.append("Jahr;LSB Nr;KSB-NR;ID-Verein;Vereinsnr;Vereinsname;Org-Form;;;;;;;;;;;;;;;;;;;;;;;;" + newline); //$NON-NLS-1$
		// The licence holder's name fills the Vereinsname column.
		sb.append(jahr + ";" + lsbnr + ";" + ksbnr + ";" + idVerein + ";" + vereinsnr + ";" + Lizenz.getLizenznehmer() + ";" + orgForm + ";;;;;;;;;;;;;;;;;;;;;;;;" + newline); //$NON-NLS-1$ //$NON-NLS-2$
		sb.append("DS;ID;Nachname;Vorname;Geburt;PLZ;Ort;Weg;Land;Telefon;Geschlecht;DSAs;Behindert;DisziplinNr1;Wert1;Stufe1;DisziplinNr2;Wert2;Stufe2;DisziplinNr3;Wert3;Stufe3;DisziplinNr4;Wert4;Stufe4;FamilienNr;Familienname;AbzJa;AbzBiColorJa;Schwimmnachweis;Titel" + newline); //$NON-NLS-1$

		for (Pruefung p : pruefungen) {
			// Skips the null slot that toArray may leave after the query results.
			if (p != null) {
				// A null export string concatenates to the text "null", which is how the check
				// below recognises it.
				String str = p.getDOSBExportString() + newline;

				// Such an examination is printed to standard output with its participant,
				// disciplines, badges and swimming proof type, but is neither appended nor
				// flagged.
				if (str.equals("null" + newline)) {
					System.out.println(p.getTeilnehmer().toString());
					for (AbsolvierteDisziplin ad : p.getAbsolvierteDisziplinen()) {
						System.out.println(ad.toString());
					}
					for (TeilnehmerVerbandsabzeichen tva : p.getVerbandsabzeichen()) {
						System.out.println(tva.toString());
					}
					System.out.println(p.getNachweisSchwimmfertigkeit().getTyp());
					System.out.println();
				} else {

					sb.append(str);
					// Both flags are set only for examinations whose line was appended.
					p.setExportiert(true);
					p.setPGebucht(true);
				}
			}
		}

		// The commit comes before the return, so the finally block only closes the session on the
		// normal path.
		s.getTransaction().commit();

		return sb.toString();
		} finally {
			if (s.getTransaction().isActive())
				s.getTransaction().rollback();
			s.close();
		}
	}

	/**
	 * Converts return-file text into one ImportRow per line, or null for null input or when no
	 * line is found. Lines are counted in a first pass to size the array, then parsed in a second
	 * pass; field order is DS, ID, surname, first name, birth date, gender, certificate number,
	 * badge, exam count, creation date, badge year.
	 */
	public static ImportRow[] parseImportData(String data) {
		if (data == null)
			return null;
		ImportRow[] result;
		int amount = 0;

		SimpleStringTokenizer rows = new SimpleStringTokenizer(data, "\n"); //$NON-NLS-1$
		SimpleStringTokenizer cols;

		while (rows.hasNextToken()) {
			rows.nextToken();
			amount++;
		}

		if (amount < 1)
			return null;

		result = new ImportRow[amount];
		int i = 0;
		// A fresh tokenizer is needed because the counting pass consumed the first one.
		rows = new SimpleStringTokenizer(data, "\n"); //$NON-NLS-1$
		while (rows.hasNextToken()) {
			cols = new SimpleStringTokenizer(rows.nextToken(), ";"); //$NON-NLS-1$

			// The row object is created before the try, so a line that fails still occupies its
			// slot with whatever fields were set before the failure. A line whose first field is
			// not an integer, such as a heading, fails at once.
			result[i] = new ImportRow();
			try {
				result[i].setDS(Integer.parseInt(cols.nextToken()));
				// Bereich 1 (Haupt-ID und Mitgliedsnummer)
				result[i].setIDneu(cols.nextToken());
				result[i].setName(cols.nextToken());
				result[i].setVorname(cols.nextToken());
				result[i].setGebDat(Formatter.parseDOSBDate(cols.nextToken()));
				// Only the first character of the gender field is kept; an empty field throws and
				// is caught below.
				result[i].setGeschlecht(cols.nextToken().charAt(0));
				// Bereich 2 (Urkundennummer)
				result[i].setUrkundenummer(cols.nextToken());
				// Bereich 5 (weitere Werte)
				result[i].setAbzeichen(Integer.parseInt(cols.nextToken()));
				result[i].setAnzPrf(Integer.parseInt(cols.nextToken()));
				// Bereich 6 (Anlagedatum)
				result[i].setAnlagedatum(Formatter.parseDOSBDate(cols.nextToken()));
				// Bereich 7 (Sportabzeichenjahr)
				result[i].setSpoJahr(Integer.parseInt(cols.nextToken()));
			} catch (Exception ex) {
				// Any exception in a line is logged with its index and raw text, and parsing
				// continues with the next line.
				Fehlerverarbeitung.logError(
						"Beim Lesen des folgenden Datensatzes " + i + " ist ein Fehler aufgetreten: " //$NON-NLS-1$ //$NON-NLS-2$
								+ rows.currentToken(),
						"SVP.DOSBExportImport.DosbIO", "parseImportData", ex);
			}
			// The index advances for failed lines too, so result[i] always corresponds to line i.
			i++;
		}

		return result;
	}

	/**
	 * Applies parsed return rows to existing examinations: each valid row is matched by
	 * examination id and by participant first name, surname and birth date, then checked for
	 * participant, badge, gender and member number before exam count and certificate number are
	 * taken over. All changes share one transaction, committed after the loop; afterwards a dialog
	 * offers the protocol and the parent's import data is cleared.
	 */
	public static void importData(DOSBExportImportView parent, ImportRow[] data) {
		if (data == null)
			return;

		ArrayList<String[]> protokoll = new ArrayList<String[]>();
		Session s = null;

		try {
			s = HibernateUtil.getSessionFactory().openSession();
			s.beginTransaction();

			String tmp = null;
			boolean save = false;
			boolean equal = true;
			Pruefung p;
			Teilnehmer t;

			for (ImportRow row : data) {
				// Rows that report themselves invalid are skipped without a protocol entry.
				if (row.isValid()) {
					t = null;
					p = null;
					save = false;
					equal = true;
					// Session.get returns null when no examination has the row's DS as its id.
					p = (Pruefung) s.get(Pruefung.class, row.getDS());
					t = TeilnehmerManager.getTeilnehmer(s, row.getVorname(), row.getName(), row.getGebDat());

					if (t == null) {
						protokoll.add(new String[] {
								row.getName() + ", " + row.getVorname() + ", "
										+ Formatter.formatShortDate(row.getGebDat()),
								"Übersprungen",
								"Der Teilnehmer konnte nicht gefunden werden."
						});
					} else {
						// Each flag includes the previous one, so p is never dereferenced when it
						// is null, and the if chain below reports only the first failing check.
						// Example: an existing examination of a different participant sets both
						// wrongParticipant and wrongBadge, and the participant message is logged.
						boolean notFound = p == null;
						boolean wrongParticipant = notFound || !p.getTeilnehmer().equals(t);
						boolean wrongBadge = wrongParticipant
								|| !p.getAbzArt().equalsCharacter(row.getAbzeichen());
						
						if (notFound || wrongParticipant || wrongBadge) {
							if (notFound) {
								tmp = "Die zu importierende Prüfung ist im SVP nicht angelegt.";
							} else if (wrongParticipant) {
								tmp = "Der Teilnehmer der zu importierenden Prüfung stimmt nicht mit dem im SVP angelegten Teilnehmer überein.";
							} else if (wrongBadge) {
								tmp = "Das Abzeichen der zu importierenden Prüfung stimmt nicht mit dem im SVP hinterlegten überein.";
							}
							protokoll.add(new String[] {
									t.getTName() + ", " + t.getTVorname() + ", " + Formatter.formatShortDate(t.getTGebDat()),
									"Übersprungen",
									tmp
							});
						} else {
							// Gender is compared as a single character, so case matters.
							boolean genderEqual = t.getTGeschl() == row.getGeschlecht();
							boolean idEqual = true;
							
							// A stored non-empty member number must match the file; an empty one
							// is replaced by the file's number and logged, which happens before
							// the gender check.
							if (t.getTMitgliedsNr() != null && !t.getTMitgliedsNr().isEmpty()) {
								idEqual = t.getTMitgliedsNr().equals(row.getIDneu());
							} else {
								t.setTMitgliedsNr(row.getIDneu());
								protokoll.add(new String[] {
										t.getTName() + ", " + t.getTVorname() +", " + Formatter.formatShortDate(t.getTGebDat()),
										"Neue Mitglieds-Nr. übernommen",
										"Neue Mitglieds-Nr.: " + row.getIDneu()
								});
							}
							equal = genderEqual && idEqual;
							
							if (!equal) {
								// When both gender and member number differ, only the gender
								// message is logged.
								if (!genderEqual)
									tmp = "Das Geschlecht des Teilnehmers weicht von dem in der Rückmeldedatei angegebenen Geschlecht ab.";
								else if (!idEqual)
									tmp = "Die Mitglieds-Nr. des Teilnehmers weicht von der in der Rückmeldedatei angegebenen Mitglieds-Nr. ab.";
								protokoll.add(new String[] {
										t.getTName() + ", " + t.getTVorname() + ", " + Formatter.formatShortDate(t.getTGebDat()),
										"Übersprungen",
										tmp
								});
							} else {
								// The file's exam count is taken over whenever it differs from the
								// stored one.
								if (p.getPruefAnzahl() != row.getAnzPrf()) {
									p.setPruefAnzahl(row.getAnzPrf());
									protokoll.add(new String[] {
											t.getTName() + ", " + t.getTVorname() + ", " + Formatter.formatShortDate(t.getTGebDat()),
											"Prüfanzahl übernommen",
											"Die in der Rückgabedatei enthaltene Prüfanzahl wurde für die Prüfung übernommen."
									});
								}
								// An existing certificate number is never overwritten; an empty
								// one is filled from the file.
								if (p.getPUrkundennummer() != null && !p.getPUrkundennummer().isEmpty()) {
									if (!p.getPUrkundennummer().equals(row.getUrkundenummer())) {
										protokoll.add(new String[] {
												t.getTName() + ", " + t.getTVorname() + ", " + Formatter.formatShortDate(t.getTGebDat()),
												"Übersprungen",
												"Es ist bereits eine Urkundennummer vorhanden. Ein Import der neuen Urkundennummer ist nicht möglich."
										});
										// continue skips setImportiert and both update calls for
										// this row; the exam count set above stays on the object.
										continue;
									}
								} else {
									p.setPUrkundennummer(row.getUrkundenummer());
								}
								p.setImportiert(true);
								s.update(t);
								s.update(p);
							}
						}
					}
				}
			}
			// Only ParseException is caught below; any other exception leaves the method, with the
			// finally block still closing the session.
			s.getTransaction().commit();

			// The return value is the index of the chosen option: 0 for "OK", 1 for the protocol
			// button, and -1 when the dialog is closed without a choice.
			int ret = JOptionPane.showOptionDialog(
					parent,
					StringFunktionen
							.umbrechen("Der Import wurde erfolgreich abgeschlossen.", 65), "Vorgang abgeschlossen",
					JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, new Object[] { "OK",
							"Protokoll anzeigen" }, null);

			// Closing the dialog (-1) is treated like choosing the protocol button.
			if (ret != 0) /* 0 = OK */ {
				if (protokoll.size() <= 0) {
					Fehlerverarbeitung
							.showInformationMessage(parent,
									"Beim Import sind keine Fehler aufgetreten. Ein Protokoll wurde nicht erstellt.",
									"Kein Protokoll");
				} else {
					HashMap<FilterKriterien, Object> filter = new HashMap<FilterKriterien, Object>();
					filter.put(FilterKriterien.ProtokollTitel, "Importprotokoll");
					filter.put(FilterKriterien.ProtokollBeschreibung,
							"Führt Einzelheiten zum Import der Rückmeldedatei auf.");
					filter.put(FilterKriterien.ProtokollDaten, protokoll);

					Berichte.Protokoll.erstellePDF(filter, parent, false);
				}
			}

			// The parent's import data is cleared only after a successful commit; the
			// ParseException path leaves it in place.
			parent.clearImportData();
		} catch (ParseException ex) {
			Fehlerverarbeitung.logError("Fehler beim Import der Rückgabedatei",
					"SVP.DOSBExportImport.DosbIO", "importData", ex);
			s.getTransaction().rollback();
			Fehlerverarbeitung.showErrorMessage(parent,
					"Beim Import der Daten ist ein Fehler aufgetreten.", "Daten importieren fehlgeschlagen");
		} finally {
			if (s != null && s.isOpen())
				s.close();
		}
	}

	/**
	 * Converts initial-fill text into rows; unlike parseImportData the array size comes from the
	 * caller's anzDS rather than from a counting pass. A line beyond anzDS makes the assignment to
	 * result[i] throw outside the try, and fewer lines leave trailing null slots.
	 */
	public static ImportRowErstbefuellung[] parseErstbefuellungData(String data, int anzDS) {
		if (data == null || anzDS < 1)
			return null;
		ImportRowErstbefuellung[] result;

		SimpleStringTokenizer rows = new SimpleStringTokenizer(data, "\n"); //$NON-NLS-1$
		SimpleStringTokenizer cols;

		result = new ImportRowErstbefuellung[anzDS];
		int i = 0;
		while (rows.hasNextToken()) {
			cols = new SimpleStringTokenizer(rows.nextToken(), ";"); //$NON-NLS-1$

			result[i] = new ImportRowErstbefuellung();
			try {
				// Every field is trimmed here, unlike in parseImportData.
				result[i].setID(cols.nextToken().trim()); // Mitgliedsnummer
				result[i].setAnrede(cols.nextToken().trim());
				result[i].setTitel(cols.nextToken().trim());
				result[i].setVorname(cols.nextToken().trim());
				result[i].setName(cols.nextToken().trim());
				result[i].setGebDat(Formatter.parseDOSBDate(cols.nextToken().trim()));
				result[i].setStrasse(cols.nextToken().trim());
				// A postcode that is not a positive number is stored as 0, which
				// importErstbefuellung treats as no postcode.
				String tmp = cols.nextToken().trim();
				if (Data.isPositiveNumeric(tmp))
					result[i].setPlz(Integer.parseInt(tmp));
				else
					result[i].setPlz(0);
				result[i].setOrt(cols.nextToken().trim());
				// The exam count, sport year, swimming proof and badge are set only when their
				// field is a positive number; otherwise the row keeps its default.
				tmp = cols.nextToken().trim();
				if (Data.isPositiveNumeric(tmp)) // erlaubte Prüfungen
					result[i].setAnzPrf(Integer.parseInt(tmp));
				tmp = cols.nextToken().trim();
				if (Data.isPositiveNumeric(tmp)) // Sportj.
					result[i].setSportjahr(Integer.parseInt(tmp));
				result[i].setOrgID(cols.nextToken().trim()); // Organisations-ID
				result[i].setOrganisation(cols.nextToken().trim()); // Organisation
																	// (Verein)
				result[i].setBehindert(cols.nextToken().trim().equalsIgnoreCase("x"));
				result[i].setUrkundenummer(cols.nextToken().trim());
				tmp = cols.nextToken().trim(); // Schwimmpass
				if (Data.isPositiveNumeric(tmp))
					result[i].setSchwimmen(Integer.parseInt(tmp));
				// Only the first character of the gender field is kept; an empty field throws and
				// the error is logged.
				result[i].setGeschlecht(cols.nextToken().trim().charAt(0));
				tmp = cols.nextToken().trim();
				if (Data.isPositiveNumeric(tmp))
					result[i].setAbzeichen(Integer.parseInt(tmp));
			} catch (Exception ex) {
				// A failing line is logged with its index and raw text; the row keeps the fields
				// set before the failure.
				Fehlerverarbeitung.logError(
						"Beim Lesen des folgenden Datensatzes " + i + " ist ein Fehler aufgetreten: " //$NON-NLS-1$ //$NON-NLS-2$
								+ rows.currentToken(),
						"SVP.DOSBExportImport.DosbIO", "parseErstbefuellungData", ex);
			}
			// The index advances for failed lines too, so the slot for line i is never reused.
			i++;
		}

		return result;
	}

	/**
	 * Creates or updates participants from initial-fill rows and, where a row carries an
	 * examination, reuses or creates one for the given year. Address and disability differences
	 * are settled through a dialog, whose choice may be applied to all later rows. Every row
	 * shares one transaction committed after the loop; then the parent's data is cleared and a
	 * dialog offers the protocol.
	 */
	public static void importErstbefuellung(DOSBExportImportView parent, ImportRowErstbefuellung[] data, boolean aktiv) {
		if (data == null)
			return;

		ArrayList<String[]> protokoll = new ArrayList<String[]>();
		Session s = null;
		// Once the dialog's fifth result sets useExistingSettings, these four flags are reused for
		// every later row with differences and the dialog is not shown again.
		boolean[] differentData = new boolean[4]; // 0 = Strasse, 1 = PLZ, 2 =
													// Ort, 3 = Behinderten-Art
		boolean useExistingSettings = false;
		boolean newEntityCreated;
		boolean diff;
		// Declared outside the loop; each path that reaches the certificate number step assigns it
		// first in the same row.
		Pruefung p = null;

		try {
			s = HibernateUtil.getSessionFactory().openSession();
			s.beginTransaction();

			for (ImportRowErstbefuellung row : data) {
				newEntityCreated = false;
				diff = false;

				if (row.isValid()) {
					Teilnehmer t;
					// uniqueResult throws when more than one participant has this member number.
					Teilnehmer sameID = (Teilnehmer) s.createQuery("FROM Teilnehmer WHERE TMitgliedsNr=:mitgliedsNr")
							.setParameter("mitgliedsNr", row.getID()).uniqueResult();
					Teilnehmer sameData = TeilnehmerManager.getTeilnehmer(s, row.getVorname(), row.getName(), row.getGebDat());

					// Decision table: a match by number and by key data that is the same
					// participant is updated; a match by number only, or two different matches, is
					// skipped; a match by key data only is used when its stored number is empty or
					// equal; with no match a new participant is created.
					if (sameID != null) {
						if (sameData == null) {
							protokoll.add(new String[] {
									"Datensatz mit ID \"" + row.getID() + "\"",
									"Übersprungen",
									"Es existiert bereits ein Teilnehmer mit gleicher ID, dessen Schlüsseldaten nicht mit der Erstbefüllungs-Datei übereinstimmen. Ein Import ist nicht möglich."
							});
							continue;
						} else if (!sameID.equals(sameData)) {
							protokoll.add(new String[] {
									"Datensatz mit ID \"" + row.getID() + "\"",
									"Übersprungen",
									"Es existiert bereits ein Teilnehmer mit gleicher ID und ein weiterer Teilnehmer mit gleichen Schlüsseldaten. Ein Import ist nicht möglich."
							});
							continue;
						} else {
							t = sameID;
							protokoll.add(new String[] {
									"Datensatz mit ID \"" + row.getID() + "\"",
									"Teilnehmer gefunden",
									"Der Teilnehmer mit der angegebenen ID existiert bereits und wird mit den Daten der Erstbefüllung aktualisiert."
							});
						}
					} else if (sameData != null) {
						// Example: a participant found by name and birth date with stored number
						// "A1" is skipped for a row with ID "B2", but used for a row with ID "B2"
						// when the stored number is empty.
						if (sameData.getTMitgliedsNr() == null || sameData.getTMitgliedsNr().isEmpty() || sameData.getTMitgliedsNr().equals(row.getID())) {
							t = sameData;
							protokoll.add(new String[] {
									"Datensatz mit ID \"" + row.getID() + "\"",
									"Teilnehmer gefunden",
									"Der Teilnehmer konnte über seine Schlüsseldaten abgerufen werden und wird mit der übertragenen ID aktualisiert."
							});
						} else {
							protokoll.add(new String[] {
									"Datensatz mit ID \"" + row.getID() + "\"",
									"Übersprungen",
									"Der Teilnehmer konnte über seine Schlüsseldaten abgerufen werden, die ID stimmt jedoch nicht mit der im Programm hinterlegten überein. Ein Import ist nicht möglich."
							});
							continue;
						}
					} else {
						t = new Teilnehmer();
						t.setTVorname(row.getVorname());
						t.setTName(row.getName());
						t.setTGebDat(row.getGebDat());
						t.setTGeschl(row.getGeschlecht());
						if (row.isBehindert()) {
							// Any disabled row maps to class A; the row carries no finer
							// classification.
							t.setTBehinderungsKlasse(BehinderungsKlasse.A);
						} else {
							t.setTBehinderungsKlasse(BehinderungsKlasse.NONE);
						}
						newEntityCreated = true;
						protokoll.add(new String[]{
								"Datensatz mit ID \"" + row.getID() + "\"",
								"Teilnehmer angelegt",
								"Für den Teilnehmer " + row.getName() + ", " + row.getVorname() + "(" + row.getID() + ") wurde ein neuer Datensatz"
										+ " im SVP angelegt."
						});
					}
					// New participants always reach this step with no number and get an entry;
					// existing ones only when the trimmed stored number differs from the row ID.
					if (t.getTMitgliedsNr() == null || !t.getTMitgliedsNr().trim().equals(row.getID())) {
						t.setTMitgliedsNr(row.getID());
						protokoll.add(new String[] {
								"",
								"Neue ID übernommen",
								"Für den Teilnehmer wurde die ID \"" + row.getID() + "\" übernommen."
						});
					}
					// Empty fields are filled from the row and logged; a differing non-empty value
					// only sets diff, which leads to the dialog below.
					if (t.getTStrasse() == null || t.getTStrasse().trim().isEmpty()) {
						t.setTStrasse(row.getStrasse());
						protokoll.add(new String[] {
								"",
								"Neue Straße übernommen",
								"Für den Teilnehmer wurde die Straße \"" + row.getStrasse() + "\" übernommen."
						});
					} else if (!t.getTStrasse().equals(row.getStrasse())) {
						diff = true;
					}
					// A stored postcode of 0 counts as empty, matching the 0 that the parser
					// stores for a non-numeric postcode.
					if (t.getTPlz() == 0) {
						t.setTPlz(row.getPlz());
						protokoll.add(new String[] {
								"",
								"Neue PLZ übernommen",
								"Für den Teilnehmer wurde die PLZ \"" + row.getPlz() + "\" übernommen."
						});
					} else if (t.getTPlz() != row.getPlz()) {
						diff = true;
					}
					if (t.getTOrt() == null || t.getTOrt().trim().isEmpty()) {
						t.setTOrt(row.getOrt());
						protokoll.add(new String[] {
								"",
								"Neuen Ort übernommen",
								"Für den Teilnehmer wurde der Ort \"" + row.getOrt() + "\" übernommen."
						});
					} else if (!t.getTOrt().equals(row.getOrt())) {
						diff = true;
					}
					// Any stored class other than NONE counts as disabled when compared with the
					// row's flag.
					if ((t.getTBehinderungsKlasse() == BehinderungsKlasse.NONE && row.isBehindert()) || 
							(t.getTBehinderungsKlasse() != BehinderungsKlasse.NONE && !row.isBehindert())) {
						diff = true;
					}
					if (diff) {
						if (!useExistingSettings) {
							DialogDifferentData ddd = new DialogDifferentData(t, row);
							ddd.setVisible(true);

							// Cancelling ends the whole row loop; rows processed before are still
							// committed below and later rows are not imported.
							if (ddd.isCanceled())
								break;

							boolean[] erg = ddd.getResult();
							useExistingSettings = erg[4];
							// The first four flags say which of street, postcode, town and
							// disability status to take from the row.
							differentData = Arrays.copyOf(erg, 4);
						}

						// Fields filled from empty above are set again here if their flag is set.
						if (differentData[0]) {
							t.setTStrasse(row.getStrasse());
							protokoll.add(new String[] {
									"",
									"Neue Straße übernommen",
									"Für den Teilnehmer wurde die Straße \"" + row.getStrasse() + "\" übernommen."
							});
						}
						if (differentData[1]) {
							t.setTPlz(row.getPlz());
							protokoll.add(new String[] {
									"",
									"Neue PLZ übernommen",
									"Für den Teilnehmer wurde die PLZ \"" + row.getPlz() + "\" übernommen."
							});
						}
						if (differentData[2]) {
							t.setTOrt(row.getOrt());
							protokoll.add(new String[] {
									"",
									"Neuen Ort übernommen",
									"Für den Teilnehmer wurde der Ort \"" + row.getOrt() + "\" übernommen."
							});
						}
						if (differentData[3]) {
							if (row.isBehindert()) {
								t.setTBehinderungsKlasse(BehinderungsKlasse.A);
							} else {
								t.setTBehinderungsKlasse(BehinderungsKlasse.NONE);
							}
							protokoll.add(new String[] {
									"",
									"Neuen Behinderten-Status übernommen",
									"Für den Teilnehmer wurde der Behinderten-Status \"" + 
											(row.isBehindert() ? "Ja" : "Nein") + "\" übernommen."
							});
						}
					}
					// The active flag is applied to every participant processed, new or existing.
					t.setTAktiv(aktiv);
					// New participants are saved, existing ones updated.
					if (newEntityCreated)
						s.save(t);
					else
						s.update(t);
					// The flag is reused for the examination below, so it must start false for
					// each row.
					newEntityCreated = false;
					if (row.hasPruefung()) {
						/*
						 * Besitzt der Teilnehmer bereits neuere Prüfungen, wird
						 * nichts importiert. Eine vorhandene Prüfung desselben
						 * Jahres wird nur bei gleichem Abzeichen und gleicher
						 * Anzahl weiterverwendet, sonst wird bei passender
						 * Anzahl eine neue Prüfung angelegt.
						 */
						if (t.getPruefungen().size() > 0) {
							Pruefung[] pruefungen = new Pruefung[t.getPruefungen().size()];
							t.getPruefungen().toArray(pruefungen);
							// The last element after sorting is treated as the examination with
							// the highest year. Example: exams for 2019 and 2021 and a row for
							// 2020 give maxJahr 2021, so nothing is imported.
							Arrays.sort(pruefungen, new PruefungJahrComparator());
							int maxJahr = pruefungen[pruefungen.length - 1].getPruefJahr();
							if (maxJahr > row.getSportjahr()) {
								protokoll.add(new String[]{
										"",
										"Keine Prüfung importiert",
										"Es wurde keine Prüfung importiert, da der Teilnehmer bereits neuere Prüfungen besitzt."
								});
								continue;
							} else {
								p = pruefungen[pruefungen.length - 1];
								if (maxJahr == row.getSportjahr()) {
									// A same-year examination with equal badge and count is reused
									// unchanged and only its certificate number is checked below.
									if (p.getAbzArt().equalsCharacter(row.getAbzeichen()) && p.getPruefAnzahl() == row.getAnzPrf()) {
										
									} else {
										protokoll.add(new String[] {
												"",
												"Keine Prüfung importiert",
												"Es wurde keine Prüfung importiert, da die existierende Prüfung im Abzeichen oder der Anzahl von der zu importierenden Prüfung abweicht."
										});
										continue;
									}
								} else {
									// For an older latest examination a new one is created only if
									// the row's count exceeds the stored count: a stored count of
									// 3 accepts a row with 4, but not one with 3.
									if (p.getPruefAnzahl() < row.getAnzPrf()) {
										newEntityCreated = true;
										protokoll.add(new String[] {
												"",
												"Neue Prüfung angelegt",
												"Für den Teilnehmer wurde eine neue Prüfung angelegt."
										});
									} else {
										protokoll.add(new String[] {
												"",
												"Keine Prüfung importiert",
												"Es wurde keine Prüfung importiert, da die Prüfungsanzahl nicht zu den bereits hinterlegten Prüfungen passt."
										});
										continue;
									}
								}
							}
						} else {
							newEntityCreated = true;
							protokoll.add(new String[] {
									"",
									"Neue Prüfung angelegt",
									"Für den Teilnehmer wurde eine neue Prüfung angelegt."
							});
						}
						if (newEntityCreated) {
							p = new Pruefung();
							p.setPBehinderungsKlasse(BehinderungsKlasse.NONE);
							p.setTeilnehmer(t);
							t.getPruefungen().add(p);
							p.setPruefJahr(row.getSportjahr());
							p.setPruefAnzahl(row.getAnzPrf());	
							
							// Points are set only from 2013 on, from the badge letter: B gives 7,
							// S gives 10, G gives 12; other values keep the default points.
							if (row.getSportjahr() >= 2013) {
								switch (row.getAbzeichen()) {
									case 'B': {
										p.setPunkte(7);
										break;
									}
									case 'S': {
										p.setPunkte(10);
										break;
									}
									case 'G': {
										p.setPunkte(12);
										break;
									}
								}
							}
	
							int jahr = row.getSportjahr();
							Calendar c = GregorianCalendar.getInstance();
							c.setTime(t.getTGebDat());
							// The age is the difference of years only, so the birthday is ignored:
							// a birth in December 2009 gives age 6 for 2015.
							int alter = jahr - c.get(GregorianCalendar.YEAR);
							System.out.println("" + t.getTMitgliedsNr() + " " + alter + " " + jahr);
	
							if (alter < 6) {
								protokoll.add(new String[] {
										"",
										"Prüfung verworfen",
										"Die Prüfung konnte nicht gespeichert werden, da der Teilnehmer im angegebenen Jahr jünger als 6 Jahre war."
								});
								continue;
							}
							// A new examination is rejected when the manager reports an
							// examination for the same participant and year.
							if (PruefungenManager.getAnzPruefungen(s, t, jahr) != 0) {
								protokoll.add(new String[] {
										"",
										"Prüfung verworfen",
										"Die Prüfung konnte nicht gespeichert werden, da im angegebenen Jahr bereits eine Prüfung existiert."
								});
								continue;
							}
	
							// Examination types by year and age: before 2007 under 13 gives 1 and
							// 13 to 17 gives 2; from 2007 to 2012 under 18 gives 7; every other
							// case gives 3. Example: age 14 yields 2 in 2005, 7 in 2010 and 3 in
							// 2015.
							if (jahr < 2007 && alter < 18) {
								if (alter < 13)
									p.setPruefArt(PruefArtManager.getPruefArt(s, 1));
								else
									p.setPruefArt(PruefArtManager.getPruefArt(s, 2));
							} else if (jahr < 2013 && alter < 18) {
								p.setPruefArt(PruefArtManager.getPruefArt(s, 7));
							} else {
								p.setPruefArt(PruefArtManager.getPruefArt(s, 3));
								System.out.println("" + t.getTMitgliedsNr() + " " + p.getPruefArt());
							}
							// A type missing from the database skips the row without a protocol
							// entry.
							if (p.getPruefArt() == null)
								continue;
	
							int anz = p.getPruefAnzahl();
							if (jahr < 2007) { // Sonderfall
								if (p.getPruefArt().getPruefArtNr() == 1) { // Schülerprüfung
									if (alter > 12 || anz > 7) {
										protokoll.add(new String[] {
												"",
												"Prüfung verworfen",
												"Die Prüfung konnte nicht gespeichert werden, da der Teilnehmer maximal 7 Prüfungen als Schüler abgelegt haben kann."
										});
										continue;
									} else {
										// Counts 1 to 7 map to badge kinds 1, 3, 5, 6, 7, 6 and 6.
										switch (anz) {
											case 1:
												p.setAbzArt(AbzArtManager.getAbzArt(s, 1));
												break;
											case 2:
												p.setAbzArt(AbzArtManager.getAbzArt(s, 3));
												break;
											case 3:
												p.setAbzArt(AbzArtManager.getAbzArt(s, 5));
												break;
											case 4:
												p.setAbzArt(AbzArtManager.getAbzArt(s, 6));
												break;
											case 5:
												p.setAbzArt(AbzArtManager.getAbzArt(s, 7));
												break;
											case 6:
												p.setAbzArt(AbzArtManager.getAbzArt(s, 6));
												break;
											case 7:
												p.setAbzArt(AbzArtManager.getAbzArt(s, 6));
												break;
										}
									}
								} else if (p.getPruefArt().getPruefArtNr() == 2) { // Jugendprüfung
									// Youth examinations before 2007 accept ages 13 to 17 and at
									// most 5 examinations; the message's number is the age minus
									// 12, e.g. 2 at age 14.
									if (alter < 13 || alter > 17 || anz > 5) {
										protokoll.add(new String[] {
												"",
												"Prüfung verworfen",
												"Die Prüfung konnte nicht gespeichert werden, da der Teilnehmer im angegebenen Jahr maximal seine " + (alter - 12) + ". Prüfung gemacht haben kann."
										});
										continue;
									} else {
										switch (anz) {
											case 1:
												p.setAbzArt(AbzArtManager.getAbzArt(s, 1));
												break;
											case 2:
												p.setAbzArt(AbzArtManager.getAbzArt(s, 3));
												break;
											case 3:
												p.setAbzArt(AbzArtManager.getAbzArt(s, 5));
												break;
											case 4:
												p.setAbzArt(AbzArtManager.getAbzArt(s, 6));
												break;
											case 5:
												p.setAbzArt(AbzArtManager.getAbzArt(s, 7));
												break;
										}
									}
								} else if (p.getPruefArt().getPruefArtNr() == 3) { // Erwachsenen-Prüfung
									if (alter < 18) {
										protokoll.add(new String[] {
												"",
												"Prüfung verworfen",
												"Die Prüfung konnte nicht gespeichert werden, da der Teilnehmer im angegebenen Jahr maximal seine " + (alter - 17) + ". Prüfung gemacht haben kann."
										});
										continue;
									} else {
										// Counts below 6 use the count as badge kind; a multiple
										// of 5 from 10 on uses 6 plus count/5, so 10 gives 8 and
										// 15 gives 9; other counts give 6.
										if (anz < 6) {
											p.setAbzArt(AbzArtManager.getAbzArt(s, anz));
										} else {
											if (anz % 5 == 0) {
												p.setAbzArt(AbzArtManager.getAbzArt(s, 6 + (anz / 5)));
											} else {
												p.setAbzArt(AbzArtManager.getAbzArt(s, 6));
											}
										}
									}
								}
							} else {
								if (jahr < 2013) { // Bis 2012
									if (p.getPruefArt().getPruefArtNr() == 7) { // Jugendprüfung
										// Youth examinations from 2007 to 2012 accept ages 6 to 17
										// and at most 12 examinations.
										if (alter < 6 || alter > 17 || anz > 12) {
											protokoll
													.add(new String[] {
															"",
															"Prüfung verworfen",
															"Die Prüfung konnte nicht gespeichert werden, da der Teilnehmer im angegebenen Jahr maximal seine "
																	+ (alter - 12) + ". Prüfung gemacht haben kann."
													});
											continue;
										} else {
											switch (anz) {
												case 1:
													p.setAbzArt(AbzArtManager.getAbzArt(s, 1));
													break;
												case 2:
													p.setAbzArt(AbzArtManager.getAbzArt(s, 3));
													break;
												case 3:
													p.setAbzArt(AbzArtManager.getAbzArt(s, 5));
													break;
												default:
													// Counts from 4 on use the count plus 100 as badge
													// kind, e.g. 4 gives 104.
													p.setAbzArt(AbzArtManager.getAbzArt(s, anz + 100));
													break;
											}
										}
									} else if (p.getPruefArt().getPruefArtNr() == 3) { // Erwachsenen-Prüfung
										if (alter < 18) {
											protokoll
													.add(new String[] {
															"",
															"Prüfung verworfen",
															"Die Prüfung konnte nicht gespeichert werden, da der Teilnehmer im angegebenen Jahr maximal seine "
																	+ (alter - 17) + ". Prüfung gemacht haben kann."
													});
											continue;
										} else {
											if (anz < 6) {
												p.setAbzArt(AbzArtManager.getAbzArt(s, anz));
											} else {
												if (anz % 5 == 0) {
													p.setAbzArt(AbzArtManager.getAbzArt(s, 6 + (anz / 5)));
												} else {
													p.setAbzArt(AbzArtManager.getAbzArt(s, 6));
												}
											}
										}
									}
								} else { // Ab 2013
									int punkte = p.getPunkte();
									// From 2013 on an adult with a count divisible by 5 gets badge
									// kind 200; everyone else is graded by points. Example: an
									// adult with count 7 and letter S has 10 points and gets kind
									// 3, with count 10 kind 200.
									if (alter >= 18 && anz % 5 == 0) { // Erwachsenenstufen
										p.setAbzArt(AbzArtManager.getAbzArt(s, 200));
									} else { // Alle anderen Altersgruppen
										// Points 4 to 7 give kind 1, 8 to 10 kind 3 and 11 to 12
										// kind 5; points outside these bands leave the badge kind
										// unset.
										if (punkte >= 4 && punkte <= 7) {
											p.setAbzArt(AbzArtManager.getAbzArt(s, 1));
										} else if (punkte >= 8 && punkte <= 10) {
											p.setAbzArt(AbzArtManager.getAbzArt(s, 3));
										} else if (punkte >= 11 && punkte <= 12) {
											p.setAbzArt(AbzArtManager.getAbzArt(s, 5));
										}
									}
								}
							}
	
							// The protocol entry reads the type and badge kind of the saved
							// examination, including its count for the badge text.
							s.save(p);
							protokoll.add(new String[] {
									"",
									"Prüfung gespeichert",
									"Die Prüfung wurde mit folgenden Attributen gespeichert: Jahr " + p.getPruefJahr() +
											", Anzahl " + p.getPruefAnzahl() + 
											", " + p.getPruefArt().toString() +
											"(" + p.getAbzArt().toString(p.getPruefAnzahl()) + ")"
							});
						}
						// Applies to reused and new examinations alike: an empty certificate
						// number is filled, a different existing one is kept and logged.
						if (p.getPUrkundennummer() == null || p.getPUrkundennummer().trim().isEmpty()) {
							p.setPUrkundennummer(row.getUrkundenummer());
							protokoll.add(new String[] {
									"",
									"Neue Urkundennummer übernommen",
									"Die Urkundennummer " + row.getUrkundenummer() + " wurde übernommen."
							});
						} else if (!p.getPUrkundennummer().equals(row.getUrkundenummer())) {
							protokoll.add(new String[] {
									"",
									"Urkundennummer verworfen",
									"Die Urkundennummer wurde nicht übernommen, da bereits eine abweichende Urkundennummer existiert."
							});
						}
						// Runs for new examinations too, after their save above.
						s.update(p);
					} else { 
						// Rows without an examination still update the participant above; only the
						// examination part is skipped.
						protokoll.add(new String[]{
								"",
								"Keine Prüfung importiert",
								"Für den Teilnehmer wurde keine Prüfung importiert, da diese nicht in der Erstbefüllung angegeben ist."
						});
					}
				}
			}
			s.getTransaction().commit();

			// Unlike importData, the parent's data is cleared before the dialog is shown.
			parent.clearErstbefuellungData(true);

			int ret = JOptionPane.showOptionDialog(
					parent,
					StringFunktionen
							.umbrechen("Der Import wurde erfolgreich abgeschlossen.", 65), 
							"Vorgang abgeschlossen",
					JOptionPane.YES_NO_OPTION, 
					JOptionPane.INFORMATION_MESSAGE, 
					null, new Object[] {"OK",
							"Protokoll anzeigen" }, null
			);

			// Closing the dialog returns -1 and, like the protocol button, leads to the protocol.
			if (ret != 0) /* 0 = OK */ {
				if (protokoll.size() <= 0) {
					Fehlerverarbeitung
							.showInformationMessage(parent,
									"Beim Import sind keine Fehler aufgetreten. Ein Protokoll wurde nicht erstellt.",
									"Kein Protokoll");
				} else {
					HashMap<FilterKriterien, Object> filter = new HashMap<FilterKriterien, Object>();
					filter.put(FilterKriterien.ProtokollTitel, "Importprotokoll");
					filter.put(FilterKriterien.ProtokollBeschreibung,
							"Führt Einzelheiten zum Import der Erstbefüllung auf. Die Attribute Nachname, Vorname und Geburtsdatum eines Teilnehmers werden " + 
							"im folgenden Schlüsseldaten genannt.");
					filter.put(FilterKriterien.ProtokollDaten, protokoll);

					Berichte.Protokoll.erstellePDF(filter, parent, false);
				}
			}
		} catch (ParseException ex) {
			Fehlerverarbeitung.logError("Fehler beim Import der Erstbefüllung",
					"SVP.DOSBExportImport.DosbIO", "importErstbefuellung", ex);
			// Only ParseException is handled; the rollback undoes every row of this run, since all
			// share one transaction.
			s.getTransaction().rollback();
			Fehlerverarbeitung.showErrorMessage(parent,
					"Beim Import der Daten ist ein Fehler aufgetreten.", "Daten importieren fehlgeschlagen");
		} finally {
			if (s != null && s.isOpen())
				s.close();
		}
	}
}
