/*
 * Shows a small undecorated modal popup, centred on a given screen point, for entering one
 * Zonenweitwurf result in metres and points. Metres entered are converted to points through
 * SportabzeichenLogik for the given year, and points typed by hand clear a metres value that no
 * longer matches them. A key dispatcher registered on the global KeyboardFocusManager closes the
 * dialog on ESC, marking it canceled, or on Enter once both fields validate. The caller then reads
 * isCanceled, getMValues and getPktValues.
 */
package SVP.Helper;

import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Tools.Data;
import SVP.Tools.SportabzeichenLogik;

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
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class DialogZonenweitwurfErg extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Reassigned by the key dispatcher on every key event and true only for the ESC character;
	 * once true, the focus handlers stop validating.
	 */
	private boolean canceled = false;
	/**
	 * Outcome of the last validation; Enter closes the dialog only while this is false.
	 */
	private boolean dataError;
	private JTextField txtM1;
	private JTextField txtP1;
	/**
	 * Year passed to the points lookup, since the metre-to-point conversion depends on it.
	 */
	private int jahr;

	/**
	 * Create the dialog.
	 */
	public DialogZonenweitwurfErg(double x, double y, Double[][] werte, int jahr) {
		this.jahr = jahr;
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		// Registered globally, so it sees every key event in the application until it removes
		// itself on ESC or a successful Enter; it always returns false, so the event still reaches
		// the focused field.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyEventDispatcher() {
		    @Override
		    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
		    	canceled = keyEvent.getKeyChar() == 27;
		    	if (canceled) {
		    		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this);
		    		dispose();
		    	}
		    	// Enter validates metres first and stops if that fails, then checks points; the
		    	// dialog closes only when both pass.
		    	if (keyEvent.getID() == KeyEvent.KEY_TYPED && keyEvent.getKeyChar() == '\n') {
		    		txtM1FocusLost();
		    		if (dataError) {
		    			return false;
		    		}
		    		txtP1FocusLost();
		    		if (!dataError) {
		    			KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this);
		    			dispose();
		    		}
		    	}
		    	return false;
		    }
		});
		int width = 233;
		int height = 75;
		// Centres the popup on (x, y): for x = 400 and width 233 the left edge is round(283.5) =
		// 284.
		setBounds((int) Math.round(x - width / 2.0), (int) Math.round(y - height / 2.0), 223, 75);
		setModal(true);
		setUndecorated(true);
		setResizable(false);
		getContentPane().setLayout(null);
		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(new LineBorder(new Color(184, 207, 229)), "Ergebnis", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panel.setBounds(0, 0, 223, 75);
		getContentPane().add(panel);
		panel.setLayout(null);
		{
			txtM1 = new JTextField();
			txtM1.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent e) {
					txtM1FocusLost();
				}
				@Override
				public void focusGained(FocusEvent e) {
					txtM1.selectAll();
				}
			});
			txtM1.setHorizontalAlignment(SwingConstants.RIGHT);
			// werte[0][1] holds metres, shown with a decimal comma (12.5 becomes "12,5");
			// werte[0][0] holds points, shown as a whole number.
			if (werte[0][1] != null) {txtM1.setText(Double.toString(werte[0][1]).replace(".", ","));}
			txtM1.setBounds(12, 43, 37, 20);
			panel.add(txtM1);
			txtM1.setColumns(10);
		}
		{
			txtP1 = new JTextField();
			txtP1.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					txtP1.selectAll();
				}
				@Override
				public void focusLost(FocusEvent e) {
					txtP1FocusLost();
				}
			});
			txtP1.setHorizontalAlignment(SwingConstants.RIGHT);
			if (werte[0][0] != null) {txtP1.setText(Integer.toString(werte[0][0].intValue()));}
			txtP1.setColumns(10);
			txtP1.setBounds(53, 43, 37, 20);
			panel.add(txtP1);
		}
		
		JLabel lblInM = new JLabel("in m");
		lblInM.setHorizontalAlignment(SwingConstants.CENTER);
		lblInM.setBounds(12, 25, 37, 16);
		panel.add(lblInM);
		
		JLabel lblInPkt = new JLabel("in Pkt.");
		lblInPkt.setHorizontalAlignment(SwingConstants.CENTER);
		lblInPkt.setBounds(53, 25, 37, 16);
		panel.add(lblInPkt);
		
		JLabel lblEscAbbrechen = new JLabel("ESC - Abbrechen");
		lblEscAbbrechen.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblEscAbbrechen.setBounds(102, 45, 95, 16);
		panel.add(lblEscAbbrechen);
		
		JLabel lblEnterbernehmen = new JLabel("Enter - Übernehmen");
		lblEnterbernehmen.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblEnterbernehmen.setBounds(102, 25, 113, 16);
		panel.add(lblEnterbernehmen);
		
	}

	/**
	 * Returns a one-element array; empty text gives null, and non-numeric text makes parseInt
	 * throw NumberFormatException.
	 */
	public Integer[] getPktValues() {
		Integer[] erg = new Integer[1];
		if (txtP1.getText().isEmpty()) {
			erg[0] = null;
		} else {
			erg[0] = Integer.parseInt(txtP1.getText());
		}
		return erg;
	}
	
	public Double[] getMValues() {
		Double[] erg = new Double[1];
		if (txtM1.getText().isEmpty()) {
			erg[0] = null;
		} else {
			// Accepts the decimal comma, so "3,5" gives 3.5.
			erg[0] = Double.parseDouble(txtM1.getText().replace(",", "."));
		}
		return erg;
	}
	
	public boolean isCanceled() {
		return canceled;
	}
	
	/**
	 * Converts the metres text to points and writes them into the points field. Empty text leaves
	 * dataError as it was. On a parse or lookup failure it shows an error, sets dataError and
	 * reselects the metres field after the current focus change completes.
	 */
	public void txtM1FocusLost() {
		if (!canceled && !txtM1.getText().isEmpty()) {
			try {
				Double d = Double.parseDouble(txtM1.getText().replace(",", "."));
				dataError = false;
				int p;
				p = SportabzeichenLogik.getZonenweitwurfPunkte(d, jahr);
				txtP1.setText(Integer.toString(p));
			} catch (Exception ex) {
				Fehlerverarbeitung.showErrorMessage(this, "Bitte geben Sie ein Ergebnis ohne Einheit als eine ganze Zahl ohne Trennzeichen oder eine Kommazahl ein.", "Falsches Format");
				dataError = true;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						txtM1.selectAll();
						txtM1.requestFocusInWindow();
					}
				});
			}
		}
	}
		
	public void txtP1FocusLost() {
		if (!canceled) {
			// Empty points pass; non-empty text must satisfy Data.isPositiveNumeric.
			if (!txtP1.getText().isEmpty() && !Data.isPositiveNumeric(txtP1.getText())) {
				Fehlerverarbeitung.showErrorMessage(this, "Bitte geben Sie eine ganze Zahl ohne Trennzeichen oder Einheit an.", "Falsches Format");
				dataError = true;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						txtP1.selectAll();
						txtP1.requestFocusInWindow();
					}
				});
			} else {
				dataError = false;
				// If the typed points differ from those computed from the metres, the metres are
				// cleared: metres worth 5 points with 6 typed leaves only the 6. Empty or invalid
				// metres make parsing fail, and that failure is only logged.
				try {
					Double d = Double.parseDouble(txtM1.getText().replace(",", "."));
					int p1 = Integer.parseInt(txtP1.getText());
					int p2 = SportabzeichenLogik.getZonenweitwurfPunkte(d, jahr);
					if (p1 != p2) {
						txtM1.setText("");
					}
				} catch (Exception ex) {
					Fehlerverarbeitung.logWarning("Zwischenergebnis konnte nicht geparst werden.", "SVP.Helper.DialogMultiErg.txtP1.FocusAdapter", "focusLost()", ex);
				}
			}
		}
	}
	

}
