/*
 * Shows a modal dialog that creates or edits a Pruefer: a name, an abbreviation of one to three
 * characters, a number and a signature image. The constructor lays out the fixed-position
 * controls, fills them from the given Pruefer or starts a new one, and then shows itself, so it
 * returns only once the dialog is closed. The name, abbreviation and number fields write into the
 * shared pruefer object when they lose focus. OK validates the input, copies all three fields
 * again and saves the object in its own Hibernate session. A signature is picked from a file,
 * cropped in DialogUnterschriftAusschneiden and stored on pruefer at once.
 */
package SVP.Einstellungen;

import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Pruefer;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.ImagePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;

import org.hibernate.Session;
import org.hibernate.exception.ConstraintViolationException;

public class DialogPruefer extends JDialog {
	
	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel();
	private JTextField txtName;
	private JTextField txtKuerzel;
	private JTextField txtPNummer;
	private ImagePanel pnlUnterschrift;
	/**
	 * An existing Pruefer is edited in place, so focus-loss and signature changes reach the
	 * caller's object even if the dialog is cancelled.
	 */
	private Pruefer pruefer;
	
	/**
	 * Create the dialog.
	 */
	public DialogPruefer(Pruefer existing) {
		setModal(true);
		setResizable(false);
		setBounds(100, 100, 336, 278);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		JLabel lblPrfername = new JLabel("Prüfer-Name:");
		lblPrfername.setBounds(15, 21, 111, 16);
		JLabel lblPrferkrzelmaxDrei = new JLabel("Prüfer-Kürzel (max. drei Zeichen):");
		lblPrferkrzelmaxDrei.setBounds(15, 47, 191, 16);
		JLabel lblPrfernummer = new JLabel("Prüfer-Nummer:");
		lblPrfernummer.setBounds(15, 80, 111, 16);
		JLabel lblPrferunterschrift = new JLabel("Prüfer-Unterschrift:");
		lblPrferunterschrift.setBounds(15, 113, 111, 16);
		txtName = new JTextField();
		txtName.setBounds(144, 19, 169, 20);
		txtName.addFocusListener(new FocusAdapter() {
			// Fields are copied into pruefer on focus loss and again when OK is pressed. pruefer is
			// assigned at the end of the constructor, before the dialog becomes visible.
			public void focusLost(FocusEvent evt) {
				pruefer.setPName(txtName.getText());
			}
		});
		txtName.setColumns(10);
		txtKuerzel = new JTextField();
		txtKuerzel.setBounds(265, 45, 48, 20);
		txtKuerzel.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				if (txtKuerzel.getText().isEmpty())	// Dies wird behandelt, wenn OK gedrückt wird.
					return;
				// A length of one to three characters is stored at once; anything else shows an
				// error and sends focus back to the field.
				if (txtKuerzel.getText().length() >= 1 && txtKuerzel.getText().length() <= 3) {
					pruefer.setPKuerzel(txtKuerzel.getText());					
				} else {
					Fehlerverarbeitung.showErrorMessage(DialogPruefer.this, "Das angegebene Kürzel ist ungülig. Das Kürzel muss mindestens 1 und maximal 3 Zeichen lang sein.", "Ungültige Eingabe");
					// Deferred so the focus request runs after the focus change that fired this
					// event has finished.
					SwingUtilities.invokeLater(new Runnable() {
						
						public void run() {
							txtKuerzel.selectAll();
							txtKuerzel.requestFocusInWindow();
						}
					});
				}
			}
		});
		txtKuerzel.setColumns(10);
		txtPNummer = new JTextField();
		txtPNummer.setBounds(144, 78, 169, 20);
		txtPNummer.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				pruefer.setPNummer(txtPNummer.getText());
			}
		});
		txtPNummer.setColumns(10);
		JButton btnUnterschriftndern = new JButton("Datei wählen");
		btnUnterschriftndern.setBounds(87, 159, 107, 26);
		btnUnterschriftndern.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent evt) {
				JFileChooser fc = new JFileChooser();
				fc.setFileFilter(new FileFilter() {
					
					// Nur Bilder darstellen
					public boolean accept(File file) {
						// Lists directories so the user can navigate, plus files whose path ends
						// in ".bmp" exactly; other extensions and upper-case ".BMP" are hidden.
						if (!file.isDirectory() && !file.getPath().endsWith(".bmp"))
							return false;
						return true;
					}
					
					public String getDescription() {
						return "Bild-Dateien";
					}
				});
				int ret = fc.showOpenDialog(DialogPruefer.this);
				if (ret == JFileChooser.APPROVE_OPTION) {
					try {
						// The chosen file is decoded and passed to the cropping dialog; only a
						// confirmed selection replaces the signature. Read errors are logged and
						// shown.
						DialogUnterschriftAusschneiden dua = new DialogUnterschriftAusschneiden(DialogPruefer.this, ImageIO.read(fc.getSelectedFile()));
						dua.setVisible(true);
						if (!dua.isCanceled()) {
							pruefer.setPUnterschrift(dua.getSelection());
							pnlUnterschrift.setImage(pruefer.getPUnterschrift());
							pnlUnterschrift.repaint();
						}
					} catch (IOException e) {
						Fehlerverarbeitung.logError("Fehler beim Lesen des Bildes", "SVP.Einstellungen.DialogPruefer.btnUnterschriftndern", "actionPerformed()", e);
						Fehlerverarbeitung.showErrorMessage(DialogPruefer.this, "Beim Einlesen des Bildes ist ein Fehler aufgetreten.", "Fehler beim Lesen des Bildes");
					}
				}
			}
		});
		pnlUnterschrift = new ImagePanel();
		pnlUnterschrift.setBounds(144, 113, 169, 34);
		pnlUnterschrift.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		pnlUnterschrift.setBackground(Color.WHITE);
		contentPanel.setLayout(null);
		contentPanel.add(lblPrfername);
		contentPanel.add(txtName);
		contentPanel.add(lblPrferkrzelmaxDrei);
		contentPanel.add(txtKuerzel);
		contentPanel.add(lblPrferunterschrift);
		contentPanel.add(btnUnterschriftndern);
		contentPanel.add(lblPrfernummer);
		contentPanel.add(txtPNummer);
		contentPanel.add(pnlUnterschrift);
		JButton btnLschen = new JButton("Löschen");
		btnLschen.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent evt) {
				int ret = Fehlerverarbeitung.showYesNoDialog(DialogPruefer.this, "Möchten Sie die Unterschrift des Prüfers wirklich löschen?", "Unterschrift löschen?");
				if (ret == JOptionPane.YES_OPTION) {
					// The signature is removed from pruefer right away, before OK is pressed.
					pruefer.setPUnterschrift(null);
					pnlUnterschrift.setImage(null);
				}
			}
		});
		btnLschen.setBounds(206, 159, 107, 26);
		contentPanel.add(btnLschen);
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent evt) {
				// Checks run in order: name present, abbreviation present, then abbreviation
				// length. Each failure shows a message, moves focus and returns without saving.
				if (txtName.getText().isEmpty()) {
					Fehlerverarbeitung.showErrorMessage(DialogPruefer.this, "Bitte geben Sie einen Namen an.", "Kein Name angegeben");
					txtName.requestFocusInWindow();
					return;
				}
				if (txtKuerzel.getText().isEmpty()) {
					Fehlerverarbeitung.showErrorMessage(DialogPruefer.this, "Bitte geben Sie ein Kürzel an.", "Kein Kürzel angegeben");
					txtKuerzel.requestFocusInWindow();
					return;
				}
				if (txtKuerzel.getText().length() < 1 || txtKuerzel.getText().length() > 3) {
					Fehlerverarbeitung.showErrorMessage(DialogPruefer.this, "Das angegebene Kürzel ist ungülig. Das Kürzel muss mindestens 1 und maximal 3 Zeichen lang sein.", "Ungültige Eingabe");
					SwingUtilities.invokeLater(new Runnable() {
						
						public void run() {
							txtKuerzel.selectAll();
							txtKuerzel.requestFocusInWindow();
						}
					});
					return;
				}
				// Copied again because pressing Enter fires the default OK button without a focus
				// change, so the focusLost handlers may not have run.
				pruefer.setPName(txtName.getText());
				pruefer.setPKuerzel(txtKuerzel.getText());
				pruefer.setPNummer(txtPNummer.getText());
				Session s = HibernateUtil.getSessionFactory().openSession();
				try {
					s.beginTransaction();
					// saveOrUpdate inserts a new Pruefer or updates an existing one, and the
					// dialog closes only after a successful commit.
					s.saveOrUpdate(pruefer);
					s.getTransaction().commit();
					dispose();
				} catch (ConstraintViolationException ex) {
					s.getTransaction().rollback();
					Fehlerverarbeitung.showErrorMessage(DialogPruefer.this, "Das von Ihnen angegebene Kürzel ist bereits vergeben. Bitte geben Sie ein anderes Kürzel ein.", "Kürzel vergeben");
				} finally {
					// The session is closed on success and on a constraint violation alike.
					s.close();
				}
			}
		});
		okButton.setActionCommand("OK");
		buttonPane.add(okButton);
		// Makes Enter anywhere in the dialog trigger OK.
		getRootPane().setDefaultButton(okButton);
		JButton cancelButton = new JButton("Abbrechen");
		cancelButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});
		cancelButton.setActionCommand("Cancel");
		buttonPane.add(cancelButton);
		if (existing == null) {
			setTitle("Prüfer erstellen");
			pruefer = new Pruefer();
		} else {
			pruefer = existing;
			setTitle("Prüfer bearbeiten");
			txtName.setText(existing.getPName());
			txtKuerzel.setText(existing.getPKuerzel());
			txtPNummer.setText(existing.getPNummer());
			BufferedImage img = existing.getPUnterschrift();
			// Without a stored signature the panel stays blank.
			if (img != null)
				pnlUnterschrift.setImage(img);
		}
		// Because the dialog is modal, this call blocks the constructor until dispose is called by
		// OK or Abbrechen.
		setVisible(true);
	}
	
}
