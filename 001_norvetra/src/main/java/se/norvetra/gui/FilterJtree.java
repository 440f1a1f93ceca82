package se.norvetra.gui;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.TreePath;

import se.norvetra.gui.dndtree.DNDTree;
import se.norvetra.gui.dndtree.VisibleTreeModel;

/**
 * The file tree's panel: a filter field above the tree's scroll pane. While the field holds text
 * only the files whose names contain it (ignoring case) are shown, in all folders, expanded;
 * an empty field shows the whole tree again.
 */
public class FilterJtree extends JPanel {

	private static final long serialVersionUID = 1L;

	private JTextField filterField;
	private DNDTree tree;

	public FilterJtree(JScrollPane treeScrollPane, DNDTree tree, KalkylGUI gui) {
		super(new BorderLayout());
		this.tree = tree;
		filterField = new JTextField();
		filterField.setToolTipText("Visa bara projekt vars namn innehåller texten");
		JPanel filterPanel = new JPanel(new BorderLayout());
		filterPanel.add(new JLabel("Filter: "), BorderLayout.WEST);
		filterPanel.add(filterField, BorderLayout.CENTER);
		add(filterPanel, BorderLayout.NORTH);
		add(treeScrollPane, BorderLayout.CENTER);
		filterField.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				filter();
			}

			public void removeUpdate(DocumentEvent e) {
				filter();
			}

			public void changedUpdate(DocumentEvent e) {
				filter();
			}
		});
	}

	private void filter() {
		String text = filterField.getText();
		((VisibleTreeModel)tree.getModel()).filter(text);
		Object root = tree.getModel().getRoot();
		if (!text.isEmpty() && root != null) {
			TreeSelectListener.expandAll(tree, new TreePath(root), true);
		}
	}
}
