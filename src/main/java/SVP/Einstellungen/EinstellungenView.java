/*
 * Shows the settings window, with a tree built from Settings.Root on the left and, on the right,
 * the SettingsPanel of the selected Settings node inside a scroll pane. Before switching nodes or
 * closing, the shown panel is asked isClosable and, if allowed, saveInformation. A newly shown
 * panel gets readInformation and setParent. Window size, position and extended state are written
 * to Data on change and read back on construction. Constructing the object shows the window, and
 * closing it creates a new SVPController.
 */
package SVP.Einstellungen;

import SVP.JavaHelp.HelpUtil;
import SVP.SVPController;
import SVP.Tools.Data;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Diese Klasse visualisiert das Fenster der Einstellungen.
 */
public class EinstellungenView extends JFrame {

	/**
	 * Die Serial Version UID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Das Content-Panel.
	 */
	private JPanel contentPane;

	/**
	 * Das Panel auf dem die derzeitig angezeigte Einstellung liegt.
	 */
	private JScrollPane pnlAktEinstellung;
	
	/**
	 * Der Baum auf der linken Seite.
	 */
	private JTree tree;
	
	/**
	 * Der zuletzt ausgewählte Knoten des Baumes.
	 */
	private TreePath aktNode;

	/**
	 * Erzeugt ein neues Fenster der Einstellungen.
	 */
	public EinstellungenView() {
		HelpUtil.registerHelpKey(this.getRootPane(), "SVP.Einstellungen");
		
		Image icon = new ImageIcon(Data.getPATH() + File.separator + "bmp" + File.separator + "icon.png").getImage();
		setIconImage(icon);
		
		//Fensterposition wird eingestellt
		setExtendedState(Data.getFP_E_STATE());
		setBounds(Data.getFP_E_POS_X(), Data.getFP_E_POS_Y(), Data.getFP_E_WIDTH(), Data.getFP_E_HEIGHT());
		// Size and position are stored only while the window is not maximized, so Data keeps the
		// last normal bounds. The extended state itself is stored on every resize.
		addComponentListener(new ComponentAdapter() {
			
				@Override
				public void componentResized(ComponentEvent e) {
					if(getExtendedState() != MAXIMIZED_BOTH){
						Data.setFP_E_WIDTH(getWidth());
						Data.setFP_E_HEIGHT(getHeight());
					}
					Data.setFP_E_STATE(getExtendedState());
				}

				@Override
				public void componentMoved(ComponentEvent e) {
					if(getExtendedState() != MAXIMIZED_BOTH){
						Data.setFP_E_POS_X((int) getLocationOnScreen().getX());
						Data.setFP_E_POS_Y((int) getLocationOnScreen().getY());
					}
				}
			}
		);
		
		//Titel und Fenstereinstellungen
		setTitle("SVP - Einstellungen");
		// The title-bar close does nothing by itself; the Schließen button runs the save-and-close
		// path.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		
		
		contentPane = new JPanel();
        contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		
		//Erstellen des Baumes
		DefaultTreeModel model = new DefaultTreeModel(Settings.Root);
		this.tree = new JTree(model);
		// The cast relies on JTree's default renderer being a DefaultTreeCellRenderer.
		DefaultTreeCellRenderer renderer = (DefaultTreeCellRenderer)this.tree.getCellRenderer();
		renderer.setLeafIcon(new ImageIcon(Data.getPATH() + File.separator + "bmp" + File.separator + "tree_leaf.gif"));
		renderer.setOpenIcon(new ImageIcon(Data.getPATH() + File.separator + "bmp" + File.separator + "tree_node_opened.gif"));
		renderer.setClosedIcon(new ImageIcon(Data.getPATH() + File.separator + "bmp" + File.separator + "tree_node_closed.gif"));
		this.tree.addTreeSelectionListener(new TreeSelectionListener() {
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				// Only SettingsPanels are ever placed in this viewport, and the casts below rely
				// on that.
				Component aktPanel = pnlAktEinstellung.getViewport().getView();
				if (aktPanel != null) {
					if (!((SettingsPanel)aktPanel).isClosable()) {
						// A panel that refuses to close keeps the selection on the previous node,
						// and nothing is saved.
						tree.setSelectionPath(aktNode);
						return;
					}
					((SettingsPanel)aktPanel).saveInformation();
				}
				// The view is cleared before the new panel is chosen, so selecting a node that is
				// not a Settings leaves the right side empty.
				pnlAktEinstellung.getViewport().setView(null);
				TreePath tmp = tree.getSelectionPath();
				// A null path, when the selection is cleared, leaves the view empty and does not
				// update aktNode.
				if (tmp != null) {
					TreeNode tmpNode = (TreeNode)tmp.getLastPathComponent();
					if (tmpNode instanceof Settings) {
						SettingsPanel pnl = ((Settings)tmpNode).getPanel();
						pnl.readInformation();
						pnl.setParent(EinstellungenView.this);
						// The panel is sized to the scroll pane's current size before it is
						// displayed.
						pnl.setBounds(0, 0, pnlAktEinstellung.getWidth(), pnlAktEinstellung.getHeight());
						pnlAktEinstellung.getViewport().setView(pnl);
						pnlAktEinstellung.repaint();
					}
					// aktNode is recorded even for nodes that are not Settings, so a later refused
					// switch returns to that node.
					aktNode = tmp;
				}
			}
		});
		this.pnlAktEinstellung = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		pnlAktEinstellung.setBorder(BorderFactory.createEmptyBorder());
		pnlAktEinstellung.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				pnlAktEinstellung.repaint();
			}
		});
		
		JButton btnSchlieen = new JButton("Schlie\u00DFen");
		btnSchlieen.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Component aktPanel = pnlAktEinstellung.getViewport().getView();
				if (aktPanel != null) {
					// Same rule as on a node switch: a panel that is not closable keeps the window
					// open.
					if (!((SettingsPanel)aktPanel).isClosable()) return;
					((SettingsPanel)aktPanel).saveInformation();
				}
				dispose();
				// Once this window is disposed, control passes to a newly created SVPController.
				new SVPController();
			}
		});
		GroupLayout gl_contentPane = new GroupLayout(contentPane);
		gl_contentPane.setHorizontalGroup(
			gl_contentPane.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_contentPane.createSequentialGroup()
					.addGap(12)
					.addGroup(gl_contentPane.createParallelGroup(Alignment.LEADING)
						.addComponent(tree, GroupLayout.PREFERRED_SIZE, 206, GroupLayout.PREFERRED_SIZE)
						.addComponent(btnSchlieen, GroupLayout.PREFERRED_SIZE, 206, GroupLayout.PREFERRED_SIZE))
					.addGap(18)
					.addComponent(pnlAktEinstellung, GroupLayout.DEFAULT_SIZE, 526, Short.MAX_VALUE)
					.addGap(12))
		);
		gl_contentPane.setVerticalGroup(
			gl_contentPane.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_contentPane.createSequentialGroup()
					.addGap(12)
					.addGroup(gl_contentPane.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_contentPane.createSequentialGroup()
							.addComponent(tree, GroupLayout.DEFAULT_SIZE, 484, Short.MAX_VALUE)
							.addGap(18)
							.addComponent(btnSchlieen))
						.addComponent(pnlAktEinstellung, GroupLayout.DEFAULT_SIZE, 528, Short.MAX_VALUE))
					.addGap(12))
		);
		contentPane.setLayout(gl_contentPane);
		
		// The constructor shows the window itself, so callers only need to construct it.
		this.setVisible(true);
	}

}
