/*
 * Stand-in for the structured export of the maker's measuring program (Geometra). eKalkyl's
 * ExportListener receives it but reads nothing from it, so it carries nothing here.
 */
package se.norvetra.geometra.export;

public class StructuredExport {
}
