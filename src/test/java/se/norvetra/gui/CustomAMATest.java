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
import se.norvetra.datastructures.kalkylering.Byggdel;
import se.norvetra.datastructures.kalkylering.RadHanterare;
import se.norvetra.datastructures.kalkylering.RadStruct;
import se.norvetra.util.StaticHelpers;

/**
 * Own price codes: a code typed into the entry row gets its time and material price as
 * formulas, and a room row using the code is priced by them, also when the formula changes after
 * the row was priced.
 */
public class CustomAMATest {

    private JTable table;

    private boolean type(int row, int column, String text) {
        assertTrue(table.editCellAt(row, column));
        ((JTextField) table.getEditorComponent()).setText(text);
        return table.getCellEditor().stopCellEditing();
    }

    @Test
    public void ownCodeFormulasPriceTheRowsThatUseIt() {
        TestServer.start();
        Projekt projekt = new Projekt();
        projekt.getRootNode();
        ProjectManager manager = new ProjectManager();
        manager.setCurrentProject(projekt);
        RumNod kok = new RumNod("Kök");
        projekt.getRader().add(kok);
        kok.getVariabler().get(1).setValueStr("3");
        kok.getVariabler().get(2).setValueStr("4");
        RadStruct rad = new RadStruct();
        RadHanterare.setDefaults(rad);
        rad.setByggdel(Byggdel.Golv);
        rad.setBehKod("EGEN1");
        rad.setAntalFormel("G");
        kok.getRader().add(rad);
        projekt.recalculate(projekt.getRader());

        CustomAMA panel = new CustomAMA(manager);
        panel.updatePanel();
        table = (JTable) RumPanelTest.find(panel, c -> c instanceof JTable).get(0);
        StatistikPanel statistik = new StatistikPanel(manager);
        manager.setCurrentNode(kok);

        assertTrue(type(0, 0, "EGEN1"));
        assertEquals(2, table.getRowCount());
        statistik.setCurrentNode(kok);
        assertTrue(RumPanelTest.figures(statistik).contains("|" + StaticHelpers.tidFormat(0) + "|"));

        // The editor opens on the stored formula; the table shows its value.
        assertTrue(table.editCellAt(0, 3));
        assertEquals("0", ((JTextField) table.getEditorComponent()).getText());
        table.getCellEditor().cancelCellEditing();
        assertTrue(type(0, 3, "1:04"));
        assertEquals("1:04", table.getValueAt(0, 3));
        assertTrue(type(0, 3, "0,25*2"));
        assertTrue(type(0, 4, "12+3"));
        assertEquals(StaticHelpers.tidFormat(0.5), table.getValueAt(0, 3));
        assertEquals(StaticHelpers.format2Dec(15), table.getValueAt(0, 4));

        // 0.5 h x timlön 200 = 100, x tidlön 1.13 -> 0.565 h per m²; material 15;
        // price per m² (15 + 0.565 x 336.6 + 0.565 x 100) / 0.9; G = 12 m².
        statistik.updateStatistics();
        String s = RumPanelTest.figures(statistik);
        assertTrue(s, s.contains("|" + StaticHelpers.tidFormat(12 * 0.565) + "|"));
        assertTrue(s, s.contains("|" + StaticHelpers.format2Dec(12 * (15 + 0.565 * 436.6) / 0.9) + " kr|"));
    }
}
