/*
 * Lets focus leave a text field only when Formatter.isCurrencyString accepts its text. Otherwise
 * it shows an error dialog and selects the field's content.
 */
package SVP.Helper;

import SVP.Fehlerverarbeitung.Fehlerverarbeitung;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class CurrencyInputVerifier extends InputVerifier {

    @Override
    public boolean verify(JComponent input) {
        if (input != null) {
            // Assumes the verified component is a JTextField; a null component fails verification.
            String text = ((JTextField) input).getText();
            return Formatter.isCurrencyString(text);
        }
        return false;
    }

    @Override
    public boolean shouldYieldFocus(JComponent input) {
        // On invalid input the user sees the format hint, the text is selected for retyping, and
        // returning false keeps focus in the field.
        if (!verify(input)) {
            Fehlerverarbeitung
                    .showErrorMessage(input,
                            "Bitte geben Sie einen Währungsbetrag wie '10,00' oder '-5,34' an oder lassen Sie das Feld leer.",
                            "Ungültiges Format");
            ((JTextField) input).selectAll();

            return false;
        }
        return true;
    }

}
