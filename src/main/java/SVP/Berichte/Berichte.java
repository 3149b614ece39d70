/*
 * Defines the catalogue of printable reports as enum constants and the operations that turn one
 * into a PDF, a JasperReports viewer window, per-participant mail attachments, an Excel file, or a
 * re-laid-out compiled template. Each output path fills a DatenSammler through sammleDaten with
 * the user's filter map and a ProgressDialog. It then either hands the collector to an
 * ExcelExporter or uses it as the JasperReports data source together with getParameter(). The work
 * runs on a background thread while the progress dialog is shown, and the worker closes it. For
 * six template-bound reports the .jasper file is picked per year through getLatestCompatibleFile
 * and appendYear. recompile rewrites x/y positions in those templates and keeps .bak copies until
 * the new files are written.
 */
package SVP.Berichte;

import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.Teilnehmer;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.FilterKriterien;
import SVP.Helper.ProgressDialog;
import SVP.Mail.BerichtAnhang;
import SVP.Mail.MailFrame;
import SVP.Tools.Data;
import SVP.Tools.DateiFunktionen;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.print.PrintException;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.view.JRViewer;
import net.sf.jasperreports.view.save.JRPdfSaveContributor;

/**
 * Each constant bundles an id, a display name, export and mail flags, the filter criteria offered
 * to the user, a collector, an optional Excel exporter, and the compiled template file. Template
 * paths are built from Data.getPATH() when the enum class is initialised, so a path value set
 * later does not reach these File objects.
 */
public enum Berichte {
	//BASIS:
	EinzelneDisziplinen (1, "Einzelne Disziplinen", true, false, "", 1, 
			new FilterKriterien[]{FilterKriterien.Disziplinen, FilterKriterien.DisziplinenZusatz, FilterKriterien.Gruppierung, FilterKriterien.Alter,
			FilterKriterien.Geschlecht, FilterKriterien.DisziplinenErledigt, FilterKriterien.GruppeErledigt},
			new EinzelneDisziplinenSammler(), new EinzelneDisziplinenExporter(), new File(Data.getPATH()+DateiFunktionen.convertFileName("/berichte/EinzelneDisziplinen.jasper")), false),
	/**
	 * Shares display name, collector type and exporter type with EinzelneDisziplinen; only the id
	 * and the template file differ.
	 */
	EinzelneDisziplinen22 (33, "Einzelne Disziplinen", true, false, "", 1,
			new FilterKriterien[]{FilterKriterien.Disziplinen, FilterKriterien.DisziplinenZusatz, FilterKriterien.Gruppierung, FilterKriterien.Alter,
			FilterKriterien.Geschlecht, FilterKriterien.DisziplinenErledigt, FilterKriterien.GruppeErledigt},
			new EinzelneDisziplinenSammler(), new EinzelneDisziplinenExporter(), new File(Data.getPATH()+DateiFunktionen.convertFileName("/berichte/EinzelneDisziplinen22.jasper")), false),	
	/**
	 * No discipline count and no exporter, so exportiereZuExcel returns at once for this entry.
	 */
	HochsprungQuer (2, "Hochsprung (quer) 10 Versuche", false, false, "", null, 
			new FilterKriterien[]{FilterKriterien.Gruppierung, FilterKriterien.Alter,
			FilterKriterien.Geschlecht, FilterKriterien.DisziplinenErledigt, FilterKriterien.GruppeErledigt},
			new HochsprungQuerSammler(), null, new File(Data.getPATH()+DateiFunktionen.convertFileName("/berichte/HochsprungQuer.jasper")), false),
	GesamtuebersichtSchwimmen (4, "Gesamtübersicht (Schwimmen)", false, false, "", null, 
			new FilterKriterien[]{FilterKriterien.Gruppierung, FilterKriterien.Alter, FilterKriterien.Geschlecht},
			new GesamtuebersichtSchwimmenSammler(), null, new File(Data.getPATH()+DateiFunktionen.convertFileName("/berichte/GesamtuebersichtSchwimmen.jasper")), false),
	/**
	 * The discipline count of 12 matches the twelve columns named in the display name;
	 * getDisziplinenAnzahl exposes it to callers.
	 */
	Gesamtuebersicht12Spalten (6, "Gesamtübersicht (individuell, 12 Spalten)", false, false, "", 12,
			new FilterKriterien[]{FilterKriterien.Disziplinen, FilterKriterien.DisziplinenZusatz, FilterKriterien.Gruppierung, FilterKriterien.Alter, FilterKriterien.Geschlecht},
			new GesamtuebersichtIndividuellSammler(), null, new File(Data.getPATH()+DateiFunktionen.convertFileName("/berichte/Gesamtuebersicht12Spalten.jasper")), false),
	/**
	 * The three Trainingsliste entries use the same collector type and filters and differ only in
	 * the template; their mail attachments are labelled "Trainingsliste".
	 */
	TrainigslisteTeilnehmerA5AufA4 (7, "Trainingsliste je Teilnehmer (DIN A5 auf DIN A4)", false, true, "Trainingsliste", null, 
			new FilterKriterien[]{FilterKriterien.Disziplinen, FilterKriterien.Jahr, FilterKriterien.Gruppierung, FilterKriterien.Alter, FilterKriterien.Geschlecht, FilterKriterien.Pruefung, FilterKriterien.Aktiv},
			new TrainigslisteTeilnehmerSammler(), null, new File(Data.getPATH()+DateiFunktionen.convertFileName("/berichte/TrainigslisteTeilnehmerA5AufA4.jasper")), false),
	TrainigslisteTeilnehmerA5 (8, "Trainingsliste je Teilnehmer (DIN A5)", false, true, "Trainingsliste", null,
			new FilterKriterien[]{FilterKriterien.Disziplinen, FilterKriterien.Jahr, FilterKriterien.Gruppierung, FilterKriterien.Alter, FilterKriterien.Geschlecht, FilterKriterien.Pruefung, FilterKriterien.Aktiv},
			new TrainigslisteTeilnehmerSammler(), null, new File(Data.getPATH()+DateiFunktionen.convertFileName("/berichte/TrainigslisteTeilnehmerA5.jasper")), false),
	TrainigslisteTeilnehmerQuer (31, "Trainingsliste je Teilnehmer (DIN A4, quer)", false, true, "Trainingsliste", null,
			new FilterKriterien[]{FilterKriterien.Disziplinen, FilterKriterien.Jahr, FilterKriterien.Gruppierung, FilterKriterien.Alter, FilterKriterien.Geschlecht, FilterKriterien.Pruefung, FilterKriterien.Aktiv},
			new TrainigslisteTeilnehmerSammler(), null, new File(Data.getPATH()+DateiFunktionen.convertFileName("/berichte/TrainigslisteTeilnehmerQuer.jasper")), false),
	/**
	 * The Vordruck entries reuse the three Trainingsliste templates above but fill them through
	 * TrainigslisteVordruckSammler, offer only the Disziplinen filter and are not mail
	 * attachments.
	 */
	TrainigslisteVordruckA5AufA4 (40, "Trainingsliste je Teilnehmer (DIN A5 auf DIN A4, Vordruck)", false, false, "", null,
			new FilterKriterien[]{FilterKriterien.Disziplinen},
			new TrainigslisteVordruckSammler(), null, new File(Data.getPATH()+DateiFunktionen.convertFileName("/berichte/TrainigslisteTeilnehmerA5AufA4.jasper")), false),
	TrainigslisteVordruckA5 (38, "Trainingsliste je Teilnehmer (DIN A5, Vordruck)", false, false, "", null,
			new FilterKriterien[]{FilterKriterien.Disziplinen},
			new TrainigslisteVordruckSammler(), null, new File(Data.getPATH()+DateiFunktionen.convertFileName("/berichte/TrainigslisteTeilnehmerA5.jasper")), false),
	TrainigslisteVordruckQuer (39, "Trainingsliste je Teilnehmer (DIN A4, quer, Vordruck)", false, false, "", null,
			new FilterKriterien[]{FilterKriterien.Disziplinen},
			new TrainigslisteVordruckSammler(), null, new File(Data.getPATH()+DateiFunktionen.convertFileName("/berichte/TrainigslisteTeilnehmerQuer.jasper")), false),

	/**
	 * Offers the widest filter set among the group reports, including Selektion and
	 * PruefungsBedingungenErfuellt.
	 */
	ErledigteGruppen (9, "Erledigte Gruppen", false, false, "", null, 
			new FilterKriterien[]{
					FilterKriterien.Gruppierung, FilterKriterien.Jahr, FilterKriterien.Alter, FilterKriterien.Geschlecht, 
					FilterKriterien.Aktiv, FilterKriterien.Pruefung, FilterKriterien.Selektion, FilterKriterien.PruefungsBedingungenErfuellt}, 
					new ErledigteGruppenSammler(), null, new File(Data.getPATH()+DateiFunktionen.convertFileName("/berichte/ErledigteGruppen.jasper")), false),
	ErgebnisListen (10, "Ergebnislisten", false, false, "", null, 
			new FilterKriterien[]{FilterKriterien.Gruppierung, FilterKriterien.Jahr, FilterKriterien.Alter, FilterKriterien.Geschlecht,
			FilterKriterien.DisziplinenDurchgefuehrt, FilterKriterien.DisziplinenErledigt, FilterKriterien.GruppeErledigt, FilterKriterien.Aktiv,
			FilterKriterien.Selektion},
			new ErgebnisListenSammler(), null, new File(Data.getPATH()+DateiFunktionen.convertFileName("/berichte/ErgebnisListen.jasper")), false),
	/**
	 * The two per-participant result lists are mail-enabled; erstelleMailAnhang splits their
	 * output into one page per participant.
	 */
	ErgebnisListenTeilnehmerA5 (11, "Ergebnislisten je Teilnehmer (DIN A5)", false, true, "Ergebnisliste", null, 
			new FilterKriterien[]{FilterKriterien.Gruppierung, FilterKriterien.Jahr, FilterKriterien.Alter, FilterKriterien.Geschlecht,
			FilterKriterien.DisziplinenDurchgefuehrt, FilterKriterien.DisziplinenErledigt, FilterKriterien.GruppeErledigt, FilterKriterien.Pruefung, FilterKriterien.Aktiv,
			FilterKriterien.Selektion},
			new ErgebnisListenTeilnehmerSammler(), null, new File(Data.getPATH()+DateiFunktionen.convertFileName("/berichte/ErgebnisListenTeilnehmerA5.jasper")), false),
	ErgebnisListenTeilnehmerA5AufA4 (32, "Ergebnislisten je Teilnehmer (DIN A5 auf DIN A4)", false, true, "Ergebnisliste", null, 
			new FilterKriterien[]{FilterKriterien.Gruppierung, FilterKriterien.Jahr, FilterKriterien.Alter, FilterKriterien.Geschlecht,
			FilterKriterien.DisziplinenDurchgefuehrt, FilterKriterien.DisziplinenErledigt, FilterKriterien.GruppeErledigt, FilterKriterien.Pruefung, FilterKriterien.Aktiv,
			FilterKriterien.Selektion},
			new ErgebnisListenTeilnehmerSammler(), null, new File(Data.getPATH()+DateiFunktionen.convertFileName("/berichte/ErgebnisListenTeilnehmerA5AufA4.jasper")), false),
	/**
	 * Filterable only by Gruppierung; no year filter is offered.
	 */
	HistorischeErgebnisse (12, "Historische Ergebnisse", false, false, "", null, 
			new FilterKriterien[]{FilterKriterien.Gruppierung},
			new HistorischeErgebnisseSammler(), null, new File(Data.getPATH()+DateiFunktionen.convertFileName("/berichte/HistorischeErgebnisse.jasper")), false),
	/**
	 * One of the six entries whose template is resolved per year. It is moveable, and recompile
	 * handles it under id 13.
	 */
	GruppenPruefberichtOriginal (13, "Gruppenprüfbericht 'Original-Papier' (DIN A4)", false, false, "", null,
			new FilterKriterien[]{FilterKriterien.Gruppierung, FilterKriterien.Jahr, FilterKriterien.Alter, FilterKriterien.Geschlecht, FilterKriterien.Status, FilterKriterien.Selektion},
			new GruppenPruefberichtSammler(), null, new File(Data.getPATH()+DateiFunktionen.convertFileName("/berichte/GruppenPruefberichtOriginal.jasper")), true),
	GruppenPruefberichtNachbildung (41, "Gruppenprüfbericht 'Original-Nachbildung' (DIN A4)", false, false, "", null,
			new FilterKriterien[]{FilterKriterien.Gruppierung, FilterKriterien.Jahr, FilterKriterien.Alter, FilterKriterien.Geschlecht, FilterKriterien.Status, FilterKriterien.Selektion},
			new GruppenPruefberichtSammler(), null, new File(Data.getPATH()+DateiFunktionen.convertFileName("/berichte/GruppenPruefberichtNachbildung.jasper")), false),

	/**
	 * Id 14 is one of the three ids recompile rewrites. This entry is also Excel-exportable and
	 * mail-enabled with the attachment name "Prüfkarte".
	 */
	PruefkarteOriginalA4 (14, "Prüfkarte 'Original-Papier' (DIN A4)", true, true, "Prüfkarte", null, 
			new FilterKriterien[]{FilterKriterien.Gruppierung, FilterKriterien.Jahr, FilterKriterien.Alter, FilterKriterien.Geschlecht, 
			FilterKriterien.Status, FilterKriterien.Selektion, FilterKriterien.BehinderungsKlasse}, 
			new PruefkarteA4Sammler(), new PruefkarteA4Exporter(), new File(Data.getPATH()+DateiFunktionen.convertFileName("/berichte/PruefkarteOriginalA4.jasper")), true),
	/**
	 * Year-resolved like the entry above but not moveable; recompile's switch does not handle id
	 * 15.
	 */
	PruefkarteNachbildungA4 (15, "Prüfkarte 'Original-Nachbildung' (DIN A4)", true, true, "Prüfkarte", null, 
			new FilterKriterien[]{FilterKriterien.Gruppierung, FilterKriterien.Jahr, FilterKriterien.Alter, FilterKriterien.Geschlecht, 
			FilterKriterien.Status, FilterKriterien.Selektion, FilterKriterien.BehinderungsKlasse}, 
			new PruefkarteA4Sammler(), new PruefkarteA4Exporter(), new File(Data.getPATH()+DateiFunktionen.convertFileName("/berichte/PruefkarteNachbildungA4.jasper")), false),
	PruefkarteFreierEntwurfA4 (16, "Prüfkarte 'freier Entwurf' (DIN A4)", false, false, "", null, 
			new FilterKriterien[]{FilterKriterien.Gruppierung, FilterKriterien.Jahr, FilterKriterien.Alter, FilterKriterien.Geschlecht, FilterKriterien.Status},
			new PruefkarteFreierEntwurfA4Sammler(), null, new File(Data.getPATH()+DateiFunktionen.convertFileName("/berichte/PruefkarteFreierEntwurfA4.jasper")), false),
	/**
	 * Only the Jahr filter applies; it has its own collector and exporter.
	 */
	Familiensportabzeichen (18, "Familiensportabzeichen", true, false, "", null,
			new FilterKriterien[]{FilterKriterien.Jahr}, 
			new FamiliensportabzeichenSammler(), new FamiliensportabzeichenExporter(), new File(Data.getPATH()+DateiFunktionen.convertFileName("/berichte/Familiensportabzeichen.jasper")), false),
	/**
	 * The duplex certificate also offers DisziplinenDurchgefuehrt and DisziplinenErledigt, which
	 * the front-side-only certificate below does not.
	 */
	UrkundenA5Duplex (22, "Urkunden (Duplex)", false, true, "Urkunde", null,
			new FilterKriterien[]{FilterKriterien.Gruppierung, FilterKriterien.Jahr, FilterKriterien.Alter, FilterKriterien.Geschlecht, FilterKriterien.Status, 
			FilterKriterien.Selektion, FilterKriterien.BehinderungsKlasse,  FilterKriterien.UrkundenStatus, 
			FilterKriterien.DisziplinenDurchgefuehrt, FilterKriterien.DisziplinenErledigt},
			new UrkundenA5DuplexSammler(), null, new File(Data.getPATH()+DateiFunktionen.convertFileName("/berichte/UrkundenA5Duplex.jasper")), false),
	/**
	 * Id 23 is rewritten by recompile, but its template is not in the year-resolved group, so only
	 * the base file changes.
	 */
	UrkundenA5 (23, "Urkunden (Vorderseite)", false, true, "Urkunde Vorderseite", null,
			new FilterKriterien[]{FilterKriterien.Gruppierung, FilterKriterien.Jahr, FilterKriterien.Alter, FilterKriterien.Geschlecht, FilterKriterien.Status, 
			FilterKriterien.Selektion, FilterKriterien.BehinderungsKlasse,  FilterKriterien.UrkundenStatus},
			new UrkundenA5Sammler(), null, new File(Data.getPATH()+DateiFunktionen.convertFileName("/berichte/UrkundenA5.jasper")), true),
	UrkundenRueckseite (24, "Urkunden (Rückseite)", false, true, "Urkunde Rückseite", null,
			new FilterKriterien[]{FilterKriterien.Gruppierung, FilterKriterien.Jahr, FilterKriterien.Alter, FilterKriterien.Geschlecht, FilterKriterien.Status, 
			FilterKriterien.Selektion, FilterKriterien.BehinderungsKlasse, FilterKriterien.UrkundenStatus,
			FilterKriterien.DisziplinenDurchgefuehrt, FilterKriterien.DisziplinenErledigt},
			new UrkundenRueckseiteSammler(), null, new File(Data.getPATH()+DateiFunktionen.convertFileName("/berichte/UrkundenRueckseite.jasper")), false),
	/**
	 * Filtered only by year and status.
	 */
	Abschlussbericht(25, "Abschlussbericht", false, false, "", null,
			new FilterKriterien[]{FilterKriterien.Jahr, FilterKriterien.Status},
			new AbschlussberichtSammler(), null, new File(Data.getPATH()+DateiFunktionen.convertFileName("/berichte/Abschlussbericht.jasper")), false),
			
	//ZUSATZ
	BestenlisteNachAlter(26, "Bestenliste nach Alter", true, false, "", null,
			new FilterKriterien[]{FilterKriterien.Jahr, FilterKriterien.Pruefung, FilterKriterien.BehinderungsKlasse, FilterKriterien.Gruppierung},
			new BestenlisteNachAlterSammler(), new BestenlisteNachAlterExporter(), new File(Data.getPATH()+DateiFunktionen.convertFileName("/berichte/BestenlisteNachAlter.jasper")), false),
	/**
	 * Both best lists share the same filter set and each has a matching collector/exporter pair.
	 */
	BestenlisteNachAltersgruppen(27, "Bestenliste nach Altersgruppen", true, false, "", null, 
			new FilterKriterien[]{FilterKriterien.Jahr, FilterKriterien.Pruefung, FilterKriterien.BehinderungsKlasse, FilterKriterien.Gruppierung},
			new BestenlisteNachAltersgruppenSammler(), new BestenlisteNachAltersgruppenExporter(), new File(Data.getPATH()+DateiFunktionen.convertFileName("/berichte/BestenlisteNachAltersgruppen.jasper")), false),
	/**
	 * Both participant lists use TeilnehmerlisteSammler with identical filters; only the template
	 * differs.
	 */
	Teilnehmerliste (29, "Teilnehmerliste", false, false, "", null,
			new FilterKriterien[]{FilterKriterien.Gruppierung, FilterKriterien.Alter, FilterKriterien.Geschlecht,
			FilterKriterien.Pruefung, FilterKriterien.Aktiv, FilterKriterien.Selektion},
			new TeilnehmerlisteSammler(), null, new File(Data.getPATH()+DateiFunktionen.convertFileName("/berichte/Teilnehmerliste.jasper")), false),	
	TeilnehmerlisteQuer (30, "Teilnehmerliste quer (incl. Urkundennummern)", false, false, "", null,
			new FilterKriterien[]{FilterKriterien.Gruppierung, FilterKriterien.Alter, FilterKriterien.Geschlecht,
			FilterKriterien.Pruefung, FilterKriterien.Aktiv, FilterKriterien.Selektion},
			new TeilnehmerlisteSammler(), null, new File(Data.getPATH()+DateiFunktionen.convertFileName("/berichte/TeilnehmerlisteQuer.jasper")), false),	
	//WEITERE
	Protokoll(34, "Protokoll", true, false, "", null,
			new FilterKriterien[]{},
			new ProtokollSammler(), new ProtokollExporter(), new File(Data.getPATH()+DateiFunktionen.convertFileName("/berichte/Protokoll.jasper")), false),
	/**
	 * Marked Excel-exportable but has no exporter, so exportiereZuExcel returns without doing
	 * anything for it. Its collector is LeererSammler and it offers no filters.
	 */
	Testdruck(35, "Testdruck", true, false, "", null,
			new FilterKriterien[]{},
			new LeererSammler(), null, new File(Data.getPATH()+DateiFunktionen.convertFileName("/berichte/Testdruck.jasper")), false),
	/**
	 * Reuses PruefkarteOriginalA4.jasper and its year variants, so a recompile of id 14 also
	 * changes this output.
	 */
	PruefkarteVordruck(36, "Prüfkarte (Vordruck)", false, true, "Prüfkarte Vordruck", null,
			new FilterKriterien[]{},
			new PruefkarteVordruckSammler(), null, new File(Data.getPATH()+DateiFunktionen.convertFileName("/berichte/PruefkarteOriginalA4.jasper")), true),
	/**
	 * Reuses the PruefkarteNachbildungA4 template; it is moveable, but recompile's switches have
	 * no case for ids 36 or 37.
	 */
	PruefkarteNachbildungVordruck(37, "Prüfkarte (Vordruck, Nachbildung)", false, true, "Prüfkarte Vordruck", null,
			new FilterKriterien[]{},
			new PruefkarteVordruckSammler(), null, new File(Data.getPATH()+DateiFunktionen.convertFileName("/berichte/PruefkarteNachbildungA4.jasper")), true);
	
	/**
	 * Lowest year suffix that getLatestCompatibleFile and recompile search when looking for
	 * year-specific templates.
	 */
	public static final int MIN_YEAR = 2016;
	
	/**
	 * Id used by recompile's switches to pick the template source and the Data settings to store;
	 * it is not an ordinal.
	 */
	private final int nr;
	private final String name;
	/**
	 * Flag reported by isExcelExportable; the actual export also needs excelExporter to be
	 * non-null.
	 */
	private final boolean excel;
	private final boolean mailAnhang;
	/**
	 * Label handed to BerichtAnhang for the per-participant attachments; empty for entries that
	 * are not mail-enabled.
	 */
	private final String mailAnhangName;
	/**
	 * Null for most entries; 1 or 12 where set.
	 */
	private final Integer disziplinenAnzahl;
	private FilterKriterien[] filterKriterien;
	private final DatenSammler datenSammler;
	/**
	 * Null for entries that cannot be exported; exportiereZuExcel checks it before doing any work.
	 */
	private final ExcelExporter excelExporter;
	/**
	 * Base template; year variants sit next to it with a _year suffix inserted by appendYear.
	 */
	private final File jasperFile;
	/**
	 * Set for entries whose print position can be corrected through recompile.
	 */
	private boolean moveable;
	
	/**
	 * Stores every argument unchanged; ee may be null, and both the filter array and the collector
	 * instance are held per constant.
	 */
	private Berichte(final int nr, final String name, final boolean excel, final boolean mailAnhang, final String mailAnhangName, final Integer disziplinenAnzahl, final FilterKriterien[] filter, 
			final DatenSammler ds, final ExcelExporter ee, final File jasperFile, final boolean moveable) {
		this.nr = nr;
		this.name = name;
		this.excel = excel;
		this.mailAnhang = mailAnhang;
		this.mailAnhangName = mailAnhangName;
		this.disziplinenAnzahl = disziplinenAnzahl;
		this.filterKriterien = filter;
		this.datenSammler = ds;
		this.excelExporter = ee;
		this.jasperFile = jasperFile;
		this.moveable = moveable;
	}
	
	public int getNr() {
		return this.nr;
	}
	
	public String getName() {
		return this.name;
	}
	
	public boolean isExcelExportable() {
		return this.excel;
	}
	
	public boolean isMailAnhang() {
		return this.mailAnhang;
	}
	
	public String getMailAnhangName() {
		return this.mailAnhangName;
	}
	
	/**
	 * Returns null when the entry sets no discipline count.
	 */
	public Integer getDisziplinenAnzahl() {
		return this.disziplinenAnzahl;
	}
	
	/**
	 * Returns the array the constant holds, not a copy.
	 */
	public FilterKriterien[] getFilterKriterien() {
		return this.filterKriterien;
	}
	
	public DatenSammler getDatenSammler() {
		return this.datenSammler;
	}
	
	public boolean isMoveable() {
		return this.moveable;
	}
	
	/**
	 * Fills this report and shows it, either in an embedded JRViewer dialog (REPORT_VIEWER setting
	 * 2) or as a temporary PDF opened with the desktop's PDF program. Data collection and filling
	 * run on a worker thread while the progress dialog is shown.
	 */
	public void erstellePDF(final HashMap<FilterKriterien, Object> filter, final Window parent, final boolean useJasperViewer) {
		File tmpJasperFile;
		// These six entries have year-dependent layouts, so the template matching the filter's
		// Jahr is looked up; all other entries use the base file.
		if(this == PruefkarteOriginalA4 || this == PruefkarteNachbildungA4 
				|| this == PruefkarteVordruck || this == PruefkarteNachbildungVordruck
				|| this == GruppenPruefberichtOriginal || this == GruppenPruefberichtNachbildung) {
			tmpJasperFile = getLatestCompatibleFile(this.jasperFile, (Integer) filter.get(FilterKriterien.Jahr));
		} else {
			tmpJasperFile = this.jasperFile;
		}
		final File jasperFile = tmpJasperFile;
		// A missing template only shows a notice here; the check below then skips all further
		// work.
		if(!jasperFile.exists()) {
			Fehlerverarbeitung.showInformationMessage(parent, 
					"Die gewählte Funktion ist in der aktuellen Version des SVP noch nicht verfügbar. Sie wird mit einem Update nachgeliefert.", 
					"Funktion nicht verfügbar");
		}
		if(this.datenSammler != null && jasperFile != null && jasperFile.exists()) {			
			//ProgressDialog-Bereich (NICHT ÄNDERN)
			final ProgressDialog pd = new ProgressDialog(parent, "Berichtsdaten werden erfasst...", true, 0, 100);
			// The worker collects, fills and displays the report; the calling thread shows the
			// progress dialog after starting it.
			Thread thread = new Thread(new Runnable() {
				public void run() {
					int erg = 0;
					// The return value is the number of collected records; 0 or less means the
					// filters matched nothing.
					erg = Berichte.this.datenSammler.sammleDaten(filter, pd);
					
					if (erg < 1) {
						Fehlerverarbeitung.showErrorMessage(parent, "Der Bericht enthält keine Daten.\n\nÜberprüfen Sie die Filter-Einstellungen oder probieren Sie es zunächst ohne Filter-Einstellungen(z.B. über das Betätigen der Schaltfläche \"Filter zurücksetzen\") oder lockern Sie die Filterkriterien etwas.", "Bericht enthält keine Daten.");
						pd.close();
						return;
					}
					
					//Hier Funktion von JasperReports starten
					try {
						// Setting 2 selects the built-in viewer; any other value goes through a
						// temporary PDF file.
						if (Data.getREPORT_VIEWER() == 2) {
							JasperReport report = (JasperReport) JRLoader.loadObject(jasperFile);
							 
							// The collector is passed as the JRDataSource and also supplies the
							// report parameters, so sammleDaten must have filled it first.
							JasperPrint print = JasperFillManager.fillReport(report, Berichte.this.datenSammler.getParameter(), Berichte.this.datenSammler);
							
							// Closed before the viewer opens so the progress dialog and the modal
							// viewer are never shown together; the second close at the end of run
							// runs as well.
							pd.close();
							
							// Lets the collector react to the page count of the filled print.
							Berichte.this.datenSammler.anzahlSeitenPruefen(parent, print.getPages().size());

							final JDialog viewer = new JDialog();
							// Bounds are restored from the stored viewer geometry, and the
							// listener below writes every resize or move back to it.
							viewer.setBounds(Data.getFP_BD_POS_X(), Data.getFP_BD_POS_Y(), Data.getFP_BD_WIDTH(), Data.getFP_BD_HEIGHT());
							viewer.addComponentListener(new ComponentAdapter() {
								public void componentResized(ComponentEvent arg0) {
									Data.setFP_BD_WIDTH(viewer.getWidth());
									Data.setFP_BD_HEIGHT(viewer.getHeight());
								}
								public void componentMoved(ComponentEvent e) {
									// getLocationOnScreen throws while the component is not
									// showing, so position updates are taken only when visible.
									if (viewer.isVisible()) {
										Data.setFP_BD_POS_X((int) viewer.getLocationOnScreen().getX());
										Data.setFP_BD_POS_Y((int) viewer.getLocationOnScreen().getY());
									}
								}
							});
							viewer.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
							viewer.getContentPane().setLayout(new BorderLayout());
							viewer.getContentPane().add(new JRViewer(print));
							// Modal, so setVisible blocks this worker until the viewer is closed
							// and exitTask runs afterwards.
							viewer.setModal(true);
							viewer.setVisible(true);
							
							Berichte.this.datenSammler.exitTask(viewer);
						} else {
							File tmpFile;
							
							// Probes bericht1.pdf, bericht2.pdf and so on in PATH/tmp and stops at
							// the first name not yet present; count is incremented after each name
							// is built.
							int count = 1;
							do {
								tmpFile = new File(Data.getPATH() + File.separator + "tmp" + File.separator + "bericht" + count++ + ".pdf");
							} while(tmpFile.exists());
							// saveAsFile reuses the data already collected because getData() is no
							// longer null, and it only logs its own errors, so its outcome is
							// checked through the file's existence below.
							Berichte.this.saveAsFile(parent, filter, pd, tmpFile);
							if(!tmpFile.exists()) {
								// Turns a silent save failure into the general error path in the
								// outer catch.
								throw new JRException("PDF-Datei wurde nicht erstellt: " + tmpFile.getAbsolutePath());
							}
							try {
								// An error while launching the external program is reported
								// separately, so the report still counts as created.
								Desktop.getDesktop().open(tmpFile);
							} catch (Exception ex) {
								Fehlerverarbeitung.logError("Externes PDF-Programm konnte nicht aufgerufen werden", "SVP.Berichte.Berichte", "erstellePDF()", ex);
								Fehlerverarbeitung.showErrorMessage(parent, "Das externe PDF-Programm konnte nicht aufgerufen werden.", "Externes PDF-Programm konnte nicht aufgreufen werden");
							}
							
							Berichte.this.datenSammler.exitTask(parent);
						}
					} catch (Exception ex) {
						// Any fill, load or viewer error ends here; the message asks the user to
						// reinstall.
						Fehlerverarbeitung.logError("Fehler beim Erstellen des Berichts", "SVP.Berichte.Berichte", "erstellePDF()", ex);
						Fehlerverarbeitung.showErrorMessage(parent, "Der Bericht konnte nicht erstellt werden. Bitte installieren Sie das SVP neu, um den Fehler zu beheben", "Schwerwiegender Fehler");
					}
					
					// Runs after success or a caught error; on the no-data branch run returns
					// earlier, after its own close.
					pd.close();
				}
			});
			thread.start();
			pd.setVisible(true);
			//ProgressDialog-Bereich zuende (NICHT ÄNDERN)
		}		
	}
	
	/**
	 * Fills the report once, then splits the print into one single-page PDF per participant and
	 * opens a MailFrame. The participants are preset as recipients, and a BerichtAnhang carries
	 * the per-participant PDFs.
	 */
	public void erstelleMailAnhang(final HashMap<FilterKriterien, Object> filter, final Window parent) {
		File tmpJasperFile;
		if(this == PruefkarteOriginalA4 || this == PruefkarteNachbildungA4 
				|| this == PruefkarteVordruck || this == PruefkarteNachbildungVordruck
				|| this == GruppenPruefberichtOriginal || this == GruppenPruefberichtNachbildung) {
			tmpJasperFile = getLatestCompatibleFile(this.jasperFile, (Integer) filter.get(FilterKriterien.Jahr));
		} else {
			tmpJasperFile = this.jasperFile;
		}
		final File jasperFile = tmpJasperFile;
		if(!jasperFile.exists()) {
			Fehlerverarbeitung.showInformationMessage(parent, 
					"Die gewählte Funktion ist in der aktuellen Version des SVP noch nicht verfügbar. Sie wird mit einem Update nachgeliefert.", 
					"Funktion nicht verfügbar");
		}
		if(this.datenSammler != null && jasperFile != null && jasperFile.exists()) {			
			//ProgressDialog-Bereich (NICHT ÄNDERN)
			final ProgressDialog pd = new ProgressDialog(parent, "Berichtsdaten werden erfasst...", true, 0, 100);
			Thread thread = new Thread(new Runnable() {
				public void run() {
					int erg = 0;
					List<Teilnehmer> teilnehmer = new LinkedList<Teilnehmer>();
					List<JRPrintPage> pages = new LinkedList<JRPrintPage>();
					JasperPrint print;
					Map<Teilnehmer, byte[]> pageMap;
					try {
						erg = Berichte.this.datenSammler.sammleDaten(filter, pd);
						
						if (erg < 1) {
							Fehlerverarbeitung.showErrorMessage(parent, "Der Bericht enthält keine Daten.\n\nÜbrprüfen Sie die Filter-Einstellungen oder probieren Sie es zunächst ohne Filter-Einstellungen(z.B. über das Betätigen der Schaltfläche \"Filter zurücksetzen\") oder lockern Sie die Filterkriterien etwas.", "Bericht enthält keine Daten.");
							pd.close();
							return;
						}
						// The cast requires this entry's collector to be a
						// MailSupportDatenSammler; its participant list is paired with the report
						// pages by index.
						teilnehmer.addAll(((MailSupportDatenSammler) Berichte.this.datenSammler).getTeilnehmer());
						
						//Hier Funktion von JasperReports starten 
						JasperReport report = (JasperReport) JRLoader.loadObject(jasperFile);
						 
						print = JasperFillManager.fillReport(report, Berichte.this.datenSammler.getParameter(), Berichte.this.datenSammler);
						
						Berichte.this.datenSammler.anzahlSeitenPruefen(parent, print.getPages().size());
						
						// Copied before the loop because print's own page list is cleared and
						// refilled for each participant.
						pages.addAll(print.getPages());
						pageMap = new HashMap<Teilnehmer, byte[]>();
						pd.setProgress(0);
						// Progress restarts and counts one step per participant page exported.
						pd.setMaximum(teilnehmer.size());
						// Pairs participant i with page i and stops at the shorter of the two
						// lists; a size difference is reported after the loop.
						for(int i = 0; i < teilnehmer.size() && i < pages.size(); i++) {
							JRPrintPage page = pages.get(i);
							boolean foundName = false;
							boolean foundFirstName = false;
							boolean foundLastName = false;
							// A page belongs to participant i if one text element equals the
							// participant's toString() or "Vorname Name", or if the first and last
							// name each appear as separate elements. For example, elements "Anna"
							// and later "Muster" set both flags and end the scan.
							for(JRPrintElement element : page.getElements()) {
								if(element instanceof JRPrintText) {
									String text = ((JRPrintText) element).getText();
									if(text.equals(teilnehmer.get(i).toString()) || text.equals(teilnehmer.get(i).getTVorname() + " " + teilnehmer.get(i).getTName())) {
										foundName = true;
										break;
									} else if(text.equals(teilnehmer.get(i).getTVorname())) {
										foundFirstName = true;
										if(foundLastName) {
											break;
										}
									}
									// Checked even when the first-name branch matched, so an
									// element equal to both names sets both flags at once.
									if(text.equals(teilnehmer.get(i).getTName())) {
										foundLastName = true;
										if(foundFirstName) {
											break;
										} else {
											continue;
										}
									}
								}
							}
							// Reduces print to this single page and exports it, so each map value
							// is a one-page PDF; after the loop print holds only the last matched
							// page.
							if(foundName || (foundFirstName && foundLastName)) {
								print.getPages().clear();
								print.addPage(page);
								pageMap.put(teilnehmer.get(i), JasperExportManager.exportReportToPdf(print));
								pd.addProgress(1);
							} else {
								// One unmatched page aborts the whole run before any mail window
								// opens; the finally block still closes the dialog.
								Fehlerverarbeitung.showErrorMessage(parent, "Beim Erstellen des Berichts ist ein schwerwiegender Fehler aufgetreten. Für den Teilnehmer \"" + teilnehmer.get(i).toString() + "\" konnte keine Berichtsseite abgerufen werden. Bitte " +
										"wenden Sie sich an support@mail.example für " +
										"eine Lösung des Problems.", "Schwerwiegender Fehler");
								return;
							}
						}
					} catch (JRException e) {
						Fehlerverarbeitung.logError("Fehler beim Erstellen des Berichts", "SVP.Berichte.Berichte", "erstelleMailAnhang()", e);
						Fehlerverarbeitung.showErrorMessage(parent, "Beim Erstellen des Berichts ist ein schwerwiegender Fehler aufgetreten!", "Schwerwiegender Fehler");
						return;
					} finally {
						// Closes the dialog on every exit from the try block, including the early
						// returns.
						pd.close();
					}
 					// Nachbereitung
					if (erg < 1) {
						Fehlerverarbeitung.showErrorMessage(parent, "Der Bericht enthält keine Daten.\n\nÜbrprüfen Sie die Filter-Einstellungen oder probieren Sie es zunächst ohne Filter-Einstellungen(z.B. über das Betätigen der Schaltfläche \"Filter zurücksetzen\") oder lockern Sie die Filterkriterien etwas.", "Bericht enthält keine Daten.");
						return;
					}
					// Only warns; the MailFrame is still opened with whatever pages were mapped.
					if(teilnehmer.size() != pages.size()) {
						Fehlerverarbeitung.showErrorMessage(parent, "Der Bericht konnte nicht ordnungsgemäß für die Teilnehmer getrennt werden.", "Unerwartete Ausgabe");
					}
					
					MailFrame mf = new MailFrame();
					mf.setEmpfaenger(teilnehmer);
					try {
						// BerichtAnhang receives the reduced print, the participant-to-PDF map and
						// the attachment label; its JRException is reported without closing the
						// already created MailFrame.
						mf.addAnhang(new BerichtAnhang(print, pageMap, Berichte.this.mailAnhangName));
						mf.setVisible(true);
					} catch (JRException e) {
						Fehlerverarbeitung.logError("Fehler beim Erstellen des Berichts", "SVP.Berichte.Berichte", "erstelleMailAnhang()", e);
						Fehlerverarbeitung.showErrorMessage(parent, "Beim Erstellen des Berichts ist ein schwerwiegender Fehler aufgetreten!", "Schwerwiegender Fehler");
					}
				}
			});
			thread.start();
			pd.setVisible(true);
			//ProgressDialog-Bereich zuende (NICHT ÄNDERN)
		}		
	}
	
	/**
	 * Asks for a target file, then collects data and writes it through this entry's ExcelExporter
	 * on a worker thread. It returns without any action when the collector or exporter is missing,
	 * or when the user cancels the chooser.
	 */
	public void exportiereZuExcel(final HashMap<FilterKriterien, Object> filter, final Window parent) throws Exception {
		if(this.datenSammler == null || this.excelExporter == null) {			
			return;
		}
		final JFileChooser fc = new JFileChooser();
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		int returnVal = fc.showSaveDialog(parent);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			//ProgressDialog-Bereich (NICHT ÄNDERN)
			final ProgressDialog pd = new ProgressDialog(parent, "Berichtsdaten werden erfasst...", true, 0, 100);
			Thread thread = new Thread(new Runnable() {
				public void run() {
					try {
						File exportFile = fc.getSelectedFile();
						// Names already ending in .xls or .xlsx are kept; otherwise the extension
						// is chosen from OLD_EXCEL_FORMAT. For example, "liste" becomes
						// "liste.xlsx" unless the old format is set. The check is case-sensitive,
						// so "liste.XLS" also gets a suffix.
						if(exportFile.getPath().endsWith(".xls") || exportFile.getPath().endsWith(".xlsx")) {
						} else {
							if(Data.isOLD_EXCEL_FORMAT()) {
								exportFile = new File(exportFile.getPath() + ".xls");
							} else {
								exportFile = new File(exportFile.getPath() + ".xlsx");
							}
						}
						
						// The file is created before any data is collected, so it exists even if
						// collection finds nothing.
						if(!exportFile.exists()) {
							exportFile.createNewFile();
						}
						int erg = Berichte.this.datenSammler.sammleDaten(filter, pd);
						// No data is turned into an exception so that the catch block below shows
						// the single error message.
						if(erg < 1) {
							//Fehlermeldung ausgeben
							throw new PrintException(Integer.toString(erg));
						}
						// The exporter gets the collector itself plus its main and additional data
						// sets.
						Berichte.this.excelExporter.exportToExcel(Berichte.this.datenSammler, Berichte.this.datenSammler.getData(), Berichte.this.datenSammler.getAddData(), exportFile);
						Fehlerverarbeitung.showInformationMessage(parent, "Der Bericht wurde erfolgreich exportiert!", "Bericht exportiert");
						// exitTask runs only after a successful export.
						Berichte.this.datenSammler.exitTask(parent);
					} catch(Exception e) {
						Fehlerverarbeitung.logError("Fehler beim Erstellen des Excel-Berichts", "SVP.Berichte.BerichteView.btnErstellen", "actionPerformed()", e);
						Fehlerverarbeitung.showErrorMessage(parent, "Der Excel-Bericht konnte nicht erstellt werden.", "Schwerwiegender Fehler");
					}
					pd.close();
				}
			});
			thread.start();
			pd.setVisible(true);
			//ProgressDialog-Bereich zuende (NICHT ÄNDERN)
		}
	}
	
	/**
	 * Same flow as the chooser variant but writes to the given file, applying the same extension
	 * rule; its error text additionally asks for a reinstall.
	 */
	public void exportiereZuExcel(final HashMap<FilterKriterien, Object> filter, final Window parent, final File ef) throws Exception {
		if(this.datenSammler == null || this.excelExporter == null) {			
			return;
		}
		//ProgressDialog-Bereich (NICHT ÄNDERN)
		final ProgressDialog pd = new ProgressDialog(parent, "Berichtsdaten werden erfasst...", true, 0, 100);
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					File exportFile = ef;
					if(exportFile.getPath().endsWith(".xls") || exportFile.getPath().endsWith(".xlsx")) {
					} else {
						if(Data.isOLD_EXCEL_FORMAT()) {
							exportFile = new File(exportFile.getPath() + ".xls");
						} else {
							exportFile = new File(exportFile.getPath() + ".xlsx");
						}
					}
					
					if(!exportFile.exists()) {
						exportFile.createNewFile();
					}
					// Collection happens after the target file is created, so an empty result
					// leaves an empty or unchanged file behind.
					int erg = Berichte.this.datenSammler.sammleDaten(filter, pd);
					if(erg < 1) {
						//Fehlermeldung ausgeben
						throw new PrintException(Integer.toString(erg));
					}
					Berichte.this.excelExporter.exportToExcel(Berichte.this.datenSammler, Berichte.this.datenSammler.getData(), Berichte.this.datenSammler.getAddData(), exportFile);
					Fehlerverarbeitung.showInformationMessage(parent, "Der Bericht wurde erfolgreich exportiert!", "Bericht exportiert");
					Berichte.this.datenSammler.exitTask(parent);
				} catch(Exception e) {
					Fehlerverarbeitung.logError("Fehler beim Erstellen des Excel-Berichts", "SVP.Berichte.BerichteView.btnErstellen", "actionPerformed()", e);
					Fehlerverarbeitung.showErrorMessage(parent, "Der Excel-Bericht konnte nicht erstellt werden. Bitte installieren Sie das SVP neu, um den Fehler zu beheben", "Schwerwiegender Fehler");
				}
				pd.close();
			}
		});
		thread.start();
		pd.setVisible(true);
		//ProgressDialog-Bereich zuende (NICHT ÄNDERN)
	}
	
	/**
	 * Shifts and scales every x/y attribute in the template source by the given correction and
	 * recompiles the result over the .jasper files, backing each one up first. On success it
	 * stores the correction per report id in Data; on failure it restores the backups.
	 */
	public void recompile(final JFrame parent, final int x, final int y, final float xzoom, final float yzoom, final boolean silent) {
		final ProgressDialog pd = new ProgressDialog(parent, "Korrektur wird übernommen...", true, 0, 100);
		Thread thread = new Thread(new Runnable() {
			public void run() {
				// The offsets are divided by 0.35 and rounded, e.g. x = 7 gives cx = 20 and y = -7
				// gives cy = -20.
				int cx = (int) Math.round(x / 0.35);
				int cy = (int) Math.round(y / 0.35);
				pd.setProgress(40);
				
				pd.setProgress(10);
				// Collects every year-variant backup so that the success path can delete them all
				// and the failure path can restore them all.
				LinkedList<File> yearBackups = new LinkedList<File>();
				File backup = null;
				try {
					if(Berichte.this == PruefkarteOriginalA4 || Berichte.this == PruefkarteNachbildungA4 
							|| Berichte.this == PruefkarteVordruck || Berichte.this == PruefkarteNachbildungVordruck
							|| Berichte.this == GruppenPruefberichtOriginal || Berichte.this == GruppenPruefberichtNachbildung) {
						// Walks from AKT_JAHR down to MIN_YEAR and rewrites each year variant that
						// exists, using the source for that year.
						for(int i = Data.AKT_JAHR; i >= MIN_YEAR; i--) {
							final File f = new File(appendYear(Berichte.this.jasperFile.getAbsolutePath(), i));
							if(f.exists()) {
								String source;
								// Only ids 13 and 14 have per-year sources; any other id closes
								// the dialog and returns at the first existing year file, before
								// anything is written.
								switch(nr) {
									case 13:
										source = GruppenPruefberichtOriginalSource.getSource(i);
										break;
									case 14:
										source = PruefkarteOriginalA4Source.getSource(i);
										break;
									default:
										pd.close();
										return;
								}
								
								// Matches attributes such as x="100". The new value is round((old
								// + offset) * zoom), so x="100" with cx = 20 and xzoom 0.5 becomes
								// x="60".
								Pattern regex = Pattern.compile("(x|y)=\"(\\d*)\"");
								Matcher matcher = regex.matcher(source);
								StringBuffer erg = new StringBuffer();
								while (matcher.find()) {
									String newPos;
									if(matcher.group(1).equals("x")) {
										newPos = "x=\"" + (int)Math.round((Integer.parseInt(matcher.group(2)) + cx) * xzoom) + "\"";
									} else {
										newPos = "y=\"" + (int)Math.round((Integer.parseInt(matcher.group(2)) + cy) * yzoom) + "\"";
									}
							    	matcher.appendReplacement(erg, newPos);
							    }
							    matcher.appendTail(erg);
								source = erg.toString();
								// Removes uuid attributes from the rewritten source before it is
								// compiled.
								source = source.replaceAll(" uuid=\"(\\w+-?)+\"", "");
								// The backup is recorded before copying, so a failure during the
								// copy still leads the catch block to this file.
								File fbak = new File(f.getAbsolutePath() + ".bak");
								yearBackups.add(fbak);
								DateiFunktionen.copyFile(f, fbak);
								InputStream is = new ByteArrayInputStream(source.getBytes());
								// Opening the stream truncates the original template; the .bak
								// copy made just above is what the catch block restores from.
								OutputStream out = new FileOutputStream(f);
								try {
									JasperCompileManager.compileReportToStream(is, out);
								} finally {
									out.close();
								}
								is.close();
							}
							// Scales progress from 40 to 90 over the year range. With five years
							// in range, the first year reaches 50 and the last reaches 90.
							pd.setProgress((int)(40 + ((Data.AKT_JAHR - i + 1) * 50.0 / (Data.AKT_JAHR - MIN_YEAR + 1))));
						}
					}
					
					String source;
					// Base-template sources exist for ids 13, 14 and 23; any other id closes the
					// dialog and returns without touching the base file.
					switch(nr) {
						case 13:
							source = GruppenPruefberichtOriginalSource.getSource();
							break;
						case 14:
							source = PruefkarteOriginalA4Source.getSource();
							break;
						case 23:
							source = UrkundenA5Source.getSource();
							break;
						default:
							pd.close();
							return;
					}
					
					Pattern regex = Pattern.compile("(x|y)=\"(\\d*)\"");
					Matcher matcher = regex.matcher(source);
					StringBuffer erg = new StringBuffer();
					while (matcher.find()) {
						String newPos;
						if(matcher.group(1).equals("x")) {
							newPos = "x=\"" + (int)Math.round((Integer.parseInt(matcher.group(2)) + cx) * xzoom) + "\"";
						} else {
							newPos = "y=\"" + (int)Math.round((Integer.parseInt(matcher.group(2)) + cy) * yzoom) + "\"";
						}
				    	matcher.appendReplacement(erg, newPos);
				    }
				    matcher.appendTail(erg);
					source = erg.toString();
					source = source.replaceAll(" uuid=\"(\\w+-?)+\"", "");
					// Set before the copy, so the catch block restores the base file whenever this
					// step was reached.
					backup = new File(Berichte.this.jasperFile.getAbsolutePath() + ".bak");
					DateiFunktionen.copyFile(Berichte.this.jasperFile, backup);
					InputStream is = new ByteArrayInputStream(source.getBytes());
					OutputStream out = new FileOutputStream(Berichte.this.jasperFile);
					try {
						JasperCompileManager.compileReportToStream(is, out);
					} finally {
						out.close();
					}
					is.close();
					pd.setProgress(90);
					
					// Stores the applied correction under the report id; ids without a case were
					// already turned away by the switch above.
					switch(nr) {
						case 13:
							Data.setBERICHT_13_X(x);
							Data.setBERICHT_13_Y(y);
							Data.setBERICHT_13_XZOOM(xzoom);
							Data.setBERICHT_13_YZOOM(yzoom);
							break;
						case 14:
							Data.setBERICHT_14_X(x);
							Data.setBERICHT_14_Y(y);
							Data.setBERICHT_14_XZOOM(xzoom);
							Data.setBERICHT_14_YZOOM(yzoom);
							break;
						case 23:
							Data.setBERICHT_23_X(x);
							Data.setBERICHT_23_Y(y);
							Data.setBERICHT_23_XZOOM(xzoom);
							Data.setBERICHT_23_YZOOM(yzoom);
							break;
					}
					pd.setProgress(100);
					// silent suppresses only the success message; errors are always shown.
					if(!silent) {
						Fehlerverarbeitung.showInformationMessage(parent, "Die neue Korrekturhöhe und -breite wurde erfolgreich übernommen.", "Neue Korrektur übernommen");
					}
					
					// Backups are dropped only after every file was compiled; files that cannot be
					// deleted now are scheduled for deletion when the JVM exits.
					for(File f : yearBackups) {
						if(!f.delete()) {
							f.deleteOnExit();
						}
					}
					if(backup != null && !backup.delete()) {
						backup.deleteOnExit();
					}
				} catch(Exception ex) {
					Fehlerverarbeitung.logError("Fehler beim Übernehmen von Berichts-Korrektur", "SVP.Berichte.Berichte", "recompile", ex);
					Fehlerverarbeitung.showErrorMessage(parent, "Die Korrektur konnte auf den gewählten Bericht nicht angewendet werden.", "Fehler beim Anwenden der neuen Korrektur");
					// Rebuilds each original name by dropping the four-character ".bak" suffix,
					// deletes the partly written file and renames the backup back into place.
					for(File f : yearBackups) {
						File orig = new File(f.getAbsolutePath().substring(0, f.getAbsolutePath().length()-4));
						orig.delete();
						f.renameTo(orig);
					}
					if(backup != null) {
						Berichte.this.jasperFile.delete();
						backup.renameTo(Berichte.this.jasperFile);
					}
				}
				pd.close();
			}
		});
		thread.start();
		pd.setVisible(true);
	}
	
	/**
	 * Fills this report into dest as a PDF without any UI. It collects data only when the
	 * collector holds none yet, and on failure it logs without showing a message.
	 */
	public void saveAsFile(Window parent, HashMap<FilterKriterien, Object> filter, ProgressDialog pd, File dest) {
		File tmpJasperFile;
		// Uses the same year-specific template choice as erstellePDF, based on the filter's Jahr.
		if(this == PruefkarteOriginalA4 || this == PruefkarteNachbildungA4 
				|| this == PruefkarteVordruck || this == PruefkarteNachbildungVordruck
				|| this == GruppenPruefberichtOriginal || this == GruppenPruefberichtNachbildung) {
			tmpJasperFile = getLatestCompatibleFile(this.jasperFile, (Integer) filter.get(FilterKriterien.Jahr));
		} else {
			tmpJasperFile = this.jasperFile;
		}
		final File jasperFile = tmpJasperFile;
		if(this.datenSammler != null && jasperFile != null && jasperFile.exists()) {			
			// Skips collection when erstellePDF has already filled the collector; the result count
			// is not checked here.
			if(this.datenSammler.getData() == null) {
				this.datenSammler.sammleDaten(filter, pd);
			}
			//Hier Funktion von JasperReports starten 
			try {
				JasperReport report = (JasperReport) JRLoader.loadObject(jasperFile);
				 
				JasperPrint print = JasperFillManager.fillReport(report, Berichte.this.datenSammler.getParameter(), Berichte.this.datenSammler);
				
				
				// Passes the page count to the collector as in the other output paths.
				Berichte.this.datenSammler.anzahlSeitenPruefen(parent, print.getPages().size());

				JRPdfSaveContributor myPDF = new JRPdfSaveContributor(Locale.GERMAN, null); 
				// A new destination gets its parent directories created; an existing one is
				// deleted so the contributor writes a fresh file.
				if(!dest.exists()) {
					dest.getParentFile().mkdirs();
				} else {
					dest.delete();
				}
				myPDF.save(print, dest);
			} catch (Exception ex) {
				// Only logged; callers detect failure by checking whether dest exists.
				Fehlerverarbeitung.logError("PDF konnte nicht gespeichert werden",
							"SVP.Berichte.Berichte", "saveAsFile()", ex);
			}
		}
	}

	/**
	 * Returns the display name, so lists and combo boxes show the German report title.
	 */
	public String toString() {
		return this.name;
	}
	
	/**
	 * Returns the newest year variant of jasperFile not newer than the target year, or jasperFile
	 * itself if no variant from MIN_YEAR up exists.
	 */
	private File getLatestCompatibleFile(File jasperFile, Integer year) {
		// A missing Jahr filter falls back to the current year.
		if(year == null) {
			year = Data.AKT_JAHR;
		}
		String einst = EinstellungenManager.get("PruefKarteJahr");
		// A numeric PruefKarteJahr setting caps the year when it is not later than the target; the
		// label "Aktuellste Prüfkarte" means no cap.
		if(einst != null && !einst.equals("Aktuellste Prüfkarte") && Integer.parseInt(einst) <= year) {
			year = Integer.parseInt(einst);
		}
		// Example: target year Y with variants only for Y-3 and Y-5 on disk returns the Y-3 file.
		for(int i = year; i >= MIN_YEAR; i--) {
			final File f = new File(appendYear(jasperFile.getAbsolutePath(), i));
			if(f.exists()) {
				return f;
			}
		}
		return jasperFile;
	}
	
	/**
	 * Inserts "_" plus the year before the first ".jasper" in the path, e.g. "/b/Bericht.jasper"
	 * with year Y becomes "/b/Bericht_Y.jasper". Paths without ".jasper", or starting with it, are
	 * returned unchanged; null returns null.
	 */
	private String appendYear(String file, int year) {
		if(file == null) {
			return null;
		}
		int index = file.indexOf(".jasper");
		if(index > 0) {
			return file.substring(0, index) + "_" + year + file.substring(index, file.length());
		}
		return file;
	}
}
