/*
 * Fixed leaf node under the project root whose count is the number of remarks found. getAntal runs
 * RemarkFactory.checkProject on every call, so each call walks the whole Total branch again.
 */
package se.norvetra.datastructures;

import java.util.Collections;
import java.util.List;

import se.norvetra.datastructures.kalkylering.RadStruct;

public class RemarksNod extends KalkylNod
{

	RemarksNod()
	{
	}

	@Override
	public String getBeskrivning()
	{
		return "Anmärkningar";
	}

	@Override
	public double golvYta()
	{
		return 0;
	}

	@Override
	public double getAntal()
	{
		return RemarkFactory.checkProject(getProject()).size();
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
		return KalkylNod.tom;
	}

	@Override
	public KalkylNod copy()
	{
		// Always throws, so this node cannot be duplicated.
		throw new IllegalArgumentException();
	}

	@Override
	public List<RadStruct> getPrintableRader()
	{

		List<RadStruct> megatom = Collections.emptyList();

		return okToPrint ? tom : megatom;
	}
}
