package se.norvetra.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/** A borderless divider that fills its area with the split pane
 *	background and sets a resize cursor on the parent window while
 *	the mouse is over it or dragging it.
 **/
class CleanSplitPaneDivider extends BasicSplitPaneDivider {

	static final long serialVersionUID = 0;

	/**
	 * Read once when the divider is built.
	 */
	private Color background = UIManager.getColor("SplitPane.background");


	/** Construct a CleanSplitPaneDivider around the passed UI delegate */
	public CleanSplitPaneDivider(final BasicSplitPaneUI ui, final Window parentWindow) {
		super(ui);
		

		super.setBorder(CleanSplitPaneUI.emptyBorder);
		// The cursor is set on the parent window rather than on the divider, and reset to the
		// default on exit and release.
		super.addMouseListener(new MouseAdapter(){
			@Override
			public void mouseEntered(final MouseEvent me) {
				// A horizontal split gets the east-west resize cursor, and a vertical split the
				// north-south one.
				if (ui.getOrientation()==JSplitPane.HORIZONTAL_SPLIT) {
					parentWindow.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
				}
				else {
					parentWindow.setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
				}        
			}
			@Override
			public void mouseExited(final MouseEvent me) {
				parentWindow.setCursor(Cursor.getDefaultCursor());
			}
			@Override
			public void mouseReleased(final MouseEvent me) {
				parentWindow.setCursor(Cursor.getDefaultCursor());
			}    
		});

		// A drag can leave the divider and fire mouseExited, which resets the cursor. Dragging
		// sets the resize cursor again.
		super.addMouseMotionListener(new MouseMotionAdapter(){
			@Override
			public void mouseDragged(final MouseEvent me) {
				if (ui.getOrientation()==JSplitPane.HORIZONTAL_SPLIT) {
					parentWindow.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
				}
				else {
					parentWindow.setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
				}
			}
		});
	}

	/** Fill the dead area. */
	@Override
	public void paint(final Graphics g) {
		g.setColor(background);
		// Only the clipped area is repainted, always with the split pane background.
		final Rectangle clip = g.getClipBounds();
		g.fillRect( clip.x,clip.y,clip.width,clip.height);    
	}

}
