package se.norvetra.gui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.ComboBoxModel;

/**
 * A combo box model that presents a list of objects.<br/>
 * With a strict policy, the selection is moved to the first element (or
 * cleared if the list is empty) when the list data is replaced and no longer
 * contains the selected object.
 * 
 * @param <T>
 *            Type of object in list
 */
public class GenericComboBoxModel<T> extends GenericListModel<T> implements
ComboBoxModel {
	private static final long serialVersionUID = 0L;
	private boolean strict = false;
	private T selectedItem;

	@SuppressWarnings("unused")
	private GenericComboBoxModel() {
		// Ensures that it is impossible to create an instance without the
		// constructor arguments.
	}

	/**
	 * Constructs an empty ComboModel object.
	 * 
	 * @param strict
	 *            If the selection should follow the list when it is replaced
	 */
	public GenericComboBoxModel(boolean strict) {
		this(new ArrayList<T>(), strict);
		this.strict = strict;
	}

	/**
	 * Constructs a GenericComboxModel object initialized with the elements in a
	 * list.
	 * 
	 * @param data
	 *            a list of objects being used
	 * @param strict
	 *            If the selection should follow the list when it is replaced
	 */
	public GenericComboBoxModel(List<T> data, boolean strict) {
		super(data);
		this.strict = strict;
	}

	/**
	 * Modifies the list behind the combo box model. A controll is made with
	 * regard to the combo box model property: if strict, the selected object
	 * must be present in the list after the update. Otherwise the selected
	 * object stays unaffected
	 * 
	 * @param newData
	 *            A collection of elements. The current list is cleared and
	 *            filled with these elements
	 */
	@Override
	public void setListData(Collection<T> newData) {
		// The existing list is refilled rather than replaced, so a list shared through the
		// constructor or getList sees the new contents.
		data.clear();
		data.addAll(newData);
		// This also runs when nothing is selected, since contains(null) is false unless the data
		// holds null. For example, selection B with new data [A, C] gives A, and selection null
		// with [A, C] also gives A.
		if (strict && !data.contains(selectedItem)) {
			if (data.isEmpty()) {
				selectedItem = null;
			} else {
				selectedItem = data.get(0);
			}
		}
		fireContentsChanged(this, 0, newData.size());
	}
	
	/**
	 * Selects an object in the model.
	 * 
	 * @param anItem
	 *            An object that will be selected
	 */
	@Override
	public void setSelectedItem(Object anItem) {
		// Any object is accepted; in non-strict mode it need not be in the list.
		if ((selectedItem != null && !selectedItem.equals(anItem))
				|| (selectedItem == null && anItem != null)) {
			selectedItem = (T) anItem;
			fireContentsChanged(this, -1, -1);
		}
	}

	/**
	 * Retrieves the object selected in this model.
	 */
	@Override
	public T getSelectedItem() {
		return selectedItem;
	}

}
