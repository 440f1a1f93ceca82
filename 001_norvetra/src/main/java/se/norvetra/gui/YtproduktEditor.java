/*
 * A popup list editor that offers the current project's ytprodukter, fetched from its database for
 * the row and the project's fabrikat. getListModel refreshes the list and remembers the product
 * whose code matches the row's, and getValue returns that product. getCellEditorValue maps the
 * text field's text back to a product code by matching names. getListModel must run before
 * getValue for the remembered product to belong to the current row.
 */
package se.norvetra.gui;

import java.util.logging.Logger;

import javax.swing.ListModel;

import se.norvetra.datastructures.ProjectManager;
import se.norvetra.datastructures.kalkylering.Produkt;
import se.norvetra.datastructures.kalkylering.RadStruct;

public class YtproduktEditor extends PopupListEditor
{
    private GenericListModel<Produkt> listModel;
    private ProjectManager projectManager;
    private transient Produkt selected=null;
    
    public YtproduktEditor(ProjectManager pm)
    {
        super(true);
        projectManager=pm;
        listModel=new GenericListModel();
    }
    
    public ListModel getListModel(RadStruct r)
    {
        // The list is reloaded from the database on every call. If no product matches the row's
        // code, selected keeps its earlier value.
        listModel.setListData(projectManager.getCurrentProject().getDatabaseInstance().getYtprodukter(r,projectManager.getCurrentProject().getFabrikat()));
        
        for(Produkt p : listModel.getList())
        {
            // When several products share the row's code, the last one in the list is kept.
            if(p.getProduktKod().equals(r.getProduktKod()))
                selected =p;
        }
        
        return listModel;
    }
    
    public Object getValue(RadStruct r)
    {
        Logger.getLogger("se.norvetra.gui.TapetEditor").fine("selected: '"+selected+"'");
        return selected;
    }
    
    public Object getCellEditorValue()
    {
        for(Produkt p : listModel.getList())
        {
            // The first product whose name equals the text exactly supplies the code; if no name
            // matches, the result is null.
            if(textField.getText().equals(p.getNamn()))
                return p.getProduktKod();
        }
        return null;
    }
    
    public void willShowDialog()
    {
    }
    
}
