// Stand-in for the Xuggler API, which no registry serves here; decoding is done with JCodec.
package com.xuggle.xuggler;

/** What went wrong in a read. */
public interface IError {
	public enum Type {
		/**
		 * Xuggler defines many more error types than these two.
		 */
		ERROR_EOF,
		ERROR_IO
	}

	public Type getType();
}
