package se.norvetra.gui.outlookbar;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultSingleSelectionModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SingleSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import se.norvetra.util.WashOutFilter;

/**
 * Bars are stacked as toggle buttons. The buttons up to and including the selected one go in the
 * top panel, the rest go in the bottom panel, and the selected bar's component fills the center.
 */
public class JOutlookBar extends JPanel implements ActionListener, ChangeListener {

    private ImageIcon closeIcon = new ImageIcon(JOutlookBar.class.getResource("/se/norvetra/images/dialog-cancel.png"));
    private ImageIcon fadedCloseIcon = new ImageIcon(WashOutFilter.createWashedOutImage(closeIcon.getImage()));
    private JPanel topPanel = new JPanel(new GridLayout(1, 1));
    private JPanel bottomPanel = new JPanel(new GridLayout(1, 1));
    /**
     * List order is both the display order and the index space of selectionModel.
     */
    private List<BarInfo> bars = new LinkedList<BarInfo>();
    private JComponent visibleComponent = null;
    /**
     * Index -1 means no bar is selected. A change of index fires stateChanged, which re-renders
     * the bar.
     */
    private SingleSelectionModel selectionModel = new DefaultSingleSelectionModel();

    /**
     * Creates a new outlook bar
     */
    public JOutlookBar() {
        setLayout(new BorderLayout());
        add(topPanel, BorderLayout.NORTH);
        add(bottomPanel, BorderLayout.SOUTH);
        selectionModel.addChangeListener(this);
    }

    /**
     * Adds a change listener to this bar
     * 
     * @param listener The listener to add
     */
    public void addSelectionListener(ChangeListener listener) {
        selectionModel.addChangeListener(listener);
    }

    /**
     * Removes a change listener from this bar
     * 
     * @param listener The listener to remove
     */
    public void removeSelectionListener( ChangeListener listener ) {
      selectionModel.removeChangeListener(listener);
    }

    /**
     * Adds a new bar to the outlook bar
     * 
     * @param name The display label for the bar
     * @param component The component to show when
     * the bar is activated
     */
    public void addBar(String name, JComponent component) {
        addBar(name, null, component, null);
    }

    /**
     * Adds a new bar with a close action to the outlookbar
     * 
     * @param name The display label for the bar
     * @param component The component to show when the bar
     * is activated
     * @param closeAction The action to take when the bar is closed
     */
    public void addBar(String name, JComponent component, Runnable closeAction) {
        addBar(name, null, component, closeAction);
    }

    /**
     * Adds a bar to the outlook bar with an icon for the label
     * 
     * @param name The display label for the bar
     * @param icon The icon for the outlook bar label
     * @param component The component to show when the bar is activated
     */
    public void addBar(String name, Icon icon, JComponent component) {
        addBar(name, icon, component, null);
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
        BarInfo barInfo = new BarInfo(name, icon, component);
        // A click on the bar button selects it through actionPerformed.
        barInfo.getButton().addActionListener(this);

        if (closeAction != null) {
            JButton closeBtn = buildCloseButton();
            // The close button sits inside the toggle button, at its east edge.
            barInfo.getButton().setLayout(new BorderLayout());
            barInfo.getButton().add(closeBtn, BorderLayout.EAST);

            closeBtn.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent ev) {
                    // The close action runs before the bar is removed.
                    closeAction.run();
                    removeBar(barInfo);
                }
            });
        }

        bars.add(barInfo);

        // The first bar added becomes selected, and that change fires stateChanged, which renders.
        // In every other case the new button must be rendered directly.
        if (selectionModel.getSelectedIndex() == -1) {
            selectionModel.setSelectedIndex(bars.size() - 1);
        } else {
            render();
        }
    }

    /**
     * Builds a close button
     * 
     * @return JButton
     */
    private JButton buildCloseButton() {
        JButton closeBtn = new JButton();

        closeBtn.setBorderPainted(true);
        closeBtn.setContentAreaFilled(false);
        closeBtn.setRolloverEnabled(true);
        closeBtn.setMargin(new Insets(0, 0, 0, 0));
        closeBtn.setIcon(fadedCloseIcon);
        closeBtn.setRolloverIcon(closeIcon);

        return closeBtn;
    }

    /**
     * Removes a bar from the outlook bar
     * 
     * @param which The outlook bar to remove
     */
    private void removeBar(BarInfo which) {
        int visibleBar = selectionModel.getSelectedIndex();

        // Removing the selected bar moves the selection to the bar above it. For example, with bar
        // 2 selected, removing bar 2 selects bar 1. At index 0 the next bar moves into position 0
        // instead.
        int removedIndex = bars.indexOf(which);
        if ((removedIndex < visibleBar) || ((removedIndex == visibleBar) && (visibleBar != 0))) {
            visibleBar--;
        }

        bars.remove(which);

        // Clamps the index after the last bar is removed. With no bars left the result is -1.
        if (visibleBar >= bars.size()) {
            visibleBar = bars.size() - 1;
        }

        // setSelectedIndex fires an event only when the index actually changes. Otherwise the
        // layout has to be rendered here.
        if (visibleBar != selectionModel.getSelectedIndex()) {
            selectionModel.setSelectedIndex(visibleBar);
        } else {
            render();
        }
    }

    /**
     * Removes a bar from the outlook bar
     * 
     * @param index The index of the bar to be removed
     */
    public void removeBar(int index) {
        removeBar(bars.get(index));
    }

    /**
     * Obtains the index of the currently
     * visible/activated bar
     * 
     * @return int The current visible bar
     */
    public int getVisibleBar() {
        return selectionModel.getSelectedIndex();
    }

    public JComponent getVisibleComponent() {
        // Throws IndexOutOfBoundsException when no bar is selected (index -1).
        return bars.get(selectionModel.getSelectedIndex()).getComponent();
    }

    /*
     * Sets the visible bar
     */
    public void setVisibleBar(int visibleBar) {
        selectionModel.setSelectedIndex(visibleBar);
    }

    /**
     * Fully renders the outlook bar
     * 
     */
    public void render() {
        int totalBars = bars.size();
        // Example: with 5 bars and index 2 selected, 3 bars go on top and 2 go below. With nothing
        // selected, all bars go below.
        int topBars = selectionModel.getSelectedIndex() + 1;
        int bottomBars = totalBars - topBars;
        Iterator<BarInfo> itr = bars.iterator();
        BarInfo barInfo = null;

        topPanel.removeAll();

        GridLayout topLayout = (GridLayout) topPanel.getLayout();
        // Zero rows is accepted because the layout has one column.
        topLayout.setRows(topBars);

        for (int i = 0; i < topBars; i++) {
            barInfo = itr.next();
            topPanel.add(barInfo.getButton());
        }

        if (visibleComponent != null) {
            remove(visibleComponent);
        }

        // No bar is selected once the last one has been removed
        visibleComponent = null;
        // barInfo is the last bar placed on top, which is the selected bar.
        if (barInfo != null) {
            visibleComponent = barInfo.getComponent();
            add(visibleComponent, BorderLayout.CENTER);
        }

        bottomPanel.removeAll();

        GridLayout bottomLayout = (GridLayout) bottomPanel.getLayout();
        bottomLayout.setRows(bottomBars);

        for (int i = 0; i < bottomBars; i++) {
            // The iterator carries on from where the top loop stopped.
            barInfo = itr.next();
            bottomPanel.add(barInfo.getButton());
        }

        revalidate();
        repaint();
    }

    /**
     * Returns a count of the bars in the outlook bar
     * 
     * @return int Total outlook bar count
     */
    public int getBarCount() {
        return bars.size();
    }

    /**
     * Obtains the name of the visible outlook bar
     * 
     * @return String The visible outlook bar's name
     */
    public String getVisibleBarName() {
        return getBarName(selectionModel.getSelectedIndex());
    }

    /**
     * Obtains the label of the outlook bar
     * 
     * @param index The outlook bar
     * @return String The outlook bar label
     */
    public String getBarName(int index) {
        return bars.get(index).getName();
    }

    /**
     * Handles the changing of an outlook bar
     * 
     * @param e ActionEvent
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        int currentBar = 0;

        for (BarInfo b : bars) {
            if (b.getButton() == e.getSource()) {
                selectionModel.setSelectedIndex(currentBar);
                // Clicking an already selected toggle button turns it off. The index does not
                // change, so no event restores it, and it is turned back on here.
                b.getButton().setSelected(true);

                return;
            }

            currentBar++;
        }
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        for (int i = bars.size() - 1; i >= 0; i--) {
            // Exactly one button appears selected, or none when the index is -1.
            bars.get(i).getButton().setSelected(i == selectionModel.getSelectedIndex());
        }

        render();
    }

    class BarInfo {

        private JToggleButton button;
        private JComponent component;

        public BarInfo(String name, JComponent component) {
            this(name, null, component);
        }

        public BarInfo(String name, Icon icon, JComponent component) {
            this.component = component;
            // Turns on antialiased text and fractional metrics for every paint.
            button = new JToggleButton(name, icon) {

                @Override
                public void paintComponent(Graphics g) {
                    ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                    ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                    super.paintComponent(g);
                }
            };
            button.setFocusPainted(false);
            button.setBorder(BorderFactory.createEtchedBorder());

            if (icon != null) {
                // The larger font applies only to bars that have an icon.
                button.setFont(button.getFont().deriveFont(14f));
                // The icon must be an ImageIcon or this cast fails. A washed-out copy is shown
                // when unselected, and the original when the bar is selected or hovered.
                Icon grayIcon = new ImageIcon(WashOutFilter.createWashedOutImage(((ImageIcon) icon).getImage()));
                button.setIcon(grayIcon);
                button.setSelectedIcon(icon);
                button.setRolloverEnabled(true);
                button.setRolloverIcon(icon);
            }
        }

        public JToggleButton getButton() {
            return button;
        }

        public JComponent getComponent() {
            return component;
        }

        public String getName() {
            return button.getText();
        }
    }
}
