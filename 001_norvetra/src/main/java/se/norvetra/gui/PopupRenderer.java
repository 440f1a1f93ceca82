package se.norvetra.gui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import se.norvetra.datastructures.kalkylering.Underlag;
import se.norvetra.datastructures.kalkylering.Ytmaterial;

/**
 * Renderer for the underlag and ytmaterial combo boxes. While the drop-down list is open, the
 * description of the highlighted item is shown in the shared window pop; when the combo box draws
 * its own closed value (index -1) the window is hidden.
 */
public class PopupRenderer extends DefaultListCellRenderer {

    /** One help window shared by every renderer. */
    public static final PopupWindow pop = new PopupWindow();

    public PopupRenderer() {
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index,
                                                  boolean isSelected, boolean cellHasFocus) {
        Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (index < 0) {
            pop.setVisible(false);
        } else if (isSelected && value != null) {
            pop.setText(getDescription(value));
            if (!pop.isVisible()) {
                pop.setVisible(true);
            }
        }
        return c;
    }

    private static String getDescription(Object value) {
        if (value instanceof Underlag) {
            return ((Underlag) value).getDescription();
        }
        if (value instanceof Ytmaterial) {
            return ((Ytmaterial) value).getDescription();
        }
        return value.toString();
    }
}
