/*
 * Fixed leaf labelled "Färgfabrikat" that adds no rows, area or quantity, has no children, cannot
 * be deleted and ignores renaming. Its print flag does not change its empty row list.
 */
package se.norvetra.datastructures;

import java.util.Collections;
import java.util.List;

import se.norvetra.datastructures.kalkylering.RadStruct;

public class FabrikatNod extends KalkylNod {

	public static final long serialVersionUID=0;
	
	public double golvYta()
	{
		return 0;
	}
	
	public double getAntal()
    {
    	return 0;
    }
	
	@Override
	public String getBeskrivning()
	{
		return "Färgfabrikat";
	}
	
	/**
	 * Empty override, so tree editing never changes the description.
	 */
	@Override
	public void setUserObject(Object obj)
	{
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
		return false;
	}
	
	@Override
	public List<RadStruct> getRader()
	{
		return tom;
	}

	@Override
	public KalkylNod copy()
	{
		// A copy is a new instance, so each tree holds its own leaf.
		return new FabrikatNod();
	}

	@Override
	public List<RadStruct> getPrintableRader()
	{
		List<RadStruct> megatom = Collections.emptyList();
		return okToPrint ? tom : megatom;
	}

}
