/*
 * Supplies a popup list editor for a row's dimension. The list holds a fixed "Generera Formel"
 * entry followed by the current project's dimensions, and picking that entry opens the formula
 * window to build a dimension instead of choosing a stored one.
 */
package se.norvetra.gui;

import javax.swing.JFrame;
import javax.swing.ListModel;

import se.norvetra.datastructures.DimStruct;
import se.norvetra.datastructures.FormelDim;
import se.norvetra.datastructures.ProjectManager;
import se.norvetra.datastructures.kalkylering.RadStruct;

public class DimensionListEditor extends PopupListEditor {

    private transient FormelFonster formelFonster;
    private transient GenericListModel<DimStruct> listModel;
    /**
     * Sentinel entry shared by all editors. getValue returns it for formula dimensions, and
     * getCellEditorValue recognises it by its text.
     */
    private static final DimStruct generate = new DimStruct("", "Generera Formel", "", "", 0, 0);
   
    private ProjectManager manager;

    public DimensionListEditor(JFrame frame, ProjectManager manager) {
        super(true);
        formelFonster = new FormelFonster(frame);
        listModel = new GenericListModel<>();
        this.manager = manager;
    }

    @Override
    public ListModel getListModel(RadStruct r) {
    	// The list is rebuilt on every call so it reflects the project's dimensions at that
    	// moment, with the sentinel always first. The formula window is primed with this row's
    	// dimension and inomhus value.
    	listModel.clear();
    	listModel.addElement(generate);
    	listModel.addAll(manager.getCurrentProject().getDatabaseInstance().getDimensioner());
        formelFonster.setDimension(r.getDim(), r.getInomhus());
        return listModel;
    }

    @Override
    public void willShowDialog() {

    }

    @Override
    public Object getValue(RadStruct r) {
        if (r.getDim() != null && r.getDim() instanceof FormelDim) {
            return generate;
        } else {
            return r.getDim();
        }
    }

    @Override
    public Object getCellEditorValue() {
    	
    	// When the sentinel is chosen, the formula window is shown and its result read. Null comes
    	// back when the window yields no dimension, or when no list entry's toString equals the
    	// typed text.
    	if(textField.getText().equals(generate.get_Text())) 
    	{
    		formelFonster.setVisible( true );
	            DimStruct ds = formelFonster.getDimStruct();
	            if (ds != null) {
	                return ds;
            }
    	}
    	else 
    	{
    		for( DimStruct value : listModel.getList())
    			if( textField.getText().equals(value.toString() ) )
    				return value;
    	}
		return null;
         
    }
}
