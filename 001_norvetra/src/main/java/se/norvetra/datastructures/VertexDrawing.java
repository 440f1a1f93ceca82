/*
 * Base for drawings defined by a polygon of vertices: subclasses supply the shape, bounds, labels
 * and line lookup, while this class builds the wall formulas and paints the shape fitted into a
 * rectangle. paintDrawing computes areaTransform, which getLine then hands to the subclass, so
 * line lookup relies on an earlier paint.
 */
package se.norvetra.datastructures;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.Vector;

import se.norvetra.parser2.Function;

public abstract class VertexDrawing extends Drawing {

  protected String description;

  @Override
  public String getDescription() {
    return description;
  }

  /**
   * Adds a length L<i> and a wall area V<i> = L<i> * H for each vertex, then O as the sum of the
   * lengths and V as the sum of the areas. Edge i runs from vertex i-1 to vertex i, and the last
   * edge wraps back to vertex 0. With three vertices, L3 is the distance from vertex 2 to vertex
   * 0, O is " L1 +  L2 +  L3" and V is "V1 + V2 + V3", with no trailing plus.
   */
  protected void makeVariables(Vector<Function> variables, List<Point2D> vertices, GeneralPath path) {
    String omkrets = "";
    String totalVäggYta = "";
    String add = " + ";
    
    int size = vertices.size();
    for (int i = 1; i <= size; ++i) {
      variables.add(new Function("L" + i, "" + vertices.get(i - 1).distance(vertices.get(i < size ? i : 0)), "Längd, vägg #" + i));
      variables.add(new Function("V" + i, "L" + i + " * H", "Väggyta #" + i));
      omkrets += " L" + i;
      totalVäggYta += "V" + i;

      if (i < vertices.size()) {
        omkrets += " + ";
        totalVäggYta += " + ";
      }
    }

    variables.add(new Function("O", omkrets, "Omkrets"));
    variables.add(new Function("V", totalVäggYta, "Total Väggyta"));
  }

  /**
   * @return the shape of the object
   */
  public abstract Shape getShape();

  /**
   * @return getBounds of shape far a fast test of clip
   */
  public abstract Rectangle2D getBounds();
  
  /**
   * Custom variables
   */
  @Override
  public abstract Vector<Function> getVariables();

  public abstract int getLabelCount();

  public abstract String getLabel(int index);

  public abstract Point2D getLabelPosition(int index);

  /**
   * @return deep copy of Drawing
   */
  @Override
  public abstract Drawing copy();
  private transient Rectangle cachedConstraints = null;
  private transient Area cachedArea;
  /**
   * Transient, so it is null until paintDrawing runs, including after deserialization; getLine
   * passes it on as is.
   */
  protected transient AffineTransform areaTransform;

  @Override
  public void paintDrawing(Graphics2D g2, Rectangle constraints) {
    if (!constraints.equals(cachedConstraints)) {
      // Make a transform so that the shape will fit in the constraints rectangle, maintaining its aspect ratio, and centered
      Rectangle2D bounds = getBounds();
      double scale = Math.min(constraints.width / bounds.getWidth(), constraints.height / bounds.getHeight());

      // Moves the corner of the bounds to the origin, scales uniformly by the smaller fit ratio,
      // then centres. Example: constraints 200x100 at (0,0) and bounds 50x50 at (10,10) give scale
      // = min(4, 2) = 2 and a 100x100 shape; the x offset is (200-100)/2 = 50, so (10,10) maps to
      // (50,0).
      areaTransform = AffineTransform.getTranslateInstance(-bounds.getX(), -bounds.getY());
      areaTransform.preConcatenate(AffineTransform.getScaleInstance(scale, scale));
      areaTransform.preConcatenate(AffineTransform.getTranslateInstance(constraints.x + (constraints.width - scale * bounds.getWidth()) / 2, constraints.y + (constraints.height - scale * bounds.getHeight()) / 2));

      // cache this information
      cachedArea = new Area(getShape());
      cachedArea.transform(areaTransform);
    }

    // draw the Area 
    g2.draw(cachedArea);

    Point2D temp = new Point2D.Double();

    for (int i = 0; i < getLabelCount(); i++) {
      if (getLabel(i) == null || getLabel(i).equals("")) {
        continue;
      }
      Point2D original = getLabelPosition(i);
      areaTransform.transform(original, temp);

      final FontRenderContext context = g2.getFontRenderContext();
      final Rectangle2D fontBounds = g2.getFont().getStringBounds(getLabel(i), context);
      // Centres the label on its transformed point by shifting it left by half the text width and
      // placing the baseline half the text height below the point.
      g2.drawString(getLabel(i), (float) (temp.getX() - fontBounds.getWidth() / 2),
              (float) (temp.getY() + fontBounds.getHeight() / 2));
    }
  }

  protected abstract DrawingLine getLine(Point2D mouse_pos, AffineTransform affineTransform);

  @Override
  public DrawingLine getLine(Point2D mouse_pos) {
    return getLine(mouse_pos, areaTransform);
  }
}
