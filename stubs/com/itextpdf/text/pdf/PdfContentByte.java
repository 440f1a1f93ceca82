/*
 * Stand-in for the iText 5 class com.itextpdf.text.pdf.PdfContentByte: holds OpenPDF's content
 * byte of the writer (or a template) and hands each call on to it. Own code written from the
 * callers in se.norvetra.util.pdf.
 */
package com.itextpdf.text.pdf;

/**
 * Unlike iText 5's public class, this one can be built only within this package, around OpenPDF's
 * object, and it adds a setFontAndSize overload taking OpenPDF's BaseFont, which iText's lacks.
 */
public class PdfContentByte {

    public static final int ALIGN_CENTER = com.lowagie.text.pdf.PdfContentByte.ALIGN_CENTER;
    public static final int ALIGN_LEFT = com.lowagie.text.pdf.PdfContentByte.ALIGN_LEFT;
    public static final int ALIGN_RIGHT = com.lowagie.text.pdf.PdfContentByte.ALIGN_RIGHT;

    final com.lowagie.text.pdf.PdfContentByte cb;

    PdfContentByte(com.lowagie.text.pdf.PdfContentByte cb) {
        this.cb = cb;
    }

    public void beginText() {
        cb.beginText();
    }

    public void endText() {
        cb.endText();
    }

    public void setFontAndSize(BaseFont bf, float size) {
        cb.setFontAndSize(bf.font, size);
    }

    /** For Font.getBaseFont(), which gives OpenPDF's font. */
    public void setFontAndSize(com.lowagie.text.pdf.BaseFont bf, float size) {
        cb.setFontAndSize(bf, size);
    }

    public void setTextMatrix(float x, float y) {
        cb.setTextMatrix(x, y);
    }

    public void showText(String text) {
        cb.showText(text);
    }

    public void showTextAligned(int alignment, String text, float x, float y, float rotation) {
        cb.showTextAligned(alignment, text, x, y, rotation);
    }

    public void moveTo(float x, float y) {
        cb.moveTo(x, y);
    }

    public void lineTo(float x, float y) {
        cb.lineTo(x, y);
    }

    public void stroke() {
        cb.stroke();
    }

    public void saveState() {
        cb.saveState();
    }

    public void restoreState() {
        cb.restoreState();
    }

    public void setGState(com.lowagie.text.pdf.PdfGState gstate) {
        cb.setGState(gstate);
    }

    public void addImage(com.lowagie.text.Image image) {
        cb.addImage(image);
    }

    public void addTemplate(PdfTemplate template, float x, float y) {
        cb.addTemplate(template.template, x, y);
    }

    public PdfTemplate createTemplate(float width, float height) {
        return new PdfTemplate(cb.createTemplate(width, height));
    }
}
