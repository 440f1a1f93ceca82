/*
 * Stand-in for the iText 5 class com.itextpdf.text.Rectangle, handing on to OpenPDF's Rectangle,
 * with rotate() giving this type back. Own code written from the callers in se.norvetra.util.pdf.
 */
package com.itextpdf.text;

public class Rectangle extends com.lowagie.text.Rectangle {

    public Rectangle(float llx, float lly, float urx, float ury) {
        super(llx, lly, urx, ury);
    }

    @Override
    public Rectangle rotate() {
        com.lowagie.text.Rectangle r = super.rotate();
        Rectangle rect = new Rectangle(r.getLeft(), r.getBottom(), r.getRight(), r.getTop());
        rect.setRotation(r.getRotation());
        return rect;
    }
}
