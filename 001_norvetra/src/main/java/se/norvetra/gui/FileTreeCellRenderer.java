/*
 * Renders each node of a file tree with an icon and text chosen from the node. The root shows the
 * user's full name from ClientThread. Other nodes show their File's name, and a file named .trash
 * gets a fixed label and a full or empty icon.
 */
package se.norvetra.gui;

import java.awt.Component;
import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import se.norvetra.network2.ClientThread;

public class FileTreeCellRenderer extends DefaultTreeCellRenderer {
	private Icon branchIcon;
	private Icon openBranchIcon;
	private Icon leafIcon;
	private Icon trashIconEmpty;
	private Icon trashIconFull;
	private Icon rootIcon;
	/**
	 * All six icons are loaded once, through KalkylGUI's class, and reused for every cell.
	 */
	public FileTreeCellRenderer() {
		branchIcon = new ImageIcon(KalkylGUI.class.getResource("/org/tangoProject/medium/x-directory-normal.png"));
		openBranchIcon = new ImageIcon(KalkylGUI.class.getResource("/org/tangoProject/medium/x-directory-normal-open.png"));
		leafIcon = new ImageIcon(KalkylGUI.class.getResource("/org/tangoProject/medium/go-home.png"));
		rootIcon = new ImageIcon(KalkylGUI.class.getResource("/org/tangoProject/medium/user-home.png"));
		trashIconFull	= new ImageIcon(KalkylGUI.class.getResource("/org/tangoProject/medium/user-trash-full.png"));
		trashIconEmpty	= new ImageIcon(KalkylGUI.class.getResource("/org/tangoProject/medium/user-trash.png"));
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
		String description;
		Icon icon;

		if(node.isRoot()) {
			description = ClientThread.getUserFullName();
			icon = rootIcon;
		}
		else {
			// Every non-root node must hold a File as its user object, or this cast fails.
			File fValue = (File)node.getUserObject();
			description = fValue.getName();
			if(fValue.getName().equals(".trash")) {
				description = "Papperskorgen";
				// Full or empty follows the tree node's children, not the directory on disk.
				icon = (node.getChildCount()>0 ? trashIconFull : trashIconEmpty);
			}
			else {
				if(!fValue.isDirectory()) {
					icon = leafIcon;
				}

				else if(expanded) { icon = openBranchIcon; }

				else {icon = branchIcon; }
			}

		}

		// The chosen text is passed instead of the node. The icon is set afterwards because the
		// super call sets its own default icon.
		Component c = super.getTreeCellRendererComponent(tree,description,selected,expanded,leaf,row,hasFocus);
		((JLabel)c).setIcon(icon);

		return c;
	}
}
