package SVP.Helper;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Modaler Fortschrittsdialog. Die Arbeit läuft in einem eigenen Thread, der den Dialog über die
 * threadsicheren Methoden aktualisiert und am Ende mit close() schließt. setVisible(true)
 * blockiert bis dahin und kehrt sofort zurück, wenn der Dialog bereits geschlossen wurde.
 */
public class ProgressDialog extends JDialog {
	private final JLabel lblText;
	private final JProgressBar progressBar;
	private volatile int maximum;
	private volatile boolean abgebrochen;
	private volatile boolean geschlossen;

	/**
	 * @param abbrechbar zeigt die Schaltfläche "Abbrechen", die nur {@link #isCanceled()} setzt
	 */
	public ProgressDialog(Window owner, String text, boolean abbrechbar, int min, int max) {
		super(owner, "Bitte warten...", ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setResizable(false);
		maximum = max;

		lblText = new JLabel(text);
		progressBar = new JProgressBar(min, max);
		progressBar.setStringPainted(true);

		final JButton btnAbbrechen = new JButton("Abbrechen");
		btnAbbrechen.setVisible(abbrechbar);
		btnAbbrechen.addActionListener(e -> {
			abgebrochen = true;
			btnAbbrechen.setEnabled(false);
		});

		// Wurde setVisible(true) aus einem anderen Thread erst nach close() wirksam, den Dialog
		// sofort wieder schließen
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				if (geschlossen)
					dispose();
			}
		});

		GroupLayout groupLayout = new GroupLayout(getContentPane());
		groupLayout.setAutoCreateGaps(true);
		groupLayout.setAutoCreateContainerGaps(true);
		groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
				.addComponent(lblText, Alignment.LEADING)
				.addComponent(progressBar, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
				.addComponent(btnAbbrechen));
		groupLayout.setVerticalGroup(groupLayout.createSequentialGroup()
				.addComponent(lblText)
				.addComponent(progressBar)
				.addComponent(btnAbbrechen));
		getContentPane().setLayout(groupLayout);
		pack();
		setLocationRelativeTo(owner);
	}

	public void setText(final String text) {
		SwingUtilities.invokeLater(() -> {
			lblText.setText(text);
			if (!geschlossen)
				pack();
		});
	}

	public void addProgress(final int delta) {
		SwingUtilities.invokeLater(() -> progressBar.setValue(progressBar.getValue() + delta));
	}

	public void setProgress(final int value) {
		SwingUtilities.invokeLater(() -> progressBar.setValue(value));
	}

	public void setMinimum(final int min) {
		SwingUtilities.invokeLater(() -> progressBar.setMinimum(min));
	}

	public void setMaximum(final int max) {
		maximum = max;
		SwingUtilities.invokeLater(() -> progressBar.setMaximum(max));
	}

	public int getMaximum() {
		return maximum;
	}

	public boolean isCanceled() {
		return abgebrochen;
	}

	/**
	 * Schließt den Dialog und gibt ein blockierendes setVisible(true) frei. Darf mehrfach und auch
	 * vor setVisible(true) aufgerufen werden.
	 */
	public void close() {
		if (!geschlossen) {
			geschlossen = true;
			SwingUtilities.invokeLater(this::dispose);
		}
	}

	/**
	 * setVisible(false) schließt den Dialog wie {@link #close()}.
	 */
	@Override
	public void setVisible(boolean b) {
		if (!b)
			close();
		else if (!geschlossen)
			super.setVisible(true);
	}
}
