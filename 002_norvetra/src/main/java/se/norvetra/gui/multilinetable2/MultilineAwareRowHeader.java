package se.norvetra.gui.multilinetable2;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Logger;

import javax.swing.AbstractListModel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;

// extends JList that implements a virtual list model instead of
// actually holding Integers for each row.
// Only the size of the model matters

public class MultilineAwareRowHeader extends JList implements Observer, TableModelListener { 
	
	 static final long serialVersionUID = 0;
	 
	 // Virtual list model tracking the number of rows in the table
    private VirtualListModel model;
    
    private JTable table;
 	   
    /**
     * Row header showing numbers 1..n beside the table, with each entry's height matched to the
     * table row's multiline height.
     */
    public MultilineAwareRowHeader(JTable table) {           
            this.table = table;
            setBackground (table.getTableHeader().getBackground());
            setFixedCellWidth(40);
              
			model = new VirtualListModel(table.getRowCount());
			super.setModel(model);
		             
            // Constructing the renderer installs it as the table header's default renderer; it
            // wraps the previous renderer.
            setCellRenderer(new RowHeaderRenderer(table));
            table.getModel().addTableModelListener(this);
            // The selection model is shared, so selecting a header entry selects the table row and
            // vice versa.
            setSelectionModel(table.getSelectionModel());
                      
            // Row heights change when TextAreaRenderer recomputes them; update() refreshes the
            // header then, but only for this table.
            TextAreaRenderer.delegateObserver.addObserver(this);
    }

	@Override
	public void tableChanged(TableModelEvent e) {		
		model.setSize(table.getRowCount());
	}

	@Override
	public void addNotify() {
		super.addNotify();
		table.getModel().removeTableModelListener(this);
		table.getModel().addTableModelListener(this);
		TextAreaRenderer.delegateObserver.addObserver(this);
		model.setSize(table.getRowCount());
	}

	@Override
	public void removeNotify() {
		TextAreaRenderer.delegateObserver.deleteObserver(this);
		table.getModel().removeTableModelListener(this);
		super.removeNotify();
	}
    
	class VirtualListModel extends AbstractListModel {
		static final long serialVersionUID = 0;
		
		// Use a local variable for the list size
        int size;
        
        VirtualListModel(int initialSize) { 
                size = initialSize; 
        }
        
        @Override
		public Object getElementAt(int index) { 
                // Numbers are 1-based: index 0 shows 1.
                return (index + 1); 
        }
        
        @Override
		public int getSize() { 
                return size; 
        }
        
        protected void setSize(int newSize) {
			size = newSize;
			// Every size change repaints the whole list, because each header row's height depends
			// on the table.
			fireContentsChanged(this, 0, size);
        }
    }

	@Override
	public void update(Observable observable, Object arg) {
		if (table.equals(arg)){
			Logger.getLogger("se.norvetra.gui.multilinetable2").finer("Table row updated!");
			model.setSize(table.getRowCount());
		}
	}

   class RowHeaderRenderer implements ListCellRenderer, TableCellRenderer {
    	
            TableCellRenderer defaultRenderer;
            JTable table;
            
            RowHeaderRenderer(JTable table) {
                    this.table = table;
                    this.defaultRenderer =
                        table.getTableHeader().getDefaultRenderer();
                    // The original renderer is stored before the swap, since both render paths
                    // delegate to it.
                    table.getTableHeader().setDefaultRenderer(this);
            }
            
            public Component getListCellRendererComponent(JList list,
                    Object value, // value to display
                    int index, // cell index
                    boolean isSelected, // is the cell selected
                    boolean cellHasFocus) // the list and the cell have the focus
            {
                    Component renderer =
                        defaultRenderer.getTableCellRendererComponent(table,
                                value, isSelected, cellHasFocus, -1, 0);                    
                    // The width matches setFixedCellWidth(40); the height is the tallest cell in
                    // that table row.
                    Dimension newSize = new Dimension(40, TextAreaRenderer.findTotalMaximumRowSize(table, index));
                    renderer.setPreferredSize(newSize);
                    
                    Logger.getLogger("se.norvetra.gui.multilinetable2").finest("Row #"+index+", maxHeight: "+newSize.getHeight());
                    
                    return renderer;
            }
            
            public Component getTableCellRendererComponent(JTable table,
                    Object value, // value to display
                    boolean isSelected, // is the cell selected
                    boolean cellHasFocus, // the table and the cell have the focus
                    int row, // row of the cell to render
                    int col) // column of the cell to render
            {
                    Component renderer =
                        defaultRenderer.getTableCellRendererComponent(table,
                                value, isSelected, cellHasFocus, row, col);
                    // The delegate may return one shared component; the list path leaves a fixed
                    // preferred size on it, and clearing it lets column headers size themselves.
                    renderer.setPreferredSize(null);          //TODO why is this neccessary???          
                    return renderer;
            }
    }
}
