/*
 * Lists all Gruppe entities ordered by GName; the no-argument variant wraps the session-taking one
 * in its own transaction.
 */
package SVP.Datenquelle;

import java.util.List;

import org.hibernate.Session;

public class GruppenManager {

    public static List<Gruppe> listGruppen() {
        Session session = HibernateUtil.getSessionFactory().openSession();  
		  
		try {
			session.beginTransaction();
	            List<Gruppe> l = listGruppen(session);
			session.getTransaction().commit();
			return l;
		} finally {
			// Runs even when the query or the commit throws.
			session.close();
		}
	}

	public static List<Gruppe> listGruppen(Session s) {
		return s.createQuery("from Gruppe ORDER BY GName").list();
	}

}
