/*
 * Builds an outline from a list of points and derives ceiling and floor area: the outline's
 * unsigned area minus the unsigned area of each hole polygon. Holes count only in that area. The
 * path, labels V1..Vn at edge midpoints and edge hit-testing in getLine all use the outer vertices
 * alone. copy deep-copies every point list, rebuilds through the constructor, then carries the
 * current variable values over.
 */
package se.norvetra.datastructures;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import se.norvetra.parser2.Function;

/**
 * En implementation av interface drawing som fungerar för formen som fås
 * av en lista med Point2D.
 * 
 * Denna klass hanterar håligheter, till skillnad gentemot Point2DDrawing
 * 
 * @see Drawing
 */
public class Point2DDrawingWithHoleDrawing extends VertexDrawing{
    private GeneralPath path;
    private Vector<Function> variables;
    private List<Point2D> vertices; //Rename to something better
    private List<List<Point2D>> holedrawingVertices;

    /**
     * Tom konstruktör
     */
    public Point2DDrawingWithHoleDrawing(){}

    /**
     * Constructor
     * @param vertices punkter som utgör formen. Minst 3 punkter.
     * @param desc beskrivning för ritningen
     * @throws NullPointerException om vertices är null
     */
    public Point2DDrawingWithHoleDrawing(List<Point2D> vertices, String desc, List<List<Point2D>> holedrawingVerticesList){
        description = desc;
        // The lists are stored as given. Later changes by the caller show up in labels and
        // getLine, but not in the path or area, which are computed once here.
        this.vertices = vertices; // obs side effect! Nuvarande lösning gör ej defensiva kopior
        this.holedrawingVertices = holedrawingVerticesList; // obs side effect! Nuvarande lösning gör ej defensiva kopior
            //för holedrawingVertices
        variables = new Vector<Function>();
        path = new GeneralPath();
        // An empty vertex list fails here with IndexOutOfBoundsException.
        path.moveTo((float) vertices.get(0).getX(), (float) vertices.get(0).getY());
        for(int i=1; i<vertices.size(); i++)
            path.lineTo((float) vertices.get(i).getX(), (float) vertices.get(i).getY());
        // The path is still open at this point, because closePath runs only at the end of the
        // constructor.
        makeVariables(variables, this.vertices, path);
        double area = computeArea(vertices);
        if(area<0)
            area *= -1;
        // Example: a 10 by 10 outline (area 100) with one 2 by 3 hole (area 6) gives T = G = 94.
        // Taking absolute values makes the winding direction of each polygon irrelevant.
        double reduktionsArea = 0;
        for(List<Point2D> lp2d:holedrawingVerticesList){
            double temp = computeArea(lp2d);
            if(temp<0)
                temp *= -1;
            reduktionsArea += temp;
        }
        area = area-reduktionsArea;
        // The area is stored as a decimal string, for example "94.0".
        variables.add(new Function("T", ""+area, "Takyta"));
	variables.add(new Function("G", ""+area, "Golvyta"));
        // Closing after the variables are built makes the shape a closed outline. The holes are
        // never added to the path, so getShape draws only the outer boundary.
        path.closePath();
    }

    /**
     * This is the shoelace formula. For (0,0),(4,0),(4,3),(0,3) the cross terms are 0, 12, 12 and
     * 0, giving 24/2 = 12. The sign follows the point order, which is why callers take the
     * absolute value.
     */
    private double computeArea(List<Point2D> vertices)
    {
        double area =0;
        for(int i=0; i<vertices.size()-1; i++)
            area += vertices.get(i).getX()*vertices.get(i+1).getY()-vertices.get(i+1).getX()*vertices.get(i).getY();
        // This term closes the polygon by pairing the last vertex with the first. A single point
        // gives 0.
        area += vertices.get(vertices.size()-1).getX()*vertices.get(0).getY()-vertices.get(0).getX()*vertices.get(vertices.size()-1).getY();
        return area/2;
    }

    public Shape getShape() {
        return path;
    }

    public Rectangle2D getBounds() {
        return path.getBounds2D();
    }
    
    public Vector<Function> getVariables() {
        return variables;
    }
    
    public int getLabelCount() {
        return vertices.size();
    }
    
    public String getLabel(int which) {
        return "V"+(which+1);
    }

    /**
     * Returns the midpoint of the edge from vertex which to the next, wrapping to vertex 0 for the
     * last edge. For example, (4,3) and (0,3) give (2,3).
     */
    public Point2D getLabelPosition(int which) {
        Point2D p1 = vertices.get(which);
        Point2D p2 = vertices.get((which+1)%vertices.size());
        return new Point2D.Double(p1.getX()+(p2.getX()-p1.getX())/2, p1.getY()+(p2.getY()-p1.getY())/2);
    }
    
    public Drawing copy(){
        List<Point2D> verticesCopy = new ArrayList<Point2D>();
        for(Point2D p2d : vertices)
            verticesCopy.add((Point2D)p2d.clone());
        List<List<Point2D>> holeDrawingVerticesCopy = new ArrayList<List<Point2D>>();
        for(List<Point2D> lp2d : holedrawingVertices){
            List<Point2D> lp2DCopy = new ArrayList<Point2D>();
            for(Point2D p2d : lp2d){
                lp2DCopy.add((Point2D)p2d.clone());
            }
            holeDrawingVerticesCopy.add(lp2DCopy);
        }
        Point2DDrawingWithHoleDrawing p2d = new Point2DDrawingWithHoleDrawing
                        (verticesCopy, description, holeDrawingVerticesCopy);
        Vector<Function> var = new Vector<Function>();
        for(Function fu : variables)
             var.add(new Function(fu.getIdentifier(), fu.getValueStr(),
                     fu.getDescription()));
        // Replaces the values the constructor recomputed with copies of this drawing's current
        // variables, so edited values survive the copy.
        p2d.variables = var;
        return p2d; 
    }

    @Override
    protected DrawingLine getLine(Point2D p, AffineTransform transform) {
        DrawingLine line = new DrawingLine();
        Point2D p1 = new Point2D.Double(); // Points from polygon vertices
        Point2D p2 = new Point2D.Double();
        // A null transform gives null without any edges being tested.
        if(transform != null){
            for(int i=0; i<vertices.size(); i++){ // better way of iterating through polygon lines/points/segments?
                    p1.setLocation(vertices.get(i));
                    transform.transform(p1, p1);
                    p2.setLocation(vertices.get((i+1)%vertices.size()));
                    transform.transform(p2, p2);
                    line.setLine(p1, p2);
                    // The distance is measured after transforming, so the limit of 5 is in
                    // transformed units. The first edge within range wins, and its tag "V"+(i+1)
                    // matches getLabel(i).
                    if(line.ptSegDist(p) < 5){
                        line.variable = "V"+(i+1);
                        return line;
                    }
            }
        }
        return null;
    }

}
