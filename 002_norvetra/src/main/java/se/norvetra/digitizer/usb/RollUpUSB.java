/*
 * Recognises one USB digitizer model by three exact ID values and turns a positional HidData array
 * into an IPDigitizerEvent. It checks two fixed report layouts in turn and returns null when
 * neither marker is present.
 */
package se.norvetra.digitizer.usb;

import se.norvetra.digitizer.DigitizerEvent;
import se.norvetra.digitizer.IPDigitizerEvent;

public class RollUpUSB implements USBDigitizer {

	@Override
	public boolean matchesSignature(HidDevice dev) {
		return dev.getVendorID() == 1932  &&
			   dev.getProductID() == 770 &&
			   dev.getProductVersion() == 272;
	}

	@Override
	public DigitizerEvent generateEvent(HidData[] indata) {
		
		// Layout one has its marker in element 1, a single usage of 50, and needs at least 8
		// elements; the button comes from element 0.
		if(indata[1].getButtonUsages()==1 && indata[1].getButtonUsage(0)==50){
			
			if(indata[0].getButtonUsages()!=0){
				return new IPDigitizerEvent(indata[6].getScaledValue(),indata[7].getScaledValue(), 1000,indata[0].getButtonUsage(0));
			}else
				return new IPDigitizerEvent(indata[6].getScaledValue(),indata[7].getScaledValue(), 1000,0);
		
		}else if(indata[5].getButtonUsages()==1 && indata[5].getButtonUsage(0)==50){

			// Layout two needs at least 12 elements. Two usages in element 4 are reported as
			// button 3, and no usage as 0.
			if(indata[4].getButtonUsages()==1){
				return new IPDigitizerEvent(indata[10].getScaledValue(),indata[11].getScaledValue(), 1000,indata[4].getButtonUsage(0));
			}else if(indata[4].getButtonUsages()==2){
				return new IPDigitizerEvent(indata[10].getScaledValue(), indata[11].getScaledValue(), 1000,3);
			}else
				return new IPDigitizerEvent(indata[10].getScaledValue(),indata[11].getScaledValue(), 1000,0);
		}
		
		return null;
	}

	@Override
	public String getDescription() {
		return "Generic Roll-Up (Usb)";
	}

}
