package edu.bu.signstream.common.util;

/**
 * Small helpers shared by the program.
 */
public class Util {

	private static long lastNumber = 0;

	/**
	 * A new id on every call: the current time in milliseconds, or one more than the last id.
	 */
	public static synchronized String getUniqueNumber() {
		// Strictly increasing within one run. E.g. with last 1000 and clock 1000 the id is 1001;
		// with clock 2000 it is 2000.
		lastNumber = Math.max(lastNumber + 1, System.currentTimeMillis());
		return "" + lastNumber;
	}
}
