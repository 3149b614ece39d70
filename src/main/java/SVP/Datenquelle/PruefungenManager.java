/*
 * Static query helpers for Pruefung rows, selecting by participant number with year, exam count or
 * exam type. Some open and close their own Hibernate session and transaction, the others run
 * inside a session the caller owns.
 */
package SVP.Datenquelle;

import org.hibernate.Session;

public abstract class PruefungenManager {

	public static int getAnzPruefungen(Teilnehmer t, int jahr)
	{
		// A fresh session per call, committed and closed before returning the count.
		Session s=HibernateUtil.getSessionFactory().openSession();
		s.beginTransaction();
		int size=s.createQuery("FROM Pruefung WHERE teilnehmer.TNr="+t.getTNr()+" AND PruefJahr="+jahr).list().size();
		s.getTransaction().commit();
		s.close();
		return size;
	}
	
	/**
	 * The caller owns the session and any transaction; nothing is committed or closed here.
	 */
	public static int getAnzPruefungen(Session s, Teilnehmer t, int jahr)
	{
		int size=s.createQuery("FROM Pruefung WHERE teilnehmer.TNr="+t.getTNr()+" AND PruefJahr="+jahr).list().size();
		return size;
	}
	
	/**
	 * Returns null for a null participant; uniqueResult makes Hibernate throw if more than one row
	 * matches.
	 */
	public static Pruefung get2013erPruefung(Session s, Teilnehmer t, int jahr)
	{
		if(t==null)
			return null;
		Pruefung p=(Pruefung)s.createQuery("FROM Pruefung WHERE teilnehmer.TNr="+t.getTNr()+" AND PruefJahr="+jahr+" AND pruefArt.PruefArtNr=3 AND Punkte<>NULL").uniqueResult();
		return p;
	}
		
	public static Pruefung get(Teilnehmer t, int anz, PruefArt pruefArt)
	{
		Session s = HibernateUtil.getSessionFactory().openSession();
		try {
		s.beginTransaction();
		Pruefung p=(Pruefung) s.createQuery("FROM Pruefung WHERE teilnehmer.TNr="+t.getTNr()+" AND PruefAnzahl="+anz+" AND pruefArt.PruefArtNr="+pruefArt.getPruefArtNr()).uniqueResult();
		s.getTransaction().commit();
		return p;		
		} finally {
			if(s.getTransaction().isActive())
				s.getTransaction().rollback();
			s.close();
		}
	}	
}
