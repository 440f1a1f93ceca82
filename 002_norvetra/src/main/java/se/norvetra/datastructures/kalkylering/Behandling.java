/*
 * Describes a treatment by id, text, unit, a piece-rate price, named piece-rate points and
 * material quantities per Fabrikat. Identity rests on the id alone: equals, hashCode and compareTo
 * all use it, so two instances with the same id are interchangeable in sets, map keys and sorted
 * lists. Both maps are stored and returned by reference, not copied.
 */
package se.norvetra.datastructures.kalkylering;

import java.util.Map;

public class Behandling implements Comparable<Behandling> {

  private String id;
  private String beskrivning;
  private String enhet;
  private Map<String, Double> ackordspunkter;
  private double ackpris;
  private Map<Fabrikat, Map<String, Double>> material;

  public Behandling() {}

  public Behandling(
      String id,
      String text,
      String enhet,
      double ackpris,
      Map<String, Double> ackord,
      Map<Fabrikat, Map<String, Double>> material) {
    this.id = id;
    this.beskrivning = text;
    this.enhet = enhet;
    this.ackordspunkter = ackord;
    this.ackpris = ackpris;
    this.material = material;
  }

  public double getAckpris() {
    return ackpris;
  }

  @Override
  public String toString() {
    return id;
  }

  public String getId() {
    return id;
  }

  public String getDescription() {
    return beskrivning;
  }

  public String getFullDescription() {
    // An empty map yields a placeholder line; otherwise the map's own toString, e.g. {a=1.0},
    // follows the description on a new line.
    if (!ackordspunkter.isEmpty()) {
      return beskrivning + "\n" + ackordspunkter;
    } else {
      return beskrivning + "\n" + "{Inga ackordspunkter}";
    }
  }

  @Override
  public boolean equals(Object o) {

    return (o instanceof Behandling && ((Behandling) o).id.equals(id));
  }

  @Override
  public int hashCode() {
    int hash = 3;
    // Starts from 3, multiplies by 97 and adds the id hash (0 for a null id), so the result
    // depends only on id, matching equals.
    hash = 97 * hash + (this.id != null ? this.id.hashCode() : 0);
    return hash;
  }

  public int compareTo(Behandling o) {
    return this.id.compareTo(o.id);
  }

  public Map<String, Double> getAckordspunkter() {
    return ackordspunkter;
  }

  public Map<Fabrikat, Map<String, Double>> getMaterial() {
    return material;
  }

  public String getEnhet() {
    return enhet;
  }
}
