package se.norvetra.gui;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.EventObject;
import java.util.logging.Logger;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;

/**
 * Cell editor that selects the whole text when editing starts and
 * stops or cancels editing when focus is lost.
 */
@SuppressWarnings("serial")
public class SelectingEditor extends DefaultCellEditor {

    /**
     * The default editor discards edits when focus is lost for good.
     */
    SelectingEditor() {
        this(new JTextField());
    }

    SelectingEditor(JTextField t) {
        this(t, false);
    }

    /**
     * commitOnFocusLost chooses whether a permanent focus loss commits the edit (stop) or discards
     * it (cancel).
     */
    SelectingEditor(JTextField t, boolean commitOnFocusLost) {
        super(t);
        if (commitOnFocusLost) {
            editorComponent.addFocusListener(new FocusListener() {
                @Override
                public void focusGained(FocusEvent e) {
                }

                @Override
                public void focusLost(FocusEvent e) {
                    // Temporary losses, such as switching windows, are ignored so that editing
                    // survives them.
                    if (!e.isTemporary()) {
                        stopCellEditing();
                    }
                }
            });
        }
        else {
            editorComponent.addFocusListener(new FocusListener() {
                @Override
                public void focusGained(FocusEvent e) {
                }

                @Override
                public void focusLost(FocusEvent e) {
                    if (!e.isTemporary()) {
                        // Ignores temporary losses as well, so only a permanent focus loss
                        // discards the edit.
                        cancelCellEditing();
                    }
                }
            });
        }
    }

    /**
     * Do we really want to select the cell?
     *
     * @param ev the event that casued the selection
     * @return true if we can select cell
     */
    @Override
    public boolean shouldSelectCell(EventObject ev) {
        // The cell may be selected only when the editing row is not already selected. If anything
        // fails, for example when the source is not a JTable, the answer is false.
        try {
            JTable t = (JTable) ev.getSource();
            return !t.isRowSelected(t.getEditingRow());
        }
        catch (Exception e) {
        }

        return false;
    }

    /**
     * Puts the value into the text field and selects all of its text.
     *
     * @param table      {@inheritDoc}
     * @param value      {@inheritDoc}
     * @param isSelected {@inheritDoc}
     * @param row        {@inheritDoc}
     * @param column     {@inheritDoc}
     * @return {@inheritDoc}
     */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row, int column) {

        // The constructors accept only a JTextField, so this cast holds.
        JTextComponent textField = (JTextComponent) editorComponent;
        // Null gives an empty field rather than the text "null".
        if (value == null) {
            Logger.getLogger("se.norvetra.gui.SelectingEditor").finest("new value is null, clearing text field");
            textField.setText(null);
        }
        else {
            Logger.getLogger("se.norvetra.gui.SelectingEditor").finest("new value is '"+ value + "'");
            textField.setText(value.toString());
        }

        // Selecting all lets the first keystroke replace the old value.
        textField.selectAll();
        Logger.getLogger("se.norvetra.gui.SelectingEditor").finest("Text field value: '" + textField.getText() + "'");
        return editorComponent;
    }

    @Override
    public Component getTreeCellEditorComponent(JTree tree, Object value,
                                                boolean isSelected, boolean expanded,
                                                boolean leaf, int row) {

        // Tree editing keeps the superclass handling of the value and adds only the select-all.
        Component c = super.getTreeCellEditorComponent(tree, value, isSelected,
                expanded, leaf, row);

        ((JTextField) c).selectAll();

        return c;
    }
}
