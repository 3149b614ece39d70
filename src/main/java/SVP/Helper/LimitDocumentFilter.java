package SVP.Helper;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Begrenzt ein Dokument auf maxLength Zeichen; zu lange Eingaben werden abgeschnitten.
 */
public class LimitDocumentFilter extends DocumentFilter {

	private int maxLength;

	public LimitDocumentFilter(int maxLength) {
		this.maxLength = maxLength;
	}

	@Override
	public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
			throws BadLocationException {
		replace(fb, offset, 0, text, attr);
	}

	@Override
	public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
			throws BadLocationException {
		if (text != null) {
			// Platz, der nach dem Ersetzen von length Zeichen noch frei ist
			int frei = Math.max(0, maxLength - fb.getDocument().getLength() + length);
			if (text.length() > frei) {
				text = text.substring(0, frei);
			}
		}
		super.replace(fb, offset, length, text, attrs);
	}
}
