/*
 * Stand-in for the PDF blueprint of the maker's measuring program (Geometra). Written from
 * eKalkyl's callers only (FromGeometraDrawing, PDFViewContainerTracker): a blueprint loaded from a
 * PDF file, with one page per PDF page and a controller showing it.
 */
package se.norvetra.geometra.datastructures.blueprint;

import se.norvetra.geometra.datastructures.core.BlueprintImpl;

public class IcePDFBlueprint extends BlueprintImpl {

    private final PDFController pdfController;

    /**
     * A blueprint of pageCount pages, each of scale 1 (one page unit is one metre) until measured.
     */
    public IcePDFBlueprint(String pdfFilepath, int pageCount) {
        super(pdfFilepath);
        for (int i = 0; i < pageCount; i++) {
            addPage(1);
        }
        pdfController = new PDFController(this);
    }

    /**
     * @return the path the blueprint was loaded from, as given
     */
    public String getPDFFilepath() {
        return getFilePath();
    }

    public PDFController getPDFController() {
        return pdfController;
    }
}
