/*
 * Wraps an int handle to one native HID data item and passes that handle to a native method in
 * each getter. Every value is read from the native side on each call, and the object holds no
 * other state.
 */
package se.norvetra.digitizer.usb;

public class HidData{


	private int dataPtr;
	
	public HidData (int ptr){ 
		this.dataPtr = ptr;
	}
	
	public boolean isButtonData(){ return nativeIsButtonData(this.dataPtr); }
	public int getUsage (){	return nativeGetUsage(this.dataPtr); }
	public int getButtonUsages() { return nativeGetButtonUsages(this.dataPtr); }
	/**
	 * The index selects one of the usages counted by getButtonUsages.
	 */
	public int getButtonUsage(int index) { return nativeGetButtonUsage(this.dataPtr,index); }
	public int getValue() {	return nativeGetValue(this.dataPtr); }
	public int getScaledValue() {	return nativeGetScaledValue(this.dataPtr); }
	
	private native int nativeGetUsage(int ptr);
	private native int nativeGetButtonUsages(int ptr); 
	private native int nativeGetButtonUsage(int ptr, int index);
	private native boolean nativeIsButtonData(int ptr); 
	private native int nativeGetValue(int ptr);
	private native int nativeGetScaledValue(int ptr);
}
