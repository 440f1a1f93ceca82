/*
 * Stand-in for the area drawing of the maker's measuring program (Geometra). Written from
 * eKalkyl's callers only: a closed outline of a room with its holes (children), which
 * KalkylGUI.export turns into a room and EkalkylSquareDrawing copies.
 */
package se.norvetra.geometra.datastructures.drawings;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import org.icepdf.ri.common.views.painting.core.BlueprintPage;
import org.icepdf.ri.common.views.painting.drawings.GeometraDrawing;

public class SquareDrawing extends GeometraDrawingImpl {

    private List<HoleDrawing> children = new ArrayList<HoleDrawing>();

    public SquareDrawing() {
        setClosed(true);
    }

    /**
     * @return the holes, in the order they were added (the drawing's own list)
     */
    public List<HoleDrawing> getChildren() {
        return children;
    }

    /**
     * Adds a hole; a square drawing's children are holes, so anything else throws
     * ClassCastException.
     */
    public void addChild(GeometraDrawing child) {
        children.add((HoleDrawing) child);
    }

    /**
     * Paints the outline, then the holes on the same page.
     */
    @Override
    public void paintDrawing(Graphics2D g, BlueprintPage base, Rectangle clip) {
        super.paintDrawing(g, base, clip);
        for (HoleDrawing hole : children) {
            hole.paintDrawing(g, base, clip);
        }
    }

    /**
     * Copies the drawing with copies of its holes.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        SquareDrawing copy = (SquareDrawing) super.clone();
        copy.children = new ArrayList<HoleDrawing>();
        for (HoleDrawing hole : children) {
            copy.children.add((HoleDrawing) hole.clone());
        }
        return copy;
    }
}
