/*
 * Renders and edits Boolean table cells as centred, top-aligned check boxes with alternating row
 * backgrounds. Rendering uses one shared JCheckBox, and editing goes to a DefaultCellEditor that
 * wraps a second one. Every TableCellEditor method forwards to that delegate, so the table gets
 * the delegate's listeners, stop, cancel and value.
 */
package se.norvetra.gui;

import java.awt.Color;
import java.awt.Component;
import java.util.EventObject;

import javax.swing.AbstractButton;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Check box renderer and editor for table cells, with alternating row colors.
 */

	public class CheckBoxCellRenderer implements TableCellRenderer, TableCellEditor{

	  /**
	   * Background for unselected odd rows; even rows use the table's own background.
	   */
	  private Color lightGray = new Color( 250, 245, 245 );
	  private DefaultCellEditor editor;
	  /**
	   * The same checkbox renders every cell; the editor has its own. Every call therefore resets
	   * its colours and state, or they would carry over from the previous cell.
	   */
	  private JCheckBox checkbox = new JCheckBox();

	  public CheckBoxCellRenderer(){
		  checkbox.setHorizontalAlignment( SwingConstants.CENTER );
		  checkbox.setVerticalAlignment(SwingConstants.TOP);
		  editor = new DefaultCellEditor( new JCheckBox() );
	  }



	      public Component getTableCellRendererComponent( JTable table, Object
	      value, boolean isSelected, boolean hasFocus, int row, int column ){

	              if( isSelected ){
	                      checkbox.setForeground( table.getSelectionForeground() );
	                      checkbox.setBackground( table.getSelectionBackground() );
	              }else{
	                      checkbox.setForeground( table.getForeground() );
	                      if( row%2 == 0 )
	                              checkbox.setBackground( table.getBackground() );
	                      else
	                              checkbox.setBackground( lightGray );
	              }

	              // The cell value must be a Boolean, or this cast throws.
	              checkbox.setSelected( (   (Boolean)value).booleanValue() );

	              return checkbox;

	      }



	      public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int row, int column ){

	      // The delegate returns its wrapped JCheckBox, which is why the AbstractButton casts
	      // below hold.
	      Component box = editor.getTableCellEditorComponent( table, value, isSelected, row, column );

	              // A selected cell keeps whatever background the editor box already has.
	              // Otherwise row parity picks it, so row 3, for example, gets lightGray.
	              if( !isSelected ){
	                      if( row%2 == 0 )
	                              box.setBackground( table.getBackground() );
	                      else
	                              box.setBackground( lightGray );
	              }

	              ((AbstractButton) box).setHorizontalAlignment( SwingConstants.CENTER );
	              ((AbstractButton) box).setVerticalAlignment(SwingConstants.TOP);

	              return box;

	      }



	      /**
	       * Listeners are registered on the delegate, so the table is notified when the delegate's
	       * check box stops or cancels editing.
	       */
	      public void removeCellEditorListener( CellEditorListener l ){
	      editor.removeCellEditorListener( l );
	      }
	      public void addCellEditorListener( CellEditorListener l ){
	      editor.addCellEditorListener( l );
	      }
	      public void cancelCellEditing(){
	      editor.cancelCellEditing();
	      }
	      public boolean stopCellEditing(){
	      return editor.stopCellEditing();
	      }
	      public boolean shouldSelectCell( EventObject o ){
	      return editor.shouldSelectCell( o );
	      }
	      public boolean isCellEditable( EventObject o ){
	      return editor.isCellEditable( o );
	      }
	      /**
	       * The delegate reports the wrapped check box's selected state as a Boolean, which the
	       * table writes back into the model.
	       */
	      public Object getCellEditorValue(){
	      return editor.getCellEditorValue();
	      }

	}
