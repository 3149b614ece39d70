/*
 * Creates one NachweisSchwimmfertigkeit per selected Teilnehmer, of the type chosen in this
 * panel's combo box. This happens after the user confirms and enters a Prüfdatum and an
 * Einreichdatum in a modal dialog. The dialog reports Abbrechen through the cancel field, which
 * aktionAusfuehren reads after each setVisible call, and it is shown again until the dates are
 * consistent. Age counts as the Prüfdatum year minus the birth year: under 6 nothing is created,
 * some types are further limited to under or from 12, and some are saved under a shorter type
 * text. All records are saved in one transaction and the number created is reported.
 */
package SVP.GlobaleBearbeitung;

import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.NachweisSchwimmfertigkeit;
import SVP.Datenquelle.Teilnehmer;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.ProgressDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import org.hibernate.Session;
import org.jdesktop.swingx.JXDatePicker;

/**
 * Erzeugt alterstypische Nachweise der Schwimmfertigkeit für ausgewählte
 * Teilnehmer. Vor dem eigentlichen Start wird der Benutzer nach den
 * Eigenschaften des Nachweises gefragt: Prüfdatum und Einreichdatum.
 */
public class NachweisSchwimmfertigkeitAnlegenPanel extends AktionsPanel {

    private static final long serialVersionUID = 1L;

    private GlobaleBearbeitungView view;
    /**
     * Its entries are compared as literal strings in aktionAusfuehren, so a changed item text must
     * be changed there too; otherwise that choice falls into the skipping else branch and creates
     * nothing.
     */
    private JComboBox comboBoxNachweis;
    /**
     * Set by the dialog's Abbrechen button and reset at the start of each run; it is read each
     * time a modal setVisible call returns.
     */
    private boolean cancel;

    public NachweisSchwimmfertigkeitAnlegenPanel(GlobaleBearbeitungView gbView) {
        this.view = gbView;
        JLabel lblNachweisDerSchwimmfertigkeit = new JLabel("Nachweis der Schwimmfertigkeit:");

        // The order of the entries only affects the display, because the selection is evaluated by
        // its text, not by its index.
        DefaultComboBoxModel model = new DefaultComboBoxModel<>();
        model.addElement("50 m Schwimmen ohne Zeitlimit");
        model.addElement("200 m Schwimmen in maximal 11 Min.");
        model.addElement("\"Deutsches Jugendschwimmabzeichen\" ab Bronze");
        model.addElement("\"Deutsches Jugendschwimmabzeichen\" in Gold");
        model.addElement("\"Deutsche Rettungsschwimmpässe\" der DLRG ab Bronze");
        model.addElement("15 min Dauerschwimmen");
        model.addElement("100 m Kleiderschwimmen in max. 4 Min. (s. Prüfungswegweiser)");
        model.addElement("Vorlage einer Urkunde oder Prüfkarte");
        this.comboBoxNachweis = new JComboBox(model);
        this.comboBoxNachweis.setBackground(new Color(255,255,255));
        
        GroupLayout groupLayout = new GroupLayout(this);
        groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(Alignment.LEADING).addGroup(groupLayout
                .createSequentialGroup().addContainerGap()
                .addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(groupLayout.createSequentialGroup().addGap(12).addComponent(this.comboBoxNachweis,
                                0, 414, Short.MAX_VALUE))
                        .addComponent(lblNachweisDerSchwimmfertigkeit))
                .addContainerGap()));
        groupLayout.setVerticalGroup(groupLayout.createParallelGroup(Alignment.LEADING).addGroup(groupLayout
                .createSequentialGroup().addContainerGap().addComponent(lblNachweisDerSchwimmfertigkeit)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(this.comboBoxNachweis, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                        GroupLayout.PREFERRED_SIZE)
                .addContainerGap(241, Short.MAX_VALUE)));
        this.setLayout(groupLayout);
    }

    @Override
    public void aktionAusfuehren(Object[] data, ProgressDialog pd) {
        if (data == null)
            return;

        // A result of 1 ends the action before any dialog or database work.
        int ret = Fehlerverarbeitung.showYesNoDialog(this.view,
                "Möchten Sie wirklich den Nachweis der Schwimmfertigkeit für " + data.length + " Teilnehmer anlegen?",
                "Fortfahren?");
        if (ret == 1)
            return;

        final JDialog dialog = new JDialog(this.view);

        // Reset here because the field outlives a run; a true value left from an earlier cancel
        // would otherwise end this run at once.
        this.cancel = false;

        final JPanel contentPanel = new JPanel();

        // Closing the window does not end the dialog, so OK or Abbrechen has to be used, and the
        // cancel field reflects that button.
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        // Because the dialog is modal, setVisible(true) blocks until a button disposes it, so the
        // code after it reads the final picker values.
        dialog.setModal(true);
        dialog.setTitle("Nachweis-Eigenschaften angeben");
        dialog.setBounds(100, 100, 312, 212);
        dialog.getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        dialog.getContentPane().add(contentPanel, BorderLayout.CENTER);

        JLabel lblPrfdatum = new JLabel("Prüfdatum:");

        JLabel lblEinreichdatum = new JLabel("Einreichdatum:");

        // Both pickers start at the current date, which passes the date check below unchanged
        // because equal dates are allowed.
        JXDatePicker datePickerPruef = new JXDatePicker(new Date());

        JXDatePicker datePickerEinreich = new JXDatePicker(new Date());

        GroupLayout gl_contentPanel = new GroupLayout(contentPanel);
        gl_contentPanel.setHorizontalGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
                .addGroup(gl_contentPanel.createSequentialGroup().addContainerGap()
                        .addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
                                .addGroup(gl_contentPanel.createSequentialGroup().addComponent(lblPrfdatum)
                                        .addPreferredGap(ComponentPlacement.RELATED, 91, Short.MAX_VALUE)
                                        .addComponent(datePickerPruef, GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGroup(gl_contentPanel.createSequentialGroup().addComponent(lblEinreichdatum)
                                        .addPreferredGap(ComponentPlacement.RELATED, 69, Short.MAX_VALUE)
                                        .addComponent(datePickerEinreich, GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap()));
        gl_contentPanel
                .setVerticalGroup(
                        gl_contentPanel.createParallelGroup(Alignment.LEADING).addGroup(gl_contentPanel
                                .createSequentialGroup().addContainerGap()
                                .addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(lblPrfdatum)
                                        .addComponent(datePickerPruef, GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(lblEinreichdatum)
                                        .addComponent(datePickerEinreich, GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(70, Short.MAX_VALUE)));
        contentPanel.setLayout(gl_contentPanel);
        {
            JPanel buttonPane = new JPanel();
            buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
            dialog.getContentPane().add(buttonPane, BorderLayout.SOUTH);
            {
                JButton okButton = new JButton("OK");
                okButton.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // OK leaves cancel false; the dates are checked only after the dialog has
                        // returned.
                        dialog.dispose();
                    }
                });
                okButton.setActionCommand("OK");
                buttonPane.add(okButton);
                // Makes Enter trigger OK.
                dialog.getRootPane().setDefaultButton(okButton);
            }
            {
                JButton cancelButton = new JButton("Abbrechen");
                cancelButton.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // The panel's field is the only signal that goes from the dialog back to
                        // aktionAusfuehren.
                        NachweisSchwimmfertigkeitAnlegenPanel.this.cancel = true;
                        dialog.dispose();
                    }
                });
                cancelButton.setActionCommand("Cancel");
                buttonPane.add(cancelButton);
            }
        }
        dialog.setVisible(true);
        if (this.cancel)
            return;

        // The dialog is shown again until both dates are set and the Einreichdatum is not before
        // the Prüfdatum; equal dates pass. A disposed dialog can be shown again and keeps the picker values.
        while (datePickerEinreich.getDate() == null || datePickerPruef.getDate() == null
                || datePickerEinreich.getDate().compareTo(datePickerPruef.getDate()) < 0) {
            // Shown on each failed check, before the dialog reopens with the values entered so
            // far.
            Fehlerverarbeitung.showErrorMessage(this.view,
                    "Bitte geben Sie ein Prüfdatum an, das vor dem Einreich-Datum liegt.",
                    "Widersprüchliche Datumsangaben");
            dialog.setVisible(true);
            if (this.cancel)
                return;
        }

        pd.setMaximum(data.length);
        Session s = HibernateUtil.getSessionFactory().openSession();
        s.beginTransaction();

        int count = 0;
        for (Object o : data) {
            // Progress advances before any skip, so skipped Teilnehmer still count toward the
            // maximum of data.length.
            pd.addProgress(1);
            Teilnehmer t = (Teilnehmer) o;

            NachweisSchwimmfertigkeit nwsf = new NachweisSchwimmfertigkeit();
            nwsf.setTeilnehmer(t);
            // The raw combo text is stored first; for several types it is replaced below before
            // saving.
            nwsf.setTyp((String) this.comboBoxNachweis.getSelectedItem());
            nwsf.setPruefDatum(datePickerPruef.getDate());
            nwsf.setEinreichDatum(datePickerEinreich.getDate());

            // entsprechend dem Typen und dem Alter bei Nachweiserbringung die
            // Erstellung abhaengig machen
            Date d = nwsf.getPruefDatum();
            // Only the years are compared, not month or day. Someone tested the day before their
            // twelfth birthday, in that same calendar year, already counts as 12 and is skipped
            // for "50 m Schwimmen ohne Zeitlimit".
            Calendar c = GregorianCalendar.getInstance();
            c.setTime(d);
            int alterBeiNachweis = c.get(Calendar.YEAR); // Jahr der Erbringung
            // The Calendar is reused, so the Prüfdatum year has to be read into alterBeiNachweis
            // before this line overwrites the time.
            c.setTime(t.getTGebDat());
            alterBeiNachweis -= c.get(Calendar.YEAR); // Geburtsjahr abziehen

            // Age rules: 50 m and the Jugendschwimmabzeichen from Bronze apply from 6 to 11, 200 m
            // from 12, and all other listed types from 6 on. A continue skips both the save and
            // the count.
            if (alterBeiNachweis >= 6) {
                // nur ab 6 Jahren anlegen, darunter keine Nachweise
                // außerdem entsprechend dem Alter
                if (nwsf.getTyp().equals("50 m Schwimmen ohne Zeitlimit")) {
                    // nur unter 12
                    if (alterBeiNachweis >= 12)
                        continue;
                } else if (nwsf.getTyp().equals("200 m Schwimmen in maximal 11 Min.")) {
                    // nur 12 und älter
                    if (alterBeiNachweis < 12)
                        continue;
                } else if (nwsf.getTyp().equals("15 min Dauerschwimmen")) {
                    // keine Einschränkung
                } else if (nwsf.getTyp().equals("100 m Kleiderschwimmen in max. 4 Min. (s. Prüfungswegweiser)")) {
                    // keine Einschränkung
                    nwsf.setTyp("100 m Kleiderschwimmen in max. 4 Min.");
                } else if (nwsf.getTyp().equals("\"Deutsches Jugendschwimmabzeichen\" ab Bronze")) {
                    // nur unter 12
                    if (alterBeiNachweis >= 12)
                        continue;
                    // All three badge choices are stored with the same type text "Abzeichen", so
                    // the record does not keep which badge it was.
                    nwsf.setTyp("Abzeichen");
                } else if (nwsf.getTyp().equals("\"Deutsches Jugendschwimmabzeichen\" in Gold")) {
                    // keine Einschränkung
                    nwsf.setTyp("Abzeichen");
                } else if (nwsf.getTyp().equals("\"Deutsche Rettungsschwimmpässe\" der DLRG ab Bronze")) {
                    // keine Einschränkung
                    nwsf.setTyp("Abzeichen");
                } else if (nwsf.getTyp().equals("Vorlage einer Urkunde oder Prüfkarte")) {
                    // keine Einschränkung
                } else {
                    // ist nicht einer der Nachweise -> überspringen
                    continue;
                }

                // The new Nachweis and its Teilnehmer are written in the same transaction; update
                // attaches the Teilnehmer from data to this newly opened session.
                s.save(nwsf);

                s.update(t);
                // Counts only created records, so the message can show fewer than data.length.
                count++;
            }
        }
        // This loop has no cancel check, and the single commit writes every Nachweis created
        // above.
        s.getTransaction().commit();
        s.close();
        pd.close();
        Fehlerverarbeitung.showInformationMessage(this.view,
                "Es wurden " + count + " Nachweise der Schwimmfertigkeit angelegt.", "Nachweise angelegt");
    }

    @Override
    public String getCaption() {
        return "Nachweise anlegen";
    }
}
