/*
 * Table model over the current project's own AMA codes, read through ProjectManager on each call.
 * It shows one row per code plus a final empty entry row: typing a code into column 0 of that row
 * adds a new code, and the other columns of existing rows edit description, unit, time and
 * material price. getFunction hands a cell's stored text to editors inside one reused Function,
 * while getValueAt shows formatted results.
 */
package se.norvetra.gui;

import java.util.logging.Logger;

import se.norvetra.datastructures.ProjectManager;
import se.norvetra.parser2.Function;
import se.norvetra.util.StaticHelpers;

public class CustomAmaTableModel extends FunctionTableModel {
    /**
     * The array fixes both the column count and the header texts; getColumnName indexes it
     * directly.
     */
    private String[] columns = new String[] {
        "AMA-kod", "Beskrivning", "Enhet", "Tid per enhet", "Materialpris per enhet"
    };
    private ProjectManager projectManager;
    CustomAmaTableModel(ProjectManager manager) {
        projectManager=manager;
    }
    /**
     * A single placeholder is refilled on each getFunction call, so a returned Function holds only
     * the latest requested cell and must be read before the next call.
     */
    private Function placeHolder = new Function("","","");
    public Function getFunction(int row, int col){
        switch (col){
            case 1:
                placeHolder.setValueStr(projectManager.getCurrentProject().getCustomAmaBeskrivning(row));
                break;
            case 2:
                placeHolder.setValueStr(projectManager.getCurrentProject().getCustomAmaEnhet(row));
                break;
            case 3:
                placeHolder.setValueStr(projectManager.getCurrentProject().getCustomAmaAckTidFunction(row));
                break;
            case 4:
                placeHolder.setValueStr(projectManager.getCurrentProject().getCustomAmaMaterialPrisFunction(row));
                break;
            // Column 0, the code, has no Function and is rejected.
            default:throw new IllegalArgumentException("Illegal column "+col);
        }
        return placeHolder;
    }
    public String getColumnName(int col){
        return columns[col];
    }
    public int getColumnCount() {
        return columns.length;
    }
    public int getRowCount() {
        try{
            // The extra row is the entry row; if asking the project throws, for example with no
            // current project, only that row is shown.
            return projectManager.getCurrentProject().getCustomAmaCount()+1;
        }
        catch (Exception e){
            return 1;
        }
    }
    public Object getValueAt(int row, int col) {
        // The entry row, at the index equal to the code count, is blank in every column.
        if (row ==projectManager.getCurrentProject().getCustomAmaCount()){
            return "";
        }
        switch (col) {
            case 0:
                return projectManager.getCurrentProject().getCustomAmaName(row);
            case 1:
                return projectManager.getCurrentProject().getCustomAmaBeskrivning(row);
            case 2:
                return projectManager.getCurrentProject().getCustomAmaEnhet(row);
            case 3:
                try {
                    // Failures while computing the time or the price show as '#'.
                    return StaticHelpers.tidFormat(projectManager.getCurrentProject().getCustomAmaAckTid(row));
                } catch (Exception e) {
                    return "#";
                }
            case 4:
                try {
                    return StaticHelpers.format2Dec(projectManager.getCurrentProject().getCustomAmaMaterialPris(row));
                } catch (Exception e) {
                    return "#";
                }
            default:
                return "#";
        }
    }
    public boolean isCellEditable(int row, int col) {
        // Befintliga rader: allt utom koden. Sista (nya) raden: bara koden.
        return (col!=0)^(row == projectManager.getCurrentProject().getCustomAmaCount());
    }
    public void setValueAt(Object value, int row, int col) {
        Logger.getLogger("se.norvetra").entering("CustomAmaTableModel", "setValueAt");
        String s =(String) value;
        if (col ==0){
            // Empty or null codes, and codes typed on rows other than the entry row, are dropped
            // without any change.
            if (!"".equals(s) && s != null && row== projectManager.getCurrentProject().getCustomAmaCount()){
                projectManager.getCurrentProject().addCustomAMA(s);
                // The new code takes over the entry row's index, so the insertion is reported at
                // that row and the entry row moves one down.
                super.fireTableRowsInserted(row, row);
            }
        }
        else {
            switch (col) {
                case 1:
                    projectManager.getCurrentProject().setCustomAmaBeskrivning(row, s);
                    break;
                case 2:

                    projectManager.getCurrentProject().setCustomAmaEnhet(row, s);
                    break;
                case 3:
                    projectManager.getCurrentProject().setCustomAmaAckTid(row, s);

                    break;
                case 4:

                    projectManager.getCurrentProject().setCustomAmaMaterialPris(row, s);
                    break;
                default:throw new IllegalArgumentException("Could not change column "+col+"!");
            }
            super.fireTableRowsUpdated(row, row);
        }
    }
    public void deleteRow(int row){
        // Negative rows (no selection) and the entry row are ignored. The whole table is redrawn after a removal.
        if (row>=0 && row < projectManager.getCurrentProject().getCustomAmaCount()){
            projectManager.getCurrentProject().removeCustomAmaRow(row);
            super.fireTableDataChanged();
        }
    }
}
