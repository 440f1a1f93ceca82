/*
 * Dimension class on FormelDim holding two ints and a string. They are set together through
 * setState or one at a time through setters; typ and format_ start at 0 and yta at null.
 */
package se.norvetra.datastructures;

public class StalprofilDim extends FormelDim{
	private static final long serialVersionUID = -1;
	private int 
		typ,
	    format_;
	private String yta;
	
	
	public StalprofilDim(String format, String text, String enh,
			String hint, double ackorderModifier, double materialModifier) {
		super(format, text, enh, hint, ackorderModifier, materialModifier);
	}

	/**
	 * Fills all three fields in one call; the int format_ is separate from the format string given
	 * to the constructor.
	 */
	public void setState(int t, int f, String s){
		setTyp(t);
		setFormat_(f);
		setYta(s);
	}
	
	public int getTyp() {
		return typ;
	}
	public void setTyp(int typ) {
		this.typ = typ;
	}
	public int getFormat_() {
		return format_;
	}
	public void setFormat_(int format_) {
		this.format_ = format_;
	}
	public String getYta() {
		return yta;
	}
	public void setYta(String yta) {
		this.yta = yta;
	}
	
}
