/*
 * Stand-in for the iText 5 class com.itextpdf.text.Paragraph, handing on to OpenPDF's Paragraph.
 * Own code written from the callers in se.norvetra.util.pdf.
 */
package com.itextpdf.text;

public class Paragraph extends com.lowagie.text.Paragraph {

    private static final long serialVersionUID = 1L;

    public Paragraph() {
        super();
    }

    public Paragraph(String string, com.lowagie.text.Font font) {
        super(string, font);
    }
}
