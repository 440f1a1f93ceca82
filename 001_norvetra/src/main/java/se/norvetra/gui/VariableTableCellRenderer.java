/*
 * Renders variable-table cells as text areas and sets the font from the Function found in each
 * cell: italic for predefined variables, bold for everything else.
 */
package se.norvetra.gui;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;

import se.norvetra.gui.multilinetable2.TextAreaRenderer;
import se.norvetra.parser2.Function;

public class VariableTableCellRenderer extends TextAreaRenderer
{
    private VariableTableModel model;
    
    VariableTableCellRenderer(VariableTableModel model,int alignment)
    {
        super(alignment);
        this.model=model;
    }
    
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
    {
        // Selection highlighting is passed on only while the table has focus.
        super.getTableCellRendererComponent(table, value, isSelected&&table.hasFocus(),hasFocus,row,col);
        
        //predefined variables in italics, all others in bold
        Function f=model.getFunction(row, col);
        
        // A null function is possible for the empty cells at the end of the last row, and it gets
        // bold like a user variable.
        if(f==null||!f.isPredefined())
            super.setFont(getFont().deriveFont(Font.BOLD));
        else
            super.setFont(getFont().deriveFont(Font.ITALIC));
            
        return this;
    }
}
