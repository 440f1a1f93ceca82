/*
 * Branch node that merges its children's rows. Each child row is scaled by the child's quantity,
 * and rows that compare equal are summed into one. The merged list is cached until invalidate()
 * clears the flag. update() first invalidates this branch and its caching ancestors, then passes
 * the change upward. Quantity comes from antalFormel evaluated against constants inherited from
 * ancestors. Floor area sums each child's area times its quantity.
 */
package se.norvetra.datastructures;

import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import se.norvetra.datastructures.kalkylering.RadStruct;
import se.norvetra.parser2.Function;

public class GrenNod extends KalkylNod {

	public static final long serialVersionUID=3268206324152599913L;
	private String statistikFormel;
	/**
	 * Both transient fields are rebuilt by readResolve after deserialization; without it
	 * cachedRows would be null on first getRader.
	 */
	private transient boolean structureValid;
	private transient Vector<RadStruct> cachedRows;
	
	/**
	 * Also called from both constructors, so a new branch starts with an empty, invalid cache.
	 */
	protected Object readResolve()
	{
		cachedRows = new Vector<RadStruct>(); 
		structureValid = false;
		return this;
	}
	
	public GrenNod()
	{
		beskrivning="Ny gren";
		antalFormel="1";
		allowsChildren=true;
		statistikFormel="1";
		readResolve();
	}
	
	public GrenNod(GrenNod old)
	{
		beskrivning = old.beskrivning;
		antalFormel = old.antalFormel;
		// Each child is duplicated through its own copy(), so the new branch receives copies
		// rather than the old nodes.
		Enumeration e = old.children();
		while (e.hasMoreElements())
			add(((KalkylNod)e.nextElement()).copy());
		statistikFormel = old.statistikFormel;
		readResolve();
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
		// Example: two children with quantities 2 and 3, each holding an equal row of 5 units,
		// give one cached row of 5*2+5*3=25.
		if (!structureValid)
		{
			cachedRows.clear();
			
			// Rows of the children are collected; a row equal to one already collected adds its amount to that one.
			for (int i=0; i<getChildCount(); i++)
			{
				KalkylNod n = (KalkylNod)getChildAt(i);
				for (RadStruct original: n.getRader())
				{
					try
					{
						int index = -1;
						if ((index = cachedRows.indexOf(original))>=0)
						{
							cachedRows.get(index).setAntalEnh(cachedRows.get(index).getAntalEnh()+(original.getAntalEnh()*n.getAntal()));
						}
						else
						{
							// Scaling is applied to the clone, not to the child's row object.
							RadStruct b = (RadStruct)original.clone();
							b.setAntalEnh(b.getAntalEnh()*n.getAntal());
							cachedRows.add(b);
						}
					}
					catch (Exception e)
					{
						// A failure only prints the stack trace; that row is skipped and merging
						// goes on.
						e.printStackTrace();
					}
				}
			}
		
			structureValid = true;
		}
		return cachedRows;
	}

	@Override
	public List<RadStruct> getPrintableRader()
	{
		// Not cached: rebuilt on every call, with only children whose okToPrint is set
		// contributing.
		List<RadStruct> lrs = new Vector<RadStruct>();

		for (int i=0; i<getChildCount(); i++)
		{
			KalkylNod n = (KalkylNod)getChildAt(i);
			if (n.okToPrint)
			{
				for (RadStruct rs: n.getPrintableRader())
				{
					try
					{
						int index = -1;
						if ((index = lrs.indexOf(rs))>=0)
							lrs.get(index).setAntalEnh(lrs.get(index).getAntalEnh()+(rs.getAntalEnh()*n.getAntal()));
						else
						{
							RadStruct b = (RadStruct)rs.clone();
							b.setAntalEnh(b.getAntalEnh()*n.getAntal());
							lrs.add(b);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}

		return lrs;
	}
	
	@Override
	public void update(KalkylNod nod)
	{
		invalidate();
		super.update(nod);
	}
	
	public void invalidate()
	{
		// An already invalid branch stops the walk. The parent is cast to GrenNod, so a branch's
		// parent must be a GrenNod.
		if (structureValid)
		{
			structureValid = false;
			if (parent!=null)
				((GrenNod)parent).invalidate();
		}
	}
	
	@Override
	public boolean getAllowsChildren()
	{
		return true;
	}
	
	public double golvYta()
	{
		double ret = 0;
		for (int i=0; i<getChildCount(); i++)
		{
			KalkylNod n = (KalkylNod)getChildAt(i);
			ret += n.golvYta()*n.getAntal();
		}
		return ret;
	}
	
    public double getAntal()
    {
    	// Example: the default formula "1" gives 1; named constants from ancestors can appear in
    	// the formula.
    	return Function.getValue(antalFormel, new List[] {getKonstanter()});
    }
    

	@Override
	public KalkylNod copy()
	{
		return new GrenNod(this);
	}
}
