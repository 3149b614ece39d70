package SVP.Berichte;

import SVP.Helper.FilterKriterien;
import SVP.Helper.ProgressDialog;

import java.awt.Window;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;

/**
 * Interface für Datensammler, die die Daten für einen Bericht bereitstellen.
 */
public interface DatenSammler extends JRDataSource {
  
  /**
   * Sammelt die Daten für einen Bericht entsprechend den angegebenen Filterkriterien.
   * 
   * @param filter die ausgewählten Filterkriterien
   * @param monitor der Fortschrittsdialog
   * @return Anzahl der gefundenen Datensätze
   */
  int sammleDaten(HashMap<FilterKriterien,Object> filter, ProgressDialog monitor);      
  
  /**
   * Liefert die zusätzlichen Parameter für den Bericht.
   * 
   * @return die Parameter
   */
  Map<String,Object> getParameter();   

  /**
   * Liefert die gesammelten Daten.
   * 
   * @return die Daten
   */
  Object getData();
  
  /**
   * Liefert zusätzliche Daten für den Bericht.
   * 
   * @return die zusätzlichen Daten
   */
  Object[] getAddData(); 
  
  /**
   * Wird beim Beenden der Aufgabe aufgerufen.
   * 
   * @param parent das übergeordnete Fenster
   */
  void exitTask(Window parent);
  
  /**
   * Prüft die Seitenanzahl des Berichts; standardmäßig ohne Prüfung.
   * @param parent das übergeordnete Fenster
   * @param anzahlSeiten die Seitenanzahl
   */
  default void anzahlSeitenPruefen(Window parent, int anzahlSeiten) {
    //no implementation
  }  
}
