/*
 * A PDF section that draws a project's content directly onto a page canvas, placed by a
 * VerticalAlignment.
 */
package se.norvetra.util.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfContentByte;

import java.io.File;

import se.norvetra.datastructures.Projekt;

public interface DirectContent {
    
    public void addContent(Document doc, Projekt p, PdfContentByte canvas, VerticalAlignment va, File baseDir);
}
