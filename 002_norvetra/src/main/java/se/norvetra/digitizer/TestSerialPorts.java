/*
 * Finds a digitizer on the serial ports and prepares a reader thread for it. A static block loads
 * the Win32 javax.comm driver and builds one listener that forwards each port event to the shared
 * readerThread. getReaderThread starts that thread, creates the known drivers and probes each
 * unowned serial port through checkSerialPort. On the first match it reopens the port, wires it to
 * the thread and returns the thread; otherwise it returns null.
 */
package se.norvetra.digitizer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.TooManyListenersException;

import javax.comm.CommDriver;
import javax.comm.CommPortIdentifier;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;

import se.norvetra.digitizer.serial.SerialPortDigitizer;
import se.norvetra.reflect.ClassFinder;

public class TestSerialPorts {

	protected static OutputStream out;
	protected static InputStream in;

	private static List<SerialPortDigitizer> drivers;
	private static SerialPortReaderThread readerThread;
	private static SerialPortEventListener notifier;
	
	static {
		try {
			// If loading or initializing the driver throws, the trace is printed and class setup
			// still completes.
			String driverName = "com.sun.comm.Win32Driver";
			CommDriver commDriver =
				(CommDriver) Class.forName(driverName).newInstance();
			commDriver.initialize();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// readerThread is looked up when each event fires, so it must exist before any port gets
		// this listener; getReaderThread creates it before probing.
		notifier = new SerialPortEventListener() {
			public void serialEvent(SerialPortEvent e) {
				readerThread.dataAvailable();
		}};
	}

	@SuppressWarnings("unchecked")
	public static ReaderThread getReaderThread() {

		SerialPortDigitizer digitizer = null;
		CommPortIdentifier port = null;
		
		// The thread runs from the start because checkSerialPort reads the probe replies from its
		// buffer.
		readerThread = new SerialPortReaderThread();
		readerThread.setDaemon(true);
		readerThread.start();

		Class[] driverList = new Class[]{};
		//Collect all known Digitizer drivers...
		try {
			// Both classes load in one expression, so if either is missing the array stays empty,
			// no driver is tried and every port ends as not found.
			driverList = new Class[]{
				Class.forName("se.norvetra.digitizer.serial.RollUp")
				,Class.forName("se.norvetra.digitizer.serial.DrawingSlate")
			};
		} catch (ClassNotFoundException e1) {}
		
		drivers = new ArrayList<SerialPortDigitizer>(driverList.length);
		for(Class<SerialPortDigitizer> driver : driverList) {
			System.out.println("Adding: "+driver);
			drivers.add(ClassFinder.<SerialPortDigitizer>getInstance(driver));
		}
		
		//Scan all com-ports for a Digitizer...
		Enumeration ports = CommPortIdentifier.getPortIdentifiers();
		// The loop stops at the first port that yields a digitizer, so port still refers to that
		// port afterwards.
		while(ports.hasMoreElements() && digitizer == null) {
			port = (CommPortIdentifier)ports.nextElement();
			System.out.println("Checking "+port.getName()+"...");
			
			if(port.isCurrentlyOwned()) {
				System.out.println("Skipping "+port.getName()+", it is owned by '"+port.getCurrentOwner()+"'");
				continue;
			}
			// Only serial ports are probed; parallel and other port types fall through to the
			// not-found message.
			if(port.getPortType() == CommPortIdentifier.PORT_SERIAL)
				digitizer = checkSerialPort(port);
			else if(port.getPortType() == CommPortIdentifier.PORT_PARALLEL) {
				System.out.println("Parallell port not supported");
			}
			if(digitizer == null) {
				System.out.println("Found nothing on "+port.getName());
				continue;
			}
			System.out.println("Found '" + digitizer.getDescription() + "' on " + port.getName() + "!");
		}
		
		//If we found a Digitizer, prepare a thread to read from it...
		if(digitizer != null && port!=null && port.getPortType() == CommPortIdentifier.PORT_SERIAL) {
			try {
				// checkSerialPort closes every port it probed, so the matched port is opened again
				// here under another owner name with a 1000 ms timeout.
				SerialPort p = (SerialPort)port.open("ePrisbok", 1000);
				addListener(p);
				readerThread.setDigitizer(digitizer);
				return readerThread;
			} catch (PortInUseException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Only data-available notifications are enabled, and each call points the thread at this
	 * port's input stream, so the port passed in last is the one being read.
	 */
	private static void addListener(SerialPort p) {
		try {
			p.addEventListener(notifier);
			p.notifyOnCTS(false);
			p.notifyOnDSR(false);
			p.notifyOnRingIndicator(false);
			p.notifyOnCarrierDetect(false);
			p.notifyOnOverrunError(false);
			p.notifyOnParityError(false);
			p.notifyOnFramingError(false);
			p.notifyOnBreakInterrupt(false);
			p.notifyOnDataAvailable(true);
			p.notifyOnOutputEmpty(false);
			
			readerThread.setInputStream(p.getInputStream());
			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (TooManyListenersException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the first driver whose identifyDigitizer accepts the thread's buffer after its
	 * command is sent, or null on an empty reply, an I/O error or a port in use.
	 */
	private static synchronized SerialPortDigitizer checkSerialPort(CommPortIdentifier cport) {
		SerialPort port = null;
		try {
			port = (SerialPort)cport.open("Serial port scanner", 2000);
			addListener(port);
			
			out = port.getOutputStream();
			
			for(SerialPortDigitizer driver : drivers) {
				byte[] id = driver.getIdentifierCommand();
				// Each driver is followed by a 1000 ms wait, so with two drivers a silent port
				// takes about two seconds.
				out.write(id);
				
				//Give the digitizer 1 sek to respond
				try { Thread.sleep(1000);} catch (InterruptedException e1) {}
				
				//Check reply!
				if(readerThread.getBuffer().length <= 0)
					continue;
				if(driver.identifyDigitizer(readerThread.getBuffer())) {
					return driver;
				}
			}
		} catch (PortInUseException e) {
			return null;
		} catch (IOException e) {
			return null;
		}
		finally {
			// This runs on every exit, including a successful return, so the probe never leaves
			// the port open or the listener attached.
			if(port != null) {
				port.removeEventListener();
				port.close();
			}
		}
		return null;
	}
	
	
}
