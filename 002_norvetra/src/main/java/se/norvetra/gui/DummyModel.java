package se.norvetra.gui;

import javax.swing.AbstractListModel;

/**
 * Basic ListModel implementation.  The size is the only thing you can modify.
 */

class DummyModel extends AbstractListModel {


	static final long serialVersionUID = 0;
	int size;

	DummyModel(final int initialSize) {
		super();
		this.size = initialSize;
	}

	@Override
	public Object getElementAt(final int index) {
		// Elements are 1-based numbers: index 0 gives 1 and index 4 gives 5.
		return index+1;
	}

	@Override
	public int getSize() {
		return this.size;
	}

	protected void setSize(final int newSize) {
		this.size = newSize;
		// Reports the whole range from 0 to the new size as changed.
		fireContentsChanged(this, 0, this.size);
	}
}
