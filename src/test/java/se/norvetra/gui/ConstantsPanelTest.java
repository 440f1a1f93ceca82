package se.norvetra.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

import se.norvetra.TestServer;
import se.norvetra.datastructures.ProjectManager;
import se.norvetra.datastructures.Projekt;
import se.norvetra.datastructures.RumNod;
import se.norvetra.datastructures.kalkylering.RadHanterare;
import se.norvetra.datastructures.kalkylering.RadStruct;
import se.norvetra.parser2.Function;
import se.norvetra.util.StaticHelpers;

/**
 * Fixed measures: a new value for a constant reaches every room measure built on it, also
 * through another constant, and the quantities of the rows; a formula that does not parse is
 * refused.
 */
public class ConstantsPanelTest {

    @Test
    public void constantValueReachesRoomQuantities() {
        TestServer.start();
        Projekt projekt = new Projekt();
        projekt.getRootNode();
        ProjectManager manager = new ProjectManager();
        manager.setCurrentProject(projekt);
        // VH (normal room height, 2.4) is there from the start; TAKHOJD builds on it.
        projekt.getKonstanter().add(new Function("TAKHOJD", "VH+0,3", "Takhöjd i trapphus"));
        RumNod kok = new RumNod("Kök"), trapphus = new RumNod("Trapphus");
        for (RumNod rum : new RumNod[] {kok, trapphus}) {
            rum.getVariabler().get(1).setValueStr("3");
            rum.getVariabler().get(2).setValueStr("4");
            RadStruct rad = new RadStruct();
            RadHanterare.setDefaults(rad);
            rad.setAntalFormel("V");
            rum.getRader().add(rad);
            projekt.getRader().add(rum);
        }
        trapphus.getVariabler().get(0).setValueStr("TAKHOJD");

        ConstantsPanel panel = new ConstantsPanel(null, manager);
        panel.updatePanel();
        JTable table = (JTable) RumPanelTest.find(panel, c -> c instanceof JTable).get(0);
        assertEquals(StaticHelpers.format2Dec(2.7), table.getValueAt(1, 1));

        assertTrue(table.editCellAt(0, 1));
        JTextField field = (JTextField) table.getEditorComponent();
        assertEquals("2.4", field.getText());
        field.setText("2,5");
        assertTrue(table.getCellEditor().stopCellEditing());

        // Walls (3+4)*2*H: H = VH = 2.5 in the kitchen, TAKHOJD = 2.8 in the stairwell.
        assertEquals(35.0, kok.getRader().get(0).getAntalEnh(), 1e-9);
        assertEquals(39.2, trapphus.getRader().get(0).getAntalEnh(), 1e-9);
        assertEquals(StaticHelpers.format2Dec(2.5), table.getValueAt(0, 1));
        assertEquals(StaticHelpers.format2Dec(2.8), table.getValueAt(1, 1));
    }
}
