/*
 * Collects a year's group exam records into rows of ten for a Jasper report, and afterwards can
 * mark those exams as booked. sammleDaten reads the filter criteria and settings, queries exams
 * with PruefArtNr 3 and non-null points, and fills the grid data. It also records each
 * participant's latest earlier exam in letztePruefungen and builds the report parameters. The
 * report engine then calls next to move aktIndex one row at a time and getFieldValue to resolve
 * each column's fields. exitTask runs after printing. sammleDaten must run before next or
 * getFieldValue.
 */
package SVP.Berichte;

import SVP.Datenquelle.AbsolvierteDisziplin;
import SVP.Datenquelle.BehinderungsKlasse;
import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.FilterManager;
import SVP.Datenquelle.Gruppe;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Pruefer;
import SVP.Datenquelle.Pruefung;
import SVP.Datenquelle.Teilnehmer;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.FilterKriterien;
import SVP.Helper.MultiSelectionFilter;
import SVP.Helper.ProgressDialog;
import SVP.Tools.Data;
import SVP.Tools.Lizenz;
import SVP.Tools.SportabzeichenLogik;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.Session;

public class GruppenPruefberichtSammler implements SVP.Berichte.DatenSammler {
	private Map<String, Object> params = null;
	/**
	 * One row per report record, with up to ten exams in columns 0 to 9; unused slots of the last
	 * row stay null.
	 */
	private Pruefung data[][];
	/**
	 * Is -2 before any collection and is set to -1 after sammleDaten, so the first next() selects
	 * row 0.
	 */
	int aktIndex = -2;
	/**
	 * sammleDaten does not reset this, so a year from an earlier Jahr filter stays in effect when
	 * a later call passes none.
	 */
	private int jahr = Data.AKT_JAHR;
	private boolean buchung;
	private boolean identNrDrucken, urkundenNrDrucken, druckDatumDrucken;

	/**
	 * Flat list of every collected exam in query order; its size is the return value of
	 * sammleDaten, and exitTask books exactly these.
	 */
	private ArrayList<Pruefung> buchungsPruefungen;
	/**
	 * Each participant's most recent exam before the report year, used for the Anzahl,
	 * LetztesPrfJahr and IdentNr fields.
	 */
	private HashMap<Teilnehmer, Pruefung> letztePruefungen;

	public int sammleDaten(HashMap<FilterKriterien, Object> filter, ProgressDialog monitor) {
		params = new HashMap<String, Object>();
		MultiSelectionFilter.Selection gruppenSelection = null;
		int alter_von = -1;
		int alter_bis = -1;
		// 'a' means no restriction; only 'w' or 'm' adds a gender clause.
		char geschlecht = 'a';
		Boolean gebucht = null;
		String selektion = null;

		buchung = false;
		buchungsPruefungen = new ArrayList<Pruefung>();

		letztePruefungen = new HashMap<Teilnehmer, Pruefung>();

		// In the IdentNr field the certificate number setting takes precedence over the member
		// number setting.
		urkundenNrDrucken = Boolean.parseBoolean(EinstellungenManager.get("PruefKarteUrkundenNr", "false"));
		identNrDrucken = Boolean.parseBoolean(EinstellungenManager.get("PruefKarteIdentNr", "true"));
		druckDatumDrucken = Boolean.parseBoolean(EinstellungenManager.get("PruefKarteDruckdatum", "true"));

		String sortierung = EinstellungenManager.get("GruppenPruefkarteSortierung", "name");

		if (filter != null) {
			if (filter.containsKey(FilterKriterien.Gruppierung)) {
				Object tmp = filter.get(FilterKriterien.Gruppierung);
				if (tmp instanceof MultiSelectionFilter.Selection)
					gruppenSelection = (MultiSelectionFilter.Selection) tmp;
			}
			if (filter.containsKey(FilterKriterien.Selektion)) {
				Object tmp = filter.get(FilterKriterien.Selektion);
				if (tmp instanceof String)
					selektion = (String) tmp;
			}
			if (filter.containsKey(FilterKriterien.Jahr)) {
				Object tmp = filter.get(FilterKriterien.Jahr);
				if (tmp instanceof Integer)
					jahr = (Integer) tmp;
			}
			if (filter.containsKey(FilterKriterien.Alter)) {
				Object tmp = filter.get(FilterKriterien.Alter);
				// Alter must be an int array of at least {from, to}; any other value leaves both
				// bounds at -1, meaning unbounded.
				if (tmp instanceof int[] && ((int[]) tmp).length >= 2) {
					alter_von = ((int[]) tmp)[0];
					alter_bis = ((int[]) tmp)[1];
				}
			}
			if (filter.containsKey(FilterKriterien.Geschlecht)) {
				Object tmp = filter.get(FilterKriterien.Geschlecht);
				if (tmp instanceof Character)
					geschlecht = (Character) tmp;
			}
			if (filter.containsKey(FilterKriterien.Status)) {
				Object tmp = filter.get(FilterKriterien.Status);
				if (tmp instanceof Boolean)
					gebucht = (Boolean) tmp;
			}
		}

		// The finally block rolls back if the commit was not reached and closes the session in
		// every case.
		Session s = HibernateUtil.getSessionFactory().openSession();
		s.beginTransaction();
		try {

		// primäre Abfrage
		String hql = "SELECT p1 FROM Pruefung p1 WHERE p1.PruefJahr=" + jahr
				+ " " + "AND p1.pruefArt.PruefArtNr=3 " + "AND p1.Punkte<>NULL";

		// An empty group selection adds no restriction; a null id list forces an empty result
		// through 1=0.
		if (gruppenSelection != null && !gruppenSelection.getSelectedValues().isEmpty()) {
			String tnrs = FilterManager.getCombinedGroupIdsAsString(s, gruppenSelection);
			if (tnrs != null)
				hql += " AND p1.teilnehmer.TNr IN (" + tnrs + ")";
			else
				hql += " AND 1=0";
		}
		if (selektion != null)
			hql += " AND p1.teilnehmer.TSelektion=:selektion";
		// Age bounds become birth-date bounds: with jahr 2024 and ages 10 to 12, birth dates must
		// lie between 2012-01-01 and 2014-12-31.
		if (alter_von != -1)
			hql += " AND p1.teilnehmer.TGebDat<='" + (jahr - alter_von)
					+ "-12-31'";
		if (alter_bis != -1)
			hql += " AND p1.teilnehmer.TGebDat>='" + (jahr - alter_bis)
					+ "-01-01'";
		if (geschlecht == 'w' || geschlecht == 'm')
			hql += " AND p1.teilnehmer.TGeschl='" + geschlecht + "'";
		if (gebucht != null) {
			hql += " AND PGebucht=:gebucht";
			// Booking is offered only when the Status filter asked for unbooked exams.
			buchung = !gebucht;
		}
		// Any sort setting other than "name" orders by birth date descending (youngest first),
		// then by name.
		if (sortierung.equals("name"))
			hql += " ORDER BY p1.teilnehmer.TName ASC, p1.teilnehmer.TVorname ASC";
		else
			hql += " ORDER BY p1.teilnehmer.TGebDat DESC, p1.teilnehmer.TName ASC, p1.teilnehmer.TVorname ASC";

		Query q = s.createQuery(hql);
		if (selektion != null)
			q.setParameter("selektion", selektion);
		if (gebucht != null)
			q.setParameter("gebucht", gebucht);

		@SuppressWarnings("unchecked")
		List<Pruefung> pruefungen = q.list();
		// Row count is the ceiling of n/10: 23 exams give 3 rows, and 0 exams give an empty array,
		// so next returns false at once.
		data = new Pruefung[(int) Math.ceil(pruefungen.size() / 10.0)][10];

		// Liste der Teilnehmer für die darauf folgende Abfrage erstellen
		StringBuilder tnrList = new StringBuilder();
		// Exam i goes to row i/10, column i%10; for example i=23 lands in [2][3]. The collections
		// are initialized here because getFieldValue reads them after the session is closed.
		for (int i = 0; i < pruefungen.size(); i++) {
			data[i / 10][i % 10] = pruefungen.get(i);
			Hibernate.initialize(data[i / 10][i % 10].getAbsolvierteDisziplinen());
			Hibernate.initialize(data[i / 10][i % 10].getNachweisSchwimmfertigkeit());
			tnrList.append(data[i / 10][i % 10].getTeilnehmer().getTNr() + ", ");
			buchungsPruefungen.add(data[i/10][i%10]);
		}
		// Removes the trailing ", " left by the loop.
		if (tnrList.length() > 0)
			tnrList.delete(tnrList.length() - 2, tnrList.length());

		// Letzte Prüfung jedes Teilnehmers vor dem Berichtsjahr finden; bei
		// Teilnehmern ab 18 nur Prüfungen berücksichtigen, die sie als
		// Erwachsene abgelegt haben
		if (tnrList.length() > 0) {
			// The subquery finds, per participant, the highest year before jahr among exams other
			// than PruefArtNr 4. Anyone aged 18 or more in jahr counts only exams from adult
			// years: with a birth year of 2000 and jahr 2024, only exams from 2018 onward qualify.
			// Several exams in that year overwrite each other in the map, so the last one listed
			// wins.
			@SuppressWarnings("unchecked")
			List<Pruefung> l = s.createQuery(
					"FROM Pruefung p WHERE p.teilnehmer.TNr IN (" + tnrList.toString()
							+ ") AND PruefJahr=(SELECT MAX(PruefJahr) FROM Pruefung WHERE teilnehmer.TNr=p.teilnehmer.TNr AND pruefArt.PruefArtNr<>4 AND PruefJahr<"
							+ jahr + " AND (" + jahr
							+ "-YEAR(p.teilnehmer.TGebDat)<18 OR PruefJahr-YEAR(p.teilnehmer.TGebDat)>=18))").list();
			for (Pruefung p : l) {
				letztePruefungen.put(p.getTeilnehmer(), p);
			}
		}

		// Header text: the licence holder, optionally followed by the PruefStellenNr in
		// parentheses and by the name of the first selected group.
		String lizenznehmer = Lizenz.getLizenznehmer();
		if (Boolean.parseBoolean(EinstellungenManager.get("GruppenPruefNr", "false"))
				&& EinstellungenManager.get("PruefStellenNr") != null && !EinstellungenManager.get("PruefStellenNr").isEmpty())
			lizenznehmer += " (" + EinstellungenManager.get("PruefStellenNr") + ")";
		if (Boolean.parseBoolean(EinstellungenManager.get("GruppenPruefTeilnGruppe", "false"))
				&& gruppenSelection != null && !gruppenSelection.getSelectedValues().isEmpty())
			lizenznehmer += " - " + ((Gruppe)gruppenSelection.getSelectedValues().get(0)).getGName();

		params.put("Lizenznehmer", lizenznehmer);
		params.put("path", Data.getPATH());
		if (Lizenz.getKundenArt() == Lizenz.INSTITUTION.VEREIN)
			params.put("isVerein", true);
		if (Lizenz.getKundenArt() == Lizenz.INSTITUTION.SCHULE)
			params.put("isSchule", true);

		
		// Default examiner looked up by abbreviation; if the setting or the examiner is missing,
		// the examiner parameters are left out.
		String tmp = EinstellungenManager.get("EndPrueferKuerzelGruppenprüfbericht");
		if (tmp != null) {
			Pruefer stdPruefer = (Pruefer) s.createQuery("FROM Pruefer WHERE PKuerzel=:kuerzel")
					.setParameter("kuerzel", tmp).uniqueResult();
			if (stdPruefer != null) {
				params.put("Pruefer", stdPruefer.getPName());
				params.put("PrueferNr", stdPruefer.getPNummer());
				params.put("PrueferName", stdPruefer.getPName());
				params.put("Unterschrift", stdPruefer.getPUnterschriftArray());
			}
		}
		params.put("jahr", jahr);
		params.put("druckDatumDrucken", druckDatumDrucken);

		s.getTransaction().commit();
		} finally {
			if (s.getTransaction().isActive())
				s.getTransaction().rollback();
			s.close();
		}
		
		// Restarts paging so the report's first next() call lands on row 0.
		aktIndex = -1;
		return buchungsPruefungen.size();
	}

	public Map<String, Object> getParameter() {
		return params;
	}

	/**
	 * The last character of the field name selects the column (0 to 9). For ziffer, leistung and
	 * punkte fields, the second character gives the discipline group (1 to 4). An empty slot
	 * yields null.
	 */
	public Object getFieldValue(JRField field) throws JRException {
		if (data == null || data.length == 0)
			return null;
		int i = Integer.parseInt(Character.toString(field.getName().charAt(
				field.getName().length() - 1)));
		Pruefung p = data[aktIndex][i];
		if (p != null && p.getTeilnehmer() != null) {
			if (field.getName().startsWith("name"))
				return p.getTeilnehmer().getTName() + ", "
						+ p.getTeilnehmer().getTVorname();
			else if (field.getName().startsWith("geschlecht"))
				return p.getTeilnehmer().getTGeschl();
			else if (field.getName().startsWith("gebdat"))
				return p.getTeilnehmer().getTGebDat();
			else if (field.getName().startsWith("alter"))
				return p.getTeilnehmer().getRechenalterImJahr(jahr);
			else if (field.getName().contains("ziffer")) {
				// When the participant has no discipline in that group, the report shows "A".
				int d = Integer.parseInt(Character.toString(field.getName()
						.charAt(1)));
				AbsolvierteDisziplin ad = getDisziplinByNumber(p, d);
				if (ad != null)
					return Integer.toString(SportabzeichenLogik
							.getBerichtsziffer(ad.getDisziplin().getDNr(), jahr, ad.getTeilnehmer().getTBehinderungsKlasse() != BehinderungsKlasse.NONE));
				else
					return "A";
			} else if (field.getName().contains("leistung")) {
				int d = Integer.parseInt(Character.toString(field.getName()
						.charAt(1)));
				AbsolvierteDisziplin ad = getDisziplinByNumber(p, d);
				if (ad == null)
					return "Abzeichen";
				int ziffer = SportabzeichenLogik.getBerichtsziffer(
						ad.getDisziplin().getDNr(), jahr, ad.getTeilnehmer().getTBehinderungsKlasse() != BehinderungsKlasse.NONE);
				// These group and report-code pairs print a code instead of the measured result.
				// For example, d=3, code 4, age 12 and 2 points give "6.3.4.4.S".
				if (d == 2 && ziffer == 6 || d == 2 && ziffer == 7
						|| d == 3 && ziffer == 4 || d == 4 && ziffer == 7) {
					int alter = p.getTeilnehmer().getRechenalterImJahr(jahr);
					String erg = "";
					switch (d) {
					case 2:
						erg = "6.2." + ziffer;
						break;
					case 3:
						erg = "6.3.4";
						break;
					case 4:
						erg = "6.4.7";
						break;
					}

					// From 2024, group 2 code 6 takes its suffix from discipline numbers 61 to 64
					// instead of the age band.
					if (jahr >= 2024 && d == 2 && ziffer == 6) {
						if (ad.getDisziplin().getDNr() == 61)
							erg += ".1";
						if (ad.getDisziplin().getDNr() == 62)
							erg += ".2";
						if (ad.getDisziplin().getDNr() == 63)
							erg += ".3";
						if (ad.getDisziplin().getDNr() == 64)
							erg += ".4";
					} else {
						// Age bands climb to .6 for ages 16 to 29 and fall back to .1 at 70 or
						// older; ages under 6 add no suffix.
						if (alter >= 6 && alter <= 7)
							erg += ".1";
						if (alter >= 8 && alter <= 9)
							erg += ".2";
						if (alter >= 10 && alter <= 11)
							erg += ".3";
						if (alter >= 12 && alter <= 13)
							erg += ".4";
						if (alter >= 14 && alter <= 15)
							erg += ".5";
						if (alter >= 16 && alter <= 29)
							erg += ".6";
						if (alter >= 30 && alter <= 39)
							erg += ".5";
						if (alter >= 40 && alter <= 49)
							erg += ".4";
						if (alter >= 50 && alter <= 59)
							erg += ".3";
						if (alter >= 60 && alter <= 69)
							erg += ".2";
						if (alter >= 70)
							erg += ".1";
					}

					// Points 1, 2 and 3 append B, S or G; any other value appends nothing.
					switch (ad.getADPunkte()) {
					case 1:
						erg += ".B";
						break;
					case 2:
						erg += ".S";
						break;
					case 3:
						erg += ".G";
						break;
					}
					return erg;
				} else {
					// Other disciplines print the result formatted with the discipline's unit, or
					// null when there is no result.
					if (ad.getADErgebnis() != null)
						return SportabzeichenLogik.formatValue(
								ad.getADErgebnis(), ad.getDisziplin()
										.getDEinheit());
					else
						return null;
				}
			} else if (field.getName().contains("punkte")) {
				int d = Integer.parseInt(Character.toString(field.getName()
						.charAt(1)));
				AbsolvierteDisziplin ad = getDisziplinByNumber(p, d);
				// A missing discipline in the group is reported as 3 points.
				if (ad != null)
					return ad.getADPunkte();
				else
					return 3;
			} else if (field.getName().startsWith("NWSF")) {
				if (p.getNachweisSchwimmfertigkeit() != null) {
					Calendar c = GregorianCalendar.getInstance();
					c.setTime(p.getNachweisSchwimmfertigkeit().getPruefDatum());
					// Two-digit year of the swimming proof; for example, 2023 becomes 23.
					return c.get(Calendar.YEAR) % 100;
				}
			} else if (field.getName().startsWith("Pkt"))
				return p.getPunkte();
			else if (field.getName().startsWith("Anzahl")) {
				// Anzahl and LetztesPrfJahr come from the previous exam; without one, the field
				// falls through to null.
				if (letztePruefungen.get(p.getTeilnehmer()) != null)
					return letztePruefungen.get(p.getTeilnehmer()).getPruefAnzahl();

			} else if (field.getName().startsWith("Abzeichen")) {
				if (p.isBestelltAbzeichen())
					return "X";
			} else if (field.getName().startsWith("LetztesPrfJahr")) {
				if (letztePruefungen.get(p.getTeilnehmer()) != null)
					return ((int) letztePruefungen.get(p.getTeilnehmer()).getPruefJahr()) % 100;
			} else if (field.getName().startsWith("IdentNr")) {
				// The certificate number comes from the previous exam and can be null; the member
				// number is used only when certificate numbers are disabled.
				if (urkundenNrDrucken) {
					Pruefung lp = letztePruefungen.get(p.getTeilnehmer());
					if (lp != null)
						return lp.getPUrkundennummer();
				} else if (identNrDrucken) {
					return p.getTeilnehmer().getTMitgliedsNr();
				}
			}
		}
		return null;
	}

	public boolean next() throws JRException {
		// Pre-increments, so each call advances one row; after the last row it returns false, with
		// aktIndex left past the end.
		if (data != null && data.length != 0 && ++aktIndex < data.length)
			return true;
		else
			return false;
	}

	public Object getData() {
		return data;
	}

	public Object[] getAddData() {
		return null;
	}
	
	/**
	 * Asks only when the Status filter requested unbooked exams and some were found. On yes, every
	 * collected exam gets PGebucht set and is updated in a fresh session, all under one commit.
	 */
	public void exitTask(Window parent) {
		if (buchung && buchungsPruefungen.size() > 0) {
			int ret = Fehlerverarbeitung.showYesNoDialog(parent,
					"Wurde der Bericht einwandfrei gedruckt?\n\n"
							+ "Wenn ja, dann können Sie die Prüfungen jetzt verbuchen. Das Verbuchen ist sinnvoll, wenn Sie zwischendurch"
							+ " bei Ihrem Obmann Prüfungen einreichen wollen!\n\nWollen Sie jetzt verbuchen?",
					"Prüfungen verbuchen?");
			if (ret == JOptionPane.YES_OPTION) {
				Session s = HibernateUtil.getSessionFactory().openSession();
				s.beginTransaction();
				for (Pruefung p : buchungsPruefungen) {
					p.setPGebucht(true);
					s.update(p);
				}
				s.getTransaction().commit();
				s.close();
				Fehlerverarbeitung.showInformationMessage(parent,
						"Die Prüfungen wurden verbucht.", "Prüfungen verbucht");
			}
		}
	}

	/**
	 * Returns the first completed discipline whose group number equals d, or null when p is null,
	 * d is outside 1 to 4, or no discipline matches.
	 */
	private AbsolvierteDisziplin getDisziplinByNumber(Pruefung p, int d) {
		if (p == null || d < 1 || d > 4)
			return null;
		for (AbsolvierteDisziplin ad : p.getAbsolvierteDisziplinen()) {
			if (ad.getDisziplin().getDisziplinengruppe().getDGNr() == d)
				return ad;
		}
		return null;
	}
}
