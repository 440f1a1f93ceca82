package se.norvetra.datastructures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import se.norvetra.TestServer;
import se.norvetra.datastructures.kalkylering.BehandlingsTyp;
import se.norvetra.datastructures.kalkylering.Byggdel;
import se.norvetra.datastructures.kalkylering.RadHanterare;
import se.norvetra.datastructures.kalkylering.RadStruct;
import se.norvetra.parser2.Function;

/**
 * The pricing job on the shipped database (1764547200000.db.xml): rows entered by AMA code in a
 * room get their treatments, hours, material and price. Expected figures are worked out by hand from
 * the data file and a new project's hourly-price defaults (timlön 200, fast kostnad 100, vinst 10 %,
 * tidlön 13 %): arbetskostnad per hour 247.5 * 1.36 = 336.6 (wage 200 plus 10 % add-ons, 12.5 %
 * holiday pay, then 30 % + 4 % + 2 % MKA).
 */
public class PricingTest {

    private static final double ARBSKOST = 336.6;

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    private Projekt projekt;
    private RumNod rum;
    private EditableRadTable table;

    /** A project with one room 4 x 3 m at the standard height 2.4 m: wall 33.6 m², ceiling 12 m². */
    private void newRoom() {
        projekt = new Projekt();
        projekt.getRootNode();
        rum = new RumNod("Kök");
        projekt.getRader().add(rum);
        for (Function f : rum.getVariabler()) {
            if (f.getIdentifier().equals("B")) f.setValueStr("4");
            if (f.getIdentifier().equals("L")) f.setValueStr("3");
        }
        table = new EditableRadTable(false, rum);
        table.setCurrentNode(rum);
    }

    /** Adds a row for the building part as the paste and fetch jobs do, then types the AMA code. */
    private RadStruct enter(Byggdel byggdel, String amakod, String tillagg, String produkt) throws Exception {
        RadStruct rad = projekt.getDefaultRow();
        rad.setByggdel(byggdel);
        rad.setAntalFormel(byggdel.getDefaultVariabel());
        table.addRow(rad);
        int row = rum.getRader().size() - 1;
        table.setValueAt(amakod, row, 3);
        if (tillagg != null) table.setValueAt(tillagg, row, 4);
        if (produkt != null) table.setValueAt(produkt, row, 5);
        while ("Räknar om...".equals(table.getValueAt(table.getRowCount() - 1, 9))) {
            Thread.sleep(10);
        }
        return rum.getRader().get(row);
    }

    @Test
    public void rowsEnteredByAmaCodeArePriced() throws Exception {
        newRoom();
        RadStruct vägg = enter(Byggdel.Vägg, "1B - 11 21 31", null, "V7");
        RadStruct tak = enter(Byggdel.Tak, "1B-12 22 32", "641", "V20");
        RadHanterare rh = projekt.getRadHanterare();

        // Wall: rengöring 3.50 + grundmålning 6.00 + färdigmålning 7.50 = 17.00, plus 13 % tidlön.
        assertEquals("1B - 11 21 31 ", RadHanterare.getAmaKod(vägg));
        assertEquals("Grundmålning 1 ggr", projekt.getDatabaseInstance().getBehandling(BehandlingsTyp.Underbehandling, vägg).getDescription());
        assertEquals("m²", table.getEnhet(vägg));
        assertEquals(33.6, vägg.getAntalEnh(), 1e-9);
        double tid = 17.0 * 1.13 / 200;
        assertEquals(tid, rh.getTidPerEnh(vägg), 1e-9);
        // 0.12 l V7 at 80 kr (färdig) and 0.12 l grundfärg GR at 60 kr.
        Map<String, Double> material = new HashMap<String, Double>();
        material.put("V7", 0.12);
        material.put("GR", 0.12);
        assertEquals(material, rh.getMaterialLista(vägg));
        assertEquals(16.8, rh.getMaterialPerEnh(vägg), 1e-9);
        double prisVägg = (16.8 + tid * ARBSKOST + tid * 100) / 0.9;
        assertEquals(65.2616, prisVägg, 1e-4);
        assertEquals(prisVägg, rh.getPrisPerEnh(vägg), 1e-9);

        // Ceiling with tillägg 641 (15 % on each treatment): (12.50 + 10.00 + 15.00) * 1.15.
        // Material: spackel 0.5 + 0.2 l at 40, grundfärg 0.12 at 60, mellanmålning V7 0.12 at 80
        // and V20 0.12 at 95 = 56.20.
        assertEquals("641", tak.getTillagg()[0].getAckpunkt());
        double tidTak = 37.5 * 1.15 * 1.13 / 200;
        assertEquals(tidTak, rh.getTidPerEnh(tak), 1e-9);
        assertEquals(0.12, rh.getMaterialLista(tak).get("V7"), 1e-9);
        assertEquals(56.2, rh.getMaterialPerEnh(tak), 1e-9);
        double prisTak = (56.2 + tidTak * ARBSKOST + tidTak * 100) / 0.9;
        assertEquals(prisTak, rh.getPrisPerEnh(tak), 1e-9);

        assertEquals(33.6 * tid + 12 * tidTak, table.totalTid(), 1e-9);
        assertEquals(33.6 * prisVägg + 12 * prisTak, table.totalKostnad(), 1e-9);
        assertTrue(!table.hasErrors(0, 3) && !table.hasErrors(1, 4) && !table.hasErrors(1, 8));
    }

    @Test
    public void codeMissingFromTheDatabaseGetsNoTreatment() throws Exception {
        newRoom();
        // Unknown underlag: the whole code becomes a project price code with no price of its own.
        RadStruct okänd = enter(Byggdel.Vägg, "9X - 11 21 31", null, null);

        assertEquals("9X - 11 21 31", okänd.getBehKod());
        assertNull(projekt.getDatabaseInstance().getBehandling(BehandlingsTyp.Färdigbehandling, okänd));
        assertEquals(0.0, projekt.getRadHanterare().getPrisPerEnh(okänd), 0.0);
        assertEquals("<Fel>", table.getStringValueAt(okänd, 13));
        assertTrue(table.hasErrors(0, 3));
        assertTrue(table.hasErrors(0, 8));
    }
}
