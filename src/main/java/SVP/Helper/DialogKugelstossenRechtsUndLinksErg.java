package SVP.Helper;

import SVP.Fehlerverarbeitung.Fehlerverarbeitung;

import java.awt.Color;
import java.awt.Font;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * Helfer-Fenster, um beim Kugelstoßen ein Zwischenergebnis für das Rechts- oder Linksarrangement
 * eingeben. Die jeweils anderen Werte werden vorausgefüllt.
 */
public class DialogKugelstossenRechtsUndLinksErg extends JDialog {

	private static final long serialVersionUID = 1L;
	
	private JTextField txtM1;
	private JTextField txtM2;
	private boolean canceled = false;
	private boolean dataError;

	/**
	 * Erzeugt einen neuen Dialog zum Eintragen der Zwischenergebnisse für
	 * das Rechts- und Linksarrangement.
	 * @param x Die x-Koordinate der Mitte des Dialogs
	 * @param y Die y-Koordinate der Mitte des Dialogs
	 * @param werte Die bereits eingetragnen Zwischenergebnisse
	 */
	public DialogKugelstossenRechtsUndLinksErg(double x, double y, Double[][] werte){
		// The dialog is undecorated and ignores the window close request. It closes only through
		// ESC or Enter in the key dispatcher below.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		// Fange die Tastaturereignisse ab
		KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		KeyEventDispatcher r = new KeyEventDispatcher() {
			
			@Override
			public boolean dispatchKeyEvent(KeyEvent arg0) {
				// This is reassigned on every dispatched key event, so canceled reflects only the
				// latest one. Key char 27 is ESC.
				canceled = arg0.getKeyChar() == 27;
				if(canceled){		// ESC - Taste
					KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this);
					dispose();
				}
				// Only KEY_TYPED with char 10 (Enter) is handled, so one keystroke validates once.
				// Right is checked before left, and the dialog stays open at the first error. An
				// empty field clears dataError.
				if(arg0.getID() == KeyEvent.KEY_TYPED && arg0.getKeyChar() == 10){	// Wenn Enter gedrückt		
					// Beende die Zwischenergebniseingabe und schaue nach Fehler
					txtM1FocusLost();
					if(dataError) return false;
					txtM2FocusLost();
					if(dataError) return false;
					if(!dataError){
						KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this);
						dispose();
					}
				}
				// Returning false lets the event continue to normal dispatch, so the text fields
				// still receive the typed characters.
				return false;
			}
		};
		
		// The dispatcher is registered with the current KeyboardFocusManager, so it sees key
		// events application-wide, not only those of this dialog.
		kfm.addKeyEventDispatcher(r);
		
		// Konstruiere Dialog
		int widthRL = 252;
		int heightRL = 79;
		// The dialog is centred on (x, y); the 2d divisor avoids integer division. For example, x
		// = 500 gives 500 - 126 = 374.
		setBounds((int)Math.round(x-widthRL/2d),(int)Math.round(y-heightRL/2d),widthRL,heightRL);
		// Modal, so setVisible(true) blocks the caller until the dialog is disposed.
		setModal(true);
		setUndecorated(true);
		setResizable(false);
		getContentPane().setLayout(null);
		
		// Erzeuge Haupt-Panel für Objekte
		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(null, "Zwischenergebnisse", TitledBorder.TRAILING, TitledBorder.TOP, null, null));
		panel.setBounds(0, 0, 252, 79);
		getContentPane().add(panel);
		panel.setLayout(null);
		
		// Erzeuge TextField Ergebnis Rechtsarrangement
		txtM1 = new JTextField();
		txtM1.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent arg0) {
				txtM1FocusLost();
			}
			@Override
			public void focusGained(FocusEvent e) {
				txtM1.selectAll();
			}
		});
		txtM1.setHorizontalAlignment(SwingConstants.RIGHT);
		// werte[0][0] pre-fills the right field and werte[1][0] the left one, so werte needs at
		// least two rows with one element each. The dot from Double.toString is shown as a comma,
		// e.g. 12.5 -> "12,5".
		if(werte[0][0]!=null){
			txtM1.setText(Double.toString(werte[0][0]).replace(".", ","));
		}
		txtM1.setBounds(10, 50, 40, 20);
		panel.add(txtM1);
		txtM1.setColumns(10);
		
		JLabel lblRechts = new JLabel("Rechts");
		lblRechts.setForeground(Color.BLUE);
		lblRechts.setFont(new Font("Dialog", Font.BOLD, 12));
		lblRechts.setHorizontalAlignment(SwingConstants.CENTER);
		lblRechts.setBounds(10, 23, 40, 16);
		panel.add(lblRechts);
		
		txtM2 = new JTextField();
		txtM2.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				txtM2FocusLost();
			}
			@Override
			public void focusGained(FocusEvent e) {
				txtM2.selectAll();
			}
		});
		txtM2.setHorizontalAlignment(SwingConstants.RIGHT);
		if(werte[1][0]!=null){
			txtM2.setText(Double.toString(werte[1][0]).replace(".", ","));
		}
		txtM2.setColumns(10);
		txtM2.setBounds(60, 50, 40, 20);
		panel.add(txtM2);
		
		JLabel lblLinks = new JLabel("Links");
		lblLinks.setHorizontalAlignment(SwingConstants.CENTER);
		lblLinks.setForeground(Color.BLUE);
		lblLinks.setFont(new Font("Dialog", Font.BOLD, 12));
		lblLinks.setBounds(60, 23, 40, 16);
		panel.add(lblLinks);
		
		JLabel lblEscAbbrechen = new JLabel("ESC - Abbrechen");
		lblEscAbbrechen.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblEscAbbrechen.setBounds(130, 42, 95, 16);
		panel.add(lblEscAbbrechen);
		
		JLabel lblEnterbernehmen = new JLabel("Enter - Übernehmen");
		lblEnterbernehmen.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblEnterbernehmen.setBounds(130, 23, 113, 16);
		panel.add(lblEnterbernehmen);
	}
	
	/**
	 * Liefert die im Dialogfenster eingetragenen Werte für das
	 * Rechts- und das Linksarrangement
	 * @return Ein String[2], das die beiden Einträge für die Arrangements hält.
	 */
	public String[] getMValues(){
		// Empty fields are returned as "0", and commas become dots, e.g. "12,5" -> "12.5". The
		// text is returned as entered and is not re-validated here.
		String[] erg = new String[2];
		if(txtM1.getText().isEmpty()) erg[0]="0";
		else  erg[0] = txtM1.getText().replace(",", ".");
		if(txtM2.getText().isEmpty()) erg[1]="0";
		else  erg[1] = txtM2.getText().replace(",", ".");
		return erg;
	}

	/**
	 * Diese Methode überprüft, ob der Dialog abgebrochen wurde und liefert true, wenn das der Fall ist
	 * @return True, wenn der Dialog von Nutzer abgebrochen wurde
	 */
	public boolean isCanceled() {
		return canceled;
	}
	
	/**
	 * Validation is skipped once ESC has set canceled, so closing the dialog shows no error. Any
	 * text that Double.parseDouble accepts after the comma replacement clears dataError. An empty
	 * field is not checked and clears dataError.
	 */
	public void txtM1FocusLost(){
		if(!canceled){
			dataError=false;
			if(!txtM1.getText().isEmpty()){
				try{
					 Double.parseDouble(txtM1.getText().replace(",", "."));
					 dataError=false;
				}catch (Exception ex){
					Fehlerverarbeitung.showErrorMessage(DialogKugelstossenRechtsUndLinksErg.this, "Bitte geben Sie ein Ergebnis ohne Einheit als eine ganze Zahl ohne Trennzeichen oder eine Kommazahl ein.", "Falsches Format");
					dataError=true;
					// The reselect is deferred until the running focus change has finished,
					// otherwise the focus would move on anyway.
					SwingUtilities.invokeLater(new Runnable() {						
						@Override
						public void run() {							
							txtM1.selectAll();
							txtM1.requestFocusInWindow();
						}
					});
				}
			}
		}
	}
	
	public void txtM2FocusLost(){
		if(!canceled){
			dataError=false;
			if(!txtM2.getText().isEmpty()){
				try{
					 Double.parseDouble(txtM2.getText().replace(",", "."));
					 dataError=false;
				}catch (Exception ex){
					Fehlerverarbeitung.showErrorMessage(DialogKugelstossenRechtsUndLinksErg.this, "Bitte geben Sie ein Ergebnis ohne Einheit als eine ganze Zahl ohne Trennzeichen oder eine Kommazahl ein.", "Falsches Format");
					dataError=true;
					SwingUtilities.invokeLater(new Runnable() {						
						@Override
						public void run() {							
							txtM2.selectAll();
							txtM2.requestFocusInWindow();
						}
					});
				}
			}
		}
	}
}
