/*
 * A deletable leaf node labelled "Räkneblad" that keeps sparse spreadsheet cells in celler, one
 * per column and row as long as they are edited through editCell. copy goes through the copy
 * constructor, so the copy gets its own cells. The node reports no rows, and its quantity and
 * floor area are zero.
 */
package se.norvetra.datastructures;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import se.norvetra.datastructures.kalkylering.RadStruct;

public class XLNod extends KalkylNod {

  public Vector<XLCell> celler;

  @Override
  public double golvYta() {
    return 0;
  }
  /**
   * use to create new nod
   */
  public XLNod() {
    super();
    beskrivning = "Räkneblad";
    antalFormel = null;
    celler = new Vector<XLCell>();
  }

  /**
   * copy constructor
   * @param old
   */
  public XLNod(XLNod old) {
    super(old);
    // Each cell is copied, so the two nodes do not share XLCell objects.
    celler = new Vector<XLCell>();
    for (XLCell oldCell : old.celler) {
      XLCell cell = new XLCell();
      cell.x = oldCell.x;
      cell.y = oldCell.y;
      cell.formel = oldCell.formel;
      celler.add(cell);
    }
  }

  /**
   * Searches celler linearly for x == col and y == row; an empty string removes that cell, and any
   * other text replaces its formula. The return right after remove matters, because continuing the
   * for-each over the modified Vector could throw ConcurrentModificationException.
   */
  public void editCell(String s, int row, int col) {
    //first look for existing cell
    for (XLCell cell : celler) {
      if (cell.x == col && cell.y == row) {
        if ("".equals(s)) {
          celler.remove(cell);
        } else {
          cell.formel = s;
        }
        return;
      }
    }
    //not found, create new
    XLCell newCell = new XLCell();
    newCell.x = col;
    newCell.y = row;
    newCell.formel = s;
    celler.add(newCell);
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
    return true;
  }

  @Override
  public List<RadStruct> getRader() {
    return tom;
  }

  public KalkylNod copy() {
    return new XLNod(this);
  }

  @Override
  public double getAntal() {
    return 0;
  }

  @Override
  public List<RadStruct> getPrintableRader() {
    List<RadStruct> megatom = Collections.emptyList();
    return okToPrint ? tom : megatom;
  }
}
