package se.norvetra.gui;

import java.awt.dnd.DnDConstants;
import java.util.Vector;

import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import se.norvetra.gui.dndtree.DNDTree;
import se.norvetra.gui.dndtree.DefaultTreeTransferHandler;

/**
 * Drag-and-drop handler for the file tree, built with ACTION_MOVE as its only action.
 */
public class FileTreeTransferHandler extends DefaultTreeTransferHandler {

	private TreeSelectionListener listener;
	
	public FileTreeTransferHandler(DNDTree tree) {
		// Passing only DnDConstants.ACTION_MOVE makes drags in this tree move nodes rather than
		// copy them.
		super(tree,DnDConstants.ACTION_MOVE);
	}

	/**
	 * This method is invoked from the importData in DefaultTreeTransferHandler when an accepted
	 * drag has mouse-release(i.e. the drop) on a tree component.
	 * @param target		The target tree
	 * @param draggedNode	The node that was dragged (i.e.: a copy has been created)
	 * @param newParentNode The node that should be the new parent node (i.e: the drop target)
	 * @param index			The child index of the target node which the new child should be added at
	 */
	@SuppressWarnings("unchecked")
	public boolean executeDrop(DNDTree target, DefaultMutableTreeNode draggedNode,
			DefaultMutableTreeNode newParentNode, int index,
			Vector expandedStates, int action) {
		// Delegates unchanged to the default drop handling and returns its result.
		return super.executeDrop(target, draggedNode, newParentNode, index, expandedStates, action);
	}
}
