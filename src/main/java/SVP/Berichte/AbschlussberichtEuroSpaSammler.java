/*
 * Loads every exam of exam type number 5 for one year through Hibernate and then hands them to a
 * report one row at a time. sammleDaten must run first: it fills data and sets the cursor to -1.
 * After that, each next() advances one row, and getFieldValue reads the field "name" from the
 * current row. The year comes from the Jahr filter entry and is also returned through getAddData,
 * while the parameter map stays empty.
 */
package SVP.Berichte;

import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Pruefung;
import SVP.Helper.FilterKriterien;
import SVP.Helper.ProgressDialog;
import SVP.Tools.Data;

import java.awt.Window;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.hibernate.Query;
import org.hibernate.Session;

public class AbschlussberichtEuroSpaSammler implements DatenSammler
{
    private Map<String, Object> params = null;
    private Pruefung[] data;
    int aktIndex = -2;
    /**
     * This field keeps its value across calls and is only overwritten when the filter holds an
     * Integer under Jahr, so a later call without that entry reuses the last year.
     */
    private int jahr = Data.AKT_JAHR;

    @Override
    public int sammleDaten(HashMap<FilterKriterien, Object> filter, ProgressDialog monitor)
    {
        // Parameter zurücksetzen
        this.params = new HashMap<String, Object>();

        // Gewisse Filterkriterien übernehmen
        if (filter != null)
        {
            for (FilterKriterien fk : FilterKriterien.values())
            {
                if (filter.containsKey(fk))
                {
                    Object tmp;
                    switch (fk)
                    {
                        case Jahr:
                            tmp = filter.get(fk);
                            if (tmp instanceof Integer)
                            {
                                this.jahr = ((Integer) tmp).intValue();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // DATENQUELLE
        Session session = HibernateUtil.getSessionFactory().openSession();
        try
        {
        session.beginTransaction();
        
        String hql = "FROM Pruefung WHERE pruefArt.PruefArtNr=5 AND PruefJahr=" + jahr;
        
        Query query = session.createQuery(hql);
        List<Pruefung[]> erg = query.list();

        // ERGEBNISLISTE VORBEREITEN
        data = new Pruefung[erg.size()];
        erg.toArray(data);

        // TRANSAKTION BEENDEN
        session.getTransaction().commit();
        }
        finally
        {
            // The transaction is still active only when an exception came before commit; the
            // session is closed in every case.
            if (session.getTransaction().isActive())
            {
                session.getTransaction().rollback();
            }
            session.close();
        }
        // The cursor now sits before the first row, and the first next() moves it to row 0.
        this.aktIndex = -1;
        return data.length;
    }

    @Override
    public Map< String, Object> getParameter()
    {
        return this.params;
    }

    @Override
    public Object getFieldValue(JRField feld) throws JRException
    {
        if (data == null || data.length == 0)
        {
            return null;
        }
        if (feld.getName().equals("name"))
        {
            // This reads the current row, so next() must have returned true first; any other field
            // name yields null.
            return data[aktIndex].getTeilnehmer().toString();
        }

        return null;
    }

    @Override
    public boolean next() throws JRException
    {
        if (data == null || data.length == 0)
        {
            return false;
        }
        aktIndex++;
        if (aktIndex < data.length)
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
        return new Object[]{jahr};
    }

    @Override
    public void exitTask(Window parent)
    {
        // nichts tun
    }

}
