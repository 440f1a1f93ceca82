package se.norvetra.datastructures;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.Vector;

import se.norvetra.parser2.Function;

/**
 * En implementation av interface drawing som fungerar för formen som fås
 * av en lista med Point2D
 * @see Drawing
 */
public class Point2DDrawing extends VertexDrawing{
    private GeneralPath path;
    private Vector<Function> variables;
    private List<Point2D> vertices; //Rename to something better

    /**
     * Tom konstruktör
     */
    public Point2DDrawing(){}

    /**
     * Constructor
     * @param vertices punkter som utgör formen. Minst 3 punkter.
     * @param desc beskrivning för ritningen
     * @throws NullPointerException om vertices är null
     */
    public Point2DDrawing(List<Point2D> vertices, String desc){
        description = desc;
        this.vertices = vertices; // obs side effect! Nuvarande lösning gör ej defensiva kopior
        variables = new Vector<Function>();
        path = new GeneralPath();
        // Needs at least one vertex, because an empty list throws here. Coordinates are narrowed
        // to float for the path.
        path.moveTo((float) vertices.get(0).getX(), (float) vertices.get(0).getY());
        for(int i=1; i<vertices.size(); i++)
            path.lineTo((float) vertices.get(i).getX(), (float) vertices.get(i).getY());
        // makeVariables gets the path before closePath, so it sees the outline still open.
        makeVariables(variables, this.vertices, path);
        double area = computeArea(vertices);
        // The shoelace sum is negative for clockwise vertex order, so only its magnitude is used
        // for T and G.
        if(area<0)
            area *= -1; 
        variables.add(new Function("T", ""+area, "Takyta"));
	variables.add(new Function("G", ""+area, "Golvyta"));
        path.closePath();
    }
    
    @Override
    public String getDescription() {
        return description;
    }

    /**
     * Beräknar arean av friform
     * @param vertices hörnpunkter i i figuren
     * @return arean av figuren
     */
    private static double computeArea(List<Point2D> vertices)
    {
        // Shoelace formula, where the last term closes the polygon back to the first vertex. For
        // the square (0,0),(2,0),(2,2),(0,2) the terms are 0+4+4+0, so the area is 8/2 = 4.
        double area =0; 
        for(int i=0; i<vertices.size()-1; i++)
            area += vertices.get(i).getX()*vertices.get(i+1).getY()-vertices.get(i+1).getX()*vertices.get(i).getY();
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

    public Point2D getLabelPosition(int which) {
        // Midpoint of the edge from this vertex to the next, wrapping the last vertex to the
        // first: (0,0) and (4,2) give (2,1).
        Point2D p1 = vertices.get(which);
        Point2D p2 = vertices.get((which+1)%vertices.size());
        return new Point2D.Double(p1.getX()+(p2.getX()-p1.getX())/2, p1.getY()+(p2.getY()-p1.getY())/2);
    }
    
    public Drawing copy(){
        // The copy shares the vertices list. Its generated variables are then replaced by copies
        // of the current ones, so edited values carry over.
        Point2DDrawing p2d = new Point2DDrawing(vertices, description);
        Vector<Function> var = new Vector<Function>();
        for(Function fu : variables)
             var.add(new Function(fu.getIdentifier(), fu.getValueStr(),
                     fu.getDescription()));
        p2d.variables = var;
        return p2d; 
    }

    @Override
    public DrawingLine getLine(Point2D p, AffineTransform transform) {
        DrawingLine line = new DrawingLine();
        Point2D p1 = new Point2D.Double(); // Points from polygon vertices
        Point2D p2 = new Point2D.Double();
        if(transform != null){
            // The tolerance of 5 is in transformed units. The first edge within reach wins, and
            // its name V(i+1) matches getLabel. Returns null without a transform.
            for(int i=0; i<vertices.size(); i++){ // better way of iterating through polygon lines/points/segments?
                    p1.setLocation(vertices.get(i));
                    transform.transform(p1, p1);
                    p2.setLocation(vertices.get((i+1)%vertices.size()));
                    transform.transform(p2, p2);
                    line.setLine(p1, p2);
                    if(line.ptSegDist(p) < 5){
                        line.variable = "V"+(i+1);
                        return line;
                    }
            }
        }
        return null;
    }
}
