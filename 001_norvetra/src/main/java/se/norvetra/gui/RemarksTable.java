/*
 * Shows a list of Remark objects in a three-column table, and a double-click on a row selects that
 * remark's node in the main window's tree. setRemarks replaces the list and tells the table to
 * reload, while the third column shows a fixed text for every row.
 */
package se.norvetra.gui;

import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

import se.norvetra.datastructures.KalkylNod;
import se.norvetra.datastructures.Remark;

public class RemarksTable extends JPanel {

    /**
     * Starts as an empty list, so the table shows no rows until setRemarks is called.
     */
    private List<Remark> remarkList = Collections.emptyList();

    private final AbstractTableModel remarkTableModel = new AbstractTableModel() {
        @Override
        public int getRowCount() {
            return remarkList.size();
        }

        @Override
        public String getColumnName(int columnIndex) {
            switch (columnIndex) {
                case 0:
                    return "Anmärkning";
                case 1:
                    return "Plats";
                case 2:
                    return "Åtgärd";
                default:
                    return "<Fel>";
            }
        }

        @Override
        public int getColumnCount() {
            return 3;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // rowIndex is used directly on remarkList. Column 1 returns the KalkylNod itself,
            // which the table displays through its toString.
            Remark r = remarkList.get(rowIndex);
            switch (columnIndex) {
                case 0:
                    return r.getRemark();
                case 1:
                    return r.getLocation();
                default:
                    return "<inte implementerat än>";

            }
        }
    };

    private KalkylGUI gui;

    /**
     * Creates new form RemarksTable
     */
    public RemarksTable(KalkylGUI gui) {
        // This is only checked when assertions are enabled. A null gui would otherwise fail on the
        // first double-click.
        assert gui != null;

        initComponents();
        // Replaces the placeholder four-column model set in initComponents, so this must come
        // after that call.
        jTable1.setModel(remarkTableModel);
        this.gui = gui; //reference to handle node jumps
    }

    /**
     * Set content of table.
     * @param newRemarkList list of remarks to use
     */
    public void setRemarks(List<Remark> newRemarkList) {
        // The list is kept by reference, so later changes by the caller reach the table only when
        // the change event is fired again.
        remarkList = newRemarkList;
        remarkTableModel.fireTableDataChanged();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();

        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.LINE_AXIS));

        jTable1.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTable1MouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(jTable1);

        add(jScrollPane1);
    }

    private void jTable1MouseClicked(java.awt.event.MouseEvent evt) {

        // getSelectedRow is -1 when nothing is selected, and two or more clicks count as a
        // double-click. The selected row is used directly as an index into remarkList, since no
        // sorter is installed here.
        if (evt.getClickCount() >= 2 && jTable1.getSelectedRow() >= 0) {
            KalkylNod jumpTo = remarkList.get(jTable1.getSelectedRow()).getLocation();
            // Selecting the path from the root to the remark's node moves the tree's selection
            // there, which is the only use of the gui reference.
            gui.getCurrentNodeTree().setSelectionPath(new TreePath(jumpTo.getPath()));
        }
    }

    // Variables declaration - do not modify
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable jTable1;
    // End of variables declaration
}
