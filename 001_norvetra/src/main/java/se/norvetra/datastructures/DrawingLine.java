/*
 * A line segment in double coordinates tagged with the name of the drawing variable it stands for,
 * the type Drawing.getLine returns.
 */
package se.norvetra.datastructures;

import java.awt.geom.Line2D;

public class DrawingLine extends Line2D.Double
{
	public String variable;
}
