/*
 * Modal dialog that lists every participant and lets the user pick one by double click. The
 * constructor builds the layout and starts a background thread. That thread reads all participants
 * through Hibernate into the parallel arrays keys and data, then installs the table model and row
 * sorter on the event thread. Each edit of the search field calls search, which filters rows by a
 * case-insensitive substring match across all columns. A double click stores the picked
 * participant's number and disposes the dialog, after which getSelection returns it, or null if
 * the dialog was closed in another way.
 */
package SVP.Teilnehmerverwaltung;

import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Teilnehmer;
import SVP.Tools.Data;
import SVP.Tools.GUIFunktionen;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.hibernate.Session;

/**
 * Dialog zur Suche und Auswahl eines bestimmten Teilnehmers.
 */
@SuppressWarnings("serial")
public class DialogTeilnehmerSuchen extends JDialog
{
	/** Datumsformatierer für Geburtsdatum */
	private DateFormat sdf = SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT);
	
	/** Die Suchanfrage-Textbox */
	private JTextField txtQuery;
	/** Die Ergebnistabelle */
	private JTable tblResults;
	
	/** Daten */
	private int[] keys;
	/**
	 * data[i] holds the displayed columns of model row i, and keys[i] the participant number for
	 * that same row; both arrays are written by the loader thread.
	 */
	private String[][] data;
	
	/** JTableSorter für Tabelle */
	private TableRowSorter<TableModel> sorter;
	
	/**
	 * Erzeugt einen neuen DialogTeilnehmerSuchen-Dialog
	 */
	public DialogTeilnehmerSuchen()
	{
		setModal(true);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setTitle("Teilnehmer suchen");
		{
			txtQuery = new JTextField();
			// All three document events lead into search, which ignores a query that repeats the
			// last one.
			txtQuery.getDocument().addDocumentListener(new DocumentListener()
			{
				@Override
				public void removeUpdate(DocumentEvent e)
				{
					search();
				}
				
				@Override
				public void insertUpdate(DocumentEvent e)
				{
					search();
				}
				
				@Override
				public void changedUpdate(DocumentEvent e)
				{
					search();
				}
			});
		}
		JScrollPane scrollPane = new JScrollPane();
		JTextArea txtrTeilnehmerKnnenPer = new JTextArea();
		txtrTeilnehmerKnnenPer.setEditable(false);
		txtrTeilnehmerKnnenPer.setLineWrap(true);
		txtrTeilnehmerKnnenPer.setWrapStyleWord(true);
		txtrTeilnehmerKnnenPer.setBackground(Data.COL_BACKGROUND);
		txtrTeilnehmerKnnenPer.setText("Teilnehmer k\u00F6nnen per Doppelklick auf den entsprechenden Tabelleneintrag ge\u00F6ffnet werden.");
		GroupLayout groupLayout = new GroupLayout(getContentPane());
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
						.addComponent(txtrTeilnehmerKnnenPer, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 410, Short.MAX_VALUE)
						.addComponent(scrollPane, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 410, Short.MAX_VALUE)
						.addComponent(txtQuery, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 410, Short.MAX_VALUE))
					.addContainerGap())
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(txtQuery, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 267, Short.MAX_VALUE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(txtrTeilnehmerKnnenPer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(11))
		);
		
		tblResults = new JTable();
		tblResults.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent me)
			{
				// Only a left double click picks a row; rowAtPoint gives -1 for clicks below the
				// last row, which the table still receives because it fills the viewport height.
				if (me.getButton() == MouseEvent.BUTTON1 && me.getClickCount() == 2)
				{
					int row = tblResults.rowAtPoint(me.getPoint());
					if (row != -1)
					{
						// The view row is converted to a model row because sorting and filtering
						// reorder the view, while keys follows model order.
						selection = keys[tblResults.convertRowIndexToModel(row)];
						dispose();
					}
				}
			}
		});
		tblResults.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		tblResults.setFillsViewportHeight(true);
		scrollPane.setViewportView(tblResults);
		getContentPane().setLayout(groupLayout);
		getData();
	}
	
	/** Lädt die Tabellendaten im Hintergrund */
	private void getData()
	{
		// Loading runs off the event thread so the dialog stays responsive; the table stays empty
		// until the query finishes.
		new Thread()
		{
			@Override
			public void run()
			{
				// Daten aus DB lesen
				Session s = HibernateUtil.getSessionFactory().openSession();
				s.beginTransaction();
				@SuppressWarnings("unchecked")
				List<Teilnehmer> teilnehmer = s.createQuery("FROM Teilnehmer ORDER BY TName ASC, TVorname ASC, TGebDat ASC, TGeschl ASC").list();
				data = new String[teilnehmer.size()][];
				keys = new int[teilnehmer.size()];
				int index = 0;
				for (Teilnehmer t : teilnehmer)
				{
					keys[index] = t.getTNr();
					// Birth dates become short locale-formatted strings, so the search matches
					// them as the displayed text.
					data[index++] = new String[] { t.getTMitgliedsNr(), t.getTVorname(), t.getTName(), sdf.format(t.getTGebDat()) };
				}
				// Transaktion abschließen
				s.getTransaction().commit();
				s.close();
				// Tabelle im Ereignis-Thread befüllen
				SwingUtilities.invokeLater(new Runnable()
				{
				public void run()
				{
				tblResults.setModel(new DefaultTableModel(data, new String[] { "Ident-Nr.", "Vorname", "Nachname", "Geburtsdatum" })
				{
					// Cells are read-only so that a double click reaches the selection handler
					// instead of starting an edit.
					public boolean isCellEditable(int r, int c)
					{
						return false;
					}
				});
				// Sortierfunktion setzen
				sorter = new TableRowSorter<TableModel>(tblResults.getModel());
				tblResults.setRowSorter(sorter);
				GUIFunktionen.resizeColumns(tblResults, new double[] { 111, 0.4, 0.6, 88 });
				// Ein schon eingegebener Suchbegriff wird jetzt angewendet
				search();
				}
				});
			}
		}.start();
	}
	
	/** Der zuletzt verwendete Suchbegriff */
	private String lastQuery;
	
	/**
	 * Suche nach den Worten in der Suchleiste starten bzw. Filter ersetzen
	 */
	private void search()
	{
		// Vor dem Laden der Tabelle gibt es nichts zu filtern; getData ruft search danach auf
		if (sorter == null)
			return;
		String query = txtQuery.getText();
		// Anfrage leeren, wenn leer oder nichts angegeben
		if (query == null || query.isEmpty())
			query = null;
		else
			query = query.toLowerCase();
		// Queries are lowercased first, so "MA" after "ma" counts as a repeat and is skipped;
		// clearing a non-empty query still passes and installs a filter that shows every row.
		if ((query == null && lastQuery == null) || (lastQuery != null && lastQuery.equals(query)))
			return;
		
		// Finale Kopie der Anfrage für die innere Klasse
		final String finalQuery = query;
		RowFilter<TableModel, Integer> filter = new RowFilter<TableModel, Integer>()
		{
			@Override
			public boolean include(Entry entry)
			{
				if (finalQuery == null)
					return true;
				// A row matches if the text of any column contains the query; for example, "ber"
				// matches both a first name "Bernd" and a surname "Huber".
				for (int c = 0; c < entry.getValueCount(); c++)
					if (entry.getStringValue(c) != null && entry.getStringValue(c).toLowerCase().contains(finalQuery))
						return true;
				return false;
			}
		};
		sorter.setRowFilter(filter);
		lastQuery = finalQuery;
	}
	
	/** Die Auswahl des Nutzers (Default: null) */
	private Integer selection;
	
	/**
	 * Gibt die Auswahl des Nutzers zurück.
	 * 
	 * @return TNr des ausgewählten Teilnehmers oder null bei Abbruch
	 */
	public Integer getSelection()
	{
		// Stays null unless a row was double-clicked, so closing the window without a pick yields
		// null.
		return selection;
	}
}
