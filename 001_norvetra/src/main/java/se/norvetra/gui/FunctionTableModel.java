/*
 * Table model whose subclasses must also return a Function per cell.
 */
package se.norvetra.gui;

import javax.swing.table.AbstractTableModel;

import se.norvetra.parser2.Function;

abstract class FunctionTableModel extends AbstractTableModel{
	abstract Function getFunction(int row, int column);
}
