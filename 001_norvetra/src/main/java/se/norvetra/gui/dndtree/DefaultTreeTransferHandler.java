package se.norvetra.gui.dndtree;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Drag and drop of nodes within one DNDTree. The handler installs itself on the tree; the
 * dragged node is the selected one, and drags are offered with the given DnDConstants action(s).
 * A node is dropped onto the node under the pointer: into it when it allows children, else into
 * its parent at its place. Subclasses narrow canPerformAction and add to executeDrop.
 */
public class DefaultTreeTransferHandler extends TransferHandler {

	private static final long serialVersionUID = 1L;

	private static final DataFlavor NODE_FLAVOR = new DataFlavor(
			DataFlavor.javaJVMLocalObjectMimeType + ";class=" + DefaultMutableTreeNode.class.getName(), "Tree node");

	private DNDTree tree;
	private int dndAction;
	/**
	 * The node being dragged out of this tree, null when no drag of this tree is going on. Drops
	 * from other trees are therefore refused.
	 */
	private DefaultMutableTreeNode draggedNode;

	public DefaultTreeTransferHandler(DNDTree tree, int dndAction) {
		this.tree = tree;
		this.dndAction = dndAction;
		tree.setTransferHandler(this);
		tree.setDragEnabled(true);
		tree.setDropMode(DropMode.ON);
	}

	@Override
	public int getSourceActions(JComponent c) {
		return dndAction;
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		TreePath path = tree.getSelectionPath();
		if (path == null) {
			return null;
		}
		draggedNode = (DefaultMutableTreeNode)path.getLastPathComponent();
		final DefaultMutableTreeNode node = draggedNode;
		return new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] {NODE_FLAVOR};
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return NODE_FLAVOR.equals(flavor);
			}

			public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
				if (!isDataFlavorSupported(flavor)) {
					throw new UnsupportedFlavorException(flavor);
				}
				return node;
			}
		};
	}

	@Override
	protected void exportDone(JComponent source, Transferable data, int action) {
		// The drop itself has already moved or copied the node.
		draggedNode = null;
	}

	@Override
	public boolean canImport(TransferSupport support) {
		return support.isDrop() && draggedNode != null
				&& canPerformAction(tree, draggedNode, support.getDropAction(),
						support.getDropLocation().getDropPoint());
	}

	@Override
	public boolean importData(TransferSupport support) {
		return support.isDrop() && draggedNode != null
				&& drop(support.getDropLocation().getDropPoint(), support.getDropAction());
	}

	/**
	 * Drops the dragged node at location: asks canPerformAction, then hands the new parent, the
	 * index and the expanded states of the dragged subtree to executeDrop.
	 */
	boolean drop(Point location, int action) {
		if (!canPerformAction(tree, draggedNode, action, location)) {
			return false;
		}
		DefaultMutableTreeNode target = getNodeForLocation(tree, location);
		DefaultMutableTreeNode newParentNode;
		int index;
		if (target.getAllowsChildren()) {
			newParentNode = target;
			index = target.getChildCount();
		} else {
			newParentNode = (DefaultMutableTreeNode)target.getParent();
			index = newParentNode.getIndex(target);
		}
		Vector<Boolean> expandedStates = new Vector<Boolean>();
		Enumeration e = draggedNode.preorderEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
			expandedStates.add(tree.isExpanded(new TreePath(node.getPath())));
		}
		return executeDrop(tree, draggedNode, newParentNode, index, expandedStates, action);
	}

	/**
	 * The default accepts a drop of one of this handler's actions onto a node that either takes
	 * children or has a parent to take the node beside it; a move into the dragged node's own
	 * subtree (the node itself included) is refused.
	 */
	public boolean canPerformAction(DNDTree target, DefaultMutableTreeNode draggedNode,
									int action, Point location) {
		DefaultMutableTreeNode node = getNodeForLocation(target, location);
		if (node == null || (action & dndAction) == 0) {
			return false;
		}
		if (!node.getAllowsChildren() && node.getParent() == null) {
			return false;
		}
		DefaultMutableTreeNode newParentNode = node.getAllowsChildren() ? node : (DefaultMutableTreeNode)node.getParent();
		return action != DnDConstants.ACTION_MOVE || !draggedNode.isNodeDescendant(newParentNode);
	}

	/**
	 * Moves (ACTION_MOVE) or copies (ACTION_COPY) draggedNode to index under newParentNode, or
	 * to its end when index is past the last child. The node, or its copy, is then expanded as the
	 * dragged subtree was (expandedStates in preorder) and selected.
	 * @return false for any other action
	 */
	public boolean executeDrop(DNDTree target, DefaultMutableTreeNode draggedNode,
			DefaultMutableTreeNode newParentNode, int index,
			Vector expandedStates, int action) {
		DefaultTreeModel model = (DefaultTreeModel)target.getModel();
		DefaultMutableTreeNode node;
		if (action == DnDConstants.ACTION_MOVE) {
			model.removeNodeFromParent(draggedNode);
			node = draggedNode;
		} else if (action == DnDConstants.ACTION_COPY) {
			node = copy(draggedNode);
		} else {
			return false;
		}
		// A move within the same parent leaves one child less, so the index may be one past the end.
		model.insertNodeInto(node, newParentNode, Math.min(index, newParentNode.getChildCount()));

		Enumeration e = node.preorderEnumeration();
		for (int i = 0; e.hasMoreElements() && i < expandedStates.size(); i++) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode)e.nextElement();
			if (Boolean.TRUE.equals(expandedStates.get(i))) {
				target.expandPath(new TreePath(n.getPath()));
			}
		}
		TreePath path = new TreePath(node.getPath());
		target.setSelectionPath(path);
		target.scrollPathToVisible(path);
		return true;
	}

	private static DefaultMutableTreeNode getNodeForLocation(DNDTree tree, Point location) {
		TreePath path = tree.getPathForLocation(location.x, location.y);
		return path == null ? null : (DefaultMutableTreeNode)path.getLastPathComponent();
	}

	/**
	 * A copy of node and of every node below it.
	 */
	private static DefaultMutableTreeNode copy(DefaultMutableTreeNode node) {
		DefaultMutableTreeNode copy = (DefaultMutableTreeNode)node.clone();
		for (int i = 0; i < node.getChildCount(); i++) {
			copy.add(copy((DefaultMutableTreeNode)node.getChildAt(i)));
		}
		return copy;
	}
}
