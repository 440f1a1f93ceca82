/*
 * Holds per-unit figures for one priced item: labour cost, material, fixed cost, profit, total
 * price and time, plus a material map keyed by string. All accessors are protected, so only this
 * package and subclasses can read or write them. The class computes nothing itself; each double
 * starts at 0.0 and the map at null until set.
 */
package se.norvetra.datastructures.kalkylering;

import java.util.Map;

public class PrisStruct {

  private double arbskostPerEnh;
  private double materialPerEnh;
  private double fastkostPerEnh;
  private double vinstPerEnh;
  private double prisPerEnh;
  private double tidPerEnh;
  private Map<String, Double> material;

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

  protected Map<String, Double> getMaterial() {
    return material;
  }

  /**
   * Stores the caller's map reference, so later changes the caller makes to that map show through
   * here.
   */
  protected void setMaterial(Map<String, Double> material) {
    this.material = material;
  }
}
