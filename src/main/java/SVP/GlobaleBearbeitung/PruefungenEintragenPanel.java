/*
 * Creates Pruefungen for the selected Teilnehmer by handing them, with the view and the progress
 * dialog, to SportabzeichenLogik.erstellePruefungen. The season comes from the "saison" setting,
 * which falls back to the default given in the call.
 */
package SVP.GlobaleBearbeitung;

import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.Teilnehmer;
import SVP.Helper.ProgressDialog;
import SVP.Tools.SportabzeichenLogik;

import java.util.LinkedList;
import java.util.List;

public class PruefungenEintragenPanel extends AktionsPanel {

    private static final long serialVersionUID = 1L;

    private GlobaleBearbeitungView view;

    public PruefungenEintragenPanel(GlobaleBearbeitungView gbView) {
        this.view = gbView;
    }

    @Override
    public void aktionAusfuehren(Object[] data, ProgressDialog pd) {
        // Copies the array into a typed list because erstellePruefungen takes a List of
        // Teilnehmer.
        List<Teilnehmer> l = new LinkedList<Teilnehmer>();
        for (Object o : data) {
            l.add((Teilnehmer) o);
        }
        SportabzeichenLogik.erstellePruefungen(this.view, pd, l,
                Integer.parseInt(EinstellungenManager.get("saison", "2017")));
    }

    @Override
    public String getCaption() {
        return "Prüfungen für " + EinstellungenManager.get("saison", "2017") + " eintragen";
    }
}
