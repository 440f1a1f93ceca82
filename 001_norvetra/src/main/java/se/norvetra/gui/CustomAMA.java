/*
 * Panel for a project's own AMA codes: a five-column table on CustomAmaTableModel whose last row
 * stays empty for typing a new code, and a button that deletes the selected code after
 * confirmation. All editing goes through the table: the time and material price columns share one
 * FunctionEditor, and the other columns use a SelectingEditor. updatePanel redraws the table after
 * outside changes.
 */
package se.norvetra.gui;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import se.norvetra.datastructures.ProjectManager;
import se.norvetra.gui.multilinetable2.MultilineAwareRowHeader;
import se.norvetra.gui.multilinetable2.TextAreaRenderer;

public class CustomAMA extends JPanel {
    private CustomAmaTableModel cModel;
    /**
     * Creates new form CustomAMA
     */
    public CustomAMA(ProjectManager manager) {
        // initComponents runs first because it creates the table; the model is only set
        // afterwards.
        initComponents();
        cModel = new CustomAmaTableModel(manager);
        FunctionEditor fedit = new FunctionEditor(cModel);
        // setModel comes before the renderers and editors: with automatic column creation,
        // JTable's default, setting a model rebuilds the columns and would drop anything set on
        // the old ones.
        egenAmaTabell.setModel(cModel);
        // One wrapping renderer serves all five columns.
        TextAreaRenderer renderer = new TextAreaRenderer(1);
        egenAmaTabell.getColumnModel().getColumn(0).setCellRenderer(renderer);
        egenAmaTabell.getColumnModel().getColumn(1).setCellRenderer(renderer);
        egenAmaTabell.getColumnModel().getColumn(2).setCellRenderer(renderer);
        egenAmaTabell.getColumnModel().getColumn(3).setCellRenderer(renderer);
        egenAmaTabell.getColumnModel().getColumn(4).setCellRenderer(renderer);
        // The default editor covers the code, description and unit columns, which get no editor of
        // their own.
        egenAmaTabell.setDefaultEditor(Object.class, new SelectingEditor());
        // One FunctionEditor instance edits both the time and the material price columns.
        egenAmaTabell.getColumnModel().getColumn(3).setCellEditor(fedit);
        egenAmaTabell.getColumnModel().getColumn(4).setCellEditor(fedit);
        MultilineAwareRowHeader rowHead = new MultilineAwareRowHeader(egenAmaTabell);
        // The row header is built from the table and placed in the scroll pane's row header area.
        jScrollPane4.setRowHeaderView(rowHead);
    }

    public void updatePanel(){
        cModel.fireTableDataChanged();
    }
    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        egenAMALabel = new AntialiasedJLabel();
        jScrollPane4 = new javax.swing.JScrollPane();
        egenAmaTabell = new javax.swing.JTable();
        jButton7 = new javax.swing.JButton();

        setLayout(new java.awt.GridBagLayout());

        egenAMALabel.setFont(new java.awt.Font("SansSerif", 1, 24));
        egenAMALabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/tangoProject/large/emblem-important.png")));
        egenAMALabel.setText("Egen prissättning");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(20, 24, 20, 5);
        add(egenAMALabel, gridBagConstraints);

        egenAmaTabell.setIntercellSpacing(new java.awt.Dimension(0, 0));
        egenAmaTabell.setShowHorizontalLines(false);
        egenAmaTabell.setShowVerticalLines(false);
        jScrollPane4.setViewportView(egenAmaTabell);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // The table spans grid rows 1 and 2 and takes all extra space, leaving the button at the
        // top of the column to its right.
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 24, 5, 5);
        add(jScrollPane4, gridBagConstraints);

        jButton7.setText("Ta bort");
        jButton7.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton7ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        add(jButton7, gridBagConstraints);

    }

    /**
     * With no selection nothing is asked or removed.
     */
    private void jButton7ActionPerformed(ActionEvent evt) {
        if (egenAmaTabell.getSelectedRow() < 0) {
            return;
        }
        // The confirmation names the code from column 0; with the empty entry row selected the
        // dialog still appears with an empty name, and deleteRow then ignores that row.
        if (JOptionPane.showConfirmDialog(this,
                "Vill du verkligen ta bort den egna Ama-koden '"+
                egenAmaTabell.getModel().getValueAt(egenAmaTabell.getSelectedRow(), 0)+"'?",
                "Bekräfta borttagning",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)
        == JOptionPane.YES_OPTION) {
            ((CustomAmaTableModel) egenAmaTabell.getModel()).deleteRow(egenAmaTabell.getSelectedRow());
        }
    }

    private javax.swing.JLabel egenAMALabel;
    private javax.swing.JTable egenAmaTabell;
    private javax.swing.JButton jButton7;
    private javax.swing.JScrollPane jScrollPane4;
    
}
