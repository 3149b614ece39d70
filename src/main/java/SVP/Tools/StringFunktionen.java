package SVP.Tools;

import SVP.Fehlerverarbeitung.Fehlerverarbeitung;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.text.MaskFormatter;

/**
 * Hilfklasse zum Arbeiten mit Strings.
 * 
 */
public abstract class StringFunktionen {
	
	/**
	 * Konvertiert die Anzahl in Bytes in eine lesbare Form.
	 * 
	 * @param bytes
	 *          Anzahl an Bytes
	 * @param si
	 *          Soll die Normale, die ISQ Einheit verwendet werden? Diese zählt im
	 *          1000er-Bereich.
	 * @return String, welche die Anzahl in Bytes in einer lesbaren Form
	 *         wiedergibt.
	 */
	public static String formatByteCount(long bytes, boolean si) {
		if (bytes < 0) {
			return "";
		}
		int unit = si ? 1000 : 1024;
		if (bytes < unit) {
			return bytes + " b";
		}
		// exp is the largest power of unit not above bytes: 1536 with unit 1024 gives exp 1,
		// prefix 'k' and "1.5 kb". The largest long reaches exp 6, the last prefix letter.
		int exp = (int) (Math.log(bytes) / Math.log(unit));
		char pre = (si ? "KMGTPE" : "kmgtpe").charAt(exp - 1);
		return String.format("%.1f %s", bytes / Math.pow(unit, exp), pre) + (si ? "B" : "b");
	}
	
	/**
	 * Erzeugt einen MaskFormatter, der mit der übergebenen Maske initialisiert
	 * wird.
	 * 
	 * @param maske
	 *          Die Maske, die als Formateingabe bestimmend ist.
	 * @return MaskFormatter, welcher entsprechend der maske konfiguriert ist,
	 *         oder null bei einer fehlerhaften Maske.
	 */
	public static MaskFormatter createFormatter(String maske) {
		// On a malformed mask the error is logged and null is returned.
		MaskFormatter res = null;
		try {
			res = new MaskFormatter(maske);
		} catch (ParseException exc) {
			Fehlerverarbeitung.logError("Fehlerhafter MaskFormatter.", "SVP.Tools.StringFunktionen", "createFormatter", exc);
		}
		return res;
	}
	
	/**
	 * Bricht eine Zeichenfolge um.
	 * 
	 * @param t
	 *          Text, welcher umbrochen werden soll.
	 * @param l
	 *          Maximale Zeilenlänge
	 * @return Textzeile, welche nach dem Umbruch den Vorgaben des Parameters l
	 *         genügt.
	 */
	public static String umbrechen(String t, int l) {
		if ((t != null) && (l >= 1)) {
			StringBuilder erg = new StringBuilder(t);
			int zaeler = 0;
			int lastPos = -1;
			for (int i = 0; i < erg.length(); i++) {
				if (erg.charAt(i) != '\n') {
					zaeler++;
				} else {
					zaeler = 0;
					lastPos = -1;
				}
				if (erg.charAt(i) == ' ') {
					lastPos = i;
				}
				if (zaeler == l) {
					// Break at the last space if there is one; scanning resumes after it with a
					// fresh count. "ab cd" with l=4 becomes "ab\ncd".
					if (lastPos != -1) {
						erg.setCharAt(lastPos, '\n');
						i = lastPos;
						lastPos = -1;
					} else {
						// No space to break at: the word is cut after the l-th character, but no
						// break is added at the very end.
						if (i + 1 < erg.length()) {
							erg.insert(i + 1, "\n");
						}
					}
					zaeler = 0;
				}
			}
			return erg.toString();
		}
		return null;
	}
	
	/**
	 * ver- und entschlüsseln nach RSA mit n und e.
	 */
	public static String verschluesseln(String klar, BigInteger n, BigInteger e) {
		int blockSize = 3;
		int l = klar.length();
		StringBuilder text = new StringBuilder();
		// Auf 3er-Block aufgehen: Leerzeichen anhängen
		while (l % blockSize != 0) {
			klar = klar.concat(" ");
			l++;
		}
		BigInteger m, c;
		for (int j = 0; j < l / blockSize; j++) {
			String tmpText = "";
			for (int i = 0; i < blockSize; i++) {
				// Each character becomes three decimal digits, so "AB " gives block 065066032.
				// Only codes below 1000 fit this scheme, and a block value must be smaller than n
				// to be recovered.
				int tmp = klar.charAt(j * blockSize + i);
				if (tmp < 10) {
					tmpText += "00" + tmp;
				} else if (tmp < 100) {
					tmpText += "0" + tmp;
				} else {
					tmpText += tmp;
				}
			}
			m = new BigInteger(tmpText);
			// Subtracting n makes every block negative, so its leading '-' is the separator that
			// entschluesseln splits on.
			c = (m.modPow(e, n)).subtract(n);
			text.append(c.toString());
		}
		return text.toString();
	}
	
	public static String entschluesseln(String chiffre, BigInteger n, BigInteger d) {
		StringTokenizer st = new StringTokenizer(chiffre, "-");
		BigInteger m, c;
		StringBuilder text = new StringBuilder();
		String klar;
		while (st.hasMoreTokens()) {
			// The tokenizer drops the '-', so n minus the token restores the value modPow
			// produced.
			c = n.subtract(new BigInteger(st.nextToken()));
			m = c.modPow(d, n);
			klar = m.toString();
			int afz = klar.length();
			// Leading zeros are lost in the number: 65066032 must become 065066032 before
			// splitting into three-digit codes.
			while (afz % 3 != 0) {
				klar = "0" + klar;
				afz++;
			}
			for (int i = 0; i < afz / 3; i++) {
				int tmp = Integer.parseInt(klar.substring(i * 3, (i + 1) * 3));
				text.append((char) tmp);
			}
		}
		// trim removes the padding spaces, but also leading or trailing spaces of the original
		// text.
		return text.toString().trim();
	}
	
	/**
	 * Datum nach SQL Datum wandeln.
	 * Anzeige als yyyy-M-d.
	 * 
	 * @param datum
	 *          Datum, welches anzuzeigen ist
	 * @return String mit Anzeige des Datums im SQL Format.
	 */
	public static String getDateString(Date datum) {
		Calendar cal = GregorianCalendar.getInstance();
		cal.setTime(datum);
		int jahr = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0. Month and day are not zero-padded, so month 3 appears as
		// "3".
		int monat = cal.get(Calendar.MONTH) + 1;
		int tag = cal.get(Calendar.DAY_OF_MONTH);
		return jahr + "-" + monat + "-" + tag;
	}
	
	/**
	 * vergleicht zwei String Listen und liefert Wahr bei Gleichheit
	 */
	public static boolean equal(ArrayList<String> list1, ArrayList<String> list2) {
		// Two null lists count as equal, a single null as unequal.
		if ((list1 == null) || (list2 == null)) {
			if (list1 == list2) {
				return true;
			}
			return false;
		}
		if (list1.size() != list2.size()) {
			return false;
		}
		// Order is ignored and counts are not compared: [a, a, b] and [a, b, b] count as equal.
		for (String eintrag : list1) {
			if (!list2.contains(eintrag)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Wandelt einen String in eine mit Leerzeichen getrennte Liste von ASCII
	 * Werten um. Die Enkodierung der einzelnen Zeichen ist UTF-8. Der Parameter
	 * separator wird noch nicht verwendet.
	 * 
	 * @param klartext
	 *          Text, welcher in eine ASCII-Folge umgewandelt werden soll.
	 * @param separator
	 *          Trennzeichen zwischen der einzelnen ASCII-Zeichen
	 * @return String, welcher als ASCII-Wert den Text enthält.
	 */
	public static String stringToAscii(String klartext, String separator) throws UnsupportedEncodingException {
		if ((klartext != null) && (!klartext.isEmpty())) {
			if (separator == null) {
				separator = " ";
			}
			String trenner = "";
			StringBuilder res = new StringBuilder();
			// Bytes are signed, so non-ASCII characters give negative values, e.g. 'ä' gives "-61
			// -92".
			for (byte b : klartext.getBytes("UTF-8")) {
				res.append(trenner).append(Byte.toString(b));
				trenner = " ";
			}
			return res.toString();
		}
		return null;
	}
	
	/**
	 * Wandelt eine mit einem Separator getrennte Liste mit ASCII Werten in einen
	 * String um. Der Parameter separator wird noch nicht verwendet.
	 * 
	 * @param ascii
	 *          ASCII Wert, welche in einem String umzuwandeln sind.
	 * @param separator
	 *          Trennzeichen zwischen den einzelnen Zeichen
	 * @return String, welcher den ASCII Wert interpretiert.
	 */
	public static String asciiToString(String ascii, String separator) {
		if ((ascii != null) && (!ascii.isEmpty())) {
			if (separator == null) {
				separator = " ";
			}
			StringTokenizer st = new StringTokenizer(ascii, " ");
			byte[] b = new byte[st.countTokens()];
			for (int i = 0; i < b.length; i++) {
				// Values must lie in -128..127, as stringToAscii produces; anything else throws
				// NumberFormatException.
				b[i] = Byte.parseByte(st.nextToken().trim());
			}
			String res = null;
			try {
				res = new String(b, "UTF-8");
			} catch (UnsupportedEncodingException ex) {
				Fehlerverarbeitung.logError("Nicht unterstützte Kodierung: UTF-8", "SVP.Tools.StringFunktionen", "asciiToString", ex);
			}
			return res;
		}
		return null;
	}
}
