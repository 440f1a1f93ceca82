/*
 * Shows the current drawing for a room and lets the user step through the standard drawings with
 * two small arrows at the bottom left. Each paint recomputes the arrow shapes and the drawing area
 * from the panel size and border, so the areas follow resizing. Moving the mouse over an arrow
 * turns it red. A click on an arrow wraps the selection index, installs a copy of that standard
 * drawing, stores it in the selected room node and refreshes the room panel. setDrawing also moves
 * mouse listener registration to the new drawing when it implements the listener interfaces.
 */
package se.norvetra.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import se.norvetra.datastructures.Drawing;
import se.norvetra.datastructures.KalkylNod;
import se.norvetra.datastructures.PolygonDrawing;
import se.norvetra.datastructures.ProjectManager;
import se.norvetra.datastructures.RumNod;

public class DrawingPanel extends JPanel {

    /**
     * A triangle 10 px wide with its tip at (0,5), so it points left. The right arrow is this
     * shape turned half a turn.
     */
    private final static Polygon baseArrow = new Polygon(new int[]{0, 10, 10}, new int[]{5, 0, 10}, 3);
    private final static Polygon baseBox = new Polygon(new int[]{0, 10, 10, 0}, new int[]{0, 0, 10, 10}, 4);
    /**
     * Aktuell ritbar
     */
    protected Rectangle areaConstraints;
    protected Drawing currentDrawing;
    /**
     * Both arrow areas are only built in updateAreas, which runs on paint and in setDrawing.
     * Before that they are null.
     */
    Area leftArrow;
    Area rightArrow;
    Dimension cachedSize;
    /**
     * Index into PolygonDrawing.standard of the drawing last chosen with the arrows. It starts at
     * 0.
     */
    int currentSelection = 0;
    boolean highlightLeft;
    boolean highlightRight;
    private transient ProjectManager projectManager;
    private transient RumPanel rumPanel;

    /**Skapar en ny instans av DrawingPanel
     *
     */
    public DrawingPanel() {
        addMouseMotionListener(new HighlightListener());
        addMouseListener(new ChangeDrawingListener());

        currentDrawing = Drawing.standard[0].copy();

        areaConstraints = new Rectangle();
    }

    private class HighlightListener extends MouseMotionAdapter {

        @Override
        public void mouseMoved(MouseEvent e) {
            highlightLeft = leftArrow.contains(e.getPoint());
            highlightRight = rightArrow.contains(e.getPoint());
            repaint();
        }
    }

    private class ChangeDrawingListener extends MouseAdapter {

        @Override
        public void mouseClicked(MouseEvent e) {
            if (leftArrow.contains(e.getPoint())) {
                currentSelection--;
                // Stepping left from index 0 wraps to the last standard drawing. Stepping right
                // uses modulo, so from the last index n-1 it returns to 0.
                if (currentSelection == -1) {
                    currentSelection = PolygonDrawing.standard.length - 1;
                }
                setDrawing(PolygonDrawing.standard[currentSelection].copy());
            } else if (rightArrow.contains(e.getPoint())) {
                currentSelection = (currentSelection + 1) % PolygonDrawing.standard.length;
                setDrawing(PolygonDrawing.standard[currentSelection].copy());
            }

            // This runs after every click, including clicks outside both arrows, so the room node
            // receives currentDrawing each time.
            repaint();

            //Nu ska vi uppdatera den valda noden ifrån trädet.
            setNewDrawingInTreeNode();
        }

        private void setNewDrawingInTreeNode() {
            // With no manager set, the tree node is left alone. When the selected node is a room,
            // rumPanel must already have been given through setRumPanel.
            if (projectManager != null) {
                KalkylNod currentNod = projectManager.getCurrentNod();
                if (currentNod instanceof RumNod) {
                    RumNod rn = (RumNod) currentNod;
                    rn.setDrawing(currentDrawing);
                    rumPanel.updatePanel();
                }
            }
        }
    }

    @Override
    public void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;

        g2.setColor(getForeground());
        g2.setBackground(getBackground());
        // The whole panel is cleared first, because the drawing and arrows paint only their own
        // shapes.
        g2.clearRect(0, 0, getWidth(), getHeight());

        updateAreas();

        //ritar AKTUELL RITNING
        currentDrawing.paintDrawing((Graphics2D) g2, areaConstraints);

        //ritar de två pilarna som används för att byta ritning.
        if (highlightLeft) {
            g2.setColor(Color.red);
        } else {
            g2.setColor(getForeground());
        }
        g2.fill(leftArrow);

        if (highlightRight) {
            g2.setColor(Color.red);
        } else {
            g2.setColor(getForeground());
        }
        g2.fill(rightArrow);

    }

    /**
     *Uppdaterar områden vid ritandet.
     */
    protected void updateAreas() {
        cachedSize = getSize();
        Insets insets;
        if (getBorder() != null) {
            insets = getBorder().getBorderInsets(this);
        } else {
            insets = new Insets(0, 0, 0, 0);
        }

        //vaenster
        leftArrow = new Area(baseArrow);
        // For a 200x150 panel without a border, the left arrow covers x 0-10, y 140-150, and the
        // right one covers x 30-40 in the same band.
        leftArrow.transform(AffineTransform.getTranslateInstance(insets.left, cachedSize.height - insets.bottom - 10));
        //hoeger
        rightArrow = new Area(baseArrow);
        // Rotating by pi about (5,5), the centre of the 10x10 box, flips the triangle in place so
        // it points right before it is moved.
        rightArrow.transform(AffineTransform.getRotateInstance(Math.PI, 5, 5));
        rightArrow.transform(AffineTransform.getTranslateInstance(insets.left + 30, cachedSize.height - insets.bottom - 10));

        // Reserves a 20 px strip along the bottom for the arrows. In the 200x150 example the
        // drawing gets bounds (0,0,200,130).
        insets.bottom += 20;

        areaConstraints.setBounds(insets.left, insets.top,
                cachedSize.width - insets.left - insets.right,
                cachedSize.height - insets.top - insets.bottom);
    }

    /**Sätter på aktuell ritning och visar här
     *
     * @param d Drawing som skall vara AKTUELL
     */
    public void setDrawing(Drawing d) {
        // A non-null border must be a TitledBorder, since it is cast to one to show the drawing's
        // description.
        if (getBorder() != null){
            ((TitledBorder) getBorder()).setTitle("Grafik - " + d.getDescription());
        }
        // Only the current drawing stays registered as a mouse listener. The old one is removed
        // before the field is replaced, so it stops receiving events.
        if (currentDrawing instanceof MouseListener) {
            removeMouseListener((MouseListener) currentDrawing);
        }
        if (currentDrawing instanceof MouseMotionListener) {
            removeMouseMotionListener((MouseMotionListener) currentDrawing);
        }

        currentDrawing = d;
        if (currentDrawing instanceof MouseListener) {
            addMouseListener((MouseListener) currentDrawing);
        }
        if (currentDrawing instanceof MouseMotionListener) {
            addMouseMotionListener((MouseMotionListener) currentDrawing);
        }
        updateAreas();
        repaint();
    }

    void setManager(ProjectManager projectManager) {
        this.projectManager = projectManager;
    }

    void setRumPanel(RumPanel rumPanel) {
        this.rumPanel = rumPanel;
    }
}
