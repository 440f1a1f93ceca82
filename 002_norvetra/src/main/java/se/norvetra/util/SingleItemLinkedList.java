package se.norvetra.util;

import java.awt.Color;
import java.util.Vector;

/**
 * <p>This is an implementation of a linked list class that stores values of type color.
 * <br>
 * <p>The public constructor creates a first element initiated to the color grey.
 * This first element is not included in the result of toArray().
 * <br>
 * <p>The constructor taking a color is package private and is used by the class to append new elements.
 * <p>NOTE: add is done recursively through the members of the list to find an open slot. O(n) Stuff.
 * <p>The toArray() method is used to present the colors in a format that is easily iterated through.
 */
public class SingleItemLinkedList {

    /**
     * Each node holds one color and a link to the next node; the gray head made by the public
     * constructor is left out of toArray.
     */
    Color myColor;
    SingleItemLinkedList sill;

    SingleItemLinkedList(Color c) {
        myColor = c;
    }

    public SingleItemLinkedList() {
        myColor = Color.gray;
    }

    /**
     * Adds a item of type color to the end of the list,
     * but it does not add a color that is allready present.
     */
    public void add(Color c) {

        // A color equal to this node's is passed no further, so no color is stored twice in the
        // chain, and gray never follows a gray head.
        if (!myColor.equals(c)) {
            if (sill != null) {
                sill.add(c);
            } else {
                sill = new SingleItemLinkedList(c);
            }
        }

    }

    /**
     * Returns the color at the current position.
     */
    public Color getColor() {
        return myColor;
    }

    /**
     * Returns a reference to the next member in the list.
     */
    public SingleItemLinkedList next() {
        return sill;
    }

    /**
     * Returns the a conversion of the data following this element to an array.
     */
    public Color[] toArray() {

        // Starts after this node, so this node's own color is never part of the result.
        SingleItemLinkedList temp = sill;

        Vector<Color> acm = new Vector<Color>();

        while (temp != null) {
            acm.add(temp.getColor());
            temp = temp.next();
        }

        // This array only fixes the element type; with one or more colors the result has exactly
        // as many entries as there are colors.
        Color[] A = new Color[0];

        return acm.toArray(A);
    }

}
