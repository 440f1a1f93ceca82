/*
 * Vertical placement choices for text drawn directly on a page.
 */
package se.norvetra.util.pdf;

public enum VerticalAlignment
{
    Top,Center,Bottom
}
