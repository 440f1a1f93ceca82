/*
 * Stand-in for the PDF loader of the maker's measuring program (Geometra). Written from eKalkyl's
 * callers only (FromGeometraDrawing, PDFViewContainerTracker). It reads only the page count, with
 * OpenPDF; the pages themselves are not rendered.
 */
package se.norvetra.geometra.datastructures.blueprint;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.lowagie.text.pdf.PdfReader;

public class PDFLoader {

    private PDFLoader() {
    }

    /**
     * @return a blueprint with one page per page of the file, or null (logged) when the file
     *         cannot be read as a PDF
     */
    public static IcePDFBlueprint loadPDF(File pdfFile) {
        PdfReader reader = null;
        try {
            reader = new PdfReader(pdfFile.getPath());
            return new IcePDFBlueprint(pdfFile.getPath(), reader.getNumberOfPages());
        } catch (IOException ex) {
            Logger.getLogger(PDFLoader.class.getName()).log(Level.SEVERE, "could not read " + pdfFile, ex);
            return null;
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }
}
