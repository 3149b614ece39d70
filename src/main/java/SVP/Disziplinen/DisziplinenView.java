/*
 * Shows every completed-discipline record of the filtered participants as an editable table under
 * a filter panel, and lets that table travel through an Excel workbook and back. The constructor
 * builds all widgets, and nearly every filter widget ends in tblModel.refresh(). tblModel is
 * created with a reference to this frame, and the public getAkt… getters turn the widgets into
 * plain filter values. Export writes the model rows in model order to a protected "Disziplinen"
 * sheet, with helper formulas and hidden key columns, plus a "Filter" sheet. Import restores those
 * filters first so the model lists the same rows again, then walks sheet rows and model rows
 * together and writes changed values through tblModel.setValueAt.
 */
package SVP.Disziplinen;

import SVP.Datenquelle.ADZwischenErgebnis;
import SVP.Datenquelle.AbsolvierteDisziplin;
import SVP.Datenquelle.Disziplin;
import SVP.Datenquelle.DisziplinZusatzWrapper;
import SVP.Datenquelle.DisziplinenManager;
import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.Gruppe;
import SVP.Datenquelle.GruppenManager;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Pruefer;
import SVP.Datenquelle.PrueferManager;
import SVP.Datenquelle.PruefungenManager;
import SVP.Datenquelle.Punkte;
import SVP.Datenquelle.Teilnehmer;
import SVP.Datenquelle.TeilnehmerManager;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.AlignmentCellRenderer;
import SVP.Helper.AlignmentDateRenderer;
import SVP.Helper.AlternierenderHintergrundCellRenderer;
import SVP.Helper.MultiSelectionFilter;
import SVP.Helper.ProgressDialog;
import SVP.Helper.SecureFileChooser;
import SVP.JavaHelp.HelpUtil;
import SVP.SVPController;
import SVP.Teilnehmerverwaltung.DisziplinPunktzahlCellRenderer;
import SVP.Tools.Data;
import SVP.Tools.GUIFunktionen;
import SVP.Tools.SportabzeichenLogik;

import java.awt.Color;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ComparisonOperator;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFConditionalFormattingRule;
import org.apache.poi.xssf.usermodel.XSSFCreationHelper;
import org.apache.poi.xssf.usermodel.XSSFDataValidation;
import org.apache.poi.xssf.usermodel.XSSFDataValidationConstraint;
import org.apache.poi.xssf.usermodel.XSSFDataValidationHelper;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFPatternFormatting;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFSheetConditionalFormatting;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.hibernate.Session;
import org.jdesktop.swingx.table.DatePickerCellEditor;

public class DisziplinenView extends JFrame
{

	private static final long serialVersionUID = 1L;
	private JPanel contentPane;
	/**
	 * Group filter. Its Selection holds the chosen groups and a filter type. Export writes both to
	 * row 1 of the Filter sheet, and import rebuilds them from there.
	 */
	private MultiSelectionFilter<Gruppe> multiSelectGruppe;
	/**
	 * Entry 0 is the "no discipline filter" text. Entries from index 1 on line up one-to-one with
	 * the disziplinen list, and getAktDisziplin depends on that.
	 */
	private JComboBox comboBoxDisziplin;
	private JTextField txtAlterVon;
	private JTextField txtAlterBis;
	private JTextField txtJahrgang;
	private JRadioButton rdbtnGeschlechtAlle;
	private JRadioButton rdbtnAktivAlle;
	private JRadioButton rdbtnDisziplinenAlle;
	private JRadioButton rdbtnErledigt;
	private JRadioButton rdbtnAktiv;
	private JRadioButton rdbtnMaennlich;
	private JRadioButton rdbtnWeiblich;
	private JRadioButton rdbtnInaktiv;
	private JRadioButton rdbtnUnerledigt;
	
	/**
	 * Each group keeps one filter row exclusive: buttonGroup for Geschlecht, buttonGroup_1 for
	 * Aktiv and buttonGroup_2 for the Disziplinen status.
	 */
	private final ButtonGroup buttonGroup = new ButtonGroup();
	private final ButtonGroup buttonGroup_1 = new ButtonGroup();
	private final ButtonGroup buttonGroup_2 = new ButtonGroup();
	/**
	 * Default Ist-Wert. It is enabled only while a discipline is chosen, and its text is copied
	 * into an empty Ist-Wert cell as soon as that cell is selected.
	 */
	private JTextField txtIstWert;
	private JTable table;
	/**
	 * Created in the constructor before the filter widgets exist. The getAkt… getters therefore
	 * check their widget for null and report "no filter" until it is built.
	 */
	private TableModelTeilnehmerDisziplinen tblModel;
	private JLabel lblIstwert;
	private JLabel lblvorgabewert;
	
	/**
	 * Last date, Prüfer and place, kept between edits and reachable only through the public
	 * accessors at the end of the class.
	 */
	private Date lastEnteredDate;
	private Pruefer lastEnteredPruefer;
	private String lastEnteredOrt;
    /** Relative Breiten der Tabellenspalten. */
    private static final double columnWidth[] = new double[] { 0.21, 0.24, 0.06, 0.06, 0.06, 0.06, 0.05, 0.08, 0.13, 0.05 };
	/**
	 * Für die ComboBox comboBoxDisziplin muss für jeden Eintrag die entsprechende Disziplin gemerkt werden.
	 */
	private ArrayList<Disziplin> disziplinen;
	
	/**
	 * Create the frame.
	 */
	public DisziplinenView()
	{
		
		// Binds the help topic to the root pane, so the help key opens the page for the tabular
		// discipline view.
		HelpUtil.registerHelpKey(this.getRootPane(), "SVP.DisziplinenTabellarisch");
		Image icon = new ImageIcon(Data.getPATH() + File.separator + "bmp" + File.separator + "icon.png").getImage();
		this.setIconImage(icon);
		
		// Restores the window state and bounds stored in Data. The listener below writes them back
		// there, so the next window opens where this one was left.
		this.setExtendedState(Data.getFP_DT_STATE());
		this.setBounds(Data.getFP_DT_POS_X(), Data.getFP_DT_POS_Y(), Data.getFP_DT_WIDTH(), Data.getFP_DT_HEIGHT());
		// While maximised, the width and height are not stored, so leaving maximised mode returns
		// to the last normal size. The state itself is stored on every resize, and the column
		// widths are spread out again.
		this.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent arg0) 
			{
				// Im Maximierten Zustand werden die Fenstermaße nicht geändert.
				if (getExtendedState() != JFrame.MAXIMIZED_BOTH)
				{
					// Fenstergröße ändern
					Data.setFP_DT_WIDTH(getWidth());
					Data.setFP_DT_HEIGHT(getHeight());
				}
				Data.setFP_DT_STATE(getExtendedState());
				
				// Spaltenbreite anpassen
				GUIFunktionen.resizeColumns(table, columnWidth);
				
				
			}
			public void componentMoved(ComponentEvent e) 
			{
				// A maximised window reports the screen corner as its position, so position
				// updates are skipped in that state.
				if (getExtendedState() != JFrame.MAXIMIZED_BOTH)
				{
					Data.setFP_DT_POS_X((int)getLocationOnScreen().getX());
					Data.setFP_DT_POS_Y((int)getLocationOnScreen().getY());
				}
			}
		});
		
		setTitle("SVP - Disziplinen (tabellarisch)");
		// The close box does nothing. Only the Schließen button disposes the frame and opens
		// SVPController again.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		
		JPanel pnlFilter = new JPanel();
		pnlFilter.setBorder(new TitledBorder(null, "Filter", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		
		// Resets every filter to "all". Radio and text changes made in code fire no action or
		// focus event, so the final refresh is what loads the unfiltered rows.
		JButton btnFilterZurcksetzen = new JButton("Filter zurücksetzen");
		btnFilterZurcksetzen.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e)
			{
				comboBoxDisziplin.setSelectedIndex(0);
				multiSelectGruppe.setSelection(null, 0);
				txtAlterVon.setText("");
				txtAlterBis.setText("");
				txtJahrgang.setText("");
				rdbtnGeschlechtAlle.setSelected(true);
				rdbtnAktivAlle.setSelected(true);
				rdbtnDisziplinenAlle.setSelected(true);
				
				tblModel.refresh();
			}
		});
		
		JButton btnSchlieen = new JButton("Schließen");
		btnSchlieen.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				// Disposing first releases this frame. The new SVPController then brings back the
				// main window.
				dispose();
				new SVPController();
			}
		});
		
		lblIstwert = new JLabel("Ist-Wert:");
		lblIstwert.setEnabled(false);
		
		txtIstWert = new JTextField();
		// Checks the default Ist-Wert when the field loses focus. Only an empty field or digits, a
		// comma and digits pass. For example "10,0" passes, while "10" and "10.0" are rejected.
		txtIstWert.addFocusListener(new FocusAdapter() 
		{
			@Override
			public void focusLost(FocusEvent event) 
			{
				if(!txtIstWert.getText().isEmpty() && !txtIstWert.getText().matches("\\d+,\\d+"))
				{
					Fehlerverarbeitung.showErrorMessage(DisziplinenView.this,
							"Bitte geben Sie einen Vorgabewert im richtigen Format ein. Ein gültiger Vorgabe Wert ist eine Komma-Zahl ohne(!) Einheit.\nBeispiele:\n\t10,0\n\t5,0",
							"Ungültiges Format");
					
					// The request to take focus back runs later, after the focus change now in
					// progress has finished. A direct call here would be overridden by that
					// change.
					SwingUtilities.invokeLater(new Runnable() 
					{
						public void run() 
						{
							txtIstWert.selectAll();
							txtIstWert.requestFocusInWindow();
						}
					});
				}
			}
		});
		
		txtIstWert.setEnabled(false);
		txtIstWert.setColumns(10);
		
		lblvorgabewert = new JLabel("(Vorgabewert)");
		lblvorgabewert.setEnabled(false);
		
		JScrollPane scrollPane = new JScrollPane();
		
		// Exports the current model rows to an .xlsx file. The work runs on a background thread
		// while the progress dialog is shown.
		JButton btnExportieren = new JButton("Exportieren");
		btnExportieren.setVisible(false);
		btnExportieren.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				SecureFileChooser sfc = new SecureFileChooser();
				sfc.addChoosableFileFilter(new FileFilter()
				{
					@Override
					public String getDescription()
					{
						return "Excel-Dateien (*.xlsx)";
					}
					
					@Override
					public boolean accept(File f) 
					{
						// Directories must be accepted, or the chooser could not be used to
						// navigate into folders.
						if(f.isDirectory() || f.getName().endsWith(".xlsx"))
							return true;
						else
							return false;	
					}
				});
				int ret = sfc.showSaveDialog(DisziplinenView.this);
				if(ret == JFileChooser.CANCEL_OPTION)
					return;

				
				
				String excelFileName = sfc.getSelectedFile().getAbsolutePath();
				
				// Dateiendung gesetzt? Wenn nein, hängen wir sie an
				if(!excelFileName.endsWith(".xlsx"))
						excelFileName += ".xlsx";
						
				
				final File excelFile = new File(excelFileName);
				
				// Progress runs from 0 to the row count. The loop reports 1+row after each row, so
				// the bar is full when the last row is written.
				final ProgressDialog pd = new ProgressDialog(DisziplinenView.this, "Exceldatei wird erstellt...", true, 0, tblModel.getRowCount());
				pd.setProgress(0);
				
				new Thread(new Runnable()
				{
					public void run() 
					{
						// Arbeitsmappe erzeugen
						XSSFWorkbook wb = new XSSFWorkbook();
						XSSFCreationHelper createHelper = wb.getCreationHelper();
						
						// Grey fill for locked cells, a darker grey for header cells, and black
						// for borders.
						XSSFColor lockedColor = new XSSFColor(new Color(230, 230, 230));
						XSSFColor headerColor = new XSSFColor(new Color(140, 140, 140));
						XSSFColor black = new XSSFColor(new Color(0, 0, 0));
						
						// One session and transaction cover the row loop. Each record is
						// reattached with update so its related data can be read. Cancelling rolls
						// the transaction back, and a finished data sheet commits it.
						Session s = HibernateUtil.getSessionFactory().openSession();
						s.beginTransaction();
						
						XSSFSheet dataSheet = wb.createSheet("Disziplinen");
						
						
						
						XSSFRow r = dataSheet.createRow(0);
						XSSFCell c = r.createCell(0);
						
						// Erste Zeile
						
						c.setCellValue("Name");
						
						// Each instance gives the cell a fresh style cloned from the cell's
						// current one, and every call changes and returns that style. Formatting
						// added to the same cell by later helpers builds up, and no style is ever
						// shared between cells.
						class CellFormatHelper 
						{
							private XSSFCellStyle style;
							
							CellFormatHelper(XSSFCell cell)
							{
								style = wb.createCellStyle();
								if (cell.getCellStyle() != null)
									style.cloneStyleFrom(cell.getCellStyle());
								cell.setCellStyle(style);
							}
							
							public CellFormatHelper date()
							{
								// Excel date format applied to the Datum column (column I) and to
								// the hidden birth date (column AL).
								style.setDataFormat(createHelper.createDataFormat().getFormat("dd/mm/yyyy"));	
								return this;
							}
							
							public CellFormatHelper bold()
							{
								// A new font keeps the old size, name and colour, then becomes
								// bold. 700 is the weight the POI API treats as bold.
								XSSFFont font = wb.createFont();
								if (style.getFont() != null)
								{
									font.setFontHeightInPoints(style.getFont().getFontHeightInPoints());
									font.setFontName(style.getFont().getFontName());
									font.setColor(style.getFont().getColor());
								}
								font.setBoldweight((short)700);
								style.setFont(font);
								return this;
							}
							
							public CellFormatHelper fontColor(short fontColor)
							{
								// Keeps the old size, name and weight, and changes only the
								// colour.
								XSSFFont font = wb.createFont();
								if (style.getFont() != null)
								{
									font.setFontHeightInPoints(style.getFont().getFontHeightInPoints());
									font.setFontName(style.getFont().getFontName());
									font.setBoldweight(style.getFont().getBoldweight());
								}
								font.setColor(fontColor);
								style.setFont(font);
								return this;
							}
							
							public CellFormatHelper fillColor(XSSFColor fillColor)
							{
								style.setFillForegroundColor(fillColor);
								style.setFillPattern(CellStyle.SOLID_FOREGROUND);
								return this;
							}
							
							public CellFormatHelper align(short alignment)
							{
								style.setAlignment(alignment);
								return this;
							}
							
							public CellFormatHelper topBorder(short borderStyle, XSSFColor borderColor)
							{
								style.setBorderTop(borderStyle);
								style.setTopBorderColor(borderColor);
								return this;
							}
				
							public CellFormatHelper rightBorder(short borderStyle, XSSFColor borderColor)
							{
								style.setBorderRight(borderStyle);
								style.setRightBorderColor(borderColor);
								return this;
							}
				
							public CellFormatHelper bottomBorder(short borderStyle, XSSFColor borderColor)
							{
								style.setBorderBottom(borderStyle);
								style.setBottomBorderColor(borderColor);
								return this;
							}
				
							public CellFormatHelper leftBorder(short borderStyle, XSSFColor borderColor)
							{
								style.setBorderLeft(borderStyle);
								style.setLeftBorderColor(borderColor);
								return this;
							}
							
							/**
							 * Locked cells cannot be edited once the sheet is protected, and the
							 * grey fill shows that.
							 */
							public CellFormatHelper lock()
							{
								style.setLocked(true);
								fillColor(lockedColor);
								return this;
							}
							
							public CellFormatHelper unlock()
							{
								style.setLocked(false);
								// Pattern 0 removes any fill, so a cell that an earlier helper
								// locked and greyed shows white again.
								style.setFillPattern((short)0);
								return this;
							}
							
							public CellFormatHelper hidden()
							{
								// White text on the default white background keeps helper values
								// out of sight while formulas and the import can still read them.
								return fontColor(IndexedColors.WHITE.getIndex());
							}
						}
						
						// Header row: bold, grey fill and a thick bottom border on columns A to K.
						new CellFormatHelper(c).bold().fillColor(headerColor).bottomBorder(CellStyle.BORDER_THICK, black);
				
						c = r.createCell(1);
						c.setCellValue("Disziplin");
						new CellFormatHelper(c).bold().fillColor(headerColor).bottomBorder(CellStyle.BORDER_THICK, black);
						
						c = r.createCell(2);
						c.setCellValue("Bronze");
						new CellFormatHelper(c).bold().fillColor(headerColor).bottomBorder(CellStyle.BORDER_THICK, black);
						c = r.createCell(3);
						c.setCellValue("Silber");
						new CellFormatHelper(c).bold().fillColor(headerColor).bottomBorder(CellStyle.BORDER_THICK, black);
						c = r.createCell(4);
						c.setCellValue("Gold");
						new CellFormatHelper(c).bold().fillColor(headerColor).bottomBorder(CellStyle.BORDER_THICK, black);
						
						c = r.createCell(5);
						c.setCellValue("Eingabe");
						new CellFormatHelper(c).bold().fillColor(headerColor).bottomBorder(CellStyle.BORDER_THICK, black);
						
						c = r.createCell(6);
						c.setCellValue("Ist-Wert");
						new CellFormatHelper(c).bold().fillColor(headerColor).bottomBorder(CellStyle.BORDER_THICK, black);
						
						c = r.createCell(7);
						c.setCellValue("Punkte");
						new CellFormatHelper(c).bold().fillColor(headerColor).bottomBorder(CellStyle.BORDER_THICK, black);
						
						c = r.createCell(8);
						c.setCellValue("Datum");
						new CellFormatHelper(c).bold().fillColor(headerColor).bottomBorder(CellStyle.BORDER_THICK, black);
						
						c = r.createCell(9);
						c.setCellValue("Ort");
						new CellFormatHelper(c).bold().fillColor(headerColor).bottomBorder(CellStyle.BORDER_THICK, black);
						
						c = r.createCell(10);
						c.setCellValue("Prüfer");
						new CellFormatHelper(c).bold().fillColor(headerColor).bottomBorder(CellStyle.BORDER_THICK, black);
						
						c = r.createCell(11);
						// An empty column L whose left border closes the table on the right. The
						// same is done for every data row.
						new CellFormatHelper(c).leftBorder(CellStyle.BORDER_THICK, black);
						
						// -1 marks that no row has been written yet, so the first participant gets
						// no separator line.
						int letzteTNr = -1; // Teilnehmer-Nummer der letzten Zeile, um beim Teilnehmerwechsel eine Trennlinie zu zeichnen
						boolean zwischenergebnisseGefunden = false;
						
						for(int row = 0; row < tblModel.getRowCount(); row++)
						{
							// Datenzeile erzeugen
							r = dataSheet.createRow(1+row);
							// Column index -1 gives the row's AbsolvierteDisziplin itself, as the
							// cast shows. Sheet row 1+row holds model row row.
							AbsolvierteDisziplin ad = (AbsolvierteDisziplin)tblModel.getValueAt(row, -1);
							// AbsolvierteDisziplin an die Session binden, damit alle Daten zur Verfügung stehen
							s.update(ad);
							
							// Scale for the decimal part of an entry: 100 for m and min, 10 for
							// sek, and 0 for Pkt. and Wiederh. Any other unit keeps 0. The
							// formulas below use it to split a value into whole and decimal parts.
							int nachkommastellenFaktor = 0;
							if(ad.getDisziplin().getDEinheit().equals("m") || ad.getDisziplin().getDEinheit().equals("min"))
							{
								nachkommastellenFaktor = 100;
							}
							else if(ad.getDisziplin().getDEinheit().equals("sek"))
							{
								nachkommastellenFaktor = 10;
							}
							else if(ad.getDisziplin().getDEinheit().equals("Pkt.") || ad.getDisziplin().getDEinheit().equals("Wiederh."))
							{
								nachkommastellenFaktor = 0;
							}
							
							// Hat diese Absolvierte Disziplin Zwischenergebnisse?
							zwischenergebnisseGefunden |= ad.getZwischenErgebnisse().size() > 0;
				
							
							// ANZEIGE in  Spalten 0-10
							c = r.createCell(0);
							// Name, discipline and the three target values are locked. Only the
							// entry, date, place and Prüfer columns are left open for editing.
							new CellFormatHelper(c).lock();
							c.setCellValue(ad.getTeilnehmer().getTName() + ", " + ad.getTeilnehmer().getTVorname());
							
							c = r.createCell(1);
							new CellFormatHelper(c).lock();
							// The Zusatz is shown in parentheses after the discipline name only
							// when it is non-empty.
							if (ad.getADZusatz() != null && ad.getADZusatz().length() > 0)
								c.setCellValue(ad.getDisziplin().getDName() + " (" + ad.getADZusatz() + ")");
							else
								c.setCellValue(ad.getDisziplin().getDName());
							
							c = r.createCell(2);
							new CellFormatHelper(c).align(CellStyle.ALIGN_RIGHT).lock();
							c.setCellValue(SportabzeichenLogik.formatValue(ad.getSollwert1(), ad.getDisziplin().getDEinheit()));
							c = r.createCell(3);
							new CellFormatHelper(c).align(CellStyle.ALIGN_RIGHT).lock();
							c.setCellValue(SportabzeichenLogik.formatValue(ad.getSollwert2(), ad.getDisziplin().getDEinheit()));
							c = r.createCell(4);
							new CellFormatHelper(c).align(CellStyle.ALIGN_RIGHT).lock();
							c.setCellValue(SportabzeichenLogik.formatValue(ad.getSollwert3(), ad.getDisziplin().getDEinheit()));
							
							c = r.createCell(5);
							// Column F (Eingabe) is the one editable value column. Rows with
							// Zwischenergebnisse are locked again later, and F then gets a
							// formula.
							new CellFormatHelper(c).align(CellStyle.ALIGN_RIGHT).unlock();
							if(ad.getADErgebnis() != null)
							{
								// Minuten werden als Minuten,Sekunden eingetragen
								if(ad.getDisziplin().getDEinheit().equals("min")) 
								{
									// A minute value stored as a decimal fraction is written as
									// minutes,seconds. For example 3.4167 gives 3 +
									// round(0.4167·60)=25, divided by 100, so the cell shows 3.25.
									c.setCellValue(ad.getADErgebnis().intValue() + (double)Math.round((ad.getADErgebnis() - ad.getADErgebnis().intValue()) * 60) / nachkommastellenFaktor);
								} 
								else if(ad.getDisziplin().getDEinheit().equals("Pkt.") || ad.getDisziplin().getDEinheit().equals("Wiederh.")) 
								{
									c.setCellValue(ad.getADErgebnis().intValue());
								} 
								else 
								{
									c.setCellValue(ad.getADErgebnis());
								}
							}
							
							c = r.createCell(6);
							// Column G shows F in readable form. Each formula returns "" while F
							// is empty, and units other than the five listed get no formula at
							// all.
							new CellFormatHelper(c).align(CellStyle.ALIGN_RIGHT).lock();
							
							if (ad.getDisziplin().getDEinheit().equals("m"))
							{
								// For metres, F=1.7 gives ROUNDDOWN 1, then the fraction
								// 0.7·100=70 padded to two digits, so the cell shows "1,70 m".
								c.setCellFormula(
										"IF(OR(ISBLANK($F" + (2 + row) +"),LEN($F" + (2 + row) +")=0),\"\","
										+ "ROUNDDOWN($F" + (2 + row) + ",0)&\",\"&TEXT(ROUND(MOD($F" + (2 + row) + ",1)*" + nachkommastellenFaktor + ",0),\"00\")&\" m\")");
							}
							else if(ad.getDisziplin().getDEinheit().equals("min"))
							{
								// For minutes, F=3.25 gives "3:25 min". The two digits after the
								// comma are the seconds.
								c.setCellFormula("IF(OR(ISBLANK($F" + (2 + row) +"),LEN($F" + (2 + row) +")=0),\"\","
											+ "ROUNDDOWN($F" + (2 + row) + ",0)&\":\"&TEXT(ROUND(MOD($F" + (2 + row) + ",1)*" + nachkommastellenFaktor + ",0),\"00\")&\" min\")");
									
							}
							else if(ad.getDisziplin().getDEinheit().equals("sek"))
							{
								// For seconds there is no padding, so F=3.2 gives "3,2 sek".
								c.setCellFormula("IF(OR(ISBLANK($F" + (2 + row) +"),LEN($F" + (2 + row) +")=0),\"\","
										+ "ROUNDDOWN($F" + (2 + row) + ",0)&\",\"&ROUND(MOD($F" + (2 + row) + ",1)*" + nachkommastellenFaktor + ",0)&\" sek\")");
							}
							else if(ad.getDisziplin().getDEinheit().equals("Pkt."))
							{
								c.setCellFormula("IF(OR(ISBLANK($F" + (2 + row) +"),LEN($F" + (2 + row) +")=0),\"\","
										+ "ROUNDDOWN($F" + (2 + row) +",0)&\" Pkt.\")");
							}
							else if(ad.getDisziplin().getDEinheit().equals("Wiederh."))
							{
								c.setCellFormula("IF(OR(ISBLANK($F" + (2 + row) +"),LEN($F" + (2 + row) +")=0),\"\","
										+ "ROUNDDOWN($F" + (2 + row) + ",0)&\" Wiederh.\")");
							}
							
							c = r.createCell(7);
							new CellFormatHelper(c).align(CellStyle.ALIGN_RIGHT).lock();
							// Points come from the value in AK compared with the targets in
							// AE/AF/AG (bronze, silver, gold). Inverted disciplines, where lower
							// is better, use <=. For example, with targets 1.0, 1.2 and 1.4 and
							// AK=1.3, the non-inverted formula gives 2.
							if (ad.getDisziplin().isDInvertiert())
							{
								c.setCellFormula("IF(OR(ISBLANK($AK" + (2 + row) +"),LEN($AK" + (2 + row) +")=0),\"\",IF($AK" + (2 + row) + " <= $AG" + (2 + row) + ",3,IF($AK" + (2 + row) + " <= $AF" + (2 + row) + ",2,IF($AK" + (2 + row) + " <= $AE" + (2 + row) + ",1,0))))");
							}
							else
							{
								c.setCellFormula("IF(OR(ISBLANK($AK" + (2 + row) +"),LEN($AK" + (2 + row) +")=0),\"\",IF($AK" + (2 + row) + " >= $AG" + (2 + row) + ",3,IF($AK" + (2 + row) + " >= $AF" + (2 + row) + ",2,IF($AK" + (2 + row) + " >= $AE" + (2 + row) + ",1,0))))");
							}
							
							c = r.createCell(8);
							// The date, place and Prüfer columns are open for editing. The import
							// reads back exactly these columns, I, J and K.
							new CellFormatHelper(c).date().unlock(); 
							if (ad.getADDatum() != null)
								c.setCellValue(ad.getADDatum());
							
							c = r.createCell(9);
							new CellFormatHelper(c).unlock();
							if(ad.getADOrt() != null)
								c.setCellValue(ad.getADOrt());
							
							c = r.createCell(10);
							new CellFormatHelper(c).unlock();
							if(ad.getPruefer() != null)
								c.setCellValue(ad.getPruefer().getPKuerzel());
							
							c = r.createCell(11);
							new CellFormatHelper(c).leftBorder(CellStyle.BORDER_THICK, black);
							
							// versteckte Hilfsspalten
							c = r.createCell(26);
							// Columns AA to AL (26–37) are hidden helper columns. They hold the
							// keys the import uses to match rows (TNr, DNr, Zusatz, PNr and birth
							// date) and the steps of the value conversion.
							new CellFormatHelper(c).hidden();
							c.setCellValue(ad.getTeilnehmer().getTNr());
							
							c = r.createCell(27);
							new CellFormatHelper(c).hidden();
							c.setCellValue(ad.getDisziplin().getDNr());
							
							// Zusatz and PNr cells are created only when a value exists. The
							// import reads a missing cell as null.
							if(ad.getADZusatz() != null)
							{
								c = r.createCell(28);
								new CellFormatHelper(c).hidden();
								c.setCellValue(ad.getADZusatz());
							}
							if(ad.getPruefer() != null)
							{
								c = r.createCell(29);
								new CellFormatHelper(c).hidden();
								c.setCellValue(ad.getPruefer().getPNr());
							}
							c = r.createCell(30);
							new CellFormatHelper(c).hidden();
							// The targets go into AE, AF and AG as numbers, so the points formula
							// in column H can compare against them.
							c.setCellValue(ad.getSollwert1());
							
							c = r.createCell(31);
							new CellFormatHelper(c).hidden();
							c.setCellValue(ad.getSollwert2());
							
							c = r.createCell(32);
							new CellFormatHelper(c).hidden();
							c.setCellValue(ad.getSollwert3());
							
							c = r.createCell(33);
							new CellFormatHelper(c).hidden();
							// AH evens out typed separators: "-", "." and ":" all become ",". A
							// text entry "3:25" is read the same way as "3,25".
							c.setCellFormula("IF(OR(ISBLANK($F" + (2 + row) + "),LEN($F" + (2 + row) + ")=0),\"\","
									+ "SUBSTITUTE(SUBSTITUTE(SUBSTITUTE($F"+ (2 + row) + ",\"-\",\",\"),\".\",\",\"),\":\",\",\"))");
							
							c = r.createCell(34);
							new CellFormatHelper(c).hidden();
							// AI takes the whole part of AH. For 3.25 that is 3.
							c.setCellFormula("IF(OR(ISBLANK($F" + (2 + row) + "),LEN($F" + (2 + row) + ")=0),\"\",ROUNDDOWN($AH" + (2 + row) + ",0))");
							
							c = r.createCell(35);
							new CellFormatHelper(c).hidden();
							// AJ takes the decimal part scaled by the unit factor. For minutes,
							// 3.25 gives round(0.25·100)=25.
							c.setCellFormula("IF(OR(ISBLANK($F" + (2 + row) + "),LEN($F" + (2 + row) + ")=0),\"\",ROUND(MOD($AH" + (2 + row) + ",1)*" + nachkommastellenFaktor + ",0))");
							
							if(ad.getDisziplin().getDEinheit().equals("min"))
							{
								c = r.createCell(36);
								new CellFormatHelper(c).hidden();
								// For minutes, AK adds the digits after the comma as seconds: 3 +
								// 25/60 ≈ 3.4167, which is the unit the targets use.
								c.setCellFormula("IF(OR(ISBLANK($F" + (2 + row) + "),LEN($F" + (2 + row) + ")=0),\"\",$AI" + (2 + row) + "+$AJ" + (2 + row) + "/60)");
							} 
							else if(ad.getDisziplin().getDEinheit().equals("Pkt.") || ad.getDisziplin().getDEinheit().equals("Wiederh.")) 
							{
								c = r.createCell(36);
								new CellFormatHelper(c).hidden();
								// For points and repetitions only the whole part counts.
								c.setCellFormula("IF(OR(ISBLANK($F" + (2 + row) + "),LEN($F" + (2 + row) + ")=0),\"\",$AI" + (2 + row) + ")");
							} 
							else 
							{
								c = r.createCell(36);
								new CellFormatHelper(c).hidden();
								// For m and sek the decimal part is scaled back. For example 1 +
								// 70/100 = 1.7 m, or 3 + 2/10 = 3.2 sek.
								c.setCellFormula("IF(OR(ISBLANK($F" + (2 + row) + "),LEN($F" + (2 + row) + ")=0),\"\",$AI" + (2 + row) + "+$AJ" + (2 + row) + "/" + nachkommastellenFaktor + ")");
							}
							
							
							c = r.createCell(37);
							// The birth date lets the import recognise a participant whose TNr is
							// not found.
							new CellFormatHelper(c).date().hidden();	// Geburtsdatum
							c.setCellValue(ad.getTeilnehmer().getTGebDat());
							
							
							// When the TNr changes from the previous row, a top border across
							// columns A to K separates the two participants.
							if(letzteTNr != -1 && ad.getTeilnehmer().getTNr() != letzteTNr)
							{
								for(int col = 0; col < 11; col++)
								{
									new CellFormatHelper(r.getCell(col)).topBorder((short)3, black);
								}
							}
							
							letzteTNr = ad.getTeilnehmer().getTNr();
					
								
							// Progress is updated after each row. On cancel the transaction is
							// rolled back and no file is written.
							pd.setProgress(1+row);
							if (pd.isCanceled())
							{
								s.getTransaction().rollback();
								s.close();
								return;
							}
						}
						
						// Columns are auto-sized first, then given minimum widths. POI measures
						// width in 1/256 of a character, so 3200 is about 12.5 characters.
						for(int col = 0; col < 11; col++)
							dataSheet.autoSizeColumn(col);
						
						// Mindestbreiten für einige Spalten
						dataSheet.setColumnWidth(5, Math.max(dataSheet.getColumnWidth(5),  3200));
						dataSheet.setColumnWidth(6, Math.max(dataSheet.getColumnWidth(6),  4800));
						dataSheet.setColumnWidth(8, Math.max(dataSheet.getColumnWidth(8),  3200));
						dataSheet.setColumnWidth(9, Math.max(dataSheet.getColumnWidth(9),  3200));
						dataSheet.setColumnWidth(10, Math.max(dataSheet.getColumnWidth(10), 3200));
						
						if(zwischenergebnisseGefunden)
						{
							// 2 Zeilen verwenden
							// Alles nach unten verschieben
							dataSheet.shiftRows(0, dataSheet.getLastRowNum() + 1, 1);
							
							r = dataSheet.createRow(0);
							
							// Erste Spalten mergen
							for(int col = 0; col < 11; col++)
							{
								c = r.createCell(col);
								c.setCellValue(dataSheet.getRow(1).getCell(col).getStringCellValue());
								c.setCellStyle(dataSheet.getRow(1).getCell(col).getCellStyle());
								dataSheet.addMergedRegion(new CellRangeAddress(0, 1, col, col));
							}
							
							c = r.createCell(11);
							c.setCellValue("Zwischenergebnisse");
							new CellFormatHelper(c).bold().fillColor(headerColor).align(CellStyle.ALIGN_CENTER).leftBorder((short)3, black);
							// "Zwischenergebnisse" is merged across L to S (11 to 11+3·2+1 = 18),
							// over the four m/Pkt pairs below it.
							dataSheet.addMergedRegion(new CellRangeAddress(0, 0, 11, 11 + 3 * 2 + 1));
							
							c = r.createCell(19);
							new CellFormatHelper(c).leftBorder(CellStyle.BORDER_THICK, black);
							
							
							r = dataSheet.getRow(1);
							
							// Four attempts, each with a distance column (L, N, P, R) followed by
							// a points column (M, O, Q, S).
							c = r.createCell(11);
							c.setCellValue("m");
							new CellFormatHelper(c).bold().fillColor(headerColor).bottomBorder(CellStyle.BORDER_THICK, black).leftBorder((short)3, black);
							c = r.createCell(12);
							c.setCellValue("Pkt.");
							new CellFormatHelper(c).bold().fillColor(headerColor).bottomBorder(CellStyle.BORDER_THICK, black);
							
							c = r.createCell(13);
							c.setCellValue("m");
							new CellFormatHelper(c).bold().fillColor(headerColor).bottomBorder(CellStyle.BORDER_THICK, black);
							c = r.createCell(14);
							c.setCellValue("Pkt.");
							new CellFormatHelper(c).bold().fillColor(headerColor).bottomBorder(CellStyle.BORDER_THICK, black);
							
							c = r.createCell(15);
							c.setCellValue("m");
							new CellFormatHelper(c).bold().fillColor(headerColor).bottomBorder(CellStyle.BORDER_THICK, black);
							c = r.createCell(16);
							c.setCellValue("Pkt.");
							new CellFormatHelper(c).bold().fillColor(headerColor).bottomBorder(CellStyle.BORDER_THICK, black);
							
							c = r.createCell(17);
							c.setCellValue("m");
							new CellFormatHelper(c).bold().fillColor(headerColor).bottomBorder(CellStyle.BORDER_THICK, black);
							c = r.createCell(18);
							c.setCellValue("Pkt.");
							new CellFormatHelper(c).bold().fillColor(headerColor).bottomBorder(CellStyle.BORDER_THICK, black);
							
							c = r.createCell(19);
							new CellFormatHelper(c).leftBorder(CellStyle.BORDER_THICK, black);
				
							
							// Reset so the separator lines in L to S start again at the first data
							// row.
							letzteTNr = -1;
							
							// Data now starts at sheet row 2, so sheet row 2 belongs to model row
							// 0. Formulas use row+1 because Excel counts rows from 1.
							for(int row = 2; row <= dataSheet.getLastRowNum(); row++)
							{
								r = dataSheet.getRow(row);
								AbsolvierteDisziplin ad = (AbsolvierteDisziplin) tblModel.getValueAt(row-2, -1);
								// Zellen der Zwischenergebnis-Spalten anlegen, Trennlinie beim Teilnehmerwechsel
								for(int col = 11; col < 19; col++)
								{
									c = r.createCell(col);
									// The participant separator is repeated on the new columns L
									// to S.
									if(letzteTNr != -1 && ad.getTeilnehmer().getTNr() != letzteTNr)
									{
										new CellFormatHelper(c).topBorder((short)3, black);
									}
								}
								
								c = r.getCell(11);
								new CellFormatHelper(c).leftBorder((short)3, black);
								c = r.createCell(19);
								new CellFormatHelper(c).leftBorder(CellStyle.BORDER_THICK, black);
								
								// Zellen abhängig von der Disziplin sperren, freigeben und mit Formeln versehen
									if(ad.getZwischenErgebnisse().size() > 0)
									{
										// With Zwischenergebnisse, the Eingabe cell F is locked
										// and filled by a formula over the attempt columns, so the
										// total can no longer be typed in.
										c = r.getCell(5);
										new CellFormatHelper(c).lock();
										if(ad.getDisziplin().getDNr() == 22)          // Zonen-Weitsprung
										{
											// F adds the points in M, O, Q and S, with empty cells
											// counted as 0. If all four have values, the smallest
											// is taken off. For example 3, 4, 2 and 5 give 14−2 =
											// 12, while 3, 4 and 2 give 9.
											c.setCellFormula("IF(AND(OR(ISBLANK($M"+(row+1)+"),LEN($M"+(row+1)+")=0),OR(ISBLANK($O"+(row+1)+"),LEN($O"+(row+1)+")=0),OR(ISBLANK($Q"+(row+1)+"),LEN($Q"+(row+1)+")=0),OR(ISBLANK($S"+(row+1)+"),LEN($S"+(row+1)+")=0)),\"\",IF($M"+(row+1)+"=\"\",0,$M"+(row+1)+")+IF($O"+(row+1)+"=\"\",0,$O"+(row+1)+")+IF($Q"+(row+1)+"=\"\",0,$Q"+(row+1)+")+IF($S"+(row+1)+"=\"\",0,$S"+(row+1)+")-IF((IF($M"+(row+1)+"=\"\",0,1)+IF($O"+(row+1)+"=\"\",0,1)+IF($Q"+(row+1)+"=\"\",0,1)+IF($S"+(row+1)+"=\"\",0,1))>3,MIN(IF($M"+(row+1)+"=\"\",0,$M"+(row+1)+"),IF($O"+(row+1)+"=\"\",0,$O"+(row+1)+"),IF($Q"+(row+1)+"=\"\",0,$Q"+(row+1)+"),IF($S"+(row+1)+"=\"\",0,$S"+(row+1)+")),0))");
											c = r.getCell(11); // weit
											new CellFormatHelper(c).unlock();
											c = r.getCell(12); // punkte
											new CellFormatHelper(c).lock();
											// Points for one attempt are the distance divided by
											// 0.25, rounded up. For example 1.1 gives ROUNDUP(4.4)
											// = 5.
											c.setCellFormula("IF(OR(ISBLANK($L"+(row+1)+"),LEN($L"+(row+1)+")=0),\"\",ROUNDUP($L"+(row+1)+"/0.25,0))"); 
											c = r.getCell(13); // weit
											new CellFormatHelper(c).unlock();
											c = r.getCell(14); // punkte
											new CellFormatHelper(c).lock();
											c.setCellFormula("IF(OR(ISBLANK($N"+(row+1)+"),LEN($N"+(row+1)+")=0),\"\",ROUNDUP($N"+(row+1)+"/0.25,0))"); 
											c = r.getCell(15); // weit
											new CellFormatHelper(c).unlock();
											c = r.getCell(16); // punkte
											new CellFormatHelper(c).lock();
											c.setCellFormula("IF(OR(ISBLANK($P"+(row+1)+"),LEN($P"+(row+1)+")=0),\"\",ROUNDUP($P"+(row+1)+"/0.25,0))"); 
											c = r.getCell(17); // weit
											new CellFormatHelper(c).unlock();
											c = r.getCell(18); // punkte
											new CellFormatHelper(c).lock();
											c.setCellFormula("IF(OR(ISBLANK($R"+(row+1)+"),LEN($R"+(row+1)+")=0),\"\",ROUNDUP($R"+(row+1)+"/0.25,0))"); 
											
											// Each stored attempt is written into its distance
											// column 11+Reihenfolge·2. Reihenfolge 0 goes to L and
											// 1 goes to N.
											for(ADZwischenErgebnis adze : ad.getZwischenErgebnisse())
											{
												if(adze.getZwErgebnis2() != null)
												{
													r.getCell(11+adze.getReihenfolge()*2).setCellValue(adze.getZwErgebnis2());
												}
											}
										}
										else if(ad.getDisziplin().getDNr() == 57) // Zonen-Drehwurf
										{
											c.setCellFormula("IF(AND(OR(ISBLANK($M"+(row+1)+"),LEN($M"+(row+1)+")=0),OR(ISBLANK($O"+(row+1)+"),LEN($O"+(row+1)+")=0),OR(ISBLANK($Q"+(row+1)+"),LEN($Q"+(row+1)+")=0),OR(ISBLANK($S"+(row+1)+"),LEN($S"+(row+1)+")=0)),\"\",IF($M"+(row+1)+"=\"\",0,$M"+(row+1)+")+IF($O"+(row+1)+"=\"\",0,$O"+(row+1)+")+IF($Q"+(row+1)+"=\"\",0,$Q"+(row+1)+")+IF($S"+(row+1)+"=\"\",0,$S"+(row+1)+")-IF((IF($M"+(row+1)+"=\"\",0,1)+IF($O"+(row+1)+"=\"\",0,1)+IF($Q"+(row+1)+"=\"\",0,1)+IF($S"+(row+1)+"=\"\",0,1))>3,MIN(IF($M"+(row+1)+"=\"\",0,$M"+(row+1)+"),IF($O"+(row+1)+"=\"\",0,$O"+(row+1)+"),IF($Q"+(row+1)+"=\"\",0,$Q"+(row+1)+"),IF($S"+(row+1)+"=\"\",0,$S"+(row+1)+")),0))");
											c = r.getCell(11); // weit
											new CellFormatHelper(c).unlock();
											c = r.getCell(12); // punkte
											new CellFormatHelper(c).lock();
											// Here the points are the distance rounded up to a
											// whole number. For example 3.2 gives 4.
											c.setCellFormula("IF(OR(ISBLANK($L"+(row+1)+"),LEN($L"+(row+1)+")=0),\"\",ROUNDUP($L"+(row+1)+",0))");
											c = r.getCell(13); // weit
											new CellFormatHelper(c).unlock();
											c = r.getCell(14); // punkte
											new CellFormatHelper(c).lock();
											c.setCellFormula("IF(OR(ISBLANK($N"+(row+1)+"),LEN($N"+(row+1)+")=0),\"\",ROUNDUP($N"+(row+1)+",0))");
											c = r.getCell(15); // weit
											new CellFormatHelper(c).unlock();
											c = r.getCell(16); // punkte
											new CellFormatHelper(c).lock();
											c.setCellFormula("IF(OR(ISBLANK($P"+(row+1)+"),LEN($P"+(row+1)+")=0),\"\",ROUNDUP($P"+(row+1)+",0))");
											c = r.getCell(17); // weit
											new CellFormatHelper(c).unlock();
											c = r.getCell(18); // punkte
											new CellFormatHelper(c).lock();
											c.setCellFormula("IF(OR(ISBLANK($R"+(row+1)+"),LEN($R"+(row+1)+")=0),\"\",ROUNDUP($R"+(row+1)+",0))");	
											
											for(ADZwischenErgebnis adze : ad.getZwischenErgebnisse())
											{
												if(adze.getZwErgebnis2() != null)
												{
													r.getCell(11+adze.getReihenfolge()*2).setCellValue(adze.getZwErgebnis2());
												}
											}
										}
										else if(ad.getDisziplin().getDNr() == 24) // Zonen-Weitwurf
										{
											// Only one attempt is used, and F takes its points
											// from M.
											c.setCellFormula("IF(AND(OR(ISBLANK($M"+(row+1)+"),LEN($M"+(row+1)+")=0)),\"\",IF($M"+(row+1)+"=\"\",0,$M"+(row+1)+"))");
											c = r.getCell(11); // weit
											new CellFormatHelper(c).unlock();
											c = r.getCell(12); // punkte
											new CellFormatHelper(c).lock();
											// Below 5 gives 0 points, below 8 gives 1, and above
											// that 2 plus one per full 3. For example 14 gives 2 +
											// ROUNDDOWN(6/3) = 4.
											c.setCellFormula("IF(OR(ISBLANK($L"+(row+1)+"),LEN($L"+(row+1)+")=0),\"\",IF($L"+(row+1)+"<5,0,IF($L"+(row+1)+"<8,1,2+ROUNDDOWN(($L"+(row+1)+"-8)/3,0))))");
											c = r.getCell(13); // weit
											new CellFormatHelper(c).lock();
											c = r.getCell(14); // punkte
											new CellFormatHelper(c).lock();
											c = r.getCell(15); // weit
											new CellFormatHelper(c).lock();
											c = r.getCell(16); // punkte
											new CellFormatHelper(c).lock();
											c = r.getCell(17); // weit
											new CellFormatHelper(c).lock();
											c = r.getCell(18); // punkte
											new CellFormatHelper(c).lock();
											
											for(ADZwischenErgebnis adze : ad.getZwischenErgebnisse())
											{
												if(adze.getZwErgebnis2() != null)
												{
													r.getCell(11+adze.getReihenfolge()*2).setCellValue(adze.getZwErgebnis2());
												}
											}
										}
										else if(ad.getDisziplin().getDNr() == 44)
										{
											// F is the sum of the values in L and N. Only these
											// two cells are open for input, and no points formulas
											// are set.
											c.setCellFormula("IF(AND(OR(ISBLANK($L"+(row+1)+"),LEN($L"+(row+1)+")=0),OR(ISBLANK($N"+(row+1)+"),LEN($N"+(row+1)+")=0)),\"\",IF($L"+(row+1)+"=\"\",0,$L"+(row+1)+")+IF($N"+(row+1)+"=\"\",0,$N"+(row+1)+"))");
											c = r.getCell(11); // weit
											new CellFormatHelper(c).unlock();
											c = r.getCell(12); // punkte
											new CellFormatHelper(c).lock();
											c = r.getCell(13); // weit
											new CellFormatHelper(c).unlock();
											c = r.getCell(14); // punkte
											new CellFormatHelper(c).lock();
											c = r.getCell(15); // weit
											new CellFormatHelper(c).lock();
											c = r.getCell(16); // punkte
											new CellFormatHelper(c).lock();
											c = r.getCell(17); // weit
											new CellFormatHelper(c).lock();
											c = r.getCell(18); // punkte
											new CellFormatHelper(c).lock();
											
											for(ADZwischenErgebnis adze : ad.getZwischenErgebnisse())
											{
												if(adze.getZwErgebnis() != null)
												{
													// This branch takes ZwErgebnis, not ZwErgebnis2, for
													// the cell.
													r.getCell(11+adze.getReihenfolge()*2).setCellValue(adze.getZwErgebnis());
												}
											}
										} else {
											// Any other DNr with Zwischenergebnisse ends the
											// export thread here, before the file is written.
											throw new RuntimeException("unexpected DNr " + ad.getDisziplin().getDNr());
										}
									}
									else
									{
										// Alles sperren
										c = r.getCell(11);
										new CellFormatHelper(c).lock();
										c = r.getCell(12);
										new CellFormatHelper(c).lock();
										c = r.getCell(13);
										new CellFormatHelper(c).lock();
										c = r.getCell(14);
										new CellFormatHelper(c).lock();
										c = r.getCell(15);
										new CellFormatHelper(c).lock();
										c = r.getCell(16);
										new CellFormatHelper(c).lock();
										c = r.getCell(17);
										new CellFormatHelper(c).lock();
										c = r.getCell(18);
										new CellFormatHelper(c).lock();
									}
									
								
								letzteTNr = ad.getTeilnehmer().getTNr();
							}
				
						}
						
						for(int col = 11; col < 19; col++)
						{
							// The attempt columns get at least 1500 units, about six characters.
							dataSheet.setColumnWidth(col,  Math.max(dataSheet.getColumnWidth(col), 1500)); 
						}
				
						// Abschlusszeile mit Rand
						r = dataSheet.createRow(dataSheet.getLastRowNum() + 1);
						
						for(int col = 0; col < (zwischenergebnisseGefunden ? 19 : 11); col++)
						{
							c = r.createCell(col);
							new CellFormatHelper(c).topBorder(CellStyle.BORDER_THICK, black);
						}
						
						// Freezes the one or two header rows, so they stay visible while
						// scrolling.
						dataSheet.createFreezePane(0, (zwischenergebnisseGefunden ? 2 : 1));
						
						// Eingabespalte: Zahl zwischen 0 und 1000
						XSSFDataValidationHelper validationHelper = new XSSFDataValidationHelper(dataSheet);
						// Eingabe accepts decimals from 0 to 1000 or an empty cell. The message
						// lists the comma formats the conversion formulas expect.
						XSSFDataValidationConstraint validationConstraint = (XSSFDataValidationConstraint)validationHelper.createNumericConstraint(DataValidationConstraint.ValidationType.DECIMAL, DataValidationConstraint.OperatorType.BETWEEN, "0", "1000");
						CellRangeAddressList addressList = new CellRangeAddressList(1, dataSheet.getLastRowNum(), 5, 5);
						XSSFDataValidation validation = (XSSFDataValidation)validationHelper.createValidation(validationConstraint, addressList);
						validation.setEmptyCellAllowed(true);
						validation.createErrorBox("Ungültige Eingabe", "Bitte geben Sie einen gültigen Wert mit einem Komma als Trennzeichen ein. Beispiele: \"3,25\" für 3:25 min, \"1,7\" für 1,7 m, \"3,2\" für 3,2 sek oder \"5\" für 5 Punkte oder Wiederholungen.");
						validation.setShowErrorBox(true);
						dataSheet.addValidationData(validation);
						
						// Datumsspalte darf nur Datum im Saisonjahr enthalten
						validationConstraint = (XSSFDataValidationConstraint)validationHelper.createDateConstraint(DataValidationConstraint.OperatorType.BETWEEN, "Date(" + EinstellungenManager.get("saison", "2017") + ", 1, 1)", "Date(" + EinstellungenManager.get("saison", "2017") + ", 12, 31)", "dd/mm/yyyy");
						addressList = new CellRangeAddressList(1, dataSheet.getLastRowNum(), 8, 8);
						validation = (XSSFDataValidation)validationHelper.createValidation(validationConstraint, addressList);
						validation.setEmptyCellAllowed(true);
						validation.createErrorBox("Ungültige Eingabe", "Bitte geben Sie ein Datum aus dem Jahr " + EinstellungenManager.get("saison", "2017") + " ein.");
						validation.setShowErrorBox(true);
						dataSheet.addValidationData(validation);
						
						// Ort muss nicht überprüft werden
						
						// Prüfer darf nur eines der bekannten Kuerzel sein
						List<Pruefer> pruefer = PrueferManager.listPruefer();
						// The Prüfer column accepts only the abbreviations of all Prüfer known at
						// export time.
						String[] kuerzel = new String[pruefer.size()];
						for(int i = 0; i < pruefer.size(); i++)
						{
							kuerzel[i] = pruefer.get(i).getPKuerzel();
						}
						validationConstraint = (XSSFDataValidationConstraint)validationHelper.createExplicitListConstraint(kuerzel);
						addressList = new CellRangeAddressList(1, dataSheet.getLastRowNum(), 10, 10);
						validation = (XSSFDataValidation)validationHelper.createValidation(validationConstraint, addressList);
						validation.setEmptyCellAllowed(true);
						validation.setSuppressDropDownArrow(true);
						
						validation.createErrorBox("Ungültige Eingabe", "Bitte geben Sie ein gültiges Prüferkürzel ein.");
						validation.setShowErrorBox(true);
						dataSheet.addValidationData(validation);
						
			
						// Zwischenergebnis-Spalten: Werte zwischen 0 und 20, Punktspalten ganzzahlig
						for(int i = 0; i < 4; i++)
						{
							validationConstraint = (XSSFDataValidationConstraint)validationHelper.createNumericConstraint(DataValidationConstraint.ValidationType.DECIMAL, DataValidationConstraint.OperatorType.BETWEEN, "0", "20");
							addressList = new CellRangeAddressList(1, dataSheet.getLastRowNum(), 11+2*i + 0, 11+2*i + 0);
							validation = (XSSFDataValidation)validationHelper.createValidation(validationConstraint, addressList);
							validation.setEmptyCellAllowed(true);
							validation.createErrorBox("Ungültige Eingabe", "Bitte geben Sie einen gültigen Wert mit einem Komma als Trennzeichen ein.");
							validation.setShowErrorBox(true);
							dataSheet.addValidationData(validation);
							
							validationConstraint = (XSSFDataValidationConstraint)validationHelper.createNumericConstraint(DataValidationConstraint.ValidationType.INTEGER, DataValidationConstraint.OperatorType.BETWEEN, "0", "20");
							addressList = new CellRangeAddressList(1, dataSheet.getLastRowNum(), 11+2*i + 1, 11+2*i + 1);
							validation = (XSSFDataValidation)validationHelper.createValidation(validationConstraint, addressList);
							validation.setEmptyCellAllowed(true);
							validation.createErrorBox("Ungültige Eingabe", "Bitte geben Sie eine ganzzahlige Punktzahl ein.");
							validation.setShowErrorBox(true);
							dataSheet.addValidationData(validation);				
						}
				
						
						// hintergrundfarbe für die punktespalte
						{
							// Colours column H by points: 0 red, 1 light orange, 2 light grey and
							// 3 gold. The range stops one row above the closing row.
							addressList = new CellRangeAddressList(1, dataSheet.getLastRowNum()-1, 7, 7);
							XSSFSheetConditionalFormatting sheetCF = dataSheet.getSheetConditionalFormatting();
							XSSFConditionalFormattingRule rule;
							XSSFPatternFormatting patternFmt;
							
							// Punktespalte: 0:Rot, 1:Hellorange, 2:Hellgrau, 3:Gold
							// rot
							rule = sheetCF.createConditionalFormattingRule(ComparisonOperator.EQUAL, "0", null);
							patternFmt = rule.createPatternFormatting();
							patternFmt.setFillBackgroundColor(IndexedColors.RED.getIndex());
							patternFmt.setFillPattern(CellStyle.SOLID_FOREGROUND);
							sheetCF.addConditionalFormatting(addressList.getCellRangeAddresses(), rule);
							
							// orange
							rule = sheetCF.createConditionalFormattingRule(ComparisonOperator.EQUAL, "1", null);
							patternFmt = rule.createPatternFormatting();
							patternFmt.setFillBackgroundColor(IndexedColors.LIGHT_ORANGE.getIndex());
							patternFmt.setFillPattern(CellStyle.SOLID_FOREGROUND);
							sheetCF.addConditionalFormatting(addressList.getCellRangeAddresses(), rule);
							
							// Hellgrau
							rule = sheetCF.createConditionalFormattingRule(ComparisonOperator.EQUAL, "2", null);
							patternFmt = rule.createPatternFormatting();
							patternFmt.setFillBackgroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
							patternFmt.setFillPattern(CellStyle.SOLID_FOREGROUND);
							sheetCF.addConditionalFormatting(addressList.getCellRangeAddresses(), rule);
							
							// Gold
							rule = sheetCF.createConditionalFormattingRule(ComparisonOperator.EQUAL, "3", null);
							patternFmt = rule.createPatternFormatting();
							patternFmt.setFillBackgroundColor(IndexedColors.GOLD.getIndex());
							patternFmt.setFillPattern(CellStyle.SOLID_FOREGROUND);
							sheetCF.addConditionalFormatting(addressList.getCellRangeAddresses(), rule);
						}
						
						// Protection makes the locked flags take effect. Only the cells styled
						// with unlock stay editable.
						dataSheet.protectSheet("svp-sheet-protection");
						
						// The data sheet is complete here, so the session is no longer needed for
						// the Filter sheet.
						s.getTransaction().commit();
						s.close();
						
						// One row per filter, with the label in A and the value in B. The order
						// must match erwarteteFilterBeschriftungen in the import, and an empty B
						// means that filter is not set.
						XSSFSheet filterSheet = wb.createSheet("Filter");
						filterSheet.protectSheet("svp-sheet-protection");
						int row = 0;
						r = filterSheet.createRow(row++);
						c = r.createCell(0);
						c.setCellValue("Disziplin");
						new CellFormatHelper(c).bold();
						
						// With a discipline selected, its name goes into B, its DNr into a hidden C
						// and a non-empty Zusatz of a wrapper into a hidden D, as the import checks
						// it. Without one, B says "alle", which the import reads as no discipline
						// filter.
						Disziplin d = getAktDisziplin();
						if(d != null)
						{
							c = r.createCell(1);
							c.setCellValue(d.getDName());
							c = r.createCell(2);
							c.setCellValue(d.getDNr());
							new CellFormatHelper(c).hidden();
							if(d instanceof DisziplinZusatzWrapper && ((DisziplinZusatzWrapper) d).getZusatz() != null && !((DisziplinZusatzWrapper) d).getZusatz().isEmpty())
							{
								c = r.createCell(3);
								c.setCellValue(((DisziplinZusatzWrapper) d).getZusatz());
								new CellFormatHelper(c).hidden();
							}
						}
						else
						{
							c = r.createCell(1);
							c.setCellValue("alle");
						}
						
						r = filterSheet.createRow(row++);
						c = r.createCell(0);
						c.setCellValue("Gruppierung");
						new CellFormatHelper(c).bold();
						
						// The display text goes in B and the filter type in a hidden C. Then come
						// hidden pairs of GNr and GName from column D on, so two groups fill D to
						// G.
						if (getAktGruppenSelektion() != null && !getAktGruppenSelektion().getSelectedValues().isEmpty())
						{
							c = r.createCell(1);
							c.setCellValue(getAktGruppenSelektion().asDisplayString());
							c = r.createCell(2);
							c.setCellValue(getAktGruppenSelektion().getFilterType());
							new CellFormatHelper(c).hidden();
							
							for(int i = 0; i < getAktGruppenSelektion().getSelectedValues().size(); i++)
							{
								c = r.createCell(3 + 2 * i + 0);
								c.setCellValue(((Gruppe)getAktGruppenSelektion().getSelectedValues().get(i)).getGNr());
								new CellFormatHelper(c).hidden();
								c = r.createCell(3 + 2 * i + 1);
								c.setCellValue(((Gruppe)getAktGruppenSelektion().getSelectedValues().get(i)).getGName());
								new CellFormatHelper(c).hidden();
							}
						}
						
						r = filterSheet.createRow(row++);
						c = r.createCell(0);
						c.setCellValue("Alter (von)");
						new CellFormatHelper(c).bold();
						
						if(getAktAlterVon() != null)
						{
							c = r.createCell(1);
							c.setCellValue(getAktAlterVon());
						}
						
						r = filterSheet.createRow(row++);
						c = r.createCell(0);
						c.setCellValue("Alter (bis)");
						new CellFormatHelper(c).bold();
						
						if(getAktAlterBis() != null)
						{
							c = r.createCell(1);
							c.setCellValue(getAktAlterBis());
						}
						
						r = filterSheet.createRow(row++);
						c = r.createCell(0);
						c.setCellValue("Jahrgang");
						new CellFormatHelper(c).bold();
						
						if(getAktJahrgang() != null)
						{
							c = r.createCell(1);
							c.setCellValue(getAktJahrgang());
						}
						
						r = filterSheet.createRow(row++);
						c = r.createCell(0);
						c.setCellValue("Geschlecht");
						new CellFormatHelper(c).bold();
						
						// 'a' stands for no gender filter and leaves B empty.
						if(getAktGeschlecht() != 'a')
						{
							c = r.createCell(1);
							c.setCellValue(getAktGeschlecht() == 'w' ? "w" : "m");
						}
						
						r = filterSheet.createRow(row++);
						c = r.createCell(0);
						c.setCellValue("Aktiv");
						new CellFormatHelper(c).bold();
						
						if(getAktAktiv() != null)
						{
							c = r.createCell(1);
							c.setCellValue(getAktAktiv() ? "Ja" : "Nein");
						}
						
						r = filterSheet.createRow(row++);
						c = r.createCell(0);
						c.setCellValue("Disziplinen (Status)");
						new CellFormatHelper(c).bold();
						
						if(getAktErledigt() != null)
						{
							c = r.createCell(1);
							c.setCellValue(getAktErledigt() ? "Erledigt" : "Unerledigt");
						}
						
						
						for(int col = 0; col < 2; col++)
							filterSheet.autoSizeColumn(col);
						

						try
						{
							// The stream is closed in finally even if writing fails. Errors are
							// logged and reported after the progress dialog is closed.
							OutputStream out = new FileOutputStream(excelFile);
							try
							{
								wb.write(out);
							}
							finally
							{
								out.close();
							}
							pd.close();
							Fehlerverarbeitung.showInformationMessage(DisziplinenView.this, "Die Exceldatei wurde erfolgreich erstellt.", "Exceldatei erstellt");
						}
						catch(Exception ex)
						{
							pd.close();
							Fehlerverarbeitung.logError("Fehler beim Erstellen der Exceldatei", "SVP.Disziplinen.DisziplinenView.btnExportieren", "actionPerformed()", ex);
							Fehlerverarbeitung.showErrorMessage(DisziplinenView.this, "Die Exceldatei konnte nicht erstellt werden.", "Schwerwiegender Fehler");
						}
					}
				}).start();

				// Shown after the thread has started. The thread closes it when the file is
				// written or fails.
				pd.setVisible(true);
			}
		});
		
		// Reads a workbook made by the export and writes changed entries back into the records of
		// the current table.
		JButton btnImportieren = new JButton("Importieren");
		btnImportieren.setVisible(false);
		btnImportieren.addActionListener(new ActionListener()
		{
			
			public void actionPerformed(ActionEvent event) 
			{
				SecureFileChooser sfc = new SecureFileChooser();
				sfc.addChoosableFileFilter(new FileFilter()
				{
					@Override
					public String getDescription()
					{
						return "Excel-Dateien (*.xlsx)";
					}
					
					@Override
					public boolean accept(File f) 
					{
						if(f.isDirectory() || f.getName().endsWith(".xlsx"))
							return true;
						else
							return false;	
					}
				});
				int ret = sfc.showOpenDialog(DisziplinenView.this);
				if(ret == JFileChooser.CANCEL_OPTION)
					return;
				
				File excelFile = sfc.getSelectedFile();
				
				
				FileInputStream inp = null;
				XSSFWorkbook wb = null;
				XSSFRow r = null;
				XSSFCell c = null;
				
				try
				{
					// The workbook is loaded in full, so the stream is closed in finally right
					// after loading, on success and on every error path.
					inp = new FileInputStream(excelFile);
					wb = new XSSFWorkbook(inp);
				}
				catch(FileNotFoundException e)
				{
					// A missing file is logged and reported to the user.
					Fehlerverarbeitung.logError("Importdatei nicht gefunden: " + excelFile.getAbsolutePath(), "SVP.Disziplinen.DisziplinenView.btnImportieren", "actionPerformed()", e);
					Fehlerverarbeitung.showErrorMessage(DisziplinenView.this, "Die Importdatei wurde nicht gefunden.", "Importfehler");
					return;
				}
				catch(IOException e)
				{
					Fehlerverarbeitung.logError("Importdatei kann nicht gelesen werden", "SVP.Disziplinen.DisziplinenView.btnImportieren", "actionPerformed()", e);
					Fehlerverarbeitung.showErrorMessage(DisziplinenView.this, "Die Importdatei konnte nicht gelesen werden.", "Importfehler");
					return;
				}
				finally
				{
					if(inp != null)
					{
						try
						{
							inp.close();
						}
						catch(IOException e){
							Fehlerverarbeitung.logError("Importdatei kann nicht geschlossen werden", "SVP.Disziplinen.DisziplinenView.btnImportieren", "actionPerformed()", e);
						}
					}
				}

				// Both sheets must exist, or nothing is imported.
				XSSFSheet dataSheet = wb.getSheet("Disziplinen");
				XSSFSheet filterSheet = wb.getSheet("Filter");
				if(dataSheet == null || filterSheet == null)
				{
					Fehlerverarbeitung.logError("Importdatei enthält nicht die beiden Blätter Disziplinen und Filter", "SVP.Disziplinen.DisziplinenView.btnImportieren", "actionPerformed()", null);
					Fehlerverarbeitung.showErrorMessage(DisziplinenView.this, "Das Format der Importdatei is ungültig.", "Importfehler");
					return;
				}
				
				// Die erste Teilnehmerzeile folgt auf die letzte Kopfzeile "Name"
				int ersteTeilnehmerRowTmp = 0;
				for(int row = 0; row < 2; row++)
				{
					r = dataSheet.getRow(row);
					if(r != null)
					{
						c = r.getCell(0);
						if(c != null && c.getStringCellValue().equals("Name"))
						{
							ersteTeilnehmerRowTmp = row + 1;
						}
					}
				}
				
				if(ersteTeilnehmerRowTmp == 0)
				{
					Fehlerverarbeitung.logError("Erste Teilnehmerzeile konnte nicht gefunden werden", "SVP.Disziplinen.DisziplinenView.btnImportieren", "actionPerformed()", null);
					Fehlerverarbeitung.showErrorMessage(DisziplinenView.this, "Das Format der Importdatei is ungültig.", "Importfehler");
					return;
				}
				final int ersteTeilnehmerRow = ersteTeilnehmerRowTmp;
				
				
				int letzteTeilnehmerRowTmp = 0;
				// The scan stops at the first missing row or A cell. The last row with a non-empty
				// name counts as the final one, so the closing row with its empty A cell is
				// ignored.
				for(int row = ersteTeilnehmerRow; row <= dataSheet.getLastRowNum(); row++)
				{
					r = dataSheet.getRow(row);
					if(r == null)
						break;
					c = r.getCell(0);
					if(c == null)
						break;
					if(!c.getStringCellValue().isEmpty() && !c.getStringCellValue().equals("Name"))
						letzteTeilnehmerRowTmp = row;					
				}
				
				if(letzteTeilnehmerRowTmp == 0)
				{
					Fehlerverarbeitung.showInformationMessage(DisziplinenView.this, "Die gewählte Datei enthält keine Daten.", "Keine Importdaten");
					return;
				}
				
				final int letzteTeilnehmerRow = letzteTeilnehmerRowTmp;
				
				// The eight labels must appear in this order in column A of rows 0 to 7. Any gap
				// or mismatch rejects the whole file.
				final String[] erwarteteFilterBeschriftungen = new String[] {"Disziplin", "Gruppierung", "Alter (von)", "Alter (bis)", "Jahrgang", "Geschlecht", "Aktiv", "Disziplinen (Status)"};
				boolean hatDisziplinFilterTmp = false;
				boolean hatGruppierungFilterTmp = false;
				boolean hatAlterVonFilterTmp = false;
				boolean hatAlterBisFilterTmp = false;
				boolean hatJahrgangFilterTmp = false;
				boolean hatGeschlechtFilterTmp = false;
				boolean hatAktivFilterTmp = false;
				boolean hatDisziplinenStatusFilterTmp = false;
				
				
				for(int row = 0; row < 8; row++)
				{
					r = filterSheet.getRow(row);
					if(r == null)
					{
						Fehlerverarbeitung.logError("Fehlende Filterzeile: " + row, "SVP.Disziplinen.DisziplinenView.btnImportieren", "actionPerformed()", null);
						Fehlerverarbeitung.showErrorMessage(DisziplinenView.this, "Das Format der Importdatei is ungültig.", "Importfehler");
						return;
					}
					
					c = r.getCell(0);
					if(c == null)
					{
						Fehlerverarbeitung.logError("Fehlende Filterzelle: " + row + ",0", "SVP.Disziplinen.DisziplinenView.btnImportieren", "actionPerformed()", null);
						Fehlerverarbeitung.showErrorMessage(DisziplinenView.this, "Das Format der Importdatei is ungültig.", "Importfehler");
						return;
					}
					if(!c.getStringCellValue().equals(erwarteteFilterBeschriftungen[row]))
					{
						Fehlerverarbeitung.logError("Zeile " + row + " enthält nicht den erwarteten Filter \"" + erwarteteFilterBeschriftungen[row] + "\"", "SVP.Disziplinen.DisziplinenView.btnImportieren", "actionPerformed()", null);
						Fehlerverarbeitung.showErrorMessage(DisziplinenView.this, "Das Format der Importdatei is ungültig.", "Importfehler");
						return;
					}
					
					switch(row)
					{
						case 0: // DNr
							c = r.getCell(1);
							if(c == null)
							{
								Fehlerverarbeitung.logError("Fehlende Filterzelle: " + row + ",1", "SVP.Disziplinen.DisziplinenView.btnImportieren", "actionPerformed()", null);
								Fehlerverarbeitung.showErrorMessage(DisziplinenView.this, "Das Format der Importdatei is ungültig.", "Importfehler");
								return;
							}
							// "alle" means no discipline filter. Otherwise C must hold a non-zero
							// DNr, and D, if present, must be a non-empty Zusatz.
							if(!c.getStringCellValue().equals("alle"))
							{
								c = r.getCell(2);
								if(c == null || c.getCellType() != Cell.CELL_TYPE_NUMERIC || c.getNumericCellValue() == 0)
								{
									Fehlerverarbeitung.logError("Fehlende Filterzelle: " + row + ",2", "SVP.Disziplinen.DisziplinenView.btnImportieren", "actionPerformed()", null);
									Fehlerverarbeitung.showErrorMessage(DisziplinenView.this, "Das Format der Importdatei is ungültig.", "Importfehler");
									return;
								}
								c = r.getCell(3);
								if(c != null && (c.getCellType() != Cell.CELL_TYPE_STRING || c.getStringCellValue().isEmpty()))
								{
									Fehlerverarbeitung.logError("Ungültiges Format in Zelle " + row + ",3", "SVP.Disziplinen.DisziplinenView.btnImportieren", "actionPerformed()", null);
									Fehlerverarbeitung.showErrorMessage(DisziplinenView.this, "Das Format der Importdatei is ungültig.", "Importfehler");
									return;
								}
								hatDisziplinFilterTmp = true;
							}
							break;
							
						case 1: // Gruppen
							c = r.getCell(1);
							if(c != null && !c.getStringCellValue().isEmpty())
							{
								c = r.getCell(2);
								if(c == null || c.getCellType() != Cell.CELL_TYPE_NUMERIC || c.getNumericCellValue() == 0 && c.getNumericCellValue() == 1)
								{
									Fehlerverarbeitung.logError("Fehlende Filterzelle: " + row + ",2", "SVP.Disziplinen.DisziplinenView.btnImportieren", "actionPerformed()", null);
									Fehlerverarbeitung.showErrorMessage(DisziplinenView.this, "Das Format der Importdatei is ungültig.", "Importfehler");
									return;
								}
								// Group pairs start at column D. Odd columns need a non-zero GNr
								// and even columns a non-empty name. A missing cell ends the list
								// only where a pair would start. A GNr with no name, such as D
								// filled and E missing, is rejected.
								for(int col = 3; col < 0x3fff; col++)
								{
									c = r.getCell(col);
									if(c == null)
									{
										if(col % 2 == 0)
										{
											Fehlerverarbeitung.logError("Unvollständige Gruppenangabe: " + row + "," + col, "SVP.Disziplinen.DisziplinenView.btnImportieren", "actionPerformed()", null);
											Fehlerverarbeitung.showErrorMessage(DisziplinenView.this, "Das Format der Importdatei is ungültig.", "Importfehler");
											return;
										}
										break;
									}
									else if(col % 2 == 1 && (c.getCellType() != Cell.CELL_TYPE_NUMERIC || c.getNumericCellValue() == 0) || col % 2 == 0 && (c.getCellType() != Cell.CELL_TYPE_STRING || c.getStringCellValue().isEmpty()))
									{
										Fehlerverarbeitung.logError("Ungültiges Format in Zelle " + row + "," + col, "SVP.Disziplinen.DisziplinenView.btnImportieren", "actionPerformed()", null);
										Fehlerverarbeitung.showErrorMessage(DisziplinenView.this, "Das Format der Importdatei is ungültig.", "Importfehler");
										return;
									}
								}
								hatGruppierungFilterTmp = true;
							}
							break;
						case 2: // AlterVon
							c = r.getCell(1);
							if(c != null)
							{
								if(c.getCellType() != Cell.CELL_TYPE_NUMERIC)
								{
									Fehlerverarbeitung.logError("Ungültiges Format in Zelle " + row + ",1", "SVP.Disziplinen.DisziplinenView.btnImportieren", "actionPerformed()", null);
									Fehlerverarbeitung.showErrorMessage(DisziplinenView.this, "Das Format der Importdatei is ungültig.", "Importfehler");
									return;
								}
								// A value of 0 is read as no age filter. The same holds for Alter
								// (bis) and Jahrgang.
								hatAlterVonFilterTmp = c.getNumericCellValue() != 0;
							}
							break;
						case 3: // AlterBis
							c = r.getCell(1);
							if(c != null)
							{
								if(c.getCellType() != Cell.CELL_TYPE_NUMERIC)
								{
									Fehlerverarbeitung.logError("Ungültiges Format in Zelle " + row + ",1", "SVP.Disziplinen.DisziplinenView.btnImportieren", "actionPerformed()", null);
									Fehlerverarbeitung.showErrorMessage(DisziplinenView.this, "Das Format der Importdatei is ungültig.", "Importfehler");
									return;
								}
								hatAlterBisFilterTmp = c.getNumericCellValue() != 0;
							}
							break;
						case 4: // Jahrgang
							c = r.getCell(1);
							if(c != null)
							{
								if(c.getCellType() != Cell.CELL_TYPE_NUMERIC)
								{
									Fehlerverarbeitung.logError("Ungültiges Format in Zelle " + row + ",1", "SVP.Disziplinen.DisziplinenView.btnImportieren", "actionPerformed()", null);
									Fehlerverarbeitung.showErrorMessage(DisziplinenView.this, "Das Format der Importdatei is ungültig.", "Importfehler");
									return;
								}
								hatJahrgangFilterTmp = c.getNumericCellValue() != 0;
							}
							break;
						case 5: // Geschlecht
							c = r.getCell(1);
							if(c != null)
							{
								// Only "m" or "w" is accepted. An empty cell leaves the gender
								// filter at "all".
								if(c.getCellType() != Cell.CELL_TYPE_STRING || (!c.getStringCellValue().equals("m") && !c.getStringCellValue().equals("w")))
								{
									Fehlerverarbeitung.logError("Ungültiges Format in Zelle " + row + ",1", "SVP.Disziplinen.DisziplinenView.btnImportieren", "actionPerformed()", null);
									Fehlerverarbeitung.showErrorMessage(DisziplinenView.this, "Das Format der Importdatei is ungültig.", "Importfehler");
									return;
								}
								hatGeschlechtFilterTmp = true;
							}
							break;
						case 6: // Aktiv
							c = r.getCell(1);
							if(c != null)
							{
								if(c.getCellType() != Cell.CELL_TYPE_STRING || (!c.getStringCellValue().equals("Ja") && !c.getStringCellValue().equals("Nein")))
								{
									Fehlerverarbeitung.logError("Ungültiges Format in Zelle " + row + ",1", "SVP.Disziplinen.DisziplinenView.btnImportieren", "actionPerformed()", null);
									Fehlerverarbeitung.showErrorMessage(DisziplinenView.this, "Das Format der Importdatei is ungültig.", "Importfehler");
									return;
								}
								hatAktivFilterTmp = true;
							}
							break;
						case 7: // Erledigt
							c = r.getCell(1);
							if(c != null)
							{
								if(c.getCellType() != Cell.CELL_TYPE_STRING || (!c.getStringCellValue().equals("Erledigt") && !c.getStringCellValue().equals("Unerledigt")))
								{
									Fehlerverarbeitung.logError("Ungültiges Format in Zelle " + row + ",1", "SVP.Disziplinen.DisziplinenView.btnImportieren", "actionPerformed()", null);
									Fehlerverarbeitung.showErrorMessage(DisziplinenView.this, "Das Format der Importdatei is ungültig.", "Importfehler");
									return;
								}
								hatDisziplinenStatusFilterTmp = true;
							}
							break;
					}	
				}

				
				// Die Werte werden im Thread verwendet und müssen daher final sein
				final boolean hatDisziplinFilter = hatDisziplinFilterTmp;
				final boolean hatGruppierungFilter = hatGruppierungFilterTmp;
				final boolean hatAlterVonFilter = hatAlterVonFilterTmp;
				final boolean hatAlterBisFilter = hatAlterBisFilterTmp;
				final boolean hatJahrgangFilter = hatJahrgangFilterTmp;
				final boolean hatGeschlechtFilter = hatGeschlechtFilterTmp;
				final boolean hatAktivFilter = hatAktivFilterTmp;
				final boolean hatDisziplinenStatusFilter = hatDisziplinenStatusFilterTmp;
				
				
	
				// The range is set to the sheet rows, so setProgress(excelRow) moves the bar row
				// by row.
				final ProgressDialog pd = new ProgressDialog(DisziplinenView.this, "Exceldatei wird importiert...", true, ersteTeilnehmerRow, letzteTeilnehmerRow);
				pd.setProgress(0);
				
				new Thread(new Runnable() 
				{
				
					public void run() 
					{
						XSSFRow r = null;
						XSSFCell c = null;

							
						// Filter aus der Importdatei übernehmen
						
						Map<String, Pruefer> kuerzelZuPruefer = new HashMap<String, Pruefer>();
						for(Pruefer p : PrueferManager.listPruefer())
							kuerzelZuPruefer.put(p.getPKuerzel(), p);
						
						try
						{
						// The widgets are changed on the Swing thread, and invokeAndWait holds the
						// import until tblModel.refresh() has run. After that the model lists the
						// rows the file was made from.
						SwingUtilities.invokeAndWait(new Runnable()
						{
						public void run()
						{
						XSSFRow r = null;
						XSSFCell c = null;
						if(hatDisziplinFilter)
						{
							int dnr = (int)filterSheet.getRow(0).getCell(2).getNumericCellValue();
							String zusatz = null;
							if(filterSheet.getRow(0).getCell(3) != null)
								zusatz = filterSheet.getRow(0).getCell(3).getStringCellValue();
							// A wrapper of the stored discipline and Zusatz is looked up among the
							// combo entries. If no entry equals it, the discipline filter is
							// cleared.
							Disziplin d = DisziplinenManager.get(dnr);
							
							DisziplinZusatzWrapper wrapper = new DisziplinZusatzWrapper(d, zusatz);
							if(((DefaultComboBoxModel)comboBoxDisziplin.getModel()).getIndexOf(wrapper) < 0)
								comboBoxDisziplin.setSelectedIndex(0);
							else
								comboBoxDisziplin.setSelectedItem(wrapper);
						} 
						else 
						{
							comboBoxDisziplin.setSelectedIndex(0);
						}
						
						if(hatGruppierungFilter)
						{
							
							List<Integer> importierteGruppenIDs = new LinkedList<Integer>();
							List<String> importierteGruppennamen = new LinkedList<String>();
							r = filterSheet.getRow(1);
							// Reads the pairs written by the export: odd columns give IDs and even
							// columns give names, until the first empty cell.
							for(int col = 3; col < 0x3fff; col++)
							{
								c = r.getCell(col);
								if(c == null)
									break;
								
								if(col % 2 == 1)
									importierteGruppenIDs.add((int)c.getNumericCellValue());
								else
									importierteGruppennamen.add(c.getStringCellValue());
							}
							
							List<Gruppe> gruppen = GruppenManager.listGruppen();
							List<Gruppe> selection = new LinkedList<Gruppe>();
							for(int i = 0; i < importierteGruppenIDs.size(); i++)
							{
								// Die ID muss nicht stimmen; wir versuchen also, die Gruppen ggf. anhand des Namens zu finden.
								
								Gruppe bestMatch = null;
								// First choice is a group whose ID and name both match.
								for(Gruppe g : gruppen)
								{
									if(g.getGNr() == importierteGruppenIDs.get(i) && g.getGName().equals(importierteGruppennamen.get(i)))
									{
										// ID und Name stimmen überein
										bestMatch = g;
										break;
									}
								}
								// Otherwise the first group with the same ID wins. Failing that, a
								// group with the same name is used: a best match below the
								// imported ID gives way to any higher ID, and one above it gives
								// way to a lower ID that is still above the imported ID.
								if(bestMatch == null)
								{
									// Suche beste Alternative
									for(Gruppe g : gruppen)
									{
										if(g.getGNr() == importierteGruppenIDs.get(i))
										{
											// ID-Match hat Vorrang
											bestMatch = g;
											break;
										}
										
										if(g.getGName().equals(importierteGruppennamen.get(i)) && (bestMatch == null ||
											// Liegt die aktuelle Gruppe näher an der importierten ID als die bisherige?
											bestMatch.getGNr() < importierteGruppenIDs.get(i) && g.getGNr() > bestMatch.getGNr() || bestMatch.getGNr() > importierteGruppenIDs.get(i) && g.getGNr() > importierteGruppenIDs.get(i) && g.getGNr() < bestMatch.getGNr()))
										{
											bestMatch = g;
										}
									}
								}
								
								if(bestMatch != null)
								{
									// A matched group is removed from the candidates, so two
									// imported entries can never select the same group.
									gruppen.remove(bestMatch);
									selection.add(bestMatch);
								}
							}
							
							// Restores the selection with the filter type saved in C.
							multiSelectGruppe.setSelection(selection, (int)(r.getCell(2).getNumericCellValue()));
						} 
						else 
						{
							multiSelectGruppe.setSelection(null, 0);
						}
						
						if(hatAlterVonFilter)
							txtAlterVon.setText(Integer.toString((int)filterSheet.getRow(2).getCell(1).getNumericCellValue()));
						else
							txtAlterVon.setText("");
						if(hatAlterBisFilter)
							txtAlterBis.setText(Integer.toString((int)filterSheet.getRow(3).getCell(1).getNumericCellValue()));
						else
							txtAlterBis.setText("");
						if(hatJahrgangFilter)
							txtJahrgang.setText(Integer.toString((int)filterSheet.getRow(4).getCell(1).getNumericCellValue()));
						else
							txtJahrgang.setText("");
						
						if(hatGeschlechtFilter)
						{
							if(filterSheet.getRow(5).getCell(1).getStringCellValue().equals("m"))
								rdbtnMaennlich.setSelected(true);
							else
								rdbtnWeiblich.setSelected(true);
						} 
						else 
						{
							rdbtnGeschlechtAlle.setSelected(true);
						}
						
						if(hatAktivFilter)
						{
							if(filterSheet.getRow(6).getCell(1).getStringCellValue().equals("Ja"))
								rdbtnAktiv.setSelected(true);
							else
								rdbtnInaktiv.setSelected(true);
						} 
						else 
						{
							rdbtnAktivAlle.setSelected(true);
						}
						
						if(hatDisziplinenStatusFilter)
						{
							if(filterSheet.getRow(7).getCell(1).getStringCellValue().equals("Erledigt"))
								rdbtnErledigt.setSelected(true);
							else
								rdbtnUnerledigt.setSelected(true);
						} 
						else 
						{
							rdbtnDisziplinenAlle.setSelected(true);
						}
						
						// model aktualisieren (neu laden)
						tblModel.refresh();
						}
						});
						}
						catch(Exception ex)
						{
							pd.close();
							Fehlerverarbeitung.logError("Filter konnten nicht übernommen werden", "SVP.Disziplinen.DisziplinenView.btnImportieren", "actionPerformed()", ex);
							Fehlerverarbeitung.showErrorMessage(DisziplinenView.this, "Die Filter der Importdatei konnten nicht übernommen werden.", "Importfehler");
							return;
						}
						
						
						
						// Cursor into the model rows. It only moves forward, because the sheet
						// rows and the model rows come in the same order.
						int dbRow = 0;
						for(int excelRow = ersteTeilnehmerRow; excelRow <= letzteTeilnehmerRow; excelRow++)
						{
							if(pd.isCanceled()) return;
							pd.setProgress(excelRow);
							
							// Schritt 1: Daten einlesen
							r = dataSheet.getRow(excelRow);
							
							// Rows with a missing or non-text name or discipline cell are skipped.
							c = r.getCell(0);
							if(c == null || c.getCellType() == Cell.CELL_TYPE_BLANK || c.getCellType() != Cell.CELL_TYPE_STRING) continue;
							String excelName = c.getStringCellValue();
							
							c = r.getCell(1);
							if(c == null || c.getCellType() == Cell.CELL_TYPE_BLANK || c.getCellType() != Cell.CELL_TYPE_STRING) continue;
							String excelTyp = c.getStringCellValue(); // wird nicht verwendet
							
							c = r.getCell(5);
							if(c != null && c.getCellType() != Cell.CELL_TYPE_BLANK && c.getCellType() != Cell.CELL_TYPE_NUMERIC && c.getCellType() != Cell.CELL_TYPE_FORMULA) continue;
							// A formula in F, as in rows with Zwischenergebnisse, an empty cell or
							// 0 all count as "no entry".
							Double excelEingabe = (c == null || c.getCellType() == Cell.CELL_TYPE_BLANK || c.getCellType() == Cell.CELL_TYPE_FORMULA || c.getNumericCellValue() == 0 ? null : c.getNumericCellValue());
							
							c = r.getCell(8);
							if(c != null && c.getCellType() != Cell.CELL_TYPE_BLANK && c.getCellType() != Cell.CELL_TYPE_NUMERIC) continue;
							Date excelDatum = (c == null || c.getCellType() == Cell.CELL_TYPE_BLANK || c.getNumericCellValue() == 0 ? null : c.getDateCellValue());
							
							c = r.getCell(9);
							if(c != null && c.getCellType() != Cell.CELL_TYPE_BLANK && c.getCellType() != Cell.CELL_TYPE_STRING) continue;
							String excelOrt = (c == null || c.getCellType() == Cell.CELL_TYPE_BLANK || c.getStringCellValue().isEmpty() ? null : c.getStringCellValue());
							
							c = r.getCell(10);
							if(c != null && c.getCellType() != Cell.CELL_TYPE_BLANK && c.getCellType() != Cell.CELL_TYPE_STRING) continue;
							String excelPruefer = (c == null || c.getCellType() == Cell.CELL_TYPE_BLANK || c.getStringCellValue().isEmpty() ? null : c.getStringCellValue());								
							
							
							
							boolean error = false;
							boolean hatZwischenergebnisse = false;
							// Indexed as [attempt][column parity]. Column L (11) goes to [0][1]
							// and M (12) to [0][0], so index 1 holds the distance and index 0 the
							// points.
							Double[][] excelZwischenergebnisse = new Double[4][2];
							for(int i = 0; i < 4*2; i++)
							{
								excelZwischenergebnisse[i/2][i%2] = null;
							}
							
							for(int col = 11; col < 19; col++)
							{
								c = r.getCell(col);
								// Empty, formula and zero cells count as not entered. A text value
								// makes the whole row be skipped.
								if(c == null || c.getCellType() == Cell.CELL_TYPE_BLANK || c.getCellType() == Cell.CELL_TYPE_FORMULA || c.getCellType() == Cell.CELL_TYPE_NUMERIC && c.getNumericCellValue() == 0) continue;
								if(c.getCellType() != Cell.CELL_TYPE_NUMERIC) {error = true; break;}
								excelZwischenergebnisse[(col - 11) / 2][col % 2] = c.getNumericCellValue();
								hatZwischenergebnisse = true;
							}
							if(error) continue;
							
							
	
							// Schritt 2: Normale Prüfungen
							c = r.getCell(26);
							// The hidden TNr and DNr must be present and non-zero, or the row
							// cannot be matched.
							if(c == null || c.getCellType() == Cell.CELL_TYPE_BLANK || c.getCellType() != Cell.CELL_TYPE_NUMERIC || c.getNumericCellValue() == 0) continue;
							int excelTNr = (int)c.getNumericCellValue();
							
							c = r.getCell(27);
							if(c == null || c.getCellType() == Cell.CELL_TYPE_BLANK || c.getCellType() != Cell.CELL_TYPE_NUMERIC || c.getNumericCellValue() == 0) continue;
			
							int excelDNr = (int)c.getNumericCellValue();
							
							// Zwischenergebnisse nur für Disziplinen, die welche haben
							if(hatZwischenergebnisse)
								if(excelDNr != 22 && excelDNr != 24 && excelDNr != 44 && excelDNr != 57)
									continue;
			
							
							c = r.getCell(28);
							if(c != null && c.getCellType() != Cell.CELL_TYPE_BLANK && c.getCellType() != Cell.CELL_TYPE_STRING) continue;
							String excelZusatz = (c == null || c.getCellType() == Cell.CELL_TYPE_BLANK || c.getStringCellValue().isEmpty() ? null : c.getStringCellValue());
							
							c = r.getCell(29);
							if(c != null && c.getCellType() != Cell.CELL_TYPE_BLANK && c.getCellType() != Cell.CELL_TYPE_NUMERIC) continue;
							Integer excelPNr = (c == null || c.getCellType() == Cell.CELL_TYPE_BLANK || c.getCellType() == Cell.CELL_TYPE_NUMERIC && c.getNumericCellValue() == 0 ? null : (int)c.getNumericCellValue());
							
							c = r.getCell(37);
							// A birth date is required, because it is the fallback key when the
							// TNr is unknown.
							if(c == null || c.getCellType() == Cell.CELL_TYPE_BLANK || c.getCellType() != Cell.CELL_TYPE_NUMERIC || c.getNumericCellValue() == 0) continue;
							Date excelGebDat = c.getDateCellValue();
							
							
							
							boolean adMatch = false;
							AbsolvierteDisziplin dbAD = null;
							for( ; dbRow < tblModel.getRowCount(); dbRow++)
							{
								dbAD = (AbsolvierteDisziplin)tblModel.getValueAt(dbRow, -1);
								int dbTNr = dbAD.getTeilnehmer().getTNr();
								String dbName = (String)tblModel.getValueAt(dbRow, 0);
								int dbDNr = dbAD.getDisziplin().getDNr();
								String dbZusatz = dbAD.getADZusatz();
								if(dbZusatz != null && dbZusatz.isEmpty()) dbZusatz = null;
								
								// Teilnehmer anhand der TNr finden oder, falls die TNr unbekannt ist, anhand von Name und Geburtsdatum
								boolean teilnehmerMatch = dbTNr == excelTNr;
								// If the TNr differs, the row still matches when that TNr belongs
								// to no participant in the database and both name and birth date
								// agree. Any other difference ends the search at this model row.
								if(dbTNr != excelTNr)
								{
									Teilnehmer dbTeilnehmerMitExcelTNr = TeilnehmerManager.getTeilnehmer(excelTNr);
									if(dbTeilnehmerMitExcelTNr != null || !dbName.equals(excelName) || !excelGebDat.equals(dbAD.getTeilnehmer().getTGebDat()))
										break;
									teilnehmerMatch = true;
								}
								
								if(!teilnehmerMatch || dbDNr != excelDNr) continue;
								// Der Zusatz muss ebenfalls übereinstimmen
								if((dbZusatz != null || excelZusatz != null) && (dbZusatz == null || !dbZusatz.equals(excelZusatz))) continue;
								
								adMatch = true;
								break;
							}
							// No match skips the sheet row without moving the cursor, so the next
							// sheet row is compared from the same model row.
							if(dbRow >= tblModel.getRowCount() || !adMatch) 
								continue;
							
							// Records that already belong to a Prüfung, and participants who
							// already have a Prüfung in the saison year, are left unchanged and
							// passed over.
							if(dbAD.getPruefung() != null) // abgenommen
							{
								dbRow++;
								continue;
							}
							
							if(PruefungenManager.getAnzPruefungen(dbAD.getTeilnehmer(), Integer.parseInt(EinstellungenManager.get("saison", "2017"))) > 0) // vorher schon verliehen
							{
								dbRow++;
								continue;
							}
							
							// Only values that differ are written. Each setValueAt goes through
							// the table model, just like an edit in the table.
							if(!Objects.equals(excelDatum, dbAD.getADDatum()))
								tblModel.setValueAt(excelDatum, dbRow, 7);
							if(!Objects.equals(excelOrt, dbAD.getADOrt()))
								tblModel.setValueAt(excelOrt, dbRow, 8);
							// An unknown abbreviation leaves the Prüfer unchanged. An empty cell
							// maps to null through the lookup and clears it.
							if(!Objects.equals(excelPruefer, dbAD.getPruefer() != null ? dbAD.getPruefer().getPKuerzel() : null) && (excelPruefer == null || kuerzelZuPruefer.containsKey(excelPruefer)))
								tblModel.setValueAt(kuerzelZuPruefer.get(excelPruefer), dbRow, 9);
							
							boolean istWertImportiert = false;
							
							if(hatZwischenergebnisse)
							{
								boolean werteGeaendert = false;
								// The stored attempts are compared with the sheet. Only a
								// difference leads to a new total being computed.
								for(ADZwischenErgebnis adze : dbAD.getZwischenErgebnisse())
								{
									int adzeNr = adze.getReihenfolge();
									if(excelZwischenergebnisse[adzeNr][0] != adze.getZwErgebnis() || excelZwischenergebnisse[adzeNr][1] != adze.getZwErgebnis2())
									{
										werteGeaendert = true;
										break;
									}
								}
								
								if(werteGeaendert)
								{
									if(dbAD.getDisziplin().getDNr() == 22 || dbAD.getDisziplin().getDNr() == 57) // Zonen-Weitsprung & Zonen-Drehwurf
									{
										int ges = 0;
										int numPkt = 0;																// Anzahl Punkte, um 3 aus 4 zu unterstützen
										int schlechtestePkt = Integer.MAX_VALUE;									// Die niedrigste Punktzahl wird bei mehr als 3 Werten gestrichen
										Double [][] tmpA = new Double[4][2];										// 0: Punktzahl, 1: Meter
										for(int i = 0; i < 4; i++)
										{
											if(excelZwischenergebnisse[i][1] != null)
											{
												// Die Meterangabe hat Vorrang vor importierten Punkten
												tmpA[i][1] = excelZwischenergebnisse[i][1];
												// A distance takes priority: its zone or points are
												// worked out by SportabzeichenLogik for the record's
												// year. Typed points count only for an attempt
												// without a distance.
												tmpA[i][0] = (double)(dbAD.getDisziplin().getDNr() == 22 ? SportabzeichenLogik.getZonenweitsprungZone(tmpA[i][1], dbAD.getJahr()) : SportabzeichenLogik.getDrehwurfZone(tmpA[i][1], dbAD.getJahr()));
												++numPkt;
												schlechtestePkt = (int)Math.min(schlechtestePkt, tmpA[i][0]);
											} else {
												tmpA[i][1] = null;
												tmpA[i][0] = null;
											}
											
											if(excelZwischenergebnisse[i][0] != null)
											{
												if(tmpA[i][0] == null)
												{
													tmpA[i][0] = excelZwischenergebnisse[i][0];
													++numPkt;
													schlechtestePkt = (int)Math.min(schlechtestePkt, tmpA[i][0]);														
												} else if(tmpA[i][0] != excelZwischenergebnisse[i][0]) {
													// werte weichen voneinander ab
													
												} else {
													// werte stimmen überein
												}
											}
											
											if(tmpA[i][0] != null)
												ges += tmpA[i][0];
											
										}
										// The per-attempt pairs are stored on the record before
										// the total is written into the Ist-Wert column.
										dbAD.setTmpZWWerte(tmpA);
										
										// As in the sheet formula, the smallest of four attempts
										// is dropped. For example 3, 4, 2 and 5 give 12.
										if(numPkt > 3)
											ges -= schlechtestePkt;
										
										tblModel.setValueAt(Integer.toString(ges), dbRow, 5);
										
									}
									else if(dbAD.getDisziplin().getDNr() == 24) // Zonen-Weitwurf
									{
										// Only the first attempt counts, so its points become the
										// total.
										int ges = 0;
										Double [][] tmpA = new Double[1][2];
										for(int i = 0; i < 1; i++)
										{
											if(excelZwischenergebnisse[i][1] != null)
											{
												tmpA[i][1] = excelZwischenergebnisse[i][1];
												tmpA[i][0] = (double)SportabzeichenLogik.getZonenweitwurfPunkte(tmpA[i][1], dbAD.getJahr());
											} else {
												tmpA[i][1] = null;
												tmpA[i][0] = null;
											}
											
											if(excelZwischenergebnisse[i][0] != null)
											{
												if(tmpA[i][0] == null)
													tmpA[i][0] = excelZwischenergebnisse[i][0];
												else if(tmpA[i][0] != excelZwischenergebnisse[i][0])
													{} // werte weichen voneinander ab
												else
													{} // werte stimmen überein
											}
											
											if(tmpA[i][0] != null)
												ges += tmpA[i][0];
										}
										dbAD.setTmpZWWerte(tmpA);
										tblModel.setValueAt(Integer.toString(ges), dbRow, 5);
									}
									else if(dbAD.getDisziplin().getDNr() == 44)
									{
										// Here the two distances in L and N are added up, as the
										// sheet formula for F does. The sum is written as plain
										// decimal text.
										BigDecimal ges = BigDecimal.ZERO;
										Double [][] tmpA = new Double[2][2];
										for(int i = 0; i < 2; i++)
										{
											if(excelZwischenergebnisse[i][1] != null)
											{
												tmpA[i][0] = excelZwischenergebnisse[i][1];
												ges = ges.add(new BigDecimal(tmpA[i][0]));
											} else {
												tmpA[i][0] = null;
											}
										}
										dbAD.setTmpZWWerte(tmpA);
										tblModel.setValueAt(ges.toPlainString(), dbRow, 5);
									}
									
									istWertImportiert = true;
								}
							}
							else if(excelEingabe != null && excelEingabe != dbAD.getADErgebnis())
							{
								tblModel.setValueAt(excelEingabe.toString(), dbRow, 5);
								istWertImportiert = true;
							}
							
							// The model row has been handled, so the next sheet row starts
							// searching at the next one.
							dbRow++;
						}
						Fehlerverarbeitung.showInformationMessage(DisziplinenView.this, "Die Exceldatei wurde erfolgreich importiert.", "Exceldatei importiert");
						pd.close();
						
					}
				}).start();
							
				pd.setVisible(true);
			}
		});
		
		// Main layout: filter panel at the top, then a row with the reset button and the default
		// Ist-Wert, the table in the middle, and the buttons at the bottom.
		GroupLayout gl_contentPane = new GroupLayout(contentPane);
		gl_contentPane.setHorizontalGroup(
			gl_contentPane.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_contentPane.createSequentialGroup()
					.addGroup(gl_contentPane.createParallelGroup(Alignment.TRAILING)
						.addGroup(gl_contentPane.createSequentialGroup()
							.addContainerGap()
							.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 789, Short.MAX_VALUE))
						.addGroup(gl_contentPane.createSequentialGroup()
							.addGap(16)
							.addGroup(gl_contentPane.createParallelGroup(Alignment.LEADING)
								.addComponent(pnlFilter, GroupLayout.PREFERRED_SIZE, 783, Short.MAX_VALUE)
								.addGroup(gl_contentPane.createSequentialGroup()
									.addComponent(btnFilterZurcksetzen)
									.addPreferredGap(ComponentPlacement.RELATED, 447, Short.MAX_VALUE)
									.addComponent(lblIstwert)
									.addGap(18)
									.addComponent(txtIstWert, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE)
									.addGap(18)
									.addComponent(lblvorgabewert))))
						.addGroup(gl_contentPane.createSequentialGroup()
							.addContainerGap()
							.addComponent(btnExportieren)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(btnImportieren)
							.addPreferredGap(ComponentPlacement.RELATED, 441, Short.MAX_VALUE)
							.addComponent(btnSchlieen, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE)))
					.addContainerGap())
		);
		gl_contentPane.setVerticalGroup(
			gl_contentPane.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_contentPane.createSequentialGroup()
					.addContainerGap()
					.addComponent(pnlFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_contentPane.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblIstwert)
						.addComponent(txtIstWert, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblvorgabewert)
						.addComponent(btnFilterZurcksetzen))
					.addGap(18)
					.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 486, Short.MAX_VALUE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(gl_contentPane.createParallelGroup(Alignment.BASELINE)
						.addComponent(btnSchlieen)
						.addComponent(btnExportieren)
						.addComponent(btnImportieren))
					.addContainerGap())
		);
		
		tblModel = new TableModelTeilnehmerDisziplinen(this);
		table = new JTable(tblModel);
		// Columns cannot be moved, so view column 5 stays the Ist-Wert column that the selection
		// listener below checks.
		table.getTableHeader().setReorderingAllowed(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		
		table.setRowHeight(25);
		
		// Prüfer-Spalte (Spalte 9) bekommt eine ComboBox mit allen Prüfern
		ArrayList<Pruefer> pruefer = new ArrayList<Pruefer>();
		// The null entry at the top lets an edit remove the Prüfer from a record.
		pruefer.add(null);
		pruefer.addAll(PrueferManager.listPruefer());
		JComboBox comboBoxPruefer = new JComboBox<>(pruefer.toArray());
		comboBoxPruefer.setBackground(Color.WHITE);
		table.getColumnModel().getColumn(9).setCellEditor(new DefaultCellEditor(comboBoxPruefer));
		
		// Ist-Wert-Spalte und ihr Editor
		DisziplinenTabellarischTableEditor editor = new DisziplinenTabellarischTableEditor(txtIstWert);
		table.getColumnModel().getColumn(5).setCellEditor(editor);
		
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent event) 
			{
				int row = table.getSelectedRow();
				// If a cell in column 5 is selected while no edit is running, the cell has no
				// value, and a default Ist-Wert is set, the default is written into it. This lets
				// a series of rows be filled just by clicking.
				if(!table.isEditing() && table.getSelectedColumn() == 5 && table.getModel().getValueAt(row, 5) == null && txtIstWert.isEnabled() && !txtIstWert.getText().isEmpty())
				{
					table.setValueAt(txtIstWert.getText(), row, 5);
					
					// Edit schließt, daher Auswahl wiederherstellen
					table.changeSelection(row, 5, false, false);
				}
			}
		});
		
		// Spalte 6 zentriert darstellen
		AlignmentCellRenderer center = new AlignmentCellRenderer(SwingConstants.CENTER);
		table.getColumnModel().getColumn(6).setCellRenderer(center);
		
		// Prüfungsdatumspalte bekommt einen DatePickerCellEditor
		DatePickerCellEditor dateEditor = new DatePickerCellEditor();
		table.getColumnModel().getColumn(7).setCellEditor(dateEditor);
		table.getColumnModel().getColumn(7).setCellRenderer(new AlignmentDateRenderer(SwingConstants.CENTER, new SimpleDateFormat("dd.MM.yyyy"), true));
		
		// Typing in a selected cell moves focus into its editor, so input goes straight into the
		// cell.
		table.setSurrendersFocusOnKeystroke(true);
		
		
		AlternierenderHintergrundCellRenderer ahcr = new AlternierenderHintergrundCellRenderer();
		// Columns 0–5 and 8–9 get the alternating row background. Column 6 gets the points
		// renderer, and column 7 keeps its date renderer.
		for(int i = 0; i < 6; ++i)
		{
			table.getColumnModel().getColumn(i).setCellRenderer(ahcr);
		}
		for(int i = 8; i < 10; ++i)
		{
			table.getColumnModel().getColumn(i).setCellRenderer(ahcr);
		}
		
		table.getColumnModel().getColumn(6).setCellRenderer(new DisziplinPunktzahlCellRenderer(true));
		
		table.setFillsViewportHeight(true);
		
		scrollPane.setViewportView(table);
		
		JLabel lblDisziplin = new JLabel("Disziplin:");
		
		JLabel lblGruppierung = new JLabel("Gruppierung:");
		
		JLabel lblAlter = new JLabel("Alter");
		// Built with every group. Each change of selection reloads the table.
		multiSelectGruppe = new MultiSelectionFilter<Gruppe>(this, GruppenManager.listGruppen());
		multiSelectGruppe.setBackground(Color.WHITE);
		
		multiSelectGruppe.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
			{
				tblModel.refresh();
			}
		});
		
		// Reads all disciplines to fill the discipline filter.
		Session s = HibernateUtil.getSessionFactory().openSession();
		s.beginTransaction();
		
		ArrayList<String> zusaetze = null;
		
		//Erstelle Disziplin ComboBox
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		model.addElement("Nicht nach Disziplin filtern");
		disziplinen = new ArrayList<Disziplin>(); // wegen der Zusätze nötig
		for(Object o : s.createQuery("FROM Disziplin").list())
		{
			
			Disziplin d = (Disziplin)o;
			zusaetze = new ArrayList<String>();
			if(d.getPunkte().isEmpty())
			{
				model.addElement(d.getDName());
				disziplinen.add(d);
			} else {
				for(Punkte p : d.getPunkte())
				{
					if(!zusaetze.contains(p.getZusatz()))
						zusaetze.add(p.getZusatz());
				}
				if(zusaetze.size() > 1)
				{
					model.addElement(new DisziplinZusatzWrapper(d, "alle"));
					disziplinen.add(new DisziplinZusatzWrapper(d, "alle"));
					Collections.sort(zusaetze);
					for(String z : zusaetze)
					{
						model.addElement(new DisziplinZusatzWrapper(d, z));
						disziplinen.add(new DisziplinZusatzWrapper(d, z));
					}
				} else {
					model.addElement(d);
					disziplinen.add(d);
				}
			}
		}
		
		s.close();
		
		comboBoxDisziplin = new JComboBox(model);
		comboBoxDisziplin.setBackground(Color.WHITE);
		comboBoxDisziplin.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event) 
			{
				tblModel.refresh();
				
				// Choosing a discipline turns on the default Ist-Wert field. Going back to entry 0
				// turns it off again.
				if(getAktDisziplin() != null)
				{
					lblIstwert.setEnabled(true);
					txtIstWert.setEnabled(true);
					lblvorgabewert.setEnabled(true);
				}
				else
				{
					lblIstwert.setEnabled(false);
					txtIstWert.setEnabled(false);
					lblvorgabewert.setEnabled(false);
				}
			}
		});
		
		JLabel lblVon = new JLabel("von");
		
		JLabel lblBis = new JLabel("bis");
		
		txtAlterVon = new JTextField();
		txtAlterVon.addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusLost(FocusEvent event) 
			{
				// A non-empty value must be a positive whole number. An invalid value is reported
				// and focus is sent back, and only a valid or empty value reloads the table. The
				// Alter (bis) and Jahrgang fields below work the same way.
				if(!txtAlterVon.getText().isEmpty() && !Data.isPositiveNumeric(txtAlterVon.getText()))
				{
					Fehlerverarbeitung.showErrorMessage(DisziplinenView.this, "Bitte geben Sie eine positive,  ganze Zahl an.","Ungültiges Format");
					
					SwingUtilities.invokeLater(new Runnable() 
					{
						public void run() 
						{
							txtAlterVon.selectAll();
							txtAlterVon.requestFocusInWindow();
						}
					});
				} else {
					tblModel.refresh();
				}
				
			}
		});
		txtAlterVon.setHorizontalAlignment(SwingConstants.RIGHT);
		txtAlterVon.setColumns(10);
		
		txtAlterBis = new JTextField();
		txtAlterBis.addFocusListener(new FocusAdapter()
		{

			@Override
			public void focusLost(FocusEvent e)
			{
				if(!txtAlterBis.getText().isEmpty() && !Data.isPositiveNumeric(txtAlterBis.getText()))
				{
					Fehlerverarbeitung.showErrorMessage(DisziplinenView.this, "Bitte geben Sie eine positive,  ganze Zahl an.","Ungültiges Format");
					
					SwingUtilities.invokeLater(new Runnable() 
					{
						public void run() 
						{
							txtAlterBis.selectAll();
							txtAlterBis.requestFocusInWindow();
						}
					});
				} else {
					tblModel.refresh();
				}
				
			}
		});
		txtAlterBis.setHorizontalAlignment(SwingConstants.RIGHT);
		txtAlterBis.setColumns(10);
		
		JLabel lblJahrgang = new JLabel("Jahrgang");
		
		txtJahrgang = new JTextField();
		txtJahrgang.addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusLost(FocusEvent e)
			{
				if(!txtJahrgang.getText().isEmpty() && !Data.isPositiveNumeric(txtJahrgang.getText()))
				{
					Fehlerverarbeitung.showErrorMessage(DisziplinenView.this, "Bitte geben Sie eine positive,  ganze Zahl an.","Ungültiges Format");
					
					SwingUtilities.invokeLater(new Runnable() 
					{
						public void run() 
						{
							txtJahrgang.selectAll();
							txtJahrgang.requestFocusInWindow();
						}
					});
				} else {
					tblModel.refresh();
				}
				
			}
		});
		txtJahrgang.setHorizontalAlignment(SwingConstants.RIGHT);
		txtJahrgang.setColumns(10);
		
		JSeparator separator = new JSeparator();
		separator.setOrientation(SwingConstants.VERTICAL);
		
		JLabel lblGeschlecht = new JLabel("Geschlecht:");
		
		JLabel lblAktiv = new JLabel("Aktiv:");
		
		JLabel lblDisziplinen = new JLabel("Disziplinen:");
		
		// Each radio button reloads the table when the user picks it. The "alle" buttons start out
		// selected.
		rdbtnGeschlechtAlle = new JRadioButton("alle");
		rdbtnGeschlechtAlle.setSelected(true);
		rdbtnGeschlechtAlle.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
			{
				tblModel.refresh();
			}
		});
		buttonGroup.add(rdbtnGeschlechtAlle);
		
		rdbtnAktivAlle = new JRadioButton("alle");
		rdbtnAktivAlle.setSelected(true);
		rdbtnAktivAlle.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
			{
				tblModel.refresh();
			}
		});
		buttonGroup_1.add(rdbtnAktivAlle);
		
		rdbtnDisziplinenAlle = new JRadioButton("alle");
		rdbtnDisziplinenAlle.setSelected(true);
		rdbtnDisziplinenAlle.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
			{
				tblModel.refresh();
			}
		});
		buttonGroup_2.add(rdbtnDisziplinenAlle);
		
		rdbtnMaennlich = new JRadioButton("männlich");
		rdbtnMaennlich.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
			{
				tblModel.refresh();
			}
		});
		buttonGroup.add(rdbtnMaennlich);
		
		rdbtnAktiv = new JRadioButton("ja");
		rdbtnAktiv.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
			{
				tblModel.refresh();
			}
		});
		buttonGroup_1.add(rdbtnAktiv);
		
		rdbtnErledigt = new JRadioButton("erledigt");
		rdbtnErledigt.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
			{
				tblModel.refresh();
			}
		});
		buttonGroup_2.add(rdbtnErledigt);
		
		rdbtnWeiblich = new JRadioButton("weiblich");
		rdbtnWeiblich.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
			{
				tblModel.refresh();
			}
		});
		buttonGroup.add(rdbtnWeiblich);
		
		rdbtnInaktiv = new JRadioButton("nein");
		rdbtnInaktiv.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
			{
				tblModel.refresh();
			}
		});
		buttonGroup_1.add(rdbtnInaktiv);
		
		rdbtnUnerledigt = new JRadioButton("unerledigt");
		rdbtnUnerledigt.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
			{
				tblModel.refresh();
			}
		});
		buttonGroup_2.add(rdbtnUnerledigt);
		// Filter panel layout: labels with the discipline, group and age fields on the left, a
		// vertical separator, then three rows of radio buttons for gender, active and status.
		GroupLayout gl_pnlFilter = new GroupLayout(pnlFilter);
		gl_pnlFilter.setHorizontalGroup(
			gl_pnlFilter.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlFilter.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_pnlFilter.createParallelGroup(Alignment.LEADING)
						.addComponent(lblGruppierung)
						.addComponent(lblDisziplin)
						.addComponent(lblAlter))
					.addGap(18)
					.addGroup(gl_pnlFilter.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_pnlFilter.createSequentialGroup()
							.addComponent(lblVon)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(txtAlterVon, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(lblBis)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(txtAlterBis, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
							.addGap(18)
							.addComponent(lblJahrgang)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(txtJahrgang, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE))
						.addComponent(multiSelectGruppe, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(comboBoxDisziplin, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addGap(18)
					.addComponent(separator, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
					.addGap(18)
					.addGroup(gl_pnlFilter.createParallelGroup(Alignment.LEADING, false)
						.addComponent(lblGeschlecht, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(lblAktiv, GroupLayout.DEFAULT_SIZE, 56, Short.MAX_VALUE)
						.addComponent(lblDisziplinen, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addGap(18)
					.addGroup(gl_pnlFilter.createParallelGroup(Alignment.LEADING, false)
						.addComponent(rdbtnGeschlechtAlle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(rdbtnAktivAlle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(rdbtnDisziplinenAlle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addGap(18)
					.addGroup(gl_pnlFilter.createParallelGroup(Alignment.LEADING, false)
						.addComponent(rdbtnMaennlich)
						.addComponent(rdbtnAktiv, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
						.addComponent(rdbtnErledigt))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(gl_pnlFilter.createParallelGroup(Alignment.LEADING, false)
						.addComponent(rdbtnInaktiv, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
						.addComponent(rdbtnUnerledigt)
						.addComponent(rdbtnWeiblich))
					.addGap(31))
		);
		gl_pnlFilter.setVerticalGroup(
			gl_pnlFilter.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlFilter.createSequentialGroup()
					.addGroup(gl_pnlFilter.createParallelGroup(Alignment.LEADING)
						.addComponent(separator, GroupLayout.DEFAULT_SIZE, 96, Short.MAX_VALUE)
						.addGroup(gl_pnlFilter.createSequentialGroup()
							.addContainerGap()
							.addGroup(gl_pnlFilter.createParallelGroup(Alignment.LEADING)
								.addGroup(gl_pnlFilter.createSequentialGroup()
									.addGroup(gl_pnlFilter.createParallelGroup(Alignment.BASELINE)
										.addComponent(rdbtnMaennlich)
										.addComponent(rdbtnWeiblich))
									.addGap(36)
									.addComponent(rdbtnErledigt))
								.addGroup(gl_pnlFilter.createSequentialGroup()
									.addGap(31)
									.addComponent(rdbtnAktiv))
								.addGroup(gl_pnlFilter.createSequentialGroup()
									.addGroup(gl_pnlFilter.createParallelGroup(Alignment.BASELINE)
										.addComponent(lblDisziplin)
										.addComponent(comboBoxDisziplin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addComponent(lblGeschlecht)
										.addComponent(rdbtnGeschlechtAlle))
									.addPreferredGap(ComponentPlacement.RELATED)
									.addGroup(gl_pnlFilter.createParallelGroup(Alignment.BASELINE)
										.addComponent(lblGruppierung)
										.addComponent(multiSelectGruppe, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addComponent(lblAktiv)
										.addComponent(rdbtnAktivAlle))
									.addPreferredGap(ComponentPlacement.RELATED)
									.addGroup(gl_pnlFilter.createParallelGroup(Alignment.BASELINE)
										.addComponent(lblAlter)
										.addComponent(lblVon)
										.addComponent(txtAlterVon, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addComponent(lblBis)
										.addComponent(txtAlterBis, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addComponent(lblJahrgang)
										.addComponent(txtJahrgang, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addComponent(lblDisziplinen)
										.addComponent(rdbtnDisziplinenAlle)))
								.addGroup(gl_pnlFilter.createSequentialGroup()
									.addGap(60)
									.addComponent(rdbtnUnerledigt))
								.addGroup(gl_pnlFilter.createSequentialGroup()
									.addGap(31)
									.addComponent(rdbtnInaktiv)))))
					.addContainerGap())
		);
		pnlFilter.setLayout(gl_pnlFilter);
		contentPane.setLayout(gl_contentPane);
		// Spreads the relative column widths once before the frame is shown. The resize listener
		// does it again on every later resize.
		GUIFunktionen.resizeColumns(table, columnWidth);
		setVisible(true);
	}
	
	/**
	 * Maps the combo position to the list. Entry 3, for example, returns disziplinen.get(2). Entry
	 * 0, no selection (-1) or a combo not yet built all return null, meaning no discipline filter.
	 */
	public Disziplin getAktDisziplin()
	{
		if(comboBoxDisziplin == null)
			return null;
		int i = comboBoxDisziplin.getSelectedIndex() - 1; // -1 wegen Dummy-Eintrag fuer "nicht nach disziplin filtern"
		if(i >= 0 && i < disziplinen.size())
			return disziplinen.get(i);
		else
			return null;
	}
	
	/**
	 * Null while the group filter has not been built yet.
	 */
	public MultiSelectionFilter<Gruppe>.Selection getAktGruppenSelektion() 
	{
		if(multiSelectGruppe == null)
			return null;
		return multiSelectGruppe.getSelection();
	}
	
	/**
	 * Returns null for an empty field. Otherwise the text is parsed as is, relying on the focus
	 * check to allow only whole numbers.
	 */
	public Integer getAktAlterVon() 
	{
		if(txtAlterVon == null)
			return null;
		String txt = txtAlterVon.getText();
		
		if(txt == null || txt.equals("")) 
			return null;
		else 
			return Integer.parseInt(txt);
	}
	
	public Integer getAktAlterBis() 
	{
		if(txtAlterBis == null)
			return null;
		String txt = txtAlterBis.getText();
		if(txt == null || txt.equals("")) 
			return null;
		else 
			return Integer.parseInt(txt);
	}
	
	public Integer getAktJahrgang() 
	{
		if(txtJahrgang == null)
			return null;
		String txt = txtJahrgang.getText();
		if(txt == null || txt.equals("")) 
			return null;
		else 
			return Integer.parseInt(txt);
	}
	
	/**
	 * Returns 'm' or 'w' for the selected gender and 'a' for "all" or for buttons not yet built.
	 * The export writes nothing to the Filter sheet for 'a'.
	 */
	public char getAktGeschlecht() 
	{
		if(rdbtnMaennlich == null)
			return 'a';
		
		if(rdbtnMaennlich.isSelected())
			return 'm';
		else if(rdbtnWeiblich.isSelected())
			return 'w';
		else
			return 'a';
	}
	
	/**
	 * Three states: true for "ja", false for "nein", and null for "alle" or a panel not yet built.
	 */
	public Boolean getAktAktiv() 
	{
		if(rdbtnAktiv == null)
			return null;
		
		if(rdbtnAktiv.isSelected())
			return true;
		else if(rdbtnInaktiv.isSelected())
			return false;
		else
			return null;
	}
	
	/**
	 * true for "erledigt", false for "unerledigt", and null when the status is not filtered.
	 */
	public Boolean getAktErledigt()
	{
		if(rdbtnErledigt == null)
			return null;
		
		if(rdbtnErledigt.isSelected())
			return true;
		else if(rdbtnUnerledigt.isSelected())
			return false;
		else
			return null;
	}
	
	/**
	 * The last-entered accessors only store and return their field, with no checks.
	 */
	public Date getLastEnteredDate()
	{
		return lastEnteredDate;
	}
	
	public void setLastEnteredDate(Date d)
	{
		lastEnteredDate = d;
	}
	
	public Pruefer getLastEnteredPruefer()
	{
		return lastEnteredPruefer;
	}
	
	public void setLastEnteredPruefer(Pruefer pr)
	{
		lastEnteredPruefer = pr;
	}
	
	public String getLastEnteredOrt()
	{
		return lastEnteredOrt;
	}
	
	public void setLastEneteredOrt(String ort)
	{
		lastEnteredOrt = ort;
	}
}
