/*
 * Mutable holder of the classification attributes for a treatment: work type, group, building part
 * and treatment stage, each read and written through plain accessors. No defaults are given, so
 * every field stays null until its setter runs.
 */
package se.norvetra.datastructures.kalkylering;

public class BehandlingsAttribut {
  private ArbetsTyp arbetsTyp;
  private String grupp;
  private Byggdel byggdel;
  private BehandlingsTyp behandlingsTyp;

  public ArbetsTyp getArbetsTyp() {
    return arbetsTyp;
  }

  public void setArbetsTyp(ArbetsTyp arbetsTyp) {
    this.arbetsTyp = arbetsTyp;
  }

  public String getGrupp() {
    return grupp;
  }

  public void setGrupp(String grupp) {
    this.grupp = grupp;
  }

  public Byggdel getByggdel() {
    return byggdel;
  }

  public void setByggdel(Byggdel byggdel) {
    this.byggdel = byggdel;
  }

  public BehandlingsTyp getBehandlingsTyp() {
    return behandlingsTyp;
  }

  public void setBehandlingsTyp(BehandlingsTyp behandlingsTyp) {
    this.behandlingsTyp = behandlingsTyp;
  }
}
