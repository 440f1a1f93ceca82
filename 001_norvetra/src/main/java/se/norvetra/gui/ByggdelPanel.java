package se.norvetra.gui;

import java.util.Arrays;

import javax.swing.ListModel;

import se.norvetra.datastructures.kalkylering.Byggdel;
import se.norvetra.datastructures.kalkylering.RadStruct;

/**
 * Popup list of the building parts for the Id column. Not strict, since a recipe (alias) name may
 * be typed there as well; the table parses the text by id or by the full "id - name".
 */
public class ByggdelPanel extends PopupListEditor {

    private GenericListModel<Byggdel> listModel;

    public ByggdelPanel() {
        super(false);
        listModel = new GenericListModel<Byggdel>(Arrays.asList(Byggdel.values()));
    }

    @Override
    public ListModel getListModel(RadStruct r) {
        return listModel;
    }

    /**
     * The sum row, where a new row is entered, has no RadStruct and gives an empty field.
     */
    @Override
    public Object getValue(RadStruct r) {
        if (r == null) {
            return null;
        }
        return r.getByggdel();
    }

    @Override
    public void willShowDialog() {
    }
}
