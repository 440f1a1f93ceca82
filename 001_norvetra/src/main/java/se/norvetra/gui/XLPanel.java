/*
 * A spreadsheet view of an XLNod. XLModel shows the node's cell formulas in a fixed 10x100 grid
 * and, after every change, rebuilds a Function for each cell named by column letter and 1-based
 * row. XLRenderer evaluates each cell's text against those functions and the project's constants:
 * numbers are drawn through the right delegate with two decimals, and anything else is drawn as
 * raw text. While a cell is being edited, XLEditor turns clicks on other cells into references
 * appended to the formula. XLTable keeps those clicks from moving the selection or starting a new
 * edit.
 */
package se.norvetra.gui;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import se.norvetra.datastructures.Projekt;
import se.norvetra.datastructures.XLCell;
import se.norvetra.datastructures.XLNod;
import se.norvetra.gui.multilinetable2.MultilineAwareRowHeader;
import se.norvetra.gui.multilinetable2.TextAreaRenderer;
import se.norvetra.parser2.Function;
import se.norvetra.util.StaticHelpers;

public class XLPanel extends JPanel
{
    /**
     * The grid size is fixed at 10 columns by 100 rows, whatever cells the node holds.
     */
    private class XLModel extends AbstractTableModel
    {
        private Projekt currentProject;
        private XLNod currentNode;
        /**
         * This is rebuilt from every node cell on setNode and on each edit, so the renderer always
         * evaluates against the current formulas.
         */
        private Vector<Function> fs=new Vector<Function>();
        public Object getValueAt(int row, int col)
        {
            if(currentNode==null)
                return "";
            
            // Each lookup scans the node's cells for the one at x == col and y == row; a position
            // with no cell shows "".
            for(XLCell cell:currentNode.celler)
            {
                if(cell.x==col&&cell.y==row)
                    return cell.formel;
            }
            return "";
        }
        
        public boolean isCellEditable(int row, int col)
        {
            return true;
        }
        
        public int getColumnCount()
        {
            return 10;
        }
        
        public int getRowCount()
        {
            return 100;
        }
        
        public void setNode(Projekt project,XLNod n)
        {
            this.currentProject=project;
            this.currentNode=n;
            buildFunctions();
            super.fireTableDataChanged();
        }
        
        public void setValueAt(Object o,int row, int col)
        {
            // The edit is handed to the node's editCell, and the function list is rebuilt before
            // the refresh so that cells depending on this one render updated values.
            currentNode.editCell(o.toString(), row, col);
            buildFunctions();
            super.fireTableDataChanged();
        }
        
        private void buildFunctions()
        {
            fs.clear();
            for(XLCell cell:currentNode.celler)
            {
                // AbstractTableModel names columns A, B, C and so on, so a cell with x 1 and y 4
                // becomes the function "B5".
                Function f=new Function(super.getColumnName(cell.x)+(cell.y+1),cell.formel,null);
                fs.add(f);
            }
        }
        
        public Vector<Function> getFunctions()
        {
            return fs;
        }
        
        public Vector<Function> getConstants()
        {
            return currentProject.getKonstanter();
        }
    }
    
    /**
     * While a cell is edited, this editor is also a mouse listener on the table, so clicking
     * another cell inserts its reference. The listener is removed when editing is cancelled or
     * stopped successfully.
     */
    private class XLEditor extends SelectingEditor implements MouseListener
    {
        private JTable table;
        XLEditor()
        {
            super(new JTextField());
        }
        
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int col)
        {
            this.table=table;
            
            // The membership check keeps the editor from being registered twice when a new edit
            // starts before the listener has been removed.
            for(MouseListener m:table.getMouseListeners())
                if(m.equals(this))
                    return super.getTableCellEditorComponent(table,value,isSelected,row,col);
                    
            table.addMouseListener(this);
            return super.getTableCellEditorComponent(table,value,isSelected,row,col);
        }
        
        public void cancelCellEditing()
        {
            table.removeMouseListener(this);
            super.cancelCellEditing();
        }
        
        public boolean stopCellEditing()
        {
            // The listener is removed only when the stop succeeds; a rejected value keeps editing
            // active and reference clicks still work.
            if(super.stopCellEditing())
            {
                table.removeMouseListener(this);
                return true;
            }
            else
                return false;
        }
        
        public void mousePressed(MouseEvent e){}
        public void mouseReleased(MouseEvent e){}
        
        public void mouseClicked(MouseEvent e)
        {
            int col=table.columnAtPoint(e.getPoint());
            int row=table.rowAtPoint(e.getPoint());
            
            // A click on column 2, row 9 produces "C10", matching the names used in
            // buildFunctions.
            String s=model.getColumnName(col)+(row+1);
            
            String previous = delegate.getCellEditorValue().toString();
            
            if(previous==null)
            {
                delegate.setValue(s);
                return;
            }
            
            String trimmed=previous.trim();
            
            // An empty text gets the reference appended. Text whose last non-blank character is *,
            // /, + or - also gets it appended directly ("A1*" becomes "A1*B2"). Any other ending
            // gets "+" first ("A1" becomes "A1+B2").
            if(trimmed.length()==0)
                delegate.setValue(previous+s);
            else
                switch(trimmed.charAt(trimmed.length()-1))
                {
                    case '*':
                    case '/':
                    case '+':
                    case '-':
                        delegate.setValue(previous+s);
                        break;
                    default:
                        delegate.setValue(previous+"+"+s);
                        break;
                }
        }
        public void mouseEntered(MouseEvent e){}
        public void mouseExited(MouseEvent e){}
    }
    
    /**
     * Two delegate renderers are used: left, which is default-constructed, gets the raw text, and
     * right, which is constructed with 2, gets formatted numbers.
     */
    private class XLRenderer extends TextAreaRenderer
    {
        private TextAreaRenderer left=new TextAreaRenderer(),right=new TextAreaRenderer(2);
        XLRenderer()
        {
            super();
        }
        
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            // Every paint evaluates the cell text against the model's current cell functions and
            // the project's constants; a NaN result means the text is not a number.
            double number=Function.getValue(value.toString(),new List[] {model.getFunctions(),model.getConstants()});
            
            
            if(Double.isNaN(number))
                return left.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            else
                return right.getTableCellRendererComponent(table, StaticHelpers.format2Dec(number), isSelected, hasFocus, row, column);
            
        }
    }
    
    /**
     * While editing, selection changes and mouse-started edits are ignored, so a click on another
     * cell reaches XLEditor.mouseClicked instead of ending the current edit.
     */
    private class XLTable extends JTable
    {
        public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend)
        {
            if(isEditing())
                return;
            
            super.changeSelection(rowIndex, columnIndex, toggle, extend);
        }
        
        public boolean editCellAt(int row, int column, EventObject e)
        {
            if(isEditing()&&e instanceof MouseEvent)
                return false;
                
            return super.editCellAt(row, column, e);
        }
    }
    private XLModel model;
    public XLPanel()
    {
        Logger.getLogger("se.norvetra").entering("XLPanel", "[constructor]");
        initComponents();
        
        model=new XLModel();
        
        // This replaces the 4x4 DefaultTableModel set in initComponents, so the table's columns
        // are recreated for the 10 model columns before the renderers are assigned.
        jTable1.setModel(model);
        
        TableCellRenderer renderer=new XLRenderer();
        
        // The renderer is set on every column, because columns carry their own renderer here
        // rather than relying on the table's default.
        Enumeration<TableColumn> tcs=jTable1.getColumnModel().getColumns();
        
        while(tcs.hasMoreElements())
            tcs.nextElement().setCellRenderer(renderer);
        
        // XLModel does not override getColumnClass, so every column reports Object and this editor
        // handles every cell.
        jTable1.setDefaultEditor(Object.class,new XLEditor());
        
        MultilineAwareRowHeader rowHead=new MultilineAwareRowHeader(jTable1);
        
        jScrollPane1.setRowHeaderView(rowHead);
        Logger.getLogger("se.norvetra").exiting("XLPanel", "[constructor]");
    }
    
    /**
     * The project comes from the node itself, and the renderer's constants are read from that
     * project.
     */
    public void setNode(XLNod n)
    {
        model.setNode(n.getProject(),n);
        titel.setText(n.getBeskrivning());
    }
    
    protected JLabel titel;
    private JScrollPane jScrollPane1;
    private JTable jTable1;
    private void initComponents()//GEN-BEGIN:initComponents
    {
        titel = new AntialiasedJLabel();
        jScrollPane1 = new JScrollPane();
        jTable1 = new XLTable();

        setLayout(new GridBagLayout());

        titel.setFont(new Font("SansSerif", 1, 24));
        titel.setIcon(new ImageIcon(getClass().getResource("/org/tangoProject/large/x-office-spreadsheet.png")));
        titel.setText("jLabel1");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(20, 24, 20, 5);
        add(titel, gridBagConstraints);

        jTable1.setModel(new DefaultTableModel(new Object[][]
        {
            {null, null, null, null},
            {null, null, null, null},
            {null, null, null, null},
            {null, null, null, null}
        },
        new String[]
        {
            "Title 1", "Title 2", "Title 3", "Title 4"
        }
        ));
        // Automatic resizing is off, so the columns keep their widths and the view scrolls
        // horizontally.
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jTable1.setCellSelectionEnabled(true);
        jScrollPane1.setViewportView(jTable1);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 24, 5, 5);
        add(jScrollPane1, gridBagConstraints);
    }//GEN-END:initComponents
    
}
