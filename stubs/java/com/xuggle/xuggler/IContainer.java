// Stand-in for the Xuggler API, which no registry serves here; decoding is done with JCodec.
package com.xuggle.xuggler;

/** An opened media file: its streams. */
public interface IContainer {
	public int getNumStreams();

	public IStream getStream(long streamIndex);

	/** Makes the next read decode the key frame at or before timestamp (in the stream's time base); returns 0, or -1 on error. */
	public int seekKeyFrame(int streamIndex, long timestamp, int flags);
}
