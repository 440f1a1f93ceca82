/*
 * Contract for serial digitizer drivers, covering the identify probe, the reply check and the
 * decoding of fixed-size frames.
 */
package se.norvetra.digitizer.serial;

import se.norvetra.digitizer.DigitizerEvent;

public interface SerialPortDigitizer {

	public byte[] getIdentifierCommand();
	public boolean identifyDigitizer(byte[] identifier);
	public byte[] setupCommand();
	public int getFrameSize();
	public DigitizerEvent generateEvent(byte[] frame);
	public String getDescription();

}
