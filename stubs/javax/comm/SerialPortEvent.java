/*
 * Stand-in for javax.comm.SerialPortEvent of the Java Communications API (not served as a jar).
 * Own code written from the callers in se.norvetra.digitizer, whose listener is told that bytes
 * wait on the port; DATA_AVAILABLE is the only event this stand-in fires.
 */
package javax.comm;

import java.util.EventObject;

public class SerialPortEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	public static final int DATA_AVAILABLE = 1;

	private final int eventType;

	public SerialPortEvent(SerialPort source, int eventType) {
		super(source);
		this.eventType = eventType;
	}

	public int getEventType() {
		return eventType;
	}
}
