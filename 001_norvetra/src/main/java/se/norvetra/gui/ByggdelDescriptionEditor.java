package se.norvetra.gui;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.ListModel;

import se.norvetra.datastructures.ProjectManager;
import se.norvetra.datastructures.kalkylering.RadStruct;

/**
 * Popup list for the building-part description: the part's default description followed by the
 * descriptions already given to rows of the same part in the project. Any text may be typed.
 */
public class ByggdelDescriptionEditor extends PopupListEditor {

    private GenericListModel<String> listModel;
    private ProjectManager projectManager;

    public ByggdelDescriptionEditor(ProjectManager manager) {
        super(false);
        projectManager = manager;
        listModel = new GenericListModel<String>();
    }

    @Override
    public ListModel getListModel(RadStruct r) {
        Set<String> descriptions = new LinkedHashSet<String>();
        if (r.getByggdel() != null) {
            descriptions.add(r.getByggdel().getDefaultBeskrivning());
        }
        for (RadStruct rad : projectManager.getCurrentProject().getRader().getRader()) {
            if (rad.getByggdel() == r.getByggdel() && rad.getDescription() != null) {
                descriptions.add(rad.getDescription());
            }
        }
        listModel.setListData(descriptions);
        return listModel;
    }

    @Override
    public Object getValue(RadStruct r) {
        return r.getDescription();
    }

    @Override
    public void willShowDialog() {
    }
}
