/*
 * Sets the exportiert and importiert flags of each Pruefung in the view's filter year that belongs
 * to one of the selected Teilnehmer. Two check boxes hold the target values. Their listeners
 * relabel them and refresh the view's action button, and getCaption builds its text from the same
 * boxes and year. aktionAusfuehren joins the TNr values into an IN list and loads the matching
 * Pruefungen in one transaction. It changes only rows whose flags differ, then commits, or rolls
 * back when the progress dialog was cancelled.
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
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;

import org.hibernate.Session;

/**
 * Ermöglicht das Ändern des Export-/Import-Status für Pruefungen
 *
 */
public class ExportImportStatusAendernPanel extends AktionsPanel {

    private static final long serialVersionUID = 1L;

    private GlobaleBearbeitungView view;
    /**
     * Target value for the exportiert flag; it starts selected, so by default Pruefungen are
     * marked as exported.
     */
    private JCheckBox chckbxExportiert;
    private JCheckBox chckbxImportiert;

    public ExportImportStatusAendernPanel(GlobaleBearbeitungView gbView) {
        this.view = gbView;

        this.chckbxExportiert = new JCheckBox("exportiert");
        this.chckbxExportiert.setSelected(true);
        this.chckbxExportiert.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Keeps the label in step with the state, so the target value can be read from the
                // text alone.
                if (chckbxExportiert.isSelected())
                    chckbxExportiert.setText("exportiert");
                else
                    chckbxExportiert.setText("nicht exportiert");

                // The caption from getCaption depends on this box, so the view is asked to refresh
                // its action button.
                view.refreshAktionsButton();
            }
        });
        this.chckbxImportiert = new JCheckBox("importiert");
        this.chckbxImportiert.setSelected(true);
        this.chckbxImportiert.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (chckbxImportiert.isSelected())
                    chckbxImportiert.setText("importiert");
                else
                    chckbxImportiert.setText("nicht importiert");

                view.refreshAktionsButton();
            }
        });

        GroupLayout groupLayout = new GroupLayout(this);
        groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(Alignment.LEADING).addGroup(
                groupLayout.createSequentialGroup().addContainerGap().addComponent(this.chckbxExportiert).addGap(18)
                        .addComponent(this.chckbxImportiert)
                        .addContainerGap(280, Short.MAX_VALUE)));
        groupLayout.setVerticalGroup(groupLayout.createParallelGroup(Alignment.LEADING).addGroup(
                groupLayout.createSequentialGroup().addContainerGap()
                        .addGroup(groupLayout.createParallelGroup(Alignment.BASELINE).addComponent(this.chckbxExportiert)
                                .addComponent(this.chckbxImportiert))
                        .addContainerGap(270, Short.MAX_VALUE)));
        this.setLayout(groupLayout);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void aktionAusfuehren(Object[] data, ProgressDialog pd) {
        if (data == null)
            return;

        // One step per Teilnehmer while building the list, plus one per loaded Pruefung. The bar
        // reaches its maximum only when there are as many Pruefungen as Teilnehmer, for example
        // one Pruefung each.
        pd.setMaximum(data.length * 2);

        // The year comes from the view's filter, not from this panel, so it must be set there
        // before the action runs.
        int pruefJahr = (Integer) this.view.getFilter().get(FilterKriterien.PruefungJahr);

        int count = 0;
        StringBuilder tnr = new StringBuilder("(");
        
        for (Object o : data) {
        	Teilnehmer t = (Teilnehmer)o;
            tnr.append(t.getTNr() + ", ");
            pd.addProgress(1);
        }
        String tnrList = tnr.toString();
        // Drops the trailing ", " of the last entry: TNr 4 and 7 give "(4, 7, ", then "(4, 7", and
        // then "(4, 7)" after the next line.
        tnrList = tnrList.substring(0, tnrList.length() - 2);
        tnrList += ")";
        
        Session s = HibernateUtil.getSessionFactory().openSession();
        s.beginTransaction();
        List<Pruefung> pruefungen = s.createQuery("FROM Pruefung WHERE TNr IN " + tnrList + " AND PruefJahr=" + pruefJahr)
                .list();
        for (Pruefung p : pruefungen) {
            // A Pruefung is counted once when at least one flag differs, and afterwards both flags
            // equal the boxes. Example: exportiert true, importiert false, both boxes selected:
            // this test fails, and the else branch sets importiert and counts it.
            if (p.isExportiert() != this.chckbxExportiert.isSelected()) {
                count++;
                p.setExportiert(this.chckbxExportiert.isSelected());
                if (p.isImportiert() != this.chckbxImportiert.isSelected())
                    p.setImportiert(this.chckbxImportiert.isSelected());
                s.saveOrUpdate(p);
            } else if (p.isImportiert() != this.chckbxImportiert.isSelected()) {
                count++;
                p.setImportiert(this.chckbxImportiert.isSelected());
                s.saveOrUpdate(p);
            }
            pd.addProgress(1);
            // Cancel is checked after each Pruefung; leaving the loop early still reaches the
            // rollback below, which discards the changes already made in this session.
            if (pd.isCanceled())
                break;
        }
        if (pd.isCanceled()) {
            s.getTransaction().rollback();
            Fehlerverarbeitung.showInformationMessage(this.view,
                    "Es wurden keine Prüfungen geändert, weil der Vorgang abgebrochen wurde.", "Vorgang abgebrochen");
        } else {
            s.getTransaction().commit();
            Fehlerverarbeitung.showInformationMessage(this.view, "Es wurden " + count + " Prüfungen geändert.",
                    "Vorgang abgeschlossen");
        }
        pd.close();
        s.close();
    }

    @Override
    public String getCaption() {
        // Example: a filter year equal to Data.AKT_JAHR, exportiert selected and importiert
        // cleared give "Prüfungen des aktuellen Jahres als 'exportiert' und als 'nicht importiert'
        // markieren".
        String cap = "Prüfungen des ";
        int pruefJahr = (Integer) this.view.getFilter().get(FilterKriterien.PruefungJahr);
        if (pruefJahr == Data.AKT_JAHR)
            cap += "aktuellen Jahres ";
        else
            cap += "Jahres " + pruefJahr + " ";

        if (this.chckbxExportiert.isSelected())
            cap += "als 'exportiert' ";
        else
            cap += "als 'nicht exportiert' ";

        cap += "und ";

        if (this.chckbxImportiert.isSelected())
            cap += "als 'importiert' ";
        else
            cap += "als 'nicht importiert' ";

        cap += "markieren";

        return cap;
    }
}
