/*
 * Stand-in for the iText 5 interface com.itextpdf.text.Element: OpenPDF's Element under the iText
 * name (the report code reads its ALIGN_* constants).
 */
package com.itextpdf.text;

public interface Element extends com.lowagie.text.Element {
}
