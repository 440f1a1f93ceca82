/*
 * Records the removal of rows from one node as a Swing undoable edit, so undo adds them back to
 * the node's row list and redo removes them again. Later deletions on the same node are merged
 * into this edit through addEdit, so the presentation names report the combined row count.
 */
package se.norvetra.gui.undo;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoableEdit;

import se.norvetra.datastructures.RumNod;
import se.norvetra.datastructures.kalkylering.RadStruct;

public class DeleteRows extends AbstractUndoableEdit {
	List<RadStruct> deletedRows;
	RumNod nod;
	public DeleteRows(RumNod nod, RadStruct[] rowsToDelete){
		this.nod = nod;
		deletedRows = new LinkedList<RadStruct>();
		deletedRows.addAll(Arrays.asList(rowsToDelete));
	}

	@Override
	public boolean addEdit(UndoableEdit anEdit) {
		if(anEdit instanceof DeleteRows){
			DeleteRows other = (DeleteRows) anEdit;
			// Nodes are compared by reference, so only deletions from the very same node object
			// merge.
			if(other.nod == nod){
				deletedRows.addAll(other.deletedRows);
				// The absorbed edit is killed, so it can no longer be undone or redone on its own.
				other.die();
				return true;
			}
		}
		return false;
	}
	
	@Override
	public String getUndoPresentationName() {
		if(deletedRows.size()>1){
			return "Ångra borttagning av " + deletedRows.size() + " rader";
		} else {
			return "Ångra borttagning";
		}
	}
	
	@Override
	public String getRedoPresentationName() {
		if(deletedRows.size()>1){
			return "Gör om borttagning av " + deletedRows.size() + " rader";
		} else {
			return "Gör om borttagning";
		}
	}

	@Override
	public void undo() {
		super.undo();
		nod.getRader().addAll(deletedRows);
	}

	@Override
	public void redo() {
		super.redo();
		nod.getRader().removeAll(deletedRows);
	}

	
}
