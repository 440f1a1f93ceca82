/*
 * Builds a tab header panel that holds an icon label, a name label and a small close button in one
 * GridBagLayout row. Clicking the button notifies both the listener passed to the constructor and
 * this panel. The panel then runs the close action on a new thread.
 */
package se.norvetra.gui.outlookbar;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CloseableTabComponent extends JPanel implements ActionListener {

    private String myname;
    private Icon myicon;
    private Runnable mycloseaction;
    /**
     * The icon is shared by every instance and loaded once, when the class is loaded. Its path is
     * resolved through JOutlookBar's class.
     */
    private static ImageIcon closeIcon = new ImageIcon(JOutlookBar.class.getResource("/se/norvetra/images/dialog-cancel_12x12.png"));

    /**
     * Creates new form CloseableTabComponent
     */
    public CloseableTabComponent(String name, Icon icon, Runnable closeaction, ActionListener al) {
        myname = name;
        myicon = icon;
        mycloseaction = closeaction;
        // initComponents must run before the listener calls below, because it is what creates
        // jButton1.
        initComponents();
        jButton1.addActionListener(al);
        jButton1.addActionListener(this);

    }

    /**
     * Returns the name given to the constructor, so callers reading this component's name get the
     * tab label text and not a value set with setName.
     */
    @Override
    public String getName() {
        return myname;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jButton1 = new JButton();

        // The panel is not opaque, so the tab's own background shows behind the labels.
        setOpaque(false);
        setLayout(new GridBagLayout());

        jLabel1.setIcon(myicon);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel1, gridBagConstraints);

        jLabel2.setText(myname);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // Leaves two pixels of space on each side of the name text.
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(jLabel2, gridBagConstraints);

        jButton1.setIcon(closeIcon);
        jButton1.setContentAreaFilled(false);
        jButton1.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        // The close button sits at the lower left of its cell, with one pixel of space below it.
        gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 1, 0);
        add(jButton1, gridBagConstraints);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The close action runs off the event dispatch thread, so any Swing changes it makes have
        // to be passed back to that thread.
        new Thread(mycloseaction).start();
    }

    private JButton jButton1;
    private JLabel jLabel1;
    private JLabel jLabel2;
}
