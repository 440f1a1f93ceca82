/*
 * Finds a USB HID digitizer and builds a reader thread for it. It loads the native library, lists
 * the devices through the native init, creates the known USB drivers and pairs a device with the
 * first driver whose signature it matches. The thread is returned unstarted, or null if nothing
 * matched.
 */
package se.norvetra.digitizer;

import java.util.ArrayList;
import java.util.List;

import se.norvetra.digitizer.usb.HidDevice;
import se.norvetra.digitizer.usb.USBDigitizer;
import se.norvetra.reflect.ClassFinder;

public class TestUSB {

	public static ReaderThread getReaderThread() {
		
		System.loadLibrary("hidJava");
		HidDevice[] devs = init();
		
		Class[] driverList = new Class[]{};
		//Collect all known Digitizer drivers...
		try {
			driverList = new Class[]{
				Class.forName("se.norvetra.digitizer.usb.RollUpUSB")
			};
		} catch (ClassNotFoundException e1) {e1.printStackTrace();}
		
		List<USBDigitizer> drivers = new ArrayList<USBDigitizer>(driverList.length);
		for(Class<USBDigitizer> driver : driverList) {
			System.out.println("Adding: "+driver);
			drivers.add(ClassFinder.<USBDigitizer>getInstance(driver));
		}
		
		HidDevice Device = null;
		USBDigitizer Driver = null;
		for(HidDevice hd : devs)
			for(USBDigitizer d : drivers)
				if(d.matchesSignature(hd))
				{
					System.out.println("Matches "+d.getDescription());
					Device = hd;
					Driver = d;
					// The break leaves only the driver loop; the device scan continues, and a
					// later matching device replaces Device and Driver.
					break;
				}
		
		if(Device == null || Driver == null)
			return null;
		
		return new UsbReaderThread(Device, Driver);
	}
	
	private static native HidDevice[] init();
}
