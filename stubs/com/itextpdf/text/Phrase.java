/*
 * Stand-in for the iText 5 class com.itextpdf.text.Phrase, handing on to OpenPDF's Phrase. Own
 * code written from the callers in se.norvetra.util.pdf.
 */
package com.itextpdf.text;

public class Phrase extends com.lowagie.text.Phrase {

    private static final long serialVersionUID = 1L;

    public Phrase(com.lowagie.text.Chunk chunk) {
        super(chunk);
    }
}
