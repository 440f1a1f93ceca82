package se.norvetra.gui;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import se.norvetra.datastructures.TlgStruct;
import se.norvetra.util.StaticHelpers;

/**
 * The class HidingCheckBoxList is a {@link JList} that shows its elements as
 * check boxes. Elements are enabled or disabled depending on the indoors/outdoors
 * state set with setInomhus/setUtomhus.
 */

public class HidingCheckBoxList extends JList {

    /**
     * Individual addon/material extra/preterm.
     */
    private static TlgStruct tillagg;

    /**
     * Indoors selected.
     */
    private static boolean inomhus;

    /**
     * Outdoors selected.
     */
    private static boolean utomhus;

    /**
     * Constructor setting the check box renderer and the toggling
     * selection model.
     */
    public HidingCheckBoxList() {

        // Custom check box renderer
        setCellRenderer(new CheckBoxRenderer());

        // Add special-selection-model
        setSelectionModel(new CheckBoxListSelectionModel());
    }

    /**
     * Method setInomhus sets whether indoors is selected
     * @param b Boolean state.
     */
    public static void setInomhus(boolean b) {
        // The flag is static, so it applies to every HidingCheckBoxList. It only takes effect when
        // a list is rendered again.
        inomhus = b;

    }

    /**
     * Method setUtomhus sets whether outdoors is selected
     * @param b Boolean state.
     */
    public static void setUtomhus(boolean b) {
        utomhus = b;
    }

    /**
     * Class CheckBoxListSelectionModel.
     * Clicking a selected single index deselects it, otherwise the interval is added.
     */
    private class CheckBoxListSelectionModel extends
            DefaultListSelectionModel {

        /**
         * Sets the selection interval(method).
         * @param index0 Sets first index of list.
         * @param index1 Sets last index of list.
         * */
        public void setSelectionInterval(int index0, int index1) {
            // A click on one already selected index deselects it; anything else is added. Clicks
            // therefore toggle without Ctrl, and a range never removes items.
            if(index0 == index1 && isSelectedIndex(index0)) {
                super.removeSelectionInterval(index0, index1);
            }
            else {
                super.addSelectionInterval(index0, index1);
            }
        }
    }

    /**
     * Class CheckBoxRenderer.
     * Allows cell rendering of JCheckBox.
     */
    private class CheckBoxRenderer extends JCheckBox
            implements ListCellRenderer {

        /**
         * Constructor in class CheckBoxRenderer.
         */
        CheckBoxRenderer() {

        }

        /**
         * Returns this check box configured for the given list element
         */
        public Component getListCellRendererComponent(JList list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus) {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
            // Every element must be a non-null TlgStruct; null fails here and other types fail the
            // cast below.
            setText(value.toString());

            // The last rendered element is kept for getToolTipText. JList renders the hovered cell
            // before asking for its tooltip, so the tooltip matches that cell.
            tillagg = (TlgStruct) value;

            // Special logic/handling goes here
            //Both indoors and out
            if(inomhus && utomhus){
                setEnabled(tillagg.isInomhus() && tillagg
                        .isUtomhus());
            }else // Not both
            {
                //Either one can be isInomhus() and we have chosen indoors
                //Or chose utomhus and tillagg isUtomhus() is selected
                setEnabled(
                        (tillagg.isInomhus() && inomhus) || (tillagg
                                .isUtomhus() && utomhus)
                );
            }

            // Sätt passande selected
            setSelected(isSelected);

            return this;
        }

        @Override
        public String getToolTipText(MouseEvent e) {
            if(tillagg != null) {
                // Both texts pass through fixhtmltags before being embedded in the HTML tooltip.
                return "<html>Avtalstext:<br>" + StaticHelpers
                        .fixhtmltags(tillagg
                                .getAvtalsText())
                        + "<br><br>Kommentar:<br>" + StaticHelpers
                        .fixhtmltags(tillagg
                                .getKommentar()) + "</html>";
            }
            return null;
        }
    }
}
