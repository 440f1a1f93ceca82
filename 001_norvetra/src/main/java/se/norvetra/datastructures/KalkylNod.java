/*
 * Abstract Swing tree node for the calculation. Each node holds a description, a quantity formula
 * and a print flag. Subclasses supply rows, printable rows, floor area, quantity and copying.
 * Project, constants and change notifications are found by walking up through parent. So the
 * topmost node must override update, and getProject or getKonstanter where needed.
 */
package se.norvetra.datastructures;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import se.norvetra.datastructures.kalkylering.Behandling;
import se.norvetra.datastructures.kalkylering.BehandlingsTyp;
import se.norvetra.datastructures.kalkylering.RadStruct;
import se.norvetra.parser2.Function;

public abstract class KalkylNod extends DefaultMutableTreeNode
{
	/**
	 * Shared empty list returned by leaves that have no rows.
	 */
	protected static List<RadStruct> tom = Collections.emptyList();

	/**
	 * Shared placeholder node with no rows, area or quantity; its copy is the same instance.
	 */
	public static KalkylNod nullValue=new KalkylNod()
	{
		public boolean isLeaf()
		{
			return true;
		}
		
		public boolean deletable()
		{
			return true;
		}
		public List<RadStruct> getRader()
		{
			return tom;
		}
		
		public List<RadStruct> getPrintableRader()
		{
			List<RadStruct> megatom = Collections.emptyList();
			return okToPrint ? tom : megatom;
		}		
		
		public KalkylNod copy()
		{
			return nullValue;
		}
		
        public double golvYta()
        {
        	return 0;
        }
		public double getAntal()
        {
        	return 0;
        }
	};
	
	protected String beskrivning;
	protected transient double antal;
	protected String antalFormel;
	
	/**
	 * Lookup order: the dimension's own unit, unless its text starts with "Enl". Next the
	 * project's custom unit for the row's treatment code. Then the finishing treatment's unit from
	 * the database, else an empty string.
	 */
	public String getEnhet(RadStruct struct)
	{
		// Dimensions whose text starts with "Enl" take the unit from the treatment instead
		if (struct.getDim().getEnh()!=null && !struct.getDim().get_Text().startsWith("Enl"))
			return struct.getDim().getEnh();
		if (struct.getBehKod()!=null)
			return getProject().getCustomEnhet(struct.getBehKod());
		else
		{
			Behandling behandling = getProject().getDatabaseInstance().getBehandling(BehandlingsTyp.Färdigbehandling, struct);
			if (behandling != null)
				return behandling.getEnhet();
			else
				return "";
		}
	}
	
	public boolean okToPrint = true;
	
	public abstract double golvYta();
	public abstract double getAntal();
	
	KalkylNod()
	{
		super();
	}
	
	KalkylNod(KalkylNod n)
	{
		beskrivning = n.beskrivning;
		antalFormel = n.antalFormel;
	}
	
	public String toString()
	{
		return getBeskrivning();
	}
	
	@Override
	public void setUserObject(Object obj)
	{
		setBeskrivning(obj.toString());
	}
	
	public void setAntal(String newFormel)
	{
		antalFormel = newFormel;
		// Notifying upward lets branch caches above this node be invalidated.
		update(this);
	}
	
	@Override
	public boolean getAllowsChildren()
	{
		return false;
	}
	
	public void setBeskrivning(String desc)
	{
		beskrivning = desc;
		update(this);
	}
	
	/**
	 * Example: "Kök" under "Plan 1" under a parentless "Hus" in file p.ekl gives "p.ekl\Hus\Plan
	 * 1\Kök". A node named "Total" with a parent returns just "Total".
	 */
	public String getPathName()
	{
		TreeNode parent = getParent();
		if (parent != null)
		{
			KalkylNod p = (KalkylNod)this.parent;
			if (beskrivning.equals("Total"))
				return beskrivning;
			else
				return p.getPathName()+"\\"+beskrivning;
		}
		else
		{
			return getProject().getFileReference().getName()+"\\"+beskrivning;
		}
	}
	
	public String getBeskrivning()
	{
		return beskrivning;
	}
	
	/**
	 * Walks to the topmost node, which returns a new empty list unless a subclass overrides this.
	 */
	protected List<Function> getKonstanter()
	{
		if (parent!=null)
			return ((KalkylNod)parent).getKonstanter();
		else
			return new ArrayList<Function>();
	}
	
	public String getAntalFormel()
	{
		return antalFormel;
	}
	
	public void update()
	{
		update(this);
	}
	
	/**
	 * Forwards to the parent, so a node reached without a parent must override this method.
	 */
	public void update(KalkylNod nod)
	{
		((KalkylNod)parent).update(nod);
	}
	
	public Projekt getProject()
	{
		if (parent != null)
			return ((KalkylNod)parent).getProject();
		return null;
	}
	
	public abstract boolean isLeaf();
	public abstract boolean deletable();
	public abstract List<RadStruct> getRader();
	public abstract List<RadStruct> getPrintableRader();
	public abstract KalkylNod copy();
	
	public boolean getOkToPrint()
	{
		return okToPrint;
	}
	
	/**
	 * On a non-leaf node the new flag is pushed down to every descendant.
	 */
	public void setOkToPrint(boolean newValue)
	{
		okToPrint = newValue;
		if (!isLeaf())
		{
			children();
			for (Object kn: children)
				((KalkylNod)kn).setOkToPrint(newValue);
		}
	}
	
	public void toggleOkToPrint()
	{
		setOkToPrint(!okToPrint);
	}

}
