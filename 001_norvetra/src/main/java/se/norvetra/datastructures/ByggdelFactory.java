/*
 * Looks up Byggdel constants: isByggdelID needs an exact, case-sensitive id match, while
 * parseByggdelID also accepts the constant's name, ignores case and returns null when nothing
 * matches.
 */
package se.norvetra.datastructures;

import se.norvetra.datastructures.kalkylering.Byggdel;
import se.norvetra.datastructures.kalkylering.RadStruct;

public class ByggdelFactory {
		
	public static boolean isByggdelID(String s) {
		for (Byggdel byggdel : Byggdel.values())
			if (byggdel.getId().equals(s))
				return true;
		return false;
	}
	
	public static Byggdel parseByggdelID(String s) {
		for (Byggdel byggdel : Byggdel.values()) {
			if (byggdel.getId().equalsIgnoreCase(s) || byggdel.toString().equalsIgnoreCase(s))
				return byggdel;
		}
		return null;
	}
	
	/**
	 * A row counts as erroneous when it has no byggdel.
	 */
	public static boolean hasError(RadStruct struct) {
		return struct.getByggdel()==null;
	}
}
