/*
 * Modal form that edits an existing participant filter or creates a new one. The constructor fills
 * the name, group selection, age range, sex, active state and selection text from the given
 * Filter. The OK handler checks the entries, writes them back into that Filter (or into a new one
 * when null was passed) and passes it to FilterManager.filterAnlegen. The dialog is modal and the
 * constructor ends with setVisible(true), so the constructor returns only after the dialog closes,
 * and the caller can then read getFilter. An empty age field is stored as -1 and read back as
 * empty. The sex radio group maps to 'a', 'm' and 'w', and the active radio group maps to a
 * Boolean that is null for "all".
 */
package SVP.Teilnehmerverwaltung;

import SVP.Datenquelle.Filter;
import SVP.Datenquelle.FilterManager;
import SVP.Datenquelle.Gruppe;
import SVP.Datenquelle.GruppenManager;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.MultiSelectionFilter;
import SVP.Tools.Data;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.EmptyBorder;

public class DialogFilter extends JDialog {
	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel();
	private JTextField txtName;
	private JTextField txtSelektion;
	
	/**
	 * Filter being edited. It is null when the dialog should create a new filter, and OK replaces
	 * that null with the new instance.
	 */
	private Filter filter;
	private final ButtonGroup buttonGroupGeschlecht = new ButtonGroup();
	private final ButtonGroup buttonGroupAktiv = new ButtonGroup();
	private MultiSelectionFilter<Gruppe> multiSelectGruppe;
	private JTextField txtAlterBis;
	private JTextField txtAlterVon;
	private JRadioButton rdbtnGeschlAlle;
	private JRadioButton rdbtnMnnlich;
	private JRadioButton rdbtnWeiblich;
	private JRadioButton rdbtnAktivAlle;
	private JRadioButton rdbtnAktiv;
	private JRadioButton rdbtnInaktiv;
	
	
	/**
	 * Returns the passed filter (changed in place after OK) or the one OK created; it stays null
	 * if no filter was passed and the dialog was cancelled or closed.
	 */
	public Filter getFilter() {
		return filter;
	}
	

	public DialogFilter(Filter f) {
		// A null f is accepted and means "create new"; every prefill below is guarded by a null
		// check, so the defaults are empty fields and the "Alle" buttons.
		this.filter = f;
		
		setTitle("Filter-Einstellungen");
		setModal(true);
		setResizable(false);
		setBounds(100, 100, 450, 259);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		
		JLabel lblName = new JLabel("Name");
		
		txtName = new JTextField();
		txtName.setColumns(10);
		if(filter != null)
			txtName.setText(filter.getfName());
		
		JSeparator separator = new JSeparator();
		
		JLabel lblGruppierung = new JLabel("Gruppierung");
		
		JLabel lblNewLabel = new JLabel("Alter");
		
		JLabel lblGeschlecht = new JLabel("Geschlecht");
		
		JLabel lblAktiv = new JLabel("Aktiv");
		
		JLabel lblSelektion = new JLabel("Selektion");
		
		// Offers every group from GruppenManager; the stored groups and the stored filter type are
		// restored together so the component shows the mode the filter was saved with.
		multiSelectGruppe = new MultiSelectionFilter<Gruppe>(this, GruppenManager.listGruppen());
		if(filter != null)
			multiSelectGruppe.setSelection(filter.getGruppen(), filter.getFilterType());
		
		
		JLabel lblVon = new JLabel("von");		
		
		txtAlterVon = new JTextField();
		txtAlterVon.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent arg0) {
				//testet ob alter nur eine positive Zahl enthaelt
				String txt = txtAlterVon.getText();
				
				// An empty field is allowed and means no lower bound. Any other text must pass
				// Data.isPositiveNumeric, otherwise the error is shown, the text is cleared and
				// focus returns to the field.
				if (!txt.isEmpty() && !Data.isPositiveNumeric(txt)) {
					Fehlerverarbeitung.showErrorMessage(DialogFilter.this, 
														"Bitte geben Sie eine positive, ganze Zahl ein.", 
														"Ungültige Eingabe");
					txtAlterVon.setText("");
					txtAlterVon.requestFocusInWindow();
				}
			}
			
		});
		// -1 marks an unset lower bound, so it is shown as an empty field instead of "-1".
		if (filter != null && filter.getAlter_Von() != -1)
			txtAlterVon.setText(Integer.toString(filter.getAlter_Von()));
		
		JLabel lblBis = new JLabel("bis");
		
		txtAlterBis = new JTextField();
		txtAlterBis.addFocusListener(new FocusAdapter() {			
			@Override
			public void focusLost(FocusEvent e) {
				//testet ob alter nur eine positive Zahl enthaelt
				String txt = txtAlterBis.getText();
				
				// Same check as the lower bound; an empty field means no upper bound.
				if (!txt.isEmpty() && !Data.isPositiveNumeric(txt)) {
					Fehlerverarbeitung.showErrorMessage(DialogFilter.this, 
														"Bitte geben Sie eine positive, ganze Zahl ein.", 
														"Ungültige Eingabe");
					txtAlterBis.setText("");
					txtAlterBis.requestFocusInWindow();
				}
			}
		});
		// A stored 65 shows as "65", while a stored -1 leaves the field empty.
		if (filter != null && filter.getAlter_Bis() != -1)
			txtAlterBis.setText(Integer.toString(filter.getAlter_Bis()));
		
		rdbtnGeschlAlle = new JRadioButton("Alle");
		buttonGroupGeschlecht.add(rdbtnGeschlAlle);
		// "Alle" is preselected so that any stored value other than 'm' or 'w', including 'a',
		// keeps it. A later setSelected on another button of the same ButtonGroup deselects it.
		rdbtnGeschlAlle.setSelected(true);
		
		rdbtnMnnlich = new JRadioButton("Männlich");
		buttonGroupGeschlecht.add(rdbtnMnnlich);
		
		rdbtnWeiblich = new JRadioButton("Weiblich");
		buttonGroupGeschlecht.add(rdbtnWeiblich);
		if(filter != null) {
			if(filter.getGeschlecht() == 'm')
				rdbtnMnnlich.setSelected(true);
			else if(filter.getGeschlecht() == 'w')
				rdbtnWeiblich.setSelected(true);
		}
		
		rdbtnAktivAlle = new JRadioButton("Alle");
		buttonGroupAktiv.add(rdbtnAktivAlle);
		// Preselected for the same reason as the sex group, so a null Aktiv leaves "Alle" chosen.
		rdbtnAktivAlle.setSelected(true);
		
		rdbtnAktiv = new JRadioButton("Aktiv");
		buttonGroupAktiv.add(rdbtnAktiv);
		
		rdbtnInaktiv = new JRadioButton("Inaktiv");
		buttonGroupAktiv.add(rdbtnInaktiv);
		// The null check is needed because getAktiv can be null; true selects "Aktiv" and false
		// selects "Inaktiv".
		if(filter != null && filter.getAktiv() != null) {
			if(filter.getAktiv() == true)
				rdbtnAktiv.setSelected(true);
			else if(filter.getAktiv() == false)
				rdbtnInaktiv.setSelected(true);
		}
		
		txtSelektion = new JTextField();
		txtSelektion.setColumns(10);
		if(filter != null)
			txtSelektion.setText(filter.getSelektion());
		
		// The labels share one column sized by the widest label. The inputs sit in a second column
		// 18 pixels to the right, and the vertical group aligns each row on its baseline.
		GroupLayout gl_contentPanel = new GroupLayout(contentPanel);
		gl_contentPanel.setHorizontalGroup(
			gl_contentPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_contentPanel.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_contentPanel.createParallelGroup(Alignment.TRAILING)
						.addComponent(separator, GroupLayout.DEFAULT_SIZE, 758, Short.MAX_VALUE)
						.addGroup(gl_contentPanel.createSequentialGroup()
							.addComponent(lblName, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(txtName, GroupLayout.PREFERRED_SIZE, 322, GroupLayout.PREFERRED_SIZE))
						.addGroup(gl_contentPanel.createSequentialGroup()
							.addGroup(gl_contentPanel.createParallelGroup(Alignment.TRAILING, false)
								.addComponent(lblAktiv, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(lblGeschlecht, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(lblNewLabel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(lblSelektion, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(lblGruppierung, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
							.addGap(18)
							.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
								.addGroup(gl_contentPanel.createSequentialGroup()
									.addComponent(lblVon)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(txtAlterVon, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(lblBis)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(txtAlterBis, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
								.addComponent(multiSelectGruppe, 0, 670, Short.MAX_VALUE)
								.addGroup(gl_contentPanel.createSequentialGroup()
									.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
										.addGroup(gl_contentPanel.createSequentialGroup()
											.addComponent(rdbtnGeschlAlle)
											.addGap(18)
											.addComponent(rdbtnMnnlich))
										.addGroup(gl_contentPanel.createSequentialGroup()
											.addComponent(rdbtnAktivAlle)
											.addGap(18)
											.addComponent(rdbtnAktiv)))
									.addGap(18)
									.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
										.addComponent(rdbtnInaktiv)
										.addComponent(rdbtnWeiblich)))
								.addComponent(txtSelektion, GroupLayout.DEFAULT_SIZE, 670, Short.MAX_VALUE))))
					.addContainerGap())
		);
		gl_contentPanel.setVerticalGroup(
			gl_contentPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_contentPanel.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
						.addComponent(txtName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblName))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(separator, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblGruppierung)
						.addComponent(multiSelectGruppe, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblNewLabel)
						.addComponent(lblVon)
						.addComponent(txtAlterVon, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblBis)
						.addComponent(txtAlterBis, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblGeschlecht)
						.addComponent(rdbtnGeschlAlle)
						.addComponent(rdbtnMnnlich)
						.addComponent(rdbtnWeiblich))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblAktiv)
						.addComponent(rdbtnAktivAlle)
						.addComponent(rdbtnAktiv)
						.addComponent(rdbtnInaktiv))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblSelektion)
						.addComponent(txtSelektion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		contentPanel.setLayout(gl_contentPanel);
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton okButton = new JButton("OK");
				okButton.addActionListener(new ActionListener() {
					// The checks run in the order name, lower age, upper age and stop at the first
					// failure without closing, so nothing is written to the filter until all three
					// pass.
					public void actionPerformed(ActionEvent e) {
						//testet ob Name vorhanden ist
						if (txtName.getText().equals("")) {
							Fehlerverarbeitung.showErrorMessage(DialogFilter.this, 
								"Bitte geben Sie einen Namen für den Filter an.", "Name fehlt");
							txtName.requestFocusInWindow();
							return;
						}
						
						//testet ob Alter nur eine positive Zahl enthaelt
						if (!txtAlterVon.getText().isEmpty() && !Data.isPositiveNumeric(txtAlterVon.getText())) {
							Fehlerverarbeitung.showErrorMessage(DialogFilter.this, 
									"Bitte geben Sie eine positive, ganze Zahl für die Untergrenze des Alters ein.", "Ungültige Eingabe");
							txtAlterVon.setText("");
							txtAlterVon.requestFocusInWindow();
							return;
						}
						if (!txtAlterBis.getText().isEmpty() && !Data.isPositiveNumeric(txtAlterBis.getText())) {
							Fehlerverarbeitung.showErrorMessage(DialogFilter.this,
									"Bitte geben Sie eine positive, ganze Zahl für die Obergrenze des Alters ein.", "Ungültige Eingabe");
							txtAlterBis.setText("");
							txtAlterBis.requestFocusInWindow();
							return;
						}
						
						//Filter anlegen
						if(filter == null)
							filter = new Filter();
						
						filter.setfName(txtName.getText());
						
						MultiSelectionFilter<Gruppe>.Selection s = multiSelectGruppe.getSelection();
						// An empty selection clears the existing group list instead of replacing
						// it; the filter type is stored in both cases.
						if(!s.getSelectedValues().isEmpty())
							filter.setGruppen((List) s.getSelectedValues());
						else
							filter.getGruppen().clear();
						filter.setFilterType(s.getFilterType());
						// This is reached only after the text passed the checks above. An empty
						// field becomes -1, the sentinel the constructor reads back.
						if(!txtAlterVon.getText().isEmpty())
							filter.setAlter_Von(Integer.parseInt(txtAlterVon.getText()));
						else
							filter.setAlter_Von(-1);
						if(!txtAlterBis.getText().isEmpty())
							filter.setAlter_Bis(Integer.parseInt(txtAlterBis.getText()));
						else
							filter.setAlter_Bis(-1);
						// Each group starts with "Alle" selected, so one button is always set and
						// one branch applies: Alle gives 'a', Männlich gives 'm', Weiblich gives
						// 'w'.
						if(rdbtnGeschlAlle.isSelected())
							filter.setGeschlecht('a');
						else if(rdbtnMnnlich.isSelected())
							filter.setGeschlecht('m');
						else if(rdbtnWeiblich.isSelected())
							filter.setGeschlecht('w');
						// null stands for both active and inactive, matching how the constructor
						// restores it.
						if(rdbtnAktivAlle.isSelected())
							filter.setAktiv(null);
						else if(rdbtnAktiv.isSelected())
							filter.setAktiv(true);
						else if(rdbtnInaktiv.isSelected())
							filter.setAktiv(false);
						// An empty selection text is stored as null, not as an empty string.
						if(!txtSelektion.getText().equals(""))
							filter.setSelektion(txtSelektion.getText());
						else
							filter.setSelektion(null);
						
						// The filter is passed on only after every field is set. Disposing then
						// ends the modal loop and lets the constructor return.
						FilterManager.filterAnlegen(filter);
						
						//Fenster automatisch schließen
						DialogFilter.this.dispose();
					}
				});
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				// As the default button, OK fires when Enter is pressed in any field.
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton("Abbrechen");
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Cancel only disposes, so a passed filter keeps its old values.
						DialogFilter.this.dispose();
					}
				});
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}
		
		//anzeigen
		setVisible(true);
	}
}
