/*
 * Swing panel for editing one room node (RumNod) of a calculation project. updatePanel reads the
 * current node from the ProjectManager and passes it to the row table (an Ackumulerat), the
 * drawing view, the statistics panel, the room-measure table and the checklist of room
 * supplements. Edits flow back in two ways. A change in the measure table recalculates the
 * project. A change in the supplement checklist rewrites the supplement array of every row. Cut,
 * copy and paste share the copyObject buffer, and the recipe submenu is rebuilt from the GUI's
 * alias list model whenever that model reports a content change.
 */
package se.norvetra.gui;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;
import javax.swing.undo.UndoableEdit;

import se.norvetra.datastructures.Drawing;
import se.norvetra.datastructures.ProjectManager;
import se.norvetra.datastructures.RumNod;
import se.norvetra.datastructures.TlgStruct;
import se.norvetra.datastructures.kalkylering.Byggdel;
import se.norvetra.datastructures.kalkylering.RadStruct;
import se.norvetra.datastructures.kalkylering.TillaggsKategori;
import se.norvetra.gui.undo.DeleteRows;

/**
 * Listens to the alias list model so the "Infoga Recept" submenu follows the stored recipes. Most
 * fields typed JPanel hold more specific classes and are cast where used.
 */
public class RumPanel extends javax.swing.JPanel implements ListDataListener {
	
	/**
	 * Owning window, used as dialog parent, for undo registration, leaf navigation and access to
	 * the alias list.
	 */
	private KalkylGUI gui;

	/**
	 * Created before initComponents runs, because initComponents installs it as the model of
	 * variabelTabell.
	 */
	private VariableTableModel variableTableModel;

	/**
	 * Node shown by the panel, set only by updatePanel; it is null until the first call, and the
	 * listeners and row actions dereference it.
	 */
	private RumNod currentNode;

	/**
	 * Any edit of a room measure recalculates the whole project from the current calculation node,
	 * then repaints the rows and refreshes statistics so the derived prices show.
	 */
	private TableModelListener variableTableListener = new TableModelListener() {
		public void tableChanged(TableModelEvent e) {
			projectManager.getCurrentProject().recalculate(projectManager.getCurrentKalkylNod());
			rumRader.repaint();
			((StatistikPanel) statistik).updateStatistics();
		}
	};

	/**
	 * Registered with the project in updatePanel. Tree notifications about other nodes are
	 * ignored; for the shown node the title and statistics are refreshed.
	 */
	private Observer treeObserver = new Observer() {
		public void update(Observable o, Object arg) {
			if (arg != null && arg.equals(currentNode)) {
				titel.setText(currentNode.getBeskrivning());
				((StatistikPanel) statistik).updateStatistics();
			}
		}
	};
	
	/**
	 * Row clipboard filled by setCopyObject with clones of the selected rows; it stays null until
	 * the first copy or cut, so paste does nothing before then.
	 */
	private RadStruct[] copyObject;
	
	private FetchDialog fetchDialog;
	/**
	 * Recipe name to row list model shared with the GUI; this panel adds entries and rebuilds its
	 * submenu from it.
	 */
	private AliasesListModel aliasMap;
	
	private ProjectManager projectManager;
	
	/**
	 * Order matters here: the model must exist before initComponents, and every key binding,
	 * renderer and listener below needs the components that initComponents creates.
	 */
	public RumPanel(KalkylGUI gui, ProjectManager manager) {
		Logger.getLogger("se.norvetra").entering("RumPanel", "[constructor]");
		Logger.getLogger("se.norvetra.gui.RumPanel").info("Bygger gränssnitt... Rum-panel");
		this.gui = gui;
		this.projectManager = manager;
		
		this.fetchDialog = new FetchDialog(gui, manager);
		
		variableTableModel = new VariableTableModel();
		initComponents();
		Preferences.userNodeForPackage(this.getClass());
		
		((Ackumulerat) rumRader).jTable1.addMouseListener(new MouseAdapter() {
			// The popup check runs on both press and release because platforms differ on which
			// mouse event is the popup trigger.
			public void mousePressed(MouseEvent e) {
				maybeShowPopup(e);
			}
			public void mouseReleased(MouseEvent e) {
				maybeShowPopup(e);
			}
			private void maybeShowPopup(MouseEvent e) {
				if (e.isPopupTrigger()) {

                    // "Redigera" is enabled only when the clicked cell is editable, so the popup
                    // never offers extended editing on a read-only cell.
                    int row = ((Ackumulerat) rumRader).jTable1.rowAtPoint(e.getPoint());
                    int col = ((Ackumulerat) rumRader).jTable1.columnAtPoint(e.getPoint());
                    tableExtendedEdit.setEnabled(((Ackumulerat) rumRader).jTable1.isCellEditable(row, col));
					tablePopup.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		});
		
		// The measure table gets its own Enter and Tab handling that moves down a column and skips
		// cells the user may not fill.
		InputMap im = variabelTabell.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap am = variabelTabell.getActionMap();
		
		// Moves to the next editable, non-predefined cell, down the column and then to the top of
		// the next column. Example with 3 rows and the selection at row 2, column 1: row becomes
		// 3, equals the row count, so it wraps to row 0 of column 2. It stops there if that cell
		// is editable and not predefined. Past the last column, focus goes to the row table
		// instead.
		AbstractAction customTabbingAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				JTable table = (JTable) e.getSource();
				
				int row = table.getSelectedRow();
				int col = table.getSelectedColumn();
				if(row == -1 || col == -1) return; // No selected
				// If the open editor refuses to commit, for example on invalid input, the
				// selection stays put so the user can correct the value.
				if(table.isEditing() && !table.getCellEditor().stopCellEditing()) return; // stopCellEditing failed
				
				do {
					row++;
					if(row == table.getRowCount()) {
						row = 0;
						col++;
						if(col >= table.getColumnCount()) {
							//If on last index, refocus to table
							rumRader.grabFocus();
							return;
						}
					}
				} while(!table.getModel().isCellEditable(row, col) || variableTableModel.isCellPredefined(row, col));
				
				// Change selection manually
				table.setRowSelectionInterval(row, row);
				table.setColumnSelectionInterval(col, col);
			}
		};
		// Replaces the action behind the table's existing Enter binding, so Enter runs the custom
		// move rather than the default next-row move.
		am.put(im.get(KeyStroke.getKeyStroke("pressed ENTER")), customTabbingAction);
		// Tab is pointed at the same action key as Enter, so both keys move the same way.
		im.put(KeyStroke.getKeyStroke("pressed TAB"), im.get(KeyStroke.getKeyStroke("pressed ENTER")));
		
		// Lets adjust some renderers and editors
		TableColumnModel cModel = variabelTabell.getColumnModel();
		// Columns 0 and 2 share one renderer instance and columns 1 and 3 another. One
		// FunctionEditor instance serves both columns 1 and 3.
		VariableTableCellRenderer left = new VariableTableCellRenderer(variableTableModel, 0);
		VariableTableCellRenderer center = new VariableTableCellRenderer(variableTableModel, 1);
		cModel.getColumn(0).setCellRenderer(left);
		cModel.getColumn(1).setCellRenderer(center);
		cModel.getColumn(2).setCellRenderer(left);
		cModel.getColumn(3).setCellRenderer(center);
		FunctionEditor fedit = new FunctionEditor(variableTableModel);
		cModel.getColumn(1).setCellEditor(fedit);
		cModel.getColumn(3).setCellEditor(fedit);
		
		// Reordering stays off because the tabbing action passes view column indexes straight to
		// the model's isCellEditable, and the renderers are assigned by column position.
		variabelTabell.getTableHeader().setReorderingAllowed(false);
		variableTableModel.addTableModelListener(variableTableListener);
		
		// Starts the selection at row 0, column 1 so the first Enter or Tab has a selected cell to
		// move from.
		variabelTabell.changeSelection(0, 1, false, false);
		
		// From here on am and im refer to the row table's maps, so the bindings below apply to
		// that table.
		am = ((Ackumulerat) rumRader).jTable1.getActionMap();
		im = ((Ackumulerat) rumRader).jTable1.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		// Leaf navigation moves the GUI to another node and then returns focus to the row table,
		// so repeated Shift+arrow presses keep working.
		AbstractAction previousAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				gui.previousLeaf();
				((Ackumulerat) rumRader).grabFocus();
			}
		};
		AbstractAction nextAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				gui.nextLeaf();
				((Ackumulerat) rumRader).grabFocus();
			}
		};
		AbstractAction fetchAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				fetchRow();
			}
		};
	        AbstractAction copyAction = new AbstractAction() {
        	        public void actionPerformed(ActionEvent e) {
                	        copyRow();
	                }
        	};
		AbstractAction cutAction = new AbstractAction() {
        	        public void actionPerformed(ActionEvent e) {
                	        cutRow();
	                }
        	};
                AbstractAction pasteAction = new AbstractAction() {
        	        public void actionPerformed(ActionEvent e) {
                	        pasteRow();
	                }
        	};
		AbstractAction insertAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				insertRow();
			}
		};
		AbstractAction deleteAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				deleteRow();
			}
		};
		// "copy", "paste" and "cut" are the action keys a JTable binds by default to the clipboard
		// shortcuts, so replacing them routes those keys to this panel's row buffer.
		am.put("copy", copyAction);
		am.put("paste", pasteAction);
		am.put("cut", cutAction);
		am.put("doInsert", insertAction);
		im.put(KeyStroke.getKeyStroke("pressed INSERT"), "doInsert");
		am.put("deleteRow", deleteAction);
		im.put(KeyStroke.getKeyStroke("shift pressed DELETE"), "deleteRow");
		am.put("nextLeaf", nextAction);
		im.put(KeyStroke.getKeyStroke("shift pressed RIGHT"), "nextLeaf");
		am.put("previousLeaf", previousAction);
		im.put(KeyStroke.getKeyStroke("shift pressed LEFT"), "previousLeaf");
		am.put("fetchRow", fetchAction);
		im.put(KeyStroke.getKeyStroke("pressed F12"), "fetchRow");
		
		// The call with a null event fills the recipe submenu once at startup; contentsChanged
		// does not read its argument.
		aliasMap = gui.getAliasList();
		aliasMap.addListDataListener(this);
		contentsChanged(null);
		
		Logger.getLogger("se.norvetra").exiting("RumPanel", "[constructor]");
		
		// The statistics panel is created and laid out but starts hidden.
		statistik.setVisible(false);
		
		((ShowGeometraDrawingOrDrawing)imagePanel).getDrawingPanel().setManager(projectManager);
		((ShowGeometraDrawingOrDrawing)imagePanel).getDrawingPanel().setRumPanel(this);
		
		rumstillägg_jList.setCellRenderer(new MyCellRenderer());
	}
	
	/**
	 * Lets callers return keyboard focus to the calculation rows.
	 */
	public void tableGrabFocus() {
		rumRader.grabFocus();
	}
	
	/**
	 * The menu item's text is the recipe name used for the lookup. Its rows are added from last to
	 * first, the same order pasteRow uses.
	 */
	private ActionListener aliasItemListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			RadStruct[] rader = aliasMap.getRows(((JMenuItem) evt.getSource()).getText());
			for (int i = rader.length-1; i >= 0; i--) {
				((Ackumulerat) rumRader).addRow(rader[i]);
			}
		}
	};

	/**
	 * Index into Drawing.standard of the template last assigned; updatePanel sets it to 0 when it
	 * gives a node the first standard drawing.
	 */
	private int currentDrawing = 0;
	
	/**
	 * Requires the project's current node to be a RumNod, or the cast fails. A node without a
	 * drawing receives a copy of Drawing.standard[0] before the drawing view is updated.
	 */
	public void updatePanel() {
		currentNode = (RumNod) projectManager.getCurrentNod();
		currentNode.getProject().setTreeObserver(treeObserver);
		titel.setText(currentNode.getBeskrivning());
				
		if (currentNode.getDrawing() == null) {
			currentNode.setDrawing (Drawing.standard[0].copy());
			currentDrawing = 0;
		}
		
		((ShowGeometraDrawingOrDrawing) imagePanel).setDrawing(currentNode.getDrawing());
		variableTableModel.setNode(currentNode);
		((StatistikPanel) statistik).setCurrentNode(currentNode);
		// Each newly loaded node starts with the measure table selection on row 0, column 1.
		variabelTabell.setColumnSelectionInterval(1, 1);
		variabelTabell.setRowSelectionInterval(0, 0);
		((Ackumulerat) rumRader).setNode(currentNode);
		
		update_rumstilläggslista();
	}
	
	/**
	 * Fills the supplement checklist with every supplement of the Hinder category. It pre-checks
	 * those already attached to any row of the node, each only once.
	 */
	private void update_rumstilläggslista() {

		List<TlgStruct> get = (List<TlgStruct>) projectManager.getCurrentProject().getDatabaseInstance().getTilläggsTabell().get(TillaggsKategori.Hinder.stringReference());
		
		Object[] toArray = get.toArray();

		Vector<RadStruct> rader = currentNode.getRader();
		Vector<TlgStruct> selected_ones = new Vector<TlgStruct>();
	
		for (RadStruct rs : rader) {
			for (TlgStruct ts : rs.getTillagg()) {
				// if the tillägg is a part of Rumstillägg, then the tillägg
				// should be in the list
				if (get.contains (ts) && selected_ones.contains (ts) == false) 
					selected_ones.add(ts);
			}			
		}
		
		if (currentNode instanceof RumNod) {
			// Small rooms get supplement 641 checked automatically. Example: floor area 6 and
			// ceiling plus wall area 18 are below 8 and 20, so 641 is added. A floor area of 8 or
			// more skips it.
			if (currentNode.golvYta() < 8 && currentNode.takYtaPlussVäggyta() < 20) {
				TlgStruct nr641 = null;
				for (TlgStruct ts : get) {
					if (ts.getAckpunkt().equals("641")) nr641 = ts;
				}
				
				if (nr641 != null && !selected_ones.contains (nr641))
					selected_ones.add (nr641);
			}
		}
		
		// Setting new list data replaces the list model, and JList clears the selection when its
		// model is replaced, so only the values chosen above end up checked.
		rumstillägg_jList.setListData(toArray);

		// mlsl listens to this list, so the selections made here can also reach the code that
		// rewrites the rows' supplements.
		HidingCheckBoxList hcbl = (HidingCheckBoxList) rumstillägg_jList;
		
		for (TlgStruct ts : selected_ones) {
			hcbl.setSelectedValue(ts, false);
		}
			
		// The indoor and outdoor flags are static on HidingCheckBoxList and follow the first row.
		// With no rows they keep whatever the previous node set.
		if (rader.size () > 0) {
			HidingCheckBoxList.setInomhus (rader.get(0).getInomhus());
			HidingCheckBoxList.setUtomhus (!rader.get(0).getInomhus());
		}
	}
	
	private final ListSelectionListener mlsl = new MyListSelectionListener ();
		/**
		 * Turns the checked supplements into row data. In every row, each Hinder-category
		 * supplement is dropped and the checked ones are appended, so unchecking removes a
		 * supplement everywhere.
		 */
		private class MyListSelectionListener implements ListSelectionListener {

		public void valueChanged(ListSelectionEvent e) {
			// Events still in adjustment are skipped, so the rows are rewritten once per finished
			// selection change.
			if (!e.getValueIsAdjusting()) {
				
				Object[] sv = (Object[]) rumstillägg_jList.getSelectedValues();

				List<TlgStruct> selectedValues = new Vector<TlgStruct>();
				
				for (Object obj : sv) {
					if (obj instanceof TlgStruct)
						selectedValues.add ((TlgStruct) obj);
				}
				
				List<TlgStruct> allValues = (List<TlgStruct>) projectManager.getCurrentProject().getDatabaseInstance().getTilläggsTabell().get(TillaggsKategori.Hinder.stringReference());
				
				TlgStruct nr641 = null;
				for (TlgStruct ts : selectedValues) {
					if (ts.getAckpunkt().equals("641")) nr641 = ts;
				}

				// sätt värden på alla rader i rumresultat
				Vector<RadStruct> rader = currentNode.getRader();
				
				for (RadStruct rs : rader) {

					TlgStruct[] radTillagg = rs.getTillagg();
					List<TlgStruct> nyaTillagg = remove_stuff(radTillagg, allValues);
					nyaTillagg.addAll(selectedValues);
					
					// Supplement 641 stays only on wall or roof rows whose unit is "m²". Example:
					// a floor row loses it, a wall row measured in "m" loses it, and a wall row in
					// "m²" keeps it.
					if (rs.getByggdel() != Byggdel.Vägg && rs.getByggdel() != Byggdel.Tak && nr641 != null) {
						nyaTillagg.remove(nr641);
					} else if ((rs.getByggdel() == Byggdel.Vägg || rs.getByggdel() == Byggdel.Tak) && nr641 != null) {
						String enhet = ((Ackumulerat) rumRader).getEnhet(rs);
						if (!enhet.equals("m²"))
							nyaTillagg.remove(nr641);
					}
					
					rs.setTillagg (nyaTillagg.toArray(new TlgStruct[nyaTillagg.size()]));
				}
						
				// Vi måste inform the JTable that we've updated the prices of the radstructs
				rumRader.repaint();
				((StatistikPanel) statistik).updateStatistics();

			}
		}
		
		/**
		 * Returns a new list holding the entries of changethis that toberemoved does not contain,
		 * in their original order. Membership is tested with contains, so equals decides what
		 * counts as a match.
		 */
		private List<TlgStruct> remove_stuff (TlgStruct[] changethis, List<TlgStruct> toberemoved) {
			List<TlgStruct> newone = new Vector<TlgStruct>();
			for (TlgStruct ts : changethis) {
				if (!toberemoved.contains(ts))
					newone.add (ts);
			}
			return newone;
		}
	}
	
	/**
	 * Returns the shown node, or throws IllegalArgumentException if updatePanel has not run yet.
	 */
	private RumNod currentNode() {
		if (currentNode == null)throw new IllegalArgumentException();
		return currentNode;
	}
	
	/**
	 * The undo record is built from the selected rows before deleteSelected runs, while the
	 * selection still names them; invalidate then marks the node for recalculation.
	 */
	public void deleteRow() {
		UndoableEdit edit = new DeleteRows(projectManager.getCurrentRumNod(),((Ackumulerat)rumRader).getSelectedRows());
		gui.addUndoable(projectManager.getCurrentProject(), edit);
		((Ackumulerat) rumRader).deleteSelected();
		currentNode.invalidate();
	}
	
	/**
	 * Inserts a row in the row table and marks the node for recalculation.
	 */
	public void insertRow() {
		((Ackumulerat) rumRader).insertRow();
		currentNode.invalidate();
	}
	
	public void setDefault() {
		((Ackumulerat) rumRader).setDefault();
	}
	
	/**
	 * Fills the row buffer with clone() results of the current selection, in selection order; an
	 * empty selection leaves an empty buffer.
	 */
	private void setCopyObject() {
		RadStruct[] tmp = ((Ackumulerat) rumRader).getSelectedRows();
		copyObject = new RadStruct[tmp.length];
		for (int i = 0; i < tmp.length; i++) {
			try {
				copyObject[i] = (RadStruct) tmp[i].clone();
			} catch (CloneNotSupportedException e) {
			}
		}
	}
	
	/**
	 * Creates and lays out every component. Title is in grid row 0 and the split area in grid row
	 * 1, with statistics below it. Inside the split area, the calculation rows sit above
	 * jSplitPane1, which holds the drawing and a split of supplements over room measures.
	 */
	private void initComponents() {
		tablePopup = new JPopupMenu();
		tableExtendedEdit = new JMenuItem();
		insertAliasedRow = new JMenu();
		jMenuItem1 = new JMenuItem();
		jMenuItem2 = new JMenuItem();
		tableCut = new JMenuItem();
		tableCopy = new JMenuItem();
		tablePaste = new JMenuItem();
		jSeparator2 = new JSeparator();
		tableInsert = new JMenuItem();
		tableDelete = new JMenuItem();
		tableFetch = new JMenuItem();
		jSeparator1 = new JSeparator();
		tableSetDefault = new JMenuItem();
		addAlias = new JMenuItem();
		statistik = new StatistikPanel(projectManager);
		titel = new AntialiasedJLabel();
		jSplitPane2 = SplitPaneFactory.createSplitPane(gui, "rumPanel1");
		contents = new JPanel();
		rumRader = new Ackumulerat(gui, projectManager, false, true);
		jSplitPane1 = SplitPaneFactory.createSplitPane(gui, "rumPanel2");
		imagePanel = new ShowGeometraDrawingOrDrawing();
		jSplitPane3 = new JSplitPane();
		jScrollPane2 = new JScrollPane();
		rumstillägg_jList = new HidingCheckBoxList();
		rumstillägg_jList.addListSelectionListener(mlsl);
		jScrollPane1 = new JScrollPane();
		variabelTabell = new JTable();

		// The extended-edit item takes its action from the row table; the text set afterwards
		// replaces the action's name.
		tableExtendedEdit.setAction(((Ackumulerat) rumRader).getExtendedEditingAction());
        tableExtendedEdit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
        tableExtendedEdit.setText("Redigera");
        tablePopup.add(tableExtendedEdit);

        insertAliasedRow.setIcon(new ImageIcon(getClass().getResource("/org/tangoProject/small/format-indent-more.png")));
        insertAliasedRow.setText("Infoga Recept");

        // These two placeholder items are dropped when the constructor calls contentsChanged,
        // which empties this submenu before adding the recipes.
        jMenuItem1.setText("Test 1");
        insertAliasedRow.add(jMenuItem1);

        jMenuItem2.setText("Item");
        insertAliasedRow.add(jMenuItem2);

        tablePopup.add(insertAliasedRow);

        tableCut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_MASK));
        tableCut.setIcon(new ImageIcon(getClass().getResource("/org/tangoProject/small/edit-cut.png")));
        tableCut.setText("Klipp ut");
        tableCut.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tableCutActionPerformed(evt);
            }
        });
        tablePopup.add(tableCut);

        tableCopy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK));
        tableCopy.setIcon(new ImageIcon(getClass().getResource("/org/tangoProject/small/edit-copy.png")));
        tableCopy.setText("Kopiera");
        tableCopy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tableCopyActionPerformed(evt);
            }
        });
        tablePopup.add(tableCopy);

        tablePaste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_MASK));
        tablePaste.setIcon(new ImageIcon(getClass().getResource("/org/tangoProject/small/edit-paste.png")));
        tablePaste.setText("Klistra in");
        tablePaste.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tablePasteActionPerformed(evt);
            }
        });
        tablePopup.add(tablePaste);
        tablePopup.add(jSeparator2);

        tableInsert.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0));
        tableInsert.setIcon(new ImageIcon(getClass().getResource("/com/sun/javaLookAndFeelIcons/toolbarButtonGraphics/table/RowInsertAfter16.gif")));
        tableInsert.setText("Lägg till rad");
        tableInsert.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tableInsertActionPerformed(evt);
            }
        });
        tablePopup.add(tableInsert);

        tableDelete.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, KeyEvent.SHIFT_MASK));
        tableDelete.setIcon(new ImageIcon(getClass().getResource("/com/sun/javaLookAndFeelIcons/toolbarButtonGraphics/table/RowDelete16.gif")));
        tableDelete.setText("Ta bort rad");
        tableDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tableDeleteActionPerformed(evt);
            }
        });
        tablePopup.add(tableDelete);

        tableFetch.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, KeyEvent.CTRL_MASK));
        tableFetch.setIcon(new ImageIcon(getClass().getResource("/org/tangoProject/small/go-jump.png")));
        tableFetch.setText("Hämta rad");
        tableFetch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tableFetchActionPerformed(evt);
            }
        });
        tablePopup.add(tableFetch);
        tablePopup.add(jSeparator1);

        tableSetDefault.setText("Gör till standard-rad");
        tableSetDefault.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tableSetDefaultActionPerformed(evt);
            }
        });
        tablePopup.add(tableSetDefault);

        addAlias.setIcon(new ImageIcon(getClass().getResource("/org/tangoProject/small/format-indent-more.png")));
        addAlias.setText("Gör ett recept av markerade rader");
        addAlias.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addAliasActionPerformed(evt);
            }
        });
        tablePopup.add(addAlias);

		// The focus policy receives only the measure table as its component list.
		setFocusTraversalPolicy(new FocusPolicy(new Component[] {variabelTabell} ));
		setFocusTraversalPolicyProvider(true);
		setLayout(new GridBagLayout());

		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 24, 5, 5);
		add(statistik, gridBagConstraints);

		titel.setFont(new Font("SansSerif", 1, 24)); // NOI18N
		titel.setIcon(new ImageIcon(getClass().getResource("/org/tangoProject/large/x-office-spreadsheet.png"))); // NOI18N
		titel.setText("jLabel1");

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(15, 24, 15, 5);
		add(titel, gridBagConstraints);

		jSplitPane2.setOrientation(JSplitPane.VERTICAL_SPLIT);
		jSplitPane2.setResizeWeight(0.5);

		contents.setLayout(new GridBagLayout());

		rumRader.setBorder(javax.swing.BorderFactory.createTitledBorder("Kalkylrader"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		contents.add(rumRader, gridBagConstraints);

		jSplitPane2.setLeftComponent(contents);

		jSplitPane1.setResizeWeight(0.5);

		imagePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Grafik"));
		imagePanel.setOpaque(false);
		jSplitPane1.setLeftComponent(imagePanel);

		jSplitPane3.setOrientation(JSplitPane.VERTICAL_SPLIT);
		jSplitPane3.setResizeWeight(0.5);

		jScrollPane2.setBorder(javax.swing.BorderFactory.createTitledBorder("Rumstillägg"));
		jScrollPane2.setViewportView(rumstillägg_jList);

		jSplitPane3.setTopComponent(jScrollPane2);

		jScrollPane1.setBorder(javax.swing.BorderFactory.createTitledBorder("Rumsmått"));

		variabelTabell.setModel(variableTableModel);
		variabelTabell.setCellSelectionEnabled(true);
		variabelTabell.setIntercellSpacing(new java.awt.Dimension(0, 0));
		variabelTabell.setOpaque(false);
		variabelTabell.setShowHorizontalLines(false);
		variabelTabell.setShowVerticalLines(false);
		jScrollPane1.setViewportView(variabelTabell);

		jSplitPane3.setRightComponent(jScrollPane1);

		jSplitPane1.setRightComponent(jSplitPane3);

		jSplitPane2.setRightComponent(jSplitPane1);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 24, 5, 5);
		this.add(jSplitPane2, gridBagConstraints);
	}
                                            
	/**
	 * Asks for a recipe name until KalkylGUI.invalidAlias accepts it; Cancel aborts without
	 * saving. Each reply is upper-cased before it is checked, so typing "abc" validates and stores
	 * "ABC". The stored rows are copy() results of the selection made before the dialog.
	 */
	private void addAliasActionPerformed(ActionEvent evt) {
		RadStruct[] rader = ((Ackumulerat) rumRader).getSelectedRows();
		String namn;
		for (namn = ""; KalkylGUI.invalidAlias(namn,gui.getAliasList(),this); namn = namn.toUpperCase()) {
	            namn = (String) JOptionPane.showInputDialog(gui,"Ange namn","Beteckning för raden",JOptionPane.PLAIN_MESSAGE,null,null,namn);
	            if (namn == null) {
	            	return;
	            }
		}

		if (namn != null) {
			RadStruct[] copy = new RadStruct[rader.length];
			for (int i = 0; i < copy.length; i++) {
				copy[i] = rader[i].copy();
			}
			aliasMap.addEntry(namn, copy);
		}

	}
	
	private void tableInsertActionPerformed(ActionEvent evt) {
		insertRow();
	}
	
	private void tableDeleteActionPerformed(ActionEvent evt) {
		deleteRow();
	}

	private void tableSetDefaultActionPerformed(ActionEvent evt) {
		setDefault();
	}
	
	private void tableCopyActionPerformed(ActionEvent evt) {
		copyRow();
	}

	private void tableCutActionPerformed(ActionEvent evt) {
		cutRow();
	}
	
	private void tablePasteActionPerformed(ActionEvent evt) {
		pasteRow();
	}
	
	private void tableFetchActionPerformed(ActionEvent evt) {
		fetchRow();
	}
	                                            
	/**
	 * Appends the rows chosen in the fetch dialog, then reloads the whole panel so the supplement
	 * list and the rest reflect them.
	 */
	public void fetchRow() {
		((Ackumulerat) rumRader).appendRows(fetchDialog.showDialog());
		currentNode.invalidate();
		updatePanel();
	}
	
	/**
	 * Adds the buffered rows from last to first and marks the node for recalculation.
	 */
	public void pasteRow() {
		if (copyObject != null)  {
			for (int i = copyObject.length-1; i >= 0; i--) {
				((Ackumulerat) rumRader).addRow(copyObject[i]);
			}
			currentNode.invalidate();
		}
	}
	
	/**
	 * The buffer is filled before the undo record and the deletion, since all three read the
	 * current selection.
	 */
	public void cutRow() {
		setCopyObject();
		UndoableEdit edit = new DeleteRows(projectManager.getCurrentRumNod(),((Ackumulerat)rumRader).getSelectedRows());
		gui.addUndoable(projectManager.getCurrentProject(), edit);
		((Ackumulerat) rumRader).deleteSelected();
		currentNode.invalidate();
	}

	/**
	 * Copying only fills the buffer; the table and node are unchanged.
	 */
	public void copyRow() {
		setCopyObject();
	}
	                                              
	private JMenuItem addAlias;
	private JPanel contents;
	private JPanel imagePanel;
	private JMenu insertAliasedRow;
	private JMenuItem jMenuItem1;
	private JMenuItem jMenuItem2;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JSeparator jSeparator1;
	private JSeparator jSeparator2;
	private JSplitPane jSplitPane1;
	private JSplitPane jSplitPane2;
	private JSplitPane jSplitPane3;
	/**
	 * Always an Ackumulerat, created in initComponents; the code casts it wherever table-specific
	 * methods are needed.
	 */
	protected JPanel rumRader;
	private JList rumstillägg_jList;
	private JPanel statistik;
	private JMenuItem tableCopy;
	private JMenuItem tableCut;
	private JMenuItem tableDelete;
	private JMenuItem tableExtendedEdit;
	private JMenuItem tableFetch;
	private JMenuItem tableInsert;
	private JMenuItem tablePaste;
	private JPopupMenu tablePopup;
	private JMenuItem tableSetDefault;
	protected JLabel titel;
	private JTable variabelTabell;

	/**
	 * Only contentsChanged rebuilds the submenu; added and removed intervals are ignored here.
	 */
	public void intervalAdded(ListDataEvent e) {
		
	}

	public void intervalRemoved(ListDataEvent e) {
		
	}

	/**
	 * Rebuilds the recipe submenu with one item per alias name, all sharing aliasItemListener. The
	 * submenu is disabled when no recipes exist.
	 */
	public void contentsChanged(ListDataEvent e) {
		insertAliasedRow.removeAll();
		for (int i = 0; i < aliasMap.getSize(); i++) {
			JMenuItem item = new JMenuItem ((String) aliasMap.getElementAt(i));
			item.addActionListener(aliasItemListener);
			insertAliasedRow.add(item);
		}
		insertAliasedRow.setEnabled(insertAliasedRow.getItemCount() > 0);
	}

}
