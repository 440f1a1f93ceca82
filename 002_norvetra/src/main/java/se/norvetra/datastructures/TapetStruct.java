/*
 * Serializable value with a product code, a name, a type number and a price, shown through
 * PopupValue by its name. Equality uses typ, prodnamn and produkt but not pris.
 */
package se.norvetra.datastructures;

import java.io.Serializable;

public class TapetStruct implements PopupValue, Serializable{
	public static final long serialVersionUID = 5672502235725877613L;
	
	private int typ;
	private String produkt, prodnamn;
	private double pris;
	
	/**
	 * Shared instance with product "INGEN", an empty name, typ 0 and price 0. Its fields have
	 * public setters, so changing this instance affects every holder of the reference.
	 */
	public static final TapetStruct nullValue = new TapetStruct("INGEN", "", 0,0);

	public TapetStruct(String produkt,
				String prodnamn,
				int typ,
				double pris){
		
		this.produkt = produkt;
		this.prodnamn = prodnamn;
		this.typ = typ;
		this.pris = pris;
	}

	@Override
	public String getText() {
		// No text is provided, so popups get an empty string.
		String retVal = "";
		return retVal;
	}

	@Override
	public String getTitle() {
		return getProdnamn();
	}
	
	@Override
	public boolean equals(Object o){
		// The checks run in order: null, type, typ, then prodnamn and produkt through equals on
		// the other object's strings. pris is ignored, so two entries that differ only in price
		// are equal.
		return o == null                                        ? false :
					(                            
					(o instanceof TapetStruct) == false         ? false :
					((TapetStruct)o).getTyp() != getTyp() ? false :
					(
					((TapetStruct)o).getProdnamn().equals(getProdnamn()) == false ? false :					
					((TapetStruct)o).getProdukt().equals(getProdukt()) == false ? false	
					: true)
					);				
	}
	@Override
	public String toString(){
		// A zero or negative typ shows just the name; for example, name X with typ 3 gives "X
		// (3)".
		return getTyp() <= 0 ? getProdnamn() : getProdnamn() + " ("+getTyp()+")";
	}

	
	
	public int getTyp() {
		return typ;
	}
	public void setTyp(int typ) {
		this.typ = typ;
	}
	public String getProdukt() {
		return produkt;
	}
	public void setProdukt(String produkt) {
		this.produkt = produkt;
	}
	public String getProdnamn() {
		return prodnamn;
	}
	public void setProdnamn(String prodnamn) {
		this.prodnamn = prodnamn;
	}
	public double getPris() {
		return pris;
	}
	public void setPris(double pris) {
		this.pris = pris;
	}

}
