/*
 * Stand-in for the iText 5 class com.itextpdf.text.pdf.PdfPCell, handing on to OpenPDF's PdfPCell.
 * Own code written from the callers in se.norvetra.util.pdf.
 */
package com.itextpdf.text.pdf;

public class PdfPCell extends com.lowagie.text.pdf.PdfPCell {

    public PdfPCell() {
        super();
    }

    public PdfPCell(com.lowagie.text.Phrase phrase) {
        super(phrase);
    }
}
