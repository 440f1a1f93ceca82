/*
 * Stand-in for the hole drawing of the maker's measuring program (Geometra). Written from
 * eKalkyl's callers only: a hole is an outline cut out of the square drawing it belongs to
 * (KalkylGUI.export subtracts its area, EkalkylSquareDrawing copies it).
 */
package se.norvetra.geometra.datastructures.drawings;

public class HoleDrawing extends GeometraDrawingImpl {

    public HoleDrawing() {
        setClosed(true);
    }
}
