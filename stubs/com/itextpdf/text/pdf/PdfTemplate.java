/*
 * Stand-in for the iText 5 class com.itextpdf.text.pdf.PdfTemplate: holds OpenPDF's template and
 * hands calls on to it. Own code written from the callers in se.norvetra.util.pdf.
 */
package com.itextpdf.text.pdf;

public class PdfTemplate extends PdfContentByte {

    final com.lowagie.text.pdf.PdfTemplate template;

    PdfTemplate(com.lowagie.text.pdf.PdfTemplate template) {
        super(template);
        this.template = template;
    }

    public void setBoundingBox(com.lowagie.text.Rectangle bBox) {
        template.setBoundingBox(bBox);
    }
}
