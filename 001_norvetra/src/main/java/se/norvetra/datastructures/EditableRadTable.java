/*
 * Serves as a Swing table model for the calculation rows (RadStruct) of one selected KalkylNod. It
 * has two layouts: a reduced 8-column editing view, and an 18-column price view with an extra
 * totals row below the data. Rows are loaded from the node by setCurrentNode, or when an observed
 * node reports itself through update. They may be reordered by metaSorter, and every change
 * reaches listeners through tableChanged. setValueAt queues each edit on a single executor thread
 * shared by all instances, which hands it to the event thread. Edits on a leaf touch one row;
 * edits higher up reach every equal row in the rooms below through recursiveSetValueAt.
 */
package se.norvetra.datastructures;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import se.norvetra.datastructures.kalkylering.Behandling;
import se.norvetra.datastructures.kalkylering.BehandlingsTyp;
import se.norvetra.datastructures.kalkylering.Byggdel;
import se.norvetra.datastructures.kalkylering.RadHanterare;
import se.norvetra.datastructures.kalkylering.RadStruct;
import se.norvetra.gui.AliasesListModel;
import se.norvetra.parser2.Function;
import se.norvetra.util.StaticHelpers;

public class EditableRadTable implements TableModel, Observer {
	/**
	 * Column positions are used as fixed indices throughout: 8 price, 9 total, 10 time, 11 to 13
	 * treatments, 15 and 17 totals. isCellEditable also counts back from columns.length, so adding
	 * or moving a name changes which cells can be edited.
	 */
	private static final String[] defaultColumns = { "Id", "Byggdel",
			"Dimension", "AMA-kod", "Tillägg", "Färg/Tapet", "Kulör", "Antal",
			"á pris", "Total", "Tid", "För", "Under", "Färdig", "Ackgr", "Tot Ackgr", "Mtrl", "Tot Mtrl" };

	/**
	 * isReduced tests reference identity against this array, so the reduced view must be given
	 * this exact array object.
	 */
	private static final String[] reducedColumns = { "Id", "Byggdel",
			"Dimension", "AMA-kod", "Tillägg", "Produktförkortning", "Kulör",
			"Antalsformel" };
	/**
	 * Static and single threaded, so queued edits from all tables run one after another in
	 * submission order.
	 */
	private static final ExecutorService recalculator = Executors
			.newSingleThreadExecutor();

	/**
	 * Only the latest submission is kept. Because the executor runs tasks in order, once this one
	 * is done every earlier edit is also done.
	 */
	private Future<?> lastTask;

	/**
	 * Shared by all instances; insertAlias reads it when a column 0 value is entered on a room
	 * node.
	 */
	private static AliasesListModel aliasMap;
	private boolean editable = true;

	private String[] columns;

	private KalkylNod currentNode;

	/**
	 * Holds whatever list the node's getRader returns; add, remove and sort here act on that list.
	 */
	private List<RadStruct> rader = Collections.emptyList();

	/**
	 * A synchronized Vector; tableChanged iterates it to notify each listener in registration
	 * order.
	 */
	private List<TableModelListener> listeners = new Vector<TableModelListener>();

	/**
	 * Without the flag the table starts in the reduced view.
	 */
	public EditableRadTable(KalkylNod initialNode) {
		this(true, initialNode);
	}

	/**
	 * Rows are not loaded here; rader stays empty until setCurrentNode or an update notification
	 * arrives.
	 */
	public EditableRadTable(boolean reduced, KalkylNod initialNode) {
		if (reduced) {
			columns = EditableRadTable.reducedColumns;
		} else {
			columns = EditableRadTable.defaultColumns;
		}
		currentNode = initialNode;
	}

	public boolean isReduced() {
		return (columns.equals(EditableRadTable.reducedColumns));
	}

	// Called when update is invoked on the node that is currently showing.
	@Override
	public void update(Observable o, Object arg) {
		// The notification argument must be a KalkylNod, otherwise the cast throws; notifications
		// about any node other than the shown one are ignored.
		KalkylNod nod = (KalkylNod) arg;
		if (nod.equals(getCurrentNode())) {
			rader = getCurrentNode().getRader();
			// Sorting runs before the event so listeners see the new order. The range 0 to size
			// also covers the totals row at index size.
			performSort();
			tableChanged(new TableModelEvent(this, 0, rader.size(),
					TableModelEvent.ALL_COLUMNS));
		}
	}

	/**
	 * The totals row sits directly after the last data row; in the reduced view getRowCount does
	 * not include it.
	 */
	public boolean isSumRow(int rowIndex) {
		return (rowIndex == rader.size());
	}

	public static void setAliasMap(AliasesListModel newMapping) {
		EditableRadTable.aliasMap = newMapping;
	}

	public void setCurrentNode(KalkylNod node) {
		currentNode = node;
		updateCurrentNode();
	}

	public KalkylNod getCurrentNode() {
		return currentNode;
	}

	/**
	 * The single-argument event tells listeners that every row may have changed.
	 */
	private void updateCurrentNode() {
		rader = getCurrentNode().getRader();
		performSort();
		tableChanged(new TableModelEvent(this));
	}

	/**
	 * Any exception, including an index at or past the data rows, is reported as an error cell.
	 */
	public boolean hasErrors(int row, int column) {
		try {
			RadStruct rad = rader.get(row);
			return hasErrors(rad, column, getCurrentNode());
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
	}
	
	
	/**
	 * Static so a row can be checked against any node. Columns without a check here (5, 6 and 11
	 * and up) always report no error.
	 */
	public static boolean hasErrors(RadStruct rad, int column, KalkylNod nod) {
		if(rad == null || nod == null){
			Logger.getLogger("se.norvetra.datastructures.EditableRadTable").warning("NULL-pekare i hasErrors(), det h\uFFFDr borde inte kunna h\uFFFDnda!");
			return true;
		}
		switch (column) {
		case 0:
		case 1:
			return ByggdelFactory.hasError(rad);
		case 2:
			DimStruct d = rad.getDim();
			if (d instanceof FonsterDim) {
				// The XOR flags a window dimension whose indoor flag differs from the row's own
				// indoor flag.
				return (((FonsterDim) d).isInomhus() ^ rad.getInomhus());
			}
			return false;
		case 3:
			// A custom code is valid only if the project accepts it, and without a project it
			// counts as an error. Without a custom code, all three treatment ids must be set.
			if (rad.getBehKod() != null) {
				Projekt p = nod.getProject();
				if (p != null) {
					return p.invalidCustomAma(rad.getBehKod());
				}
				return true;

			} else
				return (rad.getFörbehandlingID() == null
						|| rad.getUnderbehandlingID() == null || rad
						.getFärdigbehandlingID() == null);
		case 4:
			for (TlgStruct t : rad.getTillagg()) {
				if (!TillaggFactory.isValid(t, rad, nod.getProject())) {
					return true;
				}
			}
			return false;
		case 7:
			double antal;
			// In a room the quantity is evaluated from the row's formula with the room's variables
			// and project constants, and a NaN result is an error. Elsewhere the stored antalEnh
			// is used. Zero or less is an error in both cases.
			if (nod instanceof RumNod) {
				antal = Function.getValue(
						rad.getAntalFormel(),
						((RumNod) nod).getVariabler(), nod.getProject()
								.getKonstanter());
				if (Double.isNaN(antal)) {
					return true;
				}
			} else {
				antal = rad.getAntalEnh();
			}
			return (antal <= 0.0);
		case 8:
			// Columns 8 to 10 mirror the displayed values: per-unit price, price times stored
			// quantity, and time times stored quantity.
			return (nod.getProject().getRadHanterare().getPrisPerEnh(rad) <= 0.0);
		case 9:
			return (nod.getProject().getRadHanterare().getPrisPerEnh(rad)
					* rad.getAntalEnh() <= 0.0);
		case 10:
			return (nod.getProject().getRadHanterare().getTidPerEnh(rad)
					* rad.getAntalEnh() <= 0.0);
		}
		return false;
	}

	/**
	 * Decides which cells are shown underlined. Column 3 is marked when the row's custom code has
	 * a project-specific ack or material price, or when the node has no project. Column 10 is
	 * marked when the project holds its own time for the row.
	 */
	public boolean understrike(int row, int column) {
		switch (column) {
		case 3:
			String kod = rader.get(row).getBehKod();
			Projekt p = getCurrentNode().getProject();
			if (p != null) {
				return (kod != null && (p.getCustomAckpris(kod) > 0.0 || p
						.getCustomMatpris(kod) > 0.0));
			}
			return true;
		case 10:
			return getCurrentNode().getProject().getEgenTid(rader.get(row)) > 0.0;
		}

		return false;
	}

	public boolean isRootNode() {
		// True only when the current node equals the object that the project's getRader returns.
		return getCurrentNode().equals(getCurrentNode().getProject().getRader());
	}

	public boolean isLeafNode() {
		return getCurrentNode().isLeaf();
	}

	// //////////////////// Interface TableModel /////////////////////

	public void addTableModelListener(TableModelListener l) {
		listeners.add(l);
	}

	public Class getColumnClass(int columnIndex) {
		return Object.class;
	}

	public int getColumnCount() {
		return columns.length;
	}

	public String getColumnName(int columnIndex) {
		return columns[columnIndex];
	}

	public int getRowCount() {
		// The full view adds one row for the totals.
		if (isReduced()) {
			return rader.size();
		} else {
			return rader.size() + 1;
		}
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Negative rows have no value.
		if (rowIndex < 0) {
			return null;
		}
		// Index size and beyond is the totals row. While the last queued edit is still pending,
		// the cost total shows a recalculating text and the time total stays blank. Columns with
		// no total give null.
		if (rowIndex >= rader.size()) {
			switch (columnIndex) {
			case 8:
				return "Totalt:";
			case 9:
				if (lastTask != null && !lastTask.isDone())
					return "Räknar om...";
				else
					return StaticHelpers.format2Dec(totalKostnad());
			case 10:
				if (lastTask != null && !lastTask.isDone())
					return ""; 
				else return StaticHelpers.tidFormat(totalTid());
			case 15:
				return StaticHelpers.format2Dec(totalAckgr());
			case 17:
				return StaticHelpers.format2Dec(TotMtrl());
			default:
				return null;
			}
		}
		// Columns 11 to 17 are given as ready strings. Lower columns return the RadStruct itself,
		// so the renderer must pick the field by column.
		if (columnIndex >= 11 && columnIndex <= 17) {
			return getStringValueAt(rowIndex, columnIndex); 
		}
		return rader.get(rowIndex);
	}

	public String getStringValueAt(int row, int column) {
		// Out-of-range rows, including the totals row, give an empty string.
		if (row >= 0 && row < rader.size()) // Om det finns en rad att hämta från...
			return getStringValueAt(rader.get(row), column);
		return ""; // Summeringsraden
	}
	
	public String getEnhet(RadStruct struct) {
		return getCurrentNode().getEnhet(struct);
	}
	/**
	 * Builds the display text for one cell. A NullPointerException in any column, for example a
	 * missing project, dimension or treatment, turns the cell into "<Fel>"; an unknown column
	 * gives "Error!".
	 */
	public String getStringValueAt(RadStruct struct, int column) {
		try {
			switch (column) {
			case 0:
				if (struct.getByggdel() != null)
					return struct.getByggdel().getId();
				return "#";
			case 1:
				return struct.getDescription();
			case 2:
				return struct.getDim().toString();
			case 3:
				return RadHanterare.getAmaKod(struct);
			case 4:
				return formatTlgList(struct.getTillagg());
			case 5:
				// The reduced view shows the raw product code, and the full view shows the name
				// resolved by the project's row handler.
				if (isReduced())
					return struct.getProduktKod();
				return getCurrentNode().getProject().getRadHanterare()
						.getProduktNamn(struct);
			case 6:
				if (struct.getKulor() == null)
					return "";
				return struct.getKulor();
			case 7:
				// The reduced view shows the formula text. Otherwise the value is formatted and
				// followed by a space and the node's unit, for example a quantity of 12.5 followed
				// by the node's unit.
				if (isReduced())
					return struct.getAntalFormel();
				double antal;
				// In a room the formula is evaluated on every call; other nodes show the stored
				// antalEnh.
				if (getCurrentNode() instanceof RumNod) { 
					antal = Function.getValue(
							struct.getAntalFormel(),
							((RumNod) getCurrentNode()).getVariabler(),
							getCurrentNode().getProject().getKonstanter());
				} else
					antal = struct.getAntalEnh();
				return StaticHelpers.format2Dec(antal) + " " + getEnhet(struct);
			case 8:
				return StaticHelpers.format2Dec(getCurrentNode().getProject()
						.getRadHanterare().getPrisPerEnh(struct));
			case 9:
				// The total uses the stored antalEnh, not the evaluated formula: a unit price of
				// 50 and a stored quantity of 4 gives 200.
				return StaticHelpers.format2Dec(getCurrentNode().getProject()
						.getRadHanterare().getPrisPerEnh(struct)
						* struct.getAntalEnh());

			case 10:
				return StaticHelpers.tidFormat(getCurrentNode().getProject()
						.getRadHanterare().getTidPerEnh(struct)
						* struct.getAntalEnh());

			case 11:
				// Columns 11 to 13 look up the treatment of the given type for the row and show
				// its ack price; a null result ends in "<Fel>".
				Behandling behandling = getCurrentNode().getProject()
						.getDatabaseInstance().getBehandling(BehandlingsTyp.Förbehandling, struct);
				double ack = behandling.getAckpris();
				return StaticHelpers.format2Dec(ack);

			case 12:
				behandling = getCurrentNode().getProject()
						.getDatabaseInstance().getBehandling(BehandlingsTyp.Underbehandling, struct);
				ack = behandling.getAckpris();
				return StaticHelpers.format2Dec(ack);

			case 13:
				behandling = getCurrentNode().getProject()
						.getDatabaseInstance().getBehandling(BehandlingsTyp.Färdigbehandling, struct);
				ack = behandling.getAckpris();
				return StaticHelpers.format2Dec(ack);
			case 14:
				// Columns 14 and 15 use the ack base wage including additions, per unit and times
				// the stored quantity.
				return StaticHelpers.format2Dec(currentNode.getProject().getAckgrundlönInklTillägg(struct));
			case 15:
				return StaticHelpers.format2Dec(currentNode.getProject().getAckgrundlönInklTillägg(struct) * struct.getAntalEnh()); 
			case 16: 
				return StaticHelpers.format2Dec(currentNode.getProject().getRadHanterare().getMaterialPerEnh(struct));
			case 17:
				return StaticHelpers.format2Dec(currentNode.getProject().getRadHanterare().getMaterialPerEnh(struct) 
						* struct.getAntalEnh());
			default:
				return "Error!";
			}
		} catch (NullPointerException e) {
			return "<Fel>";
		}
	}

	public String getToolTipText(int row, int column) {
		// Out-of-range rows, including the totals row, have an empty tooltip.
		if (row >= 0 && row < rader.size())
			return getToolTipText(rader.get(row), column); 
		return "";
	}

	public String getToolTipText(RadStruct rad, int column) {
		switch (column) {
		case 0:
		case 1:
			return "<html>Byggdel:<br>" + getStringValueAt(rad, 0) + " - "
					+ rad.getDescription() + "</html>";
		case 2:
			return rad.getDim().getText();
		case 3:
			return "Ama-kod";
		case 4:
			return "Valda tillägg";
		case 5:
			return "Ytprodukt";
		case 6:
			return "Ytproduktens kulör";
		case 7:
			return "Antal " + getEnhet(rad);
		case 8:
		case 9:
			// Builds an HTML breakdown of the unit price: labour, material, fixed costs and
			// profit. It then lists each registered material with its amount scaled by the
			// dimension's material modifier.
			String ret = "<html>Pris per " + getEnhet(rad) + ":<br>";
			ret += "Arbetskostnad "
					+ StaticHelpers.format2Dec(currentNode.getProject()
							.getRadHanterare().getArbetskostnadPerEnh(rad))
					+ "<br>";
			ret += "Materialkostnad "
					+ StaticHelpers.format2Dec(currentNode.getProject()
							.getRadHanterare().getMaterialPerEnh(rad)) + "<br>";
			ret += "Fasta kostnader "
					+ StaticHelpers.format2Dec(currentNode.getProject()
							.getRadHanterare().getFastaKostnaderPerEnh(rad))
					+ "<br>";
			ret += "Vinst "
					+ StaticHelpers.format2Dec(currentNode.getProject()
							.getRadHanterare().getVinstPerEnh(rad)) + "<br>";
			Map<String, Double> materialLista = currentNode.getProject()
					.getRadHanterare().getMaterialLista(rad);
			ret += materialLista.size() + " material registrerade: <br>";
			for (Map.Entry<String, Double> e : materialLista.entrySet()) {
				// Without a dimension the modifier stays 1.0; with a modifier of 1.5, an amount of
				// 0.2 is shown as 0.3 formatted to two decimals.
				double dimMod = 1.0;
				if (rad.getDim() != null) {
					dimMod = rad.getDim().getMtrlMod();
				}
				ret += StaticHelpers.format2Dec(e.getValue() * dimMod);
				ret += " ";
				ret += (currentNode.getProject().getDatabaseInstance()
						.getProduktEnhet(currentNode.getProject().getFabrikat(),
								e.getKey()));
				ret += " ";
				ret += (currentNode.getProject().getDatabaseInstance()
						.getProduktNamn(currentNode.getProject().getFabrikat(),
								e.getKey()) + "<br>");
			}
			return ret + "</html>";
		case 10:
			return "Totalt tidsåtgång";
		case 11:
			return "Ackordsgrundlön förbehandling";
		case 12:
			return "Ackordsgrundlön underbehandling";
		case 13:
			return "Ackordsgrundlön färdigbehandling";
		case 14:
			return "Ackordsgrundlön sammanräknad med tillägg";
		case 15:
			return "Total Ackordsgrundlön * antal ";
		case 16:
			return "Materialpris per enhet";
		case 17:
			return "Materialpris * antal";
		default:
			return null;
		}
	}

	/**
	 * Joins each item's ackpunkt with ", " and no trailing separator, so three items a, b, c give
	 * "a, b, c". An empty array gives an empty string.
	 */
	public static String formatTlgList(TlgStruct[] list) {
		String ret = "";
		for (int i = 0; i < list.length; i++) {
			ret += list[i].getAckpunkt() + ((i < list.length - 1) ? ", " : "");
		}
		return ret;
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// With the 18-column layout: a leaf allows column 0 on any row, including the totals row
		// (index size), and columns 0 to 7 on data rows. The root allows columns 0 to 6 and column
		// 10. Other nodes allow columns 0 to 6. With the 8-column layout the same offsets leave
		// column 0 on leaves and the root, and no cell on other nodes.
		if (!isEditable())
			return false;
		if (rowIndex > rader.size() || rowIndex < 0)
			return false;
		if (isLeafNode()) {
			return columnIndex == 0 || rowIndex != rader.size()
					&& columnIndex < columns.length - 10;
		} else if (isRootNode()) {
			return rowIndex != rader.size()
					&& (columnIndex < columns.length - 11 || columnIndex == columns.length - 8);
		} else {
			return rowIndex != rader.size() && columnIndex < columns.length - 11;
		}

	}

	public void removeTableModelListener(TableModelListener l) {
		listeners.remove(l);
	}

	// The edit is queued on the background recalculation thread and applied on the event thread.
	public void setValueAt(final Object aValue, final int rowIndex,
			final int columnIndex) {
		// Queued on the recalculator thread and applied on the event thread, so listeners are
		// notified there. The IllegalArgumentException below ends up in the Future; the caller
		// never sees it.
		final Runnable edit = new Runnable() {
			@Override
			public void run() {
				Logger
						.getLogger("se.norvetra")
						.entering(
								"EditableRadTable",
								"setValueAt",
								new Object[] { aValue, rowIndex, columnIndex });

				// An index equal to size is the totals row; editing it appends a new row.
				if (rowIndex >= 0 && rowIndex <= rader.size()) {
					TableModelEvent event = null;
					// A column 0 value is first tried as an alias. If insertAlias returns an
					// event, the regular edit is skipped.
					if (columnIndex == 0) {
						event = insertAlias(rowIndex, (String) aValue,
								currentNode, EditableRadTable.this);
					}
					if (event == null) {
						event = new TableModelEvent(EditableRadTable.this,
								rowIndex, rowIndex, TableModelEvent.ALL_COLUMNS,
								TableModelEvent.UPDATE);
						RadStruct struct;
						// The new row is cloned from the project's default row. If cloning is
						// unsupported, a fresh row with defaults is used. It is added before the
						// value is set, so the event becomes an INSERT.
						if (rowIndex == rader.size()) {
							try {
								struct = (RadStruct) getCurrentNode()
										.getProject().getDefaultRow().clone();
							} catch (CloneNotSupportedException e) {
								struct = new RadStruct();
								RadHanterare.setDefaults(struct);
							}
							rader.add(struct);
							event = new TableModelEvent(EditableRadTable.this,
									rowIndex, rowIndex,
									TableModelEvent.ALL_COLUMNS,
									TableModelEvent.INSERT);
						} else {
							struct = (RadStruct) rader.get(rowIndex);
						}

						if (isLeafNode()) {
							internalSetValueAt(aValue, struct, columnIndex,
									getCurrentNode());
						} else {
							// On a non-leaf node the entered time is a total. For text 12 and a
							// stored quantity of 4, the expression "12/4.0" is built and its value
							// is stored as the project's own time for the row. An empty string
							// removes the own time.
							if (columnIndex == 10) {
								if ("".equals(aValue)) {
									getCurrentNode().getProject().removeEgenTid(
											struct);
								} else {
									getCurrentNode()
											.getProject()
											.putEgenTid(
													struct,
													Function.getValue(aValue
															.toString()
															+ "/"
															+ struct.getAntalEnh()));
								}
								getCurrentNode().getProject()
										.getRadHanterare()
										.forceRecalculate(struct);
							} else {
								// Other columns reach every equal row in the rooms below; rader is
								// then reloaded from the node.
								recursiveSetValueAt(getCurrentNode(), aValue,
										struct, columnIndex);
								rader = getCurrentNode().getRader();
							}

						}
					}
					// Passing -1 switches sorting off without firing an event, so after an edit
					// the rows keep their current order.
					sortByColumn(-1);
					getCurrentNode().update();
					tableChanged(event);
					// A second event at index size makes the totals row repaint with the new sums.
					tableChanged(new TableModelEvent(EditableRadTable.this,
							rader.size(), rader.size(),
							TableModelEvent.ALL_COLUMNS,
							TableModelEvent.UPDATE));
					Logger.getLogger("se.norvetra").exiting("EditableRadTable",
							"setValueAt");
				} else {
					throw new IllegalArgumentException("Invalid row "
							+ rowIndex + "!");
				}
			}

		};
		// invokeAndWait blocks the executor thread until the edit has run on the event thread, so
		// the next queued edit cannot start earlier. An interrupt restores the flag, and an
		// exception from the edit is rethrown with its cause and stays in the Future.
		lastTask = recalculator.submit(new Runnable() {
			@Override
			public void run() {
				try {
					SwingUtilities.invokeAndWait(edit);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				} catch (InvocationTargetException e) {
					throw new RuntimeException(e.getCause());
				}
			}
		});
	}

	private static TableModelEvent insertAlias(int rowIndex, String aliasStr,
			KalkylNod node, EditableRadTable source) {
		// Branch nodes and non-room nodes return null, so the caller treats the value as a byggdel
		// id.
		if (node instanceof GrenNod) {
			return null;
		} else if (node instanceof RumNod) {
			// Aliases are looked up upper-cased; an unknown alias returns null for the same
			// fallback.
			RadStruct[] rs = aliasMap.getRows(aliasStr.toUpperCase());
			if (rs != null) {
				List<RadStruct> rader = node.getRader();
				// The alias's rows replace the row at the index. For example, a 3-row alias
				// entered on row 2 of 5 removes row 2 and inserts three copies there, giving 7
				// rows and a full-table event. On the totals row nothing is removed, and an INSERT
				// event covers the new rows.
				boolean replaced = rowIndex < rader.size();
				if (replaced)
					rader.remove(rowIndex);
				List<RadStruct> newRows = new ArrayList<RadStruct>(rs.length);
				for (RadStruct r : rs) {
					// Each copy gets its quantity evaluated from its own formula with this room's
					// variables.
					RadStruct re = r.copy();
					re.setAntalEnh(Function.getValue(
							re.getAntalFormel(),
							((RumNod) node).getVariabler(), node.getProject()
									.getKonstanter()));
					newRows.add(re);
				}
				rader.addAll(rowIndex, newRows);
				if (replaced)
					return new TableModelEvent(source);
				return new TableModelEvent(source, rowIndex, rowIndex
						+ rs.length - 1, TableModelEvent.ALL_COLUMNS,
						TableModelEvent.INSERT);
			} else {
				return null;
			}
		} else
			return null;

	}

	/**
	 * Rooms update every row that equals struct and then invalidate themselves. Branches descend
	 * into every child. Other node types are left unchanged.
	 */
	private void recursiveSetValueAt(KalkylNod nod, Object value,
			RadStruct struct, int column) {
		Logger.getLogger("se.norvetra.datastructures").entering(
				"EditableRadTable", "recursiveSetValueAt", nod);
		if (nod instanceof RumNod) {
			for (RadStruct r : ((RumNod) nod).getRader()) {
				if (r.equals(struct)) {
					internalSetValueAt(value, r, column, nod);
					((RumNod) nod).invalidate();
				}
			}
		} else if (nod instanceof GrenNod) {
			for (int i = 0; i < nod.getChildCount(); i++) {
				recursiveSetValueAt((KalkylNod) nod.getChildAt(i), value,
						struct, column);
			}
		}
	}

	/**
	 * The parameter currentNode shadows the field and supplies the room for formula evaluation.
	 * The final recalculation goes through the table's own node. Columns without a case throw
	 * IllegalArgumentException.
	 */
	private void internalSetValueAt(Object aValue, RadStruct struct,
			int columnIndex, KalkylNod currentNode) {
		Logger.getLogger("se.norvetra").entering("EditableRadTable",
				"internalSetValueAt2",
				new Object[] { aValue, struct, columnIndex, currentNode });
		switch (columnIndex) {
		// Column -1 sets a dimension programmatically and ignores any value that is not a
		// DimStruct.
		case -1:
			if (aValue instanceof DimStruct)
				struct.setDim((DimStruct) aValue);
			break;
		case 0:
			// An unparsable id clears the byggdel and sets a marker description. An identical
			// byggdel instance leaves the row unchanged. A new one resets the description and,
			// when it has a default variable, sets the formula to that variable. That branch casts
			// to RumNod, so it needs a room node.
			Byggdel newByggdel = ByggdelFactory.parseByggdelID((String) aValue);
			if (newByggdel == null) {
				// Fel byggdel;
				struct.setByggdel(null);
				struct.setDescription("Fel EditableRadTable.class");
			} else if (newByggdel != struct.getByggdel()) {
				struct.setByggdel(newByggdel);
				struct.setDescription(newByggdel.getDefaultBeskrivning());

				String variabel;
				if ((variabel = newByggdel.getDefaultVariabel()) != null) {
					struct.setAntalFormel(variabel);
					struct.setAntalEnh(Function.getValue(struct.getAntalFormel(), ((RumNod) currentNode).getVariabler(),
							getCurrentNode().getProject().getKonstanter()));
				}
				updateTapet(struct);
			}
			break;
		case 1:
			struct.setDescription((String) aValue);
			break;
		case 2:
			if (aValue != null)
				struct.setDim((DimStruct) aValue);
			break;
		case 3:
			String amakod = (String) aValue;
			// Whitespace and hyphens are stripped first, so "AB - 1 2" becomes "AB12".
			amakod = amakod.replaceAll("\\s", "");
			amakod = amakod.replaceAll("-", "");
			// The five ids are parsed and set in order, and success clears any custom code. If a
			// parse throws IllegalArgumentException, the trimmed raw text is kept as a custom
			// code, and ids set before that parse keep their new values.
			try {
				struct.setUnderlagID(AmakodFactory.parseUnderlagID(amakod,
						struct, getCurrentNode().getProject()));
				struct.setYtmaterialID(AmakodFactory.parseMaterialID(amakod,
						struct, getCurrentNode().getProject()));
				struct.setFörbehandlingID(AmakodFactory.parseFörbehandlingID(
						amakod, struct, getCurrentNode().getProject()));
				struct.setUnderbehandlingID(AmakodFactory
						.parseUnderbehandlingID(amakod, struct,
								getCurrentNode().getProject()));
				struct.setFärdigbehandlingID(AmakodFactory
						.parseFärdigbehandlingID(amakod, struct,
								getCurrentNode().getProject()));
				struct.setBehKod(null);
			} catch (IllegalArgumentException e) {
				// Projekt-Pris
				e.printStackTrace();
				struct.setBehKod(((String) aValue).trim());
			}
			updateTapet(struct);
			break;
		case 4:
			struct.setTillagg(TillaggFactory.parseTillagg((String) aValue,
					struct, currentNode.getProject()));
			break;
		case 5:
			struct.setProduktKod((String) aValue);
			break;
		case 6:
			struct.setKulor((String) aValue);
			// An empty colour is stored as null, which getStringValueAt shows as an empty string
			// again.
			if ("".equals(struct.getKulor()))
				struct.setKulor(null);
			break;
		case 7:
			// Quantities are formulas over room variables, so they can only be entered on room
			// nodes; other nodes throw.
			if (currentNode instanceof RumNod) {
				struct.setAntalFormel((String) aValue);
				struct.setAntalEnh(Function.getValue(
						struct.getAntalFormel(),
						((RumNod) currentNode).getVariabler(), getCurrentNode()
								.getProject().getKonstanter()));
			} else {
				throw new IllegalArgumentException(
						"Should only be able to change rows on a leaf node!");
			}
			break;
		default:
			throw new IllegalArgumentException("Column " + columnIndex
					+ " should not be editable!");
		}
		getCurrentNode().getProject().getRadHanterare().forceRecalculate(struct);
	}

	/**
	 * Drops the product code when a custom code is set, or when the database rejects the product
	 * for this row and the project's fabrikat.
	 */
	private void updateTapet(RadStruct struct) {
		Logger.getLogger("se.norvetra").finer("struct.produktKod = '" + struct.getProduktKod() + "'");
		if (struct.getBehKod() != null) {
			struct.setProduktKod(null);
		} else if (struct.getProduktKod() != null
				&& !getCurrentNode().getProject().getDatabaseInstance()
						.validYtprodukt(struct,
								getCurrentNode().getProject().getFabrikat())) {
			struct.setProduktKod(null);
		}
	}

	// ////////////// Editerar raderna //////////////////
	public RadStruct getRad(int i) {
		return rader.get(i);
	}

	public void deleteRow(int row) {
		// The DELETE event goes out before the node update, and sorting is then switched off.
		rader.remove(row);
		tableChanged(new TableModelEvent(this, row, row,
				TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE));
		getCurrentNode().update();
		sortByColumn(-1);
	}

	public void addRowAt(RadStruct struct, int index) {
		// Indexes past the end are clamped to append. The clone's quantity is evaluated with the
		// current node's room variables, so the node must be a RumNod.
		if (index > rader.size()) {
			index = rader.size();
		}
		try {
			RadStruct newStruct = (RadStruct) struct.clone();
			newStruct.setAntalEnh(Function.getValue(newStruct
					.getAntalFormel(), ((RumNod) getCurrentNode())
					.getVariabler(), getCurrentNode().getProject()
					.getKonstanter()));
			rader.add(index, newStruct);
		} catch (CloneNotSupportedException e) {
		}
		sortByColumn(-1);
		tableChanged(new TableModelEvent(this, index, index,
				TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
		getCurrentNode().update();
	}

	public void addRow(RadStruct struct) {
		addRowAt(struct, rader.size());
	}

	/**
	 * Adds the given objects as they are, with no cloning, no quantity evaluation and no node
	 * update. An empty array returns without an event.
	 */
	public void appendRows(RadStruct[] newRows) {
		if (newRows.length == 0)
			return;
		TableModelEvent event = new TableModelEvent(this, rader.size(), rader
				.size()
				+ newRows.length, TableModelEvent.ALL_COLUMNS,
				TableModelEvent.INSERT);
		for (RadStruct newRow : newRows)
			rader.add(newRow);
		tableChanged(event);
	}

	/**
	 * Listeners are called on the calling thread; setValueAt routes its calls through the event
	 * thread.
	 */
	public void tableChanged(TableModelEvent e) {
		for (TableModelListener l : listeners) {
			l.tableChanged(e);
		}
	}

	/**
	 * Sums time per unit times the stored quantity; no rows gives 0.0.
	 */
	public double totalTid() {
		double ret = 0.0;
		for (RadStruct struct : rader) {
			ret += getCurrentNode().getProject().getRadHanterare()
					.getTidPerEnh(struct)
					* struct.getAntalEnh();
		}
		return ret;
	}

	public double totalKostnad() {
		double ret = 0.0;
		for (RadStruct struct : rader) {
			ret += getCurrentNode().getProject().getRadHanterare()
					.getPrisPerEnh(struct)
					* struct.getAntalEnh();
		}
		return ret;
	}

	public void reorder(int from, int to) {
		// Out-of-range positions are ignored. Moving row 4 to 1 shifts rows 1 to 3 down by one,
		// and the event covers 1 to 4 in either direction.
		if (from < 0 || from >= rader.size() || to < 0 || to >= rader.size()) {
			return;
		} else {
			RadStruct bs = rader.get(from);
			rader.remove(from);
			rader.add(to, bs);
			if (from > to) {
				this.tableChanged(new TableModelEvent(this, to, from));
			} else {
				this.tableChanged(new TableModelEvent(this, from, to));
			}
			sortByColumn(-1);
		}
	}

	/**
	 * -1 means unsorted. The reverse flag flips when the same column is requested again and is
	 * kept when the column changes.
	 */
	private int sortingColumn = -1;
	private boolean reverseSort = false;

	/**
	 * Requesting column 8 twice sorts it the second time in reverse. Passing -1 turns sorting off
	 * without an event.
	 */
	public void sortByColumn(int column) {
		if (sortingColumn == column && column != -1) {
			reverseSort = !reverseSort;
		}
		sortingColumn = column;
		if (performSort()) {
			this.tableChanged(new TableModelEvent(this));
		}
	}

	/**
	 * Sorts the list in rader in place and reports whether a sort took place.
	 */
	private boolean performSort() {
		if (rader != null && sortingColumn != -1) {
			Collections.sort(rader, metaSorter);
			return true;
		}
		return false;
	}

	public int getSortingColumn() {
		return sortingColumn;
	}

	/**
	 * Reads sortingColumn and reverseSort at compare time, so a sort uses the settings current at
	 * that moment.
	 */
	private Comparator<RadStruct> metaSorter = new Comparator<RadStruct>() {

		// Descriptions starting with G, S, V or T map to -4 to -1; any other first letter keeps
		// its positive char code. An empty or missing description counts as 1.
		private int byggdelValue(String s) {
			if (s == null || s.length() == 0)
				return 1;
			switch (s.charAt(0)) {
			case 'T':
				return -1;
			case 'V':
				return -2;
			case 'S':
				return -3;
			case 'G':
				return -4;
			}
			return s.charAt(0);
		}

		@Override
		public int compare(RadStruct rad1, RadStruct rad2) {
			if (sortingColumn == -1)
				return 0;
			int ret = 0;
			if (sortingColumn == 0) {
				int byggdel1 = byggdelValue(getStringValueAt(rad1, 1));
				int byggdel2 = byggdelValue(getStringValueAt(rad2, 1));
				// When the signs match, the difference orders the values: 'T' (-1) against 'G'
				// (-4) gives 3, so T follows G. When the signs differ, the value itself is
				// returned: 'G' against 'A' gives -4. Reversed it gives 65, which the final
				// negation turns into -65. So G, S, V and T rows stay ahead in both directions.
				if (byggdel1 * byggdel2 > 0) { // Inte olika tecken, alltså
												// inte: Mix av 'S','V','T' eller
												// 'G'
					ret = byggdel1 - byggdel2;
				} else {
					ret = ((reverseSort) ? byggdel2 : byggdel1);
				}
			} else if (sortingColumn == 7) {
				// Column 7 compares the stored antalEnh numerically, not the displayed formula or
				// text.
				ret = Double.compare(rad1.getAntalEnh(), rad2.getAntalEnh());
			} else if (sortingColumn == 8) {
				ret = Double.compare(getCurrentNode().getProject()
						.getRadHanterare().getPrisPerEnh(rad1), getCurrentNode()
						.getProject().getRadHanterare().getPrisPerEnh(rad2));
			} else if (sortingColumn == 9) {
				ret = Double.compare(getCurrentNode().getProject()
						.getRadHanterare().getPrisPerEnh(rad1)
						* rad1.getAntalEnh(), getCurrentNode().getProject()
						.getRadHanterare().getPrisPerEnh(rad2)
						* rad2.getAntalEnh());
			} else if (sortingColumn == 10) {
				ret = Double.compare(getCurrentNode().getProject()
						.getRadHanterare().getTidPerEnh(rad1)
						* rad1.getAntalEnh(), getCurrentNode().getProject()
						.getRadHanterare().getTidPerEnh(rad2)
						* rad2.getAntalEnh());
			} else {
				// The remaining columns compare display strings character by character, so "10.00"
				// sorts before "9.00". A null string sorts before any other.
				String s1 = getStringValueAt(rad1, sortingColumn);
				String s2 = getStringValueAt(rad2, sortingColumn);
				ret = (s1 == null) ? ((s2 == null) ? 0 : -1)
						: ((s2 == null) ? 1 : s1.compareTo(s2));
			}
			if (reverseSort)
				ret *= -1;
			return ret;
		}

	};

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}
	
	/**
	 * Sums the ack base wage including additions times the stored quantity, skipping null rows; it
	 * feeds the totals row in column 15.
	 */
	private double totalAckgr(){
		double ret = 0.0;
		for(RadStruct struct : rader){
			if(struct != null)
				ret += currentNode.getProject().getAckgrundlönInklTillägg(struct) * struct.getAntalEnh();
		}
		return ret;
	}
	
	/**
	 * Sums material per unit times the stored quantity, skipping null rows; it feeds the totals
	 * row in column 17.
	 */
	private double TotMtrl(){
		double ret = 0.0;
		for(RadStruct struct : rader){
			if(struct != null)
				ret += currentNode.getProject().getRadHanterare().getMaterialPerEnh(struct) * struct.getAntalEnh();
		}
		return ret;
		
	}
	
}
