/*
 * Holds a steel profile's description, returned by toString, and its mantle area; both are fixed
 * at construction.
 */
package se.norvetra.datastructures.kalkylering;

public class Stalprofil {

    private String beskrivning;
    private double mantelyta;

    public Stalprofil(String beskrivning, double mantelyta) {
        this.beskrivning = beskrivning;
        this.mantelyta = mantelyta;
    }

    @Override
    public String toString() {
        return beskrivning;
    }

    public double getMantelyta() {
        return mantelyta;
    }
}
