/*
 * Shows a large title and a rows panel for one recipe name taken from the alias model. setAlias
 * looks up the rows for the given name, or empties the table for null, and puts them into a single
 * reused VirtualNode. It then makes that node the project manager's current node, with no current
 * project, and passes it to the rows panel. The constructor stores its collaborators before
 * initComponents because the rows panel is built from the GUI and the project manager.
 */
package se.norvetra.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import se.norvetra.datastructures.ProjectManager;
import se.norvetra.datastructures.VirtualNode;

/**
 * Innehåller i princip enbart en tabell som visar array av aktuella rader
 *
 */
public class AliasesPanel extends JPanel {

    /**
     * Source of the row lists, looked up by recipe name in setAlias.
     */
    private AliasesListModel
            aliasMap;
    // Model with all data rows

    private ProjectManager
            projectManager;

    private KalkylGUI
            gui;

    private JPanel
            rader;
    
    /**
     * One node instance is refilled on every setAlias call rather than replaced, so the rows panel
     * and the project manager keep referring to the same object.
     */
    private VirtualNode
            vNod;

    protected JLabel
            titel;

    public AliasesPanel(KalkylGUI kalkylGui, ProjectManager manager, AliasesListModel mapping) {
        gui = kalkylGui;
        aliasMap = mapping;
        vNod = new VirtualNode();
        projectManager = manager;
        initComponents();
    }

    /**
     * Anger namn på recept som skall visas och extraherar motsvarande 
     * @param visibleAlias Namn på recept som skall visas. null för "inget valt"
     */
    public void setAlias(String visibleAlias) {
        
        // A null name means no selection: the title goes back to the startup placeholder text and
        // the node's table is emptied.
        if(visibleAlias == null){
            titel.setText("Inget recept valt");
            vNod.clearTable();
        } else{
            titel.setText(visibleAlias);
            vNod.setRader(aliasMap.getRows(visibleAlias));
        }
        
        // These steps run for both branches, so after any call the manager has no current project
        // and this node as its current node.
        projectManager.setCurrentProject(null);
        projectManager.setCurrentNode(vNod);
        ((Ackumulerat) rader).setNode(vNod);
    }

    private void initComponents() {
        titel = new AntialiasedJLabel();
        // Built as an Ackumulerat so that the cast in setAlias holds; the two boolean flags are
        // passed as they stand.
        rader = new Ackumulerat(gui, projectManager, true, false);

        // Two-row grid: the title sits in row 0 with only horizontal weight, and the rows panel in
        // row 1 fills both directions and takes all extra space.
        setLayout(new GridBagLayout());

        titel.setFont(new java.awt.Font("SansSerif", 1, 24));
        titel.setIcon(new ImageIcon(getClass().getResource("/org/tangoProject/large/format-indent-more.png")));
        titel.setText("Inget recept valt");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(20, 24, 20, 5);
        add(titel, gridBagConstraints);

        rader.setBorder(BorderFactory.createTitledBorder("Rader"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 24, 5, 5);
        add(rader, gridBagConstraints);

    }

}
