/*
 * A Swing panel that wraps a JTable over an EditableRadTable and adds the editing behaviour around
 * it. It adds model-side sorting from header clicks, row reordering by dragging the row header,
 * and popup cell editors per column. Column widths are saved to user preferences. Enter, F2 and
 * Ctrl+H each have their own key action. The constructor must call setModel before it turns off
 * automatic column creation, because setModel assigns renderers by fixed column index and needs
 * the columns to exist. After an edit stops, the panel receives editingStopped and moves the
 * selection on to the next cell. Callers add, insert, delete and fetch rows through the public
 * methods, which map the table selection to model rows.
 */
package se.norvetra.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.StyleConstants;

import se.norvetra.datastructures.EditableRadTable;
import se.norvetra.datastructures.KalkylNod;
import se.norvetra.datastructures.ProjectManager;
import se.norvetra.datastructures.kalkylering.RadStruct;
import se.norvetra.gui.multilinetable2.MultilineAwareRowHeader;
import se.norvetra.gui.multilinetable2.RowHeaderDragListener;

public class Ackumulerat extends javax.swing.JPanel implements CellEditorListener {

    /**
     * Passed to editCellAt by the F2 action as a marker, so editors can tell an extended edit
     * apart from a normal click or keystroke.
     */
    public static final EventObject extendedEditingEventObject = new EventObject(Ackumulerat.class);
    private EditableRadTable radModel;
    private KalkylGUI gui;
    private ProjectManager projectManager;

    public String getEnhet(RadStruct struct) {
        return radModel.getEnhet(struct);
    }

    public Ackumulerat(final KalkylGUI gui, ProjectManager manager, boolean reduced, boolean editable) {

        this.gui = gui;
        projectManager = manager;
        initComponents();
        // Tooltips stay visible until the mouse leaves, so long per-cell texts from the model can
        // be read.
        ToolTipManager.sharedInstance().setDismissDelay(Integer.MAX_VALUE);
        setModel(new EditableRadTable(reduced, null));
        if (editable) {
            setupEditors();
        }
        radModel.setEditable(editable);

        // From here on, a later setModel keeps the existing columns and their widths instead of
        // rebuilding them from the model.
        jTable1.setAutoCreateColumnsFromModel(false);
        jTable1.getTableHeader().addMouseListener(new java.awt.event.MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                // Ctrl+click passes -1 to the model, which clears column sorting. A plain click
                // sorts by the column under the pointer.
                if ((e.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK) == MouseEvent.CTRL_DOWN_MASK) {
                    radModel.sortByColumn(-1);
                } else {
                    radModel.sortByColumn(jTable1.getColumnModel().getColumnIndexAtX(e.getX()));
                }
                jTable1.getTableHeader().repaint();
            }
        });

        MultilineAwareRowHeader rowHead = new MultilineAwareRowHeader(jTable1);
        jScrollPane1.setRowHeaderView(rowHead);

        RowHeaderDragListener drag = new RowHeaderDragListener(rowHead) {

            public void reorder(int index1, int index2) {
                radModel.reorder(index1, index2);
            }
        };
        rowHead.addMouseListener(drag);
        rowHead.addMouseMotionListener(drag);

        // Wraps the default header renderer so the column the model reports as sorted is drawn in
        // bold, and every other column is drawn plain.
        final TableCellRenderer defaultHeader = jTable1.getTableHeader().getDefaultRenderer();
        jTable1.getTableHeader().setDefaultRenderer(new TableCellRenderer() {

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                JLabel c = (JLabel) defaultHeader.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                if (column == radModel.getSortingColumn()) {
                    c.setFont(c.getFont().deriveFont(Font.BOLD));
                } else {
                    c.setFont(c.getFont().deriveFont(Font.PLAIN));
                }
                return c;
            }
        });
        // Column reordering is off because renderers, editors and saved widths are all tied to
        // fixed column indices.
        jTable1.getTableHeader().setReorderingAllowed(false);

        final Preferences AckumuleratPrefs = Preferences.userNodeForPackage(getClass());
        // Widths are saved on every mouse release in the header, which covers column resizing.
        // Each width is stored under "ackKolumn" plus the column index.
        jTable1.getTableHeader().addMouseListener(new MouseAdapter() {

            @Override
            public void mouseReleased(MouseEvent e) {
                for (int i = 0; i < jTable1.getColumnCount(); i++) {
                    TableColumn col = jTable1.getColumnModel().getColumn(i);
                    AckumuleratPrefs.putInt("ackKolumn" + i, col.getWidth());
                }
            }
        }
        );
        AckumuleratPrefs.addPreferenceChangeListener(new PreferenceChangeListener() {

            @Override
            public void preferenceChange(PreferenceChangeEvent evt) {
                // "ackKolumn" has nine characters, so substring(9) yields the index. For example,
                // "ackKolumn3" gives column 3. The bounds check skips keys saved by a wider,
                // non-reduced table when this one has fewer columns.
                if (evt.getKey().startsWith("ackKolumn")) {
                    int colIndex = Integer.parseInt(evt.getKey().substring(9));
                    if (colIndex < jTable1.getColumnCount()) {
                        TableColumn col = jTable1.getColumnModel().getColumn(colIndex);
                        col.setPreferredWidth(Integer.parseInt(evt.getNewValue()));
                    }
                }
            }
        });

        InputMap im = jTable1.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        ActionMap am = jTable1.getActionMap();

        Action changeRowOrTabAction = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Searches from the cell right of the selection, row by row, for the next editable
                // cell. For example, from row 2, column 7 it tries row 2 columns 8 and up, then
                // row 3 from column 0. Any running edit is committed before the selection moves.
                // If no editable cell remains below, editing is only stopped and the selection
                // stays where it is.
                int sr = jTable1.getSelectedRow();
                int sc = jTable1.getSelectedColumn() + 1;
                rowLoop:
                {
                    for (int y = sr; y < jTable1.getRowCount(); y++) {
                        for (int x = sc; x < jTable1.getColumnCount(); x++) {
                            if (jTable1.getModel().isCellEditable(y, x)) {
                                if (jTable1.getCellEditor() != null) {
                                    jTable1.getCellEditor().stopCellEditing();
                                }
                                jTable1.changeSelection(y, x, false, false);
                                break rowLoop;
                            }
                        }
                        sc = 0;
                    }
                    sr = 0;
                    if (jTable1.getCellEditor() != null) {
                        jTable1.getCellEditor().stopCellEditing();
                    }
                }
            }
        };

        im.put(KeyStroke.getKeyStroke("pressed ENTER"), "bytRadOmKolumnSjuAnnarsTab");
        am.put("bytRadOmKolumnSjuAnnarsTab", changeRowOrTabAction);
        // Shift+Enter is bound to whatever action name Shift+Tab already has in this input map, so
        // both keys behave the same.
        im.put(KeyStroke.getKeyStroke("shift pressed ENTER"), im.get(KeyStroke.getKeyStroke("shift pressed TAB")));

        im.put(KeyStroke.getKeyStroke("pressed F2"), "startExtendedEditing");

        final Action extendedEditingAction = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // If the editor for the selected cell is a PopupEditor, its dialog is opened right
                // away instead of waiting for inline input.
                jTable1.editCellAt(jTable1.getSelectedRow(), jTable1.getSelectedColumn(), extendedEditingEventObject);
                if (jTable1.getCellEditor() instanceof PopupEditor) {
                    ((PopupEditor) jTable1.getCellEditor()).showDialog();
                }
            }
        };
        am.put("startExtendedEditing", extendedEditingAction);

        im.put(KeyStroke.getKeyStroke("control pressed H"), "openFetchRowDialog");
        Action openFetchRowDialog = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The panel can be built without a GUI, in which case Ctrl+H does nothing.
                if (gui != null) {
                    gui.pushButton("fetchRowButton");
                }
            }
        };
        am.put("openFetchRowDialog", openFetchRowDialog);
    }

    public Action getExtendedEditingAction() {
        ActionMap am = jTable1.getActionMap();
        return am.get("startExtendedEditing");
    }

    public void setModel(EditableRadTable newModel) {
        radModel = newModel;
        jTable1.setModel(radModel);
        // Each change repaints the header, so the bold sort marker follows the model. After an
        // insert or a delete, the first affected row becomes selected.
        radModel.addTableModelListener(new TableModelListener() {

            @Override
            public void tableChanged(TableModelEvent e) {
                jTable1.getTableHeader().repaint();
                switch (e.getType()) {
                    case TableModelEvent.INSERT:
                    case TableModelEvent.DELETE:
                        jTable1.setRowSelectionInterval(e.getFirstRow(), e.getFirstRow());
                        break;
                    case TableModelEvent.UPDATE:
                }
            }
        });


        TableCellRenderer leftRenderer = new AckumuleratTableCellRenderer(radModel);
        TableCellRenderer rightRenderer = new AckumuleratTableCellRenderer(radModel, StyleConstants.ALIGN_RIGHT);
        TableCellRenderer centerRenderer = new AckumuleratTableCellRenderer(radModel, StyleConstants.ALIGN_CENTER);
        TableColumnModel cModel = jTable1.getColumnModel();
        // Columns 0 to 6 are left-aligned in both layouts. These fixed indices assume the model
        // has at least 8 columns, or 18 when it is not reduced.
        cModel.getColumn(0).setCellRenderer(leftRenderer);
        cModel.getColumn(1).setCellRenderer(leftRenderer);
        cModel.getColumn(2).setCellRenderer(leftRenderer);
        cModel.getColumn(3).setCellRenderer(leftRenderer);
        cModel.getColumn(4).setCellRenderer(leftRenderer);
        cModel.getColumn(5).setCellRenderer(leftRenderer);
        cModel.getColumn(6).setCellRenderer(leftRenderer);

        // In the full layout, columns 7 to 17 are right-aligned. In the reduced layout, the single
        // column 7 is centered.
        if (!radModel.isReduced()) {
            cModel.getColumn(7).setCellRenderer(rightRenderer);
            cModel.getColumn(8).setCellRenderer(rightRenderer);
            cModel.getColumn(9).setCellRenderer(rightRenderer);
            cModel.getColumn(10).setCellRenderer(rightRenderer);
            cModel.getColumn(11).setCellRenderer(rightRenderer);
            cModel.getColumn(12).setCellRenderer(rightRenderer);
            cModel.getColumn(13).setCellRenderer(rightRenderer);
            cModel.getColumn(14).setCellRenderer(rightRenderer);
            cModel.getColumn(15).setCellRenderer(rightRenderer);
            cModel.getColumn(16).setCellRenderer(rightRenderer);
            cModel.getColumn(17).setCellRenderer(rightRenderer);
        } else {
            cModel.getColumn(7).setCellRenderer(centerRenderer);
        }

        final Preferences AckumuleratPrefs = Preferences.userNodeForPackage(getClass());
        // Restores saved widths, with 100 pixels as the default for any column never resized.
        for (int i = 0; i < jTable1.getColumnCount(); i++) {
            TableColumn col = jTable1.getColumnModel().getColumn(i);
            col.setPreferredWidth(AckumuleratPrefs.getInt("ackKolumn" + i, 100));
        }
    }

    @Override
    public void editingCanceled(ChangeEvent e) {
    }

    /**
     * Advances the selection one cell after each stopped edit, wrapping past column 7 to column 0
     * of the next row, and past the last row back to row 0. For example, row 3, column 7 moves to
     * row 4, column 0. With no valid selection it does nothing.
     */
    @Override
    public void editingStopped(ChangeEvent e) {
        int x_cur = jTable1.getSelectedColumn();
        int y_cur = jTable1.getSelectedRow();

        if (x_cur < 0 || x_cur >= jTable1.getColumnCount()) {
            return;
        }
        if (y_cur < 0 || y_cur >= jTable1.getRowCount()) {
            return;
        }

        if (++x_cur > 7)
        {
            x_cur = 0;
            ++y_cur;
        }
        if (y_cur > jTable1.getRowCount() - 1)
        {
            y_cur = 0;
        }
        jTable1.changeSelection(y_cur, x_cur, false, false);
    }

    /**
     * Every editor registers this panel as its listener, so each stopped edit triggers
     * editingStopped.
     */
    private void setupEditors() {
        TableCellEditor cellEditor;
        cellEditor = buildEditor(0);
        cellEditor.addCellEditorListener(this);
        jTable1.getColumnModel().getColumn(0).setCellEditor(cellEditor);
        cellEditor = buildEditor(1);
        cellEditor.addCellEditorListener(this);
        jTable1.getColumnModel().getColumn(1).setCellEditor(cellEditor);
        cellEditor = buildEditor(2);
        cellEditor.addCellEditorListener(this);
        jTable1.getColumnModel().getColumn(2).setCellEditor(cellEditor);
        cellEditor = buildEditor(3);
        cellEditor.addCellEditorListener(this);
        jTable1.getColumnModel().getColumn(3).setCellEditor(cellEditor);
        cellEditor = buildEditor(4);
        cellEditor.addCellEditorListener(this);
        jTable1.getColumnModel().getColumn(4).setCellEditor(cellEditor);
        cellEditor = buildEditor(5);
        cellEditor.addCellEditorListener(this);
        jTable1.getColumnModel().getColumn(5).setCellEditor(cellEditor);
        cellEditor = buildEditor(6);
        cellEditor.addCellEditorListener(this);
        jTable1.getColumnModel().getColumn(6).setCellEditor(cellEditor);

        cellEditor = buildEditor(7);
        cellEditor.addCellEditorListener(this);
        jTable1.getColumnModel().getColumn(7).setCellEditor(cellEditor);

        // Only the full layout uses editor 8, the time editor, and it is placed on column 10
        // rather than column 8.
        if (!radModel.isReduced()) {
            cellEditor = buildEditor(8);
            cellEditor.addCellEditorListener(this);
            jTable1.getColumnModel().getColumn(10).setCellEditor(cellEditor);
        }
    }
    /**
     * Each editable table builds its own editors once, with its own gui and projectManager, so an
     * edit stopped in one table reaches only that table's editingStopped.
     */
    private TableCellEditor[] cellEditors = new TableCellEditor[9];

    /**
     * Builds the editor for an index once and reuses it on later calls. Indices 0 to 7 wrap a
     * column-specific panel in a PopupEditor, and 8 is a plain TidEditor. The cache has nine
     * slots, so indices outside 0 to 8 are outside its range.
     */
    private TableCellEditor buildEditor(int column) {
        if (cellEditors[column] == null) {
            TableCellEditor editor = null;
            switch (column) {
                case 0:
                    editor = new PopupEditor(gui, new ByggdelPanel());
                    break;
                case 1:
                    editor = new PopupEditor(gui, new ByggdelDescriptionEditor(projectManager));
                    break;
                case 2:
                    editor = new PopupEditor(gui, new DimensionListEditor(gui, projectManager));
                    break;
                case 3:
                    editor = new PopupEditor(gui, new AmaKodPanel(projectManager));
                    break;
                case 4:
                    editor = new PopupEditor(gui, new TillaggPanel(projectManager));
                    break;
                case 5:
                    editor = new PopupEditor(gui, new YtproduktEditor(projectManager));
                    break;
                case 6:
                    editor = new PopupEditor(gui, new ColorPanel(projectManager));
                    break;
                case 7:
                    editor = new PopupEditor(gui, new AntalEditor(projectManager));
                    break;
                case 8:
                    editor = new TidEditor();
                    break;
            }
            cellEditors[column] = editor;
        }
        return cellEditors[column];
    }

    @Override
    public void grabFocus() {
        // Before taking focus, selects row 0 and column 0 if nothing is selected, so keyboard
        // navigation has a starting cell.
        if (jTable1.getSelectedRow() == -1) {
            jTable1.setRowSelectionInterval(0, 0);
        }
        if (jTable1.getSelectedColumn() == -1) {
            jTable1.setColumnSelectionInterval(0, 0);
        }

        jTable1.grabFocus();
    }

    public int getSelectedRowCount() {
        return jTable1.getSelectedRowCount();
    }

    public void deleteSelected() {
        int rows[] = jTable1.getSelectedRows();
        // Cancels a running edit first, so the editor does not write its value into a row that is
        // about to be removed.
        if (jTable1.isEditing()) {
            jTable1.getCellEditor().cancelCellEditing();
        }
        // Deletes from the highest selected index down, so earlier indices still point at the same
        // rows. For example, selection [1,3] removes row 3 and then row 1. An index the model
        // rejects is skipped and the loop continues.
        for (int i = rows.length - 1; i >= 0; i--) {
            try {
                radModel.deleteRow(rows[i]);
            } catch (ArrayIndexOutOfBoundsException e) {
            }
        }
    }

    public void addRow(RadStruct b) {
        int row = jTable1.getSelectedRow();
        // Inserts at the selected row. It appends instead when nothing is selected or the last row
        // is selected.
        if (row >= 0 && row != jTable1.getRowCount() - 1) {
            radModel.addRowAt(b, row);
        } else {
            radModel.addRow(b);
        }
    }

    public void appendRows(RadStruct[] rs) {
        if (rs.length != 0) {
            radModel.appendRows(rs);
        }
    }

    public void setDefault() {
        int which = jTable1.getSelectedRow();
        // The last row is never taken as the project's default row.
        if (which != -1 && which != jTable1.getRowCount() - 1) {
            projectManager.getCurrentProject().setDefaultRow(radModel.getRad(which));
        }
    }

    public void insertRow() {
        addRow(projectManager.getCurrentProject().getDefaultRow());
    }

    public RadStruct[] getSelectedRows() {
        // Selected table indices are passed to the model unchanged. The table has no row sorter of
        // its own, so view and model rows line up.
        int[] indices = jTable1.getSelectedRows();
        RadStruct[] ret = new RadStruct[indices.length];
        for (int arrayIndex = 0; arrayIndex < indices.length; arrayIndex++) {
            ret[arrayIndex] = radModel.getRad(indices[arrayIndex]);

        }
        return ret;
    }

    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        // Each cell's tooltip comes from the model for the row and column under the pointer.
        // Outside any cell those indices are -1, and they are passed on as they are.
        jTable1 = new JTable() {

            @Override
            public String getToolTipText(MouseEvent e) {
                Point p = e.getPoint();
                int rowIndex = rowAtPoint(p);
                int colIndex = columnAtPoint(p);
                return radModel.getToolTipText(rowIndex, colIndex);
            }
        };

        setLayout(new GridBagLayout());

        jScrollPane1.setAutoscrolls(true);
        // Auto resize is off, so the stored column widths are kept as they are, and a wide table
        // scrolls horizontally.
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jTable1.setIntercellSpacing(new Dimension(0, 0));
        jTable1.setShowHorizontalLines(false);
        jTable1.setShowVerticalLines(false);
        // Typing on a selected cell moves focus into its editor, so keystrokes go straight to the
        // editor.
        jTable1.setSurrendersFocusOnKeystroke(true);
        jScrollPane1.setViewportView(jTable1);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jScrollPane1, gridBagConstraints);

    }
    protected JScrollPane jScrollPane1;
    protected JTable jTable1;


    void setNode(KalkylNod kalkylNod) {
        radModel.setCurrentNode(kalkylNod);
    }
}
