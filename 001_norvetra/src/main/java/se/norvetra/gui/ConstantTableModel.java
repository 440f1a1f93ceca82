/*
 * Table model that lists the current project's constants as Function rows in three columns: name,
 * computed value and description. Rows are fetched anew from the ProjectManager on every call, so
 * switching projects only needs a refresh, and editing a value recalculates the project.
 */
package se.norvetra.gui;

import java.util.List;
import java.util.Observable;
import java.util.Vector;

import se.norvetra.datastructures.ProjectManager;
import se.norvetra.parser2.Function;
import se.norvetra.util.StaticHelpers;

public class ConstantTableModel extends FunctionTableModel {
    private ProjectManager projectManager;
    
    /** Creates a new instance of ConstantTableModel */
    public ConstantTableModel(ProjectManager manager) {
        projectManager=manager;
    }
    public void update(Observable ob, Object param){
        this.fireTableDataChanged();
    }
    public int getRowCount() {
        return getRows().size();
    }
    private static Vector<Function> emptyVector = new Vector<Function>();
    /**
     * If reaching the list throws NullPointerException, for example when getCurrentProject()
     * returns null, the shared empty vector is returned and the table shows no rows.
     */
    private Vector <Function> getRows(){
        try{
        return projectManager.getCurrentProject().getKonstanter();
        }
        catch (NullPointerException e){
            return emptyVector;
        }
    }
    public int getColumnCount() {
        return 3;
    }
    public java.lang.String getColumnName(int col){
        switch (col){
            case 0: return "Namn";
            case 1: return "Värde";
            case 2: return "Beskrivning";
        }
        return null;
    }
    /**
     * The column is ignored; every column of a row maps to the same constant.
     */
    public Function getFunction(int row, int col){
        return getRows().elementAt(row);
    }
    public Object getValueAt(int row, int column) {
        if (row < getRows().size() && row >= 0){
            Function v = getRows().elementAt(row);
            switch (column){
                case 0:
                    return v.getIdentifier();
                case 1:
                    try{
                        // A value that getValue rejects with IllegalArgumentException is shown as
                        // '#' instead of a number.
                        return StaticHelpers.format2Dec(v.getValue(new List[] {getRows()}));
                    }
                    catch (IllegalArgumentException e){
                        e.printStackTrace();
                        return "#";
                    }
                case 2:
                    return v.getDescription();
            }
            return null;
        }
        // Rows outside the list return the text 'Error.' rather than null.
        return "Error.";
    }
    public void setValueAt( Object aValue, int rowIndex, int columnIndex )   
    {
        Function v = getRows().elementAt(rowIndex); 
        switch (columnIndex){
            case 1:
                v.setValueStr(aValue.toString());
                // The whole project is recalculated over its rows before the table is redrawn, so
                // results that depend on the new value are current.
                projectManager.getCurrentProject().recalculate(projectManager.getCurrentProject().getRader());
                break;
            case 2:
                v.setDescription(aValue.toString());
                break;
        }
        fireTableDataChanged();
    }
    public boolean isCellEditable( int rowIndex, int columnIndex ) {
        return columnIndex != 0;        
    }
    
    
}
