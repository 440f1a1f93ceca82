/*
 * Paints a fixed-size icon from any Java2D shape. On each paint the shape is scaled uniformly to
 * fit the icon box, centred, and then filled or outlined in black with quality and anti-aliasing
 * hints. The caller's rendering hints are put back afterwards.
 */
package se.norvetra.gui;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

public class ShapeIcon implements javax.swing.Icon {

	private int iconWidth;

	private int iconHeight;

	private Shape shape;

	/**
	 * Not read anywhere in this class; each paint builds the fitted shape afresh with
	 * getNormalizedShape.
	 */
	private transient GeneralPath normalizedPath;

	private boolean fill;

	private RenderingHints hints;

	/**
	 * Creates an icon from an arbitrary shape.
	 * 
	 * @param s
	 *            the shape from which to create the icon.
	 * @param xsize
	 *            the horizontal size of the icon.
	 * @param ysize
	 *            the vertical size of the icon.
	 * @param fill
	 *            if it's fill or draw
	 */
	public ShapeIcon(final Shape s, final int xsize, final int ysize,
			final boolean fill) {
		this.fill = fill;
		shape = s;
		iconHeight = ysize;
		iconWidth = xsize;

		hints = new RenderingHints(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_QUALITY);

		
		hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

	}

	
	@Override
	public void paintIcon(final java.awt.Component c,
			final java.awt.Graphics g, final int x, final int y) {
		g.setColor(java.awt.Color.black);
		Graphics2D g2 = (Graphics2D) g;
		
		// setRenderingHints replaces the whole hint set, so the caller's hints are saved here and
		// restored after drawing.
		RenderingHints temp = g2.getRenderingHints();
		g2.setRenderingHints(hints);
		
		if (fill) {
			g2.fill(getNormalizedShape(x, y));
		} else {
			g2.draw(getNormalizedShape(x, y));
		}
		g2.setRenderingHints(temp);

	}

	/**
	 * Moves the bounds' corner to the origin, scales by the smaller axis ratio so nothing is
	 * clipped, then centres in the icon box offset by x,y. For example, bounds at (10,20) sized
	 * 40x20 in a 16x16 icon give scale min(0.4, 0.8) = 0.4, a 16x8 result, and offsets x+0 and
	 * y+4.
	 */
	private Shape getNormalizedShape(int x, int y) {
		final java.awt.geom.Rectangle2D bounds = shape.getBounds2D();
		final java.awt.geom.AffineTransform ret = java.awt.geom.AffineTransform
				.getTranslateInstance(-bounds.getX(), -bounds.getY());

		final double scale = Math.min(iconWidth / bounds.getWidth(), iconHeight
				/ bounds.getHeight());
		ret.preConcatenate(java.awt.geom.AffineTransform.getScaleInstance(
				scale, scale));

		ret.preConcatenate(AffineTransform.getTranslateInstance(x + (iconWidth - scale
				* bounds.getWidth())
				/ 2.0, y + (iconHeight - scale * bounds.getHeight()) / 2.0));

		return ret.createTransformedShape(shape);
	}

	@Override
	public int getIconWidth() {
		return iconWidth;
	}

	/**
	 * Width and height are read on every paint, so changing either rescales the shape the next
	 * time it is drawn.
	 */
	public void setIconWidth(int iconWidth) {
		this.iconWidth = iconWidth;
	}

	@Override
	public int getIconHeight() {
		return iconHeight;
	}

	public void setIconHeight(int iconHeight) {
		this.iconHeight = iconHeight;
	}
}
