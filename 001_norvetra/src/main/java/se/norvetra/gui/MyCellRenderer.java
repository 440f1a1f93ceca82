/*
 * List cell renderer that shows each item as a checkbox followed by its toString text, checked and
 * light blue when selected.
 */
package se.norvetra.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

class MyCellRenderer extends JPanel implements ListCellRenderer
{
    private JCheckBox jcb;
    private JLabel jl;

    private static Color lightblue = new Color(225, 237, 255);

    MyCellRenderer() {
        jcb = new JCheckBox();
        jcb.setBackground(Color.WHITE);
        jl = new JLabel();
        setLayout(new FlowLayout(FlowLayout.LEFT));
        add(jcb);
        add(jl);
    }

    /**
     * One panel instance is returned for every cell, so each call must reset the checkbox state,
     * the text and both backgrounds; a branch that set only one colour would leak it into later
     * cells.
     */
    public Component getListCellRendererComponent(JList list, Object
            value, int index, boolean isSelected, boolean cellHasFocus) {

        // Get item selected and deselected
        jcb.setSelected(isSelected);
        jl.setText(value.toString());

        if (isSelected)
        {
            jcb.setBackground(lightblue);
            setBackground(lightblue);
        } else {
            jcb.setBackground(Color.white);
            setBackground(Color.white);
        }
        return this;
    }
}
