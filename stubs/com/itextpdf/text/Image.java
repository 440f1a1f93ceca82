/*
 * Stand-in for the iText 5 class com.itextpdf.text.Image, handing on to OpenPDF's Image: the
 * factory methods load with OpenPDF and wrap the result through its copy constructor. Own code
 * written from the callers in se.norvetra.util.pdf.
 */
package com.itextpdf.text;

import java.io.IOException;

public class Image extends com.lowagie.text.Image {

    protected Image(com.lowagie.text.Image image) {
        super(image);
    }

    public static Image getInstance(String filename) throws IOException {
        return new Image(com.lowagie.text.Image.getInstance(filename));
    }

    public static Image getInstance(byte[] imgb) throws IOException {
        return new Image(com.lowagie.text.Image.getInstance(imgb));
    }
}
