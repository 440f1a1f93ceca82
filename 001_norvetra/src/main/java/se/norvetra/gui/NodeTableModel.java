/*
 * Table model that shows the children of one KalkylNod as rows with seven columns. setData copies
 * the children into noder and sorts them. The cost and time columns are recomputed on every read
 * from the node's RadStruct rows, through the current project's RadHanterare. Edits to columns 0
 * and 1 are written back to the node. The rows are then sorted again with the same comparator,
 * which reads sortColumn and ascending.
 */
package se.norvetra.gui;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import se.norvetra.datastructures.GrenNod;
import se.norvetra.datastructures.KalkylNod;
import se.norvetra.datastructures.ProjectManager;
import se.norvetra.datastructures.RumNod;
import se.norvetra.datastructures.kalkylering.RadStruct;
import se.norvetra.util.StaticHelpers;

class NodeTableModel extends AbstractTableModel {

	private KalkylNod currentNode = KalkylNod.nullValue;
	Vector<KalkylNod> noder = new Vector<KalkylNod>();
	private ProjectManager projectManager;

	NodeTableModel(ProjectManager manager) {
		projectManager = manager;
	}

	/**
	 * A snapshot of the children: later changes to the tree show only after setData is called
	 * again.
	 */
	public void setData(KalkylNod parent) {

		currentNode = parent;
		noder.removeAllElements();
		for (int i = 0; i < currentNode.getChildCount(); i++) {
			noder.add((KalkylNod)currentNode.getChildAt(i));
			
		}
		performSort();
	}

	@Override
	public int getRowCount() {
		return noder.size();
	}

	@Override
	public int getColumnCount() {
		return 7;
	}

	@Override
	public String getColumnName(int col) {
		switch (col) {
			case 0:
				return "Delobjekt";
			case 1:
				return "Antal";
			case 2:
				return "á pris";
			case 3:
				return "Total";
			case 4:
				return "Tid";
			case 5:
				return "Kostnad / m²";
			case 6:
				return "Tid / m²";
			default:
				return "Error.";
		}
	}

	@Override
	public Object getValueAt(int row, int column) {
		if (row >= noder.size() || row < 0) return "Error";
		else {
			try {
			KalkylNod nod = noder.get(row);

			// Only GrenNod and RumNod rows get figures; other nodes show their description and
			// blank cells. Column 2 is the cost of one unit of the node, e.g. rows of 3 units at
			// 10 and 2 units at 5 give 40; with Antal 2, column 3 shows 80. Columns 5 and 6 divide
			// by golvYta.
			if (nod instanceof GrenNod || nod instanceof RumNod) {
				switch (column) {
					case 0:
						return nod.getBeskrivning();
					case 1:
						return StaticHelpers.format2Dec(nod.getAntal());
					case 2:
						return StaticHelpers.format2Dec(totalKostnad(nod.getRader()));
					case 3:
						return StaticHelpers.format2Dec(nod.getAntal() * totalKostnad(nod.getRader()));
					case 4:
						return StaticHelpers.tidFormat(nod.getAntal() * totalTid(nod.getRader()));
					case 5:
						return StaticHelpers.format2Dec(totalKostnad(nod.getRader()) / nod.golvYta());
					case 6:
						return StaticHelpers.tidFormat(totalTid(nod.getRader()) / nod.golvYta());
					default:
						return "Error";
				}
			} else {
				switch (column) {
					case 0:
						return nod.getBeskrivning();
					default:
						return "";
				}
			}
			} catch (Exception e) {
				// Any exception during the computation is printed and the cell value is null.
				e.printStackTrace();
				return null;
			}
		}
	}

	/**
	 * Sums time per unit times unit count over the rows; totalKostnad does the same with price per
	 * unit.
	 */
	private double totalTid(List<RadStruct> blad) {

		double ret = 0;
		for (RadStruct struct : blad) {
			ret += projectManager.getCurrentProject().getRadHanterare().getTidPerEnh(struct) * struct.getAntalEnh();
		}
		return ret;
	}

	private double totalKostnad(List<RadStruct> blad) {

		double ret = 0;
		for (RadStruct struct : blad) {
			ret += projectManager.getCurrentProject().getRadHanterare().getPrisPerEnh(struct) * struct.getAntalEnh();
		}
		return ret;
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

		// Reflect to kalkylnod
		KalkylNod nod = noder.get(rowIndex);
		// aValue is cast to String for both editable columns, and Antal is passed to setAntal as
		// text.
		if (columnIndex == 0)
			nod.setBeskrivning((String)aValue);
		else if (columnIndex == 1) {
			nod.setAntal((String)aValue);
		}

		// Sorting again can move the edited row when the table is sorted by a column the edit
		// changed.
		performSort();

	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (columnIndex == 0 || columnIndex == 1) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isLeaf(int row) {
		return noder.get(row).isLeaf();
	}
	boolean ascending = true;
	int sortColumn = -1;

	/**
	 * Choosing the current column again flips the direction; any other column starts ascending.
	 * Values outside -1 to 6 make the comparator throw during the sort.
	 */
	public void sortByColumn(int colNum) {

		if (colNum == sortColumn)
			ascending = !ascending;
		else
			ascending = true;

		sortColumn = colNum;

		performSort();
	}

	public void reorder(int start, int end) {

		KalkylNod temp = noder.get(start);
		noder.set(start, noder.get(end));
		noder.set(end, temp);

		// Column -1 makes every comparison 0, and Collections.sort is stable, so the swapped order
		// is kept while the sort state is reset and listeners are notified.
		sortByColumn(-1);
	}

	public int getSortingColumn() {

		return sortColumn;
	}

	private void performSort() {

		Collections.sort(noder, nodComparator);
		fireTableDataChanged();
	}
	/**
	 * Figures are recomputed at every comparison; with sortColumn -1 it returns before the
	 * direction is applied.
	 */
	private Comparator<KalkylNod> nodComparator = new Comparator<KalkylNod>() {

		@Override
		public int compare(KalkylNod n1, KalkylNod n2) {

			int compare = 0;

			switch (sortColumn) {
				case -1:
					return 0;
				case 0:
					compare = n1.getBeskrivning().compareTo(n2.getBeskrivning());
					break;
				case 1:
					compare = Double.compare(n1.getAntal(), n2.getAntal());
					break;
				case 2:
					compare = Double.compare(totalKostnad(n1.getRader()), totalKostnad(n2.getRader()));
					break;
				case 3:
					compare = Double.compare(n1.getAntal() * totalKostnad(n1.getRader()), n2.getAntal() * totalKostnad(n2.getRader()));
					break;
				case 4:
					compare = Double.compare(n1.getAntal() * totalTid(n1.getRader()), n2.getAntal() * totalTid(n2.getRader()));
					break;
				case 5:
					compare = Double.compare(totalKostnad(n1.getRader()) / n1.golvYta(), totalKostnad(n2.getRader()) / n2.golvYta());
					break;
				case 6:
					compare = Double.compare(totalTid(n1.getRader()) / n1.golvYta(), totalTid(n2.getRader()) / n2.golvYta());
					break;
				default:
					throw new IllegalArgumentException("Sorting index out of bounds!");
			}

			if (!ascending) {
				compare *= -1;
			}
			return compare;
		}
	};
}
