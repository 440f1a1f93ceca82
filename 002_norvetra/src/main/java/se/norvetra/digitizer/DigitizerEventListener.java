package se.norvetra.digitizer;

/**
 * the listener for getting button press events from digitizer driver
 *
 */

public interface DigitizerEventListener {
	/**
	 * 
	 * @param ev the DigitizerEvent
	 */

	public void handleEvent(DigitizerEvent ev);
}
