/*
 * A placeholder drawing that stands for no drawing at all. Its shape is an empty Area and its
 * bounds are a fixed 2 by 2 box. It shows one fixed label at that box's centre and offers five
 * variables, of which only H and V have non-zero formulas. copy builds a fresh instance.
 */
package se.norvetra.datastructures;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import se.norvetra.parser2.Function;

/**
 * Ingen ritning
 * @see Drawing
 */
public class NoDrawing extends VertexDrawing{
    private Rectangle2D rect;

    private Vector<Function> vars = new Vector<Function>();
    private Point2D labelPoint;
    private Area noArea;

    /** Konstruktör */
    public NoDrawing() {
        rect = new Rectangle2D.Double();
        // A new Rectangle2D.Double starts at (0,0) with zero size, and add(2,2) stretches it to
        // cover (0,0) to (2,2).
        rect.add(2, 2);
        noArea = new Area();
        // (1,1) is the centre of that 2 by 2 bounds box.
        labelPoint = new Point2D.Double(1, 1);
        vars.add(new Function("H", "VH", "H\u00f6jd"));
        vars.add(new Function("T", "0", "Takyta"));
        vars.add(new Function("V", "H * O", "V\u00e4ggyta"));
        vars.add(new Function("O", "0", "Omkrets"));
        vars.add(new Function("G", "0", "Golvyta"));
    }

    public String getDescription() {
        return "Ingen ritning";
    }
    public Shape getShape() {
        return noArea;
    }
    public Rectangle2D getBounds() {
        return rect;
    }
    public Vector<Function> getVariables() {
        return vars;
    }
    public int getLabelCount() {
        return 1;
    }
    public String getLabel(int which) {
        return "[Ingen ritning]";
    }
    public Point2D getLabelPosition(int which) {
        return labelPoint;
    }
    public Drawing copy() {
        return new NoDrawing();
    }
    public DrawingLine getLine(Point2D p, AffineTransform transform) {
        // Ingen ritning har inga linjer
        return null;
    }
}
