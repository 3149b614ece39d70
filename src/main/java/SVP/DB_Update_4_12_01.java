/*
 * rewrites a fixed set of rows in the Punkte table: run first deletes each row picked by an exact
 * match on DNr, Alter_Von, Alter_Bis, Geschl and BehinderungsKlasse, then adds rows for the same
 * keys with new Zusatz and Sollwert1 to Sollwert3 values in one multi-row INSERT. The deletes and
 * the insert all go through the one Statement passed in, in that order, so no new row is written
 * until every delete has run. Any SQLException from a delete reaches the caller unchanged, while
 * the insert's exception is rethrown unless its SQL state is one of three listed codes.
 */
package SVP;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * has no fields, so nothing carries over between calls; the whole update lives in the static run
 * method and needs no instance.
 */
public class DB_Update_4_12_01 {
	
	/**
	 * takes an open Statement and reuses it for every delete and then the insert, so it must stay
	 * open for the whole call; under JDBC each execute also closes any ResultSet the Statement had
	 * open. Nothing here commits or rolls back, so whether the changes persist, and whether
	 * deletes that ran before a later failure stay in effect, depends on the caller's connection
	 * and its auto-commit setting.
	 */
	public static void run(Statement st, String dbType) throws SQLException {

		// remove the rows that are re-inserted below with updated values
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=70 AND Alter_Bis=74 AND Geschl='m' AND BehinderungsKlasse='A'");
		// all five conditions must match, so this removes only the DNr 13 class A row for men 75
		// to 79, leaving the 70 to 74 band from the line above and any other sex or class
		// untouched. A DELETE that matches no row just affects zero rows without an error, so the
		// update also runs on a table that lacks some of these keys.
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=75 AND Alter_Bis=79 AND Geschl='m' AND BehinderungsKlasse='A'");
		// DNr 21 keys use one band, 90 to 200, and only Geschl 'w', unlike the five-year bands
		// used for DNr 13 and 44; every DNr 21 row in the insert has either an empty Zusatz or
		// 'aus dem Stand'.
		st.execute("DELETE FROM Punkte WHERE DNr=21 AND Alter_Von=90 AND Alter_Bis=200 AND Geschl='w' AND BehinderungsKlasse='A'");
		// DNr 44 repeats the DNr 13 keys above; in the new values its figures sit at about 1.7
		// times the matching DNr 13 ones, e.g. 5.4, 6.3 and 7.0 become 9.18, 10.71 and 11.9 for
		// men 70 to 74 in class A, which helps spot a mistyped number.
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=70 AND Alter_Bis=74 AND Geschl='m' AND BehinderungsKlasse='A'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=75 AND Alter_Bis=79 AND Geschl='m' AND BehinderungsKlasse='A'");
		// from B_I on, each class is handled key by key in the same order its rows appear in the
		// INSERT below; the two lists hold 147 keys each, paired one to one, so a key added to or
		// dropped from one list needs the same change in the other to keep them paired.
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=70 AND Alter_Bis=74 AND Geschl='m' AND BehinderungsKlasse='B_I'");
		// the DNr 21 row for B_I goes back with 0.48, 0.52 and 0.56, the same triple later used
		// for E_I, F_III and I.
		st.execute("DELETE FROM Punkte WHERE DNr=21 AND Alter_Von=90 AND Alter_Bis=200 AND Geschl='w' AND BehinderungsKlasse='B_I'");
		// for DNr 44, B_I men 70 to 74 become 8.67, 10.19 and 11.21, close to 1.7 times the DNr 13
		// row's 5.1, 6.0 and 6.6.
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=70 AND Alter_Bis=74 AND Geschl='m' AND BehinderungsKlasse='B_I'");
		// B_II repeats the B_I pattern of one DNr 13, one DNr 21 and one DNr 44 key; its DNr 21
		// values 0.45, 0.49 and 0.53 recur for E_II and F_II.
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=70 AND Alter_Bis=74 AND Geschl='m' AND BehinderungsKlasse='B_II'");
		st.execute("DELETE FROM Punkte WHERE DNr=21 AND Alter_Von=90 AND Alter_Bis=200 AND Geschl='w' AND BehinderungsKlasse='B_II'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=70 AND Alter_Bis=74 AND Geschl='m' AND BehinderungsKlasse='B_II'");
		// C_I keeps the same three keys; the DNr 13 row drops to 4.8, 5.6 and 6.2 from B_II's 5.0,
		// 5.8 and 6.4.
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=70 AND Alter_Bis=74 AND Geschl='m' AND BehinderungsKlasse='C_I'");
		st.execute("DELETE FROM Punkte WHERE DNr=21 AND Alter_Von=90 AND Alter_Bis=200 AND Geschl='w' AND BehinderungsKlasse='C_I'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=70 AND Alter_Bis=74 AND Geschl='m' AND BehinderungsKlasse='C_I'");
		// C_II has no DNr 21 key, so only the DNr 13 and DNr 44 rows for men 70 to 74 are replaced
		// here and a DNr 21 C_II row, if one exists, is kept as it is.
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=70 AND Alter_Bis=74 AND Geschl='m' AND BehinderungsKlasse='C_II'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=70 AND Alter_Bis=74 AND Geschl='m' AND BehinderungsKlasse='C_II'");
		// D_I and D_II cover DNr 13 and DNr 21 but not DNr 44; neither list has a DNr 44 key for
		// these classes.
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=70 AND Alter_Bis=74 AND Geschl='m' AND BehinderungsKlasse='D_I'");
		// the DNr 21 D_I row gets 0.54, 0.59 and 0.63, the same values as its class A row.
		st.execute("DELETE FROM Punkte WHERE DNr=21 AND Alter_Von=90 AND Alter_Bis=200 AND Geschl='w' AND BehinderungsKlasse='D_I'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=70 AND Alter_Bis=74 AND Geschl='m' AND BehinderungsKlasse='D_II'");
		st.execute("DELETE FROM Punkte WHERE DNr=21 AND Alter_Von=90 AND Alter_Bis=200 AND Geschl='w' AND BehinderungsKlasse='D_II'");
		// E_I through F_III touch only DNr 21, one key per class.
		st.execute("DELETE FROM Punkte WHERE DNr=21 AND Alter_Von=90 AND Alter_Bis=200 AND Geschl='w' AND BehinderungsKlasse='E_I'");
		st.execute("DELETE FROM Punkte WHERE DNr=21 AND Alter_Von=90 AND Alter_Bis=200 AND Geschl='w' AND BehinderungsKlasse='E_II'");
		// F_I and F_II are the only rows in the insert with Zusatz 'aus dem Stand'; F_I gets 0.42,
		// 0.46 and 0.49.
		st.execute("DELETE FROM Punkte WHERE DNr=21 AND Alter_Von=90 AND Alter_Bis=200 AND Geschl='w' AND BehinderungsKlasse='F_I'");
		st.execute("DELETE FROM Punkte WHERE DNr=21 AND Alter_Von=90 AND Alter_Bis=200 AND Geschl='w' AND BehinderungsKlasse='F_II'");
		st.execute("DELETE FROM Punkte WHERE DNr=21 AND Alter_Von=90 AND Alter_Bis=200 AND Geschl='w' AND BehinderungsKlasse='F_III'");
		// the G classes change DNr 13 only, for women 75 to 84 and men 55 to 74, six keys per
		// class in the same band order for G_I to G_IV.
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=75 AND Alter_Bis=79 AND Geschl='w' AND BehinderungsKlasse='G_I'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=80 AND Alter_Bis=84 AND Geschl='w' AND BehinderungsKlasse='G_I'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=55 AND Alter_Bis=59 AND Geschl='m' AND BehinderungsKlasse='G_I'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=60 AND Alter_Bis=64 AND Geschl='m' AND BehinderungsKlasse='G_I'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=65 AND Alter_Bis=69 AND Geschl='m' AND BehinderungsKlasse='G_I'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=70 AND Alter_Bis=74 AND Geschl='m' AND BehinderungsKlasse='G_I'");
		// in the insert, G_I and G_II men use Zusatz '2 kg' while G_III and G_IV men switch to '3
		// kg'; the women's rows stay at '2 kg' for all four G classes.
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=75 AND Alter_Bis=79 AND Geschl='w' AND BehinderungsKlasse='G_II'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=80 AND Alter_Bis=84 AND Geschl='w' AND BehinderungsKlasse='G_II'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=55 AND Alter_Bis=59 AND Geschl='m' AND BehinderungsKlasse='G_II'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=60 AND Alter_Bis=64 AND Geschl='m' AND BehinderungsKlasse='G_II'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=65 AND Alter_Bis=69 AND Geschl='m' AND BehinderungsKlasse='G_II'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=70 AND Alter_Bis=74 AND Geschl='m' AND BehinderungsKlasse='G_II'");
		// for women 75 to 79, Sollwert1 rises across the G classes: 1.83 in G_I, 2.25 in G_II,
		// 2.45 in G_III and 2.9 in G_IV.
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=75 AND Alter_Bis=79 AND Geschl='w' AND BehinderungsKlasse='G_III'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=80 AND Alter_Bis=84 AND Geschl='w' AND BehinderungsKlasse='G_III'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=55 AND Alter_Bis=59 AND Geschl='m' AND BehinderungsKlasse='G_III'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=60 AND Alter_Bis=64 AND Geschl='m' AND BehinderungsKlasse='G_III'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=65 AND Alter_Bis=69 AND Geschl='m' AND BehinderungsKlasse='G_III'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=70 AND Alter_Bis=74 AND Geschl='m' AND BehinderungsKlasse='G_III'");
		// G_IV men get the largest G values, e.g. 4.2, 4.73 and 5.53 for ages 55 to 59, falling to
		// 4.08, 4.6 and 5.3 at 70 to 74.
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=75 AND Alter_Bis=79 AND Geschl='w' AND BehinderungsKlasse='G_IV'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=80 AND Alter_Bis=84 AND Geschl='w' AND BehinderungsKlasse='G_IV'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=55 AND Alter_Bis=59 AND Geschl='m' AND BehinderungsKlasse='G_IV'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=60 AND Alter_Bis=64 AND Geschl='m' AND BehinderungsKlasse='G_IV'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=65 AND Alter_Bis=69 AND Geschl='m' AND BehinderungsKlasse='G_IV'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=70 AND Alter_Bis=74 AND Geschl='m' AND BehinderungsKlasse='G_IV'");
		// H_I is the largest group: for both DNr 13 and DNr 44 it covers women from 50 to 84 and
		// men from 50 to 79 in five-year bands, 26 keys in all, every new row with Zusatz '2 kg'.
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=50 AND Alter_Bis=54 AND Geschl='w' AND BehinderungsKlasse='H_I'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=55 AND Alter_Bis=59 AND Geschl='w' AND BehinderungsKlasse='H_I'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=60 AND Alter_Bis=64 AND Geschl='w' AND BehinderungsKlasse='H_I'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=65 AND Alter_Bis=69 AND Geschl='w' AND BehinderungsKlasse='H_I'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=70 AND Alter_Bis=74 AND Geschl='w' AND BehinderungsKlasse='H_I'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=75 AND Alter_Bis=79 AND Geschl='w' AND BehinderungsKlasse='H_I'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=80 AND Alter_Bis=84 AND Geschl='w' AND BehinderungsKlasse='H_I'");
		// the DNr 13 H_I men's rows step down by 0.02 per band in the new values: Sollwert1 runs
		// 1.6, 1.58, 1.56, 1.54, 1.52, 1.5 from 50 to 54 up to 75 to 79, and Sollwert2 runs 1.8
		// down to 1.7.
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=50 AND Alter_Bis=54 AND Geschl='m' AND BehinderungsKlasse='H_I'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=55 AND Alter_Bis=59 AND Geschl='m' AND BehinderungsKlasse='H_I'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=60 AND Alter_Bis=64 AND Geschl='m' AND BehinderungsKlasse='H_I'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=65 AND Alter_Bis=69 AND Geschl='m' AND BehinderungsKlasse='H_I'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=70 AND Alter_Bis=74 AND Geschl='m' AND BehinderungsKlasse='H_I'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=75 AND Alter_Bis=79 AND Geschl='m' AND BehinderungsKlasse='H_I'");
		// the DNr 44 H_I block repeats the DNr 13 bands exactly, women first and then men, so the
		// two blocks line up band for band.
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=50 AND Alter_Bis=54 AND Geschl='w' AND BehinderungsKlasse='H_I'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=55 AND Alter_Bis=59 AND Geschl='w' AND BehinderungsKlasse='H_I'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=60 AND Alter_Bis=64 AND Geschl='w' AND BehinderungsKlasse='H_I'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=65 AND Alter_Bis=69 AND Geschl='w' AND BehinderungsKlasse='H_I'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=70 AND Alter_Bis=74 AND Geschl='w' AND BehinderungsKlasse='H_I'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=75 AND Alter_Bis=79 AND Geschl='w' AND BehinderungsKlasse='H_I'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=80 AND Alter_Bis=84 AND Geschl='w' AND BehinderungsKlasse='H_I'");
		// DNr 44 H_I men go from 2.72, 3.06 and 3.43 at 50 to 54 to 2.55, 2.88 and 3.34 at 75 to
		// 79.
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=50 AND Alter_Bis=54 AND Geschl='m' AND BehinderungsKlasse='H_I'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=55 AND Alter_Bis=59 AND Geschl='m' AND BehinderungsKlasse='H_I'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=60 AND Alter_Bis=64 AND Geschl='m' AND BehinderungsKlasse='H_I'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=65 AND Alter_Bis=69 AND Geschl='m' AND BehinderungsKlasse='H_I'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=70 AND Alter_Bis=74 AND Geschl='m' AND BehinderungsKlasse='H_I'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=75 AND Alter_Bis=79 AND Geschl='m' AND BehinderungsKlasse='H_I'");
		// in H_II, H_III and H_IV the bands are narrower than in H_I: women stop at 65 to 69 and
		// men at 70 to 74, giving 18 keys per class, and the new rows use Zusatz '3 kg'.
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=50 AND Alter_Bis=54 AND Geschl='w' AND BehinderungsKlasse='H_II'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=55 AND Alter_Bis=59 AND Geschl='w' AND BehinderungsKlasse='H_II'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=60 AND Alter_Bis=64 AND Geschl='w' AND BehinderungsKlasse='H_II'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=65 AND Alter_Bis=69 AND Geschl='w' AND BehinderungsKlasse='H_II'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=50 AND Alter_Bis=54 AND Geschl='m' AND BehinderungsKlasse='H_II'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=55 AND Alter_Bis=59 AND Geschl='m' AND BehinderungsKlasse='H_II'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=60 AND Alter_Bis=64 AND Geschl='m' AND BehinderungsKlasse='H_II'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=65 AND Alter_Bis=69 AND Geschl='m' AND BehinderungsKlasse='H_II'");
		// the DNr 13 H_II row for men 70 to 74 becomes 1.7, 1.92 and 2.1.
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=70 AND Alter_Bis=74 AND Geschl='m' AND BehinderungsKlasse='H_II'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=50 AND Alter_Bis=54 AND Geschl='w' AND BehinderungsKlasse='H_II'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=55 AND Alter_Bis=59 AND Geschl='w' AND BehinderungsKlasse='H_II'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=60 AND Alter_Bis=64 AND Geschl='w' AND BehinderungsKlasse='H_II'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=65 AND Alter_Bis=69 AND Geschl='w' AND BehinderungsKlasse='H_II'");
		// DNr 44 H_II men 50 to 54 become 3.02, 3.4 and 3.79, near 1.7 times the DNr 13 values
		// 1.78, 2.0 and 2.23.
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=50 AND Alter_Bis=54 AND Geschl='m' AND BehinderungsKlasse='H_II'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=55 AND Alter_Bis=59 AND Geschl='m' AND BehinderungsKlasse='H_II'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=60 AND Alter_Bis=64 AND Geschl='m' AND BehinderungsKlasse='H_II'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=65 AND Alter_Bis=69 AND Geschl='m' AND BehinderungsKlasse='H_II'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=70 AND Alter_Bis=74 AND Geschl='m' AND BehinderungsKlasse='H_II'");
		// H_III follows the same 18-key layout as H_II, DNr 13 women and men before DNr 44 women
		// and men.
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=50 AND Alter_Bis=54 AND Geschl='w' AND BehinderungsKlasse='H_III'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=55 AND Alter_Bis=59 AND Geschl='w' AND BehinderungsKlasse='H_III'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=60 AND Alter_Bis=64 AND Geschl='w' AND BehinderungsKlasse='H_III'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=65 AND Alter_Bis=69 AND Geschl='w' AND BehinderungsKlasse='H_III'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=50 AND Alter_Bis=54 AND Geschl='m' AND BehinderungsKlasse='H_III'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=55 AND Alter_Bis=59 AND Geschl='m' AND BehinderungsKlasse='H_III'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=60 AND Alter_Bis=64 AND Geschl='m' AND BehinderungsKlasse='H_III'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=65 AND Alter_Bis=69 AND Geschl='m' AND BehinderungsKlasse='H_III'");
		// the last DNr 13 H_III key, men 70 to 74, gets 4.4, 4.9 and 5.5.
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=70 AND Alter_Bis=74 AND Geschl='m' AND BehinderungsKlasse='H_III'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=50 AND Alter_Bis=54 AND Geschl='w' AND BehinderungsKlasse='H_III'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=55 AND Alter_Bis=59 AND Geschl='w' AND BehinderungsKlasse='H_III'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=60 AND Alter_Bis=64 AND Geschl='w' AND BehinderungsKlasse='H_III'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=65 AND Alter_Bis=69 AND Geschl='w' AND BehinderungsKlasse='H_III'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=50 AND Alter_Bis=54 AND Geschl='m' AND BehinderungsKlasse='H_III'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=55 AND Alter_Bis=59 AND Geschl='m' AND BehinderungsKlasse='H_III'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=60 AND Alter_Bis=64 AND Geschl='m' AND BehinderungsKlasse='H_III'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=65 AND Alter_Bis=69 AND Geschl='m' AND BehinderungsKlasse='H_III'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=70 AND Alter_Bis=74 AND Geschl='m' AND BehinderungsKlasse='H_III'");
		// H_IV again uses the H_II layout; its DNr 13 women 50 to 54 row becomes 4.1, 4.5 and
		// 4.95.
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=50 AND Alter_Bis=54 AND Geschl='w' AND BehinderungsKlasse='H_IV'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=55 AND Alter_Bis=59 AND Geschl='w' AND BehinderungsKlasse='H_IV'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=60 AND Alter_Bis=64 AND Geschl='w' AND BehinderungsKlasse='H_IV'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=65 AND Alter_Bis=69 AND Geschl='w' AND BehinderungsKlasse='H_IV'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=50 AND Alter_Bis=54 AND Geschl='m' AND BehinderungsKlasse='H_IV'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=55 AND Alter_Bis=59 AND Geschl='m' AND BehinderungsKlasse='H_IV'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=60 AND Alter_Bis=64 AND Geschl='m' AND BehinderungsKlasse='H_IV'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=65 AND Alter_Bis=69 AND Geschl='m' AND BehinderungsKlasse='H_IV'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=70 AND Alter_Bis=74 AND Geschl='m' AND BehinderungsKlasse='H_IV'");
		// DNr 44 H_IV women 50 to 54 get 6.97, 7.65 and 8.42, which is 4.1, 4.5 and 4.95 times 1.7
		// rounded to two places.
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=50 AND Alter_Bis=54 AND Geschl='w' AND BehinderungsKlasse='H_IV'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=55 AND Alter_Bis=59 AND Geschl='w' AND BehinderungsKlasse='H_IV'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=60 AND Alter_Bis=64 AND Geschl='w' AND BehinderungsKlasse='H_IV'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=65 AND Alter_Bis=69 AND Geschl='w' AND BehinderungsKlasse='H_IV'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=50 AND Alter_Bis=54 AND Geschl='m' AND BehinderungsKlasse='H_IV'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=55 AND Alter_Bis=59 AND Geschl='m' AND BehinderungsKlasse='H_IV'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=60 AND Alter_Bis=64 AND Geschl='m' AND BehinderungsKlasse='H_IV'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=65 AND Alter_Bis=69 AND Geschl='m' AND BehinderungsKlasse='H_IV'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=70 AND Alter_Bis=74 AND Geschl='m' AND BehinderungsKlasse='H_IV'");
		st.execute("DELETE FROM Punkte WHERE DNr=21 AND Alter_Von=90 AND Alter_Bis=200 AND Geschl='w' AND BehinderungsKlasse='I'");
		// J gets 0.36, 0.39 and 0.42, the lowest values among the DNr 21 rows in this update.
		st.execute("DELETE FROM Punkte WHERE DNr=21 AND Alter_Von=90 AND Alter_Bis=200 AND Geschl='w' AND BehinderungsKlasse='J'");
		// K covers DNr 13 and DNr 44 with women from 50 to 69 and four men's bands; the women's
		// new rows all carry Zusatz '3 kg'.
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=50 AND Alter_Bis=54 AND Geschl='w' AND BehinderungsKlasse='K'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=55 AND Alter_Bis=59 AND Geschl='w' AND BehinderungsKlasse='K'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=60 AND Alter_Bis=64 AND Geschl='w' AND BehinderungsKlasse='K'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=65 AND Alter_Bis=69 AND Geschl='w' AND BehinderungsKlasse='K'");
		// K men aged 50 to 59 get Zusatz '4 kg', e.g. 2.95, 3.35 and 3.7 for 50 to 54, while the
		// 65 to 74 bands use '3 kg'.
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=50 AND Alter_Bis=54 AND Geschl='m' AND BehinderungsKlasse='K'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=55 AND Alter_Bis=59 AND Geschl='m' AND BehinderungsKlasse='K'");
		// there is no key for K men aged 60 to 64: this jumps from 55 to 59 to 65 to 69, and the
		// insert has no such row either, so any existing row for that band stays untouched by this
		// update.
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=65 AND Alter_Bis=69 AND Geschl='m' AND BehinderungsKlasse='K'");
		st.execute("DELETE FROM Punkte WHERE DNr=13 AND Alter_Von=70 AND Alter_Bis=74 AND Geschl='m' AND BehinderungsKlasse='K'");
		// the DNr 44 K block repeats the same eight bands as the DNr 13 block above, again with no
		// men's 60 to 64 key.
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=50 AND Alter_Bis=54 AND Geschl='w' AND BehinderungsKlasse='K'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=55 AND Alter_Bis=59 AND Geschl='w' AND BehinderungsKlasse='K'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=60 AND Alter_Bis=64 AND Geschl='w' AND BehinderungsKlasse='K'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=65 AND Alter_Bis=69 AND Geschl='w' AND BehinderungsKlasse='K'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=50 AND Alter_Bis=54 AND Geschl='m' AND BehinderungsKlasse='K'");
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=55 AND Alter_Bis=59 AND Geschl='m' AND BehinderungsKlasse='K'");
		// DNr 44 K men 65 to 69 get 5.01, 5.86 and 6.72, about 1.7 times the DNr 13 values 2.95,
		// 3.45 and 3.95.
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=65 AND Alter_Bis=69 AND Geschl='m' AND BehinderungsKlasse='K'");
		// last delete; since none of these calls is inside the try, an SQLException from any of
		// them skips the insert and leaves the method at once, and deletes that already ran are
		// not undone here.
		st.execute("DELETE FROM Punkte WHERE DNr=44 AND Alter_Von=70 AND Alter_Bis=74 AND Geschl='m' AND BehinderungsKlasse='K'");

		// only the INSERT is guarded, so the SQL-state filter in the catch applies to it alone and
		// a tolerated state ends the method normally instead of raising.
		try {
			// all rows go in as one INSERT with a multi-row VALUES list; the column list fixes the
			// tuple order, so (13, 70, 74, 'm', 'A', '4 kg', 5.4, 6.3, 7.0) means DNr 13, ages 70
			// to 74, 'm', class A, Zusatz '4 kg', Sollwert1 to Sollwert3 of 5.4, 6.3 and 7.0. The
			// \r\n and \t inside the string are only whitespace between tuples. Because the rows
			// form one statement, the catch decides for the whole batch at once, not row by row.
			st.execute("INSERT INTO Punkte(DNr, Alter_Von, Alter_Bis, Geschl, BehinderungsKlasse, Zusatz, Sollwert1, Sollwert2, Sollwert3) VALUES\r\n" + 
					"\t(13, 70, 74, 'm', 'A', '4 kg', 5.4, 6.3, 7.0),\r\n" + 
					"\t(13, 75, 79, 'm', 'A', '4 kg', 5.3, 6.18, 6.9),\r\n" + 
					"\t(21, 90, 200, 'w', 'A', '', 0.54, 0.59, 0.63),\r\n" + 
					"\t(44, 70, 74, 'm', 'A', '4 kg', 9.18, 10.71, 11.9),\r\n" + 
					"\t(44, 75, 79, 'm', 'A', '4 kg', 9.01, 10.5, 11.72),\r\n" + 
					"\t(13, 70, 74, 'm', 'B_I', '4 kg', 5.1, 6.0, 6.6),\r\n" + 
					"\t(21, 90, 200, 'w', 'B_I', '', 0.48, 0.52, 0.56),\r\n" + 
					"\t(44, 70, 74, 'm', 'B_I', '4 kg', 8.67, 10.19, 11.21),\r\n" + 
					"\t(13, 70, 74, 'm', 'B_II', '4 kg', 5.0, 5.8, 6.4),\r\n" + 
					"\t(21, 90, 200, 'w', 'B_II', '', 0.45, 0.49, 0.53),\r\n" + 
					"\t(44, 70, 74, 'm', 'B_II', '4 kg', 8.5, 9.86, 10.88),\r\n" + 
					"\t(13, 70, 74, 'm', 'C_I', '4 kg', 4.8, 5.6, 6.2),\r\n" + 
					"\t(21, 90, 200, 'w', 'C_I', '', 0.46, 0.5, 0.54),\r\n" + 
					"\t(44, 70, 74, 'm', 'C_I', '4 kg', 8.16, 9.52, 10.54),\r\n" + 
					"\t(13, 70, 74, 'm', 'C_II', '4 kg', 4.5, 5.3, 5.9),\r\n" + 
					"\t(44, 70, 74, 'm', 'C_II', '4 kg', 7.65, 9.01, 10.03),\r\n" + 
					"\t(13, 70, 74, 'm', 'D_I', '4 kg', 5.3, 6.3, 7.0),\r\n" + 
					"\t(21, 90, 200, 'w', 'D_I', '', 0.54, 0.59, 0.63),\r\n" + 
					"\t(13, 70, 74, 'm', 'D_II', '4 kg', 5.0, 5.9, 6.6),\r\n" + 
					"\t(21, 90, 200, 'w', 'D_II', '', 0.51, 0.55, 0.6),\r\n" + 
					"\t(21, 90, 200, 'w', 'E_I', '', 0.48, 0.52, 0.56),\r\n" + 
					"\t(21, 90, 200, 'w', 'E_II', '', 0.45, 0.49, 0.53),\r\n" + 
					"\t(21, 90, 200, 'w', 'F_I', 'aus dem Stand', 0.42, 0.46, 0.49),\r\n" + 
					"\t(21, 90, 200, 'w', 'F_II', 'aus dem Stand', 0.45, 0.49, 0.53),\r\n" + 
					"\t(21, 90, 200, 'w', 'F_III', '', 0.48, 0.52, 0.56),\r\n" + 
					"\t(13, 75, 79, 'w', 'G_I', '2 kg', 1.83, 2.17, 2.64),\r\n" + 
					"\t(13, 80, 84, 'w', 'G_I', '2 kg', 1.75, 2.1, 2.57),\r\n" + 
					"\t(13, 55, 59, 'm', 'G_I', '2 kg', 2.7, 3.04, 3.56),\r\n" + 
					"\t(13, 60, 64, 'm', 'G_I', '2 kg', 2.67, 3.02, 3.53),\r\n" + 
					"\t(13, 65, 69, 'm', 'G_I', '2 kg', 2.64, 2.99, 3.49),\r\n" + 
					"\t(13, 70, 74, 'm', 'G_I', '2 kg', 2.62, 2.96, 3.44),\r\n" + 
					"\t(13, 75, 79, 'w', 'G_II', '2 kg', 2.25, 2.65, 3.23),\r\n" + 
					"\t(13, 80, 84, 'w', 'G_II', '2 kg', 2.1, 2.55, 3.12),\r\n" + 
					"\t(13, 55, 59, 'm', 'G_II', '2 kg', 3.3, 3.71, 4.35),\r\n" + 
					"\t(13, 60, 64, 'm', 'G_II', '2 kg', 3.27, 3.68, 4.3),\r\n" + 
					"\t(13, 65, 69, 'm', 'G_II', '2 kg', 3.24, 3.66, 4.25),\r\n" + 
					"\t(13, 70, 74, 'm', 'G_II', '2 kg', 3.2, 3.63, 4.18),\r\n" + 
					"\t(13, 75, 79, 'w', 'G_III', '2 kg', 2.45, 2.9, 3.53),\r\n" + 
					"\t(13, 80, 84, 'w', 'G_III', '2 kg', 2.35, 2.8, 3.41),\r\n" + 
					"\t(13, 55, 59, 'm', 'G_III', '3 kg', 3.6, 4.05, 4.7),\r\n" + 
					"\t(13, 60, 64, 'm', 'G_III', '3 kg', 3.57, 4.05, 4.65),\r\n" + 
					"\t(13, 65, 69, 'm', 'G_III', '3 kg', 3.54, 3.98, 4.6),\r\n" + 
					"\t(13, 70, 74, 'm', 'G_III', '3 kg', 3.5, 3.94, 4.55),\r\n" + 
					"\t(13, 75, 79, 'w', 'G_IV', '2 kg', 2.9, 3.4, 4.1),\r\n" + 
					"\t(13, 80, 84, 'w', 'G_IV', '2 kg', 2.76, 3.28, 4.0),\r\n" + 
					"\t(13, 55, 59, 'm', 'G_IV', '3 kg', 4.2, 4.73, 5.53),\r\n" + 
					"\t(13, 60, 64, 'm', 'G_IV', '3 kg', 4.16, 4.7, 5.45),\r\n" + 
					"\t(13, 65, 69, 'm', 'G_IV', '3 kg', 4.12, 4.65, 5.38),\r\n" + 
					"\t(13, 70, 74, 'm', 'G_IV', '3 kg', 4.08, 4.6, 5.3),\r\n" + 
					"\t(13, 50, 54, 'w', 'H_I', '2 kg', 1.38, 1.53, 1.67),\r\n" + 
					"\t(13, 55, 59, 'w', 'H_I', '2 kg', 1.34, 1.51, 1.65),\r\n" + 
					"\t(13, 60, 64, 'w', 'H_I', '2 kg', 1.28, 1.49, 1.63),\r\n" + 
					"\t(13, 65, 69, 'w', 'H_I', '2 kg', 1.22, 1.42, 1.63),\r\n" + 
					"\t(13, 70, 74, 'w', 'H_I', '2 kg', 1.15, 1.35, 1.6),\r\n" + 
					"\t(13, 75, 79, 'w', 'H_I', '2 kg', 1.13, 1.3, 1.56),\r\n" + 
					"\t(13, 80, 84, 'w', 'H_I', '2 kg', 1.08, 1.25, 1.52),\r\n" + 
					"\t(13, 50, 54, 'm', 'H_I', '2 kg', 1.6, 1.8, 2.02),\r\n" + 
					"\t(13, 55, 59, 'm', 'H_I', '2 kg', 1.58, 1.78, 2.01),\r\n" + 
					"\t(13, 60, 64, 'm', 'H_I', '2 kg', 1.56, 1.76, 2.0),\r\n" + 
					"\t(13, 65, 69, 'm', 'H_I', '2 kg', 1.54, 1.74, 1.99),\r\n" + 
					"\t(13, 70, 74, 'm', 'H_I', '2 kg', 1.52, 1.72, 1.98),\r\n" + 
					"\t(13, 75, 79, 'm', 'H_I', '2 kg', 1.5, 1.7, 1.97),\r\n" + 
					"\t(44, 50, 54, 'w', 'H_I', '2 kg', 2.34, 2.6, 2.84),\r\n" + 
					"\t(44, 55, 59, 'w', 'H_I', '2 kg', 2.28, 2.57, 2.8),\r\n" + 
					"\t(44, 60, 64, 'w', 'H_I', '2 kg', 2.18, 2.52, 2.77),\r\n" + 
					"\t(44, 65, 69, 'w', 'H_I', '2 kg', 2.07, 2.41, 2.77),\r\n" + 
					"\t(44, 70, 74, 'w', 'H_I', '2 kg', 1.95, 2.3, 2.72),\r\n" + 
					"\t(44, 75, 79, 'w', 'H_I', '2 kg', 1.92, 2.21, 2.65),\r\n" + 
					"\t(44, 80, 84, 'w', 'H_I', '2 kg', 1.84, 2.13, 2.59),\r\n" + 
					"\t(44, 50, 54, 'm', 'H_I', '2 kg', 2.72, 3.06, 3.43),\r\n" + 
					"\t(44, 55, 59, 'm', 'H_I', '2 kg', 2.69, 3.03, 3.41),\r\n" + 
					"\t(44, 60, 64, 'm', 'H_I', '2 kg', 2.65, 2.99, 3.4),\r\n" + 
					"\t(44, 65, 69, 'm', 'H_I', '2 kg', 2.62, 2.96, 3.37),\r\n" + 
					"\t(44, 70, 74, 'm', 'H_I', '2 kg', 2.58, 2.93, 3.37),\r\n" + 
					"\t(44, 75, 79, 'm', 'H_I', '2 kg', 2.55, 2.88, 3.34),\r\n" + 
					"\t(13, 50, 54, 'w', 'H_II', '3 kg', 1.54, 1.7, 1.86),\r\n" + 
					"\t(13, 55, 59, 'w', 'H_II', '3 kg', 1.5, 1.68, 1.84),\r\n" + 
					"\t(13, 60, 64, 'w', 'H_II', '3 kg', 1.43, 1.65, 1.82),\r\n" + 
					"\t(13, 65, 69, 'w', 'H_II', '3 kg', 1.35, 1.58, 1.82),\r\n" + 
					"\t(13, 50, 54, 'm', 'H_II', '3 kg', 1.78, 2.0, 2.23),\r\n" + 
					"\t(13, 55, 59, 'm', 'H_II', '3 kg', 1.76, 1.98, 2.2),\r\n" + 
					"\t(13, 60, 64, 'm', 'H_II', '3 kg', 1.74, 1.96, 2.17),\r\n" + 
					"\t(13, 65, 69, 'm', 'H_II', '3 kg', 1.72, 1.94, 2.15),\r\n" + 
					"\t(13, 70, 74, 'm', 'H_II', '3 kg', 1.7, 1.92, 2.1),\r\n" + 
					"\t(44, 50, 54, 'w', 'H_II', '3 kg', 2.61, 2.89, 3.16),\r\n" + 
					"\t(44, 55, 59, 'w', 'H_II', '3 kg', 2.55, 2.85, 3.13),\r\n" + 
					"\t(44, 60, 64, 'w', 'H_II', '3 kg', 2.42, 2.81, 3.09),\r\n" + 
					"\t(44, 65, 69, 'w', 'H_II', '3 kg', 2.3, 2.68, 3.09),\r\n" + 
					"\t(44, 50, 54, 'm', 'H_II', '3 kg', 3.02, 3.4, 3.79),\r\n" + 
					"\t(44, 55, 59, 'm', 'H_II', '3 kg', 2.99, 3.36, 3.74),\r\n" + 
					"\t(44, 60, 64, 'm', 'H_II', '3 kg', 2.96, 3.33, 3.69),\r\n" + 
					"\t(44, 65, 69, 'm', 'H_II', '3 kg', 2.92, 3.29, 3.66),\r\n" + 
					"\t(44, 70, 74, 'm', 'H_II', '3 kg', 2.89, 3.26, 3.56),\r\n" + 
					"\t(13, 50, 54, 'w', 'H_III', '3 kg', 3.84, 4.23, 4.65),\r\n" + 
					"\t(13, 55, 59, 'w', 'H_III', '3 kg', 3.75, 4.18, 4.6),\r\n" + 
					"\t(13, 60, 64, 'w', 'H_III', '3 kg', 3.56, 4.13, 4.55),\r\n" + 
					"\t(13, 65, 69, 'w', 'H_III', '3 kg', 3.38, 3.94, 4.55),\r\n" + 
					"\t(13, 50, 54, 'm', 'H_III', '3 kg', 4.48, 5.03, 5.6),\r\n" + 
					"\t(13, 55, 59, 'm', 'H_III', '3 kg', 4.46, 5.0, 5.57),\r\n" + 
					"\t(13, 60, 64, 'm', 'H_III', '3 kg', 4.44, 5.07, 5.55),\r\n" + 
					"\t(13, 65, 69, 'm', 'H_III', '3 kg', 4.42, 4.95, 5.52),\r\n" + 
					"\t(13, 70, 74, 'm', 'H_III', '3 kg', 4.4, 4.9, 5.5),\r\n" + 
					"\t(44, 50, 54, 'w', 'H_III', '3 kg', 6.52, 7.19, 7.91),\r\n" + 
					"\t(44, 55, 59, 'w', 'H_III', '3 kg', 6.38, 7.11, 7.81),\r\n" + 
					"\t(44, 60, 64, 'w', 'H_III', '3 kg', 6.06, 7.01, 7.73),\r\n" + 
					"\t(44, 65, 69, 'w', 'H_III', '3 kg', 5.74, 6.69, 7.73),\r\n" + 
					"\t(44, 50, 54, 'm', 'H_III', '3 kg', 7.61, 8.55, 9.52),\r\n" + 
					"\t(44, 55, 59, 'm', 'H_III', '3 kg', 7.58, 8.5, 9.46),\r\n" + 
					"\t(44, 60, 64, 'm', 'H_III', '3 kg', 7.55, 8.62, 9.44),\r\n" + 
					"\t(44, 65, 69, 'm', 'H_III', '3 kg', 7.52, 8.42, 9.38),\r\n" + 
					"\t(44, 70, 74, 'm', 'H_III', '3 kg', 7.48, 8.33, 9.35),\r\n" + 
					"\t(13, 50, 54, 'w', 'H_IV', '3 kg', 4.1, 4.5, 4.95),\r\n" + 
					"\t(13, 55, 59, 'w', 'H_IV', '3 kg', 4.0, 4.4, 4.9),\r\n" + 
					"\t(13, 60, 64, 'w', 'H_IV', '3 kg', 3.8, 4.3, 4.85),\r\n" + 
					"\t(13, 65, 69, 'w', 'H_IV', '3 kg', 3.6, 4.2, 4.85),\r\n" + 
					"\t(13, 50, 54, 'm', 'H_IV', '3 kg', 4.78, 5.37, 5.97),\r\n" + 
					"\t(13, 55, 59, 'm', 'H_IV', '3 kg', 4.76, 5.35, 5.95),\r\n" + 
					"\t(13, 60, 64, 'm', 'H_IV', '3 kg', 4.74, 5.32, 5.92),\r\n" + 
					"\t(13, 65, 69, 'm', 'H_IV', '3 kg', 4.72, 5.3, 5.9),\r\n" + 
					"\t(13, 70, 74, 'm', 'H_IV', '3 kg', 4.7, 5.25, 5.95),\r\n" + 
					"\t(44, 50, 54, 'w', 'H_IV', '3 kg', 6.97, 7.65, 8.42),\r\n" + 
					"\t(44, 55, 59, 'w', 'H_IV', '3 kg', 6.8, 7.48, 8.33),\r\n" + 
					"\t(44, 60, 64, 'w', 'H_IV', '3 kg', 6.46, 7.31, 8.25),\r\n" + 
					"\t(44, 65, 69, 'w', 'H_IV', '3 kg', 6.12, 7.14, 8.25),\r\n" + 
					"\t(44, 50, 54, 'm', 'H_IV', '3 kg', 8.13, 9.13, 10.15),\r\n" + 
					"\t(44, 55, 59, 'm', 'H_IV', '3 kg', 8.09, 9.1, 10.12),\r\n" + 
					"\t(44, 60, 64, 'm', 'H_IV', '3 kg', 8.06, 9.04, 10.06),\r\n" + 
					"\t(44, 65, 69, 'm', 'H_IV', '3 kg', 8.02, 9.01, 10.03),\r\n" + 
					"\t(44, 70, 74, 'm', 'H_IV', '3 kg', 7.99, 8.93, 10.12),\r\n" + 
					"\t(21, 90, 200, 'w', 'I', '', 0.48, 0.52, 0.56),\r\n" + 
					"\t(21, 90, 200, 'w', 'J', '', 0.36, 0.39, 0.42),\r\n" + 
					"\t(13, 50, 54, 'w', 'K', '3 kg', 2.55, 2.85, 3.1),\r\n" + 
					"\t(13, 55, 59, 'w', 'K', '3 kg', 2.5, 2.8, 3.07),\r\n" + 
					"\t(13, 60, 64, 'w', 'K', '3 kg', 2.38, 2.75, 3.04),\r\n" + 
					"\t(13, 65, 69, 'w', 'K', '3 kg', 2.25, 2.63, 3.04),\r\n" + 
					"\t(13, 50, 54, 'm', 'K', '4 kg', 2.95, 3.35, 3.7),\r\n" + 
					"\t(13, 55, 59, 'm', 'K', '4 kg', 2.9, 3.3, 3.65),\r\n" + 
					"\t(13, 65, 69, 'm', 'K', '3 kg', 2.95, 3.45, 3.95),\r\n" + 
					"\t(13, 70, 74, 'm', 'K', '3 kg', 2.9, 3.35, 3.85),\r\n" + 
					"\t(44, 50, 54, 'w', 'K', '3 kg', 4.33, 4.85, 5.27),\r\n" + 
					"\t(44, 55, 59, 'w', 'K', '3 kg', 4.25, 4.75, 5.22),\r\n" + 
					"\t(44, 60, 64, 'w', 'K', '3 kg', 4.04, 4.68, 5.16),\r\n" + 
					"\t(44, 65, 69, 'w', 'K', '3 kg', 3.83, 4.46, 5.16),\r\n" + 
					"\t(44, 50, 54, 'm', 'K', '4 kg', 5.01, 5.7, 6.29),\r\n" + 
					"\t(44, 55, 59, 'm', 'K', '4 kg', 4.93, 5.6, 6.21),\r\n" + 
					"\t(44, 65, 69, 'm', 'K', '3 kg', 5.01, 5.86, 6.72),\r\n" + 
					"\t(44, 70, 74, 'm', 'K', '3 kg', 4.93, 5.69, 6.54)");
		}catch (SQLException ex){
			// only these SQL states are tolerated, e.g. 23505 for rows that already exist
			if (!ex.getSQLState().equals("42X04") && !ex.getSQLState().equals("25P02") && !ex.getSQLState().equals("23505")) throw ex;
		}
	}
	
}
