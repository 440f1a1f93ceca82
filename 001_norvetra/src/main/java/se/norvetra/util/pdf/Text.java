/*
 * Renders one text template into an iText PDF, either as a flowing paragraph added to the document
 * or drawn at an absolute page position through a PdfContentByte. Both addContent paths first run
 * the template through parseDynamic, which swaps placeholder tokens for the page number, the
 * user's full name, the application type, today's date, the project file name and the output file
 * name. Horizontal alignment applies to both paths; vertical alignment only to direct drawing.
 */
package se.norvetra.util.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfContentByte;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;

import se.norvetra.datastructures.Projekt;
import se.norvetra.network2.ClientThread;

public class Text implements Content, DirectContent
{
    private HorizontalAlignment align;
    /**
     * Offsets in points used only when drawing directly: x from the left edge, from the right
     * edge, or added to the page centre; y from the top or bottom edge.
     */
    private float x = 20;
    private float y = 30;
    private String text;
    /**
     * Leaves text null, which parseDynamic renders as the literal "<null>".
     */
    public Text()
    {
        
    }
    public Text(String text)
    {
        this(text, HorizontalAlignment.Left);
    }
    public Text(String text,HorizontalAlignment align)
    {
        this(text, align, 20,30);
    }
    public Text(String text, HorizontalAlignment align, float x, float y)
    {
        super();
        this.align = align;
        this.x = x;
        this.y = y;
        this.text = text;
    }
    public void addContent(Document doc, Projekt proj, File outFile, boolean printFolders)
    {
        // Every paragraph uses Times bold 11 pt regardless of alignment.
        Paragraph p = new Paragraph(parseDynamic(text, proj, doc, outFile),FontFactory.getFont(FontFactory.TIMES_BOLD, 11));
        switch(align)
        {
            case Right:
                p.setAlignment(Paragraph.ALIGN_RIGHT);
                break;
            case Left:
                p.setAlignment(Paragraph.ALIGN_LEFT);
                break;
            default:
                p.setAlignment(Paragraph.ALIGN_CENTER);
                break;
        }
        // An exception from Document.add is printed and swallowed, so the caller is not told the
        // paragraph was lost.
        try
        {
            doc.add(p);
        }
        catch (Exception e) { e.printStackTrace(); }
    }
    public void addContent(Document doc, Projekt proj, PdfContentByte cb, VerticalAlignment valign, File outFile)
    {
        cb.beginText();
        float posY;
        switch(valign)
        {
            case Top:
                // Top counts y down from the upper edge: on an 842-point-high page with y = 30 the
                // baseline lands at 812.
                posY = doc.getPageSize().getHeight() - y;
                break;
            case Bottom:
                posY = y;
                break;
            default:
                // Center ignores y and puts the baseline at half the page height.
                posY = doc.getPageSize().getHeight()/2;
                break;
                
        }
        switch(align)
        {
            case Right:
                cb.showTextAligned(PdfContentByte.ALIGN_RIGHT,
                                   parseDynamic(text, proj, doc, outFile),
                                   doc.getPageSize().getWidth() - x, 
                                   posY,
                                   0);
                break;
            case Left:
                cb.showTextAligned(PdfContentByte.ALIGN_LEFT,
                                   parseDynamic(text, proj, doc, outFile),
                                   x, 
                                   posY,
                                   0);
                break;
            default:
                cb.showTextAligned(PdfContentByte.ALIGN_CENTER,
                                   parseDynamic(text, proj, doc, outFile),
                                   (doc.getPageSize().getWidth()/2) + x, 
                                   posY,
                                   0);
                break;
        }
        cb.endText();
    }
    private static DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
    private static String parseDynamic(String template, Projekt proj, Document doc, File outputFile)
    {
        if (template == null)
            return "<null>";
        String ret = template;
        // $SidaTotal must be stripped before $Sida is replaced, otherwise "$SidaTotal" on page 3
        // would become "3Total".
        ret = ret.replaceAll("\\$SidaTotal", "");
        ret = ret.replaceAll("\\$Sida", "" + doc.getPageNumber());
        // quoteReplacement keeps a $ or backslash in the name from being read as a group reference
        // by replaceAll.
        ret = ret.replaceAll("\\$F\u00f6retagsnamn", Matcher.quoteReplacement(ClientThread.getUserFullName()));
        ret = ret.replaceAll("\\$ProgramNamn", ClientThread.getApplicationType().toString() + "\u2122");
        ret = ret.replaceAll("\\$UtskriftsDatum", dateFormatter.format(new Date()));
        ret = ret.replaceAll("\\$Projektnamn", Matcher.quoteReplacement(proj.getFileReference().getName()));
        ret = ret.replaceAll("\\$Filnamn", Matcher.quoteReplacement(outputFile.getName())); 
        return ret;
    }
}
