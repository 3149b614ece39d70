package SVP.Helper;

import java.text.DateFormat;
import java.util.Date;

/**
 * Zeigt Datumswerte im angegebenen Format und mit der angegebenen Ausrichtung an. Andere Werte
 * (z.B. ein Jahr als Integer) werden unverändert angezeigt, null als leere Zelle.
 */
public class AlignmentDateRenderer extends AlternierenderHintergrundCellRenderer {

	private static final long serialVersionUID = 1L;

	private DateFormat format;

	public AlignmentDateRenderer(int horizontalAlignment, DateFormat format, boolean alternateBackground) {
		setHorizontalAlignment(horizontalAlignment);
		this.format = format;
		this.alternierend = alternateBackground;
	}

	@Override
	protected void setValue(Object value) {
		if (value instanceof Date) {
			setText(format.format((Date) value));
		} else {
			super.setValue(value);
		}
	}
}
