/*
 * Static data access for Filter entities and for turning a group selection into participant
 * numbers. The list, save, delete and ID methods each open, commit and close their own session;
 * save and delete roll back on a runtime failure and rethrow. The group-combining methods instead
 * run raw SQL on TeilnehmerGruppe in the caller's session and merge the TNr sets by intersection
 * for AND or union for any other type.
 */
package SVP.Datenquelle;

import SVP.Helper.MultiSelectionFilter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.Session;

public abstract class FilterManager {

    public FilterManager() {

    }

    public static List<Filter> listFilter() {
        Session session = HibernateUtil.getSessionFactory().openSession();
		session.beginTransaction();
        List<Filter> l = session.createQuery("from Filter ORDER BY FName ASC").list();
        session.getTransaction().commit();
        session.close();
        return l;
    }


     public static void filterAnlegen(Filter f) {
        Session session = HibernateUtil.getSessionFactory().openSession();
        try {
		session.beginTransaction();
		session.saveOrUpdate(f);
		session.getTransaction().commit();
        } catch (RuntimeException e) {
            // Rolls back only while the transaction is still open, e.g. when saveOrUpdate failed
            // before commit; the original exception is then rethrown.
            if (session.getTransaction().isActive())
                session.getTransaction().rollback();
            throw e;
        } finally {
            session.close();
        }
    }

    public static void filterLoeschen(Filter f) {
        Session session = HibernateUtil.getSessionFactory().openSession();
        try {
		session.beginTransaction();
		session.delete(f);
		session.getTransaction().commit();
        } catch (RuntimeException e) {
            if (session.getTransaction().isActive())
                session.getTransaction().rollback();
            throw e;
        } finally {
            session.close();
        }
    }

    /**
     * Returns the highest stored fNr plus one, or 1 when no filter exists; e.g. stored 3 and 7
     * give 8. All filters are loaded just to read the first.
     */
    public static int getNextID() {
        Session session = HibernateUtil.getSessionFactory().openSession();
		session.beginTransaction();
        List<Filter> l = session.createQuery("FROM Filter ORDER BY FNr DESC").list();
        session.getTransaction().commit();
        session.close();

	if (l.size() > 0)
            return l.get(0).getfNr()+1;
        else
            return 1;
    }

     /**
     *
     * @param s
     * @param gruppen
     * @param fitlerType
     * @return Set mit Teilnehmernummern für die kombinierten Gruppen
     */
    public static Set<Integer> getCombinedGroupIds(Session s, List<Gruppe> gruppen, int fitlerType) {
        Set<Integer> tnrs = new HashSet<>();
        List<Integer> subTnrs;
        if (gruppen != null && !gruppen.isEmpty()) {
            // Seeds the set with the first group's members, because retainAll on an empty set
            // would leave it empty.
            subTnrs = s.createSQLQuery("SELECT TNr FROM TeilnehmerGruppe WHERE GNr=" + gruppen.get(0).getGNr()).list();
            tnrs.addAll(subTnrs); //Zu Beginn ist z.B. noch gar keine Liste Teilnehmernr vorhanden, deshalb erst ein mal das Zeug dazu buttern
            // The loop re-reads the first group too, which leaves the seed unchanged; e.g. groups
            // {1,2,3} and {2,3,4} give {2,3}.
            if (fitlerType == Filter.AND) {
                for(Gruppe g : gruppen) {
                    subTnrs = s.createSQLQuery("SELECT TNr FROM TeilnehmerGruppe WHERE GNr=" + g.getGNr()).list();
                    tnrs.retainAll(subTnrs);
                }
            }
            else { // Filter.OR
                // Re-adding the first group changes nothing, since the set drops duplicates.
                for(Gruppe g : gruppen) {
                    subTnrs = s.createSQLQuery("SELECT TNr FROM TeilnehmerGruppe WHERE GNr=" + g.getGNr()).list();
                    tnrs.addAll(subTnrs);
                }
            }
        }
        // Empty when gruppen is null or empty, or when no participant matches.
        return tnrs;
    }

    /**
     *
     * @param s
     * @param selection
     * @return Liste mit Teilnehmernummern für die kombinierten Gruppen
     */
    public static Set<Integer> getCombinedGroupIds(Session s, MultiSelectionFilter<Gruppe>.Selection selection) {
        return getCombinedGroupIds(s, (List)selection.getSelectedValues(), selection.getFilterType());
    }

    /**
     *
     * @param s
     * @param selection
     * @return String mit Teilnehmernummern für eine Weiterverarbeitung
     * in Queries. Die Rückgabe beinhaltet keine Klammern und kein Komma
     * am Ende
     */
    public static String getCombinedGroupIdsAsString(Session s, MultiSelectionFilter<Gruppe>.Selection selection) {
        Set<Integer> tnrs = getCombinedGroupIds(s, selection);
        // Returns null rather than an empty string when nothing matches, so callers must check
        // before building an IN list.
        if (tnrs.isEmpty())
            return null;
        else {
            StringBuilder strTnrs = new StringBuilder();
            String prefix = "";
            // Joins with ", " and no brackets; e.g. {4, 9} gives "4, 9". Order follows HashSet
            // iteration, not TNr order.
            for (int i : tnrs ) {
                strTnrs.append(prefix).append(i);
                prefix = ", ";
            }
            return strTnrs.toString();
        }
    }

}
