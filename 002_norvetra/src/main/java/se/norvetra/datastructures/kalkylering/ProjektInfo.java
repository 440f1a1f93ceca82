/*
 * Holds project-wide calculation settings: a TimprisStruct, the globalaTillagg array, the chosen
 * Fabrikat, a traktamente flag, custom times per RadStruct, a list of UE_OvrigaKostnader and a
 * piece-rate percentage. Several members are created lazily on first access, so code should use
 * the getters rather than the fields. The RadHanterare is transient and rebuilt on demand;
 * setGlobalaTillagg and setFabrikat call its conditionsChanged so it can react. After
 * deserialization, readResolve clears the handler, re-links the TimprisStruct to this instance and
 * ensures the cost list exists.
 */
package se.norvetra.datastructures.kalkylering;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import se.norvetra.database.Database;
import se.norvetra.datastructures.TlgStruct;

public class ProjektInfo implements Serializable {
  public static final long serialVersionUID = 0L;
  private long today;
  protected TimprisStruct timpris = null;
  /**
   * Starts as an empty array rather than null, so callers can iterate it without a null check.
   */
  protected TlgStruct[] globalaTillagg =
      new TlgStruct[0];
  protected Fabrikat fabrikat;
  private transient boolean nybyggnad;
  /**
   * Not serialized; getRadHanterare recreates it on demand.
   */
  protected transient RadHanterare radHanterare;
  protected Map<RadStruct, Double> egnaTider = null;
  private boolean utlandsTraktamente;
  private List<UE_OvrigaKostnader> ue_vec;

  /**
   * Only this flag's accessors are synchronized; the other fields have no locking.
   */
  public synchronized void setUtlandsTraktamente(boolean u_trakt) {
    utlandsTraktamente = u_trakt;
  }

  public synchronized boolean getUtlandsTraktamente() {
    return utlandsTraktamente;
  }

  public ProjektInfo() {
    radHanterare = null;
    ue_vec = new Vector<UE_OvrigaKostnader>();
  }

  // Restores transient and missing state after deserialization
  private Object readResolve() {
    radHanterare = null;
    // Re-links the deserialized TimprisStruct to the restored instance through setOwner.
    if (timpris != null) timpris.setOwner(this);

    // Deserialized data can leave ue_vec null; this replaces it with an empty list.
    if (ue_vec == null) ue_vec = new Vector<UE_OvrigaKostnader>();

    return (this);
  }

  /**
   * A missing entry reads as 0, so a row with no custom time behaves like one whose time is set to
   * zero.
   */
  public double getEgenTid(RadStruct struct) {
    Double d = getEgenTid().get(struct);
    if (d == null) return 0;

    return d.doubleValue();
  }

  public void putEgenTid(RadStruct struct, double value) {
    getEgenTid().put(struct, value);
  }

  public void removeEgenTid(RadStruct struct) {
    getEgenTid().remove(struct);
  }

  /**
   * egnaTider starts null and can still be null after deserialization, so the map is created here
   * on first use and every access goes through this method.
   */
  protected Map<RadStruct, Double> getEgenTid() {
    if (egnaTider == null) {
      egnaTider = new HashMap<RadStruct, Double>();
    }
    return egnaTider;
  }

  public TimprisStruct getTimprisStruct() {
    if (timpris == null) {
      timpris = new TimprisStruct(this);
    }
    return timpris;
  }

  public void setGlobalaTillagg(TlgStruct[] ny) {
    Logger.getLogger("se.norvetra").entering("Projekt", "setGlobalaTillagg");
    globalaTillagg = ny;
    // Creates the row handler first if needed, then notifies it of the new array.
    getRadHanterare().conditionsChanged();
  }

  public TlgStruct[] getGlobalaTillagg() {
    return globalaTillagg;
  }

  public Fabrikat getFabrikat() {
    // A null fabrikat, the state before any setFabrikat call, reads as a fixed default constant.
    if (fabrikat == null) return Fabrikat.Nordsjö;

    return fabrikat;
  }

  public void setFabrikat(Fabrikat f) {
    fabrikat = f;
    getRadHanterare().conditionsChanged();
  }

  public RadHanterare getRadHanterare() {
    if (radHanterare == null) {
      radHanterare = new RadHanterare(this);
    }
    return radHanterare;
  }

  public double getCustomMatpris(String behKod) {
    return Double.NaN;
  }

  public double getCustomAckpris(String behKod) {
    return Double.NaN;
  }

  public Database getDatabaseInstance() {
    return Database.getLatest();
  }

  public void addUEOK(UE_OvrigaKostnader ueok) {
    check_UEOK_container();
    ue_vec.add(ueok);
  }

  public void removeUEOK(UE_OvrigaKostnader ueok) {
    check_UEOK_container();
    ue_vec.remove(ueok);
  }

  public int getNumberOfUEOK() {
    check_UEOK_container();
    return ue_vec.size();
  }

  public UE_OvrigaKostnader getUEOK(int index) {
    check_UEOK_container();
    return ue_vec.get(index);
  }

  /**
   * Called at the start of each UEOK method so a null ue_vec never reaches them.
   */
  private void check_UEOK_container() {
    if (ue_vec == null) ue_vec = new Vector<UE_OvrigaKostnader>();
  }

  /**
   * Sums getPris over all entries: an empty list gives 0, and entries priced 100 and 250 give 350.
   */
  public double getUEOKPris() {
    check_UEOK_container();
    double pris = 0;
    for (UE_OvrigaKostnader ueok : ue_vec) {
      pris += ueok.getPris();
    }
    return pris;
  }

  /**
   * Starts at 1.0; its setter stores any value without a range check.
   */
  private double ackPrisProcent = 1.0;

  public double getAckprisProcent() {
    return ackPrisProcent;
  }

  public void setAckPrisProcent(double ackPrisProcent) {
    this.ackPrisProcent = ackPrisProcent;
  }
}
