/*
 * Builds a small tree in a shown frame and checks two things with synthetic mouse presses. The
 * first is that a mouse listener running TreeSelectListener before PopupMouseListener selects the
 * pressed row, showing the pop-up only on a pop-up trigger. The second is that expandAll opens or
 * closes a whole branch. Everything runs on the Swing event thread.
 */
package se.norvetra.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

import se.norvetra.gui.dndtree.DNDTree;

/**
 * Building the tree: the node tree's mouse listener as KalkylGUI orders it (select, then
 * pop-up), and "expand all" on a branch.
 */
public class TreeSelectListenerTest {

	private JPopupMenu popup;
	private DNDTree tree;
	private JFrame frame;
	/**
	 * Shape: root holds gren and rum, gren holds underGren, and underGren holds one leaf, so each
	 * level adds rows when opened.
	 */
	private DefaultMutableTreeNode root, gren, underGren, rum;

	private void show() {
		root = new DefaultMutableTreeNode("Projekt");
		gren = new DefaultMutableTreeNode("Gren");
		underGren = new DefaultMutableTreeNode("Undergren");
		rum = new DefaultMutableTreeNode("Rum");
		root.add(gren);
		gren.add(underGren);
		underGren.add(new DefaultMutableTreeNode("Rum i undergren"));
		root.add(rum);
		tree = new DNDTree(root, false);
		popup = new JPopupMenu();
		popup.add("Byt namn");
		tree.addMouseListener(new OrderedMouseListener(new TreeSelectListener(), new PopupMouseListener(popup)));
		frame = new JFrame();
		frame.add(new JScrollPane(tree));
		frame.setSize(300, 300);
		// The frame puts the tree on screen, which the pop-up needs before it can show at the
		// pressed point.
		frame.setVisible(true);
	}

	/**
	 * The press lands 5 pixels into the row, at half its height, so the point is inside that
	 * path's row; a pop-up trigger press uses BUTTON3, any other BUTTON1.
	 */
	private void press(TreePath path, int modifiers, boolean popupTrigger) {
		Rectangle r = tree.getPathBounds(path);
		tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), modifiers,
				r.x + 5, r.y + r.height / 2, 1, popupTrigger, popupTrigger ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1));
	}

	@Test
	public void popupPressSelectsNodeUnderMouseAndExpandAllOpensWholeBranch() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				show();
				try {
					TreePath rootPath = new TreePath(root);
					TreePath grenPath = rootPath.pathByAddingChild(gren);
					TreePath rumPath = rootPath.pathByAddingChild(rum);
					// Root starts selected, so the next press must replace the selection, not add
					// to it.
					tree.setSelectionPath(rootPath);

					press(rumPath, InputEvent.BUTTON3_DOWN_MASK, true);
					assertArrayEquals(new TreePath[] {rumPath}, tree.getSelectionPaths());
					assertTrue(popup.isVisible());
					popup.setVisible(false);

					// A plain press away from the pop-up trigger selects but shows nothing; Ctrl
					// adds to the selection.
					press(grenPath, InputEvent.CTRL_DOWN_MASK, false);
					// Ctrl keeps rum and adds gren: two paths.
					assertEquals(2, tree.getSelectionCount());
					assertFalse(popup.isVisible());

					TreePath underPath = grenPath.pathByAddingChild(underGren);
					TreeSelectListener.expandAll(tree, grenPath, true);
					assertTrue(tree.isExpanded(grenPath));
					assertTrue(tree.isExpanded(underPath));
					// Five rows: root, gren, underGren, its leaf and rum.
					assertEquals(5, tree.getRowCount());

					TreeSelectListener.expandAll(tree, grenPath, false);
					assertFalse(tree.isExpanded(grenPath));
					assertFalse(tree.isExpanded(underPath));
					// Collapsing gren hides underGren and the leaf, leaving root, gren and rum.
					assertEquals(3, tree.getRowCount());
				} finally {
					frame.dispose();
				}
			}
		});
	}
}
