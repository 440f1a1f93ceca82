package se.norvetra.gui;

import java.util.List;

import javax.swing.ListModel;

import se.norvetra.datastructures.ProjectManager;
import se.norvetra.datastructures.kalkylering.RadStruct;
import se.norvetra.parser2.Function;

/**
 * Popup editor for the quantity formula of a row in the current room. The list offers the
 * identifiers of the room's variables and the project's constants; a formula that does not
 * evaluate to a number with them is refused, which keeps the editor open.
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

    /**
     * Evaluated as the table does, with the room's variables and the project's constants.
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean stopCellEditing() {
        double antal = Function.getValue((String) getCellEditorValue(), new List[] {
                projectManager.getCurrentRumNod().getVariabler(),
                projectManager.getCurrentProject().getKonstanter()});
        return !Double.isNaN(antal);
    }
}
