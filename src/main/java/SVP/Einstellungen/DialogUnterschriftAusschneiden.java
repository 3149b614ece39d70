/*
 * Lets the user cut a signature out of a larger image and clean it up. A UnterschriftPanel holds
 * the image and a selection frame, two sliders set a background-removal threshold and a darkening
 * strength, and a preview shows the result pasted onto a sample background. Each slider change,
 * mouse-wheel turn and mouse release over the image panel calls refreshPreview, which renders on a
 * separate thread. getSelection runs the same scale, isWhite and enforceBlack steps to build the
 * final 347x70 image with a transparent background. The dialog is modal and its constructor does
 * not show it, so callers show it and then read isCanceled and getSelection after it closes.
 */
package SVP.Einstellungen;

import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.ImagePanel;
import SVP.Helper.UnterschriftPanel;
import SVP.Tools.Data;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DialogUnterschriftAusschneiden extends JDialog {

	private final JPanel contentPanel = new JPanel();
	private UnterschriftPanel unterschriftPanel;
	/**
	 * Stays true unless the OK button is pressed, so closing via the title bar or via Abbrechen
	 * both count as cancel.
	 */
	private boolean canceled = true;
	/**
	 * Sample image drawn behind the preview; it stays null if loading fails, and the dialog is
	 * still built.
	 */
	private BufferedImage previewBackground;
	private ImagePanel previewPanel;
	/**
	 * Set while a preview render thread runs. It is volatile so that a value written by the worker
	 * thread is seen by the event thread.
	 */
	private volatile boolean refreshing;
	/**
	 * Threshold for isWhite: a pixel whose colour distance from white is below this value is
	 * dropped. It starts at 0, which drops nothing.
	 */
	private JSlider sldBackground;
	/**
	 * Darkening strength, which enforceBlack reads as a fraction of the slider maximum. It starts
	 * at 0, which leaves colours unchanged.
	 */
	private JSlider sldEnforce;
	
	public DialogUnterschriftAusschneiden(JDialog owner, BufferedImage img) {
		super(owner);
		setTitle("Unterschrift ausschneiden");
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setModal(true);
		setBounds(100, 100, 950, 620);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		
		JScrollPane scrollPane = new JScrollPane();
		// The source-image viewport asks for half the screen in each direction, e.g. 960x540 on a
		// 1920x1080 screen.
		scrollPane.setPreferredSize(new Dimension((int)(Toolkit.getDefaultToolkit().getScreenSize().width * 0.5), (int)(Toolkit.getDefaultToolkit().getScreenSize().height * 0.5)));
		
		this.previewBackground = null;
		try {
			// Loads from a fixed path under Data.getPATH(). An IOException is logged and reported,
			// and construction then continues with previewBackground null.
			this.previewBackground = ImageIO.read(new File(Data.getPATH() + File.separator + "bmp" + File.separator + "Unterschrift_vorschau.bmp"));
		} catch (IOException ex) {
			// Fehler beim Laden des Vorschaubilds:
			Fehlerverarbeitung.logError("Vorschau-Bild konnte nicht geladen werden", "SVP.Einstellungen.DialogUnterschriftAusschneiden", "Constructor", ex);
			Fehlerverarbeitung.showErrorMessage(this, "Beim Laden der Vorschau ist ein Fehler aufgetreten.", "Fehler beim Laden der Vorschau");
		}
		
		this.previewPanel = new ImagePanel(previewBackground);
		// 446x207 matches the canvas size refreshPreview renders, so the preview appears at full
		// size.
		previewPanel.setPreferredSize(new Dimension(446, 207));
		
		sldBackground = new JSlider();
		// Both sliders use the default JSlider range of 0 to 100. isWhite compares the raw value
		// with a colour distance, while enforceBlack divides it by the maximum.
		sldBackground.setValue(0);
		sldBackground.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent event) {
				DialogUnterschriftAusschneiden.this.refreshPreview();
			}
		});
		
		JLabel lblVerbessern = new JLabel("Hintergrund entfernen:");
		
		sldEnforce = new JSlider();
		sldEnforce.setValue(0);
		sldEnforce.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent event) {
				DialogUnterschriftAusschneiden.this.refreshPreview();
			}
		});
		
		JLabel lblSchriftVerstrken = new JLabel("Schrift verst\u00E4rken:");
		
		JLabel lblAusschnittWhlen = new JLabel("1. Ausschnitt w\u00E4hlen");
		
		JTextArea txtrWhlenSieAuf = new JTextArea();
		txtrWhlenSieAuf.setText("W\u00E4hlen Sie auf der linken Seite den Ausschnitt des Bildes, den Sie als Unterschrift nutzen m\u00F6chten. Dr\u00FCcken und halten Sie die linke Maustaste, um den roten Auswahlrahmen zu verschieben. Mit dem Mausrad k\u00F6nnen Sie die Gr\u00F6\u00DFe des Rahmens anpassen.");
		txtrWhlenSieAuf.setBackground(Data.COL_BACKGROUND);
		txtrWhlenSieAuf.setWrapStyleWord(true);
		txtrWhlenSieAuf.setLineWrap(true);
		txtrWhlenSieAuf.setEditable(false);
		
		JLabel lblHintergrundEntfernen = new JLabel("2. Hintergrund entfernen");
		
		JTextArea txtrBenutzenSieDen = new JTextArea();
		txtrBenutzenSieDen.setWrapStyleWord(true);
		txtrBenutzenSieDen.setText("Benutzen Sie den Regler \"Hintergund entfernen\", um den vorhandenen Hintergrund der Unterschrift m\u00F6glichst vollst\u00E4ndig zu entfernen.");
		txtrBenutzenSieDen.setLineWrap(true);
		txtrBenutzenSieDen.setEditable(false);
		txtrBenutzenSieDen.setBackground(UIManager.getColor("Button.background"));
		
		JTextArea txtrBenutzenSieDen_1 = new JTextArea();
		txtrBenutzenSieDen_1.setWrapStyleWord(true);
		txtrBenutzenSieDen_1.setText("Benutzen Sie den Regler \"Schrift verst\u00E4rken\", um die Schrift bei Bedarf deutlicher sichtbar zu machen.");
		txtrBenutzenSieDen_1.setLineWrap(true);
		txtrBenutzenSieDen_1.setEditable(false);
		txtrBenutzenSieDen_1.setBackground(UIManager.getColor("Button.background"));
		
		JLabel lblSchriftVerstrken_1 = new JLabel("3. Schrift verst\u00E4rken");
		GroupLayout gl_contentPanel = new GroupLayout(contentPanel);
		gl_contentPanel.setHorizontalGroup(
			gl_contentPanel.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_contentPanel.createSequentialGroup()
					.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 410, Short.MAX_VALUE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_contentPanel.createParallelGroup(Alignment.TRAILING)
						.addComponent(txtrWhlenSieAuf, GroupLayout.PREFERRED_SIZE, 434, GroupLayout.PREFERRED_SIZE)
						.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING, false)
							.addGroup(gl_contentPanel.createSequentialGroup()
								.addGap(12)
								.addComponent(txtrBenutzenSieDen_1, 0, 0, Short.MAX_VALUE))
							.addComponent(lblAusschnittWhlen, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(lblHintergrundEntfernen, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(lblSchriftVerstrken_1, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 446, Short.MAX_VALUE))
						.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING, false)
							.addComponent(previewPanel, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(sldEnforce, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(lblSchriftVerstrken, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(lblVerbessern, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(sldBackground, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 446, Short.MAX_VALUE))
						.addComponent(txtrBenutzenSieDen, GroupLayout.PREFERRED_SIZE, 434, GroupLayout.PREFERRED_SIZE))
					.addContainerGap())
		);
		gl_contentPanel.setVerticalGroup(
			gl_contentPanel.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_contentPanel.createSequentialGroup()
					.addComponent(lblAusschnittWhlen)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(txtrWhlenSieAuf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(lblHintergrundEntfernen)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(txtrBenutzenSieDen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(lblSchriftVerstrken_1)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(txtrBenutzenSieDen_1, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED, 23, Short.MAX_VALUE)
					.addComponent(lblVerbessern)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(sldBackground, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(lblSchriftVerstrken)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(sldEnforce, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(previewPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 536, Short.MAX_VALUE)
		);
		
		this.unterschriftPanel = new UnterschriftPanel(img);
		// Only wheel turns and button releases trigger a refresh, so moving the frame updates the
		// preview once, when the mouse button is let go.
		this.unterschriftPanel.addMouseWheelListener(new MouseWheelListener() {
			@Override
			public void mouseWheelMoved(MouseWheelEvent event) {
				DialogUnterschriftAusschneiden.this.refreshPreview();
			}
		});
		this.unterschriftPanel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent event) {
				DialogUnterschriftAusschneiden.this.refreshPreview();
			}
		});
		scrollPane.setViewportView(this.unterschriftPanel);
		contentPanel.setLayout(gl_contentPanel);
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// canceled is cleared before dispose, so the caller, unblocked when this modal
				// dialog closes, sees the confirmed state.
				DialogUnterschriftAusschneiden.this.canceled = false;
				DialogUnterschriftAusschneiden.this.dispose();
			}
		});
		okButton.setActionCommand("OK");
		buttonPane.add(okButton);
		getRootPane().setDefaultButton(okButton);
		JButton cancelButton = new JButton("Abbrechen");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DialogUnterschriftAusschneiden.this.dispose();
			}
		});
		cancelButton.setActionCommand("Abbrechen");
		buttonPane.add(cancelButton);
	}
	
	/**
	 * Builds the final 347x70 signature. It starts from a fully transparent ARGB canvas, scales
	 * the panel's selection to that size with bicubic interpolation, and copies only the pixels
	 * isWhite rejects, each darkened by enforceBlack. Removed background pixels therefore stay
	 * transparent, while kept pixels become opaque because enforceBlack rebuilds them without
	 * alpha. The slider values at call time decide the result.
	 */
	public BufferedImage getSelection() {
		BufferedImage result = new BufferedImage(347, 70, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = result.createGraphics();
		// The Clear composite sets every pixel to alpha 0, which gives the transparent base.
		g2d.setComposite(AlphaComposite.Clear);
		g2d.fillRect(0, 0, result.getWidth(), result.getHeight());
		g2d.dispose();
		
		BufferedImage selection = this.unterschriftPanel.getSelection();
		
		// Scaling goes into an opaque RGB buffer, so the per-pixel tests below see no alpha.
		BufferedImage scaledSelection = new BufferedImage(result.getWidth(), result.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D scaleGraphics = scaledSelection.createGraphics();
		scaleGraphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		// Stretches the whole selection to 347x70 regardless of aspect ratio. For example, a
		// 694x210 selection is halved in width and reduced to a third in height.
		scaleGraphics.drawImage(selection, 0, 0, result.getWidth(), result.getHeight(), 0, 0, selection.getWidth(), selection.getHeight(), null);
		scaleGraphics.dispose();
		selection = scaledSelection;
		
		for (int y = 0; y < selection.getHeight(); y++) {
			for (int x = 0; x < selection.getWidth(); x++) {
				if (!this.isWhite(selection.getRGB(x, y))) {
					result.setRGB(x, y, this.enforceBlack(selection.getRGB(x, y)));
				}
			}
		}
		
		return result;
	}

	public boolean isCanceled() {
		return this.canceled;
	}
	
	/**
	 * Renders the preview on a new thread. It takes the current selection, scales it to 347x70,
	 * draws previewBackground onto a 446x207 canvas, pastes the non-white, darkened pixels at
	 * offset (93,14) and hands the image to previewPanel. While a render runs, further calls
	 * return at once; they are dropped, not queued.
	 */
	public void refreshPreview() {
		if (!this.refreshing) {
			this.refreshing = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					DialogUnterschriftAusschneiden.this.refreshing = true;
					BufferedImage selection = DialogUnterschriftAusschneiden.this.unterschriftPanel.getSelection();
					// With no selection, the flag is cleared so that later events can start a
					// render, and the thread exits.
					if (selection == null) {
						DialogUnterschriftAusschneiden.this.refreshing = false;
						return;
					}
					
					BufferedImage scaledSelection = new BufferedImage(347, 70, BufferedImage.TYPE_INT_RGB);
					// No interpolation hint is set here, unlike in getSelection, so the preview
					// uses the default scaling.
					scaledSelection.getGraphics().drawImage(selection,
							0, 0, scaledSelection.getWidth(), scaledSelection.getHeight(),
							0, 0, selection.getWidth(), selection.getHeight(), null);
					
					BufferedImage newImg = new BufferedImage(446, 207, BufferedImage.TYPE_INT_RGB);
					Graphics2D g2d = newImg.createGraphics();
					g2d.drawImage(DialogUnterschriftAusschneiden.this.previewBackground,
							0, 0, null);
					g2d.dispose();
					
					for (int y = 0; y < scaledSelection.getHeight(); y++) {
						for (int x = 0; x < scaledSelection.getWidth(); x++) {
							if (!DialogUnterschriftAusschneiden.this.isWhite(scaledSelection.getRGB(x, y))) {
								// The offsets place the 347x70 signature inside the 446x207
								// canvas, covering x 93..439 and y 14..83, both within bounds.
								newImg.setRGB(93 + x, 14 + y, DialogUnterschriftAusschneiden.this.enforceBlack(scaledSelection.getRGB(x, y)));
							}
						}
					}
					DialogUnterschriftAusschneiden.this.previewPanel.setImage(newImg);
					
					DialogUnterschriftAusschneiden.this.refreshing = false;
				}
			}).start();
		}
	}
	
	/**
	 * Scales each channel toward black by the factor 1 - value/maximum. With maximum 100, value 0
	 * leaves rgb(200,100,60) unchanged, value 50 gives (100,50,30), and value 100 gives pure
	 * black. Any alpha in the input is ignored and the result is opaque.
	 */
	private int enforceBlack(int rgb) {
		Color c = new Color(rgb);
		int red = c.getRed(), green = c.getGreen(), blue = c.getBlue();
		
		double factor = 1 - ((double)this.sldEnforce.getValue() / (double)this.sldEnforce.getMaximum());
		
		red = (int)Math.round(red * factor);
		green = (int)Math.round(green * factor);
		blue = (int)Math.round(blue * factor);
		
		return new Color(red, green, blue).getRGB();
	}
	
	/**
	 * Decides whether a pixel counts as background. It converts sRGB to linear RGB, then to CIE
	 * XYZ and CIE L*a*b* with the D65 white point, and measures the CIE76 distance ΔE to pure
	 * white (L=100, a=0, b=0). Pure white gives ΔE ≈ 0, so it is dropped for any slider value
	 * above 0. Pure black gives L=0 and ΔE=100, so it is kept even at the maximum of 100.
	 */
	private boolean isWhite(int rgb) {
		Color c = new Color(rgb);
		int red = c.getRed(), green = c.getGreen(), blue = c.getBlue();
		
		double R = red / 255.0;
		double G = green / 255.0;
		double B = blue / 255.0;
		
		// Inverse sRGB gamma: small values are treated as linear, and larger ones follow the 2.4
		// power curve.
		if (R > 0.04045) R = Math.pow((R + 0.055) / 1.055, 2.4);
		else R = R / 12.92;
		if (G > 0.04045) G = Math.pow((G + 0.055) / 1.055, 2.4);
		else G = G / 12.92;
		if (B > 0.04045) B = Math.pow((B + 0.055) / 1.055, 2.4);
		else B = B / 12.92;
		
		// Scaled to 0..100 so that Y of white equals Yr.
		R *= 100;
		G *= 100;
		B *= 100;
		
		double X = R * 0.4124 + G * 0.3576 + B * 0.1805;
		double Y = R * 0.2126 + G * 0.7152 + B * 0.0722;
		double Z = R * 0.0193 + G * 0.1192 + B * 0.9505;
		
		// Reference Values (D65):
		double Xr = 95.047;
		double Yr = 100.00;
		double Zr = 108.883;
		
		double xr = X / Xr;
		double yr = Y / Yr;
		double zr = Z / Zr;
		
		// CIE f function: cube root above the 0.008856 threshold, and a linear segment below it so
		// that near-black values stay continuous.
		if (xr > 0.008856) xr = Math.pow(xr, 1 / 3.0);
		else xr = 7.787 * xr + 16 / 116.0;
		if (yr > 0.008856) yr = Math.pow(yr, 1 / 3.0);
		else yr = 7.787 * yr + 16 / 116.0;
		if (zr > 0.008856) zr = Math.pow(zr, 1 / 3.0);
		else zr = 7.787 * zr + 16 / 116.0;
		
		// L* runs from 0 for black to 100 for white. a and b are the colour axes and are near 0
		// for greys.
		double L = 116 * yr - 16;
		double a = 500 * (xr - yr);
		double b = 200 * (yr - zr);
		
		double de = Math.sqrt(Math.pow(L - 100, 2)
						+ Math.pow(a - 0, 2)
						+ Math.pow(b - 0, 2));
		
		// The comparison is strict, so a slider value of 0 never treats a pixel as white.
		if (de < this.sldBackground.getValue()) return true;
		return false;
	}
	
}
