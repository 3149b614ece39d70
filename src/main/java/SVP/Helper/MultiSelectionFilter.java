/*
 * Shows a chosen subset of values as one line of text beside a "..." button, styled like a text
 * field. The button opens an option dialog of check boxes plus an AND/OR choice. On OK a changed
 * result goes through setSelection and then to every registered ActionListener, while direct
 * setSelection calls stay silent. getSelection hands out Selection objects holding their own copy
 * of the chosen list.
 */
package SVP.Helper;

import SVP.Datenquelle.Filter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

/**
 * Kompaktes Filterfeld für eine Mehrfachauswahl (z.B. Gruppen). Es zeigt die aktuelle Auswahl;
 * über die Schaltfläche "..." werden beliebig viele Werte angehakt und die Verknüpfung UND/ODER
 * ({@link Filter#AND}/{@link Filter#OR}) gewählt. Jede bestätigte Änderung wird an die
 * ActionListener gemeldet, setSelection meldet nichts.
 */
public class MultiSelectionFilter<T> extends JPanel {
	private final Window parent;
	private List<T> selectableValues;
	private List<T> selectedValues = new ArrayList<T>();
	private int filterType = Filter.AND;
	private final JLabel lblAuswahl = new JLabel();
	private final JButton btnAuswahl = new JButton("...");

	/**
	 * @param selectableValues auswählbare Werte, darf null sein (siehe setSelectableValues)
	 */
	public MultiSelectionFilter(Window parent, List<T> selectableValues) {
		this.parent = parent;
		this.selectableValues = selectableValues;
		setBackground(Color.WHITE);
		setBorder(UIManager.getBorder("TextField.border"));
		btnAuswahl.setMargin(new Insets(0, 4, 0, 4));
		btnAuswahl.addActionListener(e -> auswahlBearbeiten());

		GroupLayout groupLayout = new GroupLayout(this);
		// The label takes all spare width with minimum 0, so long text is cut off, while the
		// button keeps its preferred size at the right edge.
		groupLayout.setHorizontalGroup(groupLayout.createSequentialGroup()
				.addGap(2)
				.addComponent(lblAuswahl, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(btnAuswahl));
		groupLayout.setVerticalGroup(groupLayout.createParallelGroup(Alignment.CENTER)
				.addComponent(lblAuswahl)
				.addComponent(btnAuswahl));
		setLayout(groupLayout);
		// Fills the label with "alle" from the start, since an empty selection is displayed that
		// way.
		setSelection(null, Filter.AND);
	}

	public void setSelectableValues(List<T> selectableValues) {
		this.selectableValues = selectableValues;
	}

	/**
	 * @param selected gewählte Werte, null für keine Auswahl
	 * @param filterType {@link Filter#AND} oder {@link Filter#OR}
	 */
	public void setSelection(List<T> selected, int filterType) {
		// Copying means later changes to the caller's list do not reach the field, and null
		// becomes an empty list.
		selectedValues = selected == null ? new ArrayList<T>() : new ArrayList<T>(selected);
		this.filterType = filterType;
		String text = getSelection().asDisplayString();
		lblAuswahl.setText(text);
		lblAuswahl.setToolTipText(text);
	}

	/**
	 * @return Momentaufnahme der aktuellen Auswahl, nie null
	 */
	public Selection getSelection() {
		return new Selection(selectedValues, filterType);
	}

	public void addActionListener(ActionListener l) {
		listenerList.add(ActionListener.class, l);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Label and button are switched too, since disabling only the panel would leave the "..."
		// button clickable.
		super.setEnabled(enabled);
		lblAuswahl.setEnabled(enabled);
		btnAuswahl.setEnabled(enabled);
	}

	private void auswahlBearbeiten() {
		// With no selectable values the dialog shows only the two radio buttons, and OK then
		// yields an empty selection.
		List<T> werte = selectableValues == null ? new ArrayList<T>() : selectableValues;
		List<JCheckBox> boxen = new ArrayList<JCheckBox>();
		Box pnlWerte = Box.createVerticalBox();
		for (T wert : werte) {
			// Pre-checks by equals against the current selection, so a selected value missing from
			// the selectable list gets no box and is dropped on OK.
			JCheckBox chckbx = new JCheckBox(String.valueOf(wert), selectedValues.contains(wert));
			boxen.add(chckbx);
			pnlWerte.add(chckbx);
		}
		JScrollPane scrollPane = new JScrollPane(pnlWerte);
		// Height is the content height plus 5, capped at 250: content of 120 gives 125, content of
		// 400 gives 250 and scrolls.
		scrollPane.setPreferredSize(new Dimension(300, Math.min(250, pnlWerte.getPreferredSize().height + 5)));
		JRadioButton rdbtnUnd = new JRadioButton("UND: in allen gewählten Gruppen", filterType == Filter.AND);
		// Any filter type other than AND preselects ODER.
		JRadioButton rdbtnOder = new JRadioButton("ODER: in mindestens einer gewählten Gruppe", filterType != Filter.AND);
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(rdbtnUnd);
		buttonGroup.add(rdbtnOder);

		// Index 0 is the "OK" option, and Abbrechen or closing the window (-1) leaves everything
		// unchanged.
		if (JOptionPane.showOptionDialog(parent, new Object[] { scrollPane, rdbtnUnd, rdbtnOder }, "Auswahl",
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, new Object[] { "OK", "Abbrechen" }, "OK") != 0)
			return;
		// The result follows the order of the selectable values, not the order of the previous
		// selection.
		List<T> neu = new ArrayList<T>();
		for (int i = 0; i < boxen.size(); i++)
			if (boxen.get(i).isSelected())
				neu.add(werte.get(i));
		int neuerTyp = rdbtnUnd.isSelected() ? Filter.AND : Filter.OR;
		// An unchanged result returns without notifying, so listeners only hear of real changes.
		if (neu.equals(selectedValues) && neuerTyp == filterType)
			return;
		setSelection(neu, neuerTyp);
		for (ActionListener l : listenerList.getListeners(ActionListener.class))
			l.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Auswahl"));
	}

	/**
	 * Unveränderliche Momentaufnahme von gewählten Werten und Verknüpfung
	 */
	public class Selection {
		private final List<T> selectedValues;
		private final int filterType;

		private Selection(List<T> selectedValues, int filterType) {
			this.selectedValues = new ArrayList<T>(selectedValues);
			this.filterType = filterType;
		}

		/**
		 * @return die gewählten Werte, leer bei keiner Auswahl
		 */
		public List<T> getSelectedValues() {
			return selectedValues;
		}

		public int getFilterType() {
			return filterType;
		}

		/**
		 * @return z.B. "A und B" bzw. "A oder B", "alle" bei keiner Auswahl
		 */
		public String asDisplayString() {
			if (selectedValues.isEmpty())
				return "alle";
			// For example [A, B] with OR gives "A oder B". Every type other than AND joins with "
			// oder ".
			return selectedValues.stream().map(String::valueOf)
					.collect(Collectors.joining(filterType == Filter.AND ? " und " : " oder "));
		}
	}
}
