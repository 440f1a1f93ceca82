/*
 * Part of the stand-in serial driver (see Win32Driver): a serial port whose line is one or two
 * files. Own code written from the callers in se.norvetra.digitizer. The input stream reads
 * readPath and the output stream writes writePath (the same open file when both are one path).
 * While a listener is registered and asked for DATA_AVAILABLE, a small thread looks at the input
 * every 20 ms and fires the event as long as bytes wait unread. The line settings the callers
 * switch off (CTS, DSR, errors, ...) have nothing behind them here.
 */
package com.sun.comm;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.TooManyListenersException;

import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;

class FileSerialPort extends SerialPort {
	private final String readPath;
	private final String writePath;
	private RandomAccessFile readFile = null;
	private RandomAccessFile writeFile = null;
	private InputStream in = null;
	private OutputStream out = null;

	private volatile SerialPortEventListener listener = null;
	private volatile boolean notifyDataAvailable = false;
	private volatile Thread eventThread = null;

	FileSerialPort(String readPath, String writePath) {
		this.readPath = readPath;
		this.writePath = writePath;
	}

	public synchronized InputStream getInputStream() throws IOException {
		if (in == null) {
			readFile = new RandomAccessFile(readPath, "rw");
			in = new FileInputStream(readFile.getFD());
		}
		return in;
	}

	public synchronized OutputStream getOutputStream() throws IOException {
		if (out == null) {
			if (writePath.equals(readPath)) {
				getInputStream();
				writeFile = readFile;
			} else {
				writeFile = new RandomAccessFile(writePath, "rw");
			}
			out = new FileOutputStream(writeFile.getFD());
		}
		return out;
	}

	public synchronized void addEventListener(SerialPortEventListener listener) throws TooManyListenersException {
		if (this.listener != null) {
			throw new TooManyListenersException();
		}
		this.listener = listener;
		eventThread = new Thread("FileSerialPort events " + readPath) {
			public void run() {
				watchInput(this);
			}
		};
		eventThread.setDaemon(true);
		eventThread.start();
	}

	public synchronized void removeEventListener() {
		listener = null;
		eventThread = null;
	}

	/**
	 * Runs on the event thread until the listener is removed or the port closed.
	 */
	private void watchInput(Thread me) {
		try {
			while (eventThread == me) {
				SerialPortEventListener l = listener;
				InputStream i = in;
				if (l != null && notifyDataAvailable && i != null && i.available() > 0) {
					l.serialEvent(new SerialPortEvent(this, SerialPortEvent.DATA_AVAILABLE));
				}
				Thread.sleep(20);
			}
		} catch (IOException e) {
			// the port was closed
		} catch (InterruptedException e) {
		}
	}

	public void close() {
		synchronized (this) {
			listener = null;
			eventThread = null;
			try {
				if (readFile != null) {
					readFile.close();
				}
				if (writeFile != null && writeFile != readFile) {
					writeFile.close();
				}
			} catch (IOException e) {
			}
		}
		super.close();
	}

	public void notifyOnDataAvailable(boolean enable) {
		notifyDataAvailable = enable;
	}

	public void notifyOnOutputEmpty(boolean enable) {
	}

	public void notifyOnCTS(boolean enable) {
	}

	public void notifyOnDSR(boolean enable) {
	}

	public void notifyOnRingIndicator(boolean enable) {
	}

	public void notifyOnCarrierDetect(boolean enable) {
	}

	public void notifyOnOverrunError(boolean enable) {
	}

	public void notifyOnParityError(boolean enable) {
	}

	public void notifyOnFramingError(boolean enable) {
	}

	public void notifyOnBreakInterrupt(boolean enable) {
	}
}
