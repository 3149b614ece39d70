/*
 * Prints front and back of A5 certificates in one duplex report by running two collectors on the
 * same filter and progress monitor. The front-side collector drives the main report: row cursor,
 * field values, data, extra data, cleanup and participant list are all delegated to it. The
 * back-side collector reaches the report only as the parameter rueckseiteDataSource, next to the
 * front as vorderseiteDataSource. sammleDaten must run before any other method, since it creates
 * both collectors.
 */
package SVP.Berichte;

import SVP.Datenquelle.Pruefung;
import SVP.Datenquelle.Teilnehmer;
import SVP.Helper.FilterKriterien;
import SVP.Helper.ProgressDialog;
import SVP.Tools.Data;

import java.awt.Window;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Liest die Daten für einen Ausdruck einer Vorder- und Rückseite einer
 * Urkunde im A5-Format ein.
 */
public class UrkundenA5DuplexSammler implements MailSupportDatenSammler {

    /** Parameter für das Jasper-Report-Engine */
    private Map<String, Object> params = null;
    /** UrkundenA5Sammler für die Vorderseite */
    private MailSupportDatenSammler urkundeVorderseite;
    /** UrkundenRueckseiteSammler für die Rückseite */
    private MailSupportDatenSammler urkundeRueckseite;
    
    /**
     * {@inheritDoc}
     */
    @Override
    public int sammleDaten(HashMap<FilterKriterien, Object> filter,
        ProgressDialog monitor) {

        // Front and back collectors receive the same filter and monitor and run one after the
        // other.
        urkundeVorderseite = new UrkundenA5Sammler();
        urkundeVorderseite.sammleDaten(filter, monitor);

        urkundeRueckseite = new UrkundenRueckseiteSammler();
        urkundeRueckseite.sammleDaten(filter, monitor);

        params = new HashMap<>();
        params.put("path", Data.getPATH()
                + File.separator + "berichte" + File.separator);
        params.put("vorderseiteDataSource", urkundeVorderseite);
        params.put("rueckseiteDataSource", urkundeRueckseite);

        // Front-side parameters are copied after path is set, so a front-side key with the same
        // name replaces the value put above.
        for (String key : urkundeVorderseite.getParameter().keySet()) {
            params.put(key, urkundeVorderseite.getParameter().get(key));
        }
        
        // The count is the length of the front side's data, which must be a Pruefung array or the
        // cast throws ClassCastException.
        return ((Pruefung[]) urkundeVorderseite.getData()).length;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, Object> getParameter() {
        return params;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getFieldValue(JRField field) throws JRException {
        return urkundeVorderseite.getFieldValue(field);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean next() throws JRException {
        // Only the front side's cursor moves here; this method never advances the back-side
        // collector.
        return urkundeVorderseite.next();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getData() {
        return urkundeVorderseite.getData();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object[] getAddData() {
        return urkundeVorderseite.getAddData();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void exitTask(Window parent) {
        urkundeVorderseite.exitTask(parent);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Teilnehmer> getTeilnehmer() {
        return urkundeVorderseite.getTeilnehmer();
    }
}
