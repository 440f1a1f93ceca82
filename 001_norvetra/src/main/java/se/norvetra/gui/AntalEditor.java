package se.norvetra.gui;

import javax.swing.ListModel;

import se.norvetra.datastructures.ProjectManager;
import se.norvetra.datastructures.kalkylering.RadStruct;
import se.norvetra.parser2.Function;

/**
 * Popup editor for the quantity formula of a row in the current room. The list offers the
 * identifiers of the room's variables and the project's constants.
 */
public class AntalEditor extends PopupListEditor {

    private GenericListModel<String> listModel;
    private ProjectManager projectManager;

    public AntalEditor(ProjectManager manager) {
        super(false);
        projectManager = manager;
        listModel = new GenericListModel<String>();
    }

    @Override
    public ListModel getListModel(RadStruct r) {
        listModel.clear();
        for (Function f : projectManager.getCurrentRumNod().getVariabler()) {
            listModel.addElement(f.getIdentifier());
        }
        for (Function f : projectManager.getCurrentProject().getKonstanter()) {
            listModel.addElement(f.getIdentifier());
        }
        return listModel;
    }

    @Override
    public Object getValue(RadStruct r) {
        return r.getAntalFormel();
    }

    @Override
    public void willShowDialog() {
    }
}
