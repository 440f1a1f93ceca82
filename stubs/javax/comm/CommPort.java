/*
 * Stand-in for javax.comm.CommPort of the Java Communications API (not served as a jar). Own code
 * written from the callers in se.norvetra.digitizer: a port handed out by CommPortIdentifier.open,
 * with its two streams, given back by close().
 */
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class CommPort {

	/** The identifier that handed out this port; close() gives the ownership back to it. */
	CommPortIdentifier identifier;

	public abstract InputStream getInputStream() throws IOException;

	public abstract OutputStream getOutputStream() throws IOException;

	public void close() {
		if (identifier != null) {
			identifier.release();
			identifier = null;
		}
	}
}
