/*
 * Contract for rendering a project into a destination file, given a suppressOutput flag.
 */
package se.norvetra.util.pdf;

import java.io.File;

import se.norvetra.datastructures.Projekt;

public interface PDFRenderer {
	public void renderProject(Projekt proj, File destFile, boolean suppressOutput);
}
