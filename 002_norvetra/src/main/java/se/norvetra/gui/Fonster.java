/*
 * Swing form that lets a user pick one of fifteen window or door categories, enter frame width,
 * height and depth, muntin counts and options, and choose a side and coupling variant, then turns
 * these into a text formula and two weighted sums, ackYta and matYta. Category buttons route to
 * fonsterEvent, which stores the category in fönsterTyp, enables or disables the matching inputs
 * and swaps the combo box between the window list chosen by setUtomhus and the door list. closeOk
 * checks that a category is selected and runs setFormula, which reads every input, adds up
 * category-specific lengths from the private geometry helpers weighted by fixed factors, and
 * stores formula, ackYta and matYta for the getters. getFormelDim copies the inputs and results
 * into a FonsterDim, and setState replays one back into the controls.
 */
package se.norvetra.gui;

import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import se.norvetra.datastructures.FonsterDim;
import se.norvetra.datastructures.FormelDim;
import se.norvetra.datastructures.Tuple;
import se.norvetra.util.StaticHelpers;

/**
 * getFormula, getAckYta and getMatYta report a placeholder or zero until closeOk has run
 * setFormula, so a caller should call closeOk before reading them or calling getFormelDim.
 */
public class Fonster extends JPanel implements FormelProvider {

    static final long serialVersionUID = 0; // remove warning
    private static final long serialVerisionUID = 0L;
    private String fonsterknapp;
    /**
     * Short code for the chosen side and coupling, rebuilt by each setFormula: "I" or "U" for
     * inside or outside, followed by "K", "E" or "D" for the coupling flag, for example "IK" for a
     * row carrying INSIDA and KOPPLAD.
     */
    private String inut;
    /**
     * Null until setFormula first runs; getFormula, getAckYta and getMatYta use that null to tell
     * whether anything has been computed yet.
     */
    private String formula;
    /**
     * Accumulated sum from the last setFormula, built from lengths weighted by the ack factors;
     * getAckYta hides it while formula is null.
     */
    private double ackYta;
    /**
     * Material sum from the last setFormula, weighted by the mtrl factors and read through
     * getMatYta.
     */
    private double matYta;
    /**
     * Current category, null until a category button fires fonsterEvent or setState restores one;
     * setFormula and every length helper switch on it, so it must be set before closeOk's
     * computation runs.
     */
    private Kategori fönsterTyp;

    /**
     * Its ordinal is stored by getFormelDim and turned back into a constant by setState through
     * values(), so reordering or inserting constants changes what previously stored numbers mean;
     * buildIcon also needs a case for every constant.
     */
    private enum Kategori {

        /**
         * Ordinals run from 0 for F1 to 14 for YD1 in this order, and that number is what
         * getFormelDim stores.
         */
        F1 /* [ ] */, F1A /* O */, F2 /* [I] */, F2A /* [-] */, F2B /* O- */, F3 /* F */, F3A /* H */, F4 /* + */, F4A /* [II] */, F6 /* [III] */, FD1 /* FD */, FD2 /* FFD */, ID1 /* ID */, ID2 /* IID */, YD1;
    };
    /**
     * Bit flags, each a distinct power of two, ORed into the Integer carried by every combo-box
     * Tuple and tested with & in setFormula; for example "Utsida med karmfals" carries
     * 16|32|64|1024 = 1136.
     */
    private final int INSIDA = 1;
    private final int KOPPLAD = 2;
    private final int ENKEL = 4;
    private final int DUBBEL = 8;
    private final int UTSIDA = 16;
    private final int FALS = 32;
    private final int UTGAENDE = 64;
    private final int INGAENDE = 128;
    private final int DORR = 256;
    private final int SIDAx2 = 512;
    private final int BAGE = 1024;
    private final double lpmPerM2 = 0.3;
    /**
     * Row lists for the combo box: insida and utsida hold the window variants, dorrModel the door
     * variants, and each Tuple pairs a label with its flag sum.
     */
    private List<Tuple> insida;
    private List<Tuple> utsida;
    private List<Tuple> dorrModel;
    /**
     * Points at insida or utsida and is assigned only in setUtomhus; foder and getFormelDim
     * compare it with utsida by reference, so it must hold that very list object.
     */
    private List<Tuple> defaultModel;
    /**
     * Single model of jComboBox1; the constructor, setEnableFonster and setUtomhus replace its
     * rows instead of installing new models.
     */
    private GenericComboBoxModel<Tuple> model;
    /**
     * Frame width text, parsed by setFormula and getFormelDim; initComponents starts it at "1".
     */
    private JTextField bredd;
    private ButtonGroup buttonGroup2;
    /**
     * Frame depth text; setFormula prints it in the formula, and karmBredd and karmBreddMtrl turn
     * it into weighting widths.
     */
    private JTextField djup;
    private JToggleButton f1;
    private JToggleButton f1a;
    private JToggleButton f2;
    private JToggleButton f2a;
    private JToggleButton f2b;
    private JToggleButton f3;
    private JToggleButton f3a;
    private JToggleButton f4;
    private JToggleButton f4a;
    private JToggleButton f6;
    private JToggleButton fd1;
    private JToggleButton fd2;
    /**
     * Exclusive group for the category buttons; closeOk refuses to compute while it has no
     * selection.
     */
    private ButtonGroup fönsterKategorier;
    /**
     * Frame height text, handled the same way as bredd.
     */
    private JTextField hojd;
    private JToggleButton id1;
    private JToggleButton id2;
    /**
     * Side and coupling choice; the selected item is a Tuple whose snd is the flag sum that drives
     * setFormula.
     */
    private JComboBox jComboBox1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel13;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JToggleButton jToggleButton11;
    /**
     * Fourth sash edge option; both branches of setFormula add getFjärdeBågkant to the accumulated
     * sum when it is checked, and fonsterEvent disables it for door categories.
     */
    private JCheckBox kant;
    private JComboBox liggande;
    private JComboBox liggandeO;
    /**
     * 10 cm list option, enabled only outdoors by setUtomhus and read only in the outside branch
     * of setFormula.
     */
    private JCheckBox list;
    /**
     * Flashing coverage in running metres; getMisc scales it by 1.5.
     */
    private JTextField listbleck;
    private ButtonGroup nedre;
    private ButtonGroup ovre;
    /**
     * Lower and upper muntin count selectors; their enabled state, set by fonsterEvent, decides
     * which counts setFormula writes into the formula text.
     */
    private JComboBox staende;
    private JComboBox staendeO;
    private JToggleButton yd1;

    /** Creates new form Fonster */
    public Fonster() {
        // Must run first because jComboBox1 is created there and receives the model below.
        initComponents();

        // Seven inside rows: the first four include BAGE and so add sash length in setFormula, the
        // three "Mellansida" rows carry only INSIDA plus one coupling flag. For example "Insida +
        // mellansida kopplad" is 1|2|1024 = 1027.
        insida = Arrays.asList(new Tuple[]{new Tuple("Insida", new Integer(INSIDA | BAGE), true), new Tuple("Insida + mellansida kopplad", new Integer(INSIDA | KOPPLAD | BAGE), true), new Tuple("Insida + mellansida enkel", new Integer(INSIDA | ENKEL | BAGE), true), new Tuple("Insida + mellansida dubbel", new Integer(INSIDA | DUBBEL | BAGE), true), new Tuple("Mellansida kopplad", new Integer(INSIDA | KOPPLAD), true), new Tuple("Mellansida enkel", new Integer(INSIDA | ENKEL), true), new Tuple("Mellansida dubbelkopplad", new Integer(INSIDA | DUBBEL), true),});
        // Two outside rows, told apart in setFormula by FALS, which picks the 0.6 rather than the
        // 0.4 frame factor.
        utsida = Arrays.asList(new Tuple[]{new Tuple("Utsida med karmfals", new Integer(UTSIDA | FALS | UTGAENDE | BAGE), true),
                    new Tuple("Utsida utan karmfals", new Integer(UTSIDA | INGAENDE | BAGE), true)});
        // Door rows; setFormula compares the sort value against exactly these sums, 1281, 1793 and
        // 257, to choose the DKF, D2KF or KF tag, and only the second carries SIDAx2, which counts
        // the sash length twice.
        dorrModel = Arrays.asList(new Tuple[]{new Tuple("Dörrsida med karm och foder", new Integer(INSIDA | DORR | BAGE), true),
                    new Tuple("Dörrsida x 2 med karm och foder", new Integer(INSIDA | DORR | SIDAx2 | BAGE), true),
                    new Tuple("Karm med foder", new Integer(INSIDA | DORR), true)});

        // The model starts empty and is filled with the outside rows, so the form opens showing
        // the outdoor list while defaultModel stays unset until setUtomhus is called.
        model = new GenericComboBoxModel<Tuple>(new ArrayList(), true);
        model.setListData(utsida);
        jComboBox1.setModel(model);
        // Index 0 makes "Utsida med karmfals" the initial choice, so a first closeOk finds a
        // selected Tuple.
        jComboBox1.setSelectedIndex(0);
        ackYta = 0.0;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jToggleButton11 = new javax.swing.JToggleButton();
        fönsterKategorier = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        nedre = new javax.swing.ButtonGroup();
        ovre = new javax.swing.ButtonGroup();
        jPanel9 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        f1 = new javax.swing.JToggleButton();
        f1a = new javax.swing.JToggleButton();
        f2 = new javax.swing.JToggleButton();
        f2a = new javax.swing.JToggleButton();
        f2b = new javax.swing.JToggleButton();
        f3 = new javax.swing.JToggleButton();
        f3a = new javax.swing.JToggleButton();
        f4 = new javax.swing.JToggleButton();
        f4a = new javax.swing.JToggleButton();
        f6 = new javax.swing.JToggleButton();
        fd1 = new javax.swing.JToggleButton();
        fd2 = new javax.swing.JToggleButton();
        id1 = new javax.swing.JToggleButton();
        id2 = new javax.swing.JToggleButton();
        yd1 = new javax.swing.JToggleButton();
        jPanel8 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jComboBox1 = new javax.swing.JComboBox();
        jPanel5 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        bredd = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        hojd = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        djup = new javax.swing.JTextField();
        jPanel10 = new javax.swing.JPanel();
        jLabel10 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jPanel6 = new javax.swing.JPanel();
        jLabel9 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        staende = new javax.swing.JComboBox();
        staendeO = new javax.swing.JComboBox();
        jLabel8 = new javax.swing.JLabel();
        liggande = new javax.swing.JComboBox();
        liggandeO = new javax.swing.JComboBox();
        jPanel7 = new javax.swing.JPanel();
        list = new javax.swing.JCheckBox();
        kant = new javax.swing.JCheckBox();
        jPanel4 = new javax.swing.JPanel();
        jLabel13 = new javax.swing.JLabel();
        listbleck = new javax.swing.JTextField();

        fönsterKategorier.add(jToggleButton11);
        jToggleButton11.setText("jToggleButton11");

        setLayout(new java.awt.BorderLayout());

        jPanel9.setLayout(new javax.swing.BoxLayout(jPanel9, javax.swing.BoxLayout.LINE_AXIS));

        // Five rows of three cells hold the fifteen category buttons in the order they are added
        // below.
        jPanel1.setLayout(new java.awt.GridLayout(5, 3));

        // Every category button follows the same pattern: membership in fönsterKategorier makes
        // the choice exclusive, buildIcon draws its outline, and its listener forwards to the
        // single fonsterEvent dispatcher, which tells buttons apart by evt.getSource().
        fönsterKategorier.add(f1);
        f1.setIcon(buildIcon(Kategori.F1));
        f1.setText("F1");
        f1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        f1.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        f1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fonsterEvent(evt);
            }
        });
        jPanel1.add(f1);

        fönsterKategorier.add(f1a);
        f1a.setIcon(buildIcon(Kategori.F1A));
        f1a.setText("F1a");
        f1a.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        f1a.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        f1a.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fonsterEvent(evt);
            }
        });
        jPanel1.add(f1a);

        fönsterKategorier.add(f2);
        f2.setIcon(buildIcon(Kategori.F2));
        f2.setText("F2");
        f2.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        f2.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        f2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fonsterEvent(evt);
            }
        });
        jPanel1.add(f2);

        fönsterKategorier.add(f2a);
        f2a.setIcon(buildIcon(Kategori.F2A));
        f2a.setText("F2a");
        f2a.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        f2a.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        f2a.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fonsterEvent(evt);
            }
        });
        jPanel1.add(f2a);

        fönsterKategorier.add(f2b);
        f2b.setIcon(buildIcon(Kategori.F2B));
        f2b.setText("F2b");
        f2b.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        f2b.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        f2b.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fonsterEvent(evt);
            }
        });
        jPanel1.add(f2b);

        fönsterKategorier.add(f3);
        f3.setIcon(buildIcon(Kategori.F3));
        f3.setText("F3");
        f3.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        f3.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        f3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fonsterEvent(evt);
            }
        });
        jPanel1.add(f3);

        fönsterKategorier.add(f3a);
        f3a.setIcon(buildIcon(Kategori.F3A));
        f3a.setText("F3a");
        f3a.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        f3a.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        f3a.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fonsterEvent(evt);
            }
        });
        jPanel1.add(f3a);

        fönsterKategorier.add(f4);
        f4.setIcon(buildIcon(Kategori.F4));
        f4.setText("F4");
        f4.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        f4.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        f4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fonsterEvent(evt);
            }
        });
        jPanel1.add(f4);

        fönsterKategorier.add(f4a);
        f4a.setIcon(buildIcon(Kategori.F4A));
        f4a.setText("F4a");
        f4a.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        f4a.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        f4a.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fonsterEvent(evt);
            }
        });
        jPanel1.add(f4a);

        fönsterKategorier.add(f6);
        f6.setIcon(buildIcon(Kategori.F6));
        f6.setText("F6");
        f6.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        f6.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        f6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fonsterEvent(evt);
            }
        });
        jPanel1.add(f6);

        fönsterKategorier.add(fd1);
        fd1.setIcon(buildIcon(Kategori.FD1));
        fd1.setText("FD1");
        fd1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        fd1.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        fd1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fonsterEvent(evt);
            }
        });
        jPanel1.add(fd1);

        fönsterKategorier.add(fd2);
        fd2.setIcon(buildIcon(Kategori.FD2));
        fd2.setText("FD2");
        fd2.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        fd2.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        fd2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fonsterEvent(evt);
            }
        });
        jPanel1.add(fd2);

        fönsterKategorier.add(id1);
        id1.setIcon(buildIcon(Kategori.ID1));
        id1.setText("ID1");
        id1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        id1.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        id1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fonsterEvent(evt);
            }
        });
        jPanel1.add(id1);

        fönsterKategorier.add(id2);
        id2.setIcon(buildIcon(Kategori.ID2));
        id2.setText("ID2");
        id2.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        id2.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        id2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fonsterEvent(evt);
            }
        });
        jPanel1.add(id2);

        fönsterKategorier.add(yd1);
        yd1.setIcon(buildIcon(Kategori.YD1));
        yd1.setText("YD1");
        yd1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        yd1.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        yd1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fonsterEvent(evt);
            }
        });
        jPanel1.add(yd1);

        jPanel9.add(jPanel1);

        jPanel2.setDoubleBuffered(false);
        jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2, javax.swing.BoxLayout.Y_AXIS));

        jPanel3.setLayout(new javax.swing.BoxLayout(jPanel3, javax.swing.BoxLayout.Y_AXIS));

        jPanel3.add(jComboBox1);

        jPanel2.add(jPanel3);

        jPanel5.setLayout(new java.awt.GridLayout(3, 2));

        jLabel2.setText("Karmbredd");
        jPanel5.add(jLabel2);

        bredd.setText("1");
        // All four text fields select their whole content on focus through markeraText, so typing
        // replaces the old value.
        bredd.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                markeraText(evt);
            }
        });
        jPanel5.add(bredd);

        jLabel1.setText("Karmhöjd");
        jPanel5.add(jLabel1);

        hojd.setText("1");
        hojd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                hojdActionPerformed(evt);
            }
        });
        hojd.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                markeraText(evt);
            }
        });
        jPanel5.add(hojd);

        jLabel3.setText("Karmdjup med foder");
        jPanel5.add(jLabel3);

        djup.setText("0,30");
        djup.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                markeraText(evt);
            }
        });
        jPanel5.add(djup);

        jPanel2.add(jPanel5);

        jPanel10.setLayout(new java.awt.GridLayout(2, 0));
        jPanel10.add(jLabel10);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel4.setText("Spröjsar anges per båge");
        jLabel4.setOpaque(true);
        jPanel10.add(jLabel4);

        jPanel2.add(jPanel10);

        jPanel6.setLayout(new java.awt.GridLayout(3, 3));
        jPanel6.add(jLabel9);

        jLabel5.setText("Båge");
        jPanel6.add(jLabel5);

        jLabel6.setText("Övre båge");
        jPanel6.add(jLabel6);

        jLabel7.setText("Ant. stående");
        jPanel6.add(jLabel7);

        // Counts are offered as the strings "0" to "5"; setFormula and getFormelDim parse the
        // selection with Integer.valueOf and setState selects by Integer.toString, so the items
        // must stay plain decimal strings.
        staende.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"0", "1", "2", "3", "4", "5"}));
        jPanel6.add(staende);

        staendeO.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"0", "1", "2", "3", "4", "5"}));
        jPanel6.add(staendeO);

        jLabel8.setText("Ant. liggande");
        jPanel6.add(jLabel8);

        liggande.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"0", "1", "2", "3", "4", "5"}));
        liggande.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                liggandeActionPerformed(evt);
            }
        });
        jPanel6.add(liggande);

        liggandeO.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"0", "1", "2", "3", "4", "5"}));
        jPanel6.add(liggandeO);

        jPanel2.add(jPanel6);

        jPanel7.setLayout(new javax.swing.BoxLayout(jPanel7, javax.swing.BoxLayout.Y_AXIS));

        list.setText("10cm list på fönsterkarms utsida.");
        jPanel7.add(list);

        kant.setText("4:e bågkant.");
        jPanel7.add(kant);

        jPanel2.add(jPanel7);

        jPanel4.setLayout(new java.awt.GridBagLayout());

        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel13.setText("Täckning listbleck lpm");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        jPanel4.add(jLabel13, gridBagConstraints);

        listbleck.setText("0");
        listbleck.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                markeraText(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        jPanel4.add(listbleck, gridBagConstraints);

        jPanel2.add(jPanel4);

        jPanel8.add(jPanel2);

        jPanel9.add(jPanel8);

        // The whole form sits in the centre of the panel's BorderLayout.
        add(jPanel9, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Focus handler shared by the text fields; the cast takes the field from the event so one
     * method serves all four, and any failure is only printed.
     */
    private void markeraText(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_markeraText

        try {
            JTextField field = (JTextField) evt.getSource();
            field.selectAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }//GEN-LAST:event_markeraText

    /**
     * Turns the four muntin selectors and their labels on or off; setFormula includes a count in
     * the formula text only when its selector is enabled, so this also shapes the formula.
     */
    private void setEnabledSprojs(boolean b) {
        liggande.setEnabled(b);
        liggandeO.setEnabled(b);
        staende.setEnabled(b);
        staendeO.setEnabled(b);
        jLabel4.setEnabled(b);
        jLabel5.setEnabled(b);
        jLabel6.setEnabled(b);
        jLabel7.setEnabled(b);
        jLabel8.setEnabled(b);
    }

    /**
     * Controls just the upper-sash column; fonsterEvent calls it after setEnabledSprojs, so a
     * false here wins over the true set a moment earlier for jLabel6 and the two upper selectors.
     */
    private void setEnabledOvre(boolean b) {
        jLabel6.setEnabled(b);
        staendeO.setEnabled(b);
        liggandeO.setEnabled(b);
    }

    private void setEnabledUndre(boolean b) {
    }

    /**
     * true shows the window list last chosen by setUtomhus, false the door list; setUtomhus later
     * checks for the door list so it does not overwrite it.
     */
    private void setEnableFonster(boolean b) {
        if (b) {
            model.setListData(defaultModel);
        } else {
            model.setListData(dorrModel);
        }
    }

    /**
     * Touches the depth field only while the outdoor list is the default, where setUtomhus
     * disabled it; FD categories pass true to reopen it and window categories false to close it
     * again. Indoors the depth field keeps its state whatever is passed.
     */
    private void foder(boolean b) {
        if (defaultModel == utsida) {
            jLabel3.setEnabled(b);
            djup.setEnabled(b);
        }
    }

    /**
     * Dispatches on the clicked button and puts the form into one of three states. Window
     * categories enable all muntin selectors, restore the window list, enable kant and close the
     * outdoor depth field. FD1 and FD2 keep the lower muntins, drop the upper ones and kant, and
     * reopen the outdoor depth. ID1, ID2 and YD1 disable every muntin selector and kant and switch
     * to the door list.
     */
    private void fonsterEvent(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_fonsterEvent
        if (evt.getSource() == f1) {
            fönsterTyp = Kategori.F1;
            setEnabledSprojs(true);
            setEnabledUndre(true);
            setEnabledOvre(false);
            setEnableFonster(true);
            kant.setEnabled(true);
            foder(false);
        } else if (evt.getSource() == f1a) {
            fönsterTyp = Kategori.F1A;
            setEnabledSprojs(true);
            setEnabledUndre(true);
            setEnabledOvre(false);
            setEnableFonster(true);
            kant.setEnabled(true);
            foder(false);
        } else if (evt.getSource() == f2) {
            fönsterTyp = Kategori.F2;
            setEnabledSprojs(true);
            setEnabledUndre(true);
            setEnabledOvre(false);
            setEnableFonster(true);
            kant.setEnabled(true);
            foder(false);
        } else if (evt.getSource() == f2a) {
            fönsterTyp = Kategori.F2A;
            setEnabledSprojs(true);
            setEnabledUndre(true);
            // The categories that enable the upper column here, F2A, F2B, F3, F4, F4A and F6, are
            // exactly those for which getÖvreStåendeSpröjsar and getÖvreLiggandeSpröjsar return
            // non-zero lengths.
            setEnabledOvre(true);
            setEnableFonster(true);
            kant.setEnabled(true);
            foder(false);
        } else if (evt.getSource() == f2b) {
            fönsterTyp = Kategori.F2B;
            setEnabledSprojs(true);
            setEnabledUndre(true);
            setEnabledOvre(true);
            setEnableFonster(true);
            kant.setEnabled(true);
            foder(false);
        } else if (evt.getSource() == f3) {
            fönsterTyp = Kategori.F3;
            setEnabledSprojs(true);
            setEnabledUndre(true);
            setEnabledOvre(true);
            setEnableFonster(true);
            kant.setEnabled(true);
            foder(false);
        } else if (evt.getSource() == f3a) {
            fönsterTyp = Kategori.F3A;
            setEnabledSprojs(true);
            setEnabledUndre(true);
            setEnabledOvre(false);
            setEnableFonster(true);
            kant.setEnabled(true);
            foder(false);
        } else if (evt.getSource() == f4) {
            fönsterTyp = Kategori.F4;
            setEnabledSprojs(true);
            setEnabledUndre(true);
            setEnabledOvre(true);
            setEnableFonster(true);
            kant.setEnabled(true);
            foder(false);
        } else if (evt.getSource() == f4a) {
            fönsterTyp = Kategori.F4A;
            setEnabledSprojs(true);
            setEnabledUndre(true);
            setEnabledOvre(true);
            setEnableFonster(true);
            kant.setEnabled(true);
            foder(false);
        } else if (evt.getSource() == f6) {
            fönsterTyp = Kategori.F6;
            setEnabledSprojs(true);
            setEnabledUndre(true);
            setEnabledOvre(true);
            setEnableFonster(true);
            kant.setEnabled(true);
            foder(false);
        } else if (evt.getSource() == fd1) {
            fönsterTyp = Kategori.FD1;
            setEnabledSprojs(true);
            setEnabledUndre(false);
            setEnabledOvre(false);
            setEnableFonster(true);
            kant.setEnabled(false);
            foder(true);
        } else if (evt.getSource() == fd2) {
            fönsterTyp = Kategori.FD2;
            setEnabledSprojs(true);
            setEnabledUndre(false);
            setEnabledOvre(false);
            setEnableFonster(true);
            kant.setEnabled(false);
            foder(true);
        } else if (evt.getSource() == id1) {
            // Door categories never call foder, so the depth field keeps whatever enabled state
            // the previous category or setUtomhus left.
            fönsterTyp = Kategori.ID1;
            setEnabledSprojs(false);
            setEnabledUndre(false);
            setEnabledOvre(false);
            setEnableFonster(false);
            kant.setEnabled(false);
        } else if (evt.getSource() == id2) {
            fönsterTyp = Kategori.ID2;
            setEnabledSprojs(false);
            setEnabledUndre(false);
            setEnabledOvre(false);
            setEnableFonster(false);
            kant.setEnabled(false);
        } else if (evt.getSource() == yd1) {
            fönsterTyp = Kategori.YD1;
            setEnabledSprojs(false);
            setEnabledUndre(false);
            setEnabledOvre(false);
            setEnableFonster(false);
            kant.setEnabled(false);
        }
    }//GEN-LAST:event_fonsterEvent

    /**
     * b true means outdoor: the list option is enabled, the depth field disabled and the outside
     * rows become the window list; false does the reverse with the inside rows. ID1 and ID2 are
     * disabled outdoors while YD1 stays available.
     */
    public void setUtomhus(boolean b) {
        list.setEnabled(b);
        jLabel3.setEnabled(!b);
        djup.setEnabled(!b);
        if (b) {
            defaultModel = utsida;
        } else {
            defaultModel = insida;
        }

        // While the door list is showing it is left in place so a selected door category keeps its
        // rows; the new default appears at the next window category click.
        if (!model.getList().equals(dorrModel)) {
            model.setListData(defaultModel);
        }

        id1.setEnabled(!b);
        id2.setEnabled(!b);
    }

    /**
     * Reads every input, computes ackYta and matYta in the inside or outside branch chosen from
     * the sort flags, and builds the formula string. Unparseable numbers are reported through
     * StaticHelpers.warn and replaced both in the computation and in the field, so the run
     * continues instead of failing.
     */
    private void setFormula() {
        int sta = 0,  stao = 0, lig = 0, ligo = 0;
        double d = 0.0,  b = 0.0,  h = 0.0;
        // A dimension that parses to NaN is written back as "1" and used as 1, so a width typed as
        // "abc" gives b = 1 and a reset field.
        d = StaticHelpers.parseDouble(djup.getText());
        if (Double.isNaN(d)) {
            StaticHelpers.warn("Felaktig inmatning: '" + djup.getText().toString() + "'");
            djup.setText("1");
            d = 1;
        }
        b = StaticHelpers.parseDouble(bredd.getText());
        if (Double.isNaN(b)) {
            StaticHelpers.warn("Felaktig inmatning: '" + bredd.getText().toString() + "'");
            bredd.setText("1");
            b = 1;
        }
        h = StaticHelpers.parseDouble(hojd.getText());
        if (Double.isNaN(h)) {
            StaticHelpers.warn("Felaktig inmatning: '" + hojd.getText().toString() + "'");
            hojd.setText("1");
            h = 1;
        }

        try {
            sta = Integer.valueOf(staende.getSelectedItem().toString()).intValue();
        } catch (NumberFormatException e) {
            StaticHelpers.warn("Felaktig inmatning: '" + staende.getSelectedItem().toString() + "'");
            staende.setSelectedItem("1");
            sta = 100;
        }
        try {
            stao = Integer.valueOf(staendeO.getSelectedItem().toString()).intValue();
        } catch (NumberFormatException e) {
            StaticHelpers.warn("Felaktig inmatning: '" + staendeO.getSelectedItem().toString() + "'");
            staendeO.setSelectedItem("1");
            stao = 100;
        }
        try {
            lig = Integer.valueOf(liggande.getSelectedItem().toString()).intValue();
        } catch (NumberFormatException e) {
            StaticHelpers.warn("Felaktig inmatning: '" + liggande.getSelectedItem().toString() + "'");
            liggande.setSelectedItem("1");
            lig = 100;
        }
        try {
            ligo = Integer.valueOf(liggandeO.getSelectedItem().toString()).intValue();

        } catch (NumberFormatException e) {
            StaticHelpers.warn("Felaktig inmatning: '" + liggandeO.getSelectedItem().toString() + "'");
            liggandeO.setSelectedItem("1");
            ligo = 100;
        }


        // The selected Tuple's snd is the flag sum; a null selection would throw here, and closeOk
        // catches that and returns false.
        int sort = ((Integer) ((Tuple) jComboBox1.getSelectedItem()).snd).intValue();
        double mtrlResult = 0;
        double ackResult = 0;
        // The INSIDA test comes first, so a sum carrying both INSIDA and UTSIDA takes only the
        // inside branch, and one with neither adds nothing. Frame length is weighted by two
        // depth-derived widths: F1 with b = h = 1 and depth 0.30 has length 4, karmBredd gives
        // 0.45 and karmBreddMtrl 0.3, adding 1.8 and 1.2.
        if ((sort & INSIDA) > 0) {
            ackResult += getKarmLängdInsida(b, h) * karmBredd();
            mtrlResult += getKarmLängdInsida(b, h) * karmBreddMtrl();
            double ackPct /* ackumulering */,  mtrlPct;
            // The category fixes the weight of sash and coupling lengths: ID1 and ID2 count fully,
            // FD1 and FD2 fully for ack and half for material, and every window category 0.3 and
            // 0.1.
            switch (fönsterTyp) {
                case ID1:
                case ID2:
                    ackPct = 1;
                    mtrlPct = 1;
                    break;
                case FD1:
                case FD2:
                    ackPct = 1;
                    mtrlPct = 0.5;
                    break;
                default:
                    ackPct = 0.3;
                    mtrlPct = 0.1;
            }
            // Only rows with BAGE add sash length; SIDAx2 adds the same amount again, and only the
            // two-sided door row carries it.
            if ((sort & BAGE) > 0) {
                ackResult += getBågLängdInomhus(b, h) * ackPct;
                mtrlResult += getBågLängdInomhus(b, h) * mtrlPct;
                if ((sort & SIDAx2) > 0) {
                    ackResult += getBågLängdInomhus(b, h) * ackPct;
                    mtrlResult += getBågLängdInomhus(b, h) * mtrlPct;
                }
            }
            // The coupling flag sets both an extra coupling length and the multiplier later
            // applied to every muntin term: KOPPLAD 2, ENKEL 1, DUBBEL 4, none 1 with no extra. F1
            // with b = h = 1 and KOPPLAD has getKopplingsLängd 3.6, extra 7.2, and ack grows by
            // 2.16.
            int sprojsMul = 1;
            double extra = 0;
            if ((sort & KOPPLAD) > 0) {
                sprojsMul = 2;
                extra = getKopplingsLängd(b, h) * sprojsMul;
            } else if ((sort & ENKEL) > 0) {
                sprojsMul = 1;
                extra = getKopplingsLängd(b, h) * sprojsMul;
            } else if ((sort & DUBBEL) > 0) {
                sprojsMul = 4;
                extra = getKopplingsLängd(b, h) * sprojsMul;
            }

            ackResult += extra * ackPct;
            mtrlResult += extra * mtrlPct;

            // Each count adds its muntin length times the inside factors and the coupling
            // multiplier; F1 with h = 1, two standing muntins and ENKEL adds 1.8 × 0.3 = 0.54 to
            // ack and 1.8 × 0.05 = 0.09 to material. A count of 0 skips its term.
            if (sta > 0) {
                ackResult += getStåendeSpröjsar(b, h, sta) * ackumSpröjsar * sprojsMul;
                mtrlResult += getStåendeSpröjsar(b, h, sta) * mtrlSpröjsar * sprojsMul;
            }
            if (stao > 0) {
                ackResult += getÖvreStåendeSpröjsar(b, h, stao) * ackumSpröjsar * sprojsMul;
                mtrlResult += getÖvreStåendeSpröjsar(b, h, stao) * mtrlSpröjsar * sprojsMul;
            }
            if (lig > 0) {
                ackResult += getLiggandeSpröjsar(b, h, lig) * ackumSpröjsar * sprojsMul;
                mtrlResult += getLiggandeSpröjsar(b, h, lig) * mtrlSpröjsar * sprojsMul;
            }
            if (ligo > 0) {
                ackResult += getÖvreLiggandeSpröjsar(b, h, ligo) * ackumSpröjsar * sprojsMul;
                mtrlResult += getÖvreLiggandeSpröjsar(b, h, ligo) * mtrlSpröjsar * sprojsMul;
            }
            // Inside, the fourth edge goes into ack at full length with no factor and leaves the
            // material sum untouched.
            if (kant.isSelected()) {
                ackResult += getFjärdeBågkant(b, h);
            }
        } else if ((sort & UTSIDA) > 0) {
            if ((sort & FALS) > 0) {
                ackResult += getKarmLängdUtsida(b, h) * ackumFalsKarm;
            } else {
                ackResult += getKarmLängdUtsida(b, h) * ackumUtanFalsKarm;
            }
            mtrlResult += getKarmLängdUtsida(b, h) * matKarm;
            // Same category weights as inside except that windows use 0.4 for ack.
            double ackPct, mtrlPct;
            switch (fönsterTyp) {
                case ID1:
                case ID2:
                    ackPct = 1;
                    mtrlPct = 1;
                    break;
                case FD1:
                case FD2:
                    ackPct = 1;
                    mtrlPct = 0.5;
                    break;
                default:
                    ackPct = 0.4;
                    mtrlPct = 0.1;
            }
            if ((sort & BAGE) > 0) {
                ackResult += getBågLängdUtomhus(b, h) * ackPct;
                mtrlResult += getBågLängdUtomhus(b, h) * mtrlPct;
                if ((sort & SIDAx2) > 0) {
                    ackResult += getBågLängdUtomhus(b, h) * ackPct;
                    mtrlResult += getBågLängdUtomhus(b, h) * mtrlPct;
                }
            }
            // Mirrors the inside branch; the two outside rows built in the constructor carry no
            // coupling flag, so for them sprojsMul stays 1 and extra 0.
            int sprojsMul = 1;
            double extra = 0;
            if ((sort & KOPPLAD) > 0) {
                sprojsMul = 2;
                extra = getKopplingsLängd(b, h) * sprojsMul;
            } else if ((sort & ENKEL) > 0) {
                sprojsMul = 1;
                extra = getKopplingsLängd(b, h) * sprojsMul;
            } else if ((sort & DUBBEL) > 0) {
                sprojsMul = 4;
                extra = getKopplingsLängd(b, h) * sprojsMul;
            }
            ackResult += extra * ackPct;
            mtrlResult += extra * mtrlPct;
            // Outside muntins use ackumYtterSpröjsar, 0.4, for ack and the same 0.05 material
            // factor as inside.
            if (sta > 0) {
                ackResult += getStåendeSpröjsar(b, h, sta) * ackumYtterSpröjsar * sprojsMul;
                mtrlResult += getStåendeSpröjsar(b, h, sta) * mtrlSpröjsar * sprojsMul;
            }
            if (stao > 0) {
                ackResult += getÖvreStåendeSpröjsar(b, h, stao) * ackumYtterSpröjsar * sprojsMul;
                mtrlResult += getÖvreStåendeSpröjsar(b, h, stao) * mtrlSpröjsar * sprojsMul;
            }
            if (lig > 0) {
                ackResult += getLiggandeSpröjsar(b, h, lig) * ackumYtterSpröjsar * sprojsMul;
                mtrlResult += getLiggandeSpröjsar(b, h, lig) * mtrlSpröjsar * sprojsMul;
            }
            if (ligo > 0) {
                ackResult += getÖvreLiggandeSpröjsar(b, h, ligo) * ackumYtterSpröjsar * sprojsMul;
                mtrlResult += getÖvreLiggandeSpröjsar(b, h, ligo) * mtrlSpröjsar * sprojsMul;
            }
            // Outside the fourth edge is weighted by 0.4 and still adds nothing to the material
            // sum.
            if (kant.isSelected()) {
                ackResult += getFjärdeBågkant(b, h) * ackumYtterSpröjsar;
            }
            // The 10 cm list adds the list length weighted 0.3 for ack and 0.1 for material;
            // getKarmList returns 0 for door categories, so it only counts for windows.
            if (list.isSelected()) {
                ackResult += getKarmList(b, h) * ackumList;
                mtrlResult += getKarmList(b, h) * mtrlList;
            }
        }
        // Rebuilt from the flags on every run; "Mellansida dubbelkopplad", INSIDA|DUBBEL, gives
        // "ID".
        if ((sort & INSIDA) > 0) {
            inut = "I";
        } else if ((sort & UTSIDA) > 0) {
            inut = "U";
        } else {
            inut = "";
        }
        if ((sort & KOPPLAD) > 0) {
            inut += "K";
        } else if ((sort & ENKEL) > 0) {
            inut += "E";
        } else if ((sort & DUBBEL) > 0) {
            inut += "D";
        }
        System.out.println("Sort " + sort + " " + jComboBox1.getSelectedItem());
        // The three door rows are matched by exact sum and get a tag between category and side
        // code; every other row uses the plain layout. ID1 with "Dörrsida med karm och foder", b =
        // 0.9, h = 2.1 and depth 0.3 gives "ID1 DKF I 0.9 x 2.1 x 0.3"; doubles appear in
        // Double.toString form, so a width of 1 prints as 1.0.
        if (sort == (INSIDA | DORR | BAGE)) {
            formula = new StringBuilder().append(fönsterTyp).append(" ").append("DKF").append(" ").append(inut).append(" ").append(b).append(" x ").append(h).append(" x ").append(d).toString();
        } else if (sort == (INSIDA | DORR | SIDAx2 | BAGE)) {
            formula = new StringBuilder().append(fönsterTyp).append(" ").append("D2KF").append(" ").append(inut).append(" ").append(b).append(" x ").append(h).append(" x ").append(d).toString();
        } else if (sort == (INSIDA | DORR)) {
            formula = new StringBuilder().append(fönsterTyp).append(" ").append("KF").append(" ").append(inut).append(" ").append(b).append(" x ").append(h).append(" x ").append(d).toString();
        } else {
            formula = fönsterTyp + " " + inut + " " + b + " x " + h + " x " + d;
        }


        // Counts of enabled selectors are appended in the order lower standing, upper standing,
        // lower lying, upper lying, and substring(2) drops the leading ", ". F1 has its upper
        // selectors disabled, so two standing and one lying muntin turn "F1 IK 1.0 x 1.2 x 0.3"
        // into "F1 IK 1.0 x 1.2 x 0.3 - 2, 1"; door categories disable all four and get no suffix.
        String bStr = "";

        if (staende.isEnabled()) {
            bStr += ", " + sta;
        }
        if (staendeO.isEnabled()) {
            bStr += ", " + stao;
        }
        if (liggande.isEnabled()) {
            bStr += ", " + lig;
        }
        if (liggandeO.isEnabled()) {
            bStr += ", " + ligo;
        }
        if (!bStr.equals("")) {
            formula += " - " + bStr.substring(2);
        }
        // The sums are stored only at the end, so an exception thrown earlier leaves ackYta and
        // matYta from the previous run.
        ackYta = ackResult;
        matYta = mtrlResult;
    }

    /**
     * Muntin length for a frame split into nedre lower and ovre upper sashes, with 0.2 taken off
     * each bar. With delad the lower part gets 70 % and the upper 30 % of the height: hojd 1.0,
     * bredd 1.2, nedre 2, ovre 0, one standing and one lying give 0.5 + 0.8 = 1.3. The ternary
     * drops the upper term when ovre is 0, which also keeps bredd / ovre from being evaluated.
     */
    private double sprojs(double hojd, double bredd, int nedre, int ovre, int staende, int staendeOver, int liggande, int liggandeOver, boolean delad) {
        // staende och liggande
        // ovre nedre har vardera 20cm till sidan;
        if (delad) {
            return ((hojd) * 0.7 - 0.2) * staende + ((bredd / nedre) - 0.2) * liggande * nedre + ((ovre > 0) ? ((hojd) * 0.3 - 0.2) * staendeOver + ((bredd / ovre) - 0.2) * liggandeOver * ovre : 0);
        } else {
            return ((hojd) - 0.2) * staende + ((bredd / nedre) - 0.2) * liggande * nedre + ((ovre > 0) ? ((hojd) - 0.2) * staendeOver + ((bredd / ovre) - 0.2) * liggandeOver * ovre : 0);
        }
    }

    /**
     * Sash length as the outer perimeter plus two lengths per extra vertical or horizontal sash,
     * less bagMinus; with delad the vertical ones count 0.7 of the height. hojd = bredd = 1, one
     * vertical, none horizontal, bagMinus 0.4 and no split give 2 + 2 + 2 − 0.4 = 5.6.
     */
    private double bage(double hojd, double bredd, int vertikalaBagar, int horisontellaBagar, boolean delad, double bagMinus) {
        if (delad) {
            return hojd * 2 + bredd * 2 + (0.7 * hojd * vertikalaBagar) * 2 + (bredd * horisontellaBagar) * 2 - bagMinus;
        } else {
            return hojd * 2 + bredd * 2 + (hojd * vertikalaBagar) * 2 + (bredd * horisontellaBagar) * 2 - bagMinus;
        }
    }

    /**
     * Frame length counting two sides plus one member per divider in each direction; with delad
     * the horizontal members count 0.7 of the width. hojd = bredd = 1 with one divider each way
     * gives 3 + 2 + 0.7 = 5.7 split, or 6 unsplit.
     */
    private double karm(double hojd, double bredd, int vertikalaBagar, int horisontellaBagar, boolean delad) {
        if (delad) {
            return (hojd) * (2 + vertikalaBagar) + (bredd) * 2 + (0.7 * bredd * horisontellaBagar);
        } else {
            return (hojd) * (2 + vertikalaBagar) + (bredd) * (2 + horisontellaBagar);
        }
    }

    private double dorrYta(double hojd, double bredd) {
        return bredd * hojd;
    }

    /**
     * Two sides and the top, so 0.9 by 2.1 gives 5.1.
     */
    private double dorrKarm(double hojd, double bredd) {
        return 2 * hojd + bredd;
    }

    /**
     * Turns the depth into the width that weights the inside frame length: 0 stays 0, anything up
     * to 0.5, negatives included, becomes 0.45, and larger values pass through, so 0.3 gives 0.45
     * and 0.8 gives 0.8. It parses djup itself; when called from setFormula an unparseable depth
     * has already been rewritten to "1".
     */
    private double karmBredd() {

        double d = 0;
        d = StaticHelpers.parseDouble(djup.getText());
        if (Double.isNaN(d)) {
            StaticHelpers.warn("Felaktig inmatning: '" + djup.getText().toString() + "'");
            djup.setText("1");
            d = 1;
        }
        if (d == 0.0) {
            return 0;
        } else if (d <= 0.5) {
            return 0.45;
        } else {
            return d;
        }
    }

    /**
     * Material counterpart of karmBredd that rounds the depth up to the next step of 0.1, 0.3 or
     * 0.5 and keeps larger values, so 0.25 becomes 0.3 and 0.05 becomes 0.1; 0 still gives 0 and
     * negatives fall into the 0.1 step.
     */
    private double karmBreddMtrl() {

        double d = 0;
        d = StaticHelpers.parseDouble(djup.getText());
        if (Double.isNaN(d)) {
            StaticHelpers.warn("Felaktig inmatning: '" + djup.getText().toString() + "'");
            djup.setText("1");
            d = 1;
        }
        if (d == 0.0) {
            return 0;
        } else if (d <= 0.1) {
            return 0.1;
        } else if (d <= 0.3) {
            return 0.3;
        } else if (d <= 0.5) {
            return 0.5;
        } else {
            return d;
        }
    }

    private double omkrets(double hojd, double bredd) {
        return (2 * bredd) + (2 * hojd);
    }

    private double ellipsOmkrets(double hojd, double bredd) {
        return 0;
    }

    /**
     * getFormelDim passes this value on, so a FonsterDim built before closeOk carries the "<Ingen
     * formel>" placeholder.
     */
    public String getFormula() {
        if (formula == null) {
            return "<Ingen formel>";
        } else {
            return formula;
        }
    }

    /**
     * Gated on formula rather than on ackYta, so the sum reads 0 until the first setFormula run.
     */
    public double getAckYta() {
        if (formula == null) {
            return 0;
        } else {
            return ackYta;
        }
    }

    /**
     * Same gate as getAckYta, for the material sum.
     */
    public double getMatYta() {
        if (formula == null) {
            return 0;
        } else {
            return matYta;
        }
    }

    private void liggandeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_liggandeActionPerformed
    }//GEN-LAST:event_liggandeActionPerformed

    private void hojdActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_hojdActionPerformed
    }//GEN-LAST:event_hojdActionPerformed

    /**
     * Without a selected category it warns and returns false without computing. Input errors
     * inside setFormula are corrected with warnings and do not make it fail; only an exception,
     * such as a missing combo selection, yields false.
     */
    public boolean closeOk() {
        if (fönsterKategorier.getSelection() == null) {
            StaticHelpers.warn("Du måste välja en fönstertyp!");
            return false;
        }
        try {
            setFormula();
            System.out.println("formula " + formula);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Unit string handed to FonsterDim by getFormelDim.
     */
    public String getEnhet() {
        return "st";
    }

    /**
     * Unlike the inline checks in setFormula, which write "1", this writes the given default back
     * in Double.toString form, so a default of 0.0 appears as "0.0".
     */
    private double parseDouble(JTextField f, double defaultVal) {
        double d = StaticHelpers.parseDouble(f.getText());
        if (Double.isNaN(d)) {
            StaticHelpers.warn("Felaktig inmatning: '" + f.getText() + "'");
            f.setText(Double.toString(defaultVal));
            d = defaultVal;
        }
        return d;

    }

    /**
     * Scales the flashing coverage by 1.5, so 2 running metres give 3.0; an unparseable entry is
     * reset to "0.0" and yields 0.
     */
    public double getMisc() {
        double l = parseDouble(listbleck, 0.0);
        return l * 1.5;
    }

    /**
     * A category must already be chosen, because fönsterTyp.ordinal() is read directly. The indoor
     * flag comes from the mode last set by setUtomhus, not from whether the depth field is enabled.
     */
    public FormelDim getFormelDim() {
        // Formula and sums come from the getters, so they are the placeholder and zeros unless
        // closeOk has run.
        FonsterDim formel = new FonsterDim("Formel", getFormula(), getEnhet(), "En genererad formel är dimension", getAckYta(), getMatYta());
        formel.setMisc(getMisc());
        formel.setFonsterTyp(fönsterTyp.ordinal());

        // Stores the raw flag sum; setState looks it up again in whatever list the combo shows
        // after restoring the category.
        formel.setFonsterSort((Integer) ((Tuple) jComboBox1.getSelectedItem()).snd);


        // Counts are parsed without a fallback, so the combos must keep holding only the strings
        // "0" to "5".
        formel.setStaendeSprojsar(Integer.valueOf(staende.getSelectedItem().toString()).intValue());
        formel.setLiggandeSprojsar(Integer.valueOf(liggande.getSelectedItem().toString()).intValue());
        formel.setOvreStaendeSprojsar(Integer.valueOf(staendeO.getSelectedItem().toString()).intValue());
        formel.setOvreLiggandeSprojsar(Integer.valueOf(liggandeO.getSelectedItem().toString()).intValue());
        formel.setList10cm(list.isSelected());
        formel.setFjardeBagkant(kant.isSelected());
        // Indoor means the default list is not utsida, so a form on which setUtomhus was never
        // called, with defaultModel still null, reports indoor.
        formel.setInomhus(defaultModel != utsida);
        // Dimensions are stored as StaticHelpers.parseDouble returns them, without the NaN
        // replacement that setFormula applies.
        formel.setKarmBredd(StaticHelpers.parseDouble(bredd.getText()));
        formel.setKarmHojd(StaticHelpers.parseDouble(hojd.getText()));
        formel.setKarmDjup(StaticHelpers.parseDouble(djup.getText()));
        formel.setTackningListbleck(StaticHelpers.parseDouble(listbleck.getText()));

        return formel;
    }

    /**
     * Replays a stored FonsterDim into the controls; fd must be a FonsterDim or the cast throws.
     * setUtomhus runs first to choose the inside or outside list, the fields are filled next, the
     * category button is clicked so fonsterEvent sets enabled states and may swap the combo list,
     * and only then is the side row searched, in the list fonsterEvent left. formula and the sums
     * are not recomputed here.
     */
    public void setState(FormelDim fd) {
        FonsterDim formel = (FonsterDim) fd;
        setUtomhus(!(formel.isInomhus()));

        staende.setSelectedItem(Integer.toString(formel.getStaendeSprojsar()));
        staendeO.setSelectedItem(Integer.toString(formel.getOvreStaendeSprojsar()));
        liggande.setSelectedItem(Integer.toString(formel.getLiggandeSprojsar()));
        liggandeO.setSelectedItem(Integer.toString(formel.getOvreLiggandeSprojsar()));

        list.setSelected(formel.isList10cm());
        kant.setSelected(formel.isFjardeBagkant());
        // format2Dec writes the stored doubles back as the text that setFormula will parse again.
        bredd.setText(StaticHelpers.format2Dec(formel.getKarmBredd()));
        hojd.setText(StaticHelpers.format2Dec(formel.getKarmHojd()));
        djup.setText(StaticHelpers.format2Dec(formel.getKarmDjup()));
        listbleck.setText(StaticHelpers.format2Dec(formel.getTackningListbleck()));


        try {
            // A stored ordinal outside the enum is ignored and the current category is kept.
            fönsterTyp = Kategori.values()[formel.getFonsterTyp()];
        } catch (IndexOutOfBoundsException e) {
        }

        // For an enabled button, doClick selects it in the group and fires its listener, so
        // fonsterEvent runs as for a user click and reassigns fönsterTyp from the button.
        switch (fönsterTyp) {
            case ID1:
                id1.doClick();
                break;
            case ID2:
                id2.doClick();
                break;
            case YD1:
                yd1.doClick();
                break;
            case FD1:
                fd1.doClick();
                break;
            case FD2:
                fd2.doClick();
                break;
            case F1:
                f1.doClick();
                break;
            case F1A:
                f1a.doClick();
                break;
            case F2:
                f2.doClick();
                break;
            case F2A:
                f2a.doClick();
                break; // [-]
            case F2B:
                f2b.doClick();
                break; // O-
            case F3:
                f3.doClick();
                break; // F
            case F4:
                f4.doClick();
                break; // +
            case F4A:
                f4a.doClick();
                break;
            case F6:
                f6.doClick();
                break;
            case F3A:
                f3a.doClick();
                break; // H
            default:
            // no such fönster
            }

        // Searches the loaded rows for the stored flag sum with Integer.equals; the sums in the
        // three lists are all distinct, so at most one row matches, and with no match the current
        // selection stays.
        for (int i = 0; i < jComboBox1.getModel().getSize(); i++) {
            if (((Tuple) jComboBox1.getModel().getElementAt(i)).snd.equals(formel.getFonsterSort())) {
                jComboBox1.setSelectedIndex(i);
            }
        }
    }

    /**
     * Builds each category's outline as a shape for ShapeIcon: door categories use a 90 by 210
     * outer rectangle with an inner opening, windows use 4 by 6 cells, or 12 by 6 for the
     * three-wide types, split by lines into panes. Every constant has a case, so the
     * IllegalArgumentException fires only for a constant added without one.
     */
    private static Icon buildIcon(Kategori kat) {
        switch (kat) {
            case ID1:
            case YD1:
                // ID1 and YD1 share the single-leaf outline: an outer rectangle plus an inset one
                // that reaches the bottom edge.
                GeneralPath id1 = new GeneralPath();
                id1.append(new Rectangle(0, 0, 90, 210), true);
                id1.append(new Rectangle(8, 10, 74, 200), false);
                return new ShapeIcon(id1, 50, 50, false);

            case ID2:
                GeneralPath id2 = new GeneralPath();
                id2.append(new Rectangle(0, 0, 180, 210), true);
                id2.append(new Rectangle(8, 10, 164, 200), false);
                // The line at x = 90 splits the 180-wide outline into two leaves.
                id2.moveTo(90, 10);
                id2.lineTo(90, 210);
                return new ShapeIcon(id2, 50, 50, false);

            case FD1:
                GeneralPath fd1 = new GeneralPath();
                fd1.append(new Rectangle(0, 0, 90, 210), true);
                // The inner rectangle covers only the upper 120 of 210 units.
                fd1.append(new Rectangle(10, 10, 70, 120), false);
                return new ShapeIcon(fd1, 50, 50, false);

            case FD2:
                GeneralPath fd2 = new GeneralPath();
                fd2.append(new Rectangle(0, 0, 90, 210), true);
                fd2.append(new Rectangle(10, 10, 70, 120), false);
                // The second door is the first one shifted 90 units right.
                fd2.append(new Rectangle(90, 0, 90, 210), false);
                fd2.append(new Rectangle(100, 10, 70, 120), false);

                return new ShapeIcon(fd2, 50, 50, false);

            case F1:
                return new ShapeIcon(new Rectangle(0, 0, 4, 6), 50, 50, false);

            case F1A:
                return new ShapeIcon(new Ellipse2D.Float(0, 0, 1, 1), 50, 50, false);

            case F2:
                GeneralPath f2 = new GeneralPath();
                f2.append(new Rectangle(0, 0, 4, 6), true);
                f2.moveTo(2, 0);
                f2.lineTo(2, 6);
                return new ShapeIcon(f2, 50, 50, false);

            case F2A:
                GeneralPath f2a = new GeneralPath();
                f2a.append(new Rectangle(0, 0, 4, 6), true);
                f2a.moveTo(0, 2);
                f2a.lineTo(4, 2);
                return new ShapeIcon(f2a, 50, 50, false);

            case F2B:
                GeneralPath f2b = new GeneralPath();
                f2b.append(new Ellipse2D.Float(0, 0, 2, 2), true);
                f2b.moveTo(0, 1);
                f2b.lineTo(2, 1);
                return new ShapeIcon(f2b, 50, 50, false);

            case F3:
                GeneralPath f3 = new GeneralPath();
                f3.append(new Rectangle(0, 0, 4, 6), true);
                f3.moveTo(0, 2);
                f3.lineTo(4, 2);
                f3.moveTo(2, 2);
                f3.lineTo(2, 6);
                return new ShapeIcon(f3, 50, 50, false);

            case F4:
                GeneralPath f4 = new GeneralPath();
                f4.append(new Rectangle(0, 0, 4, 6), true);
                f4.moveTo(2, 0);
                f4.lineTo(2, 6);
                f4.moveTo(0, 2);
                f4.lineTo(4, 2);
                return new ShapeIcon(f4, 50, 50, false);

            case F4A:
                GeneralPath f4a = new GeneralPath();
                // A transom at y = 2 across the full width and two mullions below give four panes.
                f4a.append(new Rectangle(0, 0, 12, 6), true);
                f4a.moveTo(0, 2);
                f4a.lineTo(12, 2);
                f4a.moveTo(4, 2);
                f4a.lineTo(4, 6);
                f4a.moveTo(8, 2);
                f4a.lineTo(8, 6);
                return new ShapeIcon(f4a, 50, 50, false);

            case F6:
                GeneralPath f6 = new GeneralPath();
                f6.append(new Rectangle(0, 0, 4, 6), true);
                // Three side-by-side cells crossed by one line at y = 2 give six panes; F3A below
                // uses the same cells without the line.
                f6.append(new Rectangle(4, 0, 4, 6), true);
                f6.append(new Rectangle(8, 0, 4, 6), true);
                f6.moveTo(0, 2);
                f6.lineTo(12, 2);
                return new ShapeIcon(f6, 50, 50, false);

            case F3A:
                GeneralPath f3a = new GeneralPath();
                f3a.append(new Rectangle(0, 0, 4, 6), true);
                f3a.append(new Rectangle(4, 0, 4, 6), true);
                f3a.append(new Rectangle(8, 0, 4, 6), true);

                return new ShapeIcon(f3a, 50, 50, false);
            default:
                throw new IllegalArgumentException("Fel kategori");
        }
    }
    /**
     * Weighting factors for setFormula: inside muntins 0.3 for ack and 0.05 for material, outside
     * frame 0.6 with karmfals and 0.4 without, 0.1 for frame material, outside muntins and fourth
     * edge 0.4, and the 10 cm list 0.3 and 0.1. They are final instance fields with constant
     * values, so their place below the methods does not affect their use.
     */
    private final double ackumSpröjsar = 0.3;
    private final double mtrlSpröjsar = 0.05;
    private final double ackumUtanFalsKarm = 0.4;
    private final double ackumFalsKarm = 0.6;
    private final double matKarm = 0.1;
    private final double ackumYtterSpröjsar = 0.4;
    private final double ackumList = 0.3;
    private final double mtrlList = 0.1;

    /**
     * Frame length per category: doors count two sides and the top, F1 the full perimeter, F1A π·h
     * as the circumference of a circle of diameter h, and the divided types add one height or
     * width per dividing member, with partial members counted at 0.7 of the height. F2 at b = 1.2
     * and h = 1.4 gives 4.2 + 2.4 = 6.6, F4 at 1 by 1 gives 6.
     */
    private double getKarmLängdInsida(double b /* bredd */, double h /* höjd */) {
        switch (fönsterTyp) {
            case ID1:
            case ID2:
            case FD1:
            case FD2:
            case YD1:
                return h * 2 + b;

            case F1:    // [ ]
                return h * 2 + b * 2;
            case F1A:   // O
                return h * Math.PI;
            case F2:    // [I]
                return h * 3 + b * 2;
            case F2A:   // [-]
                return h * 2 + b * 3;
            case F2B:   // O-
                return h * Math.PI + b;
            case F3:    // F
                return h * 2 + b * 3 + h * 0.7;
            case F4:    // +      
                return 3 * (h + b);
            case F4A:
                return h * 2 * 1.7 + b * 3;
            case F6:
                return h * 4 + b * 3;
            case F3A:   // H
                return h * 4 + b * 2;

            default:
                return 0;
        }
    }

    /**
     * Outside frame length is the inside length except for ID1 and ID2, which get 0; FD1, FD2 and
     * YD1 keep their door value.
     */
    private double getKarmLängdUtsida(double bredd, double höjd) {
        switch (fönsterTyp) {
            case ID1:
            case ID2:
                return 0;
            default:
                return getKarmLängdInsida(bredd, höjd);
        }
    }

    /**
     * For windows, coupling length is the sum of sash perimeters less 0.4 per pane drawn by
     * buildIcon, from 0.4 for F1 to 2.4 for the six-pane F6; F2 at b = 1 and h = 1.2 gives 4.8 + 2
     * − 0.8 = 6.0. FD1 and FD2 use the product (h − 0.1)(b − 0.1), so 0.9 by 2.1 gives 0.8 × 2.0 =
     * 1.6, and the other door types add 0.
     */
    private double getKopplingsLängd(double b /* bredd */, double h /* höjd */) {
        switch (fönsterTyp) {
            case FD1:
                return (h-0.1) * (b-0.1);
            case FD2:
                return (h-0.1) * (b-0.1);
            case ID1:
            case ID2:
            case YD1:
                return 0;

            case F1:    // [ ]
                return h * 2 + b * 2 - 0.4;
            case F1A:   // O
                return h * Math.PI - 0.4;   
            case F2:    // [I]
                return h * 4 + b * 2 - 0.8;
            case F2A:   // [-]
                return h * 2 + b * 4 - 0.8;
            case F2B:   // O-
                return h * Math.PI + b * 2 - 0.8;
            case F3:    // F
                return h * 2 + b * 4 + h * 2 * 0.7 - 1.2;
            case F4:    // +
                return h * 4 + b * 4 - 1.6;
            case F4A:
                return h * 2 + b * 4 + h * 4 * 0.7 - 1.6;

            case F6:
                return h * 6 + b * 4 - 2.4;
            case F3A:   // H
                return h * 6 + b * 2 - 1.2;
            default:
                return 0;
        }
    }

    /**
     * Lower standing muntins run the height less 0.1, or less 0.8 for FD1 and FD2, times the share
     * of height covered by lower panes per column: 0.7 for F2A under its transom, 1.4 for two such
     * columns, 2.1 for three, and whole multiples for full-height columns. F4 at h = 1.5 with two
     * per sash gives 1.4 × 1.4 × 2 = 3.92.
     */
    private double getStåendeSpröjsar(double b /* bredd */, double h /* höjd */, double antal) {
        switch (fönsterTyp) {
            case ID1:
            case ID2:
                return 0;

            case FD1:
                return (h-0.8) * antal;
            case FD2:
                return (h-0.8) * antal * 2;
            case YD1:
                return 0;

            case F1:
            case F1A:
                return (h-0.1) * antal;
            case F2:
                return (h-0.1) * antal * 2;
            case F2A:
                return (h-0.1) * 0.7 * antal;
            case F2B:
                return (h-0.1) * 0.5 * antal;
            case F3:
            case F4:
                return (h-0.1) * 1.4 * antal;
            case F4A:
            case F6:
                return (h-0.1) * 2.1 * antal;
            case F3A:
                return (h-0.1) * antal * 3;

            default:
                return 0;
        }
    }

    /**
     * Upper standing muntins take 0.3 of the height less 0.1 per upper column: one column for F2A,
     * F3 and F4A, two for F4 (0.6), three for F6 (0.9), and 0.5 for F2B; F4 at h = 1.1 with one
     * muntin gives 0.6.
     */
    private double getÖvreStåendeSpröjsar(double b /* bredd */, double h /* höjd */, double antal) {
        switch (fönsterTyp) {
            case ID1:
            case ID2:
            case FD1:
            case FD2:
            case YD1:
            case F1:
            case F1A:
            case F2:
            case F3A:
                return 0;

            case F2A:
            case F3:
            case F4A:
                return (h-0.1) * 0.3 * antal;
            case F2B:
                return (h-0.1) * 0.5 * antal;
            case F4:
                return (h-0.1) * 0.6 * antal;
            case F6:
                return (h-0.1) * 0.9 * antal;

            default:
                return 0;
        }
    }

    /**
     * Lower lying muntins run the width less an allowance: 0.1 for F1, F1A and F2A, 0.2 for F2,
     * F3, F4 and FD1, 0.3 for the three-wide F4A, F6 and F3A, with FD2 counting two doors. F4A at
     * b = 1.8 with one per sash gives 1.5; YD1 falls to the default and gets 0.
     */
    private double getLiggandeSpröjsar(double b /* bredd */, double h /* höjd */, double antal) {
        switch (fönsterTyp) {
            case ID1:
            case ID2:
                return 0;

            case FD1:
            case F2:
            case F3:
            case F4:
                return (b-0.2) * antal;
            case FD2:
                return (b-0.2) * 2 * antal;
            case F1:
            case F1A:
            case F2A:
                return (b-0.1) * antal;
            case F2B:
                return (b-0.1) * 0.5 * antal;
            case F4A:
            case F6:
            case F3A:
                return (b-0.3) * antal;

            default:
                return 0;
        }
    }

    /**
     * Upper lying muntins across the panes above the transom, with F2B counting half a width and
     * categories without an upper row returning 0; F4 at b = 1.2 with two muntins gives 1.0 × 2 =
     * 2.0.
     */
    private double getÖvreLiggandeSpröjsar(double b /* bredd */, double h /* höjd */, double antal) {
        switch (fönsterTyp) {
            case ID1:
            case ID2:
            case FD1:
            case FD2:
            case YD1:
            case F1:
            case F1A:
            case F2:
            case F3A:
                return 0;

            case F2A:
            case F3:
            case F4A:
                return (b-0.1) * antal;
            case F2B:
                return (b-0.1) * 0.5 * antal;
            case F4:
                return (b-0.2) * antal;
            case F6:
                return (b-0.3) * antal;

            default:
                return 0;
        }
    }

    /**
     * For every window category this equals getKopplingsLängd written in another form, F3's 2 ×
     * 1.7 × h matching 2h + 1.4h, so F4 at 1 by 1 gives 8 − 1.6 = 6.4; all five door types use the
     * product (h − 0.1)(b − 0.1).
     */
    private double getBågLängdInomhus(double b /* bredd */, double h /* höjd */) {
        switch (fönsterTyp) {
            case ID1:
            case ID2:
            case FD1:
            case FD2:
            case YD1:
                return (h-0.1) * (b-0.1);
            case F1:
                return h * 2 + b * 2 - 0.4;
            case F1A:
                return h * Math.PI - 0.4;
            case F2:
                return h * 4 + b * 2 - 0.8;
            case F2A:
                return h * 2 + b * 4 - 0.8;
            case F2B:
                return h * Math.PI + b * 2 - 0.8;
            case F3:
                return h * 2 * 1.7 + b * 4 - 1.2;
            case F4:
                return 4 * (h + b) - 1.6;
            case F4A:
                return h * 2 + b * 4 + h * 4 * 0.7 - 1.6;
            case F6:
                return h * 6 + b * 4 - 2.4;

            case F3A:
                return h * 6 + b * 2 - 1.2;

            default:
                return 0;
        }
    }

    /**
     * Outside sash length is 0 for ID1 and ID2 and otherwise reuses the indoor value.
     */
    private double getBågLängdUtomhus(double b /* bredd */, double h /* höjd */) {
        switch (fönsterTyp) {
            case ID1:
            case ID2:
                return 0;
            default:
                return getBågLängdInomhus(b, h);
        }
    }

    /**
     * Fourth-edge length per window category; F3 at b = 1 and h = 1.5 gives 2.1 + 1 = 3.1. Door
     * types return 0, so a checked kant adds nothing for them.
     */
    private double getFjärdeBågkant(double b /* bredd */, double h /* höjd */) {
        switch (fönsterTyp) {
            case F1:
                return h;
            case F1A:
                return h * 0.5;
            case F2:
                return h * 2;
            case F2A:
                return h * 0.7 + b;
            case F2B:
                return b * 2;
            case F3:
                return h * 1.4 + b;
            case F4:
                return h * 2;
            case F4A:
            case F6:
                return h * 2.1 + b;
            case F3A:
                return h * 3;
            default:
                return 0;
        }
    }

    /**
     * Two heights and one width for every window category, 0 for doors; b = 1 and h = 1.2 give
     * 3.4.
     */
    private double getKarmList(double b /* bredd */, double h /* höjd */) {
        switch (fönsterTyp) {
            case F1:
            case F1A:
            case F2:
            case F2A:
            case F2B:
            case F3:
            case F4:
            case F4A:
            case F6:
            case F3A:
                return h * 2 + b;
            default:
                return 0;
        }
    }

}
