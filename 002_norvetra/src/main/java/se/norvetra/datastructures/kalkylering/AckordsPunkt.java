/*
 * Holds an id, a price and a unit, all set once by the constructor since there are no setters;
 * toString returns the id, so lists display it.
 */
package se.norvetra.datastructures.kalkylering;

public class AckordsPunkt {
  private String id;
  private double pris;
  private String enhet;

  public AckordsPunkt() {}

  public AckordsPunkt(String id, double pris, String enhet) {
    this.id = id;
    this.pris = pris;
    this.enhet = enhet;
  }

  @Override
  public String toString() {
    return id;
  }

  public double getPris() {
    return pris;
  }

  public String getEnhet() {
    return enhet;
  }
}
