package se.norvetra.gui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * A (easier) interface for constructing list models. An element in the model
 * can be of any sort.
 * 
 * @param <T>
 *            The type of the elements in the model.
 * 
 */
public class GenericListModel<T> extends AbstractListModel {
	private static final long serialVersionUID = 1L;
	protected List<T> data;

	/**
	 * Constructs an empty GenericListModel object.
	 */
	public GenericListModel() {
		this(new ArrayList<T>());
	}

	/**
	 * Constructs a GenericListModel object containing a store list
	 * 
	 * @param v
	 *            The first data set to store.
	 */
	public GenericListModel(List<T> v) {
		// The list is kept, not copied. Changes made directly to it, or through getList, fire no
		// list events.
		data = v;
	}

	public List<T> getList() {
		return data;
	}

	/**
	 * Access the i'th object in the list.
	 * 
	 * @param index
	 *            The number that corresponds to the element requested
	 */
	@Override
	public T getElementAt(int index) {
		return data.get(index);
	}

	/**
	 * Requests the number of elements in the model.
	 */
	@Override
	public int getSize() {
		return data.size();
	}

	/**
	 * Add a new element into the model. The model is automatically updated
	 * 
	 * @param newElement
	 *            An element to add
	 */
	public void addElement(T newElement) {
		data.add(newElement);
		// The new element is last, so the added interval is the single index size - 1.
		super.fireIntervalAdded(this, data.size() - 1, data.size() - 1);
	}

	/**
	 * Extends the list with a collection of elements
	 * 
	 * @param extension
	 *            A collection containing objects that will be added to the
	 *            list
	 */
	public void addAll(Collection<T> extension) {
		// The size is taken before adding so that the event covers only the new range: 3 existing
		// plus 2 new elements fires 3..4. An empty extension fires nothing.
		int added = extension.size();
		data.addAll(extension);
		if (added > 0) {
			super.fireIntervalAdded(this, data.size() - added, data.size() - 1);
		}
	}

	/**
	 * Modifies the list behind this model. The current list is cleared and
	 * filled with the new elements
	 * 
	 * @param newElements
	 *            A collection of elements.
	 */
	public void setListData(Collection<T> newElements) {
		int oldSize = data.size();
		data.clear();
		if (oldSize > 0) {
			super.fireIntervalRemoved(this, 0, oldSize - 1);
		}
		data.addAll(newElements);
		if (!data.isEmpty()) {
			super.fireIntervalAdded(this, 0, data.size() - 1);
		}
	}

	/**
	 * Remove all data from the model.
	 */
	public void clear() {
		int oldSize = data.size();
		data.clear();
		if (oldSize > 0) {
			super.fireIntervalRemoved(this, 0, oldSize - 1);
		}
	}

	/**
	 * Checks to see if the model is empty (contains no objects).
	 */
	public boolean isEmpty() {
		return data.isEmpty();
	}

	/**
	 * Retrieves the index of a datatype object, if it exists in the list.
	 * 
	 * @param obj
	 *            Object to find
	 * @return -1: The object could not be located in the model, indexOfList: The index of the search object
	 */
	public int indexOf(T obj) {
		return data.indexOf(obj);
	}
	
	/**
	 * Remove a particular datatype object from the model.
	 * 
	 * @param obj
	 *            Object to delete
	 * @return True if object was removed, False if deletion did not occur
	 */
	public boolean remove(T obj) {
		// Only the first equal element is removed. An absent object gives index -1 and so returns
		// false.
		return remove(data.indexOf(obj));
	}
	
	/**
	 * Remove a data object from the model.
	 * 
	 * @param instansNr
	 *            The number / sequence / index of the data you want to remove.
	 * @return True if object was removed, False if deletion did not occur
	 * @throws IndexOutOfBoundsException
	 *             if 'instansNr' is a negative value other than -1
	 * @throws IndexOutOfBoundsException
	 *             if 'instansNr' is not smaller than model.size
	 */
	public boolean remove(int instansNr) {
		// -1 is the not-found marker from indexOf. Any other negative or too large index throws
		// from List.remove before an event is fired.
		if (instansNr != -1) {
			data.remove(instansNr);
			super.fireIntervalRemoved(this, instansNr, instansNr);
			return true;
		} else {
			return false;
		}
	}
}
