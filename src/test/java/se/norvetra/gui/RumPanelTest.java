/*
 * Checks the room card against a fresh project for each test, with one server and one GUI started
 * once for the whole class. Each test builds rooms with B and L measures, adds wall rows whose
 * quantity formula is the wall area V, and shows a room on the panel. It then edits the measure
 * table through its cell editor and checks the rows' quantities, the statistics labels or the
 * remarks from RemarkFactory.checkProject. find walks the component tree to reach the measure
 * table, the statistics labels and the fetch dialog's controls.
 */
package se.norvetra.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import se.norvetra.TestServer;
import se.norvetra.datastructures.GrenNod;
import se.norvetra.datastructures.ProjectManager;
import se.norvetra.datastructures.Projekt;
import se.norvetra.datastructures.Remark;
import se.norvetra.datastructures.RemarkFactory;
import se.norvetra.datastructures.RumNod;
import se.norvetra.datastructures.TlgStruct;
import se.norvetra.datastructures.kalkylering.Byggdel;
import se.norvetra.datastructures.kalkylering.RadHanterare;
import se.norvetra.datastructures.kalkylering.RadStruct;
import se.norvetra.parser2.Function;
import se.norvetra.util.StaticHelpers;

/**
 * The room card on the shipped database: measures typed into the room's measure table reach
 * the rows' quantities and the statistics, rows fetched from another room take this room's
 * measures, the small-room addition 641 is checked by the card and flagged by the remarks
 * once the room grows.
 */
public class RumPanelTest {

    /** Per m² of "1B - 11 21 31" with V7 on a new project (from the shipped database 1764547200000.db.xml). */
    private static final double PRIS_PER_M2 = 65.2616, TID_PER_M2 = 0.09605;

    /**
     * Shared by every test in the class and handed to each new RumPanel.
     */
    private static KalkylGUI gui;
    private ProjectManager manager;
    private Projekt projekt;
    private RumPanel panel;
    /**
     * The first table in depth-first order whose model is a VariableTableModel; the type helper
     * edits it.
     */
    private JTable measures;

    @BeforeClass
    public static void startProgram() {
        // The server is started before KalkylGUI is constructed.
        TestServer.start();
        gui = new KalkylGUI();
    }

    @Before
    public void newProject() {
        projekt = new Projekt();
        projekt.getRootNode();
        manager = new ProjectManager();
        manager.setCurrentProject(projekt);
        panel = new RumPanel(gui, manager);
        // get(0) throws if the panel holds no such table, so setup fails before any test runs.
        measures = (JTable) find(panel, c -> c instanceof JTable && ((JTable) c).getModel() instanceof VariableTableModel).get(0);
    }

    /**
     * Searches depth-first and keeps going after a match, so a matching container comes before any
     * matches inside it; returns an empty list when nothing matches.
     */
    static List<Component> find(Container c, java.util.function.Predicate<Component> test) {
        List<Component> found = new ArrayList<Component>();
        for (Component child : c.getComponents()) {
            if (test.test(child)) {
                found.add(child);
            }
            if (child instanceof Container) {
                found.addAll(find((Container) child, test));
            }
        }
        return found;
    }

    private RumNod room(String name, String b, String l) {
        RumNod rum = new RumNod(name);
        // Measures are set as text, so a decimal comma such as "1,5" reaches the room as typed.
        measure(rum, "B").setValueStr(b);
        measure(rum, "L").setValueStr(l);
        // Added at the top level of the project rows, so recalculate(projekt.getRader()) and
        // checkProject both reach the room.
        projekt.getRader().add(rum);
        return rum;
    }

    private static Function measure(RumNod rum, String id) {
        for (Function f : rum.getVariabler()) {
            if (f.getIdentifier().equals(id)) {
                return f;
            }
        }
        // Fails the test at once, with the missing identifier as the message.
        throw new AssertionError(id);
    }

    /** A wall painted "1B - 11 21 31" with V7; its quantity is the room's wall area V. */
    static RadStruct wall() {
        RadStruct rad = new RadStruct();
        // Defaults come first so the setters below override them.
        RadHanterare.setDefaults(rad);
        rad.setByggdel(Byggdel.Vägg);
        rad.setUnderlagID("1");
        rad.setYtmaterialID("B");
        rad.setFörbehandlingID("11");
        rad.setUnderbehandlingID("21");
        rad.setFärdigbehandlingID("31");
        rad.setProduktKod("V7");
        rad.setAntalFormel("V");
        return rad;
    }

    private void show(RumNod rum) {
        // The current node is set before the refresh, so the panel shows this room.
        manager.setCurrentNode(rum);
        panel.updatePanel();
    }

    /** Types into a cell of the measure table (H at 0,1; B at 0,3; L at 1,1) and tries to stop. */
    private boolean type(int row, int column, String text) {
        // editCellAt returns false for a cell that cannot be edited, which fails the assertion.
        assertTrue(measures.editCellAt(row, column));
        ((JTextField) measures.getEditorComponent()).setText(text);
        // Returns false when the editor refuses the text, so callers can assert that the value was
        // accepted.
        return measures.getCellEditor().stopCellEditing();
    }

    /** The texts of the statistics panel's labels, each followed by "|". */
    static String figures(Container card) {
        StringBuilder s = new StringBuilder();
        // Takes either a StatistikPanel itself or the first one found inside the card.
        Container statistik = card instanceof StatistikPanel ? card : (Container) find(card, c -> c instanceof StatistikPanel).get(0);
        for (Component c : find(statistik, c -> c instanceof JLabel)) {
            // The "|" after each label lets a test match a value together with its unit at the end
            // of a label.
            s.append(((JLabel) c).getText()).append('|');
        }
        return s.toString();
    }

    @Test
    public void measuresReachRowsAndStatisticsAndAnUnknownNameShowsAnError() {
        // 3 x 3 m: too large for the small-room addition 641.
        RumNod kok = room("Kök", "3", "3");
        RadStruct rad = wall();
        kok.getRader().add(rad);
        show(kok);

        // The editor opens on the formula, not on the shown value.
        assertTrue(measures.editCellAt(0, 1));
        // The height cell at (0,1) holds the formula VH, and the editor shows that formula rather
        // than the evaluated height.
        assertEquals("VH", ((JTextField) measures.getEditorComponent()).getText());
        // Cancelling leaves the formula unchanged and takes the table out of editing before the
        // next edit.
        measures.getCellEditor().cancelCellEditing();

        // L becomes 4, so the room is 3 x 4 m and V = (3+4)*2*2.4 = 33.6 m².
        assertTrue(type(1, 1, "2*2"));
        // V = (3+4)*2*2.4
        assertEquals(33.6, rad.getAntalEnh(), 1e-9);
        String stat = figures(panel);
        // The floor area is 3*4 = 12 m². The price is 33.6 * 65.2616 and the time is 33.6 *
        // 0.09605. The last figure is the price per floor m², 33.6 * 65.2616 / 12.
        assertTrue(stat, stat.contains(StaticHelpers.format2Dec(12) + " m²|"));
        assertTrue(stat, stat.contains(StaticHelpers.format2Dec(33.6 * PRIS_PER_M2) + " kr|"));
        assertTrue(stat, stat.contains(StaticHelpers.tidFormat(33.6 * TID_PER_M2) + "|"));
        assertTrue(stat, stat.contains(StaticHelpers.format2Dec(33.6 * PRIS_PER_M2 / 12) + " kr|"));

        // A name that is neither a measure nor a constant: the table shows its error.
        assertTrue(type(0, 1, "TAKHOJD"));
        assertEquals(StaticHelpers.format2Dec(Double.NaN), measures.getValueAt(0, 1));
        assertTrue(Double.isNaN(rad.getAntalEnh()));
    }

    /**
     * The timeout also bounds the helper thread's polling loop, which has no limit of its own.
     */
    @Test(timeout = 30000)
    public void fetchedRowTakesThisRoomsMeasures() throws Exception {
        RumNod kok = room("Kök", "3", "4");
        kok.getRader().add(wall());
        // The kitchen's row gets its quantity before it can be fetched.
        projekt.recalculate(projekt.getRader());
        RumNod hall = room("Hall", "1", "2");
        show(hall);

        final JDialog[] dialog = new JDialog[1];
        // fetchRow runs on the test thread, so a second thread plays the user. It polls every 50
        // ms for a showing FetchDialog, then selects the first row and clicks Hämta.
        Thread user = new Thread(new Runnable() {
            public void run() {
                try {
                    while (dialog[0] == null) {
                        Thread.sleep(50);
                        for (Window w : Window.getWindows()) {
                            if (w instanceof FetchDialog && w.isShowing()) {
                                dialog[0] = (JDialog) w;
                            }
                        }
                    }
                    // invokeAndWait runs the Swing calls on the event thread and waits until the
                    // click is done.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            JTable rows = (JTable) find(dialog[0], c -> c instanceof JTable).get(0);
                            rows.setRowSelectionInterval(0, 0);
                            ((JButton) find(dialog[0], c -> c instanceof JButton && "Hämta".equals(((JButton) c).getText())).get(0)).doClick();
                        }
                    });
                } catch (Exception e) {
                    // An exception here ends only the helper thread, not the test; a failed fetch
                    // shows up in the assertions below.
                    throw new RuntimeException(e);
                }
            }
        });
        user.start();
        panel.fetchRow();
        // Waits at most 10 s for the helper after fetchRow returns.
        user.join(10000);

        // Exactly one row has been added to the hall.
        assertEquals(1, hall.getRader().size());
        RadStruct fetched = hall.getRader().get(0);
        assertEquals("V", fetched.getAntalFormel());
        // (1+2)*2*2.4 in the hall; the kitchen keeps (3+4)*2*2.4.
        assertEquals(14.4, fetched.getAntalEnh(), 1e-9);
        assertEquals(33.6, kok.getRader().get(0).getAntalEnh(), 1e-9);
    }

    @Test
    public void smallRoomGets641AndRemarkWhenItGrows() {
        // G = 1.5*2 = 3 < 8, walls V = 3.5*2*2.4 = 16.8 < 20
        RumNod wc = room("WC", "1,5", "2");
        wc.getRader().add(wall());
        projekt.recalculate(projekt.getRader());
        show(wc);

        boolean has641 = false;
        for (TlgStruct t : wc.getRader().get(0).getTillagg()) {
            // Any addition with point "641" sets the flag.
            has641 |= t.getAckpunkt().equals("641");
        }
        assertTrue(has641);
        // While the room stays small, the project raises no remark.
        assertTrue(RemarkFactory.checkProject(projekt).isEmpty());

        // B = 3 gives walls (3+2)*2*2.4 = 24 > 20.
        assertTrue(type(0, 3, "3"));
        List<Remark> remarks = RemarkFactory.checkProject(projekt);
        assertEquals(1, remarks.size());
        assertEquals("kontrollera tillägg 641", remarks.get(0).getRemark());
    }

    /** An empty branch is flagged "Tom gren" until a room is put in it. */
    @Test
    public void emptyBranchFlaggedUntilItHoldsARoom() {
        GrenNod gren = new GrenNod();
        projekt.getRader().add(gren);
        List<Remark> remarks = RemarkFactory.checkProject(projekt);
        // The empty branch is the only remark in the project.
        assertEquals(1, remarks.size());
        assertEquals("Tom gren", remarks.get(0).getRemark());

        // Once the branch holds a room, its remark is replaced by the room's own remark, since the
        // new room has no rows.
        gren.add(new RumNod("Hall"));
        remarks = RemarkFactory.checkProject(projekt);
        assertEquals(1, remarks.size());
        assertEquals("Inga rader specificerade", remarks.get(0).getRemark());
    }
}
