/*
 * Enumerates building parts and maps each to a short id code, a default description and, for some,
 * a default variable letter; toString joins id and description, so Golv prints "G - Golv". All of
 * these lookups are switches over the constants. A constant added without its cases makes getId
 * and getDefaultBeskrivning throw IllegalArgumentException, while getDefaultVariabel returns null.
 */
package se.norvetra.datastructures.kalkylering;

public enum Byggdel
{
  Övriga,
  Flänsrör,
  Golv,
  Golvlist,
  RörledningM2,
  Radiatorer,
  Sockel,
  Tak,
  Taklist,
  Utomhus,
  Undertak,
  Vägg,
  RörledningLpm,;


  /**
   * Returns its argument unchanged through one case per constant; the default branch throws a
   * checked Exception, so callers must handle it even though every current constant has a case.
   */
  public static Byggdel whatAmI(Byggdel bd) throws Exception
  {
    switch (bd) {
      case Övriga:
        return Övriga;
      case Flänsrör:
        return Flänsrör;
      case Golv:
        return Golv;
      case Golvlist:
        return Golvlist;
      case RörledningM2:
        return RörledningM2;
      case Radiatorer:
        return Radiatorer;
      case Sockel:
        return Sockel;
      case Tak:
        return Tak;
      case Taklist:
        return Taklist;
      case Utomhus:
        return Utomhus;
      case Undertak:
        return Undertak;
      case Vägg:
        return Vägg;
      case RörledningLpm:
        return RörledningLpm;
      default:
        throw new Exception("Not yet implemented: " + bd + " whatAmI(Byggdel) method");
    }
  }

  /**
   * Codes are one or two characters and distinct across all constants, e.g. Golv is G while
   * Golvlist is GL and Undertak is UT, so a code identifies exactly one part.
   */
  public String getId() {
    String returnValue = null;

    switch (this) {
      case Övriga:
        returnValue = "A";
        break;

      case Flänsrör:
        returnValue = "F";
        break;

      case Golv:
        returnValue = "G";
        break;

      case Golvlist:
        returnValue = "GL";
        break;

      case RörledningM2:
        returnValue = "M";
        break;

      case Radiatorer:
        returnValue = "R";
        break;

      case Sockel:
        returnValue = "S";
        break;

      case Tak:
        returnValue = "T";
        break;

      case Taklist:
        returnValue = "TL";
        break;

      case Utomhus:
        returnValue = "U";
        break;

      case Undertak:
        returnValue = "UT";
        break;

      case Vägg:
        returnValue = "V";
        break;

      case RörledningLpm:
        returnValue = "Ö";
        break;

      default:
        throw new IllegalArgumentException();
    }

    return returnValue;
  }

  /**
   * Flänsrör, Radiatorer and both pipe constants carry a unit suffix (lpm, st, m²), Övriga expands
   * to a longer phrase, and the rest use the plain part name.
   */
  public String getDefaultBeskrivning() {
    String returnValue = null;

    switch (this) {
      case Övriga:
        returnValue = "Övriga byggdelar";
        break;

      case Flänsrör:
        returnValue = "Flänsrör lpm";
        break;

      case Golv:
        returnValue = "Golv";
        break;

      case Golvlist:
        returnValue = "Golvlist";
        break;

      case RörledningM2:
        returnValue = "Rörledning m²";
        break;

      case Radiatorer:
        returnValue = "Radiatorer st";
        break;

      case Sockel:
        returnValue = "Sockel";
        break;

      case Tak:
        returnValue = "Tak";
        break;

      case Taklist:
        returnValue = "Taklist";
        break;

      case Utomhus:
        returnValue = "Utomhus";
        break;

      case Undertak:
        returnValue = "Undertak";
        break;

      case Vägg:
        returnValue = "Vägg";
        break;

      case RörledningLpm:
        returnValue = "Rörledning lpm";
        break;

      default:
        throw new IllegalArgumentException();
    }

    return returnValue;
  }

  /**
   * Only seven constants have a letter: Golv gives G, Tak and Undertak give T, Vägg gives V, and
   * Golvlist, Sockel and Taklist give O. All others fall out of the switch and get null, so
   * callers must check for it.
   */
  public String getDefaultVariabel() {
    switch (this) {
      case Golv:
        return "G";
      case Golvlist:
        return "O";
      case Sockel:
        return "O";
      case Tak:
        return "T";
      case Taklist:
        return "O";
      case Undertak:
        return "T";
      case Vägg:
        return "V";
    }

    return null;
  }

  @Override
  public String toString() {
    // Depends on getId and getDefaultBeskrivning, so it throws wherever they do.
    return getId() + " - " + getDefaultBeskrivning();
  }
}
