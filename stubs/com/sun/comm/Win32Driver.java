/*
 * Stand-in for the serial-port driver that se.norvetra.digitizer.TestSerialPorts loads by this
 * name (the original drove the COM ports of Windows). Own code written from the callers: the
 * ports are named by the system property javax.comm.ports, a list of entries separated by ';':
 *
 *   NAME=PATH               the port reads and writes PATH (a pty, a serial device or a FIFO)
 *   NAME=READPATH,WRITEPATH the port reads READPATH and writes WRITEPATH (two FIFOs make a line)
 *
 * e.g. -Djavax.comm.ports=COM1=/tmp/tablet.rx,/tmp/tablet.tx
 * The files are opened read/write (created when missing), so opening a FIFO never waits for the
 * other end. initialize() registers every entry as a serial port.
 */
package com.sun.comm;

import java.util.HashMap;
import java.util.Map;

import javax.comm.CommDriver;
import javax.comm.CommPort;
import javax.comm.CommPortIdentifier;

public class Win32Driver implements CommDriver {
	public static final String PORTS_PROPERTY = "javax.comm.ports";

	private final Map<String, String[]> paths = new HashMap<String, String[]>();

	public void initialize() {
		String setting = System.getProperty(PORTS_PROPERTY, "");
		for (String entry : setting.split(";")) {
			int eq = entry.indexOf('=');
			if (eq < 0) {
				continue;
			}
			String name = entry.substring(0, eq).trim();
			paths.put(name, entry.substring(eq + 1).trim().split(",", 2));
			CommPortIdentifier.addPortName(name, CommPortIdentifier.PORT_SERIAL, this);
		}
	}

	public CommPort getCommPort(String portName, int portType) {
		String[] files = paths.get(portName);
		return new FileSerialPort(files[0], files.length > 1 ? files[1] : files[0]);
	}
}
