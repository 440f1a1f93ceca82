/*
 * Swing panel where the user picks a type, a treatment choice and measures, and from which it
 * computes two figures, ackYta and matYta, plus a short formula text. The Kategori enum turns
 * height and width into per-type lengths and areas. The INSIDA, UTSIDA and DÖRR enums all
 * implement Beräkna and weight those parts into the two figures, and the shared combo model shows
 * one of their lists at a time. Type buttons set fönsterTyp and choose between the DÖRR list and
 * the list that setUtomhus last put into defaultModel. closeOk runs setFormula, which has to
 * happen before getFormelDim packs the results and inputs into a FonsterDim2011; setState loads
 * one back by replaying the matching button click.
 */
package se.norvetra.gui;

import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import se.norvetra.datastructures.FonsterDim2011;
import se.norvetra.datastructures.FormelDim;
import se.norvetra.util.StaticHelpers;

/**
 * The public entry points are setUtomhus, closeOk, getFormelDim, setState and getEnhet. The
 * computed figures live in the ackYta, matYta and formula fields, and only setFormula refreshes
 * them, through closeOk.
 */
public class Fonster2011 extends javax.swing.JPanel implements FormelProvider {

  private static final long serialVersionUID = 1L;
  private static final double materialFaktorFönster = 0.2;
  /**
   * Material factor for båge terms.
   */
  private static final double materialBågFaktor = 0.1;
  /**
   * Weight for spröjsTotal in the matYta of the one-side spröjs choices. The two- to five-side
   * INSIDA choices write out 0.1, 0.15000000000000002, 0.2 and 0.25, which are about 2 to 5 times
   * this value.
   */
  private static final double materialSpröjsFaktor = 0.05;
  /**
   * Multiplies every dörrblad term in DÖRR.getMatYta, and at 1.0 it leaves them unchanged.
   * KarmFoder1Sida and KarmFoder2Sidor also multiply their djup karm term by it.
   */
  private static final double materialDörrFaktor = 1.0;
  /**
   * Set by the type button handlers and by setState, and null until one of them runs. setFormula
   * and getFormelDim both call methods on it, so closeOk's selection check has to come before
   * setFormula.
   */
  private Kategori fönsterTyp;
  /**
   * Null until the first setFormula run completes. getFormula, getAckYta and getMatYta use this
   * null state to decide whether to return placeholders.
   */
  private String formula;
  /**
   * Holds the last computed ackYta. Callers only see it through getAckYta, which reports 0.0 while
   * formula is null.
   */
  private double ackYta;
  /**
   * Holds the last computed matYta, with the same null rule through getMatYta.
   */
  private double matYta;
  /**
   * The one model behind jComboBox1. setListData swaps its contents between the insida, utsida and
   * dorrModel lists instead of building a new model each time.
   */
  private GenericComboBoxModel<Beräkna> model;
  /**
   * insida and utsida are each filled once in the constructor from values() and never changed
   * afterwards. defaultModel is compared against them by identity.
   */
  private List<Beräkna> insida = new ArrayList<>();
  private List<Beräkna> utsida = new ArrayList<>();
  /**
   * Holds only DÖRR constants, so setUtomhus can tell from the model's current list whether the
   * DÖRR choices are on screen.
   */
  private List<Beräkna> dorrModel = new ArrayList<>();
  /**
   * Starts as an empty list that the constructor replaces with utsida. From then on it is always
   * either insida or utsida, and foder and getFormelDim test which one with ==.
   */
  private List<Beräkna> defaultModel = new ArrayList<>();
  /**
   * bredd, hojd and djup are read through getValue in setFormula, which may rewrite their text,
   * and read again without warnings in getFormelDim.
   */
  private JTextField bredd;
  private ButtonGroup buttonGroup1;
  private JTextField djup;
  /**
   * There is one toggle button per Kategori constant, all in buttonGroup1. Each button's handler
   * assigns the matching constant to fönsterTyp.
   */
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
  private JTextField hojd;
  private JToggleButton id1;
  private JToggleButton id2;
  /**
   * Shows the Beräkna constants of the list currently set in model. setFormula casts its selection
   * to Beräkna, and getFormelDim saves the selection's ordinal.
   */
  private JComboBox jComboBox1;
  private JLabel jLabel1;
  private JLabel jLabel10;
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
  private JPanel jPanel5;
  private JPanel jPanel6;
  private JPanel jPanel7;
  private JPanel jPanel8;
  /**
   * When selected, setFormula adds the chosen Beräkna's get4ebågkant term to both figures and
   * writes 4B into the formula.
   */
  private JCheckBox kant;
  private JComboBox liggande;
  private JComboBox liggandeO;
  /**
   * When selected, setFormula adds fönsterTyp.karmlist to both figures with weights 0.4 and 0.2
   * and writes 10K into the formula.
   */
  private JCheckBox list;
  /**
   * The four count combos feed SSN, LSN, SSÖ and LSÖ. staende and liggande cover the lower part,
   * and the O variants cover the övre part.
   */
  private JComboBox staende;
  private JComboBox staendeO;
  private JToggleButton yd1;
  
  /** Tolkar textrutans värde. Vid felaktig inmatning varnas användaren, rutan sätts till 1 och
   * 1 returneras.
   */
  private double getValue(javax.swing.JTextField jt) {
    // A NaN result is the only thing treated as bad input. Zero and negative numbers pass through
    // unchanged into the Kategori formulas.
    double value = StaticHelpers.parseDouble(jt.getText());
    if (Double.isNaN(value)) {
      StaticHelpers.warn("Felaktig inmatning: '" + jt.getText().toString() + "'");
      jt.setText("1");
      value = 1.0;
    }
    return value;
  }

  /**
   * Reads a spröjs count from one of the four combos. Their models, built in initComponents, hold
   * only the strings "0" to "5", so Integer.valueOf normally succeeds with a value in 0..5.
   */
  private int getValueFromGui(javax.swing.JComboBox jcb) {
    int value = 0;
    try {
      // The selected item's text is parsed. A DefaultComboBoxModel built from a non-empty array
      // starts with its first element selected, so these combos begin at "0".
      value = Integer.valueOf(jcb.getSelectedItem().toString());
    } catch (NumberFormatException e) {
      StaticHelpers.warn("Felaktig inmatning: '" + jcb.getSelectedItem().toString() + "'");
      jcb.setSelectedItem("1");
      value = 100;
    }
    return value;
  }

  /**
   * Prints cost figures for every type combined with every INSIDA, UTSIDA and DÖRR choice, then
   * the 4:e bågkant and karmlist terms. It uses fixed sample input: h 2.1, b 1.2, d 0.3 and two
   * spröjs of each kind. Each printed value is pris times the area. The panel does not use this
   * method.
   */
  public static void main(String[] args) {
    // Sample measures in the order setFormula passes them, h, b, d. With these, F1 has karm 6.6
    // and båge 6.2.
    double h = 2.1;
    double b = 1.2;
    double d = 0.3;
    // Sample counts in the Beräkna parameter order SSN, LSN, SSÖ, LSÖ. For F1 they give
    // spröjsTotal 4.0 + 2.2 = 6.2, because F1's övre parts are 0.
    int ssn = 2;
    int lsn = 2;
    int ssö = 2;
    int lsö = 2;
    // Every printed figure is this factor times a Beräkna or Kategori result, so the output scales
    // linearly with it.
    double pris = 19.71;

    // With these inputs, F1 under KarmInsida gives getAckYta 0.45 * 6.6 + 0.4 * 6.2 = 5.45,
    // printed as 19.71 * 5.45, about 107.42.
    for (Kategori kat : Kategori.values()) {
      for (INSIDA in : INSIDA.values()) {
        double p = pris * in.getAckYta(kat, h, b, d, ssn, lsn, ssö, lsö);
        System.out.println(kat + " ; " + in + " ; " + p);
      }
    }

    // For F1, KarmUtanFalsUtsidaBåge gives 0.4 * 6.2 + 0.4 * 6.6 = 5.12 before the factor is
    // applied.
    for (Kategori kat : Kategori.values()) {
      for (UTSIDA in : UTSIDA.values()) {
        double p = pris * in.getAckYta(kat, h, b, d, ssn, lsn, ssö, lsö);
        System.out.println(kat + " ; " + in + " ; " + p);
      }
    }

    // The F types have zero dörrblad, so only the djupFaktor karm term remains for them. F1 with
    // KarmFoder1Sida gives 0.4 * 6.6 = 2.64.
    for (Kategori kat : Kategori.values()) {
      for (DÖRR in : DÖRR.values()) {
        double p = pris * in.getAckYta(kat, h, b, d, ssn, lsn, ssö, lsö);
        System.out.println(kat + " ; " + in + " ; " + p);
      }
    }

    // Every get4ebågkant shown ignores the choice, so all INSIDA rows for one type print the same
    // value. For F1 that is 0.4 * 2.1 = 0.84 before the factor.
    for (Kategori kat : Kategori.values()) {
      for (INSIDA in : INSIDA.values()) {
        double p = pris * in.get4ebågkant(kat, h, b);
        System.out.println("4bågkant " + kat + " ; " + in + " ; " + p);
      }
    }

    // Same values as the INSIDA rows above, since the UTSIDA constants use the same 0.4 *
    // _4ebågkant formula.
    for (Kategori kat : Kategori.values()) {
      for (UTSIDA in : UTSIDA.values()) {
        double p = pris * in.get4ebågkant(kat, h, b);
        System.out.println("4bågkant " + kat + " ; " + in + " ; " + p);
      }
    }

    for (Kategori kat : Kategori.values()) {
      // The 0.4 weight here matches the weight setFormula gives the karmlist term in ackYta. For
      // F1 that is 0.4 * (2 * 2.1 + 1.2) = 2.16.
      double p = pris * 0.4 * kat.karmlist(h, b);
      System.out.println("karmlist " + kat + " " + p);
    }
  }

  /**
   * Reads every input and computes ackYta, matYta and formula from the selected type and the
   * selected Beräkna. On the way, getValue may rewrite unreadable text fields to "1", so
   * afterwards the fields and the result agree. Requires fönsterTyp to be set.
   */
  private void setFormula() {
    // These zero starting values are always overwritten by the reads below before any formula uses
    // them.
    int sta = 0;
    int stao = 0;
    int lig = 0;
    int ligo = 0;
    double d = 0;
    double b = 0;
    double h = 0;

    // The text fields are read through getValue before any formula runs, so a bad entry raises a
    // warning, becomes 1 and is used as 1.
    b = getValue(bredd);
    h = getValue(hojd);
    d = getValue(djup);
    // Disabled combos are read too, so a count left in a disabled combo still reaches the
    // formulas. For the types whose buttons disable a combo, the matching Kategori method returns
    // 0.
    sta = getValueFromGui(staende);
    stao = getValueFromGui(staendeO);
    lig = getValueFromGui(liggande);
    ligo = getValueFromGui(liggandeO);
    // The combo box only ever holds INSIDA, UTSIDA or DÖRR constants, and all three implement
    // Beräkna.
    Beräkna ber = (Beräkna) jComboBox1.getSelectedItem();

    // Every shown implementation of get4ebågkant returns 0.4 * fönsterTyp._4ebågkant. F1 with h =
    // 2.1 gives 0.84, and FD, ID and YD types give 0.
    boolean _4ebågkant = kant.isSelected();
    double _4bågkantTillägg = 0.0;
    // A dash marks an option that is not selected in the formula text.
    String _4bågkantVar = "-";
    if (_4ebågkant) {
      _4bågkantTillägg = ber.get4ebågkant(fönsterTyp, h, b);
      _4bågkantVar = "4B";
    }

    double karmlistTillägg = 0.0;
    String karmListVar = "-";
    // The karmlist length is kept unweighted here; the weights 0.4 and 0.2 are applied in the sums
    // below. F1 with h 2.1 and b 1.2 gives 2 * 2.1 + 1.2 = 5.4, while FD, ID and YD types give 0.
    if (list.isSelected()) {
      System.out.println("List was selected");
      karmlistTillägg = fönsterTyp.karmlist(h, b);
      karmListVar = "10K";
    }

    // The argument order is stående, liggande, övre stående, övre liggande. This matches the SSN,
    // LSN, SSÖ, LSÖ parameters of Beräkna.
    ackYta = 0.4 * karmlistTillägg + _4bågkantTillägg + ber.getAckYta(fönsterTyp, h, b, d, sta, lig, stao,
        ligo);
    // matYta weights the list and 4:e bågkant terms by 0.2 each. For F1 with KarmInsida, h 2.1, b
    // 1.2 and d 0.3, both options on: ackYta = 0.4 * 5.4 + 0.84 + 5.45 = 8.45 and matYta = 0.2 *
    // 5.4 + 0.2 * 0.84 + 2.6 = 3.848.
    matYta = 0.2 * karmlistTillägg + 0.2 * _4bågkantTillägg + ber.getMatYta(fönsterTyp, h, b, d, sta, lig, stao,
        ligo);

    // Built last, after both figures, from the type name, the choice's förkortning, b x h x d, the
    // four counts and the two markers. An example is "F1 KI 1.2x2.1x0.3, 2, 2, 0, 0, 4B, 10K".
    formula = fönsterTyp + " " + ber.förkortning() + " " + b + "x" + h + "x" + d + ", " + sta + ", " + lig + ", " + stao + ", "
        + ligo + ", " + _4bågkantVar + ", " + karmListVar;

  }

  /**
   * Geometry of each frame type. Each method returns a length or an area from height h and width
   * b. A part a type does not have returns 0, so every Beräkna formula can be applied to every
   * type. Nothing checks ranges: an h or b smaller than a subtracted margin makes that term
   * negative. Some overrides name the spröjs parameter differently from the abstract method; Java
   * binds by position, so the third argument is always the count for that method.
   */
  public static enum Kategori {

    /**
     * With h = 2.1 and b = 1.2, F1 gives karm 2 * 2.1 + 2 * 1.2 = 6.6, båge 6.6 - 0.4 = 6.2,
     * karmlist 5.4 and _4ebågkant 2.1.
     */
    F1 {

      @Override
      public double dörrbladInv(double h, double b) {
        return 0;
      }

      @Override
      public double dörrbladUtv(double h, double b) {
        return 0;
      }

      @Override
      public double karmInv(double h, double b) {
        // Karm here is 2h + 2b. The other F types keep this form with larger coefficients on h or
        // b, or with a π term.
        return 2 * h + 2 * b;
      }

      @Override
      public double karmUtv(double h, double b) {
        return 2 * h + 2 * b;
      }

      @Override
      public double bågeInv(double h, double b) {
        // Båge is the karm sum less a fixed margin. The multi-part types subtract 0.8, about 1.2,
        // 1.6 or about 2.4 instead of 0.4.
        return 2 * h + 2 * b - 0.4;
      }

      @Override
      public double bågeMsEnkel(double h, double b) {
        return 2 * h + 2 * b - 0.4;
      }

      @Override
      public double bågeMsDubbel(double h, double b) {
        // In every constant, Dubbel is 4 times and Kopplad 2 times the single båge value. Here
        // that gives 24.8 and 12.4 for h 2.1 and b 1.2.
        return 4 * (2 * h + 2 * b - 0.4);
      }

      @Override
      public double bågeMsKopplad(double h, double b) {
        return 2 * (2 * h + 2 * b - 0.4);
      }

      @Override
      public double bågeUtv(double h, double b) {
        return 2 * h + 2 * b - 0.4;
      }

      @Override
      public double spröjsStåendeNedre(double h, double b, double ssn) {
        // Each spröjs length takes 0.1 off the dimension and multiplies by the count. ssn = 2 with
        // h = 2.1 gives 4.0, and liggande with b = 1.2 gives 2.2.
        return (h - 0.1) * ssn;
      }

      @Override
      public double spröjsLiggandeNedre(double h, double b, double lsn) {
        return (b - 0.1) * lsn;
      }

      @Override
      public double spröjsStåendeÖvre(double h, double b, double ssö) {
        // F1 has no övre spröjs, so the övre counts never change its result, and the F1 button
        // disables those combos.
        return 0;
      }

      @Override
      public double spröjsLiggandeÖvre(double h, double b, double lsö) {
        return 0;
      }

      @Override
      public double _4ebågkant(double h, double b) {
        // For F1 this is just h. UTSIDA, INSIDA and DÖRR all scale it by 0.4 in get4ebågkant.
        return h;
      }

      @Override
      public double karmlist(double h, double b) {
        // karmlist is 2h + b for every F type and 0 for FD1, FD2, ID1, ID2 and YD1.
        return 2 * h + b;
      }

      @Override
      public double spröjsTotal(double h, double b, double ssn, double lsn, double ssö, double lsö) {
        // Sums the four spröjs parts. The counts arrive as int from Beräkna and widen to double.
        // F1 with two of each count gives 4.0 + 2.2 + 0 + 0 = 6.2.
        return spröjsStåendeNedre(h, b, ssn) + spröjsLiggandeNedre(h, b, lsn) + spröjsLiggandeÖvre(h, b, lsö) + spröjsStåendeÖvre(h, b, ssö);
      }
    },

    /**
     * Uses h * π instead of a perimeter sum, matching the circle in its icon. With h = 2.1, karm
     * is about 6.597 and båge about 6.197, and b enters only through the liggande spröjs and
     * karmlist.
     */
    F1A {

      @Override
      public double dörrbladInv(double h, double b) {
        return 0;
      }

      @Override
      public double dörrbladUtv(double h, double b) {
        return 0;
      }

      @Override
      public double karmInv(double h, double b) {
        return h * Math.PI;
      }

      @Override
      public double karmUtv(double h, double b) {
        return h * Math.PI;
      }

      @Override
      public double bågeInv(double h, double b) {
        return h * Math.PI - 0.4;
      }

      @Override
      public double bågeMsEnkel(double h, double b) {
        return h * Math.PI - 0.4;
      }

      @Override
      public double bågeMsDubbel(double h, double b) {
        return 4 * (h * Math.PI - 0.4);
      }

      @Override
      public double bågeMsKopplad(double h, double b) {
        return 2 * (h * Math.PI - 0.4);
      }

      @Override
      public double bågeUtv(double h, double b) {
        return h * Math.PI - 0.4;
      }

      @Override
      public double spröjsStåendeNedre(double h, double b, double ssn) {
        return (h - 0.1) * ssn;
      }

      @Override
      public double spröjsLiggandeNedre(double h, double b, double lsn) {
        return (b - 0.1) * lsn;
      }

      @Override
      public double spröjsStåendeÖvre(double h, double b, double ssö) {
        return 0;
      }

      @Override
      public double spröjsLiggandeÖvre(double h, double b, double lsö) {
        return 0;
      }

      @Override
      public double _4ebågkant(double h, double b) {
        // Half of h, so 1.05 for h = 2.1.
        return h * 0.5;
      }

      @Override
      public double karmlist(double h, double b) {
        return 2 * h + b;
      }

      @Override
      public double spröjsTotal(double h, double b, double ssn, double lsn, double ssö, double lsö) {
        return spröjsStåendeNedre(h, b, ssn) + spröjsLiggandeNedre(h, b, lsn) + spröjsLiggandeÖvre(h, b, lsö) + spröjsStåendeÖvre(h, b, ssö);
      }
    },

    /**
     * With h 2.1 and b 1.2, F2 gives karm 3 * 2.1 + 2 * 1.2 = 8.7 and båge 4 * 2.1 + 2 * 1.2 - 0.8
     * = 10.0.
     */
    F2 {

      @Override
      public double dörrbladInv(double h, double b) {
        return 0;
      }

      @Override
      public double dörrbladUtv(double h, double b) {
        return 0;
      }

      @Override
      public double karmInv(double h, double b) {
        return 3 * h + 2 * b;
      }

      @Override
      public double karmUtv(double h, double b) {
        return 3 * h + 2 * b;
      }

      @Override
      public double bågeInv(double h, double b) {
        return 4 * h + 2 * b - 0.8;
      }

      @Override
      public double bågeMsEnkel(double h, double b) {
        return 4 * h + 2 * b - 0.8;
      }

      @Override
      public double bågeMsDubbel(double h, double b) {
        return 4 * (4 * h + 2 * b - 0.8);
      }

      @Override
      public double bågeMsKopplad(double h, double b) {
        return 2 * (4 * h + 2 * b - 0.8);
      }

      @Override
      public double bågeUtv(double h, double b) {
        return 4 * h + 2 * b - 0.8;
      }

      @Override
      public double spröjsStåendeNedre(double h, double b, double ssn) {
        // Stående spröjs count the h length twice per unit of ssn, so ssn = 2 gives 2.0 * 2 * 2 =
        // 8.0. Liggande take 0.2 off b, giving 1.0 * 2 = 2.0 at b 1.2.
        return (h - 0.1) * 2 * ssn;
      }

      @Override
      public double spröjsLiggandeNedre(double h, double b, double lsn) {
        return (b - 0.2) * lsn;
      }

      @Override
      public double spröjsStåendeÖvre(double h, double b, double ssn) {
        return 0;
      }

      @Override
      public double spröjsLiggandeÖvre(double h, double b, double ssn) {
        return 0;
      }

      @Override
      public double _4ebågkant(double h, double b) {
        // 2h, so 4.2 for h = 2.1.
        return h * 2;
      }

      @Override
      public double karmlist(double h, double b) {
        return 2 * h + b;
      }

      @Override
      public double spröjsTotal(double h, double b, double ssn, double lsn, double ssö, double lsö) {
        return spröjsStåendeNedre(h, b, ssn) + spröjsLiggandeNedre(h, b, lsn) + spröjsLiggandeÖvre(h, b, lsö) + spröjsStåendeÖvre(h, b, ssö);
      }
    },

    /**
     * The first constant with non-zero övre spröjs, and its button enables the övre combos. With h
     * 2.1 and b 1.2 it gives karm 7.8 and båge 8.2.
     */
    F2A {

      @Override
      public double dörrbladInv(double h, double b) {
        return 0;
      }

      @Override
      public double dörrbladUtv(double h, double b) {
        return 0;
      }

      @Override
      public double karmInv(double h, double b) {
        return 2 * h + 3 * b;
      }

      @Override
      public double karmUtv(double h, double b) {
        return 2 * h + 3 * b;
      }

      @Override
      public double bågeInv(double h, double b) {
        return 2 * h + 4 * b - 0.8;
      }

      @Override
      public double bågeMsEnkel(double h, double b) {
        return 2 * h + 4 * b - 0.8;
      }

      @Override
      public double bågeMsDubbel(double h, double b) {
        return 4 * (2 * h + 4 * b - 0.8);
      }

      @Override
      public double bågeMsKopplad(double h, double b) {
        return 2 * (2 * h + 4 * b - 0.8);
      }

      @Override
      public double bågeUtv(double h, double b) {
        return 2 * h + 4 * b - 0.8;
      }

      @Override
      public double spröjsStåendeNedre(double h, double b, double ssn) {
        // The h length is split as 0.7 for the lower part and 0.3 for the övre part. With ssn =
        // ssö = 2 that gives 2.8 and 1.2.
        return (h - 0.1) * 0.7 * ssn;
      }

      @Override
      public double spröjsLiggandeNedre(double h, double b, double lsn) {
        return (b - 0.1) * lsn;
      }

      @Override
      public double spröjsStåendeÖvre(double h, double b, double ssö) {
        return (h - 0.1) * 0.3 * ssö;
      }

      @Override
      public double spröjsLiggandeÖvre(double h, double b, double lsö) {
        return (b - 0.1) * lsö;
      }

      @Override
      public double _4ebågkant(double h, double b) {
        // 0.7 h plus b, so 1.47 + 1.2 = 2.67 for h 2.1 and b 1.2.
        return h * 0.7 + b;
      }

      @Override
      public double karmlist(double h, double b) {
        return 2 * h + b;
      }

      @Override
      public double spröjsTotal(double h, double b, double ssn, double lsn, double ssö, double lsö) {
        // With two of each count at h 2.1 and b 1.2, the total is 2.8 + 2.2 + 2.2 + 1.2 = 8.4.
        return spröjsStåendeNedre(h, b, ssn) + spröjsLiggandeNedre(h, b, lsn) + spröjsLiggandeÖvre(h, b, lsö) + spröjsStåendeÖvre(h, b, ssö);

      }
    },

    /**
     * Combines the π term with b. For h 2.1 and b 1.2, karm is about 6.597 + 1.2 = 7.797 and båge
     * about 6.597 + 2.4 - 0.8 = 8.197.
     */
    F2B {

      @Override
      public double dörrbladInv(double h, double b) {
        return 0;
      }

      @Override
      public double dörrbladUtv(double h, double b) {
        return 0;
      }

      @Override
      public double karmInv(double h, double b) {
        return h * Math.PI + b;
      }

      @Override
      public double karmUtv(double h, double b) {
        return h * Math.PI + b;
      }

      @Override
      public double bågeInv(double h, double b) {
        return h * Math.PI + b * 2 - 0.8;
      }

      @Override
      public double bågeMsEnkel(double h, double b) {
        return h * Math.PI + b * 2 - 0.8;
      }

      @Override
      public double bågeMsDubbel(double h, double b) {
        return 4 * (h * Math.PI + b * 2 - 0.8);
      }

      @Override
      public double bågeMsKopplad(double h, double b) {
        return 2 * (h * Math.PI + b * 2 - 0.8);
      }

      @Override
      public double bågeUtv(double h, double b) {
        return h * Math.PI + b * 2 - 0.8;
      }

      @Override
      public double spröjsStåendeNedre(double h, double b, double ssn) {
        // Every spröjs part of F2B carries a 0.5 factor, so ssn = 2 at h 2.1 gives 2.0 * 0.5 * 2 =
        // 2.0.
        return (h - 0.1) * 0.5 * ssn;
      }

      @Override
      public double spröjsLiggandeNedre(double h, double b, double lsn) {
        return (b - 0.1) * 0.5 * lsn;
      }

      @Override
      public double spröjsStåendeÖvre(double h, double b, double ssö) {
        return (h - 0.1) * 0.5 * ssö;
      }

      @Override
      public double spröjsLiggandeÖvre(double h, double b, double lsn) {
        return (b - 0.1) * 0.5 * lsn;
      }

      @Override
      public double _4ebågkant(double h, double b) {
        // Depends only on b here, so 2 * 1.2 = 2.4.
        return b * 2;
      }

      @Override
      public double karmlist(double h, double b) {
        return 2 * h + b;
      }

      @Override
      public double spröjsTotal(double h, double b, double ssn, double lsn, double ssö, double lsö) {
        return spröjsStåendeNedre(h, b, ssn) + spröjsLiggandeNedre(h, b, lsn) + spröjsLiggandeÖvre(h, b, lsö) + spröjsStåendeÖvre(h, b, ssö);
      }
    },

    /**
     * With h 2.1 and b 1.2, F3 gives karm 2.7 * 2.1 + 3.6 = 9.27 and båge 3.4 * 2.1 + 4.8 -
     * 1.2000000000000002, about 10.74.
     */
    F3 {

      @Override
      public double dörrbladInv(double h, double b) {
        return 0;
      }

      @Override
      public double dörrbladUtv(double h, double b) {
        return 0;
      }

      @Override
      public double karmInv(double h, double b) {
        return 2.7 * h + 3 * b;
      }

      @Override
      public double karmUtv(double h, double b) {
        return 2.7 * h + 3 * b;
      }

      @Override
      public double bågeInv(double h, double b) {
        return 3.4 * h + 4 * b - 1.2000000000000002;
      }

      @Override
      public double bågeMsEnkel(double h, double b) {
        return 3.4 * h + 4 * b - 1.2000000000000002;
      }

      @Override
      public double bågeMsDubbel(double h, double b) {
        return 4 * (3.4 * h + 4 * b - 1.2000000000000002);
      }

      @Override
      public double bågeMsKopplad(double h, double b) {
        return 2 * (3.4 * h + 4 * b - 1.2000000000000002);
      }

      @Override
      public double bågeUtv(double h, double b) {
        return 3.4 * h + 4 * b - 1.2000000000000002;
      }

      @Override
      public double spröjsStåendeNedre(double h, double b, double ssn) {
        // 1.4 times the h length per count here, plus 0.3 in the övre part. ssn = ssö = 2 gives
        // 5.6 and 1.2.
        return (h - 0.1) * 1.4 * ssn;
      }

      @Override
      public double spröjsLiggandeNedre(double h, double b, double lsn) {
        return (b - 0.2) * lsn;
      }

      @Override
      public double spröjsStåendeÖvre(double h, double b, double ssö) {
        return (h - 0.1) * 0.3 * ssö;
      }

      @Override
      public double spröjsLiggandeÖvre(double h, double b, double lsö) {
        return (b - 0.1) * lsö;
      }

      @Override
      public double _4ebågkant(double h, double b) {
        // 1.4 h plus b, so 2.94 + 1.2 = 4.14.
        return h * 1.4 + b;
      }

      @Override
      public double karmlist(double h, double b) {
        return 2 * h + b;
      }

      @Override
      public double spröjsTotal(double h, double b, double ssn, double lsn, double ssö, double lsö) {
        return spröjsStåendeNedre(h, b, ssn) + spröjsLiggandeNedre(h, b, lsn) + spröjsLiggandeÖvre(h, b, lsö) + spröjsStåendeÖvre(h, b, ssö);
      }
    },

    /**
     * The icon is three adjoining rectangles. With h 2.1 and b 1.2, karm is 4 * 2.1 + 2 * 1.2 =
     * 10.8 and båge is about 12.6 + 2.4 - 1.2 = 13.8.
     */
    F3A {

      @Override
      public double dörrbladInv(double h, double b) {
        return 0;
      }

      @Override
      public double dörrbladUtv(double h, double b) {
        return 0;
      }

      @Override
      public double karmInv(double h, double b) {
        return 4 * h + 2 * b;
      }

      @Override
      public double karmUtv(double h, double b) {
        return 4 * h + 2 * b;
      }

      @Override
      public double bågeInv(double h, double b) {
        return 6 * h + 2 * b - 1.2000000000000002;
      }

      @Override
      public double bågeMsEnkel(double h, double b) {
        return 6 * h + 2 * b - 1.2000000000000002;
      }

      @Override
      public double bågeMsDubbel(double h, double b) {
        return 4 * (6 * h + 2 * b - 1.2000000000000002);
      }

      @Override
      public double bågeMsKopplad(double h, double b) {
        return 2 * (6 * h + 2 * b - 1.2000000000000002);
      }

      @Override
      public double bågeUtv(double h, double b) {
        return 6 * h + 2 * b - 1.2000000000000002;
      }

      @Override
      public double spröjsStåendeNedre(double h, double b, double ssn) {
        // Three h lengths per count, so ssn = 2 gives 2.0 * 2 * 3 = 12.0. Each liggande count
        // takes 0.3 off b, giving 1.8 for lsn = 2 at b 1.2.
        return (h - 0.1) * ssn * 3;
      }

      @Override
      public double spröjsLiggandeNedre(double h, double b, double lsn) {
        return (b - 0.3) * lsn;
      }

      @Override
      public double spröjsStåendeÖvre(double h, double b, double ssn) {
        return 0;
      }

      @Override
      public double spröjsLiggandeÖvre(double h, double b, double ssn) {
        return 0;
      }

      @Override
      public double _4ebågkant(double h, double b) {
        // 3h, so 6.3 for h = 2.1.
        return h * 3;
      }

      @Override
      public double karmlist(double h, double b) {
        return 2 * h + b;
      }

      @Override
      public double spröjsTotal(double h, double b, double ssn, double lsn, double ssö, double lsö) {
        return spröjsStåendeNedre(h, b, ssn) + spröjsLiggandeNedre(h, b, lsn) + spröjsLiggandeÖvre(h, b, lsö) + spröjsStåendeÖvre(h, b, ssö);
      }
    },

    /**
     * With h 2.1 and b 1.2, F4 gives karm 3 * 2.1 + 3 * 1.2 = 9.9 and båge 4 * 2.1 + 4 * 1.2 - 1.6
     * = 11.6.
     */
    F4 {

      @Override
      public double dörrbladInv(double h, double b) {
        return 0;
      }

      @Override
      public double dörrbladUtv(double h, double b) {
        return 0;
      }

      @Override
      public double karmInv(double h, double b) {
        return 3 * h + 3 * b;
      }

      @Override
      public double karmUtv(double h, double b) {
        return 3 * h + 3 * b;
      }

      @Override
      public double bågeInv(double h, double b) {
        return 4 * h + 4 * b - 1.6;
      }

      @Override
      public double bågeMsEnkel(double h, double b) {
        return 4 * h + 4 * b - 1.6;
      }

      @Override
      public double bågeMsDubbel(double h, double b) {
        return 4 * (4 * h + 4 * b - 1.6);
      }

      @Override
      public double bågeMsKopplad(double h, double b) {
        return 2 * (4 * h + 4 * b - 1.6);
      }

      @Override
      public double bågeUtv(double h, double b) {
        return 4 * h + 4 * b - 1.6;
      }

      @Override
      public double spröjsStåendeNedre(double h, double b, double ssn) {
        return (h - 0.1) * 1.4 * ssn;
      }

      @Override
      public double spröjsLiggandeNedre(double h, double b, double lsn) {
        return (b - 0.2) * lsn;
      }

      @Override
      public double spröjsStåendeÖvre(double h, double b, double ssn) {
        // Övre stående use 0.6 of the h length, and övre liggande take 0.2 off b. Two of each give
        // 2.4 and 2.0.
        return (h - 0.1) * 0.6 * ssn;
      }

      @Override
      public double spröjsLiggandeÖvre(double h, double b, double lsn) {
        return (b - 0.2) * lsn;
      }

      @Override
      public double _4ebågkant(double h, double b) {
        // 2h, the same as F2.
        return h * 2;
      }

      @Override
      public double karmlist(double h, double b) {
        return 2 * h + b;
      }

      @Override
      public double spröjsTotal(double h, double b, double ssn, double lsn, double ssö, double lsö) {
        return spröjsStåendeNedre(h, b, ssn) + spröjsLiggandeNedre(h, b, lsn) + spröjsLiggandeÖvre(h, b, lsö) + spröjsStåendeÖvre(h, b, ssö);
      }
    },

    /**
     * With h 2.1 and b 1.2, F4A gives karm 3.4 * 2.1 + 3.6 = 10.74 and båge 4.8 * 2.1 + 4.8 - 1.6
     * = 13.28.
     */
    F4A {

      @Override
      public double dörrbladInv(double h, double b) {
        return 0;
      }

      @Override
      public double dörrbladUtv(double h, double b) {
        return 0;
      }

      @Override
      public double karmInv(double h, double b) {
        return 3.4 * h + 3 * b;
      }

      @Override
      public double karmUtv(double h, double b) {
        return 3.4 * h + 3 * b;
      }

      @Override
      public double bågeInv(double h, double b) {
        return 4.8 * h + 4 * b - 1.6;
      }

      @Override
      public double bågeMsEnkel(double h, double b) {
        return 4.8 * h + 4 * b - 1.6;
      }

      @Override
      public double bågeMsDubbel(double h, double b) {
        return 4 * (4.8 * h + 4 * b - 1.6);
      }

      @Override
      public double bågeMsKopplad(double h, double b) {
        return 2 * (4.8 * h + 4 * b - 1.6);
      }

      @Override
      public double bågeUtv(double h, double b) {
        return 4.8 * h + 4 * b - 1.6;
      }

      @Override
      public double spröjsStåendeNedre(double h, double b, double ssn) {
        // 2.1 times the h length per count, so ssn = 2 gives 2.1 * 2.0 * 2 = 8.4.
        return 2.1 * (h - 0.1) * ssn;
      }

      @Override
      public double spröjsLiggandeNedre(double h, double b, double lsn) {
        return (b - 0.3) * lsn;
      }

      @Override
      public double spröjsStåendeÖvre(double h, double b, double ssö) {
        return 0.3 * (h - 0.1) * ssö;
      }

      @Override
      public double spröjsLiggandeÖvre(double h, double b, double lsn) {
        return (b - 0.1) * lsn;
      }

      @Override
      public double _4ebågkant(double h, double b) {
        // 2.1 h plus b, so 4.41 + 1.2 = 5.61.
        return h * 2.1 + b;
      }

      @Override
      public double karmlist(double h, double b) {
        return 2 * h + b;
      }

      @Override
      public double spröjsTotal(double h, double b, double ssn, double lsn, double ssö, double lsö) {
        return spröjsStåendeNedre(h, b, ssn) + spröjsLiggandeNedre(h, b, lsn) + spröjsLiggandeÖvre(h, b, lsö) + spröjsStåendeÖvre(h, b, ssö);
      }
    },

    /**
     * With h 2.1 and b 1.2, F6 gives karm 4 * 2.1 + 3 * 1.2 = 12.0 and båge 12.6 + 4.8 -
     * 2.4000000000000004, about 15.0.
     */
    F6 {

      @Override
      public double dörrbladInv(double h, double b) {
        return 0;
      }

      @Override
      public double dörrbladUtv(double h, double b) {
        return 0;
      }

      @Override
      public double karmInv(double h, double b) {
        return 4 * h + 3 * b;
      }

      @Override
      public double karmUtv(double h, double b) {
        return 4 * h + 3 * b;
      }

      @Override
      public double bågeInv(double h, double b) {
        return 6 * h + 4 * b - 2.4000000000000004;
      }

      @Override
      public double bågeMsEnkel(double h, double b) {
        return 6 * h + 4 * b - 2.4000000000000004;
      }

      @Override
      public double bågeMsDubbel(double h, double b) {
        return 4 * (6 * h + 4 * b - 2.4000000000000004);
      }

      @Override
      public double bågeMsKopplad(double h, double b) {
        return 2 * (6 * h + 4 * b - 2.4000000000000004);
      }

      @Override
      public double bågeUtv(double h, double b) {
        return 6 * h + 4 * b - 2.4000000000000004;
      }

      @Override
      public double spröjsStåendeNedre(double h, double b, double ssn) {
        return 2.1 * (h - 0.1) * ssn;
      }

      @Override
      public double spröjsLiggandeNedre(double h, double b, double lsn) {
        return (b - 0.3) * lsn;
      }

      @Override
      public double spröjsStåendeÖvre(double h, double b, double ssö) {
        // 0.9 of the h length per övre count, so two give 2.0 * 0.9 * 2 = 3.6.
        return (h - 0.1) * 0.9 * ssö;
      }

      @Override
      public double spröjsLiggandeÖvre(double h, double b, double lsö) {
        // Takes 0.3 off b per övre liggande count, so 1.8 for two at b 1.2.
        return (b - 0.3) * lsö;
      }

      @Override
      public double _4ebågkant(double h, double b) {
        // TODO behöver 4bågkant skiljas ut?
        return h * 2.1 + b;
      }

      @Override
      public double karmlist(double h, double b) {
        return 2 * h + b;
      }

      @Override
      public double spröjsTotal(double h, double b, double ssn, double lsn, double ssö, double lsö) {
        return spröjsStåendeNedre(h, b, ssn) + spröjsLiggandeNedre(h, b, lsn) + spröjsLiggandeÖvre(h, b, lsö) + spröjsStåendeÖvre(h, b, ssö);
      }
    },

    /**
     * Båge here is the product (h - 0.1) * (b - 0.1) rather than a sum of lengths, so 2.0 * 1.1 =
     * 2.2 for h 2.1 and b 1.2. karmlist and _4ebågkant are 0, so the list and 4:e bågkant options
     * add nothing for this type.
     */
    FD1 {

      @Override
      public double dörrbladInv(double h, double b) {
        return 0;
      }

      @Override
      public double dörrbladUtv(double h, double b) {
        return 0;
      }

      @Override
      public double karmInv(double h, double b) {
        return 2 * h + b;
      }

      @Override
      public double karmUtv(double h, double b) {
        return 2 * h + b;
      }

      @Override
      public double bågeInv(double h, double b) {
        return (h - 0.1) * (b - 0.1);
      }

      @Override
      public double bågeMsEnkel(double h, double b) {
        return (h - 0.1) * (b - 0.1);
      }

      @Override
      public double bågeMsDubbel(double h, double b) {
        // Keeps the 4 and 2 multiples of the F types applied to the product, giving 8.8 and 4.4
        // for h 2.1 and b 1.2.
        return 4 * (h - 0.1) * (b - 0.1);
      }

      @Override
      public double bågeMsKopplad(double h, double b) {
        return 2 * (h - 0.1) * (b - 0.1);
      }

      @Override
      public double bågeUtv(double h, double b) {
        return (h - 0.1) * (b - 0.1);
      }

      @Override
      public double spröjsStåendeNedre(double h, double b, double ssn) {
        // Only stående spröjs count, with 0.8 taken off h. ssn = 2 at h 2.1 gives 2.6, and an h
        // below 0.8 makes the term negative.
        return (h - 0.8) * ssn;
      }

      @Override
      public double spröjsLiggandeNedre(double h, double b, double lsn) {
        return 0.0;
      }

      @Override
      public double spröjsStåendeÖvre(double h, double b, double ssn) {
        return 0;
      }

      @Override
      public double spröjsLiggandeÖvre(double h, double b, double ssn) {
        return 0;
      }

      @Override
      public double _4ebågkant(double h, double b) {
        return 0.0;
      }

      @Override
      public double karmlist(double h, double b) {
        return 0.0;
      }

      @Override
      public double spröjsTotal(double h, double b, double ssn, double lsn, double ssö, double lsö) {
        return spröjsStåendeNedre(h, b, ssn) + spröjsLiggandeNedre(h, b, lsn) + spröjsLiggandeÖvre(h, b, lsö) + spröjsStåendeÖvre(h, b, ssö);
      }
    },

    /**
     * The same as FD1 except that stående spröjs count twice, so (2.1 - 0.8) * 2 * 2 = 5.2 for ssn
     * = 2.
     */
    FD2 {

      @Override
      public double dörrbladInv(double h, double b) {
        return 0;
      }

      @Override
      public double dörrbladUtv(double h, double b) {
        return 0;
      }

      @Override
      public double karmInv(double h, double b) {
        return 2 * h + b;
      }

      @Override
      public double karmUtv(double h, double b) {
        return 2 * h + b;
      }

      @Override
      public double bågeInv(double h, double b) {
        return (h - 0.1) * (b - 0.1);
      }

      @Override
      public double bågeMsEnkel(double h, double b) {
        return (h - 0.1) * (b - 0.1);
      }

      @Override
      public double bågeMsDubbel(double h, double b) {
        return 4 * (h - 0.1) * (b - 0.1);
      }

      @Override
      public double bågeMsKopplad(double h, double b) {
        return 2 * (h - 0.1) * (b - 0.1);
      }

      @Override
      public double bågeUtv(double h, double b) {
        return (h - 0.1) * (b - 0.1);
      }

      @Override
      public double spröjsStåendeNedre(double h, double b, double ssn) {
        return (h - 0.8) * ssn * 2;
      }

      @Override
      public double spröjsLiggandeNedre(double h, double b, double ssn) {
        return 0;
      }

      @Override
      public double spröjsStåendeÖvre(double h, double b, double ssn) {
        return 0;
      }

      @Override
      public double spröjsLiggandeÖvre(double h, double b, double ssn) {
        return 0;
      }

      @Override
      public double _4ebågkant(double h, double b) {
        return 0.0;
      }

      @Override
      public double karmlist(double h, double b) {
        return 0.0;
      }

      @Override
      public double spröjsTotal(double h, double b, double ssn, double lsn, double ssö, double lsö) {
        return spröjsStåendeNedre(h, b, ssn) + spröjsLiggandeNedre(h, b, lsn) + spröjsLiggandeÖvre(h, b, lsö) + spröjsStåendeÖvre(h, b, ssö);
      }
    },

    ID1 {

      // ID1, ID2 and YD1 are the only types with non-zero dörrblad terms, and they have no båge or
      // spröjs. The DÖRR formulas depend on this. Example with h = 2.1 and b = 0.9: 2.0 * 0.8 =
      // 1.6.
      @Override
      public double dörrbladInv(double h, double b) {
        return (h - 0.1) * (b - 0.1);
      }

      @Override
      public double dörrbladUtv(double h, double b) {
        return (h - 0.1) * (b - 0.1);
      }

      @Override
      public double karmInv(double h, double b) {
        // Karm is 2h + b as for FD1, so 5.1 for h 2.1 and b 0.9. DÖRR weights it with its own
        // djupFaktor.
        return 2 * h + b;
      }

      @Override
      public double karmUtv(double h, double b) {
        return 2 * h + b;
      }

      @Override
      public double bågeInv(double h, double b) {
        return 0;
      }

      @Override
      public double bågeMsEnkel(double h, double b) {
        return 0;
      }

      @Override
      public double bågeMsDubbel(double h, double b) {
        return 0;
      }

      @Override
      public double bågeMsKopplad(double h, double b) {
        return 0;
      }

      @Override
      public double bågeUtv(double h, double b) {
        return 0;
      }

      @Override
      public double spröjsStåendeNedre(double h, double b, double ssn) {
        return 0;
      }

      @Override
      public double spröjsLiggandeNedre(double h, double b, double ssn) {
        return 0;
      }

      @Override
      public double spröjsStåendeÖvre(double h, double b, double ssn) {
        return 0;
      }

      @Override
      public double spröjsLiggandeÖvre(double h, double b, double ssn) {
        return 0;
      }

      @Override
      public double _4ebågkant(double h, double b) {
        return 0;
      }

      @Override
      public double karmlist(double h, double b) {
        return 0.0;
      }

      @Override
      public double spröjsTotal(double h, double b, double ssn, double lsn, double ssö, double lsö) {
        return spröjsStåendeNedre(h, b, ssn) + spröjsLiggandeNedre(h, b, lsn) + spröjsLiggandeÖvre(h, b, lsö) + spröjsStåendeÖvre(h, b, ssö);
      }
    },

    /**
     * Returns the same values as ID1 in every method. Only its icon differs: one outline 180 units
     * wide with a divider, instead of 90.
     */
    ID2 {

      @Override
      public double dörrbladInv(double h, double b) {
        return (h - 0.1) * (b - 0.1);
      }

      @Override
      public double dörrbladUtv(double h, double b) {
        return (h - 0.1) * (b - 0.1);
      }

      @Override
      public double karmInv(double h, double b) {
        return 2 * h + b;
      }

      @Override
      public double karmUtv(double h, double b) {
        return 2 * h + b;
      }

      @Override
      public double bågeInv(double h, double b) {
        return 0;
      }

      @Override
      public double bågeMsEnkel(double h, double b) {
        return 0;
      }

      @Override
      public double bågeMsDubbel(double h, double b) {
        return 0;
      }

      @Override
      public double bågeMsKopplad(double h, double b) {
        return 0;
      }

      @Override
      public double bågeUtv(double h, double b) {
        return 0;
      }

      @Override
      public double spröjsStåendeNedre(double h, double b, double ssn) {
        return 0;
      }

      @Override
      public double spröjsLiggandeNedre(double h, double b, double ssn) {
        return 0;
      }

      @Override
      public double spröjsStåendeÖvre(double h, double b, double ssn) {
        return 0;
      }

      @Override
      public double spröjsLiggandeÖvre(double h, double b, double ssn) {
        return 0;
      }

      @Override
      public double _4ebågkant(double h, double b) {
        return 0;
      }

      @Override
      public double karmlist(double h, double b) {
        return 0.0;
      }

      @Override
      public double spröjsTotal(double h, double b, double ssn, double lsn, double ssö, double lsö) {
        return spröjsStåendeNedre(h, b, ssn) + spröjsLiggandeNedre(h, b, lsn) + spröjsLiggandeÖvre(h, b, lsö) + spröjsStåendeÖvre(h, b, ssö);
      }
    },

    /**
     * Identical to ID1 in every method and shares its icon through buildIcon. setUtomhus(true)
     * disables id1 and id2 but leaves yd1 enabled.
     */
    YD1 {

      @Override
      public double dörrbladInv(double h, double b) {
        return (h - 0.1) * (b - 0.1);
      }

      @Override
      public double dörrbladUtv(double h, double b) {
        return (h - 0.1) * (b - 0.1);
      }

      @Override
      public double karmInv(double h, double b) {
        return 2 * h + b;
      }

      @Override
      public double karmUtv(double h, double b) {
        return 2 * h + b;
      }

      @Override
      public double bågeInv(double h, double b) {
        return 0;
      }

      @Override
      public double bågeMsEnkel(double h, double b) {
        return 0;
      }

      @Override
      public double bågeMsDubbel(double h, double b) {
        return 0;
      }

      @Override
      public double bågeMsKopplad(double h, double b) {
        return 0;
      }

      @Override
      public double bågeUtv(double h, double b) {
        return 0;
      }

      @Override
      public double spröjsStåendeNedre(double h, double b, double ssn) {
        return 0;
      }

      @Override
      public double spröjsLiggandeNedre(double h, double b, double ssn) {
        return 0;
      }

      @Override
      public double spröjsStåendeÖvre(double h, double b, double ssn) {
        return 0;
      }

      @Override
      public double spröjsLiggandeÖvre(double h, double b, double ssn) {
        return 0;
      }

      @Override
      public double _4ebågkant(double h, double b) {
        return 0;
      }

      @Override
      public double karmlist(double h, double b) {
        return 0.0;
      }

      @Override
      public double spröjsTotal(double h, double b, double ssn, double lsn, double ssö, double lsö) {
        return spröjsStåendeNedre(h, b, ssn) + spröjsLiggandeNedre(h, b, lsn) + spröjsLiggandeÖvre(h, b, lsö) + spröjsStåendeÖvre(h, b, ssö);
      }
    };

    /**
     * karmInv and karmUtv return the same value in every constant, and so do the båge and dörrblad
     * Inv/Utv pairs. INSIDA and DÖRR call the Inv forms, while UTSIDA calls the Utv forms.
     */
    public abstract double karmInv(double h, double b);

    public abstract double karmUtv(double h, double b);

    public abstract double bågeInv(double h, double b);

    public abstract double bågeMsEnkel(double h, double b);

    public abstract double bågeMsDubbel(double h, double b);

    public abstract double bågeMsKopplad(double h, double b);

    public abstract double bågeUtv(double h, double b);

    /**
     * Each spröjs method either returns 0 or multiplies by its count, so a count of 0 gives 0
     * whatever h and b are.
     */
    public abstract double spröjsStåendeNedre(double h, double b, double ssn);

    public abstract double spröjsLiggandeNedre(double h, double b, double lsn);

    public abstract double spröjsStåendeÖvre(double h, double b, double ssö);

    public abstract double spröjsLiggandeÖvre(double h, double b, double lsö);

    /**
     * Every constant implements this as the sum of the four spröjs methods, so a change to one
     * part flows into the total that Beräkna uses.
     */
    public abstract double spröjsTotal(double h, double b, double ssn, double lsn, double ssö, double lsö);

    /**
     * Read only through get4ebågkant. setFormula and main call that only for the kant option and
     * its printout.
     */
    public abstract double _4ebågkant(double h, double b);

    /**
     * Read only by setFormula for the list option and by main.
     */
    public abstract double karmlist(double h, double b);

    public abstract double dörrbladInv(double h, double b);

    public abstract double dörrbladUtv(double h, double b);
  }

  /**
   * Builds each toggle button's icon from java.awt shapes in their own coordinate space. Every
   * case passes the same 50, 50, false to ShapeIcon, so only the shape differs between types.
   */
  private static Icon buildIcon(Kategori kat) {
    switch (kat) {
      case F1:
        return new ShapeIcon(new Rectangle(0, 0, 4, 6), 50, 50, false);
      case F1A:
        return new ShapeIcon(new Ellipse2D.Float(0, 0, 1, 1), 50, 50, false);
      case F2: {
        // moveTo before lineTo starts a separate subpath, so the divider at x = 2 is drawn apart
        // from the outline.
        GeneralPath f2 = new GeneralPath();
        f2.append(new Rectangle(0, 0, 4, 6), true);
        f2.moveTo(2, 0);
        f2.lineTo(2, 6);
        return new ShapeIcon(f2, 50, 50, false);
      }
      case F2A: {
        GeneralPath f2a = new GeneralPath();
        f2a.append(new Rectangle(0, 0, 4, 6), true);
        // A single line across the 4 by 6 outline at y = 2.
        f2a.moveTo(0, 2);
        f2a.lineTo(4, 2);
        return new ShapeIcon(f2a, 50, 50, false);
      }
      case F2B: {
        GeneralPath f2b = new GeneralPath();
        f2b.append(new Ellipse2D.Float(0, 0, 2, 2), true);
        // A line through the middle of a 2 by 2 circle, from x = 0 to x = 2 at y = 1.
        f2b.moveTo(0, 1);
        f2b.lineTo(2, 1);
        return new ShapeIcon(f2b, 50, 50, false);
      }
      case F3: {
        GeneralPath f3 = new GeneralPath();
        f3.append(new Rectangle(0, 0, 4, 6), true);
        // A line across at y = 2, then an upright from y = 2 to y = 6 at x = 2, which splits only
        // the part below the cross line.
        f3.moveTo(0, 2);
        f3.lineTo(4, 2);
        f3.moveTo(2, 2);
        f3.lineTo(2, 6);
        return new ShapeIcon(f3, 50, 50, false);
      }
      case F3A: {
        GeneralPath f3a = new GeneralPath();
        // Three adjoining 4 by 6 rectangles, 12 units wide in all.
        f3a.append(new Rectangle(0, 0, 4, 6), true);
        f3a.append(new Rectangle(4, 0, 4, 6), true);
        f3a.append(new Rectangle(8, 0, 4, 6), true);
        return new ShapeIcon(f3a, 50, 50, false);
      }
      case F4: {
        GeneralPath f4 = new GeneralPath();
        f4.append(new Rectangle(0, 0, 4, 6), true);
        // Both dividers cross the whole outline: an upright at x = 2 and a line across at y = 2.
        f4.moveTo(2, 0);
        f4.lineTo(2, 6);
        f4.moveTo(0, 2);
        f4.lineTo(4, 2);
        return new ShapeIcon(f4, 50, 50, false);
      }
      case F4A: {
        GeneralPath f4a = new GeneralPath();
        // One 12 by 6 outline with a line across at y = 2 and two uprights below it at x = 4 and x
        // = 8.
        f4a.append(new Rectangle(0, 0, 12, 6), true);
        f4a.moveTo(0, 2);
        f4a.lineTo(12, 2);
        f4a.moveTo(4, 2);
        f4a.lineTo(4, 6);
        f4a.moveTo(8, 2);
        f4a.lineTo(8, 6);
        return new ShapeIcon(f4a, 50, 50, false);
      }
      case F6: {
        GeneralPath f6 = new GeneralPath();
        // The same three rectangles as F3A with one line across all of them at y = 2.
        f6.append(new Rectangle(0, 0, 4, 6), true);
        f6.append(new Rectangle(4, 0, 4, 6), true);
        f6.append(new Rectangle(8, 0, 4, 6), true);
        f6.moveTo(0, 2);
        f6.lineTo(12, 2);
        return new ShapeIcon(f6, 50, 50, false);
      }
      case FD1:{
        GeneralPath fd1f = new GeneralPath();
        // Uses larger coordinates (90 by 210) than the F icons. An inner 70 by 120 rectangle near
        // the top is appended with connect false, so it is a separate subpath.
        fd1f.append(new Rectangle(0, 0, 90, 210), true);
        fd1f.append(new Rectangle(10, 10, 70, 120), false);
        return new ShapeIcon(fd1f, 50, 50, false);
      }
      case FD2:{
        GeneralPath fd1f = new GeneralPath();
        fd1f.append(new Rectangle(0, 0, 90, 210), true);
        fd1f.append(new Rectangle(10, 10, 70, 120), false);
        // A second outline and inner rectangle placed 90 units to the right of the first.
        fd1f.append(new Rectangle(90, 0, 90, 210), false);
        fd1f.append(new Rectangle(100, 10, 70, 120), false);
        return new ShapeIcon(fd1f, 50, 50, false);
      }
      // ID1 and YD1 share one case and therefore one shape, an outline with a nearly full-height
      // inner rectangle.
      case ID1:
      case YD1:{
        GeneralPath id1f = new GeneralPath();
        id1f.append(new Rectangle(0, 0, 90, 210), true);
        id1f.append(new Rectangle(8, 10, 74, 200), false);
        return new ShapeIcon(id1f, 50, 50, false);
        
      }case ID2:{
        GeneralPath id1f = new GeneralPath();
        // A single 180-wide outline with an inner rectangle and a divider at x = 90.
        id1f.append(new Rectangle(0, 0, 180, 210), true);
        id1f.append(new Rectangle(8, 10, 164, 200), false);
        id1f.moveTo(90, 10);
        id1f.lineTo(90, 210);
        return new ShapeIcon(id1f, 50, 50, false);
      }
      default:
        // Every Kategori constant has a case above, so this is reached only if a constant is added
        // without one.
        throw new IllegalArgumentException("Fel kategori");
    }
  }

  /**
   * Outdoor treatment choices shown in the combo box. get4ebågkant is declared again here although
   * Beräkna already declares it. Every constant returns 0.4 times the type's _4ebågkant.
   */
  public static enum UTSIDA implements Beräkna {

    /**
     * With F1, h 2.1, b 1.2 and d 0.3, getAckYta gives 0.4 * 6.2 + 0.4 * 6.6 = 5.12 and getMatYta
     * gives 0.1 * 6.2 + 0.3 * 6.6 = 2.6.
     */
    KarmUtanFalsUtsidaBåge {

      @Override
      public String förkortning() {
        return "KUFUB";
      }

      @Override
      public String toString() {
        return "Karm utan fals + Utsida båge";
      }

      @Override
      public double getAckYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        // Uses only the Utv forms and ignores the spröjs counts and djup.
        return 0.4 * kat.bågeUtv(höjd, bredd) + 0.4 * kat.karmUtv(höjd, bredd);
      }

      @Override
      public double getMatYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        // djup multiplies the karm length directly, so matYta grows linearly with the djup field.
        // setUtomhus(true) disables that field, but setFormula still reads its last value.
        return materialBågFaktor * kat.bågeUtv(höjd, bredd) + djup * kat.karmUtv(höjd, bredd);
      }

      @Override
      public double get4ebågkant(Kategori kat, double höjd, double bredd) {
        // The same formula in every UTSIDA constant, so 0.84 for F1 with h 2.1.
        return kat._4ebågkant(höjd, bredd) * 0.4;
      }
    },
    /**
     * Adds 0.4 times spröjsTotal. For F1 with two of each count that is 0.4 * 6.2 = 2.48, giving
     * 7.6 in total.
     */
    KarmUtanFalsUtsidaBågeSpröjs {

      @Override
      public String förkortning() {
        return "KUFUBS";
      }

      @Override
      public String toString() {
        return "Karm utan fals + Utsida båge + Spröjs";
      }

      @Override
      public double getAckYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return 0.4 * kat.bågeUtv(höjd, bredd) + 0.4 * kat.karmUtv(höjd, bredd) + 0.4 * kat.spröjsTotal(höjd, bredd, SSN, LSN, SSÖ, LSÖ);
      }

      @Override
      public double getMatYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        // Spröjs material uses materialSpröjsFaktor, so 0.05 * 6.2 = 0.31 is added, giving 2.91
        // for the same F1 inputs.
        return materialBågFaktor * kat.bågeUtv(höjd, bredd) + djup * kat.karmUtv(höjd, bredd) + materialSpröjsFaktor * kat.spröjsTotal(höjd, bredd, SSN, LSN, SSÖ, LSÖ);
      }

      @Override
      public double get4ebågkant(Kategori kat, double höjd, double bredd) {
        return kat._4ebågkant(höjd, bredd) * 0.4;
      }
    },
    /**
     * Differs from KarmUtanFalsUtsidaBåge only in the karm weight, 0.6 instead of 0.4. For F1 that
     * gives 2.48 + 3.96 = 6.44.
     */
    KarmMedFalsUtsidaBåge {

      @Override
      public String förkortning() {
        return "KMFUB";
      }

      @Override
      public String toString() {
        return "Karm med fals + Utsida båge";
      }

      @Override
      public double getAckYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return 0.4 * kat.bågeUtv(höjd, bredd) + 0.6 * kat.karmUtv(höjd, bredd);
      }

      @Override
      public double getMatYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        // Matches KarmUtanFalsUtsidaBåge exactly, so only ackYta changes with the karm weight.
        return materialBågFaktor * kat.bågeUtv(höjd, bredd) + djup * kat.karmUtv(höjd, bredd);
      }

      @Override
      public double get4ebågkant(Kategori kat, double höjd, double bredd) {
        return kat._4ebågkant(höjd, bredd) * 0.4;
      }
    },
    /**
     * KarmMedFalsUtsidaBåge plus the 0.4 and materialSpröjsFaktor spröjs terms, so 6.44 + 2.48 =
     * 8.92 for F1 with two of each count.
     */
    KarmMedFalsUtsidaBågeSpröjs {

      @Override
      public String förkortning() {
        return "KMFUBS";
      }

      @Override
      public String toString() {
        return "Karm med fals + Utsida båge + Spröjs";
      }

      @Override
      public double getAckYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return 0.4 * kat.bågeUtv(höjd, bredd) + 0.6 * kat.karmUtv(höjd, bredd) + 0.4 * kat.spröjsTotal(höjd, bredd, SSN, LSN, SSÖ, LSÖ);
      }

      @Override
      public double getMatYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return materialBågFaktor * kat.bågeUtv(höjd, bredd) + djup * kat.karmUtv(höjd, bredd) + materialSpröjsFaktor * kat.spröjsTotal(höjd, bredd, SSN, LSN, SSÖ, LSÖ);
      }

      @Override
      public double get4ebågkant(Kategori kat, double höjd, double bredd) {
        return kat._4ebågkant(höjd, bredd) * 0.4;
      }
    };

    public abstract double get4ebågkant(Kategori kat, double höjd, double bredd);
  }

  /**
   * Choices shown after setUtomhus(false). Those starting with Karm add a djup-dependent karm
   * term, and those starting with MellanSida have no karm term and ignore djup. Each Spröjs
   * variant adds 0.4 times spröjsTotal to ackYta per side named. getFormelDim saves constants by
   * ordinal, so their order has to stay fixed.
   */
  public static enum INSIDA implements Beräkna {

    KarmInsida {

      @Override
      public double getAckYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        // An inline copy of the djupFaktor rule below: d 0.3 gives 0.45, and d of 0.50 or more
        // gives 1.0.
        double djupFaktor = 0.45;
        if (djup >= 0.50) {
          djupFaktor = 1.0;
        }
        // For F1 at h 2.1, b 1.2 and d 0.3 this gives 6.6 * 0.45 + 0.4 * 6.2 = 2.97 + 2.48 = 5.45.
        // With d 0.6 it becomes 6.6 + 2.48 = 9.08.
        return kat.karmInv(höjd, bredd) * djupFaktor + 0.4 * kat.bågeInv(höjd, bredd);
      }

      @Override
      public double getMatYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        // djup scales the karm length directly here rather than through the factor, so 0.3 * 6.6 +
        // 0.1 * 6.2 = 2.6 for F1.
        return djup * kat.karmInv(höjd, bredd) + materialBågFaktor * kat.bågeInv(höjd, bredd);
      }

      @Override
      public double get4ebågkant(Kategori kat, double höjd, double bredd) {
        return kat._4ebågkant(höjd, bredd) * 0.4;
      }

      @Override
      public String förkortning() {
        return "KI";
      }

      @Override
      public String toString() {
        return "Karm + Insida";
      }
    },
    /**
     * Adds one side of spröjs. For F1 with two of each count, that is 0.4 * 6.2 = 2.48 more ackYta
     * and 0.05 * 6.2 = 0.31 more matYta.
     */
    KarmInsidaSpröjs1Sida {

      @Override
      public double getAckYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        double djupFaktor = 0.45;
        if (djup >= 0.50) {
          djupFaktor = 1.0;
        }
        return kat.karmInv(höjd, bredd) * djupFaktor + 0.4 * kat.bågeInv(höjd, bredd) + 0.4 * kat.spröjsTotal(höjd, bredd, SSN, LSN, SSÖ, LSÖ);
      }

      @Override
      public double getMatYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return djup * kat.karmInv(höjd, bredd) + materialBågFaktor * kat.bågeInv(höjd, bredd) + materialSpröjsFaktor * kat.spröjsTotal(höjd, bredd, SSN, LSN, SSÖ, LSÖ);
      }

      @Override
      public double get4ebågkant(Kategori kat, double höjd, double bredd) {
        return kat._4ebågkant(höjd, bredd) * 0.4;
      }

      @Override
      public String förkortning() {
        return "KIS1S";
      }

      @Override
      public String toString() {
        return "Karm + Insida + Spröjs (1 sida)";
      }
    },
    /**
     * Doubles KarmInsida's båge weight to 0.8 and uses the shared djupFaktor. F1 gives 0.8 * 6.2 +
     * 0.45 * 6.6 = 4.96 + 2.97 = 7.93.
     */
    KarmInsidaMellanSidaEnkel {

      @Override
      public double getAckYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return 0.8 * kat.bågeInv(höjd, bredd) + djupFaktor(djup) * kat.karmInv(höjd, bredd);
      }

      @Override
      public double getMatYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        // The båge material weight is written out as 0.2, twice materialBågFaktor, so 1.24 + 1.98
        // = 3.22 for F1 at d 0.3.
        return 0.2 * kat.bågeInv(höjd, bredd) + djup * kat.karmInv(höjd, bredd);
      }

      @Override
      public double get4ebågkant(Kategori kat, double höjd, double bredd) {
        return kat._4ebågkant(höjd, bredd) * 0.4;
      }

      @Override
      public String förkortning() {
        return "KIMSE";
      }

      @Override
      public String toString() {
        return "Karm + Insida + mellansida enkel";
      }
    },
    KarmInsidaMellanSidaEnkelSpröjs1Sida {

      @Override
      public double getAckYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return 0.8 * kat.bågeInv(höjd, bredd) + djupFaktor(djup) * kat.karmInv(höjd, bredd) + 0.4 * kat.spröjsTotal(höjd, bredd, SSN, LSN, SSÖ, LSÖ);
      }

      @Override
      public double getMatYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return 0.2 * kat.bågeInv(höjd, bredd) + djup * kat.karmInv(höjd, bredd) + materialSpröjsFaktor * kat.spröjsTotal(höjd, bredd, SSN, LSN, SSÖ, LSÖ);
      }

      @Override
      public double get4ebågkant(Kategori kat, double höjd, double bredd) {
        return kat._4ebågkant(höjd, bredd) * 0.4;
      }

      @Override
      public String förkortning() {
        return "KIMSES1S";
      }

      @Override
      public String toString() {
        return "Karm + Insida + mellansida enkel + Spröjs (1 sida)";
      }
    },
    /**
     * Two sides of spröjs: 0.8 times spröjsTotal in ackYta and 0.1 times it in matYta.
     */
    KarmInsidaMellanSidaEnkelSpröjs2Sidor {

      @Override
      public double getAckYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return 0.8 * kat.bågeInv(höjd, bredd) + djupFaktor(djup) * kat.karmInv(höjd, bredd) + 0.8 * kat.spröjsTotal(höjd, bredd, SSN, LSN, SSÖ, LSÖ);
      }

      @Override
      public double getMatYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return 0.2 * kat.bågeInv(höjd, bredd) + djup * kat.karmInv(höjd, bredd) + 0.1 * kat.spröjsTotal(höjd, bredd, SSN, LSN, SSÖ, LSÖ);
      }

      @Override
      public double get4ebågkant(Kategori kat, double höjd, double bredd) {
        return kat._4ebågkant(höjd, bredd) * 0.4;
      }

      @Override
      public String förkortning() {
        return "KIMSES2S";
      }

      @Override
      public String toString() {
        return "Karm + Insida + mellansida enkel + Spröjs (2 sidor)";
      }
    },
    /**
     * The båge weight is about 1.2, three times KarmInsida's 0.4, so F1 gives about 7.44 + 2.97 =
     * 10.41.
     */
    KarmInsidaMellanSidaDubbel {

      @Override
      public double getAckYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return 1.2000000000000002 * kat.bågeInv(höjd, bredd) + djupFaktor(djup) * kat.karmInv(höjd, bredd);
      }

      @Override
      public double getMatYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        // materialBågFaktor * 3.0 makes 0.3 per båge length, so 1.86 + 1.98 = 3.84 for F1 at d
        // 0.3.
        return materialBågFaktor * 3.0 * kat.bågeInv(höjd, bredd) + djup * kat.karmInv(höjd, bredd);
      }

      @Override
      public double get4ebågkant(Kategori kat, double höjd, double bredd) {
        return kat._4ebågkant(höjd, bredd) * 0.4;
      }

      @Override
      public String förkortning() {
        return "KIMSD";
      }

      @Override
      public String toString() {
        return "Karm + Insida + mellansida dubbel";
      }
    },
    KarmInsidaMellanSidaDubbelSpröjs1Sida {

      @Override
      public double getAckYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return 1.2000000000000002 * kat.bågeInv(höjd, bredd) + djupFaktor(djup) * kat.karmInv(höjd, bredd) + 0.4 * kat.spröjsTotal(höjd, bredd, SSN, LSN, SSÖ, LSÖ);
      }

      @Override
      public double getMatYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return materialBågFaktor * 3.0 * kat.bågeInv(höjd, bredd) + djup * kat.karmInv(höjd, bredd) + materialSpröjsFaktor * kat.spröjsTotal(höjd, bredd, SSN, LSN, SSÖ, LSÖ);
      }

      @Override
      public double get4ebågkant(Kategori kat, double höjd, double bredd) {
        return kat._4ebågkant(höjd, bredd) * 0.4;
      }

      @Override
      public String förkortning() {
        return "KIMSDS1S";
      }

      @Override
      public String toString() {
        return "Karm + Insida + mellansida dubbel + Spröjs (1 sida)";
      }
    },
    KarmInsidaMellanSidaDubbelSpröjs2Sidor {

      @Override
      public double getAckYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return 1.2000000000000002 * kat.bågeInv(höjd, bredd) + djupFaktor(djup) * kat.karmInv(höjd, bredd) + 0.8 * kat.spröjsTotal(höjd, bredd, SSN, LSN, SSÖ, LSÖ);
      }

      @Override
      public double getMatYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return materialBågFaktor * 3.0 * kat.bågeInv(höjd, bredd) + djup * kat.karmInv(höjd, bredd) + 0.1 * kat.spröjsTotal(höjd, bredd, SSN, LSN, SSÖ, LSÖ);
      }

      @Override
      public double get4ebågkant(Kategori kat, double höjd, double bredd) {
        return kat._4ebågkant(höjd, bredd) * 0.4;
      }

      @Override
      public String förkortning() {
        return "KIMSDS2S";
      }

      @Override
      public String toString() {
        return "Karm + Insida + mellansida dubbel + Spröjs (2 sidor)";
      }
    },
    /**
     * Three sides: about 1.2 times spröjsTotal in ackYta and about 0.15 times it in matYta, three
     * times the one-side weights.
     */
    KarmInsidaMellanSidaDubbelSpröjs3Sidor {

      @Override
      public double getAckYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return 1.2000000000000002 * kat.bågeInv(höjd, bredd) + djupFaktor(djup) * kat.karmInv(höjd, bredd) + 1.2000000000000002 * kat.spröjsTotal(höjd, bredd, SSN, LSN, SSÖ, LSÖ);
      }

      @Override
      public double getMatYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return materialBågFaktor * 3.0 * kat.bågeInv(höjd, bredd) + djup * kat.karmInv(höjd, bredd) + 0.15000000000000002 * kat.spröjsTotal(höjd, bredd, SSN, LSN, SSÖ, LSÖ);
      }

      @Override
      public double get4ebågkant(Kategori kat, double höjd, double bredd) {
        return kat._4ebågkant(höjd, bredd) * 0.4;
      }

      @Override
      public String förkortning() {
        return "KIMSDS3S";
      }

      @Override
      public String toString() {
        return "Karm + Insida + mellansida dubbel + Spröjs (3 sidor)";
      }
    },
    /**
     * The båge weight is 2.0 here, so F1 gives 2.0 * 6.2 + 0.45 * 6.6 = 12.4 + 2.97 = 15.37.
     */
    KarmInsidaMellanSidaKopplad {

      @Override
      public double getAckYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return 2.0 * kat.bågeInv(höjd, bredd) + djupFaktor(djup) * kat.karmInv(höjd, bredd);
      }

      @Override
      public double getMatYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        // Five times materialBågFaktor, so 0.5 * 6.2 + 0.3 * 6.6 = 3.1 + 1.98 = 5.08 for F1.
        return materialBågFaktor * 5.0 * kat.bågeInv(höjd, bredd) + djup * kat.karmInv(höjd, bredd);
      }

      @Override
      public double get4ebågkant(Kategori kat, double höjd, double bredd) {
        return kat._4ebågkant(höjd, bredd) * 0.4;
      }

      @Override
      public String förkortning() {
        return "KIMSK";
      }

      @Override
      public String toString() {
        return "Karm + Insida + mellansida kopplad";
      }
    },
    KarmInsidaMellanSidaKoppladSpröjs1Sida {

      @Override
      public double getAckYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return 2.0 * kat.bågeInv(höjd, bredd) + djupFaktor(djup) * kat.karmInv(höjd, bredd) + 0.4 * kat.spröjsTotal(höjd, bredd, SSN, LSN, SSÖ, LSÖ);
      }

      @Override
      public double getMatYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return materialBågFaktor * 5.0 * kat.bågeInv(höjd, bredd) + djup * kat.karmInv(höjd, bredd) + materialSpröjsFaktor * kat.spröjsTotal(höjd, bredd, SSN, LSN, SSÖ, LSÖ);
      }

      @Override
      public double get4ebågkant(Kategori kat, double höjd, double bredd) {
        return kat._4ebågkant(höjd, bredd) * 0.4;
      }

      @Override
      public String förkortning() {
        return "KIMSKS1S";
      }

      @Override
      public String toString() {
        return "Karm + Insida + mellansida kopplad + Spröjs (1 sida)";
      }
    },
    KarmInsidaMellanSidaKoppladSpröjs2Sidor {

      @Override
      public double getAckYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return 2.0 * kat.bågeInv(höjd, bredd) + djupFaktor(djup) * kat.karmInv(höjd, bredd) + 0.8 * kat.spröjsTotal(höjd, bredd, SSN, LSN, SSÖ, LSÖ);
      }

      @Override
      public double getMatYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return materialBågFaktor * 5.0 * kat.bågeInv(höjd, bredd) + djup * kat.karmInv(höjd, bredd) + 0.1 * kat.spröjsTotal(höjd, bredd, SSN, LSN, SSÖ, LSÖ);
      }

      @Override
      public double get4ebågkant(Kategori kat, double höjd, double bredd) {
        return kat._4ebågkant(höjd, bredd) * 0.4;
      }

      @Override
      public String förkortning() {
        return "KIMSKS2S";
      }

      @Override
      public String toString() {
        return "Karm + Insida + mellansida kopplad + Spröjs (2 sidor)";
      }
    },
    KarmInsidaMellanSidaKoppladSpröjs3Sidor {

      @Override
      public double getAckYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return 2.0 * kat.bågeInv(höjd, bredd) + djupFaktor(djup) * kat.karmInv(höjd, bredd) + 1.2000000000000002 * kat.spröjsTotal(höjd, bredd, SSN, LSN, SSÖ, LSÖ);
      }

      @Override
      public double getMatYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return materialBågFaktor * 5.0 * kat.bågeInv(höjd, bredd) + djup * kat.karmInv(höjd, bredd) + 0.15000000000000002 * kat.spröjsTotal(höjd, bredd, SSN, LSN, SSÖ, LSÖ);
      }

      @Override
      public double get4ebågkant(Kategori kat, double höjd, double bredd) {
        return kat._4ebågkant(höjd, bredd) * 0.4;
      }

      @Override
      public String förkortning() {
        return "KIMSKS3S";
      }

      @Override
      public String toString() {
        return "Karm + Insida + mellansida kopplad + Spröjs (3 sidor)";
      }
    },
    /**
     * Four sides: 1.6 and 0.2, four times the one-side weights.
     */
    KarmInsidaMellanSidaKoppladSpröjs4Sidor {

      @Override
      public double getAckYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return 2.0 * kat.bågeInv(höjd, bredd) + djupFaktor(djup) * kat.karmInv(höjd, bredd) + 1.6 * kat.spröjsTotal(höjd, bredd, SSN, LSN, SSÖ, LSÖ);
      }

      @Override
      public double getMatYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return materialBågFaktor * 5.0 * kat.bågeInv(höjd, bredd) + djup * kat.karmInv(höjd, bredd) + 0.2 * kat.spröjsTotal(höjd, bredd, SSN, LSN, SSÖ, LSÖ);
      }

      @Override
      public double get4ebågkant(Kategori kat, double höjd, double bredd) {
        return kat._4ebågkant(höjd, bredd) * 0.4;
      }

      @Override
      public String förkortning() {
        return "KIMSKS4S";
      }

      @Override
      public String toString() {
        return "Karm + Insida + mellansida kopplad + Spröjs (4 sidor)";
      }
    },
    /**
     * Five sides: 2.0 times spröjsTotal in ackYta and 0.25 times it in matYta. For F1 with two of
     * each count, the spröjs part adds 12.4 to ackYta.
     */
    KarmInsidaMellansidaKoppladSpröjs5Sidor {

      @Override
      public double getAckYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return 2.0 * kat.bågeInv(höjd, bredd) + djupFaktor(djup) * kat.karmInv(höjd, bredd) + 2.0 * kat.spröjsTotal(höjd, bredd, SSN, LSN, SSÖ, LSÖ);
      }

      @Override
      public double getMatYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return materialBågFaktor * 5.0 * kat.bågeInv(höjd, bredd) + djup * kat.karmInv(höjd, bredd) + 0.25 * kat.spröjsTotal(höjd, bredd, SSN, LSN, SSÖ, LSÖ);
      }

      @Override
      public double get4ebågkant(Kategori kat, double höjd, double bredd) {
        return kat._4ebågkant(höjd, bredd) * 0.4;
      }

      @Override
      public String förkortning() {
        return "KIMSKS5S";
      }

      @Override
      public String toString() {
        return "Karm + Insida + mellansida kopplad + Spröjs (5 sidor)";
      }
    },
    /**
     * No karm term, and djup is ignored. F1 gives 0.4 * 6.2 = 2.48 for ackYta and 0.1 * 6.2 = 0.62
     * for matYta.
     */
    MellanSidaEnkel {

      @Override
      public double getAckYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return 0.4 * kat.bågeInv(höjd, bredd);
      }

      @Override
      public double getMatYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return materialBågFaktor * kat.bågeInv(höjd, bredd);
      }

      @Override
      public double get4ebågkant(Kategori kat, double höjd, double bredd) {
        return kat._4ebågkant(höjd, bredd) * 0.4;
      }

      @Override
      public String förkortning() {
        return "MSE";
      }

      @Override
      public String toString() {
        return "Mellansida enkel";
      }
    },
    MellanSidaEnkelSpröjs1Sida {

      @Override
      public double getAckYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return 0.4 * kat.bågeInv(höjd, bredd) + 0.4 * kat.spröjsTotal(höjd, bredd, SSN, LSN, SSÖ, LSÖ);
      }

      @Override
      public double getMatYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return materialBågFaktor * kat.bågeInv(höjd, bredd) + materialSpröjsFaktor * kat.spröjsTotal(höjd, bredd, SSN, LSN, SSÖ, LSÖ);
      }

      @Override
      public double get4ebågkant(Kategori kat, double höjd, double bredd) {
        return kat._4ebågkant(höjd, bredd) * 0.4;
      }

      @Override
      public String förkortning() {
        return "MSES1S";
      }

      @Override
      public String toString() {
        return "Mellansida enkel + Spröjs (1 sida)";
      }
    },
    /**
     * Twice MellanSidaEnkel in both figures, so 4.96 and 1.24 for F1.
     */
    MellanSidaDubbel {

      @Override
      public double getAckYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return 0.4 * kat.bågeInv(höjd, bredd) * 2.0;
      }

      @Override
      public double getMatYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return materialBågFaktor * (kat.bågeInv(höjd, bredd) * 2.0);
      }

      @Override
      public double get4ebågkant(Kategori kat, double höjd, double bredd) {
        return kat._4ebågkant(höjd, bredd) * 0.4;
      }

      @Override
      public String förkortning() {
        return "MSD";
      }

      @Override
      public String toString() {
        return "Mellansida dubbel";
      }
    },
    /**
     * MellanSidaDubbel plus one side of spröjs, so 4.96 + 2.48 = 7.44 ackYta for F1 with two of
     * each count.
     */
    MellanSidaDubbelSpröjs1Sida {

      @Override
      public double getAckYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return 0.4 * kat.bågeInv(höjd, bredd) * 2.0 + 0.4 * kat.spröjsTotal(höjd, bredd, SSN, LSN, SSÖ, LSÖ);
      }

      @Override
      public double getMatYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return materialBågFaktor * kat.bågeInv(höjd, bredd) * 2.0 + materialSpröjsFaktor * kat.spröjsTotal(höjd, bredd, SSN, LSN, SSÖ, LSÖ);
      }

      @Override
      public double get4ebågkant(Kategori kat, double höjd, double bredd) {
        return kat._4ebågkant(höjd, bredd) * 0.4;
      }

      @Override
      public String förkortning() {
        return "MSDS1S";
      }

      @Override
      public String toString() {
        return "Mellansida dubbel + Spröjs (1 sida)";
      }
    },
    MellanSidaDubbelSpröjs2Sidor {

      @Override
      public double getAckYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return 0.4 * kat.bågeInv(höjd, bredd) * 2.0 + 0.8 * kat.spröjsTotal(höjd, bredd, SSN, LSN, SSÖ, LSÖ);
      }

      @Override
      public double getMatYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return materialBågFaktor * kat.bågeInv(höjd, bredd) * 2.0 + 0.1 * kat.spröjsTotal(höjd, bredd, SSN, LSN, SSÖ, LSÖ);
      }

      @Override
      public double get4ebågkant(Kategori kat, double höjd, double bredd) {
        return kat._4ebågkant(höjd, bredd) * 0.4;
      }

      @Override
      public String förkortning() {
        return "MSDS2S";
      }

      @Override
      public String toString() {
        return "Mellansida dubbel + Spröjs (2 sidor)";
      }
    },
    /**
     * ackYta is 1.6 times båge, 9.92 for F1. matYta uses materialBågFaktor * 4.0, which is 0.4 per
     * length and gives 2.48.
     */
    MellanSidaDubbelKopplad {

      @Override
      public double getAckYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return 1.6 * kat.bågeInv(höjd, bredd);
      }

      @Override
      public double getMatYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return materialBågFaktor * (4.0 * kat.bågeInv(höjd, bredd));
      }

      @Override
      public double get4ebågkant(Kategori kat, double höjd, double bredd) {
        return kat._4ebågkant(höjd, bredd) * 0.4;
      }

      @Override
      public String förkortning() {
        return "MSDK";
      }

      @Override
      public String toString() {
        return "Mellansida dubbelkopplad";
      }
    },
    MellanSidaDubbelKoppladSpröjs1Sida {

      @Override
      public double getAckYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return 1.6 * kat.bågeInv(höjd, bredd) + 0.4 * kat.spröjsTotal(höjd, bredd, SSN, LSN, SSÖ, LSÖ);
      }

      @Override
      public double getMatYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        // The 0.4 written here equals materialBågFaktor * 4.0 above, so the båge part of matYta
        // matches MellanSidaDubbelKopplad. That gives 2.48 + 0.31 = 2.79 for F1 with two of each
        // count.
        return 0.4 * kat.bågeInv(höjd, bredd) + materialSpröjsFaktor * kat.spröjsTotal(höjd, bredd, SSN, LSN, SSÖ, LSÖ);
      }

      @Override
      public double get4ebågkant(Kategori kat, double höjd, double bredd) {
        return kat._4ebågkant(höjd, bredd) * 0.4;
      }

      @Override
      public String förkortning() {
        return "MSDKS1S";
      }

      @Override
      public String toString() {
        return "Mellansida dubbelkopplad + Spröjs (1 sida)";
      }
    },
    MellanSidaDubbelKoppladSpröjs2Sidor {

      @Override
      public double getAckYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return 1.6 * kat.bågeInv(höjd, bredd) + 0.8 * kat.spröjsTotal(höjd, bredd, SSN, LSN, SSÖ, LSÖ);
      }

      @Override
      public double getMatYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return 0.4 * kat.bågeInv(höjd, bredd) + 0.1 * kat.spröjsTotal(höjd, bredd, SSN, LSN, SSÖ, LSÖ);
      }

      @Override
      public double get4ebågkant(Kategori kat, double höjd, double bredd) {
        return kat._4ebågkant(höjd, bredd) * 0.4;
      }

      @Override
      public String förkortning() {
        return "MSDKS2S";
      }

      @Override
      public String toString() {
        return "Mellansida dubbelkopplad + Spröjs (2 sidor)";
      }
    },
    MellanSidaDubbelKoppladSpröjs3Sidor {

      @Override
      public double getAckYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return 1.6 * kat.bågeInv(höjd, bredd) + 1.2000000000000002 * kat.spröjsTotal(höjd, bredd, SSN, LSN, SSÖ, LSÖ);
      }

      @Override
      public double getMatYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return 0.4 * kat.bågeInv(höjd, bredd) + 0.15000000000000002 * kat.spröjsTotal(höjd, bredd, SSN, LSN, SSÖ, LSÖ);
      }

      @Override
      public double get4ebågkant(Kategori kat, double höjd, double bredd) {
        return kat._4ebågkant(höjd, bredd) * 0.4;
      }

      @Override
      public String förkortning() {
        return "MSDKS3S";
      }

      @Override
      public String toString() {
        return "Mellansida dubbelkopplad + Spröjs (3 sidor)";
      }
    },
    /**
     * Four sides on the dubbelkopplad base, so ackYta is 1.6 * 6.2 + 1.6 * 6.2 = 19.84 for F1 with
     * two of each count.
     */
    MellanSidaDubbelKoppladSpröjs4Sidor {

      @Override
      public double getAckYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return 1.6 * kat.bågeInv(höjd, bredd) + 1.6 * kat.spröjsTotal(höjd, bredd, SSN, LSN, SSÖ, LSÖ);
      }

      @Override
      public double getMatYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return 0.4 * kat.bågeInv(höjd, bredd) + 0.2 * kat.spröjsTotal(höjd, bredd, SSN, LSN, SSÖ, LSÖ);
      }

      @Override
      public double get4ebågkant(Kategori kat, double höjd, double bredd) {
        return kat._4ebågkant(höjd, bredd) * 0.4;
      }

      @Override
      public String förkortning() {
        return "MSDKS4S";
      }

      @Override
      public String toString() {
        return "Mellansida dubbelkopplad + Spröjs (4 sidor)";
      }
    };

    /**
     * Returns 0.45 when djup is below 0.50 and 1.0 from 0.50 up. DÖRR has its own helper that
     * uses 0.4 instead of 0.45.
     */
    private static double djupFaktor(double djup) {
      double djupFaktor = 0.45;
      // The boundary is inclusive: exactly 0.50 already gives 1.0, while 0.49 still gives 0.45.
      if (djup >= 0.50) {
        djupFaktor = 1.0;
      }
      return djupFaktor;
    }

    public abstract double get4ebågkant(Kategori kat, double höjd, double bredd);
  }

  /**
   * Choices shown only after setEnableFonster(false), which only the ID1, ID2 and YD1 handlers
   * call. None of them uses bågeInv or the spröjs counts. Foder 2 Sidor doubles the karm term, and
   * Dörrblad x2 doubles the dörrblad term. getFormelDim saves constants by ordinal, so their order
   * has to stay fixed.
   */
  public static enum DÖRR implements Beräkna {

    /**
     * For ID1 with h 2.1, b 0.9 and d 0.3, ackYta is 1.6 + 0.4 * 5.1 = 3.64 and matYta is 1.0 *
     * 1.6 + 0.3 * 5.1 = 3.13.
     */
    KarmFoder1SidaDörrblad {

      @Override
      public double getAckYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return kat.dörrbladInv(höjd, bredd) + djupFaktor(djup) * kat.karmInv(höjd, bredd);
      }

      @Override
      public double getMatYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return materialDörrFaktor * kat.dörrbladInv(höjd, bredd) + djup * kat.karmInv(höjd, bredd);
      }

      @Override
      public double get4ebågkant(Kategori kat, double höjd, double bredd) {
        return kat._4ebågkant(höjd, bredd) * 0.4;
      }

      @Override
      public String förkortning() {
        return "KF1SD";
      }

      @Override
      public String toString() {
        return "Karm + Foder (1 sida) + Dörrblad";
      }
    },
    KarmFoder1SidaDörrbladx2 {

      @Override
      public double getAckYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        // x2 doubles only the dörrblad term, so 3.2 + 2.04 = 5.24 for the same ID1 inputs.
        return 2 * kat.dörrbladInv(höjd, bredd) + djupFaktor(djup) * kat.karmInv(höjd, bredd);
      }

      @Override
      public double getMatYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return materialDörrFaktor * 2 * kat.dörrbladInv(höjd, bredd) + djup * kat.karmInv(höjd, bredd);
      }

      @Override
      public double get4ebågkant(Kategori kat, double höjd, double bredd) {
        return kat._4ebågkant(höjd, bredd) * 0.4;
      }

      @Override
      public String förkortning() {
        return "KF1SD2";
      }

      @Override
      public String toString() {
        return "Karm + Foder (1 sida) + Dörrblad x2";
      }
    },
    /**
     * Karm only, with no dörrblad term, so 0.4 * 5.1 = 2.04 for ID1 at d 0.3.
     */
    KarmFoder1Sida {

      @Override
      public double getAckYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return djupFaktor(djup) * kat.karmInv(höjd, bredd);
      }

      @Override
      public double getMatYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return materialDörrFaktor * djup * kat.karmInv(höjd, bredd);
      }

      @Override
      public double get4ebågkant(Kategori kat, double höjd, double bredd) {
        return kat._4ebågkant(höjd, bredd) * 0.4;
      }

      @Override
      public String förkortning() {
        return "KF1S";
      }

      @Override
      public String toString() {
        return "Karm + Foder (1 sida)";
      }
    },
    /**
     * Doubles the djupFaktor karm term, so 1.6 + 2 * 0.4 * 5.1 = 5.68 for ID1.
     */
    KarmFoder2SidorDörrblad {

      @Override
      public double getAckYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return kat.dörrbladInv(höjd, bredd) + 2 * djupFaktor(djup) * kat.karmInv(höjd, bredd);
      }

      @Override
      public double getMatYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        // matYta doubles the djup karm term the same way, so 1.6 + 2.0 * 0.3 * 5.1 = 4.66.
        return materialDörrFaktor * kat.dörrbladInv(höjd, bredd) + 2.0 * djup * kat.karmInv(höjd, bredd);
      }

      @Override
      public double get4ebågkant(Kategori kat, double höjd, double bredd) {
        return kat._4ebågkant(höjd, bredd) * 0.4;
      }

      @Override
      public String förkortning() {
        return "KF2SD";
      }

      @Override
      public String toString() {
        return "Karm + Foder (2 sidor) + Dörrblad";
      }
    },
    KarmFoder2SidorDörrbladx2 {

      @Override
      public double getAckYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return 2 * kat.dörrbladInv(höjd, bredd) + 2 * djupFaktor(djup) * kat.karmInv(höjd, bredd);
      }

      @Override
      public double getMatYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return materialDörrFaktor * 2 * kat.dörrbladInv(höjd, bredd) + 2.0 * djup * kat.karmInv(höjd, bredd);
      }

      @Override
      public double get4ebågkant(Kategori kat, double höjd, double bredd) {
        return kat._4ebågkant(höjd, bredd) * 0.4;
      }

      @Override
      public String förkortning() {
        return "KF2SD2";
      }

      @Override
      public String toString() {
        return "Karm + Foder (2 sidor) + Dörrblad x2";
      }
    },
    /**
     * Karm only, doubled, so 2 * 0.4 * 5.1 = 4.08 for ID1 at d 0.3.
     */
    KarmFoder2Sidor {

      @Override
      public double getAckYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return 2 * djupFaktor(djup) * kat.karmInv(höjd, bredd);
      }

      @Override
      public double getMatYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ) {
        return materialDörrFaktor * 2.0 * djup * kat.karmInv(höjd, bredd);
      }

      @Override
      public double get4ebågkant(Kategori kat, double höjd, double bredd) {
        return kat._4ebågkant(höjd, bredd) * 0.4;
      }

      @Override
      public String förkortning() {
        return "KF2S";
      }

      @Override
      public String toString() {
        return "Karm + Foder (2 sidor)";
      }
    };

    /**
     * Private to DÖRR, so changing INSIDA's helper leaves DÖRR results unchanged. Here 0.49 gives
     * 0.4 and 0.50 gives 1.0.
     */
    private static double djupFaktor(double djup) {
      double djupFaktor = 0.4;
      if (djup >= 0.50) {
        djupFaktor = 1.0;
      }
      return djupFaktor;
    }

    public abstract double get4ebågkant(Kategori kat, double höjd, double bredd);
  }

  /**
   * Common contract for the three choice enums. The combo model holds Beräkna values, so
   * setFormula can call whichever choice is selected without knowing its enum.
   */
  public interface Beräkna {

    /**
     * Implementations may ignore any argument: DÖRR ignores all four counts, and the MellanSida
     * choices ignore djup.
     */
    public double getAckYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ);

    /**
     * Takes the same arguments but is computed on its own, and nothing ties its weights to those
     * of getAckYta.
     */
    public double getMatYta(Kategori kat, double höjd, double bredd, double djup, int SSN, int LSN, int SSÖ, int LSÖ);

    /**
     * Every implementation shown returns 0.4 * kat._4ebågkant(höjd, bredd), whatever the choice.
     */
    public double get4ebågkant(Kategori kat, double höjd, double bredd);

    /** Returnera en förkortning. */
    public String förkortning();
  }

  /**
   * initComponents has to run first, because jComboBox1 and the other components must exist before
   * the model is attached.
   */
  public Fonster2011() {
    initComponents();
    // Each list holds one enum's constants in declaration order, so the list shown in the combo
    // box never mixes INSIDA, UTSIDA and DÖRR.
    for (INSIDA ins : INSIDA.values()) {
      insida.add(ins);
    }
    for (UTSIDA ut : UTSIDA.values()) {
      utsida.add(ut);
    }
    for (DÖRR dörr : DÖRR.values()) {
      dorrModel.add(dörr);
    }
    // The model starts with an empty list and is filled only through setListData.
    model = new GenericComboBoxModel<>(new ArrayList<Beräkna>(), true);
    // The panel opens with the UTSIDA choices.
    model.setListData(utsida);
    jComboBox1.setModel(model);
    // Selecting index 0 gives the combo box a choice from the start, so the cast in setFormula has
    // a Beräkna to work with.
    jComboBox1.setSelectedIndex(0);
    ackYta = 0.0;
    // Points defaultModel at the same utsida instance, so foder and getFormelDim treat the panel
    // as in the setUtomhus(true) state until setUtomhus(false) is called.
    defaultModel = utsida;
  }

  /** This method is called from within the constructor to initialize the form. */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">
  private void initComponents() {
    buttonGroup1 = new javax.swing.ButtonGroup();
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

    // Five rows by three columns, exactly the 15 type buttons added below.
    jPanel1.setLayout(new java.awt.GridLayout(5, 3));

    // Joining buttonGroup1 keeps at most one type selected, and closeOk checks the group's
    // selection before computing.
    buttonGroup1.add(f1);
    // The icon comes from buildIcon with the same Kategori that this button's handler assigns.
    f1.setIcon(buildIcon(Kategori.F1));
    f1.setText("F1");
    f1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    f1.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    // Each button has its own handler, and every handler checks evt.getSource before changing
    // state.
    f1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        f1fonsterEvent(evt);
      }
    });
    jPanel1.add(f1);

    buttonGroup1.add(f1a);
    f1a.setIcon(buildIcon(Kategori.F1A));
    f1a.setText("F1a");
    f1a.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    f1a.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    f1a.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        f1afonsterEvent(evt);
      }
    });
    jPanel1.add(f1a);

    buttonGroup1.add(f2);
    f2.setIcon(buildIcon(Kategori.F2));
    f2.setText("F2");
    f2.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    f2.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    f2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        f2fonsterEvent(evt);
      }
    });
    jPanel1.add(f2);

    buttonGroup1.add(f2a);
    f2a.setIcon(buildIcon(Kategori.F2A));
    f2a.setText("F2a");
    f2a.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    f2a.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    f2a.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        f2afonsterEvent(evt);
      }
    });
    jPanel1.add(f2a);

    buttonGroup1.add(f2b);
    f2b.setIcon(buildIcon(Kategori.F2B));
    f2b.setText("F2b");
    f2b.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    f2b.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    f2b.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        f2bfonsterEvent(evt);
      }
    });
    jPanel1.add(f2b);

    buttonGroup1.add(f3);
    f3.setIcon(buildIcon(Kategori.F3));
    f3.setText("F3");
    f3.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    f3.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    f3.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        f3fonsterEvent(evt);
      }
    });
    jPanel1.add(f3);

    buttonGroup1.add(f3a);
    f3a.setIcon(buildIcon(Kategori.F3A));
    f3a.setText("F3a");
    f3a.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    f3a.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    f3a.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        f3afonsterEvent(evt);
      }
    });
    jPanel1.add(f3a);

    buttonGroup1.add(f4);
    f4.setIcon(buildIcon(Kategori.F4));
    f4.setText("F4");
    f4.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    f4.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    f4.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        f4fonsterEvent(evt);
      }
    });
    jPanel1.add(f4);

    buttonGroup1.add(f4a);
    f4a.setIcon(buildIcon(Kategori.F4A));
    f4a.setText("F4a");
    f4a.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    f4a.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    f4a.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        f4afonsterEvent(evt);
      }
    });
    jPanel1.add(f4a);

    buttonGroup1.add(f6);
    f6.setIcon(buildIcon(Kategori.F6));
    f6.setText("F6");
    f6.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    f6.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    f6.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        f6fonsterEvent(evt);
      }
    });
    jPanel1.add(f6);

    buttonGroup1.add(fd1);
    fd1.setIcon(buildIcon(Kategori.FD1));
    fd1.setText("FD1");
    fd1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    fd1.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    fd1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        fd1fonsterEvent(evt);
      }
    });
    jPanel1.add(fd1);

    buttonGroup1.add(fd2);
    fd2.setIcon(buildIcon(Kategori.FD2));
    fd2.setText("FD2");
    fd2.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    fd2.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    fd2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        fd2fonsterEvent(evt);
      }
    });
    jPanel1.add(fd2);

    buttonGroup1.add(id1);
    id1.setIcon(buildIcon(Kategori.ID1));
    id1.setText("ID1");
    id1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    id1.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    id1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        id1fonsterEvent(evt);
      }
    });
    jPanel1.add(id1);

    buttonGroup1.add(id2);
    id2.setIcon(buildIcon(Kategori.ID2));
    id2.setText("ID2");
    id2.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    id2.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    id2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        id2fonsterEvent(evt);
      }
    });
    jPanel1.add(id2);
    
    buttonGroup1.add(yd1);
    yd1.setIcon(buildIcon(Kategori.YD1));
    yd1.setText("YD1");
    yd1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    yd1.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    yd1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        yd1fonsterEvent(evt);
      }
    });
    jPanel1.add(yd1);

    jPanel2.setDoubleBuffered(false);
    // Input column stacked top to bottom: the Beräkna combo, the measure fields, the label row,
    // the spröjs grid and the two option checkboxes.
    jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2, javax.swing.BoxLayout.Y_AXIS));

    jPanel3.setLayout(new javax.swing.BoxLayout(jPanel3, javax.swing.BoxLayout.Y_AXIS));

    // jComboBox1 gets its model in the constructor, after this method returns.
    jPanel3.add(jComboBox1);

    jPanel2.add(jPanel3);

    // Three label and field pairs, for Karmbredd, Karmhöjd and Karmdjup med foder.
    jPanel5.setLayout(new java.awt.GridLayout(3, 2));

    jLabel2.setText("Karmbredd");
    jPanel5.add(jLabel2);

    // Starts as "1", the same value getValue writes back after bad input.
    bredd.setText("1");
    // Selecting all text on focus lets a typed value replace the old one.
    bredd.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusGained(java.awt.event.FocusEvent evt) {
        breddmarkeraText(evt);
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
        hojdmarkeraText(evt);
      }
    });
    jPanel5.add(hojd);

    jLabel3.setText("Karmdjup med foder");
    jPanel5.add(jLabel3);

    // The default djup is the text "0,30" and is parsed by StaticHelpers.parseDouble like any
    // typed value.
    djup.setText("0,30");
    djup.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusGained(java.awt.event.FocusEvent evt) {
        djupmarkeraText(evt);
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

    // Three by three grid: a header row (blank, Båge, Övre båge), then one row each for stående
    // and liggande, with the lower combo before the övre one.
    jPanel6.setLayout(new java.awt.GridLayout(3, 3));
    jPanel6.add(jLabel9);

    jLabel5.setText("Båge");
    jPanel6.add(jLabel5);

    jLabel6.setText("Övre båge");
    jPanel6.add(jLabel6);

    jLabel7.setText("Ant. stående");
    jPanel6.add(jLabel7);

    // Counts 0 to 5 stored as strings. getValueFromGui and getFormelDim parse them with
    // Integer.valueOf, and setState selects them with Integer.toString, so the items have to stay
    // Strings.
    staende.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "0", "1", "2", "3", "4", "5" }));
    jPanel6.add(staende);

    staendeO.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "0", "1", "2", "3", "4", "5" }));
    jPanel6.add(staendeO);

    jLabel8.setText("Ant. liggande");
    jPanel6.add(jLabel8);

    liggande.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "0", "1", "2", "3", "4", "5" }));
    liggande.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        liggandeActionPerformed(evt);
      }
    });
    jPanel6.add(liggande);

    liggandeO.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "0", "1", "2", "3", "4", "5" }));
    jPanel6.add(liggandeO);

    jPanel2.add(jPanel6);

    jPanel7.setLayout(new javax.swing.BoxLayout(jPanel7, javax.swing.BoxLayout.Y_AXIS));

    // The list option adds karmlist to both figures, and setUtomhus enables it only when its
    // argument is true.
    list.setText("10cm list på fönsterkarms utsida.");
    jPanel7.add(list);

    // The kant option adds the 4:e bågkant term. The FD, ID and YD handlers disable it.
    kant.setText("4:e bågkant.");
    jPanel7.add(kant);

    jPanel2.add(jPanel7);

    // jPanel8 wraps the input column, and the GroupLayout below sizes jPanel8 rather than jPanel2.
    jPanel8.add(jPanel2);

    // Places the button grid (311 wide) and the input column (447 wide) side by side at fixed
    // preferred sizes, 758 in all, with stretchable gaps on both sides.
    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
        layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGap(0, 758, Short.MAX_VALUE)
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, 311, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jPanel8, javax.swing.GroupLayout.PREFERRED_SIZE, 447, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))));
    // Both columns are 386 high, the same as the minimum gap in the outer group.
    layout.setVerticalGroup(
        layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGap(0, 386, Short.MAX_VALUE)
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, 386, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanel8, javax.swing.GroupLayout.PREFERRED_SIZE, 386, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, Short.MAX_VALUE))));
  }// </editor-fold>//GEN-END:initComponents

  /**
   * true shows the UTSIDA list, enables the list option and disables the djup field and the id1
   * and id2 buttons; false does the reverse. A later F or FD button click adjusts djup again
   * through foder.
   */
  public void setUtomhus(boolean b) {
    list.setEnabled(b);
    jLabel3.setEnabled(!b);
    djup.setEnabled(!b);

    // Byt modell efter ute/inne, utom när dörrmodellen visas.
    if (b) {
      defaultModel = utsida;
    } else {
      defaultModel = insida;
    }
    // List equals compares elements, and dorrModel holds only DÖRR constants, so this is true only
    // while the DÖRR choices are shown. In that case the new defaultModel appears on the next F or
    // FD click, through setEnableFonster(true).
    if (!model.getList().equals(dorrModel)) {
      model.setListData(defaultModel);
    }
    // yd1 is left enabled in both modes.
    id1.setEnabled(!b);
    id2.setEnabled(!b);
  }

  /**
   * Enables or disables all four count combos and their labels together. Handlers call
   * setEnabledOvre after this to narrow the övre column again, so that call order has to be kept.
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
   * Covers only the övre column: its header label and both övre combos.
   */
  private void setEnabledOvre(boolean b) {
    jLabel6.setEnabled(b);
    staendeO.setEnabled(b);
    liggandeO.setEnabled(b);
  }

  private void setEnabledUndre(boolean b) {

  }

  /**
   * true shows the current indoor or outdoor list, false shows the DÖRR list. Only ID1, ID2 and
   * YD1 pass false, and they are the only types whose dörrblad terms are non-zero.
   */
  private void setEnableFonster(boolean b) {
    if (b) {
      // defaultModel is whichever of insida or utsida setUtomhus last chose, or utsida from the
      // constructor.
      model.setListData(defaultModel);
    } else {
      model.setListData(dorrModel);
    }
  }

  /**
   * Acts only while defaultModel is utsida; with insida shown, the djup field keeps the state
   * setUtomhus gave it. F buttons pass false and FD buttons pass true, and the ID and YD handlers
   * do not call it.
   */
  private void foder(boolean b) {
    if (defaultModel == utsida) {
      jLabel3.setEnabled(b);
      djup.setEnabled(b);
    }
  }

  /**
   * Every type handler follows this order: set fönsterTyp, enable or disable the spröjs combos,
   * set the övre column, pick the list, set kant and, for F and FD types, adjust djup through
   * foder. The övre column is enabled exactly for the types whose övre spröjs methods can return
   * non-zero values.
   */
  private void f1fonsterEvent(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_f1fonsterEvent
    // Ignores events from other sources. The doClick calls in setState also pass through here.
    if (evt.getSource() == f1) {
      fönsterTyp = Kategori.F1;
      setEnabledSprojs(true);
      setEnabledUndre(true);
      // Called after setEnabledSprojs(true) so that only the lower pair stays active, matching
      // F1's zero övre spröjs.
      setEnabledOvre(false);
      setEnableFonster(true);
      kant.setEnabled(true);
      foder(false);
    }
  }// GEN-LAST:event_f1fonsterEvent

  /**
   * Same settings as F1, since F1A also has no övre spröjs.
   */
  private void f1afonsterEvent(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_f1afonsterEvent
    if (evt.getSource() == f1a) {
      fönsterTyp = Kategori.F1A;
      setEnabledSprojs(true);
      setEnabledUndre(true);
      setEnabledOvre(false);
      setEnableFonster(true);
      kant.setEnabled(true);
      foder(false);
    }
  }// GEN-LAST:event_f1afonsterEvent

  /**
   * Same settings as F1, since F2's övre spröjs methods also return 0.
   */
  private void f2fonsterEvent(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_f2fonsterEvent
    if (evt.getSource() == f2) {
      fönsterTyp = Kategori.F2;
      setEnabledSprojs(true);
      setEnabledUndre(true);
      setEnabledOvre(false);
      setEnableFonster(true);
      kant.setEnabled(true);
      foder(false);
    }
  }// GEN-LAST:event_f2fonsterEvent

  /**
   * Differs from F1 only in enabling the övre column, because F2A's övre spröjs methods are
   * non-zero.
   */
  private void f2afonsterEvent(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_f2afonsterEvent
    if (evt.getSource() == f2a) {
      fönsterTyp = Kategori.F2A;
      setEnabledSprojs(true);
      setEnabledUndre(true);
      setEnabledOvre(true);
      setEnableFonster(true);
      kant.setEnabled(true);
      foder(false);
    }
  }// GEN-LAST:event_f2afonsterEvent

  /**
   * Same settings as F2A, since F2B also has övre spröjs.
   */
  private void f2bfonsterEvent(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_f2bfonsterEvent
    if (evt.getSource() == f2b) {
      fönsterTyp = Kategori.F2B;
      setEnabledSprojs(true);
      setEnabledUndre(true);
      setEnabledOvre(true);
      setEnableFonster(true);
      kant.setEnabled(true);
      foder(false);
    }
  }// GEN-LAST:event_f2bfonsterEvent

  /**
   * Same settings as F2A, since F3 has övre spröjs.
   */
  private void f3fonsterEvent(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_f3fonsterEvent
    if (evt.getSource() == f3) {
      fönsterTyp = Kategori.F3;
      setEnabledSprojs(true);
      setEnabledUndre(true);
      setEnabledOvre(true);
      setEnableFonster(true);
      kant.setEnabled(true);
      foder(false);
    }
  }// GEN-LAST:event_f3fonsterEvent

  /**
   * Same settings as F1, since F3A's övre spröjs methods return 0.
   */
  private void f3afonsterEvent(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_f3afonsterEvent
    if (evt.getSource() == f3a) {
      fönsterTyp = Kategori.F3A;
      setEnabledSprojs(true);
      setEnabledUndre(true);
      setEnabledOvre(false);
      setEnableFonster(true);
      kant.setEnabled(true);
      foder(false);
    }
  }// GEN-LAST:event_f3afonsterEvent

  /**
   * Same settings as F2A, since F4 has övre spröjs.
   */
  private void f4fonsterEvent(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_f4fonsterEvent
    if (evt.getSource() == f4) {
      fönsterTyp = Kategori.F4;
      setEnabledSprojs(true);
      setEnabledUndre(true);
      setEnabledOvre(true);
      setEnableFonster(true);
      kant.setEnabled(true);
      foder(false);
    }
  }// GEN-LAST:event_f4fonsterEvent

  /**
   * Same settings as F2A, since F4A has övre spröjs.
   */
  private void f4afonsterEvent(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_f4afonsterEvent
    if (evt.getSource() == f4a) {
      fönsterTyp = Kategori.F4A;
      setEnabledSprojs(true);
      setEnabledUndre(true);
      setEnabledOvre(true);
      setEnableFonster(true);
      kant.setEnabled(true);
      foder(false);
    }
  }// GEN-LAST:event_f4afonsterEvent

  /**
   * Same settings as F2A, since F6 has övre spröjs.
   */
  private void f6fonsterEvent(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_f6fonsterEvent
    if (evt.getSource() == f6) {
      fönsterTyp = Kategori.F6;
      setEnabledSprojs(true);
      setEnabledUndre(true);
      setEnabledOvre(true);
      setEnableFonster(true);
      kant.setEnabled(true);
      foder(false);
    }
  }// GEN-LAST:event_f6fonsterEvent

  /**
   * Spröjs stay enabled, but kant is disabled, matching FD1's zero _4ebågkant. foder(true)
   * re-enables djup while UTSIDA is shown.
   */
  private void fd1fonsterEvent(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_fd1fonsterEvent
    if (evt.getSource() == fd1) {
      fönsterTyp = Kategori.FD1;
      setEnabledSprojs(true);
      setEnabledUndre(false);
      setEnabledOvre(false);
      setEnableFonster(true);
      kant.setEnabled(false);
      foder(true);
    }
  }// GEN-LAST:event_fd1fonsterEvent

  /**
   * Same settings as FD1.
   */
  private void fd2fonsterEvent(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_fd2fonsterEvent
    if (evt.getSource() == fd2) {
      fönsterTyp = Kategori.FD2;
      setEnabledSprojs(true);
      setEnabledUndre(false);
      setEnabledOvre(false);
      setEnableFonster(true);
      kant.setEnabled(false);
      foder(true);
    }
  }// GEN-LAST:event_fd2fonsterEvent

  /**
   * Switches the combo box to the DÖRR list and disables all spröjs controls and kant. foder is
   * not called, so the djup field keeps its current state.
   */
  private void id1fonsterEvent(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_id1fonsterEvent
    if (evt.getSource() == id1) {
      fönsterTyp = Kategori.ID1;
      setEnabledSprojs(false);
      setEnabledUndre(false);
      setEnabledOvre(false);
      setEnableFonster(false);
      kant.setEnabled(false);
    }
  }// GEN-LAST:event_id1fonsterEvent

  /**
   * Same settings as ID1.
   */
  private void id2fonsterEvent(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_id2fonsterEvent
    if (evt.getSource() == id2) {
      fönsterTyp = Kategori.ID2;
      setEnabledSprojs(false);
      setEnabledUndre(false);
      setEnabledOvre(false);
      setEnableFonster(false);
      kant.setEnabled(false);
    }
  }// GEN-LAST:event_id2fonsterEvent

  /**
   * Same settings as ID1. Unlike id1 and id2, this button stays enabled after setUtomhus(true).
   */
  private void yd1fonsterEvent(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_yd1fonsterEvent
    if (evt.getSource() == yd1) {
      fönsterTyp = Kategori.YD1;
      setEnabledSprojs(false);
      setEnabledUndre(false);
      setEnabledOvre(false);
      setEnableFonster(false);
      kant.setEnabled(false);
    }
  }// GEN-LAST:event_yd1fonsterEvent

  /**
   * This listener is only attached to the bredd field, so the cast matches a JTextField. The catch
   * only prints a stack trace.
   */
  private void breddmarkeraText(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_breddmarkeraText
    try {
      javax.swing.JTextField field = (javax.swing.JTextField) evt.getSource();
      field.selectAll();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }// GEN-LAST:event_breddmarkeraText

  private void hojdActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_hojdActionPerformed
  }// GEN-LAST:event_hojdActionPerformed

  /**
   * Same select-all behaviour for the hojd field.
   */
  private void hojdmarkeraText(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_hojdmarkeraText
    try {
      javax.swing.JTextField field = (javax.swing.JTextField) evt.getSource();
      field.selectAll();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }// GEN-LAST:event_hojdmarkeraText

  /**
   * Same select-all behaviour for the djup field.
   */
  private void djupmarkeraText(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_djupmarkeraText
    try {
      javax.swing.JTextField field = (javax.swing.JTextField) evt.getSource();
      field.selectAll();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }// GEN-LAST:event_djupmarkeraText

  private void liggandeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_liggandeActionPerformed
  }// GEN-LAST:event_liggandeActionPerformed

  /**
   * Warns and returns false when no type button is selected, so setFormula is not reached from
   * here without a type. An exception in setFormula is printed and reported as false, and the
   * previous formula text stays in place.
   */
  public boolean closeOk() {
    if (buttonGroup1.getSelection() == null) {
      StaticHelpers.warn("Du måste välja en fönstertyp!");
      return false;
    }
    try {
      // Recomputes from the current inputs. Callers should run this before getFormelDim, which
      // only reads the stored results.
      setFormula();
    } catch (Exception ex) {
      ex.printStackTrace();
      return false;
    }
    return true;
  }

  /**
   * Works like getValue but with a fallback chosen by the caller. The field is reset to
   * Double.toString of it, so 1.0 becomes the text "1.0".
   */
  private double parseDouble(javax.swing.JTextField f, double defaultVal) {
    double d = StaticHelpers.parseDouble(f.getText());
    if (Double.isNaN(d)) {
      StaticHelpers.warn("Felaktig inmatning: '" + f.getText() + "'");
      f.setText(Double.toString(defaultVal));
      d = defaultVal;
    }
    return d;
  }

  /**
   * The figures come from the last setFormula run, or 0.0 and "<Ingen formel>" if none has
   * completed. The inputs below are read fresh, so they can differ from the ones used for the
   * figures.
   */
  public FormelDim getFormelDim() {
    FonsterDim2011 fd2011 = new FonsterDim2011("Formel", getFormula(), getEnhet(),
        "En genererad formel är dimension", getAckYta(), getMatYta());

    // Stores the type as its Kategori ordinal. setState maps it back through Kategori.values(), so
    // the constants must not be reordered.
    fd2011.setFonsterTyp(fönsterTyp.ordinal());
    // At most one instanceof check matches, because each enum is distinct. With no selection none
    // matches, and 0 is stored.
    int ordinal = 0;
    if (jComboBox1.getSelectedItem() instanceof INSIDA) {
      ordinal = ((INSIDA) jComboBox1.getSelectedItem()).ordinal();
    }
    if (jComboBox1.getSelectedItem() instanceof UTSIDA) {
      ordinal = ((UTSIDA) jComboBox1.getSelectedItem()).ordinal();
    }
    if (jComboBox1.getSelectedItem() instanceof DÖRR) {
      ordinal = ((DÖRR) jComboBox1.getSelectedItem()).ordinal();
    }

    fd2011.setFonsterSort(ordinal);
    // Counts are parsed straight from the combo text with Integer.valueOf, without
    // getValueFromGui's warning path.
    fd2011.setStaendeSprojsar(Integer.valueOf(staende.getSelectedItem().toString()));
    fd2011.setLiggandeSprojsar(Integer.valueOf(liggande.getSelectedItem().toString()));
    fd2011.setOvreStaendeSprojsar(Integer.valueOf(staendeO.getSelectedItem().toString()));
    fd2011.setOvreLiggandeSprojsar(Integer.valueOf(liggandeO.getSelectedItem().toString()));
    fd2011.setList10cm(list.isSelected());
    fd2011.setFjardeBagkant(kant.isSelected());
    // The indoor flag is taken from whether defaultModel points at the indoor list. setUtomhus
    // controls that state; there is no separate field for it.
    fd2011.setInomhus(defaultModel == insida);

    // The text fields are parsed again without getValue, so no warning is shown here and the field
    // text is not rewritten.
    fd2011.setKarmBredd(StaticHelpers.parseDouble(bredd.getText()));
    fd2011.setKarmHojd(StaticHelpers.parseDouble(hojd.getText()));
    fd2011.setKarmDjup(StaticHelpers.parseDouble(djup.getText()));
    return fd2011;
  }

  /**
   * The cast assumes a FonsterDim2011. setUtomhus runs first so defaultModel is right before the
   * button click below picks the list. The Beräkna index is set last, so it indexes the list that
   * click showed.
   */
  public void setState(FormelDim fd) {
    FonsterDim2011 formel = (FonsterDim2011) fd;
    // A stored isInomhus of true maps to setUtomhus(false), which selects the insida list.
    setUtomhus(!formel.isInomhus());
    // Counts are selected by their string form, matching the "0" to "5" items built in
    // initComponents.
    staende.setSelectedItem(Integer.toString(formel.getStaendeSprojsar()));
    staendeO.setSelectedItem(Integer.toString(formel.getOvreStaendeSprojsar()));
    liggande.setSelectedItem(Integer.toString(formel.getLiggandeSprojsar()));
    liggandeO.setSelectedItem(Integer.toString(formel.getOvreLiggandeSprojsar()));
    list.setSelected(formel.isList10cm());
    kant.setSelected(formel.isFjardeBagkant());
    // Measures are written back as text through format2Dec and parsed again when closeOk runs
    // setFormula.
    bredd.setText(StaticHelpers.format2Dec(formel.getKarmBredd()));
    hojd.setText(StaticHelpers.format2Dec(formel.getKarmHojd()));
    djup.setText(StaticHelpers.format2Dec(formel.getKarmDjup()));

    try {
      // An ordinal outside Kategori's range is ignored, and fönsterTyp keeps its previous value.
      fönsterTyp = Kategori.values()[formel.getFonsterTyp()];
    } catch (IndexOutOfBoundsException iobe) {
    }
    // Klicka på den knapp som representerar beskrivningen, detta triggar GUI:ns uppdateringar.
    switch (fönsterTyp) {
      // doClick also leaves the button selected in buttonGroup1, so closeOk's type check passes
      // after a restore.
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
        break;
      case F2B:
        f2b.doClick();
        break;
      case F3:
        f3.doClick();
        break;
      case F3A:
        f3a.doClick();
        break;
      case F4:
        f4.doClick();
        break;
      case F4A:
        f4a.doClick();
        break;
      case F6:
        f6.doClick();
        break;
      case FD1:
        fd1.doClick();
        break;
      case FD2:
        fd2.doClick();
        break;
      case ID1:
        id1.doClick();
        break;
      case ID2:
        id2.doClick();
        break;
      case YD1:
        yd1.doClick();
        break;
    }

    try{
      // The saved index is the ordinal within INSIDA, UTSIDA or DÖRR. It equals a list position
      // only because the constructor fills each list from values() in declaration order. An index
      // outside the current list makes setSelectedIndex throw, and the previous selection stays.
      jComboBox1.setSelectedIndex(formel.getFonsterSort());
    } catch (Exception e){
      // Ogiltigt index ignoreras
    }
  }

  /**
   * Fixed unit string that getFormelDim passes to FonsterDim2011.
   */
  public String getEnhet() {
    return "st";
  }

  /**
   * formula is assigned last in setFormula, so a non-null value means ackYta and matYta were
   * computed in the same run.
   */
  private String getFormula() {
    if (formula == null) {
      return "<Ingen formel>";
    }
    return formula;
  }

  /**
   * Reports 0.0 until the first setFormula run completes, even though ackYta starts at 0.0 in the
   * constructor anyway.
   */
  private double getAckYta() {
    if (formula == null) {
      return 0.0;
    }
    return ackYta;
  }

  /**
   * Follows the same null rule as getAckYta.
   */
  private double getMatYta() {
    if (formula == null) {
      return 0.0;
    }
    return matYta;
  }

}
