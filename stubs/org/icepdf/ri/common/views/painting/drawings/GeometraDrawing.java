/*
 * Stand-in for the drawing type of the measuring program's PDF viewer (a fork of a PDF viewer
 * library). Written from eKalkyl's callers only: KalkylGUI.export reads a measured drawing's
 * description, page, points and height.
 */
package org.icepdf.ri.common.views.painting.drawings;

import java.awt.geom.Point2D;
import java.util.List;

import org.icepdf.ri.common.views.painting.core.BlueprintPage;

/**
 * A drawing measured on a blueprint page. Its points are in page units; the page converts them to
 * real measures (BlueprintPage.scaleToReal).
 */
public interface GeometraDrawing {

    String getDescription();

    /**
     * @return the page the drawing lies on, or null while it lies on none
     */
    BlueprintPage getParent();

    List<Point2D> getPoints();

    /**
     * @return the room height in real measure (metres), as entered in the measuring program
     */
    double getHeight();
}
