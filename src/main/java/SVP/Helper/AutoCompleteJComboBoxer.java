package SVP.Helper;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

/**
 * Ergänzt die Eingabe in einem editierbaren Kombinationsfeld zum ersten Eintrag, dessen Text mit
 * der Eingabe beginnt (ohne Beachtung der Groß-/Kleinschreibung), und wählt ihn aus. Der ergänzte
 * Rest bleibt markiert und wird beim Weitertippen überschrieben. destroy() entfernt die Ergänzung.
 */
public class AutoCompleteJComboBoxer {

	private JComboBox<?> comboBox;
	private JTextComponent editor;
	private KeyListener listener = new KeyAdapter() {
		@Override
		public void keyReleased(KeyEvent e) {
			// Steuerzeichen wie Rücktaste, Entf und Enter lösen keine Ergänzung aus
			if (e.getKeyChar() == KeyEvent.CHAR_UNDEFINED || Character.isISOControl(e.getKeyChar())) {
				return;
			}
			String eingabe = editor.getText().substring(0, editor.getSelectionStart());
			for (int i = 0; i < comboBox.getItemCount(); i++) {
				String eintrag = String.valueOf(comboBox.getItemAt(i));
				if (eintrag.toLowerCase().startsWith(eingabe.toLowerCase())) {
					comboBox.setSelectedIndex(i);
					editor.setText(eintrag);
					editor.select(eingabe.length(), eintrag.length());
					return;
				}
			}
		}
	};

	public AutoCompleteJComboBoxer(JComboBox<?> comboBox) {
		this.comboBox = comboBox;
		editor = (JTextComponent) comboBox.getEditor().getEditorComponent();
		editor.addKeyListener(listener);
	}

	public void destroy() {
		editor.removeKeyListener(listener);
	}
}
