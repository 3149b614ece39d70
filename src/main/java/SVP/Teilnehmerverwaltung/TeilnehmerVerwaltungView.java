/*
 * Swing frame for editing one participant (Teilnehmer) at a time. The top rows hold name and birth
 * date, with a collapsible details panel below them. A tabbed pane holds four discipline-group
 * tables, the exam table, groups, families and swim-proof entries, and notes. A fixed-width column
 * on the right handles navigation, filters, year choice and actions. Typed edits go to the
 * controller on Enter or focus loss, and the controller calls back the setAkt* and refresh*
 * methods, which read the model's current participant. setTableModels must run before the refresh*
 * methods do anything, because each refresh checks for its own table model type. The popup on the
 * group tables writes straight to the database through Hibernate sessions.
 */
package SVP.Teilnehmerverwaltung;

import SVP.Datenquelle.ADZwischenErgebnis;
import SVP.Datenquelle.AbsolvierteDisziplin;
import SVP.Datenquelle.AbsolvierteDisziplinenManager;
import SVP.Datenquelle.BehinderungsKlasse;
import SVP.Datenquelle.Disziplin;
import SVP.Datenquelle.DisziplinengruppenManager;
import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.Familie;
import SVP.Datenquelle.Filter;
import SVP.Datenquelle.FilterManager;
import SVP.Datenquelle.Gruppe;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.NachweisSchwimmfertigkeit;
import SVP.Datenquelle.Pruefer;
import SVP.Datenquelle.PrueferManager;
import SVP.Datenquelle.Pruefung;
import SVP.Datenquelle.Punkte;
import SVP.Datenquelle.Teilnehmer;
import SVP.Datenquelle.TeilnehmerVerbandsabzeichen;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.AlignmentCellRenderer;
import SVP.Helper.AlignmentDateRenderer;
import SVP.Helper.AutoCompleteJComboBoxer;
import SVP.Helper.EditableCellFocusAction;
import SVP.Helper.JTextFieldLimit;
import SVP.Helper.LimitDocumentFilter;
import SVP.Helper.NumberInputVerifier;
import SVP.Helper.TableDateEditor;
import SVP.Helper.TableHeaderColorRenderer;
import SVP.Helper.VerticalLabelUI;
import SVP.JavaHelp.HelpUtil;
import SVP.Tools.Data;
import SVP.Tools.GUIFunktionen;
import SVP.Tools.Lizenz;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.DateFormatter;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.jdesktop.swingx.table.DatePickerCellEditor;

/**
 * Main window of the participant administration. It keeps no participant data of its own: values
 * are read from the TeilnehmerVerwaltungModel, and every user action is forwarded to the
 * TeilnehmerVerwaltungController, which then pushes results back through the public setters and
 * refresh methods below. The only state the view keeps for itself is the set of last-entered exam
 * values, the last selected participant and the list that maps the group tables to group numbers.
 */
public class TeilnehmerVerwaltungView extends JFrame {

	/**
	 * Assigned in the constructor only after the resize, move and key listeners are registered.
	 * Those listeners touch it only when an event fires, not while they are being created.
	 */
	private TeilnehmerVerwaltungController controller;
	private TeilnehmerVerwaltungModel model;
	private JPanel contentPane;
	private JTextField txtVorname;
	private JTextField txtNachname;
	private JTextField txtStrasse;
	private JTextField txtOrt;
	private JTextField txtTelefon;
	private JTextField txtMail;
	private JTextField txtStatus;
	private JTextField txtRechenalter;
	private JTextField txtPLZ;
	private JFormattedTextField txtGebDat;
	private JComboBox comboBoxGeschlecht;
	private JCheckBox chckbxAktiv;
	private JComboBox comboBoxTeilnehmer;
	/**
	 * Autocomplete helper attached to the participant combo box. refreshTeilnehmerListe destroys
	 * it and creates a new one whenever the combo's model is replaced, so that the helper always
	 * works on the current list.
	 */
	private AutoCompleteJComboBoxer comboBoxTeilnehmerCompleter;
	private JLabel lblXVonY;
	private JTable tblGruppe1;
	private JTable tblGruppe2;
	private JTable tblGruppe3;
	private JTable tblGruppe4;
	private JComboBox comboBoxFilter;
	private JComboBox comboBoxJahrgang;
	private JLabel lblAusdauer;
	private JLabel lblKraft;
	private JLabel lblSchnelligkeit;
	private JLabel lblKoordination;
	private JTable tblPruefungen;
	private JButton btnPrfungBearbeiten;
	private JButton btnPrfungLschen;
	private JButton btnaltePrfungEintragen;
	private JTable tblGruppen;
	private JTable tblFamilien;
	private JTextField txtSelektion;
	private JTextArea txtMemo;
	private JTextField txtVerbandsabzeichen1;
	private JTextField txtVerbandsabzeichen2;
	private JTextField txtVerbandsabzeichen3;
	private JTextField txtVerbandsabzeichen4;
	private JPanel pnlGruppe1;
	private JPanel pnlGruppe2;
	private JPanel pnlGruppe3;
	private JPanel pnlGruppe4;
	private JLabel lblDisziplinenGesperrt;
	private JButton btnDisziplinenErstellen;
	private JButton btnDisziplinenLschen;
	private JButton btnPrfungEintragen;
	private JTable tblNachweisSchwimmfertigkeit;
	private JButton btnNachweisNeu;
	private JButton btnNachweisLoeschen;
	/**
	 * Together with lastEnteredPruefer and lastEnteredOrt, this starts out null and is only stored
	 * and returned by this class. The view never reads these values for its own logic; they let
	 * the controller prefill the next entry with the values used last time.
	 */
	private Date lastEnteredDate = null;
	private Pruefer lastEnteredPruefer = null;
	private String lastEnteredOrt;
	private JToggleButton tglbtnDetails;
	private JPanel pnlDetails;
	/**
	 * Remembers the participant the combo listener last reported to the controller, so that a
	 * selection event for the same participant does not reach the controller again. It starts as
	 * null and is set lazily from the model on the first combo action.
	 */
	private Teilnehmer lastSelectedTeilnehmer = null;
	private JButton btnVerbandsabzeichenAendern1;
	private JButton btnVerbandsabzeichenAendern2;
	private JButton btnVerbandsabzeichenAendern3;
	private JButton btnVerbandsabzeichenAendern4;
	private JTextField txtVA1Datum;
	private JTextField txtVA1Punkte;
	private JTextField txtVA2Datum;
	private JTextField txtVA2Punkte;
	private JTextField txtVA3Punkte;
	private JTextField txtVA3Datum;
	private JTextField txtVA4Datum;
	private JTextField txtVA4Punkte;
	private JButton btnVA1Loeschen;
	private JButton btnVA2Loeschen;
	private JButton btnVA3Loeschen;
	private JButton btnVA4Loeschen;
	private JTextField txtMitgliedsNr;
	private JLabel lblBestellungVonUrkunde;
	private JLabel lblUrkunde;
	private JLabel lblAbzeichen;
	private JLabel lblZusatzabzeichen;
	private JComboBox comboBoxAbzeichenBestellen;
	private JComboBox comboBoxZusatzabzeichenBestellen;
	private JComboBox comboBoxUrkundeBestellen;
	private JComboBox comboBoxBehinderungsKlasse;
	private JTextField txtGradDerBehinderung;
	private JLabel label;
	/**
	 * Maps each group table to its group number: index 0 holds tblGruppe1, up to index 3 for
	 * tblGruppe4. The list is filled at the end of the constructor. resizeDisziplinenPanel walks
	 * it by index, and the add-Ausgleichsdisziplin action turns indexOf(table)+1 into the group
	 * number, so the order of the adds must not change.
	 */
	private java.util.List<JTable> tableGroupNumbers = new ArrayList<JTable>(4);
	private JScrollPane scrollPaneGruppe1;
	private JScrollPane scrollPaneGruppe4;
	private JScrollPane scrollPaneGruppe3;
	private JScrollPane scrollPaneGruppe2;
	private JPanel pnlDisziplinen;
	/**
	 * The global key dispatcher is kept in a field so that dispose can unregister it. Without that
	 * step it would stay registered with the KeyboardFocusManager after this frame is gone.
	 */
	private KeyEventDispatcher miniSpADispatcher;

	/**
	 * Create the frame.
	 */
	public TeilnehmerVerwaltungView(TeilnehmerVerwaltungController c, TeilnehmerVerwaltungModel m) {
		// Binds the help key of this window's root pane to the help topic for the participant
		// administration.
		HelpUtil.registerHelpKey(this.getRootPane(), "SVP.Teilnehmerverwaltung");
		Image icon = new ImageIcon(Data.getPATH() + File.separator + "bmp" + File.separator + "icon.png").getImage();
		this.setIconImage(icon);
		// Restores the saved window state and then the saved bounds from Data, so the frame
		// reopens maximized or at its last normal size and position.
		setExtendedState(Data.getFP_TV_STATE());
		setBounds(Data.getFP_TV_POS_X(), Data.getFP_TV_POS_Y(), Data.getFP_TV_WIDTH(), Data.getFP_TV_HEIGHT());
		// Width and height are stored only when the frame is not maximized, so the saved size
		// stays the normal one to return to. The extended state is stored on every resize. Each
		// resize also recomputes the table column widths and the heights of the discipline panels
		// for the new frame size.
		this.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				if (TeilnehmerVerwaltungView.this.getExtendedState() != MAXIMIZED_BOTH) {
					Data.setFP_TV_WIDTH(TeilnehmerVerwaltungView.this.getWidth());
					Data.setFP_TV_HEIGHT(TeilnehmerVerwaltungView.this.getHeight());
				}
				Data.setFP_TV_STATE(TeilnehmerVerwaltungView.this.getExtendedState());
				resizeColumns();
				resizeDisziplinenPanel();
			}

			// Like the size, the position is saved only while the frame is not maximized, so a
			// maximized window does not overwrite the last normal location.
			public void componentMoved(ComponentEvent e) {
				if (TeilnehmerVerwaltungView.this.getExtendedState() != MAXIMIZED_BOTH) {
					Data.setFP_TV_POS_X((int) TeilnehmerVerwaltungView.this.getLocationOnScreen().getX());
					Data.setFP_TV_POS_Y((int) TeilnehmerVerwaltungView.this.getLocationOnScreen().getY());
				}
			}
		});

		// Registered with the application-wide KeyboardFocusManager, so it sees key events for
		// every window, not just this frame. A typed 'm' with exactly the Alt modifier triggers
		// the controller's keyMiniSpAInvoked; the exact equality means Alt together with Shift or
		// Ctrl does not match. Returning false lets the event continue to its normal target as
		// well.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(miniSpADispatcher = new KeyEventDispatcher() {
			@Override
			public boolean dispatchKeyEvent(KeyEvent e) {
				if (e.getID() == KeyEvent.KEY_TYPED && e.getModifiers() == InputEvent.ALT_MASK
						&& e.getKeyChar() == 'm') {
					controller.keyMiniSpAInvoked();
				}

				return false;
			}
		});
		setTitle("SVP - Teilnehmerverwaltung");
		controller = c;
		model = m;
		// The close button of the window does nothing by itself; closing is handed to the
		// controller through the Schließen button's listener.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// A shared formatter for the birth-date field. In overwrite mode, typed characters replace
		// the existing ones. Because invalid input is not allowed, keystrokes that would make the
		// text unparseable under the default date format are rejected as they are typed.
		DateFormatter df = new DateFormatter();
		df.setOverwriteMode(true);
		df.setAllowsInvalid(false);
		// Index 0 is "m" and index 1 is "w". setAktGeschl and getAktGeschl translate between the
		// character and the combo index by relying on exactly this order.
		String[] options = { "m", "w" };
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.setPreferredSize(new Dimension(200, 7));
		JPanel pnlControls = new JPanel();
		JSeparator separator = new JSeparator();
		separator.setOrientation(SwingConstants.VERTICAL);
		pnlDetails = new JPanel();
		// The toggle starts unselected, matching the details panel that the end of the constructor
		// hides. Each click passes the new toggle state to showDetails.
		tglbtnDetails = new JToggleButton("Details einblenden");
		tglbtnDetails.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showDetails(tglbtnDetails.isSelected());
			}
		});
		tglbtnDetails.setFont(new Font("Dialog", Font.BOLD, 9));
		JSeparator separator_1 = new JSeparator();
		JSeparator separator_2 = new JSeparator();

		txtGebDat = new JFormattedTextField(df);
		// Painted the same yellow as the first-name and surname fields, which marks these three
		// top-row fields as a set.
		txtGebDat.setBackground(Color.YELLOW);
		txtGebDat.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
				if (e.getKeyChar() == KeyEvent.VK_ENTER) {
					controller.txtGebDatUpdate();
				}
			}
		});
		// On focus loss, commitEdit moves the typed text into the field's value before the
		// controller reads it through getAktGeboren. If parsing fails, the error is logged and the
		// controller is still called; it then sees the last value that was committed successfully.
		txtGebDat.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				try {
					txtGebDat.commitEdit();
				} catch (ParseException ex) {
					Fehlerverarbeitung.logError("Datum konnte nicht übernommen werden.",
							"SVP.TeilnehmerVerwaltung.TeilnehmerVerwaltungView.txtGebDat", "focusLost", ex);
				}
				controller.txtGebDatUpdate();
			}
		});
		JLabel lblGeboren = new JLabel("Geboren");

		txtNachname = new JTextField();
		((AbstractDocument) txtNachname.getDocument()).setDocumentFilter(new LimitDocumentFilter(80));
		txtNachname.setBackground(Color.YELLOW);
		// Like every text field here, the field reports to the controller both on Enter and on
		// focus loss. Pressing Enter and then tabbing away therefore calls the same update method
		// twice for one edit, so the controller's update methods must tolerate repeated calls with
		// an unchanged value.
		txtNachname.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
				if (e.getKeyChar() == KeyEvent.VK_ENTER) {
					controller.txtNachnameUpdate();
				}
			}
		});
		txtNachname.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				controller.txtNachnameUpdate();
			}
		});
		txtNachname.setColumns(10);

		txtVorname = new JTextField();
		((AbstractDocument) txtVorname.getDocument()).setDocumentFilter(new LimitDocumentFilter(80));
		txtVorname.setBackground(Color.YELLOW);
		txtVorname.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
				if (e.getKeyChar() == KeyEvent.VK_ENTER) {
					controller.txtVornameUpdate();
				}
			}
		});
		txtVorname.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				controller.txtVornameUpdate();
			}
		});
		txtVorname.setColumns(10);
		JLabel lblName = new JLabel("Vor/Nachname");
		// Horizontal layout: a left column grows with the frame and holds the name row, the
		// details panel, two separators, the details toggle and the tabbed pane. It is followed by
		// a vertical separator and the controls panel, which is pinned at 228 pixels wide.
		GroupLayout gl_contentPane = new GroupLayout(contentPane);
		gl_contentPane.setHorizontalGroup(gl_contentPane.createParallelGroup(Alignment.LEADING).addGroup(gl_contentPane
				.createSequentialGroup()
				.addGroup(gl_contentPane.createParallelGroup(Alignment.LEADING).addGroup(Alignment.TRAILING,
						gl_contentPane.createSequentialGroup().addContainerGap()
								.addGroup(gl_contentPane.createParallelGroup(Alignment.TRAILING)
										.addComponent(pnlDetails, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 729,
												Short.MAX_VALUE)
										.addComponent(separator_1, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 729,
												Short.MAX_VALUE)
										.addGroup(Alignment.LEADING, gl_contentPane.createSequentialGroup()
												.addComponent(lblName).addGap(30)
												.addComponent(txtVorname, GroupLayout.DEFAULT_SIZE, 169,
														Short.MAX_VALUE)
												.addPreferredGap(ComponentPlacement.RELATED)
												.addComponent(txtNachname, GroupLayout.DEFAULT_SIZE, 255,
														Short.MAX_VALUE)
												.addGap(18).addComponent(lblGeboren, GroupLayout.PREFERRED_SIZE, 71,
														GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(ComponentPlacement.UNRELATED).addComponent(txtGebDat,
														GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)))
								.addGap(18))
						.addGroup(gl_contentPane.createSequentialGroup().addContainerGap()
								.addGroup(gl_contentPane.createParallelGroup(Alignment.TRAILING)
										.addComponent(separator_2, GroupLayout.DEFAULT_SIZE, 741, Short.MAX_VALUE)
										.addGroup(gl_contentPane.createSequentialGroup().addGap(299)
												.addComponent(tglbtnDetails, GroupLayout.PREFERRED_SIZE, 0,
														Short.MAX_VALUE)
												.addGap(261)))
								.addPreferredGap(ComponentPlacement.RELATED))
						.addGroup(gl_contentPane.createSequentialGroup()
								.addComponent(tabbedPane, GroupLayout.DEFAULT_SIZE, 753, Short.MAX_VALUE)
								.addPreferredGap(ComponentPlacement.RELATED)))
						.addComponent(separator, GroupLayout.PREFERRED_SIZE, 12, GroupLayout.PREFERRED_SIZE)
						.addGap(1).addComponent(pnlControls, GroupLayout.PREFERRED_SIZE, 228,
								GroupLayout.PREFERRED_SIZE)));
		// Vertically, the name row, the 111-pixel details panel and the 13-pixel toggle are
		// stacked above the tabbed pane, which takes all remaining height. The controls panel and
		// the vertical separator span the full height beside them.
		gl_contentPane.setVerticalGroup(gl_contentPane.createParallelGroup(Alignment.LEADING).addGroup(
				gl_contentPane.createSequentialGroup().addGap(10)
						.addGroup(gl_contentPane.createParallelGroup(Alignment.BASELINE).addComponent(txtGebDat,
								GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addComponent(lblGeboren)
								.addComponent(txtNachname, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblName, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtVorname, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(separator_1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED).addComponent(pnlDetails,
								GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(separator_2, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(tglbtnDetails, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(tabbedPane, GroupLayout.DEFAULT_SIZE, 520, Short.MAX_VALUE).addContainerGap())
				.addComponent(pnlControls, GroupLayout.DEFAULT_SIZE, 720, Short.MAX_VALUE)
				.addComponent(separator, GroupLayout.DEFAULT_SIZE, 720, Short.MAX_VALUE));

		JLabel lblStrae = new JLabel("Straße");
		JLabel lblPlzort = new JLabel("PLZ/Ort");
		JLabel lblTelefon = new JLabel("Telefon");
		JLabel lblEmail = new JLabel("E-Mail");
		txtMail = new JTextField();
		((AbstractDocument) txtMail.getDocument()).setDocumentFilter(new LimitDocumentFilter(80));
		txtMail.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
				if (e.getKeyChar() == KeyEvent.VK_ENTER) {
					controller.txtMailUpdate();
				}
			}
		});
		txtMail.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				controller.txtMailUpdate();
			}
		});
		txtMail.setColumns(10);

		txtTelefon = new JTextField();
		((AbstractDocument) txtTelefon.getDocument()).setDocumentFilter(new LimitDocumentFilter(30));
		txtTelefon.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
				if (e.getKeyChar() == KeyEvent.VK_ENTER) {
					controller.txtTelefonUpdate();
				}
			}
		});
		txtTelefon.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				controller.txtTelefonUpdate();
			}
		});
		txtTelefon.setColumns(10);

		txtPLZ = new JTextField();
		// The postal-code field gets a replacement document of type JTextFieldLimit with 5 instead
		// of a document filter. It is the only text field here set up this way.
		txtPLZ.setDocument(new JTextFieldLimit(5));
		txtPLZ.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
				if (e.getKeyChar() == KeyEvent.VK_ENTER) {
					controller.txtPLZUpdate();
				}
			}
		});
		txtPLZ.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				controller.txtPLZUpdate();
			}
		});
		txtPLZ.setColumns(5);

		txtStrasse = new JTextField();
		((AbstractDocument) txtStrasse.getDocument()).setDocumentFilter(new LimitDocumentFilter(150));
		txtStrasse.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
				if (e.getKeyChar() == KeyEvent.VK_ENTER) {
					controller.txtStrasseUpdate();
				}
			}
		});
		txtStrasse.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				controller.txtStrasseUpdate();
			}
		});
		txtStrasse.setColumns(10);

		txtOrt = new JTextField();
		((AbstractDocument) txtOrt.getDocument()).setDocumentFilter(new LimitDocumentFilter(80));
		txtOrt.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
				if (e.getKeyChar() == KeyEvent.VK_ENTER) {
					controller.txtOrtUpdate();
				}
			}
		});
		txtOrt.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				controller.txtOrtUpdate();
			}
		});
		txtOrt.setColumns(10);

		JLabel lblStatus = new JLabel("Status");

		txtStatus = new JTextField();
		// Read-only; setRechenalter writes either Jugend or Erwachsen here, derived from the
		// computed age.
		txtStatus.setEditable(false);
		txtStatus.setColumns(10);

		txtRechenalter = new JTextField();
		txtRechenalter.setHorizontalAlignment(SwingConstants.RIGHT);
		txtRechenalter.setEditable(false);
		txtRechenalter.setColumns(10);
		JLabel lblRechenalter = new JLabel("Rechenalter");
		JLabel lblGeschlecht = new JLabel("Geschlecht");

		// JComboBox fires its action listeners on programmatic selection too. setAktGeschl
		// therefore also calls comboBoxGeschlechtUpdate while a participant is being loaded into
		// the form, not only when the user picks a value.
		comboBoxGeschlecht = new JComboBox(options);
		comboBoxGeschlecht.setBackground(Color.WHITE);
		comboBoxGeschlecht.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.comboBoxGeschlechtUpdate();
			}
		});

		chckbxAktiv = new JCheckBox("Aktiv");
		// Unlike the combo boxes, a JCheckBox fires action events only on user clicks.
		// setAktAktiv's setSelected call does not reach the controller.
		chckbxAktiv.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.chckbxAktivUpdate();
			}
		});
		JLabel lblMitgliedsnr = new JLabel("Ident-Nr.");

		txtMitgliedsNr = new JTextField();
		((AbstractDocument) txtMitgliedsNr.getDocument()).setDocumentFilter(new LimitDocumentFilter(100));
		txtMitgliedsNr.setInputVerifier(new NumberInputVerifier(0, -1, true));
		txtMitgliedsNr.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
				if (e.getKeyChar() == KeyEvent.VK_ENTER) {
					controller.txtMitgliedsNrUpdate();
				}
			}
		});
		txtMitgliedsNr.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				controller.txtMitgliedsNrUpdate();
			}
		});
		txtMitgliedsNr.setColumns(10);
		// Boolean.parseBoolean returns true only for the text "true", ignoring case. The Ident-Nr
		// field is therefore editable only when the IdentNrFreigeben setting explicitly says so; a
		// missing setting falls back to "false" and leaves the field read-only.
		txtMitgliedsNr.setEditable(Boolean.parseBoolean(EinstellungenManager.get("IdentNrFreigeben", "false")));

		JLabel lblNewLabel = new JLabel("Behinderungsklasse:");

		// Lists every BehinderungsKlasse constant in declaration order. setAktBehinderungsKlasse
		// selects by object equality, and the selection fires comboBoxBehinderungsKlasseUpdate in
		// the controller.
		comboBoxBehinderungsKlasse = new JComboBox(BehinderungsKlasse.values());
		comboBoxBehinderungsKlasse.setBackground(Color.WHITE);
		comboBoxBehinderungsKlasse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.comboBoxBehinderungsKlasseUpdate();
			}
		});

		txtGradDerBehinderung = new JTextField();
		txtGradDerBehinderung.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
				if (e.getKeyChar() == KeyEvent.VK_ENTER) {
					controller.txtGradDerBehinderungUpdate();
				}
			}
		});
		txtGradDerBehinderung.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				controller.txtGradDerBehinderungUpdate();
			}
		});
		txtGradDerBehinderung.setColumns(3);

		label = new JLabel("GdB");
		GroupLayout gl_pnlDetails = new GroupLayout(pnlDetails);
		// Details grid, horizontally: the address labels in a fixed 68-pixel column, then street,
		// PLZ/Ort, phone and mail fields. Ident-Nr and the Behinderungsklasse combo sit next to
		// phone and mail. The right-hand block holds the status, Rechenalter, gender, GdB and
		// Aktiv widgets.
		gl_pnlDetails.setHorizontalGroup(gl_pnlDetails.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_pnlDetails.createSequentialGroup()
						.addGroup(gl_pnlDetails.createParallelGroup(Alignment.LEADING)
								.addComponent(lblStrae, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblPlzort, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblTelefon, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblEmail, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE))
						.addGap(46)
						.addGroup(gl_pnlDetails.createParallelGroup(Alignment.TRAILING)
								.addGroup(gl_pnlDetails.createSequentialGroup()
										.addComponent(txtPLZ, GroupLayout.PREFERRED_SIZE, 73,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(txtOrt, GroupLayout.DEFAULT_SIZE, 351, Short.MAX_VALUE))
								.addComponent(txtStrasse, GroupLayout.DEFAULT_SIZE, 430, Short.MAX_VALUE)
								.addGroup(gl_pnlDetails.createSequentialGroup()
										.addGroup(gl_pnlDetails.createParallelGroup(Alignment.TRAILING)
												.addComponent(txtMail, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 170,
														Short.MAX_VALUE)
												.addComponent(txtTelefon, GroupLayout.DEFAULT_SIZE, 170,
														Short.MAX_VALUE))
										.addPreferredGap(ComponentPlacement.UNRELATED).addGroup(gl_pnlDetails
												.createParallelGroup(Alignment.LEADING, false)
												.addGroup(
														gl_pnlDetails.createSequentialGroup().addComponent(lblMitgliedsnr)
												.addPreferredGap(ComponentPlacement.UNRELATED)
												.addComponent(txtMitgliedsNr, GroupLayout.PREFERRED_SIZE, 153, GroupLayout.PREFERRED_SIZE))
												.addGroup(gl_pnlDetails.createSequentialGroup().addComponent(lblNewLabel)
														.addPreferredGap(ComponentPlacement.UNRELATED)
														.addComponent(comboBoxBehinderungsKlasse, 0,
																GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
										.addPreferredGap(ComponentPlacement.UNRELATED)
										.addGroup(gl_pnlDetails.createParallelGroup(Alignment.TRAILING,false)
												.addGroup(gl_pnlDetails.createSequentialGroup().addGroup(gl_pnlDetails
														.createParallelGroup(Alignment.TRAILING,false)
														.addComponent(lblRechenalter, GroupLayout.DEFAULT_SIZE, 79,
																Short.MAX_VALUE)
														.addComponent(lblGeschlecht, GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addComponent(lblStatus, GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
														.addGap(12))
												.addGroup(gl_pnlDetails.createSequentialGroup()
														.addComponent(label, GroupLayout.PREFERRED_SIZE, 23,
																GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(ComponentPlacement.RELATED,
																GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addComponent(txtGradDerBehinderung, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
														.addGap(18)))
										.addGroup(gl_pnlDetails.createParallelGroup(Alignment.LEADING)
										.addComponent(chckbxAktiv)
												.addGroup(gl_pnlDetails.createParallelGroup(Alignment.LEADING, false)
														.addComponent(txtStatus, Alignment.TRAILING, 0, 0, Short.MAX_VALUE)
														.addComponent(txtRechenalter, Alignment.TRAILING, 0, 0,
																Short.MAX_VALUE)
														.addComponent(comboBoxGeschlecht, Alignment.TRAILING, 0, 76,
																Short.MAX_VALUE)))));
		// Four baseline-aligned rows: Straße with Status; PLZ/Ort with Rechenalter; Telefon with
		// Geschlecht and Ident-Nr; E-Mail with Aktiv, Behinderungsklasse and GdB. A flexible gap
		// at the bottom absorbs extra height.
		gl_pnlDetails.setVerticalGroup(gl_pnlDetails.createParallelGroup(Alignment.LEADING).addGroup(gl_pnlDetails
				.createSequentialGroup()
				.addGroup(
						gl_pnlDetails.createParallelGroup(Alignment.BASELINE)
								.addComponent(txtStrasse, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblStrae).addComponent(txtStatus, GroupLayout.PREFERRED_SIZE, -1,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(lblStatus))
				.addPreferredGap(ComponentPlacement.RELATED)
				.addGroup(gl_pnlDetails.createParallelGroup(Alignment.BASELINE)
						.addComponent(txtOrt, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
						.addComponent(txtPLZ, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblPlzort).addComponent(txtRechenalter, GroupLayout.PREFERRED_SIZE, -1,
								GroupLayout.PREFERRED_SIZE)
						.addComponent(lblRechenalter))
				.addPreferredGap(ComponentPlacement.RELATED)
				.addGroup(gl_pnlDetails.createParallelGroup(Alignment.BASELINE)
						.addComponent(txtTelefon, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblTelefon)
						.addComponent(comboBoxGeschlecht, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblGeschlecht)
						.addComponent(lblMitgliedsnr)
						.addComponent(txtMitgliedsNr, GroupLayout.PREFERRED_SIZE, -1,
								GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(ComponentPlacement.RELATED)
				.addGroup(gl_pnlDetails.createParallelGroup(Alignment.BASELINE)
						.addComponent(txtMail, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblEmail)
						.addComponent(chckbxAktiv)
						.addComponent(lblNewLabel)
						.addComponent(comboBoxBehinderungsKlasse, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
						.addComponent(txtGradDerBehinderung, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
						.addComponent(label))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		pnlDetails.setLayout(gl_pnlDetails);
		// The controls panel has no layout manager. Every widget below is placed with absolute
		// setBounds coordinates in a column about 199 pixels wide, so any new control needs its
		// own explicit bounds and must not overlap the existing vertical positions.
		pnlControls.setLayout(null);

		JLabel lblTeilnehmerSuchen = new JLabel("Teilnehmer suchen:");
		lblTeilnehmerSuchen.setBounds(12, 12, 112, 16);
		pnlControls.add(lblTeilnehmerSuchen);

		// The combo model is a snapshot of the model's participant list at construction time.
		// Later changes to that list appear only after refreshTeilnehmerListe rebuilds the model.
		DefaultComboBoxModel comboBoxModel = new DefaultComboBoxModel(model.getTeilnehmerArray().toArray());
		comboBoxTeilnehmer = new JComboBox<Teilnehmer>(comboBoxModel);
		// Because the combo is editable, it can hold the typed search text (a String) instead of a
		// Teilnehmer when it loses focus. In that case the selection goes back to the model's
		// current participant index.
		comboBoxTeilnehmer.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				if(!(comboBoxTeilnehmer.getSelectedItem()instanceof Teilnehmer)) {
					comboBoxTeilnehmer.setSelectedIndex(model.getAktTIndex());
				}
			}
		});
		comboBoxTeilnehmer.setBackground(Color.WHITE);
		comboBoxTeilnehmer.setEditable(true);
		comboBoxTeilnehmerCompleter = new AutoCompleteJComboBoxer(comboBoxTeilnehmer);
		// When the combo holds typed text, the listener first falls back to a real entry: the
		// model's current index if it is in range, otherwise 0, or no selection if the list is
		// empty. For example, with 3 entries and a current index of 5, entry 0 is selected. That
		// setSelectedIndex call fires this same listener again, nested, and the nested run handles
		// the Teilnehmer that is now selected.
		comboBoxTeilnehmer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!(comboBoxTeilnehmer.getSelectedItem() instanceof Teilnehmer)) {
					if (comboBoxTeilnehmer.getItemCount() > 0) {
						int aktI = model.getAktTIndex();
						if (aktI < 0 || aktI >= comboBoxTeilnehmer.getItemCount()) {
							aktI = 0;
						}
						comboBoxTeilnehmer.setSelectedIndex(aktI);
					} else {
						comboBoxTeilnehmer.setSelectedItem(null);
					}
				}
				// The controller is called only when the selected participant differs from the one
				// last reported. It receives the combo index, and the remembered participant is
				// then read back from the model. While both the remembered participant and the
				// model's current participant are null, no selection reaches the controller.
				if (lastSelectedTeilnehmer == null) {
					lastSelectedTeilnehmer = model.getAktTeilnehmer();
				}
				if (lastSelectedTeilnehmer != null
						&& !lastSelectedTeilnehmer.equals(comboBoxTeilnehmer.getSelectedItem())) {
					controller.setAktTeilnehmer(comboBoxTeilnehmer.getSelectedIndex());
					lastSelectedTeilnehmer = model.getAktTeilnehmer();
				}
			}
		});
		comboBoxTeilnehmer.setBounds(12, 34, 169, 25);
		pnlControls.add(comboBoxTeilnehmer);

		JLabel lblFilterAktivieren = new JLabel("Filter aktivieren:");
		lblFilterAktivieren.setBounds(12, 71, 90, 16);
		pnlControls.add(lblFilterAktivieren);

		// The filter list comes from FilterManager at construction time. refreshFilter rebuilds it
		// later, and resetFilter treats index 0 as the entry to return to.
		comboBoxModel = new DefaultComboBoxModel(FilterManager.listFilter().toArray());
		comboBoxFilter = new JComboBox<Filter>(comboBoxModel);
		comboBoxFilter.setBackground(Color.WHITE);
		comboBoxFilter.setBackground(Color.WHITE);
		comboBoxFilter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.setFilter();
			}
		});
		comboBoxFilter.setBounds(12, 93, 199, 25);
		pnlControls.add(comboBoxFilter);

		JButton btnNeu = new JButton("Neu");
		btnNeu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnFilterNeuClick();
			}
		});
		btnNeu.setBounds(12, 130, 56, 26);
		pnlControls.add(btnNeu);

		JButton btnBearbeiten = new JButton("Bearb.");
		btnBearbeiten.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object o = comboBoxFilter.getSelectedItem();
				// Which action runs depends on the selected filter: an entry whose name is empty
				// opens the list of filters, any other entry opens it for editing.
				if (o instanceof Filter && ((Filter) o).getfName().isEmpty()) {
					// Filterliste anzeigen
					new DialogFilterListe(controller);
				} else {
					// Filter bearbeiten
					controller.btnFilterBarbeitenClick(null);
				}
			}
		});
		btnBearbeiten.setBounds(76, 130, 71, 26);
		pnlControls.add(btnBearbeiten);

		JButton btnLschen = new JButton("Del.");
		btnLschen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// resetFilter selects index 0. Since programmatic selection fires the combo's
				// action listener, this also calls controller.setFilter.
				resetFilter();
			}
		});
		btnLschen.setBounds(155, 130, 56, 26);
		pnlControls.add(btnLschen);

		JLabel lblJahrgang = new JLabel("Jahrgang");

		lblJahrgang.setBounds(12, 186, 54, 16);
		pnlControls.add(lblJahrgang);

		// The listener is attached before the items are added. Adding the first item and the
		// setSelectedIndex(0) call both fire it, so comboJahrgangChange already runs during
		// construction. The controller field is set by then.
		comboBoxJahrgang = new JComboBox<Integer>();
		comboBoxJahrgang.setBackground(Color.WHITE);
		comboBoxJahrgang.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.comboJahrgangChange();
			}
		});
		comboBoxJahrgang.setBounds(145, 182, 66, 25);
		pnlControls.add(comboBoxJahrgang);
		// Years are added newest first, from the configured saison year down to a fixed earliest
		// year, so index 0 is always the current saison. If the saison setting is not a number,
		// parseInt throws and the frame is not built.
		for (int i = Integer.parseInt(EinstellungenManager.get("saison", "2017")); i >= 1998; i--) {
			comboBoxJahrgang.addItem(i);
		}
		comboBoxJahrgang.setSelectedIndex(0);

		btnDisziplinenErstellen = new JButton("Disziplinen erstellen");
		// The license decides the initial enabled state only. refreshDisziplinen,
		// refreshPruefungen and setTableModels later set this button's enabled state from the
		// participant's exam and discipline state.
		btnDisziplinenErstellen.setEnabled(Lizenz.hatFunktion("SVP.DISZIPLIN.ANLEGEN"));
		btnDisziplinenErstellen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnDisziplinenErstellenClick();
			}
		});
		btnDisziplinenErstellen.setBounds(12, 227, 199, 26);
		pnlControls.add(btnDisziplinenErstellen);

		btnDisziplinenLschen = new JButton("Disziplinen löschen");
		btnDisziplinenLschen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnDisziplinenLoeschenClick();
			}
		});
		btnDisziplinenLschen.setBounds(12, 259, 199, 26);
		pnlControls.add(btnDisziplinenLschen);

		btnPrfungEintragen = new JButton("Prüfung eintragen");
		btnPrfungEintragen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnPruefungEintragenClick();
			}
		});
		btnPrfungEintragen.setBounds(12, 291, 199, 26);
		pnlControls.add(btnPrfungEintragen);

		JButton btnBerichte = new JButton("Berichte");
		btnBerichte.setEnabled(Lizenz.hatFunktion("SVP.BERICHTE"));
		btnBerichte.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnBerichteClick();
			}
		});
		btnBerichte.setBounds(12, 323, 199, 26);
		pnlControls.add(btnBerichte);

		JButton btnTeilnehmerNeu = new JButton("Neu");
		btnTeilnehmerNeu.setEnabled(Lizenz.hatFunktion("SVP.TEILNEHMER.ANLEGEN"));
		btnTeilnehmerNeu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnTeilnehmerNeuClick();
			}
		});
		btnTeilnehmerNeu.setBounds(12, 446, 199, 26);
		pnlControls.add(btnTeilnehmerNeu);

		JButton btnTeilnehmerLoeschen = new JButton("Löschen");
		btnTeilnehmerLoeschen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnTeilnehmerLoeschenClick();
			}
		});
		btnTeilnehmerLoeschen.setBounds(12, 478, 199, 26);
		pnlControls.add(btnTeilnehmerLoeschen);

		JButton btnSchliessen = new JButton("Schließen");
		btnSchliessen.setBounds(12, 510, 199, 26);
		pnlControls.add(btnSchliessen);

		JButton btnNext = new JButton(">");
		// Moving forward only changes the combo selection; the combo's action listener then
		// informs the controller. The bound check stops at the last entry: with 5 entries and
		// index 4 selected, the new index 5 is ignored.
		btnNext.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int newIndex = comboBoxTeilnehmer.getSelectedIndex() + 1;
				if (newIndex < comboBoxTeilnehmer.getModel().getSize()) {
					comboBoxTeilnehmer.setSelectedIndex(newIndex);
				}
			}
		});
		btnNext.setBounds(112, 548, 49, 26);
		pnlControls.add(btnNext);

		JButton btnLast = new JButton(">>");
		btnLast.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// With one entry the last index is 0 and that entry is selected; with none it is
				// -1 and skipped.
				int newIndex = comboBoxTeilnehmer.getModel().getSize() - 1;
				if (newIndex >= 0) {
					comboBoxTeilnehmer.setSelectedIndex(newIndex);
				}
			}
		});
		btnLast.setBounds(162, 548, 49, 26);
		pnlControls.add(btnLast);

		JButton btnPrevious = new JButton("<");
		btnPrevious.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// With the first entry selected, the new index is -1 and nothing happens. The
				// combo listener does the rest, as with the other navigation buttons.
				int newIndex = comboBoxTeilnehmer.getSelectedIndex() - 1;
				if (newIndex >= 0) {
					comboBoxTeilnehmer.setSelectedIndex(newIndex);
				}
			}
		});
		btnPrevious.setBounds(62, 548, 49, 26);
		pnlControls.add(btnPrevious);

		JButton btnFirst = new JButton("<<");
		btnFirst.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Checks the model's participant list rather than the combo model before selecting
				// index 0, so an empty list leaves the combo untouched.
				if (model.getTeilnehmerArray().size() > 0) {
					comboBoxTeilnehmer.setSelectedIndex(0);
				}
			}
		});
		btnFirst.setBounds(12, 548, 49, 26);
		pnlControls.add(btnFirst);

		// Shows the one-based position of the current participant and the list size. For example,
		// index 0 of 12 reads "1 von 12", and an index of -1 with an empty list reads "0 von 0".
		// refreshCounter recomputes the same text later.
		lblXVonY = new JLabel(
				(model.getAktTIndex() + 1) + " von " + model.getTeilnehmerArray().size());
		lblXVonY.setBounds(12, 580, 199, 18);
		pnlControls.add(lblXVonY);
		lblXVonY.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblXVonY.setHorizontalAlignment(SwingConstants.CENTER);

		JButton button = new JButton(new ImageIcon(Data.getPATH() + File.separator + "bmp" + File.separator + "search.png"));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DialogTeilnehmerSuchen dts = new DialogTeilnehmerSuchen();
				JFrame v = TeilnehmerVerwaltungView.this;
				dts.setSize(650, 300);
				// Centres the 650 by 300 dialog over this frame. For a frame at x=100 that is 1000
				// pixels wide, the left edge is 100+500-325 = 275. The vertical position is
				// computed the same way with half the dialog height.
				dts.setLocation(v.getX()+v.getWidth()/2-325, v.getY()+v.getHeight()/2-150);
				dts.setVisible(true);
				// The selection is read after setVisible returns. It is turned into a combo index
				// through the model, and selecting that index goes through the combo listener to
				// the controller.
				if(dts.getSelection()!=null) {
					int index = model.getIndexForTNr(dts.getSelection());
					comboBoxTeilnehmer.setSelectedIndex(index);
				}
			}
		});
		button.setBounds(186, 34, 25, 25);
		pnlControls.add(button);

		JButton btnMailSenden = new JButton("Mail senden");
		btnMailSenden.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnMailSendenClick();
			}
		});
		btnMailSenden.setBounds(12, 355, 199, 26);
		pnlControls.add(btnMailSenden);
		btnSchliessen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnSchliessenClick();
			}
		});

		pnlDisziplinen = new JPanel();
		// The discipline panel is wrapped in a scroll pane. resizeDisziplinenPanel sets the panel
		// heights so the pane scrolls once the four groups no longer fit.
		tabbedPane.addTab("1. Disziplinen", null, new JScrollPane(pnlDisziplinen), null);

		pnlGruppe1 = new JPanel();
		pnlGruppe1.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));

		pnlGruppe2 = new JPanel();
		pnlGruppe2.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));

		scrollPaneGruppe2 = new JScrollPane();

		JLabel lblVerbandsabzeichen2 = new JLabel("Verbandsabzeichen:");

		lblKraft = new JLabel("Kraft");
		lblKraft.setOpaque(true);
		lblKraft.setHorizontalAlignment(SwingConstants.CENTER);
		// VerticalLabelUI draws the group name along the left edge of the group panel. The label
		// is opaque so that the background colour set by the table listeners in setTableModels
		// (done or not done) is actually painted.
		lblKraft.setUI(new VerticalLabelUI(false));

		btnVerbandsabzeichenAendern2 = new JButton("Ändern");
		btnVerbandsabzeichenAendern2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnVerbandsabzeichenAendern2Click();
			}
		});

		txtVerbandsabzeichen2 = new JTextField();
		txtVerbandsabzeichen2.setEditable(false);
		txtVerbandsabzeichen2.setColumns(10);

		txtVA2Datum = new JTextField();
		txtVA2Datum.setHorizontalAlignment(SwingConstants.RIGHT);
		txtVA2Datum.setEditable(false);
		txtVA2Datum.setColumns(10);

		txtVA2Punkte = new JTextField();
		txtVA2Punkte.setHorizontalAlignment(SwingConstants.RIGHT);
		txtVA2Punkte.setEditable(false);
		txtVA2Punkte.setColumns(10);

		btnVA2Loeschen = new JButton("Löschen");
		btnVA2Loeschen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnVerbandsabzeichen2LoeschenClick();
			}
		});
		btnVA2Loeschen.setMargin(new Insets(2, 7, 2, 7));
		GroupLayout gl_pnlGruppe2 = new GroupLayout(pnlGruppe2);
		gl_pnlGruppe2.setHorizontalGroup(gl_pnlGruppe2.createParallelGroup(Alignment.TRAILING).addGroup(gl_pnlGruppe2
				.createSequentialGroup().addComponent(lblKraft).addPreferredGap(ComponentPlacement.RELATED)
				.addGroup(gl_pnlGruppe2.createParallelGroup(Alignment.LEADING)
						.addComponent(scrollPaneGruppe2, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
						.addGroup(gl_pnlGruppe2.createSequentialGroup().addComponent(lblVerbandsabzeichen2)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(txtVerbandsabzeichen2, GroupLayout.DEFAULT_SIZE, 245, Short.MAX_VALUE)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(txtVA2Punkte, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(txtVA2Datum, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
								.addGap(18).addComponent(btnVerbandsabzeichenAendern2)
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addComponent(btnVA2Loeschen, GroupLayout.PREFERRED_SIZE, 75,
										GroupLayout.PREFERRED_SIZE)))
				.addContainerGap()));
		gl_pnlGruppe2.setVerticalGroup(gl_pnlGruppe2.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_pnlGruppe2.createSequentialGroup().addContainerGap()
						.addComponent(scrollPaneGruppe2, GroupLayout.DEFAULT_SIZE, 46, Short.MAX_VALUE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(gl_pnlGruppe2.createParallelGroup(Alignment.BASELINE)
								.addComponent(lblVerbandsabzeichen2)
								.addComponent(txtVerbandsabzeichen2, GroupLayout.PREFERRED_SIZE, -1,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(btnVA2Loeschen).addComponent(btnVerbandsabzeichenAendern2)
								.addComponent(txtVA2Datum, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtVA2Punkte, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
						.addContainerGap())
				.addComponent(lblKraft, GroupLayout.DEFAULT_SIZE, 102, Short.MAX_VALUE));

		tblGruppe2 = new JTable();
		tblGruppe2.getTableHeader().setReorderingAllowed(false);
		tblGruppe2.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		tblGruppe2.setCellSelectionEnabled(true);
		// Gaining focus clears the row selection in the other three group tables. Only one group
		// table then shows a selection at a time, which keeps the popup actions clearly tied to a
		// single row.
		tblGruppe2.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				tblGruppe1.getSelectionModel().removeSelectionInterval(0, tblGruppe1.getRowCount());
				tblGruppe3.getSelectionModel().removeSelectionInterval(0, tblGruppe3.getRowCount());
				tblGruppe4.getSelectionModel().removeSelectionInterval(0, tblGruppe4.getRowCount());
			}
		});
		// Integer-typed cells in the group tables are drawn by DisziplinPunktzahlCellRenderer. The
		// same renderer is installed on all four tables.
		tblGruppe2.setDefaultRenderer(Integer.class, new DisziplinPunktzahlCellRenderer());

		tblGruppe2.setFillsViewportHeight(true);
		scrollPaneGruppe2.setViewportView(tblGruppe2);
		pnlGruppe2.setLayout(gl_pnlGruppe2);

		pnlGruppe3 = new JPanel();
		pnlGruppe3.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));

		scrollPaneGruppe3 = new JScrollPane();

		JLabel lblVerbandsabzeichen3 = new JLabel("Verbandsabzeichen:");
		// In the Schnelligkeit group, the whole Verbandsabzeichen row starts hidden.
		// resizeDisziplinenPanel matches this by leaving out the button height for this group
		// (index 2).
		lblVerbandsabzeichen3.setVisible(false);

		lblSchnelligkeit = new JLabel("Schnelligkeit");
		lblSchnelligkeit.setOpaque(true);
		lblSchnelligkeit.setHorizontalAlignment(SwingConstants.CENTER);
		lblSchnelligkeit.setUI(new VerticalLabelUI(false));

		btnVerbandsabzeichenAendern3 = new JButton("Ändern");
		btnVerbandsabzeichenAendern3.setVisible(false);
		btnVerbandsabzeichenAendern3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnVerbandsabzeichenAendern3Click();
			}
		});

		txtVerbandsabzeichen3 = new JTextField();
		txtVerbandsabzeichen3.setVisible(false);
		txtVerbandsabzeichen3.setEditable(false);
		txtVerbandsabzeichen3.setColumns(10);

		txtVA3Punkte = new JTextField();
		txtVA3Punkte.setHorizontalAlignment(SwingConstants.RIGHT);
		txtVA3Punkte.setVisible(false);
		txtVA3Punkte.setEditable(false);
		txtVA3Punkte.setColumns(10);

		txtVA3Datum = new JTextField();
		txtVA3Datum.setVisible(false);
		txtVA3Datum.setHorizontalAlignment(SwingConstants.RIGHT);
		txtVA3Datum.setEditable(false);
		txtVA3Datum.setColumns(10);

		btnVA3Loeschen = new JButton("Löschen");
		btnVA3Loeschen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnVerbandsabzeichen3LoeschenClick();
			}
		});
		btnVA3Loeschen.setVisible(false);
		btnVA3Loeschen.setMargin(new Insets(2, 7, 2, 7));

		GroupLayout gl_pnlGruppe3 = new GroupLayout(pnlGruppe3);
		gl_pnlGruppe3
				.setHorizontalGroup(gl_pnlGruppe3.createParallelGroup(Alignment.TRAILING)
						.addGroup(gl_pnlGruppe3.createSequentialGroup().addComponent(lblSchnelligkeit)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(gl_pnlGruppe3.createParallelGroup(Alignment.LEADING)
										.addGroup(gl_pnlGruppe3.createSequentialGroup()
												.addComponent(lblVerbandsabzeichen3)
												.addPreferredGap(ComponentPlacement.RELATED)
												.addComponent(txtVerbandsabzeichen3, GroupLayout.DEFAULT_SIZE, 245,
														Short.MAX_VALUE)
												.addPreferredGap(ComponentPlacement.RELATED)
												.addComponent(txtVA3Punkte, GroupLayout.PREFERRED_SIZE, 40,
														GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(ComponentPlacement.RELATED)
												.addComponent(txtVA3Datum, GroupLayout.PREFERRED_SIZE, 75,
														GroupLayout.PREFERRED_SIZE)
												.addGap(18).addComponent(btnVerbandsabzeichenAendern3)
												.addPreferredGap(ComponentPlacement.UNRELATED)
												.addComponent(btnVA3Loeschen, GroupLayout.PREFERRED_SIZE, 75,
														GroupLayout.PREFERRED_SIZE))
										.addComponent(scrollPaneGruppe3, GroupLayout.DEFAULT_SIZE, 600,
												Short.MAX_VALUE))
								.addContainerGap()));
		gl_pnlGruppe3.setVerticalGroup(gl_pnlGruppe3.createParallelGroup(Alignment.TRAILING).addGroup(gl_pnlGruppe3
				.createSequentialGroup().addContainerGap()
				.addComponent(scrollPaneGruppe3, GroupLayout.DEFAULT_SIZE, 46, Short.MAX_VALUE)
				.addPreferredGap(ComponentPlacement.RELATED)
				.addGroup(gl_pnlGruppe3.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblVerbandsabzeichen3)
						.addComponent(txtVerbandsabzeichen3, GroupLayout.PREFERRED_SIZE, -1,
								GroupLayout.PREFERRED_SIZE)
						.addComponent(btnVA3Loeschen).addComponent(btnVerbandsabzeichenAendern3)
						.addComponent(txtVA3Datum, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
						.addComponent(txtVA3Punkte, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
				.addContainerGap())
				.addComponent(lblSchnelligkeit, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 102, Short.MAX_VALUE));

		tblGruppe3 = new JTable();
		tblGruppe3.getTableHeader().setReorderingAllowed(false);
		tblGruppe3.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		tblGruppe3.setCellSelectionEnabled(true);
		tblGruppe3.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				tblGruppe1.getSelectionModel().removeSelectionInterval(0, tblGruppe1.getRowCount());
				tblGruppe2.getSelectionModel().removeSelectionInterval(0, tblGruppe2.getRowCount());
				tblGruppe4.getSelectionModel().removeSelectionInterval(0, tblGruppe4.getRowCount());
			}
		});
		tblGruppe3.setDefaultRenderer(Integer.class, new DisziplinPunktzahlCellRenderer());
		scrollPaneGruppe3.setViewportView(tblGruppe3);
		tblGruppe3.setFillsViewportHeight(true);
		pnlGruppe3.setLayout(gl_pnlGruppe3);

		pnlGruppe4 = new JPanel();
		pnlGruppe4.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));

		scrollPaneGruppe4 = new JScrollPane();

		JLabel lblVerbandsabzeichen4 = new JLabel("Verbandsabzeichen:");

		lblKoordination = new JLabel("Koordination");
		lblKoordination.setOpaque(true);
		lblKoordination.setHorizontalAlignment(SwingConstants.CENTER);
		lblKoordination.setUI(new VerticalLabelUI(false));

		btnVerbandsabzeichenAendern4 = new JButton("Ändern");
		btnVerbandsabzeichenAendern4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnVerbandsabzeichenAendern4Click();
			}
		});

		txtVerbandsabzeichen4 = new JTextField();
		txtVerbandsabzeichen4.setEditable(false);
		txtVerbandsabzeichen4.setColumns(10);

		txtVA4Datum = new JTextField();
		txtVA4Datum.setHorizontalAlignment(SwingConstants.RIGHT);
		txtVA4Datum.setEditable(false);
		txtVA4Datum.setColumns(10);

		txtVA4Punkte = new JTextField();
		txtVA4Punkte.setHorizontalAlignment(SwingConstants.RIGHT);
		txtVA4Punkte.setEditable(false);
		txtVA4Punkte.setColumns(10);

		btnVA4Loeschen = new JButton("Löschen");
		btnVA4Loeschen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnVerbandsabzeichen4LoeschenClick();
			}
		});
		btnVA4Loeschen.setMargin(new Insets(2, 7, 2, 7));

		GroupLayout gl_pnlGruppe4 = new GroupLayout(pnlGruppe4);
		gl_pnlGruppe4.setHorizontalGroup(gl_pnlGruppe4.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_pnlGruppe4.createSequentialGroup().addComponent(lblKoordination, GroupLayout.PREFERRED_SIZE,
						19, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(gl_pnlGruppe4.createParallelGroup(Alignment.LEADING)
								.addComponent(scrollPaneGruppe4, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
								.addGroup(gl_pnlGruppe4.createSequentialGroup().addComponent(lblVerbandsabzeichen4)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(txtVerbandsabzeichen4, GroupLayout.DEFAULT_SIZE, 242,
												Short.MAX_VALUE)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(txtVA4Punkte, GroupLayout.PREFERRED_SIZE, 40,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(txtVA4Datum, GroupLayout.PREFERRED_SIZE, 75,
												GroupLayout.PREFERRED_SIZE)
										.addGap(18).addComponent(btnVerbandsabzeichenAendern4)
										.addPreferredGap(ComponentPlacement.UNRELATED)
										.addComponent(btnVA4Loeschen, GroupLayout.PREFERRED_SIZE, 75,
												GroupLayout.PREFERRED_SIZE)))
						.addContainerGap()));
		gl_pnlGruppe4.setVerticalGroup(gl_pnlGruppe4.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_pnlGruppe4.createSequentialGroup().addContainerGap()
						.addComponent(scrollPaneGruppe4, GroupLayout.DEFAULT_SIZE, 46, Short.MAX_VALUE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(gl_pnlGruppe4.createParallelGroup(Alignment.BASELINE)
								.addComponent(lblVerbandsabzeichen4)
								.addComponent(txtVerbandsabzeichen4, GroupLayout.PREFERRED_SIZE, -1,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(btnVA4Loeschen, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
								.addComponent(btnVerbandsabzeichenAendern4, GroupLayout.DEFAULT_SIZE, -1,
										Short.MAX_VALUE)
								.addComponent(txtVA4Datum, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtVA4Punkte, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
						.addContainerGap())
				.addComponent(lblKoordination, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 102, Short.MAX_VALUE));

		tblGruppe4 = new JTable();
		tblGruppe4.getTableHeader().setReorderingAllowed(false);
		tblGruppe4.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		tblGruppe4.setCellSelectionEnabled(true);
		tblGruppe4.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				tblGruppe1.getSelectionModel().removeSelectionInterval(0, tblGruppe1.getRowCount());
				tblGruppe2.getSelectionModel().removeSelectionInterval(0, tblGruppe2.getRowCount());
				tblGruppe3.getSelectionModel().removeSelectionInterval(0, tblGruppe3.getRowCount());
			}
		});
		tblGruppe4.setDefaultRenderer(Integer.class, new DisziplinPunktzahlCellRenderer());
		tblGruppe4.setFillsViewportHeight(true);
		scrollPaneGruppe4.setViewportView(tblGruppe4);
		pnlGruppe4.setLayout(gl_pnlGruppe4);

		scrollPaneGruppe1 = new JScrollPane();

		tblGruppe1 = new JTable();
		tblGruppe1.getTableHeader().setReorderingAllowed(false);
		tblGruppe1.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		tblGruppe1.setCellSelectionEnabled(true);
		tblGruppe1.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				tblGruppe2.getSelectionModel().removeSelectionInterval(0, tblGruppe2.getRowCount());
				tblGruppe3.getSelectionModel().removeSelectionInterval(0, tblGruppe3.getRowCount());
				tblGruppe4.getSelectionModel().removeSelectionInterval(0, tblGruppe4.getRowCount());
			}
		});
		tblGruppe1.setDefaultRenderer(Integer.class, new DisziplinPunktzahlCellRenderer());
		tblGruppe1.setFillsViewportHeight(true);
		scrollPaneGruppe1.setViewportView(tblGruppe1);

		JLabel lblVerbandsabzeichen1 = new JLabel("Verbandsabzeichen:");
		lblAusdauer = new JLabel("Ausdauer");
		lblAusdauer.setOpaque(true);
		lblAusdauer.setHorizontalAlignment(SwingConstants.CENTER);
		lblAusdauer.setUI(new VerticalLabelUI(false));
		txtVerbandsabzeichen1 = new JTextField();
		txtVerbandsabzeichen1.setEditable(false);
		txtVerbandsabzeichen1.setColumns(10);
		btnVerbandsabzeichenAendern1 = new JButton("Ändern");
		btnVerbandsabzeichenAendern1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnVerbandsabzeichenAendern1Click();
			}
		});
		txtVA1Datum = new JTextField();
		txtVA1Datum.setHorizontalAlignment(SwingConstants.RIGHT);
		txtVA1Datum.setEditable(false);
		txtVA1Datum.setColumns(10);

		txtVA1Punkte = new JTextField();
		txtVA1Punkte.setHorizontalAlignment(SwingConstants.RIGHT);
		txtVA1Punkte.setEditable(false);
		txtVA1Punkte.setColumns(10);

		btnVA1Loeschen = new JButton("Löschen");
		btnVA1Loeschen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnVerbandsabzeichen1LoeschenClick();
			}
		});
		btnVA1Loeschen.setMargin(new Insets(2, 7, 2, 7));

		GroupLayout gl_pnlGruppe1 = new GroupLayout(pnlGruppe1);
		gl_pnlGruppe1.setHorizontalGroup(gl_pnlGruppe1.createParallelGroup(Alignment.TRAILING).addGroup(gl_pnlGruppe1
				.createSequentialGroup().addComponent(lblAusdauer).addPreferredGap(ComponentPlacement.RELATED)
				.addGroup(gl_pnlGruppe1.createParallelGroup(Alignment.LEADING)
						.addComponent(scrollPaneGruppe1, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
						.addGroup(gl_pnlGruppe1.createSequentialGroup().addComponent(lblVerbandsabzeichen1)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(txtVerbandsabzeichen1, GroupLayout.DEFAULT_SIZE, 245, Short.MAX_VALUE)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(txtVA1Punkte, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(txtVA1Datum, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
								.addGap(18).addComponent(btnVerbandsabzeichenAendern1)
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addComponent(btnVA1Loeschen, GroupLayout.PREFERRED_SIZE, 75,
										GroupLayout.PREFERRED_SIZE)))
				.addContainerGap()));
		gl_pnlGruppe1.setVerticalGroup(gl_pnlGruppe1.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_pnlGruppe1.createSequentialGroup().addContainerGap()
						.addComponent(scrollPaneGruppe1, GroupLayout.DEFAULT_SIZE, 46, Short.MAX_VALUE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(gl_pnlGruppe1.createParallelGroup(Alignment.BASELINE)
								.addComponent(lblVerbandsabzeichen1)
								.addComponent(txtVerbandsabzeichen1, GroupLayout.PREFERRED_SIZE, -1,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(btnVA1Loeschen).addComponent(btnVerbandsabzeichenAendern1)
								.addComponent(txtVA1Datum, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtVA1Punkte, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
						.addContainerGap())
				.addComponent(lblAusdauer, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 102, Short.MAX_VALUE));
		pnlGruppe1.setLayout(gl_pnlGruppe1);

		// Shown, and all four group panels disabled, when the model reports that the current exam
		// is verbucht (aktPruefungVerbucht). refreshDisziplinen, refreshPruefungen and
		// setTableModels toggle it.
		lblDisziplinenGesperrt = new JLabel(
				"Disziplinen können nicht mehr geändert werden, da bereits eine verbuchte oder exportierte Prüfung im gewählten Jahr existiert.");
		lblDisziplinenGesperrt.setHorizontalAlignment(SwingConstants.CENTER);
		lblDisziplinenGesperrt.setVisible(false);
		lblDisziplinenGesperrt.setForeground(Color.RED);

		GroupLayout gl_pnlDisziplinen = new GroupLayout(pnlDisziplinen);
		// All four group panels and the lock message share the width of the discipline panel with
		// 12-pixel margins. Their minimum width of 0 lets the panel shrink to the scroll pane.
		gl_pnlDisziplinen.setHorizontalGroup(gl_pnlDisziplinen.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlDisziplinen.createSequentialGroup().addGap(12)
						.addGroup(gl_pnlDisziplinen.createParallelGroup(Alignment.LEADING).addComponent(pnlGruppe1, GroupLayout.DEFAULT_SIZE, 0,Short.MAX_VALUE)
								.addComponent(pnlGruppe2, GroupLayout.DEFAULT_SIZE, 0,Short.MAX_VALUE)
								.addComponent(pnlGruppe3, GroupLayout.DEFAULT_SIZE, 0,Short.MAX_VALUE).addComponent(pnlGruppe4, GroupLayout.DEFAULT_SIZE, 0,Short.MAX_VALUE).addComponent(lblDisziplinenGesperrt, GroupLayout.DEFAULT_SIZE, 0, Short.MAX_VALUE))
						.addGap(12)));
		// Stacks the lock message and the four group panels with 6-pixel gaps. Each panel is sized
		// at its preferred height, which resizeDisziplinenPanel computes from the rows it
		// contains.
		gl_pnlDisziplinen.setVerticalGroup(gl_pnlDisziplinen.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlDisziplinen.createSequentialGroup().addGap(12).addComponent(lblDisziplinenGesperrt)
						.addGap(12).addComponent(pnlGruppe1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE)
						.addGap(6).addComponent(pnlGruppe2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE).addGap(6)
						.addComponent(pnlGruppe3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGap(6).addComponent(pnlGruppe4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE)
						.addContainerGap()));
		pnlDisziplinen.setLayout(gl_pnlDisziplinen);
		JPanel pnlPruefungen = new JPanel();
		tabbedPane.addTab("2. Prüfungen", null, pnlPruefungen, null);

		JScrollPane scrollPane_1 = new JScrollPane();

		btnaltePrfungEintragen = new JButton("\"Alte\" Prüfung eintragen");
		btnaltePrfungEintragen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnAltePruefungEintragenClick();
			}
		});

		btnPrfungLschen = new JButton("Prüfung löschen");
		btnPrfungLschen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnPruefungLoeschenClick();
			}
		});

		btnPrfungBearbeiten = new JButton("Prüfung bearbeiten");
		btnPrfungBearbeiten.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnPruefungBearbeitenClick();
			}
		});
		GroupLayout gl_pnlPruefungen = new GroupLayout(pnlPruefungen);
		// The exam table fills the tab; the three exam buttons share one row below it and stretch
		// with the width.
		gl_pnlPruefungen.setHorizontalGroup(gl_pnlPruefungen.createParallelGroup(Alignment.LEADING).addGroup(Alignment.TRAILING,
				gl_pnlPruefungen.createSequentialGroup().addContainerGap().addGroup(gl_pnlPruefungen
						.createParallelGroup(Alignment.TRAILING)
						.addComponent(scrollPane_1, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 666,
								Short.MAX_VALUE)
						.addGroup(gl_pnlPruefungen.createSequentialGroup().addComponent(btnPrfungLschen, GroupLayout.DEFAULT_SIZE, 209, Short.MAX_VALUE).addGap(18)
								.addComponent(btnPrfungBearbeiten, GroupLayout.DEFAULT_SIZE, 221, Short.MAX_VALUE).addGap(18).addComponent(btnaltePrfungEintragen, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)))
				.addContainerGap()));
		gl_pnlPruefungen.setVerticalGroup(gl_pnlPruefungen.createParallelGroup(Alignment.TRAILING).addGroup(gl_pnlPruefungen
				.createSequentialGroup().addContainerGap().addComponent(scrollPane_1, GroupLayout.DEFAULT_SIZE, 413, Short.MAX_VALUE).addGap(18)
				.addGroup(gl_pnlPruefungen.createParallelGroup(Alignment.BASELINE).addComponent(btnPrfungLschen).addComponent(btnaltePrfungEintragen).addComponent(btnPrfungBearbeiten)).addContainerGap()));

		// Only header reordering is set here. The table's model, editors and renderers are
		// installed by setTableModels.
		tblPruefungen = new JTable();
		tblPruefungen.getTableHeader().setReorderingAllowed(false);
		tblPruefungen.setFillsViewportHeight(true);

		scrollPane_1.setViewportView(tblPruefungen);

		pnlPruefungen.setLayout(gl_pnlPruefungen);

		JPanel pnlSonstiges = new JPanel();
		tabbedPane.addTab("3. Sonstiges", null, pnlSonstiges, null);

		JScrollPane scrollPane_2 = new JScrollPane();
		JScrollPane scrollPane_3 = new JScrollPane();
		JLabel lblGruppen = new JLabel("Gruppen:");
		JLabel lblFamilien = new JLabel("Familien:");
		JButton btnGruppeHinzufuegen = new JButton("Hinzufügen");
		btnGruppeHinzufuegen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnGruppenNeuClick();
			}
		});
		JButton btnGruppenLoeschen = new JButton("Löschen");
		btnGruppenLoeschen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnGruppenLoeschenClick();
			}
		});
		JButton btnFamilienLoeschen = new JButton("Löschen");
		btnFamilienLoeschen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnFamilienLoeschenClick();
			}
		});
		JButton btnFamilieHinzufuegen = new JButton("Hinzufügen");
		btnFamilieHinzufuegen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnFamilienNeuClick();
			}
		});

		JLabel lblNachweisDerSchwimmfertigkeit = new JLabel("Nachweis der Schwimmfertigkeit:");

		JPanel panel = new JPanel();
		// Titled "Einstellungen", this panel holds the Selektion field and the three order choices
		// for Urkunde, Abzeichen and Bicolor-Abzeichen.
		panel.setBorder(new TitledBorder(null, "Einstellungen", TitledBorder.LEADING, TitledBorder.TOP, null, null));

		JScrollPane scrollPane_5 = new JScrollPane();

		btnNachweisNeu = new JButton("Neu");
		btnNachweisNeu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnNachweisNeuClick();
			}
		});
		btnNachweisLoeschen = new JButton("Löschen");
		btnNachweisLoeschen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.btnNachweisLoeschenClick();
			}
		});
		GroupLayout gl_pnlSonstiges = new GroupLayout(pnlSonstiges);
		// The left column holds the Gruppen table above the Einstellungen panel. The right column
		// holds the Familien table, the swim-proof label, its table and the Neu and Löschen
		// buttons. The group and family buttons share one row across both columns.
		gl_pnlSonstiges.setHorizontalGroup(
			gl_pnlSonstiges.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlSonstiges.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_pnlSonstiges.createParallelGroup(Alignment.TRAILING)
						.addGroup(gl_pnlSonstiges.createSequentialGroup()
							.addGroup(gl_pnlSonstiges.createParallelGroup(Alignment.LEADING)
								.addGroup(gl_pnlSonstiges.createSequentialGroup()
									.addComponent(lblGruppen)
									.addGap(296))
								.addGroup(Alignment.TRAILING, gl_pnlSonstiges.createSequentialGroup()
									.addGroup(gl_pnlSonstiges.createParallelGroup(Alignment.TRAILING)
										.addComponent(panel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 345, Short.MAX_VALUE)
										.addComponent(scrollPane_2, GroupLayout.DEFAULT_SIZE, 345, Short.MAX_VALUE))
									.addGap(27)))
							.addGroup(gl_pnlSonstiges.createParallelGroup(Alignment.TRAILING)
								.addGroup(gl_pnlSonstiges.createParallelGroup(Alignment.TRAILING)
									.addComponent(lblFamilien, Alignment.LEADING)
									.addComponent(scrollPane_3, GroupLayout.DEFAULT_SIZE, 346, Short.MAX_VALUE)
									.addComponent(lblNachweisDerSchwimmfertigkeit, Alignment.LEADING))
								.addGroup(gl_pnlSonstiges.createSequentialGroup()
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(btnNachweisNeu, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE)
									.addGap(18)
									.addComponent(btnNachweisLoeschen, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE))
								.addComponent(scrollPane_5, GroupLayout.DEFAULT_SIZE, 346, Short.MAX_VALUE)))
						.addGroup(Alignment.LEADING, gl_pnlSonstiges.createSequentialGroup()
							.addComponent(btnGruppeHinzufuegen)
							.addGap(18)
							.addComponent(btnGruppenLoeschen)
							.addPreferredGap(ComponentPlacement.RELATED, 404, Short.MAX_VALUE)
							.addComponent(btnFamilieHinzufuegen)
							.addGap(18)
							.addComponent(btnFamilienLoeschen)))
					.addContainerGap())
		);
		gl_pnlSonstiges.setVerticalGroup(
			gl_pnlSonstiges.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlSonstiges.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_pnlSonstiges.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblGruppen)
						.addComponent(lblFamilien))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_pnlSonstiges.createParallelGroup(Alignment.TRAILING)
						.addComponent(scrollPane_3, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 175, Short.MAX_VALUE)
						.addComponent(scrollPane_2, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 175, Short.MAX_VALUE))
					.addGap(18)
					.addGroup(gl_pnlSonstiges.createParallelGroup(Alignment.BASELINE, false)
						.addComponent(btnGruppeHinzufuegen)
						.addComponent(btnFamilienLoeschen)
						.addComponent(btnFamilieHinzufuegen)
						.addComponent(btnGruppenLoeschen))
					.addGap(18)
					.addGroup(gl_pnlSonstiges.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_pnlSonstiges.createSequentialGroup()
							.addComponent(lblNachweisDerSchwimmfertigkeit)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(scrollPane_5, GroupLayout.DEFAULT_SIZE, 132, Short.MAX_VALUE))
						.addComponent(panel, GroupLayout.DEFAULT_SIZE, 154, Short.MAX_VALUE))
					.addGap(18)
					.addGroup(gl_pnlSonstiges.createParallelGroup(Alignment.LEADING)
						.addComponent(btnNachweisNeu)
						.addComponent(btnNachweisLoeschen))
					.addContainerGap())
		);
		tblNachweisSchwimmfertigkeit = new JTable();
		tblNachweisSchwimmfertigkeit.getTableHeader().setReorderingAllowed(false);
		tblNachweisSchwimmfertigkeit.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		// Single selection, because getAktNachweis and the Löschen action work on exactly one
		// selected row.
		tblNachweisSchwimmfertigkeit.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblNachweisSchwimmfertigkeit.setFillsViewportHeight(true);
		scrollPane_5.setViewportView(tblNachweisSchwimmfertigkeit);

		JLabel lblSelektion = new JLabel("Selektion");

		txtSelektion = new JTextField();
		((AbstractDocument) txtSelektion.getDocument()).setDocumentFilter(new LimitDocumentFilter(100));
		txtSelektion.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent arg0) {
				controller.txtSelektionUpdate();
			}
		});
		txtSelektion.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
				if (e.getKeyChar() == KeyEvent.VK_ENTER) {
					controller.txtSelektionUpdate();
				}
			}
		});
		txtSelektion.setColumns(10);

		lblBestellungVonUrkunde = new JLabel("Bestellung von Urkunde und Abzeichen:");

		lblUrkunde = new JLabel("Urkunde:");

		lblAbzeichen = new JLabel("Abzeichen:");

		lblZusatzabzeichen = new JLabel("Bicolor-Abzeichen:");

		// The three order combos share one mapping: index 0 Voreinstellung stands for null, index
		// 1 Bestellen for true, and index 2 Nicht bestellen for false. The matching
		// setAkt*Bestellen and getAkt*Bestellen methods depend on this item order.
		comboBoxUrkundeBestellen = new JComboBox(new String[] {"Voreinstellung", "Bestellen", "Nicht bestellen"});
		comboBoxUrkundeBestellen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.comboBoxBestelltUrkundeUpdate();
			}
		});
		comboBoxUrkundeBestellen.setBackground(Color.WHITE);

		comboBoxAbzeichenBestellen = new JComboBox(new String[] {"Voreinstellung", "Bestellen", "Nicht bestellen"});
		comboBoxAbzeichenBestellen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.comboBoxBestelltAbzeichenUpdate();
			}
		});
		comboBoxAbzeichenBestellen.setBackground(Color.WHITE);

		comboBoxZusatzabzeichenBestellen = new JComboBox(new String[] {"Voreinstellung", "Bestellen", "Nicht bestellen"});
		comboBoxZusatzabzeichenBestellen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.comboBoxBestelltZusatzabzeichenUpdate();
			}
		});
		comboBoxZusatzabzeichenBestellen.setBackground(Color.WHITE);

		GroupLayout gl_panel = new GroupLayout(panel);
		gl_panel.setHorizontalGroup(
			gl_panel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_panel.createSequentialGroup()
							.addComponent(lblSelektion)
							.addGap(12)
							.addComponent(txtSelektion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addGap(147))
						.addGroup(gl_panel.createSequentialGroup()
							.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
								.addComponent(lblBestellungVonUrkunde)
								.addGroup(gl_panel.createSequentialGroup()
									.addGap(12)
									.addGroup(gl_panel.createParallelGroup(Alignment.LEADING, false)
										.addComponent(lblZusatzabzeichen, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(lblAbzeichen, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(lblUrkunde))
									.addPreferredGap(ComponentPlacement.RELATED, 76, Short.MAX_VALUE)
									.addGroup(gl_panel.createParallelGroup(Alignment.TRAILING)
										.addComponent(comboBoxUrkundeBestellen, GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE)
										.addComponent(comboBoxAbzeichenBestellen, GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE)
										.addComponent(comboBoxZusatzabzeichenBestellen, GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE))))
							.addContainerGap())))
		);
		gl_panel.setVerticalGroup(
			gl_panel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_panel.createSequentialGroup()
							.addGap(2)
							.addComponent(lblSelektion))
						.addComponent(txtSelektion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(lblBestellungVonUrkunde)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_panel.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblUrkunde)
						.addComponent(comboBoxUrkundeBestellen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_panel.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblAbzeichen)
						.addComponent(comboBoxAbzeichenBestellen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_panel.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblZusatzabzeichen)
						.addComponent(comboBoxZusatzabzeichenBestellen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		panel.setLayout(gl_panel);

		tblFamilien = new JTable();
		tblFamilien.getTableHeader().setReorderingAllowed(false);
		// Header background for the groups and families tables, and later the exam table, is
		// Data.COL_DARKEN.
		tblFamilien.getTableHeader().setBackground(Data.COL_DARKEN);
		tblFamilien.setShowVerticalLines(false);
		tblFamilien.setShowHorizontalLines(false);
		tblFamilien.setFillsViewportHeight(true);
		scrollPane_3.setViewportView(tblFamilien);

		tblGruppen = new JTable();
		tblGruppen.getTableHeader().setReorderingAllowed(false);
		tblGruppen.getTableHeader().setBackground(Data.COL_DARKEN);
		tblGruppen.setShowVerticalLines(false);
		tblGruppen.setShowHorizontalLines(false);
		tblGruppen.setFillsViewportHeight(true);
		scrollPane_2.setViewportView(tblGruppen);
		pnlSonstiges.setLayout(gl_pnlSonstiges);
		JPanel pnlNotizen = new JPanel();
		tabbedPane.addTab("4. Notizen", null, pnlNotizen, null);

		JScrollPane scrollPane_4 = new JScrollPane();
		GroupLayout gl_pnlNotizen = new GroupLayout(pnlNotizen);
		gl_pnlNotizen.setHorizontalGroup(
			gl_pnlNotizen.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlNotizen.createSequentialGroup()
					.addContainerGap()
					.addComponent(scrollPane_4, GroupLayout.DEFAULT_SIZE, 666, Short.MAX_VALUE)
					.addContainerGap())
		);
		gl_pnlNotizen.setVerticalGroup(
			gl_pnlNotizen.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pnlNotizen.createSequentialGroup()
					.addContainerGap()
					.addComponent(scrollPane_4, GroupLayout.DEFAULT_SIZE, 457, Short.MAX_VALUE)
					.addContainerGap())
		);
		txtMemo = new JTextArea();
		// Notes are sent to the controller only on focus loss, since Enter in a JTextArea inserts
		// a line break instead of ending the edit.
		txtMemo.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				controller.txtMemoUpdate();
			}
		});

		txtMemo.setWrapStyleWord(true);
		txtMemo.setLineWrap(true);
		scrollPane_4.setViewportView(txtMemo);

		pnlNotizen.setLayout(gl_pnlNotizen);
		contentPane.setLayout(gl_contentPane);

		// Hides the details panel at start-up, matching the unselected toggle button and its
		// "Details einblenden" text.
		GUIFunktionen.setVisibleRecursive(pnlDetails, false, true);
		// Each group table gets its own listener, which captures its table from the loop. Both the
		// popup actions and the group number lookup act on the table that was clicked.
		for (JTable table : new JTable[] { tblGruppe1, tblGruppe2, tblGruppe3, tblGruppe4 }) {
			table.addMouseListener(new MouseAdapter() {
				public void mouseReleased(MouseEvent e) {
					// select the row only when the mouse button was released
					int r = table.rowAtPoint(e.getPoint());
					// With fillsViewportHeight set, a click below the last row still lands on the
					// table. rowAtPoint then returns -1, the selection is cleared and the method
					// returns without a menu.
					if (r >= 0 && r < table.getRowCount()) {
						table.setRowSelectionInterval(r, r);
					} else {
						table.clearSelection();
					}

					int rowindex = table.getSelectedRow();
					if (rowindex < 0)
						return;
					// The menu with the Ausgleich and Sollwert actions appears only when this
					// release is of the right button and the participant's BehinderungsKlasse is not
					// NONE.
					if (SwingUtilities.isRightMouseButton(e) && e.getComponent() instanceof JTable
							&& model.getAktTeilnehmer().getTBehinderungsKlasse() != BehinderungsKlasse.NONE) {
						// A new menu is built for every right-click, so its items reflect the row
						// state at that moment. The screen coordinates are passed on so the
						// Ausgleichsbedingung dialog can open at the click position.
						JPopupMenu popup = createDisziplinPopup(e.getXOnScreen(), e.getYOnScreen());
						popup.show(e.getComponent(), e.getX(), e.getY());
					}
				}

				// Menu layout: edit the Ausgleichsbedingung and reset the Sollwerte, a separator,
				// then one item that depends on the clicked table: delete the group's
				// Ausgleichsdisziplin if it has one, otherwise add a discipline as
				// Ausgleichsbedingung.
				private JPopupMenu createDisziplinPopup(int x, int y) {
					JPopupMenu menu = new JPopupMenu();
					JMenuItem ausgleichsbedingung = new JMenuItem("Ausgleichsbedingung bearbeiten");
					ausgleichsbedingung.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							// Column -1 is the convention these table models use to return the
							// row's entity itself. The cast relies on the discipline model
							// returning the AbsolvierteDisziplin there.
							AbsolvierteDisziplin ad = (AbsolvierteDisziplin) table.getValueAt(table.getSelectedRow(),
									-1);
							DialogAusgleichsbedingung dialog = new DialogAusgleichsbedingung(x, y,
									ad.getAusgleichsbedingung());
							// A null entered value leaves the discipline untouched. Otherwise the
							// detached entity is updated in a new session of its own, and the
							// change is committed and the session closed.
							if (dialog.getEnteredValue() != null) {
								Session s = HibernateUtil.getSessionFactory().openSession();
								s.beginTransaction();
								ad.setAusgleichsbedingung(dialog.getEnteredValue());
								s.update(ad);
								s.getTransaction().commit();
								s.close();
							}
						}
					});
					menu.add(ausgleichsbedingung);
					JMenuItem sollwerteZuruecksetzen = new JMenuItem("Sollwerte zurücksetzen");
					sollwerteZuruecksetzen.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							// The user confirms first. The Ausgleich check and the lookup of
							// standard values come after the confirmation.
							int ret = Fehlerverarbeitung.showYesNoDialog(TeilnehmerVerwaltungView.this,
									"Wollen Sie die Sollwerte wirklich auf die Standardwerte zurücksetzen?",
									"Sollwerte zurücksetzen?");
							if (ret == JOptionPane.YES_OPTION) {
								AbsolvierteDisziplin ad = (AbsolvierteDisziplin) table
										.getValueAt(table.getSelectedRow(), -1);
								// Ausgleich disciplines were created with Sollwerte of 0.0 and
								// have no Punkte row to fall back to, so the reset is refused
								// before any session is opened.
								if (ad.isAusgleichsDisziplin()) {
									Fehlerverarbeitung.showErrorMessage(TeilnehmerVerwaltungView.this,
											"Die Sollwerte der gewählten Disziplin können nicht zurückgesetzt werden, da es sich um eine Ausgleichsdisziplin handelt. Für Ausgleichsdisziplinen gibt es keine offiziellen Sollwerte, auf die zurückgesetzt werden könnte.",
											"Zurücksetzen der Sollwerte nicht möglich");
									return;
								}
								Session s = HibernateUtil.getSessionFactory().openSession();
								s.beginTransaction();
								// The standard Sollwerte come from the Punkte row for this
								// discipline, gender and BehinderungsKlasse whose age band
								// Alter_Von..Alter_Bis contains the participant's Rechenalter in
								// the selected year. The bands must not overlap, because
								// uniqueResult fails when more than one row matches. With no match
								// it returns null and nothing is changed.
								Query pq = s.createQuery(
										"FROM Punkte WHERE disziplin.DNr=:dnr AND Alter_Von<=:a AND Alter_Bis>=:a AND Geschl=:g AND BehinderungsKlasse=:bk");
								pq.setParameter("dnr", ad.getDisziplin().getDNr());
								// The age used is the Rechenalter in the year chosen in the
								// Jahrgang combo, not the age today, so resetting in an earlier
								// year uses that year's age band.
								pq.setParameter("a", ad.getTeilnehmer().getRechenalterImJahr(getAktJahr()));
								pq.setParameter("g", ad.getTeilnehmer().getTGeschl());
								pq.setParameter("bk", ad.getTeilnehmer().getTBehinderungsKlasse());
								Punkte p = (Punkte) pq.uniqueResult();
								if (p == null) {
									s.getTransaction().rollback();
									s.close();
									Fehlerverarbeitung.showErrorMessage(TeilnehmerVerwaltungView.this,
											"Für die gewählte Disziplin wurden keine Standard-Sollwerte gefunden.",
											"Zurücksetzen der Sollwerte nicht möglich");
									return;
								}
								// All three Sollwerte are copied from the Punkte row, and the
								// adjusted flag is cleared so the values count as standard again.
								// Repainting is enough because the table shows the same entity
								// object that was just changed.
								ad.setSollwert1(p.getSollwert1());
								ad.setSollwert2(p.getSollwert2());
								ad.setSollwert3(p.getSollwert3());
								ad.setSollwerteAngepasst(false);
								s.update(ad);
								s.getTransaction().commit();
								s.close();
								table.repaint();
							}
						}
					});
					menu.add(sollwerteZuruecksetzen);
					menu.addSeparator();
					// Which of the two final items appears is decided when the menu is built, from
					// the clicked table's model. An Ausgleichsdisziplin added or removed elsewhere
					// only shows up in the next menu.
					AbsolvierteDisziplin ausgleichsDisziplin = ((TableModelDisziplinen) table
							.getModel()).getAusgleichsDisziplin();
					if (ausgleichsDisziplin != null) {
						JMenuItem ausgleichsDisziplinLoeschen = new JMenuItem("Ausgleichsdisziplin löschen");
						ausgleichsDisziplinLoeschen.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								// Deletion is refused while the discipline belongs to an exam; the
								// user has to delete the exam first.
								if (ausgleichsDisziplin.getPruefung() != null) {
									Fehlerverarbeitung.showErrorMessage(TeilnehmerVerwaltungView.this,
											"Die als Ausgleichsbedingung eingetragene Disziplin wird bereits in einer eingetragenen Prüfung verwendet und kann aus diesem Grund nicht gelöscht werden. Bitte löschen Sie zunächst die Prüfung, falls Sie die Disziplin wirklich löschen möchten.",
											"Prüfung existiert");
									return;
								}
								if (ausgleichsDisziplin.getNachweisSchwimmfertigkeit() != null) {
									// The swim proof is reattached with update in a fresh session
									// before its Pruefungen collection is read. The transaction is
									// only read from, so it is rolled back both when the proof is
									// in use (and the delete is refused) and when it is not.
									Session session = HibernateUtil.getSessionFactory().openSession();
									session.beginTransaction();
									session.update(ausgleichsDisziplin.getNachweisSchwimmfertigkeit());
									if (!ausgleichsDisziplin.getNachweisSchwimmfertigkeit().getPruefungen()
											.isEmpty()) {
										Fehlerverarbeitung.showErrorMessage(TeilnehmerVerwaltungView.this,
												"Die als Ausgleichsbedingung eingetragene Disziplin wird bereits als Nachweis der Schwimmfertigkeit in einer eingetragenen Prüfung verwendet und kann aus diesem Grund nicht gelöscht werden. Bitte löschen Sie zunächst die Prüfung, falls Sie die Disziplin wirklich löschen möchten.",
												"Prüfung existiert");
										session.getTransaction().rollback();
										session.close();
										return;
									}
									session.getTransaction().rollback();
									session.close();
								}
								int ret = Fehlerverarbeitung.showYesNoDialog(TeilnehmerVerwaltungView.this,
										"Sind Sie sicher, dass Sie die als Ausgleichsbedingung eingetragene Disziplin unwiderruflich löschen möchten?",
										"Wert löschen?");
								// Only an explicit YES_OPTION goes on to delete; closing the
								// dialog aborts.
								if (ret != JOptionPane.YES_OPTION) {
									return;
								}
								Teilnehmer t = model.getAktTeilnehmer();
								if (t != null) {
									// Rows are deleted children first. The swim-proof records are
									// removed and committed, then the intermediate results and the
									// AbsolvierteDisziplin rows are removed by bulk HQL in a
									// second transaction. Each step matches every row with the
									// Ausgleichsdisziplin's year, the participant's TNr and the
									// discipline number.
									Session session = HibernateUtil.getSessionFactory().openSession();
									session.beginTransaction();
									@SuppressWarnings("unchecked")
									List<NachweisSchwimmfertigkeit> erg = session
											.createQuery("FROM NachweisSchwimmfertigkeit WHERE absolvierteDisziplin.jahr="
													+ ausgleichsDisziplin.getJahr()
													+ " AND absolvierteDisziplin.teilnehmer.TNr=" + t.getTNr()
													+ " AND absolvierteDisziplin.disziplin.DNr="
													+ ausgleichsDisziplin.getDisziplin().getDNr())
											.list();
									for (NachweisSchwimmfertigkeit nwsf : erg) {
										session.delete(nwsf);
									}
									session.getTransaction().commit();
									session.beginTransaction();
									session.createQuery("DELETE FROM ADZwischenErgebnis WHERE Jahr="
											+ ausgleichsDisziplin.getJahr() + " AND TNr=" + t.getTNr() + " AND DNr="
											+ ausgleichsDisziplin.getDisziplin().getDNr()).executeUpdate();
									session.createQuery("DELETE FROM AbsolvierteDisziplin WHERE jahr="
											+ ausgleichsDisziplin.getJahr() + " AND TNr=" + t.getTNr() + " AND DNr="
											+ ausgleichsDisziplin.getDisziplin().getDNr()).executeUpdate();
									session.getTransaction().commit();
									session.close();
									// The bulk deletes go around the loaded objects, so both the
									// discipline tables and the swim-proof table are reloaded from
									// the database.
									refreshDisziplinen();
									refreshNachweisSchwimmfertigkeit();
								}
							}
						});
						menu.add(ausgleichsDisziplinLoeschen);
					} else {
						JMenuItem ausgleichsDisziplinHinzufuegen = new JMenuItem("Disziplin als Ausgleichsbedingung hinzufügen");
						ausgleichsDisziplinHinzufuegen.addActionListener(new ActionListener() {

							@Override
							public void actionPerformed(ActionEvent e) {
								// The group number comes from the table's position: tblGruppe3
								// sits at index 2 and gives group 3. The table model's DNr is
								// passed along to the dialog.
								DialogAusgleichsDisziplin dad = new DialogAusgleichsDisziplin(
										tableGroupNumbers.indexOf(table) + 1,
										((TableModelDisziplinen) table.getModel()).getDNr());
								dad.setVisible(true);
								// A selected DNr of -1 means no discipline was chosen, and nothing
								// is written.
								if (dad.getSelectedDNr() != -1) {
									Session s = HibernateUtil.getSessionFactory().openSession();
									s.beginTransaction();
									Disziplin d = (Disziplin) s.createCriteria(Disziplin.class)
											.add(Restrictions.eq("DNr", dad.getSelectedDNr())).uniqueResult();
									// The current participant is reattached to this session before
									// the new AbsolvierteDisziplin is added to its collection. The
									// new entry starts with all three Sollwerte at 0.0, is flagged
									// as Ausgleichsdisziplin and is saved together with its
									// intermediate results.
									s.update(model.getAktTeilnehmer());
									AbsolvierteDisziplin ad = new AbsolvierteDisziplin();
									ad.setDisziplin(d);
									ad.setADZusatz(dad.getSelectedZusatz());
									ad.setJahr(getAktJahr());
									ad.setSollwert1(0.0);
									ad.setSollwert2(0.0);
									ad.setSollwert3(0.0);
									ad.setTeilnehmer(model.getAktTeilnehmer());
									model.getAktTeilnehmer().getAbsolvierteDisziplinen().add(ad);
									ad.setAusgleichsDisziplin(true);
									s.save(ad);
									// Anzahl der Zwischenergebnisse je Disziplin
									int adzeCount = 0;
									// The number of intermediate-result rows depends only on the
									// discipline number. For example, 44 gives 2 rows with
									// Reihenfolge 0 and 1, and both 57 and 22 give 4. Any number
									// not listed gives 0, so no rows are created.
									switch (ad.getDisziplin().getDNr()) {
									case 24:
										adzeCount = 1;
										break;
									case 44:
										adzeCount = 2;
										break;
									case 57:
									case 22:
										adzeCount = 4;
									}
									for (int z = 0; z < adzeCount; z++) {
										ADZwischenErgebnis adze = new ADZwischenErgebnis();
										adze.setReihenfolge(z);
										adze.setAbsolvierteDisziplin(ad);
										// Each intermediate result is added to the discipline's
										// collection unless the collection already contains it,
										// and is then saved in the same transaction.
										if (!ad.getZwischenErgebnisse().contains(adze)) {
											ad.getZwischenErgebnisse().add(adze);
										}
										s.save(adze);
									}
									s.getTransaction().commit();
									s.close();
									refreshDisziplinen();
								}
							}
						});
						menu.add(ausgleichsDisziplinHinzufuegen);
					}
					return menu;
				} // createDisziplinPopup
			});
		}
		// These adds must keep the order of groups 1 to 4 because of the index arithmetic
		// described at the field. They run after the mouse listeners are attached; those listeners
		// read the list only when a click happens.
		tableGroupNumbers.add(tblGruppe1);
		tableGroupNumbers.add(tblGruppe2);
		tableGroupNumbers.add(tblGruppe3);
		tableGroupNumbers.add(tblGruppe4);
		// The frame shows itself at the end of its own constructor, once every component and
		// listener exists.
		setVisible(true);
	}

	public void setAktVorname(String vorname) {
		txtVorname.setText(vorname);
	}

	public String getAktVorname() {
		return txtVorname.getText();
	}

	public void setAktNachname(String nachname) {
		txtNachname.setText(nachname);
	}

	public String getAktNachname() {
		return txtNachname.getText();
	}

	public void setAktStrasse(String strasse) {
		txtStrasse.setText(strasse);
	}

	public String getAktStrasse() {
		return txtStrasse.getText();
	}

	public void setAktPLZ(int PLZ) {
		// A stored postal code of 0 is shown as an empty field. getAktPLZ maps an empty or
		// non-numeric field back to 0, so the two methods round-trip.
		if (PLZ == 0) {
			txtPLZ.setText("");
		} else {
			txtPLZ.setText(Integer.toString(PLZ));
		}
	}

	public int getAktPLZ() {
		// Text that Data.isPositiveNumeric rejects, including an empty field, yields 0 rather than
		// throwing.
		if (Data.isPositiveNumeric(txtPLZ.getText())) {
			return Integer.parseInt(txtPLZ.getText());
		}
		return 0;
	}

	public void setAktOrt(String ort) {
		txtOrt.setText(ort);
	}

	public String getAktOrt() {
		return txtOrt.getText();
	}

	public void setAktTelefon(String telefon) {
		txtTelefon.setText(telefon);
	}

	public String getAktTelefon() {
		return txtTelefon.getText();
	}

	public void setAktEMail(String email) {
		txtMail.setText(email);
	}

	public String getAktEMail() {
		return txtMail.getText();
	}

	public void setAktGeboren(Date date) {
		// Setting the date also recomputes Rechenalter and Status. These are derived from the
		// model's current participant and the selected year, not from the date just put into the
		// field, so the model must already hold the participant being shown.
		txtGebDat.setValue(date);
		setRechenalter();
	}

	public Date getAktGeboren() {
		return (Date) txtGebDat.getValue();
	}

	public void setRechenalter() {
		// Without a current participant the age stays 0, which also yields Jugend. Ages up to 17
		// count as Jugend and 18 or more as Erwachsen: 17 gives Jugend, 18 gives Erwachsen.
		int alter = 0;
		if (model.getAktTeilnehmer() != null) {
			alter = model.getAktTeilnehmer().getRechenalterImJahr(getAktJahr());
		}
		if (alter <= 17) {
			txtStatus.setText("Jugend");
		} else {
			txtStatus.setText("Erwachsen");
		}
		txtRechenalter.setText(Integer.toString(alter));
	}

	public String getAktStatus() {
		return txtStatus.getText();
	}

	public int getAktRechenalter() {
		// Parses the field that setRechenalter fills with a whole number. If setRechenalter has
		// never run, the field is empty and parseInt throws a NumberFormatException.
		return Integer.parseInt(txtRechenalter.getText());
	}

	public void setAktGeschl(char geschl) {
		// Only 'm' selects index 0. Every other character selects index 1 and reads back as 'w'.
		if (geschl == 'm') {
			comboBoxGeschlecht.setSelectedIndex(0);
		} else {
			comboBoxGeschlecht.setSelectedIndex(1);
		}
	}

	public char getAktGeschl() {
		if (comboBoxGeschlecht.getSelectedIndex() == 0) {
			return 'm';
		}
		return 'w';
	}

	public void setAktAktiv(boolean aktiv) {
		chckbxAktiv.setSelected(aktiv);
	}

	public boolean getAktAktiv() {
		return chckbxAktiv.isSelected();
	}

	public void setAktBehinderungsKlasse(BehinderungsKlasse behinderungsKlasse) {
		// The programmatic selection fires comboBoxBehinderungsKlasseUpdate, as the combo's action
		// listener does for user choices.
		comboBoxBehinderungsKlasse.setSelectedItem(behinderungsKlasse);
	}

	public BehinderungsKlasse getAktBehinderungsKlasse() {
		return (BehinderungsKlasse) comboBoxBehinderungsKlasse.getSelectedItem();
	}

	public void setAktGradDerBehinderung(int gradDerBehinderung) {
		// The value is always written as text, so a grade of 0 appears as "0". The getter maps
		// text that Data.isPositiveNumeric rejects back to 0.
		txtGradDerBehinderung.setText(Integer.toString(gradDerBehinderung));
	}

	public int getAktGradDerBehinderung() {
		String tmp = txtGradDerBehinderung.getText();
		if (Data.isPositiveNumeric(tmp)) {
			return Integer.parseInt(tmp);
		}
		return 0;
	}

	public String getAktSelektion() {
		return txtSelektion.getText();
	}

	public void setAktSelektion(String selektion) {
		txtSelektion.setText(selektion);
	}

	public String getAktMemo() {
		return txtMemo.getText();
	}

	public void setAktMemo(String memo) {
		txtMemo.setText(memo);
	}

	public String getAktMitgliedsNr() {
		return txtMitgliedsNr.getText();
	}

	public void setAktMitgliedsNr(String nr) {
		txtMitgliedsNr.setText(nr);
	}

	public void setAktUrkundeBestellen(Boolean status) {
		// Maps the three-state value onto the combo order: null, true and false select indexes 0,
		// 1 and 2. Each selection also fires comboBoxBestelltUrkundeUpdate.
		if (status == null) {
			comboBoxUrkundeBestellen.setSelectedIndex(0);
		} else if (status == true) {
			comboBoxUrkundeBestellen.setSelectedIndex(1);
		} else if (status == false) {
			comboBoxUrkundeBestellen.setSelectedIndex(2);
		}
	}

	public Boolean getAktUrkundeBestellen() {
		// The reverse mapping of the setter. Any index outside 0 to 2, such as -1 with no
		// selection, also returns null.
		switch (comboBoxUrkundeBestellen.getSelectedIndex()) {
		case 0:
			return null;
		case 1:
			return true;
		case 2:
			return false;
		}
		return null;
	}

	public void setAktAbzeichenBestellen(Boolean status) {
		// Same three-state mapping as for the Urkunde combo. Selecting also triggers
		// comboBoxBestelltAbzeichenUpdate.
		if (status == null) {
			comboBoxAbzeichenBestellen.setSelectedIndex(0);
		} else if (status == true) {
			comboBoxAbzeichenBestellen.setSelectedIndex(1);
		} else if (status == false) {
			comboBoxAbzeichenBestellen.setSelectedIndex(2);
		}

	}

	public Boolean getAktAbzeichenBestellen() {
		switch (comboBoxAbzeichenBestellen.getSelectedIndex()) {
		case 0:
			return null;
		case 1:
			return true;
		case 2:
			return false;
		}
		return null;
	}

	public void setAktZusatzabzeichenBestellen(Boolean status) {
		// Same three-state mapping for the Bicolor-Abzeichen combo. The selection fires
		// comboBoxBestelltZusatzabzeichenUpdate.
		if (status == null) {
			comboBoxZusatzabzeichenBestellen.setSelectedIndex(0);
		} else if (status == true) {
			comboBoxZusatzabzeichenBestellen.setSelectedIndex(1);
		} else if (status == false) {
			comboBoxZusatzabzeichenBestellen.setSelectedIndex(2);
		}

	}

	public Boolean getAktZusatzabzeichenBestellen() {
		switch (comboBoxZusatzabzeichenBestellen.getSelectedIndex()) {
		case 0:
			return null;
		case 1:
			return true;
		case 2:
			return false;
		}
		return null;
	}

	/**
	 * Clears all four Verbandsabzeichen rows first: empty name, points and date, the button
	 * labelled Eintragen, and the Löschen button hidden. It then loads the participant's badges
	 * for the selected year and fills the row matching each badge's Disziplinengruppe number 1 to
	 * 4.
	 */
	public void setAktVerbandsabzeichen() {
		txtVerbandsabzeichen1.setText("");
		txtVA1Punkte.setText("");
		txtVA1Punkte.setBackground(Data.COL_BACKGROUND);
		txtVA1Datum.setText("");
		btnVA1Loeschen.setVisible(false);
		btnVerbandsabzeichenAendern1.setText("Eintragen");
		txtVerbandsabzeichen2.setText("");
		txtVA2Punkte.setText("");
		txtVA2Punkte.setBackground(Data.COL_BACKGROUND);
		txtVA2Datum.setText("");
		btnVA2Loeschen.setVisible(false);
		btnVerbandsabzeichenAendern2.setText("Eintragen");
		txtVerbandsabzeichen3.setText("");
		txtVA3Punkte.setText("");
		txtVA3Punkte.setBackground(Data.COL_BACKGROUND);
		txtVA3Datum.setText("");
		btnVA3Loeschen.setVisible(false);
		btnVerbandsabzeichenAendern3.setText("Eintragen");
		txtVerbandsabzeichen4.setText("");
		txtVA4Punkte.setText("");
		txtVA4Punkte.setBackground(Data.COL_BACKGROUND);
		txtVA4Datum.setText("");
		btnVA4Loeschen.setVisible(false);
		btnVerbandsabzeichenAendern4.setText("Eintragen");
		DateFormat df = new SimpleDateFormat("dd.MM.yyyy");
		Teilnehmer t = model.getAktTeilnehmer();
		// Without a current participant no query runs, and every row stays in its cleared state.
		if (t != null) {
			Session s = HibernateUtil.getSessionFactory().openSession();
			s.beginTransaction();
			Query q = s.createQuery(
					"FROM TeilnehmerVerbandsabzeichen WHERE teilnehmer.TNr=" + t.getTNr() + " AND jahr=" + getAktJahr());
			@SuppressWarnings("unchecked")
			List<TeilnehmerVerbandsabzeichen> tvaList = q.list();
			TableModelDisziplinen m = null;
			// A badge fills its row only if its name differs from the row's current text. The
			// first badge of a group always fills it, since the row was just cleared; a later one
			// with the same name is skipped, and one with a different name overwrites it. Group
			// numbers outside 1 to 4 are ignored.
			for (TeilnehmerVerbandsabzeichen tva : tvaList) {
				if (tva.getJahr() == getAktJahr()) {
					switch (tva.getDisziplinengruppe().getDGNr()) {
					case 1:
						if (!txtVerbandsabzeichen1.getText().equals(tva.getAName())) {
							txtVerbandsabzeichen1.setText(tva.getAName());
							btnVerbandsabzeichenAendern1.setText("Ändern");
							btnVA1Loeschen.setVisible(true);
							// A recorded badge always shows 3 points on a gold background and the
							// exam date as dd.MM.yyyy. Firing a data change on the group's table
							// makes it re-render and also re-evaluates the group label colour
							// through the listener set up in setTableModels.
							txtVA1Punkte.setText("3");
							txtVA1Punkte.setBackground(Data.COL_GOLD);
							txtVA1Datum.setText(df.format(tva.getPruefDatum()));
							if (tblGruppe1.getModel() instanceof TableModelDisziplinen) {
								m = (TableModelDisziplinen) tblGruppe1.getModel();
								m.fireTableDataChanged();
							}
						}
						break;
					case 2:
						if (!txtVerbandsabzeichen2.getText().equals(tva.getAName())) {
							txtVerbandsabzeichen2.setText(tva.getAName());
							btnVerbandsabzeichenAendern2.setText("Ändern");
							btnVA2Loeschen.setVisible(true);
							txtVA2Punkte.setText("3");
							txtVA2Punkte.setBackground(Data.COL_GOLD);
							txtVA2Datum.setText(df.format(tva.getPruefDatum()));
							if (tblGruppe2.getModel() instanceof TableModelDisziplinen) {
								m = (TableModelDisziplinen) tblGruppe2.getModel();
								m.fireTableDataChanged();
							}
						}
						break;
					case 3:
						if (!txtVerbandsabzeichen3.getText().equals(tva.getAName())) {
							txtVerbandsabzeichen3.setText(tva.getAName());
							btnVerbandsabzeichenAendern3.setText("Ändern");
							btnVA3Loeschen.setVisible(true);
							txtVA3Punkte.setText("3");
							txtVA3Punkte.setBackground(Data.COL_GOLD);
							txtVA3Datum.setText(df.format(tva.getPruefDatum()));
							if (tblGruppe3.getModel() instanceof TableModelDisziplinen) {
								m = (TableModelDisziplinen) tblGruppe3.getModel();
								m.fireTableDataChanged();
							}
						}
						break;
					case 4:
						if (!txtVerbandsabzeichen4.getText().equals(tva.getAName())) {
							txtVerbandsabzeichen4.setText(tva.getAName());
							btnVerbandsabzeichenAendern4.setText("Ändern");
							btnVA4Loeschen.setVisible(true);
							txtVA4Punkte.setText("3");
							txtVA4Punkte.setBackground(Data.COL_GOLD);
							txtVA4Datum.setText(df.format(tva.getPruefDatum()));
							if (tblGruppe4.getModel() instanceof TableModelDisziplinen) {
								m = (TableModelDisziplinen) tblGruppe4.getModel();
								m.fireTableDataChanged();
							}
						}
						break;
					}
				}
			}
			// The transaction is only read from, and it is committed and closed once every badge
			// has been handled.
			s.getTransaction().commit();
			s.close();
		}
	}

	public String[] getAktVerbandsabzeichen() {
		// Returns the four badge names in group order, 1 to 4. A group without a badge contributes
		// an empty string.
		return new String[] { txtVerbandsabzeichen1.getText(), txtVerbandsabzeichen2.getText(),
				txtVerbandsabzeichen3.getText(), txtVerbandsabzeichen4.getText() };
	}

	public void refreshTeilnehmerListe() {
		// The old autocomplete helper is destroyed before the combo gets its new model, and a
		// fresh one is attached afterwards. Selecting the model's current participant fires the
		// combo listener, which calls the controller only if that participant differs from the one
		// last reported.
		comboBoxTeilnehmerCompleter.destroy();
		comboBoxTeilnehmerCompleter = null;
		comboBoxTeilnehmer.setModel(new DefaultComboBoxModel(model.getTeilnehmerArray().toArray()));
		comboBoxTeilnehmer.setSelectedItem(model.getAktTeilnehmer());
		comboBoxTeilnehmerCompleter = new AutoCompleteJComboBoxer(comboBoxTeilnehmer);
	}

	public void refreshCounter() {
		// Same text as at construction: the one-based current index, then the list size.
		lblXVonY.setText((model.getAktTIndex() + 1) + " von " + model.getTeilnehmerArray().size());
	}

	public Filter getAktFilter() {
		return (Filter) comboBoxFilter.getSelectedItem();
	}

	public void resetFilter() {
		// Index 0 is the reset target; selecting it notifies the controller through the combo's
		// action listener.
		comboBoxFilter.setSelectedIndex(0);
	}

	public int getAktJahr() {
		// Falls back to the saison setting while the Jahrgang combo does not exist yet. Controller
		// callbacks that run during construction, before the combo is created, still get a year.
		if (comboBoxJahrgang != null) {
			return (int) comboBoxJahrgang.getSelectedItem();
		}
		return Integer.parseInt(EinstellungenManager.get("saison", "2017"));
	}

	public void refreshDisziplinen() {
		// For each group table that already has a TableModelDisziplinen, the model gets the
		// current participant and selected year and reloads. The table is repainted and a data
		// change is fired, which also recolours the group label. The row counts are summed into
		// anzDisziplinen. Tables without such a model, before setTableModels, are skipped.
		TableModelDisziplinen m = null;
		boolean b;
		int anzDisziplinen = 0;
		if (tblGruppe1.getModel() instanceof TableModelDisziplinen) {
			m = (TableModelDisziplinen) tblGruppe1.getModel();
			m.setTeilnehmer(model.getAktTeilnehmer());
			m.setJahr((int) comboBoxJahrgang.getSelectedItem());
			m.refresh();
			tblGruppe1.repaint();
			m.fireTableDataChanged();
			anzDisziplinen += m.getRowCount();
		}
		if (tblGruppe2.getModel() instanceof TableModelDisziplinen) {
			m = (TableModelDisziplinen) tblGruppe2.getModel();
			m.setTeilnehmer(model.getAktTeilnehmer());
			m.setJahr((int) comboBoxJahrgang.getSelectedItem());
			m.refresh();
			tblGruppe2.repaint();
			m.fireTableDataChanged();
			anzDisziplinen += m.getRowCount();
		}
		if (tblGruppe3.getModel() instanceof TableModelDisziplinen) {
			m = (TableModelDisziplinen) tblGruppe3.getModel();
			m.setTeilnehmer(model.getAktTeilnehmer());
			m.setJahr((int) comboBoxJahrgang.getSelectedItem());
			m.refresh();
			tblGruppe3.repaint();
			m.fireTableDataChanged();
			anzDisziplinen += m.getRowCount();
		}
		if (tblGruppe4.getModel() instanceof TableModelDisziplinen) {
			m = (TableModelDisziplinen) tblGruppe4.getModel();
			m.setTeilnehmer(model.getAktTeilnehmer());
			m.setJahr((int) comboBoxJahrgang.getSelectedItem());
			m.refresh();
			tblGruppe4.repaint();
			m.fireTableDataChanged();
			anzDisziplinen += m.getRowCount();
		}
		// This first enabling step is overwritten a few statements later. The later assignments
		// decide: Erstellen only when no exam exists and no disciplines are shown, Löschen only
		// when no exam exists and some are. For example, no exam and 12 rows enable only Löschen,
		// while an existing exam disables both.
		b = anzDisziplinen > 0;
		btnDisziplinenErstellen.setEnabled(!b);
		btnDisziplinenLschen.setEnabled(b);
		
		model.refreshCache(getAktJahr());
		b = !model.hatAktPruefung;
		btnPrfungEintragen.setEnabled(b);
		if (b)
			btnPrfungEintragen.setText("Prüfung eintragen");
		else
			btnPrfungEintragen.setText("Prüfung ist eingetragen");
		btnDisziplinenErstellen.setEnabled(b && anzDisziplinen == 0);
		btnDisziplinenLschen.setEnabled(b && anzDisziplinen > 0);
		// Once the model reports the exam as verbucht, the lock message appears and every
		// component in the four group panels is disabled. resizeDisziplinenPanel then adapts the
		// panel heights to the reloaded row counts.
		b = !model.aktPruefungVerbucht;
		lblDisziplinenGesperrt.setVisible(!b);
		GUIFunktionen.setEnabledRecursive(pnlGruppe1, b);
		GUIFunktionen.setEnabledRecursive(pnlGruppe2, b);
		GUIFunktionen.setEnabledRecursive(pnlGruppe3, b);
		GUIFunktionen.setEnabledRecursive(pnlGruppe4, b);
		
		resizeDisziplinenPanel();
	}

	/**
	 * Creates fresh table models for all tables for participant t and the selected year, then
	 * installs editors, renderers and listeners on them. This must run before the refresh methods,
	 * which do nothing until these model types are in place. The discipline checks below use the
	 * model's current participant, so it should be t.
	 */
	public void setTableModels(Teilnehmer t) {
		tblGruppe1.setModel(
				new TableModelDisziplinen(TeilnehmerVerwaltungView.this, t, DisziplinengruppenManager.get(1), getAktJahr()));
		tblGruppe2.setModel(
				new TableModelDisziplinen(TeilnehmerVerwaltungView.this, t, DisziplinengruppenManager.get(2), getAktJahr()));
		tblGruppe3.setModel(
				new TableModelDisziplinen(TeilnehmerVerwaltungView.this, t, DisziplinengruppenManager.get(3), getAktJahr()));
		tblGruppe4.setModel(
				new TableModelDisziplinen(TeilnehmerVerwaltungView.this, t, DisziplinengruppenManager.get(4), getAktJahr()));

		// Edits in progress are stopped when focus leaves the group tables, so the typed value
		// reaches the model instead of staying in the editor.
		tblGruppe1.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		tblGruppe2.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		tblGruppe3.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		tblGruppe4.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		boolean hatDisziplinen = AbsolvierteDisziplinenManager.listAbsolvierteDisziplinen(model.getAktTeilnehmer(), getAktJahr())
				.size() > 0;
		btnDisziplinenErstellen.setEnabled(!hatDisziplinen);
		btnDisziplinenLschen.setEnabled(hatDisziplinen);
		model.refreshCache(getAktJahr());
		boolean b = !model.hatAktPruefung;
		btnPrfungEintragen.setEnabled(b);
		if (b)
			btnPrfungEintragen.setText("Prüfung eintragen");
		else
			btnPrfungEintragen.setText("Prüfung ist eingetragen");
		// Same enabling rule as in refreshDisziplinen: both discipline buttons are off once an
		// exam exists, and otherwise Erstellen or Löschen is enabled depending on whether the
		// participant has disciplines in this year.
		btnDisziplinenErstellen.setEnabled(b && !hatDisziplinen);
		btnDisziplinenLschen.setEnabled(b && hatDisziplinen);
		b = !model.aktPruefungVerbucht;
		lblDisziplinenGesperrt.setVisible(!b);
		GUIFunktionen.setEnabledRecursive(pnlGruppe1, b);
		GUIFunktionen.setEnabledRecursive(pnlGruppe2, b);
		GUIFunktionen.setEnabledRecursive(pnlGruppe3, b);
		GUIFunktionen.setEnabledRecursive(pnlGruppe4, b);

		ArrayList<Pruefer> pruefer = new ArrayList<>();
		// The null entry at the front lets a row have no Pruefer. The same combo box instance
		// serves as editor for column 8 in all four group tables.
		pruefer.add(null);
		pruefer.addAll(PrueferManager.listPruefer());
		AlignmentCellRenderer center = new AlignmentCellRenderer(SwingConstants.CENTER);
		AlignmentCellRenderer right = new AlignmentCellRenderer(SwingConstants.RIGHT);
		JComboBox comboBoxPruefer = new JComboBox(pruefer.toArray());
		comboBoxPruefer.setBackground(Color.WHITE);
		tblGruppe1.getColumnModel().getColumn(8).setCellEditor(new DefaultCellEditor(comboBoxPruefer));
		tblGruppe2.getColumnModel().getColumn(8).setCellEditor(new DefaultCellEditor(comboBoxPruefer));
		tblGruppe3.getColumnModel().getColumn(8).setCellEditor(new DefaultCellEditor(comboBoxPruefer));
		tblGruppe4.getColumnModel().getColumn(8).setCellEditor(new DefaultCellEditor(comboBoxPruefer));
		// Column 4 gets the table editor TeilnehmerVerwaltungTableEditor, and columns 1 to 3,
		// whose headers are coloured bronze, silver and gold below, get the Sollwerte editor.
		// Column 6 gets a date editor tied to that table's own model.
		tblGruppe1.getColumnModel().getColumn(4).setCellEditor(new TeilnehmerVerwaltungTableEditor(tblGruppe1));
		tblGruppe2.getColumnModel().getColumn(4).setCellEditor(new TeilnehmerVerwaltungTableEditor(tblGruppe2));
		tblGruppe3.getColumnModel().getColumn(4).setCellEditor(new TeilnehmerVerwaltungTableEditor(tblGruppe3));
		tblGruppe4.getColumnModel().getColumn(4).setCellEditor(new TeilnehmerVerwaltungTableEditor(tblGruppe4));
		for (int i = 1; i <= 3; i++) {
			tblGruppe1.getColumnModel().getColumn(i)
					.setCellEditor(new TeilnehmerVerwaltungSollwerteTableEditor(tblGruppe1));
			tblGruppe2.getColumnModel().getColumn(i)
					.setCellEditor(new TeilnehmerVerwaltungSollwerteTableEditor(tblGruppe2));
			tblGruppe3.getColumnModel().getColumn(i)
					.setCellEditor(new TeilnehmerVerwaltungSollwerteTableEditor(tblGruppe3));
			tblGruppe4.getColumnModel().getColumn(i)
					.setCellEditor(new TeilnehmerVerwaltungSollwerteTableEditor(tblGruppe4));
		}
		tblGruppe1.getColumnModel().getColumn(6)
				.setCellEditor(new TableDateEditor((TableModelDisziplinen) tblGruppe1.getModel()));
		tblGruppe2.getColumnModel().getColumn(6)
				.setCellEditor(new TableDateEditor((TableModelDisziplinen) tblGruppe2.getModel()));
		tblGruppe3.getColumnModel().getColumn(6)
				.setCellEditor(new TableDateEditor((TableModelDisziplinen) tblGruppe3.getModel()));
		tblGruppe4.getColumnModel().getColumn(6)
				.setCellEditor(new TableDateEditor((TableModelDisziplinen) tblGruppe4.getModel()));
		// Typing into a selected cell moves focus into the cell editor, so keyboard entry goes
		// straight into the editing component.
		tblGruppe1.setSurrendersFocusOnKeystroke(true);
		tblGruppe2.setSurrendersFocusOnKeystroke(true);
		tblGruppe3.setSurrendersFocusOnKeystroke(true);
		tblGruppe4.setSurrendersFocusOnKeystroke(true);
		new EditableCellFocusAction(tblGruppe1, KeyStroke.getKeyStroke("TAB"));
		new EditableCellFocusAction(tblGruppe2, KeyStroke.getKeyStroke("TAB"));
		new EditableCellFocusAction(tblGruppe3, KeyStroke.getKeyStroke("TAB"));
		new EditableCellFocusAction(tblGruppe4, KeyStroke.getKeyStroke("TAB"));
		// Whenever group 1's data changes, the Ausdauer label is recoloured by whether the
		// participant achieved group 1 in the selected year. The check is deferred with
		// invokeLater, so it runs after the current event has finished. Groups 2 to 4 do the same
		// for Kraft, Schnelligkeit and Koordination. Because each call creates new models, the
		// listeners on previous models go away with them.
		tblGruppe1.getModel().addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						Teilnehmer t = model.getAktTeilnehmer();
						if (t != null) {
							if (t.gruppeGeschafft(1, (int) comboBoxJahrgang.getSelectedItem())) {
								lblAusdauer.setBackground(Data.COL_GESCHAFFT);
							} else {
								lblAusdauer.setBackground(Data.COL_NICHT_GESCHAFFT);

							}
							lblAusdauer.repaint();
						}
					}
				});
			}
		});
		tblGruppe2.getModel().addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						Teilnehmer t = model.getAktTeilnehmer();
						if (t != null) {
							if (model.getAktTeilnehmer().gruppeGeschafft(2, (int) comboBoxJahrgang.getSelectedItem())) {
								lblKraft.setBackground(Data.COL_GESCHAFFT);
							} else {
								lblKraft.setBackground(Data.COL_NICHT_GESCHAFFT);
							}
							lblKraft.repaint();
						}
					}
				});
			}
		});
		tblGruppe3.getModel().addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						Teilnehmer t = model.getAktTeilnehmer();
						if (t != null) {
							if (model.getAktTeilnehmer().gruppeGeschafft(3, (int) comboBoxJahrgang.getSelectedItem())) {
								lblSchnelligkeit.setBackground(Data.COL_GESCHAFFT);
							} else {
								lblSchnelligkeit.setBackground(Data.COL_NICHT_GESCHAFFT);
							}

							lblSchnelligkeit.repaint();
						}
					}
				});
			}
		});
		tblGruppe4.getModel().addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						Teilnehmer t = model.getAktTeilnehmer();
						if (t != null) {
							if (model.getAktTeilnehmer().gruppeGeschafft(4, (int) comboBoxJahrgang.getSelectedItem())) {
								lblKoordination.setBackground(Data.COL_GESCHAFFT);
							} else {
								lblKoordination.setBackground(Data.COL_NICHT_GESCHAFFT);
							}
							lblKoordination.repaint();
						}
					}
				});
			}
		});

		// Exam table: columns 7 and 8 use the shared table editor, column 9 a date picker. Column
		// 0 is centred on the darkened background, columns 2 and 3 are centred, and columns 7 and
		// 8 are right-aligned.
		tblPruefungen.setModel(new TableModelPruefungen(model, this, t));
		tblPruefungen.getTableHeader().setBackground(Data.COL_DARKEN);
		tblPruefungen.getColumnModel().getColumn(7).setCellEditor(new TeilnehmerVerwaltungTableEditor(tblPruefungen));
		tblPruefungen.getColumnModel().getColumn(8).setCellEditor(new TeilnehmerVerwaltungTableEditor(tblPruefungen));
		tblPruefungen.getColumnModel().getColumn(9).setCellEditor(new DatePickerCellEditor());
		tblPruefungen.getColumnModel().getColumn(0).setCellRenderer(new AlignmentCellRenderer(SwingConstants.CENTER, Data.COL_DARKEN));
		tblPruefungen.getColumnModel().getColumn(2).setCellRenderer(center);
		tblPruefungen.getColumnModel().getColumn(3).setCellRenderer(center);
		tblPruefungen.getColumnModel().getColumn(7).setCellRenderer(right);
		tblPruefungen.getColumnModel().getColumn(8).setCellRenderer(right);
		tblPruefungen.setSurrendersFocusOnKeystroke(true);
		tblGruppen.setModel(new TableModelGruppen(t));
		tblFamilien.setModel(new TableModelFamilien(t));

		// All three swim-proof columns show dates centred as dd.MM.yyyy. Only columns 1 and 2 get
		// a date-picker editor.
		AlignmentDateRenderer centerDate = new AlignmentDateRenderer(SwingConstants.CENTER,
				new SimpleDateFormat("dd.MM.yyyy"), false);
		tblNachweisSchwimmfertigkeit.setModel(new TableModelNachweisSchwimmfertigkeit(t, this));
		tblNachweisSchwimmfertigkeit.getColumnModel().getColumn(1).setCellEditor(new DatePickerCellEditor());
		tblNachweisSchwimmfertigkeit.getColumnModel().getColumn(2).setCellEditor(new DatePickerCellEditor());
		tblNachweisSchwimmfertigkeit.getColumnModel().getColumn(0).setCellRenderer(centerDate);
		tblNachweisSchwimmfertigkeit.getColumnModel().getColumn(1).setCellRenderer(centerDate);
		tblNachweisSchwimmfertigkeit.getColumnModel().getColumn(2).setCellRenderer(centerDate);

		// Columns 1 to 3 of each group table get bronze, silver and gold header colours, in that
		// order.
		tblGruppe1.getTableHeader().getColumnModel().getColumn(1).setHeaderRenderer(new TableHeaderColorRenderer(Data.COL_BRONZE));
		tblGruppe1.getTableHeader().getColumnModel().getColumn(2).setHeaderRenderer(new TableHeaderColorRenderer(Data.COL_SILBER));
		tblGruppe1.getTableHeader().getColumnModel().getColumn(3).setHeaderRenderer(new TableHeaderColorRenderer(Data.COL_GOLD));
		tblGruppe2.getTableHeader().getColumnModel().getColumn(1).setHeaderRenderer(new TableHeaderColorRenderer(Data.COL_BRONZE));
		tblGruppe2.getTableHeader().getColumnModel().getColumn(2).setHeaderRenderer(new TableHeaderColorRenderer(Data.COL_SILBER));
		tblGruppe2.getTableHeader().getColumnModel().getColumn(3).setHeaderRenderer(new TableHeaderColorRenderer(Data.COL_GOLD));
		tblGruppe3.getTableHeader().getColumnModel().getColumn(1).setHeaderRenderer(new TableHeaderColorRenderer(Data.COL_BRONZE));
		tblGruppe3.getTableHeader().getColumnModel().getColumn(2).setHeaderRenderer(new TableHeaderColorRenderer(Data.COL_SILBER));
		tblGruppe3.getTableHeader().getColumnModel().getColumn(3).setHeaderRenderer(new TableHeaderColorRenderer(Data.COL_GOLD));
		tblGruppe4.getTableHeader().getColumnModel().getColumn(1).setHeaderRenderer(new TableHeaderColorRenderer(Data.COL_BRONZE));
		tblGruppe4.getTableHeader().getColumnModel().getColumn(2).setHeaderRenderer(new TableHeaderColorRenderer(Data.COL_SILBER));
		tblGruppe4.getTableHeader().getColumnModel().getColumn(3).setHeaderRenderer(new TableHeaderColorRenderer(Data.COL_GOLD));

		// Column widths can only be applied once the new models have defined the columns.
		resizeColumns();
	}

	public void refreshPruefungen() {
		// Reloads the exam table for the current participant, then applies the same button and
		// lock rules as refreshDisziplinen. The discipline count comes from the row counts of the
		// group tables as they stand, without reloading them. Does nothing before setTableModels
		// has installed a TableModelPruefungen.
		if (tblPruefungen.getModel() instanceof TableModelPruefungen) {
			((TableModelPruefungen) tblPruefungen.getModel()).setTeilnehmer(model.getAktTeilnehmer());
			((TableModelPruefungen) tblPruefungen.getModel()).refresh();
			tblPruefungen.repaint();
			boolean b;
			model.refreshCache(getAktJahr());
			b = !model.hatAktPruefung;
			btnPrfungEintragen.setEnabled(b);
			if (b)
				btnPrfungEintragen.setText("Prüfung eintragen");
			else
				btnPrfungEintragen.setText("Prüfung ist eingetragen");
			int anzDisziplinen = 0;
			for (JTable tbl : new JTable[] { tblGruppe1, tblGruppe2, tblGruppe3, tblGruppe4 })
				anzDisziplinen += tbl.getModel().getRowCount();
			btnDisziplinenErstellen.setEnabled(b && anzDisziplinen == 0);
			btnDisziplinenLschen.setEnabled(b && anzDisziplinen > 0);
			b = !model.aktPruefungVerbucht;
			lblDisziplinenGesperrt.setVisible(!b);
			GUIFunktionen.setEnabledRecursive(pnlGruppe1, b);
			GUIFunktionen.setEnabledRecursive(pnlGruppe2, b);
			GUIFunktionen.setEnabledRecursive(pnlGruppe3, b);
			GUIFunktionen.setEnabledRecursive(pnlGruppe4, b);
		}
	}

	public void refreshGruppen() {
		// Points the groups table model at the current participant, reloads it and repaints.
		// Skipped until setTableModels has installed a TableModelGruppen.
		if (tblGruppen.getModel() instanceof TableModelGruppen) {
			((TableModelGruppen) tblGruppen.getModel()).setTeilnehmer(model.getAktTeilnehmer());
			((TableModelGruppen) tblGruppen.getModel()).refresh();
			tblGruppen.repaint();
		}
	}

	public void refreshFamilien() {
		// Same pattern for the families table: set the current participant, reload, repaint.
		// Nothing happens before setTableModels.
		if (tblFamilien.getModel() instanceof TableModelFamilien) {
			((TableModelFamilien) tblFamilien.getModel()).setTeilnehmer(model.getAktTeilnehmer());
			((TableModelFamilien) tblFamilien.getModel()).refresh();
			tblFamilien.repaint();
		}
	}

	public void refreshNachweisSchwimmfertigkeit() {
		// Reloads the swim-proof table for the current participant. It is also called after an
		// Ausgleichsdisziplin is deleted, because that deletion removes swim-proof records.
		if (tblNachweisSchwimmfertigkeit.getModel() instanceof TableModelNachweisSchwimmfertigkeit) {
			((TableModelNachweisSchwimmfertigkeit) tblNachweisSchwimmfertigkeit.getModel())
					.setTeilnehmer(model.getAktTeilnehmer());
			((TableModelNachweisSchwimmfertigkeit) tblNachweisSchwimmfertigkeit.getModel()).refresh();
			tblNachweisSchwimmfertigkeit.repaint();
		}
	}

	public Pruefung getAktPruefung() {
		// Column -1 returns the row's Pruefung object. With no row selected, the row index passed
		// to the model is -1.
		return (Pruefung) tblPruefungen.getModel().getValueAt(tblPruefungen.getSelectedRow(), -1);
	}

	public Gruppe getAktGruppe() {
		// Column 0 of the groups table holds the Gruppe object itself, so the cast returns the
		// selected group.
		return (Gruppe) tblGruppen.getModel().getValueAt(tblGruppen.getSelectedRow(), 0);
	}

	public Familie getAktFamilie() {
		// Column 0 of the families table holds the Familie object for the selected row.
		return (Familie) tblFamilien.getModel().getValueAt(tblFamilien.getSelectedRow(), 0);
	}

	public NachweisSchwimmfertigkeit getAktNachweis() {
		// Uses the column -1 convention to get the selected swim-proof entity. Single selection
		// ensures at most one row.
		return (NachweisSchwimmfertigkeit) tblNachweisSchwimmfertigkeit.getModel()
				.getValueAt(tblNachweisSchwimmfertigkeit.getSelectedRow(), -1);
	}

	public void refreshFilter() {
		// The new DefaultComboBoxModel selects its first entry. setModel does not fire the action
		// listener, so controller.setFilter is not called here; callers restore a specific filter
		// with setFilter.
		comboBoxFilter.setModel(new DefaultComboBoxModel(FilterManager.listFilter().toArray()));
	}

	public Date getLastEnteredDate() {
		return lastEnteredDate;
	}

	public void setLastEnteredDate(Date d) {
		this.lastEnteredDate = d;
	}

	public String getLastEnteredOrt() {
		return this.lastEnteredOrt;
	}

	public void setLastEneteredOrt(String ort) {
		this.lastEnteredOrt = ort;
	}

	public Pruefer getLastEnteredPruefer() {
		return this.lastEnteredPruefer;
	}

	public void setLastEnteredPruefer(Pruefer p) {
		this.lastEnteredPruefer = p;
	}

	public void resizeColumns() {
		// Nine weights for the discipline tables, with the name column getting the largest share
		// of 0.28. The weights add up to 1: 0.28 + 4 × 0.08 + 0.07 + 0.1 + 0.15 + 0.08. Each table
		// is checked for null and for its model type, because resize events can arrive before
		// setTableModels has run.
		double[] w = new double[] { 0.28, 0.08, 0.08, 0.08, 0.08, 0.07, 0.1, 0.15, 0.08 };
		if (tblGruppe1 != null && tblGruppe1.getModel() instanceof TableModelDisziplinen) {
			GUIFunktionen.resizeColumns(tblGruppe1, w);
		}
		if (tblGruppe2 != null && tblGruppe2.getModel() instanceof TableModelDisziplinen) {
			GUIFunktionen.resizeColumns(tblGruppe2, w);
		}
		if (tblGruppe3 != null && tblGruppe3.getModel() instanceof TableModelDisziplinen) {
			GUIFunktionen.resizeColumns(tblGruppe3, w);
		}
		if (tblGruppe4 != null && tblGruppe4.getModel() instanceof TableModelDisziplinen) {
			GUIFunktionen.resizeColumns(tblGruppe4, w);
		}
		// Thirteen exam-column weights, written as parts of 400 that add up to exactly 400, so the
		// shares again total 1.
		w = new double[] { 20.0 / 400.0, 90.0 / 400.0, 16.0 / 400.0, 22.0 / 400.0, 64.0 / 400.0, 20.0 / 400.0, 44.0 / 400.0, 21.0 / 400.0,
				21.0 / 400.0, 40.0 / 400.0, 14.0 / 400.0, 14.0 / 400.0, 14.0 / 400.0 };
		if (tblPruefungen != null && tblPruefungen.getModel() instanceof TableModelPruefungen) {
			GUIFunktionen.resizeColumns(tblPruefungen, w);
		}
		// Five swim-proof weights adding up to 1, with 0.38 for the fourth column.
		w = new double[] { 0.11, 0.2, 0.2, 0.38, 0.11 };
		if (tblNachweisSchwimmfertigkeit != null
				&& tblNachweisSchwimmfertigkeit.getModel() instanceof TableModelNachweisSchwimmfertigkeit) {
			GUIFunktionen.resizeColumns(tblNachweisSchwimmfertigkeit, w);
		}
	}

	/**
	 * Each group panel's height is three times (the group 1 scroll pane's y + 5), plus the
	 * Verbandsabzeichen button height, plus at least two rows. Group 3 (index 2) leaves out the
	 * button height because its badge row is hidden. For example, y=11, button 25, 4 rows of 16
	 * gives 48 + 25 + 64 = 137; group 3 with 1 row gives 48 + 2×16 = 80. The width is kept, and
	 * revalidate lets the scroll pane pick up the new sizes.
	 */
	private void resizeDisziplinenPanel() {
		JPanel[] panels = { pnlGruppe1, pnlGruppe2, pnlGruppe3, pnlGruppe4 };
		for (int i = 0; i < panels.length; i++) {
			int newHeight = 3 * (scrollPaneGruppe1.getY() + 5);
			if (i != 2) {
				newHeight += btnVerbandsabzeichenAendern1.getHeight();
			}
			newHeight += Math.max(2, tableGroupNumbers.get(i).getRowCount()) * tableGroupNumbers.get(i).getRowHeight();
			panels[i].setPreferredSize(new Dimension(panels[i].getPreferredSize().width, newHeight));
		}
		pnlDisziplinen.revalidate();
	}

	/**
	 * Also sets the toggle's selected state, so the button stays in step when the controller calls
	 * this directly. The discipline panels are resized afterwards, since the space left for them
	 * has changed.
	 */
	public void showDetails(boolean b) {
		if (b) {
			GUIFunktionen.setVisibleRecursive(pnlDetails, true, true);
			tglbtnDetails.setText("Details ausblenden");
		} else {
			GUIFunktionen.setVisibleRecursive(pnlDetails, false, true);
			tglbtnDetails.setText("Details einblenden");
		}
		tglbtnDetails.setSelected(b);
		resizeDisziplinenPanel();
	}

	public void setFilter(Filter f) {
		// Selecting the filter fires the combo's action listener, so the controller's setFilter
		// runs as if the user had picked it.
		comboBoxFilter.setSelectedItem(f);
	}

	@Override
	public void dispose() {
		// The global Alt+m dispatcher is unregistered before the frame is disposed. Otherwise it
		// would keep calling this controller from other windows after this one is closed.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(miniSpADispatcher);
		super.dispose();
	}
}
