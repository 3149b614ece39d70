/*
 * Guides the user through fitting the printer: print a test page, measure two printed crosses in
 * centimetres, and compute zoom and offset values, which are only shown in a message. Four text
 * fields lie over a picture of the test page. Each field checks its text when it loses focus and
 * takes focus back on an error. The Auswerten button turns the field values into millimetres. It
 * derives the offsets from the upper cross and the zoom factors from the distance between the two
 * crosses. Printing the test page is handed to Berichte.Testdruck.
 */
package SVP.Helper;

import SVP.Berichte.Berichte;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Tools.Data;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * Ermöglicht es, die Korrektureinstellungen für einen Drucker anzupassen.
 */
public class DialogDruckerEinrichten extends JDialog {

	/**
	 * Root of the dialog's centre area. It and the nested panels use null layouts, so every child
	 * is placed by setBounds in pixels and nothing resizes with the window.
	 */
	private final JPanel contentPanel = new JPanel();
	
	// Felder
	private ImagePanel pnlPapierAnleitung;
	/**
	 * Distances in centimetres with a comma as the decimal separator. X1 and Y1 hold the upper
	 * cross's distance from the left and top edges, X2 and Y2 the lower cross's distance from the
	 * right and bottom edges, as the evaluation assumes.
	 */
	private JTextField txtX1;
	private JTextField txtY1;
	private JTextField txtX2;
	private JTextField txtY2;

	/**
	 * Erstellt eine neue Instanz des Druckeranpassungsfensters.
	 */
	public DialogDruckerEinrichten() {
		// Modal, so a caller's setVisible(true) blocks until the dialog is disposed, either by the
		// Schließen button or by the window frame.
		setModal(true);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setTitle("Drucker einrichten");
		setBounds(100, 100, 706, 600);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(null);
		
		// Erstelle ein JPanel für die Anleitung der Testseite
		JPanel pnlPapierVorbereiten = new JPanel();
		pnlPapierVorbereiten.setBounds(0, 63, 690, 463);
		contentPanel.add(pnlPapierVorbereiten);
		pnlPapierVorbereiten.setLayout(null);
		
		// Erstelle ImagePanel mit dem Bild der Testseite
		try {
			// The test page picture lies under the input fields. If reading it fails, the error is
			// logged and an empty ImagePanel is used, so the fields and the Auswerten button still
			// have a container.
			pnlPapierAnleitung = new ImagePanel(ImageIO.read(new File(Data.getPATH()+File.separator+"bmp"+File.separator+"Testdruck.png")));
		} catch (IOException e) {
			Fehlerverarbeitung.logError("Das angegebene Bild konnte nicht gefunden werden: "+Data.getPATH()+File.separator+"bmp"+File.separator+"Testdruck.png", "SVP.Helper.DialogDruckerEinrichten", "DialogDruckerEinrichten", e);
			pnlPapierAnleitung = new ImagePanel();
		}
		pnlPapierAnleitung.setBounds(348, 12, 320, 443);
		pnlPapierVorbereiten.add(pnlPapierAnleitung);
		pnlPapierAnleitung.setLayout(null);

		// Erzeuge X,Y- Textfelder für obere Beschriftung
		txtX1 = new JTextField();
		// The default 3,0 in all four fields gives zoom 1.00 and offset 0 in both directions in
		// the evaluation.
		txtX1.setText("3,0");
		txtX1.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				// Checks in order: empty text, then Data.isFloat rejecting it, then the part from
				// the comma onward, which may be at most two characters long, so ",5" passes and
				// ",25" does not. This limits the input to one decimal, which the evaluation's
				// setScale(1) calls need because they give no rounding mode.
				if (txtX1.getText().isEmpty() || !Data.isFloat(txtX1.getText()) || txtX1.getText().substring(txtX1.getText().indexOf(',')).length()>2) {
					Fehlerverarbeitung.showErrorMessage(DialogDruckerEinrichten.this, "Bitte geben Sie eine Kommzahl ohne Einheit, wie beispielsweise \"1,0\", ein, die maximal 1 Nachkommastelle hat.", "Falsches Format");
					// Reselecting and refocusing are deferred because the focus change that fired
					// focusLost is still running, and a direct request could be lost to it.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							txtX1.selectAll();
							txtX1.requestFocusInWindow();
						}
					});
				}
			}
		});
		txtX1.setBounds(14, 73, 35, 20);
		pnlPapierAnleitung.add(txtX1);
		txtX1.setColumns(10);
		
		txtY1 = new JTextField();
		txtY1.setText("3,0");
		txtY1.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				// Same rule as for txtX1, here for the upper cross's distance from the top edge.
				if (txtY1.getText().isEmpty() || !Data.isFloat(txtY1.getText()) || txtY1.getText().substring(txtY1.getText().indexOf(',')).length()>2) {
					Fehlerverarbeitung.showErrorMessage(DialogDruckerEinrichten.this, "Bitte geben Sie eine Kommzahl ohne Einheit, wie beispielsweise \"1,0\", ein, die maximal 1 Nachkommastelle hat.", "Falsches Format");
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							txtY1.selectAll();
							txtY1.requestFocusInWindow();
						}
					});
				}
			}
		});
		txtY1.setColumns(10);
		txtY1.setBounds(73, 22, 35, 20);
		pnlPapierAnleitung.add(txtY1);
		
		// Erzeuge X,Y- Textfelder für untere Beschriftung
		txtX2 = new JTextField();
		txtX2.setText("3,0");
		txtX2.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				if (txtX2.getText().isEmpty() || !Data.isFloat(txtX2.getText()) || txtX2.getText().substring(txtX2.getText().indexOf(',')).length()>2) {
					Fehlerverarbeitung.showErrorMessage(DialogDruckerEinrichten.this, "Bitte geben Sie eine Kommzahl ohne Einheit, wie beispielsweise \"1,0\", ein, die maximal 1 Nachkommastelle hat.", "Falsches Format");
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							txtX2.selectAll();
							txtX2.requestFocusInWindow();
						}
					});
				}
			}
		});
		txtX2.setColumns(10);
		txtX2.setBounds(271, 350, 35, 20);
		pnlPapierAnleitung.add(txtX2);
		
		txtY2 = new JTextField();
		txtY2.setText("3,0");
		txtY2.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				if (txtY2.getText().isEmpty() || !Data.isFloat(txtY2.getText()) || txtY2.getText().substring(txtY2.getText().indexOf(',')).length()>2) {
					Fehlerverarbeitung.showErrorMessage(DialogDruckerEinrichten.this, "Bitte geben Sie eine Kommzahl ohne Einheit, wie beispielsweise \"1,0\", ein, die maximal 1 Nachkommastelle hat.", "Falsches Format");
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							txtY2.selectAll();
							txtY2.requestFocusInWindow();
						}
					});
				}
			}
		});
		txtY2.setColumns(10);
		txtY2.setBounds(212, 401, 35, 20);
		pnlPapierAnleitung.add(txtY2);
		
		// Erzeuge Auswerten - Button 
		JButton btnAuswerten = new JButton("Auswerten");
		// Reads the four fields without checking them again, so text that BigDecimal cannot parse
		// throws NumberFormatException here.
		btnAuswerten.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Hole sich Koodinaten der oberen Beschriftung
				BigDecimal x1 = new BigDecimal(txtX1.getText().replace(",", ".")).setScale(1).multiply(new BigDecimal("10")).setScale(0);
				BigDecimal y1 = new BigDecimal(txtY1.getText().replace(",", ".")).setScale(1).multiply(new BigDecimal("10")).setScale(0);
				// Hole sich Koodinaten der unteren Beschriftung
				BigDecimal x2 = new BigDecimal("210").setScale(0).subtract(new BigDecimal(txtX2.getText().replace(",", ".")).setScale(1).multiply(new BigDecimal("10")).setScale(0));
				BigDecimal y2 = new BigDecimal("297").setScale(0).subtract(new BigDecimal(txtY2.getText().replace(",", ".")).setScale(1).multiply(new BigDecimal("10")).setScale(0));
				// Berechne Korrekturbereich-Korrektur 
				int xPos = new BigDecimal("30").subtract(x1).intValue();
				int yPos = new BigDecimal("30").subtract(y1).intValue();
				// Distances between the two crosses in mm; with all defaults dx=150 and dy=237.
				BigDecimal dx = x2.subtract(x1).setScale(0);
				BigDecimal dy = y2.subtract(y1).setScale(0);
				// Zoom is the reference distance of 150 or 237 mm divided by the measured one,
				// rounded up to two decimals: dx=146 gives 150/146=1.027, shown as 1.03. A dx or
				// dy of zero makes divide throw ArithmeticException.
				BigDecimal xZoom = new BigDecimal("150").setScale(2).divide(dx, 2, RoundingMode.UP);
				BigDecimal yZoom = new BigDecimal("237").setScale(2).divide(dy, 2, RoundingMode.UP);
				
				// Gib das Ergebnis dem Benutzer aus
				Fehlerverarbeitung.showInformationMessage(DialogDruckerEinrichten.this, "Folgende Korrektureinstellungen wurden als optimal für Ihren Drucker errechnet:\n"+"Zoom (Breite): "+xZoom+"    Korrekturbreite: "+xPos+"\n"+"Zoom (Höhe):  "+yZoom+"    Korrekturhöhe: "+yPos+"\n"+"Sie sollten sich diese Korrektureinstellungen notieren und bei Berichten wie z.B. der Prüfkarte eintragen. Der Einrichtungs-Assistent kann nun geschlossen werden.", "Korrektureinstellungen");	
			}
		});
		btnAuswerten.setBounds(110, 208, 100, 26);
		pnlPapierAnleitung.add(btnAuswerten);
		
		// Erzeuge Labels für die Anleitung
		JLabel lblTestseiteDrucken = new JLabel("1. Testseite drucken:");
		lblTestseiteDrucken.setBounds(12, 12, 119, 16);
		pnlPapierVorbereiten.add(lblTestseiteDrucken);
		
		JButton btnTestseiteDrucken = new JButton("Testseite drucken");
		// Creating the test page is delegated entirely to Berichte.Testdruck.erstellePDF, with
		// this dialog as its second argument.
		btnTestseiteDrucken.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Drucke Testseite
				Berichte.Testdruck.erstellePDF(null, DialogDruckerEinrichten.this, true);
			}
		});
		btnTestseiteDrucken.setBounds(22, 40, 137, 26);
		pnlPapierVorbereiten.add(btnTestseiteDrucken);
		
		JLabel lblPositionMessen = new JLabel("2. Position messen:");
		lblPositionMessen.setBounds(12, 78, 111, 16);
		pnlPapierVorbereiten.add(lblPositionMessen);
		
		JTextArea txtrBeimDruckenDer = new JTextArea();
		txtrBeimDruckenDer.setBackground(Data.COL_BACKGROUND);
		txtrBeimDruckenDer.setWrapStyleWord(true);
		txtrBeimDruckenDer.setLineWrap(true);
		// Its example, 2,5 in the top field and 3,4 below it, matches txtY1 sitting above txtX1 in
		// the picture.
		txtrBeimDruckenDer.setText("Beim Drucken der Testseite werden zwei Kreuze auf der DIN A4-Seite markiert. Übertragen Sie nun die Postionen der beiden Kreuze in das Programm, indem Sie den Abstand vom jeweiligen Rand angeben. Alle Angaben müssen in den Textfeldern rechts im Bild in Zentimetern gemacht werden.\nIst das obere Kreuz beispielsweise 3,4 cm vom linken und 2,5 cm vom oberen Rand entfernt, so muss \"2,5\" im obersten und \"3,4\" im Textfeld links unterhalbt davon eingegeben werden. Beim unteren Kreuz wird der Abstand zum rechten und unteren Rand gemessen.");
		txtrBeimDruckenDer.setBounds(22, 106, 314, 176);
		pnlPapierVorbereiten.add(txtrBeimDruckenDer);
		
		JLabel lblBerechneteKorrektureinstellungen = new JLabel("3. Korrektureinstellungen berechnen:");
		lblBerechneteKorrektureinstellungen.setBounds(12, 294, 216, 16);
		pnlPapierVorbereiten.add(lblBerechneteKorrektureinstellungen);
		
		JTextArea txtrNachdemSieDie = new JTextArea();
		txtrNachdemSieDie.setWrapStyleWord(true);
		txtrNachdemSieDie.setText("Nachdem Sie die Position beider Kreuze angegeben haben, können Sie nun die optimalen Korrektureinstellungen berechnen. Betätigen Sie dazu die Schaltfläche \"Auswerten\". Die Ergebnisse der Berechnung werden Ihnen anschließend angezeigt.");
		txtrNachdemSieDie.setLineWrap(true);
		// Takes the button background from the look and feel, so the text area looks like a plain
		// label.
		txtrNachdemSieDie.setBackground(UIManager.getColor("Button.background"));
		txtrNachdemSieDie.setBounds(22, 322, 314, 80);
		pnlPapierVorbereiten.add(txtrNachdemSieDie);
		
		JTextArea txtrDiesesFormularHilft = new JTextArea();
		txtrDiesesFormularHilft.setText("Dieses Formular hilft Ihnen beim Finden der richtigen Korrektureinstellungen, die Ihnen das bestmögliche Druckergebnis liefern. Bitte führen Sie die folgenden Schritte durch, um das SVP an Ihren Drucker anzupassen.");
		txtrDiesesFormularHilft.setBounds(12, 12, 666, 39);
		contentPanel.add(txtrDiesesFormularHilft);
		txtrDiesesFormularHilft.setWrapStyleWord(true);
		txtrDiesesFormularHilft.setLineWrap(true);
		txtrDiesesFormularHilft.setBackground(UIManager.getColor("Button.background"));
		
		// Erzeuge Panel mit Buttons
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		
		// Erzeuge Schließen-Button
		JButton cancelButton = new JButton("Schließen");
		// The button disposes the dialog just as the window frame does through DISPOSE_ON_CLOSE.
		// No values are stored; the user is told to write them down.
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Schließe den Dialog
				DialogDruckerEinrichten.this.dispose();
			}
		});
		cancelButton.setActionCommand("Cancel");
		buttonPane.add(cancelButton);
	}
}
