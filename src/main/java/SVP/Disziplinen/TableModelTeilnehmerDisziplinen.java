package SVP.Disziplinen;

import SVP.Datenquelle.ADZwischenErgebnis;
import SVP.Datenquelle.AbsolvierteDisziplin;
import SVP.Datenquelle.Disziplin;
import SVP.Datenquelle.DisziplinZusatzWrapper;
import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.FilterManager;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.NachweisSchwimmfertigkeit;
import SVP.Datenquelle.Pruefer;
import SVP.Datenquelle.Pruefung;
import SVP.Datenquelle.PruefungenManager;
import SVP.Datenquelle.TeilnehmerVerbandsabzeichen;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.AbsolvierteDisziplinTeilnehmerComparator;
import SVP.Tools.Data;
import SVP.Tools.SportabzeichenLogik;

import java.awt.Cursor;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TreeSet;
import java.util.zip.DataFormatException;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.exception.ConstraintViolationException;

/**
 * Table-Model für die Anzeige und Übersicht über einzelne Disziplinen und deren
 * Ergebnisse.
 */
public class TableModelTeilnehmerDisziplinen extends DefaultTableModel{
	private static final long serialVersionUID = 1L;

	/* Tabellenkopfzeilen */
	private String[] headlines={"Name", "Disziplin", "Bronze", "Silber", "Gold", "Ist-Wert", "Punkte", "Datum", "Ort", "Prüfer"};
	/* Klassen der jeweiligen Datenspalten */
	private Class[] columnTypes={String.class, String.class, String.class, String.class, String.class, String.class, Integer.class, Date.class, String.class, Pruefer.class};
	
	/* Tabellenrelevante Datenfelder */
	private TreeSet<AbsolvierteDisziplin> disziplinen;
	/**
	 * Owner of all dialogs and source of the filters and of the last entered date, place and
	 * examiner.
	 */
	private DisziplinenView parent;

	/**
	 * Konstruktor.
	 * Der Konstruktor enthält als Parameter die View-Komponente, die die
	 * Tabelle nutzt.
	 * Anschließend wird die Tabelle mit den Daten aus der Datenbank gefüllt,
	 * gemäß den voreingestellten Filtern.
	 * @param disziplinenView Viewklasse
	 */
	public TableModelTeilnehmerDisziplinen(DisziplinenView disziplinenView){
		// refresh() reads all filters from the view, so parent must be set first.
		parent=disziplinenView;
		refresh();
	}
	
	/**
	 * Liefert die Anzahl der Spalten
	 * @return Anzahl der Spalten (int)
	 */
	@Override
	public int getColumnCount() {
		return headlines.length;
	}

	/**
	 * Liefert den Klassentyp der in einer bestimmten Spalte enthaltenen
	 * Information.
	 * @param columnIndex Spalte, deren Klassentyp man erfragen möchte (int)
	 * @return Klassentyp der Daten der Spalte (Class<?>)
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public Class<?> getColumnClass(int columnIndex){
		return columnTypes[columnIndex];
	}

	/**
	 * Liefert den Namen einer bestimmten Tabellenspalte.
	 * @param columnIndex Nummer der Spalte, für die man den Namen haben möchte.
	 * @return Name der Tabellenspalte als String.
	 */
	@Override
	public String getColumnName(int columnIndex){
		//Namen der Spalte zurückgeben
		return  headlines[columnIndex];
	}

	/**
	 * Frage die Anzahl der Zeilen der Tabelle ab.
	 * @return Anzahl der Zeilen als int.
	 */
	@Override
	public int getRowCount(){
		//Ungefüllte Tabelle hat Größe Null
		if(disziplinen==null) return 0;
		//Sonst: Anzahl der absolvierten Disziplinen
		return disziplinen.size();
	}

	/**
	 * Liefert den Wert einer Zelle der Tabelle zurück.
	 * Das Optional-value -1 ermöglicht es, stattdessen das gesamte
	 * AbsolvierteDisziplin-Objekt zurückzugeben.
	 * @param row Zeile der Zelle
	 * @param col Spalte der Zelle. -1 steht für die AbsolvierteDisziplin direkt.
	 * @return Inhalt der Zelle
	 */
	@Override
	public Object getValueAt(int row, int col){
		if(disziplinen==null || row<0) return null;
		// The row index is the position in the comparator order of the set.
		AbsolvierteDisziplin[] ad=disziplinen.toArray(new AbsolvierteDisziplin[0]);
		if(ad.length<1) return null;
		switch(col){
		case -1:
			// Column -1 returns the AbsolvierteDisziplin object itself instead of a cell value.
			return ad[row];
		case 0:
			//Die Spalten 0 stellt den Namen und Vornamen des Teilnehmers dar.
			return new StringBuilder().append(ad[row].getTeilnehmer().getTName())
					.append(", ")
					.append(ad[row].getTeilnehmer().getTVorname()).toString();
		case 1:
			//Spalte 1 soll den über die Disziplin ein Kurzname zurückgeben.
			if(ad[row].getADZusatz()!=null && ad[row].getADZusatz().length()>0){
				//Hat die Disziplin einen Zusatz (wie z.B. Schwimmlage), so
				//zeige diesen Zusatz in Klammer hinter dem Namen an.
				return new StringBuilder().append(ad[row].getDisziplin().getDName())
						.append(" (")
						.append(ad[row].getADZusatz())
						.append(")").toString();
			}
			//Ansonsten nur den schlichten Namen.
			return ad[row].getDisziplin().getDName();
		case 2:
			//Und 2 erkriegt den Wert des Sollwertes1. Formatiert in einheitlicher Weise
			//für hier richtig.
			return SportabzeichenLogik.formatValue(ad[row].getSollwert1(), ad[row].getDisziplin().getDEinheit());
		case 3:
			//Und 3 entsprechend den Sollwert2.
			return SportabzeichenLogik.formatValue(ad[row].getSollwert2(), ad[row].getDisziplin().getDEinheit());
		case 4:
			//und 4 entsprechend den Sollwert3.
			return SportabzeichenLogik.formatValue(ad[row].getSollwert3(), ad[row].getDisziplin().getDEinheit());
		case 5:
			//Und 5 enthält den eigentlichen Ist-Wert.
			if(ad[row].getADErgebnis()!=null)
				return SportabzeichenLogik.formatValue(ad[row].getADErgebnis(), ad[row].getDisziplin().getDEinheit());
			//Ohne Ist-Wert wird wie in Spalte 6 die Punktzahl geliefert.
		case 6:
			//Punkte-Spalte erkriegt die Punktezahl der AD zurückgeliefert.
			return ad[row].getADPunkte();
		case 7:
			//Datumsspalte entsprechend das ADDatum.
			return ad[row].getADDatum();
		case 8:
			//Ort entsprechend der Disziplinort.
			return ad[row].getADOrt();
		case 9:
			//Und Prüfer der zuständige Prüfer der AD.
			return ad[row].getPruefer();
		}
		return null;
	}

	/**
	 * Ermitteln, ob eine gewisse Tabellenzelle bearbeitbar ist.
	 * @param rowIndex Zeile der fraglichen Zelle.
	 * @param columnIndex Spalte der fraglichen Zelle.
	 * @return Boolescher Wert, ob die Zelle editierbar ist oder nicht.
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex){
		//Nur die Spalten 5 (Ist-Wert), 7 (Datum), 8 (Ort) und 9 (Prüfer) sind editierbar.
		if(columnIndex>=5 && columnIndex!=6) return true;
		return false;
	}

	/**
	 * Schreiben von Werten in einer gewissen Tabellenzelle.
	 * @param aValue Zu schreibender Wert.
	 * @param row Zeile der Zelle
	 * @param col Spalte der Zelle
	 */
	@Override
	public void setValueAt(Object aValue, int row, int col){
		//Vorsichtsmaßregel, um NullPointerExceptions zu vermeiden
		if(disziplinen==null || row<0 || row>=disziplinen.size()) return;
		AbsolvierteDisziplin[] ad=disziplinen.toArray(new AbsolvierteDisziplin[0]);
		if(ad.length<1) return;
		// One session and transaction cover the whole edit, including all dialogs. Every early
		// return commits and closes it.
		Session session=HibernateUtil.getSessionFactory().openSession();
		try {
		session.beginTransaction();
		//Wenn der Teilnehmer inaktiv ist, bietet es sich an, ihn wieder
		//"aktiv" setzen zu wollen. Ansonsten macht es keinen richtigen Sinn,
		//Daten zu verändern.
		if(!ad[row].getTeilnehmer().isTAktiv() && aValue!=null && !aValue.equals("")){
			//Nachfragen, ob der Teilnehmer wieder aktiviert werden soll.
			int ret=Fehlerverarbeitung.showYesNoDialog(parent, "Es macht keinen " +
					"Sinn bei einem inaktiven Teilnehmer Disziplinen zu ändern.\n\n" +
					"Wollen Sie den Teilnehmer auf \"aktiv\" setzen?", "Teilnehmer inaktiv");
			// The reactivation is only written with the final commit, together with the actual
			// change.
			if(ret==JOptionPane.YES_OPTION){
				//Bei Erfolg den Teilnehmer als aktiv setzen und an Hibernate weiterleiten.
				ad[row].getTeilnehmer().setTAktiv(true);
				session.saveOrUpdate(ad[row].getTeilnehmer());
			}
			else{
				//Abbrechen.
				session.getTransaction().commit();
				session.close();
				return;
			}
		}
		//Defaultwert der der "==true" genannten Variablen setzen.
		boolean refresh=false;
		Pruefung p = null;
		
		//Abhängig von der spezifizierten Spalte...
		switch(col){
		case 5:
			//Bei 5 haben wir Daten in den OriginalIst-Feldern zu speichern.
			
			//String
			String text = (String)aValue;
			
			//Wurde bereits ein Wert eingetragen, so darf dieser gelöscht werden.
			if (ad[row].getADErgebnis() != null && text.isEmpty()) {
				// A result used by an exam that was already sent to the DOSB can neither be
				// deleted nor changed.
				if(ad[row].getPruefung()!=null && ad[row].getPruefung().isExportiert()){
					Fehlerverarbeitung.showErrorMessage(parent, "Es existiert bereits eine Prüfung, " +
							"die von dieser Disziplin abhängt und an den DOSB übermittelt wurde. " +
							"Ein nachträgliches Ändern der Disziplin ist nicht mehr möglich.", 
							"Abhängige Prüfung exportiert");
					session.getTransaction().commit();
					session.close();
					return;
				}
				else{
					//Löscht einen einzelnen Wert
					int ret = Fehlerverarbeitung.showYesNoDialog(parent, 
									"Sind Sie sicher, dass Sie den Wert unwiderruflich löschen wollen?", 
									"Wert löschen?");
							if (ret == JOptionPane.YES_OPTION) {
								//Ergebnis auf null setzen und alles weitere löschen, WICHTIG
								ad[row].setADErgebnis(null);
								ad[row].setADGeschafft(null);
								ad[row].setADPunkte(null);
								ad[row].setADOrt(null);
								ad[row].setADDatum(null);
								ad[row].setPruefer(null);
								session.update(ad[row]);
								
								//zwischergebnisse wegknallen
								for (ADZwischenErgebnis adze : ad[row].getZwischenErgebnisse()) {
									adze.setZwErgebnis(null);
									adze.setZwErgebnis2(null);
								}
								
								//Schwimmabzeichen muss weg!
								NachweisSchwimmfertigkeit nwsf = (NachweisSchwimmfertigkeit) session.createQuery(
												"FROM NachweisSchwimmfertigkeit WHERE absolvierteDisziplin=:ad").setParameter("ad", ad[row]).uniqueResult();
								if (nwsf != null) {
									// References from exams are cleared before the proof is
									// deleted, so no Pruefung is left pointing at the removed
									// record.
									session.createQuery("UPDATE Pruefung SET nachweisSchwimmfertigkeit=null "
											+ "WHERE nachweisSchwimmfertigkeit=:nwsf").setParameter("nwsf", nwsf).executeUpdate();
									Query q = session.createQuery(
											"DELETE FROM NachweisSchwimmfertigkeit WHERE absolvierteDisziplin=:ad");
									q.setParameter("ad", ad[row]);
									q.executeUpdate();
									ad[row].setNachweisSchwimmfertigkeit(null);
								}
								
								//Bestehende Prüfung des Teilnehmers in dieser Saison ermitteln.
								p = PruefungenManager.get2013erPruefung(session, ad[row].getTeilnehmer(), Integer.parseInt(EinstellungenManager.get("saison", "2017")));
								
								//Wenn der User will, lassen wir eine neue Prüfung anlegen
								if(p!=null){
									ret=Fehlerverarbeitung.showYesNoDialog(parent, "Es existiert bereits eine " +
											"Prüfung in diesem Jahr. Wollen Sie die Prüfung neu anlegen lassen, um " +
											"so auch die nachträglich hinzugefügte Disziplin einfließen zu lassen?" +
											"\n\nAchtung! Wenn Sie die Prüfung nicht neu anlegen lassen, können die " +
											"Prüfkarten ggf. nicht mehr richtig ausgefüllt werden.", 
											"Bestehende Prüfung neu eintragen?");
									if(ret==JOptionPane.YES_OPTION){
										refresh=true;
										// The discipline is detached here, so the unlinking loop
										// for the old exam later no longer touches it.
										p.getAbsolvierteDisziplinen().remove(ad[row]);
										ad[row].setPruefung(null);
									}
								}
						}
					}
				break;
			}
			
			//Parse den angegebenen String in der Hoffnung, dass es ein berechtigtes
			//Ergebnis als Double ist.
			double vD;
			try{
				vD=SportabzeichenLogik.parseErgebnisString(text, ad[row].getDisziplin().getDEinheit());
			} catch (DataFormatException e) {
				//Exception means das Zeug ist von nicht valider Formatierung und sollte zurückgewiesen werden.
				session.getTransaction().commit();
				session.close();
				return;
			} catch (NumberFormatException ex){
				//Dasselbe 
				session.getTransaction().commit();
				session.close();
				return;
			}
			//Wurde überhaupt was geändert? Wenn nein, keine Weitere Aktion notwendig,
			//dann ist der Wert bereits in der Datenbank gespeichert!
			if(ad[row].getADErgebnis()!=null && (Double.compare(vD, ad[row].getADErgebnis())==0)){
				ad[row].applyTmpValues();
				break;
			}
			//Bei prozentualen Sollwertabweichungen: Nachfrage, ob wirklich genug.
			Double best_soll=null;
			//Wir nehmen die Vorgaben des besten Sollwertes zur Prüfung.
			if(ad[row].getSollwert3()!=null) best_soll=ad[row].getSollwert3();
			else if(ad[row].getSollwert2()!=null) best_soll=ad[row].getSollwert2();
			else if(ad[row].getSollwert1()!=null) best_soll=ad[row].getSollwert1();
						
			//Ergebnis liegt innerhalb der 80% erlaubten Bereiches?
			boolean plausibel;
			if(best_soll!=null){
				//Bei invertierten Disziplinen ist ein kleinerer Wert besser.
				if(ad[row].getDisziplin().isDInvertiert())
					plausibel=vD>=(best_soll*0.2);
				else
					plausibel=vD<=(best_soll*1.8);
			}
			else plausibel=true;
			
			if(!plausibel){
				//Nachfragen, ob man den Wert wirklich eintragen will
				int ret = Fehlerverarbeitung.showYesNoDialog(parent, "Der eingegebene " +
						"IST-Wert weicht um mehr als 80% von den Sollwerten ab. Möchten " +
						"Sie den Wert dennoch eintragen?", "Plausibilitätsprüfung");
				// Only NO_OPTION cancels here; any other answer continues.
				if(ret==JOptionPane.NO_OPTION) {
					//User will abbrechen -> breche Transaktion ab.
					session.getTransaction().commit();
					session.close();
					return;
				}
			}
			
			//Falls das Ergebnis von einer bestehenden Prüfung genutzt wird und der DOSB bereits
			//Daten bekommen hat, so dürfen auch nicht mehr eigene Daten eingetragen werden.
			if(ad[row].getPruefung()!=null && ad[row].getPruefung().isExportiert()){
				Fehlerverarbeitung.showErrorMessage(parent, "Es existiert bereits eine Prüfung, " +
						"die von dieser Disziplin abhängt und an den DOSB übermittelt wurde. " +
						"Ein nachträgliches Ändern der Disziplin ist nicht mehr möglich.", 
						"Abhängige Prüfung exportiert");
				session.getTransaction().commit();
				session.close();
				return;
				
			}
			
			//Besser-ist-besser-Prüfung
			boolean exists=false;
			// exists is true when the stored value is better than the new one: larger is worse for
			// inverted disciplines, smaller is worse for the others.
			if(ad[row].getADErgebnis()!=null){ //Ansonsten steht noch nichts bisher drin.
				if(ad[row].getDisziplin().isDInvertiert())
					exists=Double.compare(vD,ad[row].getADErgebnis())>0;
				else
					exists=Double.compare(vD, ad[row].getADErgebnis())<0;
			}
			if(exists){
				int ret = Fehlerverarbeitung.showYesNoDialog(parent, "Es " +
						"existiert bereits ein besserer Wert. Wollen Sie den " +
						"alten IST-Wert überschreiben?", "Bestehenden Wert überschreiben?");
				if(ret!=JOptionPane.YES_OPTION) {
					//User möchte Daten nicht überschreiben. -> Transaktion abbrechen
					session.getTransaction().commit();
					session.close();
					return;
				}
			}
			//Lag oder lagen Prüfungen für den Teilnehmer vor, so werden
			//diese ggf. gelöscht.
			p = PruefungenManager.get2013erPruefung(session,
					ad[row].getTeilnehmer(), Integer.parseInt(EinstellungenManager.get("saison", "2017")));
			// Only the decision is taken here. Rebuilding the exam happens after the discipline
			// has been saved.
			if(p!=null){
				int ret=Fehlerverarbeitung.showYesNoDialog(parent, "Es existiert bereits eine " +
						"Prüfung in diesem Jahr. Wollen Sie die Prüfung neu anlegen lassen, um " +
						"so auch die nachträglich hinzugefügte Disziplin einfließen zu lassen?" +
						"\n\nAchtung! Wenn Sie die Prüfung nicht neu anlegen lassen, können die " +
						"Prüfkarten ggf. nicht mehr richtig ausgefüllt werden.", "Bestehende Prüfung neu eintragen?");
				if(ret==JOptionPane.YES_OPTION) refresh=true; 
			}

			//Spalte auf neuen Wert setzen.
			ad[row].setADErgebnis(vD);
			//Einmaliges kopieren der temporären Werte
			ad[row].applyTmpValues();
			//Setze das Attribut "geschafft" anhand der erreichten Punktzahl
			ad[row].setADGeschafft(SportabzeichenLogik.disziplinGeschafft(ad[row]));
			//Setze Punkte anhand der Disziplin.
			ad[row].setADPunkte(SportabzeichenLogik.getPunktzahl(ad[row]));
			//Das zuletzt benutzte Datum ist das Default.
			Date lastDate=parent.getLastEnteredDate();
			if(lastDate!=null) ad[row].setADDatum(lastDate);
			//Oder aber, im Notfall, das aktuelle Datum, bei einer Saison vor dem aktuellen Jahr deren 31.12.
			else if(Integer.parseInt(EinstellungenManager.get("saison", "2017")) < Data.AKT_JAHR)
				ad[row].setADDatum(new GregorianCalendar(Integer.parseInt(EinstellungenManager.get("saison", "2017")), Calendar.DECEMBER, 31).getTime());
			else ad[row].setADDatum(new Date(System.currentTimeMillis()));
			//Der Standard-Ort wird aus den Einstellungen geholt.
			String stdOrt = EinstellungenManager.get("StdWertPruefort");
			//Ist dort ein Wert gesetzt und keiner eingegeben (bearbeitet der
			//Prüfer zuvor den Eintrag), so befülle das Feld mit den
			//Einstellungen.
			if (stdOrt != null && ad[row].getADOrt() == null) {
				if(parent.getLastEnteredOrt()!=null) ad[row].setADOrt(parent.getLastEnteredOrt());
				else ad[row].setADOrt(stdOrt);
			}
			//Kein Prüfer zugewiesen? Dann soll erst der zuletzt verwendete 
			//zugewiesen werden. Ansonsten wird 
			//der StdPrueferKuerzel aus den Einstellungen genutzt.
			if (ad[row].getPruefer() == null) {
				Pruefer pr = parent.getLastEnteredPruefer();
				String tmp;
				if (pr != null) {
					ad[row].setPruefer(pr);
				}
				else {
					tmp=EinstellungenManager.get("StdPrueferKuerzel");
					// uniqueResult yields null if no examiner has this Kuerzel, and the examiner
					// then stays null. It throws if several examiners share it.
					pr = (Pruefer) session.createQuery(
							"FROM Pruefer WHERE PKuerzel=:kuerzel").setParameter("kuerzel", tmp).uniqueResult();
					ad[row].setPruefer(pr);
				}
			}
			
			//schwimmabzeichen speichern
			boolean save = false;
			if (ad[row].getDisziplin().isDSchwimm()) {
				NachweisSchwimmfertigkeit nwsf = ad[row].getNachweisSchwimmfertigkeit();
				
				//Ein Nachweis wird angelegt, falls die Disziplin zur Gruppe 1
				//gehört oder das Schwimmen geschafft wurde.
				if(ad[row].getDisziplin().getDisziplinengruppe().getDGNr()==1 ||
						(ad[row].isADGeschafft()!=null && ad[row].isADGeschafft())){
					//nwsf muss erzeugt werden, wenn nicht bereits vorhanden
					if (nwsf == null) {
						nwsf = new NachweisSchwimmfertigkeit();
						save = true;
					}
					// These fields are rewritten on every save, so an existing proof follows the
					// current date and examiner.
					nwsf.setTyp(ad[row].toString());
					nwsf.setTeilnehmer(ad[row].getTeilnehmer());
					nwsf.setAbsolvierteDisziplin(ad[row]);
					ad[row].setNachweisSchwimmfertigkeit(nwsf);


					//Einreichdatum immer auf das PrüfDatum setzen
					//Prüfdatum = Datum der Schwimmdisziplin
					nwsf.setEinreichDatum(ad[row].getADDatum());
					nwsf.setPruefDatum(ad[row].getADDatum());

					//Prüfer setzen
					nwsf.setPruefer(ad[row].getPruefer());

					if (save) session.save(nwsf);
					else session.update(nwsf);
				}
				//Wenn nicht, dann sollte ein ggf. vorhandenes Abzeichen 
				//gelöscht werden und die Referenzen aus ggf. bestehenden Prüfungen
				//entfernt werden
				else{
					if (nwsf != null) {
						session.createQuery("UPDATE Pruefung SET nachweisSchwimmfertigkeit=null "
								+ "WHERE nachweisSchwimmfertigkeit=:nwsf").setParameter("nwsf", nwsf).executeUpdate();
						Query q = session.createQuery(
								"DELETE FROM NachweisSchwimmfertigkeit WHERE absolvierteDisziplin=:ad");
						q.setParameter("ad", ad[row]);
						q.executeUpdate();
						ad[row].setNachweisSchwimmfertigkeit(null);
					}
				}
			}
			break;
		case 7:
		{
			//Datumsfeld.
			Date d=(Date)aValue;
			if(d!=null){
				//Wir rechnen auf den Kalender um. Solange unser aktuelles
				//Jahr nicht "saison=year" ist, können wir kein Datum
				//annehmen.
				Calendar c = GregorianCalendar.getInstance();
				c.setTime(d);
				// Only dates in the season year are accepted. A null date is stored as it is and
				// is not remembered as the last date.
				if(c.get(Calendar.YEAR)!=Integer.parseInt(EinstellungenManager.get("saison", "2017"))){
					Fehlerverarbeitung.showErrorMessage(parent, "Bitte geben Sie ein Datum aus dem aktuellen Jahr an.", "Ungültiges Datum");
					session.getTransaction().commit();
					session.close();
					return;
				}
				//Wir merken uns das Datum für den nächsten Teilnehmereintrag,
				//da dies sehr wahrscheinlich erneut das Prüfdatum ist, welches
				//eingegeben wird.
				parent.setLastEnteredDate(d);
			}
			ad[row].setADDatum(d);
			//Wir ändern ggf. das Default-Datum des Schwimmnachweises, soweit
			//vorhanden.
			if (ad[row].getDisziplin().isDSchwimm()) {
				NachweisSchwimmfertigkeit nwsf = ad[row].getNachweisSchwimmfertigkeit();
				if (nwsf != null) {
					// Only the Pruefdatum follows the new date. The Einreichdatum stays as it was
					// set when the result was entered.
					nwsf.setPruefDatum(ad[row].getADDatum());
					session.update(nwsf);
				}
			}
			break;
		}
		case 8:
			//Ort wird direkt gespeichert.
			ad[row].setADOrt((String)aValue);
			break;
		case 9:
			// A null examiner is stored, but it is not remembered for later entries.
			ad[row].setPruefer((Pruefer)aValue);
			//Wir merken uns den eingegebenen Prüfer für die nächsten Einträge.
			if(aValue!=null) {
				parent.setLastEnteredPruefer((Pruefer)aValue);
			}
			//Wie bei 7
			if (ad[row].getDisziplin().isDSchwimm()) {
				NachweisSchwimmfertigkeit nwsf = ad[row].getNachweisSchwimmfertigkeit();
				if (nwsf != null) {
					nwsf.setPruefer(ad[row].getPruefer());
					session.update(nwsf);
				}
			}
			break;
		}
		//Veränderte Daten in die Datenbank eintragen.
		session.saveOrUpdate(ad[row]);
		//Eventuell muss die Prüfung neu generiert werden.
		if(refresh){
			//Alte Prüfung von allen Referenzen lösen.
			for(AbsolvierteDisziplin tmpAD : p.getAbsolvierteDisziplinen()){
				tmpAD.setPruefung(null);
				session.update(tmpAD);
			}
			for(TeilnehmerVerbandsabzeichen tmpTVA : p.getVerbandsabzeichen()){
				tmpTVA.setPruefung(null);
				session.update(tmpTVA);
			}
			NachweisSchwimmfertigkeit tmpNwsf =p.getNachweisSchwimmfertigkeit();
			if(tmpNwsf!=null){
				tmpNwsf.getPruefungen().remove(p);
				p.setNachweisSchwimmfertigkeit(null);
				session.update(tmpNwsf);
			}
			session.delete(p);
			// Keeps the participant's in-memory collection free of the deleted exam.
			ad[row].getTeilnehmer().getPruefungen().remove(p);
			//Nun sind alle Alt-Daten gelöscht, es kann generiert werden.
			try {
				//Erzeuge entsprechend die neue Prüfung.
				Object[] erg = SportabzeichenLogik.getNextPruefung(session, 
						ad[row].getTeilnehmer(), ad[row].getJahr());
				// The result array holds the best disciplines at [0], the association badges at
				// [1], the swim proof at [2] and the new Pruefung at [3]. Null entries in [0] and
				// [1] are skipped.
				p = (Pruefung)erg[3];
				//Abklären der Referenzen
				ad[row].getTeilnehmer().getPruefungen().add(p);
				p.setTeilnehmer(ad[row].getTeilnehmer());
				
				//Die anderen relevanten Daten wieder hinzufügen.
				AbsolvierteDisziplin[] besteDisziplinen = (AbsolvierteDisziplin[]) erg[0];
				TeilnehmerVerbandsabzeichen[] abzeichen = (TeilnehmerVerbandsabzeichen[]) erg[1];
				NachweisSchwimmfertigkeit nwsf = (NachweisSchwimmfertigkeit)erg[2];
				for (AbsolvierteDisziplin tmpAD : besteDisziplinen) {
					if (tmpAD != null) {
						p.getAbsolvierteDisziplinen().add(tmpAD);
						tmpAD.setPruefung(p);
						session.update(tmpAD);
					}
				}
				for (TeilnehmerVerbandsabzeichen tva : abzeichen) {
					if (tva != null) {
						p.getVerbandsabzeichen().add(tva);
						tva.setPruefung(p);
						session.update(tva);
					}
				}

				if(nwsf!=null){
					nwsf.getPruefungen().add(p);
					p.setNachweisSchwimmfertigkeit(nwsf);
					session.update(nwsf);
				}
				//Speichern
				session.save(p);
			} catch (DataFormatException e) {
				//Nicht funktioniert -> Neuanlage/erstanlage nicht möglich
				Fehlerverarbeitung.showWarningMessage(parent, "Die Prüfung konnte nicht neu angelegt " +
						"werden! Bitte prüfen Sie, ob der Teilnehmer alle Vorraussetzungen erfüllt und " +
						"versuchen Sie es dann erneut.", "Prüfung konnte nicht angelegt werden");
			}
		}
		
		//Transaktion abgeschlossen.
		try {
			// A constraint violation on commit is rolled back, reported and the table is
			// reloaded from the database.
			session.getTransaction().commit();
		} catch (ConstraintViolationException ex){
			session.getTransaction().rollback();
			//Log!
			Fehlerverarbeitung.logError("Hibernate-Exception beim Aktualisieren einer Disziplin.", 
					"SVP.Disziplinen.TableModelTeilnehmerDisziplinen", "setValueAt", ex);
			Fehlerverarbeitung.showErrorMessage(parent, "Die Änderung konnte nicht gespeichert werden.", 
					"Fehler beim Speichern");
			refresh();
		}
		session.close();
		// Only a repaint of the current objects. Filters are applied again only by refresh().
		fireTableDataChanged();
		} finally {
			if(session.isOpen()){
				if(session.getTransaction().isActive()) session.getTransaction().rollback();
				session.close();
			}
		}
	}
	
	/**
	 * Aktualisieren der Tabellendaten.
	 * Hierbei wird eine komplett neue Abfrage der Datenbank durchgeführt.
	 */
	public void refresh(){
		Cursor bak = parent.getCursor();
		parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Row order follows the comparator, and entries it considers equal collapse into one row.
		disziplinen=new TreeSet<AbsolvierteDisziplin>(new AbsolvierteDisziplinTeilnehmerComparator());
		//Standard Hibernate-Transaktion ist zu starten.
		Session s=HibernateUtil.getSessionFactory().openSession();
		s.beginTransaction();
		
		//Standard-Filterstring-Beginn definieren.
		String hql = "FROM AbsolvierteDisziplin WHERE ";
		String zusatz = null;
		//Ansonsten enthält die Tabelle die entsprechend absolvierten Disziplinen.
		//Disziplinenfilter.
		if(parent.getAktDisziplin()!=null){
			Disziplin d=parent.getAktDisziplin();
			hql = new StringBuilder().append(hql).append("disziplin.DNr=").append(d.getDNr()).append(" AND ").toString();
			//Spezielle Filter für Zusatzdaten
			if(d instanceof DisziplinZusatzWrapper){
				DisziplinZusatzWrapper dzw=(DisziplinZusatzWrapper)d;
				// "alle" selects every Zusatz, so no Zusatz condition is added.
				if(!dzw.getZusatz().equals("alle")){
					zusatz = dzw.getZusatz();
					hql = new StringBuilder().append(hql).append("ADZusatz=:zusatz AND ").toString();
				}
			}
		}
		
		//Gruppenfilter.
		if(parent.getAktGruppenSelektion()!=null && !parent.getAktGruppenSelektion().getSelectedValues().isEmpty()){
			//getCombinedGroupIdsAsString liefert die Teilnehmernummern der Gruppenauswahl.
			String tnrs = FilterManager.getCombinedGroupIdsAsString(s, parent.getAktGruppenSelektion());
			if(tnrs!=null)
				hql = new StringBuilder().append(hql).append("teilnehmer.TNr IN (").append(tnrs).append(") AND ").toString();
			else hql = new StringBuilder().append(hql).append("1=0 AND ").toString();
		}
		
		//Kümmert sich um den eventuellen Alters-Filter. Dieser kann sowohl über Randwerte arbeiten,
		//wie auch Exakte Altersangaben akzeptieren.
		if(parent.getAktAlterVon()!=null){
			// Age is season year minus birth year. Example: season 2017, age from 10 gives TGebDat
			// <= '2007-12-31'; age up to 12 gives TGebDat >= '2005-01-01'.
			hql = new StringBuilder().append(hql).append("teilnehmer.TGebDat<='")
					.append(Integer.parseInt(EinstellungenManager.get("saison", "2017"))
							-parent.getAktAlterVon()).append("-12-31' AND ").toString();
		}
		if(parent.getAktAlterBis()!=null){
			hql = new StringBuilder().append(hql).append("teilnehmer.TGebDat>='")
					.append(Integer.parseInt(EinstellungenManager.get("saison", "2017"))
							-parent.getAktAlterBis()).append("-01-01' AND ").toString();
		}
		if(parent.getAktJahrgang()!=null){
			hql = new StringBuilder().append(hql).append("YEAR(teilnehmer.TGebDat)=")
					.append(parent.getAktJahrgang()).append(" AND ").toString();
		}
		
		//Geschlechtsfilter.
		if(parent.getAktGeschlecht()!='a')
			hql = new StringBuilder().append(hql)
					.append("teilnehmer.TGeschl='")
					.append(parent.getAktGeschlecht()).append("' AND ").toString();
		
		if(parent.getAktAktiv()!=null){
			//Setze falls nötig Parameter und Filterstring.
			hql = new StringBuilder().append(hql).append("teilnehmer.TAktiv=:aktiv AND ").toString();
		}
		
		//Erledigt-Filter.
		if(parent.getAktErledigt()!=null){
			if(parent.getAktErledigt()){
				//Da wir das Ergebnis hier direkt nutzen, reicht das "Abgenommen-Flag".
				hql = new StringBuilder().append(hql).append("ADErgebnis IS NOT NULL AND ").toString();
			}
			else{
				hql = new StringBuilder().append(hql).append("ADErgebnis IS NULL AND ").toString();
			}
		}
		
		//Der Jahresfilter schließt die Bedingungskette nach dem letzten "AND" ab.
		hql = new StringBuilder().append(hql).append("jahr=").append(EinstellungenManager.get("saison", "2017")).toString();
		
		Query q=s.createQuery(hql);
		if(zusatz!=null) q.setParameter("zusatz", zusatz);
		if(parent.getAktAktiv()!=null) q.setParameter("aktiv", parent.getAktAktiv());
		
		//Daten abfragen
		try{
			@SuppressWarnings("unchecked")
			List<AbsolvierteDisziplin> erg=q.list();
			// A failing query is logged as a warning, and the table stays empty.
			if(erg!=null && erg.size()>0) disziplinen.addAll(erg);
		} catch (Exception ex){
			Fehlerverarbeitung.logWarning("Keine Teilnehmer vorhanden", 
					"SVP.Disziplinen.TableModelTeilnehmerDiszipilinen", "refresh()", ex);
		}
		s.getTransaction().commit();
		s.close();
		fireTableDataChanged();
		parent.setCursor(bak);
	}
}
