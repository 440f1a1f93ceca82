package se.norvetra.gui.multilinetable2;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.WeakHashMap;
import java.util.logging.Logger;

import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Table cell renderer that wraps its text to the column width. Each rendered cell records the
 * height its text needs; the table row is made as tall as the tallest cell of that row, over all
 * TextAreaRenderers of the table. When a row height changes, delegateObserver notifies its
 * observers with the table, so a MultilineAwareRowHeader can follow.
 */
public class TextAreaRenderer extends JTextPane implements TableCellRenderer {

	static final long serialVersionUID = 0;

	private static final Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

	/**
	 * Notified with the JTable whose row height was changed by a renderer.
	 */
	public static final Observable delegateObserver = new Observable() {
		@Override
		public void notifyObservers(Object arg) {
			setChanged();
			super.notifyObservers(arg);
		}
	};

	/**
	 * Height wanted by each rendered cell: table, then row, then column. Shared by all renderers,
	 * since the columns of one table may have different renderers.
	 */
	private static final Map<JTable, Map<Integer, Map<Integer, Integer>>> cellSizes = new WeakHashMap<JTable, Map<Integer, Map<Integer, Integer>>>();

	private final SimpleAttributeSet alignment = new SimpleAttributeSet();

	/**
	 * Left-aligned text.
	 */
	public TextAreaRenderer() {
		this(StyleConstants.ALIGN_LEFT);
	}

	/**
	 * @param alignment one of StyleConstants.ALIGN_LEFT, ALIGN_CENTER, ALIGN_RIGHT or
	 *            ALIGN_JUSTIFIED
	 */
	public TextAreaRenderer(int alignment) {
		StyleConstants.setAlignment(this.alignment, alignment);
		setEditable(false);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Colours, font and border as a plain table cell; subclasses may change them afterwards.
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}
		setFont(table.getFont());
		if (hasFocus) {
			setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
			if (!isSelected && table.isCellEditable(row, column)) {
				Color foreground = UIManager.getColor("Table.focusCellForeground");
				Color background = UIManager.getColor("Table.focusCellBackground");
				if (foreground != null) {
					setForeground(foreground);
				}
				if (background != null) {
					setBackground(background);
				}
			}
		} else {
			setBorder(noFocusBorder);
		}

		setText(value == null ? "" : value.toString());
		StyledDocument document = getStyledDocument();
		document.setParagraphAttributes(0, document.getLength(), alignment, false);

		// The preferred height is computed for the column's width, so the text wraps there.
		setSize(table.getColumnModel().getColumn(column).getWidth(), Short.MAX_VALUE);
		addSize(table, row, column, getPreferredSize().height);

		int rowHeight = findTotalMaximumRowSize(table, row);
		if (rowHeight != table.getRowHeight(row)) {
			Logger.getLogger("se.norvetra.gui.multilinetable2").finest("Row #" + row + " height " + table.getRowHeight(row) + " -> " + rowHeight);
			table.setRowHeight(row, rowHeight);
			delegateObserver.notifyObservers(table);
		}
		return this;
	}

	private static void addSize(JTable table, int row, int column, int height) {
		Map<Integer, Map<Integer, Integer>> rows = cellSizes.get(table);
		if (rows == null) {
			rows = new HashMap<Integer, Map<Integer, Integer>>();
			cellSizes.put(table, rows);
		}
		Map<Integer, Integer> columns = rows.get(row);
		if (columns == null) {
			columns = new HashMap<Integer, Integer>();
			rows.put(row, columns);
		}
		columns.put(column, height);
	}

	/**
	 * The height the row needs: the largest height recorded for any cell of the row, or the
	 * table's current height of the row while none of its cells has been rendered.
	 */
	public static int findTotalMaximumRowSize(JTable table, int row) {
		Map<Integer, Map<Integer, Integer>> rows = cellSizes.get(table);
		if (rows == null || rows.get(row) == null || rows.get(row).isEmpty()) {
			return table.getRowHeight(row);
		}
		int maximum = 0;
		for (int height : rows.get(row).values()) {
			maximum = Math.max(maximum, height);
		}
		return maximum;
	}
}
