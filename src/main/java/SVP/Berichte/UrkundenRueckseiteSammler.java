/*
 * Builds the data for a per-participant certificate back-page report and feeds it to JasperReports
 * row by row. sammleDaten must run first: it picks the year's exams with PruefArtNr 3 that pass
 * the filter criteria, then loads those participants' completed disciplines as report rows, plus
 * their badges and swimming-skill proofs grouped per participant. next and getFieldValue then walk
 * the rows, attaching the badge and proof collectors of the row's participant. Afterwards,
 * exitTask can flag the selected exams as printed, and anzahlSeitenPruefen warns when the page
 * count differs from the number of exams.
 */
package SVP.Berichte;

import SVP.Datenquelle.AbsolvierteDisziplin;
import SVP.Datenquelle.BehinderungsKlasse;
import SVP.Datenquelle.FilterManager;
import SVP.Datenquelle.Gruppe;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.NachweisSchwimmfertigkeit;
import SVP.Datenquelle.Pruefung;
import SVP.Datenquelle.Teilnehmer;
import SVP.Datenquelle.TeilnehmerVerbandsabzeichen;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.FilterKriterien;
import SVP.Helper.Formatter;
import SVP.Helper.MultiSelectionFilter;
import SVP.Helper.NachweisSchwimmfertigkeitTeilnehmerComparator;
import SVP.Helper.ProgressDialog;
import SVP.Helper.TeilnehmerVerbandsabzeichenTeilnehmerComparator;
import SVP.Tools.Data;
import SVP.Tools.Lizenz;
import SVP.Tools.SportabzeichenLogik;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.hibernate.Query;
import org.hibernate.classic.Session;

public class UrkundenRueckseiteSammler implements MailSupportDatenSammler
  {
  /**
   * Report parameters, rebuilt on each sammleDaten call and null before the first one.
   */
  private Map<String,Object> params=null;
  /**
   * Report rows ordered by participant name, TNr, discipline group and discipline; stays null when
   * no exam matched.
   */
  private AbsolvierteDisziplin data[];
  /**
   * One collector per participant holding all of that participant's badges of the year, looked up
   * by getFieldValue for the field "abzeichen".
   */
  private HashMap<Teilnehmer, UrkundenRueckseiteAbzeichenSammler> abzeichen;
  /**
   * One collector per participant holding at most three swimming-skill proofs, looked up for the
   * field "nachweise".
   */
  private HashMap<Teilnehmer, UrkundenRueckseiteNachweisSammler> nachweise;
  /**
   * Row cursor: -2 until sammleDaten has run, then -1 so that the first next() moves to row 0.
   */
  private int aktIndex=-2;
  /**
   * Only a Jahr filter entry overwrites this, and sammleDaten never resets it, so a year from an
   * earlier filter stays in effect when a later filter has no Jahr entry.
   */
  private int jahr = Data.AKT_JAHR;
  /**
   * Set only when the filter asks for certificates whose printed flag is false; exitTask(Window)
   * then offers to mark them.
   */
  private boolean exitTask;
  /**
   * Comma-separated PNr values of all matched exams, which exitTask uses to find the exams to
   * mark.
   */
  private StringBuilder pnrList;
  /**
   * One participant per matched exam, in surname then first-name order.
   */
  private List<Teilnehmer> teilnehmerList;

    @Override
    public int sammleDaten(HashMap<FilterKriterien, Object> filter, ProgressDialog monitor)
      {
      abzeichen=new HashMap<Teilnehmer, UrkundenRueckseiteAbzeichenSammler>();
      nachweise=new HashMap<Teilnehmer, UrkundenRueckseiteNachweisSammler>();
      data=null;
      // Parameter
      params=new HashMap<String, Object>();
      // Filterkriterien herausfinden
      MultiSelectionFilter<Gruppe>.Selection gruppenSelection=null;
      // -1 means the age bound is not applied.
      int alter_von=-1, alter_bis=-1;
      // 'a' means no restriction, because only 'w' or 'm' add a condition.
      char geschlecht='a';
      // Null for this and the other Boolean or object criteria means the criterion is not applied.
      Boolean gebucht=null;
      Teilnehmer teilnehmer=null;
      Boolean disziplinDurchgefuehrt=null, disziplinErledigt=null;
      String selektion=null;
      BehinderungsKlasse bk=null;
      Boolean urkundeGedruckt=null;
      exitTask=false;
      // Each entry is only taken when its value has the expected type; entries with any other type
      // are ignored without notice.
      if(filter!=null)
        {
        if(filter.containsKey(FilterKriterien.Teilnehmer))
          {
          Object tmp=filter.get(FilterKriterien.Teilnehmer);
          if(tmp instanceof Teilnehmer)
            teilnehmer = (Teilnehmer) tmp;
          }
        if(filter.containsKey(FilterKriterien.Gruppierung))
          {
          Object tmp=filter.get(FilterKriterien.Gruppierung);
          if(tmp instanceof MultiSelectionFilter.Selection)
            gruppenSelection = (MultiSelectionFilter.Selection) tmp;
          }
        if(filter.containsKey(FilterKriterien.Selektion))
          {
          Object tmp = filter.get(FilterKriterien.Selektion);
          if(tmp instanceof String)
            selektion=(String)tmp;
          }
        if(filter.containsKey(FilterKriterien.Jahr))
          {
          Object tmp=filter.get(FilterKriterien.Jahr);
          if(tmp instanceof Integer)
            jahr = (Integer) tmp;
          }
        if(filter.containsKey(FilterKriterien.Alter))
          {
          Object tmp=filter.get(FilterKriterien.Alter);
          // Alter must be an int array holding the lower and the upper age, and a shorter array is
          // ignored.
          if(tmp instanceof int[] && ((int[])tmp).length>=2)
          {
            alter_von=((int[])tmp)[0];
            alter_bis=((int[])tmp)[1];
          }
          }
        if(filter.containsKey(FilterKriterien.Geschlecht))
          {
          Object tmp=filter.get(FilterKriterien.Geschlecht);
          if(tmp instanceof Character)
            geschlecht = (Character) tmp;
          }
        if(filter.containsKey(FilterKriterien.Status))
          {
          Object tmp = filter.get(FilterKriterien.Status);
          if(tmp instanceof Boolean)
            gebucht = (Boolean) tmp;
          }
        if(filter.containsKey(FilterKriterien.DisziplinenDurchgefuehrt))
          {
          Object tmp = filter.get(FilterKriterien.DisziplinenDurchgefuehrt);
          if(tmp instanceof Boolean)
            disziplinDurchgefuehrt = (Boolean) tmp;
          }
        if(filter.containsKey(FilterKriterien.DisziplinenErledigt))
          {
          Object tmp=filter.get(FilterKriterien.DisziplinenErledigt);
          if(tmp instanceof Boolean)
            disziplinErledigt = (Boolean) tmp;
          }
        if(filter.containsKey(FilterKriterien.BehinderungsKlasse))
          {
          Object tmp=filter.get(FilterKriterien.BehinderungsKlasse);
          if(tmp instanceof BehinderungsKlasse)
            bk = (BehinderungsKlasse) tmp;
          }
        if(filter.containsKey(FilterKriterien.UrkundenStatus))
          {
          Object tmp = filter.get(FilterKriterien.UrkundenStatus);
          if(tmp instanceof Boolean)
            urkundeGedruckt = (Boolean) tmp;
          }
        }
      // Pruefungen suchen
      Session s=HibernateUtil.getSessionFactory().openSession();
      try
        {
      s.beginTransaction();
      String hql = "SELECT p1 FROM Pruefung p1 WHERE p1.PruefJahr=" + jahr + " AND p1.pruefArt.PruefArtNr=3";
      // An empty group selection adds no condition; when no participant IDs come back, "1=0" makes
      // the query match nothing.
      if(gruppenSelection!=null && !gruppenSelection.getSelectedValues().isEmpty())
        {
        String tnrs=FilterManager.getCombinedGroupIdsAsString(s, gruppenSelection);
        if(tnrs!=null)
          hql += " AND p1.teilnehmer.TNr IN ("+tnrs+")";
        else
          hql += " AND 1=0";
        }
      if(selektion!=null)
        hql += " AND p1.teilnehmer.TSelektion=:selektion";
      if(alter_von!=-1)
        hql += " AND p1.teilnehmer.TGebDat<='"+(jahr-alter_von)+"-12-31'";
      if(alter_bis!=-1)
        hql+=" AND p1.teilnehmer.TGebDat>='"+(jahr-alter_bis)+"-01-01'";
      if(geschlecht=='w' || geschlecht=='m')
        hql += " AND p1.teilnehmer.TGeschl='"+geschlecht+"'";
      // PGebucht is not qualified with p1, so it refers to the single Pruefung in the FROM clause.
      if(gebucht!=null)
        hql += " AND PGebucht=:gebucht";
      if(teilnehmer!=null)
        hql += " AND p1.teilnehmer.TNr="+teilnehmer.getTNr();
      if(bk!=null)
        hql += " AND p1.teilnehmer.TBehinderungsKlasse='"+bk.name()+"'";
      if(urkundeGedruckt!=null)
        {
        hql += " AND p1.urkundeGedruckt=:urkundenStatus";
        // Only a request for not-yet-printed certificates arms the marking prompt.
        if(!urkundeGedruckt)
          exitTask=true;
        }
      // This sort order fixes the order of teilnehmerList and of pnrList.
      hql+= " ORDER BY \tp1.teilnehmer.TName ASC, \tp1.teilnehmer.TVorname ASC";
      Query q=s.createQuery(hql);
      if(selektion!=null)
        q.setParameter("selektion",selektion);
      if(gebucht!=null)
        q.setParameter("gebucht",gebucht);
      if(urkundeGedruckt!=null)
        q.setParameter("urkundenStatus",urkundeGedruckt);
      List<Pruefung> erg=q.list();
      // Pruefungsliste fuer Markierung bereitstellen
      pnrList=new StringBuilder();
      StringBuilder tnrList=new StringBuilder();
      teilnehmerList=new LinkedList<Teilnehmer>();
      String prefix="";
      // prefix stays empty for the first exam, so the lists read "4, 9, 12" with no leading comma.
      for(Pruefung p:erg)
        {
        pnrList.append(prefix+p.getPNr());
        tnrList.append(prefix+p.getTeilnehmer().getTNr());
        prefix=", ";
        teilnehmerList.add(p.getTeilnehmer());
        }
      // Skips the follow-up queries when no exam matched, since an empty IN list is not valid HQL.
      // In that case data stays empty.
      if(erg.size()>=1 && tnrList.length()>0)
        {
        // AbsolvierteDisziplinen heraussuchen
        hql="FROM AbsolvierteDisziplin WHERE jahr="+jahr+" AND teilnehmer.TNr IN ("+tnrList.toString()+")";
        // A NULL ADErgebnis counts as not performed.
        if(disziplinDurchgefuehrt!=null)
          {
          if(disziplinDurchgefuehrt==true)
            hql+=" AND ADErgebnis IS NOT NULL";
          else
            hql+=" AND ADErgebnis IS NULL";
          }
        if(disziplinErledigt!=null)
          {
          // For false, rows with a NULL ADGeschafft also count as not done.
          if(disziplinErledigt==true)
            hql+=" AND ADGeschafft=:disziplinErledigt";
          else
            hql+=" AND (ADGeschafft IS NULL OR ADGeschafft=:disziplinErledigt)";
          }
        // TNr in the sort keeps the rows of two participants with the same name apart.
        hql+=" ORDER BY teilnehmer.TName ASC, teilnehmer.TVorname ASC, teilnehmer.TNr ASC, "+
             "disziplin.disziplinengruppe.DGNr ASC, disziplin.DNr ASC";
        q=s.createQuery(hql);
        if(disziplinErledigt!=null)
          q.setParameter("disziplinErledigt", disziplinErledigt);
        List<AbsolvierteDisziplin> ads=q.list();
        data=new AbsolvierteDisziplin[ads.size()];
        ads.toArray(data);
        // Abzeichen heraussuchen
        hql="FROM TeilnehmerVerbandsabzeichen WHERE jahr="+jahr+" AND teilnehmer.TNr IN ("+tnrList.toString()+") ORDER BY teilnehmer.TNr";
        q=s.createQuery(hql);
        List<TeilnehmerVerbandsabzeichen> tvas=q.list();
        // The grouping loop below starts a new group whenever TNr changes, so it relies on this
        // comparator putting each participant's entries next to each other; the TreeSet also drops
        // entries that the comparator rates equal.
        TreeSet<TeilnehmerVerbandsabzeichen> tvasOrdered=new TreeSet<TeilnehmerVerbandsabzeichen>(new TeilnehmerVerbandsabzeichenTeilnehmerComparator());
        tvasOrdered.addAll(tvas);
        ArrayList<TeilnehmerVerbandsabzeichen> tmpTVAList=null;
        int aktTNr=-1;
        for(TeilnehmerVerbandsabzeichen tva:tvasOrdered)
          {
          // Example: for TNr sequence 5, 5, 7, the two entries of 5 are stored when 7 appears, and
          // 7's group is stored after the loop.
          if(aktTNr!=tva.getTeilnehmer().getTNr())
            {
            if(tmpTVAList!=null && tmpTVAList.size()>0)
              {
              TeilnehmerVerbandsabzeichen tmpTVAArray[]=new TeilnehmerVerbandsabzeichen[tmpTVAList.size()];
              abzeichen.put(tmpTVAList.get(0).getTeilnehmer(), new UrkundenRueckseiteAbzeichenSammler(tmpTVAList.toArray(tmpTVAArray)));
              }
            tmpTVAList=new ArrayList<TeilnehmerVerbandsabzeichen>();
            aktTNr=tva.getTeilnehmer().getTNr();
            }
          tmpTVAList.add(tva);
          }
        // Stores the last group, which no later TNr change would flush.
        if(tmpTVAList!=null && tmpTVAList.size()>0)
          {
          TeilnehmerVerbandsabzeichen tmpTVAArray[]=new TeilnehmerVerbandsabzeichen[tmpTVAList.size()];
          abzeichen.put(tmpTVAList.get(0).getTeilnehmer(), new UrkundenRueckseiteAbzeichenSammler(tmpTVAList.toArray(tmpTVAArray)));
          }
        // Nachweise heraussuchen
        hql="FROM NachweisSchwimmfertigkeit WHERE teilnehmer.TNr IN ("+tnrList.toString()+")"+
            " AND ("+jahr+"-YEAR(teilnehmer.TGebDat)<18 "+
            "OR ("+jahr+"-YEAR(PruefDatum)<="+jahr+"-YEAR(teilnehmer.TGebDat)-18 AND "+jahr+"-YEAR(teilnehmer.TGebDat)-18<5) OR "+
            "("+jahr+"-YEAR(PruefDatum)<=4 AND "+jahr+"-YEAR(teilnehmer.TGebDat)-18>=5)))"+
            " ORDER BY teilnehmer.TNr";
        // With age as jahr minus birth year, the query above keeps every proof for participants
        // under 18; otherwise, with k as age minus 18, it keeps proofs at most k years old when k
        // is below 5 and at most 4 years old otherwise, so age 20 gives proofs from jahr-2 onward.
        q=s.createQuery(hql);
        List<NachweisSchwimmfertigkeit> nwsfs=q.list();
        TreeSet<NachweisSchwimmfertigkeit> nwsfsOrdered=new TreeSet<NachweisSchwimmfertigkeit>(new NachweisSchwimmfertigkeitTeilnehmerComparator());
        nwsfsOrdered.addAll(nwsfs);
        ArrayList<NachweisSchwimmfertigkeit> tmpNWSFList=null;
        aktTNr=-1;
        for(NachweisSchwimmfertigkeit nwsf: nwsfsOrdered)
          {
          if(aktTNr!=nwsf.getTeilnehmer().getTNr())
            {
            if(tmpNWSFList!=null && tmpNWSFList.size()>0)
              {
              NachweisSchwimmfertigkeit tmpNWSFArray[]=new NachweisSchwimmfertigkeit[tmpNWSFList.size()];
              nachweise.put(tmpNWSFList.get(0).getTeilnehmer(), new UrkundenRueckseiteNachweisSammler(tmpNWSFList.toArray(tmpNWSFArray)));
              }
            tmpNWSFList=new ArrayList<NachweisSchwimmfertigkeit>();
            aktTNr=nwsf.getTeilnehmer().getTNr();
            }
          // Only the first three proofs per participant, in comparator order, are kept.
          if(tmpNWSFList.size()<3)
            tmpNWSFList.add(nwsf);
          }
        if(tmpNWSFList!=null && tmpNWSFList.size()>0)
          {
          NachweisSchwimmfertigkeit tmpNWSFArray[]=new NachweisSchwimmfertigkeit[tmpNWSFList.size()];
          nachweise.put(tmpNWSFList.get(0).getTeilnehmer(), new UrkundenRueckseiteNachweisSammler(tmpNWSFList.toArray(tmpNWSFArray)));
          }
        }
      // Parameter setzen
      params.put("Lizenznehmer", Lizenz.getLizenznehmer());
      params.put("jahr", jahr);
      // The path ends with a separator so that report resources can be appended directly.
      params.put("path", Data.getPATH()+File.separator+"berichte"+File.separator);
      // The transaction only reads, and the commit ends it normally.
      s.getTransaction().commit();
        }
      finally
        {
        // Still active only when an exception skipped the commit.
        if(s.getTransaction().isActive())
          s.getTransaction().rollback();
        s.close();
        }
      // Resets the cursor so that the first next() points at row 0; the return value is the row
      // count, 0 when no exam matched.
      aktIndex=-1;
      if(data==null)
        return 0;
      return data.length;
      }

    @Override
    public Map<String, Object> getParameter()
      {
      return params;
      }

    /**
     * Resolves a field by name for the current row and returns null for unknown names; next() must
     * have returned true first, since aktIndex -1 is not a valid array index.
     */
    @Override
    public Object getFieldValue(JRField arg0) throws JRException
      {
      if(data==null || data.length==0)
        return null;
      AbsolvierteDisziplin ad=data[aktIndex];
      if(arg0.getName().equals("TNr"))
        return ad.getTeilnehmer().getTNr();
      if(arg0.getName().equals("name"))
        return ad.getTeilnehmer().getTVorname()+" "+ad.getTeilnehmer().getTName();
      if(arg0.getName().equals("alter"))
        return ad.getTeilnehmer().getRechenalterImJahr(jahr);
      if(arg0.getName().equals("TGebDat"))
        return Formatter.formatShortDate(ad.getTeilnehmer().getTGebDat());
      if(arg0.getName().equals("gruppe"))
        return ad.getDisziplin().getDisziplinengruppe().getDGNr();
      if(arg0.getName().equals("disziplin"))
        return ad.toString();
      if(arg0.getName().equals("sollwert1"))
        return SportabzeichenLogik.formatValue(ad.getSollwert1(),ad.getDisziplin().getDEinheit());
      if(arg0.getName().equals("sollwert2"))
        return SportabzeichenLogik.formatValue(ad.getSollwert2(),ad.getDisziplin().getDEinheit());
      if(arg0.getName().equals("sollwert3"))
        return SportabzeichenLogik.formatValue(ad.getSollwert3(),ad.getDisziplin().getDEinheit());
      if(arg0.getName().equals("ergebnis"))
        return SportabzeichenLogik.formatValue(ad.getADErgebnis(),ad.getDisziplin().getDEinheit());
      if(arg0.getName().equals("abzeichen"))
        return abzeichen.get(ad.getTeilnehmer());
      if(arg0.getName().equals("nachweise"))
        return nachweise.get(ad.getTeilnehmer());
      return null;
      }

    /**
     * Moves the cursor forward and reports whether it still points at a row; it stays false once
     * past the end.
     */
    @Override
    public boolean next() throws JRException
      {
      if(data==null || data.length==0)
        return false;
      aktIndex++;
      if(aktIndex<data.length)
        return true;
      return false;
      }

    /**
     * Returns the raw row array, which is null when no exam matched.
     */
    @Override
    public Object getData()
      {
      return data;
      }

    /**
     * No additional data exists, so this returns null.
     */
    @Override
    public Object[] getAddData()
      {
      return null;
      }

    /**
     * Only asks when the marking was armed and rows were printed; on "yes", it loads the exams
     * listed in pnrList and sets their printed flag.
     */
    @Override
    public void exitTask(Window parent)
      {
      if(exitTask && data!=null && data.length>0)
        {
        int ret=Fehlerverarbeitung.showYesNoDialog(parent, "Wurde der Bericht einwandfrei gedruckt?\n\n" +
                "Wenn ja, dann können Sie die Urkunden jetzt als \"gedruckt\" markieren. Das Markieren ist sinnvoll, wenn Sie im SVP festhalten möchten, welche Urkunden noch gedruckt werden müssen.\n\n"+
                "Wollen Sie die Urkunden jetzt markieren?", "Urkunden markieren?");
        if(ret==JOptionPane.YES_OPTION)
          {
          Session s=HibernateUtil.getSessionFactory().openSession();
          try
            {
          s.beginTransaction();
          List<Pruefung> erg=s.createQuery("FROM Pruefung WHERE PNr IN ("+pnrList.toString()+")").list();
          for(Pruefung p:erg)
            p.setUrkundeGedruckt(true);
          s.getTransaction().commit();
            }
          finally
            {
            if(s.getTransaction().isActive())
              s.getTransaction().rollback();
            s.close();
            }
          // Shown only after the commit and close have finished without an exception.
          Fehlerverarbeitung.showInformationMessage(parent, "Die Urkunden wurden markiert.", "Urkunden markiert");
          }
        }
      }

    @Override
    public List<Teilnehmer> getTeilnehmer()
      {
      return teilnehmerList;
      }

    /**
     * Expects exactly one page per matched exam, so any other count, such as a record spilling
     * onto a second page, triggers the warning; it needs sammleDaten to have run, since
     * teilnehmerList is set there.
     */
    @Override
    public void anzahlSeitenPruefen(Window parent, int anzahlSeiten)
      {
      if(anzahlSeiten!=teilnehmerList.size())
        Fehlerverarbeitung.showWarningMessage(parent, "Es konnten nicht alle Datensätze vollständig auf jeweils eine einzelne Seite gedruckt werden. "+
                "Bitte prüfen Sie den Bericht, um Druckfehler (z.B. beim zweiseitigen Druck) zu vermeiden.","Mehr als eine Seite je Datensatz");
      }
  }
