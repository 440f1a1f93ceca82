package se.norvetra.digitizer;

import java.io.IOException;
import java.io.InputStream;

import se.norvetra.digitizer.serial.SerialPortDigitizer;

/**
 * The ReaderThread is responsible for reading data received from the digitizer
 * and sending it to the registered DigitizerEventListener
 */
class SerialPortReaderThread extends ReaderThread {
	private InputStream in = null;
	private boolean newData = false;
	private SerialPortDigitizer digitizer;

	SerialPortReaderThread() {
		super("SerialPortReaderThread");
		in = null;
		digitizer = null;
	}

	public String getDescription() {
		return digitizer.getDescription();
	}

	/**
	 * Frame size comes from the digitizer, so this must be set before data is read.
	 */
	public void setDigitizer(SerialPortDigitizer digitizer) {
		this.digitizer = digitizer;
		setFrameSize(digitizer.getFrameSize());
	}

	public void run() {
		while (!interrupted()) {
			try {
				synchronized (this) {
					// Woken by dataAvailable. newData separates a real notification from any other
					// wake-up.
					wait(); // wait until data arrives on the serial port
					if (in != null && newData) {
						newData = false;
						readData();
					}
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	public synchronized void setInputStream(InputStream in) {
		this.in = in;
		resetBuffer();
	}

	/**
	 * The serial event side calls this. It blocks until run releases the monitor in wait.
	 */
	public synchronized void dataAvailable() {
		newData = true;
		notifyAll();
	}

	/**
	 * Returns a copy of only the bytes received so far for the current frame.
	 */
	public byte[] getBuffer() {
		byte[] ret = new byte[bytes];
		System.arraycopy(buffer, 0, ret, 0, bytes);
		return ret;
	}

	private byte[] buffer = new byte[1024];
	private int bytes = 0;

	public void resetBuffer() {
		bytes = 0;
	}

	/**
	 * Replacing the buffer drops any partly received frame.
	 */
	public synchronized void setFrameSize(int size) {
		buffer = new byte[size];
		bytes = 0;
	}

	/**
	 * Collects bytes until exactly one frame fills the buffer, then turns the frame into an event
	 * and starts over. A frame may arrive across several reads.
	 */
	private void readData() {
		try {
			while (in.available() > 0) {
				// read up to buffer.length number of bytes into buffer at location bytes
				bytes += in.read(buffer, bytes, buffer.length - bytes);
				if (bytes > 0) {
					if (bytes > buffer.length) {
						System.out.println("Input buffer overflow!");
						bytes = 0; // reset to avoid overflow
					} else if (bytes == buffer.length) {
						if (digitizer != null) {
							DigitizerEvent ev = digitizer.generateEvent(buffer);
							DigitizerDriver.postEvent(ev);
							bytes = 0;
						}
					}
				}
			}
		} catch (IOException ex) {
			System.out.println("Cannot read input stream!");
		}
	}
}
