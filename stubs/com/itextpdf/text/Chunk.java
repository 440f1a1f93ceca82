/*
 * Stand-in for the iText 5 class com.itextpdf.text.Chunk, handing on to OpenPDF's Chunk. Own code
 * written from the callers in se.norvetra.util.pdf.
 */
package com.itextpdf.text;

public class Chunk extends com.lowagie.text.Chunk {

    public Chunk(String content, com.lowagie.text.Font font) {
        super(content, font);
    }
}
