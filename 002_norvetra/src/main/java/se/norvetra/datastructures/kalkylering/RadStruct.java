/*
 * Holds one calculation row: its treatment and base IDs or own code, building part, description,
 * dimension, tillägg, quantity and product, plus transient per-unit results. equals and hashCode
 * let rows serve as cache keys in RadHanterare. copy builds a duplicate that shares no strings,
 * dimension or tillägg with the original. toString gives the row's treatment code, which is also
 * the hash source.
 */
package se.norvetra.datastructures.kalkylering;

import se.norvetra.datastructures.DimStruct;
import se.norvetra.datastructures.TlgStruct;

public class RadStruct implements Cloneable {

    /**
     * When set, this code stands in for the treatment IDs in toString and hashCode.
     */
    private String behKod;
    private String förbehandlingID;
    private String underbehandlingID;
    private String färdigbehandlingID;
    private String underlagID;
    private String ytmaterialID;
    /**
     * Transient fields are skipped by Java serialization; byggdelID is read only by copy.
     */
    private transient String byggdelID;
    private Byggdel byggdel;
    private String description;
    private DimStruct dim;
    private TlgStruct[] tillagg;
    private String antalFormel;
    private String kulor;
    private double antalEnh = 1.0D;
    private String produktKod;

    /**
     * Per-unit results that copy carries over but that equals ignores and serialization drops.
     */
    private transient double arbskostPerEnh;
    private transient double materialPerEnh;
    private transient double fastkostPerEnh;
    private transient double vinstPerEnh;
    private transient double prisPerEnh;
    private transient double tidPerEnh;

    public void setBehKod(String behKod) {
        this.behKod = behKod;
    }

    public String getBehKod() {
        return behKod;
    }

    public void setFörbehandlingID(String förbehandlingID) {
        this.förbehandlingID = förbehandlingID;
    }

    public String getFörbehandlingID() {
        return förbehandlingID;
    }

    public void setUnderbehandlingID(String underbehandlingID) {
        this.underbehandlingID = underbehandlingID;
    }

    public String getUnderbehandlingID() {
        return underbehandlingID;
    }

    public void setFärdigbehandlingID(String färdigbehandlingID) {
        this.färdigbehandlingID = färdigbehandlingID;
    }

    public String getFärdigbehandlingID() {
        return färdigbehandlingID;
    }

    public void setUnderlagID(String underlagID) {
        this.underlagID = underlagID;
    }

    public String getUnderlagID() {
        return underlagID;
    }

    public void setYtmaterialID(String ytmaterialID) {
        this.ytmaterialID = ytmaterialID;
    }

    public String getYtmaterialID() {
        return ytmaterialID;
    }

    public void setByggdel(Byggdel byggdel) {
        this.byggdel = byggdel;
    }

    public Byggdel getByggdel() {
        return byggdel;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    private Object readResolve() {
        return this;
    }

    public RadStruct() {
        // Starting with an empty tillägg array lets equals and the price loops walk it without a
        // null case.
        tillagg = new TlgStruct[0];
        produktKod = null;
    }

    public boolean getInomhus() {
        // True for every building part other than Utomhus, including a null one.
        return byggdel != Byggdel.Utomhus;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Shallow: the clone shares dim, the tillägg array and its elements with this row, while
        // copy() duplicates them.
        return super.clone();
    }

    @Override
    public boolean equals(Object o) {
        if ((o == null) || !(o instanceof RadStruct)) {
            return false;
        }
        RadStruct other = (RadStruct) o;
        // Compares building part, IDs, description, dimension, product, tillägg, own code and
        // kulor, but not antalEnh, antalFormel, byggdelID or the cached results, so rows differing
        // only in quantity are equal. Every field toString uses is compared, so equal rows always
        // have equal hash codes.
        return (this.byggdel == other.byggdel)
                && (equals(this.ytmaterialID, other.ytmaterialID))
                && (equals(this.underlagID, other.underlagID))
                && (equals(this.description, other.description))
                && ((this.getDim() != null) && (this.getDim().equals(other.getDim())) || (this.getDim() == null) && (other.getDim() == null))
                && (equals(this.getProduktKod(), other.getProduktKod()))
                && (equals(this.färdigbehandlingID, other.färdigbehandlingID))
                && (equals(this.underbehandlingID, other.underbehandlingID))
                && (equals(this.förbehandlingID, other.förbehandlingID))
                && (equals(other.getTillagg(), this.getTillagg()))
                && (equals(this.behKod, other.behKod))
                && (equals(this.getKulor(), other.getKulor()));
    }

    private boolean equals(String s1, String s2) {
        if (s1 == null) {
            return s2 == null;
        }
        return s1.equals(s2);
    }

    private boolean equals(TlgStruct[] t1, TlgStruct[] t2) {
        // Arrays match only with the same length and pairwise equal elements in the same order, so
        // reordered tillägg count as different.
        if (t1.length != t2.length) {
            return false;
        }
        for (int i = 0; i < t1.length; i++) {
            if (!t1[i].equals(t2[i])) {
                return false;
            }
        }
        return true;
    }

    public RadStruct copy() {
        // Returns a new row filled by copy(RadStruct), for use where a separate duplicate is
        // needed, such as a cache key.
        RadStruct ret = new RadStruct();
        ret.copy(this);
        return ret;
    }

    public void copy(RadStruct master) {

        // Copies master's fields into this row, duplicating strings, the dimension and each
        // tillägg. A field that is null in master is left as it was here, so copying into a row
        // already in use can keep old values.
        setAntalEnh(new Double(master.getAntalEnh()));
        if (master.getAntalFormel() != null) {
            setAntalFormel(new String(master.getAntalFormel()));
        }

        arbskostPerEnh = new Double(master.arbskostPerEnh);

        if (master.behKod != null) {
            behKod = new String(master.behKod);
        }

        try {
            // An exception from Byggdel.whatAmI leaves the building part null rather than aborting
            // the copy.
            byggdel = Byggdel.whatAmI(master.byggdel);
        } catch (Exception e) {
            byggdel = null;
            System.out.println(e + "byggdel sätts till null");
        }
        if (master.byggdelID != null) {
            byggdelID = new String(master.byggdelID);
        }
        if (master.description != null) {
            description = new String(master.description);
        }
        if (master.getDim() != null) {
            setDim(master.getDim().copy());
        }

        fastkostPerEnh = new Double(master.fastkostPerEnh);

        if (master.färdigbehandlingID != null) {
            färdigbehandlingID = new String(master.färdigbehandlingID);
        }
        if (master.förbehandlingID != null) {
            förbehandlingID = new String(master.förbehandlingID);
        }
        if (master.getKulor() != null) {
            setKulor(new String(master.getKulor()));
        }
        materialPerEnh = new Double(master.materialPerEnh);
        prisPerEnh = new Double(master.prisPerEnh);
        if (master.getProduktKod() != null) {
            setProduktKod(new String(master.getProduktKod()));
        }
        tidPerEnh = new Double(master.tidPerEnh);
        // Builds a new array holding each tillägg's copy(), so the two rows do not share the
        // array.
        if (master.getTillagg() != null) {
            setTillagg(new TlgStruct[master.getTillagg().length]);
            for (int i = 0; i < master.getTillagg().length; i++) {
                getTillagg()[i] = master.getTillagg()[i].copy();
            }
        }
        if (master.underbehandlingID != null) {
            underbehandlingID = new String(master.underbehandlingID);
        }
        if (master.underlagID != null) {
            underlagID = new String(master.underlagID);
        }
        vinstPerEnh = new Double(master.vinstPerEnh);

        if (master.ytmaterialID != null) {
            ytmaterialID = new String(master.ytmaterialID);
        }
    }

    @Override
    public String toString() {
        // Same format as RadHanterare.getAmaKod. Example: underlag "12", ytmaterial "3" and
        // treatments "A", none, "C" give "123 - A ## C ".
        if (behKod != null) {
            return behKod;
        }
        String amakod = "";
        if (underlagID != null) {
            amakod = underlagID;
        } else {
            amakod = "#";
        }
        if (ytmaterialID != null) {
            amakod += ytmaterialID + " - ";
        } else {
            amakod += "# - ";
        }
        if (förbehandlingID != null) {
            amakod += förbehandlingID + " ";
        } else {
            amakod += "## ";
        }
        if (underbehandlingID != null) {
            amakod += underbehandlingID + " ";
        } else {
            amakod += "## ";
        }
        if (färdigbehandlingID != null) {
            amakod += färdigbehandlingID + " ";
        } else {
            amakod += "## ";
        }
        return amakod;
    }

    @Override
    public int hashCode() {
        // The hash follows the treatment code, so rows differing only in description, dimension or
        // tillägg share a hash value while equals still tells them apart.
        return toString().hashCode();
    }

    /**
     * @return the dim
     */
    public DimStruct getDim() {
        return dim;
    }

    /**
     * @param dim the dim to set
     */
    public void setDim(DimStruct dim) {
        this.dim = dim;
    }

    /**
     * @return the tillagg
     */
    public TlgStruct[] getTillagg() {
        return tillagg;
    }

    /**
     * @param tillagg the tillagg to set
     */
    public void setTillagg(TlgStruct[] tillagg) {
        this.tillagg = tillagg;
    }

    /**
     * @return the antalFormel
     */
    public String getAntalFormel() {
        return antalFormel;
    }

    /**
     * @param antalFormel the antalFormel to set
     */
    public void setAntalFormel(String antalFormel) {
        this.antalFormel = antalFormel;
    }

    /**
     * @return the kulor
     */
    public String getKulor() {
        return kulor;
    }

    /**
     * @param kulor the kulor to set
     */
    public void setKulor(String kulor) {
        this.kulor = kulor;
    }

    /**
     * @return the antalEnh
     */
    public double getAntalEnh() {
        return antalEnh;
    }

    /**
     * @param antalEnh the antalEnh to set
     */
    public void setAntalEnh(double antalEnh) {
        this.antalEnh = antalEnh;
    }

    /**
     * @return the produktKod
     */
    public String getProduktKod() {
        return produktKod;
    }

    /**
     * @param produktKod the produktKod to set
     */
    public void setProduktKod(String produktKod) {
        this.produktKod = produktKod;
    }
}
