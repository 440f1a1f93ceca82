/*
 * Splits an AMA code string into consecutive parts: base, surface material and three treatment
 * ids. Each part is matched by prefix against the candidates the project database lists for the
 * row. Each step starts at an offset equal to the summed lengths of the ids already stored in the
 * RadStruct. So the base, material, pre-, under- and finishing treatment must be parsed and stored
 * in that order. A part with no matching id throws IllegalArgumentException.
 */
package se.norvetra.datastructures;

import java.util.List;

import se.norvetra.datastructures.kalkylering.Behandling;
import se.norvetra.datastructures.kalkylering.BehandlingsTyp;
import se.norvetra.datastructures.kalkylering.RadStruct;
import se.norvetra.datastructures.kalkylering.Underlag;
import se.norvetra.datastructures.kalkylering.Ytmaterial;

public class AmakodFactory {
	/**
	 * When several base ids are prefixes of the code, the last one in the database list wins,
	 * since the loop keeps overwriting ret.
	 */
	public static String parseUnderlagID(String amakod, RadStruct struct, Projekt proj) {
		String ret = null;
		for (Underlag u : proj.getDatabaseInstance().getUnderlag(struct))
			if (amakod.startsWith(u.getId()))
				ret = u.getId();
		if (ret == null)
			throw new IllegalArgumentException();
		return ret;
	}	
	
	public static String parseMaterialID(String amakod, RadStruct struct, Projekt proj) {
		// Example: a base id "AB" gives offset 2, so material ids are compared from index 2 of the
		// code.
		int offset = struct.getUnderlagID().length();
		String ret = null;
		for (Ytmaterial material : proj.getDatabaseInstance().getYtmaterial(struct))
			if (amakod.startsWith(material.getId(), offset))
				ret = material.getId();
		if (ret == null)
			throw new IllegalArgumentException();
		return ret;
	}
	
	public static String parseFörbehandlingID(String amakod, RadStruct struct, Projekt proj) {
		int offset = struct.getUnderlagID().length()+struct.getYtmaterialID().length();
		return parseBehandlingID(amakod, offset, BehandlingsTyp.Förbehandling, struct, proj);
	}
	
	public static String parseUnderbehandlingID(String amakod, RadStruct struct, Projekt proj) {
		int offset = struct.getUnderlagID().length()+struct.getYtmaterialID().length()+struct.getFörbehandlingID().length();
		return parseBehandlingID(amakod, offset, BehandlingsTyp.Underbehandling, struct, proj);
	}
	
	public static String parseFärdigbehandlingID(String amakod, RadStruct struct, Projekt proj) {
		int offset = struct.getUnderlagID().length()+struct.getYtmaterialID().length()+struct.getFörbehandlingID().length()+struct.getUnderbehandlingID().length();
		return parseBehandlingID(amakod, offset, BehandlingsTyp.Färdigbehandling, struct, proj);
	}

	private static String parseBehandlingID(String amakod, int offset, BehandlingsTyp typ, RadStruct struct, Projekt proj) {
		// "##" at the offset returns null without consulting the database.
		if (amakod.startsWith("##", offset)) // Custom enhet
			return null;
		List<Behandling> list = proj.getDatabaseInstance().getBehandlingar(typ, struct);
		// Scanning from the end returns the last matching id in database order, as the overwriting
		// loops above do.
		for (int i = list.size()-1; i>=0; i--)
			if (amakod.startsWith(list.get(i).getId(), offset))
				return list.get(i).getId();
		throw new IllegalArgumentException();
	}
}
