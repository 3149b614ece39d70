/*
 * Modal list of the stored filters from which the user picks one to edit or delete; both actions
 * are delegated to the TeilnehmerVerwaltungController. The list is filled from
 * FilterManager.listFilter and skips filters with an empty name. It is refilled the same way after
 * each delete, so it shows the current state of the store. Editing closes the dialog before
 * calling the controller, while deleting keeps it open.
 */
package SVP.Teilnehmerverwaltung;

import SVP.Datenquelle.Filter;
import SVP.Datenquelle.FilterManager;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class DialogFilterListe extends JDialog {
	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel();
	private JButton btnAbbrechen;
	private JButton btnLoeschen;
	private JButton btnBearbeiten;
	
	private JList lstFilter;
	
	/**
	 * Receives the edit and delete requests; the dialog itself only reads the filter list from
	 * FilterManager.
	 */
	private TeilnehmerVerwaltungController controller;

	/**
	 * Create the dialog.
	 */
	public DialogFilterListe(TeilnehmerVerwaltungController c) {
		// The dialog is modal and the constructor ends with setVisible(true), so the constructor
		// returns only after the dialog has been closed.
		this.controller = c;
		setModal(true);
		
		setTitle("Filter wählen");
		setBounds(100, 100, 430, 300);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		
		JScrollPane scrollPane = new JScrollPane();
		GroupLayout gl_contentPanel = new GroupLayout(contentPanel);
		gl_contentPanel.setHorizontalGroup(
			gl_contentPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_contentPanel.createSequentialGroup()
					.addContainerGap()
					.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
					.addContainerGap())
		);
		gl_contentPanel.setVerticalGroup(
			gl_contentPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_contentPanel.createSequentialGroup()
					.addContainerGap()
					.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 190, Short.MAX_VALUE)
					.addContainerGap())
		);
		
		DefaultListModel model = new DefaultListModel();
		List<Filter> liFilter = FilterManager.listFilter();
		// Filters with an empty name are left out. Each list element is the Filter object itself,
		// so the handlers can cast the selection back to Filter.
		for(Filter f : liFilter)
			if(!f.getfName().isEmpty())
				model.addElement(f);
		this.lstFilter = new JList(model);
		scrollPane.setViewportView(lstFilter);
		contentPanel.setLayout(gl_contentPanel);
		
		JPanel buttonPane = new JPanel();
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		
		btnAbbrechen = new JButton("Abbrechen");
		btnAbbrechen.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				DialogFilterListe.this.dispose();
			}
		});
		
		btnBearbeiten = new JButton("Bearbeiten");
		btnBearbeiten.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				//selektierter Filter abfragen
				Object o = lstFilter.getSelectedValue();
				// The dialog is disposed before the controller call, so choosing a filter ends
				// this dialog. Without a selection, an error is shown and the dialog stays open.
				if(o != null) {
					//Dialog schließen und an Controller über den gewählten Filter informieren
					DialogFilterListe.this.dispose();
					controller.btnFilterBarbeitenClick((Filter)o);
				} 
				//kein Filter gewählt -> Fehlermeldung
				else {
					Fehlerverarbeitung.showErrorMessage(DialogFilterListe.this
											  , "Bitte wählen Sie einen Filter, "
											  + "den Sie bearbeiten möchten."
											  , "Kein Filter gewählt");
				}
				
			}
		});
		
		btnLoeschen = new JButton("Löschen");
		btnLoeschen.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				//selektierten Filter abfragen
				Object o = lstFilter.getSelectedValue();
				// After the controller deletes the filter, the whole model is cleared and rebuilt
				// from FilterManager with the same empty-name rule, instead of removing only the
				// one element.
				if(o != null) {
					//Filter löschen und Liste neu füllen
					controller.btnFilterLoeschenClick((Filter)o);
					DefaultListModel model = (DefaultListModel)lstFilter.getModel();
					model.clear();
					List<Filter> liFilter = FilterManager.listFilter();
					for(Filter f : liFilter)
						if(!f.getfName().isEmpty())
							model.addElement(f);
				}
				//kein Filter gewählt -> Fehlermeldung
				else {
					Fehlerverarbeitung.showErrorMessage(DialogFilterListe.this
											  , "Bitte wählen Sie einen Filter, "
											  + "den Sie löschen möchten."
											  , "Kein Filter gewählt");
				}
			}
		});
		GroupLayout gl_buttonPane = new GroupLayout(buttonPane);
		gl_buttonPane.setHorizontalGroup(
			gl_buttonPane.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_buttonPane.createSequentialGroup()
					.addContainerGap()
					.addComponent(btnBearbeiten, GroupLayout.PREFERRED_SIZE, 118, GroupLayout.PREFERRED_SIZE)
					.addGap(18)
					.addComponent(btnLoeschen, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE)
					.addGap(18)
					.addComponent(btnAbbrechen)
					.addContainerGap(32, Short.MAX_VALUE))
		);
		gl_buttonPane.setVerticalGroup(
			gl_buttonPane.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_buttonPane.createSequentialGroup()
					.addGroup(gl_buttonPane.createParallelGroup(Alignment.BASELINE)
						.addComponent(btnBearbeiten)
						.addComponent(btnLoeschen)
						.addComponent(btnAbbrechen))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		// Gives all three buttons the same width, the largest of their preferred widths.
		gl_buttonPane.linkSize(SwingConstants.HORIZONTAL, new Component[] {btnAbbrechen, btnBearbeiten, btnLoeschen});
		buttonPane.setLayout(gl_buttonPane);
		
		//anzeigen
		setVisible(true);
	}
}
