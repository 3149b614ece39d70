/*
 * Lists all examiners ordered by abbreviation ascending, either in the caller's session or in one
 * it opens, commits and closes itself.
 */
package SVP.Datenquelle;

import java.util.List;

import org.hibernate.Session;

public abstract class PrueferManager {

	public static List<Pruefer> listPruefer(Session session) {
		
		@SuppressWarnings("unchecked")
		List<Pruefer> l = session.createQuery("FROM Pruefer ORDER BY PKuerzel ASC").list();

		return l;
	}
	
	/**
	 * The returned entities are detached once the session closes.
	 */
	public static List<Pruefer> listPruefer() {
		Session session = HibernateUtil.getSessionFactory().openSession();
		session.beginTransaction();
		List<Pruefer> l = listPruefer(session);
		session.getTransaction().commit();
		session.close();
		return l;
	}
	
}
