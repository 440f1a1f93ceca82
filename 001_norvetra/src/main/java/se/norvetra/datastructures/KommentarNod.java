/*
 * Deletable leaf holding free comment text. It contributes no rows, area or quantity. It starts as
 * "Kommentar" with empty text and a null quantity formula. Copies carry the description, formula
 * and text.
 */
package se.norvetra.datastructures;

import java.util.Collections;
import java.util.List;

import se.norvetra.datastructures.kalkylering.RadStruct;

public class KommentarNod extends KalkylNod {

	public double golvYta()
	{
		return 0;
	}
	
	public double getAntal()
    {
    	return 0;
    }

	
	private static int kommentarIndex=1;
	
	public String kommentar;

	
	public KommentarNod()
	{
		super();
		beskrivning="Kommentar";
		antalFormel=null;
		kommentar="";
	}
	
	public KommentarNod(KommentarNod old)
	{
		// The base copy constructor takes over the description and quantity formula.
		super(old);
		kommentar = old.kommentar;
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
	public List<RadStruct> getRader()
	{
		return Collections.emptyList();
	}

	@Override
	public KalkylNod copy()
	{
		return new KommentarNod(this);
	}

	@Override
	public List<RadStruct> getPrintableRader()
	{
		List<RadStruct> megatom = Collections.emptyList();
		return okToPrint ? tom : megatom;
	}	
}
