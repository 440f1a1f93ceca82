/*
 * Stand-in for the iText 5 class com.itextpdf.text.DocumentException. OpenPDF's DocumentException
 * is unchecked, so this one is too (a checked one would make the report code's catch blocks
 * "never thrown" errors). Document.add, PdfWriter.getInstance and PdfPTable.setWidths rethrow
 * OpenPDF's exception as this one, so those catch blocks see it as with iText.
 */
package com.itextpdf.text;

public class DocumentException extends com.lowagie.text.DocumentException {

    private static final long serialVersionUID = 1L;

    public DocumentException(Exception cause) {
        super(cause);
    }
}
