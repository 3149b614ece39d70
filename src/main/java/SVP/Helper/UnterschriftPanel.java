/*
 * Shows an image with a red selection rectangle that dragging moves and the mouse wheel resizes,
 * and cuts out the selected area on request. Dragging centres the rectangle on the pointer. Each
 * wheel step scales both sides by 5 percent, keeping their ratio. getSelection clamps the
 * rectangle to the image bounds before taking a subimage, so the rectangle itself may lie partly
 * outside.
 */
package SVP.Helper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class UnterschriftPanel extends JPanel implements MouseMotionListener, MouseWheelListener {
	private static final long serialVersionUID = 1L;
	
	private BufferedImage img;
	/**
	 * Selection rectangle in panel pixels, held as doubles so repeated wheel scaling accumulates
	 * no rounding; it starts at 169 by 34 in the top-left corner.
	 */
	private double x, y, width, height;
	
	public UnterschriftPanel() {
		this(null);
	}
	
	public UnterschriftPanel(BufferedImage img) {
		addMouseMotionListener(this);
		addMouseWheelListener(this);
		this.img = img;
		x = 0.0;
		y = 0.0;
		width = 169.0;
		height = 34.0;
		repaint();
	}
	
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		Graphics2D g2d = (Graphics2D)g.create();
		
		// Drawn unscaled at the origin, so panel and image coordinates coincide, which
		// getSelection relies on.
		g2d.drawImage(img, 0, 0, null);
		g2d.setColor(Color.RED);
		g2d.drawRect((int)x, (int)y, (int)width, (int)height);
		
		g2d.dispose();
	}
	
	public void setImage(BufferedImage img) {
		this.img = img;
		repaint();
	}
	
	public BufferedImage getSelection() {
		if(img != null) {
			// Example: on a 100x50 image with x = -10 and width 169, tmpX becomes 0 and tmpWidth =
			// min(max(1, 100 - 0), 169) = 100.
			int tmpX = (int)Math.max(0, Math.min(img.getWidth() - 1, x));
			int tmpY = (int)Math.max(0, Math.min(img.getHeight() - 1, y));
			// Width and height are cut to what remains right of or below the clamped origin, so
			// the subimage always lies inside the image.
			int tmpWidth = (int)Math.min(Math.max(1, img.getWidth() - tmpX), Math.ceil(width));
			int tmpHeight = (int)Math.min(Math.max(1, img.getHeight() - tmpY), Math.ceil(height));
			BufferedImage result = img.getSubimage(tmpX, tmpY, tmpWidth, tmpHeight);
			return result;
		} else {
			return null;
		}
	}
	
	@Override
	public Dimension getPreferredSize() {
		if(img == null) {
			return new Dimension(0, 0);
		} else {
			return new Dimension(img.getWidth(), img.getHeight());
		}
	}
	
	@Override
	public Dimension getMaximumSize() {
		// Caps the panel at three quarters of the screen size in each direction.
		return new Dimension((int)(Toolkit.getDefaultToolkit().getScreenSize().getWidth() * 0.75), (int)(Toolkit.getDefaultToolkit().getScreenSize().getHeight() * 0.75));
	}
	
	@Override
	public void mouseDragged(MouseEvent arg0) {
		// Centres the rectangle on the pointer; no clamping here.
		x = arg0.getPoint().getX() - (width / 2.0);
		y = arg0.getPoint().getY() - (height / 2.0);
		
		repaint();
	}

	@Override
	public void mouseMoved(MouseEvent arg0) {}

	@Override
	public void mouseWheelMoved(MouseWheelEvent arg0) {
		double factor;
		// A negative rotation enlarges: width 169 becomes 177.45, and one step the other way
		// divides by 1.05 back to 169.
		if(arg0.getWheelRotation() < 0) {
			factor = 1.05;
		} else {
			factor = 1.0 / 1.05;
		}
		
		width = width * factor;
		height = height * factor;
		
		repaint();
	}
}
