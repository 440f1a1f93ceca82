/*
 * Builds one PDF table of calculation rows for a project and adds it to the document. Column
 * widths come from bredder and header texts from rubriker, and the header row repeats on each
 * page. In rumsvis mode it walks the node tree depth-first: for each printable node it adds a gray
 * title row with the node's path, then that node's sorted rows. Otherwise it prints only the root
 * node's printable rows. Subclasses render the rows through addRows; any failure shows an error
 * dialog instead of propagating.
 */
package se.norvetra.util.pdf;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;

import se.norvetra.datastructures.KalkylNod;
import se.norvetra.datastructures.Projekt;
import se.norvetra.datastructures.kalkylering.RadStruct;
import se.norvetra.gui.DialogCreator;

abstract class AbstractTabell implements Content {

    public boolean rumsvis = false;
    public Kolumn[] kolumner;
    public int[] bredder;
    public String[] rubriker;
    public int kantbredd = 1;

    @Override
    public void addContent(Document doc, Projekt proj, File outputFile, boolean printFolders) {
        try {

            PdfPTable tabell = new PdfPTable(bredder.length);
            tabell.setWidths(bredder);
            tabell.setWidthPercentage(100f); // ev sätta en width control på 100%
            addHeaders(tabell, rubriker);
            KalkylNod nod = proj.getRader();
            
            // Orders rows by the first letter of their description: T, V, S, G first, then empty
            // descriptions, then all other first letters in descending character code. For
            // example, descriptions starting T, A and Z sort as T, Z, A.
            Comparator<RadStruct> comp = new Comparator<RadStruct>(){
                // T, V, S and G map to -1 through -4, and an empty string maps to 0. Any other
                // first character maps to its positive char code, for example 'A' to 65.
                private int byggdelValue(String s){
                    if (s.isEmpty()) return 0;
                    switch(s.charAt(0)){
                        case 'T':
                            return -1;
                        case 'V':
                            return -2;
                        case 'S':
                            return -3;
                        case 'G':
                            return -4;
                        default:
                            return (int) s.charAt(0);
                    }
                }

                @Override
                public int compare(RadStruct rad1, RadStruct rad2) {                       
                    int ret = 0;
                    int byggdel1 = byggdelValue(rad1.getDescription());
                    int byggdel2 = byggdelValue(rad2.getDescription());
                    //om bägge är < 0 eller bägge är > 0
                    if(byggdel1*byggdel2 > 0){
                        // Both values have the same sign, so the order is reversed to descending.
                        // For T (-1) and G (-4), -4 - (-1) = -3 puts T first; for 'A' and 'B', 66
                        // - 65 = 1 puts B first.
                        ret = byggdel2-byggdel1;
                    } else {
                        // Mixed signs or a zero sort ascending, which puts negatives before an
                        // empty description, and an empty description before any positive letter.
                        ret = byggdel1-byggdel2;
                    }
                    return ret;
                }
            };
            

            
            
            if (rumsvis) {
                // One title cell spanning all columns is refilled with each node's path before it
                // is added.
                PdfPCell titleCell = new PdfPCell();
                titleCell.setPaddingTop(1f);
                titleCell.setColspan(kolumner.length);
                titleCell.setBorder(0);
                titleCell.setGrayFill(0.8f);
                Enumeration<KalkylNod> dfs = nod.depthFirstEnumeration();
                while (dfs.hasMoreElements()) {
                    KalkylNod nextNode = dfs.nextElement();
                    // Folder nodes get a title and rows only when printFolders is set; leaves need
                    // only okToPrint.
                    if (nextNode.okToPrint && (nextNode.isLeaf() || printFolders)) {//det gick att utskriva leafen
                        Phrase title = new Phrase(new Chunk(nextNode.getPathName(), FontFactory.getFont("Helvetica-Bold", 10f)));
                        titleCell.setPhrase(title);
                        tabell.addCell(titleCell);

                        List<RadStruct> vec = nextNode.getRader();
                        // Sorts the list returned by getRader in place.
                        Collections.sort(vec,comp);
                        addRows(tabell, kolumner, vec, proj);
                    }
                }//end while
            } else {//if rumsvis
                if (nod.okToPrint) {
                    List<RadStruct> vec = nod.getPrintableRader();
                    Collections.sort(vec,comp);
                    addRows(tabell, kolumner, vec, proj);
                }
            }//end else
            
            doc.add(tabell);
        } catch (Exception e) {
            DialogCreator.showError("Kunde inte skriva ut korrekt, kontrollera felaktiga rader",
                    "Felaktiga kalkylrader");
            e.printStackTrace();
        }

    }

    private void addHeaders(PdfPTable tabell, String[] rubriker) {
        // Header cells get a border of width 1. Resetting it to 0 afterwards leaves the data cells
        // added later through the default cell without borders.
        tabell.getDefaultCell().setBorderWidth(1f);
        tabell.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
        for (String s : rubriker) {
            tabell.addCell(s);
        }
        tabell.setHeaderRows(1);
        tabell.getDefaultCell().setBorderWidth(0f);
    }

    abstract void addRows(PdfPTable tabell, Kolumn[] kolumner, List<RadStruct> rader, Projekt proj);

    /**
     * Help method for adding a string to a table while changing font.
     */
    protected void cellFontGrayAdding(PdfPTable tabell, String s, int alignment) {
        // The current default gray fill is copied into the new cell, so callers can stripe rows by
        // changing the table's default fill before calling this method.
        float grayfill = tabell.getDefaultCell().getGrayFill();
        PdfPCell p = new PdfPCell();

        Phrase phrase = new Phrase(new Chunk(s, FontFactory.getFont("Helvetica", 10f)));
        p.setPhrase(phrase);
        p.setHorizontalAlignment(alignment);
        p.setBorder(0);
        p.setGrayFill(grayfill);

        tabell.addCell(p);
    }
}
