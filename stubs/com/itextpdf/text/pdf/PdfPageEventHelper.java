/*
 * Stand-in for the iText 5 class com.itextpdf.text.pdf.PdfPageEventHelper: the four page events the
 * report code overrides, doing nothing by default. PdfWriter.setPageEvent forwards OpenPDF's
 * events to them. Own code written from the callers in se.norvetra.util.pdf.
 */
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;

public class PdfPageEventHelper {

    public void onOpenDocument(PdfWriter writer, Document document) {
    }

    public void onStartPage(PdfWriter writer, Document document) {
    }

    public void onEndPage(PdfWriter writer, Document document) {
    }

    public void onCloseDocument(PdfWriter writer, Document document) {
    }
}
