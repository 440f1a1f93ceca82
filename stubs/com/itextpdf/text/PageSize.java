/*
 * Stand-in for the iText 5 class com.itextpdf.text.PageSize: the ISO sizes the report code uses,
 * typed as the iText-named Rectangle. Own code written from the callers in se.norvetra.util.pdf.
 */
package com.itextpdf.text;

public final class PageSize {

    public static final Rectangle A1 = new Rectangle(0, 0, 1684, 2384);
    public static final Rectangle A2 = new Rectangle(0, 0, 1191, 1684);
    public static final Rectangle A3 = new Rectangle(0, 0, 842, 1191);
    public static final Rectangle A4 = new Rectangle(0, 0, 595, 842);
    public static final Rectangle A5 = new Rectangle(0, 0, 420, 595);

    private PageSize() {
    }
}
