package SVP.Helper;

import SVP.Fehlerverarbeitung.Fehlerverarbeitung;

import java.math.BigInteger;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Lässt den Fokus erst weiter, wenn das Textfeld eine ganze Zahl zwischen min und max enthält
 * (max kleiner 0: keine Obergrenze). Ein leeres Feld ist erlaubt, wenn leerErlaubt gesetzt ist.
 */
public class NumberInputVerifier extends InputVerifier {

	private int min;
	private int max;
	private boolean leerErlaubt;

	public NumberInputVerifier(int min, int max, boolean leerErlaubt) {
		this.min = min;
		this.max = max;
		this.leerErlaubt = leerErlaubt;
	}

	@Override
	public boolean verify(JComponent input) {
		String text = ((JTextField) input).getText();
		if (text.isEmpty()) {
			return leerErlaubt;
		}
		// BigInteger, da das Feld längere Zahlen aufnehmen kann als ein int
		try {
			BigInteger zahl = new BigInteger(text);
			return zahl.compareTo(BigInteger.valueOf(min)) >= 0
					&& (max < 0 || zahl.compareTo(BigInteger.valueOf(max)) <= 0);
		} catch (NumberFormatException e) {
			return false;
		}
	}

	@Override
	public boolean shouldYieldFocus(JComponent input) {
		if (!verify(input)) {
			Fehlerverarbeitung.showErrorMessage(input,
					"Bitte geben Sie eine ganze Zahl " + (max < 0 ? "ab " + min : "von " + min + " bis " + max)
							+ (leerErlaubt ? " an oder lassen Sie das Feld leer." : " an."),
					"Ungültiges Format");
			((JTextField) input).selectAll();
			return false;
		}
		return true;
	}
}
