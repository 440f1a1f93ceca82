/*
 * Walks the project's Total branch depth first and collects remarks. These are empty branches,
 * rooms without rows, rows lacking a product where the database offers surface products for the
 * row and fabrikat, and rooms using addition 641 whose roof-plus-wall area exceeds 20.
 */
package se.norvetra.datastructures;

import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import se.norvetra.datastructures.kalkylering.Produkt;
import se.norvetra.datastructures.kalkylering.RadStruct;

public class RemarkFactory
{
	public static List<Remark> checkProject(Projekt p)
	{
		List<Remark> remarkList = new LinkedList<Remark>();
		
		p.getTimprisStruct();
		p.getGlobalaTillagg();
		
		Enumeration<KalkylNod> e = p.getRader().depthFirstEnumeration();
		while(e.hasMoreElements())
		{
			KalkylNod n = e.nextElement();
			if(n.getAllowsChildren() && n.getChildCount() == 0)
			{
				remarkList.add(new Remark("Tom gren", n, null));
			}
			if(n instanceof RumNod)
			{
				List<RadStruct> rader = n.getRader();
				if(rader.isEmpty())
				{
					remarkList.add(new Remark("Inga rader specificerade", n, null));
				}
				// Row numbers in messages are 1-based: index 0 is reported as "Rad 1".
				for(int i = 0; i < rader.size(); i++)
				{
					RadStruct rad = rader.get(i);
					List<Produkt> produkter = p.getDatabaseInstance().getYtprodukter(rad, p.getFabrikat());
					if(produkter != null && !produkter.isEmpty() && rad.getProduktKod() == null)
					{
						remarkList.add(new Remark("Rad " + (i + 1) + ": Produkt saknas", n, null));
					}
				}
				boolean finns641 = false;
				for(RadStruct rs : rader)
				{
					for(TlgStruct ts : rs.getTillagg())
					{
						// Becomes true if any addition on any row of the room has ack point "641".
						finns641 = ts.getAckpunkt().equals("641") || finns641;
					}
				}
				
				// Only roof and wall rows measured in m² count: 15 + 8 = 23 triggers the remark,
				// while 12 + 8 = 20 does not.
				if(finns641 && ((RumNod)n).takYtaPlussVäggyta() > 20)
				{
					remarkList.add(new Remark("kontrollera tillägg 641", n, null));
				}
				
			}
		}

		return remarkList;
	}
}
