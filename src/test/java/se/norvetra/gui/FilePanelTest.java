package se.norvetra.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.Test;

import se.norvetra.TestServer;
import se.norvetra.datastructures.ProjectManager;
import se.norvetra.datastructures.Projekt;
import se.norvetra.datastructures.RumNod;
import se.norvetra.datastructures.kalkylering.Fabrikat;
import se.norvetra.datastructures.kalkylering.ProjektInfo;
import se.norvetra.datastructures.kalkylering.RadHanterare;
import se.norvetra.datastructures.kalkylering.RadStruct;
import se.norvetra.util.StaticHelpers;

/**
 * The project card (FilePanel) as KalkylGUI shows it for an open project, on a
 * project with one room holding 10 m² of "1B - 11 21 31" with V7 from the shipped database.
 * Expected figures are worked out from TimprisStruct, RadHanterare and the database rates
 * (the shipped 1764547200000.db.xml): timlön 200 gives arbetskostnad 336.60 per hour, lönebikostnad
 * 136.60, timpris (336.60 + 100) / 0.9; the row has ackpris 17.00 x tidlön 1.13 and material
 * 0.12 x 80 + 0.12 x 60 = 16.80 per m².
 */
public class FilePanelTest {

    static final double ACKPRIS = 17.0;
    static final double MATERIAL = 16.8;

    /** A project with one room holding m2 of "1B - 11 21 31" V7, open in the manager. */
    static Projekt project(ProjectManager manager, String name, double m2) {
        TestServer.start();
        Projekt p = new Projekt();
        p.setFileReference(new File(name));
        p.getRootNode();
        RumNod rum = new RumNod("Kök");
        p.getRader().add(rum);
        rum.getRader().add(row("1", "B", "11", "21", "31", "V7", m2));
        manager.add(p);
        return p;
    }

    public static RadStruct row(String underlag, String yta, String för, String under, String färdig, String produkt, double antal) {
        RadStruct r = new RadStruct();
        RadHanterare.setDefaults(r);
        r.setUnderlagID(underlag);
        r.setYtmaterialID(yta);
        r.setFörbehandlingID(för);
        r.setUnderbehandlingID(under);
        r.setFärdigbehandlingID(färdig);
        r.setProduktKod(produkt);
        r.setAntalEnh(antal);
        return r;
    }

    /** The panel as KalkylGUI builds it, showing the manager's current project. */
    static FilePanel panel(ProjectManager manager) {
        FilePanel fp = new FilePanel(new HashMap<String, ProjektInfo>(), new HashMap<String, String>(), manager);
        fp.setFile(manager.getCurrentProject().getFileReference());
        fp.enableAll();
        return fp;
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    static String label(FilePanel fp, String name) throws Exception {
        return FilePanelTest.<JLabel>field(fp, name).getText();
    }

    public static <T extends Component> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T t = find((Container) child, type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The offer sum exkl. moms as updateSammanställning computes it. */
    static double anbud(double tid, double timpris, double ue, double material, double vinst) {
        return tid * timpris + (ue + material) / (1 - vinst / 100);
    }

    /**
     * Answers every JOptionPane dialog shown while it runs with the given option and keeps their
     * messages; the program's dialogs are modal and shown on the calling thread.
     */
    static class Answerer implements AutoCloseable {
        final List<Object> messages = Collections.synchronizedList(new ArrayList<Object>());
        private final Set<JOptionPane> answered = Collections.newSetFromMap(new IdentityHashMap<JOptionPane, Boolean>());
        private final Thread thread;

        Answerer(final int option) {
            thread = new Thread(new Runnable() {

                public void run() {
                    while (!Thread.currentThread().isInterrupted()) {
                        for (Window w : Window.getWindows()) {
                            final JOptionPane pane = w instanceof JDialog && w.isShowing() ? find((JDialog) w, JOptionPane.class) : null;
                            if (pane != null && answered.add(pane)) {
                                messages.add(pane.getMessage());
                                SwingUtilities.invokeLater(new Runnable() {

                                    public void run() {
                                        pane.setValue(option);
                                    }
                                });
                            }
                        }
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            }, "dialog answerer");
            thread.setDaemon(true);
            thread.start();
        }

        public void close() {
            thread.interrupt();
        }
    }

    /**
     * Prices entered in the combos change the hourly price and the offer summary; material
     * percent and Fabrikat change the material part.
     */
    @Test
    public void pricingCombosChangeHourlyPriceAndOfferSummary() throws Exception {
        ProjectManager manager = new ProjectManager();
        Projekt p = project(manager, "Villa Ek.ekalk", 10);
        FilePanel fp = panel(manager);

        double tid = 10 * ACKPRIS * 1.13 / 200;
        assertEquals(436.6 / 0.9, p.getTimprisStruct().getTimpris(), 1e-9);
        assertEquals(StaticHelpers.format2Dec(436.6 / 0.9), fp.timpris.getText());
        assertEquals(StaticHelpers.format2Dec(tid), label(fp, "jLabel25"));
        assertEquals(StaticHelpers.format2Dec(10 * MATERIAL), label(fp, "jLabel16"));
        assertEquals(StaticHelpers.format2Dec(tid * 200), label(fp, "jLabel14"));
        assertEquals(StaticHelpers.format2Dec(anbud(tid, 436.6 / 0.9, 0, 168, 10)), label(fp, "jLabel19"));

        // Timlön 250: every wage cost scales with it, and the same ackord takes fewer hours.
        fp.timlon.setSelectedItem("250");
        double timpris = (336.6 * 1.25 + 100) / 0.9;
        tid = 10 * ACKPRIS * 1.13 / 250;
        assertEquals(250, p.getTimprisStruct().getTimlon(), 0);
        assertEquals(timpris, p.getTimprisStruct().getTimpris(), 1e-9);
        assertEquals(tid / 10, p.getRadHanterare().getTidPerEnh(p.getRader().getRader().get(0)), 1e-12);
        assertEquals(StaticHelpers.format2Dec(timpris), fp.timpris.getText());
        assertEquals(StaticHelpers.format2Dec(anbud(tid, timpris, 0, 168, 10)), label(fp, "jLabel19"));

        // Vinst 20 %.
        fp.vinst.setSelectedItem("20");
        timpris = (336.6 * 1.25 + 100) / 0.8;
        double anbud = anbud(tid, timpris, 0, 168, 20);
        assertEquals(StaticHelpers.format2Dec(timpris), fp.timpris.getText());
        assertEquals(StaticHelpers.format2Dec(anbud), label(fp, "jLabel19"));
        assertEquals(StaticHelpers.format2Dec(anbud * 1.25), label(fp, "jLabel21"));
        assertEquals(StaticHelpers.format2Dec(anbud * 0.2), label(fp, "jLabel18"));

        // Material +10 %, then Beckers (prices x 0.95), which warns about the products.
        fp.matpristlg.setSelectedItem("10");
        assertEquals(StaticHelpers.format2Dec(184.8), label(fp, "jLabel16"));
        assertEquals(StaticHelpers.format2Dec(anbud(tid, timpris, 0, 184.8, 20)), label(fp, "jLabel19"));
        JComboBox farg = field(fp, "fargCombo");
        try (Answerer ok = new Answerer(JOptionPane.OK_OPTION)) {
            farg.setSelectedItem(Fabrikat.Beckers);
            assertEquals(1, ok.messages.size());
            assertTrue(ok.messages.get(0).toString().contains("materialfabrikat"));
        }
        assertEquals(Fabrikat.Beckers, p.getFabrikat());
        assertEquals(StaticHelpers.format2Dec(184.8 * 0.95), label(fp, "jLabel16"));

        // Notes are kept under the file's name.
        FilePanelTest.<JEditorPane>field(fp, "filBeskrivning").setText("Portkod 1234");
        assertEquals("Portkod 1234", FilePanelTest.<Map<String, String>>field(fp, "descriptions").get("Villa Ek.ekalk"));

        // A folder shown next: its combos change no project.
        fp.setFile(Files.createTempDirectory("mapp").toFile());
        fp.timlon.setSelectedItem("300");
        assertEquals(250, p.getTimprisStruct().getTimlon(), 0);
    }

    /**
     * Traktamente: the part of a day allowance above 100 and of a night allowance above 200 carries
     * employer fee and payroll tax; a day counts 8 hours, a night 40/7. The foreign allowance
     * drops the day allowance and the night surcharges.
     */
    @Test
    public void allowancesAndForeignAllowanceChangeTheHourlyPrice() throws Exception {
        ProjectManager manager = new ProjectManager();
        Projekt p = project(manager, "Hotell.ekalk", 10);
        FilePanel fp = panel(manager);
        double tid = 10 * ACKPRIS * 1.13 / 200;

        fp.traktDag.setSelectedItem("200");
        double dag = (200 + 100 * 0.30 + 130 * 0.04 * 0.04) / 8;
        assertEquals((436.6 + dag) / 0.9, p.getTimprisStruct().getTimpris(), 1e-9);
        assertEquals(StaticHelpers.format2Dec(tid * dag), label(fp, "jLabel17"));
        fp.traktNatt.setSelectedItem("300");
        double natt = (300 + 100 * 0.30 + 130 * 0.04 * 0.04) * 7 / 40;
        assertEquals((436.6 + dag + natt) / 0.9, p.getTimprisStruct().getTimpris(), 1e-9);
        assertEquals(StaticHelpers.format2Dec(tid * (dag + natt)), label(fp, "jLabel17"));

        FilePanelTest.<JCheckBox>field(fp, "jCheckBox1").doClick();
        assertTrue(p.getUtlandsTraktamente());
        assertFalse(fp.traktDag.isEnabled());
        assertEquals("0", fp.traktDag.getSelectedItem());
        double timpris = (436.6 + 300 * 7 / 40.0) / 0.9;
        assertEquals(timpris, p.getTimprisStruct().getTimpris(), 1e-9);
        assertEquals(StaticHelpers.format2Dec(timpris), fp.timpris.getText());
        assertEquals(StaticHelpers.format2Dec(tid * 300 * 7 / 40.0), label(fp, "jLabel17"));
        assertEquals(StaticHelpers.format2Dec(anbud(tid, timpris, 0, 168, 10)), label(fp, "jLabel19"));
    }

    /**
     * The ackordsgrundlön surcharge: a percentage raises every row's time; text that is no number
     * is refused and means no surcharge.
     */
    @Test
    public void ackordSurchargeTakesPercentAndRefusesText() throws Exception {
        ProjectManager manager = new ProjectManager();
        Projekt p = project(manager, "Radhus.ekalk", 10);
        FilePanel fp = panel(manager);
        JComboBox ackgr = field(fp, "ackgrProcent");
        RadStruct total = p.getRader().getRader().get(0);

        ackgr.setSelectedItem("7,5");
        assertEquals(1.075, p.getAckprisProcent(), 1e-12);
        assertEquals(ACKPRIS * 1.075 * 1.13 / 200, p.getRadHanterare().getTidPerEnh(total), 1e-12);
        assertEquals(StaticHelpers.format2Dec(10 * ACKPRIS * 1.075 * 1.13 / 200), label(fp, "jLabel25"));

        ackgr.setSelectedItem("tio");
        assertEquals(1.0, p.getAckprisProcent(), 0);
        assertEquals(StaticHelpers.format2Dec(10 * ACKPRIS * 1.13 / 200), label(fp, "jLabel25"));
    }

    /**
     * Showing another open project loads its values without writing them into either project;
     * later edits go to the project shown.
     */
    @Test
    public void showingAnotherProjectKeepsEachProjectsPrices() throws Exception {
        ProjectManager manager = new ProjectManager();
        Projekt a = project(manager, "A.ekalk", 10);
        FilePanel fp = panel(manager);
        fp.timlon.setSelectedItem("250");
        Projekt b = project(manager, "B.ekalk", 20);
        fp.setFile(b.getFileReference());

        assertEquals("200.0", fp.timlon.getSelectedItem().toString());
        assertEquals(250, a.getTimprisStruct().getTimlon(), 0);
        assertEquals(200, b.getTimprisStruct().getTimlon(), 0);
        assertEquals(StaticHelpers.format2Dec(20 * ACKPRIS * 1.13 / 200), label(fp, "jLabel25"));

        fp.timlon.setSelectedItem("220");
        assertEquals(220, b.getTimprisStruct().getTimlon(), 0);
        assertEquals(250, a.getTimprisStruct().getTimlon(), 0);
    }

    /**
     * An Objekt or Ort tillägg checked on the project card goes to the project and raises
     * every treatment's ackord; Projektförutsättningar shows the same choice and unchecks it.
     * Choosing another database date, once confirmed, prices the rows from that database.
     */
    @Test
    public void projectTillaggAndDatabaseDateChangeTheRowPrices() throws Exception {
        File dataFolder = TestServer.start();
        // A second, older database in which Färdigmålning 1 ggr (31) costs 8.50 instead of 7.50.
        long older = 1733011200000L;
        File shipped = new File(dataFolder, "databases/1764547200000.db.xml");
        File olderFile = new File(dataFolder, "databases/" + older + ".db.xml");
        String xml = new String(Files.readAllBytes(shipped.toPath()), "UTF-8");
        String färdig = "enhet=\"m²\" ackpris=\"7.5\"";
        assertTrue(xml.contains(färdig));
        Files.write(olderFile.toPath(), xml.replace(färdig, "enhet=\"m²\" ackpris=\"8.5\"").getBytes("UTF-8"));
        try {
            ProjectManager manager = new ProjectManager();
            Projekt p = project(manager, "Skola.ekalk", 10);
            FilePanel fp = panel(manager);
            RadStruct total = p.getRader().getRader().get(0);
            JTable tillagg = find((Container) field(fp, "tillagg"), JTable.class);
            TableModel model = tillagg.getModel();

            assertEquals(2, model.getRowCount());
            assertEquals("Bebott objekt", model.getValueAt(0, 1));
            assertEquals("Ortstillägg", model.getValueAt(1, 1));
            assertEquals(Boolean.FALSE, model.getValueAt(0, 0));
            assertTrue(tillagg.editCellAt(0, 0));
            tillagg.getCellEditor().cancelCellEditing();

            // Objekt 401, 5 % on each treatment's ackord.
            model.setValueAt(Boolean.TRUE, 0, 0);
            assertEquals(1, p.getGlobalaTillagg().length);
            assertEquals("401", p.getGlobalaTillagg()[0].getAckpunkt());
            assertNotSame(p.getDatabaseInstance().getTillägg("401"), p.getGlobalaTillagg()[0]);
            assertEquals(Boolean.TRUE, model.getValueAt(0, 0));
            double tid = 10 * ACKPRIS * 1.05 * 1.13 / 200;
            assertEquals(tid / 10, p.getRadHanterare().getTidPerEnh(total), 1e-12);
            assertEquals(StaticHelpers.format2Dec(tid), label(fp, "jLabel25"));
            assertEquals(StaticHelpers.format2Dec(anbud(tid, 436.6 / 0.9, 0, 168, 10)), label(fp, "jLabel19"));

            // Ort 411, 3 %, compounds with it.
            model.setValueAt(Boolean.TRUE, 1, 0);
            assertEquals(2, p.getGlobalaTillagg().length);
            assertEquals(ACKPRIS * 1.05 * 1.03 * 1.13 / 200, p.getRadHanterare().getTidPerEnh(total), 1e-12);

            // The legacy Projektförutsättningar card shows both; unchecking Objekt there leaves Ort.
            Projektforutsattningar pf = new Projektforutsattningar(manager);
            pf.updatePanel();
            TableModel pfModel = find(pf, JTable.class).getModel();
            assertEquals(Boolean.TRUE, pfModel.getValueAt(0, 0));
            assertEquals(Boolean.TRUE, pfModel.getValueAt(1, 0));
            pfModel.setValueAt(Boolean.FALSE, 0, 0);
            assertEquals(1, p.getGlobalaTillagg().length);
            assertEquals("411", p.getGlobalaTillagg()[0].getAckpunkt());
            assertEquals(ACKPRIS * 1.03 * 1.13 / 200, p.getRadHanterare().getTidPerEnh(total), 1e-12);

            // Database date: the combo lists the newest first. A "no" leaves the project alone.
            JComboBox databases = field(fp, "DataBaseComboBox");
            assertEquals(2, databases.getItemCount());
            Object olderItem = databases.getItemAt(1);
            long today = p.getToday();
            try (Answerer no = new Answerer(JOptionPane.NO_OPTION)) {
                databases.setSelectedItem(olderItem);
                assertEquals(1, no.messages.size());
            }
            assertEquals(today, p.getToday());
            assertEquals(ACKPRIS * 1.03 * 1.13 / 200, p.getRadHanterare().getTidPerEnh(total), 1e-12);

            try (Answerer yes = new Answerer(JOptionPane.YES_OPTION)) {
                databases.setSelectedItem(olderItem);
                assertEquals(1, yes.messages.size());
            }
            assertEquals(older + 1, p.getToday());
            assertEquals("Projektet använder databasen från "
                    + DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(older + 1)), label(fp, "dbTimeLabel"));
            tid = 10 * (ACKPRIS + 1) * 1.03 * 1.13 / 200;
            assertEquals(tid / 10, p.getRadHanterare().getTidPerEnh(total), 1e-12);
            assertEquals(StaticHelpers.format2Dec(tid), label(fp, "jLabel25"));
            // The tillägg panel is given the project again and still shows its Ort tillägg.
            assertEquals(Boolean.FALSE, model.getValueAt(0, 0));
            assertEquals(Boolean.TRUE, model.getValueAt(1, 0));
        } finally {
            olderFile.delete();
        }
    }

    /**
     * Tillägg cannot be checked where the card is read-only (the file tree's view) or shows a file
     * that is not open.
     */
    @Test
    public void tillaggAreRefusedOnReadOnlyCard() throws Exception {
        ProjectManager manager = new ProjectManager();
        Projekt p = project(manager, "Kontor.ekalk", 10);
        FilePanel fp = panel(manager);
        JTable tillagg = find((Container) field(fp, "tillagg"), JTable.class);

        fp.disableAll();
        assertFalse(tillagg.editCellAt(0, 0));
        assertEquals(0, p.getGlobalaTillagg().length);

        fp.setFile(new File("Stängt projekt.ekalk"));
        assertEquals(0, tillagg.getModel().getRowCount());
        assertFalse(tillagg.editCellAt(0, 0));
    }

    /**
     * A subcontractor or other cost row added with "Ny rad" counts, marked up, once it is
     * switched on; a value of the wrong type is refused; "Ta bort rad" removes the selected row.
     */
    @Test
    public void subcontractorCostsAreAddedMarkedUpAndRemoved() throws Exception {
        ProjectManager manager = new ProjectManager();
        Projekt p = project(manager, "Butik.ekalk", 10);
        FilePanel fp = panel(manager);
        JTable table = field(fp, "jTable1");
        double tid = 10 * ACKPRIS * 1.13 / 200;

        FilePanelTest.<JButton>field(fp, "addUEOKjButton").doClick();
        assertEquals(1, p.getNumberOfUEOK());
        assertEquals(1, table.getModel().getRowCount());
        TableModel model = table.getModel();
        model.setValueAt("Ställning", 0, 1);
        model.setValueAt(1000, 0, 2);
        model.setValueAt(15, 0, 3);
        // New rows start switched off.
        assertEquals(StaticHelpers.format2Dec(0), label(fp, "jLabel26"));
        model.setValueAt(Boolean.TRUE, 0, 0);
        assertEquals(1150, p.getUEOKPris(), 1e-9);
        assertEquals(StaticHelpers.format2Dec(1150), label(fp, "jLabel26"));
        assertEquals(StaticHelpers.format2Dec(anbud(tid, 436.6 / 0.9, 1150, 168, 10)), label(fp, "jLabel19"));

        // Text in the amount column is refused.
        model.setValueAt("tusen", 0, 2);
        assertEquals(1000, model.getValueAt(0, 2));
        assertEquals(1150, p.getUEOKPris(), 1e-9);

        // Nothing selected: nothing removed.
        table.clearSelection();
        JButton remove = field(fp, "removeUEOKjButton");
        remove.doClick();
        assertEquals(1, p.getNumberOfUEOK());

        table.setRowSelectionInterval(0, 0);
        remove.doClick();
        assertEquals(0, p.getNumberOfUEOK());
        assertEquals(0, table.getRowCount());
        assertEquals(StaticHelpers.format2Dec(0), label(fp, "jLabel26"));
        assertEquals(StaticHelpers.format2Dec(anbud(tid, 436.6 / 0.9, 0, 168, 10)), label(fp, "jLabel19"));
    }
}
