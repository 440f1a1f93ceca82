/*
 * Standalone holder of the same set of window values as FonsterDim, also built on FormelDim. It
 * does not extend FonsterDim, so code typed for one class cannot take the other. Its constructor
 * only forwards to the superclass, and each remaining method reads or writes one private field
 * with no validation or side effects, so the object is just a bag of values that callers fill in.
 */
package se.norvetra.datastructures;

public class FonsterDim2011 extends FormelDim{
	/**
	 * The serialization version is kept at 1; changing it makes streams written with that value
	 * unreadable by this class.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Integer settings, zero by default and stored without checks.
	 */
	private int
		FonsterTyp    = 0,
		FonsterSort   = 0,
		StaendeSprojsar	   = 0,
		LiggandeSprojsar   = 0,
		OvreStaendeSprojsar   = 0,
		OvreLiggandeSprojsar   = 0;
	
	/**
	 * Flags that stay false unless set.
	 */
	private boolean
		List10cm          = false,
		FjardeBagkant     = false,
		Inomhus                   = false;
		
	/**
	 * Decimal values starting at 0.0; setters keep them exactly as passed, including negatives or
	 * NaN.
	 */
	private double
		KarmBredd	= 0.0,
		KarmHojd = 0.0,
		KarmDjup = 0.0,
		AntalBeslag = 0.0,
		AntalSpanjoletter = 0.0,
		TackningListbleck = 0.0,
		TackningFonsterbankar = 0.0;

	/**
	 * Only the inherited state is initialised here; every field below keeps its default until its
	 * setter runs.
	 */
	public FonsterDim2011(String format, String text, String enh, String hint,
			double ackorderModifier, double materialModifier) {
		super(format, text, enh, hint, ackorderModifier, materialModifier);
	}

	public int getFonsterTyp() {
		return FonsterTyp;
	}

	public void setFonsterTyp(int fonsterTyp) {
		FonsterTyp = fonsterTyp;
	}

	public int getFonsterSort() {
		return FonsterSort;
	}

	public void setFonsterSort(int fonsterSort) {
		FonsterSort = fonsterSort;
	}

	public int getStaendeSprojsar() {
		return StaendeSprojsar;
	}

	public void setStaendeSprojsar(int staendeSprojsar) {
		StaendeSprojsar = staendeSprojsar;
	}

	public int getLiggandeSprojsar() {
		return LiggandeSprojsar;
	}

	public void setLiggandeSprojsar(int liggandeSprojsar) {
		LiggandeSprojsar = liggandeSprojsar;
	}

	public int getOvreStaendeSprojsar() {
		return OvreStaendeSprojsar;
	}

	public void setOvreStaendeSprojsar(int ovreStaendeSprojsar) {
		OvreStaendeSprojsar = ovreStaendeSprojsar;
	}

	public int getOvreLiggandeSprojsar() {
		return OvreLiggandeSprojsar;
	}

	public void setOvreLiggandeSprojsar(int ovreLiggandeSprojsar) {
		OvreLiggandeSprojsar = ovreLiggandeSprojsar;
	}

	public boolean isList10cm() {
		return List10cm;
	}

	public void setList10cm(boolean list10cm) {
		List10cm = list10cm;
	}

	public boolean isFjardeBagkant() {
		return FjardeBagkant;
	}

	public void setFjardeBagkant(boolean fjardeBagkant) {
		FjardeBagkant = fjardeBagkant;
	}

	public boolean isInomhus() {
		return Inomhus;
	}

	public void setInomhus(boolean inomhus) {
		Inomhus = inomhus;
	}

	public double getKarmBredd() {
		return KarmBredd;
	}

	public void setKarmBredd(double karmBredd) {
		KarmBredd = karmBredd;
	}

	public double getKarmHojd() {
		return KarmHojd;
	}

	public void setKarmHojd(double karmHojd) {
		KarmHojd = karmHojd;
	}

	public double getKarmDjup() {
		return KarmDjup;
	}

	public void setKarmDjup(double karmDjup) {
		KarmDjup = karmDjup;
	}

	public double getAntalBeslag() {
		return AntalBeslag;
	}

	public void setAntalBeslag(double antalBeslag) {
		AntalBeslag = antalBeslag;
	}

	public double getAntalSpanjoletter() {
		return AntalSpanjoletter;
	}

	public void setAntalSpanjoletter(double antalSpanjoletter) {
		AntalSpanjoletter = antalSpanjoletter;
	}

	public double getTackningListbleck() {
		return TackningListbleck;
	}

	public void setTackningListbleck(double tackningListbleck) {
		TackningListbleck = tackningListbleck;
	}

	public double getTackningFonsterbankar() {
		return TackningFonsterbankar;
	}

	public void setTackningFonsterbankar(double tackningFonsterbankar) {
		TackningFonsterbankar = tackningFonsterbankar;
	}


}
