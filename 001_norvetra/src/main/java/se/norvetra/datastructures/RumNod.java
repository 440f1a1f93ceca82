/*
 * Leaf node for one room, holding its rows, a Drawing whose variables feed the row quantity
 * formulas, and a statistics formula that defaults to "G". update first invalidates the parent
 * branch and then runs the base update. The copy constructor copies the drawing and each row, so
 * the copy shares neither with the original.
 */
package se.norvetra.datastructures;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import se.norvetra.datastructures.kalkylering.Byggdel;
import se.norvetra.datastructures.kalkylering.RadStruct;
import se.norvetra.parser2.Function;

public class RumNod extends KalkylNod
{

	private Vector<RadStruct> rader;

	private volatile Vector<Function> variabler;

	private Drawing myDrawing;

	private String statistikFormel;

	private static Vector<Function> standardVariabler()
	{
		Vector<Function> standardVariabler = new Vector<Function>();
		standardVariabler.add(new Function("H", "0", "Höjd"));
		standardVariabler.add(new Function("T", "B*L", "Takyta"));
		standardVariabler.add(new Function("L", "0", "Längd"));
		standardVariabler.add(new Function("V", "(B+L)*2*H", "Väggyta"));
		standardVariabler.add(new Function("B", "0", "Bredd"));
		standardVariabler.add(new Function("O", "(B+L)*2", "Omkrets"));
		standardVariabler.add(new Function("G", "B*L", "Golvyta"));
		return standardVariabler;
	}

	public RumNod()
	{
		this("Ny del");
	}

	public RumNod(String beskrivning)
	{
		this.beskrivning = beskrivning;
		antalFormel = "1";
		allowsChildren = false;
		rader = new Vector<RadStruct>();
		statistikFormel = "G";
		// Copied so that new rooms never share one standard drawing.
		myDrawing = Drawing.standard[1].copy();

	}

	public RumNod(RumNod old)
	{
		super(old);
		myDrawing = old.myDrawing.copy();
		rader = new Vector<RadStruct>();

		for (RadStruct b : old.rader)
		{
			RadStruct copy = b.copy();
			rader.add(copy);
		}
		statistikFormel = old.statistikFormel;
	}

	/**
	 * Casts the parent to GrenNod, so the room must be attached to a branch before this is called.
	 */
	public void invalidate()
	{
		((GrenNod) parent).invalidate();
	}

	public String getStatistikFormel()
	{

		return statistikFormel;
	}

	public void setStatistikFormel(String s)
	{
		statistikFormel = s;
	}

	@Override
	public boolean isLeaf()
	{
		return true;
	}

	@Override
	public boolean getAllowsChildren()
	{
		return false;
	}

	@Override
	public boolean deletable()
	{
		return true;
	}

	@Override
	public Vector<RadStruct> getRader()
	{
		return rader;
	}

	@Override
	public void update(KalkylNod n)
	{
		invalidate();
		super.update(n);
	}

	/**
	 * Returns a new empty vector when there is no drawing.
	 */
	public Vector<Function> getVariabler()
	{
		if (myDrawing == null) return new Vector<Function>();
		return myDrawing.getVariables();
	}

	@Override
	public KalkylNod copy()
	{
		return new RumNod(this);
	}

	@Override
	public double golvYta()
	{
		// Evaluates the drawing's "G" variable against the drawing's own variables. Returns 0 when
		// there is no drawing or no "G".
		if (myDrawing == null) return 0;
		for (Function f : myDrawing.getVariables())
		{
			if (f.getIdentifier().equals("G")) return f.getValue(new List[]
				{myDrawing.getVariables()});
		}
		return 0;
	}

	/**
	 * Sums the quantities of roof and wall rows whose unit is m². A 12 m² roof row and a 35 m²
	 * wall row give 47, and a wall row measured in m is skipped.
	 */
	public double takYtaPlussVäggyta()
	{
		if (myDrawing == null) return 0;
		double fun_pito = 0;
		for (RadStruct r : rader)
		{
			if (r.getByggdel() != Byggdel.Tak && r.getByggdel() != Byggdel.Vägg) continue;
			String enhet = getEnhet(r);
			if (enhet.equals("m²"))
			{
				fun_pito += r.getAntalEnh();
			}
		}
		return fun_pito;
	}

	@Override
	public double getAntal()
	{
		// The room count formula, "1" by default, sees only the project constants, not the room
		// variables.
		return Function.getValue(antalFormel, new List[]
			{getKonstanter()});
	}

	public Drawing getDrawing()
	{
		return myDrawing;
	}

	public void setDrawing(Drawing newDrawing)
	{
		myDrawing = newDrawing;
	}


	@Override
	public List<RadStruct> getPrintableRader()
	{

		List<RadStruct> megatom = Collections.emptyList();

		return okToPrint ? rader : megatom;
	}

	public void CHANGE_THIS_ROW_SO_ITS_LINKED_TO_THIS_ROOM_WHEN_AND_WHERE_IT_NEED_TO_BE_SO_AND_ALSO_ADD_IT_TO_THE_ROOM(RadStruct rs)
	{
		// Only appends the row.
		rader.add(rs);
	}
}
