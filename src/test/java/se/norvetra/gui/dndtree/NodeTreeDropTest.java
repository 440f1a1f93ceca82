package se.norvetra.gui.dndtree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.Before;
import org.junit.Test;

import se.norvetra.TestServer;
import se.norvetra.datastructures.GrenNod;
import se.norvetra.datastructures.KalkylNod;
import se.norvetra.datastructures.Projekt;
import se.norvetra.datastructures.RumNod;
import se.norvetra.datastructures.kalkylering.RadStruct;
import se.norvetra.gui.NodeTreeTransferHandler;

/**
 * Drag and drop of nodes: a project's node tree as KalkylGUI.buildNodeTree makes it (a DNDTree
 * on Projekt.getRootNode with a NodeTreeTransferHandler; the project made behind the licence
 * check), dragged from the selection and dropped at a point of the tree through the handler's drop
 * path, without a real mouse drag.
 */
public class NodeTreeDropTest {

	private DNDTree tree;
	private DefaultTreeTransferHandler handler;
	private KalkylNod root, constants;
	private GrenNod total, x, y;
	private RumNod a, b, c;

	@Before
	public void buildTree() {
		TestServer.start();
		Projekt p = new Projekt();
		p.setFileReference(new File("Villa Berg"));
		// Custom codes, constants, remarks and the Total branch.
		root = p.getRootNode();
		constants = (KalkylNod)root.getChildAt(1);
		total = (GrenNod)p.getRader();
		x = new GrenNod();
		y = new GrenNod();
		a = new RumNod("Rum A");
		b = new RumNod("Rum B");
		c = new RumNod("Rum C");
		total.add(x);
		total.add(y);
		x.add(a);
		x.add(b);
		x.add(c);
		RadStruct row = new RadStruct();
		row.setAntalEnh(3);
		a.getRader().add(row);
		tree = new DNDTree(root, false);
		handler = new NodeTreeTransferHandler(tree, null);
		tree.expandPath(path(x));
		tree.expandPath(path(y));
	}

	private static TreePath path(DefaultMutableTreeNode n) {
		return new TreePath(n.getPath());
	}

	private boolean drag(DefaultMutableTreeNode dragged, DefaultMutableTreeNode onto) {
		tree.setSelectionPath(path(dragged));
		handler.createTransferable(tree);
		Rectangle r = tree.getPathBounds(path(onto));
		return handler.drop(new Point(r.x + 2, r.y + r.height / 2), DnDConstants.ACTION_MOVE);
	}

	private static List<Object> children(DefaultMutableTreeNode n) {
		return Collections.<Object>list(n.children());
	}

	@Test
	public void roomDroppedOnOtherBranchMovesToItsEndAndBothBranchesRecount() {
		assertEquals(1, x.getRader().size());
		assertEquals(0, y.getRader().size());
		((DefaultTreeModel)tree.getModel()).insertNodeInto(new RumNod("Rum A"), y, 0);

		assertTrue(drag(a, y));

		assertSame(y, a.getParent());
		assertEquals(1, y.getIndex(a));
		// Unlike a paste (KalkylGUI.insertNew), a drop keeps the name as it is.
		assertEquals("Rum A", a.getBeskrivning());
		assertEquals(Arrays.<Object>asList(b, c), children(x));
		assertEquals(path(a), tree.getSelectionPath());
		// The cached rows of the old and new branch are rebuilt.
		assertEquals(0, x.getRader().size());
		assertEquals(1, y.getRader().size());
		assertEquals(3.0, y.getRader().get(0).getAntalEnh(), 0);
	}

	@Test
	public void refusedDropsLeaveTreeAsItWas() {
		assertFalse(drag(a, root));
		assertFalse(drag(a, constants));
		assertFalse(drag(x, b));
		assertFalse(drag(x, x));
		tree.setSelectionPath(path(a));
		handler.createTransferable(tree);
		assertFalse(handler.drop(new Point(2, tree.getPreferredSize().height + 50), DnDConstants.ACTION_MOVE));

		assertEquals(4, root.getChildCount());
		assertSame(total, root.getChildAt(3));
		assertEquals(Arrays.<Object>asList(x, y), children(total));
		assertEquals(Arrays.<Object>asList(a, b, c), children(x));
	}

	@Test
	public void roomDroppedOnRoomTakesItsPlaceAndMovedBranchStaysExpanded() {
		assertTrue(drag(c, a));
		assertEquals(Arrays.<Object>asList(c, a, b), children(x));
		// Moved down within its branch, the room lands after the one it was dropped on.
		assertTrue(drag(c, a));
		assertEquals(Arrays.<Object>asList(a, c, b), children(x));

		assertTrue(drag(x, y));
		assertSame(y, x.getParent());
		assertTrue(tree.isExpanded(path(x)));
	}
}
