/*
 * A SquareDrawing that, after the normal painting, writes a wall label V1..Vn in black bold text
 * at the midpoint of each edge. The copy constructor builds it from an existing SquareDrawing by
 * cloning its hole children and points and copying its settings, then forces it visible. Labels
 * are numbered like the V variables of VertexDrawing.makeVariables: edge i runs from point i-1 to
 * point i, and the last edge closes back to the first point.
 */
package se.norvetra.datastructures.drawings;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.icepdf.ri.common.views.painting.core.BlueprintPage;
import org.icepdf.ri.common.views.painting.drawings.GeometraDrawing;
import org.icepdf.ri.common.views.painting.struct.GeometraShape;

import se.norvetra.GeometraConfiguration;
import se.norvetra.geometra.datastructures.drawings.HoleDrawing;
import se.norvetra.geometra.datastructures.drawings.SquareDrawing;

public class EkalkylSquareDrawing extends SquareDrawing {

  public EkalkylSquareDrawing() {
  }

  public EkalkylSquareDrawing(SquareDrawing sqd) {
    List<HoleDrawing> children = sqd.getChildren();
    for (HoleDrawing hd : children) {
      // A child whose clone fails is logged and left out, and the remaining children are still
      // copied.
      try {
        super.addChild((GeometraDrawing) hd.clone());
      } catch (CloneNotSupportedException ex) {
        Logger.getLogger(EkalkylSquareDrawing.class.getName()).log(Level.SEVERE, null, ex);
      }
    }


    setAngle(sqd.getAngle());
    setAreaMod(sqd.getAreaMod());
    setColor(sqd.getColor());
    setDescription(sqd.getDescription());
    setHeight(sqd.getHeight());
    setClosed(sqd.isClosed());
    setFilled(sqd.isFilled());
    setLengthMod(sqd.getDistanceMod());

    List<Point2D> points1 = sqd.getPoints();
    for (Point2D p2d : points1) {
      points.add((Point2D) p2d.clone());
    }

    setTwoDimensionsVisible(sqd.isTwoDimensionsVisible());
    setThreeDimensionsVisible(sqd.isThreeDimensionsVisible());
    setSmartDrawingColor(sqd.getSmartDrawingColor());
    setVolumeMod(sqd.getVolumeMod());
    setWallSurfaceMod(sqd.getWallSurfaceMod());
    setVisible(true);

  }

  @Override
  public void paintDrawing(Graphics2D g, BlueprintPage base, Rectangle clip) {
    super.paintDrawing(g, base, clip);
    paintWall(g, base);
  }

  private void drawFormel(Point2D first, Point2D second, BlueprintPage base, int nr, FontMetrics metrics, Graphics2D g) {
    Point2D center = new Point2D.Double(0.5 * (first.getX() + second.getX()), 0.5 * (first.getY() + second.getY()));
    // The midpoint is in page coordinates, so it is mapped in place through the page's transform
    // before the text is placed.
    base.getAffineTransform().transform(center, center);
    String formelName = "V" + nr;
    Rectangle2D stringBounds = metrics.getStringBounds(formelName, g);
    GeometraShape shape = getGeometraShape(stringBounds, drawingFont.getSize(), center);
    g.drawString(formelName, (float) shape.getX(), (float) (shape.getY()));
  }

  private void paintWall(Graphics2D g, BlueprintPage base) {

    if (points.size() > 1) {
      g.setRenderingHints(GEOMETRA_RENDER_HINTS);
      final Font font = g.getFont();
      g.setColor(Color.BLACK);
      final int originalSize = GeometraConfiguration.getFontSize();
      // The size is the configured font size plus the page's scale factor, truncated to int;
      // drawFormel reads the size of this drawingFont.
      drawingFont = new java.awt.Font(font.getName(), Font.BOLD, (int) (originalSize + getScaleFactor(base.getAffineTransform()) * 1.0));
      g.setFont(drawingFont);
      final FontMetrics metrics = g.getFontMetrics();

      Iterator<Point2D> iterator = points.iterator();
      Point2D first = iterator.next();
      Point2D second;
      int nr = 0;
      // With points A, B, C and D, this loop labels AB as V1, BC as V2 and CD as V3, and the call
      // after the loop labels DA as V4.
      while (iterator.hasNext()) {
        nr++;
        second = iterator.next();
        drawFormel(first, second, base, nr, metrics, g);
        first = second;
      }
      //Last sidan
      drawFormel((Point2D) points.get(points.size()-1), (Point2D) points.get(0), base, ++nr, metrics, g);
    }
  }
}
