/*
 * Stand-in for the iText 5 class com.itextpdf.text.FontFactory. OpenPDF's FontFactory is final,
 * so this small class hands each call on to it and wraps the result as the iText-named Font. Own
 * code written from the callers in se.norvetra.util.pdf.
 */
package com.itextpdf.text;

import java.awt.Color;

public final class FontFactory {

    public static final String HELVETICA_BOLD = com.lowagie.text.FontFactory.HELVETICA_BOLD;
    public static final String TIMES_BOLD = com.lowagie.text.FontFactory.TIMES_BOLD;

    private FontFactory() {
    }

    public static Font getFont(String fontname, float size) {
        return new Font(com.lowagie.text.FontFactory.getFont(fontname, size));
    }

    public static Font getFont(String fontname, String encoding, boolean embedded, float size, int style) {
        return new Font(com.lowagie.text.FontFactory.getFont(fontname, encoding, embedded, size, style));
    }

    public static Font getFont(String fontname, float size, int style, Color color) {
        return new Font(com.lowagie.text.FontFactory.getFont(fontname, size, style, color));
    }
}
