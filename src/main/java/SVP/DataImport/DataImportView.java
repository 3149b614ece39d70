/*
 * Builds the maximized import window in which the user picks a source .mdb file, reviews
 * participants, examiners and filters in three tabbed tables, and then starts or cancels the
 * import. The three table models read from and write back into the maps of the shared
 * DataImportModel, so ticking a checkbox or pressing a select-all button changes the model
 * directly and the view only has to redraw. A chosen file is handed to the model, while cancelling
 * and importing are passed to the controller. The two progress bars and the import button are
 * reached through public methods, so other code can report progress and unlock the import once
 * data has been read.
 */
package SVP.DataImport;

import SVP.Datenquelle.Teilnehmer;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.JavaHelp.HelpUtil;
import SVP.Tools.Data;

import java.awt.Color;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Iterator;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

public class DataImportView extends JFrame {
	private static final long serialVersionUID = 1L;
	public static final int EST_NICHT_IMPORTIEREN = 0;
	public static final int EST_ALTEN_LOESCHEN = 1;
	public static final int EST_TEIL_IMPORT = 2;
	public static final int EST_FRAGEN = 3;
	
	private JPanel contentPane;
	private JTextField txtMDBPath;
	
	/**
	 * Shared with the three table models created below; the select-all handlers write into its
	 * participant map directly.
	 */
	private DataImportModel model;
	private DataImportController controller;
	private JProgressBar prgrbarLesen;
	private JButton btnImportieren;
	private JTable tblTeilnehmer;
	private JProgressBar prgbarImport;
	private JTable tblPruefer;
	private JPanel pnlFilter;
	private JTable tblFilter;
	
	public DataImportView(DataImportModel dataModel, DataImportController ctrl, String path) {
		
		// Binds this dialog's help topic to the root pane so the help system can resolve it from
		// any component in the window.
		HelpUtil.registerHelpKey(getRootPane(),
				"SVP.Dienstprogramme.DataImport");
		/// Add Icon to Titlebar //////////////////////////
		Image icon = new ImageIcon(Data.getPATH()+File.separator+"bmp"+File.separator+"icon.png").getImage();
		setIconImage(icon);
		/// Add Icon to Titlebar //////////////////////////
	
		// Maximize Frame
		setExtendedState(JFrame.MAXIMIZED_BOTH);
		// Maximize Frame
		
		model = dataModel;
		controller = ctrl;
		
		setTitle("Daten-Import");
		// This class adds no window listener, so the title-bar close button does nothing unless
		// other code attaches one; the Abbrechen button closes the window through
		// controller.close().
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		// The frame was set to maximized above, so these bounds take effect only as the restored
		// size when the user un-maximizes it.
		setBounds(100, 100, 749, 718);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		
		JLabel lblmdbdatei = new JLabel("MDB-Datei:");
		
		txtMDBPath = new JTextField(path);
		// Read-only; only the chooser handler below changes it, and it sets the text to the same
		// file it passes to the model.
		txtMDBPath.setEditable(false);
		txtMDBPath.setColumns(10);
		
		JButton btnAendern = new JButton("\u00C4ndern");
		btnAendern.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Create a file chooser
				final JFileChooser fc = new JFileChooser();
				fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
				FileNameExtensionFilter filter = new FileNameExtensionFilter("Datensicherungs-Dateien (*.mdb)", "mdb");
			    fc.setFileFilter(filter);
				
				//In response to a button click:
				int returnVal = fc.showOpenDialog(DataImportView.this);
				
				// Cancelling or a dialog error leaves both the field and the model on the
				// previously chosen file.
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					File file = fc.getSelectedFile();
				    // An unreadable file is rejected before the model sees it, so the previous
				    // path and data stay in place.
				    if (!file.canRead()) {
				    	Fehlerverarbeitung.showErrorMessage(DataImportView.this, "Die von Ihnen gewählte \"Data.mdb\" ist nicht lesbar. " +
				    			"Bitte wählen Sie eine andere \"Data.mdb\" oder beheben Sie den Fehler.", "Data.mdb ungültig");
				    } else {
				    	// The path text is updated before the model reloads, and the view itself
				    	// is passed to the model.
				    	txtMDBPath.setText(file.getPath());
				    	model.setMdbFile(file, DataImportView.this);
				    	// repaint only redraws existing cells; if the new file changes the number
				    	// of participants, the table learns that only through
				    	// requestTableDataChanged.
				    	tblTeilnehmer.repaint();
				    }
				}
			}
		});
		
		JButton btnAbbrechen = new JButton("Abbrechen");
		btnAbbrechen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				controller.close();
			}
		});
		
		btnImportieren = new JButton("Importieren");
		// Disabled at start; the only code in this class that enables it is setBtnImportEnabled.
		btnImportieren.setEnabled(false);
		btnImportieren.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				controller.importieren();
			}
		});
		
		prgrbarLesen = new JProgressBar();
		// With string painting on, the bar shows its percentage as text.
		prgrbarLesen.setStringPainted(true);
		
		JLabel lblFortschritt = new JLabel("Lese-Fortschritt:");
		
		JSeparator separator = new JSeparator();
		
		prgbarImport = new JProgressBar();
		prgbarImport.setStringPainted(true);
		
		JLabel lblImportfortschritt = new JLabel("Import-Fortschritt:");
		
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		
		
		// Labels, then the path field and read bar, then the Ändern button form one row; the
		// separator, the tab pane, the import bar and the button row each span the full width and
		// grow with the window.
		GroupLayout gl_contentPane = new GroupLayout(contentPane);
		gl_contentPane.setHorizontalGroup(
			gl_contentPane.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, gl_contentPane.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_contentPane.createParallelGroup(Alignment.TRAILING)
						.addComponent(separator, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 703, Short.MAX_VALUE)
						.addGroup(Alignment.LEADING, gl_contentPane.createSequentialGroup()
							.addGroup(gl_contentPane.createParallelGroup(Alignment.LEADING)
								.addComponent(lblFortschritt)
								.addComponent(lblmdbdatei))
							.addGap(18)
							.addGroup(gl_contentPane.createParallelGroup(Alignment.LEADING)
								.addComponent(prgrbarLesen, GroupLayout.DEFAULT_SIZE, 520, Short.MAX_VALUE)
								.addComponent(txtMDBPath, GroupLayout.DEFAULT_SIZE, 520, Short.MAX_VALUE))
							.addGap(18)
							.addComponent(btnAendern))
						.addGroup(Alignment.LEADING, gl_contentPane.createSequentialGroup()
							.addComponent(lblImportfortschritt)
							.addGap(18)
							.addComponent(prgbarImport, GroupLayout.DEFAULT_SIZE, 595, Short.MAX_VALUE))
						.addGroup(gl_contentPane.createSequentialGroup()
							.addComponent(btnImportieren)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(btnAbbrechen))
						.addComponent(tabbedPane, GroupLayout.DEFAULT_SIZE, 703, Short.MAX_VALUE))
					.addContainerGap())
		);
		// Top to bottom: path row, read-progress row, separator, tab pane, import-progress row,
		// buttons; only the tab pane grows vertically, from a preferred height of 512.
		gl_contentPane.setVerticalGroup(
			gl_contentPane.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_contentPane.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_contentPane.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblmdbdatei)
						.addComponent(txtMDBPath, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(btnAendern))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_contentPane.createParallelGroup(Alignment.LEADING)
						.addComponent(lblFortschritt)
						.addComponent(prgrbarLesen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(separator, GroupLayout.PREFERRED_SIZE, 4, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(tabbedPane, GroupLayout.DEFAULT_SIZE, 512, Short.MAX_VALUE)
					.addGap(18)
					.addGroup(gl_contentPane.createParallelGroup(Alignment.BASELINE)
						.addComponent(prgbarImport, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblImportfortschritt))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(gl_contentPane.createParallelGroup(Alignment.BASELINE)
						.addComponent(btnAbbrechen)
						.addComponent(btnImportieren))
					.addContainerGap())
		);
		
		JPanel pnlTeilnehmer = new JPanel();
		tabbedPane.addTab("Teilnehmer", null, pnlTeilnehmer, null);
		
		JPanel pnlEinstellungen = new JPanel();
		pnlEinstellungen.setBorder(new TitledBorder(new LineBorder(new Color(184, 207, 229)), "Anleitung", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		
		JScrollPane scrollPane = new JScrollPane();
		
		JButton btnAlleTeilnehmerAuswhlen = new JButton("Alle auswählen");
		btnAlleTeilnehmerAuswhlen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Every key already exists, so put only replaces its value; the map size and
				// therefore the row count stay the same, which is why a repaint is enough here.
				Iterator<Teilnehmer> it = model.getTeilnehmerData().keySet().iterator();
				while (it.hasNext())
					model.getTeilnehmerData().put(it.next(), true);
				tblTeilnehmer.repaint();
			}
		});
		
		JButton btnAlleTeilnehmerAbwhlen = new JButton("Alle abwählen");
		btnAlleTeilnehmerAbwhlen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Same pass as the select-all handler, clearing every import flag instead of
				// setting it.
				Iterator<Teilnehmer> it = model.getTeilnehmerData().keySet().iterator();
				while (it.hasNext())
					model.getTeilnehmerData().put(it.next(), false);
				tblTeilnehmer.repaint();
			}
		});
		GroupLayout gl_pnlTeilnehmer = new GroupLayout(pnlTeilnehmer);
		gl_pnlTeilnehmer.setHorizontalGroup(
			gl_pnlTeilnehmer.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, gl_pnlTeilnehmer.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_pnlTeilnehmer.createParallelGroup(Alignment.TRAILING)
						.addComponent(scrollPane, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 670, Short.MAX_VALUE)
						.addComponent(pnlEinstellungen, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGroup(Alignment.LEADING, gl_pnlTeilnehmer.createSequentialGroup()
							.addComponent(btnAlleTeilnehmerAuswhlen)
							.addGap(6)
							.addComponent(btnAlleTeilnehmerAbwhlen)))
					.addContainerGap())
		);
		gl_pnlTeilnehmer.setVerticalGroup(
			gl_pnlTeilnehmer.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlTeilnehmer.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_pnlTeilnehmer.createParallelGroup(Alignment.LEADING)
						.addComponent(btnAlleTeilnehmerAuswhlen)
						.addComponent(btnAlleTeilnehmerAbwhlen))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 277, Short.MAX_VALUE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(pnlEinstellungen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addContainerGap())
		);
		
		JTextArea txtrDieserDialogDient = new JTextArea();
		// Read-only, word-wrapped instruction text whose background is set to Data.COL_BACKGROUND.
		txtrDieserDialogDient.setBackground(Data.COL_BACKGROUND);
		txtrDieserDialogDient.setEditable(false);
		txtrDieserDialogDient.setLineWrap(true);
		txtrDieserDialogDient.setWrapStyleWord(true);
		txtrDieserDialogDient.setText("Dieser Dialog dient dem Import von Daten aus der \"alten\" SVP-Version." +
				" Sie können oben in den entsprechenden Reitern mit der Ja-/Nein-Schaltfläche in der Import-Spalte" +
				" auswählen, ob Sie den jeweiligen Teilnehmer, Prüfer oder Filter importieren möchten oder nicht.\n" +
				"Die Teilnehmer-Gruppen, Familien und Prüfungen werden automatisch importiert.\n" +
				"Betätigen Sie anschließend die Schaltfläche \"Importieren\", um den Importvorgang zu starten.");
		GroupLayout gl_pnlEinstellungen = new GroupLayout(pnlEinstellungen);
		// The text area has a preferred width of 636 and stretches with the panel.
		gl_pnlEinstellungen.setHorizontalGroup(
			gl_pnlEinstellungen.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlEinstellungen.createSequentialGroup()
					.addContainerGap()
					.addComponent(txtrDieserDialogDient, GroupLayout.PREFERRED_SIZE, 636, Short.MAX_VALUE)
					.addContainerGap())
		);
		gl_pnlEinstellungen.setVerticalGroup(
			gl_pnlEinstellungen.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlEinstellungen.createSequentialGroup()
					.addContainerGap()
					.addComponent(txtrDieserDialogDient, GroupLayout.DEFAULT_SIZE, 71, Short.MAX_VALUE)
					.addContainerGap())
		);
		pnlEinstellungen.setLayout(gl_pnlEinstellungen);
		
		tblTeilnehmer = new JTable();
		tblTeilnehmer.getTableHeader().setReorderingAllowed(false);
		// Rows cannot be selected, so clicks only toggle the import checkbox in column 0.
		tblTeilnehmer.setRowSelectionAllowed(false);
		tblTeilnehmer.setFillsViewportHeight(true);
		// The table model holds no rows of its own; each call reads the model's participant map
		// afresh.
		tblTeilnehmer.setModel(new TeilnehmerImportTableModel(model));
		tblTeilnehmer.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		scrollPane.setViewportView(tblTeilnehmer);
		pnlTeilnehmer.setLayout(gl_pnlTeilnehmer);
		
		JPanel pnlPruefer = new JPanel();
		tabbedPane.addTab("Prüfer", null, pnlPruefer, null);
		
		JScrollPane scrollPane_1 = new JScrollPane();
		GroupLayout gl_pnlPruefer = new GroupLayout(pnlPruefer);
		gl_pnlPruefer.setHorizontalGroup(
			gl_pnlPruefer.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlPruefer.createSequentialGroup()
					.addContainerGap()
					.addComponent(scrollPane_1, GroupLayout.DEFAULT_SIZE, 678, Short.MAX_VALUE)
					.addContainerGap())
		);
		gl_pnlPruefer.setVerticalGroup(
			gl_pnlPruefer.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, gl_pnlPruefer.createSequentialGroup()
					.addContainerGap()
					.addComponent(scrollPane_1, GroupLayout.DEFAULT_SIZE, 462, Short.MAX_VALUE)
					.addContainerGap())
		);
		
		// Unlike the participant table, row selection is left at its default here.
		tblPruefer = new JTable(new TableModelPruefer(model));
		tblPruefer.getTableHeader().setReorderingAllowed(false);
		tblPruefer.setFillsViewportHeight(true);
		scrollPane_1.setViewportView(tblPruefer);
		pnlPruefer.setLayout(gl_pnlPruefer);
		
		pnlFilter = new JPanel();
		tabbedPane.addTab("Filter", null, pnlFilter, null);
		
		JScrollPane scrollPane_2 = new JScrollPane();
		GroupLayout gl_pnlFilter = new GroupLayout(pnlFilter);
		gl_pnlFilter.setHorizontalGroup(
			gl_pnlFilter.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlFilter.createSequentialGroup()
					.addContainerGap()
					.addComponent(scrollPane_2, GroupLayout.DEFAULT_SIZE, 678, Short.MAX_VALUE)
					.addContainerGap())
		);
		gl_pnlFilter.setVerticalGroup(
			gl_pnlFilter.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlFilter.createSequentialGroup()
					.addContainerGap()
					.addComponent(scrollPane_2, GroupLayout.DEFAULT_SIZE, 462, Short.MAX_VALUE)
					.addContainerGap())
		);
		
		// Same setup as the examiner table, backed by the model's filter map.
		tblFilter = new JTable(new TableModelFilter(model));
		tblFilter.getTableHeader().setReorderingAllowed(false);
		tblFilter.setFillsViewportHeight(true);
		scrollPane_2.setViewportView(tblFilter);
		pnlFilter.setLayout(gl_pnlFilter);
		// Set after all tabs and their layouts are built, so the content pane's layout refers only
		// to configured components.
		contentPane.setLayout(gl_contentPane);
		
		// Constructing the view shows it at once; callers need no separate setVisible call.
		setVisible(true);
	}
	
	/**
	 * Progress for reading the .mdb file is reported by other code through this bar.
	 */
	public JProgressBar getProgressBarLesen() {
		return prgrbarLesen;
	}
	
	public JProgressBar getProgressBarImport() {
		return prgbarImport;
	}
	
	/**
	 * Used by other code to unlock or lock the import once data is ready or while it runs.
	 */
	public void setBtnImportEnabled(boolean enabled) {
		btnImportieren.setEnabled(enabled);
	}
	
	/**
	 * Fires a full data change so the table asks the model again for its row count, which a plain
	 * repaint does not do; the cast relies on the model set in the constructor never being
	 * replaced.
	 */
	public void requestTableDataChanged() {
		((TeilnehmerImportTableModel)tblTeilnehmer.getModel()).fireTableDataChanged();
	}
	
	/**
	 * Enough when only import flags changed and the number of participants stayed the same.
	 */
	public void repaintTable() {
		tblTeilnehmer.repaint();
	}
}
