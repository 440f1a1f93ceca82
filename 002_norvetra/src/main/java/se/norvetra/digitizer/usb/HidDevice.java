/*
 * Wraps an int handle to a native HID device, and each getter, open, close and read passes that
 * handle to a native method. The IDs feed USBDigitizer.matchesSignature, and readData yields the
 * HidData items that generateEvent reads by position.
 */
package se.norvetra.digitizer.usb;

public class HidDevice {

	private int devicePtr;
	private boolean isOpened = false;
	
	public HidDevice(int ptr) {
		this.devicePtr = ptr;
	}
	
	public int getVendorID() { return nativeGetVendorID(this.devicePtr); }
	public int getProductID() { return nativeGetProductID(this.devicePtr); }
	public int getProductVersion() { return nativeGetProductVersion(this.devicePtr); }
	public boolean openDevice() { return nativeOpenDevice(this.devicePtr); }
	/**
	 * Clears isOpened after the native close, which returns nothing to check.
	 */
	public void closeDevice() { nativeCloseDevice(this.devicePtr); this.isOpened = false; }
	public HidData[] readData() { return nativeReadData(this.devicePtr);  }
	
	
	
	private native int 			nativeGetVendorID		(int ptr);
	private native int 			nativeGetProductID		(int ptr);
	private native int 			nativeGetProductVersion	(int ptr);
	private native boolean 		nativeOpenDevice		(int ptr);
	private native void 		nativeCloseDevice		(int ptr);
	private native HidData[] 	nativeReadData			(int ptr);

	
	
	
}
