/*
 * Builds and runs a window for composing one email to a list of participants, with sender,
 * recipients, subject, body, an optional stored template, insertable variables and a table of
 * attachments. The constructor lays out the components, wires every listener and shows the frame,
 * then initData loads the templates through Hibernate and enables or disables sending based on the
 * mail configuration. Recipients arrive through setEmpfaenger, attachments through addAnhang or
 * the file chooser, and both are kept in fields that the send and test buttons read. A real send
 * passes the current fields to SendMailDialog, while a test send goes to the sender address in a
 * background thread. The textChanged flag links the key listener and the template combo box, so
 * that typing deselects a template without wiping the text.
 */
package SVP.Mail;

import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.MailVorlage;
import SVP.Datenquelle.Teilnehmer;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.JavaHelp.HelpUtil;
import SVP.Tools.Data;
import SVP.Tools.GUIFunktionen;
import SVP.Tools.StringFunktionen;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.mail.MessagingException;
import javax.mail.internet.AddressException;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.text.BadLocationException;

import org.hibernate.Session;
import org.hibernate.criterion.Order;

public class MailFrame extends JFrame {
    
    
    private JPanel contentPane;
    private JTextField txtAbsender;
    private JTextField txtEmpfaenger;
    private JTextField txtBetreff;
    private JTextArea txtNachricht;
    private JTable tblAnhaenge;
    /**
     * Holds the attachments; its getAnhaenge list is what both the test send and the real send
     * pass on.
     */
    private TableModelAnhaenge tblModel;
    private JButton btnMailTesten;
    private JButton btnMailSenden;
    
    /**
     * Starts empty, so sending is refused until recipients are set; after setEmpfaenger it holds
     * only participants with a non-empty email address.
     */
    private List<Teilnehmer> empfaenger = new ArrayList<Teilnehmer>();
    /**
     * Set by the key listener just before it clears the template selection, and consumed by the
     * combo box listener, which then returns without overwriting subject and body.
     */
    private boolean textChanged = false;
    private JComboBox comboBoxVorlage;
    /**
     * Null until the first file is attached; a JFileChooser given null opens in the user's default
     * directory.
     */
    private File lastDirectory;
    
    
    /**
     * Create the frame.
     */
    public MailFrame() {
        HelpUtil.registerHelpKey(getRootPane(), "SVP.Mail");
        
        setTitle("Mail verfassen");
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // Restores position, size and window state from the values the component listener below
        // stored in Data.
        setBounds(Data.getFP_MF_POS_X(), Data.getFP_MF_POS_Y(), Data.getFP_MF_WIDTH(), Data.getFP_MF_HEIGHT());
        setExtendedState(Data.getFP_MF_STATE());
        addComponentListener(
                new ComponentAdapter() {
                    @Override
                    public void componentResized(ComponentEvent arg0) {
                        // Size is recorded only while the window is not maximized, so the
                        // maximized size never replaces the normal size restored next time; the
                        // state itself is always stored.
                        if (getExtendedState() != JFrame.MAXIMIZED_BOTH) {
                            Data.setFP_MF_WIDTH(getWidth());
                            Data.setFP_MF_HEIGHT(getHeight());
                        }
                        Data.setFP_MF_STATE(getExtendedState());
                    }

                    @Override
                    public void componentMoved(ComponentEvent e) {
                        // Same rule as for the size: moves of a maximized window are not saved, so
                        // the last normal position survives.
                        if (getExtendedState() != JFrame.MAXIMIZED_BOTH) {
                            Data.setFP_MF_POS_X((int) getLocationOnScreen().getX());
                            Data.setFP_MF_POS_Y((int) getLocationOnScreen().getY());
                        }
                    }
                }
        );
        
        contentPane = new JPanel();
        contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPane);

        JPanel pnlInhalt = new JPanel();
        
        JScrollPane scrollPaneAnhaenge = new JScrollPane();
        
        tblModel = new TableModelAnhaenge();
        tblAnhaenge = new JTable(tblModel);
        tblAnhaenge.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                // Recomputes the column widths on each resize of the table, so the name and size
                // columns keep their proportions.
                GUIFunktionen.resizeColumns(tblAnhaenge, new double[] {0.99, 70});
            }
        });
        // Only whole rows can be selected, which is what the delete button relies on when it reads
        // the attachment of each selected row.
        tblAnhaenge.setCellSelectionEnabled(false);
        tblAnhaenge.setRowSelectionAllowed(true);
        // The size column receives a Long; if the formatter yields an empty text, the cell shows
        // "unbek." instead of staying blank, and sizes are right-aligned like numbers.
        tblAnhaenge.getColumnModel().getColumn(1).setCellRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                label.setText(StringFunktionen.formatByteCount((Long)value, false));
                if (label.getText().isEmpty()) {
                    label.setText("unbek.");
                }
                label.setHorizontalAlignment(SwingConstants.RIGHT);
                return label;
            }
            
        });
        tblAnhaenge.setFillsViewportHeight(true);
        scrollPaneAnhaenge.setViewportView(tblAnhaenge);
        
        JButton btnSchliessen = new JButton("Schließen");
        btnSchliessen.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        
        btnMailTesten = new JButton("Mail testen");
        btnMailTesten.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Sending runs on its own thread so the window stays responsive during the network
                // call; the button stays disabled until the finally block re-enables it, whatever
                // the outcome.
                new Thread() {
                    @Override
                    public void run() {
                        btnMailTesten.setEnabled(false);
                        
                        // A sample participant whose address is the sender's own, so the test mail
                        // reaches the person composing it; the birth date is the epoch start.
                        Teilnehmer testTeilnehmer = new Teilnehmer();
                        testTeilnehmer.setTName("Mustermann");
                        testTeilnehmer.setTVorname("Max");
                        testTeilnehmer.setTGebDat(new Date(0));
                        testTeilnehmer.setTGeschl('m');
                        testTeilnehmer.setTEmail(txtAbsender.getText());
                        // The variable values are taken from the sample participant and filled
                        // into subject and body, so the test shows the text as a recipient would
                        // see it.
                        Map<MailVariable, String> testData = MailVariable.getData(testTeilnehmer);

                        try {
                            MailUtil.sendMail(
                                    txtAbsender.getText(), 
                                    testTeilnehmer, 
                                    MailVariable.insertData(testData, txtBetreff.getText()), 
                                    MailVariable.insertData(testData, txtNachricht.getText()), 
                                    tblModel.getAnhaenge());
                            
                            Fehlerverarbeitung.showInformationMessage(MailFrame.this, "Die Nachricht wurde an die Absender-Adresse versandt!", "Nachricht gesendet");
                        } catch (AddressException e) {
                            Fehlerverarbeitung.showErrorMessage(MailFrame.this, 
                                    "Die angegebene Absender-Adresse ist ungültig. Bitte konfigurieren Sie eine gültige Adresse in den Einstellungen des SVP.", 
                                    "Ungültige Adresse");
                        } catch (MessagingException e) {
                            // Only general sending failures are logged; an invalid address and an
                            // interruption just show a message.
                            Fehlerverarbeitung.logError("Fehler beim Senden der Nachricht", MailFrame.this.getName(), "btnMailTesten.ActionListener.run", e);
                            Fehlerverarbeitung.showErrorMessage(MailFrame.this, 
                                    "Beim Senden der Nachricht ist ein Fehler aufgetreten. Bitte prüfen Sie die Angaben in den Einstellungen des SVP unter \"Mail\".", 
                                    "Fehler beim Senden der Nachricht");
                        } catch (InterruptedException e) {
                            Fehlerverarbeitung.showErrorMessage(MailFrame.this, 
                                    "Beim Senden der Nachricht ist ein Fehler aufgetreten.", 
                                    "Fehler beim Senden der Nachricht");
                        } finally {
                            btnMailTesten.setEnabled(true);
                        }
                    }
                }.start();
            }
        });
        
        btnMailSenden = new JButton("Mail senden");
        btnMailSenden.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Checks run in a fixed order and each can end the action: no recipients stops it
                // outright, while an empty subject, an empty body or a mentioned but missing
                // attachment each ask for confirmation and stop only when the dialog returns
                // NO_OPTION.
                if (empfaenger.isEmpty()) {
                    Fehlerverarbeitung.showErrorMessage(MailFrame.this, 
                            "Bitte geben Sie mindestens einen Empfänger ein.", 
                            "Kein Empfänger");
                    return;
                }
                
                // Uses isEmpty, so a subject of only spaces counts as present and triggers no
                // question; the same holds for the body below.
                if (txtBetreff.getText().isEmpty()) {
                    int ret = Fehlerverarbeitung.showYesNoDialog(MailFrame.this, 
                            "Möchten Sie die Mail ohne Betreff senden?", 
                            "Kein Betreff");
                    if (ret == JOptionPane.NO_OPTION) {
                        return;
                    }
                }

                if (txtNachricht.getText().isEmpty()) {
                    int ret = Fehlerverarbeitung.showYesNoDialog(MailFrame.this, 
                            "Möchten Sie die Mail ohne Nachricht senden?", 
                            "Keine Nachricht");
                    if (ret == JOptionPane.NO_OPTION) {
                        return;
                    }
                }

                // The keyword search runs only when no file is attached; the body is lower-cased,
                // so only lower-case keywords can match, and because matching uses contains, a
                // keyword found inside a longer word also counts.
                if (tblAnhaenge.getRowCount() == 0) {
                    // prüfen, ob ein Anhang in der Nachricht erwähnt wurde und Benutzer warnen
                    String msg = txtNachricht.getText().toLowerCase();
                    boolean keywordFound = false;
                    for (String keyword : MailConstants.ANHANG_KEYWORDS) {
                        if (msg.contains(keyword)) {
                            keywordFound = true;
                            break;
                        }
                    }
                    
                    if (keywordFound) {
                        int ret = Fehlerverarbeitung.showYesNoDialog(MailFrame.this, 
                                "Sie haben in Ihrer Nachricht einen Anhang erwähnt, jedoch keine Datei angehängt. Möchten Sie die Mail ohne Anhang senden?", 
                                "Kein Anhang");
                        if (ret == JOptionPane.NO_OPTION) {
                            return;
                        }
                    }
                }
                
                // Unlike the test send, subject and body are handed over with their variable
                // patterns untouched, together with the recipient list and the attachment list.
                SendMailDialog smd = new SendMailDialog(empfaenger, txtAbsender.getText(), txtBetreff.getText(), txtNachricht.getText(), tblModel.getAnhaenge());
                smd.setLocationRelativeTo(MailFrame.this);
                smd.setVisible(true);
            }
        });
        
        JLabel lblAnhnge = new JLabel("Anhänge:");
        
        JPanel pnlAdressen = new JPanel();
        
        JButton btnHinzufgen = new JButton("Hinzufügen");
        btnHinzufgen.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Several files can be picked at once; each becomes its own DateiAnhang row, and
                // the folder of the first picked file is remembered for the next call.
                JFileChooser fc = new JFileChooser(lastDirectory);
                fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
                fc.setMultiSelectionEnabled(true);
                int ret = fc.showOpenDialog(MailFrame.this);
                if (ret == JFileChooser.APPROVE_OPTION) {
                    File[] selectedFiles = fc.getSelectedFiles();
                    for (File f : selectedFiles) {
                        tblModel.addAnhang(new DateiAnhang(f));
                    }
                    lastDirectory = selectedFiles[0].getParentFile();
                }
            }
        });
        
        JButton btnLschen = new JButton("Löschen");
        btnLschen.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Selected attachments are collected first and removed afterwards, because
                // removing while walking the selected row indices would shift later rows and
                // remove the wrong entries.
                List<MailAnhang> deleteFiles = new ArrayList<>(tblAnhaenge.getSelectedRowCount());
                for (int row : tblAnhaenge.getSelectedRows()) {
                    // Spalte -1 liefert den Anhang selbst
                    deleteFiles.add((MailAnhang) tblAnhaenge.getValueAt(row, -1));
                }
                for (MailAnhang f : deleteFiles) {
                    tblModel.removeAnhang(f);
                }
            }
        });

        // Puts the address panel at the top, the subject and body panel below it, and at the
        // bottom the attachment table beside a column of the three action buttons.
        GroupLayout gl_contentPane = new GroupLayout(contentPane);
        gl_contentPane.setHorizontalGroup(
            gl_contentPane.createParallelGroup(Alignment.TRAILING)
                .addGroup(gl_contentPane.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(gl_contentPane.createParallelGroup(Alignment.LEADING)
                        .addComponent(pnlInhalt, GroupLayout.DEFAULT_SIZE, 750, Short.MAX_VALUE)
                        .addGroup(gl_contentPane.createSequentialGroup()
                            .addGroup(gl_contentPane.createParallelGroup(Alignment.LEADING)
                                .addGroup(gl_contentPane.createSequentialGroup()
                                    .addComponent(lblAnhnge)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(btnHinzufgen)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(btnLschen))
                                .addComponent(scrollPaneAnhaenge, GroupLayout.DEFAULT_SIZE, 630, Short.MAX_VALUE))
                            .addGap(18)
                            .addGroup(gl_contentPane.createParallelGroup(Alignment.LEADING, false)
                                .addComponent(btnSchliessen, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(btnMailTesten, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(btnMailSenden, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addComponent(pnlAdressen, GroupLayout.DEFAULT_SIZE, 750, Short.MAX_VALUE))
                    .addContainerGap())
        );
        gl_contentPane.setVerticalGroup(
            gl_contentPane.createParallelGroup(Alignment.TRAILING)
                .addGroup(gl_contentPane.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(pnlAdressen, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(pnlInhalt, GroupLayout.DEFAULT_SIZE, 353, Short.MAX_VALUE)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addGroup(gl_contentPane.createParallelGroup(Alignment.LEADING, false)
                        .addGroup(gl_contentPane.createSequentialGroup()
                            .addComponent(btnMailSenden)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(btnMailTesten)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(btnSchliessen))
                        .addGroup(gl_contentPane.createSequentialGroup()
                            .addGroup(gl_contentPane.createParallelGroup(Alignment.BASELINE)
                                .addComponent(lblAnhnge)
                                .addComponent(btnHinzufgen)
                                .addComponent(btnLschen))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(scrollPaneAnhaenge, 0, 0, Short.MAX_VALUE)))
                    .addContainerGap())
        );
        
        JLabel lblAbsender = new JLabel("Absender:");
        
        JLabel lblEmpfnger = new JLabel("Empfänger:");
        
        JSeparator separator = new JSeparator();
        
        txtEmpfaenger = new JTextField();
        // Recipients cannot be typed; they change only through the chooser button or
        // setEmpfaenger, which filter out participants without an address.
        txtEmpfaenger.setEditable(false);
        txtEmpfaenger.setColumns(10);
        
        txtAbsender = new JTextField();
        // The sender field is read-only and is filled from the mail configuration in initData, or
        // stays empty when no configuration exists.
        txtAbsender.setEditable(false);
        txtAbsender.setColumns(10);
        
        JButton btnWhlen = new JButton("Wählen");
        btnWhlen.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The question comes before the chooser opens, so answering NO leaves the current
                // recipients untouched.
                if (tblModel.hasBerichtAnhang()) {
                    int ret = Fehlerverarbeitung.showYesNoDialog(MailFrame.this, 
                            "Sie haben einen Bericht an diese Mail angehangen. Wenn Sie die Empfänger ändern, werden nur die Teilnehmer den Bericht als Anhang erhalten, für die der Bericht erstellt wurde. Möchten Sie die Empfänger wirklich ändern?", 
                            "Empfänger ändern?");
                    if (ret == JOptionPane.NO_OPTION) {
                        return;
                    }
                }
                
                // The dialog receives the current recipient list; a null result leaves recipients
                // unchanged, and any other result goes through setEmpfaenger, so the address
                // filter applies here as well.
                SelectMailsDialog smd = new SelectMailsDialog(empfaenger);
                smd.setLocationRelativeTo(MailFrame.this);
                smd.setVisible(true);
                if (smd.getSelectedTeilnehmer() != null) {
                    setEmpfaenger(smd.getSelectedTeilnehmer());
                }
            }
        });
        GroupLayout gl_pnlAdressen = new GroupLayout(pnlAdressen);
        gl_pnlAdressen.setHorizontalGroup(
            gl_pnlAdressen.createParallelGroup(Alignment.LEADING)
                .addGroup(gl_pnlAdressen.createSequentialGroup()
                    .addComponent(lblAbsender, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addComponent(txtAbsender, GroupLayout.DEFAULT_SIZE, 667, Short.MAX_VALUE))
                .addGroup(gl_pnlAdressen.createSequentialGroup()
                    .addComponent(lblEmpfnger)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addComponent(txtEmpfaenger, GroupLayout.DEFAULT_SIZE, 584, Short.MAX_VALUE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(btnWhlen))
                .addComponent(separator, GroupLayout.DEFAULT_SIZE, 750, Short.MAX_VALUE)
        );
        gl_pnlAdressen.setVerticalGroup(
            gl_pnlAdressen.createParallelGroup(Alignment.LEADING)
                .addGroup(gl_pnlAdressen.createSequentialGroup()
                    .addGroup(gl_pnlAdressen.createParallelGroup(Alignment.BASELINE)
                        .addComponent(lblAbsender)
                        .addComponent(txtAbsender, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(gl_pnlAdressen.createParallelGroup(Alignment.BASELINE)
                        .addComponent(lblEmpfnger)
                        .addComponent(txtEmpfaenger, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(btnWhlen))
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addComponent(separator, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(27, Short.MAX_VALUE))
        );
        pnlAdressen.setLayout(gl_pnlAdressen);
        
        JLabel lblVorlage = new JLabel("Vorlage:");
        
        JLabel lblBetreff = new JLabel("Betreff:");
        
        comboBoxVorlage = new JComboBox();
        // Picking the empty entry clears subject and body, while picking a template copies its
        // subject and body into the fields and replaces whatever was there.
        comboBoxVorlage.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // This branch consumes the event caused by the key listener's
                // setSelectedItem(null), so the text the user is editing is kept instead of being
                // cleared.
                if (textChanged) {
                    textChanged = false;
                    return;
                }
                MailVorlage mv = (MailVorlage) comboBoxVorlage.getSelectedItem();
                if (mv == null) {
                    txtBetreff.setText("");
                    txtNachricht.setText("");
                } else {
                    txtBetreff.setText(mv.getBetreff());
                    txtNachricht.setText(mv.getNachricht());
                }
            }
        });
        comboBoxVorlage.setBackground(Color.WHITE);
        
        // Example: after choosing a template the fields hold its text; the first keystroke sets
        // textChanged and deselects the template, the combo listener resets the flag and returns,
        // and later keystrokes do nothing here because no template is selected.
        KeyListener changeListener = new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                if (comboBoxVorlage.getSelectedItem() != null && !textChanged) {
                    textChanged = true;
                    comboBoxVorlage.setSelectedItem(null);
                }
            }
        };
        
        txtBetreff = new JTextField();
        txtBetreff.setColumns(10);
        // Subject and body share one listener, so editing either one detaches the template.
        txtBetreff.addKeyListener(changeListener);
        
        JScrollPane scrollPane = new JScrollPane();
        
        txtNachricht = new JTextArea();
        txtNachricht.setWrapStyleWord(true);
        txtNachricht.setLineWrap(true);
        txtNachricht.addKeyListener(changeListener);
        scrollPane.setViewportView(txtNachricht);
        
        JScrollPane scrollPaneVariablen = new JScrollPane();
        
        JLabel lblNachricht = new JLabel("Nachricht:");
        
        JLabel lblVariablen = new JLabel("Variablen:");
        GroupLayout gl_pnlInhalt = new GroupLayout(pnlInhalt);
        gl_pnlInhalt.setHorizontalGroup(
            gl_pnlInhalt.createParallelGroup(Alignment.TRAILING)
                .addGroup(gl_pnlInhalt.createSequentialGroup()
                    .addGroup(gl_pnlInhalt.createParallelGroup(Alignment.TRAILING, false)
                        .addComponent(lblBetreff, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(lblVorlage, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addGroup(gl_pnlInhalt.createParallelGroup(Alignment.LEADING)
                        .addComponent(txtBetreff, GroupLayout.DEFAULT_SIZE, 685, Short.MAX_VALUE)
                        .addComponent(comboBoxVorlage, 0, 685, Short.MAX_VALUE)))
                .addGroup(gl_pnlInhalt.createSequentialGroup()
                    .addGroup(gl_pnlInhalt.createParallelGroup(Alignment.LEADING)
                        .addGroup(gl_pnlInhalt.createSequentialGroup()
                            .addComponent(lblNachricht)
                            .addGap(579))
                        .addGroup(gl_pnlInhalt.createSequentialGroup()
                            .addComponent(scrollPane)
                            .addPreferredGap(ComponentPlacement.RELATED)))
                    .addGroup(gl_pnlInhalt.createParallelGroup(Alignment.LEADING)
                        .addComponent(lblVariablen)
                        .addComponent(scrollPaneVariablen, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE)))
        );
        gl_pnlInhalt.setVerticalGroup(
            gl_pnlInhalt.createParallelGroup(Alignment.LEADING)
                .addGroup(gl_pnlInhalt.createSequentialGroup()
                    .addGroup(gl_pnlInhalt.createParallelGroup(Alignment.BASELINE)
                        .addComponent(lblVorlage)
                        .addComponent(comboBoxVorlage, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(gl_pnlInhalt.createParallelGroup(Alignment.BASELINE)
                        .addComponent(lblBetreff)
                        .addComponent(txtBetreff, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(gl_pnlInhalt.createParallelGroup(Alignment.BASELINE)
                        .addComponent(lblNachricht)
                        .addComponent(lblVariablen))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(gl_pnlInhalt.createParallelGroup(Alignment.TRAILING)
                        .addComponent(scrollPaneVariablen, GroupLayout.DEFAULT_SIZE, 246, Short.MAX_VALUE)
                        .addComponent(scrollPane, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 246, Short.MAX_VALUE)))
        );

        // Lists every MailVariable; the custom renderer keeps the default look and adds each
        // variable's hint as a tooltip.
        final JList lstVariablen = new JList(MailVariable.values());
        final ListCellRenderer oldRenderer = lstVariablen.getCellRenderer();
        lstVariablen.setCellRenderer(new ListCellRenderer() {

            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                final JLabel label = (JLabel) oldRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                label.setToolTipText(((MailVariable) value).getHint());
                return label;
            }
        });
        lstVariablen.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                // A double click inserts the selected variable's pattern at the body's caret; this
                // goes through the document and fires no key event, so a selected template stays
                // selected.
                if (e.getClickCount() == 2) {
                    try {
                        txtNachricht.getDocument().insertString(txtNachricht.getCaretPosition(), ((MailVariable) lstVariablen.getSelectedValue()).getPattern(), null);
                        // Clearing the selection and returning focus to the body lets the user
                        // keep typing right after the inserted pattern.
                        lstVariablen.clearSelection();
                        txtNachricht.requestFocus();
                    } catch (BadLocationException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
        scrollPaneVariablen.setViewportView(lstVariablen);
        pnlInhalt.setLayout(gl_pnlInhalt);
        contentPane.setLayout(gl_contentPane);
        
        // The frame is shown before initData runs, so the templates and the sender address appear
        // once loading has finished.
        setVisible(true);
        
        initData();
    }
    
    /**
     * Fills the template combo box from the database and applies the mail configuration; the
     * constructor calls it once, after every component exists.
     */
    private void initData() {
        Session session = HibernateUtil.getSessionFactory().openSession();
        try {
            session.beginTransaction();

            DefaultComboBoxModel model = new DefaultComboBoxModel();
            // The leading null entry is the "no template" choice that the combo listener turns
            // into empty subject and body fields.
            model.addElement(null);
            
            // Templates are loaded sorted ascending by their Titel property; the session is closed
            // in the finally block even if the query fails.
            List<MailVorlage> vorlagen = (List<MailVorlage>)(List<?>) session.createCriteria(MailVorlage.class).addOrder(Order.asc("Titel")).list();
            for (MailVorlage mv : vorlagen) {
                model.addElement(mv);
            }
            
            comboBoxVorlage.setModel(model);
        } finally {
            session.close();
        }
        
        // Without a mail configuration both send buttons are disabled and a warning is shown, so
        // neither send path can run; the sender field then stays empty.
        if (!Data.isMailSetup()) {
            btnMailSenden.setEnabled(false);
            btnMailTesten.setEnabled(false);
            Fehlerverarbeitung.showWarningMessage(this, 
                    "Das Senden von E-Mails ist zurzeit nicht möglich, da keine Mail-Konfiguration in den Einstellungen hinterlegt ist. Bitte konfigurieren Sie das SVP für das Senden von E-Mails in den Einstellungen unter \"Mail\".", 
                    "Keine Mail-Konfiguration gefunden");
        } else {
            txtAbsender.setText(Data.getMAIL());
        }
    }
    
    /**
     * Replaces the recipient list rather than adding to it; a null list yields no recipients, and
     * participants whose address is null or empty are dropped.
     */
    public void setEmpfaenger(final List<Teilnehmer> empfaenger) {
        // lösche alle Teilnehmer, die keine E-Mail-Adresse haben
        
        this.empfaenger = new LinkedList<>();
        if (empfaenger != null) {
            for (Teilnehmer t : empfaenger) {
                if (t.getTEmail() != null && !t.getTEmail().isEmpty()) {
                    this.empfaenger.add(t);
                }
            }
        }
        
        // zeige Empfänger im Empfänger-Feld an
        
        final StringBuilder sb = new StringBuilder();
        // The prefix is empty for the first address and ", " after it, so two participants with
        // addresses and one without show as just the two addresses joined by one comma.
        String prefix = "";
        for (Teilnehmer t : this.empfaenger) {
            sb.append(prefix).append(t.getTEmail());
            prefix = ", ";
        }
        txtEmpfaenger.setText(sb.toString());
    }
    
    /**
     * Adds an attachment row from outside the window; a null argument is ignored.
     */
    public void addAnhang(final MailAnhang anhang) {
        if (anhang != null) {
            tblModel.addAnhang(anhang);
        }
    }
    
}
