package se.norvetra.digitizer;

import java.awt.geom.Point2D;

/**
 * This class represents all data that is contained in a digitizer event
 */
public class IPDigitizerEvent implements DigitizerEvent {

	// the current (raw) x and y coordinates
	private long x;
	private long y;

	private int linesPerInch;

	// a bitmap telling which buttons that are set
	private int button;

	// the timestamp for when this event was created
	private long timestamp;

	/**
	 * lpi is the device resolution in lines per inch.
	 */
	public IPDigitizerEvent(long x, long y, int lpi, int button) {
		this.x = x;
		this.y = y;
		this.linesPerInch = lpi;
		this.button = button;

		timestamp = System.currentTimeMillis();
	}

	public long getTimeStamp() {
		return timestamp;
	}

	public boolean buttonIsSet(int buttonNr) {
		// Passing several bits returns true if any one of them is set.
		return (button & buttonNr) > 0;
	}

	public int getRawButton() {
		return button;
	}

	public Point2D getPointInMillimeters() {
		// 25.4 mm per inch. x = 2000 at 1000 lpi is 2 inches, or 50.8 mm. With lpi 0 the double
		// division gives infinity or NaN rather than an exception.
		double xcoord = ((double) x / (double) linesPerInch) * 25.4;
		double ycoord = ((double) y / (double) linesPerInch) * 25.4;
		return new Point2D.Double(xcoord, ycoord);
	}

	public Point2D getPointInInches() {
		double xcoord = (double) x / (double) linesPerInch;
		double ycoord = (double) y / (double) linesPerInch;
		return new Point2D.Double(xcoord, ycoord);

	}

	public long getRawX() {
		return x;
	}

	public long getRawY() {
		return y;
	}

	public String toString() {
		return "Inch-Pound DigitizerEvent[" + "x=" + x + ", y=" + y + ", button=" + button + ", linesPerInch=" + linesPerInch + "]";
	}
}
