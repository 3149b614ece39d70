/*
 * Builds the data source for a best-list report grouped by age bands. sammleDaten reads the filter
 * map and runs one HQL query. The query keeps each AbsolvierteDisziplin whose result is the best
 * in its year, discipline, ADZusatz, sex and age band, and stores the matches as an array. The
 * report engine then walks that array through next() and getFieldValue(), which turn the current
 * record into display values. sammleDaten must run before next(), because it fills data, params
 * and jahr and resets the cursor to -1.
 */
package SVP.Berichte;

import SVP.Datenquelle.AbsolvierteDisziplin;
import SVP.Datenquelle.BehinderungsKlasse;
import SVP.Datenquelle.FilterManager;
import SVP.Datenquelle.Gruppe;
import SVP.Datenquelle.HibernateUtil;
import SVP.Helper.BestenlisteComparator;
import SVP.Helper.FilterKriterien;
import SVP.Helper.MultiSelectionFilter;
import SVP.Helper.ProgressDialog;
import SVP.Tools.Data;
import SVP.Tools.Lizenz;
import SVP.Tools.SportabzeichenLogik;

import java.awt.Window;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.hibernate.Query;
import org.hibernate.Session;

public class BestenlisteNachAltersgruppenSammler implements DatenSammler {
  /**
   * Matching records in BestenlisteComparator order; stays null until sammleDaten has run, which
   * next() checks for.
   */
  private Object data[];
  /**
   * Report parameters rebuilt on each sammleDaten call: licensee, year and the readable filter
   * summary, which may be null.
   */
  private HashMap<String,Object> params;
  /**
   * Cursor into data; sammleDaten sets it to -1 so that the first next() moves it to index 0.
   */
  private int aktIndex;  
  /**
   * Year used by getFieldValue to compute ages; copied from the local jahr at the end of
   * sammleDaten, so it is 0 before the first call.
   */
  private int jahr;
  
  @Override
  public int sammleDaten(HashMap<FilterKriterien, Object> filter, ProgressDialog monitor) {
    params=new HashMap<String,Object>();
    
    Boolean pruefung=null;
    int jahr=Data.AKT_JAHR;
    BehinderungsKlasse bk=null;
    MultiSelectionFilter<Gruppe>.Selection gruppenSelection=null;    
    
    // The progress maximum of five matches the five addProgress(1) calls below, one after each
    // stage.
    monitor.setMaximum(5);
    
    // Each active filter appends " text" with a leading comma after the first, e.g. " mit Prüfung,
    // Behinderungsklasse: X"; the year is not added here because it goes into its own parameter.
    String filterParam="";    
    if (filter!=null) {
      String komma="";
      if (filter.containsKey(FilterKriterien.Pruefung)) {
        Object tmp=filter.get(FilterKriterien.Pruefung);
        // A value that is not a Boolean leaves pruefung null, so no test-based restriction is
        // applied and nothing is added to the summary.
        if (tmp instanceof Boolean) pruefung=(Boolean)tmp;
        if (pruefung!=null) {
          filterParam+=komma+" "+(pruefung?"mit":"ohne")+" Prüfung";
        komma=",";      }
      }
      if (filter.containsKey(FilterKriterien.Jahr)) {
        Object tmp=filter.get(FilterKriterien.Jahr);
        // The cast unboxes the Integer; values of any other type keep the default year.
        if (tmp instanceof Integer) jahr=(int)tmp;
      }
      if (filter.containsKey(FilterKriterien.BehinderungsKlasse)) {
        Object tmp=filter.get(FilterKriterien.BehinderungsKlasse);
        if (tmp instanceof BehinderungsKlasse) bk=(BehinderungsKlasse)tmp;
        if (bk!=null) {
          filterParam+=komma+" Behinderungsklasse: "+bk.toString();
          komma=",";
        }
      }      
      if (filter.containsKey(FilterKriterien.Gruppierung)) {
        Object tmp=filter.get(FilterKriterien.Gruppierung);
      if (tmp instanceof MultiSelectionFilter.Selection) gruppenSelection=(MultiSelectionFilter.Selection)tmp;      
      if (gruppenSelection!=null) {          
          filterParam+=komma+" Gruppe: "+gruppenSelection.asDisplayString();
          komma=",";
        }
      }
    }
    monitor.addProgress(1);
    
    // The session is opened outside the try block, so if opening fails there is no session to
    // close in finally.
    Session s=HibernateUtil.getSessionFactory().openSession();
    TreeSet<AbsolvierteDisziplin> erg;
    try {
    s.beginTransaction();

    //zuerst nach Prüfung filtern
    String hql="FROM AbsolvierteDisziplin ad WHERE ";
    
    // With pruefung true, only participants with a Pruefung row for this year (excluding
    // PruefArtNr 4) are kept; with false, only those without one are kept.
    if (pruefung!=null) {      
      if (pruefung) hql+="teilnehmer.TNr IN (SELECT teilnehmer.TNr FROM Pruefung WHERE teilnehmer.TNr=ad.teilnehmer.TNr AND PruefJahr="+jahr+" AND pruefArt.PruefArtNr<>4) AND ";
      else hql+="teilnehmer.TNr NOT IN (SELECT teilnehmer.TNr FROM Pruefung WHERE teilnehmer.TNr=ad.teilnehmer.TNr AND PruefJahr="+jahr+" AND pruefArt.PruefArtNr<>4) AND ";
    }
    // bk.name() is the enum constant name, so TBehinderungsKlasse must store that name as text.
    if (bk!=null) hql+="teilnehmer.TBehinderungsKlasse='"+bk.name()+"' AND ";
    if (gruppenSelection!=null && !gruppenSelection.getSelectedValues().isEmpty()) {
      // FilterManager resolves the chosen groups into a participant-id list; a null result means
      // no participant qualifies.
      String tnrs=FilterManager.getCombinedGroupIdsAsString(s,gruppenSelection);    
      if (tnrs!=null) {
        hql+="ad.teilnehmer.TNr IN ("+tnrs+") AND ";
      } else {
        // The always-false condition makes the query return nothing while keeping the trailing "
        // AND " chain valid.
        hql+="1=0 AND ";
      }
    }    
        
    // Every optional clause above ends with " AND ", and this mandatory part closes the chain, so
    // the string is valid with any mix of filters. A record is kept when its result equals the
    // best result among records that share its year, discipline, ADZusatz, sex and age band. For
    // DInvertiert disciplines the best result is the MIN, otherwise it is the MAX. Age is the year
    // minus the birth year. For example, with jahr 2020 and birth year 2009 the age is 11, so the
    // record falls in band 10–11. Equal best results all match, so one band can yield several
    // rows.
    hql+="Jahr="+jahr+" AND "+
         "ADErgebnis IS NOT NULL AND "+
         "("+
           "(ad.disziplin.DInvertiert=:true AND ad.ADErgebnis=("+
             "SELECT MIN(ADErgebnis) FROM AbsolvierteDisziplin WHERE Jahr="+jahr+" AND "+
                                               "disziplin.DNr=ad.disziplin.DNr AND "+
                                               "ADZusatz=ad.ADZusatz AND "+
                                               "teilnehmer.TGeschl=ad.teilnehmer.TGeschl AND "+
                                               "("+                                               
                                                 "("+jahr+"-YEAR(ad.teilnehmer.TGebDat)<=5 AND "+jahr+"-YEAR(teilnehmer.TGebDat)<=5) OR "+
                                                 "("+jahr+"-YEAR(ad.teilnehmer.TGebDat)>=6 AND "+jahr+"-YEAR(ad.teilnehmer.TGebDat)<=7 AND "+jahr+"-YEAR(teilnehmer.TGebDat)>=6 AND "+jahr+"-YEAR(teilnehmer.TGebDat)<=7) OR "+
                                                 "("+jahr+"-YEAR(ad.teilnehmer.TGebDat)>=8 AND "+jahr+"-YEAR(ad.teilnehmer.TGebDat)<=9 AND "+jahr+"-YEAR(teilnehmer.TGebDat)>=8 AND "+jahr+"-YEAR(teilnehmer.TGebDat)<=9) OR "+
                                                 "("+jahr+"-YEAR(ad.teilnehmer.TGebDat)>=10 AND "+jahr+"-YEAR(ad.teilnehmer.TGebDat)<=11 AND "+jahr+"-YEAR(teilnehmer.TGebDat)>=10 AND "+jahr+"-YEAR(teilnehmer.TGebDat)<=11) OR "+
                                                 "("+jahr+"-YEAR(ad.teilnehmer.TGebDat)>=12 AND "+jahr+"-YEAR(ad.teilnehmer.TGebDat)<=13 AND "+jahr+"-YEAR(teilnehmer.TGebDat)>=12 AND "+jahr+"-YEAR(teilnehmer.TGebDat)<=13) OR "+
                                                 "("+jahr+"-YEAR(ad.teilnehmer.TGebDat)>=14 AND "+jahr+"-YEAR(ad.teilnehmer.TGebDat)<=15 AND "+jahr+"-YEAR(teilnehmer.TGebDat)>=14 AND "+jahr+"-YEAR(teilnehmer.TGebDat)<=15) OR "+
                                                 "("+jahr+"-YEAR(ad.teilnehmer.TGebDat)>=16 AND "+jahr+"-YEAR(ad.teilnehmer.TGebDat)<=17 AND "+jahr+"-YEAR(teilnehmer.TGebDat)>=16 AND "+jahr+"-YEAR(teilnehmer.TGebDat)<=17) OR "+
                                                 "("+jahr+"-YEAR(ad.teilnehmer.TGebDat)>=18 AND "+jahr+"-YEAR(ad.teilnehmer.TGebDat)<=29 AND "+jahr+"-YEAR(teilnehmer.TGebDat)>=18 AND "+jahr+"-YEAR(teilnehmer.TGebDat)<=29) OR "+
                                                 "("+jahr+"-YEAR(ad.teilnehmer.TGebDat)>=30 AND "+jahr+"-YEAR(ad.teilnehmer.TGebDat)<=39 AND "+jahr+"-YEAR(teilnehmer.TGebDat)>=30 AND "+jahr+"-YEAR(teilnehmer.TGebDat)<=39) OR "+
                                                 "("+jahr+"-YEAR(ad.teilnehmer.TGebDat)>=40 AND "+jahr+"-YEAR(ad.teilnehmer.TGebDat)<=49 AND "+jahr+"-YEAR(teilnehmer.TGebDat)>=40 AND "+jahr+"-YEAR(teilnehmer.TGebDat)<=49) OR "+
                                                 "("+jahr+"-YEAR(ad.teilnehmer.TGebDat)>=50 AND "+jahr+"-YEAR(ad.teilnehmer.TGebDat)<=59 AND "+jahr+"-YEAR(teilnehmer.TGebDat)>=50 AND "+jahr+"-YEAR(teilnehmer.TGebDat)<=59) OR "+
                                                 "("+jahr+"-YEAR(ad.teilnehmer.TGebDat)>=60 AND "+jahr+"-YEAR(ad.teilnehmer.TGebDat)<=69 AND "+jahr+"-YEAR(teilnehmer.TGebDat)>=60 AND "+jahr+"-YEAR(teilnehmer.TGebDat)<=69) OR "+
                                                 "("+jahr+"-YEAR(ad.teilnehmer.TGebDat)>=70 AND "+jahr+"-YEAR(ad.teilnehmer.TGebDat)<=79 AND "+jahr+"-YEAR(teilnehmer.TGebDat)>=70 AND "+jahr+"-YEAR(teilnehmer.TGebDat)<=79) OR "+
                                                 "("+jahr+"-YEAR(ad.teilnehmer.TGebDat)>=80 AND "+jahr+"-YEAR(ad.teilnehmer.TGebDat)<=89 AND "+jahr+"-YEAR(teilnehmer.TGebDat)>=80 AND "+jahr+"-YEAR(teilnehmer.TGebDat)<=89) OR "+
                                                 "("+jahr+"-YEAR(ad.teilnehmer.TGebDat)>=90 AND "+jahr+"-YEAR(teilnehmer.TGebDat)>=90)"+
                                               ")"+
                                             ")"+
         ") OR ("+
           "ad.disziplin.DInvertiert<>:true AND ad.ADErgebnis=("+
             "SELECT MAX(ADErgebnis) FROM AbsolvierteDisziplin WHERE Jahr="+jahr+" AND "+
                                               "disziplin.DNr=ad.disziplin.DNr AND "+
                                               "ADZusatz=ad.ADZusatz AND "+
                                               "teilnehmer.TGeschl=ad.teilnehmer.TGeschl AND "+
                                               "("+
                                                 "("+jahr+"-YEAR(ad.teilnehmer.TGebDat)<=5 AND "+jahr+"-YEAR(teilnehmer.TGebDat)<=5) OR "+
                                                 "("+jahr+"-YEAR(ad.teilnehmer.TGebDat)>=6 AND "+jahr+"-YEAR(ad.teilnehmer.TGebDat)<=7 AND "+jahr+"-YEAR(teilnehmer.TGebDat)>=6 AND "+jahr+"-YEAR(teilnehmer.TGebDat)<=7) OR "+
                                                 "("+jahr+"-YEAR(ad.teilnehmer.TGebDat)>=8 AND "+jahr+"-YEAR(ad.teilnehmer.TGebDat)<=9 AND "+jahr+"-YEAR(teilnehmer.TGebDat)>=8 AND "+jahr+"-YEAR(teilnehmer.TGebDat)<=9) OR "+
                                                 "("+jahr+"-YEAR(ad.teilnehmer.TGebDat)>=10 AND "+jahr+"-YEAR(ad.teilnehmer.TGebDat)<=11 AND "+jahr+"-YEAR(teilnehmer.TGebDat)>=10 AND "+jahr+"-YEAR(teilnehmer.TGebDat)<=11) OR "+
                                                 "("+jahr+"-YEAR(ad.teilnehmer.TGebDat)>=12 AND "+jahr+"-YEAR(ad.teilnehmer.TGebDat)<=13 AND "+jahr+"-YEAR(teilnehmer.TGebDat)>=12 AND "+jahr+"-YEAR(teilnehmer.TGebDat)<=13) OR "+
                                                 "("+jahr+"-YEAR(ad.teilnehmer.TGebDat)>=14 AND "+jahr+"-YEAR(ad.teilnehmer.TGebDat)<=15 AND "+jahr+"-YEAR(teilnehmer.TGebDat)>=14 AND "+jahr+"-YEAR(teilnehmer.TGebDat)<=15) OR "+
                                                 "("+jahr+"-YEAR(ad.teilnehmer.TGebDat)>=16 AND "+jahr+"-YEAR(ad.teilnehmer.TGebDat)<=17 AND "+jahr+"-YEAR(teilnehmer.TGebDat)>=16 AND "+jahr+"-YEAR(teilnehmer.TGebDat)<=17) OR "+
                                                 "("+jahr+"-YEAR(ad.teilnehmer.TGebDat)>=18 AND "+jahr+"-YEAR(ad.teilnehmer.TGebDat)<=29 AND "+jahr+"-YEAR(teilnehmer.TGebDat)>=18 AND "+jahr+"-YEAR(teilnehmer.TGebDat)<=29) OR "+
                                                 "("+jahr+"-YEAR(ad.teilnehmer.TGebDat)>=30 AND "+jahr+"-YEAR(ad.teilnehmer.TGebDat)<=39 AND "+jahr+"-YEAR(teilnehmer.TGebDat)>=30 AND "+jahr+"-YEAR(teilnehmer.TGebDat)<=39) OR "+
                                                 "("+jahr+"-YEAR(ad.teilnehmer.TGebDat)>=40 AND "+jahr+"-YEAR(ad.teilnehmer.TGebDat)<=49 AND "+jahr+"-YEAR(teilnehmer.TGebDat)>=40 AND "+jahr+"-YEAR(teilnehmer.TGebDat)<=49) OR "+
                                                 "("+jahr+"-YEAR(ad.teilnehmer.TGebDat)>=50 AND "+jahr+"-YEAR(ad.teilnehmer.TGebDat)<=59 AND "+jahr+"-YEAR(teilnehmer.TGebDat)>=50 AND "+jahr+"-YEAR(teilnehmer.TGebDat)<=59) OR "+
                                                 "("+jahr+"-YEAR(ad.teilnehmer.TGebDat)>=60 AND "+jahr+"-YEAR(ad.teilnehmer.TGebDat)<=69 AND "+jahr+"-YEAR(teilnehmer.TGebDat)>=60 AND "+jahr+"-YEAR(teilnehmer.TGebDat)<=69) OR "+
                                                 "("+jahr+"-YEAR(ad.teilnehmer.TGebDat)>=70 AND "+jahr+"-YEAR(ad.teilnehmer.TGebDat)<=79 AND "+jahr+"-YEAR(teilnehmer.TGebDat)>=70 AND "+jahr+"-YEAR(teilnehmer.TGebDat)<=79) OR "+
                                                 "("+jahr+"-YEAR(ad.teilnehmer.TGebDat)>=80 AND "+jahr+"-YEAR(ad.teilnehmer.TGebDat)<=89 AND "+jahr+"-YEAR(teilnehmer.TGebDat)>=80 AND "+jahr+"-YEAR(teilnehmer.TGebDat)<=89) OR "+
                                                 "("+jahr+"-YEAR(ad.teilnehmer.TGebDat)>=90 AND "+jahr+"-YEAR(teilnehmer.TGebDat)>=90)"+
                                               ")"+
                                             ")"+
          ")"+
         ")";
      
    // Progress after the query text is built; the database call itself follows.
    monitor.addProgress(1);
    
    // Records that BestenlisteComparator ranks as equal are kept only once, because TreeSet drops
    // duplicates by the comparator.
    erg=new TreeSet<AbsolvierteDisziplin>(new BestenlisteComparator());
    Query q=s.createQuery(hql);
    // Binds the named parameter used in both DInvertiert comparisons to Boolean true.
    q.setParameter("true",true);
    List<AbsolvierteDisziplin> l=q.list();
    erg.addAll(l);
    
    s.getTransaction().commit();
    } finally {
      // Runs after a failure in the query or the commit. The rollback happens only while the
      // transaction is still active, and the session is closed in every case.
      if (s.getTransaction().isActive()) s.getTransaction().rollback();
      s.close();
    }
    
    monitor.addProgress(1);    
    
    // Copies the sorted set into the fixed array that next() and getFieldValue index.
    data=new Object[erg.size()];
    erg.toArray(data);
        
    monitor.addProgress(1);
    
    //Parameter hinzufügen
    params.put("Lizenznehmer",Lizenz.getLizenznehmer());
    params.put("jahr",jahr);
    // An empty summary becomes null; otherwise it gets the "Filter:" prefix, e.g. "Filter: mit
    // Prüfung".
    if (filterParam.isEmpty()) filterParam=null;
      else filterParam="Filter:"+filterParam;
    params.put("filter",filterParam);
    this.jahr=jahr;
    
    monitor.addProgress(1);
    
    // Resets the cursor so that a repeated collection starts iterating from the first record
    // again.
    aktIndex=-1;
    // The return value is the number of distinct records after comparator deduplication, not the
    // raw query row count.
    return erg.size();
  }

  @Override
  public Map<String, Object> getParameter() {
    return params;
  }

  @Override
  public Object getFieldValue(JRField feld) throws JRException {
    // Valid only after next() has returned true; before that aktIndex is -1 and the array access
    // fails.
    AbsolvierteDisziplin ad=(AbsolvierteDisziplin) data[aktIndex];
    
    if (feld.getName().equals("disziplin")) {
      // A non-empty ADZusatz is shown in parentheses, so variants of one discipline appear as
      // separate entries.
      if (ad.getADZusatz()!=null && !ad.getADZusatz().isEmpty()) {
        return ad.getDisziplin().getDName()+" ("+ad.getADZusatz()+")";
      }
      return ad.getDisziplin().getDName();
    } else if (feld.getName().equals("name")) {
      return ad.getTeilnehmer().toString();
    } else if (feld.getName().equals("geschlecht")) {
      return Character.toString(ad.getTeilnehmer().getTGeschl());
    } else if (feld.getName().equals("alter")) {
      // Uses getRechenalterImJahr with the stored year. This is a separate computation from the
      // year-minus-birth-year arithmetic in the query.
      return ad.getTeilnehmer().getRechenalterImJahr(jahr);
    } else if (feld.getName().equals("altersgruppe")) {
      int rij=ad.getTeilnehmer().getRechenalterImJahr(jahr);
      String erg;
      
      // Under 18 uses two-year youth bands; 18 and over uses the adult bands 18–29, then decades,
      // then 90 and above.
      if (rij<18) {
        // Any sex value other than 'm' gets the female label.
        if (ad.getTeilnehmer().getTGeschl()=='m') erg="Jungen "; else erg="Mädchen ";
        if (rij<=5) erg+="bis 5 Jahre";
          else if (rij<=7) erg+="6 bis 7 Jahre";
          else if (rij<=9) erg+="8 bis 9 Jahre";
          else if (rij<=11) erg+="10 bis 11 Jahre";
          else if (rij<=13) erg+="12 bis 13 Jahre";
          else if (rij<=15) erg+="14 bis 15 Jahre";
          else if (rij<=17) erg+="16 bis 17 Jahre";        
      } else {
        // For example, age 45 with sex 'w' yields "Frauen 40 bis 49 Jahre".
        if (ad.getTeilnehmer().getTGeschl()=='m') erg="Männer "; else erg="Frauen ";
        if (rij<=29) erg+="18 bis 29 Jahre";
          else if (rij<=39) erg+="30 bis 39 Jahre";
          else if (rij<=49) erg+="40 bis 49 Jahre";
          else if (rij<=59) erg+="50 bis 59 Jahre";
          else if (rij<=69) erg+="60 bis 69 Jahre";
          else if (rij<=79) erg+="70 bis 79 Jahre";
          else if (rij<=89) erg+="80 bis 89 Jahre";
          else erg+="ab 90 Jahren";        
      }
      
      return erg;
    } else if (feld.getName().equals("ergebnis")) {
      // Formatting of the raw result is delegated to SportabzeichenLogik, using the discipline's
      // unit.
      return SportabzeichenLogik.formatValue(ad.getADErgebnis(), ad.getDisziplin().getDEinheit());
    }
    
    // Any field name not handled above yields null.
    return null;
  }

  @Override
  public boolean next() throws JRException {
    // Returns false without moving the cursor when no data has been collected or the result is
    // empty.
    if (data!=null && data.length!=0) {      
      aktIndex++;
      if (aktIndex < data.length) return true;
    }
    return false;
  }
  
  @Override
  public Object getData() {
    // Returns the internal array itself, in comparator order.
    return data;
  }    
  
  @Override
  public Object[] getAddData() {
    // Supplies the year stored by the last sammleDaten call.
    return new Object[]{jahr};
  }  

  /**
   * This collector does nothing when the task ends.
   */
  @Override
  public void exitTask(Window parent) {
    //keine Vorgänge
  }
  
}
