package se.norvetra.util.pdf;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import se.norvetra.TestServer;
import se.norvetra.datastructures.ProjectManager;
import se.norvetra.datastructures.Projekt;
import se.norvetra.datastructures.RumNod;
import se.norvetra.datastructures.kalkylering.Byggdel;
import se.norvetra.datastructures.kalkylering.ProjektInfo;
import se.norvetra.datastructures.kalkylering.RadHanterare;
import se.norvetra.datastructures.kalkylering.RadStruct;
import se.norvetra.gui.FilePanel;
import se.norvetra.gui.FilePanelTest;
import se.norvetra.util.StaticHelpers;

/**
 * The PDF reports written by the program's own code (OutputGenerator with the
 * shipped templates, FilePanel's project summary, EgenKontroll and EgenKontroll_Avancerad) for a
 * small project on the shipped database, read back with OpenPDF's text extraction. The extractor
 * joins the cells of a table row without spaces, so a row is checked as one run of text.
 */
public class ReportTest {

    static final String[] TEMPLATES = {"klartext-utf8.txt", "arbetsbeskrivning.txt", "rader_rumsvis-utf8.txt",
        "rader_rumsvis-utantid-utf8.txt", "rader_samman-utf8.txt", "rader_samman_utan_P_T.txt",
        "rader_samman_utan_tid.txt", "rader_samman_plus7.txt", "material-utf8.txt", "material-utan-pris.txt",
        "yta_rumsvis-utf8.txt"};

    static File dir;

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
        dir = Files.createTempDirectory("reports").toFile();
    }

    /**
     * Villa Ek: Kök with a 10 m² wall "1B - 11 21 31" in V7 with a colour and a 5 m² ceiling
     * "2T - 11 24 35" in TP; Hall empty.
     */
    static Projekt villa() {
        Projekt p = project("Villa Ek");
        RumNod kök = new RumNod("Kök");
        p.getRader().insert(kök, 0);
        RadStruct vägg = row(Byggdel.Vägg, "1", "B", "11", "21", "31", "V7", 10);
        vägg.setKulor("S 0502-Y");
        kök.getRader().add(vägg);
        kök.getRader().add(row(Byggdel.Tak, "2", "T", "11", "24", "35", "TP", 5));
        return p;
    }

    /** A project holding only the empty room Hall. */
    static Projekt project(String name) {
        Projekt p = new Projekt();
        p.setFileReference(new File(name));
        p.getRootNode();
        p.getRader().add(new RumNod("Hall"));
        return p;
    }

    static RadStruct row(Byggdel byggdel, String underlag, String yta, String för, String under, String färdig,
            String produkt, double antal) {
        RadStruct r = FilePanelTest.row(underlag, yta, för, under, färdig, produkt, antal);
        r.setByggdel(byggdel);
        r.setDescription(byggdel.getDefaultBeskrivning());
        return r;
    }

    static String text(File pdf) throws Exception {
        PdfReader reader = new PdfReader(pdf.getAbsolutePath());
        PdfTextExtractor extractor = new PdfTextExtractor(reader);
        StringBuilder s = new StringBuilder();
        for (int i = 1; i <= reader.getNumberOfPages(); i++) {
            s.append(extractor.getTextFromPage(i)).append('\n');
        }
        reader.close();
        return s.toString();
    }

    /** The report of a shipped template, as the print menu writes it. */
    static String template(String name, Projekt p) throws Exception {
        File out = new File(dir, p.getFileReference().getName() + "-" + name + ".pdf");
        out.delete();
        OutputGenerator.generatePdf(ReportTest.class.getResourceAsStream("/se/norvetra/util/pdf/standard/" + name), p,
                out, false);
        return text(out);
    }

    static void assertHas(String text, String... parts) {
        for (String part : parts) {
            assertTrue("'" + part + "' missing in:\n" + text, text.contains(part));
        }
    }

    static String f2(double d) {
        return StaticHelpers.format2Dec(d);
    }

    /** "AMA-koder i klartext" leaves out the treatments a row lacks, such as a new room's default row. */
    @Test
    public void klartextForARowWithoutTreatments() throws Exception {
        Projekt p = villa();
        ((RumNod) p.getRader().getChildAt(0)).getRader().add(p.getDefaultRow().copy());
        assertHas(template("klartext-utf8.txt", p), "1B - 11 21 31  | Betong, puts \\ Plastfärg",
                "21 Grundmålning 1 ggr105x1.0", "35 Tapetsering");
    }

    /**
     * Every shipped template writes a report with the project in its header; the room-wise
     * ones list each room (also the empty one) with its rows and the figures the row handler
     * computes; the material list sums each product over the rows (grundfärg from both rows).
     */
    @Test
    public void templateReportsHoldRoomsAndComputedFigures() throws Exception {
        Projekt p = villa();
        RadStruct vägg = ((RumNod) p.getRader().getChildAt(0)).getRader().get(0);
        RadStruct tak = ((RumNod) p.getRader().getChildAt(0)).getRader().get(1);
        for (String t : TEMPLATES) {
            assertHas(template(t, p), "Villa Ek", "Test Användare", "Sida 1 av");
        }
        RadHanterare rh = p.getRadHanterare();
        double pris = rh.getPrisPerEnh(vägg);
        double tid = rh.getTidPerEnh(vägg);
        assertHas(template("rader_rumsvis-utf8.txt", p), "Total\\Kök", "Total\\Hall",
                "V - Vägg1B - 11 21 31" + f2(10) + " m²" + f2(pris) + StaticHelpers.tidFormat(tid) + f2(10 * pris)
                        + StaticHelpers.tidFormat(10 * tid));
        assertHas(template("yta_rumsvis-utf8.txt", p), "V - VäggBetong, putsPlastfärgS 0502-Y", "T - TakGipsskivaTapet");
        assertHas(template("klartext-utf8.txt", p), "1B - 11 21 31  | Betong, puts \\ Plastfärg",
                "21 Grundmålning 1 ggr105x1.0", "35 Tapetsering");

        // A new project adds no material percent: V7 1.20 l at 80, GR 1.20 + 0.50 l at 60, TP
        // 5.50 m² at 45, TK 0.25 l at 30.
        String material = template("material-utf8.txt", p);
        String fabrikat = p.getFabrikat().toString();
        assertHas(material, fabrikat + " väggfärg mattS 0502-Y" + f2(1.2) + " l" + f2(80) + "/l" + f2(96),
                fabrikat + " grundfärg" + f2(1.7) + " l" + f2(60) + "/l" + f2(102),
                fabrikat + " tapet" + f2(5.5) + " m²" + f2(45) + "/m²" + f2(247.5),
                fabrikat + " tapetklister" + f2(0.25) + " l" + f2(30) + "/l" + f2(7.5));

        // Kök's sum row writes its time as the rows do: 0:57 + 0:09 is "1:06".
        tak.setAntalEnh(9.5 / 60 / rh.getTidPerEnh(tak));
        assertHas(template("rader_rumsvis-utf8.txt", p), "0:57", "0:09", " 1:06\n");
    }

    /**
     * The self-inspection lists each printable node (rooms and the Total branch) on a page
     * of its own with every row's three treatments, the entered names in the footer and the page
     * count in the header; the advanced one adds the checklist on each node's page.
     */
    @Test
    public void selfInspectionHasAPagePerRoomWithItsTreatments() throws Exception {
        Projekt p = villa();
        EgenKontroll ek = new EgenKontroll(p);
        EgenKontroll_Avancerad eka = new EgenKontroll_Avancerad(p);
        ek.setPlats("Ekvägen 1");
        ek.setKund("Brf Eken");
        ek.setKontakt("Anna 070-1");
        ek.setAnsvarig("Bo 070-2");
        ek.setFöretag("Måleri AB");
        eka.setPlats("Ekvägen 1");
        eka.setKund("Brf Eken");
        eka.setKontakt("Anna 070-1");
        eka.setAnsvarig("Bo 070-2");
        eka.setFöretag("Måleri AB");
        File basic = new File(dir, "ek.pdf");
        File advanced = new File(dir, "eka.pdf");
        OutputGenerator.genereatePdf(ek, basic);
        OutputGenerator.genereatePdf(eka, advanced);

        String[] expected = {"Härmed intygas att", "Egenkontroll utförd av:", "Kök", "Hall", "Total", "Måleri AB",
            "Sida 1 av 4", "Sida 4 av 4", "V - Vägg11Rengöring och täckning", "1B- 21 Grundmålning 1 ggr",
            "S 0502-Y31Färdigmålning 1 ggr", "2T- 24 Spärrgrundning för tapet", "Projektnamn Villa Ek Kund Brf Eken",
            "Plats Ekvägen 1Kontakt/tel Anna 070-1Ansvarig/tel Bo 070-2"};
        assertHas(text(basic), expected);
        String avancerad = text(advanced);
        assertHas(avancerad, expected);
        assertHas(avancerad, "Hörnjärn kontrolleradeFramkomlighet");
    }

    /**
     * The project summary from the project card (menu "Projektsammanställning"), saved
     * through its file chooser, holds the card's pricing: the hourly price of a new project,
     * (336.60 + 100) / 0.9, and the offer sum the card shows, also for a row added after the card
     * was last shown. Cancelling the chooser writes nothing.
     */
    @Test
    public void projectSummaryHoldsTheCardsPricing() throws Exception {
        ProjectManager manager = new ProjectManager();
        Projekt p = villa();
        manager.add(p);
        FilePanel fp = new FilePanel(new HashMap<String, ProjektInfo>(), new HashMap<String, String>(), manager);
        fp.setFile(p.getFileReference());
        RumNod kök = (RumNod) p.getRader().getChildAt(0);
        kök.getRader().add(row(Byggdel.Vägg, "1", "B", "11", "21", "31", "V7", 10));
        kök.invalidate();
        File out = new File(dir, "summary.pdf");
        choose(out, true);
        try {
            fp.printSammanställning();
        } catch (RuntimeException e) {
            // Opening the written file may fail where the display has no desktop.
        }
        // The card as selecting the project's root shows it.
        fp.setFile(p.getFileReference());
        Field anbud = FilePanel.class.getDeclaredField("jLabel19");
        anbud.setAccessible(true);
        assertHas(text(out), "Projektsammanställning", "Villa Ek", "Debitering", "Nyckeltal", "Anteckningar",
                f2(436.6 / 0.9), ((JLabel) anbud.get(fp)).getText());

        assertTrue(out.delete());
        choose(out, false);
        fp.printSammanställning();
        assertFalse(out.exists());
    }

    /** Selects the file in the next file chooser shown, then approves or cancels it. */
    static void choose(final File out, final boolean approve) {
        Thread chooser = new Thread(new Runnable() {

            public void run() {
                while (true) {
                    for (Window w : Window.getWindows()) {
                        final JFileChooser fc = w.isShowing() ? FilePanelTest.find(w, JFileChooser.class) : null;
                        if (fc != null) {
                            SwingUtilities.invokeLater(new Runnable() {

                                public void run() {
                                    fc.setSelectedFile(out);
                                    if (approve) {
                                        fc.approveSelection();
                                    } else {
                                        fc.cancelSelection();
                                    }
                                }
                            });
                            return;
                        }
                    }
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        chooser.setDaemon(true);
        chooser.start();
    }
}
