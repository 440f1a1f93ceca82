/*
 * Modal dialog that lets the user pick calculation rows from the current project and returns them
 * to the caller. showDialog loads the project's rows into the embedded Ackumulerat panel, clears
 * okClicked and blocks in setVisible until the dialog is hidden. The Hämta button, Enter or a
 * double-click in the table set okClicked and hide the dialog, while Avbryt only hides it, so
 * showDialog can tell acceptance from cancellation. The dialog size is kept in user preferences
 * and restored on the next construction.
 */
package se.norvetra.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import se.norvetra.datastructures.ProjectManager;
import se.norvetra.datastructures.kalkylering.RadStruct;

public class FetchDialog extends JDialog {

    /**
     * Shared empty result returned when the dialog is cancelled or nothing is selected.
     */
    private static final RadStruct[] nothing = new RadStruct[0];
    private boolean okClicked;

    public RadStruct[] showDialog() {
        ((Ackumulerat) ack).setNode(this.projectManager.getCurrentProject().getRader());

        // Reset on every call so that an earlier acceptance does not carry over.
        okClicked = false;

        // Because the dialog is modal, this call returns only after one of the handlers hides it.
        setVisible(true);

        try {
            RadStruct[] which = ((Ackumulerat) ack).getSelectedRows();
            // No selection or a cancelled dialog gives the empty array. An
            // ArrayIndexOutOfBoundsException while reading the selection also ends in an empty
            // result.
            if (which == null || !okClicked) {
                return nothing;
            }
            return which;
        } catch (ArrayIndexOutOfBoundsException aioobe) {
        }
        return new RadStruct[0];
    }
    private KalkylGUI gui;
    private ProjectManager projectManager;

    /**Skapar hämtdialogen med angiven parent.
     *
     * @param frame parenten av fetchDialog
     */
    public FetchDialog(KalkylGUI frame, ProjectManager pm) {
        // Passing true makes the dialog modal, which is what lets showDialog block.
        super(frame, true);

        gui = frame;
        projectManager = pm;

        // This must follow the two assignments above, since the Ackumulerat panel is built with
        // gui and projectManager.
        initComponents();

        final Preferences preferences = Preferences.userNodeForPackage(this.getClass());
        // Defaults to 300x200 on first use. This overrides the size chosen by pack in
        // initComponents.
        setSize(preferences.getInt("FetchDialog.width", 300), preferences.getInt("FetchDialog.height", 200));

        addComponentListener(new ComponentListener() {

            @Override
            public void componentHidden(ComponentEvent evt) {
            }

            @Override
            public void componentMoved(ComponentEvent evt) {
            }

            @Override
            public void componentResized(ComponentEvent evt) {
                // Every resize writes the new width and height, so the next dialog opens at the
                // last size.
                preferences.putInt("FetchDialog.width", evt.getComponent().getWidth());
                preferences.putInt("FetchDialog.height", evt.getComponent().getHeight());
            }

            @Override
            public void componentShown(ComponentEvent evt) {
            }
        });

        ((Ackumulerat) ack).jTable1.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Keeps Hämta disabled while no table row is selected, that is while
                // getSelectedRow gives -1.
                jButton1.setEnabled(((Ackumulerat) ack).jTable1.getSelectedRow() != -1);
            }
        });

        ((Ackumulerat) ack).jTable1.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {

                // A double-click accepts whatever is selected at that moment.
                if (e.getClickCount() >= 2) {
                    okClicked = true;
                    setVisible(false);
                }

            }
        });

        //gör så att man kan trycka enter
        getRootPane().setDefaultButton(jButton1);

        new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (((Ackumulerat) ack).getSelectedRows().length > 0) {
                    okClicked = true;
                    setVisible(false);
                }
            }
        };
    }

    
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        jButton1 = new JButton();
        jButton2 = new JButton();
        titel = new AntialiasedJLabel();
        ack = new Ackumulerat(gui,projectManager, false, false);

        setTitle("H\u00e4mta rad");
        // Layout: the title sits in row 0 spanning both columns, and the row table fills row 1 and
        // takes all extra space. Hämta and Avbryt sit side by side in row 2, with Hämta taking the
        // extra width so both end up at the right edge.
        getContentPane().setLayout(new java.awt.GridBagLayout());
        jButton1.setText("H\u00e4mta");
        jButton1.setEnabled(false);
        jButton1.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        getContentPane().add(jButton1, gridBagConstraints);

        jButton2.setText("Avbryt");
        jButton2.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        getContentPane().add(jButton2, gridBagConstraints);

        titel.setFont(new java.awt.Font("SansSerif", 1, 24));
        titel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/tangoProject/large/go-jump.png")));
        titel.setText("H\u00e4mta rad");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(20, 24, 20, 5);
        getContentPane().add(titel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 24, 0, 5);
        getContentPane().add(ack, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        okClicked = true;
        setVisible(false);
    }//GEN-LAST:event_jButton1ActionPerformed

    private void jButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        // okClicked stays false, so showDialog returns the empty array.
        this.setVisible(false);
    }//GEN-LAST:event_jButton2ActionPerformed
    private JPanel ack;
    private JButton jButton1;
    private JButton jButton2;
    protected JLabel titel;
}
