package se.norvetra.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JTextField;

import org.junit.Test;

import se.norvetra.TestServer;
import se.norvetra.datastructures.GrenNod;
import se.norvetra.datastructures.ProjectManager;
import se.norvetra.datastructures.Projekt;
import se.norvetra.datastructures.RumNod;
import se.norvetra.util.StaticHelpers;

/**
 * The branch summary on the shipped database: the statistics add up the rooms' rows and
 * floor areas, each room counted as many times as its quantity; a new quantity typed into the
 * summary table reaches the statistics.
 */
public class GrenPanelTest {

    /** Per m² of "1B - 11 21 31" with V7 on a new project (from the shipped database 1764547200000.db.xml). */
    private static final double PRIS_PER_M2 = 65.2616, TID_PER_M2 = 0.09605;

    private static RumNod room(String name, String b, String l) {
        RumNod rum = new RumNod(name);
        rum.getVariabler().get(1).setValueStr(b);
        rum.getVariabler().get(2).setValueStr(l);
        rum.getRader().add(RumPanelTest.wall());
        return rum;
    }

    private static void assertFigures(GrenPanel panel, double golvyta, double vaggyta) {
        String s = RumPanelTest.figures(panel);
        assertTrue(s, s.startsWith("Golvyta:|" + StaticHelpers.format2Dec(golvyta) + " m²|Kostnad:|"
                + StaticHelpers.format2Dec(vaggyta * PRIS_PER_M2) + " kr|Tid:|" + StaticHelpers.tidFormat(vaggyta * TID_PER_M2) + "|"));
    }

    @Test
    public void statisticsAddUpRoomsTimesTheirQuantity() {
        TestServer.start();
        Projekt projekt = new Projekt();
        projekt.getRootNode();
        ProjectManager manager = new ProjectManager();
        manager.setCurrentProject(projekt);
        GrenNod plan = new GrenNod();
        projekt.getRader().add(plan);
        // Walls (3+4)*2*2.4 = 33.6 and (1+2)*2*2.4 = 14.4; floors 12 and 2.
        plan.add(room("Kök", "3", "4"));
        plan.add(room("Hall", "1", "2"));
        projekt.recalculate(projekt.getRader());

        GrenPanel panel = new GrenPanel(null, manager);
        manager.setCurrentNode(plan);
        panel.setKalkylNod(plan);
        assertEquals(2, panel.nodTabell.getRowCount());
        assertFigures(panel, 14, 48);

        assertTrue(panel.nodTabell.editCellAt(1, 1));
        JTextField antal = (JTextField) panel.nodTabell.getEditorComponent();
        assertEquals("1", antal.getText());
        antal.setText("2");
        assertTrue(panel.nodTabell.getCellEditor().stopCellEditing());
        assertFigures(panel, 16, 62.4);
        assertEquals(StaticHelpers.format2Dec(2 * 14.4 * PRIS_PER_M2), panel.nodTabell.getValueAt(1, 3));
    }
}
