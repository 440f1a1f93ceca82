/*
 * Wraps a JSplitPane that fills the panel along a line axis, with the first constructor argument
 * on the left and the second on the right. setRightComponent replaces the right side and moves the
 * divider back to 200 pixels.
 */
package se.norvetra.gui.outlookbar;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class TreeSplitEditor extends JPanel {

    /**
     * Creates new form TreeSplitEditor
     */
    public TreeSplitEditor(Component c1, Component c2) {
        initComponents();
        this.jSplitPane1.setLeftComponent(c1);
        this.jSplitPane1.setRightComponent(c2);

    }

    public Component getLeftComponent() {
        return jSplitPane1.getLeftComponent();
    }

    public void setRightComponent(Component c) {
        jSplitPane1.setRightComponent(c);
        jSplitPane1.setDividerLocation(200);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        jSplitPane1 = new JSplitPane();

        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

        // A resize weight of 1.0 gives all the extra space to the left component when the panel
        // grows.
        jSplitPane1.setResizeWeight(1.0);
        add(jSplitPane1);
    }

    private JSplitPane jSplitPane1;
}
