/*
 * Mutable spreadsheet cell holding column x, row y and its formula text.
 */
package se.norvetra.datastructures;

public class XLCell
{
   public int x,y;
   public String formel;
}
