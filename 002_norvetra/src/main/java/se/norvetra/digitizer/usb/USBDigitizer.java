package se.norvetra.digitizer.usb;

import se.norvetra.digitizer.DigitizerEvent;

public interface USBDigitizer {

	/**
	 * Use this method to match a HID device to USB digitizer models
	 * by matching the Vendor ID, Product ID, and/or Product Version
	 * from the device.
	 * @param dev
	 * @return true if the device matches the digitizer's signature
	 */
	public boolean matchesSignature(HidDevice dev);
	/**
	 * Returns null when the data holds no event, as RollUpUSB does.
	 */
	public DigitizerEvent generateEvent(HidData[] indata);
	/**
	 * Used as the display name for the model.
	 */
	public String getDescription();
	
}
