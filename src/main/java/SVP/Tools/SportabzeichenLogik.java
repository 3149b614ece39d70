package SVP.Tools;

import SVP.Datenquelle.AbsolvierteDisziplin;
import SVP.Datenquelle.AbzArt;
import SVP.Datenquelle.AbzArtManager;
import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.NachweisSchwimmfertigkeit;
import SVP.Datenquelle.PruefArt;
import SVP.Datenquelle.PruefArtManager;
import SVP.Datenquelle.Pruefung;
import SVP.Datenquelle.Teilnehmer;
import SVP.Datenquelle.TeilnehmerVerbandsabzeichen;
import SVP.Einstellungen.PanelGebuehren;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.ProgressDialog;
import SVP.Teilnehmerverwaltung.DialogPruefung;

import java.awt.BorderLayout;
import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.zip.DataFormatException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRMapArrayDataSource;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.view.JRViewer;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Diese (abstrakte) Klasse dient zur Zusammenfassung von Teilen der
 * Programmlogik, die nicht klar einem objektorientierten Modell
 * zuzuordnen sind.
 */
public abstract class SportabzeichenLogik {
    // HashMaps zur Zuordnung von Disziplinen zu Berichtsziffern
    private static HashMap<Integer,Integer[][]> disziplinGruppenpruefberichtZifferZuordnung;
    /**
     * Used when MMB is true. It matches the first map and adds further DNr entries. Both maps are
     * filled lazily in getBerichtsziffer.
     */
    private static HashMap<Integer,Integer[][]> disziplinGruppenpruefberichtZifferZuordnungMMB;

    /**
     * Überprüft, ob eine AbsolvierteDiziplin erfolgreich absolviert
     * wurde.
     *
     * @param ad Absolvierte Disziplin
     * @return <code>true</code>, wenn die Leistung die Norm erfüllt;
     * sonst <code>false</code>
     */
    public static boolean disziplinGeschafft(AbsolvierteDisziplin ad) {
        // No result means not passed, whatever norms are set.
        if(ad.getADErgebnis()==null)
            return false;

        // For inverted disciplines a smaller result is better, so passing means at or below the
        // norm. Only the first non-null value of Sollwert1, Sollwert2, Sollwert3 is compared; the
        // rest are then ignored.
        if(ad.getDisziplin().isDInvertiert()) {
            if(ad.getSollwert1()!=null) {
                // Both values are rounded to 3 decimals so that results differing only by
                // floating-point noise compare as equal. Example: 3.0833333 and 3.0833334 both
                // become 3.083.
                if(Double.compare(round(ad.getADErgebnis(),3), round(ad.getSollwert1(),3))<=0)
                    return true;
                else
                    return false;
            } else if(ad.getSollwert2()!=null) {
                if(Double.compare(round(ad.getADErgebnis(),3), round(ad.getSollwert2(),3))<=0)
                    return true;
                else
                    return false;
            } else if(ad.getSollwert3()!=null) {
                if(Double.compare(round(ad.getADErgebnis(),3), round(ad.getSollwert3(),3))<=0)
                    return true;
                else
                    return false;
            } else
                return false;

        } else {
            if(ad.getSollwert1()!=null) {
                if(Double.compare(round(ad.getADErgebnis(),3), round(ad.getSollwert1(),3))>=0)
                    return true;
                else
                    return false;
            } else if(ad.getSollwert2()!=null) {
                if(Double.compare(round(ad.getADErgebnis(),3), round(ad.getSollwert2(),3))>=0)
                    return true;
                else
                    return false;
            } else if(ad.getSollwert3()!=null) {
                if(Double.compare(round(ad.getADErgebnis(),3), round(ad.getSollwert3(),3))>=0)
                    return true;
                else
                    return false;
            } else
                return false;

        }
    }

    /**
     * Vergleicht zwei absolvierte Diziplinen auf numerischer Basis.
     * Fehlende Disziplinen oder Ergebnisse werden nach hinten sortiert.
     *
     * @param ad1 Erste absolvierte Disziplin
     * @param ad2 Zweite absolvierte Disziplin
     * @return Kleiner 0, wenn die erste absolvierte Disziplin besser ist
     * als die zweite; gleich 0, wenn beide das gleiche Ergebnis haben; größer 0,
     * wenn die zweite absolvierte Disziplin besser ist als die erste
     */
    public static int compare(AbsolvierteDisziplin ad1, AbsolvierteDisziplin ad2) {
        // Missing entries and missing results sort after real results. Sorting ascending therefore
        // puts the best result first.
        if(ad1==null && ad2==null) {
            return 0;
        } else if(ad1==null) {
            return 1;
        } else if(ad2==null) {
            return -1;
        } else if(ad1.getADErgebnis()==null && ad2.getADErgebnis()==null) {
            return 0;
        } else if(ad1.getADErgebnis()==null) {
            return 1;
        } else if(ad2.getADErgebnis()==null) {
            return -1;
        } else {
            // Inverted disciplines sort ascending by result (smaller first); all others sort
            // descending.
            if(ad1.getDisziplin().isDInvertiert())
                return Double.compare(round(ad1.getADErgebnis(),3), round(ad2.getADErgebnis(),3));
            else
                return Double.compare(round(ad2.getADErgebnis(),3), round(ad1.getADErgebnis(),3));
        }
    }

    /**
     * Ermittelt Punkzahl der eingetragenen Leistung einer Disziplin.
     * Unterschiedet noch nach Goldnorm, Silbernorm und Bronzenorm.
     *
     * @param ad Absolvierte Disziplin
     * @return Punktzahl
     */
    public static int getPunktzahl(AbsolvierteDisziplin ad) {
        if(ad.getADErgebnis()==null)
            return 0;

        // Norms are checked from the highest (Sollwert3, 3 points) down. A missing higher norm
        // falls through to the next lower one, and if no norm is met the result is 0.
        if(ad.getDisziplin().isDInvertiert()) {
            if(ad.getSollwert3()!=null) {

                if(Double.compare(round(ad.getADErgebnis(),3), round(ad.getSollwert3(),3))<=0)
                   return 3;

            }
            if(ad.getSollwert2()!=null) {

                if(Double.compare(round(ad.getADErgebnis(),3), round(ad.getSollwert2(),3))<=0)
                   return 2;

            }
            if(ad.getSollwert1()!=null) {

                if(Double.compare(round(ad.getADErgebnis(),3), round(ad.getSollwert1(),3))<=0)
                   return 1;
            }
        } else {

            if(ad.getSollwert3()!=null) {

                if(Double.compare(round(ad.getADErgebnis(),3), round(ad.getSollwert3(),3))>=0)
                    return 3;
            }
            if(ad.getSollwert2()!=null) {

                if(Double.compare(round(ad.getADErgebnis(),3), round(ad.getSollwert2(),3))>=0)
                    return 2;
            }
            if(ad.getSollwert1()!=null) {

                if(Double.compare(round(ad.getADErgebnis(),3), round(ad.getSollwert1(),3))>=0)
                    return 1;
            }
        }

        return 0;
    }

    /**
     * Formatiert einen Wert für die Anzeige in der Oberfläche.
     * Bei Zeitangaben wird die Nachkommastelle in Sekunden umgerechnet.
     *
     * @param v Wert
     * @param einheit Einheit
     * @return Formatierter String
     */
    public static String formatValue(Double v, String einheit) {
        if(einheit==null || v==null)
            return "";

        if(einheit.equals("min")) {
            // The fractional part of minutes becomes seconds. Example: 3.5 gives 30 s, so the text
            // is "3:30 min". Seconds below 10 get a leading zero: 2.1 gives "2:06 min".
            int sek = (int) Math.round((v-Math.floor(v))*60);
            String erg = null;
            if(sek < 10) {
                erg = new StringBuilder().append(v.intValue()).append(":0").append(sek).toString();
            } else {
                erg = new StringBuilder().append(v.intValue()).append(":").append(sek).toString();
            }
            return (new StringBuilder().append(erg).append(" min").toString());
        } else if(einheit.equals("NWSFJahr")) {
            if(v==0.0)
                return "";
            else
                return (new StringBuilder("v. ").append((int) (v/10000.0)).toString());
        } else if(einheit.equals("Pkt.")||einheit.equals("Wiederh."))
            return (new StringBuilder().append(v.intValue()).append(" ").append(einheit).toString());
        else
            return (new StringBuilder().append((v+" ").replace('.',',')).append(einheit).toString());
    }

    /**
     * Formatiert einen Wert für die Anzeige auf den Berichten.
     * Bei Zeitangaben wird die Nachkommastelle in Sekunden umgerechnet.
     *
     * @param v Wert
     * @param einheit Einheit
     * @return Formatierter String
     */
    public static String formatValueForReport(Double v, String einheit) {
        if(einheit==null)
            return "";

        if(einheit.equals("min")) {
            if(v==null)
                return "";
            int sek = (int) Math.round((v-Math.floor(v))*60);
            String erg = null;
            if(sek < 10) {
                erg = new StringBuilder().append(v.intValue()).append(":0").append(sek).toString();
            } else {
                erg = new StringBuilder().append(v.intValue()).append(":").append(sek).toString();
            }
            return new StringBuilder().append(erg).toString();
        } else if(einheit.equals("Pkt.")||einheit.equals("Wiederh."))
            if(v==null)
                return "";
            else
                return new StringBuilder().append(v.intValue()).toString();
        else if(einheit.equals("NWSFJahr")) {
            if(v==null || v==0.0)
                return "nicht erbracht";
            else
                return new StringBuilder("von ").append((int) (v/10000.0)).append(" (gültig bis ").append((int) (v%10000.0)).append(")").toString();
        } else if(einheit.equals("m")) {
            if(v==null)
                return "";
            // Always two decimal digits. Example: 4.5 gives "4,50" and 4.05 gives "4,05".
            String nachkommastellen = Integer.toString((int) Math.round((v-Math.floor(v))*100));
            if(nachkommastellen.length() < 2)
                nachkommastellen = new StringBuilder().append("0").append(nachkommastellen).toString();
            return new StringBuilder().append(v.intValue()).append(",").append(nachkommastellen).toString();
        } else {
            if(v==null)
                return "";
            return new StringBuilder().append(v).toString().replace('.',',');
        }
    }

    /**
     * Formatiert einen Wert für die DOSB-Schnittstelle.
     * Bei Minutenangaben wird die Nachkommastelle in Sekunden umgerechnet,
     * Sekundenangaben werden auf Zehntelsekunden abgeschnitten.
     *
     * @param v Wert
     * @param einheit Einheit
     * @return Formatierter String
     */
    public static String formatValueForDOSB(Double v, String einheit) {
        if(einheit==null || v==null)
            return "";

        if(einheit.equals("min")) {
            int sek = (int) Math.round((v-Math.floor(v))*60);
            String erg = null;
            if(sek < 10) {
                // Like the display format, but with a comma and no unit. Example: 3.5 gives
                // "3,30".
                erg = new StringBuilder().append(v.intValue()).append(",0").append(sek).toString();
            } else {
                erg = new StringBuilder().append(v.intValue()).append(",").append(sek).toString();
            }
            return new StringBuilder().append(erg).toString();
        } else if(einheit.equals("Pkt.")||einheit.equals("Wiederh."))
            return new StringBuilder().append(v.intValue()).toString();
        else if(einheit.equals("m")) {
            String nachkommastellen = Integer.toString((int) Math.round((v-Math.floor(v))*100));
            if(nachkommastellen.length() < 2)
                nachkommastellen = new StringBuilder().append("0").append(nachkommastellen).toString();
            return new StringBuilder().append(v.intValue()).append(",").append(nachkommastellen).toString();
        } else if(einheit.equals("sek")) {
            // Truncates to tenths, not rounding. Example: 12.37 becomes 123 and then "12,3".
            String dsek = String.valueOf((int) Math.floor(v*10));
            return new StringBuilder().append(dsek.substring(0, dsek.length()-1)).append(",").append(dsek.substring(dsek.length()-1)).toString();
        } else
            return new StringBuilder().append(v).toString().replace('.',',');
    }

    /**
     * Ermittelt die Leistungen eines Teilnehmers im gegebenen Jahr und erzeugt
     * daraus eine neue Pruefung, wenn das Alter des Teilnehmers ausreicht.
     * Im Erfolgsfall wird ein Object-Array zurückgegeben, welches mehrere
     * Einträge enthält: An Position 0 und 1 stehen zwei Arrays mit den besten Disziplinen
     * bzw. den Verbandsabzeichen je Disziplingruppe. An Position 2 befindet sich der Nachweis der
     * Schwimmfertigkeit und an Position 3 die generierte Pruefung.
     *
     * @param s Offene Session
     * @param t Der Teilnehmer
     * @param jahr Das Jahr, auf das sich die neue Pruefung beziehen soll
     * @return Die ermittelten Ergebnisse (s.o.) oder null, wenn kein Teilnehmer übergeben wurde, das Alter des Teilnehmers zu niedrig ist oder sich bereits eine Prüfung für das gewünschte Jahr in der Datenbank befindet
     *
     * @throws DataFormatException Es konnte keine Prüfung angelegt werden, weil nicht alle Disziplingruppen geschafft wurden oder kein Nachweis der Schwimmfertigkeit existiert
     */
    @SuppressWarnings("unchecked")
    public static Object[] getNextPruefung(Session s, Teilnehmer t, int jahr) throws DataFormatException {
        if(t==null)
            return null;

        // Für Teilnehmer unter 6 Jahren nur eine Prüfung anlegen, wenn die Einstellung es erlaubt
        String wert = EinstellungenManager.get("PruefungenFuerKinderUnter6","false");
        boolean pruefUnter6 = Boolean.parseBoolean(wert);
        if(!pruefUnter6)
            if(t.getRechenalterImJahr(jahr)<6)
                return null;

        List<TeilnehmerVerbandsabzeichen> ergTVA = null;
        List<NachweisSchwimmfertigkeit> ergNWSF = null;
        List<AbsolvierteDisziplin> ergAD = null;

        // All four arrays are indexed by group number minus 1, with groups 1 to 4 at indices 0 to
        // 3.
        boolean gruppeGeschafft[] = new boolean[4];
        AbsolvierteDisziplin besteDisziplinen[] = new AbsolvierteDisziplin[4];
        TeilnehmerVerbandsabzeichen abzeichen[] = new TeilnehmerVerbandsabzeichen[4];
        NachweisSchwimmfertigkeit nwsf = null;
        TeilnehmerVerbandsabzeichen tmpTVA = null;
        AbsolvierteDisziplin tmpAD = null;
        boolean schwimm = false;

        //prüfen, ob bereits eine Prüfung in diesem Jahr existiert
        if(s.createQuery("FROM Pruefung WHERE teilnehmer.TNr="+t.getTNr()+" AND PruefJahr="+jahr).list().size()>0)
            return null;

        //neuste Prüfung der Prüfarten <=3 oder 7 vor dem gegebenen Jahr ermitteln
        Query q = s.createQuery("FROM Pruefung WHERE teilnehmer.TNr=:tnr AND (pruefArt.PruefArtNr<=3 OR pruefArt.PruefArtNr=7) AND PruefJahr=(SELECT max(PruefJahr) FROM Pruefung WHERE teilnehmer.TNr=:tnr AND (pruefArt.PruefArtNr<=3 OR pruefArt.PruefArtNr=7) AND PruefJahr<"+jahr+")");
        q.setParameter("tnr", t.getTNr());
        Pruefung last = (Pruefung) q.uniqueResult();
        int anz = 1;
        // The count continues from the last exam if the participant is under 18 in jahr, or if the
        // last exam was taken at 18 or older and has PruefArt 3. Otherwise counting restarts at 1.
        // Generated exams always get PruefArt 3 (see below), so an adult series keeps counting
        // across generated exams.
        if(last!=null && ((t.getRechenalterImJahr(jahr)<18) || (t.getRechenalterImJahr(last.getPruefJahr())>=18 && last.getPruefArt().getPruefArtNr()==3)))
            anz = last.getPruefAnzahl()+1;

        //Alle Verbandsabzeichen der Disziplingruppen 1 bis 4 laden, die in diesem Jahr erworben wurden
        ergTVA = s.createQuery("FROM TeilnehmerVerbandsabzeichen WHERE jahr="+jahr+" AND teilnehmer.TNr="+t.getTNr()+" AND disziplinengruppe.DGNr<5").list();

        //Nachweise der Schwimmfertigkeit laden, neuester zuerst.
        //Außer in den Jahren 2020 und 2021 (sowie 2022 für Teilnehmer unter 18) werden bei Erwachsenen
        //nur Nachweise berücksichtigt, die seit dem Erreichen von 18 Jahren und höchstens in den letzten
        //fünf Jahren erbracht wurden.
        ergNWSF = s.createQuery("FROM NachweisSchwimmfertigkeit WHERE teilnehmer.TNr="+t.getTNr()+
                (
                (jahr>=2020 && jahr<=2021) || (jahr==2022 && t.getRechenalterImJahr(2022)<18) ? ("")
                : (" AND (" + jahr + "-YEAR(teilnehmer.TGebDat)<18 OR"+
                   " ("+jahr+"-YEAR(PruefDatum)<="+jahr+"-YEAR(teilnehmer.TGebDat)-18 AND "+jahr+"-YEAR(teilnehmer.TGebDat)-18<5) OR" +
                   " ("+jahr+"-YEAR(PruefDatum)<=4 AND "+jahr+"-YEAR(teilnehmer.TGebDat)-18>=5))")
                )+
                (anz==1?" AND YEAR(PruefDatum)="+jahr:"")+ //bei der ersten Prüfung zählt nur ein Nachweis aus dem Prüfjahr
                " ORDER BY PruefDatum DESC").list();

        //Alle Disziplinen laden, die bestanden wurden.
        ergAD = s.createQuery("FROM AbsolvierteDisziplin WHERE ADPunkte>0 AND teilnehmer.TNr="+t.getTNr()+" AND jahr="+jahr).list();

        //Die beste Disziplin in jeder Disziplingruppe bestimmen
        for(AbsolvierteDisziplin ad : ergAD) {
            // The group number is used as index DGNr-1, so every passed discipline must belong to
            // groups 1 to 4. Unlike the badge query, the discipline query does not filter on DGNr.
            tmpAD = besteDisziplinen[ad.getDisziplin().getDisziplinengruppe().getDGNr()-1];

            // Only strictly more points replace the current best, so on a tie the first discipline
            // returned by the query stays.
            if(tmpAD==null || tmpAD.getADPunkte()<ad.getADPunkte()) {
                besteDisziplinen[ad.getDisziplin().getDisziplinengruppe().getDGNr()-1] = ad;
                gruppeGeschafft[ad.getDisziplin().getDisziplinengruppe().getDGNr()-1] = true;
            }
        }

        // Verbandsabzeichen ersetzen die Disziplinen ihrer Gruppe
        for(TeilnehmerVerbandsabzeichen tva : ergTVA) {
            // A badge for a group replaces that group's discipline, so the badge and a discipline
            // never both count for the same group.
            besteDisziplinen[tva.getDisziplinengruppe().getDGNr()-1] = null;
            abzeichen[tva.getDisziplinengruppe().getDGNr()-1] = tva;
            gruppeGeschafft[tva.getDisziplinengruppe().getDGNr()-1] = true;
        }

        //Überprüfen, ob alle Gruppen mindestens einmal geschafft wurden
        for(boolean gruppeOk : gruppeGeschafft)
            if(!gruppeOk)
                throw new DataFormatException("Es konnte keine Prüfung angelegt werden, weil für das "+
                                              "aktuelle Jahr nicht alle Disziplinengruppen geschafft "+
                                              "wurden.");

        //Nachweis der Schwimmfertigkeit
        if(ergNWSF.size()>0) {
            nwsf = ergNWSF.get(0);
            schwimm = true;
        }

        //Schwimmfertigkeit
        if(!schwimm) {
            //Wenn keine Schwimmfertigkeit existiert,
            //wurde im aktuellen Jahr kein Schwimmen
            //und kein Nachweis der Schwimmfertigkeit angegeben
            if(nwsf==null)
                throw new DataFormatException("Es konnte keine Prüfung angelegt werden, weil für das "+
                                              "aktuelle Jahr keine Schwimmdisziplin gewählt wurde und "+
                                              "kein Nachweis der Schwimmfertigkeit existiert.");
            else
                if(nwsf.getAbsolvierteDisziplin()!=null)
                    besteDisziplinen[nwsf.getAbsolvierteDisziplin().getDisziplin().getDisziplinengruppe().getDGNr()-1] = nwsf.getAbsolvierteDisziplin();
                else
                    abzeichen[nwsf.getTeilnehmerVerbandsabzeichen().getDisziplinengruppe().getDGNr()-1] = nwsf.getTeilnehmerVerbandsabzeichen();
        }

        //Gesamtpunktzahl ausrechnen
        int gesPunkte = 0;
        for(int i=0;i<4;i++) {
            tmpTVA = abzeichen[i];
            tmpAD = besteDisziplinen[i];

            // A badge always counts 3 points, whatever it was earned for. Every group holds a
            // badge or a discipline with ADPunkte above 0, so gesPunkte is at least 4 here.
            gesPunkte += (tmpTVA==null?0:3)+(tmpAD==null?0:tmpAD.getADPunkte());
        }

        AbzArt abzArt = null;

        //Bei jeder fünften Prüfung ab 18 gilt die Jubiläums-Abzeichenart, sonst nach Punkten
        if(anz%5==0 && t.getRechenalterImJahr(jahr)>=18)
            abzArt = AbzArtManager.getAbzArt(200L);
        else if(gesPunkte>=4 && gesPunkte<=7)
            abzArt = AbzArtManager.getAbzArt(1L);
        else if(gesPunkte>=8 && gesPunkte<=10)
            abzArt = AbzArtManager.getAbzArt(3L);
        else if(gesPunkte>=11 && gesPunkte<=12)
            abzArt = AbzArtManager.getAbzArt(5L);

        PruefArt pruefArt = PruefArtManager.getPruefArt(3L);

        Pruefung p = new Pruefung();
        p.setPruefJahr(jahr);
        p.setPruefArt(pruefArt);
        p.setPruefAnzahl(anz);
        p.setPunkte(gesPunkte);
        p.setAbzArt(abzArt);
        p.setPBehinderungsKlasse(t.getTBehinderungsKlasse());
        p.setPGradDerBehinderung(t.getTGradDerBehinderung());

        //Wenn eine frühere Prüfung vorhanden ist, ggf. deren Urkundennummer übernehmen
        String unue = EinstellungenManager.get("UrkundenNrUebernehmen");
		// The certificate number is copied only when the setting is exactly the text "true".
		if(last!=null && unue!=null && unue.equals(Boolean.toString(true))) {
		    p.setPUrkundennummer(last.getPUrkundennummer());
		}

        // Order matters here: getBestellKosten reads the order flags that bestellOptionenSetzen
        // sets on p.
        bestellOptionenSetzen(p,t);
        int kosten = getBestellKosten(p,t);
        // kosten is in cents. Whole euros come from integer division, and the remainder is added
        // as a fraction. Example: 1250 gives 12 + 50/100 = 12.5.
        p.setGebuehrSoll(kosten/100+(kosten%100)/100d);

        // The array layout {best disciplines, badges, swimming proof, exam} is read by index in
        // erstellePruefungen and must stay in this order.
        return new Object[]{ besteDisziplinen, abzeichen, nwsf, p };
    }

    /**
     * Üerprüft für alle übergebenen Teilnehmer, ob die Teilnahme an
     * einer Sportabzeichen-Prüfung möglich wäre, bzw. erzeugt die
     * entsprechenden Prüfungen in der Datenbank.
     *
     * @param view Parent-Komponente für GUI-Elemente
     * @param pm ProgressDialog zur Visualisierung des Fortschritts
     * @param teilnehmer Zu überprüfende Teilnehmer
     * @param jahr Auf welches Jahr sich die Prüfungen beziehen sollen
     */
    public static void erstellePruefungen(JFrame view, ProgressDialog pm, List<Teilnehmer> teilnehmer, int jahr) {
        //Urkundennummer übernehmen?
        String wert = EinstellungenManager.get("UrkundenNrUebernehmen");
        boolean unue = false;

        if(wert==null) {
            // A missing setting is written back as true, so later runs and getNextPruefung see the
            // same default.
            EinstellungenManager.set("UrkundenNrUebernehmen",Boolean.toString(true));
            unue = true;
        } else
            unue = Boolean.parseBoolean(wert);

        HashMap<Teilnehmer,Pruefung> pruefungenMap = new HashMap<Teilnehmer,Pruefung>();
        int pCount=0;

        //Teilnehmer, bei denen der Nachweis der Schwimmfertigkeit fehlt
        ArrayList<Teilnehmer> fehlenderNWSF = new ArrayList<Teilnehmer>();
        Session s = HibernateUtil.getSessionFactory().openSession();
        List<Pruefung> lp;
        s.beginTransaction();
        try {

        // One step is counted per loaded previous exam and one per participant processed.
        pm.setMaximum(2*teilnehmer.size());
        StringBuilder tnrList = new StringBuilder();
        for(Teilnehmer t : teilnehmer) {
            // update() attaches each participant to this session. Hibernate then returns these
            // same instances from p.getTeilnehmer(), so the pruefungenMap lookup by t below finds
            // them.
            s.update(t);
            tnrList.append(t.getTNr()).append(", ");
        }

        //Letzte Prüfungen aller Teilnehmer laden und den Teilnehmern zuordnen
        if(tnrList.length()>0) {
            // Removes the trailing ", " so the IN list is valid. With no participants the query is
            // skipped.
            tnrList.delete(tnrList.length()-2, tnrList.length());
            // For each participant this loads the exam of the newest year before jahr, ignoring
            // PruefArt 4. If there are several exams in that year, the one put last wins in the
            // map.
            lp = s.createQuery("FROM Pruefung p WHERE p.teilnehmer.TNr IN (" + tnrList.toString() + ") AND PruefJahr=(SELECT MAX(PruefJahr) FROM Pruefung WHERE teilnehmer.TNr=p.teilnehmer.TNr AND pruefArt.PruefArtNr<>4 AND PruefJahr<" + jahr + ")").list();

            for(Pruefung p : lp) {
                pruefungenMap.put(p.getTeilnehmer(), p);
                pm.addProgress(1);
            }
        }

        for(Teilnehmer t : teilnehmer) {
            Pruefung letztePruefung = null;
            try {
                Object[] erg = getNextPruefung(s,t,jahr);
                if(erg!=null && erg[3]!=null) {
                    Pruefung p = (Pruefung) erg[3];

                    //Wenn es noch keine Prüfung für die entsprechende Person gibt,
                    //kann die letzte Prüfung nachgetragen werden
                    if(t.getPruefungen().size()==0) {
                        int ret = JOptionPane.showConfirmDialog(view, StringFunktionen.umbrechen("Für den Teilnehmer \""+t.toString()+"\" sind noch keine Prüfungen registriert!\n\nHat der Teilnehmer in der Vergangenheit bereits Prüfungen absolviert? Falls \"ja\", geben Sie im folgenden Dialog bitte die Daten der letzten Prüfung an.",65), "Prüfungen vorhanden?", JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE);

                        // 0 is the YES button and 2 is CANCEL. NO and closing the dialog keep the
                        // originally computed result.
                        if(ret==0) {
                            DialogPruefung dp = new DialogPruefung(s,t,null,true);

                            //Die dort angelegte Prüfung übernehmen
                            letztePruefung = dp.getPruefung();
                            //getNextPruefung() wiederholen, da die nachgetragene
                            //Prüfung das Ergebnis beeinflusst
                            erg = getNextPruefung(s,t,jahr);

                        } else if(ret==2) {
                            //Der Nutzer bricht ab: keine weiteren Prüfungen anlegen
                            p.setTeilnehmer(null);
                            // break stops processing the remaining participants. Exams already
                            // saved for earlier participants are still committed after the loop,
                            // because the rollback only runs when the progress dialog is
                            // cancelled or an unchecked exception ends the run.
                            break;
                        }
                    }

                    //Sonst die zuletzt geladene Prüfung für die Urkundennummer verwenden
                    if(letztePruefung==null)
                        letztePruefung = pruefungenMap.get(t);

                    // erg may have been recomputed above, so the exam is taken from erg again and
                    // not from the earlier p.
                    p = (Pruefung) erg[3];
                    t.getPruefungen().add(p);
                    p.setTeilnehmer(t);
                    AbsolvierteDisziplin[] besteDisziplinen = (AbsolvierteDisziplin[]) erg[0];
                    TeilnehmerVerbandsabzeichen[] abzeichen = (TeilnehmerVerbandsabzeichen[]) erg[1];
                    NachweisSchwimmfertigkeit nwsf = (NachweisSchwimmfertigkeit) erg[2];

                    // Both sides of each association are set so the links match in memory as well
                    // as in the database.
                    for(AbsolvierteDisziplin ad : besteDisziplinen) {
                        if(ad!=null) {
                            p.getAbsolvierteDisziplinen().add(ad);
                            ad.setPruefung(p);
                        }
                    }
                    for(TeilnehmerVerbandsabzeichen tva : abzeichen) {
                        if(tva!=null) {
                            p.getVerbandsabzeichen().add(tva);
                            tva.setPruefung(p);
                        }
                    }
                    if(nwsf!=null) {
                        nwsf.getPruefungen().add(p);
                        p.setNachweisSchwimmfertigkeit(nwsf);
                    }

                    t.getPruefungen().add(p);
                    // An exam entered in the dialog takes precedence over the one loaded for this
                    // participant.
                    if(unue && letztePruefung!=null) {
                        p.setPUrkundennummer(letztePruefung.getPUrkundennummer());
                    }

                    s.saveOrUpdate(p);
                    pCount++;
                }
            } catch(DataFormatException e) {
                // Only the swimming-proof failure is collected, by exact text match. This text
                // must stay identical to the message thrown in getNextPruefung. A failure because
                // groups were not passed is dropped without notice.
                if(e.getMessage().equals("Es konnte keine Prüfung angelegt werden, weil für das "+
                                                  "aktuelle Jahr keine Schwimmdisziplin gewählt wurde und "+
                                                  "kein Nachweis der Schwimmfertigkeit existiert."))
                    fehlenderNWSF.add(t);
            }

            pm.addProgress(1);

            //Bei Abbruch durch den Nutzer alle Änderungen verwerfen
            if(pm.isCanceled()) {
                // Rollback discards every exam from this run, including those created before the
                // cancel.
                s.getTransaction().rollback();
                s.close();
                pm.close();

                Fehlerverarbeitung.showInformationMessage(view, "Es wurden keine Prüfungen angelegt, weil der Vorgang abgebrochen wurde.", "Vorgang abgeschlossen");
                return;
            }
        }

            s.getTransaction().commit();
        } catch(RuntimeException e) {
            if(s.getTransaction().isActive())
                s.getTransaction().rollback();
            s.close();
            pm.close();
            throw e;
        }
        s.close();

        pm.close();

        //Info darstellen
        String msg = new StringBuilder().append("Es wurden ").append(pCount).append(" Prüfungen angelegt.").toString();
        if(fehlenderNWSF.size()>1)
            msg += "\n\nBei "+fehlenderNWSF.size()+" Teilnehmern konnte eine Prüfung aufgrund eines fehlenden Nachweises der Schwimmfertigkeit nicht angelegt werden.";
        else
            if(fehlenderNWSF.size()>0)
                msg += "\n\nBei "+fehlenderNWSF.size()+" Teilnehmer konnte eine Prüfung aufgrund eines fehlenden Nachweises der Schwimmfertigkeit nicht angelegt werden.";

        int ret = JOptionPane.showOptionDialog(view, StringFunktionen.umbrechen(msg,65), "Vorgang abgeschlossen", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, new Object[] { "OK", "Bericht anzeigen" }, null);

        // Any result other than the first button ("OK"), including closing the dialog, leads to
        // the report branch.
        if(ret!=JOptionPane.YES_OPTION) {

            if(fehlenderNWSF.size()==0) {
                Fehlerverarbeitung.showErrorMessage(view, "Der Bericht enthält keine Daten, weil keine Fehler bei der Erstellung der Prüfungen aufgetreten sind.", "Keine Daten");
            } else {
                //der Nutzer möchte einen Bericht sehen

                final ProgressDialog pd = new ProgressDialog(view, "Bericht wird erstellt...", false, 0, fehlenderNWSF.size());
                // The anonymous Runnable below can only read a final local variable.
                final ArrayList<Teilnehmer> fNWSF = fehlenderNWSF;

                Thread thread = new Thread(new Runnable() {
                    @SuppressWarnings({ "unchecked" })
                    public void run() {
                        //Bericht erstellen
                        HashMap[] data = new HashMap[fNWSF.size()];

                        for(int i=0;i<fNWSF.size();i++) {
                            HashMap<String,Object> tmp = new HashMap<String,Object>();

                            // The keys "name" and "gebdat" must match the field names in the
                            // compiled report.
                            tmp.put("name", fNWSF.get(i).toString());
                            tmp.put("gebdat", fNWSF.get(i).getTGebDat());
                            data[i] = tmp;
                            pd.addProgress(1);
                        }

                        try{
                            File reportFile = new File(Data.getPATH()+File.separator+"berichte"+File.separator+"ZusammenfassungPruefungErstellen.jasper");
                            JasperReport report = (JasperReport)JRLoader.loadObject(reportFile);

                            //Report befüllen
                            JasperPrint print = JasperFillManager.fillReport(report, null, new JRMapArrayDataSource(data));

                            //anzeigen
                            JFrame viewer = new JFrame();
                            // DISPOSE_ON_CLOSE closes only the viewer window, not the application.
                            viewer.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                            viewer.getContentPane().setLayout(new BorderLayout());
                            viewer.getContentPane().add(new JRViewer(print));
                            viewer.pack();
                            viewer.setExtendedState(JFrame.MAXIMIZED_BOTH);
                            viewer.setVisible(true);
                        } catch (Exception ex) {
                            Fehlerverarbeitung.logError("Fehler beim Erstellen des Berichts", "SVP.SVPController", "btnPruefungenErstellenClick()", ex);
                            Fehlerverarbeitung.showErrorMessage(view, "Der Bericht konnte nicht erstellt werden. Bitte installieren Sie das SVP neu, um den Fehler zu beheben.", "Schwerwiegender Fehler");
                        }

                        pd.close();
                    }
                });

                // The report is filled on a separate thread while the progress dialog is shown.
                // run() closes the dialog when it finishes, also after an error.
                thread.start();
                pd.setVisible(true);
            }
        }
    }

    /**
     * Aktualisiert die Bestelloptionen für eine Prüfung auf Basis der
     * Teilnehmervoreinstellungen. Wenn die Teilnehmervoreinstellungen
     * null sind, wird das Ergebnis aus den im System festgelegten
     * Voreinstellungen übernommen.
     *
     * @param p Prüfung
     * @param t Teilnehmer mit Voreinstellungen
     */
    public static void bestellOptionenSetzen(Pruefung p, Teilnehmer t) {
        if(p==null || t==null)
            return;

        //Teilnehmergruppe bestimmen
        PanelGebuehren.Teilnehmergruppen g;
        // Under 18 always counts as JUGEND, even on a fifth exam. This grouping must stay the same
        // as in getBestellKosten.
        if(t.getRechenalterImJahr(p.getPruefJahr())<18)
            g = PanelGebuehren.Teilnehmergruppen.JUGEND;
        else if(p.getPruefAnzahl()%5==0)
            g = PanelGebuehren.Teilnehmergruppen.JUBILAR;
        else
            g = PanelGebuehren.Teilnehmergruppen.ERWACHSEN;

        Boolean tmpBool;

        //Bestellangaben mit denen des Teilnehmers
        //vorbesetzen
        tmpBool = t.isBestelltUrkunde();
        // The participant's own choice wins. Only null falls back to the group default, and a
        // missing default means false.
        if(tmpBool==null)
            tmpBool = Boolean.parseBoolean(EinstellungenManager.get("StdUrkundeBestellen"+g.dbName,"false"));

        p.setBestelltUrkunde(tmpBool);

        tmpBool = t.isBestelltAbzeichen();
        if(tmpBool==null)
            tmpBool = Boolean.parseBoolean(EinstellungenManager.get("StdAbzeichenBestellen"+g.dbName,"false"));

        p.setBestelltAbzeichen(tmpBool);

        tmpBool = t.isBestelltZusatzabzeichen();
        if(tmpBool==null)
            tmpBool = Boolean.parseBoolean(EinstellungenManager.get("StdZusatzabzeichenBestellen"+g.dbName,"false"));

        p.setBestelltZusatzabzeichen(tmpBool);
    }

    /**
     * Berechnet die Bestellsumme der aktuell markierten Bestellungen
     * einer Prüfung auf dem aktuellen Datenbanktand.
     *
     * @param p Prüfung
     * @param t Zugehöriger Teilnehmer
     * @return Bestellkosten in Cent
     */
    public static int getBestellKosten(Pruefung p, Teilnehmer t) {
        if(p==null || t==null)
            throw new NullPointerException("pruefung und teilnehmer müssen ungleich null sein");

        //Teilnehmergruppe bestimmen
        PanelGebuehren.Teilnehmergruppen g;
        if(t.getRechenalterImJahr(p.getPruefJahr())<18)
            g = PanelGebuehren.Teilnehmergruppen.JUGEND;
        else if(p.getPruefAnzahl()%5==0)
            g = PanelGebuehren.Teilnehmergruppen.JUBILAR;
        else
            g = PanelGebuehren.Teilnehmergruppen.ERWACHSEN;

        //Bestellkosten für diese Gruppe bestimmen
        int kosten = Integer.parseInt(EinstellungenManager.get("StdGrundbetrag"+g.dbName,"0"));

        if(p.isBestelltUrkunde())
            kosten += Integer.parseInt(EinstellungenManager.get("StdKostenUrkunde"+g.dbName,"0"));
        if(p.isBestelltAbzeichen())
            kosten += Integer.parseInt(EinstellungenManager.get("StdKostenAbzeichen"+g.dbName,"0"));
        if(p.isBestelltZusatzabzeichen())
            kosten += Integer.parseInt(EinstellungenManager.get("StdKostenZusatzabzeichen"+g.dbName,"0"));

        return kosten;
    }

    /**
     * Wandelt den String des Ergebnis-Feldes einer Disziplin in den
     * double-Wert um, der in der Datenbank verwendet wird.
     *
     * @param s Ergebnis-String im Format des Ergebnis-Feldes
     * @param einheit Messeinheit
     * @return Wert als double
     * @throws DataFormatException Bei fehlerhafter Formatierung des Ergebnis-Strings
     */
    public static double parseErgebnisString(String s, String einheit) throws DataFormatException, NumberFormatException {

        //Alles ab dem ersten Leerzeichen (z.B. die Einheit) abschneiden
        if(s.contains(" "))
            s = s.substring(0,s.indexOf(' '));

        //Zeiten haben ':' statt ','; '.' und '-' gelten ebenfalls als Trennzeichen
        s = s.replace(':',',');
        s = s.replace('.',',');
        s = s.replace('-',',');

        //jetzt wird aufgespalten
        String sS, sE;
        // Accepted forms: "7,", ",5", "7" and "7,5". Anything else, including signs or several
        // separators, throws DataFormatException. A null s or null einheit throws
        // NullPointerException.
        if(s.matches("\\d+,")) {
            //Ganzzahl mit Komma
            sS = s.substring(0,s.indexOf(','));
            sE = "00";
        } else if(s.matches(",\\d+")) {
            //Komma mit darauffolgenden Nachkommastellen
            sS = "0";
            sE = s.substring(s.indexOf(',')+1);
        } else if(s.matches("\\d+")) {
            //Ganzzahl ohne Komma
            sS = s;
            sE = "00";
        } else if(s.matches("\\d+,\\d+")) {
            //Ganzzahl mit Komma und darauffolgenden Nachkommastellen
            sS = s.substring(0,s.indexOf(','));
            sE = s.substring(s.indexOf(',')+1);
        } else
            //ungültiges Format
            throw new DataFormatException();

        //Mehr als zwei Nachkommastellen werden abgeschnitten
        if(sE.length()>2)
            sE = sE.substring(0,2);

        //Fehlende Nachkommastellen mit 0 auffüllen ("5" wird also als "50" gelesen)
        while(sE.length()<2)
            sE = new StringBuilder(sE).append("0").toString();

        int vS = Integer.parseInt(sS);
        int vE = Integer.parseInt(sE);

        //Disziplinneneinheit prüfen und den Wert entsprechend interpretieren
        BigDecimal vD;
        if(einheit.equals("min")) {
            // The two decimal digits are taken as seconds. Example: "3:05" gives 3 + 5/60 =
            // 3.0833333333.
            vD = BigDecimal.valueOf(vS).add(
                    BigDecimal.valueOf(vE).divide(
                            BigDecimal.valueOf(60.0),
                            10,
                            RoundingMode.HALF_EVEN));
        } else if(einheit.equals("Pkt.")|| einheit.equals("Wiederh.")) {
            // For points and repetitions the decimal part is ignored.
            vD = BigDecimal.valueOf(vS);

        } else {
            vD = BigDecimal.valueOf(vS).add(
                    BigDecimal.valueOf(vE).divide(
                            BigDecimal.valueOf(100.0),
                            10,
                            RoundingMode.HALF_EVEN));
        }

        return vD.doubleValue();
    }

    /**
     * Interpretiert einen aus dem Textfeld von PanelGebuehren stammenden String
     * als double-Wert. Ungültige Eingaben ergeben 0.
     *
     * @param s String
     * @return double-Repräsentation des Strings
     * @throws DataFormatException wird nicht ausgelöst
     */
    public static double parseGebuehrString(String s) throws DataFormatException {
        //Alles ab dem ersten Leerzeichen abschneiden
        if(s.contains(" "))
            s = s.substring(0,s.indexOf(' '));

        //ungültige Eingabe? Null zurückgeben!
        if(s.equals("") || s.equals(",") || !s.matches("\\d*,?\\d*"))
            return 0;

        String start = "";
        String ende = "";

        //String auseinandernehmen
        int index = s.indexOf(',');
        if(index!=-1) {
            start = s.substring(0, index);
            if(index<s.length()-1)
                ende = s.substring(index+1);
        } else {
            start = s;
        }

        if(start.equals(""))
            start = "0";
        // Only pads up to two decimals. Longer decimals are kept as they are: "12,345" gives
        // 12.345, while ",5" gives 0.5.
        while(ende.length()<2)
            ende = new StringBuilder(ende).append("0").toString();

        return Double.parseDouble(new StringBuilder(start).append(".").append(ende).toString());
    }

    /**
     * Gibt den ersten oder letzten Tag des aktuellen Kalenderjahrs
     * abzüglich einer gegebenen Anzahl von Jahren zurück.
     *
     * @param alter Abzuziehende Jahre
     * @param start <code>true</code> für 1. Januar, <code>false</code> für 31. Dezember
     * @return Berechnetes Datum
     */
    public static Date getJahrByAlter(int alter, boolean start) {
        Calendar c = GregorianCalendar.getInstance();
        // The year comes from Data.AKT_JAHR, not from the system clock. The time of day of the
        // current moment stays in the result.
        c.set(Calendar.YEAR,Data.AKT_JAHR-alter);

        if(start) {
            c.set(Calendar.MONTH, Calendar.JANUARY);
            c.set(Calendar.DAY_OF_MONTH, 1);
        } else {
            c.set(Calendar.MONTH, Calendar.DECEMBER);
            c.set(Calendar.DAY_OF_MONTH, 31);
        }

        return c.getTime();
    }

    /**
     * Formatiert einen Wert als Geldbetrag in EUR mit zwei Nachkommastellen.
     *
     * @param v Betrag
     * @return Formatierter Wert
     */
    public static String formatCurrency(Double v) {
        if(v==null)
            return "";

        String sign;
        // The sign is removed first so floor and the cent part work on a positive value. Example:
        // -3.5 gives "-3,50 €".
        if(v<0) {
            sign = "-";
            v *= -1;
        } else {
            sign = "";
        }

        String start = Integer.toString((int) Math.floor(v));
        String ende = Integer.toString((int) Math.round((v-Math.floor(v))*100));

        //Cent-Betrag vorne mit 0 auffüllen
        while(ende.length()<2)
            ende = new StringBuilder("0").append(ende).toString();

        return new StringBuilder(sign).append(start).append(",").append(ende).append(" €").toString();
    }

    /**
     * Rundet einen double-Wert an der gegebenen Nachkommastelle.
     *
     * @param v Wert
     * @param d Stellen
     * @return Gerundeter Wert
     */
    public static double round(double v, int d) {
        // d must be at least 1.
        if(d<=0)
            throw new IllegalArgumentException("Anzahl der Nachkommastellen muss mindestens 1 sein.");
        // Rounds half up on the scaled value. Example: round(2.34567, 3) gives 2346/1000 = 2.346.
        return Math.round(v*Math.pow(10,d))/Math.pow(10,d);
    }


    /**
     * Ermittelt zu einer Disziplin die Ziffer, unter der sie im Prüfbericht
     * geführt wird. Die Zuordnung kann sich abhängig vom Prüfjahr ändern.
     *
     * @param DNr Disziplinnummer
     * @param jahr Jahr auf welches sich die Prüfung bezieht
     * @param MMB ob die MMB-Zuordnung verwendet werden soll
     * @return Ziffer im Prüfbericht
     */
    public static int getBerichtsziffer(int DNr, int jahr, boolean MMB) {

        if(disziplinGruppenpruefberichtZifferZuordnung==null) {

            disziplinGruppenpruefberichtZifferZuordnung = new HashMap<Integer,Integer[][]>();

            // Aufbau: put(DNr, new Integer[][]{{ab Jahr, Ziffer}, ...}), aufsteigend nach Jahr
            disziplinGruppenpruefberichtZifferZuordnung.put(1, new Integer[][]{{0,1}});
            disziplinGruppenpruefberichtZifferZuordnung.put(2, new Integer[][]{{0,1}});
            disziplinGruppenpruefberichtZifferZuordnung.put(3, new Integer[][]{{0,3}});
            disziplinGruppenpruefberichtZifferZuordnung.put(4, new Integer[][]{{0,6}});
            disziplinGruppenpruefberichtZifferZuordnung.put(5, new Integer[][]{{0,1}});
            disziplinGruppenpruefberichtZifferZuordnung.put(6, new Integer[][]{{0,2}});
            disziplinGruppenpruefberichtZifferZuordnung.put(7, new Integer[][]{{0,5}});
            disziplinGruppenpruefberichtZifferZuordnung.put(8, new Integer[][]{{0,4}});
            disziplinGruppenpruefberichtZifferZuordnung.put(9, new Integer[][]{{0,6}});
            disziplinGruppenpruefberichtZifferZuordnung.put(10, new Integer[][]{{0,1}});
            disziplinGruppenpruefberichtZifferZuordnung.put(11, new Integer[][]{{0,1}});
            disziplinGruppenpruefberichtZifferZuordnung.put(12, new Integer[][]{{0,2}});
            disziplinGruppenpruefberichtZifferZuordnung.put(13, new Integer[][]{{0,3}});
            disziplinGruppenpruefberichtZifferZuordnung.put(14, new Integer[][]{{0,4}});
            disziplinGruppenpruefberichtZifferZuordnung.put(15, new Integer[][]{{0,5}});
            disziplinGruppenpruefberichtZifferZuordnung.put(16, new Integer[][]{{0,6},{2024, 7}});
            disziplinGruppenpruefberichtZifferZuordnung.put(17, new Integer[][]{{0,1}});
            disziplinGruppenpruefberichtZifferZuordnung.put(18, new Integer[][]{{0,2}});
            disziplinGruppenpruefberichtZifferZuordnung.put(19, new Integer[][]{{0,3}});
            disziplinGruppenpruefberichtZifferZuordnung.put(20, new Integer[][]{{0,4}});
            disziplinGruppenpruefberichtZifferZuordnung.put(21, new Integer[][]{{0,1}});
            disziplinGruppenpruefberichtZifferZuordnung.put(22, new Integer[][]{{0,3}});
            disziplinGruppenpruefberichtZifferZuordnung.put(23, new Integer[][]{{0,2}});
            disziplinGruppenpruefberichtZifferZuordnung.put(24, new Integer[][]{{0,4}});
            disziplinGruppenpruefberichtZifferZuordnung.put(25, new Integer[][]{{0,5}});
            disziplinGruppenpruefberichtZifferZuordnung.put(26, new Integer[][]{{0,6}});
            disziplinGruppenpruefberichtZifferZuordnung.put(27, new Integer[][]{{0,7}});
            disziplinGruppenpruefberichtZifferZuordnung.put(57, new Integer[][]{{0,4}});
            disziplinGruppenpruefberichtZifferZuordnung.put(61, new Integer[][]{{0,6}});
            disziplinGruppenpruefberichtZifferZuordnung.put(62, new Integer[][]{{0,6}});
            disziplinGruppenpruefberichtZifferZuordnung.put(63, new Integer[][]{{0,6}});
            disziplinGruppenpruefberichtZifferZuordnung.put(64, new Integer[][]{{0,6}});

        }

        if(disziplinGruppenpruefberichtZifferZuordnungMMB==null) {

            disziplinGruppenpruefberichtZifferZuordnungMMB = new HashMap<Integer,Integer[][]>();

            disziplinGruppenpruefberichtZifferZuordnungMMB.put(1, new Integer[][]{{0,1}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(2, new Integer[][]{{0,1}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(3, new Integer[][]{{0,3}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(4, new Integer[][]{{0,6}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(5, new Integer[][]{{0,1}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(6, new Integer[][]{{0,2}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(7, new Integer[][]{{0,5}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(8, new Integer[][]{{0,4}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(9, new Integer[][]{{0,6}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(10, new Integer[][]{{0,1}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(11, new Integer[][]{{0,1}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(12, new Integer[][]{{0,2}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(13, new Integer[][]{{0,3}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(14, new Integer[][]{{0,4}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(15, new Integer[][]{{0,5}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(16, new Integer[][]{{0,6},{2024, 7}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(17, new Integer[][]{{0,1}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(18, new Integer[][]{{0,2}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(19, new Integer[][]{{0,3}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(20, new Integer[][]{{0,4}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(21, new Integer[][]{{0,1}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(22, new Integer[][]{{0,3}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(23, new Integer[][]{{0,2}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(24, new Integer[][]{{0,4}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(25, new Integer[][]{{0,5}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(26, new Integer[][]{{0,6}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(27, new Integer[][]{{0,7}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(57, new Integer[][]{{0,4}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(61, new Integer[][]{{0,6}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(62, new Integer[][]{{0,6}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(63, new Integer[][]{{0,6}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(64, new Integer[][]{{0,6}});

            //zusätzlich
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(28, new Integer[][]{{0,1}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(29, new Integer[][]{{0,1}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(30, new Integer[][]{{0,1}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(31, new Integer[][]{{0,1}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(32, new Integer[][]{{0,1}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(33, new Integer[][]{{0,3}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(34, new Integer[][]{{0,3}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(35, new Integer[][]{{0,6}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(36, new Integer[][]{{0,6}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(37, new Integer[][]{{0,6}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(38, new Integer[][]{{0,4}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(39, new Integer[][]{{0,7}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(40, new Integer[][]{{0,7}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(41, new Integer[][]{{0,7}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(42, new Integer[][]{{0,7}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(43, new Integer[][]{{0,5}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(44, new Integer[][]{{0,4}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(45, new Integer[][]{{0,6}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(46, new Integer[][]{{0,7}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(47, new Integer[][]{{0,4}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(48, new Integer[][]{{0,1}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(49, new Integer[][]{{0,1}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(50, new Integer[][]{{0,3}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(51, new Integer[][]{{0,3}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(52, new Integer[][]{{0,3}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(53, new Integer[][]{{0,3}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(54, new Integer[][]{{0,3}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(55, new Integer[][]{{0,4}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(56, new Integer[][]{{0,4}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(58, new Integer[][]{{0,1}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(59, new Integer[][]{{0,8}});
            disziplinGruppenpruefberichtZifferZuordnungMMB.put(60, new Integer[][]{{0,2}});
        }

        Integer[][] disziplinenZiffern;
        if(MMB) {
            // DNr must exist in the chosen map, otherwise get returns null and the lookup fails.
            // The MMB map additionally contains DNr 28 to 60.
            disziplinenZiffern = disziplinGruppenpruefberichtZifferZuordnungMMB.get(DNr);
        } else {
            disziplinenZiffern = disziplinGruppenpruefberichtZifferZuordnung.get(DNr);
        }

        //letzten Eintrag suchen, dessen Startjahr nicht nach dem Prüfjahr liegt
        int i;
        // Entries must be in ascending order of start year, and the first one starts at 0 so every
        // year matches. Example: DNr 16 gives 6 up to 2023 and 7 from 2024.
        for(i=0;i<disziplinenZiffern.length && disziplinenZiffern[i][0]<=jahr;i++)
            ;

        return disziplinenZiffern[i-1][1];

    }

    /**
     * Ermittelt anhand eines Zonenwertes beim Disziplinen Zonenweitsprung
     * die Prüfzone.
     *
     * @param d Zonenwert
     * @param jahr Jahr, auf das sich die Prüfung bezieht
     * @return Prüfzone (0, wenn kein Wert vorhanden ist)
     */
    public static int getZonenweitsprungZone(Double d, int jahr) {
        if(d==null)
            return 0;


        BigDecimal bd = BigDecimal.valueOf(d);

        //Berechnung für Prüfjahre vor 2017
        if(jahr<2017) {
            //ab 2 Zone 2 plus je 0,4 eine weitere Zone; ab 1 Zone 1
            if(bd.compareTo(BigDecimal.valueOf(2))>=0) {
                // Before 2017: 2 plus one zone per full 0.4 above 2, with intValue truncating.
                // Example: 2.9 gives 2 + 0.9/0.4 = 2 + 2 = 4.
                return 2+bd.subtract(BigDecimal.valueOf(2)).divide(BigDecimal.valueOf(0.4),10,RoundingMode.HALF_EVEN).intValue();
            } else if(bd.compareTo(BigDecimal.valueOf(1))>=0) {
                return 1;
            } else {
                return 0;
            }
        } else {
            // From 2017 on, the zone is d divided by 0.25, rounded up. Example: 1.1 gives 4.4,
            // which becomes 5. Exactly 1.0 gives 4.
            bd=bd.divide(BigDecimal.valueOf(0.25), 0, RoundingMode.CEILING);
            return bd.intValue();
        }
    }

    /**
     * Ermittelt anhand eines Zonenwertes beim Disziplinen Drehwurf
     * die Prüfzone.
     *
     * @param d Zonenwert
     * @param jahr Jahr, auf das sich die Prüfung bezieht (wird nicht verwendet)
     * @return Prüfzone
     */
    public static int getDrehwurfZone(Double d, int jahr) {

        if(d==null)
            return 0;

        //Zonen werden aufgerundet
        return (int) Math.ceil(d);
    }

    /**
     * Ermittelt anhand eines Zonenwertes beim Disziplinen 'Schlagball'
     * die Punktzahl.
     *
     * @param d Zonenwert
     * @param jahr Jahr, auf das sich die Prüfung bezieht
     * @return Punktzahl
     */
    public static int getZonenweitwurfPunkte(Double d, int jahr) {

        if(d==null)
            return 0;

        BigDecimal bd = BigDecimal.valueOf(d);

        //ab 5 ein Punkt, ab 8 zwei Punkte plus je weitere 3 einen zusätzlichen Punkt
        if(bd.compareTo(BigDecimal.valueOf(8))>=0) {
            // One more point per full 3 above 8. Example: 10.9 gives 2, and 11 gives 3.
            return 2+bd.subtract(BigDecimal.valueOf(8)).divide(BigDecimal.valueOf(3),10,RoundingMode.HALF_EVEN).intValue();
        } else if(bd.compareTo(BigDecimal.valueOf(5))>=0) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Ermittelt zu einer Punktzahl die Farbe des Abzeichens.
     *
     * @param punkte Punktzahl
     * @return String-Darstellung oder null, wenn die Punktzahl keiner Farbe entspricht
     */
    public static String getFarbeByPunkte(int punkte) {
        // These ranges must match the point ranges used to pick the AbzArt in getNextPruefung.
        if(punkte>=4 && punkte<=7) {
            return "Bronze";
        } else if(punkte>=8 && punkte<=10) {
            return "Silber";
        } else if(punkte>=11 && punkte<=12) {
            return "Gold";
        } else
            return null;
    }

    /**
     * Liefert die HQL-Abfrage, die zu jedem Nachweis der Schwimmfertigkeit
     * den Teilnehmer, das Jahr des Nachweises und das letzte Jahr der
     * Gültigkeit ermittelt.
     *
     * @return HQL-Query
     */
    public static String getNWSFQuery() {
        // Validity is computed on year numbers. A proof taken below 18 is valid up to birth year +
        // 17. Otherwise it is valid up to proof year + 4, which matches the
        // jahr-YEAR(PruefDatum)<=4 filter in getNextPruefung.
        return "SELECT nwsf.teilnehmer, YEAR(nwsf.PruefDatum), (CASE WHEN YEAR(nwsf.PruefDatum)-YEAR(nwsf.teilnehmer.TGebDat)<18 THEN (YEAR(nwsf.teilnehmer.TGebDat)+17) ELSE (YEAR(nwsf.PruefDatum)+4) END) FROM NachweisSchwimmfertigkeit nwsf";
    }
}
