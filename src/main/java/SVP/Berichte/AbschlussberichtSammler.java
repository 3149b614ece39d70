/*
 * Gathers the data for the yearly closing report: the rows for all exams of the year except types
 * 4, 5 and 6, and report parameters for licensee, year, report path, today's date, the default
 * examiner and two counts. It also fills two more collectors, the one from
 * Berichte.Familiensportabzeichen and an AbschlussberichtEuroSpaSammler, with the same filter and
 * monitor. Both are stored as parameters so the report can use them as data sources. After
 * sammleDaten, next() and getFieldValue walk the rows in query order.
 */
package SVP.Berichte;

import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Pruefer;
import SVP.Helper.FilterKriterien;
import SVP.Helper.Formatter;
import SVP.Helper.ProgressDialog;
import SVP.Tools.Data;
import SVP.Tools.Lizenz;
import SVP.Tools.SportabzeichenLogik;

import java.awt.Window;
import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Diese Klasse stellt die Datenquelle für den Jahresabschlussbericht
 * dar. Die Prüfungen werden nach Erwachsenen/Jugendlichen, Prüfungsart,
 * Abzeichenart, Anzahl und Name sortiert.
 *
 * Datenquelle (keine XML-Erzeugung):
 *  HIBERNATE
 */
public class AbschlussberichtSammler implements DatenSammler
{
    private Object[][] data;
    private HashMap<String, Object> params;
    private int aktIndex;
    @Override
    public int sammleDaten( HashMap<FilterKriterien, Object> filter, ProgressDialog monitor )
    {
        // PARAMETERMAP INITIALISIEREN
        params = new HashMap<String, Object>();
        
        // VARIABLEN FÜR FILTER
        int jahr = Data.AKT_JAHR;
        // This stays null unless the filter holds a Boolean under Status; null means booked and
        // unbooked exams both count.
        Boolean gebucht = null;
        // The minimum number of family exams comes from the settings, with a default of 3; a
        // stored value that is not a whole number makes parseLong throw NumberFormatException.
        // Both flags below become false for any stored text other than true, in any letter case.
        long minAnz = Long.parseLong( EinstellungenManager.get( "FamSpAZahl", "3" ) );
        Boolean erwachsen = Boolean.parseBoolean( EinstellungenManager.get( "FamSpAErwachsen", Boolean.toString( true ) ) );
        Boolean jugendlich = Boolean.parseBoolean( EinstellungenManager.get( "FamSpAJugendlich", Boolean.toString( true ) ) );
        if ( filter !=  null )
        {
            for ( FilterKriterien fk : FilterKriterien.values() )
            {
                if ( filter.containsKey( fk ) )
                {
                    Object tmp;
                    switch ( fk )
                    {
                        case Jahr:
                            tmp = filter.get( fk );
                            if ( tmp instanceof Integer )
                            {
                                jahr = ( (Integer) tmp ).intValue();
                            }
                            break;
                        case Status:
                            tmp = filter.get( fk );
                            if ( tmp instanceof Boolean )
                            {
                                gebucht = (Boolean) tmp;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        
        // HQL ABFRAGE FÜR MANUELLE JAHRINTEGRATION
        String hql = "SELECT teilnehmer.TName||', '||teilnehmer.TVorname, pruefArt.PruefArtName, abzArt.AbzArtName, PruefAnzahl, case when "+jahr+"-YEAR(teilnehmer.TGebDat)>=18 then true else false end, Punkte FROM Pruefung WHERE PruefJahr="+jahr;
        // The adult flag, used in the select and as the first sort key, is the report year minus
        // the birth year. A participant born 18 years before the report year therefore counts as
        // adult even before the birthday. The year is written into the query text, while the
        // booking status is bound as a parameter only when it is set.
        if ( gebucht!= null )
        {
            hql += " AND PGebucht=:gebucht";
        }
        // Die Euro-SPA haben in dieser Statistik nichts verloren
        hql += " AND pruefArt.PruefArtNr<>4 AND pruefArt.PruefArtNr<>5 AND pruefArt.PruefArtNr<>6 ORDER BY case when "+jahr+"-YEAR(teilnehmer.TGebDat)>=18 then true else false end ASC, pruefArt.PruefArtNr ASC, abzArt.AbzArtNr ASC, PruefAnzahl ASC, TName ASC, TVorname ASC, TGebDat DESC";
        // DATENQUELLE
        Session session = HibernateUtil.getSessionFactory().openSession();
        try
        {
        session.beginTransaction();
        Query query = session.createQuery( hql );
        if ( gebucht != null )
        {
            query.setParameter( "gebucht", gebucht );
        }
        List<Object[]> erg = query.list();
        
        // ERGEBNISLISTE VORBEREITEN
        data = new Object[erg.size()][6];
        // The array is as long as the list, so toArray stores each result row into it and replaces
        // the preallocated inner arrays.
        erg.toArray( data );
        
        // ALLGEMEINE PARAMETER SETZEN
        params.put( "Lizenznehmer", Lizenz.getLizenznehmer() );
        params.put( "jahr", jahr );
        params.put( "path", Data.getPATH() + File.separator + "berichte" + File.separator );
        params.put( "datum", Formatter.formatShortDate( new Date() ) );
        
        // STANDARDPRÜFER SETZEN
        Pruefer endPruefer = (Pruefer) session.createQuery( "FROM Pruefer WHERE PKuerzel=:kuerzel" )
                .setParameter( "kuerzel", EinstellungenManager.get( "EndPrueferKuerzelAbschlussbericht", "" ) )
                .uniqueResult();
        // The examiner is looked up by the short code stored under
        // EndPrueferKuerzelAbschlussbericht; with no match, both examiner parameters are left out
        // of the map.
        if ( endPruefer != null )
        {
            params.put( "stdPrueferName", endPruefer.getPName() );
            params.put( "stdPrueferNr", endPruefer.getPNummer() );
        }
        
        // ANZAHL DER FAMILIENSPORTABZEICHEN HERAUSFINDEN
        hql = "SELECT DISTINCT fam.FNr FROM Pruefung p INNER JOIN p.teilnehmer.familien fam WHERE p.PruefJahr=:jahr AND p.pruefArt <> 4 AND p.pruefArt <> 5 AND (SELECT COUNT(*) FROM Pruefung p2 WHERE p2.PruefJahr=:jahr AND p2.pruefArt <> 4 AND p2.pruefArt <> 5 AND p2.teilnehmer.TNr IN (SELECT TNr FROM TeilnehmerFamilie WHERE FNr=fam.FNr) ) >= :minanz";
        // Counts distinct family numbers. A family qualifies when its members have at least minAnz
        // exams of the year outside types 4 and 5. When the matching setting is on, it also needs
        // at least one exam by an adult member, and at least one by a member under 18. Example:
        // with minAnz 3 and both settings on, two adult exams and one child exam qualify, but
        // three adult exams do not.
        if ( erwachsen )
        {
            hql += " AND (SELECT COUNT(*) FROM Pruefung p2 WHERE p2.PruefJahr=:jahr AND p2.pruefArt <> 4 AND p2.pruefArt <> 5 AND p2.teilnehmer.TNr IN (SELECT TNr FROM TeilnehmerFamilie WHERE FNr=fam.FNr) AND "+jahr+"-YEAR(p2.teilnehmer.TGebDat) >= 18 ) >= 1";
        }
        if ( jugendlich )
        {
            hql += " AND (SELECT COUNT(*) FROM Pruefung p2 WHERE p2.PruefJahr=:jahr AND p2.pruefArt <> 4 AND p2.pruefArt <> 5 AND p2.teilnehmer.TNr IN (SELECT TNr FROM TeilnehmerFamilie WHERE FNr=fam.FNr) AND "+jahr+"-YEAR(p2.teilnehmer.TGebDat) < 18 ) >= 1";
        }
        query = session.createQuery( hql );
        query.setParameter( "jahr", jahr );
        query.setParameter( "minanz", minAnz );
        params.put( "anzFamSpa", query.list().size() );
        
        // ANZAHL DER EUROPAJUGENDSPORTABZEICHEN HERAUSFINDEN
        hql = "SELECT COUNT(*) FROM Pruefung WHERE pruefArt.PruefArtNr=5 AND PruefJahr="+jahr;
        query = session.createQuery( hql );
        // uniqueResult gives the single COUNT value of type-5 exams in the year.
        params.put( "anzEuropJSPA", query.uniqueResult() );
        
        // DATENSAMMLER FÜR DIE FAMILIENSPORTABZEICHEN
        monitor.setProgress( 100 );
        session.getTransaction().commit();
        }
        finally
        {
            // This rolls back only when an exception came before commit; the session is closed
            // either way before the sub-collectors run.
            if ( session.getTransaction().isActive() )
            {
                session.getTransaction().rollback();
            }
            session.close();
        }
        // Both sub-collectors get the unchanged filter and monitor and are filled before they are
        // stored as parameters.
        DatenSammler datenSammler = Berichte.Familiensportabzeichen.getDatenSammler();
        datenSammler.sammleDaten( filter, monitor );
        params.put( "famSpaDataSource", datenSammler );
        
        datenSammler = new AbschlussberichtEuroSpaSammler();
        datenSammler.sammleDaten( filter, monitor );
        params.put( "euroSpaDS", datenSammler );
            
        // With n rows, next() then returns true n times and false after that.
        this.aktIndex = -1;
        return data.length;
    }

    @Override
    public Map<String, Object> getParameter()
    {
        return this.params;
    }

    @Override
    public Object getFieldValue( JRField feld ) throws JRException
    {
        if ( data == null || data.length == 0 )
        {
            return null;
        }
        // Columns follow the select order: 0 is the name as "surname, first name", 1 the exam type
        // name, 2 the badge type name, 3 the exam count, 4 the adult flag, 5 the points.
        if ( feld.getName().equals( "name" ) )
        {
            return data[aktIndex][0];
        }
        if ( feld.getName().equals( "pruefArt" ) )
        {
            return data[aktIndex][1];
        }
        if ( feld.getName().equals( "abzArt" ) )
        {
            return data[aktIndex][2];
        }
        if ( feld.getName().equals( "anzahl" ) )
        {
            return data[aktIndex][3];
        }
        if ( feld.getName().equals( "erwachsen" ) )
        {
            return data[aktIndex][4];
        }
        if ( feld.getName().equals( "farbe" ) )
        {
            // The points column is cast to Integer and turned into a colour by
            // SportabzeichenLogik.
            return SportabzeichenLogik.getFarbeByPunkte( (Integer) data[aktIndex][5] );
        }
        return null;
    }

    @Override
    public boolean next() throws JRException
    {
        if ( data == null || data.length == 0 )
        {
            return false;
        }
        aktIndex++;
        if ( aktIndex < data.length )
        {
            return true;
        }
        return false;
    }

    @Override
    public Object getData()
    {
        return this.data;
    }

    @Override
    public Object[] getAddData()
    {
        return null;
    }

    /**
     * This puts the cursor back before the first row, so the same data can be walked again without
     * a new query.
     */
    public boolean reset()
    {
        aktIndex = -1;
        return true;
    }

    @Override
    public void exitTask( Window parent )
    {
       // nichts tun
    }
    
}
