/*
 * Stand-in for a placed shape of the measuring program's PDF viewer (a fork of a PDF viewer
 * library). Written from eKalkyl's callers only: EkalkylSquareDrawing reads where to draw a label.
 */
package org.icepdf.ri.common.views.painting.struct;

/**
 * A position on screen: for a text label, the left end of its baseline.
 */
public class GeometraShape {

    private final double x;
    private final double y;

    public GeometraShape(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
