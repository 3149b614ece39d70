/*
 * Edits result cells of the participant table. Like the Sollwerte editor, it shows the number
 * before the first space. For rows whose AbsolvierteDisziplin has discipline number 22, 57, 24 or
 * 44, it also opens a dialog at the cell for entering per-attempt results. Stored intermediate
 * results are read inside a Hibernate session, and the dialog's values are written back to the row
 * object through setTmpZWWerte. The computed total goes into the text field, and editing is
 * stopped on a later event so the table takes that total.
 */
package SVP.Teilnehmerverwaltung;

import SVP.Datenquelle.ADZwischenErgebnis;
import SVP.Datenquelle.AbsolvierteDisziplin;
import SVP.Datenquelle.HibernateUtil;
import SVP.Helper.DialogKugelstossenRechtsUndLinksErg;
import SVP.Helper.DialogMultiErg;
import SVP.Helper.DialogZonenweitwurfErg;
import SVP.Tools.Data;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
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

public class TeilnehmerVerwaltungTableEditor extends AbstractCellEditor implements TableCellEditor {
	private static final long serialVersionUID = 1L;
	private JComponent component = new JTextField();
	private JTable tblParent;

	public TeilnehmerVerwaltungTableEditor(JTable parent) {
		this.tblParent = parent;

		component.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent event) {
				if (!tblParent.isEditing())
					fireEditingStopped();
			}
		});
	}
	
	public Object getCellEditorValue() {
		return ((JTextField) component).getText();
	}
	
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, final int rowIndex, int vColIndex) {
		((JTextField)component).setBorder(BorderFactory.createEmptyBorder());
		if (value != null) {
			final String tmp = (String)value;
			((JTextField)component).setText(tmp.substring(0, tmp.indexOf(' ')));
			
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					JTextField tmpTxt = (JTextField)component;
					
					if (tmpTxt.getText().equals(tmp.substring(0, tmp.indexOf(' '))))
						tmpTxt.selectAll();
					else if (tmp.startsWith(tmpTxt.getText()))
						tmpTxt.setText("");
					else
						tmpTxt.setText(tmpTxt.getText().substring(tmpTxt.getText().length() - 1));
				}
			});
		} else
			((JTextField)component).setText("");
		
		// Column index -1 asks the model for the row's underlying object; only
		// AbsolvierteDisziplin rows get the dialog handling.
		Object tmpObject = table.getModel().getValueAt(rowIndex, -1);
		if (tmpObject instanceof AbsolvierteDisziplin) {
			AbsolvierteDisziplin ad = (AbsolvierteDisziplin)tmpObject;
			
			if (ad.getDisziplin().getDNr() == 22 || ad.getDisziplin().getDNr() == 57 || ad.getDisziplin().getDNr() == 24 || ad.getDisziplin().getDNr() == 44) {
				// The cell rectangle is relative to the table, so the table's screen location is
				// added; the dialogs receive its centre point.
				Rectangle rLocal = ((JTable)table).getCellRect(rowIndex, vColIndex, false);
				final Rectangle r = new Rectangle((int)(((JTable)table).getLocationOnScreen().getX() + rLocal.getX()),
						(int)(((JTable)table).getLocationOnScreen().getY() + rLocal.getY()),
						(int)rLocal.getWidth(),
						(int)rLocal.getHeight());
				
				Session s = HibernateUtil.getSessionFactory().openSession();
				s.beginTransaction();
				// update attaches the row object to the open session so its intermediate results
				// can be read; the transaction stays open until the dialog has closed.
				s.update(ad);
				
				// Each intermediate result goes into the row given by its Reihenfolge, so
				// Reihenfolge values must run from 0 to the number of results minus one.
				Double[][] ist = new Double[ad.getZwischenErgebnisse().size()][2];
				
				Iterator<ADZwischenErgebnis> iterator = ad.getZwischenErgebnisse().iterator();
				while (iterator.hasNext()) {
					ADZwischenErgebnis adze = iterator.next();
					ist[adze.getReihenfolge()][0] = adze.getZwErgebnis();
					ist[adze.getReihenfolge()][1] = adze.getZwErgebnis2();
				}

				if (ad.getDisziplin().getDNr() == 22 || ad.getDisziplin().getDNr() == 57) {
					DialogMultiErg dme = new DialogMultiErg(ad.getDisziplin().getDNr(),
							r.getCenterX(), r.getCenterY(), ist, ad.getJahr());
					dme.setVisible(true);

					// Values are only taken over on confirmation; on cancel the field keeps the
					// initial number, and editing still stops below.
					if (!dme.isCanceled()) {
						int ges = 0;
						// tmpA keeps, per Reihenfolge, the points in column 0 and the getMValues
						// entry in column 1; null points stay null and are not added to ges.
						Double[][] tmpA = new Double[dme.getPktValues().length][2];
						for (ADZwischenErgebnis tmp : ad.getZwischenErgebnisse()) {
							if (dme.getPktValues()[tmp.getReihenfolge()] != null) {
								ges += dme.getPktValues()[tmp.getReihenfolge()];
								tmpA[tmp.getReihenfolge()][0] = new Double(dme.getPktValues()[tmp.getReihenfolge()]);
							} else
								tmpA[tmp.getReihenfolge()][0] = null;
							
							if (dme.getMValues()[tmp.getReihenfolge()] != null)
								tmpA[tmp.getReihenfolge()][1] = dme.getMValues()[tmp.getReihenfolge()].doubleValue();
							else
								tmpA[tmp.getReihenfolge()][1] = null;
						}
						
						ad.setTmpZWWerte(tmpA);
						
						Integer[] pktValues = dme.getPktValues();
						
						// Bei mehr als drei Werten wird der schlechteste Wert gestrichen
						ArrayList<Integer> notNullValues = new ArrayList<>();
						for (int i = 0; i < pktValues.length; i++)
							if (pktValues[i] != null)
								notNullValues.add(pktValues[i]);
						// Example: points 5, 7, 3 and 9 give ges 24; with four non-null values the
						// minimum from Data.getMin, 3, is subtracted, leaving 21.
						if (notNullValues.size() > 3) {
							pktValues = new Integer[notNullValues.size()];
							notNullValues.toArray(pktValues);
							
							Integer min = Data.getMin(pktValues);
							ges -= (min == null ? 0 : min);
						}
						
						// A total of zero leaves the field empty instead of showing 0.
						if (ges == 0) ((JTextField)component).setText("");
						else ((JTextField)component).setText(Integer.toString(ges));
					}
				} else if (ad.getDisziplin().getDNr() == 24) {
					// Zonenweitwurf
					
					DialogZonenweitwurfErg dze = new DialogZonenweitwurfErg(r.getCenterX(), r.getCenterY(), ist, ad.getJahr());
					dze.setVisible(true);
					
					// Same summing as above, but the lowest value is never dropped.
					if (!dze.isCanceled()) {
						int ges = 0;
						Double[][] tmpA = new Double[dze.getPktValues().length][2];
						for (ADZwischenErgebnis tmp : ad.getZwischenErgebnisse()) {
							if (dze.getPktValues()[tmp.getReihenfolge()] != null) {
								ges += dze.getPktValues()[tmp.getReihenfolge()];
								tmpA[tmp.getReihenfolge()][0] = new Double(dze.getPktValues()[tmp.getReihenfolge()]);
							} else
								tmpA[tmp.getReihenfolge()][0] = null;
							
							if (dze.getMValues()[tmp.getReihenfolge()] != null)
								tmpA[tmp.getReihenfolge()][1] = dze.getMValues()[tmp.getReihenfolge()].doubleValue();
							else
								tmpA[tmp.getReihenfolge()][1] = null;
						}
						
						ad.setTmpZWWerte(tmpA);
						
						if (ges == 0) ((JTextField)component).setText("");
						else ((JTextField)component).setText(Integer.toString(ges));
					}
				} else if (ad.getDisziplin().getDNr() == 44) {
					// Kugelstoßen rechts und links
					DialogKugelstossenRechtsUndLinksErg dme = new DialogKugelstossenRechtsUndLinksErg(r.getCenterX(), r.getCenterY(), ist);
					dme.setVisible(true);

					// Values are summed as BigDecimal and shown with toPlainString, so no exponent
					// notation appears; column 1 of tmpA stays null.
					if (!dme.isCanceled()) {
						BigDecimal ges = BigDecimal.ZERO;
						Double[][] tmpA = new Double[dme.getMValues().length][2];
						for (ADZwischenErgebnis tmp : ad.getZwischenErgebnisse()) {
							if (dme.getMValues()[tmp.getReihenfolge()] != null) {
								ges = ges.add(new BigDecimal(dme.getMValues()[tmp.getReihenfolge()]));
								tmpA[tmp.getReihenfolge()][0] = new Double(dme.getMValues()[tmp.getReihenfolge()]);
							} else
								tmpA[tmp.getReihenfolge()][0] = null;
						}
						
						ad.setTmpZWWerte(tmpA);
						
						if (ges.equals(BigDecimal.ZERO)) ((JTextField)component).setText("");
						else ((JTextField)component).setText(ges.toPlainString());
					}
				}
				
				// Committed and closed whether or not the dialog was cancelled.
				s.getTransaction().commit();
				s.close();
				
				// Stopping is deferred until this method has returned the component, so the table
				// finishes starting the edit before it ends and takes the field's total as the
				// value.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						stopCellEditing();
					}
				});
			}
		}
		
		return component;
	}
}
