/*
 * Builds a scrollable settings panel for the current project: a combo of all Fabrikat values, an
 * editable combo of material price adjustments in percent, a Tillagg panel, and a label showing
 * the project's database date. updatePanel copies the current project's values into the widgets,
 * and the two action listeners write the user's picks back into that project through
 * projectManager. The listeners are only attached inside updatePanel, so choices made before its
 * first call are not written to the project. Each call re-reads getCurrentProject, so the panel
 * follows whichever project is current at that moment.
 */
package se.norvetra.gui;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import se.norvetra.datastructures.ProjectManager;
import se.norvetra.datastructures.kalkylering.Fabrikat;
import se.norvetra.util.StaticHelpers;

/**
 * Panel med allt som handlar om projektspecifika värden.
 */

public class Projektforutsattningar extends JPanel {

	/**
	 * Gives access to the current project, which is looked up again on every update and listener
	 * call rather than cached.
	 */
	private ProjectManager projectManager;

    public Projektforutsattningar(ProjectManager manager) {
		projectManager = manager;
        initComponents();
        // The renderer is set after initComponents because fargCombo is created there.
        fargCombo.setRenderer(new FabrikatListCellRenderer());
    }

    public void updatePanel() {
        // The listeners are removed while the selections are set from the project, because
        // setSelectedItem fires action events that would otherwise write the same values straight
        // back and rerun updateTimpris. Removing them first also keeps repeated calls from
        // registering the listeners twice.
        fargCombo.removeActionListener(fargComboListener);
        matpristlg.removeActionListener(matpristlgListener);

        fargCombo.setSelectedItem(projectManager.getCurrentProject().getFabrikat());
        matpristlg.setSelectedItem(projectManager.getCurrentProject().getTimprisStruct().getMatpristlg());
        ((Tillagg) tillagg).setCurrentProject(projectManager.getCurrentProject());

        fargCombo.addActionListener(fargComboListener);
        matpristlg.addActionListener(matpristlgListener);

        // getToday is passed to Date(long), so it is treated as milliseconds since the epoch and
        // shown in Date's default toString form.
        java.util.Date tempDate = new java.util.Date(projectManager.getCurrentProject().getToday());
        jLabel1.setText("Projektet använder databasen från " + tempDate);
    }

    private ActionListener matpristlgListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            Logger.getLogger("se.norvetra").entering("KalkylGUI", "matpristlgActionPerformed");

            // Because the combo is editable, the selected item can be any typed text, which is
            // parsed with StaticHelpers.parseDouble. Picking "15" stores 15.0, and updateTimpris
            // is then called so the timpris struct reflects the new value.
            projectManager.getCurrentProject().getTimprisStruct().setMatpristlg(StaticHelpers.parseDouble(matpristlg.getSelectedItem().toString()));
            projectManager.getCurrentProject().getTimprisStruct().updateTimpris();
        }
    };

    private ActionListener fargComboListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            Logger.getLogger("se.norvetra").entering("KalkylGUI", "fargComboActionPerformed");

            // The combo model holds only Fabrikat values, so the cast holds for any selection from
            // the list.
            projectManager.getCurrentProject().setFabrikat((Fabrikat) fargCombo.getSelectedItem());
        }
    };

    private void initComponents() {


        jScrollPane1 = new javax.swing.JScrollPane();
        jPanel1 = new javax.swing.JPanel();
        fabrikatLabel = new se.norvetra.gui.AntialiasedJLabel();
        jPanel5 = new javax.swing.JPanel();
        jLabel107 = new javax.swing.JLabel();
        matpristlg = new javax.swing.JComboBox();
        jTextArea19 = new javax.swing.JTextArea();
        // Items come from Fabrikat.values(), so they appear in the enum's declaration order.
        fargCombo = new javax.swing.JComboBox<Fabrikat> (Fabrikat.values());
        // Declared as JPanel but must stay a Tillagg, because updatePanel casts it.
        tillagg = new Tillagg();
        jLabel1 = new javax.swing.JLabel();

        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

        jPanel1.setLayout(new java.awt.GridBagLayout());

        // Style 1 is Font.BOLD, and the style 0 used elsewhere is Font.PLAIN.
        fabrikatLabel.setFont(new java.awt.Font("SansSerif", 1, 24));
        fabrikatLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/tangoProject/large/emblem-important.png")));
        fabrikatLabel.setText("Projektförutsättningar");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(20, 24, 20, 5);
        jPanel1.add(fabrikatLabel, gridBagConstraints);

        jPanel5.setLayout(new java.awt.GridBagLayout());

        jLabel107.setFont(new java.awt.Font("SansSerif", 0, 12));
        jLabel107.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel107.setText("Material +/- %");
        jLabel107.setFocusable(false);
        jLabel107.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel107.setMaximumSize(new java.awt.Dimension(100, 24));
        jLabel107.setMinimumSize(new java.awt.Dimension(100, 24));
        jLabel107.setPreferredSize(new java.awt.Dimension(100, 24));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        jPanel5.add(jLabel107, gridBagConstraints);

        matpristlg.setEditable(true);
        matpristlg.setFont(new java.awt.Font("SansSerif", 1, 12));
        // These strings are only suggestions. An edited value replaces them and is parsed by the
        // listener.
        matpristlg.setModel(new DefaultComboBoxModel<String>(new String[]{"0", "5", "10", "15", "20", "25", "30", "35", "40", "45", "50", "60", "70", "80", "90", "100"}));

        matpristlg.setAutoscrolls(true);
        matpristlg.setMaximumSize(new java.awt.Dimension(100, 24));
        matpristlg.setMinimumSize(new java.awt.Dimension(100, 24));
        matpristlg.setName("mattlg"); // NOI18N
        matpristlg.setOpaque(false);
        matpristlg.setPreferredSize(new java.awt.Dimension(100, 24));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.2;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        jPanel5.add(matpristlg, gridBagConstraints);

        jTextArea19.setEditable(false);
        jTextArea19.setFont(new java.awt.Font("SansSerif", 0, 12));
        jTextArea19.setLineWrap(true);
        jTextArea19.setText("Ange procentuellt påslag eller rabatt på materialpriserna. Programmet använder de större tillverkarnas lägsta listpriser.");
        jTextArea19.setWrapStyleWord(true);
        jTextArea19.setFocusable(false);
        jTextArea19.setOpaque(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // Spanning three columns puts the help text under the fabrikat combo, the percent label
        // and the percent combo of row 0.
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;

        jPanel5.add(jTextArea19, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // The fabrikat combo sits left of the percent label in column 1 and its combo in column 2.
        jPanel5.add(fargCombo, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 24, 0, 5);
        jPanel1.add(jPanel5, gridBagConstraints);

        tillagg.setName("tillagg"); // NOI18N
        tillagg.setLayout(new GridLayout(1, 1));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        // tillagg is the only part of jPanel1 with vertical weight, so it takes any extra height.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 24, 0, 5);
        jPanel1.add(tillagg, gridBagConstraints);

        jLabel1.setText("Projektet använder databasen från ...");
        gridBagConstraints = new java.awt.GridBagConstraints();
        // gridy is left RELATIVE, so this label goes below the last component added in column 0,
        // which is tillagg.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 24, 5, 5);
        jPanel1.add(jLabel1, gridBagConstraints);

        jScrollPane1.setViewportView(jPanel1);

        add(jScrollPane1);
    }

    // Variables declaration - do not modify

    private javax.swing.JLabel fabrikatLabel;
    private javax.swing.JComboBox<Fabrikat> fargCombo;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel107;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * These two fields are public, so code outside this panel can reach the help text and the
     * percent combo directly.
     */
    public javax.swing.JTextArea jTextArea19;
    public javax.swing.JComboBox matpristlg;
    private javax.swing.JPanel tillagg;

    // End of variables declaration
}
