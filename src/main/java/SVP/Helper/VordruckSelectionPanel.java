/*
 * Builds a table of rows, each with a sex, age class, disability class and count, and exposes the
 * backing lists through getters. Five parallel lists hold one entry per row at the same index; for
 * the age class both the displayed text and a derived birth date on 1 January are stored. The Add
 * button appends defaults to every list, the table model reads and writes the lists directly, and
 * TableButton removes a row from all of them.
 */
package SVP.Helper;

import SVP.Datenquelle.BehinderungsKlasse;
import SVP.Tools.Data;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

public class VordruckSelectionPanel extends JPanel {
	/**
	 * The order of these titles fixes the column indices used in getValueAt, setValueAt and the
	 * delete column at index 4.
	 */
	private String[] headlines = new String[] { "Geschlecht", "Altersklasse", "Behinderungsklasse", "Anzahl", "Löschen" };
	/**
	 * JTable picks editors by these classes, which is how the combo box editors registered below
	 * reach their columns.
	 */
	private Class<?>[] columnTypes = new Class<?>[] { Character.class, String.class, BehinderungsKlasse.class, Integer.class, Object.class };

	private JTable tblSelection;

	/**
	 * The per-row lists must keep equal length, since getRowCount and every bounds check look only
	 * at gData.
	 */
	private ArrayList<Character> gData;
	private ArrayList<Date> akData;
	private ArrayList<BehinderungsKlasse> bkData;
	private ArrayList<Integer> cData;
	/**
	 * Indices 0 to 6 are two-year bands and from index 7 on five-year bands; setValueAt relies on
	 * this layout to compute birth years.
	 */
	private List<String> altersklassen = Arrays.asList(new String[] { "6-7 Jahre", "8-9 Jahre", "10-11 Jahre", "12-13 Jahre", "14-15 Jahre", "16-17 Jahre",
			"18-19 Jahre", "20-24 Jahre", "25-29 Jahre", "30-34 Jahre", "35-39 Jahre", "40-44 Jahre", "45-49 Jahre", "50-54 Jahre", "55-59 Jahre", "60-64 Jahre",
			"65-69 Jahre", "70-74 Jahre", "75-79 Jahre", "80-84 Jahre", "85-89 Jahre", "ab 90 Jahre" });
	private ArrayList<String> akShowData;

	public VordruckSelectionPanel() {
		gData = new ArrayList<Character>();
		akData = new ArrayList<Date>();
		bkData = new ArrayList<BehinderungsKlasse>();
		cData = new ArrayList<Integer>();

		akShowData = new ArrayList<String>();

		// Swing-Komponenten
		JScrollPane scrollPane = new JScrollPane();

		JButton btnHinzufgen = new JButton("Hinzufügen");
		btnHinzufgen.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				gData.add('m'); // Default -> Männlich
				akShowData.add("6-7 Jahre"); // Default -> 6-7 Jahre
				bkData.add(BehinderungsKlasse.NONE);	// Default leer.
				// Only year, month and day are set, so the time of day stays the current one;
				// AKT_JAHR - 6 is what setValueAt computes for index 0.
				final Calendar tmpDate = GregorianCalendar.getInstance();
				tmpDate.setTime(new Date());
				tmpDate.set(Data.AKT_JAHR - 6, 0, 1);	// Das Geburtsdatum richtet sich nach den 6-7 Jahre.
				akData.add(tmpDate.getTime());
				cData.add(1); // Defaultanzahl in die Tabelle eintragen
				((DefaultTableModel) tblSelection.getModel()).fireTableRowsInserted(gData.size() - 1, gData.size() - 1);
			}
		});

		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(Alignment.LEADING).addGroup(
				Alignment.TRAILING,
				groupLayout
						.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								groupLayout.createParallelGroup(Alignment.TRAILING)
										.addComponent(scrollPane, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 430, Short.MAX_VALUE)
										.addComponent(btnHinzufgen)).addContainerGap()));
		groupLayout.setVerticalGroup(groupLayout.createParallelGroup(Alignment.LEADING).addGroup(
				Alignment.TRAILING,
				groupLayout.createSequentialGroup().addContainerGap()
						.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 232, Short.MAX_VALUE).addGap(18).addComponent(btnHinzufgen).addContainerGap()));

		// Keeps no data of its own: every override reads or writes the five lists, and setValueAt
		// and TableButton announce changes through it.
		DefaultTableModel model = new DefaultTableModel() {

			@Override
			public int getColumnCount() {
				return headlines.length;
			}

			@Override
			public Class<?> getColumnClass(int columnIndex) {
				return columnTypes[columnIndex];
			}

			@Override
			public String getColumnName(int columnIndex) {
				return headlines[columnIndex];
			}

			@Override
			public int getRowCount() {
				return gData.size();
			}

			@Override
			public Object getValueAt(int row, int col) {
				// Column 4 and rows outside the lists yield null.
				if (row >= 0 && row < gData.size()) {
					switch (col) {
						case 0:
							return gData.get(row);
						case 1:
							return akShowData.get(row);
						case 2:
							return bkData.get(row);
						case 3:
							return cData.get(row);
						default:
							break;
					}
				}
				return null;
			}

			@Override
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				// The delete column must be editable too, or a click would never start the
				// TableButton editor.
				return true;
			}

			@Override
			public void setValueAt(Object aValue, int row, int col) {
				if (row >= 0 && row < gData.size()) {
					switch (col) {
						case 0:
							gData.set(row, (Character)aValue);
							break;
						case 1:
							// Durchrechnen, welches Geburtsdatum jetzt gemeint ist: bis 18-19 Jahre
							// in 2-Jahres-Schritten, danach in 5-Jahres-Schritten
							String tmp = (String)aValue;
							Calendar c = GregorianCalendar.getInstance();
							c.setTime(new Date());
							// Example: "20-24 Jahre" is index 7, giving AKT_JAHR - 20; "12-13
							// Jahre" is index 3, giving AKT_JAHR - 12. Text not in the list gives
							// -1, which takes the first branch and yields AKT_JAHR - 4.
							int index = altersklassen.indexOf(tmp);
							if(index <= 6) {
								c.set(Data.AKT_JAHR - 6 - (index * 2), 0, 1);
							} else {
								c.set(Data.AKT_JAHR - 20 - (index - 7) * 5, 0, 1);
							}
							akShowData.set(row, tmp);
							akData.set(row, c.getTime());
							break;
						case 2:
							bkData.set(row, (BehinderungsKlasse)aValue);
							break;
						case 3:
							// Null or negative counts are stored as 0.
							if (aValue == null || (Integer)aValue < 0) {
								aValue = 0;
							}
							cData.set(row, (Integer)aValue);
							break;
						default:
							break;
					}
					fireTableDataChanged(); // Hiermit wird die Tabelle aktualisiert.
				}
			}
		};

		tblSelection = new JTable(model);
		tblSelection.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		// Per-class editors: 'm'/'w' for Character, the age class texts for String, and all
		// BehinderungsKlasse values.
		final JComboBox comboGeschlecht = new JComboBox<Character>(new Character[] { 'm', 'w' });
		tblSelection.setDefaultEditor(Character.class, new DefaultCellEditor(comboGeschlecht));
		final JComboBox comboAltersklasse = new JComboBox<Object>(altersklassen.toArray());
		tblSelection.setDefaultEditor(String.class, new DefaultCellEditor(comboAltersklasse));
		final JComboBox comboBehinderungsKlasse = new JComboBox<BehinderungsKlasse>(BehinderungsKlasse.values());
		tblSelection.setDefaultEditor(BehinderungsKlasse.class, new DefaultCellEditor(comboBehinderungsKlasse));
		// One instance serves as renderer and editor and shares this panel's lists, so its
		// deletions change what the getters return.
		TableButton tblBtn = new TableButton(gData, akData, akShowData, bkData, cData, tblSelection);
		tblSelection.getColumnModel().getColumn(4).setCellRenderer(tblBtn);
		tblSelection.getColumnModel().getColumn(4).setCellEditor(tblBtn);

		tblSelection.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblSelection.setFillsViewportHeight(true);
		scrollPane.setViewportView(tblSelection);
		setLayout(groupLayout);
	}

	/**
	 * The getters hand out the live lists, so callers see later table edits and must keep all five
	 * aligned if they change them.
	 */
	public ArrayList<Character> getGData() {
		return gData;
	}

	public ArrayList<Date> getAKData() {
		return akData;
	}

	public ArrayList<BehinderungsKlasse> getBKData() {
		return bkData;
	}

	public ArrayList<Integer> getCData() {
		return cData;
	}

	public ArrayList<String> getAKShowData() {
		return akShowData;
	}
}
