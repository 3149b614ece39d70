package SVP.Teilnehmerverwaltung;

import SVP.Datenquelle.Familie;
import SVP.Datenquelle.FamilienManager;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Teilnehmer;
import SVP.Helper.DialogEinFeld;

import java.util.List;

import javax.swing.JComboBox;

import org.hibernate.Session;

/**
 * Modaler Dialog, der den Teilnehmer einer bestehenden Familie zuordnet. Angeboten werden nur
 * Familien, in denen er noch nicht ist. Der Konstruktor kehrt erst nach dem Schließen zurück.
 */
public class DialogFamilien extends DialogEinFeld {
	private static final long serialVersionUID = 1L;
	private Teilnehmer teilnehmer;
	private JComboBox<Familie> cboFamilie;

	public DialogFamilien(Teilnehmer t) {
		teilnehmer = t;
		List<Familie> familien = FamilienManager.listFamilien();
		Session s = HibernateUtil.getSessionFactory().openSession();
		try {
			s.beginTransaction();
			// Wie in TableModelFamilien.refresh wird der Teilnehmer neu angebunden, damit seine
			// Familien gelesen werden können.
			s.update(t);
			familien.removeAll(t.getFamilien());
		} finally {
			s.close();
		}
		cboFamilie = new JComboBox<>(familien.toArray(new Familie[0]));
		zeigen("Familie zuordnen", "Familie:", cboFamilie, "Bitte wählen Sie eine Familie.");
	}

	/**
	 * Ergänzt die Familien des Teilnehmers im Speicher; gespeichert wird der Teilnehmer, der die
	 * Zuordnungstabelle TeilnehmerFamilie besitzt.
	 */
	@Override
	protected Object uebernehmen() {
		Familie f = (Familie) cboFamilie.getSelectedItem();
		if (f == null)
			return null;
		teilnehmer.getFamilien().add(f);
		return teilnehmer;
	}
}
