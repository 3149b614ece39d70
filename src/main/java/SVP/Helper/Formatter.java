package SVP.Helper;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Klasse mit generellen Funktionen zum Formatieren und Einlesen von Datums- und Währungswerten
 */
public abstract class Formatter {

	/**
	 * Liefert für jeden Aufruf ein eigenes Format (TT.MM.JJJJ), da SimpleDateFormat nicht
	 * threadsicher ist. Ungültige Daten wie der 31.02. werden nicht umgerechnet, sondern abgelehnt.
	 */
	private static SimpleDateFormat datumsFormat() {
		SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
		df.setLenient(false);
		return df;
	}

	/**
	 * @return das Datum im Format TT.MM.JJJJ oder "" für null
	 */
	public static String formatShortDate(Date d) {
		return d == null ? "" : datumsFormat().format(d);
	}

	/**
	 * @return das Datum zum Text im Format TT.MM.JJJJ oder null, wenn der Text kein solches Datum ist
	 */
	public static Date parseShortDate(String s) {
		try {
			return parseDOSBDate(s);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Datum für die DOSB-Schnittstelle, gleiches Format wie {@link #formatShortDate(Date)}
	 */
	public static String formatDOSBDate(Date d) {
		return formatShortDate(d);
	}

	public static Date parseDOSBDate(String s) throws ParseException {
		return datumsFormat().parse(s);
	}

	public static int getYear(Date d) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		return c.get(Calendar.YEAR);
	}

	/**
	 * @param cent Betrag in Cent
	 * @return Betrag wie "10,50" oder "-5,34"
	 */
	public static String formatCurrency(int cent) {
		return String.format("%s%d,%02d", cent < 0 ? "-" : "", Math.abs(cent) / 100, Math.abs(cent) % 100);
	}

	/**
	 * @param s Betrag, für den {@link #isCurrencyString(String)} gilt
	 * @return Betrag in Cent, 0 für ein leeres Feld
	 */
	public static int parseCurrency(String s) {
		return s.isEmpty() ? 0 : new BigDecimal(s.replace(',', '.')).movePointRight(2).intValue();
	}

	/**
	 * @return true für Beträge wie "10", "10,00" oder "-5,34" und für den leeren Text
	 */
	public static boolean isCurrencyString(String s) {
		return s.matches("(-?\\d+(,\\d{1,2})?)?");
	}
}
