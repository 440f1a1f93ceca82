/*
 * Serial driver for a Roll-Up digitizer that looks for a fixed phrase in the identify reply and
 * decodes 6-byte frames. A frame yields a cursor value and 16-bit X and Y values, which become an
 * IPDigitizerEvent with a constant 1000 as its third argument.
 */
package se.norvetra.digitizer.serial;

import se.norvetra.digitizer.DigitizerEvent;
import se.norvetra.digitizer.IPDigitizerEvent;

/**
 * Generic Roll-Up Digitizer
 */
public class RollUp implements SerialPortDigitizer {
	public byte[] getIdentifierCommand() {
		return new byte[]{0x01,0x56,0x52,0x1b};
	}

	public boolean identifyDigitizer(byte[] identifier) {
		return new String(identifier).indexOf("GTCO STANDARD SOFTWARE") > 0;
	}

	public byte[] setupCommand() {
		return null;
	}

	/**
	 * generateEvent reads indexes 0 to 5, so the frame passed in must hold at least this many
	 * bytes.
	 */
	public int getFrameSize() { return 6; }

	public DigitizerEvent generateEvent(byte[] frame) {
		// A frame counts as valid only when its first byte alone has the top bit set and byte 3
		// has bit 0x20 clear; any other frame gives null.
		if((frame[0] & 0x80)==0)
			return null;
		if((frame[1] & 0x80) > 0
			|| (frame[2] & 0x80) > 0
			|| (frame[3] & 0x80) > 0
			|| (frame[3] & 0x20) > 0
			|| (frame[4] & 0x80) > 0
			|| (frame[5] & 0x80) > 0)
			return null;

		
		// The order differs from DrawingSlate: 0x40 maps to 1 and 0x20 down to 0x04 map to 16, 8,
		// 4, 2; for example 0x80|0x40|0x20 gives 17.
		int cursor=0;
		if((frame[0] & 0x40) > 0) cursor |= 1;
		if((frame[0] & 0x20) > 0) cursor |= 16;
		if((frame[0] & 0x10) > 0) cursor |= 8;
		if((frame[0] & 0x08) > 0) cursor |= 4;
		if((frame[0] & 0x04) > 0) cursor |= 2;
		
		// Bits 1 and 0 of byte 0 become bits 15 and 14, and bytes 1 and 2 supply seven bits each;
		// for example 0x82, 0x00, 0x7F give 32768 + 127 = 32895.
		long x = 0;
		x |= (frame[0] & 0x02) << 14;
		x |= (frame[0] & 0x01) << 14;
		
		x |= (frame[1] & 0x40) << 7;
		x |= (frame[1] & 0x20) << 7;
		x |= (frame[1] & 0x10) << 7;
		x |= (frame[1] & 0x08) << 7;
		x |= (frame[1] & 0x04) << 7;
		x |= (frame[1] & 0x02) << 7;
		x |= (frame[1] & 0x01) << 7;
		
		x |= (frame[2] & 0x40);
		x |= (frame[2] & 0x20);
		x |= (frame[2] & 0x10);
		x |= (frame[2] & 0x08);
		x |= (frame[2] & 0x04);
		x |= (frame[2] & 0x02);
		x |= (frame[2] & 0x01);
		
		// Y uses the same layout on bytes 3, 4 and 5.
		long y = 0;
		y |= (frame[3] & 0x02) << 14;
		y |= (frame[3] & 0x01) << 14;
		
		y |= (frame[4] & 0x40) << 7;
		y |= (frame[4] & 0x20) << 7;
		y |= (frame[4] & 0x10) << 7;
		y |= (frame[4] & 0x08) << 7;
		y |= (frame[4] & 0x04) << 7;
		y |= (frame[4] & 0x02) << 7;
		y |= (frame[4] & 0x01) << 7;

		y |= (frame[5] & 0x40);
		y |= (frame[5] & 0x20);
		y |= (frame[5] & 0x10);
		y |= (frame[5] & 0x08);
		y |= (frame[5] & 0x04);
		y |= (frame[5] & 0x02);
		y |= (frame[5] & 0x01);

		//Todo: Skicka med trykntivå
		return new IPDigitizerEvent(x,y,1000,cursor);
	}

	public String getDescription() {
		return "Generic Roll-Up";
	}

}
