package se.norvetra.gui;

import java.awt.Component;

import javax.swing.JTable;

import se.norvetra.parser2.Function;

/**
 * Cell editor for the formula cells of a FunctionTableModel (room measures, fixed measures, own
 * codes). The table shows the computed value; the editor opens on the formula behind it. One
 * instance may serve several columns.
 */
class FunctionEditor extends SelectingEditor {

    private FunctionTableModel model;

    FunctionEditor(FunctionTableModel model) {
        super();
        this.model = model;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        Function f = model.getFunction(table.convertRowIndexToModel(row), table.convertColumnIndexToModel(column));
        return super.getTableCellEditorComponent(table, f.getValueStr(), isSelected, row, column);
    }
}
