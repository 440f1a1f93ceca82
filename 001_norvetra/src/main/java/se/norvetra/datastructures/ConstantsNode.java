/*
 * Fixed leaf node labelled "Fasta mått" that adds no rows, floor area or quantity, cannot be
 * deleted and cannot be copied.
 */
package se.norvetra.datastructures;

import java.util.Collections;
import java.util.List;

import se.norvetra.datastructures.kalkylering.RadStruct;

public class ConstantsNode extends KalkylNod {

	ConstantsNode()
	{
		super();
	}
	
	@Override
	public String getBeskrivning() {
		return "Fasta mått";
	}
	
	public double golvYta()
	{
		return 0;
	}
	
	@Override
	public double getAntal()
    {
    	return 0;
    }
	
	@Override
	public boolean isLeaf()
	{
		return true;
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
		// GrenNod's copy constructor calls copy() on every child, so copying a branch holding this
		// node throws.
		throw new IllegalArgumentException();
	}

	@Override
	public List<RadStruct> getPrintableRader()
	{
		List<RadStruct> megatom = Collections.emptyList();
		// Both branches yield an empty list, so okToPrint does not change the result.
		return okToPrint ? tom : megatom;
	}

}
