/*
 * Three treatment-stage constants, stored in BehandlingsAttribut to classify a treatment.
 */
package se.norvetra.datastructures.kalkylering;

public enum BehandlingsTyp {
  Förbehandling,
  Underbehandling,
  Färdigbehandling

}
