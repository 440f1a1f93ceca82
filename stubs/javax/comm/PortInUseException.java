/*
 * Stand-in for javax.comm.PortInUseException of the Java Communications API (not served as a
 * jar). Own code written from the callers in se.norvetra.digitizer, which catch it from
 * CommPortIdentifier.open.
 */
package javax.comm;

public class PortInUseException extends Exception {
	private static final long serialVersionUID = 1L;

	public PortInUseException(String message) {
		super(message);
	}
}
