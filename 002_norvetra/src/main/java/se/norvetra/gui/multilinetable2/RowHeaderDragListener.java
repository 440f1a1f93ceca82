/*
 * Turns a drag over a row header into a chain of single moves. A press records the row under the
 * pointer. Each drag event that reaches another row calls reorder, selects that row and continues
 * from it. A release ends the drag. It must be added as both mouse and motion listener.
 */
package se.norvetra.gui.multilinetable2;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public abstract class RowHeaderDragListener implements MouseMotionListener, MouseListener{

	MultilineAwareRowHeader rowHeader;
	
	public RowHeaderDragListener(MultilineAwareRowHeader iRowHeader){
		super();
		rowHeader = iRowHeader;
	}
	
	public abstract void reorder(int fromIndex, int toIndex);
	
	private int dragStart=-1;
	
	public void mouseEntered(MouseEvent e) {	
	}

	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
		dragStart = rowHeader.locationToIndex(e.getPoint());
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
		dragStart = -1;
	}

	
	public void mouseMoved(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e) {

		int index = rowHeader.locationToIndex(e.getPoint());
		
	    // Skips when no press is recorded or the list is empty, since locationToIndex then gives
	    // -1.
	    if ((index != dragStart)&&(dragStart >=0)&&(index >=0)){
	    	reorder(dragStart, index);
	    	rowHeader.setSelectionInterval(index, index);
	    	dragStart = index;
		}
	}
	

}
