/*
 * Lists manufacturer constants and gives each a one-letter database alias, A to E in declaration
 * order. A constant added without a switch case makes getDBAlias throw IllegalArgumentException.
 */
package se.norvetra.datastructures.kalkylering;

public enum Fabrikat {
  Alcro,
  Beckers,
  Nordsjö,
  Caparol,
  Flügger;

  public String getDBAlias() {
    String returnValue = null;

    switch (this) {
      case Alcro:
        returnValue = "A";
        break;

      case Beckers:
        returnValue = "B";
        break;

      case Nordsjö:
        returnValue = "C";
        break;

      case Caparol:
        returnValue = "D";
        break;

      case Flügger:
        returnValue = "E";
        break;

      default:
        throw new IllegalArgumentException();
    }

    return returnValue;
  }
}
