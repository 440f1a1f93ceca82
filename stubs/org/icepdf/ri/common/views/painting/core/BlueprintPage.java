/*
 * Stand-in for a page of a blueprint in the measuring program's PDF viewer (a fork of a PDF viewer
 * library). Written from eKalkyl's callers only: the page holds its drawings, its scale (page
 * units to real measure) and the transform from page to screen used when painting.
 */
package org.icepdf.ri.common.views.painting.core;

import java.awt.geom.AffineTransform;

import org.icepdf.ri.common.views.painting.drawings.GeometraDrawing;

import se.norvetra.geometra.datastructures.core.BlueprintImpl;

public class BlueprintPage {

    private final BlueprintImpl parent;
    /**
     * Real measure (metres) of one page unit, as calibrated in the measuring program.
     */
    private final double scale;
    /**
     * Page to screen; the PDF controller sets it from its zoom and centre before painting.
     */
    private final AffineTransform affineTransform = new AffineTransform();
    private final GeometraCollection<GeometraDrawing> drawings = new GeometraCollection<GeometraDrawing>();

    public BlueprintPage(BlueprintImpl parent, double scale) {
        this.parent = parent;
        this.scale = scale;
    }

    public BlueprintImpl getParent() {
        return parent;
    }

    /**
     * Converts a length in page units to real measure. Example: with scale 0.01, 400 gives 4.
     */
    public double scaleToReal(double pageLength) {
        return pageLength * scale;
    }

    /**
     * @return the page's own transform (not a copy)
     */
    public AffineTransform getAffineTransform() {
        return affineTransform;
    }

    public void addDrawing(GeometraDrawing drawing) {
        drawings.add(drawing);
    }

    public void removeDrawing(GeometraDrawing drawing) {
        drawings.remove(drawing);
    }

    /**
     * @return the page's own list (not a copy)
     */
    public GeometraCollection<GeometraDrawing> getDrawings() {
        return drawings;
    }
}
