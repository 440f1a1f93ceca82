package se.norvetra.gui;

import java.awt.Color;
import java.awt.Component;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import se.norvetra.parser2.Function;

/**
 * Cell editor for the formula cells of a FunctionTableModel (room measures, fixed measures, own
 * codes). The table shows the computed value; the editor opens on the formula behind it. Text
 * that cannot be parsed as a formula is refused: the field turns red and editing goes on. One
 * instance may serve several columns.
 */
class FunctionEditor extends SelectingEditor {

    /**
     * A name of a measure or constant: a letter or underscore, then letters, digits or
     * underscores.
     */
    private static final Pattern name = Pattern.compile("[\\p{L}_][\\p{L}\\d_]*");

    private FunctionTableModel model;
    private Border normalBorder;

    FunctionEditor(FunctionTableModel model) {
        super();
        this.model = model;
        normalBorder = ((JComponent) getComponent()).getBorder();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        ((JComponent) getComponent()).setBorder(normalBorder);
        Function f = model.getFunction(table.convertRowIndexToModel(row), table.convertColumnIndexToModel(column));
        return super.getTableCellEditorComponent(table, f.getValueStr(), isSelected, row, column);
    }

    @Override
    public boolean stopCellEditing() {
        if (!parses(getCellEditorValue().toString())) {
            ((JComponent) getComponent()).setBorder(new LineBorder(Color.red));
            return false;
        }
        return super.stopCellEditing();
    }

    /**
     * The names in the formula are resolved by the model when it shows the value, against lists
     * the editor does not know (a room's measures and the project's constants), so here each name
     * counts as 1 and only the form of the formula is checked. An empty text does not parse.
     */
    @SuppressWarnings("unchecked")
    private static boolean parses(String formel) {
        Vector<Function> names = new Vector<Function>();
        Matcher m = name.matcher(formel);
        while (m.find()) {
            names.add(new Function(m.group(), "1", null));
        }
        return !Double.isNaN(Function.getValue(formel, new List[] {names}));
    }
}
