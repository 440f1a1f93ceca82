/*
 * Turns a comma- or space-separated list of addition codes into TlgStruct entries from the
 * database addition table. An entry is kept only when it fits the row's indoor or outdoor setting,
 * surface material and building part. Unknown or invalid codes are dropped without notice.
 */
package se.norvetra.datastructures;

import java.util.List;
import java.util.Map;
import java.util.Vector;

import se.norvetra.datastructures.kalkylering.RadStruct;

public class TillaggFactory
{
	public static TlgStruct[] parseTillagg(String str, RadStruct struct, Projekt proj)
	{
		// "212, 641" becomes "212  641". Splitting on single spaces then also yields an empty
		// token, which fails lookup and is dropped.
		str = str.replaceAll(",", " ");

		Vector<TlgStruct> tillagg = new Vector<TlgStruct>();

		for(String tlg : str.split(" "))
		{
			try
			{
				tillagg.add(parseTlg(tlg.toUpperCase(), struct, proj));
			}
			catch(IllegalArgumentException e)
			{

			}
			
		}
		return tillagg.toArray(new TlgStruct[tillagg.size()]);
	}

	private static TlgStruct parseTlg(String tlg, RadStruct struct, Projekt proj)
	{
		//hitta ett giltigt tillägg i databasens tilläggstabell

		Map<String, List<TlgStruct>> mapping = proj.getDatabaseInstance().getTilläggsTabell();

		// The first valid entry with a matching ack point wins across all table lists.
		for(List<TlgStruct> list : mapping.values())
		{
			for(TlgStruct t : list)
			{
				if(t.getAckpunkt().equals(tlg) && isValid(t, struct, proj))
					return t;
			}
		}
		throw new IllegalArgumentException("Ogiligt tillägg");
	}

	public static boolean isValid(TlgStruct tg, RadStruct rad, Projekt proj)
	{
		if(rad.getInomhus())
		{
			if(!tg.isInomhus())
				return false;
		}
		else
		{
			if(!tg.isUtomhus())
				return false;
		}

		if(rad.getYtmaterialID() == null || rad.getByggdel() == null)
		{
			return false;
		}
		List<List<TlgStruct>> ytmaterial;

		// An addition is valid only if it appears in a list that the building part's table and the
		// material's table both contain, compared by equals.
		if(rad.getInomhus())
			ytmaterial = (List) proj.getDatabaseInstance().getInomhusTabell().get(rad.getYtmaterialID());
		else
			ytmaterial = (List) proj.getDatabaseInstance().getUtomhusTabell().get(rad.getYtmaterialID());

		List<List<TlgStruct>> byggdel = (List) proj.getDatabaseInstance().getByggdelsTabell().get(rad.getByggdel().getId());

		if(byggdel != null)
		for(List<TlgStruct> list : byggdel)
		{
			if(list != null && ytmaterial != null && ytmaterial.contains(list))
				for(TlgStruct struct : list)
				{
					if (struct.equals(tg))
						return true;
				}
		}
		return false;
	}

}
