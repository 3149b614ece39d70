/*
 * Gathers Sportabzeichen exam records for one year and serves them row by row to a JasperReports
 * test-card report, then optionally marks the printed exams as booked. sammleDaten must run first:
 * it reads print settings and filters, runs one wide HQL query whose columns land in the data
 * rows, and preloads intermediate results, per-group discipline and badge objects, and each
 * participant's previous exam into maps keyed by the fetched entities. next and getFieldValue then
 * walk data through the shared aktIndex, and zifferCache carries a per-row report number from the
 * ziffer fields to the fields that read it. exitTask runs after printing and uses pnrList and the
 * buchung flag set during collection.
 */
package SVP.Berichte;

import SVP.Datenquelle.ADZwischenErgebnis;
import SVP.Datenquelle.AbsolvierteDisziplin;
import SVP.Datenquelle.BehinderungsKlasse;
import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.FilterManager;
import SVP.Datenquelle.Gruppe;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Pruefer;
import SVP.Datenquelle.Pruefung;
import SVP.Datenquelle.Teilnehmer;
import SVP.Datenquelle.TeilnehmerVerbandsabzeichen;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.FilterKriterien;
import SVP.Helper.Formatter;
import SVP.Helper.MultiSelectionFilter;
import SVP.Helper.ProgressDialog;
import SVP.Tools.Data;
import SVP.Tools.Lizenz;
import SVP.Tools.SportabzeichenLogik;

import java.awt.Window;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * The report engine reaches this collector as a data source: next advances the row and
 * getFieldValue answers each field by name from the current row and the preloaded maps.
 */
public class PruefkarteA4Sammler implements MailSupportDatenSammler {
  private Map <String, Object> params = null;
  /**
   * One Object[] per exam row with 63 columns in the order of the SELECT list; columns 1 to 28
   * hold four blocks of seven per discipline group (DNr, result, unit, points, examiner, place,
   * date), so group g starts at column 1 + (g-1)*7.
   */
  private Object[][] data;
  /**
   * Keyed by Teilnehmer entities from the same session as data, so Hibernate hands back the same
   * instance per id and lookups with data[row][0] match.
   */
  private HashMap<Teilnehmer, Pruefung> letztePruefungen;
  /**
   * Each array has four slots, one per discipline group, filled at index DGNr-1; keyed by the
   * Pruefung entity found in column 41.
   */
  private HashMap<Pruefung, AbsolvierteDisziplin[]> exportDisziplinen;
  private HashMap<Pruefung, TeilnehmerVerbandsabzeichen[]> exportAbzeichen;
  /**
   * Keyed by the row array itself; arrays use identity equality, so only the exact instance stored
   * in data finds its entry.
   */
  private HashMap<Object[], Double[]> zwischenWerte;
  private List<Teilnehmer> teilnehmerList;
  /**
   * -2 before collection, -1 after it, so the first next call moves to row 0.
   */
  private int aktIndex = -2;
  private int jahr = Data.AKT_JAHR;
  private boolean buchung;
  /**
   * Comma-separated PNr values of every fetched exam, used both for the follow-up queries and for
   * booking in exitTask.
   */
  private StringBuilder pnrList;

  private boolean pruefOrtDrucken;
  private boolean prueferNrDrucken;
  private boolean pruefDatumDrucken;
  private boolean prueferNameDrucken;
  private boolean urkundenNrDrucken;
  private boolean identNrDrucken;
  private boolean druckDatumDrucken;
  private boolean pruefStellenBezDrucken;
  /**
   * One int per row, written by each ziffer field and read by the fields that format results; it
   * holds the value of whichever ziffer field was evaluated last for that row, so those fields
   * depend on the order the report evaluates them in.
   */
  private int[] zifferCache;
  


  /**
   * Reads the print switches from settings, turns the filter map into HQL conditions, and fills
   * data, the lookup maps and the report parameters within one session. Returns the number of
   * rows; zero still leaves data as an empty array, so next and getFieldValue return false and
   * null.
   */
  @SuppressWarnings("unchecked")
  public int sammleDaten(HashMap<FilterKriterien, Object> filter, ProgressDialog monitor) {
    // Each switch defaults to printing except the certificate number, which has to be enabled
    // explicitly.
    pruefOrtDrucken     = Boolean.parseBoolean(EinstellungenManager.get("PruefKartePruefort", "true"));
    prueferNrDrucken    = Boolean.parseBoolean(EinstellungenManager.get("PruefKartePrueferNummer", "true"));
    pruefDatumDrucken   = Boolean.parseBoolean(EinstellungenManager.get("PruefKartePruefdatum", "true"));
    prueferNameDrucken  = Boolean.parseBoolean(EinstellungenManager.get("PruefKartePrueferName", "true"));
    urkundenNrDrucken   = Boolean.parseBoolean(EinstellungenManager.get("PruefKarteUrkundenNr", "false"));
    identNrDrucken      = Boolean.parseBoolean(EinstellungenManager.get("PruefKarteIdentNr", "true"));
    druckDatumDrucken   = Boolean.parseBoolean(EinstellungenManager.get("PruefKarteDruckdatum", "true"));
    // Any stored value other than "Bez" switches the header from the licence holder name to the
    // configured test-centre number.
    pruefStellenBezDrucken  = EinstellungenManager.get("PruefKartePruefstelle", "Bez").equals("Bez");
    
    // Every call rebuilds the maps and parameters so a second collection run starts from empty
    // state.
    buchung = false;
    params = new HashMap<String, Object> ();
    letztePruefungen = new HashMap<Teilnehmer, Pruefung>();
    exportDisziplinen = new HashMap <Pruefung, AbsolvierteDisziplin[]> ();
    exportAbzeichen = new HashMap <Pruefung, TeilnehmerVerbandsabzeichen[]> ();
    zwischenWerte = new HashMap<Object[], Double[]>();

    MultiSelectionFilter<Gruppe>.Selection gruppenSelection = null;

    // Filterwerte extrahieren
    int alter_von = -1;
    // A value of -1 means no bound; 'a' for geschlecht means both sexes and null for gebucht means
    // no status filter.
    int alter_bis = -1;
    char geschlecht = 'a';
    Boolean gebucht = null;
    Teilnehmer teilnehmer = null;
    String selektion = null;
    BehinderungsKlasse bk = null;

    // Each filter entry is taken only when its value has the expected type; an entry of the wrong
    // type is ignored as if absent, and an age array shorter than two leaves both bounds off.
    if (filter != null) {
      if (filter.containsKey(FilterKriterien.Teilnehmer)) {
        Object tmp = filter.get(FilterKriterien.Teilnehmer);
        if (tmp instanceof Teilnehmer)
          teilnehmer = (Teilnehmer)tmp;
      }

      if (filter.containsKey(FilterKriterien.Gruppierung)) {
        Object tmp = filter.get(FilterKriterien.Gruppierung);

        if (tmp instanceof MultiSelectionFilter.Selection)
          gruppenSelection = (MultiSelectionFilter.Selection)tmp;
      }

      if (filter.containsKey(FilterKriterien.Selektion)) {
        Object tmp = filter.get(FilterKriterien.Selektion);

        if (tmp instanceof String)
          selektion = (String)tmp;
      }

      if (filter.containsKey(FilterKriterien.Jahr)) {
        Object tmp = filter.get(FilterKriterien.Jahr);

        // The chosen year replaces the current-year default and is used in the query, in age
        // calculations and in the previous-exam lookup.
        if (tmp instanceof Integer)
          this.jahr = (Integer)tmp;
      }

      if (filter.containsKey(FilterKriterien.Alter)) {
        Object tmp = filter.get(FilterKriterien.Alter);
        
        if (tmp instanceof int[] && ((int[])tmp).length >= 2) {
          alter_von = ((int[])tmp)[0];
          alter_bis = ((int[])tmp)[1];
        }
      }
      

      if (filter.containsKey(FilterKriterien.Geschlecht)) {
        Object tmp = filter.get(FilterKriterien.Geschlecht);
        
        if (tmp instanceof Character)
          geschlecht = (Character)tmp;
      }

      if (filter.containsKey(FilterKriterien.Status)) {
        Object tmp = filter.get(FilterKriterien.Status);
        
        if (tmp instanceof Boolean)
          gebucht = (Boolean)tmp;
      }

      if (filter.containsKey(FilterKriterien.BehinderungsKlasse)) {
        Object tmp = filter.get(FilterKriterien.BehinderungsKlasse);
        
        if (tmp instanceof BehinderungsKlasse)
          bk = (BehinderungsKlasse)tmp;
      }
    }

    //Erstelle SQL-Query mit den Filterwerten
    //@formatter:off
    String hql =
    "SELECT " +
    "	p1.teilnehmer, " + // 0
    
    //Disziplingruppe 1
    "	(SELECT ad.disziplin.DNr FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=1), " + // 1
    "	(SELECT ad.ADErgebnis FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=1), " + // 2
    "	(SELECT ad.disziplin.DEinheit FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=1), " + // 3
    "	(SELECT ad.ADPunkte FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=1), " + // 4
    "	(SELECT ad.pruefer FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=1), " + // 5
    "	(SELECT ad.ADOrt FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=1), " + // 6
    "	(SELECT ad.ADDatum FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=1), " + // 7
    
    //Disziplingruppe 2
    "	(SELECT ad.disziplin.DNr FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=2), " + // 8
    "	(SELECT ad.ADErgebnis FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=2), " + // 9
    "	(SELECT ad.disziplin.DEinheit FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=2), " + // 10
    "	(SELECT ad.ADPunkte FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=2), " + // 11
    "	(SELECT ad.pruefer FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=2), " + // 12
    "	(SELECT ad.ADOrt FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=2), " + // 13
    "	(SELECT ad.ADDatum FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=2), " + // 14
    
    //Disziplingruppe 3
    "	(SELECT ad.disziplin.DNr FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=3), " + // 15
    "	(SELECT ad.ADErgebnis FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=3), " + // 16
    "	(SELECT ad.disziplin.DEinheit FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=3), " + // 17
    "	(SELECT ad.ADPunkte FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=3), " + // 18
    "	(SELECT ad.pruefer FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=3), " + // 19
    "	(SELECT ad.ADOrt FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=3), " + // 20
    "	(SELECT ad.ADDatum FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=3), " + // 21
    
    //Disziplingruppe 4
    "	(SELECT ad.disziplin.DNr FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=4), " + // 22
    "	(SELECT ad.ADErgebnis FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=4), " + // 23
    "	(SELECT ad.disziplin.DEinheit FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=4), " + // 24
    "	(SELECT ad.ADPunkte FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=4), " + // 25
    "	(SELECT ad.pruefer FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=4), " + // 26
    "	(SELECT ad.ADOrt FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=4), " + // 27
    "	(SELECT ad.ADDatum FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=4), " + // 28
    
    // Verbandsabzeichen
    "	(SELECT tva.Abkuerzung FROM TeilnehmerVerbandsabzeichen tva WHERE tva.pruefung.PNr=p1.PNr AND tva.disziplinengruppe.DGNr=1), " + // 29
    "	(SELECT tva.Abkuerzung FROM TeilnehmerVerbandsabzeichen tva WHERE tva.pruefung.PNr=p1.PNr AND tva.disziplinengruppe.DGNr=2), " + // 30
    "	(SELECT tva.Abkuerzung FROM TeilnehmerVerbandsabzeichen tva WHERE tva.pruefung.PNr=p1.PNr AND tva.disziplinengruppe.DGNr=3), " + // 31
    "	(SELECT tva.Abkuerzung FROM TeilnehmerVerbandsabzeichen tva WHERE tva.pruefung.PNr=p1.PNr AND tva.disziplinengruppe.DGNr=4), " + // 32
            
    // Nachweis Schwimmfertigkeit
    "	(SELECT nwsf.PruefDatum FROM NachweisSchwimmfertigkeit nwsf WHERE nwsf.NWSFNr=p1.nachweisSchwimmfertigkeit.NWSFNr), " + // 33
    
    "	p1.PNr, " + // 34
            
    // Disziplinenzusätze
    "	(SELECT ad.ADZusatz FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=1), " + // 35
    "	(SELECT ad.ADZusatz FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=2), " + // 36
    "	(SELECT ad.ADZusatz FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=3), " + // 37
    "	(SELECT ad.ADZusatz FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=4), " + // 38

    "	(SELECT nwsf.EinreichDatum FROM NachweisSchwimmfertigkeit nwsf WHERE nwsf.NWSFNr=p1.nachweisSchwimmfertigkeit.NWSFNr), " + // 39 // Einreichdatum NWSF

    "	(SELECT nwsf.pruefer FROM NachweisSchwimmfertigkeit nwsf WHERE nwsf.NWSFNr=p1.nachweisSchwimmfertigkeit.NWSFNr), " + // 40 // Pruefer NWSF

    "	p1, " + // 41
    
    // Verbandsabzeichen Prüfdatum
    "	(SELECT tva.PruefDatum FROM TeilnehmerVerbandsabzeichen tva WHERE tva.pruefung.PNr=p1.PNr AND tva.disziplinengruppe.DGNr=1), " + // 42
    "	(SELECT tva.PruefDatum FROM TeilnehmerVerbandsabzeichen tva WHERE tva.pruefung.PNr=p1.PNr AND tva.disziplinengruppe.DGNr=2), " + // 43
    "	(SELECT tva.PruefDatum FROM TeilnehmerVerbandsabzeichen tva WHERE tva.pruefung.PNr=p1.PNr AND tva.disziplinengruppe.DGNr=3), " + // 44
    "	(SELECT tva.PruefDatum FROM TeilnehmerVerbandsabzeichen tva WHERE tva.pruefung.PNr=p1.PNr AND tva.disziplinengruppe.DGNr=4), " + // 45

    // Ersatzdisziplinen
    "	(SELECT ad.Ausgleichsbedingung FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=1), " + // 46
    "	(SELECT ad.Ausgleichsbedingung FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=2), " + // 47
    "	(SELECT ad.Ausgleichsbedingung FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=3), " + // 48
    "	(SELECT ad.Ausgleichsbedingung FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=4), " + // 49
    
    "	(SELECT ad.AusgleichsDisziplin FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=1), " + // 50
    "	(SELECT ad.AusgleichsDisziplin FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=2), " + // 51
    "	(SELECT ad.AusgleichsDisziplin FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=3), " + // 52
    "	(SELECT ad.AusgleichsDisziplin FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=4), " + // 53
            
    "	(SELECT ad.disziplin.DName FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=1), " + // 54
    "	(SELECT ad.disziplin.DName FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=2), " + // 55
    "	(SELECT ad.disziplin.DName FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=3), " + // 56
    "	(SELECT ad.disziplin.DName FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=4), " + // 57
    
    "	(SELECT ad.ADZusatz FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=1), " + // 58
    "	(SELECT ad.ADZusatz FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=2), " + // 59
    "	(SELECT ad.ADZusatz FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=3), " + // 60
    "	(SELECT ad.ADZusatz FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr=p1.PNr AND ad.disziplin.disziplinengruppe.DGNr=4), " + // 61

    // Typ des Nachweises Schwimmfertigkeit
    "   (SELECT nwsf.Typ FROM NachweisSchwimmfertigkeit nwsf WHERE nwsf.NWSFNr=p1.nachweisSchwimmfertigkeit.NWSFNr)" + // 62
    
    "FROM " +
    "	Pruefung p1 " +
    "WHERE " +
    "	p1.PruefJahr=" + jahr + " " +
    "	AND p1.pruefArt.PruefArtNr=3 " +
    "	AND p1.Punkte<>NULL";
    //@formatter:on

    Session s = HibernateUtil.getSessionFactory().openSession();
    // The HQL string above fixes the column positions used everywhere in getFieldValue; adding or
    // moving a subquery shifts every index that follows it.
    try {
    s.beginTransaction();

    // Filter bzw. Selektionen anwenden
    if (gruppenSelection != null && !gruppenSelection.getSelectedValues().isEmpty()) {
      // Selected groups are resolved to a participant id list; if none can be resolved, the
      // appended condition 1=0 makes the query return no rows instead of ignoring the filter.
      String tnrs = FilterManager.getCombinedGroupIdsAsString(s, gruppenSelection);

      if (tnrs != null)
        hql += " AND p1.teilnehmer.TNr IN (" + tnrs + ")";
      else
        hql += " AND 1=0"; // Gruppen-IDs nicht ermittelbar: keine Treffer
    }

    if (selektion != null) {
      hql += " AND p1.teilnehmer.TSelektion=:selektion";
    }

    if (alter_von != -1) {
      // The age bounds use the selected jahr. With von = 10, the condition is a birth date on or
      // before 31 December of jahr − 10. With bis = 10, it is a birth date on or after 1 January
      // of that year.
      hql += " AND p1.teilnehmer.TGebDat<='" + (jahr - alter_von) + "-12-31'";
    }

    if (alter_bis != -1) {
      hql += " AND p1.teilnehmer.TGebDat>='" + (jahr - alter_bis) + "-01-01'";
    }

    // Any other sex character leaves the query unfiltered by sex.
    if (geschlecht == 'w' || geschlecht == 'm') {
      hql += " AND p1.teilnehmer.TGeschl='" + geschlecht + "'";
    }

    if (gebucht != null) {
      // Filtering for unbooked exams (gebucht false) sets buchung, which later lets exitTask offer
      // to book the printed exams.
      hql += " AND PGebucht=:gebucht";
      buchung = !gebucht;
    }

    if (teilnehmer != null) {
      hql += " AND p1.teilnehmer.TNr=" + teilnehmer.getTNr();
    }

    if (bk != null) {
      hql += " AND p1.PBehinderungsKlasse='" + bk.name() + "'";
    }
    
    // Sorting by surname then first name fixes the row order of the printed cards and of
    // teilnehmerList.
    hql += " ORDER BY " +
    "	p1.teilnehmer.TName ASC, " +
    "	p1.teilnehmer.TVorname ASC";

    // Only selektion and gebucht are bound as parameters; the other filter values are concatenated
    // into the HQL text.
    Query q = s.createQuery(hql);

    if (selektion != null) {
      q.setParameter("selektion", selektion);
    }

    if (gebucht != null) {
      q.setParameter("gebucht", gebucht);
    }

    List<Object[]> pruefungen = q.list();
    data = new Object[pruefungen.size()][];

    StringBuilder tnrList = new StringBuilder();

    // One prepared query is reused for every row that needs intermediate results, with pnr and dnr
    // rebound each time.
    Query zwQuery = s.createQuery("FROM ADZwischenErgebnis WHERE absolvierteDisziplin.disziplin.DNr=:dnr AND absolvierteDisziplin.pruefung.PNr=:pnr");

    pnrList = new StringBuilder();
    
    for (int i = 0; i < pruefungen.size(); i++) {
      Object[] tmp = pruefungen.get(i);

      // Column 34 is p1.PNr and column 0 the Teilnehmer; both lists get a trailing ", " that is
      // cut off after the loop.
      pnrList.append(Integer.toString((Integer)tmp[34]) + ", ");

      tnrList.append(((Teilnehmer)tmp[0]).getTNr() + ", ");

      // Column 22 is the discipline number of group 4; only the four numbers tested below load
      // intermediate results.
      Integer z = (Integer)tmp[22];

      // Zwischenergebnisse fuer ausgewaehlte Disziplinen der Gruppe 4 laden
      if (z != null) {
        // For 22 and 57 the array is sized to the number of results and filled at getReihenfolge,
        // so the order values must run from 0 to size-1 or the store throws.
        if (z == 22) {
          zwQuery.setParameter("pnr", tmp[34]);
          zwQuery.setParameter("dnr", z);

          List<ADZwischenErgebnis> zwErgebnisse = zwQuery.list();
          Double[] tmpDoubleArray = new Double[zwErgebnisse.size()];

          for (ADZwischenErgebnis adze : zwErgebnisse) {
            tmpDoubleArray[adze.getReihenfolge()] = adze.getZwErgebnis();
          }

          // The row array becomes the key; getFieldValue finds the entry again because data[i]
          // below stores this same instance.
          zwischenWerte.put(tmp, tmpDoubleArray);
        }
        else if (z == 24) {
          zwQuery.setParameter("pnr", tmp[34]);
          zwQuery.setParameter("dnr", z);

          List<ADZwischenErgebnis> zwErgebnisse = zwQuery.list();
          // Fixed size two: both values come from a single result object, and if several exist the
          // last one in the list wins.
          Double[] tmpDoubleArray = new Double[2];

          for (ADZwischenErgebnis adze : zwErgebnisse) {
            tmpDoubleArray[0] = adze.getZwErgebnis();
            tmpDoubleArray[1] = adze.getZwErgebnis2();
          }

          zwischenWerte.put(tmp, tmpDoubleArray);
        }
        else if (z == 44) {
          zwQuery.setParameter("pnr", tmp[34]);
          zwQuery.setParameter("dnr", z);

          List<ADZwischenErgebnis> zwErgebnisse = zwQuery.list();
          // Also fixed size two but filled by order number, so only order values 0 and 1 fit.
          Double[] tmpDoubleArray = new Double[2];

          for (ADZwischenErgebnis adze : zwErgebnisse) {
            tmpDoubleArray[adze.getReihenfolge()] = adze.getZwErgebnis();
          }

          zwischenWerte.put(tmp, tmpDoubleArray);
        }
        else if (z == 57) {

          zwQuery.setParameter("pnr", tmp[34]);
          zwQuery.setParameter("dnr", z);

          List<ADZwischenErgebnis> zwErgebnisse = zwQuery.list();
          Double[] tmpDoubleArray = new Double[zwErgebnisse.size()];

          for (ADZwischenErgebnis adze : zwErgebnisse) {
            tmpDoubleArray[adze.getReihenfolge()] = adze.getZwErgebnis();

          }

          zwischenWerte.put(tmp, tmpDoubleArray);
        }
      }

      // Rows without intermediate results are stored unchanged and simply have no zwischenWerte
      // entry.
      data[i] = tmp;
    }

    // Removes the trailing ", " so the list can go straight into an IN (...) clause.
    if (tnrList.length() > 0)
      tnrList.delete(tnrList.length() - 2, tnrList.length());
    
    if (pnrList.length() > 0)
      pnrList.delete(pnrList.length() - 2, pnrList.length());

    // With no exams the IN queries are skipped, since an empty IN () would not be valid HQL.
    if (pnrList.length() > 0) {
      List<AbsolvierteDisziplin> ads = s.createQuery("FROM AbsolvierteDisziplin ad WHERE ad.pruefung.PNr IN (" + pnrList + ") ORDER BY ad.pruefung.PNr").list();
      for (AbsolvierteDisziplin ad : ads) {
        AbsolvierteDisziplin[] tmpDiszList = exportDisziplinen.get(ad.getPruefung());
        if (tmpDiszList == null) {
          tmpDiszList = new AbsolvierteDisziplin[4];
          exportDisziplinen.put(ad.getPruefung(), tmpDiszList);
        }
        // Group numbers 1 to 4 map to slots 0 to 3; a second discipline in the same group of one
        // exam overwrites the first.
        tmpDiszList[ad.getDisziplin().getDisziplinengruppe().getDGNr()-1] = ad;
      }

      // Badges are spread over four slots the same way, keyed by the Pruefung entity shared with
      // column 41.
      List<TeilnehmerVerbandsabzeichen> tvas = s.createQuery("FROM TeilnehmerVerbandsabzeichen tva WHERE tva.pruefung.PNr IN (" + pnrList + ") ORDER BY tva.pruefung.PNr").list();
      for (TeilnehmerVerbandsabzeichen tva : tvas) {
        TeilnehmerVerbandsabzeichen[] tmpAbzList = exportAbzeichen.get(tva.getPruefung());
        if (tmpAbzList == null) {
          tmpAbzList = new TeilnehmerVerbandsabzeichen[4];
          exportAbzeichen.put(tva.getPruefung(), tmpAbzList);
        }
        tmpAbzList[tva.getDisziplinengruppe().getDGNr()-1] = tva;
      }
    }
    
    if (tnrList.length() > 0) {
      // Finds each participant's exams from the latest earlier year, skipping exam type 4; an exam
      // counts if the participant is still under 18 in jahr, or was at least 18 in that exam's
      // year. Example with jahr 2025: born 2008 gives 17, so any earlier year counts; born 2000
      // gives 25, so only years from 2018 on count.
      List<Pruefung> l = s.createQuery("FROM Pruefung p " +
                                        "WHERE p.teilnehmer.TNr IN (" + tnrList.toString() + ") " +
                                        "AND PruefJahr=(SELECT MAX(PruefJahr) FROM Pruefung WHERE " +
                                                        "teilnehmer.TNr=p.teilnehmer.TNr " +
                                                        "AND pruefArt.PruefArtNr<>4 " +
                                                        "AND PruefJahr<" + jahr +
                                                        " AND (" +jahr+"-YEAR(p.teilnehmer.TGebDat)<18 OR PruefJahr-YEAR(p.teilnehmer.TGebDat)>=18)" +
                                                        ")").list();

      // If several exams share that latest year, the one listed last replaces the others in the
      // map.
      for (Pruefung p : l) {
        letztePruefungen.put(p.getTeilnehmer(), p);
      }
    }
    
    if (pruefStellenBezDrucken)
      params.put("Lizenznehmer", Lizenz.getLizenznehmer());
    else
      params.put("Lizenznehmer", EinstellungenManager.get("PruefStellenNr"));
    
    params.put("jahr", jahr);
    params.put("path", Data.getPATH());
    params.put("druckDatumDrucken", druckDatumDrucken);
    params.put("vordruck", false);
    
    // The final examiner is looked up by the abbreviation from settings; if none matches, the
    // stdPrueferNr, stdPrueferName and stdPrueferUnterschrift parameters are left out.
    String tmpS = EinstellungenManager.get("EndPrueferKuerzelPrüfkarte");
    
    Pruefer pr = (Pruefer) s.createQuery("FROM Pruefer WHERE PKuerzel=:kuerzel").setParameter("kuerzel", tmpS).uniqueResult();
    if (pr != null) {
    	params.put("stdPrueferNr", pr.getPNummer());
    	params.put("stdPrueferName", pr.getPName());
    	params.put("stdPrueferUnterschrift", pr.getPUnterschriftArray());
    }

    // Commit only ends the read transaction; on a runtime error the transaction is rolled back if
    // still active and the exception passes to the caller, while finally closes the session in
    // both cases.
    s.getTransaction().commit();
    } catch (RuntimeException e) {
      if (s.getTransaction().isActive())
        s.getTransaction().rollback();
      throw e;
    } finally {
      s.close();
    }

    // Built after the session is closed from column 0 of each row, so it follows the query's name
    // order.
    teilnehmerList = new LinkedList<Teilnehmer>();
    for (int i = 0; i < data.length; i++) {
      teilnehmerList.add((Teilnehmer)data[i][0]);
    }
    // Resetting to -1 lets next start again at row 0 after a new collection.
    aktIndex = -1;
    // Starts at 0 for every row until a ziffer field writes a value.
    zifferCache = new int[data.length];

    return data.length;
  }

  public Map<String, Object> getParameter() {
    return params;
  }

  /**
   * Dispatches on the field name and reads from data[aktIndex]; names ending in a digit select a
   * discipline group, most as digit minus 1. Fields whose conditions fail, and unknown names, fall
   * through to the final null.
   */
  public Object getFieldValue(JRField arg0) throws JRException {
    if (data == null ||data.length == 0) return null;

    // True for any exam with a disability class other than NONE; a null exam object gives null.
    if (arg0.getName().equals("behindert")) {
      if (((Pruefung)data[aktIndex][41]) != null) {
        if (((Pruefung)data[aktIndex][41]).getPBehinderungsKlasse() != BehinderungsKlasse.NONE)
          return true; else return false;
      }
    }

    else if (arg0.getName().equals("nachname")) {
      Teilnehmer t = (Teilnehmer) data[aktIndex][0];
      return t.getTName();
    }

    else if (arg0.getName().equals("vorname")) {
      Teilnehmer t = (Teilnehmer) data[aktIndex][0];
      return t.getTVorname();
    }

    else if (arg0.getName().equals("gebdat")) {
      Teilnehmer t = (Teilnehmer) data[aktIndex][0];
      return Formatter.formatShortDate(t.getTGebDat());
    }

    else if (arg0.getName().equals("strasse")) {
      Teilnehmer t = (Teilnehmer) data[aktIndex][0];
      return t.getTStrasse();
    }

    else if (arg0.getName().equals("plz")) {
      Teilnehmer t = (Teilnehmer) data[aktIndex][0];
      return t.getTPlz();
    }

    else if (arg0.getName().equals("ort")) {
      Teilnehmer t = (Teilnehmer) data[aktIndex][0];
      return t.getTOrt();
    }

    else if (arg0.getName().equals("telefon_mail")) {
      // Joins phone and email as "phone / mail" when both are set, gives just the one present
      // otherwise, and null when both are empty.
      Teilnehmer t = (Teilnehmer) data[aktIndex][0];
      String erg = null;
      if (t.getTTel() != null && !t.getTTel().isEmpty())
        erg = t.getTTel();
      if (t.getTEmail() != null && !t.getTEmail().isEmpty()) {
        if (erg == null)
          erg = t.getTEmail();
        else
          erg += " / " + t.getTEmail();
      }
      return erg;
    }

    else if (arg0.getName().equals("alter")) {
      Teilnehmer t = (Teilnehmer) data[aktIndex][0];
      // Pads the age to two digits, so 7 becomes "07".
      String tmp = Integer.toString(t.getRechenalterImJahr(jahr));
      while (tmp.length() < 2) {
        tmp = "0" + tmp;
      }
      return tmp;
    }

    else if (arg0.getName().equals("geschlecht")) {
      Teilnehmer t = (Teilnehmer) data[aktIndex][0];
      return t.getTGeschl();
    }

    else if (arg0.getName().equals("jahrLetztePruefung")) {
      // The year of the previous exam found in sammleDaten, or null for participants without one.
      if (letztePruefungen.get((Teilnehmer) data[aktIndex][0]) != null)
        return Integer.toString(letztePruefungen.get((Teilnehmer) data[aktIndex][0]).getPruefJahr());
    }

    else if (arg0.getName().equals("gdb")) {
      // Pads the degree of disability to three digits, for example 50 becomes "050"; without a
      // disability class nothing is returned.
      if (((Pruefung)data[aktIndex][41]).getPBehinderungsKlasse() != BehinderungsKlasse.NONE) {
        String gdbStr = Integer.toString(((Pruefung)data[aktIndex][41]).getPGradDerBehinderung());
        int missing = 3-gdbStr.length();

        while (missing > 0) {
          gdbStr = "0" + gdbStr;
          missing--;
        }
        
        return gdbStr;
      }
    }
    
    else if (arg0.getName().equals("behinderungsklasse")) {
      // Uses the enum's toString and appends a space when the text has no space in it.
      if (((Pruefung)data[aktIndex][41]).getPBehinderungsKlasse() != BehinderungsKlasse.NONE) {
        String s = ((Pruefung)data[aktIndex][41]).getPBehinderungsKlasse().toString();
        
        // Ohne Leerzeichen im Namen wird eines angehaengt
        if (s.indexOf(' ') == -1)
          s = s + " ";
        
        return s;
      }
    }
    
    else if (arg0.getName().equals("ausgleichsbedingungJaNein")) {
      // True when any of the four groups has a non-empty compensation condition (columns 46 to 49)
      // or a compensation-discipline flag set (columns 50 to 53).
      if (((Pruefung)data[aktIndex][41]).getPBehinderungsKlasse() != BehinderungsKlasse.NONE) {
        if ( (data[aktIndex][46] != null && !((String) data[aktIndex][46]).isEmpty()) ||
             (data[aktIndex][47] != null && !((String) data[aktIndex][47]).isEmpty()) ||
             (data[aktIndex][48] != null && !((String) data[aktIndex][48]).isEmpty()) ||
             (data[aktIndex][49] != null && !((String) data[aktIndex][49]).isEmpty()) ||
             (data[aktIndex][50] != null && ((Boolean) data[aktIndex][50]).booleanValue()) ||
             (data[aktIndex][51] != null && ((Boolean) data[aktIndex][51]).booleanValue()) ||
             (data[aktIndex][52] != null && ((Boolean) data[aktIndex][52]).booleanValue()) ||
             (data[aktIndex][53] != null && ((Boolean) data[aktIndex][53]).booleanValue()) )
          return true; else return false;
      }
    }
    
    else if (arg0.getName().equals("IdentNr")) {
      // The certificate number setting takes precedence: when on, the number comes from the
      // previous exam, and the membership number is not used even if that exam is missing.
      if (urkundenNrDrucken) {
        Pruefung lp = letztePruefungen.get((Teilnehmer) data[aktIndex][0]);
        if (lp != null) {
          return lp.getPUrkundennummer();
        }
      } else if (identNrDrucken) {
        return ((Teilnehmer) data[aktIndex][0]).getTMitgliedsNr();
      }
    }

    else if (arg0.getName().equals("anzPruefungenBisher")) {
      // Count of exams from the previous exam, padded to two digits, so 3 becomes "03".
      if (letztePruefungen.get((Teilnehmer) data[aktIndex][0]) != null) {
        String tmp = Integer.toString(letztePruefungen.get((Teilnehmer) data[aktIndex][0]).getPruefAnzahl());
        if (tmp != null && !tmp.isEmpty()) {
          while (tmp.length() < 2) {
            tmp = "0" + tmp;
          }

          return tmp;
        }
      }
    }

    else if (arg0.getName().startsWith("ziffer")) {
      // The last character picks the group: "ziffer2" gives i = 1 and reads the discipline number
      // in column 8; without a discipline the cache gets -1, which later fields treat as a
      // badge-only group.
      int i = Integer.parseInt(Character.toString(arg0.getName().charAt(arg0.getName().length() - 1))) - 1;
      if (data[aktIndex][1 + i*7] != null)
        zifferCache[aktIndex] = SportabzeichenLogik.getBerichtsziffer((Integer)data[aktIndex][1 + i*7], jahr, ((Teilnehmer) data[aktIndex][0]).getTBehinderungsKlasse() != BehinderungsKlasse.NONE);
      else
        zifferCache[aktIndex] = -1;
    
        return zifferCache[aktIndex];
    }

    else if (arg0.getName().startsWith("dnr")) {
      // Returns the raw discipline number of the group, for "dnr1" column 1.
      int i = Integer.parseInt(Character.toString(arg0.getName().charAt(arg0.getName().length() - 1))) - 1;
      return data[aktIndex][1 + i*7];
    }

    else if (arg0.getName().startsWith("leistungVor")) {
      // Only for participants without a disability and for the group and ziffer pairs listed
      // below; otherwise a group 4 entry with ziffer 6 returns column 38, and every other case
      // returns null.
      int i = Integer.parseInt(Character.toString(arg0.getName().charAt(arg0.getName().length() - 1))) - 1;

      if (((Pruefung)data[aktIndex][41]).getPBehinderungsKlasse() == BehinderungsKlasse.NONE &&
                 ((i == 1 && zifferCache[aktIndex] == 6)  ||
                   (i == 1 && zifferCache[aktIndex] == 7)  ||
                   (i == 2 && zifferCache[aktIndex] == 4)  ||
                   (i == 3 && zifferCache[aktIndex] == 7))) {
        
        // From 2024 on, group 2 with ziffer 6 derives the level from the discipline number: 61 to
        // 64 give "1" to "4"; any other number reaches the final 0.
        if (jahr >= 2024 && i == 1 && zifferCache[aktIndex] == 6) {
          if (((Integer)data[aktIndex][1 + i*7]).intValue() == 61)
            return "1";
          
          if (((Integer)data[aktIndex][1 + i*7]).intValue() == 62)
            return "2";
          
          if (((Integer)data[aktIndex][1 + i*7]).intValue() == 63)
            return "3";
          
          if (((Integer)data[aktIndex][1 + i*7]).intValue() == 64)
            return "4";
        } else {
          // Earlier years and the other cases derive the level from age: 6 to 15 climb from "1" to
          // "5" in two-year steps, 16 to 29 give "6", then each decade drops one, so 35 gives "5"
          // and 70 or more gives "1".
          int alter = ((Teilnehmer) data[aktIndex][0]).getRechenalterImJahr(jahr);
          if (alter >= 6 && alter <= 7) return "1";
          if (alter >= 8 && alter <= 9) return "2";
          if (alter >= 10 && alter <= 11) return "3";
          if (alter >= 12 && alter <= 13) return "4";
          if (alter >= 14 && alter <= 15) return "5";
          if (alter >= 16 && alter <= 29) return "6";
          if (alter >= 30 && alter <= 39) return "5";
          if (alter >= 40 && alter <= 49) return "4";
          if (alter >= 50 && alter <= 59) return "3";
          if (alter >= 60 && alter <= 69) return "2";
          if (alter >= 70) return "1";  
        }
        
        // Ages below 6 fall through every range and return the Integer 0.
        return 0;
      }
      else if (i == 3 && zifferCache[aktIndex] == 6) {
    	  // Column 38 is the extra text of the group 4 discipline.
    	  return data[aktIndex][38];
      }
    }


    else if (arg0.getName().startsWith("leistungNach")) {
      // Shows the group's achievement: nothing when a compensation discipline was used, the badge
      // abbreviation when the group has no discipline, a medal letter for the listed cases, or the
      // formatted result.
      int i = Integer.parseInt(Character.toString(arg0.getName().charAt(arg0.getName().length() - 1))) - 1;
      if (data[aktIndex][50+i] != null && ((Boolean)data[aktIndex][50+i]).booleanValue())
        return null;
      
      // A cached -1 from the ziffer field means no discipline, so the Verbandsabzeichen
      // abbreviation from columns 29 to 32 is shown instead.
      if (zifferCache[aktIndex] == -1)
        return data[aktIndex][29+i];

      if (((Pruefung)data[aktIndex][41]).getPBehinderungsKlasse() == BehinderungsKlasse.NONE && 
          ((i == 1 && zifferCache[aktIndex] == 6)  ||
           (i == 1 && zifferCache[aktIndex] == 7)  ||
           (i == 2 && zifferCache[aktIndex] == 4)  ||
           (i == 3 && zifferCache[aktIndex] == 7))){
        // Points 1, 2 and 3 map to B, S and G; any other value gives an empty string.
        switch ((Integer)data[aktIndex][4+i*7]) {
          case 1: return "B";
          case 2: return "S";
          case 3: return "G";
          default: return "";
        }
      }
      else{
        // The result in column 2+i*7 is formatted together with its unit in column 3+i*7.
        String tmp = SportabzeichenLogik.formatValueForReport((Double)data[aktIndex][2+i*7], (String)data[aktIndex][3+i*7]);
        return tmp;
      }
      

    }

    else if (arg0.getName().startsWith("leistungExtra")) {
      // Always the formatted result, without the medal letter or badge substitution.
      int i = Integer.parseInt(Character.toString(arg0.getName().charAt(arg0.getName().length() - 1))) - 1;
      String tmp = SportabzeichenLogik.formatValueForReport((Double)data[aktIndex][2+i*7], (String)data[aktIndex][3+i*7]);
      return tmp;
    }

    else if (arg0.getName().startsWith("ausgleichsbedingung")) {
      // With a compensation discipline the discipline name is shown, with its extra text in
      // brackets when present; otherwise the free compensation condition text from columns 46 to
      // 49.
      int i = Integer.parseInt(Character.toString(arg0.getName().charAt(arg0.getName().length() - 1))) - 1;
      if (data[aktIndex][50+i] != null && ((Boolean)data[aktIndex][50+i]).booleanValue()) {
        String disziplinFullName = (String)data[aktIndex][54+i];
        String zusatz = (String)data[aktIndex][58+i];
        if (zusatz != null && !zusatz.isEmpty())
          disziplinFullName = disziplinFullName + " (" + zusatz + ")";
        return disziplinFullName;
      } else
        return data[aktIndex][46+i];
    }

    else if (arg0.getName().startsWith("punkte")) {
      // A group without discipline (cached -1) counts as 3 points; a discipline without stored
      // points gives 0.
      int i = Integer.parseInt(Character.toString(arg0.getName().charAt(arg0.getName().length() - 1))) - 1;
      
      if (zifferCache[aktIndex] == -1)
        return 3;
      
      Object p = data[aktIndex][4+i*7];
      if (p != null)
        return data[aktIndex][4+i*7];
      return 0;
    }

    else if (arg0.getName().startsWith("prueferName")) {
      // Examiner name and number come from the same column 5+i*7 and are shown only when their
      // print switch is on.
      if (prueferNameDrucken) {
        int i = Integer.parseInt(Character.toString(arg0.getName().charAt(arg0.getName().length() - 1))) - 1;
        if (data[aktIndex][5+i*7] != null)
          return ((Pruefer) data[aktIndex][5+i*7]).getPName();
      }
    }

    else if (arg0.getName().startsWith("prueferNr")) {
      if (prueferNrDrucken) {
        int i = Integer.parseInt(Character.toString(arg0.getName().charAt(arg0.getName().length() - 1))) - 1;
        if (data[aktIndex][5+i*7] != null)
          return ((Pruefer) data[aktIndex][5+i*7]).getPNummer();
      }
    }
    
    else if (arg0.getName().startsWith("unterschrift")) {
      int i = Integer.parseInt(Character.toString(arg0.getName().charAt(arg0.getName().length() - 1))) - 1;
      // The signature ignores the print switches and is returned whenever the group has an
      // examiner.
      if (data[aktIndex][5+i*7] != null)
        return ((Pruefer) data[aktIndex][5+i*7]).getPUnterschriftArray();
      
      return null;
    }
    else if (arg0.getName().startsWith("d_ort")) {
      // Place of the group's discipline, only when place printing is on.
      if (pruefOrtDrucken) {
        int i = Integer.parseInt(Character.toString(arg0.getName().charAt(arg0.getName().length() - 1))) - 1;
       return data[aktIndex][6+i*7];
      }
    }
    else if (arg0.getName().startsWith("datum")) {
      if (pruefDatumDrucken) {
        int i = Integer.parseInt(Character.toString(arg0.getName().charAt(arg0.getName().length() - 1))) - 1;
        
        // A badge-only group prints the badge's test date from columns 42 to 45 instead of the
        // discipline date.
        if (zifferCache[aktIndex] == -1)
          return data[aktIndex][42+i];
        
        return data[aktIndex][7+i*7];
      }
    }
    else if (arg0.getName().startsWith("nwSFPruefDatum")) {
      // Every swimming-proof field returns null when column 62 says the proof will be provided
      // later.
      if (data[aktIndex][62] != null && data[aktIndex][62].equals("Nachweis wird nachgeholt"))
        return null;
      
      return data[aktIndex][33];
    }
    else if (arg0.getName().startsWith("zw")){
      // Unlike the other suffixed fields, the digit at position 2 is used as the array index
      // directly, so "zw0" reads the first intermediate value; values are returned only when the
      // last ziffer evaluated was 3.
      int i = Integer.parseInt(Character.toString(arg0.getName().charAt(2)));
      Double[] tmp = zwischenWerte.get(data[aktIndex]);
      if (tmp != null && zifferCache[aktIndex] == 3)
        return zwischenWerte.get(data[aktIndex])[i];
    }
    else if (arg0.getName().equals("nwSFEinreichDatum")) {
      if (data[aktIndex][62] != null && data[aktIndex][62].equals("Nachweis wird nachgeholt"))
        return null;
      
      if (pruefDatumDrucken) {
        return data[aktIndex][39];
      }
    }
    else if (arg0.getName().equals("nwSFUnterschrift")) {
      if (data[aktIndex][62] != null && data[aktIndex][62].equals("Nachweis wird nachgeholt"))
        return null;
      
      if (prueferNameDrucken) {
        if (data[aktIndex][40] != null)
          return ((Pruefer) data[aktIndex][40]).getPUnterschriftArray();
      }
    }
    else if (arg0.getName().equals("nwSFPrueferNr")) {
      if (data[aktIndex][62] != null && data[aktIndex][62].equals("Nachweis wird nachgeholt"))
        return null;
      
      if (prueferNrDrucken && data[aktIndex][40] != null) {
        return ((Pruefer) data[aktIndex][40]).getPNummer();
      }
    }
    else if (arg0.getName().equals("nwSFPrueferName")) {
      if (data[aktIndex][62] != null && data[aktIndex][62].equals("Nachweis wird nachgeholt"))
        return null;
      
      if (prueferNameDrucken) {
        if (data[aktIndex][40] != null)
          return ((Pruefer) data[aktIndex][40]).getPName();
      }
    }
    else if (arg0.getName().equals("letztePruefung")) {
      // Returns the previous Pruefung entity itself, or null when none was found.
      return letztePruefungen.get((Teilnehmer) data[aktIndex][0]);
    }
    else if (arg0.getName().equals("pruefung")) {
      return data[aktIndex][41];
    }
    else if (arg0.getName().startsWith("disziplinObj")) {
      // The final digit is used directly as the slot, so "disziplinObj0" is group 1 and
      // "disziplinObj3" group 4.
      int i = Integer.parseInt(arg0.getName().substring(arg0.getName().length()-1));
      AbsolvierteDisziplin[] tmp = exportDisziplinen.get(data[aktIndex][41]);
      if (tmp != null)
        return tmp[i];
    }
    else if (arg0.getName().startsWith("abzeichenObj")) {
      int i = Integer.parseInt(arg0.getName().substring(arg0.getName().length()-1));
      TeilnehmerVerbandsabzeichen[] tmp = exportAbzeichen.get(data[aktIndex][41]);
      if (tmp != null)
        return tmp[i];
    }
    else if (arg0.getName().equals("BestelltUrkunde")) {
    	// The three order flags are read from the exam entity in column 41.
    	return ((Pruefung) data[aktIndex][41]).isBestelltUrkunde();
    }
    else if (arg0.getName().equals("BestelltAbzeichen")) {
    	return ((Pruefung) data[aktIndex][41]).isBestelltAbzeichen();
    }
    else if (arg0.getName().equals("BestelltZusatzabzeichen")) {
    	return ((Pruefung) data[aktIndex][41]).isBestelltZusatzabzeichen();
    }

    return null;
  }

  /**
   * Moves to the next row; returns false when there are no rows or the index has passed the last
   * one.
   */
  public boolean next() throws JRException {
    if (data == null ||data.length == 0) return false;

    aktIndex++;
    if (aktIndex < data.length)
      return true;
    
    return false;
  }

  /**
   * Exposes the raw row arrays with their column layout, not the mapped field values.
   */
  public Object getData() {
    return data;
  }

  public Object[] getAddData() {
    return null;
  }


  /**
   * Runs after printing: only when the run filtered for unbooked exams and found some, the user is
   * asked whether the report printed correctly, and a yes sets the booked flag on every collected
   * exam.
   */
  public void exitTask(Window parent){
    if(buchung && pnrList.length()>0){
      int ret = Fehlerverarbeitung.showYesNoDialog(parent, "Wurde der Bericht einwandfrei gedruckt?\n\n"+
          "Wenn ja, dann können Sie die Prüfungen jetzt verbuchen. Das Verbuchen ist sinnvoll, wenn Sie zwischendurch bei Ihrem Obmann Prüfungen einreichen wollen!\n\n"+
          "Wollen Sie jetzt verbuchen?", "Prüfungen verbuchen?");
      if (ret == JOptionPane.YES_OPTION){
        Session s = HibernateUtil.getSessionFactory().openSession();
        s.beginTransaction();

        // Uses the PNr list built in sammleDaten, so exactly the printed exams are booked.
        List<Pruefung> erg = s.createQuery("FROM Pruefung WHERE PNr IN ("+pnrList.toString()+")").list();
        for(Pruefung p: erg){
          p.setPGebucht(true);
          s.update(p);
        }

        s.getTransaction().commit();
        s.close();

        Fehlerverarbeitung.showInformationMessage(parent, "Die Prüfungen wurden verbucht.", "Prüfungen verbucht");
      }
    }
  }
  /**
   * The participants in the same order as the report rows; null until sammleDaten has run.
   */
  public List<Teilnehmer> getTeilnehmer() {
    return teilnehmerList;
  }

}
