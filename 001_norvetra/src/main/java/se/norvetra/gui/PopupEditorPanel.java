package se.norvetra.gui;

import java.awt.Component;

import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

import se.norvetra.datastructures.kalkylering.RadStruct;

/**
 * PopupEditor calls init before getValue on every edit and uninit after a stop or cancel.
 * Returning false from stopCellEditing keeps editing open.
 */
public interface PopupEditorPanel
{
    /**
     * @param row
     * @param editComponent
     * @param parent
     */
    public void init(RadStruct row, JTextField editComponent,
                     TableCellEditor parent);

    public void uninit();

    /**
     * Kallas precis t.ex före anropet till pack
     */
    public void willShowDialog();

    /**
     * Returnerar värdet för texten i textinmatningen
     * @param row
     * @return
     */
    public Object getValue(RadStruct row);

    public Component getComponent();


    Object getCellEditorValue();
    public boolean stopCellEditing();

}
