/*
 * Stand-in for the iText 5 class com.itextpdf.text.Font, handing on to OpenPDF's Font. Own code
 * written from the callers in se.norvetra.util.pdf; FontFactory wraps OpenPDF's fonts with the
 * copy constructor.
 */
package com.itextpdf.text;

public class Font extends com.lowagie.text.Font {

    public Font(com.lowagie.text.Font other) {
        super(other);
    }
}
