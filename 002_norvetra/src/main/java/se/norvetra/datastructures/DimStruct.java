package se.norvetra.datastructures;

import java.io.Serializable;
import java.util.Objects;

/**
 * For PopupValue, getTitle returns format and getText returns hint, not text. The field text is
 * read through get_Text instead.
 */
public class DimStruct implements PopupValue, Serializable {

    //För serialiserbarhet
    public static final long serialVersionUID = -2513467351870132598l;

    private String format;   //formatet att automatiskt sätta
    private String text;     //Tillagda fraser som skall synas på bladslutnota
    private String enh;      //Enhet, ex m2 eller st....
    private String hint;
    private double ackMod;
    private double mtrlMod;
    private double miscSum;

    public void setFormat(String format) {
        this.format = format;
    }

    public String getFormat() {
        return format;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The underscore keeps this apart from getText, which PopupValue takes and which returns hint.
     */
    public String get_Text() {
        return text;
    }

    public void setEnh(String enh) {
        this.enh = enh;
    }

    public String getEnh() {
        return enh;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getHint() {
        return hint;
    }

    /**
     * miscSum is not a parameter and always starts at 0. copy sets it separately afterwards.
     */
    public DimStruct(String format, String text, String enh, String hint, double ackMod, double mtrlMod) {
        this.format = format;
        this.text = text;
        this.enh = enh;
        this.ackMod = ackMod;
        this.mtrlMod = mtrlMod;
        this.hint = hint;
        miscSum = 0;
    }

    /**
     * Same as setMiscSum.
     */
    public void setMisc(double d) {
        setMiscSum(d);
    }

    @Override
    public String toString() {
        return text;
    }

    @Override
    public boolean equals(Object ob) {
        // Compares only format and text; two nulls are equal.
        return ((ob instanceof DimStruct) && (Objects.equals(((DimStruct) ob).format, format) && Objects.equals(((DimStruct) ob).text, text)));
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // Only the fields that equals compares are mixed in, with multiplier 67; a null string
        // adds 0.
        hash = 67 * hash + (this.format != null ? this.format.hashCode() : 0);
        hash = 67 * hash + (this.text != null ? this.text.hashCode() : 0);
        return hash;
    }

    //Interface implementation
    @Override
    public String getText() {
        return hint;
    }

    @Override
    public String getTitle() {
        return format;
    }

    /**
     * Builds a new instance from the same values, including miscSum, so later setters on the copy
     * leave the original unchanged.
     */
    public DimStruct copy() {
        double _ackMod = new Double(getAckMod());
        String _enh = null;
        if (enh != null) {
            _enh = new String(enh);
        }
        String _format = null;
        if (format != null) {
            _format = new String(format);
        }
        String _hint = null;
        if (hint != null) {
            _hint = new String(hint);
        }
        double _miscSum = new Double(getMiscSum());
        double _mtrlMod = new Double(getMtrlMod());
        String _text = null;
        if (text != null) {
            _text = new String(text);
        }

        //Return a clone.
        DimStruct ds = new DimStruct(_format, _text, _enh, _hint, _ackMod, _mtrlMod);
        ds.setMiscSum(_miscSum);
        return ds;
    }

    /**
     * @return the ackMod
     */
    public double getAckMod() {
        return ackMod;
    }

    /**
     * @param ackMod the ackMod to set
     */
    public void setAckMod(double ackMod) {
        this.ackMod = ackMod;
    }

    /**
     * @return the mtrlMod
     */
    public double getMtrlMod() {
        return mtrlMod;
    }

    /**
     * @param mtrlMod the mtrlMod to set
     */
    public void setMtrlMod(double mtrlMod) {
        this.mtrlMod = mtrlMod;
    }

    /**
     * @return the miscSum
     */
    public double getMiscSum() {
        return miscSum;
    }

    /**
     * @param miscSum the miscSum to set
     */
    public void setMiscSum(double miscSum) {
        this.miscSum = miscSum;
    }
}
