/*
 * Shows either a saved full tree or a filtered copy of it. The saved root stays in a field,
 * filtering builds a new root from it and shows that instead, and an empty filter shows the saved
 * root again.
 */
package se.norvetra.gui.dndtree;

import java.io.File;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class VisibleTreeModel extends DefaultTreeModel{
	

	private static final long serialVersionUID = 2432342342432342L;
	private TreeNode temp;
	protected VisibleTreeModel(TreeNode root) {
		super(root);
		temp = root;
	}
	
	public void setRoot(TreeNode root) {
		super.setRoot(root);
		temp = root;
	}
	
	private void setRoot_(TreeNode root) {
		super.setRoot(root);
	}
	
	/**
	 * Matching ignores case, so "PL" keeps a leaf for plan.txt. Text must not be null, and the
	 * saved root must be a DefaultMutableTreeNode for the cast.
	 */
	public void filter(String text){
		if (text.isEmpty()){
			setRoot_(temp);
		}else{
			if (temp != null){
				DefaultMutableTreeNode clone_root = cloneTree((DefaultMutableTreeNode)temp, text);			
				setRoot_(clone_root);
			}
		}
	}	
	
	
	/**
	 * Branch nodes are always copied, even when no leaf under them matches. A leaf is kept only if
	 * its user object is a File. clone() gives a node that shares the user object but has no
	 * parent or children, so each copy is built up child by child.
	 */
	private DefaultMutableTreeNode cloneTree(DefaultMutableTreeNode node, String text){
		
		DefaultMutableTreeNode clone = (DefaultMutableTreeNode)node.clone();
		
		Enumeration children = node.children();
		
		while (children.hasMoreElements()){
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) children.nextElement();
			
			if (child.isLeaf()){
				DefaultMutableTreeNode child_clone = (DefaultMutableTreeNode)child.clone();				
				Object userObject = child_clone.getUserObject();
				if (userObject instanceof File){
					File f = (File)userObject;
					if (f.getName().toLowerCase().indexOf(text.toLowerCase()) > -1){
						clone.add(child_clone);
					}
				}
			}else{
				clone.add(cloneTree(child, text));
			}
		}
		
		return clone;
	}
}
