package se.norvetra.gui;

import javax.swing.table.TableModel;

/**
 * Table model with sortable properties
 * 
 */
public interface SortableTableModel extends TableModel {

	/**
	 * Sort the values in the given column index.
	 * 
	 * @param index
	 *            the index to sort.
	 */
	public void sortBy(int index);
}
