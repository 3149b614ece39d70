/*
 * Exports the selected participants to an XML file through XStream, together with their exams,
 * completed disciplines, badges, families, groups, examiners and proofs of swimming ability. The
 * export runs only after four checks pass: a license feature, a non-empty selection, a warning
 * confirmation and a save-file choice. The participants are then reloaded in one Hibernate session
 * and copied into new, separate objects. Maps keyed by database number make sure each group,
 * family, examiner and exam is copied only once and shared by all references to it. The file then
 * receives a version string, a count, three wrapper arrays and one wrapper per participant.
 */
package SVP.GlobaleBearbeitung;

import SVP.Datenquelle.ADZwischenErgebnis;
import SVP.Datenquelle.AbsolvierteDisziplin;
import SVP.Datenquelle.Familie;
import SVP.Datenquelle.Gruppe;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.NachweisSchwimmfertigkeit;
import SVP.Datenquelle.Pruefer;
import SVP.Datenquelle.Pruefung;
import SVP.Datenquelle.Teilnehmer;
import SVP.Datenquelle.TeilnehmerVerbandsabzeichen;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.ExportWrapperFamilien;
import SVP.Helper.ExportWrapperGruppen;
import SVP.Helper.ExportWrapperPruefer;
import SVP.Helper.ExportWrapperTeilnehmer;
import SVP.Helper.ProgressDialog;
import SVP.Helper.SecureFileChooser;
import SVP.Tools.Data;
import SVP.Tools.Lizenz;
import SVP.Tools.StringFunktionen;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.StaxDriver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.hibernate.Session;

/**
 * Ermöglicht einen Export ausgewählter Teilnehmer inkl. aller ihrer Daten
 */
public class TeilnehmerPruefungenUebungenExportierenPanel extends AktionsPanel {

	private static final long serialVersionUID = 1L;

	private GlobaleBearbeitungView view;

	/**
	 * The layout holds only gaps and no child components, which gives the panel a preferred size
	 * of 363 by 90.
	 */
	public TeilnehmerPruefungenUebungenExportierenPanel(GlobaleBearbeitungView view) {
		this.view = view;

		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 363, Short.MAX_VALUE));
		groupLayout.setVerticalGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 90, Short.MAX_VALUE));
		this.setLayout(groupLayout);
	}

	@Override
	public void aktionAusfuehren(Object[] data, ProgressDialog pd) {
		// Without this license feature the action stops at once and closes the progress dialog.
		if (!Lizenz.hatFunktion("SVP.GLOBALEBEARBEITUNG.GESAMTEXPORT")) {
			Fehlerverarbeitung.showErrorMessage(view, "Sie benötigen eine Mehrfachlizenz, um die ausgewählte Aktion auszuführen.", "Funktion nicht verfügbar");
			pd.close();
			return;
		}

		if (data == null || data.length == 0) {
			Fehlerverarbeitung.showErrorMessage(view, "Bitte wählen Sie mindestens einen Teilnehmer, den Sie exportieren möchten.", "Kein Teilnehmer gewählt");
			pd.close();
			return;
		}
		int ret = JOptionPane.showConfirmDialog(view, StringFunktionen.umbrechen("Achtung! Der Datenexport kann ausschließlich zur Übertragung von Daten von einem auf einen anderen Rechner genutzt werden, sofern beide Rechner die gleiche SVP-Version verwenden. Nutze Sie diese Funktion nicht, um Datensicherungen anzulegen. Möchten Sie mit dem Export fortfahren?", 65), "Nutzen Sie diese Funktion nicht zur Datensicherung!",
				JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
		if (ret != JOptionPane.YES_OPTION)
			return;

		SecureFileChooser sfc = new SecureFileChooser();
		boolean selected = sfc.showSaveDialog(view) == JFileChooser.APPROVE_OPTION;
		if (selected) {

			pd.setMinimum(0);
			pd.setMaximum(data.length);

			// Keying by database number means a group, family or examiner shared by several
			// participants is copied once, and every copied participant refers to that same copy.
			HashMap<Integer, Gruppe> gruppen = new HashMap<Integer, Gruppe>();
			HashMap<Integer, Familie> familien = new HashMap<Integer, Familie>();
			HashMap<Integer, Pruefer> pruefer = new HashMap<Integer, Pruefer>();
			HashMap<Integer, Teilnehmer> teilnehmer = new HashMap<Integer, Teilnehmer>();
			// The exam copies are collected here so that disciplines, badges and proofs can be
			// linked to a copied exam instead of the loaded one.
			HashMap<Integer, Pruefung> pruefungen = new HashMap<Integer, Pruefung>();
			// Keyed by the copied Teilnehmer object. It holds only proofs that are not tied to a
			// discipline or badge.
			HashMap<Teilnehmer, LinkedList<NachweisSchwimmfertigkeit>> nachweise = new HashMap<Teilnehmer, LinkedList<NachweisSchwimmfertigkeit>>();

			Session s = HibernateUtil.getSessionFactory().openSession();
			s.beginTransaction();
			try {

			// TNr 3 and 7 give "3, 7". The prefix is empty only before the first number.
			StringBuilder sb = new StringBuilder();
			String prefix = "";
			for (Object elem : data) {
				sb.append(prefix).append(((Teilnehmer) elem).getTNr());
				prefix = ", ";
			}
			// Only the TNr of the passed objects is used. All other data is read from the rows
			// this session loads.
			List<Teilnehmer> dbData = (List<Teilnehmer>) s
					.createQuery("FROM Teilnehmer WHERE TNr IN (" + sb.toString() + ")").list();

			for (Teilnehmer t : dbData) {
				// Only plain field values are copied into new objects, so the written graph
				// contains only objects built in this method.
				Teilnehmer ot = new Teilnehmer();
				ot.setTNr(t.getTNr());
				ot.setTName(t.getTName());
				ot.setTVorname(t.getTVorname());
				ot.setTPlz(t.getTPlz());
				ot.setTStrasse(t.getTStrasse());
				ot.setTOrt(t.getTOrt());
				ot.setTGebDat(t.getTGebDat());
				ot.setTGeschl(t.getTGeschl());
				ot.setTTel(t.getTTel());
				ot.setTAktiv(t.isTAktiv());
				ot.setTBehinderungsKlasse(t.getTBehinderungsKlasse());
				ot.setTGradDerBehinderung(t.getTGradDerBehinderung());
				ot.setTMemo(t.getTMemo());
				ot.setTEmail(t.getTEmail());
				ot.setTSelektion(t.getTSelektion());
				ot.setTMitgliedsNr(t.getTMitgliedsNr());

				// Exams are copied before disciplines and badges, because those look up their exam
				// copy by PNr in the pruefungen map. Both directions of each link are set.
				for (Pruefung p : t.getPruefungen()) {
					Pruefung opr = new Pruefung();

					opr.setPNr(p.getPNr());
					opr.setTeilnehmer(ot);
					ot.getPruefungen().add(opr);
					opr.setPruefJahr(p.getPruefJahr());
					opr.setPruefArt(p.getPruefArt());
					opr.setPruefAnzahl(p.getPruefAnzahl());
					opr.setAbzArt(p.getAbzArt());
					opr.setPUrkundennummer(p.getPUrkundennummer());
					opr.setPunkte(p.getPunkte());
					opr.setPBehinderungsKlasse(p.getPBehinderungsKlasse());
					opr.setPGradDerBehinderung(p.getPGradDerBehinderung());
					opr.setGebuehrSoll(p.getGebuehrSoll());
					opr.setGebuehrIst(p.getGebuehrIst());
					opr.setGebuehrDatum(p.getGebuehrDatum());
					opr.setPGebucht(p.getPGebucht());
					opr.setExportiert(p.isExportiert());
					opr.setImportiert(p.isImportiert());
					opr.setBestelltAbzeichen(p.isBestelltAbzeichen());
					opr.setBestelltUrkunde(p.isBestelltUrkunde());
					opr.setBestelltZusatzabzeichen(p.isBestelltZusatzabzeichen());
					opr.setUrkundeGedruckt(p.isUrkundeGedruckt());
					opr.setNachweisSchwimmfertigkeit(p.getNachweisSchwimmfertigkeit());

					pruefungen.put(opr.getPNr(), opr);
				}

				for (AbsolvierteDisziplin ad : t.getAbsolvierteDisziplinen()) {
					AbsolvierteDisziplin oad = new AbsolvierteDisziplin();
					// The examiner is copied only on first sight of its PNr, with its image cache
					// cleared. Later disciplines reuse that copy and are added to its list.
					if (ad.getPruefer() != null) {
						Pruefer op = pruefer.get(ad.getPruefer().getPNr());
						if (op == null) {
							op = new Pruefer();
							op.setPAktiv(ad.getPruefer().isPAktiv());
							op.setPKuerzel(ad.getPruefer().getPKuerzel());
							op.setPName(ad.getPruefer().getPName());
							op.setPNr(ad.getPruefer().getPNr());
							op.setPNummer(ad.getPruefer().getPNummer());
							op.setPUnterschrift(ad.getPruefer().getPUnterschrift());
							op.clearImgCache();

							pruefer.put(op.getPNr(), op);
						}
						oad.setPruefer(op);
						op.getAbgenommeneDisziplinen().add(oad);
					}

					oad.setTeilnehmer(ot);
					ot.getAbsolvierteDisziplinen().add(oad);
					oad.setDisziplin(ad.getDisziplin());
					oad.setJahr(ad.getJahr());
					oad.setADErgebnis(ad.getADErgebnis());
					oad.setADDatum(ad.getADDatum());
					oad.setADOrt(ad.getADOrt());
					oad.setADPunkte(ad.getADPunkte());
					oad.setADGeschafft(ad.isADGeschafft());
					oad.setADZusatz(ad.getADZusatz());
					oad.setSollwert1(ad.getSollwert1());
					oad.setSollwert2(ad.getSollwert2());
					oad.setSollwert3(ad.getSollwert3());
					if (ad.getPruefung() != null) {
						// This relies on the exam already being in pruefungen, which holds the
						// exams of this participant and of earlier ones.
						oad.setPruefung(pruefungen.get(ad.getPruefung().getPNr()));
						oad.getPruefung().getAbsolvierteDisziplinen().add(oad);
					}

					for (ADZwischenErgebnis adze : ad.getZwischenErgebnisse()) {
						ADZwischenErgebnis oadze = new ADZwischenErgebnis();
						oadze.setAbsolvierteDisziplin(oad);
						oad.getZwischenErgebnisse().add(oadze);
						oadze.setADZENr(adze.getADZENr());
						oadze.setReihenfolge(adze.getReihenfolge());
						oadze.setZwErgebnis(adze.getZwErgebnis());
						oadze.setZwErgebnis2(adze.getZwErgebnis2());
					}

					oad.setNachweisSchwimmfertigkeit(ad.getNachweisSchwimmfertigkeit());
				}

				for (TeilnehmerVerbandsabzeichen tva : t.getVerbandsabzeichen()) {
					TeilnehmerVerbandsabzeichen otva = new TeilnehmerVerbandsabzeichen();
					otva.setTeilnehmer(ot);
					ot.getVerbandsabzeichen().add(otva);
					otva.setAName(tva.getAName());
					otva.setAbkuerzung(tva.getAbkuerzung());
					otva.setDisziplinengruppe(tva.getDisziplinengruppe());
					otva.setJahr(tva.getJahr());
					otva.setPruefDatum(tva.getPruefDatum());
					otva.setEinreichDatum(tva.getEinreichDatum());
					otva.setSchwimm(tva.isSchwimm());
					if (tva.getPruefung() != null) {
						otva.setPruefung(pruefungen.get(tva.getPruefung().getPNr()));
						otva.getPruefung().getVerbandsabzeichen().add(otva);
					}
					otva.setNachweisSchwimmfertigkeit(tva.getNachweisSchwimmfertigkeit());
				}

				// Main families and other families share the familien map. A family that appears
				// in both lists, or for several participants, therefore gets one copy whose parent
				// is left null.
				for (Familie f : t.getHauptfamilien()) {
					Familie of = familien.get(f.getFNr());
					if (of == null) {
						of = new Familie();
						of.setFNr(f.getFNr());
						of.setFName(f.getFName());
						of.setFParent(null);
						familien.put(of.getFNr(), of);
					}
					of.getTeilnehmer().add(ot);
					ot.getHauptfamilien().add(of);
				}
				for (Familie f : t.getFamilien()) {
					Familie of = familien.get(f.getFNr());
					if (of == null) {
						of = new Familie();
						of.setFNr(f.getFNr());
						of.setFName(f.getFName());
						of.setFParent(null);
						familien.put(of.getFNr(), of);
					}
					of.getTeilnehmer().add(ot);
					ot.getFamilien().add(of);
				}

				for (Gruppe g : t.getGruppen()) {
					Gruppe og = gruppen.get(g.getGNr());
					if (og == null) {
						og = new Gruppe();
						og.setGNr(g.getGNr());
						og.setGName(g.getGName());
						gruppen.put(og.getGNr(), og);
					}
					og.getTeilnehmer().add(ot);
					ot.getGruppen().add(og);
				}

				// A separate query loads this participant's proofs of swimming ability.
				for (Object o2 : s.createQuery("FROM NachweisSchwimmfertigkeit WHERE teilnehmer.TNr=" + ot.getTNr())
						.list()) {
					NachweisSchwimmfertigkeit nwsf = (NachweisSchwimmfertigkeit) o2;
					if (nwsf.getAbsolvierteDisziplin() != null || nwsf.getTeilnehmerVerbandsabzeichen() != null)
						continue; // Nachweise zu Disziplinen oder Verbandsabzeichen werden bereits mit diesen übernommen
					NachweisSchwimmfertigkeit onwsf = new NachweisSchwimmfertigkeit();
					onwsf.setEinreichDatum(nwsf.getEinreichDatum());
					onwsf.setNWSFNr(nwsf.getNWSFNr());
					onwsf.setPruefDatum(nwsf.getPruefDatum());

					// Examiners found here go into the same pruefer map as those from disciplines,
					// so each examiner appears only once in the export.
					if (nwsf.getPruefer() != null) {
						Pruefer op = pruefer.get(nwsf.getPruefer().getPNr());
						if (op == null) {
							op = new Pruefer();
							op.setPAktiv(nwsf.getPruefer().isPAktiv());
							op.setPKuerzel(nwsf.getPruefer().getPKuerzel());
							op.setPName(nwsf.getPruefer().getPName());
							op.setPNr(nwsf.getPruefer().getPNr());
							op.setPNummer(nwsf.getPruefer().getPNummer());
							op.setPUnterschrift(nwsf.getPruefer().getPUnterschrift());
							op.clearImgCache();

							pruefer.put(op.getPNr(), op);
						}
						onwsf.setPruefer(op);
					}

					for (Pruefung p : nwsf.getPruefungen()) {
						onwsf.getPruefungen().add(pruefungen.get(p.getPNr()));
						pruefungen.get(p.getPNr()).setNachweisSchwimmfertigkeit(onwsf);
					}
					onwsf.setTeilnehmer(ot);
					onwsf.setTyp(nwsf.getTyp());

					// A list is created only when a participant has a standalone proof. Otherwise
					// nachweise.get returns null and the wrapper below receives null.
					LinkedList<NachweisSchwimmfertigkeit> tmpList = nachweise.get(ot);
					if (tmpList == null) {
						tmpList = new LinkedList<NachweisSchwimmfertigkeit>();
						nachweise.put(ot, tmpList);
					}
					tmpList.add(onwsf);
				}

				// Participants are keyed by TNr, so duplicate rows for the same number would leave
				// a single entry.
				teilnehmer.put(ot.getTNr(), ot);

				pd.addProgress(1);
			}

			ExportWrapperGruppen wrapperGruppen = new ExportWrapperGruppen();
			ExportWrapperFamilien wrapperFamilien = new ExportWrapperFamilien();
			ExportWrapperPruefer wrapperPruefer = new ExportWrapperPruefer();

			// Each map's values are copied into an array of exactly that size inside its wrapper.
			wrapperGruppen.gruppen = new Gruppe[gruppen.values().size()];
			gruppen.values().toArray(wrapperGruppen.gruppen);
			wrapperFamilien.familien = new Familie[familien.values().size()];
			familien.values().toArray(wrapperFamilien.familien);
			wrapperPruefer.pruefer = new Pruefer[pruefer.values().size()];
			pruefer.values().toArray(wrapperPruefer.pruefer);

			// Any existing file at the chosen path is deleted and created again before writing.
			File f = sfc.getSelectedFile();
			if (f.exists())
				f.delete();

			FileOutputStream fos = null;
			PrintWriter writer = null;
			try {
				f.createNewFile();
				fos = new FileOutputStream(f);

				// The writer uses ISO-8859-1 encoding with automatic flushing.
				writer = new PrintWriter(new OutputStreamWriter(fos, "ISO-8859-1"), true);

				XStream xstream = new XStream(new StaxDriver());
				ObjectOutputStream out = xstream.createObjectOutputStream(writer);

				// The program version comes first, in line with the warning that data can only be
				// moved between machines running the same version.
				out.writeUTF(Data.getAppVersion()); // Programmversion hinzufügen

				// The count is the sum of all four maps. For example, 2 groups, 1 family, 1
				// examiner and 3 participants give 7.
				out.writeInt(gruppen.size() + familien.size() + pruefer.size() + teilnehmer.size());

				out.writeObject(wrapperGruppen);
				out.writeObject(wrapperFamilien);
				out.writeObject(wrapperPruefer);
				// Each participant is written with its own wrapper, which carries the participant
				// and its standalone proofs.
				for (Teilnehmer t : teilnehmer.values()) {
					ExportWrapperTeilnehmer wrapperTeilnehmer = new ExportWrapperTeilnehmer();
					wrapperTeilnehmer.teilnehmer = t;
					wrapperTeilnehmer.nachweise = nachweise.get(t);
					out.writeObject(wrapperTeilnehmer);
				}
				out.close();
			} catch (IOException e) {
				Fehlerverarbeitung.logError("Exportdatei konnte nicht erstellt werden",
						"SVP.GlobaleBearbeitung.TeilnehmerPruefungenUebungenExportierenPanel", "aktionAusfuehren", e);
				Fehlerverarbeitung.showErrorMessage(view, "Die Exportdatei konnte nicht erstellt werden.", "Fehler");
			} finally {
				// The writer is closed first, then the file stream. A failure when closing the
				// stream is only logged.
				if (writer != null)
					writer.close();

				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						Fehlerverarbeitung.logError("Stream konnte nicht geschlossen werden",
								"SVP.GlobaleBearbeitung.TeilnehmerPruefungenUebungenExportierenPanel", "aktionAusfuehren", e);
						fos = null;
					}
				}
			}

			// The commit happens only after the file step. Every query in this method only reads
			// data.
			s.getTransaction().commit();
			} finally {
				// If anything is thrown before the commit, the still-active transaction is rolled
				// back. The session is closed in every case.
				if (s.getTransaction().isActive())
					s.getTransaction().rollback();
				s.close();
			}
		} else {
			return;
		}

	}

	@Override
	public String getCaption() {
		return "Die ausgewählten Teilnehmer exportieren";
	}
}
