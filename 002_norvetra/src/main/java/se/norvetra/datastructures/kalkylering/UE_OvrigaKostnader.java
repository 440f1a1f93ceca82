/*
 * Holds one optional extra cost line with a whole-number amount and a percentage markup. getPris
 * yields the amount plus markup when onOff is set, and 0.0 otherwise.
 */
package se.norvetra.datastructures.kalkylering;

public class UE_OvrigaKostnader 
{
	private boolean onOff;
	private String text;
	private int belopp,påslag;
	
	public UE_OvrigaKostnader(boolean onOff,String text,int belopp,int påslag)
	{
		this.onOff=onOff;
		this.text=text;
		this.belopp=belopp;
		this.påslag=påslag;
	}
	
	public UE_OvrigaKostnader()
	{
	}


	public boolean isOnOff() {
		return onOff;
	}


	public void setOnOff(boolean onOff) {
		this.onOff = onOff;
	}


	public String getText() {
		return text;
	}


	public void setText(String text) {
		this.text = text;
	}


	public int getBelopp() {
		return belopp;
	}


	public void setBelopp(int belopp) {
		this.belopp = belopp;
	}


	public int getPåslag() {
		return påslag;
	}


	public void setPåslag(int påslag) {
		this.påslag = påslag;
	}
	
	public double getPris()
	{
		// The cast keeps the markup fractional. Example: belopp 1000 and påslag 15 give 1000*1.15
		// = 1150.0.
		return onOff?belopp*(1 + (((double)påslag)*.01)):0.0;
	}
}
