package se.norvetra.gui;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import se.norvetra.datastructures.Drawing;
import se.norvetra.datastructures.drawings.FromGeometraDrawing;

/**
 * The room's drawing panel. A drawing measured in Geometra is shown through its own view
 * (FromGeometraDrawing.getViewContainer: the PDF view, or its own DrawingPanel while the PDF is
 * not at hand); any other drawing is shown in this panel's DrawingPanel.
 */
public class ShowGeometraDrawingOrDrawing extends JPanel {

    private final DrawingPanel drawingPanel = new DrawingPanel();

    public ShowGeometraDrawingOrDrawing() {
        setLayout(new BorderLayout());
        add(drawingPanel, BorderLayout.CENTER);
    }

    /**
     * @return the panel that shows drawings not measured in Geometra
     */
    public DrawingPanel getDrawingPanel() {
        return drawingPanel;
    }

    /**
     * Shows the drawing and, when this panel has a titled border, names it in the title as the
     * DrawingPanel does with its own border.
     */
    public void setDrawing(Drawing d) {
        if (getBorder() instanceof TitledBorder) {
            ((TitledBorder) getBorder()).setTitle("Grafik - " + d.getDescription());
        }
        removeAll();
        if (d instanceof FromGeometraDrawing) {
            Container view = ((FromGeometraDrawing) d).getViewContainer(getSize());
            add(view, BorderLayout.CENTER);
        } else {
            drawingPanel.setDrawing(d);
            add(drawingPanel, BorderLayout.CENTER);
        }
        revalidate();
        repaint();
    }
}
