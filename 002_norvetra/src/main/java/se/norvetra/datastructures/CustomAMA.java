/*
 * Describes a user-defined AMA entry by name, unit, description and two formula strings, one for
 * accord time and one for material price per unit. getAckTid and getMatPris hand the current
 * formula to Function.getValue on each call, so the number always follows the latest formula set.
 * Equality and hashing use the description only.
 */
package se.norvetra.datastructures;

import java.io.Serializable;

import se.norvetra.parser2.Function;

public class CustomAMA implements Serializable {

    public static final long serialVersionUID = 0;

    private String name; //amakod
    private String enhet;
    /**
     * The "0" defaults are always replaced by the constructor's arguments.
     */
    private String ackTidFormel = "0";           //ackordstiden
    private String matPrisFormel = "0";    //kr/enhet för material
    private String beskrivning;

    private volatile double ackTid;         //Används aldrig
    private volatile double matPris;          //Används aldrig

    public CustomAMA(String name, String enhet, String ackTid, String matPris, String beskrivning) {
        this.name = name;
        this.enhet = enhet;
        setBeskrivning(beskrivning);
        ackTidFormel = ackTid;
        matPrisFormel = matPris;
    }

    public void setAckTid(String newFunction) {
        ackTidFormel = newFunction;
    }

    public void setMatPris(String newFunction) {
        matPrisFormel = newFunction;
    }

    /**
     * Evaluates the stored formula on each call; getMatPrisFunction returns the formula text
     * itself.
     */
    public double getMatPris() {
        return Function.getValue(matPrisFormel);
    }

    public double getAckTid() {
        return Function.getValue(ackTidFormel);
    }

    public String getMatPrisFunction() {
        return matPrisFormel;
    }

    public String getAckTidFunction() {
        return ackTidFormel;
    }

    public String getBeskrivning() {
        return beskrivning;
    }

    public void setBeskrivning(String beskrivning) {
        this.beskrivning = beskrivning;
    }

    @Override
    public boolean equals(Object o) {
        // Only the description is compared, so entries with different names, units or formulas but
        // the same description are equal, matching hashCode.
        return o instanceof CustomAMA && equals(((CustomAMA) o).beskrivning, beskrivning);
    }

    @Override
    public int hashCode() {
        return beskrivning == null ? 0 : beskrivning.hashCode();
    }

    /**
     * Two nulls are equal, and a null is unequal to any non-null string.
     */
    private boolean equals(String s1, String s2) {
        if (s1 == null) {
            return s2 == null;
        } else {
            return s1.equals(s2);
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnhet() {
        return enhet;
    }

    public void setEnhet(String enhet) {
        this.enhet = enhet;
    }
}
