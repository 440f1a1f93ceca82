/*
 * Single-constant strategy that resolves a row's unit with help from the project.
 */
package se.norvetra.datastructures;

import se.norvetra.datastructures.kalkylering.Behandling;
import se.norvetra.datastructures.kalkylering.BehandlingsTyp;
import se.norvetra.datastructures.kalkylering.ProjektInfo;
import se.norvetra.datastructures.kalkylering.RadStruct;
import se.norvetra.datastructures.kalkylering.RowHandlerStrategy;

public enum RowHandlerStrategyImplEkalkyl implements RowHandlerStrategy
{
	KNOWS_ABOUT_PROJEKT
	{
		@Override
		public String getEnhetFromRow(RadStruct rs, ProjektInfo pi)
		{
			String ret = rs.getDim().getEnh();
			// Uses the dimension's own unit unless it is null or the dimension text is "Enl Ama".
			// In that case it takes the finishing treatment's unit from the database. Without such
			// a treatment it uses the project's custom code unit, which is "st" when no code
			// matches.
			if(ret == null || rs.getDim().get_Text().equalsIgnoreCase("Enl Ama"))
			{
				Behandling behandling = pi.getDatabaseInstance().getBehandling(BehandlingsTyp.Färdigbehandling, rs);
				if(behandling == null)
				{
					String behkod = rs.getBehKod();
					// Casts to Projekt, so any other ProjektInfo throws ClassCastException on this
					// path.
					String customEnhet = ((Projekt)pi).getCustomEnhet(behkod);
					ret = customEnhet;
				}
				else
				{
					ret = behandling.getEnhet();
				}
			}
			return ret;
		}
	};



	public abstract String getEnhetFromRow(RadStruct rs, ProjektInfo pi);
}
