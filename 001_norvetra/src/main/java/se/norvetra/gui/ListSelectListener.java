/*
 * Mouse handler for a JList: a press selects the row nearest the pointer, replacing the selection,
 * or adds that row to it when Ctrl is held.
 */
package se.norvetra.gui;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Logger;

import javax.swing.JList;

public class ListSelectListener extends MouseAdapter {

	@Override
	public void mousePressed(MouseEvent e) {
		JList list = (JList)e.getComponent();
		int row = list.locationToIndex(e.getPoint());
		Logger.getLogger("se.norvetra").finest("Closest row: " + row);
		if ((e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) == InputEvent.CTRL_DOWN_MASK)
		{
			list.addSelectionInterval(row, row);
		} else {
			list.setSelectedIndex(row);
		}
	}
}
