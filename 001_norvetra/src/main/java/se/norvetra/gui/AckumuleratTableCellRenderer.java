/*
 * Draws a cell of the accumulated table as styled text. A RadStruct value is first turned into the
 * model's string for that column. Cells the model flags as having errors are drawn in red, and the
 * model's understrike flag sets underlining, though sum rows are never underlined. A selected cell
 * that has focus gets a pale green background.
 */
package se.norvetra.gui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;

import se.norvetra.datastructures.EditableRadTable;
import se.norvetra.datastructures.kalkylering.RadStruct;
import se.norvetra.gui.multilinetable2.TextAreaRenderer;

public class AckumuleratTableCellRenderer extends TextAreaRenderer {

    private EditableRadTable radModel;

    public AckumuleratTableCellRenderer(EditableRadTable radModel) {
        this.radModel = radModel;
    }

    public AckumuleratTableCellRenderer(EditableRadTable radModel, int alignment) {
        super(alignment);
        this.radModel = radModel;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {

        if (value instanceof RadStruct) {
            value = radModel.getStringValueAt((RadStruct) value, column);
        }
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // The input attributes are adjusted here and then applied across the whole document. The
        // true flag replaces the existing attributes, so an underline from a previously rendered
        // cell does not carry over.
        MutableAttributeSet attr = super.getInputAttributes();

        if (!radModel.isSumRow(row) ) {
            if (radModel.hasErrors(row, column)) {
                setForeground(Color.red);
            }
            StyleConstants.setUnderline(attr, radModel.understrike(row, column));
        } else {
            StyleConstants.setUnderline(attr, false);
        }

        getStyledDocument().setCharacterAttributes(0, getStyledDocument().getLength(), attr, true);


        if (isSelected && hasFocus) {
            setBackground(new Color(240, 255, 240));
        }
        return this;
    }
}
