package SVP.Datenquelle;

import java.util.List;

import org.hibernate.Session;

public abstract class VerbandsabzeichenManager
{
	public static Verbandsabzeichen getVerbandsabzeichenByName(String name)
	{
		Session s = HibernateUtil.getSessionFactory().openSession();
		s.beginTransaction();
		// Looks up by primary key, the badge name. Returns null when no such badge exists.
		Verbandsabzeichen v = (Verbandsabzeichen)s.get(Verbandsabzeichen.class, name);
		s.close();
		return v;
	}

	public static List<Verbandsabzeichen> list(int dgnr)
	{
		Session s = HibernateUtil.getSessionFactory().openSession();
		s.beginTransaction();
		// All catalog badges belonging to the given discipline group number.
		List<Verbandsabzeichen> l = s.createQuery("FROM Verbandsabzeichen WHERE disziplinengruppe.DGNr="+dgnr).list();
		s.close();
		return l;
	}
}
