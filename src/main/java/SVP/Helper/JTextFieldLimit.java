package SVP.Helper;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Dokument mit Höchstlänge: eine Eingabe, die die Länge überschreiten würde, wird ganz verworfen.
 */
public class JTextFieldLimit extends PlainDocument {
	private static final long serialVersionUID = 1L;

	private int maxLength;

	public JTextFieldLimit(int maxLength) {
		this.maxLength = maxLength;
	}

	@Override
	public void insertString(int offset, String text, AttributeSet attr) throws BadLocationException {
		if (text != null && getLength() + text.length() <= maxLength) {
			super.insertString(offset, text, attr);
		}
	}
}
