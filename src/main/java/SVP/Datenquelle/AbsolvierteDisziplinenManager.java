/*
 * Static queries that load a participant's completed disciplines for one year, either all of them
 * or only the visible ones of one discipline group. Each call opens its own Hibernate session,
 * runs the query in a transaction, commits and closes the session before returning the list.
 */
package SVP.Datenquelle;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public abstract class AbsolvierteDisziplinenManager {

	/**
	 * Gibt alle sichtbaren absolvierten Disziplinen eines Teilnehmers einer bestimmten
	 * Disziplingruppe im angegebenen Jahr zurück
	 */
	public static List<AbsolvierteDisziplin> listAbsolvierteDisziplinen(Teilnehmer t, Disziplinengruppe g, int jahr)
	{
		// A missing participant or group yields an empty list without touching the database.
		if (t == null || g == null)
			return new ArrayList<AbsolvierteDisziplin>();
		
		Session session = HibernateUtil.getSessionFactory().openSession();
		session.beginTransaction();
		// Navigates from the record through disziplin to its visibility flag and its group number,
		// so only visible disciplines of group g are returned.
		Query q = session.createQuery("FROM AbsolvierteDisziplin WHERE disziplin.DSichtbar=:sichtbar AND disziplin.disziplinengruppe.DGNr=:dgnr AND jahr=:Jahr AND teilnehmer.TNr=:tnr");
		q.setParameter("sichtbar", true);
		q.setParameter("dgnr", g.getDGNr());
		q.setParameter("Jahr", jahr);
		q.setParameter("tnr", t.getTNr());
		
		List<AbsolvierteDisziplin> l = q.list();
		session.getTransaction().commit();
		session.close();
		return l;
	}
	
	public static List<AbsolvierteDisziplin> listAbsolvierteDisziplinen(Teilnehmer t, int jahr)
	{
		if (t == null)
			return new ArrayList<AbsolvierteDisziplin>();
		
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
		session.beginTransaction();
		Query q = session.createQuery("FROM AbsolvierteDisziplin WHERE jahr=:Jahr AND TNr=:tnr");
		q.setParameter("Jahr", jahr);
		q.setParameter("tnr", t.getTNr());
		
		@SuppressWarnings("unchecked")
		List<AbsolvierteDisziplin> l = q.list();
		session.getTransaction().commit();
		
		return l;
		} catch (RuntimeException e) {
			if (session.getTransaction().isActive())
				session.getTransaction().rollback();
			throw e;
		} finally {
			session.close();
		}
	}
	
}
