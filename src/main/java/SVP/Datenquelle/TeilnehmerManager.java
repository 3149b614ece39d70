/*
 * Static Hibernate helpers that create, list, look up, count and delete Teilnehmer rows and check
 * them for duplicates. Methods without a Session parameter open a session, begin a transaction, do
 * their work, then commit and close. Overloads that take a Session run only the query and leave
 * the transaction and closing to the caller. First name, last name and birth date together count
 * as a participant's identity: creation refuses a record whose triple already exists.
 */
package SVP.Datenquelle;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.zip.DataFormatException;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

public class TeilnehmerManager {

	/**
	 * The required fields are checked before any session opens. A null name or first name makes
	 * equals throw a NullPointerException instead of the DataFormatException.
	 */
	public static void teilnehmerAnlegen(String name, String vorname, int plz, String strasse,
			String ort, Date gebDat, char geschl, String tel, boolean aktiv, BehinderungsKlasse behindert,
			int gdb, String memo, String email) throws SQLException, DataFormatException
	{
		if (vorname.equals("") || name.equals("") || gebDat == null)
			throw new DataFormatException("Es wurden nicht genügend Daten angegeben, um den Teilnehmer anzulegen");
		// This check runs in its own session, separate from the one that later saves, and a
		// duplicate is reported as SQLException.
		if (teilnehmerExists(vorname, name, gebDat))
			throw new SQLException("Teilnehmer existiert bereits");
		Session session = HibernateUtil.getSessionFactory().openSession();
		session.beginTransaction();
		Teilnehmer t =new Teilnehmer();
		t.setTName(name);
		t.setTVorname(vorname);
		t.setTPlz(plz);
		t.setTStrasse(strasse);
		t.setTOrt(ort);
		t.setTGebDat(gebDat);
		t.setTGeschl(geschl);
		t.setTTel(tel);
		t.setTAktiv(aktiv);
		t.setTBehinderungsKlasse(behindert);
		t.setTGradDerBehinderung(gdb);
		t.setTMemo(memo);
		t.setTEmail(email);
		session.save(t);
		session.getTransaction().commit();
		session.close();
	}
	
	/**
	 * The session opens first so the duplicate check and the save share one transaction. Each
	 * early exit rolls back and closes before throwing.
	 */
	public static void teilnehmerAnlegen(Teilnehmer t) throws SQLException, DataFormatException
	{
		Session session = HibernateUtil.getSessionFactory().openSession();
		session.beginTransaction();
		if (t.getTVorname().equals("") || t.getTName().equals("") || t.getTGebDat()== null)
		{
			session.getTransaction().rollback();
			session.close();
			throw new DataFormatException("Es wurden nicht genügend Daten angegeben, um den Teilnehmer anzulegen");
		}
		if (teilnehmerExists(session, t.getTVorname(), t.getTName(), t.getTGebDat()))
		{
			session.getTransaction().rollback();
			session.close();
			throw new SQLException("Teilnehmer existiert bereits");
		}
		session.save(t);
		session.getTransaction().commit();
		session.close();
	}
	
	public static List<Teilnehmer> listTeilnehmer()
	{
		Session session = HibernateUtil.getSessionFactory().openSession();
        session.beginTransaction();
        List<Teilnehmer> result = session.createQuery("from Teilnehmer").list();
        session.getTransaction().commit();
        session.close();
        return result;
	}
	
	/**
	 * Uses the caller's session as is; beginning, committing and closing stay with the caller.
	 */
	public static List<Teilnehmer> listTeilnehmer(Session s)
	{
        List<Teilnehmer> result = s.createQuery("from Teilnehmer").list();
        return result;
	}
	
	/**
	 * A null array falls back to the unfiltered list, and an empty array also returns every row.
	 * Criteria.add ANDs the restrictions, so a row must meet all of them.
	 */
	public static List<Teilnehmer> listTeilnehmer(Criterion[] filter)
	{
        if (filter == null)
                return listTeilnehmer();
        Session session = HibernateUtil.getSessionFactory().openSession();
        session.beginTransaction();
        Criteria c = session.createCriteria(Teilnehmer.class);
        for (Criterion r : filter)
                c.add(r);
        List<Teilnehmer> result = c.list();
        session.getTransaction().commit();
        session.close();
        return result;
	}
	
	public static List<Teilnehmer> listTeilnehmer(Session s, Criterion[] filter)
	{
        if (filter == null)
                return listTeilnehmer(s);
        Criteria c = s.createCriteria(Teilnehmer.class);
        for (Criterion r : filter)
                c.add(r);
        List<Teilnehmer> result = c.list();
        return result;
	}
	
	/**
	 * The Filter gets an open session inside a transaction, which is committed and closed after
	 * its list call returns.
	 */
	public static List<Teilnehmer> listTeilnehmer(Filter filter)
	{
        if (filter == null)
                return listTeilnehmer();
        Session session = HibernateUtil.getSessionFactory().openSession();
        session.beginTransaction();
        List<Teilnehmer> erg = filter.list(session);
        session.getTransaction().commit();
        session.close();
        return erg;
	}
	
	/**
	 * Exact equality on all three fields; any match at all, not just exactly one, yields true.
	 */
	public static boolean teilnehmerExists(String vorname, String nachname, Date gebdat)
	{
		List<Teilnehmer> l = listTeilnehmer(new Criterion[] {
					Restrictions.eq("TVorname", vorname),
					Restrictions.eq("TName", nachname),
					Restrictions.eq("TGebDat", gebdat),
				});
		if (l.size()>0)
			return true;
		return false;
	}
	
	public static boolean teilnehmerExists(Session s, String vorname, String nachname, Date gebdat)
	{
		List<Teilnehmer> l = listTeilnehmer(s, new Criterion[] {
					Restrictions.eq("TVorname", vorname),
					Restrictions.eq("TName", nachname),
					Restrictions.eq("TGebDat", gebdat),
				});
		if (l.size()>0)
			return true;
		return false;		
	}
	
	public static boolean teilnehmerExists(Teilnehmer t)
	{
		return teilnehmerExists(t.getTVorname(), t.getTName(), t.getTGebDat());
	}
	
	public static void teilnehmerLoeschen(Teilnehmer t)
	{
		Session session = HibernateUtil.getSessionFactory().openSession();
		session.beginTransaction();
		session.delete(t);
		session.getTransaction().commit();
		session.close();
	}
	
	/**
	 * Builds a fresh object that carries only these three fields and hands it to
	 * teilnehmerLoeschen.
	 */
	public static void teilnehmerLoeschen(String vorname, String nachname, Date gebdat)
	{
		Teilnehmer t = new Teilnehmer();
		t.setTVorname(vorname);
		t.setTName(nachname);
		t.setTGebDat(gebdat);
		teilnehmerLoeschen(t);
	}
	
	/**
	 * Looks the row up by TNr through criteria and returns null when no row has that number.
	 */
	public static Teilnehmer getTeilnehmer(int TNr)
	{
		List<Teilnehmer> erg = listTeilnehmer(new Criterion[] { Restrictions.eq("TNr", TNr), });
		if (erg.size() > 0)
			return erg.get(0);
		return null;
	}
	
	public static Teilnehmer getTeilnehmer(String vorname, String nachname, Date gebdat)
	{
		List<Teilnehmer> erg = listTeilnehmer(new Criterion[] {
				Restrictions.eq("TVorname", vorname),
				Restrictions.eq("TName", nachname),
				Restrictions.eq("TGebDat", gebdat),
			});
		if (erg.size() > 0)
			return erg.get(0);
		return null;
	}
	
	/**
	 * Unlike the session-less overload, names use ilike, so without wildcards the whole name
	 * matches ignoring case: "müller" finds "Müller".
	 */
	public static Teilnehmer getTeilnehmer(Session s, String vorname, String nachname, Date gebdat)
	{
		List<Teilnehmer> erg = listTeilnehmer(s, new Criterion[] {							
				Restrictions.ilike("TVorname", vorname),
				Restrictions.ilike("TName", nachname),
				Restrictions.eq("TGebDat", gebdat),
			});
		if (erg.size() > 0)
			return erg.get(0);
		return null;
	}
	
	public static int getTeilnehmerCount(Session s)
	{
		// The result is cast to Number so the code does not depend on which numeric type the count
		// query returns. intValue would truncate counts beyond the int range.
		Number count = (Number) s.createQuery("Select Count(TNr) From Teilnehmer").uniqueResult();
		return count.intValue();
	}
	
	public static int getTeilnehmerCount()
	{
		Session s = HibernateUtil.getSessionFactory().openSession();
		s.beginTransaction();
		int erg = getTeilnehmerCount(s);
		s.getTransaction().commit();
		s.close();
		return erg;
	}
	
	public static boolean isIDUnique(String mitgliedsNr)
	{
		// A null or empty member number counts as unique without a query, so any number of
		// participants may have none.
		if (mitgliedsNr==null || mitgliedsNr.isEmpty()) return true;
		Session s = HibernateUtil.getSessionFactory().openSession();
		s.beginTransaction();
		List<Teilnehmer> erg = s.createQuery("FROM Teilnehmer WHERE TMitgliedsNr=:mitgliedsNr")
				.setParameter("mitgliedsNr", mitgliedsNr).list();
		s.getTransaction().commit();
		s.close();
		if (erg.size()<=0)
			return true;
		return false;
	}
	
}
