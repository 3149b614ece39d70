/*
 * Builds a settings page for default participant fees, with one row per participant group and five
 * columns: group name, base fee, and three fees for certificate, badge and additional badge, each
 * with an order checkbox. The constructor creates the row widgets into parallel arrays indexed by
 * the enum order and arranges them in a GroupLayout. readInformation fills those arrays from
 * EinstellungenManager keys, saveInformation writes them back and persists, and isClosable checks
 * the same text fields that saveInformation parses. A button also clears the per-participant order
 * flags in the database through Hibernate.
 */
package SVP.Einstellungen;

import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.HibernateUtil;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.CurrencyInputVerifier;
import SVP.Helper.Formatter;
import SVP.Tools.Data;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.hibernate.Session;

@SuppressWarnings("serial")
public class PanelGebuehren extends SettingsPanel {
	/**
	 * These three public constants and PANEL_MARGIN are the spacing values the layout code below
	 * uses for gaps and margins.
	 */
	public static final int FEES_COLUMN_COUNT = 3;
	public static final int COLUMN_GAP = 25;
	public static final int COMPONENT_GAP = 10;
	public static final int PANEL_MARGIN = 10;

	/**
	 * Must equal the number of header labels and the number of entries in the columns array built
	 * in the constructor, because both layout loops run from 0 to this value.
	 */
	private static final int COLUMN_COUNT = 5;
	// Teilnehmergruppe
	private JLabel[] teilnehmergruppe;
	// Grundbetrag
	private JPanel[] pnlGrundbetrag;
	/**
	 * Row i of each array belongs to Teilnehmergruppen.values()[i], so all arrays share the length
	 * of the enum.
	 */
	private JTextField[] grundbetrag;
	// Urkunde
	private JPanel[] pnlUrkunde;
	/**
	 * Each checkbox controls whether the price field at the same index is enabled.
	 */
	private JCheckBox[] bestelltUrkunde;
	private JTextField[] kostenUrkunde;
	// Abzeichen
	private JPanel[] pnlAbzeichen;
	private JCheckBox[] bestelltAbzeichen;
	private JTextField[] kostenAbzeichen;
	// Zusatzabzeichen
	private JPanel[] pnlZusatzabzeichen;
	private JCheckBox[] bestelltZusatzabzeichen;
	private JTextField[] kostenZusatzabzeichen;

	/**
	 * The order of constants fixes the row order on screen and the index used in every read and
	 * save loop. Adding a constant adds a row and a new set of settings keys automatically.
	 */
	public enum Teilnehmergruppen {
		// @formatter:off
		JUGEND			("Jug", "Jugendliche"),
		ERWACHSEN		("Erw", "Erwachsene"),
		JUBILAR			("Jub", "Jubilare (Prüfung mit Zahl 5, 10, ...)");
		// @formatter:on

		public String dbName;
		/**
		 * dbName is appended to the settings key prefixes, for example "StdGrundbetrag" + "Jug"
		 * gives "StdGrundbetragJug". displayName is the row label.
		 */
		public String displayName;

		Teilnehmergruppen(String dbName, String displayName) {
			this.dbName = dbName;
			this.displayName = displayName;
		}
	}

	public PanelGebuehren() {
		setBorder(BorderFactory.createTitledBorder("Gebühren"));
		// *************************************************
		// * Beschreibung
		// *************************************************
		JTextArea txtDesc = new JTextArea("Auf dieser Seite haben Sie die Möglichkeit die Gebühren festzulegen, die "
				+ "Sie bei der Abnahme einer Prüfung erheben möchten. Die hier angegebenen Werte werden "
				+ "bei jedem Anlegen einer Prüfung übernommen, sofern für den Teilnehmer keine "
				+ "individuellen Einstellungen vorgenommen wurden. Die individuellen Einstellungen "
				+ "können Sie in der Teilnehmerverwaltung auf dem Reiter \"3. Sonstiges\" einsehen und anpassen.");
		// The description is read-only, wraps at word boundaries and takes the panel background
		// colour so it reads as plain text.
		txtDesc.setEditable(false);
		txtDesc.setWrapStyleWord(true);
		txtDesc.setLineWrap(true);
		txtDesc.setBackground(Data.COL_BACKGROUND);
		// *************************************************
		// * Spaltentitel
		// *************************************************
		JLabel[] labels = new JLabel[COLUMN_COUNT];
		labels[0] = new JLabel("Teilnehmergruppe");
		labels[1] = new JLabel("Grundbetrag");
		labels[2] = new JLabel("Urkunde");
		labels[3] = new JLabel("Abzeichen");
		labels[4] = new JLabel("Bicolor-Abzeichen");

		// All per-row arrays are sized from the enum, so each loop over teilnehmergruppe.length
		// covers every group exactly once.
		final int row_count = Teilnehmergruppen.values().length;
		teilnehmergruppe = new JLabel[row_count];
		pnlGrundbetrag = new JPanel[row_count];
		grundbetrag = new JTextField[row_count];
		pnlUrkunde = new JPanel[row_count];
		bestelltUrkunde = new JCheckBox[row_count];
		kostenUrkunde = new JTextField[row_count];
		pnlAbzeichen = new JPanel[row_count];
		bestelltAbzeichen = new JCheckBox[row_count];
		kostenAbzeichen = new JTextField[row_count];
		pnlZusatzabzeichen = new JPanel[row_count];
		bestelltZusatzabzeichen = new JCheckBox[row_count];
		kostenZusatzabzeichen = new JTextField[row_count];

		// One verifier instance is shared by all twelve price fields (four per row for three
		// rows).
		CurrencyInputVerifier currencyInputVerifier = new CurrencyInputVerifier();

		for (int i = 0; i < row_count; ++i) {
			// A final copy of the loop index is needed because the anonymous listeners capture it,
			// and each listener then toggles only the price field in its own row.
			final int index = i;
			// *************************************************
			// * Teilnehmergruppe
			// *************************************************
			teilnehmergruppe[i] = new JLabel(Teilnehmergruppen.values()[i].displayName);
			// *************************************************
			// * Grundbetrag
			// *************************************************
			JPanel tmpPanel = new JPanel();
			// Three text columns keep the price field narrow. Each price field sits in a
			// FlowLayout panel with no gaps, next to a euro label.
			grundbetrag[i] = new JTextField(3);
			grundbetrag[i].setInputVerifier(currencyInputVerifier);
			grundbetrag[i].setHorizontalAlignment(SwingConstants.RIGHT);
			tmpPanel.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
			tmpPanel.add(grundbetrag[i]);
			tmpPanel.add(new JLabel("€"));
			pnlGrundbetrag[i] = tmpPanel;
			// *************************************************
			// * Urkunde
			// *************************************************
			tmpPanel = new JPanel();
			bestelltUrkunde[i] = new JCheckBox();
			// Unticking the checkbox disables the matching price field. The field keeps its text
			// and is still validated and saved.
			bestelltUrkunde[i].addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					kostenUrkunde[index].setEnabled(bestelltUrkunde[index].isSelected());
				}
			});
			kostenUrkunde[i] = new JTextField(3);
			kostenUrkunde[i].setInputVerifier(currencyInputVerifier);
			kostenUrkunde[i].setHorizontalAlignment(SwingConstants.RIGHT);
			tmpPanel.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
			tmpPanel.add(bestelltUrkunde[i]);
			tmpPanel.add(kostenUrkunde[i]);
			tmpPanel.add(new JLabel("€"));
			pnlUrkunde[i] = tmpPanel;
			// *************************************************
			// * Abzeichen
			// *************************************************
			tmpPanel = new JPanel();
			bestelltAbzeichen[i] = new JCheckBox();
			bestelltAbzeichen[i].addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					kostenAbzeichen[index].setEnabled(bestelltAbzeichen[index].isSelected());
				}
			});
			kostenAbzeichen[i] = new JTextField(3);
			kostenAbzeichen[i].setInputVerifier(currencyInputVerifier);
			kostenAbzeichen[i].setHorizontalAlignment(SwingConstants.RIGHT);
			tmpPanel.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
			tmpPanel.add(bestelltAbzeichen[i]);
			tmpPanel.add(kostenAbzeichen[i]);
			tmpPanel.add(new JLabel("€"));
			pnlAbzeichen[i] = tmpPanel;
			// *************************************************
			// * Zusatzabzeichen
			// *************************************************
			tmpPanel = new JPanel();
			bestelltZusatzabzeichen[i] = new JCheckBox();
			bestelltZusatzabzeichen[i].addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					kostenZusatzabzeichen[index].setEnabled(bestelltZusatzabzeichen[index].isSelected());
				}
			});
			kostenZusatzabzeichen[i] = new JTextField(3);
			kostenZusatzabzeichen[i].setInputVerifier(currencyInputVerifier);
			kostenZusatzabzeichen[i].setHorizontalAlignment(SwingConstants.RIGHT);
			tmpPanel.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
			tmpPanel.add(bestelltZusatzabzeichen[i]);
			tmpPanel.add(kostenZusatzabzeichen[i]);
			tmpPanel.add(new JLabel("€"));
			pnlZusatzabzeichen[i] = tmpPanel;
		}

		// *************************************************
		// * Reset
		// *************************************************
		JButton btnResetIndividualSettings = new JButton("Individuelle Einstellungen für Teilnehmer zurücksetzen");
		// Asks for confirmation, then sets the three order flags of every Teilnehmer to NULL in a
		// single bulk HQL update.
		btnResetIndividualSettings.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int ret = Fehlerverarbeitung.showYesNoDialog(PanelGebuehren.this, "Möchten Sie wirklich die "
						+ "individuellen Gebühren-Einstellungen aller Teilnehmer zurücksetzen? Dieser Vorgang kann "
						+ "nicht rückgängig gemacht werden!", "Einstellungen zurücksetzen?");
				if (ret == JOptionPane.YES_OPTION) {
					// A new session is opened for this one update and is always closed in the
					// finally block.
					Session s = HibernateUtil.getSessionFactory().openSession();
					try {
					s.beginTransaction();
					s.createQuery("UPDATE Teilnehmer SET " + "bestelltUrkunde=NULL, " + "bestelltAbzeichen=NULL, "
							+ "bestelltZusatzabzeichen=NULL").executeUpdate();
					s.getTransaction().commit();
					} catch (RuntimeException ex) {
						// On a runtime failure the transaction is rolled back only if it is still
						// active, and the exception is rethrown. The success message further down
						// is therefore shown only after a commit.
						if (s.getTransaction().isActive()) {
							s.getTransaction().rollback();
						}
						throw ex;
					} finally {
						s.close();
					}

					// parent is an inherited field used as the dialog owner here, whereas the
					// confirmation uses this panel.
					Fehlerverarbeitung.showInformationMessage(parent,
							"Die individuellen Prüfungseinstellungen der Teilnehmer wurden zurückgesetzt.",
							"Einstellungen zurückgesetzt");
				}
			}
		});
		// *************************************************
		// * Hinweis-Text
		// *************************************************
		JTextArea txtDesc2 = new JTextArea("Bitte beachten Sie, dass Änderungen auf dieser Seite keine Auswirkungen "
				+ "auf bereits eingetragene Prüfungen haben! Die hier gezeigten Angaben werden nur für neu "
				+ "eingetragene Prüfungen übernommen. Falls Sie bestehende Prüfungen ändern möchten, können "
				+ "Sie dies über die Teilnehmerverwaltung oder die Globale Bearbeitung tun.");
		txtDesc2.setEditable(false);
		txtDesc2.setWrapStyleWord(true);
		txtDesc2.setLineWrap(true);
		txtDesc2.setBackground(Data.COL_BACKGROUND);

		// *************************************************
		// * GroupLayout erstellen
		// *************************************************
		Component[][] columns = new Component[COLUMN_COUNT][];
		// Column 0 holds labels and columns 1 to 4 hold the wrapper panels, in the same order as
		// the header labels.
		columns[0] = teilnehmergruppe;
		columns[1] = pnlGrundbetrag;
		columns[2] = pnlUrkunde;
		columns[3] = pnlAbzeichen;
		columns[4] = pnlZusatzabzeichen;

		GroupLayout layout = new GroupLayout(this);
		// Horizontally, the description texts, the grid of columns and the button are stacked in
		// one parallel group after a left margin.
		GroupLayout.Group horizontalGroup = layout.createSequentialGroup();
		GroupLayout.Group columnGroup = layout.createSequentialGroup();
		for (int c = 0; c < COLUMN_COUNT; ++c) {
			// Each column is a parallel group holding its header and one component per row, so all
			// cells of a column share a horizontal span.
			GroupLayout.Group tmpGroup = layout.createParallelGroup();
			tmpGroup.addComponent(labels[c]);
			for (int r = 0; r < columns[c].length; ++r) {
				if (c == 0) {
					// Only the group-name column may shrink to zero and stretch without limit, so
					// it takes up any extra width. The other columns stay at their preferred
					// width.
					tmpGroup.addComponent(columns[c][r], 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
				} else {
					tmpGroup.addComponent(columns[c][r], GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE,
							GroupLayout.DEFAULT_SIZE);
				}
			}
			columnGroup.addGroup(tmpGroup);
			// A gap follows every column, including the last one.
			columnGroup.addGap(COLUMN_GAP);
		}
		horizontalGroup.addGap(PANEL_MARGIN);
		horizontalGroup.addGroup(layout.createParallelGroup()
				.addComponent(txtDesc, 0, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE).addGroup(columnGroup)
				.addComponent(txtDesc2, 0, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
				.addComponent(btnResetIndividualSettings));
		layout.setHorizontalGroup(horizontalGroup);

		// Vertically the order is margin, description, header row, one parallel group per
		// participant row, second description, then the reset button, separated by COMPONENT_GAP.
		GroupLayout.Group verticalGroup = layout.createSequentialGroup();
		verticalGroup.addGap(PANEL_MARGIN);
		verticalGroup.addComponent(txtDesc, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE,
				GroupLayout.PREFERRED_SIZE);
		verticalGroup.addGap(COMPONENT_GAP);
		GroupLayout.Group tmpGroup = layout.createParallelGroup();
		for (int i = 0; i < COLUMN_COUNT; ++i) {
			tmpGroup.addComponent(labels[i], GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE,
					GroupLayout.DEFAULT_SIZE);
		}
		verticalGroup.addGroup(tmpGroup);
		for (int i = 0; i < row_count; ++i) {
			verticalGroup.addGroup(layout.createParallelGroup()
					.addComponent(teilnehmergruppe[i], GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE,
							GroupLayout.PREFERRED_SIZE)
					.addComponent(pnlGrundbetrag[i], GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE,
							GroupLayout.PREFERRED_SIZE)
					.addComponent(pnlUrkunde[i], GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE,
							GroupLayout.PREFERRED_SIZE)
					.addComponent(pnlAbzeichen[i], GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE,
							GroupLayout.PREFERRED_SIZE)
					.addComponent(pnlZusatzabzeichen[i], GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE,
							GroupLayout.PREFERRED_SIZE));
		}
		verticalGroup.addGap(COMPONENT_GAP);
		verticalGroup.addComponent(txtDesc2, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE,
				GroupLayout.PREFERRED_SIZE);
		verticalGroup.addGap(COMPONENT_GAP);
		verticalGroup.addComponent(btnResetIndividualSettings);
		layout.setVerticalGroup(verticalGroup);

		setLayout(layout);

		// linkSize without an axis links both width and height. Here the first column header is
		// tied to the first group label, and then all group labels are tied to each other.
		layout.linkSize(new Component[] { labels[0], columns[0][0] });
		layout.linkSize(columns[0]);
		// Get all columns apart teilnehmergruppe and label
		LinkedList<Component> tmpList = new LinkedList<Component>();
		// Collects the headers and panels of columns 1 to 4 so that every fee cell and its header
		// get the largest width and height among them.
		for (int c = 1; c < COLUMN_COUNT; ++c) {
			tmpList.add(labels[c]);
			tmpList.addAll(Arrays.asList(columns[c]));
		}
		layout.linkSize(tmpList.toArray(new Component[0]));
	}

	@Override
	public void readInformation() {
		// Loads every row from settings keys built as prefix plus dbName. Missing keys fall back
		// to "0" or "false", and amounts must be stored as integer strings because
		// Integer.parseInt throws on anything else.
		for (int i = 0; i < teilnehmergruppe.length; ++i) {
			Teilnehmergruppen g = Teilnehmergruppen.values()[i];
			// The stored integer is turned into display text by Formatter.formatCurrency.
			// saveInformation reverses this with Formatter.parseCurrency.
			grundbetrag[i].setText(Formatter.formatCurrency(Integer
					.parseInt(EinstellungenManager.get("StdGrundbetrag" + g.dbName, "0"))));
			bestelltUrkunde[i].setSelected(Boolean.parseBoolean(EinstellungenManager.get("StdUrkundeBestellen"
					+ g.dbName, "false")));
			kostenUrkunde[i].setText(Formatter.formatCurrency(Integer.parseInt(EinstellungenManager.get(
					"StdKostenUrkunde" + g.dbName, "0"))));
			// The enabled state has to be set explicitly here, because setSelected does not fire
			// the ActionListener that normally keeps field and checkbox in step.
			kostenUrkunde[i].setEnabled(bestelltUrkunde[i].isSelected());
			bestelltAbzeichen[i].setSelected(Boolean.parseBoolean(EinstellungenManager.get("StdAbzeichenBestellen"
					+ g.dbName, "false")));
			kostenAbzeichen[i].setText(Formatter.formatCurrency(Integer.parseInt(EinstellungenManager.get(
					"StdKostenAbzeichen" + g.dbName, "0"))));
			kostenAbzeichen[i].setEnabled(bestelltAbzeichen[i].isSelected());
			bestelltZusatzabzeichen[i].setSelected(Boolean.parseBoolean(EinstellungenManager.get(
					"StdZusatzabzeichenBestellen" + g.dbName, "false")));
			kostenZusatzabzeichen[i].setText(Formatter.formatCurrency(Integer.parseInt(EinstellungenManager.get(
					"StdKostenZusatzabzeichen" + g.dbName, "0"))));
			kostenZusatzabzeichen[i].setEnabled(bestelltZusatzabzeichen[i].isSelected());
		}
	}

	@Override
	public void saveInformation() {
		// Amounts are written only when their text passes Formatter.isCurrencyString. Invalid text
		// is skipped silently and the previous setting stays.
		for (int i = 0; i < teilnehmergruppe.length; ++i) {
			Teilnehmergruppen g = Teilnehmergruppen.values()[i];
			// Grundbetrag
			String txt = grundbetrag[i].getText();
			if (Formatter.isCurrencyString(txt)) {
				// Gültige Zahl, Wert übernehmen
				int tmp = Formatter.parseCurrency(txt);
				// The comparison uses get without a default, so a missing key never equals the new
				// value and is always written. An unchanged amount is not set again.
				if (!Integer.toString(tmp).equals(EinstellungenManager.get("StdGrundbetrag" + g.dbName))) {
					EinstellungenManager.set("StdGrundbetrag" + g.dbName, Integer.toString(tmp));
				}
			}
			// Kosten für Urkunde
			txt = kostenUrkunde[i].getText();
			if (Formatter.isCurrencyString(txt)) {
				// Gültige Zahl, Wert übernehmen
				int tmp = Formatter.parseCurrency(txt);
				if (!Integer.toString(tmp).equals(EinstellungenManager.get("StdKostenUrkunde" + g.dbName))) {
					EinstellungenManager.set("StdKostenUrkunde" + g.dbName, Integer.toString(tmp));
				}
			}
			// Kosten für Abzeichen
			txt = kostenAbzeichen[i].getText();
			if (Formatter.isCurrencyString(txt)) {
				// Gültige Zahl, Wert übernehmen
				int tmp = Formatter.parseCurrency(txt);
				if (!Integer.toString(tmp).equals(EinstellungenManager.get("StdKostenAbzeichen" + g.dbName))) {
					EinstellungenManager.set("StdKostenAbzeichen" + g.dbName, Integer.toString(tmp));
				}
			}
			// Kosten für Zusatzabzeichen
			txt = kostenZusatzabzeichen[i].getText();
			if (Formatter.isCurrencyString(txt)) {
				// Gültige Zahl, Wert übernehmen
				int tmp = Formatter.parseCurrency(txt);
				if (!Integer.toString(tmp).equals(EinstellungenManager.get("StdKostenZusatzabzeichen" + g.dbName))) {
					EinstellungenManager.set("StdKostenZusatzabzeichen" + g.dbName, Integer.toString(tmp));
				}
			}
			// Urkunde
			EinstellungenManager.set("StdUrkundeBestellen" + g.dbName, Boolean.toString(bestelltUrkunde[i]
					.isSelected()));
			// Abzeichen
			EinstellungenManager.set("StdAbzeichenBestellen" + g.dbName, Boolean.toString(bestelltAbzeichen[i]
					.isSelected()));
			// Zusatzabzeichen
			EinstellungenManager.set("StdZusatzabzeichenBestellen" + g.dbName, Boolean
					.toString(bestelltZusatzabzeichen[i].isSelected()));
		}
		// Persists all values set above in one step after the loop.
		EinstellungenManager.write();
	}

	/**
	 * Reports whether the page may be left. It returns false at the first price field whose text
	 * is not a valid currency string, checking base fees first and then the three cost columns.
	 * Disabled fields are checked too.
	 */
	@Override
	public boolean isClosable() {
		// Gültigkeit von Grundbetrag, Kosten Urkunde, Kosten Abzeichen und Kosten
		// Zusatzabzeichen überprüfen
		for (JTextField tf : grundbetrag) {
			if (!Formatter.isCurrencyString(tf.getText())) {
				return false;
			}
		}
		for (JTextField tf : kostenUrkunde) {
			if (!Formatter.isCurrencyString(tf.getText())) {
				return false;
			}
		}
		for (JTextField tf : kostenAbzeichen) {
			if (!Formatter.isCurrencyString(tf.getText())) {
				return false;
			}
		}
		for (JTextField tf : kostenZusatzabzeichen) {
			if (!Formatter.isCurrencyString(tf.getText())) {
				return false;
			}
		}
		// Reached only when all price fields in every row are valid, which is the same condition
		// under which saveInformation stores every amount.
		return true;
	}
}
