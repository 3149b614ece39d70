/*
 * Wraps one participant's TVA entries as a rewindable JasperReports data source, which the result
 * list hands to the report as a nested source. next() moves aktIndex through the array,
 * getFieldValue() reads the group number or name of the current entry, and moveFirst() resets the
 * cursor so the entries can be walked again. The DatenSammler methods collect nothing and return 0
 * or null.
 */
package SVP.Berichte;

import SVP.Datenquelle.TeilnehmerVerbandsabzeichen;
import SVP.Helper.FilterKriterien;
import SVP.Helper.ProgressDialog;

import java.awt.Window;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

/**
 * Datenquelle für die TVA's eines Teilnehmers
 */
public class ErgebnislisteTeilnehmerTVASammler implements DatenSammler, JRRewindableDataSource {
  
  private TeilnehmerVerbandsabzeichen[] data;
  private int aktIndex = -2;
  
  /**
   * !! Erzeugt aus einem Array bereits eine normale Datenquelle, die direkt an Jasper gereicht werden kann !!
   */
  public ErgebnislisteTeilnehmerTVASammler(TeilnehmerVerbandsabzeichen[] data) {
    this.data = data;
    // The cursor starts before the first entry so the first next() selects index 0.
    aktIndex = -1;
  }
  
  @Override
  public Object getFieldValue(JRField field) throws JRException {
    if (data == null || data.length == 0) return null;
    // Valid only after next() has returned true.
    TeilnehmerVerbandsabzeichen tva = data[aktIndex];
    if (field.getName().equals("gruppe")) {
      return tva.getDisziplinengruppe().getDGNr();
    } else if (field.getName().equals("AName")) {
      return tva.getAName();
    }
    return null;
  }

  @Override
  public boolean next() throws JRException {
    if (data == null || data.length == 0) return false;
    aktIndex++;
    if (aktIndex < data.length) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public int sammleDaten(HashMap<FilterKriterien, Object> filter,
      ProgressDialog monitor) {
    return 0;
  }

  @Override
  public Map<String, Object> getParameter() {
    return null;
  }

  @Override
  public Object getData() {
    return null;
  }

  @Override
  public Object[] getAddData() {
    return null;
  }

  @Override
  public void exitTask(Window parent) {

  }

  public void moveFirst() throws JRException {
    // vor den ersten Eintrag, damit next() wieder beim ersten Eintrag beginnt
    aktIndex = -1;
  }

}
