/*
 * Stand-in for the blueprint of the maker's measuring program (Geometra). Written from eKalkyl's
 * callers only (FromGeometraDrawing): a blueprint is a PDF file and its pages, each page with its
 * own scale.
 */
package se.norvetra.geometra.datastructures.core;

import java.util.ArrayList;
import java.util.List;

import org.icepdf.ri.common.views.painting.core.BlueprintPage;

public class BlueprintImpl {

    private final String filePath;
    private final List<BlueprintPage> pages = new ArrayList<BlueprintPage>();

    public BlueprintImpl(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Appends a page whose page units measure scale metres each.
     */
    public BlueprintPage addPage(double scale) {
        BlueprintPage page = new BlueprintPage(this, scale);
        pages.add(page);
        return page;
    }

    public BlueprintPage getPage(int index) {
        return pages.get(index);
    }

    /**
     * @return the page's index, counted from 0, or -1 when it is not a page of this blueprint
     */
    public int indexOf(BlueprintPage page) {
        return pages.indexOf(page);
    }
}
