/*
 * Modal Swing dialog that creates or edits one Pruefung for a given Teilnehmer and saves it
 * through a Hibernate session when OK is pressed. The constructor builds every field, wires
 * focus-loss checks and Enter-key jumps, and ends by showing the dialog. Because the dialog is
 * modal, the constructor only returns once OK or Abbrechen has disposed it; callers then read
 * getPruefung and isCanceled. In new mode the order of entry matters. Leaving the year field picks
 * the exam type and unlocks either points or count. Leaving the points field unlocks the count,
 * and leaving the count field validates it and derives the badge type, with every handler writing
 * into the shared pruefung field.
 */
package SVP.Teilnehmerverwaltung;

import SVP.Datenquelle.AbzArtManager;
import SVP.Datenquelle.BehinderungsKlasse;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.PruefArtManager;
import SVP.Datenquelle.Pruefung;
import SVP.Datenquelle.PruefungenManager;
import SVP.Datenquelle.Teilnehmer;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Tools.Data;
import SVP.Tools.SportabzeichenLogik;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import org.hibernate.Session;

public class DialogPruefung extends JDialog {

    private static final long serialVersionUID = 1L;
    private final JPanel contentPanel = new JPanel();
    /**
     * The exam being created or edited. Focus handlers and checkbox listeners write into it while
     * the user works, not only at OK, so an existing exam passed in is already changed even if the
     * dialog is later cancelled.
     */
    private Pruefung pruefung;
    /**
     * Owner of the exam. Its birth date drives every age calculation, and OK adds the exam to its
     * collection.
     */
    private Teilnehmer teilnehmer;
    private JTextField txtPruefArt;
    private JTextField txtAbzeichen;
    private JTextField txtUrkundenNummer;
    private JTextField txtPruefJahr;
    private JTextField txtPruefAnzahl;
    private JTextField txtPunkte;
    private JComboBox comboBoxBehinderungsKlasse;
    private JTextField txtGradDerBehinderung;
    private JPanel buttonPane;
    private JButton btnOK;
    private JButton btnAbbrechen;
    /**
     * Session supplied by the caller, possibly null. When null, OK opens, commits and closes a
     * session of its own; otherwise OK only begins a transaction on it and leaves the commit to
     * the caller.
     */
    private Session session;
    /**
     * Set only by Abbrechen. It stays false after OK, and since closing the window frame does
     * nothing, these two buttons are the only ways to leave the dialog.
     */
    private boolean canceled;
    private JLabel lblUrkundeBestellen;
    private JLabel lblAbzeichenBestellen;
    private JLabel lblZusatzabzeichenBestellen;
    private JCheckBox checkBoxUrkundeBestellen;
    private JCheckBox checkBoxAbzeichenBestellen;
    private JCheckBox checkBoxZusatzabzeichenBestellen;
    private JCheckBox checkBoxUrkundeGedruckt;

    /**
     * Create the dialog.
     */
    public DialogPruefung(final Session sitzung, final Teilnehmer gewaehlterTeilnehmer,
	    final Pruefung gewaehltePruefung, final boolean neu) {
	// Ignoring the frame's close button ensures the dialog ends through OK or Abbrechen, so
	// canceled always reflects which one was used.
	setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	this.session = sitzung;
	// Modal mode plus the setVisible(true) at the end makes the constructor block until dispose is
	// called.
	setModal(true);
	setTitle("Prüfung bearbeiten");
	this.teilnehmer = gewaehlterTeilnehmer;

	// An existing exam is edited in place; otherwise a fresh one is created.
	if (gewaehltePruefung != null)
	    this.pruefung = gewaehltePruefung;

	else {
	    this.pruefung = new Pruefung();
	    // A new exam starts with the participant's disability class and grade, which preselect the
	    // combo box and grade field below.
	    this.pruefung.setPBehinderungsKlasse(gewaehlterTeilnehmer.getTBehinderungsKlasse());
	    this.pruefung.setPGradDerBehinderung(gewaehlterTeilnehmer.getTGradDerBehinderung());
	}

	setBounds(100, 100, 416, 416);
	getContentPane().setLayout(new BorderLayout());
	this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
	getContentPane().add(this.contentPanel, BorderLayout.CENTER);
	final JLabel lblPrfungsjahr = new JLabel("Prüfungsjahr");
	final JLabel lblPrfungsart = new JLabel("Prüfungsart");
	final JLabel lblAnzahl = new JLabel("Anzahl");
	final JLabel lblAbzeichen = new JLabel("Abzeichen");
	final JLabel lblUrkundennummer = new JLabel("Urkundennummer");
	final JLabel lblBehinderungsklasse = new JLabel("Behinderungsklasse");
	final JLabel lblGradDerBehinderung = new JLabel("Grad der Behinderung");
	this.txtPruefArt = new JTextField();

	// In edit mode the stored type and badge are shown. Both fields stay read-only because they
	// are derived from year, count and points rather than typed.
	if (!neu)
	    this.txtPruefArt.setText(this.pruefung.getPruefArt().toString());

	this.txtPruefArt.setEditable(false);
	this.txtPruefArt.setColumns(10);
	this.txtAbzeichen = new JTextField();

	if (!neu)
	    this.txtAbzeichen.setText(this.pruefung.getAbzArt().toString());

	this.txtAbzeichen.setEditable(false);
	this.txtAbzeichen.setColumns(10);
	this.txtUrkundenNummer = new JTextField();
	// Enter moves the cursor along a fixed chain of fields: number, class, grade, then OK.
	this.txtUrkundenNummer.addKeyListener(new KeyAdapter() {
	    @Override
	    public void keyTyped(final KeyEvent ev) {
		if (ev.getKeyChar() == '\n') {
		    DialogPruefung.this.comboBoxBehinderungsKlasse.requestFocusInWindow();
		}
	    }
	});

	if (!neu)
	    if (this.pruefung.getPUrkundennummer() != null)
		this.txtUrkundenNummer.setText(this.pruefung.getPUrkundennummer());

	// On focus loss the number is written straight into the exam, and an empty field stores null
	// instead of an empty string.
	this.txtUrkundenNummer.addFocusListener(new FocusAdapter() {
	    @Override
	    public void focusLost(final FocusEvent e) {
		final String txt = DialogPruefung.this.txtUrkundenNummer.getText();

		if (!txt.equals(""))
		    DialogPruefung.this.pruefung.setPUrkundennummer(DialogPruefung.this.txtUrkundenNummer.getText());
		else
		    DialogPruefung.this.pruefung.setPUrkundennummer(null);
	    }
	});
	this.txtUrkundenNummer.setHorizontalAlignment(SwingConstants.RIGHT);
	this.txtUrkundenNummer.setColumns(10);
	this.comboBoxBehinderungsKlasse = new JComboBox(BehinderungsKlasse.values());
	this.comboBoxBehinderungsKlasse.setBackground(Color.WHITE);
	this.comboBoxBehinderungsKlasse.setEditable(false);
	// Class and grade can only be changed for a new exam; in edit mode they show the stored
	// values.
	this.comboBoxBehinderungsKlasse.setEnabled(neu);
	this.comboBoxBehinderungsKlasse.setSelectedItem(this.pruefung.getPBehinderungsKlasse());

	this.comboBoxBehinderungsKlasse.addKeyListener(new KeyAdapter() {
	    @Override
	    public void keyTyped(final KeyEvent ev) {
		if (ev.getKeyChar() == '\n') {
		    DialogPruefung.this.txtGradDerBehinderung.requestFocusInWindow();
		}
	    }
	});
	this.txtGradDerBehinderung = new JTextField(Integer.toString(this.pruefung.getPGradDerBehinderung()));
	this.txtGradDerBehinderung.setHorizontalAlignment(SwingConstants.RIGHT);
	this.txtGradDerBehinderung.setEditable(neu);

	// Enter in the grade field presses OK, since it is the last field of the input chain.
	this.txtGradDerBehinderung.addKeyListener(new KeyAdapter() {
	    @Override
	    public void keyTyped(final KeyEvent e) {
		if (e.getKeyChar() == '\n')
		    DialogPruefung.this.btnOK.doClick();
	    }
	});
	// Only new exams are checked here. Any text that Data.isPositiveNumeric rejects shows the
	// error and pulls focus back to the field.
	this.txtGradDerBehinderung.addFocusListener(new FocusAdapter() {
	    @Override
	    public void focusLost(final FocusEvent fe) {
		if (neu) {
		    final String gdb = DialogPruefung.this.txtGradDerBehinderung.getText();

		    if (!Data.isPositiveNumeric(gdb)) {
			Fehlerverarbeitung.showErrorMessage(DialogPruefung.this,
				"Für den Grad der Behinderung muss eine Zahl zwischen 0 und 100 eingegeben werden.",
				"Ungültiger Grad der Behinderung");
			DialogPruefung.this.txtGradDerBehinderung.requestFocusInWindow();
		    }
		}
	    }
	});
	this.txtPruefJahr = new JTextField();
	// Enter jumps to the points field for 2013 and later, and to the count field for earlier
	// years; for example, 2013 goes to points and 2012 goes to count. A non-numeric year leaves
	// focus where it is.
	this.txtPruefJahr.addKeyListener(new KeyAdapter() {
	    @Override
	    public void keyTyped(final KeyEvent ev) {
		if (ev.getKeyChar() == '\n') {
		    final String txt = DialogPruefung.this.txtPruefJahr.getText();

		    if (parseZahl(txt) != null)
			if (parseZahl(txt) >= 2013)
			    DialogPruefung.this.txtPunkte.requestFocusInWindow();
			else
			    DialogPruefung.this.txtPruefAnzahl.requestFocusInWindow();
		}

	    }
	});
	this.txtPruefJahr.setHorizontalAlignment(SwingConstants.RIGHT);

	if (!neu)
	    this.txtPruefJahr.setText(this.pruefung.getPruefJahr().toString());
	// Runs only for new exams. A valid year picks the exam type and decides which of points or
	// count is entered next; every other case ends in the reset at the bottom.
	this.txtPruefJahr.addFocusListener(new FocusAdapter() {
	    @Override
	    public void focusLost(final FocusEvent ev) {
		if (neu) {
		    final String txt = DialogPruefung.this.txtPruefJahr.getText();

		    // Non-numeric text gets a message, while an empty field is reset silently; both fall
		    // through to the reset below.
		    if (parseZahl(txt) == null && !txt.equals(""))
			Fehlerverarbeitung.showErrorMessage(DialogPruefung.this,
				"Bitte geben Sie das Prüfungsjahr als Zahl an.", "Ungültiges Prüfungsjahr");
		    else if (!txt.equals("")) {
			final int jahr = Integer.parseInt(txt);

			final Calendar c = GregorianCalendar.getInstance();
			c.setTime(DialogPruefung.this.teilnehmer.getTGebDat());

			// Age counts calendar years only and ignores birth month and day, so someone born in
			// December 2000 counts as 10 for exam year 2010.
			final int alter = jahr - c.get(Calendar.YEAR);
			if (alter >= 6) {
			    // A year that already holds an exam for this participant is refused, so each
			    // participant has at most one exam per year through this dialog.
			    if (PruefungenManager.getAnzPruefungen(DialogPruefung.this.teilnehmer, jahr) == 0) {
				// Type rule: before 2007, under-18s split at age 13 into type 1 and type 2; from
				// 2007 to 2012, under-18s get type 7; everyone else, including every participant
				// from 2013 on, gets type 3. For example, year 2005 with birth year 1994 gives age
				// 11 and type 1, year 2010 at age 15 gives type 7, and year 2014 at age 15 gives
				// type 3.
				if (jahr < 2007 && alter < 18) {
				    if (alter < 13)
					DialogPruefung.this.pruefung.setPruefArt(PruefArtManager.getPruefArt(1L));
				    else
					DialogPruefung.this.pruefung.setPruefArt(PruefArtManager.getPruefArt(2L));
				} else if (jahr < 2013 && alter < 18)
				    DialogPruefung.this.pruefung.setPruefArt(PruefArtManager.getPruefArt(7L));
				else
				    DialogPruefung.this.pruefung.setPruefArt(PruefArtManager.getPruefArt(3L));

				// From 2013 the badge depends on points, so points are unlocked and the count
				// stays locked until the points handler accepts a value. Earlier years skip points
				// and go straight to the count.
				if (jahr >= 2013) {
				    DialogPruefung.this.txtPunkte.setEditable(true);
				    DialogPruefung.this.txtPruefAnzahl.setEditable(false);
				    DialogPruefung.this.txtPunkte.requestFocusInWindow();
				} else {
				    DialogPruefung.this.txtPunkte.setEditable(false);
				    DialogPruefung.this.txtPruefAnzahl.setEditable(true);
				    DialogPruefung.this.txtPruefAnzahl.requestFocusInWindow();
				}

				// Clearing points, count and badge forces them to be entered again and re-derived
				// for the newly chosen year and type.
				DialogPruefung.this.txtPunkte.setText("");
				DialogPruefung.this.txtPruefArt.setText(DialogPruefung.this.pruefung.getPruefArt().toString());
				DialogPruefung.this.txtPruefAnzahl.setText("");
				DialogPruefung.this.txtAbzeichen.setText("");
				DialogPruefung.this.pruefung.setPruefJahr(jahr);
				// Returning here skips the reset below. That reset runs for an empty or non-numeric
				// year, a participant younger than 6, or a year that already has an exam.
				return;
			    }

			    Fehlerverarbeitung
				    .showErrorMessage(
					    DialogPruefung.this,
					    "In dem angegebenen Jahr existiert bereits eine Prüfung. Bitte geben Sie ein anderes Jahr an.",
					    "Prüfung existiert bereits");
			} else
			    Fehlerverarbeitung
				    .showErrorMessage(
					    DialogPruefung.this,
					    "Der Teilnehmer kann in dem angegebenen Jahr keine Prüfung gemacht haben, da er jünger als 6 Jahre alt war. Bitte geben Sie ein anderes Jahr an.",
					    "Teilnehmer zu jung");
		    }

		    // The reset clears year, type, count and badge and locks the count field, so no count
		    // can be typed without an accepted year.
		    DialogPruefung.this.txtPruefJahr.setText("");
		    DialogPruefung.this.txtPruefJahr.requestFocusInWindow();
		    DialogPruefung.this.txtPruefArt.setText("");
		    DialogPruefung.this.txtPruefAnzahl.setText("");
		    DialogPruefung.this.txtAbzeichen.setText("");
		    DialogPruefung.this.txtPruefAnzahl.setEditable(false);
		}
	    }
	});
	// The year can only be set for a new exam; an existing exam keeps its year.
	this.txtPruefJahr.setEditable(neu);
	this.txtPruefAnzahl = new JTextField();
	this.txtPruefAnzahl.addKeyListener(new KeyAdapter() {
	    @Override
	    public void keyTyped(final KeyEvent e) {
		if (e.getKeyChar() == '\n')
		    DialogPruefung.this.txtUrkundenNummer.requestFocusInWindow();
	    }
	});
	this.txtPruefAnzahl.setHorizontalAlignment(SwingConstants.RIGHT);

	if (!neu)
	    this.txtPruefAnzahl.setText(Integer.toString(this.pruefung.getPruefAnzahl()));
	// Validates the count against year, age and earlier exams, then derives the badge type. Every
	// rejected value, and any type that matches no branch, falls through to the reset at the end,
	// which clears count and badge and refocuses the count field.
	this.txtPruefAnzahl.addFocusListener(new FocusAdapter() {
	    @Override
	    public void focusLost(final FocusEvent ev) {
		if (neu || !neu) {
		    final String txt = DialogPruefung.this.txtPruefAnzahl.getText();

		    if (!txt.equals("")) {
			// The year must parse before the count is checked. This guard is what allows the plain
			// Integer.parseInt of the year a few lines below.
			if (parseZahl(DialogPruefung.this.txtPruefJahr.getText()) == null) {
			    Fehlerverarbeitung.showErrorMessage(DialogPruefung.this,
				    "Bitte geben Sie zuerst das Prüfungsjahr an.", "Kein Prüfungsjahr angegeben");
			    DialogPruefung.this.txtPruefAnzahl.setText("");
			    DialogPruefung.this.txtPruefJahr.requestFocusInWindow();
			    return;
			}
			// Non-numeric count text becomes 0, so it is rejected by the anz < 1 check with the
			// same message as a zero.
			final int anz = parseZahl(txt) != null ? parseZahl(txt) : 0;
			final int jahr = Integer.parseInt(DialogPruefung.this.txtPruefJahr.getText());

			final Calendar c = GregorianCalendar.getInstance();
			c.setTime(DialogPruefung.this.teilnehmer.getTGebDat());

			final int alter = jahr - c.get(Calendar.YEAR);
			// Age at the first exam, assuming one exam per year. For example, age 10 with count 5
			// gives 6 and is accepted, while count 6 gives 5 and is rejected.
			final int minAlter = alter - anz + 1;
			// The latest exam before this year limits how far the count may grow.
			final Pruefung letztePruefung = DialogPruefung.this.teilnehmer.getLetztePruefung(jahr - 1);
			int maxAnz = -1;

			// The upper bound is set by age band. For example, year 2005 at age 15 gives 3, year
			// 2010 at age 15 gives 10, and age 30 in any year gives 13. The -1 start value only
			// survives if no branch assigns it, and the check below skips it.
			if (jahr < 2007)
			    if (alter < 13)
				maxAnz = alter - 5;
			    else if (alter < 18)
				maxAnz = alter - 12;
			    else
				maxAnz = alter - 17;
			else if (alter < 18)
			    maxAnz = alter - 5;
			else
			    maxAnz = alter - 17;
			// Capped by previous count plus elapsed years. For example, count 4 in 2009 and an
			// exam in 2011 allow at most 6.
			if (letztePruefung != null)
			    maxAnz = Math.min(maxAnz,
				    letztePruefung.getPruefAnzahl()
					    + (jahr - letztePruefung.getPruefJahr().intValue()));

			// The checks run in order, and only the first failing one shows its message before
			// falling to the reset.
			if (anz < 1)
			    Fehlerverarbeitung.showErrorMessage(DialogPruefung.this,
				    "Die Anzahl der Prüfungen muss mindestens 1 betragen.", "Falsche Angabe");
			else if (minAlter < 6)
			    Fehlerverarbeitung
				    .showErrorMessage(
					    DialogPruefung.this,
					    "Der Teilnehmer wäre bei seiner erste Prüfung jünger als 6 Jahre gewesen. Bitte ändern Sie die Anzahl der Prüfungen",
					    " Teilnehmer zu jung");
			else if (PruefungenManager.get(DialogPruefung.this.teilnehmer, anz,
				DialogPruefung.this.pruefung.getPruefArt()) != null
				&& PruefungenManager.get(DialogPruefung.this.teilnehmer, anz,
					DialogPruefung.this.pruefung.getPruefArt()).getPruefJahr().intValue() != jahr)
			    Fehlerverarbeitung
				    .showErrorMessage(
					    DialogPruefung.this,
					    "Es existiert bereits eine Prüfung dieser Art. Bitte ändern Sie die Anzahl der Prüfungen.",
					    "Prüfung existiert bereits");
			else if (maxAnz != -1 && anz > maxAnz)
			    Fehlerverarbeitung
				    .showErrorMessage(
					    DialogPruefung.this,
					    "Die eingegebene Anzahl ist zu hoch. Die Anzahl kann um maximal 1 pro Jahr ansteigen.",
					    "Anzahl zu hoch");
			else {
			    // The count is stored on the exam before the type-specific range checks below run.
			    DialogPruefung.this.pruefung.setPruefAnzahl(anz);

			    // Before 2007 the badge type comes from fixed AbzArt ids chosen by exam type and
			    // count.
			    if (jahr < 2007) {
				if (DialogPruefung.this.pruefung.getPruefArt().getPruefArtNr() == 1) {
				    // Type 1 allows up to 7 exams, mapping counts 1 to 5 to ids 1, 3, 5, 6 and 7,
				    // while counts 6 and 7 map back to id 6.
				    if (alter <= 12 && anz <= 7) {
					switch (anz) {
					case 1:
					    DialogPruefung.this.pruefung.setAbzArt(AbzArtManager.getAbzArt(1L));
					    break;
					case 2:
					    DialogPruefung.this.pruefung.setAbzArt(AbzArtManager.getAbzArt(3L));
					    break;
					case 3:
					    DialogPruefung.this.pruefung.setAbzArt(AbzArtManager.getAbzArt(5L));
					    break;
					case 4:
					    DialogPruefung.this.pruefung.setAbzArt(AbzArtManager.getAbzArt(6L));
					    break;
					case 5:
					    DialogPruefung.this.pruefung.setAbzArt(AbzArtManager.getAbzArt(7L));
					    break;
					case 6:
					    DialogPruefung.this.pruefung.setAbzArt(AbzArtManager.getAbzArt(6L));
					    break;
					case 7:
					    DialogPruefung.this.pruefung.setAbzArt(AbzArtManager.getAbzArt(6L));
					    break;
					}
					DialogPruefung.this.txtAbzeichen.setText(DialogPruefung.this.pruefung.getAbzArt()
						.toString());
					// Returning here skips the reset at the end, so count and badge remain as set.
					return;
				    }
				    Fehlerverarbeitung
					    .showErrorMessage(
						    DialogPruefung.this,
						    "Der Teilnehmer kann als Schüler maximal 7 Prüfungen abgelegt haben. Bitte geben Sie eine Anzahl ein, die maximal 7 beträgt.",
						    "Anzahl zu hoch");
				} else if (DialogPruefung.this.pruefung.getPruefArt().getPruefArtNr() == 2) {
				    // Type 2 applies to ages 13 to 17 and allows up to 5 exams, using the same ids
				    // as the first five counts of type 1.
				    if (alter >= 13 && alter <= 17 && anz <= 5) {
					switch (anz) {
					case 1:
					    DialogPruefung.this.pruefung.setAbzArt(AbzArtManager.getAbzArt(1L));
					    break;
					case 2:
					    DialogPruefung.this.pruefung.setAbzArt(AbzArtManager.getAbzArt(3L));
					    break;
					case 3:
					    DialogPruefung.this.pruefung.setAbzArt(AbzArtManager.getAbzArt(5L));
					    break;
					case 4:
					    DialogPruefung.this.pruefung.setAbzArt(AbzArtManager.getAbzArt(6L));
					    break;
					case 5:
					    DialogPruefung.this.pruefung.setAbzArt(AbzArtManager.getAbzArt(7L));
					    break;
					}
					DialogPruefung.this.txtAbzeichen.setText(DialogPruefung.this.pruefung.getAbzArt()
						.toString());
					return;
				    }
				    // The message's limit is age minus 12. For example, age 15 reports the 3rd
				    // exam as the maximum.
				    Fehlerverarbeitung.showErrorMessage(DialogPruefung.this,
					    "Der Teilnehmer kann in dem angegebenen Jahr maximal seine "
						    + (alter - 12)
						    + ". Prüfung gemacht haben. Bitte ändern Sie die Prüfungsanzahl.",
					    "Anzahl zu hoch");
				} else if (DialogPruefung.this.pruefung.getPruefArt().getPruefArtNr() == 3) {
				    // For adults, counts 1 to 5 map to the id equal to the count. Multiples of 5
				    // from 10 map to 6 plus count/5, so 10 gives 8 and 15 gives 9, and all other
				    // counts give 6.
				    if (alter >= 18) {
					if (anz < 6)
					    DialogPruefung.this.pruefung.setAbzArt(AbzArtManager.getAbzArt(anz));
					else if (anz % 5 == 0)
					    DialogPruefung.this.pruefung.setAbzArt(AbzArtManager.getAbzArt(6 + anz / 5));
					else
					    DialogPruefung.this.pruefung.setAbzArt(AbzArtManager.getAbzArt(6L));

					DialogPruefung.this.txtAbzeichen.setText(DialogPruefung.this.pruefung.getAbzArt()
						.toString());
					return;
				    }
				    // The message's limit is age minus 17. For example, age 16 reports -1, because
				    // this path is only reached by participants under 18.
				    Fehlerverarbeitung.showErrorMessage(DialogPruefung.this,
					    "Der Teilnehmer kann in dem angegebenen Jahr maximal seine "
						    + (alter - 17)
						    + ". Prüfung gemacht haben. Bitte ändern Sie die Prüfungsanzahl.", "");
				}
			    } else {
				// Ab 2013 richtet sich das Abzeichen nach der erreichten Punktzahl
				if (jahr >= 2013) {
				    // The points are read from the field, which the points handler only unlocks
				    // the count for when the value lies between 4 and 12.
				    final int punkte = Integer.parseInt(DialogPruefung.this.txtPunkte.getText());
				    DialogPruefung.this.pruefung.setPunkte(punkte);

				    // An adult whose count is a multiple of 5 gets id 200 whatever the points;
				    // otherwise the bands 4–7, 8–10 and 11–12 give ids 1, 3 and 5. For example, an
				    // adult with count 10 and 9 points gets 200, and with count 7 and 9 points
				    // gets 3.
				    if (alter >= 18 && anz % 5 == 0)
					DialogPruefung.this.pruefung.setAbzArt(AbzArtManager.getAbzArt(200L));
				    else if (punkte >= 4 && punkte <= 7)
					DialogPruefung.this.pruefung.setAbzArt(AbzArtManager.getAbzArt(1L));
				    else if (punkte >= 8 && punkte <= 10)
					DialogPruefung.this.pruefung.setAbzArt(AbzArtManager.getAbzArt(3L));
				    else if (punkte >= 11 && punkte <= 12)
					DialogPruefung.this.pruefung.setAbzArt(AbzArtManager.getAbzArt(5L));

				    DialogPruefung.this.txtAbzeichen.setText(DialogPruefung.this.pruefung.getAbzArt()
					    .toString());
				    return;
				}
				else
				    if (DialogPruefung.this.pruefung.getPruefArt().getPruefArtNr() == 7) {
					if (alter >= 6 && alter <= 17 && anz <= 12) {
					    switch (anz) {
					    case 1:
						DialogPruefung.this.pruefung.setAbzArt(AbzArtManager.getAbzArt(1L));
						break;
					    case 2:
						DialogPruefung.this.pruefung.setAbzArt(AbzArtManager.getAbzArt(3L));
						break;
					    case 3:
						DialogPruefung.this.pruefung.setAbzArt(AbzArtManager.getAbzArt(5L));
						break;
					    default:
						DialogPruefung.this.pruefung.setAbzArt(AbzArtManager.getAbzArt(anz + 100));
						break;
					    }

					    DialogPruefung.this.txtAbzeichen.setText(DialogPruefung.this.pruefung
						    .getAbzArt().toString());
					    return;
					}

					Fehlerverarbeitung.showErrorMessage(DialogPruefung.this,
						"Der Teilnehmer kann in dem angegebenen Jahr maximal seine "
							+ (alter - 12)
							+ ". Prüfung gemacht haben. Bitte ändern Sie die Prüfungsanzahl.",
						"Anzahl zu hoch");
				    } else if (DialogPruefung.this.pruefung.getPruefArt().getPruefArtNr() == 3) {
					// The adult rule for 2007 to 2012 is the same as before 2007, for example
					// count 20 gives id 10.
					if (alter >= 18) {
					    if (anz < 6)
						DialogPruefung.this.pruefung.setAbzArt(AbzArtManager.getAbzArt(anz));
					    else if (anz % 5 == 0)
						DialogPruefung.this.pruefung.setAbzArt(AbzArtManager.getAbzArt(6 + anz / 5));
					    else
						DialogPruefung.this.pruefung.setAbzArt(AbzArtManager.getAbzArt(6L));

					    DialogPruefung.this.txtAbzeichen.setText(DialogPruefung.this.pruefung
						    .getAbzArt().toString());
					    return;
					}

					Fehlerverarbeitung.showErrorMessage(DialogPruefung.this,
						"Der Teilnehmer kann in dem angegebenen Jahr maximal seine "
							+ (alter - 17)
							+ ". Prüfung gemacht haben. Bitte ändern Sie die Prüfungsanzahl.",
						"");
				    }
			    }
			}

			// Shared reset for every rejected count, clearing badge and count and returning focus
			// to the count field.
			DialogPruefung.this.txtAbzeichen.setText("");
			DialogPruefung.this.txtPruefAnzahl.setText("");
			DialogPruefung.this.txtPruefAnzahl.requestFocusInWindow();
		    }
		}
	    }
	});
	// The count starts editable; in new mode the year and points handlers then lock and unlock it
	// as input is accepted or rejected.
	this.txtPruefAnzahl.setEditable(true);
	final JLabel lblPunkte = new JLabel("Punkte");
	this.txtPunkte = new JFormattedTextField();
	this.txtPunkte.addKeyListener(new KeyAdapter() {
	    @Override
	    public void keyTyped(final KeyEvent ev) {
		if (ev.getKeyChar() == '\n')
		    DialogPruefung.this.txtPruefAnzahl.requestFocusInWindow();
	    }
	});
	this.txtPunkte.setHorizontalAlignment(SwingConstants.RIGHT);

	if (!neu)
	    if (this.pruefung.getPunkte() != null)
		this.txtPunkte.setText(this.pruefung.getPunkte().toString());
	// Only new exams are checked here. Points from 4 to 12 clear and unlock the count, so the
	// badge is derived again from the new points. Empty or out-of-range points clear and lock the
	// count.
	this.txtPunkte.addFocusListener(new FocusAdapter() {
	    @Override
	    public void focusLost(final FocusEvent e) {
		if (neu) {
		    final String txt = DialogPruefung.this.txtPunkte.getText();

		    if (!txt.equals("")) {
			// Non-numeric text becomes 0, which falls outside 4 to 12 and triggers the range
			// message.
			final int p = parseZahl(txt) != null ? parseZahl(txt) : 0;

			if (p >= 4 && p <= 12) {
			    DialogPruefung.this.txtPruefAnzahl.setText("");
			    DialogPruefung.this.txtPruefAnzahl.setEditable(true);
			    return;
			}

			Fehlerverarbeitung
				.showErrorMessage(
					DialogPruefung.this,
					"Die angegebenen Punkte liegen nicht im gültigen Bereich. Die Punktzahl muss zwischen 4 und 12 Punkten liegen.",
					"Ungültige Punktzahl");
		    }

		    DialogPruefung.this.txtPruefAnzahl.setText("");
		    DialogPruefung.this.txtPruefAnzahl.setEditable(false);
		}
	    }
	});
	// Points stay locked until a new exam's year of 2013 or later unlocks them, and they stay
	// locked for existing exams.
	this.txtPunkte.setEditable(false);
	this.lblUrkundeBestellen = new JLabel("Urkunde bestellen:");
	this.lblAbzeichenBestellen = new JLabel("Abzeichen bestellen:");
	this.lblZusatzabzeichenBestellen = new JLabel("Bicolor-Abzeichen bestellen:");
	this.checkBoxUrkundeBestellen = new JCheckBox("");
	this.checkBoxUrkundeBestellen.addKeyListener(new KeyAdapter() {
	    @Override
	    public void keyTyped(final KeyEvent e) {
		if (e.getKeyChar() == '\n')
		    DialogPruefung.this.btnOK.doClick();
	    }
	});
	// Each order checkbox writes its state into the exam immediately, not at OK.
	this.checkBoxUrkundeBestellen.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(final ActionEvent ev) {
		DialogPruefung.this.pruefung.setBestelltUrkunde(DialogPruefung.this.checkBoxUrkundeBestellen.isSelected());
	    }
	});

	if (!neu)
	    this.checkBoxUrkundeBestellen.setSelected(this.pruefung.isBestelltUrkunde());
	this.checkBoxAbzeichenBestellen = new JCheckBox("");
	this.checkBoxAbzeichenBestellen.addKeyListener(new KeyAdapter() {
	    @Override
	    public void keyTyped(final KeyEvent e) {
		if (e.getKeyChar() == '\n')
		    DialogPruefung.this.btnOK.doClick();
	    }
	});
	this.checkBoxAbzeichenBestellen.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(final ActionEvent ev) {
		DialogPruefung.this.pruefung
			.setBestelltAbzeichen(DialogPruefung.this.checkBoxAbzeichenBestellen.isSelected());
	    }
	});

	if (!neu)
	    this.checkBoxAbzeichenBestellen.setSelected(this.pruefung.isBestelltAbzeichen());
	this.checkBoxZusatzabzeichenBestellen = new JCheckBox("");
	this.checkBoxZusatzabzeichenBestellen.addKeyListener(new KeyAdapter() {
	    @Override
	    public void keyTyped(final KeyEvent e) {
		if (e.getKeyChar() == '\n')
		    DialogPruefung.this.btnOK.doClick();
	    }
	});
	this.checkBoxZusatzabzeichenBestellen.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(final ActionEvent ev) {
		DialogPruefung.this.pruefung
			.setBestelltZusatzabzeichen(DialogPruefung.this.checkBoxZusatzabzeichenBestellen.isSelected());
	    }
	});

	if (!neu)
	    this.checkBoxZusatzabzeichenBestellen.setSelected(this.pruefung.isBestelltZusatzabzeichen());
	final JLabel lblUrkundeGedruckt = new JLabel("Urkunde gedruckt:");
	this.checkBoxUrkundeGedruckt = new JCheckBox("");
	this.checkBoxUrkundeGedruckt.addKeyListener(new KeyAdapter() {
	    @Override
	    public void keyTyped(final KeyEvent e) {
		if (e.getKeyChar() == '\n')
		    DialogPruefung.this.btnOK.doClick();
	    }
	});
	this.checkBoxUrkundeGedruckt.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(final ActionEvent ev) {
		DialogPruefung.this.pruefung.setUrkundeGedruckt(DialogPruefung.this.checkBoxUrkundeGedruckt.isSelected());
	    }
	});

	if (!neu)
	    this.checkBoxUrkundeGedruckt.setSelected(this.pruefung.isUrkundeGedruckt());
	// Labels sit in a left column and inputs in a right column. The vertical group stacks the rows
	// as year, type, points, count, badge, number, class, grade, the three order flags and the
	// printed flag.
	final GroupLayout gl_contentPanel = new GroupLayout(this.contentPanel);
	gl_contentPanel.setHorizontalGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING).addGroup(
		gl_contentPanel
			.createSequentialGroup()
			.addContainerGap()
			.addGroup(
				gl_contentPanel
					.createParallelGroup(Alignment.LEADING)
					.addGroup(
						gl_contentPanel.createSequentialGroup()
							.addComponent(this.lblZusatzabzeichenBestellen).addPreferredGap(ComponentPlacement.RELATED, 188, Short.MAX_VALUE)
							.addComponent(this.checkBoxZusatzabzeichenBestellen, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
					.addGroup(
						gl_contentPanel
							.createSequentialGroup()
							.addGroup(
								gl_contentPanel
									.createParallelGroup(Alignment.LEADING)
									.addGroup(
										gl_contentPanel
											.createParallelGroup(Alignment.LEADING, false)
											.addComponent(lblPrfungsjahr, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
											.addComponent(lblAnzahl, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
											.addComponent(lblPunkte, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)).addComponent(lblPrfungsart, GroupLayout.DEFAULT_SIZE, 204, Short.MAX_VALUE))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(
								gl_contentPanel.createParallelGroup(Alignment.TRAILING).addComponent(this.txtPruefJahr, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
									.addComponent(this.txtPruefArt, GroupLayout.PREFERRED_SIZE, 154, GroupLayout.PREFERRED_SIZE).addComponent(this.txtPunkte, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)
									.addComponent(this.txtPruefAnzahl, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)))
					.addGroup(
						gl_contentPanel
							.createParallelGroup(Alignment.TRAILING, false)
							.addGroup(gl_contentPanel.createSequentialGroup().addComponent(this.lblAbzeichenBestellen).addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(this.checkBoxAbzeichenBestellen, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
							.addGroup(
								gl_contentPanel
									.createSequentialGroup()
									.addGroup(
										gl_contentPanel
											.createParallelGroup(Alignment.LEADING)
											.addGroup(
												gl_contentPanel
													.createParallelGroup(Alignment.LEADING, false)
													.addComponent(lblUrkundennummer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
													.addComponent(lblBehinderungsklasse, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
													.addComponent(lblGradDerBehinderung, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addComponent(this.lblUrkundeBestellen)
											.addComponent(lblAbzeichen)).addGap(92)
									.addGroup(
										gl_contentPanel
											.createParallelGroup(Alignment.TRAILING)
											.addGroup(
												gl_contentPanel.createParallelGroup(Alignment.TRAILING, false).addComponent(this.txtUrkundenNummer).addComponent(this.txtGradDerBehinderung)
													.addComponent(this.comboBoxBehinderungsKlasse, 0, 91, Short.MAX_VALUE))
											.addComponent(this.checkBoxUrkundeBestellen).addComponent(this.txtAbzeichen, GroupLayout.PREFERRED_SIZE, 154, GroupLayout.PREFERRED_SIZE))))
					.addGroup(
						gl_contentPanel.createSequentialGroup().addComponent(lblUrkundeGedruckt).addPreferredGap(ComponentPlacement.RELATED, 244, Short.MAX_VALUE)
							.addComponent(this.checkBoxUrkundeGedruckt, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))).addContainerGap()));
	gl_contentPanel.setVerticalGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING).addGroup(
		gl_contentPanel
			.createSequentialGroup()
			.addContainerGap()
			.addGroup(
				gl_contentPanel
					.createParallelGroup(Alignment.LEADING)
					.addGroup(
						gl_contentPanel
							.createSequentialGroup()
							.addComponent(lblPrfungsjahr)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(
								gl_contentPanel.createParallelGroup(Alignment.BASELINE).addComponent(lblPrfungsart).addComponent(this.txtPruefArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE).addComponent(lblPunkte).addComponent(this.txtPunkte, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE).addComponent(lblAnzahl).addComponent(this.txtPruefAnzahl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
					.addComponent(this.txtPruefJahr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.RELATED)
			.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE).addComponent(lblAbzeichen).addComponent(this.txtAbzeichen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
			.addPreferredGap(ComponentPlacement.RELATED)
			.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE).addComponent(lblUrkundennummer).addComponent(this.txtUrkundenNummer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
			.addPreferredGap(ComponentPlacement.RELATED)
			.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE).addComponent(lblBehinderungsklasse).addComponent(this.comboBoxBehinderungsKlasse, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
			.addPreferredGap(ComponentPlacement.RELATED)
			.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING).addComponent(lblGradDerBehinderung).addComponent(this.txtGradDerBehinderung, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
			.addPreferredGap(ComponentPlacement.RELATED)
			.addGroup(
				gl_contentPanel
					.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_contentPanel.createSequentialGroup().addComponent(this.lblUrkundeBestellen).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.lblAbzeichenBestellen)
						.addPreferredGap(ComponentPlacement.RELATED).addComponent(this.lblZusatzabzeichenBestellen))
					.addGroup(
						gl_contentPanel
							.createSequentialGroup()
							.addComponent(this.checkBoxUrkundeBestellen)
							.addGroup(
								gl_contentPanel
									.createParallelGroup(Alignment.LEADING)
									.addGroup(gl_contentPanel.createSequentialGroup().addGap(21).addComponent(this.checkBoxZusatzabzeichenBestellen, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
									.addGroup(gl_contentPanel.createSequentialGroup().addPreferredGap(ComponentPlacement.RELATED).addComponent(this.checkBoxAbzeichenBestellen, GroupLayout.PREFERRED_SIZE, 21,
										GroupLayout.PREFERRED_SIZE)))))
			.addPreferredGap(ComponentPlacement.RELATED)
			.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING).addComponent(lblUrkundeGedruckt).addComponent(this.checkBoxUrkundeGedruckt, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
			.addContainerGap(27, Short.MAX_VALUE)));
	this.contentPanel.setLayout(gl_contentPanel);
	{
	    this.buttonPane = new JPanel();
	    this.buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
	    getContentPane().add(this.buttonPane, BorderLayout.SOUTH);
	    {
		this.btnOK = new JButton("OK");
		this.btnOK.addActionListener(new ActionListener() {
		    @Override
		    public void actionPerformed(final ActionEvent ev) {

			// Checks run in the order year, count, points (only while that field is editable),
			// then grade. The first failure focuses its field and returns before anything is
			// saved.
			if (DialogPruefung.this.txtPruefJahr.getText().isEmpty()) {
			    Fehlerverarbeitung.showErrorMessage(DialogPruefung.this,
				    "Bitte geben Sie das Jahr der Prüfung an.",
				    "Kein Prüfungsjahr angegeben");
			    DialogPruefung.this.txtPruefJahr.requestFocusInWindow();
			    return;
			}

			if (DialogPruefung.this.txtPruefAnzahl.getText().isEmpty()) {
			    Fehlerverarbeitung.showErrorMessage(DialogPruefung.this,
				    "Bitte geben Sie die Anzahl der Prüfungen an, die der Teilnehmer bereits geschafft hat.",
				    "Keine Anzahl angegeben");
			    DialogPruefung.this.txtPruefAnzahl.requestFocusInWindow();
			    return;
			}

			if (DialogPruefung.this.txtPunkte.isEditable() && DialogPruefung.this.txtPunkte.getText().isEmpty()) {
			    Fehlerverarbeitung.showErrorMessage(DialogPruefung.this,
				    "Bitte geben Sie die erreichte Punktzahl an.",
				    "Keine Punktzahl angegeben");
			    DialogPruefung.this.txtPunkte.requestFocusInWindow();
			    return;
			}

			if (!Data.isPositiveNumeric(DialogPruefung.this.txtGradDerBehinderung.getText())) {
			    Fehlerverarbeitung.showErrorMessage(DialogPruefung.this,
				    "Für den Grad der Behinderung muss eine Zahl zwischen 0 und 100 eingegeben werden.",
				    "Ungültiger Grad der Behinderung");
			    DialogPruefung.this.txtGradDerBehinderung.requestFocusInWindow();
			    return;
			}

			if (!neu) {
			    // When editing, the fee for the current order options, in cents, is compared with
			    // the stored fee converted to cents. For example, a stored 12.5 becomes 1250.
			    final int gebuehrNeu = SportabzeichenLogik.getBestellKosten(DialogPruefung.this.pruefung,
				    DialogPruefung.this.pruefung.getTeilnehmer());
			    final int gebuehrAlt = (int) Math.round(DialogPruefung.this.pruefung.getGebuehrSoll() * 100);

			    if (gebuehrNeu != gebuehrAlt) {
				final int ret = Fehlerverarbeitung
					.showYesNoDialog(
						DialogPruefung.this,
						"Die Bestelloptionen wurden geändert. Möchten Sie die Prüfungsgebühr neu berechnen lassen?",
						"Prüfungsgebühr neu berechnen?");

				if (ret == JOptionPane.YES_OPTION)
				    DialogPruefung.this.pruefung.setGebuehrSoll(gebuehrNeu / 100 + (gebuehrNeu % 100) / 100.0);
			    }
			}

			// Class and grade are only copied for new exams, since the fields are locked when
			// editing. The parseInt relies on the isPositiveNumeric check above.
			if (neu) {
			    DialogPruefung.this.pruefung
				    .setPBehinderungsKlasse((BehinderungsKlasse) DialogPruefung.this.comboBoxBehinderungsKlasse.getSelectedItem());
			    DialogPruefung.this.pruefung.setPGradDerBehinderung(Integer
				    .parseInt(DialogPruefung.this.txtGradDerBehinderung.getText()));
			}

			boolean opened = false;

			// Without a caller-supplied session a new one is opened and marked as owned, so it is
			// committed and closed below.
			if (DialogPruefung.this.session == null) {
			    DialogPruefung.this.session = HibernateUtil.getSessionFactory().openSession();
			    opened = true;
			}

			DialogPruefung.this.session.beginTransaction();
			// Both sides of the participant–exam link are set before saveOrUpdate, which inserts a
			// new exam or updates an existing one.
			DialogPruefung.this.teilnehmer.getPruefungen().add(DialogPruefung.this.pruefung);
			DialogPruefung.this.pruefung.setTeilnehmer(DialogPruefung.this.teilnehmer);
			DialogPruefung.this.session.saveOrUpdate(DialogPruefung.this.pruefung);

			// Only an owned session is committed and closed. With a caller's session the
			// transaction begun above is left open for the caller.
			if (opened) {
			    DialogPruefung.this.session.getTransaction().commit();
			    DialogPruefung.this.session.close();
			}

			DialogPruefung.this.dispose();
		    }
		});
		this.btnOK.setActionCommand("OK");
		this.buttonPane.add(this.btnOK);
	    }
	    {
		this.btnAbbrechen = new JButton("Abbrechen");
		this.btnAbbrechen.addActionListener(new ActionListener() {
		    @Override
		    public void actionPerformed(final ActionEvent e) {
			// Marks the dialog as cancelled; values that handlers already wrote into the exam are
			// not undone.
			DialogPruefung.this.canceled = true;
			DialogPruefung.this.dispose();
		    }
		});
		this.btnAbbrechen.setActionCommand("Cancel");
		this.buttonPane.add(this.btnAbbrechen);

	    }
	}
	setVisible(true);
    }

    /**
     * Returns the created or edited exam, including after a cancel.
     */
    public Pruefung getPruefung() {
	return this.pruefung;
    }

    public boolean isCanceled() {
	return this.canceled;
    }

    /**
     * Parses a whole number, returning null instead of throwing for empty or non-numeric text. For
     * example, "2013" gives 2013, while "" and "20a" give null, so callers test for null before
     * unboxing.
     */
    private static Integer parseZahl(final String txt) {
	try {
	    return Integer.valueOf(Integer.parseInt(txt));
	} catch (final NumberFormatException e) {
	    return null;
	}
    }
}
