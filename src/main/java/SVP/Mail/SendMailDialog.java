/*
 * Modal dialog that lists the chosen recipients with per-row progress and status, and sends each
 * of them a personalised mail on a background thread. Pressing the send button turns it into a
 * cancel button and starts a MultipleMailSender. That sender first builds an AsyncMailSender per
 * recipient, inserting the recipient's MailVariable data into subject and text. It then runs them
 * one after another, updating the row and the overall bar. A second press sets the cancel flag. At
 * the end a summary message is shown and finish() restores the buttons.
 */
package SVP.Mail;

import SVP.Datenquelle.Teilnehmer;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.mail.Session;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

public class SendMailDialog extends JDialog {
	private final JPanel contentPanel = new JPanel();
	private JButton cancelButton;
	private JButton btnJetztSenden;
	private JLabel lblEmpfnger;
	private JScrollPane scrollPane;
	private JTable tblEmpfaenger;
	private TableModelEmpfaengerFortschritt tblModel;
	private JProgressBar progressBar;
	
	private MultipleMailSender mainSender;
	
	private List<Teilnehmer> empfaenger;
	private String absender;
	private String betreff;
	private String nachricht;
	private List<MailAnhang> anhaenge;

	/**
	 * Create the dialog.
	 */
	public SendMailDialog(List<Teilnehmer> empfaenger, String absender, String betreff, String nachricht,
			List<MailAnhang> anhaenge) {
		// The list is copied, so later changes to the caller's list do not change who is sent to.
		this.empfaenger = new ArrayList<>(empfaenger);
		this.absender = absender;
		this.betreff = betreff;
		this.nachricht = nachricht;
		this.anhaenge = anhaenge;

		// The window's close button does nothing; the dialog closes only through "Schließen",
		// which stays disabled while a run is active.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// Being modal, the caller's setVisible(true) blocks until dispose() is called.
		setModal(true);
			setTitle("Mail senden");
			setBounds(100, 100, 600, 600);
			getContentPane().setLayout(new BorderLayout());
			contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			getContentPane().add(contentPanel, BorderLayout.CENTER);
			{
				cancelButton = new JButton("Schließen");
				cancelButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						dispose();
					}
				});
				cancelButton.setActionCommand("Cancel");
			}
			{
				btnJetztSenden = new JButton("Jetzt senden");
				btnJetztSenden.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// The button text doubles as run state: "Jetzt senden" means idle,
						// "Abbrechen" means sending; finish() sets it back.
						if (btnJetztSenden.getText().equals("Jetzt senden")) {
							btnJetztSenden.setText("Abbrechen");
							cancelButton.setEnabled(false);
							
							// Every row is reset, so a second run starts again from 0 and
							// "Wartet...".
							for (int i = 0; i < tblEmpfaenger.getRowCount(); i++) {
								tblModel.setProgress(i, 0);
								tblModel.setStatus(i, "Wartet...");
							}
							
							// A new sender is created per run, so its cancel flag always starts as
							// false.
							mainSender = new MultipleMailSender();
							new Thread(mainSender).start();
						}
						else {
							// Disabling the button stops a second cancel press; finish() enables
							// it again.
							btnJetztSenden.setEnabled(false);
							mainSender.cancel = true;
						}
					}
				});
				// Pressing Enter in the dialog triggers the send button.
				getRootPane().setDefaultButton(btnJetztSenden);
			}
			
			lblEmpfnger = new JLabel("Empfänger:");
			
			scrollPane = new JScrollPane();
			
			// The maximum is the recipient count, and run() sets the value to the number of
			// processed mails; with 10 recipients, 3 processed shows 30%.
			progressBar = new JProgressBar(0, empfaenger.size());
			progressBar.setStringPainted(true);
			GroupLayout gl_contentPanel = new GroupLayout(contentPanel);
			gl_contentPanel.setHorizontalGroup(
				gl_contentPanel.createParallelGroup(Alignment.TRAILING)
					.addGroup(gl_contentPanel.createSequentialGroup()
						.addContainerGap()
						.addGroup(gl_contentPanel.createParallelGroup(Alignment.TRAILING)
							.addComponent(scrollPane, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
							.addGroup(gl_contentPanel.createSequentialGroup()
								.addComponent(btnJetztSenden)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(cancelButton))
							.addComponent(lblEmpfnger, Alignment.LEADING)
							.addComponent(progressBar, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE))
						.addContainerGap())
			);
			gl_contentPanel.setVerticalGroup(
				gl_contentPanel.createParallelGroup(Alignment.TRAILING)
					.addGroup(gl_contentPanel.createSequentialGroup()
						.addContainerGap()
						.addComponent(lblEmpfnger)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 436, Short.MAX_VALUE)
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addComponent(progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addGap(18)
						.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
							.addComponent(cancelButton)
							.addComponent(btnJetztSenden))
						.addContainerGap())
			);
			
			tblModel = new TableModelEmpfaengerFortschritt();
			// Rows follow the order of empfaenger, the same order run() uses for its sender list,
			// so row i and sender i are the same recipient.
			tblModel.setData(empfaenger);
			
			tblEmpfaenger = new JTable(tblModel);
			
			// Column 2 holds an Integer from 0 to 100, and each render call draws it with a fresh
			// progress bar.
			tblEmpfaenger.getColumnModel().getColumn(2).setCellRenderer(new TableCellRenderer() {
				@Override
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
					JProgressBar pb = new JProgressBar(0, 100);
					pb.setValue((Integer) value);
					pb.setStringPainted(true);
					return pb;
				}
			});
			
			tblEmpfaenger.setFillsViewportHeight(true);
			scrollPane.setViewportView(tblEmpfaenger);
			
			contentPanel.setLayout(gl_contentPanel);
	}
	
	class MultipleMailSender implements Runnable {
		private boolean cancel;
		
		@Override
		public void run() {
			progressBar.setValue(0);
			
			List<AsyncMailSender> sender = new ArrayList<AsyncMailSender>(empfaenger.size());
			// One mail session is shared by all senders of this run.
			Session session = MailUtil.getMailSession();
			
			// All senders are built before any mail goes out, so a template error stops the run
			// without sending anything.
			try {
				for (Teilnehmer t : empfaenger) {
					Map<MailVariable, String> data = MailVariable.getData(t);
					sender.add(new AsyncMailSender(session, absender, t,
							MailVariable.insertData(data, betreff),
							MailVariable.insertData(data, nachricht),
							anhaenge));
				}
			}
			catch (RuntimeException ex) {
				Fehlerverarbeitung.showErrorDialog(null, MultipleMailSender.class.getName(), "run",
						"Beim Erstellen der Template-Daten ist ein Fehler aufgetreten", ex);
				// Rethrowing ends the run here; finish() first makes the dialog usable again.
				finish();
				throw ex;
			}
			
			boolean error = false;
			int currentIndex = 0;
			// The cancel flag is checked only between mails, so a mail already in progress is
			// finished first.
			while (!cancel && currentIndex < sender.size()) {
				final int finalIndex = currentIndex;
				
				AsyncMailSender ms = sender.get(currentIndex);
				// Errors reported through this listener mark the row as failed. run() does not
				// throw them, so the error flag is set from getException() below.
				ms.addExceptionListener(new AsyncMailSender.ExceptionListener() {
					@Override
					public void onException(Exception ex) {
						Fehlerverarbeitung.logError("Fehler beim Senden einer Nachricht",
								MultipleMailSender.class.getName(), "run", ex);
						
						tblModel.setStatus(finalIndex, "Fehlgeschlagen");
						tblModel.setProgress(finalIndex, 100);
					}
				});
				ms.addProgressListener(new AsyncMailSender.ProgressListener() {
					@Override
					public void onProgress(final int progress) {
						// Progress updates are passed to the event dispatch thread through
						// invokeLater.
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								tblModel.setProgress(finalIndex, progress);
							}
						});
					}
				});
				
				try {
					// run() is called directly in this thread, so mails are sent strictly one at a
					// time.
					ms.run();
					if (ms.getException() != null) error = true;
					else tblModel.setStatus(finalIndex, "Gesendet");
				}
				catch (RuntimeException ex) {
					Fehlerverarbeitung.logError("Fehler beim Senden einer Nachricht",
							MultipleMailSender.class.getName(), "run", ex);
					
					tblModel.setStatus(finalIndex, "Fehlgeschlagen");
					error = true;
				}
				finally {
					// Whether a mail was sent or failed, its row ends at 100.
					tblModel.setProgress(finalIndex, 100);
				}
				
				currentIndex++;
				// Failed mails count as processed too, so the bar reaches its maximum when every
				// mail has been tried.
				progressBar.setValue(currentIndex);
			}
			
			// Cancel takes precedence over errors; currentIndex is the number of mails tried
			// before stopping.
			if (cancel) {
				Fehlerverarbeitung.showWarningMessage(SendMailDialog.this,
						"Das Senden der Nachrichten wurde abgebrochen. Es wurden "
						+ currentIndex + " Nachrichten versandt.", "Nachrichten teilweise versandt");
			}
			else if (error) {
				Fehlerverarbeitung.showWarningMessage(SendMailDialog.this,
						"Einige Nachrichten konnten nicht ordnungsgemäß gesendet werden.", "Nachrichten teilweise versandt");
			}
			else {
				Fehlerverarbeitung.showInformationMessage(SendMailDialog.this,
						"Alle Nachrichten wurden erfolgreich versandt!", "Nachrichten versandt");
			}
			
			finish();
		}
		
		/**
		 * Returns the buttons to their idle state, so the dialog can be closed or a new run
		 * started.
		 */
		private void finish() {
			btnJetztSenden.setText("Jetzt senden");
			btnJetztSenden.setEnabled(true);
			cancelButton.setEnabled(true);
		}
	}
}
