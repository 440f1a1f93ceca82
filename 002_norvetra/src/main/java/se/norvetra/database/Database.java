/*
 * Fetches each dated price database from the server once and keeps it in a static cache, so every
 * caller asking for one date shares one instance and its collections. getLatest asks the server
 * for the date that applies now and then uses the same cache. Lookups for a calculation row first
 * narrow by its underlag and ytmaterial through the ytor map, then by type, fabrikat, indoor flag
 * or byggdel. The fields are filled by XStream from the server's XML rather than by a constructor,
 * so their names must match that XML.
 */
package se.norvetra.database;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import se.norvetra.datastructures.DimStruct;
import se.norvetra.datastructures.TlgStruct;
import se.norvetra.datastructures.kalkylering.AckordsPunkt;
import se.norvetra.datastructures.kalkylering.Behandling;
import se.norvetra.datastructures.kalkylering.BehandlingsTyp;
import se.norvetra.datastructures.kalkylering.Fabrikat;
import se.norvetra.datastructures.kalkylering.Produkt;
import se.norvetra.datastructures.kalkylering.RadStruct;
import se.norvetra.datastructures.kalkylering.TillaggsKategori;
import se.norvetra.datastructures.kalkylering.Underlag;
import se.norvetra.datastructures.kalkylering.Ytmaterial;
import se.norvetra.network2.ClientThread;
import se.norvetra.network2.FromServerMessage;
import se.norvetra.network2.Message;

/**
 * Prisdatabasen för ett visst datum: underlag, ytmaterial, behandlingar med ackordspunkter,
 * produkter per fabrikat, tillägg, dimensioner och lönebikostnader. Varje datum hämtas en gång från
 * servern (FetchDatabase) som XStream-XML och behålls, så upprepade anrop ger samma instans.
 */
public class Database {

    private static final Logger logger = Logger.getLogger("se.norvetra.database");

    /**
     * De databaser som redan hämtats, per datum.
     */
    private static final Map<Long, Database> databaser = new HashMap<Long, Database>();

    /**
     * Built lazily by getXStream and reused for every database fetched afterwards.
     */
    private static XStream xstream;

    /**
     * Renaming any of these fields changes which XML element or attribute XStream reads into it.
     */
    private List<Underlag> underlag;
    private List<Ytmaterial> ytmaterial;
    /**
     * Underlagets id till ytmaterialets id till id:na för de behandlingar som får användas på den
     * ytan. Behandlingarnas id är unika över alla tre typer.
     */
    private Map<String, Map<String, List<String>>> ytor;
    /**
     * One list per BehandlingsTyp; the switches in getBehandling and getBehandlingar choose among
     * them.
     */
    private List<Behandling> förbehandlingar;
    private List<Behandling> underbehandlingar;
    private List<Behandling> färdigbehandlingar;
    /**
     * Looked up by toString() in getAckordsPunkt, not by a field.
     */
    private List<AckordsPunkt> ackordsPunkter;
    /**
     * A fabrikat without an entry yields an empty list through getProdukter.
     */
    private Map<Fabrikat, List<Produkt>> produkter;
    /**
     * Färdigprodukt till den produkt som används som grundmålning respektive mellanmålning.
     */
    private Map<String, String> grundmålning;
    private Map<String, String> mellanmålning;
    /**
     * Nyckel: TillaggsKategori.stringReference().
     */
    private Map<String, List<TlgStruct>> tilläggsTabell;
    /**
     * Nyckel: Byggdel.getId().
     */
    private Map<String, List<TillaggsKategori>> byggdelsKategorier;
    private List<DimStruct> dimensioner;
    // Lönebikostnader som andel av lönen, MKA-avgiften i procent.
    private double helglön;
    private double arbetstidsFörkortning;
    private double sjuklön;
    private double internaLöneBikostnader;
    private double semesterLön;
    private double arbetsgivarAvgift;
    private double löneskatt;
    private double mkaAvgift;
    private double reskostnadKrPerKm;

    /**
     * Databasen med det givna datumet, hämtad från servern första gången den efterfrågas.
     */
    public static synchronized Database getInstance(long databaseDate) {
        // The long is boxed to a Long key; a date not asked for before misses here and triggers
        // the fetch below.
        Database db = databaser.get(databaseDate);
        if (db == null) {
            logger.info("Hämtar databasen " + databaseDate);
            // The reply is used directly, so this returns only after the server answers; meanwhile
            // the lock of this synchronized method keeps other getInstance callers waiting.
            Object svar = ClientThread.sendMessage(Message.FetchDatabase, Long.valueOf(databaseDate));
            // The reply must be a FromServerMessage whose byte array holds the whole XML document.
            byte[] data = ((FromServerMessage) svar).getByteArray();
            try {
                // Decoded as UTF-8 and parsed with the shared XStream; the root element, aliased
                // as databas, becomes the Database itself.
                db = (Database) getXStream().fromXML(new InputStreamReader(new ByteArrayInputStream(data), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this only turns the checked exception
                // into an unchecked one.
                throw new IllegalStateException(e);
            }
            // Cached only after a successful parse; if fetching or parsing throws, nothing is
            // stored and the next call tries again.
            databaser.put(databaseDate, db);
        }
        return db;
    }

    /**
     * Den nyaste databasen, den som gäller nu.
     */
    public static Database getLatest() {
        // Sends the current time and takes the reply's long as the date to fetch, so every call
        // costs one round trip even when that date is already cached.
        Object svar = ClientThread.sendMessage(Message.LookupDatabaseDate, Long.valueOf(System.currentTimeMillis()));
        return getInstance(((FromServerMessage) svar).getLong());
    }

    /**
     * Only getInstance calls this, inside its class-level lock, so the lazy creation happens once.
     */
    private static XStream getXStream() {
        if (xstream == null) {
            xstream = new XStream(new DomDriver("UTF-8"));
            // Lets XStream build only types under se.norvetra and its subpackages, besides the
            // types it allows by default.
            xstream.allowTypesByWildcard(new String[] {"se.norvetra.**"});
            // Each alias maps an XML element name to a class, so the server's XML must use these
            // names.
            xstream.alias("databas", Database.class);
            xstream.alias("underlag", Underlag.class);
            xstream.alias("ytmaterial", Ytmaterial.class);
            xstream.alias("behandling", Behandling.class);
            xstream.alias("ackordspunkt", AckordsPunkt.class);
            xstream.alias("produkt", Produkt.class);
            xstream.alias("fabrikat", Fabrikat.class);
            xstream.alias("tillagg", TlgStruct.class);
            xstream.alias("kategori", TillaggsKategori.class);
            xstream.alias("dimension", DimStruct.class);
            // Fields of these three types are read from XML attributes instead of child elements.
            xstream.useAttributeFor(String.class);
            xstream.useAttributeFor(double.class);
            xstream.useAttributeFor(boolean.class);
        }
        return xstream;
    }

    /**
     * Radens behandling av typen typ, bland dem som får användas på radens underlag och
     * ytmaterial. Null om raden saknar id för typen eller id:t inte finns där.
     */
    public Behandling getBehandling(BehandlingsTyp typ, RadStruct rad) {
        String id;
        switch (typ) {
            case Förbehandling:
                id = rad.getFörbehandlingID();
                break;
            case Underbehandling:
                id = rad.getUnderbehandlingID();
                break;
            // Any type other than Förbehandling and Underbehandling uses the färdigbehandling id.
            default:
                id = rad.getFärdigbehandlingID();
        }
        if (id == null) {
            return null;
        }
        // Only the allowed list is searched, so an id that exists but is not allowed on the row's
        // surface also gives null.
        for (Behandling b : getBehandlingar(typ, rad)) {
            if (b.getId().equals(id)) {
                return b;
            }
        }
        return null;
    }

    /**
     * Alla behandlingar av typen typ som får användas på radens underlag och ytmaterial, sorterade
     * efter id. Tolkarna av AMA-koder söker bakifrån efter den tätaste träffen.
     */
    public List<Behandling> getBehandlingar(BehandlingsTyp typ, RadStruct rad) {
        List<Behandling> alla;
        switch (typ) {
            case Förbehandling:
                alla = förbehandlingar;
                break;
            case Underbehandling:
                alla = underbehandlingar;
                break;
            // As in getBehandling, any other type uses färdigbehandlingar.
            default:
                alla = färdigbehandlingar;
        }
        List<Behandling> ret = new ArrayList<Behandling>();
        List<String> tillåtna = getTillåtnaBehandlingar(rad);
        // A fresh list each call, so sorting never reorders the stored list. Example: if ytor maps
        // underlag "A" to ytmaterial "B" with ids ["1","3"] and förbehandlingar holds 1, 2 and 3,
        // a Förbehandling query for such a row returns 1 and 3.
        for (Behandling b : alla) {
            if (tillåtna.contains(b.getId())) {
                ret.add(b);
            }
        }
        Collections.sort(ret);
        return ret;
    }

    private List<String> getTillåtnaBehandlingar(RadStruct rad) {
        // Returns the list stored in ytor itself, or an immutable empty list when the row's
        // underlag or its ytmaterial has no entry, so callers must only read it.
        Map<String, List<String>> material = ytor.get(rad.getUnderlagID());
        if (material != null) {
            List<String> ret = material.get(rad.getYtmaterialID());
            if (ret != null) {
                return ret;
            }
        }
        return Collections.emptyList();
    }

    /**
     * Alla underlag, sorterade efter id.
     */
    public List<Underlag> getUnderlag(RadStruct rad) {
        // Copied before sorting so the stored list keeps its order.
        List<Underlag> ret = new ArrayList<Underlag>(underlag);
        Collections.sort(ret);
        return ret;
    }

    /**
     * De ytmaterial som får användas på radens underlag, sorterade efter id.
     */
    public List<Ytmaterial> getYtmaterial(RadStruct rad) {
        List<Ytmaterial> ret = new ArrayList<Ytmaterial>();
        Map<String, List<String>> material = ytor.get(rad.getUnderlagID());
        if (material != null) {
            for (Ytmaterial y : ytmaterial) {
                // Only the key is checked, so a ytmaterial with an empty treatment list is still
                // offered; an unknown underlag gives an empty list.
                if (material.containsKey(y.getId())) {
                    ret.add(y);
                }
            }
        }
        Collections.sort(ret);
        return ret;
    }

    /**
     * Fabrikatets produkter för radens ytmaterial som passar inomhus respektive utomhus.
     */
    public List<Produkt> getYtprodukter(RadStruct rad, Fabrikat fabrikat) {
        List<Produkt> ret = new ArrayList<Produkt>();
        for (Produkt p : getProdukter(fabrikat)) {
            // Products without a ytmaterial are skipped; the row's indoor flag decides whether
            // isInomhus or isUtomhus must hold.
            if (p.getYtmaterial() != null && p.getYtmaterial().equals(rad.getYtmaterialID())
                    && (rad.getInomhus() ? p.isInomhus() : p.isUtomhus())) {
                ret.add(p);
            }
        }
        Collections.sort(ret);
        return ret;
    }

    /**
     * True only when the row's product code is among the products getYtprodukter offers for that
     * row; a null code never matches.
     */
    public boolean validYtprodukt(RadStruct rad, Fabrikat fabrikat) {
        for (Produkt p : getYtprodukter(rad, fabrikat)) {
            if (p.getProduktKod().equals(rad.getProduktKod())) {
                return true;
            }
        }
        return false;
    }

    private List<Produkt> getProdukter(Fabrikat fabrikat) {
        // The stored list itself or an immutable empty list, so callers must only read it.
        List<Produkt> ret = produkter.get(fabrikat);
        if (ret == null) {
            return Collections.emptyList();
        }
        return ret;
    }

    /**
     * Linear scan; the first product with the code wins.
     */
    private Produkt getProdukt(Fabrikat fabrikat, String kod) {
        for (Produkt p : getProdukter(fabrikat)) {
            if (p.getProduktKod().equals(kod)) {
                return p;
            }
        }
        return null;
    }

    /**
     * "" för en okänd kod, liksom för platshållarna __f, __1 och __2.
     */
    public String getProduktNamn(Fabrikat fabrikat, String kod) {
        Produkt p = getProdukt(fabrikat, kod);
        if (p == null) {
            return "";
        }
        return p.getNamn();
    }

    /**
     * Like getProduktNamn, gives "" when the code is unknown.
     */
    public String getProduktEnhet(Fabrikat fabrikat, String kod) {
        Produkt p = getProdukt(fabrikat, kod);
        if (p == null) {
            return "";
        }
        return p.getEnhet();
    }

    /**
     * Priset per enhet, 0 för en okänd kod.
     */
    public double getProduktPris(Fabrikat fabrikat, String kod) {
        Produkt p = getProdukt(fabrikat, kod);
        if (p == null) {
            return 0.0D;
        }
        return p.getPrisPerEnhet();
    }

    /**
     * Koden för grundmålningen till färdigprodukten kod, eller null om den målas med sig själv.
     */
    public String getGrundmålning(String kod) {
        // A plain map lookup, so a code that has no entry in the map also gives null.
        return grundmålning.get(kod);
    }

    /**
     * Like getGrundmålning, null when the code has no entry.
     */
    public String getMellanmålning(String kod) {
        return mellanmålning.get(kod);
    }

    public AckordsPunkt getAckordsPunkt(String id) {
        // Matches on the toString() of each point; the first match wins.
        for (AckordsPunkt ap : ackordsPunkter) {
            if (ap.toString().equals(id)) {
                return ap;
            }
        }
        return null;
    }

    public TlgStruct getTillägg(String ackpunkt) {
        // Searches every category's list in the map's iteration order and returns the first match;
        // if one ackpunkt is listed under several categories, that order decides which one is
        // returned.
        for (List<TlgStruct> list : tilläggsTabell.values()) {
            for (TlgStruct t : list) {
                if (t.getAckpunkt().equals(ackpunkt)) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * The stored map itself, shared by every holder of this database.
     */
    public Map<String, List<TlgStruct>> getTilläggsTabell() {
        return tilläggsTabell;
    }

    /**
     * Ytmaterialets tilläggskategorier inomhus eller utomhus efter raden, begränsade till dem
     * radens byggdel tillåter.
     */
    public List<TillaggsKategori> getTilläggsKategorier(RadStruct rad) {
        List<TillaggsKategori> ret = new ArrayList<TillaggsKategori>();
        Ytmaterial y = getYtmaterial(rad.getYtmaterialID());
        // An unknown ytmaterial or a row without byggdel gives an empty list instead of null.
        if (y == null || rad.getByggdel() == null) {
            return ret;
        }
        List<TillaggsKategori> byggdel = byggdelsKategorier.get(rad.getByggdel().getId());
        if (byggdel == null) {
            return ret;
        }
        // The result keeps the order of the ytmaterial's own category list.
        for (TillaggsKategori kat : y.getTilläggsKategorier(rad.getInomhus())) {
            if (byggdel.contains(kat)) {
                ret.add(kat);
            }
        }
        return ret;
    }

    /**
     * Private lookup by id for getTilläggsKategorier; linear, first match.
     */
    private Ytmaterial getYtmaterial(String id) {
        for (Ytmaterial y : ytmaterial) {
            if (y.getId().equals(id)) {
                return y;
            }
        }
        return null;
    }

    /**
     * Nyckel: ytmaterialets id. Värde: tilläggslistorna för ytmaterialets kategorier inomhus.
     */
    public Map<String, List<List<TlgStruct>>> getInomhusTabell() {
        // Built anew on each call, with one entry per ytmaterial.
        Map<String, List<List<TlgStruct>>> ret = new HashMap<String, List<List<TlgStruct>>>();
        for (Ytmaterial y : ytmaterial) {
            ret.put(y.getId(), getTilläggslistor(y.getTilläggsKategorier(true)));
        }
        return ret;
    }

    /**
     * Same as getInomhusTabell, using the outdoor categories.
     */
    public Map<String, List<List<TlgStruct>>> getUtomhusTabell() {
        Map<String, List<List<TlgStruct>>> ret = new HashMap<String, List<List<TlgStruct>>>();
        for (Ytmaterial y : ytmaterial) {
            ret.put(y.getId(), getTilläggslistor(y.getTilläggsKategorier(false)));
        }
        return ret;
    }

    /**
     * Nyckel: Byggdel.getId(). Värde: tilläggslistorna för byggdelens kategorier.
     */
    public Map<String, List<List<TlgStruct>>> getByggdelsTabell() {
        Map<String, List<List<TlgStruct>>> ret = new HashMap<String, List<List<TlgStruct>>>();
        // One entry per byggdel key in byggdelsKategorier.
        for (Map.Entry<String, List<TillaggsKategori>> e : byggdelsKategorier.entrySet()) {
            ret.put(e.getKey(), getTilläggslistor(e.getValue()));
        }
        return ret;
    }

    private List<List<TlgStruct>> getTilläggslistor(List<TillaggsKategori> kategorier) {
        List<List<TlgStruct>> ret = new ArrayList<List<TlgStruct>>();
        for (TillaggsKategori kat : kategorier) {
            // The lists keep the categories' order and are the stored lists themselves; a category
            // missing from tilläggsTabell leaves null in its place.
            ret.add(tilläggsTabell.get(kat.stringReference()));
        }
        return ret;
    }

    public List<DimStruct> getDimensioner() {
        return dimensioner;
    }

    /**
     * This and the following rates are returned as read from the XML, with no conversion or check.
     */
    public double getHelglön() {
        return helglön;
    }

    public double getArbetstidsFörkortning() {
        return arbetstidsFörkortning;
    }

    public double getSjuklön() {
        return sjuklön;
    }

    public double getInternaLöneBikostnader() {
        return internaLöneBikostnader;
    }

    public double getSemesterLön() {
        return semesterLön;
    }

    public double getArbetsgivarAvgift() {
        return arbetsgivarAvgift;
    }

    public double getLöneskatt() {
        return löneskatt;
    }

    /**
     * I procent.
     */
    public double getMkaAvgift() {
        return mkaAvgift;
    }

    public double getReskostnadKrPerKm() {
        return reskostnadKrPerKm;
    }
}
