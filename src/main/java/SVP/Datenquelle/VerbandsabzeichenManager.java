/*
 * Read-only lookups of catalogue badges. Each opens its own session and closes it in finally, so
 * the session is released even when the query throws.
 */
package SVP.Datenquelle;

import java.util.List;

import org.hibernate.Session;

public abstract class VerbandsabzeichenManager
{
	public static Verbandsabzeichen getVerbandsabzeichenByName(String name)
	{
		Session s = HibernateUtil.getSessionFactory().openSession();
		Verbandsabzeichen v;
		try
		{
			s.beginTransaction();
			// Looks up by primary key, so the name must match AName exactly. When no row exists,
			// get returns null and so does this method.
			v = (Verbandsabzeichen)s.get(Verbandsabzeichen.class, name);
			s.getTransaction().commit();
		}
		finally
		{
			s.close();
		}
		return v;
	}

	public static List<Verbandsabzeichen> list(int dgnr)
	{
		Session s = HibernateUtil.getSessionFactory().openSession();
		List<Verbandsabzeichen> l;
		try
		{
			s.beginTransaction();
			// dgnr is an int, so concatenating it into the HQL yields only a number. A group
			// without badges gives an empty list.
			l = s.createQuery("FROM Verbandsabzeichen WHERE disziplinengruppe.DGNr="+dgnr).list();
			s.getTransaction().commit();
		}
		finally
		{
			s.close();
		}
		return l;
	}
}
