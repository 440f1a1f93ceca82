package se.norvetra.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.Test;

import se.norvetra.TestServer;
import se.norvetra.datastructures.Projekt;
import se.norvetra.datastructures.XLNod;
import se.norvetra.gui.multilinetable2.TextAreaRenderer;
import se.norvetra.util.StaticHelpers;

/**
 * The XL sheet: formulas typed into cells are shown computed from other cells and the
 * project's constants; text that is no number is shown as typed, wrapped, and the row and its
 * row header grow to fit it.
 */
public class XLPanelTest {

    private JTable table;

    private void type(int row, int column, String text) {
        assertTrue(table.editCellAt(row, column));
        ((JTextField) table.getEditorComponent()).setText(text);
        assertTrue(table.getCellEditor().stopCellEditing());
    }

    private TextAreaRenderer render(int row, int column) {
        return (TextAreaRenderer) table.prepareRenderer(table.getCellRenderer(row, column), row, column);
    }

    @Test
    public void cellsAreComputedAndLongTextGrowsTheRowAndItsHeader() {
        TestServer.start();
        Projekt p = new Projekt();
        p.getRootNode();
        XLNod sheet = new XLNod();
        p.getRader().add(sheet);

        XLPanel panel = new XLPanel();
        panel.setNode(sheet);
        table = (JTable) RumPanelTest.find(panel, c -> c instanceof JTable).get(0);
        JList header = (JList) ((JScrollPane) RumPanelTest.find(panel, c -> c instanceof JScrollPane).get(0)).getRowHeader().getView();

        // A1 = 2, B1 = A1*3 plus the standard room height constant VH = 2.4.
        type(0, 0, "2");
        type(0, 1, "A1*3+VH");
        assertEquals(StaticHelpers.format2Dec(8.4), render(0, 1).getText());
        type(0, 0, "4");
        assertEquals(StaticHelpers.format2Dec(14.4), render(0, 1).getText());
        // A minus first or after another operator negates what follows: -(A1) * -(VH).
        type(0, 3, "-A1*-VH");
        assertEquals(StaticHelpers.format2Dec(9.6), render(0, 3).getText());
        // Not a number: shown as typed.
        type(0, 2, "A1*");
        assertEquals("A1*", render(0, 2).getText());

        final int[] headerChanges = {0};
        header.getModel().addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {}
            public void intervalRemoved(ListDataEvent e) {}
            public void contentsChanged(ListDataEvent e) {
                headerChanges[0]++;
            }
        });
        int oneLine = table.getRowHeight(0);
        type(1, 0, "Spackling av sprickor i väggen vid fönstret mot gården");
        render(1, 0);
        render(1, 1);
        int wrapped = table.getRowHeight(1);
        assertTrue(wrapped > 2 * oneLine);
        assertTrue(headerChanges[0] > 0);
        Component entry = header.getCellRenderer().getListCellRendererComponent(header, 2, 1, false, false);
        assertEquals(wrapped, entry.getPreferredSize().height);

        // Shorter text shrinks the row again.
        type(1, 0, "Kort");
        render(1, 0);
        assertEquals(oneLine, table.getRowHeight(1));
    }
}
