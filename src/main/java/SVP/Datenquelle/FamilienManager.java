/*
 * Loads every Familie sorted by FName in its own session and transaction, closing the session
 * before the list is returned.
 */
package SVP.Datenquelle;

import java.util.List;

import org.hibernate.Session;

public class FamilienManager {

    public static List<Familie> listFamilien() {
        Session session = HibernateUtil.getSessionFactory().openSession();
		session.beginTransaction();
        List<Familie> result = session.createQuery("from Familie ORDER BY FName").list();
        session.getTransaction().commit();
        session.close();
        return result;
    }
}
