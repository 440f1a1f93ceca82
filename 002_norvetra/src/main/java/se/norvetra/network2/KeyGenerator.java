package se.norvetra.network2;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;
import java.util.logging.Logger;

/**
 * This class is used to generate random numbers.
 * 
 */
class KeyGenerator {
	private static final Random generator;
	
	static {
		// Runs once when the class loads, so all callers share one generator.
		generator = initRandom();
	}
 
	/**
	 * initiates the random number generator.
	 * use a SecureRandom with SHA1PRNG.
	 * @return a SecureRandom instance, or null if SHA1PRNG is unavailable
	 */
	private static Random initRandom() {
		try {
			return SecureRandom.getInstance("SHA1PRNG");
		} catch (NoSuchAlgorithmException e) {
			//should never happen
			Logger.getLogger("se.norvetra").severe("Kunde inte ladda SHA1PRGN!!!");			
			return null;
		}
	}

	/**
	 * Don't use this
	 */
	@Deprecated
	public static long nextLong() {
		return generator.nextLong();
	}

	/**
	 * 
	 * @param n length of the byte array
	 * @return a byte array 
	 */
	public static byte[] nextBytes(int n) {
		// An n of zero gives an empty array; a negative n throws NegativeArraySizeException before
		// the generator is used.
		byte[] byteArray = new byte[n];
		generator.nextBytes(byteArray);
		
		return byteArray;
	}
}
