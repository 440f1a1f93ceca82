package se.norvetra.gui;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Logger;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Ctrl+press adds the nearest row to the selection; a plain press replaces the selection. Any
 * button selects, so the node under the pointer is selected before a pop-up menu opens.
 * Ctrl-clicking never deselects a row. The tree twin of ListSelectListener.
 */
public class TreeSelectListener extends MouseAdapter {

	@Override
	public void mousePressed(MouseEvent e) {
		JTree tree = (JTree)e.getComponent();
		// Gives the nearest row even below the last one, and null only for an empty tree.
		TreePath path = tree.getClosestPathForLocation(e.getX(), e.getY());
		Logger.getLogger("se.norvetra").finest("Closest path: " + path);
		if ((e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) == InputEvent.CTRL_DOWN_MASK)
		{
			tree.addSelectionPath(path);
		} else {
			tree.setSelectionPath(path);
		}
	}

	/**
	 * Expands, or collapses, parent and every node below it. Children are handled before their
	 * parent, so a collapsed subtree is collapsed all the way down.
	 */
	public static void expandAll(JTree tree, TreePath parent, boolean expand) {
		TreeModel model = tree.getModel();
		Object node = parent.getLastPathComponent();
		for (int i = 0; i < model.getChildCount(node); i++) {
			expandAll(tree, parent.pathByAddingChild(model.getChild(node, i)), expand);
		}
		if (expand) {
			tree.expandPath(parent);
		} else {
			tree.collapsePath(parent);
		}
	}
}
