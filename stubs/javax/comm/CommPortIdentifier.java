/*
 * Stand-in for javax.comm.CommPortIdentifier of the Java Communications API (not served as a jar).
 * Own code written from the callers in se.norvetra.digitizer: the ports a driver registered, in
 * registration order, each with its current owner.
 */
package javax.comm;

import java.util.Enumeration;
import java.util.Vector;

public class CommPortIdentifier {
	public static final int PORT_SERIAL = 1;
	public static final int PORT_PARALLEL = 2;

	private static final Vector<CommPortIdentifier> ports = new Vector<CommPortIdentifier>();

	private final String name;
	private final int type;
	private final CommDriver driver;
	private String owner = null;

	private CommPortIdentifier(String name, int type, CommDriver driver) {
		this.name = name;
		this.type = type;
		this.driver = driver;
	}

	/**
	 * Called by a driver's initialize(). A name registered again replaces the earlier entry.
	 */
	public static void addPortName(String portName, int portType, CommDriver driver) {
		synchronized (ports) {
			for (int i = 0; i < ports.size(); i++) {
				if (ports.get(i).name.equals(portName)) {
					ports.remove(i);
					break;
				}
			}
			ports.add(new CommPortIdentifier(portName, portType, driver));
		}
	}

	public static Enumeration getPortIdentifiers() {
		return new Vector<CommPortIdentifier>(ports).elements();
	}

	public String getName() {
		return name;
	}

	public int getPortType() {
		return type;
	}

	public synchronized boolean isCurrentlyOwned() {
		return owner != null;
	}

	public synchronized String getCurrentOwner() {
		return owner;
	}

	/**
	 * Opens the port for the named owner. If another owner holds it, waits up to timeout
	 * milliseconds for it to be closed, then throws PortInUseException.
	 */
	public synchronized CommPort open(String appname, int timeout) throws PortInUseException {
		long end = System.currentTimeMillis() + timeout;
		while (owner != null) {
			long left = end - System.currentTimeMillis();
			if (left <= 0) {
				throw new PortInUseException(name + " is owned by " + owner);
			}
			try {
				wait(left);
			} catch (InterruptedException e) {
				throw new PortInUseException(name + " is owned by " + owner);
			}
		}
		CommPort port = driver.getCommPort(name, type);
		port.identifier = this;
		owner = appname;
		return port;
	}

	synchronized void release() {
		owner = null;
		notifyAll();
	}
}
