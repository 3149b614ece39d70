package SVP.Helper;

/**
 * Einfache Implementierung eines StringTokenizer-Ersatzes. Im Unterschied zu
 * <code>java.util.StringTokenizer</code> wird das Trennglied als regulärer Ausdruck behandelt
 * und leere Token bleiben erhalten, <code>nextToken()</code> und <code>currentToken()</code> unterscheiden sich.
 *
 */
public class SimpleStringTokenizer {

	private String[] parts;
	private int index;

	/**
	 * SimpleTokenizer-Konstruktor, nimmt den Eingabestring sowie die Trennglieder
	 * 
	 * @param text	Eingabestring
	 * @param delim	Trennglieder
	 */
	public SimpleStringTokenizer(String text, String delim) {
		// Limit -1 keeps trailing empty tokens: "a;;b;" split on ";" gives "a", "", "b", "".
		parts = text.split(delim, -1);
		index = 0;
	}

	/**
	 * Prüft, ob das nächste Token vorhanden ist
	 * 
	 * @return	Existenz eines Tokens
	 */
	public boolean hasNextToken() {
		if (index < parts.length) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Liefert das nächste Token
	 * 
	 * @return	Wert des nächsten Tokens
	 */
	public String nextToken() {
		// Past the last token this throws ArrayIndexOutOfBoundsException.
		return parts[index++];
	}

	/**
	 * Liefert die Anzahl der gefundenen Token
	 * 
	 * @return	Anzahl der gefundenen Token
	 */
	public int countTokens() {
		// Counts all tokens, read or not.
		return parts.length;
	}

	/**
	 * Liefert das momentan erreichte Token
	 * 
	 * @return	Wert des momentan erreichten Tokens
	 */
	public String currentToken() {
		// Peeks at the token nextToken() returns next, without advancing; null at the end.
		if (index >= parts.length) {
			return null;
		} else {
			return parts[index];
		}
	}
}
