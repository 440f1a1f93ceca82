/*
 * Stand-in for the iText 5 class com.itextpdf.text.pdf.PdfWriter: holds OpenPDF's writer for a
 * document. Page events registered here get OpenPDF's events with this writer and the caller's
 * document (whose page number comes from the writer). getInstance rethrows OpenPDF's unchecked
 * DocumentException as the iText-named one. Own code written from the callers in
 * se.norvetra.util.pdf.
 */
package com.itextpdf.text.pdf;

import java.io.OutputStream;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;

public class PdfWriter {

    private final com.lowagie.text.pdf.PdfWriter writer;
    private final Document document;
    private PdfContentByte directContent;

    private PdfWriter(com.lowagie.text.pdf.PdfWriter writer, Document document) {
        this.writer = writer;
        this.document = document;
    }

    public static PdfWriter getInstance(Document document, OutputStream os) {
        com.lowagie.text.pdf.PdfWriter w;
        try {
            w = com.lowagie.text.pdf.PdfWriter.getInstance(document, os);
        } catch (DocumentException e) {
            throw e;
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
        return new PdfWriter(w, document);
    }

    public void setPageEvent(final PdfPageEventHelper event) {
        writer.setPageEvent(new com.lowagie.text.pdf.PdfPageEventHelper() {
            @Override
            public void onOpenDocument(com.lowagie.text.pdf.PdfWriter w, com.lowagie.text.Document d) {
                event.onOpenDocument(PdfWriter.this, document);
            }

            @Override
            public void onStartPage(com.lowagie.text.pdf.PdfWriter w, com.lowagie.text.Document d) {
                event.onStartPage(PdfWriter.this, document);
            }

            @Override
            public void onEndPage(com.lowagie.text.pdf.PdfWriter w, com.lowagie.text.Document d) {
                event.onEndPage(PdfWriter.this, document);
            }

            @Override
            public void onCloseDocument(com.lowagie.text.pdf.PdfWriter w, com.lowagie.text.Document d) {
                event.onCloseDocument(PdfWriter.this, document);
            }
        });
    }

    public PdfContentByte getDirectContent() {
        if (directContent == null) {
            directContent = new PdfContentByte(writer.getDirectContent());
        }
        return directContent;
    }

    public int getPageNumber() {
        return writer.getPageNumber();
    }
}
