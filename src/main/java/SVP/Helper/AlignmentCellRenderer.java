/*
 * Renders table cells with a fixed horizontal alignment and a fixed background color, white unless
 * one is given.
 */
package SVP.Helper;

import java.awt.Color;

import javax.swing.table.DefaultTableCellRenderer;

public class AlignmentCellRenderer extends DefaultTableCellRenderer {
	
	private static final long serialVersionUID = 1L;

	private int alignment;
	/**
	 * Stays white when the one-argument constructor is used.
	 */
	private Color bgColor = Color.white;
	
	/**
	 * Der Konstruktor.
	 * 
	 * @param alignment
	 *            Die Ausrichtung z.B.: SwingConstants.RIGHT, SwingConstants.CENTER usw...
	 */
	public AlignmentCellRenderer(int alignment) {
		this.alignment = alignment;
	}
	
	public AlignmentCellRenderer(int alignment, Color bg) {
		this.alignment = alignment;
		this.bgColor = bg;
	}
	
	@Override
	public int getHorizontalAlignment() {
		// Overriding the getter makes the constructor's value win over any later
		// setHorizontalAlignment call.
		return alignment;
	}
	
	@Override
	public Color getBackground() {
		// Every cell gets this color, including selected ones, because the getter ignores any
		// background set later.
		return this.bgColor;
	}
}
