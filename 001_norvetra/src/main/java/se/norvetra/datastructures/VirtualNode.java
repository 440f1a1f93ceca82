/*
 * A leaf node whose rows are supplied from outside: setRader replaces the list, clearTable resets
 * it to the inherited tom, and getPrintableRader returns those rows only while okToPrint is set.
 * update does nothing, and several other overrides throw UnsupportedOperationException.
 */
package se.norvetra.datastructures;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import se.norvetra.datastructures.kalkylering.RadStruct;

public class VirtualNode extends KalkylNod {

  @Override
  public void update(KalkylNod nod) {}

  @Override
  public double golvYta() {
    throw new UnsupportedOperationException("Not implemented yet");
  }

  @Override
  public double getAntal() {
    throw new UnsupportedOperationException("Not implemented yet");
  }

  @Override
  public boolean isLeaf() {
    return true;
  }

  @Override
  public boolean deletable() {
    throw new UnsupportedOperationException("Not implemented yet");
  }
  private List<RadStruct> rader = tom;

  @Override
  public List<RadStruct> getRader() {
    return rader;
  }

  @Override
  public KalkylNod copy() {
    throw new UnsupportedOperationException("Not implemented yet");
  }

  public void setRader(List<RadStruct> tempRader) {
    this.rader = tempRader;
  }

  public void setRader(RadStruct[] tempArray) {
    // Arrays.asList gives a fixed-size list backed by the caller's array, so later writes to that
    // array show up in these rows.
    rader = Arrays.asList(tempArray);
  }

  public void clearTable() {
    setRader(tom);
  }


  @Override
  public List<RadStruct> getPrintableRader() {
    List<RadStruct> megatom = Collections.emptyList();
    return okToPrint ? rader : megatom;
  }
}
