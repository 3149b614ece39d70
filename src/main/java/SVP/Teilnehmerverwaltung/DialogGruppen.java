package SVP.Teilnehmerverwaltung;

import SVP.Datenquelle.Gruppe;
import SVP.Datenquelle.GruppenManager;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Teilnehmer;
import SVP.Helper.DialogEinFeld;

import java.util.List;

import javax.swing.JComboBox;

import org.hibernate.Session;

/**
 * Modaler Dialog, der den Teilnehmer einer bestehenden Gruppe zuordnet. Angeboten werden nur
 * Gruppen, in denen er noch nicht ist. Der Konstruktor kehrt erst nach dem Schließen zurück.
 */
public class DialogGruppen extends DialogEinFeld {
	private static final long serialVersionUID = 1L;
	private Teilnehmer teilnehmer;
	private JComboBox<Gruppe> cboGruppe;

	public DialogGruppen(Teilnehmer t) {
		teilnehmer = t;
		List<Gruppe> gruppen = GruppenManager.listGruppen();
		Session s = HibernateUtil.getSessionFactory().openSession();
		try {
			s.beginTransaction();
			// Wie in TableModelGruppen.refresh wird der Teilnehmer neu angebunden, damit seine
			// Gruppen gelesen werden können.
			s.update(t);
			gruppen.removeAll(t.getGruppen());
		} finally {
			s.close();
		}
		cboGruppe = new JComboBox<>(gruppen.toArray(new Gruppe[0]));
		zeigen("Gruppe zuordnen", "Gruppe:", cboGruppe, "Bitte wählen Sie eine Gruppe.");
	}

	/**
	 * Ergänzt die Gruppen des Teilnehmers im Speicher; gespeichert wird der Teilnehmer, der die
	 * Zuordnungstabelle TeilnehmerGruppe besitzt.
	 */
	@Override
	protected Object uebernehmen() {
		Gruppe g = (Gruppe) cboGruppe.getSelectedItem();
		if (g == null)
			return null;
		teilnehmer.getGruppen().add(g);
		return teilnehmer;
	}
}
