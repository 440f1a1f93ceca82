/*
 * Reads HID reports from one device and turns each into a digitizer event through the paired USB
 * driver. Each event is posted to DigitizerDriver.
 */
package se.norvetra.digitizer;

import se.norvetra.digitizer.usb.HidData;
import se.norvetra.digitizer.usb.HidDevice;
import se.norvetra.digitizer.usb.USBDigitizer;

public class UsbReaderThread extends ReaderThread {
	
	private HidDevice Device;
	private USBDigitizer Digitizer;
	
	public UsbReaderThread(HidDevice device, USBDigitizer digitizer) {
		super("UsbReaderThread");
		Device = device;
		Digitizer = digitizer;
	}

	public String getDescription() { return Digitizer.getDescription(); }
	
	public void run() {
		// The device opens only when the thread starts; if it fails, run ends with an exception.
		if(!Device.openDevice())
			throw new IllegalArgumentException("Failed to open device!");
		// The loop has no exit, so the thread runs until the program stops.
		while(true) {
			HidData[] data = Device.readData();
			DigitizerEvent ev = Digitizer.generateEvent(data);
			DigitizerDriver.postEvent(ev);
		}
	}
}
