package se.norvetra.digitizer;

import java.awt.geom.Point2D;

/**
 * This class represents all data that is contained in a digitizer event (SI version)
 */
public class SIDigitizerEvent implements DigitizerEvent {

	// the current (raw) x and y coordinates
	private long x;
	private long y;

	private int linesPerMillimeter;

	// a bitmap telling which buttons that are set
	private int button;

	// the timestamp for when this event was created
	private long timestamp;

	/**
	 * lpm is the device resolution in lines per millimetre.
	 */
	public SIDigitizerEvent(long x, long y, int lpm, int button) {

		this.x = x;
		this.y = y;
		this.linesPerMillimeter = lpm;
		this.button = button;

		timestamp = System.currentTimeMillis();
	}

	public long getTimeStamp() {
		return timestamp;
	}

	public boolean buttonIsSet(int buttonNr) {
		return (button & buttonNr) > 0;
	}

	public int getRawButton() {
		return button;
	}

	public Point2D getPointInMillimeters() {
		double xcoord = (double) x / (double) linesPerMillimeter;
		double ycoord = (double) y / (double) linesPerMillimeter;
		return new Point2D.Double(xcoord, ycoord);
	}

	public Point2D getPointInInches() {
		// x = 2540 at 10 lpm is 254 mm, or 10 inches.
		double xcoord = (double) x / (double) linesPerMillimeter / 25.4;
		double ycoord = (double) y / (double) linesPerMillimeter / 25.4;
		return new Point2D.Double(xcoord, ycoord);
	}

	public long getRawX() {
		return x;
	}

	public long getRawY() {
		return y;
	}

	public String toString() {
		return "SI DigitizerEvent[" + "x=" + x + ", y=" + y + ", button=" + button + ", linesPerMillimeter=" + linesPerMillimeter + "]";
	}
}
