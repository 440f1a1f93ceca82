package se.norvetra.gui;

import static org.junit.Assert.assertEquals;
import static se.norvetra.gui.FilePanelTest.field;

import javax.swing.JTextField;

import org.junit.Test;

import se.norvetra.datastructures.ProjectManager;
import se.norvetra.datastructures.Projekt;
import se.norvetra.datastructures.kalkylering.TimprisStruct;

/**
 * The legacy Timpris card (TimprisNod in old files): values entered there become the
 * project's hourly price inputs and the card shows the hourly price TimprisStruct works out
 * (the shipped 1764547200000.db.xml: timlön 200 gives arbetskostnad 336.60 per hour).
 */
public class TimprisKalkylTest {

    private static void enter(JTextField field, String text) {
        field.setText(text);
        field.postActionEvent();
    }

    @Test
    public void enteredWagesChangeTheHourlyPrice() throws Exception {
        Projekt p = FilePanelTest.project(new ProjectManager(), "Gammal.ekalk", 10);
        TimprisStruct ts = p.getTimprisStruct();
        TimprisKalkyl card = new TimprisKalkyl();
        card.setCurrentProject(p);
        JTextField[] fält = field(card, "fält");

        // Timlön 212.50: wage costs scale with it (336.60 / 200 per krona).
        enter(fält[0], "212,50");
        assertEquals(212.5, ts.getTimlon(), 0);
        assertEquals((336.6 * 212.5 / 200 + 100) / 0.9, ts.getTimpris(), 1e-9);

        // A field entered later keeps the wage as it was entered.
        enter(fält[6], "120");
        assertEquals(120, ts.getFastKostnad(), 0);
        assertEquals(212.5, ts.getTimlon(), 0);
        assertEquals((336.6 * 212.5 / 200 + 120) / 0.9, ts.getTimpris(), 1e-9);
    }
}
