/*
 * Keeps at most five PDF blueprints open and hands out an already-open one when a drawing's file
 * path matches, ignoring case. Otherwise it opens the file from disk into the least recently used
 * slot, disposing whatever was there. If the file is not on disk, it asks the PDF tracker to
 * download it and returns null. Recency is kept in a parallel counter array: each hit or load
 * lowers every counter by one and sets the touched slot to five, so the smallest counter marks the
 * slot to reuse next.
 */
package se.norvetra.datastructures.drawings;

import java.io.File;

import se.norvetra.geometra.datastructures.blueprint.IcePDFBlueprint;
import se.norvetra.geometra.datastructures.blueprint.PDFController;
import se.norvetra.geometra.datastructures.blueprint.PDFLoader;
import se.norvetra.util.pdf.file_network_tracking.PDFTracker;

class PDFViewContainerTracker {

    /**
     * Single shared instance, created on the first call to the accessor.
     */
    private static PDFViewContainerTracker vct;

    private transient static boolean onlyOnce = true;

    private PDFViewContainerTracker() {
        assert onlyOnce == true;
        if (onlyOnce) {
            onlyOnce = false;
        }
        // Seeds the counters with 0..4 so that empty slots are filled in order, starting at slot
        // 0, before any open blueprint is evicted.
        for (int i = 0; i < MaxLoadedPDFs; i++) {
            mostRecentPdf[i] = i;
        }
    }

    static PDFViewContainerTracker getPDFViewContainerTrackerInstance() {
        if (vct == null) {
            vct = new PDFViewContainerTracker();
        }
        return vct;
    }

    private static final transient int MaxLoadedPDFs = 5;
    private final int[] mostRecentPdf = new int[MaxLoadedPDFs];
    private final IcePDFBlueprint[] pdfVec = new IcePDFBlueprint[MaxLoadedPDFs];
    private transient PDFController pdfController = null;

    IcePDFBlueprint loadIcePdfblueprint(FromGeometraDrawing fgd) {
        IcePDFBlueprint ib;
        ib = seeIfItAllreadyLoaded(fgd);
        if (ib != null) {
            return ib;
        }


        // A null result here means the PDF file does not exist locally, not that loading failed.
        ib = load(fgd);
        if (ib != null) {
            return ib;
        } else {
            // The check and the flag update share the drawing's lock, so a second caller that sees
            // the flag already set does not start another download request while one is in
            // progress.
            synchronized (fgd.protectDIP) {
                if (fgd.downloadingInProgress == false) {
                    PDFTracker pdftracker = PDFTracker.getPDFTracker();

                    fgd.setDIP_if_DIP_not_true(true);
                    pdftracker.tryDownloadPDF(fgd.getPdfName(), fgd.getProjectName(), fgd);
                }
            }
            return null;
        }
    }

    private IcePDFBlueprint seeIfItAllreadyLoaded(FromGeometraDrawing fgd) {
        String filepath = fgd.getPDFFilePath();
        IcePDFBlueprint ib = null;
        // The loop does not stop at the first match; every matching slot is marked as recent, and
        // the last match is returned.
        for (int i = 0; i < MaxLoadedPDFs; i++) {
            if (pdfVec[i] != null) {
                if (pdfVec[i].getPDFFilepath().equalsIgnoreCase(filepath)) {
                    ib = pdfVec[i];
                    updateTracker(i);
                }
            }
        }
        return ib;
    }

    /**
     * Example: counters [5,0,1,2,3] touched at slot 2 become [4,-1,5,1,2].
     */
    private void updateTracker(int pos) {
        for (int j = 0; j < MaxLoadedPDFs; j++) {
            mostRecentPdf[j] = mostRecentPdf[j] - 1;
        }
        mostRecentPdf[pos] = MaxLoadedPDFs;
    }

    private IcePDFBlueprint load(FromGeometraDrawing fgd) {
        java.io.File pdfFile = new java.io.File(fgd.getPDFFilePath());
        if (pdfFile.exists()) {
            IcePDFBlueprint loadPDF = PDFLoader.loadPDF(pdfFile);
            // The PDF is read before a slot is chosen, so the old blueprint is disposed only after
            // the new one exists.
            int pos = findLowest();

            if (pdfVec[pos] != null) {
                unload(pdfVec[pos]);
            }
            pdfVec[pos] = loadPDF;
            updateTracker(pos);
            return loadPDF;
        } else {
            return null;
        }

    }

    private void unload(IcePDFBlueprint ib) {
        PDFController pDFController = ib.getPDFController();
        pDFController.disableMenu();
        pDFController.dispose();
    }

    /**
     * Starts from five, which no untouched slot can reach, and uses a strict comparison, so on a
     * tie the lowest index wins. For example, [4,-1,5,1,2] gives slot 1.
     */
    private int findLowest() {
        int lowest = MaxLoadedPDFs;
        int pos = 0;
        for (int i = 0; i < MaxLoadedPDFs; i++) {
            if (mostRecentPdf[i] < lowest) {
                lowest = mostRecentPdf[i];
                pos = i;
            }
        }
        return pos;
    }
}
