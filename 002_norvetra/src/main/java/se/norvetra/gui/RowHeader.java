/*
 * JList shown as a row header beside a JTable, with one entry per table row. It shares the table's
 * selection model, so selecting a header entry selects that table row and the reverse. It keeps
 * its row count in step by listening to the table model. Cells are drawn by RowHeaderRenderer3 so
 * they look like the table header.
 */
package se.norvetra.gui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.logging.Logger;

import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class RowHeader extends JList implements TableModelListener, MouseListener,
		MouseMotionListener {
	static final long serialVersionUID = 0;
	private DummyModel model;
	private JTable table;

	public RowHeader(JTable table) {
		this.table = table;
		setBackground(table.getTableHeader().getBackground());
		// 40 pixels matches the preferred width RowHeaderRenderer3 gives each cell.
		setFixedCellWidth(40);
		model = new DummyModel(table.getRowCount());
		super.setModel(model);
		setCellRenderer(new RowHeaderRenderer3(table));

		table.getModel().addTableModelListener(this);
		table.getTableHeader().addMouseMotionListener(this);
		addMouseListener(this);
		setSelectionModel(table.getSelectionModel());
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		Logger.getLogger("se.norvetra").entering("RowHeader", "tableChanged");
		// Any table model change resizes the list model to the current row count, for example
		// after rows are added or removed.
		model.setSize(table.getRowCount());
		Logger.getLogger("se.norvetra").finest(
				"Table size:" + table.getRowCount());
		Logger.getLogger("se.norvetra").exiting("RowHeader", "tableChanged");
	}

	// /////////////////// MouseListener interface ///////////////////
	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	// /////////////////// Mouse motion listener interface ///////////////////
	public void mouseMoved(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e) {
		model.setSize(model.getSize());
	}

}
