// Stand-in for the Xuggler API, which no registry serves here; decoding is done with JCodec.
package com.xuggle.xuggler;

/** A time base of 1/denominator seconds. */
public interface IRational {
	/**
	 * Xuggler's IRational also has a numerator; this stub has none, so the numerator counts as
	 * one.
	 */
	public int getDenominator();
}
