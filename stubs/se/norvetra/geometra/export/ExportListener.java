/*
 * Stand-in for the export callback of the maker's measuring program (Geometra). Written from
 * eKalkyl's caller only: KalkylGUI receives the measured drawings through it.
 */
package se.norvetra.geometra.export;

import java.util.List;

import org.icepdf.ri.common.views.painting.drawings.GeometraDrawing;

public interface ExportListener {

    /**
     * Called when the user exports drawings from the measuring program.
     */
    void export(List<GeometraDrawing> drawings, StructuredExport export);
}
