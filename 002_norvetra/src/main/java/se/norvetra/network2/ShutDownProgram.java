package se.norvetra.network2;

/**
 * The Interface is used to close a program in the safest possible way.
 */

public interface ShutDownProgram {
	/**
	 * Returns nothing, so callers cannot learn whether shutdown succeeded.
	 */
	public void safeShutDown();
}
