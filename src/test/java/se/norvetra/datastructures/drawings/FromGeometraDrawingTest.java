/*
 * Tests how ShowGeometraDrawingOrDrawing chooses its view for a FromGeometraDrawing. It shows a
 * DrawingPanel while the blueprint PDF is missing from local disk, and a different component once
 * the drawing's download has finished. The test writes a one-page PDF, sends it to the server
 * under "Geometra", builds a square on a page of that file, and deletes the local copy so a
 * download must take place. It then polls for up to ten seconds. Finally, a copy of a standard
 * drawing goes back to the panel's own DrawingPanel.
 */
package se.norvetra.datastructures.drawings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.icepdf.ri.common.views.painting.core.BlueprintPage;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import se.norvetra.TestServer;
import se.norvetra.datastructures.Drawing;
import se.norvetra.datastructures.Point2DDrawingWithHoleDrawing;
import se.norvetra.geometra.datastructures.core.BlueprintImpl;
import se.norvetra.geometra.datastructures.drawings.SquareDrawing;
import se.norvetra.gui.DrawingPanel;
import se.norvetra.gui.ShowGeometraDrawingOrDrawing;
import se.norvetra.util.StaticHelpers;
import se.norvetra.util.pdf.file_network_tracking.EkalkylPDFConfiguration;
import se.norvetra.util.pdf.file_network_tracking.NetworkCommunicator;

/**
 * A measured blueprint in a room: the room's drawing panel before and after its PDF is at
 * hand. (The import itself goes through KalkylGUI.export in KalkylGUITest.)
 */
public class FromGeometraDrawingTest {

    /**
     * Saved in setUp and restored in tearDown, so the temporary PDF folder is used only by this
     * class.
     */
    private static String oldSavePath;

    @BeforeClass
    public static void setUp() throws Exception {
        TestServer.start();
        oldSavePath = EkalkylPDFConfiguration.getSavePath();
        EkalkylPDFConfiguration.putSavePath(Files.createTempDirectory("ekalkyl-pdf").toString());
    }

    @AfterClass
    public static void tearDown() {
        EkalkylPDFConfiguration.putSavePath(oldSavePath);
    }

    @Test
    public void drawingPanelUntilThePdfIsDownloaded() throws Exception {
        // The PDF is written with iText (com.lowagie) and holds a single paragraph.
        File pdf = File.createTempFile("ritning", ".pdf");
        Document doc = new Document();
        PdfWriter.getInstance(doc, new FileOutputStream(pdf));
        doc.open();
        doc.add(new Paragraph("Plan 1"));
        doc.close();
        // The PDF is on the server already, so importing it asks nothing.
        assertTrue(NetworkCommunicator.getNetworkCommunicator().sendFile("Geometra", pdf.getName(), StaticHelpers.getFileContent(pdf)));
        // A page of the uploaded file becomes the parent of the square drawing.
        BlueprintPage page = new BlueprintImpl(pdf.getPath()).addPage(0.01);
        SquareDrawing sqd = new SquareDrawing();
        sqd.setParent(page);
        sqd.setDescription("K\u00f6k");
        // A 400 by 300 rectangle; the same list feeds the square and the drawing with an empty
        // list of holes.
        List<Point2D> points = Arrays.<Point2D>asList(new Point2D.Double(0, 0), new Point2D.Double(400, 0),
                new Point2D.Double(400, 300), new Point2D.Double(0, 300));
        sqd.getPoints().addAll(points);
        FromGeometraDrawing fgd = new FromGeometraDrawing(
                new Point2DDrawingWithHoleDrawing(points, "K\u00f6k", new ArrayList<List<Point2D>>()), sqd, "Geometra");
        // The constructor leaves a local copy at getPDFFilePath, or the delete assertion would
        // fail; removing it forces the download path.
        File local = new File(fgd.getPDFFilePath());
        assertTrue(local.delete());
        ShowGeometraDrawingOrDrawing sgd = new ShowGeometraDrawingOrDrawing();
        sgd.setSize(300, 200);

        sgd.setDrawing(fgd);
        // With no local PDF, the first setDrawing falls back to the DrawingPanel.
        assertTrue(sgd.getComponent(0) instanceof DrawingPanel);

        // Polls every 50 ms and gives up after 10 s; the loop ends early once
        // downloadingInProgress clears.
        long end = System.currentTimeMillis() + 10000;
        while (fgd.downloadingInProgress && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(local.isFile());
        // The view is chosen inside setDrawing, so it has to be called again once the file is
        // back.
        sgd.setDrawing(fgd);
        Component view = sgd.getComponent(0);
        assertFalse(view instanceof DrawingPanel);
        // the view paints the measured drawing with its wall labels
        view.paint(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB).createGraphics());

        // a drawing of the project's own goes to the panel's DrawingPanel
        sgd.setDrawing(Drawing.standard[1].copy());
        // For a drawing of the project's own, the panel's existing DrawingPanel is used, not a new
        // one.
        assertSame(sgd.getDrawingPanel(), sgd.getComponent(0));
    }
}
