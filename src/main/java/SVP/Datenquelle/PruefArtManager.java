/*
 * Looks up a PruefArt by number with an HQL query, returning the first match or null when none
 * exists.
 */
package SVP.Datenquelle;

import java.util.List;

import org.hibernate.Session;

public abstract class PruefArtManager {

	/**
	 * Opens, commits and closes its own session, so the returned entity is detached and its lazy
	 * pruefungen cannot be loaded afterwards.
	 */
	public static PruefArt getPruefArt(long PruefArtNr) {
		Session session = HibernateUtil.getSessionFactory().openSession();
		session.beginTransaction();
		@SuppressWarnings("unchecked")
		List<PruefArt> erg = session.createQuery("from PruefArt WHERE PruefArtNr=" + PruefArtNr).list();

		session.getTransaction().commit();
		session.close();

		if (erg.size() > 0) {
			return erg.get(0);
		}
		return null;
	}
	
	/**
	 * Runs inside the caller's session and leaves transaction handling to the caller.
	 */
	public static PruefArt getPruefArt(Session s, long PruefArtNr) {
		@SuppressWarnings("unchecked")
		List<PruefArt> erg = s.createQuery("from PruefArt WHERE PruefArtNr=" + PruefArtNr).list();

		if (erg.size() > 0) {
			return erg.get(0);
		}
		
		return null;
	}
	
}
