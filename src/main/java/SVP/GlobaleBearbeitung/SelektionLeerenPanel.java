package SVP.GlobaleBearbeitung;

import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Teilnehmer;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.ProgressDialog;

import org.hibernate.Session;

public class SelektionLeerenPanel extends AktionsPanel
{
	private static final long serialVersionUID = 1L;
	
	private GlobaleBearbeitungView view;

	/**
	 * Panel welches eine Aktion für alle übergebenen Teilnehmer ausführt,
	 * nämlich das Selektionsfeld leeren.
	 * @param view Die View, welche dieses Panel besitzt.
	 */
	public SelektionLeerenPanel(GlobaleBearbeitungView view)
	{
		this.view = view;
	}
	
	@Override
	public void aktionAusfuehren(Object[] daten, ProgressDialog pd)
	{
		// A null array returns before the progress maximum is set or a session is opened.
		if (daten == null)
			return;
		
		// Maximal-Wert des Panels setzen, damit anzgezeigt wird wie viel von wieviel bearbeitet wurde
		pd.setMaximum(daten.length);
		
		int count = 0; // Zählt wie viele tatsächlich bearbeitet wurden
		Session sess = HibernateUtil.getSessionFactory().openSession(); // Hibernate session und tansaction öfnen
		sess.beginTransaction();
		for (Object obj : daten)
		{
			Teilnehmer tmp = (Teilnehmer) obj;
			// Entries whose field is null or already empty are neither saved nor counted, so count
			// can be lower than daten.length.
			if (tmp.getTSelektion() != null && !tmp.getTSelektion().isEmpty()) // Nur nicht-leere Felder bearbeiten und mitzählen
			{
				count++;
				tmp.setTSelektion(""); // Selektionsfeld leeren
				sess.saveOrUpdate(tmp); // Änderungen schreiben
			}
			
			// Progress-Wert um 1 erhöhen, weil 1 Item verarbeitet wurde
			pd.addProgress(1);

			// Abbrechen, wenn Abbrechen-Button gedrückt wurde
			if (pd.isCanceled())
				break;
		}

		// The cancel check comes after the loop. The rollback discards every entry saved before
		// the cancel as well, so the message that nothing was cleared holds.
		if (pd.isCanceled())
		{
			sess.getTransaction().rollback(); // Nur zurückrollen, wenn abgebrochen wurde
			Fehlerverarbeitung.showInformationMessage(this.view,
					"Es wurden keine Selektionsfelder geleert, weil der Vorgang abgebrochen wurde.",
					"Vorgang abgebrochen"); // Meldung anzeigen
		}
		else
		{
			sess.getTransaction().commit();
			Fehlerverarbeitung.showInformationMessage(this.view,
					"Es wurden " + count + " Selektionsfelder geleert.",
					"Vorgang abgeschlossen"); // Meldung anzeigen
		}
		
		pd.close();
		sess.close();
	}

	@Override
	public String getCaption()
	{
		// Beschreibung der Aktion zurückgeben
		return "Selektionsfeld leeren";
	}
}
