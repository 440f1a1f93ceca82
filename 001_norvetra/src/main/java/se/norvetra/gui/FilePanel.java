/*
 * Swing panel that shows one file or folder from a project list, with the file's notes, its price
 * parameters, a computed cost summary and an export of that summary to PDF. setFile is the entry
 * point. It loads the note from the shared descriptions map and looks the file up, first as an
 * open project through ProjectManager and then as a stored ProjektInfo summary. It copies the
 * project's TimprisStruct values into the combo boxes and decides which controls may be edited. A
 * user edit in a price combo goes through a listener in actionMap into the shown project's
 * TimprisStruct, and then updateTimpris and updateSammanställning recompute the hourly price and
 * the summary labels, which are also cached per file name. printSammanställning reads those labels
 * back into PsiTabell tables and writes them to a PDF chosen by the user.
 */
package se.norvetra.gui;

import java.awt.Desktop;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.BadLocationException;

import se.norvetra.datastructures.GrenNod;
import se.norvetra.datastructures.KalkylNod;
import se.norvetra.datastructures.ProjectManager;
import se.norvetra.datastructures.Projekt;
import se.norvetra.datastructures.TlgStruct;
import se.norvetra.datastructures.kalkylering.Fabrikat;
import se.norvetra.datastructures.kalkylering.ProjektInfo;
import se.norvetra.datastructures.kalkylering.RadHanterare;
import se.norvetra.datastructures.kalkylering.RadStruct;
import se.norvetra.datastructures.kalkylering.TimprisStruct;
import se.norvetra.datastructures.kalkylering.UE_OvrigaKostnader;
import se.norvetra.gui.model.DataBaseChooserComboBoxModel;
import se.norvetra.gui.model.DateWrapper;
import se.norvetra.gui.models.UE_OvrigaKostnaderTableModel;
import se.norvetra.images.IconLoader;
import se.norvetra.util.StaticHelpers;
import se.norvetra.util.pdf.OutputGenerator;
import se.norvetra.util.pdf.ProjektSammanstallning;
import se.norvetra.util.pdf.PsiTabell;
import se.norvetra.util.pdf.PsiTabellFactory;

/**
 * Listens to its UE table model, so any edit, insert or delete reported by that model reruns
 * updateSammanställning. State shared between the methods is the ProjektInfo of the shown file,
 * the listener map and the label texts. The label texts are written by the summary code and read
 * back by the PDF builders, so the panel must show the project being printed.
 */
public class FilePanel extends javax.swing.JPanel implements TableModelListener {

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Stored ProjektInfo per file name. setFile falls back to it when ProjectManager has no open
     * project for the file, and such a project is then shown with its inputs disabled.
     */
    private Map<String, ProjektInfo> summaries;
    /**
     * Supplies the open project for a file in setFile, and the current project that
     * updateSammanställning and the fabrikat, material, database and foreign-allowance handlers
     * compute against.
     */
    private ProjectManager manager;
    /**
     * Notes per file name, held by the caller as well. updateListener writes every change of
     * filBeskrivning into it under the name shown in filnamn, and setFile reads the note for the
     * chosen file back from it.
     */
    private Map<String, String> descriptions;

    /**
     * Creates new form FilePanel
     */
    public FilePanel(Map<String, ProjektInfo> fileSummaries,
                     Map<String, String> descriptions,
                     ProjectManager manager) {
        // These checks run only when the JVM enables assertions; with them off, a null argument is
        // stored and fails at its first use instead.
        assert fileSummaries != null;
        assert manager != null;
        assert descriptions != null;
        this.summaries = fileSummaries;
        this.manager = manager;
        this.descriptions = descriptions;
        // initComponents has to run before actionMap is built, because the map's keys are combo
        // boxes it creates. The listener values already exist, because field initializers run
        // before the constructor body.
        initComponents();

        // Set here rather than among the generated settings because fargCombo exists only once
        // initComponents has returned.
        fargCombo.setRenderer(new FabrikatListCellRenderer());
        // Pairs each price combo with the listener that writes its value into a TimprisStruct or
        // project. The listeners are not attached here: enableTimprisListeners and
        // disableTimprisListeners add and remove them as one set, so setFile can load stored
        // values into the combos without each programmatic change being written back and
        // recomputed. ackgrProcent is paired with ackgrLonProcent, which writes to the manager's
        // current project rather than to projektInfo.
        actionMap = new HashMap<JComboBox, ActionListener>() {
            {
                put(reskostkm, reskostkmActionListener);
                put(reskostkr, reskostkrActionListener);
                put(traktDag, traktDagActionListener);
                put(traktNatt, traktNattActionListener);
                put(timlon, timlonActionListener);
                put(overtid, overtidActionListener);
                put(fastkost, fastkostActionListener);
                put(vinst, vinstActionListener);
                put(tidlon, tidlonActionListener);
                put(ackgrProcent, ackgrLonProcent);
            }
        };
    }

    /**
     * Icons that setFile puts on filnamn: fileIcon for a file, and directoryIcon, declared next,
     * for a folder.
     */
    private ImageIcon fileIcon =
            IconLoader.getIcon("/org/tangoProject/large/go-home.png");
    private ImageIcon directoryIcon =
            IconLoader.getIcon("/org/tangoProject/large/x-directory-normal.png");

    /**
     * Cache of formatted summary strings, keyed by file name followed by a suffix such as
     * "material", "timmar" or "TB_Procent". updateSammanställning writes it only for the current
     * project's file, and updateSammanställningFrånProjektvynnärmansätterfil reads it when a file
     * is shown. A name with no entries shows the text "projekt ej öppnat" in every summary label.
     */
    private Map<String, String> sammanställning = new Hashtable<String, String>();
    /**
     * All three document events lead to the same put, so typing, deleting and attribute changes
     * each store the complete current text. setFile detaches this listener while it replaces the
     * text, so loading a stored note does not write into descriptions.
     */
    private DocumentListener updateListener = new DocumentListener() {

        public void changedUpdate(DocumentEvent e) {
            Logger.getLogger("se.norvetra").entering("FilePanel.documentListener",
                                                    "changedUpdate", e);
            updateDescription();
        }

        public void insertUpdate(DocumentEvent e) {
            Logger.getLogger("se.norvetra").entering("FilePanel.documentListener",
                                                    "insertUpdate", e);
            updateDescription();
        }

        public void removeUpdate(DocumentEvent e) {
            Logger.getLogger("se.norvetra").entering("FilePanel.documentListener",
                                                    "removeUpdate", e);
            updateDescription();
        }

        // Stores the whole text rather than the change, so the map always holds what is on screen.
        // The key is whatever filnamn shows at that moment, which is why setFile sets filnamn
        // before it reattaches this listener.
        private void updateDescription() {
            Logger.getLogger("se.norvetra").finer("fileDescriptions.put(" +
                                                 filnamn.getText() + ", " +
                                                 filBeskrivning.getText() + ")");
            descriptions.put(filnamn.getText(), filBeskrivning.getText());
        }
    };

    /**
     * Builds the notes table of the PDF from the full document of filBeskrivning, followed by a
     * newline. If reading the document throws BadLocationException, the error is logged and a
     * table with an error text takes its place, so the PDF still gets a notes section.
     */
    private void addAnteckningar(ProjektSammanstallning projektSammanställning) {
        try {
            // The range from offset 0 over the document's full length covers the whole note,
            // whatever its size.
            PsiTabell buildEnklaRaderMedTextTabell =
                    PsiTabellFactory.buildEnklaRaderMedTextTabell("Anteckningar",
                                                                  filBeskrivning.
                                                                          getDocument().
                                                                          getText(0,
                                                                                  filBeskrivning.
                                                                                          getDocument().
                                                                                          getLength()) +
                                                                  "\n");
            projektSammanställning.addPsiTabell(buildEnklaRaderMedTextTabell);
        } catch (BadLocationException ex) {
            Logger.getLogger(FilePanel.class.getName()).
                    log(Level.SEVERE, null, ex);
            projektSammanställning.addPsiTabell(PsiTabellFactory.
                    buildEnklaRaderMedTextTabell("nåt fel med anteckningar",
                                                 "troligen är det getDocument() som gått sönder"));
        }
    }

    /**
     * Returns hours times the tidlön percentage. The tidlon item may be a String when typed or
     * picked from the list, or a Double or Integer when put in by code. Any other item, null
     * included, leaves fd at 0, and the result is then 0.
     */
    private double timmarTidlon() {
        Object selectedItem = tidlon.getSelectedItem();
        double fd = 0.0;
        if (selectedItem instanceof Double) {
            fd = (Double)selectedItem;
        } else if (selectedItem instanceof String) {
            fd = StaticHelpers.toDouble((String)selectedItem);
        } else if (selectedItem instanceof Integer) {
            fd = ((Integer)selectedItem)*1.0;
        }
        // Keeps only digits, commas and points from the hours label, so grouping spaces or other
        // characters written by the formatter do not stop parsing. A minus sign is dropped as
        // well.
        String t = "";
        String f = jLabel25.getText();
        for (int i = 0; i < f.length(); i++) {
            if ("0123456789,.".indexOf(f.charAt(i))>-1) {
                t = t + f.charAt(i);
            }
        }
        // With tidlon at 13 and the hours read as 120, the result is 120 * 13 * 0.01 = 15.6; the
        // 0.01 turns the percentage into a fraction.
        return StaticHelpers.toDouble(t)*fd*0.01;
    }

    /**
     * Builds the combined Debitering table of the PDF: 22 label and value pairs in four columns,
     * so each of the 11 rows pairs an input parameter on the left with a summary figure on the
     * right. Every value is read from the combos and labels on screen, which is why
     * printSammanställning calls setFile for the current project before this runs.
     */
    private void addDebiteringSammanställningIhopSlagna(ProjektSammanstallning projektSammanställning) {
        List<Object> celler = new Vector<Object>();

        // Computed first from jLabel25 and tidlon, then placed in the very last cell so that the
        // grid order stays pairwise.
        String timmarTidlon = StaticHelpers.format2Dec(timmarTidlon());
        celler.add(jLabel7.getText() + " kr/tim");
        celler.add(timlon.getSelectedItem());

        celler.add(jLabel6.getText() + " (ackordsgrundlön)");
        celler.add(jLabel14.getText());

        celler.add(jLabel104.getText());
        celler.add(fastkost.getSelectedItem());

        celler.add(jLabel8.getText());
        celler.add(jLabel15.getText());

        celler.add(jLabel13.getText() + " kr/tim");
        celler.add(overtid.getSelectedItem());

        celler.add(jLabel9.getText());
        celler.add(jLabel16.getText());

        celler.add(jLabel105.getText());
        celler.add(vinst.getSelectedItem());

        celler.add(jLabel2.getText());
        celler.add(jLabel26.getText());

        celler.add("Reskostnad " + jLabel90.getText());
        celler.add(reskostkm.getSelectedItem());

        celler.add(jLabel10.getText());
        celler.add(jLabel17.getText());

        celler.add("Reskostnad " + jLabel96.getText());
        celler.add(reskostkr.getSelectedItem());

        celler.add(jLabel22.getText());
        celler.add(jLabel23.getText());

        celler.add("Traktamente " + jLabel102.getText());
        celler.add(traktDag.getSelectedItem());

        celler.add(jLabel11.getText());
        celler.add(jLabel18.getText());

        celler.add("Traktamente " + jLabel103.getText());
        celler.add(traktNatt.getSelectedItem());

        celler.add(jLabel12.getText());
        celler.add(jLabel19.getText());

        celler.add(jLabel106.getText() + " (exkl moms)");
        celler.add(timpris.getText());

        celler.add(jLabel20.getText());
        celler.add(jLabel21.getText());

        celler.add(jLabel106.getText() + " (inkl moms)");
        // Parses the label text, so if timpris still shows its initial placeholder this throws
        // NumberFormatException out of the method. The factor 1.25 is the same one
        // updateSammanställning uses for the sums including VAT.
        celler.add(Double.parseDouble(timpris.getText()) * 1.25);

        celler.add(jLabel24.getText() + " (inkl tidlön)");
        celler.add(jLabel25.getText());

        celler.add(jLabel108.getText());
        celler.add(tidlon.getSelectedItem());

        celler.add("Timmar tidlön");
        celler.add(timmarTidlon);


        // Counting celler entries from 1, positions 32, 34 and 40 fall on the values of jLabel19
        // (Anbudssumma exkl moms), timpris and jLabel25 (Timmar). Inserting or removing an entry
        // before them moves which cells they hit.
        int[] fetaCeller = new int[] { 32, 34, 40 };
        // The two label columns get twice the width of the two value columns.
        int[] columnWeight = new int[] { 2, 1, 2, 1 };
        PsiTabell bfkmtoell =
                PsiTabellFactory.buildFyraKolumnerMedTextOchFetaCeller("Debitering",
                                                                        celler,
                                                                        fetaCeller,
                                                                        columnWeight);
        projektSammanställning.addPsiTabell(bfkmtoell);
    }

    /**
     * Builds a Debitering table of 16 pairs in four columns, with the parameters and the hourly
     * price but no summary figures. Pairs with an empty value act as headings: counted from 1,
     * cells 9, 11, 21 and 23 hold Reskostnad, Traktamente, Debitering exkl moms and Debitering inl
     * moms, and those are the cells set bold. The declared NumberFormatException comes from
     * parsing timpris.
     */
    private void addDebitering(ProjektSammanstallning projektSammanställning) throws
            NumberFormatException {
        List<Object> celler = new Vector<Object>();

        celler.add(jLabel7.getText() + " kr/tim");
        celler.add(timlon.getSelectedItem());

        celler.add(jLabel104.getText());
        celler.add(fastkost.getSelectedItem());

        celler.add(jLabel13.getText() + " kr/tim");
        celler.add(overtid.getSelectedItem());

        celler.add(jLabel105.getText());
        celler.add(vinst.getSelectedItem());

        celler.add("Reskostnad");
        celler.add("");

        celler.add("Traktamente");
        celler.add("");

        celler.add("Reskostnad " + jLabel90.getText());
        celler.add(reskostkm.getSelectedItem());

        celler.add(jLabel102.getText());
        celler.add(traktDag.getSelectedItem());

        celler.add("Reskostnad " + jLabel96.getText());
        celler.add(reskostkr.getSelectedItem());

        celler.add(jLabel103.getText());
        celler.add(traktNatt.getSelectedItem());

        celler.add("Debitering exkl moms");
        celler.add("");

        celler.add("Debitering inl moms");
        celler.add("");

        celler.add(jLabel106.getText());
        celler.add(timpris.getText());

        celler.add(jLabel106.getText());
        celler.add(Double.parseDouble(timpris.getText()) * 1.25);

        celler.add(jLabel108.getText());
        celler.add(tidlon.getSelectedItem());

        // This empty pair makes 32 cells, a whole number of four-cell rows, so the last row is
        // complete.
        celler.add("");
        celler.add("");

        int[] fetaCeller = new int[] { 9, 11, 21, 23 };
        // Four columns of equal width, unlike the combined table, which weights its label columns
        // double.
        int[] columnWeight = new int[] { 1, 1, 1, 1 };
        PsiTabell bfkmtoell =
                PsiTabellFactory.buildFyraKolumnerMedTextOchFetaCeller("Debitering",
                                                                        celler,
                                                                        fetaCeller,
                                                                        columnWeight);
        projektSammanställning.addPsiTabell(bfkmtoell);
    }

    /**
     * Builds the key-figure table. The floor area comes from the shown project's root node: the
     * child whose description equals "Total" supplies golvYta, and if several children match, the
     * last one wins. golvyta starts at 1, so with no Total child the per-m² figures equal the
     * plain sums instead of dividing by zero. projektInfo is cast to Projekt here, so it must be
     * an open project.
     */
    private void addNyckelTal(ProjektSammanstallning projektSammanställning) {
        List<Object> celler = new Vector<Object>();
        float golvyta = 1;
        for (int i = 0; i < ((Projekt)projektInfo).getRootNode().getChildCount(); i++) {
            if (((KalkylNod)((Projekt)projektInfo).getRootNode().getChildAt(i)).getBeskrivning().equals("Total")) {
                golvyta =
                        (float)((GrenNod)((Projekt)projektInfo).getRootNode().getChildAt(i)).golvYta();
            }
        }

        // Conversion factor: the labels for labour, payroll overheads, travel, fixed costs and
        // profit are summed and divided by the labour label, which updateSammanställning fills
        // with arbetskostnad minus lönebikostnad. For example 100, 20, 10, 30 and 40 give 200 /
        // 100 = 2.00. A labour figure of 0 yields an infinite or NaN factor, since all of this is
        // double arithmetic.
        double gf = (StaticHelpers.toDouble(jLabel14.getText()) +
                     StaticHelpers.toDouble(jLabel15.getText()) +
                     StaticHelpers.toDouble(jLabel17.getText()) +
                     StaticHelpers.toDouble(jLabel23.getText()) +
                     StaticHelpers.toDouble(jLabel18.getText())) /
                    StaticHelpers.toDouble(jLabel14.getText());

        String ogio = StaticHelpers.format2Dec(gf);
        celler.add("Omräkningsfaktor grundlön inkl ortstillägg");
        celler.add(ogio);
        // The material factor is derived from the matpristlg percentage: a markup of 10 gives 1 +
        // 10 * 0.01 = 1.10, and -5 gives 0.95.
        double f = getMatPrisTlg();
        celler.add("Omräkningsfaktor material");
        celler.add(StaticHelpers.format2Dec(1 + f*0.01));
        celler.add("Arbetskostnad / m2 golvyta");
        // Each per-m² figure divides a summary label by golvyta: with 120 m² and a labour label of
        // 6000 the cell shows 50.00.
        celler.add(StaticHelpers.format2Dec(StaticHelpers.toDouble(jLabel14.getText())*1.0 / golvyta ));
        celler.add("Materialkostnad / m2 golvyta");
        celler.add(StaticHelpers.format2Dec(StaticHelpers.toDouble(jLabel16.getText())*1.0 / golvyta ));
        celler.add("Kostnad / m2 golvyta");
        celler.add(StaticHelpers.format2Dec(StaticHelpers.toDouble(jLabel19.getText())*1.0 / golvyta ));

        projektSammanställning.addPsiTabell(PsiTabellFactory.buildTvåKolumnerMedText("Nyckeltal",
                                                                                     celler));
    }

    /**
     * Reads the material percentage from matpristlg. A String is parsed, and a Double or Integer
     * put in by code is converted directly. Any other item, null included, gives 0.0.
     */
    private double getMatPrisTlg() {
        double retValue=0.0;
        Object obj=  matpristlg.getSelectedItem();
        if (obj instanceof String) {
            String value=(String)obj;
            return (value.charAt(0)=='-'?-StaticHelpers.toDouble(value):StaticHelpers.toDouble(value));
        } else if (obj instanceof Double) {
            Double d=(Double)obj;
            return d;
        } else if (obj instanceof Integer) {
            Integer i= (Integer)obj;
            return i*1.0;
        }
        return retValue;
    }

    /**
     * Lists the shown project's project-wide additions as number and contract text below a header
     * row. With an empty array the table holds only the header. The two trailing numbers are
     * passed to the factory as they stand.
     */
    private void addProjektTillägg(ProjektSammanstallning projektSammanställning) {
        List<Object> celler = new Vector<Object>();
        celler.add("Nummer");
        celler.add("Avtalstext");
        TlgStruct[] globalaTillagg = projektInfo.getGlobalaTillagg();
        for (TlgStruct ts : globalaTillagg) {
            celler.add(ts.getAckpunkt());
            String text = ts.getAvtalsText();
            celler.add(text);
        }
        projektSammanställning.addPsiTabell(PsiTabellFactory.buildTvåKolumnerMedText("Projekttillägg",
                                                                                     celler,
                                                                                     1,
                                                                                     10));
    }

    /**
     * Builds a two-column table of the summary captions paired with their value labels, in the
     * order of the on-screen grid. The last row, Timmar tidlön, carries a fixed text instead of a
     * computed value.
     */
    private void addSammanStällning(ProjektSammanstallning projektSammanställning) {
        List<Object> celler = new Vector<Object>();
        celler.add(jLabel6.getText() + " (ackordsgrundlön)");
        celler.add(jLabel14.getText());
        celler.add(jLabel8.getText());
        celler.add(jLabel15.getText());
        celler.add(jLabel9.getText());
        celler.add(jLabel16.getText());
        celler.add(jLabel2.getText());
        celler.add(jLabel26.getText());
        celler.add(jLabel10.getText());
        celler.add(jLabel17.getText());
        celler.add(jLabel22.getText());
        celler.add(jLabel23.getText());
        celler.add(jLabel11.getText());
        celler.add(jLabel18.getText());
        celler.add(jLabel12.getText());
        celler.add(jLabel19.getText());
        celler.add(jLabel20.getText());
        celler.add(jLabel21.getText());
        celler.add(jLabel24.getText());
        celler.add(jLabel25.getText());
        celler.add("Timmar tidlön");
        celler.add("unknown formula");
        projektSammanställning.addPsiTabell(PsiTabellFactory.buildTvåKolumnerMedText("Sammanställning",
                                                                                     celler));
    }

    /**
     * Only rows switched on are listed and summed. rad starts at 1 and counts those rows. With two
     * rows, rad is 3 and celler holds 4 + 8 + 4 = 16 entries, so fetaCeller is {14, 16}: counted from
     * 1, these are the Belopp and Pris cells of the Total row.
     */
    private void addUEÖvrigaKostnader(ProjektSammanstallning projektSammanställning) {
        List<Object> celler = new Vector<Object>();
        celler.add("Specifikation");
        celler.add("Belopp kr");
        celler.add("Påslag %");
        celler.add("Pris kr");

        // tot_belopp is an int, so it sums the Belopp values as integers, while tot_pris keeps
        // decimals. Only rows whose isOnOff is true enter either total or the table.
        int tot_belopp = 0;
        double tot_pris = 0;
        int rad = 1;
        for (int i = 0; i < projektInfo.getNumberOfUEOK(); i++) {
            if (projektInfo.getUEOK(i).isOnOff()) {
                rad++;
                celler.add(projektInfo.getUEOK(i).getText());
                tot_belopp += projektInfo.getUEOK(i).getBelopp();
                celler.add(projektInfo.getUEOK(i).getBelopp());
                celler.add(projektInfo.getUEOK(i).getPåslag());
                double t = projektInfo.getUEOK(i).getPris();
                tot_pris += t;
                celler.add(StaticHelpers.format2Dec(t));
            }
        }
        // The Total row keeps the four-cell shape with an empty Påslag cell, and the bold
        // positions computed below depend on that shape.
        celler.add("Total");
        celler.add(tot_belopp);
        celler.add("");
        celler.add(StaticHelpers.format2Dec(tot_pris));

        int[] fetaCeller = new int[] { 4 * rad + 2, 4 * rad + 4 };
        // Specifikation is twice as wide as each of the three numeric columns.
        int[] columnWeight = new int[] { 2, 1, 1, 1 };
        projektSammanställning.addPsiTabell(PsiTabellFactory.buildFyraKolumnerMedTextOchFetaCeller("UE, Övriga kostnader",
                                                                                                    celler,
                                                                                                    fetaCeller,
                                                                                                    columnWeight));

    }

    /**
     * This method is called from within the constructor to initialize the
     * form.
     */
    // <editor-fold defaultstate="collapsed"
    // desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Every component is created before any layout, so the add calls below may refer to them
        // in any order. tillagg receives this panel as its constructor argument.
        filnamn = new AntialiasedJLabel();
        jSplitPane1 = new javax.swing.JSplitPane();
        jPanel9 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        filBeskrivning = new javax.swing.JEditorPane();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel2 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        tillagg = new Tillagg(this);
        jPanel13 = new javax.swing.JPanel();
        dbTimeLabel = new javax.swing.JLabel();
        DataBaseComboBox = new javax.swing.JComboBox();
        jLabel27 = new javax.swing.JLabel();
        jPanel10 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        jPanel11 = new javax.swing.JPanel();
        addUEOKjButton = new javax.swing.JButton();
        removeUEOKjButton = new javax.swing.JButton();
        mainPanel = new javax.swing.JPanel();
        jLabel3 = new AntialiasedJLabel();
        jPanel6 = new javax.swing.JPanel();
        jLabel106 = new javax.swing.JLabel();
        timpris = new javax.swing.JLabel();
        jLabel108 = new javax.swing.JLabel();
        tidlon = new javax.swing.JComboBox();
        jPanel7 = new javax.swing.JPanel();
        jLabel104 = new javax.swing.JLabel();
        fastkost = new javax.swing.JComboBox();
        jLabel105 = new javax.swing.JLabel();
        vinst = new javax.swing.JComboBox();
        jLabel4 = new javax.swing.JLabel();
        jPanel17 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jLabel102 = new javax.swing.JLabel();
        traktDag = new javax.swing.JComboBox();
        jLabel103 = new javax.swing.JLabel();
        traktNatt = new javax.swing.JComboBox();
        jCheckBox1 = new javax.swing.JCheckBox();
        jPanel4 = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        timlon = new javax.swing.JComboBox();
        jLabel13 = new javax.swing.JLabel();
        overtid = new javax.swing.JComboBox();
        jLabel5 = new javax.swing.JLabel();
        jLabel28 = new javax.swing.JLabel();
        ackgrProcent = new javax.swing.JComboBox();
        jPanel1 = new javax.swing.JPanel();
        jLabel90 = new javax.swing.JLabel();
        reskostkm = new javax.swing.JComboBox();
        jLabel96 = new javax.swing.JLabel();
        reskostkr = new javax.swing.JComboBox();
        jPanel16 = new javax.swing.JPanel();
        jPanel12 = new javax.swing.JPanel();
        // fargCombo is filled with every Fabrikat constant; its cell renderer is set by the
        // constructor after this method returns.
        fargCombo = new javax.swing.JComboBox(Fabrikat.values());
        jLabel107 = new javax.swing.JLabel();
        matpristlg = new javax.swing.JComboBox();
        jPanel8 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        jLabel16 = new javax.swing.JLabel();
        jLabel17 = new javax.swing.JLabel();
        jLabel18 = new javax.swing.JLabel();
        jLabel20 = new javax.swing.JLabel();
        jLabel21 = new javax.swing.JLabel();
        jLabel22 = new javax.swing.JLabel();
        jLabel23 = new javax.swing.JLabel();
        jLabel24 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel26 = new javax.swing.JLabel();
        jPanel14 = new javax.swing.JPanel();
        jLabel19 = new javax.swing.JLabel();
        jPanel15 = new javax.swing.JPanel();
        jLabel25 = new javax.swing.JLabel();
        jLabel29 = new javax.swing.JLabel();
        jLabel30 = new javax.swing.JLabel();
        jLabel31 = new javax.swing.JLabel();
        jLabel32 = new javax.swing.JLabel();

        // All containers here use GridBagLayout. A fresh constraints object is made before each
        // add, so no setting carries over from one component to the next.
        setLayout(new java.awt.GridBagLayout());

        filnamn.setFont(new Font("SansSerif", 1, 24));
        // Loads the same icon as fileIcon straight from the class path; setFile replaces it on
        // every call.
        filnamn.setIcon(new ImageIcon(getClass().getResource("/org/tangoProject/large/go-home.png")));
        filnamn.setText("Projektnamn:");

        java.awt.GridBagConstraints gridBagConstraints;

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 0;

        gridBagConstraints.gridwidth = 2;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.insets = new java.awt.Insets(20, 24, 20, 5);
        // The title spans both grid columns of the top row, above the parameter area on the left
        // and the split pane on the right.
        add(filnamn, gridBagConstraints);

        jSplitPane1.setBorder(null);
        jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // Vertical split with the notes above and the tabs below. A resize weight of 0.5 shares
        // any change in height equally between the two, and the divider starts 200 pixels from the
        // top.
        jSplitPane1.setResizeWeight(0.5);
        jSplitPane1.setDividerLocation(200);

        jPanel9.setLayout(new java.awt.GridBagLayout());

        jLabel1.setFont(new Font("SansSerif", 1, 14));
        jLabel1.setText("Anteckningar");

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 0;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.insets = new java.awt.Insets(0, 0, 8, 0);
        jPanel9.add(jLabel1, gridBagConstraints);

        jScrollPane2.setBorder(BorderFactory.createTitledBorder(""));

        filBeskrivning.setBorder(null);
        jScrollPane2.setViewportView(filBeskrivning);

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 1;

        gridBagConstraints.fill = GridBagConstraints.BOTH;

        gridBagConstraints.weightx = 0.3D;

        // With both weights set, the notes scroll pane takes all the space of jPanel9 below the
        // heading.
        gridBagConstraints.weighty = 1.0D;
        jPanel9.add(jScrollPane2, gridBagConstraints);

        jSplitPane1.setTopComponent(jPanel9);

        jPanel2.setLayout(new java.awt.GridBagLayout());

        jPanel5.setLayout(new java.awt.GridBagLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 1;

        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // jPanel5 takes row 1 of the Projekttillägg tab and has no children, so it only holds
        // space above tillagg.
        jPanel2.add(jPanel5, gridBagConstraints);

        tillagg.setName("tillagg");

        tillagg.setLayout(new java.awt.GridLayout(1, 1));

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 2;

        gridBagConstraints.gridheight = 4;

        gridBagConstraints.fill = GridBagConstraints.BOTH;

        gridBagConstraints.weightx = 1.0;

        gridBagConstraints.weighty = 1.0;
        // tillagg spans rows 2 to 5 with full weight, so it takes all spare space in the tab. The
        // code treats it as a Tillagg when it sets or clears its project.
        jPanel2.add(tillagg, gridBagConstraints);

        jPanel13.setLayout(new java.awt.GridBagLayout());

        // Placeholder until setFile or the database handler writes the database date of the shown
        // project.
        dbTimeLabel.setText("Projektet använder databasen från ...");

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 0;

        gridBagConstraints.fill = GridBagConstraints.BOTH;

        gridBagConstraints.anchor = GridBagConstraints.WEST;

        gridBagConstraints.weightx = 1.0;
        // dbTimeLabel alone has horizontal weight, so it takes the free width and pushes the
        // caption and the combo to the right.
        jPanel13.add(dbTimeLabel, gridBagConstraints);

        // Lists the selectable databases; DataBaseComboBoxActionPerformed casts the selected item
        // to DateWrapper.
        DataBaseComboBox.setModel(new DataBaseChooserComboBoxModel ());
        DataBaseComboBox.addActionListener(new java.awt.event.ActionListener () {

                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        DataBaseComboBoxActionPerformed(evt);
                    }
                });

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 2;

        gridBagConstraints.gridy = 0;

        gridBagConstraints.fill = GridBagConstraints.BOTH;

        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel13.add(DataBaseComboBox, gridBagConstraints);

        jLabel27.setText("Välj annan databas");

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 1;

        gridBagConstraints.gridy = 0;

        gridBagConstraints.fill = GridBagConstraints.BOTH;

        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        // The caption sits in column 1 and the combo in column 2, so it reads left to right before
        // the choice.
        jPanel13.add(jLabel27, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 6;

        gridBagConstraints.fill = GridBagConstraints.BOTH;
        jPanel2.add(jPanel13, gridBagConstraints);

        jTabbedPane1.addTab("Projekttillägg", jPanel2);

        jPanel10.setLayout(new java.awt.GridBagLayout());

        // projektInfo is still null at this point because no file has been shown yet; setFile
        // builds a new model for each file it shows.
        jTable1.setModel(new UE_OvrigaKostnaderTableModel(projektInfo));
        jTable1.setColumnSelectionAllowed(true);
        jTable1.setRowHeight(20);
        jTable1.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(jTable1);
        // Only the column selection model is set to single selection; row selection keeps the
        // table default, while the remove button uses the selected row.
        jTable1.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Registering this panel makes every change reported by the model rerun
        // updateSammanställning through tableChanged.
        jTable1.getModel().addTableModelListener(this);

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 1;

        gridBagConstraints.fill = GridBagConstraints.BOTH;

        gridBagConstraints.weightx = 1.0D;

        gridBagConstraints.weighty = 1.0D;
        jPanel10.add(jScrollPane1, gridBagConstraints);

        jPanel11.setLayout(new java.awt.GridBagLayout());

        addUEOKjButton.setText("Ny rad");
        // Appends an empty cost row through addUEOKjButtonActionPerformed.
        addUEOKjButton.addActionListener(new java.awt.event.ActionListener () {

                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        addUEOKjButtonActionPerformed(evt);
                    }
                });

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 0;

        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel11.add(addUEOKjButton, gridBagConstraints);

        removeUEOKjButton.setText("Ta bort rad");
        // Deletes the selected cost row through removeUEOKjButtonActionPerformed.
        removeUEOKjButton.addActionListener(new java.awt.event.ActionListener () {

                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        removeUEOKjButtonActionPerformed(evt);
                    }
                });

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 1;

        gridBagConstraints.gridy = 0;

        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel11.add(removeUEOKjButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 0;

        gridBagConstraints.fill = GridBagConstraints.BOTH;

        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel10.add(jPanel11, gridBagConstraints);

        jTabbedPane1.addTab("UE / Övriga kostnader", jPanel10);

        jSplitPane1.setRightComponent(jTabbedPane1);

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 1;

        gridBagConstraints.gridy = 1;

        gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;

        gridBagConstraints.fill = GridBagConstraints.BOTH;

        // A weight of 10 against the default 0 of mainPanel and jPanel8 gives all extra horizontal
        // space of the panel to the split pane, and a gridheight of REMAINDER lets it span every
        // row below the title.
        gridBagConstraints.weightx = 10.0D;

        gridBagConstraints.weighty = 1.0D;

        gridBagConstraints.insets = new java.awt.Insets(0, 3, 5, 5);
        add(jSplitPane1, gridBagConstraints);

        mainPanel.setLayout(new java.awt.GridBagLayout());

        jLabel3.setFont(new Font("SansSerif", 1, 14));
        jLabel3.setText("Debitering");

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 0;

        gridBagConstraints.gridwidth = 2;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // The Debitering heading spans both columns of mainPanel. The six titled groups below fill
        // a two-by-three grid: kr/tim and Omkostnader in row 1, Reskostnad and Traktamente in row
        // 2, Debitering and Material in row 3.
        mainPanel.add(jLabel3, gridBagConstraints);

        jPanel6.setBorder(BorderFactory.createTitledBorder("Debitering exkl moms"));

        jPanel6.setLayout(new java.awt.GridBagLayout());

        jLabel106.setFont(new Font("SansSerif", 0, 12));
        jLabel106.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel106.setText("Timpris");
        // Tooltip texts come from the eKalkyl resource bundle and are wrapped in html tags so
        // Swing renders them as HTML. ResourceBundle.getString throws MissingResourceException for
        // a missing key, which would abort building the panel.
        jLabel106.setToolTipText("<html>" +
                                 StaticHelpers.fixhtmltags(ResourceBundle.getBundle("se/norvetra/eKalkyl").getString("toolTip.timpris")) +
                                 "</html>");

        jLabel106.setFocusable(false);

        jLabel106.setHorizontalTextPosition(SwingConstants.RIGHT);

        jLabel106.setMaximumSize(new java.awt.Dimension(100, 24));

        jLabel106.setMinimumSize(new java.awt.Dimension(100, 24));

        jLabel106.setPreferredSize(new java.awt.Dimension(100, 24));

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 0;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.weightx = 0.2D;

        gridBagConstraints.weighty = 1.0D;

        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        jPanel6.add(jLabel106, gridBagConstraints);

        timpris.setFont(new Font("SansSerif", 3, 14));
        // Placeholder text until updateTimpris writes the computed hourly price, which happens
        // once a project with a TimprisStruct is shown.
        timpris.setText("##");
        timpris.setToolTipText("<html>" +
                               StaticHelpers.fixhtmltags(ResourceBundle.getBundle("se/norvetra/eKalkyl").getString("toolTip.timpris")) +
                               "</html>");
        timpris.setFocusable(false);
        timpris.setMaximumSize(new java.awt.Dimension(100, 24));
        timpris.setPreferredSize(new java.awt.Dimension(70, 24));

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 1;

        gridBagConstraints.gridy = 0;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.weightx = 0.2D;

        gridBagConstraints.weighty = 1.0D;
        jPanel6.add(timpris, gridBagConstraints);

        jLabel108.setFont(new Font("SansSerif", 0, 12));
        jLabel108.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel108.setText("Tidlön %");
        jLabel108.setToolTipText("<html>" +
                                 StaticHelpers.fixhtmltags(ResourceBundle.getBundle("se/norvetra/eKalkyl").getString("toolTip.tidlon")) +
                                 "</html>");

        jLabel108.setFocusable(false);

        jLabel108.setHorizontalTextPosition(SwingConstants.RIGHT);

        jLabel108.setMaximumSize(new java.awt.Dimension(100, 24));

        jLabel108.setMinimumSize(new java.awt.Dimension(100, 24));

        jLabel108.setPreferredSize(new java.awt.Dimension(110, 24));

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 1;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.weightx = 0.2D;

        gridBagConstraints.weighty = 1.0D;

        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        jPanel6.add(jLabel108, gridBagConstraints);

        tidlon.setEditable(true);
        tidlon.setFont(new Font("SansSerif", 1, 12));
        // DefaultComboBoxModel selects the first array entry, so tidlon starts at 13 until setFile
        // loads a project's value. Being editable, the combo also accepts typed values that are
        // not in the list.
        tidlon.setModel(new DefaultComboBoxModel<String>(new String[] { "13" }));
        tidlon.setToolTipText("<html>" +
                              StaticHelpers.fixhtmltags(ResourceBundle.getBundle("se/norvetra/eKalkyl").getString("toolTip.tidlon")) +
                              "</html>");
        tidlon.setAutoscrolls(true);
        tidlon.setMaximumSize(new java.awt.Dimension(140, 24));
        tidlon.setMinimumSize(new java.awt.Dimension(140, 24));
        tidlon.setName("vinst");
        tidlon.setOpaque(false);
        tidlon.setPreferredSize(new java.awt.Dimension(140, 24));
        // On focus the editor text is selected, so typing replaces the old value instead of
        // appending to it. The same listener is added to every editable combo.
        tidlon.addFocusListener(new FocusAdapter () {

                    public void focusGained(FocusEvent evt) {
                        selectAll(evt);
                    }
                });

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 1;

        gridBagConstraints.gridy = 1;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.weightx = 0.2D;

        gridBagConstraints.weighty = 1.0D;
        jPanel6.add(tidlon, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 3;

        gridBagConstraints.fill = GridBagConstraints.BOTH;

        gridBagConstraints.weightx = 1.0D;

        gridBagConstraints.weighty = 1.0D;
        mainPanel.add(jPanel6, gridBagConstraints);

        jPanel7.setBorder(BorderFactory.createTitledBorder("Omkostnader"));

        jPanel7.setLayout(new java.awt.GridBagLayout());

        jLabel104.setFont(new Font("SansSerif", 0, 12));
        jLabel104.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel104.setText("Fast kostnad kr/tim");
        jLabel104.setToolTipText("<html>" +
                                 StaticHelpers.fixhtmltags(ResourceBundle.getBundle("se/norvetra/eKalkyl").getString("toolTip.fastaKostnader")) +
                                 "</html>");

        jLabel104.setFocusable(false);

        jLabel104.setHorizontalTextPosition(SwingConstants.RIGHT);

        jLabel104.setMaximumSize(new java.awt.Dimension(100, 24));

        jLabel104.setMinimumSize(new java.awt.Dimension(100, 24));

        jLabel104.setPreferredSize(new java.awt.Dimension(100, 24));

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 0;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.weightx = 0.2D;

        gridBagConstraints.weighty = 1.0D;

        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        jPanel7.add(jLabel104, gridBagConstraints);

        fastkost.setEditable(true);
        fastkost.setFont(new Font("SansSerif", 1, 12));
        // fastkost starts at 100, the first entry; the other entries are further choices.
        fastkost.setModel(new DefaultComboBoxModel<String>(new String[] { "100", "80", "90", "110", "120", "130", "140", "150" }));
        fastkost.setToolTipText("<html>" +
                                StaticHelpers.fixhtmltags(ResourceBundle.getBundle("se/norvetra/eKalkyl").getString("toolTip.fastaKostnader")) +
                                "</html>");
        fastkost.setAutoscrolls(true);
        fastkost.setMaximumSize(new java.awt.Dimension(140, 24));
        fastkost.setMinimumSize(new java.awt.Dimension(140, 24));
        fastkost.setName("fastkost");
        fastkost.setOpaque(false);
        fastkost.setPreferredSize(new java.awt.Dimension(140, 24));
        // The generated handler is empty; the listener that stores the value is
        // fastkostActionListener, which actionMap attaches.
        fastkost.addActionListener(new java.awt.event.ActionListener () {

                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        fastkostActionPerformed(evt);
                    }
                });
        fastkost.addFocusListener(new FocusAdapter () {

                    public void focusGained(FocusEvent evt) {
                        selectAll(evt);
                    }
                });

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 1;

        gridBagConstraints.gridy = 0;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.weightx = 0.2D;

        gridBagConstraints.weighty = 1.0D;
        jPanel7.add(fastkost, gridBagConstraints);

        jLabel105.setFont(new Font("SansSerif", 0, 12));
        jLabel105.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel105.setText("Vinstmarginal %");
        jLabel105.setToolTipText("<html>" +
                                 StaticHelpers.fixhtmltags(ResourceBundle.getBundle("se/norvetra/eKalkyl").getString("toolTip.fastaKostnader")) +
                                 "</html>");

        jLabel105.setFocusable(false);

        jLabel105.setHorizontalTextPosition(SwingConstants.RIGHT);

        jLabel105.setMaximumSize(new java.awt.Dimension(100, 24));

        jLabel105.setMinimumSize(new java.awt.Dimension(100, 24));

        jLabel105.setPreferredSize(new java.awt.Dimension(100, 24));

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 1;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.weightx = 0.2D;

        gridBagConstraints.weighty = 1.0D;

        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        jPanel7.add(jLabel105, gridBagConstraints);

        vinst.setEditable(true);
        vinst.setFont(new Font("SansSerif", 1, 12));
        // vinst starts at 10, the first entry. The value is a percentage used in the tender-sum
        // formula of updateSammanställning.
        vinst.setModel(new DefaultComboBoxModel<String>(new String[] { "10", "5", "15", "20", "25", "30", "35", "40", "45", "50", "60", "70", "80", "90", "100", "" }));
        vinst.setToolTipText("<html>" +
                             StaticHelpers.fixhtmltags(ResourceBundle.getBundle("se/norvetra/eKalkyl").getString("toolTip.fastaKostnader")) +
                             "</html>");
        vinst.setAutoscrolls(true);
        vinst.setMaximumSize(new java.awt.Dimension(140, 24));
        vinst.setMinimumSize(new java.awt.Dimension(140, 24));
        vinst.setName("vinst");
        vinst.setOpaque(false);
        vinst.setPreferredSize(new java.awt.Dimension(140, 24));
        vinst.addActionListener(new java.awt.event.ActionListener () {

                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        vinstActionPerformed(evt);
                    }
                });
        vinst.addFocusListener(new FocusAdapter () {

                    public void focusGained(FocusEvent evt) {
                        selectAll(evt);
                    }
                });

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 1;

        gridBagConstraints.gridy = 1;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.weightx = 0.2D;

        gridBagConstraints.weighty = 1.0D;
        jPanel7.add(vinst, gridBagConstraints);

        jLabel4.setForeground(new java.awt.Color(0, 0, 255));
        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setText("Måleribudget");
        // Blue text with a click handler makes this label behave as a link; a click runs
        // jLabel4MouseClicked.
        jLabel4.addMouseListener(new MouseAdapter () {

                    public void mouseClicked(MouseEvent evt) {
                        jLabel4MouseClicked(evt);
                    }
                });

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 3;

        gridBagConstraints.gridwidth = 2;

        gridBagConstraints.fill = GridBagConstraints.BOTH;

        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel7.add(jLabel4, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 2;

        gridBagConstraints.gridwidth = 2;

        gridBagConstraints.fill = GridBagConstraints.BOTH;

        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;

        gridBagConstraints.weighty = 1.0D;
        // jPanel17 is an empty filler with vertical weight in row 2, which pushes the link label
        // in row 3 down to the bottom of the group.
        jPanel7.add(jPanel17, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 1;

        gridBagConstraints.gridy = 1;

        gridBagConstraints.fill = GridBagConstraints.BOTH;

        gridBagConstraints.weightx = 1.0D;

        gridBagConstraints.weighty = 1.0D;
        mainPanel.add(jPanel7, gridBagConstraints);

        jPanel3.setBorder(BorderFactory.createTitledBorder("Traktamente"));

        jPanel3.setLayout(new java.awt.GridBagLayout());

        jLabel102.setFont(new Font("SansSerif", 0, 12));
        jLabel102.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel102.setText("kr/dag");
        jLabel102.setToolTipText("<html>" +
                                 StaticHelpers.fixhtmltags(ResourceBundle.getBundle("se/norvetra/eKalkyl").getString("toolTip.traktamente")) +
                                 "</html>");

        jLabel102.setFocusable(false);

        jLabel102.setHorizontalTextPosition(SwingConstants.RIGHT);

        jLabel102.setMaximumSize(new java.awt.Dimension(100, 24));

        jLabel102.setMinimumSize(new java.awt.Dimension(100, 24));

        jLabel102.setPreferredSize(new java.awt.Dimension(100, 24));

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 0;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.weightx = 0.2D;

        gridBagConstraints.weighty = 1.0D;

        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        jPanel3.add(jLabel102, gridBagConstraints);

        traktDag.setEditable(true);
        traktDag.setFont(new Font("SansSerif", 1, 12));
        // traktDag starts at 0. jCheckBox1ActionPerformed disables it and sets it back to 0 when
        // the foreign-allowance box is ticked.
        traktDag.setModel(new DefaultComboBoxModel<String>(new String[] { "0", "100", "200" }));
        traktDag.setToolTipText("<html>" +
                                StaticHelpers.fixhtmltags(ResourceBundle.getBundle("se/norvetra/eKalkyl").getString("toolTip.traktamente")) +
                                "</html>");
        traktDag.setAutoscrolls(true);
        traktDag.setMaximumSize(new java.awt.Dimension(140, 24));
        traktDag.setMinimumSize(new java.awt.Dimension(140, 24));
        traktDag.setName("traktdag");
        traktDag.setOpaque(false);
        traktDag.setPreferredSize(new java.awt.Dimension(140, 24));
        traktDag.addFocusListener(new FocusAdapter () {

                    public void focusGained(FocusEvent evt) {
                        selectAll(evt);
                    }
                });

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 1;

        gridBagConstraints.gridy = 0;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.weightx = 0.2D;

        gridBagConstraints.weighty = 1.0D;
        jPanel3.add(traktDag, gridBagConstraints);

        jLabel103.setFont(new Font("SansSerif", 0, 12));
        jLabel103.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel103.setText("kr/natt");
        jLabel103.setToolTipText("<html>" +
                                 StaticHelpers.fixhtmltags(ResourceBundle.getBundle("se/norvetra/eKalkyl").getString("toolTip.traktamente")) +
                                 "</html>");

        jLabel103.setFocusable(false);

        jLabel103.setHorizontalTextPosition(SwingConstants.RIGHT);

        jLabel103.setMaximumSize(new java.awt.Dimension(100, 24));

        jLabel103.setMinimumSize(new java.awt.Dimension(100, 24));

        jLabel103.setPreferredSize(new java.awt.Dimension(100, 24));

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 1;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.weightx = 0.2D;

        gridBagConstraints.weighty = 1.0D;

        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        jPanel3.add(jLabel103, gridBagConstraints);

        traktNatt.setEditable(true);
        traktNatt.setFont(new Font("SansSerif", 1, 12));
        traktNatt.setModel(new DefaultComboBoxModel<String>(new String[] { "0", "100", "200" }));
        traktNatt.setToolTipText("<html>" +
                                 StaticHelpers.fixhtmltags(ResourceBundle.getBundle("se/norvetra/eKalkyl").getString("toolTip.traktamente")) +
                                 "</html>");
        traktNatt.setAutoscrolls(true);
        traktNatt.setMaximumSize(new java.awt.Dimension(140, 24));
        traktNatt.setMinimumSize(new java.awt.Dimension(140, 24));
        traktNatt.setName("traktnatt");
        traktNatt.setOpaque(false);
        traktNatt.setPreferredSize(new java.awt.Dimension(140, 24));
        traktNatt.addFocusListener(new FocusAdapter () {

                    public void focusGained(FocusEvent evt) {
                        selectAll(evt);
                    }
                });

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 1;

        gridBagConstraints.gridy = 1;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.weightx = 0.2D;

        gridBagConstraints.weighty = 1.0D;
        jPanel3.add(traktNatt, gridBagConstraints);

        jCheckBox1.setText("Utlandstraktamente");
        jCheckBox1.setToolTipText("<html>Vid utlandstraktamente finns ingen beloppbegränsning<br> som för svenska traktamenten.</html>");
        jCheckBox1.setHorizontalAlignment(SwingConstants.LEFT);
        jCheckBox1.setHorizontalTextPosition(SwingConstants.RIGHT);
        // Ticking or clearing the box runs jCheckBox1ActionPerformed, which switches traktDag and
        // stores the flag in the current project.
        jCheckBox1.addActionListener(new java.awt.event.ActionListener () {

                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        jCheckBox1ActionPerformed(evt);
                    }
                });

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 2;

        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;

        gridBagConstraints.fill = GridBagConstraints.BOTH;

        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // The checkbox spans the rest of the row below the two amount fields.
        jPanel3.add(jCheckBox1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 1;

        gridBagConstraints.gridy = 2;

        gridBagConstraints.fill = GridBagConstraints.BOTH;

        gridBagConstraints.weightx = 1.0D;

        gridBagConstraints.weighty = 1.0D;
        mainPanel.add(jPanel3, gridBagConstraints);

        jPanel4.setBorder(BorderFactory.createTitledBorder("kr/tim"));

        jPanel4.setLayout(new java.awt.GridBagLayout());

        jLabel7.setFont(new Font("SansSerif", 0, 12));
        jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel7.setText("Timlön");
        jLabel7.setToolTipText("<html>" +
                               StaticHelpers.fixhtmltags(ResourceBundle.getBundle("se/norvetra/eKalkyl").getString("toolTip.timlon")) +
                               "</html>");

        jLabel7.setFocusable(false);

        jLabel7.setHorizontalTextPosition(SwingConstants.RIGHT);

        jLabel7.setMaximumSize(new java.awt.Dimension(100, 24));

        jLabel7.setMinimumSize(new java.awt.Dimension(100, 24));

        jLabel7.setPreferredSize(new java.awt.Dimension(100, 24));

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 0;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.anchor = GridBagConstraints.NORTH;

        gridBagConstraints.weightx = 0.2D;

        gridBagConstraints.weighty = 1.0D;

        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        jPanel4.add(jLabel7, gridBagConstraints);

        timlon.setEditable(true);
        timlon.setFont(new Font("SansSerif", 1, 12));
        // timlon has no generated action handler; its value reaches the TimprisStruct only through
        // timlonActionListener in actionMap.
        timlon.setModel(new DefaultComboBoxModel<String>(new String[] { "195", "200", "205", "210", "215", "220", "225", "230" }));
        timlon.setToolTipText("<html>" +
                              StaticHelpers.fixhtmltags(ResourceBundle.getBundle("se/norvetra/eKalkyl").getString("toolTip.timlon")) +
                              "</html>");
        timlon.setMaximumSize(new java.awt.Dimension(140, 24));
        timlon.setMinimumSize(new java.awt.Dimension(140, 24));
        timlon.setName("timlon");
        timlon.setOpaque(false);
        timlon.setPreferredSize(new java.awt.Dimension(140, 24));
        timlon.addFocusListener(new FocusAdapter () {

                    public void focusGained(FocusEvent evt) {
                        selectAll(evt);
                    }
                });

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 1;

        gridBagConstraints.gridy = 0;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.weightx = 0.2D;

        gridBagConstraints.weighty = 1.0D;
        jPanel4.add(timlon, gridBagConstraints);

        jLabel13.setFont(new Font("SansSerif", 0, 12));
        jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel13.setText("Lönetillägg");
        jLabel13.setToolTipText("<html>" +
                                StaticHelpers.fixhtmltags(ResourceBundle.getBundle("se/norvetra/eKalkyl").getString("toolTip.timlon")) +
                                "</html>");

        jLabel13.setFocusable(false);

        jLabel13.setHorizontalTextPosition(SwingConstants.RIGHT);

        jLabel13.setMaximumSize(new java.awt.Dimension(100, 24));

        jLabel13.setMinimumSize(new java.awt.Dimension(100, 24));

        jLabel13.setPreferredSize(new java.awt.Dimension(100, 24));

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 1;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.anchor = GridBagConstraints.NORTH;

        gridBagConstraints.weightx = 0.2D;

        gridBagConstraints.weighty = 1.0D;

        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        jPanel4.add(jLabel13, gridBagConstraints);

        overtid.setEditable(true);
        overtid.setFont(new Font("SansSerif", 1, 12));
        // Choices for the wage supplement, starting at 0.
        overtid.setModel(new DefaultComboBoxModel<String>(new String[] { "0", "5", "10", "15", "20", "25", "30", "40", "50" }));
        overtid.setToolTipText("<html>" +
                               StaticHelpers.fixhtmltags(ResourceBundle.getBundle("se/norvetra/eKalkyl").getString("toolTip.timlon")) +
                               "</html>");
        overtid.setAutoscrolls(true);
        overtid.setMaximumSize(new java.awt.Dimension(140, 24));
        overtid.setMinimumSize(new java.awt.Dimension(140, 24));
        overtid.setName("overtid");
        overtid.setOpaque(false);
        overtid.setPreferredSize(new java.awt.Dimension(140, 24));
        overtid.addActionListener(new java.awt.event.ActionListener () {

                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        overtidActionPerformed(evt);
                    }
                });
        overtid.addFocusListener(new FocusAdapter () {

                    public void focusGained(FocusEvent evt) {
                        selectAll(evt);
                    }
                });

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 1;

        gridBagConstraints.gridy = 1;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.weightx = 0.2D;

        gridBagConstraints.weighty = 1.0D;
        jPanel4.add(overtid, gridBagConstraints);

        jLabel5.setForeground(new java.awt.Color(0, 0, 255));
        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("Lönebikostnader");
        // A second link-style label; a click runs jLabel5MouseClicked.
        jLabel5.addMouseListener(new MouseAdapter () {

                    public void mouseClicked(MouseEvent evt) {
                        jLabel5MouseClicked(evt);
                    }
                });

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 3;

        gridBagConstraints.gridwidth = 2;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.anchor = GridBagConstraints.EAST;
        jPanel4.add(jLabel5, gridBagConstraints);

        jLabel28.setFont(new Font("SansSerif", 0, 12));
        jLabel28.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel28.setText("Påslag Ackgrlön %");
        jLabel28.setMaximumSize(new java.awt.Dimension(100, 24));
        jLabel28.setMinimumSize(new java.awt.Dimension(100, 24));
        jLabel28.setPreferredSize(new java.awt.Dimension(110, 24));

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 2;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.anchor = GridBagConstraints.NORTH;

        gridBagConstraints.weightx = 0.2D;

        gridBagConstraints.weighty = 1.0D;

        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        jPanel4.add(jLabel28, gridBagConstraints);

        ackgrProcent.setEditable(true);
        ackgrProcent.setFont(new Font("SansSerif", 1, 12));
        // The percentage typed or chosen here is turned into a factor by ackgrLonProcent, so 5
        // becomes 1.05.
        ackgrProcent.setModel(new DefaultComboBoxModel<String>(new String[] { "0", "5", "10", "15" }));
        ackgrProcent.setToolTipText("<html>I fältet kan ett %-uellt tillägg adderas till ackordsgrundlönen. <br>\n" +
                                    "Tillägget kan avse en generell kompensation för otydliga eller <br>\n" +
                                    "svårberäknade handlingar, åtgärder eller utförande.</html>\n" +
                                    "");
        ackgrProcent.setMaximumSize(new java.awt.Dimension(140, 24));
        ackgrProcent.setMinimumSize(new java.awt.Dimension(140, 24));
        ackgrProcent.setPreferredSize(new java.awt.Dimension(140, 24));
        // Wired to an empty generated handler; ackgrLonProcent, attached through actionMap, does
        // the work.
        ackgrProcent.addActionListener(new java.awt.event.ActionListener () {

                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        ackgrProcentActionPerformed(evt);
                    }
                });
        ackgrProcent.addFocusListener(new FocusAdapter () {

                    public void focusGained(FocusEvent evt) {
                        selectAll(evt);
                    }
                });

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 1;

        gridBagConstraints.gridy = 2;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.weightx = 0.2D;

        gridBagConstraints.weighty = 1.0D;
        jPanel4.add(ackgrProcent, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 1;

        gridBagConstraints.fill = GridBagConstraints.BOTH;

        gridBagConstraints.weightx = 1.0D;

        gridBagConstraints.weighty = 1.0D;
        mainPanel.add(jPanel4, gridBagConstraints);

        jPanel1.setBorder(BorderFactory.createTitledBorder("Reskostnad"));

        jPanel1.setLayout(new java.awt.GridBagLayout());

        jLabel90.setFont(new Font("SansSerif", 0, 12));
        jLabel90.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel90.setText("km/dag");
        jLabel90.setToolTipText("<html>" +
                                StaticHelpers.fixhtmltags(ResourceBundle.getBundle("se/norvetra/eKalkyl").getString("toolTip.reskostnad1")) +
                                "</html>");

        jLabel90.setFocusable(false);

        jLabel90.setHorizontalTextPosition(SwingConstants.RIGHT);

        jLabel90.setMaximumSize(new java.awt.Dimension(100, 24));

        jLabel90.setMinimumSize(new java.awt.Dimension(100, 24));

        jLabel90.setPreferredSize(new java.awt.Dimension(100, 24));

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 0;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.weightx = 0.2D;

        gridBagConstraints.weighty = 1.0D;

        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        jPanel1.add(jLabel90, gridBagConstraints);

        reskostkm.setEditable(true);
        reskostkm.setFont(new Font("SansSerif", 1, 12));
        // Travel kilometres per day, starting at 0; reskostkmActionListener stores the value once
        // actionMap listeners are attached.
        reskostkm.setModel(new DefaultComboBoxModel<String>(new String[] { "0", "5", "10", "15", "20", "25", "30", "35", "40", "45", "50", "60", "70", "80", "90", "100", "110", "120", "130", "140", "150", "200", "250", "300" }));
        reskostkm.setToolTipText("<html>" +
                                 StaticHelpers.fixhtmltags(ResourceBundle.getBundle("se/norvetra/eKalkyl").getString("toolTip.reskostnad1")) +
                                 "</html>");
        reskostkm.setAutoscrolls(true);
        reskostkm.setMaximumSize(new java.awt.Dimension(140, 24));
        reskostkm.setMinimumSize(new java.awt.Dimension(140, 24));
        reskostkm.setName("reskostkm");
        reskostkm.setOpaque(false);
        reskostkm.setPreferredSize(new java.awt.Dimension(140, 24));
        reskostkm.addFocusListener(new FocusAdapter () {

                    public void focusGained(FocusEvent evt) {
                        selectAll(evt);
                    }
                });

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 1;

        gridBagConstraints.gridy = 0;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.weightx = 0.2D;

        gridBagConstraints.weighty = 1.0D;
        jPanel1.add(reskostkm, gridBagConstraints);

        jLabel96.setFont(new Font("SansSerif", 0, 12));
        jLabel96.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel96.setText("kr/dag");
        jLabel96.setToolTipText("<html>" +
                                StaticHelpers.fixhtmltags(ResourceBundle.getBundle("se/norvetra/eKalkyl").getString("toolTip.reskostnad2")) +
                                "</html>");

        jLabel96.setFocusable(false);

        jLabel96.setHorizontalTextPosition(SwingConstants.RIGHT);

        jLabel96.setMaximumSize(new java.awt.Dimension(100, 24));

        jLabel96.setMinimumSize(new java.awt.Dimension(110, 24));

        jLabel96.setPreferredSize(new java.awt.Dimension(110, 24));

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 1;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.weightx = 0.2D;

        gridBagConstraints.weighty = 1.0D;

        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        jPanel1.add(jLabel96, gridBagConstraints);

        reskostkr.setEditable(true);
        reskostkr.setFont(new Font("SansSerif", 1, 12));
        // Travel cost in kronor per day, with the same choices as the kilometre field.
        reskostkr.setModel(new DefaultComboBoxModel<String>(new String[] { "0", "5", "10", "15", "20", "25", "30", "35", "40", "45", "50", "60", "70", "80", "90", "100", "110", "120", "130", "140", "150", "200", "250", "300" }));
        reskostkr.setToolTipText("<html>" +
                                 StaticHelpers.fixhtmltags(ResourceBundle.getBundle("se/norvetra/eKalkyl").getString("toolTip.reskostnad2")) +
                                 "</html>");
        reskostkr.setMaximumSize(new java.awt.Dimension(140, 24));
        reskostkr.setMinimumSize(new java.awt.Dimension(140, 24));
        reskostkr.setName("reskostkr");
        reskostkr.setOpaque(false);
        reskostkr.setPreferredSize(new java.awt.Dimension(140, 24));
        reskostkr.addFocusListener(new FocusAdapter () {

                    public void focusGained(FocusEvent evt) {
                        selectAll(evt);
                    }
                });

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 1;

        gridBagConstraints.gridy = 1;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.weightx = 0.2D;

        gridBagConstraints.weighty = 1.0D;
        jPanel1.add(reskostkr, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 2;

        gridBagConstraints.gridwidth = 2;

        gridBagConstraints.fill = GridBagConstraints.BOTH;

        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;

        gridBagConstraints.weighty = 1.0D;
        // Empty filler with vertical weight, keeping the two travel rows at the top of the group.
        jPanel1.add(jPanel16, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 2;

        gridBagConstraints.fill = GridBagConstraints.BOTH;

        gridBagConstraints.weightx = 1.0D;

        gridBagConstraints.weighty = 1.0D;
        mainPanel.add(jPanel1, gridBagConstraints);

        jPanel12.setBorder(BorderFactory.createTitledBorder("Material"));

        jPanel12.setLayout(new java.awt.GridBagLayout());

        fargCombo.setToolTipText("<html>Vid byte av materialfabrikat kontrollera att de nya produkterna<br>motsvarar de utbytta. Denna kontroll skall även utföras då man<br>byter tillbaka till \"originalfabrikatet\".</html>");
        // A change of fabrikat runs fargComboActionPerformed, which skips the first event after
        // setFile through ignoreJCombo.
        fargCombo.addActionListener(new java.awt.event.ActionListener () {

                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        fargComboActionPerformed(evt);
                    }
                });
        fargCombo.addFocusListener(new FocusAdapter () {

                    public void focusGained(FocusEvent evt) {
                        selectAll(evt);
                    }
                });

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 1;

        gridBagConstraints.gridy = 0;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.weightx = 0.2D;

        gridBagConstraints.weighty = 1.0D;
        jPanel12.add(fargCombo, gridBagConstraints);

        jLabel107.setFont(new Font("SansSerif", 0, 12));
        jLabel107.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel107.setText("Material +/- %");
        jLabel107.setToolTipText("<html>" +
                                 StaticHelpers.fixhtmltags(ResourceBundle.getBundle("se/norvetra/eKalkyl").getString("tooltip.matpristlg")) +
                                 "</html>");

        jLabel107.setFocusable(false);

        jLabel107.setHorizontalTextPosition(SwingConstants.RIGHT);

        jLabel107.setMaximumSize(new java.awt.Dimension(100, 24));

        jLabel107.setMinimumSize(new java.awt.Dimension(100, 24));

        jLabel107.setPreferredSize(new java.awt.Dimension(100, 24));

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 1;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.weightx = 0.2D;

        gridBagConstraints.weighty = 1.0D;

        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        jPanel12.add(jLabel107, gridBagConstraints);

        matpristlg.setEditable(true);
        matpristlg.setFont(new Font("SansSerif", 1, 12));
        // Material markup in percent, starting at 0; getMatPrisTlg and matpristlgActionPerformed
        // both read this value.
        matpristlg.setModel(new DefaultComboBoxModel<String>(new String[] { "0", "5", "10", "15", "20", "25", "30", "35", "40", "45", "50", "60", "70", "80", "90", "100" }));
        matpristlg.setToolTipText("<html>" +
                                  StaticHelpers.fixhtmltags(ResourceBundle.getBundle("se/norvetra/eKalkyl").getString("tooltip.matpristlg")) +
                                  "</html>");
        matpristlg.setAutoscrolls(true);
        // An input verifier of its own is set on this combo only; what it accepts is defined in
        // MyIntegerInputVerifier.
        matpristlg.setInputVerifier(new MyIntegerInputVerifier  ());
        matpristlg.setMaximumSize(new java.awt.Dimension(140, 24));
        matpristlg.setMinimumSize(new java.awt.Dimension(140, 24));
        matpristlg.setName("mattlg");
        matpristlg.setOpaque(false);
        matpristlg.setPreferredSize(new java.awt.Dimension(140, 24));
        // matpristlg has its own listener outside actionMap, so it stays attached while setFile
        // loads values and fires on that load as well.
        matpristlg.addActionListener(new java.awt.event.ActionListener () {

                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        matpristlgActionPerformed(evt);
                    }
                });
        matpristlg.addFocusListener(new FocusAdapter () {

                    public void focusGained(FocusEvent evt) {
                        selectAll(evt);
                    }
                });

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 1;

        gridBagConstraints.gridy = 1;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.weightx = 0.2D;

        gridBagConstraints.weighty = 1.0D;
        jPanel12.add(matpristlg, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 1;

        gridBagConstraints.gridy = 3;

        gridBagConstraints.fill = GridBagConstraints.BOTH;

        gridBagConstraints.weightx = 1.0D;

        gridBagConstraints.weighty = 1.0D;
        mainPanel.add(jPanel12, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 1;

        gridBagConstraints.gridheight = 7;

        gridBagConstraints.fill = GridBagConstraints.BOTH;

        gridBagConstraints.anchor = GridBagConstraints.NORTH;

        gridBagConstraints.insets = new java.awt.Insets(0, 24, 0, 5);
        // The parameter area spans rows 1 to 7 of the outer grid, with the summary grid jPanel8
        // placed below it in row 8.
        add(mainPanel, gridBagConstraints);

        jPanel8.setBorder(BorderFactory.createTitledBorder("Sammanställning"));

        // Summary grid with captions in column 0 and values in column 1. Rows 0 to 11 hold, in
        // order: labour, payroll overheads, material, UE and other costs, travel, TB, TB %, fixed
        // costs, profit, tender sum without VAT, tender sum with VAT, and hours.
        jPanel8.setLayout(new java.awt.GridBagLayout());

        // Caption of row 0. Its value label jLabel14 is filled by updateSammanställning with
        // arbetskostnad minus lönebikostnad, not with arbetskostnad alone.
        jLabel6.setText("Arbetskostnad");

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 0;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;

        gridBagConstraints.insets = new java.awt.Insets(2, 0, 0, 0);
        jPanel8.add(jLabel6, gridBagConstraints);

        jLabel8.setText("Lönebikostnader");

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 1;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.anchor = GridBagConstraints.EAST;

        gridBagConstraints.insets = new java.awt.Insets(2, 0, 0, 0);
        jPanel8.add(jLabel8, gridBagConstraints);

        jLabel9.setText("Material");

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 2;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.anchor = GridBagConstraints.EAST;

        gridBagConstraints.insets = new java.awt.Insets(2, 0, 0, 0);
        jPanel8.add(jLabel9, gridBagConstraints);

        jLabel10.setText("Resor och traktamente");

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 4;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.anchor = GridBagConstraints.EAST;

        gridBagConstraints.insets = new java.awt.Insets(2, 0, 0, 0);
        jPanel8.add(jLabel10, gridBagConstraints);

        jLabel11.setText("Vinst");

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 8;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.anchor = GridBagConstraints.EAST;

        gridBagConstraints.insets = new java.awt.Insets(2, 0, 0, 0);
        jPanel8.add(jLabel11, gridBagConstraints);

        jLabel12.setBackground(new java.awt.Color(153, 204, 255));
        jLabel12.setText("Anbudssumma (exkl moms)");
        // Opaque with a blue background, so this caption is highlighted together with jPanel14 and
        // its value on the same row.
        jLabel12.setOpaque(true);

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 9;

        gridBagConstraints.fill = GridBagConstraints.BOTH;

        gridBagConstraints.anchor = GridBagConstraints.EAST;

        gridBagConstraints.insets = new java.awt.Insets(2, 0, 0, 0);
        jPanel8.add(jLabel12, gridBagConstraints);

        jLabel14.setHorizontalAlignment(SwingConstants.RIGHT);
        // Each value label starts at "0" and is replaced by a setter below, either with a computed
        // figure or with a cached string.
        jLabel14.setText("0");

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 1;

        gridBagConstraints.gridy = 0;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.anchor = GridBagConstraints.EAST;

        gridBagConstraints.insets = new java.awt.Insets(2, 5, 0, 0);
        jPanel8.add(jLabel14, gridBagConstraints);

        jLabel15.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel15.setText("0");

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 1;

        gridBagConstraints.gridy = 1;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.anchor = GridBagConstraints.EAST;

        gridBagConstraints.insets = new java.awt.Insets(2, 5, 0, 0);
        jPanel8.add(jLabel15, gridBagConstraints);

        jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel16.setText("0");

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 1;

        gridBagConstraints.gridy = 2;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.anchor = GridBagConstraints.EAST;

        gridBagConstraints.insets = new java.awt.Insets(2, 5, 0, 0);
        jPanel8.add(jLabel16, gridBagConstraints);

        jLabel17.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel17.setText("0");

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 1;

        gridBagConstraints.gridy = 4;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.anchor = GridBagConstraints.EAST;

        gridBagConstraints.insets = new java.awt.Insets(2, 5, 0, 0);
        jPanel8.add(jLabel17, gridBagConstraints);

        jLabel18.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel18.setText("0");

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 1;

        gridBagConstraints.gridy = 8;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.anchor = GridBagConstraints.EAST;

        gridBagConstraints.insets = new java.awt.Insets(2, 5, 0, 0);
        jPanel8.add(jLabel18, gridBagConstraints);

        jLabel20.setText("Anbudsumma (inkl moms)");

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 10;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.anchor = GridBagConstraints.EAST;

        gridBagConstraints.insets = new java.awt.Insets(2, 0, 0, 0);
        jPanel8.add(jLabel20, gridBagConstraints);

        jLabel21.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel21.setText("0");

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 1;

        gridBagConstraints.gridy = 10;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.anchor = GridBagConstraints.EAST;

        gridBagConstraints.insets = new java.awt.Insets(2, 5, 0, 0);
        jPanel8.add(jLabel21, gridBagConstraints);

        jLabel22.setText("Fasta kostnader");

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 7;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.anchor = GridBagConstraints.EAST;

        gridBagConstraints.insets = new java.awt.Insets(2, 0, 0, 0);
        jPanel8.add(jLabel22, gridBagConstraints);

        jLabel23.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel23.setText("0");

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 1;

        gridBagConstraints.gridy = 7;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.anchor = GridBagConstraints.EAST;

        gridBagConstraints.insets = new java.awt.Insets(2, 5, 0, 0);
        jPanel8.add(jLabel23, gridBagConstraints);

        jLabel24.setBackground(new java.awt.Color(153, 204, 0));
        jLabel24.setText("Timmar");
        // Opaque green caption for the hours row, matching jPanel15 and jLabel25.
        jLabel24.setOpaque(true);

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 11;

        gridBagConstraints.fill = GridBagConstraints.BOTH;

        gridBagConstraints.anchor = GridBagConstraints.EAST;

        gridBagConstraints.insets = new java.awt.Insets(2, 0, 0, 0);
        jPanel8.add(jLabel24, gridBagConstraints);

        jLabel2.setText("UE / Övriga kostnader");

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 3;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.anchor = GridBagConstraints.EAST;

        gridBagConstraints.insets = new java.awt.Insets(2, 0, 0, 0);
        jPanel8.add(jLabel2, gridBagConstraints);

        jLabel26.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel26.setText("0");

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 1;

        gridBagConstraints.gridy = 3;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.anchor = GridBagConstraints.EAST;

        gridBagConstraints.insets = new java.awt.Insets(2, 5, 0, 0);
        jPanel8.add(jLabel26, gridBagConstraints);

        // jPanel14 has the same colour as jLabel19 and wraps it, so the highlight fills the whole
        // cell and not only the text width.
        jPanel14.setBackground(new java.awt.Color(153, 204, 255));

        jPanel14.setLayout(new java.awt.GridBagLayout());

        jLabel19.setBackground(new java.awt.Color(153, 204, 255));
        jLabel19.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel19.setText("0");
        jLabel19.setOpaque(true);

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 0;

        gridBagConstraints.fill = GridBagConstraints.BOTH;

        gridBagConstraints.anchor = GridBagConstraints.EAST;

        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        jPanel14.add(jLabel19, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 1;

        gridBagConstraints.gridy = 9;

        gridBagConstraints.fill = GridBagConstraints.BOTH;

        gridBagConstraints.insets = new java.awt.Insets(2, 0, 0, 0);
        jPanel8.add(jPanel14, gridBagConstraints);

        // Same wrapping as jPanel14, for the hours value jLabel25, which timmarTidlon parses back
        // from its text.
        jPanel15.setBackground(new java.awt.Color(153, 204, 0));

        jPanel15.setLayout(new java.awt.GridBagLayout());

        jLabel25.setBackground(new java.awt.Color(153, 204, 0));
        jLabel25.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel25.setText("0");
        jLabel25.setOpaque(true);

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 0;

        gridBagConstraints.fill = GridBagConstraints.BOTH;

        gridBagConstraints.anchor = GridBagConstraints.EAST;

        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        jPanel15.add(jLabel25, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 1;

        gridBagConstraints.gridy = 11;

        gridBagConstraints.fill = GridBagConstraints.BOTH;

        gridBagConstraints.insets = new java.awt.Insets(2, 0, 0, 0);
        jPanel8.add(jPanel15, gridBagConstraints);

        // The TB and TB % rows show fixed costs plus profit and that sum as a share of the tender
        // sum, both set by updateSammanställning.
        jLabel29.setText("TB");

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 5;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.anchor = GridBagConstraints.EAST;

        gridBagConstraints.insets = new java.awt.Insets(2, 0, 0, 0);
        jPanel8.add(jLabel29, gridBagConstraints);

        jLabel30.setText("TB %");

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 6;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.anchor = GridBagConstraints.EAST;

        gridBagConstraints.insets = new java.awt.Insets(2, 0, 0, 0);
        jPanel8.add(jLabel30, gridBagConstraints);

        jLabel31.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel31.setText("0");

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 1;

        gridBagConstraints.gridy = 5;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.anchor = GridBagConstraints.EAST;

        gridBagConstraints.insets = new java.awt.Insets(2, 5, 0, 0);
        jPanel8.add(jLabel31, gridBagConstraints);

        jLabel32.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel32.setText("0");

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 1;

        gridBagConstraints.gridy = 6;

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.anchor = GridBagConstraints.EAST;

        gridBagConstraints.insets = new java.awt.Insets(2, 5, 0, 0);
        jPanel8.add(jLabel32, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 8;

        gridBagConstraints.fill = GridBagConstraints.BOTH;

        gridBagConstraints.insets = new java.awt.Insets(0, 24, 5, 5);
        // The summary sits below the parameter area in the left column, with the same left inset
        // of 24.
        add(jPanel8, gridBagConstraints);

    }// </editor-fold>//GEN-END:initComponents
    /**
     * Opens the budget page in the default browser. A platform without Desktop support throws
     * UnsupportedOperationException, which the general catch receives; every failure is only
     * printed.
     */
    private void jLabel4MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jLabel4MouseClicked
        try {
            // new URI throws URISyntaxException for a malformed string, which the second catch
            // also takes.
            Desktop.getDesktop().browse(new URI("https://budget-tool.example/"));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // <editor-fold defaultstate="collapsed" desc="loneBikostnader ">
    private void jLabel5MouseClicked(MouseEvent evt) {
        // Opens the payroll overhead page in the default browser; every failure, including a
        // malformed URI or missing Desktop support, is printed and otherwise ignored.
        try {
            Desktop.getDesktop().browse(new URI("https://vendor.example/lonebikostnader"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // </editor-fold>

    private void selectAll(FocusEvent evt) {//GEN-FIRST:event_selectAll
        ((javax.swing.
                JComboBox)evt.getSource()).getEditor().selectAll();
    }//GEN-LAST:event_selectAll

    /**
     * Swallows exactly one fargCombo action event. setFile sets it just before its programmatic
     * selection, and JComboBox.setSelectedItem fires an action event on each call, so that load is
     * not taken as a user change. It starts as true, so the first event after construction is also
     * skipped.
     */
    private boolean ignoreJCombo = true;

    /**
     * Applies a new fabrikat to the manager's current project and recomputes the summary. The
     * warning dialog is shown after each change that is not skipped, even when applying it failed.
     */
    private void fargComboActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fargComboActionPerformed
        if (ignoreJCombo) {
            ignoreJCombo = false;
        } else {
            try {
                // setFabrikat and the recompute run inside a catch that discards every exception,
                // so with no current project nothing changes and no error is reported.
                manager.getCurrentProject().setFabrikat((Fabrikat)fargCombo.getSelectedItem());
                updateSammanställning();
            } catch (Exception e) {
            }
            DialogCreator.
                    showInformation(this,
                                    "<html> Att byta materialfabrikat kan medföra att oönskade produkter väljs. <br>Kontrollera alltid mappen \"Total\" och försäkra dig om att automatiskt<br> valda produkter motsvarar dina önskemål. Om inte, ändra till rätt material!</html>",
                                    "Kontrollera rader");
        }

    }//GEN-LAST:event_fargComboActionPerformed

    /**
     * Empty generated handler; fastkostActionListener stores the value.
     */
    private void fastkostActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fastkostActionPerformed

    }//GEN-LAST:event_fastkostActionPerformed

    /**
     * Empty generated handler; vinstActionListener stores the value.
     */
    private void vinstActionPerformed(ActionEvent evt) {//GEN-FIRST:event_vinstActionPerformed

    }//GEN-LAST:event_vinstActionPerformed

    /**
     * Stores the material markup in the current project's TimprisStruct, recomputes the hourly
     * price there, then the summary. Any exception, from unparsable text or from no current
     * project, is discarded and leaves the stored value as it was.
     */
    private void matpristlgActionPerformed(ActionEvent evt) {//GEN-FIRST:event_matpristlgActionPerformed
        try {
            // The item is turned into text first, so a String, a Double or an Integer all go
            // through the same parser.
            manager.getCurrentProject().getTimprisStruct().setMatpristlg(StaticHelpers.parseDouble(matpristlg.
                                                                            getSelectedItem().toString()));
            manager.getCurrentProject().getTimprisStruct().updateTimpris();
            updateSammanställning();
        } catch (Exception e) {
        }
    }//GEN-LAST:event_matpristlgActionPerformed

    private void removeUEOKjButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_removeUEOKjButtonActionPerformed
        // The selected view row is used as the model index; no row sorter is set on jTable1 here,
        // so both indices agree. Without a selection the index is -1 and nothing happens.
        int selectedRow = jTable1.getSelectedRow();
        if (selectedRow > -1) {
            UE_OvrigaKostnader ueok = projektInfo.getUEOK(selectedRow);
            // Firing the deletion afterwards makes the table refresh and reaches tableChanged,
            // which recomputes the summary.
            projektInfo.removeUEOK(ueok);
            ((AbstractTableModel)jTable1.getModel()).
                    fireTableRowsDeleted(selectedRow, selectedRow);
        }
    }//GEN-LAST:event_removeUEOKjButtonActionPerformed

    private void addUEOKjButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addUEOKjButtonActionPerformed
        // The new row is created switched off, with empty text and zero amounts, and
        // addUEÖvrigaKostnader leaves switched-off rows out of the PDF. It is appended last, so
        // its index is the new count minus 1.
        projektInfo.addUEOK(new UE_OvrigaKostnader(false, "", 0, 0));
        ((AbstractTableModel)jTable1.getModel()).
                fireTableRowsInserted(projektInfo.getNumberOfUEOK() - 1,
                                      projektInfo.getNumberOfUEOK() - 1);
    }//GEN-LAST:event_addUEOKjButtonActionPerformed

    /**
     * Handles the foreign-allowance box: ticked, traktDag is disabled and set to 0; cleared, it is
     * enabled again. The flag is then stored in the current project and its TimprisStruct before
     * the hourly price and summary are recomputed.
     */
    private void jCheckBox1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCheckBox1ActionPerformed
        boolean selected = jCheckBox1.isSelected();
        if (selected) {
            traktDag.setEnabled(false);
            // Setting "0" fires traktDag's action event, so when the actionMap listeners are
            // attached the zero is also written into the TimprisStruct before the flag is stored.
            traktDag.setSelectedItem("0");
        } else
            traktDag.setEnabled(true);
        // The flag is written to the manager's current project, with projektInfo being set as the
        // only guard.
        if (projektInfo != null) {
            manager.getCurrentProject().setUtlandsTraktamente(selected);
            manager.getCurrentProject().getTimprisStruct().
                    setUtlandsTraktamente(selected);
            updateTimpris();
        }
        updateSammanställning();
    }//GEN-LAST:event_jCheckBox1ActionPerformed

    /**
     * Switches the price database of the current project after the user confirms. The chosen date
     * becomes the project's today value, the label shows it, prices are refreshed and the
     * project-wide additions are reloaded. The summary is recomputed even if the user declines.
     */
    private void DataBaseComboBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_DataBaseComboBoxActionPerformed
        Object selectedItem = DataBaseComboBox.getSelectedItem();
        boolean showConfirm =
            DialogCreator.showConfirm(this, "Vill du byta till databas till: " + selectedItem,
                                      "Byte av Databas");
        if (showConfirm) {
            // The selected item has to be a DateWrapper; DataBaseChooserComboBoxModel supplies the
            // items.
            Date date = ((DateWrapper)selectedItem).getDate();
            Projekt currentProject = manager.getCurrentProject();
            // getTime gives milliseconds since the epoch, the same unit that is turned back into a
            // Date for the label below.
            currentProject.setToday(date.getTime());
            currentProject.checkLatestDatabaseDate();
            dbTimeLabel.
                    setText("Projektet använder databasen från " + DateFormat.
                            getDateInstance(DateFormat.SHORT).format(new Date(currentProject.
                                                                              getToday())));
            currentProject.checkLatestDatabaseDate();
            // pricesChanged runs after the date is set, so the row handler sees the chosen
            // database.
            currentProject.getRadHanterare().pricesChanged();

            ((Tillagg)tillagg).setCurrentProject(currentProject);
        }
        updateSammanställning();
    }//GEN-LAST:event_DataBaseComboBoxActionPerformed

    /**
     * Empty generated handler; ackgrLonProcent does the work.
     */
    private void ackgrProcentActionPerformed(ActionEvent evt) {//GEN-FIRST:event_ackgrProcentActionPerformed

    }//GEN-LAST:event_ackgrProcentActionPerformed

    /**
     * Empty generated handler; overtidActionListener stores the value.
     */
    private void overtidActionPerformed(ActionEvent evt) {//GEN-FIRST:event_overtidActionPerformed

    }//GEN-LAST:event_overtidActionPerformed


    /**
     * ProjektInfo of the file currently shown: an open Projekt, a stored summary, or null for a
     * folder or an unknown file. The actionMap listeners, the PDF builders and the UE cost in
     * updateSammanställning read it, while several handlers write to manager.getCurrentProject(),
     * so the two refer to the same object only when the shown file is the current project.
     */
    private ProjektInfo projektInfo = null;

    /**
     * Shows the given file or folder. Listeners are detached first, then the note is loaded, then
     * the project data is copied into the controls, and finally the cached summary strings are
     * shown. Editing is allowed only for an open project; a stored summary or an unknown file is
     * shown read-only.
     */
    public void setFile(File f) {
        filnamn.setText(f.getName());
        // Detaching every actionMap listener first means that nothing set below writes into the
        // previous file's TimprisStruct, and for a folder or an unknown file they stay detached.
        for (Map.Entry<JComboBox, ActionListener> entry : actionMap.entrySet()) {
            entry.getKey().removeActionListener(entry.getValue());
        }
        // The listener is removed while the note is replaced, so the load does not write back, and
        // it is added again afterwards so that user edits are stored under the new name already in
        // filnamn.
        filBeskrivning.getDocument().removeDocumentListener(updateListener);
        filBeskrivning.setText(descriptions.get(f.getName()));
        filBeskrivning.getDocument().addDocumentListener(updateListener);

        // A folder gets an editable note; its price fields are left as they were.
        if (f.isDirectory()) {
            filnamn.setIcon(directoryIcon);
            filBeskrivning.setEditable(true);
            filBeskrivning.setOpaque(true);
            // Runs before projektInfo is cleared, so the checkbox is set from the previously shown
            // file's foreign-allowance setting.
            setTraktamente(projektInfo);
            projektInfo = null;
        } else {
            filnamn.setIcon(fileIcon);

            // Non-null only when the file belongs to a project ProjectManager has open; that case
            // alone shows a database date and allows editing.
            ProjektInfo info = manager.getProjectByFile(f);
            if (info != null) {
                dbTimeLabel.
                        setText("Projektet använder databasen från " + DateFormat.
                                getDateInstance(DateFormat.SHORT).format(new Date(((Projekt)info).
                                                                                  getToday())));
            }

            boolean isEditable = info != null;

            if (info == null) {
                // Fallback to the stored summary by file name, which can itself be null for a file
                // with no entry.
                info = summaries.get(f.getName());
                dbTimeLabel.setText("Projektet använder databasen från ...");
            }

            projektInfo = info;
            // UE_OK table model
            jTable1.setModel(new UE_OvrigaKostnaderTableModel(projektInfo));
            // The new model gets this panel as its listener, so edits in the UE table recompute
            // the summary for the newly shown file.
            jTable1.getModel().addTableModelListener(this);

            // Controls are loaded only when the info has a TimprisStruct; otherwise the
            // project-wide additions are cleared and the combos keep their previous values.
            if (info != null && info.getTimprisStruct() != null) {
                // All listeners were already removed at the top of setFile; calling this again
                // does no harm, since removing a listener that is not attached has no effect.
                disableTimprisListeners();
                ignoreJCombo = true;
                fargCombo.setSelectedItem(info.getFabrikat());
                fastkost.setSelectedItem(info.getTimprisStruct().
                                         getFastKostnad());
                overtid.setSelectedItem(info.getTimprisStruct().
                                        getOvertidsTlg());
                // matpristlg's own listener is not in actionMap, so this call still fires
                // matpristlgActionPerformed, which writes the value to the manager's current
                // project.
                matpristlg.setSelectedItem(info.getTimprisStruct().
                                           getMatpristlg());
                reskostkm.setSelectedItem(info.getTimprisStruct().
                                          getReskostKmPerDag());
                reskostkr.setSelectedItem(info.getTimprisStruct().
                                          getReskostKrPerDag());
                tidlon.setSelectedItem(info.getTimprisStruct().getTidlonPct());
                timlon.setSelectedItem(info.getTimprisStruct().getTimlon());
                traktDag.setSelectedItem(info.getTimprisStruct().
                                         getTraktamentePerDag());
                traktNatt.setSelectedItem(info.getTimprisStruct().
                                          getTraktamentePerNatt());
                vinst.setSelectedItem(info.getTimprisStruct().getVinst());
                double ackprisProcent = info.getAckprisProcent();
                // The project stores the accord surcharge as a factor; a factor of 1.05 gives
                // (1.05 - 1.0) * 100.0 = 5, the percentage shown in the combo.
                ackprisProcent = (ackprisProcent - 1.0) * 100.0;
                ackgrProcent.setSelectedItem(StaticHelpers.format(ackprisProcent));
                // Attached again only after every value is loaded, so that from here on only user
                // changes reach the TimprisStruct.
                enableTimprisListeners();
                ((Tillagg)tillagg).setCurrentProject(info);
                // Recomputes the hourly price from projektInfo and the summary from the manager's
                // current project.
                updateTimprisOchSammanställning();
            } else {
                ((Tillagg)tillagg).clear();
                // Repaint so the cleared project-wide additions show at once.
                tillagg.repaint();

            }
            // Runs after the recompute, so the labels end up showing the cached strings for this
            // file name. For the current project those were just cached by updateSammanställning;
            // other files show their last cached figures or "projekt ej öppnat".
            updateSammanställningFrånProjektvynnärmansätterfil(f.getName());
            // ackgrProcent, the checkbox, the database combo and the table buttons are not
            // switched here; disableAll and enableAll cover them.
            filBeskrivning.setEditable(isEditable);
            filBeskrivning.setOpaque(isEditable);
            fargCombo.setEnabled(isEditable);
            fastkost.setEnabled(isEditable);
            overtid.setEnabled(isEditable);
            reskostkm.setEnabled(isEditable);
            reskostkr.setEnabled(isEditable);
            matpristlg.setEnabled(isEditable);
            tidlon.setEnabled(isEditable);
            tillagg.setEnabled(isEditable);
            timlon.setEnabled(isEditable);
            timpris.setEnabled(isEditable);
            traktDag.setEnabled(isEditable);
            traktNatt.setEnabled(isEditable);
            vinst.setEnabled(isEditable);
            // Last, after traktDag's enabled state was set by isEditable; setSelected fires no
            // ActionEvent, so jCheckBox1ActionPerformed does not run and does not disable
            // traktDag.
            setTraktamente(info);
        }
    }

    /**
     * Sets the foreign-allowance box from the info. A NullPointerException from the getter is
     * caught and the box left unchanged, and a null info changes nothing.
     */
    private void setTraktamente(ProjektInfo info) {
        if (info != null) {
            try {
                jCheckBox1.setSelected(info.getUtlandsTraktamente());
            } catch (NullPointerException npe) {
            }
        }
    }

    /**
     * Parses the selected item's text with StaticHelpers.parseDouble, so typed text and values
     * loaded by setFile go through the same conversion.
     */
    private double parseDouble(JComboBox box) {
        return StaticHelpers.parseDouble(box.getSelectedItem().toString());
    }

    /**
     * Each of the eight listeners from here to tidlon follows the same pattern: parse its combo,
     * store the value in projektInfo's TimprisStruct, then recompute the hourly price and the
     * summary. They are reached only through actionMap, so they are active only while setFile has
     * attached them.
     */
    private final ActionListener reskostkmActionListener = new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            projektInfo.getTimprisStruct().setReskostKmPerDag(parseDouble(reskostkm));
            updateTimprisOchSammanställning();
        }
    };

    private final ActionListener reskostkrActionListener = new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            projektInfo.getTimprisStruct().setReskostKrPerDag(parseDouble(reskostkr));
            updateTimprisOchSammanställning();
        }
    };

    private final ActionListener traktDagActionListener = new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            projektInfo.getTimprisStruct().setTraktamentePerDag(parseDouble(traktDag));
            updateTimprisOchSammanställning();
        }
    };

    private final ActionListener traktNattActionListener = new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            projektInfo.getTimprisStruct().setTraktamentePerNatt(parseDouble(traktNatt));
            updateTimprisOchSammanställning();
        }
    };

    /**
     * Hourly wage: a change of the base rate feeds the hourly price that updateTimpris computes.
     */
    private final ActionListener timlonActionListener = new java.awt.event.ActionListener() {

        public void actionPerformed(java.awt.event.ActionEvent evt) {
            projektInfo.getTimprisStruct().setTimlon(parseDouble(timlon));
            updateTimprisOchSammanställning();
        }
    };

    private final ActionListener overtidActionListener = new java.awt.event.ActionListener() {

        public void actionPerformed(java.awt.event.ActionEvent evt) {
            projektInfo.getTimprisStruct().setOvertidsTlg(parseDouble(overtid));
            updateTimprisOchSammanställning();
        }
    };

    /**
     * Fixed cost per hour; updateSammanställning multiplies this by the total hours.
     */
    private final ActionListener fastkostActionListener = new java.awt.event.ActionListener() {

        public void actionPerformed(java.awt.event.ActionEvent evt) {
            projektInfo.getTimprisStruct().setFastKostnad(parseDouble(fastkost));
            updateTimprisOchSammanställning();
        }
    };

    /**
     * Profit percentage, used both in the tender sum and in the profit amount of
     * updateSammanställning.
     */
    private final ActionListener vinstActionListener = new java.awt.event.ActionListener() {

        public void actionPerformed(java.awt.event.ActionEvent evt) {
            projektInfo.getTimprisStruct().setVinst(parseDouble(vinst));
            updateTimprisOchSammanställning();
        }
    };

    /**
     * Tidlön percentage; timmarTidlon reads the combo directly for the PDF.
     */
    private final ActionListener tidlonActionListener = new java.awt.event.ActionListener() {

        public void actionPerformed(java.awt.event.ActionEvent evt) {
            projektInfo.getTimprisStruct().setTidlonPct(parseDouble(tidlon));
            updateTimprisOchSammanställning();
        }
    };

    /**
     * Converts the surcharge percentage into a factor for the current project: "5" gives 1.05, and
     * "2,5" becomes "2.5" and gives 1.025. Text that does not parse leaves value at 1.0, so the
     * surcharge becomes zero, and an Integer or Double item is converted directly.
     */
    private final ActionListener ackgrLonProcent = new ActionListener() {

        public void actionPerformed(ActionEvent e) {
            double value = 1.0;
            Object b = ackgrProcent.getSelectedItem();
            String c = "";
            if (b instanceof String) {
                c = (String)b;
                try {
                    // The comma is replaced because Double.valueOf only reads a point as decimal
                    // separator.
                    c = c.replace(',', '.');
                    Double valueOf = Double.valueOf(c);
                    value = 1.0 + 0.01 * valueOf.doubleValue();
                } catch (NumberFormatException nfe) {

                }
            } else if (b instanceof Integer) {
                Integer c1 = (Integer)b;
                value = 1.0 + 0.01 * c1.intValue();
            } else if (b instanceof Double) {
                Double val = (Double)b;
                value = 1.0 + 0.01 * val;
            }
            // Written to the manager's current project, not to projektInfo, and setFile reads the
            // factor back through getAckprisProcent.
            manager.getCurrentProject().setAckPrisProcent(value);
            updateTimprisOchSammanställning();
        }
    };

    /**
     * Filled once by the constructor and never changed afterwards; its keys are the combos, its
     * values the listeners that the two methods below add and remove.
     */
    private final Map<JComboBox, ActionListener> actionMap;

    /**
     * Removes every actionMap listener from its combo. Needs a shown project according to the
     * assertion, although with assertions off it runs anyway.
     */
    private void disableTimprisListeners() {
        assert projektInfo != null;
        for (Map.Entry<JComboBox, ActionListener> entry :
             actionMap.entrySet()) {
            entry.getKey().removeActionListener(entry.getValue());
        }
    }

    /**
     * Adds every actionMap listener to its combo. Adding does not check for an existing
     * registration, so a second call without disableTimprisListeners in between would run each
     * listener twice per event; setFile removes them all before it calls this.
     */
    private void enableTimprisListeners() {
        assert projektInfo != null;
        for (Map.Entry<JComboBox, ActionListener> entry :
             actionMap.entrySet()) {
            entry.getKey().addActionListener(entry.getValue());
        }
    }

    /**
     * Recomputes the hourly price and then the summary, in that order.
     */
    private void updateTimprisOchSammanställning() {
        assert projektInfo != null;
        updateTimpris();
        updateSammanställning();
    }

    /**
     * Lets the TimprisStruct recompute its hourly price, then shows the result with two decimals
     * in timpris.
     */
    private void updateTimpris() {
        projektInfo.getTimprisStruct().updateTimpris();
        timpris.
                setText(StaticHelpers.
                        format2Dec(projektInfo.getTimprisStruct().getTimpris()));
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JComboBox DataBaseComboBox;
    private javax.swing.JComboBox ackgrProcent;
    private javax.swing.JButton addUEOKjButton;
    private javax.swing.JLabel dbTimeLabel;
    private javax.swing.JComboBox fargCombo;
    /**
     * The price combos and timpris are public, so code outside this class can read or change them
     * directly; a change of a combo's selection still fires its attached listeners.
     */
    public javax.swing.JComboBox fastkost;
    private javax.swing.JEditorPane filBeskrivning;
    private javax.swing.JLabel filnamn;
    private javax.swing.JCheckBox jCheckBox1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel102;
    private javax.swing.JLabel jLabel103;
    private javax.swing.JLabel jLabel104;
    private javax.swing.JLabel jLabel105;
    private javax.swing.JLabel jLabel106;
    private javax.swing.JLabel jLabel107;
    private javax.swing.JLabel jLabel108;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel25;
    private javax.swing.JLabel jLabel26;
    private javax.swing.JLabel jLabel27;
    private javax.swing.JLabel jLabel28;
    private javax.swing.JLabel jLabel29;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel30;
    private javax.swing.JLabel jLabel31;
    private javax.swing.JLabel jLabel32;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JLabel jLabel90;
    private javax.swing.JLabel jLabel96;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel14;
    private javax.swing.JPanel jPanel15;
    private javax.swing.JPanel jPanel16;
    private javax.swing.JPanel jPanel17;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JTable jTable1;
    private javax.swing.JPanel mainPanel;
    public javax.swing.JComboBox matpristlg;
    public javax.swing.JComboBox overtid;
    private javax.swing.JButton removeUEOKjButton;
    public javax.swing.JComboBox reskostkm;
    public javax.swing.JComboBox reskostkr;
    public javax.swing.JComboBox tidlon;
    private javax.swing.JPanel tillagg;
    public javax.swing.JComboBox timlon;
    public javax.swing.JLabel timpris;
    public javax.swing.JComboBox traktDag;
    public javax.swing.JComboBox traktNatt;
    public javax.swing.JComboBox vinst;

    // End of variables declaration//GEN-END:variables

    public void disableAll() {
        // Turns off every user input of the panel, including the table buttons, checkbox,
        // surcharge combo and database combo that setFile never switches.
        filBeskrivning.setEnabled(false);
        tillagg.setEnabled(false);
        fargCombo.setEnabled(false);
        matpristlg.setEnabled(false);
        timlon.setEnabled(false);
        overtid.setEnabled(false);
        reskostkm.setEnabled(false);
        reskostkr.setEnabled(false);
        traktDag.setEnabled(false);
        traktNatt.setEnabled(false);
        fastkost.setEnabled(false);
        vinst.setEnabled(false);
        tidlon.setEnabled(false);
        addUEOKjButton.setEnabled(false);
        removeUEOKjButton.setEnabled(false);
        jCheckBox1.setEnabled(false);
        DataBaseComboBox.setEnabled(false);
        ackgrProcent.setEnabled(false);
    }

    /**
     * Turns the inputs back on. The foreign-allowance state is respected, as in
     * jCheckBox1ActionPerformed.
     */
    public void enableAll() {
        filBeskrivning.setEnabled(true);
        tillagg.setEnabled(true);
        fargCombo.setEnabled(true);
        matpristlg.setEnabled(true);
        timlon.setEnabled(true);
        overtid.setEnabled(true);
        reskostkm.setEnabled(true);
        reskostkr.setEnabled(true);
        // traktDag stays disabled while the foreign-allowance box is ticked.
        traktDag.setEnabled(jCheckBox1.isSelected() ? false : true);
        traktNatt.setEnabled(true);
        fastkost.setEnabled(true);
        vinst.setEnabled(true);
        tidlon.setEnabled(true);
        addUEOKjButton.setEnabled(true);
        removeUEOKjButton.setEnabled(true);
        jCheckBox1.setEnabled(true);
        DataBaseComboBox.setEnabled(true);
        ackgrProcent.setEnabled(true);
    }

    /**
     * The setters below each write a formatted summary string into one value label.
     * updateSammanställning and the cache reader feed them, and the PDF builders read the labels
     * back. This one receives arbetskostnad minus lönebikostnad.
     */
    public void setArbetskostnad(String s) {
        jLabel14.setText(s);
    }

    public void setLönebikostnader(String s) {
        jLabel15.setText(s);
    }

    public void setMaterial(String s) {
        jLabel16.setText(s);
    }

    public void setUEOvrigaKostnader(String s) {
        jLabel26.setText(s);
    }

    public void setResor(String s) {
        jLabel17.setText(s);
    }

    public void setVinst(String s) {
        jLabel18.setText(s);
    }

    public void setAnbudsummaexklmoms(String s) {
        jLabel19.setText(s);
    }

    public void setFastakostnader(String s) {
        jLabel23.setText(s);
    }

    public void setAnbudsummainklmoms(String s) {
        jLabel21.setText(s);
    }

    public void setTimmar(String s) {
        jLabel25.setText(s);
    }

    public void setTB(String s) {
        jLabel31.setText(s);
    }

    public void setTB_Procent(String s) {
        jLabel32.setText(s);
    }

    /**
     * Turns a missing cache entry into the text "projekt ej öppnat", so a file that was never
     * computed shows that text rather than an empty label.
     */
    private String bytnullmotstandard(String s) {
        return s != null ? s : "projekt ej öppnat";
    }

    /**
     * Fills every summary label from the cache entries for the given file name. The keys use the
     * same suffixes that updateSammanställning writes, so a change in one place must be matched in
     * the other.
     */
    private void updateSammanställningFrånProjektvynnärmansätterfil(String filnamn) {
        String s = bytnullmotstandard(sammanställning.get(filnamn +
                                                          "arbetskostnad"));
        setArbetskostnad(s);
        s = bytnullmotstandard(sammanställning.get(filnamn + "lönebikostnad"));
        setLönebikostnader(s);
        s = bytnullmotstandard(sammanställning.get(filnamn + "material"));
        setMaterial(s);
        s = bytnullmotstandard(sammanställning.get(filnamn + "UE_OvrigaKostnader"));
        setUEOvrigaKostnader(s);
        s = bytnullmotstandard(sammanställning.get(filnamn + "resor"));
        setResor(s);
        s = bytnullmotstandard(sammanställning.get(filnamn + "fastakostnader"));
        setFastakostnader(s);
        s = bytnullmotstandard(sammanställning.get(filnamn + "vinst"));
        setVinst(s);
        s = bytnullmotstandard(sammanställning.get(filnamn +
                                                   "anbudsummaexklmoms"));
        setAnbudsummaexklmoms(s);
        s = bytnullmotstandard(sammanställning.get(filnamn +
                                                   "anbudsummainklmoms"));
        setAnbudsummainklmoms(s);
        s = bytnullmotstandard(sammanställning.get(filnamn + "timmar"));
        setTimmar(s);
        s = bytnullmotstandard(sammanställning.get(filnamn + "TB"));
        setTB(s);
        s = bytnullmotstandard(sammanställning.get(filnamn + "TB_Procent"));
        setTB_Procent(s);
    }

    /**
     * Computes the summary of the manager's current project from its rows and TimprisStruct, plus
     * the UE cost of projektInfo, and writes the results into the labels. Every exception,
     * including having no current project, is discarded. Since the setters run only after all
     * values are computed, a failure in the computation leaves all labels as they were.
     */
    public void updateSammanställning() {
        try {
            RadHanterare r = manager.getCurrentProject().getRadHanterare();
            KalkylNod kn = manager.getCurrentProject().getRader();
            List<RadStruct> lrs = kn.getRader();
            TimprisStruct ts = manager.getCurrentProject().getTimprisStruct();
            // init locals
            double arbetskostnad = 0;
            double lönebikostnad = 0;
            double material = 0;
            double tid = 0;
            // Each row adds hours per unit times the unit count to tid, scales labour and payroll
            // overheads by the TimprisStruct rates, and adds material per unit times the count.
            // Example: 0.5 hours per unit and 20 units add 10 hours.
            for (RadStruct rs : lrs) {
                arbetskostnad +=
                        r.getTidPerEnh(rs) * ts.getArbskostSumma() * rs.getAntalEnh()
                        ;
                lönebikostnad += r.getTidPerEnh(rs) * ts.getLönebikostnad() *
                                rs.getAntalEnh();
                material += r.getMaterialPerEnh(rs) * rs.getAntalEnh();
                tid += r.getTidPerEnh(rs) * rs.getAntalEnh();
            }
            // Travel and fixed costs are both hourly rates multiplied by the total hours.
            double resor = tid * ts.getResorochtraktamente();
            double fast_kost = tid * ts.getFastKostnad();

            double ue_kost = projektInfo.getUEOKPris();
            // Tender sum: hours times the hourly price, plus UE and material grossed up by the
            // profit margin. With 10 hours at 500, material 800, UE 200 and a 20 percent margin:
            // 5000 + 1000 / 0.8 = 6250. A margin of 100 divides by zero and gives an infinite sum
            // rather than an exception.
            double anbudssumma =
                tid * ts.getTimpris() + (ue_kost + material) /
                (1 - ts.getVinst() * 0.01);
            // Profit is the margin applied to the whole tender sum: 6250 * 20 * 0.01 = 1250 in the
            // example.
            double ___vinst = anbudssumma * ts.getVinst() * 0.01;
            double ackordssumma = arbetskostnad - lönebikostnad;
            double TB = fast_kost + ___vinst;
            // With fixed costs of 1000 in the example, TB is 2250 and TB_Procent 2250 / 6250 * 100
            // = 36. A tender sum of 0 makes this NaN or infinite instead of throwing.
            double TB_Procent = TB / anbudssumma * 100;

            // The labour label gets the accord sum, arbetskostnad minus lönebikostnad, not
            // arbetskostnad itself.
            setArbetskostnad(StaticHelpers.format2Dec(ackordssumma));
            setLönebikostnader(StaticHelpers.format2Dec(lönebikostnad));
            setMaterial(StaticHelpers.format2Dec(material));
            setUEOvrigaKostnader(StaticHelpers.format2Dec(ue_kost));
            setResor(StaticHelpers.format2Dec(resor));
            setFastakostnader(StaticHelpers.format2Dec(fast_kost));
            setVinst(StaticHelpers.format2Dec(___vinst));
            setAnbudsummaexklmoms(StaticHelpers.format2Dec(anbudssumma));
            setAnbudsummainklmoms(StaticHelpers.
                                  format2Dec(anbudssumma * 1.25));
            setTimmar(StaticHelpers.format2Dec(tid));
            setTB(StaticHelpers.format2Dec(TB));
            setTB_Procent(StaticHelpers.format2Dec(TB_Procent));
            // Caches only when the shown file is the current project, so that figures computed for
            // the current project are never stored under another file's name while that file is on
            // screen.
            if (manager.getCurrentProject().getFileReference().getName().
                equals(filnamn.getText())) {
                sammanställning.put(filnamn.getText() + "arbetskostnad",
                                    StaticHelpers.format2Dec(ackordssumma));
                sammanställning.put(filnamn.getText() + "lönebikostnad",
                                    StaticHelpers.format2Dec(lönebikostnad));
                sammanställning.put(filnamn.getText() + "material",
                                    StaticHelpers.format2Dec(material));
                sammanställning.put(filnamn.getText() + "resor",
                                    StaticHelpers.format2Dec(resor));
                sammanställning.put(filnamn.getText() + "UE_OvrigaKostnader",
                                    StaticHelpers.format2Dec(ue_kost));
                sammanställning.put(filnamn.getText() + "vinst",
                                    StaticHelpers.format2Dec(___vinst));
                sammanställning.put(filnamn.getText() + "anbudsummaexklmoms",
                                    StaticHelpers.format2Dec(anbudssumma));
                sammanställning.put(filnamn.getText() + "fastakostnader",
                                    StaticHelpers.format2Dec(fast_kost));
                sammanställning.put(filnamn.getText() + "anbudsummainklmoms",
                                    StaticHelpers.format2Dec(anbudssumma *
                                                             1.25));
                sammanställning.put(filnamn.getText() + "timmar",
                                    StaticHelpers.format2Dec(tid));
                sammanställning.put(filnamn.getText() + "TB",
                                    StaticHelpers.format2Dec(TB));
                sammanställning.put(filnamn.getText() + "TB_Procent",
                                    StaticHelpers.format2Dec(TB_Procent));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reruns the summary after any change in the UE table, so totals follow edits, inserted rows
     * and deleted rows.
     */
    @Override
    public void tableChanged(TableModelEvent e) {
        updateSammanställning();
    }

    /**
     * Exports the current project's summary as a PDF. setFile first loads the current project into
     * the panel, because the table builders read the on-screen labels and combos. Sections are
     * added in the order Debitering, Nyckeltal, Projekttillägg, UE and Anteckningar. The user then
     * picks a file, the PDF is written and opened with the desktop's default application.
     */
    public void printSammanställning() {
        // Reloading also recomputes the summary and timpris for this project before anything is
        // read from the labels.
        setFile(manager.getCurrentProject().getFileReference());
        ProjektSammanstallning projektSammanställning =
            new ProjektSammanstallning(filnamn.getText());
        addDebiteringSammanställningIhopSlagna(projektSammanställning);
        addNyckelTal(projektSammanställning);
        addProjektTillägg(projektSammanställning);
        addUEÖvrigaKostnader(projektSammanställning);
        addAnteckningar(projektSammanställning);
        Vector<String> filter = new Vector<String>();
        filter.add("PDF-filter");
        filter.add("pdf");
        File showFileChooser =
            DialogCreator.showFileChooser("Spara", filter, filnamn.getText() +
                                          "-Projektsammanställning.pdf");
        // A null file means the dialog was cancelled, and nothing is written.
        if (showFileChooser == null) {
            return;
        }
        // Appends .pdf to a name without it, using the canonical path. If that path cannot be
        // resolved, the error is logged and the chosen name is used without the extension.
        if (!showFileChooser.getName().endsWith(".pdf")) {
            try {
                showFileChooser =
                        new File(showFileChooser.getCanonicalPath() + ".pdf");
            } catch (IOException ex) {
                Logger.getLogger(FilePanel.class.getName()).
                        log(Level.SEVERE, null, ex);
            }
        }
        OutputGenerator.generatePdf(projektSammanställning,
                                    showFileChooser);
        try {
            // Opens the written file with the default application; an IOException is only logged,
            // and the PDF stays written.
            Desktop.getDesktop().open(showFileChooser);
        } catch (IOException ex) {
            Logger.getLogger(FilePanel.class.getName()).
                    log(Level.SEVERE, null, ex);
        }
    }
}
