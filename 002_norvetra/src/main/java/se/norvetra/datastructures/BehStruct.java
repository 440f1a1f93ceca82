/*
 * Holds one treatment code together with its description, an optional Vector of accord points, a
 * material price, an AMA code and a unit. Identity rests on the code alone. equals, hashCode and
 * compareTo all read only kod, so sorting and set or map lookups ignore every other field.
 * nullValue is one shared placeholder instance for an absent code.
 */
package se.norvetra.datastructures;

import java.io.Serializable;
import java.util.Vector;

/**
 * Begreppen som används:
 * <p/>
 * BEH = BEHANDLINGSKOD
 * ACK = ACKORDSPUNKT
 */
public class BehStruct implements Comparable, Serializable {

    public static final long serialVersionUID = 4126684712473366668l;
    private String kod;               //BEH-koden
    private String desc;              //BEH-beskrivningen
    private Vector ackpkt;            //Vector med ACK-punkterna för BEH-koden.
    private double matpris;
    private String amakod;
    private String enhet;


    public BehStruct(String kod, String desc, String amakod, String enhet) {

        this.kod = kod;
        this.desc = desc;
        this.ackpkt = null;
        this.matpris = -1; // negativt förifall att behandlingskoden inte har något matpris tilldelat.
        this.amakod = amakod;
        this.enhet = enhet;
    }
    /**
     * One shared instance with code "##"; BladStruct's constructor puts this same object into all
     * three of its treatment fields, so changing it through a setter changes it for every holder.
     */
    public static BehStruct nullValue = new BehStruct("##", "Behandlingskod saknas", "", "");

    public String toString() {
        return getKod();
    }

    /**
     * Returns just the description when no accord points are set; otherwise it appends a newline
     * and the Vector's own toString, which prints its elements in brackets separated by commas.
     */
    public String longdesc() {
        if (getAckpkt() == null) {
            return getDesc();
        } else {
            return getDesc() + "\n" + getAckpkt().toString();
        }
    }

    /**
     * Only the code is compared, so two entries with the same kod but different prices or
     * descriptions are equal.
     */
    public boolean equals(Object ob) {
        return (ob instanceof BehStruct
                && ((BehStruct) ob).getKod().equals(getKod()));
    }

    public int hashCode() {
        return getKod() == null ? 0 : getKod().hashCode();
    }

    /**
     * Orders by the code's natural String order, which matches equals; the argument is cast to
     * BehStruct.
     */
    public int compareTo(Object ob) {
        return getKod().compareTo(((BehStruct) ob).getKod());
    }

    public String getKod() {
        return kod;
    }

    public void setKod(String kod) {
        this.kod = kod;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Vector getAckpkt() {
        return ackpkt;
    }

    public void setAckpkt(Vector ackpkt) {
        this.ackpkt = ackpkt;
    }

    public double getMatpris() {
        return matpris;
    }

    public void setMatpris(double matpris) {
        this.matpris = matpris;
    }

    public String getAmakod() {
        return amakod;
    }

    public void setAmakod(String amakod) {
        this.amakod = amakod;
    }

    public String getEnhet() {
        return enhet;
    }

    public void setEnhet(String enhet) {
        this.enhet = enhet;
    }
}
