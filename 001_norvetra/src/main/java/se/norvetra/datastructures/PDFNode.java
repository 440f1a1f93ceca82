/*
 * A leaf calculation node that stands for an attached PDF file, labelled "PDF: " plus the file
 * name. It reports zero floor area and a count of 1, has no rows of its own, and may be deleted.
 */
package se.norvetra.datastructures;

import java.io.File;
import java.util.Collections;
import java.util.List;

import se.norvetra.datastructures.kalkylering.RadStruct;

/**
 * KalkylNod for PDF
 */
public class PDFNode extends KalkylNod{

    /**
     * Konstruktor
     */
    public PDFNode(File pdfFile) {
        beskrivning = "PDF: " + pdfFile.getName();
    }

    @Override
    public double golvYta() {
        return 0;
    }

    @Override
    public double getAntal() {
        return 1;
    }

    @Override
    public boolean isLeaf() {
        return true;
    }

    @Override
    public boolean deletable() {
        return true;
    }

    @Override
    public List<RadStruct> getRader() { return Collections.emptyList(); }

    @Override
    public KalkylNod copy() {
        // TODO Implement
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public List<RadStruct> getPrintableRader() {
        List<RadStruct> megatom = Collections.emptyList();
        // If okToPrint is false, an empty list is returned; otherwise the inherited tom list is
        // returned.
        return okToPrint ? tom : megatom;
    }

}
