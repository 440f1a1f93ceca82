/*
 * Serializable, cloneable pair of two public objects whose toString can hide the second one.
 */
package se.norvetra.datastructures;

import java.io.Serializable;

public class Tuple implements Serializable, Cloneable{
	public Object fst, snd;
	/**
	 * When true, toString prints only fst, for example "a" instead of "a - b".
	 */
	private boolean hideSnd;
	
	public static final long serialVersionUID = 3336453047549738993L;	
	
	public Tuple(Object fst, Object snd){
		this.fst = fst;
		this.snd = snd;
		this.hideSnd = false;
	}
	
	public Tuple(Object fst, Object snd, boolean hide){
		this.fst = fst;
		this.snd = snd;
		this.hideSnd = hide;
	}

	public Object fst() { return fst; }

	public Object snd() { return snd; }
	
	public String toString(){ 
		if(hideSnd)
			return toStr(fst);
		else
			return toStr(fst)+" - "+toStr(snd); 
	}
	
	/**
	 * Renders null as the text "null", so toString works when either slot is empty.
	 */
	private String toStr(Object o){
		return o == null ? "null" : o.toString();
	}
	
	public boolean equals(Object ob){
		return (ob instanceof Tuple) && ((Tuple)ob).fst.equals(fst)
								     && ((Tuple)ob).snd.equals(snd);
	}
	
	/**
	 * Object.clone gives a shallow copy, so the new Tuple refers to the same fst and snd objects.
	 */
	public Object clone() throws CloneNotSupportedException{
		return super.clone();
	}
}
