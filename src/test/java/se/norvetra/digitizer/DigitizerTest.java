package se.norvetra.digitizer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.comm.CommDriver;

import org.junit.Test;

import com.sun.comm.Win32Driver;

import se.norvetra.digitizer.serial.DrawingSlate;
import se.norvetra.digitizer.serial.RollUp;

/**
 * The digitizer read through the serial path: the stand-in hidJava reports no USB device, and the
 * stand-in javax.comm port "COM7" is two FIFOs (tablet to program, program to tablet). Needs
 * -Djava.library.path pointing at the built libhidJava.so.
 */
public class DigitizerTest {

	private static byte[] bytes(int... b) {
		byte[] r = new byte[b.length];
		for (int i = 0; i < b.length; i++) {
			r[i] = (byte) b[i];
		}
		return r;
	}

	/** The driver is made once per program start; this starts it over. */
	private static void restartDriver() throws Exception {
		Field ob = DigitizerDriver.class.getDeclaredField("ob");
		ob.setAccessible(true);
		ob.set(null, null);
	}

	@Test
	public void tabletOnSerialPortReachesListener() throws Exception {
		// No port set: USB finds nothing, the serial scan finds no port.
		System.clearProperty(Win32Driver.PORTS_PROPERTY);
		restartDriver();
		assertFalse(DigitizerDriver.digitizerIsConnected());

		File dir = Files.createTempDirectory("digitizer").toFile();
		File rx = new File(dir, "tablet.rx");
		File tx = new File(dir, "tablet.tx");
		assertEquals(0, new ProcessBuilder("mkfifo", rx.getPath(), tx.getPath()).start().waitFor());
		RandomAccessFile toProgram = new RandomAccessFile(rx, "rw");
		RandomAccessFile fromProgram = new RandomAccessFile(tx, "rw");
		// The tablet's answer waits on the line before the program asks.
		toProgram.write("CalComp 3100\r\n".getBytes("US-ASCII"));

		// A new start with the port set: the driver loaded by TestSerialPorts registers it.
		System.setProperty(Win32Driver.PORTS_PROPERTY, "COM7=" + rx + "," + tx);
		((CommDriver) Class.forName("com.sun.comm.Win32Driver").newInstance()).initialize();
		restartDriver();
		BlockingQueue<DigitizerEvent> events = new LinkedBlockingQueue<DigitizerEvent>();
		DigitizerEventListener listener = events::add;
		DigitizerDriver.addDigitizerEventListener(listener);
		try {
			assertTrue(DigitizerDriver.digitizerIsConnected());
			assertEquals("CalComp 3100", DigitizerDriver.getDescriptor());
			// Both identify commands went out, RollUp's first.
			byte[] asked = new byte[10];
			fromProgram.readFully(asked);
			assertArrayEquals(bytes(0x01, 0x56, 0x52, 0x1b, 0x1b, 0x25, 0x5f, 0x5f, 0x70, 0x0d), asked);

			// Button 1 at x 2000, y 3000.
			toProgram.write(bytes(0x84, 0x0f, 0x50, 0x00, 0x17, 0x38));
			// Buttons 2 and 3 at x 16517, y 40000, the frame arriving in two pieces.
			toProgram.write(bytes(0x99, 0x01, 0x05, 0x02));
			Thread.sleep(200);
			toProgram.write(bytes(0x38, 0x40));

			DigitizerEvent first = events.poll(5, TimeUnit.SECONDS);
			assertEquals(2000, first.getRawX());
			assertEquals(3000, first.getRawY());
			assertEquals(DigitizerEvent.BUTTON_1, first.getRawButton());
			assertEquals(50.8, first.getPointInMillimeters().getX(), 1e-9);
			DigitizerEvent second = events.poll(5, TimeUnit.SECONDS);
			assertEquals(16517, second.getRawX());
			assertEquals(40000, second.getRawY());
			assertEquals(DigitizerEvent.BUTTON_2 | DigitizerEvent.BUTTON_3, second.getRawButton());
		} finally {
			DigitizerDriver.removeDigitizerEventListener(listener);
			toProgram.close();
			fromProgram.close();
			rx.delete();
			tx.delete();
			dir.delete();
		}
	}

	@Test
	public void serialDriversDifferInAnswerButtonsAndFrameChecks() {
		RollUp rollUp = new RollUp();
		DrawingSlate slate = new DrawingSlate();
		// RollUp wants its marker after a first byte; DrawingSlate wants its whole id as a prefix.
		assertTrue(rollUp.identifyDigitizer("\u0006GTCO STANDARD SOFTWARE".getBytes()));
		assertFalse(rollUp.identifyDigitizer("GTCO STANDARD SOFTWARE".getBytes()));
		assertTrue(slate.identifyDigitizer("CalComp 3100\r\nxx".getBytes()));
		assertFalse(slate.identifyDigitizer("CalComp 3100".getBytes()));

		// Cursor bits 0x40 and 0x04: DrawingSlate reads buttons 5 and 1, RollUp buttons 1 and 2.
		byte[] frame = bytes(0xc4, 0x00, 0x01, 0x00, 0x00, 0x02);
		assertEquals(17, slate.generateEvent(frame).getRawButton());
		assertEquals(3, rollUp.generateEvent(frame).getRawButton());

		// Bit 6 of byte 3 is refused by DrawingSlate only; a first byte without bit 7 by both.
		byte[] bit6 = bytes(0x80, 0x00, 0x01, 0x40, 0x00, 0x02);
		assertNull(slate.generateEvent(bit6));
		assertEquals(2, rollUp.generateEvent(bit6).getRawY());
		byte[] unsynced = bytes(0x04, 0x00, 0x01, 0x00, 0x00, 0x02);
		assertNull(slate.generateEvent(unsynced));
		assertNull(rollUp.generateEvent(unsynced));
	}
}
