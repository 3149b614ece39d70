/*
 * Static discipline lookups: by number, either in a short session of its own or in a session the
 * caller passes and keeps managing, or all disciplines in a short session.
 */
package SVP.Datenquelle;

import java.util.Collection;

import org.hibernate.Session;

public class DisziplinenManager {

	public static Disziplin get(int dnr){
		Session s = HibernateUtil.getSessionFactory().openSession();
		s.beginTransaction();
		// uniqueResult returns null when no discipline has this number.
		Disziplin d = (Disziplin) s.createQuery("FROM Disziplin WHERE DNr="+dnr).uniqueResult();
		
		s.getTransaction().commit();
		s.close();
		return d;
	}

	public static Disziplin get(Session s, int dnr){
		Disziplin d = (Disziplin) s.createQuery("FROM Disziplin WHERE DNr="+dnr).uniqueResult();
		return d;
	}
	
	/**
	 * Gibt alle Disziplinen zurück
	 * @return Collection Disziplin
	 */
	public static Collection<Disziplin> list(){
		Session s = HibernateUtil.getSessionFactory().openSession();
		s.beginTransaction();
		
		@SuppressWarnings("unchecked")
		Collection<Disziplin> c = s.createQuery("FROM Disziplin").list();
		s.getTransaction().commit();
		s.close();
		return c;
	}
}
