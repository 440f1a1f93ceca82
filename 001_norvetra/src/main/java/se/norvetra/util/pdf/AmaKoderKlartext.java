/*
 * Lists the AMA codes used by a project's rows as a five-column PDF table. renderProject writes a
 * standalone landscape A4 file from all rows; addContent appends to an open document and uses only
 * printable rows. Each distinct code appears once, taken from the first row that carries it. A row
 * with a custom code gets one gray row with the code's name and description. Any other code gets a
 * gray header with the code, the base description and the surface-material description, then one
 * line for each treatment type the database has for that row.
 */
package se.norvetra.util.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import se.norvetra.database.Database;
import se.norvetra.datastructures.CustomAMA;
import se.norvetra.datastructures.Projekt;
import se.norvetra.datastructures.kalkylering.Behandling;
import se.norvetra.datastructures.kalkylering.BehandlingsTyp;
import se.norvetra.datastructures.kalkylering.RadHanterare;
import se.norvetra.datastructures.kalkylering.RadStruct;
import se.norvetra.datastructures.kalkylering.Underlag;
import se.norvetra.datastructures.kalkylering.Ytmaterial;

public class AmaKoderKlartext implements Content, PDFRenderer {

    @Override
    public void renderProject(Projekt p, File targetFile, boolean printFolders) {

        //setting up document and it's writer
        Document document = new Document(PageSize.A4.rotate(), 1, 1, 1, 1);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(targetFile);
            // The writer must be attached before open, or the document content has nowhere to go.
            PdfWriter.getInstance(document, out);
            document.addTitle("Title");
            document.addSubject("Subject");
            document.addKeywords("Keywords");
            document.addCreator("Creator");
            document.addAuthor("Author");

            document.open();
            // Holds the codes already printed; later rows with the same code are skipped entirely.
            Set<String> koder = new HashSet<>();
            PdfPTable table = new PdfPTable(5);
            table.setWidthPercentage(90f);
            table.setWidths(new int[]{1, 1, 1, 12, 3});
            table.getDefaultCell().setBorderWidth(0f);
            table.getDefaultCell().setPadding(5f);

            for (RadStruct rad : p.getRader().getRader()) {
                String amaKod = p.getRadHanterare().getAmaKod(rad);
                if (koder.contains(amaKod)) {
                    continue;
                }

                koder.add(amaKod);

                // A non-null treatment code marks a custom AMA code. Its header comes from the
                // project's custom definition and no treatment lines follow.
                if (rad.getBehKod() != null) { //if custom ama code
                    Paragraph paragraph = new Paragraph();
                    CustomAMA customAmaStruct = p.getCustomAMA(rad.getBehKod());
                    paragraph.add(customAmaStruct.getName());
                    paragraph.add(" | ");
                    paragraph.add(customAmaStruct.getBeskrivning());
                    PdfPCell cell = new PdfPCell(paragraph);
                    cell.setGrayFill(0.8f);
                    cell.setColspan(5);
                    cell.setBorder(0);
                    cell.setPadding(5f);

                    table.addCell(cell);
                    continue;
                }


                //thead
                Paragraph paragraph = new Paragraph();
                Database data = p.getDatabaseInstance();
                paragraph.add(p.getRadHanterare().getAmaKod(rad));
                paragraph.add(" | ");

                Collection<Underlag> us = data.getUnderlag(rad);
                // The placeholder stays when no entry matches the row's ID. If several entries
                // match, the last one wins.
                String tempString = "<Felaktigt underlag>";
                for (Underlag u : us) {
                    if (u.getId().equals(rad.getUnderlagID())) {
                        tempString = u.getDescription();
                    }
                }
                paragraph.add(tempString);
                paragraph.add(" \\ ");
                Collection<Ytmaterial> ys = data.getYtmaterial(rad);
                tempString = "<Felaktigt ytmaterial>";
                for (Ytmaterial y : ys) {
                    if (y.getId().equals(rad.getYtmaterialID())) {
                        tempString = y.getDescription();
                    }
                }
                paragraph.add(tempString);

                PdfPCell cell = new PdfPCell(paragraph);
                cell.setGrayFill(0.8f);
                cell.setColspan(5);
                cell.setBorder(0);
                cell.setPadding(5f);
                table.addCell(cell);

                // n counts the treatment types already visited, including absent ones, so a
                // treatment's column and stripe follow its type's position in
                // BehandlingsTyp.values().
                int n = 0;
                for (BehandlingsTyp typ : BehandlingsTyp.values()) {

                    // Stripes alternate by type position: even positions get white and odd
                    // positions get 0.95 gray.
                    if (n % 2 == 0) {
                        table.getDefaultCell().setGrayFill(1);
                    } else {
                        table.getDefaultCell().setGrayFill(0.95f);
                    }
                    Behandling tempBeh = data.getBehandling(typ, rad);
                    if (tempBeh == null) { // no treatment of this type
                        n++;
                        continue;
                    }
                    // The n empty cells before the ID and the 2 - n empty cells after it place the
                    // ID in column n+1 of the first three columns. For n = 0 the row is id, "",
                    // ""; for n = 1 it is "", id, ""; for n = 2 it is "", "", id.
                    for (int i = 0; i < n; i++) {
                        table.addCell("");
                    }
                    table.addCell(tempBeh.getId());
                    for (int i = (2 - n); i > 0; i--) {
                        table.addCell("");
                    }
                    n++;
                    // With the description and the piece-rate cell below, each treatment line
                    // fills all five columns.
                    table.addCell(tempBeh.getDescription());

                    paragraph = new Paragraph();
                    // Each piece-rate point prints as key x value, for example "A x 2.0", in the
                    // map's iteration order.
                    for (Map.Entry<String, Double> entry : tempBeh.getAckordspunkter().entrySet()) {
                        paragraph.add(entry.getKey() + "x" + entry.getValue() + " ");
                    }
                    table.addCell(paragraph);
                }
            }
            document.add(table);
            // Closing writes the PDF out. The finally block closes again only when an exception
            // left the document open, and then closes the file stream.
            document.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (document.isOpen()) {
                    document.close();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void addContent(Document doc, Projekt proj, File baseDir, boolean printFolders) {
        try {
            Set<String> koder = new HashSet<>();
            PdfPTable table = new PdfPTable(5);
            table.setWidthPercentage(100f);
            // Same layout as renderProject but at full width, with a wider third column and a
            // narrower description column.
            table.setWidths(new int[]{1, 1, 2, 11, 3});
            table.getDefaultCell().setBorderWidth(0f);
            table.getDefaultCell().setPadding(5f);

            // Only printable rows are listed here, unlike renderProject, which uses every row.
            List<RadStruct> vrs = proj.getRader().getPrintableRader();

            for (RadStruct rad : vrs) {
                String amaKod = proj.getRadHanterare().getAmaKod(rad);
                if (koder.contains(amaKod)) {
                    continue;
                }

                koder.add(amaKod);

                if (rad.getBehKod() != null) { //if custom ama code
                    Paragraph paragraph = new Paragraph();
                    CustomAMA customAmaStruct = proj.getCustomAMA(rad.getBehKod());
                    paragraph.add(customAmaStruct.getName());
                    paragraph.add(" | ");
                    paragraph.add(customAmaStruct.getBeskrivning());
                    PdfPCell cell = new PdfPCell(paragraph);
                    cell.setGrayFill(0.8f);
                    cell.setColspan(5);
                    cell.setBorder(0);
                    cell.setPadding(5f);

                    table.addCell(cell);
                    continue;
                }

                //thead
                Paragraph paragraph = new Paragraph();
                Database data = proj.getDatabaseInstance();
                // The header code comes from the static getAmaKod, while the duplicate check above
                // uses the instance method.
                paragraph.add(RadHanterare.getAmaKod(rad));
                paragraph.add(" | ");

                Collection<Underlag> us = data.getUnderlag(rad);
                String tempString = "<Felaktigt underlag>";
                for (Underlag u : us) {
                    if (u.getId().equals(rad.getUnderlagID())) {
                        tempString = u.getDescription();
                    }
                }
                paragraph.add(tempString);
                paragraph.add(" \\ ");
                Collection<Ytmaterial> ys = data.getYtmaterial(rad);
                tempString = "<Felaktigt ytmaterial>";
                for (Ytmaterial y : ys) {
                    if (y.getId().equals(rad.getYtmaterialID())) {
                        tempString = y.getDescription();
                    }
                }
                paragraph.add(tempString);

                PdfPCell cell = new PdfPCell(paragraph);
                cell.setGrayFill(0.8f);
                cell.setColspan(5);
                cell.setBorder(0);
                cell.setPadding(5f);
                table.addCell(cell);

                int n = 0;
                for (BehandlingsTyp typ : BehandlingsTyp.values()) {

                    if (n % 2 == 0) {
                        table.getDefaultCell().setGrayFill(1);
                    } else {
                        table.getDefaultCell().setGrayFill(0.95f);
                    }
                    Behandling tempBeh = data.getBehandling(typ, rad);
                    if (tempBeh == null) { // no treatment of this type
                        n++;
                        continue;
                    }
                    for (int i = 0; i < n; i++) {
                        table.addCell("");
                    }
                    table.addCell(tempBeh.getId());
                    for (int i = (2 - n); i > 0; i--) {
                        table.addCell("");
                    }
                    n++;
                    table.addCell(tempBeh.getDescription());

                    paragraph = new Paragraph();
                    for (Map.Entry<String, Double> entry : tempBeh.getAckordspunkter().entrySet()) {
                        paragraph.add(entry.getKey() + "x" + entry.getValue() + " ");
                    }
                    table.addCell(paragraph);
                }
            }
            doc.add(table);
        } catch (DocumentException e) {
            // Only DocumentException is caught and logged; any other exception reaches the caller.
            Logger.getLogger(getClass().getCanonicalName()).severe(e.toString());
        }

    }
}
