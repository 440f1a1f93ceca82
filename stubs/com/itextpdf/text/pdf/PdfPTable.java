/*
 * Stand-in for the iText 5 class com.itextpdf.text.pdf.PdfPTable, handing on to OpenPDF's
 * PdfPTable; setWidths rethrows OpenPDF's unchecked DocumentException as the iText-named one.
 * Own code written from the callers in se.norvetra.util.pdf.
 */
package com.itextpdf.text.pdf;

import com.itextpdf.text.DocumentException;

public class PdfPTable extends com.lowagie.text.pdf.PdfPTable {

    public PdfPTable(int numColumns) {
        super(numColumns);
    }

    @Override
    public void setWidths(int[] relativeWidths) {
        try {
            super.setWidths(relativeWidths);
        } catch (DocumentException e) {
            throw e;
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }
}
