package se.norvetra.digitizer;

import java.util.Vector;

/**
 * Provides access to all digitizers attached to the machine
 * 
 */
public class DigitizerDriver {
	private Vector<DigitizerEventListener> listeners; // set of listeners

	private ReaderThread readerThread = null;
	private String digitizerDescription = null;

	/**
	 * Picks one reader: USB is tried first, and serial ports are probed only if no USB reader is
	 * found.
	 */
	public DigitizerDriver() {
		listeners = new Vector<DigitizerEventListener>();

		readerThread = TestUSB.getReaderThread();

		if (readerThread == null) {
			readerThread = TestSerialPorts.getReaderThread();
		}

		if (readerThread == null) {
			System.out.println("No digitizers found!!!");

		} else if (!readerThread.isAlive()) {
			readerThread.setDaemon(true);
			readerThread.start();
		}
	}

	/**
	 * Relays digitizer-events to all registered listeners
	 * 
	 * @param ev the digitizer event
	 */
	private void relayEvent(DigitizerEvent ev) {
		if (ev != null) {
			// Listeners are called one by one on the thread that posted the event.
			for (DigitizerEventListener listener : listeners.toArray(new DigitizerEventListener[0])) {
				listener.handleEvent(ev);
			}
		}
	}

	/**
	 * Posts an event which will be delivered to all registered listeners (if any)
	 * 
	 * @param ev the DigitizerEvent
	 */
	protected static void postEvent(DigitizerEvent ev) {
		// Called by the reader thread for every complete frame. The first call creates the driver.
		getInstance().relayEvent(ev);
	}

	private static DigitizerDriver ob = null;

	/**
	 * Creates the driver, and with it the reader thread, on first use.
	 */
	private static synchronized DigitizerDriver getInstance() {
		if (ob == null) {
			ob = new DigitizerDriver();
		}
		return ob;
	}

	/**
	 * Adds a digitizer-event-listener to this digitizer. The listener will receive
	 * different types of mouse-events.
	 * 
	 * @param listener the DigitizerEventListener
	 */
	public static void addDigitizerEventListener(DigitizerEventListener listener) {
		getInstance().listeners.add(listener);
	}

	/**
	 * Removes a digitizer-event-listener from this digitizer
	 * 
	 * @param listener the DigitizerEventListener
	 */
	public static void removeDigitizerEventListener(DigitizerEventListener listener) {
		getInstance().listeners.remove(listener);
	}

	/**
	 * Check if a digitizer is connected and available to the user
	 * 
	 * @return true if a digitizer is connected
	 */
	public static boolean digitizerIsConnected() {
		return getInstance().readerThread != null;
	}

	/**
	 * Returns a string describing the driver and any connected devices.
	 * 
	 * @return a String describing the driver
	 */

	public static String getDescriptor() {
		// Throws NullPointerException when no digitizer was found; check digitizerIsConnected
		// first.
		return getInstance().readerThread.getDescription();
	}
}
