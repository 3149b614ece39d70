/*
 * Shows exam fees in an editable table that can be filtered and then printed as a JasperReports
 * report. Every filter widget and both sort radio buttons call refresh(), which rebuilds a
 * FilterKriterien map, hands it to the TableModelPruefGebuehr and reloads it. refresh() also
 * writes report parameters (filter descriptions, row count, formatted sums) into the shared params
 * map. The report button adds the year, recomputes the sums and fills the report with the same
 * table model as its data source. The constructor must create the model and every filter widget
 * before its final refresh(), because refresh() reads all of them; window size, position and state
 * are saved to Data as the frame changes.
 */
package SVP.PruefGebTabellarisch;

import SVP.Datenquelle.Gruppe;
import SVP.Datenquelle.GruppenManager;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.AlignmentCellRenderer;
import SVP.Helper.AlignmentDateRenderer;
import SVP.Helper.EditableCellFocusAction;
import SVP.Helper.FilterKriterien;
import SVP.Helper.MultiSelectionFilter;
import SVP.JavaHelp.HelpUtil;
import SVP.SVPController;
import SVP.Teilnehmerverwaltung.TeilnehmerVerwaltungTableEditor;
import SVP.Tools.Data;
import SVP.Tools.GUIFunktionen;
import SVP.Tools.Lizenz;
import SVP.Tools.SportabzeichenLogik;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.view.JRViewer;

import org.jdesktop.swingx.table.DatePickerCellEditor;

/**
 * Ansicht zum Anzeigen und Bearbeiten von Pruefungsgebuehren in tabellarischer Form.
 * <p>Nach Filterung kann auf dieser Basis ein Bericht erstellt werden.
 */
public class PruefGebTabellarischView extends JFrame {
	
	/**
	 * Sort order codes returned by getSortierung(): 0 when "nach Name" is selected, 1 for "nach
	 * Geldeingangsdatum".
	 */
	public static final int SORT_BY_NAME = 0;
	public static final int SORT_BY_DATE = 1;
	
	private JPanel contentPane;
	private JTextField txtAlterVon;
	private JTextField txtAlterBis;
	private JTable tblGebuehr;
	/**
	 * Radio groups: this one holds the age group buttons, buttonGroup_1 the sex buttons,
	 * buttonGroup_2 the active buttons and buttonGroup_3 the two sort buttons. Each group keeps
	 * exactly one button selected, which refresh() relies on for its else branches.
	 */
	private final ButtonGroup buttonGroup = new ButtonGroup();
	private final ButtonGroup buttonGroup_1 = new ButtonGroup();
	private final ButtonGroup buttonGroup_2 = new ButtonGroup();
	/**
	 * Single source of rows for both the JTable and the report fill, so the report always shows
	 * the current filtered rows.
	 */
	private TableModelPruefGebuehr tblModel;
	private MultiSelectionFilter<Gruppe> multiSelectGruppe;
	private JRadioButton rdbtnAltersgruppeAlle;
	private JRadioButton rdbtnGeschlechtAlle;
	private JRadioButton rdbtnAktivAlle;
	private JRadioButton rdbtnJugend;
	private JRadioButton rdbtnMnnlich;
	private JRadioButton rdbtnJa;
	private JRadioButton rdbtnNein;
	private JRadioButton rdbtnWeiblich;
	private JRadioButton rdbtnErwachsen;
	private JComboBox comboBoxJahr;
	/**
	 * Relative widths for the eight table columns, applied by GUIFunktionen.resizeColumns after
	 * construction and after every resize. The fractions add up to 1.00
	 * (0.25+0.11+0.07+0.14+0.08+0.10+0.10+0.15).
	 */
	private final double[] columnWidths = {0.25, 0.11, 0.07, 0.14, 0.08, 0.10, 0.10, 0.15};
	private JTextField txtStatus;
	/**
	 * Path of the compiled .jasper report, fixed in the constructor below the application path
	 * from Data.
	 */
	private File reportFile;
	/**
	 * Report parameters shared between refresh() and the report button. "Lizenznehmer" is set
	 * once; the filter descriptions and sums are overwritten on every refresh.
	 */
	private HashMap<String,Object> params;
	private JButton btnIstsollFrAuswahl;
	private JButton btnAlleAbwhlen;
	private JButton btnAlleAuswhlen;
	private final ButtonGroup buttonGroup_3 = new ButtonGroup();
	private JRadioButton rdbtnNachGeldeingangsdatum;
	private JRadioButton rdbtnNachName;

	/**
	 * Erstellt eine neue Instanz. 
	 */
	public PruefGebTabellarischView() {
		
		// Binds the frame's root pane to this view's help key.
		HelpUtil.registerHelpKey(this.getRootPane(), "SVP.PruefungsGebuehrTabellarisch");
		
		/*
		 * Anwendungsicon setzen
		 */
		final Image icon=new ImageIcon(Data.getPATH()+File.separator+"bmp"+File.separator+"icon.png").getImage();
		this.setIconImage(icon);
		/*
		 * Layoutparameter setzen
		 */
		this.setExtendedState(Data.getFP_PG_STATE());
		// Restores the last saved bounds and extended state from Data before any listener exists,
		// so this initial placement is not written back.
		this.setBounds(Data.getFP_PG_POS_X(), Data.getFP_PG_POS_Y(), Data.getFP_PG_WIDTH(), Data.getFP_PG_HEIGHT());
		this.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				// Size is stored only while the frame is not maximized, so the saved size stays
				// the last normal size. Leaving the maximized state then returns to it instead of
				// the full screen size.
				if (PruefGebTabellarischView.this.getExtendedState() != JFrame.MAXIMIZED_BOTH){
					Data.setFP_PG_WIDTH(PruefGebTabellarischView.this.getWidth());
					Data.setFP_PG_HEIGHT(PruefGebTabellarischView.this.getHeight());
				}
				// The extended state is saved on every resize, so a maximized frame reopens
				// maximized.
				Data.setFP_PG_STATE(PruefGebTabellarischView.this.getExtendedState());
				// Resizes the columns after each frame resize so they keep their proportions of
				// the new width.
				GUIFunktionen.resizeColumns(tblGebuehr, columnWidths);
			}
			
			@Override
			public void componentMoved(ComponentEvent e) {
				// Position follows the same rule as size: a maximized frame's screen location is
				// not saved.
				if (PruefGebTabellarischView.this.getExtendedState() != JFrame.MAXIMIZED_BOTH){
					Data.setFP_PG_POS_X((int) PruefGebTabellarischView.this.getLocationOnScreen().getX());
					Data.setFP_PG_POS_Y((int) PruefGebTabellarischView.this.getLocationOnScreen().getY());
				}
			}
			
		});
		/*
		 * Berichtsparameter setzen
		 */
		this.params = new HashMap<String, Object>();
		// The license holder is put once here; refresh() never touches this key.
		params.put("Lizenznehmer", Lizenz.getLizenznehmer());
		//Reportdatei setzen
		this.reportFile  = new File(Data.getPATH() + File.separator + "berichte" + File.separator + "Gebuehr.jasper");
		
		this.setTitle("SVP - Prüfungsgebühr(tabellarisch)");
		// The system close button does not dispose the frame by itself. The Schließen button is
		// the path shown here that disposes it and reopens the main view.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		
		JPanel pnlFilter = new JPanel();
		pnlFilter.setBorder(new TitledBorder(null, "Filter", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		
		JButton btnBerichtErstellen = new JButton("<html><div align=center>Bericht<p>erstellen</div></html>");
		btnBerichtErstellen.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Keeps the current cursor so it can be restored after the wait cursor, whether
				// the report succeeds or fails.
				final Cursor bak=PruefGebTabellarischView.this.getCursor();
				// Resets the model's index to -1 before the model is passed to fillReport as the
				// report's data source.
				PruefGebTabellarischView.this.tblModel.setIndex(-1);
				PruefGebTabellarischView.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				try {
					/*
					 * Datensummen +Filterkriterien an Bericht ueberreichen
					 */
					params.put("jahr",comboBoxJahr.getSelectedItem());
					// Count and sums are recomputed here rather than taken from the last
					// refresh(), because IST or SOLL cells may have been edited since then.
					params.put("AnzTeilnehmer", tblModel.getRowCount());
					params.put("SummeGebuehr", SportabzeichenLogik.formatCurrency(tblModel.getSummeGebuehr()));
					params.put("SummeBetrag",SportabzeichenLogik.formatCurrency(tblModel.getSummeBetrag()));
					params.put("SummeDifferenz",SportabzeichenLogik.formatCurrency(tblModel.getSummeDifferenz()));
					// Any failure to load or fill the compiled report ends in the catch block
					// below.
					JasperReport report=(JasperReport)JRLoader.loadObject(PruefGebTabellarischView.this.reportFile);
					// The table model is passed as the report's data source, so the report lists
					// exactly the rows currently in the table.
					final JasperPrint print=JasperFillManager.fillReport(report, params,PruefGebTabellarischView.this.tblModel);
					// The report opens in its own maximized frame, which is disposed when closed
					// and leaves this view open.
					final JFrame viewer=new JFrame();
					viewer.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
					viewer.getContentPane().setLayout(new BorderLayout());
					viewer.getContentPane().add(new JRViewer(print));
					viewer.pack();
					viewer.setExtendedState(JFrame.MAXIMIZED_BOTH);
					PruefGebTabellarischView.this.setCursor(bak);
					viewer.setVisible(true);
				} catch (Exception ex) {
					Fehlerverarbeitung.logError("Fehler beim Erstellen des Berichts", "SVP.PruefGebTabellarischView.btnBerichtErstellen", "actionPerformed()", ex);
					Fehlerverarbeitung.showErrorMessage(PruefGebTabellarischView.this, "Der Bericht konnte nicht erstellt werden. Bitte installieren Sie das SVP neu, um den Fehler zu beheben","Schwerwiegender Fehler");
				}
				PruefGebTabellarischView.this.setCursor(bak);
				
			}
		});
		
		JButton btnFilterZurcksetzen = new JButton("<html><div align=center>Filter<p>zurücksetzen</div></html>");
		btnFilterZurcksetzen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Clearing the group selection makes refresh() report "alle" and drop the group
				// filter.
				PruefGebTabellarischView.this.multiSelectGruppe.setSelection(null,0);
				
				PruefGebTabellarischView.this.txtAlterVon.setText("");
				PruefGebTabellarischView.this.txtAlterBis.setText("");
				// Setting the combo box item fires its action listener and so already triggers
				// refresh(). The radio setSelected calls below fire no action events, so the
				// explicit refresh() at the end is what applies them.
				PruefGebTabellarischView.this.comboBoxJahr.setSelectedItem(Data.AKT_JAHR);
				PruefGebTabellarischView.this.rdbtnAltersgruppeAlle.setSelected(true);
				PruefGebTabellarischView.this.rdbtnGeschlechtAlle.setSelected(true);
				PruefGebTabellarischView.this.rdbtnAktivAlle.setSelected(true);
				
				PruefGebTabellarischView.this.refresh();
			}
		});
		
		JButton btnSchlieen = new JButton("Schließen");
		btnSchlieen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { 
				// Closes this view and starts a new SVPController to return to the main view.
				PruefGebTabellarischView.this.dispose();
				/*
				 * Hauptansicht starten
				 */
				new SVPController();
			}
		});
		
		JScrollPane scrollPane = new JScrollPane();
		
		txtStatus = new JTextField();
		txtStatus.setEditable(false);
		txtStatus.setColumns(10);
		
		this.btnIstsollFrAuswahl = new JButton("IST=SOLL für Auswahl");
		this.btnIstsollFrAuswahl.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				//Sicherheitsabfrage
				if(Fehlerverarbeitung.showYesNoDialog(PruefGebTabellarischView.this,"Möchten Sie wirklich den IST-Betrag aller gewählten Prüfungen auf den SOLL-Wert setzen?","IST-Betrag ändern?")!=JOptionPane.YES_OPTION)return;
				// Copies column 5 (SOLL) into column 6 (IST) for each selected row through the
				// model, e.g. a row with SOLL 10,00 gets IST 10,00. No row sorter is installed on
				// the table, so selected view rows index the model directly.
				for(int row:PruefGebTabellarischView.this.tblGebuehr.getSelectedRows()){
					PruefGebTabellarischView.this.tblModel.setValueAt(PruefGebTabellarischView.this.tblModel.getValueAt(row, 5), row, 6);
				}
			}
		});
		
		this.btnAlleAbwhlen = new JButton("Alle abwählen");
		this.btnAlleAbwhlen.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Clears all row selections; repaint redraws the now unselected rows.
				PruefGebTabellarischView.this.tblGebuehr.getSelectionModel().clearSelection();
				PruefGebTabellarischView.this.tblGebuehr.repaint();
			}
		});
		
		this.btnAlleAuswhlen = new JButton("Alle auswählen");
		this.btnAlleAuswhlen.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Guards the empty table: without rows the interval would run from 0 to -1.
				if(PruefGebTabellarischView.this.tblGebuehr.getRowCount()>0){
					PruefGebTabellarischView.this.tblGebuehr.getSelectionModel().addSelectionInterval(0, PruefGebTabellarischView.this.tblGebuehr.getRowCount()-1);
					PruefGebTabellarischView.this.tblGebuehr.repaint();
				}
			}
		});
		
		JLabel lblSortierung = new JLabel("Sortierung:");
		
		rdbtnNachName = new JRadioButton("nach Name");
		// Name order is the default. Switching sort radio buttons only calls refresh(), so the
		// order has to be read through getSortierung().
		rdbtnNachName.setSelected(true);
		rdbtnNachName.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});
		buttonGroup_3.add(rdbtnNachName);
		
		rdbtnNachGeldeingangsdatum = new JRadioButton("nach Geldeingangsdatum");
		rdbtnNachGeldeingangsdatum.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});
		buttonGroup_3.add(rdbtnNachGeldeingangsdatum);
		
		GroupLayout gl_contentPane = new GroupLayout(contentPane);
		gl_contentPane.setHorizontalGroup(
			gl_contentPane.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_contentPane.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_contentPane.createParallelGroup(Alignment.TRAILING)
						.addComponent(scrollPane, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 974, Short.MAX_VALUE)
						.addComponent(txtStatus, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 974, Short.MAX_VALUE)
						.addGroup(gl_contentPane.createSequentialGroup()
							.addGroup(gl_contentPane.createParallelGroup(Alignment.TRAILING)
								.addGroup(gl_contentPane.createSequentialGroup()
									.addComponent(lblSortierung)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(rdbtnNachName)
									.addPreferredGap(ComponentPlacement.UNRELATED)
									.addComponent(rdbtnNachGeldeingangsdatum)
									.addPreferredGap(ComponentPlacement.RELATED, 142, Short.MAX_VALUE)
									.addComponent(btnAlleAuswhlen)
									.addPreferredGap(ComponentPlacement.UNRELATED)
									.addComponent(btnAlleAbwhlen)
									.addPreferredGap(ComponentPlacement.UNRELATED)
									.addComponent(btnIstsollFrAuswahl))
								.addComponent(pnlFilter, GroupLayout.PREFERRED_SIZE, 845, Short.MAX_VALUE))
							.addGap(18)
							.addGroup(gl_contentPane.createParallelGroup(Alignment.TRAILING, false)
								.addComponent(btnBerichtErstellen, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(btnFilterZurcksetzen, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(btnSchlieen, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
					.addContainerGap())
		);
		gl_contentPane.setVerticalGroup(
			gl_contentPane.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_contentPane.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_contentPane.createParallelGroup(Alignment.LEADING, false)
						.addComponent(pnlFilter, 0, 0, Short.MAX_VALUE)
						.addGroup(gl_contentPane.createSequentialGroup()
							.addComponent(btnBerichtErstellen)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(btnFilterZurcksetzen)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(btnSchlieen)))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(gl_contentPane.createParallelGroup(Alignment.BASELINE)
						.addComponent(btnIstsollFrAuswahl)
						.addComponent(btnAlleAbwhlen)
						.addComponent(btnAlleAuswhlen)
						.addComponent(lblSortierung)
						.addComponent(rdbtnNachName)
						.addComponent(rdbtnNachGeldeingangsdatum))
					.addGap(12)
					.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 498, Short.MAX_VALUE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(txtStatus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addContainerGap())
		);
		
		// The model is created with this view and a null second argument. It must exist before any
		// refresh() call, including the one at the end of this constructor.
		this.tblModel = new TableModelPruefGebuehr(PruefGebTabellarischView.this, null);
		this.tblGebuehr = new JTable(tblModel);
		tblGebuehr.setShowVerticalLines(false);
		// Only the last column absorbs width changes, and column reordering is disabled. Fixed
		// column positions are required by the index-based renderers, editors and the IST=SOLL
		// copy.
		tblGebuehr.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		tblGebuehr.getTableHeader().setReorderingAllowed(false);
		tblGebuehr.setRowSelectionAllowed(true);
		// Multiple interval selection lets the IST=SOLL button and "Alle auswählen" act on many
		// rows at once.
		tblGebuehr.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		tblGebuehr.setFillsViewportHeight(true);
		scrollPane.setViewportView(tblGebuehr);
		 //Editoren fuer IST und Soll zuweisen => beide Felder sollen editierbar sein.
		tblGebuehr.getColumnModel().getColumn(5).setCellEditor(new TeilnehmerVerwaltungTableEditor(tblGebuehr));
		tblGebuehr.getColumnModel().getColumn(6).setCellEditor(new TeilnehmerVerwaltungTableEditor(tblGebuehr));
		// Makes the table stop a running cell edit when focus leaves it. A value typed into IST or
		// SOLL is then ended before a button such as IST=SOLL or Bericht erstellen acts.
		tblGebuehr.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		/*
		 * Zellenausrichtung definieren
		 */
		AlignmentCellRenderer center = new AlignmentCellRenderer(SwingConstants.CENTER);
		AlignmentCellRenderer right = new AlignmentCellRenderer(SwingConstants.RIGHT);
		AlignmentDateRenderer dateCenter = new AlignmentDateRenderer(SwingConstants.CENTER, new SimpleDateFormat("dd.MM.yyyy"),false);
		AlignmentDateRenderer dateRight = new AlignmentDateRenderer(SwingConstants.RIGHT, new SimpleDateFormat("dd.MM.yyyy"),false);
		tblGebuehr.getColumnModel().getColumn(1).setCellRenderer(dateCenter);
		tblGebuehr.getColumnModel().getColumn(2).setCellRenderer(center);
		tblGebuehr.getColumnModel().getColumn(3).setCellRenderer(center);
		tblGebuehr.getColumnModel().getColumn(5).setCellRenderer(right);
		tblGebuehr.getColumnModel().getColumn(6).setCellRenderer(right);
		tblGebuehr.getColumnModel().getColumn(7).setCellRenderer(dateRight);
		//Editor für Geldeingangsdatum installieren
		DatePickerCellEditor dateEditor=new DatePickerCellEditor();
		tblGebuehr.getColumnModel().getColumn(7).setCellEditor(dateEditor);
		// Typing on a selected cell moves keyboard focus into that cell's editor.
		tblGebuehr.setSurrendersFocusOnKeystroke(true);
		//TAB definitiv bereits innerhalb der Tabelle als Editierparameter verwenden
		@SuppressWarnings("unused")
		EditableCellFocusAction foo=new EditableCellFocusAction(tblGebuehr, KeyStroke.getKeyStroke("TAB"));
		JLabel lblGruppierung = new JLabel("Gruppierung:");
		
		JLabel lblAlter = new JLabel("Alter");
		
		JLabel lblVon = new JLabel("von");
		
		txtAlterVon = new JTextField();
		txtAlterVon.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				// An empty field means no bound and is accepted. Text that fails
				// Data.isPositiveNumeric triggers an error and is cleared, and focus returns to
				// the field. Only valid or empty text triggers refresh(), where the text is parsed
				// with Integer.parseInt.
				String txt=PruefGebTabellarischView.this.txtAlterVon.getText();
				 if(!txt.isEmpty() && !Data.isPositiveNumeric(txt)){
					 Fehlerverarbeitung.showErrorMessage(PruefGebTabellarischView.this,"Bitte geben Sie eine positive, ganze Zahl ein.","Ungültiges Format");
						txtAlterVon.setText("");
						txtAlterVon.requestFocusInWindow();
					}else{
					refresh();
					}
			}
		});
		txtAlterVon.setColumns(10);
		
		JLabel lblBis = new JLabel("bis");
		
		txtAlterBis = new JTextField();
		txtAlterBis.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				// Same check as for the lower bound: invalid text is cleared before refresh()
				// could parse it.
				String txt=PruefGebTabellarischView.this.txtAlterBis.getText();
				 if(!txt.isEmpty() && !Data.isPositiveNumeric(txt)){
					 Fehlerverarbeitung.showErrorMessage(PruefGebTabellarischView.this,"Bitte geben Sie eine positive, ganze Zahl ein.","Ungültiges Format");
						txtAlterBis.setText("");
						txtAlterBis.requestFocusInWindow();
					}else{
					refresh();
					}
			}
		});
		txtAlterBis.setColumns(10);
		
		// Group choices are loaded once from GruppenManager when the view is built; any change of
		// selection refreshes the table.
		multiSelectGruppe = new MultiSelectionFilter<Gruppe>(PruefGebTabellarischView.this,GruppenManager.listGruppen());
		multiSelectGruppe.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});
		multiSelectGruppe.setBackground(Color.WHITE);
		JLabel lblAltersgruppe = new JLabel("Altersgruppe:");
		JLabel lblGeschlecht = new JLabel("Geschlecht:");
		JLabel lblAktiv = new JLabel("Aktiv:");
		rdbtnAltersgruppeAlle = new JRadioButton("alle");
		rdbtnAltersgruppeAlle.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});
		// "alle" is preselected in each of the three filter groups, so the first refresh() applies
		// no age group, sex or active filter.
		buttonGroup.add(rdbtnAltersgruppeAlle);
		rdbtnAltersgruppeAlle.setSelected(true);
		
		rdbtnJugend = new JRadioButton("Jugend");
		rdbtnJugend.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});
		buttonGroup.add(rdbtnJugend);
		
		rdbtnErwachsen = new JRadioButton("Erwachsen");
		rdbtnErwachsen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});
		buttonGroup.add(rdbtnErwachsen);
		
		rdbtnGeschlechtAlle = new JRadioButton("alle");
		rdbtnGeschlechtAlle.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});
		buttonGroup_1.add(rdbtnGeschlechtAlle);
		rdbtnGeschlechtAlle.setSelected(true);
		
		rdbtnAktivAlle = new JRadioButton("alle");
		rdbtnAktivAlle.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});
		buttonGroup_2.add(rdbtnAktivAlle);
		rdbtnAktivAlle.setSelected(true);
		
		rdbtnMnnlich = new JRadioButton("männlich");
		rdbtnMnnlich.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});
		buttonGroup_1.add(rdbtnMnnlich);
		
		rdbtnWeiblich = new JRadioButton("weiblich");
		rdbtnWeiblich.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});
		buttonGroup_1.add(rdbtnWeiblich);
		
		rdbtnJa = new JRadioButton("ja");
		rdbtnJa.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});
		buttonGroup_2.add(rdbtnJa);
		
		rdbtnNein = new JRadioButton("nein");
		rdbtnNein.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});
		buttonGroup_2.add(rdbtnNein);
		
		JSeparator separator = new JSeparator();
		separator.setOrientation(SwingConstants.VERTICAL);
		
		JLabel lblPrfungsjahr = new JLabel("Prüfungsjahr:");
		final DefaultComboBoxModel model = new DefaultComboBoxModel();
		// Years run from the current year down to 1998, newest first. The model selects its first
		// added element, so the current year is the initial year filter.
		for(int i=Data.AKT_JAHR;i>=1998;i--)model.addElement(i);
		comboBoxJahr = new JComboBox(model);
		comboBoxJahr.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});
		comboBoxJahr.setBackground(Color.WHITE);
		GroupLayout gl_pnlFilter = new GroupLayout(pnlFilter);
		gl_pnlFilter.setHorizontalGroup(
			gl_pnlFilter.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_pnlFilter.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_pnlFilter.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_pnlFilter.createParallelGroup(Alignment.TRAILING, false)
							.addComponent(lblAlter, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(lblGruppierung, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addComponent(lblPrfungsjahr))
					.addGap(14)
					.addGroup(gl_pnlFilter.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_pnlFilter.createSequentialGroup()
							.addComponent(lblVon)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(txtAlterVon, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(lblBis, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(txtAlterBis, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE))
						.addComponent(multiSelectGruppe, 0, 148, Short.MAX_VALUE)
						.addComponent(comboBoxJahr, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(separator, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_pnlFilter.createParallelGroup(Alignment.LEADING, false)
						.addComponent(lblAltersgruppe, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(lblGeschlecht, GroupLayout.DEFAULT_SIZE, 77, Short.MAX_VALUE)
						.addComponent(lblAktiv, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addGap(18)
					.addGroup(gl_pnlFilter.createParallelGroup(Alignment.TRAILING)
						.addGroup(gl_pnlFilter.createSequentialGroup()
							.addComponent(rdbtnAltersgruppeAlle)
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(rdbtnJugend, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(rdbtnErwachsen))
						.addGroup(gl_pnlFilter.createSequentialGroup()
							.addGroup(gl_pnlFilter.createParallelGroup(Alignment.TRAILING, false)
								.addGroup(gl_pnlFilter.createSequentialGroup()
									.addComponent(rdbtnAktivAlle)
									.addPreferredGap(ComponentPlacement.UNRELATED)
									.addComponent(rdbtnJa, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE))
								.addGroup(gl_pnlFilter.createSequentialGroup()
									.addComponent(rdbtnGeschlechtAlle, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.UNRELATED)
									.addComponent(rdbtnMnnlich, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)))
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addGroup(gl_pnlFilter.createParallelGroup(Alignment.LEADING)
								.addComponent(rdbtnNein)
								.addComponent(rdbtnWeiblich))
							.addGap(17)))
					.addGap(20))
		);
		gl_pnlFilter.setVerticalGroup(
			gl_pnlFilter.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlFilter.createSequentialGroup()
					.addGroup(gl_pnlFilter.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_pnlFilter.createSequentialGroup()
							.addGap(12)
							.addGroup(gl_pnlFilter.createParallelGroup(Alignment.BASELINE)
								.addComponent(lblGruppierung)
								.addComponent(multiSelectGruppe, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblAltersgruppe)
								.addComponent(rdbtnAltersgruppeAlle)
								.addComponent(rdbtnJugend)
								.addComponent(rdbtnErwachsen))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(gl_pnlFilter.createParallelGroup(Alignment.BASELINE)
								.addComponent(lblAlter)
								.addComponent(lblVon)
								.addComponent(txtAlterVon, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblBis)
								.addComponent(txtAlterBis, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblGeschlecht)
								.addComponent(rdbtnGeschlechtAlle)
								.addComponent(rdbtnMnnlich)
								.addComponent(rdbtnWeiblich))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(gl_pnlFilter.createParallelGroup(Alignment.TRAILING)
								.addGroup(gl_pnlFilter.createParallelGroup(Alignment.BASELINE)
									.addComponent(lblAktiv)
									.addComponent(rdbtnAktivAlle)
									.addComponent(rdbtnJa)
									.addComponent(rdbtnNein))
								.addGroup(gl_pnlFilter.createSequentialGroup()
									.addGroup(gl_pnlFilter.createParallelGroup(Alignment.BASELINE)
										.addComponent(lblPrfungsjahr)
										.addComponent(comboBoxJahr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
									.addPreferredGap(ComponentPlacement.RELATED))))
						.addComponent(separator, GroupLayout.DEFAULT_SIZE, 94, Short.MAX_VALUE))
					.addGap(5))
		);
		// Both layouts are installed before the column widths are applied and before the first
		// refresh() fills the table and status line.
		pnlFilter.setLayout(gl_pnlFilter);
		contentPane.setLayout(gl_contentPane);
		GUIFunktionen.resizeColumns(tblGebuehr, columnWidths);
		refresh();
		/*
		 * View anzeigen
		 */
		this.setVisible(true);
		
		
	}

	/**
	 * Filter und Berichtsparameter setzen und Tabelle neu laden
	 */
	public void refresh() {
		// The filter map is rebuilt on every call. A criterion left out of the map means no
		// restriction for it.
		int[] t;
		Object tmpO;
		HashMap<FilterKriterien,Object> filter=new HashMap<FilterKriterien,Object>();
		/*
		 * Gruppierung
		 */
		tmpO=multiSelectGruppe.getSelection();
		// A null selection or one with no selected values counts as no group filter and is
		// reported as "alle". Otherwise the selection object itself becomes the filter value.
		if(tmpO==null || ((MultiSelectionFilter.Selection)tmpO).getSelectedValues().isEmpty())params.put("Gruppierung", "alle");
		else {
			filter.put(FilterKriterien.Gruppierung,tmpO);
			params.put("Gruppierung", ((MultiSelectionFilter.Selection)tmpO).asDisplayString());
		}
		/*
		 * Alter
		 */
		params.put("alter_von", "--");
		params.put("alter_bis", "--");
		// If at least one bound is set, the filter gets an int[2] with -1 for a missing bound. For
		// example, von "10" and bis empty gives {10, -1}, alter_von "10" and alter_bis "--".
		if(!txtAlterVon.getText().isEmpty() || !txtAlterBis.getText().isEmpty()){
		  t=new int[2];
		  t[0]=(txtAlterVon.getText().isEmpty()?-1:Integer.parseInt(txtAlterVon.getText()));
		  if(t[0]!=-1)params.put("alter_von", Integer.toString(t[0]));
		  t[1]=(txtAlterBis.getText().isEmpty()?-1:Integer.parseInt(txtAlterBis.getText()));
		  if(t[1]!=-1)params.put("alter_bis", Integer.toString(t[1]));
		  filter.put(FilterKriterien.Alter, t);
		}
		/*
		 * Pruefungsjahr
		 */
		tmpO=comboBoxJahr.getSelectedItem();
		// The year is added both as a filter and as the report's "Jahr" parameter whenever the
		// combo box has a selection.
		if(tmpO!=null) {
			filter.put(FilterKriterien.Jahr,tmpO);
			params.put("Jahr", tmpO);
		}
		/*
		 * Altersgruppe
		 */
		if(!rdbtnAltersgruppeAlle.isSelected()){
			if(rdbtnJugend.isSelected()){
				filter.put(FilterKriterien.Altersgruppe, 'j');
				params.put("Altersgruppe", "Jugend");
			}else {
				filter.put(FilterKriterien.Altersgruppe, 'e');
				params.put("Altersgruppe", "Erwachsen");
			}
		}else params.put("Altersgruppe", "alle");
		/*
		 * Geschlecht
		 */
		if(!rdbtnGeschlechtAlle.isSelected()){
			if(rdbtnMnnlich.isSelected()){
				filter.put(FilterKriterien.Geschlecht, 'm');
				params.put("Geschlecht", "männlich");
			}else {
				filter.put(FilterKriterien.Geschlecht, 'w');
				params.put("Geschlecht", "weiblich");
			}	
		}else params.put("Geschlecht", "alle");
		/*
		 * Aktiv
		 */
		if(!rdbtnAktivAlle.isSelected()){
			// The active filter is a Boolean: true when "ja" is selected and false when "nein" is
			// selected.
			filter.put(FilterKriterien.Aktiv,rdbtnJa.isSelected());
			params.put("Aktiv", (rdbtnJa.isSelected()?"Ja":"Nein"));
		}else params.put("Aktiv", "alle");
		
		// The filter must be set before the model reloads, so the reload uses the new criteria.
		this.tblModel.setFilter(filter);
		this.tblModel.refresh();
		// Row count and formatted sums are read after the reload, so report parameters and status
		// text match the rows now shown.
		params.put("AnzTeilnehmer", tblModel.getRowCount());
		params.put("SummeGebuehr", SportabzeichenLogik.formatCurrency(this.tblModel.getSummeGebuehr()));
		params.put("SummeBetrag",SportabzeichenLogik.formatCurrency(this.tblModel.getSummeBetrag()));
		params.put("SummeDifferenz",SportabzeichenLogik.formatCurrency(this.tblModel.getSummeDifferenz()));
			// The status line shows how many records the current filter produced.
			this.txtStatus.setText("Das Filterergebnis besteht aus "+tblModel.getRowCount()+" Datensätzen");
		
		
		
	}

	/**
	 * Liefert die zu verwendende Sortierung 
	 * @return PruefGebTabellarischView.SORT_BY_DATE oder PruefGebTabellarischView.SORT_BY_NAME
	 */
	public int getSortierung(){
		// Any state other than "nach Name" selected returns SORT_BY_DATE. The two buttons share a
		// group, so that means date order.
		if(this.rdbtnNachName.isSelected())return PruefGebTabellarischView.SORT_BY_NAME;
		else return PruefGebTabellarischView.SORT_BY_DATE;
	}
	
	

}
