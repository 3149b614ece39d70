package SVP.Helper;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * Zeichnet den Text eines Labels um 90° gedreht: im Uhrzeigersinn (von oben nach unten lesbar)
 * oder dagegen (von unten nach oben). Den Hintergrund malt weiterhin update().
 */
public class VerticalLabelUI extends BasicLabelUI {

	private boolean clockwise;

	public VerticalLabelUI(boolean clockwise) {
		this.clockwise = clockwise;
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		// Minimal- und Maximalgröße leitet BasicLabelUI hiervon ab
		Dimension dim = super.getPreferredSize(c);
		return new Dimension(dim.height, dim.width);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		JLabel label = (JLabel) c;
		String text = label.getText();
		Icon icon = label.isEnabled() ? label.getIcon() : label.getDisabledIcon();
		if (icon == null && text == null) {
			return;
		}
		FontMetrics fm = g.getFontMetrics();
		// Im gedrehten Koordinatensystem sind Breite und Höhe vertauscht
		Rectangle viewR = new Rectangle(0, 0, c.getHeight(), c.getWidth());
		Rectangle iconR = new Rectangle();
		Rectangle textR = new Rectangle();
		String clippedText = layoutCL(label, fm, text, icon, viewR, iconR, textR);

		Graphics2D g2 = (Graphics2D) g.create();
		if (clockwise) {
			g2.rotate(Math.PI / 2);
			g2.translate(0, -c.getWidth());
		} else {
			g2.rotate(-Math.PI / 2);
			g2.translate(-c.getHeight(), 0);
		}
		if (icon != null) {
			icon.paintIcon(c, g2, iconR.x, iconR.y);
		}
		if (text != null) {
			int textY = textR.y + fm.getAscent();
			if (label.isEnabled()) {
				paintEnabledText(label, g2, clippedText, textR.x, textY);
			} else {
				paintDisabledText(label, g2, clippedText, textR.x, textY);
			}
		}
		g2.dispose();
	}
}
