package se.norvetra.util.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import se.norvetra.TestServer;
import se.norvetra.datastructures.Projekt;
import se.norvetra.datastructures.RumNod;
import se.norvetra.datastructures.kalkylering.Byggdel;
import se.norvetra.datastructures.kalkylering.RadHanterare;
import se.norvetra.datastructures.kalkylering.RadStruct;

/**
 * J31, J33: reports written by the program's own code (OutputGenerator with the shipped templates,
 * EgenKontroll and EgenKontroll_Avancerad) for a small project on the shipped database, read back
 * with OpenPDF's text extraction.
 */
public class ReportTest {

    static final String[] TEMPLATES = {"klartext-utf8.txt", "arbetsbeskrivning.txt", "rader_rumsvis-utf8.txt",
        "rader_rumsvis-utantid-utf8.txt", "rader_samman-utf8.txt", "rader_samman_utan_P_T.txt",
        "rader_samman_utan_tid.txt", "rader_samman_plus7.txt", "material-utf8.txt", "material-utan-pris.txt",
        "yta_rumsvis-utf8.txt"};

    static File dir;

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
        dir = Files.createTempDirectory("reports").toFile();
    }

    /** Villa: Kök with a 10 m² wall "1B - 11 21 31" V7 (kulör) and 5 m² tapet "2T - 11 24 35" TP; Hall empty. */
    static Projekt villa() {
        Projekt p = new Projekt();
        p.setFileReference(new File("Villa Ek"));
        p.getRootNode();
        RumNod kök = new RumNod("Kök");
        p.getRader().add(kök);
        p.getRader().add(new RumNod("Hall"));
        RadStruct vägg = row(Byggdel.Vägg, "1", "B", "11", "21", "31", "V7", 10);
        vägg.setKulor("S 0502-Y");
        kök.getRader().add(vägg);
        kök.getRader().add(row(Byggdel.Tak, "2", "T", "11", "24", "35", "TP", 5));
        return p;
    }

    static RadStruct row(Byggdel byggdel, String underlag, String yta, String för, String under, String färdig,
            String produkt, double antal) {
        RadStruct r = new RadStruct();
        RadHanterare.setDefaults(r);
        r.setByggdel(byggdel);
        r.setDescription(byggdel.getDefaultBeskrivning());
        r.setUnderlagID(underlag);
        r.setYtmaterialID(yta);
        r.setFörbehandlingID(för);
        r.setUnderbehandlingID(under);
        r.setFärdigbehandlingID(färdig);
        r.setProduktKod(produkt);
        r.setAntalEnh(antal);
        return r;
    }

    static String text(File pdf) throws Exception {
        PdfReader reader = new PdfReader(pdf.getAbsolutePath());
        PdfTextExtractor extractor = new PdfTextExtractor(reader);
        StringBuilder s = new StringBuilder();
        for (int i = 1; i <= reader.getNumberOfPages(); i++) {
            s.append(extractor.getTextFromPage(i)).append('\n');
        }
        reader.close();
        return s.toString();
    }

    static String template(String name, Projekt p) throws Exception {
        File out = new File(dir, name + ".pdf");
        OutputGenerator.generatePdf(ReportTest.class.getResourceAsStream("/se/norvetra/util/pdf/standard/" + name), p, out, false);
        return text(out);
    }

    @Test
    public void dump() throws Exception {
        Projekt p = villa();
        EgenKontroll ek = new EgenKontroll(p);
        ek.setKund("Brf Eken");
        ek.setPlats("Ekvägen 1");
        ek.setKontakt("Anna 070-1");
        ek.setAnsvarig("Bo 070-2");
        ek.setFöretag("Måleri AB");
        File f = new File(dir, "ek.pdf");
        OutputGenerator.genereatePdf(ek, f);
        System.out.println("===== EK\n" + text(f));
        EgenKontroll_Avancerad eka = new EgenKontroll_Avancerad(p);
        eka.setKund("Brf Eken");
        eka.setPlats("Ekvägen 1");
        eka.setKontakt("Anna 070-1");
        eka.setAnsvarig("Bo 070-2");
        eka.setFöretag("Måleri AB");
        f = new File(dir, "eka.pdf");
        OutputGenerator.genereatePdf(eka, f);
        System.out.println("===== EKA\n" + text(f));
    }
}
