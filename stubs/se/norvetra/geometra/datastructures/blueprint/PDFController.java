/*
 * Stand-in for the PDF viewer controller of the maker's measuring program (Geometra, on a fork of
 * a PDF viewer library). Written from eKalkyl's callers only (FromGeometraDrawing,
 * PDFViewContainerTracker). Its view is a plain panel that paints the drawings of the current page
 * at the zoom set, centred on the drawing asked for; the PDF page itself is not rendered, and the
 * viewer's tools, listeners and menus are not rebuilt.
 */
package se.norvetra.geometra.datastructures.blueprint;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import javax.swing.JPanel;

import org.icepdf.ri.common.views.painting.core.BlueprintPage;
import org.icepdf.ri.common.views.painting.core.GeometraCollection;
import org.icepdf.ri.common.views.painting.drawings.GeometraDrawing;

import se.norvetra.geometra.datastructures.drawings.GeometraDrawingImpl;

public class PDFController {

    private final IcePDFBlueprint blueprint;
    private final JPanel view = new PageView();
    private float zoom = 1f;
    private int pageNumber = 0;
    private GeometraDrawing centred = null;

    PDFController(IcePDFBlueprint blueprint) {
        this.blueprint = blueprint;
    }

    public Container getViewContainer() {
        return view;
    }

    /**
     * @param zoom screen units per page unit
     */
    public void setZoom(float zoom) {
        this.zoom = zoom;
        view.repaint();
    }

    /**
     * Keeps the middle of the drawing's points in the middle of the view.
     */
    public void centerViewport(GeometraDrawing drawing) {
        centred = drawing;
        view.repaint();
    }

    /**
     * @param pageNumber the page shown, counted from 0
     */
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
        view.repaint();
    }

    /**
     * The stand-in's view registers no listeners of its own, so there is nothing to remove.
     */
    public void removeAllListeners() {
    }

    /**
     * The stand-in's view has no menu.
     */
    public void disableMenu() {
    }

    /**
     * Forgets the drawing to centre on; the stand-in holds no open document to release.
     */
    public void dispose() {
        centred = null;
    }

    private class PageView extends JPanel {

        PageView() {
            setBackground(Color.WHITE);
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            Graphics2D g2 = (Graphics2D) g;
            BlueprintPage page = blueprint.getPage(pageNumber);
            AffineTransform transform = new AffineTransform();
            if (centred != null && !centred.getPoints().isEmpty()) {
                Rectangle2D bounds = bounds(centred.getPoints());
                transform.translate(getWidth() / 2.0, getHeight() / 2.0);
                transform.scale(zoom, zoom);
                transform.translate(-bounds.getCenterX(), -bounds.getCenterY());
            } else {
                transform.scale(zoom, zoom);
            }
            page.getAffineTransform().setTransform(transform);
            GeometraCollection<GeometraDrawing> drawings = page.getDrawings();
            for (int i = 0; i < drawings.size(); i++) {
                if (drawings.get(i) instanceof GeometraDrawingImpl) {
                    ((GeometraDrawingImpl) drawings.get(i)).paintDrawing((Graphics2D) g2.create(), page, g.getClipBounds());
                }
            }
        }

        private Rectangle2D bounds(List<Point2D> points) {
            Rectangle2D bounds = new Rectangle2D.Double(points.get(0).getX(), points.get(0).getY(), 0, 0);
            for (Point2D p : points) {
                bounds.add(p);
            }
            return bounds;
        }
    }
}
