/*
 * Stand-in for the iText 5 class com.itextpdf.text.pdf.PdfGState, handing on to OpenPDF's
 * PdfGState (setFillOpacity, setStrokeOpacity are inherited).
 */
package com.itextpdf.text.pdf;

public class PdfGState extends com.lowagie.text.pdf.PdfGState {
}
