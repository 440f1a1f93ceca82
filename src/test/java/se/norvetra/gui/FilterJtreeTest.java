/*
 * Checks the file tree's filter on a folder snapshot made of VirtualFile values. KalkylGUI's
 * private buildFileNodes, reached by reflection, turns the snapshot into nodes, which are put in a
 * DNDTree's model. The test then types into the FilterJtree panel's text field. At first only
 * top-level files show. "VILLA" brings up names in mixed case from every folder, .trash included.
 * Clearing the field brings back the same root and the first view.
 */
package se.norvetra.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Component;
import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.Test;

import se.norvetra.gui.dndtree.DNDTree;
import se.norvetra.network.VirtualFile;

/**
 * Browsing and filtering the file tree: the server's folder snapshot made into tree nodes by
 * KalkylGUI's own buildFileNodes, shown in a DNDTree inside the FilterJtree panel.
 */
public class FilterJtreeTest {

	private static VirtualFile file(String path) {
		return new VirtualFile(path, true, false, 0, 10, null);
	}

	private static VirtualFile folder(String path, VirtualFile... children) {
		return new VirtualFile(path, true, true, 0, 0, children);
	}

	/** The names of the files the tree shows (its rows, so collapsed folders hide theirs). */
	private static Set<String> shownFiles(DNDTree tree) {
		Set<String> names = new HashSet<String>();
		for (int i = 0; i < tree.getRowCount(); i++) {
			// Each row's node must hold a File as its user object, or the cast fails.
			File f = (File)((DefaultMutableTreeNode)tree.getPathForRow(i).getLastPathComponent()).getUserObject();
			// Folders are skipped, so only file names count. At first 2025 and .trash are
			// collapsed rows, so their files are not in the set.
			if (!f.isDirectory()) {
				names.add(f.getName());
			}
		}
		return names;
	}

	private static JTextField field(Component c) {
		if (c instanceof JTextField) {
			return (JTextField)c;
		}
		if (c instanceof JPanel) {
			for (Component child : ((JPanel)c).getComponents()) {
				// Depth first, the first text field found wins. Only JPanel children are entered,
				// so fields inside other containers are not found.
				JTextField f = field(child);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	@Test
	public void filterShowsOnlyMatchingProjectsAndAllWhenCleared() throws Exception {
		VirtualFile base = folder("/test",
				file("/test/Villa Berg"),
				file("/test/Kontor"),
				folder("/test/2025", file("/test/2025/Villa Ek"), file("/test/2025/Skola")),
				folder("/test/.trash", file("/test/.trash/Gamla villan")));
		Method build = KalkylGUI.class.getDeclaredMethod("buildFileNodes", DefaultMutableTreeNode.class, File.class);
		build.setAccessible(true);
		// The null target works because the method is static. A null parent node is passed, and
		// the node returned is used as the root.
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)build.invoke(null, null, base);

		DNDTree tree = new DNDTree(null, false);
		FilterJtree panel = new FilterJtree(new JScrollPane(tree), tree, null);
		// As KalkylGUI.updateFileList sets it.
		DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
		// The root is set after the panel is built, so the filter works on this model's root.
		model.setRoot(root);
		assertEquals(new HashSet<String>(Arrays.asList("Villa Berg", "Kontor")), shownFiles(tree));

		JTextField filter = field(panel);
		// The assertion below needs the filter applied while setText fires its document events.
		filter.setText("VILLA");
		// Matches in every folder are shown, the folders opened.
		assertEquals(new HashSet<String>(Arrays.asList("Villa Berg", "Villa Ek", "Gamla villan")), shownFiles(tree));

		filter.setText("");
		// Clearing the filter puts back the very root object, not a rebuilt one.
		assertSame(root, model.getRoot());
		assertEquals(new HashSet<String>(Arrays.asList("Villa Berg", "Kontor")), shownFiles(tree));
	}
}
