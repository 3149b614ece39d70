package SVP.Helper;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Zeigt ein Bild auf die Größe des Panels skaliert an; enthaltene Komponenten liegen darüber.
 */
public class ImagePanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private BufferedImage img;

	public ImagePanel() {
		this(null);
	}

	public ImagePanel(BufferedImage img) {
		this.img = img;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (img != null) {
			g.drawImage(img, 0, 0, getWidth(), getHeight(), null);
		}
	}

	public void setImage(BufferedImage img) {
		this.img = img;
		repaint();
	}
}
