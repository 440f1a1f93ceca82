/*
 * Stand-in for the iText 5 class com.itextpdf.text.Document, handing on to OpenPDF's Document.
 * Own code written from the callers in se.norvetra.util.pdf. Two differences from a plain
 * OpenPDF document: page events get this document (not the writer's internal one), so the page
 * number is read from the writer's internal document; and OpenPDF's unchecked DocumentException from add is rethrown as
 * the iText-named one.
 */
package com.itextpdf.text;

public class Document extends com.lowagie.text.Document {

    /** The writer's document, which PdfWriter.getInstance adds as a listener. */
    private com.lowagie.text.pdf.PdfDocument pdf;

    public Document(com.lowagie.text.Rectangle pageSize, float marginLeft, float marginRight,
            float marginTop, float marginBottom) {
        super(pageSize, marginLeft, marginRight, marginTop, marginBottom);
    }

    @Override
    public boolean add(com.lowagie.text.Element element) {
        try {
            return super.add(element);
        } catch (DocumentException e) {
            throw e;
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }

    @Override
    public void addDocListener(com.lowagie.text.DocListener listener) {
        super.addDocListener(listener);
        if (listener instanceof com.lowagie.text.pdf.PdfDocument) {
            pdf = (com.lowagie.text.pdf.PdfDocument) listener;
        }
    }

    @Override
    public int getPageNumber() {
        if (pdf != null) {
            return pdf.getPageNumber();
        }
        return super.getPageNumber();
    }
}
