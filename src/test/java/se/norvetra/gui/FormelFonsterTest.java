package se.norvetra.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static se.norvetra.gui.FilePanelTest.field;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.junit.BeforeClass;
import org.junit.Test;

import se.norvetra.TestServer;
import se.norvetra.datastructures.DimStruct;
import se.norvetra.datastructures.FonsterDim;
import se.norvetra.datastructures.FonsterDim2011;
import se.norvetra.datastructures.ProjectManager;
import se.norvetra.datastructures.Projekt;
import se.norvetra.datastructures.RumNod;
import se.norvetra.datastructures.StalprofilDim;
import se.norvetra.datastructures.kalkylering.RadStruct;
import se.norvetra.gui.FilePanelTest.Answerer;

/**
 * The formula dialog behind "Generera Formel" (DimensionListEditor). A window or a steel
 * profile entered in it gives a dimension whose modifiers scale the row's ackord and material, as
 * RadHanterare prices it.
 */
public class FormelFonsterTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    private static void ok(FormelFonster ff) throws Exception {
        FilePanelTest.<JButton>field(ff, "okButton").doClick();
    }

    /** Prices the row with the dimension in a room of a new project, as the room table does. */
    private static double tidPerEnh(Projekt p, RadStruct r, DimStruct dim) {
        r.setDim(dim);
        return p.getRadHanterare().getTidPerEnh(r);
    }

    /**
     * Window 2015: F1 of 1.0 x 1.2 m, 0.3 m deep, "Karm + Insida" indoors: ackord area
     * 4.4 x 0.45 + 0.4 x 4.0 = 3.58, material area 0.3 x 4.4 + 0.1 x 4.0 = 1.72.
     */
    @Test
    public void windowFormulaScalesTheRow() throws Exception {
        ProjectManager manager = new ProjectManager();
        Projekt p = FilePanelTest.project(manager, "Fönster.ekalk", 1);
        RadStruct r = ((RumNod) p.getRader().getChildAt(0)).getRader().get(0);

        FormelFonster ff = new FormelFonster(null);
        ff.setDimension(null, true);
        Fonster2011 tab = field(ff, "fonster2011");
        assertEquals(tab, FilePanelTest.<JTabbedPane>field(ff, "jTabbedPane1").getSelectedComponent());
        FilePanelTest.<JToggleButton>field(tab, "f1").doClick();
        FilePanelTest.<JTextField>field(tab, "bredd").setText("1.0");
        FilePanelTest.<JTextField>field(tab, "hojd").setText("1.2");
        FilePanelTest.<JTextField>field(tab, "djup").setText("0.3");
        JComboBox sort = field(tab, "jComboBox1");
        sort.setSelectedIndex(0);
        assertEquals(Fonster2011.INSIDA.KarmInsida, sort.getSelectedItem());
        ok(ff);

        FonsterDim2011 dim = (FonsterDim2011) ff.getDimStruct();
        assertEquals("F1 KI 1.0x1.2x0.3, 0, 0, 0, 0, -, -", dim.get_Text());
        assertEquals("st", dim.getEnh());
        assertEquals(3.58, dim.getAckMod(), 1e-12);
        assertEquals(1.72, dim.getMtrlMod(), 1e-12);
        assertTrue(dim.isInomhus());

        assertEquals(FilePanelTest.ACKPRIS * 3.58 * 1.13 / 200, tidPerEnh(p, r, dim), 1e-12);
        assertEquals(FilePanelTest.MATERIAL * 1.72, p.getRadHanterare().getMaterialPerEnh(r), 1e-12);

        // Outdoors, "Karm utan fals + Utsida båge": material area 0.1 x 4.0 + 0.3 x 4.4 = 1.72.
        ff = new FormelFonster(null);
        ff.setDimension(null, false);
        tab = field(ff, "fonster2011");
        FilePanelTest.<JToggleButton>field(tab, "f1").doClick();
        FilePanelTest.<JTextField>field(tab, "bredd").setText("1.0");
        FilePanelTest.<JTextField>field(tab, "hojd").setText("1.2");
        FilePanelTest.<JTextField>field(tab, "djup").setText("0.3");
        sort = field(tab, "jComboBox1");
        sort.setSelectedIndex(0);
        assertEquals(Fonster2011.UTSIDA.KarmUtanFalsUtsidaBåge, sort.getSelectedItem());
        ok(ff);
        assertEquals(1.72, ff.getDimStruct().getMtrlMod(), 1e-12);
    }

    /**
     * Without a window type OK is refused with a warning and the dialog keeps no formula; a width
     * that is no number is warned about and taken as 1.
     */
    @Test
    public void windowWithoutTypeIsRefusedAndBadSizeBecomesOne() throws Exception {
        FormelFonster ff = new FormelFonster(null);
        ff.setDimension(null, false);
        Fonster2011 tab = field(ff, "fonster2011");
        try (Answerer answerer = new Answerer(JOptionPane.OK_OPTION)) {
            ok(ff);
            assertEquals(1, answerer.messages.size());
            assertEquals("Du måste välja en fönstertyp!", answerer.messages.get(0));
            assertNull(ff.getDimStruct());

            FilePanelTest.<JToggleButton>field(tab, "f1").doClick();
            JTextField bredd = field(tab, "bredd");
            bredd.setText("bred");
            FilePanelTest.<JTextField>field(tab, "hojd").setText("1.2");
            ok(ff);
            assertEquals(2, answerer.messages.size());
            assertEquals("Felaktig inmatning: 'bred'", answerer.messages.get(1));
            assertEquals("1", bredd.getText());
        }
        FonsterDim2011 dim = (FonsterDim2011) ff.getDimStruct();
        assertEquals(1.0, dim.getKarmBredd(), 0);
        assertTrue(dim.get_Text().contains(" 1.0x1.2x"));
    }

    /**
     * Steel profile IPE 160: the dimension is per metre and both modifiers are the profile's
     * surface per metre, 0.623 m²; opening the dialog on that dimension shows the steel tab with the
     * same profile, and OK gives the same dimension back.
     */
    @Test
    public void steelProfileScalesTheRowAndReopens() throws Exception {
        ProjectManager manager = new ProjectManager();
        Projekt p = FilePanelTest.project(manager, "Hall.ekalk", 1);
        // "4O - 13 21 32": ackord 6.50 + 6.00 + 15.00 = 27.50 per m².
        RadStruct r = FilePanelTest.row("4", "O", "13", "21", "32", null, 12);

        FormelFonster ff = new FormelFonster(null);
        ff.setDimension(null, true);
        StalprofilTab tab = field(ff, "stalprofiler");
        FilePanelTest.<JTabbedPane>field(ff, "jTabbedPane1").setSelectedComponent(tab);
        FilePanelTest.<JComboBox>field(tab, "typ").setSelectedItem("IPE");
        JComboBox storlek = field(tab, "storlek");
        storlek.setSelectedIndex(3);
        ok(ff);

        StalprofilDim dim = (StalprofilDim) ff.getDimStruct();
        assertEquals("IPE 160", dim.get_Text());
        assertEquals("m", dim.getEnh());
        assertEquals(0.623, dim.getAckMod(), 0);
        assertEquals(0.623, dim.getMtrlMod(), 0);
        assertEquals(27.5 * 0.623 * 1.13 / 200, tidPerEnh(p, r, dim), 1e-12);

        FormelFonster again = new FormelFonster(null);
        again.setDimension(dim, true);
        assertEquals(1, FilePanelTest.<JTabbedPane>field(again, "jTabbedPane1").getSelectedIndex());
        StalprofilTab shown = field(again, "stalprofiler");
        assertEquals("IPE", FilePanelTest.<JComboBox>field(shown, "typ").getSelectedItem());
        assertEquals("IPE 160", FilePanelTest.<JComboBox>field(shown, "storlek").getSelectedItem().toString());
        ok(again);
        assertEquals(dim, again.getDimStruct());
        assertEquals(0.623, again.getDimStruct().getAckMod(), 0);
    }
    /**
     * A formula made on the old window tab (old projects) opens on that tab again, so OK gives
     * back that formula and not what the dialog last held on the 2015 tab.
     */
    @Test
    public void oldWindowFormulaReopensOnItsOwnTab() throws Exception {
        FormelFonster ff = new FormelFonster(null);
        ff.setDimension(null, true);
        JTabbedPane tabs = field(ff, "jTabbedPane1");
        Fonster old = field(ff, "fonster");
        tabs.setSelectedComponent(old);
        FilePanelTest.<JToggleButton>field(old, "f1").doClick();
        FilePanelTest.<JTextField>field(old, "bredd").setText("1.0");
        FilePanelTest.<JTextField>field(old, "hojd").setText("1.0");
        ok(ff);
        DimStruct oldDim = ff.getDimStruct();
        assertTrue(oldDim instanceof FonsterDim);

        // The same dialog (DimensionListEditor keeps one) is next used on the 2015 tab.
        tabs.setSelectedIndex(0);
        Fonster2011 tab2011 = field(ff, "fonster2011");
        FilePanelTest.<JToggleButton>field(tab2011, "f1").doClick();
        ok(ff);
        assertTrue(ff.getDimStruct() instanceof FonsterDim2011);

        ff.setDimension(oldDim, true);
        assertEquals(old, tabs.getSelectedComponent());
        ok(ff);
        assertEquals(oldDim, ff.getDimStruct());
        assertEquals(oldDim.getAckMod(), ff.getDimStruct().getAckMod(), 1e-12);
    }
}
