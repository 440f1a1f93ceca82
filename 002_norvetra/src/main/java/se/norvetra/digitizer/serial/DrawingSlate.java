/*
 * Serial driver that recognizes its tablet by a fixed text reply and decodes 6-byte frames. A
 * frame yields a 5-bit cursor value and 16-bit X and Y values, which become an IPDigitizerEvent.
 */
package se.norvetra.digitizer.serial;

import se.norvetra.digitizer.DigitizerEvent;
import se.norvetra.digitizer.IPDigitizerEvent;

public class DrawingSlate implements SerialPortDigitizer {

	/**
	 * The expected reply prefix; getDescription reuses it, and trim drops the trailing CR LF.
	 */
	private byte[] id = new byte[]{'C','a','l','C','o','m','p',' ','3','1','0','0','\r','\n'};
	
	public byte[] getIdentifierCommand() {
		return new byte[]{0x1b,0x25,0x5f,0x5f,0x70,0x0d};
	}

	/**
	 * The reply must start with every byte of id; a shorter reply fails and bytes after the prefix
	 * are ignored.
	 */
	public boolean identifyDigitizer(byte[] identifier) {
		if(identifier.length < id.length) return false;
		for(int i = 0; i < id.length; i++)
			if(identifier[i] != id[i])
				return false;
		return true;
	}

	public byte[] setupCommand() {
		System.out.println("setupCommand() stub");
		return null;
	}

	public int getFrameSize() { return 6; }

	public DigitizerEvent generateEvent(byte[] frame) {
		// Only the first byte of a frame has its top bit set; a frame that breaks this, or that
		// has bits 0x40 or 0x20 set in byte 3, is rejected with null.
		if((frame[0] & 0x80)==0)
			return null;
		if((frame[1] & 0x80) > 0
			|| (frame[2] & 0x80) > 0
			|| (frame[3] & 0x80) > 0
			|| (frame[3] & 0x40) > 0
			|| (frame[3] & 0x20) > 0
			|| (frame[4] & 0x80) > 0
			|| (frame[5] & 0x80) > 0)
			return null;

		
		// Bits 0x40 down to 0x04 of byte 0 map in order to 16, 8, 4, 2, 1; for example
		// 0x80|0x40|0x04 gives cursor 17.
		int cursor=0;
		if((frame[0] & 0x40) > 0) cursor |= 16;
		if((frame[0] & 0x20) > 0) cursor |= 8;
		if((frame[0] & 0x10) > 0) cursor |= 4;
		if((frame[0] & 0x08) > 0) cursor |= 2;
		if((frame[0] & 0x04) > 0) cursor |= 1;
		
		// X is built from two bits of byte 0 (bits 15 and 14) and seven bits each from bytes 1 and
		// 2; for example bytes 0x81, 0x01, 0x05 give 16384 + 128 + 5 = 16517.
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
		return new String(id).trim();
	}
}
