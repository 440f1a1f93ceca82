package se.norvetra.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import se.norvetra.TestServer;
import se.norvetra.datastructures.EditableRadTable;
import se.norvetra.datastructures.ProjectManager;
import se.norvetra.datastructures.Projekt;
import se.norvetra.datastructures.RumNod;
import se.norvetra.datastructures.kalkylering.Byggdel;
import se.norvetra.datastructures.kalkylering.RadHanterare;
import se.norvetra.datastructures.kalkylering.RadStruct;
import se.norvetra.datastructures.kalkylering.Underlag;
import se.norvetra.parser2.Function;
import se.norvetra.util.StaticHelpers;

/**
 * The row table of the room card (Ackumulerat inside RumPanel) on the shipped database: a row
 * entered by building part and AMA code and edited through the row editors, the time of the
 * project total, the pop-ups; the row keys of the card (copy, paste, insert, delete).
 */
public class AckumuleratTest {

    /** "1B - 11 21 31": ackpris 17.00 plus 13 % tidlön at timlön 200 (the shipped database 1764547200000.db.xml), hours per m². */
    private static final double TID_PER_M2 = 17.0 * 1.13 / 200;

    private static KalkylGUI gui;

    private Projekt projekt;
    private ProjectManager manager;
    private RumPanel panel;
    private JTable table;
    private JFrame frame;

    @BeforeClass
    public static void startProgram() throws Exception {
        TestServer.start();
        gui = new KalkylGUI();
    }

    @Before
    public void newProject() throws Exception {
        projekt = new Projekt();
        projekt.getRootNode();
        manager = new ProjectManager();
        manager.setCurrentProject(projekt);
        panel = new RumPanel(gui, manager);
        table = ((Ackumulerat) panel.rumRader).jTable1;
    }

    @After
    public void closeFrame() throws Throwable {
        if (frame != null) {
            onEdt(new Steps() {
                public void run() {
                    frame.dispose();
                }
            });
        }
    }

    /** A room B x L at the standard height 2.4 m, shown on the card. */
    private RumNod room(String b, String l) {
        RumNod rum = new RumNod("Kök");
        for (Function f : rum.getVariabler()) {
            if (f.getIdentifier().equals("B")) f.setValueStr(b);
            if (f.getIdentifier().equals("L")) f.setValueStr(l);
        }
        projekt.getRader().add(rum);
        manager.setCurrentNode(rum);
        panel.updatePanel();
        return rum;
    }

    /** Waits for the table's background recalculation of the last edit. */
    private static void settle(JTable t) throws InterruptedException {
        while ("Räknar om...".equals(t.getModel().getValueAt(t.getRowCount() - 1, 9))) {
            Thread.sleep(10);
        }
    }

    /** Types into a cell's editor and stops it as Enter does; gives whether the editor accepted. */
    private static boolean type(JTable t, int row, int column, String text) throws InterruptedException {
        assertTrue(t.editCellAt(row, column));
        ((JTextField) t.getEditorComponent()).setText(text);
        boolean stopped = t.getCellEditor().stopCellEditing();
        settle(t);
        return stopped;
    }

    private static String sum(JTable t, int column) {
        return (String) t.getModel().getValueAt(t.getRowCount() - 1, column);
    }

    /** A new row typed into the sum row of a 4 x 3 m room: wall, "1B - 11 21 31". */
    private RadStruct newWall(RumNod rum) throws InterruptedException {
        assertTrue(type(table, rum.getRader().size(), 0, "v"));
        RadStruct rad = rum.getRader().lastElement();
        assertTrue(type(table, rum.getRader().size() - 1, 3, "1B - 11 21 31"));
        return rad;
    }

    /** The room and branch cards each hold a table: an edit stopped in one leaves the other's selection. */
    @Test
    public void editStoppedInOneTableLeavesAnotherTablesSelection() throws Exception {
        JTable other = ((Ackumulerat) new RumPanel(gui, manager).rumRader).jTable1;
        other.changeSelection(0, 2, false, false);
        newWall(room("4", "3"));
        assertEquals(2, other.getSelectedColumn());
    }

    @Test
    public void rowEnteredByAmaCodeAndEditedThroughTheEditors() throws Exception {
        RumNod kok = room("4", "3");
        RadStruct rad = newWall(kok);
        RadHanterare rh = projekt.getRadHanterare();
        // "v" is completed to "v - Vägg"; the part brings its description and the wall area V.
        assertEquals(Byggdel.Vägg, rad.getByggdel());
        assertEquals("Vägg", rad.getDescription());
        assertEquals("V", rad.getAntalFormel());
        assertEquals(33.6, rad.getAntalEnh(), 1e-9);
        assertEquals("1B - 11 21 31 ", RadHanterare.getAmaKod(rad));
        assertEquals(TID_PER_M2, rh.getTidPerEnh(rad), 1e-9);
        assertEquals(StaticHelpers.tidFormat(33.6 * TID_PER_M2), sum(table, 10));

        assertTrue(type(table, 0, 6, "S 0502-Y"));
        assertEquals("S 0502-Y", rad.getKulor());

        // Another part: the ceiling's description and area T replace the wall's.
        assertTrue(type(table, 0, 0, "t"));
        assertEquals(Byggdel.Tak, rad.getByggdel());
        assertEquals("Tak", rad.getDescription());
        assertEquals(12, rad.getAntalEnh(), 1e-9);
        assertTrue(type(table, 0, 1, "Tak i kök"));
        assertEquals("Tak i kök", rad.getDescription());

        // The quantity editor opens on the formula and takes one over the room's measures.
        assertTrue(table.editCellAt(0, 7));
        assertEquals("T", ((JTextField) table.getEditorComponent()).getText());
        table.getCellEditor().cancelCellEditing();
        assertTrue(type(table, 0, 7, "T-2"));
        assertEquals("T-2", rad.getAntalFormel());
        assertEquals(10, rad.getAntalEnh(), 1e-9);
        assertEquals(StaticHelpers.format2Dec(10) + " m²", ((EditableRadTable) table.getModel()).getStringValueAt(0, 7));
        assertEquals(StaticHelpers.tidFormat(10 * TID_PER_M2), sum(table, 10));
        assertEquals(StaticHelpers.format2Dec(10 * rh.getPrisPerEnh(rad)), sum(table, 9));

        // Emptied with Delete (the list's completion keeps setText("") from clearing): no colour.
        assertTrue(table.editCellAt(0, 6));
        JTextField field = (JTextField) table.getEditorComponent();
        field.getDocument().remove(0, field.getDocument().getLength());
        assertTrue(table.getCellEditor().stopCellEditing());
        settle(table);
        assertNull(rad.getKulor());
    }

    @Test
    public void ownTimeEnteredOnTheProjectTotal() throws Exception {
        RumNod kok = room("4", "3");
        RadStruct rad = newWall(kok);
        Ackumulerat total = new Ackumulerat(gui, manager, false, true);
        total.setNode(projekt.getRader());
        JTable t = total.jTable1;
        EditableRadTable model = (EditableRadTable) t.getModel();

        // The time editor opens on the time the cell shows, h:mm.
        assertTrue(t.editCellAt(0, 10));
        assertEquals(StaticHelpers.tidFormat(33.6 * TID_PER_M2), ((JTextField) t.getEditorComponent()).getText());
        t.getCellEditor().cancelCellEditing();

        // 2:30 for the whole row is stored per m² and used by the room's equal row as well.
        assertTrue(type(t, 0, 10, "2:30"));
        assertEquals("2:30", model.getStringValueAt(0, 10));
        assertTrue(model.understrike(0, 10));
        assertEquals(2.5 / 33.6, projekt.getRadHanterare().getTidPerEnh(rad), 1e-9);
        assertEquals("2:30", sum(table, 10));

        // Emptied: the time follows the treatments again.
        assertTrue(type(t, 0, 10, ""));
        assertFalse(model.understrike(0, 10));
        assertEquals(TID_PER_M2, projekt.getRadHanterare().getTidPerEnh(rad), 1e-9);
    }

    /** The first component of the given type in a shown pop-up window. */
    private static <T> T inPopup(Class<T> type) {
        for (Window w : Window.getWindows()) {
            if (w instanceof JWindow && w.isShowing()) {
                Component c = find(w, type);
                if (c != null) {
                    return type.cast(c);
                }
            }
        }
        throw new AssertionError("no pop-up with a " + type.getSimpleName());
    }

    private static Component find(Container parent, Class<?> type) {
        for (Component c : parent.getComponents()) {
            if (type.isInstance(c)) {
                return c;
            }
            if (c instanceof Container && find((Container) c, type) != null) {
                return find((Container) c, type);
            }
        }
        return null;
    }

    private interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps on the event thread and hands on what they throw. */
    private static void onEdt(final Steps steps) throws Throwable {
        final Throwable[] thrown = new Throwable[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    steps.run();
                } catch (Throwable t) {
                    thrown[0] = t;
                }
            }
        });
        if (thrown[0] != null) {
            throw thrown[0];
        }
    }

    @Test
    public void choicesPickedInThePopups() throws Throwable {
        RumNod kok = room("4", "3");
        final RadStruct vägg = newWall(kok);
        assertTrue(type(table, 0, 6, "S 0502-Y"));
        final RadStruct tak = newWall(kok);
        assertTrue(type(table, 1, 0, "t"));
        final Ackumulerat rows = (Ackumulerat) panel.rumRader;

        // Shown from here on, so Swing is driven on the event thread.
        onEdt(new Steps() {
            public void run() throws Exception {
                frame = new JFrame();
                frame.add(panel);
                frame.pack();
                frame.setVisible(true);

                // F2 on the colour of the ceiling: the list offers the project's colours; a click
                // takes one.
                table.changeSelection(1, 6, false, false);
                rows.getExtendedEditingAction().actionPerformed(new ActionEvent(table, 0, null));
                JList list = inPopup(JList.class);
                assertEquals(1, list.getModel().getSize());
                list.setSelectedIndex(0);
                list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
            }
        });
        // The edit is applied on the event thread, so it is awaited off it.
        settle(table);
        onEdt(new Steps() {
            public void run() throws Exception {
                assertFalse(table.isEditing());
                assertEquals("S 0502-Y", tak.getKulor());
                assertEquals(vägg.getKulor(), tak.getKulor());

                // F2 on the AMA code: the highlighted underlag's description is shown while the
                // list is open, and hidden once the combo box draws its closed value.
                table.changeSelection(0, 3, false, false);
                rows.getExtendedEditingAction().actionPerformed(new ActionEvent(table, 0, null));
                AmaKodPanel ama = inPopup(AmaKodPanel.class);
                Underlag betong = (Underlag) ama.underlag.getSelectedItem();
                assertEquals("1", betong.getId());
                ama.underlag.getRenderer().getListCellRendererComponent(new JList(), betong, 0, true, false);
                assertTrue(PopupRenderer.pop.isVisible());
                ama.underlag.getRenderer().getListCellRendererComponent(new JList(), betong, -1, false, false);
                assertFalse(PopupRenderer.pop.isVisible());
                table.getCellEditor().cancelCellEditing();
            }
        });
    }

    @Test
    public void rowsCopiedPastedInsertedAndDeletedWithTheTableKeys() throws Exception {
        RumNod kok = room("4", "3");
        RadStruct vägg = newWall(kok);
        table.setRowSelectionInterval(0, 0);
        table.getActionMap().get("copy").actionPerformed(null);
        table.getActionMap().get("paste").actionPerformed(null);
        assertEquals(2, kok.getRader().size());
        assertEquals(vägg, kok.getRader().get(1));
        assertEquals(StaticHelpers.tidFormat(2 * 33.6 * TID_PER_M2), sum(table, 10));

        // The pasted wall made the standard row: Insert adds one more, measured in this room.
        panel.setDefault();
        table.getActionMap().get("doInsert").actionPerformed(null);
        assertEquals(3, kok.getRader().size());
        assertEquals(33.6, kok.getRader().get(2).getAntalEnh(), 1e-9);

        table.setRowSelectionInterval(0, 1);
        table.getActionMap().get("deleteRow").actionPerformed(null);
        assertEquals(1, kok.getRader().size());
        assertEquals(StaticHelpers.tidFormat(33.6 * TID_PER_M2), sum(table, 10));
    }
}
