package SVP.Teilnehmerverwaltung;

import SVP.Datenquelle.Filter;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Pruefung;
import SVP.Datenquelle.Teilnehmer;
import SVP.Datenquelle.TeilnehmerManager;
import SVP.Helper.TeilnehmerNameComparator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.hibernate.classic.Session;

/**
 * Model für die Teilnehmerverwaltung.
 */
public class TeilnehmerVerwaltungModel {
	// Die Liste mit den angezeigten Teilnehmern, nach Namen sortiert.
	private TreeSet<Teilnehmer> teilnehmer;
	/**
	 * Holds the same participants in the same order as the set, so an index is valid for both. It
	 * is rebuilt whenever the list is replaced.
	 */
	private ArrayList<Teilnehmer> teilnehmerArray;

	/**
	 * Derived by refreshCache for the current participant and year, and read directly from
	 * outside.
	 */
	public boolean hatAktPruefung = false;
	public boolean aktPruefungVerbucht = false;

	// Der aktuell angezeigte Teilnehmer und dessen Index.
	private Teilnehmer aktTeilnehmer;
	private int aktTIndex;

	public TeilnehmerVerwaltungModel() {
		teilnehmer = new TreeSet<Teilnehmer>(new TeilnehmerNameComparator());
		teilnehmerArray = new ArrayList<Teilnehmer>();
		setTeilnehmerList(null);
	}

	public Iterator<Teilnehmer> getTeilnehmerIterator() {
		return teilnehmer.iterator();
	}

	public ArrayList<Teilnehmer> getTeilnehmerArray() {
		return teilnehmerArray;
	}

	public void setTeilnehmerList(Filter filter) {
		if (filter == null) {
			teilnehmer = new TreeSet<Teilnehmer>(new TeilnehmerNameComparator());
			List<Teilnehmer> erg = TeilnehmerManager.listTeilnehmer();
			if (erg != null)
				teilnehmer.addAll(erg);
		} else {
			teilnehmer = new TreeSet<Teilnehmer>(new TeilnehmerNameComparator());
			List<Teilnehmer> erg = TeilnehmerManager.listTeilnehmer(filter);
			if (erg != null)
				teilnehmer.addAll(erg);
		}
		teilnehmerArray = new ArrayList<Teilnehmer>();
		
		Iterator<Teilnehmer> i = teilnehmer.iterator();
		while (i.hasNext()) {
			teilnehmerArray.add(i.next());
		}

		// With an empty result the current participant and index keep their old values.
		if (teilnehmer.size() > 0) {
			aktTeilnehmer = teilnehmer.first();
			aktTIndex = 0;
		}
	}

	/**
	 * Setzt den anzuzeigenden Teilnehmer und dessen Index in der Liste.
	 * 
	 * @param t
	 */
	public void setAktTeilnehmer(Teilnehmer t, int jahr) {
		int i = 0;
		// The index is counted along the set order, which matches teilnehmerArray.
		Iterator<Teilnehmer> iterator = teilnehmer.iterator();
		Teilnehmer tmp;
		while (iterator.hasNext()) {
			tmp = iterator.next();
			if (tmp.equals(t)) {
				aktTeilnehmer = t;
				aktTIndex = i;
				refreshCache(jahr);
				return;
			}
			i++;
		}
		// An unknown participant falls back to the first one with index 0. On an empty list only
		// the index is reset.
		if (teilnehmer.size() > 0)
			aktTeilnehmer = teilnehmer.first();
		aktTIndex = 0;
		refreshCache(jahr);
	}

	/**
	 * Setzt den anzuzeigenden Teilnehmer auf dessen Index in der Liste. 
	 * 
	 * @param index
	 *            Der Index, von 0 weg
	 */
	public void setAktTeilnehmerByIndex(int index, int jahr) {
		// An out-of-range index clears the current participant, and the cache flags are then not
		// recomputed.
		if (teilnehmer.size() == 0 || index < 0 || index >= teilnehmerArray.size()) {
			aktTeilnehmer = null;
			aktTIndex = 0;
		} else {
			aktTeilnehmer = teilnehmerArray.get(index);
			aktTIndex = index;
			refreshCache(jahr);
		}
	}

	public int getAktTIndex() {
		return aktTIndex;
	}

	public Teilnehmer getAktTeilnehmer() {
		return aktTeilnehmer;
	}

	/**
	 * Ermittelt, ob der aktuelle Teilnehmer eine Prüfung im angegebenen Jahr
	 * hat und ob diese gebucht oder exportiert ist.
	 * 
	 * @param jahr
	 */
	public void refreshCache(int jahr) {
		if (aktTeilnehmer != null) {
			Iterator<Pruefung> i = aktTeilnehmer.getPruefungen().iterator();
			Pruefung p;
			boolean hatAktPr = false;
			aktPruefungVerbucht = false;
			while (i.hasNext()) {
				p = i.next();
				// Assignment in the condition; the first exam of that year decides. For example,
				// booked false and exported true gives aktPruefungVerbucht true.
				if (hatAktPr = (p.getPruefJahr().intValue() == jahr)) {
					aktPruefungVerbucht = (p.getPGebucht() || p.isExportiert());
					break;
				}
			}
			hatAktPruefung = hatAktPr;
		}
	}

	/**
	 * Lädt den aktuellen Teilnehmer neu aus der Datenbank und aktualisiert
	 * den Cache.
	 */
	public void refreshModel(int jahr) {
		if (aktTeilnehmer != null) {
			Session s = HibernateUtil.getSessionFactory().openSession();
			s.beginTransaction();
			// If no row has this number, aktTeilnehmer becomes null and refreshCache leaves the
			// flags as they were.
			aktTeilnehmer = (Teilnehmer) s.createQuery("FROM Teilnehmer WHERE TNr=" + aktTeilnehmer.getTNr())
					.uniqueResult();
			s.getTransaction().commit();
			s.close();
			// Die Liste hält den neu geladenen Teilnehmer an der Stelle des alten.
			int i = teilnehmerArray.indexOf(aktTeilnehmer);
			if (i >= 0) {
				teilnehmer.remove(teilnehmerArray.set(i, aktTeilnehmer));
				teilnehmer.add(aktTeilnehmer);
			}
		}
		refreshCache(jahr);
	}

	public int getIndexForTNr(int tnr) {
		Iterator<Teilnehmer> iterator = teilnehmer.iterator();
		Teilnehmer tmp;
		while (iterator.hasNext()) {
			tmp = iterator.next();
			if (tmp.getTNr() == tnr) {
				// Returns -1 when no participant in the list has this number.
				return teilnehmerArray.indexOf(tmp);
			}
		}
		return -1;
	}
}
