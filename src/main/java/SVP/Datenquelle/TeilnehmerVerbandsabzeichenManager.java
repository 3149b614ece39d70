/*
 * Lists the badge records a participant holds within one discipline group, in a session opened and
 * closed for each call.
 */
package SVP.Datenquelle;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;

public abstract class TeilnehmerVerbandsabzeichenManager
{
	public static List<TeilnehmerVerbandsabzeichen> list(Teilnehmer t, int dgnr)
	{
		// A null participant yields an empty list without touching the database. The finally block
		// closes the session even when the query throws.
		if (t!=null)
		{
			Session s = HibernateUtil.getSessionFactory().openSession();
			try
			{
				s.beginTransaction();
				List l = s.createQuery("FROM TeilnehmerVerbandsabzeichen WHERE teilnehmer.TNr="+t.getTNr()+" AND disziplinengruppe.DGNr="+dgnr).list();
				s.getTransaction().commit();
				return l;
			}
			finally
			{
				s.close();
			}
		}
		else 
			return new ArrayList<TeilnehmerVerbandsabzeichen>();
	}
}
