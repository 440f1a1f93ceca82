/*
 * Drag-and-drop handler for a DNDTree. It allows only moves of RumNod, GrenNod, XLNod or
 * KommentarNod nodes onto a node of those types that is neither the root nor inside the dragged
 * subtree. After a successful move, both the old parent and the moved node are invalidated.
 */
package se.norvetra.gui;

import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.util.Vector;

import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import se.norvetra.datastructures.GrenNod;
import se.norvetra.datastructures.KommentarNod;
import se.norvetra.datastructures.RumNod;
import se.norvetra.datastructures.XLNod;
import se.norvetra.gui.dndtree.DNDTree;
import se.norvetra.gui.dndtree.DefaultTreeTransferHandler;

public class NodeTreeTransferHandler extends DefaultTreeTransferHandler {

	private TreeSelectionListener listener;
	
	public NodeTreeTransferHandler(DNDTree tree, TreeSelectionListener listener) {		
		super (tree, DnDConstants.ACTION_MOVE);
	}


	public boolean canPerformAction(DNDTree target,
									DefaultMutableTreeNode draggedNode,
									int action, Point location) {
		// The row under the pointer is selected as drop feedback; over empty space the selection
		// is cleared and the drop refused.
		TreePath pathTarget = target.getPathForLocation(location.x, location.y);

		if(pathTarget == null) {
			target.setSelectionPath(null);
			return false;
		}
		target.setSelectionPath(pathTarget);
		if(action == DnDConstants.ACTION_MOVE) {
			DefaultMutableTreeNode parentNode =
					(DefaultMutableTreeNode)pathTarget.getLastPathComponent();
			return (!draggedNode.isNodeDescendant(parentNode) && !parentNode.isRoot() && isTreeNode(parentNode) && isTreeNode(draggedNode));
		}
		return false;
	}

	@Override
	public boolean executeDrop(DNDTree tree,
							   DefaultMutableTreeNode draggedNode,
							   DefaultMutableTreeNode newParentNode,
							   int index,
							   Vector expandedStates,
							   int action)	{
		// The old parent must be read before super moves the node. validate always returns true,
		// so only a failed super.executeDrop stops the chain, and in that case draggedNode is not
		// invalidated.
		return validate(draggedNode.getParent()) && super.executeDrop(tree, draggedNode, newParentNode, index, expandedStates, action) && validate(draggedNode);
	}

	/**
	 * Invalidates RumNod and GrenNod nodes; other node types are left alone.
	 */
	private boolean validate(TreeNode node) {
		if (node instanceof RumNod)
			((RumNod)node).invalidate();
		else if (node instanceof GrenNod)
			((GrenNod)node).invalidate();

		return true;
	}

	private boolean isTreeNode(DefaultMutableTreeNode node) {

		return node instanceof RumNod || node instanceof GrenNod || node instanceof XLNod ||
				node instanceof KommentarNod;
	}
	
}
