/*
 * Stand-in for the settings of the maker's measuring program (Geometra). Written from eKalkyl's
 * callers only: EkalkylSquareDrawing reads the base font size of drawing labels.
 */
package se.norvetra;

public class GeometraConfiguration {

    private static final int FONT_SIZE = 10;

    private GeometraConfiguration() {
    }

    /**
     * @return the font size (points) of labels on drawings at zoom 1
     */
    public static int getFontSize() {
        return FONT_SIZE;
    }
}
