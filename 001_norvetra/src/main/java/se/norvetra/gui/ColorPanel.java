package se.norvetra.gui;

import java.util.Set;
import java.util.TreeSet;

import javax.swing.ListModel;

import se.norvetra.datastructures.ProjectManager;
import se.norvetra.datastructures.kalkylering.RadStruct;

/**
 * Popup list for the colour (kulör) column: the colours already used in the project, sorted. Any
 * text may be typed; an empty text clears the colour.
 */
public class ColorPanel extends PopupListEditor {

    private GenericListModel<String> listModel;
    private ProjectManager projectManager;

    public ColorPanel(ProjectManager manager) {
        super(false);
        projectManager = manager;
        listModel = new GenericListModel<String>();
    }

    @Override
    public ListModel getListModel(RadStruct r) {
        Set<String> colors = new TreeSet<String>();
        for (RadStruct rad : projectManager.getCurrentProject().getRader().getRader()) {
            if (rad.getKulor() != null) {
                colors.add(rad.getKulor());
            }
        }
        listModel.setListData(colors);
        return listModel;
    }

    @Override
    public Object getValue(RadStruct r) {
        return r.getKulor();
    }

    @Override
    public void willShowDialog() {
    }
}
