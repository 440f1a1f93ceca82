/*
 * A PDF section that appends its content for a project to an open iText document.
 */
package se.norvetra.util.pdf;

import com.itextpdf.text.Document;

import java.io.File;

import se.norvetra.datastructures.Projekt;

public interface Content {
   public void addContent(Document doc, Projekt proj, File baseDir, boolean printFolders);
}
