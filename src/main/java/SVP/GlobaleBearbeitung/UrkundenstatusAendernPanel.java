/*
 * Restores the "Urkunde printed" flag of the given participants' exams for the year set in the
 * view's filter, using the target value chosen by a single checkbox. aktionAusfuehren builds a
 * list of the participants' TNr values, loads the matching Pruefung rows with one Hibernate query,
 * sets and saves each one in a single transaction, and commits, or rolls back on cancel. The
 * progress dialog counts one step per participant and one per exam found. getCaption reads the
 * same filter year and checkbox state, so toggling the checkbox changes both the action and its
 * label.
 */
package SVP.GlobaleBearbeitung;

import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Pruefung;
import SVP.Datenquelle.Teilnehmer;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.FilterKriterien;
import SVP.Helper.ProgressDialog;
import SVP.Tools.Data;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;

import org.hibernate.Session;

public class UrkundenstatusAendernPanel extends AktionsPanel {

    // <editor-fold defaultstate="collapsed" desc=" Variablen ">
    private static final long serialVersionUID = 1L;
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc=" GUI-Elemente ">
    private GlobaleBearbeitungView view;
    /**
     * Selected means the target status is "gedruckt"; aktionAusfuehren and getCaption both read it
     * at call time.
     */
    private JCheckBox chckbxStatus;
    // </editor-fold>

    /**
     * Create the panel.
     */
    public UrkundenstatusAendernPanel(GlobaleBearbeitungView bearbeitungView) {
        this.view = bearbeitungView;

        // <editor-fold defaultstate="collapsed" desc=" GUI aufbauen und Listener hinzufügen ">
        chckbxStatus = new JCheckBox("nicht gedruckt");
        // Keeps the checkbox label equal to the chosen status and asks the view to refresh its
        // action button, because getCaption's text depends on this state.
        chckbxStatus.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                if (chckbxStatus.isSelected()) {
                    chckbxStatus.setText("gedruckt");
                } else {
                    chckbxStatus.setText("nicht gedruckt");
                }
                view.refreshAktionsButton();
            }
        });
        // The checkbox sits at the top left; the trailing gaps of at least 227 and 60 pixels can
        // grow to fill the panel.
        GroupLayout groupLayout = new GroupLayout(this);
        groupLayout.setHorizontalGroup(
                groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(groupLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(chckbxStatus)
                                .addContainerGap(227, Short.MAX_VALUE))
        );
        groupLayout.setVerticalGroup(
                groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(groupLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(chckbxStatus)
                                .addContainerGap(60, Short.MAX_VALUE))
        );
        setLayout(groupLayout);
        // </editor-fold>

    }

    @Override
    public void aktionAusfuehren(Object[] data, ProgressDialog progressDialog) {
        // With null data nothing is changed and the progress dialog is left open.
        if (data == null) {
            return;
        }

        // Two steps per participant, for example 3 participants give a maximum of 6; if a
        // participant has no exam or several exams in that year, the steps done differ from this
        // maximum.
        progressDialog.setMaximum(data.length * 2);
        // The filter value is cast to Integer and unboxed, so the PruefungJahr entry must hold an
        // Integer.
        int pruefJahr = (Integer) view.getFilter().get(FilterKriterien.PruefungJahr);
        int count = 0;

        // ein Statement zum Prüfungen-Finden erstellen
        StringBuilder tnr = new StringBuilder("(");
        // For participants 12, 15 and 20 this builds "(12, 15, 20, ", the next lines cut the
        // trailing ", " and close it as "(12, 15, 20)".
        for (Object o : data) {
            Teilnehmer t = (Teilnehmer) o;
            tnr.append(t.getTNr() + ", ");
            progressDialog.addProgress(1);
        }
        String tnrList = tnr.toString();
        tnrList = tnrList.substring(0, tnrList.length() - 2);
        tnrList += ")";

        // Statement ausführen
        Session session = HibernateUtil.getSessionFactory().openSession();
        session.beginTransaction();
        // Selects every Pruefung of those participants in the filter year; the list is spliced
        // directly into the HQL text.
        List<Pruefung> pruefungen = session.createQuery("FROM Pruefung WHERE TNr IN " + tnrList + " AND PruefJahr="
                + pruefJahr).list();
        for (Pruefung pruefung : pruefungen) {
            // Only exams whose flag actually changes are counted for the final message, but every
            // exam found is still set and saved.
            if (pruefung.isUrkundeGedruckt() != chckbxStatus.isSelected()) {
                count++;
            }
            pruefung.setUrkundeGedruckt(chckbxStatus.isSelected());
            session.saveOrUpdate(pruefung);
            progressDialog.addProgress(1);
            // Cancellation is checked after each exam, so at most one more exam is processed after
            // the user cancels.
            if (progressDialog.isCanceled()) {
                break;
            }
        }
        // Rolling back discards every change in the transaction, including exams already passed to
        // saveOrUpdate, so a cancel leaves the database as it was.
        if (progressDialog.isCanceled()) {
            session.getTransaction().rollback();

            Fehlerverarbeitung
                    .showInformationMessage(view, "Es wurden keine Urkunden geändert, weil der Vorgang abgebrochen wurde.",
                            "Vorgang abgebrochen");
        } else {
            session.getTransaction().commit();

            Fehlerverarbeitung.showInformationMessage(view, "Es wurden " + count + " Urkunden auf \""
                    + (chckbxStatus.isSelected() ? "gedruckt" : "nicht gedruckt") + "\" gesetzt.",
                    "Vorgang abgeschlossen");
        }
        // The dialog and the session are closed on both the commit and the rollback path.
        progressDialog.close();
        session.close();
    }

    @Override
    public String getCaption() {
        // Gives "Urkunden des aktuellen Jahres als "gedruckt" markieren" when the filter year
        // equals Data.AKT_JAHR; otherwise the text has "Jahres " followed by the year number.
        String cap = "Urkunden des ";
        int pruefJahr = (Integer) view.getFilter().get(FilterKriterien.PruefungJahr);
        if (pruefJahr == Data.AKT_JAHR) {
            cap += "aktuellen Jahres";
        } else {
            cap += "Jahres " + pruefJahr;
        }
        cap += " als \"";
        if (chckbxStatus.isSelected()) {
            cap += "gedruckt";
        } else {
            cap += "nicht gedruckt";
        }
        cap += "\" markieren";

        return cap;
    }

}
