package SVP.Helper;

import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.design.JRDesignField;

/**
 * Liefert Feld-Objekte, um Werte eines DatenSammlers ohne Bericht über den Feldnamen abzufragen.
 */
public class JRFieldDummy {

	public static JRField createDummy(String name) {
		JRDesignField field = new JRDesignField();
		field.setName(name);
		return field;
	}
}
