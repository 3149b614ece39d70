package SVP.Datenquelle;

import java.util.HashMap;
import java.util.Iterator;

import org.hibernate.Session;

public class EinstellungenManager {

    /**
     * In-memory cache of all settings, keyed by einst_key. read() fills it and set() changes it,
     * but nothing reaches the database until write() runs.
     */
    private static HashMap<String, Einstellung> settings = new HashMap<String, Einstellung>();

    /**
     * liest die Werte aus der Datenbank
     */
    public static void read() {
        // Cleared first, so keys removed from the database do not survive a re-read.
        settings.clear();
        Session session = HibernateUtil.getSessionFactory().openSession();
		session.beginTransaction();
        Iterator<Einstellung> it = session.createQuery("from Einstellung").list().iterator();
        Einstellung e;
        while(it.hasNext()) {
            e = it.next();
            settings.put(e.getEinst_key(), e);
        }
        session.getTransaction().commit();
        session.close();
    }

    /**
     * schreibt die Einstellungen in die Datenbank
     */
    public static void write() {
        Session session = HibernateUtil.getSessionFactory().openSession();
		session.beginTransaction();

        // Every cached entry is stored, including unchanged ones, within one transaction that is
        // committed once.
        for (Einstellung e : settings.values()) {
            session.saveOrUpdate(e);
        }
        
        session.getTransaction().commit();
        session.close();
    }

    /**
     * liest einen Wert aus den Einstellungen
     * @param key der Name der Einstellung
     * @param defaultValue Standard-Wert wenn die Einstellung nicht
     * gespeichert ist
     * @return der Wert der Einstellung
     */
    public static String get(String key, String defaultValue) {
        // A missing key is added to the cache with the default value, so the next write() stores
        // the default in the database.
        if (settings.get(key) != null) {
            return settings.get(key).getEinst_value();
        }
        else {
            set(key, defaultValue);
            return defaultValue;
        }        
    }

    /**
     * liest einen Wert aus den Einstellungen
     * @param key der Name der Einstellungen
     * @return gibt den Wert zurück, null wenn die Einstellung
     * nicht gespeichert war
     */
    public static String get(String key) {
        if (settings.get(key) != null) {
            return settings.get(key).getEinst_value();
        }
        return null;
    }

    /**
     * setzt einen Wert in den Einstellungen
     * @param key Name der Einstellung
     * @param value neuer Wert der Einstellung
     */
    public static void set(String key, String value) {
        // Existing entries are changed in place. A new key gets a fresh entity that exists only in
        // the cache until write().
        if (settings.containsKey(key)) {
            settings.get(key).setEinst_value(value);
        }
        else {
            Einstellung e = new Einstellung();
            e.setEinst_key(key);
            e.setEinst_value(value);
            settings.put(key, e);
        }
    }

    /**
     * entfert eine Einstellung aus der Datenbank
     * @param key Key der Einstellung
     */
    public static void delete(String key) {
        // Deletes the row at once in its own transaction, and removes it from the cache only after
        // the commit. Unknown keys do nothing.
        Einstellung setting = settings.get(key);
        if (setting != null) {
            Session s = HibernateUtil.getSessionFactory().openSession();
            s.beginTransaction();
            s.delete(setting);
            s.getTransaction().commit();
            s.close();
            settings.remove(setting.getEinst_key());
        }
    }
}
