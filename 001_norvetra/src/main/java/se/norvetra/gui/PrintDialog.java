/*
 * A modal dialog that shows the project's row tree with one check box per node. A click flips the
 * okToPrint flag on that KalkylNod at once, so the choice is written into the project model as it
 * is made, not on OK. showPrintDialog loads the tree and blocks until the dialog is hidden.
 * Afterwards the caller reads printFolders() and the flags on the nodes. There is no cancel:
 * toggles made before closing stay.
 */
package se.norvetra.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import se.norvetra.datastructures.KalkylNod;
import se.norvetra.datastructures.Projekt;
import se.norvetra.util.StaticHelpers;

/**
 * Väljer vad som skrivs ut: varje del och rum i projektets träd har en kryssruta (nodens okToPrint,
 * som följer med till underliggande noder), och en ruta anger om grenarna skrivs ut med egna rubriker.
 */
public class PrintDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    /**
     * Starts with a null root; showPrintDialog sets the real model.
     */
    private final JTree tree = new JTree(new DefaultTreeModel(null));
    private final JCheckBox folders = new JCheckBox("Skriv ut grenar");

    public PrintDialog(KalkylGUI parent) {
        super(parent, "Utskrift", true);
        tree.setCellRenderer(new TreeCellRenderer() {

            // One check box is reused to paint every row. Text and selection are therefore set on
            // every call, or a row would show the state left by the row painted before it.
            private final JCheckBox box = new JCheckBox();

            // Every value in the tree is cast to KalkylNod, so the model's root and its children
            // must all be KalkylNod instances.
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
                KalkylNod nod = (KalkylNod) value;
                box.setText(nod.toString());
                box.setSelected(nod.getOkToPrint());
                box.setOpaque(false);
                return box;
            }
        });
        tree.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                // The path is null when the click misses every row. A click anywhere on a row's
                // label flips it, not only a click on the box itself.
                TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                if (path != null) {
                    ((KalkylNod) path.getLastPathComponent()).toggleOkToPrint();
                    // The flag changes without any tree model event, so the tree must be repainted
                    // for the renderer to show the new state.
                    tree.repaint();
                }
            }
        });
        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        JPanel knappar = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        knappar.add(folders);
        knappar.add(ok);
        getContentPane().add(new JScrollPane(tree), BorderLayout.CENTER);
        getContentPane().add(knappar, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
        setSize(400, 450);
    }

    /**
     * Visar projektets träd och väntar tills dialogen stängs.
     */
    public void showPrintDialog(Projekt projekt) {
        // A fresh model on each call makes a reopened dialog show the current project. getRowCount
        // grows as rows expand, so the loop also reaches newly shown children and leaves the whole
        // tree open.
        tree.setModel(new DefaultTreeModel(projekt.getRader()));
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
        StaticHelpers.center(this);
        setVisible(true);
    }

    public boolean printFolders() {
        return folders.isSelected();
    }
}
