/*
 * Renders each project tree node with a label and an icon picked by node type, and swaps that icon
 * for a warning icon when the node or anything below it has an error. getTreeCellRendererComponent
 * builds the text and icon, lets the default renderer lay out the label, then calls hasErrors.
 * hasErrors walks GrenNod children recursively and checks the rows of each RumNod through
 * EditableRadTable.hasErrors. The error check is redone on every render call, so its cost grows
 * with the size of the subtree under a branch.
 */
package se.norvetra.gui;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import se.norvetra.datastructures.ConstantsNode;
import se.norvetra.datastructures.CustomAMANod;
import se.norvetra.datastructures.EditableRadTable;
import se.norvetra.datastructures.FabrikatNod;
import se.norvetra.datastructures.GrenNod;
import se.norvetra.datastructures.KalkylNod;
import se.norvetra.datastructures.KommentarNod;
import se.norvetra.datastructures.RumNod;
import se.norvetra.datastructures.TimprisNod;
import se.norvetra.datastructures.XLNod;
import se.norvetra.datastructures.kalkylering.RadStruct;
import se.norvetra.util.StaticHelpers;

/**
 * ProjectTreeCellRenderer is used to show error markers on tree elements.
 */
public class ProjectTreeCellRenderer extends DefaultTreeCellRenderer {

    /**
     * Icons are loaded once per class from resources found relative to KalkylGUI, and all renderer
     * instances share them.
     */
    private static Icon rootIcon = new ImageIcon(KalkylGUI.class.getResource("/org/tangoProject/medium/go-home.png"));
    private static Icon branchIcon = new ImageIcon(KalkylGUI.class.getResource("/org/tangoProject/medium/x-directory-normal.png"));
    private static Icon openBranchIcon = new ImageIcon(KalkylGUI.class.getResource("/org/tangoProject/medium/x-directory-normal-open.png"));
    private static Icon leafIcon = new ImageIcon(KalkylGUI.class.getResource("/org/tangoProject/medium/x-office-spreadsheet.png"));
    private static Icon commentIcon = new ImageIcon(KalkylGUI.class.getResource("/org/tangoProject/medium/emblem-important.png"));
    private static Icon priceIcon = new ImageIcon(KalkylGUI.class.getResource("/org/tangoProject/medium/image-loading.png"));
    private static Icon errorIcon = new ImageIcon(KalkylGUI.class.getResource("/org/tangoProject/medium/dialog-warning.png"));
    private static Icon xlIcon = new ImageIcon(KalkylGUI.class.getResource("/org/tangoProject/medium/x-office-spreadsheet.png"));

    /**
     * Recursively search the tree to see if the specified node has any problems with it.
     * @param nod the node to start looking from
     * @return true if this node or any sub-node has problems
     */
    private boolean hasErrors(KalkylNod nod) {
        // A branch has an error as soon as any child does, and the loop stops at the first hit.
        // Children are cast to KalkylNod, so a child of another type throws ClassCastException.
        if (nod instanceof GrenNod) {
            for (int i = 0; i < nod.getChildCount(); i++) {
                if (hasErrors((KalkylNod)nod.getChildAt(i))) {
                    return true;
                }
            }
        }
        else if (nod instanceof RumNod) {
            for (RadStruct r : nod.getRader()) {
                // Column indices 0 to 11 are checked for every row. Nodes that are neither GrenNod
                // nor RumNod fall through to false.
                for (int i = 0; i < 12; i++) {
                    if (EditableRadTable.hasErrors(r, i, nod)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // The tree must hold only KalkylNod values, since value is cast without a check.
        KalkylNod nod = (KalkylNod) value;
        String text = nod.toString();
        Icon icon;
        if (nod.isRoot()) {
            icon = rootIcon;
        }
        else if (nod instanceof RumNod) {
            // Rooms show their count in brackets after the name with the unit st, and so do the
            // plain branches below.
            text = nod.toString() + " [" + StaticHelpers.format2Dec(nod.getAntal()) + " st]";
            icon = leafIcon;
        }
        else if (nod instanceof XLNod) {
            icon = xlIcon;
        }
        else if (nod instanceof KommentarNod) {
            icon = commentIcon;
        }
        else if (nod instanceof TimprisNod) {
            icon = priceIcon;
        }
        else if (nod instanceof ConstantsNode) {
            icon = commentIcon;
        }
        else if (nod instanceof CustomAMANod) {
            icon = commentIcon;
        }
        else if (nod instanceof FabrikatNod) {
            icon = commentIcon;
            // This node ignores its own toString and always shows the fixed heading text.
            text = "Projektförutsättningar";
        }
        // any other node is a branch
        else {
            text = nod.toString() + " [" + StaticHelpers.format2Dec(nod.getAntal()) + " st]";
            if (expanded) {
                icon = openBranchIcon;
            }
            else {
                icon = branchIcon;
            }
        }

        // The computed text, not the node, is passed on, so the label shows it. The icon that the
        // default renderer sets is then replaced below.
        Component c = super.getTreeCellRendererComponent(tree, text, selected, expanded, leaf, row, hasFocus);


        // Any exception during the check, including a bad cast inside hasErrors, marks the node
        // with the warning icon instead of breaking painting.
        try {
            if (hasErrors(nod)) {
                ((JLabel) c).setIcon(errorIcon);
            }
            else {
                ((JLabel) c).setIcon(icon);
            }
        }
        catch (Exception e) {
            // if the check itself fails, show the node as having errors
            ((JLabel) c).setIcon(errorIcon);
        }

        return c;
    }
}
