/*
 * Describes a product by code, name, surface material, indoor and outdoor flags, unit and price
 * per unit, all fixed by the constructor since there are no setters. toString and compareTo both
 * use the name, so displays and sorted lists show and order products by name.
 */
package se.norvetra.datastructures.kalkylering;

public class Produkt implements Comparable<Produkt> {
  private String produktKod;
  private String namn;
  private String ytmaterial;
  private boolean inomhus;
  private boolean utomhus;
  private String enhet;
  private double prisPerEnhet;

  public Produkt() {}

  public Produkt(
      String kod,
      String namn,
      String ytmaterial,
      boolean inomhus,
      boolean utomhus,
      String enhet,
      double prisPerEnhet) {
    this.produktKod = kod;
    this.namn = namn;
    this.ytmaterial = ytmaterial;
    this.inomhus = inomhus;
    this.utomhus = utomhus;
    this.enhet = enhet;
    this.prisPerEnhet = prisPerEnhet;
  }

  public String getNamn() {
    return namn;
  }

  public String getProduktKod() {
    return produktKod;
  }

  public String getYtmaterial() {
    return ytmaterial;
  }

  public boolean isInomhus() {
    return inomhus;
  }

  public boolean isUtomhus() {
    return utomhus;
  }

  @Override
  public String toString() {
    return namn;
  }

  public double getPrisPerEnhet() {
    return prisPerEnhet;
  }

  public String getEnhet() {
    return enhet;
  }

  /**
   * Orders by name alone, so two products with the same name but different codes compare as 0.
   */
  public int compareTo(Produkt o) {
    return this.namn.compareTo(o.namn);
  }
}
