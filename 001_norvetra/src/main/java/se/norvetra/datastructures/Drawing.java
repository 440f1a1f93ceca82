/*
 * Abstract room drawing. Subclasses supply their variables as parser Functions, painting into a
 * rectangle, a description and the line found at a point. standard holds the built-in drawings: a
 * NoDrawing and three PolygonDrawing room types. Each room type gets a name, outline x and y
 * corner coordinates, edge labels and a Vector of named formulas. The height H takes VH; widths
 * and lengths start at 0, and the other formulas build on them.
 */
package se.norvetra.datastructures;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.Vector;

import se.norvetra.parser2.Function;

public abstract class Drawing
{
	/**
	 * Copies the array into a new Vector, keeping order.
	 */
	private static Vector<Function> toVector(Function[] fs)
	{
		Vector<Function> ret = new Vector<Function>();
		for (Function f: fs)
			ret.add(f);
		return ret;
	}
	
	public abstract Vector<Function> getVariables();
	public abstract Drawing copy();
	public abstract void paintDrawing(Graphics2D g, Rectangle r);
	public abstract String getDescription();
	public abstract DrawingLine getLine(Point2D p);
	
	/**
	 * Worked example for "Typrum 1" with B=4, L=3, H=2.5: T and G are 12, O is 14, V1 and V3 are
	 * 10, V2 and V4 are 7.5, and V is 35. In "Typrum 2 a" a B1×L1 corner is cut out, so B=4, L=3,
	 * B1=L1=1 gives G=11. In "Typrum 3 a" the corner is cut diagonally: with B=4, L=3, B1=2, L1=1,
	 * G is 12-2*2/2=10 and the slanted wall length is √8.
	 */
	public static final Drawing[] standard = new Drawing[] {
		new NoDrawing(),
		new PolygonDrawing("Typrum 1",  new int[] {0,3,3,0}, new int[] {0,0,3,3}, new String[] {"B (V1)", "L (V2)", "(V3)", "(V4)"}, toVector(new Function[] {
				new Function("H", "VH", "Höjd"),
				new Function("B", "0", "Bredd"),
				new Function("L", "0", "Längd"),
				new Function("T", "B*L", "Takyta", true),
				new Function("O", "(B+L)*2", "Omkrets", true),
				new Function("G", "B*L", "Golvyta", true),
				new Function("V", "V1+V2+V3+V4", "Total Väggyta", true),
				new Function("V1", "B*H", "Väggyta #1", true),
				new Function("V2", "L*H", "Väggyta #2", true),
				new Function("V3", "B*H", "Väggyta #3", true),
				new Function("V4", "L*H", "Väggyta #4", true)
				}
			)),
		new PolygonDrawing("Typrum 2 a",  new int[] {0,2,2,1,1,0}, new int[] {0,0,2,2,1,1}, new String[] {"B (V1)", "L (V2)", "B1 (V3)", "L1 (V4)", "(V5)", "(V6)"}, toVector(new Function[] {
				new Function("H", "VH", "Höjd"),
				new Function("B", "0", "Bredd"),
				new Function("L", "0", "Längd"),
				new Function("B1", "0", "Bredd hörn"),
				new Function("L1", "0", "Längd hörn"),
				new Function("T", "B*L - B1*L1", "Takyta", true),
				new Function("O", "(B+L)*2", "Omkrets", true),
				new Function("G", "B*L - B1*L1", "Golvyta", true),
				new Function("V", "V1+V2+V3+V4+V5+V6", "Total Väggyta", true),
				new Function("V1", "B*H", "Väggyta #1", true),
				new Function("V2", "L*H", "Väggyta #2", true),
				new Function("V3", "B1*H", "Väggyta #3", true),
				new Function("V4", "L1*H", "Väggyta #4", true),
				new Function("V5", "(B-B1)*H", "Väggyta #5", true),
				new Function("V6", "(L-L1)*H", "Väggyta #6", true)
				}
			)),
		new PolygonDrawing("Typrum 3 a",  new int[] {0,2,2,1,0}, new int[] {0,0,2,2,1}, new String[] {"B (V1)", "L (V2)", "B1 (V3)", "(V4)", "L1 (V5)"}, toVector(new Function[] {
				new Function("H", "VH", "Höjd"),
				new Function("B", "0", "Bredd"),
				new Function("L", "0", "Längd"),
				new Function("B1", "0", "Bredd hörn"),
				new Function("L1", "0", "Längd hörn"),
				new Function("T", "B*L - (B-B1)*(L-L1)/2", "Takyta", true),
				new Function("O", "B+L+B1+L1+\u221A((B-B1)^2+(L-L1)^2)", "Omkrets", true),
				new Function("G", "B*L - (B-B1)*(L-L1)/2", "Golvyta", true),
				new Function("V", "V1+V2+V3+V4+V5", "Total Väggyta", true),
				new Function("V1", "B*H", "Väggyta #1", true),
				new Function("V2", "L*H", "Väggyta #2", true),
				new Function("V3", "B1*H", "Väggyta #3", true),
				new Function("V4", "\u221A((B-B1)^2+(L-L1)^2)*H", "Väggyta #4", true),
				new Function("V5", "L1*H", "Väggyta #5", true)
				}
			)),
	};

}
