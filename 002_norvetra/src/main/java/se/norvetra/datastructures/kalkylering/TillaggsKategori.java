/*
 * Lists the tillägg categories and gives each a fixed reference string through stringReference.
 * Every constant has its own case and its own string, so no two categories share a reference. The
 * default branch is reached only by a constant added later without a case, and calls for it then
 * throw IllegalArgumentException.
 */
package se.norvetra.datastructures.kalkylering;

public enum TillaggsKategori {
    Golv,
    Höjd,
    Hinder,
    Bredspackling,
    Stuckatur,
    Tapet,
    Väv,
    Strykning,
    Snickeri,
    Fönster,
    Träkonstruktioner,
    Betongkonstruktioner,
    StålPlåt,
    Objekt,
    Ort;

    public String stringReference() {
        switch (this) {
            case Golv:
                return "TGRU";
            case Höjd:
                return "TGHO";
            case Hinder:
                return "TGHI";
            case Bredspackling:
                return "TGBRE";
            case Stuckatur:
                return "TGSTU";
            case Tapet:
                return "TGTAP";
            case Väv:
                return "TGBY";
            case Strykning:
                return "TGSTR";
            case Snickeri:
                return "TGSNI";
            case Fönster:
                return "TGFO";
            case Träkonstruktioner:
                return "TGTRA";
            case Betongkonstruktioner:
                return "TGBTG";
            case StålPlåt:
                return "TGPLA";
            case Objekt:
                return "TGOB";
            case Ort:
                return "TGGR";
            default:
                throw new IllegalArgumentException("Trasig tillägs-typ!");
        }
    }
}
