/*
 * Stand-in for javax.comm.SerialPortEventListener of the Java Communications API (not served as
 * a jar). Own code written from the callers in se.norvetra.digitizer.
 */
package javax.comm;

import java.util.EventListener;

public interface SerialPortEventListener extends EventListener {

	void serialEvent(SerialPortEvent ev);
}
