package SVP.Datenquelle;

import java.util.List;

import org.hibernate.Session;

public abstract class AbzArtManager {

	/**
	 * Opens and closes its own session. Returns the first match, or null when no row exists.
	 */
	public static AbzArt getAbzArt(long AbzArtNr) {
		Session session = HibernateUtil.getSessionFactory().openSession();
		session.beginTransaction();
		@SuppressWarnings("unchecked")
		List<AbzArt> erg = session.createQuery("from AbzArt WHERE AbzArtNr=" + AbzArtNr).list();
		session.getTransaction().commit();
		session.close();
		if (erg.size() > 0)
			return erg.get(0);
		else
			return null;
	}

	/**
	 * 
	 * @param s
	 *            Sitzung in der Query ausgeführt werden soll
	 * @param AbzArtNr Nummer
	 * @return die gefundene Abzeichenart oder null
	 */
	public static AbzArt getAbzArt(Session s, long AbzArtNr) {
		// Runs in the caller's session and transaction, so the result stays attached to that
		// session.
		@SuppressWarnings("unchecked")
		List<AbzArt> erg = s.createQuery("from AbzArt WHERE AbzArtNr=" + AbzArtNr).list();
		if (erg.size() > 0)
			return erg.get(0);
		else
			return null;
	}
}
