/*
 * Shows one KalkylNod as a heading, a table of its children, a statistics panel and an
 * accumulated-rows panel, all built on the same ProjectManager. The constructor builds the
 * components, installs a NodeTableModel, and wires table changes to refresh the statistics and
 * repaint the lower panel. Dragging in the row header reorders rows, and clicking the column
 * header sorts them. Column widths and the split divider are restored from user Preferences and
 * written back on change. setKalkylNod must run before the table is edited, because the editor,
 * the title observer and the sub-panels all read the node it sets.
 */
package se.norvetra.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Observable;
import java.util.Observer;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import se.norvetra.datastructures.KalkylNod;
import se.norvetra.datastructures.ProjectManager;
import se.norvetra.gui.multilinetable2.MultilineAwareRowHeader;
import se.norvetra.gui.multilinetable2.RowHeaderDragListener;
import se.norvetra.gui.multilinetable2.TextAreaRenderer;

/* This panel usually holds a node with many leafs
 */
public class GrenPanel extends JPanel {
	private KalkylGUI gui;
	protected NodeTableModel model;
	private KalkylNod currentNode;
	/**
	 * Registered on the node's project in setKalkylNod. It refreshes the title only when the
	 * notified object equals the node currently shown.
	 */
	private Observer treeObserver = new Observer() {

		@Override
		public void update(Observable o, Object arg) {
			if (arg != null) {
				if (arg.equals(currentNode)) {
					titel.setText(currentNode.getBeskrivning());
				}
			}
		}
	};
	private ProjectManager projectManager;

	/**
	 * gui and projectManager are assigned before initComponents because the statistics, split pane
	 * and accumulated panels are built from them there.
	 */
	public GrenPanel(KalkylGUI gui, ProjectManager manager) {
		this.gui = gui;
		projectManager = manager;
		initComponents();
		model = new NodeTableModel(projectManager);
		// Setting the model creates the table's columns, so the renderer calls below must come
		// after it. They also assume the model has at least seven columns.
		nodTabell.setModel(model);

		// Column 0 gets the no-argument renderer, and columns 1 to 6 get the one built with
		// argument 1.
		TextAreaRenderer centered = new TextAreaRenderer(1);
		TextAreaRenderer leftAligned = new TextAreaRenderer();

		nodTabell.getColumnModel().getColumn(0).setCellRenderer(leftAligned);
		nodTabell.getColumnModel().getColumn(1).setCellRenderer(centered);
		nodTabell.getColumnModel().getColumn(2).setCellRenderer(centered);
		nodTabell.getColumnModel().getColumn(3).setCellRenderer(centered);
		nodTabell.getColumnModel().getColumn(4).setCellRenderer(centered);
		nodTabell.getColumnModel().getColumn(5).setCellRenderer(centered);
		nodTabell.getColumnModel().getColumn(6).setCellRenderer(centered);

		// Add a special editor to antal-cell
		nodTabell.getColumnModel().getColumn(1).setCellEditor(new SelectingEditor() {
			@Override
			public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
				// The table row is used directly as the child index in currentNode. The editor
				// then starts from the child's antal formula instead of the displayed cell value.
				KalkylNod n = (KalkylNod) currentNode.getChildAt(row);
				return super.getTableCellEditorComponent(table, n.getAntalFormel(), isSelected, row, column);
			}
		});

		// Add listener for only this table so updating refreshes the statistics and repaints the Ackumulerad panel.
		nodTabell.getModel().addTableModelListener(new TableModelListener() {
			// Any change to the table model refreshes the statistics and repaints the accumulated
			// panel. The casts rely on initComponents having created those two types.
			public void tableChanged(TableModelEvent e) {

				((StatistikPanel) statistik).updateStatistics();
				((Ackumulerat) rumRader).repaint();

			}
		});

		/**
		 * To use the RowHeaderRenderer you have to create a MultilineAwareTextArea. The calculation of the width
		 * calculates the width of longest row and might change when multiple texts ar in one Object.
		 */
		MultilineAwareRowHeader rowHead = new MultilineAwareRowHeader(nodTabell);
		jScrollPane4.setRowHeaderView(rowHead);
		// A drag in the row header from one row to another is handed to the model as a reorder of
		// those two positions.
		RowHeaderDragListener drag = new RowHeaderDragListener(rowHead) {

			@Override
			public void reorder(int dragStart, int dragEnd) {
				model.reorder(dragStart, dragEnd);

			}
		};
		rowHead.addMouseListener(drag);
		rowHead.addMouseMotionListener(drag);

		// Set column with saved by user
		Preferences preferences = Preferences.userNodeForPackage(getClass());
		// Widths are read under keys "nodTabellBredd" plus the column index, so column 3 reads
		// "nodTabellBredd3". The default is 100 pixels when nothing is saved.
		for (int i = 0; i < nodTabell.getColumnCount(); i++) {
			TableColumn col = (TableColumn) nodTabell.getColumnModel().getColumn(i);
			col.setPreferredWidth(preferences.getInt("nodTabellBredd" + i, 100));
		}

		// With reordering off, view and model column indexes stay equal. That keeps the saved
		// widths, the per-column renderers and the sort index from getColumnIndexAtX aligned.
		nodTabell.getTableHeader().setReorderingAllowed(false);

		nodTabell.getTableHeader().addMouseListener(new MouseAdapter() {

			// Every mouse release on the header saves all current widths, not only after a resize.
			public void mouseReleased(MouseEvent e) {
				for (int i = 0; i < nodTabell.getColumnCount(); i++) {
					TableColumn col = (TableColumn) nodTabell.getColumnModel().getColumn(i);
					preferences.putInt("nodTabellBredd" + i, col.getWidth());
				}

			}

			@Override
			public void mouseClicked(MouseEvent e) {
				//ctrl-click clears sorting
				if ((e.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK) == MouseEvent.CTRL_DOWN_MASK) {
					model.sortByColumn(-1);
				} else {
					// getColumnIndexAtX returns -1 for a click past the last column, which is
					// possible with auto-resize off. That click then clears sorting just as a
					// ctrl-click does.
					model.sortByColumn(nodTabell.getColumnModel().getColumnIndexAtX(e.getX()));
				}
				;
				// The header is repainted so the bold sorting column below is redrawn at once.
				nodTabell.getTableHeader().repaint();
			}
		});

		final TableCellRenderer defaultHeader = nodTabell.getTableHeader().getDefaultRenderer();
		nodTabell.getTableHeader().setDefaultRenderer(new TableCellRenderer() {

			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				JLabel c = (JLabel) defaultHeader.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				// The default renderer's component is reused for every column, so the plain font
				// must be set back explicitly for non-sorting columns. The cast relies on that
				// component being a JLabel.
				if (column == model.getSortingColumn()) {
					c.setFont(c.getFont().deriveFont(Font.BOLD));
				} else {
					c.setFont(c.getFont().deriveFont(Font.PLAIN));
				}
				return c;

			}
		});

		// The divider position is restored from "splitPane1", falling back to -1 when nothing was
		// saved.
		jSplitPane1.setDividerLocation(preferences.getInt("splitPane1", -1));
		// Each divider move is saved immediately, including the move caused by the restore above.
		jSplitPane1.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new PropertyChangeListener() {
			
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				preferences.putInt("splitPane1", jSplitPane1.getDividerLocation());

				
			}
		});
		
		((Ackumulerat)rumRader).jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
	}

	/**
	 * nod must not be null. currentNode is assigned first because the observer and the column-1
	 * editor read it.
	 */
	public void setKalkylNod(KalkylNod nod) {
		currentNode = nod;
		titel.setText(nod.getBeskrivning());

		// Attaches the title observer to this node's project so later renames of the node update
		// the heading.
		currentNode.getProject().setTreeObserver(treeObserver);

		// Loads the children into the table, then points the statistics and accumulated panels at
		// the same node.
		model.setData(nod);
		((StatistikPanel) statistik).setCurrentNode(nod);
		((Ackumulerat) rumRader).setNode(nod);
	}

	public void updateInformation() {

	}

	private JPanel jPanel1;
	private JScrollPane jScrollPane4;
	private JSplitPane jSplitPane1;
	protected JTable nodTabell;
	private JPanel rumPanelTop;
	private JPanel rumRader;
	private JPanel statistik;
	private JLabel titel;

	/**
	 * Builds the layout as three rows in a GridBagLayout: title in row 0, the split pane in row 1,
	 * statistics in row 2. Only the split pane has vertical weight, so it takes all extra height.
	 */
	private void initComponents() {// GEN-BEGIN:initComponents
		java.awt.GridBagConstraints gridBagConstraints;

		titel = new AntialiasedJLabel();
		statistik = new StatistikPanel(projectManager);
		jSplitPane1 = SplitPaneFactory.createSplitPane(gui, "grenPanel");
		rumPanelTop = new JPanel();
		jScrollPane4 = new JScrollPane();
		nodTabell = new JTable();
		jPanel1 = new JPanel();
		rumRader = new Ackumulerat(gui, projectManager, false, true);

		setLayout(new java.awt.GridBagLayout());

		// Style 1 is Font.BOLD. The text set here is overwritten by setKalkylNod.
		titel.setFont(new java.awt.Font("SansSerif", 1, 24));
		titel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/tangoProject/large/x-directory-normal.png")));
		titel.setText("jLabel1");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(20, 24, 20, 5);
		add(titel, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 24, 5, 5);
		add(statistik, gridBagConstraints);

		jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
		// The preferred size gives the table half of the split pane its starting height.
		rumPanelTop.setPreferredSize(new java.awt.Dimension(468, 200));
		rumPanelTop.setLayout(new java.awt.GridBagLayout());

		jScrollPane4.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Ingående delar"));
		// With auto-resize off, columns keep their saved widths and the scroll pane scrolls
		// horizontally when they are wider than the view.
		nodTabell.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
		// Zero spacing and no grid lines let the text-area renderers fill each cell edge to edge.
		nodTabell.setIntercellSpacing(new java.awt.Dimension(0, 0));
		nodTabell.setShowHorizontalLines(false);
		nodTabell.setShowVerticalLines(false);
		jScrollPane4.setViewportView(nodTabell);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		rumPanelTop.add(jScrollPane4, gridBagConstraints);

		jSplitPane1.setTopComponent(rumPanelTop);

		jPanel1.setLayout(new java.awt.GridBagLayout());

		rumRader.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Kalkylrader"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		jPanel1.add(rumRader, gridBagConstraints);

		// The accumulated-rows panel sits in the bottom half, wrapped in jPanel1 so it can grow in
		// both directions.
		jSplitPane1.setBottomComponent(jPanel1);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		// The left inset of 24 matches the title and statistics rows so all three line up.
		gridBagConstraints.insets = new java.awt.Insets(0, 24, 5, 5);
		add(jSplitPane1, gridBagConstraints);

	}// GEN-END:initComponents

}
