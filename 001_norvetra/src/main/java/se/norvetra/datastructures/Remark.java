/*
 * Fixed note from a project check that holds its message text and the calculation node it
 * concerns.
 */
package se.norvetra.datastructures;

import javax.swing.Action;

public class Remark
{
	private final String remark;
	private final KalkylNod where;
	private final Action fix;

	Remark(String remark, KalkylNod where, Action fix)
	{
		this.remark = remark;
		this.where = where;
		this.fix = fix;
	}

	public String getRemark()
	{
		return remark;
	}

	public KalkylNod getLocation()
	{
		return where;
	}




}
