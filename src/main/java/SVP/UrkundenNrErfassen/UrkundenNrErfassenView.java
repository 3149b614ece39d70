/*
 * A Swing window that lists participant exams in a table where the certificate number column can
 * be typed into, with a filter panel above the table. The constructor restores the window's size,
 * position and state from Data, writes them back whenever the window is resized or moved, and then
 * builds the filter controls and the table. Each filter control's listener calls filterErstellen,
 * hands the resulting map to the table model, refreshes the model and repaints the table. The
 * close button disposes the frame and constructs a new SVPController; the window's own close box
 * is set to do nothing.
 */
package SVP.UrkundenNrErfassen;

import SVP.Datenquelle.Gruppe;
import SVP.Datenquelle.GruppenManager;
import SVP.Helper.AlignmentCellRenderer;
import SVP.Helper.EditableCellFocusAction;
import SVP.Helper.FilterKriterien;
import SVP.Helper.MultiSelectionFilter;
import SVP.JavaHelp.HelpUtil;
import SVP.SVPController;
import SVP.Tools.Data;
import SVP.Tools.GUIFunktionen;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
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
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Fenster zum Eintragen der Urkundennummern für Teilnehmerprüfungen
 * 
 */
public class UrkundenNrErfassenView extends JFrame
{
   private static final long	serialVersionUID = 1L;
   private JPanel				contentPane;
   private MultiSelectionFilter<Gruppe> multiSelectGruppe;
   private JRadioButton		rdbtnEingetragen;
   private JRadioButton		rdbtnLeer;
   private JRadioButton		rdbtnAlle;
   private final ButtonGroup	buttonGroup	= new ButtonGroup();
   private JTable				tblPruefungen;
   private TableModelTeilnehmerPruefungen tableModel;
   private JComboBox			comboBoxJahr;

   /**
    * Create the frame.
    */
   public UrkundenNrErfassenView()
   {
      // Binds the help topic to the root pane, so the help key works anywhere in the window.
      HelpUtil.registerHelpKey(this.getRootPane(), "SVP.UrkundennummernErfassen");
      
   	Image icon = new ImageIcon(Data.getPATH() + File.separator
            + "bmp" + File.separator + "icon.png").getImage();
      this.setIconImage(icon);
      
      //Fenstereigenschaften
      this.setExtendedState(Data.getFP_UE_STATE());
      // Bounds are applied before the component listener below is added, so this initial placement
      // is not written back to Data.
      this.setBounds(Data.getFP_UE_POS_X(),Data.getFP_UE_POS_Y(),Data.getFP_UE_WIDTH(),Data.getFP_UE_HEIGHT());
      this.addComponentListener(new ComponentAdapter()
         {
            @Override
            public void componentResized(ComponentEvent e)
            {
               // Width and height are stored only while the window is not maximized, so Data keeps
               // the normal size to return to. The state itself is stored in every case.
               if (getExtendedState() != Frame.MAXIMIZED_BOTH)
               {
                  Data.setFP_UE_WIDTH(getWidth());
                  Data.setFP_UE_HEIGHT(getHeight());
               }
               Data.setFP_UE_STATE(getExtendedState());
               // The six weights sum to 1.0, one weight per table column in model order. Column 0
               // gets 27 % of the width and the certificate number column (index 2) gets 15 %.
               // Their count must match the model's column count.
               GUIFunktionen.resizeColumns(tblPruefungen, new double[]{0.27, 0.07, 0.15, 0.25, 0.07, 0.19});
            }
            public void componentMoved(ComponentEvent e)
            {
               // The position is saved only in the normal state, for the same reason as the size.
               if (getExtendedState() != Frame.MAXIMIZED_BOTH)
               {
                  Data.setFP_UE_POS_X((int)getLocationOnScreen().getX());
                  Data.setFP_UE_POS_Y((int)getLocationOnScreen().getY());
               }
            }
         });      
      
      
      this.setTitle("SVP - Urkundennummern erfassen");
      // The title-bar close box is ignored, and this class adds no window listener. The window is
      // closed only through the close button below.
      this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
      contentPane = new JPanel();
      contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
      this.setContentPane(contentPane);

      JPanel panel = new JPanel();
      panel.setBorder(new TitledBorder(null, "Filter", TitledBorder.LEADING, TitledBorder.TOP, null, null));

      JButton btnFilterZurcksetzen = new JButton("Filter zur\u00FCcksetzen");
      btnFilterZurcksetzen.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            // Calling setSelected on a radio button fires no ActionEvent. Any re-filtering after a
            // reset therefore comes from the other two calls, if they notify their listeners.
            rdbtnAlle.setSelected(true);
            multiSelectGruppe.setSelection(null, 0);
            comboBoxJahr.setSelectedItem(null);
         }
      });

      JButton btnSchlieen = new JButton("Schlie\u00DFen");
      btnSchlieen.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent arg0)
         {
            dispose();
            // A new controller object is created after this frame is disposed. The frame keeps no
            // reference to it.
            new SVPController();
         }
      });
      
      // The scroll pane is created empty here so the layout can reference it. The table is added
      // to it further down.
      JScrollPane scrollPane = new JScrollPane();
      GroupLayout gl_contentPane = new GroupLayout(contentPane);
      gl_contentPane.setHorizontalGroup(
         gl_contentPane.createParallelGroup(Alignment.LEADING)
            .addGroup(gl_contentPane.createSequentialGroup()
               .addContainerGap()
               .addGroup(gl_contentPane.createParallelGroup(Alignment.LEADING)
                  .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 750, Short.MAX_VALUE)
                  .addGroup(gl_contentPane.createSequentialGroup()
                     .addComponent(panel, GroupLayout.DEFAULT_SIZE, 590, Short.MAX_VALUE)
                     .addGap(18)
                     .addGroup(gl_contentPane.createParallelGroup(Alignment.TRAILING, false)
                        .addComponent(btnSchlieen, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(btnFilterZurcksetzen, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
               .addContainerGap())
      );
      gl_contentPane.setVerticalGroup(
         gl_contentPane.createParallelGroup(Alignment.LEADING)
            .addGroup(gl_contentPane.createSequentialGroup()
               .addContainerGap()
               .addGroup(gl_contentPane.createParallelGroup(Alignment.TRAILING)
                  .addComponent(panel, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE)
                  .addGroup(gl_contentPane.createSequentialGroup()
                     .addComponent(btnFilterZurcksetzen)
                     .addPreferredGap(ComponentPlacement.UNRELATED)
                     .addComponent(btnSchlieen)))
               .addGap(18)
               .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 407, Short.MAX_VALUE)
               .addContainerGap())
      );
      
      // The model is created before the table, because the column renderers and editor below look
      // up columns through it.
      tableModel = new TableModelTeilnehmerPruefungen(null);
      tblPruefungen = new JTable(tableModel);
      tblPruefungen.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // With row selection switched off, a click does not highlight the whole row.
      tblPruefungen.setRowSelectionAllowed(false);
      tblPruefungen.setShowVerticalLines(false);
      tblPruefungen.setRowHeight(20);
      tblPruefungen.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
      tblPruefungen.getTableHeader().setReorderingAllowed(false);
      tblPruefungen.setFillsViewportHeight(true);
      tblPruefungen.getColumnModel().setColumnMargin(10);

      //Editoren zuweisen
      tblPruefungen.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
      // With this set, a key typed on a cell hands focus to the editor's text field, so typing
      // goes straight into the field.
      tblPruefungen.setSurrendersFocusOnKeystroke(true);
      // The object is not stored anywhere, so whatever it sets up for the TAB key must happen in
      // its constructor.
      new EditableCellFocusAction(tblPruefungen, KeyStroke.getKeyStroke("TAB"));

      AlignmentCellRenderer center = new AlignmentCellRenderer(SwingConstants.CENTER);
      // Columns 1 and 4 are centered. Column 2 gets its own renderer and the text editor below.
      tblPruefungen.getColumnModel().getColumn(1).setCellRenderer(center);
      tblPruefungen.getColumnModel().getColumn(4).setCellRenderer(center);
      // Zelleditor für Urkundennummern einbauen
      tblPruefungen.getColumnModel().getColumn(2).setCellRenderer(new UrkundenNummerRenderer());
      // The editor receives the table because its focus listener asks the table whether editing is
      // still in progress.
      tblPruefungen.getColumnModel().getColumn(2).setCellEditor(new UrkundennummerTableEditor(tblPruefungen));
      
      scrollPane.setViewportView(tblPruefungen);

      JLabel lblGruppenzugehrigkeit = new JLabel("Gruppenzugeh\u00F6rigkeit:");
      JLabel lblUrkundenummer = new JLabel("Urkundenummer:");

      rdbtnAlle = new JRadioButton("alle");
      // "alle" is the default, and it adds no certificate-number criterion to the filter map.
      rdbtnAlle.setSelected(true);
      rdbtnAlle.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            // The filter map is always rebuilt from every control rather than only the one that
            // changed, so the criteria stay consistent. The same three steps repeat in each
            // listener below.
            tableModel.setFilter(filterErstellen());
            tableModel.refresh();
            tblPruefungen.repaint();
         }
      });
      buttonGroup.add(rdbtnAlle);

      rdbtnLeer = new JRadioButton("leer");
      rdbtnLeer.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            tableModel.setFilter(filterErstellen());
            tableModel.refresh();
            tblPruefungen.repaint();
         }
      });
      buttonGroup.add(rdbtnLeer);

      rdbtnEingetragen = new JRadioButton("eingetragen");
      rdbtnEingetragen.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            tableModel.setFilter(filterErstellen());
            tableModel.refresh();
            tblPruefungen.repaint();
         }
      });
      buttonGroup.add(rdbtnEingetragen);

      // The group list is read once, when the window is built. Groups that change later appear
      // only after the window is reopened.
      multiSelectGruppe = new MultiSelectionFilter<>(this, GruppenManager.listGruppen());
      multiSelectGruppe.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            tableModel.setFilter(filterErstellen());
            tableModel.refresh();
            tblPruefungen.repaint();
         }
      });

      JLabel lblJahr = new JLabel("Jahr:");

      DefaultComboBoxModel<Integer> model = new DefaultComboBoxModel<Integer>();
      // The null first entry stands for "no year", and filterErstellen then leaves the year out of
      // the map.
      model.addElement(null);
      // Years are listed newest first, from Data.AKT_JAHR down to 1998 inclusive. If AKT_JAHR were
      // 2000, the items would be null, 2000, 1999, 1998. If AKT_JAHR were below 1998, only the
      // null entry would remain.
      for (int i = Data.AKT_JAHR; i >= 1998; i--)
      {
         model.addElement(i);
      }
      
      comboBoxJahr = new JComboBox<Integer>(model);
      // This listener is attached after the model is filled, so adding the items above does not
      // trigger filtering before the table exists.
      comboBoxJahr.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               tableModel.setFilter(filterErstellen());
               tableModel.refresh();
               tblPruefungen.repaint();
            }
         });
      comboBoxJahr.setBackground(Color.WHITE);
      
      GroupLayout gl_panel = new GroupLayout(panel);
      gl_panel.setHorizontalGroup(gl_panel.createParallelGroup(Alignment.LEADING).addGroup(gl_panel.createSequentialGroup().addContainerGap()
         .addGroup(gl_panel.createParallelGroup(Alignment.TRAILING, false)
            .addComponent(lblUrkundenummer, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(lblGruppenzugehrigkeit, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addGap(18)
         .addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
            .addGroup(gl_panel.createSequentialGroup()
               .addComponent(rdbtnAlle).addGap(18).addComponent(rdbtnLeer).addGap(18).addComponent(rdbtnEingetragen).addGap(18, 18, Short.MAX_VALUE).addComponent(lblJahr)
               .addPreferredGap(ComponentPlacement.RELATED).addComponent(comboBoxJahr, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE))
            .addComponent(multiSelectGruppe, 0, 358, Short.MAX_VALUE)).addGap(26)));
      gl_panel.setVerticalGroup(gl_panel.createParallelGroup(Alignment.LEADING).addGroup(gl_panel.createSequentialGroup().addContainerGap()
         .addGroup(gl_panel.createParallelGroup(Alignment.BASELINE)
            .addComponent(lblGruppenzugehrigkeit)
            .addComponent(multiSelectGruppe, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
         .addPreferredGap(ComponentPlacement.RELATED)
         .addGroup(gl_panel.createParallelGroup(Alignment.BASELINE)
            .addComponent(lblUrkundenummer).addComponent(rdbtnAlle).addComponent(rdbtnLeer).addComponent(rdbtnEingetragen).addComponent(lblJahr)
            .addComponent(comboBoxJahr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
         .addContainerGap(107, Short.MAX_VALUE)));
      panel.setLayout(gl_panel);
      contentPane.setLayout(gl_contentPane);
      // The frame shows itself at the end of its constructor, so callers only need to instantiate
      // it.
      this.setVisible(true);
   }

   /**
    * Filter zusammenstellen
    * @return eingestellte Filter-Kriterien
    */
   public HashMap<FilterKriterien, Object> filterErstellen()
   {
      // The map contains only the criteria that are active. A missing key means no restriction on
      // that field, and with all defaults set the map is empty.
      HashMap<FilterKriterien, Object> erg = new HashMap<FilterKriterien, Object>();

      //Gruppierung
      if (!multiSelectGruppe.getSelection().getSelectedValues().isEmpty())
      {
         erg.put(FilterKriterien.Gruppierung, multiSelectGruppe.getSelection());
      }
      //Urkundennummer eingetragen / nicht eingetragen
      if (rdbtnEingetragen.isSelected())
      {
         erg.put(FilterKriterien.UrkundenNrEingetragen, true);
      }
      else if (rdbtnLeer.isSelected())
      {
         erg.put(FilterKriterien.UrkundenNrEingetragen, false);
      }
      //Jahr
      if (comboBoxJahr.getSelectedItem() != null)
      {
         // The stored value is the Integer from the combo model.
         erg.put(FilterKriterien.Jahr, comboBoxJahr.getSelectedItem());
      }
      return erg;
   }
}
