package se.norvetra.datastructures;

import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import se.norvetra.parser2.Function;

/**
 * En implementation av Drawing. Använder sig av java.awt.Polygon
 * @see Drawing
 */
public class PolygonDrawing extends  VertexDrawing{
    private Polygon poly;
    private String[] label;
    private Vector<Function> variables;

    /**
     * Tom konstruktör
     */
    public PolygonDrawing(){}

    /**
     * Konstruktör
     * @param desc beskrivning av ritningen
     * @param xpoints, array med X koordinater. Jämför java.awt.Polygon
     * @param ypoints, array med Y koordinater. Jämför java.awt.Polygon
     * @param label  hörnens namn
     * @param variables variabler som tillhör mångkanten
     * @see java.awt.Polygon
     */
    public PolygonDrawing(String desc, int []xpoints, int []ypoints, String[] label, Vector<Function> variables){
        description = desc;
        // Every vertex needs one label, and mismatched lengths throw.
        if(xpoints.length != ypoints.length || xpoints.length != label.length)
            throw new IllegalArgumentException("Error instatiating PolygonDrawing");
        poly = new Polygon(xpoints, ypoints, xpoints.length);
        this.label = label;
        // The variables vector is kept as passed, not copied.
        this.variables = variables;
    }

    public Shape getShape(){
        return poly;
    }

    public Rectangle2D getBounds() {
        return poly.getBounds2D(); // better way to compute bounds? polygon.getBounds essentially computes it
    }

    public Vector<Function> getVariables(){
        return variables;
    }
    public int getLabelCount(){
        return label.length;
    }
    public String getLabel(int which){
        return label[which];
    }
    public Point2D getLabelPosition(int i){
        // Dividing by 2.0 keeps half-unit midpoints of the int coordinates: x values 1 and 2 give
        // 1.5. The last edge wraps to vertex 0.
        return new Point2D.Double(poly.xpoints[i]+(poly.xpoints[(i+1)%poly.npoints]-poly.xpoints[i])/2.0,
                                  poly.ypoints[i]+(poly.ypoints[(i+1)%poly.npoints]-poly.ypoints[i])/2.0);
    }

    public Drawing copy() {
        Vector<Function> newVector = new Vector<Function>();
        for (Function f : variables) {
            // Keeps the predefined flag of each variable. The label array is shared with the copy.
            newVector.add(new Function(f.getIdentifier(), f.getValueStr(), f.getDescription(), f.isPredefined()));
        }
        return new PolygonDrawing(description, poly.xpoints, poly.ypoints, label, newVector);
    }

    public DrawingLine getLine(Point2D p, AffineTransform transform){
        DrawingLine line = new DrawingLine();
        Point2D p1 = new Point2D.Double(); // Points from polygon vertices
        Point2D p2 = new Point2D.Double();
        // transform is used unchecked here, so it must not be null. The first edge within 5
        // transformed units wins.
        for(int i=0; i<poly.npoints; i++){ // better way of iterating through polygon lines/points/segments?
                p1.setLocation(poly.xpoints[i], poly.ypoints[i]);
                transform.transform(p1, p1);
                p2.setLocation(poly.xpoints[(i+1)%poly.npoints], poly.ypoints[(i+1)%poly.npoints]);
                transform.transform(p2, p2);
                line.setLine(p1, p2);
                if(line.ptSegDist(p) < 5){
                    line.variable = "V"+(i+1);
                    return line;
                }
        }
        return null;
    }
}
