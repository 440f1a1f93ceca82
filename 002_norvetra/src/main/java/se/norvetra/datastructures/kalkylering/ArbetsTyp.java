/*
 * Three work-type constants, stored in BehandlingsAttribut to classify a treatment.
 */
package se.norvetra.datastructures.kalkylering;

public enum ArbetsTyp {
  Nybyggnad,
  Reparation,
  Egalt
}
