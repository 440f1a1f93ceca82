/*
 * A fixed leaf of the calculation tree, labelled "Debitering", that takes no children, cannot be
 * deleted, ignores setUserObject and reports zero quantity and floor area.
 */
package se.norvetra.datastructures;

import java.util.Collections;
import java.util.List;

import se.norvetra.datastructures.kalkylering.RadStruct;

public class TimprisNod extends KalkylNod {

  @Override
  public void setUserObject(Object o) {
  }

  @Override
  public boolean isLeaf() {
    return true;
  }

  @Override
  public boolean getAllowsChildren() {
    return false;
  }

  @Override
  public boolean deletable() {
    return false;
  }

  @Override
  public List<RadStruct> getRader() {
    return tom;

  }

  @Override
  public KalkylNod copy() {
    return null;
  }

  @Override
  public double golvYta() {
    return 0;
  }

  public TimprisNod() {
    super();
    beskrivning = "Debitering";
    antalFormel = null;
  }

  @Override
  public double getAntal() {
    return 0;
  }

  @Override
  public List<RadStruct> getPrintableRader() {
    List<RadStruct> megatom = Collections.emptyList();
    // Gives the inherited tom list when okToPrint is set, and otherwise an immutable empty list.
    return okToPrint ? tom : megatom;
  }
}
