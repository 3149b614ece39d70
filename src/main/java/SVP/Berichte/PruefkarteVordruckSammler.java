/*
 * Collects the data for one pre-filled report record for a single participant and year, and serves
 * it to a JasperReports fill through the field callbacks. sammleDaten must run first: it reads the
 * print settings and loads the participant's scored disciplines, ordered association badges and
 * newest swimming proof in one Hibernate session. It then builds an unsaved Pruefung with count,
 * points and badge type, and fills the report parameters. next then yields exactly one record, and
 * getFieldValue answers each field from arrays indexed by discipline group number minus one. The
 * one-slot zifferCache links these calls: the ziffer field of a group must be read before that
 * group's leistungVor, leistungNach and punkte fields.
 */
package SVP.Berichte;

import SVP.Datenquelle.AbsolvierteDisziplin;
import SVP.Datenquelle.AbzArt;
import SVP.Datenquelle.AbzArtManager;
import SVP.Datenquelle.BehinderungsKlasse;
import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.NachweisSchwimmfertigkeit;
import SVP.Datenquelle.PruefArt;
import SVP.Datenquelle.PruefArtManager;
import SVP.Datenquelle.Pruefer;
import SVP.Datenquelle.Pruefung;
import SVP.Datenquelle.Teilnehmer;
import SVP.Datenquelle.TeilnehmerVerbandsabzeichen;
import SVP.Helper.FilterKriterien;
import SVP.Helper.Formatter;
import SVP.Helper.ProgressDialog;
import SVP.Tools.Data;
import SVP.Tools.Lizenz;
import SVP.Tools.SportabzeichenLogik;

import java.awt.Window;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.hibernate.Query;
import org.hibernate.Session;

public class PruefkarteVordruckSammler implements MailSupportDatenSammler {

	/**
	 * Report parameters; null until sammleDaten runs, then rebuilt on each call, so getParameter
	 * returns the map of the latest run.
	 */
	private Map<String, Object> params = null;

	private Teilnehmer teilnehmer;
	private Pruefung pruefung;
	private Pruefung letztePruefung;
	/**
	 * Best-scoring discipline per group, at index DGNr-1 for groups 1 to 4; a slot is cleared when
	 * an association badge exists for that group.
	 */
	private AbsolvierteDisziplin[] besteDisziplinen;
	/**
	 * Ordered association badges per group, with the same indexing as besteDisziplinen; each one
	 * counts 3 points.
	 */
	private TeilnehmerVerbandsabzeichen[] abzeichen;
	private NachweisSchwimmfertigkeit nwsf;
	/**
	 * Record cursor for next(); sammleDaten sets it to -1, so the first next() moves it to 0,
	 * which is also the slot getFieldValue reads from zifferCache during that record.
	 */
	private int aktIndex = -2;
	
	/**
	 * Keeps its value between calls, so a filter without a Jahr entry reuses the year of the
	 * previous run, or the initial year.
	 */
	private int jahr = Data.AKT_JAHR;

	/**
	 * Holds the report digit of the group whose ziffer field was read last; other per-group fields
	 * compare against it, so the order in which the template evaluates fields matters.
	 */
	private int[] zifferCache;

	// Daten aus Einstellungen
	private boolean pruefOrtDrucken;
	private boolean prueferNrDrucken;
	private boolean pruefDatumDrucken;
	private boolean prueferNameDrucken;
	private boolean urkundenNrDrucken;
	private boolean identNrDrucken;
	private boolean druckDatumDrucken;
	private boolean pruefStellenBezDrucken;
	
	public PruefkarteVordruckSammler() {
		super();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public int sammleDaten(HashMap<FilterKriterien, Object> filter, ProgressDialog monitor) {
		// Settings are read once per run and steer which values getFieldValue returns; missing
		// keys fall back to the given defaults, and any text other than "true" (ignoring case)
		// parses as false.
		pruefOrtDrucken = Boolean.parseBoolean(EinstellungenManager.get("PruefKartePruefort", "true"));
		prueferNrDrucken = Boolean.parseBoolean(EinstellungenManager.get("PruefKartePrueferNummer", "true"));
		pruefDatumDrucken = Boolean.parseBoolean(EinstellungenManager.get("PruefKartePruefdatum", "true"));
		prueferNameDrucken = Boolean.parseBoolean(EinstellungenManager.get("PruefKartePrueferName", "true"));
		urkundenNrDrucken = Boolean.parseBoolean(EinstellungenManager.get("PruefKarteUrkundenNr", "false"));
		identNrDrucken = Boolean.parseBoolean(EinstellungenManager.get("PruefKarteIdentNr", "true"));
		druckDatumDrucken = Boolean.parseBoolean(EinstellungenManager.get("PruefKarteDruckdatum", "true"));
		pruefStellenBezDrucken = EinstellungenManager.get("PruefKartePruefstelle", "Bez").equals("Bez");
		
		params = new HashMap<String, Object>();
		
		teilnehmer = null;
		if(filter != null) {
			if(filter.containsKey(FilterKriterien.Teilnehmer)) {
				Object tmp = filter.get(FilterKriterien.Teilnehmer);
				if(tmp instanceof Teilnehmer) {
					teilnehmer = (Teilnehmer)tmp;
				}
			}
			if(filter.containsKey(FilterKriterien.Jahr)) {
				Object tmp = filter.get(FilterKriterien.Jahr);
				if(tmp instanceof Integer) {
					jahr = ((Integer)tmp).intValue();
				}
			}
		}
		Session s = HibernateUtil.getSessionFactory().openSession();
		try {
		s.beginTransaction();
		
		// No record is produced without a participant, or when a Pruefung already exists for that
		// participant in the year; returning 0 reports no records, and the finally block then
		// finds the session already closed.
		if(teilnehmer == null || s.createQuery("FROM Pruefung WHERE teilnehmer.TNr=" + teilnehmer.getTNr() + " AND PruefJahr=" + jahr).list().size() > 0) {
			s.getTransaction().rollback();
			s.close();
			return 0;
		}
		
		List<TeilnehmerVerbandsabzeichen> ergTVA = null;
		List<NachweisSchwimmfertigkeit> ergNWSF = null;
		List<AbsolvierteDisziplin> ergAD = null;
		
		boolean gruppeGeschaft[] = new boolean[4];
		besteDisziplinen = new AbsolvierteDisziplin[4];
		abzeichen = new TeilnehmerVerbandsabzeichen[4];
		nwsf = null;
		TeilnehmerVerbandsabzeichen tmpTVA = null;
		AbsolvierteDisziplin tmpAD = null;
		boolean schwimm = false;
		
		// Only groups 1 to 4 are loaded (DGNr<5) because every per-group array has four slots.
		ergTVA = s.createQuery("FROM TeilnehmerVerbandsabzeichen WHERE jahr=" + jahr + " AND teilnehmer.TNr=" + teilnehmer.getTNr() + " AND disziplinengruppe.DGNr<5").list();
		// Age-dependent window for the swimming proof: if the participant is under 18 in jahr, any
		// proof counts. Otherwise the proof must fall within the years since turning 18 while that
		// span is under five, and within the last four years once it is five or more. Results are
		// newest first, so element 0 is the latest.
		ergNWSF = s.createQuery("FROM NachweisSchwimmfertigkeit WHERE teilnehmer.TNr=" + teilnehmer.getTNr() + " " +
								"AND (" + jahr + "-YEAR(teilnehmer.TGebDat)<18 OR " +
									  "(" + jahr + "-YEAR(PruefDatum)<=" + jahr + "-YEAR(teilnehmer.TGebDat)-18 AND " + jahr + "-YEAR(teilnehmer.TGebDat)-18<5) OR " +
									  "(" + jahr + "-YEAR(PruefDatum)<=4 AND " + jahr + "-YEAR(teilnehmer.TGebDat)-18>=5)) " + 
							"ORDER BY PruefDatum DESC").list();
		// Only disciplines with more than zero points are considered.
		ergAD = s.createQuery("FROM AbsolvierteDisziplin WHERE ADPunkte>0 AND teilnehmer.TNr=" + teilnehmer.getTNr() + " AND jahr=" + jahr).list();
				
		// Keeps the highest-scoring result per group; on equal points the one returned first
		// stays.
		for(AbsolvierteDisziplin ad: ergAD) { // beste Disziplinen finden
			tmpAD = besteDisziplinen[ad.getDisziplin().getDisziplinengruppe().getDGNr()-1];
			if(tmpAD == null || tmpAD.getADPunkte() < ad.getADPunkte()) {
				besteDisziplinen[ad.getDisziplin().getDisziplinengruppe().getDGNr()-1] = ad;
				gruppeGeschaft[ad.getDisziplin().getDisziplinengruppe().getDGNr()-1] = true;
			}
		}
		// An ordered badge replaces the group's discipline, so that group counts a flat 3 points
		// instead of the discipline's score.
		for(TeilnehmerVerbandsabzeichen tva: ergTVA) { // bestellte Verbandsabzeichen
			besteDisziplinen[tva.getDisziplinengruppe().getDGNr()-1] = null;
			abzeichen[tva.getDisziplinengruppe().getDGNr()-1] = tva;
			gruppeGeschaft[tva.getDisziplinengruppe().getDGNr()-1] = true;
		}
		
		if(ergNWSF.size() > 0) { // neuester Nachweis der Schwimmfertigkeit
			nwsf = ergNWSF.get(0);
			schwimm = true;
		}
		
		if(!schwimm && nwsf != null) {
			if(nwsf.getAbsolvierteDisziplin() != null) { // nur einen NW speichern, kein bestelleintrag
				besteDisziplinen[nwsf.getAbsolvierteDisziplin().getDisziplin().getDisziplinengruppe().getDGNr()-1] = nwsf.getAbsolvierteDisziplin();
			} else { // bestelleintrag ist vorhanden
				abzeichen[nwsf.getTeilnehmerVerbandsabzeichen().getDisziplinengruppe().getDGNr()-1] = nwsf.getTeilnehmerVerbandsabzeichen();
			}
		}
		
		// Total points are 3 per badge plus the best discipline's points per group; for example,
		// disciplines with 3, 2 and 1 points plus a badge in the fourth group give 3+2+1+3 = 9.
		int gesPunkte = 0;
		for(int i=0; i<4; i++) {
			tmpTVA = abzeichen[i];
			tmpAD = besteDisziplinen[i];
			gesPunkte += tmpTVA == null ? 0:3;
			gesPunkte += tmpAD == null ? 0: tmpAD.getADPunkte();
		}
		// Finds the previous qualifying Pruefung (PruefArtNr up to 3, or 7) from the latest
		// earlier year. For participants 18 or older in jahr, only exams taken at 18 or older
		// count. uniqueResult throws if that year holds more than one match.
		Query q = s.createQuery("FROM Pruefung WHERE teilnehmer.TNr=:tnr "
								+ "AND (pruefArt.PruefArtNr<=3 OR pruefArt.PruefArtNr=7) "
								+ "AND PruefJahr=(SELECT max(PruefJahr) FROM Pruefung "
								+ "WHERE teilnehmer.TNr=:tnr AND (pruefArt.PruefArtNr<=3 OR pruefArt.PruefArtNr=7) AND PruefJahr<" + jahr + ") "
								+ "AND (" + jahr + "-YEAR(teilnehmer.TGebDat)<18 OR PruefJahr-YEAR(teilnehmer.TGebDat)>=18)");
		q.setParameter("tnr", teilnehmer.getTNr());

		letztePruefung = (Pruefung)q.uniqueResult();

		int anz = 1;
		// The running count continues from the previous exam for minors and after an exam of
		// PruefArt 3; otherwise counting restarts at 1. For example, a previous count of 4 gives
		// 5.
		if(letztePruefung != null && (teilnehmer.getRechenalterImJahr(jahr) < 18 || letztePruefung.getPruefArt().getPruefArtNr() == 3)) {
			anz = letztePruefung.getPruefAnzahl()+1;
		}
		
		AbzArt abzArt = null;
		// Every fifth exam of an adult gets AbzArt 200 regardless of points. Otherwise the points
		// choose the AbzArt: 4–7 gives id 1, 8–10 gives id 3, 11–12 gives id 5, and any other
		// total leaves it null. For example, 9 points gives id 3.
		if(anz%5 == 0 && teilnehmer.getRechenalterImJahr(jahr) >= 18) {
			abzArt = AbzArtManager.getAbzArt(200L);
		} else {
			if(gesPunkte >= 4 && gesPunkte <= 7) {
				abzArt = AbzArtManager.getAbzArt(1L);
			} else if(gesPunkte >= 8 && gesPunkte <= 10) {
				abzArt = AbzArtManager.getAbzArt(3L);
			} else if(gesPunkte >= 11 && gesPunkte <= 12) {
				abzArt = AbzArtManager.getAbzArt(5L);
			}
		}

		PruefArt pruefArt = PruefArtManager.getPruefArt(3L);
		
		// The Pruefung is built only in memory for the report; nothing in this method saves it.
		// PruefArt is fixed to id 3.
		pruefung = new Pruefung();
		pruefung.setPruefJahr(jahr);
		pruefung.setPruefArt(pruefArt);
		pruefung.setPruefAnzahl(anz);
		pruefung.setPunkte(gesPunkte);
		pruefung.setAbzArt(abzArt);
		
		pruefung.setPBehinderungsKlasse(teilnehmer.getTBehinderungsKlasse());
		pruefung.setPGradDerBehinderung(teilnehmer.getTGradDerBehinderung());
		
		// Copies the previous certificate number only when a previous exam exists and the setting
		// is exactly the string "true".
		String unue = EinstellungenManager.get("UrkundenNrUebernehmen");
		if(letztePruefung != null && unue != null && unue.equals(Boolean.toString(true))) {
			pruefung.setPUrkundennummer(letztePruefung.getPUrkundennummer());
		}
		
		// One slot, because the report has a single record.
		zifferCache = new int[1]; // nur ein Vordruck

		// The setting value "Bez" (the default) prints the licensee name; any other value prints
		// the configured PruefStellenNr.
		if(pruefStellenBezDrucken) {
			params.put("Lizenznehmer", Lizenz.getLizenznehmer());
		} else {
			params.put("Lizenznehmer", EinstellungenManager.get("PruefStellenNr"));
		}
		params.put("jahr", jahr);
		params.put("path", Data.getPATH());
		params.put("druckDatumDrucken", druckDatumDrucken);
		params.put("vordruck", true);
		// The default examiner number is looked up by the abbreviation stored in the settings; if
		// no examiner matches, stdPrueferNr is absent from the map.
		String tmpS = EinstellungenManager.get("EndPrueferKuerzelPrüfkarte");
		Query prQuery = s.createQuery("FROM Pruefer WHERE PKuerzel=:kuerzel");
		prQuery.setParameter("kuerzel", tmpS);
		Pruefer pr = (Pruefer)prQuery.uniqueResult();
		if(pr != null) {
			params.put("stdPrueferNr", pr.getPNummer());
		}
		
		// On success, commit and close; the finally block then sees a closed session and does
		// nothing. After an exception it rolls back an active transaction and closes.
		s.getTransaction().commit();
		s.close();
		} finally {
			if(s.isOpen()) {
				if(s.getTransaction().isActive()) {
					s.getTransaction().rollback();
				}
				s.close();
			}
		}
		
		// Arms next() for exactly one record.
		aktIndex = -1;
		
		// pruefung was assigned just above, so reaching this line returns 1.
		return (pruefung != null) ? 1:0; // Vordruck
	}

	@Override
	public Map<String, Object> getParameter() {
		return params;
	}

	@Override
	public Object[] getAddData() { // wird nicht benötigt
		return null;
	}

	@Override
	public Object getData() { // wird nicht benötigt
		return null;
	}

	/**
	 * Dispatches on the field name. Per-group fields must end in a digit from 1 to 4, which
	 * addresses group index digit minus one; other last characters throw. Unknown names, or cases
	 * whose condition fails, give null. sammleDaten must have succeeded first, since several
	 * branches use pruefung, teilnehmer and the arrays without null checks.
	 */
	@Override
	public Object getFieldValue(JRField field) throws JRException {
		// The disability class was copied from the participant in sammleDaten; any class other
		// than NONE gives true.
		if(field.getName().equals("behindert")) {
			if(teilnehmer != null) {
				if(pruefung.getPBehinderungsKlasse() != BehinderungsKlasse.NONE) {
					return true;
				}
				return false;
			}
		} else if(field.getName().equals("nachname")) {
			if(teilnehmer != null) {
				return teilnehmer.getTName();
			}
		} else if(field.getName().equals("vorname")) {
			if(teilnehmer != null) {
				return teilnehmer.getTVorname();
			}
		} else if(field.getName().equals("gebdat")) {
			if(teilnehmer != null) {
				return Formatter.formatShortDate(teilnehmer.getTGebDat());
			}
		} else if(field.getName().equals("strasse")) {
			if(teilnehmer != null) {
				return teilnehmer.getTStrasse();
			}
		} else if(field.getName().equals("plz")) {
			if(teilnehmer != null) {
				return teilnehmer.getTPlz();
			}
		} else if(field.getName().equals("ort")) {
			if(teilnehmer != null) {
				return teilnehmer.getTOrt();
			}
		} else if(field.getName().equals("telefon_mail")) {
			if(teilnehmer != null) {
				// Joins phone and e-mail with " / " when both are non-empty; either one alone is
				// returned as is, and neither gives null.
				String erg = null;
				if(teilnehmer.getTTel() != null && !teilnehmer.getTTel().isEmpty()) {
					erg = teilnehmer.getTTel();
				}
				if(teilnehmer.getTEmail() != null && !teilnehmer.getTEmail().isEmpty()) {
					if(erg == null) {
						erg = teilnehmer.getTEmail();
					} else {
						erg += " / " + teilnehmer.getTEmail();
					}
				}
				return erg;
			}
		} else if(field.getName().equals("alter")) {
			if(teilnehmer != null) {
				// Pads to two digits; for example, age 7 becomes "07".
				String tmp = Integer.toString(teilnehmer.getRechenalterImJahr(jahr));
				while(tmp.length() < 2) {
					tmp = "0" + tmp;
				}
				return tmp;
			}
		} else if(field.getName().equals("geschlecht")) {
			if(teilnehmer != null) {
				return teilnehmer.getTGeschl();
			}
		} else if(field.getName().equals("jahrLetztePruefung")) {
			if(letztePruefung != null) {
				return Integer.toString(letztePruefung.getPruefJahr());
			}
		} else if(field.getName().equals("gdb")) {
			if(pruefung.getPBehinderungsKlasse() != BehinderungsKlasse.NONE) {
				// Pads the degree to three digits; for example, 50 becomes "050".
				String gdbStr = Integer.toString(pruefung.getPGradDerBehinderung());
				int missing = 3 - gdbStr.length();
				while(missing > 0) {
					gdbStr = "0" + gdbStr;
					--missing;
				}
				return gdbStr;
			}
		} else if(field.getName().equals("behinderungsklasse")) {
			if(pruefung.getPBehinderungsKlasse() != BehinderungsKlasse.NONE) {
				String s = pruefung.getPBehinderungsKlasse().toString();
				// Appends a space when the class text contains none.
				if(s.indexOf(' ') == -1) s += " ";
				return s;
			}
		} else if(field.getName().equals("ausgleichsbedingungJaNein")) {
			// Gives true if any group's best discipline is a compensation discipline or has a
			// non-empty compensation condition. Otherwise it gives null when some group has
			// neither a discipline nor a badge, and false when all four groups are covered.
			// Participants without a disability class fall through to null.
			if(pruefung.getPBehinderungsKlasse() != BehinderungsKlasse.NONE) {
				for(int i=0; i<besteDisziplinen.length; i++) {
					if(besteDisziplinen[i] != null && (besteDisziplinen[i].isAusgleichsDisziplin() || (besteDisziplinen[i].getAusgleichsbedingung() != null && !besteDisziplinen[i].getAusgleichsbedingung().isEmpty()))) {
						return true;
					}
				}
				if((besteDisziplinen[0]==null&&abzeichen[0]==null) || (besteDisziplinen[1]==null&&abzeichen[1]==null) || (besteDisziplinen[2]==null&&abzeichen[2]==null) || (besteDisziplinen[3]==null&&abzeichen[3]==null)) {
					return null;
				}
				return false;
			}
		} else if(field.getName().equals("IdentNr")) {
			// The previous exam's certificate number takes precedence when enabled and available;
			// otherwise the member number is used if that setting is on.
			if(urkundenNrDrucken && letztePruefung != null) {
				return letztePruefung.getPUrkundennummer();
			} else if(identNrDrucken) {
				return teilnehmer.getTMitgliedsNr();
			}
		} else if(field.getName().equals("anzPruefungenBisher")) {
			if(letztePruefung != null) {
				// Pads the previous exam count to two digits; for example, 3 becomes "03".
				String tmp = Integer.toString(letztePruefung.getPruefAnzahl());
				if(tmp != null && !tmp.isEmpty()) {
					while(tmp.length() < 2) {
						tmp = "0" + tmp;
					}
					return tmp;
				} 
			}
		} else if(field.getName().startsWith("ziffer")) {
			// Stores the report digit of this group's best discipline in the shared slot, using
			// the participant's disability flag, or -1 when the group has no discipline; the
			// leistungVor, leistungNach and punkte fields of the same group read that slot
			// afterwards.
			int i = Integer.parseInt(Character.toString(field.getName().charAt(field.getName().length()-1)))-1;
			if(besteDisziplinen[i] != null) {
				zifferCache[0] = SportabzeichenLogik.getBerichtsziffer(besteDisziplinen[i].getDisziplin().getDNr(), jahr, teilnehmer.getTBehinderungsKlasse() != BehinderungsKlasse.NONE);
			} else {
				zifferCache[0] = -1;
			}
			return zifferCache[0];
		} else if(field.getName().startsWith("leistungVor")) {
			int i = Integer.parseInt(Character.toString(field.getName().charAt(field.getName().length()-1)))-1;
			// Applies only without a disability class, and only to group 2 with digit 6 or 7,
			// group 3 with digit 4, and group 4 with digit 7 (i is zero-based); here a code from
			// "1" to "6" is printed instead of a result.
			if(pruefung.getPBehinderungsKlasse()==BehinderungsKlasse.NONE && ((i==1&&zifferCache[0]==6) || (i==1&&zifferCache[0]==7) || (i==2&&zifferCache[0]==4) || (i==3&&zifferCache[0]==7))) {
				// From the year threshold here on, group 2 with digit 6 maps discipline numbers
				// 61–64 to "1"–"4"; any other discipline number falls through to the integer 0
				// below. zifferCache[aktIndex] is slot 0 during the record.
				if(jahr >= 2024 && i==1&&zifferCache[aktIndex]==6) {
					if(besteDisziplinen[i].getDisziplin().getDNr()==61) return "1";
					if(besteDisziplinen[i].getDisziplin().getDNr()==62) return "2";
					if(besteDisziplinen[i].getDisziplin().getDNr()==63) return "3";
					if(besteDisziplinen[i].getDisziplin().getDNr()==64) return "4";
				} else {
					// Otherwise the code rises with age up to "6" for ages 16–29 and then falls
					// again; for example, age 35 gives "5". Ages under 6 give the integer 0.
					int alter = teilnehmer.getRechenalterImJahr(jahr);
					if(alter >= 6 && alter <= 7) return "1";
					if(alter >= 8 && alter <= 9) return "2";
					if(alter >= 10 && alter <= 11) return "3";
					if(alter >= 12 && alter <= 13) return "4";
					if(alter >= 14 && alter <= 15) return "5";
					if(alter >= 16 && alter <= 29) return "6";
					if(alter >= 30 && alter <= 39) return "5";
					if(alter >= 40 && alter <= 49) return "4";
					if(alter >= 50 && alter <= 59) return "3";
					if(alter >= 60 && alter <= 69) return "2";
					if(alter >= 70) return "1";
				}
				return 0;
			} else if(i==3&&zifferCache[0]==6) {
				if(besteDisziplinen[i] != null) {// man könnte auch über zifferCache[0] das bestätigte Verbandsabzeichen checken
					return besteDisziplinen[i].getADZusatz();
				}
			}
		} else if(field.getName().startsWith("leistungNach")) {
			int i = Integer.parseInt(Character.toString(field.getName().charAt(field.getName().length()-1)))-1;
			if(besteDisziplinen[i] == null || !besteDisziplinen[i].isAusgleichsDisziplin()) {
				// During the record, aktIndex is 0, so this reads the same slot as zifferCache[0].
				// With no discipline in the group (digit -1), the badge name is printed.
				if(zifferCache[aktIndex] == -1) {
					if(abzeichen[i] != null) {
						return abzeichen[i].getAName();
					}
				} else if(pruefung.getPBehinderungsKlasse()==BehinderungsKlasse.NONE && ((i==1&&zifferCache[0]==6) || (i==1&&zifferCache[0]==7) || (i==2&&zifferCache[0]==4) || (i==3&&zifferCache[0]==7))) {
					if(besteDisziplinen[i] != null) {
						// Points map to letters: 1 gives "B", 2 gives "S", 3 gives "G", and
						// anything else gives an empty string.
						switch(besteDisziplinen[i].getADPunkte()) {
						case 1:
							return "B";
						case 2:
							return "S";
						case 3:
							return "G";
						default:
							return "";
						}
					}
				} else if(besteDisziplinen[i] != null) {
					// All remaining cases print the result formatted with the discipline's unit;
					// compensation disciplines never reach this branch.
					String tmp = SportabzeichenLogik.formatValueForReport(besteDisziplinen[i].getADErgebnis(), besteDisziplinen[i].getDisziplin().getDEinheit());
					return tmp;
				}
			}
		} else if(field.getName().startsWith("leistungExtra")) {
			int i = Integer.parseInt(Character.toString(field.getName().charAt(field.getName().length()-1)))-1;
			if(besteDisziplinen[i] != null) {
				// Prints the formatted result regardless of compensation status or report digit.
				String tmp = SportabzeichenLogik.formatValueForReport(besteDisziplinen[i].getADErgebnis(), besteDisziplinen[i].getDisziplin().getDEinheit());
				return tmp;
			}
		} else if(field.getName().startsWith("ausgleichsbedingung")) {
			// The exact match for ausgleichsbedingungJaNein comes earlier in the chain; otherwise
			// this prefix test would catch it and fail to parse its last letter as a digit.
			int i = Integer.parseInt(Character.toString(field.getName().charAt(field.getName().length()-1)))-1;
			if(besteDisziplinen[i] != null) {
				if(besteDisziplinen[i].isAusgleichsDisziplin()) {
					return besteDisziplinen[i].getFullName();
				} else {
					return besteDisziplinen[i].getAusgleichsbedingung();
				}
			}
		} else if(field.getName().startsWith("punkte")) {
			int i = Integer.parseInt(Character.toString(field.getName().charAt(field.getName().length()-1)))-1;
			// A badge-only group shows 3 points, matching the total in sammleDaten; otherwise the
			// discipline's own points are shown.
			if(zifferCache[0] == -1 && abzeichen[i] != null) {
				return 3;
			} else if(besteDisziplinen[i] != null) {
				return besteDisziplinen[i].getADPunkte();
			}
		} else if(field.getName().startsWith("prueferName")) {
			if(prueferNameDrucken) {
				int i = Integer.parseInt(Character.toString(field.getName().charAt(field.getName().length()-1)))-1;
				if(besteDisziplinen[i] != null && besteDisziplinen[i].getPruefer() != null) {
					return besteDisziplinen[i].getPruefer().getPName();
				}
			}
		} else if(field.getName().startsWith("prueferNr")) {
			if(prueferNrDrucken) {
				int i = Integer.parseInt(Character.toString(field.getName().charAt(field.getName().length()-1)))-1;
				if(besteDisziplinen[i] != null && besteDisziplinen[i].getPruefer() != null) {
					return besteDisziplinen[i].getPruefer().getPNummer();
				}
			}
		} else if(field.getName().startsWith("unterschrift")) {
			int i = Integer.parseInt(Character.toString(field.getName().charAt(field.getName().length()-1)))-1;
			// The signature is returned regardless of the prueferNameDrucken setting, unlike the
			// examiner's name and number.
			if(besteDisziplinen[i] != null && besteDisziplinen[i].getPruefer() != null) {
				return besteDisziplinen[i].getPruefer().getPUnterschriftArray();
			}
		} else if(field.getName().startsWith("d_ort")) {
			if(pruefOrtDrucken) {
				int i = Integer.parseInt(Character.toString(field.getName().charAt(field.getName().length()-1)))-1;
				if(besteDisziplinen[i] != null) {
					return besteDisziplinen[i].getADOrt();
				}
			}
		} else if(field.getName().startsWith("datum")) {
			if(pruefDatumDrucken) {
				int i = Integer.parseInt(Character.toString(field.getName().charAt(field.getName().length()-1)))-1;
				if(besteDisziplinen[i] != null) {
					return besteDisziplinen[i].getADDatum();
				}
			}
		} else if(field.getName().startsWith("nwSFPruefDatum")) {
			// The proof date is returned regardless of pruefDatumDrucken, which only gates the
			// submission date below.
			if(nwsf != null) {
				return nwsf.getPruefDatum();
			}
		} else if(field.getName().equals("nwSFEinreichDatum")) {
			if(pruefDatumDrucken && nwsf != null) {
				return nwsf.getEinreichDatum();
			}
		} else if(field.getName().equals("nwSFUnterschrift")) {
			if(prueferNameDrucken && nwsf != null && nwsf.getPruefer() != null) {
				return nwsf.getPruefer().getPUnterschriftArray();
			}
		} else if(field.getName().equals("nwSFPrueferNr")) {
			if(prueferNrDrucken && nwsf != null && nwsf.getPruefer() != null) {
				return nwsf.getPruefer().getPNummer();
			}
		} else if(field.getName().equals("nwSFPrueferName")) {
			if(prueferNameDrucken && nwsf != null && nwsf.getPruefer() != null) {
				return nwsf.getPruefer().getPName();
			}
		} else if(field.getName().equals("BestelltUrkunde")) {
			// These three ordering flags read teilnehmer without a null check.
			return teilnehmer.isBestelltUrkunde();
		} else if(field.getName().equals("BestelltAbzeichen")) {
			return teilnehmer.isBestelltAbzeichen();
		} else if(field.getName().equals("BestelltZusatzabzeichen")) {
			return teilnehmer.isBestelltZusatzabzeichen();
		}
		return null;
	}

	@Override
	public void exitTask(Window parent) {
	}

	@Override
	public boolean next() throws JRException {
		// After sammleDaten, yields exactly one record: -1 becomes 0 (true), then 1 (false).
		if(++aktIndex < 1) return true;
		
		return false;
	}

	@Override
	public List<Teilnehmer> getTeilnehmer() {
		// Empty when no participant was given in the filter.
		List<Teilnehmer> lst = new LinkedList<>();
		if(teilnehmer != null) {
			lst.add(teilnehmer);
		}
		return lst;
	}

}
