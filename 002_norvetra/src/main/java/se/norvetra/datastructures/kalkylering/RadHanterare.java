/*
 * Computes and caches per-unit figures for a calculation row: time, labour cost, fixed cost,
 * material, profit and price. Each public getter goes through getPrisStruct, which looks the row
 * up in a concurrent map. On a miss it runs uppdateraPris to fill a fresh PrisStruct, then stores
 * it under a copy of the row. uppdateraPris either takes custom prices for a row with its own
 * treatment code, or sums the three treatments through raknaUtBehandling and getMaterialPris; it
 * then applies dimension, tillägg and project rates. The change methods drop cached entries, so
 * the next getter call recomputes from current project data.
 */
package se.norvetra.datastructures.kalkylering;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import se.norvetra.database.Database;
import se.norvetra.datastructures.DimStruct;
import se.norvetra.datastructures.TlgStruct;

public class RadHanterare {

    /**
     * Cache keyed by row equality; rows that are equal but differ in fields equals ignores, such
     * as antalEnh, share one entry.
     */
    private Map<RadStruct, PrisStruct> prisInfo;
    private Map<String, String> produktNamn;

    /**
     * Supplies the database, rates, tillägg and custom prices every calculation reads; cached
     * results reflect its state at the time they were computed.
     */
    private ProjektInfo currentProject;

    public RadHanterare(ProjektInfo p) {
        currentProject = p;
        prisInfo = new ConcurrentHashMap<RadStruct, PrisStruct>();
    }

    /**
     * Empties the whole cache so every row is recalculated on its next lookup.
     */
    public void conditionsChanged() {
        prisInfo.clear();
    }

    /**
     * Same effect as conditionsChanged: all cached figures are dropped.
     */
    public void pricesChanged() {
        prisInfo.clear();
    }

    public void forceRecalculate(RadStruct rad) {
        // Removal goes by equals and hashCode, so it clears the entry for any row equal to this
        // one, not only this instance.
        prisInfo.remove(rad);
    }

    private PrisStruct getPrisStruct(RadStruct r) {
        PrisStruct ps;
        // On a miss the figures are computed before the entry is stored. The key is a copy, so
        // later edits to the caller's row cannot change a key already in the map, whose hash
        // follows the row's fields.
        if ((ps = prisInfo.get(r)) == null) {
            ps = new PrisStruct();
            uppdateraPris(r, ps);
            prisInfo.put(r.copy(), ps);
        }
        return ps;
    }

    public double getPrisPerEnh(RadStruct r) {
        return getPrisStruct(r).getPrisPerEnh();
    }

    public double getTidPerEnh(RadStruct r) {
        return getPrisStruct(r).getTidPerEnh();
    }

    public double getVinstPerEnh(RadStruct r) {
        return getPrisStruct(r).getVinstPerEnh();
    }

    public double getMaterialPerEnh(RadStruct r) {
        return getPrisStruct(r).getMaterialPerEnh();
    }

    public Map<String, Double> getMaterialLista(RadStruct r) {
        return getPrisStruct(r).getMaterial();
    }

    public double getArbetskostnadPerEnh(RadStruct r) {
        return getPrisStruct(r).getArbskostPerEnh();
    }

    public double getFastaKostnaderPerEnh(RadStruct r) {
        return getPrisStruct(r).getFastkostPerEnh();
    }

    /**
     * Builds the same code text as RadStruct.toString: the row's own code when set, else underlag
     * and ytmaterial, then the three treatment IDs, with "#" or "##" for each missing part.
     * Example: underlag "0", ytmaterial "0" and no treatments give "00 - ## ## ## ".
     */
    public static String getAmaKod(RadStruct rad) {
        if (rad.getBehKod() != null) {
            return rad.getBehKod();
        }
        String behKod = "";
        if (rad.getUnderlagID() != null) {
            behKod = rad.getUnderlagID();
        } else {
            behKod = "#";
        }
        if (rad.getYtmaterialID() != null) {
            behKod = behKod + rad.getYtmaterialID() + " - ";
        } else {
            behKod = behKod + "# - ";
        }
        if (rad.getFörbehandlingID() != null) {
            behKod = behKod + rad.getFörbehandlingID() + " ";
        } else {
            behKod = behKod + "## ";
        }
        if (rad.getUnderbehandlingID() != null) {
            behKod = behKod + rad.getUnderbehandlingID() + " ";
        } else {
            behKod = behKod + "## ";
        }
        if (rad.getFärdigbehandlingID() != null) {
            behKod = behKod + rad.getFärdigbehandlingID() + " ";
        } else {
            behKod = behKod + "## ";
        }
        return behKod;
    }

    public String getEnhet(RadStruct currentRow, RowHandlerStrategy rhs) {
        return rhs.getEnhetFromRow(currentRow, currentProject);
    }

    /**
     * Resets a row to the Övriga building part with quantity 1, formula "1", the "Enl AMA"
     * dimension, base and surface IDs "0", and no treatments, product or kulor; tillägg and the
     * row's own code are left as they are.
     */
    public static void setDefaults(RadStruct blad) {
        blad.setByggdel(Byggdel.Övriga);
        blad.setDescription(Byggdel.Övriga.getDefaultBeskrivning());
        blad.setDim(new DimStruct("0", "Enl AMA", null, null, 1.0, 1.0));
        blad.setFärdigbehandlingID(null);
        blad.setUnderbehandlingID(null);
        blad.setFörbehandlingID(null);
        blad.setUnderlagID("0");
        blad.setYtmaterialID("0");
        blad.setProduktKod(null);
        blad.setAntalEnh(1.0);
        blad.setAntalFormel("1");
        blad.setKulor(null);
    }

    /**
     * Returns the ackord price of one treatment for a row, or 0 for a null treatment. Row tillägg
     * whose ackordspunkt unit is "%a" or "%k" apply either to matched ackordspunkter only, when
     * they have a sieve, or as a factor on the whole price. Project-wide percent tillägg then
     * compound on the result. Example: base 100, one unsieved 10 % row tillägg and a 5 % global
     * one give 100 × 1.10 = 110, then 110 + 5.5 = 115.5.
     */
    public synchronized double raknaUtBehandling(Behandling behandling, RadStruct rad) {
        if (behandling != null) {
            Database db = currentProject.getDatabaseInstance();
            double ackpris = behandling.getAckpris();
            Map<String, Double> behandling_ap = behandling.getAckordspunkter();

            TlgStruct[] tillagg = rad.getTillagg();
            TlgStruct[] globala_tlg = currentProject.getGlobalaTillagg();

            // Här utförs sieverigen för att se vilket av de olika tillägg som gäller
            double _procent = 1.0D;
            // A sieved tillägg adds point price × percent/100 × quantity for each of the
            // treatment's ackordspunkter named in its sieve. Unsieved ones multiply into _procent,
            // which is applied after the loop, so two 10 % entries give 1.21 rather than 1.20.
            for (TlgStruct radTlg : tillagg) {
                AckordsPunkt tlg_ackpunkt = db.getAckordsPunkt(radTlg.getAckpunkt());
                if (tlg_ackpunkt.getEnhet().equals("%a") || tlg_ackpunkt.getEnhet().equals("%k")) {
                    Vector<String> sieve = radTlg.getSieve();
                    if (!sieve.isEmpty()) {
                        for (String tlg_sieve : sieve) {
                            for (String behandlingsAckordsPunkt : behandling_ap.keySet()) {
                                if (tlg_sieve.equals(behandlingsAckordsPunkt)) {
                                    AckordsPunkt be_ap = db.getAckordsPunkt(behandlingsAckordsPunkt);
                                    double antal = behandling_ap.get(behandlingsAckordsPunkt);
                                    ackpris += be_ap.getPris() * tlg_ackpunkt.getPris() * 0.01D * antal;
                                }
                            }
                        }
                    } else {
                        _procent *= (1.0D + tlg_ackpunkt.getPris() * 0.01D);
                    }
                }
            }
            ackpris *= _procent;
            // Globala tillägg
            for (TlgStruct globTlg : globala_tlg) {
                // Each global percent tillägg grows the running price, so the entries compound;
                // points the database does not return are skipped.
                AckordsPunkt tlg_ackpunkt = db.getAckordsPunkt(globTlg.getAckpunkt());
                if (tlg_ackpunkt != null && (tlg_ackpunkt.getEnhet().equals("%a") || tlg_ackpunkt.getEnhet().equals("%k"))) {
                    ackpris += ackpris * tlg_ackpunkt.getPris() * 0.01D;
                }
            }

            return ackpris;
        }
        return 0.0D;
    }

    /**
     * Fills pris with all per-unit figures for one row. Order matters: dimension modifiers scale
     * the base prices before fixed tillägg are added, and ackprisProcent and tidlön apply
     * afterwards, so they also scale those additions.
     */
    private void uppdateraPris(RadStruct rad, PrisStruct pris) {
        Logger.getLogger("se.norvetra").entering("RadHanterare", "uppdateraPris", rad);
        double ackpris = 0.0D;
        double matpris = 0.0D;
        // A row with its own code takes ackord and material prices from the project's custom
        // values instead of the treatment tables.
        if (rad.getBehKod() != null) {
            ackpris = currentProject.getCustomAckpris(rad.getBehKod());
            matpris = currentProject.getCustomMatpris(rad.getBehKod());
        } else {
            Behandling förbehandling = currentProject.getDatabaseInstance().getBehandling(BehandlingsTyp.Förbehandling, rad);
            Behandling underbehandling = currentProject.getDatabaseInstance().getBehandling(BehandlingsTyp.Underbehandling, rad);
            Behandling färdigbehandling = currentProject.getDatabaseInstance().getBehandling(BehandlingsTyp.Färdigbehandling, rad);

            ackpris += raknaUtBehandling(förbehandling, rad);
            ackpris += raknaUtBehandling(underbehandling, rad);
            ackpris += raknaUtBehandling(färdigbehandling, rad);

            matpris = getMaterialPris(rad, pris);
        }

        // Hantera dimension
        if (rad.getDim() != null) {
            ackpris *= rad.getDim().getAckMod();
            ackpris += rad.getDim().getMiscSum();
            matpris *= rad.getDim().getMtrlMod();
        }

        // Hantera tillägg mm
        double t_procent = 1.0D;
        // These percentages scale only the fixed-amount tillägg summed below, not ackpris itself;
        // sieved row percentages are not counted here, since raknaUtBehandling handles sieves.
        TlgStruct[] globala_tlg = currentProject.getGlobalaTillagg();
        for (TlgStruct ts : globala_tlg) {
            if (ts.isProcent()) {
                t_procent *= (1.0D + ts.getPris() * 0.01D);
            }
        }
        TlgStruct[] ts = rad.getTillagg();
        double t212_213_214 = 0.0D;
        for (int i = 0; i < ts.length; i++) {
            if (!ts[i].isProcent()) {
                t212_213_214 += ts[i].getPris();
            } else if (ts[i].getSieve().isEmpty()) {
                t_procent *= 1.0D + ts[i].getPris() * 0.01D;
            }
        }

        // Example: fixed tillägg of 20 and 30 with one 10 % tillägg add 50 × 1.10 = 55 to ackpris.
        ackpris += t212_213_214 * t_procent;

        ackpris *= currentProject.getAckprisProcent();

        // Hantera tidlönen
        ackpris *= 1.0D + currentProject.getTimprisStruct().getTidlonPct() / 100.0D;

        // Hantera pristillägget
        double d = currentProject.getTimprisStruct().getMatpristlg();
        matpris *= 1.0D + d / 100.0D;

        rad.getAntalEnh();

        double tidPerEnh = 0.0D;
        // A positive own time per unit from the project overrides the time derived from ackpris
        // divided by the hourly wage. Zero or negative falls back to the derived value, which
        // needs a nonzero timlön.
        double egenTid = currentProject.getEgenTid(rad);
        if (egenTid > 0.0D) {
            tidPerEnh = egenTid;
        } else {
            tidPerEnh = ackpris / currentProject.getTimprisStruct().getTimlon();
        }

        double arbetskostnad = tidPerEnh * currentProject.getTimprisStruct().getArbskostSumma();
        double fastakostnader = tidPerEnh * currentProject.getTimprisStruct().getFastkostSumma();

        pris.setFastkostPerEnh(fastakostnader);
        pris.setArbskostPerEnh(arbetskostnad);
        pris.setMaterialPerEnh(matpris);

        // Price is cost divided by (1 − vinst/100), so vinst is a margin on price: costs of 90
        // with vinst 10 give 90 / 0.9 = 100 and a profit of 10. Vinst must stay below 100 for a
        // positive, finite price.
        pris.setPrisPerEnh(1.0D / (1.0D - currentProject.getTimprisStruct().getVinst() * 0.01D) * (matpris + arbetskostnad + fastakostnader + currentProject.getTimprisStruct().getResorochtraktamente() * tidPerEnh));
        // Profit is what remains after subtracting every cost that went into the price, travel
        // included.
        pris.setVinstPerEnh(pris.getPrisPerEnh() - pris.getArbskostPerEnh() - pris.getFastkostPerEnh() - pris.getMaterialPerEnh() - currentProject.getTimprisStruct().getResorochtraktamente() * tidPerEnh);
        pris.setTidPerEnh(tidPerEnh);

        Logger.getLogger("se.norvetra").exiting("RadHanterare", "uppdateraPris");
    }

    /**
     * Gives an empty string for a row without a product code, otherwise the name looked up for the
     * project's fabrikat.
     */
    public String getProduktNamn(RadStruct rad) {
        if (rad.getProduktKod() == null) {
            return "";
        } else {
            return currentProject.getDatabaseInstance().getProduktNamn(currentProject.getFabrikat(), rad.getProduktKod());
        }
    }

    /**
     * Sums the material quantities of the three treatments, records them on ps, and returns the
     * sum of quantity × product price for the project's fabrikat. With a product code, the layer
     * keys are replaced by real products. The finish coat becomes the row's product, and the
     * intermediate and primer coats become the products the database names for it; a coat with no
     * named product moves its quantity to the finish product.
     */
    private double getMaterialPris(RadStruct rad, PrisStruct ps) {
        currentProject.getFabrikat().getDBAlias();
        Map<String, Double> allaMaterial = new HashMap<String, Double>();

        buildMtrlTable(allaMaterial, currentProject.getDatabaseInstance().getBehandling(BehandlingsTyp.Förbehandling, rad));
        buildMtrlTable(allaMaterial, currentProject.getDatabaseInstance().getBehandling(BehandlingsTyp.Underbehandling, rad));
        buildMtrlTable(allaMaterial, currentProject.getDatabaseInstance().getBehandling(BehandlingsTyp.Färdigbehandling, rad));
        if (rad.getProduktKod() != null) {
            // "__f" = färdiglager, "__1" = mellanlager, "__2" = grundlager
            double antal_f = 0.0D;
            if (allaMaterial.containsKey("__f")) {
                antal_f = allaMaterial.get("__f");
            }
            double antal_1 = 0.0D;
            if (allaMaterial.containsKey("__1")) {
                antal_1 = allaMaterial.get("__1");
            }
            double antal_2 = 0.0D;
            if (allaMaterial.containsKey("__2")) {
                antal_2 = allaMaterial.get("__2");
            }
            allaMaterial.remove("__f");
            allaMaterial.remove("__1");
            allaMaterial.remove("__2");

            String mm = currentProject.getDatabaseInstance().getMellanmålning(rad.getProduktKod());
            String gm = currentProject.getDatabaseInstance().getGrundmålning(rad.getProduktKod());

            // When primer and intermediate name the same product, both quantities go to it.
            // Otherwise each missing one adds its quantity to the finish coat. Example: __f 0.2,
            // __1 0.1, __2 0.15, no intermediate and primer G give G 0.15 and the row's product
            // 0.3.
            if ((gm != null) && (mm != null) && (gm.equals(mm))) {
                allaMaterial.put(gm, antal_1 + antal_2);
            } else {
                if (mm != null) {
                    allaMaterial.put(mm, antal_1);
                } else {
                    antal_f += antal_1;
                }
                if (gm != null) {
                    allaMaterial.put(gm, antal_2);
                } else {
                    antal_f += antal_2;
                }
            }

            allaMaterial.put(rad.getProduktKod(), antal_f);
        }
        // Without a product code the layer keys stay in the map and are priced under those keys.
        ps.setMaterial(allaMaterial);
        double materialpris = 0.0D;
        for (String key : allaMaterial.keySet()) {
            materialpris += allaMaterial.get(key) * currentProject.getDatabaseInstance().getProduktPris(currentProject.getFabrikat(), key);
        }
        return materialpris;
    }

    /**
     * Adds the treatment's quantities for the project's fabrikat into allaMaterial, summing per
     * key; a null treatment adds nothing.
     */
    private void buildMtrlTable(Map<String, Double> allaMaterial, Behandling behandling) {
        if (behandling == null) {
            return;
        }
        Map<String, Double> map = behandling.getMaterial().get(currentProject.getFabrikat());
        for (Map.Entry<String, Double> e : map.entrySet()) {
            if (allaMaterial.containsKey(e.getKey())) {
                double antal = allaMaterial.get(e.getKey());
                allaMaterial.put(e.getKey(), e.getValue() + antal);
            } else {
                allaMaterial.put(e.getKey(), e.getValue());
            }
        }
    }
}
