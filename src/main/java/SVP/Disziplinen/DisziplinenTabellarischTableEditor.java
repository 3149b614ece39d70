/*
 * Edits result cells in a table of completed disciplines, using one shared text field whose text
 * becomes the cell's value. A non-null cell value is cut to the text before its first space. A
 * null value takes its text from an external field, but only while that field is enabled. For rows
 * whose discipline number is 22, 57, 24 or 44, editing instead opens a modal dialog seeded with
 * the row's stored intermediate results. The dialog's per-attempt values go back onto the row
 * through setTmpZWWerte, the field gets their total, and editing is stopped on the next event
 * cycle.
 */
package SVP.Disziplinen;

import SVP.Datenquelle.ADZwischenErgebnis;
import SVP.Datenquelle.AbsolvierteDisziplin;
import SVP.Datenquelle.HibernateUtil;
import SVP.Helper.DialogKugelstossenRechtsUndLinksErg;
import SVP.Helper.DialogMultiErg;
import SVP.Helper.DialogZonenweitwurfErg;
import SVP.Tools.Data;

import java.awt.Component;
import java.awt.Rectangle;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

import org.hibernate.Session;

public class DisziplinenTabellarischTableEditor extends AbstractCellEditor implements TableCellEditor {

	private static final long serialVersionUID = 1L;
	/**
	 * A single text field is reused for every edited cell, and getCellEditorValue reads its text.
	 */
	private JComponent component = new JTextField();
	/**
	 * Supplies the starting text when the edited cell is empty.
	 */
	private JTextField txtIst;
	
	public DisziplinenTabellarischTableEditor(JTextField txtIstWert) {
		txtIst = txtIstWert;
	}
	
	// Daten aus dem Editor auslesen
	public Object getCellEditorValue() {
		return ((JTextField) component).getText();
	}
	
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex, int vColIndex) {
		((JTextField) component).setBorder(BorderFactory.createEmptyBorder());
		if (value != null) {
			final String tmp = (String) value;
			((JTextField) component).setText(tmp.substring(0, tmp.indexOf(' ')));
			// Runs after the key that started editing may have been typed into the field. Example:
			// cell "12 m", field "12". Unchanged, the text is selected so typing replaces it. A
			// typed 5 gives "125", which neither equals "12" nor is a prefix of "12 m", so only
			// "5" is kept.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					JTextField tmpTxt = ((JTextField) component);
					if (tmpTxt.getText().equals(tmp.substring(0, tmp.indexOf(' '))))
						tmpTxt.selectAll();
					else {
						// Text shorter than the value but still a prefix of it, such as "1",
						// clears the field.
						if (tmp.startsWith(tmpTxt.getText()))
							tmpTxt.setText("");
						else
							tmpTxt.setText(tmpTxt.getText().substring(tmpTxt.getText().length() - 1));
					}
						
				}
			});
		} else {
			if (txtIst.isEnabled())
				((JTextField) component).setText(txtIst.getText());
			else
				((JTextField) component).setText("");
		}
		// The model is asked for column -1, and every row must answer with its
		// AbsolvierteDisziplin here or the cast fails.
		AbsolvierteDisziplin ad = (AbsolvierteDisziplin) table.getModel().getValueAt(rowIndex, -1);
		if (ad.getDisziplin().getDNr() == 22 || ad.getDisziplin().getDNr() == 57 || ad.getDisziplin().getDNr() == 24 || ad.getDisziplin().getDNr() == 44) {
			Rectangle rLocal = table.getCellRect(rowIndex, vColIndex, false);
			// Converts the cell rectangle to screen coordinates so the dialogs can be centred on
			// the cell.
			Rectangle r = new Rectangle((int) (table.getLocationOnScreen().getX() + rLocal.getX()), (int) (table.getLocationOnScreen().getY() + rLocal.getY()), (int) (rLocal.getWidth()), (int) (rLocal.getHeight()));
			Session s = HibernateUtil.getSessionFactory().openSession();
			s.beginTransaction();
			// Reattaches the row object to this session before its intermediate results are read.
			s.update(ad);
			// Indexed by getReihenfolge, so the order values must run from 0 to size-1. Column 0
			// holds getZwErgebnis and column 1 holds getZwErgebnis2.
			Double[][] ist = new Double[ad.getZwischenErgebnisse().size()][2];
			for (Iterator<ADZwischenErgebnis> iterator = ad.getZwischenErgebnisse().iterator(); iterator.hasNext();) {
				ADZwischenErgebnis adze = iterator.next();
				ist[adze.getReihenfolge()][0] = adze.getZwErgebnis();
				ist[adze.getReihenfolge()][1] = adze.getZwErgebnis2();
			}
			if (ad.getDisziplin().getDNr() == 22 || ad.getDisziplin().getDNr() == 57) {
				DialogMultiErg dme = new DialogMultiErg(ad.getDisziplin().getDNr(), r.getCenterX(), r.getCenterY(), ist, ad.getJahr());
				dme.setVisible(true);
				if (!dme.isCanceled()) {
					int ges = 0;
					Double[][] tmpA = new Double[dme.getPktValues().length][2];
					// Only positions present in the row's intermediate results are copied, while
					// the array length comes from the dialog.
					for (ADZwischenErgebnis tmp : ad.getZwischenErgebnisse()) {
						if (dme.getPktValues()[tmp.getReihenfolge()] != null) {
							ges += dme.getPktValues()[tmp.getReihenfolge()];
							tmpA[tmp.getReihenfolge()][0] = (double) dme.getPktValues()[tmp.getReihenfolge()];
						} else {
							tmpA[tmp.getReihenfolge()][0] = null;
						}
						if (dme.getMValues()[tmp.getReihenfolge()] != null) {
							tmpA[tmp.getReihenfolge()][1] = dme.getMValues()[tmp.getReihenfolge()];
						} else {
							tmpA[tmp.getReihenfolge()][1] = null;
						}
					}
					ad.setTmpZWWerte(tmpA);
					Integer[] pktValues = dme.getPktValues();
					ArrayList<Integer> notNullValues = new ArrayList<Integer>();
					for (int i = 0; i < pktValues.length; i++) {
						if (pktValues[i] != null)
							notNullValues.add(pktValues[i]);
					}
					// With more than three point values the lowest is dropped. Example: 5, 7, 3
					// and 6 sum to 21, minus 3 gives 18. Three values 5, 7 and 3 stay at 15.
					if (notNullValues.size() > 3) {
						pktValues = new Integer[notNullValues.size()];
						notNullValues.toArray(pktValues);
						Integer min = Data.getMin(pktValues);
						ges -= min == null? 0 : min;
					}
					// A total of zero is shown as an empty field rather than "0".
					if (ges == 0)
						((JTextField) component).setText("");
					else
						((JTextField) component).setText(Integer.toString(ges));
				}
			} else if (ad.getDisziplin().getDNr() == 24) {
				DialogZonenweitwurfErg dze = new DialogZonenweitwurfErg(r.getCenterX(), r.getCenterY(), ist, ad.getJahr());
				dze.setVisible(true);
				if (!dze.isCanceled()) {
					int ges = 0;
					Double[][] tmpA = new Double[dze.getPktValues().length][2];
					for (ADZwischenErgebnis tmp : ad.getZwischenErgebnisse()) {
						if (dze.getPktValues()[tmp.getReihenfolge()] != null) {
							ges += dze.getPktValues()[tmp.getReihenfolge()];
							tmpA[tmp.getReihenfolge()][0] = (double) dze.getPktValues()[tmp.getReihenfolge()];
						} else
							tmpA[tmp.getReihenfolge()][0] = null;
						if (dze.getMValues()[tmp.getReihenfolge()] != null) {
							tmpA[tmp.getReihenfolge()][1] = dze.getMValues()[tmp.getReihenfolge()];
						} else
							tmpA[tmp.getReihenfolge()][1] = null;
					}
					ad.setTmpZWWerte(tmpA);
					if (ges == 0)
						((JTextField) component).setText("");
					else
						((JTextField) component).setText(Integer.toString(ges));
				}
			} else if (ad.getDisziplin().getDNr() == 44) {
				// This dialog gets no year, and its values are summed as BigDecimal rather than as
				// integer points.
				DialogKugelstossenRechtsUndLinksErg dme = new DialogKugelstossenRechtsUndLinksErg(r.getCenterX(), r.getCenterY(), ist);
				dme.setVisible(true);
				if (!dme.isCanceled()) {
					BigDecimal ges = BigDecimal.ZERO;
					Double[][] tmpA = new Double[dme.getMValues().length][2];
					for (ADZwischenErgebnis tmp : ad.getZwischenErgebnisse()) {
						if (dme.getMValues()[tmp.getReihenfolge()] != null) {
							ges = ges.add(new BigDecimal(dme.getMValues()[tmp.getReihenfolge()]));
							tmpA[tmp.getReihenfolge()][0] = Double.valueOf(dme.getMValues()[tmp.getReihenfolge()]);
						} else
							tmpA[tmp.getReihenfolge()][0] = null;
					}
					ad.setTmpZWWerte(tmpA);
					if (ges.equals(BigDecimal.ZERO))
						((JTextField) component).setText("");
					else
						((JTextField) component).setText(ges.toPlainString());
				}
			}
			// The transaction is committed whether or not the dialog was cancelled.
			s.getTransaction().commit();
			s.close();
			// Deferred so editing ends only after this component has been returned and installed,
			// so the computed text is taken as the cell value.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					stopCellEditing();
				}
			});
		}
		return component;
	}
	
}
