package se.norvetra.datastructures.drawings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import org.icepdf.ri.common.views.painting.core.BlueprintPage;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import se.norvetra.TestServer;
import se.norvetra.datastructures.Drawing;
import se.norvetra.datastructures.Point2DDrawingWithHoleDrawing;
import se.norvetra.datastructures.RumNod;
import se.norvetra.geometra.datastructures.core.BlueprintImpl;
import se.norvetra.geometra.datastructures.drawings.HoleDrawing;
import se.norvetra.geometra.datastructures.drawings.SquareDrawing;
import se.norvetra.gui.DrawingPanel;
import se.norvetra.gui.ShowGeometraDrawingOrDrawing;
import se.norvetra.parser2.Function;
import se.norvetra.util.StaticHelpers;
import se.norvetra.util.pdf.file_network_tracking.EkalkylPDFConfiguration;
import se.norvetra.util.pdf.file_network_tracking.NetworkCommunicator;

/**
 * J37, a measured blueprint in a room: the room's variables from a Geometra outline with a hole,
 * kept through a save and reload, and the room's drawing panel before and after its PDF is at
 * hand.
 */
public class FromGeometraDrawingTest {

    private static String oldSavePath;
    private static File pdf;

    @BeforeClass
    public static void setUp() throws Exception {
        TestServer.start();
        oldSavePath = EkalkylPDFConfiguration.getSavePath();
        EkalkylPDFConfiguration.putSavePath(Files.createTempDirectory("ekalkyl-pdf").toString());
        pdf = File.createTempFile("ritning", ".pdf");
        Document doc = new Document();
        PdfWriter.getInstance(doc, new FileOutputStream(pdf));
        doc.open();
        doc.add(new Paragraph("Plan 1"));
        doc.close();
    }

    @AfterClass
    public static void tearDown() {
        EkalkylPDFConfiguration.putSavePath(oldSavePath);
    }

    private static List<Point2D> points(double... xy) {
        List<Point2D> list = new ArrayList<Point2D>();
        for (int i = 0; i < xy.length; i += 2) {
            list.add(new Point2D.Double(xy[i], xy[i + 1]));
        }
        return list;
    }

    private static List<Point2D> scaled(List<Point2D> pts, BlueprintPage page) {
        AffineTransform scale = AffineTransform.getScaleInstance(page.scaleToReal(1), page.scaleToReal(1));
        List<Point2D> list = new ArrayList<Point2D>();
        for (Point2D p : pts) {
            list.add(scale.transform(p, null));
        }
        return list;
    }

    /**
     * A room measured as 400 x 300 page units with a 100 x 50 hole, on a page where a unit is
     * 1 cm, height 2.5 m; its drawing built from the scaled points as KalkylGUI.export builds it.
     * The PDF is on the server already, so importing it asks nothing.
     */
    private static FromGeometraDrawing measuredRoom(String project) {
        assertTrue(NetworkCommunicator.getNetworkCommunicator().sendFile(project, pdf.getName(), StaticHelpers.getFileContent(pdf)));
        BlueprintPage page = new BlueprintImpl(pdf.getPath()).addPage(0.01);
        SquareDrawing sqd = new SquareDrawing();
        sqd.setParent(page);
        sqd.setDescription("Kök");
        sqd.setHeight(2.5);
        sqd.getPoints().addAll(points(0, 0, 400, 0, 400, 300, 0, 300));
        HoleDrawing hole = new HoleDrawing();
        hole.getPoints().addAll(points(100, 100, 200, 100, 200, 150, 100, 150));
        sqd.addChild(hole);

        List<List<Point2D>> holes = new ArrayList<List<Point2D>>();
        holes.add(scaled(hole.getPoints(), page));
        Drawing d = new Point2DDrawingWithHoleDrawing(scaled(sqd.getPoints(), page), sqd.getDescription(), holes);
        d.getVariables().add(new Function("H", String.valueOf(sqd.getHeight()), "Höjd"));
        return new FromGeometraDrawing(d, sqd, project);
    }

    private static double value(RumNod room, String formula) {
        return Function.getValue(formula, new List[]{room.getVariabler()});
    }

    private static void assertMeasured(RumNod room) {
        assertEquals(11.5, room.golvYta(), 1e-9);
        assertEquals(11.5, value(room, "T"), 1e-9);
        assertEquals(14, value(room, "O"), 1e-9);
        assertEquals(2.5, value(room, "H"), 1e-9);
        assertEquals(35, value(room, "V"), 1e-9);
    }

    @Test
    public void roomKeepsMeasuredAreasThroughSaveAndReload() {
        FromGeometraDrawing fgd = measuredRoom("Geometra J37a");
        assertTrue(new File(fgd.getPDFFilePath()).isFile());
        RumNod room = new RumNod("Kök");
        room.setDrawing(fgd);
        assertMeasured(room);

        // XStream set up as KalkylGUI sets it up
        XStream xstream = new XStream(new DomDriver());
        XStream.setupDefaultSecurity(xstream);
        xstream.allowTypesByWildcard(new String[]{"se.norvetra.**", "org.icepdf.**", "javax.swing.tree.**", "java.awt.geom.**"});
        xstream.allowTypes(new Class[]{Color.class});
        xstream.alias("rum", RumNod.class);
        xstream.alias("DefaultMutableTreeNode", DefaultMutableTreeNode.class);
        RumNod reloaded = (RumNod) xstream.fromXML(xstream.toXML(room));

        assertMeasured(reloaded);
        assertEquals(fgd.getPDFFilePath(), ((FromGeometraDrawing) reloaded.getDrawing()).getPDFFilePath());
        // copying a room copies its measured drawing
        assertMeasured((RumNod) reloaded.copy());
    }

    @Test
    public void drawingPanelUntilThePdfIsDownloaded() throws Exception {
        FromGeometraDrawing fgd = measuredRoom("Geometra J37b");
        File local = new File(fgd.getPDFFilePath());
        assertTrue(local.delete());
        ShowGeometraDrawingOrDrawing sgd = new ShowGeometraDrawingOrDrawing();
        sgd.setSize(300, 200);

        sgd.setDrawing(fgd);
        assertTrue(sgd.getComponent(0) instanceof DrawingPanel);

        long end = System.currentTimeMillis() + 10000;
        while (fgd.downloadingInProgress && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(local.isFile());
        sgd.setDrawing(fgd);
        Component view = sgd.getComponent(0);
        assertFalse(view instanceof DrawingPanel);
        // the view paints the measured drawing with its wall labels
        view.paint(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB).createGraphics());

        // a drawing of the project's own goes to the panel's DrawingPanel
        sgd.setDrawing(Drawing.standard[1].copy());
        assertSame(sgd.getDrawingPanel(), sgd.getComponent(0));
    }
}
