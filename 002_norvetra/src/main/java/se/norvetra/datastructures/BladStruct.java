/*
 * Carries the inputs and results of one calculation sheet. These are three treatment codes, tuples
 * for material, make, building part and surface, a wallpaper and a dimension entry, an array of
 * additions, price-list rates, stored sums and per-unit figures, plus three flags. The constructor
 * fills in defaults: one unit, 13 percent, own time -1, the shared BehStruct.nullValue for each
 * treatment and an empty additions array. equals compares only the descriptive attributes and
 * never the numbers. hashCode mixes only strings, flags and the additions count, so equal sheets
 * always hash alike. clone is a shallow field copy.
 */
package se.norvetra.datastructures;

import java.io.Serializable;

public class BladStruct implements Serializable, Cloneable {

    //Versionsnummer för denna klass som serialiserbar.
    private static final long serialVersionUID = -3033928375966056501l;
    //Behandlingsbegrepp
    private BehStruct forbehandling;
    /**
     * Like forbehandling and fardigbehandling, this starts as BehStruct.nullValue rather than
     * null, so equals compares the code "##" until a real treatment is set.
     */
    private BehStruct underbehandling;
    private BehStruct fardigbehandling;
    //Övriga attribut
    private Tuple material;
    /**
     * The Tuple fields start null; equals treats two nulls as equal and a null against a non-null
     * as different.
     */
    private Tuple fabrikat;
    private Tuple byggdel;
    private Tuple underlag;
    private TapetStruct tapet;
    /**
     * Compared with DimStruct.equals, which looks only at format and text, so sheets whose
     * dimensions differ only in ackMod, mtrlMod or miscSum still count as equal.
     */
    private DimStruct dim;
    /**
     * equals and its helper read this array's length and elements directly, so it must hold a
     * non-null array with non-null entries.
     */
    private TlgStruct[] tillagg;

    private double egenTid;         //Egen tid för ackorderingen
    //Beräkningsprislistan
    private double timpris;
    /**
     * None of the price-list values from here down to vinst takes part in equals or hashCode, so
     * two sheets with different rates still compare equal.
     */
    private double timlon;
    private double overtidsTlg;
    private double restidKmPerDag;  //km
    private double restidKrPerDag;  //kr
    private double reskostKmPerDag; //km
    private double reskostKrPerDag; //kr
    private double traktamentePerDag;
    private double traktamentePerNatt;
    private double fastKostnad;
    private double helglon;
    private double arbtidsforkort;
    private double sjuklon;
    private double intlonebikost;
    private double semlon;
    private double arbgavg;
    private double loneskatt;
    private double mkaavg;
    private double matavg;
    private double vinst;

    //Summeringar
    private double arbskostSumma;
    /**
     * These stored totals are kept out of equals and hashCode as well.
     */
    private double vinstSumma;
    private double fastkostSumma;
    private double restidkrkm;
    private double reskostkrkm;
    private double matpristlg;

    //Checkrutor
    private boolean reparation = true;
    /**
     * All three flags default to true, and each is compared in equals and mixed into hashCode.
     */
    private boolean handspackel = true;
    private boolean inomhus = true;
    //Övrigt
    private double tidlonPct;
    //Siffror
    private double antalEnh;
    /**
     * The per-unit figures start at 0 and, like antalEnh, are ignored by equals and hashCode.
     */
    private double arbskostPerEnh = 0;
    private double materialPerEnh = 0;
    private double fastkostPerEnh = 0;
    private double vinstPerEnh;
    private double prisPerEnh = 0;
    private double tidPerEnh = 0;
    /**
     * behKod and kulor are the only plain strings that equals compares and hashCode mixes in; a
     * null matches only a null.
     */
    private String behKod;
    /**
     * antalFormel is stored but takes no part in equals or hashCode.
     */
    private String antalFormel;
    private String kulor;

    public BladStruct() {

        antalEnh = 1;
        tidlonPct = 13;
        // Own time starts at -1 rather than 0; neither it nor the two defaults above affect
        // equality.
        egenTid = -1;

        // All three treatments point at the same shared BehStruct object until a setter replaces
        // them.
        forbehandling = BehStruct.nullValue;
        underbehandling = BehStruct.nullValue;
        fardigbehandling = BehStruct.nullValue;

        // An empty array rather than null lets equals run its length check and element loop with
        // zero additions.
        tillagg = new TlgStruct[0];
    }

    /**
     * Object.clone copies field values only, so the copy shares the tillagg array, the tuples,
     * tapet, dim and the BehStruct objects with the original. Replacing a field through a setter
     * affects one sheet only, but changing a shared element in place is seen by both.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Kontrollerar delattribut hos två objekt, men inte någon variabel eller för den delen antalet
     *
     * @param o objektet att jämföra med
     * @return true om delattributen är lika, annars false
     */
    @Override
    public boolean equals(Object o) {
        // The instanceof test alone already rejects null; anything that is not a BladStruct is
        // unequal.
        if (o == null || !(o instanceof BladStruct)) {
            return false;
        } else {
            BladStruct b = (BladStruct) o;

            // Each reference attribute must be null on both sides or equal by its own equals. The
            // additions lengths are compared before the element helper runs, so the helper never
            // indexes past the shorter array. For example, one addition against two returns false
            // right there.
            return (((getByggdel() != null && getByggdel().equals(b.getByggdel())) || (getByggdel() == null && b.getByggdel() == null))
                    && ((getDim() != null && getDim().equals(b.getDim())) || (getDim() == null && b.getDim() == null))
                    && ((getMaterial() != null && getMaterial().equals(b.getMaterial())) || (getMaterial() == null && b.getMaterial() == null))
                    && ((getTapet() != null && getTapet().equals(b.getTapet())) || (getTapet() == null && b.getTapet() == null))
                    && ((getUnderlag() != null && getUnderlag().equals(b.getUnderlag())) || (getUnderlag() == null && b.getUnderlag() == null))
                    && ((getFabrikat() != null && getFabrikat().equals(b.getFabrikat())) || (getFabrikat() == null && b.getFabrikat() == null))
                    && ((getFardigbehandling() != null && getFardigbehandling().equals(b.getFardigbehandling())) || (getFardigbehandling() == null && b.getFardigbehandling() == null))
                    && ((getUnderbehandling() != null && getUnderbehandling().equals(b.getUnderbehandling())) || (getUnderbehandling() == null && b.getUnderbehandling() == null))
                    && ((getForbehandling() != null && getForbehandling().equals(b.getForbehandling())) || (getForbehandling() == null && b.getForbehandling() == null))
                    && b.isHandspackel() == isHandspackel()
                    && b.isInomhus() == isInomhus()
                    && b.isReparation() == isReparation()
                    && b.getTillagg().length == getTillagg().length && equals(b.getTillagg(), getTillagg())
                    && ((getBehKod() != null && getBehKod().equals(b.getBehKod())) || (getBehKod() == null && b.getBehKod() == null))
					&& (((b.getKulor() == null && getKulor() == null) || (b.getKulor() != null && getKulor() != null && b.getKulor().equals(getKulor())))));
        }
    }

    /**
     * Built only from values that equals compares directly (strings, flags and the number of
     * additions), so sheets that equals accepts always get the same hash code.
     */
    @Override
    public int hashCode() {
        // Worked example with null behKod and kulor, zero additions and all flags true: 17, 527,
        // 16337, 506447, 15699858, 486695599, then 15087563570. That last value wraps to the int
        // -2092305614.
        int h = 17;
        h = 31 * h + (getBehKod() == null ? 0 : getBehKod().hashCode());
        h = 31 * h + (getKulor() == null ? 0 : getKulor().hashCode());
        h = 31 * h + (getTillagg() == null ? 0 : getTillagg().length);
        h = 31 * h + (isReparation() ? 1 : 0);
        h = 31 * h + (isHandspackel() ? 1 : 0);
        h = 31 * h + (isInomhus() ? 1 : 0);
        return h;
    }

    /**
     * Walks the first array's length and compares pairs at the same index with TlgStruct.equals.
     * Order matters, so the same additions in a different order are unequal. The caller has
     * already checked that the lengths match.
     */
    private boolean equals(TlgStruct[] first, TlgStruct[] second) {
        for (int i = 0; i < first.length; i++) {
            if (!first[i].equals(second[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * These accessors and all below are protected, so only classes in se.norvetra.datastructures
     * or subclasses can read and write the sheet.
     */
    protected double getArbskostPerEnh() {
        return arbskostPerEnh;
    }

    protected void setArbskostPerEnh(double arbskostPerEnh) {
        this.arbskostPerEnh = arbskostPerEnh;
    }

    protected double getMaterialPerEnh() {
        return materialPerEnh;
    }

    protected void setMaterialPerEnh(double materialPerEnh) {
        this.materialPerEnh = materialPerEnh;
    }

    protected double getFastkostPerEnh() {
        return fastkostPerEnh;
    }

    protected void setFastkostPerEnh(double fastkostPerEnh) {
        this.fastkostPerEnh = fastkostPerEnh;
    }

    protected double getVinstPerEnh() {
        return vinstPerEnh;
    }

    protected void setVinstPerEnh(double vinstPerEnh) {
        this.vinstPerEnh = vinstPerEnh;
    }

    protected double getPrisPerEnh() {
        return prisPerEnh;
    }

    protected void setPrisPerEnh(double prisPerEnh) {
        this.prisPerEnh = prisPerEnh;
    }

    protected double getTidPerEnh() {
        return tidPerEnh;
    }

    protected void setTidPerEnh(double tidPerEnh) {
        this.tidPerEnh = tidPerEnh;
    }

    /**
     * Defaults to 1 from the constructor.
     */
    protected double getAntalEnh() {
        return antalEnh;
    }

    protected void setAntalEnh(double antalEnh) {
        this.antalEnh = antalEnh;
    }

    protected boolean isReparation() {
        return reparation;
    }

    protected void setReparation(boolean reparation) {
        this.reparation = reparation;
    }

    protected boolean isHandspackel() {
        return handspackel;
    }

    protected void setHandspackel(boolean handspackel) {
        this.handspackel = handspackel;
    }

    protected boolean isInomhus() {
        return inomhus;
    }

    protected void setInomhus(boolean inomhus) {
        this.inomhus = inomhus;
    }


    protected String getBehKod() {
        return behKod;
    }

    protected void setBehKod(String behKod) {
        this.behKod = behKod;
    }

    protected String getAntalFormel() {
        return antalFormel;
    }

    protected void setAntalFormel(String antalFormel) {
        this.antalFormel = antalFormel;
    }

    protected String getKulor() {
        return kulor;
    }

    protected void setKulor(String kulor) {
        this.kulor = kulor;
    }

    /**
     * Defaults to 13 from the constructor.
     */
    protected double getTidlonPct() {
        return tidlonPct;
    }

    protected void setTidlonPct(double tidlonPct) {
        this.tidlonPct = tidlonPct;
    }


    protected BehStruct getForbehandling() {
        return forbehandling;
    }

    /**
     * Null may be stored here; equals then matches it only against another null.
     */
    protected void setForbehandling(BehStruct forbehandling) {
        this.forbehandling = forbehandling;
    }

    protected BehStruct getUnderbehandling() {
        return underbehandling;
    }

    protected void setUnderbehandling(BehStruct underbehandling) {
        this.underbehandling = underbehandling;
    }

    protected BehStruct getFardigbehandling() {
        return fardigbehandling;
    }

    protected void setFardigbehandling(BehStruct fardigbehandling) {
        this.fardigbehandling = fardigbehandling;
    }

    protected Tuple getMaterial() {
        return material;
    }

    protected void setMaterial(Tuple material) {
        this.material = material;
    }

    protected Tuple getFabrikat() {
        return fabrikat;
    }

    protected void setFabrikat(Tuple fabrikat) {
        this.fabrikat = fabrikat;
    }

    protected Tuple getByggdel() {
        return byggdel;
    }

    protected void setByggdel(Tuple byggdel) {
        this.byggdel = byggdel;
    }

    protected Tuple getUnderlag() {
        return underlag;
    }

    protected void setUnderlag(Tuple underlag) {
        this.underlag = underlag;
    }

    protected TapetStruct getTapet() {
        return tapet;
    }

    protected void setTapet(TapetStruct tapet) {
        this.tapet = tapet;
    }

    protected DimStruct getDim() {
        return dim;
    }

    protected void setDim(DimStruct dim) {
        this.dim = dim;
    }

    /**
     * Returns the stored array itself, so element changes made through it are seen by this sheet
     * and by any clone that shares it.
     */
    protected TlgStruct[] getTillagg() {
        return tillagg;
    }

    /**
     * Stores the given reference as is; equals expects a non-null array here.
     */
    protected void setTillagg(TlgStruct[] tillagg) {
        this.tillagg = tillagg;
    }

    /**
     * Returns -1 until a value has been set.
     */
    protected double getEgenTid() {
        return egenTid;
    }

    protected void setEgenTid(double egenTid) {
        this.egenTid = egenTid;
    }

    protected double getTimpris() {
        return timpris;
    }

    protected void setTimpris(double timpris) {
        this.timpris = timpris;
    }

    protected double getTimlon() {
        return timlon;
    }

    protected void setTimlon(double timlon) {
        this.timlon = timlon;
    }

    protected double getOvertidsTlg() {
        return overtidsTlg;
    }

    protected void setOvertidsTlg(double overtidsTlg) {
        this.overtidsTlg = overtidsTlg;
    }

    protected double getRestidKmPerDag() {
        return restidKmPerDag;
    }

    protected void setRestidKmPerDag(double restidKmPerDag) {
        this.restidKmPerDag = restidKmPerDag;
    }

    protected double getRestidKrPerDag() {
        return restidKrPerDag;
    }

    protected void setRestidKrPerDag(double restidKrPerDag) {
        this.restidKrPerDag = restidKrPerDag;
    }

    protected double getReskostKmPerDag() {
        return reskostKmPerDag;
    }

    protected void setReskostKmPerDag(double reskostKmPerDag) {
        this.reskostKmPerDag = reskostKmPerDag;
    }

    protected double getReskostKrPerDag() {
        return reskostKrPerDag;
    }

    protected void setReskostKrPerDag(double reskostKrPerDag) {
        this.reskostKrPerDag = reskostKrPerDag;
    }

    protected double getTraktamentePerDag() {
        return traktamentePerDag;
    }

    protected void setTraktamentePerDag(double traktamentePerDag) {
        this.traktamentePerDag = traktamentePerDag;
    }

    protected double getTraktamentePerNatt() {
        return traktamentePerNatt;
    }

    protected void setTraktamentePerNatt(double traktamentePerNatt) {
        this.traktamentePerNatt = traktamentePerNatt;
    }

    protected double getFastKostnad() {
        return fastKostnad;
    }

    protected void setFastKostnad(double fastKostnad) {
        this.fastKostnad = fastKostnad;
    }

    protected double getHelglon() {
        return helglon;
    }

    protected void setHelglon(double helglon) {
        this.helglon = helglon;
    }

    protected double getArbtidsforkort() {
        return arbtidsforkort;
    }

    protected void setArbtidsforkort(double arbtidsforkort) {
        this.arbtidsforkort = arbtidsforkort;
    }

    protected double getSjuklon() {
        return sjuklon;
    }

    protected void setSjuklon(double sjuklon) {
        this.sjuklon = sjuklon;
    }

    protected double getIntlonebikost() {
        return intlonebikost;
    }

    protected void setIntlonebikost(double intlonebikost) {
        this.intlonebikost = intlonebikost;
    }

    protected double getSemlon() {
        return semlon;
    }

    protected void setSemlon(double semlon) {
        this.semlon = semlon;
    }

    protected double getArbgavg() {
        return arbgavg;
    }

    protected void setArbgavg(double arbgavg) {
        this.arbgavg = arbgavg;
    }

    protected double getLoneskatt() {
        return loneskatt;
    }

    protected void setLoneskatt(double loneskatt) {
        this.loneskatt = loneskatt;
    }

    protected double getMkaavg() {
        return mkaavg;
    }

    protected void setMkaavg(double mkaavg) {
        this.mkaavg = mkaavg;
    }

    protected double getMatavg() {
        return matavg;
    }

    protected void setMatavg(double matavg) {
        this.matavg = matavg;
    }

    protected double getVinst() {
        return vinst;
    }

    protected void setVinst(double vinst) {
        this.vinst = vinst;
    }

    protected double getArbskostSumma() {
        return arbskostSumma;
    }

    protected void setArbskostSumma(double arbskostSumma) {
        this.arbskostSumma = arbskostSumma;
    }

    protected double getVinstSumma() {
        return vinstSumma;
    }

    protected void setVinstSumma(double vinstSumma) {
        this.vinstSumma = vinstSumma;
    }

    protected double getFastkostSumma() {
        return fastkostSumma;
    }

    protected void setFastkostSumma(double fastkostSumma) {
        this.fastkostSumma = fastkostSumma;
    }

    protected double getRestidkrkm() {
        return restidkrkm;
    }

    protected void setRestidkrkm(double restidkrkm) {
        this.restidkrkm = restidkrkm;
    }

    protected double getReskostkrkm() {
        return reskostkrkm;
    }

    protected void setReskostkrkm(double reskostkrkm) {
        this.reskostkrkm = reskostkrkm;
    }

    protected double getMatpristlg() {
        return matpristlg;
    }

    protected void setMatpristlg(double matpristlg) {
        this.matpristlg = matpristlg;
    }
}
