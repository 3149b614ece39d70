/*
 * Builds a three-tab Swing window that moves Pruefung data between the program and
 * semicolon-separated CSV files through DosbIO. On the Export tab, every filter control calls
 * pruefungenFiltern, which collects the criteria in a map and has TableModelPruefungen refresh the
 * table; Exportieren then turns the selected rows and the header fields into text with
 * DosbIO.createExportData and writes it as windows-1252. The Import and Erstbefüllung tabs each
 * read a Cp1252 file into their own table model, enable their Importieren button only after a
 * complete read, and hand the rows to DosbIO.importData or DosbIO.importErstbefuellung. The export
 * header fields are shared state: readSettings loads them from EinstellungenManager, writeSettings
 * stores them, and clearErstbefuellungData(true) copies the Erstbefüllung header into them before
 * saving. The constructor must create every component before its closing calls to readSettings and
 * pruefungenFiltern.
 */
package SVP.DOSBExportImport;

import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.Gruppe;
import SVP.Datenquelle.GruppenManager;
import SVP.Datenquelle.Pruefung;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.FilterKriterien;
import SVP.Helper.MultiSelectionFilter;
import SVP.Helper.SecureFileChooser;
import SVP.Helper.SimpleStringTokenizer;
import SVP.JavaHelp.HelpUtil;
import SVP.SVPController;
import SVP.Tools.Data;
import SVP.Tools.Lizenz;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Scanner;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

/**
 * Frame with Export, Import and Erstbefüllung tabs. Export needs the header data (LSB-Nr, KSB-Nr,
 * Vereins-ID, Vereins-/Schulnummer, Organisations-Form) that an Erstbefüllung provides and
 * EinstellungenManager stores.
 */
public class DOSBExportImportView extends JFrame {
	/**SUID*/
	private static final long serialVersionUID = 1L;
	
	/**
	 * Root panel with a 5-pixel empty border; its GroupLayout, set at the end of the constructor,
	 * stacks the tab pane above the Schließen button.
	 */
	private JPanel contentPane;
	
	//Export-Variablen
	private MultiSelectionFilter<Gruppe> multiSelectGruppierung;
	/**
	 * Raw combo box whose model holds only autoboxed Integer years; the export handler casts its
	 * selected item to Integer and pruefungenFiltern passes the same item on as the Jahr
	 * criterion.
	 */
	private JComboBox comboBoxJahr;
	/**
	 * Free-text lower age bound; parseAlter turns it into the first value of the Alter criterion,
	 * and a focus loss reruns the filter.
	 */
	private JTextField txtVon;
	/**
	 * Free-text upper age bound, read by parseAlter into the second value of the Alter criterion.
	 */
	private JTextField txtBis;
	/**
	 * Groups the three Geschlecht buttons so that, once alle is preselected, exactly one stays
	 * selected; pruefungenFiltern derives the 'a', 'm' or 'w' code from that selection.
	 */
	private final ButtonGroup buttonGroup = new ButtonGroup();
	/**
	 * Groups the alle, gebucht and ungebucht buttons the same way for the three-state Status
	 * criterion.
	 */
	private final ButtonGroup buttonGroup_1 = new ButtonGroup();
	/**
	 * Main export table; the rows selected in it decide which Pruefung objects go into the export
	 * file.
	 */
	private JTable tblPruefungen;
	/**
	 * Model behind tblPruefungen; refresh(filter) reloads its rows and returns a map of Pruefungen
	 * with a message each, and getValueAt(row, -1) hands back the row's Pruefung for the export.
	 */
	private TableModelPruefungen tblModelExport;
	/**
	 * Read-only header field, like the KSB, Vereins-/Schulnummer, Vereins-ID and
	 * Organisations-Form fields below; readSettings fills them, clearErstbefuellungData(true)
	 * overwrites them, and Exportieren refuses to run while any of the five is empty.
	 */
	private JTextField txtLSBNr;
	private JTextField txtKSBNr;
	private JTextField txtOrgaNr;
	private JTextField txtIDVerein;
	/**
	 * The status and sex radio buttons are kept as fields because pruefungenFiltern reads their
	 * selection state on every run.
	 */
	private JRadioButton rdbtnStatusUngebucht;
	private JRadioButton rdbtnStatusGebucht;
	private JRadioButton rdbtnStatusAlle;
	private JRadioButton rdbtnGeschlechtAlle;
	private JRadioButton rdbtnGeschlechtMnnlich;
	private JRadioButton rdbtnGeschlechtWeiblich;
	
	//Import-Variablen
	private JTextField txtImportDatei;
	/**
	 * Shows the rows parsed from the chosen import file; Importieren reads the same rows back from
	 * tblModelImport rather than from the file.
	 */
	private JTable tblImport;
	/**
	 * Filled by the Öffnen handler with DosbIO.parseImportData's result and emptied by
	 * clearImportData with setData(null).
	 */
	private TableModelImport tblModelImport;
	/**
	 * This and the next four fields show the five tokens of the import file's third line,
	 * read-only, and are emptied by clearImportData.
	 */
	private JTextField txtImportVereinsID;
	private JTextField txtImportOrgaNr;
	private JTextField txtImportOrgaName;
	private JTextField txtImportTyp;
	private JTextField txtImportMail;
	/**
	 * Kept as a field so the Öffnen handler can enable it after a full read and clearImportData
	 * can disable it again.
	 */
	private JButton btnImportieren;
	
	//Erstbefüllung-Variablen
	private JPanel pnlErstbefuellung;
	/**
	 * Path of the chosen Erstbefüllung file, shown read-only and emptied by
	 * clearErstbefuellungData together with the rest of the tab.
	 */
	private JTextField txtErstbefuellungDatei;
	private JTextField txtIDVereinErstbefuellung;
	private JTextField txtOrgaNrErstbefuellung;
	private JTextField txtOrgaNameErstbefuellung;
	/**
	 * Holds the type as raw type, " - " and display name; clearErstbefuellungData(true) copies
	 * this whole text into txtOrgForm.
	 */
	private JTextField txtOrgFormErstbefuellung;
	private JTextField txtMailErstbefuellung;
	private JTable tblErstbefuellung;
	/**
	 * Filled from DosbIO.parseErstbefuellungData and read back by Importieren;
	 * clearErstbefuellungData empties it with setData(null).
	 */
	private TableModelErstbefuellung tblModelErstbefuellung;
	private JButton btnImportierenErstbefuellung;
	/**
	 * LSB-Nr and KSB-Nr come from the sixth and seventh token of the Erstbefüllung header line and
	 * reach the export tab only through clearErstbefuellungData(true).
	 */
	private JTextField txtLSBNrErstbefuellung;
	private JTextField txtKSBNrErstbefuellung;
	/**
	 * Holds the organisation form as "X - name"; only its first character, uppercased, reaches the
	 * export text and the stored settings.
	 */
	private JTextField txtOrgForm;
	/**
	 * This scroll pane, the label and the table below list the Pruefungen that refresh reports as
	 * not exportable; pruefungenFiltern shows all three only when that map has entries.
	 */
	private JScrollPane scrollNichtExpPruefungen;
	private JLabel lblNichtExportierbarePrfungen;
	private JTable tblNichtExpPruefungen;
	
	/**
	 * Konstruktor
	 */
	public DOSBExportImportView()
	{
		HelpUtil.registerHelpKey(this.getRootPane(), "SVP.DOSBExportImport");
		
		//Icon
		Image icon = new ImageIcon(Data.getPATH() + File.separator + "bmp" + File.separator + "icon.png").getImage();
		this.setIconImage(icon);
		
		//Größe und Position
		this.setExtendedState(Data.getFP_IE_STATE());
		this.setBounds(Data.getFP_IE_POS_X(), Data.getFP_IE_POS_Y(), Data.getFP_IE_WIDTH(), Data.getFP_IE_HEIGHT());
		// Keeps Data's stored window geometry in step with the frame; the handlers run on every
		// resize and every move event.
		this.addComponentListener(new ComponentAdapter() 
		{
			@Override
			public void componentResized(ComponentEvent arg0) {
				// Size is stored only while the window is not maximized, so the last normal size
				// survives a maximize. The state itself is always stored.
				if(getExtendedState() != Frame.MAXIMIZED_BOTH)
				{
					Data.setFP_IE_WIDTH(getWidth());
					Data.setFP_IE_HEIGHT(getHeight());
				}
				Data.setFP_IE_STATE(getExtendedState());
			}
			@Override
			public void componentMoved(ComponentEvent e)
			{
				// The same rule applies to the position: moves while maximized are not stored.
				if(getExtendedState() != Frame.MAXIMIZED_BOTH)
				{
					// getLocationOnScreen gives the top-left corner in screen coordinates as
					// doubles, which are cut to int before storing.
					Data.setFP_IE_POS_X((int) getLocationOnScreen().getX());
					Data.setFP_IE_POS_Y((int) getLocationOnScreen().getY());
				}
			}
		});
		
		setTitle("DOSB-Export/-Import");
		// The window's own close button does nothing. The frame is left only through Schließen,
		// which disposes it and creates a new SVPController.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		
		// The Export, Import and Erstbefüllung panels are added to this pane in that order further
		// down, so Export is the tab shown first.
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		
		JButton btnSchlieen = new JButton("Schließen");
		btnSchlieen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				dispose();
				new SVPController();
			}
		});
		// Horizontally the tab pane takes the full width, while a container gap of at least 896
		// pixels pushes Schließen to the right edge below it.
		GroupLayout gl_contentPane = new GroupLayout(contentPane);
		gl_contentPane.setHorizontalGroup(
			gl_contentPane.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_contentPane.createSequentialGroup()
					.addContainerGap(896, Short.MAX_VALUE)
					.addComponent(btnSchlieen)
					.addContainerGap())
				.addComponent(tabbedPane, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 998, Short.MAX_VALUE)
		);
		// Vertically the tab pane grows from a preferred 620 pixels, followed by an 18-pixel gap
		// and the button.
		gl_contentPane.setVerticalGroup(
			gl_contentPane.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, gl_contentPane.createSequentialGroup()
					.addComponent(tabbedPane, GroupLayout.DEFAULT_SIZE, 620, Short.MAX_VALUE)
					.addGap(18)
					.addComponent(btnSchlieen)
					.addContainerGap())
		);
		
		
		//====================EXPORT==================================================================================
		JPanel panelExport = new JPanel();
		tabbedPane.addTab("Export", null, panelExport, null);
		
		// The panel titles number the steps the user follows on this tab: filter, check the header
		// data under Optionen, then pick Prüfungen.
		JPanel pnlFilter = new JPanel();
		pnlFilter.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "1. Filter", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		
		JPanel pnlPruefungen = new JPanel();
		pnlPruefungen.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "3. Prüfungen", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		
		JPanel pnlOptionen = new JPanel();
		pnlOptionen.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "2. Optionen", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		
		// Runs the whole export in order: header check, selection check, save dialog, building the
		// text, line-count check, file creation, writing, success message and a fresh filter run.
		JButton btnExportieren = new JButton("Exportieren");
		btnExportieren.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				//Auf Optionen prüfen
				if(txtLSBNr.getText() == null || txtLSBNr.getText().isEmpty() || txtKSBNr.getText() == null || txtKSBNr.getText().isEmpty() 
						|| txtIDVerein.getText() == null || txtIDVerein.getText().isEmpty() || txtOrgaNr.getText() == null || txtOrgaNr.getText().isEmpty()
						|| txtOrgForm.getText() == null || txtOrgForm.getText().isEmpty())
				{
					// The message points to an Erstbefüllung; in this class
					// clearErstbefuellungData(true) is the method that copies such header data
					// into the five checked fields.
					Fehlerverarbeitung.showErrorMessage(DOSBExportImportView.this, 
							"Es wurden keine vollständigen Kopfdaten für den Export gefunden. Bitte führen Sie zunächst "
								+ "eine Erstbefüllung durch, um die Kopfdaten einzulesen. Eine Erstbefüllungsdatei erhalten Sie "
								+ "bei Ihrem zuständigen Sportbund. Die Erstbefüllung kann auch dann noch vorgenommen werden, "
								+ "wenn bereits Teilnehmer erfasst wurden.", 
							"Keine Kopfdaten gefunden");
					// Ends before any dialog or file access, so an incomplete header leaves
					// nothing written.
					return;
				}
				
				
				//Prüfungen holen
				int amount = tblPruefungen.getSelectedRowCount();
				// With nothing selected the action ends before the save dialog opens.
				if(amount <= 0)
				{
					Fehlerverarbeitung.showErrorMessage(DOSBExportImportView.this, 
							"Bitte wählen Sie mindestens eine von den unten stehenden Prüfungen für den Export aus.", 
							"Keine Prüfungen gewählt");
					return;
				}
				// Row indices from getSelectedRows are view indices and are used directly as model
				// indices, which matches because no row sorter is set on tblPruefungen; adding
				// sorting would require converting them. Column -1 asks the model for the row's
				// Pruefung, which is cast without a check.
				Pruefung[] pruefungen = new Pruefung[amount];
				int index = 0;
				// The array was sized from getSelectedRowCount, which matches the length of
				// getSelectedRows.
				for(Integer row : tblPruefungen.getSelectedRows())
					pruefungen[index++] = (Pruefung) tblModelExport.getValueAt(row, -1);
				
				//Speichern-Fenster
				SecureFileChooser sfc = new SecureFileChooser();
				// Only names ending in lower-case ".csv" and directories are listed, so the user
				// can still navigate folders.
				sfc.addChoosableFileFilter(new FileFilter() {
					public String getDescription() {
						return "CSV-Dateien (*.csv)";
					}
					public boolean accept(File f) {
						// Matching is case-sensitive, so names ending in ".CSV" are not listed.
						if (f.isDirectory() || f.getName().endsWith(".csv"))
							return true;
						return false;
					}
				});
				// The dialog is modal to this frame; any result other than APPROVE_OPTION, such as
				// cancelling, ends the action with nothing built or written.
				int ret = sfc.showSaveDialog(DOSBExportImportView.this);
				// On approval the text is built by DosbIO.createExportData from the selected
				// Pruefungen, the selected year, the four header numbers, the first character of
				// txtOrgForm uppercased ("x - name" gives 'X') and the line break chosen here.
				if(ret == JFileChooser.APPROVE_OPTION)
				{
					//Prüfen, ob Mac
					String OS = System.getProperty("os.name", "generic").toLowerCase(Locale.ENGLISH);
					String newline;
					// os.name was lowercased with Locale.ENGLISH so this test does not depend on
					// the default locale, where "I" may not lower to "i". Mac systems get a bare
					// "\r", all others "\r\n". The same string is passed to createExportData and
					// used to split its result below, so both uses must stay identical.
					if ((OS.indexOf("mac") >= 0) || (OS.indexOf("darwin") >= 0)) {
						newline = "\r";
					} else {
						newline = "\r\n";
					}
					
					//Daten erzeugen
					String data = DosbIO.createExportData(pruefungen, (Integer) comboBoxJahr.getSelectedItem(), txtLSBNr.getText(), txtKSBNr.getText(), 
							txtIDVerein.getText(), txtOrgaNr.getText(), txtOrgForm.getText().toUpperCase().charAt(0), newline);
					
					//Testen, ob alle Prüfungen in Datei sind
					System.out.println(data.split(newline).length + " < " + (4+pruefungen.length));
					// The export text must have at least 4 lines plus one line per selected
					// Pruefung. With 3 selected, fewer than 7 lines triggers the warning.
					// String.split drops trailing empty strings, so a final line break does not
					// count. The file is written either way.
					if(data.split(newline).length < 4+pruefungen.length)
						Fehlerverarbeitung.showWarningMessage(DOSBExportImportView.this, 
								"Es konnten nicht alle Prüfungen exportiert werden. Bitte kontaktieren Sie kontakt@svp-hersteller.example.", 
								"Prüfungen teilweise exportiert");
					
					// Example: a typed name "bericht" becomes "bericht.csv" below, while
					// "bericht.CSV" fails the case-sensitive test and becomes "bericht.CSV.csv".
					File saveFile = sfc.getSelectedFile();
					// The file filter only affects what the dialog lists, so the chosen name may
					// lack the extension and it is added here. The check is case-sensitive.
					if (!saveFile.getPath().endsWith(".csv"))
						saveFile = new File(saveFile.getPath() + ".csv");
					// The check runs on the path after the extension was added, so an existing
					// file of that name is not recreated and is overwritten by the write below.
					if(!saveFile.exists())
					{
						try 
						{
							// If the file cannot be created, the error is reported and the export
							// ends before anything is written.
							saveFile.createNewFile();
						} catch (IOException e) 
						{
							// The log entry names the button handler and carries the exception;
							// the user gets a separate error dialog.
							Fehlerverarbeitung.logError("Datei konnte nicht erstellt werden.", 
									DOSBExportImportView.class.getCanonicalName()+".btnExportieren", "actionPerformed()", e);
							Fehlerverarbeitung.showErrorMessage(DOSBExportImportView.this, 
									"Die angegebene Datei konnte nicht erstellt werden!", "Datei konnte nicht erstellt werden");
							return;
						}
					}
					
					//Daten schreiben
					OutputStreamWriter writer = null;
					try
					{
						// append is false, so an existing file is truncated. The text is written
						// as windows-1252, the encoding both import tabs read.
						writer = new OutputStreamWriter(new FileOutputStream(saveFile, false), "windows-1252");
						// The whole export is written in one call and already contains every line
						// break chosen above.
						writer.write(data);
						writer.flush();
					} catch (IOException e) 
					{
						Fehlerverarbeitung.logError("Datei konnte nicht beschrieben werden.", 
								DOSBExportImportView.class.getCanonicalName()+".btnExportieren", "actionPerformed()", e);
						// Returning from inside the try block still runs the finally block, so the
						// writer is closed, but no success message and no refresh follow.
						Fehlerverarbeitung.showErrorMessage(DOSBExportImportView.this, 
								"Die angegebene Datei konnte nicht beschrieben werden!", "Datei konnte nicht beschrieben werden");
						return;
					} finally 
					{
						// A failure on close is only logged. The data was already flushed, so
						// success is still reported below.
						if(writer != null) 
						{
							try {
								// Closing also releases the underlying FileOutputStream.
								writer.close();
							} catch (IOException e) {
								Fehlerverarbeitung.logWarning("Datei konnte nicht ordnungsgemäß geschlossen werden.", 
										DOSBExportImportView.class.getCanonicalName()+".btnExportieren", "actionPerformed()", e);
							}
						}
					}
					
					Fehlerverarbeitung.showInformationMessage(DOSBExportImportView.this, "Die Exportdatei wurde erfolgreich erstellt.", "Export erfolgreich");
					// The Prüfungen tables are rebuilt after a successful export.
					pruefungenFiltern();
				}
			}
		});
		// The filter panel grows from 666 pixels wide, the options panel stays at 297 beside it,
		// and the Prüfungen panel and button span the width below.
		GroupLayout gl_panelExport = new GroupLayout(panelExport);
		gl_panelExport.setHorizontalGroup(
			gl_panelExport.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_panelExport.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_panelExport.createParallelGroup(Alignment.LEADING)
						.addComponent(pnlPruefungen, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGroup(Alignment.TRAILING, gl_panelExport.createSequentialGroup()
							.addComponent(pnlFilter, GroupLayout.DEFAULT_SIZE, 666, Short.MAX_VALUE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(pnlOptionen, GroupLayout.PREFERRED_SIZE, 297, GroupLayout.PREFERRED_SIZE))
						.addComponent(btnExportieren, Alignment.TRAILING))
					.addContainerGap())
		);
		// The options panel is fixed at 179 pixels tall, and the Prüfungen panel takes any extra
		// height, growing from a preferred 391.
		gl_panelExport.setVerticalGroup(
			gl_panelExport.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panelExport.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_panelExport.createParallelGroup(Alignment.LEADING, false)
						.addComponent(pnlOptionen, GroupLayout.PREFERRED_SIZE, 179, GroupLayout.PREFERRED_SIZE)
						.addComponent(pnlFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(pnlPruefungen, GroupLayout.DEFAULT_SIZE, 391, Short.MAX_VALUE)
					.addGap(18)
					.addComponent(btnExportieren)
					.addContainerGap())
		);
		
		JLabel lblGruppierung = new JLabel("Gruppierung:");
		
		// Raw model so that plain int years can be added; autoboxing turns each into an Integer,
		// which the export cast relies on.
		DefaultComboBoxModel cbmodel = new DefaultComboBoxModel();
		// Years run from Data.AKT_JAHR down to 1998, newest first. DefaultComboBoxModel selects
		// the first element added, so the current year is preselected.
		for(int i=Data.AKT_JAHR; i>=1998;i--)
			cbmodel.addElement(i);
		// The model is passed in already filled, so the combo box starts with the current year
		// selected.
		comboBoxJahr = new JComboBox(cbmodel);
		// The listener is added after the model is filled, so filling it does not run
		// pruefungenFiltern before the tables exist.
		comboBoxJahr.addActionListener(new ActionListener() {
			// JComboBox fires an ActionEvent when the user picks a year, which reruns the filter
			// for that year.
			public void actionPerformed(ActionEvent e) {
				pruefungenFiltern();
			}
		});
		comboBoxJahr.setBackground(Color.WHITE);
		
		// Built with this frame and the groups GruppenManager.listGruppen returns at construction;
		// its action events rerun the filter, and pruefungenFiltern reads its selection.
		multiSelectGruppierung = new MultiSelectionFilter<Gruppe>(this, GruppenManager.listGruppen());
		multiSelectGruppierung.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				pruefungenFiltern();
			}
		});
		multiSelectGruppierung.setBackground(Color.WHITE);
		
		JLabel lblJahr = new JLabel("Jahr:");
		
		JLabel lblAlter = new JLabel("Alter:");
		
		JLabel lblVon = new JLabel("von");
		
		txtVon = new JTextField();
		// The filter reruns when the field loses focus, not on each keystroke.
		txtVon.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				pruefungenFiltern();
			}
		});
		txtVon.setColumns(10);
		
		JLabel lblBis = new JLabel("bis");
		
		// Upper age bound, handled like txtVon: it is read only when the filter runs, and a focus
		// loss triggers that run.
		txtBis = new JTextField();
		txtBis.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				pruefungenFiltern();
			}
		});
		txtBis.setColumns(10);
		
		JLabel lblGeschlecht = new JLabel("Geschlecht:");
		
		rdbtnGeschlechtAlle = new JRadioButton("alle");
		// A radio button fires its action on every click, even when it is already selected, so a
		// repeated click reruns the same filter.
		rdbtnGeschlechtAlle.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pruefungenFiltern();
			}
		});
		buttonGroup.add(rdbtnGeschlechtAlle);
		// "alle" is preselected in both button groups, so the first filter run applies no sex or
		// status restriction.
		rdbtnGeschlechtAlle.setSelected(true);
		
		// Selecting männlich makes pruefungenFiltern send 'm' as the Geschlecht criterion.
		rdbtnGeschlechtMnnlich = new JRadioButton("männlich");
		rdbtnGeschlechtMnnlich.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pruefungenFiltern();
			}
		});
		buttonGroup.add(rdbtnGeschlechtMnnlich);
		
		// Selecting weiblich leads to 'w', the value chosen when neither alle nor männlich is
		// selected.
		rdbtnGeschlechtWeiblich = new JRadioButton("weiblich");
		rdbtnGeschlechtWeiblich.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pruefungenFiltern();
			}
		});
		buttonGroup.add(rdbtnGeschlechtWeiblich);
		
		JLabel lblStatus = new JLabel("Status:");
		
		// Selecting alle under Status makes pruefungenFiltern put null as the Status criterion.
		rdbtnStatusAlle = new JRadioButton("alle");
		rdbtnStatusAlle.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pruefungenFiltern();
			}
		});
		buttonGroup_1.add(rdbtnStatusAlle);
		// setSelected changes the selection without firing an ActionEvent, so neither preselection
		// calls pruefungenFiltern while the tables and the remaining buttons are still null.
		rdbtnStatusAlle.setSelected(true);
		
		// gebucht selected gives Status true in the filter map.
		rdbtnStatusGebucht = new JRadioButton("gebucht");
		rdbtnStatusGebucht.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pruefungenFiltern();
			}
		});
		buttonGroup_1.add(rdbtnStatusGebucht);
		
		// ungebucht selected gives Status false, because gebucht is then unselected.
		rdbtnStatusUngebucht = new JRadioButton("ungebucht");
		rdbtnStatusUngebucht.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pruefungenFiltern();
			}
		});
		buttonGroup_1.add(rdbtnStatusUngebucht);
		GroupLayout gl_pnlFilter = new GroupLayout(pnlFilter);
		// Two columns: the five labels share one width on the left and the controls line up to
		// their right; the radio buttons form a grid so weiblich sits above ungebucht in a third
		// column.
		gl_pnlFilter.setHorizontalGroup(
			gl_pnlFilter.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlFilter.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_pnlFilter.createParallelGroup(Alignment.TRAILING, false)
						.addComponent(lblStatus, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(lblGeschlecht, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(lblAlter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(lblJahr, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(lblGruppierung, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(gl_pnlFilter.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_pnlFilter.createSequentialGroup()
							.addComponent(lblVon)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(txtVon, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(lblBis)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(txtBis, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE))
						.addComponent(comboBoxJahr, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
						.addComponent(multiSelectGruppierung, 0, 437, Short.MAX_VALUE)
						.addGroup(gl_pnlFilter.createSequentialGroup()
							.addGroup(gl_pnlFilter.createParallelGroup(Alignment.LEADING)
								.addGroup(gl_pnlFilter.createSequentialGroup()
									.addComponent(rdbtnGeschlechtAlle)
									.addGap(18)
									.addComponent(rdbtnGeschlechtMnnlich))
								.addGroup(gl_pnlFilter.createSequentialGroup()
									.addComponent(rdbtnStatusAlle)
									.addGap(18)
									.addComponent(rdbtnStatusGebucht)))
							.addGap(18)
							.addGroup(gl_pnlFilter.createParallelGroup(Alignment.LEADING)
								.addComponent(rdbtnStatusUngebucht)
								.addComponent(rdbtnGeschlechtWeiblich))))
					.addContainerGap())
		);
		// Five baseline-aligned rows in the order Gruppierung, Jahr, Alter, Geschlecht, Status,
		// with any extra height left below the last row.
		gl_pnlFilter.setVerticalGroup(
			gl_pnlFilter.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlFilter.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_pnlFilter.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblGruppierung)
						.addComponent(multiSelectGruppierung, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_pnlFilter.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblJahr)
						.addComponent(comboBoxJahr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_pnlFilter.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblAlter)
						.addComponent(lblVon)
						.addComponent(txtVon, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblBis)
						.addComponent(txtBis, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_pnlFilter.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblGeschlecht)
						.addComponent(rdbtnGeschlechtAlle)
						.addComponent(rdbtnGeschlechtMnnlich)
						.addComponent(rdbtnGeschlechtWeiblich))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_pnlFilter.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblStatus)
						.addComponent(rdbtnStatusAlle)
						.addComponent(rdbtnStatusGebucht)
						.addComponent(rdbtnStatusUngebucht))
					.addContainerGap(12, Short.MAX_VALUE))
		);
		pnlFilter.setLayout(gl_pnlFilter);
		
		// Scroll pane for tblPruefungen; the table is placed into it once the model exists.
		JScrollPane scrollPane = new JScrollPane();
		
		JButton btnAlleWhlen = new JButton("Alle auswählen");
		btnAlleWhlen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Selects every row currently shown, which is the filtered list, so a following
				// export takes all of them.
				tblPruefungen.selectAll();
			}
		});
		
		JButton btnAlleAbwhlen = new JButton("Alle abwählen");
		btnAlleAbwhlen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// With no rows selected, Exportieren stops with the "Keine Prüfungen gewählt"
				// error.
				tblPruefungen.clearSelection();
			}
		});
		
		// Created before the layout that places them; the table inside is added later, once it
		// exists.
		this.scrollNichtExpPruefungen = new JScrollPane();
		this.lblNichtExportierbarePrfungen = new JLabel("Nicht exportierbare Prüfungen:");
		// Both tables share the full width, with the select buttons above the main table and the
		// label above the second table.
		GroupLayout gl_pnlPruefungen = new GroupLayout(pnlPruefungen);
		gl_pnlPruefungen.setHorizontalGroup(
			gl_pnlPruefungen.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_pnlPruefungen.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_pnlPruefungen.createParallelGroup(Alignment.LEADING)
						.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 935, Short.MAX_VALUE)
						.addComponent(scrollNichtExpPruefungen, GroupLayout.DEFAULT_SIZE, 935, Short.MAX_VALUE)
						.addGroup(gl_pnlPruefungen.createSequentialGroup()
							.addComponent(btnAlleWhlen)
							.addGap(18)
							.addComponent(btnAlleAbwhlen))
						.addComponent(lblNichtExportierbarePrfungen))
					.addContainerGap())
		);
		// The main table grows from 168 pixels and the not-exportable table from 52, so extra
		// height is split between them.
		gl_pnlPruefungen.setVerticalGroup(
			gl_pnlPruefungen.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlPruefungen.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_pnlPruefungen.createParallelGroup(Alignment.BASELINE)
						.addComponent(btnAlleWhlen)
						.addComponent(btnAlleAbwhlen))
					.addGap(18)
					.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 168, Short.MAX_VALUE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(lblNichtExportierbarePrfungen)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(scrollNichtExpPruefungen, GroupLayout.DEFAULT_SIZE, 52, Short.MAX_VALUE)
					.addContainerGap())
		);
		
		// Starts with JTable's default empty model; pruefungenFiltern replaces the model whenever
		// refresh reports entries.
		this.tblNichtExpPruefungen = new JTable();
		// The table fills the scroll pane's height, so even a short list shows the table
		// background instead of an empty viewport.
		this.tblNichtExpPruefungen.setFillsViewportHeight(true);
		this.scrollNichtExpPruefungen.setViewportView(this.tblNichtExpPruefungen);
		
		// Must exist before the final pruefungenFiltern call in the constructor, which calls
		// refresh on it.
		tblModelExport = new TableModelPruefungen();
		tblPruefungen = new JTable(tblModelExport);
		// Column dragging is off, so the view columns stay in the model's order.
		tblPruefungen.getTableHeader().setReorderingAllowed(false);
		// When the table is resized, only the last column changes width.
		tblPruefungen.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		tblPruefungen.setFillsViewportHeight(true);
		scrollPane.setViewportView(tblPruefungen);
		
		
		pnlPruefungen.setLayout(gl_pnlPruefungen);
		
		JLabel lblLsbnr = new JLabel("LSB-Nr:");
		
		txtLSBNr = new JTextField();
		txtLSBNr.setHorizontalAlignment(SwingConstants.RIGHT);
		// Not editable: these values come only from the stored settings or from an Erstbefüllung,
		// never from typing.
		txtLSBNr.setEditable(false);
		
		JLabel lblKsbnr = new JLabel("KSB-Nr:");
		
		txtKSBNr = new JTextField();
		txtKSBNr.setHorizontalAlignment(SwingConstants.RIGHT);
		txtKSBNr.setEditable(false);
		
		JLabel lblVereinsid = new JLabel("Vereins-ID:");
		
		JLabel lblVereinsschulnummer = new JLabel("Vereins-/Schulnummer:");
		
		txtOrgaNr = new JTextField();
		txtOrgaNr.setHorizontalAlignment(SwingConstants.RIGHT);
		txtOrgaNr.setEditable(false);
		txtOrgaNr.setColumns(5);
		
		txtIDVerein = new JTextField();
		txtIDVerein.setHorizontalAlignment(SwingConstants.RIGHT);
		txtIDVerein.setEditable(false);
		txtIDVerein.setColumns(10);
		
		JLabel lblOrganisationsform = new JLabel("Organisations-Form:");
		
		txtOrgForm = new JTextField();
		// Starts empty; readSettings at the end of the constructor sets its real text.
		txtOrgForm.setText((String) null);
		txtOrgForm.setEditable(false);
		txtOrgForm.setColumns(10);
		// Four label-and-field rows; LSB-Nr and KSB-Nr share the first row, and the fields stretch
		// with the panel.
		GroupLayout gl_pnlOptionen = new GroupLayout(pnlOptionen);
		gl_pnlOptionen.setHorizontalGroup(
			gl_pnlOptionen.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_pnlOptionen.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_pnlOptionen.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_pnlOptionen.createSequentialGroup()
							.addComponent(lblLsbnr)
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(txtLSBNr, GroupLayout.DEFAULT_SIZE, 156, Short.MAX_VALUE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(lblKsbnr)
							.addGap(10)
							.addComponent(txtKSBNr, GroupLayout.DEFAULT_SIZE, 155, Short.MAX_VALUE))
						.addGroup(gl_pnlOptionen.createSequentialGroup()
							.addComponent(lblVereinsschulnummer)
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(txtOrgaNr, GroupLayout.DEFAULT_SIZE, 286, Short.MAX_VALUE))
						.addGroup(gl_pnlOptionen.createSequentialGroup()
							.addComponent(lblVereinsid)
							.addGap(90)
							.addComponent(txtIDVerein, GroupLayout.DEFAULT_SIZE, 286, Short.MAX_VALUE))
						.addGroup(gl_pnlOptionen.createSequentialGroup()
							.addComponent(lblOrganisationsform)
							.addGap(36)
							.addComponent(txtOrgForm, GroupLayout.DEFAULT_SIZE, 286, Short.MAX_VALUE)))
					.addContainerGap())
		);
		// The four rows are baseline-aligned, with a fixed 50-pixel gap below the last one.
		gl_pnlOptionen.setVerticalGroup(
			gl_pnlOptionen.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlOptionen.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_pnlOptionen.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblLsbnr)
						.addComponent(txtLSBNr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(txtKSBNr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblKsbnr))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_pnlOptionen.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblVereinsschulnummer)
						.addComponent(txtOrgaNr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_pnlOptionen.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblVereinsid)
						.addComponent(txtIDVerein, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_pnlOptionen.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblOrganisationsform)
						.addComponent(txtOrgForm, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(50))
		);
		pnlOptionen.setLayout(gl_pnlOptionen);
		panelExport.setLayout(gl_panelExport);
		
		//===================IMPORT===================================================================================
		JPanel panelImport = new JPanel();
		// Second tab, for reading a CSV file back into the program.
		tabbedPane.addTab("Import", null, panelImport, null);
		
		JLabel lblImportdatei = new JLabel("Importdatei:");
		
		// Read-only; it only shows the path chosen with Öffnen.
		txtImportDatei = new JTextField();
		txtImportDatei.setEditable(false);
		txtImportDatei.setColumns(10);
		
		JButton btnffnen = new JButton("Öffnen");
		btnffnen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				JFileChooser fc = new JFileChooser();
				// setFileFilter makes this the selected filter; directories stay listed so the
				// user can move between folders.
				fc.setFileFilter(new FileFilter()
				{
					public boolean accept(File f)
					{
						if(!f.isDirectory() && !f.getName().endsWith(".csv"))
							return false;
						else
							return true;
					}
					
					public String getDescription()
					{
						return ".csv-Dateien";
					}
				});
				
				// Any result other than APPROVE_OPTION leaves the tab as it was.
				int ret = fc.showOpenDialog(DOSBExportImportView.this);
				if(ret == JFileChooser.APPROVE_OPTION)
				{
					File importFile = fc.getSelectedFile();
					// The path is shown before reading; if the read fails, clearImportData empties
					// it again.
					txtImportDatei.setText(importFile.getAbsolutePath());
					
					//Daten lesen
					Scanner sc = null;
					// Expected layout: line one is a version (text before the first ";"), line two
					// a record count that is skipped, line three the header tokens, line four
					// skipped, then one data row per line.
					try
					{
						// Read as Cp1252, the same encoding the export writes.
						sc = new Scanner(importFile, "Cp1252");
						//Version
						String version = sc.nextLine();
						// Only the part before the first ";" is kept.
						if(version.contains(";"))
							version = version.substring(0, version.indexOf(';'));
						//Anzahl Datensätze
						sc.nextLine();
						
						//Vereinsdaten
						SimpleStringTokenizer st = new SimpleStringTokenizer(sc.nextLine(), ";");
						// Tokens are taken in file order: Vereins-ID, Vereins-/Schulnummer, name,
						// type and mail; unlike the Erstbefüllung tab, they are shown untrimmed.
						txtImportVereinsID.setText(st.nextToken());
						txtImportOrgaNr.setText(st.nextToken());
						txtImportOrgaName.setText(st.nextToken());
						txtImportTyp.setText(st.nextToken());
						txtImportMail.setText(st.nextToken());
						
						//Prüfungen
						sc.nextLine();
						// The fourth line was skipped. Data rows start on the fifth line and run
						// to the end of the file.
						StringBuilder data = new StringBuilder();
						// If the file has only its four header lines, the loop never runs and an
						// empty string is handed to parseImportData.
						String prefix = "";
						while(sc.hasNextLine())
						{
							// Scanner.nextLine strips "\r\n", "\r" or "\n", so files with any of
							// these line ends are joined the same way. Rows are rejoined with "\n"
							// and no trailing separator, so lines "a" and "b" become "a\nb".
							data.append(prefix).append(sc.nextLine());
							prefix = "\n";
						}
						// DosbIO.parseImportData turns the joined text into the ImportRow array
						// the model then shows and Importieren later reads back.
						ImportRow[] objects = DosbIO.parseImportData(data.toString());
						tblModelImport.setData(objects);
						// Importieren is enabled only after the file has been read completely.
						// clearImportData disables it again.
						btnImportieren.setEnabled(true);
					} catch(NoSuchElementException e) 
					{
						// A missing line makes Scanner.nextLine throw NoSuchElementException.
						// Every caught format or file error resets the whole tab, including the
						// path shown above, and leaves Importieren disabled.
						Fehlerverarbeitung.logError("Falsches Format", DOSBExportImportView.class.getCanonicalName()+".btnffnen", "actionPerformed", e);
						Fehlerverarbeitung.showErrorMessage(DOSBExportImportView.this, 
								"Die angegebene Datei hat nicht das richtige Format. Bitte geben Sie eine gültige Rückmeldedatei an.", 
								"Lesen nicht möglich");
						clearImportData();
					} catch(ArrayIndexOutOfBoundsException e) 
					{
						// Gets the same handling as a missing line; an
						// ArrayIndexOutOfBoundsException thrown anywhere in the try block,
						// including inside DosbIO.parseImportData, ends up here.
						Fehlerverarbeitung.logError("Falsches Format", DOSBExportImportView.class.getCanonicalName()+".btnffnen", "actionPerformed", e);
						Fehlerverarbeitung.showErrorMessage(DOSBExportImportView.this, 
								"Die angegebene Datei hat nicht das richtige Format. Bitte geben Sie eine gültige Rückmeldedatei an.", 
								"Lesen nicht möglich");
						clearImportData();
					}catch(FileNotFoundException e) 
					{
						// Thrown by the Scanner constructor when the chosen file cannot be opened
						// for reading.
						Fehlerverarbeitung.logError("Datei konnte nicht gelesen werden", DOSBExportImportView.class.getCanonicalName()+".btnffnen", "actionPerformed", e);
						Fehlerverarbeitung.showErrorMessage(DOSBExportImportView.this, 
								"Die angegebene Datei konnte nicht geöffnet werden. Bitte stellen Sie sicher, dass Sie genügend Rechte besitzen, "
								+ "um die Datei zu lesen.", "Lesen nicht möglich");
						clearImportData();
					} finally
					{
						// Runs on every outcome; sc is null only when the Scanner constructor
						// itself failed, and then there is nothing to close.
						if(sc != null)
							sc.close();
					}
				}
			}
		});
		
		// Scroll pane for the import table, placed once the model exists.
		JScrollPane scrollPane_1 = new JScrollPane();
		
		JSeparator separator = new JSeparator();
		
		JLabel lblVereinsid_1 = new JLabel("Vereins-ID:");
		
		JLabel lblVereinsschulnummer_1 = new JLabel("Vereins-/Schulnummer:");
		
		JLabel lblVereinsschulname = new JLabel("Vereins-/Schulname:");
		
		JLabel lblTyp = new JLabel("Typ:");
		
		JLabel lblMail = new JLabel("Mail:");
		
		// The five header fields are read-only; only the Öffnen handler and clearImportData change
		// them.
		txtImportVereinsID = new JTextField();
		txtImportVereinsID.setEditable(false);
		txtImportVereinsID.setColumns(10);
		
		txtImportOrgaNr = new JTextField();
		txtImportOrgaNr.setEditable(false);
		txtImportOrgaNr.setColumns(10);
		
		txtImportOrgaName = new JTextField();
		txtImportOrgaName.setEditable(false);
		txtImportOrgaName.setColumns(10);
		
		txtImportTyp = new JTextField();
		txtImportTyp.setEditable(false);
		txtImportTyp.setColumns(10);
		
		txtImportMail = new JTextField();
		txtImportMail.setEditable(false);
		txtImportMail.setColumns(10);
		
		btnImportieren = new JButton("Importieren");
		// Disabled from the start, so Importieren cannot run before a file has been read.
		btnImportieren.setEnabled(false);
		btnImportieren.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				//Prüfungsdaten holen und schreiben
				ImportRow[] data = tblModelImport.getData();
				DosbIO.importData(DOSBExportImportView.this, data);
			}
		});
		// Rows from top to bottom: file path with Öffnen, separator, two rows of header fields,
		// the table that takes the free space, then Importieren on the right.
		GroupLayout gl_panelImport = new GroupLayout(panelImport);
		gl_panelImport.setHorizontalGroup(
			gl_panelImport.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_panelImport.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_panelImport.createParallelGroup(Alignment.TRAILING)
						.addComponent(scrollPane_1, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 969, Short.MAX_VALUE)
						.addComponent(separator, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 969, Short.MAX_VALUE)
						.addGroup(Alignment.LEADING, gl_panelImport.createSequentialGroup()
							.addComponent(lblImportdatei)
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(txtImportDatei, GroupLayout.DEFAULT_SIZE, 793, Short.MAX_VALUE)
							.addGap(18)
							.addComponent(btnffnen))
						.addGroup(Alignment.LEADING, gl_panelImport.createSequentialGroup()
							.addGroup(gl_panelImport.createParallelGroup(Alignment.LEADING)
								.addComponent(lblVereinsid_1)
								.addComponent(lblTyp))
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addGroup(gl_panelImport.createParallelGroup(Alignment.LEADING, false)
								.addComponent(txtImportTyp, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtImportVereinsID, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addGroup(gl_panelImport.createParallelGroup(Alignment.LEADING)
								.addComponent(lblVereinsschulnummer_1, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblMail))
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addGroup(gl_panelImport.createParallelGroup(Alignment.LEADING)
								.addGroup(gl_panelImport.createSequentialGroup()
									.addComponent(txtImportOrgaNr, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.UNRELATED)
									.addComponent(lblVereinsschulname)
									.addPreferredGap(ComponentPlacement.UNRELATED)
									.addComponent(txtImportOrgaName, GroupLayout.DEFAULT_SIZE, 284, Short.MAX_VALUE))
								.addComponent(txtImportMail, GroupLayout.DEFAULT_SIZE, 572, Short.MAX_VALUE)))
						.addComponent(btnImportieren))
					.addContainerGap())
		);
		// The table grows from 466 pixels tall, and the separator is fixed at 2 pixels.
		gl_panelImport.setVerticalGroup(
			gl_panelImport.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panelImport.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_panelImport.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblImportdatei)
						.addComponent(txtImportDatei, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(btnffnen))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(separator, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(gl_panelImport.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblVereinsid_1)
						.addComponent(txtImportVereinsID, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblVereinsschulnummer_1)
						.addComponent(txtImportOrgaNr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblVereinsschulname)
						.addComponent(txtImportOrgaName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_panelImport.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblTyp)
						.addComponent(txtImportTyp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblMail)
						.addComponent(txtImportMail, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(18)
					.addComponent(scrollPane_1, GroupLayout.DEFAULT_SIZE, 466, Short.MAX_VALUE)
					.addGap(18)
					.addComponent(btnImportieren)
					.addContainerGap())
		);
		
		this.tblModelImport = new TableModelImport();
		// Column dragging is off here too, so the view keeps the model's column order.
		tblImport = new JTable(tblModelImport);
		tblImport.getTableHeader().setReorderingAllowed(false);
		tblImport.setFillsViewportHeight(true);
		scrollPane_1.setViewportView(tblImport);
		
		panelImport.setLayout(gl_panelImport);
		//============ERSTBEFÜLLUNG==================================================================================
		pnlErstbefuellung = new JPanel();
		// Third tab, for reading an Erstbefüllung file with header data and records.
		tabbedPane.addTab("Erstbefüllung", null, pnlErstbefuellung, null);
		
		JLabel lblImportdatei_1 = new JLabel("Importdatei:");
		
		txtErstbefuellungDatei = new JTextField();
		txtErstbefuellungDatei.setEditable(false);
		txtErstbefuellungDatei.setColumns(10);
		
		JButton btnffnenErstbefuellung = new JButton("Öffnen");
		btnffnenErstbefuellung.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Uses the same .csv filter as the Import tab.
				JFileChooser fc = new JFileChooser();
				fc.setFileFilter(new FileFilter()
				{
					public boolean accept(File f)
					{
						if(!f.isDirectory() && !f.getName().endsWith(".csv"))
							return false;
						else
							return true;
					}
					
					public String getDescription()
					{
						return ".csv-Dateien";
					}
				});
				
				// Any result other than APPROVE_OPTION leaves the tab as it was.
				int ret = fc.showOpenDialog(DOSBExportImportView.this);
				if(ret == JFileChooser.APPROVE_OPTION)
				{
					File importFile = fc.getSelectedFile();
					// Shown before reading; clearErstbefuellungData(false) empties it again on any
					// caught error.
					txtErstbefuellungDatei.setText(importFile.getAbsolutePath());
					
					//Daten lesen
					Scanner sc = null;
					try
					{
						// Expected layout: line one is the record count (text before the first
						// ";"), line two is skipped, line three holds seven header tokens, line
						// four is skipped, then one record per line.
						sc = new Scanner(importFile, "Cp1252");
						//Anzahl Datensätze
						String tmp = sc.nextLine().trim();
						// Trimming happens before the cut at ";": "12;" gives "12" and anzDS 12,
						// while "12 ;x" leaves "12 ", which Integer.parseInt rejects with a
						// NumberFormatException handled below.
						if(tmp.contains(";"))
							tmp = tmp.substring(0, tmp.indexOf(';'));
						// The record count from line one, handed on to parseErstbefuellungData
						// together with the records.
						int anzDS = Integer.parseInt(tmp);
						sc.nextLine();
						
						//Vereinsdaten
						SimpleStringTokenizer st = new SimpleStringTokenizer(sc.nextLine(), ";");
						// Seven tokens in order: Vereins-ID, Vereins-/Schulnummer, name, type,
						// mail, LSB-Nr and KSB-Nr, each trimmed before display.
						txtIDVereinErstbefuellung.setText(st.nextToken().trim());
						txtOrgaNrErstbefuellung.setText(st.nextToken().trim());
						txtOrgaNameErstbefuellung.setText(st.nextToken().trim());
						// An empty type makes charAt(0) throw StringIndexOutOfBoundsException,
						// caught by the IndexOutOfBoundsException handler below. With a raw type
						// "x", the lookup key is 'X' and the field reads "x - " plus the display
						// name.
						String typ = st.nextToken().trim();
						// The Typ field shows the raw type, then " - ", then the display name
						// looked up by its first letter uppercased. clearErstbefuellungData(true)
						// copies this text into txtOrgForm, and writeSettings keeps only the first
						// letter. The key letter must therefore stay at position 0.
						txtOrgFormErstbefuellung.setText(typ + " - " + Lizenz.INSTITUTION.getByDosbKey(typ.toUpperCase().charAt(0)).getDisplayString());
						txtMailErstbefuellung.setText(st.nextToken().trim());
						txtLSBNrErstbefuellung.setText(st.nextToken().trim());
						txtKSBNrErstbefuellung.setText(st.nextToken().trim());
						
						//Datensätze
						sc.nextLine();
						// The fourth line was skipped. Records start on the fifth line and run to
						// the end of the file.
						StringBuilder data = new StringBuilder();
						// If only the header lines exist, the loop never runs and an empty string
						// goes to the parser together with anzDS.
						String prefix = "";
						while(sc.hasNextLine())
						{
							// Lines are trimmed here, unlike on the Import tab, which passes
							// record lines through unchanged.
							data.append(prefix).append(sc.nextLine().trim());
							prefix = "\n";
						}
						// The parser receives the joined records and the expected count; the
						// resulting array becomes the table's data.
						ImportRowErstbefuellung[] objects = DosbIO.parseErstbefuellungData(data.toString(), anzDS);
						tblModelErstbefuellung.setData(objects);
						// Enabled only after a complete read. clearErstbefuellungData disables it
						// again.
						btnImportierenErstbefuellung.setEnabled(true);
					} catch(NoSuchElementException e) 
					{
						// All four handlers log, show an error and empty only this tab, so stored
						// header data and the Export tab stay unchanged.
						Fehlerverarbeitung.logError("Falsches Format", DOSBExportImportView.class.getCanonicalName()+".btnffnen", "actionPerformed", e);
						Fehlerverarbeitung.showErrorMessage(DOSBExportImportView.this, 
								"Die angegebene Datei hat nicht das richtige Format. Bitte geben Sie eine gültige Erstbefüllungsdatei an.", 
								"Lesen nicht möglich");
						// false leaves the export tab's header data as it was. Only this tab is
						// emptied.
						clearErstbefuellungData(false);
					} catch(IndexOutOfBoundsException e) 
					{
						// IndexOutOfBoundsException also covers its subclasses, so both the
						// StringIndexOutOfBoundsException from charAt and array index errors from
						// tokenizing or parsing end here.
						Fehlerverarbeitung.logError("Falsches Format", DOSBExportImportView.class.getCanonicalName()+".btnffnen", "actionPerformed", e);
						Fehlerverarbeitung.showErrorMessage(DOSBExportImportView.this, 
								"Die angegebene Datei hat nicht das richtige Format. Bitte geben Sie eine gültige Erstbefüllungsdatei an.", 
								"Lesen nicht möglich");
						clearErstbefuellungData(false);
					} catch(NumberFormatException e) 
					{
						// Reached when the count on line one is not an integer after trimming and
						// cutting.
						Fehlerverarbeitung.logError("Falsches Format", DOSBExportImportView.class.getCanonicalName()+".btnffnen", "actionPerformed", e);
						Fehlerverarbeitung.showErrorMessage(DOSBExportImportView.this, 
								"Die angegebene Datei hat nicht das richtige Format. Bitte geben Sie eine gültige Erstbefüllungsdatei an.", 
								"Lesen nicht möglich");
						clearErstbefuellungData(false);
					}catch(FileNotFoundException e) 
					{
						// The Scanner constructor throws this when the file cannot be opened.
						Fehlerverarbeitung.logError("Datei konnte nicht gelesen werden", DOSBExportImportView.class.getCanonicalName()+".btnffnen", "actionPerformed", e);
						Fehlerverarbeitung.showErrorMessage(DOSBExportImportView.this, 
								"Die angegebene Datei konnte nicht geöffnet werden. Bitte stellen Sie sicher, dass Sie genügend Rechte besitzen, "
								+ "um die Datei zu lesen.", "Lesen nicht möglich");
						clearErstbefuellungData(false);
					} finally
					{
						// Closed on every outcome; sc is null only when opening failed.
						if(sc != null)
							sc.close();
					}
				}
			}
		});
		
		JSeparator separator_1 = new JSeparator();
		
		JLabel label = new JLabel("Vereins-ID:");
		
		// This and the following header fields are read-only; only the Öffnen handler and
		// clearErstbefuellungData change them.
		txtIDVereinErstbefuellung = new JTextField();
		txtIDVereinErstbefuellung.setEditable(false);
		txtIDVereinErstbefuellung.setColumns(10);
		
		JLabel label_1 = new JLabel("Vereins-/Schulnummer:");
		
		txtOrgaNrErstbefuellung = new JTextField();
		txtOrgaNrErstbefuellung.setEditable(false);
		txtOrgaNrErstbefuellung.setColumns(10);
		
		JLabel label_2 = new JLabel("Vereins-/Schulname:");
		
		txtOrgaNameErstbefuellung = new JTextField();
		txtOrgaNameErstbefuellung.setEditable(false);
		txtOrgaNameErstbefuellung.setColumns(10);
		
		JLabel label_3 = new JLabel("Typ:");
		
		txtOrgFormErstbefuellung = new JTextField();
		txtOrgFormErstbefuellung.setEditable(false);
		txtOrgFormErstbefuellung.setColumns(10);
		
		JLabel label_4 = new JLabel("Mail:");
		
		txtMailErstbefuellung = new JTextField();
		txtMailErstbefuellung.setEditable(false);
		txtMailErstbefuellung.setColumns(10);
		
		JScrollPane scrollPane_2 = new JScrollPane();
		
		btnImportierenErstbefuellung = new JButton("Importieren");
		// Disabled from the start, so no import runs before a file has been read.
		btnImportierenErstbefuellung.setEnabled(false);
		btnImportierenErstbefuellung.addActionListener(new ActionListener() {
			// Asks first, then imports the rows currently in the model with
			// DosbIO.importErstbefuellung, passing this frame and the answer as a boolean.
			public void actionPerformed(ActionEvent e) {
				// The answer only decides whether the imported participants become active. The
				// import runs whatever is chosen.
				int ret = Fehlerverarbeitung.showYesNoDialog(DOSBExportImportView.this, 
						"Möchten Sie die in der Erstbefüllung enthaltenen Teilnehmer nach dem Import auf \"aktiv\" setzen?", "Aktive Teilnehmer?");
				//Daten holen und importieren
				ImportRowErstbefuellung[] data = tblModelErstbefuellung.getData();
				// true is passed only when the dialog returned JOptionPane.OK_OPTION, which shares
				// the value 0 with YES_OPTION. Any other value imports the participants as not
				// active.
				DosbIO.importErstbefuellung(DOSBExportImportView.this, data, (ret == JOptionPane.OK_OPTION));
			}
		});
		
		JLabel lblLsbnr_1 = new JLabel("LSB-Nr:");
		
		txtLSBNrErstbefuellung = new JTextField();
		// LSB-Nr and KSB-Nr fields are fixed at 58 pixels wide in the layout below.
		txtLSBNrErstbefuellung.setEditable(false);
		txtLSBNrErstbefuellung.setColumns(10);
		
		JLabel lblKsbnr_1 = new JLabel("KSB-Nr:");
		
		txtKSBNrErstbefuellung = new JTextField();
		txtKSBNrErstbefuellung.setEditable(false);
		txtKSBNrErstbefuellung.setColumns(10);
		// The header fields form three label-and-field column pairs, with the LSB and KSB numbers
		// sharing one cell above the Typ field.
		GroupLayout gl_pnlErstbefuellung = new GroupLayout(pnlErstbefuellung);
		gl_pnlErstbefuellung.setHorizontalGroup(
			gl_pnlErstbefuellung.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_pnlErstbefuellung.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_pnlErstbefuellung.createParallelGroup(Alignment.LEADING)
						.addComponent(scrollPane_2, GroupLayout.DEFAULT_SIZE, 969, Short.MAX_VALUE)
						.addGroup(gl_pnlErstbefuellung.createSequentialGroup()
							.addComponent(lblImportdatei_1)
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(txtErstbefuellungDatei, GroupLayout.DEFAULT_SIZE, 793, Short.MAX_VALUE)
							.addGap(18)
							.addComponent(btnffnenErstbefuellung))
						.addComponent(separator_1, GroupLayout.DEFAULT_SIZE, 969, Short.MAX_VALUE)
						.addGroup(gl_pnlErstbefuellung.createSequentialGroup()
							.addGroup(gl_pnlErstbefuellung.createParallelGroup(Alignment.LEADING, false)
								.addComponent(label_3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(lblLsbnr_1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(gl_pnlErstbefuellung.createParallelGroup(Alignment.LEADING)
								.addGroup(gl_pnlErstbefuellung.createSequentialGroup()
									.addComponent(txtLSBNrErstbefuellung, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(lblKsbnr_1)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(txtKSBNrErstbefuellung, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE))
								.addComponent(txtOrgFormErstbefuellung, GroupLayout.PREFERRED_SIZE, 184, GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addGroup(gl_pnlErstbefuellung.createParallelGroup(Alignment.TRAILING, false)
								.addComponent(label, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(label_1, GroupLayout.DEFAULT_SIZE, 134, Short.MAX_VALUE))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(gl_pnlErstbefuellung.createParallelGroup(Alignment.TRAILING, false)
								.addComponent(txtIDVereinErstbefuellung)
								.addComponent(txtOrgaNrErstbefuellung, GroupLayout.DEFAULT_SIZE, 134, Short.MAX_VALUE))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(gl_pnlErstbefuellung.createParallelGroup(Alignment.LEADING, false)
								.addComponent(label_4, GroupLayout.PREFERRED_SIZE, 124, GroupLayout.PREFERRED_SIZE)
								.addComponent(label_2, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(gl_pnlErstbefuellung.createParallelGroup(Alignment.LEADING)
								.addComponent(txtMailErstbefuellung, GroupLayout.DEFAULT_SIZE, 284, Short.MAX_VALUE)
								.addComponent(txtOrgaNameErstbefuellung, GroupLayout.DEFAULT_SIZE, 284, Short.MAX_VALUE)))
						.addComponent(btnImportierenErstbefuellung, Alignment.TRAILING))
					.addContainerGap())
		);
		// Two baseline-aligned header rows, then the table growing from 466 pixels and the button
		// at the bottom.
		gl_pnlErstbefuellung.setVerticalGroup(
			gl_pnlErstbefuellung.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlErstbefuellung.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_pnlErstbefuellung.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblImportdatei_1)
						.addComponent(txtErstbefuellungDatei, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(btnffnenErstbefuellung))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(separator_1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(gl_pnlErstbefuellung.createParallelGroup(Alignment.BASELINE)
						.addComponent(txtOrgaNrErstbefuellung, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(txtOrgaNameErstbefuellung, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(label_1)
						.addComponent(lblLsbnr_1)
						.addComponent(txtLSBNrErstbefuellung, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblKsbnr_1)
						.addComponent(txtKSBNrErstbefuellung, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(label_2))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_pnlErstbefuellung.createParallelGroup(Alignment.BASELINE)
						.addComponent(txtMailErstbefuellung, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(label_3)
						.addComponent(txtOrgFormErstbefuellung, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(txtIDVereinErstbefuellung, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(label)
						.addComponent(label_4))
					.addGap(18)
					.addComponent(scrollPane_2, GroupLayout.DEFAULT_SIZE, 466, Short.MAX_VALUE)
					.addGap(18)
					.addComponent(btnImportierenErstbefuellung)
					.addContainerGap())
		);
		
		this.tblModelErstbefuellung = new TableModelErstbefuellung();
		// The table fills its viewport height, like the other tables.
		this.tblErstbefuellung = new JTable(this.tblModelErstbefuellung);
		this.tblErstbefuellung.setFillsViewportHeight(true);
		scrollPane_2.setViewportView(this.tblErstbefuellung);
		pnlErstbefuellung.setLayout(gl_pnlErstbefuellung);
		
		// Set after all three tabs are built, so the layout places the finished tab pane.
		contentPane.setLayout(gl_contentPane);
		
		// These two calls come last because they read fields, tables and models created above.
		// Moving them earlier would meet null fields.
		readSettings();
		
		//Prüfungen anzeigen
		pruefungenFiltern();
	}
	
	/**
	 * Loads the export header data from EinstellungenManager. A missing or empty OrgForm clears
	 * the field, which makes the export header check fail.
	 */
	public void readSettings()
	{
		// If a key yields null, setText(null) leaves the field empty, which the export check
		// treats the same as a missing value.
		txtLSBNr.setText(EinstellungenManager.get("LSBNr"));
		txtKSBNr.setText(EinstellungenManager.get("KSBNr"));
		txtOrgaNr.setText(EinstellungenManager.get("OrgaNr"));
		txtIDVerein.setText(EinstellungenManager.get("IDVerein"));
		// get("OrgForm") is read up to three times here; an empty stored value takes the else
		// branch just like null.
		if(EinstellungenManager.get("OrgForm") != null && !EinstellungenManager.get("OrgForm").isEmpty())
		{
			// writeSettings stores OrgForm as a single uppercase letter, and the display text "X -
			// name" is rebuilt from it here.
			char typ = EinstellungenManager.get("OrgForm").charAt(0);
			// Example: an Erstbefüllung type "x" is shown as "x - name", stored by writeSettings
			// as "X", and shown here as "X - name".
			txtOrgForm.setText(typ + " - " + Lizenz.INSTITUTION.getByDosbKey(typ).getDisplayString());
		}else
			txtOrgForm.setText("");
	}
	
	/**
	 * Stores the export header fields, as the counterpart of readSettings.
	 */
	public void writeSettings()
	{
		// The four number fields are stored as they are, empty strings included; only OrgForm is
		// reduced or removed.
		EinstellungenManager.set("LSBNr", txtLSBNr.getText());
		EinstellungenManager.set("KSBNr", txtKSBNr.getText());
		EinstellungenManager.set("OrgaNr", txtOrgaNr.getText());
		EinstellungenManager.set("IDVerein", txtIDVerein.getText());
		// Only the first letter is stored. An empty field removes the key, so readSettings later
		// shows an empty field and the export header check fails until the next Erstbefüllung.
		if(txtOrgForm.getText() != null && !txtOrgForm.getText().isEmpty())
			EinstellungenManager.set("OrgForm", txtOrgForm.getText().substring(0,1).toUpperCase());
		else
			EinstellungenManager.delete("OrgForm");
	}
	
	/**
	 * Filtert nach den gewählten Kriterien und fügt die Ergebnisse in die Prüfungstabelle ein
	 */
	public void pruefungenFiltern()
	{
		// Built fresh on each call; a criterion that does not apply is left out (Gruppierung) or
		// given a neutral value (-1 for Alter, 'a' for Geschlecht, null for Status).
		HashMap<FilterKriterien, Object> filter = new HashMap<FilterKriterien, Object>();
		// The Gruppierung key is left out entirely when nothing is selected, so an empty selection
		// means all groups, not none.
		if(!multiSelectGruppierung.getSelection().getSelectedValues().isEmpty())
			filter.put(FilterKriterien.Gruppierung, multiSelectGruppierung.getSelection());
		// Always set; the model is filled from Data.AKT_JAHR down to 1998, so it is empty and this
		// value is null only when AKT_JAHR is below 1998.
		filter.put(FilterKriterien.Jahr, comboBoxJahr.getSelectedItem());
		// Passed through as raw text; parseAlter does the trimming and number checks.
		String av = txtVon.getText();
		String ab = txtBis.getText();
		// An empty or non-numeric bound becomes -1, which leaves that side open. For example, von
		// "10" with bis empty gives {10, -1}.
		filter.put(FilterKriterien.Alter, new int[]{parseAlter(av), parseAlter(ab)});
		// 'a' means all, 'm' männlich and 'w' weiblich. With alle and männlich both unselected,
		// the button group leaves only weiblich.
		filter.put(FilterKriterien.Geschlecht, rdbtnGeschlechtAlle.isSelected() ? 'a' : (rdbtnGeschlechtMnnlich.isSelected() ? 'm' : 'w'));
		// Three-state Boolean: null means no status filter, true keeps only gebucht, false keeps
		// only ungebucht.
		filter.put(FilterKriterien.Status, rdbtnStatusAlle.isSelected() ? null : rdbtnStatusGebucht.isSelected());
		
		// refresh fills the export table and returns a map from Pruefung to a message. A non-empty
		// map is shown in the "Nicht exportierbare Prüfungen" table.
		Map<Pruefung, String> errors = this.tblModelExport.refresh(filter);
		// GroupLayout skips invisible components by default, so hiding these three gives their
		// space to the main table.
		if(errors.size() == 0)
		{
			// No entries: the label, scroll pane and table are hidden, and the table keeps its
			// previous model.
			this.lblNichtExportierbarePrfungen.setVisible(false);
			this.scrollNichtExpPruefungen.setVisible(false);
			this.tblNichtExpPruefungen.setVisible(false);
		}else
		{
			// Entries present: all three become visible again before the new model is set.
			this.lblNichtExportierbarePrfungen.setVisible(true);
			this.scrollNichtExpPruefungen.setVisible(true);
			this.tblNichtExpPruefungen.setVisible(true);
			// A new model is built from the map on every run, so this table always reflects the
			// last filter.
			this.tblNichtExpPruefungen.setModel(new TableModelNichtExpPruefungen(errors));
		}
	}
	
	/**
	 * Liest eine Altersgrenze; leer oder ungültig ergibt -1
	 */
	private static int parseAlter(String s)
	{
		// JTextField text is trimmed, so " 12 " is read as 12.
		String t = s.trim();
		// An empty bound leaves that side of the age range open.
		if(t.isEmpty())
			return -1;
		try
		{
			// A sign is accepted, so "-3" is passed on as -3; only "-1" matches the open-bound
			// value.
			return Integer.parseInt(t);
		} catch(NumberFormatException e)
		{
			// Text such as "zehn" and numbers outside the int range both end here as -1.
			return -1;
		}
	}
	
	/**
	 * Löscht die Importdaten
	 */
	public void clearImportData()
	{
		// The path is emptied as well, so after a failed read no file name is shown.
		txtImportDatei.setText("");
		txtImportVereinsID.setText("");
		txtImportOrgaNr.setText("");
		txtImportOrgaName.setText("");
		txtImportTyp.setText("");
		txtImportMail.setText("");
		// Passing null is the way both import models are emptied in this class.
		tblModelImport.setData(null);
		// Importieren stays disabled until another file has been read completely.
		btnImportieren.setEnabled(false);
	}
	
	/**
	 * Empties the Erstbefüllung tab. With applyIDs true, the header data shown here is first
	 * copied to the export tab and saved. With false, the export tab is untouched.
	 */
	public void clearErstbefuellungData(boolean applyIDs)
	{
		// With true, the shown header data is first copied to the export tab and saved, so an
		// Erstbefüllung takes effect for exports right away.
		if(applyIDs)
		{
			// All five export header fields are overwritten, even with empty text if the
			// Erstbefüllung fields are empty.
			this.txtLSBNr.setText(this.txtLSBNrErstbefuellung.getText());
			this.txtKSBNr.setText(this.txtKSBNrErstbefuellung.getText());
			this.txtOrgaNr.setText(this.txtOrgaNrErstbefuellung.getText());
			this.txtIDVerein.setText(this.txtIDVereinErstbefuellung.getText());
			// Copied as "X - name". writeSettings stores it reduced to "X", and readSettings
			// rebuilds the same text from that letter.
			this.txtOrgForm.setText(this.txtOrgFormErstbefuellung.getText());
			// Must follow the copies above, because writeSettings reads the export-tab fields, not
			// the Erstbefüllung fields.
			this.writeSettings();
		}
		
		// Runs in both cases, after any copying, so the copy above still reads the filled fields.
		this.txtErstbefuellungDatei.setText("");
		this.txtLSBNrErstbefuellung.setText("");
		this.txtKSBNrErstbefuellung.setText("");
		this.txtIDVereinErstbefuellung.setText("");
		this.txtOrgaNrErstbefuellung.setText("");
		this.txtOrgaNameErstbefuellung.setText("");
		this.txtOrgFormErstbefuellung.setText("");
		this.txtMailErstbefuellung.setText("");
		// Emptying the model removes every row the Importieren button would have passed on.
		this.tblModelErstbefuellung.setData(null);
		// Disabled until the next complete read by the Öffnen handler.
		this.btnImportierenErstbefuellung.setEnabled(false);
	}
}
