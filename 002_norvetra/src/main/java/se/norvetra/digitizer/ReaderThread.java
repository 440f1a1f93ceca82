package se.norvetra.digitizer;

/**
 * The ReaderThread is responsible for reading data received from the digitizer
 * and sending it to the registered DigitizerEventListener. This class is an
 * abstract class which is extended by other classes in order to interface a
 * specific connection type (e.g. USB or serial port)
 */
abstract class ReaderThread extends Thread {
	ReaderThread(String s) {
		super(s);
	}

	/**
	 * Text returned by DigitizerDriver.getDescriptor.
	 */
	abstract String getDescription();
}
