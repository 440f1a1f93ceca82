/*
 * Serializable PopupValue record keyed by the string ackpunkt, with a description, two texts, a
 * price, a list of strings and three flags. The constructor substitutes fixed placeholder texts
 * when kommentar or avtalsText is null or empty, and getText joins those two texts into the popup
 * body. Equality depends on ackpunkt alone. copy builds an independent instance by passing
 * duplicated values back through the constructor.
 */
package se.norvetra.datastructures;

import java.io.Serializable;
import java.util.Vector;

public class TlgStruct implements PopupValue, Serializable{
	public static final long serialVersionUID = -610593994877231904L;

	private String
	ackpunkt,
	desc,
	avtalsText,
	kommentar;
	
	private double
	pris;
	
	/**
	 * Held by reference: the constructor and setSieve store the caller's Vector, so later changes
	 * to it show here; only copy duplicates it.
	 */
	private Vector<String> sieve;
	
	private boolean
	procent,
	utomhus,
	inomhus;

	public TlgStruct(String ackpunkt,
					 String desc,
					 String kommentar,
					 String avtalsText,
					 double pris,
					 Vector<String> sieve,
					 boolean procent,
					 boolean inomhus,
					 boolean utomhus){
		this.ackpunkt = ackpunkt;
		this.desc = desc;
		this.pris = pris;
		this.sieve = sieve;
		this.procent = procent;
		this.inomhus = inomhus;
		this.utomhus = utomhus;

		// Null or empty input falls back to a placeholder, so objects built here never show a
		// blank section in getText; setKommentar and setAvtalsText bypass this.
		if(!(kommentar == null || kommentar.equals("")))
			this.kommentar = kommentar;
		else
			this.kommentar = "Kommentar saknas.";

		if(!(avtalsText == null || avtalsText.equals("")))
			this.avtalsText = avtalsText;
		else
			this.avtalsText = "Avtalstext saknas.";
	}

	public String toString(){
		return getAckpunkt()+" - "+getDesc();
	}

	public boolean equals(Object ob){
		// Only ackpunkt is compared; a null or non-TlgStruct argument gives false because
		// instanceof fails for both.
		return ( (ob instanceof TlgStruct ) &&
				 ((TlgStruct)ob).getAckpunkt().equals (this.getAckpunkt()));
	}

	
	public String getText() {
		// For example, avtalsText A and kommentar K give "Avtalstext:\nA\n\nKommentar:\nK".
		return "Avtalstext:\n"+getAvtalsText()+"\n\nKommentar:\n"+getKommentar();
	}

	public String getTitle() {
		return getAckpunkt();
	}
	
	/**
	 * Strings and sieve entries are copied into new objects, so the result shares no Vector with
	 * this one. The boxed Boolean and Double values unbox straight back to primitives. Because the
	 * copy goes through the constructor, a kommentar or avtalsText that a setter made empty comes
	 * back as the placeholder.
	 */
	public TlgStruct copy(){
		String _ackpunkt = null, 
			_avtalsText = null, 
			_desc = null, 
			_kommentar = null;
		
		boolean 
		_inomhus,
		_procent,
		_utomhus;
		
		double 
		_pris;
		
		if(getAckpunkt() != null)
			_ackpunkt = new String(getAckpunkt());
		
		if(getAvtalsText() != null)
			_avtalsText = new String(getAvtalsText());
		
		if(getDesc() != null)
			_desc = new String(getDesc());
		
		_inomhus = new Boolean(isInomhus());
		
		if(getKommentar() != null)
			_kommentar = new String(getKommentar());
		
		_pris = new Double(getPris());
		
		_procent = new Boolean(isProcent());
				
		Vector<String> vs = new Vector<String>();
		for(String s: getSieve()){
			String t = new String(s);
			vs.add(t);
		}
		
		_utomhus = new Boolean(isUtomhus());
		
		TlgStruct ts = new TlgStruct(_ackpunkt, _desc, _kommentar, _avtalsText,
									 _pris, vs, _procent, _inomhus, _utomhus);
		
		return ts;

	}

	
	public String getAckpunkt() {
		return ackpunkt;
	}
	public void setAckpunkt(String ackpunkt) {
		this.ackpunkt = ackpunkt;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getAvtalsText() {
		return avtalsText;
	}
	public void setAvtalsText(String avtalsText) {
		this.avtalsText = avtalsText;
	}
	public String getKommentar() {
		return kommentar;
	}
	public void setKommentar(String kommentar) {
		this.kommentar = kommentar;
	}
	public double getPris() {
		return pris;
	}
	public void setPris(double pris) {
		this.pris = pris;
	}
	public Vector<String> getSieve() {
		return sieve;
	}
	public void setSieve(Vector<String> sieve) {
		this.sieve = sieve;
	}
	public boolean isProcent() {
		return procent;
	}
	public void setProcent(boolean procent) {
		this.procent = procent;
	}
	public boolean isUtomhus() {
		return utomhus;
	}
	public void setUtomhus(boolean utomhus) {
		this.utomhus = utomhus;
	}
	public boolean isInomhus() {
		return inomhus;
	}
	public void setInomhus(boolean inomhus) {
		this.inomhus = inomhus;
	}
}
