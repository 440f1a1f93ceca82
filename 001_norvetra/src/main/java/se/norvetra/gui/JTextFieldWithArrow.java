/*
 * Text field that paints a small filled triangle at its right edge, red while the mouse is inside
 * the rightmost 22 pixels and black otherwise; the mouse listeners track that zone and repaint.
 */
package se.norvetra.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

public class JTextFieldWithArrow extends JTextField {

	private boolean mouseOver;

	JTextFieldWithArrow() {
		this(true);
	}

	JTextFieldWithArrow(boolean isEditable) {
		super.setEditable(isEditable);
		// the right inset is included to make room for the arrow in
		// the normal case
		setMargin(new java.awt.Insets(0, 0, 0, 22));

		super.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {

			@Override
			public void mouseMoved(java.awt.event.MouseEvent e) {
				// The hover zone starts 22 pixels from the right edge, matching the right margin.
				mouseOver = e.getX() >= JTextFieldWithArrow.super.getSize().width - 22;
				repaint();
			}
		});
		super.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseExited(MouseEvent e) {
				mouseOver = false;
				repaint();
			}

			@Override
			public void mouseEntered(MouseEvent e) {
				mouseOver = e.getX() >= JTextFieldWithArrow.super.getSize().width - 22;
				repaint();
			}
		});
	}

	@Override
	protected void paintComponent(java.awt.Graphics g) {
		super.paintComponent(g);
		if (mouseOver) {
			g.setColor(java.awt.Color.red);
		} else {
			g.setColor(java.awt.Color.black);
		}
		java.awt.Dimension d = super.getSize();
		// For a 100×25 field the points are (80,8), (89,17) and (98,8): a downward triangle 9
		// pixels high, centred vertically inside the 22-pixel margin.
		int[] xs = {d.width - 20, d.width - 11, d.width - 2};
		int[] ys = {(d.height - 9) / 2, 9 + (d.height - 9) / 2, (d.height - 9) / 2};
		g.fillPolygon(xs, ys, 3);
	}

}
