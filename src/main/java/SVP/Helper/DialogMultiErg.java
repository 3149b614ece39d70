/*
 * Shows an undecorated modal popup for entering four attempts, each as a distance in metres and a
 * zone score in points, and lets the caller read back the edited values. A global key dispatcher
 * handles ESC, which cancels, and Enter, which checks every field and closes only when none fails.
 * Each field's focus-lost handler validates its text and keeps its metre/point pair consistent
 * through the SportabzeichenLogik zone lookup. The shared dataError flag carries each check's
 * result to the Enter handler. After the dialog closes, the caller reads isCanceled, getPktValues
 * and getMValues.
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
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

public class DialogMultiErg extends JDialog
{

	private static final long serialVersionUID = 1L;
	/**
	 * Set by the key dispatcher on every key event, not only on ESC. While true, every focus-lost
	 * handler returns without validating.
	 */
	private boolean canceled = false;
	/**
	 * Written by whichever validation handler last changed it; the Enter handler reads it after
	 * each call to decide whether to continue.
	 */
	private boolean dataError;
	private JTextField txtM1;
	private JTextField txtP1;
	private JTextField txtP2;
	private JTextField txtM2;
	private JTextField txtP3;
	private JTextField txtM3;
	private JTextField txtP4;
	private JTextField txtM4;
	/**
	 * Only compared with 22: 22 selects the Zonenweitsprung zone lookup, any other value selects
	 * the Drehwurf lookup.
	 */
	private int dnr;
	private int jahr;

	/**
	 * x and y are the desired centre of the dialog on screen. werte needs at least four rows of at
	 * least two entries; row i holds attempt i+1 with points at index 0 and metres at index 1, and
	 * a null entry leaves that field blank.
	 */
	public DialogMultiErg(int dnr, double x, double y, Double[][] werte, int jahr)
	{
		this.dnr = dnr;
		this.jahr = jahr;
		// Undecorated with no close action, so the dialog closes only through the two dispose
		// calls in the key dispatcher.
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// The dispatcher is registered with the application-wide focus manager, so it sees key
		// events for every window. Each path that disposes the dialog also removes it, so it does
		// not outlive the dialog.
		KeyboardFocusManager.getCurrentKeyboardFocusManager()
				.addKeyEventDispatcher(new KeyEventDispatcher()
				{
					@Override
					public boolean dispatchKeyEvent(KeyEvent event) {
						// Recomputed on every key event, so a later non-ESC key event resets it to
						// false.
						canceled = (event.getKeyChar() == KeyEvent.VK_ESCAPE);
						if (canceled)
						{
							KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this);
							dispose();
						}

						// Validates the fields pair by pair (points, then metres, for attempts 1
						// to 4) and stops at the first one that reports an error, which leaves
						// that field refocused. Only when all eight pass is the dialog closed.
						if (event.getID() == KeyEvent.KEY_TYPED
								&& event.getKeyChar() == '\n')
						{
							txtP1FocusLost();
							// If txtM1 is empty its handler does nothing, so the flag still holds
							// the result of txtP1FocusLost.
							if (dataError) return false;
							txtM1FocusLost();
							if (dataError) return false;
							txtP2FocusLost();
							if (dataError) return false;
							txtM2FocusLost();
							if (dataError) return false;
							txtP3FocusLost();
							if (dataError) return false;
							txtM3FocusLost();
							if (dataError) return false;
							txtP4FocusLost();
							if (dataError) return false;
							txtM4FocusLost();
							if (!dataError)
							{
								KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this);
								dispose();
							}
						}
						// Returning false lets the key event continue to the focused component.
						return false; // pass the event to the component
					}
				});
		int width = 390, height = 102;
		// Centres the box on (x, y); e.g. x = 500 gives a left edge of round(500 - 195) = 305.
		this.setBounds((int) Math.round(x - width / 2d), (int) Math.round(y - height / 2d), width, height);
		// Modal, so showing the dialog blocks the caller until one of the dispose calls runs.
		this.setModal(true);
		this.setUndecorated(true);
		this.setResizable(false);
		// Absolute positioning: each attempt occupies a 96-pixel column, with the metre field at
		// the column's left edge and the points field 41 pixels to its right.
		this.getContentPane().setLayout(null);

		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(null, "Zwischenergebnisse", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panel.setBounds(0, 0, 390, 102);
		this.getContentPane().add(panel);
		panel.setLayout(null);

		txtM1 = new JTextField();
		txtM1.addFocusListener(new FocusAdapter()
		{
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
		// Metres are shown with a decimal comma, e.g. 12.5 becomes "12,5"; getMValues and the
		// handlers convert back.
		if (werte[0][1] != null) txtM1.setText(Double.toString(werte[0][1].doubleValue()).replace(".", ","));
		txtM1.setBounds(12, 69, 37, 20);
		panel.add(txtM1);
		txtM1.setColumns(10);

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
		// intValue truncates any fractional part of the stored points value.
		if (werte[0][0] != null) txtP1.setText(Integer.toString(werte[0][0].intValue()));
		txtP1.setColumns(10);
		txtP1.setBounds(53, 69, 37, 20);
		panel.add(txtP1);

		JLabel lblRechts = new JLabel("1. Versuch");
		lblRechts.setForeground(Color.BLUE);
		lblRechts.setFont(new Font("Dialog", Font.BOLD, 12));
		lblRechts.setHorizontalAlignment(SwingConstants.CENTER);
		lblRechts.setBounds(12, 30, 78, 16);
		panel.add(lblRechts);

		JLabel lblInM = new JLabel("in m");
		lblInM.setHorizontalAlignment(SwingConstants.CENTER);
		lblInM.setBounds(12, 51, 37, 16);
		panel.add(lblInM);

		JLabel lblInPkt = new JLabel("in Pkt.");
		lblInPkt.setHorizontalAlignment(SwingConstants.CENTER);
		lblInPkt.setBounds(53, 51, 37, 16);
		panel.add(lblInPkt);

		txtP2 = new JTextField();
		txtP2.addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusGained(FocusEvent e) {
				txtP2.selectAll();
			}

			@Override
			public void focusLost(FocusEvent e) {
				txtP2FocusLost();
			}
		});
		txtP2.setHorizontalAlignment(SwingConstants.RIGHT);
		if (werte[1][0] != null) txtP2.setText(Integer.toString(werte[1][0].intValue()));
		txtP2.setColumns(10);
		txtP2.setBounds(149, 69, 37, 20);
		panel.add(txtP2);

		txtM2 = new JTextField();
		txtM2.addFocusListener(new FocusAdapter()
		{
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
		if (werte[1][1] != null) txtM2.setText(Double.toString(werte[1][1].doubleValue()).replace(".", ","));
		txtM2.setColumns(10);
		txtM2.setBounds(108, 69, 37, 20);
		panel.add(txtM2);

		JLabel label = new JLabel("in m");
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setBounds(108, 51, 37, 16);
		panel.add(label);

		JLabel label_1 = new JLabel("in Pkt.");
		label_1.setHorizontalAlignment(SwingConstants.CENTER);
		label_1.setBounds(149, 51, 37, 16);
		panel.add(label_1);

		JLabel lblLinks = new JLabel("2. Versuch");
		lblLinks.setHorizontalAlignment(SwingConstants.CENTER);
		lblLinks.setForeground(Color.BLUE);
		lblLinks.setFont(new Font("Dialog", Font.BOLD, 12));
		lblLinks.setBounds(108, 30, 78, 16);
		panel.add(lblLinks);

		txtP3 = new JTextField();
		txtP3.addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusGained(FocusEvent e) {
				txtP3.selectAll();
			}

			@Override
			public void focusLost(FocusEvent e) {
				txtP3FocusLost();
			}
		});
		txtP3.setHorizontalAlignment(SwingConstants.RIGHT);
		if (werte[2][0] != null) txtP3.setText(Integer.toString(werte[2][0].intValue()));
		txtP3.setColumns(10);
		txtP3.setBounds(245, 69, 37, 20);
		panel.add(txtP3);

		txtM3 = new JTextField();
		txtM3.addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusLost(FocusEvent e) {
				txtM3FocusLost();
			}

			@Override
			public void focusGained(FocusEvent e) {
				txtM3.selectAll();
			}
		});
		txtM3.setHorizontalAlignment(SwingConstants.RIGHT);
		if (werte[2][1] != null) txtM3.setText(Double.toString(werte[2][1].doubleValue()).replace(".", ","));
		txtM3.setColumns(10);
		txtM3.setBounds(204, 69, 37, 20);
		panel.add(txtM3);

		JLabel label_3 = new JLabel("in m");
		label_3.setHorizontalAlignment(SwingConstants.CENTER);
		label_3.setBounds(204, 51, 37, 16);
		panel.add(label_3);

		JLabel label_4 = new JLabel("in Pkt.");
		label_4.setHorizontalAlignment(SwingConstants.CENTER);
		label_4.setBounds(245, 51, 37, 16);
		panel.add(label_4);

		JLabel lblVersuch = new JLabel("3. Versuch");
		lblVersuch.setHorizontalAlignment(SwingConstants.CENTER);
		lblVersuch.setForeground(Color.BLUE);
		lblVersuch.setFont(new Font("Dialog", Font.BOLD, 12));
		lblVersuch.setBounds(204, 30, 78, 16);
		panel.add(lblVersuch);

		txtP4 = new JTextField();
		txtP4.addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusGained(FocusEvent e) {
				txtP4.selectAll();
			}

			@Override
			public void focusLost(FocusEvent e) {
				txtP4FocusLost();
			}
		});
		txtP4.setHorizontalAlignment(SwingConstants.RIGHT);
		if (werte[3][0] != null) txtP4.setText(Integer.toString(werte[3][0].intValue()));
		txtP4.setColumns(10);
		txtP4.setBounds(341, 69, 37, 20);
		panel.add(txtP4);

		txtM4 = new JTextField();
		txtM4.addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusLost(FocusEvent e) {
				txtM4FocusLost();
			}

			@Override
			public void focusGained(FocusEvent e) {
				txtM4.selectAll();
			}
		});
		txtM4.setHorizontalAlignment(SwingConstants.RIGHT);
		if (werte[3][1] != null) txtM4.setText(Double.toString(werte[3][1].doubleValue()).replace(".", ","));
		txtM4.setColumns(10);
		txtM4.setBounds(300, 69, 37, 20);
		panel.add(txtM4);

		JLabel label_6 = new JLabel("in m");
		label_6.setHorizontalAlignment(SwingConstants.CENTER);
		label_6.setBounds(300, 51, 37, 16);
		panel.add(label_6);

		JLabel label_7 = new JLabel("in Pkt.");
		label_7.setHorizontalAlignment(SwingConstants.CENTER);
		label_7.setBounds(341, 51, 37, 16);
		panel.add(label_7);

		JLabel lblLinks_1 = new JLabel("4. Versuch");
		lblLinks_1.setHorizontalAlignment(SwingConstants.CENTER);
		lblLinks_1.setForeground(Color.BLUE);
		lblLinks_1.setFont(new Font("Dialog", Font.BOLD, 12));
		lblLinks_1.setBounds(300, 30, 78, 16);
		panel.add(lblLinks_1);

		JLabel lblEscAbbrechen = new JLabel("ESC - Abbrechen");
		lblEscAbbrechen.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblEscAbbrechen.setBounds(283, 12, 95, 16);
		panel.add(lblEscAbbrechen);

		JLabel lblEnterbernehmen = new JLabel("Enter - Übernehmen");
		lblEnterbernehmen.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblEnterbernehmen.setBounds(149, 12, 113, 16);
		panel.add(lblEnterbernehmen);
	}

	/**
	 * Empty fields yield null. Non-empty text goes straight to Integer.parseInt, so this relies on
	 * the fields having passed validation; otherwise it throws NumberFormatException.
	 */
	public Integer[] getPktValues()
	{
		Integer[] erg = new Integer[4];
		if (txtP1.getText().isEmpty())
			erg[0] = null;
		else
			erg[0] = Integer.parseInt(txtP1.getText());

		if (txtP2.getText().isEmpty())
			erg[1] = null;
		else
			erg[1] = Integer.parseInt(txtP2.getText());

		if (txtP3.getText().isEmpty())
			erg[2] = null;
		else
			erg[2] = Integer.parseInt(txtP3.getText());

		if (txtP4.getText().isEmpty())
			erg[3] = null;
		else
			erg[3] = Integer.parseInt(txtP4.getText());

		return erg;
	}

	/**
	 * Replaces the decimal comma before parsing, e.g. "3,75" gives 3.75; empty fields yield null.
	 * Unvalidated text makes parseDouble throw.
	 */
	public Double[] getMValues()
	{
		Double[] erg = new Double[4];
		if (txtM1.getText().isEmpty())
			erg[0] = null;
		else
			erg[0] = Double.parseDouble(txtM1.getText().replace(",", "."));

		if (txtM2.getText().isEmpty())
			erg[1] = null;
		else
			erg[1] = Double.parseDouble(txtM2.getText().replace(",", "."));

		if (txtM3.getText().isEmpty())
			erg[2] = null;
		else
			erg[2] = Double.parseDouble(txtM3.getText().replace(",", "."));

		if (txtM4.getText().isEmpty())
			erg[3] = null;
		else
			erg[3] = Double.parseDouble(txtM4.getText().replace(",", "."));

		return erg;
	}

	/**
	 * True only if the most recent key event seen by the dispatcher was ESC.
	 */
	public boolean isCanceled()
	{
		return canceled;
	}

	/**
	 * Validates a manually typed score for attempt 1. When the score is valid and a distance is
	 * also present, the distance is kept only if its computed zone equals the typed score.
	 */
	public void txtP1FocusLost() {
		if (!canceled)
		{
			// An empty field is accepted and counts as valid.
			if (!txtP1.getText().isEmpty() && !Data.isPositiveNumeric(txtP1.getText()))
			{
				Fehlerverarbeitung.showErrorMessage(this, "Bitte geben Sie eine ganze Zahl ohne Trennzeichen oder Einheit an.", "Falsches Format");
				dataError = true;
				// Deferred so the refocus runs after the focus change that triggered this handler
				// has finished; otherwise that change could move focus away again.
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run() {
						txtP1.selectAll();
						txtP1.requestFocusInWindow();
					}
				});
			}
			else
			{
				dataError = false;
				// Both fields must hold parsable numbers for the consistency check. An empty or
				// unparsable field throws here and is only logged, leaving dataError false.
				try
				{
					Double d = Double.parseDouble(txtM1.getText()
							.replace(",", "."));
					int p1 = Integer.parseInt(txtP1.getText());
					int p2 = (dnr == 22 ? SportabzeichenLogik.getZonenweitsprungZone(d, jahr) : SportabzeichenLogik.getDrehwurfZone(d, jahr));
					// A mismatch clears the distance so that the typed score stands on its own.
					// When txtM1FocusLost then runs during Enter, the cleared field is skipped and
					// the score is kept.
					if (p1 != p2)
					{
						txtM1.setText("");
					}
				}
				catch (Exception ex)
				{
					// A logged warning only; this path is not treated as an input error.
					Fehlerverarbeitung.logWarning("Zwischenergebnis konnte nicht geparst werden.", "SVP.Helper.DialogMultiErg.txtP1.FocusAdapter", "focusLost()", ex);
				}
			}
		}
	}

	/**
	 * Derives the score for attempt 1 from its distance and overwrites txtP1 with it. An empty
	 * distance is skipped and leaves dataError unchanged.
	 */
	public void txtM1FocusLost() {
		if (!canceled && !txtM1.getText().isEmpty())
		{
			try
			{
				Double d = Double.parseDouble(txtM1.getText()
						.replace(",", "."));
				// Cleared only after the text parses, so a parse failure goes to the catch block
				// below.
				dataError = false;
				int p = (dnr == 22 ? SportabzeichenLogik.getZonenweitsprungZone(d, jahr) : SportabzeichenLogik.getDrehwurfZone(d, jahr));
				txtP1.setText(Integer.toString(p));
			}
			catch (Exception ex)
			{
				// Reached on any exception, whether from parsing the distance or from the zone
				// lookup.
				Fehlerverarbeitung.showErrorMessage(this, "Bitte geben Sie ein Ergebnis ohne Einheit als eine ganze Zahl ohne Trennzeichen oder eine Kommazahl ein.", "Falsches Format");
				dataError = true;
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run() {
						txtM1.selectAll();
						txtM1.requestFocusInWindow();
					}
				});
			}
		}
	}

	/**
	 * Same check as txtP1FocusLost, applied to the score and distance of attempt 2.
	 */
	public void txtP2FocusLost() {
		if (!canceled)
		{
			if (!txtP2.getText().isEmpty() && !Data.isPositiveNumeric(txtP2.getText()))
			{
				Fehlerverarbeitung.showErrorMessage(this, "Bitte geben Sie eine ganze Zahl ohne Trennzeichen oder Einheit an.", "Falsches Format");
				dataError = true;
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run() {
						txtP2.selectAll();
						txtP2.requestFocusInWindow();
					}
				});
			}
			else
			{
				dataError = false;
				try
				{
					Double d = Double.parseDouble(txtM2.getText()
							.replace(",", "."));
					int p1 = Integer.parseInt(txtP2.getText());
					int p2 = (dnr == 22 ? SportabzeichenLogik.getZonenweitsprungZone(d, jahr) : SportabzeichenLogik.getDrehwurfZone(d, jahr));
					if (p1 != p2)
					{
						// Clears the attempt-2 distance when its zone differs from the typed
						// score.
						txtM2.setText("");
					}
				}
				catch (Exception ex)
				{
					Fehlerverarbeitung.logWarning("Zwischenergebnis konnte nicht geparst werden.", "SVP.Helper.DialogMultiErg.txtP2.FocusAdapter", "focusLost()", ex);
				}
			}
		}
	}

	/**
	 * Same as txtM1FocusLost for attempt 2: a parsable distance overwrites txtP2 with its zone.
	 */
	public void txtM2FocusLost() {
		if (!canceled && !txtM2.getText().isEmpty())
		{
			try
			{
				Double d = Double.parseDouble(txtM2.getText()
						.replace(",", "."));
				dataError = false;
				int p = (dnr == 22 ? SportabzeichenLogik.getZonenweitsprungZone(d, jahr) : SportabzeichenLogik.getDrehwurfZone(d, jahr));
				txtP2.setText(Integer.toString(p));
			}
			catch (Exception ex)
			{
				Fehlerverarbeitung.showErrorMessage(this, "Bitte geben Sie ein Ergebnis ohne Einheit als eine ganze Zahl ohne Trennzeichen oder eine Kommazahl ein.", "Falsches Format");
				dataError = true;
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run() {
						txtM2.selectAll();
						txtM2.requestFocusInWindow();
					}
				});
			}
		}
	}

	/**
	 * Same check as txtP1FocusLost, for attempt 3.
	 */
	public void txtP3FocusLost() {
		if (!canceled)
		{
			if (!txtP3.getText().isEmpty() && !Data.isPositiveNumeric(txtP3.getText()))
			{
				Fehlerverarbeitung.showErrorMessage(this, "Bitte geben Sie eine ganze Zahl ohne Trennzeichen oder Einheit an.", "Falsches Format");
				dataError = true;
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run() {
						txtP3.selectAll();
						txtP3.requestFocusInWindow();
					}
				});
			}
			else
			{
				dataError = false;
				try
				{
					Double d = Double.parseDouble(txtM3.getText()
							.replace(",", "."));
					int p1 = Integer.parseInt(txtP3.getText());
					int p2 = (dnr == 22 ? SportabzeichenLogik.getZonenweitsprungZone(d, jahr) : SportabzeichenLogik.getDrehwurfZone(d, jahr));
					if (p1 != p2)
					{
						// Clears the attempt-3 distance when its zone differs from the typed
						// score.
						txtM3.setText("");
					}
				}
				catch (Exception ex)
				{
					Fehlerverarbeitung.logWarning("Zwischenergebnis konnte nicht geparst werden.", "SVP.Helper.DialogMultiErg.txtP3.FocusAdapter", "focusLost()", ex);
				}
			}
		}
	}

	/**
	 * Same as txtM1FocusLost for attempt 3, writing the zone into txtP3.
	 */
	public void txtM3FocusLost() {
		if (!canceled && !txtM3.getText().isEmpty())
		{
			try
			{
				Double d = Double.parseDouble(txtM3.getText()
						.replace(",", "."));
				dataError = false;
				int p = (dnr == 22 ? SportabzeichenLogik.getZonenweitsprungZone(d, jahr) : SportabzeichenLogik.getDrehwurfZone(d, jahr));
				txtP3.setText(Integer.toString(p));
			}
			catch (Exception ex)
			{
				Fehlerverarbeitung.showErrorMessage(this, "Bitte geben Sie ein Ergebnis ohne Einheit als eine ganze Zahl ohne Trennzeichen oder eine Kommazahl ein.", "Falsches Format");
				dataError = true;
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run() {
						txtM3.selectAll();
						txtM3.requestFocusInWindow();
					}
				});
			}
		}
	}

	/**
	 * Same check as txtP1FocusLost, for attempt 4. It is the last score checked in the Enter
	 * sequence.
	 */
	public void txtP4FocusLost() {
		if (!canceled)
		{
			if (!txtP4.getText().isEmpty() && !Data.isPositiveNumeric(txtP4.getText()))
			{
				Fehlerverarbeitung.showErrorMessage(this, "Bitte geben Sie eine ganze Zahl ohne Trennzeichen oder Einheit an.", "Falsches Format");
				dataError = true;
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run() {
						txtP4.selectAll();
						txtP4.requestFocusInWindow();
					}
				});
			}
			else
			{
				dataError = false;
				try
				{
					Double d = Double.parseDouble(txtM4.getText()
							.replace(",", "."));
					int p1 = Integer.parseInt(txtP4.getText());
					int p2 = (dnr == 22 ? SportabzeichenLogik.getZonenweitsprungZone(d, jahr) : SportabzeichenLogik.getDrehwurfZone(d, jahr));
					if (p1 != p2)
					{
						// Clears the attempt-4 distance when its zone differs from the typed
						// score.
						txtM4.setText("");
					}
				}
				catch (Exception ex)
				{
					Fehlerverarbeitung.logWarning("Zwischenergebnis konnte nicht geparst werden.", "SVP.Helper.DialogMultiErg.txtP4.FocusAdapter", "focusLost()", ex);
				}
			}
		}
	}

	/**
	 * Same as txtM1FocusLost for attempt 4. As the last check in the Enter sequence, the dataError
	 * value it leaves decides whether the dialog closes.
	 */
	public void txtM4FocusLost() {
		if (!canceled && !txtM4.getText().isEmpty())
		{
			try
			{
				Double d = Double.parseDouble(txtM4.getText()
						.replace(",", "."));
				dataError = false;
				int p = (dnr == 22 ? SportabzeichenLogik.getZonenweitsprungZone(d, jahr) : SportabzeichenLogik.getDrehwurfZone(d, jahr));
				txtP4.setText(Integer.toString(p));
			}
			catch (Exception ex)
			{
				Fehlerverarbeitung.showErrorMessage(this, "Bitte geben Sie ein Ergebnis ohne Einheit als eine ganze Zahl ohne Trennzeichen oder eine Kommazahl ein.", "Falsches Format");
				dataError = true;
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run() {
						txtM4.selectAll();
						txtM4.requestFocusInWindow();
					}
				});
			}
		}
	}
}
