/*
 * Draws both the row header list and the table's own column header with the table header's
 * original renderer, which it replaces on the table header at construction.
 */
package se.norvetra.gui;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableCellRenderer;

class RowHeaderRenderer3 implements ListCellRenderer, TableCellRenderer {

	TableCellRenderer defaultRenderer;
	JTable table;

	RowHeaderRenderer3(JTable table) {
		this.table = table;
		defaultRenderer = table.getTableHeader().getDefaultRenderer();
		table.getTableHeader().setDefaultRenderer(this);
	}

	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		Component renderer = defaultRenderer.getTableCellRendererComponent(
				table, value, isSelected, cellHasFocus, -1, -1);
		// Height is the table row height plus the row margin, e.g. 16 + 1 = 17, so each header
		// entry lines up with its row.
		renderer.setPreferredSize(new Dimension(40, table.getRowHeight(index)
				+ table.getRowMargin()));
		return renderer;
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean cellHasFocus, int row, int col) {
		Component renderer = defaultRenderer.getTableCellRendererComponent(
				table, value, isSelected, cellHasFocus, row, col);
		// Clears the size set for list cells, since the header renderer may return the same
		// component for both uses.
		renderer.setPreferredSize(null);
		return renderer;
	}
}
