/*
 * Stand-in for the iText 5 class com.itextpdf.text.pdf.BaseFont. OpenPDF's BaseFont is abstract
 * and made by a factory, so this small class holds one and hands calls on to it. Own code written
 * from the callers in se.norvetra.util.pdf.
 */
package com.itextpdf.text.pdf;

import java.io.IOException;

public class BaseFont {

    public static final String HELVETICA = com.lowagie.text.pdf.BaseFont.HELVETICA;
    public static final String WINANSI = com.lowagie.text.pdf.BaseFont.WINANSI;

    final com.lowagie.text.pdf.BaseFont font;

    private BaseFont(com.lowagie.text.pdf.BaseFont font) {
        this.font = font;
    }

    public static BaseFont createFont(String name, String encoding, boolean embedded) throws IOException {
        return new BaseFont(com.lowagie.text.pdf.BaseFont.createFont(name, encoding, embedded));
    }

    public float getWidthPoint(String text, float fontSize) {
        return font.getWidthPoint(text, fontSize);
    }
}
