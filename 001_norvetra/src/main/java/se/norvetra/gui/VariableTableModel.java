/*
 * Lays a RumNod's variable list out two per row, each as a name and value column pair, across four
 * columns. mapRow turns a table row and column into a list index. Values are computed from the
 * node's variables and the project's constants. Only value columns can be edited, and setNode
 * swaps the node and refreshes the whole table.
 */
package se.norvetra.gui;

import java.util.List;

import se.norvetra.datastructures.RumNod;
import se.norvetra.parser2.Function;
import se.norvetra.util.StaticHelpers;

public class VariableTableModel extends FunctionTableModel
{
    private RumNod currentNode=null;
    
    public void setNode(RumNod newNode)
    {
        currentNode=newNode;
        super.fireTableDataChanged();
    }
    
    public int getRowCount()
    {
        try
        {
            // Two variables fit per row, rounded up: 5 variables give 2 + 1 = 3 rows. A null node
            // throws inside the call, so it yields 0 rows.
            return currentNode.getVariabler().size()/2+currentNode.getVariabler().size()%2;
        }
        catch(NullPointerException e)
        {
            return 0;
        }
    }
    
    public int getColumnCount()
    {
        return 4;
    }
    
    public String getColumnName(int col)
    {
        // Columns 0 and 2 hold names, and columns 1 and 3 hold values.
        switch(col%2)
        {
            case 0:
                return "Namn";
            case 1:
                return "V\u00e4rde";
        }
        return null;
    }
    
    public Function getFunction(int row,int col)
    {
        // This needs a non-null node; indices past the list end yield null.
        if(mapRow(row,col)<currentNode.getVariabler().size())
            return (Function)currentNode.getVariabler().elementAt(mapRow(row,col));
        else
            return null;
    }
    
    /**
     *@param a_row table row where the row index starts at 0
     *@param a_col table column where the column index starts at 0
     *
     */
    public int mapRow(int a_row,int a_col)
    {
        if(a_col==-1||a_row==-1)
            return 0;
        // Columns 0–1 map to even indices and columns 2–3 to odd ones: row 1, column 3 gives 2*1 +
        // 3/2 = 3, the fourth variable.
        return 2*(a_row)+a_col/2;
    }
    
    public Object getValueAt(int row, int col)
    {
        // With an odd variable count, the right pair on the last row has no variable and shows
        // empty.
        if(mapRow(row,col)>=currentNode.getVariabler().size())
            return null;
        
        
        Function v=getFunction(row,col);
        
        switch(col%2)
        {
            case 0:
                //namn
                return  v.getDescription()+" ("+v.getIdentifier()+")";
            case 1:
                try
                {
                    // The lists are the node's variables followed by the project's constants. A
                    // value that cannot be evaluated with them raises IllegalArgumentException and
                    // is shown as "#".
                    return StaticHelpers.format2Dec(v.getValue( new List[] {currentNode.getVariabler(),currentNode.getProject().getKonstanter()} ));
                }
                catch(IllegalArgumentException e)
                {
                    return "#";
                }
        }
        return null;
    }
    
    /**
     * Name columns change the description and value columns change the value string, and then the
     * whole table is refreshed rather than one cell.
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        Function v=getFunction(rowIndex,columnIndex);
        
        switch(columnIndex%2)
        {
            case 0://namn
                v.setDescription(aValue.toString());
                break;
            case 1:
                v.setValueStr(aValue.toString());
        }
        super.fireTableDataChanged();
    }
    
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        // Only odd (value) columns that hold a variable can be edited.
        return columnIndex%2!=0&&mapRow(rowIndex,columnIndex)<currentNode.getVariabler().size();
    }
    
    public boolean isCellPredefined(int rowIndex,int columnIndex)
    {
        Function f=getFunction(rowIndex,columnIndex);
        return f!=null&&f.isPredefined();
    }
}
