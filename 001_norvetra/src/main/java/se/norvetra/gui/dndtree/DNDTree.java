package se.norvetra.gui.dndtree;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

/**
 * The tree of the file view and of each open project. Its model is a VisibleTreeModel, so the
 * shown tree can be filtered while setRoot keeps the full one. Drag and drop is added by a
 * DefaultTreeTransferHandler built on the tree.
 */
public class DNDTree extends JTree {

	private static final long serialVersionUID = 1L;

	/**
	 * @param root					the root, or null for an empty tree
	 * @param asksAllowsChildren	as in JTree: whether a node is a leaf by getAllowsChildren
	 * 								rather than by having no children
	 */
	public DNDTree(TreeNode root, boolean asksAllowsChildren) {
		super(new VisibleTreeModel(root));
		((VisibleTreeModel)getModel()).setAsksAllowsChildren(asksAllowsChildren);
	}
}
