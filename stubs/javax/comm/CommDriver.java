/*
 * Stand-in for javax.comm.CommDriver of the Java Communications API, which is not served as a jar.
 * Own code written from the callers in se.norvetra.digitizer: TestSerialPorts loads a driver by
 * name and calls initialize(); CommPortIdentifier.open asks the registering driver for the port.
 */
package javax.comm;

public interface CommDriver {

	/**
	 * Registers the driver's ports with CommPortIdentifier.addPortName.
	 */
	void initialize();

	/**
	 * Returns a new port object for a port this driver registered.
	 */
	CommPort getCommPort(String portName, int portType);
}
