/*
 * Shows a borderless modal text field at a given screen position for editing an
 * Ausgleichsbedingung, prefilled with initialValue and limited to 50 characters. A key dispatcher
 * registered with the global focus manager watches every key event. Escape sets the value to null,
 * while Enter stores the text; both remove the dispatcher and close the dialog. Because the dialog
 * is modal and becomes visible at the end of the constructor, the constructor returns only after
 * it closes. The caller can therefore read getEnteredValue right after creating it.
 */
package SVP.Teilnehmerverwaltung;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class DialogAusgleichsbedingung extends JDialog {

	private static final long serialVersionUID = 1L;
	/*
	 * UI
	 */
	private JTextField txtAusgleichbedingung;
	
	/*
	 * Variablen
	 */
	private String value; // null -> ESC | sonst -> eingegebener Wert
	
	/**
	 * Erstellt ein randloses, modales Dialogfenster zum Eingeben einer Ausgleichsbedingung.
	 * 
	 * @param x - X-Position des Dialogs
	 * @param y - Y-Position des Dialogs
	 * @param initialValue - Intialer Wert
	 */
	public DialogAusgleichsbedingung(int x, int y, String initialValue) {
		super();
		
		int width = 390;
		int height = 70;
		
		setBounds(x,y, width, height);
		
		setModal(true);
		setUndecorated(true);
		setResizable(false);
		getContentPane().setLayout(new BorderLayout());
		
		// The global dispatcher sees key events before the text field; returning false lets them
		// still reach the field.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyEventDispatcher() {
		    @Override
		    public boolean dispatchKeyEvent(KeyEvent ke) {		
		    	boolean canceled = (ke.getKeyChar() == KeyEvent.VK_ESCAPE);
		    	if(canceled) {
		    		value = null;
		    		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this);
		    		dispose();
		    	}
	    		
		    	// Enter is handled only on KEY_TYPED, so a single press stores the text once.
		    	if(ke.getID() == KeyEvent.KEY_TYPED) {
			    	if(ke.getKeyChar() == KeyEvent.VK_ENTER) {
			    		value = txtAusgleichbedingung.getText();
			    		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this);
			    		dispose();
			    	}
		    	}
		    	
		        // Ereignis weiterreichen
		        return false;
		    }
		});
		
		setTitle("Ausgleichsbedingung bearbeiten");
		
		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(null, "Ausgleichsbedingung anpassen", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		getContentPane().add(panel, BorderLayout.CENTER);
		// Null layout: every child is placed by the absolute bounds given below.
		panel.setLayout(null);
		
		// Eingabe auf 50 Zeichen begrenzen
		txtAusgleichbedingung = new JTextField(new PlainDocument() {
			@Override
			public void insertString(int offset, String text, AttributeSet attr)
					throws BadLocationException {
				// A null insert is ignored.
				if(text == null) {
					return;
				}
				
				// The whole insert is rejected, not truncated. For example, 48 characters plus a
				// 3-character paste gives 51, so nothing is added. An initialValue longer than 50
				// also goes through here and leaves the field empty.
				if((getLength() + text.length()) <= 50) {
					super.insertString(offset, text, attr);
				}
			}
		}, initialValue, 10);
		txtAusgleichbedingung.setBounds(10, 39, 370, 20);
		panel.add(txtAusgleichbedingung);
		
		JLabel lblEscAbbrechen = new JLabel("ESC - Abbrechen");
		lblEscAbbrechen.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblEscAbbrechen.setBounds(286, 12, 94, 16);
		panel.add(lblEscAbbrechen);
		
		JLabel lblEnterbernehmen = new JLabel("Enter - Übernehmen");
		lblEnterbernehmen.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblEnterbernehmen.setBounds(164, 12, 112, 16);
		panel.add(lblEnterbernehmen);
		
		// Blocks here until Escape or Enter disposes the modal dialog.
		setVisible(true);
	}
	
	/*
	 * GETTER
	 */
	/**
	 * Liefert den eingegebenen Wert.
	 * 
	 * @return - <code>null</code> bei ESC, <code>value</code> bei Enter.
	 */
	public String getEnteredValue() {
		return value;
	}
}
