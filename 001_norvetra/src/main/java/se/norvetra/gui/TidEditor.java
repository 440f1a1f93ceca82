package se.norvetra.gui;

import java.awt.Component;

import javax.swing.JTable;

import se.norvetra.datastructures.EditableRadTable;

/**
 * Cell editor of the time column (Tid). The cell value is the row itself, so the field starts
 * from the total time the cell shows, such as "1:30", which the formula parser reads back as
 * hours:minutes. The table stores the entered total as the row's own time; an empty text removes
 * it.
 */
public class TidEditor extends SelectingEditor {

    public TidEditor() {
        super();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row, int column) {
        String tid = ((EditableRadTable) table.getModel()).getStringValueAt(row, column);
        return super.getTableCellEditorComponent(table, tid, isSelected, row, column);
    }
}
