package SVP.Datenquelle;

import org.hibernate.Session;

public abstract class DisziplinengruppenManager {
	/**
	 * Gibt die Disziplingruppe mit der übergebenen Nummer zurück
	 */
	public static Disziplinengruppe get(int DGNr){
		Session s = HibernateUtil.getSessionFactory().openSession();
		s.beginTransaction();
		// Gives null when no group matches and throws when more than one does.
		Disziplinengruppe d = (Disziplinengruppe) s.createQuery("FROM Disziplinengruppe WHERE DGNr=" + DGNr).uniqueResult();
		s.getTransaction().commit();
		s.close();
		return d;
	}

	/**
	 * Gibt die Disziplingruppe mit der übergebenen Nummer zurück. Benutzt eine existierende Session
	 */
	public static Disziplinengruppe get(Session s, int DGNr){
		// Uses the caller's session and leaves its transaction untouched.
		Disziplinengruppe d = (Disziplinengruppe) s.createQuery("FROM Disziplinengruppe WHERE DGNr=" + DGNr).uniqueResult();
		return d;
	}
}
