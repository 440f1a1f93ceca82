package se.norvetra.gui.outlookbar;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

/**
 * Tabbed variant of JOutlookBar with the same method names, where each bar is a tab.
 */
public class JOutlookBarTabbed extends JPanel implements ActionListener {

    /**
     * Creates new form JOutlookBarTabbed
     */
    public JOutlookBarTabbed() {
        initComponents();
    }

    public void addSelectionListener(ChangeListener listener) {
        jTabbedPane1.addChangeListener(listener);
    }

    /**
     * Adds a bar to the outlook bar with an icon for the label
     * 
     * @param name The display label for the bar
     * @param icon The icon for the outlook bar label
     * @param component The component to show when the bar is activated
     */
    public void addBar(String name, Icon icon, JComponent component) {
        jTabbedPane1.addTab(name, icon, component);
    }

    /**
     * Adds a new bar to the outlook bar
     * 
     * @param name The outlook bar label
     * @param icon The icon for the outlook bar label
     * @param component The component to show when the bar is activated
     * @param closeAction The action to run when the bar is closed
     */
    public void addBar(String name, Icon icon, JComponent component, Runnable closeAction) {
        jTabbedPane1.addTab(name, icon, component);

        // The name is also stored in the custom header, where getProjectName reads it back.
        JComponent jc = new CloseableTabComponent(name, icon, closeAction, this);
        // The tab just added is the last one, so its index is count - 1. Its close button reports
        // to actionPerformed here.
        jTabbedPane1.setTabComponentAt(getBarCount() - 1, jc);
    }

    /**
     * Obtains the index of the currently visible/activated bar
     * 
     * @return int The current visible bar
     */
    public int getVisibleBar() {
        return jTabbedPane1.getSelectedIndex();
    }

    public JComponent getVisibleComponent() {
        return (JComponent) jTabbedPane1.getSelectedComponent();
    }

    /*
     * Sets the visible bar
     */
    public void setVisibleBar(int visibleBar) {
        jTabbedPane1.setSelectedIndex(visibleBar);
    }

    /**
     * Returns a count of the bars in the outlook bar
     * 
     * @return int Total outlook bar count
     */
    public int getBarCount() {
        return jTabbedPane1.getTabCount();
    }

    /**
     * Obtains the name of the visible outlook bar
     * 
     * @return String The visible outlook bar's name
     */
    public String getVisibleBarName() {
        // Reads the component's own Swing name, not the tab title. This needs a selected tab.
        return jTabbedPane1.getSelectedComponent().getName();
    }

    public String getProjectName() {
        // A tab added with the three-argument addBar has no custom header, so the result is an
        // empty string.
        Component tabComponentAt = jTabbedPane1.getTabComponentAt(jTabbedPane1.getSelectedIndex());

        String ret = "";


        if (tabComponentAt != null) {
            ret = tabComponentAt.getName();
        }

        return ret;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        jTabbedPane1 = new JTabbedPane();

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 363, Short.MAX_VALUE));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The event source is the close button, and its parent is the header that identifies the
        // tab. Later tabs shift down by one index.
        int i = jTabbedPane1.indexOfTabComponent(((Component) e.getSource()).getParent());
        jTabbedPane1.remove(i);
    }

    private JTabbedPane jTabbedPane1;

    public Component getSelected() {
        return jTabbedPane1.getSelectedComponent();
    }
}
