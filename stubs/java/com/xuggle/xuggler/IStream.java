// Stand-in for the Xuggler API, which no registry serves here; decoding is done with JCodec.
package com.xuggle.xuggler;

public interface IStream {
	public IStreamCoder getStreamCoder();

	public long getNumFrames();

	public IRational getTimeBase();
}
