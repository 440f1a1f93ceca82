package se.norvetra.digitizer;

import java.awt.geom.Point2D;

/**
 * This class describes a digitizer event. The actual purpose of it is to
 * return various representations of the point clicked on a digitizer as well
 * as returning information about the current state of any (digitizer-) buttons.
 */
public interface DigitizerEvent {
	/**
	 * Each button is one bit, so values can be OR-ed. BUTTON_3 is 4, not 3, and a raw value of 5
	 * means buttons 1 and 3.
	 */
	public static final int NO_BUTTON = 0;
	public static final int BUTTON_1 = 1;
	public static final int BUTTON_2 = 2;
	public static final int BUTTON_3 = 4;
	public static final int BUTTON_4 = 8;
	public static final int BUTTON_5 = 16;

	/**
	 * Gets the time stamp for this event. This is by default the current system
	 * time, with the precision of System.currentTimeMillis().
	 * 
	 * @return the timestamp in milliseconds since January 1, 1970, 00:00:00 GMT
	 */
	long getTimeStamp();

	/**
	 * Checks if a specific button is set
	 * 
	 * @param buttonNr the button number which is in decimal value given by
	 *        BUTTON_1, BUTTON_2, .... BUTTON_5. Or just use the full integer
	 *        value given by getRawButton()
	 * @return true if specified button is set otherwise false
	 */
	boolean buttonIsSet(int buttonNr);

	/**
	 * Returns the raw value representing the set buttons
	 * 
	 * @return integer value
	 */
	int getRawButton();

	/**
	 * Returns of mapping of the CURRENT raw point to a Point2D. The conversion
	 * depends on the lines/millimeter value (known by the scanner)
	 * 
	 * @return a new Point2D.Double containing the point in the digitizers
	 *         millimeter
	 */
	Point2D getPointInMillimeters();

	/**
	 * Returns of mapping of the CURRENT raw point to a Point2D. The conversion
	 * depends on the lines/inch-field (known by the scanner) value.
	 * 
	 * @return a new Point2D.Double containing the point in the digitizers inch
	 *         format
	 */
	Point2D getPointInInches();

	/**
	 * the RAW x coordinate with respect to the digitizer
	 * 
	 * @return the RAW coordinate
	 */
	long getRawX();

	/**
	 * the RAW y coordinate with respect to the digitizer
	 * 
	 * @return the RAW coordinate
	 */
	long getRawY();

	/**
     * Returns the description string.
     *
     * @return The description string.
     */
	public String toString();
}
